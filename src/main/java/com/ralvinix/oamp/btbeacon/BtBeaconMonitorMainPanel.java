package com.ralvinix.oamp.btbeacon;

import com.ralvinix.oamp.gui.GuiComponentActivationInterface;
import com.ralvinix.oamp.guiutil.GuiUtilIcon;
import com.ralvinix.oamp.util.UtilPrint;
import com.ralvinix.omilib.BluetoothBeaconHandler;
import com.ralvinix.omilib.CommonDataHandler;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.omilibgui.ConfiguratorTableEventInterface;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixScrollPane;
import com.ralvinix.style.RalvinixSplitPane;
import com.ralvinix.util.UtilSpy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

/**
 * Monitor view with the beacon table on top, an optional detail panel below in a vertical split,
 * and task buttons on the east side.
 */
public class BtBeaconMonitorMainPanel extends RalvinixPanel implements BluetoothBeaconHandler.BtBeaconNotificationInterface, ConfiguratorTableEventInterface, ComponentListener, ConfiguratorTable.MultiSelectionNotificationInterface, GuiComponentActivationInterface {
    private static final long serialVersionUID = 1L;
    private BluetoothBeaconHandler btBeaconHandler = null;
    private BluetoothBeaconHandler.BtBeaconDatabase btBeaconDatabase = null;
    private CommonDataHandler commonDataHandler = null;
    //| GUI components
    private RalvinixSplitPane btBeaconDetailSplitPane = null;
    private RalvinixScrollPane btBeaconTablePane = null;
    private BtBeaconMonitorDetailPanel btBeaconDetailPanel = null;
    private BtBeaconMonitorTaskPanel btBeaconTaskPanel = null;
    private ConfiguratorTable btBeaconTable = null;
    //| Init values for initialize the GUI panel
    private int currentBtBeaconDetailPanel = -1;
    private int dividerLocation = 0;  // position split between table and detail

    // Record field indexes shown as table columns, in display order
    public static int[] btBeaconTableMonitorIdxArray = {BluetoothBeaconHandler.BtBeaconRec.IDX_ID, BluetoothBeaconHandler.BtBeaconRec.IDX_ETH_ADDR, BluetoothBeaconHandler.BtBeaconRec.IDX_RFP_ID, BluetoothBeaconHandler.BtBeaconRec.IDX_RSSI_THRESHOLD, BluetoothBeaconHandler.BtBeaconRec.IDX_CHECKPOINT, BluetoothBeaconHandler.BtBeaconRec.IDX_NAME, BluetoothBeaconHandler.BtBeaconRec.IDX_HIERARCHY1, BluetoothBeaconHandler.BtBeaconRec.IDX_HIERARCHY2, BluetoothBeaconHandler.BtBeaconRec.IDX_HIERARCHY3, BluetoothBeaconHandler.BtBeaconRec.IDX_PLUGGED, BluetoothBeaconHandler.BtBeaconRec.IDX_FAILED};

    public BtBeaconMonitorMainPanel(BluetoothBeaconHandler link, CommonDataHandler cdt) {
        btBeaconHandler = link;
        btBeaconHandler.registerDataNotificationListener(this);
        // The database comes from the handler given here. restartBtBeaconHandler replaces both.
        btBeaconDatabase = (BluetoothBeaconHandler.BtBeaconDatabase) btBeaconHandler.getDb();
        commonDataHandler = cdt;
        initialize();
    }

    //| ===================================
    //| === INIT ==========================
    //| === WHO: called from the constructor
    //| === WHAT   : sets the views and links the task panel with the table
    private void initialize() {
        setLayout(new BorderLayout());
        add(getBtBeaconDetailSplitPane(), BorderLayout.CENTER);
        add(getBtBeaconMonitorTaskPanel(), BorderLayout.EAST);
        // The table already exists, built through the split pane, and the task panel was created
        // on the previous line. Both must exist before they are linked.
        btBeaconTaskPanel.initializeBtBeaconMonitorMainPanelObject(this, getBtBeaconTable());
    }

    //| ===================================
    //| === Init Constructor  =============
    //| === WHO: initialized from constructor
    //| === WHAT   : This will create the split pane for table and detail panel
    private RalvinixSplitPane getBtBeaconDetailSplitPane() {
        if (btBeaconDetailSplitPane == null) {
            // The field is assigned before getBtBeaconTablePane runs, because that getter reads
            // this split pane's height.
            btBeaconDetailSplitPane = new RalvinixSplitPane();
            btBeaconDetailSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
            btBeaconDetailSplitPane.setTopComponent(getBtBeaconTablePane());
            btBeaconDetailSplitPane.setBottomComponent(null);
            btBeaconDetailSplitPane.addComponentListener(this);
        }
        return btBeaconDetailSplitPane;
    }

