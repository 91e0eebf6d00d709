package com.ralvinix.omilib;

import com.ralvinix.util.UtilSpy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class OmiHandler extends Thread {

	// link system
	private Socket socket = null;
	private SSLSocket sslSocket = null;
	private volatile boolean linkOpen = false;
	private OutputStream outputStream = null;
	private OutputStreamWriter outputWriter = null;
	private String ommAddress = null;
	private boolean useSsl = false;
	private Integer port = null;

	private volatile boolean terminateFlag = false;
	private volatile boolean openLinkReqFlag = true;
	private volatile boolean socketClosedByApp = false;

	// regular link supervision
	private static final int KEEP_ALIVE_TIMEOUT = 240;
	private static final int TIMER_TICK = 20;
	private static final int PING_RESP_TIMEOUT = 20;
	private volatile int keepAliveCounter = 0;
	private volatile boolean pingRespReceived;
	private Timer pingRespTimer;

	/**
	 * KeepAliveTimer is used to trigger the link supervision
	 * 
	 */
	public class KeepAliveTimer extends TimerTask {
		@Override
		public void run() {
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMILINK, this, "TimerTick Val = " + keepAliveCounter);
			keepAliveCounter++;
			if (keepAliveCounter >= (KEEP_ALIVE_TIMEOUT / TIMER_TICK)) {
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMILINK, this, "KeepAliveTimeout");
				pingRespReceived = false;
				pingRespTimer = new Timer(true);
				pingRespTimer.schedule(new PingRespTimeout(), PING_RESP_TIMEOUT * 1000);
				sendOmiMessage(new OmiMessage(OmiMessage.elemIds.Ping));
			}
		}
	}

	/**
	 * PingRespTimeout is used to supervise the answer for omi message ping
	 * 
	 */
	public class PingRespTimeout extends TimerTask {
		@Override
		public void run() {
			if (pingRespReceived == false) {
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMILINK, this, "Ping Timeot -> close Link");
				closeLink(false);
			}

		}
	}

	/**
	 * Function is used to inform the supervision system that an pingResp
	 * message occurred.
	 * 
	 */
	public void handlePingResp() {
		pingRespReceived = true;
	}

	/**
	 * OmiHandler constructor acts as thread and controls the creation and
	 * supervision of the tcp socket
	 * 
	 * this is the simple version without ssl
	 * 
	 */
	public OmiHandler(String ommAddress) {
		this.ommAddress = ommAddress;
	}

	/**
	 * OmiHandler constructor acts as thread and controls the creation and
	 * supervision of the tcp socket
	 * 
	 * this is the version without port
	 * 
	 */
	public OmiHandler(String ommAddress, boolean useSynchronizer, boolean ssl) {
		this.ommAddress = ommAddress;
		OmiMessage.useSynchronizer = useSynchronizer;
		this.useSsl = ssl;
	}

	/**
	 * OmiHandler constructor acts as thread and controls the creation and
	 * supervision of the tcp socket
	 * 
	 */
	public OmiHandler(String ommAddress, boolean useSynchronizer, boolean ssl, Integer port) {
		this.ommAddress = ommAddress;
		OmiMessage.useSynchronizer = useSynchronizer;
		this.useSsl = ssl;
		if (port != null && port != 0)
			this.port = port;
	}

	/**
	 * Closes the actual socket to the ommAddress. If appReq is set the
	 * following link release is not reported to the listeners.
	 * 
	 */
	private void closeLink(boolean appReq) {
		if (linkOpen) {
			try {
				if (socket != null) {
					UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMILINK, this, "setOmmAddress: close socket");
					if (appReq == true)
						socketClosedByApp = true;
					socket.close();
					socket = null;
				}
				if (sslSocket != null) {
					UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMILINK, this, "setOmmAddress: close ssl socket");
					if (appReq == true)
						socketClosedByApp = true;
					sslSocket.close();
					sslSocket = null;
				}
			} catch (IOException e) {
				UtilSpy.spyError(UtilSpy.SpyIdEnum.OMILINK, this, "closeLink: " + e.toString());
			}
		}
	}

	public void closeLink() {
		closeLink(true);
	}
	
	/**
	 * Is used to change the OmmAddress. The address is changed if it differs
	 * from the actual one. If it was changed (or force is set) and the link is
	 * open, the actual socket is closed.
	 * 
	 */
	private void changeOmmAddress(String omm, boolean force) {
		boolean changed = false;

		if (force == true)
			changed = true;

		if (ommAddress != null) {
			if (ommAddress.equals(omm) == false) {
				ommAddress = omm;
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMILINK, this, "change OmmAddress to " + omm);
				changed = true;
			}
		} else {
			ommAddress = omm;
			changed = true;
		}

		if (changed == true && linkOpen == true) {
			try {
				if (socket != null) {
					UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMILINK, this, "setOmmAddress: close socket");
					socket.close();
					socket = null;
				}
				if (sslSocket != null) {
					UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMILINK, this, "setOmmAddress: close sslSocket");
					sslSocket.close();
					sslSocket = null;
				}
			} catch (IOException e) {
				UtilSpy.spyError(UtilSpy.SpyIdEnum.OMILINK, this, "IOException in changeOmmAddress: " + e.toString());
			}
		}
	}

	public void setOmmAddress(String omm, Integer port) {
		if (omm == null) {
			UtilSpy.spyError(UtilSpy.SpyIdEnum.OMILINK, this, "setOmiAddress: OMM-Address is null - return without changing parameter");
			return;
		}

		int oldPort = 0;
		int newPort = 0;
		if (this.port != null)
			oldPort = (int) this.port;
		this.port = null;
		if (port != null && port != 0)
			this.port = port;
		if (this.port != null)
			newPort = (int) this.port;
		if (newPort != oldPort) {
			changeOmmAddress(omm, true);
		} else {
			changeOmmAddress(omm, false);
		}

	}

	public void setOmmAddress(String omm) {
		boolean portChanged = (this.port != null);
		this.port = null;
		changeOmmAddress(omm, portChanged);
	}

	/**
	 * Re-enables establishing the connection to the omm-Address after a link
	 * release.
	 * 
	 */
	public void enableLinkEstablish() {
		UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMILINK, this, "enableLinkEstablish");
		openLinkReqFlag = true;
	}

	/**
	 * Function is used to send a string to the transmitter. Transmission of a
	 * null pointer will be ignored. If an IOException is recognized the link is
	 * closed. The other components are informed by sending an event.
	 * 
	 */
	private void sendString(String txString) {
		if (txString == null) {
			return;
		}
		if (outputWriter == null) {
			return;
		}
		try {
			outputWriter.write(txString);
			outputWriter.flush();
		} catch (IOException e) {
			closeLink(false);
			linkOpen = false;
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMILINK, this, "link release tx error");
			internalEventLinkReleased();
		}
	}

	/**
	 * Function is used to send an OMI message to the transmitter. The
	 * transmission will only be performed if the link is established. For each
	 * call the keepAliveCounter is reset. 
	 * 
	 */
	public synchronized void sendOmiMessage(OmiMessage omiMessage) {

		if (linkOpen) {
			String message = omiMessage.getXmlString();
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMIMSG, this, "o " + message);
			message += '\0';
			sendString(message);
		}
			keepAliveCounter = 0;

	}
	
	/**
	 * Function is used to process receive xml messages.
	 * 
	 */
	private void processXmlInputBlock(String xmlString) {

		XMLInputFactory inputFactory = XMLInputFactory.newInstance();
		// received data comes from the network: no DTDs or external entities
		inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);

		XMLStreamReader reader = null;
		OmiMessage msg = null;
		OmiMessage msgToAdd = null;
		boolean subElement = false;
		int i;

		try {
			reader = inputFactory.createXMLStreamReader(new StringReader(xmlString));

			int init = 0;
			while (reader.hasNext()) {
				int eventType = reader.getEventType();

				switch (eventType) {
				case XMLStreamConstants.START_ELEMENT: // start element
				{
					UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMIXML, this, "START_ELEMENT: " + reader.getLocalName());
					if (msg == null) {
						msgToAdd = msg = new OmiMessage(reader.getLocalName());
					} else {
						if (subElement == true) {
							msgToAdd = msgToAdd.addSubElement(reader.getLocalName());
						} else {
							msgToAdd = msgToAdd.addElement(reader.getLocalName());
						}
					}
					subElement = true;
					init = 0;
				}
					for (i = 0; i < reader.getAttributeCount(); i++) {
						msgToAdd.addAttrib(reader.getAttributeLocalName(i), reader.getAttributeValue(i));
						UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMIXML, this, "  Attribut: " + reader.getAttributeLocalName(i) + " Wert: " + reader.getAttributeValue(i));
					}
					break;

				case XMLStreamConstants.END_ELEMENT: // end element
					UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMIXML, this, "END_ELEMENT: " + reader.getLocalName());
					subElement = false;
					init++;
					if (init > 1) {
						msgToAdd = msgToAdd.getParent();
					}
					break;

				case XMLStreamConstants.CHARACTERS: // characters
					if (reader.isWhiteSpace() == false) {
						msgToAdd.addBodyText(reader.getText());
						UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMIXML, this, "  CHARACTERS: " + reader.getText());
					}
					break;

				default:
					break;
				}
				reader.next();
			}
			// send msg
			if (msg.id != OmiMessage.elemIds.InvalidId)
				msg.id.processMessage(msg);

		} catch (XMLStreamException e1) {
			e1.printStackTrace();
			String currentDateTimeString = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(new Date());
			System.err.println("time: " + currentDateTimeString);
			System.err.print("received string: \"" + xmlString + "\"\n");
		}

	}

	/**
	 * Function is used to send an internal used omiMessage to the
	 * registered event listeners to inform if a link release occurred. A link
	 * release which is caused by an application request will not be forwarded.
	 * 
	 */
	private void internalEventLinkReleased() {
		if (socketClosedByApp == false) {
			OmiMessage okMsg = new OmiMessage(OmiMessage.elemIds.internalEvent_LinkReleased);
			okMsg.id.processMessage(okMsg);
		}
	}

	/**
	 * Function is used to terminate the ip thread. 
	 * 
	 */
	public void terminateIpThread() {
		terminateFlag = true;
		try {
			if (socket != null) {
				socket.close();
				socket = null;
			}
			if (sslSocket != null) {
				sslSocket.close();
				sslSocket = null;
			}
		} catch (IOException e) {
			UtilSpy.spyError(UtilSpy.SpyIdEnum.OMILINK, this, "IOException in terminateIpThread: " + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Thread to establish the ip communication, send and receive of omi
	 * messages. It runs until terminateIpThread is called.
	 * 
	 * after a link release it waits (polling every 50ms) until a new link
	 * establishment is enabled.
	 * 
	 */
	public void run() {
		Scanner scanner = null;
		InputStream inputStream = null;

		Timer keepAliveTimer;
		keepAliveTimer = new Timer(true);
		keepAliveTimer.schedule(new KeepAliveTimer(), TIMER_TICK * 1000, TIMER_TICK * 1000);

		
		if (ommAddress == null) {
			UtilSpy.spyError(UtilSpy.SpyIdEnum.OMILINK, this, "ommAddress==null -> skip establish link");
			openLinkReqFlag = false;
			OmiMessage lof = new OmiMessage(OmiMessage.elemIds.internalEvent_LinkOpenFailed);
			lof.id.processMessage(lof);
		}
		
		while (terminateFlag == false) {
			while (openLinkReqFlag == false && terminateFlag == false) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e1) {
					UtilSpy.spyError(UtilSpy.SpyIdEnum.OMILINK, this, "InterruptedException in run(): " + e1.toString());
				}
			}

			if (terminateFlag == true)
				break;
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMILINK, this, " try to open socket to " + ommAddress);
			try {
				openLinkReqFlag = false;
				
				if (useSsl == true) {
					SSLSocketFactory factory = null;
					SSLContext sslContext;
					try {
						sslContext = SSLContext.getInstance("SSL");
						sslContext.init(null, null, new SecureRandom());
						factory = sslContext.getSocketFactory();
					} catch (Exception e) {
						UtilSpy.spyError(UtilSpy.SpyIdEnum.OMILINK, this, "Error opening ssl socket: " + e.toString());
						OmiMessage lof = new OmiMessage(OmiMessage.elemIds.internalEvent_LinkOpenFailed);
						lof.id.processMessage(lof);
					}
					if (this.port != null) {
						sslSocket = (SSLSocket) factory.createSocket(ommAddress, (int) this.port);
					} else {
						sslSocket = (SSLSocket) factory.createSocket(ommAddress, 12622);
					}
					SSLParameters sslParams = sslSocket.getSSLParameters();
					sslParams.setEndpointIdentificationAlgorithm("HTTPS");
					sslSocket.setSSLParameters(sslParams);
					inputStream = sslSocket.getInputStream();
					outputStream = sslSocket.getOutputStream();
				} else {
					if (this.port != null) {
						socket = new Socket(ommAddress, this.port);
					} else {
						socket = new Socket(ommAddress, 12621);
					}
					inputStream = socket.getInputStream();
					outputStream = socket.getOutputStream();
				}

				outputWriter = new OutputStreamWriter(outputStream, "UTF-8");
				scanner = new Scanner(inputStream, "UTF-8");
				scanner.useDelimiter("\0");
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMILINK, this, "link open");
				linkOpen = true;

				OmiMessage okMsg = new OmiMessage(OmiMessage.elemIds.internalEvent_LinkOpen);
				okMsg.id.processMessage(okMsg);

			} catch (UnknownHostException e) {
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMILINK, this, "link failed unknown host");
				OmiMessage lof = new OmiMessage(OmiMessage.elemIds.internalEvent_LinkOpenFailed);
				lof.id.processMessage(lof);
			} catch (IOException e) {
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMILINK, this, "link failed IOException");
				OmiMessage lof = new OmiMessage(OmiMessage.elemIds.internalEvent_LinkOpenFailed);
				lof.id.processMessage(lof);
			}
			if (linkOpen == true)
				socketClosedByApp = false;
			while (linkOpen == true) {
				if (scanner != null) {
					if (scanner.hasNext()) {
						String rxString = scanner.next();
						UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMIMSG, this, "i " + rxString);
						processXmlInputBlock(rxString);
					} else {
						scanner.close();
						try {
							inputStream.close();
						} catch (IOException e) {
							UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMILINK, this, "inputStream close");
						}
						if (socket != null) {
							try {
								socket.close();
							} catch (IOException e) {
								UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMILINK, this, "socket close");
							}
						} else if (sslSocket != null) {
							try {
								sslSocket.close();
							} catch (IOException e) {
								UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMILINK, this, "sslsocket close");
							}
						}
						linkOpen = false;
						UtilSpy.spyError(UtilSpy.SpyIdEnum.OMILINK, this, "link release no rx");

						internalEventLinkReleased();
					}
				} else {
					linkOpen = false;
					UtilSpy.spyError(UtilSpy.SpyIdEnum.OMILINK, this, "link release scanner == null");
					internalEventLinkReleased();
				}
			}
			// open link released
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMILINK, this, "linkOpen == false ");
		}
		keepAliveTimer.cancel();
	}
}
