/*
 * Shows the PPs of a configuration file as a table in the top half of a vertical split pane, with
 * a task panel on the east side and a detail panel that appears in the lower half on demand. Table
 * clicks, double clicks and selection changes arrive through the table event interface and either
 * refresh, open or close the detail panel. While the details are closed, a click on a row enables
 * the task panel's show-details button, and showPpDetails opens the details for the selected row.
 * The divider position is shared state: it is saved when the details are updated or removed,
 * recomputed on each resize of the split pane, and reapplied whenever the details are shown.
 */
package com.ralvinix.oamp.cfgfile;

import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.pp.PpMonitorDetailPanel;
import com.ralvinix.oamp.pp.PpMonitorTaskPanel;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.PpDataRecord;
import com.ralvinix.omilib.PpDatabase;
import com.ralvinix.omilib.PpDevDataRecord;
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
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.ImageIcon;

//##############################################################################
//	Description:	Shows an overview over all PPs of a config file. This panel holds a
//					table that shows the most important data of each PP (PpDataRecord).
//					If a line of this table is clicked the details for this
//					entry are shown in an own panel (see also PpMonitorDetailPanel).
//##############################################################################

public class PpFileConfigPanel extends RalvinixSplitPane implements ConfiguratorTableEventInterface, ComponentListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Source of the table's rows; showPpDetails also reads records from it by row index.
	 */
	private PpDatabase				ppDatabase							= null;
	
	/**
	 * Inner vertical split pane with the table scroll pane on top and the detail panel at the
	 * bottom, or null while the details are hidden; every handler tells whether the details are
	 * open by checking for a non-null bottom component.
	 */
	private RalvinixSplitPane			ppDetailSplitPane					= null;
	private PpMonitorTaskPanel		ppTaskPanel							= null;
	private RalvinixScrollPane		ppTablePane							= null;
	private ConfiguratorTable		ppTable								= null;
	private PpMonitorDetailPanel	ppDetailPanel						= null;
	private GuiStatusBar 			guiStatusBar						= null;
	/**
	 * Divider position that createPpDetailPanel reapplies. It is saved from the live split pane
	 * before an update and on removal, so a position the user dragged survives closing and
	 * reopening the details; componentResized overwrites it.
	 */
	private int						dividerLocation						= 0;

	//**************************************************************************
	//**************************************************************************
	public PpFileConfigPanel(PpDatabase ppDatabase, GuiStatusBar guiStatusBar)
	{
		super();
		this.ppDatabase = ppDatabase;
		this.guiStatusBar = guiStatusBar;
		initialize();
	}
	
	//**************************************************************************
	//**************************************************************************
	private void initialize()
	{
		// The inner split pane fills the center and the task panel sits at the east edge.
		this.setLayout(new BorderLayout());
		this.add(getPpDetailSplitPane(), BorderLayout.CENTER);
		this.add(getPpTaskPanel(), BorderLayout.EAST);

		// This must run after getPpTaskPanel on the line above, which creates ppTaskPanel; the
		// task panel gets this panel and the same cached table instance that the split pane shows.
		ppTaskPanel.initPpMonitorMainPanelObject(this, getPpTable());
	}
	
	//**************************************************************************
	//**************************************************************************
	private RalvinixSplitPane getPpDetailSplitPane()
	{
		if (ppDetailSplitPane == null)
		{
			ppDetailSplitPane = new RalvinixSplitPane();
			ppDetailSplitPane.setOrientation(RalvinixSplitPane.VERTICAL_SPLIT);
			ppDetailSplitPane.setTopComponent(getPpTablePane());
			// Details start hidden, and a null bottom component marks that state.
			ppDetailSplitPane.setBottomComponent(null);
			// This panel listens for resizes of the split pane so that componentResized can
			// recompute the divider.
			ppDetailSplitPane.addComponentListener(this);
		}
		return ppDetailSplitPane;
	}
	
	//**************************************************************************
	//**************************************************************************
	private RalvinixPanel getPpTaskPanel()
	{
		if (ppTaskPanel == null)
		{
			ppTaskPanel = new PpMonitorTaskPanel(guiStatusBar, GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_OMMCFG_FILE_VIEWER);		
		}
		return ppTaskPanel;
	}

	//**************************************************************************
	//**************************************************************************
	private RalvinixScrollPane getPpTablePane()
	{
		if (ppTablePane == null)
		{
			// setTableHeaderText is called on the record classes, not on this table, so the
			// localized column titles are set before the table and its scroll pane are built; PPN
			// and IPEI keep fixed titles that are not translated.
			PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_UID,			UtilLocale.getString("TXT_PP_USER_ID_20"));
			PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_NAME,			UtilLocale.getString("TXT_NAME_20"));
			PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_NUM,			UtilLocale.getString("TXT_PHONE_NUMBER_20"));
			PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_ADD_ID,		UtilLocale.getString("TXT_ADDITIONAL_ID_20"));
			PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_SOS_NUM,		UtilLocale.getString("TXT_SOS_NUMBER_20"));
			PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_MAN_DOWN_NUM,	UtilLocale.getString("TXT_MAN_DOWN_NUMBER_20"));
			PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_PIN,			UtilLocale.getString("TXT_PIN_20"));
			PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_SIP_AUTH_ID,	UtilLocale.getString("TXT_SIP_USER_20"));
			PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_SIP_PW,		UtilLocale.getString("TXT_SIP_PASSWORD_20"));
			PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_REL_TYPE,		UtilLocale.getString("TXT_PP_USER_RELATION_TYPE_20"));
			PpUserDataRecord.setTableHeaderText(PpUserDataRecord.IDX_PPN,			UtilLocale.getString("TXT_RELATED_PP_DEVICE_ID_20"));
			PpDevDataRecord.setTableHeaderText(PpDevDataRecord.IDX_PPN,				"PPN");
			PpDevDataRecord.setTableHeaderText(PpDevDataRecord.IDX_IPEI,			"IPEI");
			PpDevDataRecord.setTableHeaderText(PpDevDataRecord.IDX_AC,				UtilLocale.getString("TXT_DECT_AUTHENTICATION_CODE_20"));
			PpDevDataRecord.setTableHeaderText(PpDevDataRecord.IDX_ENCRYPT,			UtilLocale.getString("TXT_ENCRYPTION_20"));
			PpDevDataRecord.setTableHeaderText(PpDevDataRecord.IDX_REL_TYPE,		UtilLocale.getString("TXT_PP_DEVICE_RELATION_TYPE_20"));
			PpDevDataRecord.setTableHeaderText(PpDevDataRecord.IDX_UID,				UtilLocale.getString("TXT_RELATED_PP_USER_ID_20"));

			ppTablePane = new RalvinixScrollPane(getPpTable());

			// This runs from getPpDetailSplitPane after ppDetailSplitPane has been assigned, so
			// the call does not dereference null; componentResized replaces the minimum size and
			// divider set here whenever the split pane is resized.
			int h = ppDetailSplitPane.getHeight();
			ppTablePane.setMinimumSize(new Dimension(0, h-350));
			
			dividerLocation = h - 350;
		}
		return ppTablePane;
	}
	
	//**************************************************************************
	//**************************************************************************
	private ConfiguratorTable getPpTable()
	{
		if (ppTable == null)
		{
			ppTable = new ConfiguratorTable(ppDatabase);
			// Registering this panel routes the table's clicks, double clicks and selection
			// changes to the process methods below.
			ppTable.registerEventListener(this);
			
			// Columns shown in the table
			int[] ppColIndex = {PpDataRecord.devDataIdx(PpDevDataRecord.IDX_PPN), PpDataRecord.devDataIdx(PpDevDataRecord.IDX_IPEI), PpUserDataRecord.IDX_NAME, PpUserDataRecord.IDX_NUM};
			// There are four visible columns: the device part's PPN and IPEI, mapped into the
			// combined record's column space by devDataIdx, followed by the user's name and
			// number.
			ppTable.setColumnArr(ppColIndex,ppColIndex.length);
			
			// One two-icon array is shared by the external, tracking-active, locatable and
			// location-right user columns.
			ImageIcon[] externalUserIcons = new ImageIcon[2];
			externalUserIcons[0] = UtilResource.createImageIcon(this.getClass(), "axialis_delete_grey.png", 10, 10);
			externalUserIcons[1] = UtilResource.createImageIcon(this.getClass(), "axialis_ok.png", 10, 10);
			ppTable.setIconArray(PpUserDataRecord.IDX_EXTERNAL, externalUserIcons);

			ppTable.setIconArray(PpUserDataRecord.IDX_TRACKING_ACTIVE, externalUserIcons);
			ppTable.setIconArray(PpUserDataRecord.IDX_LOCATABLE, externalUserIcons);
			ppTable.setIconArray(PpUserDataRecord.IDX_LOC_RIGHT, externalUserIcons);

			// A fresh array, holding the non-grey delete icon, is used for the GUI attribute
			// column and the device encryption column.
			externalUserIcons = new ImageIcon[2];
			externalUserIcons[0] = UtilResource.createImageIcon(this.getClass(), "axialis_delete.png", 10, 10);
			externalUserIcons[1] = UtilResource.createImageIcon(this.getClass(), "axialis_ok.png", 10, 10);
			ppTable.setIconArray(PpUserDataRecord.IDX_GUI_ATTRIB1, externalUserIcons);

			ppTable.setIconArray(PpDataRecord.devDataIdx(PpDevDataRecord.IDX_ENCRYPT), externalUserIcons);

			// The PIN and SIP password columns are registered as password columns.
			ppTable.setPasswordColum(PpUserDataRecord.IDX_PIN);
			ppTable.setPasswordColum(PpUserDataRecord.IDX_SIP_PW);
			
			// Values are shown in hexadecimal with at least three digits and leading zeros: a UID
			// or PPN of 26 shows as 01A, and 4096 shows as 1000.
			ppTable.setColumnFormatString(PpUserDataRecord.IDX_UID, "%03X");
			ppTable.setColumnFormatString(PpDataRecord.devDataIdx(PpDevDataRecord.IDX_PPN), "%03X");
		}
		return ppTable;
	}

	//**************************************************************************
	//**************************************************************************
	public void processTableMouseClick(DataRecord rec)
	{
		// With details open, a click on a record refreshes the detail panel and a null record
		// closes it. With details closed, a click only enables the show-details button, and only
		// when a row is selected.
		if (ppDetailSplitPane.getBottomComponent() != null)
		{
			if(rec!=null)
				createPpDetailPanel(rec);
			else
				removePpDetailPanel();
		}
		else if (ppTable.getSelectedRow() >= 0)
			ppTaskPanel.setButtonTaskShowDetails(true);
	}
	
	//**************************************************************************
	//**************************************************************************
	public void processTableMouseDoubleClick(DataRecord rec)
	{
		// always create - focus doesn't matter
		createPpDetailPanel(rec);
	}
	
	//**************************************************************************
	//**************************************************************************
	public void processTableSelectionChanged(DataRecord rec)
	{
		// Like single clicks, selection changes only act while the details are open; they never
		// open the panel themselves.
		if(ppDetailSplitPane.getBottomComponent() != null)
		{
			if(rec!=null)
				createPpDetailPanel(rec);
			else
				removePpDetailPanel();
		}
	}
	
	//**************************************************************************
	//**************************************************************************
	public void showPpDetails()
	{
		// The selected view row is used directly as the database index. Nothing happens when no
		// row is selected or when the database returns null for that index.
		int row = ppTable.getSelectedRow();
		if(row >= 0)
		{
			// get data record from database
			PpDataRecord rec = ppDatabase.getRecordByIdx(row);			
			if(rec!=null)
				createPpDetailPanel(rec);
		}
	}

	//**************************************************************************
	//**************************************************************************
	private RalvinixPanel getPpDetailPanel()
	{
		if(ppDetailPanel == null)
		{
			// The panel is created once and reused, so closing and reopening the details keeps the
			// same instance.
			ppDetailPanel = new PpMonitorDetailPanel(GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_OMMCFG_FILE_VIEWER);
		}
		return ppDetailPanel;
	}

	//**************************************************************************
	//**************************************************************************
	public void createPpDetailPanel(DataRecord rec)
	{
		// When details are already visible, only the current divider position is saved, so that
		// reapplying it below keeps it unchanged.
		if(ppDetailSplitPane.getBottomComponent() != null)
		{
			// detail panel already shown, only update it
			dividerLocation = ppDetailSplitPane.getDividerLocation();
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Updating config file PP detail panel");
		}
		else
		{
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Creating config file PP detail panel");
			
			// add PP detail panel
			ppDetailSplitPane.setBottomComponent(getPpDetailPanel());
			// The detail panel gets its back-reference to this panel only when it is inserted, not
			// on each update.
			ppDetailPanel.initPpFileConfigPanelObject(this);
		}

		if (rec != null)
		{
			// The record must be a PpDataRecord, or the cast throws ClassCastException; its user
			// and device parts fill the two sections of the detail panel.
			PpDataRecord ppRec = (PpDataRecord)rec;
			PpUserDataRecord ppUserRec = ppRec.ppUser;
			PpDevDataRecord ppDevRec = ppRec.ppDev;

			ppDetailPanel.setPpUserDetailData(ppUserRec);
			ppDetailPanel.setPpDevDetailData(ppDevRec);
		}
		else
		{
			// A null record clears both sections while the panel stays shown.
			ppDetailPanel.setPpUserDetailData(null);
			ppDetailPanel.setPpDevDetailData(null);
		}

		// need data to set
		ppDetailSplitPane.setDividerLocation(dividerLocation);
		ppDetailSplitPane.validate();

		// Details are visible now, so the show-details button is disabled; removePpDetailPanel and
		// single clicks enable it again.
		ppTaskPanel.setButtonTaskShowDetails(false);
	}
	
	//**************************************************************************
	//**************************************************************************
	public void removePpDetailPanel()
	{
		UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Removing config file PP detail panel");
		
		// The divider is saved before the bottom component is removed, so the next
		// createPpDetailPanel can restore it.
		dividerLocation = ppDetailSplitPane.getDividerLocation();

		ppDetailSplitPane.setBottomComponent(null);

		// The show-details button is enabled again only if a row is still selected.
		if (ppTable.getSelectedRow() >= 0)
			ppTaskPanel.setButtonTaskShowDetails(true);
	}
	
	//**************************************************************************
	//**************************************************************************
	public void componentHidden(ComponentEvent event) {}
	public void componentMoved(ComponentEvent event) {}

	//**************************************************************************
	//**************************************************************************
	public void componentResized(ComponentEvent ce)
	{
		// Only resizes of the split pane itself count. Below 700 pixels, table and details split
		// the height equally. Above that, the details get 350 pixels: h=600 gives 300, h=1000
		// gives 650.
		if(ce.getComponent().equals(ppDetailSplitPane) == false)
			return;
		
		// assure Table view has min. Height
		int h = ppDetailSplitPane.getHeight();
		
		// this autoscales window
		if(h < 700)
			ppDetailSplitPane.setDividerLocation(h/2);
		else
			ppDetailSplitPane.setDividerLocation(h-350);
		// Storing the computed divider makes the next createPpDetailPanel reopen the details at
		// this size.
		dividerLocation = ppDetailSplitPane.getDividerLocation();

		// The table's minimum height follows the same 350-pixel rule: for h=1000 it is 650, and
		// for h=600 it is 250.
		ppTablePane.setMinimumSize(new Dimension(0, h-350));
	}

	//**************************************************************************
	//**************************************************************************
	public void componentShown(ComponentEvent event) {}
	
}
