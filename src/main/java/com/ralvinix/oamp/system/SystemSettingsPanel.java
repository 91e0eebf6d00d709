/*
 * Shows and edits system-wide settings in up to five Swing tabs (general, network parameters,
 * DECT, WLAN and PBX), in one of three roles chosen by the navigation panel type: live
 * configuration, read-only monitoring, or read-only display of a configuration file. Values reach
 * the widgets either through CommonDataHandler notifications, which processCommonDataNotification
 * reads item by item, or through setCfgSystemParam from a parsed configuration file. In the
 * configuration role, OK runs changeSystem, which parses every field, sends each setting with
 * setData and then commits them together; Cancel asks the handler again for every shown item so
 * that the notifications refill the fields. Error replies are mapped back to the rejected field
 * through UtilErrorComp, which the tab builders fill with attribute names, labels, fields and tab
 * indexes. Capability flags read from preferences at construction decide which items are
 * subscribed, which widgets exist and which settings are sent.
 */
package com.ralvinix.oamp.system;

import com.ralvinix.oamp.cfgfile.OmmCfgFileClass;
import com.ralvinix.oamp.gui.GuiComponentActivationInterface;
import com.ralvinix.oamp.gui.GuiMain.GuiNavPanelTypeEnum;
import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.gui.GuiStatusBar.AppStateEnum;
import com.ralvinix.oamp.util.UtilRalvinixCheckBox;
import com.ralvinix.oamp.util.UtilRalvinixComboBox;
import com.ralvinix.oamp.util.UtilRalvinixTextField;
import com.ralvinix.oamp.util.UtilChangeHandler;
import com.ralvinix.oamp.util.UtilErrorComp;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.oamp.util.UtilPreferences.OpenRespBooleanTypeEnum;
import com.ralvinix.oamp.util.UtilSetPanelEditable;
import com.ralvinix.omilib.CommonDataHandler;
import com.ralvinix.omilib.CommonDataHandler.CommonDataItemEnum;
import com.ralvinix.omilib.CommonDataHandler.CommonDataNotificationInterface;
import com.ralvinix.omilib.CommonDataHandler.DECTSubscriptionMode;
import com.ralvinix.omilib.CommonDataHandler.DataNotAvaillableException;
import com.ralvinix.omilib.CommonDataHandler.IMACnfClass;
import com.ralvinix.omilib.CommonDataHandler.LicenseClass;
import com.ralvinix.omilib.CommonDataHandler.NetParamClass;
import com.ralvinix.omilib.CommonDataHandler.PbxCnfClass;
import com.ralvinix.omilib.CommonDataHandler.RTPClass;
import com.ralvinix.omilib.CommonDataHandler.RegTrafficShapeClass;
import com.ralvinix.omilib.CommonDataHandler.SyslogCnfClass;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.OmiMessage.DECTRegDomainType;
import com.ralvinix.omilib.OmiMessage.DECTSubscriptionModeType;
import com.ralvinix.omilib.OmiMessage.IMACnfType;
import com.ralvinix.omilib.OmiMessage.NetParamType;
import com.ralvinix.omilib.OmiMessage.PBXType;
import com.ralvinix.omilib.OmiMessage.PPLoginVariantType;
import com.ralvinix.omilib.OmiMessage.RegistrationTrafficShapingType;
import com.ralvinix.omilib.OmiMessage.SyslogCnfType;
import com.ralvinix.omilib.OmiMessage.WLANRegDomainType;
import com.ralvinix.omilib.OmiMessage.attribIds;
import com.ralvinix.omilib.OmiMessage.errorCodes;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixTabbedPane;
import com.ralvinix.style.RalvinixTextField;
import com.ralvinix.util.UtilResource;
import com.ralvinix.util.UtilSpy;
import com.ralvinix.util.UtilSpy.SpyIdEnum;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.border.TitledBorder;

/**
 * Receives item updates and error replies from the data handler through the notification
 * interface, and activation calls from the GUI through the activation interface, which sets focus
 * and the default button when the panel is shown.
 */
