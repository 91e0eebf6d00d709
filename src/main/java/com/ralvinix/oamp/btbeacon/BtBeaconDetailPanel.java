/*
 * Builds the Bluetooth beacon detail view: a header bar over a vertical stack of a tabbed pane and
 * an OK/Cancel button bar, plus the contents of the General, Sensitivity and Status tabs. Every
 * part is made lazily by its getter on first call and stored in a protected field, so later calls
 * and subclasses share the same instance. The constructor only sets size, layout and border; the
 * header and content appear only when initialize() runs. The tab getters build their fields
 * through the field getters, and the change handler is handed to some widgets when they are
 * created, so the order in which these methods are first called matters.
 */
package com.ralvinix.oamp.btbeacon;

import com.ralvinix.oamp.guiutil.GuiUtilChangeHandler;
import com.ralvinix.oamp.guiutil.GuiUtilTextField;
import com.ralvinix.oamp.util.UtilRalvinixTristateCheckBox;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilParams;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixSlider;
import com.ralvinix.style.RalvinixTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.SwingConstants;

/** Base class for bluetooth beacon detail panel */
public class BtBeaconDetailPanel extends RalvinixPanel
{
   /** serial version UID for serializable class */
   private static final long serialVersionUID = 1L;

   /**
    * Stays null until getHeaderBarBtBeacon() first runs; initialize() is the shown caller that
    * triggers it.
    */
   protected RalvinixHeaderBar headerBarBtBeacon = null;
   
   protected RalvinixLabel labelBtBeacon = null;
   
   protected RalvinixPanel panelBtBeaconDetail = null;
   
   protected RalvinixTabbedPane tabbedPaneBtBeaconDetail = null;
   
   protected RalvinixPanel panelButtonBar = null;
   
   protected RalvinixButton buttonOK = null;
   
   protected RalvinixButton buttonCancel = null;
   
   /**
    * Null by default. It is passed to the name, MAC address and RFP id text fields and to the
    * checkpoint check box when they are constructed, so it must be assigned before their getters
    * first run; assigning it later does not change the reference those widgets were given.
    */
   protected GuiUtilChangeHandler utilChangeHandler = null;
   
   protected RalvinixPanel tabGeneral = null;
   
   /**
    * Each label below is assigned only inside its tab getter, so it stays null until
    * getTabGeneral(), getTabSensitivity() or getTabStatus() has run.
    */
   protected RalvinixLabel labelName = null;
   protected GuiUtilTextField textFieldName = null;
   
   protected RalvinixLabel labelBuilding = null;
   protected GuiUtilTextField textFieldBuilding = null;
   
   protected RalvinixLabel labelFloor = null;
   protected GuiUtilTextField textFieldFloor = null;
   
   protected RalvinixLabel labelRoom = null;
   protected GuiUtilTextField textFieldRoom = null;
   
   /**
    * Uses the inner class so the slider's limit marks can be painted on the panel itself.
    */
   protected TabSensitivityPanel tabSensitivity = null;
   
   protected RalvinixLabel labelCheckpoint = null;
   protected UtilRalvinixTristateCheckBox checkBoxCheckpoint = null;
   
   protected RalvinixSlider sliderRSSIThreshold = null;
   protected RalvinixLabel labelRssiThreshold = null;
   /**
    * Created with no text; its value is expected to be set elsewhere.
    */
   protected RalvinixLabel labelRssiThresholdValue = null;
   
   protected RalvinixLabel labelSensitivity = null;
   protected RalvinixLabel labelSensitivityHigh = null;
   protected RalvinixLabel labelSensitivityLow = null;
   
   protected RalvinixPanel tabStatus = null;
   
   protected RalvinixLabel labelMACAddress = null;
   protected GuiUtilTextField textFieldMACAddress = null;
   
   protected RalvinixLabel labelRfpId = null;
   protected GuiUtilTextField textFieldRfpId = null;
   
   protected RalvinixLabel labelPlugged = null;
   /**
    * The plugged and failed status labels are created empty and only positioned here.
    */
   protected RalvinixLabel labelPluggedStatus = null;
   
   protected RalvinixLabel labelFailed = null;
   protected RalvinixLabel labelFailedStatus = null;
   
