/*
 * Keeps the program's saved settings in static fields and moves them to and from two
 * java.util.prefs nodes under the user root, one for general settings and one for per-OMM system
 * data. Each group has a read method that loads node entries into a field, a write method that
 * puts the field back (many remove the key when the field is null or empty), and getters and
 * setters that touch only the fields. readPreferences and writePreferences run the read or write
 * methods in a fixed order, and writePreferences flushes both nodes at the end. The four per-OMM
 * string arrays are parallel: index i of each describes the same OMM, and setOmmLoginData reorders
 * them together so the latest login sits at index 0. These arrays stay null until their read
 * methods run, so reads must come before the array getters, setters and setOmmLoginData.
 */
package com.ralvinix.oamp.util;

import com.ralvinix.oamp.pp.PpConfigMainPanel;
import com.ralvinix.oamp.rfp.RfpTableConfigDlg;
import com.ralvinix.omcfg.util.UtilFilterTable;
import com.ralvinix.omilib.Hex;
import com.ralvinix.util.UtilSpy;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 *	The class to implement general purpose preferences.
 */
public class UtilPreferences
{
   /**
	 * Public type enum for available string attributes used by >OPEN< response message.
	 */
   public enum OpenRespStringTypeEnum {

	  /**
	   * Its value 0 is the slot in openRespStringAttribs, which has one slot per constant, so any
	   * added constant needs the next free value.
	   */
	  OMMVersion      ( 0);

	  /**
	   * @param value
	   */
	  private OpenRespStringTypeEnum(int value)
	  {
		 // The value is kept as given; no check ties it to the ordinal, so uniqueness and range
		 // rest on the constant list.
		 this.value = value;
	  }

	  /**
	   * Array index used by readOpenRespAttribs, writeOpenRespAttribs and the getters.
	   */
	  public int value;
	};

	/**
	 * Public type enum for available boolean attributes used by >OPEN< response message.
	 */
    public enum OpenRespBooleanTypeEnum {
 		  /**
 		   * Each value is a slot in openRespBooleanAttribs, which has one slot per constant (15),
 		   * so values must stay unique and within 0..14. Only HaveSIPStimulus through
 		   * HaveXMLDynamic have a matching general key and are loaded and saved by
 		   * readOpenRespAttribs and writeOpenRespAttribs; HaveSIP through HaveVoiceMailNumber have
 		   * no key and hold only what setOpenRespStringAttribs last supplied.
 		   */
 		  HaveSIPStimulus		(0),
		  HaveSIPOnly         	(1),
		  HaveUnboundDevices  	(2),
		  HaveExternalUserData	(3),
		  HaveRTPPortBaseCnf	(4),
		  HavePBXAddressCnf		(5),
		  HaveDigitTreatment	(6),
		  HaveLDAP				(7),
		  HaveXML				(8),
		  HaveXMLDynamic		(9),
		  HaveSIP				(10),
		  HavePPFirmwareUpdate	(11),
		  HaveBluetooth			(12),
		  HaveConference		(13),
		  HaveVoiceMailNumber	(14);

		/**
		 * @param value
		 */
		private OpenRespBooleanTypeEnum(int value)
		{
			// Same rule as the string enum: the value, not the ordinal, selects the array slot.
			this.value = value;
		}

		/**
		 * Index into openRespBooleanAttribs; getOpenRespBooleanAttrib reads it directly.
		 */
		public int value;
   }

	/** preferences for general definitions */
	static Preferences prefsGeneralRead		= Preferences.userRoot().node("/com/ralvinix/omp/general");
	/**
	 * The read and write handles start on the same node path. readPreferences can replace only the
	 * read handles, with the oamp paths, when its existence check finds neither omp node; the
	 * write handles always keep the omp paths, so anything read from the oamp nodes is written to
	 * the omp nodes by writePreferences.
	 */
	static Preferences prefsGeneralWrite	= Preferences.userRoot().node("/com/ralvinix/omp/general");

	/** preferences for system definitions */
	static Preferences prefsSystemRead		= Preferences.userRoot().node("/com/ralvinix/omp/system");
	/**
	 * Same split as the general handles; the system node holds the per-OMM address, user name,
	 * system name and image path keys.
	 */
	static Preferences prefsSystemWrite		= Preferences.userRoot().node("/com/ralvinix/omp/system");

	/**
	 * Private type enum for available general keys used to save/restore status of OMP.
	 */
    private static enum GeneralKeyTypeEnum {
		  ////////////////////////////////////////////////////
		  //	Attributes of last successfully opened OMM	//
		  ////////////////////////////////////////////////////
		  OmmVersion,
		  /**
		   * Each constant's name() is the literal key in the general node, so renaming a constant
		   * changes the stored key and earlier saved values are no longer found; the order of
		   * constants does not matter because only names are used.
		   */
		  HaveSIPStimulus,
		  HaveSIPOnly,
		  HaveUnboundDevices,
		  HaveExternalUserData,
		  HaveRTPPortBaseCnf,
		  HavePBXAddressCnf,
		  HaveDigitTreatment,
		  HaveLDAP,
		  HaveXML,
		  HaveXMLDynamic,
		  ////////////////////////
		  //	OMP status		//
		  ////////////////////////
		  Language,
		  /**
		   * Language and Region hold the two slots of localeArray; the keys after them hold either
		   * text from Hex.encodeHex of a BitSet or a plain filter string.
		   */
		  Region,
		  SpyIds,
		  WarningIds,
		  RfpFilter,
		  PpFilter,
		  PpUserFilter,
		  PpDevFilter,
		  PpConfigColumns,
		  PpUserConfigColumns,
		  PpDevConfigColumns,
		  PpMonitorColumns,
		  RfpConfigColumns,
		  RfpMonitorColumns,
		  RfpImportColumns,
		  RfpExportColumns,
		  RfpExportSet
    }

    /**
	 * Private type enum for available names used to save/restore names of OMMs.
	 */
    private static enum SystemNameKeyTypeEnum {
    	  /**
    	   * Ten constants set the length of ommSystemNameArray; the name at array index n-1 is
    	   * stored under the nth key.
    	   */
    	  OmmSystemName1,
 		  OmmSystemName2,
 		  OmmSystemName3,
 		  OmmSystemName4,
 		  OmmSystemName5,
 		  OmmSystemName6,
 		  OmmSystemName7,
 		  OmmSystemName8,
 		  OmmSystemName9,
 		  OmmSystemName10
   }

   /**
	 * Private type enum for available IP addresses
	 * used to save/restore combination of IP address and port of OMMs.
	 */
   private static enum IpAddressKeyTypeEnum {
	  /**
	   * Older address keys; readOmmAddresses reads them only when no OmmAddress1 value is found,
	   * and nothing in this class writes them.
	   */
	  OmmIpAddress1,
	  OmmIpAddress2,
	  OmmIpAddress3,
	  OmmIpAddress4,
	  OmmIpAddress5,
	  OmmIpAddress6,
	  OmmIpAddress7,
	  OmmIpAddress8,
	  OmmIpAddress9,
	  OmmIpAddress10
  }

   /**
	 * Private type enum for available IP addresses or host names
	 * used to save/restore combination of IP address or host name and port of OMMs.
	 */
   private static enum AddressKeyTypeEnum {
	  /**
	   * Keys used for both reading and writing addresses; each value is the address alone or the
	   * address plus ":" and port, as built in setOmmLoginData.
	   */
	  OmmAddress1,
	  OmmAddress2,
	  OmmAddress3,
	  OmmAddress4,
	  OmmAddress5,
	  OmmAddress6,
	  OmmAddress7,
	  OmmAddress8,
	  OmmAddress9,
	  OmmAddress10
  }

   /**
	 * Private type enum for available user names used to save/restore user names of OMP access to OMMs.
	 */
   private static enum UserNameKeyTypeEnum {
	  /**
	   * Ten user name keys, one per address slot; index i here belongs to the address at index i.
	   */
	  OmmUserName1,
	  OmmUserName2,
	  OmmUserName3,
	  OmmUserName4,
	  OmmUserName5,
	  OmmUserName6,
	  OmmUserName7,
	  OmmUserName8,
	  OmmUserName9,
	  OmmUserName10
  }

   /**
	 * Private type enum for available keys used to save/restore paths of a synchronized View image file.
	 */
    private static enum SyncViewImagePathKeyTypeEnum {
  	  /**
  	   * Ten image path keys, parallel to the address keys by index.
  	   */
  	  SyncViewImagePath1,
   	  SyncViewImagePath2,
   	  SyncViewImagePath3,
   	  SyncViewImagePath4,
   	  SyncViewImagePath5,
   	  SyncViewImagePath6,
   	  SyncViewImagePath7,
   	  SyncViewImagePath8,
   	  SyncViewImagePath9,
   	  SyncViewImagePath10
    }

	/**
	 * Private type enum, defines the position of a specific data value in the arrays for
	 * system definitions.
	 */
	private static enum SystemDataTypeEnum {
		/**
		 * Selects which of the four parallel arrays moveFirstPosition and insertFirstPosition
		 * change; setOmmLoginData calls each helper once per constant so all four arrays keep the
		 * same order.
		 */
		SystemName,
		Address,
		UserName,
		SyncViewImagePath
	}

	/** array for OMM system names, defines the maximum count of configurable OMMs */
	private static String[] ommSystemNameArray     = null;

	/** array for OMM IP addresses  */
	private static String[] ommAddressArray = null;

	/** array for OMM user names  */
	private static String[] ommUserNameArray     = null;

	/** array for SyncViewImagePaths */
	private static String[] syncViewImagePathArray = null;

