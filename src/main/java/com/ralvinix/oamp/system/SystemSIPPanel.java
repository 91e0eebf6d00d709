/*
 * Shows and edits SIP configuration in a five-tab Swing panel, exchanged with a CommonDataHandler
 * as six items: basic SIP, registration traffic shaping, advanced SIP, RTP, DTMF and supplementary
 * services. processCommonDataNotification copies an item from OMM into the components, and
 * processCommonDataErrorNotification uses the bad attribute name to mark and reveal the field
 * registered in utilErrorComp. OK runs changeSIP, which parses every field, marks bad ones through
 * indicateWrongInput and errorTab, and stores and commits the six items only if none failed;
 * Cancel re-requests them. Getters build components lazily, and guiNavPanelType and
 * HaveSIPStimulus, both fixed at construction, decide which components exist.
 */
package com.ralvinix.oamp.system;

import com.ralvinix.oamp.cfgfile.OmmCfgFileClass;
import com.ralvinix.oamp.gui.GuiComponentActivationInterface;
import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.gui.GuiMain.GuiNavPanelTypeEnum;
import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.util.UtilRalvinixCheckBox;
import com.ralvinix.oamp.util.UtilRalvinixComboBox;
import com.ralvinix.oamp.util.UtilRalvinixTextField;
import com.ralvinix.oamp.util.UtilChangeHandler;
import com.ralvinix.oamp.util.UtilErrorComp;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.oamp.util.UtilSetPanelEditable;
import com.ralvinix.omilib.CommonDataHandler;
import com.ralvinix.omilib.CommonDataHandler.AdvancedSIPClass;
import com.ralvinix.omilib.CommonDataHandler.BasicSIPClass;
import com.ralvinix.omilib.CommonDataHandler.CommonDataItemEnum;
import com.ralvinix.omilib.CommonDataHandler.DTMFClass;
import com.ralvinix.omilib.CommonDataHandler.DataNotAvaillableException;
import com.ralvinix.omilib.CommonDataHandler.RTPClass;
import com.ralvinix.omilib.CommonDataHandler.RegTrafficShapeClass;
import com.ralvinix.omilib.CommonDataHandler.SuplServClass;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.OmiMessage.CallerDeterminationType;
import com.ralvinix.omilib.OmiMessage.CodecType;
import com.ralvinix.omilib.OmiMessage.DTMFMethodType;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixTabbedPane;
import com.ralvinix.util.UtilResource;
import com.ralvinix.util.UtilSpy;
import com.ralvinix.util.UtilSpy.SpyIdEnum;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.border.TitledBorder;

/**
 * Panel that displays and changes the SIP configuration settings.
 */
public class SystemSIPPanel extends RalvinixPanel implements CommonDataHandler.CommonDataNotificationInterface   , GuiComponentActivationInterface{

    private static final long serialVersionUID = 1L;

    /**
     * Source of every displayed item and target of changeSIP's setData and commit calls. It stays
     * null with the one-argument constructor. In that case no notification listener is registered,
     * and the Cancel handler and the storing branch of changeSIP have no handler to call.
     */
    private CommonDataHandler commonDataHandler = null;
    /**
     * Status bar for OK and error texts, null with the one-argument constructor.
     * processCommonDataNotification and both button handlers test it for null first.
     * indicateWrongInput and processCommonDataErrorNotification call it directly.
     */
    private GuiStatusBar guiStatusBar = null;

    /**
     * View this panel was built for, fixed at construction. initialize reads it to decide whether
     * the change handler, error map and button bar are created and whether the tabs are disabled.
     * It also decides whether error notifications are shown and whether activation sets focus and
     * a default button.
     */
    private GuiMain.GuiNavPanelTypeEnum guiNavPanelType = null;
    
    /**
     * Helper object that handles change notifications for all components
     * that are communication with OMM.
     */
    private UtilChangeHandler utilChangeHandler = null;

    /**
     * Helper object that handles errors indications for all components
     * that are communication with OMM.
     */
    private UtilErrorComp utilErrorComp = null;
    
	// the panels that are visible in this screen, basically all panels
	private RalvinixPanel panelButtonBar = null;
		/**
		 * Starts disabled. It is created in initialize and passed to UtilChangeHandler together
		 * with Cancel before any input component exists, and the button bar later adds this same
		 * instance.
		 */
		private RalvinixButton buttonOK = null;
		/**
		 * Besides the change handler, indicateWrongInput and processCommonDataErrorNotification
		 * enable it directly after marking a wrong field.
		 */
		private RalvinixButton buttonCancel = null;
		/**
		 * Info line with an icon, placed above the two buttons in the button bar.
		 */
		private RalvinixLabel labelInfo = null;
	/**
	 * Holds the five tabs in addTab order. The TAB_* constants and the tab numbers stored through
	 * utilErrorComp.putWithTab are indices into this pane.
	 */
	private RalvinixTabbedPane tabbedPaneSIP = null;
		/**
		 * Tab 0. It stacks panelGeneral and panelRegTrafficShaping vertically with fixed gaps.
		 */
		private RalvinixPanel tabBasic = null;
			private RalvinixPanel panelGeneral = null;
				private RalvinixLabel labelProxyServer = null;
				private UtilRalvinixTextField textFieldProxyServer = null;
				private RalvinixLabel labelProxyPort = null;
				private UtilRalvinixTextField textFieldProxyPort = null;
				private RalvinixLabel labelRegistrarServer = null;
				private UtilRalvinixTextField textFieldRegistrarServer = null;
				private RalvinixLabel labelRegistrarPort = null;
				private UtilRalvinixTextField textFieldRegistrarPort = null;
				private RalvinixLabel labelRegistrationPeriod = null;
				private UtilRalvinixTextField textFieldRegistrationPeriod = null;
				private RalvinixLabel labelUnitSec = null;
			/**
			 * Second box on tab 0. Its two text fields are registered and marked with tab 0.
			 */
			private RalvinixPanel panelRegTrafficShaping = null;
				private RalvinixLabel labelRegTrafficShapingActive = null;
				private UtilRalvinixCheckBox checkBoxRegTrafficShapingActive = null;
				private RalvinixLabel labelRegTrafficShapingMaxReg = null;
				private UtilRalvinixTextField textFieldRegTrafficShapingMaxReg = null;
				private RalvinixLabel labelRegTrafficShapingTimeout = null;
				private UtilRalvinixTextField textFieldRegTrafficShapingTimeout = null;
				private RalvinixLabel labelUnitMsec3 = null;
		/**
		 * Tab 1, laid out with absolute bounds.
		 */
		private RalvinixPanel tabAdvanced = null;
			private RalvinixLabel labelOutboundProxyServer = null;
			private UtilRalvinixTextField textFieldOutboundProxyServer = null;
			private RalvinixLabel labelOutboundProxyPort = null;
			private UtilRalvinixTextField textFieldOutboundProxyPort = null;
			private RalvinixLabel labelMWISubscription=null;
			private UtilRalvinixCheckBox checkBoxMWISubscription = null;
			private RalvinixLabel labelUserAgentInfo=null;
			private UtilRalvinixCheckBox checkBoxUserAgentInfo = null;
			private RalvinixLabel labelDialTerminator=null;
			private UtilRalvinixTextField textFieldDialTerminator=null;
			/**
			 * Value is in seconds, as labelUnitSec2 shows next to the field.
			 */
			private RalvinixLabel labelRegistrationRetryTimer = null;
			private UtilRalvinixTextField textFieldRegistrationRetryTimer = null;
			private RalvinixLabel labelUnitSec2=null;
			/**
			 * Value is in milliseconds, as labelUnitMsec1 shows.
			 */
			private RalvinixLabel labelTransactionTimer = null;
			private UtilRalvinixTextField textFieldTransactionTimer = null;
			private RalvinixLabel labelUnitMsec1=null;
			/**
			 * Value is in minutes, as labelUnitMin shows.
			 */
			private RalvinixLabel labelBlacklistTimeOut = null;
			private UtilRalvinixTextField textFieldBlacklistTimeOut = null;
			private RalvinixLabel labelUnitMin=null;
			private RalvinixLabel labelDetermineRemoteParty = null;
			/**
			 * Two fixed items whose indices encode CallerDeterminationType, see
			 * getComboBoxDetermineRemoteParty.
			 */
			private UtilRalvinixComboBox comboBoxDetermineRemoteParty = null;
			/**
			 * Fixed, unlocalized text "header", shown to the right of the remote-party combo box.
			 */
			private RalvinixLabel labelHeader=null;
			/**
			 * Created only when HaveSIPStimulus is set, so this label and the check box on the
			 * next line may stay null.
			 */
			private RalvinixLabel labelMultiple180Ringing=null;
			private UtilRalvinixCheckBox checkBoxMultiple180Ringing = null;
		/**
		 * Tab 2.
		 */
		private RalvinixPanel tabRTP = null;
			private RalvinixLabel labelPortBase=null;
			private UtilRalvinixTextField textFieldPortBase=null;
			/**
			 * Slot k holds the combo box for preference k+1, created by getComboBoxPreferredCodec1
			 * to 5. Both the notification handler and changeSIP loop over exactly these five
			 * slots.
			 */
			private UtilRalvinixComboBox[] comboBoxPreferredCodecs=new UtilRalvinixComboBox[5];
			private RalvinixLabel labelPreferredCodec1 = null;
			private RalvinixLabel labelPreferredCodec2 = null;
			private RalvinixLabel labelPreferredCodec3 = null;
			private RalvinixLabel labelPreferredCodec4 = null;
			private RalvinixLabel labelPreferredCodec5 = null;
			private RalvinixLabel labelPacketTime = null;
			private UtilRalvinixTextField textFieldPacketTime = null;
			private RalvinixLabel labelUnitMsec2=null;
			private RalvinixLabel labelSilenceSuppression = null;
			private UtilRalvinixCheckBox checkBoxSilenceSuppression = null;
			private RalvinixLabel labelReceiverPrecedence = null;
			private UtilRalvinixCheckBox checkBoxReceiverPrecedence = null;
			private RalvinixLabel labelEliminatePackets = null;
			private UtilRalvinixCheckBox checkBoxEliminatePackets = null;
		/**
		 * Tab 3.
		 */
		private RalvinixPanel tabDTMF = null;
			private RalvinixLabel labelOutOfBand = null;
			private UtilRalvinixCheckBox checkBoxOutOfBand = null;
			private RalvinixLabel labelMethod=null;
			/**
			 * Three fixed items whose indices encode DTMFMethodType, see getComboBoxMethod.
			 */
			private UtilRalvinixComboBox comboBoxMethod=null;
			private RalvinixLabel labelPayloadType = null;
			private UtilRalvinixTextField textFieldPayloadType = null;
		/**
		 * Tab 4, which has no TAB_* constant.
		 */
		private RalvinixPanel tabSupplementaryServices = null;
			private RalvinixLabel labelCallForwardingDiversion = null;
			private UtilRalvinixCheckBox checkBoxCallForwardingDiversion = null;
			/**
			 * This label, the info label and the check box below exist only with HaveSIPStimulus;
			 * otherwise they stay null.
			 */
			private RalvinixLabel labelLocalLineHandling = null;
			private RalvinixLabel labelInfoLocalLineHandling = null;
			private UtilRalvinixCheckBox checkBoxLocalLineHandling = null;			

	/**
	 * if true, then the panel is only shown in order to monitor it, set all components to not editable
	 */
	private boolean setNotEditable = false;
	
	/**
	 * Icon for an information aside an component.
	 */
	private ImageIcon iconInfo = UtilResource.createImageIcon(getClass(), "axialis_info.png");
    
    /**
     * Buffer for the open response boolean attributes, read from UtilPreferences
     * once during panel construction.
     */
    private boolean[] currentOpenRespBooleanAttribs = null;

    /**
     * Tab of the first input field with wrong input, TAB_NONE if there is none.
     */
    private int errorTab = -1;

    /**
     * These are tab indices and must follow the addTab order in getTabbedPaneSIP. Supplementary
     * services, at index 4, has no constant because none of its inputs is parsed or registered for
     * error marking.
     */
    private static final int TAB_NONE = -1;
    /**
     * Must equal the position passed to addTab for each tab, because these values are fed straight
     * into tabbedPaneSIP.setSelectedIndex.
     */
    private static final int TAB_BASIC = 0;
    private static final int TAB_ADVANCED = 1;
    private static final int TAB_RTP = 2;
    private static final int TAB_DTMF = 3;

    /**
     * Used as both preferred and maximum size, so the Y-axis BoxLayout never stretches the tab
     * pane beyond 700 by 470.
     */
    private static final Dimension tabbedPaneSIPDimension = new Dimension(700, 470);

