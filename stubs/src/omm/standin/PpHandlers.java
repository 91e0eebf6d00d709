/*
 * Stand-in for the OMM (the system's management server), for development and tests only.
 * It is a plain stand-in, not the real server: these are the requests of the PP screens that the
 * store's generic rules cannot answer.
 */
package omm.standin;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.w3c.dom.Element;

/**
 * CreateFixedPP: a PP user and a PP device made in one go and bound to each other (the user's ppn
 * names the device, the device's uid the user). A number or IPEI already taken is refused with
 * bad="num" or bad="ipei". The answer and the events (EventPPUserCnf, EventPPDevCnf) carry both.
 * DeletePPDev and DeletePPUser leave the other side unbound. EventPPTransaction (played on the
 * console) is kept, the last one of each PP: GetLastPPDevAction answers them (relTime: seconds
 * since), GetActivePPDev those whose last transaction keeps a call, service or messaging going.
 */
final class PpHandlers {

	/** A PP's last transaction played: its type, the RFP and when. */
	private record Transaction(String trType, String rfpId, long time) {}

	/** The transactions that start an activity the program shows as going on until its release. */
	private static final Set<String> ACTIVE = Set.of("Establish", "CcEstablish", "Cc", "SsEstablish", "Ss", "ComsEstablish", "Coms");

	private PpHandlers() {
	}

	static void addTo(Store store) {
		TreeMap<Integer, Transaction> last = new TreeMap<Integer, Transaction>();
		// only a PP device the stand-in holds makes transactions
		store.addHandler("EventPPTransaction", (e, ev) -> {
			if (!store.recordsOf("PPDev").containsKey(e.getAttribute("ppn"))) {
				return store.error(e, "ENoEnt");
			}
			last.put(Integer.parseInt(e.getAttribute("ppn")), new Transaction(e.getAttribute("trType"), e.getAttribute("rfpId"), System.currentTimeMillis()));
			return e;
		});
		for (String request : new String[] { "GetLastPPDevAction", "GetActivePPDev" }) {
			boolean lastAction = request.equals("GetLastPPDevAction");
			store.addHandler(request, (req, ev) -> {
				Element r = store.resp(req);
				int max = req.hasAttribute("maxRecords") ? Integer.parseInt(req.getAttribute("maxRecords")) : Integer.MAX_VALUE;
				int from = req.hasAttribute("ppn") ? Integer.parseInt(req.getAttribute("ppn")) : 0;
				for (Map.Entry<Integer, Transaction> t : last.tailMap(from, true).entrySet()) {
					if (max > 0 && (lastAction || ACTIVE.contains(t.getValue().trType()))) {
						max--;
						Element pp = (Element) r.appendChild(store.element("pp"));
						pp.setAttribute("ppn", t.getKey().toString());
						pp.setAttribute("trType", t.getValue().trType());
						pp.setAttribute("rfpId", t.getValue().rfpId());
						if (lastAction) {
							pp.setAttribute("relTime", Long.toString((System.currentTimeMillis() - t.getValue().time()) / 1000));
						}
					}
				}
				return r;
			});
		}
		// a deleted user leaves the device it was bound to unbound
		store.addHandler("DeletePPUser", (req, ev) -> {
			Element r = store.standard(req, ev);
			unbind(store, ev, r, "PPDev", "uid", null);
			return r;
		});
		// a deleted device leaves the user it was bound to unbound, and its transactions go
		store.addHandler("DeletePPDev", (req, ev) -> {
			Element r = store.standard(req, ev);
			last.keySet().removeIf(ppn -> !r.hasAttribute("errCode") && ppn.toString().equals(r.getAttribute("ppn")));
			unbind(store, ev, r, "PPUser", "ppn", "0");
			return r;
		});
		store.addHandler("CreateFixedPP", (req, ev) -> {
			Element user = Store.childElements(req, "user").stream().findFirst().orElse(null);
			Element pp = Store.childElements(req, "pp").stream().findFirst().orElse(null);
			if (user == null || pp == null) {
				return store.error(req, "EMissing");
			}
			TreeMap<String, Element> users = store.recordsOf("PPUser"), devs = store.recordsOf("PPDev");
			for (String[] u : new String[][] { { "num", "PPUser" }, { "ipei", "PPDev" } }) {
				String v = (u[1].equals("PPUser") ? user : pp).getAttribute(u[0]);
				for (Element other : store.recordsOf(u[1]).values()) {
					if (!v.isEmpty() && v.equals(other.getAttribute(u[0]))) {
						return store.exists(req, u[0]);
					}
				}
			}
			Element u = copyOf(store, user, "uid", Store.nextKey(users)), d = copyOf(store, pp, "ppn", Store.nextKey(devs));
			u.setAttribute("ppn", d.getAttribute("ppn"));
			d.setAttribute("uid", u.getAttribute("uid"));
			users.put(u.getAttribute("uid"), u);
			devs.put(d.getAttribute("ppn"), d);
			Element r = store.resp(req);
			for (Element rec : new Element[] { d, u }) {
				r.appendChild(rec.cloneNode(true));
				ev.add(store.changed(rec == u ? "PPUser" : "PPDev", rec));
			}
			return r;
		});
	}

	/** A record element of the store with the sent attributes and the key. */
	private static Element copyOf(Store store, Element sent, String key, String value) {
		Element rec = store.element(sent.getTagName());
		Store.copyAttributes(sent, rec);
		rec.setAttribute(key, value);
		return rec;
	}

	/**
	 * After a delete answered with r, each record of kind bound to the deleted one (its key attribute
	 * names it) is left unbound: relType Unbound, key set to none (removed when none is null).
	 */
	private static void unbind(Store store, List<Store.Event> ev, Element r, String kind, String key, String none) {
		if (r.hasAttribute("errCode")) {
			return;
		}
		for (Element rec : store.recordsOf(kind).values()) {
			if (r.getAttribute(key).equals(rec.getAttribute(key))) {
				rec.setAttribute("relType", "Unbound");
				if (none == null) {
					rec.removeAttribute(key);
				} else {
					rec.setAttribute(key, none);
				}
				ev.add(store.changed(kind, rec));
			}
		}
	}
}
