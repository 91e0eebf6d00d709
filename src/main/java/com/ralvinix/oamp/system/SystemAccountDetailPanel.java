package com.ralvinix.oamp.system;

import com.ralvinix.oamp.gui.GuiInfoConsole;
import com.ralvinix.oamp.gui.GuiMain.GuiNavPanelTypeEnum;
import com.ralvinix.oamp.guiutil.GuiUtilButton;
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
import com.ralvinix.omilib.AccountDataHandler.Account;
import com.ralvinix.omilib.OmiManagement;
import com.ralvinix.omilib.OmiMessage.AccountType;
import com.ralvinix.omilib.OmiMessage.OpenRespAttribType;
import com.ralvinix.omilib.OmiMessage.PasswordAgingType;
import com.ralvinix.omilib.OmiMessage.PermissionType;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;

/**
 * The SystemAccountDetailPanel shows the details of a user account.
 * 
 */
public class SystemAccountDetailPanel extends RalvinixPanel {

	private static final long serialVersionUID = 1L;
	
	// text field positions and sizes
	private static final int xPosLabel = 30;
	private static final int xSizeLabel = 170;
	private static final int ySizeLabel = 32;
	/**
	 * 30 + 170 + 10 = 210, so inputs start 10 pixels right of the labels.
	 */
	private static final int xPosTextField = xPosLabel + xSizeLabel + 10;
	private static final int xSizeTextField = 240;
	private static final int ySizeTextField = 18;

	/**
	 * OMI Management object to access management commands, search object etc.
	 */
	private OmiManagement omiManagement = null;

	/**
	 * Type of the current Gui panel
	 * @see GuiNavPanelTypeEnum
	 */
	private GuiNavPanelTypeEnum guiNavPanelType = null;
    
	/**
	 * The parent (main) panel of the user account functions
	 */
	private SystemAccountMainPanel accountMainPanel = null;
	
	/**
	 * The current selected account
	 */
	private Account account = null;

	/**
	 * The change handler to detect changed components.
	 * The variable "utilChangeHandler" is used for all components except the checkboxes
	 * @see GuiUtilChangeHandler#GuiUtilChangeHandler(RalvinixButton, RalvinixButton, boolean)
	 */
	private GuiUtilChangeHandler utilChangeHandler = null;
	
	/**
	 * The change handler to detect changes of the permissions checkboxes.
	 * @see PermCheckBoxChgHnd
	 * @see GuiUtilChangeHandler#GuiUtilChangeHandler(RalvinixButton, RalvinixButton, boolean)
	 */
	private PermCheckBoxChgHnd permCheckBoxesChangeHandler = null;

	/**
	 * The change handler to detect changes of the active checkbox.
	 * @see ActiveCheckBoxChgHnd
	 * @see GuiUtilChangeHandler#GuiUtilChangeHandler(RalvinixButton, RalvinixButton, boolean)
	 */
	private ActiveCheckBoxChgHnd activeCheckBoxChangeHandler = null;
	
	/**
	 * The object to handle and remember the components, their tab pane location
	 * and the error label texts, see the methods
	 * - markErrorComponent
	 * - getErrorLabelText
	 * @see UtilErrorComp
	 */
	private UtilErrorComp utilErrorComp = null;
	
	
	/**
	 * The selected account number.
	 */
	private int selectedAccount = -1;
	
	/**
	 * The "dummy password" is used for the password input fields. It indicates
	 * if the password for the account is already defined (i.e. the dummy password appears)
	 * or not (i.e. the input fields are empty)
	 */
	private String dummyPassword = "1234567";


	private RalvinixPanel panelButtonBar = null;
	private RalvinixPanel panelAccountDetail = null;
	private RalvinixTabbedPane tabbedPaneAccountDetail = null;
	private RalvinixHeaderBar headerBarAccount = null;
	private RalvinixLabel labelAccount = null;

	private RalvinixButton buttonOK = null;
	private RalvinixButton buttonCancel = null;


	// Tab 1 "General"
	private RalvinixPanel tabGeneral = null;
	private RalvinixLabel labelActive = null;
	private GuiUtilCheckBox checkBoxActive = null;
	private RalvinixLabel labelUserName = null;
	private GuiUtilTextField textFieldUserName = null;
	private RalvinixLabel labelPassword = null;
	private UtilRalvinixPasswordField passwordFieldPassword = null;
	private RalvinixLabel labelPasswordConfirm = null;
	private UtilRalvinixPasswordField passwordFieldPasswordConfirm = null;
	private RalvinixLabel labelPasswordOld = null;
	private UtilRalvinixPasswordField passwordFieldPasswordOld = null;
	private RalvinixLabel labelAging = null;
	private UtilRalvinixComboBox comboBoxAging = null;

	// Tab 2 "Permissions"
	private RalvinixPanel tabPermissions = null;
	private RalvinixLabel[] labelPermArray = null;
	private GuiUtilCheckBox[] checkBoxPermArray = null;
	private boolean[] currPermCheckBoxValues = null;        //Last known state of the permission checkboxes,
	                                                        //used to find the changed checkbox
	                                                        //and to decide which permission checkbox
	                                                        //is the only selected one and must be locked
	private int cntPermissions;

