/*
 * Stand-in for the OMM (the system's management server), for development and tests only.
 * It is a plain stand-in, not the real server: it keeps in memory what the program sends.
 */
package omm.standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The stand-in's generic in-memory store. A request GetX, SetX, CreateX or DeleteX is answered
 * with GetXResp, SetXResp, CreateXResp or DeleteXResp (seq echoed, errCode on failure):
 * - X named in KINDS with a record element: a list of records, one element each, keyed by one
 *   attribute; Get pages with the key as start and maxRecords, Create assigns the next free key
 *   when none (or 0) is given, a taken key or unique value is refused with EExist naming it in
 *   bad, changes raise the kind's event with the record (deleted="1" on delete).
 * - any other X: one settings element; Get returns its attributes and child elements, Set merges
 *   the sent attributes into it (sent child elements replace the kept ones) and raises EventXCnf.
 * Any other request gets errCode EInval unless code of its own is added with addHandler.
 * A licence key or licence file is always refused.
 */
public class Store {

	/** One kind of data: request suffix, record element (null: single settings element), key
	 * attribute, event element, event type subscribed to, unique attributes besides the key. */
	public static final class Kind {
		public final String name, elem, key, event, eventType;
		public final String[] unique;

		public Kind(String name, String elem, String key, String event, String eventType, String... unique) {
			this.name = name;
			this.elem = elem;
			this.key = key;
			this.event = event;
			this.eventType = eventType;
			this.unique = unique;
		}
	}

	/** The kinds the screens send. A settings kind (elem null) is listed only when its event is not
	 * EventXCnf of type SystemCnf. */
	public static final Kind[] KINDS = {
		new Kind("RFP", "rfp", "id", "EventRFPCnf", "RFPCnf", "ethAddr"),
		new Kind("Site", "site", "id", "EventSiteCnf", "SiteCnf"),
		new Kind("PPDev", "pp", "ppn", "EventPPDevCnf", "PPDevCnf", "ipei"),
		new Kind("PPUser", "user", "uid", "EventPPUserCnf", "PPUserCnf", "num"),
		new Kind("AlarmTrigger", "trigger", "id", "EventAlarmTriggerCnf", "AlarmTriggerCnf", "triggerId"),
		new Kind("DigitTreatment", "rule", "id", "EventDigitTreatmentCnf", "DigitTreatmentCnf"),
		new Kind("LDAP", "ldap", "id", "EventLDAPCnf", "LDAPCnf"),
		new Kind("XMLApplication", "xmlAppl", "id", "EventXMLApplicationCnf", "XMLApplicationCnf"),
		new Kind("AutoDBBackup", null, null, "EventAutoDBBackupCnf", "AutoDBCnf"),
		new Kind("AutoDBRestore", null, null, "EventAutoDBRestoreCnf", "AutoDBCnf"),
	};

	/** An event the store raised: its type and record key (for the subscription filter) and text. */
	public record Event(String type, String id, String xml) {}

	/** A request answered by code of its own instead of the generic rules. */
	public interface Handler {
		Element answer(Element request, List<Event> events);
	}

	private static final Comparator<String> KEY_ORDER = (a, b) -> {
		try {
			return Long.compare(Long.parseLong(a), Long.parseLong(b));
		} catch (NumberFormatException e) {
			return a.compareTo(b);
		}
	};

	private final Document doc;
	private final Map<String, Kind> kinds = new HashMap<String, Kind>();
	private final Map<String, TreeMap<String, Element>> records = new HashMap<String, TreeMap<String, Element>>();
	private final Map<String, Element> settings = new HashMap<String, Element>();
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();

	public Store() {
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		for (Kind k : KINDS) {
			kinds.put(k.name, k);
		}
	}

	/** The records of a kind by key, for code added with addHandler (under the store's lock). */
	public TreeMap<String, Element> recordsOf(String kind) {
		return records.computeIfAbsent(kind, n -> new TreeMap<String, Element>(KEY_ORDER));
	}

	/** The settings element of a kind, for code added with addHandler (under the store's lock). */
	public Element settingOf(String kind) {
		return settings.computeIfAbsent(kind, n -> element(n));
	}

	/** Lets a request be answered by its own code. */
	public synchronized void addHandler(String request, Handler handler) {
		handlers.put(request, handler);
	}

	/** Answers one request; events it raises are added to events (may be null). */
	public synchronized String answer(Element req, List<Event> events) {
		List<Event> ev = events != null ? events : new ArrayList<Event>();
		try {
			return toXml(dispatch(req, ev));
		} catch (RuntimeException e) {
			return toXml(error(req, "EFailed"));
		}
	}

