/*
 * Builds the Swing panel used to edit the attributes of a radio fixed part: a header bar above a
 * vertical stack of a tabbed pane and a fixed-size button bar. Each widget comes from a lazy
 * getter that creates it on the first call and returns the stored instance on every later call, so
 * repeated calls never duplicate components. The General, Status, DECT, WLAN and Hardware tab
 * getters each build an absolutely positioned panel, with captions at x=30 and controls near
 * x=170–200, but none of them adds its panel to the tabbed pane. Most editable controls receive
 * utilChangeHandler when they are constructed, so that field must be set before the first call to
 * a getter that builds them.
 */
package com.ralvinix.oamp.rfp;

import com.ralvinix.oamp.guiutil.GuiUtilChangeHandler;
import com.ralvinix.oamp.util.UtilRalvinixComboBox;
import com.ralvinix.oamp.guiutil.GuiUtilTextField;
import com.ralvinix.oamp.util.UtilRalvinixTristateCheckBox;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilParams;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixComboBox;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixTabbedPane;
import com.ralvinix.style.RalvinixTextField;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;

/**
 * Detail panel for editing the attributes of a radio fixed part
 */
public class RfpDetailPanel extends RalvinixPanel
{
   /**
    * Fixed serialization id required by the Serializable contract inherited through the Swing
    * component hierarchy.
    */
   private static final long serialVersionUID = 1L;

   /**
    * Built together with labelRfp on the first call to getHeaderBarRfp; both stay null until then.
    */
   protected RalvinixHeaderBar  headerBarRfp      = null; 
   protected RalvinixLabel      labelRfp          = null;
   /**
    * Vertical container created by getPanelRfpDetail, holding the tabbed pane above the button
    * bar.
    */
   protected RalvinixPanel      panelRfpDetail    = null;
   protected RalvinixTabbedPane tabbedPaneRfpDetail = null;
   /**
    * Uses a null layout, so any button placed here needs explicit bounds.
    */
   protected RalvinixPanel      panelButtonBar    = null; 
   /**
    * Created disabled by getButtonOK; nothing in this class enables it again.
    */
   protected RalvinixButton     buttonOK          = null;
   protected RalvinixButton     buttonCancel      = null;
   
   // change handler to be informed when e.g. a text field has changes
   protected GuiUtilChangeHandler utilChangeHandler = null;
   
   /*
    * TAB General
    */
   // the tab panel
   protected RalvinixPanel      tabGeneral        = null; 
   
   //general tab, element: label for the name field
   protected RalvinixLabel      labelName         = null;
   //general tab, element: edit for name; changes are handled by the utility change handler
   protected GuiUtilTextField textFieldName     = null;
   
   //general tab, element: MAC address
   protected RalvinixLabel      labelMACAddress   = null;
   /**
    * Built by getTextFieldMACAddress with the change handler, so edits reach the handler like the
    * name field; the status tab's text fields get no handler.
    */
   protected GuiUtilTextField textFieldMACAddress     = null;
   
   //general, site element: label for the site selection
   protected RalvinixLabel      labelSite            = null;
   //general, site element: select box from site entries
   protected UtilRalvinixComboBox  comboBoxSite         = null;
   
   /**
    * Caption at y=120, paired with comboBoxBuilding in the same row.
    */
   protected RalvinixLabel      labelBuilding        = null;
   /**
    * Created without the change handler, like the site and floor boxes, while the room box gets
    * one.
    */
   protected UtilRalvinixComboBox  comboBoxBuilding     = null;
   
   /**
    * Caption for the floor row at y=150.
    */
   protected RalvinixLabel      labelFloor           = null;
   protected UtilRalvinixComboBox  comboBoxFloor        = null;
   
   /**
    * Caption for the room row at y=180.
    */
   protected RalvinixLabel      labelRoom            = null;
   protected UtilRalvinixComboBox  comboBoxRoom         = null;
   
   /**
    * Created only when the HaveConference preference is true; otherwise it stays null and is never
    * added to the General tab.
    */
   protected RalvinixLabel      labelConferenceChannels            = null;
   /**
    * Built only through getCheckBoxConferenceChannels, which getTabGeneral calls under the same
    * preference check.
    */
   protected UtilRalvinixTristateCheckBox  checkBoxConferenceChannels     = null;
   
   /*
    * TAB Status
    */
   protected RalvinixPanel      tabStatus              = null; //the tab panel
   
   /**
    * Each status row pairs a caption label with a narrow value label; getTabStatus never sets text
    * on the value labels.
    */
   protected RalvinixLabel      labelConnected         = null; //Element Connected
   protected RalvinixLabel      labelConnectedStatus   = null; //field for Status Connected
   
   protected RalvinixLabel      labelOMMRunning        = null; //Element OMM Running
   protected RalvinixLabel      labelOMMRunningStatus  = null; //field for Status OMM Running
   
   protected RalvinixLabel      labelNewSWRequest          = null; //Element Software Update
   protected RalvinixLabel      labelNewSWRequestStatus    = null; //field for Status Software Update
   
   protected RalvinixLabel      labelIPAddress             = null; //Element IP Address
   /**
    * Read-only display of the IP address; it is constructed without the change handler.
    */
   protected GuiUtilTextField textFieldIPAddressStatus   = null; //field for IP Address as text
   
   protected RalvinixLabel      labelSWVersion             = null; //Element Software Version
   /**
    * Read-only and 400 pixels wide, so a long version string fits on the status tab.
    */
   protected GuiUtilTextField textFieldSWVersion         = null; //field for Software Version as text

