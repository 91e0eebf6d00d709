/*
 * Holds one PP device's attributes in a fixed array of DataElem slots. The first slots are indexed
 * by PPDevType ordinals and are followed by a block of computed fields. Constructors seed
 * defaults, and setField creates each slot lazily with a type chosen by its index. Attributes up
 * to ethAddr in enum order are left as pending changes, while later ones are committed at once, so
 * undoChanges, getRecordChanged and addChangedAttribsToMsg act on those pending edits.
 * addChangedAttribsToMsg copies the PPN and every changed OMI attribute into an outgoing message.
 */
package com.ralvinix.omilib;

import com.ralvinix.util.UtilSpy;

import java.util.EnumSet;

/**
 * PP device record
 *
 */
public class PpDevDataRecord extends DataRecord {
	
	/**
	 * Display names by field index. setTableHeaderText replaces entries at runtime, and because
	 * the array is static the change applies to every record.
	 */
	public static String [] fieldNames = {
		  "PP Number",          "Rel Type",           
		  "uid",                "IPEI",               "AC",                  "Subscribed",     "uak",                
		  "encryption",         "capMessaging",       "capMessagingIntUse",  "capEnhLocating", "capBluetooth", 
		  "hwType",             "btEthAddr",          "fwUpdState",          "fwUpdCause",     "fwUpdBytes",
		  "fwVersion",          "stSipEvent", 
		  "stOnHook",           "stSilentCharging",   
		  "stCallState",        "stRegistered",       "stBatteryLevel",     "stBlueTooth",     
		  "stSwVersion",        "stRegSrvType",       "stRegSrvAddr",        "stRegSrvPort",
		  "CC",                 "MM",                 "SS",                  "COMS",           "last action time",
		  "RFP",                "Activities",         "last action" 
  };

    /**
     * Marks a record without a PPN; addChangedAttribsToMsg leaves the ppn attribute out while it
     * holds this value.
     */
    public final static int INVALID_PPN = -1;
  /**
   * Each index equals a PPDevType ordinal, so slot i always belongs to PPDevType.values()[i];
   * reordering the enum shifts every index.
   */
  public static final int IDX_PPN = OmiMessage.PPDevType.ppn.ordinal();
  public static final int IDX_REL_TYPE = OmiMessage.PPDevType.relType.ordinal();
  public static final int IDX_UID = OmiMessage.PPDevType.uid.ordinal();
  public static final int IDX_IPEI = OmiMessage.PPDevType.ipei.ordinal();
  public static final int IDX_AC = OmiMessage.PPDevType.ac.ordinal();
  public static final int IDX_SUBSCRIBED = OmiMessage.PPDevType.s.ordinal();
  public static final int IDX_UAK = OmiMessage.PPDevType.uak.ordinal();
  public static final int IDX_ENCRYPT = OmiMessage.PPDevType.encrypt.ordinal();
  public static final int IDX_CAP_MESSAGING = OmiMessage.PPDevType.capMessaging.ordinal();
  public static final int IDX_CAP_MESSAGING_INT_USE = OmiMessage.PPDevType.capMessagingForInternalUse.ordinal();
  public static final int IDX_CAP_ENH_LOCATING = OmiMessage.PPDevType.capEnhLocating.ordinal();
  public static final int IDX_CAP_BLUETOOTH = OmiMessage.PPDevType.capBluetooth.ordinal();
  public static final int IDX_HW_TYPE = OmiMessage.PPDevType.hwType.ordinal();
  public static final int IDX_BT_ETH_ADDR = OmiMessage.PPDevType.ethAddr.ordinal();
  /**
   * setField commits any field with a higher index immediately, so only fields up to this one can
   * stay pending.
   */
  public static final int LAST_PP_DEV_ATTRIB = IDX_BT_ETH_ADDR;
  
  public static final int IDX_FW_UPDATE_STATE = OmiMessage.PPDevType.fwUpdState.ordinal();
  public static final int IDX_FW_UPDATE_CAUSE = OmiMessage.PPDevType.fwUpdCause.ordinal();
  public static final int IDX_FW_UPDATE_BYTES = OmiMessage.PPDevType.fwUpdBytes.ordinal();
  public static final int IDX_FW_VERSION = OmiMessage.PPDevType.fwVersion.ordinal();
  

