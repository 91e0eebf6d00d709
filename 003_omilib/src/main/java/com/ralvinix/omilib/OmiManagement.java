package com.ralvinix.omilib;

import com.ralvinix.omilib.CommonDataHandler.PublicKeyClass;
import com.ralvinix.omilib.OmiMessage.AccountPasswordStateType;
import com.ralvinix.omilib.OmiMessage.AccountState;
import com.ralvinix.omilib.OmiMessage.AccountStateType;
import com.ralvinix.omilib.OmiMessage.EventType;
import com.ralvinix.omilib.OmiMessage.OmmStbStateType;
import com.ralvinix.omilib.OmiMessage.OpenRespAttribType;
import com.ralvinix.omilib.OmiMessage.PermissionType;
import com.ralvinix.omilib.OmiMessage.ProtType;
import com.ralvinix.omilib.OmiMessage.PublicKeyType;
import com.ralvinix.omilib.OmiMessage.attribIds;
import com.ralvinix.omilib.OmiMessage.elemIds;
import com.ralvinix.omilib.OmiMessage.errorCodes;
import com.ralvinix.util.UtilSpy;
import com.ralvinix.util.UtilSpy.SpyIdEnum;

import java.util.LinkedList;

/*
 * This class is used to initiate the link to a device and handle
 * link release and link open failed events.
 * 
 */

public class OmiManagement implements OmiMessageInterface {

	/**
	 * Not enforced here: registerManagementEventListener adds listeners without checking this
	 * limit.
	 */
	public static final int MAX_EVENT_LISTENER = 10;
	// maximum number of listeners for management events is unlimited

	public static enum ExceptionType {
		XmlStreamException,
		InvalidEnumConst
	}
	
	public static class ExceptionInfo {
		
		public ExceptionType type;
		public String description;
		
		public ExceptionInfo(ExceptionType type, String description) {
			this.type = type;
			this.description = description;
		}
	}
	
	
	private OmiHandler omiHandler = null;
	private String username = null;
	private String password = null;
	private String ommAddress = null;
	
	private OmmStbStateType ommStbState = OmmStbStateType.Unknown;
	private String ommStbAddr = null;
	private errorCodes openError = null;
	private OmiMessage lastOpenResp = null;
	
	private String ommVersion = "";
	private String ommProtocolVersion = "";
	private String ommAxiSpecVersion = "";
	private int ommUptime = 0;
	private PermissionType[] ommPermissions = null;
	private AccountState[] ommAccountStates = null;
	private PublicKeyClass ommPublicKey = null;
	private boolean useIntEventLinkReady = false;
	private boolean processingLinkClosed = false;

	private final String omilibProtocolVersion = "41";
	
	private boolean omiHandlerRunning = false;
	private boolean omiLinkEstablished = false;
	// while the sending of a notification to listeners is active
	// registration and de-registration of listeners has to be delayed
	private boolean sendNotificationActive = false;
	
	// listeners registered for management events
	private LinkedList<OmiManagementEventInterface> listenerList = new LinkedList<OmiManagementEventInterface>();  
	
	private LinkedList<OmiManagementEventInterface> registerList = new LinkedList<OmiManagementEventInterface>();  
	private LinkedList<OmiManagementEventInterface> deregisterList = new LinkedList<OmiManagementEventInterface>();

	
	// information in case of an local exceptions
	private ExceptionInfo exceptionInfo = null;
	
	public ExceptionInfo getExceptionInfo() {
		return exceptionInfo;
	}

	public void setExceptionInfo(ExceptionInfo exceptionInfo) {
		this.exceptionInfo = exceptionInfo;
	}

	// stores the exception info and dispatches an internal exception event
	public void buildMsgInternalEventException(OmiManagement.ExceptionType type, Exception e) {
		e.printStackTrace();
		setExceptionInfo(new OmiManagement.ExceptionInfo(type, e.getMessage()));
		OmiMessage msg = new OmiMessage(elemIds.internalEvent_Exception); 
		msg.id.processMessage(msg);
	}
	
	
	/**
	 * A null port is passed through to OmiHandler unchanged.
	 */
	public OmiManagement(String omm, String usr, String pwd, boolean strictXml, boolean sendBulk) {
		this.initialize(omm, usr, pwd, strictXml, sendBulk, null);
	}

