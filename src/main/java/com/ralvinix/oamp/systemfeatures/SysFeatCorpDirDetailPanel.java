/*
 * Shows one corporate-directory entry, either an LDAP record or an XML-application record, in a
 * three-tab panel with an OK/Cancel bar, and turns the user's edits back into a record. The
 * constructor builds every widget lazily through the getXxx methods. In CONFIG mode the fields are
 * registered in a UtilErrorComp and share one GuiUtilChangeHandler; in any other mode the tabs are
 * disabled. setCorpDirRecordDetailData fills the form from a record, or with blanks for a new
 * entry, and sets actionMode. getCorpDirRecordDetailData validates the form and returns the edited
 * record, and OK or Cancel hand control to the SysFeatCorpDirMainPanel given through
 * initCorpDirMainPanelObject. That main panel must be set before a button is pressed, and this
 * panel must be inside a window before a record is loaded, because loading calls getRootPane().
 */
package com.ralvinix.oamp.systemfeatures;

import com.ralvinix.oamp.gui.GuiInfoConsole;
import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.guiutil.GuiUtilChangeHandler;
import com.ralvinix.oamp.guiutil.GuiUtilCheckBox;
import com.ralvinix.oamp.util.UtilRalvinixComboBox;
import com.ralvinix.oamp.util.UtilRalvinixPasswordField;
import com.ralvinix.oamp.guiutil.GuiUtilTextField;
import com.ralvinix.oamp.util.UtilErrorComp;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilParams;
import com.ralvinix.oamp.util.UtilSetPanelEditable;
import com.ralvinix.omilib.CommonDataHandler;
import com.ralvinix.omilib.CorpDirDataHandler;
import com.ralvinix.omilib.LDAPDataHandler;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.XMLApplicationHandler;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JComponent;

/**
 * The field data panel has 3 tabs (general, LDAP, XMLApplication)
 * and a button bar panel (OK, CANCEL).
 * If guiNavPanelType is "CONFIG" the tabs are editable and both buttons are shown,
 * otherwise the tabs are read-only and only the CANCEL button is shown.
 */
public class SysFeatCorpDirDetailPanel extends RalvinixPanel {

	private static final long serialVersionUID = 1L;	
	
	/**
	 * CREATE after the panel was loaded with no record and CHANGE after it was loaded with an
	 * existing one; the OK button reads the stored actionMode to choose between
	 * createCorpDirRecord and changeCorpDirRecord.
	 */
	private enum ActionModeEnum {CREATE, CHANGE};
	
	/**
	 * Tab indices follow the order of the addTab calls in getTabbedPanelCorpDirDetail; each
	 * registered field also stores one, so markErrorComponent can switch to the field's tab.
	 */
	private static final int TAB_GENERAL = 0;
	private static final int TAB_LDAP    = 1;
	private static final int TAB_XML     = 2;
	
		
	// Objects
	private CorpDirDataHandler corpDirDataHandler = null;
	/**
	 * Set through initCorpDirMainPanelObject; the OK and Cancel listeners call it, so it must be
	 * non-null before either button is pressed.
	 */
	private SysFeatCorpDirMainPanel corpDirMainPanel = null;
	
	// Parent Data
	private GuiMain.GuiNavPanelTypeEnum guiNavPanelType = null;
	
	// Objects "Gui Util"
	private GuiUtilChangeHandler utilChangeHandler = null;

	// Objects "Util Error"
	private UtilErrorComp utilErrorComp = null;
	
	// Objects "Header"
	private RalvinixHeaderBar headerBarCorpDir    = null;
	/**
	 * Header text; setCorpDirRecordDetailData switches it between the plain entry text and the
	 * new-entry text.
	 */
	private RalvinixLabel labelCorpDirRecord      = null;
	
	// Objects "Detail"
	private RalvinixPanel panelCorpDirDetail              = null;
	/**
	 * After a load or a type change, only one of the LDAP and XML tabs is enabled: the one
	 * matching the selected type.
	 */
	private RalvinixTabbedPane tabbedPanelCorpDirDetail   = null;
	private RalvinixPanel panelButtonBar                  = null;
	private RalvinixButton buttonOK                       = null;
	private RalvinixButton buttonCancel                   = null;

	// Objects "Tab General"
	private RalvinixPanel tabGeneral    = null;
	private RalvinixLabel labelType     = null;
	
	/**
	 * Lists every CorpDirTypeType value; its listener switches the enabled tab only while
	 * actionListenerTypeActive is true.
	 */
	private UtilRalvinixComboBox comboBoxType = null;
	/**
	 * Guard for the type combo's listener, set false around programmatic selections in
	 * setCorpDirRecordDetailData so loading a record neither toggles tabs nor marks the form as
	 * changed.
	 */
	private boolean actionListenerTypeActive = false;
	
	private RalvinixLabel labelActive      = null;
	private GuiUtilCheckBox checkBoxActive = null;
	private RalvinixLabel labelOrder       = null;
	/**
	 * Holds order positions as the strings "1".."n", rebuilt by rebuiltComboBoxOrder;
	 * getCorpDirRecordDetailData turns the selected string back into an integer.
	 */
	private UtilRalvinixComboBox comboBoxOrder = null;
	private RalvinixLabel labelName        = null;
	private GuiUtilTextField textFieldName = null;
	
	// Objects "Tab LDAP"
	private RalvinixPanel tabLDAP    = null;
	private RalvinixLabel labelLDAPSearchBase = null;
	private GuiUtilTextField textFieldLDAPSearchBase = null;
	private RalvinixLabel labelLDAPSearchType = null;
	private UtilRalvinixComboBox comboBoxLDAPSearchType = null;
	private RalvinixLabel labelLDAPDisplayType = null;
	private UtilRalvinixComboBox comboBoxLDAPDisplayType = null;
	private RalvinixLabel labelLDAPServer = null;
	private GuiUtilTextField textFieldLDAPServer = null;
	private RalvinixLabel labelLDAPPort = null;
	private GuiUtilTextField textFieldLDAPPort = null;
	private RalvinixLabel labelLDAPUserName = null;
	private GuiUtilTextField textFieldLDAPUserName = null;
	private RalvinixLabel labelLDAPPassword = null;
	private UtilRalvinixPasswordField passwordFieldLDAPPassword = null;
	private RalvinixLabel labelLDAPPasswordConfirm = null;
	private UtilRalvinixPasswordField passwordFieldLDAPPasswordConfirm = null;
	private RalvinixLabel labelLDAPTimeout = null;
	private RalvinixLabel labelLDAPUnitSecond = null;
	private GuiUtilTextField textFieldLDAPTimeout = null;
	
