/*
 * Shows portable-part device records in a sortable table in the top half of a vertical split pane,
 * with a task panel to the east and a detail panel that opens in the bottom half for the selected
 * rows. Clicks, selection changes and multi-selection turn view rows into model indices and
 * rebuild the detail panel from the device database. Changes and deletes go out through the PP
 * data handler: the first one at once, the rest one per timer tick behind a progress dialog. Data
 * and error callbacks from the handler are matched against pendingPpn while detailPanelPending is
 * set, so the detail panel closes once every sent PPN is confirmed and otherwise shows only the
 * records that failed. The send counters and arrays are shared between the starting methods and
 * the timer tasks.
 */
package com.ralvinix.oamp.pp;

import com.ralvinix.oamp.gui.GuiProgressDlg;
import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.pp.PpConfigMainPanel.PpTableConfigTypeEnum;
import com.ralvinix.oamp.pp.PpUserConfigMainPanel.PpUserActiveTypeEnum;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.oamp.util.UtilPrint;
import com.ralvinix.omilib.CommonDataHandler;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.DatabaseChangeEvent;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.OmiMessage.DECTSubscriptionStateType;
import com.ralvinix.omilib.OmiMessage.PPRelTypeType;
import com.ralvinix.omilib.OmiMessage.attribIds;
import com.ralvinix.omilib.OmiMessage.errorCodes;
import com.ralvinix.omilib.PpDataHandler;
import com.ralvinix.omilib.PpDataNotificationInterface;
import com.ralvinix.omilib.PpDevDataRecord;
import com.ralvinix.omilib.PpEventEnum;
import com.ralvinix.omilib.PpUserDataRecord;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.omilibgui.ConfiguratorTableEventInterface;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixScrollPane;
import com.ralvinix.style.RalvinixSplitPane;
import com.ralvinix.util.UtilResource;
import com.ralvinix.util.UtilSpy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Listens to the data handler for device notifications, to the table for clicks, selection and
 * multi-selection, and to its own split pane for resizes.
 */