    //| ===================================
    //| === INIT Constructor ==============
    //| === WHO: initialize() and the table pane
    //| === WHAT   : Creates the empty table
    private ConfiguratorTable getBtBeaconTable() {
        if (btBeaconTable == null) {
            btBeaconTable = new ConfiguratorTable(btBeaconDatabase);
            btBeaconTable.registerEventListener(this);
            // The table stays inactive until DATA_BULK_READY arrives.
            btBeaconTable.setActive(false);
            btBeaconTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);  // no multi-select here
            // Set columns based on constants above
            btBeaconTable.setColumnArr(btBeaconTableMonitorIdxArray, btBeaconTableMonitorIdxArray.length);
            // These keys are record field indexes, not column positions. There are only 11
            // positions (0..10), so 12 cannot be a position, and field 8 sits at position 3.
            btBeaconTable.setColumnFormatString(BluetoothBeaconHandler.BtBeaconRec.IDX_ID, "0x%03X");
            btBeaconTable.setColumnFormatString(BluetoothBeaconHandler.BtBeaconRec.IDX_RFP_ID, "0x%03X");
            btBeaconTable.setColumnFormatString(BluetoothBeaconHandler.BtBeaconRec.IDX_RSSI_THRESHOLD, "%d dBm");
            // Set Icons in the table columns
            btBeaconTable.setIconArray(BluetoothBeaconHandler.BtBeaconRec.IDX_CHECKPOINT, GuiUtilIcon.getIconArrayInactiveActive());
            btBeaconTable.setIconArray(BluetoothBeaconHandler.BtBeaconRec.IDX_PLUGGED, GuiUtilIcon.getIconArrayInactiveActive());
            btBeaconTable.setIconArray(BluetoothBeaconHandler.BtBeaconRec.IDX_FAILED, GuiUtilIcon.getIconArrayInactiveError());
        }
        return btBeaconTable;
    }

    //| ===================================
    //| === Create  =============
    //| === WHO: initialized from constructor
    //| === WHAT   : This will create the table view panel
    private RalvinixScrollPane getBtBeaconTablePane() {
        if (btBeaconTablePane == null) {
            btBeaconTablePane = new RalvinixScrollPane(getBtBeaconTable());
            // The height is recomputed on every resize in componentResized.
            int subheight = btBeaconDetailSplitPane.getHeight();
            btBeaconTablePane.setMinimumSize(new Dimension(0, subheight - 380));
            dividerLocation = subheight - 380;
        }
        return btBeaconTablePane;
    }

    //| ===================================
    //| === START  ========================
    //| === WHO: Called when the bulk data is ready
    //| === WHAT   : Set the active flag to true and enable the filter button
    private void enableTableAccess() {
        btBeaconTable.setActive(true);
        btBeaconTaskPanel.setTaskButtonFilter(true, null, null);
    }

    //| ===================================
    //| === STOP  =========================
    //| === WHO: Called when all data is deleted
    //| === WHAT   : Set the active flag to false and lock buttons
    private void disableTableAccess() {
        btBeaconTable.setActive(false);
        // Show details is locked as soon as all data is deleted.
        btBeaconTaskPanel.setTaskButtonShowDetails(false);
        btBeaconTaskPanel.setTaskButtonFilter(false, null, null);
    }

    //| ===================================
    //| === GetDetailPanel  ===============
    //| === WHO: Called when the detail panel is shown
    //| === WHAT   : Creates the detail panel once and returns it
    private RalvinixPanel getBtBeaconMonitorDetailPanel() {
        if (btBeaconDetailPanel == null) {
            btBeaconDetailPanel = new BtBeaconMonitorDetailPanel(commonDataHandler);
        }
        return btBeaconDetailPanel;
    }

    //| ===================================
    //| === GetTaskPanel  =================
    //| === WHO: Called from initialize()
    //| === WHAT   : Creates the task panel once and returns it
    private RalvinixPanel getBtBeaconMonitorTaskPanel() {
        if (btBeaconTaskPanel == null) {
            btBeaconTaskPanel = new BtBeaconMonitorTaskPanel();
        }
        return btBeaconTaskPanel;
    }

    //| ===================================
    //| === CreateBtbDetailPanel ====================
    //| === WHO: Table callbacks and showBtBeaconDetails()
    //| === INPUT: The record to show, or null
    //| === WHAT   : This is a single detail panel,
    //|              because the layout is fixed and the content is changed.
    public void createBtBeaconDetailPanel(DataRecord btBeaconRec) {
        // If there is already a detailpanel, then remember the location of the divider
        if (btBeaconDetailSplitPane.getBottomComponent() != null) {
            // Saved here and reapplied below, so switching records keeps the split the user chose.
            dividerLocation = btBeaconDetailSplitPane.getDividerLocation();
            UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_GEN_INFO, this, "Updating BT beacon monitor detail panel");
        } else {
            UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_GEN_INFO, this, "Creating BT beacon monitor detail panel");
            btBeaconDetailSplitPane.setBottomComponent(getBtBeaconMonitorDetailPanel());
            // The link and the default tab are set only when the panel is first attached.
            btBeaconDetailPanel.initializeBtBeaconMonitorMainPanelObject(this);
            btBeaconDetailPanel.setDefaultTab();
        }
        // Update the detailpanel with given data
        if (btBeaconRec != null) {
            UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_DB, this, "Reading BT beacon[" + btBeaconRec.getField(BluetoothBeaconHandler.BtBeaconRec.IDX_ID) + "]:");
            // The record must be a BtBeaconRec, or these casts throw.
            UtilPrint.printBtBeaconRecordString((BluetoothBeaconHandler.BtBeaconRec) btBeaconRec, this);
            // Remembered so that later notifications for this beacon refresh the panel.
            currentBtBeaconDetailPanel = ((Integer) btBeaconRec.getField(BluetoothBeaconHandler.BtBeaconRec.IDX_ID));
            btBeaconDetailPanel.setBtBeaconDetailData((BluetoothBeaconHandler.BtBeaconRec) btBeaconRec);
        } else {
            btBeaconDetailPanel.setBtBeaconDetailData(null);   // No record, show as invalid
        }
        // Show the detailpanel by placing divider lication on the last location
        btBeaconDetailSplitPane.setDividerLocation(dividerLocation);
        btBeaconDetailSplitPane.validate();
        btBeaconTaskPanel.setTaskButtonShowDetails(false);  // Details already shown
    }

    //| ===================================
    //| === RemoveBtDetailPanel  =================
    //| === WHO: Cancel button of the detail panel and table callbacks
    //| === WHAT   : Remember the splitter position and close the lower detail pane.
    public void removeBtBeaconDetailPanel() {
        // -1 stops notification-driven refreshes of the closed panel.
        currentBtBeaconDetailPanel = -1;
        // Saved so the next createBtBeaconDetailPanel reopens at the same split.
        dividerLocation = btBeaconDetailSplitPane.getDividerLocation();
        btBeaconDetailSplitPane.setBottomComponent(null);
        UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_GEN_INFO, this, "Removing BT beacon monitor detail panel");
        // Show details is offered again only if a row is still selected.
        if (btBeaconTable.getSelectedRow() >= 0) {
            btBeaconTaskPanel.setTaskButtonShowDetails(true);
        }
    }

    //| ===================================
    //| === ShowBtBeaconDetails ====================
    //| === WHO: Show details action of the task panel
    //| === WHAT   : Shows the detail panel for the selected table row
    public void showBtBeaconDetails() {
        int selectedRow = btBeaconTable.getSelectedRow();
        if (selectedRow >= 0) {
            // Get table row index and convert to model row
            // The rows of the table can be sorted, but the model stays the same,
            // so to select a record from the database model you must first convert to the model index
            int rowIdx = btBeaconTable.convertRowIndexToModel(selectedRow);
            // A null record leaves the view unchanged.
            BluetoothBeaconHandler.BtBeaconRec btBeaconRec = (BluetoothBeaconHandler.BtBeaconRec) btBeaconDatabase.getRecordByIdx(rowIdx);
            if (btBeaconRec != null) {
                createBtBeaconDetailPanel(btBeaconRec);
            }
        }
    }

    public void restartBtBeaconHandler(BluetoothBeaconHandler newBtBeaconHandler) {
        // Registers on the new handler and rereads its database, so getRecordById in notifications
        // and the table's rows read the new data.
        this.btBeaconHandler = newBtBeaconHandler;
        this.btBeaconHandler.registerDataNotificationListener(this);
        this.btBeaconDatabase = (BluetoothBeaconHandler.BtBeaconDatabase) this.btBeaconHandler.getDb();
        getBtBeaconTable().replaceDb(this.btBeaconDatabase);
    }

    //| =============================================
    //| === BtDataNotification  ===================
    //| === WHO: The BT beacon handler registered this class for data notifications
    //| === INPUT: The beacon ID and the notification type
    //| === WHAT   : Updates the table access and the shown detail data
    public void processBtdDataNotification(int btBeaconId, DataNotificationEnum notification) {
        UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_MSG, this, "BT beacon notification: " + notification.toString() + ",btBeaconId=" + btBeaconId);
        switch (notification) {
            case DATA_DELETED_ALL:
                disableTableAccess();
                break;
            case DATA_BULK_READY:
                enableTableAccess();
                break;
            default:
                // Check is table selection is empty
                if (btBeaconTable.getSelectedRow() == -1) {
                    btBeaconTaskPanel.setTaskButtonShowDetails(false);
                }
                // Update the data in the detail panel
                if (currentBtBeaconDetailPanel == btBeaconId) {
                    BluetoothBeaconHandler.BtBeaconRec btBeaconData = btBeaconDatabase.getRecordById(btBeaconId);
                    if (btBeaconData != null) {
                        btBeaconDetailPanel.setBtBeaconDetailData(btBeaconData);
                    }
                }
                break;
        }
    }

    public void processBtdDataErrorNotification(int btBeaconId, DataNotificationEnum notification, OmiMessage errorMessage) {
        // Not used in this Panel
    }

    /**
     * Callback from the table !
     * The GUI will send the selected BtBeacon record ref in the callback from the table.
     */
    public void processTableMouseClick(DataRecord theSelectedBtBeaconTableDataRec) {
        // first check if the detail panel is visible
        if (btBeaconDetailSplitPane.getBottomComponent() != null) {
            // Updating the detail panel
            if (theSelectedBtBeaconTableDataRec != null) {
                createBtBeaconDetailPanel(theSelectedBtBeaconTableDataRec);
            } else {
                removeBtBeaconDetailPanel();
            }
        } else {
            // No detail panel shown, enable the show details button
            btBeaconTaskPanel.setTaskButtonShowDetails(true);
        }
    }

    /**
     * Callback from the table !
     * The GUI will send the selected BtBeacon record ref in the callback from the table.
     */
    public void processTableMouseDoubleClick(DataRecord theSelectedBtBeaconTableDataRec) {
        createBtBeaconDetailPanel(theSelectedBtBeaconTableDataRec);
    }

    /**
     * Callback from the table !
     * The GUI will send the selected BtBeacon record ref in the callback from the table.
     * But there will only be call back, when the selection is indeed changed!
     */
    public void processTableSelectionChanged(DataRecord theSelectedBtBeaconTableDataRec) {
        // first check if the detail panel is visible
        if (btBeaconDetailSplitPane.getBottomComponent() != null) {
            if (theSelectedBtBeaconTableDataRec != null) {
                createBtBeaconDetailPanel(theSelectedBtBeaconTableDataRec);
            } else {
                removeBtBeaconDetailPanel();
            }
        }
        // Update buttons visibility
        if (btBeaconTable.getSelectedRowCount() == 1) {
            btBeaconTaskPanel.setTaskButtonShowDetails(true);
        } else {
            btBeaconTaskPanel.setTaskButtonShowDetails(false);
        }
    }

    public void processMultiSelectionChanged(DataRecord[] selectedDataRecList) {
        int highlightedRows = btBeaconTable.getSelectedRowCount();
        if (highlightedRows == 1) {
            btBeaconTaskPanel.setTaskButtonShowDetails(true);
        } else {
            btBeaconTaskPanel.setTaskButtonShowDetails(false);
            // With more than one row selected the detail panel closes. With none it stays open,
            // but the button is disabled.
            if ((highlightedRows > 1) && (btBeaconDetailSplitPane.getBottomComponent() != null)) {
                // multi select, no details here...
                removeBtBeaconDetailPanel();
            }
        }
    }

    //==========================================
    //== ComponentListener interface (4x)
    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
        // Resize events from any component other than the split pane are ignored.
        if (!e.getComponent().equals(btBeaconDetailSplitPane)) {
            return;//ignore all other objects from the register
        }
        int subheight = btBeaconDetailSplitPane.getHeight();
        // Below 760 px the table and detail share the height equally. From 760 px the detail gets
        // a fixed 380 px. E.g. a height of 600 puts the divider at 300, and 1000 puts it at 620.
        if (subheight < 760) {
            dividerLocation = subheight / 2;
        } else {
            dividerLocation = subheight - 380;
        }
        btBeaconDetailSplitPane.setDividerLocation(dividerLocation);
        // The table's minimum height follows the same height-minus-380 rule.
        btBeaconTablePane.setMinimumSize(new Dimension(0, subheight - 380));
    }

    public void componentShown(ComponentEvent e) {
    }

    public void componentActivated(Component comp) {
        // The handler is started on every activation of this view.
        btBeaconHandler.start();
        // Update buttons visibility
        btBeaconTaskPanel.setTaskButtonFilter(null, btBeaconTable.getFilterActive(), btBeaconTable.getFilterString());
    }

    public void componentDeactivated() {
    }

}
