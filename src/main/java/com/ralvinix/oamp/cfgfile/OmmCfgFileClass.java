/*
 * Reads a pipe-delimited configuration text, checks an MD5 checksum stored in its last characters,
 * and parses it into databases and settings. readConfigFile hands the whole work to readFile,
 * which rejects short or tampered content and then calls one extractor per setting. The extractors
 * locate a chapter with parseChapter, find a column index in its type line with parseTypeLine, and
 * read the same column from the value line with parseValLine. Results go either into dedicated
 * fields or into centralDataArr, and callers read them back through the getters once a read has
 * returned true.
 */
package com.ralvinix.oamp.cfgfile;

import com.ralvinix.omilib.CommonDataHandler.AdvancedSIPClass;
import com.ralvinix.omilib.CommonDataHandler.AutoDbBackupClass;
import com.ralvinix.omilib.CommonDataHandler.AutoDbRestoreClass;
import com.ralvinix.omilib.CommonDataHandler.BasicSIPClass;
import com.ralvinix.omilib.CommonDataHandler.CommonDataItemEnum;
import com.ralvinix.omilib.CommonDataHandler.DTMFClass;
import com.ralvinix.omilib.CommonDataHandler.FACListClass;
import com.ralvinix.omilib.CommonDataHandler.LDAPClass;
import com.ralvinix.omilib.CommonDataHandler.NetParamClass;
import com.ralvinix.omilib.CommonDataHandler.RTPClass;
import com.ralvinix.omilib.CommonDataHandler.UrlClass;
import com.ralvinix.omilib.CommonDataHandler.UserDataServerClass;
import com.ralvinix.omilib.GenericDatabase;
import com.ralvinix.omilib.OmiMessage.CodecType;
import com.ralvinix.omilib.OmiMessage.DECTRegDomainType;
import com.ralvinix.omilib.OmiMessage.DTMFMethodType;
import com.ralvinix.omilib.OmiMessage.DisplayType;
import com.ralvinix.omilib.OmiMessage.ProtType;
import com.ralvinix.omilib.OmiMessage.SearchType;
import com.ralvinix.omilib.OmiMessage.WLANRegDomainType;
import com.ralvinix.omilib.PpDatabase;
import com.ralvinix.omilib.PpDevDatabase;
import com.ralvinix.omilib.PpUserDatabase;
import com.ralvinix.omilib.RfpDatabase;
import com.ralvinix.omilib.SiteDataHandler.SiteDatabase;
import com.ralvinix.util.UtilMd5Checksum;
import com.ralvinix.util.UtilSpy;
import com.ralvinix.util.UtilSpy.SpyIdEnum;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.UnsupportedCharsetException;
import java.security.NoSuchAlgorithmException;
import java.util.Scanner;

public class OmmCfgFileClass {

	/**
	 * Trailer length: readFile takes 32 characters of checksum from the end, then ignores the
	 * final 2, so 34 is also the smallest input that can hold a trailer.
	 */
	private final int MIN_FILE_SIZE = 34; 
	
	// data
	private PpDatabase ppDb = null;
	private PpUserDatabase ppUserDb = null;
	private PpDevDatabase ppDevDb = null;
	private RfpDatabase rfpDb = null;
	private SiteDatabase siteDatabase = null;
	private GenericDatabase alarmTriggerDb = null;
	private FACListClass facList = null;
	private LDAPClass ldap = null;
	/**
	 * Only set as a side effect of getParkFromConfFile, from the first two hex digits of the park
	 * string, and 0 until then.
	 */
	private byte parkPli = (byte) 0x00;
	private boolean sysIMA;
	private String sysTimezone;
	private int sysPagingAreaSize = 0;
	private boolean logActive;
	private String logIPAddress;
	private String logPort;
	private String ipPortBase;
	private String doaUrl;
	private boolean sipbLocalCalls;
	/**
	 * Starts as an empty string rather than null, unlike the other String fields, so
	 * getVersionFromString returns "" before any read.
	 */
	private String euVersion = "";
	private String uaType;
	private String uaUser;
	private String uaPassword;
	private boolean uaAging;
	private String uaExpire;
	
	/**
	 * One slot per CommonDataItemEnum constant, indexed by ordinal. readFile fills only some
	 * slots; every other slot stays null. Stored types differ per slot, for example a String for
	 * PARK, a boxed Boolean for DECTEncryption, and a NetParamClass for NetParams.
	 */
	private Object[] centralDataArr = new Object[CommonDataItemEnum.values().length];
	
	/**
	 * Returns false when the content is null, too short, fails the checksum, or the hash cannot be
	 * computed. In those cases no field is touched, so values from an earlier successful read
	 * remain. Exceptions thrown while parsing, such as a park value shorter than two characters,
	 * propagate to the caller.
	 */
	public boolean readConfigFile(String filename) throws FileNotFoundException, IOException {
		
		return readFile(filename);
	}

