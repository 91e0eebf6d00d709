/*
 * Holds one user record in DataElem slots indexed by PPUserType ordinals, plus one GUI slot at the
 * end that is kept only locally. Slots are created lazily by setField, typed either from the enum
 * entry or from the class of the first value. Each slot tracks a pending change, which
 * undoChanges, commitChanges and getRecordChanged iterate over. addChangedAttribsToMsg writes the
 * uid and the changed OMI attributes into an OmiMessage; the SIP password and PIN are first passed
 * through OmiRSA.encrypt and Base64Coder. PpUserDatabase stores these records by uid, and header
 * texts are shared statically with PpDataRecord.
 */
package com.ralvinix.omilib;

import static com.ralvinix.util.UtilSpy.spyError;

import com.ralvinix.omilib.OmiMessage.PPUserDummiesType;
import com.ralvinix.omilib.OmiMessage.PPUserType;
import com.ralvinix.util.UtilSpy.SpyIdEnum;

import java.util.EnumSet;

public class PpUserDataRecord extends DataRecord {

    /**
     * Column titles indexed like members, with the last entry for the GUI slot; the array is
     * static, and PpUserDatabase.getFieldNames returns this same array, so setTableHeaderText
     * edits are seen there too.
     */
    public static String[] fieldNames = { "uid", "rel Type", "name", "ppn",
            "number", "Additional ID", "SIP Auth ID", "SIP Password",
            "SOS number", "Man Down  number", "PIN", "forward State",
            "forward Time", "forward Dest", "language", "hold ring back time",
            "call waiting disabled", "external", "hierarchy1", "hierarchy2",
            "trackingActive", "locatable", "locRight", "msgRight",
            "sendVcardRight", "recvVcardRight", "keepLocalPB", "gui attrib 1" };

    public static final int INVALID_UID = -1;

    /**
     * Each index equals its PPUserType ordinal, so the enum order fixes the field order here, in
     * fieldNames and in addChangedAttribsToMsg.
     */
    public static final int IDX_UID = PPUserType.uid.ordinal();
    public static final int IDX_REL_TYPE = PPUserType.relType.ordinal();
    public static final int IDX_NAME = PPUserType.name.ordinal();
    public static final int IDX_PPN = PPUserType.ppn.ordinal();
    public static final int IDX_NUM = PPUserType.num.ordinal();
    public static final int IDX_ADD_ID = PPUserType.addId.ordinal();
    public static final int IDX_SIP_AUTH_ID = PPUserType.sipAuthId.ordinal();
    public static final int IDX_SIP_PW = PPUserType.sipPw.ordinal();
    public static final int IDX_SOS_NUM = PPUserType.sosNum.ordinal();
    public static final int IDX_MAN_DOWN_NUM = PPUserType.manDownNum.ordinal();
    public static final int IDX_PIN = PPUserType.pin.ordinal();
    public static final int IDX_FORWARD_STATE = PPUserType.forwardState
            .ordinal();
    public static final int IDX_FORWARD_TIME = PPUserType.forwardTime
            .ordinal();
    public static final int IDX_FORWARD_DEST = PPUserType.forwardDest
            .ordinal();
    public static final int IDX_LANG = PPUserType.lang.ordinal();
    public static final int IDX_HOLD_RING_BACK_TIME = PPUserType.holdRingBackTime
            .ordinal();
    public static final int IDX_CALL_WAITING_DISABLED = PPUserType.callWaitingDisabled
            .ordinal();
    public static final int IDX_EXTERNAL = PPUserType.external.ordinal();
    public static final int IDX_HIERARCHY1 = PPUserType.hierarchy1.ordinal();
    public static final int IDX_HIERARCHY2 = PPUserType.hierarchy2.ordinal();
    public static final int IDX_TRACKING_ACTIVE = PPUserType.trackingActive
            .ordinal();
    public static final int IDX_LOCATABLE = PPUserType.locatable.ordinal();
    public static final int IDX_LOC_RIGHT = PPUserType.locRight.ordinal();
    public static final int IDX_MSG_RIGHT = PPUserType.msgRight.ordinal();
    public static final int IDX_SEND_VCARD_RIGHT = PPUserType.sendVcardRight
            .ordinal();
    public static final int IDX_RECV_VCARD_RIGHT = PPUserType.recvVcardRight
            .ordinal();
    public static final int IDX_KEEP_LOCAL_PB = PPUserType.keepLocalPB
            .ordinal();