	/** array for status flags of OMM from open response message */
	private static String[]		openRespStringAttribs  = new String[OpenRespStringTypeEnum.values().length];
	/**
	 * One slot per enum constant, indexed by each constant's value field. setOpenRespStringAttribs
	 * replaces both arrays with copies of the caller's arrays, so their lengths then follow the
	 * caller.
	 */
	private static boolean[]	openRespBooleanAttribs = new boolean[OpenRespBooleanTypeEnum.values().length];

	/** array for locales, array dimension is 2, as locale has 2 components, see {@link Locale}. 
	 *  For operations use only accessor method {@link #getLocale()}. */
	private static String[] localeArray = new String[2];

	/** overall set of available SPY options of log view */
	private static BitSet spyIdBitSet = null;

	/** overall set of available warning options */
	private static BitSet warningIdBitSet = null;

	/** se of available config columns for PP tables */
	private static BitSet ppConfigColumsBitSet		 = null;
	/**
	 * Each PP column set is null until its read finds a stored value or a setter assigns one; a
	 * null set makes writeActivePpColumns remove the key.
	 */
	private static BitSet ppUserConfigColumsBitSet	 = null;
	private static BitSet ppDevConfigColumsBitSet	 = null;
	private static BitSet ppMonitorColumsBitSet		 = null;

	/** set of available config columns for RFP table */
	private static BitSet rfpConfigColumsBitSet	  = null;
	/**
	 * The five RFP sets follow the same null rule as the PP sets, one per
	 * RfpTableConfigDlgTypeEnum case.
	 */
	private static BitSet rfpMonitorColumsBitSet  = null;
	private static BitSet rfpImportColumsBitSet	  = null;
	private static BitSet rfpExportColumsBitSet	  = null;
	private static BitSet rfpExportSetBitSet	  = null;
	
	/** filter strings */
	private static String rfpFilter			= null;
	/**
	 * Filters are null until a read or setter assigns them; setters ignore null and empty input.
	 */
	private static String ppFilter			= null;
	private static String ppUserFilter		= null;
	private static String ppDevFilter		= null;
	/**
	 * videoDevFilter and btBeaconFilter have no general key and no read or write method, so they
	 * last only while the program runs.
	 */
	private static String videoDevFilter	= null;
	private static String btBeaconFilter	= null;
	/** table filters of GuiUtilTableFilterDlg, kept for the running program only */
	private static Map<TableFilterValuesKeyTypeEnum, UtilFilterTable.TableFilter> tableFilterValues = new HashMap<TableFilterValuesKeyTypeEnum, UtilFilterTable.TableFilter>();