	public OmiManagement(String omm, String usr, String pwd, boolean strictXml, boolean sendBulk, Integer port) {
    	this.initialize(omm, usr, pwd, strictXml, sendBulk, port);
	}

	/**
	 * This is the default method to be used. Currently parameter strictXml is
	 * true and sendBulkReady is false AND NO PORT IS USED SEPARATELY FOR OMI.
	 * 
	 * @param omm
	 * @param usr
	 * @param pwd
	 */
	public OmiManagement(String omm, String usr, String pwd) {
		this.initialize(omm, usr, pwd, true, false, null);
	}

	/**
	 * Element-id registrations are made on shared enum constants, so every constructed instance
	 * receives these messages. OmiFileTransfer holds a single instance, so the last one
	 * constructed wins.
	 */
	private void initialize(String omm, String usr, String pwd, boolean strictXml, boolean sendBulk, Integer port) {
    	
		// store access parameters
    	username = usr;
    	password = pwd;
    	ommAddress = omm;
    	
		// create omiHandler  		 	
   		omiHandler = new OmiHandler(omm, strictXml, sendBulk, port, this);
   		
   		// assign this instance to OmiFileTransfer so it can reach the omiHandler
   		OmiFileTransfer.setOmiManagement(this);
   		
   		// register as a data notification listener for exceptions and IP link handling primitives
   		OmiMessage.elemIds.internalEvent_Exception.registerDataNotificationListener(this);
   		OmiMessage.elemIds.internalEvent_LinkOpen.registerDataNotificationListener(this);
   		OmiMessage.elemIds.internalEvent_LinkOpenFailed.registerDataNotificationListener(this);
   		OmiMessage.elemIds.internalEvent_LinkReleased.registerDataNotificationListener(this);
   		OmiMessage.elemIds.internalEvent_LinkReady.registerDataNotificationListener(this);
   		// register as a data notification listener for events during OMI link 
   		OmiMessage.elemIds.OpenResp.registerDataNotificationListener(this);
   		OmiMessage.elemIds.AuthenticateResp.registerDataNotificationListener(this);
   		OmiMessage.elemIds.EventStbStateChange.registerDataNotificationListener(this);
   		
   		OmiMessage.elemIds.PingResp.registerDataNotificationListener(this);
	}
	
	/**
	 * A null address only reports link-open failure; the stored credentials and the handler stay
	 * unchanged. Otherwise the new address is set before the link is closed and re-enabled, so the
	 * next establish uses it.
	 */
	public void changeOmmParams(String omm, String usr, String pwd) {
		if (omm == null) {
    		UtilSpy.spyError(SpyIdEnum.OMI_LINK, this, "changeOmmParams: IP address is null. Replying link establish failed");
    		OmiMessage msg = new OmiMessage(OmiMessage.elemIds.internalEvent_LinkOpenFailed);
    		msg.id.processMessage(msg);
    		return;
		}
    	/* TODO: what to do in case of omm == null:
    	 * 
    	 * =>omi_link_release is ongoing
    	 *       maybe allow later retry: Do nothing
    	 * =>omi_link_establish is ongoing (first time attempt)
    	 *       release the omiHandler and report "connect failed".
    	 * =>omi_link_establish_failed timer started (subsequent attempts)
    	 *       report "connect failed" where no new connection establish 
    	 *       is initiated. Do we start the timer in any case?
    	 * => omilib waiting for the user to reenter internet access params
    	 *       just report "connect failed" again ???
    	 */
		else {
		
			// store new access parameters
			username = usr;
			password = pwd;
			ommAddress = omm;
	
			// update omiHandler parameters
			omiHandler.setOmmAddress(ommAddress);
			omiHandler.closeLink();
			omiHandler.enableLinkEstablish();
		}
	}
	
	
	/**
	 * Same as the three-argument form, but the port is also handed to the handler.
	 */
	public void changeOmmParams(String omm, Integer port, String usr, String pwd) {
		if (omm == null) {
    		UtilSpy.spyError(SpyIdEnum.OMI_LINK, this, "changeOmmParams: IP address is null. Replying link establish failed");
    		OmiMessage msg = new OmiMessage(OmiMessage.elemIds.internalEvent_LinkOpenFailed);
    		msg.id.processMessage(msg);
    		return;
		}
		else {
		
			// store new access parameters
			username = usr;
			password = pwd;
			ommAddress = omm;
	
			// update omiHandler parameters
			omiHandler.setOmmAddress(omm, port);
			omiHandler.closeLink();
			omiHandler.enableLinkEstablish();
		}
	}
	
	
	/**
	 * Starts the handler at most once per instance. The flag is never reset, so no call here
	 * restarts it after terminateIpThread.
	 */
	public void startOMI() {
		if (!omiHandlerRunning) {
			omiHandler.start();
			omiHandlerRunning = true;
		}
	}

