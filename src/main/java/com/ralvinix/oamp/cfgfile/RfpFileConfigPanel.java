/*
 * Displays RFP records from an RfpDatabase in a table placed in the top half of a vertical split
 * pane, adds a detail panel to the bottom half on demand, and places a task panel on the east
 * side. Table events arrive through the ConfiguratorTableEventInterface callbacks. They either
 * refresh or remove the detail panel, or enable the task panel's show-details button. The task
 * panel can also call showRfpDetails. The shared dividerLocation field is saved whenever the
 * detail panel is updated or removed, reapplied when it is shown, and recomputed whenever the
 * split pane is resized.
 */
package com.ralvinix.oamp.cfgfile;

import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.rfp.RfpMonitorDetailPanel;
import com.ralvinix.oamp.rfp.RfpMonitorTaskPanel;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.RfpDataRecord;
import com.ralvinix.omilib.RfpDatabase;
import com.ralvinix.omilib.SiteDataHandler;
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
import javax.swing.JSplitPane;

public class RfpFileConfigPanel extends RalvinixPanel implements ConfiguratorTableEventInterface, ComponentListener {

	private static final long serialVersionUID = 1L;
	private RalvinixScrollPane rfpTablePane = null;
    private ConfiguratorTable rfpTable = null;
    private RfpMonitorDetailPanel rfpDetailPanel = null;
    private RfpDatabase rfpDataBase = null;
    private SiteDataHandler.SiteDatabase siteDatabase = null;

    private GuiStatusBar guiStatusBar = null;

    private RalvinixSplitPane rfpDetailSplitPane = null;
    private RfpMonitorTaskPanel rfpTaskPanel = null;

    /**
     * Divider position of the split pane in pixels. It is saved before the bottom component is
     * replaced or removed so the detail panel reopens at the same height, and it is overwritten on
     * every resize of the split pane.
     */
    private int dividerLocation = 0;

    /**
     * The databases and status bar are stored before initialize() runs, because the lazy getters
     * it triggers pass them to the table, the task panel and the detail panel.
     */
    public RfpFileConfigPanel(RfpDatabase rfpDataBase, SiteDataHandler.SiteDatabase siteDatabase, GuiStatusBar guiStatusBar) {
        super();

        this.rfpDataBase = rfpDataBase;
        this.siteDatabase = siteDatabase;
        this.guiStatusBar = guiStatusBar;

        initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        // Building the split pane also builds the table, so rfpTable is set by the time the task
        // panel is linked to it below.
        setLayout(new BorderLayout());

        add(getRfpDetailSplitPane(), BorderLayout.CENTER);
        add(getRfpMonitorTaskPanel(), BorderLayout.EAST);

        // This must follow both add calls: rfpTable and rfpTaskPanel are only non-null after their
        // getters have run.
        rfpTaskPanel.initializeRfpMonitorMainPanelObject(this, rfpTable);
    }

    /**
     * This method initializes rfpDetailSplitPane
     * 
     * @return com.ralvinix.style.RalvinixSplitPane
     */
    private RalvinixSplitPane getRfpDetailSplitPane() {
        if (rfpDetailSplitPane == null) {
            rfpDetailSplitPane = new RalvinixSplitPane();
            rfpDetailSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
            rfpDetailSplitPane.setTopComponent(getRfpTablePane());
            // The bottom half starts empty; a non-null bottom component is how the event handlers
            // tell that the detail panel is open.
            rfpDetailSplitPane.setBottomComponent(null);

            // The resize listener keeps the divider at a fixed detail height as the window changes
            // size.
            rfpDetailSplitPane.addComponentListener(this);
        }

        return rfpDetailSplitPane;
    }

    /**
     * This method initializes rfpTaskPanel
     * 
     * @return com.ralvinix.style.RalvinixPanel
     */
    private RalvinixPanel getRfpMonitorTaskPanel() {
        if (rfpTaskPanel == null) {
            rfpTaskPanel = new RfpMonitorTaskPanel(guiStatusBar, GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_OMMCFG_FILE_VIEWER);
        }

        return rfpTaskPanel;
    }

