/*
 * Shows PP records from a PpDataHandler in a table in the top area of a vertical split pane, opens
 * a detail panel below it on demand, and keeps a task panel on the east side. Two
 * NotificationHandlerClass instances registered with the data handler route user and device
 * notifications into this panel: a bulk-ready notice enables the table, a delete-all disables it,
 * and a change to the record currently shown rebuilds the detail panel. Table clicks and selection
 * changes either refresh the open detail panel or toggle the task panel's show-details button.
 * Monitoring starts only once the table is active and the component has been activated, and a
 * shared static flag keeps it from being started again while it is set. Table columns come from
 * stored preferences unless the open-response attributes differ from the last stored ones, in
 * which case a default column set is used and written back.
 */
package com.ralvinix.oamp.pp;

import com.ralvinix.oamp.gui.GuiComponentActivationInterface;
import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.oamp.util.UtilPrint;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.DataRecord;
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
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Arrays;
import java.util.BitSet;

import javax.swing.ImageIcon;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

/**
 * PP monitor panel
 * Hosts the PP table 
 * Hosts the detail and task sub-panels
 *
 */
public class PpMonitorMainPanel extends RalvinixSplitPane implements ConfiguratorTableEventInterface, GuiComponentActivationInterface, ComponentListener {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Static, so it is shared by every instance; checkPpTransactionStart sets it and sends nothing
	 * while it is already true, and deactivateMonitoring clears it.
	 */
	private static boolean monitoringActivated = false;
	public static boolean getMonitoringActivated() { return monitoringActivated; }
	public static void setMonitoringActivated(boolean val) { monitoringActivated = val; }

	/**
	 * Columns used when stored preferences cannot be reused; every entry also occurs in
	 * ppTableMonitorIdxArray, so each gets a bit in the mirrored preference set (positions 0, 17,
	 * 18, 19, 20, 22 and 24 of the 25-entry base list).
	 */
	private int[] ppTableMonitorIdxArrayDefault = {
			PpDataRecord.devDataIdx         (PpDevDataRecord.IDX_PPN),
            PpDataRecord.devDataIdx         (PpDevDataRecord.IDX_SUBSCRIBED),
            PpDataRecord.devDataIdx         (PpDevDataRecord.IDX_LAST_ACTION_TIME),
			PpDataRecord.devDataIdx         (PpDevDataRecord.IDX_RFP),
			PpDataRecord.devDataIdx         (PpDevDataRecord.IDX_CC_ACTIVE),
			PpDataRecord.devDataIdx         (PpDevDataRecord.IDX_MM_ACTIVE),
			PpDataRecord.devDataIdx         (PpDevDataRecord.IDX_ACTIVITIES)
	};

	/**
	 * Position i here corresponds to bit i of the stored active-column BitSet, so inserting or
	 * reordering entries changes which columns existing preferences select. Device fields go
	 * through PpDataRecord.devDataIdx into the combined record's index space, while user fields
	 * use their own indices directly.
	 */
	private int[] ppTableMonitorIdxArray = {
			PpDataRecord.devDataIdx         (PpDevDataRecord.IDX_PPN),
			PpDataRecord.devDataIdx         (PpDevDataRecord.IDX_IPEI),
			PpDataRecord.devDataIdx         (PpDevDataRecord.IDX_AC),
			PpDataRecord.devDataIdx         (PpDevDataRecord.IDX_ENCRYPT),
			PpUserDataRecord.IDX_NAME,
			PpUserDataRecord.IDX_NUM,
			PpUserDataRecord.IDX_HIERARCHY1,
			PpUserDataRecord.IDX_HIERARCHY2,
			PpUserDataRecord.IDX_ADD_ID,
			PpUserDataRecord.IDX_SOS_NUM,
			PpUserDataRecord.IDX_MAN_DOWN_NUM,
			PpUserDataRecord.IDX_MSG_RIGHT,
			PpUserDataRecord.IDX_SEND_VCARD_RIGHT,
			PpUserDataRecord.IDX_RECV_VCARD_RIGHT,
			PpUserDataRecord.IDX_TRACKING_ACTIVE,
			PpUserDataRecord.IDX_LOCATABLE,
			PpUserDataRecord.IDX_LOC_RIGHT,
			PpDataRecord.devDataIdx         (PpDevDataRecord.IDX_SUBSCRIBED),
            PpDataRecord.devDataIdx         (PpDevDataRecord.IDX_LAST_ACTION_TIME),
			PpDataRecord.devDataIdx         (PpDevDataRecord.IDX_RFP),
			PpDataRecord.devDataIdx         (PpDevDataRecord.IDX_CC_ACTIVE),
			PpDataRecord.devDataIdx         (PpDevDataRecord.IDX_SS_ACTIVE),
			PpDataRecord.devDataIdx         (PpDevDataRecord.IDX_MM_ACTIVE),
			PpDataRecord.devDataIdx         (PpDevDataRecord.IDX_COMS_ACTIVE),
			PpDataRecord.devDataIdx         (PpDevDataRecord.IDX_ACTIVITIES)
	};

