/*
 * Drives the PP configuration and monitoring screens against standIn, which starts with three
 * fixed users: Dora 400, Eve 500 and Fred 600, the first two with devices that carry IPEIs. Each
 * test opens its screen below Portable parts, acts through the shared helpers click, type and
 * select, then checks the result in the Swing table and in standIn's store, queried with request
 * XML. All tests share one program run started in startAndLogin, so data one test changes stays in
 * place for the others.
 */
package com.ralvinix.oamp.pp;

import static com.ralvinix.oamp.gui.GuiTestSupport.*;
import static com.ralvinix.oamp.pp.PpTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import javax.crypto.Cipher;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.util.UtilFileHandling;
import com.ralvinix.omilib.OmiMessage.PPRelTypeType;
import com.ralvinix.omilib.PpDataHandler;
import com.ralvinix.omilib.PpDevDataRecord;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.util.UtilSpy;

/** PP overview, users, devices, subscription and table dialogs, and PP monitoring, from the program's start. */
class PpJobsTest {

	@BeforeAll
	static void startAndLogin() throws Exception {
		// The tests rely on Fred being stored third: he is read back as uid 3 and as PPN 3, and
		// his device has no IPEI.
		start("<CreateFixedPP><user relType=\"Fixed\" name=\"Dora\" num=\"400\"/><pp relType=\"Fixed\" ipei=\"0077700001\"/></CreateFixedPP>",
				"<CreateFixedPP><user relType=\"Fixed\" name=\"Eve\" num=\"500\"/><pp relType=\"Fixed\" ipei=\"0077700005\"/></CreateFixedPP>",
				"<CreateFixedPP><user relType=\"Fixed\" name=\"Fred\" num=\"600\"/><pp relType=\"Fixed\"/></CreateFixedPP>");
	}

	@AfterAll
	static void tearDown() throws Exception {
		stop();
	}

	@BeforeEach
	void configuration() throws Exception {
		// Each test starts from the Configuration tree because the monitoring test switches to
		// Monitoring and does not switch back.
		showTree(CONFIG);
	}

	@Test
	void overviewCreatesChangesAndDeletesAFixedPp() throws Exception {
		Component overview = pp("TXT_OVERVIEW_20");
		click(overview, "TXT_CREATE_20");
		// The detail panel only appears after Create, so the test waits until the overview's
		// ppDetailPanel field is filled.
		Component detail = waitFor("detail panel", () -> comp(overview, "ppDetailPanel"));
		type(comp(detail, "textFieldName"), "Alice");
		type(comp(detail, "textFieldNumber"), "100");
		click(detail, "TXT_OK");
		waitFor("user and device kept", () -> store("<GetPPUser/>").contains("num=\"100\"") && store("<GetPPDev/>").contains("uid=\""));
		JTable table = edt(() -> table(overview));
		select(table, "Alice");
		// Configure shows the same panel object, so the detail fetched at create time is typed
		// into again.
		click(overview, "TXT_CONFIGURE_20");
		type(comp(detail, "textFieldName"), "Alice B");
		click(detail, "TXT_OK");
		// Both the store and the table must show the new name; the table row shows that the screen
		// was refreshed.
		waitFor("name changed", () -> store("<GetPPUser/>").contains("name=\"Alice B\"") && row(table, "Alice B") >= 0);
		select(table, "Alice B");
		// Takes the PPN of the user with number 100 from the store's XML, with num before ppn in
		// the same element. For example, ' num="100" ppn="4"' gives 4. It is read before deletion
		// because afterwards the user is gone.
		int ppn = Integer.parseInt(store("<GetPPUser/>").replaceAll("(?s).* num=\"100\"[^>]* ppn=\"(\\d+)\".*", "$1"));
		click(overview, "TXT_DELETE_20");
		// Delete asks first; the option dialog is found by its localized question and confirmed.
		click(optionDialog(txt("TXT_DELETE_SELECTED_PORTABLE_PARTS_?")), "TXT_OK");
		waitFor("user deleted", () -> !store("<GetPPUser/>").contains("num=\"100\"") && row(table, "Alice B") < 0);
		// its device is kept with no user, so a user made next (who may get the same id) is not bound to it
		PpDataHandler handler = comp(GuiMain.getGuiMainObject(), "ppDataHandler");
		// Reads the program's own record through the main object's ppDataHandler field, waiting
		// until the device's relation type becomes Unbound.
		waitFor("device unbound", () -> handler.getPpDevData(ppn).getField(PpDevDataRecord.IDX_REL_TYPE) == PPRelTypeType.Unbound);
		// A UID of -1 on the kept device means no user is bound to it.
		assertEquals(-1, edt(() -> handler.getPpDevData(ppn).getField(PpDevDataRecord.IDX_UID)));
	}

