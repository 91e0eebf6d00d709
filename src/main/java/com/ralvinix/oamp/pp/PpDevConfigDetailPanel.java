package com.ralvinix.oamp.pp;

import com.ralvinix.oamp.cfgfile.PpDevFileConfigPanel;
import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.util.UtilRalvinixTextField;
import com.ralvinix.oamp.util.UtilRalvinixTristateCheckBox;
import com.ralvinix.oamp.util.UtilChangeHandler;
import com.ralvinix.oamp.util.UtilErrorComp;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilMisc;
import com.ralvinix.oamp.util.UtilParams;
import com.ralvinix.oamp.util.UtilSetPanelEditable;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.PpDevDataRecord;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixTabbedPane;
import com.ralvinix.style.RalvinixTristateCheckbox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Panel displays detailed information of the selected DECT PP device.
 */
public class PpDevConfigDetailPanel extends RalvinixPanel {
	private static final long serialVersionUID = 1L;

	private PpDevConfigMainPanel ppDevMainPanel = null;
	private PpDevFileConfigPanel ppDevFileConfigPanel = null;

	private RalvinixPanel panelPpDetail = null;
	private RalvinixPanel panelButtonBar = null;
	private RalvinixTabbedPane tabbedPanePpDetail = null;
	private RalvinixButton buttonOK = null;
	private RalvinixButton buttonCancel = null;
	private RalvinixHeaderBar headerBarDevice = null;
	private RalvinixLabel labelDevice = null;
	private RalvinixPanel tabDECT = null;
	private RalvinixLabel labelIPEI = null;
	private UtilRalvinixTextField textFieldIPEI = null;
	private RalvinixLabel labelDECTAuthCode = null;
	private UtilRalvinixTextField textFieldDECTAuthCode = null;
	private RalvinixLabel labelEncryption = null;
	private UtilRalvinixTristateCheckBox checkBoxEncryption = null;
	private RalvinixLabel labelDelSubscription = null;
	private UtilRalvinixTristateCheckBox checkBoxDelSubscription = null;
	private UtilErrorComp utilErrorComp = null;
	private int selectedPpDev = -1;
	private PpDevDataRecord[] ppDevDataRecords = null;
	private GuiMain.GuiNavPanelTypeEnum guiNavPanelType = null;

	private UtilChangeHandler utilChangeHandler = null;

	/**
	 * Default constructor used for OMM configuration.
	 */
	public PpDevConfigDetailPanel() {
		guiNavPanelType = GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG;
		initialize();
	}

	/**
	 * Constructor used by OMM configuration or OMM config files.
	 */
	public PpDevConfigDetailPanel(GuiMain.GuiNavPanelTypeEnum guiNavPanelType) {
		this.guiNavPanelType = guiNavPanelType;
		initialize();
	}

