/*
 * Holds one portable-part user's attributes in slots that line up with the ordinals of
 * OmiMessage.PPUserType, plus one GUI-only slot after the last OMI attribute. Every constructor
 * fills the slots through setField, which creates each slot's DataElem on first use, typed from
 * the enum. The per-slot change flags then drive undoChanges, commitChanges and getRecordChanged.
 * addChangedAttribsToMsg turns the changed slots into OMI message attributes. The static
 * fieldNames labels, indexed by the same positions, feed the table headers in PpDataRecord.
 */
package com.ralvinix.omilib;

import com.ralvinix.util.UtilSpy;

import java.util.EnumSet;

public class PpUserDataRecord extends DataRecord
{
    /**
     * Display labels read by position: initTableHeaderText copies entries 0 to
     * ppUserNumberOfAttribs-1, so the array must have at least that many entries. The array is
     * static and shared by every record, and getFieldNameArray returns it directly, so
     * setTableHeaderText changes what all callers see.
     */
    public static String[] fieldNames = {("uid"),
                                         "rel Type",
                                         "name",
                                         "ppn",
                                         "number",
                                         "additional ID",
                                         "SIP Auth ID",
                                         "SIP Password",
                                         "SOS number",
                                         "man down  number",
                                         "voicebox number",
                                         "PIN",
                                         "forward State",
                                         "forward Time",
                                         "forward Dest",
                                         "language",
                                         "hold ring back time",
                                         "call waiting disabled", // true = CWI not allowed
                                         "external",
                                         "hierarchy1",
                                         "hierarchy2",
                                         "trackingActive",
                                         "locatable",
                                         "locatableBluetooth",
                                         "locRight",
                                         "msgRight",
                                         "sendVcardRight",
                                         "recvVcardRight",
                                         "keepLocalPB",
                                         "monitoring",
                                         "vip",
                                         "conference server type",
                                         "conference server uri",
                                         "sensitivityBluetooth",
                                         "hs assignment",
                                         "hs subscription",
                                         "hs registration",
                                         "hs activity",
                                         "SIP user registration ",
                                         "silent charging",
                                         "call divertion",
                                         "hs battery",
                                         "hs bluetooth",
                                         "hs software state",
                                         "hs combined",
                                         "gui attrib 1",
                                        };

    /**
     * The default constructor uses this value, and addChangedAttribsToMsg leaves the uid out of a
     * message while the slot still holds it.
     */
    public static final int INVALID_UID = -1;

    // attribute-index definitions
    public static final int IDX_UID            = OmiMessage.PPUserType.uid.ordinal();
    /**
     * Each index is the ordinal of its PPUserType constant, so slot positions follow the enum's
     * declaration order, and reordering the enum moves every slot with it.
     */
    public static final int IDX_REL_TYPE       = OmiMessage.PPUserType.relType.ordinal();
    public static final int IDX_NAME           = OmiMessage.PPUserType.name.ordinal();
    public static final int IDX_PPN            = OmiMessage.PPUserType.ppn.ordinal();
    public static final int IDX_NUM            = OmiMessage.PPUserType.num.ordinal();
    public static final int IDX_ADD_ID         = OmiMessage.PPUserType.addId.ordinal();
    public static final int IDX_SIP_AUTH_ID    = OmiMessage.PPUserType.sipAuthId.ordinal();
    public static final int IDX_SIP_PW         = OmiMessage.PPUserType.sipPw.ordinal();
    public static final int IDX_SOS_NUM        = OmiMessage.PPUserType.sosNum.ordinal();
    public static final int IDX_MAN_DOWN_NUM   = OmiMessage.PPUserType.manDownNum.ordinal();
    public static final int IDX_VOICEBOX_NUM   = OmiMessage.PPUserType.voiceboxNum.ordinal();
    public static final int IDX_PIN            = OmiMessage.PPUserType.pin.ordinal();
    public static final int IDX_FORWARD_STATE  = OmiMessage.PPUserType.forwardState.ordinal();
    public static final int IDX_FORWARD_TIME   = OmiMessage.PPUserType.forwardTime.ordinal();
    public static final int IDX_FORWARD_DEST   = OmiMessage.PPUserType.forwardDest.ordinal();
    public static final int IDX_LANG           = OmiMessage.PPUserType.lang.ordinal();
    public static final int IDX_HOLD_RING_BACK_TIME = OmiMessage.PPUserType.holdRingBackTime.ordinal();
    public static final int IDX_CALL_WAITING_DISABLED = OmiMessage.PPUserType.callWaitingDisabled.ordinal();

