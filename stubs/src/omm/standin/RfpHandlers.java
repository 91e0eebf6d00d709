/*
 * Stand-in for the OMM (the system's management server), for development and tests only.
 * It is a plain stand-in, not the real server: these are the requests of the RFP screens that the
 * store's generic rules cannot answer.
 */
package omm.standin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.w3c.dom.Element;

/**
 * CreateRFP: an RFP the stand-in is told about gets the state of a new RFP (not connected, DECT not
 * running, not synchronized, no sync relations); a MAC address already taken is refused with
 * bad="ethAddr". GetRFPSync answers the forward/backward relations kept as child elements of the
 * RFP (none for a new one); SetRFP with relations (played on the console) also raises
 * EventRFPSyncRel with its forward relations, the ones it no longer has marked lost. A change of
 * the RFPs or sites keeps each site's nRFPs counted from the RFPs of that site (a changed count
 * raises the site's event). GetRFPStatistic answers each RFP's counters of the record set (kept in
 * the RFPStatistic settings element; all 0 for a new RFP), ResetRFPStatistic sets the counter
 * elemId (-1: all) of the RFP id (-1: all) to 0. The counter names come from the
 * RFPStatisticConfig settings element (the data file).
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
					return store.exists(req, "ethAddr");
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
			countRfps(store, ev);
			Element r = store.resp(req);
			r.appendChild(rec.cloneNode(true));
			return r;
		});
		store.addHandler("SetRFP", (req, ev) -> {
			// the forward relations each RFP sent with relations has before the change
			Map<String, Set<String>> lost = new HashMap<String, Set<String>>();
			for (Element c : Store.childElements(req, "rfp")) {
				Element rec = store.recordsOf("RFP").get(c.getAttribute("id"));
				if (rec != null && !Store.childElements(c).isEmpty()) {
					Set<String> ids = new HashSet<String>();
					for (Element rel : Store.childElements(rec, "forward")) {
						ids.add(rel.getAttribute("id"));
					}
					lost.put(rec.getAttribute("id"), ids);
				}
			}
			Element r = store.standard(req, ev);
			if (r.hasAttribute("errCode")) {
				return r;
			}
			for (Map.Entry<String, Set<String>> rfp : lost.entrySet()) {
				Element e = store.element("EventRFPSyncRel");
				e.setAttribute("id", rfp.getKey());
				for (Element rel : Store.childElements(store.recordsOf("RFP").get(rfp.getKey()), "forward")) {
					e.appendChild(rel.cloneNode(true));
					rfp.getValue().remove(rel.getAttribute("id"));
				}
				for (String id : rfp.getValue()) {
					Element gone = (Element) e.appendChild(store.element("forward"));
					gone.setAttribute("id", id);
					gone.setAttribute("lost", "1");
				}
				ev.add(new Store.Event("RFPSync", rfp.getKey(), Store.toXml(e)));
			}
			countRfps(store, ev);
			return r;
		});
		for (String request : new String[] { "DeleteRFP", "CreateSite" }) {
			store.addHandler(request, (req, ev) -> {
				Element r = store.standard(req, ev);
				countRfps(store, ev);
				return r;
			});
		}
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
			String id = req.getAttribute("id"), elemId = req.getAttribute("elemId");
			List<Element> names = Store.childElements(store.settingOf("RFPStatisticConfig"), "rfpStatName");
			for (String rfp : store.recordsOf("RFP").keySet()) {
				if (id.equals("-1") || id.equals(rfp)) {
					for (String set : new String[] { "0", "1", "2" }) {
						Element c = counters(store, rfp, set);
						String[] values = c.getAttribute("values").split(",");
						for (int i = 0; i < values.length && i < names.size(); i++) {
							if (elemId.equals("-1") || elemId.equals(names.get(i).getAttribute("elemId"))) {
								values[i] = "0";
							}
						}
						c.setAttribute("values", String.join(",", values));
					}
				}
			}
			return store.resp(req);
		});
	}

	/** Sets each site's nRFPs to the number of RFPs of that site; a changed count raises the site's event. */
	private static void countRfps(Store store, List<Store.Event> ev) {
		for (Element site : store.recordsOf("Site").values()) {
			String n = Long.toString(store.recordsOf("RFP").values().stream()
					.filter(rfp -> rfp.getAttribute("site").equals(site.getAttribute("id"))).count());
			if (!n.equals(site.getAttribute("nRFPs"))) {
				site.setAttribute("nRFPs", n);
				ev.add(store.changed("Site", site));
			}
		}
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