    /**
     * Creates a new instance of SystemSIPPanel without data handler.
     */
    public SystemSIPPanel(GuiNavPanelTypeEnum guiNavPanelType) {
        // The open-response flags are read once, at construction. HaveSIPStimulus decides whether
        // the multiple-180-ringing and local-line-handling controls are built at all, so every
        // later access to them is guarded by the same flag. A later preference change does not
        // rebuild the panel.
        currentOpenRespBooleanAttribs = UtilPreferences.getOpenRespBooleanAttribs();
       
    	// Stored before initialize, which branches on it.
    	this.guiNavPanelType = guiNavPanelType;

    	// No handler is given, so no listener is registered and guiStatusBar stays null. Such a
    	// panel is filled only through setCfgSystemParam.
    	initialize();
    }

    /**
     * Creates a new instance of SystemSIPPanel.
     * Registers for notifications of all SIP related data items.
     */
    public SystemSIPPanel(GuiNavPanelTypeEnum guiNavPanelType, CommonDataHandler commonDataHandler, GuiStatusBar guiStatusBar) {
        // Must be read before initialize, because getTabAdvanced and getTabSupplementaryServices
        // index into this array while building.
        currentOpenRespBooleanAttribs = UtilPreferences.getOpenRespBooleanAttribs();
        this.commonDataHandler = commonDataHandler;
		// Listeners are registered before initialize() builds the components. The handler uses
		// some fields directly, such as comboBoxDetermineRemoteParty and comboBoxMethod, so
		// notifications must not be delivered before construction has finished.
		this.commonDataHandler.registerDataNotificationListener(
	            CommonDataHandler.CommonDataItemEnum.BasicSIP, this);
		// All six items report to this same object. processCommonDataNotification tells them apart
		// by the enum argument.
		this.commonDataHandler.registerDataNotificationListener(
	            CommonDataHandler.CommonDataItemEnum.AdvancedSIP, this);
		this.commonDataHandler.registerDataNotificationListener(
				CommonDataHandler.CommonDataItemEnum.RTP, this);
		this.commonDataHandler.registerDataNotificationListener(
				CommonDataHandler.CommonDataItemEnum.DTMF, this);
		this.commonDataHandler.registerDataNotificationListener(
				CommonDataHandler.CommonDataItemEnum.RegTrafficShape, this);
		this.commonDataHandler.registerDataNotificationListener(
				CommonDataHandler.CommonDataItemEnum.SuplServ, this);
		// Must be set before initialize, which uses it to pick the helpers and the read-only mode.
		this.guiNavPanelType=guiNavPanelType;
    	// Non-null here, so indicateWrongInput and the error handler can show their messages.
    	this.guiStatusBar = guiStatusBar;
		// The three-argument constructor builds the same components as the one-argument one; only
		// the handler, listeners and status bar differ.
		initialize();
    }

