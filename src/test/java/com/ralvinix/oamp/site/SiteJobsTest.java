/*
 * Walks a site through the configuration tree: create with id 5 and a name, count an RFP set up in
 * it, rename it, find it in the monitoring tree's site list, create a second site with no id, then
 * delete the first. Every change is checked in the site table and, where it matters, in standIn's
 * answer to GetSite.
 */
package com.ralvinix.oamp.site;

import static com.ralvinix.oamp.gui.GuiTestSupport.*;
import static com.ralvinix.oamp.rfp.RfpTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ralvinix.oamp.util.UtilLocale;

/** Sites are listed, created, changed and deleted in the configuration tree; the monitoring tree shows them. */
class SiteJobsTest {

	@BeforeAll
	static void start() throws Exception {
		startAndLogin();
	}

	@AfterAll
	static void end() throws Exception {
		stop();
	}

	@Test
	void createChangeDeleteAndMonitor() throws Exception {
		SiteMainPanel panel = (SiteMainPanel) open(UtilLocale.getString("TXT_SITES_20"));
		JTable table = comp(panel, "siteTable");
		click(panel, UtilLocale.getString("TXT_CREATE_20"));
		SiteDetailPanel detail = shown(panel, "siteDetailPanel");
		// type sends key events character by character, because the detail panel's change handlers
		// listen to keys, not to setText.
		type((JTextComponent) comp(detail, "textFieldId"), "5");
		type((JTextComponent) comp(detail, "textFieldName"), "Hall");
		click(detail, ok());
		// an RFP set up in the site is counted in its row
		int hall = row(table, 2, "Hall");
		// Column 3 of the site's row counts its RFPs and goes from 0 to 1 once this RFP is played
		// into site 5.
		standIn.play("<CreateRFP><rfp ethAddr=\"00:30:42:00:00:05\" site=\"5\"/></CreateRFP>");
		waitFor("Hall's RFP counted", () -> "1".equals(String.valueOf(table.getValueAt(hall, 3))));
		select(table, 2, "Hall");
		assertTrue(store("GetSite", "id", "5").contains("name=\"Hall\""));

		click(panel, UtilLocale.getString("TXT_CONFIGURE_20"));
		shown(panel, "siteDetailPanel");
		// The same detail panel is reused, and type clears the field before entering the new name.
		type((JTextComponent) comp(detail, "textFieldName"), "Hall B");
		click(detail, ok());
		row(table, 2, "Hall B");
		assertTrue(store("GetSite", "id", "5").contains("name=\"Hall B\""));

		showTree(MONITORING);
		SiteMainPanel monitor = (SiteMainPanel) open(UtilLocale.getString("TXT_SITES_20"));
		JTable monitorTable = comp(monitor, "siteTable");
		// In the monitoring table the name stands in column 1, not in column 2 as in the
		// configuration table.
		row(monitorTable, 1, "Hall B");

		// Returns to the configuration tree, where sites can be created and deleted.
		showTree(CONFIG);
		open(UtilLocale.getString("TXT_SITES_20"));
		click(panel, UtilLocale.getString("TXT_CREATE_20"));
		// Waits for the id field to show; only the name is typed this time.
		shown(detail, "textFieldId");
		type((JTextComponent) comp(detail, "textFieldName"), "Yard");
		click(detail, ok());
		// the ID left empty: the OMM gives the next free one
		int yard = row(table, 2, "Yard");
		// Column 1 holds the id; 6 is the next one after the 5 already taken.
		assertEquals("6", edt(() -> String.valueOf(table.getValueAt(yard, 1))));
		select(table, 2, "Hall B");
		click(panel, UtilLocale.getString("TXT_DELETE_20"));
		click(optionDialog(UtilLocale.getString("TXT_DELETE_SELECTED_SITES_?")), ok());
		// Two rows remain after the delete, and Yard is the second.
		waitFor("site deleted", () -> table.getRowCount() == 2);
		assertEquals("Yard", edt(() -> table.getValueAt(1, 2)));
		// The store answers ENoEnt for a site that no longer exists.
		assertTrue(store("GetSite", "id", "5").contains("ENoEnt"));
	}
}
