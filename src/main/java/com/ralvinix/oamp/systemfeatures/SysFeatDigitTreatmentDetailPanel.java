package com.ralvinix.oamp.systemfeatures;

import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.util.UtilRalvinixCheckBox;
import com.ralvinix.oamp.util.UtilRalvinixComboBox;
import com.ralvinix.oamp.util.UtilRalvinixTextField;
import com.ralvinix.oamp.util.UtilChangeHandler;
import com.ralvinix.oamp.util.UtilErrorComp;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilParams;
import com.ralvinix.oamp.util.UtilSetPanelEditable;
import com.ralvinix.omilib.DigitTreatmentHandlerExpanded;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.SiteDataHandler;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixTabbedPane;
import com.ralvinix.style.RalvinixTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;

/**
 * Detail panel for one digit treatment entry. It is editable with OK/Cancel in configuration mode
 * and read-only with Cancel only in maintenance mode. setDetailData with null switches to create
 * mode; with an entry it switches to change mode.
 */
public class SysFeatDigitTreatmentDetailPanel extends RalvinixPanel {
	private enum ActionModeEnum {
		CREATE,
		CHANGE
	};

	/**
	 * Generated serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	/** The reference to the site data handler of OMMI. */
	private SiteDataHandler siteDataHandler = null;

	/**
	 * Change handler of this detail panel.
	 */
	private UtilChangeHandler utilChangeHandler = null;

	/**
	 * Flag to indicate the type of panel this detail panel belongs to (configuration or maintenance).
	 */
	private GuiMain.GuiNavPanelTypeEnum guiNavPanelType = null;

	/**
	 * Set once through initDigitTreatmentMainPanelObject. The OK and Cancel listeners dereference
	 * it, so it must be set before either button is clicked.
	 */
	private SysFeatDigitTreatmentMainPanel mainPanel = null;

	/**
	 * Helper class to automatically highlight erroneous components holding the wrong parameter value(s).
	 */
	private UtilErrorComp utilErrorComp = null;

	// Components of this detail panel.
	private RalvinixButton buttonOK = null;
	private RalvinixButton buttonCancel = null;
	private RalvinixHeaderBar headerBar = null;
	private RalvinixLabel labelDigitTreatment = null;
	private RalvinixPanel panelButtonBar = null;
	private RalvinixPanel panelDetail = null;
	private RalvinixTabbedPane tabbedPaneDetail = null;
	
	// tab 'general'
	private RalvinixPanel tabGeneral = null;
	private UtilRalvinixTextField textFieldExtPattern = null;
	private UtilRalvinixTextField textFieldIntPattern = null;
	private RalvinixLabel labelExtPattern = null;
	private RalvinixLabel labelIntPattern = null;
	private RalvinixLabel labelDirectory = null;
	private UtilRalvinixCheckBox checkBoxDirectory = null;
	private RalvinixLabel labelDirection = null;
	private UtilRalvinixComboBox comboBoxDirection = null;
	private RalvinixLabel labelSites = null;
	private RalvinixTextField textFieldSites = null;
	private RalvinixButton buttonSelectSites = null;
	private SysFeatDigitTreatmentSitePanel siteSelectionDialog = null;

	/** The DigitTreatment which was currently selected in the table. This object is used to store all parameter's <b>existing</b> values. */
	private DigitTreatmentHandlerExpanded.DigitTreatment dT = null;

	/** The id of the currently selected DigitTreatment entry. */
	private int selectedDT = -1;

	/** The current action mode (creation/change mode). */
	private ActionModeEnum actionMode;

	public SysFeatDigitTreatmentDetailPanel(GuiMain.GuiNavPanelTypeEnum guiNavPanelType, SiteDataHandler siteDataHandler) {
		this.guiNavPanelType = guiNavPanelType;
		this.siteDataHandler = siteDataHandler;
		initialize();
	}
	