	/**
	 * Valid only after a read that reached getParkFromConfFile. Hex values above 7F turn negative
	 * through the byte cast, so "FF" gives -1.
	 */
	public byte getPli() {
		
		return parkPli;
	}
	
	public SiteDatabase getSiteDatabase() {
		
		return siteDatabase;
	}

	public PpDatabase getPpDb() {
		
		return ppDb;
	}

	public PpUserDatabase getPpUserDb() {
		
		return ppUserDb;
	}

	public PpDevDatabase getPpDevDb() {
		return ppDevDb;

	}

	public RfpDatabase getRfpDb() {
		
		return rfpDb;
	}
	
	public GenericDatabase getAlarmTriggerDb() {
		
		return alarmTriggerDb;
	}

	public FACListClass getFacList() {
		
		return facList;
	}

	public LDAPClass getLdap() {
		
		return ldap;
	}
	
	public boolean getIMA() {
				
		return sysIMA;
	}
	
	public String getTimezone() {
		
		return sysTimezone;
	}

	public int getPagingAreaSize() {
		
		return sysPagingAreaSize;
	}

	public boolean getLogActive() {
		
		return logActive;
	}

	public String getLogIPAddress() {
		
		return logIPAddress;
	}

	public String getLogPort() {
		
		return logPort;
	}
	
	public String getIpPortBase() {
		
		return ipPortBase;
	}
	
	public boolean getSipbLocalCalls() {
		
		return sipbLocalCalls;
	}

	/**
	 * Holds the "version" value from the "EU" chapter, or "" when that key or chapter is absent.
	 */
	public String getVersionFromString() {
		
		return euVersion;
	}

	public String getUaType() {
		
		return uaType;
	}
	
	public String getUaUser() {
		
		return uaUser;
	}

	public String getUaPassword() {
		
		return uaPassword;
	}

	public boolean getUaAging() {
		
		return uaAging;
	}

	public String getUaExpire() {
		
		return uaExpire;
	}	

	/**
	 * Returns the raw Object stored at the constant's ordinal, so the caller must cast to the type
	 * readFile put in that slot. Constants that readFile never assigns yield null.
	 */
	public Object getCentralDataItem(CommonDataItemEnum ci) {
		
		return centralDataArr[ci.ordinal()];
	}
	
