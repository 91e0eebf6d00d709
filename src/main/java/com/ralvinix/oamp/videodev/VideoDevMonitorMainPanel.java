/*
 * Shows the video device records of a VideoDevHandler's database in a table. An optional detail
 * panel for one record sits in the lower half of a vertical split, and a task panel of buttons
 * sits on the right. Handler notifications enable or disable the table and refresh the detail
 * panel, while table clicks, selections and button presses open, update or remove that panel.
 * currentVideoDevDetailPanel links the two paths: it holds the id of the record on show, so only
 * notifications with that id reload the detail data. dividerLocation carries the split position
 * across panel removal, recreation and resizing.
 */
package com.ralvinix.oamp.videodev;

import com.ralvinix.oamp.gui.GuiComponentActivationInterface;
import com.ralvinix.oamp.guiutil.GuiUtilIcon;
import com.ralvinix.oamp.util.UtilPrint;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.VideoDevHandler;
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

public class VideoDevMonitorMainPanel extends RalvinixPanel implements 
VideoDevHandler.VideoDevNotificationInterface, ConfiguratorTableEventInterface,
ComponentListener, ConfiguratorTable.MultiSelectionNotificationInterface,
GuiComponentActivationInterface {
	
	private static final long serialVersionUID = 1L;
	
	//handler + db:
	private VideoDevHandler videoDevHandler = null;
	/**
	 * Replaced together with videoDevHandler by restartVideoDevHandler; every record lookup in
	 * this class goes through it.
	 */
	private VideoDevHandler.VideoDevDatabase videoDevDatabase = null;
	
	//members:
	private RalvinixSplitPane videoDevDetailSplitPane = null;
	private RalvinixScrollPane videoDevTablePane = null;
	private VideoDevMonitorDetailPanel videoDevDetailPanel = null;
	private VideoDevMonitorTaskPanel videoDevTaskPanel = null;
	private ConfiguratorTable videoDevTable = null;
	/**
	 * Id of the record shown in the detail panel, or -1 once the panel is removed; compared
	 * against notification keys to decide whether to refresh.
	 */
	private int currentVideoDevDetailPanel = -1;
	/**
	 * Split position in pixels, saved before the detail panel is removed or rebuilt and reapplied
	 * afterwards; componentResized recomputes it from the pane height.
	 */
	private int dividerLocation = 0;
	
	// Static table configuration element initializations
	public static int[] videoDevTableMonitorIdxArray = VideoDevConfigMainPanel.videoDevTableConfigIdxArray;
	
	public VideoDevMonitorMainPanel(VideoDevHandler videoDevHandlerIn) {
				
		videoDevHandler = videoDevHandlerIn;
		//register for DB notifications:
		videoDevHandler.registerDataNotificationListener(this);
		
		videoDevDatabase = videoDevHandler.getDb();
		
		// Runs after videoDevDatabase is set, because building the table reads it.
		initialize();
		
	}
	
	private void initialize() {

		setLayout(new BorderLayout());
		add(getVideoDevDetailSplitPane(), BorderLayout.CENTER);
		add(getVideoDevMonitorTaskPanel(), BorderLayout.EAST);
		
		// Runs after both panes exist, because the task panel's buttons call back into this panel
		// and open the filter dialog on this table.
		videoDevTaskPanel.initializeVideoDevMonitorMainPanelObject(this, getVideoDevTable());
		
	}
		
	private RalvinixSplitPane getVideoDevDetailSplitPane() {
		
		if (videoDevDetailSplitPane == null) {
			videoDevDetailSplitPane = new RalvinixSplitPane();
			videoDevDetailSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			// The split pane is stored in its field on the line above before this call, because
			// getVideoDevTablePane reads its height to size the table pane.
			videoDevDetailSplitPane.setTopComponent(getVideoDevTablePane());
			videoDevDetailSplitPane.setBottomComponent(null);
			
			// Lets componentResized reposition the divider whenever the split pane changes size.
			videoDevDetailSplitPane.addComponentListener(this);
		}
		return videoDevDetailSplitPane;
		
	}
	
	private ConfiguratorTable getVideoDevTable() {
		
		if (videoDevTable == null) {
			
			videoDevTable = new ConfiguratorTable(videoDevDatabase);
			videoDevTable.registerEventListener(this);
			// Stays inactive until the handler reports DATA_BULK_READY; DATA_DELETED_ALL turns it
			// off again.
			videoDevTable.setActive(false);
			
			videoDevTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			
			videoDevTable.setColumnArr(videoDevTableMonitorIdxArray, videoDevTableMonitorIdxArray.length);
			
			// these columns need to be rendered as hex values (constant format)
			videoDevTable.setColumnFormatString(VideoDevHandler.VideoDevRec.IDX_ID, "0x%03X");
			// The format prints at least three upper-case hex digits, e.g. id 42 shows as 0x02A
			// and 4096 as 0x1000.
			videoDevTable.setColumnFormatString(VideoDevHandler.VideoDevRec.IDX_RFP_ID, "0x%03X");
	
			videoDevTable.setIconArray(VideoDevHandler.VideoDevRec.IDX_ACTIVE, GuiUtilIcon.getIconArrayInactiveActive());
		}
		return videoDevTable;
		
	}
	
	private RalvinixScrollPane getVideoDevTablePane() {
		
		if (videoDevTablePane == null) {
			videoDevTablePane = new RalvinixScrollPane(getVideoDevTable());

			// Initialize minimal height of table pane, leaving 330 for the detail panel
			int videoDevTableHeight = videoDevDetailSplitPane.getHeight();
			// Uses whatever height the split pane reports at build time; componentResized resets
			// both this minimum and the divider once the pane is resized.
			videoDevTablePane.setMinimumSize(new Dimension(0, videoDevTableHeight - 330));
			dividerLocation = videoDevTableHeight - 330;

		}
		return videoDevTablePane;
		
	}
	
	private void enableTableAccess() {
		
		videoDevTable.setActive(true);
		// Null arguments leave the filter icon as it is and set the tooltip to null.
		videoDevTaskPanel.setTaskButtonFilter(true,null,null);	

	}
	
	private void disableTableAccess() {
		
		videoDevTable.setActive(false);
		// Show-details is switched off as well, so no details are requested while the table holds
		// no data.
		videoDevTaskPanel.setTaskButtonShowDetails(false);
		videoDevTaskPanel.setTaskButtonFilter(false,null,null);	
		
	}
	
	private RalvinixPanel getVideoDevMonitorDetailPanel() {
		
		if (videoDevDetailPanel == null) {
			videoDevDetailPanel = new VideoDevMonitorDetailPanel();
		}
		return videoDevDetailPanel;
		
	}
	
	private RalvinixPanel getVideoDevMonitorTaskPanel() {
		
		if (videoDevTaskPanel == null) {
			videoDevTaskPanel = new VideoDevMonitorTaskPanel();
		}
		return videoDevTaskPanel;
		
	}
	
	/**
	 * Create or update the detail panel for a video device
	 * @param videoDevRecordSelected video device rec
	 */
	public void createVideoDevDetailPanel(DataRecord videoDevRecordSelected) {
		
		// A bottom component means the detail panel is already shown, and its divider may have
		// been dragged, so that position is kept.
		if (videoDevDetailSplitPane.getBottomComponent() != null) {
			// Update an existing detail panel, save current location first in local variable
			dividerLocation = videoDevDetailSplitPane.getDividerLocation();
			
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_GEN_INFO, this, "Updating video device monitor detail panel");
			
		} else {
			// Create a new detail panel
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_GEN_INFO, this, "Creating video device monitor detail panel");
			videoDevDetailSplitPane.setBottomComponent(getVideoDevMonitorDetailPanel());
			videoDevDetailPanel.initializeVideoDevMonitorMainPanelObject(this);
			// Setup and the default tab are applied only when the panel is attached, not on each
			// update, so the chosen tab survives record changes.
			videoDevDetailPanel.setDefaultTab();
		}
		
		if (videoDevRecordSelected != null) {
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_DB, this, "Reading video device[" + 
					(Integer)videoDevRecordSelected.getField(VideoDevHandler.VideoDevRec.IDX_ID) + "]:");
			UtilPrint.printVideoDevRecordString((VideoDevHandler.VideoDevRec) videoDevRecordSelected,this);
			// Stored so later notifications with this id refresh the panel; a null record clears
			// the panel's data but leaves this id unchanged.
			currentVideoDevDetailPanel = (Integer)videoDevRecordSelected.getField(VideoDevHandler.VideoDevRec.IDX_ID);
			videoDevDetailPanel.setVideoDevDetailData((VideoDevHandler.VideoDevRec) videoDevRecordSelected);	
		} else {
			videoDevDetailPanel.setVideoDevDetailData(null);
		}
		
		// Restores the saved position, since attaching or refreshing the bottom component may move
		// the divider.
		videoDevDetailSplitPane.setDividerLocation(dividerLocation);
		
		videoDevDetailSplitPane.validate();
		// The details are already on screen, so the button to show them stays off until the panel
		// is removed.
		videoDevTaskPanel.setTaskButtonShowDetails(false);
		
	}
	
	/**
	 * Remove the detail panel from the video devices monitor
	 */
	public void removeVideoDevDetailPanel() {
		
		currentVideoDevDetailPanel = -1;
		// Saved so a later createVideoDevDetailPanel reopens the panel at the same split.
		dividerLocation = videoDevDetailSplitPane.getDividerLocation();

		videoDevDetailSplitPane.setBottomComponent(null);
		UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_GEN_INFO, this, "Removing video device monitor detail panel");
		
		// Re-enables show-details only if a row is still selected for the button to act on.
		if(videoDevTable.getSelectedRow() >= 0) {
			videoDevTaskPanel.setTaskButtonShowDetails(true);
		}
		
	}
	
	/**
	 * Show video device details for currently highlighted video device.
	 */
	public void showVideoDevDetails() {

		int selectedRow = videoDevTable.getSelectedRow();
		
		if (selectedRow >=0) {
			
			// Convert view row index (i.e. selected row) to table model row index
			int modelRowIndexSelected = videoDevTable.convertRowIndexToModel(selectedRow);
			// The model row is used as the database index, so in a sorted or filtered table view
			// row 0 may fetch, say, model record 5.
			VideoDevHandler.VideoDevRec videoDevRecSelected = videoDevDatabase.getRecordByIdx(modelRowIndexSelected);
	
			if (videoDevRecSelected != null)
				createVideoDevDetailPanel(videoDevRecSelected);
		}
		
	}
	
	/**
	 * Points notifications, lookups and the table at a new handler. The detail panel and the
	 * current selection are left as they are.
	 */
	public void restartVideoDevHandler(VideoDevHandler videoDevHandlerIn) {
		
		videoDevHandler = videoDevHandlerIn;
		//register for DB notifications:
		videoDevHandler.registerDataNotificationListener(this);
		//obtain db handle:
		videoDevDatabase = videoDevHandler.getDb();
		// getVideoDevTable creates the table if needed, then points it at the new database.
		getVideoDevTable().replaceDb(videoDevDatabase);
		
	}
	
	/* ************************************************************************
	 *               VideoDevNotificationInterface
	 ************************************************************************ */
	
	/**
	 * Callback method for VideoDev Observable
	 */
	public void processVideoDevDataNotification(int key, DataNotificationEnum notification) {

		UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_MSG, this,
				"Video device notification: " + notification.toString() +
				",videoDevId=" + key);
		
		// Keys are record ids; only the two bulk notifications change table access, and all others
		// are handled as changes to a single record.
		switch (notification) {
		
			case DATA_DELETED_ALL:
				// All data removed from video devices handler, disable table access
				disableTableAccess();
				break;
				
			case DATA_BULK_READY:
				// Bulk adding finished, enable table access
				enableTableAccess();
				break;
				
			default:
				// A value of -1 means no row is selected, for example after the selected record
				// went away, so show-details is switched off.
				if (videoDevTable.getSelectedRow() == -1)
					videoDevTaskPanel.setTaskButtonShowDetails(false);
				
				// Update detail panel with current video dev data if panel is active
				if (currentVideoDevDetailPanel == key) {
					// Looked up by id, not index; a null result leaves the panel showing its last
					// data.
					VideoDevHandler.VideoDevRec videoDevRecord = videoDevDatabase.getRecordById(key);
					if (videoDevRecord != null)
						videoDevDetailPanel.setVideoDevDetailData(videoDevRecord);
				}
				break;	
		}	
	}

	@Override
	public void processVideoDevErrorNotification(int key,
			DataNotificationEnum notification, OmiMessage omiReq) {
	}

	/* ************************************************************************
	 *                ConfiguratorTableEventInterface
	 ************************************************************************ */
	
	
	/**
	 * Callback function for mouse pressed event in table:
	 * Check here if detail panel is active and remove or update if necessary.
	 */
	public void processTableMouseClick(DataRecord videoDevRecordSelected) {
		
		// Clicks only change an open detail panel: a record replaces its content and null closes
		// it. Without an open panel, the click just enables the show-details button.
		if (videoDevDetailSplitPane.getBottomComponent() != null) {
			
			if (videoDevRecordSelected != null)
				createVideoDevDetailPanel(videoDevRecordSelected);
			else
				removeVideoDevDetailPanel();
			
		} else {
			// since no detail panel shown, enable button to show details
			videoDevTaskPanel.setTaskButtonShowDetails(true);
		}
	}

	/**
	 * Callback function for mouse double click event in table:
	 * Details panel is always recreated.
	 */
	public void processTableMouseDoubleClick(DataRecord videoDevRecordSelected) {
		
		// Unlike a single click, this opens the panel even when none is shown; a null record gives
		// a panel with cleared data.
		createVideoDevDetailPanel(videoDevRecordSelected);
		
	}

	/**
	 * Callback function for table row selection event
	 */
	public void processTableSelectionChanged(DataRecord videoDevRecordSelected) {
		
		if (videoDevDetailSplitPane.getBottomComponent() != null) {
			
			if (videoDevRecordSelected != null)
				createVideoDevDetailPanel(videoDevRecordSelected);
			else
				removeVideoDevDetailPanel();
			
		}
		
		// Exactly one selected row enables show-details; none or several disable it.
		if (videoDevTable.getSelectedRowCount() == 1)
			videoDevTaskPanel.setTaskButtonShowDetails(true);						
		else
			videoDevTaskPanel.setTaskButtonShowDetails(false);	
		
	}
	
	/* ************************************************************************
	 *                       ComponentListener
	 ************************************************************************ */
	
	public void componentHidden(ComponentEvent event) {
	}

	public void componentMoved(ComponentEvent event) {
	}

	public void componentResized(ComponentEvent event) {
		
		// Only resizes of the split pane matter here; this listener is registered on it alone.
		if (!event.getComponent().equals(videoDevDetailSplitPane))
			return;

		/*
		 * Split small panes in half, otherwise keep 330 for the detail panel.
		 */
		int videoDevTableHeight = videoDevDetailSplitPane.getHeight();
		// Example: height 500 puts the divider at 250, and height 900 puts it at 570, leaving 330
		// for the details. A dragged divider is overwritten on each resize.
		if (videoDevTableHeight < 660) {
			dividerLocation = videoDevTableHeight / 2;
		} else {
			dividerLocation = videoDevTableHeight - 330;
		}
		videoDevDetailSplitPane.setDividerLocation(dividerLocation);

		// For a height of 900, the table pane keeps at least 570 pixels.
		videoDevTablePane.setMinimumSize(new Dimension(0, videoDevTableHeight - 330));
		
	}

	public void componentShown(ComponentEvent event) {
	}
	
	/* ************************************************************************
	 *                ConfiguratorTable.MultiSelectionNotificationInterface
	 ************************************************************************ */
	
	/**
	 * Callback for multiselection changes
	 */
	public void processMultiSelectionChanged(DataRecord[] videoDevRecordsSelected) {

		// Counts rows from the table itself rather than using the array passed in.
		int videoDevRecordsSelectedLength = videoDevTable.getSelectedRowCount();
		
		if (videoDevRecordsSelectedLength == 1) {
			videoDevTaskPanel.setTaskButtonShowDetails(true);
		} else {
			videoDevTaskPanel.setTaskButtonShowDetails(false);
			// The detail panel shows only one record, so an open one is removed when several are
			// selected; with zero rows it stays open.
			if (videoDevRecordsSelectedLength > 1) {
				// remove detail panel
				if (videoDevDetailSplitPane.getBottomComponent() != null)
					removeVideoDevDetailPanel();
			}
		}

	} 
	
	/* ************************************************************************
	 *                         GuiComponentActivationInterface
	 ************************************************************************ */

	public void componentActivated(Component componentActivateIn) {
		// Starts the handler each time this panel is activated.
		videoDevHandler.start();

		// A null first argument leaves the button's enabled state alone, so only the icon and
		// tooltip follow the table's current filter.
		videoDevTaskPanel.setTaskButtonFilter(
				null,
				videoDevTable.getFilterActive(), 
				videoDevTable.getFilterString());

	}
	
	public void componentDeactivated() {
	}
}
