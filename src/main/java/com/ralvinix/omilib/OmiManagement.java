/*
 * Manages one management link through an OmiHandler. It holds the address and credentials, logs in
 * when the handler reports the link open, and records what the server returns. Link and login
 * outcomes become OmiManagementEventEnum notifications for registered listeners. A constructor
 * builds the handler and subscribes this object to the internal link events and to the Open,
 * Authenticate, standby-change and ping responses; startOMI must then be called to run the
 * handler. processOmiMessage is the single entry for those messages and updates the link and
 * standby state that the getters expose.
 */
package com.ralvinix.omilib;

import com.ralvinix.omilib.OmiMessage.EventType;
import com.ralvinix.omilib.OmiMessage.OmmStbStateType;
import com.ralvinix.omilib.OmiMessage.OpenRespAttribType;
import com.ralvinix.omilib.OmiMessage.PermissionType;
import com.ralvinix.omilib.OmiMessage.errorCodes;
import com.ralvinix.util.UtilSpy;

import java.util.Arrays;
import java.util.LinkedList;

public class OmiManagement implements OmiMessageInterface {
	
	public static final int MAX_EVENT_LISTENER=10;
	
	private OmiHandler omiHandler=null;
	private String username=null;
	private String password=null;
	private String ommAddress=null;
	private OmmStbStateType ommStbState=OmmStbStateType.Unknown;
	private String ommStbAddr=null;
	/**
	 * Holds the errCode of the last rejected OpenResp; it is null after a successful one or when
	 * the code is not an errorCodes name.
	 */
	private errorCodes openError=null;  //Last Open Error
	/**
	 * Kept so getOmmAttribBool and getOmmAttribString can read any attribute of the last OpenResp,
	 * whether or not it succeeded.
	 */
	private OmiMessage lastOpenResp=null;
	private String ommVersion="";
	private String ommProtocolVersion="";
	private String ommAxiSpecVersion="";
	private PermissionType[] ommPermissions=null;
	/**
	 * Sent as protocolVersion in each Open request, so setProtocolVersion only affects logins that
	 * start afterwards.
	 */
	private String protocolVersion="5";
	private boolean omiHandlerRunning=false;
	/**
	 * Becomes true as soon as Open is sent, before the login result arrives. It becomes false on
	 * open failure, on link release or on a rejected login.
	 */
	private boolean omiLinkEstablished=false;
	
	
	  //Liste der zu benachrichtigenden Listeneres
	private LinkedList<OmiManagementEventInterface> listenerList=new LinkedList<OmiManagementEventInterface>();
	
	public OmiManagement(String ommAddress,String username,String password, 
			             boolean useSynchronizer, boolean ssl) {
		initialize(ommAddress, username, password,useSynchronizer,ssl,null);
	}
	
	public OmiManagement(String ommAddress,String username,String password, 
			             boolean useSynchronizer, boolean ssl,Integer port) {
		initialize(ommAddress, username, password,useSynchronizer,ssl,port);
	}
	
	public OmiManagement(String ommAddress,String username,String password) {
		// Defaults: synchronizer on, SSL off, and no explicit port (null is passed to the
		// handler).
		initialize(ommAddress, username, password,true,false,null);
	}
	
	
	private void initialize(String ommAddress,String username,String password, 
			                boolean useSynchronizer, boolean ssl,Integer port) {
		
		this.username=username;
		this.password=password;
		this.ommAddress=ommAddress;
		
		//Globale Initialisierung
		omiHandler=new OmiHandler(ommAddress, useSynchronizer, ssl,port);
		// Registers this instance with OmiFileTransfer through a static setter.
		OmiFileTransfer.setOmiManagement(this);
				
		// These seven ids are the messages processOmiMessage handles; any other id falls through
		// to its default case.
		OmiMessage.elemIds.internalEvent_LinkOpen.registerDataNotificationListener(this);
		OmiMessage.elemIds.internalEvent_LinkOpenFailed.registerDataNotificationListener(this);
		OmiMessage.elemIds.internalEvent_LinkReleased.registerDataNotificationListener(this);
		OmiMessage.elemIds.OpenResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.AuthenticateResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventStbStateChange.registerDataNotificationListener(this);
		OmiMessage.elemIds.PingResp.registerDataNotificationListener(this);
	}
	
