package com.ralvinix.oamp.btbeacon;

import com.ralvinix.oamp.gui.GuiComponentActivationInterface;
import com.ralvinix.oamp.gui.GuiInfoConsole;
import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.gui.GuiProgressSendTimerDlg;
import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.gui.GuiStatusBar.AppStateEnum;
import com.ralvinix.oamp.guiutil.GuiUtilDialog;
import com.ralvinix.oamp.guiutil.GuiUtilIcon;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilPrint;
import com.ralvinix.omilib.BluetoothBeaconHandler;
import com.ralvinix.omilib.BluetoothBeaconHandler.BtBeaconDatabase;
import com.ralvinix.omilib.BluetoothBeaconHandler.BtBeaconNotificationInterface;
import com.ralvinix.omilib.BluetoothBeaconHandler.BtBeaconRec;
import com.ralvinix.omilib.CommonDataHandler;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.OmiManagement;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.omilibgui.ConfiguratorTable.MultiSelectionNotificationInterface;
import com.ralvinix.omilibgui.ConfiguratorTableEventInterface;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixScrollPane;
import com.ralvinix.style.RalvinixSplitPane;
import com.ralvinix.util.UtilSpy;
import com.ralvinix.util.UtilSpy.SpyIdEnum;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JSplitPane;

/**************************************************************************************************
 * Description:  This class handles the bluetooth configuration
 * File:         BtBeaconConfigMainPanel.java
 *************************************************************************************************/