    // the following attributes are handled local and are not reported to OMM
    public static final int LAST_OMI_IDX = IDX_KEEP_LOCAL_PB;

    /**
     * The GUI slot sits one past keepLocalPB; ppUserNumberOfAttribs leaves room for exactly one
     * slot after the OMI ones.
     */
    public static final int IDX_GUI_ATTRIB1 = LAST_OMI_IDX + 1;

    /**
     * setField uses this bound to decide whether a slot's type comes from PPUserType or from the
     * supplied value.
     */
    private static final int ppUserNumberOfOmiAttribs = PPUserType.values().length;
    public static final int ppUserNumberOfAttribs = ppUserNumberOfOmiAttribs + 1;

    private DataElem[] members = new DataElem[ppUserNumberOfAttribs];

    private String errorString = "";

    /**
     * uid -1 marks a record without a valid id; addChangedAttribsToMsg leaves that uid out, and
     * PpUserDatabase.createUser returns null for it as out of range.
     */
    public PpUserDataRecord() {
        setField(IDX_UID, -1);
    }

    public PpUserDataRecord(int uid, String name, String num) {
        setField(IDX_UID, uid);
        setField(IDX_NUM, num);
        setField(IDX_NAME, name);
    }

    public PpUserDataRecord(int uid) {
        setField(IDX_UID, uid);
    }

    public boolean checkNum() {
        // @@@@@@@@@@@@@@: to be done
        return true;
    }

    public boolean checkName() {
        // @@@@@@@@@@@@@@: to be done
        return true;
    }

    /**
     * The name check runs before the number check, so only the text of the first failure is kept
     * for getErrorText.
     */
    public boolean checkRecord() {
        if (!checkName()) {
            errorString = "Name field incorrect";
            return false;
        }
        if (!checkNum()) {
            errorString = "calling number wrong or missing";
            return false;
        }
        return true;
    }

    /**
     * Hands out the stored error once and then clears it to an empty string.
     */
    public String getErrorText() {
        String s = errorString;
        errorString = "";
        return s;
    }

    public void undoChanges() {
        for (int i = 0; i < ppUserNumberOfAttribs; i++) {
            if (members[i] != null) {
                members[i].undoChange();
            }
        }
    }

    /**
     * Unset slots are skipped; the result is true as soon as any set slot reports a change.
     */
    public boolean getRecordChanged() {
        for (int i = 0; i < ppUserNumberOfAttribs; i++) {
            if (members[i] != null) {
                if (members[i].getChanged() == true) {
                    return true;
                }
            }
        }
        return false;
    }

