/*
 * Drives the data management screen against standIn: automatic export and import settings, the
 * system dump download, a one-digit import hour, a user data import with no server URL, and a
 * failed dump. The tests run in their Order numbers on one program, one store and one temporary
 * directory, and each leaves the store changed for those after it. The fourth test removes the
 * user data server's URL, and the fifth installs a GetFile handler that fails every dump from then
 * on, so it must stay last. Each test waits for the store's answers or the GUI rather than
 * sleeping, within the class's 120 second timeout.
 */
package com.ralvinix.oamp.system;

import static com.ralvinix.oamp.gui.GuiTestSupport.*;
import static com.ralvinix.oamp.rfp.RfpTestSupport.*;
import static com.ralvinix.oamp.system.DataMgmtTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.TestMethodOrder;
import org.w3c.dom.Element;

import com.ralvinix.oamp.util.UtilLocale;

import omm.standin.Store;

/** Data management: automatic backup settings (the configuration's export and import) and system dump, against the stand-in. */
@Timeout(120)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DataMgmtJobsTest {

	/**
	 * Created once in start; tests 2 and 5 choose it as the system dump directory.
	 */
	static Path dir;

	@BeforeAll
	static void start() throws Exception {
		dir = Files.createTempDirectory("datamgmt");
		startProgram();
		// the OMM knows where to import its configuration from (as given by DHCP)
		request("<SetAutoDBRestore><url protocol=\"TFTP\" host=\"10.0.0.7\" path=\"cfg\"/></SetAutoDBRestore>");
		login(HOST + ":" + standIn.getPort(), standIn.getSetting("password"));
		waitReady();
	}

	@AfterAll
	static void end() throws Exception {
		stop();
	}

	static Component dataMgmt() throws Exception {
		// Opens the data management screen from the tree shown at the time, configuration or
		// monitoring.
		return open(UtilLocale.getString("TXT_SYSTEM_20"), UtilLocale.getString("TXT_DATA_MANAGEMENT_20"));
	}

	@Test
	@Order(1)
	void backupSettingsAreSavedAndMonitored() throws Exception {
		Component panel = dataMgmt();
		AbstractButton periodic = shown(panel, "radioButtonDBImportStartupAndPeriodically");
		// The radio button is clicked only once it is enabled, or the click would be ignored.
		waitFor("import schedule enabled", periodic::isEnabled);
		// Clicked on the EDT directly, since the click helper finds buttons by their text, not by
		// their field.
		edt(() -> {
			periodic.doClick();
			return null;
		});
		// Hour and minute are kept together as rstTime "05:15", which is checked below.
		type((JTextComponent) comp(panel, "textFieldDBImportHour"), "05");
		type((JTextComponent) comp(panel, "textFieldDBImportMinute"), "15");
		tab(panel, "tabbedPaneDataMgmt", "TXT_AUTO_DB_EXPORT_20");
		AbstractButton active = shown(panel, "checkBoxDBExportActive");
		edt(() -> {
			active.doClick();
			return null;
		});
		type((JTextComponent) comp(panel, "textFieldDBExportServer"), "10.0.0.8");
		type((JTextComponent) comp(panel, "textFieldDBExportUserName"), "backup");
		type((JTextComponent) comp(panel, "textFieldDBExportPath"), "omm/backup");
		click(panel, ok());
		// Once the export host has arrived, the rest of the export settings are read from a single
		// answer.
		waitFor("export kept", () -> store("GetAutoDBBackup").contains("host=\"10.0.0.8\""));
		String backup = store("GetAutoDBBackup");
		assertTrue(backup.contains("enable=\"1\"") && backup.contains("path=\"omm/backup\"")
				&& backup.contains("username=\"backup\""), backup);
		waitFor("import kept", () -> store("GetAutoDBRestore").contains("rstTime=\"05:15\""));
		assertTrue(store("GetAutoDBRestore").contains("periodic=\"1\""), store("GetAutoDBRestore"));

		// The monitoring tree's screen must show the same export settings, read back from the
		// store.
		showTree(MONITORING);
		Component monitor = dataMgmt();
		tab(monitor, "tabbedPaneDataMgmt", "TXT_AUTO_DB_EXPORT_20");
		assertEquals("10.0.0.8", edt(() -> ((JTextComponent) comp(monitor, "textFieldDBExportServer")).getText()));
		assertTrue(edt(() -> ((AbstractButton) comp(monitor, "checkBoxDBExportActive")).isSelected()));
		// Back to the configuration tree for the tests that follow.
		showTree(CONFIG);
	}

	@Test
	@Order(2)
	void systemDumpIsWrittenToTheChosenDirectory() throws Exception {
		Component panel = dataMgmt();
		tab(panel, "tabbedPaneDataMgmt", "TXT_MISCELLANEOUS_20");
		click(panel, UtilLocale.getString("TXT_DIRECTORY"));
		// choose picks the directory in the file chooser the Directory button opened.
		choose(dir.toFile());
		click(panel, UtilLocale.getString("TXT_DOWNLOAD"));
		// The completion dialog's text holds the file name, sysdump.txt, where the % marker of the
		// localized text is.
		click(optionDialog(String.format(UtilLocale.getString("TXT_SYSTEM_DUMP_COMPLETE_AND_WRITTEN_TO_*"), "sysdump.txt")), ok());
		String dump = Files.readString(dir.resolve("sysdump.txt"));
		assertTrue(dump.startsWith("OMM stand-in system dump") && dump.contains("triggerId=\"PAGEBYMENU\""), dump);
	}

	@Test
	@Order(3)
	void importTimeWithAOneDigitHourIsShownAsSaved() throws Exception {
		Component panel = dataMgmt();
		tab(panel, "tabbedPaneDataMgmt", "TXT_AUTO_DB_IMPORT_20");
		JTextComponent hour = shown(panel, "textFieldDBImportHour");
		JTextComponent minute = comp(panel, "textFieldDBImportMinute");
		// A one-digit hour, 4, is saved as "04:30" and the field then shows it as "04".
		type(hour, "4");
		type(minute, "30");
		click(panel, ok());
		waitFor("import kept", () -> store("GetAutoDBRestore").contains("rstTime=\"04:30\""));
		waitFor("time shown", () -> "04".equals(hour.getText()) && "30".equals(minute.getText()));
	}

	@Test
	@Order(4)
	void userDataImportWithoutServerUrlIsShown() throws Exception {
		// the OMM imports user data with no server URL of its own (as given by DHCP)
		synchronized (standIn.getStore()) {
			Element uds = standIn.getStore().settingOf("UserDataServer");
			uds.removeChild(uds.getElementsByTagName("url").item(0));
			uds.setAttribute("enable", "1");
		}
		Component panel = dataMgmt();
		tab(panel, "tabbedPaneDataMgmt", "TXT_USER_DATA_IMPORT_20");
		type((JTextComponent) comp(panel, "textFieldUserImportServer"), "10.0.0.9");
		// Cancel discards the typed server and reads the settings again, so the checkbox comes
		// from the store.
		click(panel, UtilLocale.getString("TXT_CANCEL")); // reads the OMM's settings again
		waitFor("user data import shown on", () -> ((AbstractButton) comp(panel, "checkBoxUserImportActive")).isSelected());
	}

	@Test
	@Order(5)
	void failedSystemDumpIsReportedAndCanBeRetried() throws Exception {
		Store store = standIn.getStore();
		// The handler answers every later GetFile with an ENoMem error; it is not removed, so this
		// test is ordered last.
		store.addHandler("GetFile", (req, ev) -> store.error(req, "ENoMem")); // the OMM fails the dump
		Component panel = dataMgmt();
		tab(panel, "tabbedPaneDataMgmt", "TXT_MISCELLANEOUS_20");
		click(panel, UtilLocale.getString("TXT_DIRECTORY"));
		choose(dir.toFile());
		click(panel, UtilLocale.getString("TXT_DOWNLOAD"));
		// The failure dialog joins the localized failure text and the transfer error text with ":
		// ".
		click(optionDialog(UtilLocale.getString("TXT_SYSTEM_DUMP_FAILED") + ": " + UtilLocale.getString("TXT_TRANSFER_ERROR")), ok());
		// After the failure the download button is enabled again for a retry.
		waitFor("download offered again", () -> ((AbstractButton) comp(panel, "buttonSystemDumpDownload")).isEnabled());
	}
}
