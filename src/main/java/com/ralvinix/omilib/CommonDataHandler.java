/*
 * Keeps a local copy of system settings exchanged over OMI. Each CommonDataItemEnum value owns one
 * item in dataElems. The item knows its Get, Set, response and event ids, parses replies into its
 * value and builds Set requests from staged edits. On LINK_READY every item is cleared,
 * configuration events are subscribed and, if enabled, items are fetched one at a time:
 * processOmiMessage routes each reply through handleRxMsg, and the reply for the awaited slot
 * triggers the next Get. Callers read with getData, stage edits with setData, send them with
 * commitChangesToOmm, and hear results through handler-wide or per-item listeners.
 */
package com.ralvinix.omilib;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.LinkedList;

import com.ralvinix.omilib.CommonDataHandler.FACListClass.FACClass;
import com.ralvinix.omilib.OmiMessage.*;
import com.ralvinix.omilib.OmiMessage.FACType;
import com.ralvinix.omilib.OmiMessage.FeatureType;
import com.ralvinix.omilib.OmiMessage.IMACnfType;
import com.ralvinix.omilib.OmiMessage.PublicKeyType;
import com.ralvinix.omilib.OmiMessage.SyslogCnfType;
import com.ralvinix.omilib.OmiMessage.TimeZoneType;
import com.ralvinix.omilib.OmiMessage.attribIds;
import com.ralvinix.omilib.OmiMessage.elemIds;
import com.ralvinix.util.UtilSpy;

/**
 * Handles common system data. Holds the data holder classes, the data item enum, and the
 * typed data item wrappers that build and parse OMI messages.
 *
 * Holds the value classes for common settings and the private items that map each value to and
 * from OmiMessage elements, tracking whether local setters changed it.
 *
 * Keeps one cached item per configuration area, filled from received OMI messages and turned back
 * into set requests. om is read while parsing licenses to pick the protocol-dependent RFP list
 * handling.
 */
public class CommonDataHandler implements OmiManagementEventInterface, OmiMessageInterface
{
	public static class UserDataServerClass
	{
		public boolean enable = false;
		public UrlClass url = null;
		
		public UserDataServerClass() {}
		/**
		 * Takes a boxed flag so a caller can pass an absent value; null becomes false. url is
		 * stored as given and may be null, which the item's BuildSetReq then leaves out of the
		 * request.
		 */
		public UserDataServerClass(Boolean enable, UrlClass url)
		{
			if(enable != null)
				this.enable = enable.booleanValue();
			else
				this.enable = false;
			this.url = url;
		}
	}

	/**
	 * Plain value for the BasicSIP item. Its BuildSetReq leaves out the two server strings when
	 * they are null but always sends the three integers, 0 included.
	 */
	public static class BasicSIPClass
	{
		public String proxyServer = null;
		public int proxyPort = 0;
		public String regServer = null;
		public int regPort = 0;
		public int regPeriod = 0;
		
		public BasicSIPClass() {}
		public BasicSIPClass(String proxyServer, int proxyPort, String regServer, int regPort, int regPeriod)
		{
			this.proxyServer = proxyServer;
			this.proxyPort = proxyPort;
			this.regServer = regServer;
			this.regPort = regPort;
			this.regPeriod = regPeriod;
		}
	}

	/**
	 * method is written to Set requests with name(), so it must be non-null before the DTMF item
	 * is committed.
	 */
	public static class DTMFClass
	{
		public boolean outOfBand = false;
		public int payloadType = 0;
		public DTMFMethodType method = null;
		
		public DTMFClass() {}
		public DTMFClass(boolean outOfBand, int payloadType, DTMFMethodType dtmfMethod)
		{
			this.outOfBand = outOfBand;
			this.payloadType = payloadType;
			this.method = dtmfMethod;
		}
	}
	
	public static class AutoDbBackupClass
	{
		public boolean enable = false;
		public UrlClass url = null;
		
		public AutoDbBackupClass() {}
		public AutoDbBackupClass(boolean enable, UrlClass url)
		{
			this.enable = enable;
			this.url = url;
		}
	}
	
	/**
	 * rstTime is kept as the raw attribute text; nothing here parses or checks its format.
	 */
	public static class AutoDbRestoreClass
	{
		public boolean periodic = false; 
		public String rstTime = null;
		public UrlClass url = null;
		
		public AutoDbRestoreClass() {}
		public AutoDbRestoreClass(boolean periodic, String rstTime, UrlClass url)
		{
			this.periodic = periodic;
			this.rstTime = rstTime;
			this.url = url;
		}
	}
	
	/**
	 * In Set requests each null string is left out, while enableTraps is always sent.
	 */
	public static class SNMPClass
	{
		public String readCommunity 	= null;
		public String contact 		= null;
		public boolean enableTraps 	= false;
		public String trapCommunity 	= null;
		public String trapHostAddr	= null;
	}
	
	/**
	 * ldapEnable mirrors a type attribute equal to "LDAP". The other fields come only from an ldap
	 * sub-element and keep their defaults when it is missing.
	 */
	public static class LDAPClass
	{
		public boolean ldapEnable = false;
		public String server = null;
		public int port = 0;
		public String base = null;
		public SearchType searchType = null;
		public DisplayType displayType = null;
		public int timeout = 0;
	}
	
	public static class FACListClass
	{
		public static class FACClass
		{
			public FeatureType feature;
			public boolean enable;
			public String fac;
		}
		/**
		 * One slot per FeatureType ordinal. A null slot means no code was received or staged for
		 * that feature, and BuildSetReq skips it.
		 */
		public FACClass FACArr[] = new FACClass[FeatureType.values().length];
	}
	
	public static class TimeZoneListClass
	{
		/**
		 * Stays null when the response carries no zone elements, so readers must check it before
		 * iterating.
		 */
		public TimeZoneIdNameClass[] list = null;
	}
	
	/**
	 * Each field carries the TimeZoneType attribute of the same name from a zone element. The std
	 * group and the dst group are read and written in the same order.
	 */
	public static class TimeZoneDetailsClass
	{
		public String	id;
		public String	name;
		public int	stdOffset;
		public int	stdMonth;
		public int	stdDay;
		public int	stdDoW;
		public int	stdWoM;
		public int	stdHour;
		public int	stdMin;
		public int	dstOffset;
		public int	dstMonth;	
		public int	dstDay;
		public int	dstDoW;
		public int	dstWoM;
		public int	dstHour;
		public int	dstMin;
	};
	
	public static class PublicKeyClass
	{
		/**
		 * Kept as the received strings and handed unchanged to OmiRSA.setKey when the item is
		 * parsed.
		 */
		public String modulus 	= null;
		public String exponent 	= null;
	}
	
	public static class SyslogCnfClass
	{
		public boolean enable = false;
		public String ipAddr = null;
		/**
		 * Sent only together with ipAddr; when ipAddr is null, neither appears in the Set request.
		 */
		public int port = 0;
	}
	
	public static class IMACnfClass
	{
		public boolean enable = false;
		public String url = null;
	}
	
	/**
	 * Each host is paired with its port: BuildSetReq sends a port only when its host string is
	 * non-null.
	 */
	public static class PbxCnfClass
	{
		public String pbx = null;
		public String pbxStb = null;
		public int pbxPort = 0;
		public int pbxStbPort = 0;
	}
	
	public static class HealthStateClass
	{
		/**
		 * Three parallel arrays indexed by HealthComponentType ordinal, so one component's
		 * severity, reason and code share an index.
		 */
		public SeverityType severity [] = new SeverityType[HealthComponentType.values().length];
		public String reason [] = new String[HealthComponentType.values().length];
		public int reasonCode [] = new int[HealthComponentType.values().length];
		
		/**
		 * Starts every component at Unknown with code 0. reason entries stay null until a message
		 * names that component.
		 */
		public HealthStateClass()
		{
			for(int i=0; i<HealthComponentType.values().length; i++)
			{
				reasonCode[i] = 0;
				severity[i] = SeverityType.Unknown;
			}
		}
	}
	
	public static class RegTrafficShapeClass
	{
		/**
		 * All three fields are always sent in a Set request, whatever their values.
		 */
		public boolean enable;
		public int maxRegistrations;
		public int timeout;
	}
	
	public static class SuplServClass
	{
		/**
		 * Both flags start true, and the SuplServ parser uses these defaults as the fallback when
		 * a reply omits an attribute.
		 */
		public boolean callForwDiv = true;
		public boolean locLineHndlg = true;
	}
	
	public static class AutoDbStateClass
	{
		/**
		 * These defaults survive a reply whose select attribute is missing or unknown, because the
		 * parser then reads nothing else.
		 */
		public SelectType	select = SelectType.manualBackup;
		public String 		state = "";
		public String 		error = "";
		public String 		lastupd = "";
	}
	
	/**
	 * Must be set before initDataElems runs. The LDAP case, the AdvancedSIP parser and setters,
	 * and the license RFP parsing all call om.getProtocolVersion() through this field.
	 */
	private OmiManagement om = null;
	/**
	 * Taken from om during init and used for every outgoing Get, Set and event subscription
	 * message.
	 */
	private OmiHandler omiHandler = null;
	/**
	 * When true, every LINK_READY starts the sequential fetch. When false, the fetch only starts
	 * through getDataFromOMM.
	 */
	private boolean fetchDataOnLinkReady = true;
	
	/**
	 * Each value names one cached item and, through its ordinal, its slot in dataElems. The
	 * declaration order is the order of the start-up fetch.
	 */
	public enum CommonDataItemEnum
	{
		SystemName(String.class),
		PublicKey(PublicKeyClass.class),
		RemoteAccess(Boolean.class),
		NetParams(NetParamClass.class),
		PARK(String.class),
		InitialPARK(String.class),
		DECTEncryption(Boolean.class),
		DECTRegDomain(DECTRegDomainType.class),
		DECTAuthCode(String.class),
		PPDevAutoCreate(Boolean.class),
		PPLoginVariant(PPLoginVariantType.class),
		PPFirmwareUpdate(Boolean.class),
		WLANRegDomain(WLANRegDomainType.class),
		UserDataServer(UserDataServerClass.class),
		BasicSIP(BasicSIPClass.class),
		AdvancedSIP(AdvancedSIPClass.class),
		RTP(RTPClass.class),
		DTMF(DTMFClass.class),
		AutoDbBackup(AutoDbBackupClass.class),
		AutoDbRestore(AutoDbRestoreClass.class),
		AutoDbState(AutoDbStateClass.class),
		IMA(IMACnfClass.class),
		TimeZone(String.class),
		TimeZoneList(TimeZoneListClass.class),
		TimeZoneDetails(TimeZoneDetailsClass.class),
		PagingAreaSize(Integer.class),
		SNMP(SNMPClass.class),
		LDAP(LDAPClass.class),
		FACPrefix(String.class),
		FACList(FACListClass.class),
		AutoDbBackupFileName(String.class),
		SyslogCnf(SyslogCnfClass.class),
		FlashMemUsage(Integer.class),
		DECTSubscriptMode(DECTSubscriptionMode.class),
		HealthState(HealthStateClass.class),
		PbxCnf(PbxCnfClass.class),
		License(LicenseClass.class),
		RegTrafficShape(RegTrafficShapeClass.class),
		SuplServ(SuplServClass.class),
		RFPSummary(RFPSummaryClass.class),
		PPUserSummary(PPUserSummaryClass.class),
		BlueToothSensitivity(BlueToothSensitivityClass.class);
		/**
		 * setData requires the argument's runtime class to equal this exactly. For example,
		 * PagingAreaSize accepts an Integer but rejects a Long or a subclass instance.
		 */
		public Class dataClass;
		private CommonDataItemEnum(Class dataClass) { this.dataClass = dataClass; }
	}
	
	/**
	 * Written from the initialPARK attribute of every PARK response or event, apart from the PARK
	 * item. getData returns it for InitialPARK, which has no slot of its own.
	 */
	private String initialPARK = null;
	
	/**
	 * Starts at the item count, one past the last valid ordinal.
	 * Sentinel equal to the item count means no startup fetch is running. Any value below it is
	 * the slot whose Get reply is awaited before the next Get is sent.
	 */
	private int actualFetchIdx = CommonDataItemEnum.values().length;
	
	/**
	 * Base of every cached item. It holds the five element ids, the state flags and per-item
	 * listeners, and routes a matching reply to the parse hooks that subclasses override.
	 */
	private class CommonDataItemClass
	{
		public elemIds getId;
		public elemIds setId;
		public elemIds getRespId;
		public elemIds setRespId;
		public elemIds eventId;
		/**
		 * When false, sendFirstGet and sendNextGet skip the item. It is then fetched only through
		 * getData or sendGetReq.
		 */
		public boolean fetchAtStart = true; 
		/**
		 * Local setters set this only when a value really differs, and every successful parse
		 * clears it. commitChangesToOmm sends a Set for each item with this flag but does not
		 * clear it itself.
		 */
		public boolean changed = false;
		/**
		 * True once a reply without errCode has been parsed. getData returns the value only then,
		 * and clear resets it.
		 */
		public boolean available = false;
		/**
		 * Listeners for this one item. Besides Get replies, they also hear Set responses and
		 * events, which the handler-wide list only hears about on error.
		 */
		private LinkedList<CommonDataNotificationInterface> listenerList = new LinkedList<CommonDataNotificationInterface>();
		
		public void registerDataNotificationListener( CommonDataNotificationInterface cdni)
		{
			listenerList.add(cdni);
		}
		
		public void deregisterDataNotificationListener( CommonDataNotificationInterface cdni)
		{
			listenerList.remove(cdni);
		}
		
		/**
		 * Called for successful replies. null entries in the list are skipped rather than removed.
		 */
		private void GenerateItemDataNotification(DataNotificationEnum dne, CommonDataItemEnum cdie)
		{
			if(listenerList.size() != 0)
			{
				for( CommonDataNotificationInterface cdni : listenerList)
				{
					if( cdni != null )
					{
						cdni.processCommonDataNotification(dne, cdie);
					}
				}
			}
		}

		private void GenerateItemErrorNotification(DataNotificationEnum dne, CommonDataItemEnum cdie, OmiMessage message)
		{
			if(listenerList.size() != 0)
			{
				for( CommonDataNotificationInterface cdni : listenerList)
				{
					if( cdni != null )
					{
						cdni.processCommonDataErrorNotification(dne, cdie, message);
					}
				}
			}
		}
		
		/**
		 * Read-only items pass null for the Set ids, and some pass null for eventId. Every parse
		 * and send path reads these ids as given.
		 */
		public CommonDataItemClass( elemIds getId, elemIds setId, elemIds getRespId, elemIds setRespId, elemIds eventId)
		{
			this.getId = getId;
			this.setId = setId;
			this.getRespId = getRespId;
			this.setRespId = setRespId;
			this.eventId = eventId;
		}
		
		/**
		 * A bare element named after getId, with no attributes. Requests that need a key, such as
		 * a time zone id or an AutoDbState select, are built by their own methods.
		 */
		public OmiMessage BuildGetReq()
		{
			OmiMessage message = new OmiMessage(getId.name());
			return message;
		}
		
		/**
		 * The base returns null, and commitChangesToOmm skips a null request without counting it.
		 */
		public OmiMessage BuildSetReq()
		{
			return null;
		}
		
		/**
		 * Subclasses parse first and call this last, so changed ends false after every successful
		 * parse and any unsent local edit is overwritten.
		 */
		protected void setDataFromMessage(OmiMessage message)
		{
			changed = false;
		}
		
		/**
		 * Hook for Set responses and events. Subclasses either reparse in full or overwrite only
		 * the attributes present in the message.
		 */
		protected void updateDataFromMessage(OmiMessage message)
		{
			changed = false;
		}
		
		/**
		 * Returns true whenever the message id belongs to this item, even on error, so handleRxMsg
		 * stops searching and the start-up fetch moves on. An errCode attribute marks a failure
		 * and leaves the cached value and the available flag untouched.
		 */
		public boolean processOmiMessage(OmiMessage message, CommonDataItemEnum cdie)
		{
			if( message.id ==  getRespId )
			{
				// GET Response received
				if( message.getAttribVal( attribIds.errCode.name()) != null )
				{
					GenerateErrorNotification(DataNotificationEnum.NEW_DATA, cdie, message);
					GenerateItemErrorNotification(DataNotificationEnum.NEW_DATA, cdie, message);
				}
				else
				{
					setDataFromMessage( message);
					available = true;
					// Get replies notify handler-wide listeners first and then this item's own
					// listeners.
					GenerateDataNotification(DataNotificationEnum.NEW_DATA, cdie);
					GenerateItemDataNotification(DataNotificationEnum.NEW_DATA, cdie);
				}
				return true;
			}
			else if( message.id == setRespId || message.id == eventId )
			{
				// SET response or event received
				if( message.getAttribVal( attribIds.errCode.name()) != null )
				{
					GenerateErrorNotification(DataNotificationEnum.DATA_CHANGED, cdie, message);
					GenerateItemErrorNotification(DataNotificationEnum.DATA_CHANGED, cdie, message);
				}
				else
				{
					updateDataFromMessage(message);
					available = true;
					// Set responses and events reach only the item's listeners, and they report
					// NEW_DATA rather than DATA_CHANGED.
					GenerateItemDataNotification(DataNotificationEnum.NEW_DATA, cdie);
				}
				return true;
			}
			return false;
		}
		
		/**
		 * The base value is null. Subclasses return their cached object itself, so a caller that
		 * edits it in place changes the cache without setting changed.
		 */
		public Object getVal()
		{
			return null;
		}
		
		/**
		 * The base ignores the value, so read-only items silently drop setData calls unless they
		 * override this.
		 */
		public void setVal(Object o)
		{
		}
		
		/**
		 * Called for every item on LINK_READY. Most subclasses also drop val, while several
		 * read-only items override this with an empty body and keep both val and available.
		 */
		public void clear()
		{
			changed = false;
			available = false;
		}
	}
	
	/**
	 * An item whose value is one string attribute named by attrib, shared by the Get response, the
	 * Set request and the event.
	 */
	private class CommonDataItemString extends CommonDataItemClass
	{
		public String val;
		public attribIds attrib;
		
		public CommonDataItemString( elemIds getId, elemIds setId, elemIds getRespId, elemIds setRespId, elemIds eventId, attribIds attrib)
		{
			super(getId, setId, getRespId, setRespId, eventId);
			this.attrib = attrib;
		}

		@Override
		protected void setDataFromMessage(OmiMessage message)
		{
			// Null when the attribute is absent from the reply.
			val = message.getAttribVal(attrib.name());
			super.setDataFromMessage(message);
		}
		
		@Override
		protected void updateDataFromMessage(OmiMessage message)
		{
			val = message.getAttribVal(attrib.name());
			super.updateDataFromMessage(message);
		}
		
		public String getVal()
		{
			return val;
		}
		
		@Override
		public void setVal(Object o)
		{
			// Marks changed only when the value differs. From a null start any value counts as a
			// change, even null. Example: with val "A", setVal("A") leaves changed alone, while
			// setVal("B") stores "B" and sets changed.
			if(val != null)
			{
				if(!val.equals(o))
				{
					val = (String)o;
					changed = true;
				}
			}
			else
			{
				val = (String)o;
				changed = true;
			}
		}
		
		@Override
		public OmiMessage BuildSetReq()
		{
			OmiMessage message = new OmiMessage(setId.name());
			message.addAttrib(attrib.name(), val);
			return message;
		}
		
		@Override
		public void clear() 
		{
			super.clear();
			val = null;
		}
	}
	
	/**
	 * val is 0 both before the first reply and after clear, so setVal(0) on a fresh item does not
	 * mark it changed.
	 */
	private class CommonDataItemInt extends CommonDataItemClass
	{
		public int val;
		public attribIds attrib;
		
		public CommonDataItemInt( elemIds getId, elemIds setId, elemIds getRespId, elemIds setRespId, elemIds eventId, attribIds attrib)
		{
			super(getId, setId, getRespId, setRespId, eventId);
			this.attrib = attrib;
		}
		
		@Override
		protected void setDataFromMessage(OmiMessage message)
		{
			// Integer.parseInt throws NumberFormatException when the attribute is missing or not
			// decimal. The exception leaves before changed is cleared, and the caller then never
			// sets available.
			val = Integer.parseInt(message.getAttribVal(attrib.name()));
			super.setDataFromMessage(message);
		}
		
		@Override
		protected void updateDataFromMessage(OmiMessage message)
		{
			val = Integer.parseInt( message.getAttribVal(attrib.name()));
			super.updateDataFromMessage(message);
		}
		
		public Integer getVal()
		{
			return val;
		}
		
		@Override
		public void setVal(Object o)
		{
			// Unboxes the argument, so a null argument throws NullPointerException.
			if(val != ((Integer)o).intValue())
			{
				val = (Integer)o;
				changed = true;
			}
		}
		
		@Override
		public OmiMessage BuildSetReq()
		{
			OmiMessage message = new OmiMessage(setId.name());
			message.addAttrib(attrib.name(), val);
			return message;
		}
		
		@Override
		public void clear() 
		{
			super.clear();
			val = 0;
		}
	}
	
	private class CommonDataItemBool extends CommonDataItemClass
	{
		public boolean val;
		public attribIds attrib;
		
		public CommonDataItemBool( elemIds getId, elemIds setId, elemIds getRespId, elemIds setRespId, elemIds eventId, attribIds attrib)
		{
			super(getId, setId, getRespId, setRespId, eventId);
			this.attrib = attrib;
		}
		
		@Override
		protected void setDataFromMessage(OmiMessage message)
		{
			String tmp = message.getAttribVal(attrib.name());
			val = false;
			// Only "1" and "yes" read as true. Anything else, including a missing attribute, reads
			// as false.
			if( tmp != null && (tmp.equals("1") || tmp.equals("yes")))
			{
				val = true;
			}
			super.setDataFromMessage(message);
		}
		
		@Override
		protected void updateDataFromMessage(OmiMessage message)
		{
			// Events reuse the full parse, so an event without the attribute sets the value to
			// false.
			setDataFromMessage( message);
			super.updateDataFromMessage(message);
		}
		