   /**
    * The three mismatch rows form a second status column with captions at x=270 and value labels
    * at x=500.
    */
   protected RalvinixLabel      labelBrandingMismatch         = null;
   protected RalvinixLabel      labelBrandingMismatchStatus   = null;
   protected RalvinixLabel      labelVersionMismatch          = null;
   protected RalvinixLabel      labelVersionMismatchStatus    = null;
   protected RalvinixLabel      labelStandbyOMMMismatch          = null;
   protected RalvinixLabel      labelStandbyOMMMismatchStatus    = null;
   
   /*
    * TAB DECT
    */
   // the tab panel
   protected RalvinixPanel      tabDECT                 = null; 
   //DECT element: Cluster label
   protected RalvinixLabel      labelCluster            = null; 
   //DECT element: cluster text field
   protected GuiUtilTextField textFieldCluster        = null; 
   //DECT element: Paging area label
   protected RalvinixLabel      labelPagingArea         = null;
   //DECT element: list select box to select paging area
   protected UtilRalvinixComboBox  comboBoxPagingArea      = null;
   //DECT active/not active switch
   protected RalvinixLabel      labelDECTActive         = null;
   /**
    * Built by getCheckBoxDECTActive with the change handler; the DECT tab adds it next to
    * labelDECTActive at y=30.
    */
   protected UtilRalvinixTristateCheckBox  checkBoxDECTActive      = null;
   
   /**
    * Caption and check box for the preferred synchronization source row; the caption is 46 pixels
    * high so its HTML text can wrap.
    */
   protected RalvinixLabel      labelPreferredSync         = null;
   protected UtilRalvinixTristateCheckBox  checkBoxPreferredSync      = null;
   /**
    * Caption and check box for the reflective environment row at y=165.
    */
   protected RalvinixLabel      labelReflectiveEnv         = null;
   protected UtilRalvinixTristateCheckBox  checkBoxReflectiveEnv      = null;
      
   
   /*
    * TAB WLAN
    */
   // the tab panel
   protected RalvinixPanel      tabWLAN                = null; 
   //switch to turn on/off WLAN
   protected RalvinixLabel      labelWLANActive        = null;
   /**
    * WLAN on/off check box built with the change handler.
    */
   protected UtilRalvinixTristateCheckBox  checkBoxWLANActive     = null;
   //selection of the WLAN profile
   protected RalvinixLabel      labelWLANProfile       = null;
   /**
    * Created disabled by getComboBoxProfile and filled with no items here.
    */
   protected UtilRalvinixComboBox  comboBoxWLANProfile    = null;
   //antenna diversity option on/off
   protected RalvinixLabel      labelAntennaDiversity  = null;
   /**
    * The only WLAN control created without the change handler, so toggling it does not reach
    * utilChangeHandler.
    */
   protected UtilRalvinixTristateCheckBox  checkBoxAntennaDiversity  = null;
   //antenna selection
   protected RalvinixLabel      labelAntenna           = null;
   /**
    * Holds the two fixed entries "1" and "2" and starts disabled.
    */
   protected UtilRalvinixComboBox  comboBoxAntenna        = null;
   //WLAN channel setting
   protected RalvinixLabel      labelChannel           = null;
   /**
    * Starts empty and disabled; getComboBoxChannel adds no items.
    */
   protected UtilRalvinixComboBox  comboBoxChannel        = null;
   //RF power level setting select list
   protected RalvinixLabel      labelPower             = null;
   /**
    * Holds five fixed entries, the first of which is localized and the other four literal
    * percentages.
    */
   protected UtilRalvinixComboBox  comboBoxPower          = null;
   //11n high throughput bandwidth
   protected RalvinixLabel      labelHighThroughput    = null;
   /**
    * Check box beside the literal "HT40" caption.
    */
   protected UtilRalvinixTristateCheckBox  checkBoxHighThroughput = null;

   
   /*
    * TAB HW
    */
   // the tab panel
   protected RalvinixPanel      tabHardware         = null; 
   /**
    * Shared by getTabHardware and getTabHardwareSet; both add this label and the same combo box
    * instance.
    */
   protected RalvinixLabel      labelHwType         = null;
   protected UtilRalvinixComboBox  comboBoxHwType      = null;
   //Element Radio Type
   protected RalvinixLabel      labelRadioType         = null; 
   /**
    * Plain RalvinixTextField rather than GuiUtilTextField, so it takes no change handler.
    */
   protected RalvinixTextField  textFieldRadioType     = null; 
   //Element Outdoor Type
   protected RalvinixLabel      labelOutdoorType        = null;
   /**
    * Value labels on the hardware tab each sit at x=200 beside their caption; no text is set on
    * them here.
    */
   protected RalvinixLabel      labelOutdoorTypeStatus  = null;
   //Element Frequency Shift is supported
   protected RalvinixLabel      labelFrequencyShift        = null;
   protected RalvinixLabel      labelFrequencyShiftStatus  = null;
   //Element Encryption is supported
   protected RalvinixLabel      labelEncryption         = null;
   protected RalvinixLabel      labelEncryptionStatus   = null;
   //Element Hi-Q Audio/G722 Supported
   protected RalvinixLabel      labelWidebandG722       = null;
   protected RalvinixLabel      labelWidebandG722Status = null;