	public OmiHandler getOmiHandler() {
		return omiHandler;
	}

	// register a non-observer listener for a management event
	public void registerManagementEventListener(OmiManagementEventInterface omei) {
		// Changing listenerList while sendNotification iterates it would throw
		// ConcurrentModificationException, so additions made from inside a listener callback are
		// queued.
		if (sendNotificationActive) {
			// current list of listeners must not be changed until notification is finished;
			// thus delay registration
			registerList.add(omei);
		} else {
			this.listenerList.add(omei);
		}
	}

	// de-register a non-observer listener for a management event
	public void deregisterManagementEventListener(OmiManagementEventInterface omei) {
		// Removals made from inside a listener callback are queued for the same reason as in
		// registration.
		if (sendNotificationActive) {
			// current list of listeners must not be changed until notification is finished;
			// thus delay de-registration
			deregisterList.add(omei);
		} else {
			listenerList.remove(omei);
		}
	}

	public void terminateIpThread() {
		omiHandler.terminateIpThread();
		sendNotification(OmiManagementEventEnum.LINK_CLOSED);
	}

	// notify all registered listeners, then apply delayed de-/registrations
	private void sendNotification(OmiManagementEventEnum omee) {
		
		// anything related list of listeners must not be changed until notification is finished;
		// thus delay de-/registration
		sendNotificationActive = true;
		
		for (OmiManagementEventInterface listener : listenerList) {
			if (listener != null) {
				listener.processManagementEvent(omee);
			}
		}
		
		sendNotificationActive = false;

		// only update listener list after notification has been sent
		for (OmiManagementEventInterface listener : deregisterList){
			if(listener != null){
				listenerList.remove(listener);
			}
		}
		// Removing a list from itself empties it.
		deregisterList.removeAll(deregisterList);
		
		for (OmiManagementEventInterface listener : registerList){
			if(listener != null){
				listenerList.add(listener);
			}
		}
		registerList.removeAll(registerList);
	}


	/**
	 * Notifies the listeners that the PP bulk is ready.
	 */

	public void ppBulkReady() {
		sendNotification(OmiManagementEventEnum.PP_BULK_READY);
	}

	// this method is used to be able to drive the link management from outside 
	// i.e. from the application
	public boolean getOmiLinkState() {
		return omiLinkEstablished;
	}
	
	public OmmStbStateType getOmmStbState() {
		return ommStbState;
	}

	public String getOmmStbAddr() {
		return ommStbAddr;
	}

	public errorCodes getOpenErrorCode() {
		return openError;
	}

	public OmiMessage getOpenRespMessage() {
		return lastOpenResp;
	}

	public String getOmmVersion() {
		return ommVersion;
	}
	
	public String getOmmProtocolVersion() {
		return ommProtocolVersion;
	}

	public String getOmilibProtocolVersion() {
		return omilibProtocolVersion;
	}
	
	/**
	 * Returns true if the protocol version reported by the OMM does not match the version required by the
	 * omilib implementation.
	 */
	public boolean isProtocolVersionMismatch() {
		return !omilibProtocolVersion.equals(ommProtocolVersion);
	}
	
	public String getOmmAxiSpecVersion() {
		return ommAxiSpecVersion;
	}
	
	public int getOmmUptime() {
		return ommUptime;
	}
	
	/**
	 * Returns true if the protocol version reported by the OMM does
	 * not match "41".
	 */
	public boolean isAxiProtocolVersionMismatch() {
		return "41".equals(ommProtocolVersion) ? false : true;
	}
	
