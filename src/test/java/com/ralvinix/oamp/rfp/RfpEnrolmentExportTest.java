/*
 * Exports the RFP list to a CSV file, then enrols RFPs from a CSV file the test writes, through
 * the export and enrolment screens in that order. Before login, two RFPs are stored: one with a
 * comma in its name, paging area -1 and a semicolon in hierarchy1, and one plain. Each file step
 * goes through choose and ends in an info dialog, whose texts info reads before closing it.
 */
package com.ralvinix.oamp.rfp;

import static com.ralvinix.oamp.gui.GuiTestSupport.*;
import static com.ralvinix.oamp.rfp.RfpTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilRalvinixDialog;
import com.ralvinix.omilib.RfpDataRecord;
import com.ralvinix.omilib.RfpDatabase;

/** The RFP list is exported to a file and an enrolment file is read and enroled. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RfpEnrolmentExportTest {

	static Path dir;

	@BeforeAll
	static void start() throws Exception {
		startProgram();
		// Paging area -1 is exported as 'unassigned'.
		record("CreateRFP", "rfp", "ethAddr", "00:30:42:00:00:01", "name", "Door, north", "pagingArea", "-1", "site", "1",
				"hierarchy1", "Hall; left");
		record("CreateRFP", "rfp", "ethAddr", "00:30:42:00:00:02", "name", "Roof", "pagingArea", "2", "site", "1");
		login(HOST + ":" + standIn.getPort(), standIn.getSetting("password"));
		waitReady();
		// Both tests write their files into this temporary directory.
		dir = Files.createTempDirectory("rfp-files");
	}

	@AfterAll
	static void end() throws Exception {
		stop();
	}

	/** Closes the info dialog the program shows and returns its texts. */
	static String info() throws Exception {
		UtilRalvinixDialog dlg = window(UtilRalvinixDialog.UtilRalvinixInfoDialog.class);
		// The texts are read before OK closes the dialog.
		String text = labelTexts(dlg);
		click(dlg, ok());
		return text;
	}

	@Test
	@Order(1)
	void exportWritesTheListInTheEnrolmentFormat() throws Exception {
		RfpExportPanel panel = (RfpExportPanel) open(UtilLocale.getString("TXT_RADIO_FIXED_PARTS_20"), UtilLocale.getString("TXT_EXPORT_20"));
		click(panel, UtilLocale.getString("TXT_EXPORT_ALL_20"));
		File file = new File(dir.toFile(), "rfps.csv");
		choose(file);
		assertTrue(info().contains(UtilLocale.getString("TXT_EXPORT_SUCCESSFUL_TO_FILE")));
		// Read as ISO-8859-1, the same charset the next test writes its enrolment file in.
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(text.contains("\ndata_sequence\n"), text);
		// Fields are separated by ';', and a name holding a comma is still quoted.
		assertTrue(text.contains("00:30:42:00:00:01;\"Door, north\";false;1;unassigned;"), text);
		assertTrue(text.contains(";\"Hall; left\";"), text); // the separator inside a field is quoted
		// The plain name stays unquoted, and paging area 2 is written as is.
		assertTrue(text.contains("00:30:42:00:00:02;Roof;false;1;2;"), text);
	}

	@Test
	@Order(2)
	void enrolmentCreatesTheReadRfpsAndLogsTheRefusedOnes() throws Exception {
		File file = new File(dir.toFile(), "enrol.csv");
		// cluster = 2 comes before data_sequence. Cellar is a full line, Door again repeats the
		// MAC of RFP 1, and Attic has the value 'maybe'.
		Files.write(file.toPath(), ("# enrolment\ncluster = 2\ndata_sequence\n"
				+ "00:30:42:00:00:03;Cellar;1;;unassigned;0;0;1\n"
				+ "00:30:42:00:00:01;Door again\n"
				+ "00:30:42:00:00:04;Attic;maybe\n").getBytes(StandardCharsets.ISO_8859_1));
		RfpImportPanel panel = (RfpImportPanel) open(UtilLocale.getString("TXT_RADIO_FIXED_PARTS_20"), UtilLocale.getString("TXT_ENROLMENT_20"));
		click(panel, UtilLocale.getString("TXT_FILE"));
		choose(file);
		// Attic's line is refused while reading, so only Cellar and Door are listed.
		assertTrue(info().contains("2 " + UtilLocale.getString("TXT_RFP_DATASETS_IMPORTED")));
		JTable table = comp(panel, "rfpImportTable");
		assertEquals(2, (int) edt(() -> table.getRowCount()));

		click(panel, UtilLocale.getString("TXT_ADD_ALL_20"));
		// Cellar is the third RFP, so it gets id 3.
		waitFor("Cellar enroled", () -> store("GetRFP", "id", "3").contains("name=\"Cellar\""));
		// The enroled RFP takes cluster 2 from the file's header.
		assertTrue(store("GetRFP", "id", "3").contains("cluster=\"2\""));
		RfpDatabase imported = comp(panel, "rfpImportDb");
		// Index 0 is Cellar and index 1 is Door, whose MAC is already stored, so it must end as
		// failed.
		waitFor("Cellar enroled, Door refused", () -> imported.getRecordByIdx(0).getField(RfpDataRecord.IDX_GUI_ATTRIB2) == RfpImportPanel.RfpImportStatusTypeEnum.RFP_IMPORT_OK
				&& imported.getRecordByIdx(1).getField(RfpDataRecord.IDX_GUI_ATTRIB2) == RfpImportPanel.RfpImportStatusTypeEnum.RFP_IMPORT_FAILED);

		click(panel, UtilLocale.getString("TXT_SHOW_LOG_FILE_20"));
		RfpImportLogDlg log = window(RfpImportLogDlg.class);
		String logText = edt(() -> find(log, JTextComponent.class).get(0).getText());
		// The log names Attic's refused value.
		assertTrue(logText.contains("'maybe': Invalid value"), logText);
		click(log, ok());
	}
}
