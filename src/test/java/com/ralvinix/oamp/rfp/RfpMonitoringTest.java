/*
 * Exercises the RFP monitoring screens against standIn with one running program and one store
 * shared by all tests. The class setup records three RFPs, plays their sync relations, their
 * counters and a seven-counter statistic configuration into standIn, then logs in and shows the
 * monitoring tree. Each test opens a screen from that tree and polls until the GUI, the RFP data
 * handler or the store's answers show the expected values. Counters cleared by one test stay
 * cleared for any test that runs later, and the statistic tests first wait for the configuration's
 * seven records before reading any counter.
 */
package com.ralvinix.oamp.rfp;

import static com.ralvinix.oamp.gui.GuiTestSupport.*;
import static com.ralvinix.oamp.rfp.RfpTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.rfpstatistic.RfpStatisticConfigDatabase;
import com.ralvinix.oamp.rfpstatistic.RfpStatisticPanel;
import com.ralvinix.oamp.rfpstatistic.RfpStatisticSplitGroupPanel;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.RfpDataHandler;

/** RFP monitoring: the RFP list with its details, the sync view and the RFP statistics. */
class RfpMonitoringTest {

	@BeforeAll
	static void start() throws Exception {
		// The RFPs and messages go into the store before login, so they are already there when the
		// program connects.
		startProgram();
		// The tests refer to these three RFPs as ids 1, 2 and 3 in this order (Door, Roof, Hall),
		// as the played messages below do.
		record("CreateRFP", "rfp", "ethAddr", "00:30:42:00:00:01", "name", "Door");
		record("CreateRFP", "rfp", "ethAddr", "00:30:42:00:00:02", "name", "Roof");
		record("CreateRFP", "rfp", "ethAddr", "00:30:42:00:00:03", "name", "Hall");
		// played on the stand-in's console as the two RFPs run: synchronized, Door hearing Roof; their counters
		standIn.play("<SetRFP><rfp id=\"1\" syncState=\"Synced\"><forward id=\"2\" rssi=\"60\" offset=\"3\"/></rfp>"
				+ "<rfp id=\"2\" syncState=\"Synced\"><backward id=\"1\" rssi=\"60\" offset=\"3\"/></rfp></SetRFP>");
		// Each values list holds seven counters, one per elemId 0 to 6 of the configuration below:
		// Door has 4 calls, 1 rejected and 2 sync losses; Roof has 3, 1 and 5.
		standIn.play("<SetRFPStatistic><rfpStatData id=\"1\" recordSet=\"1\" values=\"4,1,0,0,2,0,0\"/>"
				+ "<rfpStatData id=\"2\" recordSet=\"1\" values=\"3,1,0,0,5,0,0\"/></SetRFPStatistic>");
		// an OMM whose counters fall into four groups ("link" counted with "radio")
		standIn.play("<SetRFPStatisticConfig><rfpStatHead numElemPerRec=\"7\" recordSets=\"3\" resolution=\"week\"/>"
				+ "<rfpStatName elemId=\"0\" group=\"calls\" name=\"Calls\"/><rfpStatName elemId=\"1\" group=\"calls\" name=\"Calls rejected\"/>"
				+ "<rfpStatName elemId=\"2\" group=\"handover\" name=\"Handovers\"/><rfpStatName elemId=\"3\" group=\"handover\" name=\"Handovers failed\"/>"
				+ "<rfpStatName elemId=\"4\" group=\"sync\" name=\"Sync losses\"/><rfpStatName elemId=\"5\" group=\"radio\" name=\"Bearer changes\"/>"
				+ "<rfpStatName elemId=\"6\" group=\"radio\" name=\"Link losses\"/></SetRFPStatisticConfig>");
		// The address joins HOST and the port standIn listens on; the password is read from
		// standIn's own settings.
		login(HOST + ":" + standIn.getPort(), standIn.getSetting("password"));
		waitReady();
		// Every test opens its screens under the monitoring tree shown here.
		showTree(MONITORING);
	}

	@AfterAll
	static void end() throws Exception {
		stop();
	}

	/**
	 * The localized title of the RFP tree entry, used as the first step of every open path in this
	 * class.
	 */
	static String rfps() {
		return UtilLocale.getString("TXT_RADIO_FIXED_PARTS_20");
	}

	@Test
	void listShowsTheStateAndSyncViewTheRelations() throws Exception {
		RfpMonitorMainPanel panel = (RfpMonitorMainPanel) open(rfps(), UtilLocale.getString("TXT_RFP_DEVICE_LIST_20"));
		// comp reads the panel's private field by reflection, searching up the class chain.
		JTable table = comp(panel, "rfpTable");
		// Clicks the row whose column 2 shows Door's Ethernet address, as a user's mouse press
		// would.
		select(table, 2, "00:30:42:00:00:01");
		click(panel, UtilLocale.getString("TXT_SHOW_DETAILS_20"));
		RfpMonitorDetailPanel detail = shown(panel, "rfpDetailPanel");
		JLabel sync = comp(detail, "labelSyncStateStatus");
		// The sync state is read from the label's tooltip and compared with the localized synced
		// text.
		waitFor("sync state shown", () -> UtilLocale.getString("TXT_SYNCED_20").equals(sync.getToolTipText()));

		// Ticking Roof's selection box adds it to the selection, so both RFPs are passed to the
		// sync view.
		tick(table, 2, "00:30:42:00:00:02");
		click(panel, UtilLocale.getString("TXT_SHOW_SYNCHRONIZATION_RELATIONS_20"));
		RfpDataHandler handler = comp(GuiMain.getGuiMainObject(), "rfpDataHandler");
		// Polls the handler's record of RFP 1 until its first forward relation points to RFP 2, as
		// played in start; the null checks let the poll run before the data arrives.
		waitFor("Door's relation to Roof", () -> handler.getRfpData(1).forwardRels != null && handler.getRfpData(1).forwardRels[0] != null
				&& handler.getRfpData(1).forwardRels[0].id == 2);
		// The split pane's right side is checked on the EDT, where Swing components must be read.
		assertTrue(edt(() -> splitPane().getRightComponent() instanceof RfpSyncView));
	}