		public Boolean getVal()
		{
			return val;
		}
		
		@Override
		public void setVal(Object o)
		{
			// Unboxes the argument, so passing null throws NullPointerException.
			if(val != ((Boolean)o).booleanValue())
			{
				val = (Boolean)o;
				changed = true;
			}
		}
		
		@Override
		public OmiMessage BuildSetReq()
		{
			OmiMessage message = new OmiMessage(setId.name());
			message.addAttrib(attrib.name(), val);
			return message;
		}
		
		@Override
		public void clear() 
		{
			super.clear();
			val = false;
		}
	}

	
	/*
	 * DECTSubscriptionMode class stores subscription mode and optional timeout.
	 */
	public static class DECTSubscriptionMode
	{
		/**
		 * Written to requests only when mode is Wildcard.
		 */
		public DECTSubscriptionModeType mode;
		public int timeout;
		
		public DECTSubscriptionMode() {}
		public DECTSubscriptionMode(DECTSubscriptionModeType mode, int timeout)
		{
			this.mode = mode;
			this.timeout = timeout;
		}
	}
	
	private class CommonDataItemDECTSubMode extends CommonDataItemClass
	{
		/**
		 * Null until the first reply and again after clear.
		 */
		public DECTSubscriptionMode val;
		
		public CommonDataItemDECTSubMode( elemIds getId, elemIds setId, elemIds getRespId, elemIds setRespId, elemIds eventId)
		{
			super(getId, setId, getRespId, setRespId, eventId);
		}

		@Override
		protected void setDataFromMessage(OmiMessage message)
		{
			val = new DECTSubscriptionMode(); 
			// Off is the default when the message has no mode attribute. An unknown mode name sets
			// mode to null instead of failing the parse.
			val.mode = DECTSubscriptionModeType.Off;
			String attr = message.getAttribVal(attribIds.mode.name());
			if( attr != null )
			{
				try
				{
					val.mode = DECTSubscriptionModeType.valueOf(attr);
				}
				catch(Exception e)
				{
					val.mode = null;
				}
			}
			super.setDataFromMessage(message);
		}
		
		@Override
		protected void updateDataFromMessage(OmiMessage message)
		{
			setDataFromMessage( message);
			super.updateDataFromMessage(message);
		}
		
		public DECTSubscriptionMode getVal()
		{
			return val;
		}
		
		/**
		 * Sends a Set request at once through omiHandler instead of staging the value. val and
		 * changed stay as they are, and the cache changes only when the response or event is
		 * parsed. A Wildcard mode adds its timeout. Nothing is sent when omiHandler is null.
		 */
		@Override
		public void setVal(Object o)
		{
			if( omiHandler != null )
			{
				DECTSubscriptionMode subscriptMode = (DECTSubscriptionMode) o;
				OmiMessage message = new OmiMessage(setId.name());
				message.addAttrib(attribIds.mode.name(), subscriptMode.mode.name() );
				if( subscriptMode.mode == DECTSubscriptionModeType.Wildcard )
				{
					message.addAttrib(attribIds.timeout.name(), subscriptMode.timeout);
				}
				omiHandler.sendOmiMessage(message);
			}
		}
		
		@Override
		public OmiMessage BuildSetReq()
		{
			// Requires a parsed val whose mode is non-null, because mode.name() is called on it.
			OmiMessage message = new OmiMessage(setId.name());
			message.addAttrib(attribIds.mode.name(), val.mode.name() );
			if( val.mode == DECTSubscriptionModeType.Wildcard )
			{
				message.addAttrib(attribIds.timeout.name(), val.timeout);
			}
			return message;
		}
		
		@Override
		public void clear() 
		{
			super.clear();
			val = null;
		}
	}

	/* Network Configuration */
	public static class NetParamClass
	{
		public int voiceToS	= 0;
		public int sigToS	= 0;
		public int ttl		= 0;
		public int voiceEthPrio	= 0;
		public int sigEthPrio	= 0;
		
		public NetParamClass() {}
		public NetParamClass( int voiceToS, int sigToS, int ttl, int voiceEthPrio, int sigEthPrio)
		{
			this.voiceToS = voiceToS;
			this.sigToS = sigToS;
			this.ttl = ttl;
			this.voiceEthPrio = voiceEthPrio;
			this.sigEthPrio = sigEthPrio;
		}
		
		/**
		 * Adds one net sub-element carrying all five values. The NetParams parser reads the first
		 * sub-element and expects exactly this net element.
		 */
		public void appendToMsg( OmiMessage msg)
		{
			OmiMessage netElem = msg.addSubElement( elemIds.net.name());
			netElem.addAttrib( NetParamType.voiceToS.name(), this.voiceToS);
			netElem.addAttrib( NetParamType.sigToS.name(), this.sigToS);
			netElem.addAttrib( NetParamType.ttl.name(), this.ttl);
			netElem.addAttrib( NetParamType.voiceEthPrio.name(), this.voiceEthPrio);
			netElem.addAttrib( NetParamType.sigEthPrio.name(), this.sigEthPrio);
		}
	}

	//------------------
	//-- inner classes
	//------------------
	public static class UrlClass {

		/**
		 * Leaves the field defaults: TFTP and all strings null.
		 */
		public UrlClass() {
		}

		/**
		 * Stores the password exactly as passed, without the encryption that updateFromOtherUrl
		 * applies.
		 */
		public UrlClass(OmiMessage.ProtType protocol, String host, String path, String username, String password) {
			this.protocol = protocol;
			this.host = host;
			this.path = path;
			this.username = username;
			this.password = password;
		}

		/**
		 * Resets the fields to TFTP and nulls before parsing, so attributes missing from the
		 * element keep those defaults.
		 */
		public UrlClass(OmiMessage urlMsgElement) {
			protocol = OmiMessage.ProtType.TFTP;
			host = null;
			path = null;
			username = null;
			password = null;
			updateFromMsg(urlMsgElement);
		}
		public OmiMessage.ProtType protocol = OmiMessage.ProtType.TFTP;
		public String host = null;
		public String path = null;
		public String username = null;
		public String password = null;
		/**
		 * Read only on the source object in updateFromOtherUrl. Only when it is true is the source
		 * password encrypted and copied.
		 */
		public boolean passwordChanged = false;

		/**
		 * Ignores elements whose id is not url. Only attributes that are present overwrite a
		 * field. An unknown protocol name makes ProtType.valueOf throw IllegalArgumentException.
		 */
		public void updateFromMsg(OmiMessage urlMsgElement) {
			if (urlMsgElement.id == OmiMessage.elemIds.url) {
				String urlVal = urlMsgElement.getAttribVal(OmiMessage.URLType.protocol.name());
				if (urlVal != null) {
					protocol = OmiMessage.ProtType.valueOf(urlVal);
				}
				urlVal = urlMsgElement.getAttribVal(OmiMessage.URLType.host.name());
				if (urlVal != null) {
					host = urlVal;
				}
				urlVal = urlMsgElement.getAttribVal(OmiMessage.URLType.path.name());
				if (urlVal != null) {
					path = urlVal;
				}
				urlVal = urlMsgElement.getAttribVal(OmiMessage.URLType.username.name());
				if (urlVal != null) {
					username = urlVal;
				}
				urlVal = urlMsgElement.getAttribVal(OmiMessage.URLType.password.name());
				if (urlVal != null) {
					password = urlVal;
				}
			}
		}

		/**
		 * Merges another URL into this one and reports whether anything changed. protocol, host
		 * and path are only replaced by non-null values, but username follows the other URL even
		 * when that is null. Example: host "a" with other host null keeps "a"; username "u" with
		 * other username null clears it and returns true.
		 */
		public boolean updateFromOtherUrl(UrlClass other) {
			boolean changed = false;
			if (protocol != null) {
				if (other.protocol != null ) {
					if (!protocol.equals(other.protocol)) {
						protocol = other.protocol;
						changed = true;
					}
				}
			} else if (other.protocol != null) {
				protocol = other.protocol;
				changed = true;
			}
			if (host != null) {
				if (other.host != null) {
					if (!host.equals(other.host)) {
						host = other.host;
						changed = true;
					}
				}
			} else if (other.host != null) {
				host = other.host;
				changed = true;
			}
			if (path != null) {
				if (other.path != null) {
					if (!path.equals(other.path)) {
						path = other.path;
						changed = true;
					}
				}
			} else if (other.path != null) {
				path = other.path;
				changed = true;
			}
			if (username != null) {
				if (other.username != null) {
					if (!username.equals(other.username)) {
						username = other.username;
						changed = true;
					}
				} else {
					username = null;
					changed = true;
				}
			} else if (other.username != null) {
				username = other.username;
				changed = true;
			}
			// The password is touched only when the source flags it. OmiRSA gets its key from the
			// PublicKey item, encrypts the text, and the result is stored as Base64. If encryption
			// returns null, the old password stays and an error is logged, yet changed is still
			// reported.
			if (other.passwordChanged) {
				if (other.password != null) {
					byte[] passwordBytes = OmiRSA.encrypt(other.password);
					if (passwordBytes != null) {
						char[] chpass = Base64Coder.encode(passwordBytes);
						password = new String(chpass);
					} else {
						UtilSpy.spyError(UtilSpy.SpyIdEnum.DB, this, "CommonDataURL: password encryption failed");
					}
				} else {
					password = null;
				}
				changed = true;
			}
			return changed;
		}

		/**
		 * protocol is always written, so it must be non-null. The four strings are added only when
		 * set.
		 */
		public void addUrlToMsg(OmiMessage msg) {
			if (msg != null) {
				OmiMessage url = msg.addSubElement(OmiMessage.elemIds.url.name());
				url.addAttrib(OmiMessage.URLType.protocol.name(), protocol.name());
				if (host != null)
					url.addAttrib(OmiMessage.URLType.host.name(), host);
				if (path != null)
					url.addAttrib(OmiMessage.URLType.path.name(), path);
				if (username != null)
					url.addAttrib(OmiMessage.URLType.username.name(), username);
				if (password != null)
					url.addAttrib(OmiMessage.URLType.password.name(), password);
			}
		}

		/**
		 * Multi-line text for display. Absent strings print as empty quotes.
		 */
		public String getUrlParamsAsString() {
			String s = "   url:\n";
			s += String.format("      protocol: \"%s\"\n", protocol);
			s += String.format("      host: \"%s\"\n", host != null ? host : "");
			s += String.format("      path: \"%s\"\n", path != null ? path : "");
			s += String.format("      username: \"%s\"\n", username != null ? username : "");
			s += String.format("      password: \"%s\"\n", password != null ? password : "");
			return s;
		}
	}

	private class CommonDataItemNetParams extends
			CommonDataItemClass {

		public CommonDataItemNetParams(OmiMessage.elemIds getId,
				OmiMessage.elemIds setId, OmiMessage.elemIds getRespId, OmiMessage.elemIds setRespId, OmiMessage.elemIds eventId) {
			super(getId, setId, getRespId, setRespId, eventId);
			this.val = null;
		}
		/**
		 * Null until a reply arrives or a setter creates it.
		 */
		public NetParamClass val = null;
		public OmiMessage.attribIds attrib;

		@Override
		public NetParamClass getVal() {
			return val;
		}

		/**
		 * The first call on a null val creates a zeroed NetParamClass and marks changed, even when
		 * the value is 0. After that, only a real difference marks it.
		 */
		public void setVoiceToS(int value) {
			if (val == null) {
				val = new NetParamClass();
				changed = true;
			}
			if (val.voiceToS != value) {
				val.voiceToS = value;
				changed = true;
			}
		}

		public void setSigToS(int value) {
			if (val == null) {
				val = new NetParamClass();
				changed = true;
			}
			if (val.sigToS != value) {
				val.sigToS = value;
				changed = true;
			}
		}

		public void setTtl(int value) {
			if (val == null) {
				val = new NetParamClass();
				changed = true;
			}
			if (val.ttl != value) {
				val.ttl = value;
				changed = true;
			}
		}

		public void setVoiceEthPrio(int value) {
			if (val == null) {
				val = new NetParamClass();
				changed = true;
			}
			if (val.voiceEthPrio != value) {
				val.voiceEthPrio = value;
				changed = true;
			}
		}

		public void setSigEthPrio(int value) {
			if (val == null) {
				val = new NetParamClass();
				changed = true;
			}
			if (val.sigEthPrio != value) {
				val.sigEthPrio = value;
				changed = true;
			}
		}

		/**
		 * Applies each field through its setter, so changed rises only for real differences. There
		 * is no class check here because setData has already made one.
		 */
		@Override
		public void setVal(Object val) {
			setVoiceToS(((NetParamClass) val).voiceToS);
			setSigToS(((NetParamClass) val).sigToS);
			setTtl(((NetParamClass) val).ttl);
			setVoiceEthPrio(((NetParamClass) val).voiceEthPrio);
			setSigEthPrio(((NetParamClass) val).sigEthPrio);
		}

		@Override
		protected void setDataFromMessage(OmiMessage msg) {
			// Only the first sub-element is examined. Unless its id is net, val and changed keep
			// their previous state.
			OmiMessage netElement = msg.getSubElement();
			if (netElement != null) {
				if (netElement.id == OmiMessage.elemIds.net) {
					val = new NetParamClass(netElement.getAttribValInt(OmiMessage.NetParamType.voiceToS.name()),
							netElement.getAttribValInt(OmiMessage.NetParamType.sigToS.name()),
							netElement.getAttribValInt(OmiMessage.NetParamType.ttl.name()),
							netElement.getAttribValInt(OmiMessage.NetParamType.voiceEthPrio.name()),
							netElement.getAttribValInt(OmiMessage.NetParamType.sigEthPrio.name()));
					super.setDataFromMessage(msg);
				}
			}
		}

		@Override
		protected void updateDataFromMessage(OmiMessage msg) {
			// Overwrites only the attributes that are present. With no cached value, it falls back
			// to the full parse.
			if (val != null) {
				OmiMessage netElement = msg.getSubElement();
				if (netElement != null) {
					if (netElement.id == OmiMessage.elemIds.net) {
						if (netElement.getAttribVal(OmiMessage.NetParamType.voiceToS.name()) != null) {
							val.voiceToS = netElement.getAttribValInt(OmiMessage.NetParamType.voiceToS.name());
						}
						if (netElement.getAttribVal(OmiMessage.NetParamType.sigToS.name()) != null) {
							val.sigToS = netElement.getAttribValInt(OmiMessage.NetParamType.sigToS.name());
						}
						if (netElement.getAttribVal(OmiMessage.NetParamType.ttl.name()) != null) {
							val.ttl = netElement.getAttribValInt(OmiMessage.NetParamType.ttl.name());
						}
						if (netElement.getAttribVal(OmiMessage.NetParamType.voiceEthPrio.name()) != null) {
							val.voiceEthPrio = netElement.getAttribValInt(OmiMessage.NetParamType.voiceEthPrio.name());
						}
						if (netElement.getAttribVal(OmiMessage.NetParamType.sigEthPrio.name()) != null) {
							val.sigEthPrio = netElement.getAttribValInt(OmiMessage.NetParamType.sigEthPrio.name());
						}
						super.updateDataFromMessage(msg);
					}
				}
			} else {
				setDataFromMessage(msg);
			}
		}

		@Override
		public OmiMessage BuildSetReq() {
			OmiMessage sreq = new OmiMessage(setId.name());
			// val is non-null whenever changed is true, because only the setters set changed and
			// each of them creates val first.
			val.appendToMsg(sreq);
			return sreq;
		}

		@Override
		public void clear() {
			super.clear();
			this.val = null;
		}
	}

	private class CommonDataItemPPLoginVariant extends
			CommonDataItemClass {

		public CommonDataItemPPLoginVariant(OmiMessage.elemIds getId,
				OmiMessage.elemIds setId, OmiMessage.elemIds getRespId,
				OmiMessage.elemIds setRespId, OmiMessage.elemIds eventId) {
			super(getId, setId, getRespId, setRespId, eventId);
		}
		public OmiMessage.PPLoginVariantType val = null;

		@Override
		public OmiMessage.PPLoginVariantType getVal() {
			return val;
		}

		@Override
		public void setVal(Object val) {
			// Enum values compare by identity, so this also detects a change from or to null.
			if ((OmiMessage.PPLoginVariantType) val != this.val) {
				this.val = (OmiMessage.PPLoginVariantType) val;
				changed = true;
			}
		}

		@Override
		public OmiMessage BuildSetReq() {
			OmiMessage sreq = new OmiMessage(setId.name());
			// name() is called on val, so the variant must be non-null when committed.
			sreq.addAttrib(OmiMessage.attribIds.login.name(),
					this.val.name());
			return sreq;
		}

		@Override
		protected void setDataFromMessage(OmiMessage msg) {
			String strVal = msg.getAttribVal(OmiMessage.attribIds.login.name());
			if (strVal != null) {
				// valueOf throws IllegalArgumentException for an unknown name. The exception
				// leaves the parse before changed is cleared.
				val = OmiMessage.PPLoginVariantType.valueOf(strVal);
			}
			super.setDataFromMessage(msg);
		}

		@Override
		protected void updateDataFromMessage(OmiMessage msg) {
			// Updates reparse. An absent login attribute keeps the old variant, and changed is
			// cleared by the full parse.
			setDataFromMessage(msg);
		}

		@Override
		public void clear() {
			super.clear();
			this.val = null;
		}
	}

	private class CommonDataItemDECTRegDomain extends
			CommonDataItemClass {

		public CommonDataItemDECTRegDomain(OmiMessage.elemIds getId,
				OmiMessage.elemIds setId, OmiMessage.elemIds getRespId,
				OmiMessage.elemIds setRespId, OmiMessage.elemIds eventId) {
			super(getId, setId, getRespId, setRespId, eventId);
		}
		public OmiMessage.DECTRegDomainType val;

		@Override
		public OmiMessage.DECTRegDomainType getVal() {
			return val;
		}

		@Override
		public void setVal(Object val) {
			// Compares the argument object with the cached enum by reference, which for enums
			// means by value.
			if (val != this.val) {
				this.val = (OmiMessage.DECTRegDomainType) val;
				changed = true;
			}
		}

		@Override
		public OmiMessage BuildSetReq() {
			OmiMessage sreq = new OmiMessage(setId.name());
			sreq.addAttrib(OmiMessage.attribIds.regDomain.name(),
					this.val.name());
			return sreq;
		}

		@Override
		protected void setDataFromMessage(OmiMessage msg) {
			String strVal = msg.getAttribVal(OmiMessage.attribIds.regDomain.name());
			if (strVal != null) {
				// An unknown domain name makes valueOf throw, and the parse stops there.
				val = OmiMessage.DECTRegDomainType.valueOf(strVal);
			}
			super.setDataFromMessage(msg);
		}

		@Override
		protected void updateDataFromMessage(OmiMessage msg) {
			setDataFromMessage(msg);
		}

		@Override
		public void clear() {
			super.clear();
			this.val = null;
		}
	}

	private class CommonDataItemWLANRegDomain extends
			CommonDataItemClass {

		public CommonDataItemWLANRegDomain(OmiMessage.elemIds getId,
				OmiMessage.elemIds setId, OmiMessage.elemIds getRespId,
				OmiMessage.elemIds setRespId, OmiMessage.elemIds eventId) {
			super(getId, setId, getRespId, setRespId, eventId);
		}
		public OmiMessage.WLANRegDomainType val;

		@Override
		public OmiMessage.WLANRegDomainType getVal() {
			return val;
		}

		@Override
		public void setVal(Object val) {
			if (val != this.val) {
				this.val = (OmiMessage.WLANRegDomainType) val;
				changed = true;
			}
		}

		@Override
		public OmiMessage BuildSetReq() {
			OmiMessage sreq = new OmiMessage(setId.name());
			// Sends the enum's code field rather than its name. setDataFromMessage maps the
			// received text back with getValFromOMIMsg.
			sreq.addAttrib(OmiMessage.attribIds.regDomain.name(),
					this.val.code);
			return sreq;
		}

		@Override
		protected void setDataFromMessage(OmiMessage msg) {
			String strVal = msg.getAttribVal(OmiMessage.attribIds.regDomain.name());
			if (strVal != null) {
				val = OmiMessage.WLANRegDomainType.getValFromOMIMsg(strVal);
			}
			super.setDataFromMessage(msg);
		}

		@Override
		protected void updateDataFromMessage(OmiMessage msg) {
			setDataFromMessage(msg);
		}

		@Override
		public void clear() {
			super.clear();
			this.val = null;
		}
	}

