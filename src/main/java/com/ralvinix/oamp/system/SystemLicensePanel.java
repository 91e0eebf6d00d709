/*
 * Shows license state data from a CommonDataHandler on four tabs and lets the user upload a
 * license file to the OMM. Construction builds the tabbed pane through lazy getters, each of which
 * creates its components once with absolute bounds; the import panel is added only in config
 * navigation mode. Data arrives through processCommonDataNotification: the License item fills all
 * four tabs, picks status icons and texts, and may raise one modal dialog per state change, while
 * the RFPSummary and PPUserSummary items fill only the current counts. Import runs in three steps:
 * the file button stores a path and enables the import button, the import button starts a transfer
 * with this panel as listener, and omiFileTransferNotification reports the outcome and re-enables
 * the button. Two static fields, the last license state and a dialog-open flag, are shared by
 * every instance of the panel.
 */
package com.ralvinix.oamp.system;

import static com.ralvinix.oamp.util.UtilLocale.getString;
import static com.ralvinix.omilib.CommonDataHandler.CommonDataItemEnum.License;
import static com.ralvinix.omilib.CommonDataHandler.CommonDataItemEnum.PPUserSummary;
import static com.ralvinix.omilib.CommonDataHandler.CommonDataItemEnum.RFPSummary;

import com.ralvinix.oamp.gui.GuiComponentActivationInterface;
import com.ralvinix.oamp.gui.GuiMain.GuiNavPanelTypeEnum;
import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.gui.GuiStatusBar.AppStateEnum;
import com.ralvinix.omilib.CommonDataHandler;
import com.ralvinix.omilib.CommonDataHandler.CommonDataItemEnum;
import com.ralvinix.omilib.CommonDataHandler.LicenseClass;
import com.ralvinix.omilib.CommonDataHandler.PPUserSummaryClass;
import com.ralvinix.omilib.CommonDataHandler.RFPSummaryClass;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.OmiFileTransfer;
import com.ralvinix.omilib.OmiFileTransfer.StartFileTransferReturnEnum;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.OmiMessage.LicenseStateType;
import com.ralvinix.omilib.OmiMessage.LicenseTypeType;
import com.ralvinix.omilib.OmiMessage.LicenseViolationType;
import com.ralvinix.omilib.OmiMessage.elemIds;
import com.ralvinix.omilib.RfpDataHandler;
import com.ralvinix.omilib.RfpDataRecord;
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
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

/**
 * The system Licence Panel is the main view class of the license management.
 * It contains a tabbed pane with four sub tab pages and, on the configuration
 * navigation panel only, the license import panel (see panelLicenseImport).
 * The sub tab pages are organized in the subsequent order:
 *  - General (tabGeneral)
 *  - System (tabSystem)
 *  - Messaging (tabMessaging)
 *  - Locating (tabLocating)
 *
 * <p>
 * It holds:
 *   - tabbedPaneLicense
 *   - panelLicenseImport
 *   
 * tabGeneral is defined as:
 *   ------------------------
 *   status                                Error: No license available
 *   License type                          Built-In License
 *   Latency Period                        00 h  00 min 
 *   PARK                                  -
 *   MAC Address 1: 11:22:33:44:55:66      o
 *   MAC Address 2: 11:22:33:44:55:88      o
 *   MAC Address 3: 11:22:33:44:55:99      x  
 * 
 * tabSystem is defined as:
 *   ---------------------
 *   System Software Version                               36.18 
 *   Maximum Number of RFPs   					X              OM System License XXX
 *   Current Number of RFPs   					Y
 *   License Key                    0x33EEFFDDAA22BB11CC00
 * 
 * tabMessaging and tabLocating share the same layout,
 * but for both sub sets the "Current Number of" is different!
 *   status                                Error: No license available
 *   Maximum Number of Messages   				X              OM Messaging & Alerting System License
 *   Current Number of Messages   				Y              OM Messaging License XXX
 *   License Key                    0x33EEFFDDAA22BB11CC00
 *
 * The panelLicenseImport is independent of the tabs and defined as:
 *   --------------------------------------------------------------
 *   License File Import
 *   abc.lic 			[File...]
 *   [Import...]
 *   Hint: After License Import an OMM Reset is necessary.
 */
