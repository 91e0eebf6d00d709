package com.ralvinix.oamp.gui;

import static com.ralvinix.oamp.gui.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.Arrays;

import javax.swing.JOptionPane;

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
		// the OMM speaks the program's protocol version: no warning about different versions
		assertTrue(edt(() -> Arrays.stream(Window.getWindows()).filter(Window::isShowing)
				.flatMap(w -> find(w, JOptionPane.class).stream()).noneMatch(p -> p.getMessageType() == JOptionPane.WARNING_MESSAGE)));
	}
}