	public PermissionType[] getOmmPermissions() {
		return ommPermissions;
	}

	/**
	 * Enum constants are singletons, so identity comparison is enough.
	 */
	public boolean isPermissionSet(PermissionType permType) {
		for (int i = 0; ommPermissions != null && i < ommPermissions.length; i++) {
			if (permType == ommPermissions[i])
				return true;
		}
		return false;
	}
	
	public AccountState[] getOmmAccountState() {
		return ommAccountStates;
	}
	
	public PublicKeyClass getOmmPublicKey() {
		return ommPublicKey;
	}
	
	/**
	 * Returns false when the attribute is not Boolean-typed. Falls back to its default when there
	 * is no OpenResp yet or the response lacks it.
	 */
	public boolean getOmmAttribBool(OpenRespAttribType ommAttrib) {
		
		boolean ret = false;
		
		if (ommAttrib.type == Boolean.class) {
			if (lastOpenResp != null && lastOpenResp.getAttribVal(ommAttrib.name()) != null) {
				ret = lastOpenResp.getAttribValBool(ommAttrib.name());
			} else {
				ret = ((Boolean)ommAttrib.defValue).booleanValue();
			}
		}
		
		return ret;
	}

	/**
	 * Returns null when the attribute is not String-typed. Uses the default when there is no
	 * OpenResp or the value is absent.
	 */
	public String getOmmAttribString(OpenRespAttribType ommAttrib) {
		
		String ret = null;
		
		if (ommAttrib.type == String.class) {
			if (lastOpenResp != null) {
				ret = lastOpenResp.getAttribVal(ommAttrib.name());
			}
			if (ret == null) {
				ret = (String)ommAttrib.defValue;
			}
		}
		
		return ret;
	}

	/**
	 * Counts first so the array is sized exactly. Returns null, not an empty array, when there are
	 * no permission elements. An entry whose text names no PermissionType is skipped, and the
	 * array is cut to the entries read.
	 */
	private PermissionType[] getPermissions(OmiMessage msg) {
		PermissionType[] result = null;
		int numPermissions = 0;
		for (OmiMessage attr = msg.getSubElement(); attr != null; attr = attr.getNext()) {
			if (attr.id == OmiMessage.elemIds.permission) {
				numPermissions++;
			}
		}
		if (numPermissions > 0) {
			result = new PermissionType[numPermissions];
			int i = 0;
			for (OmiMessage attr = msg.getSubElement(); attr != null; attr = attr.getNext()) {
				if (attr.id == OmiMessage.elemIds.permission) {
					try {
						result[i] = PermissionType.valueOf(attr.getBodyText());
						i++;
					} catch (Exception e) {
						// invalid permission type -> considering the permission as not given
					}
				}
			}
			result = java.util.Arrays.copyOf(result, i);
		}
		return result;
	}
	
	/**
	 * Entries are placed by their reported id, not by arrival order. With three accountState
	 * elements, ids must be 0 to 2; any other id, or an unknown password state, throws and is
	 * caught, leaving that slot null.
	 */
	private AccountState[] getAccountStates(OmiMessage msg) {
		AccountState[] result = null;
		int numAccountState = 0;
		for (OmiMessage attr = msg.getSubElement(); attr != null; attr = attr.getNext()) {
			if (attr.id == OmiMessage.elemIds.accountState) {
				numAccountState++;
			}
		}
		if (numAccountState > 0) {
			result = new AccountState[numAccountState];
			int i = 0;
			for (OmiMessage attr = msg.getSubElement(); attr != null; attr = attr.getNext()) {
				if (attr.id == OmiMessage.elemIds.accountState) {
					try {
						int id = attr.getAttribValInt(AccountStateType.id.name());
						result[id] = new AccountState();
						result[id].id = id;
						result[id].username = attr.getAttribVal(AccountStateType.username.name());
						result[id].passwordState = AccountPasswordStateType.valueOf(attr.getAttribVal(AccountStateType.state.name()));
						i++;
					} catch (Exception e) {
						// invalid account state type -> considering the account state as not present
					}
				}
			}
		}
		return result;
	}

