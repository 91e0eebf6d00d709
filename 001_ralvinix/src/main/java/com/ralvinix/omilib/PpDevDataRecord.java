/*
 * Holds one device record as an array of DataElem slots: one slot for each PPDevType attribute,
 * followed by eight slots kept only locally (four activity flags, last action time, RFP,
 * activities and last action). Slots start null and are created lazily by setField, with a value
 * type taken from the enum entry or chosen by index. Each DataElem tracks a pending change, which
 * undoChanges, commitChanges and getRecordChanged walk over. addChangedAttribsToMsg copies the PPN
 * and the changed OMI attributes into an OmiMessage without resetting the change flags. Header
 * texts are static, shared by all records and mirrored into PpDataRecord.
 */
package com.ralvinix.omilib;

import static com.ralvinix.util.UtilSpy.spyError;

import com.ralvinix.omilib.OmiMessage.DECTSubscriptionStateType;
import com.ralvinix.omilib.OmiMessage.PPDevType;
import com.ralvinix.omilib.OmiMessage.PPUserDummiesType;
import com.ralvinix.util.UtilSpy.SpyIdEnum;

import java.util.EnumSet;

public class PpDevDataRecord extends DataRecord {

    /**
     * Column titles indexed like members; they are static and mutable, so setTableHeaderText
     * changes them for every device record at once.
     */
    public static String[] fieldNames = { "PP Number", "Rel Type", "uid",
            "IPEI", "AC", "Subscribed", "uak", "encryption", "capMessaging",
            "capenhLocating", "CC", "MM", "SS", "COMS", "last action time",
            "RFP", "Activities", "last action" };

    public static final int INVALID_PPN = -1;
    // field indexes for standard access
    public static final int IDX_PPN = PPDevType.ppn.ordinal();
    public static final int IDX_REL_TYPE = PPDevType.relType.ordinal();
    public static final int IDX_UID = PPDevType.uid.ordinal();
    public static final int IDX_IPEI = PPDevType.ipei.ordinal();
    public static final int IDX_AC = PPDevType.ac.ordinal();
    public static final int IDX_SUBSCRIBED = PPDevType.s.ordinal();
    public static final int IDX_UAK = PPDevType.uak.ordinal();
    public static final int IDX_ENCRYPT = PPDevType.encrypt.ordinal();
    public static final int IDX_CAP_MESSAGING = PPDevType.capMessaging
            .ordinal();
    public static final int IDX_CAP_ENH_LOCATING = PPDevType.capEnhLocating
            .ordinal();
    public static final int ppNumberOfOmiAttribs = PPDevType.values().length;
    /**
     * Local fields are placed right after the OMI attributes; for example, if PPDevType had 10
     * entries, CC would be slot 10, last action slot 17, and ppNumberOfAttribs 18.
     */
    public static final int IDX_CC_ACTIVE = ppNumberOfOmiAttribs + 0;
    public static final int IDX_MM_ACTIVE = ppNumberOfOmiAttribs + 1;
    public static final int IDX_SS_ACTIVE = ppNumberOfOmiAttribs + 2;
    public static final int IDX_COMS_ACTIVE = ppNumberOfOmiAttribs + 3;
    public static final int IDX_LAST_ACTION_TIME = ppNumberOfOmiAttribs + 4;
    public static final int IDX_RFP = ppNumberOfOmiAttribs + 5;
    public static final int IDX_ACTIVITIES = ppNumberOfOmiAttribs + 6;
    public static final int IDX_LAST_ACTION = ppNumberOfOmiAttribs + 7;
    public static final int ppNumberOfAttribs = ppNumberOfOmiAttribs + 8;

    /**
     * A null slot means the field was never set; getField then returns null and getFieldChanged
     * returns false.
     */
    private DataElem[] members = new DataElem[ppNumberOfAttribs];
    private String errorString = "";