public class SystemLicensePanel extends RalvinixPanel implements CommonDataHandler.CommonDataNotificationInterface,
OmiFileTransfer.FileTransferNotificationInterface,
GuiComponentActivationInterface {

  /**
   * Serial version required by the {@link JComponent} class
   */
  private static final long serialVersionUID = 1L;
  /**
   * Holds this panel itself, so the anonymous button listeners can pass the panel to
   * OmiFileTransfer as the receiver of transfer events. Inside those listeners the word this means
   * the listener, not the panel.
   */
  private SystemLicensePanel systemLicensePanel = null;
  /**
   * Stays null when the one-argument constructor is used. processCommonDataNotification calls it
   * without a null check, so only instances built with the four-argument constructor are meant to
   * receive data.
   */
  private CommonDataHandler commonDataHandler = null;
  private RfpDataHandler rfpDataHandler = null;
  /**
   * Set to busy when an import starts and back to OK by omiFileTransferNotification once the
   * transfer reports a final event.
   */
  private GuiStatusBar guiStatusBar = null;
  /**
   * Decides whether the import panel is built and whether componentActivated moves focus. Only
   * GUI_NAV_PANEL_CONFIG does either.
   */
  private GuiNavPanelTypeEnum guiNavPanelType = null;
  /**
   * Built lazily by getPanelLicenseImport, and only in config mode. The listeners reach the button
   * and path field inside it through their own fields.
   */
  private RalvinixPanel panelLicenseImport = null;
  /**
   * Disabled until a file has been chosen, and disabled again while a transfer started from it is
   * running.
   */
  private RalvinixButton buttonLicenseImport = null;
  private RalvinixTextField textFieldLicenseImportFile = null;
  private RalvinixButton buttonLicenseImportFile = null;
  private RalvinixLabel labelInfo = null;
  /**
   * Built once by getTabbedPaneLicense. Building it also builds all four tabs, and with them every
   * label that the License branch writes to directly.
   */
  private RalvinixTabbedPane tabbedPaneLicense = null;

  private RalvinixPanel tabGeneral = null;
  private RalvinixLabel labelStatusGeneral = null;
  /**
   * Wide, tall status label on the General tab. It receives an icon plus an html text chosen from
   * the license state or violations.
   */
  private RalvinixLabel labelStatusGeneralValue = null;
  private RalvinixLabel labelLicenseType = null;
  private RalvinixTextField textFieldLicenseType = null;
  private RalvinixLabel labelLatencyPeriod = null;
  /**
   * Icon-only label beside the latency fields. It shows an up arrow, a down arrow or nothing, as
   * decided in the License branch.
   */
  private RalvinixLabel labelLatencyPeriodTrend = null;
  private RalvinixTextField textFieldLatencyPeriodHours = null;
  private RalvinixTextField textFieldLatencyPeriodMinutes = null;
  private RalvinixLabel labelHours = null;
  private RalvinixLabel labelMinutes = null;
  private RalvinixLabel labelPARK = null;
  private RalvinixTextField textFieldPARK = null;
  private RalvinixLabel labelMACAddress1 = null;
  private RalvinixLabel labelMACAddress2 = null;
  private RalvinixLabel labelMACAddress3 = null;
  /**
   * Three MAC address rows on the General tab, indexed 0 to 2. Each entry is created on demand by
   * getTextFieldMACAddressArray.
   */
  private RalvinixTextField[] textFieldMACAddressArray = new RalvinixTextField[3];
  /**
   * Connection icons beside the three MAC rows. They are created directly in getTabGeneral, so
   * they exist only after that tab has been built.
   */
  private RalvinixLabel[] labelConnectedArray = new RalvinixLabel[3];

  private RalvinixPanel tabSystem = null;
  private RalvinixLabel labelSWVersion = null;
  private RalvinixTextField textFieldSWVersion = null;
  private RalvinixLabel labelRfpNumMax = null;
  private RalvinixTextField textFieldRfpNumMax = null;
  private RalvinixLabel labelRfpNumCurrent = null;
  private RalvinixTextField textFieldRfpNumCurrent = null;
  private RalvinixLabel labelLicenseDescriptionSystem = null;
  private RalvinixLabel labelLicenseKeySystem = null;
  private RalvinixTextField textFieldLicenseKeySystem = null;

  private RalvinixPanel tabMessaging = null;
  private RalvinixLabel labelStatusMessaging = null;
  private RalvinixLabel labelStatusMessagingValue = null;
  private RalvinixLabel labelLicenseDescriptionMessagingSystem = null;
  private RalvinixLabel labelPpUserNumMessagingMax = null;
  private RalvinixTextField textFieldPpUserNumMessagingMax = null;
  private RalvinixLabel labelLicenseDescriptionMessaging = null;
  private RalvinixLabel labelPpUserNumMessagingCurrent = null;
  private RalvinixTextField textFieldPpUserNumMessagingCurrent = null;
  private RalvinixLabel labelLicenseKeyMessaging = null;
  private RalvinixTextField textFieldLicenseKeyMessaging = null;

  private RalvinixPanel tabLocating = null;
  private RalvinixLabel labelStatusLocating = null;
  private RalvinixLabel labelStatusLocatingValue = null;
  private RalvinixLabel labelLicenseDescriptionLocatingServer = null;
  private RalvinixLabel labelPpUserNumLocatingMax = null;
  private RalvinixTextField textFieldPpUserNumLocatingMax = null;
  private RalvinixLabel labelLicenseDescriptionLocating = null;
  private RalvinixLabel labelPpUserNumLocatingCurrent = null;
  private RalvinixTextField textFieldPpUserNumLocatingCurrent = null;
  private RalvinixLabel labelLicenseKeyLocating = null;
  private RalvinixTextField textFieldLicenseKeyLocating = null;

  /**
   * Shown beside the OMM reset hint in the import panel.
   */
  private ImageIcon iconInfo = UtilResource.createImageIcon(getClass(),"axialis_info.png");

  /**
   * Status and trend icons: OK, grey inactive, red error, latency trend up and down, and warning.
   * They are shared by the General, Messaging and Locating tabs.
   */
  private ImageIcon iconOk = UtilResource.createImageIcon(getClass(),"axialis_ok.png");
  private ImageIcon iconInactive = UtilResource.createImageIcon(getClass(),"axialis_delete_grey.png");
  private ImageIcon iconError = UtilResource.createImageIcon(getClass(),"axialis_delete.png");
  private ImageIcon iconUp = UtilResource.createImageIcon(getClass(),"axialis_trend_up.png");
  private ImageIcon iconDown = UtilResource.createImageIcon(getClass(),"axialis_trend_down.png");
  private ImageIcon iconWarning = UtilResource.createImageIcon(getClass(),"axialis_warning.png");

  /**
   * Absolute path of the chosen license file, or null when no file is chosen or the chooser was
   * cancelled. It is read by the import button and by the success message.
   */
  private String licenseImportFile = null;
  /**
   * License state of the previous License notification. Being static, it is shared by every
   * instance of this panel and is compared against the new state to suppress repeated pop-ups for
   * a state that has not changed.
   */
  private static LicenseStateType lastLicenseState = null;
  /**
   * True while a license state dialog is on screen. Being static like lastLicenseState, it stops
   * any instance from opening a second dialog over one that is still showing.
   */
  private static boolean licenseErrorDialogOpen = false;

  /**
   * Fixed 700 by 340 size for the tab area. It is used as both the preferred and the maximum size,
   * so the vertical BoxLayout cannot stretch the pane.
   */
  private final static Dimension tabbedPaneLicenseDimension = new Dimension(700, 340);

  /**
   * Max. Latency period is 72h
   */
  private final static int MAX_LICENSE_LATENCY = 72*60;

  /**
   * Messaging license validation
   */
  private enum ValidationTypeMessagingEnum
  {
    /**
     * Constant names are matched against msgLicense.validation through valueOf, which is
     * case-sensitive. Only RcvMsgs gives the OK icon; NoRcvMsgs gives the grey inactive icon.
     */
    NoRcvMsgs, RcvMsgs
  }

  /**
   * Locating license validation
   */
  private enum ValidationTypeLocatingEnum
  {
    /**
     * Same scheme for locLicense.validation: only LocAppl gives the OK icon, and NoLocAppl gives
     * the inactive one.
     */
    NoLocAppl, LocAppl
  }

  /**
   * Create the system/license panel without data handlers
   * @param guiNavPanelType determines the navigation type by the caller frame
   */  
  public SystemLicensePanel(GuiNavPanelTypeEnum guiNavPanelType)
  {
    // No listener is registered here, so this instance never receives data notifications. Its
    // fields keep whatever texts were set while building.
    this.guiNavPanelType = guiNavPanelType;
    initialize();
  }

  /**
   * Creates the system license panel connected to the data handlers
   * @param guiNavPanelType determines the navigation type by the caller frame 
   * @param commonDataHandler reference to the commondata handle. Monitor 
   *        license from this class
   * @param guiStatusBar needed for the display of some status information
   * @param rfpDataHandler needed to determine if rfp is connectet 
   */
  public SystemLicensePanel(GuiNavPanelTypeEnum guiNavPanelType,
                            CommonDataHandler commonDataHandler,
                            GuiStatusBar guiStatusBar,
                            RfpDataHandler rfpDataHandler)
  {
    this.commonDataHandler = commonDataHandler;
    // Registers for exactly the three items that processCommonDataNotification acts on.
    // Registration happens before initialize builds the labels that the License branch writes to.
    this.commonDataHandler.registerDataNotificationListener(License, this);
    this.commonDataHandler.registerDataNotificationListener(RFPSummary, this);
    this.commonDataHandler.registerDataNotificationListener(PPUserSummary, this);
    this.rfpDataHandler = rfpDataHandler;
    this.guiNavPanelType = guiNavPanelType;
    this.guiStatusBar = guiStatusBar;
    initialize();
  }

  private void initialize()
  {
    // Captured here because the import button's anonymous listener cannot use this to name the
    // panel.
    systemLicensePanel = this;
    // Fixed 740 by 325 size. The child panels use absolute bounds and do not resize with the
    // window.
    this.setSize(new Dimension(740, 325));
    this.setPreferredSize(new Dimension(740, 325));
    // Stacks the tabbed pane and, in config mode, a 15 pixel spacer and the import panel, from top
    // to bottom.
    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    
    // Building the tabbed pane builds all four tabs and every label that
    // processCommonDataNotification uses without a getter.
    add(getTabbedPaneLicense());
    
    // add independent license import panel only to standard configuration workflow
    if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG)
    {
      add(Box.createRigidArea(new Dimension(0,15)));
      // the content of the tabbedPane is controlled by updating the commonData!
      add(getPanelLicenseImport());
    }
  }

  /**
   * Error notifications are ignored, so the tabs keep the last values they showed.
   */
  @Override
  public void processCommonDataErrorNotification(
      DataNotificationEnum notification, CommonDataItemEnum item,
      OmiMessage message)
  {
    //
    // we do not handle errors...
    //
  }

  /**
   * Dispatches on the item. License refreshes all four tabs and may raise a dialog. RFPSummary
   * fills the current RFP count. PPUserSummary fills the current messaging and locating user
   * counts. Any other item is ignored.
   */
  @Override
  public void processCommonDataNotification(DataNotificationEnum notification, CommonDataItemEnum item)
  {
    // getData can throw DataNotAvaillableException. It is caught below for all three branches and
    // the update is dropped, leaving every field as it was.
    try
    {
      switch (item)
      {
      case License:
        // The cast assumes the handler stores a LicenseClass under the License item.
        LicenseClass license = (LicenseClass) commonDataHandler.getData(License);
        // assure that the license is initialized
        if ((license.type != null) && (license.state != null))
        {
          // Debug output of the raw license fields before anything is displayed. The optional
          // sections are logged only when present.
          UtilSpy.spyOut(SpyIdEnum.GUI, this, "Event license received:");
          UtilSpy.spyOut(SpyIdEnum.GUI, this,
                   "  "+license.type+", "+license.state+", "+license.latency+", "+license.park);
          // Logs every RFP id up to numRfps, unlike the display loop below, which stops after
          // three.
          for(int i=0; i<license.numRfps; i++)
          {
            UtilSpy.spyOut(SpyIdEnum.GUI, this,
                     "  "+license.rfpIds[i]);
          }
          if (license.sysLicense != null)
          {
            UtilSpy.spyOut(SpyIdEnum.GUI, this,
                     "  "+license.sysLicense.validation+", "+license.sysLicense.number+", "+license.sysLicense.Key);
          }
          if (license.msgLicense != null)
          {
            UtilSpy.spyOut(SpyIdEnum.GUI, this,
                     "  "+license.msgLicense.validation+", "+license.msgLicense.number+", "+license.msgLicense.Key);
          }
          if (license.locLicense != null)
          {
            UtilSpy.spyOut(SpyIdEnum.GUI, this,
                     "  "+license.locLicense.validation+", "+license.locLicense.number+", "+license.locLicense.Key);
          }
          // Chooses the General status icon and text. The texts are wrapped in html so the 510 by
          // 74 label breaks long messages over several lines.
          switch (license.state)
          {
            case noLicense:
            {
              labelStatusGeneralValue.setIcon(iconError);
              labelStatusGeneralValue.setText("<html>"+getString("TXT_LICENSE_MISSING_ERROR")+"</html>");
              break;
            }
            // Both inactive states share one status text here, but they get different pop-up texts
            // further down.
            case inactiveLicense:
            case inactiveLicenseBlocked:
            {
              labelStatusGeneralValue.setIcon(iconError);
              labelStatusGeneralValue.setText("<html>"+getString("TXT_LICENSE_INACTIVE_ERROR")+"</html>");
              break;
            }
            case noRedundancyLicense:
            {
              labelStatusGeneralValue.setIcon(iconWarning);
              labelStatusGeneralValue.setText("<html>"+getString("TXT_LICENSE_WITH_NO_REDUNDANCY_WARNING")+"</html>");
              break;
            }
            // Only an active license clears the status text and leaves just the OK icon.
            case activeLicense:
            {
              labelStatusGeneralValue.setIcon(iconOk);
              labelStatusGeneralValue.setText("");
              break;
            }
            // Covers every state not named above, such as activeLicenseBlocked and
            // noRedundancyLicenseBlocked. It shows the error icon and picks a text from the
            // violation list.
            default:
            {
              labelStatusGeneralValue.setIcon(iconError);
              String warningMessage = "<html>"+getString("TXT_LICENSE_IS_VIOLATED_BY_CONFIGURATION")+"</html>";
              // Tracks the highest-ranked violation seen so far. The ranking is swRelease, then
              // numRFPs, numSendMsgs, numLocatables and noLicense, and a check overwrites the text
              // only when no higher-ranked violation was recorded. The array order therefore does
              // not matter: both [numLocatables, numSendMsgs] and [numSendMsgs, numLocatables] end
              // with the messaging text.
              LicenseViolationType msgViolation = LicenseViolationType.noViolation;
              for (int i=0; i < license.numViolations; i++)
              {
                // swRelease outranks every other violation and ends the scan at once.
                if (license.violations[i] == LicenseViolationType.swRelease)
                {
                  warningMessage = "<html>"+getString("TXT_LICENSE_BLOCKED_SOFTWARE_RELEASE_ERROR")+"</html>";
                  break;
                }
                if (license.violations[i] == LicenseViolationType.numRFPs &&
                    msgViolation != LicenseViolationType.numRFPs)
                {
                  warningMessage = "<html>"+getString("TXT_LICENSE_BLOCKED_NUM_RFPS_ERROR")+"</html>";
                  msgViolation = LicenseViolationType.numRFPs;
                }

                if (license.violations[i] == LicenseViolationType.numSendMsgs &&
                    msgViolation != LicenseViolationType.numRFPs &&
                    msgViolation != LicenseViolationType.numSendMsgs)
                {
                  warningMessage = "<html>"+getString("TXT_LICENSE_BLOCKED_NUM_PPS_MESSAGING_ERROR")+"</html>";
                  msgViolation = LicenseViolationType.numSendMsgs;
                }

                if (license.violations[i] == LicenseViolationType.numLocatables &&
                    msgViolation != LicenseViolationType.numRFPs &&
                    msgViolation != LicenseViolationType.numSendMsgs &&
                    msgViolation != LicenseViolationType.numLocatables)
                {
                  warningMessage = "<html>"+getString("TXT_LICENSE_BLOCKED_NUM_PPS_LOCATING_ERROR")+"</html>";
                  msgViolation = LicenseViolationType.numLocatables;
                }

                // With no matching violation, or a numViolations of 0, the generic
                // violated-by-configuration text set above remains.
                if (license.violations[i] == LicenseViolationType.noLicense &&
                    msgViolation != LicenseViolationType.numRFPs &&
                    msgViolation != LicenseViolationType.numSendMsgs &&
                    msgViolation != LicenseViolationType.numLocatables &&
                    msgViolation != LicenseViolationType.noLicense)
                {
                  warningMessage = "<html>"+getString("TXT_LICENSE_MISSING_ERROR")+"</html>";
                  msgViolation = LicenseViolationType.noLicense;
                }
              }
              labelStatusGeneralValue.setText(warningMessage);
            }
          }
          // Maps the license type to a description. small and lSmall share the 2-RFP text, lRFP
          // gets the 20-RFP text, standard gets its own text, and any other type gets the
          // demonstration text.
          switch(license.type)
          {
            case small:
            case lSmall:
            {
              getTextFieldLicenseType().setText(getString("TXT_BUILT_IN_LICENSE_FOR_UP_TO_2_RFPS"));
              break;
            }
            case lRFP:
            {
              getTextFieldLicenseType().setText(getString("TXT_ACTIVATED_BUILT_IN_LICENSE_FOR_UP_TO_20_RFPS"));
              break;
            }
            case standard:
            {
              getTextFieldLicenseType().setText(getString("TXT_STANDARD_LICENSE"));
              break;
            }
            default:
            {
              getTextFieldLicenseType().setText(getString("TXT_DEMONSTRATION_MODE"));
            }
          }
          // no latency period is shown for the small built-in license
          if (license.type != LicenseTypeType.small)
          {
            // convert minutes to hours and minutes
            getTextFieldLatencyPeriodHours().setText(Integer.toString(license.latency/60));
            // Latency arrives in minutes. For example, 150 puts 2 in the hours field and 30 in the
            // minutes field. Values are not zero-padded, so 5 minutes shows as 5.
            getTextFieldLatencyPeriodMinutes().setText(Integer.toString(license.latency % 60));
          }
          else
          {
            // Only small hides the latency; lSmall still shows it even though it shares the small
            // type text.
            getTextFieldLatencyPeriodHours().setText("-");
            getTextFieldLatencyPeriodMinutes().setText("-");
          }
          
          // An empty PARK string is shown as a dash.
          if(!license.park.isEmpty())
          {
            getTextFieldPARK().setText(license.park);
          }
          else
          {
            getTextFieldPARK().setText("-");
          }
          int nConnected = 0;
          // Fills at most three MAC rows, taking RFP ids in order from license.rfpIds and looking
          // each one up in the RFP data handler.
          for (int i=0; i<license.numRfps && i<3; i++)
          {
            RfpDataRecord rfpData = rfpDataHandler.getRfpData(license.rfpIds[i]);
            if (rfpData == null)
            {
              // no more rfp found, quit loop!
              license.numRfps = i;
              // numRfps is lowered to the index of the first id without RFP data. This is written
              // back into the LicenseClass returned by getData, so the clean-up loop below blanks
              // that row and every later one.
              break;
            }
            // The record's Ethernet address field is shown as the row's MAC address.
            getTextFieldMACAddressArray(i).setText((String)rfpData.getField(RfpDataRecord.IDX_ETH_ADDR));
            // The connected field is cast to Boolean: true shows the OK icon, false shows the
            // error icon.
            if((Boolean)rfpData.getField(RfpDataRecord.IDX_CONNECTED))
            {
              labelConnectedArray[i].setIcon(iconOk);
              nConnected++;
            }
            else
            {
              labelConnectedArray[i].setIcon(iconError);
            }
          }
          // clean not used MAC address and icons, remaining layout will stay
          for (int i=2; i>=license.numRfps; i--)
          {
            // The loop runs from row 2 down to numRfps. With numRfps 1 it blanks rows 2 and 1,
            // with 0 it blanks all three, and with 3 or more it blanks none. Because rows are
            // rewritten on every notification, stale addresses from an earlier one do not survive.
            labelConnectedArray[i].setIcon(null);
            getTextFieldMACAddressArray(i).setText("-");
          }
          // no latency trend is shown for the small built-in license
          if (license.type != LicenseTypeType.small)
          {
            // trend icon handling
            // do nothing of no trend (idle state)
            if (license.type != LicenseTypeType.demo &&
                (license.state == LicenseStateType.noRedundancyLicense || license.state == LicenseStateType.activeLicense))
            {
              // set icon only if maximum latency has not reached
              if (license.latency < MAX_LICENSE_LATENCY)
              {
                // For non-demo types in a running state (active or no redundancy), the up arrow
                // shows while latency is below MAX_LICENSE_LATENCY, which is 72*60 = 4320 minutes.
                // A latency of 4319 shows the arrow; 4320 hides it.
                labelLatencyPeriodTrend.setIcon(iconUp);
              }
              else
              {
                labelLatencyPeriodTrend.setIcon(null);
              }
           }
            else
            {
              // Any other state, or a demo license, shows the down arrow while latency is above 0,
              // and no icon once it reaches 0.
              if (license.latency > 0)
              {
                labelLatencyPeriodTrend.setIcon(iconDown);
              }
              else
              {
                labelLatencyPeriodTrend.setIcon(null);
              }
            }
          }
          else
          {
            // A small license never shows a trend icon, matching the dashes in its latency fields.
            labelLatencyPeriodTrend.setIcon(null);
          }

          // Without a system license section, all three System tab fields show a dash.
          if (license.sysLicense != null)
          {
            // The system license's validation string is displayed as the software version. A null
            // or empty value gives a dash.
            if(license.sysLicense.validation != null && !license.sysLicense.validation.isEmpty())
            {
              getTextFieldSWVersion().setText(license.sysLicense.validation);
            }
            else
            {
              getTextFieldSWVersion().setText("-");
            }
            // Unlike the messaging and locating maximums, the RFP maximum is printed even when it
            // is 0.
            getTextFieldRfpNumMax().setText(Integer.toString(license.sysLicense.number));
            if(!license.sysLicense.Key.isEmpty())
            {
              getTextFieldLicenseKeySystem().setText(license.sysLicense.Key);
            }
            else
            {
              getTextFieldLicenseKeySystem().setText("-");
            }
          }
          else
          {
            getTextFieldSWVersion().setText("-");
            getTextFieldRfpNumMax().setText("-");
            getTextFieldLicenseKeySystem().setText("-");
          }

          if (license.msgLicense != null)
          {
            try
            {
              // Enum.valueOf throws IllegalArgumentException for a name that matches no constant
              // and NullPointerException for a null name. Both catches fall back to the inactive
              // icon and log the case.
              if(ValidationTypeMessagingEnum.valueOf(license.msgLicense.validation)
                 == ValidationTypeMessagingEnum.RcvMsgs)
              {
                labelStatusMessagingValue.setIcon(iconOk);
              }
              else
              {
                labelStatusMessagingValue.setIcon(iconInactive);
              }
            } catch (IllegalArgumentException e) {
              labelStatusMessagingValue.setIcon(iconInactive);
              UtilSpy.spyError(SpyIdEnum.GUI, this,
                         "Unknown messaging license validation '"+license.msgLicense.validation+"'");
            } catch (NullPointerException e) {
              labelStatusMessagingValue.setIcon(iconInactive);
              UtilSpy.spyError(SpyIdEnum.GUI, this,
                         "Messaging license validation missing");
            }
            // A maximum of 0 or less is shown as a dash.
            if(license.msgLicense.number > 0)
            {
              getTextFieldPpUserNumMessagingMax().setText(Integer.toString(license.msgLicense.number));
            }
            else
            {
                getTextFieldPpUserNumMessagingMax().setText("-");
            }
            if(!license.msgLicense.Key.isEmpty())
            {
              getTextFieldLicenseKeyMessaging().setText(license.msgLicense.Key);
            }
            else
            {
              getTextFieldLicenseKeyMessaging().setText("-");
            }
          }
          else
          {
            // A missing messaging section shows the inactive icon and dashes. The current user
            // count is left to the PPUserSummary branch.
            labelStatusMessagingValue.setIcon(iconInactive);
            getTextFieldPpUserNumMessagingMax().setText("-");
            getTextFieldLicenseKeyMessaging().setText("-");
          }

          if (license.locLicense != null)
          {
            try
            {
              // Same decision as for messaging, with LocAppl as the only value that gives the OK
              // icon.
              if(ValidationTypeLocatingEnum.valueOf(license.locLicense.validation)
                 == ValidationTypeLocatingEnum.LocAppl)
              {
                labelStatusLocatingValue.setIcon(iconOk);
              }
              else
              {
                labelStatusLocatingValue.setIcon(iconInactive);
              }
            } catch (IllegalArgumentException e) {
              labelStatusLocatingValue.setIcon(iconInactive);
              UtilSpy.spyError(SpyIdEnum.GUI, this,
                         "Unknown locating license validation '"+license.locLicense.validation+"'");
            } catch (NullPointerException e) {
              labelStatusLocatingValue.setIcon(iconInactive);
              UtilSpy.spyError(SpyIdEnum.GUI, this,
                         "Locating license validation missing");              
            }
            if(license.locLicense.number > 0)
            {
              getTextFieldPpUserNumLocatingMax().setText(Integer.toString(license.locLicense.number));
            }
            else
            {
                getTextFieldPpUserNumLocatingMax().setText("-");
            }
            if(!license.locLicense.Key.isEmpty())
            {
              getTextFieldLicenseKeyLocating().setText(license.locLicense.Key);
            }
            else
            {
              getTextFieldLicenseKeyLocating().setText("-");
            }
          }
          else
          {
            // A missing locating section clears only the fields that come from License data. The
            // current count is still written by PPUserSummary.
            labelStatusLocatingValue.setIcon(iconInactive);
            getTextFieldPpUserNumLocatingMax().setText("-");
            getTextFieldLicenseKeyLocating().setText("-");
          }
          
          // Handle the pop up messages 
          int messageType = JOptionPane.ERROR_MESSAGE;          
          String msgText = "";
          String msgHead = "";
          // A single localized OK label is the only button of the state dialog.
          Object[] msgOptions = {getString("TXT_OK")};
          // Sets the pop-up text and kind per state: error for the missing, inactive and blocked
          // states, and warning for noRedundancyLicense. activeLicense falls to the default and
          // leaves the text empty, which has no effect because the dialog below is never shown for
          // it.
          switch (license.state)
          {
          case noLicense:
                  msgHead = getString("TXT_ERROR");
                  messageType = JOptionPane.ERROR_MESSAGE;
                  msgText = getString("TXT_LICENSE_IS_MISSING");
                  break;
          case inactiveLicense:
                  msgHead = getString("TXT_ERROR");
                  messageType = JOptionPane.ERROR_MESSAGE;
                  msgText = getString("TXT_INSUFFICIENT_NUMBER_OF_LICENSE_RFPS_CONNECTED");
                  break;
          case inactiveLicenseBlocked:
          case activeLicenseBlocked:
          case noRedundancyLicenseBlocked:
                  msgHead = getString("TXT_ERROR");
                  messageType = JOptionPane.ERROR_MESSAGE;
                  msgText = getString("TXT_LICENSE_IS_VIOLATED_BY_CONFIGURATION");
                  break;
          case noRedundancyLicense:
                  msgHead = getString("TXT_WARNING");
                  messageType = JOptionPane.WARNING_MESSAGE;
                  msgText = getString("TXT_ONE_LICENSE_RFP_IS_NOT_CONNECTED");
                  break;
          default:
          }
          // Update the error message, if it was changed
          if ( !licenseErrorDialogOpen &&
               license.state != LicenseStateType.activeLicense &&
               lastLicenseState != license.state)
          {
            // The dialog is shown only when no other license dialog is open, the state is not
            // active, and the state differs from the previous notification's state. For example,
            // noLicense followed by noLicense shows one dialog, while noLicense, activeLicense,
            // noLicense shows two, because the active notification updates lastLicenseState.
            licenseErrorDialogOpen = true;
            // showOptionDialog is modal and returns only after the user closes it, and the flag is
            // cleared afterwards. Since an options array is supplied, the dialog shows that single
            // OK button instead of yes and no buttons.
            JOptionPane.showOptionDialog(this, msgText, msgHead,
                                         JOptionPane.YES_NO_OPTION, messageType,
                                         null, msgOptions, msgOptions[0]);
            licenseErrorDialogOpen = false;
          }
          // lastLicenseState is also recorded for activeLicense and when no dialog was shown, so
          // any later change away from the current state raises a dialog again.
          lastLicenseState = license.state;
        }
        else
        {
          // License data without a type or a state is only logged. No field is touched until both
          // are set.
          UtilSpy.spyOut(SpyIdEnum.GUI, this, "Event license received:");
          if (license.type == null) UtilSpy.spyOut(SpyIdEnum.GUI, this, "   license.type = null");
          if (license.state == null) UtilSpy.spyOut(SpyIdEnum.GUI, this, "   license.state = null");
        }
        break;
      case RFPSummary:
          // Only nRFPs is displayed, in the current RFP field of the System tab. The first id and
          // connected count are only logged.
          RFPSummaryClass rfpSum= (RFPSummaryClass) commonDataHandler.getData(RFPSummary);
        UtilSpy.spyOut(SpyIdEnum.GUI, this, "Event RFP summary received: "+rfpSum.nRFPs+", "+rfpSum.idFirst+", "+rfpSum.nConnected);
        getTextFieldRfpNumCurrent().setText(String.valueOf(rfpSum.nRFPs));
        break;
      case PPUserSummary:
          // nMsgSend fills the messaging current count and nLocatable the locating one. nRecords
          // and the first uid are only logged.
          PPUserSummaryClass usrSum = (PPUserSummaryClass) commonDataHandler.getData(PPUserSummary);
        UtilSpy.spyOut(SpyIdEnum.GUI, this, "Event PP user summary received: "+usrSum.nRecords+", "+usrSum.uidFirst+", "+usrSum.nMsgSend+", "+usrSum.nLocatable);
        getTextFieldPpUserNumMessagingCurrent().setText(String.valueOf(usrSum.nMsgSend));
        getTextFieldPpUserNumLocatingCurrent().setText(String.valueOf(usrSum.nLocatable));
        break;
      default:
        break;
      }
    }
    catch (CommonDataHandler.DataNotAvaillableException e)
    {
      // do nothing
    }
  }

  /**
   * Builds the import panel once, with the file button and path field on the first row and the
   * import button and OMM reset hint below. It is called only in config mode.
   */
  private RalvinixPanel getPanelLicenseImport()
  {
    if (panelLicenseImport == null)
    {
      panelLicenseImport = new RalvinixPanel();
      // With a null layout, every child is placed by its setBounds rectangle inside the titled
      // border.
      panelLicenseImport.setLayout(null);
      TitledBorder border = BorderFactory.createTitledBorder( BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderTitled), getString("TXT_LICENSE_FILE_IMPORT") );
      border.setTitleFont(RalvinixCommon.RalvinixFontTitledBorder);
      panelLicenseImport.setBorder(border);
      panelLicenseImport.setPreferredSize(new Dimension(700, 130));
      panelLicenseImport.setMaximumSize(new Dimension(700, 130));
      panelLicenseImport.setAlignmentX(Component.LEFT_ALIGNMENT);

      labelInfo = new RalvinixLabel();
      // The html text lets the reset hint wrap inside its 550 pixel wide label.
      labelInfo.setBounds(new Rectangle(150, 80, 550, 31));
      labelInfo.setText("<html>"+getString("TXT_INFO_OMM_RESET_IMPORT_LICENSE")+"</html>");
      labelInfo.setIcon(iconInfo);

      panelLicenseImport.add(getTextFieldLicenseImportFile(), null);
      panelLicenseImport.add(getButtonLicenseImportFile(), null);
      panelLicenseImport.add(getButtonLicenseImport(), null);
      panelLicenseImport.add(labelInfo, null);
    }
    return panelLicenseImport;
  }

  /**
   * Builds the tabbed pane once, with tabs in the order General, System, Messaging, Locating. Each
   * tab builder also creates the labels the License branch writes to.
   */
  private RalvinixTabbedPane getTabbedPaneLicense()
  {
    if (tabbedPaneLicense == null)
    {
      tabbedPaneLicense = new RalvinixTabbedPane();
      tabbedPaneLicense.setPreferredSize(tabbedPaneLicenseDimension);
      tabbedPaneLicense.setMaximumSize(tabbedPaneLicenseDimension);
      tabbedPaneLicense.setAlignmentX(Component.LEFT_ALIGNMENT);
      tabbedPaneLicense.addTab(getString("TXT_GENERAL"), null, getTabGeneral(), null);
      tabbedPaneLicense.addTab(getString("TXT_SYSTEM_20"), null, getTabSystem(), null);
      tabbedPaneLicense.addTab(getString("TXT_MESSAGING"), null, getTabMessaging(), null);
      tabbedPaneLicense.addTab(getString("TXT_LOCATING"), null, getTabLocating(), null);
    }
    return tabbedPaneLicense;
  }

  /**
   * Builds the General tab once with a null layout. The status, type, latency, PARK and MAC value
   * fields stay empty until a License notification arrives.
   */
  private RalvinixPanel getTabGeneral()
  {
    if (tabGeneral == null)
    {
      labelStatusGeneral = new RalvinixLabel();
      labelStatusGeneral.setBounds(new Rectangle(30, 30, 120, 16));
      labelStatusGeneral.setText(getString("TXT_STATUS"));
      labelStatusGeneralValue = new RalvinixLabel();
      // The label is 74 pixels tall so multi-line html status texts fit, and the icon gap keeps
      // the icon apart from the text.
      labelStatusGeneralValue.setBounds(new Rectangle(170, 30, 510, 74));
      labelStatusGeneralValue.setIconTextGap(13);

      labelLicenseType = new RalvinixLabel();
      labelLicenseType.setBounds(new Rectangle(30, 120, 120, 16));
      labelLicenseType.setText(getString("TXT_LICENSE_TYPE"));

      labelLatencyPeriod = new RalvinixLabel();
      labelLatencyPeriod.setBounds(new Rectangle(30, 150, 120, 16));

      labelLatencyPeriodTrend = new RalvinixLabel();
      labelLatencyPeriodTrend.setBounds(new Rectangle(170, 150, 16, 16));

      labelLatencyPeriod.setText(getString("TXT_LATENCY_PERIOD"));

      labelHours = new RalvinixLabel();
      labelHours.setBounds(new Rectangle(235, 150, 25, 16));
      labelHours.setText(getString("TXT_UNIT_HOUR"));
      labelMinutes = new RalvinixLabel();
      labelMinutes.setBounds(new Rectangle(295, 150, 25, 16));
      labelMinutes.setText(getString("TXT_UNIT_MINUTE"));

      labelPARK = new RalvinixLabel();
      labelPARK.setBounds(new Rectangle(30, 180, 120, 16));
      // The PARK caption is a fixed, non-localized text.
      labelPARK.setText("PARK");

      labelMACAddress1 = new RalvinixLabel();
      labelMACAddress1.setBounds(new Rectangle(30, 210, 120, 16));
      labelMACAddress1.setText(getString("TXT_MAC_ADDRESS")+" 1");
      labelMACAddress2 = new RalvinixLabel();
      labelMACAddress2.setBounds(new Rectangle(30, 240, 120, 16));
      labelMACAddress2.setText(getString("TXT_MAC_ADDRESS")+" 2");
      labelMACAddress3 = new RalvinixLabel();
      labelMACAddress3.setBounds(new Rectangle(30, 270, 120, 16));
      labelMACAddress3.setText(getString("TXT_MAC_ADDRESS")+" 3");
      // The connection icons sit at x 170, left of the MAC fields at x 200, one per MAC row.
      for (int i=0; i<3; i++)
      {
        labelConnectedArray[i] = new RalvinixLabel();
        labelConnectedArray[i].setBounds(new Rectangle(170, 210+i*31, 16, 16));
      }
      tabGeneral = new RalvinixPanel();
      tabGeneral.setLayout(null);
      tabGeneral.setPreferredSize(new Dimension(435, 280));
      tabGeneral.add(labelStatusGeneral, null);
      tabGeneral.add(labelStatusGeneralValue, null);
      tabGeneral.add(labelLicenseType, null);
      tabGeneral.add(getTextFieldLicenseType(), null);
      tabGeneral.add(labelLatencyPeriod, null);
      tabGeneral.add(labelLatencyPeriodTrend, null);
      tabGeneral.add(getTextFieldLatencyPeriodHours(), null);
      tabGeneral.add(labelHours, null);
      tabGeneral.add(getTextFieldLatencyPeriodMinutes(), null);
      tabGeneral.add(labelMinutes, null);
      tabGeneral.add(labelPARK, null);
      tabGeneral.add(getTextFieldPARK(), null);
      tabGeneral.add(labelMACAddress1, null);
      tabGeneral.add(labelMACAddress2, null);
      tabGeneral.add(labelMACAddress3, null);
      for (int i=0; i<3; i++)
      {
        tabGeneral.add(getTextFieldMACAddressArray(i), null);
        tabGeneral.add(labelConnectedArray[i], null);
      }      
    }
    return tabGeneral;
  }

  
  /**
   * Like the other field getters, this creates its field on the first call and returns the same
   * instance afterwards. The License branch calls it on every update, so it never sees null.
   */
  private RalvinixTextField getTextFieldLicenseType()
  {
    if (textFieldLicenseType == null)
    {
      textFieldLicenseType = new RalvinixTextField();
      textFieldLicenseType.setBounds(new Rectangle(200, 120, 300, 18));
      textFieldLicenseType.setEditable(false);
    }
    return textFieldLicenseType;
  }

  private RalvinixTextField getTextFieldLatencyPeriodHours()
  {
    if (textFieldLatencyPeriodHours == null)
    {
      textFieldLatencyPeriodHours = new RalvinixTextField();
      // The hours field sits between the trend icon at x 170 and the hour unit label at x 235.
      textFieldLatencyPeriodHours.setBounds(new Rectangle(200, 150, 30, 18));
      textFieldLatencyPeriodHours.setEditable(false);
    }
    return textFieldLatencyPeriodHours;
  }

  private RalvinixTextField getTextFieldLatencyPeriodMinutes()
  {
    if (textFieldLatencyPeriodMinutes == null)
    {
      textFieldLatencyPeriodMinutes = new RalvinixTextField();
      textFieldLatencyPeriodMinutes.setBounds(new Rectangle(260, 150, 30, 18));
      textFieldLatencyPeriodMinutes.setEditable(false);
    }
    return textFieldLatencyPeriodMinutes;
  }

  private RalvinixTextField getTextFieldPARK()
  {
    if (textFieldPARK == null)
    {
      textFieldPARK = new RalvinixTextField();
      textFieldPARK.setBounds(new Rectangle(200, 180, 110, 18));
      textFieldPARK.setEditable(false);
    }
    return textFieldPARK;
  }

  /**
   * The index must be 0 to 2, the array size. Rows sit 30 pixels apart, starting at y 210.
   */
  private RalvinixTextField getTextFieldMACAddressArray(int i)
  {
    if (textFieldMACAddressArray[i] == null)
    {
      textFieldMACAddressArray[i] = new RalvinixTextField();
      textFieldMACAddressArray[i].setBounds(new Rectangle(200, 210+i*30, 110, 18));
      textFieldMACAddressArray[i].setEditable(false);
    }
    return textFieldMACAddressArray[i];
  }

  
  /**
   * Builds the System tab once: software version, maximum and current RFP counts, and license key,
   * with a fixed description label beside the maximum.
   */
  private RalvinixPanel getTabSystem()
  {
    if (tabSystem == null)
    {
      labelSWVersion = new RalvinixLabel();
      labelSWVersion.setBounds(new Rectangle(30, 30, 170, 16));
      labelSWVersion.setText(getString("TXT_SOFTWARE_VERSION"));

      labelRfpNumMax = new RalvinixLabel();
      labelRfpNumMax.setBounds(new Rectangle(30, 60, 170, 16));
      labelRfpNumMax.setText(getString("TXT_MAXIMUM_NUMBER_OF_RFPS"));

      labelLicenseDescriptionSystem = new RalvinixLabel();
      labelLicenseDescriptionSystem.setBounds(new Rectangle(325, 60, 240, 16));
      // Fixed text that no notification changes.
      labelLicenseDescriptionSystem.setText("OM System License XXX");
      
      labelRfpNumCurrent = new RalvinixLabel();
      labelRfpNumCurrent.setBounds(new Rectangle(30, 90, 170, 16));
      labelRfpNumCurrent.setText(getString("TXT_CURRENT_NUMBER_OF_RFPS"));

      labelLicenseKeySystem = new RalvinixLabel();
      labelLicenseKeySystem.setBounds(new Rectangle(30, 120, 170, 16));
      labelLicenseKeySystem.setText(getString("TXT_LICENSE_KEY"));

      tabSystem = new RalvinixPanel();
      tabSystem.setLayout(null);
      // Only the 280 height is given here. The tab's width follows the tabbed pane's fixed size.
      tabSystem.setPreferredSize(new Dimension(0, 280));
      tabSystem.add(labelSWVersion, null);
      tabSystem.add(getTextFieldSWVersion(), null);
      tabSystem.add(labelRfpNumMax, null);
      tabSystem.add(labelLicenseDescriptionSystem, null);
      tabSystem.add(getTextFieldRfpNumMax(), null);
      tabSystem.add(labelRfpNumCurrent, null);
      tabSystem.add(getTextFieldRfpNumCurrent(), null);
      tabSystem.add(labelLicenseKeySystem, null);
      tabSystem.add(getTextFieldLicenseKeySystem(), null);
    }
    return tabSystem;
  }

  private RalvinixTextField getTextFieldSWVersion()
  {
    if (textFieldSWVersion == null)
    {
      textFieldSWVersion = new RalvinixTextField();
      textFieldSWVersion.setBounds(new Rectangle(225, 30, 75, 18));
      textFieldSWVersion.setEditable(false);
    }
    return textFieldSWVersion;
  }

  private RalvinixTextField getTextFieldRfpNumMax()
  {
    if (textFieldRfpNumMax == null)
    {
      textFieldRfpNumMax = new RalvinixTextField();
      textFieldRfpNumMax.setBounds(new Rectangle(225, 60, 75, 18));
      textFieldRfpNumMax.setEditable(false);
    }
    return textFieldRfpNumMax;
  }

  private RalvinixTextField getTextFieldRfpNumCurrent()
  {
    if (textFieldRfpNumCurrent == null)
    {
      textFieldRfpNumCurrent = new RalvinixTextField();
      textFieldRfpNumCurrent.setBounds(new Rectangle(225, 90, 75, 18));
      textFieldRfpNumCurrent.setEditable(false);
    }
    return textFieldRfpNumCurrent;
  }

  private RalvinixTextField getTextFieldLicenseKeySystem()
  {
    if (textFieldLicenseKeySystem == null)
    {
      textFieldLicenseKeySystem = new RalvinixTextField();
      textFieldLicenseKeySystem.setBounds(new Rectangle(225, 120, 225, 18));
      textFieldLicenseKeySystem.setEditable(false);
    }
    return textFieldLicenseKeySystem;
  }

  /**
   * Builds the Messaging tab once. The maximum and key come from License notifications, while the
   * current count comes from PPUserSummary, so the two can refresh at different times.
   */
  private RalvinixPanel getTabMessaging()
  {
    if (tabMessaging == null)
    {
      labelStatusMessaging = new RalvinixLabel();
      labelStatusMessaging.setBounds(new Rectangle(30, 30, 160, 16));
      labelStatusMessaging.setText(getString("TXT_STATUS"));
      labelStatusMessagingValue = new RalvinixLabel();
      // A 16 by 16 label that holds only the icon; no text is ever set on it.
      labelStatusMessagingValue.setBounds(new Rectangle(220, 30, 16, 16));

        
      labelLicenseDescriptionMessagingSystem = new RalvinixLabel();
      labelLicenseDescriptionMessagingSystem.setBounds(new Rectangle(320, 30, 240, 16));
      labelLicenseDescriptionMessagingSystem.setText("OM Messaging & Alerting System License");

      labelPpUserNumMessagingMax = new RalvinixLabel();
      labelPpUserNumMessagingMax.setBounds(new Rectangle(30, 60, 180, 48));
      // The html text lets the long caption wrap over up to three lines in its 48 pixel tall
      // label.
      labelPpUserNumMessagingMax.setText("<html>"+getString("TXT_MAXIMUM_NUMBER_OF_USERS_ALLOWED_TO_SEND_MESSAGES")+"</html>");
      
      labelLicenseDescriptionMessaging = new RalvinixLabel();
      labelLicenseDescriptionMessaging.setBounds(new Rectangle(320, 60, 240, 16));
      labelLicenseDescriptionMessaging.setText("OM Messaging License XXX");

      labelPpUserNumMessagingCurrent = new RalvinixLabel();
      labelPpUserNumMessagingCurrent.setBounds(new Rectangle(30, 120, 180, 48));
      labelPpUserNumMessagingCurrent.setText("<html>"+getString("TXT_CURRENT_NUMBER_OF_USERS_ALLOWED_TO_SEND_MESSAGES")+"</html>");

      labelLicenseKeyMessaging = new RalvinixLabel();
      labelLicenseKeyMessaging.setBounds(new Rectangle(30, 180, 180, 16));
      labelLicenseKeyMessaging.setText(getString("TXT_LICENSE_KEY"));

      tabMessaging = new RalvinixPanel();
      tabMessaging.setLayout(null);
      tabMessaging.setPreferredSize(new Dimension(0, 280));
      tabMessaging.add(labelStatusMessaging, null);
      tabMessaging.add(labelStatusMessagingValue, null);
      tabMessaging.add(labelLicenseDescriptionMessagingSystem, null);
      tabMessaging.add(labelPpUserNumMessagingMax, null);
      tabMessaging.add(getTextFieldPpUserNumMessagingMax(), null);
      tabMessaging.add(labelLicenseDescriptionMessaging, null);
      tabMessaging.add(labelPpUserNumMessagingCurrent, null);
      tabMessaging.add(getTextFieldPpUserNumMessagingCurrent(), null);
      tabMessaging.add(labelLicenseKeyMessaging, null);
      tabMessaging.add(getTextFieldLicenseKeyMessaging(), null);
    }
    return tabMessaging;
  }

  private RalvinixTextField getTextFieldPpUserNumMessagingMax()
  {
    if (textFieldPpUserNumMessagingMax == null)
    {
      textFieldPpUserNumMessagingMax = new RalvinixTextField();
      textFieldPpUserNumMessagingMax.setBounds(new Rectangle(225, 60, 75, 18));
      textFieldPpUserNumMessagingMax.setEditable(false);
    }
    return textFieldPpUserNumMessagingMax;
  }

  private RalvinixTextField getTextFieldPpUserNumMessagingCurrent()
  {
    if (textFieldPpUserNumMessagingCurrent == null)
    {
      textFieldPpUserNumMessagingCurrent = new RalvinixTextField();
      textFieldPpUserNumMessagingCurrent.setBounds(new Rectangle(225, 120, 75, 18));
      textFieldPpUserNumMessagingCurrent.setEditable(false);
    }
    return textFieldPpUserNumMessagingCurrent;
  }

  private RalvinixTextField getTextFieldLicenseKeyMessaging()
  {
    if (textFieldLicenseKeyMessaging == null)
    {
      textFieldLicenseKeyMessaging = new RalvinixTextField();
      textFieldLicenseKeyMessaging.setBounds(new Rectangle(225, 180, 225, 18));
      textFieldLicenseKeyMessaging.setEditable(false);
    }
    return textFieldLicenseKeyMessaging;
  }

  
  /**
   * Builds the Locating tab with nearly the same coordinates as Messaging. Its current count comes
   * from nLocatable of the PPUserSummary item.
   */
  private RalvinixPanel getTabLocating()
  {
    if (tabLocating == null)
    {
      labelStatusLocating = new RalvinixLabel();
      labelStatusLocating.setBounds(new Rectangle(30, 30, 180, 16));
      labelStatusLocating.setText(getString("TXT_STATUS"));
      labelStatusLocatingValue = new RalvinixLabel();
      labelStatusLocatingValue.setBounds(new Rectangle(220, 30, 16, 16));

        
      labelLicenseDescriptionLocatingServer = new RalvinixLabel();
      labelLicenseDescriptionLocatingServer.setBounds(new Rectangle(320, 30, 240, 16));
      labelLicenseDescriptionLocatingServer.setText("OM Locating Server License");

      labelPpUserNumLocatingMax = new RalvinixLabel();
      labelPpUserNumLocatingMax.setBounds(new Rectangle(30, 60, 180, 48));
      labelPpUserNumLocatingMax.setText("<html>"+getString("TXT_MAXIMUM_NUMBER_OF_USERS_ALLOWED_TO_BE_LOCATED")+"</html>");
      
      labelLicenseDescriptionLocating = new RalvinixLabel();
      labelLicenseDescriptionLocating.setBounds(new Rectangle(320, 60, 240, 16));
      labelLicenseDescriptionLocating.setText("OM Locating License XXX");

      labelPpUserNumLocatingCurrent = new RalvinixLabel();
      labelPpUserNumLocatingCurrent.setBounds(new Rectangle(30, 120, 180, 48));
      labelPpUserNumLocatingCurrent.setText("<html>"+getString("TXT_CURRENT_NUMBER_OF_USERS_ALLOWED_TO_BE_LOCATED")+"</html>");

      labelLicenseKeyLocating = new RalvinixLabel();
      labelLicenseKeyLocating.setBounds(new Rectangle(30, 180, 180, 16));
      labelLicenseKeyLocating.setText(getString("TXT_LICENSE_KEY"));

      tabLocating = new RalvinixPanel();
      tabLocating.setLayout(null);
      tabLocating.setPreferredSize(new Dimension(0, 280));
      tabLocating.add(labelStatusLocating, null);
      tabLocating.add(labelStatusLocatingValue, null);
      tabLocating.add(labelLicenseDescriptionLocatingServer, null);
      tabLocating.add(labelPpUserNumLocatingMax, null);
      tabLocating.add(getTextFieldPpUserNumLocatingMax(), null);
      tabLocating.add(labelLicenseDescriptionLocating, null);
      tabLocating.add(labelPpUserNumLocatingCurrent, null);
      tabLocating.add(getTextFieldPpUserNumLocatingCurrent(), null);
      tabLocating.add(labelLicenseKeyLocating, null);
      tabLocating.add(getTextFieldLicenseKeyLocating(), null);
    }
    return tabLocating;
  }

  private RalvinixTextField getTextFieldPpUserNumLocatingMax()
  {
    if (textFieldPpUserNumLocatingMax == null)
    {
      textFieldPpUserNumLocatingMax = new RalvinixTextField();
      textFieldPpUserNumLocatingMax.setBounds(new Rectangle(225, 60, 75, 18));
      textFieldPpUserNumLocatingMax.setEditable(false);
    }
    return textFieldPpUserNumLocatingMax;
  }

  private RalvinixTextField getTextFieldPpUserNumLocatingCurrent()
  {
    if (textFieldPpUserNumLocatingCurrent == null)
    {
      textFieldPpUserNumLocatingCurrent = new RalvinixTextField();
      textFieldPpUserNumLocatingCurrent.setBounds(new Rectangle(225, 120, 75, 18));
      textFieldPpUserNumLocatingCurrent.setEditable(false);
    }
    return textFieldPpUserNumLocatingCurrent;
  }

  private RalvinixTextField getTextFieldLicenseKeyLocating()
  {
    if (textFieldLicenseKeyLocating == null)
    {
      textFieldLicenseKeyLocating = new RalvinixTextField();
      textFieldLicenseKeyLocating.setBounds(new Rectangle(225, 180, 225, 18));
      textFieldLicenseKeyLocating.setEditable(false);
    }
    return textFieldLicenseKeyLocating;
  }

  /**
   * The file button opens a chooser restricted to files. Its result decides both the stored path
   * and whether the import button can be pressed.
   */
  private RalvinixButton getButtonLicenseImportFile()
  {
    if (buttonLicenseImportFile == null)
    {
      buttonLicenseImportFile = new RalvinixButton(UtilResource.createImageIcon(getClass(),"axialis_doc_add.png"));
      buttonLicenseImportFile.setText(getString("TXT_FILE"));
      buttonLicenseImportFile.setBounds(new Rectangle(30, 30, 106, 25));
      buttonLicenseImportFile.setToolTipText(getString("TXT_SELECT_LICENSE_FILE_TO_IMPORT"));
      buttonLicenseImportFile.addActionListener(new ActionListener() {
        // select the license file to import
        public void actionPerformed(ActionEvent event)
        {
          // open file dialog
          JFileChooser fileChooser = new JFileChooser();
          fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
          fileChooser.setDialogTitle(getString("TXT_SELECT_FILE"));
          // The chooser is modal and centred on the import panel. Only a confirmed file gives
          // APPROVE_OPTION; cancel or error clears any earlier choice.
          int result = fileChooser.showOpenDialog(panelLicenseImport);
          if(result == JFileChooser.APPROVE_OPTION)
          {
            // Enabled only together with a non-null path, so the import listener gets a path
            // whenever the button can be clicked.
            buttonLicenseImport.setEnabled(true);
            File selectedFile = fileChooser.getSelectedFile();
            licenseImportFile = selectedFile.getAbsolutePath();
          }
          else
          {
            buttonLicenseImport.setEnabled(false);
            licenseImportFile = null;
          }
          // The field mirrors licenseImportFile, so after a cancel it no longer shows the earlier
          // path.
          textFieldLicenseImportFile.setText(licenseImportFile);
        }
      });
    }
    return buttonLicenseImportFile;
  }

  /**
   * The import button starts a PutFile transfer of licenseImportFile to the target name
   * ":license". It starts disabled and is enabled by the file button after a file is chosen.
   */
  private RalvinixButton getButtonLicenseImport()
  {
    if (buttonLicenseImport == null)
    {
      buttonLicenseImport = new RalvinixButton();
      buttonLicenseImport.setBounds(new Rectangle(30, 75, 106, 25));
      buttonLicenseImport.setText(getString("TXT_IMPORT_20"));
      buttonLicenseImport.setEnabled(false);
      buttonLicenseImport.addActionListener(new ActionListener() {
        // start the import of the license file
        public void actionPerformed(ActionEvent event)
        {
          // The panel is passed as the notification target, so omiFileTransferNotification
          // receives this transfer's events.
          StartFileTransferReturnEnum result = OmiFileTransfer.startFileTransfer(elemIds.PutFile,
                                                                                 ":license",
                                                                                 licenseImportFile,
                                                                                 systemLicensePanel);
          switch(result)
          {
          case FILETRANSFER_START_OK:
          {
            UtilSpy.spyOut(SpyIdEnum.GUI, this, "License import started successfully");
            // The busy state stays until omiFileTransferNotification receives completion or one of
            // the listed errors.
            guiStatusBar.showAppState(AppStateEnum.APP_STATE_BUSY, getString("TXT_IMPORTING_LICENSE"));
            // The button stays disabled until a final event arrives, so this button cannot start a
            // second transfer while one runs.
            buttonLicenseImport.setEnabled(false);
            break;
          }
          case FILETRANSFER_ACTIVE:
          {
            // Start failures are only logged: no dialog appears, the status bar is unchanged, and
            // the button stays enabled for a retry.
            UtilSpy.spyError(SpyIdEnum.GUI, this,
                       "License import error: Another file transfer is still active");
            break;
          }
          case WRONG_PARAM:
          {
            UtilSpy.spyError(SpyIdEnum.GUI, this,
                       "License import error: Wrong parameters");
            break;
          }
          case FILE_TRANSFER_NOT_INITIALIZED:
          {
            UtilSpy.spyError(SpyIdEnum.GUI, this,
                       "License import error: File transfer not initialized");
            break;
          }
          case LOCAL_FILE_ERROR:
          {
            UtilSpy.spyError(SpyIdEnum.GUI, this,
                       "License import error: Local file access failed");
            break;
          }
          case NO_LINK_TO_OMM:
          {
            UtilSpy.spyError(SpyIdEnum.GUI, this,
                       "License import error: OMM link failed");
            break;
          }
          default:
          {
            UtilSpy.spyError(SpyIdEnum.GUI, this,
                       "License import error: Unknown");
            break;
          }
          }
        }
      });
    }
    return buttonLicenseImport;
  }

  /**
   * Read-only path field. It shows licenseImportFile, which is still null when the field is built.
   */
  private RalvinixTextField getTextFieldLicenseImportFile()
  {
    if (textFieldLicenseImportFile == null)
    {
      textFieldLicenseImportFile = new RalvinixTextField();
      textFieldLicenseImportFile.setBounds(new Rectangle(150, 30, 400, 18));
      textFieldLicenseImportFile.setText(licenseImportFile);
      textFieldLicenseImportFile.setEditable(false);
    }
    return textFieldLicenseImportFile;
  }

  /**
   * Receives events of the transfer started by the import button. Completion and the three listed
   * errors reset the status bar, re-enable import and show a modal result dialog. Any other event
   * is only logged and leaves the busy state and the disabled button as they are.
   */
  @Override
  public void omiFileTransferNotification(String s,
                                          OmiFileTransfer.OmiFileTransferEvents events,
                                          OmiMessage message,
                                          int i)
  {
    String resultMessage = null;
    String resultTitle = null;
    // Information is the default dialog kind; each error case switches it to ERROR_MESSAGE.
    int messageType = JOptionPane.INFORMATION_MESSAGE;
    Object[] options = {getString("TXT_OK")};
    UtilSpy.spyOut(SpyIdEnum.GUI, this, "OMI file transfer event = '"+events+"' received");
    switch (events)
    {
    case TRANSFER_COMPLETED:
    {
      guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
      resultTitle = getString("TXT_INFO_20");
      // The localized pattern receives the chosen path through String.format.
      resultMessage = String.format(getString("TXT_LICENSE_FILE_*_IMPORTED_SUCCESSFULLY"), licenseImportFile);
      break;
    }
    case TRANSFER_ERROR:
    {
      guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
      resultTitle = getString("TXT_ERROR");
      resultMessage = getString("TXT_LICENSE_IMPORT_FAILED") + ": " + getString("TXT_TRANSFER_ERROR");
      messageType = JOptionPane.ERROR_MESSAGE;
      break;
    }
    case ERROR_NAME_CONFLICT:
    {
      guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
      resultTitle = getString("TXT_ERROR");
      resultMessage = getString("TXT_LICENSE_IMPORT_FAILED") + ": " + getString("TXT_FILE_NAME_CONFLICT");
      messageType = JOptionPane.ERROR_MESSAGE;
      break;
    }
    case ERROR_OFFSET_MISMATCH:
    {
      guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
      resultTitle = getString("TXT_ERROR");
      resultMessage = getString("TXT_LICENSE_IMPORT_FAILED") + ": " + getString("TXT_FILE_OFFSET_MISMATCH");
      messageType = JOptionPane.ERROR_MESSAGE;
      break;
    }
    // Intermediate or unlisted events leave resultMessage null, so no dialog is shown and nothing
    // is re-enabled.
    default:
    {
      break;
    }
    }
    if (resultMessage != null)
    {
      // Import is re-enabled after success as well, with the path kept, so the same file can be
      // sent again.
      buttonLicenseImport.setEnabled(true);
      JOptionPane.showOptionDialog(this, resultMessage, resultTitle,
                                   JOptionPane.YES_NO_OPTION, messageType,
                                   null, options, options[0]);
    }
  }

  /**
   * In config mode, activation focuses the file button and makes it the root pane's default
   * button, so Enter opens the file chooser. Other modes have no import panel, so nothing happens.
   */
  @Override
  public void componentActivated(Component invoker)
  {
    if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG)
    {
      getButtonLicenseImportFile().requestFocusInWindow();
      getRootPane().setDefaultButton(getButtonLicenseImportFile());
    }
  }

  /**
   * Does nothing. The default button set in componentActivated is not reset here.
   */
  @Override
  public void componentDeactivated()
  {
  }
}