	/**
	 * Plays one element as the OMM's own doing (an element of the data file, a line typed on the
	 * console): a request is answered as one from a link; an event (EventX) is kept by its handler,
	 * if one was added, and raised to the links subscribed to its type (the kind's event type, else
	 * X) with the record id it names. Events raised are added to events (may be null).
	 */
	public synchronized String play(Element e, List<Event> events) {
		String name = e.getTagName();
		List<Event> ev = events != null ? events : new ArrayList<Event>();
		if (!name.startsWith("Event")) {
			return answer(e, ev);
		}
		Element kept;
		try {
			kept = handlers.containsKey(name) ? handlers.get(name).answer(e, ev) : e;
		} catch (RuntimeException x) {
			kept = error(e, "EFailed");
		}
		if (kept.hasAttribute("errCode")) {
			return toXml(kept);
		}
		String type = name.substring("Event".length());
		for (Kind k : KINDS) {
			type = k.event.equals(name) ? k.eventType : type;
		}
		ev.add(new Event(type, eventId(e), toXml(e)));
		return toXml(e);
	}

	/** The record id an event names, for the subscription filter: its own or its first child's ppn, uid, rfpId or id. */
	private static String eventId(Element e) {
		List<Element> on = childElements(e);
		on.add(0, e);
		for (Element t : on.subList(0, Math.min(2, on.size()))) {
			for (String a : new String[] { "ppn", "uid", "rfpId", "id" }) {
				if (t.hasAttribute(a)) {
					return t.getAttribute(a);
				}
			}
		}
		return "";
	}

	private Element dispatch(Element req, List<Event> ev) {
		String name = req.getTagName();
		Handler h = handlers.get(name);
		// a licence key or licence file sent to the stand-in is always refused
		if (name.equals("SetLicense") || name.equals("PutFile") && req.getAttribute("name").toLowerCase().contains("licen")) {
			return error(req, "ELicense");
		}
		return h != null ? h.answer(req, ev) : standard(req, ev);
	}

	/** The store's generic answer to a Get, Set, Create or Delete request (for handlers that add to it). */
	Element standard(Element req, List<Event> ev) {
		String name = req.getTagName();
		if (name.startsWith("Get") || name.startsWith("Set")) {
			Kind k = kindOf(name, 3);
			return k.elem != null ? records(req, k, name.startsWith("Get"), ev) : setting(req, k, name.startsWith("Get"), ev);
		} else if (name.startsWith("Create") && kindOf(name, 6).elem != null) {
			return create(req, kindOf(name, 6), ev);
		} else if (name.startsWith("Delete") && kindOf(name, 6).elem != null) {
			return delete(req, kindOf(name, 6), ev);
		}
		return error(req, "EInval");
	}

	private Kind kindOf(String request, int prefix) {
		String x = request.substring(prefix);
		Kind k = kinds.get(x);
		return k != null ? k : new Kind(x, null, null, "Event" + x + "Cnf", "SystemCnf");
	}

	/** Makes an element of the store's document. */
	public Element element(String name) {
		return doc.createElement(name);
	}

	/** The answer element to a request: its name with Resp and the request's seq. */
	public Element resp(Element req) {
		Element r = element(req.getTagName() + "Resp");
		if (req.hasAttribute("seq")) {
			r.setAttribute("seq", req.getAttribute("seq"));
		}
		return r;
	}

	public Element error(Element req, String errCode) {
		Element r = resp(req);
		r.setAttribute("errCode", errCode);
		return r;
	}

	private Element setting(Element req, Kind k, boolean get, List<Event> ev) {
		Element kept = settingOf(k.name);
		if (!get) {
			copy(req, kept);
			Element e = element(k.event);
			copy(kept, e);
			ev.add(new Event(k.eventType, null, toXml(e)));
		}
		Element r = resp(req);
		copy(kept, r);
		return r;
	}

	private Element records(Element req, Kind k, boolean get, List<Event> ev) {
		TreeMap<String, Element> recs = recordsOf(k.name);
		Element r = resp(req);
		if (get) {
			String from = req.getAttribute(k.key);
			if (!req.hasAttribute("maxRecords") && !from.isEmpty()) {
				if (!recs.containsKey(from)) {
					return error(req, "ENoEnt");
				}
				r.appendChild(recs.get(from).cloneNode(true));
			} else {
				int max = req.hasAttribute("maxRecords") ? Integer.parseInt(req.getAttribute("maxRecords")) : Integer.MAX_VALUE;
				for (Element rec : (from.isEmpty() ? recs : recs.tailMap(from, true)).values()) {
					if (max-- <= 0) {
						break;
					}
					r.appendChild(rec.cloneNode(true));
				}
			}
			return r;
		}
		List<Element> changes = childElements(req, k.elem);
		if (changes.isEmpty()) {
			return error(req, "EMissing");
		}
		for (Element c : changes) {
			Element rec = recs.get(c.getAttribute(k.key));
			if (rec == null) {
				return error(req, c.hasAttribute(k.key) ? "ENoEnt" : "EMissing");
			}
			String bad = duplicate(recs, k, c, rec);
			if (bad != null) {
				return exists(req, bad);
			}
		}
		for (Element c : changes) {
			Element rec = recs.get(c.getAttribute(k.key));
			copy(c, rec);
			r.appendChild(rec.cloneNode(true));
			ev.add(event(k, rec, false));
		}
		return r;
	}

