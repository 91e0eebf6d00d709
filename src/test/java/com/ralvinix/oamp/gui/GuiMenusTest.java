package com.ralvinix.oamp.gui;

import static com.ralvinix.oamp.gui.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.util.UtilSpy;

/** Help menu (info, about, spy console) and General menu (exit, options). */
class GuiMenusTest {

	@AfterAll
	static void tearDown() throws Exception {
		stop();
	}

	@Test
	void helpAndGeneralMenus() throws Exception {
		startAndLogin();
		trapExit();
		GuiMain main = GuiMain.getGuiMainObject();
		String ok = UtilLocale.getString("TXT_OK");
		String exitQuestion = String.format(UtilLocale.getString("TXT_EXIT_*_?"), GuiMain.guiApplicationName);

		press(main, UtilLocale.getString("TXT_INFO_20"));
		GuiEulaDlg eula = window(GuiEulaDlg.class);
		String eulaText = new String(GuiMain.class.getResourceAsStream("/resources/eula.txt").readAllBytes(),
				StandardCharsets.UTF_8);
		assertEquals(eulaText, edt(() -> find(eula, JTextArea.class).get(0).getText()));
		press(eula, ok);

		press(main, UtilLocale.getString("TXT_ABOUT") + " " + GuiMain.guiApplicationNameShort);
		GuiAboutDlg about = window(GuiAboutDlg.class);
		assertTrue(labelTexts(about).contains(GuiMain.guiApplicationName));
		press(about, ok);

		// exit asks first: Cancel keeps the program
		press(main, UtilLocale.getString("TXT_EXIT"));
		press(optionDialog(exitQuestion), UtilLocale.getString("TXT_CANCEL"));

		// options: the GUI spy id at once, the only warning off, and another language, which needs a restart (exit)
		press(main, UtilLocale.getString("TXT_OPTIONS"));
		GuiOptionsDlg options = window(GuiOptionsDlg.class);
		int spyIds = UtilSpy.SpyIdEnum.values().length;
		JCheckBox lastSpyId = edt(() -> {
			find(options, JComboBox.class).get(0).setSelectedIndex(UtilLocale.German);
			find(options, JCheckBox.class).get(UtilSpy.SpyIdEnum.GUI.ordinal()).setSelected(true);
			find(options, JCheckBox.class).get(spyIds).setSelected(false); // the warnings follow the spy ids
			find(options, JTabbedPane.class).get(0).setSelectedIndex(1);
			return find(options, JCheckBox.class).get(spyIds - 1);
		});
		// the spy id list scrolls down to its last row
		waitFor("last spy id in view", () -> {
			lastSpyId.scrollRectToVisible(new Rectangle(lastSpyId.getSize()));
			return ((JViewport) lastSpyId.getParent().getParent()).getViewRect().contains(lastSpyId.getBounds());
		});
		press(options, ok);
		press(optionDialog(exitQuestion), ok);
		assertEquals(0, waitFor("exit", () -> exitStatus));
		String prefs = Files.readString(generalPrefsFile());
		assertTrue(prefs.contains("<entry key=\"Language\" value=\"de\"/>"), prefs);
		assertTrue(prefs.contains("<entry key=\"Region\" value=\"DE\"/>"), prefs);
		assertTrue(prefs.contains("<entry key=\"WarningIds\" value=\"00\"/>"), prefs);

		// the spy console shows the trace, here of the GUI spy id switched on above
		press(main, UtilLocale.getString("TXT_SPY_CONSOLE"));
		GuiSpyConsole spy = window(GuiSpyConsole.class);
		String trace = edt(() -> find(spy, JTextArea.class).get(0).getText());
		assertTrue(trace.contains("Writing pref key 'Language' = 'de'"), trace);
	}
}
