/*
 * Stand-in for the OMM (the system's management server), for development and tests only.
 * It is a plain stand-in, not the real server: these are the requests of the system screens
 * (status, licence, system statistics) that the store's generic rules cannot answer.
 */
package omm.standin;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.w3c.dom.Element;

final class SystemHandlers {

	/** One system statistic counter: hourly vectors (newest first), kept until reset. */
	static final class Counter {
		final int id;
		final String name, type, unit;
		long resetTime = System.currentTimeMillis();
		int[] occurrence, min, max, sum, distUnits, distValues;

		Counter(int id, String name, String type, String unit, int[] occurrence, int[] min, int[] max, int[] sum,
				int[] distUnits, int[] distValues) {
			this.id = id;
			this.name = name;
			this.type = type;
			this.unit = unit;
			this.occurrence = occurrence;
			this.min = min;
			this.max = max;
			this.sum = sum;
			this.distUnits = distUnits;
			this.distValues = distValues;
		}

		void reset() {
			resetTime = System.currentTimeMillis();
			for (int[] v : new int[][] { occurrence, min, max, sum, distValues }) {
				if (v != null) {
					Arrays.fill(v, 0);
				}
			}
		}

		int total(int[] v) {
			return Arrays.stream(v).sum();
		}

		/** Smallest / largest value of the hours that had occurrences; 0 with none. */
		int extreme(int[] v, boolean smallest) {
			return Arrays.stream(v).filter(x -> x > 0).reduce(smallest ? Math::min : Math::max).orElse(0);
		}
	}

	private SystemHandlers() {
	}

	static String list(int[] v) {
		return Arrays.stream(v).mapToObj(Integer::toString).collect(Collectors.joining(","));
	}

	static void addTo(Store store, long startTime) {
		// the stand-in holds no licence and takes none: it reports the licence as missing, and a
		// licence upload or key is always refused
		Element licence = store.settingOf("License");
		licence.setAttribute("type", "demo");
		licence.setAttribute("state", "noLicense");
		licence.setAttribute("latency", "0");
		licence.setAttribute("park", "");
		Element sys = (Element) licence.appendChild(store.element("sysLicense"));
		sys.setAttribute("number", "2");
		sys.setAttribute("validation", "");
		sys.setAttribute("key", "");
		licence.appendChild(store.element("violation")).setTextContent("noLicense");

		// the health state's licence row follows the licence held: none, so an error "license is missing" (reason code 4)
		store.addHandler("GetHealthState", (req, ev) -> {
			Element r = store.standard(req, ev);
			for (Element h : Store.childElements(r, "health")) {
				if (h.getAttribute("component").equals("license")) {
					r.removeChild(h);
				}
			}
			Element h = (Element) r.appendChild(store.element("health"));
			h.setAttribute("component", "license");
			boolean missing = licence.getAttribute("state").equals("noLicense");
			h.setAttribute("severity", missing ? "Error" : "OK");
			h.setAttribute("reasonCode", missing ? "4" : "0");
			return r;
		});

		// the summaries are counted from the records the store keeps
		store.addHandler("GetRFPSummary", (req, ev) -> {
			TreeMap<String, Element> rfps = store.recordsOf("RFP");
			Element r = store.resp(req);
			r.setAttribute("nRFPs", Integer.toString(rfps.size()));
			r.setAttribute("idFirst", rfps.isEmpty() ? "0" : rfps.firstKey());
			r.setAttribute("nConnected", Long.toString(rfps.values().stream().filter(rfp -> "1".equals(rfp.getAttribute("connected"))).count()));
			return r;
		});
		store.addHandler("GetPPUserSummary", (req, ev) -> {
			TreeMap<String, Element> users = store.recordsOf("PPUser");
			Element r = store.resp(req);
			r.setAttribute("nRecords", Integer.toString(users.size()));
			r.setAttribute("uidFirst", users.isEmpty() ? "0" : users.firstKey());
			r.setAttribute("nLocatable", Long.toString(users.values().stream().filter(u -> "1".equals(u.getAttribute("locatable"))).count()));
			r.setAttribute("nMsgSend", Long.toString(users.values().stream().filter(u -> "1".equals(u.getAttribute("msgRight"))).count()));
			return r;
		});

		addStatistics(store);
	}