	@Test
	void usersAreCreatedChangedAndDeleted() throws Exception {
		Component users = pp("TXT_PP_USERS_20");
		click(users, "TXT_CREATE_20");
		Component detail = waitFor("detail panel", () -> comp(users, "ppUserDetailPanel"));
		type(comp(detail, "textFieldName"), "Bob");
		type(comp(detail, "textFieldNumber"), "200");
		type(comp(detail, "passwordFieldPIN"), "4711");
		click(detail, "TXT_OK");
		JTable table = edt(() -> table(users));
		waitFor("user listed", () -> store("<GetPPUser/>").contains("num=\"200\"") && row(table, "200") >= 0);
		// the PIN goes out RSA-encrypted with the OMM's public key
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		// standIn holds the RSA key pair, and its private half decrypts what the program sent.
		rsa.init(Cipher.DECRYPT_MODE, standIn.getRsaKey().getPrivate());
		String pin = store("<GetPPUser/>").replaceAll("(?s).* pin=\"([^\"]*)\".*", "$1"); // only this user has a PIN
		// Base64 decoding, then RSA decryption, must give back the typed 4711 as UTF-8.
		assertEquals("4711", new String(rsa.doFinal(Base64.getDecoder().decode(pin)), "UTF-8"));
		select(table, "200");
		click(users, "TXT_CONFIGURE_20");
		type(comp(detail, "textFieldNumber"), "201");
		click(detail, "TXT_OK");
		waitFor("number changed", () -> store("<GetPPUser/>").contains("num=\"201\"") && row(table, "201") >= 0);
		select(table, "201");
		click(users, "TXT_DELETE_20");
		click(optionDialog(txt("TXT_DELETE_SELECTED_USERS_?")), "TXT_OK");
		// The store is checked by name and the table by the changed number 201.
		waitFor("user deleted", () -> !store("<GetPPUser/>").contains("name=\"Bob\"") && row(table, "201") < 0);
		// Fred, number 600, is edited next to check that a change to a fixed user keeps its
		// relation type.
		select(table, "600");
		click(users, "TXT_CONFIGURE_20");
		type(comp(detail, "textFieldAdditionalID"), "77");
		click(detail, "TXT_OK");
		// a change keeps the relation: Fred stays bound to his fixed device
		waitFor("additional ID changed", () -> store("<GetPPUser uid=\"3\"/>").contains("addId=\"77\""));
		// uid 3 is Fred, the third user stored in startAndLogin.
		assertTrue(store("<GetPPUser uid=\"3\"/>").contains("relType=\"Fixed\""));
	}

	@Test
	void devicesAreChangedAndDeleted() throws Exception {
		Component devices = pp("TXT_PP_DEVICES_20");
		JTable table = edt(() -> table(devices));
		// Eve's device, with IPEI 0077700005, is the one edited.
		select(table, "0077700005");
		click(devices, "TXT_CONFIGURE_20");
		Component detail = waitFor("detail panel", () -> comp(devices, "ppDevDetailPanel"));
		// an IPEI in use is refused and its field marked
		JComponent ipei = comp(detail, "textFieldIPEI");
		// 0077700001 is already Dora's device IPEI.
		type((JTextComponent) ipei, "0077700001");
		click(detail, "TXT_OK");
		// The refusal shows as the shared marked border on the field, and the panel stays open for
		// the next entry.
		waitFor("IPEI field marked", () -> ipei.getBorder() == RalvinixCommon.RalvinixBorderMarkedComponent);
		type((JTextComponent) ipei, "0077700006");
		// the change is written to the spy console, without its authentication code
		UtilSpy.SpyIdEnum.GUI.spyIdActive = true;
		type(comp(detail, "textFieldDECTAuthCode"), "86420");
		click(detail, "TXT_OK");
		waitFor("IPEI changed", () -> store("<GetPPDev/>").contains("ipei=\"0077700006\"") && row(table, "0077700006") >= 0);
		String spy = edt(() -> ((JTextComponent) comp(GuiMain.getSpyConsole(), "textArea")).getText());
		// The spy line carries the new IPEI followed by the auth code masked as ****, so the typed
		// 86420 must not show.
		assertTrue(spy.contains("'0077700006','****'"), spy);
		select(table, "0077700006");
		click(devices, "TXT_DELETE_20");
		click(optionDialog(txt("TXT_DELETE_SELECTED_PP_DEVICES_?")), "TXT_OK");
		waitFor("device deleted", () -> !store("<GetPPDev/>").contains("0077700006") && row(table, "0077700006") < 0);
	}

