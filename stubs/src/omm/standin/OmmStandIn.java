/*
 * Stand-in for the OMM (the system's management server), for development and tests only.
 * It is a plain stand-in, not the real server: a TLS server on a loopback address that speaks OMI
 * (XML elements, each ended by a NUL byte) and answers from an in-memory Store.
 */
package omm.standin;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Settings come from stubs/omm-standin.properties (another file with -Domm.standin.config=FILE);
 * each one is overridden by the system property omm.standin.NAME (for instance
 * -Domm.standin.port=12623). Port 0 binds a free port (see getPort).
 */
public class OmmStandIn implements AutoCloseable {

	private final Properties settings;
	private final Store store = new Store();
	private final List<Connection> connections = new CopyOnWriteArrayList<Connection>();
	private final long startTime = System.currentTimeMillis();
	private final KeyPair rsaKey;
	private Element openResp;
	private SSLServerSocket server;
	private boolean log = false;

	public OmmStandIn(Properties settings) {
		this.settings = settings;
		try {
			KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
			gen.initialize(1024);
			rsaKey = gen.generateKeyPair();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		SysFeatHandlers.addTo(store, rsaKey);
		RfpHandlers.addTo(store);
		PpHandlers.addTo(store);
		SystemHandlers.addTo(store, startTime);
		FileHandlers.addTo(store, startTime, settings.getProperty("user"), () -> openResp.getAttribute("ommVersion"));
	}

	/** The settings file's values, each overridden by the system property omm.standin.NAME. */
	public static Properties settings() throws IOException {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(System.getProperty("omm.standin.config", "stubs/omm-standin.properties"))) {
			p.load(in);
		}
		for (String name : System.getProperties().stringPropertyNames()) {
			if (name.startsWith("omm.standin.")) {
				p.setProperty(name.substring("omm.standin.".length()), System.getProperty(name));
			}
		}
		return p;
	}

	/** Starts the stand-in with the settings, on a free port. */
	public static OmmStandIn startOnFreePort() throws IOException {
		Properties p = settings();
		p.setProperty("port", "0");
		OmmStandIn s = new OmmStandIn(p);
		s.start();
		return s;
	}

	public Store getStore() {
		return store;
	}

	public KeyPair getRsaKey() {
		return rsaKey;
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public String getSetting(String name) {
		return settings.getProperty(name);
	}

	/** Loads the data file (the OpenResp template and the requests that fill the store), binds and accepts. */
	public void start() throws IOException {
		try (InputStream dataIn = new FileInputStream(settings.getProperty("data"))) {
			Element data = parser().parse(dataIn).getDocumentElement();
			for (Element e : Store.childElements(data)) {
				if (e.getTagName().equals("OpenResp")) {
					openResp = e;
				} else {
					String answer = store.play(e, null);
					if (answer.contains("errCode")) {
						System.err.println("OMM stand-in: data request refused: " + Store.toXml(e) + " -> " + answer);
					}
				}
			}
			KeyStore ks = KeyStore.getInstance("PKCS12");
			char[] pw = settings.getProperty("keystorePassword").toCharArray();
			try (InputStream in = new FileInputStream(settings.getProperty("keystore"))) {
				ks.load(in, pw);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pw);
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(kmf.getKeyManagers(), null, null);
			server = (SSLServerSocket) ctx.getServerSocketFactory().createServerSocket(
					Integer.parseInt(settings.getProperty("port")), 50, InetAddress.getByName(settings.getProperty("bind")));
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
		Thread t = new Thread(this::acceptLoop, "omm-standin-accept");
		t.setDaemon(true);
		t.start();
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				Connection c = new Connection(server.accept());
				connections.add(c);
				Thread t = new Thread(c, "omm-standin-connection");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// server closed
			}
		}
	}

	/** Sends an event to every connection that subscribed to it. */
	private void raise(Store.Event ev) {
		for (Connection c : connections) {
			c.deliver(ev);
		}
	}

	/**
	 * Plays one OMI element as the OMM's own doing, as a line typed on the console: a request
	 * changes the store (an RFP's state and sync relations, say), an event (a PP transaction, say)
	 * is kept where the store answers from it (see Store.play); the events go to the subscribed links.
	 */
	public String play(String xml) {
		Element e;
		try {
			e = parser().parse(new InputSource(new StringReader(xml))).getDocumentElement();
		} catch (Exception x) {
			return "not one XML element: " + xml;
		}
		List<Store.Event> events = new ArrayList<Store.Event>();
		String answer = store.play(e, events);
		for (Store.Event ev : events) {
			raise(ev);
		}
		return answer;
	}

	/** Stops accepting and closes every connection. */
	@Override
	public void close() {
		try {
			if (server != null) {
				server.close();
			}
		} catch (IOException e) {
			// already closed
		}
		for (Connection c : connections) {
			c.close();
		}
	}