	private boolean haveVideo = false;


	/**
	 * Matches the position of the General tab, which is added first in getTabbedPaneAccountDetail.
	 */
	private static final int TAB_GENERAL = 0;



	/**
	 * an enumeration type to distinguish the action modes:
	 * CREATE - active if user account is not existing and will be created
	 * CHANGE - active if an existing user account will be changed
	 */
	private ActionModeEnum actionMode;

	private enum ActionModeEnum {
		CREATE, CHANGE
	}

	public SystemAccountDetailPanel(OmiManagement omiManagement, GuiNavPanelTypeEnum guiNavPanelType) {
		super();
		this.omiManagement = omiManagement;
		// Read once here to size the permission arrays. The dependency methods query the attribute
		// again instead of using this field.
		haveVideo = this.omiManagement.getOmmAttribBool(OpenRespAttribType.haveVideo);
		this.guiNavPanelType = guiNavPanelType;

		initialize();
	}

	/**
	 * The layout is as follows:
	 *
	 * The main panel consists of two panels
	 * - a header bar
	 * - detail panel
	 *
	 * A standard border layout is used for this two panels
	 *
	 *
	 * The detail panel consists of 2 panels:
	 * - the tabbed pane with the tabs "general" and "permissions"
	 *
	 * - the button panel
	 *
	 * A simple vertical layout is used for this 2 panels
	 *
	 * - the tabs have a null layout, each component is positioned
	 * by its setBounds() methods
	 */
	private void initialize() {
		this.setPreferredSize(UtilParams.XMLApplicationDetailPanel.dimensionPanel);

	    this.setLayout(new BorderLayout());
		this.setBorder(
	    		BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderDetailPanel) );

		// Must be created before getTabGeneral registers the error fields in it.
		utilErrorComp = new UtilErrorComp();