	private class CommonDataItemUserDataServer extends
			CommonDataItemClass {

		public CommonDataItemUserDataServer(OmiMessage.elemIds getId,
				OmiMessage.elemIds setId, OmiMessage.elemIds getRespId,
				OmiMessage.elemIds setRespId, OmiMessage.elemIds eventId) {
			super(getId, setId, getRespId, setRespId, eventId);
		}
		public UserDataServerClass val = null;

		@Override
		public UserDataServerClass getVal() {
			return val;
		}

		/**
		 * Creates val on first use. setVal must call this before setUrl, because setUrl reads
		 * val.url without creating val.
		 */
		public void setEnable(boolean enable) {
			if (val == null) {
				val = new UserDataServerClass();
				changed = true;
			}
			if (enable != val.enable) {
				val.enable = enable;
				changed = true;
			}
		}

		/**
		 * A null url keeps the stored one. Otherwise the stored URL is created if needed and
		 * merged, and changed also becomes true when the merge reports a difference.
		 */
		public void setUrl(UrlClass url) {
			if (url != null) {
				if (val.url == null) {
					val.url = new UrlClass();
				}
				changed |= val.url.updateFromOtherUrl(url);
			}
		}

		@Override
		public void setVal(Object val) {
			// Exact class check, as setData performs. A subclass instance is rejected.
			if (!val.getClass().equals(UserDataServerClass.class)) {
				throw new IllegalArgumentException("wrong argument type");
			}
			setEnable(((UserDataServerClass) val).enable);
			setUrl(((UserDataServerClass) val).url);
		}

		@Override
		public OmiMessage BuildSetReq() {
			OmiMessage sreq = new OmiMessage(setId.name());
			sreq.addAttrib(OmiMessage.attribIds.enable.name(), val.enable);
			if (val.url != null) {
				val.url.addUrlToMsg(sreq);
			}
			return sreq;
		}

		@Override
		protected void setDataFromMessage(OmiMessage msg) {
			// The first parse reads enable with getAttribValBool. Later updates use
			// updateNotMandatoryBoolean, which keeps the old flag when the attribute is absent.
			boolean enable = msg.getAttribValBool(OmiMessage.attribIds.enable.name());
			OmiMessage urlMsg = msg.getSubElement();
			// The first sub-element is taken as the URL, and UrlClass ignores it unless its id is
			// url.
			UrlClass url = (urlMsg != null) ? new UrlClass(urlMsg) : null;
			val = new UserDataServerClass(enable, url);
			super.setDataFromMessage(msg);
		}

		@Override
		protected void updateDataFromMessage(OmiMessage msg) {
			if (val == null) {
				setDataFromMessage(msg);
				return;
			}
			val.enable = updateNotMandatoryBoolean(msg, OmiMessage.attribIds.enable.name(), val.enable);
			OmiMessage urlmsg = msg.getSubElement();
			if (urlmsg != null) {
				if (val.url != null) {
					val.url.updateFromMsg(urlmsg);
				} else {
					val.url = new UrlClass(urlmsg);
				}
			} else {
				// An update without a sub-element drops the stored URL.
				val.url = null;
			}
			super.updateDataFromMessage(msg);
		}

		@Override
		public void clear() {
			super.clear();
			this.val = null;
		}
	}

	private class CommonDataItemBasicSIP extends CommonDataItemClass {

		public CommonDataItemBasicSIP(OmiMessage.elemIds getId,
				OmiMessage.elemIds setId, OmiMessage.elemIds getRespId,
				OmiMessage.elemIds setRespId, OmiMessage.elemIds eventId) {
			super(getId, setId, getRespId, setRespId, eventId);
		}
		public BasicSIPClass val = null;

		@Override
		protected void setDataFromMessage(OmiMessage msg) {
			// The full parse replaces every field; missing strings become whatever getAttribVal
			// returns for an absent attribute.
			val = new BasicSIPClass(
				msg.getAttribVal(OmiMessage.BasicSIPType.proxyServer.name()),
				msg.getAttribValInt(OmiMessage.BasicSIPType.proxyPort.name()),
				msg.getAttribVal(OmiMessage.BasicSIPType.regServer.name()),
				msg.getAttribValInt(OmiMessage.BasicSIPType.regPort.name()),
				msg.getAttribValInt(OmiMessage.BasicSIPType.regPeriod.name()));
			super.setDataFromMessage(msg);
		}

		@Override
		protected void updateDataFromMessage(OmiMessage msg) {
			// Each field is overwritten only when its attribute is present. With no cached value,
			// the full parse runs instead.
			if (val != null) {
				String strVal = msg.getAttribVal(OmiMessage.BasicSIPType.proxyServer.name());
				if (strVal != null) {
					val.proxyServer = strVal;
				}
				strVal = msg.getAttribVal(OmiMessage.BasicSIPType.proxyPort.name());
				if (strVal != null) {
					val.proxyPort = msg.getAttribValInt(OmiMessage.BasicSIPType.proxyPort.name());
				}
				strVal = msg.getAttribVal(OmiMessage.BasicSIPType.regServer.name());
				if (strVal != null) {
					val.regServer = strVal;
				}
				strVal = msg.getAttribVal(OmiMessage.BasicSIPType.regPort.name());
				if (strVal != null) {
					val.regPort = msg.getAttribValInt(OmiMessage.BasicSIPType.regPort.name());
				}
				strVal = msg.getAttribVal(OmiMessage.BasicSIPType.regPeriod.name());
				if (strVal != null) {
					val.regPeriod = msg.getAttribValInt(OmiMessage.BasicSIPType.regPeriod.name());
				}
				super.updateDataFromMessage(msg);
			} else {
				setDataFromMessage(msg);
			}
		}

		@Override
		public BasicSIPClass getVal() {
			return val;
		}

		/**
		 * When both are non-null, the value is stored only if it differs. A null argument over a
		 * non-null value fails equals and is stored, setting changed. Over a null value, any
		 * argument is stored and sets changed, even null.
		 */
		public void setProxyServer(String proxyServer) {
			if (val == null) {
				val = new BasicSIPClass();
				changed = true;
			}
			if (val.proxyServer == null) {
				val.proxyServer = proxyServer;
				changed = true;
			} else if (!val.proxyServer.equals(proxyServer)) {
				val.proxyServer = proxyServer;
				changed = true;
			}
		}

		public void setProxyPort(int proxyPort) {
			if (val == null) {
				val = new BasicSIPClass();
				changed = true;
			}
			if (val.proxyPort != proxyPort) {
				val.proxyPort = proxyPort;
				changed = true;
			}
		}

		public void setRegServer(String regServer) {
			if (val == null) {
				val = new BasicSIPClass();
				changed = true;
			}
			if (val.regServer == null) {
				val.regServer = regServer;
				changed = true;
			} else if (!val.regServer.equals(regServer)) {
				val.regServer = regServer;
				changed = true;
			}
		}

		public void setRegPort(int regPort) {
			if (val == null) {
				val = new BasicSIPClass();
				changed = true;
			}
			if (val.regPort != regPort) {
				val.regPort = regPort;
				changed = true;
			}
		}

		public void setRegPeriod(int regPeriod) {
			if (val == null) {
				val = new BasicSIPClass();
				changed = true;
			}
			if (val.regPeriod != regPeriod) {
				val.regPeriod = regPeriod;
				changed = true;
			}
		}

		@Override
		public void setVal(Object val) {
			if (!val.getClass().equals(BasicSIPClass.class)) {
				throw new IllegalArgumentException("wrong argument type");
			}
			setProxyServer(((BasicSIPClass) val).proxyServer);
			setProxyPort(((BasicSIPClass) val).proxyPort);
			setRegServer(((BasicSIPClass) val).regServer);
			setRegPort(((BasicSIPClass) val).regPort);
			setRegPeriod(((BasicSIPClass) val).regPeriod);
		}

		/**
		 * The servers are left out when null. The three numbers are always sent, 0 included.
		 */
		@Override
		public OmiMessage BuildSetReq() {
			OmiMessage sreq = new OmiMessage(setId.name());
			if (val.proxyServer != null) {
				sreq.addAttrib(OmiMessage.BasicSIPType.proxyServer.name(), val.proxyServer);
			}
			sreq.addAttrib(OmiMessage.BasicSIPType.proxyPort.name(), val.proxyPort);
			if (val.regServer != null) {
				sreq.addAttrib(OmiMessage.BasicSIPType.regServer.name(), val.regServer);
			}
			sreq.addAttrib(OmiMessage.BasicSIPType.regPort.name(), val.regPort);
			sreq.addAttrib(OmiMessage.BasicSIPType.regPeriod.name(), val.regPeriod);
			return sreq;
		}

		@Override
		public void clear() {
			super.clear();
			this.val = null;
		}
	}

	/**
	 * Holds the fields for both protocol variants. Versions "4" and "5" use dialTerminator,
	 * callerDetermination and multipleRing; other versions use sendDialTerminator.
	 */
	public static class AdvancedSIPClass {
		public String outboundProxyServer = null;
		public int outboundProxyPort = 0;
		public boolean mwiSubscription = false;
		public boolean userAgentInfo = false;
		public boolean sendDialTerminator = false;
		public String dialTerminator = "";
		public int regRetryTimer = 0;
		public int transactionTimer = 0;
		public int blacklistTimeout = 0;
		public OmiMessage.CallerDeterminationType callerDetermination = OmiMessage.CallerDeterminationType.PAssertIdentity;
		public boolean multipleRing = true;

		public AdvancedSIPClass() {
		}

		/**
		 * Constructor used for versions other than "4" and "5". dialTerminator,
		 * callerDetermination and multipleRing keep their field defaults.
		 */
		public AdvancedSIPClass(String outboundProxyServer, int outboundProxyPort, boolean mwiSubscription,
						 boolean userAgentInfo, boolean sendDialTerminator, int regRetryTimer, int transactionTimer,
						 int blacklistTimeout) {
			this.outboundProxyServer = outboundProxyServer;
			this.outboundProxyPort = outboundProxyPort;
			this.mwiSubscription = mwiSubscription;
			this.userAgentInfo = userAgentInfo;
			this.sendDialTerminator = sendDialTerminator;
			this.regRetryTimer = regRetryTimer;
			this.transactionTimer = transactionTimer;
			this.blacklistTimeout = blacklistTimeout;
		}

		/**
		 * Constructor used for versions "4" and "5". sendDialTerminator keeps its default of
		 * false.
		 */
		public AdvancedSIPClass(String outboundProxyServer, int outboundProxyPort, boolean mwiSubscription,
						 boolean userAgentInfo, String dialTerminator, int regRetryTimer, int transactionTimer,
						 int blacklistTimeout, OmiMessage.CallerDeterminationType callerDetermination,
						 boolean multipleRing) {
			this.outboundProxyServer = outboundProxyServer;
			this.outboundProxyPort = outboundProxyPort;
			this.mwiSubscription = mwiSubscription;
			this.userAgentInfo = userAgentInfo;
			this.dialTerminator = dialTerminator;
			this.regRetryTimer = regRetryTimer;
			this.transactionTimer = transactionTimer;
			this.blacklistTimeout = blacklistTimeout;
			this.callerDetermination = callerDetermination;
			this.multipleRing = multipleRing;
		}
	}

	private class CommonDataItemAdvancedSIP extends CommonDataItemClass {
		public AdvancedSIPClass val = null;

		public CommonDataItemAdvancedSIP(OmiMessage.elemIds getId, OmiMessage.elemIds setId, OmiMessage.elemIds getRespId, OmiMessage.elemIds setRespId, OmiMessage.elemIds eventId) {
			super(getId, setId, getRespId, setRespId, eventId);
		}

		protected void setDataFromMessage(OmiMessage msg) {
			// Chooses the constructor for the running protocol version. Each call asks om, so om
			// must already be set.
			if (om.getProtocolVersion().equals("4") || om.getProtocolVersion().equals("5")) {
				val = new AdvancedSIPClass(msg.getAttribVal(OmiMessage.AdvancedSIPType.outboundProxyServer.name()),
						msg.getAttribValInt(OmiMessage.AdvancedSIPType.outboundProxyPort.name()),
						msg.getAttribValBool(OmiMessage.AdvancedSIPType.mwiSubscription.name()),
						msg.getAttribValBool(OmiMessage.AdvancedSIPType.userAgentInfo.name()),
						msg.getAttribVal(OmiMessage.AdvancedSIPType.dialTerminator.name()),
						msg.getAttribValInt(OmiMessage.AdvancedSIPType.regRetryTimer.name()), msg.getAttribValInt(OmiMessage.AdvancedSIPType.transactionTimer.name()),
						msg.getAttribValInt(OmiMessage.AdvancedSIPType.blacklistTimeout.name()),
						OmiMessage.CallerDeterminationType.getEnumFromString(
								msg.getAttribVal(OmiMessage.AdvancedSIPType.callerDetermination.name())),
						msg.getAttribValBool(OmiMessage.AdvancedSIPType.multipleRing.name()));
			} else {
				val = new AdvancedSIPClass(msg.getAttribVal(OmiMessage.AdvancedSIPType.outboundProxyServer.name()),
						msg.getAttribValInt(OmiMessage.AdvancedSIPType.outboundProxyPort.name()),
						msg.getAttribValBool(OmiMessage.AdvancedSIPType.mwiSubscription.name()),
						msg.getAttribValBool(OmiMessage.AdvancedSIPType.userAgentInfo.name()),
						msg.getAttribValBool(OmiMessage.AdvancedSIPType.sendDialTerminator.name()),
						msg.getAttribValInt(OmiMessage.AdvancedSIPType.regRetryTimer.name()),
						msg.getAttribValInt(OmiMessage.AdvancedSIPType.transactionTimer.name()),
						msg.getAttribValInt(OmiMessage.AdvancedSIPType.blacklistTimeout.name()));
			}
			super.setDataFromMessage(msg);
		}

		/**
		 * Keeps every field whose attribute is absent. The version-specific attributes are read
		 * only for the version that uses them.
		 */
		protected void updateDataFromMessage(OmiMessage msg) {
			if (val == null) {
				setDataFromMessage(msg);
				return;
			}

			String sVal = msg.getAttribVal(OmiMessage.AdvancedSIPType.outboundProxyServer.name());
			if (sVal != null) val.outboundProxyServer = sVal;
			if (msg.getAttribVal(OmiMessage.AdvancedSIPType.outboundProxyPort.name()) != null)
				val.outboundProxyPort = msg.getAttribValInt(OmiMessage.AdvancedSIPType.outboundProxyPort.name());
			val.mwiSubscription = updateNotMandatoryBoolean(msg, OmiMessage.AdvancedSIPType.mwiSubscription.name(), val.mwiSubscription);
			val.userAgentInfo = updateNotMandatoryBoolean(msg, OmiMessage.AdvancedSIPType.userAgentInfo.name(), val.userAgentInfo);
			if (msg.getAttribVal(OmiMessage.AdvancedSIPType.regRetryTimer.name()) != null)
				val.regRetryTimer = msg.getAttribValInt(OmiMessage.AdvancedSIPType.regRetryTimer.name());
			if (msg.getAttribVal(OmiMessage.AdvancedSIPType.transactionTimer.name()) != null)
				val.transactionTimer = msg.getAttribValInt(OmiMessage.AdvancedSIPType.transactionTimer.name());
			if (msg.getAttribVal(OmiMessage.AdvancedSIPType.blacklistTimeout.name()) != null)
				val.blacklistTimeout = msg.getAttribValInt(OmiMessage.AdvancedSIPType.blacklistTimeout.name());
			if (om.getProtocolVersion().equals("4") || om.getProtocolVersion().equals("5")) {
				if (msg.getAttribVal(OmiMessage.AdvancedSIPType.dialTerminator.name()) != null)
					val.dialTerminator = msg.getAttribVal(OmiMessage.AdvancedSIPType.dialTerminator.name());
				if (msg.getAttribVal(OmiMessage.AdvancedSIPType.callerDetermination.name()) != null)
					val.callerDetermination = OmiMessage.CallerDeterminationType.getEnumFromString(
							msg.getAttribVal(OmiMessage.AdvancedSIPType.callerDetermination.name()));
				val.multipleRing = updateNotMandatoryBoolean(msg, OmiMessage.AdvancedSIPType.multipleRing.name(), val.multipleRing);
			} else {
				val.sendDialTerminator = updateNotMandatoryBoolean(msg, OmiMessage.AdvancedSIPType.sendDialTerminator.name(), val.sendDialTerminator);
			}
			super.updateDataFromMessage(msg);
		}

		public AdvancedSIPClass getVal() {
			return val;
		}

		/**
		 * Shared by every setter: the first setter on an empty item creates defaults and marks
		 * changed.
		 */
		private void create() {
			if (val == null) {
				val = new AdvancedSIPClass();
				changed = true;
			}
		}

		public void setOutboundProxyServer(String outboundProxyServer) {
			create();
			if (val.outboundProxyServer == null) {
				val.outboundProxyServer = outboundProxyServer;
				changed = true;
			} else if (!val.outboundProxyServer.equals(outboundProxyServer)) {
				val.outboundProxyServer = outboundProxyServer;
				changed = true;
			}
		}

		public void setOutboundProxyPort(int outboundProxyPort) {
			create();
			if (val.outboundProxyPort != outboundProxyPort) {
				val.outboundProxyPort = outboundProxyPort;
				changed = true;
			}
		}

		public void setMwiSubscription(boolean mwiSubscription) {
			create();
			if (val.mwiSubscription != mwiSubscription) {
				val.mwiSubscription = mwiSubscription;
				changed = true;
			}
		}

		public void setUserAgentInfo(boolean userAgentInfo) {
			create();
			if (val.userAgentInfo != userAgentInfo) {
				val.userAgentInfo = userAgentInfo;
				changed = true;
			}
		}

		public void setSendDialTerminator(boolean sendDialTerminator) {
			create();
			if (val.sendDialTerminator != sendDialTerminator) {
				val.sendDialTerminator = sendDialTerminator;
				changed = true;
			}
		}

		public void setDialTerminator(String dialTerminator) {
			create();
			if (val.dialTerminator == null) {
				val.dialTerminator = dialTerminator;
				changed = true;
			} else if (!val.dialTerminator.equals(dialTerminator)) {
				val.dialTerminator = dialTerminator;
				changed = true;
			}
		}

		public void setRegRetryTimer(int regRetryTimer) {
			create();
			if (val.regRetryTimer != regRetryTimer) {
				val.regRetryTimer = regRetryTimer;
				changed = true;
			}
		}

		public void setTransactionTimer(int transactionTimer) {
			create();
			if (val.transactionTimer != transactionTimer) {
				val.transactionTimer = transactionTimer;
				changed = true;
			}
		}

		public void setBlacklistTimeout(int blacklistTimeout) {
			create();
			if (val.blacklistTimeout != blacklistTimeout) {
				val.blacklistTimeout = blacklistTimeout;
				changed = true;
			}
		}

		public void setCallerDetermination(OmiMessage.CallerDeterminationType callerDetermination) {
			create();
			if (val.callerDetermination == null) {
				val.callerDetermination = callerDetermination;
				changed = true;
			} else if (!val.callerDetermination.equals(callerDetermination)) {
				val.callerDetermination = callerDetermination;
				changed = true;
			}
		}

		public void setMultipleRing(boolean multipleRing) {
			create();
			if (val.multipleRing != multipleRing) {
				val.multipleRing = multipleRing;
				changed = true;
			}
		}

		/**
		 * Only the fields of the current protocol version are staged, so the other variant's
		 * values in the argument are ignored.
		 */
		public void setVal(Object val) {
			if (val.getClass() != AdvancedSIPClass.class) {
				throw new IllegalArgumentException("wrong argument type");
			}
			setOutboundProxyServer(((AdvancedSIPClass) val).outboundProxyServer);
			setOutboundProxyPort(((AdvancedSIPClass) val).outboundProxyPort);
			setMwiSubscription(((AdvancedSIPClass) val).mwiSubscription);
			setUserAgentInfo(((AdvancedSIPClass) val).userAgentInfo);
			setRegRetryTimer(((AdvancedSIPClass) val).regRetryTimer);
			setTransactionTimer(((AdvancedSIPClass) val).transactionTimer);
			setBlacklistTimeout(((AdvancedSIPClass) val).blacklistTimeout);
			if (om.getProtocolVersion().equals("4") || om.getProtocolVersion().equals("5")) {
				setDialTerminator(((AdvancedSIPClass) val).dialTerminator);
				setCallerDetermination(((AdvancedSIPClass) val).callerDetermination);
				setMultipleRing(((AdvancedSIPClass) val).multipleRing);
			} else {
				setSendDialTerminator(((AdvancedSIPClass) val).sendDialTerminator);
			}
		}

		/**
		 * Builds the attributes in a fixed order. It picks dialTerminator or sendDialTerminator by
		 * protocol version and appends callerDetermination and multipleRing for versions "4" and
		 * "5".
		 */
		public OmiMessage BuildSetReq() {
			OmiMessage msg = new OmiMessage(setId.name());
			if (val.outboundProxyServer != null)
				msg.addAttrib(OmiMessage.AdvancedSIPType.outboundProxyServer.name(), val.outboundProxyServer);
			msg.addAttrib(OmiMessage.AdvancedSIPType.outboundProxyPort.name(), val.outboundProxyPort);
			msg.addAttrib(OmiMessage.AdvancedSIPType.mwiSubscription.name(), val.mwiSubscription);
			msg.addAttrib(OmiMessage.AdvancedSIPType.userAgentInfo.name(), val.userAgentInfo);
			if (om.getProtocolVersion().equals("4") || om.getProtocolVersion().equals("5"))
				msg.addAttrib(OmiMessage.AdvancedSIPType.dialTerminator.name(), val.dialTerminator);
			else
				msg.addAttrib(OmiMessage.AdvancedSIPType.sendDialTerminator.name(), val.sendDialTerminator);
			msg.addAttrib(OmiMessage.AdvancedSIPType.regRetryTimer.name(), val.regRetryTimer);
			msg.addAttrib(OmiMessage.AdvancedSIPType.transactionTimer.name(), val.transactionTimer);
			msg.addAttrib(OmiMessage.AdvancedSIPType.blacklistTimeout.name(), val.blacklistTimeout);
			if (om.getProtocolVersion().equals("4") || om.getProtocolVersion().equals("5")) {
				msg.addAttrib(OmiMessage.AdvancedSIPType.callerDetermination.name(),
						OmiMessage.CallerDeterminationType.getStringFromEnum(val.callerDetermination));
				msg.addAttrib(OmiMessage.AdvancedSIPType.multipleRing.name(), val.multipleRing);
			}
			return msg;
		}

		public void clear() {
			super.clear();
			val = null;
		}
	}

	// RTP
	public static class RTPClass {
		public int portBase;
		public int packetTime;
		public boolean silenceSupp;
		public boolean receiverPrecedence;
		public boolean comfNoisePktElim;
		/**
		 * Ordered codec list. null means the message listed none.
		 */
		public OmiMessage.CodecType codecs[];

		public RTPClass() {
			portBase = 0;
			packetTime = 0;
			silenceSupp = false;
			receiverPrecedence = false;
			comfNoisePktElim = false;
			codecs = null;
		}

		public RTPClass(int portBase, int packetTime, boolean silenceSupp, boolean receiverPrecedence, boolean comfNoisePktElim, OmiMessage.CodecType[] codecs) {
			this.portBase = portBase;
			this.packetTime = packetTime;
			this.silenceSupp = silenceSupp;
			this.receiverPrecedence = receiverPrecedence;
			this.comfNoisePktElim = comfNoisePktElim;
			this.codecs = codecs;
		}