	/**
	 * Step order matters. The length check must come before the substring arithmetic. The checksum
	 * must pass before any field is overwritten. The Rfp database is built last.
	 */
	private boolean readFile(String fileName) throws FileNotFoundException, IOException {

		String fileContentStr = ReadFile.read(fileName);

		if (fileContentStr == null)
			return false;

		// check length
		int length = fileContentStr.length();

		// Without this guard, the substring indices below would go negative on short input and
		// throw.
		if (length < MIN_FILE_SIZE) {
			UtilSpy.spyError(SpyIdEnum.GUI, this, "File too short");
			return false;
		}

		//strip checksum
		String content = fileContentStr.substring(0, length - MIN_FILE_SIZE);
		// For content of length 100, this takes characters 66 to 97, which is 32 characters, while
		// the content above keeps characters 0 to 65. Characters 98 and 99 are part of neither.
		String checksum = fileContentStr.substring(length - MIN_FILE_SIZE, length - 2);

		// calculate checksum
		// The stored checksum is compared as an exact string, so its letter case must match the
		// output of UtilMd5Checksum.calculate.
		String inputChecksum = null;
		// The hash is taken over the content encoded as ISO-8859-1, so a differently encoded file
		// yields a different digest.
		String inputCharset="ISO-8859-1";
		try{
			inputChecksum = UtilMd5Checksum.calculate(content, inputCharset);
		} catch (UnsupportedCharsetException e) {
			UtilSpy.spyError(SpyIdEnum.GUI, this, "Charset name invalid or charset not supported [" + e.getCharsetName() + "]");
			return false;
		} catch (NoSuchAlgorithmException e) {
			UtilSpy.spyError(SpyIdEnum.GUI, this, "MD5 algorithm not implemented");
			return false;			
		}

		// check checksum
		if (inputChecksum != null && checksum.compareTo(inputChecksum) != 0) {
			// Reached when the 32 stored characters differ from the computed digest in any
			// character, letter case included.
			UtilSpy.spyError(SpyIdEnum.GUI, this, "MD5 checksum wrong");
			return false;
		}

		// Each extractor below rescans the full content from its first line, so the first line
		// whose leading field matches a chapter name wins. Absent chapters yield defaults: empty
		// strings, false, 0 or enum None.
		alarmTriggerDb = getAlarmTriggerFromConfFile( content );
		facList = getFacListFromConfFile( content );
		ldap = getLdapFromConfFile( content );
		// Must run for parkPli to be set. A missing PA chapter or park key yields "", and the
		// two-character subSequence then throws.
		centralDataArr[CommonDataItemEnum.PARK.ordinal()] = getParkFromConfFile( content );
		centralDataArr[CommonDataItemEnum.DECTAuthCode.ordinal()] = getAuthCodeFromConfFile( content );
		centralDataArr[CommonDataItemEnum.SystemName.ordinal()] = getSystemNameFromConfFile( content );
		centralDataArr[CommonDataItemEnum.DECTEncryption.ordinal()] = getDECTEncryptionFromConfFile( content );
		sysTimezone = getTimezoneFromConfFile(content);
		centralDataArr[CommonDataItemEnum.DECTRegDomain.ordinal()] = getDECTRegDomainFromConfFile( content );
		centralDataArr[CommonDataItemEnum.RemoteAccess.ordinal()] = getRemoteAccessFromConfFile( content );
		sysIMA = getIMAFromConfFile( content );
		sysPagingAreaSize = getPagingAreaSizeFromConfFile( content );
		centralDataArr[CommonDataItemEnum.PPDevAutoCreate.ordinal()] = getAutoCreateFromConfFile( content );
		logActive = getLogActiveFromConfFile( content );
		logIPAddress = getLogIPAddressFromConfFile( content );
		logPort = getLogPortFromConfFile( content );
		centralDataArr[CommonDataItemEnum.NetParams.ordinal()] = getNetParamsFromConfFile( content );
		ipPortBase = getPortBaseFromConfFile( content );
		centralDataArr[CommonDataItemEnum.UserDataServer.ordinal()] = getUserDataServerFromConfFile( content );
		centralDataArr[CommonDataItemEnum.AutoDbRestore.ordinal()] = getAutoDbRestoreFromConfFile( content );
		centralDataArr[CommonDataItemEnum.AutoDbBackup.ordinal()] = getAutoDbBackupFromConfFile( content );
		centralDataArr[CommonDataItemEnum.PPFirmwareUpdate.ordinal()] = getDoaActiveFromConfFile( content );
		centralDataArr[CommonDataItemEnum.BasicSIP.ordinal()] = getBasicSIPFromConfFile( content );
		sipbLocalCalls = getSipbLocalCallsFormConfFile( content );
		centralDataArr[CommonDataItemEnum.AdvancedSIP.ordinal()] = getAdvancedSIPFromConfFile( content );
		centralDataArr[CommonDataItemEnum.RTP.ordinal()] = getRTPFromConfFile( content );
		centralDataArr[CommonDataItemEnum.DTMF.ordinal()] = getDTMFFromConfFile( content );
		centralDataArr[CommonDataItemEnum.WLANRegDomain.ordinal()] = getWLANRegDomainFromConfFile( content );
		centralDataArr[CommonDataItemEnum.FACPrefix.ordinal()] = getFacPrefixFromConfFile( content );
		euVersion = getEuVersionFromConfFile( content );
		uaType = getUserAccountTypeFromConfFile( content );
		uaUser = getUserAccountUserFromConfFile( content );
		uaPassword = getUserAccountPasswordFromConfFile( content );
		uaAging = getUserAccountAgingFromConfFile( content );
		uaExpire = getUserAccountExpireFromConfFile( content );
			
		// The Pp user and device databases are parsed before getPpDatabase combines them, because
		// that method needs both.
		siteDatabase = GetSiteDatabaseFromConfFile( content );
		ppUserDb = getPpUserDataFromConfFile( content );
		ppDevDb = getPpDeviceDataFromConfFile( content );
		ppDb = getPpDatabase( ppUserDb, ppDevDb );
		// Receives this instance, and runs after every other field has been assigned, so any
		// getter it calls already returns the parsed value.
		rfpDb = getRfpDatabaseFromConfFile( content );
		
		return true;
	}
	
	private PpUserDatabase getPpUserDataFromConfFile(String content) {
		
		return new ParseForPpUserData(content).getUserDataBase();
	}
	
	private PpDevDatabase getPpDeviceDataFromConfFile(String content) {
		
		return new ParseForPpDeviceData( content ).getPpDataBase();
	}

	/**
	 * Wraps the two parsed databases in one PpDatabase and calls updateIndex on it before it is
	 * exposed through getPpDb.
	 */
	private PpDatabase getPpDatabase(PpUserDatabase ppUserDb, PpDevDatabase ppDevDb) {
		PpDatabase ppDb = new PpDatabase(ppUserDb, ppDevDb);
		if (ppDb != null)
			ppDb.updateIndex();
		
		return ppDb;
	}


	private RfpDatabase getRfpDatabaseFromConfFile(String content) {
		
		return new ParseForRfp( content, this).getDb();
	}

	private SiteDatabase GetSiteDatabaseFromConfFile(String content) {
		
		return new ParseForSite( content ).getDatabase();
	}

	private GenericDatabase getAlarmTriggerFromConfFile(String content) {
		
		return new ParseAlarmTrigger( content ).getDatabase();
	}
	
	private String getFacPrefixFromConfFile( String content ) {
		
		return getStringFromConfFile( content, "FAN", "number" );
	}
	
