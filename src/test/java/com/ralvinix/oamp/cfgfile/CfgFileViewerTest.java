/*
 * Creates records on the OmmStandIn server through OMI requests, downloads its configuration file
 * with GetFile into a temp folder, and opens it with the data management panel's File and Show
 * buttons in an OmmCfgFileDialog. The first test walks the viewer's tree with entry and reads each
 * screen's tables and fields; the second changes text in a downloaded file and expects no viewer
 * and a marked file field. Both tests share the folder and one logged-in program, set up in start
 * and ended in stop.
 */
package com.ralvinix.oamp.cfgfile;

import static com.ralvinix.oamp.gui.GuiTestSupport.*;
import static com.ralvinix.oamp.rfp.RfpTestSupport.*;
import static com.ralvinix.oamp.system.DataMgmtTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.OmiMessage.elemIds;
import com.ralvinix.style.RalvinixCommon;

/** An exported configuration file opened in the viewer from the data management panel. */
@Timeout(120)
class CfgFileViewerTest {

	static Path dir;

	@BeforeAll
	static void start() throws Exception {
		dir = Files.createTempDirectory("cfgfile");
		// The program runs once per JVM, so one login serves both tests.
		startAndLogin();
	}

	@AfterAll
	static void end() throws Exception {
		stop();
	}

	/** Picks the file in the data management panel's viewer part and presses Show. */
	static void show(Path file) throws Exception {
		Component panel = open(UtilLocale.getString("TXT_SYSTEM_20"), UtilLocale.getString("TXT_DATA_MANAGEMENT_20"));
		tab(panel, "tabbedPaneDataMgmt", "TXT_MISCELLANEOUS_20");
		click(comp(panel, "panelOMMCfgView"), UtilLocale.getString("TXT_FILE"));
		choose(file.toFile());
		click(panel, UtilLocale.getString("TXT_SHOW"));
	}

	/** Selects the viewer's tree entry by its text keys and returns the screen it shows. */
	static Component entry(OmmCfgFileDialog viewer, String... keys) throws Exception {
		// Unlike GuiTestSupport.open, the first matching child is taken, and a key with no match
		// leaves node unchanged, so the search goes on below the same node.
		return edt(() -> {
			JTree tree = find(viewer, JTree.class).get(0);
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getModel().getRoot();
			for (String key : keys) {
				for (int i = 0; i < node.getChildCount(); i++) {
					if (node.getChildAt(i).toString().equals(UtilLocale.getString(key))) {
						node = (DefaultMutableTreeNode) node.getChildAt(i);
						break;
					}
				}
			}
			tree.setSelectionPath(new TreePath(node.getPath()));
			// The viewer shows the selected entry's screen on the right of its own split pane, not
			// the main window's.
			return find(viewer, JSplitPane.class).get(0).getRightComponent();
		});
	}

	@Test
	void exportedFileShowsItsRecords() throws Exception {
		request("<CreateRFP><rfp ethAddr=\"00:30:42:0d:1a:2b\" name=\"Lobby\" site=\"1\" dectOn=\"1\"/></CreateRFP>");
		request("<CreatePPDev><pp ipei=\"00777 7777777\" ac=\"1234\" relType=\"Dynamic\" s=\"Yes\" uid=\"1\"/></CreatePPDev>");
		request("<CreatePPUser><user name=\"Alice\" num=\"4711\" relType=\"Dynamic\" ppn=\"1\"/></CreatePPUser>");
		request("<CreateAlarmTrigger><trigger triggerId=\"FIRE\" fac=\"*55\" comment=\"Hall\"/></CreateAlarmTrigger>");
		request("<SetFACList><fac feature=\"UserLogin\" enable=\"1\" fac=\"*11\"/></SetFACList>");
		Path file = dir.resolve("omm_conf.txt");
		// transfer reports its result as text, which must start with TRANSFER_COMPLETED before the
		// file is used.
		assertTrue(transfer(elemIds.GetFile, "omm_conf.txt", file).startsWith("TRANSFER_COMPLETED"));

		show(file);
		OmmCfgFileDialog viewer = window(OmmCfgFileDialog.class);
		assertTrue(edt(viewer::getTitle).endsWith("[OMM stand-in 1.0]"), edt(viewer::getTitle));
		// rows ends every cell with '|', so a row 1, Default, 1 after an earlier column reads
		// '|1|Default|1|'; the leading '|' keeps '1' from matching the tail of a longer cell.
		assertTrue(rows(entry(viewer, "TXT_SITES_20")).contains("|1|Default|1|"));
		assertTrue(rows(entry(viewer, "TXT_RADIO_FIXED_PARTS_20")).contains("|00:30:42:0d:1a:2b|Lobby|"));
		Component pps = entry(viewer, "TXT_PORTABLE_PARTS_20");
		assertTrue(rows(pps).contains("|00777 7777777|Alice|4711|"));
		// the details of a PP (the viewer's detail panel has no password confirmation field)
		select(find(pps, JTable.class).get(0), 3, "Alice");
		click(pps, UtilLocale.getString("TXT_SHOW_DETAILS_20"));
		Component detail = waitFor("detail panel", () -> comp(pps, "ppDetailPanel"));
		// waitFor retries until the field holds the IPEI created above, so the panel may fill
		// after it is shown.
		waitFor("device details shown", () -> "00777 7777777".equals(((JTextComponent) comp(detail, "textFieldIPEI")).getText()));
		assertTrue(rows(entry(viewer, "TXT_SYSTEM_FEATURES_20", "TXT_ALARM_TRIGGERS_20")).contains("|FIRE|*55|Hall|"));
		Component facs = entry(viewer, "TXT_SYSTEM_FEATURES_20", "TXT_FEATURE_ACCESS_CODES_20");
		assertEquals("*11", edt(() -> ((JTextComponent) comp(facs, "textFieldUserLogin")).getText()));
		assertTrue(edt(() -> ((AbstractButton) comp(facs, "checkBoxUserLogin")).isSelected()));
		// Disposing the viewer keeps it out of later window lookups and out of the other test's
		// check that no viewer is showing.
		edt(() -> {
			viewer.dispose();
			return null;
		});
	}

	@Test
	void fileWithAWrongChecksumIsRefused() throws Exception {
		Path file = dir.resolve("changed.txt");
		assertTrue(transfer(elemIds.GetFile, "omm_conf.txt", file).startsWith("TRANSFER_COMPLETED"));
		// ISO-8859-1 maps each byte to one char and back, so only the replaced text changes and
		// the checksum no longer fits the content.
		Files.writeString(file, Files.readString(file, StandardCharsets.ISO_8859_1).replace("OMM stand-in", "OMM changed"),
				StandardCharsets.ISO_8859_1);
		show(file);
		// the file field is marked (the status bar shows the error until the next notification)
		JTextComponent field = comp(open(UtilLocale.getString("TXT_SYSTEM_20"), UtilLocale.getString("TXT_DATA_MANAGEMENT_20")),
				"textFieldOMMCfgViewFileSelect");
		// The border is compared by identity, so it must be the shared
		// RalvinixBorderMarkedComponent object.
		waitFor("file marked", () -> field.getBorder() == RalvinixCommon.RalvinixBorderMarkedComponent);
		assertTrue(edt(() -> Arrays.stream(Window.getWindows()).noneMatch(w -> w instanceof OmmCfgFileDialog && w.isShowing())));
	}
}
