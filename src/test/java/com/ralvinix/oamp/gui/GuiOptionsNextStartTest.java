package com.ralvinix.oamp.gui;

import static com.ralvinix.oamp.gui.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;

import javax.swing.JComboBox;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import com.ralvinix.oamp.util.UtilLocale;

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
				+ "<entry key=\"Language\" value=\"fr\"/>\n<entry key=\"Region\" value=\"FR\"/>\n</map>\n");
		startAndLogin();
		press(GuiMain.getGuiMainObject(), UtilLocale.getString("TXT_OPTIONS"));
		GuiOptionsDlg options = window(GuiOptionsDlg.class);
		assertEquals(UtilLocale.French, (int) edt(() -> find(options, JComboBox.class).get(0).getSelectedIndex()));
		press(options, UtilLocale.getString("TXT_CANCEL"));
	}
}