	/**
	 * Only the first publicKey element is used; the result is null when none is present.
	 */
	private PublicKeyClass getPublicKey(OmiMessage msg) {
		PublicKeyClass result = null;
		for (OmiMessage attr = msg.getSubElement(); attr != null; attr = attr.getNext()) {
			if (attr.id == OmiMessage.elemIds.publicKey) {
				try {
					result = new PublicKeyClass();
					result.modulus = attr.getAttribVal(PublicKeyType.modulus.name());
					result.exponent = attr.getAttribVal(PublicKeyType.exponent.name());
				} catch (Exception e) {
					result = null;
				}
				break;
			}
		}
		return result;
	}

	@Override
	public void processOmiMessage(OmiMessage msg) {

		switch (msg.id){
		// The Open request carries the library protocol version and the stored credentials. The
		// link flag is set here, before the login result is known.
		case internalEvent_LinkOpen:
			// send Open message
			OmiMessage openMsg = new OmiMessage(elemIds.Open.name());
			openMsg.addAttrib(attribIds.protocolVersion.name(), omilibProtocolVersion);
			openMsg.addAttrib(attribIds.username.name(), username);
			openMsg.addAttrib(attribIds.password.name(), password);
			omiHandler.sendOmiMessage(openMsg);
			omiLinkEstablished = true;
			break;
		case internalEvent_LinkOpenFailed:
			UtilSpy.spyError(SpyIdEnum.OMI_LINK, this, "Establishing link to " + ommAddress + " failed");
			// Listeners are notified before the link flag and standby state are reset, so during
			// the callback they still see the old values.
			sendNotification(OmiManagementEventEnum.LINK_ESTABLISH_FAILED);
			omiLinkEstablished = false;
			ommStbState = OmmStbStateType.Unknown;
			break;
		case internalEvent_LinkReleased:
			// The flag is set and cleared within this one case. It drops a release event that
			// arrives while listeners are still being notified of LINK_CLOSED.
			if(processingLinkClosed)
			{
				UtilSpy.spyOut(SpyIdEnum.OMI_LINK, this, "Ignoring additional event 'internalEvent_LinkReleased'");
				break;
			}
			processingLinkClosed=true;
				
			UtilSpy.spyEvent(SpyIdEnum.OMI_LINK, this, "Link to " + ommAddress + " released");
			sendNotification(OmiManagementEventEnum.LINK_CLOSED);
			omiLinkEstablished = false;
			ommStbState = OmmStbStateType.Unknown;
			processingLinkClosed=false;			
			break;
		case internalEvent_LinkReady:
			sendNotification(OmiManagementEventEnum.LINK_READY); // standalone or with OpenResp event
			break;
		case internalEvent_Exception:
			sendNotification(OmiManagementEventEnum.EXCEPTION);
			break;
		case PingResp:
			omiHandler.handlePingResp();
			break;
		case OpenResp:
			// Stored first so the attribute getters reflect this response during the notifications
			// below.
			lastOpenResp = msg;
			String errorCode = msg.getAttribVal(attribIds.errCode.name());
			String stbState = msg.getAttribVal(OpenRespAttribType.ommStbState.name());
			ommVersion = msg.getAttribVal(OpenRespAttribType.ommVersion.name());
			ommProtocolVersion = msg.getAttribVal(OpenRespAttribType.protocolVersion.name());
			ommAxiSpecVersion = msg.getAttribVal(OpenRespAttribType.ommAxiSpecVersion.name());
			ommUptime = msg.getAttribValInt(OpenRespAttribType.uptime.name());
			ommPermissions = getPermissions(msg);
			ommAccountStates = getAccountStates(msg);
			ommPublicKey = getPublicKey(msg);
			
			// check for protocols to be supported
			setProtTypes(msg);
			
			// The key is installed in OmiRSA before listeners are notified, so they can use it at
			// once.
			if (ommPublicKey != null) {
				// Set the public key as read from Open response message
				OmiRSA.setKey(ommPublicKey.modulus, ommPublicKey.exponent);    
			}
			// Only ommVersion is normalised to "". The protocol and AXI spec versions stay null if
			// absent.
			if (ommVersion == null) {
				ommVersion = "";
			}
			// Without a standby state attribute, the previous state and address are kept. An
			// unknown state value becomes Unknown and leaves the address unchanged.
			if (stbState != null) {
				try {
					ommStbState = OmmStbStateType.valueOf(stbState);
					ommStbAddr = msg.getAttribVal(OpenRespAttribType.ommStbAddr.name());
				}
				catch (Exception e) {
					ommStbState = OmmStbStateType.Unknown;
				}
				
			}
			if (errorCode == null) {
				UtilSpy.spyEvent(SpyIdEnum.OMI_LINK, this, "Link to " + ommAddress + " established");
		   		// send messages SetEventSubscription() for SystemState events
				OmiMessage.sendSetEventSubscription(omiHandler,
						EventType.SystemState, null, null);
				
				// With the internal link-ready mode, LINK_READY is left to
				// internalEvent_LinkReady, for example via generateInternalEventLinkReady.
				if (useIntEventLinkReady)
					sendNotification(OmiManagementEventEnum.RCV_OPEN_RESP); // standalone only
				else {
					sendNotification(OmiManagementEventEnum.LINK_READY); // standalone or with OpenResp event
				}
				// Cleared after the notification, so listeners still see any earlier error code
				// during it.
				openError = null;
			}
			else {
				try {
					// An error code that names no errorCodes constant leaves openError null, the
					// same as success.
					openError = errorCodes.valueOf(errorCode);
				}
				catch (Exception e) {
					openError = null;
				}
				UtilSpy.spyError(SpyIdEnum.OMI_LINK, this, "Link to " + ommAddress + " not established: Login failed");
				// The link is closed before listeners hear LOGIN_FAILED. The standby state is
				// reset only afterwards.
				omiHandler.closeLink();
				sendNotification(OmiManagementEventEnum.LOGIN_FAILED);
				ommStbState = OmmStbStateType.Unknown;
			}
			break;
		case EventStbStateChange:
			// Reuses the variable declared in the OpenResp case, since switch cases share one
			// scope.
			stbState = msg.getAttribVal(OpenRespAttribType.ommStbState.name());
			// STANDBY_PARAMS_CHANGED is sent only for a recognised state. An unknown value sets
			// Unknown silently.
			if (stbState != null) {
				try {
					ommStbState = OmmStbStateType.valueOf(stbState);
					ommStbAddr = msg.getAttribVal(OpenRespAttribType.ommStbAddr.name());
					sendNotification(OmiManagementEventEnum.STANDBY_PARAMS_CHANGED);
				}
				catch (Exception e) {
					ommStbState = OmmStbStateType.Unknown;
				}
				
			}
			break;
		case AuthenticateResp:
			sendNotification(OmiManagementEventEnum.LINK_READY);
			break;
		default:
			break;
		}
	}
	