		// The change handlers must exist before the components are built in the calls below,
		// because each component receives its handler on creation. In monitor mode they stay null
		// and the components get null handlers.
		if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			utilChangeHandler = new GuiUtilChangeHandler(
				getButtonOK(), getButtonCancel(), false);
			permCheckBoxesChangeHandler = new PermCheckBoxChgHnd(
				getButtonOK(), getButtonCancel(), false);
			activeCheckBoxChangeHandler = new ActiveCheckBoxChgHnd(
				getButtonOK(), getButtonCancel(), false);
		}

		this.add(getHeaderBarAccount(), BorderLayout.NORTH);
		this.add(getPanelAccountDetail(), BorderLayout.CENTER);
	}


	/**
	 * @return an initialized RalvinixHeaderBar object
	 */
	private RalvinixHeaderBar getHeaderBarAccount() {
		if (headerBarAccount == null) {
    		labelAccount = new RalvinixLabel();
    		labelAccount.setText(UtilLocale.getString("TXT_USER_ACCOUNT"));
    		labelAccount.setFont(RalvinixCommon.RalvinixFontHeader);

    		headerBarAccount = new RalvinixHeaderBar();
    		headerBarAccount.setPreferredSize(UtilParams.DetailPanel.dimensionHeaderBar);
    		headerBarAccount.add(labelAccount);
		}
		return headerBarAccount;
	}

	/**
	 * @return an initialized RalvinixPanel object
	 */
	private RalvinixPanel getPanelAccountDetail() {
		if (panelAccountDetail == null) {
			panelAccountDetail = new RalvinixPanel();
			panelAccountDetail.setLayout(new BoxLayout(panelAccountDetail, BoxLayout.Y_AXIS));
			panelAccountDetail.add(getTabbedPaneAccountDetail());
			panelAccountDetail.add(getPanelButtonBar());
		}
		return panelAccountDetail;
	}


	/**
	 * @return an initialized RalvinixTabbedPane object
	 */
	private RalvinixTabbedPane getTabbedPaneAccountDetail() {
		if (tabbedPaneAccountDetail == null) {
			tabbedPaneAccountDetail = new RalvinixTabbedPane();
			tabbedPaneAccountDetail.setPreferredSize(UtilParams.AccountDetailPanel.dimensionTabbedPane);
			tabbedPaneAccountDetail.setMaximumSize(UtilParams.AccountDetailPanel.dimensionTabbedPane);
			tabbedPaneAccountDetail.setAlignmentX(Component.LEFT_ALIGNMENT);

			tabbedPaneAccountDetail.addTab(UtilLocale.getString("TXT_GENERAL"), null, getTabGeneral(), null);
			tabbedPaneAccountDetail.addTab(UtilLocale.getString("TXT_PERMISSIONS"), null, getTabPermissions(), null);
		}
		return tabbedPaneAccountDetail;
	}


	/**
	 * @return an initialized RalvinixPanel object
	 */
	private RalvinixPanel getTabGeneral() {
		if (tabGeneral == null) {
			// init RalvinixLabel components of the panel
			labelActive = new RalvinixLabel();
			labelActive.setBounds(xPosLabel, 15, xSizeLabel, ySizeLabel);
			labelActive.setText(UtilLocale.getString("TXT_ACTIVE"));

			labelUserName = new RalvinixLabel();
			labelUserName.setBounds(xPosLabel, 50, xSizeLabel, ySizeLabel);
			labelUserName.setText(UtilLocale.getString("TXT_USER_NAME"));

			labelPasswordOld = new RalvinixLabel();
			labelPasswordOld.setBounds(xPosLabel, 85, xSizeLabel, ySizeLabel);
			labelPasswordOld.setText(UtilLocale.getString("TXT_PASSWORD_OLD"));

			labelPassword = new RalvinixLabel();
			labelPassword.setBounds(xPosLabel, 120, xSizeLabel, ySizeLabel);
			labelPassword.setText(UtilLocale.getString("TXT_PASSWORD"));

			labelPasswordConfirm = new RalvinixLabel();
			labelPasswordConfirm.setBounds(xPosLabel, 155, xSizeLabel, ySizeLabel);
			// use HTML code for the word wrap
			labelPasswordConfirm.setText(
					"<html>" + UtilLocale.getString("TXT_PASSWORD_CONFIRMATION") + "</html>");

			labelAging = new RalvinixLabel();
			labelAging.setBounds(xPosLabel, 190, xSizeLabel, ySizeLabel);
			labelAging.setText(UtilLocale.getString("TXT_PASSWORD_AGING"));


			// init the panel
			tabGeneral = new RalvinixPanel();
			tabGeneral.setLayout(null);

			// add components to the panel
			tabGeneral.add(labelActive, null);
			tabGeneral.add(getCheckBoxActive(), null);
			tabGeneral.add(labelUserName, null);
			tabGeneral.add(getTextFieldUserName(), null);
			tabGeneral.add(labelPasswordOld, null);
			tabGeneral.add(getPasswordFieldPasswordOld(), null);
			tabGeneral.add(labelPassword, null);
			tabGeneral.add(getPasswordFieldPassword(), null);
			tabGeneral.add(labelPasswordConfirm, null);
			tabGeneral.add(getPasswordFieldPasswordConfirm(), null);
			tabGeneral.add(labelAging, null);
			tabGeneral.add(getComboBoxAging(), null);


			if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				utilErrorComp.putWithTab(
						AccountType.username.toString(), labelUserName, textFieldUserName, TAB_GENERAL);
				utilErrorComp.putWithTab(
						AccountType.oldPassword.toString(), labelPasswordOld, passwordFieldPasswordOld, TAB_GENERAL);
				utilErrorComp.putWithTab(
						AccountType.password.toString(), labelPassword, passwordFieldPassword, TAB_GENERAL);
				utilErrorComp.putWithTab(
						"passwordConfirm", labelPasswordConfirm, passwordFieldPasswordConfirm, TAB_GENERAL);
				utilErrorComp.putWithTab(
						AccountType.aging.toString(), labelAging, comboBoxAging, TAB_GENERAL);
			}
			else {   // guiType is Monitor
				UtilSetPanelEditable.setDisabled(tabGeneral);
			}
		}

		return tabGeneral;
	}



	/**
	 * @return an initialized GuiUtilCheckBox object
	 */
	private GuiUtilCheckBox getCheckBoxActive() {
		if (checkBoxActive == null) {
			// Placed 5 pixels left of the input column (x = 205) and at the same height as
			// labelActive.
			checkBoxActive = new GuiUtilCheckBox(activeCheckBoxChangeHandler, xPosTextField-5, 15);
		}
		return checkBoxActive;
	}


	/**
	 * @return an initialized GuiUtilTextField object
	 */
	private GuiUtilTextField getTextFieldUserName() {
		if (textFieldUserName == null) {
			textFieldUserName = new GuiUtilTextField(utilChangeHandler);
			textFieldUserName.setBounds(xPosTextField, 50, xSizeTextField, ySizeTextField);
		}
		return textFieldUserName;
	}


	/**
	 * @return an initialized UtilRalvinixPasswordField object
	 */
	private UtilRalvinixPasswordField getPasswordFieldPasswordOld() {
		if (passwordFieldPasswordOld == null) {
			passwordFieldPasswordOld = new UtilRalvinixPasswordField(utilChangeHandler);
			passwordFieldPasswordOld.setBounds(xPosTextField, 85, xSizeTextField, ySizeTextField);
		}
		return passwordFieldPasswordOld;
	}


	/**
	 * @return an initialized UtilRalvinixPasswordField object
	 */
	private UtilRalvinixPasswordField getPasswordFieldPassword() {
		if (passwordFieldPassword == null) {
			passwordFieldPassword = new UtilRalvinixPasswordField(utilChangeHandler);
			passwordFieldPassword.setBounds(xPosTextField, 120, xSizeTextField, ySizeTextField);
		}
		return passwordFieldPassword;
	}


	/**
	 * @return an initialized UtilRalvinixPasswordField object
	 */
	private UtilRalvinixPasswordField getPasswordFieldPasswordConfirm() {
		if (passwordFieldPasswordConfirm == null) {
			passwordFieldPasswordConfirm = new UtilRalvinixPasswordField(utilChangeHandler);
			passwordFieldPasswordConfirm.setBounds(xPosTextField, 155, xSizeTextField, ySizeTextField);
		}
		return passwordFieldPasswordConfirm;
	}


	/**
	 * @return an initialized UtilRalvinixComboBox object
	 */
	private UtilRalvinixComboBox getComboBoxAging() {
		if (comboBoxAging == null) {
			comboBoxAging = new UtilRalvinixComboBox(utilChangeHandler);
			comboBoxAging.setBounds(xPosTextField, 190, 90, 20);
			comboBoxAging.addItem(
					UtilLocale.getString("TXT_NONE"));
			comboBoxAging.addItem("3 " + UtilLocale.getString("TXT_MONTHS"));
			comboBoxAging.addItem("6 " + UtilLocale.getString("TXT_MONTHS"));
			comboBoxAging.activateActionListener();
		}
		return comboBoxAging;
	}


	/**
	 * @return an initialized RalvinixPanel object
	 */
	private RalvinixPanel getTabPermissions() {
		if (tabPermissions == null) {
			tabPermissions = new RalvinixPanel();
			tabPermissions.setLayout(null);

			// The permission arrays are indexed by PermissionType ordinal. Dropping one entry when
			// there is no video hides Video only if Video is the last constant, and every ordinal
			// used below must stay below cntPermissions.
			cntPermissions = PermissionType.values().length;
			if (!haveVideo) {
				--cntPermissions;
			}

			// create Arrays for the permission checkboxes
			labelPermArray = new RalvinixLabel[cntPermissions];
			checkBoxPermArray =	new GuiUtilCheckBox[cntPermissions];
			currPermCheckBoxValues = new boolean[cntPermissions];

			// add components to the permissions tab
			int y;
			for (int i=0; i<cntPermissions; i++) {
				PermissionType permissionType = PermissionType.values()[i];
				// Rows are 30 pixels apart starting at 15, e.g. index 3 is at y = 105.
				y = 15+i*30;
				labelPermArray[i] =
					new RalvinixLabel(permissionType.getTranslatedString(), 30, y, 360, 16);
				checkBoxPermArray[i] =
					new GuiUtilCheckBox(permCheckBoxesChangeHandler, 240, y);
				// These tooltips describe the permissions that setDependentPermissions selects
				// automatically.
				switch (permissionType) {
				case AllCnfWrite:
				case Video:
				case Monitoring:
					checkBoxPermArray[i].setToolTipText(
							String.format(UtilLocale.getString("TXT_ACTIVATES_PERMISSION_*_AS_WELL"),
									UtilLocale.getString("TXT_READ")));
					break;
				case Messaging:
					checkBoxPermArray[i].setToolTipText(
							String.format(UtilLocale.getString("TXT_ACTIVATES_PERMISSION_*_AS_WELL"),
									UtilLocale.getString("TXT_MESSAGING_INFO")));
					break;
				case LocatingAlert:
				case Alerting:
					checkBoxPermArray[i].setToolTipText(
							String.format(UtilLocale.getString("TXT_ACTIVATES_PERMISSION_*_AS_WELL"),
									UtilLocale.getString("TXT_MESSAGING")));
					break;
				default:
					break;
				}
				tabPermissions.add(labelPermArray[i]);
				tabPermissions.add(checkBoxPermArray[i]);
			}
			// In monitor mode both tabs are disabled here; tabGeneral was already disabled in
			// getTabGeneral.
			if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_MONITOR) {
				UtilSetPanelEditable.setDisabled(tabGeneral);
				UtilSetPanelEditable.setDisabled(tabPermissions);
			}
		}
		return tabPermissions;
	}


	/**
	 * @return an initialized RalvinixPanel object
	 */
	private RalvinixPanel getPanelButtonBar() {
		if (panelButtonBar == null) {
			panelButtonBar = new RalvinixPanel();
			panelButtonBar.setLayout(null);
			panelButtonBar.setPreferredSize(UtilParams.XMLApplicationDetailPanel.dimensionButtonBar);
			panelButtonBar.setMaximumSize(UtilParams.XMLApplicationDetailPanel.dimensionButtonBar);
			panelButtonBar.setAlignmentX(Component.LEFT_ALIGNMENT);

			// The OK button exists only in config mode. In monitor mode Cancel is the only button.
			if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				panelButtonBar.add(getButtonOK(), null);
			}
			panelButtonBar.add(getButtonCancel(), null);
		}
		return panelButtonBar;
	}


	/**
	 * @return an initialized RalvinixButton object
	 */
	private RalvinixButton getButtonOK() {
		if (buttonOK == null) {
			// OK starts disabled until the change handler reports a change.
			buttonOK = GuiUtilButton.ButtonOK(70, 15);
			buttonOK.setEnabled(false);
			buttonOK.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Change tracking is stopped before the main panel is asked to save, then the
					// old error markings are cleared.
					utilChangeHandler.deactivate();
					// reset the markings for the failed input check
					UtilErrorHandling.clearComponents();
					// The mode is set by the last setAccountDetailData call: CHANGE for an
					// existing account, CREATE after a null argument.
					if (actionMode == ActionModeEnum.CHANGE) {
						accountMainPanel.changeAccount();
					}
					else {
						accountMainPanel.createAccount();
					}
				}
			} );
		}
		return buttonOK;
	}


	/**
	 * @return the buttonCancel
	 */
	private RalvinixButton getButtonCancel() {
		if (buttonCancel == null) {
			// move the Cancel button to the right if the OK button is shown
			if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				buttonCancel = GuiUtilButton.ButtonCancel(230, 15);
			}
			else {
				buttonCancel = GuiUtilButton.ButtonCancel(150, 15);
			}
			buttonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
						utilChangeHandler.deactivate();
					}
					// In config mode there is a change handler to stop; in monitor mode it is
					// null, hence the check.
					accountMainPanel.removeAccountDetailPanel();
				}
			} );
		}
		return buttonCancel;
	}



    /**
     * Set account data to show
     * @param account the account to show, or null to create a new account
     */
	public void setAccountDetailData(Account account) {
		// A clone is edited, so the caller's object stays untouched until getAccountDetailData
		// returns the changed copy.
		if (account != null) {
			this.account = (Account) account.clone();
			selectedAccount = this.account.id;

			String commentSuffix = "";
			// Example: id 5 with comment "desk" gives the header text followed by " #5 - desk". An
			// empty comment gives just " #5".
			if (this.account.getComment().length() > 0) {
				commentSuffix = String.format(" - %s", this.account.getComment());
			}
			labelAccount.setText(
				String.format("%s #%d%s",
						UtilLocale.getString("TXT_USER_ACCOUNT"), this.account.id, commentSuffix));

			// active flag
			checkBoxActive.setSelected(this.account.getActive());
			// only the builtin user account may be deactivated
			if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG
				&& this.account.isBuiltinUserAccount()) {
				checkBoxActive.setEnabled(true);
				checkBoxActive.setToolTipText("");
			}
			else {   // guiType is Monitor or account is always active
				checkBoxActive.setEnabled(false);
				checkBoxActive.setToolTipText(
						UtilLocale.getString("TXT_ACCOUNT_IS_ALWAYS_ACTIVE"));
			}

			textFieldUserName.setText(this.account.getUsername());
			passwordFieldPasswordOld.setText("");
			// Only the builtin admin account uses the old password field.
			if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				passwordFieldPasswordOld.setEditable(
						this.account.isBuiltinAdminAccount());
			}


			// deactivate the ActionListener for the comboBoxAging
			comboBoxAging.deactivateActionListener();

			// Index mapping 0 = none, 1 = 3 months, 2 = 6 months. It must match the item order in
			// getComboBoxAging and the reverse mapping in getAccountDetailData.
			if (this.account.isBuiltinAdminAccount() || this.account.isBuiltinUserAccount()) {
				switch(this.account.getPwAging()) {
				case time3Months:
					comboBoxAging.setSelectedIndex(1);
					break;
				case time6Months:
					comboBoxAging.setSelectedIndex(2);
					break;
				default:
					comboBoxAging.setSelectedIndex(0);
				}
				comboBoxAging.setEnabled(true);
				comboBoxAging.setToolTipText(null);
			}
			else {
				comboBoxAging.setSelectedIndex(0);
				comboBoxAging.setEnabled(false);
				comboBoxAging.setToolTipText(
						UtilLocale.getString("TXT_PASSWORD_AGING_NOT_SUPPORTED_FOR_THIS_ACCOUNT"));
			}

			// active the ActionListener at the comboBoxAging
			comboBoxAging.activateActionListener();


			// if a password already exist then set the dummy password
			// ATTENTION: the password is NOT changed if the dummy password still exist
			//            see getAccountDetailData
			String password = this.account.getPassword();
			// Only the presence of a password is shown, never its value. Both fields get the same
			// dummy text, so the confirmation check passes unless the user edits one of them.
			if (password != null && password.length() > 0) {
				passwordFieldPassword.setText(dummyPassword);
				passwordFieldPasswordConfirm.setText(dummyPassword);
			}
			else {
				passwordFieldPassword.setText("");
				passwordFieldPasswordConfirm.setText("");
			}
			// An inactive account shows its fields read-only. enableConfigFields reads
			// this.account, so it is only called here, where the account is non-null.
			if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG
				&& this.account.getActive()) {
				enableConfigFields(true);
			}
			else {    // guiType is Monitor OR account is not active !!
				enableConfigFields(false);
			}

			// reset all permissions to false
			// then set the permission of an existing user account
			for (int i=0; i<checkBoxPermArray.length; i++) {
    			checkBoxPermArray[i].setSelected(false);
    			currPermCheckBoxValues[i] = false;

    			// Permissions of builtin accounts are display-only. getAccountDetailData likewise
    			// leaves their permissions untouched.
    			if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG
    				&& !this.account.isBuiltinAccount() ) {
	    			checkBoxPermArray[i].setEnabled(true);
    			}
    			else {
	    			checkBoxPermArray[i].setEnabled(false);
    			}
			}

			// Each stored permission is applied by ordinal. Its required permissions are then
			// selected and locked, so the loaded state obeys the same dependencies as user clicks.
			for (int i=0; i<this.account.getPermissions().length; i++) {
    			checkBoxPermArray[this.account.getPermissions()[i].ordinal()].setSelected(true);
    			currPermCheckBoxValues[this.account.getPermissions()[i].ordinal()] = true;
    			setDependentPermissions(this.account.getPermissions()[i].ordinal());
			}
			// If the account has exactly one permission, its checkbox is locked so it cannot be
			// cleared.
			enableLastSelectedPermissionCheckBox(false);

			actionMode = ActionModeEnum.CHANGE;
		}
		else {
			this.account = null;
			selectedAccount = -1;
			// no account given, create a new one

			labelAccount.setText(UtilLocale.getString("TXT_NEW_USER_ACCOUNT"));

			// active is checked, not possible to change, a new account is always active
			checkBoxActive.setSelected(true);
			checkBoxActive.setEnabled(false);
			checkBoxActive.setToolTipText(
					UtilLocale.getString("TXT_ACCOUNT_IS_ALWAYS_ACTIVE"));

			// empty textFields for the other information
			textFieldUserName.setText("");
			// Create mode sets editability directly because enableConfigFields needs a non-null
			// account.
			textFieldUserName.setEditable(true);
			passwordFieldPasswordOld.setText("");
			passwordFieldPasswordOld.setEditable(false);   // only used with builtin passwords
			passwordFieldPassword.setText("");
			passwordFieldPassword.setEditable(true);
			passwordFieldPasswordConfirm.setText("");
			passwordFieldPasswordConfirm.setEditable(true);

			// deactivate the ActionListener for the comboBoxAging
			comboBoxAging.deactivateActionListener();
			comboBoxAging.setSelectedIndex(0);
			comboBoxAging.setEnabled(false);
			comboBoxAging.setToolTipText(
				UtilLocale.getString("TXT_PASSWORD_AGING_NOT_SUPPORTED_FOR_THIS_ACCOUNT"));
			comboBoxAging.activateActionListener();

			// reset all permissions to false, activate them for configuration
			for (int i=0; i<checkBoxPermArray.length; i++) {
    			checkBoxPermArray[i].setSelected(false);
    			checkBoxPermArray[i].setEnabled(true);
    			currPermCheckBoxValues[i] = false;
			}
			// Set the read permission and block it because it is in any case necessary
			checkBoxPermArray[PermissionType.AllCnfRead.ordinal()].setSelected(true);
			checkBoxPermArray[PermissionType.AllCnfRead.ordinal()].setEnabled(false);
			currPermCheckBoxValues[PermissionType.AllCnfRead.ordinal()] = true;

			actionMode = ActionModeEnum.CREATE;
		}

		if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			// Runs after all fields are loaded, so the values just set form the baseline for
			// change detection.
			utilChangeHandler.initRootPane(this.getRootPane());
			checkBoxActive.requestFocusInWindow();
		}
		else {   // guiType is MONITOR
			getButtonCancel().requestFocusInWindow();
		}

		// Enter triggers Cancel, not OK, in both modes.
		this.getRootPane().setDefaultButton(getButtonCancel());
	}



	/**
	 * getAccountDetailData()
	 *
	 * get the data from detail panel in an Account object
	 *
	 * @return  the account, or null if the password confirmation failed
	 */
	public Account getAccountDetailData() {
		// A null account means create mode, so a fresh Account is filled from the fields.
		if (account == null) {
			account = new Account();
		}
		if (account.isBuiltinUserAccount()) {
			// only the builtin user account can be deactivated
			account.setActive(checkBoxActive.isSelected());
		}
		account.setUsername(textFieldUserName.getText());

		if (account.isBuiltinAccount()) {
			// Reverse of the index mapping used in setAccountDetailData; any other index is stored
			// as none.
			switch (comboBoxAging.getSelectedIndex()) {
			case 1:
				account.setPwAging(PasswordAgingType.time3Months);
				break;
			case 2:
				account.setPwAging(PasswordAgingType.time6Months);
				break;
			default:
				account.setPwAging(PasswordAgingType.none);
			}
		}
		else {
			account.setPwAging(PasswordAgingType.none);
		}

		// password confirmation
		String passwordText = new String(passwordFieldPassword.getPassword());
		// Username, active flag and aging have already been written into the account before this
		// check. A failed confirmation returns null but leaves those edits in the object.
		if (!passwordText.equals(
				new String(passwordFieldPasswordConfirm.getPassword()))) {
			GuiInfoConsole.showError(UtilLocale.getString("TXT_PASSWORD_CONFIRMATION_FAILED"));
			markErrorComponent("passwordConfirm");
			return null;
		}

		// the password is left unchanged if the dummy password is still shown
		if (!passwordText.equals(dummyPassword)
				|| account.getPassword() == null || account.getPassword().length() == 0) {
			account.setPassword(passwordText);
		}

		// The old password is sent only for the builtin admin account, the only account whose
		// old-password field is made editable.
		if (account.isBuiltinAdminAccount()) {
			account.setPasswordOld(
					new String(passwordFieldPasswordOld.getPassword()));
		}
		if (!account.isBuiltinAccount()) {
			// Permissions are rebuilt from scratch. Checkbox index i maps to
			// PermissionType.values()[i], the same order used to build the tab.
			account.deletePermissions();
			for (int i=0; i<checkBoxPermArray.length; i++) {
				if (checkBoxPermArray[i].isSelected()) {
					account.addPermission(PermissionType.values()[i]);
				}
			}
		}

		return account;
	}



	/**
	 * Sets the parent panel, if not yet set.
	 * @param accountMainPanel
	 */
	public void initAccountMainPanelObject(SystemAccountMainPanel accountMainPanel) {
		// Only the first call has an effect; later calls keep the original parent.
		if (this.accountMainPanel == null) {
			this.accountMainPanel = accountMainPanel;
		}
	}


	/**
	 * Selects the first tab.
	 */
	public void setDefaultTab() {
		tabbedPaneAccountDetail.setFirstTab();
	}



	/**
	 * Selects the tab of the given field and marks the field as erroneous.
	 */
	public void markErrorComponent(String fieldName) {
		// Unknown field names are ignored. Known ones switch to their registered tab first, so the
		// marked field is visible.
		JComponent field =utilErrorComp.getField(fieldName);
		if (field != null) {
			tabbedPaneAccountDetail.setSelectedIndex(utilErrorComp.getTab(fieldName));
			UtilErrorHandling.markComponent(field);
		}
	}


	/**
	 * getErrorLabelText(String fieldName)
	 * @param fieldName
	 * @return the label text of the field, or null if fieldName is null
	 */
	public String getErrorLabelText(String fieldName) {
		// A null name returns null without asking utilErrorComp.
		if (fieldName == null) {
			return null;
		}
		return utilErrorComp.getLabelText(fieldName);
	}



	/**
	 * @return the selected account number, -1 for a new account
	 */
	public int getSelectedAccount() {
		return selectedAccount;
	}


	/**
	 * Updates the dependent permission checkboxes after a permission checkbox changed.
	 */
	private void setPermissionsDependencies() {
		// unlock the checkbox which may be locked as the only selected one;
		// at least ONE permission checkbox must always be selected
		enableLastSelectedPermissionCheckBox(true);

		// determine the acted checkbox
		int i = 0;
		// Finds the first index whose remembered value differs from its checkbox, i.e. the box the
		// user just toggled. This only works while currPermCheckBoxValues mirrors every other
		// checkbox, so every programmatic setSelected on a permission box must also update that
		// array.
		while (i<cntPermissions &&
				currPermCheckBoxValues[i] == checkBoxPermArray[i].isSelected()) {
			++i;
		}


		setDependentPermissions(i);
		currPermCheckBoxValues[i] =	checkBoxPermArray[i].isSelected();


        // unlock "Read All" if no permission requiring it is selected
		if (!currPermCheckBoxValues[PermissionType.AllCnfWrite.ordinal()] &&
			(!currPermCheckBoxValues[PermissionType.Monitoring.ordinal()] &&
			 (!omiManagement.getOmmAttribBool(OpenRespAttribType.haveVideo) ||
              !currPermCheckBoxValues[PermissionType.Video.ordinal()]))) {
			checkBoxPermArray[PermissionType.AllCnfRead.ordinal()].setEnabled(true);
		}

		// unlock "QuickInfo" if no permission requiring it is selected
		if (!currPermCheckBoxValues[PermissionType.Messaging.ordinal()] &&
			!currPermCheckBoxValues[PermissionType.LocatingAlert.ordinal()] &&
			!currPermCheckBoxValues[PermissionType.Alerting.ordinal()]) {
			checkBoxPermArray[PermissionType.InfoMessaging.ordinal()].setEnabled(true);
		}

		// unlock "Messaging" if no permission requiring it is selected
		if (!currPermCheckBoxValues[PermissionType.LocatingAlert.ordinal()] &&
			!currPermCheckBoxValues[PermissionType.Alerting.ordinal()]) {
			checkBoxPermArray[PermissionType.Messaging.ordinal()].setEnabled(true);
		}

		// Re-locks the only selected permission, if exactly one is left, so the user cannot clear
		// the last permission.
		enableLastSelectedPermissionCheckBox(false);
	}


	/**
	 * Selects and locks the permissions required by the given permission.
	 * @param checkBox index of the permission checkbox
	 */
	private void setDependentPermissions(int checkBox) {

		// if "Write All Configuration", "Monitoring" or "Video" are selected
		// then also automatically the the permission "Read All" must be selected (grey out)
		if (((checkBox == PermissionType.AllCnfWrite.ordinal()) ||
			 (checkBox == PermissionType.Monitoring.ordinal()) ||
				(omiManagement.getOmmAttribBool(OpenRespAttribType.haveVideo)
						&& checkBox == PermissionType.Video.ordinal())) &&
				(checkBoxPermArray[checkBox].isSelected())) {
			checkBoxPermArray[PermissionType.AllCnfRead.ordinal()].setSelected(true);
			checkBoxPermArray[PermissionType.AllCnfRead.ordinal()].setEnabled(false);
			currPermCheckBoxValues[PermissionType.AllCnfRead.ordinal()] = true;
		}
		// if "Messaging" are selected
		// then also automatically the permission "Quick Info" must be selected (grey out)
		if (checkBox == PermissionType.Messaging.ordinal() &&
			checkBoxPermArray[checkBox].isSelected()) {
			checkBoxPermArray[PermissionType.InfoMessaging.ordinal()].setSelected(true);
			checkBoxPermArray[PermissionType.InfoMessaging.ordinal()].setEnabled(false);
			currPermCheckBoxValues[PermissionType.InfoMessaging.ordinal()] = true;
		}
		// if "Alerting" or "Locating Alert" are selected
		// then also automatically the permission "Messaging" and "Quick Info" must
		// be selected (grey out)
		if ((checkBox == PermissionType.LocatingAlert.ordinal() ||
			 checkBox == PermissionType.Alerting.ordinal()) &&
			 checkBoxPermArray[checkBox].isSelected()) {
			checkBoxPermArray[PermissionType.InfoMessaging.ordinal()].setSelected(true);
			checkBoxPermArray[PermissionType.InfoMessaging.ordinal()].setEnabled(false);
			currPermCheckBoxValues[PermissionType.InfoMessaging.ordinal()] = true;
			checkBoxPermArray[PermissionType.Messaging.ordinal()].setSelected(true);
			checkBoxPermArray[PermissionType.Messaging.ordinal()].setEnabled(false);
			currPermCheckBoxValues[PermissionType.Messaging.ordinal()] = true;
		}
	}


	/**
	 * enableLastSelectedPermissionCheckBox()
	 *
	 * if exactly one permission is selected, sets the enabled state
	 * of its checkbox to the given value
	 */
	private void enableLastSelectedPermissionCheckBox(boolean action) {

		// tmpI ends on the last selected index. Example: values {false, true, false} give a count
		// of 1 and tmpI = 1, so box 1 gets the requested enabled state. With zero or several
		// selected, nothing changes.
		int selectedCheckboxes = 0, tmpI = 0;
		for (int i=0; i<cntPermissions; i++) {
			if (currPermCheckBoxValues[i]) {
				++selectedCheckboxes;
				tmpI = i;
			}
		}
		if (selectedCheckboxes == 1) {   // one selected checkbox
			checkBoxPermArray[tmpI].setEnabled(action);
		}
	}


	/**
	 * Sets the editable state of the user name and password input fields
	 * and the enabled state of the password aging combo box.
	 * The old password field is not handled here.
	 * @param editable
	 */
	private void enableConfigFields(boolean editable) {
		textFieldUserName.setEditable(editable);
		passwordFieldPassword.setEditable(editable);
		passwordFieldPasswordConfirm.setEditable(editable);
		// Aging is editable only for the builtin admin and user accounts. For all others it stays
		// disabled whatever the active state is.
		if (account.isBuiltinAdminAccount() || account.isBuiltinUserAccount()) {
			comboBoxAging.setEnabled(editable);
			comboBoxAging.setToolTipText(null);
		}
		else {
			// aging time is only supported by the builtin accounts
			comboBoxAging.setEnabled(false);
			comboBoxAging.setToolTipText(
				UtilLocale.getString("TXT_PASSWORD_AGING_NOT_SUPPORTED_FOR_THIS_ACCOUNT"));
		}
	}


	/**
	 * Change handler for the permission checkboxes
	 * in the AccountDetailPanel. On a change the dependent
	 * permissions are updated before the inherited handling.
	 */
	private class PermCheckBoxChgHnd extends GuiUtilChangeHandler
	{
		/**
		 * @param buttonOK
		 * @param buttonCancel
		 * @param activated
		 */
		public PermCheckBoxChgHnd(RalvinixButton buttonOK,
				RalvinixButton buttonCancel,
				boolean activated) {
			super(buttonOK, buttonCancel, activated);
		}

		/**
		 * Dependencies are applied before the inherited handling, so the checkboxes and
		 * currPermCheckBoxValues are already consistent when the base handler reacts.
		 */
		@Override
		public void activate() {
			setPermissionsDependencies();
			super.activate();
		}

	}


	/**
	 * Change handler for the active checkbox
	 * in the AccountDetailPanel. On a change the config fields are
	 * enabled or disabled according to the active state before
	 * the inherited handling.
	 */
	private class ActiveCheckBoxChgHnd extends GuiUtilChangeHandler
	{
		/**
		 * @param buttonOK
		 * @param buttonCancel
		 * @param activated
		 */
		public ActiveCheckBoxChgHnd (RalvinixButton buttonOK,
				RalvinixButton buttonCancel,
				boolean activated) {
			super(buttonOK, buttonCancel, activated);
		}

		@Override
		public void activate() {
			// Toggling "active" immediately makes the name, password and aging fields editable or
			// read-only before the inherited handling runs.
			enableConfigFields(checkBoxActive.isSelected());
			super.activate();
		}

	}


}