   /////////////////////////////////////
   //									//
   //		open response preferences	//
   //									//
   /////////////////////////////////////
   /**
    * read status of OMM from messages store
    */
   public static void readOpenRespAttribs()
   {
	   // Any non-empty stored value counts as true; writeOpenRespAttribs stores "1" for true and
	   // removes the key for false, so a missing key means false.
	   String str = null;

	   // A missing or empty version sets the slot to null, replacing any value set before this
	   // call.
	   str = prefsGeneralRead.get(GeneralKeyTypeEnum.OmmVersion.name(), null);
	   if(str != null && !str.isEmpty()) {
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Reading pref key '"+GeneralKeyTypeEnum.OmmVersion.name()+"' = '"+str+"'");
		   openRespStringAttribs[OpenRespStringTypeEnum.OMMVersion.value] = str;
	   } else {
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Pref key '"+GeneralKeyTypeEnum.OmmVersion.name()+"' not found");
		   openRespStringAttribs[OpenRespStringTypeEnum.OMMVersion.value] = null;
	   }

	   // The same check repeats for each persisted flag; each branch overwrites the in-memory
	   // flag, so a read after setOpenRespStringAttribs discards the set values for these ten
	   // flags.
	   str = prefsGeneralRead.get(GeneralKeyTypeEnum.HaveSIPStimulus.name(), null);
	   if(str != null && !str.isEmpty()) {
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Reading pref key '"+GeneralKeyTypeEnum.HaveSIPStimulus.name()+"' = '"+str+"'");
		   openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveSIPStimulus.value] = true;
	   } else {
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Pref key '"+GeneralKeyTypeEnum.HaveSIPStimulus.name()+"' not found");
		   openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveSIPStimulus.value] = false;
	   }

	   str = prefsGeneralRead.get(GeneralKeyTypeEnum.HaveSIPOnly.name(), null);
	   if(str != null && !str.isEmpty()) {
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Reading pref key '"+GeneralKeyTypeEnum.HaveSIPOnly.name()+"' = '"+str+"'");
		   openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveSIPOnly.value] = true;
	   } else {
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Pref key '"+GeneralKeyTypeEnum.HaveSIPOnly.name()+"' not found");
		   openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveSIPOnly.value] = false;
	   }

	   str = prefsGeneralRead.get(GeneralKeyTypeEnum.HaveUnboundDevices.name(), null);
	   if(str != null && !str.isEmpty()) {
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Reading pref key '"+GeneralKeyTypeEnum.HaveUnboundDevices.name()+"' = '"+str+"'");
		   openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveUnboundDevices.value] = true;
	   } else {
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Pref key '"+GeneralKeyTypeEnum.HaveUnboundDevices.name()+"' not found");
		   openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveUnboundDevices.value] = false;
	   }

	   str = prefsGeneralRead.get(GeneralKeyTypeEnum.HaveExternalUserData.name(), null);
	   if(str != null && !str.isEmpty()) {
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Reading pref key '"+GeneralKeyTypeEnum.HaveExternalUserData.name()+"' = '"+str+"'");
		   openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveExternalUserData.value] = true;
	   } else {
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Pref key '"+GeneralKeyTypeEnum.HaveExternalUserData.name()+"' not found");
		   openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveExternalUserData.value] = false;
	   }

	   str = prefsGeneralRead.get(GeneralKeyTypeEnum.HaveRTPPortBaseCnf.name(), null);
	   if(str != null && !str.isEmpty()) {
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Reading pref key '"+GeneralKeyTypeEnum.HaveRTPPortBaseCnf.name()+"' = '"+str+"'");
		   openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveRTPPortBaseCnf.value] = true;
	   } else {
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Pref key '"+GeneralKeyTypeEnum.HaveRTPPortBaseCnf.name()+"' not found");
		   openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveRTPPortBaseCnf.value] = false;
	   }

	   str = prefsGeneralRead.get(GeneralKeyTypeEnum.HavePBXAddressCnf.name(), null);
	   if(str != null && !str.isEmpty()) {
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Reading pref key '"+GeneralKeyTypeEnum.HavePBXAddressCnf.name()+"' = '"+str+"'");
		   openRespBooleanAttribs[OpenRespBooleanTypeEnum.HavePBXAddressCnf.value] = true;
	   } else {
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Pref key '"+GeneralKeyTypeEnum.HavePBXAddressCnf.name()+"' not found");
		   openRespBooleanAttribs[OpenRespBooleanTypeEnum.HavePBXAddressCnf.value] = false;
	   }

	   str = prefsGeneralRead.get(GeneralKeyTypeEnum.HaveDigitTreatment.name(), null);
	   if(str != null && !str.isEmpty()) {
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Reading pref key '"+GeneralKeyTypeEnum.HaveDigitTreatment.name()+"' = '"+str+"'");
		   openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveDigitTreatment.value] = true;
	   } else {
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Pref key '"+GeneralKeyTypeEnum.HaveDigitTreatment.name()+"' not found");
		   openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveDigitTreatment.value] = false;
	   }

	   str = prefsGeneralRead.get(GeneralKeyTypeEnum.HaveLDAP.name(), null);
	   if(str != null && !str.isEmpty()) {
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Reading pref key '"+GeneralKeyTypeEnum.HaveLDAP.name()+"' = '"+str+"'");
		   openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveLDAP.value] = true;
	   } else {
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Pref key '"+GeneralKeyTypeEnum.HaveLDAP.name()+"' not found");
		   openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveLDAP.value] = false;
	   }

	   str = prefsGeneralRead.get(GeneralKeyTypeEnum.HaveXML.name(), null);
	   if(str != null && !str.isEmpty()) {
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Reading pref key '"+GeneralKeyTypeEnum.HaveXML.name()+"' = '"+str+"'");
		   openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveXML.value] = true;
	   } else {
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Pref key '"+GeneralKeyTypeEnum.HaveXML.name()+"' not found");
		   openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveXML.value] = false;
	   }

	   str = prefsGeneralRead.get(GeneralKeyTypeEnum.HaveXMLDynamic.name(), null);
	   if(str != null && !str.isEmpty()) {
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Reading pref key '"+GeneralKeyTypeEnum.HaveXMLDynamic.name()+"' = '"+str+"'");
		   openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveXMLDynamic.value] = true;
	   } else {
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Pref key '"+GeneralKeyTypeEnum.HaveXMLDynamic.name()+"' not found");
		   openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveXMLDynamic.value] = false;
	   }
   }

   /**
    * write status of OMM to messages store
  */
   public static void writeOpenRespAttribs()
  {
	   // Each attribute is either put and then flushed at once, or removed without a flush; a
	   // removal waits for a later flush such as the one at the end of writePreferences.
	   if(openRespStringAttribs[OpenRespStringTypeEnum.OMMVersion.value] != null &&
		  !openRespStringAttribs[OpenRespStringTypeEnum.OMMVersion.value].isEmpty()) {
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class,
					            "Writing pref key '"+GeneralKeyTypeEnum.OmmVersion.name()+"' = '"+openRespStringAttribs[OpenRespStringTypeEnum.OMMVersion.value]+"'");
		   prefsGeneralWrite.put(GeneralKeyTypeEnum.OmmVersion.name(), openRespStringAttribs[OpenRespStringTypeEnum.OMMVersion.value]);
		   try
		   {
			   prefsGeneralWrite.flush();
		   }
		   catch(BackingStoreException e)
		   {
			   // A failed flush is only logged; the put has already been made on the node and the
			   // method goes on to the next attribute.
			   UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Flushing prefs failed");
		   }
	   } else
	   {
		   // Removing instead of storing an empty value keeps readOpenRespAttribs' "missing or
		   // empty" test consistent with a null slot.
		   prefsGeneralWrite.remove(GeneralKeyTypeEnum.OmmVersion.name());
	   }

	   if(openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveSIPStimulus.value]) {
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class,
					            "Writing pref key '"+GeneralKeyTypeEnum.HaveSIPStimulus.name()+"' = '"+openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveSIPStimulus.value]+"'");
		   // The log shows the boolean, but the stored value is the constant "1";
		   // readOpenRespAttribs checks only that the value is non-empty.
		   prefsGeneralWrite.put(GeneralKeyTypeEnum.HaveSIPStimulus.name(), "1");
		   try
		   {
			   prefsGeneralWrite.flush();
		   }
		   catch(BackingStoreException e)
		   {
			   UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Flushing prefs failed");
		   }
	   } else
	   {
		   prefsGeneralWrite.remove(GeneralKeyTypeEnum.HaveSIPStimulus.name());
	   }

	   if(openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveSIPOnly.value]) {
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class,
					            "Writing pref key '"+GeneralKeyTypeEnum.HaveSIPOnly.name()+"' = '"+openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveSIPOnly.value]+"'");
		   prefsGeneralWrite.put(GeneralKeyTypeEnum.HaveSIPOnly.name(), "1");
		   try
		   {
			   prefsGeneralWrite.flush();
		   }
		   catch(BackingStoreException e)
		   {
			   UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Flushing prefs failed");
		   }
	   } else
	   {
		   prefsGeneralWrite.remove(GeneralKeyTypeEnum.HaveSIPOnly.name());
	   }

	   if(openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveUnboundDevices.value]) {
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class,
					            "Writing pref key '"+GeneralKeyTypeEnum.HaveUnboundDevices.name()+"' = '"+openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveUnboundDevices.value]+"'");
		   prefsGeneralWrite.put(GeneralKeyTypeEnum.HaveUnboundDevices.name(), "1");
		   try
		   {
			   prefsGeneralWrite.flush();
		   }
		   catch(BackingStoreException e)
		   {
			   UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Flushing prefs failed");
		   }
	   } else
	   {
		   prefsGeneralWrite.remove(GeneralKeyTypeEnum.HaveUnboundDevices.name());
	   }

	   if(openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveExternalUserData.value]) {
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class,
					            "Writing pref key '"+GeneralKeyTypeEnum.HaveExternalUserData.name()+"' = '"+openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveExternalUserData.value]+"'");
		   prefsGeneralWrite.put(GeneralKeyTypeEnum.HaveExternalUserData.name(), "1");
		   try
		   {
			   prefsGeneralWrite.flush();
		   }
		   catch(BackingStoreException e)
		   {
			   UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Flushing prefs failed");
		   }
	   } else
	   {
		   prefsGeneralWrite.remove(GeneralKeyTypeEnum.HaveExternalUserData.name());
	   }

	   if(openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveRTPPortBaseCnf.value]) {
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class,
					            "Writing pref key '"+GeneralKeyTypeEnum.HaveRTPPortBaseCnf.name()+"' = '"+openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveRTPPortBaseCnf.value]+"'");
		   prefsGeneralWrite.put(GeneralKeyTypeEnum.HaveRTPPortBaseCnf.name(), "1");
		   try
		   {
			   prefsGeneralWrite.flush();
		   }
		   catch(BackingStoreException e)
		   {
			   UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Flushing prefs failed");
		   }
	   } else
	   {
		   prefsGeneralWrite.remove(GeneralKeyTypeEnum.HaveRTPPortBaseCnf.name());
	   }

	   if(openRespBooleanAttribs[OpenRespBooleanTypeEnum.HavePBXAddressCnf.value]) {
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class,
					            "Writing pref key '"+GeneralKeyTypeEnum.HavePBXAddressCnf.name()+"' = '"+openRespBooleanAttribs[OpenRespBooleanTypeEnum.HavePBXAddressCnf.value]+"'");
		   prefsGeneralWrite.put(GeneralKeyTypeEnum.HavePBXAddressCnf.name(), "1");
		   try
		   {
			   prefsGeneralWrite.flush();
		   }
		   catch(BackingStoreException e)
		   {
			   UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Flushing prefs failed");
		   }
	   } else
	   {
		   prefsGeneralWrite.remove(GeneralKeyTypeEnum.HavePBXAddressCnf.name());
	   }

	   if(openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveDigitTreatment.value]) {
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class,
					            "Writing pref key '"+GeneralKeyTypeEnum.HaveDigitTreatment.name()+"' = '"+openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveDigitTreatment.value]+"'");
		   prefsGeneralWrite.put(GeneralKeyTypeEnum.HaveDigitTreatment.name(), "1");
		   try
		   {
			   prefsGeneralWrite.flush();
		   }
		   catch(BackingStoreException e)
		   {
			   UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Flushing prefs failed");
		   }
	   } else
	   {
		   prefsGeneralWrite.remove(GeneralKeyTypeEnum.HaveDigitTreatment.name());
	   }

	   if(openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveLDAP.value]) {
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class,
					            "Writing pref key '"+GeneralKeyTypeEnum.HaveLDAP.name()+"' = '"+openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveLDAP.value]+"'");
		   prefsGeneralWrite.put(GeneralKeyTypeEnum.HaveLDAP.name(), "1");
		   try
		   {
			   prefsGeneralWrite.flush();
		   }
		   catch(BackingStoreException e)
		   {
			   UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Flushing prefs failed");
		   }
	   } else
	   {
		   prefsGeneralWrite.remove(GeneralKeyTypeEnum.HaveLDAP.name());
	   }

	   if(openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveXML.value]) {
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class,
					            "Writing pref key '"+GeneralKeyTypeEnum.HaveXML.name()+"' = '"+openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveXML.value]+"'");
		   prefsGeneralWrite.put(GeneralKeyTypeEnum.HaveXML.name(), "1");
		   try
		   {
			   prefsGeneralWrite.flush();
		   }
		   catch(BackingStoreException e)
		   {
			   UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Flushing prefs failed");
		   }
	   } else
	   {
		   prefsGeneralWrite.remove(GeneralKeyTypeEnum.HaveXML.name());
	   }

	   if(openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveXMLDynamic.value]) {
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class,
					            "Writing pref key '"+GeneralKeyTypeEnum.HaveXMLDynamic.name()+"' = '"+openRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveXMLDynamic.value]+"'");
		   prefsGeneralWrite.put(GeneralKeyTypeEnum.HaveXMLDynamic.name(), "1");
		   try
		   {
			   prefsGeneralWrite.flush();
		   }
		   catch(BackingStoreException e)
		   {
			   UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Flushing prefs failed");
		   }
	   } else
	   {
		   prefsGeneralWrite.remove(GeneralKeyTypeEnum.HaveXMLDynamic.name());
	   }
  }
     
   /**
    * get OMM attributes from internal storage
    */
   public static String[] getOpenRespStringAttribs()
   {
       // Returns the held array itself, not a copy, so a caller's changes alter what
       // writeOpenRespAttribs stores.
       return openRespStringAttribs;
   }

   /**
    * get OMM attributes from internal storage
    */
   public static boolean[] getOpenRespBooleanAttribs()
   {
       // Same as the string getter: the live array is returned and writes to it change saved
       // state.
       return openRespBooleanAttribs;
   }	

   /**
    * get one OMM attribute from internal storage
    */
   public static boolean getOpenRespBooleanAttrib(OpenRespBooleanTypeEnum attrib)
   {
       // attrib.value indexes the array; if setOpenRespStringAttribs was given a boolean array
       // shorter than 15, later constants throw ArrayIndexOutOfBoundsException here.
       return openRespBooleanAttribs[attrib.value];
   }

   /**
    * update OamStatus attributes
    */
   public static void setOpenRespStringAttribs(String[] strings, boolean[] bools)
   {
	   // Both arrays are cloned so later changes to the caller's arrays do not reach this class; a
	   // null argument throws NullPointerException from the clone call. Both arrays need one slot
	   // per constant of their enum, since every accessor indexes them by value.
	   openRespStringAttribs = strings.clone();
		openRespBooleanAttribs = bools.clone();
   }

   /////////////////////
   //				//
   //		ALC		//
   //				//
   /////////////////////
   /**
    * read locale from preferences
   */
   public static void readLocale()
   {
	   // Values are stored as read, without checking; a missing key leaves null in the slot, and
	   // getLocale validates and replaces bad or missing parts.
	   localeArray[0] = prefsGeneralRead.get(GeneralKeyTypeEnum.Language.name(), null);
	   if(localeArray[0] != null) 
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Reading pref key '"+GeneralKeyTypeEnum.Language.name()+"' = '"+localeArray[0]+"'");
	   else
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Pref key '"+GeneralKeyTypeEnum.Language.name()+"' not found");

	   localeArray[1] = prefsGeneralRead.get(GeneralKeyTypeEnum.Region.name(), null);
	   if(localeArray[1] != null) 
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Reading pref key '"+GeneralKeyTypeEnum.Region.name()+"' = '"+localeArray[1]+"'");
	   else
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Pref key '"+GeneralKeyTypeEnum.Region.name()+"' not found");
   }

   /**
	 * write locale to preferences
	*/
  public static void writeLocale()
  {
	  // Writes both slots as they are, without a flush. Preferences.put rejects null values, so
	  // getLocale or setLocale must have filled localeArray before this runs.
	  UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Writing pref key '"+GeneralKeyTypeEnum.Language.name()+"' = '"+localeArray[0]+"'");
	  prefsGeneralWrite.put(GeneralKeyTypeEnum.Language.name(), localeArray[0]);
	  UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Writing pref key '"+GeneralKeyTypeEnum.Region.name()+"' = '"+localeArray[1]+"'");
	  prefsGeneralWrite.put(GeneralKeyTypeEnum.Region.name(), localeArray[1]);
   }

  /**
	 * get locale
	*/