	@Test
	void wildcardSubscriptionIsStartedAndStopped() throws Exception {
		Component overview = pp("TXT_OVERVIEW_20");
		// The Wildcard subscription button opens a PpSubscriptionDlg, whose timeout is typed
		// before Start.
		click(overview, "TXT_WILDCARD_SUBSCRIPTION_20");
		PpSubscriptionDlg dlg = window(PpSubscriptionDlg.class);
		type(comp(dlg, "textFieldTimeOut"), "5");
		click(dlg, "TXT_START");
		// The check expects mode and timeout next to each other, in this order, in the store's
		// answer.
		waitFor("wildcard on", () -> store("<GetDECTSubscriptionMode/>").contains("mode=\"Wildcard\" timeout=\"5\""));
		// Pressing the button again opens a dialog that is fetched anew for Stop.
		click(overview, "TXT_WILDCARD_SUBSCRIPTION_20");
		click(window(PpSubscriptionDlg.class), "TXT_STOP");
		waitFor("subscription off", () -> store("<GetDECTSubscriptionMode/>").contains("mode=\"Off\""));
	}

	/** Unticks the column with the text of the key in the screen's column dialog, then OK. */
	private static void hideColumn(Component screen, String key) throws Exception {
		click(screen, "TXT_SELECT_COLUMNS_20");
		PpTableConfigDlg columns = window(PpTableConfigDlg.class);
		edt(() -> {
			// checkBoxActiveArray is read by reflection as an array of buttons; a box is clicked
			// only when it is ticked, so a column that is already hidden stays hidden.
			for (Object box : (Object[]) comp(columns, "checkBoxActiveArray")) {
				AbstractButton b = (AbstractButton) box;
				if (b.getText().equals(txt(key)) && b.isSelected()) {
					// doClick acts like a user click and fires the box's action listeners.
					b.doClick();
				}
			}
			return null;
		});
		click(columns, "TXT_OK");
	}

	@Test
	void columnsAndFilterDialogsChangeTheTable() throws Exception {
		Component users = pp("TXT_PP_USERS_20");
		JTable table = edt(() -> table(users));
		// Waiting for both Fred and Dora ensures the table is filled before a column is hidden.
		waitFor("users listed", () -> row(table, "Fred") >= 0 && row(table, "Dora") >= 0);
		hideColumn(users, "TXT_NAME_20");
		// row() looks only at shown columns, so Fred's name stops matching while his number 600
		// still matches.
		waitFor("name column hidden", () -> row(table, "Fred") < 0 && row(table, "600") >= 0);
		click(users, "TXT_FILTER_20");
		PpTableFilterDlg filter = window(PpTableFilterDlg.class);
		type(comp(filter, "textFieldFilter"), "600");
		click(filter, "TXT_FILTER");
		// Only Fred's row, with 600, is left after the filter.
		waitFor("filtered", () -> table.getRowCount() == 1 && row(table, "600") >= 0);
		click(users, "TXT_FILTER_20");
		PpTableFilterDlg again = window(PpTableFilterDlg.class);
		// On reopening, the dialog shows the filter text from before.
		assertEquals("600", edt(() -> ((JTextComponent) comp(again, "textFieldFilter")).getText()));
		click(again, "TXT_RESET");
		// Reset brings back every row, including Dora (400) and Fred (600).
		waitFor("all shown", () -> row(table, "400") >= 0 && row(table, "600") >= 0);
	}

