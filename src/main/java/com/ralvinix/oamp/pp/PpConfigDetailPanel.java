/*
 * Builds a Swing detail panel that edits one or more portable-part device records together with
 * their user records, in either create or change mode. setPpDevDetailData and setPpUserDetailData
 * fill lazily built tab components from clones of the given records and set the mode.
 * getPpDevDetailData and getPpUserDetailData write the edited values back into those held arrays
 * and return them. A feature-flag array, read once in the constructor, decides which tabs and rows
 * exist, and every later use of an optional component checks the same flag. OK calls changePp or
 * createPp on the registered main panel, so initPpConfigMainPanelObject must run before the
 * buttons are used, and markErrorComponent maps field-name keys to components and tabs.
 */
package com.ralvinix.oamp.pp;

import com.ralvinix.oamp.cfgfile.PpFileConfigPanel;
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
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.PpDevDataRecord;
import com.ralvinix.omilib.PpUserDataRecord;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixTabbedPane;
import com.ralvinix.style.RalvinixTristateCheckbox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Holds the component fields, the loaded record arrays and the current mode. The constructor
 * builds every component once through initialize and the lazy getters, and each loader call
 * afterwards refills the same components.
 */
public class PpConfigDetailPanel extends RalvinixPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Receives the OK and Cancel actions. It is set once by initPpConfigMainPanelObject and must
	 * be set before either button is clicked, because both handlers dereference it.
	 */
	private PpConfigMainPanel ppMainPanel = null;
	/**
	 * Like the other panel references below, this is set only once through its init method, and
	 * later calls to that method are ignored.
	 */
	private PpFileConfigPanel ppFileConfigPanel = null;
	private PpUserConfigMainPanel ppUserMainPanel = null;
	private PpDevConfigMainPanel ppDevMainPanel = null;
	
	private RalvinixPanel panelPpDetail = null;
	private RalvinixPanel panelButtonBar = null;
	
	/**
	 * The tabs are added in this order: General, SIP (only when its flag allows), DECT, Messaging,
	 * Locating, Additional Services. The TAB_ constants and markErrorComponent depend on this
	 * order.
	 */
	private RalvinixTabbedPane tabbedPanePpDetail = null;

	/**
	 * Starts disabled and is passed, together with buttonCancel, to utilChangeHandler when
	 * initialize runs.
	 */
	private RalvinixButton buttonOK = null;
	private RalvinixButton buttonCancel = null;
	
	/**
	 * Carries labelDevice and labelUser side by side. The loaders rewrite their texts after every
	 * load.
	 */
	private RalvinixHeaderBar headerBarPp = null;
	private RalvinixLabel labelUser = null;
	private RalvinixLabel labelDevice = null;
	
	// *************************************************************************
	// TAB General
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
	
	// *************************************************************************
	// TAB DECT
	private RalvinixPanel tabDECT = null;
	private RalvinixLabel labelIPEI = null;
	private UtilRalvinixTextField textFieldIPEI = null;
	private RalvinixLabel labelDECTAuthCode = null;
	private UtilRalvinixTextField textFieldDECTAuthCode = null;
	private RalvinixLabel labelDelSubscription = null;
	private UtilRalvinixTristateCheckBox checkBoxDelSubscription = null;
	private RalvinixLabel labelEncryption = null;
	private UtilRalvinixTristateCheckBox checkBoxEncryption = null;
	
	// *************************************************************************
	// TAB SIP
	private RalvinixPanel tabSIP = null;
	private RalvinixLabel labelUserName = null;
	private UtilRalvinixTextField textFieldUserName = null;
	private RalvinixLabel labelPassword = null;
	private UtilRalvinixPasswordField passwordFieldPassword = null;
	private RalvinixLabel labelPasswordConfirm = null;
	private UtilRalvinixPasswordField passwordFieldPasswordConfirm = null;
	
	// *************************************************************************
	// TAB Messaging
	private RalvinixPanel tabMessaging = null;
	private RalvinixLabel labelSendingMessagesPermission = null;
	private UtilRalvinixTristateCheckBox checkBoxSendingMessagesPermission = null;
	private RalvinixLabel labelMessagingLicenseRequired = null;
	private RalvinixLabel labelSendingVcardsPermission = null;
	private UtilRalvinixTristateCheckBox checkBoxSendingVcardsPermission = null;
	private RalvinixLabel labelReceivingVcardsPermission = null;
	private UtilRalvinixTristateCheckBox checkBoxReceivingVcardsPermission = null;
	
	// *************************************************************************
	// TAB Location
	private RalvinixPanel tabLocating = null;
	private RalvinixLabel labelTracking = null;
	private RalvinixLabel labelLocatable = null;
	private RalvinixLabel labelLocatingPermission = null;
	private UtilRalvinixTristateCheckBox checkBoxTracking = null;
	private UtilRalvinixTristateCheckBox checkBoxLocatable = null;
	private UtilRalvinixTristateCheckBox checkBoxLocatingPermission = null;
	private RalvinixLabel labelLocatingLicenseRequired = null;
	private RalvinixLabel labelLocatingRequired = null;

	// *************************************************************************
	// TAB Additional Services
	private RalvinixPanel tabAdditionalServices = null;
	private RalvinixLabel labelSOSNumber = null;
	private UtilRalvinixTextField textFieldSOSNumber = null;
	private RalvinixLabel labelManDownNumber = null;
	private UtilRalvinixTextField textFieldManDownNumber = null;
	private RalvinixLabel labelKeepPersonalDirectory = null;
	private UtilRalvinixTristateCheckBox checkBoxKeepPersonalDirectory = null;

	/**
	 * These are the tab indices when the SIP tab exists. Messaging would be index 3, but it has no
	 * constant because none of its components are registered for error marking. markErrorComponent
	 * lowers any index above TAB_SIP when the SIP tab is absent.
	 */
	private static final int TAB_GENERAL = 0;
	private static final int TAB_SIP = 1;
    private static final int TAB_DECT = 2;
    private static final int TAB_LOCATING = 4;
    private static final int TAB_ADDITIONAL_SERVICES = 5;

    /**
     * CREATE is set when a loader receives null records, and CHANGE when it receives records. The
     * OK handler branches on this value.
     */
    private enum ActionModeEnum {
		CREATE,
		CHANGE
	}
	
	/**
	 * Used only by the password-mismatch path of getPpUserDetailData. Only the one-argument
	 * constructor sets it.
	 */
	private GuiStatusBar guiStatusBar = null;
	
	/**
	 * Both loaders write this field, so whichever loader runs last decides whether OK calls
	 * changePp or createPp.
	 */
	private ActionModeEnum actionMode;
	
	/**
	 * Every input component receives this handler in its constructor, so the handler must exist
	 * before any field getter runs.
	 */
	private UtilChangeHandler utilChangeHandler = null;
	
	/**
	 * Hold the clone() results of the loaded records, or null in create mode. The get...DetailData
	 * methods write into these arrays and return them; when an array is null they create a
	 * one-element array holding a new record.
	 */
	private PpUserDataRecord[] ppUserDataRecords = null;
	private PpDevDataRecord[]  ppDevDataRecords  = null;
	
	/**
	 * Maps an OMI field name, or the extra key sipPwConfirm, to a label, an input component and a
	 * tab index. It is filled as each tab is built.
	 */
	private UtilErrorComp utilErrorComp = null;
	
	/**
	 * UID read by setPpUserDetailData. It stays -1 until user records are loaded, and a
	 * create-mode load keeps whatever value was there before.
	 */
	private int selectedPpUser = -1;
	/**
	 * When a loaded record has a non-empty PIN or SIP password, the matching fields show this
	 * text. getPpUserDetailData writes null for any such field whose text still equals it, instead
	 * of sending this text as the new value.
	 */
	private String dummyPassword    = "1234567";
	/**
	 * Feature flags from UtilPreferences, indexed by OpenRespBooleanTypeEnum values. The array is
	 * read in the constructor and consulted by every tab builder, loader and getter that touches
	 * optional components.
	 */
	private boolean[] currentOpenRespBooleanAttribs = null;
	
	/**
	 * This is the default constructor
	 */
	public PpConfigDetailPanel() {
		super();

        // Created before initialize, because each tab builder registers its labels and inputs here
        // while the tabs are built.
        utilErrorComp = new UtilErrorComp();
        // Must be read before initialize runs, because getTabbedPanePpDetail and the tab builders
        // index into this array.
        currentOpenRespBooleanAttribs = UtilPreferences.getOpenRespBooleanAttribs();
		
        initialize();
	}

	/**
	 * Same set-up as the default constructor, plus the status bar that getPpUserDetailData uses to
	 * report a password mismatch.
	 */
	public PpConfigDetailPanel(GuiStatusBar guiStatusBar) {
		super();

		this.guiStatusBar = guiStatusBar;

        utilErrorComp = new UtilErrorComp();
        currentOpenRespBooleanAttribs = UtilPreferences.getOpenRespBooleanAttribs();

		// The status bar is assigned before initialize, but only the data getters use it.
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		setPreferredSize(UtilParams.PpDetailPanel.dimensionPanel);
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderDetailPanel));
		// The handler is created before any panel is built, because every field getter passes
		// utilChangeHandler to its component. getButtonOK and getButtonCancel create the buttons
		// here, and getPanelButtonBar later reuses the same instances.
		utilChangeHandler = new UtilChangeHandler(getButtonOK(), getButtonCancel(), false);
		add(getHeaderBarPp(), BorderLayout.NORTH);
		add(getPanelPpDetail(), BorderLayout.CENTER);
	}

	private RalvinixHeaderBar getHeaderBarPp() {
		if (headerBarPp == null) {
			// Both labels start with plain localized titles. The loaders replace them with PPN or
			// UID lists, or with the new-part title.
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
		if (panelPpDetail == null) {
			panelPpDetail = new RalvinixPanel();
			// Stacks the tabbed pane above the button bar. Both are left aligned and have fixed
			// maximum sizes, so the box layout does not stretch them beyond UtilParams'
			// dimensions.
			panelPpDetail.setLayout(new BoxLayout(panelPpDetail, BoxLayout.Y_AXIS));
			panelPpDetail.add(getTabbedPanePpDetail());
			panelPpDetail.add(getPanelButtonBar());
		}
		return panelPpDetail;
	}

	/**
	 * This method initializes tabbedPanePpDetail	
	 * 	
	 * @return com.ralvinix.style.RalvinixTabbedPane	
	 */
	private RalvinixTabbedPane getTabbedPanePpDetail() {
		if (tabbedPanePpDetail == null) {
			tabbedPanePpDetail = new RalvinixTabbedPane();
			tabbedPanePpDetail.setPreferredSize(UtilParams.PpDetailPanel.dimensionTabbedPane);
			tabbedPanePpDetail.setMaximumSize(UtilParams.PpDetailPanel.dimensionTabbedPane);
			tabbedPanePpDetail.setAlignmentX(Component.LEFT_ALIGNMENT);
			tabbedPanePpDetail.addTab(UtilLocale.getString("TXT_GENERAL"), null, getTabGeneral(), null);
			// Only one SIP tab is ever added: HaveSIPStimulus wins over HaveSIPOnly, and only the
			// tab title differs between the two. With neither flag set, the tab is left out and
			// every later tab moves down one index.
			if ( currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value] ) {
				tabbedPanePpDetail.addTab("SIP", null, getTabSIP(), null);
			} else if ( currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPOnly.value] ) {
				tabbedPanePpDetail.addTab(UtilLocale.getString("TXT_PBX_SETTINGS"), null, getTabSIP(), null);
			} else {
				// The password fields are still created, because the data methods read and write them.
				getPasswordFieldPassword();
				getPasswordFieldPasswordConfirm();
			}
			// With the SIP tab present, DECT lands at index 2; without it, DECT lands at index 1.
			// markErrorComponent corrects for this.
			tabbedPanePpDetail.addTab("DECT", null, getTabDECT(), null);
			tabbedPanePpDetail.addTab(UtilLocale.getString("TXT_MESSAGING"), null, getTabMessaging(), null);
			tabbedPanePpDetail.addTab(UtilLocale.getString("TXT_LOCATING"), null, getTabLocating(), null);
			tabbedPanePpDetail.addTab(UtilLocale.getString("TXT_ADDITIONAL_SERVICES"), null, getTabAdditionalServices(), null);
		}
		return tabbedPanePpDetail;
	}

	/**
	 * This method initializes panelButtonBar	
	 * 	
	 * @return com.ralvinix.style.RalvinixPanel	
	 */
	private RalvinixPanel getPanelButtonBar() {
		if (panelButtonBar == null) {
			panelButtonBar = new RalvinixPanel();
			// The null layout means the buttons appear only because of the absolute bounds set in
			// their getters.
			panelButtonBar.setLayout(null);
			panelButtonBar.setPreferredSize(UtilParams.PpDetailPanel.dimensionButtonBar);
			panelButtonBar.setMaximumSize(UtilParams.PpDetailPanel.dimensionButtonBar);
			panelButtonBar.setAlignmentX(Component.LEFT_ALIGNMENT);
			panelButtonBar.add(getButtonOK(), null);
			panelButtonBar.add(getButtonCancel(), null);
		}
		return panelButtonBar;
	}

	/**
	 * This method initializes buttonOK	
	 * 	
	 * @return com.ralvinix.style.RalvinixButton	
	 */
	private RalvinixButton getButtonOK() {
		if (buttonOK == null) {
			buttonOK = new RalvinixButton();
			buttonOK.setText(UtilLocale.getString("TXT_OK"));
			// Placed at x 70, with Cancel at x 230. Both buttons are 90 by 25 pixels inside the
			// null-layout button bar.
			buttonOK.setBounds(new Rectangle(70, 15, 90, 25));
			buttonOK.setEnabled(false);
			buttonOK.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent event) {    
					// Stops change tracking first and clears earlier error marks, then hands
					// control to the main panel according to actionMode. A new error can then be
					// marked again through markErrorComponent.
					utilChangeHandler.deactivate();
					UtilErrorHandling.clearComponents();
					if ( actionMode == ActionModeEnum.CHANGE ) {
						ppMainPanel.changePp();
					} else {
						ppMainPanel.createPp();
					}
				}
			});
		}
		return buttonOK;
	}

	/**
	 * This method initializes buttonCancel	
	 * 	
	 * @return com.ralvinix.style.RalvinixButton	
	 */
	private RalvinixButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = new RalvinixButton();
			buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
			buttonCancel.setBounds(new Rectangle(230, 15, 90, 25));
			buttonCancel.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent event) {    
					// Cancel does not call the data getters, so the held records are not written;
					// the main panel only removes this panel.
					utilChangeHandler.deactivate();
					ppMainPanel.removePpDetailPanel();
				}
			});
		}
		return buttonCancel;
	}

	/**
	 * This method initializes tabGeneral	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getTabGeneral() {
		if (tabGeneral == null) {
			// The tab uses a null layout: rows are 30 pixels apart (y 15, 45, 75, ...), labels sit
			// at x 30 and fields at x 170. A new row has to fit into this grid by hand.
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
			// The login variant of the label is used only when HaveUnboundDevices and
			// HaveSIPStimulus are both set; every other combination uses the plain additional-ID
			// text.
			if (currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value] &&
				currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value] ) {
				labelAdditionalID.setText(UtilLocale.getString("TXT_LOGIN_ADDITIONAL_ID"));
			} else {
				labelAdditionalID.setText(UtilLocale.getString("TXT_ADDITIONAL_ID"));
			}
			labelAdditionalID.setBounds(new Rectangle(30, 135, 130, 16));

			// labelPIN and passwordFieldPIN exist only with HaveUnboundDevices. Every later use of
			// passwordFieldPIN in the loaders and getters checks the same flag.
			if ( currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value] ) {
				labelPIN = new RalvinixLabel();
				labelPIN.setText(UtilLocale.getString("TXT_PIN"));
				labelPIN.setBounds(new Rectangle(30, 165, 130, 16));
			}
			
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
			if ( currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value] ) {
				tabGeneral.add(labelPIN, null);
				tabGeneral.add(getPasswordFieldPIN(), null);
			}
			
			// Registers each user field name with its label, input and tab, so that
			// markErrorComponent and getErrorLabelText can find them by that name.
			utilErrorComp.putWithTab(OmiMessage.PPUserType.name.toString(),      labelName,            textFieldName,          TAB_GENERAL);
			utilErrorComp.putWithTab(OmiMessage.PPUserType.num.toString(),       labelNumber,          textFieldNumber,        TAB_GENERAL);
			utilErrorComp.putWithTab(OmiMessage.PPUserType.hierarchy1.toString(),labelHierarchy1,      textFieldHierarchy1,    TAB_GENERAL);
			utilErrorComp.putWithTab(OmiMessage.PPUserType.hierarchy2.toString(),labelHierarchy2,      textFieldHierarchy2,    TAB_GENERAL);
			utilErrorComp.putWithTab(OmiMessage.PPUserType.addId.toString(),     labelAdditionalID,    textFieldAdditionalID,  TAB_GENERAL);
			utilErrorComp.putWithTab(OmiMessage.PPUserType.pin.toString(),       labelPIN,             passwordFieldPIN,       TAB_GENERAL);
		}
		return tabGeneral;
	}

	/**
	 * This method initializes textFieldName	
	 * 	
	 * @return com.ralvinix.oamp.util.UtilRalvinixTextField	
	 */
	private UtilRalvinixTextField getTextFieldName() {
		if (textFieldName == null) {
			// Each input receives the shared change handler, which also holds the OK and Cancel
			// buttons. This pattern repeats for every field and checkbox getter below.
			textFieldName = new UtilRalvinixTextField(utilChangeHandler);
			textFieldName.setBounds(new Rectangle(170, 15, 150, 18));
		}
		return textFieldName;
	}

	/**
	 * This method initializes textFieldNumber	
	 * 	
	 * @return com.ralvinix.oamp.util.UtilRalvinixTextField	
	 */
	private UtilRalvinixTextField getTextFieldNumber() {
		if (textFieldNumber == null) {
			textFieldNumber = new UtilRalvinixTextField(utilChangeHandler);
			textFieldNumber.setBounds(new Rectangle(170, 45, 150, 18));
		}
		return textFieldNumber;
	}

	/**
	 * This method initializes textFieldHierarchy1	
	 * 	
	 * @return com.ralvinix.oamp.util.UtilRalvinixTextField	
	 */
	private UtilRalvinixTextField getTextFieldHierarchy1() {
		if (textFieldHierarchy1 == null) {
			textFieldHierarchy1 = new UtilRalvinixTextField(utilChangeHandler);
			textFieldHierarchy1.setBounds(new Rectangle(170, 75, 150, 18));
		}
		return textFieldHierarchy1;
	}

	/**
	 * This method initializes textFieldHierarchy2	
	 * 	
	 * @return com.ralvinix.oamp.util.UtilRalvinixTextField	
	 */
	private UtilRalvinixTextField getTextFieldHierarchy2() {
		if (textFieldHierarchy2 == null) {
			textFieldHierarchy2 = new UtilRalvinixTextField(utilChangeHandler);
			textFieldHierarchy2.setBounds(new Rectangle(170, 105, 150, 18));
		}
		return textFieldHierarchy2;
	}

	/**
	 * This method initializes textFieldAdditionalID	
	 * 	
	 * @return com.ralvinix.oamp.util.UtilRalvinixTextField	
	 */
	private UtilRalvinixTextField getTextFieldAdditionalID() {
		if (textFieldAdditionalID == null) {
			textFieldAdditionalID = new UtilRalvinixTextField(utilChangeHandler);
			// At 60 pixels wide, this field is narrower than the 150-pixel name fields; the PIN
			// and auth-code fields use the same width.
			textFieldAdditionalID.setBounds(new Rectangle(170, 135, 60, 18));
		}
		return textFieldAdditionalID;
	}

	/**
	 * This method initializes passwordFieldPIN	
	 * 	
	 * @return com.ralvinix.oamp.util.UtilRalvinixPasswordField	
	 */
	private UtilRalvinixPasswordField getPasswordFieldPIN() {
		if (passwordFieldPIN == null) {
			// A password field, so getPpUserDetailData reads it through getPassword as characters
			// and turns them into a String.
			passwordFieldPIN = new UtilRalvinixPasswordField(utilChangeHandler);
			passwordFieldPIN.setBounds(new Rectangle(170, 165, 60, 18));
		}
		return passwordFieldPIN;
	}

	/**
	 * This method initializes tabDECT	
	 * 	
	 * @return com.ralvinix.style.RalvinixPanel	
	 */
	private RalvinixPanel getTabDECT() {
		if (tabDECT == null) {
			labelIPEI = new RalvinixLabel();
			labelIPEI.setText("IPEI");
			labelIPEI.setBounds(new Rectangle(30, 15, 91, 16));
			labelDECTAuthCode = new RalvinixLabel();
			labelDECTAuthCode.setBounds(new Rectangle(30, 45, 140, 48));
			// Wrapping the text in html tags lets the Swing label break it over several lines
			// within its 48-pixel height.
			labelDECTAuthCode.setText("<html>" + UtilLocale.getString("TXT_DECT_AUTHENTICATION_CODE")+ "</html>");
			labelEncryption = new RalvinixLabel();
			labelEncryption.setBounds(new Rectangle(30, 90, 90, 16));
			labelEncryption.setText(UtilLocale.getString("TXT_ENCRYPTION"));
			labelDelSubscription = new RalvinixLabel();
			labelDelSubscription.setText("<html>" + UtilLocale.getString("TXT_DELETE_SUBSCRIPTION") + "</html>");
			// Stays hidden in create mode and is shown again by every change-mode load in
			// setPpDevDetailData.
			labelDelSubscription.setBounds(new Rectangle(30, 120, 91, 37));
			
			tabDECT = new RalvinixPanel();
			tabDECT.setLayout(null);
			tabDECT.add(labelIPEI, null);
			tabDECT.add(getTextFieldIPEI(), null);
			tabDECT.add(labelDECTAuthCode, null);
			tabDECT.add(getTextFieldDECTAuthCode(), null);
			tabDECT.add(labelDelSubscription, null);
			tabDECT.add(getCheckBoxDelSubscription(), null);
			tabDECT.add(labelEncryption, null);
			tabDECT.add(getCheckBoxEncryption(), null);

			// Only IPEI and auth code are registered for error marking on this tab; the two
			// checkboxes are not.
			utilErrorComp.putWithTab(OmiMessage.PPDevType.ipei.toString(),labelIPEI,       textFieldIPEI,        TAB_DECT);
			utilErrorComp.putWithTab(OmiMessage.PPDevType.ac.toString(),  labelDECTAuthCode,textFieldDECTAuthCode,TAB_DECT);
		}
		return tabDECT;
	}

	/**
	 * This method initializes textFieldIPEI	
	 * 	
	 * @return com.ralvinix.oamp.util.UtilRalvinixTextField	
	 */
	private UtilRalvinixTextField getTextFieldIPEI() {
		if (textFieldIPEI == null) {
			textFieldIPEI = new UtilRalvinixTextField(utilChangeHandler);
			// DECT fields start at x 185, not x 170, which leaves room for the wider wrapped
			// labels on this tab.
			textFieldIPEI.setBounds(new Rectangle(185, 15, 150, 18));
		}
		return textFieldIPEI;
	}

	/**
	 * This method initializes textFieldDECTAuthCode	
	 * 	
	 * @return com.ralvinix.oamp.util.UtilRalvinixTextField	
	 */
	private UtilRalvinixTextField getTextFieldDECTAuthCode() {
		if (textFieldDECTAuthCode == null) {
			textFieldDECTAuthCode = new UtilRalvinixTextField(utilChangeHandler);
			textFieldDECTAuthCode.setBounds(new Rectangle(185, 45, 60, 18));
		}
		return textFieldDECTAuthCode;
	}

	/**
	 * This method initializes checkBoxEncryption	
	 * 	
	 * @return com.ralvinix.oamp.util.UtilRalvinixTristateCheckBox	
	 */
	private UtilRalvinixTristateCheckBox getCheckBoxEncryption() {
		if (checkBoxEncryption == null) {
			checkBoxEncryption = new UtilRalvinixTristateCheckBox(utilChangeHandler);
			// Each 20 by 20 checkbox sits 5 pixels above its label's y position, e.g. 85 against
			// the label's 90.
			checkBoxEncryption.setBounds(new Rectangle(180, 85, 20, 20));
		}
		return checkBoxEncryption;
	}

	/**
	 * This method initializes checkBoxDelSubscription	
	 * 	
	 * @return com.ralvinix.oamp.util.UtilRalvinixTristateCheckBox	
	 */
	private UtilRalvinixTristateCheckBox getCheckBoxDelSubscription() {
		if (checkBoxDelSubscription == null) {
			checkBoxDelSubscription = new UtilRalvinixTristateCheckBox(utilChangeHandler);
			checkBoxDelSubscription.setBounds(new Rectangle(180, 115, 20, 20));
		}
		return checkBoxDelSubscription;
	}

	/**
	 * This method initializes tabSIP	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getTabSIP() {
		if (tabSIP == null) {
			labelPasswordConfirm = new RalvinixLabel();
			// The confirmation label is 36 pixels high so that its wrapped html text fits.
			labelPasswordConfirm.setText("<html>" + UtilLocale.getString("TXT_PASSWORD_CONFIRMATION") + "</html>");
			labelPasswordConfirm.setBounds(new Rectangle(30, 75, 120, 36));
			labelPassword = new RalvinixLabel();
			labelPassword.setBounds(new Rectangle(30, 45, 91, 20));
			labelPassword.setText(UtilLocale.getString("TXT_PASSWORD"));
			
			// labelUserName and textFieldUserName are created only here and only under
			// HaveSIPStimulus. Without that flag the top row at y 15 stays empty, and every other
			// access to textFieldUserName checks the flag.
			if ( currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value] ) {
				labelUserName = new RalvinixLabel();
				labelUserName.setBounds(new Rectangle(30, 15, 91, 20));
				labelUserName.setText(UtilLocale.getString("TXT_USER_NAME"));
			}
			
			tabSIP = new RalvinixPanel();
			tabSIP.setLayout(null);
			
			if ( currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value] ) {
				tabSIP.add(labelUserName, null);
				tabSIP.add(getTextFieldUserName(), null);
			}
			tabSIP.add(labelPassword, null);
			tabSIP.add(getPasswordFieldPassword(), null);
			tabSIP.add(labelPasswordConfirm, null);
			tabSIP.add(getPasswordFieldPasswordConfirm(), null);
			
			if ( currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value] ) {
				utilErrorComp.putWithTab(OmiMessage.PPUserType.sipAuthId.toString(), labelUserName,       textFieldUserName,        TAB_SIP);
			}
			utilErrorComp.putWithTab(OmiMessage.PPUserType.sipPw.toString(),         labelPassword,       passwordFieldPassword,    TAB_SIP);
			// sipPwConfirm is not an OMI field name. It is the key that getPpUserDetailData passes
			// to markErrorComponent when the two passwords differ.
			utilErrorComp.putWithTab("sipPwConfirm",                                 labelPasswordConfirm,passwordFieldPasswordConfirm,TAB_SIP);
		}
		return tabSIP;
	}

	/**
	 * This method initializes textFieldUserName	
	 * 	
	 * @return com.ralvinix.oamp.util.UtilRalvinixTextField	
	 */
	private UtilRalvinixTextField getTextFieldUserName() {
		if (textFieldUserName == null) {
			textFieldUserName = new UtilRalvinixTextField(utilChangeHandler);
			textFieldUserName.setBounds(new Rectangle(170, 15, 150, 18));
		}
		return textFieldUserName;
	}

	/**
	 * This method initializes passwordFieldPassword	
	 * 	
	 * @return com.ralvinix.oamp.util.UtilRalvinixPasswordField	
	 */
	private UtilRalvinixPasswordField getPasswordFieldPassword() {
		if (passwordFieldPassword == null) {
			passwordFieldPassword = new UtilRalvinixPasswordField(utilChangeHandler);
			passwordFieldPassword.setBounds(new Rectangle(170, 45, 150, 18));
		}
		return passwordFieldPassword;
	}

	/**
	 * This method initializes passwordFieldPasswordConfirm	
	 * 	
	 * @return com.ralvinix.oamp.util.UtilRalvinixPasswordField	
	 */
	private UtilRalvinixPasswordField getPasswordFieldPasswordConfirm() {
		if (passwordFieldPasswordConfirm == null) {
			passwordFieldPasswordConfirm = new UtilRalvinixPasswordField(utilChangeHandler);
			passwordFieldPasswordConfirm.setBounds(new Rectangle(170, 75, 150, 18));
		}
		return passwordFieldPasswordConfirm;
	}

	/**
	 * This method initializes tabMessaging	
	 * 	
	 * @return com.ralvinix.style.RalvinixPanel	
	 */
	private RalvinixPanel getTabMessaging() {
		if (tabMessaging == null) {
			labelSendingMessagesPermission = new RalvinixLabel();
			// Nothing on this tab is registered with utilErrorComp, so markErrorComponent never
			// selects it.
			labelSendingMessagesPermission.setText("<html>" + UtilLocale.getString("TXT_SENDING_MESSAGES_PERMISSION") + "</html>");
			labelSendingMessagesPermission.setBounds(new Rectangle(30, 15, 160, 31));
			labelMessagingLicenseRequired = new RalvinixLabel();
			labelMessagingLicenseRequired.setText(UtilLocale.getString("TXT_LICENSE_REQUIRED"));
			// A fixed license note placed to the right of the first checkbox. Nothing changes or
			// hides it.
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
		}
		return tabMessaging;
	}

	/**
	 * This method initializes checkBoxSendingMessagesPermission	
	 * 	
	 * @return com.ralvinix.oamp.util.UtilRalvinixTristateCheckBox	
	 */
	private UtilRalvinixTristateCheckBox getCheckBoxSendingMessagesPermission() {
		if (checkBoxSendingMessagesPermission == null) {
			checkBoxSendingMessagesPermission = new UtilRalvinixTristateCheckBox(utilChangeHandler);
			checkBoxSendingMessagesPermission.setBounds(new Rectangle(205, 10, 20, 20));
		}
		return checkBoxSendingMessagesPermission;
	}

	/**
	 * This method initializes checkBoxSendingVcardsPermission	
	 * 	
	 * @return com.ralvinix.oamp.util.UtilRalvinixTristateCheckBox	
	 */
	private UtilRalvinixTristateCheckBox getCheckBoxSendingVcardsPermission() {
		if (checkBoxSendingVcardsPermission == null) {
			checkBoxSendingVcardsPermission = new UtilRalvinixTristateCheckBox(utilChangeHandler);
			checkBoxSendingVcardsPermission.setBounds(new Rectangle(205, 55, 20, 20));
		}
		return checkBoxSendingVcardsPermission;
	}

	/**
	 * This method initializes checkBoxReceivingVcardsPermission	
	 * 	
	 * @return com.ralvinix.oamp.util.UtilRalvinixTristateCheckBox	
	 */
	private UtilRalvinixTristateCheckBox getCheckBoxReceivingVcardsPermission() {
		if (checkBoxReceivingVcardsPermission == null) {
			checkBoxReceivingVcardsPermission = new UtilRalvinixTristateCheckBox(utilChangeHandler);
			checkBoxReceivingVcardsPermission.setBounds(new Rectangle(205, 100, 20, 20));
		}
		return checkBoxReceivingVcardsPermission;
	}

	/**
	 * This method initializes tabLocating	
	 * 	
	 * @return com.ralvinix.style.RalvinixPanel	
	 */
	private RalvinixPanel getTabLocating() {
		if (tabLocating == null) {
			labelTracking = new RalvinixLabel();
			labelTracking.setText(UtilLocale.getString("TXT_TRACKING"));
			// Labels on this tab are 140 to 160 pixels wide, and the checkboxes sit at x 205, 5
			// pixels above each label row.
			labelTracking.setBounds(new Rectangle(30, 15, 140, 16));
			labelLocatable = new RalvinixLabel();
			labelLocatable.setText(UtilLocale.getString("TXT_LOCATABLE"));
			labelLocatable.setBounds(new Rectangle(30, 45, 140, 16));
			labelLocatingLicenseRequired = new RalvinixLabel();
			labelLocatingLicenseRequired.setText(UtilLocale.getString("TXT_LICENSE_REQUIRED"));
			labelLocatingLicenseRequired.setBounds(new Rectangle(245, 45, 160, 16));
			labelLocatingPermission = new RalvinixLabel();
			labelLocatingPermission.setText("<html>" + UtilLocale.getString("TXT_LOCATING_PERMISSION") + "</html>");
			labelLocatingPermission.setBounds(new Rectangle(30, 75, 160, 31));
			labelLocatingRequired = new RalvinixLabel();
			// A fixed note beside the locating-permission row. Like the license note, it is never
			// changed or hidden.
			labelLocatingRequired.setText(UtilLocale.getString("TXT_OM_LOCATING_REQUIRED"));
			labelLocatingRequired.setBounds(new Rectangle(245, 75, 160, 16));
			
			tabLocating = new RalvinixPanel();
			tabLocating.setLayout(null);
			tabLocating.add(labelTracking, null);
			tabLocating.add(getCheckBoxTracking(), null);
			tabLocating.add(labelLocatable, null);
			tabLocating.add(getCheckBoxLocatable(), null);
			tabLocating.add(labelLocatingLicenseRequired, null);
			tabLocating.add(labelLocatingPermission, null);
			tabLocating.add(getCheckBoxLocatingPermission(), null);
			tabLocating.add(labelLocatingRequired, null);
			
			// Tracking is not registered; only locatable and locRight map to TAB_LOCATING for
			// error marking.
			utilErrorComp.putWithTab(OmiMessage.PPUserType.locatable.toString(), labelLocatable,       checkBoxLocatable,       TAB_LOCATING);
			utilErrorComp.putWithTab(OmiMessage.PPUserType.locRight.toString(),  labelLocatingPermission,checkBoxLocatingPermission,TAB_LOCATING);
		}
		return tabLocating;
	}

	/**
	 * This method initializes checkBoxTracking	
	 * 	
	 * @return com.ralvinix.oamp.util.UtilRalvinixTristateCheckBox	
	 */
	private UtilRalvinixTristateCheckBox getCheckBoxTracking() {
		if (checkBoxTracking == null) {
			checkBoxTracking = new UtilRalvinixTristateCheckBox(utilChangeHandler);
			checkBoxTracking.setBounds(new Rectangle(205, 10, 20, 20));
		}
		return checkBoxTracking;
	}

	/**
	 * This method initializes checkBoxLocatable	
	 * 	
	 * @return com.ralvinix.oamp.util.UtilRalvinixTristateCheckBox	
	 */
	private UtilRalvinixTristateCheckBox getCheckBoxLocatable() {
		if (checkBoxLocatable == null) {
			checkBoxLocatable = new UtilRalvinixTristateCheckBox(utilChangeHandler);
			checkBoxLocatable.setBounds(new Rectangle(205, 40, 20, 20));
		}
		return checkBoxLocatable;
	}

	/**
	 * This method initializes checkBoxLocatingPermission	
	 * 	
	 * @return com.ralvinix.oamp.util.UtilRalvinixTristateCheckBox	
	 */
	private UtilRalvinixTristateCheckBox getCheckBoxLocatingPermission() {
		if (checkBoxLocatingPermission == null) {
			checkBoxLocatingPermission = new UtilRalvinixTristateCheckBox(utilChangeHandler);
			checkBoxLocatingPermission.setBounds(new Rectangle(205, 70, 20, 20));
		}
		return checkBoxLocatingPermission;
	}

	/**
	 * This method initializes tabAdditionalServices	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getTabAdditionalServices() {
		if (tabAdditionalServices == null) {
			labelSOSNumber = new RalvinixLabel();
			labelSOSNumber.setBounds(new Rectangle(30, 15, 106, 16));
			labelSOSNumber.setText(UtilLocale.getString("TXT_SOS_NUMBER"));
			labelManDownNumber = new RalvinixLabel();
			labelManDownNumber.setBounds(new Rectangle(30, 45, 140, 31));
			labelManDownNumber.setText("<html>" + UtilLocale.getString("TXT_MAN_DOWN_NUMBER") + "</html>");
			// The keep-personal-directory row exists only with HaveUnboundDevices. Both loaders
			// and getPpUserDetailData check that flag before touching
			// checkBoxKeepPersonalDirectory.
			if ( currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value] ) {
				labelKeepPersonalDirectory = new RalvinixLabel();
				labelKeepPersonalDirectory.setBounds(new Rectangle(30, 90, 140, 31));
				labelKeepPersonalDirectory.setText("<html>" + UtilLocale.getString("TXT_KEEP_PERSONAL_DIRECTORY") + "</html>");
			}
			
			tabAdditionalServices = new RalvinixPanel();
			tabAdditionalServices.setLayout(null);
			tabAdditionalServices.add(labelSOSNumber, null);
			tabAdditionalServices.add(getTextFieldSOSNumber(), null);
			tabAdditionalServices.add(labelManDownNumber, null);
			tabAdditionalServices.add(getTextFieldManDownNumber(), null);
			if ( currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value] ) {
				tabAdditionalServices.add(labelKeepPersonalDirectory, null);
				tabAdditionalServices.add(getCheckBoxKeepPersonalDirectory(), null);
			}
			
			// The SOS and man-down numbers are registered under TAB_ADDITIONAL_SERVICES, so
			// markErrorComponent lowers their index to 4 when the SIP tab is absent.
			utilErrorComp.putWithTab(OmiMessage.PPUserType.sosNum.toString(),    labelSOSNumber,      textFieldSOSNumber,      TAB_ADDITIONAL_SERVICES);
			utilErrorComp.putWithTab(OmiMessage.PPUserType.manDownNum.toString(),labelManDownNumber,  textFieldManDownNumber,  TAB_ADDITIONAL_SERVICES);
		}
		return tabAdditionalServices;
	}

	/**
	 * This method initializes textFieldSOSNumber	
	 * 	
	 * @return com.ralvinix.oamp.util.UtilRalvinixTextField	
	 */
	private UtilRalvinixTextField getTextFieldSOSNumber() {
		if (textFieldSOSNumber == null) {
			textFieldSOSNumber = new UtilRalvinixTextField(utilChangeHandler);
			textFieldSOSNumber.setBounds(new Rectangle(185, 15, 150, 18));
		}
		return textFieldSOSNumber;
	}

	/**
	 * This method initializes textFieldManDownNumber	
	 * 	
	 * @return com.ralvinix.oamp.util.UtilRalvinixTextField	
	 */
	private UtilRalvinixTextField getTextFieldManDownNumber() {
		if (textFieldManDownNumber == null) {
			textFieldManDownNumber = new UtilRalvinixTextField(utilChangeHandler);
			textFieldManDownNumber.setBounds(new Rectangle(185, 45, 150, 18));
		}
		return textFieldManDownNumber;
	}

	/**
	 * This method initializes checkBoxKeepPersonalDirectory	
	 * 	
	 * @return com.ralvinix.oamp.util.UtilRalvinixTristateCheckBox	
	 */
	private UtilRalvinixTristateCheckBox getCheckBoxKeepPersonalDirectory() {
		if (checkBoxKeepPersonalDirectory == null) {
			checkBoxKeepPersonalDirectory = new UtilRalvinixTristateCheckBox(utilChangeHandler);
			checkBoxKeepPersonalDirectory.setBounds(new Rectangle(180, 90, 20, 20));
		}
		return checkBoxKeepPersonalDirectory;
	}

	/**
	 * Loads device records for change mode, or with null prepares create mode. authCode is read
	 * only when records is null, to pre-fill the auth-code field.
	 */
	public void setPpDevDetailData(DataRecord[] records, String authCode) {
		
		if ( records != null ) {
			ppDevDataRecords = new PpDevDataRecord[records.length];
			for ( int i=0; i < ppDevDataRecords.length; i++ ) {
				// Each element must be a PpDevDataRecord, or the cast throws ClassCastException.
				// The panel keeps the clone() results and later returns them from
				// getPpDevDetailData.
				ppDevDataRecords[i] = (PpDevDataRecord)records[i].clone();
			}

			String ppnList;
			if ( records.length == 1 ) {
				// For a single device, the header shows the PPN as at least three upper-case hex
				// digits, e.g. 26 becomes #01A.
				labelDevice.setText(String.format(" %s #%03X", UtilLocale.getString("TXT_PP_DEVICE"), ppDevDataRecords[0].getField(PpDevDataRecord.IDX_PPN)));
				labelDevice.setEnabled(true);
			} else if ( records.length > 1 ) {
				ppnList = " ";
				for ( int i=0; i < ppDevDataRecords.length; i++ ) {
					ppnList += String.format("#%03X ", (Integer)(ppDevDataRecords[i].getField(PpDevDataRecord.IDX_PPN)));
					// The list stops with " ..." after the fifth entry (i == 4) when more remain.
					// At most five numbers are shown.
					if ( i > 3 && i < ppDevDataRecords.length - 1 ) {
						ppnList += " ...";
						break;
					}
				}
				// The list built above is appended directly after the TXT_PP_DEVICES text.
				labelDevice.setText(String.format(UtilLocale.getString("TXT_PP_DEVICES") + ppnList));
			}
			
			// ggf. Aenderung IPEI und AuthCode nicht zulassen
			Object recordsFieldObject = UtilMisc.getRecordsFieldObject(ppDevDataRecords, PpDevDataRecord.IDX_REL_TYPE, OmiMessage.PPRelTypeType.Unbound);
			// getRecordsFieldObject receives Unbound as an extra argument. If the result is not a
			// PPRelTypeType, or is Fixed, the auth code is editable and IPEI is editable for a
			// single record only, which matches getPpDevDetailData writing IPEI only for one
			// record. Any other PPRelTypeType disables both fields.
			if ( (OmiMessage.PPRelTypeType.class != recordsFieldObject.getClass()) || 
				 ((OmiMessage.PPRelTypeType)recordsFieldObject == OmiMessage.PPRelTypeType.Fixed) ) {
				// Ok, das Feld darf aktive sein
				if ( records.length == 1 ) {
					textFieldIPEI.setEnabled(true);
				} else {
					textFieldIPEI.setEnabled(false);
				}
				textFieldDECTAuthCode.setEnabled(true);
			} else {
				textFieldIPEI.setEnabled(false);
				textFieldDECTAuthCode.setEnabled(false);
			}
			
			// Each field shows the value UtilMisc combines over all loaded records. The casts
			// require that combined value to be a String or null.
			textFieldIPEI.setText((String)UtilMisc.getRecordsFieldObject(ppDevDataRecords, PpDevDataRecord.IDX_IPEI));
			textFieldDECTAuthCode.setText((String)UtilMisc.getRecordsFieldObject(ppDevDataRecords, PpDevDataRecord.IDX_AC));
			// Uses the tristate state that UtilMisc computes over all loaded records, not a plain
			// boolean.
			checkBoxEncryption.setState(UtilMisc.getRecordsFieldState(ppDevDataRecords, PpDevDataRecord.IDX_ENCRYPT));
			labelDelSubscription.setVisible(true);
			checkBoxDelSubscription.setVisible(true);
			// Reset on every load, so a selection from an earlier load is never carried into
			// getPpDevDetailData, which sets SUBSCRIBED to No on every record when the box is
			// selected.
			checkBoxDelSubscription.setState(RalvinixTristateCheckbox.NOT_SELECTED);
			Object recordsFieldObject1 = UtilMisc.getRecordsFieldObject(ppDevDataRecords, PpDevDataRecord.IDX_REL_TYPE);
			Object recordsFieldObject2 = UtilMisc.getRecordsFieldObject(ppDevDataRecords, PpDevDataRecord.IDX_SUBSCRIBED);
			// Deletion is offered only when the combined relation type is Fixed and the combined
			// subscription state is Yes. Each getClass test comes before its cast, so the && chain
			// stops before a cast could fail.
			if ( (OmiMessage.PPRelTypeType.class                == recordsFieldObject1.getClass()) &&
				 ((OmiMessage.PPRelTypeType)recordsFieldObject1 == OmiMessage.PPRelTypeType.Fixed) &&
					 (OmiMessage.DECTSubscriptionStateType.class                == recordsFieldObject2.getClass()) &&
				 ((OmiMessage.DECTSubscriptionStateType)recordsFieldObject2 == OmiMessage.DECTSubscriptionStateType.Yes)) {
				checkBoxDelSubscription.setEnabled(true);
			} else {
				checkBoxDelSubscription.setEnabled(false);
			}
			actionMode = ActionModeEnum.CHANGE;
		} else {
			labelUser.setText(""); // will be set in setPpUserDetailData
			textFieldIPEI.setText("");
			// In create mode, an auth code passed by the caller pre-fills the field; null clears
			// it instead.
			if ( authCode != null ) {
				textFieldDECTAuthCode.setText(authCode);
				textFieldDECTAuthCode.setChanged(); // authCode wurde fremd gesetzt, es hat keine beaufsichtigte Aenderung stattgefunden!
			} else {
				textFieldDECTAuthCode.setText("");
			}
			// New devices start with encryption selected, and with the delete-subscription row
			// hidden and cleared.
			checkBoxEncryption.setSelected(true);
			labelDelSubscription.setVisible(false);
			checkBoxDelSubscription.setVisible(false);
			checkBoxDelSubscription.setSelected(false);
			ppDevDataRecords  = null; // Neuanlage
			actionMode = ActionModeEnum.CREATE;
		}
		// Both loaders end with these two calls, after every field has been set; the OK and Cancel
		// handlers also call deactivate.
		utilChangeHandler.initRootPane(getRootPane());
		utilChangeHandler.deactivate();
	}
	
	/**
	 * Same pattern as setPpDevDetailData, applied to user records. Null prepares empty, enabled
	 * fields for create mode; otherwise the clones are shown, with name and number only for a
	 * single record, and the external flag decides whether the fields are locked.
	 */
	public void setPpUserDetailData(DataRecord[] records) {
		
		if ( records != null ) {
			ppUserDataRecords = new PpUserDataRecord[records.length];
			for ( int i=0; i < ppUserDataRecords.length; i++ ) {
				// As in the device loader, every element must be a PpUserDataRecord for the cast
				// to succeed.
				ppUserDataRecords[i] = (PpUserDataRecord)records[i].clone();
			}

			String uidList;
			if ( records.length == 1 ) {
				// For a single user, the header shows the UID as at least three hex digits, e.g.
				// 300 becomes #12C.
				labelUser.setText(String.format(" - %s #%03X", UtilLocale.getString("TXT_PP_USER"), ppUserDataRecords[0].getField(PpUserDataRecord.IDX_UID)));
				labelUser.setEnabled(true);
				// Name und Nummer jeweils nur, wenn nur ein PP selektiert wurde
				textFieldName.setText((String)ppUserDataRecords[0].getField(PpUserDataRecord.IDX_NAME));
				textFieldNumber.setText((String)ppUserDataRecords[0].getField(PpUserDataRecord.IDX_NUM));
				textFieldName.setEnabled(true);
				textFieldNumber.setEnabled(true);
			} else if ( records.length > 1 ) {
				uidList = " ";
				for ( int i=0; i < ppUserDataRecords.length; i++ ) {
					uidList += String.format("#%03X ", (Integer)(ppUserDataRecords[i].getField(PpUserDataRecord.IDX_UID)));
					// Uses the same five-entry cap as the device list. For example, UIDs 1 to 7
					// give " #001 #002 #003 #004 #005  ..." after the title.
					if ( i > 3 && i < ppUserDataRecords.length - 1 ) {
						uidList += " ...";
						break;
					}
				}
				labelUser.setText(String.format(" - %s %s", UtilLocale.getString("TXT_PP_USERS"), uidList));
				// With several users, name and number show *** and are disabled.
				// getPpUserDetailData writes them only for a single record, so this text never
				// reaches the records.
				textFieldName.setText("***");
				textFieldName.setEnabled(false);
				textFieldNumber.setText("***");
				textFieldNumber.setEnabled(false);
			}
			
			// Stored for getSelectedPpUser. The cast requires the combined UID to be an Integer.
			selectedPpUser = (Integer)UtilMisc.getRecordsFieldObject(ppUserDataRecords, PpUserDataRecord.IDX_UID);
			textFieldAdditionalID.setText((String)UtilMisc.getRecordsFieldObject(ppUserDataRecords, PpUserDataRecord.IDX_ADD_ID));
			if ( currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value] ) {
				textFieldUserName.setText((String)UtilMisc.getRecordsFieldObject(ppUserDataRecords, PpUserDataRecord.IDX_SIP_AUTH_ID));
			}
			textFieldHierarchy1.setText((String)UtilMisc.getRecordsFieldObject(ppUserDataRecords, PpUserDataRecord.IDX_HIERARCHY1));
			textFieldHierarchy2.setText((String)UtilMisc.getRecordsFieldObject(ppUserDataRecords, PpUserDataRecord.IDX_HIERARCHY2));
			checkBoxSendingMessagesPermission.setState(UtilMisc.getRecordsFieldState(ppUserDataRecords, PpUserDataRecord.IDX_MSG_RIGHT));
			checkBoxSendingVcardsPermission.setState(UtilMisc.getRecordsFieldState(ppUserDataRecords, PpUserDataRecord.IDX_SEND_VCARD_RIGHT));
			checkBoxReceivingVcardsPermission.setState(UtilMisc.getRecordsFieldState(ppUserDataRecords, PpUserDataRecord.IDX_RECV_VCARD_RIGHT));
			checkBoxTracking.setState(UtilMisc.getRecordsFieldState(ppUserDataRecords, PpUserDataRecord.IDX_TRACKING_ACTIVE));
			checkBoxLocatable.setState(UtilMisc.getRecordsFieldState(ppUserDataRecords, PpUserDataRecord.IDX_LOCATABLE));
			checkBoxLocatingPermission.setState(UtilMisc.getRecordsFieldState(ppUserDataRecords, PpUserDataRecord.IDX_LOC_RIGHT));
			textFieldSOSNumber.setText((String)UtilMisc.getRecordsFieldObject(ppUserDataRecords, PpUserDataRecord.IDX_SOS_NUM));
			textFieldManDownNumber.setText((String)UtilMisc.getRecordsFieldObject(ppUserDataRecords, PpUserDataRecord.IDX_MAN_DOWN_NUM));
			if ( currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value] ) {
				checkBoxKeepPersonalDirectory.setState(UtilMisc.getRecordsFieldState(ppUserDataRecords, PpUserDataRecord.IDX_KEEP_LOCAL_PB));
			}
			
			Object ret = null;
			
			if ( currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value] ) {
				ret = UtilMisc.getRecordsFieldObject(ppUserDataRecords, PpUserDataRecord.IDX_PIN);
				// Wenn PIN gesetzt, dann Default-Password setzen, damit der Anwender anzeigen bekommt, dass eine PIN
				// existiert, ohne die moeglicherweise gesetzte PIN auf den Bildschirm zu uebertragen
				if ( (ret != null) && (((String)ret).length() > 0) ) {
					passwordFieldPIN.setText(dummyPassword);
				} else {
					passwordFieldPIN.setText("");
				}
			}
			// The same rule applies to the SIP password, and it fills both fields. When the user
			// edits neither field, the pair still matches in getPpUserDetailData and null is
			// written.
			ret = UtilMisc.getRecordsFieldObject(ppUserDataRecords, PpUserDataRecord.IDX_SIP_PW);
			if ( (ret != null) && (((String)ret).length() > 0) ) {
				passwordFieldPassword.setText(dummyPassword);
				passwordFieldPasswordConfirm.setText(dummyPassword);
			} else {
				passwordFieldPassword.setText("");
				passwordFieldPasswordConfirm.setText("");
			}
			
			// The third argument, true, is passed to getRecordsFieldObject for the external field,
			// and the result is unboxed as a Boolean. When HaveExternalUserData is off, the &&
			// skips this lookup entirely.
			if ( currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveExternalUserData.value] && 
				(Boolean)UtilMisc.getRecordsFieldObject(ppUserDataRecords, PpUserDataRecord.IDX_EXTERNAL, true) ) {
				// Mindestens ein PP ist extern, alle entsprechenden Felder sperren
				textFieldName.setEnabled(false);
				textFieldNumber.setEnabled(false);
				textFieldHierarchy1.setEnabled(false);
				textFieldHierarchy2.setEnabled(false);
				textFieldAdditionalID.setEnabled(false);
				if ( currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value] ) {
					passwordFieldPIN.setEnabled(false);
				}
				if ( currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value] ) {
					textFieldUserName.setEnabled(false);
				}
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
				if ( currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value] ) {
					checkBoxKeepPersonalDirectory.setEnabled(false);
				}
			} else {
				// Alle Felder öffnen
				if ( records.length == 1 ) {
					textFieldName.setEnabled(true);
					textFieldNumber.setEnabled(true);
				}
				textFieldHierarchy1.setEnabled(true);
				textFieldHierarchy2.setEnabled(true);
				textFieldAdditionalID.setEnabled(true);
				if ( currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value] ) {
					passwordFieldPIN.setEnabled(true);
				}
				if ( currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value] ) {
					textFieldUserName.setEnabled(true);
				}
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
				if ( currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value] ) {
					checkBoxKeepPersonalDirectory.setEnabled(true);
				}
			}
			actionMode = ActionModeEnum.CHANGE;
		} else {
			// Create mode shows the new-part title in the header, enables and empties every field,
			// and sets the checkboxes with setSelected(false) rather than a tristate state.
			labelDevice.setText(" " + UtilLocale.getString("TXT_NEW_PORTABLE_PART"));
			textFieldName.setEnabled(true);
			textFieldName.setText("");
			textFieldNumber.setEnabled(true);
			textFieldNumber.setText("");
			textFieldAdditionalID.setEnabled(true);
			textFieldAdditionalID.setText("");
			if ( currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value] ) {
				passwordFieldPIN.setEnabled(true);
				passwordFieldPIN.setText("");
			}
			textFieldHierarchy1.setEnabled(true);
			textFieldHierarchy1.setText("");
			textFieldHierarchy2.setEnabled(true);
			textFieldHierarchy2.setText("");
			if ( currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value] ) {
				textFieldUserName.setEnabled(true);
				textFieldUserName.setText("");
			}
			passwordFieldPassword.setEnabled(true);
			passwordFieldPassword.setText("");
			passwordFieldPasswordConfirm.setEnabled(true);
			passwordFieldPasswordConfirm.setText("");
			
			checkBoxSendingMessagesPermission.setEnabled(true);
			checkBoxSendingMessagesPermission.setSelected(false);
			checkBoxSendingVcardsPermission.setEnabled(true);
			checkBoxSendingVcardsPermission.setSelected(false);
			checkBoxReceivingVcardsPermission.setEnabled(true);
			checkBoxReceivingVcardsPermission.setSelected(false);
			checkBoxTracking.setEnabled(true);
			checkBoxTracking.setSelected(false);
			checkBoxLocatable.setEnabled(true);
			checkBoxLocatable.setSelected(false);
			checkBoxLocatingPermission.setEnabled(true);
			checkBoxLocatingPermission.setSelected(false);
			
			textFieldSOSNumber.setEnabled(true);
			textFieldSOSNumber.setText("");
			textFieldManDownNumber.setEnabled(true);
			textFieldManDownNumber.setText("");
			if ( currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value] ) {
				checkBoxKeepPersonalDirectory.setEnabled(true);
				checkBoxKeepPersonalDirectory.setSelected(false);
			}
			// A null array makes the data getters start from one new record.
			ppUserDataRecords  = null; // Neuanlage
			actionMode = ActionModeEnum.CREATE;
		}
		
		
		// Focus goes to the name field after every load, both in create mode and in change mode.
		getTextFieldName().requestFocusInWindow();
		utilChangeHandler.initRootPane(getRootPane());
		utilChangeHandler.deactivate();
		
	}

	/**
	 * Writes the edited device values into the held records and returns that same array. In create
	 * mode it starts from one new PpDevDataRecord.
	 */
	public DataRecord[] getPpDevDetailData() {
		
		if ( ppDevDataRecords == null ) {
			ppDevDataRecords = new PpDevDataRecord[1];
			ppDevDataRecords[0]  = new PpDevDataRecord();
		}
		
		// Mehrere Teilnehmer koennen jeweils nur bzgl. Enryption und Delete Subscription geaendert werden, bei mehrfachauswahl
		// IPEI und AuthCode nicht setzen, bzw. um ggf. irrtuemlich vorgenommene Aenderungen rueckgaengig zu machen
		if ( (ppDevDataRecords.length == 1) && (textFieldIPEI.isChange()) ) {
			ppDevDataRecords[0].setField(PpDevDataRecord.IDX_IPEI, textFieldIPEI.getText());
		}
		
		// Wenn der AuthCode gaendert wurde, so soll er anschliessend generrell zum Einsatz kommen, auch wenn er fuer mehrere Partner
		// gesetzt wird, dies muss entsprechend initialisiert werden.
		String authCode = null;
		// The auth code is taken only if the field changed, and is then written to every record.
		// For example, with three devices selected, one edit sets all three codes; without an
		// edit, each device keeps its own code.
		if ( textFieldDECTAuthCode.isChange() ) {
			authCode = textFieldDECTAuthCode.getText();
		}
		
		for ( int i=0; i < ppDevDataRecords.length; i++ ) {

			if ( authCode != null ) {
				ppDevDataRecords[i].setField(PpDevDataRecord.IDX_AC, authCode);
			}
			
			// Lese/Schreibzugriff des Trienstatusfeldes mit dem Wert der Checkbox, im ppDevDataRecords's
			UtilMisc.setRecordFromTristateCheckbox(ppDevDataRecords[i], checkBoxEncryption, PpDevDataRecord.IDX_ENCRYPT);
			
			// A selected delete box marks every record as not subscribed. Leaving it unselected
			// leaves SUBSCRIBED untouched.
			if (checkBoxDelSubscription.isSelected()) {
				ppDevDataRecords[i].setField(PpDevDataRecord.IDX_SUBSCRIBED, OmiMessage.DECTSubscriptionStateType.No);	
			}
			
		}
		return ppDevDataRecords;
	}

	/**
	 * Writes the edited user values into the held records and returns them, or returns null after
	 * reporting a password mismatch. In create mode it starts from one new PpUserDataRecord.
	 */
	public DataRecord[] getPpUserDetailData() {
		
		if ( ppUserDataRecords == null ) {
			ppUserDataRecords = new PpUserDataRecord[1];
			ppUserDataRecords[0]  = new PpUserDataRecord();
		}
		
		// Mehrere User koennen nicht fuer Name und Nummer geaendert werden
		if ( ppUserDataRecords.length == 1 ) {
			// Name and number are gated by isEnabled, not isChange. An enabled field is written
			// even when unchanged, while a field disabled for several records or external data
			// keeps its loaded value.
			if ( textFieldName.isEnabled() ) {
				ppUserDataRecords[0].setField(PpUserDataRecord.IDX_NAME, textFieldName.getText());
			}
			if ( textFieldNumber.isEnabled() ) {	
				ppUserDataRecords[0].setField(PpUserDataRecord.IDX_NUM, textFieldNumber.getText());	
			}
		}
		
		// Text values shared by all records are read once here. A null value means the field did
		// not change, and such values are not written, so each record keeps its own.
		String addId = null;
		if  ( textFieldAdditionalID.isChange() ){
			addId = textFieldAdditionalID.getText();
		}
		String sosNum = null;
		if ( textFieldSOSNumber.isChange() ) {
			sosNum = textFieldSOSNumber.getText();
		}
		String manDownNum = null;
		if ( textFieldManDownNumber.isChange() ) {
			manDownNum = textFieldManDownNumber.getText();
		}
		String userName = null;
		// The flag is tested first, so textFieldUserName, which is null without HaveSIPStimulus,
		// is never dereferenced.
		if ( currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value] &&
				textFieldUserName.isChange() ) {
			userName = textFieldUserName.getText();
		}
		String hierarchy1= null;
		if ( textFieldHierarchy1.isChange() ) {
			hierarchy1 = textFieldHierarchy1.getText();
		}
		String hierarchy2= null;
		if ( textFieldHierarchy2.isChange() ) {
			hierarchy2 = textFieldHierarchy2.getText();
		}
		
		for ( int i=0; i < ppUserDataRecords.length; i++ ) {

			// Each non-null value overwrites the same field in every selected record, e.g. a
			// changed SOS number applies to all records.
			if ( addId != null ) {
				ppUserDataRecords[i].setField(PpUserDataRecord.IDX_ADD_ID, addId);
			}
			if ( sosNum != null ) {
				ppUserDataRecords[i].setField(PpUserDataRecord.IDX_SOS_NUM, sosNum);
			}
			if ( manDownNum != null ) {
				ppUserDataRecords[i].setField(PpUserDataRecord.IDX_MAN_DOWN_NUM, manDownNum);
			}
			if ( userName != null ) {
				ppUserDataRecords[i].setField(PpUserDataRecord.IDX_SIP_AUTH_ID, userName);
			}
			if ( hierarchy1 != null ) {
				ppUserDataRecords[i].setField(PpUserDataRecord.IDX_HIERARCHY1, hierarchy1);
			}
			if ( hierarchy2 != null ) {
				ppUserDataRecords[i].setField(PpUserDataRecord.IDX_HIERARCHY2, hierarchy2);
			}
			
			// Lese/Schreibzugriff des Trienstatusfeldes mit dem Wert der Checkbox, im ppUserDataRecords's
			UtilMisc.setRecordFromTristateCheckbox(ppUserDataRecords[i], checkBoxTracking,               PpUserDataRecord.IDX_TRACKING_ACTIVE);
			UtilMisc.setRecordFromTristateCheckbox(ppUserDataRecords[i], checkBoxLocatable,              PpUserDataRecord.IDX_LOCATABLE);
			UtilMisc.setRecordFromTristateCheckbox(ppUserDataRecords[i], checkBoxLocatingPermission,     PpUserDataRecord.IDX_LOC_RIGHT);
			UtilMisc.setRecordFromTristateCheckbox(ppUserDataRecords[i], checkBoxSendingMessagesPermission,  PpUserDataRecord.IDX_MSG_RIGHT);
			UtilMisc.setRecordFromTristateCheckbox(ppUserDataRecords[i], checkBoxSendingVcardsPermission,    PpUserDataRecord.IDX_SEND_VCARD_RIGHT);
			UtilMisc.setRecordFromTristateCheckbox(ppUserDataRecords[i], checkBoxReceivingVcardsPermission,  PpUserDataRecord.IDX_RECV_VCARD_RIGHT);
			
			// Uses the same flag guard as the loaders, because the checkbox exists only with
			// HaveUnboundDevices.
			if ( currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value] ) {
				UtilMisc.setRecordFromTristateCheckbox(ppUserDataRecords[i], checkBoxKeepPersonalDirectory,  PpUserDataRecord.IDX_KEEP_LOCAL_PB);
			}
			
			String strTmp;
			Object ret = null;
			
			if ( currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value] ) {
				// If the PIN text equals dummyPassword, IDX_PIN gets null. Any other text,
				// including an empty field, is written as the PIN.
				strTmp = new String(passwordFieldPIN.getPassword());
				if ( strTmp.equals(dummyPassword) ) {
					strTmp = null;
					ppUserDataRecords[i].setField(PpUserDataRecord.IDX_PIN, strTmp);
				} else {
					ppUserDataRecords[i].setField(PpUserDataRecord.IDX_PIN, strTmp);
				}
			}
			
			// Both password fields must hold the same text. For example, after loading a record
			// with a stored password, both fields show dummyPassword, they match, and IDX_SIP_PW
			// gets null; typing a new value only into the first field makes them differ.
			strTmp = new String(passwordFieldPassword.getPassword());
			if ( strTmp.equals(new String(passwordFieldPasswordConfirm.getPassword())) ) {
				if ( strTmp.equals(dummyPassword) ) {
					strTmp = null;
					ppUserDataRecords[i].setField(PpUserDataRecord.IDX_SIP_PW, strTmp);
				} else {
					ppUserDataRecords[i].setField(PpUserDataRecord.IDX_SIP_PW, strTmp);
				}	
			} else {
				// The comparison does not depend on i, so a mismatch is detected on the first
				// record, after the fields above have already been set on it. The caller then
				// receives null instead of the records.
				guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_ERROR, UtilLocale.getString("TXT_PASSWORD_CONFIRMATION_FAILED"));
				markErrorComponent("sipPwConfirm");
				return null;
			}
			
		}
		return ppUserDataRecords;
	}

	/**
	 * Set once; later calls with another panel are ignored. The OK and Cancel handlers need this
	 * reference before they are used.
	 */
	public void initPpConfigMainPanelObject(PpConfigMainPanel ppMainPanel) {
		if ( this.ppMainPanel == null ) {
			this.ppMainPanel = ppMainPanel;
		}
	}
	
	/**
	 * Set once, like initPpConfigMainPanelObject; later calls are ignored.
	 */
	public void initPpFileConfigPanelObject(PpFileConfigPanel ppFileConfigPanel) {
		if ( this.ppFileConfigPanel == null ) {
			this.ppFileConfigPanel = ppFileConfigPanel;
		}
	}
	
	/**
	 * Delegates to the tabbed pane, which both constructors build through initialize.
	 */
	public void setDefaultTab() {
		tabbedPanePpDetail.setFirstTab();
	}

	/**
	 * Set once; later calls are ignored.
	 */
	public void initPpUserConfigMainPanelObject(PpUserConfigMainPanel ppUserMainPanel) {
		if ( this.ppUserMainPanel == null ) {
			this.ppUserMainPanel = ppUserMainPanel;
		}
	}

	/**
	 * Set once; later calls are ignored.
	 */
	public void initPpDevConfigMainPanelObject(PpDevConfigMainPanel ppDevMainPanel) {
		if ( this.ppDevMainPanel == null ) {
			this.ppDevMainPanel = ppDevMainPanel;
		}
	}
	
	/**
	 * Marks the component registered under key and selects its tab. A key with no registered
	 * component does nothing.
	 */
	public void markErrorComponent(String key) {
		JComponent c = utilErrorComp.getField(key);
		if ( c != null ) {
			UtilErrorHandling.markComponent(c);
			// The stored index assumes the SIP tab is present. For example, a locatable error
			// gives 4, and without SIP the Locating tab is at 3 (General, DECT, Messaging,
			// Locating).
			int tabIndex = utilErrorComp.getTab(key);
			// Without the SIP tab every later tab sits one index lower.
			if ( (tabSIP == null) && (tabIndex > TAB_SIP) ) {
				tabIndex--;
			}
			tabbedPanePpDetail.setSelectedIndex(tabIndex);
		}
	}
	
	/**
	 * A null key returns null before any lookup; otherwise the text comes from the label
	 * registered under key.
	 */
	public String getErrorLabelText(String key) {
		if ( key == null ) {
			return null;
		}
		return utilErrorComp.getLabelText(key);
	}
	
	/**
	 * Returns the UID saved by the last setPpUserDetailData call that received records, or -1 if
	 * there was none.
	 */
	public int getSelectedPpUser() {
		return selectedPpUser;
	}
	
}