	private FACListClass getFacListFromConfFile( String content ) {
		
		return new ParseFacList( content ).getList();
	}
	
	/**
	 * Keys not present in the LDAP type line leave the corresponding LDAPClass fields at whatever
	 * the no-argument constructor set. Port and timeout are read as decimal.
	 */
	private LDAPClass getLdapFromConfFile( String content ) {

		LDAPClass ldapConfig = new LDAPClass();
		
		int typeIdx = -1;
		String tmp;
		String [] lines = parseChapter( content, "LDAP" );
		
		typeIdx = parseTypeLine( lines[0], "sname" );
		if (typeIdx != -1) {
			tmp = parseValLine(lines[1], typeIdx);
			ldapConfig.server = tmp;
		}

		typeIdx = parseTypeLine( lines[0], "sport" );
		if (typeIdx != -1) {
			tmp = parseValLine(lines[1], typeIdx);
			ldapConfig.port = convertDecStringToInt(tmp);
		}

		typeIdx = parseTypeLine(lines[0], "search base" );
		if (typeIdx != -1) {
			tmp = parseValLine(lines[1], typeIdx);
			ldapConfig.base = tmp;
		}

		// parseTypeLine compares trimmed tokens with equals, so "s" matches only a column named
		// exactly "s", not "sname" or "sport".
		typeIdx = parseTypeLine(lines[0], "s" );
		if (typeIdx != -1) {
			String lptstr = parseValLine(lines[1], typeIdx);
			ldapConfig.searchType = SearchType.getValFromCfgFile( lptstr );
		}
		
		typeIdx = parseTypeLine(lines[0], "d" );
		if (typeIdx != -1) {
			String lptstr = parseValLine(lines[1], typeIdx);
			ldapConfig.displayType = DisplayType.getValFromCfgFile( lptstr );
		}
		
		typeIdx = parseTypeLine(lines[0], "to" );
		if (typeIdx != -1) {
			tmp = parseValLine(lines[1], typeIdx);	                     
			ldapConfig.timeout = convertDecStringToInt( tmp );
		}
		
		return ldapConfig;
	}
	
	private String getParkFromConfFile( String content ) {

		String parkStr = getStringFromConfFile( content, "PA", "park" );
		// Example: a park value beginning "1A" gives parkPli 26. A non-hex prefix gives 0 through
		// convertHexStringToInt.
		parkPli = (byte) convertHexStringToInt((String) parkStr.subSequence(0, 2));
        
		return parkStr;
	}

	private String getSystemNameFromConfFile( String content ) {
		
		return getStringFromConfFile( content, "SYS", "sys name" );
	}
	
	private String getAuthCodeFromConfFile( String content ) {
		
		return getStringFromConfFile( content, "SYS", "ac" );
	}
	
	private boolean getDECTEncryptionFromConfFile( String content ) {
		
		return getBooleanFromConfFile( content, "SYS", "e" );
	}	

	private boolean getRemoteAccessFromConfFile( String content ) {
		
		return getBooleanFromConfFile( content, "SYS", "ra" );
	}	

	private String getTimezoneFromConfFile(String content) {
		
		return getStringFromConfFile( content, "SYS", "tz" );
	}
	
	/**
	 * Stays None when the SYS chapter or its "rd" column is missing. Otherwise the enum's own
	 * lookup maps the text.
	 */
	private DECTRegDomainType getDECTRegDomainFromConfFile( String content ) {
		
		DECTRegDomainType drd = DECTRegDomainType.None;
		
		int typeIdx = -1;
		String [] lines = parseChapter( content, "SYS" );
		
		typeIdx = parseTypeLine( lines [0], "rd" );
		if (typeIdx != -1) {
			String lptstr = parseValLine( lines [1], typeIdx );
			drd = DECTRegDomainType.getValFromCfgFile( lptstr );
		}

		return drd;
	}
	
	private boolean getIMAFromConfFile(String content) {
		
		return getBooleanFromConfFile( content, "SYS", "ima" );		

	}	

	/**
	 * Decimal parse. Returns 0 for a missing key, an empty value or a non-numeric value, because
	 * convertDecStringToInt swallows the parse error.
	 */
	private int getPagingAreaSizeFromConfFile(String content) {
		
		int size = 0;
		int typeIdx = -1;
		String tmp = "";
		String [] lines = parseChapter( content, "SYS" );
	
		typeIdx = parseTypeLine( lines [0], "pas" );
		if (typeIdx != -1){
			tmp = parseValLine( lines [1], typeIdx );
			size = convertDecStringToInt( tmp );
		}
		
		return size;
	}
	
	private boolean getAutoCreateFromConfFile( String content ) {
		
		return getBooleanFromConfFile( content, "SYS", "a" );
	}

	private boolean getLogActiveFromConfFile(String content) {
		
		return getBooleanFromConfFile( content, "LOG", "a" );
	}	

	private String getLogIPAddressFromConfFile(String content) {
		
		return getStringFromConfFile( content, "LOG", "ip address" );
	}	