	/**
	 * One-way switch; nothing in this class turns it off again.
	 */
	public void useInternalEventLinkReady() {
		useIntEventLinkReady = true;
	}
	
	// call this function for standalone tests and for checking 
	public void generateInternalEventLinkReady() {
		OmiMessage msg = new OmiMessage(OmiMessage.elemIds.internalEvent_LinkReady);
		msg.id.processMessage(msg);
	}

	/*
	 * Set the status of the supported protocols
	 */
	private void setProtTypes(OmiMessage msg) {
	
		ProtType.FTP.setValid(msg.getAttribValBool(OpenRespAttribType.haveProtFTP.name()));
		ProtType.FTPS.setValid(msg.getAttribValBool(OpenRespAttribType.haveProtFTPS.name()));					
		ProtType.HTTP.setValid(msg.getAttribValBool(OpenRespAttribType.haveProtHTTP.name()));					
		ProtType.HTTPS.setValid(msg.getAttribValBool(OpenRespAttribType.haveProtHTTPS.name()));				
		ProtType.SCP.setValid(msg.getAttribValBool(OpenRespAttribType.haveProtSCP.name()));					
		ProtType.SFTP.setValid(msg.getAttribValBool(OpenRespAttribType.haveProtSFTP.name()));				
		ProtType.TFTP.setValid(msg.getAttribValBool(OpenRespAttribType.haveProtTFTP.name()));
	}
}
