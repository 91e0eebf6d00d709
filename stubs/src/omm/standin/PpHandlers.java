/*
 * Stand-in for the OMM (the system's management server), for development and tests only.
 * It is a plain stand-in, not the real server: these are the requests of the PP screens that the
 * store's generic rules cannot answer.
 */
package omm.standin;

import java.util.TreeMap;

import org.w3c.dom.Element;

/**
 * CreateFixedPP: a PP user and a PP device made in one go and bound to each other (the user's ppn
 * names the device, the device's uid the user). A number or IPEI already taken is refused with
 * bad="num" or bad="ipei". The answer and the events (EventPPUserCnf, EventPPDevCnf) carry both.
 */
final class PpHandlers {

	private PpHandlers() {
	}

	static void addTo(Store store) {
		// a deleted device leaves the user it was bound to unbound
		store.addHandler("DeletePPDev", (req, ev) -> {
			Element r = store.standard(req, ev);
			for (Element user : store.recordsOf("PPUser").values()) {
				if (!r.hasAttribute("errCode") && r.getAttribute("ppn").equals(user.getAttribute("ppn"))) {
					user.setAttribute("relType", "Unbound");
					user.setAttribute("ppn", "0");
					ev.add(store.changed("PPUser", user));
				}
			}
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
						Element r = store.error(req, "EExist");
						r.setAttribute("bad", u[0]);
						return r;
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
}