	private String getLogPortFromConfFile(String content) {
		
		return getStringFromConfFile( content, "LOG", "port" );
	}	

	/**
	 * Mixes radixes: both ToS values and ttl are parsed as hex, so "b8" becomes 184. The two
	 * Ethernet priorities are parsed as decimal.
	 */
	private NetParamClass getNetParamsFromConfFile( String content ) {
		
		NetParamClass npc = new NetParamClass();
		
		int typeIdx = -1;
		String tmp;
		String [] lines = parseChapter( content, "IP" );
		
		typeIdx = parseTypeLine( lines[0], "tos_v" );
		if (typeIdx != -1) {
			tmp = parseValLine( lines[1], typeIdx );
			npc.voiceToS = convertHexStringToInt( tmp );
		}

		typeIdx = parseTypeLine( lines[0], "tos_s" );
		if (typeIdx != -1) {
			tmp = parseValLine( lines[1], typeIdx );
			npc.sigToS = convertHexStringToInt( tmp );
		}

		typeIdx = parseTypeLine( lines[0], "ttl" );
		if (typeIdx != -1) {
			tmp = parseValLine( lines[1], typeIdx );	                     
			npc.ttl = convertHexStringToInt( tmp );
		}
		
		typeIdx = parseTypeLine( lines[0], "vs" );
		if (typeIdx != -1) {
			tmp = parseValLine( lines[1], typeIdx );	                     
			npc.sigEthPrio = convertDecStringToInt( tmp );
		}
			
		typeIdx = parseTypeLine( lines[0], "vv" );
		if (typeIdx != -1) {
			tmp = parseValLine( lines[1], typeIdx );	                     
			npc.voiceEthPrio = convertDecStringToInt( tmp );
		}
				
		return npc;
	}

	private String getPortBaseFromConfFile(String content) {
		
		return getStringFromConfFile( content, "IP", "portb" );
	}	

	/**
	 * The ADB "e" value is a decimal bit mask that is shared with getAutoDbBackupFromConfFile. Bit
	 * 0 drives periodic here, so e=1 or e=3 sets it, while e=2 clears it.
	 */
	private AutoDbRestoreClass getAutoDbRestoreFromConfFile( String content ) {
		
		AutoDbRestoreClass adrc = new AutoDbRestoreClass();
		
		int typeIdx = -1;
		String tmp;
		String [] lines = parseChapter( content, "ADB" );
		
		typeIdx = parseTypeLine( lines[0], "e" );
		if (typeIdx != -1) {
			tmp = parseValLine( lines[1], typeIdx );
			if ((convertDecStringToInt( tmp ) & 1) == 1)
				adrc.periodic = true;
			else
				adrc.periodic = false;
		}

		typeIdx = parseTypeLine( lines[0], "time" );
		if (typeIdx != -1) {
			tmp = parseValLine( lines[1], typeIdx );
			adrc.rstTime = tmp;
		}
		
		return adrc;
	}

	private AutoDbBackupClass getAutoDbBackupFromConfFile( String content ) {
		
		AutoDbBackupClass adbc = new AutoDbBackupClass();
		adbc.url = new UrlClass();
		
		int typeIdx = -1;
		String tmp;
		String [] lines = parseChapter( content, "ADB" );
		
		typeIdx = parseTypeLine( lines[0], "e" );
		if (typeIdx != -1) {
			tmp = parseValLine( lines[1], typeIdx );
			// Bit 1 of the same ADB "e" value: e=2 or e=3 enables backup, e=1 does not. A missing
			// "e" leaves enable at its default.
			if ((convertDecStringToInt( tmp ) & 2) == 2)
				adbc.enable = true;
			else
				adbc.enable = false;
		}

		typeIdx = parseTypeLine( lines[0], "p" );
		if (typeIdx != -1) {
			tmp = parseValLine( lines[1], typeIdx );
			adbc.url.protocol = ProtType.getValFromCfgFile( tmp );
		}

		typeIdx = parseTypeLine( lines[0], "host" );
		if (typeIdx != -1) {
			tmp = parseValLine( lines[1], typeIdx );
			adbc.url.host = tmp;
		}

		typeIdx = parseTypeLine( lines[0], "url" );
		if (typeIdx != -1) {
			tmp = parseValLine( lines[1], typeIdx );
			adbc.url.path = tmp;
		}

		typeIdx = parseTypeLine( lines[0], "user" );
		if (typeIdx != -1) {
			tmp = parseValLine( lines[1], typeIdx );
			adbc.url.username = tmp;
		}

		typeIdx = parseTypeLine( lines[0], "passwd" );
		if (typeIdx != -1) {
			tmp = parseValLine( lines[1], typeIdx );
			adbc.url.password = tmp;
		}
		
		return adbc;
	}
	