    public void commitChanges() {
        for (int i = 0; i < ppUserNumberOfAttribs; i++) {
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
        // Out-of-range indexes are logged and return null, the same as unset slots.
        if (idx >= 0 && idx < ppUserNumberOfAttribs) {
            // search result table fields do not have an initial entry
            // so check for that
            if (members[idx] != null) {
                return members[idx].getValue();
            }
        } else {
            spyError(SpyIdEnum.DB, this, "PpUser:getField: Idx = " + idx
                    + " out of range");
        }
        return null;
    }

    @Override
    public boolean getFieldChanged(int idx) {
        if (idx >= 0 && idx < ppUserNumberOfAttribs) {
            // search result table fields do not have an initial entry
            // so check for that
            if (members[idx] != null) {
                return members[idx].getChanged();
            }
        } else {
            spyError(SpyIdEnum.DB, this, "PpUser:getFieldChanged: Idx = "
                    + idx + " out of range");
        }
        return false;
    }

    @Override
    public void setField(int idx, Object obj) {

        if (idx >= 0 && idx < ppUserNumberOfAttribs) {
            if (obj != null) {
                // The first non-null value creates the slot: OMI indexes use the type declared by
                // their PPUserType entry, while the GUI slot takes the class of that first value,
                // so storing a String there first makes it a String slot.
                if (members[idx] == null) {
                    if (idx < ppUserNumberOfOmiAttribs) {
                        PPUserType t = OmiMessage.PPUserType.values()[idx];
                        members[idx] = new DataElem(t.type);
                    } else {
                        members[idx] = new DataElem(obj.getClass());
                    }
                }
                // Later calls reuse the existing DataElem, so the type chosen at creation stays
                // until the slot is cleared.
                members[idx].changeValue(obj);
            } else {
                // only the ppn field is removed by setting null,
                // null values for other fields are ignored
                if (idx == IDX_PPN) {
                    members[idx] = null;
                }
            }
        } else {
            spyError(SpyIdEnum.DB, this, "PpUser:setField: Idx = " + idx
                    + " out of range");
        }
    }

    /**
     * The name is tried first as a PPUserType; if that fails and it is a PPUserDummiesType name,
     * it is accepted and dropped; any other name is logged.
     */
    public void setField(String s, Object obj) {
        try {
            int idx = PPUserType.valueOf(s).ordinal();
            setField(idx, obj);
            return;
        } catch (IllegalArgumentException e) {
            // nothing to do, we will have a second chance in the next try
        }

        try {
            PPUserDummiesType.valueOf(s);
            // dummy field
        } catch (IllegalArgumentException e) {
            spyError(SpyIdEnum.DB, this, "PpUser:setField: wrong attrib name "
                    + s);
        }
    }

    /**
     * Returns -1 for dummy names too, although setField(String, Object) accepts them.
     */
    public static int getFieldIdx(String s) {
        try {
            return PPUserType.valueOf(s).ordinal();
        } catch (IllegalArgumentException e) {
            // unknown attribute name, reported below
        }

        spyError(SpyIdEnum.DB, PpUserDataRecord.class,
                "PpUser:getFieldIdx: wrong attrib name " + s);
        return -1;
    }

    /**
     * Iterates PPUserType by ordinal and skips unset slots; the GUI slot has no enum entry, so it
     * is never sent. Returns the count of changed non-uid attributes actually added.
     */
    public int addChangedAttribsToMsg(OmiMessage msg) {
        int cnt = 0;

        for (PPUserType f : EnumSet.allOf(PPUserType.class)) {
            int idx = f.ordinal();
            if (members[idx] == null) {
                continue;
            }
            // a valid UID is always sent and not counted,
            // all other fields are sent only when changed
            if (idx == IDX_UID) {
                // The cast relies on the uid slot holding an Integer; a uid of -1 is left out of
                // the message.
                if (((Integer) members[IDX_UID].getValue()) != -1) {
                    msg.addAttrib(f.name(), members[idx].getString());
                }
            } else {
                if (members[idx].getChanged() == true) {
                    // The SIP password and PIN are only sent as Base64 text of the OmiRSA.encrypt
                    // result, never as their plain strings.
                    if (idx == IDX_SIP_PW || idx == IDX_PIN) {
                        // special treatment for sip passwd and pin
                        byte[] encryptBytes = OmiRSA.encrypt(members[idx]
                                .getString());

                        if (encryptBytes != null) {
                            char[] charData = Base64Coder.encode(encryptBytes);
                            /*
                             * UTF8 representation is not required, because
                             * characters for base64 coded strings only
                             * contains characters:
                             * "ABC....Zabc....z01...9+/" and the padding
                             * character '='.
                             */
                            String strData = new String(charData);
                            msg.addAttrib(f.name(), strData);
                        } else {
                            // When encryption returns null, the failure is logged and the
                            // attribute skipped; continue also bypasses cnt++, so with a changed
                            // name and a failed PIN the method returns 1.
                            spyError(SpyIdEnum.DB, this,
                                    "PpUser: encryption failed");
                            continue;
                        }
                    } else {
                        msg.addAttrib(f.name(), members[idx].getString());
                    }
                    cnt++;
                }
            }
        }
        return cnt;
    }

    @Override
    public DataRecord clone() {
        // The copy starts with uid -1; each slot the source has set, uid included, becomes
        // members[i].clone(), and slots unset in the source stay null in the copy.
        PpUserDataRecord r = new PpUserDataRecord();
        for (int i = 0; i < members.length; i++) {
            if (members[i] != null) {
                r.members[i] = members[i].clone();
            }
        }
        return r;
    }

    public static void setTableHeaderText(int idx, String text) {
        // Valid indexes update the shared titles and PpDataRecord's user headers; any other index
        // is only logged.
        if (idx >= 0 && idx < ppUserNumberOfAttribs) {
            fieldNames[idx] = text;
            PpDataRecord.setTableHeaderTextUser(idx, text);
        } else {
            spyError(SpyIdEnum.DB, PpUserDataRecord.class,
                    "PpUser:setTableHeaderText: Idx = " + idx + " out of range");
        }
    }

}