    public static final int IDX_EXTERNAL   = OmiMessage.PPUserType.external.ordinal();

    public static final int IDX_HIERARCHY1 = OmiMessage.PPUserType.hierarchy1.ordinal();
    public static final int IDX_HIERARCHY2 = OmiMessage.PPUserType.hierarchy2.ordinal();
    public static final int IDX_TRACKING_ACTIVE = OmiMessage.PPUserType.trackingActive.ordinal();
    public static final int IDX_LOCATABLE      = OmiMessage.PPUserType.locatable.ordinal();
    public static final int IDX_LOCATABLE_BLUETOOTH = OmiMessage.PPUserType.BTlocatable.ordinal();
    public static final int IDX_LOC_RIGHT      = OmiMessage.PPUserType.locRight.ordinal();
    public static final int IDX_MSG_RIGHT      = OmiMessage.PPUserType.msgRight.ordinal();
    public static final int IDX_SEND_VCARD_RIGHT= OmiMessage.PPUserType.sendVcardRight.ordinal();
    public static final int IDX_RECV_VCARD_RIGHT= OmiMessage.PPUserType.recvVcardRight.ordinal();
    public static final int IDX_KEEP_LOCAL_PB  = OmiMessage.PPUserType.keepLocalPB.ordinal();
    public static final int IDX_MONITORING     = OmiMessage.PPUserType.monitoringMode.ordinal();
    public static final int IDX_VIP            = OmiMessage.PPUserType.vip.ordinal();
    public static final int IDX_CONFERENCE_SERVER_TYPE  = OmiMessage.PPUserType.conferenceServerType.ordinal();
    public static final int IDX_CONFERENCE_SERVER_URI = OmiMessage.PPUserType.conferenceServerURI.ordinal();
    public static final int IDX_BT_SENSITIVITY   = OmiMessage.PPUserType.BTsensitivity.ordinal();

    // monitoring state attributes
    public static final int IDX_MONITORING_HAS   = OmiMessage.PPUserType.HAS.ordinal();
    public static final int IDX_MONITORING_HSS   = OmiMessage.PPUserType.HSS.ordinal();
    public static final int IDX_MONITORING_HRS   = OmiMessage.PPUserType.HRS.ordinal();
    public static final int IDX_MONITORING_HCS   = OmiMessage.PPUserType.HCS.ordinal();
    public static final int IDX_MONITORING_SRS   = OmiMessage.PPUserType.SRS.ordinal();
    public static final int IDX_MONITORING_SCS   = OmiMessage.PPUserType.SCS.ordinal();
    public static final int IDX_MONITORING_CDS   = OmiMessage.PPUserType.CDS.ordinal();
    public static final int IDX_MONITORING_HBS   = OmiMessage.PPUserType.HBS.ordinal();
    public static final int IDX_MONITORING_BTS   = OmiMessage.PPUserType.BTS.ordinal();
    public static final int IDX_MONITORING_SWS   = OmiMessage.PPUserType.SWS.ordinal();
    public static final int IDX_MONITORING_CUS   = OmiMessage.PPUserType.CUS.ordinal();

    /**
     * Takes the ordinal of CUS, and the single GUI index is defined as the next position after it.
     */
    public static  final int LAST_OMI_IDX  = IDX_MONITORING_CUS;

    // GUI attributes (not sent in OMI messages)
    public static final int IDX_GUI_ATTRIB1    = LAST_OMI_IDX + 1;

    /**
     * The number of enum constants decides which slots are OMI slots; members is one longer, and
     * setField types any slot at or past this count from the value it is given.
     */
    private static final int ppUserNumberOfOmiAttribs = OmiMessage.PPUserType.values().length;
    public static final int ppUserNumberOfAttribs = ppUserNumberOfOmiAttribs + 1;

    /**
     * Slots are created lazily by setField, so a null slot means it was never set or the PPN was
     * cleared; every loop below skips null slots.
     */
    private DataElem members[] = new DataElem[ppUserNumberOfAttribs];
    /**
     * Written by checkRecord when a check fails, and handed out and reset by getErrorText.
     */
    private String errorString = "";

    /**
     * The uid starts as INVALID_UID, so no uid attribute goes into a message until a real uid is
     * set.
     */
    public PpUserDataRecord()
    {
        super();
        setField(IDX_UID, INVALID_UID);
        setField(IDX_NUM, "");
        setField(IDX_NAME, "");
        initialize();
    }

    public PpUserDataRecord(int uid)
    {
        super();
        setField(IDX_UID, uid);
        setField(IDX_NUM, "");
        setField(IDX_NAME, "");
        initialize();
    }

