package com.ralvinix.oamp.pp;

import com.ralvinix.oamp.gui.GuiComponentActivationInterface;
import com.ralvinix.oamp.gui.GuiProgressDlg;
import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.oamp.util.UtilPrint;
import com.ralvinix.omilib.CommonDataHandler;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.DatabaseChangeEvent;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.PpDataHandler;
import com.ralvinix.omilib.PpDataNotificationInterface;
import com.ralvinix.omilib.PpDataRecord;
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
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Panel for PP (Portable Part) configuration.
 * 
 */
public class PpConfigMainPanel extends RalvinixPanel
	implements ConfiguratorTableEventInterface, ComponentListener, ConfiguratorTable.MultiSelectionNotificationInterface,
	        CommonDataHandler.CommonDataNotificationInterface, GuiComponentActivationInterface
{
    private static final long serialVersionUID = 1L;

    // data
    private CommonDataHandler commonDataHandler = null;
    private PpDataHandler ppDataHandler = null;
    private NotificationHandlerClass ppUserHandler = null;		
    private NotificationHandlerClass ppDevHandler = null;		

    // GUI elements
    // - panels
    private RalvinixSplitPane ppDetailSplitPane = null;
    private RalvinixScrollPane ppTablePane = null;
    private PpConfigDetailPanel ppDetailPanel = null;
    private PpConfigTaskPanel ppTaskPanel = null;

    // - GUI components
    private ConfiguratorTable ppTable = null;
    private GuiStatusBar guiStatusBar = null;

    // state data
    private boolean detailPanelPending = false;		// flag for data from POSTed OMiSIP commands
    /**
     * A value of false means a change was sent for this uid and no error has come back yet. true
     * means an error was reported for it. An entry is removed when its change is confirmed or when
     * nothing needed sending, and the detail panel closes once both this map and pendingPpn are
     * empty.
     */
    private HashMap<Integer, Boolean> pendingUid = new HashMap<Integer, Boolean>(); // map for uid of PPs from POSTed OMiSIP commands
    /**
     * Same scheme as pendingUid, keyed by the PPN of the device records that were sent.
     */
    private HashMap<Integer, Boolean> pendingPpn = new HashMap<Integer, Boolean>(); //map for ppn of PPs from POSTed OMiSIP commands
    
    private int dividerLocation = 0;
    
    private String[] lastOpenRespStringAttribs = null;
    private boolean[] lastOpenRespBooleanAttribs = null;
    private String[] currentOpenRespStringAttribs = null;
    private boolean[] currentOpenRespBooleanAttribs = null;
    private boolean ppTableConfigIdxArrayChecked = false;
    private boolean ppTableConfigIdxArrayDefaultChecked = false;
	
	// authentication code
	private String dectAuthCode = null;
    
    // used time and task for sending commands one after another if more than one user has to be changed
    private Timer sendTimer = null;
    private GuiProgressDlg guiProgressDlg = null;
    /**
     * The counters are shared by the change and delete queues. Only one queue is expected to run
     * at a time.
     */
    private int cntPPsToSend, cntPPsSent, sendDelayChange = 25;
    private PpUserDataRecord ppUserRecsChange[] = null;
    private PpDevDataRecord ppDevRecsChange[] = null;
    
    // used time and task only for deleting PPs
    private int sendDelayDelete = 25;
    private Integer uidArray[] = null;

    // flag for current status of this panel
  	private boolean componentActivated = false;
  	
    //Configurable table columns
    private int ppTableConfigIdxArray[] = { 
    		PpDataRecord.devDataIdx(PpDevDataRecord.IDX_IPEI),		// index 0
    		PpDataRecord.devDataIdx(PpDevDataRecord.IDX_AC),		// index 1
    		PpDataRecord.devDataIdx(PpDevDataRecord.IDX_ENCRYPT),	// index 2		    		
    		PpUserDataRecord.IDX_NAME,								// index 3
    		PpUserDataRecord.IDX_NUM,								// index 4
    		PpUserDataRecord.IDX_HIERARCHY1,						// index 5
    		PpUserDataRecord.IDX_HIERARCHY2,						// index 6
    		PpUserDataRecord.IDX_ADD_ID,							// index 7
    		PpUserDataRecord.IDX_SOS_NUM,							// index 8
    		PpUserDataRecord.IDX_MAN_DOWN_NUM,						// index 9     		    		
    		PpUserDataRecord.IDX_TRACKING_ACTIVE,					// index 10
    		PpUserDataRecord.IDX_LOCATABLE,							// index 11
    		PpUserDataRecord.IDX_LOC_RIGHT,							// index 12
    		PpUserDataRecord.IDX_MSG_RIGHT,							// index 13
    		PpUserDataRecord.IDX_SEND_VCARD_RIGHT,					// index 14
    		PpUserDataRecord.IDX_RECV_VCARD_RIGHT,					// index 15
    		// further columns are appended in getPpTableConfigIdxArray(), if the connected SP supports them.
			};
    
    private int ppTableConfigIdxArrayDefault[] = { 
    		PpDataRecord.devDataIdx(PpDevDataRecord.IDX_IPEI), PpUserDataRecord.IDX_NAME, PpUserDataRecord.IDX_NUM
    		};
	    
    //configurable table columns
    public static enum PpTableConfigTypeEnum {
    	/**
    	 * Passed as the key under which the active columns of this table are stored in the
    	 * preferences.
    	 */
    	PP_TABLE_CONFIG,	// configuration table of PPs
    	PP_TABLE_MONITOR,   // monitor table of PPs
		PP_USER_TABLE_CONFIG,	// PP users configuration table
    	PP_DEV_TABLE_CONFIG,	// PP devices configuration table    	
    };

    // source of a data notification
    private enum NotificationTypeEnum {
    	USER_NOTIFICATION,
    	DEVICE_NOTIFICATION
    }

    /**
     * Initialize class arguments
     * 
     * @param commonDataHandler the handler for common data (e.g. DECT authentication code)
     * @param ppDataHandler the handler for PP user and device data
     * @param guiStatusBar the status bar for this panel
     * @param lastOpenRespStringAttribs the string attributes received during omilib open()
     * @param lastOpenRespBooleanAttribs the boolean attributes received during omilib open()
     */
    public PpConfigMainPanel(CommonDataHandler commonDataHandler, PpDataHandler ppDataHandler, GuiStatusBar guiStatusBar, String[] lastOpenRespStringAttribs,
    											boolean [] lastOpenRespBooleanAttribs) {
        // set data
        this.commonDataHandler = commonDataHandler;
        // This registration covers only the DECT authentication code, which is cached for new-PP
        // detail panels.
        commonDataHandler.registerDataNotificationListener(CommonDataHandler.CommonDataItemEnum.DECTAuthCode, this);
        
        this.ppDataHandler = ppDataHandler;
        this.guiStatusBar = guiStatusBar;
        
        PpUtil.initOmiHandler(ppDataHandler.getOmiHandler());
        
        // register notification handlers
        ppUserHandler = new NotificationHandlerClass();
        ppUserHandler.notificationType = NotificationTypeEnum.USER_NOTIFICATION;
        ppDataHandler.registerUserDataNotificationListener(ppUserHandler);

        ppDevHandler = new NotificationHandlerClass();
        ppDevHandler.notificationType = NotificationTypeEnum.DEVICE_NOTIFICATION;
        ppDataHandler.registerDevDataNotificationListener(ppDevHandler);
        
        this.lastOpenRespStringAttribs = lastOpenRespStringAttribs;
        this.lastOpenRespBooleanAttribs = lastOpenRespBooleanAttribs;
        
        // read current attributes 
        this.currentOpenRespStringAttribs = UtilPreferences.getOpenRespStringAttribs();
        this.currentOpenRespBooleanAttribs = UtilPreferences.getOpenRespBooleanAttribs();
        
        initialize();
    }   

    private void initialize() {
        setLayout(new BorderLayout());
        
        // The split pane is built first, and with it the table. The task panel created next
        // receives that same table instance through getPpTable.
        add(getPpDetailSplitPane(), BorderLayout.CENTER);
        add(getPpTaskPanel(), BorderLayout.EAST);
        
        // The task panel gets a back reference to call the create, change and delete actions.
        ppTaskPanel.initPpConfigMainPanelObject(this);
    }
    
    private int[] getPpTableConfigIdxArrayDefault() {    	
    	// The default array is extended only once. The 3 base columns become 5 with unbound
    	// devices (PPN and GUI attribute 1) or 4 without them (subscribed).
    	if (!ppTableConfigIdxArrayDefaultChecked) {
    		ppTableConfigIdxArrayDefaultChecked = true;
    		if (currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value]) {
    			// if unbound devices is supported in opedResp than the additional default columns are: ppn-gui1ATTR
    			ppTableConfigIdxArrayDefault = Arrays.copyOf(ppTableConfigIdxArrayDefault, ppTableConfigIdxArrayDefault.length + 2);
    			ppTableConfigIdxArrayDefault[ppTableConfigIdxArrayDefault.length - 2] = PpDataRecord.devDataIdx(PpDevDataRecord.IDX_PPN);
    			ppTableConfigIdxArrayDefault[ppTableConfigIdxArrayDefault.length - 1] = PpUserDataRecord.IDX_GUI_ATTRIB1;		    			
    		}
    		// if unbound devices is not supported in openedResp than the additional default column is: subscribed
	    	else {
	    		ppTableConfigIdxArrayDefault = Arrays.copyOf(ppTableConfigIdxArrayDefault, ppTableConfigIdxArrayDefault.length + 1);
	    		ppTableConfigIdxArrayDefault[ppTableConfigIdxArrayDefault.length - 1] = PpDataRecord.devDataIdx(PpDevDataRecord.IDX_SUBSCRIBED);		    		    		    		
	    	}
    	}
    	return ppTableConfigIdxArrayDefault;
    }    
    
    /**
     * 	adapt the ppTableConfigIdxArray (all columns) to the features supported by the connected SP
     */
    public int[] getPpTableConfigIdxArray() {
    	
    	int colCount = 0;
    	int i = ppTableConfigIdxArray.length;

   		// The extension runs only once per panel. Later calls return the same array, so positions
   		// stay stable for the BitSet stored in the preferences, where bit n means position n of
   		// this array.
   		if (!ppTableConfigIdxArrayChecked) {
       		ppTableConfigIdxArrayChecked = true;       		
       		       		       		
    		// check, if the connected SP supports unbound devices
	    	if (currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value]) {
	    		colCount = colCount + 5;
	    	}
	    	else { // without unbound devices there is only one item: subscribed is inserted.
	    		colCount++;
	    	}
	    	
	    	// check if connected SP supports External Flag
	    	if (currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveExternalUserData.value]) {
	    		colCount++;	    		
	    	}
	    	
	    	// check if connected SP supports SIP auth ID
	    	if (currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value]) {
	    		colCount++;
	    	}
	    	    		    	
    		// extend array
    		if (colCount > 0) {
    			// The appended columns are written starting at i, the length of the base array
    			// captured before it was extended. colCount must equal the number of writes below
    			// it. For example, a server with unbound devices, external user data and SIP
    			// stimulus gives 16 + 5 + 1 + 1 = 23 columns, and one with none of them gives 16 +
    			// 1 = 17.
    			ppTableConfigIdxArray = Arrays.copyOf(ppTableConfigIdxArray, ppTableConfigIdxArray.length + colCount);    			
    		}
    		
    		int j = i; // index for ppTableConfigIdxArray
    		
    		// if unbound devices is supported in opedResp than the next columns are: ppn-uid-gui1ATTR-relType-keepLocalPb
	    	if (currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value]) {
	    		ppTableConfigIdxArray[j++] = PpDataRecord.devDataIdx(PpDevDataRecord.IDX_PPN);
	    		ppTableConfigIdxArray[j++] = PpUserDataRecord.IDX_UID;				    
	    		ppTableConfigIdxArray[j++] = PpUserDataRecord.IDX_GUI_ATTRIB1;		    			
	    		ppTableConfigIdxArray[j++] = PpUserDataRecord.IDX_REL_TYPE;
	    		ppTableConfigIdxArray[j++] = PpUserDataRecord.IDX_KEEP_LOCAL_PB;
	    	}	    	    	
	    	else { // otherwise the next column is: subscribed
	    		ppTableConfigIdxArray[j++] = PpDataRecord.devDataIdx(PpDevDataRecord.IDX_SUBSCRIBED);	    		    		    		
	    	}

	    	// insert column for external Flag
    		if (currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveExternalUserData.value]) {
    			ppTableConfigIdxArray[j++] = PpUserDataRecord.IDX_EXTERNAL;		
    		}
    		
    		if (currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value]) {
    			ppTableConfigIdxArray[j++] = PpUserDataRecord.IDX_SIP_AUTH_ID;		
    		}
    	}    		   	
    	    		
    	return ppTableConfigIdxArray;
    }
        
    /**
     * One instance is registered per data source. notificationType selects the user or device
     * branch and defaults to user.
     */
    class NotificationHandlerClass implements PpDataNotificationInterface { 
    	public NotificationTypeEnum notificationType = NotificationTypeEnum.USER_NOTIFICATION;
    	
        public void processDataNotification(int id, DataNotificationEnum notification) {
        	// if no lines are selected, than disable related buttons/menu items e.g. after deleting of one or more selected PPs 
    	    if (ppTable.getSelectedRow() == -1) {
    	    	ppTaskPanel.setTaskButtonConfigure(false);
    	    	ppTaskPanel.setTaskButtonDelete(false);
    		 }
    	    
        	if (notificationType == NotificationTypeEnum.USER_NOTIFICATION)
        		processUserDataNotification(id, notification);
       		else
       			processDevDataNotification(id, notification);
        }

        public void processErrorNotification(int id, DataNotificationEnum notification, OmiMessage omiMsg) {
        	processError(notificationType, id, notification, omiMsg);
        }
        
        public void processStatusEvent(int id, int status, PpEventEnum ev, Object[] attrVal){
        }
    }    

    // logic for incoming user data notifications
    void processUserDataNotification(int uid, DataNotificationEnum notification) {
    	switch(notification) {
    		// The whole table is locked while the data is being reloaded, and enabled again when
    		// the bulk load is ready.
    		case DATA_DELETED_ALL:
    		    disableTableAccess();
    			break;
    			
    		case DATA_BULK_READY:
    		    enableTableAccess();
    			break;

    		// A newly created PP arriving while a send is pending is taken as the answer to
    		// createPp, so the detail panel closes.
    		case NEW_DATA:
    		    if (detailPanelPending)
    		    	removePpDetailPanel();
    			break;

    			
    		case DATA_CHANGED:    
				// Each confirmed change takes its uid out of the map. The panel closes only when
				// no user or device change is still open, and an entry marked with an error keeps
				// it open.
				if (detailPanelPending) {
					pendingUid.remove(uid); // update map
					if (pendingUid.isEmpty() && pendingPpn.isEmpty()) { // if both maps are empty than remove detail panel
						removePpDetailPanel();	
					}
				}
				break;
				
    		case DATA_DELETED:
    			if (detailPanelPending) {
    				pendingUid.remove(uid); // update map
    				if (pendingUid.isEmpty() && pendingPpn.isEmpty()) // if both maps are empty than remove detail panel
    					removePpDetailPanel();					
    			}
    			break; 
    			
    		default:
    			break;

    	} 	
    }
    // logic for incoming pp device data notifications
    void processDevDataNotification(int ppn, DataNotificationEnum notification) {
    	switch(notification) {
	    	
    		// Only device changes are tracked. Other device notifications do not affect the
    		// pending state.
    		case DATA_CHANGED:
    			if (detailPanelPending) {
    				pendingPpn.remove(ppn); // update map
					if (pendingPpn.isEmpty() && pendingUid.isEmpty()) // if both maps are empty than remove detail panel
						removePpDetailPanel();
    			}
	    		break;

    		default:
    			break;
    	}
    }
    
    private void processError(NotificationTypeEnum notificationType, int uid, DataNotificationEnum notification, OmiMessage omiMsg) {
        String errCode = omiMsg.getAttribVal(OmiMessage.attribIds.errCode.name());
  		String bad = omiMsg.getAttribVal(OmiMessage.attribIds.bad.name());
  		String maxLen = omiMsg.getAttribVal(OmiMessage.attribIds.maxLen.name());
  		
  		String infoText = null;

  		// errCode must name a constant of OmiMessage.errorCodes. Enum.valueOf throws for any other
  		// value, including null.
  		OmiMessage.errorCodes errorCode = OmiMessage.errorCodes.valueOf(errCode);        

  		PpUserDataRecord[] ppUserRecsChange = null; // PP user records in errornous data notification  		
 		PpDevDataRecord[] ppDevRecsChange = null; // PP device records in errornous data notification

 		// if we have an active detail panel, send error information to this panel
		if (detailPanelPending) {
		 		if (bad != null) {  
		 			ppDetailPanel.markErrorComponent(bad);	// mark component with error
		 		}

      		infoText = UtilErrorHandling.getErrorMessage(errorCode, ppDetailPanel.getErrorLabelText(bad), maxLen);

      		if (notification == DataNotificationEnum.DATA_CHANGED) {
    			int idx = 0;
	 			// there are PP specific preparations for displaying multiple PP in the detail panel
 	 			// so we have to give PP specific error information to the detail panel here
 	 			if (notificationType == NotificationTypeEnum.USER_NOTIFICATION) {
 	 				Integer mapid = (Integer)uid; // convert to key value
    	    		// An error for an id that has already left the map is only logged. The status
    	    		// bar is not updated in that case.
    	    		if (!pendingUid.containsKey(mapid)) { // check id data exists in the map
    	    			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, String.format("processErrorNotification - Received error for uid [%d]" +
    	    					" which does not exist in send map anymore", mapid));
    					return;
    				}
    	    		// Marking the entry true keeps it out of the "done" set and selects it for the
    	    		// error view rebuilt below.
    	    		pendingUid.put(mapid, true); // update the map entry

	 				int cntUser = 0;
	    	    	for (Integer i : pendingUid.keySet()) {
	    	    		if (pendingUid.get(i) == true) // count valid map entries
	    	    			cntUser++;
	    	    	}
	    	    	// create the arrays according to valid number of entries
    	    		ppUserRecsChange = new PpUserDataRecord[cntUser]; 
    	    		ppDevRecsChange = new PpDevDataRecord[cntUser];

    	    		// fill the arrays with data
    	    		for (Integer i: pendingUid.keySet()) {
    	    			if (pendingUid.get(i) == true) {
	    	    			ppUserRecsChange[idx] = ppDataHandler.getPpUserData(i);	// get PP user from database
	    	    			
	    	    			if (ppUserRecsChange[idx] != null) {
        	    				// The device record is looked up through the PPN held in the user
        	    				// record. When that PPN is null, the device slot stays null.
        	    				Integer ppn = (Integer) ppUserRecsChange[idx].getField(PpUserDataRecord.IDX_PPN);		    				
        	    				if (ppn != null)
		    	    			ppDevRecsChange[idx] = ppDataHandler.getPpDevData(ppn); //get corresponding PP device from database
	    	    			}    	    			
		    	    		idx++;
	    	    		}
	    	    	}
 	 			}
 	 			
 	 			if (notificationType == NotificationTypeEnum.DEVICE_NOTIFICATION) {
 	 				Integer mapid = (Integer)uid; // convert to key value
    	    		if (!pendingPpn.containsKey(mapid)) { // check id data exists in the map
    	    			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, String.format("processErrorNotification - Received error for ppn [%d]" +
    	    					" which does not exist in send map anymore", uid));
    					return;
    				}
    	    		pendingPpn.put(mapid, true); // update the map entry

	 				int cntDev = 0;
	    	    	for (Integer i : pendingPpn.keySet()) {
	    	    		if (pendingPpn.get(i) == true) // count valid map entries
	    	    			cntDev++;
	    	    	}
				
	    	    	// create the arrays according to valid number of entries
    	    		ppUserRecsChange = new PpUserDataRecord[cntDev]; 
    	    		ppDevRecsChange = new PpDevDataRecord[cntDev];

    	    		// fill the arrays with data
    	    		for (Integer i: pendingPpn.keySet()) {
    	    			if (pendingPpn.get(i) == true) {
	    	    			ppDevRecsChange[idx] = ppDataHandler.getPpDevData(i);	// get PP device from database
	    	    			
	    	    			if (ppDevRecsChange[idx] != null) {
        	    				// The user record is looked up through the uid held in the device
        	    				// record. When that uid is null, the user slot stays null.
        	    				Integer relatedUid = (Integer) ppDevRecsChange[idx].getField(PpDevDataRecord.IDX_UID);		    				
        	    				if (relatedUid != null)
		    	    			ppUserRecsChange[idx] = ppDataHandler.getPpUserData(relatedUid); //get corresponding PP user from database
	    	    			}    	    			
		    	    		idx++;
	    	    		}
	    	    	}
 	 			}

      			// The detail panel is refilled with only the PPs that reported errors, so the user
      			// sees and corrects just those.
      			ppDetailPanel.setPpUserDetailData(ppUserRecsChange);	// feed detail panel with error data
 	 			ppDetailPanel.setPpDevDetailData(ppDevRecsChange, null);	// feed detail panel with error data
      		}
		} 
		
		else {
			infoText = UtilErrorHandling.getErrorMessage(errorCode, bad, maxLen);
		}

		// Error texts reach the status bar only while this panel is the active component. The
		// detail panel marking above happens either way.
		if (componentActivated == true)
			guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_ERROR, infoText);
	}
    
    public void setDetailPanelPending() {
	    	detailPanelPending = true;
    } 

    private void clearDetailPanelPending() {
    		detailPanelPending = false;
    		pendingUid.clear();
    		pendingPpn.clear();
    } 

    public void processTableMouseClick(DataRecord selectedRecord) {
    	processTableEvent(); 
    }
   
    /**
     * Opens the detail panel for all selected rows at once, using clones of the database records.
     * Nothing happens when no row is selected.
     */
    public void processTableMouseDoubleClick(DataRecord selectedRecord) {    	
    	int rowCount = ppTable.getSelectedRowCount();
    	if (rowCount < 1)
		    return;

    	DataRecord ppRecords[] = new DataRecord[rowCount];
    	
		int rows[] = ppTable.getSelectedRows();
		for (int i=0; i<rowCount; i++) {
			int idx = ppTable.convertRowIndexToModel(rows[i]);
			ppRecords[i] = ppDataHandler.getDatabase().getRecordByIdx(idx).clone();
		}
		
        createPpDetailPanel(ppRecords);    	      	
    }

    public void processTableSelectionChanged(DataRecord selectedRecord) {
    	processTableEvent();
    }

    @Override
    public void processMultiSelectionChanged(DataRecord[] selectedRecords) {
    	// A multi-selection change only refreshes an already open detail panel and never opens
    	// one.
    	if (ppDetailSplitPane.getBottomComponent() != null) {
	    	createPpDetailPanel(selectedRecords);    	      	
    	}
    }
    
    private void processTableEvent() {
   		//activate Configure and Delete button
    	boolean isSelected = false; 
    	boolean isDeletable = false;
    	int rowCount = ppTable.getSelectedRowCount();
    	if (rowCount > 0) {
			isSelected = true;
			isDeletable = true;
    	}
    	
		// While the detail panel is open it follows the selection: it is refilled for a new
		// selection and closed when the selection becomes empty. The Configure button stays off
		// because the panel is already shown.
		if (ppDetailSplitPane.getBottomComponent() != null) {
        	// also change the detail panel if new records are selected
        	if (rowCount > 0) {
        		DataRecord ppRecords[] = new DataRecord[rowCount];
        		int rows[] = ppTable.getSelectedRows();
        		for (int i=0; i<rowCount; i++) { 
        			int idx = ppTable.convertRowIndexToModel(rows[i]);
        			ppRecords[i] = ppDataHandler.getDatabase().getRecordByIdx(idx).clone();
        		}    			
        		createPpDetailPanel(ppRecords);
        	}	
        	else {	
        		removePpDetailPanel();
        	}
        	isSelected = false; // detail panel is already shown, no configure needed
        }    	   	        	 	
		ppTaskPanel.setTaskButtonConfigure(isSelected);
		ppTaskPanel.setTaskButtonDelete(isDeletable);       
    }
    
    public void configurePp() {
    	int rowCount = ppTable.getSelectedRowCount();
    	// With no row selected, the arrays are empty and no panel is created.
    	DataRecord ppRecords[] = new DataRecord[rowCount];
    	
		int rows[] = ppTable.getSelectedRows();
		for (int i=0; i<rowCount; i++) {
			int idx = ppTable.convertRowIndexToModel(rows[i]);
			ppRecords[i] = ppDataHandler.getDatabase().getRecordByIdx(idx).clone();
		}    	
        if (rowCount > 0) {
        	createPpDetailPanel(ppRecords);
        }
    }
    
    /**
     * Gets the pane which contains the upper part of this user panel - the user table so far.
     * 
     * @return the panel which contains the user table
     */
    private RalvinixSplitPane getPpDetailSplitPane() {
        if (ppDetailSplitPane == null) {
            ppDetailSplitPane = new RalvinixSplitPane();
            ppDetailSplitPane.setOrientation(RalvinixSplitPane.VERTICAL_SPLIT);
            ppDetailSplitPane.setTopComponent(getPpTablePane());
            ppDetailSplitPane.setBottomComponent(null);        	// don't show the detail panel on startup
            ppDetailSplitPane.addComponentListener(this);
        }
        return ppDetailSplitPane;
    }
    
    /**
     * Create the configurable table for PP.
     * 
     * @return the PP table
     */
    private ConfiguratorTable getPpTable() {
        if (ppTable == null) {
            // The table reads straight from the handler's database. Row indices must be converted
            // to the model before use with getRecordByIdx.
            ppTable = new ConfiguratorTable(ppDataHandler.getDatabase());
            ppTable.registerEventListener(this);
            // The table stays inactive until the data handler reports DATA_BULK_READY.
            ppTable.setActive(false);
            ppTable.setType(DatabaseChangeEvent.DatabaseChangeType.ALL);
    		
            // set to be shown columns
            int[] configIdxArray = getActivePpConfigColumns();
        	ppTable.setColumnArr(configIdxArray, configIdxArray.length);
        	
        	// Icons
        	ImageIcon iconArr0[] = new ImageIcon[2];
            iconArr0[0] = UtilResource.createImageIcon(this.getClass(), "axialis_delete_grey.png", 10, 10); //NON-NLS
            iconArr0[1] = UtilResource.createImageIcon(this.getClass(), "axialis_ok.png", 10, 10); //NON-NLS     
            
            ppTable.setIconArray(PpUserDataRecord.IDX_EXTERNAL, iconArr0);
            ppTable.setIconArray(PpUserDataRecord.IDX_MSG_RIGHT, iconArr0);
            ppTable.setIconArray(PpUserDataRecord.IDX_SEND_VCARD_RIGHT, iconArr0);
            ppTable.setIconArray(PpUserDataRecord.IDX_RECV_VCARD_RIGHT, iconArr0);  
            ppTable.setIconArray(PpUserDataRecord.IDX_TRACKING_ACTIVE, iconArr0);             
            ppTable.setIconArray(PpUserDataRecord.IDX_LOCATABLE, iconArr0);            
            ppTable.setIconArray(PpUserDataRecord.IDX_LOC_RIGHT, iconArr0);
            ppTable.setIconArray(PpUserDataRecord.IDX_KEEP_LOCAL_PB, iconArr0);
                    
        	ImageIcon iconArr1[] = new ImageIcon[2];
            iconArr1[0] = UtilResource.createImageIcon(this.getClass(), "axialis_delete.png", 10, 10); //NON-NLS
            iconArr1[1] = UtilResource.createImageIcon(this.getClass(), "axialis_ok.png", 10, 10); //NON-NLS     
            ppTable.setIconArray(PpUserDataRecord.IDX_GUI_ATTRIB1, iconArr1);
            ppTable.setIconArray(PpDataRecord.devDataIdx(PpDevDataRecord.IDX_ENCRYPT), iconArr1);

            ImageIcon iconArr2[] = new ImageIcon[3];
            iconArr2[0] = UtilResource.createImageIcon(this.getClass(), "axialis_delete.png", 10, 10); //NON-NLS
            iconArr2[1] = UtilResource.createImageIcon(this.getClass(), "axialis_delete.png", 10, 10); //NON-NLS                 
            iconArr2[2] = UtilResource.createImageIcon(this.getClass(), "axialis_ok.png", 10, 10); //NON-NLS
            ppTable.setIconArray(PpDataRecord.devDataIdx(PpDevDataRecord.IDX_SUBSCRIBED), iconArr2);
            
            //Set password columns
            ppTable.setPasswordColum(PpUserDataRecord.IDX_PIN);            
	    	
            ppTable.setPasswordColum(PpUserDataRecord.IDX_SIP_PW);
            // set format for UID, PPN and DevUID; format them in hex
            ppTable.setColumnFormatString(PpUserDataRecord.IDX_UID, "%03X");
            ppTable.setColumnFormatString(PpUserDataRecord.IDX_PPN, "%03X");
            ppTable.setColumnFormatString(PpDataRecord.devDataIdx(PpDevDataRecord.IDX_PPN), "%03X");
            ppTable.setColumnFormatString(PpDataRecord.devDataIdx(PpDevDataRecord.IDX_UID), "%03X");

            ppTable.registerMultiSelectListener(this);
        }
        return ppTable;
    }
    
    private RalvinixScrollPane getPpTablePane() {
        if (ppTablePane == null) {    	
        	// set Header Text
            PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_UID, UtilLocale.getString("TXT_PP_USER_ID_20")); //NON-NLS
            PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_NAME, UtilLocale.getString("TXT_NAME_20")); //NON-NLS
            PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_HIERARCHY1, UtilLocale.getString("TXT_DESCRIPTION_20") + " 1"); //NON-NLS
            PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_HIERARCHY2, UtilLocale.getString("TXT_DESCRIPTION_20") + " 2"); //NON-NLS
            PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_NUM, UtilLocale.getString("TXT_PHONE_NUMBER_20")); //NON-NLS
            
            // use the login header text for the additional ID, when unbound devices and SIP stimulus are supported
            if(currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value] &&
               currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value]){
                PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_ADD_ID, UtilLocale.getString("TXT_LOGIN_ADDITIONAL_ID_20")); //NON-NLS
            } else {
                PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_ADD_ID, UtilLocale.getString("TXT_ADDITIONAL_ID_20")); //NON-NLS
            }
            
            PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_SOS_NUM, UtilLocale.getString("TXT_SOS_NUMBER_20")); //NON-NLS
            PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_MAN_DOWN_NUM, UtilLocale.getString("TXT_MAN_DOWN_NUMBER_20")); //NON-NLS
            PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_PIN, UtilLocale.getString("TXT_PIN_20")); //NON-NLS
            PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_SIP_AUTH_ID, UtilLocale.getString("TXT_SIP_USER_20")); //NON-NLS
            PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_SIP_PW, UtilLocale.getString("TXT_SIP_PASSWORD_20")); //NON-NLS
            PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_REL_TYPE, UtilLocale.getString("TXT_PP_USER_RELATION_TYPE_20")); //NON-NLS
            PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_PPN, UtilLocale.getString("TXT_RELATED_PP_DEVICE_ID_20")); //NON-NLS         
            
            PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_GUI_ATTRIB1, UtilLocale.getString("TXT_ACTIVE_20")); //NON-NLS
            PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_EXTERNAL, UtilLocale.getString("TXT_EXTERNAL_20")); //NON-NLS
            PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_MSG_RIGHT, UtilLocale.getString("TXT_SENDING_MESSAGES_PERMISSION_20")); //NON-NLS            
            PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_SEND_VCARD_RIGHT, UtilLocale.getString("TXT_SENDING_VCARDS_PERMISSION_20")); //NON-NLS
            PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_RECV_VCARD_RIGHT, UtilLocale.getString("TXT_RECEIVING_VCARDS_PERMISSION_20")); //NON-NLS   		            
            PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_TRACKING_ACTIVE, UtilLocale.getString("TXT_TRACKING_20")); //NON-NLS
            PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_LOCATABLE, UtilLocale.getString("TXT_LOCATABLE_20")); //NON-NLS
            PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_LOC_RIGHT, UtilLocale.getString("TXT_LOCATING_PERMISSION_20")); //NON-NLS
            PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_KEEP_LOCAL_PB, UtilLocale.getString("TXT_KEEP_PERSONAL_DIRECTORY_20")); //NON-NLS                        			            
    		
    		PpDevDataRecord.setTableHeaderText(PpDevDataRecord.IDX_PPN, UtilLocale.getString("TXT_PPN_20")); //NON-NLS
    		PpDevDataRecord.setTableHeaderText(PpDevDataRecord.IDX_IPEI, "IPEI"); //NON-NLS
    		PpDevDataRecord.setTableHeaderText(PpDevDataRecord.IDX_AC, UtilLocale.getString("TXT_DECT_AUTHENTICATION_CODE_20")); //NON-NLS
    		PpDevDataRecord.setTableHeaderText(PpDevDataRecord.IDX_ENCRYPT, UtilLocale.getString("TXT_ENCRYPTION_20")); //NON-NLS    		
    		PpDevDataRecord.setTableHeaderText(PpDevDataRecord.IDX_REL_TYPE, UtilLocale.getString("TXT_PP_DEVICE_RELATION_TYPE_20")); //NON-NLS
    		PpDevDataRecord.setTableHeaderText(PpDevDataRecord.IDX_UID, UtilLocale.getString("TXT_RELATED_PP_USER_ID_20")); //NON-NLS
    		PpDevDataRecord.setTableHeaderText(PpDevDataRecord.IDX_SUBSCRIBED, UtilLocale.getString("TXT_SUBSCRIBED_20")); //NON-NLS    
    		    		
            ppTablePane = new RalvinixScrollPane(getPpTable());
            // The split pane has just been created and not yet laid out, so its height is normally
            // 0 here. componentResized recomputes the minimum size and the divider once the pane
            // gets a real size. This method must only be reached after ppDetailSplitPane is
            // assigned.
            int pos = ppDetailSplitPane.getHeight();
        	// The minimum height of the top pane (table) is the pane height minus 350
            ppTablePane.setMinimumSize(new Dimension(0, pos - 350));
        	// The intial divider location is 350 from the bottom of the screen 
        	dividerLocation = pos - 350;
       
        }

        return ppTablePane;
    }
    
    private void enableTableAccess() {
        ppTable.setActive(true);
        ppTaskPanel.setTaskButtonCreate(true);
        ppTaskPanel.setTaskButtonConfigureTable(true);
        ppTaskPanel.setTaskButtonFilterTable(true);
    }
    
    private void disableTableAccess() {
        ppTable.setActive(false);
        ppTaskPanel.setTaskButtonCreate(false);
        ppTaskPanel.setTaskButtonConfigure(false);
        ppTaskPanel.setTaskButtonDelete(false);
        ppTaskPanel.setTaskButtonConfigureTable(false);
        ppTaskPanel.setTaskButtonFilterTable(false);
    }
    
    /**
     * Create the PP detail panel
     * 
     * @return the PP detail panel
     */
    private RalvinixPanel getPpDetailPanel() {
        // the detail panel is created dynamically, so the data that is used at creating time,
    	// the user/device data, may be null here and will be filled by calling setPpUserDetailData
        if (ppDetailPanel == null)
        	ppDetailPanel =  new PpConfigDetailPanel(guiStatusBar);
        
        return ppDetailPanel;
    }
    
    /**
     * Create the PP task panel.
     * 
     * @return the PP task panel
     */
    private RalvinixPanel getPpTaskPanel() {
        if (ppTaskPanel == null) {
        	ppTaskPanel = new PpConfigTaskPanel(commonDataHandler, getPpTable(), guiStatusBar);       	
        }
        return ppTaskPanel;
    }
    
    /**
     * Start creating a new PP: clears the table selection and shows an empty detail panel
     */
    public void StartPpCreation() {
        ppTable.removeRowSelectionAll();
		createPpDetailPanel(null);
    }
 
    // the PP records can be null for 'create' or contain an array of PP records (user and device) for 'change'.
    private void createPpDetailPanel (DataRecord[] ppRecords) {	
    	// An open panel is reused. The current divider position is saved first, so the
    	// setDividerLocation call below keeps where the user left it.
    	if (ppDetailSplitPane.getBottomComponent() != null) {
    		// detail panel is already created, clear status bar and save current divider location of split pane for later use
    		guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_OK, null);
    		UtilErrorHandling.clearComponents();
    		dividerLocation = ppDetailSplitPane.getDividerLocation();
    		UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Updating PP config detail panel");    			
    	}
    	else {
    		// detail panel will be created
	        UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Creating PP config detail panel");    			
    		ppDetailSplitPane.setBottomComponent(getPpDetailPanel());
    		ppDetailPanel.initPpConfigMainPanelObject(this);
    		// set default active tab of the detail panel
    		ppDetailPanel.setDefaultTab();    		
    	}
    	// null means a new PP: the panel gets no records, plus the cached DECT authentication
    	// code, which may still be null when none has been received.
    	if (ppRecords != null) {
    		DataRecord[] ppUserRecords = new DataRecord[ppRecords.length];
    		DataRecord[] ppDevRecords = new DataRecord[ppRecords.length];
        	for (int i = 0; i < ppRecords.length; i++) {
        		// split each PP record into its user and device record
        		PpDataRecord pp = (PpDataRecord) ppRecords[i];
        		ppUserRecords[i] = pp.ppUser;
        		ppDevRecords[i] = pp.ppDev;
	            Integer uid = (Integer) ppUserRecords[i].getField(PpUserDataRecord.IDX_UID);
	            UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Reading PP user[" + uid + "]:"); //NON-NLS
	            UtilPrint.printPpUserDataRecordString((PpUserDataRecord) ppUserRecords[i], this);    		
	            Integer ppn = (Integer) ppDevRecords[i].getField(PpDevDataRecord.IDX_PPN);
	            UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Reading PP device[" + ppn + "]:"); //NON-NLS
	            UtilPrint.printPpDevDataRecordString((PpDevDataRecord) ppDevRecords[i], this);    		
	    	}  
        	ppDetailPanel.setPpUserDetailData(ppUserRecords);	// feed detail panel
        	ppDetailPanel.setPpDevDetailData(ppDevRecords, null);	// feed detail panel
    	} else {
        	ppDetailPanel.setPpUserDetailData(null);		// feed detail panel with no user data (new user)
        	ppDetailPanel.setPpDevDetailData(null, dectAuthCode);		// feed detail panel with no device data (new device) and the dectAuthCode that is cached internally
    	}
        ppDetailSplitPane.setDividerLocation(dividerLocation);
        ppDetailSplitPane.validate();        
      
        // disable configure button    
        ppTaskPanel.setTaskButtonConfigure(false);
    }
    
    /**
     * Remove the PP detail pane from the view.
     */
    public void removePpDetailPanel() { 
        UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Removing PP config detail panel"); //NON-NLS

        // The pending state is cleared first, so late notifications for the sent records no longer
        // touch the now closed panel.
        clearDetailPanelPending();

        UtilErrorHandling.clearComponents();
        guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_OK, null);
        // The divider position is kept for the next time the panel opens.
        dividerLocation = ppDetailSplitPane.getDividerLocation();
        ppDetailSplitPane.setBottomComponent(null);       
        
        //Enable Configure button, if a row is selected
		if (ppTable.getSelectedRow() >= 0) {   			
			ppTaskPanel.setTaskButtonConfigure(true);
			ppTaskPanel.setTaskButtonDelete(true);
		}
		else {
			ppTaskPanel.setTaskButtonDelete(false);
		}
    }
    
    //sends user and device record of a new PP
    public void createPp () {
    	// Only the first record of each array is used. Creation always handles a single PP.
    	if (ppDetailPanel.getPpUserDetailData() == null)
    		return;
    	
	    guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_BUSY, ""); //NON-NLS
    	PpUserDataRecord ppUserRecord = (PpUserDataRecord) ppDetailPanel.getPpUserDetailData()[0];
    	PpDevDataRecord ppDevRecord = (PpDevDataRecord) ppDetailPanel.getPpDevDetailData()[0];
    	
    	//Set IDX_REL_TYPE of PP user and PP device to fixed.  
		ppUserRecord.setField(PpUserDataRecord.IDX_REL_TYPE, OmiMessage.PPRelTypeType.Fixed);
		ppDevRecord.setField(PpDevDataRecord.IDX_REL_TYPE, OmiMessage.PPRelTypeType.Fixed);		
				
	    UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Creating PP user:"); //NON-NLS
	    UtilPrint.printPpUserDataRecordString(ppUserRecord, this);		
	    
	    UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Creating PP device:"); //NON-NLS
	    UtilPrint.printPpDevDataRecordString(ppDevRecord, this);
		    
		PpDataRecord ppRecord = new PpDataRecord(ppUserRecord, ppDevRecord);       	
		ppDataHandler.sendCreatePp(ppRecord); 
        // The panel stays open until NEW_DATA arrives or an error is shown.
        setDetailPanelPending();
    }
    
    //sends the changed user and device records
    public void changePp () {
    	PpUserDataRecord[] ppUserRecord = (PpUserDataRecord[]) ppDetailPanel.getPpUserDetailData();
    	PpDevDataRecord[] ppDevRecord = (PpDevDataRecord[]) ppDetailPanel.getPpDevDetailData();
    	
    	// ppDevRecord is indexed in parallel with ppUserRecord, so both arrays must have the same
    	// length.
    	if (ppUserRecord == null)
    		return;
    	
    	cntPPsToSend = 0;

    	// create array of PP user records that have to be changed 	
    	ppUserRecsChange = new PpUserDataRecord[ppUserRecord.length];
    	ppDevRecsChange = new PpDevDataRecord[ppUserRecord.length];

    	for (int i = 0; i < ppUserRecord.length; i++) {
    		boolean areEqual = false; // set, if the user or the device record of this PP has changed
    		// for user record:
    		if (ppUserRecord[i].getRecordChanged()) { 
    			ppUserRecsChange[cntPPsToSend] = ppUserRecord[i]; // save user record
    			// The map is keyed by uid with value false, so a later DATA_CHANGED for this uid
    			// removes it and an error sets it to true.
    			pendingUid.put((Integer) ppUserRecord[i].getField(PpUserDataRecord.IDX_UID), false); // add changed user to the map, set its value to false, the value will be  
    			// updated to true if an error for this record is received
    			areEqual = true;
    		}
			if (ppDevRecord[i].getRecordChanged()) {
    			ppDevRecsChange[cntPPsToSend] = ppDevRecord[i]; // save dev record
    			pendingPpn.put((Integer) ppDevRecord[i].getField(PpDevDataRecord.IDX_PPN), false); // add changed device to the map, set its value to false, the value will be  
    			// updated to true if an error for this record is received
    			areEqual = true;
    		}
    		// The name is historical in meaning: the flag is true when at least one record of this
    		// PP changed, and only such PPs are counted.
    		if (areEqual)
    			cntPPsToSend++;
    	}    	
    	// When nothing changed, nothing is sent and the panel closes at once.
    	if (cntPPsToSend > 0) { // only if records are changed than send the them to POS controller
	    	setDetailPanelPending();
		    guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_BUSY, ""); //NON-NLS

	    	// send the first change user / device command now. If more than one user/device has to be changed then the
	    	// SendChangeTimerTask sends the others
	    	prepareSendSetPP(ppUserRecsChange[0], ppDevRecsChange[0]);	    	  
	
	    	//if more PPs are selected, start "queue" with a progress dialog
	    	if (cntPPsToSend > 1) {
	        	// Starts at 1 because slot 0 was already sent above. With 4 PPs the dialog first
	        	// shows 100 * 1 / 4 = 25.
	        	cntPPsSent = 1;
	            guiProgressDlg = new GuiProgressDlg(UtilLocale.getString("TXT_CHANGING_OF_PPS_IS_IN_PROGRESS"), false, true);
	            guiProgressDlg.setValue(100 * cntPPsSent / cntPPsToSend);
	        
	            sendTimer = new Timer();
	            // Period and initial delay are both sendDelayChange milliseconds, 25 ms by
	            // default. The task hands each tick from the java.util.Timer thread to the Swing
	            // event thread.
	            sendTimer.schedule(new SendChangeTimerTask(), sendDelayChange, sendDelayChange);
	            
	            guiProgressDlg.setVisible(true);    	            
	    	}
    	}
    	else {
        	UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Changing PP(s): OMILIB told us there is nothing to do (all PP user and device attributes are unchanged)");
        	removePpDetailPanel();
    	}
    }   

	private void prepareSendSetPP(PpUserDataRecord ppUserRecordChange, PpDevDataRecord ppDevRecordChange) {
    	
    	if(ppUserRecordChange != null){
            if (ppDataHandler.sendSetPpUser(ppUserRecordChange)){
    		    UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Changing PP user[" + (Integer) ppUserRecordChange.getField(PpUserDataRecord.IDX_UID) + "]"); //NON-NLS	    		    
    		    UtilPrint.printPpUserDataRecordString(ppUserRecordChange, this);    		
            }
    		else {
	        	UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Changing PP user[" + (Integer) ppUserRecordChange.getField(PpUserDataRecord.IDX_UID) + "]: nothing to do");
	        	// When the handler reports nothing to send, no notification will arrive for this
	        	// uid, so it is taken out of the map here. Otherwise the map could never become
	        	// empty.
	        	pendingUid.remove((Integer) ppUserRecordChange.getField(PpUserDataRecord.IDX_UID));
    		}
    	} 
    	else {    	
	        UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, this, "Changing PP user failed: no data record ");
    	}
    	
    	if(ppDevRecordChange != null){   		
            if (ppDataHandler.sendSetPpDev(ppDevRecordChange)){
    		    UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Changing PP device[" + (Integer) ppDevRecordChange.getField(PpDevDataRecord.IDX_PPN) + "]"); //NON-NLS	    		    
    		    UtilPrint.printPpDevDataRecordString(ppDevRecordChange, this);    		
            }
    		else {
	        	UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Changing PP device[" + (Integer) ppDevRecordChange.getField(PpDevDataRecord.IDX_PPN) + "]: nothing to do");
	        	// Same as for users: a device with nothing to send leaves the map so it cannot
	        	// hold the detail panel open.
	        	pendingPpn.remove((Integer) ppDevRecordChange.getField(PpDevDataRecord.IDX_PPN));
    		}
    	} 
    	else {    	
	        UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Changing PP dev: no data record ");
    	}
    	if (detailPanelPending && pendingUid.isEmpty() && pendingPpn.isEmpty()) // if both maps are empty than remove detail panel
    		removePpDetailPanel();
    } 
    
    public void deletePp () {    	  
    	int rowCount = ppTable.getSelectedRowCount();
    	if (rowCount > 0)
    	{    		
    		Object[] options = {UtilLocale.getString("TXT_OK"), UtilLocale.getString("TXT_CANCEL") };
            // With a custom options array, the dialog returns the index of the chosen option.
            // Index 0 ("OK") equals YES_OPTION, Cancel is 1, and closing the window gives
            // CLOSED_OPTION. Cancel is the preselected option.
            int select = JOptionPane.showOptionDialog(this,
            		UtilLocale.getString("TXT_DELETE_SELECTED_PORTABLE_PARTS_?"),
                    UtilLocale.getString("TXT_DELETE"),
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[1]
                    );
    		switch (select) {
	    		case JOptionPane.YES_OPTION: // "OK" button

	            	// get the selected Rows
	        		int rows[] = ppTable.getSelectedRows();
	        		
	        		cntPPsToSend = rows.length;
	        		uidArray = new Integer[cntPPsToSend];
	        		for (int i = 0; i < cntPPsToSend; i++) {
	        			int idx = ppTable.convertRowIndexToModel(rows[i]);
	        			// The uid is read from the model row, converting from the view row first,
	        			// so sorting or filtering in the table does not pick the wrong record.
	        			int uid = ((Integer)ppDataHandler.getDatabase().getRecordByIdx(idx).getField(PpUserDataRecord.IDX_UID));
	        			uidArray[i] = uid;	            		
	            		if (ppDetailSplitPane.getBottomComponent() != null) // if detail panel is active
	    				{
	    					// When the PP shown in the detail panel is being deleted, its uid is
	    					// tracked so the DATA_DELETED notification for it closes the panel.
	    					if (ppDetailPanel.getSelectedPpUser() == uid){ // if UID is same as UID from PP to be deleted
	    						setDetailPanelPending(); // remove the detail panel when the deletion is confirmed
	        		            pendingUid.put(uid, false);	    						
	    					}
	    				}	        			
	        		}
	    			
	    			// delete the first user now. If more than one selected PPs shall be deleted
					// then the SendDeleteTimerTask deletes the others
					ppDataHandler.sendDeletePpUser(uidArray[0]);
				    UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Deleting PP user[" + 0 + "]");
					
					//if more PPs are selected, start "queue" with a progress dialog
		            if (cntPPsToSend > 1) {
		            	// Slot 0 was already sent, so the timer continues with slot 1, as in
		            	// changePp.
		            	cntPPsSent = 1;
		    	        guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_BUSY, ""); //NON-NLS

		            	guiProgressDlg = new GuiProgressDlg(UtilLocale.getString("TXT_DELETING_OF_PPS_IS_IN_PROGRESS"), false, true);
		            	guiProgressDlg.setValue(100 * cntPPsSent / cntPPsToSend);
		                
		                sendTimer = new Timer();
		                sendTimer.schedule(new SendDeleteTimerTask(), sendDelayDelete, sendDelayDelete);
		                
			            guiProgressDlg.setVisible(true);
		            }
	    			break;	    			
	    		default: // "cancel" button or dialog closed
	    			break;
    		}
    	}
    }	
    
    /**
    * Returns array of PP table column indices, which user has defined for displaying
    *
    * @return array of the PP config table column indices 
    */    
    private int[] getActivePpConfigColumns() {
	    int colCount = 0;
	    BitSet activeColumns = null;
		int colIdxArray[] = null;
		
		int ppTableConfigIdxArray[] = this.getPpTableConfigIdxArray();
				
		activeColumns = UtilPreferences.getActivePpColumns(PpTableConfigTypeEnum.PP_TABLE_CONFIG);		
				
		// the stored column configuration is only used, if the attributes of the connected SP are unchanged
		if(Arrays.equals(currentOpenRespStringAttribs, lastOpenRespStringAttribs) &&
		   Arrays.equals(currentOpenRespBooleanAttribs, lastOpenRespBooleanAttribs) &&
		   activeColumns != null){
	    	//PP table has to be configured - the active flag of every column 
			//tells us, if we have to show (flag ist set) or not (flag is not set) this column 
		    colIdxArray = new int[activeColumns.get(0, ppTableConfigIdxArray.length).cardinality()];
		    
		    for(int i=0; i< ppTableConfigIdxArray.length; ++i){
				 if(activeColumns.get(i)){		
					colIdxArray[colCount++] = ppTableConfigIdxArray[i];									
				}
			}
		}
		else{
			//otherwise the PP config table has to be shown with the default columns (see method getPpTableConfigIdxArrayDefault())
			colIdxArray = getPpTableConfigIdxArrayDefault();
			
			//now we have to set the right activeColumns flags
            activeColumns = new BitSet();
			
			// Each default column index is mapped to its position in the full column array, and
			// that position's bit is set, so the stored BitSet uses the same position scheme as
			// the branch above.
			for(int i=0; i< colIdxArray.length; ++i){
				for(int j=0; j< ppTableConfigIdxArray.length; j++){
					if(colIdxArray[i] == ppTableConfigIdxArray[j]){
						activeColumns.set(j);
						break;
					}						
				}
			}
            // store the column information in the preferences
			UtilPreferences.setActivePpColumns(PpTableConfigTypeEnum.PP_TABLE_CONFIG, activeColumns);
		}						
		return colIdxArray;		
    }
    
    /** Sends the change of the nbSent-th PP of the last change (GuiProgressSendTimerDlg) */
    public void sendChange(int nbSent) {
    	prepareSendSetPP(ppUserRecsChange[nbSent], ppDevRecsChange[nbSent]);
    }

    /** Sends the delete of the nbSent-th PP of the last delete (GuiProgressSendTimerDlg) */
    public void sendDelete(int nbSent) {
    	ppDataHandler.sendDeletePpUser(uidArray[nbSent]);
    }

    private class SendChangeTimerTask extends TimerTask
    {
    	/**
    	 * The dialog is made visible only after the timer is scheduled, so early ticks may see it
    	 * hidden before it was ever shown. Only after a tick has seen it visible does hidden mean
    	 * the user closed it, and then the queue is cancelled.
    	 */
    	private boolean progressDlgActivated = false; // already activated flag (needed to avoid false values when a status is changed)
		@Override
		public void run()
		{
			// Each tick runs on the event thread, where the answers edit the pending lists and the
			// dialog lives. The timer waits for it, and a failing tick ends the timer.
			if (!EventQueue.isDispatchThread())
			{
				try {
					EventQueue.invokeAndWait(this);
				} catch (Exception e) {
					sendTimer.cancel();
					UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, this, "Changing PPs failed: " + e);
				}
				return;
			}
			if (guiProgressDlg.isVisible() == false) // if progress dialog was closed manually by the user
			{
				if (progressDlgActivated)
				{				
					sendTimer.cancel(); // abort timer
					guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_OK, null);
				}
				return;
			}
			progressDlgActivated = true;	
			
			//get next user and send change command
			prepareSendSetPP(ppUserRecsChange[cntPPsSent], ppDevRecsChange[cntPPsSent]);
			
			cntPPsSent++;
			
			if (cntPPsSent == cntPPsToSend) { // all users sent
				sendTimer.cancel(); // abort timer
				guiProgressDlg.setVisible(false);
				guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_OK, null);
			}
			else {
				// update progress dialog
				guiProgressDlg.setValue(100 * cntPPsSent / cntPPsToSend);
			}
		}
    }
    
    private class SendDeleteTimerTask extends TimerTask
    {
    	/**
    	 * Same guard as in SendChangeTimerTask: hidden before the first visible tick means "not
    	 * shown yet", and hidden afterwards means "closed by the user".
    	 */
    	private boolean progressDlgActivated = false; // already activated flag (needed to avoid false values when a status is changed)
		@Override
		public void run()
		{
			if (guiProgressDlg.isVisible() == false) // if progress dialog was closed manually by the user
			{
				if (progressDlgActivated)
				{				
					sendTimer.cancel(); // abort timer
					guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_OK, null);
				}
				return;
			}
			progressDlgActivated = true;		
			
			// Sends slot cntPPsSent of uidArray. Slot 0 was sent directly by deletePp.
			ppDataHandler.sendDeletePpUser(uidArray[cntPPsSent]);
		    UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Deleting PP user[" + cntPPsSent + "]");
			
			cntPPsSent++;
			
			if (cntPPsSent == cntPPsToSend) { // all users sent
				sendTimer.cancel(); // abort timer
				guiProgressDlg.setVisible(false);
				guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_OK, null);
			}
			else {
				// update progress dialog
				guiProgressDlg.setValue(100 * cntPPsSent / cntPPsToSend);
			}
		}
    }

	@Override
	public void processCommonDataErrorNotification(DataNotificationEnum notification, CommonDataHandler.CommonDataItemEnum dataItem, OmiMessage message) {		
	}

	@Override
	public void processCommonDataNotification(DataNotificationEnum notification, CommonDataHandler.CommonDataItemEnum dataItem) {
		try {
			if (dataItem == CommonDataHandler.CommonDataItemEnum.DECTAuthCode) {
			    // The code is cached so a new PP's detail panel can be prefilled. When it is not
			    // available, the previously cached value stays.
			    this.dectAuthCode = (String) commonDataHandler.getData(CommonDataHandler.CommonDataItemEnum.DECTAuthCode);
			    UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Event DECT authentication code = '" + this.dectAuthCode + "' received"); //NON-NLS
			}
		} catch (CommonDataHandler.DataNotAvaillableException e) {
			// no DECT authentication code available
		}		
	}

	@Override // unused
	public void componentHidden(ComponentEvent arg0) {		
	}

	@Override // unused
	public void componentMoved(ComponentEvent arg0) {		
	}

	@Override
	public void componentResized(ComponentEvent arg0) {
		// Only the split pane is registered with this listener, and the check keeps other sources
		// from moving the divider.
		if (!arg0.getComponent().equals(ppDetailSplitPane)) {
			return;
		}	
		int pos = ppDetailSplitPane.getHeight();		
		// Example: a height of 600 puts the divider at 300, while 900 puts it 350 from the bottom
		// at 550. The top pane's minimum height is height - 350 in both cases.
		if (pos < 700) {// for small heights the divider is placed in the middle
			ppDetailSplitPane.setDividerLocation(pos/2);
		}
		else {// The divider location is 350 from the bottom of the screen
			ppDetailSplitPane.setDividerLocation(pos - 350);			
		}
		dividerLocation = ppDetailSplitPane.getDividerLocation();
		// The minimum height of the top pane (table) is the pane height minus 350
	    ppTablePane.setMinimumSize(new Dimension(0, pos - 350));
	}

	@Override // unused
	public void componentShown(ComponentEvent arg0) {		
	}
	
	@Override
	public void componentActivated(Component component) {
		// Controls whether processError writes to the status bar.
		componentActivated = true;	
	}

	@Override
	public void componentDeactivated() {
		componentActivated = false;		
	}
}