	/**
	 * Initialize the detail panel with the component parts.
	 */
	private void initialize() {
		this.setPreferredSize(UtilParams.PpDetailPanel.dimensionPanel);
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderDetailPanel));

		// This must be created before getPanelPpDetail, because building the DECT tab registers
		// error components in it.
		utilErrorComp = new UtilErrorComp();
		// init change handler
		if (guiNavPanelType != GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_OMMCFG_FILE_VIEWER) {
			utilChangeHandler = new UtilChangeHandler(getButtonOK(), getButtonCancel(), false);
		}

		this.add(getHeaderBarDevice(), BorderLayout.NORTH);
		this.add(getPanelPpDetail(), BorderLayout.CENTER);
	}

	/**
	 * This method initializes headerBarDevice.
	 * 
	 * @return ralvinix.RalvinixHeaderBar
	 */
	private RalvinixHeaderBar getHeaderBarDevice() {
		if (headerBarDevice == null) {
			labelDevice = new RalvinixLabel();
			labelDevice.setText(UtilLocale.getString("TXT_PP_DEVICE"));
			labelDevice.setFont(RalvinixCommon.RalvinixFontHeader);
			headerBarDevice = new RalvinixHeaderBar();
			headerBarDevice.setPreferredSize(UtilParams.DetailPanel.dimensionHeaderBar);
			headerBarDevice.setFont(RalvinixCommon.RalvinixFontHeader);
			headerBarDevice.add(labelDevice);
		}
		return headerBarDevice;
	}

	/**
	 * This method initializes panelPpDetail.
	 * 
	 * @return ralvinix.RalvinixPanel
	 */
	private RalvinixPanel getPanelPpDetail() {
		if (panelPpDetail == null) {
			panelPpDetail = new RalvinixPanel();
			panelPpDetail.setLayout(new BoxLayout(panelPpDetail, BoxLayout.Y_AXIS));
			panelPpDetail.add(getTabbedPanePpDetail(), null);
			panelPpDetail.add(getPanelButtonBar(), null);
		}
		return panelPpDetail;
	}

	/**
	 * This method initializes panelButtonBar.
	 * 
	 * @return ralvinix.RalvinixPanel
	 */
	private RalvinixPanel getPanelButtonBar() {
		if (panelButtonBar == null) {
			panelButtonBar = new RalvinixPanel();
			// With a null layout, each button is placed by its own setBounds.
			panelButtonBar.setLayout(null);
			panelButtonBar.setPreferredSize(UtilParams.PpDetailPanel.dimensionButtonBar);
			panelButtonBar.setMaximumSize(UtilParams.PpDetailPanel.dimensionButtonBar);
			panelButtonBar.setAlignmentX(Component.LEFT_ALIGNMENT);
			// The file viewer has no change handler, so it gets no OK button and only Cancel
			// closes the panel.
			if (guiNavPanelType != GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_OMMCFG_FILE_VIEWER) {
				panelButtonBar.add(getButtonOK(), null);
			}
			panelButtonBar.add(getButtonCancel(), null);
		}
		return panelButtonBar;
	}

	/**
	 * This method initializes tabbedPanePpDetail.
	 * 
	 * @return ralvinix.RalvinixTabbedPane
	 */
	private RalvinixTabbedPane getTabbedPanePpDetail() {
		if (tabbedPanePpDetail == null) {
			tabbedPanePpDetail = new RalvinixTabbedPane();
			tabbedPanePpDetail.setPreferredSize(UtilParams.PpDetailPanel.dimensionTabbedPane);
			tabbedPanePpDetail.setMaximumSize(UtilParams.PpDetailPanel.dimensionTabbedPane);
			tabbedPanePpDetail.setAlignmentX(Component.LEFT_ALIGNMENT);
			tabbedPanePpDetail.addTab("DECT", null, getTabDECT(), null);
		}
		return tabbedPanePpDetail;
	}

	/**
	 * This method initializes buttonOK.
	 * 
	 * @return ralvinix.RalvinixButton
	 */
	private RalvinixButton getButtonOK() {
		if (buttonOK == null) {
			buttonOK = new RalvinixButton();
			buttonOK.setBounds(new Rectangle(70, 15, 90, 25));
			buttonOK.setText(UtilLocale.getString("TXT_OK"));
			buttonOK.setEnabled(false);
			buttonOK.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The handler is deactivated and old error marks are cleared before the change
					// is sent. Any new errors are then marked by the main panel.
					utilChangeHandler.deactivate();
					UtilErrorHandling.clearComponents();
					ppDevMainPanel.changePpDev();
				}
			});
		}
		return buttonOK;
	}

	/**
	 * This method initializes buttonCancel.
	 * 
	 * @return ralvinix.RalvinixButton
	 */
	private RalvinixButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = new RalvinixButton();
			buttonCancel.setBounds(new Rectangle(230, 15, 90, 25));
			buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
			// In the file viewer the Cancel action does not touch utilChangeHandler, because it is
			// null in that mode.
			if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_OMMCFG_FILE_VIEWER) {
				buttonCancel.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						ppDevFileConfigPanel.removePpDevDetailPanel();
					}
				});
			} else {
				buttonCancel.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						utilChangeHandler.deactivate();
						ppDevMainPanel.removePpDevDetailPanel();
					}
				});
			}
		}
		return buttonCancel;
	}

	/**
	 * This method initializes tabDECT.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getTabDECT() {
		if (tabDECT == null) {
			labelDelSubscription = new RalvinixLabel();
			labelDelSubscription.setBounds(new Rectangle(30, 120, 91, 31));
			// The HTML wrapper lets the localized text wrap within the fixed label width instead
			// of being cut off.
			labelDelSubscription.setText("<html>"
					+ UtilLocale.getString("TXT_DELETE_SUBSCRIPTION") + "</html>");
			labelEncryption = new RalvinixLabel();
			labelEncryption.setBounds(new Rectangle(30, 90, 90, 16));
			labelEncryption.setText(UtilLocale.getString("TXT_ENCRYPTION"));
			labelDECTAuthCode = new RalvinixLabel();
			labelDECTAuthCode.setBounds(new Rectangle(30, 45, 140, 46));
			labelDECTAuthCode.setText("<html>"
					+ UtilLocale.getString("TXT_DECT_AUTHENTICATION_CODE") + "</html>");
			labelIPEI = new RalvinixLabel();
			labelIPEI.setBounds(new Rectangle(30, 15, 91, 16));
			labelIPEI.setText("IPEI");
			tabDECT = new RalvinixPanel();
			// The null layout means every component on this tab is positioned by its own bounds.
			tabDECT.setLayout(null);
			tabDECT.add(labelIPEI, null);
			tabDECT.add(getTextFieldIPEI(), null);
			tabDECT.add(labelDECTAuthCode, null);
			tabDECT.add(getTextFieldDECTAuthCode(), null);
			tabDECT.add(labelEncryption, null);
			tabDECT.add(getCheckBoxEncryption(), null);
			tabDECT.add(labelDelSubscription, null);
			tabDECT.add(getCheckBoxDelSubscription(), null);

			// add panel error components for OMM config panel
			if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				utilErrorComp.put(OmiMessage.PPDevType.ipei.toString(), labelIPEI, textFieldIPEI);
				utilErrorComp.put(OmiMessage.PPDevType.ac.toString(), labelDECTAuthCode, textFieldDECTAuthCode);
			} else {
				// disable DECT panel for OMM configuration file viewer
				UtilSetPanelEditable.setDisabled(tabDECT);
			}

		}
		return tabDECT;
	}

	/**
	 * This method initializes textFieldIPEI.
	 * 
	 * @return UtilRalvinixTextField
	 */
	private UtilRalvinixTextField getTextFieldIPEI() {
		if (textFieldIPEI == null) {
			textFieldIPEI = new UtilRalvinixTextField(utilChangeHandler);
			textFieldIPEI.setLocation(new Point(185, 15));
			textFieldIPEI.setSize(new Dimension(150, 18));
		}
		return textFieldIPEI;
	}

	/**
	 * This method initializes textFieldDECTAuthCode.
	 * 
	 * @return UtilRalvinixTextField
	 */
	private UtilRalvinixTextField getTextFieldDECTAuthCode() {
		if (textFieldDECTAuthCode == null) {
			textFieldDECTAuthCode = new UtilRalvinixTextField(utilChangeHandler);
			textFieldDECTAuthCode.setLocation(new Point(185, 45));
			textFieldDECTAuthCode.setSize(new Dimension(60, 18));
		}
		return textFieldDECTAuthCode;
	}

	/**
	 * This method initializes checkBoxEncryption.
	 * 
	 * @return UtilRalvinixTristateCheckBox
	 */
	private UtilRalvinixTristateCheckBox getCheckBoxEncryption() {
		if (checkBoxEncryption == null) {
			checkBoxEncryption = new UtilRalvinixTristateCheckBox(utilChangeHandler);
			checkBoxEncryption.setLocation(new Point(185, 85));
			checkBoxEncryption.setSize(new Dimension(20, 20));
		}
		return checkBoxEncryption;
	}

	/**
	 * This method initializes checkBoxDelSubscription.
	 * 
	 * @return UtilRalvinixTristateCheckBox
	 */
	private UtilRalvinixTristateCheckBox getCheckBoxDelSubscription() {
		if (checkBoxDelSubscription == null) {
			checkBoxDelSubscription = new UtilRalvinixTristateCheckBox(utilChangeHandler);
			checkBoxDelSubscription.setBounds(new Rectangle(185, 115, 20, 20));
		}
		return checkBoxDelSubscription;
	}

	/**
	 * Method sets the detail data of the selected DECT devices into the panel
	 * 
	 * @param records
	 *            Array of device records
	 */
	public void setPpDevDetailData(DataRecord[] records) {
		Object tmpObject;

		if (records != null) {
			// store device model for later update
			// use clone() method to create a new instance of the object
			ppDevDataRecords = new PpDevDataRecord[records.length];
			for (int i = 0; i < ppDevDataRecords.length; i++) {
				ppDevDataRecords[i] = (PpDevDataRecord) records[i].clone();
			}

			// set the number of the PP device on top of the panel
			if (records.length == 1) {
				// The PPN is shown as at least three uppercase hex digits, so PPN 26 reads "#01A"
				// and PPN 4095 reads "#FFF".
				labelDevice.setText(String.format(" %s #%03X", UtilLocale
						.getString("TXT_PP_DEVICE"), (Integer) ppDevDataRecords[0]
						.getField(PpDevDataRecord.IDX_PPN)));
				labelDevice.setEnabled(true);
			} else if (records.length > 1) {
				String numbers = " ";
				for (int i = 0; i < ppDevDataRecords.length; i++) {
					numbers += String.format("#%03X ", (Integer) ppDevDataRecords[i]
							.getField(PpDevDataRecord.IDX_PPN));
					// The check runs after the number is appended, so at most five numbers are
					// listed; if more remain, the loop stops with " ...".
					if (i > 3 && i < ppDevDataRecords.length - 1) {
						numbers += " ...";
						break;
					}
				}
				labelDevice.setText(String.format(UtilLocale.getString("TXT_PP_DEVICES") + numbers));
			}

			tmpObject = UtilMisc.getRecordsFieldObject(ppDevDataRecords, PpDevDataRecord.IDX_REL_TYPE,
					OmiMessage.PPRelTypeType.Unbound);
			// The class check guards the cast; if the result is not a PPRelTypeType, the else
			// branch runs and the fields stay editable.
			if (OmiMessage.PPRelTypeType.class == tmpObject.getClass()
					&& (OmiMessage.PPRelTypeType) tmpObject != OmiMessage.PPRelTypeType.Fixed) {
				// disable the editable textfields as long as device relation type is not "Fixed"
				textFieldIPEI.setEnabled(false);
				textFieldDECTAuthCode.setEnabled(false);
				checkBoxEncryption.requestFocusInWindow();
			} else {
				// The IPEI identifies one device, so it is editable only when exactly one record
				// is shown. With several records only the authentication code can be changed for
				// all of them.
				if (records.length == 1) {
					textFieldIPEI.setEnabled(true);
				} else {
					textFieldIPEI.setEnabled(false);
				}
				textFieldDECTAuthCode.setEnabled(true);
				textFieldIPEI.requestFocusInWindow();
			}

			String text = (String) UtilMisc.getRecordsFieldObject(ppDevDataRecords, PpDevDataRecord.IDX_IPEI);
			textFieldIPEI.setText(text);

			text = (String) UtilMisc.getRecordsFieldObject(ppDevDataRecords, PpDevDataRecord.IDX_AC);
      textFieldDECTAuthCode.setText(text);
      
      checkBoxEncryption.setState(UtilMisc.getRecordsFieldState(ppDevDataRecords, PpDevDataRecord.IDX_ENCRYPT));
  
      // The delete option starts unchecked every time new data is loaded, so an earlier choice is
      // never applied to another selection.
      checkBoxDelSubscription.setState(RalvinixTristateCheckbox.NOT_SELECTED);
      
      // enable DECT subscription delete option only for fixed and subscribed devices
      tmpObject = UtilMisc.getRecordsFieldObject(ppDevDataRecords, PpDevDataRecord.IDX_REL_TYPE);
      Object tmpObject2 = UtilMisc.getRecordsFieldObject(ppDevDataRecords, PpDevDataRecord.IDX_SUBSCRIBED);
      // Both class checks guard their casts. The delete option is enabled only when every value is
      // present and the relation type is Fixed and the subscription state is Yes.
      if (OmiMessage.PPRelTypeType.class == tmpObject.getClass()
          && (OmiMessage.PPRelTypeType) tmpObject == OmiMessage.PPRelTypeType.Fixed 
          && OmiMessage.DECTSubscriptionStateType.class == tmpObject2.getClass()
          && (OmiMessage.DECTSubscriptionStateType) tmpObject2 == OmiMessage.DECTSubscriptionStateType.Yes) {
        checkBoxDelSubscription.setEnabled(true);
      } else {
        checkBoxDelSubscription.setEnabled(false);
      }

    }

    // reset the change handler for the newly set data
    if (utilChangeHandler != null) {
      // The handler is re-bound and deactivated after the fields are filled, so loading the data
      // does not count as a user change. OK stays disabled until the user edits something.
      utilChangeHandler.initRootPane(getRootPane());
      utilChangeHandler.deactivate();
    }
  }

  /**
   * Method gets the detail data from the selected DECT device panel
   * 
   * @return Array of selected (updated) device records
   */
  public DataRecord[] getPpDevDetailData() {
    String tmpString;
    
    // If no data was ever set, one empty record is created so that the fields can still be
    // collected into a single result.
    if (ppDevDataRecords == null) {
      ppDevDataRecords = new PpDevDataRecord[1];
      ppDevDataRecords[0] = new PpDevDataRecord();
    }
    
    // set the IPEI only if a single device is changed
    if (ppDevDataRecords.length == 1 
        && textFieldIPEI.isChange() == true) {
      ppDevDataRecords[0].setField(PpDevDataRecord.IDX_IPEI, textFieldIPEI.getText());
    }
    
    // set the authorization code
    tmpString = null;
    if (textFieldDECTAuthCode.isChange() == true) {
      tmpString = textFieldDECTAuthCode.getText();
    }
    
    for (int i = 0; i < ppDevDataRecords.length; i++) {
      if (tmpString != null) {
        ppDevDataRecords[i].setField(PpDevDataRecord.IDX_AC, tmpString);
      }

      // set encryption state
      UtilMisc.setRecordFromTristateCheckbox(ppDevDataRecords[i], checkBoxEncryption,
          PpDevDataRecord.IDX_ENCRYPT);
      
      // A checked delete option sets every record's subscription state to No. An unchecked box
      // leaves the state unchanged.
      if (checkBoxDelSubscription.isSelected()) {
        ppDevDataRecords[i].setField(PpDevDataRecord.IDX_SUBSCRIBED, OmiMessage.DECTSubscriptionStateType.No);
      }
    }
    return ppDevDataRecords;
  }

  /**
   * Method stores the main device panel object, if not yet set
   * 
   * @param ppDevMainPanel
   *          Main device panel object
   */
  public void initPpDevConfigPanelObject(PpDevConfigMainPanel ppDevMainPanel) {
    // Only the first call stores the panel; later calls are ignored. The OK and Cancel actions
    // need this set before they are used.
    if (this.ppDevMainPanel == null) {
      this.ppDevMainPanel = ppDevMainPanel;
    }
  }

  /**
   * Method stores the file viewer device panel object, if not yet set
   * 
   * @param ppDevFileConfigPanel
   *          Main file viewer device panel object
   */
  public void initPpDevFileConfigPanelObject(PpDevFileConfigPanel ppDevFileConfigPanel) {
    // Only the first call stores the panel. The file viewer's Cancel action needs it set before
    // use.
    if (this.ppDevFileConfigPanel == null) {
      this.ppDevFileConfigPanel = ppDevFileConfigPanel;
    }
  }

  /**
   * Method sets the first tab before the panel gets selected
   */
  public void setDefaultTab() {
    tabbedPanePpDetail.setFirstTab();
  }

  /**
   * marks an erroneous component depending on the key, which is the appropriate
   * omm message string
   * 
   * @param msgString
   *          OAM message string
   */
  public void markErrorComponent(String msgString) {
    JComponent component = utilErrorComp.getField(msgString);
    // A key with no registered component is ignored, and nothing is marked.
    if (component != null) {
      UtilErrorHandling.markComponent(component);
    }
  }

  /**
   * Gets the error label text for the appropriate error component of the given key
   * 
   * @param key
   *          key of the error component
   * @return String text of found error label, null if key is null
   */
  public String getErrorLabelText(String key) {
    if (key == null) {
      return null;
    }

    return utilErrorComp.getLabelText(key);
  }

  /**
   * Returns the current selected PP device number
   * 
   * @return selected PP device number
   */
  public int getSelectedPpDev() {
    return selectedPpDev;
  }
}
