/*
 * Shows the PP users of a configuration file in a table. This split pane itself holds the table on
 * top and, once a row is opened, a user detail panel at the bottom. Table events arrive through
 * the table event interface: a double click always opens or refreshes the details, while single
 * clicks and selection changes act only while the details are visible, and a null selection closes
 * them. Each record is cloned into a one-element array before it reaches the detail panel, and the
 * divider is reset to 250 every time the details are shown.
 */
package com.ralvinix.oamp.cfgfile;

import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.pp.PpUserConfigDetailPanel;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.PpUserDataRecord;
import com.ralvinix.omilib.PpUserDatabase;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.omilibgui.ConfiguratorTableEventInterface;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixScrollPane;
import com.ralvinix.style.RalvinixSplitPane;
import com.ralvinix.util.UtilResource;
import com.ralvinix.util.UtilSpy;

import javax.swing.ImageIcon;

//##############################################################################
//	Description:	Shows an overview over all PP users of a config file. This panel
//					holds a table that shows the most important data of each PP user
//					(PpUserDataRecord). If a line of this table is clicked the details
//					for this entry are shown in an own panel (see also PpUserConfigDetailPanel).
//##############################################################################

public class PpUserFileConfigPanel extends RalvinixSplitPane implements ConfiguratorTableEventInterface
{
	private static final long serialVersionUID = 1L;

	/**
	 * Backing data for the user table.
	 */
	private PpUserDatabase				ppUserDatabase			= null;
	
	private RalvinixScrollPane			ppUserTablePane			= null;
	private ConfiguratorTable			ppUserTable				= null;
	private PpUserConfigDetailPanel		ppUserDetailPanel		= null;

	//**************************************************************************
	//**************************************************************************
	public PpUserFileConfigPanel(PpUserDatabase ppUserDatabase)
	{
		super();
		this.ppUserDatabase = ppUserDatabase;
		initialize();
	}
	
	//**************************************************************************
	//**************************************************************************
	private void initialize()
	{
		this.setOrientation(RalvinixSplitPane.VERTICAL_SPLIT);
		this.setTopComponent(getPpUserTablePane());
		// Details start hidden; every handler checks for a null bottom component to tell whether
		// they are open or closed.
		this.setBottomComponent(null);
	}
	
	//**************************************************************************
	//**************************************************************************
	private RalvinixScrollPane getPpUserTablePane()
	{
		if (ppUserTablePane == null)
		{
			ppUserTablePane = new RalvinixScrollPane(getPpUserTable());
		}
		return ppUserTablePane;
	}

	//**************************************************************************
	//**************************************************************************
	private ConfiguratorTable getPpUserTable()
	{
		if (ppUserTable == null)
		{
			ppUserTable = new ConfiguratorTable(ppUserDatabase);
			// This routes the table's click, double-click and selection events to the process
			// methods of this panel.
			ppUserTable.registerEventListener(this);
			
			int[] ppUserColIndex = {PpUserDataRecord.IDX_UID, PpUserDataRecord.IDX_NAME, PpUserDataRecord.IDX_NUM, PpUserDataRecord.IDX_ADD_ID};
			// The visible columns are user ID, name, number and additional ID.
			ppUserTable.setColumnArr(ppUserColIndex,ppUserColIndex.length);
			
			// The same two icons serve both the call-waiting-disabled column and the external
			// column.
			ImageIcon[] disabledIcons = new ImageIcon[2];
			disabledIcons[0] = UtilResource.createImageIcon(this.getClass(), "axialis_delete_grey.png", 10, 10);
			disabledIcons[1] = UtilResource.createImageIcon(this.getClass(), "axialis_ok.png", 10, 10);
			ppUserTable.setIconArray(PpUserDataRecord.IDX_CALL_WAITING_DISABLED, disabledIcons);

			ppUserTable.setIconArray(PpUserDataRecord.IDX_EXTERNAL, disabledIcons);
		}
		return ppUserTable;
	}

	//**************************************************************************
	//**************************************************************************
	public void processTableMouseClick(DataRecord rec)
	{
		// non doubleclicks only do something when details open
		if(this.getBottomComponent() != null)
		{
			// On a single click, a null record leaves the details unchanged, whereas a null on a
			// selection change closes them.
			if(rec!=null)
			{
				DataRecord[] recs = new DataRecord[1];
				// The detail panel receives a clone inside a one-element array rather than the
				// table's own record.
				recs[0] = rec.clone();
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Attention no multiselect suported!");
				createPpUserDetailPanel(recs);
			}
		}
	}
	
	//**************************************************************************
	//**************************************************************************
	public void processTableMouseDoubleClick(DataRecord rec)
	{
		// always create - focus doesn't matter
		DataRecord[] recs = new DataRecord[1];
		// Unlike a single click, a double click opens the details even when they are closed.
		recs[0] = rec.clone();
		createPpUserDetailPanel(recs);
	}
	
	//**************************************************************************
	//**************************************************************************
	public void processTableSelectionChanged(DataRecord rec)
	{
		if(this.getBottomComponent() != null)
		{
			if(rec!=null)
			{
				// convert Array
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Attention no multiselect suported!");
				DataRecord[] recs = new DataRecord[1];
				recs[0] = rec.clone();
				createPpUserDetailPanel(recs);
			}
			else
				removePpUserDetailPanel();
		}
	}

	//**************************************************************************
	//**************************************************************************
	private RalvinixPanel getPpUserDetailPanel()
	{
		if(ppUserDetailPanel == null)
		{
			// The panel is created once and reused each time the details are closed and reopened.
			ppUserDetailPanel = new PpUserConfigDetailPanel(GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_OMMCFG_FILE_VIEWER);
		}
		return ppUserDetailPanel;
	}

	//**************************************************************************
	//**************************************************************************
	public void createPpUserDetailPanel(DataRecord[] recs)
	{
		// Visible details are only refreshed. Otherwise the reused panel is inserted as the bottom
		// component and given its back-reference to this panel.
		if(this.getBottomComponent() != null)
		{
			// detail panel already shown, only update it
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Updating config file PP user detail panel");
		}
		else
		{
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Creating config file PP user detail panel");
			
			// add PP detail panel
			this.setBottomComponent(getPpUserDetailPanel());
			ppUserDetailPanel.initPpUserFileConfigPanelObject(this);
		}

		// A null array is passed on as null, which clears the detail data.
		if(recs!=null)
			ppUserDetailPanel.setPpUserDetailData(recs);
		else
			ppUserDetailPanel.setPpUserDetailData(null);

		// The divider is set to 250 on every call, overriding any position the user dragged.
		this.setDividerLocation(250);
		this.validate();
	}
	
	//**************************************************************************
	//**************************************************************************
	public void removePpUserDetailPanel()
	{
		UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Removing config file PP user detail panel");
		
		// Removing the bottom component closes the details; the panel object stays cached for the
		// next opening.
		this.setBottomComponent(null);
	}
}