	/**
	 * Selects which of the two processing methods a NotificationHandlerClass forwards data
	 * notifications to.
	 */
	private enum NotificationTypeEnum {
		USER_NOTIFICATION,
		DEVICE_NOTIFICATION
	}

	private GuiStatusBar guiStatusBar = null;
    
	private RalvinixSplitPane				ppDetailSplitPane = null;
	private RalvinixScrollPane    		ppTablePane = null;
	private PpMonitorDetailPanel    	ppDetailPanel = null;
	private PpMonitorTaskPanel			ppTaskPanel = null;
 
	private ConfiguratorTable			ppTable = null;
	
	/**
	 * Both ids are -1 while no record is shown; notifications compare their dataId against them to
	 * decide whether the detail panel must be rebuilt.
	 */
	private int currentPpn = -1;
	private int currentUid = -1;
	private PpDataHandler ppDataHandler = null;
	private NotificationHandlerClass ppUserHandler = null;
	private NotificationHandlerClass ppDevHandler = null;
    
    /**
     * Divider position of the detail split pane; saved before the detail panel is updated or
     * removed, reapplied in createPpDetailPanel and recomputed on resize.
     */
    private int dividerLocation = 0;
    
	/**
	 * tableActive follows enable/disableTableAccess and componentActive follows component
	 * (de)activation; checkPpTransactionStart needs both to be true.
	 */
	private boolean tableActive = false;
    private boolean componentActive = false;

    /**
     * Status events are forwarded to processDevStatusEvent whatever notificationType is, so either
     * instance that receives one logs it.
     */
    class NotificationHandlerClass implements PpDataNotificationInterface {
		public NotificationTypeEnum notificationType = NotificationTypeEnum.USER_NOTIFICATION;
		
		@Override
		public void processDataNotification(int dataId, DataNotificationEnum dataNotification) {
			if(notificationType == NotificationTypeEnum.USER_NOTIFICATION)
				processUserDataNotification(dataId, dataNotification);
			else
				processDevDataNotification(dataId, dataNotification);
		}

		@Override
		public void processErrorNotification(int dataId, DataNotificationEnum dataNotification, OmiMessage message) {
			// error notifications are ignored
		}

		@Override
		public void processStatusEvent(int ppn, int actionId, PpEventEnum actionName, Object[] args) {
			processDevStatusEvent(ppn, actionId, actionName, args);
		}
    }

    public PpMonitorMainPanel(PpDataHandler ppDataHandler, GuiStatusBar guiStatusBar,
    		String[] lastOpenRespStringAttribs, boolean[] lastOpenRespBooleanAttribs) {
   		this.ppDataHandler = ppDataHandler;
		this.guiStatusBar = guiStatusBar;

		// prepare notifications from data handler
		
		ppUserHandler = new NotificationHandlerClass();
		// The user and device listeners are registered before initialize, so notifications can
		// arrive while the panel is still being built.
		ppUserHandler.notificationType = NotificationTypeEnum.USER_NOTIFICATION;
		this.ppDataHandler.registerUserDataNotificationListener(ppUserHandler);

		ppDevHandler = new NotificationHandlerClass();
		ppDevHandler.notificationType = NotificationTypeEnum.DEVICE_NOTIFICATION;
		this.ppDataHandler.registerDevDataNotificationListener(ppDevHandler);

		// These four fields must be set before initialize, because building the table reads them
		// through getActivePpMonitorColumns and getPpTableMonitorIdxArray; the current boolean
		// array must be long enough for the three OpenRespBooleanTypeEnum values indexed there.
		this.lastOpenRespStringAttribs = lastOpenRespStringAttribs;
		this.lastOpenRespBooleanAttribs = lastOpenRespBooleanAttribs;
		currentOpenRespStringAttribs = UtilPreferences.getOpenRespStringAttribs();
		currentOpenRespBooleanAttribs = UtilPreferences.getOpenRespBooleanAttribs();

		initialize();
    }