    /**
     * This method initializes rfpTablePane
     * 
     * @return com.ralvinix.style.RalvinixScrollPane
     */
    private RalvinixScrollPane getRfpTablePane() {
        // Header texts are set through static RfpDataRecord calls, so they apply to the record
        // class rather than to this table instance.
        if (rfpTablePane == null) {
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_RFP_ID, UtilLocale.getString("TXT_RFP_ID_20"));
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_ETH_ADDR, UtilLocale.getString("TXT_MAC_ADDRESS_20"));
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_CLUSTER, UtilLocale.getString("TXT_DECT_CLUSTER_20"));
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_PAGING_AREA, UtilLocale.getString("TXT_PAGING_AREA_20"));
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_LICENSE_RFP, UtilLocale.getString("TXT_LICENSE_RFP_20"));
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_PREFERRED_SYNC, UtilLocale.getString("TXT_PREFERRED_SYNCHRONIZATION_SOURCE_20"));
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_NAME, UtilLocale.getString("TXT_NAME_20"));
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_SITE, UtilLocale.getString("TXT_SITE_ID_20"));
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_HIERARCHY1, UtilLocale.getString("TXT_BUILDING_20"));
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_HIERARCHY2, UtilLocale.getString("TXT_FLOOR_20"));
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_HIERARCHY3, UtilLocale.getString("TXT_ROOM_20"));
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_REFLECTIVE_ENV, UtilLocale.getString("TXT_REFLECTIVE_ENVIRONMENT_20"));
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_DECT_ON, UtilLocale.getString("TXT_DECT_ACTIVATED_20"));
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_WLAN_ON, UtilLocale.getString("TXT_WLAN_ACTIVATED_20"));
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_WLAN_PROFILE, UtilLocale.getString("TXT_WLAN_PROFILE_20"));
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_WLAN_CHANNEL, UtilLocale.getString("TXT_WLAN_CHANNEL_20"));
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_WLAN_POWER, UtilLocale.getString("TXT_WLAN_OUTPUT_POWER_LEVEL_20"));
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_WLAN_ANTENNA_DIV, UtilLocale.getString("TXT_WLAN_ANTENNA_DIVERSITY_20"));
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_WLAN_ANTENNA, UtilLocale.getString("TXT_WLAN_ANTENNA_20"));

            rfpTablePane = new RalvinixScrollPane(getRfpTable());
            // The split pane was only just constructed when this runs, so its height may not
            // reflect its final size. componentResized later resets both the minimum size and
            // dividerLocation from the real height.
            int rfpTableViewerPanelHeight = rfpDetailSplitPane.getHeight();
            rfpTablePane.setMinimumSize(new Dimension(0, (rfpTableViewerPanelHeight - 380)));
            dividerLocation = rfpTableViewerPanelHeight - 380;
        }
        
        return rfpTablePane;
    }

    /**
     * This method initializes rfpTable
     * 
     * @return com.ralvinix.omilibgui.ConfiguratorTable
     */
    private ConfiguratorTable getRfpTable() {
        if (rfpTable == null) {
            rfpTable = new ConfiguratorTable(rfpDataBase);
            rfpTable.registerEventListener(this);
            // Only these ten columns are shown. Icons and formats below are also registered for
            // columns outside this list.
            int[] columnArr = { RfpDataRecord.IDX_RFP_ID, RfpDataRecord.IDX_ETH_ADDR, RfpDataRecord.IDX_NAME, RfpDataRecord.IDX_PAGING_AREA,
                    RfpDataRecord.IDX_SITE, RfpDataRecord.IDX_HIERARCHY1, RfpDataRecord.IDX_HIERARCHY2, RfpDataRecord.IDX_HIERARCHY3, RfpDataRecord.IDX_DECT_ON,
                    RfpDataRecord.IDX_WLAN_ON };
            rfpTable.setColumnArr(columnArr, columnArr.length);

            // Each two-entry array pairs a cross image with an ok image, each scaled to 10 by 10
            // pixels. This set uses the grey cross.
            ImageIcon[] iconArrX20 = new ImageIcon[] { UtilResource.createImageIcon(getClass(), "axialis_delete_grey.png", 10, 10),
                    UtilResource.createImageIcon(getClass(), "axialis_ok.png", 10, 10) };

            rfpTable.setIconArray(RfpDataRecord.IDX_DECT_ON, iconArrX20);
            rfpTable.setIconArray(RfpDataRecord.IDX_OMM_RUNNING, iconArrX20);
            rfpTable.setIconArray(RfpDataRecord.IDX_HAS_WLAN, iconArrX20);
            rfpTable.setIconArray(RfpDataRecord.IDX_WLAN_ON, iconArrX20);
            rfpTable.setIconArray(RfpDataRecord.IDX_WLAN_ANTENNA_DIV, iconArrX20);
            rfpTable.setIconArray(RfpDataRecord.IDX_OUTDOOR_TYPE, iconArrX20);
            rfpTable.setIconArray(RfpDataRecord.IDX_HAS_FREQ_SHIFT, iconArrX20);
            rfpTable.setIconArray(RfpDataRecord.IDX_PREFERRED_SYNC, iconArrX20);
            rfpTable.setIconArray(RfpDataRecord.IDX_REFLECTIVE_ENV, iconArrX20);
            rfpTable.setIconArray(RfpDataRecord.IDX_LICENSE_RFP, iconArrX20);

            // Same layout as iconArrX20 but with the non-grey cross, applied to the connection and
            // running-state columns.
            ImageIcon[] iconArrRun = new ImageIcon[] { UtilResource.createImageIcon(getClass(), "axialis_delete.png", 10, 10),
                    UtilResource.createImageIcon(getClass(), "axialis_ok.png", 10, 10) };

            rfpTable.setIconArray(RfpDataRecord.IDX_CONNECTED, iconArrRun);
            rfpTable.setIconArray(RfpDataRecord.IDX_DECT_RUNNING, iconArrRun);
            rfpTable.setIconArray(RfpDataRecord.IDX_WLAN_RUNNING, iconArrRun);
            rfpTable.setIconArray(RfpDataRecord.IDX_WLAN_LINK_NOK, iconArrRun);
            rfpTable.setIconArray(RfpDataRecord.IDX_BRANDING_MISMATCH, iconArrRun);
            rfpTable.setIconArray(RfpDataRecord.IDX_VERSION_MISMATCH, iconArrRun);

            // "%03X" renders the number as at least three uppercase hex digits with zero padding;
            // for example 26 becomes "01A".
            rfpTable.setColumnFormatString(RfpDataRecord.IDX_RFP_ID, "%03X");
            rfpTable.setColumnFormatString(RfpDataRecord.IDX_RPN, "%03X");

            rfpTable.setNegativeIntAsInvalid(RfpDataRecord.IDX_RPN);
            rfpTable.setNegativeIntAsInvalid(RfpDataRecord.IDX_PAGING_AREA);

        }
        return rfpTable;
    }

    
    /**
     * When the detail panel is open, a click refreshes it with the clicked record, or closes it if
     * there is no record. When the panel is closed, a click only enables the show-details button,
     * and only if a row is selected.
     */
    @Override
    public void processTableMouseClick(DataRecord dataRecord) {
        // single mouse click action on components of object table
       
        if (rfpDetailSplitPane.getBottomComponent()!=null)
        {
            if (dataRecord != null)
            {
                createRfpDetailPanel(dataRecord);
            }
            else
            {
                removeRfpDetailPanel();
            }            
        }
        else if (rfpTable.getSelectedRow()>=0)
        {
            rfpTaskPanel.setButtonTaskShowDetails(true);
        }

    }

    /**
     * A double click always opens or refreshes the detail panel, even for a null record, which
     * then shows empty detail data.
     */
    @Override
    public void processTableMouseDoubleClick(DataRecord dataRecord) {
        // double click action on components of component table
        createRfpDetailPanel(dataRecord);
    }

    /**
     * Keyboard navigation affects the detail panel only while it is open. Unlike a mouse click, it
     * never touches the show-details button.
     */
    @Override
    public void processTableSelectionChanged(DataRecord dataRecord) {
        // single selection change action on components of component table
        // by pressing keys up or down or enter

        if (rfpDetailSplitPane.getBottomComponent()!=null)
        {
            if (dataRecord != null)
            {
                createRfpDetailPanel(dataRecord);
            }
            else
            {
                removeRfpDetailPanel();
            }            
        }
    }

    /**
     * The selected view row is used directly as the database index. The table's row order must
     * therefore match the database record order for the right record to be shown.
     */
    public void showRfpDetails()
    {
        int tableSelectedRow = rfpTable.getSelectedRow();
        if (tableSelectedRow>=0)
        {
            RfpDataRecord rfpDataRecord = rfpDataBase.getRecordByIdx(tableSelectedRow);
            if (rfpDataRecord != null)
            {
                createRfpDetailPanel(rfpDataRecord);
            }            
        }
    }
    
    /**
     * The detail panel is created once and reused each time it is re-added to the split pane.
     */
    private RalvinixPanel getRfpDetailPanel() {
        if (rfpDetailPanel == null) {

            rfpDetailPanel = new RfpMonitorDetailPanel(siteDatabase, GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_OMMCFG_FILE_VIEWER);
        }
        return rfpDetailPanel;
    }
    
    /**
     * Opens the detail panel or refreshes it for the given record, then restores the divider and
     * disables the show-details button. A non-null argument must be an RfpDataRecord, or the cast
     * below throws ClassCastException.
     */
    public void createRfpDetailPanel(DataRecord rfpDataRecord) {
        if (rfpDetailSplitPane.getBottomComponent() != null) {
            // The panel is already visible, so the user may have dragged the divider. Saving the
            // current position keeps it in place across the refresh.
            dividerLocation = rfpDetailSplitPane.getDividerLocation();
            UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Updating RFP detail panel");
        } else {
            UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Creating RFP detail panel");
            rfpDetailSplitPane.setBottomComponent(getRfpDetailPanel());
            // Linking back to this panel is done only when the detail panel is added. Updates to
            // an open panel skip this step.
            rfpDetailPanel.initializeRfpFileMainPanelObject(this);
        }
        
        if (rfpDataRecord != null) {
            rfpDetailPanel.setRfpDetailData((RfpDataRecord) rfpDataRecord);
        } else {
            rfpDetailPanel.setRfpDetailData(null);
        }

        // The divider is reapplied after the bottom component changes, and validate() lays out the
        // new bottom component.
        rfpDetailSplitPane.setDividerLocation(dividerLocation);
        rfpDetailSplitPane.validate();
        rfpTaskPanel.setButtonTaskShowDetails(false);
    }

    /**
     * Closes the detail panel and saves the divider position first, so a later
     * createRfpDetailPanel reopens it at the same height.
     */
    public void removeRfpDetailPanel() {
        UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Removing RFP detail panel");
        dividerLocation = rfpDetailSplitPane.getDividerLocation();
        rfpDetailSplitPane.setBottomComponent(null);
        
        // The show-details button is offered again only when there is a selected row to show.
        if (rfpTable.getSelectedRow()>=0)
        {
            rfpTaskPanel.setButtonTaskShowDetails(true);
        }
    }
    
    /**
     * The empty handlers exist only to satisfy ComponentListener. Only resize events are used.
     */
    @Override
    public void componentHidden(ComponentEvent event) {

    }

    @Override
    public void componentMoved(ComponentEvent event) {

    }

    /**
     * Keeps the detail area 380 pixels high when the split pane is at least 760 pixels tall;
     * otherwise the height is split evenly. For example, a height of 1000 puts the divider at 620,
     * and a height of 600 puts it at 300. Any divider position the user dragged is replaced on
     * each resize.
     */
    @Override
    public void componentResized(ComponentEvent event) {
        if (!event.getComponent().equals(rfpDetailSplitPane))
        {
            return;
        }
        int rfpTableViewerPanelHeight = rfpDetailSplitPane.getHeight();
        
        if (rfpTableViewerPanelHeight<760)
        {
            // not enough room for a 380px detail panel, split evenly
            dividerLocation = rfpTableViewerPanelHeight/2;
            rfpDetailSplitPane.setDividerLocation(dividerLocation);
        }
        else
        {
            dividerLocation = rfpTableViewerPanelHeight - 380;
            rfpDetailSplitPane.setDividerLocation(dividerLocation);
        }
        
        // The table's minimum height is always the height minus 380 pixels, even in the half-split
        // case. For a height of 600 this gives 220.
        rfpTablePane.setMinimumSize(new Dimension(0, rfpTableViewerPanelHeight - 380));
    }

    @Override
    public void componentShown(ComponentEvent event) {

    }

}
