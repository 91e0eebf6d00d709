/*
 * Shows devices in a sortable table next to a task panel, so that selected devices can be placed
 * on positioning images. The table lists either radio fixed part records or Bluetooth beacon
 * records, fixed by the table type passed to the constructor, which also picks the handler whose
 * database backs the table. Handler notifications switch the table on after a bulk read and off
 * when all data is deleted. Clicks and selection changes update the task buttons. The
 * show-placement action marks the selected devices as positioned, hands their ids to the placement
 * view and switches the navigation bar to it. setPlacementView must be called before the panel is
 * activated or a Bluetooth bulk read completes, because those paths use the view without a null
 * check.
 */
package com.ralvinix.oamp.rfp;

import com.ralvinix.oamp.gui.GuiComponentActivationInterface;
import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.gui.GuiNavigationPanel;
import com.ralvinix.oamp.guiutil.GuiUtilDialog;
import com.ralvinix.oamp.guiutil.GuiUtilIcon;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.BluetoothBeaconHandler;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.RfpDataHandler;
import com.ralvinix.omilib.RfpDataNotificationInterface;
import com.ralvinix.omilib.RfpDataRecord;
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
import java.util.BitSet;

import javax.swing.JSplitPane;

/**
 * Registers itself with the handler for data notifications, with the table for click and selection
 * events, and with the split pane for resize events. It also serves as the receiver of the task
 * panel's button actions.
 */