    // ==============================================================================
    
	private void initialize() {
   		// getPpDetailSplitPane builds the table pane and the table itself, so the table exists
   		// before it is handed to the task panel below.
   		this.setLayout(new BorderLayout());
   		this.add(getPpDetailSplitPane(), BorderLayout.CENTER);
   		this.add(getPpTaskPanel(), BorderLayout.EAST);
   		
   		// make relations for communication between monitor table and monitor taskPanel
   		ppTaskPanel.initPpMonitorMainPanelObject(this, this.getPpTable());
	}

	private int[] getPpTableMonitorIdxArrayDefault() {
		return ppTableMonitorIdxArrayDefault;
	}

	private boolean ppTableMonitorIdxArrayChecked = false;
	
	/**
	 * On the first call the array grows by one slot for each enabled option (seven for SIP
	 * stimulus) and the optional indices are appended in a fixed order. With only external user
	 * data and SIP stimulus enabled, delta is 8, so the 25 base entries become 33: EXTERNAL at
	 * index 25 and SIP_AUTH_ID through CALL_WAITING_DISABLED at 26 to 32. Later calls return the
	 * same extended array.
	 */
	public int[] getPpTableMonitorIdxArray() {

		int delta = 0;
		// Captured before the copy, so it points at the first appended slot.
		int aIdx = ppTableMonitorIdxArray.length;
		
		if(ppTableMonitorIdxArrayChecked == false) {
			ppTableMonitorIdxArrayChecked = true;

			// unbound devices supported
			if(currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value] == true) {
				delta++;
			}

			// external user data supported
			if(currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveExternalUserData.value] == true) {
				delta++;
			}