public static Locale getLocale()
{
	Locale locale = null;
	Locale oldLocale = null;
	
	// Either part null or empty gives en_US, and the fallback is written back into localeArray so
	// the next writeLocale stores it. Example: language "de" with no region returns en_US and logs
	// an error.
	if(localeArray[0] == null || localeArray[0].isEmpty() ||
		localeArray[1] == null || localeArray[1].isEmpty()) {
		localeArray[0] = UtilLocale.LanguageType.en.name();
		localeArray[1] = UtilLocale.RegionType.US.name();
		locale = new Locale(localeArray[0], localeArray[1]);
		UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, UtilLocale.class, "Language or region missing and locale set to '"+locale.toString()+"'");
	} else {
		oldLocale = new Locale(localeArray[0], localeArray[1]);
		try {
			// valueOf throws IllegalArgumentException when the text is not a constant name, and
			// the catch applies the same en_US fallback. The match is exact and case-sensitive, so
			// stored text must spell the constant name exactly.
			UtilLocale.LanguageType.valueOf(localeArray[0]);
			UtilLocale.RegionType.valueOf(localeArray[1]);
			// Both parts passed, so the locale built from the stored text is returned and
			// localeArray is left as it was.
			locale = oldLocale;
		} catch(Exception e) {
			localeArray[0] = UtilLocale.LanguageType.en.name();
			localeArray[1] = UtilLocale.RegionType.US.name();
			locale = new Locale(localeArray[0], localeArray[1]);
			UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, UtilLocale.class, "Locale '"+oldLocale.toString()+"' invalid and set to '"+locale.toString()+"'");
		}
	}
	
	return locale;
}

/**
 * set locale
 */