	/**
	 * Unlike ADB, the EPR "e" value is an X flag rather than a bit mask. No password column is
	 * read here, so url.password keeps its UrlClass default.
	 */
	private UserDataServerClass getUserDataServerFromConfFile( String content ) {

		UserDataServerClass udsc = new UserDataServerClass();
		udsc.url = new UrlClass();
		
		int typeIdx = -1;
		String [] lines = parseChapter( content, "EPR" );
        
		typeIdx = parseTypeLine (lines[0], "e" );
		if (typeIdx != -1) {
			String tmp = parseValLine( lines [1], typeIdx );
			udsc.enable = convertToBoolean ( tmp );
		}				

		typeIdx = parseTypeLine(lines[0], "p" );
		if (typeIdx != -1)
			udsc.url.protocol = ProtType.getValFromCfgFile( parseValLine( lines [1], typeIdx ) );
		
		typeIdx = parseTypeLine(lines [0], "host" );
		if (typeIdx != -1) {
			String tmp = parseValLine( lines [1], typeIdx );
			udsc.url.host = tmp;
		}
		
		typeIdx = parseTypeLine(lines [0], "url" );
		if (typeIdx != -1) {
			String tmp = parseValLine( lines [1], typeIdx );
			udsc.url.path = tmp;
		}
		
		typeIdx = parseTypeLine(lines [0], "user" );
		if (typeIdx != -1) {
			String tmp = parseValLine( lines [1], typeIdx );
			udsc.url.username = tmp;
		}
		
		return udsc;
	}
	
	private boolean getDoaActiveFromConfFile(String content) {
		
		return getBooleanFromConfFile( content, "DOA", "a" );
	}

	/**
	 * Ports and the registration period are hex, so a pport value of "13c4" becomes 5060. Host
	 * names are taken verbatim after trimming.
	 */
	private BasicSIPClass getBasicSIPFromConfFile( String content ) {
		
		BasicSIPClass bsipc = new BasicSIPClass();
		
		int typeIdx = -1;
		String tmp;
		String [] lines = parseChapter( content, "SIPB" );
						
		typeIdx = parseTypeLine( lines[0], "pserver" );
		if (typeIdx != -1) {
			tmp = parseValLine( lines [1], typeIdx );
			bsipc.proxyServer = tmp;
		}
		
		typeIdx = parseTypeLine( lines[0], "pport" );
		if (typeIdx != -1) {
			tmp = parseValLine( lines [1], typeIdx );
			bsipc.proxyPort = convertHexStringToInt( tmp );
		}
		
		typeIdx = parseTypeLine( lines[0], "rserver" );
		if (typeIdx != -1) {
			tmp = parseValLine( lines [1], typeIdx );
			bsipc.regServer = tmp;
		}
		
		typeIdx = parseTypeLine( lines[0], "rport" );
		if (typeIdx != -1) {
			tmp = parseValLine( lines [1], typeIdx );
			bsipc.regPort = convertHexStringToInt( tmp );
		}
		
		typeIdx = parseTypeLine( lines[0], "rperiod" );
		if (typeIdx != -1) {
			tmp = parseValLine( lines [1], typeIdx );
			bsipc.regPeriod = convertHexStringToInt( tmp );
		}
		
		return bsipc;
	}
	
	/**
	 * Reads the same SIPB chapter again, looking for an X in the "l" column.
	 */
	private boolean getSipbLocalCallsFormConfFile( String content ) {
		
		return getBooleanFromConfFile( content, "SIPB", "l" );
	}	

	/**
	 * The three timers and the outbound port are all parsed as hex. The "m" and "u" columns are X
	 * flags.
	 */
	private AdvancedSIPClass getAdvancedSIPFromConfFile( String content ) {
		
		AdvancedSIPClass asipc = new AdvancedSIPClass();
		
		int typeIdx = -1;
		String tmp;
		String [] lines = parseChapter( content, "SIPA" );

		typeIdx = parseTypeLine (lines[0], "oserver" );
		if (typeIdx != -1) {
			tmp = parseValLine (lines [1], typeIdx );
			asipc.outboundProxyServer = tmp;
		}				

		typeIdx = parseTypeLine (lines[0], "oport" );
		if (typeIdx != -1) {
			tmp = parseValLine (lines [1], typeIdx );
			asipc.outboundProxyPort = convertHexStringToInt( tmp );
		}				

		typeIdx = parseTypeLine (lines[0], "rrtim" );
		if (typeIdx != -1) {
			tmp = parseValLine (lines [1], typeIdx );
			asipc.regRetryTimer = convertHexStringToInt( tmp );
		}				

		typeIdx = parseTypeLine (lines[0], "ttim" );
		if (typeIdx != -1) {
			tmp = parseValLine (lines [1], typeIdx );
			asipc.transactionTimer = convertHexStringToInt( tmp );
		}				
		
		typeIdx = parseTypeLine (lines[0], "btmo" );
		if (typeIdx != -1) {
			tmp = parseValLine (lines [1], typeIdx );
			asipc.blacklistTimeout = convertHexStringToInt( tmp );
		}				

		typeIdx = parseTypeLine (lines[0], "m" );
		if (typeIdx != -1) {
			tmp = parseValLine (lines [1], typeIdx );
			asipc.mwiSubscription = convertToBoolean ( tmp ); 
		}				
		
		typeIdx = parseTypeLine (lines[0], "u" );
		if (typeIdx != -1) {
			tmp = parseValLine (lines [1], typeIdx );
			asipc.userAgentInfo = convertToBoolean ( tmp ); 
		}				

		parseTypeLine (lines[0], "d" );
		
		return asipc;
	}

