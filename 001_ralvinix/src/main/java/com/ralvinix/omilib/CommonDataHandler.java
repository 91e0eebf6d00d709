package com.ralvinix.omilib;

import java.util.LinkedList;

import com.ralvinix.omilib.OmiMessage.*;

/**
 * Handles common system data. Holds the data holder classes, the data item enum, and the
 * typed data item wrappers that build and parse OMI messages.
 */
public class CommonDataHandler implements OmiManagementEventInterface, OmiMessageInterface
{
	public static class UserDataServerClass
	{
		public boolean enable = false;
		public UrlClass url = null;
		
		public UserDataServerClass() {}
		public UserDataServerClass(Boolean enable, UrlClass url)
		{
			// A null enable is taken as false.
			if(enable != null)
				this.enable = enable.booleanValue();
			else
				this.enable = false;
			this.url = url;
		}
	}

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
	
	public static class SNMPClass
	{
		public String readCommunity 	= null;
		public String contact 		= null;
		public boolean enableTraps 	= false;
		public String trapCommunity 	= null;
		public String trapHostAddr	= null;
	}
	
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
		 * One slot per FeatureType, all null until filled.
		 */
		public FACClass FACArr[] = new FACClass[FeatureType.values().length];
	}
	
	public static class TimeZoneListClass
	{
		public TimeZoneIdNameClass[] list = null;
	}
	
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
		public String modulus 	= null;
		public String exponent 	= null;
	}
	
	public static class SyslogCnfClass
	{
		public boolean enable = false;
		public String ipAddr = null;
		public int port = 0;
	}
	
	public static class IMACnfClass
	{
		public boolean enable = false;
		public String url = null;
	}
	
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
		 * Each array is indexed by HealthComponentType ordinal, and reason entries start null.
		 */
		public SeverityType severity [] = new SeverityType[HealthComponentType.values().length];
		public String reason [] = new String[HealthComponentType.values().length];
		public int reasonCode [] = new int[HealthComponentType.values().length];
		
		public HealthStateClass()
		{
			// Every component starts as Unknown with reason code 0.
			for(int i=0; i<HealthComponentType.values().length; i++)
			{
				reasonCode[i] = 0;
				severity[i] = SeverityType.Unknown;
			}
		}
	}
	
	public static class RegTrafficShapeClass
	{
		public boolean enable;
		public int maxRegistrations;
		public int timeout;
	}
	
	public static class SuplServClass
	{
		public boolean callForwDiv = true;
		public boolean locLineHndlg = true;
	}
	
	public static class AutoDbStateClass
	{
		public SelectType	select = SelectType.manualBackup;
		public String 		state = "";
		public String 		error = "";
		public String 		lastupd = "";
	}
	
	private OmiManagement om = null;
	private OmiHandler omiHandler = null;
	private boolean fetchDataOnLinkReady = true;
	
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
		PPUserSummary(PPUserSummaryClass.class);
		/**
		 * Java type of the value held for this item.
		 */
		public Class dataClass;
		private CommonDataItemEnum(Class dataClass) { this.dataClass = dataClass; }
	}
	
	private String initialPARK = null;
	
	/**
	 * Starts at the item count, one past the last valid ordinal.
	 */
	private int actualFetchIdx = CommonDataItemEnum.values().length;
	
	private class CommonDataItemClass
	{
		public elemIds getId;
		public elemIds setId;
		public elemIds getRespId;
		public elemIds setRespId;
		public elemIds eventId;
		public boolean fetchAtStart = true; 
		public boolean changed = false;
		public boolean available = false;
		private LinkedList<CommonDataNotificationInterface> listenerList = new LinkedList<CommonDataNotificationInterface>();
		
		public void registerDataNotificationListener( CommonDataNotificationInterface cdni)
		{
			listenerList.add(cdni);
		}
		
		public void deregisterDataNotificationListener( CommonDataNotificationInterface cdni)
		{
			listenerList.remove(cdni);
		}
		
		private void GenerateItemDataNotification(DataNotificationEnum dne, CommonDataItemEnum cdie)
		{
			// Listeners run in registration order and null entries are skipped. A listener
			// registered twice is called twice, and each deregistration removes one occurrence.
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
		
		public CommonDataItemClass( elemIds getId, elemIds setId, elemIds getRespId, elemIds setRespId, elemIds eventId)
		{
			this.getId = getId;
			this.setId = setId;
			this.getRespId = getRespId;
			this.setRespId = setRespId;
			this.eventId = eventId;
		}
		
		/**
		 * A get request carries only the element name and no attributes.
		 */
		public OmiMessage BuildGetReq()
		{
			OmiMessage message = new OmiMessage(getId.name());
			return message;
		}
		
		/**
		 * Base items build no set request, so callers get null unless a subclass overrides this.
		 */
		public OmiMessage BuildSetReq()
		{
			return null;
		}
		
		protected void setDataFromMessage(OmiMessage message)
		{
			changed = false;
		}
		
		protected void updateDataFromMessage(OmiMessage message)
		{
			changed = false;
		}
		
		/**
		 * Routes a message to this item by id. A get response reports NEW_DATA, and a set response
		 * or event updates the stored value. Returns true whenever the id matches, even when the
		 * message carries an error code, so the caller can stop looking. False means the message
		 * belongs to another item.
		 */
		public boolean processOmiMessage(OmiMessage message, CommonDataItemEnum cdie)
		{
			if( message.id ==  getRespId )
			{
				// GET Response received
				if( message.getAttribVal( attribIds.errCode.name()) != null )
				{
					// An error response leaves the stored value and the available flag as they
					// were.
					GenerateErrorNotification(DataNotificationEnum.NEW_DATA, cdie, message);
					GenerateItemErrorNotification(DataNotificationEnum.NEW_DATA, cdie, message);
				}
				else
				{
					setDataFromMessage( message);
					available = true;
					// Only a get response also raises the handler-wide notification. Set responses
					// and events reach just this item's listeners.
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
					// Item listeners see NEW_DATA here, while the error branch above reports
					// DATA_CHANGED.
					GenerateItemDataNotification(DataNotificationEnum.NEW_DATA, cdie);
				}
				return true;
			}
			return false;
		}
		
		public Object getVal()
		{
			return null;
		}
		
		public void setVal(Object o)
		{
		}
		
		/**
		 * After clear the item reports unavailable until the next successful response or event.
		 */
		public void clear()
		{
			changed = false;
			available = false;
		}
	}
	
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
			// changed is set only when the new value differs by equals. While val is null, any
			// call, even with null, marks the item changed.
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
			// A missing or non-numeric attribute makes parseInt throw NumberFormatException,
			// leaving val and changed as they were.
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
			// Unboxing makes a null argument throw NullPointerException.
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
			// Only the exact strings "1" and "yes" give true, so a missing attribute, "0", "no" or
			// "Yes" all give false.
			val = false;
			if( tmp != null && (tmp.equals("1") || tmp.equals("yes")))
			{
				val = true;
			}
			super.setDataFromMessage(message);
		}
		
		@Override
		protected void updateDataFromMessage(OmiMessage message)
		{
			// Get responses and events are parsed the same way, so this reuses setDataFromMessage,
			// and changed ends up false either way.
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
			// Same rule as for integers: a null argument throws NullPointerException, and changed
			// is set only on a real change.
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
		public DECTSubscriptionMode val;
		
		public CommonDataItemDECTSubMode( elemIds getId, elemIds setId, elemIds getRespId, elemIds setRespId, elemIds eventId)
		{
			super(getId, setId, getRespId, setRespId, eventId);
		}

		@Override
		protected void setDataFromMessage(OmiMessage message)
		{
			// A fresh object on every parse, and the timeout is not read from the message, so it
			// stays 0.
			val = new DECTSubscriptionMode(); 
			// A missing mode attribute reads as Off, while an unrecognised mode name leaves mode
			// null.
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
		
		@Override
		public void setVal(Object o)
		{
			// Unlike the other items, this sends the set request at once and does not touch val or
			// changed. With no OMI handler the call does nothing, and val changes only when a
			// later response or event is parsed.
			if( omiHandler != null )
			{
				DECTSubscriptionMode subscriptMode = (DECTSubscriptionMode) o;
				OmiMessage message = new OmiMessage(setId.name());
				message.addAttrib(attribIds.mode.name(), subscriptMode.mode.name() );
				// The timeout attribute is sent only for Wildcard mode.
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
			OmiMessage message = new OmiMessage(setId.name());
			// Requires val and val.mode to be non-null, which holds neither after clear nor after
			// an unrecognised mode name was read.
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
		
		public void appendToMsg( OmiMessage msg)
		{
			// Adds a single net sub-element that holds all five values as attributes.
			OmiMessage netElem = msg.addSubElement( elemIds.net.name());
			netElem.addAttrib( NetParamType.voiceToS.name(), this.voiceToS);
			netElem.addAttrib( NetParamType.sigToS.name(), this.sigToS);
			netElem.addAttrib( NetParamType.ttl.name(), this.ttl);
			netElem.addAttrib( NetParamType.voiceEthPrio.name(), this.voiceEthPrio);
			netElem.addAttrib( NetParamType.sigEthPrio.name(), this.sigEthPrio);
		}
	}

}