   /**
    * Default constructor 
    */
   public RfpDetailPanel ()
   {
      // The constructor only styles the outer panel; the header and body are attached later by
      // initialize.
      super();
      // Preferred size comes from UtilParams, so the detail panel has a fixed footprint
      // independent of its contents.
      setPreferredSize(UtilParams.RfpDetailPanel.dimensionPanel);
      setLayout(new BorderLayout());
      // Line border in the shared detail-panel border color from RalvinixCommon.
      setBorder(BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderDetailPanel));
   }
   
   /**
    * Initialization method.
    */
   protected void initialize ()
   {
      // Header goes to BorderLayout.NORTH and the tab/button stack fills CENTER; calling this
      // twice re-adds the same cached components, because both getters return stored instances.
      add(getHeaderBarRfp(), BorderLayout.NORTH);
      add(getPanelRfpDetail(), BorderLayout.CENTER);
   }
   
   /**
    * Header bar method
    */
   protected RalvinixHeaderBar getHeaderBarRfp ()
   {
      // Builds the header once; later calls return the same bar with its localized caption.
      if (headerBarRfp == null)
      {
         labelRfp = new RalvinixLabel();
         // Caption text comes from the locale bundle key TXT_RADIO_FIXED_PART.
         labelRfp.setText(UtilLocale.getString("TXT_RADIO_FIXED_PART"));
         labelRfp.setFont(RalvinixCommon.RalvinixFontHeader);
         
         headerBarRfp = new RalvinixHeaderBar();
         // Height and width come from the generic DetailPanel parameters, not the RfpDetailPanel
         // ones, so the header matches other detail panels.
         headerBarRfp.setPreferredSize(UtilParams.DetailPanel.dimensionHeaderBar);
         headerBarRfp.add(labelRfp);
      }
      return headerBarRfp;
   }
      
   /**
    * Creates the body container once and fills it through the tabbed-pane and button-bar getters,
    * which in turn create those components.
    */
   protected RalvinixPanel getPanelRfpDetail()
   {
      if (panelRfpDetail == null)
      {
         panelRfpDetail = new RalvinixPanel ();
         // A vertical BoxLayout stacks the children top to bottom in the order they are added.
         panelRfpDetail.setLayout(new BoxLayout(panelRfpDetail, BoxLayout.Y_AXIS));

         // Added first so the tabs sit above the button bar; swapping these two lines would put
         // the buttons on top.
         panelRfpDetail.add(getTabbedPaneRfpDetail());
         panelRfpDetail.add(getPanelButtonBar());
      }
      return panelRfpDetail;
   }
   
   /**
    * tabbed pane specific methods
    */
   protected RalvinixTabbedPane getTabbedPaneRfpDetail()
   {
      // Creates an empty tabbed pane; the tab getters below return panels without adding them to
      // this pane.
      if (tabbedPaneRfpDetail == null)
      {
         tabbedPaneRfpDetail = new RalvinixTabbedPane ();
         // Preferred and maximum size are both set so BoxLayout cannot stretch the pane beyond the
         // configured dimension.
         tabbedPaneRfpDetail.setPreferredSize(UtilParams.RfpDetailPanel.dimensionTabbedPane);
         tabbedPaneRfpDetail.setMaximumSize(UtilParams.RfpDetailPanel.dimensionTabbedPane);
         // Both children of the BoxLayout use LEFT_ALIGNMENT; mixed alignments would shift them
         // horizontally against each other.
         tabbedPaneRfpDetail.setAlignmentX(LEFT_ALIGNMENT);
      }
      return tabbedPaneRfpDetail;
   }
   
   /**
    * Button bar
    */
   protected RalvinixPanel getPanelButtonBar()
   {
      // Creates the fixed-height strip below the tabs; buttons are not added to it here.
      if (panelButtonBar == null)
      {
         panelButtonBar = new RalvinixPanel();
         // With a null layout, components placed in this bar show only where their own setBounds
         // puts them.
         panelButtonBar.setLayout(null);
         panelButtonBar.setPreferredSize(UtilParams.RfpDetailPanel.dimensionButtonBar);
         // Capping the maximum size at the preferred size keeps BoxLayout from giving the bar
         // extra vertical space.
         panelButtonBar.setMaximumSize(UtilParams.RfpDetailPanel.dimensionButtonBar);
         panelButtonBar.setAlignmentX(LEFT_ALIGNMENT);
      }
      return panelButtonBar;
   }
   
   // create the button to finish and store the data
   protected RalvinixButton getButtonOK()
   {
      // Creates the OK button once with localized text and returns the same instance afterwards.
      if (buttonOK == null)
      {
         buttonOK = new RalvinixButton();
         buttonOK.setText(UtilLocale.getString("TXT_OK"));
         // The button starts disabled, so it cannot be pressed until other code enables it.
         buttonOK.setEnabled(false);
      }
      return buttonOK;
   }
   
   // create button to cancel the operation
   protected RalvinixButton getButtonCancel()
   {
      // Creates the Cancel button once; unlike OK it starts enabled.
      if (buttonCancel == null)
      {
         buttonCancel = new RalvinixButton();
         buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
      }
      return buttonCancel;
   }
   
   /**
    * TAB Status
    */
   protected RalvinixPanel getTabStatus()
   {
      // Builds the read-only status tab once; every value shown here is a label or a non-editable
      // text field with no change handler.
      if (tabStatus == null)
      {
         tabStatus = new RalvinixPanel();
         // Absolute positioning: every component below needs setBounds(x, y, width, height) or it
         // will not be visible.
         tabStatus.setLayout(null);
         
         // Left column rows step 30 pixels from y=30; each caption starts at x=30 and its value
         // label spans x=200 to 230.
         labelConnected = new RalvinixLabel();
         labelConnected.setBounds(30, 30, 210, 16);
         labelConnected.setText(UtilLocale.getString("TXT_CONNECTED"));
         labelConnectedStatus = new RalvinixLabel();
         // The value label is only 30 pixels wide, enough for a short status text.
         labelConnectedStatus.setBounds(200, 30, 30, 16);
      
         labelOMMRunning = new RalvinixLabel();
         labelOMMRunning.setBounds(30, 60, 210, 16);
         labelOMMRunning.setText(UtilLocale.getString("TXT_OMM_RUNNING"));
         labelOMMRunningStatus = new RalvinixLabel();
         labelOMMRunningStatus.setBounds(200, 60, 30, 16);
      
         labelNewSWRequest = new RalvinixLabel();
         labelNewSWRequest.setBounds(30, 90, 210, 16);
         labelNewSWRequest.setText(UtilLocale.getString("TXT_SOFTWARE_UPDATE"));
         labelNewSWRequestStatus = new RalvinixLabel();
         labelNewSWRequestStatus.setBounds(200, 90, 30, 16);
      
         labelIPAddress = new RalvinixLabel();
         // The IP row starts at y=135 rather than 120, leaving a larger gap below the three status
         // flags.
         labelIPAddress.setBounds(30, 135, 160, 16);
         labelIPAddress.setText(UtilLocale.getString("TXT_IP_ADDRESS"));
         textFieldIPAddressStatus = new GuiUtilTextField();
         textFieldIPAddressStatus.setBounds(200, 135, 120, 18);
         // Not editable, so the user can select and copy the address but not change it.
         textFieldIPAddressStatus.setEditable(false);
      
         labelSWVersion = new RalvinixLabel();
         labelSWVersion.setBounds(30, 165, 160, 16);
         labelSWVersion.setText(UtilLocale.getString("TXT_SOFTWARE_VERSION"));
         textFieldSWVersion = new GuiUtilTextField();
         // Width 400 versus 120 for the IP field, to fit a longer version string.
         textFieldSWVersion.setBounds(200, 165, 400, 18);
         textFieldSWVersion.setEditable(false);

         // Right column: captions at x=270 with width 210 end at 480, and value labels start at
         // x=500 on the same rows as the left column.
         labelBrandingMismatch         = new RalvinixLabel(); 
         labelBrandingMismatch.setBounds(270, 30, 210, 16);
         labelBrandingMismatch.setText(UtilLocale.getString("TXT_INVALID_BRANDING"));
         labelBrandingMismatchStatus   = new RalvinixLabel();
         labelBrandingMismatchStatus.setBounds(500, 30, 30, 16);
         
         labelVersionMismatch          = new RalvinixLabel();
         labelVersionMismatch.setBounds(270, 60, 210, 16);
         labelVersionMismatch.setText(UtilLocale.getString("TXT_VERSION_MISMATCH"));
         labelVersionMismatchStatus    = new RalvinixLabel();
         labelVersionMismatchStatus.setBounds(500, 60, 30, 16);
         
         labelStandbyOMMMismatch          = new RalvinixLabel();
         // Height 32 instead of 16 gives room for two lines, which the HTML wrapper lets the label
         // use when the caption is wider than 210 pixels.
         labelStandbyOMMMismatch.setBounds(270, 90, 210, 32);
         // Wrapping the localized text in html tags makes the JLabel render it as HTML and wrap it
         // within its bounds.
         labelStandbyOMMMismatch.setText("<html>"+UtilLocale.getString("TXT_STANDBY_MISCONFIGURED")+"</html>");
         labelStandbyOMMMismatchStatus    = new RalvinixLabel();
         labelStandbyOMMMismatchStatus.setBounds(500, 90, 30, 16);
                  
         // Add order does not affect placement under the null layout; positions come only from the
         // bounds set above.
         tabStatus.add(labelConnected);
         tabStatus.add(labelConnectedStatus);
         tabStatus.add(labelOMMRunning);
         tabStatus.add(labelOMMRunningStatus);
         tabStatus.add(labelBrandingMismatch);
         tabStatus.add(labelBrandingMismatchStatus);
         tabStatus.add(labelVersionMismatch);
         tabStatus.add(labelVersionMismatchStatus);
         tabStatus.add(labelStandbyOMMMismatch);
         tabStatus.add(labelStandbyOMMMismatchStatus);
         tabStatus.add(labelSWVersion);
         tabStatus.add(textFieldSWVersion);
         tabStatus.add(labelNewSWRequest);
         tabStatus.add(labelNewSWRequestStatus);
         tabStatus.add(labelIPAddress);
         tabStatus.add(textFieldIPAddressStatus);
      }
      
      return tabStatus;
   }

   /**
    * TAB General
    */
   protected RalvinixPanel getTabGeneral()
   {
      // Builds the General tab once; the name, MAC and room controls carry the change handler,
      // while site, building and floor do not.
      if (tabGeneral == null)
      {
         tabGeneral = new RalvinixPanel();
         // Null layout, as in the other tabs; rows are 30 pixels apart starting at y=30.
         tabGeneral.setLayout(null);
         
         // Captions are 140 pixels wide starting at x=30, ending at 170 before the controls at
         // x=185.
         labelName = new RalvinixLabel();
         labelName.setBounds(30, 30, 140, 16);
         labelName.setText(UtilLocale.getString("TXT_NAME"));
         
         labelMACAddress = new RalvinixLabel();
         labelMACAddress.setBounds(30, 60, 140, 16);
         labelMACAddress.setText(UtilLocale.getString("TXT_MAC_ADDRESS"));
         
         // Site, building, floor and room captions follow at y=90, 120, 150 and 180.
         labelSite = new RalvinixLabel();
         labelSite.setBounds(30, 90, 140, 16);
         labelSite.setText(UtilLocale.getString("TXT_SITE"));
         labelBuilding = new RalvinixLabel();
         labelBuilding.setBounds(30, 120, 140, 16);
         labelBuilding.setText(UtilLocale.getString("TXT_BUILDING"));
         labelFloor = new RalvinixLabel();
         labelFloor.setBounds(30, 150, 140, 16);
         labelFloor.setText(UtilLocale.getString("TXT_FLOOR"));
         labelRoom = new RalvinixLabel();
         labelRoom.setBounds(30, 180, 140, 16);
         labelRoom.setText(UtilLocale.getString("TXT_ROOM"));
         
         // The conference row is created only when the preference flag is true, in which case it
         // occupies y=210.
         if(UtilPreferences.getOpenRespBooleanAttrib(UtilPreferences.OpenRespBooleanTypeEnum.HaveConference))
         {
            labelConferenceChannels = new RalvinixLabel();
            labelConferenceChannels.setBounds(30, 210, 140, 16);
            labelConferenceChannels.setText(UtilLocale.getString("TXT_CONFERENCE_CHANNELS"));
         }

         // The null constraint argument is accepted because the panel has no layout manager to
         // interpret it.
         tabGeneral.add(labelName, null);
         // The control getters are first called here, so each control is created now and receives
         // whatever utilChangeHandler holds at this moment.
         tabGeneral.add(getTextFieldName(), null);
         tabGeneral.add(labelMACAddress, null);
         tabGeneral.add(getTextFieldMACAddress(), null);
         tabGeneral.add(labelSite, null);
         // The site box is 170 pixels wide, 20 more than the other combo boxes on this tab.
         tabGeneral.add(getComboBoxSite(), null);
         tabGeneral.add(labelBuilding, null);
         tabGeneral.add(getComboBoxBuilding(), null);
         tabGeneral.add(labelFloor, null);
         tabGeneral.add(getComboBoxFloor(), null);
         tabGeneral.add(labelRoom, null);
         tabGeneral.add(getComboBoxRoom(), null);
         // The label built under the first check is added under this second check, so both reads
         // of the preference must agree.
         if(UtilPreferences.getOpenRespBooleanAttrib(UtilPreferences.OpenRespBooleanTypeEnum.HaveConference))
         {
            tabGeneral.add(labelConferenceChannels, null);
            tabGeneral.add(getCheckBoxConferenceChannels(), null);
         }
      }
      
      return tabGeneral;
   }

   //this is a change handler text field for the RFP Name 
   private GuiUtilTextField getTextFieldName()
   {
      // Creates the name field once, passing the current change handler.
      if(textFieldName == null)
      {
         // The handler is captured at construction; assigning utilChangeHandler after this call
         // does not affect this field.
         textFieldName = new GuiUtilTextField(utilChangeHandler);
         textFieldName.setBounds(185, 30, 150, 18);
      }
      
      return textFieldName;
   }
   
   /**
    * Same construction as the name field, one row lower at y=60.
    */
   private GuiUtilTextField getTextFieldMACAddress()
   {
      if(textFieldMACAddress == null)
      {
         textFieldMACAddress = new GuiUtilTextField(utilChangeHandler);
         textFieldMACAddress.setBounds(185, 60, 150, 18);
      }
      
      return textFieldMACAddress;
   }
   
   //selection box list for site: site list
   protected UtilRalvinixComboBox getComboBoxSite()
   {
      // Created with the no-argument constructor, so selections in this box do not go through the
      // change handler.
      if(comboBoxSite == null)
      {
         comboBoxSite = new UtilRalvinixComboBox();
         comboBoxSite.setBounds(185, 90, 170, 20);
      }
      
      return comboBoxSite;
   }
   
   /**
    * Building box at y=120, also without a change handler.
    */
   protected UtilRalvinixComboBox getComboBoxBuilding()
   {
      if(comboBoxBuilding == null)
      {
         comboBoxBuilding = new UtilRalvinixComboBox();
         comboBoxBuilding.setBounds(185, 120, 150, 20);
      }
      
      return comboBoxBuilding;
   }
   
   /**
    * Floor box at y=150, also without a change handler.
    */
   protected UtilRalvinixComboBox getComboBoxFloor()
   {
      if(comboBoxFloor == null)
      {
         comboBoxFloor = new UtilRalvinixComboBox();
         comboBoxFloor.setBounds(185, 150, 150, 20);
      }
      
      return comboBoxFloor;
   }
   
   //selection box list for room
   protected UtilRalvinixComboBox getComboBoxRoom()
   {
      // The only location box built with the change handler, so a room selection reaches it.
      if(comboBoxRoom == null)
      {
         comboBoxRoom = new UtilRalvinixComboBox(utilChangeHandler);
         comboBoxRoom.setBounds(185, 180, 150, 20);
      }
      
      return comboBoxRoom;
   }
   
   /**
    * Built on first call with the change handler; getTabGeneral calls it only when the conference
    * preference is set.
    */
   private UtilRalvinixTristateCheckBox getCheckBoxConferenceChannels() 
   {
      if(checkBoxConferenceChannels == null)
      {
         checkBoxConferenceChannels = new UtilRalvinixTristateCheckBox(utilChangeHandler);
         // Check boxes sit at x=180, 5 pixels left of the text and combo controls at 185, and are
         // 20 by 20 pixels.
         checkBoxConferenceChannels.setBounds(180, 210, 20, 20);
      }
      return checkBoxConferenceChannels;
   }

   /**
    * TAB DECT
    */
   protected RalvinixPanel getTabDECT()
   {
      // Builds the DECT tab once: active switch, cluster, paging area, preferred sync and
      // reflective environment, top to bottom.
      if (tabDECT == null)
      {
         tabDECT = new RalvinixPanel();
         tabDECT.setLayout(null);
         
         // The DECT active row is first at y=30, above the cluster and paging area rows.
         labelDECTActive = new RalvinixLabel();
         labelDECTActive.setBounds(30, 30, 140, 16);
         labelDECTActive.setText(UtilLocale.getString("TXT_DECT_SWITCHED_ON_20"));

         labelCluster = new RalvinixLabel();
         labelCluster.setBounds(30, 60, 140, 16);
         labelCluster.setText(UtilLocale.getString("TXT_DECT_CLUSTER"));
         
         labelPagingArea = new RalvinixLabel();
         labelPagingArea.setBounds(30, 90, 140, 16);
         labelPagingArea.setText(UtilLocale.getString("TXT_PAGING_AREA"));
         
         // Height 46 lets the long HTML caption wrap onto several lines within 140 pixels; the
         // next row therefore starts at y=165, not 150.
         labelPreferredSync = new RalvinixLabel();
         labelPreferredSync.setBounds(30, 120, 140, 46);
         labelPreferredSync.setText("<html>"+UtilLocale.getString("TXT_PREFERRED_SYNCHRONIZATION_SOURCE")+"</html>");
         
         labelReflectiveEnv = new RalvinixLabel();
         // Height 31 allows a two-line wrapped caption.
         labelReflectiveEnv.setBounds(30, 165, 140, 31);
         labelReflectiveEnv.setText("<html>"+UtilLocale.getString("TXT_REFLECTIVE_ENVIRONMENT")+"</html>");
         
         // Controls are created by these getter calls, taking the change handler current at this
         // point.
         tabDECT.add(labelDECTActive, null);
         tabDECT.add(getCheckBoxDECTActive(), null);
         tabDECT.add(labelCluster, null);
         tabDECT.add(getTextFieldCluster(), null);
         tabDECT.add(labelPagingArea, null);
         tabDECT.add(getComboBoxPagingArea(), null);
         tabDECT.add(labelPreferredSync, null);
         tabDECT.add(getCheckBoxPreferredSync(), null);
         tabDECT.add(labelReflectiveEnv, null);
         tabDECT.add(getCheckBoxReflectiveEnv(), null);

      }
      return tabDECT;
   }
   
   //dect element: check box to activate DECT functionality for RFP
   protected UtilRalvinixTristateCheckBox getCheckBoxDECTActive()
   {
      // Creates the DECT active check box once with the change handler.
      if(checkBoxDECTActive == null)
      {
         checkBoxDECTActive = new UtilRalvinixTristateCheckBox(utilChangeHandler);
         checkBoxDECTActive.setBounds(180, 30, 20, 20);
      }
      
      return checkBoxDECTActive;
   }

   //Element: text field to enter the DECT cluster
   private GuiUtilTextField getTextFieldCluster()
   {
      // Creates the cluster field once with the change handler.
      if (textFieldCluster == null)
      {
         textFieldCluster = new GuiUtilTextField(utilChangeHandler);
         // Only 60 pixels wide, narrower than the 150-pixel name field.
         textFieldCluster.setBounds(185, 60, 60, 18);
      }
      return textFieldCluster;
   }
   
   //dect element: Paging area select list
   protected RalvinixComboBox getComboBoxPagingArea()
   {
      // The method returns the wider RalvinixComboBox type even though the field holds a
      // UtilRalvinixComboBox. Callers need a cast to reach UtilRalvinixComboBox methods. The box gets no
      // change handler.
      if(comboBoxPagingArea == null)
      {
         comboBoxPagingArea = new UtilRalvinixComboBox();
         comboBoxPagingArea.setBounds(185, 90, 130, 20);
      }
      
      return comboBoxPagingArea;
   }

   //dect element: check box for Preferred Synchronization Source
   private UtilRalvinixTristateCheckBox getCheckBoxPreferredSync()
   {
      // Creates the preferred-sync check box once with the change handler.
      if (checkBoxPreferredSync == null)
      {
         checkBoxPreferredSync = new UtilRalvinixTristateCheckBox(utilChangeHandler);
         // Placed at y=118, two pixels above its caption's top at 120.
         checkBoxPreferredSync.setBounds(180, 118, 20, 20);
      }
      return checkBoxPreferredSync;
   }
 
   /**
    * Creates the reflective-environment check box once with the change handler.
    */
   private UtilRalvinixTristateCheckBox getCheckBoxReflectiveEnv()
   {
      if (checkBoxReflectiveEnv == null)
      {
         checkBoxReflectiveEnv = new UtilRalvinixTristateCheckBox(utilChangeHandler);
         checkBoxReflectiveEnv.setBounds(180, 165, 20, 20);
      }
      return checkBoxReflectiveEnv;
   }

   /**
    * TAB WLAN
    */
   protected RalvinixPanel getTabWLAN()
   {
      // Builds the WLAN tab once; the labels are created bottom to top, but their bounds place
      // them top to bottom in 30-pixel steps from y=30.
      if (tabWLAN == null)
      {
         tabWLAN = new RalvinixPanel();
         tabWLAN.setLayout(null);
         
         // WLAN captions are 120 pixels wide, so controls here sit further left, at x=170–175
         // instead of 180–185.
         labelWLANActive = new RalvinixLabel();
         labelWLANActive.setBounds(30, 30, 120, 16);
         labelWLANActive.setText(UtilLocale.getString("TXT_WLAN_SWITCHED_ON_20"));
         
         labelPower = new RalvinixLabel();
         labelPower.setBounds(30, 180, 120, 16);
         labelPower.setText(UtilLocale.getString("TXT_OUTPUT_POWER_LEVEL"));
         
         labelChannel = new RalvinixLabel();
         labelChannel.setBounds(30, 150, 120, 16);
         labelChannel.setText(UtilLocale.getString("TXT_CHANNEL"));
 
         labelAntenna = new RalvinixLabel();
         labelAntenna.setBounds(30, 120, 120, 16);
         labelAntenna.setText(UtilLocale.getString("TXT_ANTENNA"));

         labelAntennaDiversity = new RalvinixLabel();
         labelAntennaDiversity.setBounds(30, 90, 120, 16);
         labelAntennaDiversity.setText(UtilLocale.getString("TXT_ANTENNA_DIVERSITY"));

         labelWLANProfile = new RalvinixLabel();
         labelWLANProfile.setBounds(30, 60, 120, 16);
         labelWLANProfile.setText(UtilLocale.getString("TXT_WLAN_PROFILE"));

         // The caption is the literal "HT40" and does not go through UtilLocale like the other
         // captions.
         labelHighThroughput = new RalvinixLabel();
         labelHighThroughput.setBounds(30, 210, 135, 16);
         labelHighThroughput.setText("HT40");
         
         // Added in visual order; the profile, antenna and channel boxes arrive disabled from
         // their getters.
         tabWLAN.add(labelWLANActive, null);
         tabWLAN.add(getCheckBoxWLANActive(), null);
         tabWLAN.add(labelWLANProfile, null);
         tabWLAN.add(getComboBoxProfile(), null);
         tabWLAN.add(labelAntennaDiversity, null);
         tabWLAN.add(getCheckBoxAntennaDiversity(), null);
         tabWLAN.add(labelAntenna, null);
         tabWLAN.add(getComboBoxAntenna(), null);
         tabWLAN.add(labelChannel, null);
         tabWLAN.add(getComboBoxChannel(), null);
         tabWLAN.add(labelPower, null);
         tabWLAN.add(getComboBoxPower(), null);
         tabWLAN.add(labelHighThroughput, null);
         tabWLAN.add(getCheckBoxHighThroughput(), null);
      }
      return tabWLAN;
   }
   
   /**
    * Creates the WLAN active check box once with the change handler.
    */
   private UtilRalvinixTristateCheckBox getCheckBoxWLANActive()
   {
      if(checkBoxWLANActive == null)
      {
         checkBoxWLANActive = new UtilRalvinixTristateCheckBox(utilChangeHandler);
         // y=28 with height 20 centres the box on the 16-pixel caption at y=30.
         checkBoxWLANActive.setBounds(170, 28, 20, 20);
      }

      return checkBoxWLANActive;
   }
   
   protected UtilRalvinixComboBox getComboBoxProfile()
   {
      // Creates the profile combo box once with the change handler.
      if(comboBoxWLANProfile == null)
      {
         // The box has no items after creation; the getter adds none.
         comboBoxWLANProfile = new UtilRalvinixComboBox(utilChangeHandler);
         comboBoxWLANProfile.setBounds(175, 60, 60, 20);
         //initially disabled
         comboBoxWLANProfile.setEnabled(false);
      }
      
      return comboBoxWLANProfile;
   }
   
   protected UtilRalvinixTristateCheckBox getCheckBoxAntennaDiversity()
   {
      // Creates the antenna diversity check box once.
      if (checkBoxAntennaDiversity == null)
      {
         // No change handler is passed here, unlike every other WLAN control.
         checkBoxAntennaDiversity = new UtilRalvinixTristateCheckBox();
         checkBoxAntennaDiversity.setBounds(170, 88, 20, 20);
      }
      return checkBoxAntennaDiversity;
   }

   protected UtilRalvinixComboBox getComboBoxAntenna()
   {
      // Creates the antenna box once with the change handler and two fixed entries.
      if(comboBoxAntenna == null)
      {
        comboBoxAntenna = new UtilRalvinixComboBox(utilChangeHandler);
        comboBoxAntenna.setBounds(175, 120, 60, 20);
        // Entries are the strings "1" and "2", so index 0 holds "1" and index 1 holds "2".
        comboBoxAntenna.addItem("1");
        comboBoxAntenna.addItem("2");
        //initially disabled
        comboBoxAntenna.setEnabled(false);
      }
      
      return comboBoxAntenna;
   }

   protected UtilRalvinixComboBox getComboBoxChannel()
   {
      // Creates the channel box once with the change handler and no entries.
      if(comboBoxChannel == null)
      {
        comboBoxChannel = new UtilRalvinixComboBox(utilChangeHandler);
        comboBoxChannel.setBounds(175, 150, 60, 20);
        //initially disabled
        comboBoxChannel.setEnabled(false);
      }
      
      return comboBoxChannel;
   }

   protected UtilRalvinixComboBox getComboBoxPower()
   {
      // Creates the power box once with five entries; unlike the profile, antenna and channel
      // boxes it starts enabled.
      if(comboBoxPower == null)
      {
        comboBoxPower = new UtilRalvinixComboBox(utilChangeHandler);
        comboBoxPower.setBounds(175, 180, 80, 20);
        // Index 0 is the localized full-power text; indexes 1 to 4 are the literals 50%, 25%, 12%
        // and 6%.
        comboBoxPower.addItem(UtilLocale.getString("TXT_FULL"));
        comboBoxPower.addItem("50%"); 
        comboBoxPower.addItem("25%"); 
        comboBoxPower.addItem("12%"); 
        comboBoxPower.addItem("6%");
      }
      
      return comboBoxPower;
   }

   
   protected UtilRalvinixTristateCheckBox getCheckBoxHighThroughput()
   {
      // Creates the HT40 check box once with the change handler.
      if (checkBoxHighThroughput == null)
      {
         checkBoxHighThroughput = new UtilRalvinixTristateCheckBox(utilChangeHandler);
         checkBoxHighThroughput.setBounds(170, 208, 20, 20);
      }
      return checkBoxHighThroughput;
   }
   
   /**
    * TAB HW
    */
   protected RalvinixPanel getTabHardware()
   {
      // Builds the full hardware tab once: the type combo box, a read-only radio type field and
      // four status rows.
      if(tabHardware == null)
      {
         tabHardware = new RalvinixPanel();
         tabHardware.setLayout(null);
         
         labelHwType = new RalvinixLabel();
         labelHwType.setBounds(30, 30, 200, 30);
         labelHwType.setText(UtilLocale.getString("TXT_HARDWARE_TYPE"));
         labelRadioType = new RalvinixLabel();
         labelRadioType.setBounds(30, 60, 200, 30);
         labelRadioType.setText(UtilLocale.getString("TXT_RADIO_TYPE"));
         // Width 100 at x=200, aligned with the hardware type box above it.
         textFieldRadioType = new RalvinixTextField();
         textFieldRadioType.setBounds(200, 60, 100, 18);
         // The radio type is display only. It is a plain RalvinixTextField with no change handler
         // and cannot be edited.
         textFieldRadioType.setEditable(false);
         labelOutdoorType = new RalvinixLabel();
         labelOutdoorType.setBounds(30, 90, 200, 30);
         labelOutdoorType.setText(UtilLocale.getString("TXT_OUTDOOR_TYPE"));
         labelOutdoorTypeStatus = new RalvinixLabel();
         // Value labels are 30 pixels wide at x=200, like those on the status tab.
         labelOutdoorTypeStatus.setBounds(200, 90, 30, 16);
         labelFrequencyShift = new RalvinixLabel();
         labelFrequencyShift.setBounds(30, 120, 150, 30);
         // The HTML wrapper lets this caption wrap within 150 pixels; the 30-pixel height fits two
         // lines.
         labelFrequencyShift.setText("<html>"+UtilLocale.getString("TXT_FREQUENCY_SHIFT_SUPPORTED")+"</html>");
         labelFrequencyShiftStatus = new RalvinixLabel();
         labelFrequencyShiftStatus.setBounds(200, 120, 30, 16);
         labelEncryption = new RalvinixLabel();
         labelEncryption.setBounds(30, 150, 150, 30);
         labelEncryption.setText("<html>"+UtilLocale.getString("TXT_ENCRYPTION_SUPPORTED")+"</html>");
         labelEncryptionStatus = new RalvinixLabel();
         labelEncryptionStatus.setBounds(200, 150, 30, 16);
         labelWidebandG722 = new RalvinixLabel();
         labelWidebandG722.setBounds(30, 180, 150, 30);
         // Same HTML wrapping for the audio support caption at y=180.
         labelWidebandG722.setText( "<html>"+UtilLocale.getString("TXT_HI-Q_AUDIO_TECHNOLOGY_SUPPORTED")+"</html>" );
         labelWidebandG722Status = new RalvinixLabel();
         labelWidebandG722Status.setBounds(200, 180, 30, 16);
         
         // Both hardware builders add the same getComboBoxHwType instance to the same tabHardware
         // field.
         tabHardware.add(labelHwType);
         tabHardware.add(getComboBoxHwType());
         tabHardware.add(labelRadioType);
         tabHardware.add(textFieldRadioType);
         tabHardware.add(labelOutdoorType);
         tabHardware.add(labelOutdoorTypeStatus);
         tabHardware.add(labelFrequencyShift);
         tabHardware.add(labelFrequencyShiftStatus);
         tabHardware.add(labelEncryption);
         tabHardware.add(labelEncryptionStatus);
         tabHardware.add(labelWidebandG722);
         tabHardware.add(labelWidebandG722Status );
      }
      
      return tabHardware;
   }
   
   /**
    * Alternative hardware tab with only the type row; it shares tabHardware with getTabHardware,
    * so whichever of the two runs first decides the tab's contents and the other returns that same
    * panel.
    */
   protected RalvinixPanel getTabHardwareSet()
   {
      // If getTabHardware already built the panel, this branch is skipped and the full tab is
      // returned.
      if(tabHardware == null)
      {
         tabHardware = new RalvinixPanel();
         tabHardware.setLayout(null);
         
         labelHwType = new RalvinixLabel();
         labelHwType.setBounds(30, 30, 200, 30);
         labelHwType.setText(UtilLocale.getString("TXT_HARDWARE_TYPE"));
         
         // Only the hardware type caption and combo box are added; the radio type and status rows
         // remain null.
         tabHardware.add(labelHwType);
         tabHardware.add(getComboBoxHwType());
      }
      
      return tabHardware;
   }
   
   /**
    * Creates the hardware type box once, with the change handler and a fixed list of entries.
    */
   protected UtilRalvinixComboBox getComboBoxHwType()
   {
      if (comboBoxHwType == null)
      {
         comboBoxHwType = new UtilRalvinixComboBox(utilChangeHandler);
         comboBoxHwType.setBounds(200, 30, 150, 20);
         //predefined hardware type items
         comboBoxHwType.addItem(OmiMessage.RFPHwTypeType.UNKNOWN.strPreselect);
         // Entries are added in the order UNKNOWN, RFP35, RFP43, RFP31, RFP41, so index 0 is
         // UNKNOWN's preselect string.
         comboBoxHwType.addItem(OmiMessage.RFPHwTypeType.RFP35.strPreselect);
         comboBoxHwType.addItem(OmiMessage.RFPHwTypeType.RFP43.strPreselect);
         comboBoxHwType.addItem(OmiMessage.RFPHwTypeType.RFP31.strPreselect);
         comboBoxHwType.addItem(OmiMessage.RFPHwTypeType.RFP41.strPreselect);
         // The box starts disabled, so the user cannot change the hardware type until it is
         // enabled elsewhere.
         comboBoxHwType.setEnabled(false);
      }
      return comboBoxHwType;
   }

   /**
    * Selects the tabbed pane's first tab via setFirstTab.
    */
   public void setDefaultTab()
   {
      // Reads the field directly instead of the getter, so getTabbedPaneRfpDetail or initialize
      // must have run first; otherwise the field is null and this throws a NullPointerException.
      tabbedPaneRfpDetail.setFirstTab();
   }
}
