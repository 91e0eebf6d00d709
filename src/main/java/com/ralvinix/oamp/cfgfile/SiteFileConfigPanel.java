/*
 * Displays a SiteDatabase in a three-column ConfiguratorTable, inside a scroll pane that fills the
 * whole panel. Both the table and the scroll pane are created lazily on first access and reused
 * afterwards.
 */
package com.ralvinix.oamp.cfgfile;

import com.ralvinix.omilib.SiteDataHandler;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixScrollPane;

import java.awt.BorderLayout;

import javax.swing.JTable;

public class SiteFileConfigPanel extends RalvinixPanel {

	private static final long serialVersionUID = 1L;
	private SiteDataHandler.SiteDatabase dataBase = null;
    private RalvinixScrollPane siteTablePane = null;
    private ConfiguratorTable siteTable = null;

    public SiteFileConfigPanel(SiteDataHandler.SiteDatabase dataBase) {
        super();
        this.dataBase = dataBase;
        initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        setLayout(new BorderLayout());
        // Adding without a constraint places the scroll pane in BorderLayout's center, so it takes
        // all of the panel's space.
        add(getSiteTablePane());
    }

    /**
     * This method initializes siteTablePane
     * 
     * @return com.ralvinix.style.RalvinixScrollPane
     */
    private RalvinixScrollPane getSiteTablePane() {
        if (siteTablePane == null) {
            siteTablePane = new RalvinixScrollPane(getSiteTable());
        }
        return siteTablePane;
    }

    /**
     * This method initializes siteTable
     * 
     * @return javax.swing.JTable
     */
    private JTable getSiteTable() {
        if (siteTable == null) {
            siteTable = new ConfiguratorTable(dataBase);
            // Only the site id, name and RFP-count columns of the site records are shown.
            int[] columnArr = { SiteDataHandler.Site.IDX_ID, SiteDataHandler.Site.IDX_NAME, SiteDataHandler.Site.IDX_NRFP };
            siteTable.setColumnArr(columnArr, columnArr.length);
        }
        return siteTable;
    }

}
