package com.ralvinix.oamp.gui;

import static com.ralvinix.oamp.gui.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import com.ralvinix.oamp.util.UtilLocale;

/** The program logs in to the stand-in; title, status bar and the Configuration tree show the OMM. */
class GuiLoginTest {

	@AfterAll
	static void tearDown() throws Exception {
		stop();
	}

	@Test
	void loginShowsTheOmmInTitleStatusBarAndTree() throws Exception {
		startAndLogin();
		String title = waitFor("system name in the title", () -> {
			String t = GuiMain.getGuiMainObject().getTitle();
			return t.endsWith(" - OMM stand-in") ? t : null;
		});
		assertEquals("OMP - OMM stand-in 1.0 - OMM stand-in", title);
		assertTrue(labelTexts(GuiMain.getGuiStatusBarObject()).contains(
				UtilLocale.getString("TXT_CONNECTED_WITH") + " " + HOST + ":" + standIn.getPort()));
		assertEquals(UtilLocale.getString("TXT_CONFIGURATION_20"), edt(() -> tree().getModel().getRoot().toString()));
	}
}
