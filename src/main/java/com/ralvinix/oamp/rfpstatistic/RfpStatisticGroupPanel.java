/*
 * Shows one statistics group as a single-selection table over the shared vector database, with the
 * first column printed as a three-digit hex RFP ID. The table is built once during construction
 * and registers this panel for clicks, double-clicks and selection changes. Each non-null record
 * from those events stores its RFP ID here and enables the task buttons of the companion task
 * panel. That panel later reads the stored ID through getSelectedRfpInGroupTab to choose the RFP
 * its per-RFP actions target.
 */
package com.ralvinix.oamp.rfpstatistic;

import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.omilibgui.ConfiguratorTableEventInterface;
import com.ralvinix.style.RalvinixScrollPane;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class RfpStatisticGroupPanel extends RalvinixScrollPane implements ConfiguratorTableEventInterface
{
    private static final long serialVersionUID = 0x1l;
    
    private ConfiguratorTable                  tableStatGroup          = null;
    private RfpStatisticVectorDatabase         rfpStatisticVectorDb    = null;
    private RfpStatisticGroupTaskPanel         rfpStatisticGroupTaskPanel = null;
    private int []                             colums                  = null;
    private int                                columNb                 = 0x0;
    /**
     * Holds -1 until a row has been picked, and the task panel's handlers treat -1 as no RFP
     * selected. Nothing here resets it to -1, so it keeps the last picked RFP.
     */
    private int                                selectedRfpInTab        = -0x1;
    
    
    public RfpStatisticGroupPanel(RfpStatisticVectorDatabase rfpStatisticVectorDb, int []colums,
                                  int columNb, RfpStatisticGroupTaskPanel rfpStatisticGroupTaskPanel)
    {
        super(null);
        this.rfpStatisticVectorDb = rfpStatisticVectorDb;  
        this.colums = colums;
        this.columNb = columNb;
        this.rfpStatisticGroupTaskPanel = rfpStatisticGroupTaskPanel;
        this.initialize();
    }
    
    
    public int getSelectedRfpInGroupTab()
    {
        return(selectedRfpInTab);
    }
    
    
    private void initialize()
    {              
        this.setViewportView(this.getTableStatGroup());
        this.setPreferredSize(new Dimension(100, 200));
    }
    
    
    private JTable getTableStatGroup()
    {
        if(this.tableStatGroup == null)
        {
            this.tableStatGroup = new ConfiguratorTable(this.rfpStatisticVectorDb);
            this.tableStatGroup.setColumnArr(this.colums, this.columNb);
            this.tableStatGroup.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Column 0 holds the RFP ID, and "%03X" pads it to three uppercase hex digits, so ID
            // 26 shows as 01A.
            this.tableStatGroup.setColumnFormatString(0, "%03X");
            this.tableStatGroup.registerEventListener(this);
   
        }
        
        return(this.tableStatGroup);
    }
    
    
    public void forceTableUpdate()
    {    
        // The table is non-null here, because the constructor's call to initialize always builds
        // it.
        this.tableStatGroup.updateUI();
    }
    
    
    @Override
    public void processTableMouseClick(DataRecord dataRecord)
    {
        this.tableEvent(dataRecord);
    }
    
    
    @Override
    public void processTableMouseDoubleClick(DataRecord dataRecord)
    {
        this.tableEvent(dataRecord);
    }
    
    
    @Override
    public void processTableSelectionChanged(DataRecord dataRecord)
    {
        this.tableEvent(dataRecord);
    }
    
    
    private void tableEvent(DataRecord dataRecord)
    {
        // A null record is ignored, which leaves the previous selection and the button states
        // unchanged.
        if(dataRecord != null)
        {
            // Reads field 0, the same value the table shows in hex, as an Integer.
            this.selectedRfpInTab = (Integer)dataRecord.getField(0);         
            this.rfpStatisticGroupTaskPanel.updateTaskButtons(true);
        }    
    }
}
