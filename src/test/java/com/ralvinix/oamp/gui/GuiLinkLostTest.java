/*
 * Logs in, closes the OmmStandIn server under the running program, answers the connection-lost
 * question with Reconnect, and logs in to a new server.
 */
package com.ralvinix.oamp.gui;

import static com.ralvinix.oamp.gui.GuiTestSupport.*;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import com.ralvinix.oamp.util.UtilLocale;

import omm.standin.OmmStandIn;

/** The stand-in stopped under the running program brings reconnect or exit. */
class GuiLinkLostTest {

	@AfterAll
	static void tearDown() throws Exception {
		stop();
	}

	@Test
	void lostLinkOffersReconnect() throws Exception {
		startAndLogin();
		standIn.close();
		press(optionDialog(UtilLocale.getString("TXT_OMM_CONNECTION_LOST")), UtilLocale.getString("TXT_RECONNECT"));
		// The new server gets another free port, and reassigning standIn lets stop close it.
		standIn = OmmStandIn.startOnFreePort();
		login(HOST + ":" + standIn.getPort(), standIn.getSetting("password"));
		String connected = UtilLocale.getString("TXT_CONNECTED_WITH") + " " + HOST + ":" + standIn.getPort();
		waitFor(connected, () -> labelTexts(GuiMain.getGuiStatusBarObject()).contains(connected));
	}
}