	private Element create(Element req, Kind k, List<Event> ev) {
		TreeMap<String, Element> recs = recordsOf(k.name);
		Element c = childElements(req, k.elem).stream().findFirst().orElse(null);
		if (c == null) {
			return error(req, "EMissing");
		}
		// no key, or key 0, asks for the next free one
		String key = c.getAttribute(k.key);
		if (key.isEmpty() || key.equals("0")) {
			key = nextKey(recs);
		} else if (recs.containsKey(key)) {
			return exists(req, k.key);
		}
		String bad = duplicate(recs, k, c, null);
		if (bad != null) {
			return exists(req, bad);
		}
		Element rec = element(k.elem);
		copy(c, rec);
		rec.setAttribute(k.key, key);
		recs.put(key, rec);
		Element r = resp(req);
		r.appendChild(rec.cloneNode(true));
		ev.add(event(k, rec, false));
		return r;
	}

	private Element delete(Element req, Kind k, List<Event> ev) {
		TreeMap<String, Element> recs = recordsOf(k.name);
		String key = req.getAttribute(k.key);
		if (key.isEmpty()) {
			key = childElements(req, k.elem).stream().map(c -> c.getAttribute(k.key)).findFirst().orElse("");
		}
		Element rec = recs.remove(key);
		if (rec == null) {
			return error(req, key.isEmpty() ? "EMissing" : "ENoEnt");
		}
		Element r = resp(req);
		r.setAttribute(k.key, key);
		ev.add(event(k, rec, true));
		return r;
	}

	/** The first of the kind's unique attributes whose value c sends and another record than rec holds, or null. */
	private String duplicate(TreeMap<String, Element> recs, Kind k, Element c, Element rec) {
		for (String u : k.unique) {
			String v = c.getAttribute(u);
			if (v.isEmpty()) {
				continue;
			}
			for (Element other : recs.values()) {
				if (other != rec && v.equals(other.getAttribute(u))) {
					return u;
				}
			}
		}
		return null;
	}

	/** EExist naming the attribute whose value is taken, so the program can mark its field. */
	public Element exists(Element req, String bad) {
		Element r = error(req, "EExist");
		r.setAttribute("bad", bad);
		return r;
	}

	/** The kind's event for a record; deleted="1" stands on the event and on the record element. */
	private Event event(Kind k, Element rec, boolean deleted) {
		Element e = element(k.event);
		Element r = (Element) e.appendChild(deleted ? element(k.elem) : rec.cloneNode(true));
		if (deleted) {
			r.setAttribute(k.key, rec.getAttribute(k.key));
			r.setAttribute("deleted", "1");
			e.setAttribute("deleted", "1");
		}
		return new Event(k.eventType, rec.getAttribute(k.key), toXml(e));
	}

	/** The kind's change event for a record, for code added with addHandler. */
	public Event changed(String kind, Element rec) {
		return event(kinds.get(kind), rec, false);
	}

	/** The next free number among a kind's keys (1 for none); a key that is no number takes no part. */
	public static String nextKey(TreeMap<String, Element> recs) {
		long next = 1;
		for (String used : recs.keySet()) {
			try {
				next = Math.max(next, Long.parseLong(used) + 1);
			} catch (NumberFormatException e) {
				// a key that is no number takes no part in numbering
			}
		}
		return Long.toString(next);
	}

	/** Copies the attributes (but seq) of from into to. */
	public static void copyAttributes(Element from, Element to) {
		NamedNodeMap attrs = from.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Attr a = (Attr) attrs.item(i);
			if (!a.getName().equals("seq")) {
				to.setAttribute(a.getName(), a.getValue());
			}
		}
	}

	/** Copies the attributes (but seq) of from into to; child elements or text of from replace those of to. */
	private void copy(Element from, Element to) {
		copyAttributes(from, to);
		boolean replaced = false;
		for (Node n = from.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE || n.getNodeType() == Node.TEXT_NODE && !n.getNodeValue().isBlank()) {
				while (!replaced && to.getFirstChild() != null) {
					to.removeChild(to.getFirstChild());
				}
				replaced = true;
				to.appendChild(doc.importNode(n, true));
			}
		}
	}

	public static List<Element> childElements(Element e, String... name) {
		List<Element> l = new ArrayList<Element>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (name.length == 0 || ((Element) n).getTagName().equals(name[0]))) {
				l.add((Element) n);
			}
		}
		return l;
	}

	/** The element as OMI text: attributes, child elements and text, no declaration. */
	public static String toXml(Element e) {
		StringBuilder sb = new StringBuilder("<").append(e.getTagName());
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			sb.append(' ').append(attrs.item(i).getNodeName()).append("=\"").append(escape(attrs.item(i).getNodeValue())).append('"');
		}
		if (e.getFirstChild() == null) {
			return sb.append("/>").toString();
		}
		sb.append('>');
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				sb.append(toXml((Element) n));
			} else if (n.getNodeType() == Node.TEXT_NODE && !n.getNodeValue().isBlank()) {
				sb.append(escape(n.getNodeValue()));
			}
		}
		return sb.append("</").append(e.getTagName()).append('>').toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