	public void changeOmmParams(String ommAddress,String username,String password) {
		
		// With no address the stored parameters stay unchanged. Instead, a synthetic
		// LinkOpenFailed message is handed to that id's processMessage, the same id this object
		// subscribed to at construction.
		if(ommAddress==null) {
			UtilSpy.spyError(UtilSpy.SpyIdEnum.OMILINK, this, "changeOmmParams: addr==null -> reply with Failed");
			OmiMessage omiMessage=new OmiMessage(OmiMessage.elemIds.internalEvent_LinkOpenFailed);
			omiMessage.id.processMessage(omiMessage);
			return;
		}
		
		this.username=username;
		this.password=password;
		this.ommAddress=ommAddress;
		// The new address is set first, then the current link is closed and link establishment
		// re-enabled, so the next attempt uses the new address and credentials.
		omiHandler.setOmmAddress(ommAddress);
		omiHandler.closeLink();
		omiHandler.enableLinkEstablish();
		
	}

	public void changeOmmParams(String ommAddress,Integer port,String username,String password) {
		
		if(ommAddress==null) {
			UtilSpy.spyError(UtilSpy.SpyIdEnum.OMILINK, this, "changeOmmParams: addr==null -> reply with Failed");
			OmiMessage omiMessage=new OmiMessage(OmiMessage.elemIds.internalEvent_LinkOpenFailed);
			omiMessage.id.processMessage(omiMessage);
			return;
		}
		
		this.username=username;
		this.password=password;
		this.ommAddress=ommAddress;
		// Same steps as the three-argument variant, with an explicit port passed to the handler.
		omiHandler.setOmmAddress(ommAddress,port);
		omiHandler.closeLink();
		omiHandler.enableLinkEstablish();
		
	}

	
	public void startOMI() {
		// The flag keeps repeated calls from starting the handler again; nothing here resets it.
		if(!omiHandlerRunning) {
			omiHandler.start();
			omiHandlerRunning=true;
		}
	}
	
	public OmiHandler getOmiHandler() {
		return omiHandler;
	}
	
	
	public void registerManagementEventListener(OmiManagementEventInterface omei) {
		listenerList.add(omei);
	}
	
	public void deregisterManagementEventListener(OmiManagementEventInterface omei) {
		listenerList.remove(omei);
	}
	
	public void terminateIpThread() {
		// Listeners get LINK_CLOSED directly here, without waiting for a LinkReleased message.
		omiHandler.terminateIpThread();
		
		  //Alle informieren
		for(OmiManagementEventInterface omei:listenerList) {
			if(omei!=null) {
				omei.processManagementEvent(OmiManagementEventEnum.LINK_CLOSED);
			}
		}
	}
	
	/**
	 * Null entries are skipped; listeners are called synchronously, in registration order, on the
	 * calling thread.
	 */
	private void sendNotification(OmiManagementEventEnum omee) {
		for(OmiManagementEventInterface omei:listenerList) {
			if(omei!=null) {
				omei.processManagementEvent(omee);
			}
		}
	}
	
	
	public void ppBulkReady() {
		sendNotification(OmiManagementEventEnum.PP_BULK_READY);
	}
	
	public boolean getOmiLinkState() {
		return omiLinkEstablished;
	}
    
	public OmmStbStateType getOmmStbState() {
		return ommStbState;
	}
	
	public String getOmmStbAddr() {
		return ommStbAddr;
	}
	
	public String getProtocolVersion() {
		return protocolVersion;
	}
	
	public String getOmilibProtocolVersion() {
		return protocolVersion;
	}
	
	public String getOmmProtocolVersion() {
		return ommProtocolVersion;
	}
	
