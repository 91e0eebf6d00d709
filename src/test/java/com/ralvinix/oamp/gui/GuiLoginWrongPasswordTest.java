/*
 * Logs in with a wrong password, checks that a new login dialog shows both error texts, then logs
 * in with the right one.
 */
package com.ralvinix.oamp.gui;

import static com.ralvinix.oamp.gui.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import com.ralvinix.oamp.util.UtilLocale;

/** A wrong password brings the login dialog back with the error. */
class GuiLoginWrongPasswordTest {

	@AfterAll
	static void tearDown() throws Exception {
		stop();
	}

	@Test
	void wrongPasswordShowsTheLoginDialogAgainWithTheError() throws Exception {
		startProgram();
		String address = HOST + ":" + standIn.getPort();
		login(address, "wrong");
		// window skips the dialog that login just submitted, so the labels come from the dialog
		// shown after the refusal.
		String info = labelTexts(window(GuiLoginDlg.class));
		assertTrue(info.contains(UtilLocale.getString("TXT_LOGIN_FAILED")), info);
		assertTrue(info.contains(UtilLocale.getString("TXT_AUTHENTICATION_INVALID")), info);
		login(address, standIn.getSetting("password"));
		waitReady();
	}
}