		public RTPClass(int portBase, int packetTime, boolean silenceSupp, boolean receiverPrecedence, boolean comfNoisePktElim) {
			this.portBase = portBase;
			this.packetTime = packetTime;
			this.silenceSupp = silenceSupp;
			this.receiverPrecedence = receiverPrecedence;
			this.comfNoisePktElim = comfNoisePktElim;
			this.codecs = null;
		}

		/**
		 * Counts the codec sub-elements first so the array is sized exactly, then fills it in
		 * message order, skipping other elements. Example: codec, other, codec gives an array of
		 * 2. With no codec elements, codecs is set to null.
		 */
		private void addCodecsFromMsg(OmiMessage msg) {
			OmiMessage sub;
			int num;

			sub = msg.getSubElement();
			num = 0;
			while (sub != null) {
				if (sub.id == OmiMessage.elemIds.codec) num++;
				sub = sub.getNext();
			}

			if (num > 0) {
				codecs = new OmiMessage.CodecType[num];
				num = 0;
				sub = msg.getSubElement();
				while (sub != null) {
					if (sub.id == OmiMessage.elemIds.codec) {
						codecs[num] = OmiMessage.CodecType.getCodecFromOMIMsg(sub.getAttribVal(OmiMessage.attribIds.type.name()));
						num++;
					}
					sub = sub.getNext();
				}
			} else codecs = null;
		}
	}

	private class CommonDataItemRTP extends CommonDataItemClass {
		public RTPClass val = null;

		public CommonDataItemRTP(OmiMessage.elemIds getId, OmiMessage.elemIds setId, OmiMessage.elemIds getRespId, OmiMessage.elemIds setRespId, OmiMessage.elemIds eventId) {
			super(getId, setId, getRespId, setRespId, eventId);
		}

		protected void setDataFromMessage(OmiMessage msg) {
			val = new RTPClass(msg.getAttribValInt(OmiMessage.attribIds.portBase.name()),
					msg.getAttribValInt(OmiMessage.attribIds.packetTime.name()),
					msg.getAttribValBool(OmiMessage.attribIds.silenceSupp.name()),
					msg.getAttribValBool(OmiMessage.attribIds.receiverPrecedence.name()),
					msg.getAttribValBool(OmiMessage.attribIds.comfortNoisePktElim.name()));
			// Codecs come from sub-elements, so they are read after the top-level attributes.
			val.addCodecsFromMsg(msg);
			super.setDataFromMessage(msg);
		}

		protected void updateDataFromMessage(OmiMessage msg) {
			if (val == null) {
				setDataFromMessage(msg);
				return;
			}
			if (msg.getAttribVal(OmiMessage.attribIds.portBase.name()) != null)
				val.portBase = msg.getAttribValInt(OmiMessage.attribIds.portBase.name());
			if (msg.getAttribVal(OmiMessage.attribIds.packetTime.name()) != null)
				val.packetTime = msg.getAttribValInt(OmiMessage.attribIds.packetTime.name());
			val.silenceSupp = updateNotMandatoryBoolean(msg, OmiMessage.attribIds.silenceSupp.name(), val.silenceSupp);
			val.receiverPrecedence = updateNotMandatoryBoolean(msg, OmiMessage.attribIds.receiverPrecedence.name(), val.receiverPrecedence);
			val.comfNoisePktElim = updateNotMandatoryBoolean(msg, OmiMessage.attribIds.comfortNoisePktElim.name(), val.comfNoisePktElim);
			// Codecs are always rebuilt from the message on update, so an event without codec
			// elements sets them to null.
			val.addCodecsFromMsg(msg);
			super.updateDataFromMessage(msg);
		}

		public RTPClass getVal() {
			return val;
		}

		private void create() {
			if (val == null) {
				val = new RTPClass();
				changed = true;
			}
		}

		public void setPortBase(int portBase) {
			create();
			if (val.portBase != portBase) {
				val.portBase = portBase;
				changed = true;
			}
		}

		public void setPacketTime(int packetTime) {
			create();
			if (val.packetTime != packetTime) {
				val.packetTime = packetTime;
				changed = true;
			}
		}

		public void setSilenceSupp(boolean silenceSupp) {
			create();
			if (val.silenceSupp != silenceSupp) {
				val.silenceSupp = silenceSupp;
				changed = true;
			}
		}

		public void setReceiverPrecedence(boolean receiverPrecedence) {
			create();
			if (val.receiverPrecedence != receiverPrecedence) {
				val.receiverPrecedence = receiverPrecedence;
				changed = true;
			}
		}

		public void setComfortNoisePktElim(boolean comfortNoisePktElim) {
			create();
			if (val.comfNoisePktElim != comfortNoisePktElim) {
				val.comfNoisePktElim = comfortNoisePktElim;
				changed = true;
			}
		}

		/**
		 * Compares lengths first and then the entries pairwise. It stores the caller's array
		 * itself, not a copy, so later edits to that array change the cache without setting
		 * changed. Example: [A,B] over [A,C] sets changed; null over null returns at once.
		 */
		public void setCodecs(OmiMessage.CodecType[] codecs) {
			create();
			if (val.codecs == null) {
				if (codecs == null) return;
				val.codecs = codecs;
				changed = true;
			} else if (codecs == null || val.codecs.length != codecs.length) {
				val.codecs = codecs;
				changed = true;
			} else {
				for (int i = 0; i < codecs.length; i++)
					if (val.codecs[i] != codecs[i]) {
						changed = true;
					}
				val.codecs = codecs;
			}
		}

		/**
		 * Casts without a class check, relying on setData having checked it.
		 */
		public void setVal(Object val1) {
			setPortBase(((RTPClass) val1).portBase);
			setPacketTime(((RTPClass) val1).packetTime);
			setSilenceSupp(((RTPClass) val1).silenceSupp);
			setReceiverPrecedence(((RTPClass) val1).receiverPrecedence);
			setComfortNoisePktElim(((RTPClass) val1).comfNoisePktElim);
			setCodecs(((RTPClass) val1).codecs);
		}

		/**
		 * The first codec is added as a sub-element and each further one as a sibling of the
		 * previous, giving the chain addCodecsFromMsg walks.
		 */
		public OmiMessage BuildSetReq() {
			OmiMessage msg = new OmiMessage(setId.name());
			msg.addAttrib(OmiMessage.attribIds.portBase.name(), val.portBase);
			msg.addAttrib(OmiMessage.attribIds.packetTime.name(), val.packetTime);
			msg.addAttrib(OmiMessage.attribIds.silenceSupp.name(), val.silenceSupp);
			msg.addAttrib(OmiMessage.attribIds.receiverPrecedence.name(), val.receiverPrecedence);
			msg.addAttrib(OmiMessage.attribIds.comfortNoisePktElim.name(), val.comfNoisePktElim);
			if (val.codecs != null) {
				OmiMessage sub = null;
				for (int i = 0; i < val.codecs.length; i++) {
					if (i == 0) sub = msg.addSubElement(OmiMessage.elemIds.codec);
					else sub = sub.addElement(OmiMessage.elemIds.codec);
					sub.addAttrib(OmiMessage.attribIds.type.name(), val.codecs[i].val);
				}
			}
			return msg;
		}

		public void clear() {
			super.clear();
			val = null;
		}
	}

	private class CommonDataItemDTMF extends CommonDataItemClass {
		public DTMFClass val = null;

		public CommonDataItemDTMF(OmiMessage.elemIds getId, OmiMessage.elemIds setId, OmiMessage.elemIds getRespId,
				OmiMessage.elemIds setRespId, OmiMessage.elemIds eventId) {
			super(getId, setId, getRespId, setRespId, eventId);
		}

		@Override
		protected void setDataFromMessage(OmiMessage msg) {
			// DTMFMethodType.valueOf throws for an unknown method name. The whole parse then fails
			// and the item keeps its previous state.
			val = new DTMFClass(msg.getAttribValBool(OmiMessage.attribIds.outOfBand.name()), msg.getAttribValInt(OmiMessage.attribIds.payloadType.name()), OmiMessage.DTMFMethodType.valueOf(msg.getAttribVal(OmiMessage.attribIds.method.name())));
			super.setDataFromMessage(msg);
		}

		@Override
		protected void updateDataFromMessage(OmiMessage msg) {
			if (val != null) {
				val.outOfBand = updateNotMandatoryBoolean(msg, OmiMessage.attribIds.outOfBand.name(), val.outOfBand);

				if (msg.getAttribVal(OmiMessage.attribIds.payloadType.name()) != null)
					val.payloadType = msg.getAttribValInt(OmiMessage.attribIds.payloadType.name());

				if (msg.getAttribVal(OmiMessage.attribIds.method.name()) != null)
					val.method = OmiMessage.DTMFMethodType.valueOf(msg.getAttribVal(OmiMessage.attribIds.method.name()));

				super.updateDataFromMessage(msg);
			} else {
				setDataFromMessage(msg);
			}
		}

		@Override
		public DTMFClass getVal() {
			return val;
		}

		private void create() {
			if (val == null) {
				val = new DTMFClass();
				changed = true;
			}
		}

		public void setOutOfBand(boolean outOfBand_) {
			create();
			if (val.outOfBand != outOfBand_) {
				val.outOfBand = outOfBand_;
				changed = true;
			}
		}

		public void setPayloadType(int payloadType_) {
			create();
			if (val.payloadType != payloadType_) {
				val.payloadType = payloadType_;
				changed = true;
			}
		}

		public void setMethod(OmiMessage.DTMFMethodType method_) {
			create();
			if (val.method != method_) {
				val.method = method_;
				changed = true;
			}
		}

		@Override
		public void setVal(Object o) {
			setOutOfBand(((DTMFClass) o).outOfBand);
			setPayloadType(((DTMFClass) o).payloadType);
			setMethod(((DTMFClass) o).method);
		}

		@Override
		public OmiMessage BuildSetReq() {
			OmiMessage msg = new OmiMessage(setId.name());
			msg.addAttrib(OmiMessage.attribIds.outOfBand.name(), val.outOfBand);
			msg.addAttrib(OmiMessage.attribIds.payloadType.name(), val.payloadType);
			// method.name() is called, so the method must be set before a commit.
			msg.addAttrib(OmiMessage.attribIds.method.name(), val.method.name());
			return msg;
		}

		@Override
		public void clear() {
			super.clear();
			val = null;
		}
	}

	private class CommonDataItemAutoDbBackup extends CommonDataItemClass {
		public AutoDbBackupClass val = null;

		public CommonDataItemAutoDbBackup(OmiMessage.elemIds getId, OmiMessage.elemIds setId, OmiMessage.elemIds getRespId,
				OmiMessage.elemIds setRespId, OmiMessage.elemIds eventId) {
			super(getId, setId, getRespId, setRespId, eventId);
		}

		@Override
		protected void setDataFromMessage(OmiMessage msg) {
			val = new AutoDbBackupClass();

			val.enable = msg.getAttribValBool(OmiMessage.attribIds.enable.name());

			// Any first sub-element is passed on, and UrlClass.updateFromMsg reads it only when
			// its id is url.
			OmiMessage subMsg = msg.getSubElement();
			if (subMsg != null) {
				val.url = new UrlClass();
				val.url.updateFromMsg(subMsg);
			}

			super.setDataFromMessage(msg);
		}

		@Override
		protected void updateDataFromMessage(OmiMessage msg) {
			// Unlike the UserDataServer and AutoDbRestore items, a message without a sub-element
			// keeps the stored URL here.
			if (val != null) {
				val.enable = updateNotMandatoryBoolean(msg, OmiMessage.attribIds.enable.name(), val.enable);

				OmiMessage subMsg = msg.getSubElement();
				if (subMsg != null) {
					if (val.url != null) {
						val.url.updateFromMsg(subMsg);
					} else {
						val.url = new UrlClass();
						val.url.updateFromMsg(subMsg);
					}
				}
			} else {
				setDataFromMessage(msg);
			}

			super.updateDataFromMessage(msg);
		}

		@Override
		public AutoDbBackupClass getVal() {
			return val;
		}

		private void create() {
			if (val == null) {
				val = new AutoDbBackupClass();
				changed = true;
			}
		}

		public void setEnable(boolean enable_) {
			create();
			if (val.enable != enable_) {
				val.enable = enable_;
				changed = true;
			}
		}

		/**
		 * A null argument drops the stored URL without setting changed. Otherwise it merges as the
		 * UserDataServer item does.
		 */
		public void setUrl(UrlClass url_) {
			create();
			if (url_ == null) {
				val.url = null;
			} else {
				if (val.url == null)
					val.url = new UrlClass();

				changed |= val.url.updateFromOtherUrl(url_);
			}
		}

		@Override
		public void setVal(Object o) {
			setEnable(((AutoDbBackupClass) o).enable);
			setUrl(((AutoDbBackupClass) o).url);
		}

		@Override
		public OmiMessage BuildSetReq() {
			OmiMessage msg = new OmiMessage(setId.name());
			// The URL is appended after enable when present, including the encrypted password that
			// updateFromOtherUrl stored.
			msg.addAttrib(OmiMessage.attribIds.enable.name(), val.enable);
			if (val.url != null) {
				val.url.addUrlToMsg(msg);
			}
			return msg;
		}

		@Override
		public void clear() {
			super.clear();
			val = null;
		}
	}

	private class CommonDataItemAutoDbRestore extends CommonDataItemClass {
		public AutoDbRestoreClass val = null;

		public CommonDataItemAutoDbRestore(OmiMessage.elemIds getId, OmiMessage.elemIds setId, OmiMessage.elemIds getRespId,
				OmiMessage.elemIds setRespId, OmiMessage.elemIds eventId) {
			super(getId, setId, getRespId, setRespId, eventId);
		}

		@Override
		protected void setDataFromMessage(OmiMessage msg) {
			val = new AutoDbRestoreClass();

			// Both leaf attributes are read before the optional URL sub-element.
			val.periodic = msg.getAttribValBool(OmiMessage.attribIds.periodic.name());
			val.rstTime = msg.getAttribVal(OmiMessage.attribIds.rstTime.name());

			OmiMessage subMsg = msg.getSubElement();
			if (subMsg != null) {
				val.url = new UrlClass();
				val.url.updateFromMsg(subMsg);
			}

			super.setDataFromMessage(msg);
		}

		@Override
		protected void updateDataFromMessage(OmiMessage msg) {
			if (val != null) {
				// periodic keeps its old value when absent, and rstTime is overwritten only when
				// present.
				val.periodic = updateNotMandatoryBoolean(msg, OmiMessage.attribIds.periodic.name(), val.periodic);

				String v = msg.getAttribVal(OmiMessage.attribIds.rstTime.name());
				if (v != null)
					val.rstTime = v;

				OmiMessage subMsg = msg.getSubElement();
				if (subMsg != null) {
					if (val.url != null) {
						val.url.updateFromMsg(subMsg);
					} else {
						val.url = new UrlClass();
						val.url.updateFromMsg(subMsg);
					}
				} else {
					// An update without a sub-element drops the stored URL.
					val.url = null;
				}
			} else {
				setDataFromMessage(msg);
			}

			super.updateDataFromMessage(msg);
		}

		@Override
		public AutoDbRestoreClass getVal() {
			return val;
		}

		private void create() {
			if (val == null) {
				val = new AutoDbRestoreClass();
				changed = true;
			}
		}

		public void setPeriodic(boolean periodic_) {
			create();
			if (val.periodic != periodic_) {
				val.periodic = periodic_;
				changed = true;
			}
		}

		/**
		 * Ignores a null argument and creates val only when a URL is given.
		 */
		public void setUrl(UrlClass url_) {
			if (url_ != null) {
				create();
				if (val.url == null)
					val.url = new UrlClass();

				changed |= val.url.updateFromOtherUrl(url_);
			}
		}

		/**
		 * A null argument keeps the stored time. A value different from the stored one marks
		 * changed.
		 */
		public void setRstTime(String rstTime_) {

			create();

			if (rstTime_ != null) {
				if (val.rstTime != null) {
					if (!val.rstTime.equals(rstTime_)) {
						val.rstTime = rstTime_;
						changed = true;
					}
				} else {
					val.rstTime = rstTime_;
					changed = true;
				}
			}
		}

		@Override
		public void setVal(Object o) {
			setPeriodic(((AutoDbRestoreClass) o).periodic);
			setRstTime(((AutoDbRestoreClass) o).rstTime);
			setUrl(((AutoDbRestoreClass) o).url);
		}

		@Override
		public OmiMessage BuildSetReq() {
			// The request carries periodic and, when set, rstTime.
			OmiMessage msg = new OmiMessage(setId.name());
			msg.addAttrib(OmiMessage.attribIds.periodic.name(), val.periodic);
			if (val.rstTime != null)
				msg.addAttrib(OmiMessage.attribIds.rstTime.name(), val.rstTime);
			return msg;
		}

		@Override
		public void clear() {
			super.clear();
			val = null;
		}
	}

	private class CommonDataItemSNMP extends CommonDataItemClass {
		public SNMPClass val = null;

		public CommonDataItemSNMP(OmiMessage.elemIds getId, OmiMessage.elemIds setId, OmiMessage.elemIds getRespId,
				OmiMessage.elemIds setRespId, OmiMessage.elemIds eventId) {
			super(getId, setId, getRespId, setRespId, eventId);
		}

		@Override
		protected void setDataFromMessage(OmiMessage msg) {
			val = new SNMPClass();

			// The full parse replaces all five fields. Absent strings come out null and are then
			// left out of a later Set.
			val.readCommunity = msg.getAttribVal(OmiMessage.SNMPType.readCommunity.name());
			val.contact = msg.getAttribVal(OmiMessage.SNMPType.contact.name());
			val.enableTraps = msg.getAttribValBool(OmiMessage.SNMPType.enableTraps.name());
			val.trapCommunity = msg.getAttribVal(OmiMessage.SNMPType.trapCommunity.name());
			val.trapHostAddr = msg.getAttribVal(OmiMessage.SNMPType.trapHostAddr.name());

			super.setDataFromMessage(msg);
		}

		@Override
		protected void updateDataFromMessage(OmiMessage msg) {
			// enableTraps keeps its old value when absent, and each string is overwritten only
			// when present. With no cached value, the full parse runs.
			if (val != null) {
				val.enableTraps = updateNotMandatoryBoolean(msg, OmiMessage.SNMPType.enableTraps.name(), val.enableTraps);

				String v = msg.getAttribVal(OmiMessage.SNMPType.readCommunity.name());
				if (v != null) {
					val.readCommunity = v;
				}

				v = msg.getAttribVal(OmiMessage.SNMPType.contact.name());
				if (v != null) {
					val.contact = v;
				}

				v = msg.getAttribVal(OmiMessage.SNMPType.trapCommunity.name());
				if (v != null) {
					val.trapCommunity = v;
				}

				v = msg.getAttribVal(OmiMessage.SNMPType.trapHostAddr.name());
				if (v != null) {
					val.trapHostAddr = v;
				}
			} else {
				setDataFromMessage(msg);
			}
		}

		@Override
		public SNMPClass getVal() {
			return val;
		}

		private void create() {
			if (val == null) {
				val = new SNMPClass();
				changed = true;
			}
		}

		public void setEnableTraps(boolean enableTraps_) {
			create();
			if (val.enableTraps != enableTraps_) {
				val.enableTraps = enableTraps_;
				changed = true;
			}
		}

		/**
		 * A null argument keeps the stored string, unlike the BasicSIP setters, which store null.
		 */
		public void setReadCommunity(String readCommunity_) {
			create();
			if (readCommunity_ != null) {
				if (val.readCommunity != null) {
					if (!val.readCommunity.equals(readCommunity_)) {
						val.readCommunity = readCommunity_;
						changed = true;
					}
				} else {
					val.readCommunity = readCommunity_;
					changed = true;
				}
			}
		}

		public void setContact(String contact_) {
			create();
			if (contact_ != null) {
				if (val.contact != null) {
					if (!val.contact.equals(contact_)) {
						val.contact = contact_;
						changed = true;
					}
				} else {
					val.contact = contact_;
					changed = true;
				}
			}
		}

		public void setTrapCommunity(String trapCommunity_) {
			create();
			if (trapCommunity_ != null) {
				if (val.trapCommunity != null) {
					if (!val.trapCommunity.equals(trapCommunity_)) {
						val.trapCommunity = trapCommunity_;
						changed = true;
					}
				} else {
					val.trapCommunity = trapCommunity_;
					changed = true;
				}
			}
		}

		public void setTrapHostAddr(String trapHostAddr_) {
			create();
			if (trapHostAddr_ != null) {
				if (val.trapHostAddr != null) {
					if (!val.trapHostAddr.equals(trapHostAddr_)) {
						val.trapHostAddr = trapHostAddr_;
						changed = true;
					}
				} else {
					val.trapHostAddr = trapHostAddr_;
					changed = true;
				}
			}
		}

		@Override
		public void setVal(Object o) {
			setReadCommunity(((SNMPClass) o).readCommunity);
			setContact(((SNMPClass) o).contact);
			// The argument's boolean is applied as given, while its null strings leave the stored
			// ones alone.
			setEnableTraps(((SNMPClass) o).enableTraps);
			setTrapCommunity(((SNMPClass) o).trapCommunity);
			setTrapHostAddr(((SNMPClass) o).trapHostAddr);
		}

		@Override
		public OmiMessage BuildSetReq() {
			OmiMessage msg = new OmiMessage(setId.name());

			if (val.readCommunity != null) {
				msg.addAttrib(OmiMessage.SNMPType.readCommunity.name(), val.readCommunity);
			}

			if (val.contact != null) {
				msg.addAttrib(OmiMessage.SNMPType.contact.name(), val.contact);
			}

			msg.addAttrib(OmiMessage.SNMPType.enableTraps.name(), val.enableTraps);

			if (val.trapCommunity != null) {
				msg.addAttrib(OmiMessage.SNMPType.trapCommunity.name(), val.trapCommunity);
			}

			if (val.trapHostAddr != null) {
				msg.addAttrib(OmiMessage.SNMPType.trapHostAddr.name(), val.trapHostAddr);
			}

			return msg;
		}