	private RTPClass getRTPFromConfFile( String content ) {
		
		RTPClass rtpc = new RTPClass();
		
		int typeIdx = -1;
		String lptstr, tmp;
		String [] lines = parseChapter( content, "SIPR" );
		
		typeIdx = parseTypeLine( lines[0], "base" );
		if (typeIdx != -1) {
			tmp = parseValLine( lines [1], typeIdx );	                     
			rtpc.portBase = convertDecStringToInt( tmp );
		}
		
		// Always five slots. A slot whose c1 to c5 column is missing stays null, so callers must
		// expect gaps.
		rtpc.codecs = new CodecType[ 5 ];
		for (int i = 0; i < 5; i++) {
			// Builds the column names c1 through c5 for i from 0 to 4, so codecs[0] comes from
			// "c1".
			String c = String.format( "c%d", i+1 );
			typeIdx = parseTypeLine( lines[0], c );
			if (typeIdx != -1) {
				lptstr = parseValLine( lines[1], typeIdx );
				rtpc.codecs[i] = CodecType.getValFromCfgFile( lptstr );
			}
		}
		
		typeIdx = parseTypeLine( lines[0], "pt" );
		if (typeIdx != -1) {
			tmp = parseValLine( lines [1], typeIdx );	                     
			rtpc.packetTime = convertDecStringToInt( tmp );
		}
		
		typeIdx = parseTypeLine( lines[0], "s" );
		if (typeIdx != -1) {
			tmp = parseValLine( lines [1], typeIdx );	                     
			rtpc.silenceSupp = convertToBoolean ( tmp );
		}
		
		return rtpc;
	}
	
	private DTMFClass getDTMFFromConfFile( String content ) {
		
		DTMFClass dtmfc = new DTMFClass();
		
		int typeIdx = -1;
		String lptstr, tmp;
		String [] lines = parseChapter( content, "SIPD" );

		typeIdx = parseTypeLine( lines[0], "o" );
		if (typeIdx != -1) {
			tmp = parseValLine( lines [1], typeIdx );
			dtmfc.outOfBand = convertToBoolean ( tmp );
		}

		typeIdx = parseTypeLine( lines[0], "pl" );
		if (typeIdx != -1) {
			tmp = parseValLine( lines [1], typeIdx );
			dtmfc.payloadType = convertDecStringToInt( tmp );
		}

		typeIdx = parseTypeLine( lines[0], "mth" );
		if (typeIdx != -1) {
			lptstr = parseValLine ( lines[1], typeIdx );
			dtmfc.method = DTMFMethodType.getValFromCfgFile( lptstr );
		}

		return dtmfc;
	}
	
	private WLANRegDomainType getWLANRegDomainFromConfFile( String content ) {
		
		WLANRegDomainType wlanrd = WLANRegDomainType.None;
		
		int typeIdx = -1;
		String [] lines = parseChapter( content, "WL" );
				
		typeIdx = parseTypeLine( lines [0], "rd" );
		if (typeIdx != -1) {
			String lptstr = parseValLine( lines [1], typeIdx );
			wlanrd = WLANRegDomainType.getValFromCfgFile( lptstr );
		}
		
		return wlanrd;
	}	
	
	private String getEuVersionFromConfFile( String content ) {
		
		return getStringFromConfFile( content, "EU", "version" );
	}	

	
	private String getUserAccountTypeFromConfFile(String content) {

		return getStringFromConfFile( content, "UA", "a" );
	}	

	private String getUserAccountUserFromConfFile(String content) {
		
		return getStringFromConfFile( content, "UA", "user" );
	}	

	private String getUserAccountPasswordFromConfFile(String content) {
		
		return getStringFromConfFile( content, "UA", "password" );
	}	
	
	private boolean getUserAccountAgingFromConfFile(String content) {
		
		// Column names are case-sensitive, so "A" (aging) here is a different column from "a"
		// (type) in the same UA chapter.
		return getBooleanFromConfFile( content, "UA", "A" );
	}
	
	private String getUserAccountExpireFromConfFile( String content ) {
		
		return getStringFromConfFile( content, "UA", "expire" );
	}
	
	/*
	 * ----------------------------------------------------------------------------------------
	 * 
	 * local functions
	 * 
	 * ----------------------------------------------------------------------------------------
	 */
	
