package com.ralvinix.oamp.cfgfile;

import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.pp.PpDevConfigDetailPanel;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.PpDevDataRecord;
import com.ralvinix.omilib.PpDevDatabase;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.omilibgui.ConfiguratorTableEventInterface;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixScrollPane;
import com.ralvinix.style.RalvinixSplitPane;
import com.ralvinix.util.UtilResource;
import com.ralvinix.util.UtilSpy;

import javax.swing.ImageIcon;
import javax.swing.JSplitPane;

/**
 * Split panel showing the PP devices of a config file and their details.
 */
public class PpDevFileConfigPanel extends RalvinixSplitPane implements 
    ConfiguratorTableEventInterface 
{
	private static final long serialVersionUID = 1L;

    // object members
    private PpDevDatabase database = null;
    
    // composite components
    private RalvinixScrollPane ppDevTablePane = null;
    private ConfiguratorTable ppDevTable = null;
    private PpDevConfigDetailPanel ppDevDetailPanel = null;
    
    
    /**
     * db is the table's data source. No detail panel is shown until a row is double-clicked.
     */
    public PpDevFileConfigPanel(PpDevDatabase db) 
    {
        // store database
        this.database = db;
    
        // initialize GUI
        initialize();
    }

    /**
     * Initializes the PP data record tab panel which holds two sub-panels;
     * a table of all PP devices in the DB and a detail panel for config data. 
     */
    private void initialize() 
    {
        // set orientation
        setOrientation(JSplitPane.VERTICAL_SPLIT);

        // set pp devices table as top panel
        setTopComponent(getPpDevTablePane());
        
        // no bottom panel yet
        setBottomComponent(null);
    }
    
    private RalvinixScrollPane getPpDevTablePane()
    {
        if (ppDevTablePane == null)
        {
            ppDevTablePane = new RalvinixScrollPane(getPpDevTable());
        }
        return(ppDevTablePane);
    }
    
    private ConfiguratorTable getPpDevTable()
    {
        if (ppDevTable == null)
        {
            // Created once. Later calls return the same table, so the listener is registered only
            // once.
            ppDevTable = new ConfiguratorTable(database);
            
            // register as listener to table events
            ppDevTable.registerEventListener(this);
            
            // set columns to be shown
            int columnsArray[] = 
            {
                    PpDevDataRecord.IDX_PPN,
                    PpDevDataRecord.IDX_IPEI,
                    PpDevDataRecord.IDX_AC,
                    PpDevDataRecord.IDX_ENCRYPT,
            };           
            ppDevTable.setColumnArr(columnsArray, columnsArray.length);

            // Icons for the encrypt column, passed to setIconArray in the order listed here.
            ImageIcon iconArray[] = 
            {
                    UtilResource.createImageIcon(this.getClass(), "axialis_delete_grey.png", 10, 10),
                    UtilResource.createImageIcon(this.getClass(), "axialis_ok.png", 10, 10),
            };
            ppDevTable.setIconArray(PpDevDataRecord.IDX_ENCRYPT, iconArray);
        }
        return(ppDevTable);
    }
    
    /**
     * Called on single click.
     * 
     * @param dataRecord
     */
    @Override
    public void processTableMouseClick(DataRecord dataRecord)
    {
        // update details in detail panel?
        if (getBottomComponent() != null)
        {
            // A single click only refreshes a detail panel that is already open; it never opens
            // one. A null record closes the panel.
            if (dataRecord != null)
            {
                // in case the detail panel is already visible
                DataRecord [] arr = new DataRecord[1];
                // The detail panel gets a clone, not the table's own record object.
                arr[0] = dataRecord.clone();
                createPpDevDetailPanel(arr);
            }
            else
            {
                removePpDevDetailPanel();
            }
        }
    }

    /**
     * Called on double click.
     * 
     * @param record
     */
    @Override
    public void processTableMouseDoubleClick(DataRecord record)
    {
        // create detail panel and display it
        DataRecord [] arr = new DataRecord[1];
        // A double click always opens or refreshes the panel. The record must not be null, since
        // clone is called on it.
        arr[0] = record.clone();
        createPpDevDetailPanel(arr);
    }
    
    /**
     * Updates the detail panel in case the focus changes while the detail panel
     * is still visible.
     * 
     * @param dataRecord
     */
    @Override
    public void processTableSelectionChanged(DataRecord dataRecord)
    {
        // update details in detail panel?
        if (getBottomComponent() != null)
        {
            // Same rule as a single click: this updates only an open panel, and a null selection
            // closes it.
            if (dataRecord != null)
            {
                // in case the detail panel is already visible
                DataRecord [] arr = new DataRecord[1];
                arr[0] = dataRecord.clone();
                createPpDevDetailPanel(arr);
            }
            else
            {
                removePpDevDetailPanel();
            }
        }
    }

    private RalvinixPanel getPpDevDetailPanel()
    {
        // Created once and reused, so reopening after removePpDevDetailPanel shows the same panel
        // object.
        if (ppDevDetailPanel == null)
        {
            ppDevDetailPanel = new PpDevConfigDetailPanel
                        (GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_OMMCFG_FILE_VIEWER);
        }

        return(ppDevDetailPanel);
    }

    /**
     * Creates or updates the Pp Dev detail panel.
     * 
     * @param record
     */
    public void createPpDevDetailPanel(DataRecord record[])
    {
        // update/create the detail panel      
        if (getBottomComponent() != null)
        {
            // A non-null bottom component is the only sign this class has that the detail panel is
            // open.
            UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Updating config file PP device detail panel");
        }
        else
        {
            UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Creating config file PP device detail panel");
            // Must come before the init call below, because getPpDevDetailPanel is what assigns
            // ppDevDetailPanel. The init runs again every time the panel is re-attached.
            setBottomComponent(getPpDevDetailPanel());
            // initialize pp dev detail panel object
            ppDevDetailPanel.initPpDevFileConfigPanelObject(this);
        }
        // set data into panel
        if (record != null)  
        {
            ppDevDetailPanel.setPpDevDetailData(record);
        }
        else
        {
            // deselection
            ppDevDetailPanel.setPpDevDetailData(null);
        }
            
        // set divider location
        setDividerLocation(250);
        // Lays out the split pane again after the bottom component changes. The divider is reset
        // to 250 pixels on every call, which overrides any position the user dragged to.
        validate();
    }
        
    public void removePpDevDetailPanel()
    {
        UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, 
                    "Removing config file PP device detail panel");
        // Only detaches the panel. ppDevDetailPanel keeps its data and is reused on the next open.
        setBottomComponent(null);
    }
}