	/**
	 * This constructor leaves siteDataHandler null, and that null is what the site selection
	 * dialog receives.
	 */
	public SysFeatDigitTreatmentDetailPanel(GuiMain.GuiNavPanelTypeEnum guiNavPanelType) {
		this.guiNavPanelType = guiNavPanelType;
		initialize();
	}

	/**
	 * This method initializes this panel object.
	 */
	private void initialize() {
		this.setPreferredSize(UtilParams.DigitTreatmentDetailPanel.dimensionPanel);
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderDetailPanel));

		// create error component
		utilErrorComp = new UtilErrorComp();

		// set up change handler (only needed in configuration mode)
		if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			// Only configuration mode gets a change handler. In maintenance mode utilChangeHandler
			// stays null and is passed as null to every input field. The lazy getters make this
			// the same OK/Cancel instance that the button bar adds later.
			utilChangeHandler = new UtilChangeHandler(getButtonOK(), getButtonCancel(), false);
		}

		// add components
		add(getHeaderBar(), BorderLayout.NORTH);
		add(getPanelDetail(), BorderLayout.CENTER);
	}

	/**
	 * This method initializes the reference of the parent panel (<i>SysFeatDigitTreatmentMainPanel</i> object), that is used to communicate between
	 * divided panels. The reference is only set once.
	 *
	 * @param mainPanel
	 *            (the <i>SysFeatDigitTreatmentMainPanel</i> object, that contains this "details" panel)
	 */
	public void initDigitTreatmentMainPanelObject(SysFeatDigitTreatmentMainPanel mainPanel) {
		if (this.mainPanel == null) {
			this.mainPanel = mainPanel;
		}
	}

	// Header Bar //

	/**
	 * This method initializes the header bar of this panel.
	 *
	 * @return com.ralvinix.style.RalvinixHeaderBar (headerBar)
	 */
	private RalvinixHeaderBar getHeaderBar() {
		if (headerBar == null) {
			labelDigitTreatment = new RalvinixLabel();
			labelDigitTreatment.setText(UtilLocale.getString("TXT_DIGIT_TREATMENT_ENTRY"));
			labelDigitTreatment.setFont(RalvinixCommon.RalvinixFontHeader);

			headerBar = new RalvinixHeaderBar();
			headerBar.setPreferredSize(UtilParams.DetailPanel.dimensionHeaderBar);
			headerBar.add(labelDigitTreatment);
		}
		return headerBar;
	}

	// Detail panel //

	/**
	 * This method initializes the panel containing the detail content (tabbed pane and the button bar).
	 *
	 * @return com.ralvinix.style.RalvinixPanel (panelDetail)
	 */
	private RalvinixPanel getPanelDetail() {
		if (panelDetail == null) {
			panelDetail = new RalvinixPanel();
			panelDetail.setLayout(new BoxLayout(panelDetail, BoxLayout.Y_AXIS));
			panelDetail.add(getTabbedPaneDetail());
			panelDetail.add(getPanelButtonBar());
		}
		return panelDetail;
	}

	// Tabbed pane //

	/**
	 * This method initializes the tabbed pane "tabbedPaneDetail".
	 *
	 * @return com.ralvinix.style.RalvinixTabbedPane (tabbedPaneDetail)
	 */
	private RalvinixTabbedPane getTabbedPaneDetail() {
		if (tabbedPaneDetail == null) {
			tabbedPaneDetail = new RalvinixTabbedPane();
			tabbedPaneDetail.setPreferredSize(UtilParams.DigitTreatmentDetailPanel.dimensionTabbedPane);
			tabbedPaneDetail.setMaximumSize(UtilParams.DigitTreatmentDetailPanel.dimensionTabbedPane);
			tabbedPaneDetail.setAlignmentX(Component.LEFT_ALIGNMENT);

			// add tabs
			tabbedPaneDetail.addTab(UtilLocale.getString("TXT_GENERAL"), null, getTabGeneral(), null);
		}
		return tabbedPaneDetail;
	}

	/**
	 * This method initializes the tab "General" of the tabbed pane.
	 *
	 * @return com.ralvinix.style.RalvinixPanel (tabGeneral)
	 */
	private RalvinixPanel getTabGeneral() {
		if (tabGeneral == null) {
			// create labels
			labelExtPattern = new RalvinixLabel();
			labelExtPattern.setBounds(new Rectangle(30, 15, 150, 16));
			labelExtPattern.setText(UtilLocale.getString("TXT_EXTERNAL_PATTERN"));

			labelIntPattern = new RalvinixLabel();
			labelIntPattern.setBounds(new Rectangle(30, 45, 150, 16));
			labelIntPattern.setText(UtilLocale.getString("TXT_INTERNAL_PATTERN"));

			labelDirection = new RalvinixLabel();
			labelDirection.setBounds(new Rectangle(30, 75, 150, 16));
			labelDirection.setText(UtilLocale.getString("TXT_DIRECTION"));

			labelDirectory = new RalvinixLabel();
			labelDirectory.setBounds(new Rectangle(30, 105, 150, 31));
			// The HTML wrapper lets the long text wrap; the label is 31 high to fit two lines.
			labelDirectory.setText("<html>" + UtilLocale.getString("TXT_APPLY_TO_CENTRAL_DIRECTORY") + "</html>");

			labelSites = new RalvinixLabel();
			labelSites.setBounds(new Rectangle(30, 150, 150, 16));
			labelSites.setText(UtilLocale.getString("TXT_SITES"));

			// create panel
			tabGeneral = new RalvinixPanel();
			tabGeneral.setLayout(null);

			// add labels and input fields
			tabGeneral.add(labelExtPattern, null);
			tabGeneral.add(getTextFieldExtPattern(), null);

			tabGeneral.add(labelIntPattern, null);
			tabGeneral.add(getTextFieldIntPattern(), null);
			
			tabGeneral.add(labelDirection, null);
			tabGeneral.add(getComboBoxDirection(), null);
			
			tabGeneral.add(labelDirectory, null);
			tabGeneral.add(getCheckBoxDirectory(), null);
			
			tabGeneral.add(labelSites, null);
			tabGeneral.add(getTextFieldSites(), null);

			// Error-field mappings are registered only in configuration mode. In maintenance mode
			// markErrorComponent and getErrorLabelText have nothing to look up.
			if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				// add button
				tabGeneral.add(getButtonSelectSites(), null);

				// add components to error class
				utilErrorComp.put(OmiMessage.DigitTreatmentExpandedType.externalPattern.toString(), labelExtPattern, textFieldExtPattern);
				utilErrorComp.put(OmiMessage.DigitTreatmentExpandedType.internalPattern.toString(), labelIntPattern, textFieldIntPattern);
				utilErrorComp.put(OmiMessage.DigitTreatmentExpandedType.sites.toString(), labelSites, textFieldSites);
			} else { // disable panel if system features panel is in maintenance mode
				UtilSetPanelEditable.setDisabled(tabGeneral);
			}
		}
		return tabGeneral;
	}

	/**
	 * This method initializes the text field to enter the external pattern.
	 *
	 * @return com.ralvinix.oamp.util.UtilRalvinixTextField (textFieldExtPattern)
	 */
	private UtilRalvinixTextField getTextFieldExtPattern() {
		if (textFieldExtPattern == null) {
			textFieldExtPattern = new UtilRalvinixTextField(utilChangeHandler);
			textFieldExtPattern.setBounds(new Rectangle(200, 15, 150, 18));
		}
		return textFieldExtPattern;
	}
	
	/**
	 * This method initializes the text field to enter the internal pattern.
	 *
	 * @return com.ralvinix.oamp.util.UtilRalvinixTextField (textFieldIntPattern)
	 */
	private UtilRalvinixTextField getTextFieldIntPattern() {
		if (textFieldIntPattern == null) {
			textFieldIntPattern = new UtilRalvinixTextField(utilChangeHandler);
			textFieldIntPattern.setBounds(new Rectangle(200, 45, 150, 18));
		}
		return textFieldIntPattern;
	}

	/**
	 * This method initializes the combo box to select the direction for the DigitTreatment.
	 *
	 * @return com.ralvinix.oamp.util.UtilRalvinixComboBox (comboBoxDirection)
	 */
	private UtilRalvinixComboBox getComboBoxDirection() {
		if (comboBoxDirection == null) {
			comboBoxDirection = new UtilRalvinixComboBox(utilChangeHandler);
			comboBoxDirection.setBounds(new Rectangle(200, 75, 180, 20));

			// add selectable items
			comboBoxDirection.addItem(UtilLocale.getString("TXT_INCOMING_AND_OUTGOING_CALLS"));
			// Item order must match DigitTreatmentHandlerExpanded.DirectionType. setDetailData
			// selects by ordinal() and getDetailData maps the index back with values()[index].
			// Index 3 is "central directory only".
			comboBoxDirection.addItem(UtilLocale.getString("TXT_INCOMING_CALLS"));
			comboBoxDirection.addItem(UtilLocale.getString("TXT_OUTGOING_CALLS"));
			comboBoxDirection.addItem(UtilLocale.getString("TXT_CENTRAL_DIRECTORY_ONLY"));

			// add action listener
			comboBoxDirection.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// "central directory only" forces the checkbox to be selected and locked
					if (comboBoxDirection.getSelectedIndex() == 3) {
						getCheckBoxDirectory().setEnabled(false);
						getCheckBoxDirectory().setSelected(true);
					}
					else getCheckBoxDirectory().setEnabled(true);
				}
			});
		
			// activate the action listener!
			comboBoxDirection.activateActionListener();
		}
		return comboBoxDirection;
	}

	/**
	 * This method initializes the checkbox to apply the DigitTreatment to the central directory.
	 *
	 * @return com.ralvinix.oamp.util.UtilRalvinixCheckBox (checkBoxDirectory)
	 */
	private UtilRalvinixCheckBox getCheckBoxDirectory() {
		if (checkBoxDirectory == null) {
			checkBoxDirectory = new UtilRalvinixCheckBox(utilChangeHandler);
			checkBoxDirectory.setBounds(new Rectangle(195, 105, 20, 20));
		}
		return checkBoxDirectory;
	}

	/**
	 * This method initializes the text field displaying the sites where the DigitTreatment is/will be active. This field is not modifiable.
	 *
	 * @return com.ralvinix.style.RalvinixTextField (textFieldSites)
	 */
	private RalvinixTextField getTextFieldSites() {
		if (textFieldSites == null) {
			textFieldSites = new RalvinixTextField();
			textFieldSites.setEditable(false);
			textFieldSites.setBounds(new Rectangle(200, 150, 150, 18));
		}
		return textFieldSites;
	}

	/**
	 * This method initializes the button opening the dialog to select the sites of the DigitTreatment.
	 *
	 * @return com.ralvinix.style.RalvinixButton (buttonSelectSites)
	 */
	private RalvinixButton getButtonSelectSites() {
		if (buttonSelectSites == null) {
			buttonSelectSites = new RalvinixButton();
			buttonSelectSites.setBounds(new Rectangle(400, 150, 90, 25));
			buttonSelectSites.setText(UtilLocale.getString("TXT_SELECT"));
			buttonSelectSites.setToolTipText(UtilLocale.getString("TXT_SELECT_SITES_FOR_DIGIT_TREATMENT_ENTRY"));

			// add action listener
			buttonSelectSites.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// A new dialog is built on every click. It receives the sites field to show
					// the choice and the change handler.
					siteSelectionDialog = new SysFeatDigitTreatmentSitePanel(siteDataHandler, utilChangeHandler, textFieldSites);
					siteSelectionDialog.setVisible(true);
				}
			});

		}
		return buttonSelectSites;
	}

	// Buttons //

	/**
	 * This method initializes the button bar of the tabbed pane.
	 *
	 * @return com.ralvinix.style.RalvinixPanel (panelButtonBar)
	 */
	private RalvinixPanel getPanelButtonBar() {
		if (panelButtonBar == null) {
			panelButtonBar = new RalvinixPanel();
			panelButtonBar.setLayout(null);
			panelButtonBar.setPreferredSize(UtilParams.DigitTreatmentDetailPanel.dimensionButtonBar);
			panelButtonBar.setMaximumSize(UtilParams.DigitTreatmentDetailPanel.dimensionButtonBar);
			panelButtonBar.setAlignmentX(Component.LEFT_ALIGNMENT);
			
			// add the Ok-button only if panel is used in the config mode
			if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) panelButtonBar.add(getButtonOK(), null);
			panelButtonBar.add(getButtonCancel(), null);
		}
		return panelButtonBar;
	}

	/**
	 * This method initializes the button for confirming changes of DigitTreatment entries.
	 *
	 * @return com.ralvinix.style.RalvinixButton (buttonOK)
	 */
	private RalvinixButton getButtonOK() {
		if (buttonOK == null) {
			buttonOK = new RalvinixButton();
			buttonOK.setBounds(new Rectangle(70, 15, 90, 25));
			buttonOK.setText(UtilLocale.getString("TXT_OK"));
			buttonOK.setEnabled(false);

			// add action listener
			buttonOK.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Deactivate the change handler.
					utilChangeHandler.deactivate();

					// clear all error fields
					UtilErrorHandling.clearComponents();

					// Change/create DigitTreatment profile.
					if (actionMode == ActionModeEnum.CHANGE) mainPanel.changeDigitTreatment();
					else mainPanel.createDigitTreatment(); // create DigitTreatment
				}
			});
		}
		return buttonOK;
	}

	/**
	 * This method initializes the button to cancel the changes performed in the detail panel.
	 *
	 * @return com.ralvinix.style.RalvinixButton (buttonCancel)
	 */
	private RalvinixButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = new RalvinixButton();
			// In configuration mode Cancel sits right of OK (x=70). In maintenance mode it is the
			// only button, at x=150.
			if(guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) buttonCancel.setBounds(new Rectangle(230, 15, 90, 25));
			else buttonCancel.setBounds(new Rectangle(150, 15, 90, 25)); // position of "cancel" button in maintenance mode
			buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));

			// add action listener
			buttonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// deactivate the change handler if it exists (configuration mode only)
					if(guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) utilChangeHandler.deactivate();

					// remove detail panel
					mainPanel.removeDetailPanel();
				}
			});
		}
		return buttonCancel;
	}

	// Other methods //

	/**
	 * Sets the given data into the detail panel.
	 *
	 * @param treatment
	 *            (the DigitTreatment object which should be shown in this detail panel. If this parameter is <code>null</code>
	 *            empty fields will be shown (used to create new DigitTreatment entries).
	 */
	public void setDetailData(DigitTreatmentHandlerExpanded.DigitTreatment treatment) {
		if(treatment != null) { // fill panel's fields with data if a digit treatment entry was selected (and not while creating a new one)
			// Save the displayed digit treatment entry and all its parameter values for later usage.
			this.dT = (DigitTreatmentHandlerExpanded.DigitTreatment)treatment.clone(); // the displayed digit treatment entry
			this.selectedDT = dT.id; // save ID locally
			
			// update the header label
			labelDigitTreatment.setText(UtilLocale.getString("TXT_DIGIT_TREATMENT_ENTRY") + " #" + dT.id);
			
			// fill panel's components with the digit treatment entry details
			textFieldExtPattern.setText(dT.extPattern);
			textFieldIntPattern.setText(dT.intPattern);
			checkBoxDirectory.setSelected(dT.directory);
			// Action listening is switched off around the programmatic selection, so loading a
			// value does not apply the direction rule to the checkbox. The checkbox keeps
			// dT.directory.
			comboBoxDirection.deactivateActionListener();
			comboBoxDirection.setSelectedIndex(dT.direction.ordinal());
			comboBoxDirection.activateActionListener();
			textFieldSites.setText(dT.sites);

			if(guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				// allow changes
				textFieldExtPattern.setEditable(true);
				textFieldIntPattern.setEditable(true);
				comboBoxDirection.setEnabled(true);
			}
			
			// adjust action mode
			actionMode = ActionModeEnum.CHANGE;
		} else { // adjust panel for the creation of a new DigitTreatment entry
			// remove old DigitTreatment object (which was the basis for the last detail panels content)
			this.dT = null;
			this.selectedDT = -1;
			
			// update the header label
			labelDigitTreatment.setText(UtilLocale.getString("TXT_NEW_DIGIT_TREATMENT_ENTRY"));

			// clear all fields
			textFieldExtPattern.setText("");
			textFieldIntPattern.setText("");
			checkBoxDirectory.setSelected(false);
			comboBoxDirection.deactivateActionListener();
			comboBoxDirection.setSelectedIndex(0);
			comboBoxDirection.activateActionListener();
			// A new entry starts with the literal sites text "All".
			textFieldSites.setText("All");
			
			// adjust action mode
			actionMode = ActionModeEnum.CREATE;
		}

		if(guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			checkBoxDirectory.setEnabled(comboBoxDirection.getSelectedIndex() != 3);
			// initialize automatic activation/deactivation of the Ok-button after all the fields have been set initially
			utilChangeHandler.initRootPane(getRootPane());
		} else getButtonCancel().requestFocusInWindow();
		// the cancel button is the default button
		getRootPane().setDefaultButton(getButtonCancel());
	}

	/**
	 * Retrieves all input data and returns a DigitTreatment object, that contains all parameter values.
	 *
	 * @return com.ralvinix.omilib.DigitTreatmentHandlerExpanded.DigitTreatment (dT)
	 */
	public DigitTreatmentHandlerExpanded.DigitTreatment getDetailData() {
		// In create mode dT is null and a fresh object is filled. In change mode the stored clone
		// is overwritten in place, keeping its id.
		if (dT == null) dT = new DigitTreatmentHandlerExpanded.DigitTreatment();
		dT.extPattern = textFieldExtPattern.getText();
		dT.intPattern = textFieldIntPattern.getText();
		dT.directory = checkBoxDirectory.isSelected();
		// The combo index maps straight to the enum ordinal. For example, selection 1 ("incoming
		// calls") becomes values()[1]. The item count must not exceed the enum length.
		dT.direction = DigitTreatmentHandlerExpanded.DirectionType.values()[comboBoxDirection.getSelectedIndex()];
		dT.sites = textFieldSites.getText();
		
		return dT;
	}

	/**
	 * Marks the component according to the given field name, if error occurs.
	 *
	 * @param fieldName
	 *            (The field name of the component to be marked.)
	 */
	public void markErrorComponent(String fieldName) {
		JComponent field = null;
		field = utilErrorComp.getField(fieldName);
		
		// A field name with no registered component is silently ignored.
		if (field != null) UtilErrorHandling.markComponent(field);
	}

	/**
	 * Returns the label text of the corresponding field name.
	 *
	 * @param fieldName
	 *            The field name.
	 * @return The text of the label. If the field name is null, the method returns null.
	 */
	public String getErrorLabelText(String fieldName) {
		// A null name returns null without asking utilErrorComp.
		if(fieldName == null) return null;
		return utilErrorComp.getLabelText(fieldName);
	}
	
	/**
	 * Returns the id of the currently selected digit treatment entry.
	 *
	 * @return the id of the digit treatment entry
	 */
	public int getSelectedDigitTreatment() {
		// Returns -1 while creating a new entry or before any entry has been shown.
		return selectedDT;
	}

}