		@Override
		public void clear() {
			super.clear();
			val = null;
		}
	}

	private class CommonDataItemLDAP extends CommonDataItemClass {
		public LDAPClass val = null;

		public CommonDataItemLDAP(OmiMessage.elemIds getId, OmiMessage.elemIds setId, OmiMessage.elemIds getRespId,
				OmiMessage.elemIds setRespId, OmiMessage.elemIds eventId) {
			super(getId, setId, getRespId, setRespId, eventId);
		}

		@Override
		protected void setDataFromMessage(OmiMessage msg) {
			val = new LDAPClass();

			// type "LDAP" enables the directory. Any other or missing type leaves ldapEnable false
			// and the ldap fields at their defaults.
			String v = msg.getAttribVal(OmiMessage.attribIds.type.name());
			if ((v != null) && (v.equals("LDAP"))) {
				val.ldapEnable = true;

				OmiMessage ldapMsg = msg.getSubElement();
				if ((ldapMsg != null) && (ldapMsg.id == OmiMessage.elemIds.ldap)) {
					val.server = ldapMsg.getAttribVal(OmiMessage.LDAPType.server.name());
					val.port = ldapMsg.getAttribValInt(OmiMessage.LDAPType.port.name());
					val.base = ldapMsg.getAttribVal(OmiMessage.LDAPType.base.name());
					val.timeout = ldapMsg.getAttribValInt(OmiMessage.LDAPType.timeout.name());

					v = ldapMsg.getAttribVal(OmiMessage.LDAPType.searchType.name());
					if (v != null) {
						// An unknown name leaves searchType null instead of failing the whole
						// parse; displayType below is handled the same way.
						try {
							val.searchType = OmiMessage.SearchType.valueOf(v);
						} catch (Exception e) {
						}
					}

					v = ldapMsg.getAttribVal(OmiMessage.LDAPType.displayType.name());
					if (v != null) {
						try {
							val.displayType = OmiMessage.DisplayType.valueOf(v);
						} catch (Exception e) {
						}
					}
				}
			}
			super.setDataFromMessage(msg);
		}

		@Override
		protected void updateDataFromMessage(OmiMessage msg) {
			// Events are parsed in full, so each one replaces every field.
			setDataFromMessage(msg);
		}

		@Override
		public LDAPClass getVal() {
			return val;
		}

		private void create() {
			if (val == null) {
				val = new LDAPClass();
				changed = true;
			}
		}

		public void setLDAPEnable(boolean ldapEnable_) {
			create();
			if (val.ldapEnable != ldapEnable_) {
				val.ldapEnable = ldapEnable_;
				changed = true;
			}
		}

		public void setBase(String base_) {
			create();
			if (base_ != null) {
				if (val.base != null) {
					if (!val.base.equals(base_)) {
						val.base = base_;
						changed = true;
					}
				} else {
					val.base = base_;
					changed = true;
				}
			}
		}

		public void setServer(String server_) {
			create();
			if (server_ != null) {
				if (val.server != null) {
					if (!val.server.equals(server_)) {
						val.server = server_;
						changed = true;
					}
				} else {
					val.server = server_;
					changed = true;
				}
			}
		}

		public void setPort(int port_) {
			create();
			if (val.port != port_) {
				val.port = port_;
				changed = true;
			}
		}

		public void setTimeout(int timeout_) {
			create();
			if (val.timeout != timeout_) {
				val.timeout = timeout_;
				changed = true;
			}
		}

		public void setSearchType(OmiMessage.SearchType searchType_) {
			create();
			if (searchType_ != null) {
				if (val.searchType != null) {
					if (val.searchType != searchType_) {
						val.searchType = searchType_;
						changed = true;
					}
				} else {
					val.searchType = searchType_;
					changed = true;
				}
			}
		}

		public void setDisplayType(OmiMessage.DisplayType displayType_) {
			create();
			if (displayType_ != null) {
				if (val.displayType != null) {
					if (val.displayType != displayType_) {
						val.displayType = displayType_;
						changed = true;
					}
				} else {
					val.displayType = displayType_;
					changed = true;
				}
			}
		}

		@Override
		public void setVal(Object o) {
			setLDAPEnable(((LDAPClass) o).ldapEnable);
			setBase(((LDAPClass) o).base);
			setServer(((LDAPClass) o).server);
			setPort(((LDAPClass) o).port);
			setTimeout(((LDAPClass) o).timeout);
			setSearchType(((LDAPClass) o).searchType);
			setDisplayType(((LDAPClass) o).displayType);
		}

		@Override
		public OmiMessage BuildSetReq() {
			OmiMessage msg = new OmiMessage(setId.name());
			// Chooses "LDAP" or "None" from ldapEnable. The ldap sub-element is added either way,
			// always with port and timeout.
			if (val.ldapEnable) {
				msg.addAttrib(OmiMessage.attribIds.type.name(), "LDAP");
			} else {
				msg.addAttrib(OmiMessage.attribIds.type.name(), "None");
			}

			OmiMessage innerMsg = msg.addSubElement(OmiMessage.elemIds.ldap);
			if (val.base != null) {
				innerMsg.addAttrib(OmiMessage.LDAPType.base.name(), val.base);
			}
			if (val.server != null) {
				innerMsg.addAttrib(OmiMessage.LDAPType.server.name(), val.server);
			}
			innerMsg.addAttrib(OmiMessage.LDAPType.port.name(), val.port);
			innerMsg.addAttrib(OmiMessage.LDAPType.timeout.name(), val.timeout);
			if (val.searchType != null) {
				innerMsg.addAttrib(OmiMessage.LDAPType.searchType.name(), val.searchType.name());
			}
			if (val.displayType != null) {
				innerMsg.addAttrib(OmiMessage.LDAPType.displayType.name(), val.displayType.name());
			}

			return msg;
		}

		@Override
		public void clear() {
			super.clear();
			val = null;
		}
	}

	private class CommonDataItemFACList extends CommonDataItemClass{
		public FACListClass val = null;

		public CommonDataItemFACList(elemIds getId, elemIds setId, elemIds getRespId, elemIds setRespId, elemIds eventId){
			super(getId,setId,getRespId,setRespId,eventId);
		}

		@Override
		protected void setDataFromMessage(OmiMessage message) {
			val = new FACListClass();
			OmiMessage cur = message.getSubElement();
			while (cur != null) {
				if (cur.id == elemIds.fac) {
					String st = cur.getAttribVal(FACType.feature.name());
					if (st != null) {
						try {
							// valueOf throws for an unknown feature name, and the catch skips that
							// entry while the loop goes on.
							FeatureType f = FeatureType.valueOf(st);
							int index = f.ordinal();
							FACClass fc = new FACClass();
							fc.feature = f;
							fc.enable = cur.getAttribValBool(FACType.enable.name());
							fc.fac = cur.getAttribVal(FACType.fac.name());
							// Stored at the feature's ordinal, so a later entry for the same
							// feature replaces an earlier one.
							val.FACArr[index] = fc;
						}
						catch(Exception e) {
							// Just in case a wrong feature name is received.
						}
					}
				}
				cur = cur.getNext();
			}
			super.setDataFromMessage(message);
		}

		@Override
		protected void updateDataFromMessage(OmiMessage message) {
			// Events rebuild the whole list, so features missing from an event lose their entries.
			setDataFromMessage(message);
		}

		@Override
		public FACListClass getVal() {return val;}

		private void create() {
			if (val == null) {
				val = new FACListClass();
				changed = true;
			}
		}

		/**
		 * Creates the entry for a feature on first use and marks changed; its fac stays null until
		 * setFAC gives one.
		 */
		private void setEnable(FeatureType feature, boolean enable) {
			create();
			int index = feature.ordinal();
			FACClass fc = val.FACArr[index];
			if (fc == null){
				fc = new FACClass();
				fc.feature = feature;
				changed = true;
				val.FACArr[index] = fc;
			}            
			if (fc.enable != enable) {
				fc.enable = enable;
				changed = true;
			}
		}

		/**
		 * A null fac keeps the stored code. Creating a missing entry still marks changed.
		 */
		private void setFAC(FeatureType feature, String fac) {
			create();
			int index = feature.ordinal();
			FACClass fc = val.FACArr[index];
			if (fc == null){
				fc = new FACClass();
				changed = true;
				fc.feature = feature;
				val.FACArr[index] = fc;
			}            
			if (fac != null) {
				if (fc.fac != null) {
					if (!fc.fac.equals(fac)) {
						fc.fac = fac;
						changed = true;
					}
				}
				else {
					fc.fac = fac;
					changed = true;
				}
			}
		}

		/**
		 * Only non-null entries are applied, so features missing from the argument keep their
		 * stored entries.
		 */
		@Override
		public void setVal(Object value) {
			FACListClass flc = (FACListClass) value;
			for (int i = 0; i < flc.FACArr.length; i++) {
				if (flc.FACArr[i] != null) {
					FACClass fc = flc.FACArr[i];
					setEnable(fc.feature, fc.enable);
					setFAC(fc.feature,fc.fac);
				}
			}            
		}

		/**
		 * Emits one fac element per stored feature in ordinal order, chained as siblings. A null
		 * fac is passed to addAttrib as it stands.
		 */
		@Override
		public OmiMessage BuildSetReq() {
			OmiMessage req = new OmiMessage(setId.name());
			OmiMessage cur = null;
			for (int i = 0; i < val.FACArr.length; i++) {
				if (val.FACArr[i] != null) {
					if (cur == null) cur = req.addSubElement(elemIds.fac);
					else cur = cur.addElement(elemIds.fac);
					FACClass fc = val.FACArr[i];
					cur.addAttrib(FACType.feature.name(), fc.feature.name());
					cur.addAttrib(FACType.enable.name(), fc.enable);
					cur.addAttrib(FACType.fac.name(), fc.fac);
				}
			}
			return req;
		}

		@Override
		public void clear() {
			super.clear();
			val = null;
		}
	}

	/**
	 * One id and display name pair taken from a zone element.
	 */
	public static class TimeZoneIdNameClass {
		public String id,name;
	}

	private class CommonDataItemTimeZoneList extends CommonDataItemClass{
		public TimeZoneListClass val = null;

		public CommonDataItemTimeZoneList(elemIds getId, elemIds setId, elemIds getRespId, elemIds setRespId, elemIds eventId){
			super(getId,setId,getRespId,setRespId,eventId);
		}

		@Override
		protected void setDataFromMessage(OmiMessage message) {
			// Two passes: the first counts zone elements to size the array, the second fills it in
			// order. Example: three zone elements give a list of three; with none, list stays
			// null.
			OmiMessage cur = message.getSubElement();
			val = new TimeZoneListClass();
			int len = 0;
			while (cur != null) {
				if (cur.id == elemIds.zone) {len++;}
				cur = cur.getNext();
			}
			if (len > 0) {
				val.list = new TimeZoneIdNameClass[len];
				len = 0;
				cur = message.getSubElement();
				while (cur != null) {
					if (cur.id == elemIds.zone) {                        
						val.list[len] = new TimeZoneIdNameClass();
						val.list[len].id = cur.getAttribVal(attribIds.id.name());
						val.list[len].name = cur.getAttribVal(attribIds.name.name());
						len++;
					}
					cur = cur.getNext();
				}
			}
			super.setDataFromMessage(message);
		}

		@Override
		protected void updateDataFromMessage(OmiMessage message) {
			setDataFromMessage(message);
		}

		@Override
		public TimeZoneListClass getVal() {return val;}

		private void create() {
		}

		/**
		 * Read-only: setVal does nothing and BuildSetReq returns null, so commits never include
		 * this item.
		 */
		@Override
		public void setVal(Object value) {
		}

		@Override
		public OmiMessage BuildSetReq() {
			return null;
		}

		@Override
		public void clear() {
			super.clear();
			val=null;
		}
	}

	private class CommonDataItemTimeZoneDetails extends CommonDataItemClass{
		public TimeZoneDetailsClass val = null;

		public CommonDataItemTimeZoneDetails(elemIds getId, elemIds setId, elemIds getRespId, elemIds setRespId, elemIds eventId){
			super(getId,setId,getRespId,setRespId, eventId);
		}

		@Override
		protected void setDataFromMessage(OmiMessage message) {
			// Walks the sub-element chain, replacing val for each element and filling it from a
			// zone element.
			OmiMessage cur = message.getSubElement();
			while (cur != null) {
				val = new TimeZoneDetailsClass();
				if (cur.id == elemIds.zone) {                        
					val.id = cur.getAttribVal(attribIds.id.name());
					val.name = cur.getAttribVal(attribIds.name.name());
					val.stdOffset =  cur.getAttribValInt(TimeZoneType.stdOffset.name());
					val.stdMonth =  cur.getAttribValInt(TimeZoneType.stdMonth.name());
					val.stdDay =  cur.getAttribValInt(TimeZoneType.stdDay.name());
					val.stdDoW =  cur.getAttribValInt(TimeZoneType.stdDoW.name());
					val.stdWoM =  cur.getAttribValInt(TimeZoneType.stdWoM.name());
					val.stdHour =  cur.getAttribValInt(TimeZoneType.stdHour.name());
					val.stdMin =  cur.getAttribValInt(TimeZoneType.stdMin.name());
					val.dstOffset =  cur.getAttribValInt(TimeZoneType.dstOffset.name());
					val.dstMonth =  cur.getAttribValInt(TimeZoneType.dstMonth.name());
					val.dstDay =  cur.getAttribValInt(TimeZoneType.dstDay.name());
					val.dstDoW =  cur.getAttribValInt(TimeZoneType.dstDoW.name());
					val.dstWoM =  cur.getAttribValInt(TimeZoneType.dstWoM.name());
					val.dstHour =  cur.getAttribValInt(TimeZoneType.dstHour.name());
					val.dstMin =  cur.getAttribValInt(TimeZoneType.dstMin.name());
				}
				cur = cur.getNext();
			}
			super.setDataFromMessage(message);
		}

		@Override
		protected void updateDataFromMessage(OmiMessage message) {
			setDataFromMessage(message);
		}

		@Override
		public TimeZoneDetailsClass getVal() {return val;}

		private void create() {
			if (val == null){
				val = new TimeZoneDetailsClass();
				changed = true;
			}
		}

		@Override
		public void setVal(Object value) {
			// Replaces the whole value by reference when the argument's class is exactly
			// TimeZoneDetailsClass. It always marks changed, even for identical content.
			if (value.getClass() == TimeZoneDetailsClass.class){
				val = (TimeZoneDetailsClass) value;
				changed = true;
			}
		}

		@Override
		public OmiMessage BuildSetReq() {
			// With no value there is nothing to send, and commitChangesToOmm skips the null.
			if (val != null) {
				OmiMessage req = new OmiMessage(setId.name());
				OmiMessage cur = req.addSubElement(elemIds.zone);
				cur.addAttrib(TimeZoneType.id.name(), val.id);
				cur.addAttrib(TimeZoneType.name.name(), val.name);
				cur.addAttrib(TimeZoneType.stdOffset.name(), val.stdOffset);
				cur.addAttrib(TimeZoneType.stdMonth.name(), val.stdMonth);
				cur.addAttrib(TimeZoneType.stdDay.name(), val.stdDay);
				cur.addAttrib(TimeZoneType.stdDoW.name(), val.stdDoW);
				cur.addAttrib(TimeZoneType.stdWoM.name(), val.stdWoM);
				cur.addAttrib(TimeZoneType.stdHour.name(), val.stdHour);
				cur.addAttrib(TimeZoneType.stdMin.name(), val.stdMin);
				cur.addAttrib(TimeZoneType.dstOffset.name(), val.dstOffset);
				cur.addAttrib(TimeZoneType.dstMonth.name(), val.dstMonth);
				cur.addAttrib(TimeZoneType.dstDay.name(), val.dstDay);
				cur.addAttrib(TimeZoneType.dstDoW.name(), val.dstDoW);
				cur.addAttrib(TimeZoneType.dstWoM.name(), val.dstWoM);
				cur.addAttrib(TimeZoneType.dstHour.name(), val.dstHour);
				cur.addAttrib(TimeZoneType.dstMin.name(), val.dstMin);
				return req;
			}
			else {
				return null;
			}
		}

		@Override
		public void clear() {
			super.clear();
			val=null;
		}
	}

	private class CommonDataItemPublicKey extends CommonDataItemClass{
		public PublicKeyClass val = null;

		public CommonDataItemPublicKey(elemIds getId, elemIds setId, elemIds getRespId, elemIds setRespId, elemIds eventId){
			super(getId,setId,getRespId,setRespId,eventId);
		}

		@Override
		protected void setDataFromMessage(OmiMessage message) {
			val = new PublicKeyClass();
			val.modulus = message.getAttribVal(PublicKeyType.modulus.name());
			val.exponent = message.getAttribVal(PublicKeyType.exponent.name());
			// Hands the key to OmiRSA, whose encrypt is used by UrlClass.updateFromOtherUrl for
			// passwords. PublicKey is second in the enum, so the start-up fetch loads it early.
			OmiRSA.setKey(val.modulus,val.exponent);
			super.setDataFromMessage(message);
		}

		@Override
		protected void updateDataFromMessage(OmiMessage message) {
			setDataFromMessage(message);
		}

		@Override
		public PublicKeyClass getVal() {return val;}
		/**
		 * Read-only: values passed in are dropped and BuildSetReq returns null.
		 */
		@Override
		public void setVal(Object value) {
		}

		@Override
		public OmiMessage BuildSetReq() {
			return null;
		}

		@Override
		public void clear() {
			super.clear();
			val=null;
		}
	}


	private class CommonDataItemSyslogCnf extends CommonDataItemClass{
		public SyslogCnfClass val = null;

		public CommonDataItemSyslogCnf(elemIds getId, elemIds setId, elemIds getRespId, elemIds setRespId, elemIds eventId){
			super(getId,setId,getRespId,setRespId,eventId);
		}

		@Override
		protected void setDataFromMessage(OmiMessage message) {
			val = new SyslogCnfClass();
			// The full parse reads all three, so absent attributes fall back to whatever the
			// message getters return for them.
			val.ipAddr = message.getAttribVal(SyslogCnfType.ipAddr.name());
			val.enable = message.getAttribValBool(SyslogCnfType.enable.name());
			val.port = message.getAttribValInt(SyslogCnfType.port.name());
			super.setDataFromMessage(message);
		}

		@Override
		protected void updateDataFromMessage(OmiMessage message) {
			if (val == null) {
				setDataFromMessage(message);
			}
			else {
				// Each field is overwritten only when present, and enable keeps its old value when
				// absent.
				String a = message.getAttribVal(SyslogCnfType.ipAddr.name());
				if (a != null) val.ipAddr = a;
				val.enable = updateNotMandatoryBoolean(message, SyslogCnfType.enable.name(), val.enable);
				if (message.getAttribVal(SyslogCnfType.port.name()) != null) val.port = message.getAttribValInt(SyslogCnfType.port.name());
				super.updateDataFromMessage(message);
			}
		}

		@Override
		public SyslogCnfClass getVal() {return val;}

		private void create() {
			if (val == null){
				val = new SyslogCnfClass();
				changed = true;
			}
		}

		public void setEnable(boolean enable) {
			create();
			if (val.enable != enable) {
				val.enable = enable;
				changed = true;
			}
		}

		public void setIpAddr(String ip) {
			create();
			if (ip != null) {
				if (val.ipAddr != null) {
					if (!val.ipAddr.equals(ip)) {
						val.ipAddr = ip;
						changed = true;
					}
				}
				else {
					val.ipAddr = ip;
					changed = true;
				}
			}
		}

		public void setPort(int newPort) {
			create();
			if (val.port != newPort) {
				val.port = newPort;
				changed = true;
			}
		}

		@Override
		public void setVal(Object value) {
			setEnable(((SyslogCnfClass)value).enable);
			setIpAddr(((SyslogCnfClass)value).ipAddr);
			setPort(((SyslogCnfClass)value).port);
		}

		@Override
		public OmiMessage BuildSetReq() {
			OmiMessage req = new OmiMessage(setId.name());
			req.addAttrib(SyslogCnfType.enable.name(), val.enable);
			// The port is only meaningful with an address, so both are sent together or not at
			// all.
			if (val.ipAddr != null) {
				req.addAttrib(SyslogCnfType.ipAddr.name(), val.ipAddr);
				req.addAttrib(SyslogCnfType.port.name(), val.port);
			}
			return req;
		}

		@Override
		public void clear() {
			super.clear();
			val=null;
		}
	}

	private class CommonDataItemImaCnf extends CommonDataItemClass{
		public IMACnfClass val = null;

		public CommonDataItemImaCnf(elemIds getId, elemIds setId, elemIds getRespId, elemIds setRespId, elemIds eventId){
			super(getId,setId,getRespId,setRespId,eventId);
		}

		@Override
		protected void setDataFromMessage(OmiMessage message) {
			val = new IMACnfClass();
			val.enable = message.getAttribValBool(IMACnfType.enable.name());
			val.url = message.getAttribVal(IMACnfType.url.name());
			super.setDataFromMessage(message);
		}

		@Override
		protected void updateDataFromMessage(OmiMessage message) {
			if (val == null) {
				setDataFromMessage(message);
			}
			else {
				// Both fields are overwritten only when their attribute is present.
				if (message.getAttribVal(IMACnfType.enable.name()) != null) val.enable = message.getAttribValBool(IMACnfType.enable.name());
				if (message.getAttribVal(IMACnfType.url.name()) != null) val.url = message.getAttribVal(IMACnfType.url.name());
				super.updateDataFromMessage(message);
			}
		}

		@Override
		public IMACnfClass getVal() {return val;}

		private void create() {
			if (val == null) {
				val = new IMACnfClass();
				changed = true;
			}
		}

		public void setEnable(boolean enable) {
			create();
			if (val.enable != enable) {
				val.enable = enable;
				changed = true;
			}
		}

