/*
 * Shows the video devices held in a handler's database in a table, with a task panel on the east
 * side and a detail panel that is added to the bottom of a vertical split pane for creating,
 * editing or viewing the selected records. User actions from the table and the task panel become
 * create, set or delete requests sent through the VideoDevHandler. The handler answers through
 * processVideoDevDataNotification and processVideoDevErrorNotification, and the panel matches each
 * answer against the ids it stored in videoDevIdsPending and counted in cntNotificationsToReceive
 * before it clears the busy state and closes the detail panel. For a multi-record change or
 * delete, only the first request is sent directly. The rest go through the index-based sendChange
 * and sendDelete, while a GuiProgressSendTimerDlg runs. For that reason videoDevRecordsChange and
 * videoDevId must stay unchanged until the batch is done.
 */
package com.ralvinix.oamp.videodev;

import com.ralvinix.oamp.gui.GuiComponentActivationInterface;
import com.ralvinix.oamp.gui.GuiInfoConsole;
import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.gui.GuiProgressSendTimerDlg;
import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.guiutil.GuiUtilDialog;
import com.ralvinix.oamp.guiutil.GuiUtilDialog.GuiUtilDialogActionEnum;
import com.ralvinix.oamp.guiutil.GuiUtilIcon;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilPrint;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.OmiManagement;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.VideoDevHandler;
import com.ralvinix.omilib.VideoDevHandler.VideoDevDatabase;
import com.ralvinix.omilib.VideoDevHandler.VideoDevNotificationInterface;
import com.ralvinix.omilib.VideoDevHandler.VideoDevRec;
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
import java.util.HashMap;

import javax.swing.JSplitPane;

/**
 * The panel listens to the handler's data and error callbacks, the table's click, selection and
 * multi-selection events, resize events of its own split pane, and activation by the main GUI. It
 * registers itself for each of these in the constructor or in the lazy getters.
 */