public class BtBeaconConfigMainPanel extends RalvinixPanel implements BtBeaconNotificationInterface,
                                                                    ConfiguratorTableEventInterface, 
                                                                    ComponentListener, 
                                                                    MultiSelectionNotificationInterface, 
                                                                    GuiComponentActivationInterface {
                                                                        
    private static final long serialVersionUID = 1L;



    /**                                                      
     * Default empty value for RSSI threshold slider
     */
    public static final int SLIDER_RSSI_THRESHOLD_EMPTY_VALUE = -64;



	/**                                                      
     * Handler class for data exchange with OMILIB and for data storage
     */
    private BluetoothBeaconHandler btBeaconHandler = null;        
    private BtBeaconDatabase btBeaconDatabase = null;



	/**                                                      
     * Status bar object
     */
    private GuiStatusBar guiStatusBar = null;



	/**                                                      
     * Object to access OMILIB's management functionality
     */
    private OmiManagement omiManagement = null;



	/**                                                      
     * Main GUI object
     */
    private GuiMain guiMain = null;



	/**                                                      
     * GUI table panels
     */
    private RalvinixSplitPane btBeaconDetailSplitPane = null;
    private RalvinixScrollPane btBeaconTablePane = null;
    private BtBeaconConfigDetailPanel btBeaconDetailPanel = null;
    private BtBeaconConfigTaskPanel btBeaconTaskPanel = null;
    private ConfiguratorTable btBeaconTable = null;



    /**                                                      
     * Flag set to true as soon as send methods are called
     */
    private boolean detailPanelPending = false;



    /**                                                      
     *  This map keeps track of all BT beacon objects that are still to be changed 
     */
    private HashMap<Integer, Boolean> btBeaconIdsPending = new HashMap<Integer, Boolean>();
    /**
     * This keeps the last divider position between closing the detail panel and opening it again.
     */
    private int dividerLocation = 0;
    private GuiProgressSendTimerDlg guiProgressSendTimerDlg = null;
    private int cntNotificationsToReceive = 0;
    /**
     * These are the records of the running change job. sendChange reads from this array by index.
     */
    private DataRecord[] btBeaconRecordsChange = null;
    private int cntBtBeaconRecordsToChange;
    private int cntBtBeaconRecordsChanged;
    /**
     * These are the IDs of the running delete job. sendDelete reads from this array by index.
     */
    private Integer[] btBeaconId = null;
    private int cntBtBeaconRecordsToDelete;
    private int cntBtBeaconRecordsDeleted;
    private CommonDataHandler commonDataHandler = null;


    
    /**                                                      
     * This enumeration defines the table config type to be used
     * for initializing table 
     */
    public  enum BtBeaconTableConfigTypeEnum {
        
        BT_BEACON_TABLE_CONFIG,
        BT_BEACON_TABLE_MONITOR
        
    }



	/***************************************************************************
	 * table configuration
	 **************************************************************************/

    /**                                                      
     * Column IDs to be shown
     */
    public static int[] btBeaconTableConfigIdxArray = { 
        BtBeaconRec.IDX_ID,   // ID
        BtBeaconRec.IDX_ETH_ADDR,   // MAC address
        BtBeaconRec.IDX_RFP_ID,   // RFP ID
        BtBeaconRec.IDX_RSSI_THRESHOLD,   // RSSI threshold
        BtBeaconRec.IDX_CHECKPOINT,  // checkpoint
        BtBeaconRec.IDX_NAME,   // name
        BtBeaconRec.IDX_HIERARCHY1,   // building
        BtBeaconRec.IDX_HIERARCHY2,   // floor
        BtBeaconRec.IDX_HIERARCHY3,   // room
        BtBeaconRec.IDX_PLUGGED,  // plugged
        BtBeaconRec.IDX_FAILED   // error
        
    };



    /***************************************************************************
     * Standard constructor
     * Init attributes and call initialization method
     *
     * @param btBeaconHandler:   Set attribute
     * @param commonDataHandler: Set attribute
     * @param guiStatusBar:      Set attribute
     * @param omiManagement:     Set attribute
     * 
     * @return - (No return value)
     **************************************************************************/
    public BtBeaconConfigMainPanel(BluetoothBeaconHandler btBeaconHandler, CommonDataHandler commonDataHandler, GuiStatusBar guiStatusBar, OmiManagement omiManagement) {

		/**
		 * Save reference to the main gui object
		 */
		guiMain = GuiMain.getGuiMainObject();
        
		/**
		 * Save passed references
		 */
        this.btBeaconHandler = btBeaconHandler;
		// commonDataHandler is passed on to the detail panel when it is first created.
		this.commonDataHandler = commonDataHandler;
        this.guiStatusBar = guiStatusBar;
        this.omiManagement = omiManagement;
        
		/**
		 * Register
		 */ 
        this.btBeaconHandler.registerDataNotificationListener(this);
        
		/**
		 * Load database object
		 */ 
        btBeaconDatabase = (BtBeaconDatabase) this.btBeaconHandler.getDb();
        
		/**
		 * Build up GUI
		 */
        initialize();
        
    }  // End of constructor



    /***************************************************************************
     * Create the gui elements and init them
     *
     * @return - (No return value)
     **************************************************************************/
    private void initialize() {

        // The split pane is built first, because building it also builds the table pane and the
        // table.
        setLayout(new BorderLayout());
        add(getBtBeaconDetailSplitPane(),BorderLayout.CENTER);
        add(getBtBeaconTaskPanel(),BorderLayout.EAST);    
        // The task panel must exist (line 219) before it is given this object and the table. The
        // table was already built through the split pane at line 218.
        btBeaconTaskPanel.initializeBtBeaconConfigMainPanelObject(this, getBtBeaconTable());
        
    }  // End of initialize


	
	/***************************************************************************
     * Set dectail panel state to "pending"
     * 
     * @return - none
	 **************************************************************************/	
	public void setDetailPanelPending() 
	{
		
		// Only the flag is set. The ID map is filled by the callers that need per-beacon tracking.
		detailPanelPending = true;
		
	}  // End of setDetailPanelPending



	/***************************************************************************
     * Clear dectail panel state to "pending"
     * 
     * @return - none
	 **************************************************************************/	
	public void clearDetailPanelPending() 
	{

		detailPanelPending = false;
		// Closing or refreshing the panel drops every tracked beacon. Answers that arrive later
		// for those beacons no longer change the panel.
		btBeaconIdsPending.clear();
		
	}  // End of clearDetailPanelPending



	/***************************************************************************
	 * Process "Table Event"
	 *
	 * @return none
	 **************************************************************************/	
	private void processTableEvent() 
	{
		
		final int selectedRows = btBeaconTable.getSelectedRowCount();
		final int[] selection = btBeaconTable.getSelectedRows();
		Boolean boolPluggedFlag;
		int idx;
		boolean buttonConfigureEnabled = false;
		boolean buttonDeleteEnabled = false;
		
				
		if (selectedRows > 0) {

            buttonDeleteEnabled = true;
            DataRecord[] selectedBtBeaconRecordsArr = new DataRecord[selectedRows];
            
            for (int i = 0; i < selectedRows; i++) {

                idx = btBeaconTable.convertRowIndexToModel(selection[i]);
                selectedBtBeaconRecordsArr[i] = btBeaconDatabase.getRecordByIdx(idx);
                // Field 10 is the plugged flag (see the column list). A null value counts as not
                // plugged.
                boolPluggedFlag = (Boolean) ((BtBeaconRec)selectedBtBeaconRecordsArr[i]).getField(BtBeaconRec.IDX_PLUGGED);
                
                /*
                 * Disable "Delete" button when at least one of the affected records is plugged
                 */
                if ((boolPluggedFlag != null) && (boolPluggedFlag == true)) {
                    // The loop does not stop here, because every selected record still has to be
                    // collected for the detail panel.
                    buttonDeleteEnabled = false;
                }
            }

			// When the detail panel is open, it follows the selection and Configure stays off.
			// When it is closed, Configure is offered instead.
			if (btBeaconDetailSplitPane.getBottomComponent() != null) {
				
                createBtBeaconDetailPanel(selectedBtBeaconRecordsArr);

            } else {
				buttonConfigureEnabled = true;
			}

		} else {

            buttonConfigureEnabled = false;
			buttonDeleteEnabled = false;

			if (btBeaconDetailSplitPane.getBottomComponent() != null) {				
				removeBtBeaconDetailPanel();
			}

		}				

		btBeaconTaskPanel.setTaskButtonConfigure(buttonConfigureEnabled);
		btBeaconTaskPanel.setTaskButtonDelete(buttonDeleteEnabled);
		
	}  // End of processTableEvent



	/***************************************************************************
     * Bluetooth Configuration: Edit Bluetooth Beacon
     *                          
     * @return -
     **************************************************************************/
    public void configureBtBeacon() {

		final int selectedRows = btBeaconTable.getSelectedRowCount();
		final DataRecord[] selectedBtBeaconRecordsArr = new DataRecord[selectedRows];
		int[] selection = btBeaconTable.getSelectedRows();
		int idx;

        for (int i = 0; i < selectedRows; i++) {
			
			idx = btBeaconTable.convertRowIndexToModel(selection[i]);
			selectedBtBeaconRecordsArr[i] = (BtBeaconRec) btBeaconDatabase.getRecordByIdx(idx);
			
		}
		
		createBtBeaconDetailPanel(selectedBtBeaconRecordsArr);
		
	}  // End of configureBtBeacon



    /***************************************************************************
     * Instantiate the btBeaconDetailSplitPane object
     * 
     * @return Instance of btBeaconDetailSplitPane
     **************************************************************************/
    private RalvinixSplitPane getBtBeaconDetailSplitPane() {
        
        /*
         * Generate the split pane object
         */
        if (btBeaconDetailSplitPane == null) {
            
            btBeaconDetailSplitPane = new RalvinixSplitPane();
            btBeaconDetailSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
            btBeaconDetailSplitPane.setTopComponent(getBtBeaconTablePane());        
            btBeaconDetailSplitPane.setBottomComponent(null);
            btBeaconDetailSplitPane.addComponentListener(this);
            
        }        
        
        return btBeaconDetailSplitPane;
        
    }  // End of getBtBeaconDetailSplitPane


    
    /***************************************************************************
     * Instantiate the btBeaconTable object
     *
     * @return Instance of btBeaconTable
     **************************************************************************/
    private ConfiguratorTable getBtBeaconTable() {                
        
        
        if (btBeaconTable == null) {
        
            btBeaconTable = new ConfiguratorTable(btBeaconDatabase); 
            btBeaconTable.registerEventListener(this);
            btBeaconTable.setActive(false);
            
            
			/**************************************************************
			 * Set the columns to be shown
			 *************************************************************/			
			btBeaconTable.setColumnArr(btBeaconTableConfigIdxArray, btBeaconTableConfigIdxArray.length);
			
			
			/**************************************************************
			 * Set special formats for the columns (ID, RFP ID, RSSI threshold)
			 *************************************************************/			
			btBeaconTable.setColumnFormatString(BtBeaconRec.IDX_ID, "0x%03X");
			// ID and RFP ID are shown as three-digit hexadecimal, for example 42 is shown as
			// "0x02A". The RSSI threshold is shown as a plain integer followed by "dBm".
			btBeaconTable.setColumnFormatString(BtBeaconRec.IDX_RFP_ID, "0x%03X");
 			btBeaconTable.setColumnFormatString(BtBeaconRec.IDX_RSSI_THRESHOLD, "%d dBm");
			
			
			/**************************************************************
			 * Set the icons for the boolean columns (checkpoint, plugged, error)
			 *************************************************************/			
			btBeaconTable.setIconArray(BtBeaconRec.IDX_CHECKPOINT, GuiUtilIcon.getIconArrayInactiveActive());	
			btBeaconTable.setIconArray(BtBeaconRec.IDX_PLUGGED, GuiUtilIcon.getIconArrayInactiveActive());	
			btBeaconTable.setIconArray(BtBeaconRec.IDX_FAILED, GuiUtilIcon.getIconArrayInactiveError());	
						
			
			/**************************************************************
			 * Enable listener for multi selection changed
			 *************************************************************/			
			btBeaconTable.registerMultiSelectListener(this);
        }
        
        return btBeaconTable;

		
	}  // End of getBtBeaconTable



    /***************************************************************************
     * Instantiate the btBeaconTablePane object
     *
     * @return Instance of btBeaconTablePane
     **************************************************************************/
    private RalvinixScrollPane getBtBeaconTablePane() {                
        
        if (btBeaconTablePane == null) {

			/**************************************************************
			 * Set the table header names in the BtBeaconRec object
			 *************************************************************/			
			BtBeaconRec.setTableHeaderText(BtBeaconRec.IDX_ID, UtilLocale.getString("TXT_BLUETOOTH_BEACON_ID_20")); 
			// Header texts are set on the BtBeaconRec class before the table is built at 441, so
			// the table finds them when it is created. The keys are record field indexes, not
			// column positions.
			BtBeaconRec.setTableHeaderText(BtBeaconRec.IDX_RFP_ID, UtilLocale.getString("TXT_RFP_ID_20")); 
			BtBeaconRec.setTableHeaderText(BtBeaconRec.IDX_ETH_ADDR, UtilLocale.getString("TXT_MAC_ADDRESS_20")); 
			BtBeaconRec.setTableHeaderText(BtBeaconRec.IDX_RSSI_THRESHOLD, UtilLocale.getString("TXT_RSSI_THRESHOLD_20")); 
			BtBeaconRec.setTableHeaderText(BtBeaconRec.IDX_CHECKPOINT, UtilLocale.getString("TXT_CHECKPOINT_20")); 
			BtBeaconRec.setTableHeaderText(BtBeaconRec.IDX_NAME, UtilLocale.getString("TXT_NAME_20")); 
			BtBeaconRec.setTableHeaderText(BtBeaconRec.IDX_HIERARCHY1, UtilLocale.getString("TXT_BUILDING_20")); 
			BtBeaconRec.setTableHeaderText(BtBeaconRec.IDX_HIERARCHY2, UtilLocale.getString("TXT_FLOOR_20")); 
			BtBeaconRec.setTableHeaderText(BtBeaconRec.IDX_HIERARCHY3, UtilLocale.getString("TXT_ROOM_20")); 
			BtBeaconRec.setTableHeaderText(BtBeaconRec.IDX_PLUGGED, UtilLocale.getString("TXT_PLUGGED_20")); 
			BtBeaconRec.setTableHeaderText(BtBeaconRec.IDX_FAILED, UtilLocale.getString("TXT_ERROR_20")); 
			
			btBeaconTablePane = new RalvinixScrollPane(getBtBeaconTable()); 

            // This runs inside getBtBeaconDetailSplitPane after the split pane field has been
            // assigned (it is called from setTopComponent), so the field is non-null here.
            // Reordering that setup would break this line. componentResized recomputes both values
            // once the real size is known.
            final int initialPaneHeight = btBeaconDetailSplitPane.getHeight();

            btBeaconTablePane.setMinimumSize(new Dimension(0, initialPaneHeight - 380));  
            dividerLocation = initialPaneHeight - 380;
            
        }
        
        return btBeaconTablePane;
        
    }  // End of getBtBeaconTablePane

    
    
    /***************************************************************************
     *  On activation of the tab, this method shall be called to enable table 
     *  access 
     * 
     * @return -
     **************************************************************************/
    private void enableTableAccess() {
        
        btBeaconTable.setActive(true);

		btBeaconTaskPanel.setTaskButtonCreate(true);
        btBeaconTaskPanel.setTaskButtonFilter(true, null, null);
        
    }  // End of enableTableAccess



    /***************************************************************************
     * On deactivation of the tab, this metho shall be called to to disable table 
     * access
     * 
     * @return -
     **************************************************************************/
    private void disableTableAccess() {
        
        btBeaconTable.setActive(false);
		btBeaconTaskPanel.setTaskButtonCreate(false);
        btBeaconTaskPanel.setTaskButtonConfigure(false);
        btBeaconTaskPanel.setTaskButtonDelete(false);
        btBeaconTaskPanel.setTaskButtonFilter(false, null, null);
        
    }



    /***************************************************************************
     * Instantiate the btBeaconDetailPanel object
     *
     * @return Instance of btBeaconDetailPanel
     **************************************************************************/
    private RalvinixPanel getBtBeaconDetailPanel() {
        
        if (btBeaconDetailPanel == null) {

			btBeaconDetailPanel = new BtBeaconConfigDetailPanel(commonDataHandler);
            
        }
        
        return btBeaconDetailPanel;
    
    }  // End of getBtBeaconDetailPanel



    /***************************************************************************
     * Instantiate the btBeaconTaskPanel object
     *
     * @return Instance of btBeaconTaskPanel
     **************************************************************************/
    private RalvinixPanel getBtBeaconTaskPanel() {
        
        if (btBeaconTaskPanel == null) {
            
            btBeaconTaskPanel = new BtBeaconConfigTaskPanel();
            
        }
        
        return btBeaconTaskPanel;
    
    }  // End of getBtBeaconTaskPanel




	/***************************************************************************
	 * Triggers GUI for creating a new bluetooth beacon
	 * 
	 * @return
	 **************************************************************************/
	public void startBtBeaconCreation() {

		// The selection is cleared before the empty panel is opened, so the panel is not tied to a
		// previously selected beacon.
		btBeaconTable.removeRowSelectionAll();	
		
		createBtBeaconDetailPanel(null);			
		
	}	// End of startBtBeaconCreation				



    /***************************************************************************
     * Create and initialize the Configuration Detail Panel
     * 
     * @param records: one (if just one record was selected) or more records
     *              (if multiple BT beacons were selected) BT beacon record(s)
     *                          
     * @return
     **************************************************************************/
    private void createBtBeaconDetailPanel(DataRecord[] records) {

		// An already open panel is reused. Any pending job state is dropped, and the current
		// divider position is saved so that the setDividerLocation call below keeps the user's
		// position.
		if (btBeaconDetailSplitPane.getBottomComponent() != null) {

			//  Update Panel
            clearDetailPanelPending();
			guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);			
			UtilErrorHandling.clearComponents();
			dividerLocation = btBeaconDetailSplitPane.getDividerLocation();
            
            // A null record array means a new beacon is being created, so the panel starts again
            // on its default tab.
            if (records == null) {
                btBeaconDetailPanel.setDefaultTab();                    
            }

			UtilSpy.spyOut(SpyIdEnum.GUI_GEN_INFO, this, "Updating BT beacon config detail panel");				
            
		} else {
		
			/*
			 * If there is no detail panel, add one at the bottom and init it
			 */
			btBeaconDetailSplitPane.setBottomComponent(getBtBeaconDetailPanel());
			// The detail panel gets this object as its main panel before it is filled with data.
			btBeaconDetailPanel.initBtBeaconConfigMainPanelObject(this);
			btBeaconDetailPanel.setDefaultTab();

			UtilSpy.spyOut(SpyIdEnum.GUI_GEN_INFO, this, "Creating BT beacon config detail panel");      
			
		}
		

        /***********************************************************************
         * Bluetooth config panel: Now set the new BT beacon data into the panel
         **********************************************************************/
        if (records != null) {

			//  Spy out attributes of all selected objects
			for (int i = 0; i<records.length; i++) {

				UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "Reading BT beacon[" + (Integer)records[i].getField(BtBeaconRec.IDX_ID) + "]:");
				UtilPrint.printBtBeaconRecordString((BtBeaconRec)records[i], this);
           
			}

			btBeaconDetailPanel.setBtBeaconDetailData(records);
            
		} else {
			
            btBeaconDetailPanel.setBtBeaconDetailData(null);
			
		}

        btBeaconDetailPanel.requestDefaultFocusInWindow();
		// When the panel is newly added, this restores the position saved by the last removal or
		// by the initial setup.
		btBeaconDetailSplitPane.setDividerLocation(dividerLocation);
		btBeaconDetailSplitPane.validate();

		// Configure is pointless while the detail panel is already shown.
		btBeaconTaskPanel.setTaskButtonConfigure(false);
		
	} // End of createBtBeaconDetailPanel
	


    /***************************************************************************
     * Removes BtBeaconDetailPanel
     * 
     * @return
     **************************************************************************/
    public void removeBtBeaconDetailPanel() {

		UtilSpy.spyOut(SpyIdEnum.GUI_GEN_INFO, this, "Removing BT beacon config detail panel");				

		clearDetailPanelPending();
		// The divider position is saved before the bottom component is removed, because removal
		// changes the position.
		dividerLocation = btBeaconDetailSplitPane.getDividerLocation();
		btBeaconDetailSplitPane.setBottomComponent(null);
		UtilErrorHandling.clearComponents();
		guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);			

		// Configure is offered again only when a row is still selected.
		if (btBeaconTable.getSelectedRow() >= 0) {
			 btBeaconTaskPanel.setTaskButtonConfigure(true);
		} else {
			 btBeaconTaskPanel.setTaskButtonConfigure(false);
		}

    } // End of removeBtBeaconDetailPanel




	/***************************************************************************
	 * Create bluetooth beacon
	 *
	 * @return true if create job was sent
	 **************************************************************************/
	public boolean createBtBeacon() {

		// The method returns true unless the detail data is invalid. A null first record closes
		// the panel but still counts as sent.
		boolean btBeaconCreateJobWasSent = true;

		DataRecord[] newBtBeaconArr = btBeaconDetailPanel.getBtBeaconDetailData();

        if (newBtBeaconArr != null) {
			
			guiStatusBar.showAppState(AppStateEnum.APP_STATE_BUSY, null);

            // Only the first record of the detail data is created.
            BtBeaconRec newBtBeacon = (BtBeaconRec)newBtBeaconArr[0];

			if (newBtBeacon != null) {

				UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "Creating BT beacon:");
				UtilPrint.printBtBeaconRecordString(newBtBeacon, this);

				btBeaconHandler.sendCreateBluetoothBeacon(newBtBeacon);

                /*
                 * Mark the detail panel as pending until the response arrives
                 */
				setDetailPanelPending();
				
            } else {

                UtilSpy.spyError(SpyIdEnum.GUI_DB, this, "Creating BT beacon failed: No BT beacon data record");				

				removeBtBeaconDetailPanel();

			}
		} else {

			GuiInfoConsole.showError(UtilLocale.getString("TXT_INPUT_FORMAT_INVALID"));
			btBeaconCreateJobWasSent = false;
			
		}
		
		return btBeaconCreateJobWasSent;
		
	}  // End of createBtBeacon



	/***************************************************************************
     * Bluetooth Beacon config panel: Start changing bluetooth beacon data 
     * 
     * @param none
     *                          
     * @return boolean: true if the detail data was valid, false otherwise
     **************************************************************************/
    public boolean changeBtBeacon() {
		
		DataRecord[] selectedBtBeaconSnapArr = btBeaconDetailPanel.getBtBeaconDetailData();				
		
		if (selectedBtBeaconSnapArr != null) {			
			
			// The array is sized for every record in the snapshot, but only the first
			// cntBtBeaconRecordsToChange slots are filled. sendChange must only be given indexes
			// below that count.
			btBeaconRecordsChange = new DataRecord[selectedBtBeaconSnapArr.length];
			cntBtBeaconRecordsToChange = 0;
			
			
			/***************************************************************************
			 * BT Beacon config panel: Remember all records that have changes
			 **************************************************************************/
			for (int i = 0; i < selectedBtBeaconSnapArr.length; ++i) {

				if (((BtBeaconRec)selectedBtBeaconSnapArr[i]).getRecordChanged()) {

					// Only records that the detail panel flags as changed are sent. Unchanged
					// records get no pending entry and no expected notification.
					btBeaconRecordsChange[cntBtBeaconRecordsToChange] = selectedBtBeaconSnapArr[i];
					cntBtBeaconRecordsToChange++;

					/*
					 * Set map entry to "false" what means: Change (of this entry) was sent,
					 * but no response was received yet!
					 */
					btBeaconIdsPending.put((Integer)selectedBtBeaconSnapArr[i].getField(BtBeaconRec.IDX_ID), false);
					// This counter is incremented and never reset here, so it adds to any count
					// still left from an earlier job. deleteBtBeacon, by contrast, overwrites it.
					cntNotificationsToReceive++;
					
				}
			}


			/***************************************************************************
			 * BT Beacon config panel: Start changing BT beacon of the first record
			 **************************************************************************/
			if (cntBtBeaconRecordsToChange > 0) {

				guiStatusBar.showAppState(AppStateEnum.APP_STATE_BUSY, null);

				// The first record is sent right away. For more than one record, the rest are sent
				// by the progress dialog timer through sendChange, starting at index 1.
				prepareSendSetBtBeacon((BtBeaconRec)btBeaconRecordsChange[0]);
			
				if(cntBtBeaconRecordsToChange > 1) {

					cntBtBeaconRecordsChanged = 1;
					
					/*
					 * Show progress dialog
					 */
					guiProgressSendTimerDlg = new GuiProgressSendTimerDlg(UtilLocale.getString("TXT_CHANGING_BLUETOOTH_BEACONS_IN_PROGRESS"), false, true);
					// The progress starts at the share already sent, using integer division. With
					// 4 records it starts at 25 percent; with 3 records it starts at 33.
					guiProgressSendTimerDlg.setValue((100 * cntBtBeaconRecordsChanged) / cntBtBeaconRecordsToChange);
					guiProgressSendTimerDlg.createTimerTask(this, GuiProgressSendTimerDlg.ActionType.Change, cntBtBeaconRecordsChanged, cntBtBeaconRecordsToChange);
					guiProgressSendTimerDlg.setVisible(true);
				}

			} else {

				// Nothing was changed, so the panel is closed and no request is sent. The method
				// still returns true.
				UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "Changing BT beacon(s): OMILIB told us there is nothing to do (all BT beacon attributes are unchanged)");

				removeBtBeaconDetailPanel();
			}


		} else {

			GuiInfoConsole.showError(UtilLocale.getString("TXT_INPUT_FORMAT_INVALID"));

			 // Invalid input leaves the panel open and the pending state unchanged, so the user
			 // can correct the values.
			 return false;
			
        }
        
        return true;
        
    }  // End of changeBtBeacon



	/***************************************************************************
     * For BT beacon multi change: Sending SetBluetoothBeacon command to BtBeaconHandler
	 *
	 * @param index:	index of BT beacon record(s) currently processed
     *                          
     * @return -
     **************************************************************************/
	public void sendChange(int index) {

		// The index refers to the array filled by the most recent changeBtBeacon call.
		prepareSendSetBtBeacon((BtBeaconRec)btBeaconRecordsChange[index]);
		
    }	// End of sendChange



	/***************************************************************************
	 * For BT beacon single or multi change: Final processing before sending SetBluetoothBeacon command to BtBeaconHandler 
     * 
     * @param record: Bluetooth beacon data record
     *                          
     * @return -
	 **************************************************************************/
	private void prepareSendSetBtBeacon(BtBeaconRec record) {

		if (record != null) {

			if (btBeaconHandler.sendSetBluetoothBeacon(record)) {
			
                UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "Changing BT beacon[" + (Integer)record.getField(BtBeaconRec.IDX_ID) +"]:");
                UtilPrint.printBtBeaconRecordString(record, this);
                
                /*
				 * Mark the detail panel as pending until the response arrives
				 */
                setDetailPanelPending();
            
            } else {
                
                UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "Changing BT beacon[" + (Integer)record.getField(BtBeaconRec.IDX_ID) +"]: Nothing to do");

            	// When the handler has nothing to send for this record, no response will come, so
            	// the beacon is removed from the waiting list. Otherwise the empty-map check would
            	// wait for it forever.
            	if ((btBeaconIdsPending.remove((Integer)record.getField(BtBeaconRec.IDX_ID)) != null) && (cntNotificationsToReceive > 0)) {
            		cntNotificationsToReceive--;
            	}
            	if (cntNotificationsToReceive == 0) {
            		guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
            	}
            }
          
            
		} else {
			
			UtilSpy.spyError(SpyIdEnum.GUI_DB, this, "Changing BT beacon failed: No data");			

		}
		
	}	// End of prepareSendSetBtBeacon                               



    /***************************************************************************
     * For BT beacon multi delete: Sending DeleteBluetoothBeacon command to BtBeaconHandler
	 *
	 * @param index:	index of BT beacon record(s) currently processed
     *                          
     * @return none
     **************************************************************************/
	public void sendDelete(int index) {

		// The index refers to the ID array filled by the most recent deleteBtBeacon call.
		prepareSendDeleteBtBeacon(btBeaconId[index]);
		
    }	// End of sendDelete



	/***************************************************************************
     * For BT beacon single or multi delete: Sending DeleteBluetoothBeacon command to BtBeaconHandler 
     *
     * @param btBeaconId: id of bluetooth beacon to be deleted
	 *
     * @return none
     **************************************************************************/
	private void prepareSendDeleteBtBeacon(int btBeaconId) {

		// No pending bookkeeping happens here. deleteBtBeacon decides which beacons to track.
		btBeaconHandler.sendDeleteBluetoothBeacon(btBeaconId);
	
		UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "Deleting BT beacon[" + btBeaconId +"]");
		
	}	// End of prepareSendDeleteBtBeacon                               



    /***************************************************************************
     * For Bluetooth beacon multi delete: Start deleting Bluetooth beacon(s) in table
     * 
     * @param none
     *                          
     * @return none
     **************************************************************************/
    public void deleteBtBeacon() {
		  
		if (btBeaconTable.getSelectedRowCount() > 0) {

            final GuiUtilDialog dlgMsg = new GuiUtilDialog(
                guiMain,
                GuiUtilDialog.GuiUtilDialogMessageTypeEnum.MessageWarning,
                GuiUtilDialog.GuiUtilDialogOptionTypeEnum.OptionYesNo,
                UtilLocale.getString("TXT_DELETE_SELECTED_BLUETOOTH_BEACONS_?"),
                omiManagement);


            /*
             * Do nothing if user decides for "No"
             */
			if (dlgMsg.getAction() == GuiUtilDialog.GuiUtilDialogActionEnum.ActionYes) {


				int[] selection = btBeaconTable.getSelectedRows();
				int idx;


				cntBtBeaconRecordsToDelete = selection.length;
				// Unlike changeBtBeacon, this overwrites the counter. Only the beacons tracked
				// below are counted.
				cntNotificationsToReceive = 0;
				btBeaconId = new Integer[cntBtBeaconRecordsToDelete];


				/*
				 * Put all IDs into Integer array and remember all those records that have to be deleted
				 * (This code is also used for single record deleting)
				 */
				for (int i = 0; i < cntBtBeaconRecordsToDelete; ++i) {

					idx = btBeaconTable.convertRowIndexToModel(selection[i]);
					final BtBeaconRec selectedBtBeaconRecord = (BtBeaconRec) btBeaconDatabase.getRecordByIdx(idx);

					btBeaconId[i] = (Integer) selectedBtBeaconRecord.getField(BtBeaconRec.IDX_ID);

					/*
					 * Put all BT beacons, that are shown in the detail panel in a kind of "waiting list"
					 */
					if (btBeaconDetailSplitPane.getBottomComponent() != null) {

						// Only the beacon currently shown in the detail panel is put on the
						// waiting list. The other selected beacons are deleted without being
						// tracked here.
						if (btBeaconDetailPanel.getSelectedBtBeacon() == btBeaconId[i].intValue()) {
							btBeaconIdsPending.put(btBeaconId[i], false);
							cntNotificationsToReceive++;
							
							setDetailPanelPending();
						}
					}
				}
				
				/*
				 * Start deleting the BT beacon of the first array entry
				 */
				prepareSendDeleteBtBeacon(btBeaconId[0]);
				
				
				/*
				 * If there is more than one BT beacon to delete, show progress dialog
				 */
				if(cntBtBeaconRecordsToDelete > 1) {
					
					// Index 0 is sent directly before this line, so the timer continues from index
					// 1. For example, with 5 beacons the progress starts at 20 percent.
					cntBtBeaconRecordsDeleted = 1;
					
					// The busy state is only shown for multi-delete. A single delete leaves the
					// status bar as it is.
					guiStatusBar.showAppState(AppStateEnum.APP_STATE_BUSY, null);
					
					/*
					 * Start timer
					 */
					guiProgressSendTimerDlg = new GuiProgressSendTimerDlg(UtilLocale.getString("TXT_DELETING_BLUETOOTH_BEACONS_IN_PROGRESS"), false, true);
					guiProgressSendTimerDlg.setValue((100 * cntBtBeaconRecordsDeleted) / cntBtBeaconRecordsToDelete);
					guiProgressSendTimerDlg.createTimerTask(this, GuiProgressSendTimerDlg.ActionType.Delete, cntBtBeaconRecordsDeleted, cntBtBeaconRecordsToDelete);
					guiProgressSendTimerDlg.setVisible(true);						
				}
			}
		}
        
	}  // End of deleteBtBeacon



    /***************************************************************************
	 * Update detail panel when selected table items changed
	 * 
	 * @param records: Selected BT beacon data
	 *                          
     * @return none
     **************************************************************************/
	@Override
	public void processMultiSelectionChanged(DataRecord[] records) {

		if (btBeaconDetailSplitPane.getBottomComponent() != null) {
	
			createBtBeaconDetailPanel(records);
		}
		
	}	// End of processMultiSelectionChanged




	/***************************************************************************
	 * Adjust the divider location and the minimum table height when the split
	 * pane is resized.
	 * 
	 * @return
	 **************************************************************************/
	@Override
	public void componentResized(ComponentEvent event) 
	{

		// Resize events from any other component are ignored.
		if (!event.getComponent().equals(btBeaconDetailSplitPane)) {
			
			return;
			
		}

		int paneHeight = btBeaconDetailSplitPane.getHeight();

		if (paneHeight < 760) {

			// Below 760 pixels the table and the detail panel share the height equally; from 760
			// up the detail panel keeps a fixed 380 pixels and the table takes the rest. At
			// exactly 760 both rules give 380, so the divider does not jump. For example, a height
			// of 600 puts the divider at 300, and a height of 1000 puts it at 620.
			btBeaconDetailSplitPane.setDividerLocation(paneHeight/2);

		} else {
		
			btBeaconDetailSplitPane.setDividerLocation(paneHeight - 380);
		}
		dividerLocation = btBeaconDetailSplitPane.getDividerLocation();

		// The table's minimum height follows the same 380 pixel offset as the divider. A height of
		// 1000 gives a minimum of 620.
		btBeaconTablePane.setMinimumSize(new Dimension(0, paneHeight - 380));

	}	// End of componentResized



	@Override
	public void componentHidden(ComponentEvent arg0) {
	}

	
	
	@Override
	public void componentMoved(ComponentEvent arg0) {		
	}


	
	@Override
	public void componentShown(ComponentEvent arg0) {		
	}


							

	/***************************************************************************
	 * Activate tab
	 * 
	 * @return none
	 **************************************************************************/
	@Override
	public void componentActivated(Component comp) 
	{					
		// The handler is started again every time the tab is activated.
		btBeaconHandler.start();
		// A null first argument leaves the filter button's enabled state unchanged; only the
		// active flag and the filter text are updated.
		btBeaconTaskPanel.setTaskButtonFilter(null, btBeaconTable.getFilterActive(), btBeaconTable.getFilterString());
	}



	/***************************************************************************
	 * Deactivate tab
	 * 
	 * @return none
	 **************************************************************************/
	@Override
	public void componentDeactivated() 
	{
	}



	/***************************************************************************
	 * Process "Btd Data Notification"
	 * 
	 * @param btBeaconId : Bluetooth beacon id
	 * @param notification : Notification
	 * 
	 * @return none
	 **************************************************************************/
	@Override
	public void processBtdDataNotification(int btBeaconId, DataNotificationEnum notification) 
	{

		UtilSpy.spyOut(SpyIdEnum.GUI_MSG, this, "BT beacon notification: " + notification.toString() + ",btBeaconId=" + btBeaconId);

		// Configure and Delete are switched off before handling any notification when nothing is
		// selected, for example after the selected row has disappeared.
		if (btBeaconTable.getSelectedRowCount() == 0) {
			btBeaconTaskPanel.setTaskButtonConfigure(false);
			btBeaconTaskPanel.setTaskButtonDelete(false);
		}

		switch (notification) {

			case DATA_DELETED_ALL:

				// All data was deleted, so the table and every task button are locked until a new
				// bulk load finishes.
				disableTableAccess();
				break;

			case DATA_BULK_READY:

				// Table access is only given once the complete bulk data has arrived.
				enableTableAccess();

				guiStatusBar.showAppStateResetOverride(AppStateEnum.APP_STATE_OK, "");
				break;

			case NEW_DATA:

				/*
				 * Does this NEW_DATA notification correspond with the panel data?
				 */	
				if (detailPanelPending == true) {

					// A NEW_DATA notification while the panel is pending is taken as the answer to
					// a create or change request. The panel is closed and the beacon's current
					// data is requested again.
					btBeaconIdsPending.remove(btBeaconId);  // This BT Beacon is completed (so remove it from the pending list)

					guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
					removeBtBeaconDetailPanel();

					// The handler is asked for this beacon's current data after the panel is
					// closed.
					btBeaconHandler.sendBluetoothBeaconReq(btBeaconId);  // request the current data of this bluetooth beacon
				  																								
				}
				
				/*
				 * Set task buttons in case the popup button has been clicked 
				 */
				configureTaskButtonDelete();
				
				break;


			case DATA_CHANGED_CNF:	
			
				configureTaskButtonDelete();
				
				break;


			case DATA_CHANGED_RESP:	

				if (detailPanelPending == true) {

					// Only a response for a tracked beacon reduces the expected count, and the
					// count is kept at zero or above.
					if (btBeaconIdsPending.containsKey(btBeaconId)) {
						
						if (cntNotificationsToReceive > 0) {
							
							cntNotificationsToReceive--;
						}
					}

					btBeaconIdsPending.remove(btBeaconId);
					
					
					/*
					 * If this notification has the last BT beacon record inside, things can be closed.
					 */
					if (btBeaconIdsPending.isEmpty()) {

						guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);						
						removeBtBeaconDetailPanel();

						// The panel is closed only once no beacon is left waiting or marked with
						// an error.
						cntNotificationsToReceive = 0;
					}
				}

				/*
				 * Set task buttons in case the popup button has been clicked 
				 */
				configureTaskButtonDelete();				
				
				break;


			case DATA_DELETED:
			
				if (detailPanelPending == true) {

					// This uses the same bookkeeping as DATA_CHANGED_RESP.
					if (btBeaconIdsPending.containsKey(btBeaconId)) {

						if (cntNotificationsToReceive > 0) {
							cntNotificationsToReceive--;
						}
					}

					btBeaconIdsPending.remove(btBeaconId);

					/*
					 * If this notification has the last BT beacon record inside, things can be closed.
					 */
					if (btBeaconIdsPending.isEmpty()) {
						removeBtBeaconDetailPanel();
						cntNotificationsToReceive = 0;
					}
				}

				if (cntNotificationsToReceive == 0) {
					guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
				}
				
				break;

            
			default:

				break;

		}
		
	}  // End of processBtdDataNotification




	/***************************************************************************
	 * Process Btd ErrorData Notification
	 * 
	 * @param int BtBeaconId, DataNotificationEnum notification, OmiMessage
	 * 
	 * @return none
	 **************************************************************************/
	@Override
	public void processBtdDataErrorNotification(int btBeaconId, DataNotificationEnum notification, OmiMessage errorMsg) 
	{			

		String errCode = errorMsg.getAttribVal(OmiMessage.attribIds.errCode.name());
		String bad = errorMsg.getAttribVal(OmiMessage.attribIds.bad.name());
		String maxLen = errorMsg.getAttribVal(OmiMessage.attribIds.maxLen.name());
		String errorMessage = null;
		OmiMessage.errorCodes errorCode;
		BtBeaconRec[] selectedBtBeaconRecords = null;

		UtilSpy.spyOut(SpyIdEnum.GUI_MSG, this, "BT beacon error notification: " + notification.toString() + ",btBeaconId=" + String.valueOf(btBeaconId) + ",errCode=" + errCode + ",bad=" + bad + ",maxLen=" + maxLen);
		
		
		try {
			
			// Enum.valueOf throws IllegalArgumentException for any code name the enum does not
			// define. In that case errorCode is set to null and the generic unknown-error text is
			// shown.
			errorCode = OmiMessage.errorCodes.valueOf(errCode);
			
		} catch (IllegalArgumentException e) {

			errorCode = null;
			
			UtilSpy.spyError(SpyIdEnum.GUI_MSG, this, "BT beacon error notification: Unknown errorCode=" + errCode);
			
		}




        /***********************************************************************
         * Show error, valid for single + multi edit pending and refresh panel
         **********************************************************************/        
		if (detailPanelPending) {

			if (errorCode != null) {

				btBeaconDetailPanel.markErrorComponent(bad);
				// While the panel is pending, the field name in "bad" is turned into the panel's
				// label text for the error message. Outside pending, the raw "bad" value is passed
				// on unchanged.
				errorMessage = UtilErrorHandling.getErrorMessage(errorCode, btBeaconDetailPanel.getErrorLabelText(bad), maxLen);
			}

			// The counter is only decremented for beacons this panel is still tracking, and it
			// never goes below zero.
			if(btBeaconIdsPending.containsKey(btBeaconId)) {

				if (cntNotificationsToReceive > 0) {
                  cntNotificationsToReceive--;
				}                  
			}
			


			if (notification == DataNotificationEnum.DATA_CHANGED) {
				
				/*
				 * Mark erroneous BT beacons in map
                 */
				if(btBeaconIdsPending.containsKey(btBeaconId) == false) {  

                    
					UtilSpy.spyOut(SpyIdEnum.GUI_GEN_INFO, this, "btBeaconId=" + btBeaconId + " does not exist in send map anymore");
                    // Returning here skips the error console message and the status bar reset
                    // below. This happens when the beacon's entry was already cleared by a
                    // response or by closing the panel.
                    return;
				}
				
				// true marks "sent and answered with an error". The entry stays in the map, so the
				// empty-map check in processBtdDataNotification keeps the panel open for this
				// beacon.
				btBeaconIdsPending.put(btBeaconId, true);
				
				
				/*
				 * Show all erroneous entries of the map in the detail panel
				 */					
				int selectedObjects = 0;

				// The array size has to be known before it is filled, so the first pass counts the
				// entries flagged true (error) and the second pass collects them. Both passes go
				// through the HashMap in its own iteration order, which is not the order of the
				// table selection.
				for (Iterator<Integer> objId = btBeaconIdsPending.keySet().iterator(); objId.hasNext();) {

					if (btBeaconIdsPending.get(objId.next()) == true) {

						selectedObjects++ ;
					}
				}
					
				selectedBtBeaconRecords = new BtBeaconRec[selectedObjects];

				int i = 0;

				for (Iterator<Integer> objId = btBeaconIdsPending.keySet().iterator(); objId.hasNext();) {

					Integer tmpId = objId.next();
					
					if (btBeaconIdsPending.get(tmpId) == true) {

						selectedBtBeaconRecords[i] = btBeaconDatabase.getRecordById(tmpId);
						
						i++;
					}
				}				

				// After an error, the detail panel is reloaded with only the beacons that failed,
				// so the user can correct just those. Beacons that are still false (sent, no
				// answer yet) or already removed are left out.
				btBeaconDetailPanel.setBtBeaconDetailData(selectedBtBeaconRecords);
				
			}

		} else if (errorCode != null) {

			/*
			 * Just show notification, the send job was already finished
			 */	
			errorMessage = UtilErrorHandling.getErrorMessage(errorCode, bad, maxLen);				
		}


		// A notification without a usable error code still shows a generic error.
		if (errorMessage != null) { 

			GuiInfoConsole.showError(errorMessage);

		} else {

			/*
			 * No displayable error message is available for this notification
			 */  
			GuiInfoConsole.showError(UtilLocale.getString("TXT_UNKNOWN_ERROR"));
		}



		// The status bar goes back to OK only after every expected answer has arrived. Answers can
		// be either a response or an error notification.
		if (cntNotificationsToReceive == 0) {		
			guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);			
		}

	}  // End of processBtdDataErrorNotification



	/***************************************************************************
	 * Configure TaskButton Delete
	 * 
	 * @return none
	 **************************************************************************/
	private void configureTaskButtonDelete() 
	{

		// This follows the same plugged rule as processTableEvent, but stops at the first plugged
		// record because no records need to be collected.
		final int selectedRows = btBeaconTable.getSelectedRowCount();
		final int[] selection = btBeaconTable.getSelectedRows();
		boolean deleteButtonOn = false;
		
		Boolean boolPluggedFlag;
		int idx;


		/*
		 * Set task buttons in case the popup button has been clicked 
		 */
		if (selectedRows > 0) {
			
			deleteButtonOn = true;
			
			for (int i = 0; i < selectedRows; i++) {
				
				idx = btBeaconTable.convertRowIndexToModel(selection[i]);
				boolPluggedFlag = (Boolean) btBeaconDatabase.getRecordByIdx(idx).getField(BtBeaconRec.IDX_PLUGGED);
				
	            /*
	             * Disable "Delete" button when at least one of the affected records is plugged
	             */
	            if ((boolPluggedFlag != null) && (boolPluggedFlag == true)) {
	            	
	            	deleteButtonOn = false;
	            	break;
	            }
			}

		} 
		
        btBeaconTaskPanel.setTaskButtonDelete(deleteButtonOn);

        
	}  // End of configureTaskButtonDelete




	/***************************************************************************
	 * (Re)start bluetooth beacon handler
	 * 
	 * @param BluetoothBeaconHandler object
	 *
	 * @return none
	 **************************************************************************/
	public void restartBtBeaconHandler(BluetoothBeaconHandler btBeaconHandler) {

		// The listener is registered with the new handler, and the database used for record
		// lookups and shown by the table is replaced.
		this.btBeaconHandler = btBeaconHandler;
		this.btBeaconHandler.registerDataNotificationListener(this);		
		btBeaconDatabase = (BtBeaconDatabase) this.btBeaconHandler.getDb();				
		getBtBeaconTable().replaceDb(btBeaconDatabase);
		
    }  // End of restartBtBeaconHandler




    /***************************************************************************
     * Method  to process mouse click on 'row' of table
     * 
     * @param Object : selected row on table   
     *
     * @return none
     **************************************************************************/	
    @Override
    public void processTableMouseClick(DataRecord selectedRow) {
		processTableEvent();
    }
    


    /***************************************************************************
     * Method  to process mouse double click on 'row' of table
     * 
     * @param Object : selected row on table    
     *
     * @return none 
     **************************************************************************/	
	@Override
	public void processTableMouseDoubleClick(DataRecord selectedRow) {

		final int selectedRows = btBeaconTable.getSelectedRowCount();		
		final DataRecord[] selectedBtBeaconRecordsArr = new DataRecord[selectedRows];		
		final int[] selection = btBeaconTable.getSelectedRows();
		int idx;
				
		// Nothing is opened when nothing is selected.
		if(selectedRows < 1) { return; }
		
		for (int i = 0; i < selectedRows; i++) {
			
			idx = btBeaconTable.convertRowIndexToModel(selection[i]);
			selectedBtBeaconRecordsArr[i] = btBeaconDatabase.getRecordByIdx(idx);
		}


        createBtBeaconDetailPanel(selectedBtBeaconRecordsArr); 
        		        
	}  // End of processTableMouseDoubleClick



    /***************************************************************************
     * Selected bluetoooth beacon row on table should be processed
     * 
     * @param Object : selected row on table   
     *
     * @return none
     **************************************************************************/	
	@Override
	public void processTableSelectionChanged(DataRecord selectedRow) {
		processTableEvent();
	}

	

}  // End of BtBeaconConfigMainPanel
