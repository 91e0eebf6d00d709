/*
 * Holds one monitored handset's values as an array of typed DataElem slots, one per PPUmoType
 * constant, addressed by the IDX_ constants. Slots start empty and are created on the first
 * setField call. Change tracking lives in each DataElem: getRecordChanged asks every existing
 * slot, and commitChanges clears them once the caller has acted on the changes.
 */
package com.ralvinix.omilib;

import com.ralvinix.util.UtilSpy;

public class PpUmoDataRecord extends DataRecord {
    
    
    /**
     * The slot count follows the enum's constant count, so the index constants below stay valid
     * array positions.
     */
    private final static int nbOfAttribs = OmiMessage.PPUmoType.values().length;
    private DataElem[] members;
    
    /**
     * Column header texts shared by every instance and returned by PpUmoDatabase.getFieldNames;
     * setTableHeaderText overwrites entries in place.
     */
    public static String[] fieldNames = {
        "uid",
        "related ppn",
        "name",
        "number",
        "monitoring mode",
        "hs combined",
        "hs assignment",
        "hs subscription",
        "hs registration",
        "hs activity",
        "SIP user registration ",
        "silent charging",
        "call divertion",
        "hs battery",
        "hs bluetooth",
        "hs software state"
    };
    
    
    public final static int INVALID_UID = -1;
    
    /**
     * Each index is the ordinal of its PPUmoType constant, so one number selects both the slot in
     * members and the enum entry that setField uses for the element type.
     */
    public final static int IDX_UID = OmiMessage.PPUmoType.uid.ordinal();
    public final static int IDX_PPN = OmiMessage.PPUmoType.ppn.ordinal();
    public final static int IDX_NAME = OmiMessage.PPUmoType.name.ordinal();
    public final static int IDX_NUM = OmiMessage.PPUmoType.num.ordinal();
    public final static int IDX_MONITORING = OmiMessage.PPUmoType.monitoringMode.ordinal();
    public final static int IDX_MONITORING_HAS = OmiMessage.PPUmoType.HAS.ordinal();
    public final static int IDX_MONITORING_HSS = OmiMessage.PPUmoType.HSS.ordinal();
    public final static int IDX_MONITORING_HRS = OmiMessage.PPUmoType.HRS.ordinal();
    public final static int IDX_MONITORING_HCS = OmiMessage.PPUmoType.HCS.ordinal();
    public final static int IDX_MONITORING_SRS = OmiMessage.PPUmoType.SRS.ordinal();
    public final static int IDX_MONITORING_SCS = OmiMessage.PPUmoType.SCS.ordinal();
    public final static int IDX_MONITORING_CDS = OmiMessage.PPUmoType.CDS.ordinal();
    public final static int IDX_MONITORING_HBS = OmiMessage.PPUmoType.HBS.ordinal();
    public final static int IDX_MONITORING_BTS = OmiMessage.PPUmoType.BTS.ordinal();
    public final static int IDX_MONITORING_SWS = OmiMessage.PPUmoType.SWS.ordinal();
    public final static int IDX_MONITORING_CUS = OmiMessage.PPUmoType.CUS.ordinal();
    
    /**
     * Constructor for the PpUmoDataRecord object
     */
    public PpUmoDataRecord(int uid) {
        // All slots are null until set; the uid is stored at once, boxed as an Integer that
        // PpUmoDatabase later casts back.
        members = new DataElem[nbOfAttribs];
        
        setField(IDX_UID, uid);
    }
    
    /**
     * Gets the field attribute of the PpUmoDataRecord object
     *
     * @return   The field value
     */
    public Object getField(int idx) {
        // An out-of-range index and an unset slot both log and return null, so a null result does
        // not tell the caller which case occurred.
        if (idx >= 0 && idx < nbOfAttribs) {
            if (members[idx] != null) {
                return members[idx].getValue();
            } else {
                UtilSpy.spyError(UtilSpy.SpyIdEnum.OMI_DB, this, "PpUmo:getField: Members[" + idx + "] == null");
                return null;
            }
        } else {
            UtilSpy.spyError(UtilSpy.SpyIdEnum.OMI_DB, this, "PpUmo:getField: idx=" + idx + " out of range");
            return null;
        }
    }
    
    /**
     * Sets the field attribute of the PpUmoDataRecord object
     *
     * @param idx   The field index
     * @param value The new field value
     */
    public void setField(int idx, Object value) {
        if (idx >= 0 && idx < nbOfAttribs) {
            // A null value is logged and ignored, so this method cannot clear a field back to
            // empty.
            if (value != null) {
                // The DataElem is created lazily with the type declared by the enum constant at
                // the same ordinal; later calls reuse it and only change its value.
                if (members[idx] == null) {
                    OmiMessage.PPUmoType type = OmiMessage.PPUmoType.values()[idx];
                    members[idx] = new DataElem(type.type);
                }
                
                members[idx].changeValue(value);
                
            } else {
                UtilSpy.spyError(UtilSpy.SpyIdEnum.OMI_DB, this, "PpUser:setField: value == null");
            }
            
        } else {
            UtilSpy.spyError(UtilSpy.SpyIdEnum.OMI_DB, this, "PpUmo:setField: idx=" + idx + " out of range");
        }
    }
    
    /**
     * Gets the recordChanged attribute of the PpUmoDataRecord object
     *
     * @return   The recordChanged value
     */
    public boolean getRecordChanged() {
        // Unset slots are skipped; the record counts as changed as soon as any existing element
        // reports a change.
        for (int i = 0; i < nbOfAttribs; i++) {
            if (members[i] != null) {
                if (members[i].getChanged()) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public void commitChanges() {
        for (int i = 0; i < nbOfAttribs; i++) {
            if (members[i] != null) {
                members[i].commitChange();
            }
        }
    }
    
    /**
     * The array is static, so every user of fieldNames sees the new text; indices outside the slot
     * range are ignored silently.
     */
    public static void setTableHeaderText(int i,String s) {
        if (i>=0 && i <nbOfAttribs)
            fieldNames[i]=s;
    }
    
}