	// Objects "Tab XML"
	private RalvinixPanel tabXML        = null;
	private RalvinixLabel labelXMLProtocol = null;
	private UtilRalvinixComboBox comboBoxXMLProtocol = null;
	private RalvinixLabel labelXMLServer   = null;
	private GuiUtilTextField textFieldXMLServer = null;
	private RalvinixLabel labelXMLUserName = null;
	private GuiUtilTextField textFieldXMLUserName = null;
	private RalvinixLabel labelXMLPassword = null;
	private UtilRalvinixPasswordField passwordFieldXMLPassword = null;
	private RalvinixLabel labelXMLPasswordConfirm = null;
	private UtilRalvinixPasswordField passwordFieldXMLPasswordConfirm = null;
	private RalvinixLabel labelXMLPath = null;
	private GuiUtilTextField textFieldXMLPath = null;
	
	// Object to save the user input
	private XMLApplicationHandler.XMLApplRec xmlApplRec = null;
	/**
	 * This field and xmlApplRec hold the record being edited. Both are null for a new entry until
	 * getCorpDirRecordDetailData creates one; for an existing entry the matching one holds the
	 * clone taken at load. Only the one matching the selected type is filled and returned.
	 */
	private LDAPDataHandler.LDAPRecord ldapRecord = null;
	
	/**
	 * Id of the loaded corp directory record, or -1 while the panel shows a new entry.
	 */
	private int selectedCorpDirRecord = -1;
	/**
	 * Written into both password fields when the loaded record already has a password, so the real
	 * password is not displayed. On save, a field still equal to this text yields a null password,
	 * and for XML also passwordChanged false.
	 */
	private String dummyPassword = "1234567";
	

	// Combined Objects
	private ActionModeEnum actionMode;

	
	
