package com.ralvinix.omilib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ralvinix.omilib.CommonDataHandler.CommonDataItemEnum;
import com.ralvinix.omilib.CommonDataHandler.CommonDataNotificationInterface;

import omm.standin.OmmStandIn;

/**
 * Logging in through OmiManagement to the OMM stand-in started in-process on a free port. One
 * OmiManagement serves all tests, switched with changeOmmParams as the login dialog does, because
 * the library's message listeners are shared by every instance.
 */
class OmiManagementLoginTest {

	private static final String HOST = "127.0.0.1";
	private static OmmStandIn standIn;
	private static OmiManagement om;
	private static CommonDataHandler cdh;
	private static final BlockingQueue<OmiManagementEventEnum> linkEvents = new LinkedBlockingQueue<OmiManagementEventEnum>();
	private static final BlockingQueue<CommonDataItemEnum> newData = new LinkedBlockingQueue<CommonDataItemEnum>();

	@BeforeAll
	static void start() throws Exception {
		standIn = OmmStandIn.startOnFreePort();
		// as GuiMain builds it, but with no address yet: the link waits for changeOmmParams
		om = new OmiManagement(null, null, null, true, true, null);
		om.registerManagementEventListener(e -> {
			if (e != OmiManagementEventEnum.LINK_CLOSED) {
				linkEvents.add(e);
			}
		});
		cdh = new CommonDataHandler(om, false);
		cdh.registerDataNotificationListener(new CommonDataNotificationInterface() {
			public void processCommonDataNotification(DataNotificationEnum ne, CommonDataItemEnum cdie) {
				newData.add(cdie);
			}

			public void processCommonDataErrorNotification(DataNotificationEnum ne, CommonDataItemEnum cdie, OmiMessage errorMsg) {
			}
		});
		om.startOMI();
		assertEquals(OmiManagementEventEnum.LINK_ESTABLISH_FAILED, linkEvents.poll(10, TimeUnit.SECONDS));
	}

	@AfterAll
	static void stop() {
		om.terminateIpThread();
		for (OmiMessage.elemIds id : OmiMessage.elemIds.values()) {
			id.deregisterDataNotificationListener(om);
			id.deregisterDataNotificationListener(cdh);
		}
		standIn.close();
	}

	private static OmiManagementEventEnum connect(int port, String password) throws InterruptedException {
		linkEvents.clear();
		om.changeOmmParams(HOST, port, standIn.getSetting("user"), password);
		return linkEvents.poll(10, TimeUnit.SECONDS);
	}

	@Test
	void loginGivesLinkReadyWithTheOmmVersion() throws Exception {
		assertEquals(OmiManagementEventEnum.LINK_READY, connect(standIn.getPort(), standIn.getSetting("password")));
		assertEquals("OMM stand-in 1.0", om.getOmmVersion());
		assertFalse(om.isProtocolVersionMismatch());
	}

	@Test
	void wrongPasswordGivesLoginFailedWithEAuth() throws Exception {
		assertEquals(OmiManagementEventEnum.LOGIN_FAILED, connect(standIn.getPort(), "wrong" + standIn.getSetting("password")));
		assertEquals(OmiMessage.errorCodes.EAuth, om.getOpenErrorCode());
	}

	@Test
	void noServerGivesLinkEstablishFailed() throws Exception {
		int deadPort;
		try (ServerSocket s = new ServerSocket(0)) {
			deadPort = s.getLocalPort();
		}
		assertEquals(OmiManagementEventEnum.LINK_ESTABLISH_FAILED, connect(deadPort, standIn.getSetting("password")));
	}

	@Test
	void systemNameSetThroughTheHandlerIsReadBack() throws Exception {
		assertEquals(OmiManagementEventEnum.LINK_READY, connect(standIn.getPort(), standIn.getSetting("password")));
		String name = "system " + System.nanoTime();
		cdh.setData(CommonDataItemEnum.SystemName, name);
		assertEquals(1, cdh.commitChangesToOmm());
		newData.clear();
		cdh.sendGetReq(CommonDataItemEnum.SystemName);
		assertEquals(CommonDataItemEnum.SystemName, newData.poll(10, TimeUnit.SECONDS));
		assertEquals(name, cdh.getData(CommonDataItemEnum.SystemName));
	}

	@Test
	void startupFetchReadsEveryItemUpToTheSummaries() throws Exception {
		assertEquals(OmiManagementEventEnum.LINK_READY, connect(standIn.getPort(), standIn.getSetting("password")));
		newData.clear();
		assertTrue(cdh.getDataFromOMM());
		// the chain asks the items one after another in enum order; PPUserSummary is the last
		CommonDataItemEnum item;
		do {
			item = newData.poll(10, TimeUnit.SECONDS);
		} while (item != null && item != CommonDataItemEnum.PPUserSummary);
		assertEquals(CommonDataItemEnum.PPUserSummary, item);
	}
}