public class PpDevConfigMainPanel extends RalvinixPanel implements PpDataNotificationInterface,
        ConfiguratorTableEventInterface, ComponentListener, ConfiguratorTable.MultiSelectionNotificationInterface
{

    private static final long serialVersionUID = 1L;

    /**
     * The three handlers are supplied by the constructor and are used by every callback below.
     */
    private PpDataHandler              ppDataHandler             = null;
    private GuiStatusBar               guiStatusBar              = null;
    private CommonDataHandler          commonDataHandler         = null;

    /**
     * A null bottom component means the detail panel is hidden; many methods decide their
     * behaviour by testing getBottomComponent() against null.
     */
    private RalvinixSplitPane            ppDevDetailSplitPane      = null;
    private RalvinixScrollPane           ppDevTablePane            = null;
    private PpDevConfigDetailPanel     ppDevDetailPanel          = null;
    private PpDevConfigTaskPanel       ppDevTaskPanel            = null;

    private ConfiguratorTable          ppDevTable                = null;    

    // flag which indicates that the detail panel is shown while we wait for error or success of sent changes
    private boolean detailPanelPending = false;

    // PPNs which are pending. For each ppn it is stored if an error has been received for it (set to true) or not (set to false).
    // is used to check which ppn a received error belongs to.
    private HashMap<Integer, Boolean> pendingPpn = new HashMap<Integer, Boolean>();

    /**
     * Saved each time the detail panel is updated or removed and put back at the end of
     * createPpDevDetailPanel, so reopening the panel keeps the user's divider position.
     */
    private int                        dividerLocation           = 0;

    /**
     * A new timer is created for each bulk change or delete, and the running task cancels it when
     * all records are sent or the dialog is hidden.
     */
    private Timer                      sendTimer                 = null;
    private GuiProgressDlg             guiProgressDlg            = null;

    /**
     * Shared by changes and deletes: cntPPsToSend is the batch size, and cntPPsSent is the index
     * of the next entry to send. It starts at 1 because the caller sends entry 0 itself.
     */
    private int                        cntPPsToSend;
    private int                        cntPPsSent;

    /**
     * Initial delay and period, in milliseconds, between two change sends.
     */
    private int                        sendDelayChange           = 25;
    /**
     * Sized to all records in the detail panel, but only the first cntPPsToSend entries are
     * filled, in the order they were changed.
     */
    private PpDevDataRecord[]          ppDevRecsChange           = null;

    private int                        sendDelayDelete           = 25;
    /**
     * PPNs captured before the first delete, because deleting records shifts the table rows that
     * were selected.
     */
    private Integer[]                  ppnArray                  = null;

    /**
     * The default list is a subset of the full list. Stored column preferences are bit positions
     * into ppDevTableConfigIdxArray, not column ids.
     */
    private int[]                      ppDevTableConfigIdxArrayDefault;
    private int[]                      ppDevTableConfigIdxArray;

    public PpDevConfigMainPanel(CommonDataHandler commonDataHandler, PpDataHandler ppDataHandler, GuiStatusBar guiStatusBar)
    {
        // Default view shows PPN, IPEI, AC and subscription state; the full list also offers
        // encryption, relation type and UID.
        this.ppDevTableConfigIdxArrayDefault = new int[] { PpDevDataRecord.IDX_PPN,
                PpDevDataRecord.IDX_IPEI, PpDevDataRecord.IDX_AC,
                PpDevDataRecord.IDX_SUBSCRIBED };
        this.ppDevTableConfigIdxArray = new int[]{ PpDevDataRecord.IDX_PPN, 
                PpDevDataRecord.IDX_IPEI,
                PpDevDataRecord.IDX_AC,
             	PpDevDataRecord.IDX_ENCRYPT,
             	PpDevDataRecord.IDX_REL_TYPE,             	
             	PpDevDataRecord.IDX_UID,
                PpDevDataRecord.IDX_SUBSCRIBED};
        this.commonDataHandler = commonDataHandler;
        this.ppDataHandler = ppDataHandler;
        this.guiStatusBar = guiStatusBar;
        
        // Add us as Listener to the PP data handler to receive notifications
        // (all notifications)
        this.ppDataHandler.registerDevDataNotificationListener(this);

        // Runs after the handlers are stored, because building the task panel and the table reads
        // them.
        initialize();
    }

    private void initialize()
    {

        setLayout(new BorderLayout());

        add(getPpDevDetailSplitPane(), BorderLayout.CENTER);
        add(getPpDevTaskPanel(), BorderLayout.EAST);

        // getPpDevTable returns the table already built through the split pane, so the task panel
        // and the scroll pane share one instance.
        this.ppDevTaskPanel.initPpDevConfigPanelObject(this, this.getPpDevTable());

    }

    private int[] getPpDevTableConfigIdxArrayDefault()
    {
        return (this.ppDevTableConfigIdxArrayDefault);
    }
    
    public int[] getPpDevTableConfigIdxArray()
    {
        return (this.ppDevTableConfigIdxArray);
    }

    public void processDataNotification(int ppn, DataNotificationEnum notification)
    {
        // With no row selected, configure and delete are switched off whatever the notification
        // is.
        if (ppDevTable.getSelectedRow() == -1)
        {
            this.ppDevTaskPanel.setTaskButtonConfigure(false);
            this.ppDevTaskPanel.setTaskButtonDelete(false);
        }

        switch (notification)
        {
        // The table stays inactive until the handler reports that the bulk load is complete.
        case DATA_BULK_READY:
            this.enableTableAccess();
            break;
        case DATA_DELETED_ALL:
        	this.disableTableAccess();
        	break;
        case NEW_DATA:
            // While a change is pending, any new record closes the detail panel and clears all
            // pending PPNs.
            if (this.detailPanelPending)
            {
                removePpDevDetailPanel();
            }
        	// A new or changed device can change whether its bound user counts as active.
        	this.updateAttrib1(ppn);
            break;
        case DATA_CHANGED:
            if (this.detailPanelPending)
            {
                // Only the last confirmation closes the panel. For example, with PPNs 5 and 7
                // pending, a change for 5 leaves {7} and the panel stays open; the change for 7
                // empties the map and removes it.
                this.pendingPpn.remove(Integer.valueOf(ppn));
                if (this.pendingPpn.isEmpty())
                {
                    removePpDevDetailPanel();
                }
            }
        	this.updateAttrib1(ppn);
            break;
        case DATA_DELETED:
            if (this.detailPanelPending)
            {
                this.pendingPpn.remove(Integer.valueOf(ppn));
                if (this.pendingPpn.isEmpty())
                {
                    removePpDevDetailPanel();
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Derives the active flag of the user bound to this device and stores it in the user's first
     * GUI attribute.
     */
    private void updateAttrib1(int ppn)
    {
    	// Stays 0 for an unbound device, so the inactive flag is then written for uid 0.
    	int uid = 0;
        DECTSubscriptionStateType subscriptionType = DECTSubscriptionStateType.No;
    	
    	PpDevDataRecord ppDevRecord = this.ppDataHandler.getPpDevData(ppn);
    	PPRelTypeType relationType = (PPRelTypeType)ppDevRecord.getField(PpDevDataRecord.IDX_REL_TYPE);    	
        
        // only if the user is bound the uid is set
        if (relationType != PPRelTypeType.Unbound)
        {
        	uid = ((Integer)ppDevRecord.getField(PpDevDataRecord.IDX_UID)).intValue();
        	subscriptionType = (DECTSubscriptionStateType)ppDevRecord.getField(PpDevDataRecord.IDX_SUBSCRIBED);        	
        }
        
        // Set the ppuser active if not unbound and subscribed is other than No
        if ((relationType != PPRelTypeType.Unbound) && (subscriptionType != DECTSubscriptionStateType.No))
        {
            this.ppDataHandler.setPpUserInternalAttrib(uid, PpUserDataRecord.IDX_GUI_ATTRIB1, PpUserActiveTypeEnum.PP_USER_ACTIVE);
        }
        else
        {
        	// Set the ppuser inactive if unbound or subscribed is No
        	this.ppDataHandler.setPpUserInternalAttrib(uid, PpUserDataRecord.IDX_GUI_ATTRIB1, PpUserActiveTypeEnum.PP_USER_INACTIVE);
        }    	       
    }
    
    public void processErrorNotification(int framePpn, DataNotificationEnum dataNotification, OmiMessage message)
    {
        String errorMessage = null;
        // errCode must hold the exact name of an errorCodes constant, because Enum.valueOf accepts
        // nothing else; bad names the failing field and maxLen carries the length limit used in
        // the message.
        String tmpVal = message.getAttribVal(attribIds.errCode.name());
        String badVal = message.getAttribVal(attribIds.bad.name());
        String limitVal = message.getAttribVal(attribIds.maxLen.name());
        errorCodes errCode = errorCodes.valueOf(tmpVal);

        if (this.detailPanelPending)
        {
            // there is a detail panel
        	if (badVal != null)
            {
                // Highlights the input in the detail panel that matches the field named by the
                // error.
                this.ppDevDetailPanel.markErrorComponent(badVal);
            }

            // Uses the detail panel's label for the bad field, so the status text names the field
            // as the user sees it.
            errorMessage = UtilErrorHandling.getErrorMessage(errCode, this.ppDevDetailPanel.getErrorLabelText(badVal), limitVal);

            if (dataNotification == DataNotificationEnum.DATA_CHANGED)
            {
                //  this part handles only changes of the record

                if (this.pendingPpn.containsKey(framePpn))
                {
                    // Marks this PPN as failed. DATA_CHANGED then never removes it, so the panel
                    // cannot close while it is in the map.
                    this.pendingPpn.put(framePpn, true);
                }
                else
                {
                    // Ends without any status bar message, because the error no longer matches a
                    // record that is still being sent.
                    UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, String.format("processErrorNotification - Received error for ppn [%d] which does not exist in send map anymore", framePpn));
                    return;
                }

                // count how many ppns have received an error
                int nbrOfPendingNotifications = 0;
                // Counts first, so the array can be sized exactly, then fills it in a second pass
                // in the same key order.
                for (Integer id : this.pendingPpn.keySet())
                {
                    if (this.pendingPpn.get(id))
                    {
                        nbrOfPendingNotifications++;
                    }
                }

                PpDevDataRecord[] pendingRecords = new PpDevDataRecord[nbrOfPendingNotifications];
                int i = 0;
                for (Integer id : this.pendingPpn.keySet())
                {
                    if (this.pendingPpn.get(id))
                    {
                        pendingRecords[i] = this.ppDataHandler.getPpDevData(id);
                        i++;
                    }
                }
                // Shows only the failed records. For example, if three PPNs were sent and one
                // failed, the panel now holds that one record, and the other two are removed when
                // their DATA_CHANGED arrives.
                this.ppDevDetailPanel.setPpDevDetailData(pendingRecords);
            }
        }
        else
        {
            // there is no pending detail panel
            errorMessage = UtilErrorHandling.getErrorMessage(errCode, badVal, limitVal);
        }
        this.guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_ERROR, errorMessage);
    }

    /**
     * Status events are received but ignored by this panel.
     */
    public void processStatusEvent(int framePpn, int genType, PpEventEnum evenString, Object[] parameters)
    {
    }

    public void processTableMouseClick(DataRecord dataRecord)
    {
        processTableEvent();
    }

    public void processTableMouseDoubleClick(DataRecord dataRecord)
    {
        // Does nothing on a double click when no row is selected.
        int nSelectedRows = ppDevTable.getSelectedRowCount();
        if (nSelectedRows < 1)
        {
            return;
        }

        DataRecord[] records = new DataRecord[nSelectedRows];

        int[] selectedRows = ppDevTable.getSelectedRows();
        int selectedRowInModel;

        for (int i = 0; i < nSelectedRows; i++)
        {
            // The view may be sorted or filtered, so each view row is turned into a model index
            // before the database is read.
            selectedRowInModel = ppDevTable.convertRowIndexToModel(selectedRows[i]);
            records[i] = this.ppDataHandler.getDevDatabase().getRecordByIdx(selectedRowInModel);
        }

        createPpDevDetailPanel(records);
    }

    public void processTableSelectionChanged(DataRecord dataRecord)
    {
        processTableEvent();
    }

    /**
     * Updates the task buttons from the selection and keeps an open detail panel in step with it.
     */
    private void processTableEvent()
    {
        boolean configureButtonEnabled = false;
        boolean deleteButtonEnabled = false;

        int nSelectedRows = ppDevTable.getSelectedRowCount();

        if (nSelectedRows > 0)
        {
            configureButtonEnabled = true;
            deleteButtonEnabled = true;
        }

        // check if detail panel is displayed
        if (this.ppDevDetailSplitPane.getBottomComponent() != null)
        {
            // create detail panel with new selection
            if (nSelectedRows > 0)
            {
                DataRecord[] records = new DataRecord[nSelectedRows];

                int[] selectedRows = ppDevTable.getSelectedRows();
                int selectedRowInModel;

                for (int i = 0; i < nSelectedRows; i++)
                {
                    selectedRowInModel = ppDevTable.convertRowIndexToModel(selectedRows[i]);
                    records[i] = this.ppDataHandler.getDevDatabase().getRecordByIdx(selectedRowInModel);
                }

                createPpDevDetailPanel(records);
            }
            else
            {
                removePpDevDetailPanel();
            }
            configureButtonEnabled = false;
        }

        this.ppDevTaskPanel.setTaskButtonConfigure(configureButtonEnabled);
        this.ppDevTaskPanel.setTaskButtonDelete(deleteButtonEnabled);
    }

    /**
     * Opens the detail panel for the selected rows; with nothing selected the empty array is built
     * and then dropped.
     */
    public void configurePpDev()
    {

        int nSelectedRows = ppDevTable.getSelectedRowCount();
        DataRecord[] records = new DataRecord[nSelectedRows];

        int[] selectedRows = ppDevTable.getSelectedRows();
        int selectedRowInModel;

        for (int i = 0; i < nSelectedRows; i++)
        {
            selectedRowInModel = ppDevTable.convertRowIndexToModel(selectedRows[i]);
            records[i] = this.ppDataHandler.getDevDatabase().getRecordByIdx(selectedRowInModel);
        }

        if (nSelectedRows > 0)
        {
            // Create a detail panel if not existing
            createPpDevDetailPanel(records);
        }
    }

    private RalvinixSplitPane getPpDevDetailSplitPane()
    {
        if (this.ppDevDetailSplitPane == null)
        {
            this.ppDevDetailSplitPane = new RalvinixSplitPane();
            this.ppDevDetailSplitPane.setOrientation(RalvinixSplitPane.VERTICAL_SPLIT);
            this.ppDevDetailSplitPane.setTopComponent(getPpDevTablePane());
            this.ppDevDetailSplitPane.setBottomComponent(null);
            // The resize listener sets the divider whenever the split pane changes size.
            this.ppDevDetailSplitPane.addComponentListener(this);
        }
        return (this.ppDevDetailSplitPane);
    }

    private ConfiguratorTable getPpDevTable()
    {
        if (this.ppDevTable == null)
        {
            this.ppDevTable = new ConfiguratorTable(this.ppDataHandler.getDevDatabase());
            this.ppDevTable.registerEventListener(this);
            // Kept inactive until DATA_BULK_READY calls enableTableAccess.
            this.ppDevTable.setActive(false);
            this.ppDevTable.setType(DatabaseChangeEvent.DatabaseChangeType.PP_DEV);

            // The visible columns come from stored preferences, or from the defaults, which are
            // then stored.
            int[] colArr = getActivePpDevConfigColumns();
            
            this.ppDevTable.setColumnArr(colArr, colArr.length);

            // The table picks an image by field value. Encryption has two entries; subscription
            // has three, where the first two share one image and the third uses the other.
            ImageIcon[] encryptIconArray = new ImageIcon[]
            {
                    UtilResource.createImageIcon(getClass(), "axialis_delete.png", 10, 10),
                    UtilResource.createImageIcon(getClass(), "axialis_ok.png", 10, 10) };
            this.ppDevTable.setIconArray(PpDevDataRecord.IDX_ENCRYPT, encryptIconArray);
            
            ImageIcon[] deviceHandset = new ImageIcon[3];
            deviceHandset[0] = UtilResource.createImageIcon(getClass(), "axialis_delete.png", 10, 10);
            deviceHandset[1] = UtilResource.createImageIcon(getClass(), "axialis_delete.png", 10, 10);
            deviceHandset[2] = UtilResource.createImageIcon(getClass(), "axialis_ok.png", 10, 10);
            
            this.ppDevTable.setIconArray(PpDevDataRecord.IDX_SUBSCRIBED, deviceHandset);
            
            // PPN and UID are shown as zero-padded, three-digit uppercase hex; for example, 26 is
            // shown as 01A.
            this.ppDevTable.setColumnFormatString(PpDevDataRecord.IDX_PPN, "%03X");
            this.ppDevTable.setColumnFormatString(PpDevDataRecord.IDX_UID, "%03X");
            // A negative UID is shown as invalid rather than as a number.
            this.ppDevTable.setNegativeIntAsInvalid(PpDevDataRecord.IDX_UID);
            this.ppDevTable.registerMultiSelectListener(this);
        }
        return (this.ppDevTable);
    }

    private void enableTableAccess()
    {
        this.ppDevTable.setActive(true);
        this.ppDevTaskPanel.setTaskButtonConfigureTable(true);
        this.ppDevTaskPanel.setTaskButtonFilterTable(true);
    }

    private void disableTableAccess()
    {
        this.ppDevTable.setActive(false);
        this.ppDevTaskPanel.setTaskButtonConfigure(false);
        this.ppDevTaskPanel.setTaskButtonDelete(false);
        this.ppDevTaskPanel.setTaskButtonConfigureTable(false);
        this.ppDevTaskPanel.setTaskButtonFilterTable(false);
    }

    private RalvinixScrollPane getPpDevTablePane()
    {
        if (this.ppDevTablePane == null)
        {
            this.ppDevTablePane = new RalvinixScrollPane(getPpDevTable());
            // Before layout, getHeight returns 0, so the minimum height and the divider both start
            // at -350; componentResized replaces them once the split pane has its real size.
            int splitPaneHeight = this.ppDevDetailSplitPane.getHeight();
            this.ppDevTablePane.setMinimumSize(new Dimension(0, splitPaneHeight - 350));
            this.dividerLocation = splitPaneHeight - 350;
        }
        return (this.ppDevTablePane);
    }

    private RalvinixPanel getPpDevDetailPanel()
    {
        if (this.ppDevDetailPanel == null)
        {
            this.ppDevDetailPanel = new PpDevConfigDetailPanel();
        }
        return (this.ppDevDetailPanel);
    }

    private RalvinixPanel getPpDevTaskPanel()
    {
        if (this.ppDevTaskPanel == null)
        {
            this.ppDevTaskPanel = new PpDevConfigTaskPanel(this.commonDataHandler, this.guiStatusBar);
        }
        return (this.ppDevTaskPanel);
    }

    /**
     * Shows or refreshes the bottom detail panel for the given records. Passing null clears its
     * data and goes back to the default tab.
     */
    public void createPpDevDetailPanel(DataRecord[] records)
    {
        if (this.ppDevDetailSplitPane.getBottomComponent() != null)
        {
            // detail panel exists
            // if there is a detail panel with same ppn as incoming record just
            // update the field values
            // set all component borders and errorlabels to default values
            this.guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_OK, null);
            // Clears the error marks and status from a previous attempt before new data is shown.
            UtilErrorHandling.clearComponents();
            this.dividerLocation = this.ppDevDetailSplitPane.getDividerLocation();
            if (records == null)
            {
                this.ppDevDetailPanel.setDefaultTab();
            }
            UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Updating PP device config detail panel");
        }
        else
        {
            UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Creating PP device config detail panel");

            // The panel object is built once and then attached and detached from the split pane,
            // so it keeps its state between openings.
            this.ppDevDetailSplitPane.setBottomComponent(getPpDevDetailPanel());
            this.ppDevDetailPanel.initPpDevConfigPanelObject(this);
            this.ppDevDetailPanel.setDefaultTab();
        }

        if (records != null)
        {
            Integer ppn;
            for (int i = 0; i < records.length; i++)
            {
                ppn = (Integer) records[i].getField(PpDevDataRecord.IDX_PPN);
                UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Reading PP device[" + ppn + "]:");
                
                UtilPrint.printPpDevDataRecordString((PpDevDataRecord)records[i], this);
            }
            this.ppDevDetailPanel.setPpDevDetailData(records);
        }
        else
        {
            this.ppDevDetailPanel.setPpDevDetailData(null);
        }

        // Restores the divider saved before the update, or saved when the panel was last removed.
        this.ppDevDetailSplitPane.setDividerLocation(this.dividerLocation);
        this.ppDevDetailSplitPane.validate();

        // Configure stays off while the panel is open, because it would only open the panel again.
        this.ppDevTaskPanel.setTaskButtonConfigure(false);
    }

    public void removePpDevDetailPanel()
    {
        UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Removing PP device config detail panel");

        // Clears the pending state first, so later notifications for the same PPNs do not try to
        // close the panel a second time.
        this.clearDetailPanelPending();

        UtilErrorHandling.clearComponents();
        this.guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_OK, null);
        this.dividerLocation = this.ppDevDetailSplitPane.getDividerLocation();
        this.ppDevDetailSplitPane.setBottomComponent(null);

        // Configure and delete follow the selection; when nothing is selected, only delete is
        // switched off here.
        if (this.ppDevTable.getSelectedRow() >= 0)
        {
            // a row is selected -> enable configure + delete
            this.ppDevTaskPanel.setTaskButtonConfigure(true);
            this.ppDevTaskPanel.setTaskButtonDelete(true);
        }
        else
        {
            // no row is selected -> disable delete
            this.ppDevTaskPanel.setTaskButtonDelete(false);
        }

    }

    public void setDetailPanelPending()
    {
        this.detailPanelPending = true;
    }

    /**
     * Both must be reset together, or stale PPNs would keep a later panel from closing.
     */
    private void clearDetailPanelPending()
    {
        this.detailPanelPending = false;
        this.pendingPpn.clear();
    }

    public void changePpDev()
    {
        // Returns without sending anything when the detail panel holds no records.
        PpDevDataRecord[] ppDevRecs = (PpDevDataRecord[]) this.ppDevDetailPanel.getPpDevDetailData();
        if (ppDevRecs == null)
        {
            return;
        }

        this.cntPPsToSend = 0;

        this.ppDevRecsChange = new PpDevDataRecord[ppDevRecs.length];
        
        // Copies only the changed records to the front of ppDevRecsChange and registers each PPN
        // as pending without an error. For example, four records in which the second and fourth
        // changed give entries 0 and 1 and cntPPsToSend 2.
        for (int i = 0; i < ppDevRecs.length; i++)
        {
            if (ppDevRecs[i].getRecordChanged())
            {
                this.ppDevRecsChange[this.cntPPsToSend] = ppDevRecs[i];
                this.pendingPpn.put((Integer) ppDevRecs[i].getField(PpDevDataRecord.IDX_PPN), false);
                this.cntPPsToSend++;
            }
        }

        if (this.cntPPsToSend > 0)
        {
            // first send the first to OMILIB and then do all others using a timer 
            setDetailPanelPending();
            this.guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_BUSY, "");

            this.prepareSendSetPP(this.ppDevRecsChange[0]);

            if (this.cntPPsToSend > 1)
            {
                this.cntPPsSent = 1;
                this.guiProgressDlg = new GuiProgressDlg(UtilLocale
                        .getString("TXT_CHANGING_OF_PP_DEVICES_IS_IN_PROGRESS"), false, true);
                // The first record is already sent, so the dialog starts at 100*1/cntPPsToSend
                // percent; for 2 records that is 50.
                this.guiProgressDlg.setValue((100 * this.cntPPsSent) / this.cntPPsToSend);
                this.sendTimer = new Timer();
                this.sendTimer.schedule(new SendChangeTimerTask(), this.sendDelayChange, this.sendDelayChange);
                this.guiProgressDlg.setVisible(true);
            }
        }
        else
        {
            
            UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Changing PP devices (s): OMILIB told us there is nothing to do " + "(all PP device attributes are unchanged)");
            
            
            // With nothing changed, the panel closes at once and nothing is sent.
            this.removePpDevDetailPanel();
        }
    }

    private void prepareSendSetPP(final PpDevDataRecord ppDevDataRecordToChange)
    {
        if (ppDevDataRecordToChange != null)
        {
            // A false result means no message was sent for this record, so no answer will arrive
            // for it.
            if (this.ppDataHandler.sendSetPpDev(ppDevDataRecordToChange))
            {
                UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Changing PP device[" + (Integer)ppDevDataRecordToChange.getField(PpDevDataRecord.IDX_PPN) + "]");
                  UtilPrint.printPpDevDataRecordString(ppDevDataRecordToChange, this); 
            }
            else
            {
                UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Changing PP deivce[" + (Integer)ppDevDataRecordToChange.getField(PpDevDataRecord.IDX_PPN) + "]: nothing to do");

                // Drops the PPN from pending, because no answer will come for it; if it was the
                // last one, the panel closes as if confirmed.
                this.pendingPpn.remove((Integer) ppDevDataRecordToChange.getField(PpDevDataRecord.IDX_PPN));
                if (this.detailPanelPending && this.pendingPpn.isEmpty())
                {
                    removePpDevDetailPanel();
                }
            }
        }
        else
        {
        	UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, this, "Changing PP device failed: no data record ");
        }
    }

    public void deletePpDev()
    {
        if (this.ppDevTable.getSelectedRowCount() > 0)
        {
            Object[] options = { UtilLocale.getString("TXT_OK"), UtilLocale.getString("TXT_CANCEL") };
            // With custom options, the return value is the index of the chosen button, so
            // YES_OPTION (0) means OK; Cancel is the preselected default.
            int ret = JOptionPane.showOptionDialog(this, UtilLocale.getString("TXT_DELETE_SELECTED_PP_DEVICES_?"),
                    UtilLocale.getString("TXT_DELETE"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                    options, options[1]);

            if (ret == JOptionPane.YES_OPTION)
            {
                int[] selectedRows = this.ppDevTable.getSelectedRows();

                this.cntPPsToSend = selectedRows.length;
                int selectedRowInModel;
                int ppn;
                this.ppnArray = new Integer[this.cntPPsToSend];

                // Create an array for ppns to be able to delete
                // After delete,
                // the data in PP are updated and selectedRows have
                // changed
                for (int i = 0; i < this.cntPPsToSend; i++)
                {
                    // PPNs are read from the model rows now, because each delete changes the
                    // table.
                    selectedRowInModel = this.ppDevTable.convertRowIndexToModel(selectedRows[i]);

                    ppn = ((Integer) this.ppDataHandler.getPpDevDataByIdx(selectedRowInModel)
                            .getField(PpDevDataRecord.IDX_PPN)).intValue();
                    this.ppnArray[i] = ppn;

                    // Check if the detail panel is shown and displays this ppn
                    if ((this.ppDevDetailSplitPane.getBottomComponent() != null)
                            && (this.ppDevDetailPanel.getSelectedPpDev() == ppn))
                    {
                        // mark ppn as pending
                        this.pendingPpn.put(ppn, false);
                    }
                }

                // Start deletion
                this.ppDataHandler.sendDeletePpDev(this.ppnArray[0]);
                
                UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Deleting PP device[" + 0 + "]");

                if (this.cntPPsToSend > 1)
                {
                    this.cntPPsSent = 1;
                    this.guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_BUSY, "");
                    this.guiProgressDlg = new GuiProgressDlg(UtilLocale
                            .getString("TXT_DELETING_OF_PP_DEVICES_IS_IN_PROGRESS"), false, true);
                    // The first delete is already sent; for five PPNs the dialog starts at 20
                    // percent.
                    this.guiProgressDlg.setValue((100 * this.cntPPsSent) / this.cntPPsToSend);
                    this.sendTimer = new Timer();
                    this.sendTimer.schedule(new SendDeleteTimerTask(), this.sendDelayDelete, this.sendDelayDelete);
                    this.guiProgressDlg.setVisible(true);
                }
            }
        }

    }
    
    /**
     * Turns the stored column preference into the array of column ids to display.
     */
    private int[] getActivePpDevConfigColumns()
    {
        int nColumns = 0;
        int nSelectedColumns = 0;
        int[] newArray = null;
        int[] testArray = getPpDevTableConfigIdxArray();
        BitSet optionsSet = UtilPreferences.getActivePpColumns(PpTableConfigTypeEnum.PP_DEV_TABLE_CONFIG);
        
        if (optionsSet != null)
        {	    	
            // Only bits inside the full list count; set bits beyond its length are ignored. For
            // example, bits {0,1,2,6} give a four-entry array of PPN, IPEI, AC and subscription.
            nSelectedColumns = optionsSet.get(0, testArray.length).cardinality();
            newArray = new int[nSelectedColumns];
            
            for (int i = 0; i < testArray.length; i++)
            {
                if (optionsSet.get(i))
                {
                	newArray[nColumns] = testArray[i];
                	nColumns++;
                }
            }	    	
        }
        else
        {
            // Ensure that optionsSets BitSet is synchronised
            // with default selections
            int[] tempArray = getPpDevTableConfigIdxArrayDefault();
            
            boolean isFound = false;
            
            optionsSet = new BitSet();
            
            for (int i = 0; i < tempArray.length; i++)
            {   
                isFound = false;
                for (int j = 0; j < testArray.length && !isFound; j++)
                {
                    if (tempArray[i] == testArray[j])
                    {
                        optionsSet.set(j);
                        isFound = true;
                    }
                }
            }	    

            UtilPreferences.setActivePpColumns(PpTableConfigTypeEnum.PP_DEV_TABLE_CONFIG, optionsSet);
            
            // Default
            newArray = getPpDevTableConfigIdxArrayDefault();
        }
        return(newArray);        
    }

    /** Sends the change of the nbSent-th device of the last change (GuiProgressSendTimerDlg) */
    public void sendChange(int nbSent)
    {
        // nbSent indexes the compacted change array and must be below cntPPsToSend.
        this.prepareSendSetPP(this.ppDevRecsChange[nbSent]);
    }

    /** Sends the delete of the nbSent-th device of the last delete (GuiProgressSendTimerDlg) */
    public void sendDelete(int nbSent)
    {
        this.ppDataHandler.sendDeletePpDev(this.ppnArray[nbSent]);
    }

    /**
     * Sends one queued change per tick, starting with index 1, and stops when all are sent or the
     * progress dialog has gone.
     */
    private class SendChangeTimerTask extends TimerTask
    {
        /**
         * The dialog is made visible only after the timer is scheduled, so a hidden dialog means
         * cancelled or finished only after a tick has seen it visible.
         */
        private boolean progressDlgActivated = false;

        public void run()
        {
            // Each tick runs on the event thread, where the answers edit pendingPpn and the dialog
            // lives. The timer waits for it, and a failing tick ends the timer.
            if (!EventQueue.isDispatchThread())
            {
                try
                {
                    // invokeAndWait runs this same task again on the event thread, where the
                    // dispatch-thread check passes and the body below runs.
                    EventQueue.invokeAndWait(this);
                }
                catch (Exception e)
                {
                    PpDevConfigMainPanel.this.sendTimer.cancel();
                    UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, this, "Changing PP devices failed: " + e);
                }
                return;
            }
            if (!PpDevConfigMainPanel.this.guiProgressDlg.isVisible())
            {
                // The Progress Dlg has been influenced by user
                // either finished or
                // it has been cancelled
                if (this.progressDlgActivated)
                {
                    PpDevConfigMainPanel.this.sendTimer.cancel();
                    PpDevConfigMainPanel.this.guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_OK, null);
                }
            }
            else
            {
                this.progressDlgActivated = true; // Set this because we only
                                                  // send something in next
                                                  // case

                // Send next record
                PpDevConfigMainPanel.this.prepareSendSetPP(PpDevConfigMainPanel.this.ppDevRecsChange[PpDevConfigMainPanel.this.cntPPsSent]);
                PpDevConfigMainPanel.this.cntPPsSent++;

                // Ends when the counter reaches the batch size. For example, with 3 to send, tick
                // one sends index 1 and shows 66 percent, and tick two sends index 2 and then
                // cancels and hides the dialog.
                if (PpDevConfigMainPanel.this.cntPPsSent == PpDevConfigMainPanel.this.cntPPsToSend)
                {
                    // All sent, dlg not needed anymore
                    PpDevConfigMainPanel.this.sendTimer.cancel();
                    PpDevConfigMainPanel.this.guiProgressDlg.setVisible(false);
                    PpDevConfigMainPanel.this.guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_OK, null);
                }
                else
                {
                    // Some info to dlg
                    PpDevConfigMainPanel.this.guiProgressDlg.setValue((100 * PpDevConfigMainPanel.this.cntPPsSent)
                            / PpDevConfigMainPanel.this.cntPPsToSend);
                }
            }
        }
    }

    /**
     * Sends one queued delete per tick from ppnArray, with the same dialog and counter handling as
     * the change task.
     */
    private class SendDeleteTimerTask extends TimerTask
    {
        private boolean progressDlgActivated = false;

        public void run()
        {
            if (!PpDevConfigMainPanel.this.guiProgressDlg.isVisible())
            {
                // The Progress Dlg has been influenced by user
                // either finished or
                // it has been cancelled
                if (this.progressDlgActivated)
                {
                    PpDevConfigMainPanel.this.sendTimer.cancel();
                    PpDevConfigMainPanel.this.guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_OK, null);
                }
            }
            else
            {
                this.progressDlgActivated = true; // Set this because we only
                                                  // send something in next
                                                  // case

                // Send next command
                PpDevConfigMainPanel.this.ppDataHandler.sendDeletePpDev(PpDevConfigMainPanel.this.ppnArray[PpDevConfigMainPanel.this.cntPPsSent]);

                // Logs the batch position of the delete, not the PPN.
                UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Deleting PP device[" + PpDevConfigMainPanel.this.cntPPsSent + "]");
                
                PpDevConfigMainPanel.this.cntPPsSent++;

                // With 5 PPNs, ticks send indices 1 to 4, and the fourth tick reaches 5 and ends
                // the batch.
                if (PpDevConfigMainPanel.this.cntPPsSent == PpDevConfigMainPanel.this.cntPPsToSend)
                {
                    // All sent, dlg not needed anymore
                    PpDevConfigMainPanel.this.sendTimer.cancel();
                    PpDevConfigMainPanel.this.guiProgressDlg.setVisible(false);
                    PpDevConfigMainPanel.this.guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_OK, null);
                }
                else
                {
                    // Some info to dlg
                    PpDevConfigMainPanel.this.guiProgressDlg.setValue((100 * PpDevConfigMainPanel.this.cntPPsSent)
                            / PpDevConfigMainPanel.this.cntPPsToSend);
                }
            }
        }
    }

    public void componentHidden(ComponentEvent e)
    {
    }

    public void componentMoved(ComponentEvent e)
    {
    }

    public void componentResized(ComponentEvent e)
    {

        // The panel also listens to no component other than the split pane, but the check keeps
        // other sources from moving the divider.
        if (e.getComponent().equals(this.ppDevDetailSplitPane) != true)
        {
            return;
        }

        int splitPaneHeight = this.ppDevDetailSplitPane.getHeight();

        // Below 700 pixels the height is split evenly; above it the detail area keeps 350 pixels.
        // For example, 600 gives a divider at 300 and 900 gives one at 550.
        if (splitPaneHeight < 700)
        {
            this.ppDevDetailSplitPane.setDividerLocation(splitPaneHeight / 2);
        }
        else
        {
            this.ppDevDetailSplitPane.setDividerLocation(splitPaneHeight - 350);
        }
        this.dividerLocation = this.ppDevDetailSplitPane.getDividerLocation();
        // The minimum table height is height minus 350 in both cases, so 600 gives 250.
        this.ppDevTablePane.setMinimumSize(new Dimension(0,splitPaneHeight-350));

    }

    public void componentShown(ComponentEvent e)
    {
    }

    public void processMultiSelectionChanged(DataRecord[] dataRecords)
    {
        // Acts only while the detail panel is open; an empty multi-selection leaves it as it is,
        // unlike processTableEvent, which closes it.
        if (this.ppDevDetailSplitPane.getBottomComponent() != null)
        {
            int[] selectedRows = ppDevTable.getSelectedRows();
            if (selectedRows.length > 0)
            {
                DataRecord[] records = new DataRecord[selectedRows.length];
                int selectedRowInModel;

                for (int i = 0; i < selectedRows.length; i++)
                {
                    selectedRowInModel = ppDevTable.convertRowIndexToModel(selectedRows[i]);
                    records[i] = this.ppDataHandler.getDevDatabase().getRecordByIdx(selectedRowInModel);
                }
                createPpDevDetailPanel(records);
            }
        }
    }    
}
