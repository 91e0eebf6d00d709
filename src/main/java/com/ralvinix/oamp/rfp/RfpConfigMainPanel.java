/*
 * Swing panel that shows the RFP records in a table, with a task button panel on the right and an
 * editable detail panel that is shown only on demand in the bottom half of a vertical split pane.
 * It registers with the RFP data handler and turns its notifications into table state, button
 * state, status bar messages and opening or closing the detail panel. Create, change and delete
 * requests go out through the handler. For batches, the first request is sent at once and the rest
 * are sent from a java.util.Timer every 25 ms behind a progress dialog. The detailPanelPending
 * flag and the rfpsIdPending map track outstanding requests, and the panel closes once the awaited
 * responses have arrived.
 */
package com.ralvinix.oamp.rfp;

import com.ralvinix.oamp.gui.GuiProgressDlg;
import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.gui.GuiStatusBar.AppStateEnum;
import com.ralvinix.oamp.rfp.RfpTableConfigDlg.RfpTableConfigDlgTypeEnum;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.oamp.util.UtilPrint;
import com.ralvinix.omilib.CommonDataHandler;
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
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;

public class RfpConfigMainPanel extends RalvinixPanel implements
		RfpDataNotificationInterface, ConfiguratorTableEventInterface, ComponentListener, ConfiguratorTable.MultiSelectionNotificationInterface {

	private static final long serialVersionUID = 1L;

	/**
	 * The ordinals of these constants index activeIconArr in getRfpTable, so the order and count
	 * of the constants must match that five-entry icon array.
	 */
	private enum RfpActiveTypeEnum {RFP_DECT_NOT_ACTIVATED, RFP_DECT_INACTIVE, RFP_NOT_SYNCED, RFP_SEARCHING, RFP_SYNCED};
	private RfpDataHandler 				rfpDataHandler = null;

	private SiteDataHandler 			siteDataHandler = null;
	private CommonDataHandler			commonDataHandler = null;
	private GuiStatusBar				guiStatusBar = null;
	private RalvinixSplitPane 			rfpDetailSplitPane = null;
	private RalvinixScrollPane			rfpTablePane = null;
	private RfpConfigDetailPanel		rfpDetailPanel = null;
	private RfpConfigTaskPanel			rfpTaskPanel = null;
	private ConfiguratorTable			rfpTable = null;
	private RfpTreeView					rfpTreeView = null;

	public static final	int						UNASSIGNED_PA			     = -1;				// Unassigned Paging Area
	/**
	 * Set after a create, change or delete is sent while the detail panel is open, so later
	 * notifications may refresh or close it. clearDetailPanelPending resets it.
	 */
	private boolean							detailPanelPending = false;
	/**
	 * changeRfp and deleteRfp insert IDs with false. An error reply for DATA_CHANGED flips the
	 * entry to true, and only true entries are reloaded into the detail panel.
	 */
	private HashMap<Integer, Boolean>		rfpsIdPending = new HashMap<Integer, Boolean>();// hashMap with key = RFP-Id and value.booleanValue = record changed varifier
	/**
	 * Remembered split divider position, saved before the detail panel is removed or updated and
	 * restored when it is shown again.
	 */
	private int								dividerLocation = 0;
	/**
	 * One timer field is shared by change and delete batches; each batch creates a new Timer and
	 * cancels it when done or aborted.
	 */
	private Timer							timer = null;
	/**
	 * The dialog's visibility is the abort signal polled by both timer tasks.
	 */
	private GuiProgressDlg					guiProgressDlg = null;

	// Constructor
	public RfpConfigMainPanel(RfpDataHandler rfpDataHandler, SiteDataHandler siteDataHandler, CommonDataHandler commonDataHandler, RfpTreeView rfpTreeView, GuiStatusBar guiStatusBar) {
		this.rfpDataHandler = rfpDataHandler;
		// Registering routes the handler's notifications to processRfpDataNotification and
		// processRfpErrorNotification.
		this.rfpDataHandler.registerDataNotificationListener(this);
		this.siteDataHandler = siteDataHandler;
		this.commonDataHandler = commonDataHandler;
		this.rfpTreeView = rfpTreeView;
		this.guiStatusBar = guiStatusBar;

		initialize();
	}

	/**
	 * getRfpDetailSplitPane builds the table pane and table as a side effect, so getRfpTable below
	 * returns the existing table. getRfpTaskPanel must run before the rfpTaskPanel field is
	 * dereferenced.
	 */
	private void initialize() {
		setLayout(new BorderLayout());
		add(getRfpDetailSplitPane(), BorderLayout.CENTER);
		add(getRfpTaskPanel(), BorderLayout.EAST);
		rfpTaskPanel.initializeRfpConfigMainPanelObject(this, getRfpTable());
	}

	/**
	 * Sets only the flag; the IDs to wait for are added to rfpsIdPending by the callers.
	 */
	public void setDetailPanelPending() {
		detailPanelPending = true;
	}

	/**
	 * Called from both createRfpDetailPanel and removeRfpDetailPanel, so opening, refreshing or
	 * closing the panel discards any outstanding wait.
	 */
	public void clearDetailPanelPending() {
		detailPanelPending = false;
		rfpsIdPending.clear();
	}

	/**
	 * ProcessRfpDataNotification
	 *
	 * processes all RFP data notifications received from OMILib
	 */
	public void processRfpDataNotification(int rfpId, DataNotificationEnum dataNotification) {

		// With nothing selected, Configure and Delete are switched off on every notification,
		// whatever its type.
		if(rfpTable.getSelectedRowCount() == 0) {
			rfpTaskPanel.setTaskButtonConfigure(false);
			rfpTaskPanel.setTaskButtonDelete(false);
		};

		switch(dataNotification) {
		// The table stays locked and the create and table buttons stay disabled until a
		// DATA_BULK_READY notification re-enables them.
		case DATA_DELETED_ALL:
			disableTableAccess();
			break;

		case DATA_BULK_READY:
			enableTableAccess();
			guiStatusBar.showAppStateResetOverride(AppStateEnum.APP_STATE_OK, "");
			break;

		case NEW_DATA:
			// A create response closes the panel at once without waiting for the map to empty,
			// then asks the handler for the new RFP's record.
			if (detailPanelPending) {
				rfpsIdPending.remove(rfpId);
				guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
				removeRfpDetailPanel();
				rfpDataHandler.sendRfpReq(rfpId, true, true);
			}
			// Recomputes the virtual Active column, because the record's connection, DECT or sync
			// fields may have changed.
			updateColumnActive(rfpId);
			break;

		case DATA_RFP_CHANGED_CNF:
			updateColumnActive(rfpId);
			break;

		case DATA_RFP_CHANGED_RESP:
			// detail panel activated
			if (detailPanelPending) {
				rfpsIdPending.remove(rfpId);
				if (rfpsIdPending.isEmpty()) {
					guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
					removeRfpDetailPanel();
				}
			}
			updateColumnActive(rfpId);
			break;

		case DATA_DELETED:
			// detail panel activated
			if (detailPanelPending) {
				rfpsIdPending.remove(rfpId);
				if (rfpsIdPending.isEmpty()) {
					removeRfpDetailPanel();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * ProcessRfpErrorNotification
	 *
	 * processes all RFP error notifications received from OMILib
	 */
	public void processRfpErrorNotification(int rfpId, DataNotificationEnum dataNotification, OmiMessage rfpError) {
		// Enum.valueOf throws IllegalArgumentException when errCode is not a constant name of
		// errorCodes, and NullPointerException when it is null.
		String errCode = rfpError.getAttribVal(OmiMessage.attribIds.errCode.name());
		String badName = rfpError.getAttribVal(OmiMessage.attribIds.bad.name());
		String maxLen  = rfpError.getAttribVal(OmiMessage.attribIds.maxLen.name());
		String errorMessage = null;
		OmiMessage.errorCodes code = OmiMessage.errorCodes.valueOf(errCode);

		// With the detail panel awaiting a reply, the error is mapped onto its fields and labels;
		// otherwise only the status bar shows a message built from the raw attribute name.
		if (detailPanelPending) {
			String errorLabel = null;

			// A full paging area is reported on the paging-area field rather than on the reported
			// bad attribute, and errorLabel stays null for the message.
			if (code == OmiMessage.errorCodes.EAreaFull) {
				if (rfpDetailPanel != null) {
					// paging area field is marked as error
					rfpDetailPanel.markErrorComponent(OmiMessage.RFPType.pagingArea.toString());
				}
			} else {
				rfpDetailPanel.markErrorComponent(badName);
				errorLabel = rfpDetailPanel.getErrorLabelText(badName);
			}
			errorMessage = UtilErrorHandling.getErrorMessage(code, errorLabel, maxLen);
			guiStatusBar.showAppState(AppStateEnum.APP_STATE_ERROR, errorMessage);

			// Only DATA_CHANGED errors reload the panel with the stored data of the RFPs already
			// sent, so the user sees what is actually stored.
			if (dataNotification == DataNotificationEnum.DATA_CHANGED) {
				// check whether entry exists in send HashMap
				if (!rfpsIdPending.containsKey(rfpId)) {
					// entry does not exist anymore --> leave method
					UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI,	this, String.format("processRfpErrorNotification - Received error for rfpId [%d] which does not exist in send map anymore", rfpId));
					return;
				}

				rfpsIdPending.put(rfpId, true);		// entry exists and was tagged as sended --> toggle tag and update DetailPanel
				// Two passes over the same unchanged map, one to size the array and one to fill
				// it, so the index order matches. For example, {5:true, 7:false, 9:true} gives an
				// array of two records for 5 and 9, in HashMap iteration order.
				int recordsFound = 0;
				for (Integer nextRfpId : rfpsIdPending.keySet()) {
					if (rfpsIdPending.get(nextRfpId).booleanValue() == true) {
						recordsFound++;
					}
				}

				RfpDataRecord[] rfpDataRecordArr = new RfpDataRecord[recordsFound];


				int index = 0;
				for (Integer nextRfpId : rfpsIdPending.keySet()) {
					if (rfpsIdPending.get(nextRfpId).booleanValue() == true) {
						// previously sent rfp. Copy rfpDataRecord
						rfpDataRecordArr[index] = rfpDataHandler.getRfpData(nextRfpId);
						index++;
					}
				}

				// Update values in detail panel (which is red marked now)
				rfpDetailPanel.setRfpDetailData(rfpDataRecordArr);
			}

		} else {
			// No detail panel is involved, so the message uses the attribute name as received
			// instead of a field label.
			errorMessage = UtilErrorHandling.getErrorMessage(code, badName, maxLen);
			guiStatusBar.showAppState(AppStateEnum.APP_STATE_ERROR, errorMessage);
		}
	}

	/**
	 * UpdateColumnActive
	 * update column "active" (=Connected and DECT activated)
	 *
	 * add value to internal record field (which is a virtual field showing here in the table)
	 */
	private void updateColumnActive(int rfpId) {
		// Derives the value of the virtual Active column and stores it in the record's internal
		// GUI attribute, where the table renders it through activeIconArr. The connected and DECT
		// fields are unboxed, so both must be non-null.
		RfpDataRecord rfpData = rfpDataHandler.getRfpData(rfpId);
		Boolean connected = (Boolean)rfpData.getField(RfpDataRecord.IDX_CONNECTED);
		Boolean dectOn = (Boolean)rfpData.getField(RfpDataRecord.IDX_DECT_ON);
		OmiMessage.RFPSyncStateType rfpSyncStateType = (OmiMessage.RFPSyncStateType)rfpData.getField(RfpDataRecord.IDX_SYNC_STATE);

		// Only a connected RFP with DECT on gets a sync-based state; any other sync value,
		// including synced, falls to RFP_SYNCED. Connected with DECT off gives
		// RFP_DECT_NOT_ACTIVATED and the grey icon.
		if (connected && dectOn ) {
				switch (rfpSyncStateType)
				{
				case Inactive:
					rfpDataHandler.setInternalAttrib(rfpId, RfpDataRecord.IDX_GUI_ATTRIB1, RfpActiveTypeEnum.RFP_DECT_INACTIVE);
					break;
				case NotSynced:
					rfpDataHandler.setInternalAttrib(rfpId, RfpDataRecord.IDX_GUI_ATTRIB1, RfpActiveTypeEnum.RFP_NOT_SYNCED);
					break;
				case Searching:
					rfpDataHandler.setInternalAttrib(rfpId, RfpDataRecord.IDX_GUI_ATTRIB1, RfpActiveTypeEnum.RFP_SEARCHING);
					break;
				default:
					rfpDataHandler.setInternalAttrib(rfpId, RfpDataRecord.IDX_GUI_ATTRIB1, RfpActiveTypeEnum.RFP_SYNCED);
					break;
				}
		} else {
			rfpDataHandler.setInternalAttrib(rfpId, RfpDataRecord.IDX_GUI_ATTRIB1, RfpActiveTypeEnum.RFP_DECT_NOT_ACTIVATED);
		}

	}

	@Override	/* MouseClicked event */
	public void processTableMouseClick(DataRecord tableData) {
		processTableEvent();
	}

	@Override	/* MouseDoubleClicked event */
	public void processTableMouseDoubleClick(DataRecord tableData) {
		// Opens or refreshes the detail panel for every selected row. View rows are converted to
		// model indices because the table view may be sorted or filtered.
		int rfpCount = rfpTable.getSelectedRowCount();
		DataRecord[] tableDataArr = new DataRecord[rfpCount];
		if (rfpCount < 1) {
			return;
		}
		int[] selectedRows = rfpTable.getSelectedRows();
		for (int i = 0; i < rfpCount; i++) {
			int idx = rfpTable.convertRowIndexToModel(selectedRows[i]);
			tableDataArr[i] = rfpDataHandler.getRfpDataByIdx(idx);
		}
		createRfpDetailPanel(tableDataArr);
	}

	@Override	/* SelectionChange event */
	public void processTableSelectionChanged(DataRecord tableData) {
		processTableEvent();
	}

	/**
	 * Configure is enabled for a non-empty selection while no detail panel is shown. Delete is
	 * enabled for a non-empty selection without a license RFP. An open detail panel follows the
	 * selection: it is refreshed with the new rows or closed when the selection is empty.
	 */
	private void processTableEvent() {
		boolean configureButtonState = false;
		boolean deleteButtonState = false;

		int rfpCount = rfpTable.getSelectedRowCount();
		int[] selectedRows = rfpTable.getSelectedRows();
		if (rfpCount > 0) {
			configureButtonState = true;
			// prevent deletion of license rfp
			if(!isLicenseRfpSelected(rfpCount, selectedRows)) {
				deleteButtonState = true;
			}
		}

		if (rfpDetailSplitPane.getBottomComponent() != null) {
			if (rfpCount > 0) {
				DataRecord[] tableDataArr = new DataRecord[rfpCount];
				for (int i = 0; i < rfpCount; i++) {
					int idx = rfpTable.convertRowIndexToModel(selectedRows[i]);
					tableDataArr[i] = rfpDataHandler.getRfpDataByIdx(idx);
				}
				createRfpDetailPanel(tableDataArr);
			} else {
				removeRfpDetailPanel();
			}
			// An open panel already edits the selection, so Configure stays off.
			configureButtonState = false;
		}

		rfpTaskPanel.setTaskButtonConfigure(configureButtonState);
		rfpTaskPanel.setTaskButtonDelete(deleteButtonState);
	}

	// this method is called by rfpTaskPanel
	public void configureRfp() {
		// Unlike the double-click path, there is no empty check; with zero selected rows an empty
		// array is passed to the detail panel.
		int rfpCount = rfpTable.getSelectedRowCount();
		DataRecord[] tableDataArr = new DataRecord[rfpCount];
		int[] selectedRows = rfpTable.getSelectedRows();
		for (int i = 0; i < rfpCount; i++) {
			int idx = rfpTable.convertRowIndexToModel(selectedRows[i]);
			tableDataArr[i] = rfpDataHandler.getRfpDataByIdx(idx);
		}
		createRfpDetailPanel(tableDataArr);
	}

	/**
	 * A null bottom component is the test used throughout this class for "detail panel not shown".
	 * The component listener drives componentResized.
	 */
	private RalvinixSplitPane getRfpDetailSplitPane() {
		if (rfpDetailSplitPane == null) {
			rfpDetailSplitPane = new RalvinixSplitPane();
			rfpDetailSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			rfpDetailSplitPane.setTopComponent(getRfpTablePane());
			rfpDetailSplitPane.setBottomComponent(null);
			rfpDetailSplitPane.addComponentListener(this);
		}
		return rfpDetailSplitPane;
	}

	/**
	 * The table starts inactive and becomes usable only after DATA_BULK_READY. Its columns come
	 * from the stored column preferences.
	 */
	private ConfiguratorTable getRfpTable() {
		if (rfpTable == null) {
			rfpTable = new ConfiguratorTable(rfpDataHandler.getDatabase());
			rfpTable.registerEventListener(this);
			rfpTable.setActive(false);
			int[] 		rfpConfigIdxArr = getActiveRfpConfigColumns();
			rfpTable.setColumnArr(rfpConfigIdxArr, rfpConfigIdxArr.length);

			// Boolean columns use index 0 for false and 1 for true. These columns share one pair,
			// while Connected uses a different icon for false.
			ImageIcon[] dectOnIconArr = new ImageIcon[2];
			dectOnIconArr[0] = UtilResource.createImageIcon(this.getClass(), "axialis_delete_grey.png", 10, 10);	// off
			dectOnIconArr[1] = UtilResource.createImageIcon(this.getClass(), "axialis_ok.png", 10, 10);				// on
			rfpTable.setIconArray(RfpDataRecord.IDX_DECT_ON, dectOnIconArr);
			rfpTable.setIconArray(RfpDataRecord.IDX_LICENSE_RFP, dectOnIconArr);
			rfpTable.setIconArray(RfpDataRecord.IDX_PREFERRED_SYNC, dectOnIconArr);
			rfpTable.setIconArray(RfpDataRecord.IDX_REFLECTIVE_ENV, dectOnIconArr);
			rfpTable.setIconArray(RfpDataRecord.IDX_WLAN_ON, dectOnIconArr);
			rfpTable.setIconArray(RfpDataRecord.IDX_WLAN_ANTENNA_DIV, dectOnIconArr);

			ImageIcon[] connectedIconArr = new ImageIcon[2];
			connectedIconArr[0] = UtilResource.createImageIcon(this.getClass(), "axialis_delete.png", 10, 10);		// off
			connectedIconArr[1] = UtilResource.createImageIcon(this.getClass(), "axialis_ok.png", 10, 10);			// on
			rfpTable.setIconArray(RfpDataRecord.IDX_CONNECTED, connectedIconArr);

			// Five icons indexed by RfpActiveTypeEnum ordinal; not-synced and searching share the
			// search icon.
			ImageIcon[] activeIconArr = new ImageIcon[5];
			activeIconArr[RfpActiveTypeEnum.RFP_DECT_NOT_ACTIVATED.ordinal()] = UtilResource.createImageIcon(this.getClass(), "axialis_delete_grey.png", 10, 10);	// image1
			activeIconArr[RfpActiveTypeEnum.RFP_DECT_INACTIVE.ordinal()]    = UtilResource.createImageIcon(this.getClass(), "axialis_delete.png", 10, 10);							// image2
			activeIconArr[RfpActiveTypeEnum.RFP_NOT_SYNCED.ordinal()]       = UtilResource.createImageIcon(this.getClass(), "axialis_search.png", 10, 10);							// image3
			activeIconArr[RfpActiveTypeEnum.RFP_SEARCHING.ordinal()]   		= UtilResource.createImageIcon(this.getClass(), "axialis_search.png", 10, 10);							// image4
			activeIconArr[RfpActiveTypeEnum.RFP_SYNCED.ordinal()] 	    	= UtilResource.createImageIcon(this.getClass(), "axialis_ok.png", 10, 10);								// image5
			rfpTable.setIconArray(RfpDataRecord.IDX_GUI_ATTRIB1, activeIconArr);

			// Shown as at least three upper-case hex digits, e.g. 26 becomes "01A".
			rfpTable.setColumnFormatString(RfpDataRecord.IDX_RFP_ID, "%03X");
			rfpTable.setColumnFormatString(RfpDataRecord.IDX_RPN, "%03X");

			rfpTable.setNegativeIntAsInvalid(RfpDataRecord.IDX_RPN);
			rfpTable.setNegativeIntAsInvalid(RfpDataRecord.IDX_PAGING_AREA);

			rfpTable.registerMultiSelectListener(this);
		}
		return rfpTable;
	}

	/**
	 * Header texts are set through static calls on RfpDataRecord, so they apply to every table
	 * built from that record type. They are set before the scroll pane wraps the table.
	 */
	private RalvinixScrollPane getRfpTablePane() {
		if (rfpTablePane == null) {
			RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_RFP_ID, UtilLocale.getString("TXT_RFP_ID_20"));
			RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_ETH_ADDR, UtilLocale.getString("TXT_MAC_ADDRESS_20"));
			RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_IP_ADDR, UtilLocale.getString("TXT_IP_ADDRESS_20"));
			RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_CLUSTER, UtilLocale.getString("TXT_DECT_CLUSTER_20"));
			RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_PAGING_AREA, UtilLocale.getString("TXT_PAGING_AREA_20"));
			RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_RPN, "RPN");

			RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_LICENSE_RFP, UtilLocale.getString("TXT_LICENSE_RFP_20"));
			RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_HWTYPE, UtilLocale.getString("TXT_HARDWARE_TYPE_20"));
			RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_PREFERRED_SYNC, UtilLocale.getString("TXT_PREFERRED_SYNCHRONIZATION_SOURCE_20"));
			RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_NAME, UtilLocale.getString("TXT_NAME_20"));
			RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_SITE, UtilLocale.getString("TXT_SITE_ID_20"));
			RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_SITE_TEXT, UtilLocale.getString("TXT_SITE_NAME_20"));
			RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_HIERARCHY1, UtilLocale.getString("TXT_BUILDING_20"));
			RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_HIERARCHY2, UtilLocale.getString("TXT_FLOOR_20"));
			RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_HIERARCHY3, UtilLocale.getString("TXT_ROOM_20"));
			RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_REFLECTIVE_ENV, UtilLocale.getString("TXT_REFLECTIVE_ENVIRONMENT_20"));
			RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_DECT_ON, UtilLocale.getString("TXT_DECT_ACTIVATED_20"));
			RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_CONNECTED, UtilLocale.getString("TXT_CONNECTED_20"));
			RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_GUI_ATTRIB1, UtilLocale.getString("TXT_ACTIVE_20"));

			RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_WLAN_ON, UtilLocale.getString("TXT_WLAN_ACTIVATED_20"));
			RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_WLAN_PROFILE, UtilLocale.getString("TXT_WLAN_PROFILE_20"));
			RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_WLAN_CHANNEL, UtilLocale.getString("TXT_WLAN_CHANNEL_20"));
			RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_WLAN_POWER, UtilLocale.getString("TXT_WLAN_OUTPUT_POWER_LEVEL_20"));
			RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_WLAN_ANTENNA_DIV, UtilLocale.getString("TXT_WLAN_ANTENNA_DIVERSITY_20"));
			RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_WLAN_ANTENNA, UtilLocale.getString("TXT_WLAN_ANTENNA_20"));

			rfpTablePane = new RalvinixScrollPane(getRfpTable());
			// This runs from getRfpDetailSplitPane after the split pane field is assigned, so it
			// is non-null. A new Swing component has height 0 until laid out, giving -380 here;
			// componentResized recomputes both values later.
			int splitHeight = rfpDetailSplitPane.getHeight();
			rfpTablePane.setMinimumSize(new Dimension(0, splitHeight - 380));
			dividerLocation = splitHeight - 380;
		}
		return rfpTablePane;
	}

	/**
	 * Configure and Delete are not enabled here because they depend on the selection.
	 */
	private void enableTableAccess() {
		rfpTable.setActive(true);
		rfpTaskPanel.setTaskButtonCreate(true);
		rfpTaskPanel.setTaskButtonConfigureTable(true);
		rfpTaskPanel.setTaskButtonFilterTable(true);
	}

	private void disableTableAccess() {
		rfpTable.setActive(false);
		rfpTaskPanel.setTaskButtonCreate(false);
		rfpTaskPanel.setTaskButtonConfigure(false);
		rfpTaskPanel.setTaskButtonDelete(false);
		rfpTaskPanel.setTaskButtonConfigureTable(false);
		rfpTaskPanel.setTaskButtonFilterTable(false);
	}

	/**
	 * Created once and reused each time the panel is shown again.
	 */
	private RalvinixPanel getRfpDetailPanel(RfpTreeView rfpTreeView) {
		if (rfpDetailPanel == null) {
			rfpDetailPanel = new RfpConfigDetailPanel(siteDataHandler, commonDataHandler, rfpTreeView);
		}
		return rfpDetailPanel;
	}

	private RalvinixPanel getRfpTaskPanel() {
		if (rfpTaskPanel == null) {
			rfpTaskPanel = new RfpConfigTaskPanel(guiStatusBar);
		}
		return rfpTaskPanel;
	}

	/**
	 * A null record array marks a new RFP. createRfpDetailPanel then selects the default tab, and
	 * createRfp later reads the entered data.
	 */
	public void startRfpCreation() {
		rfpTable.removeRowSelectionAll();
		createRfpDetailPanel(null);
	}

	/**
	 * When the panel is already shown, its pending state and error markers are reset and the
	 * current divider position is kept. Otherwise the panel is inserted and linked back to this
	 * object. In both cases the data is loaded, the divider restored and Configure disabled.
	 */
	private void createRfpDetailPanel(DataRecord[] tableDataEntries) {
		if (rfpDetailSplitPane.getBottomComponent() != null) {
			clearDetailPanelPending();
			guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);

			UtilErrorHandling.clearComponents();
			// Captures a divider the user may have dragged, so the restore below keeps it.
			dividerLocation = rfpDetailSplitPane.getDividerLocation();
			if (tableDataEntries == null) {
				// no records given (new RFP) --> select first tab
				rfpDetailPanel.setDefaultTab();
			}
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Updating RFP config detail panel");
		} else {
			rfpDetailSplitPane.setBottomComponent(getRfpDetailPanel(rfpTreeView));
			rfpDetailPanel.initRfpConfigMainPanelObject(this);
			rfpDetailPanel.setDefaultTab();
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Creating RFP config detail panel");
		}

		if (tableDataEntries != null) {
			int len = tableDataEntries.length;
			for (int i = 0; i < len; i++) {
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Reading RFP[" + (Integer) tableDataEntries[i].getField(RfpDataRecord.IDX_RFP_ID) + "]:");
				UtilPrint.printRfpDataRecordString((RfpDataRecord) tableDataEntries[i], this);
			}
			rfpDetailPanel.setRfpDetailData(tableDataEntries);
		} else {
			rfpDetailPanel.setRfpDetailData(null);
		}

		// Reapplies the remembered position, since inserting the bottom component can move the
		// divider.
		rfpDetailSplitPane.setDividerLocation(dividerLocation);
		rfpDetailSplitPane.validate();
		rfpTaskPanel.setTaskButtonConfigure(false);
	}

	public void removeRfpDetailPanel() {
		UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Removing RFP config detail panel ");

		clearDetailPanelPending();
		// Saved before removal so that reopening the panel restores the same split.
		dividerLocation = rfpDetailSplitPane.getDividerLocation();
		rfpDetailSplitPane.setBottomComponent(null);

		// remove error markers
		UtilErrorHandling.clearComponents();
		guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);

		// Check if any row is selected and enable the Configure button
		if (rfpTable.getSelectedRow() >= 0) {
			rfpTaskPanel.setTaskButtonConfigure(true);
			rfpTaskPanel.setTaskButtonDelete(true);
		} else {
			rfpTaskPanel.setTaskButtonConfigure(false);
		}
	}

	/**
	 * Only the first record of the detail data is sent. The method returns false only when the
	 * detail data is null; pending is set after sending so the NEW_DATA response closes the panel.
	 */
	public boolean createRfp() {
		DataRecord[] tableDataEntries = rfpDetailPanel.getRfpDetailData();
		if (tableDataEntries != null) {
			guiStatusBar.showAppState(AppStateEnum.APP_STATE_BUSY, "");
			RfpDataRecord rfpDataRecord = (RfpDataRecord) tableDataEntries[0];
			if (rfpDataRecord != null) {
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Creating RFP:");
				UtilPrint.printRfpDataRecordString(rfpDataRecord, this);
				rfpDataHandler.sendCreateRfp(rfpDataRecord);
				setDetailPanelPending();
			} else {
				UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, this, "Creating RFP failed: no rfpDataRecord ");
				removeRfpDetailPanel();
			}
		} else {
			guiStatusBar.showAppState(AppStateEnum.APP_STATE_ERROR, UtilLocale.getString("TXT_INPUT_FORMAT_INVALID"));
			return false;
		}

		return true;
	}

	/**
	 *   changeRfp
	 *
	 *   returns false if the detail panel data is invalid
	 */
	public boolean changeRfp() {
		// Changed records are packed at the front of rfpRecordsChange; the array has one slot per
		// panel record, but only the first cntRfpsToChange are filled.
		DataRecord[] tableDataEntries = rfpDetailPanel.getRfpDetailData();
		if (tableDataEntries != null) {
			rfpRecordsChange = new DataRecord[tableDataEntries.length];		// allocate memory for all entries
			cntRfpsToChange = 0;
			// collect all changed rfp records here.
			for (int i = 0; i < tableDataEntries.length; i++) {
				if (((RfpDataRecord) tableDataEntries[i]).getRecordChanged() == true) {
					rfpRecordsChange[cntRfpsToChange] = tableDataEntries[i];
					cntRfpsToChange++;
					// add rfp Id to HashMap and set value to false to mark this
					// rfp as not sended
					rfpsIdPending.put((Integer)tableDataEntries[i].getField(RfpDataRecord.IDX_RFP_ID), false);
				}
			}

			// Progress starts at one sent record. For 4 changes, the dialog first shows 100*1/4 =
			// 25.
			if (cntRfpsToChange > 0) {
				guiStatusBar.showAppState(AppStateEnum.APP_STATE_BUSY, "");
				prepareSendSetRfp((RfpDataRecord) rfpRecordsChange[0]);
				if (cntRfpsToChange > 1) {
					cntRfpsChanged = 1;
					guiProgressDlg = new GuiProgressDlg(UtilLocale.getString("TXT_CHANGING_OF_RFPS_IS_IN_PROGRESS"), false, true);
					guiProgressDlg.setValue(100 * cntRfpsChanged / cntRfpsToChange);
					timer = new Timer();
					// The first tick may run before the dialog becomes visible.
					// SendChangeTimerTask skips such ticks instead of aborting.
					timer.schedule(new SendChangeTimerTask(), sendDelayChange, sendDelayChange);
					guiProgressDlg.setVisible(true);
				}
			} else {
				// Every record is unchanged, so nothing is sent and the panel is closed.
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Changing RFP(s): OMILIB told us there is nothing to do (all RFP attributes are unchanged)");
				removeRfpDetailPanel();
			}
		} else {
			guiStatusBar.showAppState(AppStateEnum.APP_STATE_ERROR, UtilLocale.getString("TXT_INPUT_FORMAT_INVALID"));
			return false;
		}

		return true;
	}

	/**
	 * Used as both the initial delay and the period, in milliseconds.
	 */
	private static final	int				sendDelayChange = 25;
	/**
	 * Shared by changeRfp, SendChangeTimerTask and sendChange; cntRfpsChanged is the index of the
	 * next record to send.
	 */
	private DataRecord[] 					rfpRecordsChange = null;
	private int								cntRfpsToChange;
	private int								cntRfpsChanged;

	/**
	 * SendChangeTimerTask
	 */
	private class SendChangeTimerTask extends TimerTask {

		/**
		 * Tells a dialog not yet shown apart from one the user has closed; only the latter cancels
		 * the batch.
		 */
		private boolean					progressDlgActivated = false;

		public SendChangeTimerTask() {
			// empty
		}

		@Override
		public void run() {
			// Closing the dialog stops the remaining sends; requests already sent are not undone.
			if (guiProgressDlg.isVisible() == false) {
				// Dialog has been terminated, abort all further send actions
				if (progressDlgActivated) {
					timer.cancel();
					guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
				}
				return;
			}

			progressDlgActivated = true;
			prepareSendSetRfp((RfpDataRecord) rfpRecordsChange[cntRfpsChanged]);
			cntRfpsChanged++;
			if (cntRfpsChanged == cntRfpsToChange) {
				timer.cancel();
				guiProgressDlg.setVisible(false);
				guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
			} else {
				guiProgressDlg.setValue(100 * cntRfpsChanged / cntRfpsToChange);
			}
		}
	}

	/**
	 * showOptionDialog returns the index of the chosen option, so OK at index 0 equals YES_OPTION.
	 * Cancel is the default, and closing the dialog returns CLOSED_OPTION.
	 */
	public void deleteRfp() {
		if (rfpTable.getSelectedRowCount() > 0) {
			Object[] options = { UtilLocale.getString("TXT_OK"), UtilLocale.getString("TXT_CANCEL")};

			int result = JOptionPane.showOptionDialog(this,
					UtilLocale.getString("TXT_DELETE_SELECTED_RFPS_?"),
					UtilLocale.getString("TXT_DELETE"),
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null,
					options,
					options[1]);
			if (result == JOptionPane.YES_OPTION) {
				RfpDataRecord rfpDataRecord;
				int[] selectedRows = rfpTable.getSelectedRows();

				// IDs are collected before sending. Any RFP currently open in the detail panel is
				// added to the pending map so that DATA_DELETED responses close the panel once all
				// have arrived.
				cntRfpsToDelete = selectedRows.length;
				rfpId = new Integer[cntRfpsToDelete];

				for (int i = 0; i < cntRfpsToDelete; i++) {
					int idx = rfpTable.convertRowIndexToModel(selectedRows[i]);
					rfpDataRecord = rfpDataHandler.getRfpDataByIdx(idx);
					rfpId[i] = (Integer) rfpDataRecord.getField(RfpDataRecord.IDX_RFP_ID);

					// Check if deleted was opened in detailPanel
					if (rfpDetailSplitPane.getBottomComponent() != null) {
						if (rfpDetailPanel.getSelectedRfp() == rfpId[i]) {
							rfpsIdPending.put(rfpId[i], false);
							setDetailPanelPending();
						}
					}
				}
				// do desired delete action
				prepareSendDeleteRfp(rfpId[0]);
				// A single delete needs no timer or busy state; larger batches continue from index
				// 1 via SendDeleteTimerTask.
				if (cntRfpsToDelete > 1) {
					guiStatusBar.showAppState(AppStateEnum.APP_STATE_BUSY, "");
					cntRfpsDeleted = 1;
					guiProgressDlg = new GuiProgressDlg(UtilLocale.getString("TXT_DELETING_OF_RFPS_IS_IN_PROGRESS"), false, true);
					guiProgressDlg.setValue(100 * cntRfpsDeleted / cntRfpsToDelete);
					timer = new Timer();
					timer.schedule(new SendDeleteTimerTask(), sendDelayDelete, sendDelayDelete);
					guiProgressDlg.setVisible(true);
				}
			}
		}
	}

	/**
	 * rfpId holds the IDs of the latest delete batch and is read by SendDeleteTimerTask and
	 * sendDelete; cntRfpsDeleted is the index of the next one.
	 */
	private static final	int				sendDelayDelete = 25;
	private Integer[] 						rfpId = null;
	private int								cntRfpsToDelete;
	private int 							cntRfpsDeleted;

	/**
	 * SendDeleteTimerTask
	 */
	private class SendDeleteTimerTask extends TimerTask {

		private boolean					progressDlgActivated = false;

		public SendDeleteTimerTask() {
			// empty
		}

		@Override
		public void run() {
			if (guiProgressDlg.isVisible() == false) {
				// Dialog has been terminated, abort all further send actions
				if (progressDlgActivated) {
					timer.cancel();
					guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
				}
				return;
			}

			progressDlgActivated = true;
			prepareSendDeleteRfp(rfpId[cntRfpsDeleted]);
			cntRfpsDeleted++;
			if (cntRfpsDeleted == cntRfpsToDelete) {
				timer.cancel();
				guiProgressDlg.setVisible(false);
				guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
			} else {
				guiProgressDlg.setValue(100 * cntRfpsDeleted / cntRfpsToDelete);
			}
		}
	}

	/**
	 * When sendSetRfp returns false, the code logs "nothing to do" and drops the ID from the
	 * pending map, closing the panel if it was the last one. Otherwise it keeps waiting for the
	 * response.
	 */
	private void prepareSendSetRfp(RfpDataRecord rfpDataRecord) {
		if (rfpDataRecord != null) {
			if (rfpDataHandler.sendSetRfp(rfpDataRecord) == true) {
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Changing RFP[" + ((Integer) rfpDataRecord.getField(RfpDataRecord.IDX_RFP_ID)) + "]:");
				UtilPrint.printRfpDataRecordString(rfpDataRecord, this);
				setDetailPanelPending();
			} else {
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Changing RFP[" + ((Integer) rfpDataRecord.getField(RfpDataRecord.IDX_RFP_ID)) + "]: nothing to do");
				rfpsIdPending.remove((Integer)rfpDataRecord.getField(RfpDataRecord.IDX_RFP_ID));
				if (rfpsIdPending.isEmpty()) {
					guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
					removeRfpDetailPanel();
				}
			}
		} else {
			UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, this, "Changing RFP failed: no RfpDataRecord ");
		}
	}

	/** Sends the change of the nbSent-th RFP of the last change (GuiProgressSendTimerDlg) */
	public void sendChange(int nbSent) {
		// Only the first cntRfpsToChange slots are filled; a null slot just logs an error in
		// prepareSendSetRfp, and an index past the array length throws.
		prepareSendSetRfp((RfpDataRecord) rfpRecordsChange[nbSent]);
	}

	/** Sends the delete of the nbSent-th RFP of the last delete (GuiProgressSendTimerDlg) */
	public void sendDelete(int nbSent) {
		// Every slot of rfpId is filled by deleteRfp, so any index below cntRfpsToDelete is valid.
		prepareSendDeleteRfp(rfpId[nbSent]);
	}

	/**
	 * No pending bookkeeping here; deleteRfp has already registered the IDs the detail panel waits
	 * for.
	 */
	private void prepareSendDeleteRfp(int i_rfpId) {
		rfpDataHandler.sendDeleteRfp(i_rfpId);
		UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Deleting RFP[" + i_rfpId + "]");
	}

	/**
	 * Marker stored in the hierarchy-4 field to carry a DECT-on state while the DECT flag itself
	 * is cleared.
	 */
	public static final String DECT_ON = "DECT_ON";
	/**
	 * Reverses setDectInfoHierarchy4. For example, hierarchy4 "DECT_ON" with DECT off becomes ""
	 * with DECT on; any other hierarchy4 value leaves the record untouched.
	 */
	public static void resetDectInfoHierarchy4(RfpDataRecord record) {
		String hierarchy4 = (String)record.getField(RfpDataRecord.IDX_HIERARCHY4);
		if (hierarchy4 != null && hierarchy4.compareTo(DECT_ON) == 0) {
			record.setField(RfpDataRecord.IDX_HIERARCHY4, "");
			record.setField(RfpDataRecord.IDX_DECT_ON, true);
		}
	}

	/**
	 * The DECT field is unboxed, so it must be non-null. If it is false, nothing changes; if true,
	 * the marker is stored and the flag is cleared.
	 */
	public static void setDectInfoHierarchy4(RfpDataRecord record) {
		Boolean dectOn = (Boolean)record.getField(RfpDataRecord.IDX_DECT_ON);
		if (dectOn) {
			record.setField(RfpDataRecord.IDX_HIERARCHY4, DECT_ON);
			record.setField(RfpDataRecord.IDX_DECT_ON, false);
		}
	}

	/**
	 * Reports whether the marker is present without changing the record.
	 */
	public static boolean getDectInfoHierarchy4(RfpDataRecord record) {
		String hierarchy4 = (String)record.getField(RfpDataRecord.IDX_HIERARCHY4);
		if (hierarchy4 != null && hierarchy4.compareTo(DECT_ON) == 0) {
			return true;
		}

		return false;
	}

	/**
	 * Default visible columns. Each entry must also appear in rfpTableConfigIdxArray so that
	 * getActiveRfpConfigColumns can map it to a bit position.
	 */
	public static int rfpTableConfigIdxArrayDefault[] = {
		RfpDataRecord.IDX_RFP_ID,
		RfpDataRecord.IDX_NAME,
		RfpDataRecord.IDX_ETH_ADDR,
		RfpDataRecord.IDX_IP_ADDR,
		RfpDataRecord.IDX_CLUSTER,
		RfpDataRecord.IDX_PAGING_AREA
	};

	/**
	 * Bit i of the stored column preference refers to position i in this array, so reordering or
	 * inserting entries changes the meaning of saved preferences.
	 */
	public static int rfpTableConfigIdxArray[] = {
		RfpDataRecord.IDX_RFP_ID,
		RfpDataRecord.IDX_NAME,
		RfpDataRecord.IDX_ETH_ADDR,
		RfpDataRecord.IDX_IP_ADDR,
		RfpDataRecord.IDX_CLUSTER,
		RfpDataRecord.IDX_PAGING_AREA,
		RfpDataRecord.IDX_RPN,
		RfpDataRecord.IDX_LICENSE_RFP,
		RfpDataRecord.IDX_HWTYPE,
		RfpDataRecord.IDX_DECT_ON,
		RfpDataRecord.IDX_PREFERRED_SYNC,
		RfpDataRecord.IDX_REFLECTIVE_ENV,
		RfpDataRecord.IDX_SITE,
		RfpDataRecord.IDX_SITE_TEXT,
		RfpDataRecord.IDX_HIERARCHY1,
		RfpDataRecord.IDX_HIERARCHY2,
		RfpDataRecord.IDX_HIERARCHY3,
		RfpDataRecord.IDX_CONNECTED,				// virtual
		RfpDataRecord.IDX_GUI_ATTRIB1,				//	virtual idx
		RfpDataRecord.IDX_WLAN_ON,
		RfpDataRecord.IDX_WLAN_PROFILE,
		RfpDataRecord.IDX_WLAN_CHANNEL,
		RfpDataRecord.IDX_WLAN_POWER,
		RfpDataRecord.IDX_WLAN_ANTENNA_DIV,
		RfpDataRecord.IDX_WLAN_ANTENNA
	};

	/**
	 * Stored bits are mapped to attribute indices in array order. For example, bits {0, 2, 5} give
	 * RFP ID, MAC address and paging area. Without stored preferences, the default array itself is
	 * returned and bits 0 to 5 are saved, since the defaults are the first six entries here.
	 */
	private int[] getActiveRfpConfigColumns() {
		int rfpConfigIdxArr[] = null;
		int counter = 0;
		BitSet activeColumns = null;

		activeColumns = UtilPreferences.getActiveRfpColumns(RfpTableConfigDlgTypeEnum.CONFIG);

		if (activeColumns != null) {
			// Bits at or beyond the array length are excluded from the count, so they cannot leave
			// unfilled slots.
			rfpConfigIdxArr = new int[activeColumns.get(0, rfpTableConfigIdxArray.length).cardinality()];

			// map colums from BitSet to AllAttribArray[]
			for (int i = 0; i < rfpTableConfigIdxArray.length; i++) {
				if (activeColumns.get(i) == true) {
					rfpConfigIdxArr[counter] = rfpTableConfigIdxArray[i];
					counter++;
				}
			}
		} else {
			rfpConfigIdxArr = rfpTableConfigIdxArrayDefault;
			BitSet bitSet = new BitSet();

			for (int j = 0; j < rfpTableConfigIdxArrayDefault.length; j++) {
				for (int i = 0; i < rfpTableConfigIdxArray.length; i++) {
					if (rfpTableConfigIdxArrayDefault[j] == rfpTableConfigIdxArray[i]) {
						bitSet.set(i);
						break;
					}
				}
			}
			UtilPreferences.setActiveRfpColumns(RfpTableConfigDlgTypeEnum.CONFIG, bitSet);
		}

		return rfpConfigIdxArr;
	}

	/**
	 *  processMultiSelectionChanged
	 *
	 */
	@Override
	public void processMultiSelectionChanged(DataRecord[] tableData)
	{
		// A multi-selection only refreshes an already open detail panel; it never opens one.
		if (rfpDetailSplitPane.getBottomComponent() != null) {
			createRfpDetailPanel(tableData);
		}
	}

	public void componentHidden(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
	}

	/**
	 * Keeps about 380 pixels for the detail panel on tall panes and splits evenly on shorter ones;
	 * both rules give 380 at a height of 760. For example, 600 gives a divider at 300, and 1000
	 * gives 620.
	 */
	public void componentResized(ComponentEvent e) {
		Component component = e.getComponent();
		if (!component.equals(rfpDetailSplitPane)) { return; }

		int splitHeight = rfpDetailSplitPane.getHeight();
		if (splitHeight < 760)
		{
			rfpDetailSplitPane.setDividerLocation(splitHeight / 2);
		}
		else
		{
			rfpDetailSplitPane.setDividerLocation(splitHeight - 380);
		}
		dividerLocation = rfpDetailSplitPane.getDividerLocation();
		// The table's minimum height is the pane height minus 380, which is negative on panes
		// shorter than 380.
		rfpTablePane.setMinimumSize(new Dimension(0, splitHeight - 380));
	}
	
	public void componentShown(ComponentEvent e) {
	}
	
	/**
	 * Rows whose record lookup returns null are skipped. The license flag is unboxed, so a null
	 * flag on an existing record would throw.
	 */
	private boolean isLicenseRfpSelected(int rfpCount, int[] selectedRows)
	{
		for (int i = 0; i < rfpCount; i++)
		{
			int idx = rfpTable.convertRowIndexToModel(selectedRows[i]);
			RfpDataRecord rfpDataRecord = rfpDataHandler.getRfpDataByIdx(idx);
			if (rfpDataRecord == null)
			{
				continue;
			}
			Boolean isLicenseRfp = (Boolean)rfpDataRecord.getField(RfpDataRecord.IDX_LICENSE_RFP);
			if (isLicenseRfp)
			{
				return true;
			}
		}
		return false;
	}
}
