/*
 * Shows and edits the details of one or several PP user records in a five-tab Swing panel, either
 * for live configuration or read-only in the configuration file viewer. Constructors fix the panel
 * type and read the open-response flags, then initialize builds every widget through lazy getters.
 * setPpUserDetailData fills the widgets from cloned records, or blanks them for a new user, and
 * sets the action mode. getPpUserDetailData writes edits back into those records, and the OK
 * button then hands off to the main panel's change or create call. Error keys map to a label, a
 * field and a tab, so markErrorComponent can highlight a field and switch to its tab.
 */
package com.ralvinix.oamp.pp;

import com.ralvinix.oamp.cfgfile.PpUserFileConfigPanel;
import com.ralvinix.oamp.gui.GuiMain.GuiNavPanelTypeEnum;
import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.util.UtilRalvinixPasswordField;
import com.ralvinix.oamp.util.UtilRalvinixTextField;
import com.ralvinix.oamp.util.UtilRalvinixTristateCheckBox;
import com.ralvinix.oamp.util.UtilChangeHandler;
import com.ralvinix.oamp.util.UtilErrorComp;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilMisc;
import com.ralvinix.oamp.util.UtilParams;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.oamp.util.UtilPreferences.OpenRespBooleanTypeEnum;
import com.ralvinix.oamp.util.UtilSetPanelEditable;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.OmiMessage.PPRelTypeType;
import com.ralvinix.omilib.OmiMessage.PPUserType;
import com.ralvinix.omilib.PpUserDataRecord;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * initPpUserConfigPanelObject, or initPpUserFileConfigPanelObject in viewer mode, must be called
 * before OK or Cancel is pressed, because the button listeners call those panels directly.
 */
