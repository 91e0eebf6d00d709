/*
 * Shows one portable part's device record and user record as a read-only form. It has a header bar
 * naming the device and the user, a tabbed pane of disabled controls, and a Cancel button that
 * asks the owning panel to remove this view. The constructor reads the OpenResp boolean flags from
 * UtilPreferences once. initialize then builds every tab through lazy getters, so those flags fix
 * which tabs, rows and fields exist for the life of the instance. setPpDevDetailData and
 * setPpUserDetailData write records into the built components under the same flag checks, or clear
 * them when given null. Cancel only reaches an owner registered first through
 * initPpMonitorMainPanelObject or initPpFileConfigPanelObject.
 */
package com.ralvinix.oamp.pp;

import com.ralvinix.oamp.cfgfile.PpFileConfigPanel;
import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilParams;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.oamp.util.UtilSetPanelEditable;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.PpDevDataRecord;
import com.ralvinix.omilib.PpUserDataRecord;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCheckBox;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixPasswordField;
import com.ralvinix.style.RalvinixTabbedPane;
import com.ralvinix.style.RalvinixTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * BorderLayout panel with the header bar in the north and the detail panel in the centre; the
 * detail panel stacks the tabs above the button bar.
 */
public class PpMonitorDetailPanel extends RalvinixPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Owner that Cancel asks first to remove this panel; it is set only once, by
	 * initPpMonitorMainPanelObject.
	 */
	private PpMonitorMainPanel ppMainPanel = null;
	/**
	 * Fallback owner for Cancel, used only while ppMainPanel is still null.
	 */
	private PpFileConfigPanel ppFileConfigPanel = null;
	/**
	 * Like the other owner references, it keeps the first non-null value passed to its init
	 * method.
	 */
	private PpUserConfigMainPanel ppUserMainPanel = null;
	private PpDevConfigMainPanel ppDevMainPanel = null;
	
	/**
	 * Decides whether the SIP tab gets the password-confirmation row; only GUI_NAV_PANEL_MONITOR
	 * adds it.
	 */
	private GuiMain.GuiNavPanelTypeEnum guiNavPanelType = null;

	// Panel
	private RalvinixPanel panelPpDetail = null;
	/**
	 * Uses a null layout, so the Cancel button is placed only by its own bounds.
	 */
	private RalvinixPanel panelButtonBar = null;
	/**
	 * Built once in the constructor, so its tab set and tab order cannot change afterwards.
	 */
	private RalvinixTabbedPane tabbedPanePpDetail = null;
	private RalvinixButton buttonCancel = null;

	// tabGeneral
	private RalvinixPanel tabGeneral = null;
	private RalvinixLabel labelName = null;
	private RalvinixTextField textFieldName = null;
	private RalvinixLabel labelNumber = null;
	private RalvinixTextField textFieldNumber = null;
	private RalvinixTextField textFieldHierarchy1 = null;
	private RalvinixLabel labelHierarchy1 = null;
	private RalvinixTextField textFieldHierarchy2 = null;
	private RalvinixLabel labelHierarchy2 = null;
	private RalvinixLabel labelAdditionalID = null;
	private RalvinixTextField textFieldAdditionalID = null;
	private RalvinixLabel labelPIN = null;
	private RalvinixPasswordField passwordFieldPIN = null;

	// tabDECT
	private RalvinixPanel tabDECT = null;
	private RalvinixLabel labelIPEI = null;
	private RalvinixTextField textFieldIPEI = null;
	private RalvinixLabel labelDECTAuthCode = null;
	private RalvinixTextField textFieldDECTAuthCode = null;
	private RalvinixLabel labelDelSubscription = null;
	private RalvinixCheckBox checkBoxDelSubscription = null;
	private RalvinixLabel labelEncryption = null;
	private RalvinixCheckBox checkBoxEncryption = null;

	// tabSIP
	private RalvinixPanel tabSIP = null;
	private RalvinixLabel labelUserName = null;
	private RalvinixTextField textFieldUserName = null;
	private RalvinixLabel labelPassword = null;
	private RalvinixPasswordField passwordFieldPassword = null;
	private RalvinixLabel labelPasswordConfirm = null;
	private RalvinixPasswordField passwordFieldPasswordConfirm = null;

	// tabMessaging
	private RalvinixPanel tabMessaging = null;
	private RalvinixLabel labelSendingMessagesPermission = null;
	private RalvinixCheckBox checkBoxSendingMessagesPermission = null;
	private RalvinixLabel labelSendingVcardsPermission = null;
	private RalvinixCheckBox checkBoxSendingVcardsPermission = null;
	private RalvinixLabel labelReceivingVcardsPermission = null;
	private RalvinixCheckBox checkBoxReceivingVcardsPermission = null;

	// tabLocating
	private RalvinixPanel tabLocating = null;
	private RalvinixLabel labelTracking = null;
	private RalvinixCheckBox checkBoxTracking = null;
	private RalvinixLabel labelLocatable = null;
	private RalvinixCheckBox checkBoxLocatable = null;
	private RalvinixLabel labelLocatingPermission = null;
	private RalvinixCheckBox checkBoxLocatingPermission = null;

	// tabAdditionalServices
	private RalvinixPanel tabAdditionalServices = null;
	private RalvinixLabel labelManDownNumber = null;
	private RalvinixTextField textFieldManDownNumber = null;
	private RalvinixLabel labelSOSNumber = null;
	private RalvinixTextField textFieldSOSNumber = null;
	private RalvinixLabel labelKeepPersonalDirectory = null;
	private RalvinixCheckBox checkBoxKeepPersonalDirectory = null;

	/**
	 * Holds labelDevice and then labelUser, so the user text always follows the device text on the
	 * same bar.
	 */
	private RalvinixHeaderBar headerBarPp = null;
	/**
	 * Holds " - <user text> #<UID>" once a user record is set, and is blanked by a null record.
	 */
	private RalvinixLabel labelUser = null;
	private RalvinixLabel labelDevice = null;
	
	/**
	 * Capability flags indexed by OpenRespBooleanTypeEnum values. HaveSIPStimulus, HaveSIPOnly and
	 * HaveUnboundDevices from this array decide which optional components are created and later
	 * filled.
	 */
	private boolean[] currentOpenRespBooleanAttribs = null;
	// Shown in place of a stored PIN or password, which is never displayed
	private String dummyPassword = "1234567";

	/**
	 * Uses the monitor navigation type, so the SIP tab includes the confirmation row. The flags
	 * must be read before initialize, because the tab getters index this array while building.
	 */
	public PpMonitorDetailPanel() {
		this.guiNavPanelType = GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_MONITOR;
		this.currentOpenRespBooleanAttribs = UtilPreferences.getOpenRespBooleanAttribs();
		initialize();
	}
	
	/**
	 * Same as the default constructor, but the caller picks the navigation type; any type other
	 * than GUI_NAV_PANEL_MONITOR leaves the confirmation row off the SIP tab.
	 */
	public PpMonitorDetailPanel(GuiMain.GuiNavPanelTypeEnum guiNavPanelType) {
		this.guiNavPanelType = guiNavPanelType;
		this.currentOpenRespBooleanAttribs = UtilPreferences.getOpenRespBooleanAttribs();
		initialize();
	}

	/**
	 * Builds the whole component tree eagerly, so the data setters find every field they write
	 * already created, except the ones the flags skipped.
	 */
	private void initialize() {
		this.setPreferredSize(UtilParams.PpDetailPanel.dimensionPanel);
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderDetailPanel));
		this.add(getHeaderBarPp(), BorderLayout.NORTH);
		this.add(getPanelPpDetail(), BorderLayout.CENTER);
	}
	
	private RalvinixHeaderBar getHeaderBarPp() {
		if (headerBarPp == null) {
			
			// Both header labels start with plain localized text; the data setters later rewrite
			// them with the PPN and the UID in hex.
			labelDevice = new RalvinixLabel();
			labelDevice.setText(UtilLocale.getString("TXT_PP_DEVICE"));
			labelDevice.setFont(RalvinixCommon.RalvinixFontHeader);
			
			labelUser = new RalvinixLabel();
			labelUser.setText(UtilLocale.getString("TXT_PP_USER"));
			labelUser.setFont(RalvinixCommon.RalvinixFontHeader);
			
			headerBarPp = new RalvinixHeaderBar();
			headerBarPp.setPreferredSize(UtilParams.DetailPanel.dimensionHeaderBar);
			headerBarPp.add(labelDevice);
			headerBarPp.add(labelUser);
			
		}
		return headerBarPp;
	}

	private RalvinixPanel getPanelPpDetail() {
		// Main Panel
		if (panelPpDetail == null) {
			panelPpDetail = new RalvinixPanel();
			// The nested getPanelPpDetail() call returns the panel assigned just above, because
			// the field is already non-null. BoxLayout therefore targets this same panel and does
			// not recurse.
			panelPpDetail.setLayout(new BoxLayout(getPanelPpDetail(), BoxLayout.Y_AXIS));
			// Tabs first, button bar second, on the Y axis; both are left-aligned and capped by a
			// maximum size, so BoxLayout does not stretch them past their preferred sizes.
			panelPpDetail.add(getTabbedPanePpDetail());
			panelPpDetail.add(getPanelButtonBar());
		}
		return panelPpDetail;
	}
		
	private RalvinixPanel getPanelButtonBar() {
		
		if (panelButtonBar == null) {
			panelButtonBar = new RalvinixPanel();
			panelButtonBar.setLayout(null);
			panelButtonBar.setPreferredSize(UtilParams.PpDetailPanel.dimensionButtonBar);
			panelButtonBar.setMaximumSize(UtilParams.PpDetailPanel.dimensionButtonBar);
			panelButtonBar.setAlignmentX(Component.LEFT_ALIGNMENT);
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
			tabbedPanePpDetail.addTab(UtilLocale.getString("TXT_GENERAL"), null, getTabGeneral(), null);

			// If HaveSIPStimulus true then SIP, if HaveSIPOnly then PBX settings
			if(currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value]) {
				tabbedPanePpDetail.addTab("SIP", null, getTabSIP(), null);
			}
			else if(currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPOnly.value]) {
				tabbedPanePpDetail.addTab(UtilLocale.getString("TXT_PBX_SETTINGS"), null, getTabSIP(), null);
			}
			
			// With HaveSIPStimulus the order is General, SIP, DECT, Messaging, Locating,
			// Additional Services; without either SIP flag, DECT comes directly after General.
			tabbedPanePpDetail.addTab("DECT", null, getTabDECT(), null);
						
			tabbedPanePpDetail.addTab(UtilLocale.getString("TXT_MESSAGING"), null, getTabMessaging(), null);
			tabbedPanePpDetail.addTab(UtilLocale.getString("TXT_LOCATING"), null, getTabLocating(), null);
			tabbedPanePpDetail.addTab(UtilLocale.getString("TXT_ADDITIONAL_SERVICES"), null, getTabAdditionalServices(), null);
			
		}

		return tabbedPanePpDetail;
	}

	private RalvinixButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = new RalvinixButton();
			// Absolute position inside the null-layout button bar.
			buttonCancel.setBounds(new Rectangle(120, 15, 90, 25));
			buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
			buttonCancel.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The monitor owner takes precedence; if neither owner was registered, the
					// click does nothing.
					if (ppMainPanel != null) {
						ppMainPanel.removePpDetailPanel();
					} else if (ppFileConfigPanel != null) {
						ppFileConfigPanel.removePpDetailPanel();
					}
				}
			});
		}
		return buttonCancel;
	}

	private JPanel getTabGeneral() {

		if (tabGeneral == null) {

			// Rows are 30 pixels apart starting at y=15, with labels at x=30 and fields at x=170;
			// the field getters use the same y values.
			labelName = new RalvinixLabel();
			labelName.setBounds(new Rectangle(30, 15, 130, 18));
			labelName.setText(UtilLocale.getString("TXT_NAME"));

			labelNumber = new RalvinixLabel();
			labelNumber.setText(UtilLocale.getString("TXT_PHONE_NUMBER"));
			labelNumber.setBounds(new java.awt.Rectangle(30, 45, 130, 16));

			labelHierarchy1 = new RalvinixLabel();
			labelHierarchy1.setText(UtilLocale.getString("TXT_DESCRIPTION") + " 1");
			labelHierarchy1.setBounds(new java.awt.Rectangle(30, 75, 130, 16));

			labelHierarchy2 = new RalvinixLabel();
			labelHierarchy2.setText(UtilLocale.getString("TXT_DESCRIPTION") + " 2");
			labelHierarchy2.setBounds(new java.awt.Rectangle(30, 105, 130, 16));

			labelAdditionalID = new RalvinixLabel();
			// The login wording is used only when HaveUnboundDevices and HaveSIPStimulus are both
			// set; every other combination gets the plain additional-ID text.
			if(currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value] &&
					currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value]){
				labelAdditionalID.setText(UtilLocale.getString("TXT_LOGIN_ADDITIONAL_ID"));
			}
			else{
				labelAdditionalID.setText(UtilLocale.getString("TXT_ADDITIONAL_ID"));
			}
			labelAdditionalID.setBounds(new java.awt.Rectangle(30, 135, 130, 16));
			
			// labelPIN and passwordFieldPIN exist only with HaveUnboundDevices, and otherwise stay
			// null. setPpUserDetailData checks the same flag before it touches passwordFieldPIN.
			if (currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value]) {
				labelPIN = new RalvinixLabel();
				labelPIN.setText(UtilLocale.getString("TXT_PIN"));
				labelPIN.setBounds(new java.awt.Rectangle(30, 165, 130, 16));
			}
			
			tabGeneral = new RalvinixPanel();
			tabGeneral.setLayout(null);
			tabGeneral.add(labelNumber, null);
			// Calling the field getters here, during construction, lets the data setters use the
			// fields directly later without going through the getters.
			tabGeneral.add(getTextFieldNumber(), null);
			tabGeneral.add(labelName, null);
			tabGeneral.add(getTextFieldName(), null);
			tabGeneral.add(labelHierarchy1, null);
			tabGeneral.add(getTextFieldHierarchy1(), null);
			tabGeneral.add(labelHierarchy2, null);
			tabGeneral.add(getTextFieldHierarchy2(), null);
			tabGeneral.add(labelAdditionalID, null);
			tabGeneral.add(getTextFieldAdditionalID(), null);
			
			if (currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value]) {
				tabGeneral.add(labelPIN, null);
				tabGeneral.add(getPasswordFieldPIN(), null);
			}

			// Called once every row is on the tab; nothing in this class reverses it.
			UtilSetPanelEditable.setDisabled(tabGeneral);
		}

		return tabGeneral;
	}

	private RalvinixTextField getTextFieldName() {
		if (textFieldName == null) {
			textFieldName = new RalvinixTextField();
			textFieldName.setBounds(new java.awt.Rectangle(170, 15, 150, 18));
		}
		return textFieldName;
	}

	private RalvinixTextField getTextFieldNumber() {
		if (textFieldNumber == null) {
			textFieldNumber = new RalvinixTextField();
			textFieldNumber.setBounds(new java.awt.Rectangle(170, 45, 150, 18));
		}
		return textFieldNumber;
	}

	private RalvinixTextField getTextFieldHierarchy1() {
		if (textFieldHierarchy1 == null) {
			textFieldHierarchy1 = new RalvinixTextField();
			textFieldHierarchy1.setBounds(new java.awt.Rectangle(170, 75, 150, 18));
		}
		return textFieldHierarchy1;
	}

	private RalvinixTextField getTextFieldHierarchy2() {
		if (textFieldHierarchy2 == null) {
			textFieldHierarchy2 = new RalvinixTextField();
			textFieldHierarchy2.setBounds(new java.awt.Rectangle(170, 105, 150, 18));
		}
		return textFieldHierarchy2;
	}

	private RalvinixTextField getTextFieldAdditionalID() {
		if (textFieldAdditionalID == null) {
			textFieldAdditionalID = new RalvinixTextField();
			// 60 pixels wide against 150 for the other text fields; the PIN field uses the same
			// narrow width.
			textFieldAdditionalID.setBounds(new java.awt.Rectangle(170, 135, 60, 18));
		}
		return textFieldAdditionalID;
	}

	private RalvinixPasswordField getPasswordFieldPIN() {
		if (passwordFieldPIN == null) {
			passwordFieldPIN = new RalvinixPasswordField();
			passwordFieldPIN.setBounds(new java.awt.Rectangle(170, 165, 60, 18));
		}
		return passwordFieldPIN;
	}

	private RalvinixPanel getTabDECT() {

		if (tabDECT == null) {

			// This tab places its controls at x=185 rather than 170, leaving room for the wider
			// two-line labels.
			labelIPEI = new RalvinixLabel();
			labelIPEI.setText("IPEI");
			labelIPEI.setBounds(new java.awt.Rectangle(30, 15, 91, 16));

			labelDECTAuthCode = new RalvinixLabel();
			// 48 pixels tall and wrapped in HTML, so the long localized text can break over
			// several lines inside the label bounds.
			labelDECTAuthCode.setBounds(new java.awt.Rectangle(30, 45, 140, 48));
			labelDECTAuthCode
					.setText("<html>" + UtilLocale.getString("TXT_DECT_AUTHENTICATION_CODE") + "</html>");
			
			labelEncryption = new RalvinixLabel();
			labelEncryption.setBounds(new java.awt.Rectangle(30, 90, 90, 16));
			labelEncryption.setText(UtilLocale.getString("TXT_ENCRYPTION"));
			
			labelDelSubscription = new RalvinixLabel();
			labelDelSubscription
					.setText("<html>" + UtilLocale.getString("TXT_DELETE_SUBSCRIPTION") + "</html>");
			// Also wrapped in HTML and 31 pixels tall, giving the text room for two lines.
			labelDelSubscription.setBounds(new java.awt.Rectangle(30, 120, 91, 31));

			tabDECT = new RalvinixPanel();
			tabDECT.setLayout(null);
			tabDECT.add(labelIPEI, null);
			tabDECT.add(getTextFieldIPEI(), null);
			tabDECT.add(labelDECTAuthCode, null);
			tabDECT.add(getTextFieldDECTAuthCode(), null);
			tabDECT.add(labelEncryption, null);
			tabDECT.add(getCheckBoxEncryption() , null);
			tabDECT.add(labelDelSubscription, null);
			tabDECT.add(getCheckBoxDelSubscription(), null);

			UtilSetPanelEditable.setDisabled(tabDECT);
		}

		return tabDECT;
	}

	private RalvinixTextField getTextFieldIPEI() {
		if (textFieldIPEI == null) {
			textFieldIPEI = new RalvinixTextField();
			textFieldIPEI.setBounds(new java.awt.Rectangle(185, 15, 150, 18));
		}
		return textFieldIPEI;
	}

	private RalvinixTextField getTextFieldDECTAuthCode() {
		if (textFieldDECTAuthCode == null) {
			textFieldDECTAuthCode = new RalvinixTextField();
			textFieldDECTAuthCode.setBounds(new java.awt.Rectangle(185, 45, 60, 18));
		}
		return textFieldDECTAuthCode;
	}
	
	private RalvinixCheckBox getCheckBoxEncryption() {
		if (checkBoxEncryption == null) {
			checkBoxEncryption = new RalvinixCheckBox();
			checkBoxEncryption.setBounds(new java.awt.Rectangle(185, 85, 20, 20));
		}
		return checkBoxEncryption;
	}

	private RalvinixCheckBox getCheckBoxDelSubscription() {
		if (checkBoxDelSubscription == null) {
			checkBoxDelSubscription = new RalvinixCheckBox();
			checkBoxDelSubscription.setBounds(new java.awt.Rectangle(185, 115, 20, 20));
		}
		return checkBoxDelSubscription;
	}

	private JPanel getTabSIP() {

		if (tabSIP == null) {

			// The user-name row exists only with HaveSIPStimulus; otherwise labelUserName and
			// textFieldUserName stay null, and setPpUserDetailData skips the user name under the
			// same check.
			if(currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value]){
				labelUserName = new RalvinixLabel();
				labelUserName.setBounds(new java.awt.Rectangle(30, 15, 85, 16));
				labelUserName.setText(UtilLocale.getString("TXT_USER_NAME"));		
			}

			// The password rows are built whatever the flags say, so under HaveSIPOnly the tab
			// shows only password fields.
			labelPassword = new RalvinixLabel();
			labelPassword.setBounds(new java.awt.Rectangle(30, 45, 85, 16));
			labelPassword.setText(UtilLocale.getString("TXT_PASSWORD"));

			labelPasswordConfirm = new RalvinixLabel();
			labelPasswordConfirm.setBounds(new java.awt.Rectangle(30, 75, 120, 31));
			labelPasswordConfirm
					.setText("<html>" + UtilLocale.getString("TXT_PASSWORD_CONFIRMATION") + "</html>");

			tabSIP = new RalvinixPanel();
			tabSIP.setLayout(null);

			if(currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value]){
				
				tabSIP.add(labelUserName, null);
				tabSIP.add(getTextFieldUserName(), null);				
			}

			tabSIP.add(labelPassword, null);
			tabSIP.add(getPasswordFieldPassword(), null);

			// The confirmation row is added only for the monitor nav type. For any other type,
			// passwordFieldPasswordConfirm is not shown.
			if(guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_MONITOR){
				tabSIP.add(labelPasswordConfirm, null);
				tabSIP.add(getPasswordFieldPasswordConfirm(), null);
			}

			// Disabled last, after the optional rows are decided, just as the other tabs are.
			UtilSetPanelEditable.setDisabled(tabSIP);
		}

		return tabSIP;
	}

	private RalvinixTextField getTextFieldUserName() {
		if (textFieldUserName == null) {
			textFieldUserName = new RalvinixTextField();
			textFieldUserName.setBounds(new java.awt.Rectangle(170, 15, 150, 18));
		}
		return textFieldUserName;
	}

	/**
	 * setPpUserDetailData reaches this field through the getter rather than the field itself, so
	 * the field is created even when no SIP tab was added.
	 */
	private RalvinixPasswordField getPasswordFieldPassword() {
		if (passwordFieldPassword == null) {
			passwordFieldPassword = new RalvinixPasswordField();
			passwordFieldPassword.setBounds(new java.awt.Rectangle(170, 45, 150, 18));
		}
		return passwordFieldPassword;
	}

	/**
	 * Also reached through its getter from setPpUserDetailData, so it is created and filled even
	 * when the confirmation row is not on the tab.
	 */
	private RalvinixPasswordField getPasswordFieldPasswordConfirm() {
		if (passwordFieldPasswordConfirm == null) {
			passwordFieldPasswordConfirm = new RalvinixPasswordField();
			passwordFieldPasswordConfirm.setBounds(new java.awt.Rectangle(170, 75, 150, 18));
		}
		return passwordFieldPasswordConfirm;
	}

	private RalvinixPanel getTabMessaging() {

		if (tabMessaging == null) {

			labelSendingMessagesPermission = new RalvinixLabel();
			labelSendingMessagesPermission
					.setText("<html>" + UtilLocale.getString("TXT_SENDING_MESSAGES_PERMISSION") + "</html>");
			// The messaging labels are 160 pixels wide and HTML-wrapped; their check boxes sit at
			// x=205.
			labelSendingMessagesPermission.setBounds(new java.awt.Rectangle(30, 15, 160, 31));

			labelSendingVcardsPermission = new RalvinixLabel();
			labelSendingVcardsPermission
					.setText("<html>" + UtilLocale.getString("TXT_SENDING_VCARDS_PERMISSION") + "</html>");
			labelSendingVcardsPermission.setBounds(new java.awt.Rectangle(30, 60, 160, 31));

			labelReceivingVcardsPermission = new RalvinixLabel();
			labelReceivingVcardsPermission
					.setText("<html>" + UtilLocale.getString("TXT_RECEIVING_VCARDS_PERMISSION") + "</html>");
			labelReceivingVcardsPermission.setBounds(new java.awt.Rectangle(30, 105, 160, 31));
			
			tabMessaging = new RalvinixPanel();
			tabMessaging.setLayout(null);
			tabMessaging.add(labelSendingMessagesPermission, null);
			tabMessaging.add(getCheckBoxSendingMessagesPermission(), null);
			tabMessaging.add(labelSendingVcardsPermission, null);
			tabMessaging.add(getCheckBoxSendingVcardsPermission(), null);
			tabMessaging.add(labelReceivingVcardsPermission, null);
			tabMessaging.add(getCheckBoxReceivingVcardsPermission(), null);

			UtilSetPanelEditable.setDisabled(tabMessaging);
		}

		return tabMessaging;
	}

	private RalvinixCheckBox getCheckBoxSendingMessagesPermission() {
		if (checkBoxSendingMessagesPermission == null) {
			checkBoxSendingMessagesPermission = new RalvinixCheckBox();
			// Each check box's y is 5 pixels above its label's y (10 against 15, 55 against 60,
			// 100 against 105).
			checkBoxSendingMessagesPermission.setBounds(new java.awt.Rectangle(205, 10, 20, 20));
		}
		return checkBoxSendingMessagesPermission;
	}

	private RalvinixCheckBox getCheckBoxSendingVcardsPermission() {
		if (checkBoxSendingVcardsPermission == null) {
			checkBoxSendingVcardsPermission = new RalvinixCheckBox();
			checkBoxSendingVcardsPermission.setBounds(new java.awt.Rectangle(205, 55, 20, 20));
		}
		return checkBoxSendingVcardsPermission;
	}

	private RalvinixCheckBox getCheckBoxReceivingVcardsPermission() {
		if (checkBoxReceivingVcardsPermission == null) {
			checkBoxReceivingVcardsPermission = new RalvinixCheckBox();
			checkBoxReceivingVcardsPermission.setBounds(new java.awt.Rectangle(205, 100, 20, 20));
		}
		return checkBoxReceivingVcardsPermission;
	}

	private RalvinixPanel getTabLocating() {

		if (tabLocating == null) {

			labelTracking = new RalvinixLabel();
			labelTracking.setText(UtilLocale.getString("TXT_TRACKING"));
			labelTracking.setBounds(new java.awt.Rectangle(30, 15, 140, 16));

			labelLocatable = new RalvinixLabel();
			labelLocatable.setText(UtilLocale.getString("TXT_LOCATABLE"));
			labelLocatable.setBounds(new java.awt.Rectangle(30, 45, 160, 16));

			labelLocatingPermission = new RalvinixLabel();
			labelLocatingPermission
					.setText("<html>" + UtilLocale.getString("TXT_LOCATING_PERMISSION") + "</html>");
			// The only two-line label on this tab, which is why it is 31 pixels tall while the
			// others are 16.
			labelLocatingPermission.setBounds(new java.awt.Rectangle(30, 75, 160, 31));

			tabLocating = new RalvinixPanel();
			tabLocating.setLayout(null);
			tabLocating.add(labelTracking, null);
			tabLocating.add(getCheckBoxTracking(), null);
			tabLocating.add(labelLocatable, null);
			tabLocating.add(getCheckBoxLocatable(), null);
			tabLocating.add(labelLocatingPermission, null);
			tabLocating.add(getCheckBoxLocatingPermission(), null);
			
			UtilSetPanelEditable.setDisabled(tabLocating);
		}

		return tabLocating;
	}

	private RalvinixCheckBox getCheckBoxTracking() {
		if (checkBoxTracking == null) {
			checkBoxTracking = new RalvinixCheckBox();
			checkBoxTracking.setBounds(new java.awt.Rectangle(205, 10, 20, 20));
		}
		return checkBoxTracking;
	}

	private RalvinixCheckBox getCheckBoxLocatable() {
		if (checkBoxLocatable == null) {
			checkBoxLocatable = new RalvinixCheckBox();
			checkBoxLocatable.setBounds(new java.awt.Rectangle(205, 40, 20, 20));
		}
		return checkBoxLocatable;
	}

	private RalvinixCheckBox getCheckBoxLocatingPermission() {
		if (checkBoxLocatingPermission == null) {
			checkBoxLocatingPermission = new RalvinixCheckBox();
			checkBoxLocatingPermission.setBounds(new java.awt.Rectangle(205, 70, 20, 20));
		}
		return checkBoxLocatingPermission;
	}

	private JPanel getTabAdditionalServices() {

		if (tabAdditionalServices == null) {

			labelSOSNumber = new RalvinixLabel();
			labelSOSNumber.setBounds(new java.awt.Rectangle(30, 15, 91, 16));
			labelSOSNumber.setText(UtilLocale.getString("TXT_SOS_NUMBER"));

			labelManDownNumber = new RalvinixLabel();
			labelManDownNumber.setBounds(new java.awt.Rectangle(30, 45, 140, 31));
			labelManDownNumber.setText("<html>" + UtilLocale.getString("TXT_MAN_DOWN_NUMBER") + "</html>");
			
			// The keep-directory row exists only with HaveUnboundDevices; without it,
			// checkBoxKeepPersonalDirectory stays null and both data setters guard it with the
			// same flag.
			if (currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value]) {
				labelKeepPersonalDirectory = new RalvinixLabel();
				labelKeepPersonalDirectory.setBounds(new java.awt.Rectangle(30, 90, 140, 31));
				labelKeepPersonalDirectory
						.setText("<html>" + UtilLocale.getString("TXT_KEEP_PERSONAL_DIRECTORY") + "</html>");
			}

			tabAdditionalServices = new RalvinixPanel();
			tabAdditionalServices.setLayout(null);
			tabAdditionalServices.add(labelSOSNumber, null);
			tabAdditionalServices.add(getTextFieldSOSNumber(), null);
			tabAdditionalServices.add(labelManDownNumber, null);
			tabAdditionalServices.add(getTextFieldManDownNumber(), null);
			
			if (currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value]) {
				tabAdditionalServices.add(labelKeepPersonalDirectory, null);
				tabAdditionalServices.add(getCheckBoxKeepPersonalDirectory(), null);
			}

			UtilSetPanelEditable.setDisabled(tabAdditionalServices);
		}

		return tabAdditionalServices;
	}

	private RalvinixTextField getTextFieldSOSNumber() {
		if (textFieldSOSNumber == null) {
			textFieldSOSNumber = new RalvinixTextField();
			textFieldSOSNumber.setBounds(new java.awt.Rectangle(185, 15, 150, 18));
		}
		return textFieldSOSNumber;
	}

	private RalvinixTextField getTextFieldManDownNumber() {
		if (textFieldManDownNumber == null) {
			textFieldManDownNumber = new RalvinixTextField();
			textFieldManDownNumber.setBounds(new java.awt.Rectangle(185, 45, 150, 18));
		}
		return textFieldManDownNumber;
	}

	private RalvinixCheckBox getCheckBoxKeepPersonalDirectory() {
		if (checkBoxKeepPersonalDirectory == null) {
			checkBoxKeepPersonalDirectory = new RalvinixCheckBox();
			// x=180, five pixels left of the other controls on this tab at 185.
			checkBoxKeepPersonalDirectory.setBounds(new java.awt.Rectangle(180, 90, 20, 20));
		}
		return checkBoxKeepPersonalDirectory;
	}
	
	/**
	 * Fills the DECT tab and the device header from a device record, or marks the record invalid
	 * for null. It relies on the constructor having built these components. Fields are cast to
	 * Integer, String, boolean and the subscription enum, so a field of another type throws
	 * ClassCastException, and a null encryption value throws on unboxing.
	 */
	public void setPpDevDetailData(PpDevDataRecord ppDevDataRecord){
		
		if(ppDevDataRecord != null){
			// Example: PPN 26 gives "<device text> #01A". %03X pads to three uppercase hex digits
			// and simply prints more digits for values above 0xFFF.
			labelDevice.setText(String.format("%s #%03X", UtilLocale.getString("TXT_PP_DEVICE"), (Integer)ppDevDataRecord.getField(PpDevDataRecord.IDX_PPN)));
			
			textFieldIPEI.setText((String)ppDevDataRecord.getField(PpDevDataRecord.IDX_IPEI));
			
			textFieldDECTAuthCode.setText((String)ppDevDataRecord.getField(PpDevDataRecord.IDX_AC));
			
			checkBoxEncryption.setSelected((boolean)ppDevDataRecord.getField(PpDevDataRecord.IDX_ENCRYPT));
			
			// Only the No state changes the enabled flag; other states leave the check box as it
			// was, and the delete row is made visible in every non-null case.
			if(((OmiMessage.DECTSubscriptionStateType)ppDevDataRecord.getField(PpDevDataRecord.IDX_SUBSCRIBED)) == OmiMessage.DECTSubscriptionStateType.No){
				checkBoxDelSubscription.setEnabled(false);
			}
			labelDelSubscription.setVisible(true);
			checkBoxDelSubscription.setVisible(true);
		}
		else{
			// The null branch clears only IPEI and authentication code and hides the delete row;
			// the encryption check box keeps its last value.
			labelDevice.setText(UtilLocale.getString("TXT_RECORD_INVALID"));
			
			textFieldIPEI.setText("");
			
			textFieldDECTAuthCode.setText("");
			
			labelDelSubscription.setVisible(false);
			checkBoxDelSubscription.setVisible(false);			
		}
		
		// getRootPane is null until the panel sits in a window, so this step is skipped on earlier
		// calls; when it runs, Enter triggers Cancel and focus moves to it.
		if(getRootPane() != null){
			getRootPane().setDefaultButton(getButtonCancel());
			getButtonCancel().requestFocusInWindow();
		}
		
	}

	/**
	 * Fills the General, SIP, Messaging, Locating and Additional Services tabs from a user record,
	 * or clears them for null. Fields the flags left unbuilt are skipped under the same checks the
	 * tab getters used. The same cast rules as the device setter apply: a wrong field type throws
	 * ClassCastException, and a null boolean throws on unboxing.
	 */
	public void setPpUserDetailData(PpUserDataRecord ppUserDataRecord){
		
		if(ppUserDataRecord != null) {
			
			// The leading " - " separates this text from labelDevice on the header bar; for
			// example UID 15 gives " - <user text> #00F".
			labelUser.setText(String.format(  " - %s #%03X", UtilLocale.getString("TXT_PP_USER"), (Integer)ppUserDataRecord.getField(PpUserDataRecord.IDX_UID)));
			
			textFieldName.setText((String)ppUserDataRecord.getField(PpUserDataRecord.IDX_NAME));
	
			textFieldNumber.setText((String)ppUserDataRecord.getField(PpUserDataRecord.IDX_NUM));
			
			textFieldAdditionalID.setText((String)ppUserDataRecord.getField(PpUserDataRecord.IDX_ADD_ID));

			// Guarded because textFieldUserName is null when HaveSIPStimulus is off.
			if(currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value]){
				textFieldUserName.setText((String)ppUserDataRecord.getField(PpUserDataRecord.IDX_SIP_AUTH_ID));
			}
	
			textFieldHierarchy1.setText((String)ppUserDataRecord.getField(PpUserDataRecord.IDX_HIERARCHY1));
	
			textFieldHierarchy2.setText((String)ppUserDataRecord.getField(PpUserDataRecord.IDX_HIERARCHY2));
	
			checkBoxSendingMessagesPermission.setSelected((boolean)ppUserDataRecord.getField(PpUserDataRecord.IDX_MSG_RIGHT));
	
			checkBoxSendingVcardsPermission.setSelected((boolean)ppUserDataRecord.getField(PpUserDataRecord.IDX_SEND_VCARD_RIGHT));
	
			checkBoxReceivingVcardsPermission.setSelected((boolean)ppUserDataRecord.getField(PpUserDataRecord.IDX_RECV_VCARD_RIGHT));
	
			checkBoxTracking.setSelected((boolean)ppUserDataRecord.getField(PpUserDataRecord.IDX_TRACKING_ACTIVE));
	
			checkBoxLocatable.setSelected((boolean)ppUserDataRecord.getField(PpUserDataRecord.IDX_LOCATABLE));
	
			checkBoxLocatingPermission.setSelected((boolean)ppUserDataRecord.getField(PpUserDataRecord.IDX_LOC_RIGHT));
	
			textFieldSOSNumber.setText((String)ppUserDataRecord.getField(PpUserDataRecord.IDX_SOS_NUM));
			
			textFieldManDownNumber.setText((String)ppUserDataRecord.getField(PpUserDataRecord.IDX_MAN_DOWN_NUM));
	
			if (currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value]) {
				checkBoxKeepPersonalDirectory.setSelected((boolean)ppUserDataRecord.getField(PpUserDataRecord.IDX_KEEP_LOCAL_PB));
			}
	
			// Reused first for the PIN and then for the SIP password; only whether the value is
			// empty matters, and the stored text is never put into a field.
			String ppUserDataRecordString = null;
	
			if (currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value]) {
				ppUserDataRecordString = (String)ppUserDataRecord.getField(PpUserDataRecord.IDX_PIN);
				
				// Example: a stored PIN "0" (length 1) shows dummyPassword, while null or ""
				// leaves the field empty.
				if(ppUserDataRecordString != null && ppUserDataRecordString.length() > 0){
					passwordFieldPIN.setText(dummyPassword);
				}
				else{
					passwordFieldPIN.setText("");
				}
			}
	
			ppUserDataRecordString = (String)ppUserDataRecord.getField(PpUserDataRecord.IDX_SIP_PW);
			
			if(ppUserDataRecordString != null && ppUserDataRecordString.length() > 0){
				// Both password fields get the same placeholder, so they always match whenever a
				// password is stored.
				getPasswordFieldPassword().setText(dummyPassword);
				getPasswordFieldPasswordConfirm().setText(dummyPassword);
			}
			else{
				getPasswordFieldPassword().setText("");
				getPasswordFieldPasswordConfirm().setText("");
			}
		}else{
			// For a null record every built field is blanked and every check box cleared, with the
			// same flag guards as the filled branch; labelDevice is left as it was.
			labelUser.setText("");
			
			textFieldName.setText("");
	
			textFieldNumber.setText("");
			
			textFieldAdditionalID.setText("");
	
			if (currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value]) {
				passwordFieldPIN.setText("");
			}
	
			if(currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value]){
				textFieldUserName.setText("");
			}
	
			// Getters again, so these fields exist even when neither SIP flag added the tab.
			getPasswordFieldPassword().setText("");
			getPasswordFieldPasswordConfirm().setText("");
	
			textFieldHierarchy1.setText("");
	
			textFieldHierarchy2.setText("");
	
			checkBoxSendingMessagesPermission.setSelected(false);
	
			checkBoxSendingVcardsPermission.setSelected(false);
	
			checkBoxReceivingVcardsPermission.setSelected(false);
	
			checkBoxTracking.setSelected(false);
	
			checkBoxLocatable.setSelected(false);
	
			checkBoxLocatingPermission.setSelected(false);
	
			textFieldSOSNumber.setText("");
			
			textFieldManDownNumber.setText("");
	
			if (currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value]) {
				checkBoxKeepPersonalDirectory.setSelected(false);
			}			
		}
		
	}
	
	/**
	 * The first non-null owner wins and later calls are ignored, including a null after a real
	 * owner; Cancel asks this owner before ppFileConfigPanel.
	 */
	public void initPpMonitorMainPanelObject(PpMonitorMainPanel ppMainPanel){
		if(this.ppMainPanel == null){
			this.ppMainPanel = ppMainPanel;
		}
	}
	
	/**
	 * Same first-value-wins rule; Cancel uses this owner only when no monitor owner is set.
	 */
	public void initPpFileConfigPanelObject(PpFileConfigPanel ppFileConfigPanel){
		if(this.ppFileConfigPanel == null){
			this.ppFileConfigPanel = ppFileConfigPanel;
		}
	}
	
	/**
	 * Relies on initialize having built tabbedPanePpDetail; it is called on the tabbed pane
	 * directly, not through its getter.
	 */
	public void setDefaultTab(){
		tabbedPanePpDetail.setFirstTab();
	}

	/**
	 * Keeps only the first non-null value passed, like the other owner setters.
	 */
	public void initPpUserConfigMainPanelObject(PpUserConfigMainPanel ppUserMainPanel){
		if(this.ppUserMainPanel == null){
			this.ppUserMainPanel = ppUserMainPanel;
		}		
	}
	
	/**
	 * Keeps only the first non-null value passed, like the other owner setters.
	 */
	public void initPpDevConfigMainPanelObject(PpDevConfigMainPanel ppDevMainPanel){
		if(this.ppDevMainPanel == null){
			this.ppDevMainPanel = ppDevMainPanel;
		}		
	}	

}
