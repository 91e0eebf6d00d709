/*
 * Logs in first to a port with no listener, checks the message in the login dialog shown next,
 * then logs in to the OmmStandIn server.
 */
package com.ralvinix.oamp.gui;

import static com.ralvinix.oamp.gui.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import com.ralvinix.oamp.util.UtilLocale;

/** With no server the login dialog says "not available" and the user retries. */
class GuiLoginNoServerTest {

	@AfterAll
	static void tearDown() throws Exception {
		stop();
	}

	@Test
	void noServerShowsNotAvailableAndRetryConnects() throws Exception {
		int deadPort;
		// Binding port 0 yields a free port; closing the socket leaves nothing listening there.
		try (ServerSocket s = new ServerSocket(0)) {
			deadPort = s.getLocalPort();
		}
		startProgram();
		login(HOST + ":" + deadPort, standIn.getSetting("password"));
		// window skips the dialog just submitted, so this reads the new login dialog.
		String info = labelTexts(window(GuiLoginDlg.class));
		assertTrue(info.contains(UtilLocale.getString("TXT_OMM_NOT_AVAILABLE")), info);
		login(HOST + ":" + standIn.getPort(), standIn.getSetting("password"));
		waitReady();
	}
}