public class VideoDevConfigMainPanel extends RalvinixPanel 
implements VideoDevNotificationInterface,
           ConfiguratorTableEventInterface, ComponentListener,
           ConfiguratorTable.MultiSelectionNotificationInterface,
           GuiComponentActivationInterface {

    private static final long serialVersionUID = 1L;

    private VideoDevHandler         videoDevHandler         = null;
    /**
     * Taken from the handler in the constructor and replaced by restartVideoDevHandler. Table rows
     * are mapped to positions in this database through the table's model index.
     */
    private VideoDevDatabase        videoDevDatabase        = null;
    private GuiStatusBar            guiStatusBar            = null;
    private OmiManagement           omiManagement           = null;
    private GuiMain                 guiMain                 = null;

    /**
     * The top component is the table scroll pane. The bottom component is null while no detail
     * panel is shown, and the rest of the class uses getBottomComponent() != null as its test for
     * "detail panel open".
     */
    private RalvinixSplitPane         videoDevDetailSplitPane = null;
    private RalvinixScrollPane        videoDevTablePane     = null;

    private VideoDevConfigDetailPanel videoDevDetailPanel   = null;
    private VideoDevConfigTaskPanel   videoDevTaskPanel     = null;

    private ConfiguratorTable       videoDevTable            = null;

    /**
     * Set once a request concerning the record in the detail panel has been sent. Notifications
     * only update the pending map and close the detail panel while this is true.
     */
    private boolean                 detailPanelPending      = false;
    /**
     * Keys are device ids with an outstanding request. The value starts as false and is set to
     * true only when an error for DATA_CHANGED arrives, which marks that record for redisplay in
     * the detail panel.
     */
    private HashMap<Integer, Boolean> videoDevIdsPending    = new HashMap<Integer, Boolean>();

    /**
     * Saved before the detail panel is removed or refreshed and applied again afterwards, so the
     * split keeps its position while the bottom component comes and goes.
     */
    private int                     dividerLocation         = 0;
    private GuiProgressSendTimerDlg guiProgressSendTimerDlg = null;

    /**
     * Counts outstanding responses for tracked ids. Delete and error handling reset the status bar
     * to OK only when this reaches zero.
     */
    private int                     cntNotificationsToReceive = 0;

    /**
     * Sized to all records in the detail panel but filled only with the changed ones. Entries from
     * 0 to cntVideoDevRecordsToChange - 1 are valid.
     */
    private DataRecord[]            videoDevRecordsChange;
    private int                     cntVideoDevRecordsToChange;
    private int                     cntVideoDevRecordsChanged;

    /**
     * Ids of the rows selected for deletion, in selection order. sendDelete indexes into this
     * array while a multi-delete batch runs.
     */
    private Integer[]               videoDevId;
    private int                     cntVideoDevRecordsToDelete;
    private int                     cntVideoDevRecordsDeleted;

    public enum VideoDevTableConfigTypeEnum {VIDEO_DEV_TABLE_CONFIG, VIDEO_DEV_TABLE_MONITOR}

    /**
     * Model column indices in display order; the array length is passed to the table as the column
     * count.
     */
    public static int[] videoDevTableConfigIdxArray = {VideoDevRec.IDX_ID,
                                                       VideoDevRec.IDX_TAG,
                                                       VideoDevRec.IDX_RFP_ID,
                                                       VideoDevRec.IDX_USB_PATH,
                                                       VideoDevRec.IDX_NAME,
                                                       VideoDevRec.IDX_HIERARCHY1,
                                                       VideoDevRec.IDX_HIERARCHY2,
                                                       VideoDevRec.IDX_HIERARCHY3,
                                                       VideoDevRec.IDX_ACTIVE,
                                                       VideoDevRec.IDX_STATE};
    
    /**
     * The database must be fetched before initialize(), because the lazy table getter builds the
     * table on videoDevDatabase.
     */
    public VideoDevConfigMainPanel(VideoDevHandler videoDevHandler,
                                   GuiStatusBar guiStatusBar,
                                   OmiManagement omiManagement) {
        this.guiMain         = GuiMain.getGuiMainObject();
        this.videoDevHandler = videoDevHandler;
        this.guiStatusBar    = guiStatusBar;
        this.omiManagement   = omiManagement;
        this.videoDevHandler.registerDataNotificationListener(this);
        this.videoDevDatabase = this.videoDevHandler.getDb();
        initialize();
    }

    /**
     * The split pane getter also builds the table pane and the table. The task panel must exist
     * before the table is handed to it, since the last step uses the videoDevTaskPanel field
     * directly.
     */
    private void initialize() {
        this.setLayout(new BorderLayout());
        this.add(getVideoDevDetailSplitPane(), BorderLayout.CENTER);
        this.add(getVideoDevTaskPanel(), BorderLayout.EAST);
        videoDevTaskPanel.initializeVideoDevConfigMainPanelObject(this, getVideoDevTable());
    }

    public void setDetailPanelPending() {
        detailPanelPending = true;
    }

    public void clearDetailPanelPending() {
        detailPanelPending = false;
        videoDevIdsPending.clear();
    }

    /**
     * Enables Configure and Delete when at least one row is selected, but turns Delete off if any
     * selected record has a state other than unplugged. A null state does not block deletion here,
     * unlike in configureTaskButtonDelete. For example, with one unplugged row and one row in
     * another state selected, Configure stays on and Delete goes off. When the detail panel is
     * open, it is refilled with the selection and Configure is turned off because the records are
     * already shown.
     */
    private void processTableEvent() {
        boolean editEnabled = false;
        boolean deleteEnabled = false;
        DataRecord[] dataRecord;
        int cntSelectedRecords = videoDevTable.getSelectedRowCount();
        int[] selectedRows = videoDevTable.getSelectedRows();
        if (cntSelectedRecords > 0) {
            editEnabled = true;
            deleteEnabled = true;
            dataRecord = new DataRecord[cntSelectedRecords];
            for (int i = 0; i < cntSelectedRecords; i++) {
                // The view row is converted to a model index because the table may be sorted or
                // filtered, and that index is the record's position in the database.
                int idxInDatabase = videoDevTable.convertRowIndexToModel(selectedRows[i]);
                dataRecord[i] = videoDevDatabase.getRecordByIdx(idxInDatabase);
                var vds = (OmiMessage.VideoDevStateType) (((VideoDevRec) dataRecord[i]).getField(VideoDevRec.IDX_STATE));
                if(vds != null && !vds.equals(OmiMessage.VideoDevStateType.unplugged)) {
                	deleteEnabled = false;
                }
            }
            if (videoDevDetailSplitPane.getBottomComponent() != null) {
                createVideoDevDetailPanel(dataRecord);
                editEnabled = false;
            }
        } else {
            // With nothing selected, an open detail panel is closed, because it has no records
            // left to show.
            if (videoDevDetailSplitPane.getBottomComponent() != null) {
                removeVideoDevDetailPanel();
            }
        }
        videoDevTaskPanel.setTaskButtonConfigure(editEnabled);
        videoDevTaskPanel.setTaskButtonDelete(deleteEnabled);
    }

    /**
     * Opens or refreshes the detail panel with every selected record. With no selection it passes
     * an empty array rather than null, so the panel is not put into creation mode.
     */
    public void configureVideoDev() {
        int cntSelectedVideoDevs = videoDevTable.getSelectedRowCount();
        DataRecord[] videoDevRecords = new DataRecord[cntSelectedVideoDevs];
        int[] selectedRows = videoDevTable.getSelectedRows();
        for (int i = 0; i < cntSelectedVideoDevs; i++) {
            int idxInDatabase = videoDevTable.convertRowIndexToModel(selectedRows[i]);
            videoDevRecords[i] = videoDevDatabase.getRecordByIdx(idxInDatabase);
        }
        createVideoDevDetailPanel(videoDevRecords);
    }

    private RalvinixSplitPane getVideoDevDetailSplitPane() {
        if (videoDevDetailSplitPane == null) {
            videoDevDetailSplitPane = new RalvinixSplitPane();
            videoDevDetailSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
            videoDevDetailSplitPane.setTopComponent(getVideoDevTablePane());
            videoDevDetailSplitPane.setBottomComponent(null);
            // Resize events of the split pane go to componentResized, which recomputes the divider
            // and the table's minimum height.
            videoDevDetailSplitPane.addComponentListener
                (this);
        }
        return videoDevDetailSplitPane;
    }

    private ConfiguratorTable getVideoDevTable() {
        if (videoDevTable == null) {
            videoDevTable = new ConfiguratorTable(videoDevDatabase);
            videoDevTable.registerEventListener(this);
            // Kept inactive until a DATA_BULK_READY notification calls enableTableAccess.
            videoDevTable.setActive(false);
            videoDevTable.setColumnArr(videoDevTableConfigIdxArray, videoDevTableConfigIdxArray.length);
            // Ids are shown as three-digit hex, so id 5 is displayed as "0x005" and id 300 as
            // "0x12C".
            videoDevTable.setColumnFormatString(VideoDevRec.IDX_ID, "0x%03X");
            videoDevTable.setColumnFormatString(VideoDevRec.IDX_RFP_ID, "0x%03X");
            videoDevTable.setIconArray(VideoDevRec.IDX_ACTIVE, GuiUtilIcon.getIconArrayInactiveActive());
            videoDevTable.registerMultiSelectListener(this);
        }
        return videoDevTable;
    }

    private RalvinixScrollPane getVideoDevTablePane() {
        if (videoDevTablePane == null) {

            // Header texts are set through static calls on the record class. They are set before
            // the table is created below, so the new table picks them up.
            VideoDevRec.setTableHeaderText(VideoDevRec.IDX_ID, UtilLocale.getString("TXT_VIDEO_DEVICE_ID_20"));
            VideoDevRec.setTableHeaderText(VideoDevRec.IDX_TAG, UtilLocale.getString("TXT_TAG_20"));
            VideoDevRec.setTableHeaderText(VideoDevRec.IDX_RFP_ID, UtilLocale.getString("TXT_RFP_ID_20"));
            VideoDevRec.setTableHeaderText(VideoDevRec.IDX_USB_PATH, UtilLocale.getString("TXT_USB_PATH_20"));
            VideoDevRec.setTableHeaderText(VideoDevRec.IDX_NAME, UtilLocale.getString("TXT_NAME_20"));
            VideoDevRec.setTableHeaderText(VideoDevRec.IDX_HIERARCHY1, UtilLocale.getString("TXT_BUILDING_20"));
            VideoDevRec.setTableHeaderText(VideoDevRec.IDX_HIERARCHY2, UtilLocale.getString("TXT_FLOOR_20"));
            VideoDevRec.setTableHeaderText(VideoDevRec.IDX_HIERARCHY3, UtilLocale.getString("TXT_ROOM_20"));
            VideoDevRec.setTableHeaderText(VideoDevRec.IDX_ACTIVE, UtilLocale.getString("TXT_ACTIVE_20"));
            VideoDevRec.setTableHeaderText(VideoDevRec.IDX_STATE, UtilLocale.getString("TXT_STATE_20"));
		        
            videoDevTablePane = new RalvinixScrollPane(getVideoDevTable ());
            // 330 pixels are reserved for the detail panel, the same amount componentResized uses.
            // The height read here is the split pane's current height, so componentResized sets
            // the real minimum and divider later.
            int initialSize = videoDevDetailSplitPane.getHeight() - 330;
            videoDevTablePane.setMinimumSize(new Dimension(0, initialSize));
            dividerLocation = initialSize;
        }
        return videoDevTablePane;
    }

    private void enableTableAccess() {
    	System.out.println("VID enableTableAccess");
    	videoDevTable.setActive(true);
        videoDevTaskPanel.setTaskButtonCreate(true);
        // Only the enabled flag is passed; the two nulls leave the filter state and text to the
        // task panel.
        videoDevTaskPanel.setTaskButtonFilter(true, null, null);
    }

    /**
     * Every task button is turned off, so no request can start while the data is being reloaded.
     */
    private void disableTableAccess() {
    	System.out.println("VID disableTableAccess");
    	videoDevTable.setActive(false);
        videoDevTaskPanel.setTaskButtonCreate(false);
        videoDevTaskPanel.setTaskButtonConfigure(false);
        videoDevTaskPanel.setTaskButtonDelete(false);
        videoDevTaskPanel.setTaskButtonFilter(false, null, null);
    }

    /**
     * Created once and reused each time it is shown again, so its tabs and state stay with one
     * instance.
     */
    private  RalvinixPanel getVideoDevDetailPanel() {
        if (videoDevDetailPanel == null) {
            videoDevDetailPanel = new VideoDevConfigDetailPanel();
        }
        return videoDevDetailPanel;
    }

    private RalvinixPanel getVideoDevTaskPanel() {
        if (videoDevTaskPanel == null) {
            videoDevTaskPanel = new VideoDevConfigTaskPanel();
        }
        return videoDevTaskPanel;
    }

    /**
     * The selection is cleared first so selection events cannot refill the form, and null switches
     * the detail panel into creation mode.
     */
    public void startVideoDevCreation() {
        videoDevTable.removeRowSelectionAll();
        createVideoDevDetailPanel(null);
    }

    /**
     * If the panel is already open, any pending request tracking, the status bar and the error
     * marks are reset and the divider position is saved. A null argument returns it to the default
     * tab. Otherwise the shared panel is attached, linked back to this panel and set to its
     * default tab. In both cases the data is then loaded (null means an empty creation form), the
     * divider is restored and Configure is turned off.
     */
    private void createVideoDevDetailPanel(DataRecord[] videoDevRecords) {
        if (videoDevDetailSplitPane.getBottomComponent() != null) {
            clearDetailPanelPending();
            guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_OK, null);
            UtilErrorHandling.clearComponents();
            // Read before the data is replaced so that the same position can be set again at the
            // end of this method.
            dividerLocation = videoDevDetailSplitPane.getDividerLocation();
            if (videoDevRecords == null) {
                videoDevDetailPanel.setDefaultTab();//show initial tab
            }
            UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_GEN_INFO, this, "Updating video device config detail panel");
        } else {
            videoDevDetailSplitPane.setBottomComponent(getVideoDevDetailPanel());
            videoDevDetailPanel.initVideoDevConfigMainPanelObject(this);
            videoDevDetailPanel.setDefaultTab();//show initial tab when panel was created
            UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_GEN_INFO, this, "Creating video device config detail panel");
        }
        if (videoDevRecords != null) {
            for (int i = 0; i < videoDevRecords.length; i++) {
                UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_DB, this, "Reading video device[" + 
                               (Integer) videoDevRecords[i].getField(VideoDevRec.IDX_ID) + "]:");
                UtilPrint.printVideoDevRecordString((VideoDevRec)videoDevRecords[i],this);
            }
            videoDevDetailPanel.setVideoDevDetailData(videoDevRecords);
        } else {
            videoDevDetailPanel.setVideoDevDetailData(null);
        }

        videoDevDetailPanel.requestDefaultFocusInWindow();
        videoDevDetailSplitPane.setDividerLocation(dividerLocation);
        videoDevDetailSplitPane.validate();
        videoDevTaskPanel.setTaskButtonConfigure(false);
    }

    /**
     * Drops any pending request tracking and saves the divider before removing the bottom
     * component. Configure is then enabled only if a table row is still selected. The Delete
     * button is left unchanged.
     */
    public void removeVideoDevDetailPanel() {
        UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_GEN_INFO, this, "Removing video device config detail panel");
        clearDetailPanelPending();
        dividerLocation = videoDevDetailSplitPane.getDividerLocation();
        videoDevDetailSplitPane.setBottomComponent(null);
        UtilErrorHandling.clearComponents();
        guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_OK, null);
        int selectedRow =( videoDevTable.getSelectedRow());
        if(selectedRow >= 0)
        {
            videoDevTaskPanel.setTaskButtonConfigure(true);
        }
        else
        {
            videoDevTaskPanel.setTaskButtonConfigure(false);
        }
    }

    /**
     * The detail panel returns null when its input cannot be parsed. In that case an error is
     * shown and false is returned. Only the first record is sent. No id is added to
     * videoDevIdsPending; the pending flag alone lets the next NEW_DATA notification close the
     * form. A null first record closes the panel but still returns true.
     */
    public boolean createVideoDev() {
        boolean bOkCreate = true;

        DataRecord[] videoDevRecords = videoDevDetailPanel.getVideoDevDetailData();
        if (videoDevRecords != null) {

            guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_BUSY, null);

            VideoDevRec videoDevRec = (VideoDevRec) videoDevRecords[0];

            if (videoDevRec != null) {
                UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_DB, this, "Creating video device:");
                UtilPrint.printVideoDevRecordString(videoDevRec,this);
                videoDevHandler.sendCreateVideoDev(videoDevRec);
                setDetailPanelPending();
            } else {
                UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI_DB, this,
                                 "Creating video device failed: No video device data record");
                removeVideoDevDetailPanel();
            }
        } else {
            bOkCreate = false;
            GuiInfoConsole.showError(
                UtilLocale.getString("TXT_INPUT_FORMAT_INVALID"));
        }
        return bOkCreate;
    }

    /**
     * Collects the records the detail panel flags as changed. Each one is registered as pending
     * with value false and counted in cntNotificationsToReceive. The first is sent at once, and a
     * batch of more than one opens the progress dialog. For example, if 2 of 3 records changed, 2
     * ids become pending, the first is sent, and the dialog starts at 100 * 1 / 2 = 50 percent
     * with one send left. If nothing changed, the panel is simply closed.
     */
    public boolean changeVideoDev() {
        boolean bOkChange = true;

        DataRecord[] allVideoDevRecords = videoDevDetailPanel.getVideoDevDetailData();
        if (allVideoDevRecords != null) {
            videoDevRecordsChange = new DataRecord[allVideoDevRecords.length];
            cntVideoDevRecordsToChange = 0;
            for (int i = 0; i < allVideoDevRecords.length; i++) {
                if (((VideoDevRec) allVideoDevRecords[i]).getRecordChanged()) {
                    videoDevRecordsChange[cntVideoDevRecordsToChange] = (VideoDevRec) allVideoDevRecords[i];
                    cntVideoDevRecordsToChange++;
                    videoDevIdsPending.put((Integer) allVideoDevRecords[i].getField(VideoDevRec.IDX_ID), false);
                    cntNotificationsToReceive++;
                }
            }
            if (cntVideoDevRecordsToChange > 0) {
                guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_BUSY, null);
                prepareSendSetVideoDev((VideoDevRec) videoDevRecordsChange[0]);
                if (cntVideoDevRecordsToChange > 1) {
                    cntVideoDevRecordsChanged = 1;
                    guiProgressSendTimerDlg = new GuiProgressSendTimerDlg(
                                           UtilLocale.getString("TXT_CHANGING_BLUETOOTH_ADAPTERS_IN_PROGRESS"),
                                           false,true);
                    // Integer percent of the records already sent; for example, 1 of 3 gives 33.
                    guiProgressSendTimerDlg.setValue(100 * cntVideoDevRecordsChanged / cntVideoDevRecordsToChange);
                    guiProgressSendTimerDlg.createTimerTask(this,
                                                     GuiProgressSendTimerDlg.ActionType.Change,
                                                     cntVideoDevRecordsChanged,
                                                     cntVideoDevRecordsToChange);
                    guiProgressSendTimerDlg.setVisible(true);
                }
            } else {
                UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_DB, this,
                "Changing video device(s): OMILIB told us there is nothing to do (all video device attributes are unchanged)");
                removeVideoDevDetailPanel();
            }
        } else {
            bOkChange = false;
            GuiInfoConsole.showError(UtilLocale.getString("TXT_INPUT_FORMAT_INVALID"));
        }
        return bOkChange;
    }

    /**
     * Sends the change at position idx of the batch built by changeVideoDev. Valid values run from
     * 0 to cntVideoDevRecordsToChange - 1.
     */
    public void sendChange(int idx) {
        prepareSendSetVideoDev((VideoDevRec) videoDevRecordsChange[idx]);
    }

    /**
     * After the user confirms with Yes in the warning dialog, the ids of all selected rows are
     * stored. Only the id currently shown in an open detail panel is tracked as pending, so only
     * that device's DATA_DELETED can close the panel. The first delete is sent here. The busy
     * state and the progress dialog are used only when more than one device is deleted.
     */
    public void deleteVideoDev() {
        if (videoDevTable.getSelectedRowCount() > 0) {
            GuiUtilDialog guiUDialog = new GuiUtilDialog(
                                                guiMain,
                                                GuiUtilDialog.GuiUtilDialogMessageTypeEnum.MessageWarning,
                                                GuiUtilDialog.GuiUtilDialogOptionTypeEnum.OptionYesNo,
                                                UtilLocale.getString("TXT_DELETE_SELECTED_VIDEO_DEVICES_?"),
                                                omiManagement);
            GuiUtilDialogActionEnum action = guiUDialog.getAction();
            if (action == GuiUtilDialogActionEnum.ActionYes) {
                int[] selectedRows = videoDevTable.getSelectedRows();
                cntVideoDevRecordsToDelete = selectedRows.length;
                cntNotificationsToReceive = 0;
                videoDevId = new Integer[cntVideoDevRecordsToDelete];
                for (int i = 0; i < cntVideoDevRecordsToDelete; i++) {
                    int idxInDatabase = videoDevTable.convertRowIndexToModel(selectedRows[i]);
                    VideoDevRec videoDevRecord = videoDevDatabase.getRecordByIdx(idxInDatabase);
                    videoDevId[i] = (Integer) videoDevRecord.getField(VideoDevRec.IDX_ID);
                    if (videoDevDetailSplitPane.getBottomComponent() != null) {
                        // Matches the deleted id against the device shown in the detail panel.
                        // Other selected devices are deleted without being tracked.
                        if (videoDevDetailPanel.getSelectedVideoDev() == videoDevId[i].intValue()) {
                            videoDevIdsPending.put(videoDevId[i], false);
                            cntNotificationsToReceive++;
                            setDetailPanelPending();
                        }
                    }
                }
                prepareSendDeleteVideoDev(videoDevId[0]);
                if (cntVideoDevRecordsToDelete > 1) {
                    cntVideoDevRecordsDeleted = 1;
                    guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_BUSY, null);
                    guiProgressSendTimerDlg = new GuiProgressSendTimerDlg(
                                           UtilLocale.getString("TXT_DELETING_VIDEO_DEVICES_IN_PROGRESS"),
                                           false,true);
                    guiProgressSendTimerDlg.setValue(100 * cntVideoDevRecordsDeleted / cntVideoDevRecordsToDelete);
                    guiProgressSendTimerDlg.createTimerTask(this,
                                                     GuiProgressSendTimerDlg.ActionType.Delete,
                                                     cntVideoDevRecordsDeleted,
                                                     cntVideoDevRecordsToDelete);
                    guiProgressSendTimerDlg.setVisible(true);
                }
            }
        }
    }

    /**
     * When the handler accepts the request, pending is set and the result arrives later as a
     * notification. When it reports nothing to send, this is treated as an immediate answer: the
     * id is removed from tracking, and if it was the last one the status is reset, the panel
     * closed and the counter zeroed.
     */
    private void prepareSendSetVideoDev(VideoDevRec videoDevRecord) {
        if (videoDevRecord != null) {
            if (videoDevHandler.sendSetVideoDev(videoDevRecord)) {
                UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_DB, this, "Changing video device["+
                               (Integer) videoDevRecord.getField(VideoDevRec.IDX_ID) + "]:");
                UtilPrint.printVideoDevRecordString(videoDevRecord,this);

                setDetailPanelPending();
            } else {
                UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_DB, this, "Changing video device["+
                               (Integer) videoDevRecord.getField(VideoDevRec.IDX_ID) + "]: Nothing to do");
                // The counter goes down only for an id that is still tracked, so a repeated or
                // untracked answer cannot push it below zero.
                if (videoDevIdsPending.containsKey((Integer) videoDevRecord.getField(VideoDevRec.IDX_ID)) && cntNotificationsToReceive > 0)
                    cntNotificationsToReceive--;
                videoDevIdsPending.remove((Integer) videoDevRecord.getField(VideoDevRec.IDX_ID));
                if (videoDevIdsPending.isEmpty()) {
                    guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_OK, null);
                    removeVideoDevDetailPanel();
                    cntNotificationsToReceive = 0;
                }
            }
        } else {
            UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI_DB, this, "Changing video device failed: No data");
        }
    }

    /**
     * Sends the delete at position idx of videoDevId, the array filled by deleteVideoDev.
     */
    public void sendDelete(int idx) {
        prepareSendDeleteVideoDev(videoDevId[idx]);
    }

    /**
     * The Integer from videoDevId is unboxed to int when passed in here.
     */
    private void prepareSendDeleteVideoDev(int videoDevId) {
        videoDevHandler.sendDeleteVideoDev(videoDevId);
        UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_DB, this, "Deleting video device["+ videoDevId + "]");
    }

    /**
     * Refreshes the detail panel only while it is shown. A selection change with the panel closed
     * leaves the panel closed.
     */
    @Override
    public void processMultiSelectionChanged(DataRecord[] records) {
        if (videoDevDetailSplitPane.getBottomComponent() != null) {
            createVideoDevDetailPanel(records);
        }
    }

    @Override
    public void componentHidden(ComponentEvent evt) {
    }

    @Override
    public void componentMoved(ComponentEvent evt) {
    }

    @Override
    public void componentResized(ComponentEvent evt) {
        // The listener is registered only on the split pane, but the check keeps other sources
        // from moving the divider.
        if (!(evt.getComponent().equals(videoDevDetailSplitPane))) {
            return;
        }
        int currentHeight = videoDevDetailSplitPane.getHeight();
        // Below 660 pixels the height is split in half; above that, the detail panel keeps 330
        // pixels. For example, height 500 puts the divider at 250 with a table minimum of 170.
        // Height 800 puts it at 470 with a minimum of 470.
        if (currentHeight < 660) {
            videoDevDetailSplitPane.setDividerLocation(currentHeight / 2);
        } else {
            videoDevDetailSplitPane.setDividerLocation(currentHeight - 330);
        }
        dividerLocation = videoDevDetailSplitPane.getDividerLocation();
        videoDevTablePane.setMinimumSize(new Dimension(0, currentHeight - 330));
    }

    @Override
    public void componentShown(ComponentEvent evt) {
    }

    /**
     * Starts the handler on each activation and syncs the filter button with the table's current
     * filter flag and text.
     */
    @Override
    public void componentActivated(Component component) {
        videoDevHandler.start();
        videoDevTaskPanel.setTaskButtonFilter(null, videoDevTable.getFilterActive(), videoDevTable.getFilterString());
    }

    @Override
    public void componentDeactivated() {
    }

    @Override
    public void processVideoDevDataNotification(int videoDeviceId, DataNotificationEnum reason) {

        UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_MSG, this,
                       "Video device notification: " + reason.toString() + ",videoDevId=" + videoDeviceId);

        System.out.printf("Video device notification: " + reason.toString() + ",videoDevId=" + videoDeviceId);
        
    	// Runs before the switch so that a notification arriving with an empty selection leaves
    	// Configure and Delete off.
    	if (videoDevTable.getSelectedRowCount() == 0) {
            videoDevTaskPanel.setTaskButtonConfigure(false);
            videoDevTaskPanel.setTaskButtonDelete(false);
        }
    	
        switch (reason) {

        // All data was removed, so the table and the task buttons stay locked until the next
        // DATA_BULK_READY.
        case DATA_DELETED_ALL:
            disableTableAccess();
            break;

        case DATA_BULK_READY:
            enableTableAccess();
            guiStatusBar.showAppStateResetOverride(GuiStatusBar.AppStateEnum.APP_STATE_OK, "");
            break;

        // While a request is pending, the arrival of a new record ends the creation form: the
        // panel is closed and the new record is requested by its id. The Delete button is then
        // recomputed from the current selection.
        case NEW_DATA:
            if (detailPanelPending) {
                videoDevIdsPending.remove(videoDeviceId);
                guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_OK, null);
                removeVideoDevDetailPanel();

                videoDevHandler.sendGetVideoDev(videoDeviceId);
            }
			configureTaskButtonDelete();
            break;

        case DATA_CHANGED_CNF:
            configureTaskButtonDelete();
            break;

        // A response for a tracked id lowers the counter and removes the id. The panel closes only
        // once the last tracked id has answered, so a multi-record change keeps the form open
        // until every record is confirmed.
        case DATA_CHANGED_RESP:
            if (detailPanelPending) {
                if (videoDevIdsPending.containsKey(videoDeviceId) && cntNotificationsToReceive > 0)
                    cntNotificationsToReceive--;
                videoDevIdsPending.remove(videoDeviceId);
                if (videoDevIdsPending.isEmpty()) {
                    guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_OK, null);
                    removeVideoDevDetailPanel();
                    cntNotificationsToReceive = 0;
                }
            }
            configureTaskButtonDelete();
            break;

        // Same matching as for changes, but the status bar is reset whenever the counter is zero,
        // even without pending. For example, if 3 devices are deleted and one is tracked, the two
        // untracked notifications keep the counter at 1 and the bar busy. The tracked one brings
        // it to 0, closes the panel and shows OK.
        case DATA_DELETED:
            if (detailPanelPending) {
                if (videoDevIdsPending.containsKey(videoDeviceId) && cntNotificationsToReceive > 0)
                    cntNotificationsToReceive--;
                videoDevIdsPending.remove(videoDeviceId);
                if (videoDevIdsPending.isEmpty()) {
                    removeVideoDevDetailPanel();
                    cntNotificationsToReceive = 0;
                }
            }
            if (cntNotificationsToReceive == 0)
                guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_OK, null);
            break;

        default:
            break;
        }
    }

    /**
     * Reads the error code, the name of the bad field and the maximum length from the message. A
     * code that is not an errorCodes constant leaves errorCode null, and the generic unknown-error
     * text is shown.
     */
    @SuppressWarnings("EnumSwitchStatementWhichMissesCases")
    @Override
    public void processVideoDevErrorNotification(int video_dev_id, DataNotificationEnum reason, OmiMessage msg) {

        String errCode, bad, maxLen;

        errCode = msg.getAttribVal(OmiMessage.attribIds.errCode.name());
        bad = msg.getAttribVal(OmiMessage.attribIds.bad.name());
        maxLen = msg.getAttribVal(OmiMessage.attribIds.maxLen.name());

        OmiMessage.errorCodes errorCode = null;
        String errorMessage = null;

        UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_MSG, this, "Video device error notification: " + reason.toString() +
                       ",videoDevId=" + String.valueOf(video_dev_id) +
                       ",errCode=" + errCode +
                       ",bad=" + bad +
                       ",maxLen=" + maxLen);
        
        try {
            errorCode = OmiMessage.errorCodes.valueOf(errCode);
        } catch (IllegalArgumentException ex) {
            errorCode = null;
            UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI_MSG, this, "Video device error notification: Unknown errorCode=" + errCode);
        }

        // While a request is pending, the bad field is marked in the detail panel and the message
        // uses that panel's label for the field rather than the raw attribute name.
        if (detailPanelPending) {
            Object object = null;
            if (errorCode != null) {
                videoDevDetailPanel.markErrorComponent(bad);
                object = UtilErrorHandling.getErrorMessage(errorCode, videoDevDetailPanel.getErrorLabelText(bad), maxLen);
            }

            if (videoDevIdsPending.containsKey(video_dev_id) && cntNotificationsToReceive > 0)
                cntNotificationsToReceive--;

            switch (reason) {

            // A rejected change marks the id as ready. The detail panel is then reloaded with
            // every ready record, fetched by id from the database, so the user can correct them.
            // If the id is no longer tracked, the method returns before any message is shown and
            // before the status bar is reset.
            case DATA_CHANGED :
                if (videoDevIdsPending.containsKey(video_dev_id)) {
                    videoDevIdsPending.put(video_dev_id, true);

                    // First pass counts the ready entries to size the array. The second pass fills
                    // it, and the map is not modified between the two passes.
                    int cntVideoDevIdsReady = 0;
                    for (Integer videoDevRecordId: videoDevIdsPending.keySet()) {
                        if (videoDevIdsPending.get(videoDevRecordId))
                            cntVideoDevIdsReady++;
                    }

                    VideoDevRec[] allVideoDevRecords = new VideoDevRec[cntVideoDevIdsReady];

                    int j = 0;
                    for (Integer videoDevRecordId: videoDevIdsPending.keySet()) {
                        if (videoDevIdsPending.get(videoDevRecordId)) {
                            allVideoDevRecords[j] = videoDevDatabase.getRecordById(videoDevRecordId);
                            j++;
                        }
                    }

                    videoDevDetailPanel.setVideoDevDetailData(allVideoDevRecords);
                } else {
                    UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_GEN_INFO, this, "videoDevId=" + video_dev_id +
                                   " does not exist in send map anymore");
                    return;
                }
                break;

            default :
                break;
            }

            if (errorCode != null) {
                errorMessage = (String) object;
            }
        } else {
            // Without a pending request, the message is built from the raw bad attribute because
            // no detail panel field is involved.
            if (errorCode != null) {
                errorMessage = UtilErrorHandling.getErrorMessage(errorCode, bad, maxLen);
            }
        }

        if (errorMessage != null) {
            GuiInfoConsole.showError(errorMessage);
        } else {
            GuiInfoConsole.showError(UtilLocale.getString("TXT_UNKNOWN_ERROR"));
        }

        if (cntNotificationsToReceive == 0)
            guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_OK, null);
    }

	/**
	 * Enables Delete only when every selected record's state is unplugged. It stops at the first
	 * other state, and a null state also disables Delete here. It is called after change and
	 * new-data notifications, because these can change a device's state.
	 */
	private void configureTaskButtonDelete() {
		int cntSelectedVideoDevs = videoDevTable.getSelectedRowCount();
		boolean deleteEnabled = false;
		if (cntSelectedVideoDevs > 0) {
			deleteEnabled = true;
			int[] selectedRows = videoDevTable.getSelectedRows();
			for (int i = 0; i < cntSelectedVideoDevs; i++) {
				int idxInDatabase = videoDevTable.convertRowIndexToModel(selectedRows[i]);
				VideoDevRec videoDevRecord = videoDevDatabase.getRecordByIdx(idxInDatabase);
				var vds = (OmiMessage.VideoDevStateType) videoDevRecord.getField(VideoDevRec.IDX_STATE);

				if(vds != OmiMessage.VideoDevStateType.unplugged) {
					deleteEnabled = false;
					break;
				}

			}
		}
		videoDevTaskPanel.setTaskButtonDelete(deleteEnabled);
	}

    /**
     * Re-registers this panel with the new handler and takes its database, for the table too.
     */
    public void restartVideoDevHandler(VideoDevHandler videoDevHandler) {
        this.videoDevHandler = videoDevHandler;
        this.videoDevHandler.registerDataNotificationListener(this);
        this.videoDevDatabase = this.videoDevHandler.getDb();
        getVideoDevTable().replaceDb(this.videoDevDatabase);
    }

    @Override
    public void processTableMouseClick(DataRecord dataRecord) {
        processTableEvent();
    }

    /**
     * Opens or refreshes the detail panel with the whole selection, not only the clicked record.
     * Unlike configureVideoDev, it does nothing when no row is selected.
     */
    @Override
    public void processTableMouseDoubleClick(DataRecord dataRecord) {
        int cntSelectedVideoDevs = videoDevTable.getSelectedRowCount();
        DataRecord[] videoDevRecords = new DataRecord[cntSelectedVideoDevs];

        if (cntSelectedVideoDevs < 1) {
            return;
        }

        int[] selectedRows = videoDevTable.getSelectedRows();
        for (int i = 0; i < cntSelectedVideoDevs; i++) {
            int idxInDatabase = videoDevTable.convertRowIndexToModel(selectedRows[i]);
            videoDevRecords[i] = videoDevDatabase.getRecordByIdx(idxInDatabase);
        }
        createVideoDevDetailPanel(videoDevRecords);
    }

    @Override
    public void processTableSelectionChanged(DataRecord dataRecord) {
        processTableEvent();
    }
}