		public void setURL(String url) {
			create();
			if (url != null) {
				if (val.url != null) {
					if (!val.url.equals(url)) {
						val.url = url;
						changed = true;
					}
				}
				else {
					val.url = url;
					changed = true;
				}
			}
		}

		@Override
		public void setVal(Object value) {
			setEnable(((IMACnfClass)value).enable);
			setURL(((IMACnfClass)value).url);
		}

		@Override
		public OmiMessage BuildSetReq() {
			OmiMessage req = new OmiMessage(setId.name());
			req.addAttrib(IMACnfType.enable.name(), val.enable);
			// enable is always sent; the url is sent only when set.
			if (val.url != null) req.addAttrib(IMACnfType.url.name(), val.url);
			return req;
		}

		@Override
		public void clear() {
			super.clear();
			val=null;
		}
	}

	private class CommonDataItemPbxCnf extends CommonDataItemClass {
		public PbxCnfClass val = null;

		public CommonDataItemPbxCnf(OmiMessage.elemIds getId, OmiMessage.elemIds setId, OmiMessage.elemIds getRespId,
			OmiMessage.elemIds setRespId, OmiMessage.elemIds eventId) {
			super(getId, setId, getRespId, setRespId, eventId);
		}
		
		@Override
		protected void setDataFromMessage(OmiMessage rootMsg) {
			val = new PbxCnfClass();            
			
			// Each host is read together with its port; absent ports take whatever getAttribValInt
			// returns for them.
			val.pbx = rootMsg.getAttribVal(OmiMessage.PBXType.pbx.name());
			val.pbxPort = rootMsg.getAttribValInt(OmiMessage.PBXType.pbxPort.name());

			val.pbxStb = rootMsg.getAttribVal(OmiMessage.PBXType.pbxStb.name());
			val.pbxStbPort = rootMsg.getAttribValInt(OmiMessage.PBXType.pbxStbPort.name());
			super.setDataFromMessage(rootMsg);
		}

		@Override
		protected void updateDataFromMessage(OmiMessage rootMsg) {
			if (val == null) {
				setDataFromMessage(rootMsg);
			} else {                
				// Each attribute overwrites its field only when present. With no cached value, the
				// full parse runs.
				if (rootMsg.getAttribVal(OmiMessage.PBXType.pbx.name()) != null) {
					val.pbx = rootMsg.getAttribVal(OmiMessage.PBXType.pbx.name());
				}
				if (rootMsg.getAttribVal(OmiMessage.PBXType.pbxPort.name()) != null) {
					val.pbxPort = rootMsg.getAttribValInt(OmiMessage.PBXType.pbxPort.name());
				}
				if (rootMsg.getAttribVal(OmiMessage.PBXType.pbxStb.name()) != null) {
					val.pbxStb = rootMsg.getAttribVal(OmiMessage.PBXType.pbxStb.name());
				}
				if (rootMsg.getAttribVal(OmiMessage.PBXType.pbxStbPort.name()) != null) {
					val.pbxStbPort = rootMsg.getAttribValInt(OmiMessage.PBXType.pbxStbPort.name());
				}                
				
				super.updateDataFromMessage(rootMsg);
			}
		}
		
		public PbxCnfClass getVal() { return val; }
		
		private void create() {
			if (val == null) {
				val = new CommonDataHandler.PbxCnfClass();
				changed = true;
			}
		}
		public void setPbx(String pbx) { 
			create();
			if (pbx != null) {
				if (val.pbx != null) {
					if (!val.pbx.equals(pbx)) {
						val.pbx = pbx;
						changed = true;
					}
				} else {
					val.pbx = pbx;
					changed = true;
				}
			}
		}
		public void setPbxPort(int pbxPort) { 
			create();            
			if (val.pbxPort != pbxPort) {
				val.pbxPort = pbxPort;
				changed = true;
			}
		}
		public void setPbxStb(String pbxStb) {
			create();
			if (pbxStb != null) {
				if (val.pbxStb != null) {
					if (!val.pbxStb.equals(pbxStb)) {
						val.pbxStb = pbxStb;
						changed = true;
					}
				} else {
					val.pbxStb = pbxStb;
					changed = true;
				}
			}
		}
		public void setPbxStbPort(int pbxStbPort) {
			create();
			if (val.pbxStbPort != pbxStbPort) {
				val.pbxStbPort = pbxStbPort;
				changed = true;
			}
		}
		
		/**
		 * Casts without a class check. Null host strings in the argument keep the stored ones.
		 */
		public void setVal(Object obj) {
			setPbx(((PbxCnfClass)obj).pbx);
			setPbxPort(((PbxCnfClass)obj).pbxPort);
			setPbxStb(((PbxCnfClass)obj).pbxStb);
			setPbxStbPort(((PbxCnfClass)obj).pbxStbPort);
		}

		@Override
		public OmiMessage BuildSetReq() {
			OmiMessage msg = new OmiMessage(setId.name());

			if (val.pbx != null) {
				msg.addAttrib(OmiMessage.PBXType.pbx.name(), val.pbx);
				msg.addAttrib(OmiMessage.PBXType.pbxPort.name(), val.pbxPort);
			}
			if (val.pbxStb != null) {            
				msg.addAttrib(OmiMessage.PBXType.pbxStb.name(), val.pbxStb);
				msg.addAttrib(OmiMessage.PBXType.pbxStbPort.name(), val.pbxStbPort);
			}
			return msg;
		}

		@Override
		public void clear() { 
			super.clear();
			val = null; 
		}        
	};
	
	private class CommonDataItemHealthState extends CommonDataItemClass {
		public HealthStateClass val = null;

		public CommonDataItemHealthState(OmiMessage.elemIds getId, OmiMessage.elemIds setId, OmiMessage.elemIds getRespId,
			OmiMessage.elemIds setRespId, OmiMessage.elemIds eventId) {
			super(getId, setId, getRespId, setRespId, eventId);
		}
		
		/**
		 * Reads one component entry. An unknown component or severity name makes valueOf throw,
		 * and a missing component leaves it null so ordinal() throws. Either way the catch drops
		 * the entry and leaves the arrays as they were.
		 */
		private void addHealthState(OmiMessage msg) {
			OmiMessage.HealthComponentType component = null;
			OmiMessage.SeverityType severity = OmiMessage.SeverityType.Unknown;
			String reason = msg.getAttribVal(OmiMessage.HealthStateType.reason.name());

			try {
				String str = msg.getAttribVal(OmiMessage.HealthStateType.component.name());
				if (str != null) {
					component = OmiMessage.HealthComponentType.valueOf(str);
				}
				
				str = msg.getAttribVal(OmiMessage.HealthStateType.severity.name());
				if (str != null) {
					severity = OmiMessage.SeverityType.valueOf(str);
				}          
				
				val.reasonCode[component.ordinal()] = msg.getAttribValInt(OmiMessage.HealthStateType.reasonCode.name());
				val.severity[component.ordinal()] = severity;
				val.reason[component.ordinal()] = reason;
			} catch(Exception e) {
			}              
		}

		/**
		 * Every sub-element is tried as a health entry. Entries for the same component overwrite
		 * each other, so the last one wins.
		 */
		private void addAllHealthStates(OmiMessage rootMsg) {
			OmiMessage elem = rootMsg.getSubElement();
			
			while (elem != null) {
				addHealthState(elem);
				elem = elem.getNext();
			}               
		}

		@Override
		protected void setDataFromMessage(OmiMessage rootMsg) {
			// A Get reply starts from a fresh state with every component Unknown.
			val = new HealthStateClass();            
			addAllHealthStates(rootMsg);
			super.setDataFromMessage(rootMsg);
		}

		@Override
		protected void updateDataFromMessage(OmiMessage rootMsg) {
			// Events merge into the existing arrays and change only the components they name.
			addAllHealthStates(rootMsg);
			super.updateDataFromMessage(rootMsg);
		}
				
		public HealthStateClass getVal() { return val; }
		public void setVal(Object obj) {
		}

		@Override
		public OmiMessage BuildSetReq() { return null; }

		/**
		 * Empty override: val and available survive clearAll on LINK_READY.
		 */
		@Override
		public void clear() {
		}
	};
	
	public static class LicenseData {
		/**
		 * Filled from the key, number and validation attributes of one license sub-element.
		 */
		public String Key;
		public int number;
		public String validation;
	};
	
	public static class LicenseClass {
		/**
		 * Capacity of rfpIds. Further RFP ids are dropped once numRfps reaches it.
		 */
		final static public int MAX_NUM_LICENSE_RFPS = 3;

		public OmiMessage.LicenseTypeType type;
		public OmiMessage.LicenseStateType state;
		public int latency = 0;
		public String park = "";
		
		public LicenseData sysLicense = null;
		public LicenseData msgLicense = null;
		public LicenseData locLicense = null;

		public int numRfps = 0;
		/**
		 * Only the first numRfps entries are valid; later slots can still hold ids from an earlier
		 * message.
		 */
		public int[] rfpIds = new int[MAX_NUM_LICENSE_RFPS];
		public int numViolations = 0;
		/**
		 * Sized to the number of violation types; numViolations counts the valid entries.
		 */
		public OmiMessage.LicenseViolationType[] violations = new OmiMessage.LicenseViolationType[OmiMessage.LicenseViolationType.values().length];
	};
	
	private class CommonDataItemLicense extends CommonDataItemClass {
		public LicenseClass val = null;

		/**
		 * Passes its five ids straight to the base in the base's order: Get, Set, Get response,
		 * Set response and event.
		 */
		public CommonDataItemLicense(OmiMessage.elemIds setid, OmiMessage.elemIds getid, OmiMessage.elemIds notifyid,
			OmiMessage.elemIds addid, OmiMessage.elemIds setnotifyid) {
			super(setid, getid, notifyid, addid, setnotifyid);
		}
		
		private LicenseData getLicenseData(OmiMessage msg) {
			LicenseData ret = new LicenseData();
			
			ret.Key = msg.getAttribVal((OmiMessage.LicenseType.key.name()));
			ret.number = msg.getAttribValInt(OmiMessage.LicenseType.number.name());
			ret.validation = msg.getAttribVal((OmiMessage.LicenseType.validation.name()));
			return ret;
		}
		
		/**
		 * Linear search over the valid part of rfpIds only.
		 */
		private boolean searchRfpList(int rfpId) {
			for (int i = 0; i < val.numRfps; i++) {
				if (val.rfpIds[i] == rfpId) {
					return(true);
				}
			}
			return(false);
		}

		/**
		 * bUpdate is true only for an event on an existing value, and it then changes how RFP ids
		 * are merged on versions other than "5". Top-level attributes overwrite only when present,
		 * and unknown enum names are ignored.
		 */
		private void addLicenseData(OmiMessage rootMsg, boolean bUpdate) {
			String str;
			boolean rfpUpdate = false;
			boolean violationUpdate = false;

			// leaves first
			str = rootMsg.getAttribVal(OmiMessage.LicenseAttribType.type.name());
			if (str != null) {
				try {
					val.type = OmiMessage.LicenseTypeType.valueOf(str);
				} catch(Exception e) {
				}
			}

			str = rootMsg.getAttribVal(OmiMessage.LicenseAttribType.state.name());
			if (str != null) {
				try {
					val.state = OmiMessage.LicenseStateType.valueOf(str);
				} catch(Exception e) {
				}
			}
			
			if (rootMsg.getAttribVal(OmiMessage.LicenseAttribType.latency.name()) != null) {
				val.latency = rootMsg.getAttribValInt(OmiMessage.LicenseAttribType.latency.name());
			}
			
			str = rootMsg.getAttribVal(OmiMessage.LicenseAttribType.park.name());
			if (str != null) {
				val.park = str;
			}

			// sub-sections
			OmiMessage sub = rootMsg.getSubElement();
			while (sub != null) {
				switch (sub.id) {
					case sysLicense:
						val.sysLicense = getLicenseData(sub);
						break;
					case msgLicense:
						val.msgLicense = getLicenseData(sub);
						break;
					case locLicense:
						val.locLicense = getLicenseData(sub);
						break;
					case licenseRfp:                        
						int rfpId = 0;

						// Version "5" always rebuilds the list from the message: the first
						// licenseRfp element resets numRfps, and ids are then appended up to the
						// cap. Example: stored [7,8] and a message with 9 give [9].
						if (om.getProtocolVersion().equals("5")) {
							rfpId = sub.getAttribValInt(OmiMessage.LicenseRfpType.id.name());
							
							if (!rfpUpdate) {
								val.numRfps = 0;
								rfpUpdate = true;
							}
							if (val.numRfps < LicenseClass.MAX_NUM_LICENSE_RFPS) {
								val.rfpIds[val.numRfps++] = rfpId;
							}
						} else {
							rfpId = sub.getAttribValInt(OmiMessage.LicenseRfpType.id.name());

							// For an update on other versions, ids are merged: unseen ids are
							// appended while there is room. Example: stored [7,8] and an event
							// with 8 and 9 give [7,8,9]; a further id 10 is dropped.
							if (bUpdate) {
								// add if not already present
								if (!searchRfpList(rfpId)) {
									if (val.numRfps < LicenseClass.MAX_NUM_LICENSE_RFPS) {
										val.rfpIds[val.numRfps++] = rfpId;
									}
								}                            
							} else {
								// A full load resets the list at the first licenseRfp element, as
								// version "5" does.
								if (!rfpUpdate) {
									val.numRfps = 0;
									rfpUpdate = true;
								}
								if (val.numRfps < LicenseClass.MAX_NUM_LICENSE_RFPS) {
									val.rfpIds[val.numRfps++] = rfpId;
								}
							}
						}
						break;
					case violation:
						// The first violation element resets the list, so a message carrying
						// violations replaces them, while one without any keeps the old list.
						if (!violationUpdate) {
							val.numViolations = 0;
							violationUpdate = true;
						}
						
						str = sub.getBodyText();
						// An unknown name, or more entries than the array holds, throws and is
						// swallowed. numViolations counts only stored entries.
						try {
							val.violations[val.numViolations] = OmiMessage.LicenseViolationType.valueOf(str);
							val.numViolations++;
						} catch(Exception e) {
							
						}
						break;
					default:
						break;
				}
				
				sub = sub.getNext();
			}            
		}

		@Override
		protected void setDataFromMessage(OmiMessage rootMsg) {
			val = new LicenseClass();            
			addLicenseData(rootMsg, false);
			super.setDataFromMessage(rootMsg);
		}

		@Override
		protected void updateDataFromMessage(OmiMessage rootMsg) {
			// An event that arrives before any Get reply is parsed as a full load.
			if (val == null) {
				val = new LicenseClass();            
				addLicenseData(rootMsg, false);
			} else {
				addLicenseData(rootMsg, true);
			}
			super.updateDataFromMessage(rootMsg);
		}
				
		public LicenseClass getVal() { return val; }
		public void setVal(Object obj) {
		}

		@Override
		public OmiMessage BuildSetReq() { return null; }

		@Override
		public void clear() {
		}
	};     
	
	private class CommonDataItemRegTrafficShape extends CommonDataItemClass {
		public RegTrafficShapeClass val = null;

		public CommonDataItemRegTrafficShape(OmiMessage.elemIds getId, OmiMessage.elemIds setId, OmiMessage.elemIds getRespId,
			OmiMessage.elemIds setRespId, OmiMessage.elemIds eventId) {
			super(getId, setId, getRespId, setRespId, eventId);
		}
		
		@Override
		protected void setDataFromMessage(OmiMessage rootMsg) {
			val = new RegTrafficShapeClass();            
			
			val.enable = rootMsg.getAttribValBool(OmiMessage.RegistrationTrafficShapingType.enable.name());
			val.maxRegistrations = rootMsg.getAttribValInt(OmiMessage.RegistrationTrafficShapingType.maxRegistrations.name());
			val.timeout = rootMsg.getAttribValInt(OmiMessage.RegistrationTrafficShapingType.timeout.name());            
			super.setDataFromMessage(rootMsg);
		}

		@Override
		protected void updateDataFromMessage(OmiMessage rootMsg) {
			if (val == null) {
				setDataFromMessage(rootMsg);
			} else {                
				// enable keeps its old value when absent, and the two numbers are overwritten only
				// when present.
				val.enable = updateNotMandatoryBoolean(rootMsg, OmiMessage.RegistrationTrafficShapingType.enable.name(), val.enable);
				if (rootMsg.getAttribVal(OmiMessage.RegistrationTrafficShapingType.maxRegistrations.name()) != null) {
					val.maxRegistrations = rootMsg.getAttribValInt(OmiMessage.RegistrationTrafficShapingType.maxRegistrations.name());
				}
				if (rootMsg.getAttribVal(OmiMessage.RegistrationTrafficShapingType.timeout.name()) != null) {
					val.timeout = rootMsg.getAttribValInt(OmiMessage.RegistrationTrafficShapingType.timeout.name());
				}
				super.updateDataFromMessage(rootMsg);
			}
		}
		
		public RegTrafficShapeClass getVal() { return val; }
		
		private void create() {
			if (val == null) {
				val = new CommonDataHandler.RegTrafficShapeClass();
				changed = true;
			}
		}
		public void setEnable(boolean enable) { 
			create();
			if (val.enable != enable) {
				val.enable = enable;
				changed = true;
			}
		}
		public void setMaxRegistrations(int max) { 
			create();
			if (val.maxRegistrations != max) {
				val.maxRegistrations = max;
				changed = true;
			}
		}
		public void setTimeout(int timeout) {
			create();
			if (val.timeout != timeout) {
				val.timeout = timeout;
				changed = true;
			}
		}
		
		public void setVal(Object obj) {
			setEnable(((RegTrafficShapeClass)obj).enable);
			setMaxRegistrations(((RegTrafficShapeClass)obj).maxRegistrations);
			setTimeout(((RegTrafficShapeClass)obj).timeout);
		}

		@Override
		public OmiMessage BuildSetReq() {
			OmiMessage msg = new OmiMessage(setId.name());

			msg.addAttrib(OmiMessage.RegistrationTrafficShapingType.enable.name(), val.enable);
			msg.addAttrib(OmiMessage.RegistrationTrafficShapingType.maxRegistrations.name(), val.maxRegistrations);
			msg.addAttrib(OmiMessage.RegistrationTrafficShapingType.timeout.name(), val.timeout);
			return msg;
		}

		@Override
		public void clear() { 
			super.clear();
			val = null; 
		}        
	};
	
	private class CommonDataItemSuplServ extends CommonDataItemClass {
		public SuplServClass val = null;

		public CommonDataItemSuplServ(OmiMessage.elemIds getId, OmiMessage.elemIds setId, OmiMessage.elemIds getRespId,
			OmiMessage.elemIds setRespId, OmiMessage.elemIds eventId) {
			super(getId, setId, getRespId, setRespId, eventId);
		}
		
		@Override
		protected void setDataFromMessage(OmiMessage rootMsg) {
			val = new SuplServClass();            
			
			// A fresh SuplServClass has both flags true, and those defaults serve as fallbacks for
			// absent attributes.
			val.callForwDiv = updateNotMandatoryBoolean(rootMsg, OmiMessage.SuplServType.callForwDiv.name(), val.callForwDiv);
			val.locLineHndlg = updateNotMandatoryBoolean(rootMsg, OmiMessage.SuplServType.locLineHndlg.name(), val.locLineHndlg);
			
			super.setDataFromMessage(rootMsg);
		}

		@Override
		protected void updateDataFromMessage(OmiMessage rootMsg) {
			if (val == null) {
				setDataFromMessage(rootMsg);
			} else {                
				val.callForwDiv = updateNotMandatoryBoolean(rootMsg, OmiMessage.SuplServType.callForwDiv.name(), val.callForwDiv);
				val.locLineHndlg = updateNotMandatoryBoolean(rootMsg, OmiMessage.SuplServType.locLineHndlg.name(), val.locLineHndlg);
				
				super.updateDataFromMessage(rootMsg);
			}
		}
		
		public SuplServClass getVal() { return val; }
		
		private void create() {
			if (val == null) {
				val = new CommonDataHandler.SuplServClass();
				changed = true;
			}
		}
		public void setCallForwDiv(boolean bVal) { 
			create();
			if (val.callForwDiv != bVal) {
				val.callForwDiv = bVal;
				changed = true;
			}
		}
		public void setLocalLineHndlg(boolean bVal) {
			create();
			if (val.locLineHndlg != bVal) {
				val.locLineHndlg = bVal;
				changed = true;
			}
		}
		
		public void setVal(Object obj) {
			setCallForwDiv(((SuplServClass)obj).callForwDiv);
			setLocalLineHndlg(((SuplServClass)obj).locLineHndlg);
		}

		@Override
		public OmiMessage BuildSetReq() {
			OmiMessage msg = new OmiMessage(setId.name());

			msg.addAttrib(OmiMessage.SuplServType.callForwDiv.name(), val.callForwDiv);
			msg.addAttrib(OmiMessage.SuplServType.locLineHndlg.name(), val.locLineHndlg);
			return msg;
		}

		@Override
		public void clear() { 
			super.clear();
			val = null; 
		}        
	};
	
	private class CommonDataItemAutoDbState extends CommonDataItemClass {
		public AutoDbStateClass val = null;

		public CommonDataItemAutoDbState(OmiMessage.elemIds getId, OmiMessage.elemIds setId, OmiMessage.elemIds getRespId,
			OmiMessage.elemIds setRespId, OmiMessage.elemIds eventId) {
			super(getId, setId, getRespId, setRespId, eventId);
		}
		
		@Override
		protected void setDataFromMessage(OmiMessage rootMsg) {
			String str;

			val = new AutoDbStateClass();
			
			// Only a known select value lets the other three be read; an absent or unknown select
			// keeps the defaults. Inside the try, a missing state, error or lastupd becomes null
			// rather than an empty string.
			str = rootMsg.getAttribVal(OmiMessage.attribIds.select.name());
			if (str != null) {
				try {
					val.select = OmiMessage.SelectType.valueOf(str);
					val.state = rootMsg.getAttribVal(OmiMessage.attribIds.state.name());
					val.error = rootMsg.getAttribVal(OmiMessage.attribIds.error.name());
					val.lastupd = rootMsg.getAttribVal(OmiMessage.attribIds.lastupd.name());
				} catch(Exception e) {
				}
			}
			
			super.setDataFromMessage(rootMsg);
		}

