package com.ralvinix.oamp.gui;

import static com.ralvinix.oamp.gui.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.util.UtilSpy;

/** The language saved in the preferences (as exit writes it) is used at the next start. */
class GuiOptionsNextStartTest {

	@AfterAll
	static void tearDown() throws Exception {
		stop();
	}

	@Test
	void savedLanguageIsUsedAtTheNextStart() throws Exception {
		Files.createDirectories(generalPrefsFile().getParent());
		Files.writeString(generalPrefsFile(), "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n"
				+ "<!DOCTYPE map SYSTEM \"http://java.sun.com/dtd/preferences.dtd\">\n<map MAP_XML_VERSION=\"1.0\">\n"
				+ "<entry key=\"Language\" value=\"fr\"/>\n<entry key=\"Region\" value=\"FR\"/>\n"
				+ "<entry key=\"WarningIds\" value=\"00\"/>\n</map>\n");
		startAndLogin();
		press(GuiMain.getGuiMainObject(), UtilLocale.getString("TXT_OPTIONS"));
		GuiOptionsDlg options = window(GuiOptionsDlg.class);
		assertEquals(UtilLocale.French, (int) edt(() -> find(options, JComboBox.class).get(0).getSelectedIndex()));
		// the only warning, switched off, stays off (its box follows those of the spy ids)
		assertFalse(edt(() -> find(options, JCheckBox.class).get(UtilSpy.SpyIdEnum.values().length).isSelected()));
		press(options, UtilLocale.getString("TXT_CANCEL"));
	}
}