	@Test
	void deviceFilterSearchesTheShownTextColumns() throws Exception {
		Component devices = pp("TXT_PP_DEVICES_20");
		JTable table = edt(() -> table(devices));
		waitFor("devices listed", () -> row(table, "0077700001") >= 0);
		// the default columns hold an icon column (subscription state)
		click(devices, "TXT_FILTER_20");
		PpTableFilterDlg filter = window(PpTableFilterDlg.class);
		type(comp(filter, "textFieldFilter"), "0077700001");
		click(filter, "TXT_FILTER");
		// The IPEI filter leaves Dora's device as the one row.
		waitFor("filtered", () -> table.getRowCount() == 1 && row(table, "0077700001") >= 0);
		click(devices, "TXT_FILTER_20");
		click(window(PpTableFilterDlg.class), "TXT_RESET");
		// a hidden column is not searched: Fred's PPN 3 shows as 003
		hideColumn(devices, "TXT_PPN_20");
		// With the PPN column hidden, 003 no longer shows while the IPEI column still does.
		waitFor("PPN column hidden", () -> row(table, "003") < 0 && row(table, "0077700001") >= 0);
		click(devices, "TXT_FILTER_20");
		PpTableFilterDlg again = window(PpTableFilterDlg.class);
		type(comp(again, "textFieldFilter"), "003");
		click(again, "TXT_FILTER");
		// Once the dialog has closed the filter has run, and the table must then be empty because
		// 003 sits only in a hidden column.
		waitFor("filter closed", () -> !again.isShowing());
		assertEquals(0, (int) edt(table::getRowCount));
		click(devices, "TXT_FILTER_20");
		// Reset restores every device, so the table is full again for the final check.
		click(window(PpTableFilterDlg.class), "TXT_RESET");
		waitFor("all shown", () -> row(table, "0077700001") >= 0);
	}

	@Test
	void monitoringShowsDetailsAndLogsPpEvents() throws Exception {
		// a call of Fred's PP released before the monitoring was opened, played on the stand-in's console
		standIn.play("<EventPPTransaction ppn=\"3\" trType=\"Release\" rfpId=\"7\"/>");
		// Monitoring is shown only after the event, so the overview must show it when first
		// opened.
		showTree(MONITORING);
		Component overview = pp("TXT_OVERVIEW_20");
		JTable table = edt(() -> table(overview));
		// cell() finds the row whose PPN column shows 3 and reads its RFP ID and last action. The
		// last action must have the form two digits, dot, two digits, dot, space, two digits,
		// colon, two digits.
		waitFor("Fred's last action shown", () -> "7".equals(cell(table, "PPN", "3", "RFP ID"))
				&& cell(table, "PPN", "3", txt("TXT_LAST_ACTION_20")).matches("\\d\\d\\.\\d\\d\\. \\d\\d:\\d\\d"));
		// Selecting the row that shows 1 picks PPN 1, whose detail must then show Dora.
		select(table, "1");
		click(overview, "TXT_SHOW_DETAILS_20");
		Component detail = waitFor("detail panel", () -> comp(overview, "ppDetailPanel"));
		waitFor("details shown", () -> "Dora".equals(((JTextComponent) comp(detail, "textFieldName")).getText()));
		click(overview, "TXT_LOG_EVENTS_20");
		// The next event is played only after logging is active, so that it lands in the log.
		waitFor("logging on", PpActivityLogFile::IsLogActive);
		standIn.play("<EventPPTransaction ppn=\"1\" trType=\"LocReg\" rfpId=\"5\"/>");
		Path log = Path.of(UtilFileHandling.getWorkingDirectory(), "pp_event.log");
		// Log lines pad the PP and FP numbers to four places, so PP 1 and FP 5 give 'PP[   1] FP[
		// 5]'.
		waitFor("event logged", () -> Files.readString(log).contains("PP[   1] FP[   5]"));
		waitFor("RFP of the last action shown", () -> "5".equals(cell(table, "PPN", "1", "RFP ID")));
		click(overview, "TXT_LOG_EVENTS_20");
		// A second click ends the logging, and the file gets a 'log closed' line.
		waitFor("log closed", () -> !PpActivityLogFile.IsLogActive() && Files.readString(log).contains("log closed"));
		Component devices = pp("TXT_PP_DEVICES_20");
		JTable devTable = edt(() -> table(devices));
		// The devices screen must also show RFP 5 from PPN 1's last event.
		waitFor("device shown with its RFP", () -> "5".equals(cell(devTable, "PPN", "1", "RFP ID")));
	}
}