  public static final int IDX_ST_SIP_EVENT = OmiMessage.PPDevType.sipEvent.ordinal();
  public static final int IDX_ST_ON_HOOK = OmiMessage.PPDevType.onHook.ordinal();
  public static final int IDX_ST_SILENT_CHARGING = OmiMessage.PPDevType.silentCharging.ordinal();
  public static final int IDX_ST_CALL_STATE = OmiMessage.PPDevType.callState.ordinal();
  public static final int IDX_ST_REGISTERED = OmiMessage.PPDevType.registered.ordinal();
  public static final int IDX_ST_BATTERY_LEVEL = OmiMessage.PPDevType.batteryLevel.ordinal();
  public static final int IDX_ST_BLUETOOTH = OmiMessage.PPDevType.bluetooth.ordinal();
 
  public static final int IDX_ST_SW_VERSION = OmiMessage.PPDevType.swVersion.ordinal();
  public static final int IDX_ST_REG_SERVER_TYPE = OmiMessage.PPDevType.regServerType.ordinal();
  public static final int IDX_ST_REG_SERVER_ADDR = OmiMessage.PPDevType.regServerAddr.ordinal();
  public static final int IDX_ST_REG_SERVER_PORT = OmiMessage.PPDevType.regServerPort.ordinal();
 
  
  /**
   * Computed, non-OMI fields start at this index, right after the last enum ordinal.
   */
  public static final int ppNumberOfOmiAttribs = OmiMessage.PPDevType.values().length;
  
  /* Special members starting with index ppNumberOfOmiAttribs */
  public static final int IDX_CC_ACTIVE = ppNumberOfOmiAttribs+0;
  public static final int IDX_MM_ACTIVE = ppNumberOfOmiAttribs+1;
  public static final int IDX_SS_ACTIVE = ppNumberOfOmiAttribs+2;
  public static final int IDX_COMS_ACTIVE = ppNumberOfOmiAttribs+3;
  public static final int IDX_LAST_ACTION_TIME = ppNumberOfOmiAttribs+4;
  public static final int IDX_RFP = ppNumberOfOmiAttribs+5;
  public static final int IDX_ACTIVITIES = ppNumberOfOmiAttribs+6;
  public static final int IDX_LAST_ACTION = ppNumberOfOmiAttribs+7;
  /**
   * Total slot count: every OMI attribute plus 13 extra slots.
   */
  public static final int ppNumberOfAttribs = ppNumberOfOmiAttribs+13;
  
  /** Members of the record - maybe invalid
   */
  private DataElem members[] = new DataElem[ppNumberOfAttribs];
  
  /**
   * Set by checkRecord on failure and cleared by getErrorText once it has been read.
   */
  private String errorString = "";
  
  // Constructors - Fixup important elements on create.
  /**
   * Constructor with invalid PPN and empty IPEI
   */
  public PpDevDataRecord() {
	  // PPN, IPEI and subscription are set per constructor; initialize then fills the remaining
	  // defaults without overwriting these three.
	  setField(IDX_PPN, Integer.valueOf(INVALID_PPN));
	  setField(IDX_IPEI, "");
	  setField(IDX_SUBSCRIBED, OmiMessage.DECTSubscriptionStateType.No);
	  initialize();
  }

  public PpDevDataRecord(int ppn) {
	  setField(IDX_PPN, Integer.valueOf(ppn));
	  setField(IDX_IPEI, "");
	  setField(IDX_SUBSCRIBED, OmiMessage.DECTSubscriptionStateType.No);
	  initialize();
  }
  
  public PpDevDataRecord(int ppn, String ipei, OmiMessage.DECTSubscriptionStateType sub) {
	  setField(IDX_PPN, Integer.valueOf(ppn));
	  setField(IDX_IPEI, ipei);
	  setField(IDX_SUBSCRIBED, sub);
	  initialize();
  }
  