    /**
     * The default record carries PPN -1 (INVALID_PPN), which addChangedAttribsToMsg leaves out of
     * the message; clone also starts from this constructor.
     */
    public PpDevDataRecord() {
        setField(IDX_PPN, -1);
        init();
    }

    public PpDevDataRecord(int ppn, String ipei, DECTSubscriptionStateType sdects) {
        setField(IDX_PPN, ppn);
        setField(IDX_IPEI, ipei);
        setField(IDX_SUBSCRIBED, sdects);
        init();
    }

    public PpDevDataRecord(int ppn) {
        setField(IDX_PPN, ppn);
        init();
    }

    /**
     * Gives the four activity flags and the activities text a value, so they read false and empty
     * instead of null.
     */
    private void init() {
        setField(IDX_CC_ACTIVE, false);
        setField(IDX_MM_ACTIVE, false);
        setField(IDX_SS_ACTIVE, false);
        setField(IDX_COMS_ACTIVE, false);
        setField(IDX_ACTIVITIES, "");
    }

    public boolean checkIPEI() {
        // @@@@@@@@@@@@@@: to be done
        return true;
    }

    /**
     * On failure, stores a message for getErrorText; only the IPEI check is run.
     */
    public boolean checkRecord() {
        if (!checkIPEI()) {
            errorString = "IPEI wrong or missing";
            return false;
        }
        return true;
    }

    /**
     * Returns the last error once; the text is cleared, so a second call yields an empty string.
     */
    public String getErrorText() {
        String s = errorString;
        errorString = "";
        return s;
    }

    public void undoChanges() {
        for (int i = 0; i < ppNumberOfAttribs; i++) {
            if (members[i] != null) {
                members[i].undoChange();
            }
        }
    }

    /**
     * Stops at the first slot whose DataElem reports a change; unset slots count as unchanged.
     */
    public boolean getRecordChanged() {
        for (int i = 0; i < ppNumberOfAttribs; i++) {
            if (members[i] != null) {
                if (members[i].getChanged() == true) {
                    return true;
                }
            }
        }
        return false;
    }

    public void commitChanges() {
        for (int i = 0; i < ppNumberOfAttribs; i++) {
            if (members[i] != null) {
                members[i].commitChange();
            }
        }
    }

    @Override
    public String[] getFieldNameArray() {
        return fieldNames;
    }

    @Override
    public Object getField(int idx) {
        // Out-of-range indexes are logged and return null, the same as an unset slot, so a null
        // result alone does not tell the two apart.
        if (idx >= 0 && idx < ppNumberOfAttribs) {
            // search result table field do not have an initial entry
            // so check for that
            if (members[idx] != null) {
                return members[idx].getValue();
            }
        } else {
            spyError(SpyIdEnum.DB, this, "PpDev:getField: Idx = " + idx
                    + " out of range");
        }
        return null;
    }

    @Override
    public boolean getFieldChanged(int idx) {
        if (idx >= 0 && idx < ppNumberOfAttribs) {
            // search result table field do not have an initial entry
            // so check for that
            if (members[idx] != null) {
                return members[idx].getChanged();
            }
        } else {
            spyError(SpyIdEnum.DB, this, "PpDev:getFieldChanged: Idx = " + idx
                    + " out of range");
        }
        return false;
    }

