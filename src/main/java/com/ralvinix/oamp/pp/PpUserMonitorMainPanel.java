/*
 * Shows per-user monitoring records from a PpDataHandler as a table, with a legend panel next to
 * it. The constructor stores the handler, registers this panel as its UMO notification listener,
 * and then builds the view. The view is built lazily in a fixed chain: the split pane asks for the
 * scroll pane, and the scroll pane first sets static header texts on PpUmoDataRecord and then
 * creates the table. The table takes its model from the handler's UMO database and shows the
 * sixteen columns listed in the index array, with tooltips taken from a parallel array. UMO
 * notifications are only written to the spy log, and status and error callbacks do nothing.
 */
package com.ralvinix.oamp.pp;

import com.ralvinix.oamp.guiutil.GuiUtilIcon;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.PpDataHandler;
import com.ralvinix.omilib.PpDataNotificationInterface;
import com.ralvinix.omilib.PpEventEnum;
import com.ralvinix.omilib.PpUmoDataRecord;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixScrollPane;
import com.ralvinix.style.RalvinixSplitPane;
import com.ralvinix.util.UtilSpy;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

/**
 * 
 * This class implements the main panel of the OAMP PP user monitoring GUI
 * 
 *
 */

public class PpUserMonitorMainPanel 	
		extends 	RalvinixSplitPane
		implements	PpDataNotificationInterface
{
	private static final long	   serialVersionUID	= 1L;
	
	/**
	 * The table shows these record indices as columns in this order, and setColumnArr receives the
	 * whole array with its length. The eleven entries after IDX_MONITORING are the status columns
	 * that get icons and tooltips below.
	 */
	private int[]				ppUserTableMonitorIdxArray			= {PpUmoDataRecord.IDX_UID, 
																		   PpUmoDataRecord.IDX_NAME,
																		   PpUmoDataRecord.IDX_NUM,
																		   PpUmoDataRecord.IDX_PPN,
																		   PpUmoDataRecord.IDX_MONITORING,
																		   PpUmoDataRecord.IDX_MONITORING_CUS,
																		   PpUmoDataRecord.IDX_MONITORING_HAS,
																		   PpUmoDataRecord.IDX_MONITORING_HSS,
																		   PpUmoDataRecord.IDX_MONITORING_HRS,
																		   PpUmoDataRecord.IDX_MONITORING_HCS,
																		   PpUmoDataRecord.IDX_MONITORING_SRS,
																		   PpUmoDataRecord.IDX_MONITORING_SCS,
																		   PpUmoDataRecord.IDX_MONITORING_CDS,
																		   PpUmoDataRecord.IDX_MONITORING_HBS,
																		   PpUmoDataRecord.IDX_MONITORING_BTS,
																		   PpUmoDataRecord.IDX_MONITORING_SWS};
	
	/**
	 * Entry n is the header tooltip for the column at position n of the index array, so the first
	 * five columns (uid, name, number, PPN, mode) have none. Position 5 is "Combined User Status"
	 * for the CUS column, and the rest follow the same order. Adding, removing or reordering a
	 * column means changing both arrays together.
	 */
	private String[]            ppUserTableMonitorToolTipArray      = {null, null, null, null, null,
																			"Combined User Status",
																			"Handset Assignment Status",
																		    "Handset Subscription Status",
																		    "Handset Registration Status",
																		    "Handset Activity Status",
																		    "SIP user Registration Status",
																		    "Silent Charging Status",
																		    "Call Diversion Status",
																		    "Handset Battery Status",
																		    "BlueTooth Status",
																		    "SoftWare Status"
	};
	
	// A split pane to display table
	private RalvinixSplitPane				ppDetailSplitPane	    	= null;
	
	// PP user table panel
	private RalvinixScrollPane				ppTablePane	    		= null;
	
	// PP user monitor legend task panel
	private PpUserMonitorTaskPanel		ppTaskPanel				= null;
	
	// PP user table
	private ConfiguratorTable			ppUserTable				= null;
	
	// PP table data handler instance
	private PpDataHandler			    ppDataHandler			= null;
	
	/**
	 * ppDataHandler must be non-null, because it is dereferenced here and again when getPpTable
	 * fetches the table model.
	 */
	public PpUserMonitorMainPanel(PpDataHandler ppDataHandler)
	{
		super();
		// The field is assigned before initialize() runs, because getPpTable reads it to obtain
		// the table model.
		this.ppDataHandler = ppDataHandler;
		// Register to receive UMO notifications from the PP tables
		ppDataHandler.registerUmoDataNotificationListener(this);
		initialize();
	}
	
	//---------------------------------------------------
	// Initialize the PP user monitor main panel.
	//---------------------------------------------------
	private void initialize()
	{
		// This panel is itself a split pane but is laid out as a BorderLayout: the inner detail
		// split pane fills the centre and the legend sits on the east edge.
		setLayout(new java.awt.BorderLayout());
		// This first call triggers the whole lazy chain: detail split pane, then table scroll pane
		// (and header texts), then the table.
		add(getPpDetailSplitPane(), java.awt.BorderLayout.CENTER);
		add(getPpTaskPanel(), java.awt.BorderLayout.EAST);
	}
	
	// ---------------------------------------------------
	// Returns the split pane dividing the table
	// ---------------------------------------------------
	private RalvinixSplitPane getPpDetailSplitPane()
	{
		if (ppDetailSplitPane == null)
		{
			ppDetailSplitPane = new RalvinixSplitPane();
			// The split is vertical, with the table on top and no bottom component set.
			ppDetailSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			ppDetailSplitPane.setTopComponent(getPpTablePane());
			ppDetailSplitPane.setBottomComponent(null);
		}
		return ppDetailSplitPane;
	}
	
	// ---------------------------------------------------
	// Returns the table element.
	// ---------------------------------------------------
	private ConfiguratorTable getPpTable()
	{
		if (ppUserTable == null)
		{
			// get a data model for this table from the data handler
			ppUserTable = new ConfiguratorTable(ppDataHandler.getPpUmoDatabase());
			// configure selection mode and columns
			ppUserTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// With single selection, at most one user row can be selected at a time.
			ppUserTable.setColumnArr(ppUserTableMonitorIdxArray, ppUserTableMonitorIdxArray.length);
			
			// configure the icons
			ppUserTable.setIconArray(PpUmoDataRecord.IDX_MONITORING_BTS, GuiUtilIcon.getIconArrayUserMonitoringState());
			// Like BTS on the line above, each status column listed here gets the same icon array,
			// so a given state value shows the same icon in every status column. The plain
			// IDX_MONITORING column is not given icons.
			ppUserTable.setIconArray(PpUmoDataRecord.IDX_MONITORING_CDS, GuiUtilIcon.getIconArrayUserMonitoringState());
			ppUserTable.setIconArray(PpUmoDataRecord.IDX_MONITORING_HAS, GuiUtilIcon.getIconArrayUserMonitoringState());
			ppUserTable.setIconArray(PpUmoDataRecord.IDX_MONITORING_HBS, GuiUtilIcon.getIconArrayUserMonitoringState());
			ppUserTable.setIconArray(PpUmoDataRecord.IDX_MONITORING_HCS, GuiUtilIcon.getIconArrayUserMonitoringState());
			ppUserTable.setIconArray(PpUmoDataRecord.IDX_MONITORING_HSS, GuiUtilIcon.getIconArrayUserMonitoringState());
			ppUserTable.setIconArray(PpUmoDataRecord.IDX_MONITORING_HRS, GuiUtilIcon.getIconArrayUserMonitoringState());
			ppUserTable.setIconArray(PpUmoDataRecord.IDX_MONITORING_SCS, GuiUtilIcon.getIconArrayUserMonitoringState());
			ppUserTable.setIconArray(PpUmoDataRecord.IDX_MONITORING_SRS, GuiUtilIcon.getIconArrayUserMonitoringState());
			ppUserTable.setIconArray(PpUmoDataRecord.IDX_MONITORING_SWS, GuiUtilIcon.getIconArrayUserMonitoringState());
			ppUserTable.setIconArray(PpUmoDataRecord.IDX_MONITORING_CUS, GuiUtilIcon.getIconArrayUserMonitoringState());
			
			// Set proper formatting for the uid display
			ppUserTable.setColumnFormatString(PpUmoDataRecord.IDX_UID, "0x%03X");
			// The PPN column uses the same hex format as the UID column. For example, 26 is shown
			// as "0x01A", while 4096 widens to "0x1000" because %03X only sets a minimum width.
			ppUserTable.setColumnFormatString(PpUmoDataRecord.IDX_PPN, "0x%03X");
			
			// Set support for invalid dd indication
			ppUserTable.setNegativeIntAsInvalid(PpUmoDataRecord.IDX_PPN);
			
			// configure column header tool tips
			ppUserTable.setColumnHeaderToolTips(ppUserTableMonitorToolTipArray,ppUserTableMonitorToolTipArray.length);
		}
		// Later calls return the table built on the first call without configuring it again.
		return ppUserTable;
	}
	
	// ---------------------------------------------------
	// Returns the scroll pane with the table
	// ---------------------------------------------------
	private RalvinixScrollPane getPpTablePane()
	{
		// setTableHeaderText is a static call on PpUmoDataRecord, so these texts are set for the
		// record class, not just for this table instance. They are set before getPpTable() is
		// called at the end of this block.
		if (ppTablePane == null)
		{		    
			// On the fly configuration of PpUmoDataRecord table header text
			PpUmoDataRecord.setTableHeaderText(PpUmoDataRecord.IDX_UID, UtilLocale.getString("TXT_PP_USER_ID_20"));
			// Identity and mode columns take their header text from the locale resources.
			PpUmoDataRecord.setTableHeaderText(PpUmoDataRecord.IDX_NAME, UtilLocale.getString("TXT_NAME_20"));
			PpUmoDataRecord.setTableHeaderText(PpUmoDataRecord.IDX_NUM, UtilLocale.getString("TXT_PHONE_NUMBER_20"));
			PpUmoDataRecord.setTableHeaderText(PpUmoDataRecord.IDX_PPN, UtilLocale.getString("TXT_RELATED_PP_DEVICE_ID_20"));
			PpUmoDataRecord.setTableHeaderText(PpUmoDataRecord.IDX_MONITORING, UtilLocale.getString("TXT_MODE_20"));
			
			// Monitoring headers
			PpUmoDataRecord.setTableHeaderText(PpUmoDataRecord.IDX_MONITORING_BTS, "BTS");
			// Like BTS above, the status column headers are fixed abbreviations and are not
			// localized. Their spelled-out meanings appear as the header tooltips.
			PpUmoDataRecord.setTableHeaderText(PpUmoDataRecord.IDX_MONITORING_CDS, "CDS");
			PpUmoDataRecord.setTableHeaderText(PpUmoDataRecord.IDX_MONITORING_HAS, "HAS");
			PpUmoDataRecord.setTableHeaderText(PpUmoDataRecord.IDX_MONITORING_HBS, "HBS");
			PpUmoDataRecord.setTableHeaderText(PpUmoDataRecord.IDX_MONITORING_HCS, "HCS");
			PpUmoDataRecord.setTableHeaderText(PpUmoDataRecord.IDX_MONITORING_HSS, "HSS");
			PpUmoDataRecord.setTableHeaderText(PpUmoDataRecord.IDX_MONITORING_HRS, "HRS");
			PpUmoDataRecord.setTableHeaderText(PpUmoDataRecord.IDX_MONITORING_SCS, "SCS");
			PpUmoDataRecord.setTableHeaderText(PpUmoDataRecord.IDX_MONITORING_SRS, "SRS");
			PpUmoDataRecord.setTableHeaderText(PpUmoDataRecord.IDX_MONITORING_SWS, "SWS");
			PpUmoDataRecord.setTableHeaderText(PpUmoDataRecord.IDX_MONITORING_CUS, "CUS");
			
			// Creating the scroll pane is what first calls getPpTable(), so the table is built
			// after every header text has been set.
			ppTablePane = new RalvinixScrollPane(getPpTable());
		}
		return ppTablePane;
	}
	
	// ---------------------------------------------------
	// Returns the legend task panel.
	// ---------------------------------------------------
	private RalvinixPanel getPpTaskPanel()
	{
		// The legend panel is created once and reused on later calls.
		if (ppTaskPanel == null)
		{
			ppTaskPanel = new PpUserMonitorTaskPanel();
		}
		return ppTaskPanel;
	}
	
	// ---------------------------------------------------
	// Process notifications from PP data tables
	// ---------------------------------------------------   
	public void processDataNotification(int uid,
			                            DataNotificationEnum notificationEnum) 
	{
		// Notifications are only logged, in the form "PP umo notification: <enum>, uid=26". The
		// uid is printed in decimal here, while the table shows it in hex (0x01A).
		UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_MSG, this, "PP umo notification: "
				                                    + notificationEnum.toString() 
				                                    + ", uid=" + uid);
	}
	
	// ---------------------------------------------------
	// Process status events from PP data tables
	// ---------------------------------------------------   
	public void processStatusEvent(int uid,
			int subId,
			PpEventEnum eventEnum,
			Object[] anyValueArr) 
	{
	}
	
	// ---------------------------------------------------
	// Process error notifications from PP data tables
	// ---------------------------------------------------
	public void processErrorNotification(int uid,
			DataNotificationEnum notificationEnum,
			OmiMessage omiErrorMessage)
	{
	}
	
}