    /**
     * Called internally during creation of SystemSIPPanel instances
     * from the different constructors.
     */
    private void initialize() {
        // The panel stacks its children vertically: the tab pane, then in the config view a
        // 15-pixel gap and the button bar.
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // A fixed starting size. Layout of the children follows their own preferred and maximum
        // sizes.
        this.setSize(new Dimension(610, 470));
        
        // The change handler and the error map exist only in the config view. It is created before
        // getTabbedPaneSIP because every input component takes it in its constructor; in other
        // views they receive null.
        if (guiNavPanelType==GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
	        // Calling the button getters here creates both buttons before the tabs, because the
	        // change handler must hold them. getPanelButtonBar later adds these same instances.
	        utilChangeHandler = new UtilChangeHandler(getButtonOK(), getButtonCancel());
	        // Must exist before getTabbedPaneSIP, because every editable tab calls putWithTab on
	        // it while being built.
	        utilErrorComp = new UtilErrorComp();
        }
        // Monitor and file-viewer panels are read-only. Each tab is disabled as it is built, which
        // needs this flag set before getTabbedPaneSIP.
        if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_MONITOR
        		|| guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_OMMCFG_FILE_VIEWER) {
        	setNotEditable=true;
        }
        // Triggers the lazy build of all five tabs and their components through the getters.
        this.add(getTabbedPaneSIP());
        // Only the config view gets the OK/Cancel bar and the spacing above it.
        if (guiNavPanelType==GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
	        this.add(Box.createRigidArea(new Dimension(0, 15)));
	        // Monitor and file-viewer panels have no button bar, so their buttons are never added
	        // to the panel.
	        this.add(getPanelButtonBar());
        }
    }

    /**
     * Receives notifications about communication errors with OMM.
     */
    @Override
    public void processCommonDataErrorNotification(DataNotificationEnum dne, CommonDataHandler.CommonDataItemEnum cdie, OmiMessage message) {
        // The name is parsed inside the try below, where an unknown code is caught.
        OmiMessage.errorCodes errCode;

        // Null when the reply has no errCode attribute. In that case the notification is ignored
        // without logging.
        String errCodeString = message.getAttribVal(OmiMessage.attribIds.errCode.name());
        
        // Errors are ignored on the monitor panel. A message without errCode is dropped silently.
        // A code that is not an errorCodes name makes valueOf throw IllegalArgumentException, and
        // is dropped after being logged.
        if (guiNavPanelType != GuiNavPanelTypeEnum.GUI_NAV_PANEL_MONITOR) { 
	        if (errCodeString != null) {
	            try {
	                // The raw message is logged before parsing, so even a message with an unknown
	                // code leaves a trace.
	                UtilSpy.spyError(SpyIdEnum.GUI, this, message.getXmlString());
	                errCode = OmiMessage.errorCodes.valueOf(errCodeString);
	
	                // get optional parameter of error
	                String bad = message.getAttribVal(OmiMessage.attribIds.bad.name());
	                // Both parameters are optional. UtilErrorHandling receives them as found,
	                // possibly null, to build the status text.
	                String maxLen = message.getAttribVal(OmiMessage.attribIds.maxLen.name());
	                // Stays null when the reply names no bad attribute. The status text is then
	                // built from the code and maxLen alone.
	                String label = null;
	                // if 'bad' parameter present, then use it for the appropriate error message
	                if (bad != null) {
	                    // Looks up the label registered for this attribute name. An attribute that
	                    // no tab registered yields no label text.
	                    label = utilErrorComp.getLabelText(bad);
	                }
	                // Status text built from the error code, the optional label text and the
	                // optional maximum length.
	                String errorMsg = UtilErrorHandling.getErrorMessage(errCode, label, maxLen);
	                guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_ERROR, errorMsg);
	
	                // handling of error indications on components
	                JComponent comp = null;
	                // The bad parameter names the offending attribute. It is resolved both to
	                // label text for the status message and to the component to mark.
	                if (bad != null) {
	                    // Only text fields registered by putWithTab can be found here. Check boxes
	                    // and combo boxes are never registered.
	                    comp = utilErrorComp.getField(bad);
	                }
	                if (comp != null) {
	                    // The component keeps this mark until a clear call. That happens when the
	                    // next notification fills the field, or when OK or Cancel is pressed.
	                    UtilErrorHandling.markComponent(comp);
	                    // Jumps to the tab registered for that component and enables Cancel so the
	                    // user can revert.
	                    tabbedPaneSIP.setSelectedIndex(utilErrorComp.getTab(bad));
	                    // Lets the user revert at once, whatever state the change handler left
	                    // Cancel in.
	                    buttonCancel.setEnabled(true);
	                } else {
	                    // Input errors without a matching component and permission errors are only
	                    // logged. Any other code without a component just leaves the status
	                    // message.
	                    if (errCode == OmiMessage.errorCodes.EInval || errCode == OmiMessage.errorCodes.ETooLong
	                            || errCode == OmiMessage.errorCodes.EMissing || errCode == OmiMessage.errorCodes.EExist) {
	                        // Logged as an error because the reply names an input that this panel
	                        // has no component for.
	                        UtilSpy.spyError(SpyIdEnum.GUI, this,"processCommonDataErrorNotification : Component does not exist: item='" 
	                        			+ cdie.name() + "',bad='" + bad + "'");
	                    } else if (errCode == OmiMessage.errorCodes.EPerm) {
	                    	// Permission refusals are written as ordinary output, not as errors.
	                    	UtilSpy.spyOut(SpyIdEnum.GUI, this, "processCommonDataErrorNotification - No sufficient permission for that request: item='"
	                    			+ cdie.name() + "'");
	                    }
	                }
	            } catch (IllegalArgumentException iae) {
	            }
	        }
        }
    }

	/**
	 * realizes interface CommonDataHandler.CommonDataNotificationInterface
	 */
	@Override
	public void processCommonDataNotification(DataNotificationEnum dne,
			CommonDataItemEnum cdie) {
        // The catch wraps the whole switch. An item that is not available leaves its fields
        // unchanged and also skips the OK status.
        try {
        	// Each case fetches the current value of only the notified item with getData, so one
        	// notification refreshes one group of fields.
        	switch (cdie) {
				case BasicSIP:
		        	// The cast matches the item type requested, BasicSIPClass for BasicSIP. Each
		        	// case follows the same pairing.
		        	BasicSIPClass bsipc =
		        		(BasicSIPClass)commonDataHandler.getData(CommonDataItemEnum.BasicSIP);
		            UtilSpy.spyOut(SpyIdEnum.GUI, this, "Event basic SIP received:");
		            UtilSpy.spyOut(SpyIdEnum.GUI, this, "  '" + bsipc.proxyServer + "'," + bsipc.proxyPort);
		            UtilSpy.spyOut(SpyIdEnum.GUI, this, "  '" + bsipc.regServer + "'," + bsipc.regPort);
		            UtilSpy.spyOut(SpyIdEnum.GUI, this, "  " + bsipc.regPeriod);
	
		            // The getter returns the existing field, because initialize has already built
		            // it.
		            getTextFieldProxyServer().setText(bsipc.proxyServer);
			        // Removes any error mark left from an earlier rejected value, now that the
			        // field shows the stored one.
			        UtilErrorHandling.clearComponent(textFieldProxyServer);
		            getTextFieldProxyPort().setText(String.valueOf(bsipc.proxyPort));
			        UtilErrorHandling.clearComponent(textFieldProxyPort);
		            getTextFieldRegistrarServer().setText(bsipc.regServer);
		            UtilErrorHandling.clearComponent(textFieldRegistrarServer);
		            getTextFieldRegistrarPort().setText(String.valueOf(bsipc.regPort));
		            UtilErrorHandling.clearComponent(textFieldRegistrarPort);
		            getTextFieldRegistrationPeriod().setText(String.valueOf(bsipc.regPeriod));
		            UtilErrorHandling.clearComponent(textFieldRegistrationPeriod);
					break;
				case AdvancedSIP:
		        	AdvancedSIPClass asipc =
		        		(AdvancedSIPClass)commonDataHandler.getData(CommonDataItemEnum.AdvancedSIP);
		            UtilSpy.spyOut(SpyIdEnum.GUI, this, "Event advanced SIP received:");
		            UtilSpy.spyOut(SpyIdEnum.GUI, this, "  '" + asipc.outboundProxyServer + "'," + asipc.outboundProxyPort);
		            UtilSpy.spyOut(SpyIdEnum.GUI, this, "  " + asipc.mwiSubscription + "," + asipc.userAgentInfo +
		                           "," + asipc.dialTerminator);
		            UtilSpy.spyOut(SpyIdEnum.GUI, this, "  " + asipc.regRetryTimer + "," + asipc.transactionTimer +
		                           "," + asipc.blacklistTimeout);
		            UtilSpy.spyOut(SpyIdEnum.GUI, this, "  " + asipc.callerDetermination);
		            // multipleRing is logged and shown only with HaveSIPStimulus, because its
		            // check box exists only then.
		            if(currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value]) {
		            	UtilSpy.spyOut(SpyIdEnum.GUI, this, "  " + asipc.multipleRing);
		            }
		
		            // The same set-then-clear pattern as for basic SIP. Check boxes carry no error
		            // mark and are only set.
		            getTextFieldOutboundProxyServer().setText(asipc.outboundProxyServer);
		            UtilErrorHandling.clearComponent(textFieldOutboundProxyServer);
		            getTextFieldOutboundProxyPort().setText(String.valueOf(asipc.outboundProxyPort));
		            UtilErrorHandling.clearComponent(textFieldOutboundProxyPort);
		            getCheckBoxMWISubscription().setSelected(asipc.mwiSubscription);
		            getCheckBoxUserAgentInfo().setSelected(asipc.userAgentInfo);
		            // The dial terminator is shown as text exactly as received.
		            getTextFieldDialTerminator().setText(asipc.dialTerminator);
		            getTextFieldRegistrationRetryTimer().setText(String.valueOf(asipc.regRetryTimer));
		            UtilErrorHandling.clearComponent(textFieldRegistrationRetryTimer);
		            getTextFieldTransactionTimer().setText(String.valueOf(asipc.transactionTimer));
		            UtilErrorHandling.clearComponent(textFieldTransactionTimer);
		            getTextFieldBlacklistTimeOut().setText(String.valueOf(asipc.blacklistTimeout));
		            UtilErrorHandling.clearComponent(textFieldBlacklistTimeOut);
					// The listener is switched off while the received value is applied and
					// switched on again afterwards. This keeps a value coming from OMM from being
					// handled like a user selection. Keep the two calls paired.
					comboBoxDetermineRemoteParty.deactivateActionListener();
		            // Only fromTo selects index 1. Every other value shows index 0,
		            // P-Asserted-Identity.
		            switch(asipc.callerDetermination) {
		            // Example: callerDetermination fromTo selects item 1, "From / to".
		            // PAssertIdentity or any other value selects item 0.
		            case fromTo:
		                getComboBoxDetermineRemoteParty().setSelectedIndex(1);
		                break;
		            default:
		                getComboBoxDetermineRemoteParty().setSelectedIndex(0);
		                break;
		            }
					// Re-enabled right after the selection, so later user changes are reported
					// again.
					comboBoxDetermineRemoteParty.activateActionListener();
		            if(currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value]) {
		            	// Guarded by the same flag that decided whether getTabAdvanced created
		            	// this check box.
		            	getCheckBoxMultiple180Ringing().setSelected(asipc.multipleRing);
		            }
		            break;
				// Refreshes text fields, check boxes and, when present, the five codec selections.
				case RTP:
		        	RTPClass rtpc =
		        		(RTPClass)commonDataHandler.getData(CommonDataItemEnum.RTP);
		            UtilSpy.spyOut(SpyIdEnum.GUI, this, "Event RTP received:");
		            UtilSpy.spyOut(SpyIdEnum.GUI, this, "  " + rtpc.portBase + "," + rtpc.packetTime +
		            		"," + rtpc.silenceSupp);
		
		            // Port base and packet time are written as decimal text, so changeSIP can
		            // parse them back with Integer.parseInt.
		            getTextFieldPortBase().setText(String.valueOf(rtpc.portBase));
		            UtilErrorHandling.clearComponent(textFieldPortBase);
		            getTextFieldPacketTime().setText(String.valueOf(rtpc.packetTime));
		            UtilErrorHandling.clearComponent(textFieldPacketTime);
		            // Three RTP flags map one to one onto the three check boxes.
		            getCheckBoxSilenceSuppression().setSelected(rtpc.silenceSupp);
		            getCheckBoxReceiverPrecedence().setSelected(rtpc.receiverPrecedence);
		            getCheckBoxEliminatePackets().setSelected(rtpc.comfNoisePktElim);
		            // A null codec list leaves the five combos as they were.
		            if (rtpc.codecs != null) {
				    	// Exactly five combos are filled, whatever the length of codecs. Positions
				    	// past the received list show None, and entries past the fifth are
				    	// ignored. Example: three received codecs leave combos 4 and 5 on None. If
				    	// codecs is null, all five keep their previous selection.
				    	for (int k =0;k<5;k++) {
				    		// Silenced per combo box, so each received codec is applied without
				    		// being reported as a user edit.
				    		comboBoxPreferredCodecs[k].deactivateActionListener();
				    		if (k<rtpc.codecs.length) {
				                UtilSpy.spyOut(SpyIdEnum.GUI, this, "  " + rtpc.codecs[k]);
			            		// Slot k of the received list goes to preference k+1.
			            		comboBoxPreferredCodecs[k].setSelectedItem(rtpc.codecs[k]);
				    		} else {
				    			comboBoxPreferredCodecs[k].setSelectedItem(OmiMessage.CodecType.None);				    				
				    		}
				    		// Reactivated inside the loop, so every combo box ends with its
				    		// listener on.
				    		comboBoxPreferredCodecs[k].activateActionListener();
				    	}
		            }
					break;
				// DTMF updates the out-of-band flag, the payload type text and the method combo
				// box.
				case DTMF:
		            DTMFClass dtmfc =
		            	(DTMFClass)commonDataHandler.getData(CommonDataItemEnum.DTMF);
		            UtilSpy.spyOut(SpyIdEnum.GUI, this, "Event DTMF received:");
		            UtilSpy.spyOut(SpyIdEnum.GUI, this, "  " + dtmfc.outOfBand + "," + dtmfc.payloadType +
		            		"," + dtmfc.method);
		            getCheckBoxOutOfBand().setSelected(dtmfc.outOfBand);
		            // The payload type number is written as text; changeSIP reads it back with
		            // Integer.parseInt.
		            getTextFieldPayloadType().setText(String.valueOf(dtmfc.payloadType));
		            UtilErrorHandling.clearComponent(textFieldPayloadType);
		            // Silenced for the same reason as the remote-party combo box, and re-enabled
		            // after the switch.
		            comboBoxMethod.deactivateActionListener();
		            // This mapping must match getComboBoxMethod and changeSIP. INFO is 1 and Both
		            // is 2; anything else, RFC2833 included, is 0.
		            switch (dtmfc.method) {
		            case INFO:
		                getComboBoxMethod().setSelectedIndex(1);
		                break;
		            // Example: method Both selects item 2, the localized "Both" entry.
		            case Both:
		                getComboBoxMethod().setSelectedIndex(2);
		                break;
		            default:
		                getComboBoxMethod().setSelectedIndex(0);
		                break;
		            }
		            comboBoxMethod.activateActionListener();
		            break;
				// Traffic shaping fields live on tab 0 but arrive as their own item.
				case RegTrafficShape:
		            RegTrafficShapeClass rtsc =
		            	(RegTrafficShapeClass)commonDataHandler.getData(CommonDataItemEnum.RegTrafficShape);
		            UtilSpy.spyOut(SpyIdEnum.GUI, this, "Event reg traffic shape received:");
		            UtilSpy.spyOut(SpyIdEnum.GUI, this, "  " + rtsc.enable + "," + rtsc.maxRegistrations +
		            		"," + rtsc.timeout);
		            getCheckBoxRegTrafficShapingActive().setSelected(rtsc.enable);
		            // Both numbers are written as text and cleared of marks, like the basic SIP
		            // fields.
		            getTextFieldRegTrafficShapingMaxReg().setText(String.valueOf(rtsc.maxRegistrations));
		            UtilErrorHandling.clearComponent(textFieldRegTrafficShapingMaxReg);
		            getTextFieldRegTrafficShapingTimeout().setText(String.valueOf(rtsc.timeout));
		            UtilErrorHandling.clearComponent(textFieldRegTrafficShapingTimeout);
		            break;
				// Call forwarding is always shown. Local line handling is shown only with
				// HaveSIPStimulus.
				case SuplServ:
		            SuplServClass ssc =
		            	(SuplServClass)commonDataHandler.getData(CommonDataItemEnum.SuplServ);
		            UtilSpy.spyOut(SpyIdEnum.GUI, this, "Event supplementary services received:");
		            UtilSpy.spyOut(SpyIdEnum.GUI, this, "  " + ssc.callForwDiv);
		            // locLineHndlg follows the same flag rule; its check box exists only with
		            // HaveSIPStimulus.
		            if(currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value]) {
		            	UtilSpy.spyOut(SpyIdEnum.GUI, this, "  " + ssc.locLineHndlg);
		            }
		            // callForwDiv maps directly onto the check box, with no error mark to clear.
		            getCheckBoxCallForwardingDiversion().setSelected(ssc.callForwDiv);
		            if(currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value]) {
		            	getCheckBoxLocalLineHandling().setSelected(ssc.locLineHndlg);
		            }
					break;
				// Any other item changes no field but still reaches the OK status below.
				default:
					break;
        	}
            
            // guiStatusBar is null on panels built without a data handler.
            if (guiStatusBar != null) {
            	// Replaces any error text left in the status bar, because a fresh value has just
            	// been applied.
            	guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_OK, null);
            }
        } catch (DataNotAvaillableException dnae) {}
		
	}

	/**
	 * Built only in the config view. It places the info line and both buttons with absolute bounds
	 * in a fixed 550 by 90 area.
	 */
	private RalvinixPanel getPanelButtonBar() {
        if (panelButtonBar == null) {
        	panelButtonBar = new RalvinixPanel();
            // A null layout, so each child is positioned only by its own setBounds call.
            panelButtonBar.setLayout(null);
            panelButtonBar.setPreferredSize(new Dimension(550, 90));
            panelButtonBar.setMaximumSize(new Dimension(550, 90));
            panelButtonBar.setAlignmentX(Component.LEFT_ALIGNMENT);
			labelInfo = new RalvinixLabel();
			labelInfo.setBounds(new Rectangle(30, 5, 550, 31));
			// The html wrapper lets the localized text wrap within the label bounds; the same
			// applies to the other labels built this way.
			labelInfo.setText("<html>"+UtilLocale.getString("TXT_INFO_OMM_RESET_CHANGE_SETTINGS") + "</html>");
	        labelInfo.setIcon(iconInfo);
            panelButtonBar.add(labelInfo,null);
            // These getters return the buttons already created in initialize for the change
            // handler.
            panelButtonBar.add(getButtonOK(), null);
            panelButtonBar.add(getButtonCancel(), null);
        }
        return panelButtonBar;
    }

    /**
     * Lazily creates OK. Its listener validates and stores the whole panel through changeSIP.
     */
    private RalvinixButton getButtonOK() {
        if (buttonOK == null) {
            buttonOK = new RalvinixButton();
            buttonOK.setBounds(new Rectangle(70, 45, 90, 25));
            buttonOK.setText(UtilLocale.getString("TXT_OK"));
            // Starts disabled. It is passed to UtilChangeHandler in initialize.
            buttonOK.setEnabled(false);
            buttonOK.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // The change handler is deactivated and old marks and status are cleared
                    // before validation. Only errors from this attempt remain visible.
                    utilChangeHandler.deactivate();
                    // Clears every error mark before changeSIP runs, so the marks that remain
                    // afterwards come only from this attempt.
                    UtilErrorHandling.clearComponents();
                    if (guiStatusBar != null) {
                    	guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_OK, null);
                    }
                    
                    // changeSIP marks the wrong fields itself. This switches the pane to the first
                    // tab holding one, then resets errorTab so the next attempt starts from
                    // TAB_NONE.
                    if (!changeSIP()) {
                    	// hint (for error handling): see errorTab
                    	if (errorTab!=TAB_NONE) {
	                    	// Shows the earliest tab with a wrong field. indicateWrongInput
	                    	// recorded that tab during changeSIP.
	                    	tabbedPaneSIP.setSelectedIndex(errorTab);
	                    	// Reset here, because indicateWrongInput sets errorTab only while it
	                    	// is TAB_NONE.
	                    	errorTab=TAB_NONE;
                    	}
                    }
                }
            });
        }
        return buttonOK;
    }

    /**
     * Lazily creates Cancel. Its listener discards edits by asking OMM for all six items again.
     */
    private RalvinixButton getButtonCancel() {
        if (buttonCancel == null) {
            buttonCancel = new RalvinixButton();
            buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
            buttonCancel.setBounds(new Rectangle(230, 45, 90, 25));
            // Starts disabled. Besides the change handler, error handling enables it directly.
            buttonCancel.setEnabled(false);
            buttonCancel.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Deactivated before the reload, like OK. The incoming values are not user
                    // edits.
                    utilChangeHandler.deactivate();
                    // Reverting re-reads all six items. Their answers arrive through
                    // processCommonDataNotification, which overwrites the fields and clears the
                    // marks of the text fields it fills.
                    commonDataHandler.sendGetReq(CommonDataItemEnum.BasicSIP);
                    commonDataHandler.sendGetReq(CommonDataItemEnum.AdvancedSIP);
                    commonDataHandler.sendGetReq(CommonDataItemEnum.RTP);
                    commonDataHandler.sendGetReq(CommonDataItemEnum.DTMF);
                    commonDataHandler.sendGetReq(CommonDataItemEnum.RegTrafficShape);
                    commonDataHandler.sendGetReq(CommonDataItemEnum.SuplServ);
                    // Marks are cleared at once, before any reply arrives. Check boxes and combo
                    // boxes are refreshed only when the replies come in.
                    UtilErrorHandling.clearComponents();
                    if (guiStatusBar != null) {
                    	guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_OK, null);
                    }
                }
            });
        }
        return buttonCancel;
    }

    /**
     * Adds the five tabs in a fixed order. The TAB_* constants and the error map rely on that
     * order.
     */
    private RalvinixTabbedPane getTabbedPaneSIP() {
        if (tabbedPaneSIP == null) {
            tabbedPaneSIP = new RalvinixTabbedPane();
            // Preferred and maximum size are both tabbedPaneSIPDimension, so the pane keeps a
            // fixed size within the BoxLayout.
            tabbedPaneSIP.setPreferredSize(tabbedPaneSIPDimension);
            tabbedPaneSIP.setMaximumSize(tabbedPaneSIPDimension);
            tabbedPaneSIP.setAlignmentX(Component.LEFT_ALIGNMENT);
            tabbedPaneSIP.addTab(UtilLocale.getString("TXT_BASIC_SETTINGS"), null, getTabBasic(), null);
            tabbedPaneSIP.addTab(UtilLocale.getString("TXT_ADVANCED_SETTINGS"), null, getTabAdvanced(), null);
            tabbedPaneSIP.addTab(UtilLocale.getString("TXT_RTP_SETTINGS"), null, getTabRTP(), null);
            tabbedPaneSIP.addTab(UtilLocale.getString("TXT_DTMF_SETTINGS"), null, getTabDTMF(), null);
            // Index 4, the supplementary services tab.
            tabbedPaneSIP.addTab(UtilLocale.getString("TXT_SUPPLEMENTARY_SERVICES"), null, getTabSupplementaryServices(), null);
        }
        return tabbedPaneSIP;
    }

    /**
     * Tab 0 is a vertical box: a 15-pixel gap, the general panel, another gap, and the traffic
     * shaping panel.
     */
    private RalvinixPanel getTabBasic() {
        if (tabBasic == null) {
        	tabBasic = new RalvinixPanel();
        	tabBasic.setLayout(new BoxLayout(tabBasic, BoxLayout.Y_AXIS));
        	tabBasic.add(Box.createRigidArea(new Dimension(0, 15)));
            tabBasic.add(getPanelGeneral());
        	tabBasic.add(Box.createRigidArea(new Dimension(0, 15)));
			tabBasic.add(getPanelRegTrafficShaping());
        }
        return tabBasic;
    }
    
    /**
     * Fixed 360 by 190 box with a titled border. Its children are placed by absolute bounds in a
     * null layout.
     */
    private RalvinixPanel getPanelGeneral() {
        if (panelGeneral == null) {
        	panelGeneral = new RalvinixPanel();
            panelGeneral.setAlignmentX(Component.LEFT_ALIGNMENT);
            panelGeneral.setLayout(null);
            panelGeneral.setPreferredSize(new Dimension(360, 190));
            panelGeneral.setMaximumSize(new Dimension(360, 190));
            panelGeneral.setMinimumSize(new Dimension(360, 190));
            // The line border and localized title are built first, so the title font can be set
            // before the border is applied.
            TitledBorder border = BorderFactory.createTitledBorder(
    				BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderTitled), UtilLocale.getString("TXT_GENERAL"));
    		border.setTitleFont(RalvinixCommon.RalvinixFontTitledBorder);
    		panelGeneral.setBorder(BorderFactory.createTitledBorder(border));
			// Labels sit at x 30 in rows 30 pixels apart. The matching fields sit at x 165 in the
			// same rows.
			labelProxyServer = new RalvinixLabel();
			labelProxyServer.setBounds(new Rectangle(30, 30, 90, 18));
			labelProxyServer.setText(UtilLocale.getString("TXT_PROXY_SERVER"));
			labelProxyPort = new RalvinixLabel();
			labelProxyPort.setBounds(new Rectangle(30, 60, 76, 16));
			labelProxyPort.setText(UtilLocale.getString("TXT_PROXY_PORT"));
			labelRegistrarServer = new RalvinixLabel();
			labelRegistrarServer.setBounds(new Rectangle(30, 90, 120, 16));
			labelRegistrarServer.setText(UtilLocale.getString("TXT_REGISTRAR_SERVER"));
			labelRegistrarPort = new RalvinixLabel();
			labelRegistrarPort.setBounds(new Rectangle(30, 120, 106, 16));
			labelRegistrarPort.setText(UtilLocale.getString("TXT_REGISTRAR_PORT"));
			labelRegistrationPeriod = new RalvinixLabel();
			labelRegistrationPeriod.setBounds(new Rectangle(30, 150, 121, 31));
			// Wrapped in html, so a long localized text can break onto a second line in the
			// 31-pixel-high label.
			labelRegistrationPeriod.setText("<html>"+UtilLocale.getString("TXT_REGISTRATION_PERIOD")+"</html>");
			labelUnitSec = new RalvinixLabel();
			// Unit label placed to the right of the registration period field.
			labelUnitSec.setBounds(new Rectangle(225, 150, 31, 16));
			labelUnitSec.setText(UtilLocale.getString("TXT_UNIT_SECOND"));
            panelGeneral.add(labelProxyServer, null);
            panelGeneral.add(getTextFieldProxyServer(), null);
            panelGeneral.add(labelProxyPort, null);
            panelGeneral.add(getTextFieldProxyPort(), null);
            panelGeneral.add(labelRegistrarServer, null);
            panelGeneral.add(getTextFieldRegistrarServer(), null);
            panelGeneral.add(labelRegistrarPort, null);
            panelGeneral.add(getTextFieldRegistrarPort(), null);
            panelGeneral.add(labelRegistrationPeriod, null);
            panelGeneral.add(getTextFieldRegistrationPeriod(), null);
            panelGeneral.add(labelUnitSec, null);
            // Read-only views disable the whole panel and register nothing with utilErrorComp.
            // Editable views map each attribute to its label, field and tab.
            if (setNotEditable) {
				// Disables the whole panel for read-only views. No error mapping is registered
				// there, because utilErrorComp is null in those views.
				UtilSetPanelEditable.setDisabled(panelGeneral);
            } else {
           		// The attribute name is the key used to look up the bad parameter of an error
           		// notification, so it must match the name reported there.
           		utilErrorComp.putWithTab(OmiMessage.BasicSIPType.proxyServer.toString(),labelProxyServer,textFieldProxyServer,TAB_BASIC);
            	utilErrorComp.putWithTab(OmiMessage.BasicSIPType.proxyPort.toString(),labelProxyPort,textFieldProxyPort,TAB_BASIC);
            	utilErrorComp.putWithTab(OmiMessage.BasicSIPType.regServer.toString(),labelRegistrarServer,textFieldRegistrarServer,TAB_BASIC);
            	utilErrorComp.putWithTab(OmiMessage.BasicSIPType.regPort.toString(),labelRegistrarPort,textFieldRegistrarPort,TAB_BASIC);
            	utilErrorComp.putWithTab(OmiMessage.BasicSIPType.regPeriod.toString(),labelRegistrationPeriod,textFieldRegistrationPeriod,TAB_BASIC);
            }
        }
        return panelGeneral;
    }

    /**
     * Every input takes utilChangeHandler in its constructor. The handler is null outside the
     * config view, since these getters first run during initialize.
     */
    private UtilRalvinixTextField getTextFieldProxyServer() {
        if (textFieldProxyServer == null) {
            textFieldProxyServer = new UtilRalvinixTextField(utilChangeHandler);
            // With a null layout, the location plus size given here are the field's whole bounds.
            textFieldProxyServer.setLocation(new Point(165, 30));
            textFieldProxyServer.setSize(new Dimension(150, 18));
        }
        return textFieldProxyServer;
    }

    private UtilRalvinixTextField getTextFieldProxyPort() {
        if (textFieldProxyPort == null) {
            textFieldProxyPort = new UtilRalvinixTextField(utilChangeHandler);
            textFieldProxyPort.setLocation(new Point(165, 60));
            textFieldProxyPort.setSize(new Dimension(50, 18));
        }
        return textFieldProxyPort;
    }

    private UtilRalvinixTextField getTextFieldRegistrarServer() {
        if (textFieldRegistrarServer == null) {
            textFieldRegistrarServer = new UtilRalvinixTextField(utilChangeHandler);
            textFieldRegistrarServer.setLocation(new Point(165, 90));
            textFieldRegistrarServer.setSize(new Dimension(150, 18));
        }
        return textFieldRegistrarServer;
    }

    private UtilRalvinixTextField getTextFieldRegistrarPort() {
        if (textFieldRegistrarPort == null) {
            textFieldRegistrarPort = new UtilRalvinixTextField(utilChangeHandler);
            textFieldRegistrarPort.setLocation(new Point(165, 120));
            textFieldRegistrarPort.setSize(new Dimension(50, 18));
        }
        return textFieldRegistrarPort;
    }

    private UtilRalvinixTextField getTextFieldRegistrationPeriod() {
        if (textFieldRegistrationPeriod == null) {
            textFieldRegistrationPeriod = new UtilRalvinixTextField(utilChangeHandler);
            textFieldRegistrationPeriod.setLocation(new Point(165, 150));
            textFieldRegistrationPeriod.setSize(new Dimension(50, 18));
        }
        return textFieldRegistrationPeriod;
    }

    /**
     * Fixed 360 by 130 box on tab 0 with a titled border, in the same style as panelGeneral.
     */
    private RalvinixPanel getPanelRegTrafficShaping() {
        if (panelRegTrafficShaping == null) {
        	panelRegTrafficShaping = new RalvinixPanel();
            panelRegTrafficShaping.setAlignmentX(Component.LEFT_ALIGNMENT);
            panelRegTrafficShaping.setLayout(null);
            
            panelRegTrafficShaping.setPreferredSize(new Dimension(360, 130));
            panelRegTrafficShaping.setMaximumSize(new Dimension(360, 130));
            panelRegTrafficShaping.setMinimumSize(new Dimension(360, 130));
            TitledBorder border = BorderFactory.createTitledBorder(
    				BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderTitled), UtilLocale.getString("TXT_REGISTRATION_TRAFFIC_SHAPING"));
    		border.setTitleFont(RalvinixCommon.RalvinixFontTitledBorder);
    		panelRegTrafficShaping.setBorder(BorderFactory.createTitledBorder(border));

    		// Labels share x 30 and a width of 190. The inputs start at about x 225 in the same
    		// rows.
    		labelRegTrafficShapingActive = new RalvinixLabel();
    		labelRegTrafficShapingActive.setBounds(new Rectangle(30, 30, 190, 16));
    		labelRegTrafficShapingActive.setText(UtilLocale.getString("TXT_ACTIVE"));
    		labelRegTrafficShapingMaxReg = new RalvinixLabel();
    		labelRegTrafficShapingMaxReg.setBounds(new Rectangle(30, 60, 190, 16));
    		labelRegTrafficShapingMaxReg.setText(UtilLocale.getString("TXT_SIMULTANEOUS_REGISTRATIONS"));
    		labelRegTrafficShapingTimeout = new RalvinixLabel();
    		labelRegTrafficShapingTimeout.setBounds(new Rectangle(30, 90, 190, 16));
    		labelRegTrafficShapingTimeout.setText(UtilLocale.getString("TXT_TIMEOUT"));
    		labelUnitMsec3 = new RalvinixLabel();
    		// Millisecond unit for the timeout field, placed right of it at x 300.
    		labelUnitMsec3.setBounds(new Rectangle(300, 90, 46, 16));
    		labelUnitMsec3.setText(UtilLocale.getString("TXT_UNIT_MILLISECOND"));
    		panelRegTrafficShaping.add(labelRegTrafficShapingActive, null);
    		panelRegTrafficShaping.add(getCheckBoxRegTrafficShapingActive(), null);
    		panelRegTrafficShaping.add(labelRegTrafficShapingMaxReg, null);
    		panelRegTrafficShaping.add(getTextFieldRegTrafficShapingMaxReg(), null);
    		panelRegTrafficShaping.add(labelRegTrafficShapingTimeout, null);
    		panelRegTrafficShaping.add(labelUnitMsec3, null);
    		panelRegTrafficShaping.add(getTextFieldRegTrafficShapingTimeout(), null);
    		if (setNotEditable) {
				UtilSetPanelEditable.setDisabled(panelRegTrafficShaping);
    		} else {
	    		// The tab number is the literal 0, which equals TAB_BASIC. Errors for these fields
	    		// therefore switch to tab 0.
	    		utilErrorComp.putWithTab(OmiMessage.RegistrationTrafficShapingType.maxRegistrations.toString(),labelRegTrafficShapingMaxReg,
	    				textFieldRegTrafficShapingMaxReg,0);
	    		utilErrorComp.putWithTab(OmiMessage.RegistrationTrafficShapingType.timeout.toString(),labelRegTrafficShapingTimeout,
	    				textFieldRegTrafficShapingTimeout,0);
    		}
        }
        return panelRegTrafficShaping;
    }
    
    /**
     * Check box for the traffic shaping enable flag. It has no error mapping.
     */
    private UtilRalvinixCheckBox getCheckBoxRegTrafficShapingActive() {
        if (checkBoxRegTrafficShapingActive == null) {
            checkBoxRegTrafficShapingActive = new UtilRalvinixCheckBox(utilChangeHandler);
            checkBoxRegTrafficShapingActive.setBounds(new Rectangle(225, 30, 20, 20));
        }
        return checkBoxRegTrafficShapingActive;
    }

    /**
     * The empty text is accepted here by changeSIP, unlike most numeric fields.
     */
    private UtilRalvinixTextField getTextFieldRegTrafficShapingMaxReg() {
        if (textFieldRegTrafficShapingMaxReg == null) {
            textFieldRegTrafficShapingMaxReg = new UtilRalvinixTextField(utilChangeHandler);
            textFieldRegTrafficShapingMaxReg.setBounds(new Rectangle(230, 60, 60, 18));
        }
        return textFieldRegTrafficShapingMaxReg;
    }
    private UtilRalvinixTextField getTextFieldRegTrafficShapingTimeout() {
        if (textFieldRegTrafficShapingTimeout == null) {
            textFieldRegTrafficShapingTimeout = new UtilRalvinixTextField(utilChangeHandler);
            textFieldRegTrafficShapingTimeout.setBounds(new Rectangle(230, 90, 60, 18));
        }
        return textFieldRegTrafficShapingTimeout;
    }

    /**
     * Creates all labels first, then the panel, then adds labels and inputs in pairs. Rows lie 30
     * to 45 pixels apart from y 30 to 390.
     */
    private RalvinixPanel getTabAdvanced() {
        if (tabAdvanced == null) {
			labelOutboundProxyServer = new RalvinixLabel();
			labelOutboundProxyServer.setBounds(new Rectangle(30, 30, 160, 16));
			labelOutboundProxyServer.setText(UtilLocale.getString("TXT_OUTBOUND_PROXY_SERVER"));
			labelOutboundProxyPort = new RalvinixLabel();
			labelOutboundProxyPort.setBounds(new Rectangle(30, 60, 160, 16));
			labelOutboundProxyPort.setText(UtilLocale.getString("TXT_OUTBOUND_PROXY_PORT"));
			labelMWISubscription = new RalvinixLabel();
			// Labels of 31 pixels height with html text can show two lines.
			labelMWISubscription.setBounds(new Rectangle(30, 90, 160, 31));
			labelMWISubscription.setText("<html>"+UtilLocale.getString("TXT_EXPLICIT_MWI_SUBSCRIPTION")+"</html>");
			labelUserAgentInfo = new RalvinixLabel();
			labelUserAgentInfo.setBounds(new Rectangle(30, 135, 160, 31));
			labelUserAgentInfo.setText("<html>"+UtilLocale.getString("TXT_USER_AGENT_INFO")+"</html>");
			labelDialTerminator = new RalvinixLabel();
			labelDialTerminator.setBounds(new Rectangle(30, 165, 160, 31));
			labelDialTerminator.setText("<html>"+UtilLocale.getString("TXT_DIAL_TERMINATOR")+"</html>");
			labelRegistrationRetryTimer = new RalvinixLabel();
			labelRegistrationRetryTimer.setBounds(new Rectangle(30, 210, 160, 31));
			labelRegistrationRetryTimer.setText("<html>"+
					UtilLocale.getString("TXT_REGISTRATION_RETRY_TIMER")+"</html>");
			labelUnitSec2 = new RalvinixLabel();
			labelUnitSec2.setBounds(new Rectangle(255, 210, 31, 16));
			labelUnitSec2.setText(UtilLocale.getString("TXT_UNIT_SECOND"));
			labelTransactionTimer = new RalvinixLabel();
			labelTransactionTimer.setBounds(new Rectangle(30, 255, 160, 31));
			labelTransactionTimer.setText("<html>"+UtilLocale.getString("TXT_TRANSACTION_TIMER") +
					"</html>");
			labelUnitMsec1 = new RalvinixLabel();
			labelUnitMsec1.setBounds(new Rectangle(255, 255, 46, 16));
			labelUnitMsec1.setText(UtilLocale.getString("TXT_UNIT_MILLISECOND"));
			labelBlacklistTimeOut = new RalvinixLabel();
			labelBlacklistTimeOut.setBounds(new Rectangle(30, 300, 160, 16));
			labelBlacklistTimeOut.setText(UtilLocale.getString("TXT_BLACKLIST_TIME_OUT"));
			labelUnitMin = new RalvinixLabel();
			labelUnitMin.setBounds(new Rectangle(255, 300, 46, 16));
			labelUnitMin.setText(UtilLocale.getString("TXT_UNIT_MINUTE"));
			labelDetermineRemoteParty = new RalvinixLabel();
			labelDetermineRemoteParty.setBounds(new Rectangle(30, 345, 160, 31));
			labelDetermineRemoteParty.setText("<html>"+UtilLocale.getString("TXT_DETERMINE_REMOTE_PARTY_BY")+"</html>");
			labelHeader = new RalvinixLabel();
			labelHeader.setBounds(new Rectangle(350, 345, 46, 16));
			// Unlocalized suffix, shown after the remote-party combo box.
			labelHeader.setText("header");
			
            tabAdvanced = new RalvinixPanel();
            // A null layout, so every child is positioned by its own bounds.
            tabAdvanced.setLayout(null);
            tabAdvanced.add(labelOutboundProxyServer, null);
            tabAdvanced.add(getTextFieldOutboundProxyServer(), null);
            tabAdvanced.add(labelOutboundProxyPort, null);
            tabAdvanced.add(getTextFieldOutboundProxyPort(), null);
            tabAdvanced.add(labelMWISubscription, null);
            tabAdvanced.add(getCheckBoxMWISubscription(), null);
            tabAdvanced.add(labelUserAgentInfo, null);
            tabAdvanced.add(getCheckBoxUserAgentInfo(), null);
            tabAdvanced.add(labelDialTerminator, null);
            tabAdvanced.add(getTextFieldDialTerminator(), null);
            tabAdvanced.add(labelRegistrationRetryTimer, null);
            tabAdvanced.add(getTextFieldRegistrationRetryTimer(), null);
            tabAdvanced.add(labelUnitSec2, null);
            tabAdvanced.add(labelTransactionTimer, null);
            tabAdvanced.add(getTextFieldTransactionTimer(), null);
            tabAdvanced.add(labelUnitMsec1, null);
            tabAdvanced.add(labelBlacklistTimeOut, null);
            tabAdvanced.add(getTextFieldBlacklistTimeOut(), null);
            tabAdvanced.add(labelUnitMin, null);
            tabAdvanced.add(labelDetermineRemoteParty, null);
            tabAdvanced.add(getComboBoxDetermineRemoteParty(), null);
            tabAdvanced.add(labelHeader, null);
            // The multiple-180-ringing row is added only with HaveSIPStimulus. Otherwise
            // labelMultiple180Ringing and checkBoxMultiple180Ringing stay null.
            if(currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value]) {
    			labelMultiple180Ringing = new RalvinixLabel();
    			labelMultiple180Ringing.setBounds(new Rectangle(30, 390, 160, 16));
    			labelMultiple180Ringing.setText(UtilLocale.getString("TXT_MULTIPLE_180_RINGING"));
            	tabAdvanced.add(labelMultiple180Ringing, null);
            	tabAdvanced.add(getCheckBoxMultiple180Ringing(), null);
            }
            // Read-only views disable the tab and register nothing, because utilErrorComp exists
            // only in the config view.
            if (setNotEditable) {
				UtilSetPanelEditable.setDisabled(tabAdvanced);
			} else {

				// Check boxes and the combo box are not registered, so an error naming them finds
				// no component and is only logged.
				utilErrorComp.putWithTab(OmiMessage.AdvancedSIPType.outboundProxyServer.toString(),
						labelOutboundProxyServer,textFieldOutboundProxyServer,TAB_ADVANCED);
				utilErrorComp.putWithTab(OmiMessage.AdvancedSIPType.outboundProxyPort.toString(),
						labelOutboundProxyPort,textFieldOutboundProxyPort,TAB_ADVANCED);
				// Dial terminator and the three timers are registered as well, so OMM errors on
				// them mark the field and switch to tab 1.
				utilErrorComp.putWithTab(OmiMessage.AdvancedSIPType.dialTerminator.toString(),labelDialTerminator,textFieldDialTerminator,TAB_ADVANCED);
				utilErrorComp.putWithTab(OmiMessage.AdvancedSIPType.regRetryTimer.toString(),labelRegistrationRetryTimer,textFieldRegistrationRetryTimer,TAB_ADVANCED);
				utilErrorComp.putWithTab(OmiMessage.AdvancedSIPType.transactionTimer.toString(),labelTransactionTimer,textFieldTransactionTimer,TAB_ADVANCED);
				utilErrorComp.putWithTab(OmiMessage.AdvancedSIPType.blacklistTimeout.toString(),labelBlacklistTimeOut,textFieldBlacklistTimeOut,TAB_ADVANCED);
			}
        }
        return tabAdvanced;
    }

    /**
     * The outbound proxy server text is sent unchecked by changeSIP. An empty value is accepted.
     */
    private UtilRalvinixTextField getTextFieldOutboundProxyServer() {
        if (textFieldOutboundProxyServer == null) {
            textFieldOutboundProxyServer = new UtilRalvinixTextField(utilChangeHandler);
            textFieldOutboundProxyServer.setLocation(new Point(205, 30));
            textFieldOutboundProxyServer.setSize(new Dimension(150, 18));
        }
        return textFieldOutboundProxyServer;
    }

    /**
     * The same width as the server field, although it holds a port number.
     */
    private UtilRalvinixTextField getTextFieldOutboundProxyPort() {
        if (textFieldOutboundProxyPort == null) {
            textFieldOutboundProxyPort = new UtilRalvinixTextField(utilChangeHandler);
            textFieldOutboundProxyPort.setLocation(new Point(205, 60));
            textFieldOutboundProxyPort.setSize(new Dimension(150, 18));
        }
        return textFieldOutboundProxyPort;
    }

    /**
     * Check boxes in this tab sit at x 200, a little left of the text fields at x 205.
     */
    private UtilRalvinixCheckBox getCheckBoxMWISubscription() {
        if (checkBoxMWISubscription == null) {
            checkBoxMWISubscription = new UtilRalvinixCheckBox(utilChangeHandler);
            checkBoxMWISubscription.setLocation(new Point(200, 90));
            checkBoxMWISubscription.setSize(new Dimension(20, 20));
        }
        return checkBoxMWISubscription;
    }

    private UtilRalvinixCheckBox getCheckBoxUserAgentInfo() {
        if (checkBoxUserAgentInfo == null) {
            checkBoxUserAgentInfo = new UtilRalvinixCheckBox(utilChangeHandler);
            checkBoxUserAgentInfo.setLocation(new Point(200, 130));
            checkBoxUserAgentInfo.setSize(new Dimension(20, 20));
        }
        return checkBoxUserAgentInfo;
    }

    /**
     * A narrow field, to match the zero-to-two-character check in changeSIP.
     */
    private UtilRalvinixTextField getTextFieldDialTerminator() {
        if (textFieldDialTerminator == null) {
            textFieldDialTerminator = new UtilRalvinixTextField(utilChangeHandler);
            textFieldDialTerminator.setBounds(205, 165, 46, 18);
        }
        return textFieldDialTerminator;
    }

    /**
     * Seconds; changeSIP requires a parseable int and rejects empty text.
     */
    private UtilRalvinixTextField getTextFieldRegistrationRetryTimer() {
        if (textFieldRegistrationRetryTimer == null) {
            textFieldRegistrationRetryTimer = new UtilRalvinixTextField(utilChangeHandler);
            textFieldRegistrationRetryTimer.setLocation(new Point(205, 210));
            textFieldRegistrationRetryTimer.setSize(new Dimension(46, 18));
        }
        return textFieldRegistrationRetryTimer;
    }

    /**
     * Milliseconds; parsed like the other timers.
     */
    private UtilRalvinixTextField getTextFieldTransactionTimer() {
        if (textFieldTransactionTimer == null) {
            textFieldTransactionTimer = new UtilRalvinixTextField(utilChangeHandler);
            textFieldTransactionTimer.setLocation(new Point(205, 255));
            textFieldTransactionTimer.setSize(new Dimension(46, 18));
        }
        return textFieldTransactionTimer;
    }

    /**
     * Minutes; parsed like the other timers.
     */
    private UtilRalvinixTextField getTextFieldBlacklistTimeOut() {
        if (textFieldBlacklistTimeOut == null) {
            textFieldBlacklistTimeOut = new UtilRalvinixTextField(utilChangeHandler);
            textFieldBlacklistTimeOut.setLocation(new Point(205, 300));
            textFieldBlacklistTimeOut.setSize(new Dimension(46, 18));
        }
        return textFieldBlacklistTimeOut;
    }

    /**
     * Lazily creates the combo box with two fixed items. processCommonDataNotification and
     * changeSIP map these item indices to CallerDeterminationType.
     */
    private UtilRalvinixComboBox getComboBoxDetermineRemoteParty() {
        if (comboBoxDetermineRemoteParty == null) {
            comboBoxDetermineRemoteParty = new UtilRalvinixComboBox(utilChangeHandler);
            comboBoxDetermineRemoteParty.setLocation(new Point(205, 345));
            comboBoxDetermineRemoteParty.setSize(new Dimension(135, 20));
            // Item order fixes the indices the caller-determination mapping relies on: 0 is
            // P-Asserted-Identity, 1 is From / to.
            comboBoxDetermineRemoteParty.addItem("P-Asserted-Identity");
            comboBoxDetermineRemoteParty.addItem("From / to");
    		// The listener is switched on only after the items are added, so filling the list is
    		// not reported as a change.
    		comboBoxDetermineRemoteParty.activateActionListener();
        }
        return comboBoxDetermineRemoteParty;
    }

    /**
     * Called only when HaveSIPStimulus is set, from getTabAdvanced.
     */
    private UtilRalvinixCheckBox getCheckBoxMultiple180Ringing() {
        if (checkBoxMultiple180Ringing == null) {
        	checkBoxMultiple180Ringing = new UtilRalvinixCheckBox(utilChangeHandler);
        	checkBoxMultiple180Ringing.setLocation(new Point(200, 390));
        	checkBoxMultiple180Ringing.setSize(new Dimension(20, 20));
        }
        return checkBoxMultiple180Ringing;
    }

    /**
     * Builds the RTP tab: port base, five codec rows, packet time and three flags, each at x 30
     * with inputs near x 205.
     */
    private RalvinixPanel getTabRTP() {
        if (tabRTP == null) {
			labelPortBase = new RalvinixLabel();
			labelPortBase.setBounds(new Rectangle(30, 30, 160, 16));
			labelPortBase.setText(UtilLocale.getString("TXT_RTP_PORT_BASE"));
			labelPreferredCodec1 = new RalvinixLabel();
			labelPreferredCodec1.setBounds(new Rectangle(30, 60, 160, 16));
			// The same localized text with the preference number appended gives the five row
			// labels.
			labelPreferredCodec1.setText(UtilLocale.getString("TXT_PREFERRED_CODEC")+" 1");
			labelPreferredCodec2 = new RalvinixLabel();
			labelPreferredCodec2.setBounds(new Rectangle(30, 90, 160, 16));
			labelPreferredCodec2.setText(UtilLocale.getString("TXT_PREFERRED_CODEC")+" 2");
			labelPreferredCodec3 = new RalvinixLabel();
			labelPreferredCodec3.setBounds(new Rectangle(30, 120, 160, 16));
			labelPreferredCodec3.setText(UtilLocale.getString("TXT_PREFERRED_CODEC")+" 3");
			labelPreferredCodec4 = new RalvinixLabel();
			labelPreferredCodec4.setBounds(new Rectangle(30, 150, 160, 16));
			labelPreferredCodec4.setText(UtilLocale.getString("TXT_PREFERRED_CODEC")+" 4");
			labelPreferredCodec5 = new RalvinixLabel();
			labelPreferredCodec5.setBounds(new Rectangle(30, 180, 160, 16));
			labelPreferredCodec5.setText(UtilLocale.getString("TXT_PREFERRED_CODEC")+" 5");
			labelPacketTime = new RalvinixLabel();
			labelPacketTime.setBounds(new Rectangle(30, 210, 160, 31));
			labelPacketTime.setText("<html>"+UtilLocale.getString("TXT_PREFERRED_PACKET_TIME") +
					"</html>");
			labelUnitMsec2 = new RalvinixLabel();
			labelUnitMsec2.setBounds(new Rectangle(255, 210, 46, 16));
			labelUnitMsec2.setText(UtilLocale.getString("TXT_UNIT_MILLISECOND"));
			labelSilenceSuppression = new RalvinixLabel();
			labelSilenceSuppression.setBounds(new Rectangle(30, 255, 160, 31));
			labelSilenceSuppression.setText("<html>"+UtilLocale.getString("TXT_SILENCE_SUPPRESSION") +
					"</html>");		
			labelReceiverPrecedence = new RalvinixLabel();
			labelReceiverPrecedence.setBounds(new Rectangle(30, 300, 160, 31));
			labelReceiverPrecedence.setText("<html>"+UtilLocale.getString("TXT_RECEIVER_PRECEDENCE_ON_CODEC_NEGOTIATION") + "</html>");		
			labelEliminatePackets= new RalvinixLabel();
			labelEliminatePackets.setBounds(new Rectangle(30, 345, 160, 31));
			labelEliminatePackets.setText("<html>"+UtilLocale.getString("TXT_ELIMINATE_COMFORT_NOISE_PACKETS") + "</html>");		
            // The panel is created after the labels and uses a null layout.
            tabRTP = new RalvinixPanel();
            tabRTP.setLayout(null);
            tabRTP.add(labelPortBase, null);
            tabRTP.add(getTextFieldPortBase(), null);
            tabRTP.add(labelPreferredCodec1, null);
            // Each codec getter fills its slot of comboBoxPreferredCodecs. All five are created
            // here, before any notification can loop over them.
            tabRTP.add(getComboBoxPreferredCodec1(), null);
            tabRTP.add(labelPreferredCodec2, null);
            tabRTP.add(getComboBoxPreferredCodec2(), null);
            tabRTP.add(labelPreferredCodec3, null);
            tabRTP.add(getComboBoxPreferredCodec3(), null);
            tabRTP.add(labelPreferredCodec4, null);
            tabRTP.add(getComboBoxPreferredCodec4(), null);
            tabRTP.add(labelPreferredCodec5, null);
            tabRTP.add(getComboBoxPreferredCodec5(), null);
            tabRTP.add(labelPacketTime, null);
            tabRTP.add(getTextFieldPacketTime(), null);
            tabRTP.add(labelUnitMsec2, null);
            tabRTP.add(labelSilenceSuppression, null);
            tabRTP.add(getCheckBoxSilenceSuppression(), null);		
            tabRTP.add(labelReceiverPrecedence, null);
            tabRTP.add(getCheckBoxReceiverPrecedence(), null);		
            tabRTP.add(labelEliminatePackets, null);
            tabRTP.add(getCheckBoxEliminatePackets(), null);		
            // Only port base and packet time are registered for error marking on this tab.
            if (setNotEditable) {
				UtilSetPanelEditable.setDisabled(tabRTP);
            } else {
				// RTP and DTMF fields are keyed by attribIds names, while basic and advanced
				// fields use their own type enums. Either way, the key must equal the name
				// reported in the bad parameter.
				utilErrorComp.putWithTab(OmiMessage.attribIds.portBase.toString(),labelPortBase,textFieldPortBase,TAB_RTP);
				utilErrorComp.putWithTab(OmiMessage.attribIds.packetTime.toString(),labelPacketTime,textFieldPacketTime,TAB_RTP);
			}
        }
        return tabRTP;
    }

    /**
     * The port base is parsed as an int by changeSIP; empty text is rejected.
     */
    private UtilRalvinixTextField getTextFieldPortBase() {
        if (textFieldPortBase == null) {
            textFieldPortBase = new UtilRalvinixTextField(utilChangeHandler);
            textFieldPortBase.setLocation(new Point(205, 30));
            textFieldPortBase.setSize(new Dimension(46, 18));
        }
        return textFieldPortBase;
    }

    /**
     * Preference 1; it differs from the other four only in having no None entry.
     */
    private UtilRalvinixComboBox getComboBoxPreferredCodec1() {
    	if (comboBoxPreferredCodecs[0]==null) {
    		comboBoxPreferredCodecs[0] = new UtilRalvinixComboBox(utilChangeHandler);
    		comboBoxPreferredCodecs[0].setBounds(new Rectangle(205, 60, 106, 20));
    		// Each codec combo gets its own model built from all CodecType values. Removing None
    		// here leaves the other four lists complete.
    		comboBoxPreferredCodecs[0].setModel(new DefaultComboBoxModel<>(OmiMessage.CodecType.values()));
    		// Only the first preferred codec loses its None entry, so the top choice is always a
    		// real codec. Positions 2 to 5 may be None.
    		comboBoxPreferredCodecs[0].removeItem(OmiMessage.CodecType.None);
    		comboBoxPreferredCodecs[0].activateActionListener();
    	}
    	return comboBoxPreferredCodecs[0];
    }
    /**
     * Preferences 2 to 5 keep every CodecType value, None included.
     */
    private UtilRalvinixComboBox getComboBoxPreferredCodec2() {
    	if (comboBoxPreferredCodecs[1]==null) {
    		comboBoxPreferredCodecs[1] = new UtilRalvinixComboBox(utilChangeHandler);
    		comboBoxPreferredCodecs[1].setBounds(new Rectangle(205, 90, 106, 20));
    		comboBoxPreferredCodecs[1].setModel(new DefaultComboBoxModel<>(OmiMessage.CodecType.values()));
    		comboBoxPreferredCodecs[1].activateActionListener();
    	}
    	return comboBoxPreferredCodecs[1];
    }
    private UtilRalvinixComboBox getComboBoxPreferredCodec3() {
    	if (comboBoxPreferredCodecs[2]==null) {
    		comboBoxPreferredCodecs[2] = new UtilRalvinixComboBox(utilChangeHandler);
    		comboBoxPreferredCodecs[2].setBounds(new Rectangle(205, 120, 106, 20));
    		comboBoxPreferredCodecs[2].setModel(new DefaultComboBoxModel<>(OmiMessage.CodecType.values()));
    		comboBoxPreferredCodecs[2].activateActionListener();
    	}
    	return comboBoxPreferredCodecs[2];
    }
    private UtilRalvinixComboBox getComboBoxPreferredCodec4() {
    	if (comboBoxPreferredCodecs[3]==null) {
    		comboBoxPreferredCodecs[3] = new UtilRalvinixComboBox(utilChangeHandler);
    		comboBoxPreferredCodecs[3].setBounds(new Rectangle(205, 150, 106, 20));
    		comboBoxPreferredCodecs[3].setModel(new DefaultComboBoxModel<>(OmiMessage.CodecType.values()));
    		comboBoxPreferredCodecs[3].activateActionListener();
    	}
    	return comboBoxPreferredCodecs[3];
    }
    private UtilRalvinixComboBox getComboBoxPreferredCodec5() {
    	if (comboBoxPreferredCodecs[4]==null) {
    		comboBoxPreferredCodecs[4] = new UtilRalvinixComboBox(utilChangeHandler);
    		comboBoxPreferredCodecs[4].setBounds(new Rectangle(205, 180, 106, 20));
    		comboBoxPreferredCodecs[4].setModel(new DefaultComboBoxModel<>(OmiMessage.CodecType.values()));
    		comboBoxPreferredCodecs[4].activateActionListener();
    	}
    	return comboBoxPreferredCodecs[4];
    }

    /**
     * Packet time in milliseconds; parsed as an int by changeSIP.
     */
    private UtilRalvinixTextField getTextFieldPacketTime() {
        if (textFieldPacketTime == null) {
            textFieldPacketTime = new UtilRalvinixTextField(utilChangeHandler);
            textFieldPacketTime.setLocation(new Point(205, 210));
            textFieldPacketTime.setSize(new Dimension(46, 18));
        }
        return textFieldPacketTime;
    }

    /**
     * The three RTP check boxes sit at x 201 in rows 45 pixels apart.
     */
    private UtilRalvinixCheckBox getCheckBoxSilenceSuppression() {
        if (checkBoxSilenceSuppression == null) {
        	checkBoxSilenceSuppression = new UtilRalvinixCheckBox(utilChangeHandler);
        	checkBoxSilenceSuppression.setLocation(new Point(201, 255));
        	checkBoxSilenceSuppression.setSize(new Dimension(20, 20));
        }
        return checkBoxSilenceSuppression;
    }
    
    private UtilRalvinixCheckBox getCheckBoxReceiverPrecedence() {
        if (checkBoxReceiverPrecedence == null) {
        	checkBoxReceiverPrecedence = new UtilRalvinixCheckBox(utilChangeHandler);
        	checkBoxReceiverPrecedence.setLocation(new Point(201, 300));
        	checkBoxReceiverPrecedence.setSize(new Dimension(20, 20));
        }
        return checkBoxReceiverPrecedence;
    }
    
    private UtilRalvinixCheckBox getCheckBoxEliminatePackets() {
        if (checkBoxEliminatePackets == null) {
        	checkBoxEliminatePackets = new UtilRalvinixCheckBox(utilChangeHandler);
        	checkBoxEliminatePackets.setLocation(new Point(201, 345));
        	checkBoxEliminatePackets.setSize(new Dimension(20, 20));
        }
        return checkBoxEliminatePackets;
    }

    /**
     * Three rows: out-of-band at y 30, method at y 60, payload type at y 90. The labels are
     * created in reverse row order, which does not affect placement.
     */
    private RalvinixPanel getTabDTMF() {
        if (tabDTMF == null) {
			labelPayloadType = new RalvinixLabel();
			labelPayloadType.setBounds(new Rectangle(30, 90, 106, 31));
			labelPayloadType.setText("<html>"+UtilLocale.getString("TXT_PAYLOAD_TYPE")+"</html>");
			labelMethod = new RalvinixLabel();
			labelMethod.setBounds(new Rectangle(30, 60, 106, 16));
			// Localized method label for the combo box at y 60.
			labelMethod.setText(UtilLocale.getString("TXT_METHODE"));
			labelOutOfBand = new RalvinixLabel();
			labelOutOfBand.setBounds(new Rectangle(30, 30, 106, 16));
			labelOutOfBand.setText(UtilLocale.getString("TXT_OUT_OF_BAND"));
			
            tabDTMF = new RalvinixPanel();
            tabDTMF.setLayout(null);
            tabDTMF.add(labelOutOfBand, null);
            tabDTMF.add(getCheckBoxOutOfBand(), null);
            tabDTMF.add(labelMethod, null);
            tabDTMF.add(getComboBoxMethod(), null);
            tabDTMF.add(labelPayloadType, null);
            tabDTMF.add(getTextFieldPayloadType(), null);
            if (setNotEditable) {
				UtilSetPanelEditable.setDisabled(tabDTMF);
            } else {
            	// Only payloadType is registered; the method combo box and the out-of-band check
            	// box are not.
            	utilErrorComp.putWithTab(OmiMessage.attribIds.payloadType.toString(), labelPayloadType, textFieldPayloadType, TAB_DTMF);
            }
        }
        return tabDTMF;
    }

    /**
     * Out-of-band flag; it maps directly onto dtmfc.outOfBand in both directions.
     */
    private UtilRalvinixCheckBox getCheckBoxOutOfBand() {
        if (checkBoxOutOfBand == null) {
            checkBoxOutOfBand = new UtilRalvinixCheckBox(utilChangeHandler);
            checkBoxOutOfBand.setBounds(new Rectangle(145, 30, 21, 21));
        }
        return checkBoxOutOfBand;
    }

    private UtilRalvinixComboBox getComboBoxMethod() {
        if (comboBoxMethod == null) {
            comboBoxMethod = new UtilRalvinixComboBox(utilChangeHandler);
            comboBoxMethod.setBounds(new Rectangle(150, 60, 136, 20));
            // Item order fixes the indices the DTMF mapping relies on: 0 is RTP (RFC2833), 1 is
            // Info, 2 is Both.
            comboBoxMethod.addItem("RTP (RFC2833)");
            comboBoxMethod.addItem("Info");
            comboBoxMethod.addItem(UtilLocale.getString("TXT_BOTH"));
    		comboBoxMethod.activateActionListener();
        }
        return comboBoxMethod;
    }

    /**
     * The payload type is parsed as an int by changeSIP; empty text is rejected.
     */
    private UtilRalvinixTextField getTextFieldPayloadType() {
        if (textFieldPayloadType == null) {
            textFieldPayloadType = new UtilRalvinixTextField(utilChangeHandler);
            textFieldPayloadType.setBounds(new Rectangle(150, 90, 61, 18));
        }
        return textFieldPayloadType;
    }
    
    private RalvinixPanel getTabSupplementaryServices() {
        if (tabSupplementaryServices == null) {
		    labelCallForwardingDiversion = new RalvinixLabel();
		    labelCallForwardingDiversion.setBounds(new Rectangle(30, 30, 170, 31));
		    labelCallForwardingDiversion.setText("<html>"+UtilLocale.getString("TXT_CALL_FORWARDING_/_DIVERSION")+"</html>");
        	// The same flag controls the local-line-handling row. Without it, those two labels and
        	// the check box stay null.
        	if (currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value]) {
            labelLocalLineHandling = new RalvinixLabel();
            labelLocalLineHandling.setBounds(new Rectangle(30, 75, 170, 16));
            labelLocalLineHandling.setText(UtilLocale.getString("TXT_LOCAL_LINE_HANDLING"));
            labelInfoLocalLineHandling = new RalvinixLabel();
            labelInfoLocalLineHandling.setBounds(new Rectangle(280, 70, 400, 47));
            labelInfoLocalLineHandling.setText("<html>"+
            		UtilLocale.getString("TXT_INFO_SET_LOCAL_LINE_HANDLING") + "</html>");
        	// The same info icon as the button bar label, beside the local-line-handling hint.
        	labelInfoLocalLineHandling.setIcon(iconInfo);
        	}
		    tabSupplementaryServices = new RalvinixPanel();
		    tabSupplementaryServices.setLayout(null);
		    tabSupplementaryServices.add(labelCallForwardingDiversion, null);
		    tabSupplementaryServices.add(getCheckBoxCallForwardingDiversion(), null);
		    // The flag is checked again here, because these components exist only if the block
		    // above created them.
		    if (currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value]) {
		    	tabSupplementaryServices.add(labelLocalLineHandling, null);
		    	tabSupplementaryServices.add(getCheckBoxLocalLineHandling(), null);
		    	tabSupplementaryServices.add(labelInfoLocalLineHandling, null);
		    }
		    // Only disabled in read-only views. Nothing on this tab is registered for error
		    // marking.
		    if (setNotEditable) {
				UtilSetPanelEditable.setDisabled(tabSupplementaryServices);
			}
        }
        return tabSupplementaryServices;
    }

    /**
     * Call forwarding is shown regardless of HaveSIPStimulus.
     */
    private UtilRalvinixCheckBox getCheckBoxCallForwardingDiversion() {
        if (checkBoxCallForwardingDiversion == null) {
            checkBoxCallForwardingDiversion = new UtilRalvinixCheckBox(utilChangeHandler);
            checkBoxCallForwardingDiversion.setBounds(new Rectangle(220, 30, 21, 21));
        }
        return checkBoxCallForwardingDiversion;
    }

    /**
     * Called only when HaveSIPStimulus is set, from getTabSupplementaryServices.
     */
    private UtilRalvinixCheckBox getCheckBoxLocalLineHandling() {
        if (checkBoxLocalLineHandling == null) {
            checkBoxLocalLineHandling = new UtilRalvinixCheckBox(utilChangeHandler);
            checkBoxLocalLineHandling.setBounds(new Rectangle(220, 75, 21, 21));
        }
        return checkBoxLocalLineHandling;
    }
    
    /**
     * Methods for SIP settings:
     */
    public boolean changeSIP() {
        // valid collects the result of every check instead of returning at the first failure. This
        // lets all wrong fields be marked in one pass.
        boolean valid = true;	// at start, no error
        // helper vars (initialized lately)
        BasicSIPClass bsipc = new BasicSIPClass();
        // Left unassigned here but assigned unconditionally inside the block below, so the
        // compiler accepts their use in the storing branch.
        RegTrafficShapeClass rtsc ;
        AdvancedSIPClass asipc ;
        RTPClass rtpc ;
        DTMFClass dtmfc ;
        SuplServClass ssc ;

		{
	 		// Basic SIP
	         // proxy server address
	         bsipc.proxyServer = textFieldProxyServer.getText();
	         // check proxy server port
	         if (textFieldProxyPort.getText().length() > 0) {
	             try {
	                 bsipc.proxyPort = Integer.parseInt(textFieldProxyPort.getText());
	             } catch (NumberFormatException e) {
	                 // Marks the field and records tab 0 if it is the first error. The loop still
	                 // continues, so later fields are checked too.
	                 indicateWrongInput(textFieldProxyPort,TAB_BASIC);
	                 valid = false;
	             }
	         } else {
	        	indicateWrongInput(textFieldProxyPort,TAB_BASIC);
	        	valid = false;
	         }
	         // The registrar server is taken as typed, like the proxy server.
	         bsipc.regServer = textFieldRegistrarServer.getText();
	         if (textFieldRegistrarPort.getText().length() > 0) {
	             try {
	            	 bsipc.regPort = Integer.parseInt(textFieldRegistrarPort.getText());
	             } catch (NumberFormatException e) {
	                 indicateWrongInput(textFieldRegistrarPort, TAB_BASIC);
	                 valid = false;
	             }
	         } else {
	        	indicateWrongInput(textFieldRegistrarPort, TAB_BASIC);
	        	valid = false;
	         }
	         if (textFieldRegistrationPeriod.getText().length() > 0) {
	             try {
	            	 bsipc.regPeriod = Integer.parseInt(textFieldRegistrationPeriod.getText());
	             } catch (NumberFormatException e) {
	                 indicateWrongInput(textFieldRegistrationPeriod,TAB_BASIC);
	                 valid = false;
	             }
	         } else {
	        	indicateWrongInput(textFieldRegistrationPeriod,TAB_BASIC);
	        	valid = false;
	         }

	        // Reg Traffic Shaping
	         rtsc = new RegTrafficShapeClass();
	         // The enable flag is read from the check box with no validation.
	         rtsc.enable = checkBoxRegTrafficShapingActive.isSelected();
	         // Unlike the other numeric fields, an empty max-registrations or timeout is accepted.
	         // The value then stays as a new RegTrafficShapeClass holds it.
	         if (textFieldRegTrafficShapingMaxReg.getText().length() > 0) {
	             try {
	            	 rtsc.maxRegistrations = Integer.parseInt(textFieldRegTrafficShapingMaxReg.getText());
	             } catch (NumberFormatException e) {
	                 indicateWrongInput(textFieldRegTrafficShapingMaxReg, TAB_BASIC);
	                 valid = false;
	             }
	         }
	         if (textFieldRegTrafficShapingTimeout.getText().length() > 0) {
	             try {
	            	 rtsc.timeout = Integer.parseInt(textFieldRegTrafficShapingTimeout.getText());
	             } catch (NumberFormatException e) {
	                 indicateWrongInput(textFieldRegTrafficShapingTimeout, TAB_BASIC);
	                 valid = false;
	             }
	         }

		 	// Advanced SIP
	         asipc = new AdvancedSIPClass();
	         // outbound proxy server address
	         asipc.outboundProxyServer = textFieldOutboundProxyServer.getText();
	         // check outbound proxy server port
	         if (textFieldOutboundProxyPort.getText().length() > 0) {
	             try {
	            	 asipc.outboundProxyPort = Integer.parseInt(textFieldOutboundProxyPort.getText());
	             } catch (NumberFormatException e) {
	                 indicateWrongInput(textFieldOutboundProxyPort, TAB_ADVANCED);
	                 valid = false;
	             }
	         } else {
	        	indicateWrongInput(textFieldOutboundProxyPort, TAB_ADVANCED);
	        	valid = false;
	         }

	         // Both flags copy the check boxes directly.
	         asipc.mwiSubscription = checkBoxMWISubscription.isSelected();
	         asipc.userAgentInfo = checkBoxUserAgentInfo.isSelected();
	         // Example: "#" has length 1 and is stored as is, while "##0" has length 3 and is
	         // marked wrong.
	         int length = textFieldDialTerminator.getText().length();
	         // Accepts zero to two characters. An empty terminator is allowed; anything longer is
	         // marked wrong.
	         if ((0 <= length) && (length <= 2)) {
		         asipc.dialTerminator = textFieldDialTerminator.getText();
		     } else {
		         indicateWrongInput(textFieldDialTerminator, TAB_ADVANCED);
		         valid = false;
		     }
	         
	         if (textFieldRegistrationRetryTimer.getText().length() > 0) {
	             try {
	            	 asipc.regRetryTimer = Integer.parseInt(textFieldRegistrationRetryTimer.getText());
	             } catch (NumberFormatException e) {
	                 indicateWrongInput(textFieldRegistrationRetryTimer, TAB_ADVANCED);
	                 valid = false;
	             }
	         } else {
	        	indicateWrongInput(textFieldRegistrationRetryTimer, TAB_ADVANCED);
	        	valid = false;
	         }
	         
	         if (textFieldTransactionTimer.getText().length() > 0) {
	             try {
	            	 asipc.transactionTimer = Integer.parseInt(textFieldTransactionTimer.getText());
	             } catch (NumberFormatException e) {
	                 indicateWrongInput(textFieldTransactionTimer, TAB_ADVANCED);
	                 valid = false;
	             }
	         } else {
	        	indicateWrongInput(textFieldTransactionTimer, TAB_ADVANCED);
	        	valid = false;
	         }
	         
	         if (textFieldBlacklistTimeOut.getText().length() > 0) {
	             try {
	            	 asipc.blacklistTimeout = Integer.parseInt(textFieldBlacklistTimeOut.getText());
	             } catch (NumberFormatException e) {
	                 indicateWrongInput(textFieldBlacklistTimeOut, TAB_ADVANCED);
	                 valid = false;
	             }
	         } else {
	        	indicateWrongInput(textFieldBlacklistTimeOut, TAB_ADVANCED);
	        	valid = false;
	         }
	         
	         // Reverse of the mapping in processCommonDataNotification. Index 1 means fromTo; any
	         // other index, including -1 for no selection, means PAssertIdentity.
	         switch (comboBoxDetermineRemoteParty.getSelectedIndex()) {
	         case 1:
	        	 asipc.callerDetermination = CallerDeterminationType.fromTo;
	             break;
	         default:
	        	 asipc.callerDetermination = CallerDeterminationType.PAssertIdentity;
	             break;
	         }
	         // With HaveSIPStimulus off, the check box does not exist. multipleRing then keeps the
	         // value of a new AdvancedSIPClass and is still sent.
	         if(currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value]) {
	        	 asipc.multipleRing=checkBoxMultiple180Ringing.isSelected();
	         }

	         // RTP SIP
	         rtpc = new RTPClass();
	         if (textFieldPortBase.getText().length() > 0) {
	             try {
	            	 rtpc.portBase = Integer.parseInt(textFieldPortBase.getText());
	             } catch (NumberFormatException e) {
	                 indicateWrongInput(textFieldPortBase, TAB_RTP);
	                 valid = false;
	             }
	         } else {
	        	indicateWrongInput(textFieldPortBase, TAB_RTP);
	        	valid = false;
	         }

	         // packetTime
	         if (textFieldPacketTime.getText().length() > 0) {
	             try {
	            	 rtpc.packetTime = Integer.parseInt(textFieldPacketTime.getText());
	             } catch (NumberFormatException e) {
	                 indicateWrongInput(textFieldPacketTime, TAB_RTP);
	                 valid = false;
	             }
	         } else {
	        	 indicateWrongInput(textFieldPacketTime,TAB_RTP);
	        	 valid = false;
	         }

			 // Always five entries, one per combo box in priority order. Unused positions are sent
			 // as None, not dropped. Example: choosing only two codecs sends {c1, c2, None, None,
			 // None}.
			 rtpc.codecs = new CodecType[5];
		     for(int k =0;k<5;k++) {
		    	 // With no selection, getSelectedIndex is -1 and getItemAt(-1) yields null, so
		    	 // that slot is sent as null.
		    	 rtpc.codecs[k]=(CodecType)comboBoxPreferredCodecs[k].getItemAt(comboBoxPreferredCodecs[k].getSelectedIndex());
		     }

	         // The three RTP flags copy their check boxes directly.
	         rtpc.silenceSupp=checkBoxSilenceSuppression.isSelected();

	         rtpc.receiverPrecedence=checkBoxReceiverPrecedence.isSelected();

	         rtpc.comfNoisePktElim=checkBoxEliminatePackets.isSelected();

	         // Out-of-band copies its check box. The payload type uses the usual int check with
	         // TAB_DTMF.
	         dtmfc = new DTMFClass();
	         dtmfc.outOfBand = checkBoxOutOfBand.isSelected();
	         if (textFieldPayloadType.getText().length() > 0) {
	             try {
	            	 dtmfc.payloadType = Integer.parseInt(textFieldPayloadType.getText());
	             } catch (NumberFormatException e) {
	                 indicateWrongInput(textFieldPayloadType, TAB_DTMF);
	                 valid = false;
	             }
	         } else {
	        	indicateWrongInput(textFieldPayloadType,TAB_DTMF);
				valid = false;
	         }
	         // Reverse of the DTMF mapping in processCommonDataNotification. No selection (-1)
	         // falls back to RFC2833.
	         switch(comboBoxMethod.getSelectedIndex()) {
	         case 1:
	        	 dtmfc.method = DTMFMethodType.INFO;
	             break;
	         case 2:
	        	 dtmfc.method = DTMFMethodType.Both;
	             break;
	         default:
	        	 dtmfc.method = DTMFMethodType.RFC2833;
	             break;
	         }

	         // Call forwarding copies its check box. Local line handling is copied only with the
	         // flag.
	         ssc = new SuplServClass();
	         ssc.callForwDiv=checkBoxCallForwardingDiversion.isSelected();
	         // Same flag rule as multipleRing. Without the flag, locLineHndlg stays as a new
	         // SuplServClass holds it.
	         if(currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value]) {
	        	 ssc.locLineHndlg=checkBoxLocalLineHandling.isSelected();
	         }
		 }
		
	         
		// set data into common data object
		 if (valid) {
	        // All six items are stored and committed only when every check passed. A single bad
	        // field therefore sends nothing at all, not even the valid tabs. The setData calls are
	        // followed by one commitChangesToOmm.
	        UtilSpy.spyOut(SpyIdEnum.GUI, this, "Setting basic SIP:");
	        UtilSpy.spyOut(SpyIdEnum.GUI, this, "  '" + bsipc.proxyServer + "'," + bsipc.proxyPort);
	        UtilSpy.spyOut(SpyIdEnum.GUI, this, "  '" + bsipc.regServer + "'," + bsipc.regPort);
	        UtilSpy.spyOut(SpyIdEnum.GUI, this, "  " + bsipc.regPeriod);
	        // Items are set in the order basic SIP, traffic shaping, advanced SIP, RTP, DTMF,
	        // supplementary services, and all are then committed once below.
	        commonDataHandler.setData(CommonDataItemEnum.BasicSIP, bsipc);
	        UtilSpy.spyOut(SpyIdEnum.GUI, this, "Setting reg traffic shaping = " + rtsc.enable +",'" + rtsc.maxRegistrations +
	        		"'," + rtsc.timeout );
	        commonDataHandler.setData(CommonDataItemEnum.RegTrafficShape, rtsc);
	        UtilSpy.spyOut(SpyIdEnum.GUI, this, "Setting advanced SIP:");
	        UtilSpy.spyOut(SpyIdEnum.GUI, this, "  '" + asipc.outboundProxyServer + "'," + asipc.outboundProxyPort);
	        UtilSpy.spyOut(SpyIdEnum.GUI, this, "  " + asipc.mwiSubscription + "," + asipc.userAgentInfo +
	                       "," + asipc.dialTerminator);
	        UtilSpy.spyOut(SpyIdEnum.GUI, this, "  " + asipc.regRetryTimer + "," + asipc.transactionTimer +
	                       "," + asipc.blacklistTimeout);
	        UtilSpy.spyOut(SpyIdEnum.GUI, this, "  " + asipc.callerDetermination);
	        if(currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value]) {
	        	UtilSpy.spyOut(SpyIdEnum.GUI, this, "  " + asipc.multipleRing);
	        }
	        commonDataHandler.setData(CommonDataItemEnum.AdvancedSIP, asipc);

	        UtilSpy.spyOut(SpyIdEnum.GUI, this, "Setting RTP:");
	        UtilSpy.spyOut(SpyIdEnum.GUI, this, "  " + rtpc.portBase + "," + rtpc.packetTime +
	        		"," + rtpc.silenceSupp+
	        		"," + rtpc.receiverPrecedence + "," + rtpc.comfNoisePktElim);
	        // All five codec slots are logged, including None or null entries.
	        UtilSpy.spyOut(SpyIdEnum.GUI, this, "  " + rtpc.codecs[0]+
	        		"," + rtpc.codecs[1] + "," + rtpc.codecs[2] +
	        		"," + rtpc.codecs[3] + "," + rtpc.codecs[4]) ;
	        commonDataHandler.setData(CommonDataItemEnum.RTP, rtpc);


	        UtilSpy.spyOut(SpyIdEnum.GUI, this, "Setting DTMF:");
	        UtilSpy.spyOut(SpyIdEnum.GUI, this, "  " + dtmfc.outOfBand + "," + dtmfc.payloadType + "," + dtmfc.method);
	        commonDataHandler.setData(CommonDataItemEnum.DTMF, dtmfc);

	        UtilSpy.spyOut(SpyIdEnum.GUI, this, "Setting supplementary services:");
	        UtilSpy.spyOut(SpyIdEnum.GUI, this, "  " + ssc.callForwDiv);
	        if(currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value]) {
	        	UtilSpy.spyOut(SpyIdEnum.GUI, this, "  " + ssc.locLineHndlg);
	        }
	        commonDataHandler.setData(CommonDataItemEnum.SuplServ, ssc);

	        // commit changes to omm
	        commonDataHandler.commitChangesToOmm();
		 }

        // False tells the OK handler to switch to errorTab. True means the data was handed to the
        // handler and committed.
        return valid;
    }
    
	/**
	 * Indicates on the GUI that the entered data for an input field has the wrong format.
     * @param field that shall be marked as wrong input
     * @param errorTab tab that is selected for this input
     */
    private void indicateWrongInput(JComponent field, int errorTab) {
    	// Needs guiStatusBar, so this only works on panels built with the three-argument
    	// constructor. Every wrong field writes the same status text.
    	guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_ERROR, UtilLocale.getString("TXT_INPUT_FORMAT_INVALID"));
    	// A null field still shows the status text but marks nothing and leaves errorTab
    	// unchanged.
    	if (field != null) {
            // hint; see declaration of errorTab
        UtilErrorHandling.markComponent(field);
        // Only the first wrong field sets the tab. changeSIP checks basic, advanced, RTP and DTMF
        // in that order, so the earliest tab with an error wins. Example: a bad proxy port plus a
        // bad payload type leave errorTab at TAB_BASIC.
        if (this.errorTab == TAB_NONE) {
            this.errorTab = errorTab;
        }
            // Cancel is enabled so a rejected edit can be reverted, even though the OK handler has
            // already deactivated the change handler.
            buttonCancel.setEnabled(true);
        }
    }
	
	/**
	 * Fills the fields from a configuration file object, without OMM. This expects rtpItem.codecs
	 * to be non-null, unlike the notification handler. Combo listeners stay active while the
	 * selections change.
	 */
	public void setCfgSystemParam(OmmCfgFileClass ocfc) {
 		//Basic Sip
        BasicSIPClass bsipc = (BasicSIPClass)ocfc.getCentralDataItem(CommonDataItemEnum.BasicSIP);
        
        // Fields are filled without clearing error marks and without silencing combo box
        // listeners, unlike processCommonDataNotification.
        getTextFieldProxyServer().setText(bsipc.proxyServer);
        getTextFieldProxyPort().setText(String.valueOf(bsipc.proxyPort));
        getTextFieldRegistrarServer().setText(bsipc.regServer);
        getTextFieldRegistrarPort().setText(String.valueOf(bsipc.regPort));
        getTextFieldRegistrationPeriod().setText(String.valueOf(bsipc.regPeriod));

		// Advanced SIP
        AdvancedSIPClass asipc = (AdvancedSIPClass)ocfc.getCentralDataItem(CommonDataItemEnum.AdvancedSIP);
        getTextFieldOutboundProxyServer().setText(asipc.outboundProxyServer);
        getTextFieldOutboundProxyPort().setText(String.valueOf(asipc.outboundProxyPort));
        getCheckBoxMWISubscription().setSelected(asipc.mwiSubscription);
        getCheckBoxUserAgentInfo().setSelected(asipc.userAgentInfo);
        getTextFieldDialTerminator().setText(asipc.dialTerminator);
        getTextFieldRegistrationRetryTimer().setText(String.valueOf(asipc.regRetryTimer));
        getTextFieldTransactionTimer().setText(String.valueOf(asipc.transactionTimer));
        getTextFieldBlacklistTimeOut().setText(String.valueOf(asipc.blacklistTimeout));
        // Uses the enum ordinal as the combo index. This holds only while CallerDeterminationType
        // declares its values in the same order as the items added in
        // getComboBoxDetermineRemoteParty: P-Asserted-Identity at 0, From / to at 1. The
        // notification handler and changeSIP map by value instead.
        getComboBoxDetermineRemoteParty().setSelectedIndex(asipc.callerDetermination.ordinal());

		// RTP
        RTPClass rtpItem = (RTPClass)ocfc.getCentralDataItem(CommonDataItemEnum.RTP);
        getTextFieldPortBase().setText(String.valueOf(rtpItem.portBase));
        // Same five-slot rule as in processCommonDataNotification: missing positions show None,
        // and extras are ignored.
        for(int i=0;i<5;i++) {
        	// The loop relies on all five combo boxes existing; getTabRTP created them during
        	// initialize.
        	if (i<rtpItem.codecs.length) {
        		comboBoxPreferredCodecs[i].setSelectedItem(rtpItem.codecs[i]);            	
        	} else {
        		comboBoxPreferredCodecs[i].setSelectedItem(OmiMessage.CodecType.None);            	
        	}
        }
        getTextFieldPacketTime().setText(String.valueOf(rtpItem.packetTime));
        getCheckBoxSilenceSuppression().setSelected(rtpItem.silenceSupp);
        getCheckBoxReceiverPrecedence().setSelected(rtpItem.receiverPrecedence);
        getCheckBoxEliminatePackets().setSelected(rtpItem.comfNoisePktElim);
		
		// DTMF
        DTMFClass dtmfItem = (DTMFClass)ocfc.getCentralDataItem(CommonDataItemEnum.DTMF);
        // DTMF is filled in the same order as the tab rows: out-of-band, method, payload type.
        getCheckBoxOutOfBand().setSelected(dtmfItem.outOfBand);
        // Same ordinal rule as above. DTMFMethodType must declare its values in the order of the
        // combo items: RTP (RFC2833) at 0, Info at 1, Both at 2.
        getComboBoxMethod().setSelectedIndex(dtmfItem.method.ordinal());
        getTextFieldPayloadType().setText(String.valueOf(dtmfItem.payloadType));

		// Supplementary Services
        SuplServClass suplServItem = (SuplServClass)ocfc.getCentralDataItem(CommonDataItemEnum.SuplServ);
		// the configuration file holds no supplementary services; the check box keeps its state then
		if (suplServItem != null) getCheckBoxCallForwardingDiversion().setSelected(suplServItem.callForwDiv);
	}

	@Override
	public void componentActivated(Component previousComponent) {
		// Focus and default button are set only in the config view. Cancel is the default button,
		// so Enter in a field triggers a revert rather than OK.
		if (guiNavPanelType==GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			// Focus goes to the first field of tab 0, and initRootPane gives the change handler
			// this panel's root pane.
			getTextFieldProxyServer().requestFocusInWindow();
			utilChangeHandler.initRootPane(getRootPane());
			getRootPane().setDefaultButton(getButtonCancel());
		}
	}

	/**
	 * Nothing needs undoing when the panel is hidden, so this interface method is empty.
	 */
	@Override
	public void componentDeactivated() {
	}

};