public static void setLocale(Locale locale)
{
	// getLanguage gives the lower-case language and getCountry the upper-case country or an empty
	// string; a locale with no country, such as new Locale("de"), makes the next getLocale fall
	// back to en_US.
	localeArray[0] = locale.getLanguage();
	localeArray[1] = locale.getCountry();
}

   /////////////////////
   //				//
   //		SPY		//
   //				//
   /////////////////////
   /**
	 * read SPY ids from preferences
   */
    public static void readSpyIds()
    {
 	   String str = null;

 	   // Stored text is turned back into a BitSet by Hex.decodeHex and then
 	   // UtilConvert.byteArray2BitSet, the reverse of writeSpyIds. A missing or empty key leaves
 	   // spyIdBitSet unchanged, which is null unless setSpyIds or an earlier read set it.
 	   str = prefsGeneralRead.get(GeneralKeyTypeEnum.SpyIds.name(), null);
 	   if(str != null && !str.isEmpty()) {
 		   spyIdBitSet = UtilConvert.byteArray2BitSet(Hex.decodeHex(str.toCharArray()));
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Reading pref key '"+GeneralKeyTypeEnum.SpyIds.name()+"' = "+spyIdBitSet);
 	   } else {
 		  UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Pref key '"+GeneralKeyTypeEnum.SpyIds.name()+"' not found");
 	   }
    }

    /**
	 * write SPY ids to preferences
   */
   public static void writeSpyIds()
   {
	   // Converts in the reverse order of readSpyIds and puts without a flush; writePreferences
	   // flushes the general node afterwards.
	   byte[] bb = UtilConvert.bitSet2ByteArray(spyIdBitSet);
	   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Writing pref key '"+GeneralKeyTypeEnum.SpyIds.name()+"' = "+spyIdBitSet);
	   prefsGeneralWrite.put(GeneralKeyTypeEnum.SpyIds.name(), String.valueOf(Hex.encodeHex(bb)));
   }

   /**
	 * get SPY ids from internal storage
	*/
    public static BitSet getSpyIds()
    {
        return spyIdBitSet;
    }

    public static void setSpyIds(BitSet spyIds)
    {
    	// Keeps the caller's BitSet object, so later changes to it show up in the next
    	// writeSpyIds.
    	spyIdBitSet = spyIds;
    }

    /////////////////////////
    //						//
    //		Warning IDs		//
    //						//
    /////////////////////////
    /**
	 * read WarningFilter ids from preferences
  */
   public static void readWarningIds()
   {
	   String str = null;

	   // Same decode path and missing-key rule as readSpyIds, applied to warningIdBitSet.
	   str = prefsGeneralRead.get(GeneralKeyTypeEnum.WarningIds.name(), null);
	   if(str != null && !str.isEmpty()) {
		   warningIdBitSet = UtilConvert.byteArray2BitSet(Hex.decodeHex(str.toCharArray()));
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Reading pref key '"+GeneralKeyTypeEnum.WarningIds.name()+"' = "+warningIdBitSet);
	   } else {
		  UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Pref key '"+GeneralKeyTypeEnum.WarningIds.name()+"' not found");
	   }
   }

   /**
	 * write WarningFilter ids to preferences
  */
  public static void writeWarningIds()
  {
	   // Same encode path as writeSpyIds, without a flush.
	   byte[] bb = UtilConvert.bitSet2ByteArray(warningIdBitSet);
	   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Writing pref key '"+GeneralKeyTypeEnum.WarningIds.name()+"' = "+warningIdBitSet);
	   prefsGeneralWrite.put(GeneralKeyTypeEnum.WarningIds.name(), String.valueOf(Hex.encodeHex(bb)));
  }

  /**
	 * get WarningFilter ids from internal storage
	*/
   public static BitSet getWarningIds()
   {
       return warningIdBitSet;
   }

   public static void setWarningIds(BitSet warningIds)
   {
   	// Stores the caller's object as is, like setSpyIds.
   	warningIdBitSet = warningIds;
   }

   ////////////////////////////
    //					 //
    //	PP table columns //
    //					 //
    ////////////////////////////
    /**
	 * read colums set of PP table from preferences
    */
    public static void readActivePpColumns(PpConfigMainPanel.PpTableConfigTypeEnum ptce)
    {
	   String str = null;
	   String key = null;
	   BitSet bs  = null;

	   // The first switch picks the key and the second picks the field; both send any other type
	   // to the PP_TABLE_CONFIG key and field, so the two switches must stay in step.
	   switch(ptce)
	   {
		   case PP_TABLE_CONFIG:
			   key = GeneralKeyTypeEnum.PpConfigColumns.name();
			   break;
		   case PP_TABLE_MONITOR:
			   key = GeneralKeyTypeEnum.PpMonitorColumns.name();
			   break;
		   case PP_USER_TABLE_CONFIG:
			   key = GeneralKeyTypeEnum.PpUserConfigColumns.name();
			   break;
		   case PP_DEV_TABLE_CONFIG:
			   key = GeneralKeyTypeEnum.PpDevConfigColumns.name();
			   break;
		   default:
			   key = GeneralKeyTypeEnum.PpConfigColumns.name();
			   break;
	   }
	   // A missing or empty value leaves the matching field unchanged, so a set assigned earlier
	   // by setActivePpColumns survives a read that finds nothing.
	   str = prefsGeneralRead.get(key, null);
 	   if(str != null && !str.isEmpty()) {
 		   bs = UtilConvert.byteArray2BitSet(Hex.decodeHex(str.toCharArray()));
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Reading pref key '"+key+"' = "+bs);
		   switch(ptce)
		   {
			   case PP_TABLE_CONFIG:
				   ppConfigColumsBitSet = bs;
				   break;
			   case PP_TABLE_MONITOR:
				   ppMonitorColumsBitSet = bs;
				   break;
			   case PP_USER_TABLE_CONFIG:
				   ppUserConfigColumsBitSet = bs;
				   break;
			   case PP_DEV_TABLE_CONFIG:
				   ppDevConfigColumsBitSet = bs;
				   break;
			   default:
				   ppConfigColumsBitSet = bs;
				   break;
		   }
 	   } else {
	  	  UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Pref key '"+key+"' not found");
 	   }
    }

    /**
	 * write active colums set of PP table to preferences
  */
  public static void writeActivePpColumns(PpConfigMainPanel.PpTableConfigTypeEnum ptce)
  {
	   String key = null;
	   byte[] bb = null;

	   // A null field removes its key instead of writing it, so setting a type's columns to null
	   // and then writing deletes that saved set. No flush here.
	   switch(ptce)
	   {
		   case PP_TABLE_CONFIG:
			   key = GeneralKeyTypeEnum.PpConfigColumns.name();
			   if(ppConfigColumsBitSet != null) {
				   bb = UtilConvert.bitSet2ByteArray(ppConfigColumsBitSet);
				   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Writing pref key '"+key+"' = "+ppConfigColumsBitSet);
				   prefsGeneralWrite.put(key, String.valueOf(Hex.encodeHex(bb)));
			   } else
				   prefsGeneralWrite.remove(key);
			   break;
		   case PP_TABLE_MONITOR:
			   key = GeneralKeyTypeEnum.PpMonitorColumns.name();
			   if(ppMonitorColumsBitSet != null) {
				   bb = UtilConvert.bitSet2ByteArray(ppMonitorColumsBitSet);
				   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Writing pref key '"+key+"' = "+ppMonitorColumsBitSet);
				   prefsGeneralWrite.put(key, String.valueOf(Hex.encodeHex(bb)));
			   } else
				   prefsGeneralWrite.remove(key);
			   break;
		   case PP_USER_TABLE_CONFIG:
			   key = GeneralKeyTypeEnum.PpUserConfigColumns.name();
			   if(ppUserConfigColumsBitSet != null) {
				   bb = UtilConvert.bitSet2ByteArray(ppUserConfigColumsBitSet);
				   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Writing pref key '"+key+"' = "+ppUserConfigColumsBitSet);
				   prefsGeneralWrite.put(key, String.valueOf(Hex.encodeHex(bb)));
			   } else
				   prefsGeneralWrite.remove(key);
			   break;
		   case PP_DEV_TABLE_CONFIG:
			   key = GeneralKeyTypeEnum.PpDevConfigColumns.name();
			   if(ppDevConfigColumsBitSet != null) {
				   bb = UtilConvert.bitSet2ByteArray(ppDevConfigColumsBitSet);
				   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Writing pref key '"+key+"' = "+ppDevConfigColumsBitSet);
				   prefsGeneralWrite.put(key, String.valueOf(Hex.encodeHex(bb)));
			   } else
				   prefsGeneralWrite.remove(key);
			   break;
		   default:
			   key = GeneralKeyTypeEnum.PpConfigColumns.name();
			   if(ppConfigColumsBitSet != null) {
				   bb = UtilConvert.bitSet2ByteArray(ppConfigColumsBitSet);
				   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Writing pref key '"+key+"' = "+ppConfigColumsBitSet);
				   prefsGeneralWrite.put(key, String.valueOf(Hex.encodeHex(bb)));
			   } else
				   prefsGeneralWrite.remove(key);
			   break;
	   }
  }

    /**
	 * get colums set of PP table from internal storage
	*/
   public static BitSet getActivePpColumns(PpConfigMainPanel.PpTableConfigTypeEnum ptce)
   {
	   BitSet bitSet = null;

	   // PP_TABLE_CONFIG has no case of its own and reaches the default branch, which returns
	   // ppConfigColumsBitSet; the returned set is the stored object.
	   switch(ptce) {
	   	case PP_TABLE_MONITOR:
	   		bitSet = ppMonitorColumsBitSet;
	   		break;
	   	case PP_USER_TABLE_CONFIG:
	   		bitSet = ppUserConfigColumsBitSet;
	   		break;
	   	case PP_DEV_TABLE_CONFIG:
	   		bitSet = ppDevConfigColumsBitSet;
	   		break;
	   	default:
	   		bitSet = ppConfigColumsBitSet;
	   		break;
	   }
       return bitSet;
   }

   public static void setActivePpColumns(PpConfigMainPanel.PpTableConfigTypeEnum ptce, BitSet clm)
   {
	   // Stores the caller's BitSet object for the given type; unknown types go to the config set,
	   // as in the read and write switches.
	   switch(ptce) {
	   	case PP_TABLE_CONFIG:
		   ppConfigColumsBitSet  = clm;
	   		break;
	   	case PP_TABLE_MONITOR:
			ppMonitorColumsBitSet = clm;
			break;
	   	case PP_USER_TABLE_CONFIG:
				ppUserConfigColumsBitSet = clm;
				break;
	   	case PP_DEV_TABLE_CONFIG:
			ppDevConfigColumsBitSet = clm;
			break;
	   	default:
	   		ppConfigColumsBitSet  = clm;
	   		break;
   	} 
  }

   ////////////////////////////
    //					 //
    //	RFP table columns //
    //					 //
    ////////////////////////////
    /**
	 * read active colums set of RFP table from preferences
    */
    public static void readActiveRfpColumns(RfpTableConfigDlg.RfpTableConfigDlgTypeEnum type)
    {
	   String str = null;
	   String key = null;
	   BitSet bs  = null;

	   // Maps each of the five dialog types to its own key; the read, write, get and set switches
	   // all use the same five cases.
	   switch(type) {
	   	case CONFIG:			key = GeneralKeyTypeEnum.RfpConfigColumns.name();	 	  	break;	
	   	case MONITOR:			key = GeneralKeyTypeEnum.RfpMonitorColumns.name();	  		break;
	   	case IMPORT:			key = GeneralKeyTypeEnum.RfpImportColumns.name();	  		break;
	   	case EXPORT_COLUMNS:	key = GeneralKeyTypeEnum.RfpExportColumns.name();	  		break;
	   	case EXPORT_SET:		key = GeneralKeyTypeEnum.RfpExportSet.name();		   		break;
	   	default:																			break;
	   }
 	   
	   str = prefsGeneralRead.get(key, null);
 	   if(str != null && !str.isEmpty()) {
 		   char[] ba = str.toCharArray();
 		   // Each case assigns the decoded set to both the field and bs, so the log line after the
 		   // switch shows what was stored.
 		   switch(type) {
 		   	case CONFIG:			bs = rfpConfigColumsBitSet  = UtilConvert.byteArray2BitSet(Hex.decodeHex(ba));	break;
 		   	case MONITOR:			bs = rfpMonitorColumsBitSet = UtilConvert.byteArray2BitSet(Hex.decodeHex(ba));	break;
 		   	case IMPORT:			bs = rfpImportColumsBitSet  = UtilConvert.byteArray2BitSet(Hex.decodeHex(ba));	break;
 		   	case EXPORT_COLUMNS:	bs = rfpExportColumsBitSet  = UtilConvert.byteArray2BitSet(Hex.decodeHex(ba)); 	break;
 		   	case EXPORT_SET:		bs = rfpExportSetBitSet 	= UtilConvert.byteArray2BitSet(Hex.decodeHex(ba));	break;
 		   	default:																								break;
		   }
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Reading pref key '"+key+"' = "+bs);
 	   } else {
	  	  UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Pref key '"+key+"' not found");
 	   }
    }

    /**
	 * write active colums set of RFP table to preferences
    */
  public static void writeActiveRfpColumns(RfpTableConfigDlg.RfpTableConfigDlgTypeEnum type)
  {
	   String key = null;
	   byte[] bb = null;
	   
	   // Each type writes its set or, when the set is null, removes its key; nothing is flushed
	   // until writePreferences.
	   switch(type) {
	   	case CONFIG:
			key = GeneralKeyTypeEnum.RfpConfigColumns.name();
			if(rfpConfigColumsBitSet != null) {
				bb = UtilConvert.bitSet2ByteArray(rfpConfigColumsBitSet);
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Writing pref key '"+key+"' = "+rfpConfigColumsBitSet);
				prefsGeneralWrite.put(key, String.valueOf(Hex.encodeHex(bb)));
			} else
				prefsGeneralWrite.remove(key);
	   		break;
	   	case MONITOR:
	   		key = GeneralKeyTypeEnum.RfpMonitorColumns.name();
	   		if(rfpMonitorColumsBitSet != null) {
				bb = UtilConvert.bitSet2ByteArray(rfpMonitorColumsBitSet);
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Writing pref key '"+key+"' = "+rfpMonitorColumsBitSet);
				prefsGeneralWrite.put(key, String.valueOf(Hex.encodeHex(bb)));
			} else
				prefsGeneralWrite.remove(key);
	   		break;
	   	case IMPORT:
	   		key = GeneralKeyTypeEnum.RfpImportColumns.name();
	   		if(rfpImportColumsBitSet != null) {
				bb = UtilConvert.bitSet2ByteArray(rfpImportColumsBitSet);
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Writing pref key '"+key+"' = "+rfpImportColumsBitSet);
				prefsGeneralWrite.put(key, String.valueOf(Hex.encodeHex(bb)));
			} else
				prefsGeneralWrite.remove(key);
	   		break;
	   	case EXPORT_COLUMNS:
	   		key = GeneralKeyTypeEnum.RfpExportColumns.name();
	   		if(rfpExportColumsBitSet != null) {
				bb = UtilConvert.bitSet2ByteArray(rfpExportColumsBitSet);
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Writing pref key '"+key+"' = "+rfpExportColumsBitSet);
				prefsGeneralWrite.put(key, String.valueOf(Hex.encodeHex(bb)));
			} else
				prefsGeneralWrite.remove(key);
	   		break;
	   	case EXPORT_SET:
	   		key = GeneralKeyTypeEnum.RfpExportSet.name();
	   		if(rfpExportSetBitSet != null) {
				bb = UtilConvert.bitSet2ByteArray(rfpExportSetBitSet);
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Writing pref key '"+key+"' = "+rfpExportSetBitSet);
				prefsGeneralWrite.put(key, String.valueOf(Hex.encodeHex(bb)));
			} else
				prefsGeneralWrite.remove(key);
	   		break;
	   	default:
	   		break;
	   }
  }

    /**
	 * get active colums set of RFP table from internal storage
	*/
   public static BitSet getActiveRfpColumns(RfpTableConfigDlg.RfpTableConfigDlgTypeEnum type)
   {
	   BitSet bitSet = null;

	   // Any type outside the five cases returns null.
	   switch(type) {
	   	case CONFIG:			bitSet = rfpConfigColumsBitSet;		break;
	   	case MONITOR:			bitSet = rfpMonitorColumsBitSet;	break;
	   	case IMPORT:			bitSet = rfpImportColumsBitSet;		break;
	   	case EXPORT_COLUMNS:	bitSet = rfpExportColumsBitSet;		break;
	   	case EXPORT_SET:		bitSet = rfpExportSetBitSet;		break;
	   	default:
	   		break;
	   }
       return bitSet;
   }

   /**
	 * set active colums set of RFP table in internal storage
	*/
  public static void setActiveRfpColumns(RfpTableConfigDlg.RfpTableConfigDlgTypeEnum type, BitSet clm)
  {
	   // Stores the caller's object; a type outside the five cases changes nothing.
	   switch(type) {
	   	case CONFIG:			rfpConfigColumsBitSet  = clm;		break;
	   	case MONITOR:			rfpMonitorColumsBitSet = clm;		break;
	   	case IMPORT:			rfpImportColumsBitSet  = clm;		break;
	   	case EXPORT_COLUMNS:	rfpExportColumsBitSet  = clm; 		break;
	   	case EXPORT_SET:		rfpExportSetBitSet 	   = clm;		break;
	   	default:
	   		break;
   	} 
  }

  ////////////////////////////
  //					   //
  //	RFP	 Filter		   //
  //					   //
  ////////////////////////////
  /**
	 * read filter string from preferences
  */
  public static void readRfpFilter()
  {
 	   // Assigns the stored value directly, so a missing key resets rfpFilter to null; this is the
 	   // only way the field goes back to null, since setRfpFilter ignores null and empty input.
 	   rfpFilter = prefsGeneralRead.get(GeneralKeyTypeEnum.RfpFilter.name(), null);
 	   if(rfpFilter != null) {
 		   
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Reading pref key '"+GeneralKeyTypeEnum.RfpFilter.name()+"' = '"+rfpFilter+"'");
 	   } else {
 		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Pref key '"+GeneralKeyTypeEnum.RfpFilter.name()+"' not found");
 	   }
   }

  /**
	 * write filter string to preferences
  */
  public static void writeRfpFilter()
  {
 	  // A null or empty filter removes the key; a non-empty one is put and flushed at once.
 	  if(rfpFilter != null && !rfpFilter.isEmpty()) {
 		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Writing pref key '"+GeneralKeyTypeEnum.RfpFilter.name()+"' = '"+rfpFilter+"'");
		   prefsGeneralWrite.put(GeneralKeyTypeEnum.RfpFilter.name(), rfpFilter);
		   try
		   {
			   prefsGeneralWrite.flush();
		   }
		   catch(BackingStoreException e)
		   {
			   UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Flushing prefs failed");
		   }
	   } else
	   {
		   prefsGeneralWrite.remove(GeneralKeyTypeEnum.RfpFilter.name());
	   }
  }

 /**
    * get Filter from internal storage
    */
   public static String getRfpFilter()
   {
       return rfpFilter;
   }

   public static void setRfpFilter(String filter)
   {
	   // Null or empty input keeps the previous filter, so callers cannot clear it through this
	   // setter.
	   if(filter != null && !filter.isEmpty())
		   rfpFilter = filter;
  }

  ////////////////////////////
  //					   //
  //	PP Filter		   //
  //					   //
  ////////////////////////////
  /**
	 * read filter string from preferences
  */
  public static void readPpFilter()
  {
 	   // Same rule as readRfpFilter: the stored value, or null when missing, replaces ppFilter.
 	   ppFilter = prefsGeneralRead.get(GeneralKeyTypeEnum.PpFilter.name(), null);
 	   if(ppFilter != null) {
 		   
		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Reading pref key '"+GeneralKeyTypeEnum.PpFilter.name()+"' = '"+ppFilter+"'");
 	   } else {
 		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Pref key '"+GeneralKeyTypeEnum.PpFilter.name()+"' not found");
 	   }
   }

  /**
	 * write filter string to preferences
  */
  public static void writePpFilter()
  {
 	  // Puts and flushes a non-empty filter, otherwise removes the key.
 	  if(ppFilter != null && !ppFilter.isEmpty()) {
 		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Writing pref key '"+GeneralKeyTypeEnum.PpFilter.name()+"' = '"+ppFilter+"'");
		   prefsGeneralWrite.put(GeneralKeyTypeEnum.PpFilter.name(), ppFilter);
		   try
		   {
			   prefsGeneralWrite.flush();
		   }
		   catch(BackingStoreException e)
		   {
			   UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Flushing prefs failed");
		   }
	   } else
	   {
		   prefsGeneralWrite.remove(GeneralKeyTypeEnum.PpFilter.name());
	   }
  }

 /**
    * get Filter from internal storage
    */
   public static String getPpFilter()
   {
       return ppFilter;
   }

   public static void setPpFilter(String filter)
   {
	   // Ignores null and empty input, like setRfpFilter.
	   if(filter != null && !filter.isEmpty())
		   ppFilter = filter;
  }

   ////////////////////////////
   //					   //
   //	PPUser Filter	   //
   //					   //
   ////////////////////////////
   /**
 	 * read filter string from preferences
   */
   public static void readPpUserFilter()
   {
  	   ppUserFilter = prefsGeneralRead.get(GeneralKeyTypeEnum.PpUserFilter.name(), null);
  	   if(ppUserFilter != null) {
  		   
 		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Reading pref key '"+GeneralKeyTypeEnum.PpUserFilter.name()+"' = '"+ppUserFilter+"'");
  	   } else {
  		   // Unlike the other filter reads, a missing key is logged through spyError.
  		   UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Pref key '"+GeneralKeyTypeEnum.PpUserFilter.name()+"' not found");
  	   }
    }

   /**
 	 * write filter string to preferences
   */
   public static void writePpUserFilter()
   {
  	  // Same put-and-flush or remove rule as the other filter writes.
  	  if(ppUserFilter != null && !ppUserFilter.isEmpty()) {
  		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Writing pref key '"+GeneralKeyTypeEnum.PpUserFilter.name()+"' = '"+ppUserFilter+"'");
 		   prefsGeneralWrite.put(GeneralKeyTypeEnum.PpUserFilter.name(), ppUserFilter);
 		   try
 		   {
 			   prefsGeneralWrite.flush();
 		   }
 		   catch(BackingStoreException e)
 		   {
 			   UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Flushing prefs failed");
 		   }
 	   } else
 	   {
 		   prefsGeneralWrite.remove(GeneralKeyTypeEnum.PpUserFilter.name());
 	   }
   }

  /**
     * get Filter from internal storage
     */
    public static String getPpUserFilter()
    {
        return ppUserFilter;
    }

    public static void setPpUserFilter(String filter)
    {
 	   // Ignores null and empty input.
 	   if(filter != null && !filter.isEmpty())
 		  ppUserFilter = filter;
   }

   ////////////////////////////
   //					   //
   //	PP Dev Filter	   //
   //					   //
   ////////////////////////////
   /**
 	 * read filter string from preferences
    */
   public static void readPpDevFilter()
   {
  	   // The stored value, or null when missing, replaces ppDevFilter.
  	   ppDevFilter = prefsGeneralRead.get(GeneralKeyTypeEnum.PpDevFilter.name(), null);
  	   if(ppDevFilter != null) {
  		   
 		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Reading pref key '"+GeneralKeyTypeEnum.PpDevFilter.name()+"' = '"+ppDevFilter+"'");
  	   } else {
  		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Pref key '"+GeneralKeyTypeEnum.PpDevFilter.name()+"' not found");
  	   }
   }

   /**
 	 * write filter string to preferences
    */
   public static void writePpDevFilter()
   {
  	  // Same put-and-flush or remove rule as the other filter writes.
  	  if(ppDevFilter != null && !ppDevFilter.isEmpty()) {
  		   UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Writing pref key '"+GeneralKeyTypeEnum.PpDevFilter.name()+"' = '"+ppDevFilter+"'");
 		   prefsGeneralWrite.put(GeneralKeyTypeEnum.PpDevFilter.name(), ppDevFilter);
 		   try
 		   {
 			   prefsGeneralWrite.flush();
 		   }
 		   catch(BackingStoreException e)
 		   {
 			   UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Flushing prefs failed");
 		   }
 	   } else
 	   {
 		   prefsGeneralWrite.remove(GeneralKeyTypeEnum.PpDevFilter.name());
 	   }
   }

   /**
 	 * get Filter from internal storage
 	 */
    public static String getPpDevFilter()
    {
 	  return ppDevFilter;
    }

    public static void setPpDevFilter(String filter)
    {
 	   // Ignores null and empty input.
 	   if(filter != null && !filter.isEmpty())
 		  ppDevFilter = filter;
   }

   /**
    * get Filter from internal storage
    */
   public static String getVideoDevFilter()
   {
	   // Returns null until setVideoDevFilter receives a non-empty string.
	   return videoDevFilter;
   }

   public static void setVideoDevFilter(String filter)
   {
	   // Ignores null and empty input, so once set the filter can only be replaced, not cleared.
	   if(filter != null && !filter.isEmpty())
		   videoDevFilter = filter;
   }

   /**
    * get Filter from internal storage
    */
   public static String getBtBeaconFilter()
   {
	   // Returns null until setBtBeaconFilter receives a non-empty string.
	   return btBeaconFilter;
   }

   public static void setBtBeaconFilter(String filter)
   {
	   // Ignores null and empty input, like the other filter setters.
	   if(filter != null && !filter.isEmpty())
		   btBeaconFilter = filter;
   }

   ////////////////////////////
   //					   //
   //	Table Filter	   //
   //					   //
   ////////////////////////////
   /**
    * Keys of the filters saved by GuiUtilTableFilterDlg. No table of this program opens that
    * dialog, so no key is defined.
    */
   public enum TableFilterValuesKeyTypeEnum {
   }

   /**
    * get table filter from internal storage; an empty filter when none was set
    */
   public static UtilFilterTable.TableFilter getTableFilterValues(TableFilterValuesKeyTypeEnum key)
   {
	   // A missing key yields a new empty TableFilter on each call, which is not stored; changes
	   // to it last only if setTableFilterValues is called. With no enum constants, null is the
	   // only key a caller can pass, and HashMap accepts it.
	   UtilFilterTable.TableFilter tableFilter = tableFilterValues.get(key);
	   return (tableFilter != null) ? tableFilter : new UtilFilterTable.TableFilter();
   }

   public static void setTableFilterValues(TableFilterValuesKeyTypeEnum key, UtilFilterTable.TableFilter tableFilter)
   {
	   // Replaces any earlier filter for the key; the map lives only in memory and is never
	   // written to the preferences.
	   tableFilterValues.put(key, tableFilter);
   }

	//////////////////////////	
	//						//
	//		omm names		//
	//						//
	//////////////////////////
	/**
	 * read ommNames from preferences
	*/
	public static void readOmmSystemNames()
	{
		int i = 0;
		// Allocates a new ten-slot array on every call, dropping names held in memory, then reads
		// from OmmSystemName1 upward until the first missing key; later slots stay null. An empty
		// stored name counts as present, unlike in readOmmAddresses.
		ommSystemNameArray = new String[SystemNameKeyTypeEnum.values().length];
		for (SystemNameKeyTypeEnum e : SystemNameKeyTypeEnum.values())
		{
			ommSystemNameArray[i] = prefsSystemRead.get(e.name(), null);
			if (ommSystemNameArray[i] != null)
				i++;
			else
				break;
		}

		// Only the first name is logged; the others are read silently.
		if (ommSystemNameArray[0] != null)
		{
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class,
					"Reading pref key '" + SystemNameKeyTypeEnum.OmmSystemName1.name() + "' = '" + ommSystemNameArray[0] + "'");
		} else
		{
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class,
					"Pref key '" + SystemNameKeyTypeEnum.OmmSystemName1.name() + "' not found");
		}
	}

	/**
	 * write ommNames to preferences
	*/
	public static void writeOmmSystemNames()
	{
		int i = 0;
		for (SystemNameKeyTypeEnum e : SystemNameKeyTypeEnum.values())
		{
			// Writes consecutive non-null entries from index 0 and stops at the first null; keys
			// beyond that point are left as they are in the node, and nothing is flushed here. The
			// array must have been allocated by readOmmSystemNames first.
			if (i < ommSystemNameArray.length && ommSystemNameArray[i] != null)
			{
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class,
						"Writing pref key '" + e.name() + "' = '" + ommSystemNameArray[i] + "'");
				prefsSystemWrite.put(e.name(), ommSystemNameArray[i]);
				i++;
			} else
				break;
		}
	}

	/**
	 * get ommNames
	*/
	public static String[] getOmmSystemNames()
	{
		// Returns the live array, null before readOmmSystemNames, with index i matching address
		// index i.
		return ommSystemNameArray;
	}

	/**
	 * set ommName
	*/
	public static void setOmmSystemName(String name)
	{
		// Replaces only slot 0, the OMM at the head of the parallel arrays, and needs the array
		// allocated by readOmmSystemNames.
		ommSystemNameArray[0] = name;
	}

	////////////////////////////	
    //					   //
    //		syncViewImagePath //
    //					   //
    ////////////////////////////
	/**
	 * read syncViewImagePath from preferences
	*/
	public static void readSyncViewImagePaths()
	{
		int i = 0;
		// Reading stops at the first missing key, and later slots stay null. An empty stored path
		// still counts as present.
		syncViewImagePathArray = new String[SyncViewImagePathKeyTypeEnum.values().length];
		for (SyncViewImagePathKeyTypeEnum e : SyncViewImagePathKeyTypeEnum.values())
		{
			syncViewImagePathArray[i] = prefsSystemRead.get(e.name(), null);
			if (syncViewImagePathArray[i] == null)
			{
				break;
			} else
				i++;
		}

		// The log treats an empty first path as not found even though the loop counted it as
		// present.
		if (syncViewImagePathArray[0] != null && !syncViewImagePathArray[0].isEmpty())
		{
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class,
					"Reading pref key '" + SyncViewImagePathKeyTypeEnum.SyncViewImagePath1.name() + "' = '" + syncViewImagePathArray[0]
							+ "'");
		} else
		{
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class,
					"Pref key '" + SyncViewImagePathKeyTypeEnum.SyncViewImagePath1.name() + "' not found");
		}
	}

	/**
	 * write synchron View image Path to preferences
	*/
	public static void writeSyncViewImagePaths()
	{
		int i = 0;
		for (SyncViewImagePathKeyTypeEnum e : SyncViewImagePathKeyTypeEnum.values())
		{
			// Same consecutive-entries rule as writeOmmSystemNames: empty strings are written, and
			// writing stops at the first null.
			if (i < syncViewImagePathArray.length && syncViewImagePathArray[i] != null)
			{
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class,
						"Writing pref key '" + e.name() + "' = '" + syncViewImagePathArray[i] + "'");
				prefsSystemWrite.put(e.name(), syncViewImagePathArray[i]);
				i++;
			} else
				break;
		}
	}

	/**
	 * get SyncViewImagePath
	*/
	public static String getSyncViewImagePath()
	{
		// Slot 0 belongs to the OMM that setOmmLoginData last moved or inserted at the head; needs
		// readSyncViewImagePaths to have allocated the array.
		return syncViewImagePathArray[0];
	}

	public static void setSyncViewImagePath(String name)
	{
		// Replaces only slot 0, like setOmmSystemName.
		syncViewImagePathArray[0] = name;
	}

	/////////////////////////////
	//						   //
	//		omm addresses	   //
	//						   //
	/////////////////////////////
	/**
	 * read ommAddresses (IP addresses or host names) from preferences
	 */
	public static void readOmmAddresses()
	{
		int idx = 0;

		// read normally stored addresses
		ommAddressArray = new String[AddressKeyTypeEnum.values().length];
		// Stops at the first missing or empty key, so idx ends as the count of leading addresses,
		// from 0 to 10.
		for (AddressKeyTypeEnum e : AddressKeyTypeEnum.values())
		{
			ommAddressArray[idx] = prefsSystemRead.get(e.name(), null);
			if (ommAddressArray[idx] == null || ommAddressArray[idx].isEmpty())
			{
				break;
			} else
				idx++;
		}

		// if no addresses found search for older IP addresses
		if (idx == 0)
		{
			// The older keys fill the same array from index 0; an empty OmmAddress1 value left in
			// slot 0 is overwritten here.
			for (IpAddressKeyTypeEnum e : IpAddressKeyTypeEnum.values())
			{
				ommAddressArray[idx] = prefsSystemRead.get(e.name(), null);
				if (ommAddressArray[idx] == null || ommAddressArray[idx].isEmpty())
				{
					break;
				} else
					idx++;
			}
		}

		// Logs under the OmmAddress1 name even when the value came from the older keys.
		if (ommAddressArray[0] != null && !ommAddressArray[0].isEmpty())
		{
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class,
					"Reading pref key '" + AddressKeyTypeEnum.OmmAddress1.name() + "' = '" + ommAddressArray[0] + "'");
		} else
		{
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class,
					"Pref key '" + AddressKeyTypeEnum.OmmAddress1.name() + "' not found");
		}
	}

	/**
	 * write ommAddresses to preferences
	*/
	public static void writeOmmAddresses()
	{
		int i = 0;
		for (AddressKeyTypeEnum e : AddressKeyTypeEnum.values())
		{
			// Writes only to the OmmAddress keys and stops at the first null or empty entry, so
			// addresses read from the older keys are saved under the newer keys while the older
			// keys stay in the node.
			if (i < ommAddressArray.length && ommAddressArray[i] != null && !ommAddressArray[i].isEmpty())
			{
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class,
						"Writing pref key '" + e.name() + "' = '" + ommAddressArray[i] + "'");
				prefsSystemWrite.put(e.name(), ommAddressArray[i]);
				i++;
			} else
				break;
		}
		// Drops the saved OMM version from the general node; in writePreferences,
		// writeOpenRespAttribs runs afterwards and puts it back when a non-empty version is held.
		prefsGeneralWrite.remove(GeneralKeyTypeEnum.OmmVersion.name());
	}

	/**
	 * get ommAdresses
	*/
	public static String[] getOmmAdresses()
	{
		// Returns the live array, null before readOmmAddresses; setOmmLoginData reorders it in
		// place.
		return ommAddressArray;
	}

	////////////////////////////
	//						//
	//		user names		//
	//						//
	////////////////////////////
	/**
	 * read ommUserNames from preferences
	*/
	public static void readOmmUserNames()
	{
		int idx = 0;
		// Allocates a new ten-slot array and reads until the first missing or empty key, like
		// readOmmAddresses but with no older key set.
		ommUserNameArray = new String[UserNameKeyTypeEnum.values().length];
		for(UserNameKeyTypeEnum e : UserNameKeyTypeEnum.values())
		{
			ommUserNameArray[idx] = prefsSystemRead.get(e.name(), null);
			if(ommUserNameArray[idx] == null || ommUserNameArray[idx].isEmpty()) {
				break;
			} else
				idx++;
		}
		if(ommUserNameArray[0] != null && !ommUserNameArray[0].isEmpty()) {
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Reading pref key '"+UserNameKeyTypeEnum.OmmUserName1.name()+"' = '"+ommUserNameArray[0]+"'");
		} else {
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Pref key '"+UserNameKeyTypeEnum.OmmUserName1.name()+"' not found");
		}
	}

	/**
	 * write ommUserNames to preferences
	*/
	public static void writeOmmUserNames()
	{
		int idx = 0;
		for(UserNameKeyTypeEnum e : UserNameKeyTypeEnum.values())
		{
			// Stops at the first null or empty name; since setOmmLoginData can store an empty or
			// null name at a front slot, names after it are then not written.
			if(idx < ommUserNameArray.length && ommUserNameArray[idx] != null && !ommUserNameArray[idx].isEmpty()) {
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class, "Writing pref key '"+e.name()+"' = '"+ommUserNameArray[idx]+"'");
				prefsSystemWrite.put(e.name(), ommUserNameArray[idx]);
				idx++;
			} else
				break;
		}
	}

	/**
	 * get ommUserNames
	*/
	public static String[] getOmmUserNames()
	{
		// Returns the live array, null before readOmmUserNames.
		return ommUserNameArray;
	}

	/**
	 * set OMM login data; a known address and its data are moved to first position,
	 * an unknown address is inserted at first position
	 */
	public static void setOmmLoginData(String address, Integer port, String userName)
	{
		int ii;
		boolean found = false;
		// The search text is the address alone when port is null, else address, ":" and port; for
		// example "host" and 4711 give "host:4711". The comparison is exact and case-sensitive, so
		// "Host:4711" counts as a new entry.
		String tmp = address;

		// create entry string for IP address to be searched and to be written
		if(port != null) tmp += ":"+port.toString();

		// search for already known address
		for(ii = 0; ii < ommAddressArray.length && ommAddressArray[ii] != null; ii++)
		{
			// The loop stops at the first null slot, so ii is the match index only when found is
			// true.
			if(ommAddressArray[ii].equals(tmp)) {
				found = true;
				break;
			}
		}

		if(found) {
			// A known address takes the given user name, even a null one, in its own slot before
			// the slots are reordered.
			if(ommUserNameArray[ii] == null || !ommUserNameArray[ii].equals(userName))
				ommUserNameArray[ii] = userName;
			// Index 0 needs no move. Otherwise each array's entry at ii is rotated to the front,
			// so ii 2 turns A,B,C,D into C,A,B,D, keeping index i of all four arrays on the same
			// OMM.
			if(ii > 0) {
				moveFirstPosition(SystemDataTypeEnum.Address, ii);
				moveFirstPosition(SystemDataTypeEnum.UserName, ii);
				moveFirstPosition(SystemDataTypeEnum.SystemName, ii);
				moveFirstPosition(SystemDataTypeEnum.SyncViewImagePath, ii);
			}
		} else {
			// A new address goes in front of each array with the user name and an empty system
			// name and path; when an array has no null slot its last entry is dropped, and each
			// array shifts only up to its own first null slot.
			insertFirstPosition(SystemDataTypeEnum.Address, tmp);
			insertFirstPosition(SystemDataTypeEnum.UserName, userName);
			insertFirstPosition(SystemDataTypeEnum.SystemName, "");
			insertFirstPosition(SystemDataTypeEnum.SyncViewImagePath, "");
		}
	}

	//////////////////////////////////////	
    //								   //
    //		complete preferences	   //
    //								   //
    //////////////////////////////////////
    /**
	 * read all preferences OMM preferences
	*/
	public static void readPreferences()
	{
		// nodeExists throws BackingStoreException when the store cannot be read; the empty catch
		// then keeps the read handles on the omp nodes.
		try
		{
			// fall back to the oamp nodes if neither omp node exists
			if (!Preferences.userRoot().nodeExists("/com/ralvinix/omp/general")
					&& !Preferences.userRoot().nodeExists("/com/ralvinix/omp/system"))
			{
				prefsGeneralRead = Preferences.userRoot().node("/com/ralvinix/oamp/general");
				prefsSystemRead = Preferences.userRoot().node("/com/ralvinix/oamp/system");
			}
		} catch (BackingStoreException e){};

		// read system data
		readOmmAddresses();
		// The four array reads allocate the arrays that setOmmLoginData and the first-position
		// helpers index, so they must run before any of those; addresses come first so the
		// older-key fallback is settled before the parallel arrays are read.
		readOmmUserNames();
		readOmmSystemNames();
		readSyncViewImagePaths();

		// read status of openend OMM
		readOpenRespAttribs();

		// read locale for operation
		readLocale();

		// A missing key leaves spyIdBitSet null, which getSpyIds then returns.
		readSpyIds();

		readWarningIds();

		// One call per PP table type, each reading its own key into its own field.
		readActivePpColumns(PpConfigMainPanel.PpTableConfigTypeEnum.PP_TABLE_CONFIG);
		readActivePpColumns(PpConfigMainPanel.PpTableConfigTypeEnum.PP_TABLE_MONITOR);
		readActivePpColumns(PpConfigMainPanel.PpTableConfigTypeEnum.PP_USER_TABLE_CONFIG);
		readActivePpColumns(PpConfigMainPanel.PpTableConfigTypeEnum.PP_DEV_TABLE_CONFIG);

		// One call per RFP dialog type.
		readActiveRfpColumns(RfpTableConfigDlg.RfpTableConfigDlgTypeEnum.CONFIG);
		readActiveRfpColumns(RfpTableConfigDlg.RfpTableConfigDlgTypeEnum.MONITOR);
		readActiveRfpColumns(RfpTableConfigDlg.RfpTableConfigDlgTypeEnum.IMPORT);
		readActiveRfpColumns(RfpTableConfigDlg.RfpTableConfigDlgTypeEnum.EXPORT_COLUMNS);
		readActiveRfpColumns(RfpTableConfigDlg.RfpTableConfigDlgTypeEnum.EXPORT_SET);

		// Each filter read replaces its field with the stored value or null.
		readRfpFilter();
		readPpFilter();
		readPpUserFilter();
		readPpDevFilter();
	}

	/**
	 * write all preferences OMM preferences
	*/
	public static void writePreferences()
	{
		// first write system data
		writeOmmAddresses();
		// Address entries are written before the user names, system names and paths, but each
		// array is written only up to its own first null or empty entry.
		writeOmmUserNames();
		writeOmmSystemNames();
		writeSyncViewImagePaths();

		// second write preferences
		writeOpenRespAttribs();
		// getLocale must have filled both locale slots before this point, since the write stores
		// them unchecked.
		writeLocale();
		writeSpyIds();
		writeWarningIds();

		// Each call writes or removes one PP column key.
		writeActivePpColumns(PpConfigMainPanel.PpTableConfigTypeEnum.PP_TABLE_CONFIG);
		writeActivePpColumns(PpConfigMainPanel.PpTableConfigTypeEnum.PP_TABLE_MONITOR);
		writeActivePpColumns(PpConfigMainPanel.PpTableConfigTypeEnum.PP_USER_TABLE_CONFIG);
		writeActivePpColumns(PpConfigMainPanel.PpTableConfigTypeEnum.PP_DEV_TABLE_CONFIG);

		// Each call writes or removes one RFP column key.
		writeActiveRfpColumns(RfpTableConfigDlg.RfpTableConfigDlgTypeEnum.CONFIG);
		writeActiveRfpColumns(RfpTableConfigDlg.RfpTableConfigDlgTypeEnum.MONITOR);
		writeActiveRfpColumns(RfpTableConfigDlg.RfpTableConfigDlgTypeEnum.IMPORT);
		writeActiveRfpColumns(RfpTableConfigDlg.RfpTableConfigDlgTypeEnum.EXPORT_COLUMNS);
		writeActiveRfpColumns(RfpTableConfigDlg.RfpTableConfigDlgTypeEnum.EXPORT_SET);

		writeRfpFilter();
		writePpFilter();
		writePpUserFilter();
		writePpDevFilter();
		
		// third update system data bases
		try
		{
			// One flush per node stores the puts and removes above that their write methods left
			// unflushed; a failure is only logged.
			prefsSystemWrite.flush();
			prefsGeneralWrite.flush();
		}
		catch (BackingStoreException e)
		{
			UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, UtilPreferences.class,
					"Flushing prefs failed");
		}
	}

	/**
	 * move specified system data value to first position
	 */
	private static void moveFirstPosition(SystemDataTypeEnum sdt, int idx)
	{
		int i;
		String[] data = null;

		switch (sdt)
		{
			case SystemName:
				data = UtilPreferences.ommSystemNameArray;
				break;
			case Address:
				data = UtilPreferences.ommAddressArray;
				break;
			case UserName:
				data = UtilPreferences.ommUserNameArray;
				break;
			case SyncViewImagePath:
				data = UtilPreferences.syncViewImagePathArray;
				break;
			default:
				return;
		}
		// Rotates data[0..idx] right by one: the entry at idx goes to 0 and entries 0..idx-1 move
		// up one place, while slots after idx are untouched. idx must lie within the array.
		String str = data[idx];
		for (i = idx; i > 0; i--)
		{
			data[i] = data[i - 1];
		}
		data[0] = str;
	}

	/**
	 * insert system data string into first position
	 */
	private static void insertFirstPosition(SystemDataTypeEnum sdt, String str)
	{
		int i, ii;
		String[] data = null;

		switch (sdt)
		{
			case SystemName:
				data = UtilPreferences.ommSystemNameArray;
				break;
			case Address:
				data = UtilPreferences.ommAddressArray;
				break;
			case UserName:
				data = UtilPreferences.ommUserNameArray;
				break;
			case SyncViewImagePath:
				data = UtilPreferences.syncViewImagePathArray;
				break;
			default:
				return;
		}

		// find first free position, at most the last one (its entry is dropped)
		for (ii = 0; ii < data.length - 1; ii++)
		{
			// ii ends at the first null slot or at length-1 when none is null; with length 10 and
			// slots 0..2 filled it is 3, and with a full array it is 9, whose entry is overwritten
			// by the shift and lost.
			if (data[ii] == null)
				break;
		}
		for (i = ii; i > 0; i--)
		{
			data[i] = data[i - 1];
		}
		// The inserted string, empty or not, is non-null, so it counts as filled for the next
		// insert's null search.
		data[0] = str;
	}

	/**
	 * return ommSystemNameArray.length
	 */
	public static int getOmmSystemNameArrayLength()
	{
		int systemNameCount = 0;

		// Returns 0 before readOmmSystemNames allocates the array and 10 after, the number of
		// SystemNameKeyTypeEnum constants, however many names are filled.
		if(ommSystemNameArray != null)
			systemNameCount = ommSystemNameArray.length;

		return systemNameCount;
	}
}