	/**
	 * Returns the type line (two lines before the first line matching the chapter)
	 * and the matching value line.
	 */
	private String[] parseChapter(String content, String subString) {

		// previousLine trails by one line and matchLine by two. For lines L0, L1 and a matching
		// L2, the loop leaves matchLine as L0 and returns {L0, L2}.
		String previousLine = null;
		String matchLine = null;
		String currentLine = null;
		boolean found = false;

		Scanner lineScan = new Scanner( content );

		// parse for qualifier from input line
		while (lineScan.hasNextLine()) {

			currentLine = lineScan.nextLine();

			Scanner tmpScanner = new Scanner( currentLine );
			// Splitting on a literal pipe makes the first token of the line the chapter field.
			tmpScanner.useDelimiter( "\\|" );

			// check current match
			if (tmpScanner.hasNext( subString )) {
				// hasNext with a String argument treats it as a regular expression that must match
				// the whole untrimmed first token. A chapter field with surrounding spaces
				// therefore does not match.
				found = true;
				break;
			}

			//store previous line
			if (previousLine != null) {
				// Skipped while previousLine is still null, which is why a match on the first or
				// second line leaves matchLine null.
				matchLine = previousLine;
			}
			previousLine = currentLine; 
		}

		// If no line matches, this returns two empty lines, so every key is reported missing. If
		// the chapter is on the first or second line, matchLine is null
		// and the callers' new Scanner(null) throws.
		if (!found)
			return new String[] { "", "" };
		// Column 0 of the returned value line is the chapter name itself, so key indices count
		// from there.
		return new String[] { matchLine, currentLine };
	}

	/**
	 * Returns the zero-based position of the first pipe-separated token that equals the key after
	 * trimming, or -1. For "SYS|sys name|ac" and key "ac", the result is 2.
	 */
	private int parseTypeLine(String line_type, String subString) {

		int matchIdx = -1;
		int idx = 0;
		Scanner tmpScanner = new Scanner( line_type );
		tmpScanner.useDelimiter( "\\|" );

		// parse line for qualifier
		while (tmpScanner.hasNext()) {
			String tmpStr = tmpScanner.next();
			// Trimming lets columns be padded with spaces for alignment without breaking the exact
			// comparison.
			tmpStr = tmpStr.trim();
			if (tmpStr.equals( subString )) {
				matchIdx = idx;
				break;
			}
			idx++;
		}

		return matchIdx;
	}

	/**
	 * Returns the trimmed token at lookIdx, using the same pipe split as parseTypeLine so that
	 * columns line up. If the line has fewer tokens, the result is "".
	 */
	private String parseValLine(String line_value, int lookIdx) {

		String tmpSub = "";
		Scanner tmpScanner = new Scanner( line_value );
		int idx = 0;
		
		tmpScanner.useDelimiter( "\\|" );

		while (tmpScanner.hasNext()) {
			if (idx == lookIdx) {
				tmpSub = tmpScanner.next();
				break;
			}
			tmpScanner.next();
			idx++;
		}
		// trim white spaces
		return tmpSub.trim();
	}

	/**
	 * Yields "" both when the chapter is absent, because parseChapter returns empty lines, and
	 * when the key column is absent. Callers cannot tell the two cases apart.
	 */
	private String getStringFromConfFile( String content, String key_chapter, String key_item ) {

		String tmp = "";
		
		String [] lines = parseChapter( content, key_chapter );
		
		int typeIdx = parseTypeLine( lines[0], key_item );
		if (typeIdx != -1)
			tmp = parseValLine( lines[1], typeIdx );

		return tmp;
	}
	
	/**
	 * A missing chapter or key leaves the value as "", which converts to false.
	 */
	private boolean getBooleanFromConfFile( String content, String key_chapter, String key_item ) {

		String tmp = "";
		
		String [] lines = parseChapter( content, key_chapter );
		
		int typeIdx = parseTypeLine( lines[0], key_item );
		if (typeIdx != -1)
			tmp = parseValLine( lines[1], typeIdx );

		return convertToBoolean( tmp );
	}

	/**
	 * Only an exact, case-sensitive "X" counts as true. "x", "1" and "" are all false.
	 */
	private boolean convertToBoolean(String str) {

		if (str.compareTo( "X" ) == 0)
			return true;
		else
			return false;
	}

	/**
	 * Returns 0 for "", non-digits, or values beyond int range, so 0 cannot be told apart from a
	 * failed parse.
	 */
	private int convertDecStringToInt(String str) {
		
		try {
			return Integer.parseInt(str, 10);
		} catch (NumberFormatException e) {
		}
		
		return 0;
	}

	private int convertHexStringToInt (String str) {
		
		try {
			// Radix 16 without a "0x" prefix: "ff" gives 255, while "0xff" fails and gives 0. A
			// leading sign is accepted, and values above 7fffffff fail and give 0.
			return Integer.parseInt(str, 16);
		} catch (NumberFormatException e) {
		}
		
		return 0;
	}
}