	@Test
	void statisticShowsTheCountersAndResetsThem() throws Exception {
		RfpStatisticPanel panel = (RfpStatisticPanel) open(rfps(), UtilLocale.getString("TXT_STATISTICS_20"));
		RfpStatisticConfigDatabase config = comp(panel, "rfpStatConfigDb");
		// Seven is the number of rfpStatName elements played in start.
		waitFor("the counters' names", () -> config.getRecordNumber() == 7);
		JTable ids = comp(panel, "rfpIdTab");
		select(ids, 0, "1");
		// In record 0 (elemId 0, Calls), field 3 holds the selected RFP's value and field 1 the
		// counter's name; Door's first value is 4.
		waitFor("Door's calls this week", () -> Integer.valueOf(4).equals(config.getRecordByIdx(0).getField(3)));
		assertEquals("Calls", config.getRecordByIdx(0).getField(1));

		// the statistic's tree entry gets a screen per counter group, its table one row per RFP
		RfpStatisticSplitGroupPanel calls = (RfpStatisticSplitGroupPanel) open(rfps(), UtilLocale.getString("TXT_STATISTICS_20"), "Calls");
		JTable group = comp(comp(calls, "rfpStatisticGroupPanel"), "tableStatGroup");
		// The group table's row for RFP 1 shows its Calls value, 4, in column 1.
		assertEquals("4", edt(() -> String.valueOf(group.getValueAt(row(group, 0, "1"), 1))));
		// a group's clear resets its counters (Calls: elements 0 and 1), of the selected RFP or of all, and leaves the others
		select(group, 0, "1");
		click(calls, UtilLocale.getString("TXT_CLEAR_GROUP_RFP_20"));
		// Clearing the Calls group for Door turns its values 4,1,0,0,2,0,0 into 0,0,0,0,2,0,0:
		// elements 0 and 1 are zeroed and the 2 sync losses are kept.
		waitFor("Door's calls cleared", () -> store("GetRFPStatistic", "id", "1", "maxRecords", "1", "recordSet", "1").contains("values=\"0,0,0,0,2,0,0\""));
		// Roof is not selected, so its counters keep every value played in start.
		assertTrue(store("GetRFPStatistic", "id", "2", "maxRecords", "1", "recordSet", "1").contains("values=\"3,1,0,0,5,0,0\""));
		click(calls, UtilLocale.getString("TXT_CLEAR_GROUP_20"));
		// Clearing for all RFPs asks for confirmation first; OK is pressed in that dialog.
		click(optionDialog(UtilLocale.getString("TXT_CLEAR_COUNTERS_OF_THIS_GROUP_FOR_ALL_RFPS_?")), ok());
		// Roof's 3 calls and 1 rejected call are zeroed, and its 5 sync losses stay.
		waitFor("Roof's calls cleared", () -> store("GetRFPStatistic", "id", "2", "maxRecords", "1", "recordSet", "1").contains("values=\"0,0,0,0,5,0,0\""));

		// The statistic screen is shown again; panel still refers to the screen opened at the
		// start of this test.
		open(rfps(), UtilLocale.getString("TXT_STATISTICS_20"));
		click(panel, UtilLocale.getString("TXT_CLEAR_RFP_20"));
		// Clear RFP resets all seven counters of the selected Door, including the 2 sync losses
		// the group clear kept.
		waitFor("Door's counters reset", () -> store("GetRFPStatistic", "id", "1", "maxRecords", "1", "recordSet", "1").contains("values=\"0,0,0,0,0,0,0\""));
		// The shown value of Door's Calls follows the store's reset down to 0.
		waitFor("Door's counters shown reset", () -> Integer.valueOf(0).equals(config.getRecordByIdx(0).getField(3)));
	}

	@Test
	void statisticOfFourGroupsShowsTheRefreshedCounters() throws Exception {
		RfpStatisticPanel panel = (RfpStatisticPanel) open(rfps(), UtilLocale.getString("TXT_STATISTICS_20"));
		RfpStatisticConfigDatabase config = comp(panel, "rfpStatConfigDb");
		waitFor("the counters' names", () -> config.getRecordNumber() == 7);
		// Column 0 of the id table holds the RFP id; 3 selects Hall.
		select(comp(panel, "rfpIdTab"), 0, "3");
		// Hall loses links; Refresh RFP reads its counters again
		standIn.play("<SetRFPStatistic><rfpStatData id=\"3\" recordSet=\"1\" values=\"0,0,0,0,0,0,9\"/></SetRFPStatistic>");
		click(panel, UtilLocale.getString("TXT_REFRESH_RFP_20"));
		// Record 6 is elemId 6, Link losses, which now holds 9 for Hall.
		waitFor("Hall's link losses shown", () -> Integer.valueOf(9).equals(config.getRecordByIdx(6).getField(3)));
	}
}
