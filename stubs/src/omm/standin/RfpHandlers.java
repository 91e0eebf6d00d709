/*
 * Stand-in for the OMM (the system's management server), for development and tests only.
 * It is a plain stand-in, not the real server: these are the requests of the RFP screens that the
 * store's generic rules cannot answer.
 */
package omm.standin;

import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Element;

/**
 * CreateRFP: an RFP the stand-in is told about gets the state of a new RFP (not connected, DECT not
 * running, not synchronized, no sync relations); a MAC address already taken is refused with
 * bad="ethAddr". GetRFPSync answers the forward/backward relations kept as child elements of the
 * RFP (none for a new one). GetRFPStatistic answers each RFP's counters of the record set (kept in
 * the RFPStatistic settings element; all 0 for a new RFP), ResetRFPStatistic sets them to 0. The
 * counter names come from the RFPStatisticConfig settings element (the data file).
 */
final class RfpHandlers {

	/** The state attributes a new RFP has, whatever the create sends. */
	private static final String[][] NEW_RFP_STATE = {
		{ "connected", "0" }, { "dectRunning", "0" }, { "wlanRunning", "0" }, { "ommRunning", "0" },
		{ "syncState", "Inactive" }, { "nSyncRels", "0" },
	};

	private RfpHandlers() {
	}

	static void addTo(Store store) {
		store.addHandler("CreateRFP", (req, ev) -> {
			TreeMap<String, Element> recs = store.recordsOf("RFP");
			Element c = Store.childElements(req, "rfp").stream().findFirst().orElse(null);
			if (c == null) {
				return store.error(req, "EMissing");
			}
			for (Element other : recs.values()) {
				if (c.getAttribute("ethAddr").equalsIgnoreCase(other.getAttribute("ethAddr"))) {
					Element r = store.error(req, "EExist");
					r.setAttribute("bad", "ethAddr");
					return r;
				}
			}
			Element rec = store.element("rfp");
			Store.copyAttributes(c, rec);
			for (String[] s : NEW_RFP_STATE) {
				rec.setAttribute(s[0], s[1]);
			}
			rec.setAttribute("id", Store.nextKey(recs));
			recs.put(rec.getAttribute("id"), rec);
			ev.add(store.changed("RFP", rec));
			Element r = store.resp(req);
			r.appendChild(rec.cloneNode(true));
			return r;
		});
		store.addHandler("GetRFPSync", (req, ev) -> {
			Element rec = store.recordsOf("RFP").get(req.getAttribute("id"));
			if (rec == null) {
				return store.error(req, "ENoEnt");
			}
			Element r = store.resp(req);
			r.setAttribute("id", req.getAttribute("id"));
			for (Element rel : Store.childElements(rec)) {
				r.appendChild(rel.cloneNode(true));
			}
			return r;
		});
		store.addHandler("GetRFPStatistic", (req, ev) -> {
			Element r = store.resp(req);
			int max = req.hasAttribute("maxRecords") ? Integer.parseInt(req.getAttribute("maxRecords")) : Integer.MAX_VALUE;
			String set = req.getAttribute("recordSet");
			for (Map.Entry<String, Element> rfp : store.recordsOf("RFP").tailMap(req.getAttribute("id"), true).entrySet()) {
				if (max-- <= 0) {
					break;
				}
				Element data = (Element) r.appendChild(store.element("rfpStatData"));
				data.setAttribute("id", rfp.getKey());
				data.setAttribute("values", counters(store, rfp.getKey(), set).getAttribute("values"));
			}
			return r;
		});
		store.addHandler("ResetRFPStatistic", (req, ev) -> {
			String id = req.getAttribute("id");
			for (String rfp : store.recordsOf("RFP").keySet()) {
				if (id.equals("-1") || id.equals(rfp)) {
					for (String set : new String[] { "0", "1", "2" }) {
						counters(store, rfp, set).setAttribute("values", zeros(store));
					}
				}
			}
			return store.resp(req);
		});
	}

	/** The kept counters of the RFP's record set (0 overall, 1 current week, 2 last week), made 0 when missing. */
	private static Element counters(Store store, String rfp, String set) {
		Element kept = store.settingOf("RFPStatistic");
		for (Element c : Store.childElements(kept, "rfpStatData")) {
			if (c.getAttribute("id").equals(rfp) && c.getAttribute("recordSet").equals(set)) {
				return c;
			}
		}
		Element c = (Element) kept.appendChild(store.element("rfpStatData"));
		c.setAttribute("id", rfp);
		c.setAttribute("recordSet", set);
		c.setAttribute("values", zeros(store));
		return c;
	}

	/** One 0 per configured statistic element. */
	private static String zeros(Store store) {
		StringBuilder sb = new StringBuilder();
		for (Element name : Store.childElements(store.settingOf("RFPStatisticConfig"), "rfpStatName")) {
			sb.append(sb.length() > 0 ? "," : "").append('0');
		}
		return sb.toString();
	}
}