  private void initialize() {
	  // Slots not set here, such as IDX_LAST_ACTION_TIME or IDX_ST_SIP_EVENT, stay null, and
	  // getField returns null for them until their first setField.
	  setField(IDX_REL_TYPE, OmiMessage.PPRelTypeType.Unbound);
	  setField(IDX_UID, Integer.valueOf(-1));
	  setField(IDX_AC, "");
	  setField(IDX_UAK, "");
	  setField(IDX_ENCRYPT, Boolean.valueOf(false));
	  setField(IDX_CAP_MESSAGING, Boolean.valueOf(false));
	  setField(IDX_CAP_MESSAGING_INT_USE, Boolean.valueOf(false));
	  setField(IDX_CAP_ENH_LOCATING, Boolean.valueOf(false));
	  setField(IDX_CAP_BLUETOOTH, Boolean.valueOf(false));
	  setField(IDX_HW_TYPE, "");
	  setField(IDX_BT_ETH_ADDR, "");

	  // Some calculated attributes
	  setField(IDX_RFP, Integer.valueOf(-1));
	  setField(IDX_CC_ACTIVE, Boolean.valueOf(false));
	  setField(IDX_MM_ACTIVE, Boolean.valueOf(false));
	  setField(IDX_SS_ACTIVE, Boolean.valueOf(false));
	  setField(IDX_COMS_ACTIVE, Boolean.valueOf(false));
	  setField(IDX_ACTIVITIES, "");
	  
	  setField(IDX_FW_UPDATE_STATE, OmiMessage.PPFirmwareUpdateStatusStateType.unknown);
	  setField(IDX_FW_UPDATE_CAUSE, OmiMessage.PPFirmwareUpdateStatusCauseType.none);
	  setField(IDX_FW_UPDATE_BYTES, Integer.valueOf(0));
	  setField(IDX_FW_VERSION, "-");
	  
	  // Status
	  setField(IDX_ST_REGISTERED, Boolean.valueOf(false));
	  setField(IDX_ST_REG_SERVER_TYPE, OmiMessage.RegServerTypeType.None);
	  setField(IDX_ST_REG_SERVER_ADDR, "-");
	  setField(IDX_ST_REG_SERVER_PORT, Integer.valueOf(-1));
  }

  
  public boolean checkIPEI() {
	  // IPEI format is not checked
	  return true;
  }

  
  /**
   * Can fail only through checkIPEI, and then leaves a message for getErrorText.
   */
  public boolean checkRecord() {
	  if(!checkIPEI()) {
		  errorString  = "IPEI wrong or missing";
		  return false;
	  }
	  
	  return true;
  }
  

  public String getErrorText() {
	  String tmp = errorString;
	  errorString = "";
	  return tmp;
  }
  
  /**
   * Slots that were never set are skipped; every other slot reverts its pending value.
   */
  public void undoChanges() {
	  for(int i = 0; i < ppNumberOfAttribs; i++)
		  if(members[i] != null)
			  members[i].undoChange();
  }

  public boolean getRecordChanged() {
    for (int i = 0; i < ppNumberOfAttribs; i++)
      if (members[i] != null && members[i].getChanged())
        return true;
    return false;
  }

  public void commitChanges() {
	  for(int i = 0; i < ppNumberOfAttribs; i++)
		  if(members[i] != null)
			  members[i].commitChange();
  }

  
  @Override
  public String[] getFieldNameArray() {
	return fieldNames;
  }


  @Override
  public Object getField(int fieldIdx) {
	  // An out-of-range index is logged through UtilSpy and yields null, the same result as an
	  // unset slot, so callers cannot tell the two apart.
	  if(fieldIdx < 0 || fieldIdx >= ppNumberOfAttribs) {
		  UtilSpy.spyError(UtilSpy.SpyIdEnum.OMI_DB,this, "PpDev:getField: Idx = " + fieldIdx + " out of range");
		  return null;
	  } else if(members[fieldIdx] != null) {
		  return members[fieldIdx].getValue();
	  }
	  return null;
  }


  @Override
  public boolean getFieldChanged(int fieldIdx) {
	  if(fieldIdx < 0 || fieldIdx >= ppNumberOfAttribs) {
		  UtilSpy.spyError(UtilSpy.SpyIdEnum.OMI_DB, this, "PpDev:getFieldChanged: Idx = " + fieldIdx + " out of range");
	  } else if(members[fieldIdx] != null) {
		  return members[fieldIdx].getChanged();
	  }
	  return false;
  }


