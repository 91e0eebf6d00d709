/*
 * Stand-in for the OMM (the system's management server), for development and tests only.
 * It is a plain stand-in, not the real server: the files of the data management and licence
 * screens, read with GetFile and written with PutFile in chunks, kept in memory.
 */
package omm.standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.w3c.dom.Element;

final class FileHandlers {

	/** Bytes of a GetFile answer. */
	static final int CHUNK = 4096;

	/** The settings the configuration file and the system dump are built from. */
	private static final String[] SETTINGS = { "SystemName", "DECTAuthCode", "DECTEncryption", "RemoteAccess",
			"TimeZone", "DECTRegDomain", "IMA", "DECTPagingAreaSize", "DevAutoCreate", "PARK", "FACPrefix",
			"SyslogServer", "NetParams", "RTP", "AutoDBRestore", "AutoDBBackup", "AutoDBBackupFileName",
			"UserDataServer", "PPFirmwareUpdate", "BasicSIP", "AdvancedSIP", "DTMF", "WLANRegDomain", "FACList" };

	private FileHandlers() {
	}

	/**
	 * GetFile reads a file in chunks: the request names the file and the offset wanted; the answer
	 * carries name, offset, the chunk (Base64 in data), its size and eof. A file written with
	 * PutFile is read back as kept; otherwise ":sysdump" is a text dump of the store and the name
	 * the store holds in AutoDBBackupFileName is the configuration file built from the store (both
	 * built anew when read from offset 0). PutFile writes a file chunk by chunk: offset 0 starts
	 * it, every further chunk must start where the bytes received so far end, eof="1" keeps it;
	 * the answer confirms name and offset. (A licence file is refused before, by the store.)
	 */
	static void addTo(Store store, long startTime, String user, Supplier<String> version) {
		Map<String, byte[]> kept = new HashMap<String, byte[]>();
		Map<String, byte[]> built = new HashMap<String, byte[]>();
		Map<String, ByteArrayOutputStream> writing = new HashMap<String, ByteArrayOutputStream>();
		store.addHandler("GetFile", (req, ev) -> {
			String name = req.getAttribute("name");
			int offset = number(req.getAttribute("offset"));
			if (offset == 0 && name.equals(":sysdump")) {
				built.put(name, dump(store, startTime).getBytes(StandardCharsets.UTF_8));
			} else if (offset == 0 && name.equals(store.settingOf("AutoDBBackupFileName").getAttribute("fileName"))) {
				built.put(name, configFile(store, user, version.get()));
			}
			byte[] data = kept.containsKey(name) ? kept.get(name) : built.get(name);
			if (data == null) {
				return store.error(req, "ENoEnt");
			}
			if (offset < 0 || offset > data.length) {
				return store.error(req, "EInval");
			}
			int len = Math.min(CHUNK, data.length - offset);
			Element r = store.resp(req);
			r.setAttribute("name", name);
			r.setAttribute("offset", Integer.toString(offset));
			r.setAttribute("size", Integer.toString(len));
			r.setAttribute("data", Base64.getEncoder().encodeToString(Arrays.copyOfRange(data, offset, offset + len)));
			r.setAttribute("eof", offset + len >= data.length ? "1" : "0");
			return r;
		});
		store.addHandler("PutFile", (req, ev) -> {
			String name = req.getAttribute("name");
			int offset = number(req.getAttribute("offset"));
			if (name.isEmpty()) {
				return store.error(req, "EMissing");
			}
			if (offset == 0) {
				writing.put(name, new ByteArrayOutputStream());
			}
			ByteArrayOutputStream file = writing.get(name);
			if (file == null || offset != file.size()) {
				return store.error(req, "EInval");
			}
			try {
				file.writeBytes(Base64.getDecoder().decode(req.getAttribute("data")));
			} catch (IllegalArgumentException e) {
				return store.error(req, "EInval");
			}
			if (req.getAttribute("eof").equals("1")) {
				kept.put(name, writing.remove(name).toByteArray());
			}
			Element r = store.resp(req);
			r.setAttribute("name", name);
			r.setAttribute("offset", Integer.toString(offset));
			return r;
		});
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** Every record and the settings the store keeps, one element a line. */
	private static String dump(Store store, long startTime) {
		StringBuilder sb = new StringBuilder("OMM stand-in system dump\nuptime ")
				.append((System.currentTimeMillis() - startTime) / 1000).append(" s\n");
		for (Store.Kind k : Store.KINDS) {
			if (k.elem == null) {
				continue;
			}
			sb.append('\n').append(k.name).append(": ").append(store.recordsOf(k.name).size()).append(" records\n");
			store.recordsOf(k.name).values().forEach(rec -> sb.append(Store.toXml(rec)).append('\n'));
		}
		sb.append("\nsettings\n");
		for (String s : SETTINGS) {
			sb.append(s).append(": ").append(Store.toXml(store.settingOf(s))).append('\n');
		}
		return sb.toString();
	}

	/**
	 * The configuration file as the program's cfgfile parsers read it: chapters of a type line
	 * (column names), a separator line and value lines ("TAG|value|..."), then the MD5 of that
	 * text (ISO-8859-1) and two unchecked characters. Numbers are hex where the parsers read hex.
	 */
	static byte[] configFile(Store store, String user, String version) {
		StringBuilder sb = new StringBuilder("# OMM stand-in configuration file\n");
		Element net = child(store.settingOf("NetParams"), "net");
		Element rtp = store.settingOf("RTP");
		Element backup = store.settingOf("AutoDBBackup");
		Element restore = store.settingOf("AutoDBRestore");
		Element uds = store.settingOf("UserDataServer");
		Element ldap = store.recordsOf("LDAP").isEmpty() ? store.element("ldap") : store.recordsOf("LDAP").firstEntry().getValue();
		chapter(sb, "SYS", "sys name|ac|e|ra|tz|rd|ima|pas|a", row(val(store, "SystemName", "name"),
				val(store, "DECTAuthCode", "ac"), x(store.settingOf("DECTEncryption"), "enable"),
				x(store.settingOf("RemoteAccess"), "enable"), val(store, "TimeZone", "id"),
				code(val(store, "DECTRegDomain", "regDomain"), " ", "None", "1", "EMEA", "2", "US", "4", "Taiwan"),
				x(store.settingOf("IMA"), "enable"), val(store, "DECTPagingAreaSize", "size"),
				x(store.settingOf("DevAutoCreate"), "enable")));
		chapter(sb, "PA", "park", row(val(store, "PARK", "park")));
		chapter(sb, "FAN", "number", row(val(store, "FACPrefix", "prefix")));
		chapter(sb, "LDAP", "sname|sport|search base|s|d|to", row(ldap.getAttribute("server"), ldap.getAttribute("port"),
				ldap.getAttribute("base"), code(ldap.getAttribute("searchType"), "", "Name", "X", "Full"),
				code(ldap.getAttribute("displayType"), "", "Name", "X", "Full"), ldap.getAttribute("timeout")));
		chapter(sb, "LOG", "a|ip address|port", row(x(store.settingOf("SyslogServer"), "enable"),
				val(store, "SyslogServer", "ipAddr"), val(store, "SyslogServer", "port")));
		chapter(sb, "IP", "tos_v|tos_s|ttl|vs|vv|portb", row(hex(net.getAttribute("voiceToS")), hex(net.getAttribute("sigToS")),
				hex(net.getAttribute("ttl")), net.getAttribute("sigEthPrio"), net.getAttribute("voiceEthPrio"),
				rtp.getAttribute("portBase")));
		Element url = child(backup, "url");
		chapter(sb, "ADB", "e|time|p|host|url|user|passwd", row(
				Integer.toString((on(restore, "periodic") ? 1 : 0) | (on(backup, "enable") ? 2 : 0)),
				restore.getAttribute("rstTime"), protocol(url), url.getAttribute("host"), url.getAttribute("path"),
				url.getAttribute("username"), url.getAttribute("password")));
		url = child(uds, "url");
		chapter(sb, "EPR", "e|p|host|url|user", row(x(uds, "enable"), protocol(url), url.getAttribute("host"),
				url.getAttribute("path"), url.getAttribute("username")));
		chapter(sb, "DOA", "a", row(x(store.settingOf("PPFirmwareUpdate"), "enable")));
		Element sip = store.settingOf("BasicSIP");
		chapter(sb, "SIPB", "pserver|pport|rserver|rport|rperiod", row(sip.getAttribute("proxyServer"),
				hex(sip.getAttribute("proxyPort")), sip.getAttribute("regServer"), hex(sip.getAttribute("regPort")),
				hex(sip.getAttribute("regPeriod"))));
		sip = store.settingOf("AdvancedSIP");
		chapter(sb, "SIPA", "oserver|oport|rrtim|ttim|btmo|m|u", row(sip.getAttribute("outboundProxyServer"),
				hex(sip.getAttribute("outboundProxyPort")), hex(sip.getAttribute("regRetryTimer")),
				hex(sip.getAttribute("transactionTimer")), hex(sip.getAttribute("blacklistTimeout")),
				x(sip, "mwiSubscription"), x(sip, "userAgentInfo")));
		String[] codecs = new String[5];
		List<Element> codecList = Store.childElements(rtp, "codec");
		for (int i = 0; i < codecs.length; i++) {
			codecs[i] = code(i < codecList.size() ? codecList.get(i).getAttribute("type") : "", "0", "None",
					"1", "G.711-u-law", "2", "G.711-A-law", "3", "G.729-A");
		}
		chapter(sb, "SIPR", "base|c1|c2|c3|c4|c5|pt|s", row(rtp.getAttribute("portBase"), codecs[0], codecs[1],
				codecs[2], codecs[3], codecs[4], rtp.getAttribute("packetTime"), x(rtp, "silenceSupp")));
		Element dtmf = store.settingOf("DTMF");
		chapter(sb, "SIPD", "o|pl|mth", row(x(dtmf, "outOfBand"), dtmf.getAttribute("payloadType"),
				code(dtmf.getAttribute("method"), "0", "RFC2833", "1", "INFO", "2", "Both")));
		String wlan = val(store, "WLANRegDomain", "regDomain");
		chapter(sb, "WL", "rd", row(wlan.startsWith("0x") ? Integer.toString(Integer.parseInt(wlan.substring(2), 16)) : ""));
		chapter(sb, "EU", "version", row(version));
		chapter(sb, "UA", "user", row(user));

		List<String[]> rows = new ArrayList<String[]>();
		for (Element s : store.recordsOf("Site").values()) {
			rows.add(row(hex(s.getAttribute("id")), s.getAttribute("name")));
		}
		chapter(sb, "SIT", "id|name", rows.toArray(new String[0][]));
		rows.clear();
		for (Element r : store.recordsOf("RFP").values()) {
			int fl = flags(r, "dectOn", 0x02, "wlanOn", 0x04, "licenseRfp", 0x08, "wlanAntennaDiv", 0x20,
					"reflectiveEnv", 0x40, "preferredSync", 0x80);
			rows.add(row(hex(r.getAttribute("id")), r.getAttribute("ethAddr").replace(":", ""), r.getAttribute("name"),
					r.getAttribute("rpn").isEmpty() ? "ffff" : hex(r.getAttribute("rpn")), r.getAttribute("cluster"),
					r.getAttribute("x"), r.getAttribute("y"), r.getAttribute("wlanProfile"), r.getAttribute("wlanAntenna"),
					r.getAttribute("wlanChannel"), r.getAttribute("wlanPower"), hex(r.getAttribute("site")),
					r.getAttribute("hierarchy1"), r.getAttribute("hierarchy2"), r.getAttribute("hierarchy3"),
					r.getAttribute("hierarchy4"), Integer.toHexString(fl)));
		}
		chapter(sb, "RFP", "id|mac|location|rpn|clu|x|y|pro|an|bg|pwr|sit|h0|h1|h2|h3|fl", rows.toArray(new String[0][]));
		rows.clear();
		for (Element u : store.recordsOf("PPUser").values()) {
			int fl = flags(u, "locatable", 0x01, "locRight", 0x02, "trackingActive", 0x04, "external", 0x10);
			rows.add(row(u.getAttribute("uid"), u.getAttribute("name"), u.getAttribute("num"), u.getAttribute("ppn"),
					relType(u), u.getAttribute("sipAuthId"), u.getAttribute("sipPw"), u.getAttribute("sosNum"),
					u.getAttribute("manDownNum"), u.getAttribute("addId"), u.getAttribute("hierarchy1"),
					u.getAttribute("hierarchy2"), Integer.toHexString(fl)));
		}
		chapter(sb, "PPU", "uid|name|number|ppn|r|sip user|sip passwd|sos number|man down number|add id|h0|h1|fl",
				rows.toArray(new String[0][]));
		rows.clear();
		for (Element d : store.recordsOf("PPDev").values()) {
			rows.add(row(d.getAttribute("ppn"), d.getAttribute("ipei"), d.getAttribute("ac"), d.getAttribute("uid"),
					relType(d), code(d.getAttribute("s"), "0", "No", "S", "Unconfirmed", "C", "Yes"), d.getAttribute("uak"),
					Integer.toHexString(flags(d, "encrypt", 0x01))));
		}
		chapter(sb, "PPD", "ppn|ipei|ac|uid|r|s|uak|fl", rows.toArray(new String[0][]));
		rows.clear();
		for (Element t : store.recordsOf("AlarmTrigger").values()) {
			rows.add(row(hex(t.getAttribute("id")), t.getAttribute("triggerId"), t.getAttribute("fac"),
					t.getAttribute("comment"), t.getAttribute("num")));
		}
		chapter(sb, "AT", "id|trigger id|fac|comment|dn", rows.toArray(new String[0][]));
		rows.clear();
		for (Element f : Store.childElements(store.settingOf("FACList"), "fac")) {
			rows.add(row(code(f.getAttribute("feature"), "0", "ActivateSubscription", "1", "ActivateWildcard",
					"2", "DeactivateSubscription", "3", "UserLogin", "4", "UserLogout", "5", "PINChange"),
					x(f, "enable"), f.getAttribute("fac")));
		}
		chapter(sb, "FAC", "id|e|code", rows.toArray(new String[0][]));
		byte[] content = sb.toString().getBytes(StandardCharsets.ISO_8859_1);
		try {
			String md5 = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(content));
			return (sb + md5 + "\r\n").getBytes(StandardCharsets.ISO_8859_1);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The type line ("#|" and the column names), a separator line and a value line for each row. */
	private static void chapter(StringBuilder sb, String tag, String columns, String[]... rows) {
		sb.append("#|").append(columns).append("\n#\n");
		for (String[] row : rows) {
			sb.append(tag);
			for (String v : row) {
				sb.append('|').append(v.replaceAll("[|\r\n]", " "));
			}
			sb.append('\n');
		}
	}

	private static String[] row(String... values) {
		return values;
	}

	private static String val(Store store, String setting, String attr) {
		return store.settingOf(setting).getAttribute(attr);
	}

	private static Element child(Element e, String name) {
		List<Element> l = Store.childElements(e, name);
		return l.isEmpty() ? e.getOwnerDocument().createElement(name) : l.get(0);
	}

	private static boolean on(Element e, String attr) {
		return e.getAttribute(attr).equals("1") || e.getAttribute(attr).equals("true");
	}

	/** A flag as the parsers read it: "X" when set. */
	private static String x(Element e, String attr) {
		return on(e, attr) ? "X" : "";
	}

	private static int flags(Element e, Object... attrAndBit) {
		int fl = 0;
		for (int i = 0; i < attrAndBit.length; i += 2) {
			fl |= on(e, (String) attrAndBit[i]) ? (Integer) attrAndBit[i + 1] : 0;
		}
		return fl;
	}

	/** The decimal number as hex; "" when it is none. */
	private static String hex(String dec) {
		try {
			return Integer.toHexString(Integer.parseInt(dec));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/** The file's code of a value: the code paired with it, else the first code (the default). */
	private static String code(String value, String... codeAndValue) {
		for (int i = 0; i < codeAndValue.length; i += 2) {
			if (codeAndValue[i + 1].equals(value)) {
				return codeAndValue[i];
			}
		}
		return codeAndValue[0];
	}

	private static String protocol(Element url) {
		return code(url.getAttribute("protocol"), "1", "FTP", "2", "TFTP", "3", "FTPS", "4", "HTTP", "5", "HTTPS");
	}

	private static String relType(Element e) {
		return code(e.getAttribute("relType"), "0", "Unbound", "D", "Dynamic", "F", "Fixed");
	}
}