  /** Default constructor */
   public BtBeaconDetailPanel()
   {
     // The constructor does not call initialize(), so the panel has no children until initialize()
     // is called.
     this.setPreferredSize(UtilParams.BtBeaconDetailPanel.dimensionPanel);
     this.setLayout(new BorderLayout());
     this.setBorder(BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderDetailPanel));
   }

  /** Initialize the detail panel. */
   protected void initialize()
   {
     // The header goes to NORTH and the tabbed content to CENTER, so the content takes the
     // remaining height of the preferred size set in the constructor.
     this.add(getHeaderBarBtBeacon(),BorderLayout.NORTH);
     this.add(getPanelBtBeaconDetail(), BorderLayout.CENTER);
   }
   
  ////////////////////////////////////////////////////////////////////////////////

   
  /**
   * Header bar of Bluetooth beacon detail panel.
   * 
   * @return Created header panel
   */
   protected RalvinixHeaderBar getHeaderBarBtBeacon()
   {
     // The header label is created in the same branch, so labelBtBeacon is null until this getter
     // has run once.
     if(null == headerBarBtBeacon)
     {
       labelBtBeacon = new RalvinixLabel();
       labelBtBeacon.setText(UtilLocale.getString("TXT_BLUETOOTH_BEACON"));
       labelBtBeacon.setFont(RalvinixCommon.RalvinixFontHeader);

       headerBarBtBeacon = new RalvinixHeaderBar();
       headerBarBtBeacon.setPreferredSize(UtilParams.DetailPanel.dimensionHeaderBar);
       headerBarBtBeacon.add(labelBtBeacon); 
     }
     
     return headerBarBtBeacon;
   }

  /**
   * Content panel of Bluetooth beacon detail panel.
   * 
   * @return Created Bluetooth beacon detail panel
   */
   protected RalvinixPanel getPanelBtBeaconDetail()
   {
     if(null == panelBtBeaconDetail)
     {
       panelBtBeaconDetail = new RalvinixPanel();
       // A Y_AXIS BoxLayout stacks the tabbed pane above the button bar in the order they are
       // added.
       panelBtBeaconDetail.setLayout(new BoxLayout(panelBtBeaconDetail, BoxLayout.Y_AXIS));
       panelBtBeaconDetail.add(getTabbedPaneBtBeaconDetail());
       panelBtBeaconDetail.add(getPanelButtonBar());
     }
     
     return panelBtBeaconDetail;
   }
   
  /**
   * Tabbed pane of Bluetooth beacon detail panel.
   * 
   * @return Created tabbed pane panel
   */
   protected RalvinixTabbedPane getTabbedPaneBtBeaconDetail()
   {
     if(null == tabbedPaneBtBeaconDetail)
     {
       // The pane is created without tabs.
       tabbedPaneBtBeaconDetail = new RalvinixTabbedPane();
       tabbedPaneBtBeaconDetail.setPreferredSize(UtilParams.BtBeaconDetailPanel.dimensionTabbedPane);
       // Setting the maximum size equal to the preferred size stops BoxLayout from stretching the
       // pane to fill the extra height.
       tabbedPaneBtBeaconDetail.setMaximumSize(UtilParams.BtBeaconDetailPanel.dimensionTabbedPane);
       // Both children of the BoxLayout use LEFT_ALIGNMENT; if their alignments differed,
       // BoxLayout would shift them against each other horizontally.
       tabbedPaneBtBeaconDetail.setAlignmentX(Component.LEFT_ALIGNMENT);

     }
     
     return tabbedPaneBtBeaconDetail;
   }
   
  /**
   * OK/Cancel button bar of the detail panel.
   * 
   * @return Created button bar
   */
   protected RalvinixPanel getPanelButtonBar()
   {
     if(null == panelButtonBar)
     {
       panelButtonBar = new RalvinixPanel();
       // With a null layout, anything added here must be placed with setBounds; the OK and Cancel
       // buttons are not added in this method.
       panelButtonBar.setLayout(null);
       panelButtonBar.setPreferredSize(UtilParams.BtBeaconDetailPanel.dimensionButtonBar);
       panelButtonBar.setMaximumSize(UtilParams.BtBeaconDetailPanel.dimensionButtonBar);
       panelButtonBar.setAlignmentX(Component.LEFT_ALIGNMENT);
     }
     
     return panelButtonBar;
   }

  /**
   * Create ok button in the OK/Cancel button bar of the detail panel.
   * 
   * @return Created OK button
   */
   protected RalvinixButton getButtonOK()
   {
     if(null == buttonOK)
     {
       buttonOK = new RalvinixButton();
       buttonOK.setText(UtilLocale.getString("TXT_OK"));
       // OK starts disabled, so the user cannot confirm until something turns it on.
       buttonOK.setEnabled(false);
     }
     
     return buttonOK;
   }
   
  /**
   * Create cancel button in the OK/Cancel button bar of the detail panel.
   * 
   * @return Created cancel button
   */
   protected RalvinixButton getButtonCancel()
   {
     if(null == buttonCancel)
     {
       buttonCancel = new RalvinixButton();
       buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
     }
     
     return buttonCancel;
   }

   
  ////////////////////////////////////////////////////////////////////////////////

   
  /**
   * General tab panel of Bluetooth beacon detail panel.
   * 
   * @return Created panel
   */
   protected RalvinixPanel getTabGeneral()
   {
     if(null == tabGeneral)
     {
       tabGeneral = new RalvinixPanel();
       // A null layout, so each label and field is placed by the setBounds calls that follow.
       tabGeneral.setLayout(null);
       
       labelName = new RalvinixLabel();
       // Rows are 30 pixels apart starting at y=30 (30, 60, 90, 120). Labels run from x=30 to
       // x=130, and the matching text fields start at x=145 with height 18, two pixels taller than
       // the labels.
       labelName.setBounds(30, 30, 100, 16);
       labelName.setText(UtilLocale.getString("TXT_NAME"));

       labelBuilding = new RalvinixLabel();
       labelBuilding.setBounds(30, 60, 100, 16);
       labelBuilding.setText(UtilLocale.getString("TXT_BUILDING"));

       labelFloor = new RalvinixLabel();
       labelFloor.setBounds(30, 90, 100, 16);
       labelFloor.setText(UtilLocale.getString("TXT_FLOOR"));

       labelRoom = new RalvinixLabel();
       labelRoom.setBounds(30, 120, 100, 16);
       labelRoom.setText(UtilLocale.getString("TXT_ROOM"));

       tabGeneral.add(labelName, null);
       // Goes through the field getter, so a field created earlier by a direct getter call is
       // reused instead of duplicated.
       tabGeneral.add(getTextFieldName(), null);
       tabGeneral.add(labelBuilding, null);
       tabGeneral.add(getTextFieldBuilding(), null);
       tabGeneral.add(labelFloor, null);
       tabGeneral.add(getTextFieldFloor(), null);
       tabGeneral.add(labelRoom, null);
       tabGeneral.add(getTextFieldRoom(), null);
     }
     
     return tabGeneral;
   }
   
  /**
   * Text field for bluetooth beacon name in the general tab panel.
   * 
   * @return Created panel
   */
   protected GuiUtilTextField getTextFieldName()
   {
     if(null == textFieldName)
     {
       // Only the name field gets the change handler; building, floor and room use the no-argument
       // constructor.
       textFieldName = new GuiUtilTextField(utilChangeHandler);
       textFieldName.setBounds(145, 30, 150, 18);
     }
     
     return textFieldName;
   }

  /**
   * Text field for bluetooth building in the general tab panel.
   * 
   * @return Created panel
   */
   protected GuiUtilTextField getTextFieldBuilding()
   {
     if(null == textFieldBuilding)
     {
       textFieldBuilding = new GuiUtilTextField();
       textFieldBuilding.setBounds(145, 60, 150, 18);
     }
     
     return textFieldBuilding;
   }

  /**
   * Text field for bluetooth floor in the general tab panel.
   * 
   * @return Created panel
   */
   protected GuiUtilTextField getTextFieldFloor()
   {
     if(null == textFieldFloor)
     {
       textFieldFloor = new GuiUtilTextField();
       textFieldFloor.setBounds(145, 90, 150, 18);
     }
     
     return textFieldFloor;
   }

  /**
   * Text field for bluetooth room in the general tab panel.
   * 
   * @return Created panel
   */
   protected GuiUtilTextField getTextFieldRoom()
   {
     if(null == textFieldRoom)
     {
       textFieldRoom = new GuiUtilTextField();
       textFieldRoom.setBounds(145, 120, 150, 18);
     }
     
     return textFieldRoom;
   }

  ////////////////////////////////////////////////////////////////////////////////

   
  /**
   * Sensitivity tab panel in Bluetooth beacon detail panel.
   * 
   * @return Created panel
   */
   protected TabSensitivityPanel getTabSensitivity()
   {
     if(null == tabSensitivity)
     {
       // The inner-class panel is used so paintComponent can draw the limit marks above the
       // slider.
       tabSensitivity = new TabSensitivityPanel();
       tabSensitivity.setLayout(null);
       
       labelCheckpoint = new RalvinixLabel();
       labelCheckpoint.setBounds(30, 30, 140, 16);
       labelCheckpoint.setText(UtilLocale.getString("TXT_CHECKPOINT"));

       // Row layout: checkpoint at y=30, sensitivity High/Low labels at y=63, and the RSSI
       // threshold at y=103, vertically near the middle of the slider, which spans y=90 to y=135.
       labelRssiThreshold = new RalvinixLabel();
       labelRssiThreshold.setBounds(30, 103, 140, 16);
       labelRssiThreshold.setText(UtilLocale.getString("TXT_RSSI_THRESHOLD_20"));

       labelRssiThresholdValue = new RalvinixLabel();
       // Placed at x=360, just right of the slider's right edge at 173+177=350.
       labelRssiThresholdValue.setBounds(360, 103, 140, 16);

       labelSensitivity = new RalvinixLabel();
       labelSensitivity.setBounds(30, 63, 140, 16);
       labelSensitivity.setText(UtilLocale.getString("TXT_SENSITIVITY"));

       labelSensitivityHigh = new RalvinixLabel();
       // Spans x=157 to 207, so its center at x=182 lines up with the left limit mark painted by
       // TabSensitivityPanel.
       labelSensitivityHigh.setBounds(157, 63, 50, 16);
       labelSensitivityHigh.setHorizontalAlignment(SwingConstants.CENTER);
       labelSensitivityHigh.setText(UtilLocale.getString("TXT_HIGH"));
       
       labelSensitivityLow = new RalvinixLabel();
       labelSensitivityLow.setHorizontalAlignment(SwingConstants.CENTER);
       // Spans x=312 to 362, centered at x=337, about one pixel from the right limit mark at
       // x=338.
       labelSensitivityLow.setBounds(312, 63, 50, 16);
       labelSensitivityLow.setText(UtilLocale.getString("TXT_LOW"));
       
       tabSensitivity.add(labelCheckpoint, null);
       // Added without a constraints argument, unlike the other children; with a null layout the
       // result is the same.
       tabSensitivity.add(getCheckBoxCheckpoint());

       tabSensitivity.add(labelRssiThreshold, null);
       tabSensitivity.add(getSliderRssiThreshold(), null);
       tabSensitivity.add(labelRssiThresholdValue, null);

       tabSensitivity.add(labelSensitivity, null);
       tabSensitivity.add(labelSensitivityHigh, null);
       tabSensitivity.add(labelSensitivityLow, null);
     }
     
     return tabSensitivity;
   }

  /**
   * Check box for the checkpoint option in the sensitivity tab panel.
   * 
   * @return Created check box
   */
   protected UtilRalvinixTristateCheckBox getCheckBoxCheckpoint()
   {
     if(null == checkBoxCheckpoint)
     {
       checkBoxCheckpoint = new UtilRalvinixTristateCheckBox(utilChangeHandler);
       checkBoxCheckpoint.setBounds(175, 30, 20, 20);
     }
     
     return checkBoxCheckpoint;
   }
   
  /**
   * Slider for the RSSI threshold in the sensitivity tab panel.
   * 
   * @return Created slider
   */
   protected RalvinixSlider getSliderRssiThreshold()
   {
     if (null == sliderRSSIThreshold)
     {
       sliderRSSIThreshold = new RalvinixSlider();
       // The slider occupies x=173 to 350 and y=90 to 135. The painted marks at x=182 and x=338
       // fall inside that span, and they end at y=87, three pixels above the slider's top.
       sliderRSSIThreshold.setBounds(173, 90, 177, 45);
     }

     return sliderRSSIThreshold;
   }
   
  ////////////////////////////////////////////////////////////////////////////////

  /**
   * Status tab panel in Bluetooth beacon detail panel.
   * 
   * @return Created panel
   */
   protected RalvinixPanel getTabStatus()
   {
     if(null == tabStatus)
     {
       tabStatus = new RalvinixPanel();
       // Same null-layout scheme as the General tab, but the labels are 140 wide, so the fields
       // start further right, at x=185.
       tabStatus.setLayout(null);
       
       labelMACAddress = new RalvinixLabel();
       labelMACAddress.setBounds(30, 30, 140, 16);
       labelMACAddress.setText(UtilLocale.getString("TXT_MAC_ADDRESS"));

       labelRfpId = new RalvinixLabel();
       labelRfpId.setBounds(30, 60, 140, 16);
       labelRfpId.setText(UtilLocale.getString("TXT_RFP_ID"));

       labelPlugged = new RalvinixLabel();
       labelPlugged.setBounds(30, 90, 140, 16);
       labelPlugged.setText(UtilLocale.getString("TXT_PLUGGED"));

       labelPluggedStatus = new RalvinixLabel();
       // The status labels sit at x=180 with width 30, enough for a short value; they are created
       // empty.
       labelPluggedStatus.setBounds(180, 90, 30, 16);

       labelFailed = new RalvinixLabel();
       labelFailed.setBounds(30, 120, 140, 16);
       labelFailed.setText(UtilLocale.getString("TXT_ERROR"));

       labelFailedStatus = new RalvinixLabel();
       labelFailedStatus.setBounds(180, 120, 30, 16);

       tabStatus.add(labelMACAddress, null);
       tabStatus.add(getTextFieldMACAddress(), null);

       tabStatus.add(labelRfpId, null);
       tabStatus.add(getTextFieldRfpId(), null);

       tabStatus.add(labelPlugged, null);
       tabStatus.add(labelPluggedStatus, null);

       tabStatus.add(labelFailed, null);
       tabStatus.add(labelFailedStatus, null);
     }
     
     return tabStatus;
   }
   
  /**
   * Read-only text field for the MAC address in the status tab panel.
   * 
   * @return Created panel
   */
   protected GuiUtilTextField getTextFieldMACAddress()
   {
     if(null == textFieldMACAddress)
     {
       textFieldMACAddress = new GuiUtilTextField(utilChangeHandler);
       textFieldMACAddress.setBounds(185, 30, 150, 18);
       // Not editable, so the user can see the value but cannot change it.
       textFieldMACAddress.setEditable(false);
     }
     
     return textFieldMACAddress;
   }

  /**
   * Read-only text field for the RFP id in the status tab panel.
   * 
   * @return Created panel
   */
   protected GuiUtilTextField getTextFieldRfpId()
   {
     if(null == textFieldRfpId)
     {
       textFieldRfpId = new GuiUtilTextField(utilChangeHandler);
       // Narrower than the MAC field (50 instead of 150 pixels).
       textFieldRfpId.setBounds(185, 60, 50, 18);
       textFieldRfpId.setEditable(false);

     }
     
     return textFieldRfpId;
   }

   ////////////////////////////////////////////////////////////////////////////////

   
   /////////////////////////////////
   // common settings function
   /////////////////////////////////
   
  /** Set first tab as default tab. */
   public void setDefaultTab()
   {
     // Only works after the tabbed pane exists, meaning after initialize() or
     // getTabbedPaneBtBeaconDetail() has run; before that the field is null.
     tabbedPaneBtBeaconDetail.setFirstTab();
   }
   
   ////////////////////////////////////////////////////////////////////////////////
   
   ///////////////////////////////////////////////////////////////////
   // Inner Classes
   ///////////////////////////////////////////////////////////////////

  /** Sensitivity tab panel in Bluetooth beacon detail panel. */
   public class TabSensitivityPanel extends RalvinixPanel
   {
     private static final long serialVersionUID = 1L;

       /** Overwrite paint component method to draw limit marks above the RSSI threshold slider */
      @Override
      public void paintComponent(Graphics g)
      {
        // The superclass paints first so the background does not cover the marks drawn afterwards.
        super.paintComponent(g);

        // Painting may happen before getTabSensitivity() has created the slider; in that case no
        // marks are drawn.
        if (null != sliderRSSIThreshold)
        {
          // The marks take the slider's foreground color so they match the slider's appearance.
          g.setColor(sliderRSSIThreshold.getForeground());
          
          // Two 6-pixel vertical ticks from y=81 to 87, between the High/Low labels, which end at
          // y=79, and the slider, which starts at y=90. The left tick at x=182 sits under High and
          // the right tick at x=338 sits under Low.
          g.drawLine(182, 81, 182, 87);
          g.drawLine(338, 81, 338, 87);
        }
      }
   } // end of InnerClass
   

   
} // end of class BtBeaconDetailPanel
