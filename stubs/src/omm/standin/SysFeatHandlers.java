/*
 * Stand-in for the OMM (the system's management server), for development and tests only.
 * It is a plain stand-in, not the real server: these are the requests of the system feature
 * screens that the store's generic rules cannot answer.
 */
package omm.standin;

import java.security.KeyPair;
import java.security.interfaces.RSAPublicKey;
import java.util.List;
import java.util.function.BiConsumer;

import org.w3c.dom.Element;

final class SysFeatHandlers {

	private SysFeatHandlers() {
	}

	static void addTo(Store store, KeyPair rsaKey) {
		// the key the program encrypts passwords with (as publicKey in OpenResp)
		store.addHandler("GetPublicKey", (req, ev) -> {
			RSAPublicKey key = (RSAPublicKey) rsaKey.getPublic();
			Element r = store.resp(req);
			r.setAttribute("modulus", key.getModulus().toString(16));
			r.setAttribute("exponent", key.getPublicExponent().toString(16));
			return r;
		});
		// SetFACList sends a fac element per feature: it replaces the kept one of that feature only;
		// the answer and EventFACCnf carry the whole list
		store.addHandler("SetFACList", (req, ev) -> {
			Element kept = store.settingOf("FACList");
			for (Element fac : Store.childElements(req, "fac")) {
				for (Element old : Store.childElements(kept, "fac")) {
					if (old.getAttribute("feature").equals(fac.getAttribute("feature"))) {
						kept.removeChild(old);
					}
				}
				kept.appendChild(kept.getOwnerDocument().importNode(fac, true));
			}
			Element e = store.element("EventFACCnf");
			Element r = store.resp(req);
			for (Element fac : Store.childElements(kept, "fac")) {
				e.appendChild(fac.cloneNode(true));
				r.appendChild(fac.cloneNode(true));
			}
			ev.add(new Store.Event("FACCnf", null, Store.toXml(e)));
			return r;
		});
		// a rule is sent whole: its sites elements replace the kept ones, and none means all sites
		store.addHandler("SetDigitTreatment", (req, ev) -> set(store, req, ev, "DigitTreatment", "rule", (rule, kept) -> {
			Store.childElements(kept).forEach(kept::removeChild);
			Store.childElements(rule, "sites").forEach(s -> kept.appendChild(kept.getOwnerDocument().importNode(s, true)));
		}));
		// the url element's attributes are merged: a password not sent again stays as it is
		store.addHandler("SetXMLApplication", (req, ev) -> set(store, req, ev, "XMLApplication", "xmlAppl", (appl, kept) -> {
			for (Element url : Store.childElements(appl, "url")) {
				if (Store.childElements(kept, "url").isEmpty()) {
					kept.appendChild(kept.getOwnerDocument().createElement("url"));
				}
				Store.copyAttributes(url, Store.childElements(kept, "url").get(0));
			}
		}));
	}

	/** SetX of records (key id) whose child elements are set by children(sent, kept), not replaced whole. */
	private static Element set(Store store, Element req, List<Store.Event> ev, String kind, String elem,
			BiConsumer<Element, Element> children) {
		List<Element> sent = Store.childElements(req, elem);
		if (sent.isEmpty()) {
			return store.error(req, "EMissing");
		}
		Element r = store.resp(req);
		for (Element c : sent) {
			Element kept = store.recordsOf(kind).get(c.getAttribute("id"));
			if (kept == null) {
				return store.error(req, "ENoEnt");
			}
			Store.copyAttributes(c, kept);
			children.accept(c, kept);
			r.appendChild(kept.cloneNode(true));
			ev.add(store.changed(kind, kept));
		}
		return r;
	}
}