public class RfpPlacementTablePanel 
extends RalvinixPanel
implements 
    RfpDataNotificationInterface,
    ConfiguratorTableEventInterface,
    ComponentListener, 
    ConfiguratorTable.MultiSelectionNotificationInterface,
    GuiComponentActivationInterface,
    BluetoothBeaconHandler.BtBeaconNotificationInterface
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Fixes which handler and record class the panel works with. Every later switch on tableType
     * casts records according to this value.
     */
    public enum                         PlacementTableEnum{
                                            PLACEMENT_TABLE_RFP,
                                            PLACEMENT_TABLE_BT;
                                        };
    /**
     * Set only for PLACEMENT_TABLE_RFP; btdHandler is set only for PLACEMENT_TABLE_BT, so the
     * other one stays null.
     */
    private RfpDataHandler              rfpDataHandler = null;
    private RalvinixSplitPane             detailSplitPane = null;
    private RalvinixScrollPane            tablePane = null;
    /**
     * Created lazily by getRfpMonitorTaskPanel; it relies on permissionArray being assigned first.
     */
    private RfpPlacementTaskPanel       taskPanel = null;
    /**
     * Created once by getTable; its rows come from the handler's database in model order, so view
     * rows must be converted before records are looked up.
     */
    private ConfiguratorTable           table = null;
    /**
     * Injected later through setPlacementView; it receives the selected device ids and is shown on
     * double click or by the show action.
     */
    private RfpPlacementViewPanel       placementView = null;
    /**
     * Optional; when it is null, the panel updates the placement view but does not switch to it.
     */
    private GuiNavigationPanel          naviBar = null;
    private GuiMain                     guiMain = null;
    
    private OmiMessage.PermissionType[]         permissionArray = null;    
    private BluetoothBeaconHandler      btdHandler = null;
    private PlacementTableEnum          tableType = null; 

    /**
     * Static and public, so these column lists are shared by every instance. For RFP tables,
     * getActiveRfpMonitorColumns treats a bit position in a BitSet as an index into
     * rfpTablePlacementIdxArray, and the default list is matched against that full list by value.
     */
    public static int[]                 rfpTablePlacementIdxArrayDefault = {RfpDataRecord.IDX_RFP_ID, RfpDataRecord.IDX_ETH_ADDR, RfpDataRecord.IDX_NAME, RfpDataRecord.IDX_IP_ADDR, RfpDataRecord.IDX_HIERARCHY1, RfpDataRecord.IDX_HIERARCHY2, RfpDataRecord.IDX_HIERARCHY3, RfpDataRecord.IDX_POSITIONED },
                                        rfpTablePlacementIdxArray = {RfpDataRecord.IDX_RFP_ID, RfpDataRecord.IDX_ETH_ADDR, RfpDataRecord.IDX_IP_ADDR, RfpDataRecord.IDX_NAME, RfpDataRecord.IDX_SITE,  RfpDataRecord.IDX_SITE_TEXT, RfpDataRecord.IDX_HIERARCHY1, RfpDataRecord.IDX_HIERARCHY2, RfpDataRecord.IDX_HIERARCHY3, RfpDataRecord.IDX_CLUSTER, RfpDataRecord.IDX_PAGING_AREA, RfpDataRecord.IDX_RPN, RfpDataRecord.IDX_LICENSE_RFP, RfpDataRecord.IDX_HWTYPE_TEXT, RfpDataRecord.IDX_RADIO_TYPE,RfpDataRecord.IDX_OUTDOOR_TYPE, RfpDataRecord.IDX_PREFERRED_SYNC, RfpDataRecord.IDX_REFLECTIVE_ENV, RfpDataRecord.IDX_CONNECTED, RfpDataRecord.IDX_SW_VERSION, RfpDataRecord.IDX_NEW_SW_REQUEST, RfpDataRecord.IDX_HAS_WLAN, RfpDataRecord.IDX_WLAN_ON, RfpDataRecord.IDX_POSITIONED },
                                        btdTablePlacementIdxArrayDefault = {BluetoothBeaconHandler.BtBeaconRec.IDX_ID, BluetoothBeaconHandler.BtBeaconRec.IDX_ETH_ADDR, BluetoothBeaconHandler.BtBeaconRec.IDX_NAME, BluetoothBeaconHandler.BtBeaconRec.IDX_RFP_ID, BluetoothBeaconHandler.BtBeaconRec.IDX_HIERARCHY1, BluetoothBeaconHandler.BtBeaconRec.IDX_HIERARCHY2, BluetoothBeaconHandler.BtBeaconRec.IDX_HIERARCHY3, BluetoothBeaconHandler.BtBeaconRec.IDX_POSITIONED},
                                        btdTablePlacementIdxArray = {BluetoothBeaconHandler.BtBeaconRec.IDX_ID, BluetoothBeaconHandler.BtBeaconRec.IDX_ETH_ADDR, BluetoothBeaconHandler.BtBeaconRec.IDX_NAME, BluetoothBeaconHandler.BtBeaconRec.IDX_RFP_ID, BluetoothBeaconHandler.BtBeaconRec.IDX_HIERARCHY1, BluetoothBeaconHandler.BtBeaconRec.IDX_HIERARCHY2, BluetoothBeaconHandler.BtBeaconRec.IDX_HIERARCHY3, BluetoothBeaconHandler.BtBeaconRec.IDX_POSITIONED};

    /**
     * The handler must match tableType, otherwise the cast throws ClassCastException. A null
     * tableType makes the switch throw NullPointerException.
     */
    public RfpPlacementTablePanel(
        PlacementTableEnum                                                                      tableType,
        Object                                                                                  handler,
        OmiMessage.PermissionType[]                                                             permissionArray
        ){
        
        super();
        this.guiMain = GuiMain.getGuiMainObject();
        
        this.tableType = tableType;
        
        switch( this.tableType){
            case PLACEMENT_TABLE_RFP: 
                // The panel registers as listener before its components exist, which is why table
                // and taskPanel are created in initialize right after.
                this.rfpDataHandler = (RfpDataHandler)handler;
                this.rfpDataHandler.registerDataNotificationListener(this);
                break;                
            case PLACEMENT_TABLE_BT: 
                this.btdHandler = (BluetoothBeaconHandler)handler;
                this.btdHandler.registerDataNotificationListener(this);
                break;
        }   
        
       
        // Must be assigned before initialize, because the lazily created task panel receives this
        // array in its constructor.
        this.permissionArray = permissionArray;
        initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        this.setLayout(new BorderLayout());
        // Building the split pane also builds the scroll pane and the table, so getTable below
        // returns the same table instead of creating a new one.
        this.add(getRfpDetailSplitPane(), BorderLayout.CENTER);
        this.add(getRfpMonitorTaskPanel(), BorderLayout.EAST);
        // Runs last, after both the table and the task panel exist, so the task panel gets its
        // back-reference and the table together.
        taskPanel.initializeRfpMonitorMainPanelObject(this, getTable());
    }
    
    /**
     * The notifications drive the table state. DATA_DELETED_ALL disables it, DATA_BULK_READY
     * enables it, and any other notification turns the show-image button off when no row remains
     * selected.
     */
    public void processRfpDataNotification(int rfpId, DataNotificationEnum notification) {

        UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_MSG, this, "RFP notification: " + notification.toString() + ",rfpId=" + rfpId);
        
        switch (notification) {
            case DATA_DELETED_ALL:  // all data deleted: disable table etc..
                disableTableAccess();
                break;
            case DATA_BULK_READY:  // After reading completed, enable table etc...
                enableTableAccess();
                break;
            default: 
                
                if (table.getSelectedRow() == -1)
                    taskPanel.setTaskButtonShowImage(false);
        }
    }
    
    /**
     * RFP error notifications are accepted but produce no reaction in this panel.
     */
    public void processRfpErrorNotification(int rfpId, DataNotificationEnum notification, OmiMessage errorMsg){
        
    }

    /**
     * Enables the show-position button as soon as one or more rows are selected. Clicks,
     * single-selection changes and multi-selection changes all refresh the button through this
     * method.
     */
    private void updateTaskbar(){
        int    selectedRowCount = this.table.getSelectedRowCount();

        // Show_Position Button
        this.taskPanel.setTaskButtonShowImage(selectedRowCount >=1);
     } 

    public void processTableMouseClick(DataRecord rec) {
        
        updateTaskbar();
        
    }

    /**
     * A double click opens the image the device was located on. A locatingImageId of -1 means no
     * image, and then nothing happens.
     */
    public void processTableMouseDoubleClick(DataRecord rec) {
         // show position in image
        int imageId = -1;
        
        switch( this.tableType){
        case PLACEMENT_TABLE_RFP: 
            // The cast matches tableType because the table is built from that handler's database.
            imageId = ((RfpDataRecord)rec).locatingImageId;
            break;
        case PLACEMENT_TABLE_BT:
            imageId = ((BluetoothBeaconHandler.BtBeaconRec)rec).locatingImageId;
            break;
        default:
            break;
        }

        if (imageId != -1){
            this.placementView.setActiveImage(imageId);
            if (this.naviBar != null)
                this.naviBar.activateComponent(placementView);
        }
            
    }

     public void processTableSelectionChanged(DataRecord rec){
        updateTaskbar();
     }
     
     public void processMultiSelectionChanged(DataRecord[] multiSelectArr){
         updateTaskbar();
     }
    

    /**
     * Created once. Only the top half holds the table, and registering this panel as
     * ComponentListener lets componentResized steer the divider.
     */
    private RalvinixSplitPane getRfpDetailSplitPane() {
        if (detailSplitPane == null) {
            detailSplitPane = new RalvinixSplitPane();
            detailSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
            detailSplitPane.setTopComponent(getTablePane());
            // Bottom stays empty; the split layout is kept so the divider rule in componentResized
            // still applies.
            detailSplitPane.setBottomComponent(null);
            detailSplitPane.addComponentListener(this);
        }
        return detailSplitPane;
    }

    /**
     * This method initializes table	
     * 	
     * @return com.ralvinix.omilibgui.ConfiguratorTable	
     */    
    private ConfiguratorTable getTable() {

        // Built once per panel. For RFP tables the columns come from getActiveRfpMonitorColumns,
        // and each flag or state column gets an icon set instead of text.
        if (this.table == null) {
            switch( this.tableType){
            case PLACEMENT_TABLE_RFP: 
                this.table = new ConfiguratorTable(this.rfpDataHandler.getDatabase());
                int[] activeColumns = getActiveRfpMonitorColumns();
                this.table.setColumnArr(activeColumns, activeColumns.length);

                this.table.setIconArray(RfpDataRecord.IDX_DECT_ON,              GuiUtilIcon.getIconArrayInactiveActive());
                this.table.setIconArray(RfpDataRecord.IDX_OMM_RUNNING,          GuiUtilIcon.getIconArrayInactiveActive());
                this.table.setIconArray(RfpDataRecord.IDX_HAS_WLAN,             GuiUtilIcon.getIconArrayInactiveActive());
                this.table.setIconArray(RfpDataRecord.IDX_WLAN_ON,              GuiUtilIcon.getIconArrayInactiveActive());
                this.table.setIconArray(RfpDataRecord.IDX_WLAN_ANTENNA_DIV,     GuiUtilIcon.getIconArrayInactiveActive());
                this.table.setIconArray(RfpDataRecord.IDX_WLAN_HIGH_THROUGHPUT, GuiUtilIcon.getIconArrayInactiveActive());
                
                this.table.setIconArray(RfpDataRecord.IDX_OUTDOOR_TYPE,         GuiUtilIcon.getIconArrayInactiveActive()); 
                this.table.setIconArray(RfpDataRecord.IDX_HAS_FREQ_SHIFT,       GuiUtilIcon.getIconArrayInactiveActive());
                this.table.setIconArray(RfpDataRecord.IDX_PREFERRED_SYNC,       GuiUtilIcon.getIconArrayInactiveActive());
                this.table.setIconArray(RfpDataRecord.IDX_REFLECTIVE_ENV,       GuiUtilIcon.getIconArrayInactiveActive());
                this.table.setIconArray(RfpDataRecord.IDX_LICENSE_RFP,          GuiUtilIcon.getIconArrayInactiveActive());              
                this.table.setIconArray(RfpDataRecord.IDX_NEW_SW_REQUEST,       GuiUtilIcon.getIconArrayInactiveActive());
                
                this.table.setIconArray(RfpDataRecord.IDX_CONNECTED,            GuiUtilIcon.getIconArrayErrorActive());
                this.table.setIconArray(RfpDataRecord.IDX_DECT_RUNNING,         GuiUtilIcon.getIconArrayErrorActive());
                this.table.setIconArray(RfpDataRecord.IDX_WLAN_RUNNING,         GuiUtilIcon.getIconArrayErrorActive());
                
                this.table.setIconArray(RfpDataRecord.IDX_WLAN_LINK_NOK,        GuiUtilIcon.getIconArrayInactiveWarning());
                this.table.setIconArray(RfpDataRecord.IDX_BRANDING_MISMATCH,    GuiUtilIcon.getIconArrayInactiveWarning());
                this.table.setIconArray(RfpDataRecord.IDX_VERSION_MISMATCH,     GuiUtilIcon.getIconArrayInactiveWarning());
                this.table.setIconArray(RfpDataRecord.IDX_STANDBY_OMM_MISMATCH, GuiUtilIcon.getIconArrayInactiveWarning());
                
                this.table.setIconArray(RfpDataRecord.IDX_SYNC_STATE,           GuiUtilIcon.getIconArrayErrorSearchSearchActive());
                // Shows ids as three hex digits, so an RFP id of 26 appears as 0x01A.
                this.table.setColumnFormatString(RfpDataRecord.IDX_RFP_ID,      "0x%03X");
                this.table.setColumnFormatString(RfpDataRecord.IDX_RPN,         "0x%03X");
                // Negative RPN and paging area values are shown as invalid instead of as numbers.
                this.table.setNegativeIntAsInvalid(RfpDataRecord.IDX_RPN);
                this.table.setNegativeIntAsInvalid(RfpDataRecord.IDX_PAGING_AREA);
                this.table.setIconArray(RfpDataRecord.IDX_POSITIONED,           GuiUtilIcon.getIconArrayInactiveActive());
                break; 
            case PLACEMENT_TABLE_BT: 
                // Bluetooth tables read the beacon database and always start with the default
                // beacon columns.
                this.table = new ConfiguratorTable(this.btdHandler.getDb());
                this.table.setColumnFormatString(BluetoothBeaconHandler.BtBeaconRec.IDX_RFP_ID, "0x%03X");
                this.table.setIconArray(BluetoothBeaconHandler.BtBeaconRec.IDX_POSITIONED, GuiUtilIcon.getIconArrayInactiveActive());

                this.table.setColumnArr(btdTablePlacementIdxArrayDefault, btdTablePlacementIdxArrayDefault.length);                
                
                break;                
            }

            this.table.registerEventListener(this);
            // table becomes active once the data has been read
            this.table.setActive(false);
            this.table.registerMultiSelectListener(this);
        }
        return this.table;
    }

    private RalvinixScrollPane getTablePane() {
        
        if (tablePane == null) {
            // The POSITIONED header text is set on both record classes rather than on this table,
            // before the scroll pane wraps the table.
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_POSITIONED, UtilLocale.getString("TXT_ASSIGNED_20"));
            BluetoothBeaconHandler.BtBeaconRec.setTableHeaderText(BluetoothBeaconHandler.BtBeaconRec.IDX_POSITIONED,UtilLocale.getString("TXT_ASSIGNED_20"));
            
            this.tablePane = new RalvinixScrollPane(getTable());
            
            // detailSplitPane was assigned just before getTablePane is called from
            // getRfpDetailSplitPane, so this reads the pane before it has been laid out.
            // componentResized recomputes the minimum once a real height arrives.
            int height = this.detailSplitPane.getHeight();
            
            tablePane.setMinimumSize(new Dimension(0,height-380));
        }
        return tablePane;
    }
    
    // enable table, called when the bulk data is ready
    private void enableTableAccess(){
        this.table.setActive(true);
        this.taskPanel.setTaskButtonConfigureTable(true);
        // Null filter arguments leave the filter state unchanged; only the button's enabled flag
        // is passed.
        this.taskPanel.setTaskButtonFilter(true,null,null);
    }
    
    // disable table, called when all data was deleted
    private void disableTableAccess(){
        this.table.setActive(false);
        this.taskPanel.setTaskButtonShowImage(false);
        this.taskPanel.setTaskButtonConfigureTable(false);
        this.taskPanel.setTaskButtonFilter(false,null,null);
    }    

    /**
     * This method initializes rfpMonitorTaskPanel	
     * 	
     * @return com.ralvinix.style.RalvinixPanel	
     */    
    private RalvinixPanel getRfpMonitorTaskPanel() {
        // Created once, with the permission array stored by the constructor.
        if (this.taskPanel == null) {
            this.taskPanel = new RfpPlacementTaskPanel(
                    this.permissionArray);

           
        }
        return this.taskPanel;
    }
    
    /**
     * Does nothing without a placement view or without a loaded image. The selected devices are
     * collected and checked against the active image. At most one reassignment question is asked,
     * and only when a device sits on a different image. Answering No returns before anything is
     * changed. Example with active image 5: A is unpositioned, B is positioned on image 5, C is
     * positioned on image 2. A needs nothing, B is skipped, and C triggers the question. On Yes, C
     * is removed from image 2 and its coordinates are reset. Then A, B and C are all flagged
     * positioned and passed to the view.
     */
    public void taskBarActionShowPlacement(){
        if (this.placementView != null){
            
            if (this.placementView.imageLoaded() == false)
                return;
            
            int actImageId = this.placementView.getActImageId();
            boolean reassignConfirmed = false;
            
            if (this.table.getSelectedRowCount()>0){
                
                int[] selectedRows= this.table.getSelectedRows();
                int[] deviceIdArr = new int [selectedRows.length];
                
                for (int i =0; i< selectedRows.length; i++){
                    
                    // Selected rows are view indices; converting them keeps sorting and filtering
                    // from picking the wrong record.
                    int myIndex =  this.table.convertRowIndexToModel(selectedRows[i]); 

                    boolean positioned = false;
                    DevicePositionPanel.DeviceType deviceType = null;
                    int imageId = -1;
                    
                    RfpDataRecord rec = null;
                    BluetoothBeaconHandler.BtBeaconRec btRec = null;
                    
                    switch( this.tableType){
                    case PLACEMENT_TABLE_RFP: rec  = this.rfpDataHandler.getRfpDataByIdx(myIndex);
                                              deviceIdArr[i]= (Integer)rec.getField(RfpDataRecord.IDX_RFP_ID);
                                              positioned = (Boolean) rec.getField(RfpDataRecord.IDX_POSITIONED);
                                              deviceType = DevicePositionPanel.DeviceType.RFP;
                                              imageId = rec.locatingImageId;
                                              break;
                    case PLACEMENT_TABLE_BT: btRec = (BluetoothBeaconHandler.BtBeaconRec)this.btdHandler.getDb().getRecordByIdx(myIndex);
                                             deviceIdArr[i]= (Integer)btRec.getField(BluetoothBeaconHandler.BtBeaconRec.IDX_ID);
                                             positioned = (Boolean) btRec.getField(BluetoothBeaconHandler.BtBeaconRec.IDX_POSITIONED);
                                             deviceType = DevicePositionPanel.DeviceType.BLUETOOTH;
                                             imageId = btRec.locatingImageId;
                                             break;
                    }
                                       
                    // if device was already positioned on a positioning image
                    
                    if (positioned == true){
                        // if new image same as old image, keep old data
                        if (actImageId == imageId){
                            // nothing has to be updated
                            continue;
                        }else{
                            // if user did not answer yet (reassignConfirmed=false): ask user
                            if (reassignConfirmed == false){
                                GuiUtilDialog.GuiUtilDialogActionEnum action;
                                action = new GuiUtilDialog(this.guiMain, GuiUtilDialog.GuiUtilDialogMessageTypeEnum.MessageWarning, GuiUtilDialog.GuiUtilDialogOptionTypeEnum.OptionYesNo, UtilLocale.getString("TXT_REASSIGN_RFPS_TO_NEW_IMAGE_?") ,null).getAction();
                                if (action == GuiUtilDialog.GuiUtilDialogActionEnum.ActionNo){
                                    // Nothing has been modified yet at this point, because earlier
                                    // iterations only skipped devices or left unpositioned ones
                                    // alone.
                                    return;
                                }else{
                                    // user has answered, do not ask again
                                    reassignConfirmed = true;
                                }
                            }                            
                            // remove locating info from image
                            
                            RfpPlacementViewPanel.PositioningImage oldimg = this.placementView.getImageDb().getRecordById(imageId);
                            // The old image may no longer exist in the image database, in which
                            // case only the coordinates are reset.
                            if (oldimg != null)
                                oldimg.removeDevice(deviceIdArr[i], deviceType);

                            // remove locating coordinates
                            switch( this.tableType){
                            case PLACEMENT_TABLE_RFP: rec.locatingXPos = 0;
                                                      rec.locatingYPos = 0;
                                                      break;
                            case PLACEMENT_TABLE_BT: btRec.locatingXPos = 0;
                                                     btRec.locatingYPos = 0;
                                                     break;
                            }                            
                            
                        }                            
                    }
                }

                // Every selected device is flagged, including unpositioned ones and those already
                // on the active image. Records are looked up by id here, not by row index.
                for (int i=0; i< deviceIdArr.length; i++){
                    // set flag in all selected devices
                    switch( this.tableType){
                    case PLACEMENT_TABLE_RFP: RfpDataRecord newrec = this.rfpDataHandler.getRfpData(deviceIdArr[i]);
                                              newrec.setField(RfpDataRecord.IDX_POSITIONED, true);
                                              break;
                    case PLACEMENT_TABLE_BT: BluetoothBeaconHandler.BtBeaconRec newBtRec = ((BluetoothBeaconHandler.BtBeaconDatabase)this.btdHandler.getDb()).getRecordById(deviceIdArr[i]);
                                             // Beacon records get the flag through their field,
                                             // while RFP records go through setField.
                                             newBtRec.positioned = true;
                                             break;
                    }
                }

                switch( this.tableType){
                // Hands the complete id list to the view, which then shows these devices as the
                // current selection.
                case PLACEMENT_TABLE_RFP: this.placementView.setSelectedRfpArray(deviceIdArr);
                                          break;
                case PLACEMENT_TABLE_BT: this.placementView.setSelectedBtdArray(deviceIdArr);
                                         break;
                }                

                if (this.naviBar != null)
                    this.naviBar.activateComponent(this.placementView);                
            }
        }
    }
    
    /**
     * Must be called before componentActivated or a Bluetooth DATA_BULK_READY, which use the view
     * without a null check.
     */
    public void setPlacementView(RfpPlacementViewPanel placementView){
        this.placementView = placementView;
    }

    public void setNaviBar(GuiNavigationPanel naviBar){
        this.naviBar = naviBar;
    }
    
    /**
     * Returns rfpTablePlacementIdxArrayDefault itself when bitSet is null, which it is as declared
     * here. With a bitSet, bit n selects rfpTablePlacementIdxArray[n] in ascending order; for
     * example, bits {0, 3, 23} give RFP_ID, NAME and POSITIONED, sized by cardinality 3.
     */
    private int[] getActiveRfpMonitorColumns() {
        
        BitSet bitSet = null;
        
        int[] indexArray = null;
        
        if (bitSet != null){
            indexArray = new int[bitSet.cardinality()];

            int count=0;
            for (int n=0; n<rfpTablePlacementIdxArray.length; n++){
                if (bitSet.get(n)){
                    // is set
                    indexArray[count] = rfpTablePlacementIdxArray[n];
                    count++;
                }
            }
        }else{
            indexArray = rfpTablePlacementIdxArrayDefault;
            
            // build bitSet of the default columns
            bitSet = new BitSet();
            for (int i=0; i< rfpTablePlacementIdxArrayDefault.length; i++){
                for (int j=0; j< rfpTablePlacementIdxArray.length; j++){
                    if (rfpTablePlacementIdxArrayDefault[i] == rfpTablePlacementIdxArray[j]){
                        bitSet.set(j);
                        break;
                    }
                }
            }                    
            
        }
        return indexArray;
    }  
    
    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    /**
     * Only resizes of the split pane are handled, since it is the only component this panel
     * listens to.
     */
    public void componentResized(ComponentEvent e) {

        Object source = e.getComponent();

        if (!source.equals(detailSplitPane))
            return;
                
        int height = this.detailSplitPane.getHeight();

        // small height: divider in the middle, otherwise keep fixed space below the table
        if (height < 760)
            this.detailSplitPane.setDividerLocation(height/2);
        else
            this.detailSplitPane.setDividerLocation(height-380);
        
        this.tablePane.setMinimumSize(new Dimension(0,height-380));
        
    }

    public void componentShown(ComponentEvent e) {
        
    }
    /**
     * On activation the filter button shows the table's current filter, and the placement view is
     * told to read the project file.
     */
    public void componentActivated(Component component) {
        
        taskPanel.setTaskButtonFilter(null,this.table.getFilterActive(),this.table.getFilterString());
        placementView.triggerProjectFileRead();
        
    }      
    
    public void componentDeactivated() {
        
    }
    
    /**
     * Bluetooth error notifications are accepted but produce no reaction in this panel.
     */
    public void processBtdDataErrorNotification(int btdBtsId, DataNotificationEnum notification, OmiMessage error){
    }
    
    /**
     * Same handling as processRfpDataNotification, except that a completed bulk read also makes
     * the placement view read the project file.
     */
    public void processBtdDataNotification(int btdId, DataNotificationEnum notification) {

        UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_MSG, this, "BTD notification: " + notification.toString() + ",btdId=" + btdId);
        
        switch (notification) {
            case DATA_DELETED_ALL:  // all data deleted: disable table etc..
                disableTableAccess();
                break;
            case DATA_BULK_READY:  // After reading completed, enable table etc...
                enableTableAccess();
                this.placementView.triggerProjectFileRead();
                break;
            default: 
                
                if (table.getSelectedRow() == -1)
                    taskPanel.setTaskButtonShowImage(false);
        }
    }    
    
    
    /**
     * Both table types open the same filter dialog on the shared table, with the main status bar.
     */
    public void taskBarActionFilterTable() {
        RfpTableFilterDlg dialog = null;
        
        switch( this.tableType){
        case PLACEMENT_TABLE_RFP: 
            dialog = new RfpTableFilterDlg(table, GuiMain.getGuiStatusBarObject());
            break;
        case PLACEMENT_TABLE_BT:
            dialog = new RfpTableFilterDlg(table, GuiMain.getGuiStatusBarObject());
            break;
        }
        if (dialog != null)
            dialog.setVisible(true);
    }

    /**
     * The dialog type passed along matches the table type, so each kind of table is configured
     * with its own dialog variant.
     */
    public void taskBarActionConfigureTable() {
        RfpTableConfigDlg dialog = null;
        
        switch( this.tableType){
        case PLACEMENT_TABLE_RFP: 
            dialog = new RfpTableConfigDlg(table, RfpTableConfigDlg.RfpTableConfigDlgTypeEnum.PLACEMENT_RFP);
            break;
        case PLACEMENT_TABLE_BT:
            dialog = new RfpTableConfigDlg(table, RfpTableConfigDlg.RfpTableConfigDlgTypeEnum.PLACEMENT_BT);
            break;
        }
        if (dialog != null)
            dialog.setVisible(true);
    }
}