    /**
     * The name and num values pass through setField, so a null here leaves that slot unallocated
     * instead of holding an empty string.
     */
    public PpUserDataRecord(int uid, String name, String num)
    {
        super();
        setField(IDX_UID, uid);
        setField(IDX_NUM, num);
        setField(IDX_NAME, name);
        initialize();
    }

     /**
      * Gives the remaining OMI attributes starting values, each of the kind its slot expects (enum
      * constant, string, integer or boolean); IDX_GUI_ATTRIB1 is not set here, so getField returns
      * null for it until a caller sets it.
      */
     private void initialize()
     {
         setField(IDX_REL_TYPE, OmiMessage.PPRelTypeType.Unbound);
         // The PPN starts as -1 rather than null; only an explicit setField(IDX_PPN, null) empties
         // this slot.
         setField(IDX_PPN, -1);
         setField(IDX_ADD_ID, "");
         setField(IDX_SIP_AUTH_ID, "");
         setField(IDX_SIP_PW, "");
         setField(IDX_SOS_NUM, "");
         setField(IDX_MAN_DOWN_NUM, "");
         setField(IDX_VOICEBOX_NUM, "");
         setField(IDX_PIN, "");
         setField(IDX_FORWARD_STATE, OmiMessage.CallForwardStateType.Off);
         setField(IDX_FORWARD_TIME, 0);
         setField(IDX_FORWARD_DEST, "");
         setField(IDX_LANG,OmiMessage.PPUserLanguageType.English);
         setField(IDX_HOLD_RING_BACK_TIME, 0);
         setField(IDX_CALL_WAITING_DISABLED, false);

         setField(IDX_EXTERNAL, false);

         setField(IDX_HIERARCHY1, "");
         setField(IDX_HIERARCHY2, "");
         setField(IDX_TRACKING_ACTIVE, false);
         setField(IDX_LOCATABLE, false);
         setField(IDX_LOCATABLE_BLUETOOTH, false);
         setField(IDX_LOC_RIGHT, false);
         setField(IDX_MSG_RIGHT, false);
         setField(IDX_SEND_VCARD_RIGHT, false);
         setField(IDX_RECV_VCARD_RIGHT, false);
         setField(IDX_KEEP_LOCAL_PB, false);
         setField(IDX_MONITORING, OmiMessage.PPMonitoringModeType.Off);
         setField(IDX_VIP, false);
         setField(IDX_CONFERENCE_SERVER_TYPE, OmiMessage.ConferenceServerTypeType.Global);
         setField(IDX_CONFERENCE_SERVER_URI, "");
         setField(IDX_BT_SENSITIVITY, OmiMessage.BTSensitivityType.high);

         setField(IDX_MONITORING_HAS, OmiMessage.MonitoringStateType.Unknown);
         setField(IDX_MONITORING_HSS, OmiMessage.MonitoringStateType.Unknown);
         setField(IDX_MONITORING_HRS, OmiMessage.MonitoringStateType.Unknown);
         setField(IDX_MONITORING_HCS, OmiMessage.MonitoringStateType.Unknown);
         setField(IDX_MONITORING_SRS, OmiMessage.MonitoringStateType.Unknown);
         setField(IDX_MONITORING_SCS, OmiMessage.MonitoringStateType.Unknown);
         setField(IDX_MONITORING_CDS, OmiMessage.MonitoringStateType.Unknown);
         setField(IDX_MONITORING_HBS, OmiMessage.MonitoringStateType.Unknown);
         setField(IDX_MONITORING_BTS, OmiMessage.MonitoringStateType.Unknown);
         setField(IDX_MONITORING_SWS, OmiMessage.MonitoringStateType.Unknown);
         setField(IDX_MONITORING_CUS, OmiMessage.MonitoringStateType.Unknown);

     }

    public boolean checkNum() // @todo: implement
    {
        return true;  // assume correct
    }

    public boolean checkName() // @todo: implement
    {
        return true;  // assume correct
    }

    /**
     * Runs the checks in order and stops at the first failure, leaving its message for
     * getErrorText; on success errorString is left as it was.
     */
    public boolean checkRecord()     // check record
    {
        if(!checkName())
        {
            errorString = "Name field incorrect";
            return false;
        }
        if(!checkNum())
        {
            errorString = "calling number wrong or missing";
            return false;
        }
        return true;
    }

    /**
     * Returns the last message once and then clears it, so a second call without a new failure
     * returns "".
     */
    public String getErrorText()
    {
        String err = errorString;
        errorString = "";
        return err;
    }

