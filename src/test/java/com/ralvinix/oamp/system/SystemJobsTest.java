package com.ralvinix.oamp.system;

import static com.ralvinix.oamp.gui.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.StringReader;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.statistic.StatisticDetailPanel;
import com.ralvinix.oamp.statistic.SysStatisticPanel;
import com.ralvinix.oamp.util.UtilLocale;

/**
 * Status panel, system settings, SIP settings and the system statistics, through the panels as GuiMain joins them,
 * against the OMM stand-in: status, system settings, SIP, statistics.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SystemJobsTest {

	static String SYSTEM, SETTINGS, OK;

	@BeforeAll
	static void start() throws Exception {
		startProgram();
		// the stand-in reports a lost cluster synchronisation (reason code 5) before the login
		synchronized (standIn.getStore()) {
			Element sync = (Element) standIn.getStore().settingOf("HealthState").getElementsByTagName("health").item(0);
			sync.setAttribute("severity", "Warning");
			sync.setAttribute("reasonCode", "5");
		}
		store("<SetRTP comfortNoisePktElim=\"1\"/>");
		login(HOST + ":" + standIn.getPort(), standIn.getSetting("password"));
		waitReady();
		SYSTEM = s("TXT_SYSTEM_20");
		SETTINGS = s("TXT_SYSTEM_SETTINGS_20");
		OK = s("TXT_OK");
	}

	@AfterAll
	static void tearDown() throws Exception {
		stop();
	}

	static String s(String key) {
		return UtilLocale.getString(key);
	}

	/** The panel's component held in the field of that name. */
	@SuppressWarnings("unchecked")
	static <T> T comp(Object panel, String name) throws Exception {
		Field f = panel.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(panel);
	}

	/** Shows the tab holding the component, as the user does before editing it. */
	static void showTab(Component c) {
		for (Component p = c; p.getParent() != null; p = p.getParent()) {
			if (p.getParent() instanceof JTabbedPane) {
				((JTabbedPane) p.getParent()).setSelectedComponent(p);
			}
		}
	}

	/** Types the text key by key, as the user does (the change handlers listen to keys). */
	static void type(JTextComponent field, String text) throws Exception {
		edt(() -> {
			showTab(field);
			field.setText("");
			for (char ch : text.toCharArray()) {
				field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch));
			}
			return null;
		});
	}

	/** Clicks the enabled, showing button with the text under root (later: it may open a modal dialog). */
	static void click(Component root, String text) throws Exception {
		AbstractButton b = waitFor("button '" + text + "'", () -> {
			for (AbstractButton a : find(root, AbstractButton.class)) {
				if (text.equals(a.getText()) && a.isEnabled()) {
					showTab(a);
					return a;
				}
			}
			return null;
		});
		SwingUtilities.invokeLater(b::doClick);
	}

	/** The stand-in's answer to the request, as the program would get it. */
	static String store(String request) throws Exception {
		Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(request))).getDocumentElement();
		return standIn.getStore().answer(e, null);
	}

	@Test
	@Order(1)
	void statusShowsTheHealthStateTheOmmReports() throws Exception {
		SystemStatusPanel status = (SystemStatusPanel) open(s("TXT_STATUS"));
		JLabel[] icons = comp(status, "labelHealthStateStatus");
		JLabel[] reasons = comp(status, "labelHealthStateReason");
		// rows in HealthComponentType order: sync, standby, autoDB, download, rfp, license, licenseG729
		waitFor("sync warning", () -> icons[0].getIcon() == comp(status, "iconWarning"));
		assertEquals("<html>" + s("TXT_SYNCHRONIZATION_OF_CLUSTER_LOST") + "</html>", edt(reasons[0]::getText));
		assertSame(comp(status, "iconOk"), edt(icons[4]::getIcon));
		// the licence row follows the licence the stand-in holds: none
		assertSame(comp(status, "iconError"), edt(icons[5]::getIcon));
		assertEquals("<html>" + s("TXT_LICENSE_IS_MISSING") + "</html>", edt(reasons[5]::getText));
		// the firmware download row is inactive while the OMM runs no PP firmware update
		assertSame(comp(status, "iconInactive"), edt(icons[3]::getIcon));
		// a component the OMM does not report keeps the inactive icon
		assertSame(comp(status, "iconInactive"), edt(icons[6]::getIcon));
	}

	@Test
	@Order(2)
	void systemSettingsAreSavedAndShownInMonitoring() throws Exception {
		SystemSettingsPanel config = (SystemSettingsPanel) open(SYSTEM, SETTINGS);
		JTextComponent name = comp(config, "textFieldSystemName");
		waitFor("settings read", () -> "OMM stand-in".equals(name.getText()));
		type(name, "Renamed stand-in");
		type(comp(config, "textFieldTTL"), "32");
		click(config, OK);
		waitFor("system name kept", () -> store("<GetSystemName/>").contains("name=\"Renamed stand-in\""));
		waitFor("net params kept", () -> store("<GetNetParams/>").contains("ttl=\"32\""));
		waitFor("title", () -> GuiMain.getGuiMainObject().getTitle().endsWith(" - Renamed stand-in"));
		// the RTP settings of the SIP screen are not touched by saving the system settings
		assertTrue(store("<GetRTP/>").contains("packetTime=\"20\""), store("<GetRTP/>"));
		assertTrue(store("<GetRTP/>").contains("G.729-A"), store("<GetRTP/>"));

		showTree(MONITORING);
		SystemSettingsPanel monitor = (SystemSettingsPanel) open(SYSTEM, SETTINGS);
		assertEquals("Renamed stand-in", edt(((JTextComponent) comp(monitor, "textFieldSystemName"))::getText));
		assertEquals("32", edt(((JTextComponent) comp(monitor, "textFieldTTL"))::getText));
		showTree(CONFIG);
	}

	@Test
	@Order(3)
	void anEmptyFieldIsRefusedAndNothingIsSent() throws Exception {
		SystemSettingsPanel config = (SystemSettingsPanel) open(SYSTEM, SETTINGS);
		type(comp(config, "textFieldSystemName"), "Never sent");
		type(comp(config, "textFieldTTL"), "");
		click(config, OK);
		waitFor("input error", () -> labelTexts(GuiMain.getGuiStatusBarObject()).contains(s("TXT_INPUT_FORMAT_INVALID")));
		Thread.sleep(500);
		assertFalse(store("<GetSystemName/>").contains("Never sent"));
		assertTrue(store("<GetNetParams/>").contains("ttl=\"32\""));
		// Cancel reads the kept values again
		click(config, s("TXT_CANCEL"));
		waitFor("values read again", () -> "Renamed stand-in".equals(((JTextComponent) comp(config, "textFieldSystemName")).getText()));
	}

	@Test
	@Order(4)
	void sipSettingsAreSavedAndAnIllFormedPortIsRefused() throws Exception {
		SystemSIPPanel config = (SystemSIPPanel) open(SYSTEM, "SIP");
		JTextComponent port = comp(config, "textFieldProxyPort");
		waitFor("SIP read", () -> "5060".equals(port.getText()));
		waitFor("comfort noise elimination shown", () -> ((AbstractButton) comp(config, "checkBoxEliminatePackets")).isSelected());
		type(comp(config, "textFieldProxyServer"), "sip.example");
		type(comp(config, "textFieldPacketTime"), "30");
		type(port, "50x0");
		click(config, OK);
		waitFor("input error", () -> labelTexts(GuiMain.getGuiStatusBarObject()).contains(s("TXT_INPUT_FORMAT_INVALID")));
		Thread.sleep(500);
		assertFalse(store("<GetBasicSIP/>").contains("sip.example"));

		type(port, "5070");
		// advanced: dial terminator, remote party by From / to, no multiple 180 ringing (read at login: P-Asserted-Identity, ticked)
		JComboBox<?> remoteParty = comp(config, "comboBoxDetermineRemoteParty");
		JCheckBox multipleRing = comp(config, "checkBoxMultiple180Ringing");
		assertEquals(0, (int) edt(remoteParty::getSelectedIndex));
		assertTrue(edt(multipleRing::isSelected));
		type(comp(config, "textFieldDialTerminator"), "#");
		edt(() -> {
			remoteParty.setSelectedIndex(1);
			multipleRing.doClick();
			return null;
		});
		click(config, OK);
		waitFor("basic SIP kept", () -> store("<GetBasicSIP/>").contains("proxyServer=\"sip.example\"")
				&& store("<GetBasicSIP/>").contains("proxyPort=\"5070\""));
		waitFor("packet time kept", () -> store("<GetRTP/>").contains("packetTime=\"30\""));
		assertTrue(store("<GetRTP/>").contains("comfortNoisePktElim=\"1\""), store("<GetRTP/>"));
		String advanced = store("<GetAdvancedSIP/>");
		assertTrue(advanced.contains("dialTerminator=\"#\"") && advanced.contains("callerDetermination=\"From/To\"")
				&& advanced.contains("multipleRing=\"0\""), advanced);
		showTree(MONITORING);
		SystemSIPPanel monitor = (SystemSIPPanel) open(SYSTEM, "SIP");
		assertEquals("sip.example", edt(((JTextComponent) comp(monitor, "textFieldProxyServer"))::getText));
		assertEquals("5070", edt(((JTextComponent) comp(monitor, "textFieldProxyPort"))::getText));
		assertEquals("#", edt(((JTextComponent) comp(monitor, "textFieldDialTerminator"))::getText));
		assertEquals(1, (int) edt(((JComboBox<?>) comp(monitor, "comboBoxDetermineRemoteParty"))::getSelectedIndex));
		assertFalse(edt(((JCheckBox) comp(monitor, "checkBoxMultiple180Ringing"))::isSelected));
		showTree(CONFIG);
	}

	@Test
	@Order(5)
	void systemStatisticsShowTheCountersAndResetClearsThem() throws Exception {
		showTree(MONITORING);
		SysStatisticPanel stats = (SysStatisticPanel) open(SYSTEM, s("TXT_STATISTICS_20"));
		JTable table = edt(() -> find(stats, JTable.class).get(0));
		// name, occurrences, average, min, max
		waitFor("counters", () -> rows(stats).contains("Call setup time|12|208|100|350|"));
		assertTrue(rows(stats).contains("PP registrations|40|"), rows(stats));
		// a click on a counter shows its details: total, and the distribution in chart and table
		edt(() -> {
			table.setRowSelectionInterval(1, 1);
			Rectangle cell = table.getCellRect(1, 1, true);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED,
					System.currentTimeMillis(), 0, cell.x + 2, cell.y + 2, 1, false));
			return null;
		});
		StatisticDetailPanel detail = waitFor("detail panel",
				() -> find(stats, StatisticDetailPanel.class).stream().findFirst().orElse(null));
		waitFor("distribution", () -> labelTexts(detail).contains("Call setup time, " + s("TXT_DISTRIBUTION"))
				&& rows(detail).contains("0|100|1|\n100|200|6|\n200|300|4|\n300|...|1|"));
		assertTrue(labelTexts(detail).contains("\n12\n"), labelTexts(detail));
		click(stats, s("TXT_CLEAR_ALL_20"));
		click(optionDialog(s("TXT_CLEAR_ALL_COUNTERS_?")), OK);
		waitFor("counters cleared", () -> rows(stats).contains("Call setup time|0|-1|0|0|") && rows(stats).contains("PP registrations|0|"));
		showTree(CONFIG);
	}
}
