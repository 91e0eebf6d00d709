/*
 * Tests the RFP device list screen in a fixed order. Test 1 creates Lobby, renames it Hall, then
 * creates and deletes Gate, leaving one RFP. Test 2 relies on that single row and on Hall's MAC to
 * see a duplicate refused. Test 3 hides the IP address column, creates Gate again and filters on
 * it, checking the stored preferences. The screen and its table are fetched once in start and
 * shared through static fields.
 */
package com.ralvinix.oamp.rfp;

import static com.ralvinix.oamp.gui.GuiTestSupport.*;
import static com.ralvinix.oamp.rfp.RfpTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.ralvinix.oamp.rfp.RfpTableConfigDlg.RfpTableConfigDlgTypeEnum;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.omilib.RfpDataRecord;
import com.ralvinix.style.RalvinixCommon;

/** The RFP device list: create, change, delete; the column and filter dialogs. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RfpDeviceListTest {

	static RfpConfigMainPanel panel;
	static JTable table;

	@BeforeAll
	static void start() throws Exception {
		startAndLogin();
		panel = (RfpConfigMainPanel) open(UtilLocale.getString("TXT_RADIO_FIXED_PARTS_20"), UtilLocale.getString("TXT_RFP_DEVICE_LIST_20"));
		// rfpTable is the panel's field, read by reflection.
		table = comp(panel, "rfpTable");
	}

	@AfterAll
	static void end() throws Exception {
		stop();
	}

	/** Creates an RFP through the detail panel and returns the detail panel. */
	static RfpConfigDetailPanel create(String name, String mac) throws Exception {
		click(panel, UtilLocale.getString("TXT_CREATE_20"));
		RfpConfigDetailPanel detail = shown(panel, "rfpDetailPanel");
		type((JTextComponent) comp(detail, "textFieldName"), name);
		type((JTextComponent) comp(detail, "textFieldMACAddress"), mac);
		click(detail, ok());
		return detail;
	}

	@Test
	@Order(1)
	void createChangeDelete() throws Exception {
		create("Lobby", "00:30:42:0A:0B:0C");
		row(table, 2, "Lobby");
		// The first RFP created gets id 1 in the store.
		assertTrue(store("GetRFP", "id", "1").contains("ethAddr=\"00:30:42:0A:0B:0C\""));

		select(table, 2, "Lobby");
		click(panel, UtilLocale.getString("TXT_CONFIGURE_20"));
		RfpConfigDetailPanel detail = shown(panel, "rfpDetailPanel");
		type((JTextComponent) comp(detail, "textFieldName"), "Hall");
		click(detail, ok());
		row(table, 2, "Hall");
		assertTrue(store("GetRFP", "id", "1").contains("name=\"Hall\""));

		create("Gate", "00:30:42:0A:0B:0D");
		select(table, 2, "Gate");
		click(panel, UtilLocale.getString("TXT_DELETE_20"));
		click(optionDialog(UtilLocale.getString("TXT_DELETE_SELECTED_RFPS_?")), ok());
		// Only Hall remains after Gate's deletion.
		waitFor("Gate deleted", () -> table.getRowCount() == 1);
		// Asking for id 2 now gets an ENoEnt answer.
		assertTrue(store("GetRFP", "id", "2").contains("ENoEnt"));
	}

	@Test
	@Order(2)
	void duplicateMacIsRefusedAndMarked() throws Exception {
		List<String> status = statusTexts();
		RfpConfigDetailPanel detail = create("Copy", "00:30:42:0A:0B:0C");
		// The expected text is the already-exists message formatted with the MAC address label,
		// with a leading space.
		String refused = " " + String.format(UtilLocale.getString("TXT_PARAMETER_*_ALREADY_EXISTS"), UtilLocale.getString("TXT_MAC_ADDRESS"));
		waitFor("the refusal in the status bar", () -> status.contains(refused));
		JTextComponent mac = comp(detail, "textFieldMACAddress");
		// The MAC field gets the shared marked border, the panel stays open and the table still
		// has one row.
		assertEquals(RalvinixCommon.RalvinixBorderMarkedComponent, edt(() -> mac.getBorder()));
		assertTrue(edt(() -> detail.isShowing()));
		assertEquals(1, (int) edt(() -> table.getRowCount()));
		click(detail, UtilLocale.getString("TXT_CANCEL"));
	}

	@Test
	@Order(3)
	void columnsAndFilterChangeTheTableAndAreKept() throws Exception {
		// The column count is taken first so the test can check that exactly one column goes.
		int columns = edt(() -> table.getColumnCount());
		click(panel, UtilLocale.getString("TXT_SELECT_COLUMNS_20"));
		RfpTableConfigDlg dlg = window(RfpTableConfigDlg.class);
		edt(() -> {
			for (JCheckBox b : find(dlg, JCheckBox.class)) {
				if (b.getText().equals(UtilLocale.getString("TXT_IP_ADDRESS_20"))) {
					b.setSelected(false);
				}
			}
			return null;
		});
		click(dlg, ok());
		waitFor("column removed", () -> table.getColumnCount() == columns - 1);
		// ipBit is the position of the IP address field in rfpTableConfigIdxArray, which is also
		// its index in the stored active columns, so that entry must be false.
		int ipBit = java.util.Arrays.stream(RfpConfigMainPanel.rfpTableConfigIdxArray).boxed().toList().indexOf(RfpDataRecord.IDX_IP_ADDR);
		assertFalse(UtilPreferences.getActiveRfpColumns(RfpTableConfigDlgTypeEnum.CONFIG).get(ipBit));

		// MAC ending 0E differs from Hall's, which ends 0C.
		create("Gate", "00:30:42:0A:0B:0E");
		row(table, 2, "Gate");
		click(panel, UtilLocale.getString("TXT_FILTER_20"));
		RfpTableFilterDlg filter = window(RfpTableFilterDlg.class);
		edt(() -> {
			find(filter, JTextComponent.class).get(0).setText("Gate");
			return null;
		});
		click(filter, UtilLocale.getString("TXT_FILTER"));
		// Filtering on Gate leaves one of the two rows, Hall and Gate.
		waitFor("filtered", () -> table.getRowCount() == 1);
		// The filter text is kept in the preferences.
		assertEquals("Gate", UtilPreferences.getRfpFilter());
	}
}