public class PpUserConfigDetailPanel extends RalvinixPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Target of the password-mismatch message in getPpUserDetailData; only the constructor that
	 * takes a status bar sets it, so in the other two it stays null.
	 */
	private GuiStatusBar guiStatusBar = null;
	/**
	 * Receives changePpUser, createPpUser and removePpUserDetailPanel from the button listeners;
	 * set once through initPpUserConfigPanelObject.
	 */
	private PpUserConfigMainPanel ppUserMainPanel = null;
	/**
	 * Used only by the viewer-mode Cancel listener; set once through
	 * initPpUserFileConfigPanelObject.
	 */
	private PpUserFileConfigPanel ppUserFileConfigPanel = null;

	/**
	 * Records being edited, held as clones of the rows passed in; null while a new user is being
	 * created, until getPpUserDetailData builds one.
	 */
	private PpUserDataRecord[] ppUserDataRecords = null;

	/**
	 * Chosen by the constructor; decides whether the tabs are editable, whether OK exists, which
	 * error keys are registered and whether a change handler is created.
	 */
	private GuiNavPanelTypeEnum guiNavPanelType = null;

	private RalvinixPanel panelButtonBar = null;

	/**
	 * Each widget field below is null until its lazy getter first runs; initialize reaches all of
	 * them through the header and tab getters.
	 */
	private RalvinixPanel panelPpDetail = null;
	private RalvinixTabbedPane tabbedPanePpDetail = null;
	private RalvinixButton buttonOK = null;
	private RalvinixButton buttonCancel = null;
	private RalvinixHeaderBar headerBarUser = null;
	private RalvinixLabel labelUser = null;
	private RalvinixPanel tabGeneral = null;
	private RalvinixLabel labelName = null;
	private UtilRalvinixTextField textFieldName = null;
	private RalvinixLabel labelNumber = null;
	private UtilRalvinixTextField textFieldNumber = null;
	private UtilRalvinixTextField textFieldHierarchy1 = null;
	private RalvinixLabel labelHierarchy1 = null;
	private UtilRalvinixTextField textFieldHierarchy2 = null;
	private RalvinixLabel labelHierarchy2 = null;
	private RalvinixLabel labelAdditionalID = null;
	private UtilRalvinixTextField textFieldAdditionalID = null;
	private RalvinixLabel labelPIN = null;
	private UtilRalvinixPasswordField passwordFieldPIN = null;
	private RalvinixPanel tabSIP = null;
	private RalvinixLabel labelUserName = null;
	private UtilRalvinixTextField textFieldUserName = null;
	private RalvinixLabel labelPassword = null;
	private UtilRalvinixPasswordField passwordFieldPassword = null;
	private RalvinixLabel labelPasswordConfirm = null;
	private UtilRalvinixPasswordField passwordFieldPasswordConfirm = null;
	private RalvinixPanel tabMessaging = null;
	private RalvinixLabel labelSendingMessagesPermission = null;
	private UtilRalvinixTristateCheckBox checkBoxSendingMessagesPermission = null;
	private RalvinixLabel labelMessagingLicenseRequired = null;
	private RalvinixLabel labelSendingVcardsPermission = null;
	private UtilRalvinixTristateCheckBox checkBoxSendingVcardsPermission = null;
	private RalvinixLabel labelReceivingVcardsPermission = null;
	private UtilRalvinixTristateCheckBox checkBoxReceivingVcardsPermission = null;
	private RalvinixPanel tabLocating = null;
	private RalvinixLabel labelTracking = null;
	private UtilRalvinixTristateCheckBox checkBoxTracking = null;
	private RalvinixLabel labelLocatable = null;
	private UtilRalvinixTristateCheckBox checkBoxLocatable = null;
	private RalvinixLabel labelLocatingLicenseRequired = null;
	private RalvinixLabel labelLocatingPermission = null;
	private UtilRalvinixTristateCheckBox checkBoxLocatingPermission = null;
	private RalvinixLabel labelLocatingRequired = null;
	private RalvinixPanel tabAdditionalServices = null;
	private RalvinixLabel labelSOSNumber = null;
	private UtilRalvinixTextField textFieldSOSNumber = null;
	private RalvinixLabel labelManDownNumber = null;
	private UtilRalvinixTextField textFieldManDownNumber = null;
	private RalvinixLabel labelKeepPersonalDirectory = null;
	private UtilRalvinixTristateCheckBox checkBoxKeepPersonalDirectory = null;

	/**
	 * Tab indices stored with error keys and later passed to setSelectedIndex; they follow the
	 * addTab order in getTabbedPanePpDetail (general 0, SIP 1, messaging 2, locating 3, additional
	 * services 4), so reordering the tabs means updating these.
	 */
	private static final int TAB_GENERAL = 0;
	private static final int TAB_SIP = 1;
	private static final int TAB_LOCATING = 3;
	private static final int TAB_ADDITIONAL_SERVICES = 4;

	/**
	 * Set by setPpUserDetailData and read by the OK listener; it is null before the first fill,
	 * and null takes the create branch there.
	 */
	private ActionModeEnum actionMode;
	private enum ActionModeEnum {CREATE, CHANGE};
	/**
	 * Written into the PIN and SIP password fields when the record holds a non-empty value, so the
	 * stored text itself never enters a field; getPpUserDetailData stores null for a field that
	 * still reads exactly this text.
	 */
	private String dummyPassword = "1234567";
	/**
	 * Watches the input fields and gets the OK and Cancel buttons; null in viewer mode, so the
	 * widgets there are built with a null handler.
	 */
	private UtilChangeHandler utilChangeHandler = null;
	/**
	 * Maps each error key to its label, input field and tab index; filled by the tab getters, read
	 * by markErrorComponent and getErrorLabelText.
	 */
	private UtilErrorComp utilErrorComp = null;
	/**
	 * Returned by getSelectedPpUser; it starts at -1 and no method here assigns it again.
	 */
	private int selectedPpUser = -1;

	// Boolean attribs of the open response, read before initialization
	private boolean[] currentOpenRespBooleanAttribs = null;


	/**
	 * Config mode without a status bar, so guiStatusBar stays null.
	 */
	public PpUserConfigDetailPanel() {
		guiNavPanelType = GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG;
		// Dynamic attribs
		currentOpenRespBooleanAttribs = UtilPreferences.getOpenRespBooleanAttribs();
		// Runs after the flags are read, because getTabGeneral indexes
		// currentOpenRespBooleanAttribs to pick the caption of the additional ID label.
		initialize();
	}

	/**
	 * Config mode with a status bar that receives the password-mismatch error.
	 */
	public PpUserConfigDetailPanel(GuiStatusBar guiStatusBar) {
		this.guiStatusBar = guiStatusBar;
		guiNavPanelType = GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG;
		// Dynamic attribs
		currentOpenRespBooleanAttribs = UtilPreferences.getOpenRespBooleanAttribs();
		initialize();
	}

	/**
	 * The caller picks the mode, for example GUI_NAV_PANEL_OMMCFG_FILE_VIEWER; guiStatusBar stays
	 * null here.
	 */
	public PpUserConfigDetailPanel(GuiNavPanelTypeEnum guiNavPanelType) {
		this.guiNavPanelType = guiNavPanelType;
		// Dynamic attribs
		currentOpenRespBooleanAttribs = UtilPreferences.getOpenRespBooleanAttribs();
		initialize();
	}

	/**
	 * Builds the whole component tree once; later calls to the lazy getters return these same
	 * instances.
	 */
	private void initialize() {
		// Panel, header, button bar and tab sizes all come from UtilParams, so the fixed setBounds
		// coordinates below assume those sizes.
		this.setPreferredSize(UtilParams.PpDetailPanel.dimensionPanel);
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderDetailPanel));
		// Created before any tab getter runs, because the general, SIP, locating and
		// additional-services getters register entries in it.
		utilErrorComp = new UtilErrorComp();
		// The handler must exist before the header and tabs are built, since every field getter
		// passes utilChangeHandler into its widget; built afterwards, the fields would hold null.
		if (guiNavPanelType != GuiNavPanelTypeEnum.GUI_NAV_PANEL_OMMCFG_FILE_VIEWER) {
			this.utilChangeHandler = new UtilChangeHandler(getButtonOK(), getButtonCancel(), false);
		}
		this.add(getHeaderBarUser(), BorderLayout.NORTH);
		this.add(getPanelPpDetail(), BorderLayout.CENTER);
	}

	/**
	 * The plain caption is only the start; setPpUserDetailData replaces it with UIDs or the
	 * new-user caption.
	 */
	private RalvinixHeaderBar getHeaderBarUser() {
		if (headerBarUser == null) {
			labelUser = new RalvinixLabel();
			labelUser.setText(UtilLocale.getString("TXT_PP_USER"));
			labelUser.setFont(RalvinixCommon.RalvinixFontHeader);
			headerBarUser = new RalvinixHeaderBar();
			headerBarUser.setPreferredSize(UtilParams.DetailPanel.dimensionHeaderBar);
			headerBarUser.add(labelUser);
		}
		return headerBarUser;
	}


	/**
	 * Stacks the tabs above the button bar; both use LEFT_ALIGNMENT and a maximum size, so
	 * BoxLayout keeps them at their fixed sizes instead of stretching them.
	 */
	private RalvinixPanel getPanelPpDetail() {
		if (panelPpDetail == null) {
			panelPpDetail = new RalvinixPanel();
			panelPpDetail.setLayout(new BoxLayout(panelPpDetail, BoxLayout.Y_AXIS));
			panelPpDetail.add(getTabbedPanePpDetail());
			panelPpDetail.add(getPanelButtonBar());
		}
		return panelPpDetail;
	}

	private RalvinixPanel getPanelButtonBar() {
		if (panelButtonBar == null) {
			panelButtonBar = new RalvinixPanel();
			// Null layout: each button is placed by its own setBounds rectangle.
			panelButtonBar.setLayout(null);
			panelButtonBar.setPreferredSize(UtilParams.PpDetailPanel.dimensionButtonBar);
			panelButtonBar.setMaximumSize(UtilParams.PpDetailPanel.dimensionButtonBar);
			panelButtonBar.setAlignmentX(Component.LEFT_ALIGNMENT);
			// The viewer gets only the Cancel button.
			if (guiNavPanelType != GuiNavPanelTypeEnum.GUI_NAV_PANEL_OMMCFG_FILE_VIEWER) {
				panelButtonBar.add(getButtonOK(), null);
			}
			panelButtonBar.add(getButtonCancel(), null);
		}
		return panelButtonBar;
	}

	private RalvinixTabbedPane getTabbedPanePpDetail() {
		if (tabbedPanePpDetail == null) {
			tabbedPanePpDetail = new RalvinixTabbedPane();
			tabbedPanePpDetail.setPreferredSize(UtilParams.PpDetailPanel.dimensionTabbedPane);
			tabbedPanePpDetail.setMaximumSize(UtilParams.PpDetailPanel.dimensionTabbedPane);
			tabbedPanePpDetail.setAlignmentX(Component.LEFT_ALIGNMENT);
			// The order of these five addTab calls defines the indices in the TAB_ constants.
			tabbedPanePpDetail.addTab(UtilLocale.getString("TXT_GENERAL"), null, getTabGeneral(), null);
			tabbedPanePpDetail.addTab("SIP", null, getTabSIP(), null);
			tabbedPanePpDetail.addTab(UtilLocale.getString("TXT_MESSAGING"), null, getTabMessaging(), null);
			tabbedPanePpDetail.addTab(UtilLocale.getString("TXT_LOCATING"), null, getTabLocating(), null);
			tabbedPanePpDetail.addTab(UtilLocale.getString("TXT_ADDITIONAL_SERVICES"), null, getTabAdditionalServices(), null);
		}
		return tabbedPanePpDetail;
	}

	/**
	 * initialize calls this first, for the change handler; when getPanelButtonBar calls it again,
	 * the null check returns that same button.
	 */
	private RalvinixButton getButtonOK() {
		if (buttonOK == null) {
			buttonOK = new RalvinixButton();
			// Sits left of Cancel, which is at x 230, in the null-layout button bar.
			buttonOK.setBounds(new Rectangle(70, 15, 90, 25));
			buttonOK.setText(UtilLocale.getString("TXT_OK"));
			// Starts disabled; initialize hands the button to UtilChangeHandler.
			buttonOK.setEnabled(false);
			buttonOK.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Deactivates the change handler and clears old error marks before saving
					// through the main panel.
					utilChangeHandler.deactivate();
					UtilErrorHandling.clearComponents();
					// CHANGE saves existing records; CREATE, and an actionMode still null, both go
					// to createPpUser.
					if (actionMode == ActionModeEnum.CHANGE) {
						ppUserMainPanel.changePpUser();
					} else {
						ppUserMainPanel.createPpUser();
					}
				}
			});
		}
		return buttonOK;
	}

	/**
	 * Also built early by initialize for the change handler; the button bar later adds this same
	 * instance.
	 */
	private RalvinixButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = new RalvinixButton();
			buttonCancel.setBounds(new Rectangle(230, 15, 90, 25));
			buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
			// The listener is chosen once, at creation. The viewer closes through the file panel;
			// other modes deactivate the change handler and close through the main panel.
			if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_OMMCFG_FILE_VIEWER) {
				buttonCancel.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						ppUserFileConfigPanel.removePpUserDetailPanel();
					}}
				);
			} else {
				buttonCancel.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						utilChangeHandler.deactivate();
						ppUserMainPanel.removePpUserDetailPanel();
					}}
				);
			}
		}
		return buttonCancel;
	}

	/**
	 * Labels sit at x 30 and fields at x 170, on rows 30 pixels apart starting at y 15, matching
	 * the field getters below.
	 */
	private JPanel getTabGeneral() {
		if (tabGeneral == null) {
			labelName = new RalvinixLabel();
			labelName.setBounds(new Rectangle(30, 15, 130, 18));
			labelName.setText(UtilLocale.getString("TXT_NAME"));
			labelNumber = new RalvinixLabel();
			labelNumber.setText(UtilLocale.getString("TXT_PHONE_NUMBER"));
			labelNumber.setBounds(new Rectangle(30, 45, 130, 16));
			labelHierarchy1 = new RalvinixLabel();
			labelHierarchy1.setText(UtilLocale.getString("TXT_DESCRIPTION") + " 1");
			labelHierarchy1.setBounds(new Rectangle(30, 75, 130, 16));
			labelHierarchy2 = new RalvinixLabel();
			labelHierarchy2.setText(UtilLocale.getString("TXT_DESCRIPTION") + " 2");
			labelHierarchy2.setBounds(new Rectangle(30, 105, 130, 16));
			labelAdditionalID = new RalvinixLabel();
			// Dynamic label caption depending on HaveSIPStimulus
			if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveSIPStimulus.value]) {
				labelAdditionalID.setText(UtilLocale.getString("TXT_LOGIN_ADDITIONAL_ID"));
			} else {
				labelAdditionalID.setText(UtilLocale.getString("TXT_ADDITIONAL_ID"));
			}
			labelAdditionalID.setBounds(new Rectangle(30, 135, 130, 16));
			labelPIN = new RalvinixLabel();
			labelPIN.setText(UtilLocale.getString("TXT_PIN"));
			labelPIN.setBounds(new Rectangle(30, 165, 130, 16));
			tabGeneral = new RalvinixPanel();
			tabGeneral.setLayout(null);
			tabGeneral.add(labelName, null);
			tabGeneral.add(getTextFieldName(), null);
			tabGeneral.add(labelNumber, null);
			tabGeneral.add(getTextFieldNumber(), null);
			tabGeneral.add(labelHierarchy1, null);
			tabGeneral.add(getTextFieldHierarchy1(), null);
			tabGeneral.add(labelHierarchy2, null);
			tabGeneral.add(getTextFieldHierarchy2(), null);
			tabGeneral.add(labelAdditionalID, null);
			tabGeneral.add(getTextFieldAdditionalID(), null);
			tabGeneral.add(labelPIN, null);
			tabGeneral.add(getPasswordFieldPIN(), null);
			// Only config mode registers error keys for this tab; any other mode disables the tab.
			// Keys are the PPUserType names, so an error against num marks textFieldNumber and
			// selects tab 0.
			if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				utilErrorComp.putWithTab(PPUserType.name.toString(),     labelName,     textFieldName,     TAB_GENERAL);
				utilErrorComp.putWithTab(PPUserType.num.toString(),      labelNumber,   textFieldNumber,   TAB_GENERAL);
				utilErrorComp.putWithTab(PPUserType.hierarchy1.toString(),   labelHierarchy1, textFieldHierarchy1, TAB_GENERAL);
				utilErrorComp.putWithTab(PPUserType.hierarchy2.toString(),   labelHierarchy2, textFieldHierarchy2, TAB_GENERAL);
				utilErrorComp.putWithTab(PPUserType.addId.toString(),    labelAdditionalID, textFieldAdditionalID, TAB_GENERAL);
				utilErrorComp.putWithTab(PPUserType.pin.toString(),      labelPIN,      passwordFieldPIN,  TAB_GENERAL);
			} else {
				// Disables every component of the tab at once.
				UtilSetPanelEditable.setDisabled(tabGeneral);
			}
		}
		return tabGeneral;
	}

	private UtilRalvinixTextField getTextFieldName() {
		if (textFieldName == null) {
			// Every field receives utilChangeHandler, which initialize has already set; in viewer
			// mode it is null.
			textFieldName = new UtilRalvinixTextField(utilChangeHandler);
			textFieldName.setBounds(new Rectangle(170, 15, 150, 18));
		}
		return textFieldName;
	}

	private UtilRalvinixTextField getTextFieldNumber() {
		if (textFieldNumber == null) {
			textFieldNumber = new UtilRalvinixTextField(utilChangeHandler);
			textFieldNumber.setBounds(new Rectangle(170, 45, 150, 18));
		}
		return textFieldNumber;
	}

	private UtilRalvinixTextField getTextFieldHierarchy1() {
		if (textFieldHierarchy1 == null) {
			textFieldHierarchy1 = new UtilRalvinixTextField(utilChangeHandler);
			textFieldHierarchy1.setBounds(new Rectangle(170, 75, 150, 18));
		}
		return textFieldHierarchy1;
	}

	private UtilRalvinixTextField getTextFieldHierarchy2() {
		if (textFieldHierarchy2 == null) {
			textFieldHierarchy2 = new UtilRalvinixTextField(utilChangeHandler);
			textFieldHierarchy2.setBounds(new Rectangle(170, 105, 150, 18));
		}
		return textFieldHierarchy2;
	}

	private UtilRalvinixTextField getTextFieldAdditionalID() {
		if (textFieldAdditionalID == null) {
			textFieldAdditionalID = new UtilRalvinixTextField(utilChangeHandler);
			// 60 pixels wide, like the PIN field, against 150 for the other fields.
			textFieldAdditionalID.setBounds(new Rectangle(170, 135, 60, 18));
		}
		return textFieldAdditionalID;
	}

	private UtilRalvinixPasswordField getPasswordFieldPIN() {
		if (passwordFieldPIN == null) {
			passwordFieldPIN = new UtilRalvinixPasswordField(utilChangeHandler);
			passwordFieldPIN.setBounds(new Rectangle(170, 165, 60, 18));
		}
		return passwordFieldPIN;
	}

	private JPanel getTabSIP() {
		if (tabSIP == null) {
			// The confirmation caption is wrapped in html and given a 31-pixel-high label, so a
			// long caption can wrap onto two lines.
			labelPasswordConfirm = new RalvinixLabel();
			labelPasswordConfirm.setBounds(new Rectangle(30, 75, 120, 31));
			labelPasswordConfirm.setText("<html>" + UtilLocale.getString("TXT_PASSWORD_CONFIRMATION") + "</html>");
			labelPassword = new RalvinixLabel();
			labelPassword.setText(UtilLocale.getString("TXT_PASSWORD"));
			labelPassword.setBounds(new Rectangle(30, 45, 79, 16));
			labelUserName = new RalvinixLabel();
			labelUserName.setText(UtilLocale.getString("TXT_USER_NAME"));
			labelUserName.setBounds(new Rectangle(30, 15, 83, 16));
			tabSIP = new RalvinixPanel();
			tabSIP.setLayout(null);
			tabSIP.add(labelUserName, null);
			tabSIP.add(getTextFieldUserName(), null);
			tabSIP.add(labelPassword, null);
			tabSIP.add(getPasswordFieldPassword(), null);
			// The confirmation row exists only in config mode, so passwordFieldPasswordConfirm is
			// created only there.
			if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				tabSIP.add(labelPasswordConfirm, null);
				tabSIP.add(getPasswordFieldPasswordConfirm(), null);
				utilErrorComp.putWithTab(PPUserType.sipAuthId.toString(),  labelUserName, textFieldUserName, TAB_SIP);
				utilErrorComp.putWithTab(PPUserType.sipPw.toString(),      labelPassword,  passwordFieldPassword, TAB_SIP);
				// sipPwConfirm is a local key, not a PPUserType name; getPpUserDetailData marks it
				// when the two passwords differ.
				utilErrorComp.putWithTab("sipPwConfirm", labelPasswordConfirm, 
						passwordFieldPasswordConfirm, TAB_SIP);
			} else {
				UtilSetPanelEditable.setDisabled(tabSIP);
			}
		}
		return tabSIP;
	}

	private UtilRalvinixTextField getTextFieldUserName() {
		if (textFieldUserName == null) {
			textFieldUserName = new UtilRalvinixTextField(utilChangeHandler);
			textFieldUserName.setBounds(new Rectangle(170, 15, 150, 18));
		}
		return textFieldUserName;
	}

	private UtilRalvinixPasswordField getPasswordFieldPassword() {
		if (passwordFieldPassword == null) {
			passwordFieldPassword = new UtilRalvinixPasswordField(utilChangeHandler);
			passwordFieldPassword.setBounds(new Rectangle(170, 45, 150, 18));
		}
		return passwordFieldPassword;
	}

	private UtilRalvinixPasswordField getPasswordFieldPasswordConfirm() {
		if (passwordFieldPasswordConfirm == null) {
			passwordFieldPasswordConfirm = new UtilRalvinixPasswordField(utilChangeHandler);
			passwordFieldPasswordConfirm.setBounds(new Rectangle(170, 75, 150, 18));
		}
		return passwordFieldPasswordConfirm;
	}

	/**
	 * Only the viewer disables this tab, and it registers no error keys, so markErrorComponent
	 * never selects tab 2.
	 */
	private RalvinixPanel getTabMessaging() {
		if (tabMessaging == null) {
			labelSendingMessagesPermission = new RalvinixLabel();
			labelSendingMessagesPermission.setText("<html>" + UtilLocale.getString("TXT_SENDING_MESSAGES_PERMISSION") + "</html>");
			labelSendingMessagesPermission.setBounds(new Rectangle(30, 15, 160, 31));
			labelMessagingLicenseRequired = new RalvinixLabel();
			labelMessagingLicenseRequired.setText(UtilLocale.getString("TXT_LICENSE_REQUIRED"));
			// Static text shown at x 245, to the right of the checkbox.
			labelMessagingLicenseRequired.setBounds(new Rectangle(245, 15, 160, 16));
			labelSendingVcardsPermission = new RalvinixLabel();
			labelSendingVcardsPermission.setText("<html>" + UtilLocale.getString("TXT_SENDING_VCARDS_PERMISSION") + "</html>");
			labelSendingVcardsPermission.setBounds(new Rectangle(30, 60, 160, 31));
			labelReceivingVcardsPermission = new RalvinixLabel();
			labelReceivingVcardsPermission.setText("<html>" + UtilLocale.getString("TXT_RECEIVING_VCARDS_PERMISSION") + "</html>");
			labelReceivingVcardsPermission.setBounds(new Rectangle(30, 105, 160, 31));
			tabMessaging = new RalvinixPanel();
			tabMessaging.setLayout(null);
			tabMessaging.add(labelSendingMessagesPermission, null);
			tabMessaging.add(getCheckBoxSendingMessagesPermission(), null);
			tabMessaging.add(labelMessagingLicenseRequired, null);
			tabMessaging.add(labelSendingVcardsPermission, null);
			tabMessaging.add(getCheckBoxSendingVcardsPermission(), null);
			tabMessaging.add(labelReceivingVcardsPermission, null);
			tabMessaging.add(getCheckBoxReceivingVcardsPermission(), null);
			if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_OMMCFG_FILE_VIEWER) {
				UtilSetPanelEditable.setDisabled(tabMessaging);
			}
		}
		return tabMessaging;
	}

	private UtilRalvinixTristateCheckBox getCheckBoxSendingMessagesPermission() {
		if (checkBoxSendingMessagesPermission == null) {
			checkBoxSendingMessagesPermission = new UtilRalvinixTristateCheckBox(utilChangeHandler);
			checkBoxSendingMessagesPermission.setBounds(new Rectangle(205, 10, 20, 20));
		}
		return checkBoxSendingMessagesPermission;
	}

	private UtilRalvinixTristateCheckBox getCheckBoxSendingVcardsPermission() {
		if (checkBoxSendingVcardsPermission == null) {
			checkBoxSendingVcardsPermission = new UtilRalvinixTristateCheckBox(utilChangeHandler);
			checkBoxSendingVcardsPermission.setBounds(new Rectangle(205, 55, 20, 20));
		}
		return checkBoxSendingVcardsPermission;
	}

	private UtilRalvinixTristateCheckBox getCheckBoxReceivingVcardsPermission() {
		if (checkBoxReceivingVcardsPermission == null) {
			checkBoxReceivingVcardsPermission = new UtilRalvinixTristateCheckBox(utilChangeHandler);
			checkBoxReceivingVcardsPermission.setBounds(new Rectangle(205, 100, 20, 20));
		}
		return checkBoxReceivingVcardsPermission;
	}

	/**
	 * Unlike the general tab, the else branch registers keys in every mode except the viewer, not
	 * just config. The tracking checkbox gets no key.
	 */
	private RalvinixPanel getTabLocating() {
		if (tabLocating == null) {
			labelLocatingPermission = new RalvinixLabel();
			labelLocatingPermission.setText("<html>" + UtilLocale.getString("TXT_LOCATING_PERMISSION") + "</html>");
			labelLocatingPermission.setBounds(new Rectangle(30, 75, 160, 31));
			labelLocatable = new RalvinixLabel();
			labelLocatable.setText(UtilLocale.getString("TXT_LOCATABLE"));
			labelLocatable.setBounds(new Rectangle(30, 45, 140, 16));
			labelLocatingLicenseRequired = new RalvinixLabel();
			labelLocatingLicenseRequired.setText(UtilLocale.getString("TXT_LICENSE_REQUIRED"));
			labelLocatingLicenseRequired.setBounds(new Rectangle(245, 45, 160, 16));
			labelTracking = new RalvinixLabel();
			labelTracking.setText(UtilLocale.getString("TXT_TRACKING"));
			labelTracking.setBounds(new Rectangle(30, 15, 140, 16));
			// Static note at x 245 on the locating-permission row.
			labelLocatingRequired = new RalvinixLabel();
			labelLocatingRequired.setText(UtilLocale.getString("TXT_OM_LOCATING_REQUIRED"));
			labelLocatingRequired.setBounds(new Rectangle(245, 75, 160, 16));
			tabLocating = new RalvinixPanel();
			tabLocating.setLayout(null);
			tabLocating.add(labelTracking, null);
			tabLocating.add(labelLocatable, null);
			tabLocating.add(labelLocatingLicenseRequired, null);
			tabLocating.add(labelLocatingPermission, null);
			tabLocating.add(labelLocatingRequired, null);
			tabLocating.add(getCheckBoxTracking(), null);
			tabLocating.add(getCheckBoxLocating(), null);
			tabLocating.add(getCheckBoxLocatingPermission(), null);
			if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_OMMCFG_FILE_VIEWER) {
				UtilSetPanelEditable.setDisabled(tabLocating);
			} else {
				utilErrorComp.putWithTab(PPUserType.locatable.toString(), labelLocatable, 
						checkBoxLocatable, TAB_LOCATING);
				utilErrorComp.putWithTab(PPUserType.locRight.toString(), labelLocatingPermission, 
						checkBoxLocatingPermission, TAB_LOCATING);
			}
		}
		return tabLocating;
	}

	private UtilRalvinixTristateCheckBox getCheckBoxTracking() {
		if (checkBoxTracking == null) {
			checkBoxTracking = new UtilRalvinixTristateCheckBox(utilChangeHandler);
			checkBoxTracking.setBounds(new Rectangle(205, 10, 20, 20));
		}
		return checkBoxTracking;
	}

	/**
	 * Creates and returns checkBoxLocatable, on the Locatable row.
	 */
	private UtilRalvinixTristateCheckBox getCheckBoxLocating() {
		if (checkBoxLocatable == null) {
			checkBoxLocatable = new UtilRalvinixTristateCheckBox(utilChangeHandler);
			checkBoxLocatable.setBounds(new Rectangle(205, 40, 20, 20));
		}
		return checkBoxLocatable;
	}

	private UtilRalvinixTristateCheckBox getCheckBoxLocatingPermission() {
		if (checkBoxLocatingPermission == null) {
			checkBoxLocatingPermission = new UtilRalvinixTristateCheckBox(utilChangeHandler);
			checkBoxLocatingPermission.setBounds(new Rectangle(205, 70, 20, 20));
		}
		return checkBoxLocatingPermission;
	}

	/**
	 * Fields on this tab sit at x 185 and the checkbox at x 180; only the two number fields get
	 * error keys, and only in config mode.
	 */
	private JPanel getTabAdditionalServices() {
		if (tabAdditionalServices == null) {
			labelSOSNumber = new RalvinixLabel();
			labelSOSNumber.setBounds(new Rectangle(30, 15, 106, 16));
			labelSOSNumber.setText(UtilLocale.getString("TXT_SOS_NUMBER"));
			labelManDownNumber = new RalvinixLabel();
			labelManDownNumber.setBounds(new Rectangle(30, 45, 140, 31));
			labelManDownNumber.setText("<html>" + UtilLocale.getString("TXT_MAN_DOWN_NUMBER") + "</html>");
			labelKeepPersonalDirectory = new RalvinixLabel();
			labelKeepPersonalDirectory.setBounds(new Rectangle(30, 90, 140, 31));
			labelKeepPersonalDirectory.setText("<html>" + UtilLocale.getString("TXT_KEEP_PERSONAL_DIRECTORY") + "</html>");
			tabAdditionalServices = new RalvinixPanel();
			tabAdditionalServices.setLayout(null);
			tabAdditionalServices.add(labelSOSNumber, null);
			tabAdditionalServices.add(getTextFieldSOSNumber(), null);
			tabAdditionalServices.add(labelManDownNumber, null);
			tabAdditionalServices.add(getTextFieldManDownNumber(), null);
			tabAdditionalServices.add(labelKeepPersonalDirectory, null);
			tabAdditionalServices.add(getCheckBoxKeepPersonalDirectory(), null);
			if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				utilErrorComp.putWithTab(PPUserType.sosNum.toString(),       labelSOSNumber, 
						textFieldSOSNumber, TAB_ADDITIONAL_SERVICES);
				utilErrorComp.putWithTab(PPUserType.manDownNum.toString(),   labelManDownNumber, 
						textFieldManDownNumber, TAB_ADDITIONAL_SERVICES);
			} else {
				UtilSetPanelEditable.setDisabled(tabAdditionalServices);
			}
		}
		return tabAdditionalServices;
	}

	private UtilRalvinixTextField getTextFieldSOSNumber() {
		if (textFieldSOSNumber == null) {
			textFieldSOSNumber = new UtilRalvinixTextField(utilChangeHandler);
			textFieldSOSNumber.setBounds(new Rectangle(185, 15, 150, 18));
		}
		return textFieldSOSNumber;
	}

	private UtilRalvinixTextField getTextFieldManDownNumber() {
		if (textFieldManDownNumber == null) {
			textFieldManDownNumber = new UtilRalvinixTextField(utilChangeHandler);
			textFieldManDownNumber.setBounds(new Rectangle(185, 45, 150, 18));
		}
		return textFieldManDownNumber;
	}

	private UtilRalvinixTristateCheckBox getCheckBoxKeepPersonalDirectory() {
		if (checkBoxKeepPersonalDirectory == null) {
			checkBoxKeepPersonalDirectory = new UtilRalvinixTristateCheckBox(utilChangeHandler);
			checkBoxKeepPersonalDirectory.setBounds(new Rectangle(180, 90, 20, 20));
		}
		return checkBoxKeepPersonalDirectory;
	}

	
	/**
	 * Fills every widget from the given records, or with empty values when records is null, and
	 * sets actionMode. It dereferences widgets directly, so it relies on initialize having built
	 * them all.
	 */
	public void setPpUserDetailData(DataRecord[] records) {
		// Null records means a new PP user is to be created
		if (records != null) {
			// Each slot holds the record's clone() result, so the setField calls in
			// getPpUserDetailData go to these objects, not to the ones passed in.
			ppUserDataRecords = new PpUserDataRecord[records.length];
			for (int i = 0; i < ppUserDataRecords.length; i++) {
				ppUserDataRecords[i] = (PpUserDataRecord) records[i].clone();
			}
			// One record: the header shows its UID as three-digit upper-case hex, so UID 26 gives
			// " <caption> #01A". Name and number become editable.
			if (records.length == 1) {
				labelUser.setText(String.format(" %s #%03X", UtilLocale.getString("TXT_PP_USER"),
						(Integer) ppUserDataRecords[0].getField(PpUserDataRecord.IDX_UID)));
				labelUser.setEnabled(true);
				textFieldName.setText((String) ppUserDataRecords[0].getField(PpUserDataRecord.IDX_NAME));
				textFieldNumber.setText((String) ppUserDataRecords[0].getField(PpUserDataRecord.IDX_NUM));
				textFieldName.setEnabled(true);
				textFieldNumber.setEnabled(true);
			} else if (records.length > 1) {
				// Starts with a space so the list is set apart from the caption; each entry adds
				// its own trailing space.
				String uidList = " ";
				for (int i = 0; i < ppUserDataRecords.length; i++) {
					uidList += String.format("#%03X ",
							(Integer) ppUserDataRecords[i].getField(PpUserDataRecord.IDX_UID));
					// Stops after the fifth UID (i == 4) and appends " ..." when more remain. With
					// UIDs 1 to 7 the label reads " #001 #002 #003 #004 #005  ...".
					if (i > 3 && i < ppUserDataRecords.length - 1) {
						uidList += " ...";
						break;
					}
				}
				labelUser.setText(String.format(" %s %s", UtilLocale.getString("TXT_PP_USERS"), uidList));
				textFieldName.setText("***");
				textFieldName.setEnabled(false);
				textFieldNumber.setText("***");
				textFieldNumber.setEnabled(false);
			}
			// The remaining widgets each take one value that UtilMisc derives from all records, so
			// the same calls serve one record or many.
			textFieldHierarchy1.setText((String) UtilMisc.getRecordsFieldObject(ppUserDataRecords, 
					PpUserDataRecord.IDX_HIERARCHY1));
			textFieldHierarchy2.setText((String) UtilMisc.getRecordsFieldObject(ppUserDataRecords, 
					PpUserDataRecord.IDX_HIERARCHY2));
			textFieldAdditionalID.setText((String) UtilMisc.getRecordsFieldObject(ppUserDataRecords, 
					PpUserDataRecord.IDX_ADD_ID));
			textFieldUserName.setText((String) UtilMisc.getRecordsFieldObject(ppUserDataRecords, 
					PpUserDataRecord.IDX_SIP_AUTH_ID));
			checkBoxSendingMessagesPermission.setState(UtilMisc.getRecordsFieldState(ppUserDataRecords, 
					PpUserDataRecord.IDX_MSG_RIGHT));
			checkBoxSendingVcardsPermission.setState(UtilMisc.getRecordsFieldState(ppUserDataRecords, 
					PpUserDataRecord.IDX_SEND_VCARD_RIGHT));
			checkBoxReceivingVcardsPermission.setState(UtilMisc.getRecordsFieldState(ppUserDataRecords, 
					PpUserDataRecord.IDX_RECV_VCARD_RIGHT));
			checkBoxTracking.setState(UtilMisc.getRecordsFieldState(ppUserDataRecords, 
					PpUserDataRecord.IDX_TRACKING_ACTIVE));
			checkBoxLocatable.setState(UtilMisc.getRecordsFieldState(ppUserDataRecords, 
					PpUserDataRecord.IDX_LOCATABLE));
			checkBoxLocatingPermission.setState(UtilMisc.getRecordsFieldState(ppUserDataRecords, 
					PpUserDataRecord.IDX_LOC_RIGHT));
			textFieldSOSNumber.setText((String) UtilMisc.getRecordsFieldObject(ppUserDataRecords, 
					PpUserDataRecord.IDX_SOS_NUM));
			textFieldManDownNumber.setText((String) UtilMisc.getRecordsFieldObject(ppUserDataRecords, 
					PpUserDataRecord.IDX_MAN_DOWN_NUM));
			checkBoxKeepPersonalDirectory.setState(UtilMisc.getRecordsFieldState(ppUserDataRecords, 
					PpUserDataRecord.IDX_KEEP_LOCAL_PB));
			// A non-empty PIN shows dummyPassword; a null or empty one shows an empty field.
			String pinValue = (String) UtilMisc.getRecordsFieldObject(ppUserDataRecords, 
					PpUserDataRecord.IDX_PIN);
			if (pinValue != null && pinValue.length() > 0) {
				passwordFieldPIN.setText(dummyPassword);
			} else {
				passwordFieldPIN.setText("");
			}
			// Whether a SIP password is present is read from the first record only, not derived
			// from all records.
			String sipPassword = (String) ppUserDataRecords[0].getField(PpUserDataRecord.IDX_SIP_PW);
			if (sipPassword != null && sipPassword.length() > 0) {
				passwordFieldPassword.setText(dummyPassword);
			} else {
				passwordFieldPassword.setText("");
			}
			// Not for the configuration file viewer
			if (guiNavPanelType != GuiNavPanelTypeEnum.GUI_NAV_PANEL_OMMCFG_FILE_VIEWER) {
				// The confirmation field gets the same text as the password field, so an untouched
				// pair still matches in getPpUserDetailData.
				if (sipPassword != null && sipPassword.length() > 0) {
					passwordFieldPasswordConfirm.setText(dummyPassword);
				} else {
					passwordFieldPasswordConfirm.setText("");
				}
				// External user data is read-only
				if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveExternalUserData.value]
						&& (Boolean) UtilMisc.getRecordsFieldObject(ppUserDataRecords, 
								PpUserDataRecord.IDX_EXTERNAL, true)) {
					// Every input widget is disabled; getPpUserDetailData checks isEnabled for
					// name and number, so those keep the record's value.
					textFieldName.setEnabled(false);
					textFieldNumber.setEnabled(false);
					textFieldHierarchy1.setEnabled(false);
					textFieldHierarchy2.setEnabled(false);
					textFieldAdditionalID.setEnabled(false);
					passwordFieldPIN.setEnabled(false);
					textFieldUserName.setEnabled(false);
					passwordFieldPassword.setEnabled(false);
					passwordFieldPasswordConfirm.setEnabled(false);
					checkBoxSendingMessagesPermission.setEnabled(false);
					checkBoxSendingVcardsPermission.setEnabled(false);
					checkBoxReceivingVcardsPermission.setEnabled(false);
					checkBoxTracking.setEnabled(false);
					checkBoxLocatable.setEnabled(false);
					checkBoxLocatingPermission.setEnabled(false);
					textFieldSOSNumber.setEnabled(false);
					textFieldManDownNumber.setEnabled(false);
					checkBoxKeepPersonalDirectory.setEnabled(false);
				} else {
					// Name and number are re-enabled only for a single record; with several
					// records they stay disabled from the branch above.
					if (records.length == 1) {
						textFieldName.setEnabled(true);
						textFieldNumber.setEnabled(true);
					}
					textFieldHierarchy1.setEnabled(true);
					textFieldHierarchy2.setEnabled(true);
					textFieldAdditionalID.setEnabled(true);
					passwordFieldPIN.setEnabled(true);
					textFieldUserName.setEnabled(true);
					passwordFieldPassword.setEnabled(true);
					passwordFieldPasswordConfirm.setEnabled(true);
					checkBoxSendingMessagesPermission.setEnabled(true);
					checkBoxSendingVcardsPermission.setEnabled(true);
					checkBoxReceivingVcardsPermission.setEnabled(true);
					checkBoxTracking.setEnabled(true);
					checkBoxLocatable.setEnabled(true);
					checkBoxLocatingPermission.setEnabled(true);
					textFieldSOSNumber.setEnabled(true);
					textFieldManDownNumber.setEnabled(true);
					checkBoxKeepPersonalDirectory.setEnabled(true);
				}
				// Reached only outside viewer mode; the viewer has no OK button to read it.
				actionMode = ActionModeEnum.CHANGE;
			}
		} else {
			// Init empty details fields for new entries:
			ppUserDataRecords = null;
			// With ppUserDataRecords null, getPpUserDetailData builds a fresh record with relation
			// type Unbound.
			labelUser.setText(UtilLocale.getString("TXT_NEW_PP_USER"));
			textFieldName.setEnabled(true);
			textFieldName.setText("");
			textFieldNumber.setEnabled(true);
			textFieldNumber.setText("");
			textFieldHierarchy1.setEnabled(true);
			textFieldHierarchy1.setText("");
			textFieldHierarchy2.setEnabled(true);
			textFieldHierarchy2.setText("");
			textFieldAdditionalID.setEnabled(true);
			textFieldAdditionalID.setText("");
			passwordFieldPIN.setEnabled(true);
			passwordFieldPIN.setText("");
			textFieldUserName.setEnabled(true);
			textFieldUserName.setText("");
			passwordFieldPassword.setEnabled(true);
			passwordFieldPassword.setText("");
			passwordFieldPasswordConfirm.setEnabled(true);
			passwordFieldPasswordConfirm.setText("");
			checkBoxSendingMessagesPermission.setEnabled(true);
			checkBoxSendingVcardsPermission.setEnabled(true);
			checkBoxReceivingVcardsPermission.setEnabled(true);
			checkBoxTracking.setEnabled(true);
			checkBoxLocatable.setEnabled(true);
			checkBoxLocatingPermission.setEnabled(true);
			textFieldSOSNumber.setEnabled(true);
			textFieldSOSNumber.setText("");
			textFieldManDownNumber.setEnabled(true);
			textFieldManDownNumber.setText("");
			checkBoxKeepPersonalDirectory.setEnabled(true);
			actionMode = ActionModeEnum.CREATE;
		}
		this.getTextFieldName().requestFocusInWindow();
		// The file viewer has no change handler
		if (utilChangeHandler != null) {
			// Runs after every setText and setState above. getRootPane() is null while the panel
			// is not yet inside a window.
			utilChangeHandler.initRootPane(this.getRootPane());
			utilChangeHandler.deactivate();
		}
	}

	
	/**
	 * Writes the widget values into ppUserDataRecords and returns that array, or returns null when
	 * the two SIP passwords differ. Text fields other than name and number are copied only when
	 * isChange() reports an edit, and then into every record. Checkboxes, PIN and SIP password are
	 * written into each record on every call.
	 */
	public DataRecord[] getPpUserDetailData() {
		if (ppUserDataRecords == null) {
			// Create mode: a single new record whose relation type is set to Unbound.
			ppUserDataRecords = new PpUserDataRecord[1];
			ppUserDataRecords[0] = new PpUserDataRecord();
			ppUserDataRecords[0].setField(PpUserDataRecord.IDX_REL_TYPE, PPRelTypeType.Unbound);
		}
		// Name and number are written only for a single record and only from an enabled field;
		// with several records, or with external data, they stay as they were.
		if (ppUserDataRecords.length == 1) {
			if (textFieldName.isEnabled()) {
				ppUserDataRecords[0].setField(PpUserDataRecord.IDX_NAME, textFieldName.getText());
			}
			if (textFieldNumber.isEnabled()) {
				ppUserDataRecords[0].setField(PpUserDataRecord.IDX_NUM, textFieldNumber.getText());
			}
		}

		// A null local means the matching record field is left as it is. For example, if only the
		// SOS number was edited on three records, IDX_SOS_NUM is set in all three and the other
		// five text fields are untouched.
		String addId = null;
		if (textFieldAdditionalID.isChange()) {
			addId = textFieldAdditionalID.getText();
		}
		String sosNumber = null;
		if (textFieldSOSNumber.isChange()) {
			sosNumber = textFieldSOSNumber.getText();
		}
		String manDownNumber = null;
		if (textFieldManDownNumber.isChange()) {
			manDownNumber = textFieldManDownNumber.getText();
		}
		// The SIP user name is written only when HaveSIPStimulus is set, even if the field was
		// edited.
		String sipAuthId = null;
		if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveSIPStimulus.value]
				&& textFieldUserName.isChange()) {
			sipAuthId = textFieldUserName.getText();
		}
		String hierarchy1 = null;
		if (textFieldHierarchy1.isChange()) {
			hierarchy1 = textFieldHierarchy1.getText();
		}
		String hierarchy2 = null;
		if (textFieldHierarchy2.isChange()) {
			hierarchy2 = textFieldHierarchy2.getText();
		}
		
		// Apply the same changed fields to every record
		for (int i = 0; i < ppUserDataRecords.length; i++) {
			if (addId != null) {
				ppUserDataRecords[i].setField(PpUserDataRecord.IDX_ADD_ID, addId);
			}
			if (sosNumber != null) {
				ppUserDataRecords[i].setField(PpUserDataRecord.IDX_SOS_NUM, sosNumber);
			}
			if (manDownNumber != null) {
				ppUserDataRecords[i].setField(PpUserDataRecord.IDX_MAN_DOWN_NUM, manDownNumber);
			}
			if (sipAuthId != null) {
				ppUserDataRecords[i].setField(PpUserDataRecord.IDX_SIP_AUTH_ID, sipAuthId);
			}
			if (hierarchy1 != null) {
				ppUserDataRecords[i].setField(PpUserDataRecord.IDX_HIERARCHY1, hierarchy1);
			}
			if (hierarchy2 != null) {
				ppUserDataRecords[i].setField(PpUserDataRecord.IDX_HIERARCHY2, hierarchy2);
			}
			// Checkbox states are written into every record on each call, with no change check.
			UtilMisc.setRecordFromTristateCheckbox(
					ppUserDataRecords[i], checkBoxTracking, PpUserDataRecord.IDX_TRACKING_ACTIVE);
			UtilMisc.setRecordFromTristateCheckbox(
					ppUserDataRecords[i], checkBoxLocatable, PpUserDataRecord.IDX_LOCATABLE);
			UtilMisc.setRecordFromTristateCheckbox(
					ppUserDataRecords[i], checkBoxLocatingPermission, PpUserDataRecord.IDX_LOC_RIGHT);
			UtilMisc.setRecordFromTristateCheckbox(
					ppUserDataRecords[i], checkBoxSendingMessagesPermission, PpUserDataRecord.IDX_MSG_RIGHT);
			UtilMisc.setRecordFromTristateCheckbox(
					ppUserDataRecords[i], checkBoxSendingVcardsPermission, PpUserDataRecord.IDX_SEND_VCARD_RIGHT);
			UtilMisc.setRecordFromTristateCheckbox(
					ppUserDataRecords[i], checkBoxReceivingVcardsPermission, PpUserDataRecord.IDX_RECV_VCARD_RIGHT);
			UtilMisc.setRecordFromTristateCheckbox(
					ppUserDataRecords[i], checkBoxKeepPersonalDirectory, PpUserDataRecord.IDX_KEEP_LOCAL_PB);
			// A PIN that still equals dummyPassword stores null; any other text, including empty,
			// is stored as typed. An untouched PIN yields null, while a cleared field yields an
			// empty string.
			String pin = new String(passwordFieldPIN.getPassword());
			if (pin.equals(dummyPassword)) {
				ppUserDataRecords[i].setField(PpUserDataRecord.IDX_PIN, null);
			} else {
				ppUserDataRecords[i].setField(PpUserDataRecord.IDX_PIN, pin);
			}
			String password = new String(passwordFieldPassword.getPassword());
			// Neither field changes inside the loop, so a mismatch always returns at i == 0: the
			// status bar shows the error and the confirmation field is marked and its SIP tab
			// selected.
			if (!password.equals(new String(passwordFieldPasswordConfirm.getPassword()))) {
				guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_ERROR,
						UtilLocale.getString("TXT_PASSWORD_CONFIRMATION_FAILED"));
				markErrorComponent("sipPwConfirm");
				return null;
			}
			// Same rule as the PIN: still dummyPassword stores null, any other text is stored.
			if (password.equals(dummyPassword)) {
				ppUserDataRecords[i].setField(PpUserDataRecord.IDX_SIP_PW, null);
			} else {
				ppUserDataRecords[i].setField(PpUserDataRecord.IDX_SIP_PW, password);
			}
		}
		return ppUserDataRecords;
	}

	
	/**
	 * Keeps only the first panel passed; later calls are ignored, even with a different panel.
	 */
	public void initPpUserConfigPanelObject(PpUserConfigMainPanel ppUserMainPanel) {
		if (this.ppUserMainPanel == null) {
			this.ppUserMainPanel = ppUserMainPanel;
		}
	}
	
	/**
	 * Keeps only the first file panel passed; later calls are ignored.
	 */
	public void initPpUserFileConfigPanelObject(PpUserFileConfigPanel ppUserFileConfigPanel) {
		if (this.ppUserFileConfigPanel == null) {
			this.ppUserFileConfigPanel = ppUserFileConfigPanel;
		}
	}
	
	
	/**
	 * Needs the tabbed pane, which initialize builds.
	 */
	public void setDefaultTab() {
		tabbedPanePpDetail.setFirstTab();
	}
	
	
	/**
	 * Unregistered keys are ignored, such as the general-tab keys in viewer mode. A registered key
	 * marks its field and selects the tab stored with it, so sosNum selects tab 4.
	 */
	public void markErrorComponent(String key) {
		JComponent field = utilErrorComp.getField(key);
		if (field != null) {
			UtilErrorHandling.markComponent(field);
			tabbedPanePpDetail.setSelectedIndex(utilErrorComp.getTab(key));
		}
	}
	
	/**
	 * Returns null for a null key; otherwise the text of the label stored for that key.
	 */
	public String getErrorLabelText(String key) {
		if (key == null) return null;
		return utilErrorComp.getLabelText(key);
	}

	/**
	 * Returns selectedPpUser, which starts at -1.
	 */
	public int getSelectedPpUser() {
		return selectedPpUser;
	}

}