    /**
     * Calls undoChange on each allocated slot; unallocated slots, including a cleared PPN, stay as
     * they are.
     */
    public void undoChanges()          // undo unsaved changes
    {
        for(int i=0; i < ppUserNumberOfAttribs; i++)
        {
            if(members[i] != null)
            {
                members[i].undoChange();
            }
        }
    }

    /**
     * Returns at the first allocated slot that reports a change; a record whose slots are all null
     * or unchanged yields false.
     */
    public boolean getRecordChanged() // return true if record/field was changed by action
    {
        for(int i=0; i < ppUserNumberOfAttribs; i++)
        {
            if(members[i] != null)
            {
                if(members[i].getChanged())
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Calls commitChange on each allocated slot, after which getChanged on those slots reflects
     * the committed state.
     */
    public void commitChanges()          // commit unsaved changes
    {
        for(int i=0; i < ppUserNumberOfAttribs; i++)
        {
            if(members[i] != null)
            {
                members[i].commitChange();
            }
        }
    }

    @Override
    public String[] getFieldNameArray()
    {
        return fieldNames;
    }

     /**
      * An index outside 0 to ppUserNumberOfAttribs-1 is logged and yields null, the same result as
      * a slot that was never set, so callers cannot tell the two apart by the return value.
      */
     @Override
     public Object getField(int idx)
     {
         if(idx < 0 || idx >= ppUserNumberOfAttribs)
         {
             UtilSpy.spyError(UtilSpy.SpyIdEnum.OMI_DB, this, "PpUser:getField: idx=" + idx + " out of range");
             return null;
         }
         if(members[idx]!=null)
         {
             return members[idx].getValue();
         }
         else
         {
             return null;
         }
     }

     /**
      * An out-of-range index is logged and reported as unchanged; an unallocated slot also reports
      * false.
      */
     @Override
     public boolean getFieldChanged(int idx)
     {
         boolean changed = false;
         if(idx < 0 || idx >= ppUserNumberOfAttribs)
         {
             UtilSpy.spyError(UtilSpy.SpyIdEnum.OMI_DB, this, "PpUser:getFieldChanged: idx=" + idx + " out of range");
         }
         else
         {
             if(members[idx]!=null)
             {
                 changed = members[idx].getChanged();
             }
         }
         return changed;
     }

    /**
     * Out-of-range indices are only logged. A null value clears the slot only for the PPN; for any
     * other index it is ignored without a log entry.
     */
    @Override
    public void setField(int idx, Object o)
    {
        if(idx < 0 || idx >= ppUserNumberOfAttribs)
        {
            UtilSpy.spyError(UtilSpy.SpyIdEnum.OMI_DB, this, "PpUser:setField: idx=" + idx + " out of range");
        }
        else
        {
            if(o != null)
            {
                if(members[idx] == null)
                {
                    // OMI slots take their element type from the enum constant's type field. The
                    // extra GUI slot takes the runtime class of its first value, which then fixes
                    // its type for later calls.
                    if(idx < ppUserNumberOfOmiAttribs)
                    {
                        // values() builds a new array on every call, but this runs only the first
                        // time a slot is allocated.
                        OmiMessage.PPUserType attrib = OmiMessage.PPUserType.values()[idx];
                        members[idx] = new DataElem(attrib.type);
                    }
                    else
                    {
                        members[idx] = new DataElem(o.getClass());
                    }
                }
                // Existing slots are updated in place, so the DataElem object and its change
                // tracking persist across calls.
                members[idx].changeValue(o);
            }
            else
            {   // allow o == null only for attributes which are null-able
                // Dropping the element removes the PPN slot entirely; getField then returns null
                // and addChangedAttribsToMsg skips it.
                if( idx==IDX_PPN)
                {
                    members[idx] = null;   // delete PPN
                }
            }
        }

    }

    /**
     * Looks the name up by exact, case-sensitive enum constant name and forwards to the
     * index-based setField; a name that matches neither enum is logged.
     */
    public void setField(String attrib, Object value)
    {
        try // check for enum PPUserType
        {
            // valueOf throws IllegalArgumentException for an unknown name, and the catch below
            // uses that to fall through to the next lookup.
            OmiMessage.PPUserType user = OmiMessage.PPUserType.valueOf(attrib);
            setField(user.ordinal(), value);
            return;
        }
        catch (IllegalArgumentException ex)
        {
            // isn't a PPUserType
        }
        try  // check for enum PPUserDummiesType
        {
            OmiMessage.PPUserDummiesType.valueOf(attrib);
            // @ todo: implement if necessary
            return;
        }
        catch (IllegalArgumentException ex)
        {
            // is also not a dummy attribute
        }
        UtilSpy.spyError(UtilSpy.SpyIdEnum.OMI_DB, this, "PpUser:setField: Wrong attrib name " + attrib);
    }

    /**
     * Only PPUserType names resolve, so the GUI slot has no name here; an unknown name is logged
     * and gives -1, which getField and setField reject as out of range.
     */
    public static int getFieldIdx(String attrib)
    {
        try // check for enum PPUserType
        {
            OmiMessage.PPUserType user = OmiMessage.PPUserType.valueOf(attrib);
            int idx = user.ordinal();
            return idx;
        }
        catch (IllegalArgumentException ex)
        {
            UtilSpy.spyError(UtilSpy.SpyIdEnum.OMI_DB, PpUserDataRecord.class, "PpUser:getFieldIdx: Wrong attrib name " + attrib);
            return -1; // not a PPUserType
        }
    }

    /**
     * Walks the enum in ordinal order and adds the uid plus every changed attribute. The uid is
     * added whenever it is valid, even if unchanged, but is not counted. For example, uid 7 with a
     * changed name and PIN adds three attributes and returns 2.
     */
    public int addChangedAttribsToMsg(OmiMessage msg)
    {
        int count = 0;
        for(OmiMessage.PPUserType attrib : EnumSet.allOf(OmiMessage.PPUserType.class))
        {
            int idx = attrib.ordinal();
            // Unallocated slots, such as a cleared PPN, are never sent.
            if(members[idx] == null)
            {
                continue;
            }
            else if(idx == IDX_UID)  // special handling for UID, not counted
            {
                // Every constructor fills the uid slot, so this cast is not reached with a null
                // slot unless a caller cleared it some other way.
                int tempUid = (Integer)members[IDX_UID].getValue();
                if( tempUid != INVALID_UID)
                {
                    msg.addAttrib(attrib.name(), members[idx].getString());
                }
                continue;
            }
            else if(!members[idx].getChanged())
            {
                continue; // don't add unchanged attribute values
            }
            else if(idx==IDX_SIP_PW || idx==IDX_PIN)  // encrypt these records
            {
                byte[] encrypted = OmiRSA.encrypt(members[idx].getString());
                if(encrypted != null)
                {
                    char[] out = Base64Coder.encode(encrypted);
                    msg.addAttrib(attrib.name(), new String(out));
                }
                else
                {
                    UtilSpy.spyError(UtilSpy.SpyIdEnum.OMI_DB, this, "PpUser: Encryption failed");
                    // On encryption failure the attribute is left out of the message and not
                    // counted, while other attributes are still added.
                    continue;
                }
            }
            else
            {
                msg.addAttrib(attrib.name(), members[idx].getString());
            }
            // Reached only by attributes actually added, so the return value counts changed
            // attributes sent, excluding the uid.
            ++count;
        }
        return count; // return number of added attributes
    }

    /**
     * The new record starts with constructor defaults, and only slots set here are overwritten. A
     * slot that is null here keeps its default in the clone, except a cleared PPN, which stays cleared.
     * errorString is not copied.
     */
    @Override
    public DataRecord clone()
    {
        PpUserDataRecord clone = new PpUserDataRecord();
        // The loop runs over members.length, so the GUI slot is copied as well; each present slot
        // is cloned, so later edits to the clone do not touch this record's elements.
        for(int idx=0; idx<members.length; ++idx)
        {
            if(members[idx]!=null)
            {
                clone.members[idx] = members[idx].clone();
            }
            else if(idx == IDX_PPN)
            {
                clone.members[idx] = null;   // keep PPN cleared
            }
        }
        return clone;
    }

    /**
     * Pushes each label to PpDataRecord under the same index it has in fieldNames.
     */
    public static void initTableHeaderText()
    {
        for(int i=0; i<ppUserNumberOfAttribs; ++i)
        {
            PpDataRecord.setTableHeaderTextUser(i, fieldNames[i]);
        }
    }

    /**
     * An out-of-range index is logged and nothing changes; otherwise the shared label array and
     * PpDataRecord's header are updated together, so they stay the same.
     */
    public static void setTableHeaderText(int idx, String text)
    {
        if(idx < 0 || idx >= ppUserNumberOfAttribs)
        {
            UtilSpy.spyError(UtilSpy.SpyIdEnum.OMI_DB, PpUserDataRecord.class, "PpUser:setTableHeaderText: idx=" + idx + " out of range");
        }
        else
        {
            fieldNames[idx] = text;
            PpDataRecord.setTableHeaderTextUser(idx, text);
        }
    }

}