	/**
	 * Only stores the navigation type and data handler, which initialize() and the widget getters
	 * read, so both are assigned before initialize() runs.
	 */
	public SysFeatCorpDirDetailPanel(GuiMain.GuiNavPanelTypeEnum guiNavPanelType, CorpDirDataHandler corpDirDataHandler) {
		super();
		
		this.guiNavPanelType = guiNavPanelType;
		this.corpDirDataHandler = corpDirDataHandler;
		
		initialize();
	}
	
	
	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		
		this.setPreferredSize(UtilParams.CorpDirDetailPanel.dimensionPanel);
		this.setLayout(new BorderLayout());
		this.setBorder(javax.swing.BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderDetailPanel));
				
		// create utilErrorComp instance
		utilErrorComp = new UtilErrorComp();
		
		// create utilChangeHandler instance
		if(guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			// Created before any field because every field getter passes it to its widget's
			// constructor; it stays null in view-only mode. Passing OK and Cancel here builds both
			// buttons first, so later getButtonOK and getButtonCancel calls return these same
			// instances.
			utilChangeHandler = new GuiUtilChangeHandler(getButtonOK(), getButtonCancel(), false);
		}
		
		// The tabs are built inside getPanelDetailCorpDir, and their getters register fields in
		// utilErrorComp, so utilErrorComp has to exist before this line.
		add(getHeaderBarCorpDir(), BorderLayout.NORTH);
		add(getPanelDetailCorpDir(), BorderLayout.CENTER);
	}
	
	
	private RalvinixHeaderBar getHeaderBarCorpDir() {
		// Every getter in this class builds its widget on the first call and returns the cached
		// instance afterwards, so calling it again never adds a second component.
		if(headerBarCorpDir == null) {
			labelCorpDirRecord = new RalvinixLabel();
			labelCorpDirRecord.setText(UtilLocale.getString("TXT_DIRECTORY_ENTRY"));
			labelCorpDirRecord.setFont(RalvinixCommon.RalvinixFontHeader);
			
			headerBarCorpDir = new RalvinixHeaderBar();
			headerBarCorpDir.setPreferredSize(UtilParams.DetailPanel.dimensionHeaderBar);
			headerBarCorpDir.add(labelCorpDirRecord);
		}
		
		return headerBarCorpDir;
	}
	
	
	private RalvinixPanel getPanelDetailCorpDir() {
		if(panelCorpDirDetail == null) {
			panelCorpDirDetail = new RalvinixPanel();
			panelCorpDirDetail.setLayout(new BoxLayout(panelCorpDirDetail, BoxLayout.Y_AXIS));
			// The Y-axis BoxLayout stacks the tabbed pane above the button bar; both use
			// LEFT_ALIGNMENT and a maximum size equal to their preferred size, so the box keeps
			// them at fixed sizes.
			panelCorpDirDetail.add(getTabbedPanelCorpDirDetail());
			panelCorpDirDetail.add(getPanelButtonBar());
		}
		return panelCorpDirDetail;
	}
	
	
	private RalvinixTabbedPane getTabbedPanelCorpDirDetail() {
		if(tabbedPanelCorpDirDetail == null) {
			tabbedPanelCorpDirDetail = new RalvinixTabbedPane();
			tabbedPanelCorpDirDetail.setPreferredSize(UtilParams.CorpDirDetailPanel.dimensionTabbedPane);
			tabbedPanelCorpDirDetail.setMaximumSize(UtilParams.CorpDirDetailPanel.dimensionTabbedPane);
			tabbedPanelCorpDirDetail.setAlignmentX(Component.LEFT_ALIGNMENT);
			
			// These addTab calls define the indices TAB_GENERAL, TAB_LDAP and TAB_XML; reordering
			// them would make tab enabling and error marking act on the wrong tab.
			tabbedPanelCorpDirDetail.addTab(UtilLocale.getString("TXT_GENERAL_20"), null, getTabGeneral(), null);
			tabbedPanelCorpDirDetail.addTab(UtilLocale.getString("TXT_LDAP_20"),    null, getTabLDAP(), null);
			tabbedPanelCorpDirDetail.addTab(UtilLocale.getString("TXT_XML_APPLICATION_20"), null, getTabXML(), null);
		}
		
		return tabbedPanelCorpDirDetail;
	}


	private RalvinixPanel getTabGeneral() {
		if(tabGeneral == null) {
			// Labels
			labelType = new RalvinixLabel();
			// Positions are absolute. Labels sit at x=30 and rows are 30 pixels apart (y = 15, 45,
			// 75, 105), with each field on the same y as its label.
			labelType.setBounds(30,15,120,16);
			labelType.setText(UtilLocale.getString("TXT_TYPE"));
			
			labelActive = new RalvinixLabel();
			labelActive.setBounds(30,45,120,16);
			labelActive.setText(UtilLocale.getString("TXT_ACTIVE"));
			
			labelOrder = new RalvinixLabel();
			labelOrder.setBounds(30,75,120,16);
			labelOrder.setText(UtilLocale.getString("TXT_ORDER"));
			
			labelName = new RalvinixLabel();
			labelName.setBounds(30,105,120,16);
			labelName.setText(UtilLocale.getString("TXT_NAME"));


			// Panel and Fields
			tabGeneral = new RalvinixPanel();
			// With a null layout, the setBounds values here and in the field getters alone decide
			// placement; nothing is resized with the panel.
			tabGeneral.setLayout(null);
			tabGeneral.add(labelType, null);
			tabGeneral.add(getComboBoxType(), null);
			tabGeneral.add(labelActive, null);
			tabGeneral.add(getCheckBoxActive(), null);
			tabGeneral.add(labelOrder, null);
			tabGeneral.add(getComboBoxOrder(), null);
			tabGeneral.add(labelName, null);
			tabGeneral.add(getTextFieldName(), null);
			
			// Register fields in utilErrorComp
			if(guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				// Only the name field of this tab is registered, under the string of
				// OmiMessage.LDAPNewType.name, for both LDAP and XML entries. markErrorComponent
				// and getErrorLabelText look fields up by these keys.
				utilErrorComp.putWithTab(OmiMessage.LDAPNewType.name.toString(), labelName, textFieldName, TAB_GENERAL);
			}
			else {
				// In view-only mode the whole tab is made non-editable and nothing is registered,
				// so error marking never finds a field.
				UtilSetPanelEditable.setDisabled(tabGeneral);
			}
		}
		return tabGeneral;
	}
	
	
    private UtilRalvinixComboBox getComboBoxType() {
    	if(comboBoxType == null) {
    		comboBoxType = new UtilRalvinixComboBox();
    		comboBoxType.setBounds(195, 15, 60, 20);
    		
    		// Fill in content
    		for(int i = 0; i < CorpDirDataHandler.CorpDirTypeType.values().length; i++) {
    			// The items are the enum constants themselves, in declaration order, so
    			// getSelectedItem() can be cast back to CorpDirTypeType.
    			comboBoxType.addItem(CorpDirDataHandler.CorpDirTypeType.values()[i]);
    		}

    		comboBoxType.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if(actionListenerTypeActive) {
						// LDAP enables only the LDAP tab; any other type enables only the XML tab.
						if((CorpDirDataHandler.CorpDirTypeType)comboBoxType.getSelectedItem() == CorpDirDataHandler.CorpDirTypeType.LDAP) {
							tabbedPanelCorpDirDetail.setEnabledAt(TAB_LDAP, true);
							tabbedPanelCorpDirDetail.setEnabledAt(TAB_XML, false);
						} else {
							tabbedPanelCorpDirDetail.setEnabledAt(TAB_LDAP, false);
							tabbedPanelCorpDirDetail.setEnabledAt(TAB_XML, true);
						}
						// The type combo is built without the change handler, so this explicit
						// call is what marks the form as changed when the user picks another type.
						utilChangeHandler.activate();
					}
				}
			});
    		// Turned on only after the items and the listener exist; addItem ran before the
    		// listener was added, so filling the list fired nothing.
    		actionListenerTypeActive = true;
    	}
    	
		return comboBoxType;
    }
    
    
	private GuiUtilCheckBox getCheckBoxActive() {
		if(checkBoxActive == null) {
        	// Receives utilChangeHandler like every field below, which is null in view-only mode.
        	checkBoxActive = new GuiUtilCheckBox(utilChangeHandler);
        	checkBoxActive.setBounds(190, 45, 20, 20);
		}
		return checkBoxActive;
	}

	
    private UtilRalvinixComboBox getComboBoxOrder() {
    	if(comboBoxOrder == null) {
    		// Built empty; its items come only from rebuiltComboBoxOrder during a load.
    		comboBoxOrder = new UtilRalvinixComboBox(utilChangeHandler);
    		comboBoxOrder.setBounds(195, 75, 50, 20);
    	}
    	
		return comboBoxOrder;
    }
    
	/**
	 * Replaces the items with "1".."count" only when the item count differs, so the list and its
	 * selection are kept when the size is unchanged. Example: count 3 with 5 items present gives
	 * "1","2","3", and count 0 empties the list. Before the combo is built, nothing happens.
	 */
	private void rebuiltComboBoxOrder(int count) {
		if(comboBoxOrder != null) {
			if(comboBoxOrder.getItemCount() != count){
				comboBoxOrder.removeAllItems();
				for(int i=1; i<=count; i++) {
					comboBoxOrder.addItem(Integer.toString(i));
				}
			}
		}
	}


    private GuiUtilTextField getTextFieldName() {
        if(textFieldName == null) {
        	textFieldName = new GuiUtilTextField(utilChangeHandler);
        	textFieldName.setBounds(195, 105, 160, 18);
        }
        return textFieldName;
    }
    
	
    private RalvinixPanel getTabLDAP() {
		if(tabLDAP == null) {
			// Labels
			labelLDAPSearchBase = new RalvinixLabel();
			labelLDAPSearchBase.setBounds(30,15,150,16);
			labelLDAPSearchBase.setText(UtilLocale.getString("TXT_SEARCH_BASE"));
			
			labelLDAPSearchType = new RalvinixLabel();
			labelLDAPSearchType.setBounds(30,45,120,16);
			labelLDAPSearchType.setText(UtilLocale.getString("TXT_SEARCH_TYPE"));
			
			labelLDAPDisplayType = new RalvinixLabel();
			labelLDAPDisplayType.setBounds(30,75,120,16);
			labelLDAPDisplayType.setText(UtilLocale.getString("TXT_DISPLAY_TYPE"));
			
			labelLDAPServer = new RalvinixLabel();
			labelLDAPServer.setBounds(30,105,120,16);
			labelLDAPServer.setText(UtilLocale.getString("TXT_SERVER"));
			
			labelLDAPPort = new RalvinixLabel();
			labelLDAPPort.setBounds(30,135,120,16);
			labelLDAPPort.setText(UtilLocale.getString("TXT_PORT"));

			labelLDAPUserName = new RalvinixLabel();
			labelLDAPUserName.setBounds(30,165,120,16);
			labelLDAPUserName.setText(UtilLocale.getString("TXT_USER_NAME"));

			labelLDAPPassword = new RalvinixLabel();
			labelLDAPPassword.setBounds(30,195,120,16);
			labelLDAPPassword.setText(UtilLocale.getString("TXT_PASSWORD"));
			
			labelLDAPPasswordConfirm = new RalvinixLabel();
			labelLDAPPasswordConfirm.setBounds(30,225,150,31);
			// Wrapping the text in html lets the Swing label break it over two lines, which is why
			// these labels are 31 pixels high.
			labelLDAPPasswordConfirm.setText("<html>" + UtilLocale.getString("TXT_PASSWORD_CONFIRMATION") + "</html>");
			
			labelLDAPTimeout = new RalvinixLabel();
			labelLDAPTimeout.setBounds(30,255,150,31);
			labelLDAPTimeout.setText("<html>" + UtilLocale.getString("TXT_SERVER_SEARCH_TIMEOUT") + "</html>");
			
			labelLDAPUnitSecond = new RalvinixLabel();
			labelLDAPUnitSecond.setBounds(265,255,45,16);
			// Placed right of the 60-pixel timeout field, which spans x=195 to 255.
			labelLDAPUnitSecond.setText(UtilLocale.getString("TXT_UNIT_SECOND"));


			// Panel and Fields
			tabLDAP= new RalvinixPanel();
			tabLDAP.setLayout(null);
			tabLDAP.add(labelLDAPSearchBase, null);
			tabLDAP.add(getTextFieldLDAPSearchBase(), null);
			tabLDAP.add(labelLDAPSearchType, null);
			tabLDAP.add(getComboBoxLDAPSearchType(), null);
			tabLDAP.add(labelLDAPDisplayType, null);
			tabLDAP.add(getComboBoxLDAPDisplayType(), null);
			tabLDAP.add(labelLDAPServer, null);
			tabLDAP.add(getTextFieldLDAPServer(), null);
			tabLDAP.add(labelLDAPPort, null);
			tabLDAP.add(getTextFieldLDAPPort(), null);
			tabLDAP.add(labelLDAPUserName, null);
			tabLDAP.add(getTextFieldLDAPUserName(), null);
			tabLDAP.add(labelLDAPPassword, null);
			tabLDAP.add(getPasswordFieldLDAPPassword(), null);
			tabLDAP.add(labelLDAPPasswordConfirm, null);
			tabLDAP.add(getPasswordFieldLDAPPasswordConfirm(), null);
			tabLDAP.add(labelLDAPTimeout, null);
			tabLDAP.add(getTextFieldLDAPTimeout(), null);
			tabLDAP.add(labelLDAPUnitSecond, null);
			
			// Register fields in utilErrorComp
			if(guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				// LDAP fields are registered under LDAPNewType keys. The search type and display
				// type combos are not registered, so they cannot be marked.
				utilErrorComp.putWithTab(OmiMessage.LDAPNewType.searchBase.toString(), labelLDAPSearchBase, textFieldLDAPSearchBase, TAB_LDAP);
				utilErrorComp.putWithTab(OmiMessage.LDAPNewType.server.toString(),     labelLDAPServer,     textFieldLDAPServer,     TAB_LDAP);				
				utilErrorComp.putWithTab(OmiMessage.LDAPNewType.port.toString(),       labelLDAPPort,       textFieldLDAPPort,       TAB_LDAP);
				utilErrorComp.putWithTab(OmiMessage.LDAPNewType.username.toString(),   labelLDAPUserName,   textFieldLDAPUserName,   TAB_LDAP);
				utilErrorComp.putWithTab(OmiMessage.LDAPNewType.password.toString(),   labelLDAPPassword,   passwordFieldLDAPPassword, TAB_LDAP);				
				// The confirmation field gets its own key but reuses the password label, so
				// getErrorLabelText for "passwordConfirm" returns the password label text.
				utilErrorComp.putWithTab("passwordConfirm",                            labelLDAPPassword,   passwordFieldLDAPPasswordConfirm, TAB_LDAP);
				utilErrorComp.putWithTab(OmiMessage.LDAPNewType.timeout.toString(),    labelLDAPTimeout,    textFieldLDAPTimeout,    TAB_LDAP);
			}
			else {
				UtilSetPanelEditable.setDisabled(tabLDAP);
			}
		}
		return tabLDAP;
	}


    private GuiUtilTextField getTextFieldLDAPSearchBase() {
        if(textFieldLDAPSearchBase == null) {
        	textFieldLDAPSearchBase = new GuiUtilTextField(utilChangeHandler);
        	textFieldLDAPSearchBase.setBounds(195, 15, 400, 18);
        }
        return textFieldLDAPSearchBase;
    }


    private UtilRalvinixComboBox getComboBoxLDAPSearchType() {
    	if(comboBoxLDAPSearchType == null) {
    		comboBoxLDAPSearchType = new UtilRalvinixComboBox(utilChangeHandler);
    		// Index 0 is surname and index 1 is given name; the load and save code map
    		// SearchNewType SN and GN to exactly these indices, so the item order must not change.
    		comboBoxLDAPSearchType.setBounds(195, 45, 170, 20);
    		// Fill in content
    		comboBoxLDAPSearchType.addItem(UtilLocale.getString("TXT_SURNAME"));
    		comboBoxLDAPSearchType.addItem(UtilLocale.getString("TXT_GIVEN_NAME"));
    		
    		// The listener is switched on only after both items are added.
    		comboBoxLDAPSearchType.activateActionListener();
    	}
    	
		return comboBoxLDAPSearchType;
	}
	

	private UtilRalvinixComboBox getComboBoxLDAPDisplayType() {
    	if(comboBoxLDAPDisplayType == null) {
    		comboBoxLDAPDisplayType = new UtilRalvinixComboBox(utilChangeHandler);
    		comboBoxLDAPDisplayType.setBounds(195, 75, 170, 20);
    		// Fill in content
    		comboBoxLDAPDisplayType.addItem(UtilLocale.getString("TXT_SURNAME_GIVEN_NAME"));
    		// In the load and save code, index 0 pairs with DisplayNewType.SN_GN and index 1 with
    		// CN.
    		comboBoxLDAPDisplayType.addItem(UtilLocale.getString("TXT_GIVEN_NAME_AND_SURNAME"));
    		
    		comboBoxLDAPDisplayType.activateActionListener();
    	}
		
    	return comboBoxLDAPDisplayType;
	}


	private GuiUtilTextField getTextFieldLDAPServer() {
        if(textFieldLDAPServer == null) {
        	textFieldLDAPServer = new GuiUtilTextField(utilChangeHandler);
        	textFieldLDAPServer.setBounds(195, 105, 230, 18);
        }
        return textFieldLDAPServer;
    }


    private GuiUtilTextField getTextFieldLDAPPort() {
        if(textFieldLDAPPort == null) {
        	textFieldLDAPPort = new GuiUtilTextField(utilChangeHandler);
        	textFieldLDAPPort.setBounds(195, 135, 60, 18);
        }
        return textFieldLDAPPort;
    }


    private GuiUtilTextField getTextFieldLDAPUserName() {
        if(textFieldLDAPUserName == null) {
        	textFieldLDAPUserName = new GuiUtilTextField(utilChangeHandler);
        	textFieldLDAPUserName.setBounds(195, 165, 400, 18);
        }
        return textFieldLDAPUserName;
    }


    private UtilRalvinixPasswordField getPasswordFieldLDAPPassword() {
    	if(passwordFieldLDAPPassword == null) {
    		passwordFieldLDAPPassword = new UtilRalvinixPasswordField(utilChangeHandler);
    		passwordFieldLDAPPassword.setBounds(195, 195, 230, 18);
    	}
    	
    	return passwordFieldLDAPPassword;
    }


    private UtilRalvinixPasswordField getPasswordFieldLDAPPasswordConfirm() {
    	if(passwordFieldLDAPPasswordConfirm == null) {
    		passwordFieldLDAPPasswordConfirm = new UtilRalvinixPasswordField(utilChangeHandler);
    		passwordFieldLDAPPasswordConfirm.setBounds(195, 225, 230, 18);
    	}
    	
    	return passwordFieldLDAPPasswordConfirm;
    }


    private GuiUtilTextField getTextFieldLDAPTimeout() {
        if(textFieldLDAPTimeout == null) {
        	textFieldLDAPTimeout = new GuiUtilTextField(utilChangeHandler);
        	textFieldLDAPTimeout.setBounds(195, 255, 60, 18);
        }
        return textFieldLDAPTimeout;
    }


	/**
	 * This method initializes tabXML
	 * 	
	 * @return RalvinixPanel
	 */
	private RalvinixPanel getTabXML() {
		if(tabXML == null) {
			// Labels
			labelXMLProtocol = new RalvinixLabel();
			labelXMLProtocol.setBounds(30,15,120,16);
			labelXMLProtocol.setText(UtilLocale.getString("TXT_PROTOCOL"));
			
			labelXMLServer = new RalvinixLabel();
			labelXMLServer.setBounds(30,45,120,16);
			labelXMLServer.setText(UtilLocale.getString("TXT_SERVER"));
			
			labelXMLUserName = new RalvinixLabel();
			labelXMLUserName.setBounds(30,75,120,16);
			labelXMLUserName.setText(UtilLocale.getString("TXT_USER_NAME"));

			labelXMLPassword = new RalvinixLabel();
			labelXMLPassword.setBounds(30,105,120,16);
			labelXMLPassword.setText(UtilLocale.getString("TXT_PASSWORD"));

			labelXMLPasswordConfirm = new RalvinixLabel();
			labelXMLPasswordConfirm.setBounds(30,135,120,32);
			labelXMLPasswordConfirm.setText("<html>" + UtilLocale.getString("TXT_PASSWORD_CONFIRMATION") + "</html>");

			labelXMLPath = new RalvinixLabel();
			labelXMLPath.setBounds(30,165,120,32);
			labelXMLPath.setText("<html>" + UtilLocale.getString("TXT_PATH_AND_PARAMETERS") + "</html>");
			

			// Panel and Fields
			tabXML= new RalvinixPanel();
			tabXML.setLayout(null);
			tabXML.add(labelXMLProtocol, null);
			tabXML.add(getComboBoxXMLProtocol(), null);
			tabXML.add(labelXMLServer, null);
			tabXML.add(getTextFieldXMLServer(), null);
			tabXML.add(labelXMLUserName, null);
			tabXML.add(getTextFieldXMLUserName(), null);
			tabXML.add(labelXMLPassword, null);
			tabXML.add(getPasswordFieldXMLPassword(), null);
			tabXML.add(labelXMLPasswordConfirm, null);
			tabXML.add(getPasswordFieldXMLPasswordConfirm(), null);
			tabXML.add(labelXMLPath, null);
			tabXML.add(getTextFieldXMLPath(), null);
			
			// Register fields in utilErrorComp
			if(guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				// XML fields are registered under URLType keys. The confirmation field uses its
				// own key "passwordConfirmXML" and its own label; the protocol combo is not
				// registered.
				utilErrorComp.putWithTab(OmiMessage.URLType.host.toString(),     labelXMLServer,   textFieldXMLServer,   TAB_XML);
				utilErrorComp.putWithTab(OmiMessage.URLType.username.toString(), labelXMLUserName, textFieldXMLUserName, TAB_XML);
				utilErrorComp.putWithTab(OmiMessage.URLType.password.toString(), labelXMLPassword, passwordFieldXMLPassword, TAB_XML);				
				utilErrorComp.putWithTab("passwordConfirmXML",                   labelXMLPasswordConfirm, passwordFieldXMLPasswordConfirm, TAB_XML);
				utilErrorComp.putWithTab(OmiMessage.URLType.path.toString(),     labelXMLPath,     textFieldXMLPath,     TAB_XML);
			}
			else {
				UtilSetPanelEditable.setDisabled(tabXML);
			}
		}
		return tabXML;
	}

	
    private UtilRalvinixComboBox getComboBoxXMLProtocol() {
    	if(comboBoxXMLProtocol == null) {
    		comboBoxXMLProtocol = new UtilRalvinixComboBox(utilChangeHandler);
    		// XML fields start at x=170, unlike the 195 used on the other tabs.
    		comboBoxXMLProtocol.setBounds(170, 15, 90, 20);
	
    		// Fill in content
			if(OmiMessage.ProtType.HTTP.isValid())
			{
				// Only protocols whose isValid() returns true are offered, HTTP before HTTPS;
				// saving casts the selected item back to ProtType.
				comboBoxXMLProtocol.addItem(OmiMessage.ProtType.HTTP);
			}
			if(OmiMessage.ProtType.HTTPS.isValid())
			{
				comboBoxXMLProtocol.addItem(OmiMessage.ProtType.HTTPS);
			}

			comboBoxXMLProtocol.activateActionListener();
    	}
    	
		return comboBoxXMLProtocol;
    }
    

    private GuiUtilTextField getTextFieldXMLServer() {
        if(textFieldXMLServer == null) {
        	textFieldXMLServer = new GuiUtilTextField(utilChangeHandler);
        	textFieldXMLServer.setBounds(170, 45, 400, 18);
        }
        return textFieldXMLServer;
    }


    private GuiUtilTextField getTextFieldXMLUserName() {
        if(textFieldXMLUserName == null) {
        	textFieldXMLUserName = new GuiUtilTextField(utilChangeHandler);
        	textFieldXMLUserName.setBounds(170, 75, 240, 18);
			
        }
        return textFieldXMLUserName;
    }


    private UtilRalvinixPasswordField getPasswordFieldXMLPassword() {
    	if(passwordFieldXMLPassword == null) {
    		passwordFieldXMLPassword = new UtilRalvinixPasswordField(utilChangeHandler);
    		passwordFieldXMLPassword.setBounds(170, 105, 240, 18);
    	}
    	return passwordFieldXMLPassword;
    }


    private UtilRalvinixPasswordField getPasswordFieldXMLPasswordConfirm() {
    	if(passwordFieldXMLPasswordConfirm == null) {
    		passwordFieldXMLPasswordConfirm = new UtilRalvinixPasswordField(utilChangeHandler);
    		passwordFieldXMLPasswordConfirm.setBounds(170, 135, 240, 18);
    	}
    	return passwordFieldXMLPasswordConfirm;
    }
    

    private GuiUtilTextField getTextFieldXMLPath() {
        if(textFieldXMLPath == null) {
        	textFieldXMLPath = new GuiUtilTextField(utilChangeHandler);
        	textFieldXMLPath.setBounds(170, 165, 400, 18);
        }
        return textFieldXMLPath;
    }


    private RalvinixPanel getPanelButtonBar() {
    	if(panelButtonBar == null) {	
    		panelButtonBar = new RalvinixPanel();
    		panelButtonBar.setLayout(null);
    		panelButtonBar.setPreferredSize(UtilParams.CorpDirDetailPanel.dimensionButtonBar);
    		panelButtonBar.setMaximumSize(UtilParams.CorpDirDetailPanel.dimensionButtonBar);
    		panelButtonBar.setAlignmentX(Component.LEFT_ALIGNMENT);
    		
    		if(guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
    			// View-only mode shows Cancel alone.
    			panelButtonBar.add(getButtonOK(), null);
    		}
			panelButtonBar.add(getButtonCancel(), null);	
    	} 
    	
		return panelButtonBar;
	}

	
	/**
	 * This method initializes buttonOK	
	 * 	
	 * @return RalvinixButton
	 */
	private RalvinixButton getButtonOK() {
		if(buttonOK == null) {
			buttonOK = new RalvinixButton();
			buttonOK.setBounds(70,15,90,25);
			buttonOK.setText(UtilLocale.getString("TXT_OK"));
			// Starts disabled; it is handed to the change handler in initialize(). It sits at
			// x=70, left of Cancel at x=230.
			buttonOK.setEnabled(false);
			buttonOK.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The change handler is switched off and earlier error marks are cleared
					// before the main panel saves, so any marks set afterwards belong only to this
					// save attempt.
					utilChangeHandler.deactivate();
					
					// clear all marked comps
					UtilErrorHandling.clearComponents();
				
					// actionMode was set by the last setCorpDirRecordDetailData call: CHANGE for a
					// loaded record, create otherwise.
					if(actionMode == ActionModeEnum.CHANGE) {
						corpDirMainPanel.changeCorpDirRecord();
					}
					else {
						corpDirMainPanel.createCorpDirRecord();
					}
				}
			});
		}
		return buttonOK;
	}
	
	
	/**
	 * This method initializes buttonCancel	
	 * 	
	 * @return RalvinixButton
	 */
	private RalvinixButton getButtonCancel() {
		if(buttonCancel == null) {
			buttonCancel = new RalvinixButton();
			if(guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				// With OK present, Cancel moves right to x=230; alone it sits at x=150.
				buttonCancel.setBounds(230,15,90,25);
			}
			else {
				buttonCancel.setBounds(150,15,90,25);
			}
			buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
			buttonCancel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The handler exists only in CONFIG mode, so it is touched only there.
					if(guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
						utilChangeHandler.deactivate();
					}
				
					// Closing the detail view is left to the main panel.
					corpDirMainPanel.removeCorpDirDetailPanel();
				}
			});
		}
		return buttonCancel;
	}

	
	/**
	 * Set the user data to the textfields, checkboxes etc.
	 * 
	 * @param corpDirRecord
	 */
	public void setCorpDirRecordDetailData(CorpDirDataHandler.CorpDirRecord corpDirRecord) {
		
		// The order combo's listener stays off for the whole load and is switched back on at the
		// very end, so rebuilding and selecting its items does not count as a user edit.
		comboBoxOrder.deactivateActionListener();
		
		if(corpDirRecord != null) {
			int relatedId = corpDirRecord.relatedId;
			CorpDirDataHandler.CorpDirTypeType typeType = corpDirRecord.type;
			
			selectedCorpDirRecord = corpDirRecord.id;
			// Existing entries get the plain entry header, replacing the new-entry text a previous
			// load may have set.
			labelCorpDirRecord.setText(UtilLocale.getString("TXT_DIRECTORY_ENTRY")); // Head
			tabbedPanelCorpDirDetail.setFirstTab();
			
			if(typeType == CorpDirDataHandler.CorpDirTypeType.LDAP) {
				tabbedPanelCorpDirDetail.setEnabledAt(TAB_LDAP, true);
				tabbedPanelCorpDirDetail.setEnabledAt(TAB_XML, false);
			} else {
				tabbedPanelCorpDirDetail.setEnabledAt(TAB_LDAP, false);
				tabbedPanelCorpDirDetail.setEnabledAt(TAB_XML, true);
			}
			
			// combobox type
			actionListenerTypeActive = false;
			// An existing entry's type is fixed. The combo is set while the listener guard is off
			// and then disabled, and the guard stays false until a later load of a new entry.
			comboBoxType.setSelectedItem(typeType);
			comboBoxType.setEnabled(false);
			
			
			// combobox order
			rebuiltComboBoxOrder(corpDirDataHandler.getNumberOfCorpDirEntries());
			
			// Existing entries choose among the current number of positions; for example, 4
			// entries give "1".."4".
			if(typeType == CorpDirDataHandler.CorpDirTypeType.LDAP) {
				// relatedId links the entry to its LDAP record; if the lookup returns null, none
				// of the fields below are set.
				LDAPDataHandler.LDAPRecord ldapRec = corpDirDataHandler.getLDAPRecordByLDAPId(relatedId);
				
				if(ldapRec != null) {
					// create a copy of the ldap record
					ldapRecord = ldapRec.clone();
					
					// The clone held in ldapRecord is what getCorpDirRecordDetailData later fills
					// and returns for this entry.
					checkBoxActive.setSelected(ldapRecord.active);
					comboBoxOrder.setSelectedItem(Integer.toString(ldapRecord.order));
					textFieldName.setText(ldapRecord.name);
					
					// LDAP
					textFieldLDAPSearchBase.setText(ldapRecord.searchBase);
					comboBoxLDAPSearchType.deactivateActionListener();
					// Any search type other than SN selects index 1, given name.
					if(ldapRecord.searchType == OmiMessage.SearchNewType.SN) {
						comboBoxLDAPSearchType.setSelectedIndex(0);
					} 
					else {
						comboBoxLDAPSearchType.setSelectedIndex(1);
					}
					comboBoxLDAPSearchType.activateActionListener();
					comboBoxLDAPDisplayType.deactivateActionListener();
					// Any display type other than SN_GN selects index 1, which saving maps to CN.
					if(ldapRecord.displayType == OmiMessage.DisplayNewType.SN_GN) {
						comboBoxLDAPDisplayType.setSelectedIndex(0);
					} 
					else {
						comboBoxLDAPDisplayType.setSelectedIndex(1);
					}
					comboBoxLDAPDisplayType.activateActionListener();
					textFieldLDAPServer.setText(ldapRecord.server);
					textFieldLDAPPort.setText(String.valueOf(ldapRecord.port));
					textFieldLDAPUserName.setText(ldapRecord.username);
					
					// A null or empty stored password leaves both fields empty. Otherwise both
					// show dummyPassword, so they match and the confirmation check passes when
					// left alone.
					if(ldapRecord.password != null && ldapRecord.password.length() > 0) {
						// exists a password
						passwordFieldLDAPPassword.setText(dummyPassword);
						passwordFieldLDAPPasswordConfirm.setText(dummyPassword);
					} 
					else {
						// there is no password
						passwordFieldLDAPPassword.setText("");
						passwordFieldLDAPPasswordConfirm.setText("");
					}
						
					// Port and timeout are shown as decimal text; saving parses them back with
					// Integer.parseInt.
					textFieldLDAPTimeout.setText(String.valueOf(ldapRecord.timeout));	
				}
			}
			else { // XML
				// Same lookup for XML entries, again leaving the fields untouched when it returns
				// null.
				XMLApplicationHandler.XMLApplRec xmlRec = corpDirDataHandler.getXMLRecordByXMLId(relatedId);
				
				if(xmlRec != null) {
					// create a copy of the xml record
					xmlApplRec = xmlRec.clone();
					
					checkBoxActive.setSelected(xmlApplRec.enable);
					comboBoxOrder.setSelectedItem(Integer.toString(xmlApplRec.corpDirOrder));
					textFieldName.setText(xmlApplRec.name);
					if(guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
						// Focus goes to the Active checkbox only in CONFIG mode, where it is
						// editable.
						checkBoxActive.requestFocusInWindow();
					}
					
					// XML URL
					comboBoxXMLProtocol.deactivateActionListener();
					// Selects the stored protocol object while the listener is off, so it is not
					// counted as an edit.
					comboBoxXMLProtocol.setSelectedItem(xmlApplRec.url.protocol);
					comboBoxXMLProtocol.activateActionListener();
					textFieldXMLServer.setText(xmlApplRec.url.host);
					textFieldXMLUserName.setText(xmlApplRec.url.username);
					textFieldXMLPath.setText(xmlApplRec.url.path);
					
					String password = xmlApplRec.url.password;
					
					// Same rule as for LDAP: a stored password shows dummyPassword in both fields,
					// and no password leaves them empty.
					if(password != null && password.length() > 0) {
						// exists a password
						passwordFieldXMLPassword.setText(dummyPassword);
						passwordFieldXMLPasswordConfirm.setText(dummyPassword);
					} 
					else {
						// there is no password
						passwordFieldXMLPassword.setText("");
						passwordFieldXMLPasswordConfirm.setText("");
					}
				}
			}

			// OK will now call changeCorpDirRecord.
			actionMode = ActionModeEnum.CHANGE;
		}
		// no record given: prepare the panel for a new entry
		else {
			// Clearing both edit records makes getCorpDirRecordDetailData build fresh ones for the
			// new entry.
			selectedCorpDirRecord = -1;
			ldapRecord = null;
			xmlApplRec = null;
			
			tabbedPanelCorpDirDetail.setFirstTab();
			// New entries start as LDAP, so only the LDAP tab is enabled.
			tabbedPanelCorpDirDetail.setEnabledAt(TAB_LDAP, true); // Type: LDAP
			tabbedPanelCorpDirDetail.setEnabledAt(TAB_XML, false);
			
			// combobox type
			actionListenerTypeActive = false;
			// The guard is off while LDAP is selected in code and on again afterwards, and the
			// combo is enabled so the user can switch to XML.
			comboBoxType.setSelectedItem(CorpDirDataHandler.CorpDirTypeType.LDAP);
			comboBoxType.setEnabled(true);
			actionListenerTypeActive = true;
			
			// empty all fields
			labelCorpDirRecord.setText(UtilLocale.getString("TXT_NEW_DIRECTORY_ENTRY")); // Head
			checkBoxActive.setSelected(false);
			// One extra position is offered for the new entry; for example, 4 existing entries
			// give "1".."5", with "1" preselected.
			rebuiltComboBoxOrder(corpDirDataHandler.getNumberOfCorpDirEntries() + 1);
			comboBoxOrder.setSelectedItem("1");
			textFieldName.setText("");
			
			// LDAP
			textFieldLDAPSearchBase.setText("");
			comboBoxLDAPSearchType.deactivateActionListener();
			comboBoxLDAPSearchType.setSelectedIndex(0);
			comboBoxLDAPSearchType.activateActionListener();
			comboBoxLDAPDisplayType.deactivateActionListener();
			comboBoxLDAPDisplayType.setSelectedIndex(0);
			comboBoxLDAPDisplayType.activateActionListener();
			textFieldLDAPServer.setText("");
			// 389 is the standard LDAP port, and the timeout default of 10 is in seconds, matching
			// the unit label on the tab.
			textFieldLDAPPort.setText("389");
			textFieldLDAPUserName.setText("");
			passwordFieldLDAPPassword.setText("");
			passwordFieldLDAPPasswordConfirm.setText("");
			textFieldLDAPTimeout.setText("10");
			
			// XML
			xmlApplRec = null;
			// The first offered protocol is preselected.
			comboBoxXMLProtocol.setSelectedIndex(0);
			textFieldXMLServer.setText("");
			textFieldXMLUserName.setText("");
			passwordFieldXMLPassword.setText("");
			passwordFieldXMLPasswordConfirm.setText("");
			textFieldXMLPath.setText("");
			
			checkBoxActive.requestFocusInWindow();

			// OK will now call createCorpDirRecord.
			actionMode = ActionModeEnum.CREATE;
		}

		if(guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			// In CONFIG mode the change handler is bound to this panel's root pane. getRootPane()
			// returns null unless the panel is inside a window, so loading needs a displayed
			// panel.
			utilChangeHandler.initRootPane(getRootPane());
		}
		else {
			getButtonCancel().requestFocusInWindow();
		}
		
		// Cancel becomes the root pane's default button, so Enter triggers Cancel in both modes.
		getRootPane().setDefaultButton(getButtonCancel());
		
		// Ends the silent load started at the top of this method.
		comboBoxOrder.activateActionListener();
	}

	
	/**
	 * Returns the user input data to save
	 * 
	 * @return the LDAP or XML record, or null if the input is invalid
	 */
	public Object getCorpDirRecordDetailData() {		
		if((CorpDirDataHandler.CorpDirTypeType)comboBoxType.getSelectedItem() == CorpDirDataHandler.CorpDirTypeType.LDAP) {
			if(ldapRecord == null) {
				ldapRecord = new LDAPDataHandler.LDAPRecord();
			}
			
			ldapRecord.active = checkBoxActive.isSelected();
			// The order item is a string such as "3", turned back into the integer 3.
			ldapRecord.order  = new Integer(comboBoxOrder.getSelectedItem().toString());
			ldapRecord.name   = textFieldName.getText();
			ldapRecord.searchBase = textFieldLDAPSearchBase.getText();
			
			// Index 0 gives SN and any other index GN; the display type below maps index 0 to
			// SN_GN and anything else to CN.
			if(comboBoxLDAPSearchType.getSelectedIndex() == 0) {
				ldapRecord.searchType = OmiMessage.SearchNewType.SN;
			} else {
				ldapRecord.searchType = OmiMessage.SearchNewType.GN;
			}
			if(comboBoxLDAPDisplayType.getSelectedIndex() == 0) {
				ldapRecord.displayType = OmiMessage.DisplayNewType.SN_GN;
			} else {
				ldapRecord.displayType = OmiMessage.DisplayNewType.CN;
			}
			ldapRecord.server = textFieldLDAPServer.getText();
			// Empty port text is reported as a missing parameter. Non-numeric text such as "38a"
			// makes parseInt throw and is reported as an invalid format. Both cases mark the port
			// field and return null.
			if(textFieldLDAPPort.getText().length() > 0)
			{
				try
				{
					ldapRecord.port = Integer.parseInt(textFieldLDAPPort.getText());
				}
				catch(NumberFormatException er) 
				{
					GuiInfoConsole.showError(UtilLocale.getString("TXT_INPUT_FORMAT_INVALID"));
					markErrorComponent(OmiMessage.LDAPNewType.port.toString());
					return null;
				}

			}
			else
			{
				GuiInfoConsole.showError(String.format(UtilLocale.getString("TXT_PARAMETER_*_MISSING"),
						                 UtilLocale.getString("TXT_PORT")));
				markErrorComponent(OmiMessage.LDAPNewType.port.toString());
				return null;
			}
			ldapRecord.username = textFieldLDAPUserName.getText();
			
			String password = new String(passwordFieldLDAPPassword.getPassword());
			
			// Both fields must match exactly; an untouched pair of dummyPassword values passes.
			if(!password.equals(new String(passwordFieldLDAPPasswordConfirm.getPassword()))) {
				GuiInfoConsole.showError(UtilLocale.getString("TXT_PASSWORD_CONFIRMATION_FAILED"));
				markErrorComponent("passwordConfirm");
				return null;
			}
			
			// dummyPassword means the shown password was left as loaded, so the record gets null
			// instead of that text. Any other value, including an empty string, is stored as
			// entered.
			if(password.equals(dummyPassword)) {
				ldapRecord.password = null;
			} else {
				ldapRecord.password = password;
			}
			
			// Same checks as for the port: empty timeout text is missing, non-numeric text is an
			// invalid format.
			if(textFieldLDAPTimeout.getText().length() > 0)
			{
				try
				{
					
					ldapRecord.timeout = Integer.parseInt(textFieldLDAPTimeout.getText());
				}
				catch(NumberFormatException er) 
				{
					GuiInfoConsole.showError(UtilLocale.getString("TXT_INPUT_FORMAT_INVALID"));
					markErrorComponent(OmiMessage.LDAPNewType.timeout.toString());
					return null;
				}

			}
			else
			{
				GuiInfoConsole.showError(String.format(UtilLocale.getString("TXT_PARAMETER_*_MISSING"),
                        UtilLocale.getString("TXT_SERVER_SEARCH_TIMEOUT")));
				markErrorComponent(OmiMessage.LDAPNewType.timeout.toString());
				return null;
			}
			
			
			return ldapRecord;
		} 	
		else { // type == xml
			if(xmlApplRec == null) {
				xmlApplRec = new XMLApplicationHandler.XMLApplRec();
				
				// set the type to corpdir
				xmlApplRec.type = OmiMessage.XMLApplicationTypeType.CorpDir;
				// A new XML record gets the CorpDir application type and a fresh URL object here,
				// because the fields below write into url.
				xmlApplRec.url = new CommonDataHandler.UrlClass();
			}
			
			xmlApplRec.enable = checkBoxActive.isSelected();
			xmlApplRec.corpDirOrder = new Integer(comboBoxOrder.getSelectedItem().toString());
			xmlApplRec.name = textFieldName.getText();
			// The cast matches the ProtType items added in getComboBoxXMLProtocol.
			xmlApplRec.url.protocol = (OmiMessage.ProtType) comboBoxXMLProtocol.getSelectedItem();
			xmlApplRec.url.host = textFieldXMLServer.getText();
			xmlApplRec.url.username = textFieldXMLUserName.getText();
			xmlApplRec.url.path = textFieldXMLPath.getText();
			
			String password = new String(passwordFieldXMLPassword.getPassword());		
			
			if(!password.equals(new String(passwordFieldXMLPasswordConfirm.getPassword()))) {
				GuiInfoConsole.showError(UtilLocale.getString("TXT_PASSWORD_CONFIRMATION_FAILED"));
				markErrorComponent("passwordConfirmXML");
				return null;
			}
			
			// passwordChanged is false with a null password when the dummy text is still there,
			// and true with the typed text, possibly empty, otherwise.
			if(password.equals(dummyPassword)) {
				xmlApplRec.url.password = null;
				xmlApplRec.url.passwordChanged = false;
			} else {
				xmlApplRec.url.password = password;
				xmlApplRec.url.passwordChanged = true;
			}
			
			return xmlApplRec;
		}
	}
	
	
	/**
	 * Selects the tab of the field registered under the given name and marks the field as erroneous.
	 * 
	 * @param fieldName
	 */
	public void markErrorComponent(String fieldName) {
		// Fields are looked up by the key they were registered with; when getField yields null,
		// the call does nothing. Fields are registered only in CONFIG mode.
		JComponent comp = utilErrorComp.getField(fieldName);
		
		if(comp != null) {
			// The tab stored at registration is selected first so the marked field is visible.
			tabbedPanelCorpDirDetail.setSelectedIndex(utilErrorComp.getTab(fieldName));
			UtilErrorHandling.markComponent(comp);
		}
	}


	/**
	 * Returns the label text for a field name defined in utilErrorComp (UtilErrorComp).
	 * 
	 * @param fieldName
	 * @return label text, or null if fieldName is null
	 */
	public String getErrorLabelText(String fieldName) {
		// A null name returns null without asking utilErrorComp.
		if(fieldName == null)
			return null;
			
		// Keys are the strings passed to putWithTab in the tab getters.
		return utilErrorComp.getLabelText(fieldName);
	}

	
	/**
	 * Switches back to the General tab.
	 */
	public void setDefaultTab() {
		tabbedPanelCorpDirDetail.setFirstTab();
	}

	
	/**
	 * Returns the current selected corp directory record (= corp entry)
	 * 
	 * @return id, if no record is selected returns -1
	 */
	public int getSelectedCorpDirRecord()
	{
		// Updated on each load: the loaded record's id, or -1 after loading a new entry.
		return selectedCorpDirRecord;
	}
	
	
	/**
	 * Initializes the object pointer to SysFeatCorpDirMainPanel
	 * 
	 * @param corpDirMainPanel
	 */
	public void initCorpDirMainPanelObject(SysFeatCorpDirMainPanel corpDirMainPanel) {	
		// Once a main panel is set, later calls are ignored; a null argument leaves the field open
		// for a later call.
		if(this.corpDirMainPanel == null) {
			this.corpDirMainPanel = corpDirMainPanel;		
		}
	}
}