			// SIP stimulus supported
			if(currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value] == true) {
				delta += 7;
			}
			
			if(delta > 0)
				ppTableMonitorIdxArray = Arrays.copyOf(ppTableMonitorIdxArray, ppTableMonitorIdxArray.length + delta);
			
			// unbound devices supported
			if(currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value] == true)
				ppTableMonitorIdxArray[aIdx++] = PpUserDataRecord.IDX_KEEP_LOCAL_PB;		

			// external user data supported
			if(currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveExternalUserData.value] == true)
				ppTableMonitorIdxArray[aIdx++] = PpUserDataRecord.IDX_EXTERNAL;
			
			// SIP stimulus supported
			if(currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value] == true) {
				ppTableMonitorIdxArray[aIdx++] = PpUserDataRecord.IDX_SIP_AUTH_ID;		
				ppTableMonitorIdxArray[aIdx++] = PpUserDataRecord.IDX_FORWARD_STATE;		
				ppTableMonitorIdxArray[aIdx++] = PpUserDataRecord.IDX_FORWARD_TIME;		
				ppTableMonitorIdxArray[aIdx++] = PpUserDataRecord.IDX_FORWARD_DEST;		
				ppTableMonitorIdxArray[aIdx++] = PpUserDataRecord.IDX_LANG;		
				ppTableMonitorIdxArray[aIdx++] = PpUserDataRecord.IDX_HOLD_RING_BACK_TIME;
				ppTableMonitorIdxArray[aIdx++] = PpUserDataRecord.IDX_CALL_WAITING_DISABLED;
			}
		}
		
		return ppTableMonitorIdxArray;
	}

	/**
	 * Writes the event name, PPN and action index only while the activity log is active.
	 */
	public void processDevStatusEvent(int ppn, int index, PpEventEnum actionName, Object[] args)	{
		if(PpActivityLogFile.IsLogActive()) {
			PpActivityLogFile.writeLog(actionName, ppn, index);
		}
	}

	/**
	 * Delete-all disables the table. Bulk-ready enables it and may start monitoring. A change is
	 * handled only for the user currently shown, pairing that user with the device found through
	 * its PPN field.
	 */
	void processUserDataNotification(int dataId, DataNotificationEnum dataNotification)	{
		switch(dataNotification) {
		case DATA_DELETED_ALL:
			disableTableAccess();
			break;

		case DATA_BULK_READY:
			enableTableAccess();
			checkPpTransactionStart();
			break;

		case DATA_CHANGED:
			if(currentUid == dataId) {
				PpUserDataRecord ppUser = ppDataHandler.getPpUserData(dataId);
				PpDevDataRecord ppDev = null;
				if(ppUser != null) {
					Integer ppn = (Integer) ppUser.getField(PpUserDataRecord.IDX_PPN);
					if(ppn != null)
						ppDev = ppDataHandler.getPpDevData(ppn);
				}
				// If the user record is gone, both parts are null, and createPpDetailPanel empties
				// the panel and resets currentUid and currentPpn to -1.
				PpDataRecord ppData = new PpDataRecord(ppUser, ppDev);
				createPpDetailPanel(ppData);
			}
			break;
			// following actions neither required nor handled
		default:
			break;
		}
	}			

	/**
	 * Mirror of the user case: only the device currently shown is rebuilt, paired with the user
	 * found through its UID field.
	 */
	void processDevDataNotification(int dataId, DataNotificationEnum dataNotification)	{
		
		switch(dataNotification) {
		case DATA_CHANGED:
			if(currentPpn == dataId) {
				PpDevDataRecord ppDev = ppDataHandler.getPpDevData(dataId);
				PpUserDataRecord ppUser = null;
				if(ppDev != null) {
					Integer uid = (Integer) ppDev.getField(PpDevDataRecord.IDX_UID);
					if(uid != null)
						ppUser = ppDataHandler.getPpUserData(uid);
				}
				PpDataRecord ppData = new PpDataRecord(ppUser, ppDev);
				createPpDetailPanel(ppData);
			}
			break;
			// following actions neither required nor handled
		default:
			break;
		}
	}			

	@Override
	public void processTableMouseClick(DataRecord ppData) {
		processTableEvent(ppData);
	}

	@Override
	public void processTableMouseDoubleClick(DataRecord ppData) {
		// A double click shows the clicked record directly, opening the detail area if it is
		// closed.
		createPpDetailPanel(ppData);
	}

	@Override
	public void processTableSelectionChanged(DataRecord ppData) {
		processTableEvent(ppData);
	}
	
	/**
	 * While the detail area is open, a non-null record replaces its content and a null record
	 * closes it. Otherwise, with single selection the count is 0 or 1, and the show-details button
	 * is enabled only for 1.
	 */
	private void processTableEvent(DataRecord ppData) {

		// do we have detail view opened?
		if(ppDetailSplitPane.getBottomComponent() != null) {
			if(ppData != null) {
				// yes, event while detail view is opened
				createPpDetailPanel(ppData);
			}
			else {
				removePpDetailPanel();
			}
		}
		else {
			// is only one PP selected?
			if(ppTable.getSelectedRowCount() == 1) {
				ppTaskPanel.setButtonTaskShowDetails(true);
			}		
			else {
				ppTaskPanel.setButtonTaskShowDetails(false);
			}		
		}
	}
	
	/**
	 * The view row is converted to a model row before the database lookup, because sorting or
	 * filtering can reorder view rows. Nothing happens when no row is selected (-1) or no record
	 * matches.
	 */
	public void showPpDetails() {
		// get selected row
		int row = ppTable.getSelectedRow();
		if(row >= 0) {
			// convert row index to model index
			row = ppTable.convertRowIndexToModel(row);
			// find corresponding PP record
			PpDataRecord ppData;
			ppData = ppDataHandler.getDatabase().getRecordByIdx(row);
			if(ppData != null) {
				// show details of selected PP
				createPpDetailPanel(ppData);
			}
		}
	}
	
	/**
	 * A null bottom component is the test used throughout for a closed detail area; the listener
	 * registered here drives componentResized.
	 */
	private RalvinixSplitPane getPpDetailSplitPane() {
   		if(ppDetailSplitPane == null) {
   			ppDetailSplitPane = new RalvinixSplitPane();
   			ppDetailSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
   			ppDetailSplitPane.setTopComponent(getPpTablePane());
   			ppDetailSplitPane.setBottomComponent(null);
   			
   			// adjust the divider location whenever the split pane is resized
   			
   			ppDetailSplitPane.addComponentListener(this);
   		}
   		
		return ppDetailSplitPane;
	}
	
	/**
	 * The table shares the handler's database, allows single selection and stays inactive until a
	 * bulk-ready notification calls enableTableAccess.
	 */
	private ConfiguratorTable getPpTable() {
		if(ppTable == null) {
			ppTable = new ConfiguratorTable(ppDataHandler.getDatabase());
			ppTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			ppTable.registerEventListener(this);
			ppTable.setActive(false);
			
			// Depends on the open-response attribute fields assigned in the constructor.
			int[] colArr = getActivePpMonitorColumns();
			ppTable.setColumnArr(colArr, colArr.length);

			// images for boolean column type
			ImageIcon[] boolImage =	{
					UtilResource.createImageIcon(this.getClass(), "axialis_delete_grey.png", 10, 10),
					UtilResource.createImageIcon(this.getClass(), "axialis_ok.png", 10, 10)
			};
			
			ppTable.setIconArray(PpUserDataRecord.IDX_CALL_WAITING_DISABLED, boolImage);
			ppTable.setIconArray(PpUserDataRecord.IDX_EXTERNAL, boolImage);
			ppTable.setIconArray(PpUserDataRecord.IDX_MSG_RIGHT, boolImage);
			ppTable.setIconArray(PpUserDataRecord.IDX_SEND_VCARD_RIGHT, boolImage);
			ppTable.setIconArray(PpUserDataRecord.IDX_RECV_VCARD_RIGHT, boolImage);
			ppTable.setIconArray(PpUserDataRecord.IDX_TRACKING_ACTIVE, boolImage);
			ppTable.setIconArray(PpUserDataRecord.IDX_LOCATABLE, boolImage);
			ppTable.setIconArray(PpUserDataRecord.IDX_LOC_RIGHT, boolImage);
			ppTable.setIconArray(PpUserDataRecord.IDX_KEEP_LOCAL_PB, boolImage);
			

			// images for encrypt value type
			ImageIcon[] encryptImage =	{
					UtilResource.createImageIcon(this.getClass(), "axialis_delete.png", 10, 10),
					UtilResource.createImageIcon(this.getClass(), "axialis_ok.png", 10, 10)
			};

			ppTable.setIconArray(PpDataRecord.devDataIdx(PpDevDataRecord.IDX_ENCRYPT), encryptImage);

			//Subscribed images
			ImageIcon[] subscribedImage =	{
					UtilResource.createImageIcon(this.getClass(), "axialis_delete.png", 10, 10),
					UtilResource.createImageIcon(this.getClass(), "axialis_delete.png", 10, 10),
					UtilResource.createImageIcon(this.getClass(), "axialis_ok.png", 10, 10)
			};

			ppTable.setIconArray(PpDataRecord.devDataIdx(PpDevDataRecord.IDX_SUBSCRIBED), subscribedImage);

			//dev activity type images
			ImageIcon[] devActivityImages =	{
					UtilResource.createImageIcon(this.getClass(), "spacer.png"),
					UtilResource.createImageIcon(this.getClass(), "axialis_ok.png", 10, 10)
			};

			ppTable.setIconArray(PpDataRecord.devDataIdx(PpDevDataRecord.IDX_CC_ACTIVE), devActivityImages);
			ppTable.setIconArray(PpDataRecord.devDataIdx(PpDevDataRecord.IDX_SS_ACTIVE), devActivityImages);
			ppTable.setIconArray(PpDataRecord.devDataIdx(PpDevDataRecord.IDX_MM_ACTIVE), devActivityImages);
			ppTable.setIconArray(PpDataRecord.devDataIdx(PpDevDataRecord.IDX_COMS_ACTIVE), devActivityImages);
			
			// UID, PPN and RFP are shown as zero-padded upper-case hex of at least three digits;
			// for example, 26 appears as "01A".
			ppTable.setColumnFormatString(PpUserDataRecord.IDX_UID, "%03X");
			ppTable.setColumnFormatString(PpDataRecord.devDataIdx(PpDevDataRecord.IDX_PPN), "%03X");
			ppTable.setColumnFormatString(PpDataRecord.devDataIdx(PpDevDataRecord.IDX_RFP), "%03X");
			
			// negative RFP ids are displayed as invalid
			ppTable.setNegativeIntAsInvalid(PpDataRecord.devDataIdx(PpDevDataRecord.IDX_RFP));
		}
		return ppTable;
	}
	
	/**
	 * The current arrays come from UtilPreferences at construction and the last arrays from the
	 * caller; getActivePpMonitorColumns reuses stored columns only when both pairs are
	 * element-wise equal.
	 */
	private String[] currentOpenRespStringAttribs = null;	// this flag is set on startup and remains constant during the application run 
	private String[] lastOpenRespStringAttribs = null;	// stored only for initialization
	private boolean[] currentOpenRespBooleanAttribs = null;	// this flag is set on startup and remains constant during the application run 
	private boolean[] lastOpenRespBooleanAttribs = null;	// stored only for initialization

	/**
	 * The header overrides run before getPpTable first creates the table below.
	 */
	private RalvinixScrollPane getPpTablePane() {
		if(ppTablePane == null) {
			PpDevDataRecord.setTableHeaderText(PpDevDataRecord.IDX_SUBSCRIBED, UtilLocale.getString("TXT_SUBSCRIBED_20"));	// replacing the standard header texts
			PpDevDataRecord.setTableHeaderText(PpDevDataRecord.IDX_ACTIVITIES, UtilLocale.getString("TXT_INFO_20"));	// replacing the standard header texts
			PpDevDataRecord.setTableHeaderText(PpDevDataRecord.IDX_CC_ACTIVE, "CC");	// replacing the standard header texts
			PpDevDataRecord.setTableHeaderText(PpDevDataRecord.IDX_MM_ACTIVE, "MM");	// replacing the standard header texts
			PpDevDataRecord.setTableHeaderText(PpDevDataRecord.IDX_SS_ACTIVE, "SS");	// replacing the standard header texts
			PpDevDataRecord.setTableHeaderText(PpDevDataRecord.IDX_COMS_ACTIVE, "COMS");	// replacing the standard header texts
			PpDevDataRecord.setTableHeaderText(PpDevDataRecord.IDX_RFP, UtilLocale.getString("TXT_RFP_ID_20"));	// replacing the standard header texts
			PpDevDataRecord.setTableHeaderText(PpDevDataRecord.IDX_LAST_ACTION_TIME, UtilLocale.getString("TXT_LAST_ACTION_20"));	// replacing the standard header texts

			PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_FORWARD_STATE, UtilLocale.getString("TXT_FORWARD_STATE_20"));	// replacing the standard header texts
			PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_FORWARD_TIME, UtilLocale.getString("TXT_FORWARD_TIME_20"));	// replacing the standard header texts
			PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_FORWARD_DEST, UtilLocale.getString("TXT_FORWARD_DESTINATION_20"));	// replacing the standard header texts
			PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_LANG, UtilLocale.getString("TXT_USER_LANGUAGE_20"));	// replacing the standard header texts
			PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_HOLD_RING_BACK_TIME, UtilLocale.getString("TXT_HOLD_RING_BACK_TIME_20"));	// replacing the standard header texts
			PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_CALL_WAITING_DISABLED, UtilLocale.getString("TXT_CALL_WAITING_DISABLED_20"));	// replacing the standard header texts
			PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_EXTERNAL, UtilLocale.getString("TXT_EXTERNAL_20"));	// replacing the standard header texts
			
			ppTablePane = new RalvinixScrollPane(getPpTable());
			// ppDetailSplitPane is already assigned here because its constructor call runs before
			// setTopComponent. If its height is still 0, the minimum height and dividerLocation
			// become -350 until componentResized recomputes them.
			int h = ppDetailSplitPane.getHeight();
			ppTablePane.setMinimumSize(new Dimension(0, h - 350));
			dividerLocation = h - 350;
		}
		return ppTablePane;
	}
	
	/**
	 * tableActive is set last here and cleared first in disableTableAccess.
	 */
	private void enableTableAccess() {
		// table available
		ppTable.setActive(true);
		ppTaskPanel.setButtonConfigureTable(true);
		ppTaskPanel.setButtonFilterTable(true);
		ppTaskPanel.setButtonTaskActivateEventLog(true);
		tableActive = true;
	}

	private void disableTableAccess() {
		tableActive = false;
		ppTable.setActive(false);
		// Show-details is turned off too, since no table record can be chosen while the table is
		// disabled.
		ppTaskPanel.setButtonTaskShowDetails(false);
		ppTaskPanel.setButtonConfigureTable(false);
		ppTaskPanel.setButtonFilterTable(false);
		ppTaskPanel.setButtonTaskActivateEventLog(false);
	}
	
	private RalvinixPanel getPpDetailPanel() {
		// Created once and reused each time the detail area is reopened.
		if(ppDetailPanel == null) {
			ppDetailPanel = new PpMonitorDetailPanel();
		}
		return ppDetailPanel;
	}

	private RalvinixPanel getPpTaskPanel() {
		if(ppTaskPanel == null) {
			ppTaskPanel = new PpMonitorTaskPanel(guiStatusBar, GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_MONITOR);
		}
		return ppTaskPanel;
	}
	
	/**
	 * Expects a PpDataRecord whose user or device part may be null. A null record clears the
	 * detail panel but keeps currentUid and currentPpn.
	 */
	public void createPpDetailPanel(DataRecord ppData) {
		PpUserDataRecord ppUser;
		PpDevDataRecord ppDev;
		Integer uid;
		Integer ppn;
		
		// do we have already a PP detail panel opened?
		if(ppDetailSplitPane.getBottomComponent() != null) {
			// yes, so save the current location
			dividerLocation = ppDetailSplitPane.getDividerLocation();
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Updating PP monitor detail panel");
		}
		else {
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Creating PP monitor detail panel");
			// Opening the area attaches the reused panel, links it back to this panel and resets
			// its tab; dividerLocation keeps its last saved or computed value.
			ppDetailSplitPane.setBottomComponent(getPpDetailPanel());
			ppDetailPanel.initPpMonitorMainPanelObject(this);
			ppDetailPanel.setDefaultTab();
		}

		if(ppData != null) {
			// Callers must pass a PpDataRecord; any other DataRecord type throws
			// ClassCastException here.
			PpDataRecord entry = (PpDataRecord)ppData;
			ppUser = entry.ppUser;
			ppDev = entry.ppDev;
			
			if(ppUser != null) {
				uid = (Integer)ppUser.getField(PpUserDataRecord.IDX_UID);
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Reading PP user[" + uid + "]:");
				UtilPrint.printPpUserDataRecordString(ppUser, this);
			}
			else
				uid = -1;
			if(ppDev != null) {
				ppn = (Integer) ppDev.getField(PpDevDataRecord.IDX_PPN);
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Reading PP device[" + ppn + "]:");
				UtilPrint.printPpDevDataRecordString(ppDev, this);
			}
			else
				ppn = -1;

			ppDetailPanel.setPpUserDetailData(ppUser);
			ppDetailPanel.setPpDevDetailData(ppDev);
			// A missing part yields -1, so later notifications for that side are not matched.
			currentUid = uid;
			currentPpn = ppn;
		}
		else {
			// empty detail data
			ppDetailPanel.setPpUserDetailData(null);
			ppDetailPanel.setPpDevDetailData(null);
		}
		
		// use previous location or initial location
		ppDetailSplitPane.setDividerLocation(dividerLocation);
		// The divider is positioned first, then validate lays out the new bottom component at that
		// location.
		ppDetailSplitPane.validate();
	
		// Details are already showing; removePpDetailPanel enables the button again when one row
		// is selected.
		ppTaskPanel.setButtonTaskShowDetails(false);
	}

	/**
	 * Resetting the ids stops later change notifications from rebuilding the closed panel.
	 */
	public void removePpDetailPanel() {
		UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Removing PP monitor detail panel");
		// save the current location
		dividerLocation = ppDetailSplitPane.getDividerLocation();
		// remove the detail panel
		ppDetailSplitPane.setBottomComponent(null);
        currentUid = -1;
        currentPpn = -1;
		if(ppTable.getSelectedRowCount() == 1) {
			// allow a new call
			ppTaskPanel.setButtonTaskShowDetails(true);
		}
	}

	/**
	 * Stored bits are mapped to column indices through the full list. For example, with 25 entries
	 * and stored bits {0, 4, 30}, only bits below 25 count, so colArr is {PPN, NAME} and bit 30 is
	 * ignored. Missing preferences or changed attributes fall through to the defaults.
	 */
	private int[] getActivePpMonitorColumns() {
		int[] colArr = null;
		int[] idxArr = getPpTableMonitorIdxArray();
		
		// if the open response attributes have changed then use default columns
		if(Arrays.equals(currentOpenRespStringAttribs, lastOpenRespStringAttribs) && 
		   Arrays.equals(currentOpenRespBooleanAttribs, lastOpenRespBooleanAttribs)) {
			// checked flags has NOT changed -> we just read what was written	
			
			BitSet activePpColumns = UtilPreferences.getActivePpColumns(PpConfigMainPanel.PpTableConfigTypeEnum.PP_TABLE_MONITOR);
			if(activePpColumns != null) {
				// The array is sized by the bits inside the full list's range only, matching the
				// loop below.
				colArr = new int[activePpColumns.get(0, idxArr.length).cardinality()];
			
				int colCnt = 0;
				for(int i = 0; i < idxArr.length; i++) {
					if(activePpColumns.get(i)) {
						colArr[colCnt++] = idxArr[i];
					}
				}
			}
		}
		
		// otherwise we write the default list
		if(colArr == null) {
			// The default list is returned as is and also mirrored into preferences as bit
			// positions of the full list. A default index missing from the full list sets no bit.
			// Bits stored earlier are discarded, so only the defaults are set.
			colArr = getPpTableMonitorIdxArrayDefault();

			// create mirror bit set
			BitSet activePpColumns = new BitSet();
			
			// Each default index sets the bit of its first matching position in the full list; for
			// the defaults shown, these are bits 0, 17, 18, 19, 20, 22 and 24.
			for(int i = 0; i < colArr.length; i++) {
				for(int j = 0; j < idxArr.length; j++) {
					if(colArr[i] == idxArr[j]) {
						activePpColumns.set(j);
						break;
					}
				}
			}
			
			// write configuration into preferences
			UtilPreferences.setActivePpColumns(PpConfigMainPanel.PpTableConfigTypeEnum.PP_TABLE_MONITOR, activePpColumns);
		}	
		return colArr;
	}
	
	/**
	 * Only clears the flag; the next checkPpTransactionStart with both conditions met sends the
	 * subscription again.
	 */
	public void deactivateMonitoring() {
		setMonitoringActivated(false);
	}
	
	@Override
	public void componentActivated(Component comp) {
        // The flag is set before the check, so activation after bulk-ready starts monitoring here.
        componentActive = true;
		checkPpTransactionStart();
		ppTaskPanel.componentActivatedTaskPanel();
	}
	
	@Override
	public void componentDeactivated() {
        // Leaves the monitoring flag unchanged.
        componentActive = false;
 }

	@Override
	public void componentHidden(ComponentEvent e) {
	}

	@Override
	public void componentMoved(ComponentEvent e) {
	}

	@Override
	public void componentResized(ComponentEvent e) {
		// Update the divider location only for the main table panel
		if(e.getComponent().equals(ppDetailSplitPane)) {
			int h = ppDetailSplitPane.getHeight();
			if(h < 700)
				ppDetailSplitPane.setDividerLocation(h / 2); 
			else
				ppDetailSplitPane.setDividerLocation(h - 350);
			dividerLocation = ppDetailSplitPane.getDividerLocation();
			ppTablePane.setMinimumSize(new Dimension(0, h - 350));
		}
	}

	@Override
	public void componentShown(ComponentEvent e) {
	}
	
	/**
	 * Start monitoring in case all components and conditions are ready
	 */

	private void checkPpTransactionStart() {
		
		// Called on bulk-ready and on component activation, so whichever event comes second starts
		// monitoring.
		if(tableActive && componentActive) {
			if(!getMonitoringActivated()) {
				setMonitoringActivated(true);
				// The flag is set before these handler calls, so a repeated check while it stays
				// set sends nothing further.
				ppDataHandler.sendTransactionEventSubscription();
				ppDataHandler.updateLastPpDevAction();
				ppDataHandler.updateActivePpDev();
			}
		}
	}
}