public class SystemSettingsPanel extends RalvinixPanel implements CommonDataNotificationInterface,
    GuiComponentActivationInterface {
  private static final long serialVersionUID = 1L;

  /**
   * Null when the single-argument constructor is used; the Cancel handler, changeSystem and the
   * notification handler call it without a null check, so those paths rely on the three-argument
   * constructor.
   */
  private CommonDataHandler commonDataHandler = null;

  /**
   * Null with the single-argument constructor; the notification path checks it before showing the
   * PARK, auto-create, subscription and OK states, while the error path and indicateWrongInput
   * call it directly.
   */
  private GuiStatusBar guiStatusBar = null;
  private GuiNavPanelTypeEnum guiNavPanelType = null;

  /**
   * Created only in the configuration role; maps an attribute name from an error reply to its
   * label text, its field and its tab, and is filled by the tab builders only when the panel is
   * editable.
   */
  private UtilErrorComp utilErrorComp = null;
  /**
   * Created only in the configuration role, with the OK and Cancel buttons, and handed to every
   * editable widget when that widget is first built, so in the other roles the widgets receive
   * null.
   */
  private UtilChangeHandler utilChangeHandler = null;
  
  private RalvinixPanel panelButtonBar = null;
  private RalvinixButton buttonOK = null;
  private RalvinixButton buttonCancel = null;
  private RalvinixLabel labelInfo = null;

  private RalvinixTabbedPane tabbedPaneSysSet = null;
  
  private RalvinixPanel tabGeneral = null;
  private RalvinixPanel panelGeneral = null;
  private RalvinixLabel labelSystemName = null;
  private UtilRalvinixTextField textFieldSystemName = null;
  private RalvinixLabel labelRemoteAccess = null;
  private UtilRalvinixCheckBox checkBoxRemoteAccess = null;
  private RalvinixPanel panelSysLog = null;
  private RalvinixLabel labelSysLogActive = null;
  private UtilRalvinixCheckBox checkBoxSysLogActive = null;
  private RalvinixLabel labelInfoSysLog = null;
  private RalvinixLabel labelSysLogIPAddress = null;
  private UtilRalvinixTextField textFieldSysLogIPAddress = null;
  private RalvinixLabel labelSysLogPort = null;
  private UtilRalvinixTextField textFieldSysLogPort = null;
  private RalvinixPanel panelIma = null;
  private RalvinixLabel labelImaActive = null;
  private UtilRalvinixCheckBox checkBoxImaActive = null;
  private RalvinixLabel labelImaURL = null;
  private UtilRalvinixTextField textFieldImaURL = null;
  
  private RalvinixPanel tabNetParameters = null;
  private RalvinixLabel labelToSVoice = null;
  private UtilRalvinixTextField textFieldToSVoice = null;
  private RalvinixLabel labelToSSignalling = null;
  private UtilRalvinixTextField textFieldToSSignalling = null;
  private RalvinixLabel labelTTL = null;
  private UtilRalvinixTextField textFieldTTL = null;
  private RalvinixLabel labelEthPrioVoice = null;
  private UtilRalvinixComboBox comboBoxEthPrioVoice = null;
  private RalvinixLabel labelEthPrioSignalling = null;
  private UtilRalvinixComboBox comboBoxEthPrioSignalling = null;
  private RalvinixLabel labelRTPPortBase = null;
  private UtilRalvinixTextField textFieldRTPPortBase = null;
  private RalvinixLabel labelRTPPortTo = null;
  /**
   * Shows the last port of the RTP range, computed as port base plus 71; it is a plain
   * non-editable text field and is not wired to the change handler.
   */
  private RalvinixTextField textFieldRTPPortRange = null;
  
  private RalvinixPanel tabDECT = null;
  private RalvinixLabel labelPARK = null;
  private UtilRalvinixTextField textFieldPARK = null;
  private RalvinixLabel labelInfoPARK = null;
  private RalvinixLabel labelDECTEncryption= null;
  private UtilRalvinixCheckBox checkBoxDECTEncryption = null;
  private RalvinixLabel labelDECTRegDomain = null;
  private UtilRalvinixComboBox comboBoxDECTRegDomain= null;
  private RalvinixLabel labelInfoDECTRegDomain = null;
  private RalvinixLabel labelDECTAuthCode = null;
  private UtilRalvinixTextField textFieldDECTAuthCode = null;
  private RalvinixLabel labelPagingAreaSize = null;
  private UtilRalvinixComboBox comboBoxPagingAreaSize = null;
  private RalvinixLabel labelPpDevAutoCreate = null;
  private UtilRalvinixCheckBox checkBoxPpDevAutoCreate = null;
  private RalvinixLabel labelPPLoginType = null; 
  private UtilRalvinixComboBox comboBoxPPLoginType = null;

  private RalvinixPanel tabWLAN = null;
  private RalvinixLabel labelWLANRegDomain = null;
  private UtilRalvinixComboBox comboBoxWLANRegDomain = null;
  private RalvinixLabel labelInfoWLANRegDomain = null;

  private RalvinixPanel tabPBX = null;
  private RalvinixPanel panelPBXAddresses = null;
  private RalvinixLabel labelPBXIPAddress = null;
  private UtilRalvinixTextField textFieldPBXIPAddress = null;
  private RalvinixLabel labelPBXPort = null;
  private UtilRalvinixTextField textFieldPBXPort = null;
  private RalvinixLabel labelStandbyPBXIPAddress = null;
  private UtilRalvinixTextField textFieldStandbyPBXIPAddress = null;
  private RalvinixLabel labelStandbyPBXPort = null;
  private UtilRalvinixTextField textFieldStandbyPBXPort = null;
  private RalvinixPanel panelRegTrafficShaping = null;
  private RalvinixLabel labelRegTrafficShapingActive = null;
  private UtilRalvinixCheckBox checkBoxRegTrafficShapingActive = null;
  private RalvinixLabel labelRegTrafficShapingMaxReg = null;
  private UtilRalvinixTextField textFieldRegTrafficShapingMaxReg = null;;
  private RalvinixLabel labelRegTrafficShapingTimeout = null;
  private UtilRalvinixTextField textFieldRegTrafficShapingTimeout = null;
  private RalvinixLabel labelUnitMsec = null;
  
  /**
   * True for the monitor and configuration-file viewer roles; each tab builder then disables its
   * panel instead of registering its fields for error mapping.
   */
  private boolean setNotEditable = false;
  private int parkLengthIdentifier = 0;  // length identifier parsed from the first two hex digits of the PARK
  private ImageIcon iconInfo = 
    UtilResource.createImageIcon(this.getClass(), "axialis_info.png");
  
  /**
   * Capability flags indexed by OpenRespBooleanTypeEnum.value, read once in each constructor. The
   * same flags gate listener registration, widget creation, Cancel's reload requests, the sends in
   * changeSystem and the file path in setCfgSystemParam, so all these places must check the same
   * flags together.
   */
  private boolean[] currentOpenRespBooleanAttribs = null;

  /**
   * Tab indexes in the order getTabbedPaneSysSet adds the tabs; TAB_NONE means no tab is pending,
   * and TAB_PBX only points at a tab when the PBX tab was added.
   */
  private static final int TAB_NONE = -1;
  private static final int TAB_GENERAL = 0;
  private static final int TAB_NETPARAM = 1;
  private static final int TAB_DECT = 2;
  private static final int TAB_WLAN = 3;
  private static final int TAB_PBX = 4;
  /**
   * Holds the first tab with an input error found in one changeSystem run; the OK handler selects
   * that tab and resets the field to TAB_NONE so the next run starts clean.
   */
  private int errorTab = TAB_NONE;
  
  /**
   * Paging area sizes in combo-box order; changeSystem's switch hard-codes the same index-to-size
   * order, so the array and that switch must change together.
   */
  private int[] pagingAreaSizeArray = { 16, 32, 64, 128, 256 };
  private static final Dimension tabbedPaneSysSetDimension = new Dimension(700, 420);

  /**
   * Constructor with data handler and status bar
   * @param guiNavPanelType
   * @param commonDataHandler
   * @param guiStatusBar
   */
  public SystemSettingsPanel(GuiNavPanelTypeEnum guiNavPanelType, CommonDataHandler commonDataHandler, 
      GuiStatusBar guiStatusBar) {
    // The flags are read first because the registrations below and the widget builders reached
    // from initialize both consult them.
    this.currentOpenRespBooleanAttribs = UtilPreferences.getOpenRespBooleanAttribs();
    this.commonDataHandler = commonDataHandler;
    // Registers for every item the panel shows or reacts to. PbxCnf, RTP, PPDevAutoCreate and
    // RegTrafficShape are registered only with their capability flag, and PPLoginVariant needs
    // both HaveUnboundDevices and HaveSIPStimulus. DECTSubscriptMode and License have no field of
    // their own: they drive the status bar and the enabled state of the PARK field.
    this.commonDataHandler.registerDataNotificationListener(CommonDataItemEnum.SystemName, this);
    this.commonDataHandler.registerDataNotificationListener(CommonDataItemEnum.IMA, this);
    this.commonDataHandler.registerDataNotificationListener(CommonDataItemEnum.RemoteAccess, this);
    this.commonDataHandler.registerDataNotificationListener(CommonDataItemEnum.SyslogCnf, this);
    if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HavePBXAddressCnf.value]) {
      this.commonDataHandler.registerDataNotificationListener(CommonDataItemEnum.PbxCnf, this);
    }
    this.commonDataHandler.registerDataNotificationListener(CommonDataItemEnum.NetParams, this);
    if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveRTPPortBaseCnf.value]) {
      this.commonDataHandler.registerDataNotificationListener(CommonDataItemEnum.RTP, this);
    }
    this.commonDataHandler.registerDataNotificationListener(CommonDataItemEnum.PARK, this);
    this.commonDataHandler.registerDataNotificationListener(CommonDataItemEnum.DECTEncryption, this);
    this.commonDataHandler.registerDataNotificationListener(CommonDataItemEnum.DECTRegDomain, this);
    this.commonDataHandler.registerDataNotificationListener(CommonDataItemEnum.DECTAuthCode, this);
    this.commonDataHandler.registerDataNotificationListener(CommonDataItemEnum.PagingAreaSize, this);
    if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveUnboundDevices.value]) {
      this.commonDataHandler.registerDataNotificationListener(CommonDataItemEnum.PPDevAutoCreate, this);
      if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveSIPStimulus.value]) {
        this.commonDataHandler.registerDataNotificationListener(CommonDataItemEnum.PPLoginVariant, this);
      }
    }
    this.commonDataHandler.registerDataNotificationListener(CommonDataItemEnum.WLANRegDomain, this);
    this.commonDataHandler.registerDataNotificationListener(CommonDataItemEnum.DECTSubscriptMode, this);
    if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveSIPOnly.value]) {
      this.commonDataHandler.registerDataNotificationListener(CommonDataItemEnum.RegTrafficShape, this);
    }
    this.commonDataHandler.registerDataNotificationListener(CommonDataItemEnum.License, this);
    // The role must be stored before initialize, which reads it to choose editability, the helpers
    // and the button bar.
    this.guiNavPanelType = guiNavPanelType;
    this.guiStatusBar = guiStatusBar;
    initialize();
  }

  /**
   * Constructor without data handler
   * @param guiNavPanelType
   */
  public SystemSettingsPanel(GuiNavPanelTypeEnum guiNavPanelType) {
    // With no handler and no status bar, nothing is registered and the widgets can only be filled
    // through setCfgSystemParam.
    this.currentOpenRespBooleanAttribs = UtilPreferences.getOpenRespBooleanAttribs();
    this.guiNavPanelType = guiNavPanelType;
    initialize();
  }

  /**
   * Builds the panel for its role. The change and error helpers must exist before
   * getTabbedPaneSysSet runs, because each field getter hands utilChangeHandler to its widget when
   * the widget is created and the tab builders register fields with utilErrorComp. setNotEditable
   * must also be set first, because each builder reads it only once while creating its panel.
   */
  private void initialize() {
    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    this.setSize(new Dimension(780, 500));
    if (this.guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
      // Creating the change handler also creates the OK and Cancel buttons through their getters;
      // the button bar added later reuses these same instances.
      this.utilChangeHandler = new UtilChangeHandler(getButtonOK(), getButtonCancel());
      this.utilErrorComp = new UtilErrorComp();
    }
    
    // Monitor and file-viewer panels are read-only. Any other role that is not the configuration
    // role stays editable but has no utilErrorComp.
    if (this.guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_MONITOR ||
        this.guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_OMMCFG_FILE_VIEWER) {
      this.setNotEditable = true;
    }
    
    this.add(getTabbedPaneSysSet());
    // Only the configuration role gets the OK and Cancel bar below the tabs.
    if (this.guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
      this.add(Box.createRigidArea(new Dimension(0, 15)));
      this.add(getPanelButtonBar());
    }
  }

  /**
   * Handles an error reply for one item. It logs the reply, shows a localized message that names
   * the bad field by its label, and, when that field is registered, marks it, opens its tab and
   * enables Cancel. Monitor panels and replies without an errCode are ignored.
   */
  @Override
  public void processCommonDataErrorNotification(DataNotificationEnum dne, 
      CommonDataItemEnum commonDataItemEnum,
      OmiMessage omiMessage) {
    String errCode = omiMessage.getAttribVal(attribIds.errCode.name());
    if (guiNavPanelType != GuiNavPanelTypeEnum.GUI_NAV_PANEL_MONITOR && errCode != null) {

      try {
        // The raw XML is logged before the code is parsed, so replies whose code is not a constant
        // of errorCodes are still logged. For those, valueOf throws and the empty catch below
        // drops the rest of the handling.
        String omiMessageString = omiMessage.getXmlString();
        UtilSpy.spyError(SpyIdEnum.GUI, this, omiMessageString);
        errorCodes errorCode = errorCodes.valueOf(errCode); // throws IllegalArgumentException if errCode is not a defined error code
        String badValue = omiMessage.getAttribVal(attribIds.bad.name());
        
        String maxLength = omiMessage.getAttribVal(attribIds.maxLen.name());

        // replace bad field name with its label string
        String badLabel = null;
        // The bad attribute is an attribute name such as the one passed to putWithTab; its label
        // text replaces it in the message so the user sees the caption on screen. badLabel stays
        // null when the reply names no attribute.
        if (badValue != null) {
          badLabel = utilErrorComp.getLabelText(badValue);
        }

        String errorString = UtilErrorHandling.getErrorMessage(errorCode, badLabel, maxLength);
        guiStatusBar.showAppState(AppStateEnum.APP_STATE_ERROR, errorString);

        JComponent errorComponent = null;
        if (badValue != null) {
          // The error state and message are already shown by this point; a bad value equal to the
          // timeout attribute name only skips the field marking and the tab switch.
          if (badValue.equals(attribIds.timeout.name())) {
            // ignore msgs with bad='timeout' attr
            return;
          }
          errorComponent = utilErrorComp.getField(badValue);
        }
        if (errorComponent != null) {
          UtilErrorHandling.markComponent(errorComponent);
          // getTab returns the TAB_* index given to putWithTab, so the user lands on the tab that
          // holds the marked field.
          tabbedPaneSysSet.setSelectedIndex(utilErrorComp.getTab(badValue));
          // Enabling Cancel lets the user reload the stored values over the rejected input.
          buttonCancel.setEnabled(true);
        } else {
          // No registered field matches, or the reply named none. Validation-type codes are logged
          // as a missing component, permission errors as plain output, and any other code is not
          // logged further.
          if (errorCode == errorCodes.EInval || errorCode == errorCodes.ETooLong ||
              errorCode == errorCodes.EMissing || errorCode == errorCodes.EExist) {
            UtilSpy
                .spyError(SpyIdEnum.GUI, this, "processCommonDataErrorNotification : "
                    + "Component does not exist: item='" + commonDataItemEnum.name() 
                    + "',bad='" + badValue + "'");
          } else if (errorCode == errorCodes.EPerm) {
            UtilSpy.spyOut(SpyIdEnum.GUI, this, "processCommonDataErrorNotification - No sufficient permission " + 
                "for that request: item='" + commonDataItemEnum.name() + "'");
          }
        }

      } catch (IllegalArgumentException iae) {
      }
    }
  }

  /**
   * Refreshes the widgets for one changed item by reading its current value from the handler, then
   * sets the status bar to OK. If getData throws DataNotAvaillableException, the catch ends the
   * update and leaves the status bar as it was.
   */
  @Override
  public void processCommonDataNotification(DataNotificationEnum datenotificationenum,
      CommonDataItemEnum commondataitemenum) {
    try {
      // Shared by the paging-area and WLAN cases as the combo position to select; it starts at 0
      // on each call.
      int index = 0;
      switch (commondataitemenum) {
      case SystemName:
        String systemName = (String) commonDataHandler.getData(CommonDataItemEnum.SystemName);
        UtilSpy.spyOut(SpyIdEnum.GUI, this, "Event system name = '" + systemName + "' received");
        getTextFieldSystemName().setText(systemName);
        // Clearing the mark after a fresh value arrives removes the highlight left by an earlier
        // rejected edit of this field.
        UtilErrorHandling.clearComponent(textFieldSystemName);
        // The received name is also stored in preferences, so it outlives this panel.
        UtilPreferences.setOmmSystemName(systemName);
        break;
      case IMA:
        IMACnfClass imaCnf = (IMACnfClass)commonDataHandler.getData(CommonDataItemEnum.IMA);
        UtilSpy.spyOut(SpyIdEnum.GUI, this, "Event IMA = " + imaCnf.enable + ", '" + imaCnf.url + "' received");
        getCheckBoxImaActive().setSelected(imaCnf.enable);
        getTextFieldImaURL().setText(imaCnf.url);
        break;
      case RemoteAccess:
        Boolean remoteAccess = (Boolean) commonDataHandler.getData(CommonDataItemEnum.RemoteAccess);
        UtilSpy.spyOut(SpyIdEnum.GUI, this, "Event remote access = " + remoteAccess + " received");
        getCheckBoxRemoteAccess().setSelected(remoteAccess);
        break;
      case NetParams:
        NetParamClass netParamCnf = 
        (NetParamClass) commonDataHandler.getData(CommonDataItemEnum.NetParams);
        UtilSpy.spyOut(SpyIdEnum.GUI, this, "Event net params = " +
            netParamCnf.voiceToS + "," +
            netParamCnf.sigToS + "," +
            netParamCnf.ttl + "," +
            netParamCnf.voiceEthPrio + "," + 
            netParamCnf.sigEthPrio +
        " received");
        // ToS values are shown as upper-case hex without a prefix, e.g. 184 becomes B8, which
        // matches changeSystem parsing these fields with radix 16.
        getTextFieldToSVoice().setText(Integer.toHexString(netParamCnf.voiceToS).toUpperCase());
        UtilErrorHandling.clearComponent(textFieldToSVoice);
        getTextFieldToSSignalling().setText(Integer.toHexString(netParamCnf.sigToS).toUpperCase());
        UtilErrorHandling.clearComponent(textFieldToSSignalling);
        getTextFieldTTL().setText(String.valueOf(netParamCnf.ttl));
        UtilErrorHandling.clearComponent(textFieldTTL);
        // The items are "0" to "7" in order, so the received priority is used directly as the
        // index. The action listener is switched off while the received value is selected and
        // switched on again right after.
        getComboBoxEthPrioVoice().deactivateActionListener();
        getComboBoxEthPrioVoice().setSelectedIndex(netParamCnf.voiceEthPrio);
        getComboBoxEthPrioVoice().activateActionListener();
        getComboBoxEthPrioSignalling().deactivateActionListener();
        getComboBoxEthPrioSignalling().setSelectedIndex(netParamCnf.sigEthPrio);
        getComboBoxEthPrioSignalling().activateActionListener();
        break;
      case RTP:
        // The flag is checked again here even though RTP is only registered when the flag is set.
        if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveRTPPortBaseCnf.value]) {
          RTPClass rtpCnf = (RTPClass) commonDataHandler.getData(CommonDataItemEnum.RTP);
          UtilSpy.spyOut(SpyIdEnum.GUI, this, "Event rtp = " + rtpCnf.portBase + " received");
          getTextFieldRTPPortBase().setText(String.valueOf(rtpCnf.portBase));
          UtilErrorHandling.clearComponent(textFieldRTPPortBase);
          // The end of the range is the base plus 71, e.g. base 16320 shows 16391.
          getTextFieldRTPPortRange().setText(String.valueOf(rtpCnf.portBase + 71));
          UtilErrorHandling.clearComponent(textFieldRTPPortRange);
        }
        break;
      case PARK:
        String parkString = (String) commonDataHandler.getData(CommonDataItemEnum.PARK);
        // InitialPARK is read alongside the PARK but is only shown in the status bar, not in the
        // field.
        String initialPARK = (String) commonDataHandler.getData(CommonDataItemEnum.InitialPARK);
        UtilSpy.spyOut(SpyIdEnum.GUI, this, "Event PARK = '" + parkString + "' ('" + initialPARK + "') received");
        getTextFieldPARK().setText(parkString);
        UtilErrorHandling.clearComponent(textFieldPARK);
        if (guiStatusBar != null) {
          guiStatusBar.showPARK(initialPARK);
        }
        // Only a 10-character PARK updates parkLengthIdentifier, read from its first two
        // characters as hex, e.g. "1F" gives 31. Any other length keeps the previous value, which
        // the PagingAreaSize case then uses.
        if (parkString != null && parkString.length() == 10) {
          parkLengthIdentifier = Integer.parseInt(parkString.substring(0, 2), 16);
        }
        break;
      case DECTEncryption:
        Boolean dectEncryption = (Boolean) commonDataHandler.getData(CommonDataItemEnum.DECTEncryption);
        UtilSpy.spyOut(SpyIdEnum.GUI, this, "Event DECT encryption = " + dectEncryption + " received");
        getCheckBoxDECTEncryption().setSelected(dectEncryption);
        break;
      case DECTRegDomain:
        int selectIndex = 0;
        getComboBoxDECTRegDomain().deactivateActionListener();
        DECTRegDomainType regDomain = (DECTRegDomainType) commonDataHandler.getData(CommonDataItemEnum.DECTRegDomain);
        UtilSpy.spyOut(SpyIdEnum.GUI, this, "Event DECT regulatory domain = " + regDomain + " received");
        // Maps None to 0, EMEA to 1, US to 2 and Taiwan to 3, which are the combo positions while
        // the none entry is still first.
        switch (regDomain) {
        case EMEA:
          selectIndex = 1;
          break;
        case US:
          selectIndex = 2;
          break;
        case Taiwan:
          selectIndex = 3;
          break;
        }
        // Once the none entry is gone, every item sits one place lower, so the index drops by one.
        // A None value then becomes -1, which JComboBox.setSelectedIndex treats as no selection.
        if (getComboBoxDECTRegDomain().getItemAt(0) != UtilLocale.getString("TXT_NONE")) {
          selectIndex--;
        }
        getComboBoxDECTRegDomain().setSelectedIndex(selectIndex);
        // After any non-None domain arrives, the none entry is removed for good, so from then on
        // only real domains can be picked. Removing it after the selection keeps the chosen item
        // selected, now one position lower.
        if (getComboBoxDECTRegDomain().getItemAt(0) == UtilLocale.getString("TXT_NONE") &&
            regDomain != DECTRegDomainType.None) {
          getComboBoxDECTRegDomain().removeItem(UtilLocale.getString("TXT_NONE"));
        }
        getComboBoxDECTRegDomain().activateActionListener();
        break;
      case DECTAuthCode:
        String authCode = (String) commonDataHandler.getData(CommonDataItemEnum.DECTAuthCode);
        UtilSpy.spyOut(SpyIdEnum.GUI, this, "Event DECT authentication code received");
        getTextFieldDECTAuthCode().setText(authCode);
        UtilErrorHandling.clearComponent(textFieldDECTAuthCode);
        break;
      case PagingAreaSize:
        // The listener stays off through the item rebuild and the selection below, and is switched
        // back on at the end of this case.
        getComboBoxPagingAreaSize().deactivateActionListener();
        int pagingAreaSize = (Integer) commonDataHandler.getData(CommonDataItemEnum.PagingAreaSize);
        UtilSpy.spyOut(SpyIdEnum.GUI, this, "Event paging area size = " + pagingAreaSize + " received");
        // When a PARK length identifier is known, the items are rebuilt to show how many paging
        // areas each size gives within a zone of 2 to the power (39 minus the identifier).
        // Example: identifier 31 gives zoneLength 256, so the 16 entry shows 16 with the plural
        // text and the 256 entry shows 1 with the singular text. A quotient of 1 or less,
        // including 0, takes the singular text. Without an earlier PARK the items keep their
        // sizes-only text.
        if (parkLengthIdentifier != 0) {
          // set paging area size combo box content:
          int zoneLength = 1 << (39 - parkLengthIdentifier);
          getComboBoxPagingAreaSize().removeAllItems();

          for (int i = 0; i < pagingAreaSizeArray.length; i++) {
            String item = "" + pagingAreaSizeArray[i] + " " + UtilLocale.getString("TXT_RFPS") + " (" + zoneLength/pagingAreaSizeArray[i];
            item += (zoneLength/pagingAreaSizeArray[i] > 1 ?
                " " + UtilLocale.getString("TXT_PAGING_AREAS_20") : 
                  " " + UtilLocale.getString("TXT_PAGING_AREA_20")) + ")";
            getComboBoxPagingAreaSize().addItem(item);
          }
        }
        // set paging area size combo box top pre-selected value:
        int i;
        // Looks up the position of the received size. A size not in pagingAreaSizeArray leaves i
        // equal to the array length and selects index 0, the smallest size, e.g. 48 selects the 16
        // entry.
        for (i = 0; i < pagingAreaSizeArray.length; i++) {
          if (pagingAreaSize == pagingAreaSizeArray[i]) {
            index = i;
            break;
          }
        }
        if (i == pagingAreaSizeArray.length) {
          index = 0;
        }
        getComboBoxPagingAreaSize().setSelectedIndex(index);
        getComboBoxPagingAreaSize().activateActionListener();
        break;
      case PPDevAutoCreate:
        if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveUnboundDevices.value]) {
          Boolean ppDevAutoCreate = (Boolean) commonDataHandler.getData(CommonDataItemEnum.PPDevAutoCreate);
          UtilSpy.spyOut(SpyIdEnum.GUI, this, "Event auto-create on subscription = " + ppDevAutoCreate + " received");
          getCheckBoxPpDevAutoCreate().setSelected(ppDevAutoCreate);
          // The auto-create state is shown both in the checkbox and in the status bar.
          if (guiStatusBar != null) {
            guiStatusBar.showPpDevAutoCreateState(ppDevAutoCreate);
          }
        }
        break;
      case PPLoginVariant:
        if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveUnboundDevices.value] &&
            currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveSIPStimulus.value]) {
          PPLoginVariantType ppLoginVariant = (PPLoginVariantType)commonDataHandler.getData(CommonDataItemEnum.PPLoginVariant);
          UtilSpy.spyOut(SpyIdEnum.GUI, this, "Event PP login variant '" + ppLoginVariant + "' received");
          // A null variant leaves the selection unchanged. Items are matched by the localized txt
          // that getComboBoxPPLoginType set on the enum, and that combo exists here because
          // getTabDECT builds it under the same two flags.
          if (ppLoginVariant != null) {
            comboBoxPPLoginType.deactivateActionListener();
            comboBoxPPLoginType.setSelectedItem(ppLoginVariant.txt);
            comboBoxPPLoginType.activateActionListener();
          }
        }
        break;
      case WLANRegDomain:
        getComboBoxWLANRegDomain().deactivateActionListener();
        WLANRegDomainType wlanRegDomain = (WLANRegDomainType) commonDataHandler.getData(CommonDataItemEnum.WLANRegDomain);
        UtilSpy.spyOut(SpyIdEnum.GUI, this, "Event WLAN regulatory domain = " + wlanRegDomain + " received");
        // Maps None to 0 and US_FCC through Japan_MKK1 to 1 to 7, the combo positions while the
        // none entry is first. The same one-place shift and the same removal of the none entry
        // follow, as in the DECT case.
        switch (wlanRegDomain) {
        case US_FCC:
          index = 1;
          break;
        case Canada_IC:
          index = 2;
          break;
        case Europe_ETSI:
          index = 3;
          break;
        case Spain:
          index = 4;
          break;
        case France:
          index = 5;
          break;
        case Japan_MKK:
          index = 6;
          break;
        case Japan_MKK1:
          index = 7;
          break;
        }
        if (getComboBoxWLANRegDomain().getItemAt(0) != UtilLocale.getString("TXT_NONE")) {
          index--;
        }
        getComboBoxWLANRegDomain().setSelectedIndex(index);
        if (getComboBoxWLANRegDomain().getItemAt(0) == UtilLocale.getString("TXT_NONE") &&
            wlanRegDomain != WLANRegDomainType.None) {
          getComboBoxWLANRegDomain().removeItem(UtilLocale.getString("TXT_NONE"));
        }
        getComboBoxWLANRegDomain().activateActionListener();
        break;
      case DECTSubscriptMode:
        DECTSubscriptionMode subscriptMode = (DECTSubscriptionMode) commonDataHandler.getData(CommonDataItemEnum.DECTSubscriptMode);
        // The subscription mode is only shown in the status bar as on or off; any mode other than
        // Off counts as on.
        UtilSpy.spyOut(SpyIdEnum.GUI, this, "Event subscription mode = " + subscriptMode.mode + " received");
        if (guiStatusBar != null) {
          if (subscriptMode.mode != DECTSubscriptionModeType.Off) {
            guiStatusBar.showSubscriptionState(true);
          } else {
            guiStatusBar.showSubscriptionState(false);
          }
        }
        break;
      case PbxCnf:
        // Fills both PBX addresses and ports; the ports are shown as decimal text, matching the
        // decimal parse in changeSystem.
        if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HavePBXAddressCnf.value]) {
          PbxCnfClass pbxCnf = (PbxCnfClass) commonDataHandler.getData(CommonDataItemEnum.PbxCnf);
          UtilSpy.spyOut(SpyIdEnum.GUI, this, "Event pbx cnf = " +
              pbxCnf.pbx + "," +
              pbxCnf.pbxPort + "," +
              pbxCnf.pbxStb + "," +
              pbxCnf.pbxStbPort +
          " received");
          getTextFieldPBXIPAddress().setText(pbxCnf.pbx);
          UtilErrorHandling.clearComponent(textFieldPBXIPAddress);
          getTextFieldPBXPort().setText(String.valueOf(pbxCnf.pbxPort));
          UtilErrorHandling.clearComponent(textFieldPBXPort);
          getTextFieldStandbyPBXIPAddress().setText(pbxCnf.pbxStb);
          UtilErrorHandling.clearComponent(textFieldStandbyPBXIPAddress);
          getTextFieldStandbyPBXPort().setText(String.valueOf(pbxCnf.pbxStbPort));
          UtilErrorHandling.clearComponent(textFieldStandbyPBXPort);
        }
        break;
      case SyslogCnf:
        SyslogCnfClass syslogCnf = (SyslogCnfClass) commonDataHandler.getData(CommonDataItemEnum.SyslogCnf);
        UtilSpy.spyOut(SpyIdEnum.GUI, this, "Event syslog cnf = " +
            syslogCnf.enable + "," +
            syslogCnf.ipAddr + "," +
            syslogCnf.port +
        " received");
        // The syslog port is shown in decimal, and changeSystem parses it back the same way.
        getCheckBoxSysLogActive().setSelected(syslogCnf.enable);
        getTextFieldSysLogIPAddress().setText(syslogCnf.ipAddr);
        UtilErrorHandling.clearComponent(textFieldSysLogIPAddress);
        getTextFieldSysLogPort().setText(String.valueOf(syslogCnf.port));
        UtilErrorHandling.clearComponent(textFieldSysLogPort);
        break;
      case RegTrafficShape:
        RegTrafficShapeClass regTrafficShaping = 
        (RegTrafficShapeClass) commonDataHandler.getData(CommonDataItemEnum.RegTrafficShape);
        UtilSpy.spyOut(SpyIdEnum.GUI, this, "Event reg traffic shape = " + 
            regTrafficShaping.enable + "," +
            regTrafficShaping.maxRegistrations + "," +
            regTrafficShaping.timeout +
        " received");
        // The maximum and the timeout are shown as decimal numbers; the timeout field carries a
        // millisecond unit label.
        getCheckBoxRegTrafficShapingActive().setSelected(regTrafficShaping.enable);
        getTextFieldRegTrafficShapingMaxReg().setText(String.valueOf(regTrafficShaping.maxRegistrations));
        UtilErrorHandling.clearComponent(textFieldRegTrafficShapingMaxReg);
        getTextFieldRegTrafficShapingTimeout().setText(String.valueOf(regTrafficShaping.timeout));
        UtilErrorHandling.clearComponent(textFieldRegTrafficShapingTimeout);
        break;
      case License:
        LicenseClass licence =
        (LicenseClass) commonDataHandler.getData(CommonDataItemEnum.License);
        // A license without a type leaves the PARK field's enabled state unchanged. lRFP and
        // standard licences disable it, and every other type enables it.
        if (licence.type != null)
          switch (licence.type) {
          case lRFP:
          case standard:
            // only in case of standard or lrfp installation we make the PARK field not editable
            getTextFieldPARK().setEnabled(false);
            break;
          default:
            getTextFieldPARK().setEnabled(true);
          }
        break;
      default:
      }
      // Each successfully read item sets the status bar to the OK state.
      if (guiStatusBar != null) {
        guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
      }
    } catch (DataNotAvaillableException e) {
    }
  }

  /**
   * This method initializes panelButtonBar	
   * 	
   * @return com.ralvinix.style.RalvinixPanel	
   */
  private RalvinixPanel getPanelButtonBar() {
    // Uses a null layout: labelInfo and the two buttons are placed only by the bounds set here and
    // in their getters.
    if (panelButtonBar == null) {
      panelButtonBar = new RalvinixPanel();
      panelButtonBar.setLayout(null);
      panelButtonBar.setPreferredSize(new Dimension(780, 300));
      panelButtonBar.setMaximumSize(new Dimension(780, 300));
      panelButtonBar.setAlignmentX(Component.LEFT_ALIGNMENT);
      labelInfo = new RalvinixLabel();
      labelInfo.setBounds(new Rectangle(30, 5, 550, 31));
      labelInfo.setText("<html>" + UtilLocale.getString("TXT_INFO_OMM_RESET_CHANGE_SETTINGS") + "</html>");
      labelInfo.setIcon(iconInfo);
      panelButtonBar.add(labelInfo, null);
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
    // The button starts disabled, and its instance is the one handed to the change handler in
    // initialize.
    if (buttonOK == null) {
      buttonOK = new RalvinixButton();
      buttonOK.setText(UtilLocale.getString("TXT_OK"));
      buttonOK.setBounds(new Rectangle(70, 45, 90, 25));
      buttonOK.setEnabled(false);
      // Stops change tracking, clears all error marks and the status message, then runs
      // changeSystem. If validation fails, the first tab with a bad field is shown and errorTab is
      // reset. Rejections reported later by the handler arrive through
      // processCommonDataErrorNotification instead.
      buttonOK.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          utilChangeHandler.deactivate();
          UtilErrorHandling.clearComponents();
          if (guiStatusBar != null) {
            guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
          }
          if (!changeSystem()) {
            if (errorTab != TAB_NONE) {
              tabbedPaneSysSet.setSelectedIndex(errorTab);
              errorTab = TAB_NONE;
            }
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
    // Also handed to the change handler in initialize. indicateWrongInput and the error path
    // enable it directly so that the user can reload the stored values.
    if (buttonCancel == null) {
      buttonCancel = new RalvinixButton();
      buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
      buttonCancel.setBounds(new Rectangle(240, 45, 90, 25));
      buttonCancel.setEnabled(false);
      // Discards edits by asking the handler again for every item the panel shows, gated by the
      // same flags as the registrations. The fields are refilled only when the notifications
      // arrive. PARK is requested before PagingAreaSize, whose items depend on
      // parkLengthIdentifier.
      buttonCancel.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          utilChangeHandler.deactivate();

          commonDataHandler.sendGetReq(CommonDataItemEnum.SystemName);
          commonDataHandler.sendGetReq(CommonDataItemEnum.RemoteAccess);
          commonDataHandler.sendGetReq(CommonDataItemEnum.SyslogCnf);
          commonDataHandler.sendGetReq(CommonDataItemEnum.IMA);
          if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HavePBXAddressCnf.value]) {
            commonDataHandler.sendGetReq(CommonDataItemEnum.PbxCnf);
          }
          if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveSIPOnly.value]) {
            commonDataHandler.sendGetReq(CommonDataItemEnum.RegTrafficShape);
          }
          commonDataHandler.sendGetReq(CommonDataItemEnum.NetParams);
          if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveRTPPortBaseCnf.value]) {
            commonDataHandler.sendGetReq(CommonDataItemEnum.RTP);
          }
          commonDataHandler.sendGetReq(CommonDataItemEnum.PARK);
          commonDataHandler.sendGetReq(CommonDataItemEnum.DECTEncryption);
          commonDataHandler.sendGetReq(CommonDataItemEnum.DECTRegDomain);
          commonDataHandler.sendGetReq(CommonDataItemEnum.DECTAuthCode);
          commonDataHandler.sendGetReq(CommonDataItemEnum.PagingAreaSize);
          if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveUnboundDevices.value]) {
            commonDataHandler.sendGetReq(CommonDataItemEnum.PPDevAutoCreate);
            if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveSIPStimulus.value]) {
              commonDataHandler.sendGetReq(CommonDataItemEnum.PPLoginVariant);
            }
          }
          commonDataHandler.sendGetReq(CommonDataItemEnum.WLANRegDomain);
          // The error marks and the status message are cleared right away, without waiting for the
          // reloaded values.
          UtilErrorHandling.clearComponents();
          if (guiStatusBar != null) {
            guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
          }
        }
      });
    }
    return buttonCancel;
  }

  /**
   * This method initializes tabbedPaneSysSet	
   * 	
   * @return com.ralvinix.style.RalvinixTabbedPane	
   */
  private RalvinixTabbedPane getTabbedPaneSysSet() {
    // Tabs are added in the order of the TAB_* constants. The PBX tab is added when either PBX
    // addresses or registration traffic shaping is available, and it holds only the panels whose
    // flag is set.
    if (tabbedPaneSysSet == null) {
      tabbedPaneSysSet = new RalvinixTabbedPane();
      tabbedPaneSysSet.setPreferredSize(tabbedPaneSysSetDimension);
      tabbedPaneSysSet.setMaximumSize(tabbedPaneSysSetDimension);
      tabbedPaneSysSet.setAlignmentX(Component.LEFT_ALIGNMENT);
      tabbedPaneSysSet.addTab(UtilLocale.getString("TXT_GENERAL"), null, getTabGeneral(), null);
      tabbedPaneSysSet.addTab(UtilLocale.getString("TXT_NET_PARAMETERS"), null, getTabNetParameters(), null);
      tabbedPaneSysSet.addTab("DECT", null, getTabDECT(), null);
      tabbedPaneSysSet.addTab("WLAN", null, getTabWLAN(), null);
      if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HavePBXAddressCnf.value] ||
          currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveSIPOnly.value]) {
        tabbedPaneSysSet.addTab("PBX", null, getTabPBX(), null);
      }
    }
    return tabbedPaneSysSet;
  }

  /**
   * This method initializes tabGeneral	
   * 	
   * @return com.ralvinix.style.RalvinixPanel	
   */
  private RalvinixPanel getTabGeneral() {
    if (tabGeneral == null) {
      tabGeneral = new RalvinixPanel();
      // Stacks the general, syslog and messaging panels vertically with 15-pixel gaps; each panel
      // fixes its size so BoxLayout does not stretch it.
      tabGeneral.setLayout(new BoxLayout(tabGeneral, BoxLayout.Y_AXIS));
      tabGeneral.add(Box.createRigidArea(new Dimension(0, 15)));
      tabGeneral.add(getPanelGeneral());
      tabGeneral.add(Box.createRigidArea(new Dimension(0, 15)));
      tabGeneral.add(getPanelSysLog());
      tabGeneral.add(Box.createRigidArea(new Dimension(0, 15)));
      tabGeneral.add(getPanelIMA());
    }
    return tabGeneral;
  }

  /**
   * This method initializes panelGeneral	
   * 	
   * @return com.ralvinix.style.RalvinixPanel	
   */
  private RalvinixPanel getPanelGeneral() {
    if (panelGeneral == null) {
      panelGeneral = new RalvinixPanel();
      panelGeneral.setAlignmentX(Component.LEFT_ALIGNMENT);
      // Null layout: labels and fields are placed by absolute bounds, and the field positions are
      // set in their getters.
      panelGeneral.setLayout(null);
      panelGeneral.setPreferredSize(new Dimension(690, 100));
      panelGeneral.setMaximumSize(new Dimension(690, 100));
      panelGeneral.setMinimumSize(new Dimension(690, 100));
      TitledBorder panelBorder = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderTitled), 
            UtilLocale.getString("TXT_GENERAL"));
      panelBorder.setTitleFont(RalvinixCommon.RalvinixFontTitledBorder);
      panelGeneral.setBorder(javax.swing.BorderFactory.createTitledBorder(panelBorder));
      labelSystemName = new RalvinixLabel();
      labelSystemName.setBounds(new Rectangle(30, 30, 120, 16));
      labelSystemName.setText(UtilLocale.getString("TXT_SYSTEM_NAME"));
      labelRemoteAccess = new RalvinixLabel();
      labelRemoteAccess.setBounds(new Rectangle(30, 60, 120, 16));
      labelRemoteAccess.setText(UtilLocale.getString("TXT_REMOTE_ACCESS"));
      panelGeneral.add(labelSystemName, null);
      panelGeneral.add(getTextFieldSystemName(), null);
      panelGeneral.add(labelRemoteAccess, null);
      panelGeneral.add(getCheckBoxRemoteAccess(), null);
      // Read-only roles disable the whole panel. Editable panels register the system-name field
      // under the name attribute, so a rejected name marks this field and opens the general tab.
      if (setNotEditable) {
        UtilSetPanelEditable.setDisabled(panelGeneral);
      } else {
        utilErrorComp.putWithTab(attribIds.name.toString(), labelSystemName, textFieldSystemName, TAB_GENERAL);
      }
    }
    return panelGeneral;
  }

  /**
   * This method initializes panelSysLog	
   * 	
   * @return com.ralvinix.style.RalvinixPanel	
   */
  private RalvinixPanel getPanelSysLog() {
    if (panelSysLog == null) {
      panelSysLog = new RalvinixPanel();
      panelSysLog.setAlignmentX(Component.LEFT_ALIGNMENT);
      panelSysLog.setLayout(null);
      panelSysLog.setPreferredSize(new Dimension(690, 130));
      panelSysLog.setMaximumSize(new Dimension(690, 130));
      panelSysLog.setMinimumSize(new Dimension(690, 130));
      TitledBorder panelBorder = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderTitled), "SysLog");
      panelBorder.setTitleFont(RalvinixCommon.RalvinixFontTitledBorder);
      panelSysLog.setBorder(javax.swing.BorderFactory.createTitledBorder(panelBorder));
      labelSysLogActive = new RalvinixLabel();
      labelSysLogActive.setBounds(new Rectangle(30, 30, 130, 16));
      labelSysLogActive.setText(UtilLocale.getString("TXT_ACTIVE"));
      labelSysLogIPAddress = new RalvinixLabel();
      labelSysLogIPAddress.setBounds(new Rectangle(30, 60, 130, 16));
      labelSysLogIPAddress.setText(UtilLocale.getString("TXT_IP_ADDRESS"));
      labelInfoSysLog = new RalvinixLabel();
      labelInfoSysLog.setBounds(new Rectangle(400, 55, 280, 47));
      labelInfoSysLog.setText("<html>" + UtilLocale.getString("TXT_INFO_SYSLOG") + "</html>");
      labelInfoSysLog.setIcon(iconInfo);
      labelSysLogPort = new RalvinixLabel();
      labelSysLogPort.setBounds(new Rectangle(30, 90, 130, 16));
      labelSysLogPort.setText(UtilLocale.getString("TXT_PORT"));
      panelSysLog.add(labelSysLogActive, null);
      panelSysLog.add(getCheckBoxSysLogActive(), null);
      panelSysLog.add(labelSysLogIPAddress, null);
      panelSysLog.add(getTextFieldSysLogIPAddress(), null);
      panelSysLog.add(labelInfoSysLog, null);
      panelSysLog.add(labelSysLogPort, null);
      panelSysLog.add(getTextFieldSysLogPort(), null);
      if (setNotEditable) {
        UtilSetPanelEditable.setDisabled(panelSysLog);
      } else {
        // Both syslog fields are registered for error mapping; the active checkbox is not.
        utilErrorComp.putWithTab(SyslogCnfType.port.toString(), labelSysLogPort, textFieldSysLogPort, TAB_GENERAL);
        utilErrorComp.putWithTab(SyslogCnfType.ipAddr.toString(), labelSysLogIPAddress, textFieldSysLogIPAddress, TAB_GENERAL);
      }
    }
    return panelSysLog;
  }

  /**
   * This method initializes panelIma	
   * 	
   * @return com.ralvinix.style.RalvinixPanel	
   */
  private RalvinixPanel getPanelIMA() {
    if (panelIma == null) {
      panelIma = new RalvinixPanel();
      panelIma.setAlignmentX(Component.LEFT_ALIGNMENT);
      panelIma.setLayout(null);
      panelIma.setPreferredSize(new Dimension(690, 100));
      panelIma.setMaximumSize(new Dimension(690, 100));
      panelIma.setMinimumSize(new Dimension(690, 100));
      TitledBorder panelBorder = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderTitled), 
        "OM Integrated Messaging & Alerting service");
      panelBorder.setTitleFont(RalvinixCommon.RalvinixFontTitledBorder);
      panelIma.setBorder(javax.swing.BorderFactory.createTitledBorder(panelBorder));
      labelImaActive = new RalvinixLabel();
      labelImaActive.setBounds(new Rectangle(30, 30, 130, 16));
      labelImaActive.setText(UtilLocale.getString("TXT_ACTIVE"));
      labelImaURL = new RalvinixLabel();
      labelImaURL.setBounds(new Rectangle(30, 60, 130, 16));
      labelImaURL.setText("URL");
      panelIma.add(labelImaActive, null);
      panelIma.add(getCheckBoxImaActive(), null);
      panelIma.add(labelImaURL, null);
      panelIma.add(getTextFieldImaURL(), null);
      if (setNotEditable) {
        UtilSetPanelEditable.setDisabled(panelIma);
      } else {
        // Only the URL is registered for error mapping; the active checkbox is not.
        utilErrorComp.putWithTab(IMACnfType.url.toString(), labelImaURL, textFieldImaURL, TAB_GENERAL);
      }
    }
    return panelIma;
  }

  /**
   * This method initializes tabDECT	
   * 	
   * @return com.ralvinix.style.RalvinixPanel	
   */
  private RalvinixPanel getTabDECT() {
    if (tabDECT == null) {
      // Labels are built before the panel because the panel adds them right after it is created.
      this.labelPARK = new RalvinixLabel();
      this.labelPARK.setBounds(new java.awt.Rectangle(30, 30, 119, 17));
      this.labelPARK.setText("PARK");
      this.labelInfoPARK = new RalvinixLabel();
      this.labelInfoPARK.setBounds(new java.awt.Rectangle(400,25,280,47));
      this.labelInfoPARK.setText("<html>" + UtilLocale.getString("TXT_INFO_PARK") + "</html>");
      this.labelInfoPARK.setIcon(iconInfo);
      this.labelDECTEncryption = new RalvinixLabel();
      this.labelDECTEncryption.setBounds(new java.awt.Rectangle(30, 60, 121, 16));
      this.labelDECTEncryption.setText(UtilLocale.getString("TXT_ENCRYPTION"));
      this.labelDECTRegDomain = new RalvinixLabel();
      this.labelDECTRegDomain.setBounds(new java.awt.Rectangle(30, 90, 121, 31));
      this.labelDECTRegDomain.setText("<html>" + UtilLocale.getString("TXT_REGULATORY_DOMAIN") + "</html>");
      this.labelInfoDECTRegDomain = new RalvinixLabel();
      this.labelInfoDECTRegDomain.setBounds(new java.awt.Rectangle(400,85,280,47));
      this.labelInfoDECTRegDomain.setText("<html>" + UtilLocale.getString("TXT_INFO_SET_DECT_REGULATORY_DOMAIN") + "</html>");
      this.labelInfoDECTRegDomain.setIcon(iconInfo);
      this.labelDECTAuthCode = new RalvinixLabel();
      this.labelDECTAuthCode.setBounds(new java.awt.Rectangle(30, 135, 141, 31));
      this.labelDECTAuthCode.setText("<html>" + UtilLocale.getString("TXT_DECT_AUTHENTICATION_CODE") + "</html>");
      this.labelPagingAreaSize = new RalvinixLabel();
      this.labelPagingAreaSize.setBounds(new java.awt.Rectangle(30, 180, 121, 31));
      this.labelPagingAreaSize.setText("<html>" + UtilLocale.getString("TXT_PAGING_AREA_SIZE") + "</html>");
      // The auto-create and login-type labels are created only with their flags, and the add calls
      // below check the same flags, since adding a null component to a Swing container throws.
      if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveUnboundDevices.value]) {
        this.labelPpDevAutoCreate = new RalvinixLabel();
        this.labelPpDevAutoCreate.setBounds(new java.awt.Rectangle(30, 225, 161, 47));
        this.labelPpDevAutoCreate.setText("<html>" + UtilLocale.getString("TXT_AUTO-CREATE_ON_SUBSCRIPTION") + "</html>");
        if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveSIPStimulus.value]) {
          this.labelPPLoginType = new RalvinixLabel();
          this.labelPPLoginType.setBounds(new java.awt.Rectangle(30, 265, 160, 47));
          this.labelPPLoginType.setText("<html>" + UtilLocale.getString("TXT_PP_USER_LOGIN_TYPE") + "</html>");
        }
      }
      tabDECT = new RalvinixPanel();
      tabDECT.setLayout(null);
      tabDECT.add(this.labelPARK, null);
      tabDECT.add(getTextFieldPARK(), null);
      tabDECT.add(this.labelInfoPARK, null);
      tabDECT.add(this.labelDECTEncryption, null);
      tabDECT.add(getCheckBoxDECTEncryption(), null);
      tabDECT.add(this.labelDECTRegDomain, null);
      tabDECT.add(getComboBoxDECTRegDomain(), null);
      tabDECT.add(this.labelInfoDECTRegDomain, null);
      tabDECT.add(this.labelDECTAuthCode, null);
      tabDECT.add(getTextFieldDECTAuthCode(), null);
      tabDECT.add(this.labelPagingAreaSize, null);
      tabDECT.add(getComboBoxPagingAreaSize(), null);
      if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveUnboundDevices.value]) {
        tabDECT.add(this.labelPpDevAutoCreate, null);
        tabDECT.add(getCheckBoxPpDevAutoCreate(), null);
        if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveSIPStimulus.value]) {
          tabDECT.add(this.labelPPLoginType);
          tabDECT.add(getComboBoxPPLoginType());
        }
      }
      if (setNotEditable) {
        UtilSetPanelEditable.setDisabled(tabDECT);
      } else {
        // Only PARK, the authentication code and encryption are registered for this tab. An error
        // reply naming the regulatory domain, the paging size or the device options finds no field
        // here and takes the logging fallback.
        utilErrorComp.putWithTab(attribIds.park.toString(), labelPARK, textFieldPARK, TAB_DECT);
        utilErrorComp.putWithTab(attribIds.ac.toString(), labelDECTAuthCode, textFieldDECTAuthCode, TAB_DECT);
        utilErrorComp.putWithTab("encryption", labelDECTEncryption, checkBoxDECTEncryption, TAB_DECT);
      }
    }
    return tabDECT;
  }

  /**
   * This method initializes tabWLAN	
   * 	
   * @return com.ralvinix.style.RalvinixPanel	
   */
  private RalvinixPanel getTabWLAN() {
    if (tabWLAN == null) {
      labelWLANRegDomain = new RalvinixLabel();
      labelWLANRegDomain.setBounds(new java.awt.Rectangle(30, 30, 121, 31));
      labelWLANRegDomain.setText("<html>" + UtilLocale.getString("TXT_REGULATORY_DOMAIN") + "</html>");
      labelInfoWLANRegDomain = new RalvinixLabel();
      labelInfoWLANRegDomain.setBounds(new java.awt.Rectangle(400, 25, 280, 47));
      labelInfoWLANRegDomain.setText("<html>" + UtilLocale.getString("TXT_INFO_SET_WLAN_REGULATORY_DOMAIN") + "</html>");
      labelInfoWLANRegDomain.setIcon(iconInfo);
      tabWLAN = new RalvinixPanel();
      tabWLAN.setLayout(null);
      tabWLAN.add(labelWLANRegDomain, null);
      tabWLAN.add(getComboBoxWLANRegDomain(), null);
      tabWLAN.add(labelInfoWLANRegDomain, null);
      // The WLAN tab registers nothing for error mapping, so errors on the WLAN domain only show
      // the status message.
      if (setNotEditable) {
        UtilSetPanelEditable.setDisabled(tabWLAN);
      }
    }
    return tabWLAN;
  }

  /**
   * This method initializes tabNetParameters	
   * 	
   * @return com.ralvinix.style.RalvinixPanel	
   */
  private RalvinixPanel getTabNetParameters() {
    if (tabNetParameters == null) {
      labelToSVoice = new RalvinixLabel();
      labelToSVoice.setText("<html>" + UtilLocale.getString("TXT_TOS_FOR_VOICE_PACKETS") + "</html>");
      labelToSVoice.setBounds(new Rectangle(30, 30, 150, 31));
      labelToSSignalling = new RalvinixLabel();
      labelToSSignalling.setBounds(new Rectangle(30, 60, 150, 31));
      labelToSSignalling.setText("<html>" + UtilLocale.getString("TXT_TOS_FOR_SIGNALLING_PACKETS") + "</html>");
      labelTTL = new RalvinixLabel();
      labelTTL.setBounds(new Rectangle(30, 105, 150, 31));
      labelTTL.setText("<html>" + UtilLocale.getString("TXT_TIME_TO_LIVE") + "</html>");
      labelEthPrioVoice = new RalvinixLabel();
      labelEthPrioVoice.setText("<html>" + UtilLocale.getString("TXT_802_1P_VOICE_PRIORITY") + "</html>");
      labelEthPrioVoice.setBounds(new Rectangle(30, 135, 150, 31));
      labelEthPrioSignalling = new RalvinixLabel();
      labelEthPrioSignalling.setBounds(new Rectangle(30, 180, 150, 31));
      labelEthPrioSignalling.setText("<html>" + UtilLocale.getString("TXT_802_1P_SIGNALLING_PRIORITY") + "</html>");
      // The RTP labels exist only with the port-base capability, and the add calls and the
      // registration below repeat the same check.
      if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveRTPPortBaseCnf.value]) {
        labelRTPPortBase = new RalvinixLabel();
        this.labelRTPPortBase.setBounds(new Rectangle(30, 225, 150, 31));
        this.labelRTPPortBase.setText("<html>" + UtilLocale.getString("TXT_RTP_PORT_RANGE") + "</html>");
        labelRTPPortTo = new RalvinixLabel();
        this.labelRTPPortTo.setBounds(new Rectangle(280, 225, 10, 31));
        this.labelRTPPortTo.setText("...");
      }
      tabNetParameters = new RalvinixPanel();
      tabNetParameters.setLayout(null);
      tabNetParameters.add(labelToSVoice, null);
      tabNetParameters.add(getTextFieldToSVoice(), null);
      tabNetParameters.add(labelToSSignalling, null);
      tabNetParameters.add(getTextFieldToSSignalling(), null);
      tabNetParameters.add(labelTTL, null);
      tabNetParameters.add(getTextFieldTTL(), null);
      tabNetParameters.add(labelEthPrioVoice, null);
      tabNetParameters.add(getComboBoxEthPrioVoice(), null);
      tabNetParameters.add(labelEthPrioSignalling, null);
      tabNetParameters.add(getComboBoxEthPrioSignalling(), null);
      if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveRTPPortBaseCnf.value]) {
        tabNetParameters.add(this.labelRTPPortBase, null);
        tabNetParameters.add(getTextFieldRTPPortBase(), null);
        tabNetParameters.add(this.labelRTPPortTo, null);
        tabNetParameters.add(getTextFieldRTPPortRange(), null);
      }
      if (setNotEditable) {
        UtilSetPanelEditable.setDisabled(tabNetParameters);
      } else {
        // The ToS and TTL fields are registered under their NetParamType names; the priority combo
        // boxes are not registered.
        utilErrorComp.putWithTab(NetParamType.sigToS.toString(), labelToSSignalling, textFieldToSSignalling, TAB_NETPARAM);
        utilErrorComp.putWithTab(NetParamType.voiceToS.toString(), labelToSVoice, textFieldToSVoice, TAB_NETPARAM);
        utilErrorComp.putWithTab(NetParamType.ttl.toString(), labelTTL, textFieldTTL, TAB_NETPARAM);
        if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveRTPPortBaseCnf.value]) {
          utilErrorComp.putWithTab(attribIds.portBase.toString(), labelRTPPortBase, textFieldRTPPortBase, TAB_NETPARAM);
        }
      }
    }
    return tabNetParameters;
  }

  /**
   * This method initializes tabPBX	
   * 	
   * @return com.ralvinix.style.RalvinixPanel	
   */
  private RalvinixPanel getTabPBX() {
    if (tabPBX == null) {
      tabPBX = new RalvinixPanel();
      // Each sub-panel appears only with its own flag, so the tab can hold one or both of them.
      tabPBX.setLayout(new BoxLayout(tabPBX, BoxLayout.Y_AXIS));
      if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HavePBXAddressCnf.value]) {
        tabPBX.add(Box.createRigidArea(new Dimension(0, 15)));
        tabPBX.add(getPanelPBXAddresses());
      }
      if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveSIPOnly.value]) {
        tabPBX.add(Box.createRigidArea(new Dimension(0, 15)));
        tabPBX.add(getPanelRegTrafficShaping());
      }
    }
    return tabPBX;
  }

  /**
   * This method initializes panelPBXAddresses	
   * 	
   * @return com.ralvinix.style.RalvinixPanel	
   */
  private RalvinixPanel getPanelPBXAddresses() {
    if (panelPBXAddresses == null) {
      panelPBXAddresses = new RalvinixPanel();
      panelPBXAddresses.setAlignmentX(Component.LEFT_ALIGNMENT);
      panelPBXAddresses.setLayout(null);
      panelPBXAddresses.setPreferredSize(new Dimension(420, 160));
      panelPBXAddresses.setMaximumSize(new Dimension(420, 160));
      panelPBXAddresses.setMinimumSize(new Dimension(420, 160));
      TitledBorder panelBorder = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderTitled), UtilLocale.getString("TXT_PBX_ADDRESSES"));
      panelBorder.setTitleFont(RalvinixCommon.RalvinixFontTitledBorder);
      panelPBXAddresses.setBorder(javax.swing.BorderFactory.createTitledBorder(panelBorder));
      labelPBXIPAddress = new RalvinixLabel();
      labelPBXIPAddress.setBounds(new Rectangle(30, 30, 150, 16));
      labelPBXIPAddress.setText(UtilLocale.getString("TXT_PBX_IP_ADDRESS"));
      labelPBXPort = new RalvinixLabel();
      labelPBXPort.setBounds(new Rectangle(30, 60, 150, 16));
      labelPBXPort.setText(UtilLocale.getString("TXT_PBX_PORT"));
      labelStandbyPBXIPAddress = new RalvinixLabel();
      labelStandbyPBXIPAddress.setBounds(new Rectangle(30, 90, 170, 16));
      labelStandbyPBXIPAddress.setText(UtilLocale.getString("TXT_STANDBY_PBX_IP_ADDRESS"));
      labelStandbyPBXPort = new RalvinixLabel();
      labelStandbyPBXPort.setBounds(new Rectangle(30, 120, 150, 16));
      labelStandbyPBXPort.setText(UtilLocale.getString("TXT_STANDBY_PBX_PORT"));
      panelPBXAddresses.add(labelPBXIPAddress, null);
      panelPBXAddresses.add(getTextFieldPBXIPAddress(), null);
      panelPBXAddresses.add(labelPBXPort, null);
      panelPBXAddresses.add(getTextFieldPBXPort(), null);
      panelPBXAddresses.add(labelStandbyPBXIPAddress, null);
      panelPBXAddresses.add(getTextFieldStandbyPBXIPAddress(), null);
      panelPBXAddresses.add(labelStandbyPBXPort, null);
      panelPBXAddresses.add(getTextFieldStandbyPBXPort(), null);
      if (setNotEditable) {
        UtilSetPanelEditable.setDisabled(panelPBXAddresses);
      } else {
        // All four address and port fields are registered under their PBXType names with TAB_PBX.
        utilErrorComp.putWithTab(PBXType.pbx.toString(), labelPBXIPAddress, textFieldPBXIPAddress, TAB_PBX);
        utilErrorComp.putWithTab(PBXType.pbxPort.toString(), labelPBXPort, textFieldPBXPort, TAB_PBX);
        utilErrorComp.putWithTab(PBXType.pbxStb.toString(), labelStandbyPBXIPAddress, textFieldStandbyPBXIPAddress, TAB_PBX);
        utilErrorComp.putWithTab(PBXType.pbxStbPort.toString(), labelStandbyPBXPort, textFieldStandbyPBXPort, TAB_PBX);
      }
    }
    return panelPBXAddresses;
  }

  /**
   * This method initializes panelRegTrafficShaping	
   * 	
   * @return com.ralvinix.style.RalvinixPanel	
   */
  private RalvinixPanel getPanelRegTrafficShaping() {
    if (panelRegTrafficShaping == null) {
      panelRegTrafficShaping = new RalvinixPanel();
      panelRegTrafficShaping.setAlignmentX(Component.LEFT_ALIGNMENT);
      panelRegTrafficShaping.setLayout(null);
      panelRegTrafficShaping.setPreferredSize(new Dimension(420, 140));
      panelRegTrafficShaping.setMaximumSize(new Dimension(420, 140));
      panelRegTrafficShaping.setMinimumSize(new Dimension(420, 140));
      TitledBorder panelBorder = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderTitled), UtilLocale.getString("TXT_REGISTRATION_TRAFFIC_SHAPING"));
      panelBorder.setTitleFont(RalvinixCommon.RalvinixFontTitledBorder);
      panelRegTrafficShaping.setBorder(javax.swing.BorderFactory.createTitledBorder(panelBorder));
      labelRegTrafficShapingActive = new RalvinixLabel();
      labelRegTrafficShapingActive.setBounds(new Rectangle(30, 30, 190, 16));
      labelRegTrafficShapingActive.setText(UtilLocale.getString("TXT_ACTIVE"));
      labelRegTrafficShapingMaxReg = new RalvinixLabel();
      labelRegTrafficShapingMaxReg.setBounds(new Rectangle(30, 60, 190, 16));
      labelRegTrafficShapingMaxReg.setText(UtilLocale.getString("TXT_SIMULTANEOUS_REGISTRATIONS"));
      labelRegTrafficShapingTimeout = new RalvinixLabel();
      labelRegTrafficShapingTimeout.setBounds(new Rectangle(30, 90, 190, 16));
      labelRegTrafficShapingTimeout.setText(UtilLocale.getString("TXT_TIMEOUT"));
      labelUnitMsec = new RalvinixLabel();
      labelUnitMsec.setBounds(new Rectangle(300, 90, 46, 16));
      labelUnitMsec.setText(UtilLocale.getString("TXT_UNIT_MILLISECOND"));
      panelRegTrafficShaping.add(labelRegTrafficShapingActive, null);
      panelRegTrafficShaping.add(getCheckBoxRegTrafficShapingActive(), null);
      panelRegTrafficShaping.add(labelRegTrafficShapingMaxReg, null);
      panelRegTrafficShaping.add(getTextFieldRegTrafficShapingMaxReg(), null);
      panelRegTrafficShaping.add(labelRegTrafficShapingTimeout, null);
      panelRegTrafficShaping.add(labelUnitMsec, null);
      panelRegTrafficShaping.add(getTextFieldRegTrafficShapingTimeout(), null);
      if (setNotEditable) {
        UtilSetPanelEditable.setDisabled(panelRegTrafficShaping);
      } else {
        // Registered with TAB_PBX because this panel lives on the PBX tab.
        utilErrorComp.putWithTab(RegistrationTrafficShapingType.maxRegistrations.toString(), labelRegTrafficShapingMaxReg, 
            textFieldRegTrafficShapingMaxReg, TAB_PBX);
        utilErrorComp.putWithTab(RegistrationTrafficShapingType.timeout.toString(), labelRegTrafficShapingTimeout, 
            textFieldRegTrafficShapingTimeout, TAB_PBX);
      }
    }
    return panelRegTrafficShaping;
  }

  /**
   * This method initializes checkBoxRegTrafficShapingActive	
   * 	
   * @return com.ralvinix.oamp.util.UtilRalvinixCheckBox	
   */
  private UtilRalvinixCheckBox getCheckBoxRegTrafficShapingActive() {
    if (checkBoxRegTrafficShapingActive == null) {
      // Every editable widget is built with utilChangeHandler, which is null outside the
      // configuration role. Each getter creates its widget only once, so the first call decides
      // which handler the widget keeps.
      checkBoxRegTrafficShapingActive = new UtilRalvinixCheckBox(utilChangeHandler);
      checkBoxRegTrafficShapingActive.setBounds(new Rectangle(225, 30, 20, 20));
    }
    return checkBoxRegTrafficShapingActive;
  }
  
  /**
   * This method initializes textFieldRegTrafficShapingMaxReg	
   * 	
   * @return com.ralvinix.oamp.util.UtilRalvinixTextField	
   */
  private UtilRalvinixTextField getTextFieldRegTrafficShapingMaxReg() {
    if (textFieldRegTrafficShapingMaxReg == null) {
      textFieldRegTrafficShapingMaxReg = new UtilRalvinixTextField(utilChangeHandler);
      textFieldRegTrafficShapingMaxReg.setBounds(new Rectangle(230, 60, 60, 18));
    }
    return textFieldRegTrafficShapingMaxReg;
  }
  
  /**
   * This method initializes textFieldRegTrafficShapingTimeout	
   * 	
   * @return com.ralvinix.oamp.util.UtilRalvinixTextField	
   */
  private UtilRalvinixTextField getTextFieldRegTrafficShapingTimeout() {
    if (textFieldRegTrafficShapingTimeout == null) {
      textFieldRegTrafficShapingTimeout = new UtilRalvinixTextField(utilChangeHandler);
      textFieldRegTrafficShapingTimeout.setBounds(new Rectangle(230, 90, 60, 18));
    }
    return textFieldRegTrafficShapingTimeout;
  }

  /**
   * This method initializes textFieldSystemName	
   * 	
   * @return com.ralvinix.oamp.util.UtilRalvinixTextField	
   */
  private UtilRalvinixTextField getTextFieldSystemName() {
    if (textFieldSystemName == null) {
      textFieldSystemName = new UtilRalvinixTextField(utilChangeHandler);
      // Placed by absolute bounds inside the null-layout general panel.
      textFieldSystemName.setBounds(new Rectangle(210, 30, 150, 18));
    }
    return textFieldSystemName;
  }
  
  /**
   * This method initializes checkBoxRemoteAccess	
   * 	
   * @return com.ralvinix.oamp.util.UtilRalvinixCheckBox	
   */
  private UtilRalvinixCheckBox getCheckBoxRemoteAccess() {
    if (checkBoxRemoteAccess == null) {
      checkBoxRemoteAccess = new UtilRalvinixCheckBox(utilChangeHandler);
      checkBoxRemoteAccess.setBounds(new Rectangle(205, 60, 20, 20));
    }
    return checkBoxRemoteAccess;
  }
  
  /**
   * This method initializes checkBoxSysLogActive	
   * 	
   * @return com.ralvinix.oamp.util.UtilRalvinixCheckBox	
   */
  private UtilRalvinixCheckBox getCheckBoxSysLogActive() {
    if (checkBoxSysLogActive == null) {
      checkBoxSysLogActive = new UtilRalvinixCheckBox(utilChangeHandler);
      checkBoxSysLogActive.setBounds(new Rectangle(205, 30, 20, 20));
    }
    return checkBoxSysLogActive;
  }
  
  /**
   * This method initializes textFieldSysLogIPAddress	
   * 	
   * @return com.ralvinix.oamp.util.UtilRalvinixTextField	
   */
  private UtilRalvinixTextField getTextFieldSysLogIPAddress() {
    if (textFieldSysLogIPAddress == null) {
      textFieldSysLogIPAddress = new UtilRalvinixTextField(utilChangeHandler);
      textFieldSysLogIPAddress.setBounds(new Rectangle(210, 60, 150, 18));
    }
    return textFieldSysLogIPAddress;
  }
  
  /**
   * This method initializes textFieldSysLogPort	
   * 	
   * @return com.ralvinix.oamp.util.UtilRalvinixTextField	
   */
  private UtilRalvinixTextField getTextFieldSysLogPort() {
    if (textFieldSysLogPort == null) {
      textFieldSysLogPort = new UtilRalvinixTextField(utilChangeHandler);
      textFieldSysLogPort.setBounds(new Rectangle(210, 90, 60, 18));
    }
    return textFieldSysLogPort;
  }  
  
  /**
   * This method initializes checkBoxImaActive	
   * 	
   * @return com.ralvinix.oamp.util.UtilRalvinixCheckBox	
   */
  private UtilRalvinixCheckBox getCheckBoxImaActive() {
    if (checkBoxImaActive == null) {
      checkBoxImaActive = new UtilRalvinixCheckBox(utilChangeHandler);
      checkBoxImaActive.setBounds(new Rectangle(205, 30, 20, 20));
    }
    return checkBoxImaActive;
  }
  
  /**
   * This method initializes textFieldImaURL	
   * 	
   * @return com.ralvinix.oamp.util.UtilRalvinixTextField	
   */
  private UtilRalvinixTextField getTextFieldImaURL() {
    if (textFieldImaURL == null) {
      textFieldImaURL = new UtilRalvinixTextField(utilChangeHandler);
      textFieldImaURL.setBounds(new Rectangle(210, 60, 400, 18));
    }
    return textFieldImaURL;
  }
    
  /**
   * This method initializes textFieldPBXIPAddress	
   * 	
   * @return com.ralvinix.oamp.util.UtilRalvinixTextField	
   */
  private UtilRalvinixTextField getTextFieldPBXIPAddress() {
    if (textFieldPBXIPAddress == null) {
      textFieldPBXIPAddress = new UtilRalvinixTextField(utilChangeHandler);
      textFieldPBXIPAddress.setBounds(new Rectangle(230, 30, 150, 18));
    }
    return textFieldPBXIPAddress;
  }
  
  /**
   * This method initializes textFieldPBXPort	
   * 	
   * @return com.ralvinix.oamp.util.UtilRalvinixTextField	
   */
  private UtilRalvinixTextField getTextFieldPBXPort() {
    if (textFieldPBXPort == null) {
      textFieldPBXPort = new UtilRalvinixTextField(utilChangeHandler);
      textFieldPBXPort.setBounds(new Rectangle(230, 60, 60, 18));
    }
    return textFieldPBXPort;
  }
  
  /**
   * This method initializes textFieldStandbyPBXIPAddress	
   * 	
   * @return com.ralvinix.oamp.util.UtilRalvinixTextField	
   */
  private UtilRalvinixTextField getTextFieldStandbyPBXIPAddress() {
    if (textFieldStandbyPBXIPAddress == null) {
      textFieldStandbyPBXIPAddress = new UtilRalvinixTextField(utilChangeHandler);
      textFieldStandbyPBXIPAddress.setBounds(new Rectangle(230, 90, 150, 18));
    }
    return textFieldStandbyPBXIPAddress;
  }
  
  /**
   * This method initializes textFieldStandbyPBXPort	
   * 	
   * @return com.ralvinix.oamp.util.UtilRalvinixTextField	
   */
  private UtilRalvinixTextField getTextFieldStandbyPBXPort() {
    if (textFieldStandbyPBXPort == null) {
      textFieldStandbyPBXPort = new UtilRalvinixTextField(utilChangeHandler);
      textFieldStandbyPBXPort.setBounds(new Rectangle(230, 120, 60, 18));
    }
    return textFieldStandbyPBXPort;
  }
  
  /**
   * This method initializes textFieldToSVoice	
   * 	
   * @return com.ralvinix.oamp.util.UtilRalvinixTextField	
   */
  private UtilRalvinixTextField getTextFieldToSVoice() {
    if (textFieldToSVoice == null) {
      textFieldToSVoice = new UtilRalvinixTextField(utilChangeHandler);
      textFieldToSVoice.setBounds(new Rectangle(210, 30, 60, 18));
    }
    return textFieldToSVoice;
  }
  
  /**
   * This method initializes textFieldToSSignalling	
   * 	
   * @return com.ralvinix.oamp.util.UtilRalvinixTextField	
   */
  private UtilRalvinixTextField getTextFieldToSSignalling() {
    if (textFieldToSSignalling == null) {
      textFieldToSSignalling = new UtilRalvinixTextField(utilChangeHandler);
      textFieldToSSignalling.setBounds(new Rectangle(210, 60, 60, 18));
    }
    return textFieldToSSignalling;
  }
  
  /**
   * This method initializes textFieldTTL	
   * 	
   * @return com.ralvinix.oamp.util.UtilRalvinixTextField	
   */
  private UtilRalvinixTextField getTextFieldTTL() {
    if (textFieldTTL == null) {
      textFieldTTL = new UtilRalvinixTextField(utilChangeHandler);
      textFieldTTL.setBounds(new Rectangle(210, 105, 60, 18));
    }
    return textFieldTTL;
  }
  
  /**
   * This method initializes comboBoxEthPrioVoice	
   * 	
   * @return com.ralvinix.oamp.util.UtilRalvinixComboBox	
   */
  private UtilRalvinixComboBox getComboBoxEthPrioVoice() {
    if (comboBoxEthPrioVoice == null) {
      comboBoxEthPrioVoice = new UtilRalvinixComboBox(utilChangeHandler);
      comboBoxEthPrioVoice.setLocation(new Point(210, 135));
      comboBoxEthPrioVoice.setSize(new Dimension(50, 20));
      // The items "0" to "7" make the selected index equal to the priority value that changeSystem
      // sends.
      for (int i = 0; i <=7; i++) {
        comboBoxEthPrioVoice.addItem(String.valueOf(i));
      }
      // The listener is activated only after the items are added, so filling the list does not go
      // through it.
      comboBoxEthPrioVoice.activateActionListener();
    }
    return comboBoxEthPrioVoice;
  }
  
  /**
   * This method initializes comboBoxEthPrioSignalling	
   * 	
   * @return com.ralvinix.oamp.util.UtilRalvinixComboBox	
   */
  private UtilRalvinixComboBox getComboBoxEthPrioSignalling() {
    if (comboBoxEthPrioSignalling == null) {
      comboBoxEthPrioSignalling = new UtilRalvinixComboBox(utilChangeHandler);
      comboBoxEthPrioSignalling.setBounds(new Rectangle(210, 180, 50, 20));
      // Same "0" to "7" item list as the voice priority, so index and value match here too.
      for (int i = 0; i <=7; i++) {
        comboBoxEthPrioSignalling.addItem(String.valueOf(i));
      }
      comboBoxEthPrioSignalling.activateActionListener();
    }
    return comboBoxEthPrioSignalling;
  }
  
  /**
   * This method initializes textFieldRTPPortBase	
   * 	
   * @return com.ralvinix.oamp.util.UtilRalvinixTextField	
   */
  private UtilRalvinixTextField getTextFieldRTPPortBase() {
    if (textFieldRTPPortBase == null) {
      textFieldRTPPortBase = new UtilRalvinixTextField(utilChangeHandler);
      textFieldRTPPortBase.setBounds(new Rectangle(210, 225, 60, 18));
    }
    return textFieldRTPPortBase;
  }
  
  /**
   * This method initializes textFieldRTPPortRange	
   * 	
   * @return com.ralvinix.style.RalvinixTextField	
   */
  private RalvinixTextField getTextFieldRTPPortRange() {
    if (textFieldRTPPortRange == null) {
      textFieldRTPPortRange = new RalvinixTextField();
      textFieldRTPPortRange.setBounds(new Rectangle(300, 225, 60, 18));
      // Not editable, and not a change-tracking field, because its value is always derived from
      // the port base.
      textFieldRTPPortRange.setEditable(false);
    }
    return textFieldRTPPortRange;
  }

  /**
   * This method initializes textFieldPARK	
   * 	
   * @return com.ralvinix.oamp.util.UtilRalvinixTextField	
   */
  private UtilRalvinixTextField getTextFieldPARK() {
    if (textFieldPARK == null) {
      textFieldPARK = new UtilRalvinixTextField(utilChangeHandler);
      textFieldPARK.setBounds(new Rectangle(205, 30, 150, 18));
      textFieldPARK.setEnabled(true);     //default is enabled, only for standard or lrfp installation the PARK is not editable
    }
    return textFieldPARK;
  }
  
  /**
   * This method initializes checkBoxDECTEncryption	
   * 	
   * @return com.ralvinix.oamp.util.UtilRalvinixCheckBox	
   */
  private UtilRalvinixCheckBox getCheckBoxDECTEncryption() {
    if (checkBoxDECTEncryption == null) {
      checkBoxDECTEncryption = new UtilRalvinixCheckBox(utilChangeHandler);
      checkBoxDECTEncryption.setBounds(new Rectangle(200, 60, 20, 20));
    }
    return checkBoxDECTEncryption;
  }
  
  /**
   * This method initializes comboBoxDECTRegDomain	
   * 	
   * @return com.ralvinix.oamp.util.UtilRalvinixComboBox	
   */
  private UtilRalvinixComboBox getComboBoxDECTRegDomain() {
    if (comboBoxDECTRegDomain == null) {
      comboBoxDECTRegDomain = new UtilRalvinixComboBox(utilChangeHandler);
      comboBoxDECTRegDomain.setBounds(new Rectangle(205, 90, 166, 20));
      // The none entry comes first so that item positions match the mappings in
      // processCommonDataNotification and changeSystem until that entry is removed.
      comboBoxDECTRegDomain.addItem(UtilLocale.getString("TXT_NONE"));
      comboBoxDECTRegDomain.addItem("EMEA");
      comboBoxDECTRegDomain.addItem("US (FCC/IC)");
      comboBoxDECTRegDomain.addItem("Taiwan");
      comboBoxDECTRegDomain.activateActionListener();
    }
    return comboBoxDECTRegDomain;
  }
  
  /**
   * This method initializes textFieldDECTAuthCode	
   * 	
   * @return com.ralvinix.oamp.util.UtilRalvinixTextField	
   */
  private UtilRalvinixTextField getTextFieldDECTAuthCode() {
    if (textFieldDECTAuthCode == null) {
      textFieldDECTAuthCode = new UtilRalvinixTextField(utilChangeHandler);
      textFieldDECTAuthCode.setBounds(new Rectangle(205, 135, 150, 18));
    }
    return textFieldDECTAuthCode;
  }
  
  /**
   * This method initializes comboBoxWLANRegDomain	
   * 	
   * @return com.ralvinix.oamp.util.UtilRalvinixComboBox	
   */
  private UtilRalvinixComboBox getComboBoxWLANRegDomain() {
    if (comboBoxWLANRegDomain == null) {
      comboBoxWLANRegDomain = new UtilRalvinixComboBox(utilChangeHandler);
      comboBoxWLANRegDomain.setBounds(new Rectangle(165, 30, 150, 20));
      // Same layout with a none entry first; positions 1 to 7 follow the WLAN switch mappings.
      comboBoxWLANRegDomain.addItem(UtilLocale.getString("TXT_NONE"));
      comboBoxWLANRegDomain.addItem("0x10: US (FCC)");
      comboBoxWLANRegDomain.addItem("0x20: Canada (IC)");
      comboBoxWLANRegDomain.addItem("0x30: Europe (ETSI)");
      comboBoxWLANRegDomain.addItem("0x31: Spain");
      comboBoxWLANRegDomain.addItem("0x32: France");
      comboBoxWLANRegDomain.addItem("0x40: Japan (MKK)");
      comboBoxWLANRegDomain.addItem("0x41: Japan (MKK1)");
      comboBoxWLANRegDomain.activateActionListener();
    }
    return comboBoxWLANRegDomain;
  }
  
  /**
   * This method initializes comboBoxPagingAreaSize	
   * 	
   * @return com.ralvinix.oamp.util.UtilRalvinixComboBox	
   */
  private UtilRalvinixComboBox getComboBoxPagingAreaSize() {
    if (comboBoxPagingAreaSize == null) {
      comboBoxPagingAreaSize = new UtilRalvinixComboBox(utilChangeHandler);
      comboBoxPagingAreaSize.setBounds(new Rectangle(205, 180, 200, 20));
      // The initial items show sizes only; the PagingAreaSize notification replaces them with
      // texts that include paging-area counts once a PARK length identifier is known. The largest
      // size, 256, is preselected.
      for (int i = 0; i < pagingAreaSizeArray.length; i++) {
        comboBoxPagingAreaSize.addItem("" + pagingAreaSizeArray[i] + " " + UtilLocale.getString("TXT_RFPS"));
      }
      comboBoxPagingAreaSize.setSelectedIndex(pagingAreaSizeArray.length - 1);
      comboBoxPagingAreaSize.activateActionListener();
    }
    return comboBoxPagingAreaSize;
  }
  
  /**
   * This method initializes checkBoxPpDevAutoCreate	
   * 	
   * @return com.ralvinix.oamp.util.UtilRalvinixCheckBox	
   */
  private UtilRalvinixCheckBox getCheckBoxPpDevAutoCreate() {
    if (checkBoxPpDevAutoCreate == null) {
      checkBoxPpDevAutoCreate = new UtilRalvinixCheckBox(utilChangeHandler);
      checkBoxPpDevAutoCreate.setBounds(new Rectangle(200,225,20,20));
    }
    return checkBoxPpDevAutoCreate;
  }

  /**
   * This method initializes comboBoxPPLoginType	
   * 	
   * @return com.ralvinix.oamp.util.UtilRalvinixComboBox	
   */
  private UtilRalvinixComboBox getComboBoxPPLoginType() {
    if (comboBoxPPLoginType == null) {
      // Sets the localized texts on the enum constants, which are single shared instances, before
      // using them as items. Notifications select by this text and changeSystem maps back with
      // getValFromTxt, so all three must see the same strings.
      PPLoginVariantType.NUMBER.setTxt(UtilLocale.getString("TXT_PHONE_NUMBER"));
      PPLoginVariantType.ID.setTxt(UtilLocale.getString("TXT_LOGIN_ID"));
      comboBoxPPLoginType = new UtilRalvinixComboBox(utilChangeHandler);
      comboBoxPPLoginType.setBounds(new Rectangle(205, 265, 166, 20));
      comboBoxPPLoginType.addItem(PPLoginVariantType.NUMBER.txt);
      comboBoxPPLoginType.addItem(PPLoginVariantType.ID.txt);
      comboBoxPPLoginType.activateActionListener();
    }
    return comboBoxPPLoginType;
  }
  
  /**
   * @return boolean flag whether setting was ok
   */
  public boolean changeSystem() {
    // Reads every widget into setting objects. Each unparsable field, and each required field left
    // empty, is marked through indicateWrongInput while reading goes on, so all bad fields are
    // marked in one run. Only when none failed are all settings sent with setData in a fixed order
    // and committed with one commitChangesToOmm call. Otherwise nothing is sent. Returns true
    // exactly when everything was sent.
    String sysName;
    boolean remAccess;
    SyslogCnfClass syslogCnf;
    IMACnfClass imaCnf;
    PbxCnfClass pbxCnf = null;
    RTPClass rtpCnf = null;
    NetParamClass netParamCnf;
    String park;
    Boolean encryption;
    DECTRegDomainType regDomain;
    String authCode;
    int pagingAreaSize;
    RegTrafficShapeClass regTrafficShaping = null;
    // Keeps false when the auto-create capability is absent; the value is then not sent.
    Boolean ppDevAutoCreate = false;
    PPLoginVariantType ppLoginType =  null;
    WLANRegDomainType wlanRegDomain;
    int index;

    boolean wrongInput = false;
    
    sysName = textFieldSystemName.getText();
    remAccess = checkBoxRemoteAccess.isSelected();
    
    syslogCnf = new SyslogCnfClass();
    syslogCnf.enable = checkBoxSysLogActive.isSelected();
    syslogCnf.ipAddr = textFieldSysLogIPAddress.getText();
    // An empty syslog port is accepted and leaves the port of the new SyslogCnfClass at its
    // default, while text that is not a decimal number, e.g. 51a, is flagged on the general tab.
    if (textFieldSysLogPort.getText().length() > 0) {
      try {
        syslogCnf.port = Integer.parseInt(textFieldSysLogPort.getText());
      } catch (NumberFormatException nfe) {
        indicateWrongInput(textFieldSysLogPort, TAB_GENERAL);
        wrongInput = true;
      }
    }
    
    imaCnf = new IMACnfClass();
    imaCnf.enable = checkBoxImaActive.isSelected();
    imaCnf.url = textFieldImaURL.getText();
    
    // Both PBX ports are required, so empty or non-numeric text is flagged. The addresses are
    // taken as typed, without a check.
    if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HavePBXAddressCnf.value]) {
      pbxCnf = new PbxCnfClass();
      pbxCnf.pbx = textFieldPBXIPAddress.getText();
      pbxCnf.pbxStb = textFieldStandbyPBXIPAddress.getText();
      if (textFieldPBXPort.getText().length() > 0) {
        try {
          pbxCnf.pbxPort = Integer.parseInt(textFieldPBXPort.getText());
        } catch (NumberFormatException nfe) {
          indicateWrongInput(textFieldPBXPort, TAB_PBX);
          wrongInput = true;
        }
      } else {
        indicateWrongInput(textFieldPBXPort, TAB_PBX);
        wrongInput = true;
      }
      if (textFieldStandbyPBXPort.getText().length() > 0) {
        try {
          pbxCnf.pbxStbPort = Integer.parseInt(textFieldStandbyPBXPort.getText());
        } catch (NumberFormatException nfe) {
          indicateWrongInput(textFieldStandbyPBXPort, TAB_PBX);
          wrongInput = true;
        }
      } else {
        indicateWrongInput(textFieldStandbyPBXPort, TAB_PBX);
        wrongInput = true;
      }
    }
    
    if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveSIPOnly.value]) {
      regTrafficShaping = new RegTrafficShapeClass();
      regTrafficShaping.enable = checkBoxRegTrafficShapingActive.isSelected();
      // The traffic-shaping numbers are optional like the syslog port: empty text keeps the
      // default and non-numeric text is flagged.
      if (textFieldRegTrafficShapingMaxReg.getText().length() > 0) {
        try {
          regTrafficShaping.maxRegistrations = Integer.parseInt(textFieldRegTrafficShapingMaxReg.getText());
        } catch (NumberFormatException nfe) {
          indicateWrongInput(textFieldRegTrafficShapingMaxReg, TAB_PBX);
          wrongInput = true;
        }
      }
      if (textFieldRegTrafficShapingTimeout.getText().length() > 0) {
        try {
          regTrafficShaping.timeout = Integer.parseInt(textFieldRegTrafficShapingTimeout.getText());
        } catch (NumberFormatException nfe) {
          indicateWrongInput(textFieldRegTrafficShapingTimeout, TAB_PBX);
          wrongInput = true;
        }
      }
    }
    netParamCnf = new NetParamClass();
    if (textFieldToSVoice.getText().length() > 0) {
      try {
        // ToS is parsed as hex, so B8 gives 184. An empty field counts as an error.
        netParamCnf.voiceToS = Integer.parseInt(textFieldToSVoice.getText(), 16);
      } catch (NumberFormatException nfe) {
        indicateWrongInput(textFieldToSVoice, TAB_NETPARAM);
        wrongInput = true;
      }
    } else {
      indicateWrongInput(textFieldToSVoice, TAB_NETPARAM);
      wrongInput = true;
    }
    if (textFieldToSSignalling.getText().length() > 0) {
      try {
        netParamCnf.sigToS = Integer.parseInt(textFieldToSSignalling.getText(), 16);
      } catch (NumberFormatException nfe) {
        indicateWrongInput(textFieldToSSignalling, TAB_NETPARAM);
        wrongInput = true;
      }
    } else {
      indicateWrongInput(textFieldToSSignalling, TAB_NETPARAM);
      wrongInput = true;
    }
    if (textFieldTTL.getText().length() > 0) {
      try {
        // TTL is decimal and required.
        netParamCnf.ttl = Integer.parseInt(textFieldTTL.getText());
      } catch (NumberFormatException nfe) {
        indicateWrongInput(textFieldTTL, TAB_NETPARAM);
        wrongInput = true;
      }
    } else {
      indicateWrongInput(textFieldTTL, TAB_NETPARAM);
      wrongInput = true;
    }
    // The combo index is the priority, since the items are 0 to 7 in order.
    netParamCnf.voiceEthPrio = comboBoxEthPrioVoice.getSelectedIndex();
    netParamCnf.sigEthPrio = comboBoxEthPrioSignalling.getSelectedIndex();
    
    // A default RTPClass is built even without the capability, but it is sent only with it. If the
    // handler has no stored RTP data, the default object carries only the port base.
    rtpCnf = new RTPClass();
    if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveRTPPortBaseCnf.value]) {
      // Only the port base is edited here, so the other RTP settings (SIP screen) go out as kept.
      try {
        RTPClass kept = (RTPClass) commonDataHandler.getData(CommonDataItemEnum.RTP);
        rtpCnf = new RTPClass(0, kept.packetTime, kept.silenceSupp, kept.receiverPrecedence, kept.comfNoisePktElim, kept.codecs);
      } catch (DataNotAvaillableException e) {
      }
      if (textFieldRTPPortBase.getText().length() > 0) {
        try {
          rtpCnf.portBase = Integer.parseInt(textFieldRTPPortBase.getText());
        } catch (NumberFormatException nfe) {
          indicateWrongInput(textFieldRTPPortBase, TAB_NETPARAM);
          wrongInput = true;
        }
      } else {
        indicateWrongInput(textFieldRTPPortBase, TAB_NETPARAM);
        wrongInput = true;
      }
    }
    
    // PARK and the authentication code are sent as typed; no format check happens here.
    park = textFieldPARK.getText();
    
    encryption = checkBoxDECTEncryption.isSelected();
    // Reverses the display mapping. Once the none entry is gone, the index goes up by one, so
    // position 0 means EMEA again. With nothing selected, either combo layout ends in the default
    // branch and sends None.
    index = comboBoxDECTRegDomain.getSelectedIndex();
    if (comboBoxDECTRegDomain.getItemAt(0) != UtilLocale.getString("TXT_NONE")) {
      index++;
    }
    switch (index) {
    case 1:
      regDomain = DECTRegDomainType.EMEA;
      break;
    case 2:
      regDomain = DECTRegDomainType.US;
      break;
    case 3:
      regDomain = DECTRegDomainType.Taiwan;
      break;
    default:
      regDomain = DECTRegDomainType.None;
    }
    authCode = textFieldDECTAuthCode.getText();
    // Positions follow pagingAreaSizeArray; -1 or any other index falls through to 256.
    switch (comboBoxPagingAreaSize.getSelectedIndex()) {
    case 0:
      pagingAreaSize = 16;
      break;
    case 1:
      pagingAreaSize = 32;
      break;
    case 2:
      pagingAreaSize = 64;
      break;
    case 3:
      pagingAreaSize = 128;
      break;
    default:
      pagingAreaSize = 256;
    }
    
    if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveUnboundDevices.value]) {
      ppDevAutoCreate = checkBoxPpDevAutoCreate.isSelected();
      if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveSIPStimulus.value]) {
        // Converts the selected localized text back to the enum value; the combo holds the texts
        // set in getComboBoxPPLoginType.
        ppLoginType = PPLoginVariantType.getValFromTxt((String)comboBoxPPLoginType.getSelectedItem());
      }
    }
    
    // Same shift as the DECT domain: positions 1 to 7 map to the WLAN domains, and any other index
    // sends None.
    index = comboBoxWLANRegDomain.getSelectedIndex();
    if (comboBoxWLANRegDomain.getItemAt(0) != UtilLocale.getString("TXT_NONE")) {
      index++;
    }
    switch (index) {
    case 1:
      wlanRegDomain = WLANRegDomainType.US_FCC;
      break;
    case 2:
      wlanRegDomain = WLANRegDomainType.Canada_IC;
      break;
    case 3:
      wlanRegDomain = WLANRegDomainType.Europe_ETSI;
      break;
    case 4:
      wlanRegDomain = WLANRegDomainType.Spain;
      break;
    case 5:
      wlanRegDomain = WLANRegDomainType.France;
      break;
    case 6:
      wlanRegDomain = WLANRegDomainType.Japan_MKK;
      break;
    case 7:
      wlanRegDomain = WLANRegDomainType.Japan_MKK1;
      break;
    default:
      wlanRegDomain = WLANRegDomainType.None;
    }
    
    // Sending waits until all parsing is done, so a bad field on any tab blocks every setting. The
    // null PBX, traffic-shaping and RTP objects are only touched under the same flags that created
    // them.
    if (!wrongInput) {
      UtilSpy.spyOut(SpyIdEnum.GUI, this, "Setting system name = '" + sysName + "'");
      commonDataHandler.setData(CommonDataItemEnum.SystemName, sysName);
      UtilSpy.spyOut(SpyIdEnum.GUI, this, "Setting remote access = " + remAccess);
      commonDataHandler.setData(CommonDataItemEnum.RemoteAccess, remAccess);
      UtilSpy.spyOut(SpyIdEnum.GUI, this, "Setting sys log = " + syslogCnf.enable + ",'" + syslogCnf.ipAddr + "'," + syslogCnf.port);
      commonDataHandler.setData(CommonDataItemEnum.SyslogCnf, syslogCnf);
      UtilSpy.spyOut(SpyIdEnum.GUI, this, "Setting IMA = " + imaCnf.enable + ", '" + imaCnf.url + "'");
      commonDataHandler.setData(CommonDataItemEnum.IMA, imaCnf);
      if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HavePBXAddressCnf.value]) {
        UtilSpy.spyOut(SpyIdEnum.GUI, this, "Setting pbx params = '" + pbxCnf.pbx + "'," + pbxCnf.pbxPort +
            ",'" + pbxCnf.pbxStb + "'," + pbxCnf.pbxStbPort);
        commonDataHandler.setData(CommonDataItemEnum.PbxCnf, pbxCnf);
      }
      if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveSIPOnly.value]) {
        UtilSpy.spyOut(SpyIdEnum.GUI, this, "Setting reg traffic shaping = " + regTrafficShaping.enable +
            ",'" + regTrafficShaping.maxRegistrations + "'," + regTrafficShaping.timeout);
        commonDataHandler.setData(CommonDataItemEnum.RegTrafficShape, regTrafficShaping);
      }
      UtilSpy.spyOut(SpyIdEnum.GUI, this, "Setting net params = " +
          netParamCnf.voiceToS + "," + netParamCnf.sigToS + "," + netParamCnf.ttl +
          "," + netParamCnf.voiceEthPrio + "," + netParamCnf.sigEthPrio);
      commonDataHandler.setData(CommonDataItemEnum.NetParams, netParamCnf);
      if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveRTPPortBaseCnf.value]) {
        UtilSpy.spyOut(SpyIdEnum.GUI, this, "Setting rtp port base = '" + rtpCnf.portBase);
        commonDataHandler.setData(CommonDataItemEnum.RTP, rtpCnf);
      }
      UtilSpy.spyOut(SpyIdEnum.GUI, this, "Setting PARK = '" + park + "'");
      commonDataHandler.setData(CommonDataItemEnum.PARK, park);
      UtilSpy.spyOut(SpyIdEnum.GUI, this, "Setting DECT encryption = " + encryption);
      commonDataHandler.setData(CommonDataItemEnum.DECTEncryption, encryption);
      UtilSpy.spyOut(SpyIdEnum.GUI, this, "Setting DECT regulatory domain = " + regDomain);
      commonDataHandler.setData(CommonDataItemEnum.DECTRegDomain, regDomain);
      UtilSpy.spyOut(SpyIdEnum.GUI, this, "Setting DECT authentication code");
      commonDataHandler.setData(CommonDataItemEnum.DECTAuthCode, authCode);
      UtilSpy.spyOut(SpyIdEnum.GUI, this, "Setting paging area size = " + pagingAreaSize);
      commonDataHandler.setData(CommonDataItemEnum.PagingAreaSize, pagingAreaSize);
      if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveUnboundDevices.value]) {
        UtilSpy.spyOut(SpyIdEnum.GUI, this, "Setting Auto-create on subscription = " + ppDevAutoCreate);
        commonDataHandler.setData(CommonDataItemEnum.PPDevAutoCreate, ppDevAutoCreate);
        if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveSIPStimulus.value]) {
          UtilSpy.spyOut(SpyIdEnum.GUI, this, "Setting PP login variant = '" + ppLoginType + "'");
          commonDataHandler.setData(CommonDataItemEnum.PPLoginVariant, ppLoginType);
        }
      }
      UtilSpy.spyOut(SpyIdEnum.GUI, this, "Setting WLAN regulatory domain = " + wlanRegDomain);
      commonDataHandler.setData(CommonDataItemEnum.WLANRegDomain, wlanRegDomain);
      
      // One commit after all setData calls sends the collected changes together.
      commonDataHandler.commitChangesToOmm();
    }
    
    return !wrongInput;
  }

  /**
   * @param component input text field container
   */
  private void indicateWrongInput(JComponent component, int tab) {
    // Shows the generic invalid-format message, marks the field, records its tab unless an earlier
    // field already set errorTab, and enables Cancel. guiStatusBar and buttonCancel must exist,
    // which holds for a configuration panel built with the three-argument constructor.
    guiStatusBar.showAppState(AppStateEnum.APP_STATE_ERROR, UtilLocale.getString("TXT_INPUT_FORMAT_INVALID"));
    if (component != null) {
      UtilErrorHandling.markComponent(component);
      if (errorTab == TAB_NONE) {
        // set error tab to textField tab (don't overwrite it if it is already set)
        errorTab = tab;
      }
      buttonCancel.setEnabled(true);
    }
  }

  /**
   * This method sets all system related fields from the OmmCfgFile class.
   * @param ocfc OmmCfgFileClass
   */
  public void setCfgSystemParam(OmmCfgFileClass ocfc) {
    // Fills the widgets straight from a configuration file, without the handler. Unlike the
    // notification path, it does not switch off combo listeners, clear error marks or touch the
    // status bar. Apart from PBX, the items are cast and used without null checks, so the file
    // object must supply them.
    getTextFieldSystemName().setText((String)ocfc.getCentralDataItem(CommonDataItemEnum.SystemName));
    getCheckBoxRemoteAccess().setSelected((Boolean)ocfc.getCentralDataItem(CommonDataItemEnum.RemoteAccess));
    getCheckBoxImaActive().setSelected(ocfc.getIMA());
    getTextFieldSysLogIPAddress().setText(ocfc.getLogIPAddress());
    getTextFieldSysLogPort().setText(ocfc.getLogPort());
    // The PBX fields exist only with this capability, so the file's PBX data is skipped without
    // it, and when the file holds none.
    if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HavePBXAddressCnf.value]
        && ocfc.getCentralDataItem(CommonDataItemEnum.PbxCnf) != null) {
      PbxCnfClass pbxCnf = (PbxCnfClass)ocfc.getCentralDataItem(CommonDataItemEnum.PbxCnf);
      getTextFieldPBXIPAddress().setText(pbxCnf.pbx);
      getTextFieldPBXPort().setText(String.valueOf(pbxCnf.pbxPort));
      getTextFieldStandbyPBXIPAddress().setText(pbxCnf.pbxStb);
      getTextFieldStandbyPBXPort().setText(String.valueOf(pbxCnf.pbxStbPort));
    }
    NetParamClass netParams = (NetParamClass)ocfc.getCentralDataItem(CommonDataItemEnum.NetParams);
    // Uses the same upper-case hex form as the notification path.
    getTextFieldToSVoice().setText(Integer.toHexString(netParams.voiceToS).toUpperCase());
    getTextFieldToSSignalling().setText(Integer.toHexString(netParams.sigToS).toUpperCase());
    getTextFieldTTL().setText(String.valueOf(netParams.ttl));
    getComboBoxEthPrioVoice().setSelectedIndex(netParams.voiceEthPrio);
    getComboBoxEthPrioSignalling().setSelectedIndex(netParams.sigEthPrio);
    if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveRTPPortBaseCnf.value]) {
      RTPClass rtpCnf = (RTPClass)ocfc.getCentralDataItem(CommonDataItemEnum.RTP);
      // The range end is derived in the same way as in the notification path, base plus 71.
      getTextFieldRTPPortBase().setText(String.valueOf(rtpCnf.portBase));
      getTextFieldRTPPortRange().setText(String.valueOf(rtpCnf.portBase + 71));
    }
    getTextFieldPARK().setText((String)ocfc.getCentralDataItem(CommonDataItemEnum.PARK));
    getCheckBoxDECTEncryption().setSelected((Boolean)ocfc.getCentralDataItem(CommonDataItemEnum.DECTEncryption));
    // Uses the enum ordinal directly as the combo index, without the none-entry shift applied in
    // the notification path.
    getComboBoxDECTRegDomain().setSelectedIndex(((DECTRegDomainType)ocfc.getCentralDataItem(CommonDataItemEnum.DECTRegDomain)).ordinal());
    getTextFieldDECTAuthCode().setText((String)ocfc.getCentralDataItem(CommonDataItemEnum.DECTAuthCode));
    // Unlike the notification path, a size not in the array selects the last entry, 256.
    int i, index = pagingAreaSizeArray.length - 1; // default: 256 rfps
    for (i = 0; i < pagingAreaSizeArray.length; i++) {
      if (pagingAreaSizeArray[i] == ocfc.getPagingAreaSize()) {
        index = i;
        break;
      }
    }
    // Uses the field directly; getTabDECT has already built the combo while the tabbed pane was
    // constructed.
    comboBoxPagingAreaSize.setSelectedIndex(index);
    // The auto-create state is set only with its capability; the login variant is not taken from
    // the file.
    if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveUnboundDevices.value]) {
      checkBoxPpDevAutoCreate.setSelected((Boolean)ocfc.getCentralDataItem(CommonDataItemEnum.PPDevAutoCreate));
    }
    // The WLAN domain uses the ordinal as the index, as the DECT domain does above.
    getComboBoxWLANRegDomain().setSelectedIndex(((WLANRegDomainType)ocfc.getCentralDataItem(CommonDataItemEnum.WLANRegDomain)).ordinal());
  }

  @Override
  public void componentActivated(Component newActivatedComp) {
    // Only the configuration role has the change handler and the buttons. Focus goes to the system
    // name, the change handler gets the root pane, and Cancel becomes the default button, so Enter
    // triggers Cancel rather than OK.
    if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
      getTextFieldSystemName().requestFocusInWindow();
      utilChangeHandler.initRootPane(getRootPane());
      getRootPane().setDefaultButton(getButtonCancel());
    }
  }

  /**
   * Nothing is undone on deactivation; the root pane's default button stays as componentActivated
   * set it.
   */
  @Override
  public void componentDeactivated() {
    // do nothing so far
  }
}