	private static DocumentBuilder parser() throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		return f.newDocumentBuilder();
	}

	/** One client link: reads NUL-ended messages, writes the answers and the events it subscribed to. */
	private class Connection implements Runnable {
		private final Socket socket;
		private OutputStream out;
		private boolean loggedIn = false;
		/** event type -> subscribed filter values ("" for none) */
		private final Map<String, Set<String>> subscriptions = new HashMap<String, Set<String>>();

		Connection(Socket socket) {
			this.socket = socket;
		}

		@Override
		public void run() {
			try (Socket s = socket) {
				out = s.getOutputStream();
				InputStream in = new BufferedInputStream(s.getInputStream());
				DocumentBuilder builder = parser();
				String msg;
				while ((msg = readMessage(in)) != null) {
					if (msg.isBlank()) {
						continue;
					}
					if (log) {
						System.out.println("< " + msg);
					}
					Element req;
					try {
						req = builder.parse(new InputSource(new StringReader(msg))).getDocumentElement();
					} catch (Exception e) {
						System.err.println("OMM stand-in: not XML: " + msg);
						continue;
					}
					List<Store.Event> events = new ArrayList<Store.Event>();
					send(answer(req, events));
					for (Store.Event ev : events) {
						raise(ev);
					}
				}
			} catch (Exception e) {
				// link lost
			} finally {
				connections.remove(this);
			}
		}

		/** Open, Ping and Subscribe are the link's own; the rest goes to the store once logged in. */
		private String answer(Element req, List<Store.Event> events) {
			synchronized (store) {
				return answerLocked(req, events);
			}
		}

		private String answerLocked(Element req, List<Store.Event> events) {
			switch (req.getTagName()) {
			case "Open":
				Element resp = store.element("OpenResp");
				if (settings.getProperty("user").equals(req.getAttribute("username"))
						&& settings.getProperty("password").equals(req.getAttribute("password"))) {
					loggedIn = true;
					resp = (Element) resp.getOwnerDocument().importNode(openResp, true);
					resp.setAttribute("uptime", Long.toString((System.currentTimeMillis() - startTime) / 1000));
					RSAPublicKey key = (RSAPublicKey) rsaKey.getPublic();
					Element pk = (Element) resp.appendChild(store.element("publicKey"));
					pk.setAttribute("modulus", key.getModulus().toString(16));
					pk.setAttribute("exponent", key.getPublicExponent().toString(16));
				} else {
					resp.setAttribute("protocolVersion", openResp.getAttribute("protocolVersion"));
					resp.setAttribute("errCode", "EAuth");
				}
				return Store.toXml(resp);
			case "Ping":
				return Store.toXml(store.resp(req));
			default:
				if (!loggedIn) {
					return Store.toXml(store.error(req, "EAuth"));
				}
				if (req.getTagName().equals("Subscribe")) {
					synchronized (subscriptions) {
						for (Element e : Store.childElements(req, "e")) {
							String filter = "";
							for (String item : new String[] { "ppn", "uid", "rfpId", "omm", "trigger", "scheme" }) {
								filter = e.hasAttribute(item) ? e.getAttribute(item) : filter;
							}
							Set<String> set = subscriptions.computeIfAbsent(e.getAttribute("eventType"), t -> new HashSet<String>());
							if (e.getAttribute("cmd").equals("Off")) {
								set.remove(filter);
							} else {
								set.add(filter);
							}
						}
					}
					return Store.toXml(store.resp(req));
				}
				return store.answer(req, events);
			}
		}

		/** Sends the event if this link subscribed to its type, unfiltered, for all (-1) or for its id. */
		void deliver(Store.Event ev) {
			Set<String> set;
			synchronized (subscriptions) {
				set = subscriptions.get(ev.type());
				if (set == null || !(set.contains("") || set.contains("-1") || set.contains(ev.id()))) {
					return;
				}
			}
			send(ev.xml());
		}

		synchronized void send(String xml) {
			if (log) {
				System.out.println("> " + xml);
			}
			try {
				out.write(xml.getBytes(StandardCharsets.UTF_8));
				out.write(0);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/** Reads up to the next NUL byte; null at the end of the stream. */
	private static String readMessage(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) > 0) {
			buf.write(b);
		}
		if (b < 0 && buf.size() == 0) {
			return null;
		}
		return buf.toString(StandardCharsets.UTF_8);
	}

	/** Starts the stand-in by hand and logs every message; plays each line typed on its console; ends with the process. */
	public static void main(String[] args) throws Exception {
		OmmStandIn s = new OmmStandIn(settings());
		s.log = true;
		s.start();
		System.out.println("OMM stand-in (not the real OMM) listening on " + s.getSetting("bind") + ":" + s.getPort()
				+ ", user '" + s.getSetting("user") + "', password '" + s.getSetting("password") + "'");
		try {
			BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			for (String line; (line = console.readLine()) != null;) {
				if (!line.isBlank()) {
					System.out.println("= " + s.play(line.trim()));
				}
			}
		} catch (IOException e) {
			// no console: nothing to play
		}
		Thread.currentThread().join();
	}
}