	public String getOmmAxiSpecVersion() {
		return ommAxiSpecVersion;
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
    
    public PermissionType[] getOmmPermissions() {
    	return ommPermissions;
    }
    
    /**
     * Returns false when the attribute is not Boolean-typed. Returns the attribute's default when
     * no OpenResp has arrived yet or the response lacks it; otherwise returns the value from the
     * last response.
     */
    public boolean getOmmAttribBool(OpenRespAttribType attribType) {
    	
    	 //Default Wert (ohne Rückmeldung)
    	if(attribType.type!=Boolean.class) return false;
    	
    	if(lastOpenResp==null) {
    		return (Boolean)attribType.defValue;
    	}
    	
    	if(lastOpenResp.getAttribVal(attribType.name())==null) {
    		return (Boolean)attribType.defValue;
    	}
    	
    	return lastOpenResp.getAttribValBool(attribType.name());
    }
    
    
    /**
     * Same lookup for String attributes: null for a non-String type, otherwise the response value
     * or, if absent, the default.
     */
    public String getOmmAttribString(OpenRespAttribType attribType) {
    	
    	 //Default Wert (ohne Rückmeldung)
    	if(attribType.type!=String.class) return null;
    	
    	if(lastOpenResp==null) {
    		return (String)attribType.defValue;
    	}
    	
    	String retVal=lastOpenResp.getAttribVal(attribType.name());
    	
    	if(retVal==null) {
    		return (String)attribType.defValue;
    	}
    	
    	return retVal;
    }
    
    public void setProtocolVersion(String protocolVersion) {
    	this.protocolVersion=protocolVersion;
    }
    
    
    /**
     * Makes two passes over the child elements. The first counts permission entries to size the
     * array; the second fills it with the names valueOf accepts. copyOf then trims the slots left
     * by skipped names, so three permission children with one unknown name give an array of two.
     * With no permission children the result is null, not an empty array.
     */
    private PermissionType[] getPermissions(OmiMessage omiParent) {
    	
    	PermissionType[] retVal=null;
    	int anzPermissions=0;
    	
    	OmiMessage omiMessage=omiParent.getSubElement();
    	
    	while(omiMessage!=null) {
    		if(omiMessage.id==OmiMessage.elemIds.permission) {
    			anzPermissions++;
    		}
    		omiMessage=omiMessage.getNext();
    	}
    	
    	if(anzPermissions>0) {
    		retVal=new PermissionType[anzPermissions];
    		int i=0;
    		
    		omiMessage=omiParent.getSubElement();

        	while(omiMessage!=null) {
        		if(omiMessage.id==OmiMessage.elemIds.permission) {
        			try {
        				//Unbekannte Permission Namen werden übersprungen
        				retVal[i]=PermissionType.valueOf(omiMessage.getBodyText());
                		i++;
        			}
        			catch (Exception e) {
        			}
        		}
        		omiMessage=omiMessage.getNext();
        	}
        	retVal=Arrays.copyOf(retVal, i);
    	}
    	
    	return retVal;
    	
    }    
	
	
	@Override
	public void processOmiMessage(OmiMessage omiMessage) {
		switch(omiMessage.id) {
			case internalEvent_LinkOpen : 
				OmiMessage omiSend=new OmiMessage(OmiMessage.elemIds.Open.name());
				omiSend.addAttrib(OmiMessage.attribIds.protocolVersion.name(), protocolVersion);
				omiSend.addAttrib(OmiMessage.attribIds.username.name(), username);
				omiSend.addAttrib(OmiMessage.attribIds.password.name(), password);
				omiHandler.sendOmiMessage(omiSend);
				// Set on sending Open, before the server has accepted the login.
				omiLinkEstablished=true;
				break;
				
			case internalEvent_LinkOpenFailed : 
				// A failed connect also resets any known standby state to Unknown.
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMILINK, this, "Link Open to "+ommAddress+" not successful");
				sendNotification(OmiManagementEventEnum.LINK_ESTABLISH_FAILED);
				omiLinkEstablished=false;
				ommStbState=OmmStbStateType.Unknown;
				break;
				
			case internalEvent_LinkReleased :
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMILINK, this, "Link  to "+ommAddress+" closed");
				sendNotification(OmiManagementEventEnum.LINK_CLOSED);
				omiLinkEstablished=false;
				ommStbState=OmmStbStateType.Unknown;
				break;
				
			case PingResp : 
				omiHandler.handlePingResp();
				break;
				
			case OpenResp:
				// Stored before the error check, so the attribute getters also see a rejected
				// response.
				lastOpenResp=omiMessage;
				
				String errCode=omiMessage.getAttribVal(OmiMessage.attribIds.errCode.name());
				String tmpString=omiMessage.getAttribVal(OmiMessage.attribIds.ommStbState.name());
				ommVersion=omiMessage.getAttribVal(OmiMessage.attribIds.ommVersion.name());
				ommProtocolVersion=omiMessage.getAttribVal(OpenRespAttribType.protocolVersion.name());
				ommAxiSpecVersion=omiMessage.getAttribVal(OpenRespAttribType.ommAxiSpecVersion.name());
				ommPermissions=getPermissions(omiMessage);
				
				if(ommVersion==null) {
					 //Falls kein Wert mitgeschickt wird, auf "" setzen
					ommVersion="";
				}
				
				// ommStbAddr is taken only when the state name parses. An unparseable name sets
				// Unknown and keeps the previous address; a missing attribute leaves both
				// unchanged.
				if(tmpString!=null) {
					try {
						ommStbState=OmmStbStateType.valueOf(tmpString);
						ommStbAddr=omiMessage.getAttribVal(OmiMessage.attribIds.ommStbAddr.name());
					}
					catch (Exception e) {
						ommStbState=OmmStbStateType.Unknown;
					}
				}
				

				 //nur bei Login OK Nachricht an die Listener
				if(errCode==null) {
					UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMILINK, this, "Link  to "+ommAddress+" open");
                    // On success, a SystemState event subscription is sent before listeners hear
                    // LINK_READY.
                    OmiMessage.sendSetEventSubscription(omiHandler, EventType.SystemState, null, null);
					sendNotification(OmiManagementEventEnum.LINK_READY);										
					openError=null;
				}
				else {
					// An errCode that is not an errorCodes name still counts as a failure but
					// leaves openError null.
					try {
						openError=errorCodes.valueOf(errCode);
					} catch (Exception e) {
						openError=null;
					}
					
					UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMILINK, this, "Link  to "+ommAddress+": Login failed");
					// The handler's link is closed before listeners receive LOGIN_FAILED.
					omiHandler.closeLink();
					omiLinkEstablished=false;
					sendNotification(OmiManagementEventEnum.LOGIN_FAILED);
			        ommStbState=OmmStbStateType.Unknown;
				}
								
				break;
				
			case EventStbStateChange:
				tmpString=omiMessage.getAttribVal(OmiMessage.attribIds.ommStbState.name());
				
				// Listeners get STANDBY_PARAMS_CHANGED only for a state name that parses;
				// otherwise the state silently becomes Unknown.
				if(tmpString!=null) {
					try {
						ommStbState=OmmStbStateType.valueOf(tmpString);
						ommStbAddr=omiMessage.getAttribVal(OmiMessage.attribIds.ommStbAddr.name());
						sendNotification(OmiManagementEventEnum.STANDBY_PARAMS_CHANGED);
					}
					catch (Exception e) {
						ommStbState=OmmStbStateType.Unknown;
					}
				}
				

				break;
				
			case AuthenticateResp:
	            // An AuthenticateResp is reported as LINK_READY without reading its content.
	            for(OmiManagementEventInterface omei:listenerList) {
	                if(omei!=null) {
	                    omei.processManagementEvent(OmiManagementEventEnum.LINK_READY);
	                }
	            }
                break;
				
			default: 
				break;
		}
	}
	
		
		

}
