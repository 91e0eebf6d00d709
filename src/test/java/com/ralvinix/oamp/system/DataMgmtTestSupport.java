package com.ralvinix.oamp.system;

import static com.ralvinix.oamp.gui.GuiTestSupport.*;

import java.awt.Component;
import java.io.StringReader;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JTabbedPane;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import com.ralvinix.oamp.rfp.RfpTestSupport;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.OmiFileTransfer;
import com.ralvinix.omilib.OmiMessage.elemIds;

import omm.standin.Store;

/** Helpers of the data management and configuration file viewer tests. */
public class DataMgmtTestSupport {

	/** Plays a request (OMI text) into the stand-in's store, as another client would; returns the answer. */
	public static String request(String xml) throws Exception {
		Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)))
				.getDocumentElement();
		Store store = standIn.getStore();
		synchronized (store) {
			return store.answer((Element) store.element("x").getOwnerDocument().importNode(e, true), null);
		}
	}

	/** Shows the tab of the tabbed pane held in the panel's field. */
	public static void tab(Component panel, String field, String title) throws Exception {
		JTabbedPane tabs = RfpTestSupport.comp(panel, field);
		edt(() -> {
			tabs.setSelectedIndex(tabs.indexOfTab(UtilLocale.getString(title)));
			return null;
		});
	}

	/** Runs a transfer through OmiFileTransfer (on the EDT, as the panels do); returns "EVENT bytes [errCode]". */
	public static String transfer(elemIds type, String remote, Path local) throws Exception {
		CompletableFuture<String> end = new CompletableFuture<String>();
		Object start = edt(() -> OmiFileTransfer.startFileTransfer(type, remote, local.toString(), (name, event, msg, index) ->
				end.complete(event + " " + index + (msg != null && msg.getAttribVal("errCode") != null ? " " + msg.getAttribVal("errCode") : ""))));
		if (!start.toString().equals("FILETRANSFER_START_OK")) {
			return start.toString();
		}
		return end.get(TIMEOUT_S, TimeUnit.SECONDS);
	}
}