    @Override
    public void setField(int idx, Object obj) {

        if (idx >= 0 && idx < ppNumberOfAttribs) {
            if (obj != null) {
                // The first non-null value fixes the slot's type: OMI slots take the type declared
                // by their PPDevType entry, the four flags get Boolean, RFP gets Integer, and last
                // action time, activities and last action get an untyped DataElem.
                if (members[idx] == null) {
                    // createNew by idx

                    if (idx < ppNumberOfOmiAttribs) {
                        PPDevType t = OmiMessage.PPDevType.values()[idx];
                        members[idx] = new DataElem(t.type);
                    } else if (idx == IDX_CC_ACTIVE || idx == IDX_MM_ACTIVE
                            || idx == IDX_SS_ACTIVE || idx == IDX_COMS_ACTIVE) {
                        members[idx] = new DataElem(Boolean.class);
                    } else if (idx == IDX_RFP) {
                        members[idx] = new DataElem(Integer.class);
                    } else {
                        members[idx] = new DataElem();
                    }
                }
                // Later calls reuse the existing DataElem, so the slot keeps the type it was
                // created with.
                members[idx].changeValue(obj);
            } else {
                // Null clears only the uid slot, dropping both its value and its change state; for
                // any other index the null is logged and the slot is left as it is.
                if (idx == IDX_UID) {
                    members[idx] = null;
                } else {
                    spyError(SpyIdEnum.DB, this, "PpDev:setField: Idx = " + idx
                            + " value = null");
                }
            }
        } else {
            spyError(SpyIdEnum.DB, this, "PpDev:setField: Idx = " + idx
                    + " out of range");
        }
    }

    /**
     * The name is tried first as a PPDevType; if that fails and it is a PPUserDummiesType name, it
     * is accepted and ignored; any other name is logged.
     */
    public void setField(String s, Object obj) {
        try {
            int idx = PPDevType.valueOf(s).ordinal();
            setField(idx, obj);
            return;
        } catch (IllegalArgumentException e) {
            // nothing to do, we will have a second chance in the next try
        }

        try {
            PPUserDummiesType.valueOf(s);
            // dummy field
        } catch (IllegalArgumentException e) {
            spyError(SpyIdEnum.DB, PpUserDataRecord.class,
                    "PpDevice:setField: wrong attrib name " + s);
        }
    }

    /**
     * Returns -1 for any name outside PPDevType, including dummy names that setField(String,
     * Object) accepts without complaint.
     */
    public static int getFieldIdx(String s) {
        try {
            return PPDevType.valueOf(s).ordinal();
        } catch (IllegalArgumentException e) {
            // unknown attribute name, reported below
        }

        spyError(SpyIdEnum.DB, PpUserDataRecord.class,
                "PpDevice:getFieldIdx: wrong attrib name " + s);
        return -1;
    }

    /**
     * Walks PPDevType in ordinal order and skips unset slots. Returns how many changed non-PPN
     * attributes were added; for example, PPN 5 with changed ipei and uak adds three attributes
     * and returns 2.
     */
    public int addChangedAttribsToMsg(OmiMessage msg) {
        int cnt = 0;
        for (PPDevType f : EnumSet.allOf(PPDevType.class)) {
            int idx = f.ordinal();
            if (members[idx] == null) {
                continue;
            }
            // a valid PPN is always sent and not counted,
            // all other fields are sent only when changed
            if (idx == IDX_PPN) {
                // The cast relies on the PPN slot holding an Integer, as every constructor sets
                // it.
                if (((Integer) members[IDX_PPN].getValue()) != -1) {
                    msg.addAttrib(f.name(), members[idx].getString());
                }
            } else {
                if (members[idx].getChanged() == true) {
                    msg.addAttrib(f.name(), members[idx].getString());
                    cnt++;
                }
            }

        }
        return cnt;
    }

    @Override
    public DataRecord clone() {
        // Starts from the default record, then sets each slot that the source has filled to
        // members[i].clone(), so values and change states carry over.
        PpDevDataRecord r = new PpDevDataRecord();
        for (int i = 0; i < members.length; i++) {
            if (members[i] != null) {
                r.members[i] = members[i].clone();
            }
        }
        return r;
    }

    /**
     * Valid indexes update the shared title for all device records and forward the same index and
     * text to PpDataRecord.setTableHeaderTextDevice.
     */
    public static void setTableHeaderText(int idx, String text) {
        if (idx >= 0 && idx < ppNumberOfAttribs) {
            fieldNames[idx] = text;
            PpDataRecord.setTableHeaderTextDevice(idx, text);
        } else {
            spyError(SpyIdEnum.DB, PpUserDataRecord.class,
                    "PpDev:setTableHeaderText: Idx = " + idx + " out of range");
        }
    }

}