  @Override
  public void setField (int fieldIdx, Object value) {
	  if(fieldIdx < 0 || fieldIdx >= ppNumberOfAttribs) {
		  UtilSpy.spyError(UtilSpy.SpyIdEnum.OMI_DB,this,"PpDev:setField: idx=" + fieldIdx + " out of range");
		  return;
	  }
	  // Among null values only IDX_UID is accepted, and it drops the slot entirely; any other null
	  // is logged and ignored.
	  if(value != null) {
		  if(members[fieldIdx] == null) {
			  // The element type is fixed when the slot is first created: OMI attributes take the
			  // type declared on their enum constant, the four activity flags take Boolean, RFP
			  // takes Integer, and any other computed field gets an untyped DataElem.
			  if(fieldIdx < ppNumberOfOmiAttribs) {
				  // Create typed element if value is supplied
				  OmiMessage.PPDevType elt = OmiMessage.PPDevType.values()[fieldIdx];
				  members[fieldIdx] = new DataElem(elt.type);
			  } else if(fieldIdx == IDX_CC_ACTIVE || fieldIdx == IDX_MM_ACTIVE || 
					  fieldIdx == IDX_SS_ACTIVE || fieldIdx == IDX_COMS_ACTIVE) {
				  members[fieldIdx] = new DataElem(Boolean.class);
			  } else if(fieldIdx == IDX_RFP) {
				  members[fieldIdx] = new DataElem(Integer.class);
			  }
			  else
				  members[fieldIdx] = new DataElem();
		  }
		  members[fieldIdx].changeValue(value);
		  if(fieldIdx > LAST_PP_DEV_ATTRIB) {
			  // Set non-Omi data as valid immeadiately
			  members[fieldIdx].commitChange();
		  }
	  } else if(fieldIdx == IDX_UID) {
		  // Delete record uid (set to null object)
		  members[fieldIdx] = null;
	  } else {
		  UtilSpy.spyError(UtilSpy.SpyIdEnum.OMI_DB,this, "PpDev:setField: idx=" + fieldIdx + ",value=null");
	  }
  }

  
  /**
   * Unknown names that exist in PPUserDummiesType are ignored silently; any other unknown name is
   * logged. In both cases no field changes.
   */
  public void setField(String name, Object value) {
      try {
		setField(OmiMessage.PPDevType.valueOf(name).ordinal(), value);
	} catch (IllegalArgumentException e) {
		try {
			OmiMessage.PPUserDummiesType.valueOf(name);
		} catch (IllegalArgumentException e1) {
			UtilSpy.spyError(UtilSpy.SpyIdEnum.OMI_DB, PpUserDataRecord.class, "PpDevice:setField: Wrong attrib name " + name);
		}
	}
  }
  
  
  /**
   * Only OMI attribute names resolve; computed fields have no enum name, so their lookup returns
   * -1.
   */
  public static int getFieldIdx(String name) {
      try {
		return OmiMessage.PPDevType.valueOf(name).ordinal();
	} catch (IllegalArgumentException e) {
		UtilSpy.spyError(UtilSpy.SpyIdEnum.OMI_DB, PpUserDataRecord.class, "PpDevice:getFieldIdx: Wrong attrib name " + name);
	}
      return -1;
    }
  
  
  /**
   * Attributes are visited in ordinal order. The PPN is added whenever it is valid but is not
   * counted, so a return of 0 means the message carries nothing besides the PPN. The cast expects
   * the PPN slot to hold an Integer.
   */
  public int addChangedAttribsToMsg(OmiMessage msg) {
	  int result = 0;
	  for(OmiMessage.PPDevType attrib : EnumSet.allOf(OmiMessage.PPDevType.class)) {
		  int idx = attrib.ordinal();
		  if(members[idx] != null) {
			  if(idx == IDX_PPN) {
				  if((Integer)members[IDX_PPN].getValue() != INVALID_PPN) {
					  // PPN is always added to each message if != -1
					  msg.addAttrib(attrib.name(), members[idx].getString());
				  }
			  } else if(members[idx].getChanged()) {
					msg.addAttrib(attrib.name(), members[idx].getString());
					result++;
			  }
		  }
	  }
	  return result;
  }
  
  
  @Override
  public DataRecord clone() {
	  // The copy starts from a defaulted record, and only the source's non-null slots overwrite
	  // it. Example: a source whose UID slot was cleared to null yields a clone whose UID is -1,
	  // taken from initialize.
	  PpDevDataRecord newRec = new PpDevDataRecord();
	  for(int i = 0; i < members.length; i++) {
		  if(members[i] != null)
			  newRec.members[i] = members[i].clone(); 
	  }
	  return newRec;
  }

  
  /**
   * Also mirrors the text into PpDataRecord's device header so the combined table shows the same
   * label.
   */
  public static void setTableHeaderText(int idx, String text) {
	  if(idx < 0 || idx >= ppNumberOfAttribs) {
		  	  UtilSpy.spyError(UtilSpy.SpyIdEnum.OMI_DB,PpUserDataRecord.class, "PpDev:setTableHeaderText: idx=" + idx + " out of range");
		  return;
	  }
	  fieldNames[idx] = text;
	  PpDataRecord.setTableHeaderTextDevice(idx, text);
  }
}
