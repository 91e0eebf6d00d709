/*
 * Shows one Bluetooth beacon record read-only, reusing the base detail panel's lazily built
 * components. The overridden getters call the base getter to create a component, then add tabs,
 * the cancel button or listeners to it, so these extras are attached only once. The main panel
 * links itself through initializeBtBeaconMonitorMainPanelObject so the cancel button can close the
 * panel, and it pushes records in through setBtBeaconDetailData. Bluetooth sensitivity data from
 * the shared data handler sets the RSSI slider's ticks and labels, both when the slider is built
 * and on each later notification.
 */
package com.ralvinix.oamp.btbeacon;

import com.ralvinix.oamp.guiutil.GuiUtilIcon;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilSetPanelEditable;
import com.ralvinix.omilib.BluetoothBeaconHandler;
import com.ralvinix.omilib.CommonDataHandler;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixSlider;
import com.ralvinix.style.RalvinixTabbedPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BtBeaconMonitorDetailPanel extends BtBeaconDetailPanel implements CommonDataHandler.CommonDataNotificationInterface {
    private static final long serialVersionUID = 1L;
    /**
     * Stays null until the main panel links itself, so a cancel click before then does nothing.
     */
    private BtBeaconMonitorMainPanel btBeaconMainPanel = null;
    private CommonDataHandler commonDataHandler = null;

    public BtBeaconMonitorDetailPanel(CommonDataHandler commonDataHandler) {
        this.commonDataHandler = commonDataHandler;
        // Registration happens before initialize(), so a notification can arrive before the slider
        // exists; processCommonDataNotification checks for that.
        this.commonDataHandler.registerDataNotificationListener(CommonDataHandler.CommonDataItemEnum.BlueToothSensitivity, this);
        initialize();
    }

    /**
     * Tabs are added only when the base getter first creates the pane, so repeated calls never add
     * duplicate tabs. The order here (Status, General, Sensitivity) is the order the tabs appear
     * in.
     */
    protected RalvinixTabbedPane getTabbedPaneBtBeaconDetail() {
        if (tabbedPaneBtBeaconDetail == null) {
            // Relies on the base getter to assign tabbedPaneBtBeaconDetail, which the following
            // lines then use.
            super.getTabbedPaneBtBeaconDetail();
            tabbedPaneBtBeaconDetail.addTab(UtilLocale.getString("TXT_STATUS"),
                    null, getTabStatus(), null);
            tabbedPaneBtBeaconDetail.addTab(UtilLocale.getString("TXT_GENERAL"),
                    null, getTabGeneral(), null);
            tabbedPaneBtBeaconDetail.addTab(UtilLocale.getString("TXT_SENSITIVITY"),
                    null, getTabSensitivity(), null);
        }
        return tabbedPaneBtBeaconDetail;
    }

    protected RalvinixPanel getPanelButtonBar() {
        if (panelButtonBar == null) {
            super.getPanelButtonBar();
            panelButtonBar.add(getButtonCancel(), null);
        }
        return panelButtonBar;
    }

    protected RalvinixButton getButtonCancel() {
        if (buttonCancel == null) {
            super.getButtonCancel();
            // The button has a fixed position and size of 90x25 at x=120, y=15 inside the button
            // bar.
            buttonCancel.setBounds(120, 15, 90, 25);
            buttonCancel.addActionListener(new ActionListener() {
                //| ===================================
                //| === ACTION  = Callback method =====
                //| === WHO: User from the GUI
                //| === INPUT: <NA>
                //| === WHAT   : Remove the detail panel
                public void actionPerformed(ActionEvent e) {
                    if (btBeaconMainPanel != null) {
                        btBeaconMainPanel.removeBtBeaconDetailPanel();
                    }
                }
            });
        }
        return buttonCancel;
    }

    //| ===================================
    //| === SetData  ======================
    //| === WHO: Main panel for update details in view mode
    //| === INPUT: BtBeaconRec, or null for an invalid record
    //| === WHAT   : Fills the fields with the record data
    //|              and sets the cursor to the cancel button
    public void setBtBeaconDetailData(BluetoothBeaconHandler.BtBeaconRec btBeaconData) {
        Boolean boolTmp;
        if (btBeaconData != null) {
            // The ID is shown as at least three uppercase hex digits; for example, ID 42 becomes
            // "#0x02A".
            labelBtBeacon.setText(String.format(UtilLocale.getString("TXT_BLUETOOTH_BEACON") + " #0x%03X",
                    (Integer) btBeaconData.getField(BluetoothBeaconHandler.BtBeaconRec.IDX_ID)));
            textFieldMACAddress.setText((String) btBeaconData.getField(BluetoothBeaconHandler.BtBeaconRec.IDX_ETH_ADDR));
            textFieldRfpId.setText(String.format("0x%03X",
                    (Integer) btBeaconData.getField(BluetoothBeaconHandler.BtBeaconRec.IDX_RFP_ID)));
            boolTmp = (Boolean) btBeaconData.getField(BluetoothBeaconHandler.BtBeaconRec.IDX_PLUGGED);
            // If the plugged or failed flag is null, the icon from the previously shown record
            // stays in place.
            if (boolTmp != null) {
                if (boolTmp) {
                    labelPluggedStatus.setIcon(GuiUtilIcon.getIconActive(GuiUtilIcon.GuiUtilIconSizeEnum.IconSizeSmall));
                } else {
                    labelPluggedStatus.setIcon(GuiUtilIcon.getIconInactive(GuiUtilIcon.GuiUtilIconSizeEnum.IconSizeSmall));
                }
            }
            boolTmp = (Boolean) btBeaconData.getField(BluetoothBeaconHandler.BtBeaconRec.IDX_FAILED);
            if (boolTmp != null) {
                if (boolTmp) {
                    labelFailedStatus.setIcon(GuiUtilIcon.getIconError(GuiUtilIcon.GuiUtilIconSizeEnum.IconSizeSmall));
                } else {
                    labelFailedStatus.setIcon(GuiUtilIcon.getIconInactive(GuiUtilIcon.GuiUtilIconSizeEnum.IconSizeSmall));
                }
            }
            textFieldName.setText((String) btBeaconData.getField(BluetoothBeaconHandler.BtBeaconRec.IDX_NAME));
            textFieldBuilding.setText((String) btBeaconData.getField(BluetoothBeaconHandler.BtBeaconRec.IDX_HIERARCHY1));
            textFieldFloor.setText((String) btBeaconData.getField(BluetoothBeaconHandler.BtBeaconRec.IDX_HIERARCHY2));
            textFieldRoom.setText((String) btBeaconData.getField(BluetoothBeaconHandler.BtBeaconRec.IDX_HIERARCHY3));
            // These two fields are unboxed, so the record must hold non-null values for checkpoint
            // and RSSI threshold.
            checkBoxCheckpoint.setSelected((Boolean) btBeaconData.getField(BluetoothBeaconHandler.BtBeaconRec.IDX_CHECKPOINT));
            // setValue fires the slider's change listener with no adjustment in progress, so the
            // dBm label follows the new value.
            sliderRSSIThreshold.setValue((Integer) btBeaconData.getField(BluetoothBeaconHandler.BtBeaconRec.IDX_RSSI_THRESHOLD));
        } else {
            labelBtBeacon.setText(UtilLocale.getString("TXT_RECORD_INVALID"));
            textFieldMACAddress.setText("");
            textFieldRfpId.setText("");
            labelPluggedStatus.setIcon(GuiUtilIcon.getIconInactive(GuiUtilIcon.GuiUtilIconSizeEnum.IconSizeSmall));
            labelFailedStatus.setIcon(GuiUtilIcon.getIconInactive(GuiUtilIcon.GuiUtilIconSizeEnum.IconSizeSmall));
            textFieldName.setText("");
            textFieldBuilding.setText("");
            textFieldFloor.setText("");
            textFieldRoom.setText("");
            checkBoxCheckpoint.setSelected(false);
            // Without a record, the slider goes to the shared empty value defined by the config
            // panel.
            sliderRSSIThreshold.setValue(BtBeaconConfigMainPanel.SLIDER_RSSI_THRESHOLD_EMPTY_VALUE);
        }
        // The root pane is null until the panel sits in a window, so the default button and focus
        // are set only after the panel is shown.
        if (getRootPane() != null) {
            getRootPane().setDefaultButton(getButtonCancel());
            getButtonCancel().requestFocusInWindow();
        }
    }

    public void initializeBtBeaconMonitorMainPanelObject(BtBeaconMonitorMainPanel btBeaconMonitorMainPanel) {
        // The first link wins; later calls with another main panel are ignored.
        if (btBeaconMainPanel == null) {
            btBeaconMainPanel = btBeaconMonitorMainPanel;
        }
    }

    protected RalvinixPanel getTabGeneral() {
        if (tabGeneral == null) {
            super.getTabGeneral();
            // The General tab is disabled so a monitor user cannot change the fields; the panel
            // only displays them.
            UtilSetPanelEditable.setDisabled(tabGeneral);
        }
        return tabGeneral;
    }

    protected BtBeaconDetailPanel.TabSensitivityPanel getTabSensitivity() {
        if (tabSensitivity == null) {
            super.getTabSensitivity();
            // The high and low labels are disabled together with the rest of the tab so they look
            // the same as the inactive slider.
            labelSensitivityHigh.setEnabled(false);
            labelSensitivityLow.setEnabled(false);
            UtilSetPanelEditable.setDisabled(tabSensitivity);
        }
        return tabSensitivity;
    }

    protected RalvinixSlider getSliderRssiThreshold() {
        if (sliderRSSIThreshold == null) {
            super.getSliderRssiThreshold();
            CommonDataHandler.BlueToothSensitivityClass btSens = getBlueToothSensitivity();
            // If no sensitivity data exists yet, the slider keeps the base ticks until a
            // notification supplies them.
            if (btSens != null) {
                sliderRSSIThreshold.setTicksAndLabels(btSens.rfpSens.high, btSens.rfpSens.low);
            }
            sliderRSSIThreshold.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    RalvinixSlider source = (RalvinixSlider) e.getSource();
                    // The label updates only when a drag ends or the value is set in code; for
                    // example, -70 gives "-70 dBm".
                    if (!source.getValueIsAdjusting()) {
                        labelRssiThresholdValue.setText("" + source.getValue() + " dBm");
                    }
                }
            });
        }
        return sliderRSSIThreshold;
    }

    public CommonDataHandler.BlueToothSensitivityClass getBlueToothSensitivity() {
        CommonDataHandler.BlueToothSensitivityClass btsc = null;
        try {
            btsc = (CommonDataHandler.BlueToothSensitivityClass) commonDataHandler.getData(CommonDataHandler.CommonDataItemEnum.BlueToothSensitivity);
        } catch (CommonDataHandler.DataNotAvaillableException e) {
            // no sensitivity data available yet, return null
        }
        return btsc;
    }

    public void processCommonDataNotification(DataNotificationEnum dataNotification, CommonDataHandler.CommonDataItemEnum dataItem) {
        CommonDataHandler.BlueToothSensitivityClass btsc;
        // Only the sensitivity item is handled, and the notification type is ignored; any change
        // simply rereads the current data.
        switch (dataItem) {
            case BlueToothSensitivity: {
                btsc = null;
                try {
                    btsc = (CommonDataHandler.BlueToothSensitivityClass) commonDataHandler.getData(CommonDataHandler.CommonDataItemEnum.BlueToothSensitivity);
                } catch (CommonDataHandler.DataNotAvaillableException e) {
                    // This break leaves the switch, so unavailable data leaves the slider
                    // unchanged.
                    break;
                }
                // Before the slider is created there is nothing to update; its getter reads the
                // sensitivity when it builds it.
                if (sliderRSSIThreshold != null) {
                    sliderRSSIThreshold.setTicksAndLabels(btsc.rfpSens.high, btsc.rfpSens.low);
                }
            }
        }
    }

    public void processCommonDataErrorNotification(DataNotificationEnum dataNotification, CommonDataHandler.CommonDataItemEnum dataItem, OmiMessage omiMessage) {
    }
}