		@Override
		protected void updateDataFromMessage(OmiMessage rootMsg) {
			// Events are parsed in full, so each one replaces the whole state.
			setDataFromMessage(rootMsg);
		}
		
		public AutoDbStateClass getVal() { return val; }
		
		/**
		 * Read-only: the state is changed only through sendGetAutoDbState and the replies it
		 * triggers.
		 */
		public void setVal(Object obj) {
		}

		@Override
		public OmiMessage BuildSetReq() { return null; }

		@Override
		public void clear() {
		}
	};
	

	public static class RFPSummaryClass {
		public int nRFPs=0;
		public int idFirst;
		public int nConnected=0;
	};


	private class CommonDataItemRFPSummary extends CommonDataItemClass {
		public RFPSummaryClass val=null;

		public CommonDataItemRFPSummary(OmiMessage.elemIds getReqId, OmiMessage.elemIds setReqId, OmiMessage.elemIds getRespId, OmiMessage.elemIds setRespId, OmiMessage.elemIds eventId) {
			super(getReqId, setReqId, getRespId, setRespId, eventId);
		}
		@Override
		protected void setDataFromMessage(OmiMessage omiMessage) {
			// All three counters are replaced on every reply or event.
			val=new RFPSummaryClass();
			val.nRFPs=omiMessage.getAttribValInt(OmiMessage.RFPSummaryType.nRFPs.name());
			val.idFirst=omiMessage.getAttribValInt(OmiMessage.RFPSummaryType.idFirst.name());
			val.nConnected=omiMessage.getAttribValInt(OmiMessage.RFPSummaryType.nConnected.name());
			super.setDataFromMessage(omiMessage);
		}
		@Override
		protected void updateDataFromMessage(OmiMessage omiMessage) {
			setDataFromMessage(omiMessage);
		}
		@Override
		public RFPSummaryClass getVal() { return val; }
		@Override
		public void setVal(Object v) { }
		@Override
		public OmiMessage BuildSetReq() {
			return null;
		}
		/**
		 * Empty override: the summary and its available flag survive clearAll.
		 */
		@Override
		public void clear() {
		}
	};

	/**
	 * Bluetooth RSSI levels of the RFPs, from the rfpSens sub-element of a Bluetooth sensitivity
	 * message.
	 */
	public static class BlueToothSensitivityClass {
		/**
		 * Each new instance starts with a zeroed rfpSens, so val.rfpSens is never null once
		 * parsed.
		 */
		public RfpSensClass rfpSens = new RfpSensClass();

		public static class RfpSensClass {
			public int checkpoint;
			public int low;
			public int high;
		}
	};


	/**
	 * Read-only, with no setVal or clear override: the base setVal ignores values, and the base
	 * clear resets the flags but keeps val.
	 */
	private class CommonDataItemBlueToothSensitivity extends CommonDataItemClass {
		public BlueToothSensitivityClass val=null;

		public CommonDataItemBlueToothSensitivity(OmiMessage.elemIds getReqId, OmiMessage.elemIds setReqId, OmiMessage.elemIds getRespId, OmiMessage.elemIds setRespId, OmiMessage.elemIds eventId) {
			super(getReqId, setReqId, getRespId, setRespId, eventId);
		}
		@Override
		protected void setDataFromMessage(OmiMessage omiMessage) {
			val=new BlueToothSensitivityClass();
			// If several rfpSens elements appear, the last one wins. With none, the zeroed
			// defaults remain.
			for (OmiMessage sub=omiMessage.getSubElement(); sub!=null; sub=sub.getNext()) {
				if (sub.id==OmiMessage.elemIds.rfpSens) {
					val.rfpSens.checkpoint=sub.getAttribValInt(OmiMessage.BTRfpSensTypeType.checkpoint.name());
					val.rfpSens.low=sub.getAttribValInt(OmiMessage.BTRfpSensTypeType.low.name());
					val.rfpSens.high=sub.getAttribValInt(OmiMessage.BTRfpSensTypeType.high.name());
				}
			}
			super.setDataFromMessage(omiMessage);
		}
		@Override
		protected void updateDataFromMessage(OmiMessage omiMessage) {
			setDataFromMessage(omiMessage);
		}
		@Override
		public BlueToothSensitivityClass getVal() { return val; }
		@Override
		public OmiMessage BuildSetReq() {
			return null;
		}
	};

	public static class PPUserSummaryClass {
		public int nRecords=0;
		public int uidFirst;
		public int nLocatable=0;
		public int nMsgSend=0;
	};


	private class CommonDataItemPPUserSummary extends CommonDataItemClass {
		public PPUserSummaryClass val=null;

		public CommonDataItemPPUserSummary(OmiMessage.elemIds getReqId, OmiMessage.elemIds setReqId, OmiMessage.elemIds getRespId, OmiMessage.elemIds setRespId, OmiMessage.elemIds eventId) {
			super(getReqId, setReqId, getRespId, setRespId, eventId);
		}
		@Override
		protected void setDataFromMessage(OmiMessage omiMessage) {
			// Every reply or event replaces all four counters.
			val=new PPUserSummaryClass();
			val.nRecords=omiMessage.getAttribValInt(OmiMessage.PPUserSummaryType.nRecords.name());
			val.uidFirst=omiMessage.getAttribValInt(OmiMessage.PPUserSummaryType.uidFirst.name());
			val.nLocatable=omiMessage.getAttribValInt(OmiMessage.PPUserSummaryType.nLocatable.name());
			val.nMsgSend=omiMessage.getAttribValInt(OmiMessage.PPUserSummaryType.nMsgSend.name());
			super.setDataFromMessage(omiMessage);
		}
		@Override
		protected void updateDataFromMessage(OmiMessage omiMessage) {
			setDataFromMessage(omiMessage);
		}
		@Override
		public PPUserSummaryClass getVal() { return val; }
		@Override
		public void setVal(Object v) { }
		@Override
		public OmiMessage BuildSetReq() {
			return null;
		}
		@Override
		public void clear() {
		}
	};

	/**
	 * Indexed by enum ordinal and sized to every enum value, so each value has a slot. A slot
	 * stays null when initDataElems has no case for that value. getData treats a null slot as "no
	 * such item" and returns null.
	 * One slot per CommonDataItemEnum, indexed by ordinal. A null slot marks an item this handler
	 * does not keep, and every accessor skips it silently.
	 */
	private CommonDataItemClass dataElems[] = new CommonDataItemClass[CommonDataItemEnum.values().length];

	/**
	 * Creates one item per enum value, passing its ids in Get, Set, Get response, Set response and
	 * event order. A value with no item leaves its slot null, as InitialPARK does through default
	 * and LDAP does on versions "4" and "5". fetchAtStart is cleared for AutoDbState,
	 * TimeZoneDetails and BlueToothSensitivity.
	 */
	private void initDataElems() {
		for (CommonDataItemEnum cdie : EnumSet.allOf(CommonDataItemEnum.class) ) {
			switch (cdie) {
				case SystemName:     dataElems[cdie.ordinal()] = new CommonDataItemString(OmiMessage.elemIds.GetSystemName, OmiMessage.elemIds.SetSystemName, OmiMessage.elemIds.GetSystemNameResp, OmiMessage.elemIds.SetSystemNameResp, OmiMessage.elemIds.EventSystemNameCnf, OmiMessage.attribIds.name); break;
				case PublicKey:      dataElems[cdie.ordinal()] = new CommonDataItemPublicKey(OmiMessage.elemIds.GetPublicKey, null, OmiMessage.elemIds.GetPublicKeyResp, null, null); break;
				case RemoteAccess:   dataElems[cdie.ordinal()] = new CommonDataItemBool(OmiMessage.elemIds.GetRemoteAccess, OmiMessage.elemIds.SetRemoteAccess, OmiMessage.elemIds.GetRemoteAccessResp, OmiMessage.elemIds.SetRemoteAccessResp, OmiMessage.elemIds.EventRemoteAccessCnf, OmiMessage.attribIds.enable); break;
				case NetParams:      dataElems[cdie.ordinal()] = new CommonDataItemNetParams(OmiMessage.elemIds.GetNetParams, OmiMessage.elemIds.SetNetParams, OmiMessage.elemIds.GetNetParamsResp, OmiMessage.elemIds.SetNetParamsResp, OmiMessage.elemIds.EventNetParamsCnf); break;
				case PARK:           dataElems[cdie.ordinal()] = new CommonDataItemString(OmiMessage.elemIds.GetPARK, OmiMessage.elemIds.SetPARK, OmiMessage.elemIds.GetPARKResp, OmiMessage.elemIds.SetPARKResp, OmiMessage.elemIds.EventPARKCnf, OmiMessage.attribIds.park); break;
				case DECTEncryption: dataElems[cdie.ordinal()] = new CommonDataItemBool(OmiMessage.elemIds.GetDECTEncryption, OmiMessage.elemIds.SetDECTEncryption, OmiMessage.elemIds.GetDECTEncryptionResp, OmiMessage.elemIds.SetDECTEncryptionResp, OmiMessage.elemIds.EventDECTEncryptionCnf, OmiMessage.attribIds.enable); break;
				case DECTRegDomain:  dataElems[cdie.ordinal()] = new CommonDataItemDECTRegDomain(OmiMessage.elemIds.GetDECTRegDomain, OmiMessage.elemIds.SetDECTRegDomain, OmiMessage.elemIds.GetDECTRegDomainResp, OmiMessage.elemIds.SetDECTRegDomainResp, OmiMessage.elemIds.EventDECTRegDomainCnf); break;
				case DECTAuthCode:   dataElems[cdie.ordinal()] = new CommonDataItemString(OmiMessage.elemIds.GetDECTAuthCode, OmiMessage.elemIds.SetDECTAuthCode, OmiMessage.elemIds.GetDECTAuthCodeResp, OmiMessage.elemIds.SetDECTAuthCodeResp, OmiMessage.elemIds.EventDECTAuthCodeCnf, OmiMessage.attribIds.ac); break;
				case PPDevAutoCreate: dataElems[cdie.ordinal()] = new CommonDataItemBool(OmiMessage.elemIds.GetDevAutoCreate, OmiMessage.elemIds.SetDevAutoCreate, OmiMessage.elemIds.GetDevAutoCreateResp, OmiMessage.elemIds.SetDevAutoCreateResp, OmiMessage.elemIds.EventDevAutoCreateCnf, OmiMessage.attribIds.enable); break;
				case PPLoginVariant: dataElems[cdie.ordinal()] = new CommonDataItemPPLoginVariant(OmiMessage.elemIds.GetPPLoginVariant, OmiMessage.elemIds.SetPPLoginVariant, OmiMessage.elemIds.GetPPLoginVariantResp, OmiMessage.elemIds.SetPPLoginVariantResp, OmiMessage.elemIds.EventPPLoginVariantCnf); break;
				case PPFirmwareUpdate: dataElems[cdie.ordinal()] = new CommonDataItemBool(OmiMessage.elemIds.GetPPFirmwareUpdate, OmiMessage.elemIds.SetPPFirmwareUpdate, OmiMessage.elemIds.GetPPFirmwareUpdateResp, OmiMessage.elemIds.SetPPFirmwareUpdateResp, OmiMessage.elemIds.EventPPFirmwareUpdateCnf, OmiMessage.attribIds.enable); break;
				case WLANRegDomain:  dataElems[cdie.ordinal()] = new CommonDataItemWLANRegDomain(OmiMessage.elemIds.GetWLANRegDomain, OmiMessage.elemIds.SetWLANRegDomain, OmiMessage.elemIds.GetWLANRegDomainResp, OmiMessage.elemIds.SetWLANRegDomainResp, OmiMessage.elemIds.EventWLANRegDomainCnf); break;
				case UserDataServer: dataElems[cdie.ordinal()] = new CommonDataItemUserDataServer(OmiMessage.elemIds.GetUserDataServer, OmiMessage.elemIds.SetUserDataServer, OmiMessage.elemIds.GetUserDataServerResp, OmiMessage.elemIds.SetUserDataServerResp, OmiMessage.elemIds.EventUserDataServerCnf); break;
				case BasicSIP:       dataElems[cdie.ordinal()] = new CommonDataItemBasicSIP(OmiMessage.elemIds.GetBasicSIP, OmiMessage.elemIds.SetBasicSIP, OmiMessage.elemIds.GetBasicSIPResp, OmiMessage.elemIds.SetBasicSIPResp, OmiMessage.elemIds.EventBasicSIPCnf); break;
				case AdvancedSIP:    dataElems[cdie.ordinal()] = new CommonDataItemAdvancedSIP(OmiMessage.elemIds.GetAdvancedSIP, OmiMessage.elemIds.SetAdvancedSIP, OmiMessage.elemIds.GetAdvancedSIPResp, OmiMessage.elemIds.SetAdvancedSIPResp, OmiMessage.elemIds.EventAdvancedSIPCnf); break;
				case RTP:            dataElems[cdie.ordinal()] = new CommonDataItemRTP(OmiMessage.elemIds.GetRTP, OmiMessage.elemIds.SetRTP, OmiMessage.elemIds.GetRTPResp, OmiMessage.elemIds.SetRTPResp, OmiMessage.elemIds.EventRTPCnf); break;
				case DTMF:           dataElems[cdie.ordinal()] = new CommonDataItemDTMF(OmiMessage.elemIds.GetDTMF, OmiMessage.elemIds.SetDTMF, OmiMessage.elemIds.GetDTMFResp, OmiMessage.elemIds.SetDTMFResp, OmiMessage.elemIds.EventDTMFCnf); break;
				case AutoDbBackup:   dataElems[cdie.ordinal()] = new CommonDataItemAutoDbBackup(OmiMessage.elemIds.GetAutoDBBackup, OmiMessage.elemIds.SetAutoDBBackup, OmiMessage.elemIds.GetAutoDBBackupResp, OmiMessage.elemIds.SetAutoDBBackupResp, OmiMessage.elemIds.EventAutoDBBackupCnf); break;
				case AutoDbRestore:  dataElems[cdie.ordinal()] = new CommonDataItemAutoDbRestore(OmiMessage.elemIds.GetAutoDBRestore, OmiMessage.elemIds.SetAutoDBRestore, OmiMessage.elemIds.GetAutoDBRestoreResp, OmiMessage.elemIds.SetAutoDBRestoreResp, OmiMessage.elemIds.EventAutoDBRestoreCnf); break;
				case AutoDbState:    dataElems[cdie.ordinal()] = new CommonDataItemAutoDbState(OmiMessage.elemIds.GetAutoDBState, null, OmiMessage.elemIds.GetAutoDBStateResp, null, OmiMessage.elemIds.EventAutoDBState); dataElems[cdie.ordinal()].fetchAtStart=false; break;
				case IMA:            dataElems[cdie.ordinal()] = new CommonDataItemImaCnf(OmiMessage.elemIds.GetIMA, OmiMessage.elemIds.SetIMA, OmiMessage.elemIds.GetIMAResp, OmiMessage.elemIds.SetIMAResp, OmiMessage.elemIds.EventIMACnf); break;
				case TimeZone:       dataElems[cdie.ordinal()] = new CommonDataItemString(OmiMessage.elemIds.GetTimeZone, OmiMessage.elemIds.SetTimeZone, OmiMessage.elemIds.GetTimeZoneResp, OmiMessage.elemIds.SetTimeZoneResp, OmiMessage.elemIds.EventTimeZoneCnf, OmiMessage.attribIds.id); break;
				case TimeZoneList:   dataElems[cdie.ordinal()] = new CommonDataItemTimeZoneList(OmiMessage.elemIds.GetTimeZoneList, null, OmiMessage.elemIds.GetTimeZoneListResp, null, null); break;
				case TimeZoneDetails: dataElems[cdie.ordinal()] = new CommonDataItemTimeZoneDetails(OmiMessage.elemIds.GetTimeZoneDetails, OmiMessage.elemIds.SetTimeZoneDetails, OmiMessage.elemIds.GetTimeZoneDetailsResp, OmiMessage.elemIds.SetTimeZoneDetailsResp, OmiMessage.elemIds.EventTimeZoneDetailsCnf); dataElems[cdie.ordinal()].fetchAtStart=false; break;
				case PagingAreaSize: dataElems[cdie.ordinal()] = new CommonDataItemInt(OmiMessage.elemIds.GetDECTPagingAreaSize, OmiMessage.elemIds.SetDECTPagingAreaSize, OmiMessage.elemIds.GetDECTPagingAreaSizeResp, OmiMessage.elemIds.SetDECTPagingAreaSizeResp, OmiMessage.elemIds.EventDECTPagingAreaCnf, OmiMessage.attribIds.size); break;
				case SNMP:           dataElems[cdie.ordinal()] = new CommonDataItemSNMP(OmiMessage.elemIds.GetSNMP, OmiMessage.elemIds.SetSNMP, OmiMessage.elemIds.GetSNMPResp, OmiMessage.elemIds.SetSNMPResp, OmiMessage.elemIds.EventSNMPCnf); break;
				// no corporate directory item for protocol versions 4 and 5
				case LDAP:           if (om.getProtocolVersion().equals("4") || om.getProtocolVersion().equals("5")) dataElems[cdie.ordinal()] = null;
									 else dataElems[cdie.ordinal()] = new CommonDataItemLDAP(OmiMessage.elemIds.GetCorporateDirectory, OmiMessage.elemIds.SetCorporateDirectory, OmiMessage.elemIds.GetCorporateDirectoryResp, OmiMessage.elemIds.SetCorporateDirectoryResp, OmiMessage.elemIds.EventCorporateDirectoryCnf);
					break;
				case FACPrefix:      dataElems[cdie.ordinal()] = new CommonDataItemString(OmiMessage.elemIds.GetFACPrefix, OmiMessage.elemIds.SetFACPrefix, OmiMessage.elemIds.GetFACPrefixResp, OmiMessage.elemIds.SetFACPrefixResp, OmiMessage.elemIds.EventFACPrefixCnf, OmiMessage.attribIds.prefix); break;
				case FACList:        dataElems[cdie.ordinal()] = new CommonDataItemFACList(OmiMessage.elemIds.GetFACList, OmiMessage.elemIds.SetFACList, OmiMessage.elemIds.GetFACListResp, OmiMessage.elemIds.SetFACListResp, OmiMessage.elemIds.EventFACCnf); break;
				case AutoDbBackupFileName: dataElems[cdie.ordinal()] = new CommonDataItemString(OmiMessage.elemIds.GetAutoDBBackupFileName, null, OmiMessage.elemIds.GetAutoDBBackupFileNameResp, null, OmiMessage.elemIds.EventAutoDBBackupFileNameCnf, OmiMessage.attribIds.fileName); break;
				case SyslogCnf:      dataElems[cdie.ordinal()] = new CommonDataItemSyslogCnf(OmiMessage.elemIds.GetSyslogServer, OmiMessage.elemIds.SetSyslogServer, OmiMessage.elemIds.GetSyslogServerResp, OmiMessage.elemIds.SetSyslogServerResp, OmiMessage.elemIds.EventSyslogServerCnf); break;
				case FlashMemUsage:  dataElems[cdie.ordinal()] = new CommonDataItemInt(OmiMessage.elemIds.GetFlashMemUsage, null, OmiMessage.elemIds.GetFlashMemUsageResp, null, OmiMessage.elemIds.EventFlashMemUsage, OmiMessage.attribIds.level); break;
				case DECTSubscriptMode: dataElems[cdie.ordinal()] = new CommonDataItemDECTSubMode(OmiMessage.elemIds.GetDECTSubscriptionMode, OmiMessage.elemIds.SetDECTSubscriptionMode, OmiMessage.elemIds.GetDECTSubscriptionModeResp, OmiMessage.elemIds.SetDECTSubscriptionModeResp, OmiMessage.elemIds.EventDECTSubscriptionMode); break;
				case HealthState:    dataElems[cdie.ordinal()] = new CommonDataItemHealthState(OmiMessage.elemIds.GetHealthState, null, OmiMessage.elemIds.GetHealthStateResp, null, OmiMessage.elemIds.EventHealthState); break;
				case PbxCnf:         dataElems[cdie.ordinal()] = new CommonDataItemPbxCnf(OmiMessage.elemIds.GetPBX, OmiMessage.elemIds.SetPBX, OmiMessage.elemIds.GetPBXResp, OmiMessage.elemIds.SetPBXResp, OmiMessage.elemIds.EventPBXCnf); break;
				case License:        dataElems[cdie.ordinal()] = new CommonDataItemLicense(OmiMessage.elemIds.GetLicense, null, OmiMessage.elemIds.GetLicenseResp, null, OmiMessage.elemIds.EventLicenseCnf); break;
				case RegTrafficShape:dataElems[cdie.ordinal()] = new CommonDataItemRegTrafficShape(OmiMessage.elemIds.GetRegistrationTrafficShaping, OmiMessage.elemIds.SetRegistrationTrafficShaping, OmiMessage.elemIds.GetRegistrationTrafficShapingResp, OmiMessage.elemIds.SetRegistrationTrafficShapingResp, OmiMessage.elemIds.EventRegistrationTrafficShapingCnf); break;
				case SuplServ:       dataElems[cdie.ordinal()] = new CommonDataItemSuplServ(OmiMessage.elemIds.GetSuplServ, OmiMessage.elemIds.SetSuplServ, OmiMessage.elemIds.GetSuplServResp, OmiMessage.elemIds.SetSuplServResp, OmiMessage.elemIds.EventSuplServCnf); break;
				case RFPSummary:     dataElems[cdie.ordinal()] = new CommonDataItemRFPSummary(OmiMessage.elemIds.GetRFPSummary, null, OmiMessage.elemIds.GetRFPSummaryResp, null, OmiMessage.elemIds.EventRFPSummary); break;
				case PPUserSummary:  dataElems[cdie.ordinal()] = new CommonDataItemPPUserSummary(OmiMessage.elemIds.GetPPUserSummary, null, OmiMessage.elemIds.GetPPUserSummaryResp, null, OmiMessage.elemIds.EventPPUserSummary); break;
				// Left out of the start-up fetch; getData asks for it when a Bluetooth beacon panel reads it.
				case BlueToothSensitivity: dataElems[cdie.ordinal()] = new CommonDataItemBlueToothSensitivity(OmiMessage.elemIds.GetBluetoothSensitivity, null, OmiMessage.elemIds.GetBluetoothSensitivityResp, null, OmiMessage.elemIds.EventBluetoothSensitivityCnf); dataElems[cdie.ordinal()].fetchAtStart=false; break;
				default: break;
			}
		}
	}

