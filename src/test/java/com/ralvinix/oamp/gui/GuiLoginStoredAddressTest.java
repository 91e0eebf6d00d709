package com.ralvinix.oamp.gui;

import static com.ralvinix.oamp.gui.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import com.ralvinix.oamp.util.UtilPreferences;

import omm.standin.OmmStandIn;

/** Logging in to the second of two stored OMMs, stored without its user name, keeps its sync view image. */
class GuiLoginStoredAddressTest {

	@AfterAll
	static void tearDown() throws Exception {
		stop();
	}

	@Test
	void secondStoredOmmLogsInWithItsImage() throws Exception {
		standIn = OmmStandIn.startOnFreePort();
		Path system = home.resolve(".java/.userPrefs/com/ralvinix/omp/system/prefs.xml");
		Files.createDirectories(system.getParent());
		// the OMM added last (first, with no image yet) and the stand-in, whose user name is not stored
		Files.writeString(system, "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n"
				+ "<!DOCTYPE map SYSTEM \"http://java.sun.com/dtd/preferences.dtd\">\n<map MAP_XML_VERSION=\"1.0\">\n"
				+ "<entry key=\"OmmAddress1\" value=\"192.0.2.1\"/>\n<entry key=\"OmmUserName1\" value=\"omm\"/>\n"
				+ "<entry key=\"OmmAddress2\" value=\"" + HOST + ":" + standIn.getPort() + "\"/>\n"
				+ "<entry key=\"SyncViewImagePath1\" value=\"\"/>\n<entry key=\"SyncViewImagePath2\" value=\"/plan.png\"/>\n</map>\n");
		GuiMain.main(new String[0]);
		login(HOST + ":" + standIn.getPort(), standIn.getSetting("password"));
		waitReady();
		assertEquals("/plan.png", UtilPreferences.getSyncViewImagePath());
	}
}
