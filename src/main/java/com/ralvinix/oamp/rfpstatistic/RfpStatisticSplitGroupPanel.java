/*
 * Joins one group's table and its task column into a single view, with the table in the center and
 * the tasks on the east side. Both panels are created over the same column list, and the task
 * panel is then handed the group panel and the parent RfpStatisticPanel so its buttons can act.
 * When this view is activated, it asks the parent whether to reload and calls refreshData if so.
 */
package com.ralvinix.oamp.rfpstatistic;

import com.ralvinix.oamp.gui.GuiComponentActivationInterface;
import com.ralvinix.omilib.OmiManagement;
import com.ralvinix.style.RalvinixSplitPane;

import java.awt.BorderLayout;
import java.awt.Component;

public class RfpStatisticSplitGroupPanel extends RalvinixSplitPane implements GuiComponentActivationInterface
{
    private static final long serialVersionUID = 0x1l;
    
    private RfpStatisticGroupPanel            rfpStatisticGroupPanel              = null;
    private RfpStatisticGroupTaskPanel        rfpStatisticGroupTaskPanel          = null;
    private RfpStatisticPanel                 parent                              = null;
    private RfpStatisticVectorDatabase        rfpStatisticVectorDb                = null;
    private int []                            colums                              = new int[RfpStatisticPanel.MAX_COLUMS_PER_GROUP];
    private int                               columNb                             = 0x0;
    private OmiManagement                     omiManagement                       = null;
    
 
    public RfpStatisticSplitGroupPanel(RfpStatisticPanel parent, RfpStatisticVectorDatabase rfpStatisticVectorDb,
                                       int []colums, int columNb, OmiManagement omiManagement)
    {
        this.parent = parent;
        this.rfpStatisticVectorDb = rfpStatisticVectorDb;
        this.colums = colums;
        this.columNb = columNb;
        this.omiManagement = omiManagement;
        
        this.initialize();
    }
    

    private void initialize()
    {
        this.setLayout(new BorderLayout());
        // The task panel is created first, because the group panel's constructor takes it as the
        // target for button updates; getRfpStatisticGroupPanel would otherwise create it on
        // demand.
        this.add(getRfpStatisticGroupTaskPanel(), BorderLayout.EAST);
        this.add(getRfpStatisticGroupPanel(), BorderLayout.CENTER);
        // Must follow the add of the group panel, since it passes the field that
        // getRfpStatisticGroupPanel has just filled.
        this.rfpStatisticGroupTaskPanel.initRfpStatisticGroupPanelObject(rfpStatisticGroupPanel, this.parent);
    }

    
    private RfpStatisticGroupPanel getRfpStatisticGroupPanel()
    {
        if(this.rfpStatisticGroupPanel == null)
        {
            this.rfpStatisticGroupPanel = new RfpStatisticGroupPanel(this.rfpStatisticVectorDb, this.colums,
                                                                     this.columNb, this.getRfpStatisticGroupTaskPanel());
        }
        
        return(this.rfpStatisticGroupPanel);
    }
    
    
    private RfpStatisticGroupTaskPanel getRfpStatisticGroupTaskPanel()
    {
        if(this.rfpStatisticGroupTaskPanel == null)
        {
            // Receives the same colums array and count as the table, so the clear loops reset the
            // counters of exactly the columns the table shows.
            this.rfpStatisticGroupTaskPanel = new RfpStatisticGroupTaskPanel(this.colums, this.columNb,
                                                                             this.omiManagement);
        }
        
        return(this.rfpStatisticGroupTaskPanel);
    }
    
    
    public void forceTableUpdate()
    {
        // The panel is null only before initialize, so after construction the call always goes
        // through.
        if(this.rfpStatisticGroupPanel != null)
        {    
            this.rfpStatisticGroupPanel.forceTableUpdate();
        }
    }


    @Override
    public void componentActivated(Component component)
    {
        // Reloads only when the parent's check against the previously active component returns
        // true; otherwise activation changes nothing.
        if(this.parent.checkPreviousComp(component) == true)
        {
            this.parent.refreshData();    
        }
    }


    /**
     * Deactivation needs no work here, since all refreshing is tied to activation.
     */
    @Override
    public void componentDeactivated()
    {

    }
}
