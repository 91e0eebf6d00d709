package com.ralvinix.oamp.rfp;

import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.gui.GuiNavigationPanel;
import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.oamp.util.UtilPrint;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.RfpDataHandler;
import com.ralvinix.omilib.RfpDataNotificationInterface;
import com.ralvinix.omilib.RfpDataRecord;
import com.ralvinix.omilib.SiteDataHandler;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.omilibgui.ConfiguratorTableEventInterface;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixScrollPane;
import com.ralvinix.style.RalvinixSplitPane;
import com.ralvinix.util.UtilResource;
import com.ralvinix.util.UtilSpy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.BitSet;

import javax.swing.ImageIcon;
import javax.swing.JSplitPane;

/**
 * Maintains panel to contain main panel of RFP monitor functionality.
 *
 */
public class RfpMonitorMainPanel extends RalvinixPanel implements
        RfpDataNotificationInterface, ConfiguratorTableEventInterface,
        ComponentListener, ConfiguratorTable.MultiSelectionNotificationInterface {

    private static final long serialVersionUID = 1L;

    private RfpDataHandler rfpDataHandler = null;
    private SiteDataHandler siteDataHandler = null;

    private GuiStatusBar guiStatusBar = null;

    private RalvinixSplitPane rfpDetailSplitPane = null;
    private RalvinixScrollPane rfpTablePane = null;
    private RfpMonitorDetailPanel rfpDetailPanel = null;
    private RfpMonitorTaskPanel rfpTaskPanel = null;
    private ConfiguratorTable rfpTable = null;
    private RfpSyncView syncView = null;
    private GuiNavigationPanel naviBar = null;

    /**
     * -1 means no detail panel is open. Otherwise this holds the RFP id being shown.
     */
    private int currentRfpDetailPanel = -1;
    /**
     * This holds the divider position saved between closing and reopening the detail panel.
     */
    private int dividerLocation = 0;

    /**
     * Maintains the RFP indices shown by default in the table (monitor).
     */
    public static int[] rfpTableMonitorIdxArrayDefault = {
            RfpDataRecord.IDX_RFP_ID,
            RfpDataRecord.IDX_ETH_ADDR,
            RfpDataRecord.IDX_IP_ADDR,
            RfpDataRecord.IDX_DECT_RUNNING,
            RfpDataRecord.IDX_SYNC_STATE,
            RfpDataRecord.IDX_CONNECTED,
    };

    /**
     * Maintains all RFP indices available for table display in order as they should be displayed in table (monitor).
     */
    public static int[] rfpTableMonitorIdxArray = {
            RfpDataRecord.IDX_RFP_ID,
            RfpDataRecord.IDX_ETH_ADDR,
            RfpDataRecord.IDX_IP_ADDR,
            RfpDataRecord.IDX_NAME,
            RfpDataRecord.IDX_SITE,
            RfpDataRecord.IDX_SITE_TEXT,
            RfpDataRecord.IDX_HIERARCHY1,
            RfpDataRecord.IDX_HIERARCHY2,
            RfpDataRecord.IDX_HIERARCHY3,
            RfpDataRecord.IDX_CLUSTER,
            RfpDataRecord.IDX_PAGING_AREA,
            RfpDataRecord.IDX_RPN,
            RfpDataRecord.IDX_DECT_ON,
            RfpDataRecord.IDX_DECT_RUNNING,
            RfpDataRecord.IDX_SYNC_STATE,
            RfpDataRecord.IDX_OMM_RUNNING,
            RfpDataRecord.IDX_LICENSE_RFP,
            RfpDataRecord.IDX_HWTYPE,
            RfpDataRecord.IDX_RADIO_TYPE,
            RfpDataRecord.IDX_OUTDOOR_TYPE,
            RfpDataRecord.IDX_HAS_FREQ_SHIFT,
            RfpDataRecord.IDX_PREFERRED_SYNC,
            RfpDataRecord.IDX_REFLECTIVE_ENV,
            RfpDataRecord.IDX_CONNECTED,
            RfpDataRecord.IDX_BRANDING_MISMATCH,
            RfpDataRecord.IDX_VERSION_MISMATCH,
            RfpDataRecord.IDX_STANDBY_OMM_MISMATCH,
            RfpDataRecord.IDX_SW_VERSION,
            RfpDataRecord.IDX_NEW_SW_REQUEST,
            RfpDataRecord.IDX_HAS_WLAN,
            RfpDataRecord.IDX_WLAN_ON,
            RfpDataRecord.IDX_WLAN_RUNNING,
            RfpDataRecord.IDX_WLAN_LINK_NOK,
            RfpDataRecord.IDX_WLAN_PROFILE,
            RfpDataRecord.IDX_WLAN_CHANNEL,
            RfpDataRecord.IDX_WLAN_POWER,
            RfpDataRecord.IDX_WLAN_ANTENNA_DIV,
            RfpDataRecord.IDX_WLAN_ANTENNA,
    };


    /**
     * Class Constructor.
     *
     * @param rfpDataHandler Object to handle RFP data
     */
    public RfpMonitorMainPanel(RfpDataHandler rfpDataHandler, SiteDataHandler siteDataHandler, GuiStatusBar guiStatusBar) {
        this.rfpDataHandler = rfpDataHandler;
        // From this point the handler can deliver notifications to this panel.
        this.rfpDataHandler.registerDataNotificationListener(this);

        this.siteDataHandler = siteDataHandler;

        this.guiStatusBar = guiStatusBar;
        initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        setLayout(new BorderLayout());
        // The split pane is built first, which also creates the table. The task panel is created
        // next, and line 140 needs both of them.
        add(getRfpDetailSplitPane(), BorderLayout.CENTER);
        add(getRfpMonitorTaskPanel(), BorderLayout.EAST);

        rfpTaskPanel.initializeRfpMonitorMainPanelObject(this, getRfpTable());
    }

    /**
     * RFP data notification handler method.
     *
     * @param rfpId   Receiver id of apparent change of data
     * @param eventId Type of data change event
     */
    public void processRfpDataNotification(int rfpId, DataNotificationEnum eventId) {
        // DATA_DELETED_ALL locks the table and DATA_BULK_READY unlocks it. Every other event
        // refreshes the button state and, for the RFP currently shown, the detail panel.
        switch (eventId) {
            case DATA_DELETED_ALL: {
                disableTableAccess();
                break;
            }
            case DATA_BULK_READY: {
                enableTableAccess();
                break;
            }
            default: {
                // If the update left no selected row, the buttons that need a selection are turned
                // off.
                if (rfpTable.getSelectedRow() == -1) {
                    rfpTaskPanel.setButtonTaskShowDetails(false);
                    rfpTaskPanel.setButtonTaskShowSync(false);
                }

                if (currentRfpDetailPanel == rfpId) {
                    RfpDataRecord rfpData = rfpDataHandler.getRfpData(rfpId);

                    // A null record leaves the detail panel showing its previous content.
                    if (rfpData != null) {
                        rfpDetailPanel.setRfpDetailData(rfpData);
                    }
                }
                break;
            }
        }
    }

    /**
     * RFP error notification handler method.
     *
     * @param rfpId   Receiver id of error data
     * @param eventId Type of data error event
     * @param message Message received in case an OMML message was a cause of the event
     */
    public void processRfpErrorNotification(int rfpId, DataNotificationEnum eventId, OmiMessage message) {
        // Nothing to do
    }

    /**
     * Table mouse click event handler method.
     * <p><i>
     * Event is not relayed to parent panel as details view is immediately updated by this method.</i>
     *
     * @param dataRecord Data record at location of mouse click
     */
    public void processTableMouseClick(DataRecord dataRecord) {
        // With the detail panel open, a click retargets it, and a click on no record closes it.
        // With the panel closed, a click only enables the show-details button and does not open
        // the panel.
        if (rfpDetailSplitPane.getBottomComponent() != null) {
            if (dataRecord != null) {
                createRfpDetailPanel(dataRecord);
            } else {
                removeRfpDetailPanel();
            }
        } else {
            rfpTaskPanel.setButtonTaskShowDetails(true);
            rfpTaskPanel.setButtonTaskShowSync(false);
        }
    }

    /**
     * Table mouse double click event handler method.
     *
     * @param dataRecord Data record at location of double click
     */
    public void processTableMouseDoubleClick(DataRecord dataRecord) {
        // A double click opens or updates the detail panel whether or not it is already showing.
        createRfpDetailPanel(dataRecord);
    }

    /**
     * Table selection changed event handler method.
     *
     * @param dataRecord data record at selected row in table
     */
    public void processTableSelectionChanged(DataRecord dataRecord) {
        if (rfpDetailSplitPane.getBottomComponent() != null) {
            if (dataRecord != null) {
                createRfpDetailPanel(dataRecord);
            } else {
                removeRfpDetailPanel();
            }
        }

        // Exactly one selected row allows details, more than one allows sync, and none allows
        // neither.
        int numberSelectedRows = rfpTable.getSelectedRowCount();
        if (numberSelectedRows == 1) {
            rfpTaskPanel.setButtonTaskShowDetails(true);
            rfpTaskPanel.setButtonTaskShowSync(false);
        } else {
            rfpTaskPanel.setButtonTaskShowDetails(false);
            if (numberSelectedRows > 1) {
                rfpTaskPanel.setButtonTaskShowSync(true);
            } else {
                rfpTaskPanel.setButtonTaskShowSync(false);
            }
        }
    }

    /**
     * Handler for change in multi-table-selection.
     * <p>
     * This method handles a change in the rows selected in the RFP table
     * and changes the appearance of the task pane according to the type
     * of selection.
     * </p>
     *
     * @param dataRecord data record at selected row in table
     */
    public void processMultiSelectionChanged(DataRecord[] dataRecord) {
        int numberSelectedRows = rfpTable.getSelectedRowCount();
        if (numberSelectedRows == 1) {
            rfpTaskPanel.setButtonTaskShowDetails(true);
            rfpTaskPanel.setButtonTaskShowSync(false);
        } else {
            rfpTaskPanel.setButtonTaskShowDetails(false);
            if (numberSelectedRows > 1) {
                rfpTaskPanel.setButtonTaskShowSync(true);
                // A multi-row selection has no single record to show, so an open detail panel is
                // closed.
                if (rfpDetailSplitPane.getBottomComponent() != null) {
                    removeRfpDetailPanel();
                }
            } else {
                rfpTaskPanel.setButtonTaskShowSync(false);
            }
        }
    }

    /**
     * If a row is selected in the RFP table, this method creates a RFP detail window
     * for its data record and places it in the bottom split pane.
     */
    public void showRfpDetails() {
        int selectedRow = rfpTable.getSelectedRow();
        if (selectedRow >= 0) {
            // The view row can differ from the model row when the table is sorted or filtered. The
            // model index is what the data handler is looked up by.
            int selectedRowModel = rfpTable.convertRowIndexToModel(selectedRow);
            RfpDataRecord dataRecord = rfpDataHandler.getRfpDataByIdx(selectedRowModel);
            if (dataRecord != null) {
                createRfpDetailPanel(dataRecord);
            }
        }
    }

    /**
     * This method initializes rfpDetailSplitPane.
     *
     * @return javax.swing.JSplitPane
     */
    private RalvinixSplitPane getRfpDetailSplitPane() {
        if (rfpDetailSplitPane == null) {
            rfpDetailSplitPane = new RalvinixSplitPane();
            rfpDetailSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
            // Keep the assignment at line 295 ahead of this call, because getRfpTablePane reads
            // rfpDetailSplitPane.getHeight().
            rfpDetailSplitPane.setTopComponent(getRfpTablePane());
            // Throughout the class, a null bottom component means the detail panel is hidden.
            rfpDetailSplitPane.setBottomComponent(null);

            rfpDetailSplitPane.addComponentListener(this);
        }

        return rfpDetailSplitPane;
    }

    /**
     * This method initializes rfpTable.
     *
     * @return javax.swing.JTable
     */
    private ConfiguratorTable getRfpTable() {
        if (rfpTable == null) {
            rfpTable = new ConfiguratorTable(rfpDataHandler.getDatabase());
            rfpTable.registerEventListener(this);
            // The table stays inactive until DATA_BULK_READY arrives.
            rfpTable.setActive(false);

            int[] rfpTableIdxArray = getActiveRfpMonitorColumns();
            rfpTable.setColumnArr(rfpTableIdxArray, rfpTableIdxArray.length);

            // One icon array is shared by all the columns listed below it.
            ImageIcon[] iconArray0 = new ImageIcon[2];
            iconArray0[0] = UtilResource.createImageIcon(this.getClass(), "axialis_delete_grey.png", 10, 10);
            iconArray0[1] = UtilResource.createImageIcon(this.getClass(), "axialis_ok.png", 10, 10);
            rfpTable.setIconArray(RfpDataRecord.IDX_DECT_ON, iconArray0);
            rfpTable.setIconArray(RfpDataRecord.IDX_OMM_RUNNING, iconArray0);
            rfpTable.setIconArray(RfpDataRecord.IDX_HAS_WLAN, iconArray0);
            rfpTable.setIconArray(RfpDataRecord.IDX_WLAN_ON, iconArray0);
            rfpTable.setIconArray(RfpDataRecord.IDX_WLAN_ANTENNA_DIV, iconArray0);
            rfpTable.setIconArray(RfpDataRecord.IDX_OUTDOOR_TYPE, iconArray0);
            rfpTable.setIconArray(RfpDataRecord.IDX_HAS_FREQ_SHIFT, iconArray0);
            rfpTable.setIconArray(RfpDataRecord.IDX_PREFERRED_SYNC, iconArray0);
            rfpTable.setIconArray(RfpDataRecord.IDX_REFLECTIVE_ENV, iconArray0);
            rfpTable.setIconArray(RfpDataRecord.IDX_LICENSE_RFP, iconArray0);
            rfpTable.setIconArray(RfpDataRecord.IDX_NEW_SW_REQUEST, iconArray0);

            ImageIcon[] iconArray1 = new ImageIcon[2];
            iconArray1[0] = UtilResource.createImageIcon(this.getClass(), "axialis_delete.png", 10, 10);
            iconArray1[1] = UtilResource.createImageIcon(this.getClass(), "axialis_ok.png", 10, 10);
            rfpTable.setIconArray(RfpDataRecord.IDX_CONNECTED, iconArray1);
            rfpTable.setIconArray(RfpDataRecord.IDX_DECT_RUNNING, iconArray1);
            rfpTable.setIconArray(RfpDataRecord.IDX_WLAN_RUNNING, iconArray1);

            ImageIcon[] iconArray2 = new ImageIcon[2];
            iconArray2[0] = UtilResource.createImageIcon(this.getClass(), "axialis_delete_grey.png", 10, 10);
            iconArray2[1] = UtilResource.createImageIcon(this.getClass(), "axialis_warning.png", 10, 10);
            rfpTable.setIconArray(RfpDataRecord.IDX_WLAN_LINK_NOK, iconArray2);
            rfpTable.setIconArray(RfpDataRecord.IDX_BRANDING_MISMATCH, iconArray2);
            rfpTable.setIconArray(RfpDataRecord.IDX_VERSION_MISMATCH, iconArray2);
            rfpTable.setIconArray(RfpDataRecord.IDX_STANDBY_OMM_MISMATCH, iconArray2);

            // Sync state uses four icons, and entries 1 and 2 are the same image.
            ImageIcon[] iconArray3 = new ImageIcon[4];
            iconArray3[0] = UtilResource.createImageIcon(this.getClass(), "axialis_delete.png", 10, 10);
            iconArray3[1] = UtilResource.createImageIcon(this.getClass(), "axialis_search.png", 10, 10);
            iconArray3[2] = UtilResource.createImageIcon(this.getClass(), "axialis_search.png", 10, 10);
            iconArray3[3] = UtilResource.createImageIcon(this.getClass(), "axialis_ok.png", 10, 10);
            rfpTable.setIconArray(RfpDataRecord.IDX_SYNC_STATE, iconArray3);

            // Ids are shown as at least three upper-case hex digits, for example 10 becomes "00A"
            // and 4095 becomes "FFF".
            rfpTable.setColumnFormatString(RfpDataRecord.IDX_RFP_ID, "%03X");
            rfpTable.setColumnFormatString(RfpDataRecord.IDX_RPN, "%03X");

            rfpTable.setNegativeIntAsInvalid(RfpDataRecord.IDX_RPN);
            rfpTable.setNegativeIntAsInvalid(RfpDataRecord.IDX_PAGING_AREA);

            // Register the "multi-selection" feature
            rfpTable.registerMultiSelectListener(this);
        }
        return rfpTable;
    }

    /**
     * This method initializes rfpTablePane.
     *
     * @return RfpTablePane
     */
    private RalvinixScrollPane getRfpTablePane() {
        if (rfpTablePane == null) {
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_DECT_RUNNING, UtilLocale.getString("TXT_DECT_RUNNING_20"));
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_SYNC_STATE, UtilLocale.getString("TXT_SYNCHRONIZATION_STATE_20"));
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_OMM_RUNNING, UtilLocale.getString("TXT_OMM_RUNNING_20"));
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_RADIO_TYPE, UtilLocale.getString("TXT_RADIO_TYPE_20"));
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_OUTDOOR_TYPE, UtilLocale.getString("TXT_OUTDOOR_TYPE_20"));
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_HAS_FREQ_SHIFT, UtilLocale.getString("TXT_FREQUENCY_SHIFT_SUPPORTED_20"));
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_HAS_WLAN, UtilLocale.getString("TXT_WLAN_SUPPORTED_20"));
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_WLAN_RUNNING, UtilLocale.getString("TXT_WLAN_RUNNING_20"));
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_WLAN_LINK_NOK, UtilLocale.getString("TXT_WLAN_LINK_NOK_20"));
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_BRANDING_MISMATCH, UtilLocale.getString("TXT_BRANDING_MISMATCH_20"));
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_VERSION_MISMATCH, UtilLocale.getString("TXT_VERSION_MISMATCH_20"));
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_STANDBY_OMM_MISMATCH, UtilLocale.getString("TXT_STANDBY_OMM_MISMATCH_20"));
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_SW_VERSION, UtilLocale.getString("TXT_SOFTWARE_VERSION_20"));
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_NEW_SW_REQUEST, UtilLocale.getString("TXT_SOFTWARE_REQUEST_20"));

            // getRfpTable is first called here, after the header texts above are set. The texts go
            // through static RfpDataRecord calls, so they apply class-wide and are in place before
            // the table is built.
            rfpTablePane = new RalvinixScrollPane(getRfpTable());

            // This runs from line 297 during construction, so it relies on rfpDetailSplitPane
            // already being assigned at line 295. It reads the current split pane height, for
            // example 1000 pixels, which gives a table minimum height of 620 and an initial
            // divider of 620.
            int splitHeight = rfpDetailSplitPane.getHeight();
            rfpTablePane.setMinimumSize(new Dimension(0, splitHeight - 380));
            dividerLocation = splitHeight - 380;
        }

        return rfpTablePane;
    }

    /**
     * Enable table input.
     */
    private void enableTableAccess() {
        rfpTable.setActive(true);
        rfpTaskPanel.setButtonTaskConfigureTable(true);
        rfpTaskPanel.setButtonTaskFilter(true);
    }

    /**
     * Disable table input.
     */
    private void disableTableAccess() {
        rfpTable.setActive(false);
        rfpTaskPanel.setButtonTaskShowDetails(false);
        rfpTaskPanel.setButtonTaskShowSync(false);
        rfpTaskPanel.setButtonTaskConfigureTable(false);
        rfpTaskPanel.setButtonTaskFilter(false);
    }

    /**
     * This method initializes rfpDetailPanel.
     *
     * @return RalvinixPanel
     */
    private RalvinixPanel getRfpMonitorDetailPanel() {
        if (rfpDetailPanel == null) {
            rfpDetailPanel = new RfpMonitorDetailPanel(this.siteDataHandler, GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_MONITOR);
        }

        return rfpDetailPanel;
    }

    /**
     * This method initializes rfpTaskPanel.
     *
     * @return RalvinixPanel
     */
    private RalvinixPanel getRfpMonitorTaskPanel() {
        if (rfpTaskPanel == null) {
            rfpTaskPanel = new RfpMonitorTaskPanel(this.guiStatusBar, GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_MONITOR);
        }

        return rfpTaskPanel;
    }

    /**
     * Create RFP detail panel .
     *
     * @param dataRecord data record to be displayed in RFP detail panel
     */
    public void createRfpDetailPanel(DataRecord dataRecord) {
        // Remember where the user left the divider before the content changes, so line 475
        // restores the same split.
        if (rfpDetailSplitPane.getBottomComponent() != null) {
            dividerLocation = rfpDetailSplitPane.getDividerLocation();
            UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Updating RFP monitor detail panel");
        } else {
            UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Creating RFP monitor detail panel");

            // Setup and the default tab happen only when the detail panel is not already showing.
            // The panel object itself is created once and reused.
            rfpDetailSplitPane.setBottomComponent(getRfpMonitorDetailPanel());
            rfpDetailPanel.initializeRfpMonitorMainPanelObject(this);
            rfpDetailPanel.setDefaultTab();
        }

        if (dataRecord != null) {
            // The RFP id field must hold an Integer, because the cast and unboxing would fail on
            // any other type or on null.
            int rfp_id = (Integer) dataRecord.getField(RfpDataRecord.IDX_RFP_ID);
            UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Reading RFP[" + rfp_id + "]:");
            UtilPrint.printRfpDataRecordString((RfpDataRecord) dataRecord, this);

            // This is recorded so that data notifications for this RFP refresh the open detail
            // panel.
            currentRfpDetailPanel = rfp_id;
            rfpDetailPanel.setRfpDetailData((RfpDataRecord) dataRecord);
        } else {
            rfpDetailPanel.setRfpDetailData(null);
        }

        rfpDetailSplitPane.setDividerLocation(dividerLocation);
        rfpDetailSplitPane.validate();
        // The details are already on screen, so the button to show them is disabled.
        rfpTaskPanel.setButtonTaskShowDetails(false);
    }

    /**
     * Remove RFP detail panel and its content from the split pane. This will enlarge the table view.
     */
    public void removeRfpDetailPanel() {
        // -1 stops further data notifications from refreshing the hidden detail panel.
        currentRfpDetailPanel = -1;

        // Capture the divider before the bottom component goes away, so the next
        // createRfpDetailPanel reopens at the same split.
        dividerLocation = rfpDetailSplitPane.getDividerLocation();
        rfpDetailSplitPane.setBottomComponent(null);

        UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Removing RFP monitor detail panel");

        // If a row is still selected, the details can be shown again.
        if (rfpTable.getSelectedRow() >= 0) {
            rfpTaskPanel.setButtonTaskShowDetails(true);
        }
    }

    /**
     * Action method for start widget "Show Synchronization" .
     * <p>
     * This method is called from the RfpMonitorTaskPanel upon activation of the
     * corresponding button in the task bar panel. It passes the ids of all selected
     * RFPs to the synchronization view, if one has been registered, and activates
     * that view in the navigation bar.
     * </p>
     */
    public void taskBarActionShowSync() {
        // Nothing happens until a sync view has been registered. The navigation bar is optional,
        // and without it the selection is still passed on but the view is not activated.
        if (syncView != null) {
            int numSelected = rfpTable.getSelectedRowCount();
            if (numSelected > 0) {
                int[] selectedRows = rfpTable.getSelectedRows();
                int[] rfps = new int[selectedRows.length];
                // The RFP ids are collected in the order of the selected view rows.
                for (int i = 0; i < selectedRows.length; i++) {
                    int index = rfpTable.convertRowIndexToModel(selectedRows[i]);
                    RfpDataRecord dataRecord = rfpDataHandler.getRfpDataByIdx(index);
                    rfps[i] = (Integer) dataRecord.getField(RfpDataRecord.IDX_RFP_ID);
                }
                syncView.getSyncViewPanel().setSelectedRfpArray(rfps);
                if (naviBar != null) {
                    naviBar.activateComponent(syncView);
                }
            }
        }
    }

    /**
     * Register synchronization view.
     *
     * @param syncView synchronization manager view instance
     */
    public void setSyncView(RfpSyncView syncView) {
        this.syncView = syncView;
    }

    /**
     * Register navigation bar.
     *
     * @param naviBar navigation bar instance
     */
    public void setNaviBar(GuiNavigationPanel naviBar) {
        this.naviBar = naviBar;
    }

    /**
     * Get the requested columns for the RFP table model.
     *
     * @return the requested columns for the RFP table model
     */
    private int[] getActiveRfpMonitorColumns() {
        int[] rfpTableIdxArray = null;

        // Each bit is a position in rfpTableMonitorIdxArray, not an RfpDataRecord index.
        // Reordering or inserting entries in that array changes which columns the stored
        // preferences select. For example, bits {0, 2, 3} give IDX_RFP_ID, IDX_IP_ADDR and
        // IDX_NAME, in array order.
        BitSet activeColumns = UtilPreferences.getActiveRfpColumns(RfpTableConfigDlg.RfpTableConfigDlgTypeEnum.MONITOR);

        if (activeColumns != null) {
            int j = 0;

            // The result is sized by the number of set bits at positions that exist in
            // rfpTableMonitorIdxArray. The loop below only tests those positions.
            rfpTableIdxArray = new int[activeColumns.get(0, rfpTableMonitorIdxArray.length).cardinality()];
            for (int i = 0; i < rfpTableMonitorIdxArray.length; i++) {
                if (activeColumns.get(i)) {
                    rfpTableIdxArray[j] = rfpTableMonitorIdxArray[i];
                    j++;
                }
            }
        } else {
            // No prior setting exist, store the default settings in preferences (the default permutated)
            rfpTableIdxArray = rfpTableMonitorIdxArrayDefault;
            // This converts the default indices into bit positions in the full array. With the
            // current arrays it sets bits {0, 1, 2, 13, 14, 23}, so the saved preference reads
            // back as the same six columns. The returned array is the static default array itself.
            BitSet bitSet = new BitSet();
            for (int i = 0; i < rfpTableMonitorIdxArrayDefault.length; i++) {
                for (int j = 0; j < rfpTableMonitorIdxArray.length; j++) {
                    if (rfpTableMonitorIdxArrayDefault[i] == rfpTableMonitorIdxArray[j]) {
                        bitSet.set(j);
                        break;
                    }
                }
            }
            UtilPreferences.setActiveRfpColumns(RfpTableConfigDlg.RfpTableConfigDlgTypeEnum.MONITOR, bitSet);
        }

        return rfpTableIdxArray;
    }

    /**
     * Component hidden event handler.
     *
     * @param e component event
     */
    public void componentHidden(ComponentEvent e) {
        // Do nothing
    }

    /**
     * Component moved event handler.
     *
     * @param e component event
     */
    public void componentMoved(ComponentEvent e) {
        // Do nothing
    }

    /**
     * Component resize event handler - maintain the size of the detail panel.
     *
     * @param e component event
     */
    public void componentResized(ComponentEvent e) {
        // Only resizes of the split pane itself move the divider.
        if (!e.getComponent().equals(rfpDetailSplitPane)) return;
        int splitHeight = rfpDetailSplitPane.getHeight();

        // Below 760 pixels the height is split evenly, for example 600 gives 300. From 760 up the
        // detail area keeps 380 pixels, for example 1000 gives a divider at 620.
        if (splitHeight < 760) {
            rfpDetailSplitPane.setDividerLocation(splitHeight / 2);
        } else {
            rfpDetailSplitPane.setDividerLocation(splitHeight - 380);
        }
        dividerLocation = rfpDetailSplitPane.getDividerLocation();

        rfpTablePane.setMinimumSize(new Dimension(0, splitHeight - 380));
    }

    /**
     * Component shown event handler.
     *
     * @param e component event
     */
    public void componentShown(ComponentEvent e) {
        // Do nothing
    }
}