	/** The system statistic counters: configuration, hourly vectors, summaries and reset. */
	private static void addStatistics(Store store) {
		Map<Integer, Counter> counters = new TreeMap<Integer, Counter>();
		counters.put(1, new Counter(1, "RFP connection losses", "occurrence", null,
				new int[] { 3, 0, 1, 0, 2, 0, 0, 1 }, null, null, null, null, null));
		counters.put(2, new Counter(2, "Call setup time", "minmax", "ms",
				new int[] { 4, 2, 0, 3, 1, 0, 0, 2 }, new int[] { 120, 200, 0, 100, 150, 0, 0, 180 },
				new int[] { 300, 300, 0, 350, 150, 0, 0, 270 }, new int[] { 800, 500, 0, 600, 150, 0, 0, 450 },
				new int[] { 100, 200, 300 }, new int[] { 1, 6, 4, 1 }));
		counters.put(3, new Counter(3, "PP registrations", "occurrence", null,
				new int[] { 12, 7, 9, 4, 0, 0, 3, 5 }, null, null, null, null, null));

		store.addHandler("GetSysStatisticConfig", (req, ev) -> {
			Element r = store.resp(req);
			for (Counter c : counters.values()) {
				Element e = (Element) r.appendChild(store.element("sysStatName"));
				e.setAttribute("elemId", Integer.toString(c.id));
				e.setAttribute("type", c.type);
				e.setAttribute("name", c.name);
				e.setAttribute("resolution", "s");
				if (c.unit != null) {
					e.setAttribute("unit", c.unit);
				}
				e.setAttribute("duration", Integer.toString(3600 * c.occurrence.length));
				e.setAttribute("numOfRecords", Integer.toString(c.occurrence.length));
				e.setAttribute("sum", Integer.toString(c.total(c.occurrence)));
				e.setAttribute("currMeasuredTime", "1200");
				e.setAttribute("oldMeasuredTime", "2400");
			}
			return r;
		});
		store.addHandler("GetSysStatisticOccurrence", (req, ev) -> {
			Counter c = counters.get(parse(req.getAttribute("elemId")));
			if (c == null) {
				return store.error(req, "ENoEnt");
			}
			Element r = vector(store, req, c, c.occurrence);
			r.setAttribute("age", Long.toString((System.currentTimeMillis() - c.resetTime) / 1000));
			r.setAttribute("sum", Integer.toString(c.total(c.occurrence)));
			return r;
		});
		store.addHandler("GetSysStatisticMinMax", (req, ev) -> {
			Counter c = counters.get(parse(req.getAttribute("elemId")));
			String type = req.getAttribute("type");
			int[] v = c == null ? null : switch (type) {
			case "occurrence" -> c.occurrence;
			case "min" -> c.min;
			case "max" -> c.max;
			case "sum" -> c.sum;
			default -> null;
			};
			if (v == null) {
				return store.error(req, c == null ? "ENoEnt" : "EInval");
			}
			Element r = vector(store, req, c, v);
			r.setAttribute("type", type);
			return r;
		});
		store.addHandler("GetSysStatisticMinMaxSummary", (req, ev) -> {
			Counter c = counters.get(parse(req.getAttribute("elemId")));
			if (c == null || c.min == null) {
				return store.error(req, c == null ? "ENoEnt" : "EInval");
			}
			Element r = store.resp(req);
			r.setAttribute("elemId", Integer.toString(c.id));
			r.setAttribute("age", Long.toString((System.currentTimeMillis() - c.resetTime) / 1000));
			r.setAttribute("min", Integer.toString(c.extreme(c.min, true)));
			r.setAttribute("max", Integer.toString(c.extreme(c.max, false)));
			r.setAttribute("sum", Integer.toString(c.total(c.sum)));
			r.setAttribute("occurrence", Integer.toString(c.total(c.occurrence)));
			r.setAttribute("freqDistUnits", list(c.distUnits));
			r.setAttribute("freqDistValues", list(c.distValues));
			return r;
		});
		// elemId -1 resets every counter; the answer echoes seq (the program sends the id there)
		store.addHandler("ResetSysStatistic", (req, ev) -> {
			int id = parse(req.getAttribute("elemId"));
			if (id == -1) {
				counters.values().forEach(Counter::reset);
			} else if (counters.containsKey(id)) {
				counters.get(id).reset();
			} else {
				return store.error(req, "ENoEnt");
			}
			return store.resp(req);
		});
	}

	private static Element vector(Store store, Element req, Counter c, int[] v) {
		Element r = store.resp(req);
		r.setAttribute("elemId", Integer.toString(c.id));
		r.setAttribute("numOfRecords", Integer.toString(v.length));
		r.setAttribute("currMeasuredTime", "1200");
		r.setAttribute("oldMeasuredTime", "2400");
		r.setAttribute("counter", list(v));
		return r;
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return Integer.MIN_VALUE;
		}
	}
}