	/**
	 * A null slot drops the item from fetching, commits, dispatch and listener registration, and
	 * getData then returns null for it. initDataElems runs only during construction, so the slot
	 * stays empty.
	 */
	public void removeItemFromList(CommonDataItemEnum cdie) {
		if (cdie!=null) {
			dataElems[cdie.ordinal()] = null;
		}
	}

	/**
	 * Returns the cached value only when available. Otherwise it sends a Get and throws, so
	 * callers catch the exception and wait for a notification. Every call on an unavailable item
	 * sends another Get. An item without a slot returns null.
	 */
	public Object getData(CommonDataItemEnum cdie) throws DataNotAvaillableException {
		if (cdie==CommonDataItemEnum.InitialPARK) return initialPARK;
		if (dataElems[cdie.ordinal()] != null) {
			if (dataElems[cdie.ordinal()].available) {
				return dataElems[cdie.ordinal()].getVal();
			}
			else {
				// request the value; the caller is told it is not there yet
				omiHandler.sendOmiMessage(dataElems[cdie.ordinal()].BuildGetReq());
				throw new DataNotAvaillableException();
			}
		}
		else
			return null;
	}

	/**
	 * The reply is routed to the TimeZoneDetails item like any other. Nothing is sent when
	 * omiHandler is null.
	 */
	public void requestTimeZoneDetails(String id) {
		if (omiHandler!=null) {
			OmiMessage om=new OmiMessage(OmiMessage.elemIds.GetTimeZoneDetails);
			om.addAttrib(OmiMessage.attribIds.id.name(), id);
			omiHandler.sendOmiMessage(om);
		}
	}

	/**
	 * Stages a value for commitChangesToOmm without sending, except for DECTSubscriptMode, whose
	 * setVal sends at once. Items without a slot ignore the call, and a class mismatch throws
	 * IllegalArgumentException. Example: setData(PagingAreaSize, Integer.valueOf(3)) marks the
	 * item changed if its value was not 3.
	 */
	public void setData(CommonDataItemEnum sdie, Object o){
		if(dataElems[sdie.ordinal()]!=null){
			if(sdie.dataClass != o.getClass())throw new IllegalArgumentException("wrong argument type");
			dataElems[sdie.ordinal()].setVal(o);
		}
	}

	/**
	 * Run on LINK_READY before any fetch, so cached values from an earlier link read as not
	 * available.
	 */
	private void clearAll(){
		for(int i=0;i<dataElems.length;i++){
			if(dataElems[i]!=null) dataElems[i].clear();
		}
	}
	
	/**
	 * Records the awaited slot before sending, so processOmiMessage can match the reply. If no
	 * item qualifies, actualFetchIdx keeps its earlier value.
	 */
	private void sendFirstGet(){
		for(int i=0;i<dataElems.length;i++){
			if(dataElems[i]!=null && dataElems[i].fetchAtStart){
				actualFetchIdx=i;
				omiHandler.sendOmiMessage(dataElems[i].BuildGetReq());
				return;
			}
		}
	}
	
	/**
	 * Searches after actualIdx for the next fetchAtStart item. With n slots, a reply for slot n-1
	 * skips the loop and sets the sentinel n, ending the fetch. A reply for slot 2 whose next
	 * qualifying slot is 4 sends that Get and then waits for slot 4.
	 */
	private void sendNextGet(int actualIdx){		
		if(actualIdx<dataElems.length-1)for(int i=actualIdx+1;i<dataElems.length;i++){
			if(dataElems[i]!=null && dataElems[i].fetchAtStart){
				actualFetchIdx=i;
				omiHandler.sendOmiMessage(dataElems[i].BuildGetReq());
				return;
			}
		}
		actualFetchIdx=dataElems.length;
	}
	
	/**
	 * A single Get outside the start-up sequence. Its reply still advances that sequence if it
	 * matches actualFetchIdx.
	 */
	public void sendGetReq(CommonDataItemEnum cdie){
		int elemId=cdie.ordinal();
		if(dataElems[elemId]!=null){
			omiHandler.sendOmiMessage(dataElems[elemId].BuildGetReq());
		}
	}
	
	
	/**
	 * Returns the ordinal of the first item that claims the message, or -1. PARK replies and
	 * events also update initialPARK before the search, even when they carry an error, so a
	 * missing attribute sets it to null.
	 */
	private int handleRxMsg(OmiMessage m){
		switch(m.id){
		case GetPARKResp:
		case SetPARKResp:
		case EventPARKCnf:
			 initialPARK=m.getAttribVal(OmiMessage.attribIds.initialPARK.name());
			 break;
		default:
			 break;
		}
		// EnumSet.allOf iterates in ordinal order, so items are tried from the first enum value
		// onward and only one handles each message.
		for(CommonDataItemEnum elemEnum:EnumSet.allOf(CommonDataItemEnum.class)){
			if (dataElems[elemEnum.ordinal()]!=null && dataElems[elemEnum.ordinal()].processOmiMessage(m,elemEnum)) return elemEnum.ordinal();
		}
		return -1;			
	}
	
	/**
	 * Sends one Set per changed item whose request is non-null and returns how many were sent.
	 * changed is not cleared here; it is reset only when the Set response or event is parsed, so a
	 * second call before replies arrive sends the same requests again.
	 */
	public int commitChangesToOmm(){
		int numberOfCommittedElems=0;
		for(CommonDataItemEnum elemEnum:EnumSet.allOf(CommonDataItemEnum.class)){
			if (dataElems[elemEnum.ordinal()]!=null && dataElems[elemEnum.ordinal()].changed){
				OmiMessage m = dataElems[elemEnum.ordinal()].BuildSetReq();
				if(m!=null){
					omiHandler.sendOmiMessage(m);
					numberOfCommittedElems++;
				}
			}
		}
		return numberOfCommittedElems;
	}
		
				
	/**
	 * Callbacks for both listener lists. The error variant receives the reply that carried
	 * errCode.
	 */
	public interface CommonDataNotificationInterface{
		public void  processCommonDataNotification(DataNotificationEnum ne,CommonDataItemEnum cdie);
		public void  processCommonDataErrorNotification(DataNotificationEnum ne,CommonDataItemEnum cdie,OmiMessage errorMsg);
	}
	
	/**
	 * An inner, non-static class, so it needs a handler instance to be created, as getData
	 * provides.
	 */
	public class DataNotAvaillableException extends Exception{
		private static final long serialVersionUID = 1L;
		public DataNotAvaillableException(){
			super();
		}
		
		public DataNotAvaillableException(String messageString){
			super(messageString);
		}
	}
	
	/**
	 * Handler-wide listeners. They hear successful Get replies and errors of every kind, but not
	 * successful Set responses or events.
	 */
	private LinkedList<CommonDataNotificationInterface> listenerList = new LinkedList<CommonDataNotificationInterface>();

	public void registerDataNotificationListener(CommonDataNotificationInterface cdni){
		listenerList.add(cdni);
	}
	
	public void deregisterDataNotificationListener(CommonDataNotificationInterface cdni){
		listenerList.remove(cdni);
	}

	/**
	 * Returns false when the item has no slot, for example InitialPARK, or LDAP on versions "4"
	 * and "5".
	 */
	public boolean registerDataNotificationListener(CommonDataItemEnum sdi, CommonDataNotificationInterface sdni){
		if (dataElems[sdi.ordinal()]!=null){
			dataElems[sdi.ordinal()].registerDataNotificationListener(sdni);
			return true;
		}
		else return false;
	}

	public boolean deregisterDataNotificationListener(CommonDataItemEnum sdi, CommonDataNotificationInterface sdni){
		if (dataElems[sdi.ordinal()]!=null){
			dataElems[sdi.ordinal()].deregisterDataNotificationListener(sdni);
			return true;
		}
		else return false;
	}

	/**
	 * Iterates in registration order and skips null entries. A listener that registers or
	 * deregisters from inside its callback modifies the list during iteration, which LinkedList's
	 * iterator rejects with ConcurrentModificationException.
	 */
	private void GenerateDataNotification(DataNotificationEnum ne, CommonDataItemEnum sdie){
		if(listenerList.size()!=0){
			Iterator<CommonDataNotificationInterface> iter= listenerList.iterator();
			while(iter.hasNext()){
				CommonDataNotificationInterface sdni = iter.next();
				if(sdni!=null){
					sdni.processCommonDataNotification(ne, sdie);
				}
			}
		}			
	}

	private void GenerateErrorNotification(DataNotificationEnum ne, CommonDataItemEnum cdie, OmiMessage errorMsg){
		if(listenerList.size()!=0){
			Iterator<CommonDataNotificationInterface> iter= listenerList.iterator();
			while(iter.hasNext()){
				CommonDataNotificationInterface cdni = iter.next();
				if(cdni!=null){
					cdni.processCommonDataErrorNotification(ne, cdie, errorMsg);
				}
			}
		}			
	}

	/**
	 * Takes omiHandler from om and subscribes to link events. It then registers this handler for
	 * the response and event element ids it parses and finally builds the items. initDataElems
	 * reads the om field, not this parameter, so the field must already be set.
	 */
	private void initCommonDataHandler(OmiManagement om){
		this.omiHandler=om.getOmiHandler();
		om.registerManagementEventListener(this);
		OmiMessage.elemIds.GetSystemNameResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetSystemNameResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetRemoteAccessResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetRemoteAccessResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetNetParamsResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetNetParamsResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetPARKResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetPARKResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetDECTEncryptionResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetDECTEncryptionResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetDECTRegDomainResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetDECTRegDomainResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetDECTAuthCodeResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetDECTAuthCodeResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetPPFirmwareUpdateResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetPPFirmwareUpdateResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetWLANRegDomainResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetWLANRegDomainResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetUserDataServerResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetUserDataServerResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetBasicSIPResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetBasicSIPResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetAdvancedSIPResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetAdvancedSIPResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetRTPResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetRTPResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetDTMFResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetDTMFResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetAutoDBBackupResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetAutoDBBackupResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetAutoDBRestoreResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetAutoDBRestoreResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.ManualDBBackupResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.ManualDBRestoreResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetAutoDBStateResp.registerDataNotificationListener(this);

		OmiMessage.elemIds.EventSystemNameCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventRemoteAccessCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventNetParamsCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventPARKCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventDECTEncryptionCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventDECTRegDomainCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventDECTAuthCodeCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventPPFirmwareUpdateCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventWLANRegDomainCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventUserDataServerCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventBasicSIPCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventAdvancedSIPCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventRTPCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventDTMFCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventAutoDBBackupCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventAutoDBRestoreCnf.registerDataNotificationListener(this);

		OmiMessage.elemIds.GetTimeZoneResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetTimeZoneListResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetTimeZoneDetailsResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetTimeZoneResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetTimeZoneDetailsResp.registerDataNotificationListener(this);

		OmiMessage.elemIds.EventTimeZoneCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventTimeZoneDetailsCnf.registerDataNotificationListener(this);
		
		OmiMessage.elemIds.GetIMAResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetIMAResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventIMACnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventDECTPagingAreaCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetDECTPagingAreaSizeResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetDECTPagingAreaSizeResp.registerDataNotificationListener(this);

		OmiMessage.elemIds.GetSNMPResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetSNMPResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventSNMPCnf.registerDataNotificationListener(this);
		
		// corporate directory messages are only registered for protocol versions other than "4" and "5"
		if(!om.getProtocolVersion().equals("4") && !om.getProtocolVersion().equals("5")){
			OmiMessage.elemIds.GetCorporateDirectoryResp.registerDataNotificationListener(this);
			OmiMessage.elemIds.SetCorporateDirectoryResp.registerDataNotificationListener(this);
			OmiMessage.elemIds.EventCorporateDirectoryCnf.registerDataNotificationListener(this);
		}

		OmiMessage.elemIds.GetFACPrefixResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetFACPrefixResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventFACPrefixCnf.registerDataNotificationListener(this);

		OmiMessage.elemIds.GetFACListResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetFACListResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventFACCnf.registerDataNotificationListener(this);

		OmiMessage.elemIds.GetPublicKeyResp.registerDataNotificationListener(this);

		OmiMessage.elemIds.GetDevAutoCreateResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetDevAutoCreateResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventDevAutoCreateCnf.registerDataNotificationListener(this);
		
		OmiMessage.elemIds.GetPPLoginVariantResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetPPLoginVariantResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventPPLoginVariantCnf.registerDataNotificationListener(this);

		OmiMessage.elemIds.GetSyslogServerResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetSyslogServerResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventSyslogServerCnf.registerDataNotificationListener(this);

		OmiMessage.elemIds.GetDECTSubscriptionModeResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetDECTSubscriptionModeResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventDECTSubscriptionMode.registerDataNotificationListener(this);
		
		OmiMessage.elemIds.GetAutoDBBackupFileNameResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventAutoDBBackupFileNameCnf.registerDataNotificationListener(this);
		
		OmiMessage.elemIds.GetFlashMemUsageResp.registerDataNotificationListener(this);		
		
		OmiMessage.elemIds.GetHealthStateResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventHealthState.registerDataNotificationListener(this);

		OmiMessage.elemIds.GetPBXResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetPBXResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventPBXCnf.registerDataNotificationListener(this);

		OmiMessage.elemIds.GetLicenseResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventLicenseCnf.registerDataNotificationListener(this);
		
		OmiMessage.elemIds.GetRegistrationTrafficShapingResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetRegistrationTrafficShapingResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventRegistrationTrafficShapingCnf.registerDataNotificationListener(this);
		
		OmiMessage.elemIds.GetSuplServResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetSuplServResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventSuplServCnf.registerDataNotificationListener(this);
		
		OmiMessage.elemIds.GetRFPSummaryResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventRFPSummary.registerDataNotificationListener(this);
		
		OmiMessage.elemIds.GetPPUserSummaryResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventPPUserSummary.registerDataNotificationListener(this);
		
		OmiMessage.elemIds.GetBluetoothSensitivityResp.registerDataNotificationListener(this);
		
		// Runs last, after omiHandler and the registrations are in place.
		initDataElems();
	}
	
	/**
	 * this.om is assigned before init because initDataElems and the version-dependent parsers read
	 * the field.
	 */
	public CommonDataHandler(OmiManagement om, boolean fetchDataOnLinkReady){
		this.fetchDataOnLinkReady=fetchDataOnLinkReady;
		this.om=om;
		initCommonDataHandler(this.om);
	}

	/**
	 * Keeps fetchDataOnLinkReady at its default of true.
	 */
	public CommonDataHandler(OmiManagement om){
		this.om=om;
		initCommonDataHandler(this.om);
	}
	
	/**
	 * Sends a one-off backup request with a URL sub-element built from the arguments. The password
	 * is sent exactly as given, not encrypted. No item has ManualDBBackupResp as an id, so
	 * handleRxMsg returns -1 for the reply. The return value is always 0.
	 */
	public int sendManualDbBackup(OmiMessage.ProtType ft, String host, String path, String login, String pw){
		OmiMessage m = new OmiMessage(OmiMessage.elemIds.ManualDBBackup.name());
		new UrlClass(ft, host, path, login, pw).addUrlToMsg(m);
		omiHandler.sendOmiMessage(m);
		return 0;
	}
	
	public int sendManualDbBackup(UrlClass uc){
		// Passes the URL's stored password, which is the encrypted text when it was set through
		// updateFromOtherUrl.
		return sendManualDbBackup(uc.protocol, uc.host, uc.path, uc.username, uc.password);		
	}

	/**
	 * Same shape as the backup request, under ManualDBRestore; it also always returns 0.
	 */
	public int sendManualDbRestore(OmiMessage.ProtType ft, String host, String path, String login, String pw){
		OmiMessage m = new OmiMessage(OmiMessage.elemIds.ManualDBRestore.name());
		new UrlClass(ft, host, path, login, pw).addUrlToMsg(m);
		omiHandler.sendOmiMessage(m);
		return 0;
	}
	
	public int sendManualDbRestore(UrlClass uc){
		return sendManualDbRestore(uc.protocol, uc.host, uc.path, uc.username, uc.password);
	}

	/**
	 * Adds the select attribute that the AutoDbState parser requires before it reads state, error
	 * and lastupd. The reply lands in the AutoDbState item.
	 */
	public int sendGetAutoDbState(OmiMessage.SelectType st){
		OmiMessage m = new OmiMessage(OmiMessage.elemIds.GetAutoDBState.name());
		m.addAttrib(OmiMessage.attribIds.select.name(), st.name());
		omiHandler.sendOmiMessage(m);
		return 0;
	}
	
	/**
	 * Manual start of the sequential fetch, used when fetchDataOnLinkReady is false. Returns false
	 * without sending when the fetch runs on LINK_READY, or when actualFetchIdx is below the item
	 * count because a fetch is already in progress.
	 */
	public boolean getDataFromOMM(){
		if(fetchDataOnLinkReady==true) return false;
		if(actualFetchIdx!=CommonDataItemEnum.values().length) return false;
		sendFirstGet();
		return true;
	}
	
	/**
	 * LINK_READY clears every item, subscribes to SystemCnf, AutoDBCnf and DECTSubscriptionMode
	 * events, and may start the fetch. LINK_CLOSED only resets actualFetchIdx, so a late reply
	 * cannot advance a finished sequence.
	 */
	public void processManagementEvent(OmiManagementEventEnum omee) {
		switch(omee){
		case LINK_READY:
			clearAll();
			OmiMessage.sendSetEventSubscription(omiHandler, OmiMessage.EventType.SystemCnf, null, null);
			OmiMessage.sendSetEventSubscription(omiHandler, OmiMessage.EventType.AutoDBCnf, null, null);
			OmiMessage.sendSetEventSubscription(omiHandler, OmiMessage.EventType.DECTSubscriptionMode, null, null);
			if(fetchDataOnLinkReady==true) sendFirstGet();
			return;
		case LINK_CLOSED:
			actualFetchIdx=CommonDataItemEnum.values().length;
			return;
		default:
			return;
		}
	}

	/**
	 * Dispatches first and then advances. Only the reply for the awaited slot sends the next Get,
	 * and error replies count too because the item still claims them. Unmatched messages return
	 * -1, which never equals actualFetchIdx.
	 */
	public void processOmiMessage(OmiMessage m){
		int elemIdx = handleRxMsg(m);
		if(elemIdx==actualFetchIdx) sendNextGet(elemIdx);
	}
	
	
	/**
	 * Sends a Set for one feature right away, bypassing the FACList item's changed flag. seq
	 * carries the feature's ordinal.
	 */
	private void sendSetFAC(FACListClass.FACClass I_facToSet){
		OmiMessage m = new OmiMessage(OmiMessage.elemIds.SetFACList);
		m.addAttrib(OmiMessage.attribIds.seq.name(), I_facToSet.feature.ordinal());
		OmiMessage m2 = m.addSubElement(OmiMessage.elemIds.fac);
		m2.addAttrib(OmiMessage.FACType.feature.name(), I_facToSet.feature.name());
		m2.addAttrib(OmiMessage.FACType.enable.name(),I_facToSet.enable);
		m2.addAttrib(OmiMessage.FACType.fac.name(), I_facToSet.fac);
		if(omiHandler!=null) omiHandler.sendOmiMessage(m);
	}
	
	/**
	 * Sends only when the feature has no cached entry or differs in enable or fac. If the list is
	 * not loaded yet, getData sends a Get and throws, and the catch sends the Set without
	 * comparing. A missing slot gives a null list and nothing is sent. Example: cached true and
	 * "*1"; passing true and "*1" sends nothing, passing "*2" sends.
	 */
	public void setFAC(FACListClass.FACClass I_facToSet){
		boolean sendSetFAC=false;
		try {
			FACListClass facList = (FACListClass) getData(CommonDataItemEnum.FACList);
			if(facList!=null){
				int j=-1;
				for(int i=0;i<facList.FACArr.length;i++){
					if(facList.FACArr[i]!=null&&(facList.FACArr[i].feature==I_facToSet.feature)) j=i;
				}
				if(j!=-1){
					FACListClass.FACClass facOfUser = facList.FACArr[j];
					if(facOfUser.enable!=I_facToSet.enable) sendSetFAC=true;
					if(facOfUser.fac!=null){
						if(I_facToSet.fac!=null){
							if(!facOfUser.fac.equals(I_facToSet.fac)) sendSetFAC=true;
						}
						else sendSetFAC=true;
					}
					else if(I_facToSet.fac!=null) sendSetFAC=true;
				}
				else sendSetFAC=true;
				if(sendSetFAC) sendSetFAC(I_facToSet);
			}
		} catch (DataNotAvaillableException e) {
			sendSetFAC(I_facToSet);
		}
	}
	
	
	/**
	 * Returns the message's flag when present and the current value otherwise. Example: current
	 * true with no attribute gives true; an attribute of false gives false.
	 */
	private boolean updateNotMandatoryBoolean(OmiMessage m,String attribName,boolean actualAttribVal){
		Boolean attribVal = m.getAttribValBoolNotMandatory(attribName);
		if(attribVal==null) return actualAttribVal;
		else 		return attribVal.booleanValue();
	}

}
