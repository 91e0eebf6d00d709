/*
 * Holds one radio fixed part (RFP) as a table of typed DataElem slots plus up to 64 forward and 64
 * backward sync relations. Slots below rfpNumberOfOmiAttribs follow RFPType ordinals; six extra
 * slots after them exist only locally. setField creates a slot on first write and records the new
 * value. addChangedAttribsToMsg walks the OMI slots and copies changed values into an OmiMessage,
 * filtering some WLAN attributes by hardware type. commitChanges is the separate step that calls
 * commitChange on every slot that exists.
 */
package com.ralvinix.omilib;

import com.ralvinix.omilib.OmiMessage.RFPHwTypeType;
import com.ralvinix.omilib.OmiMessage.RFPRadioTypeType;
import com.ralvinix.omilib.OmiMessage.RFPSyncStateType;
import com.ralvinix.omilib.OmiMessage.RFPType;
import com.ralvinix.util.UtilSpy;

import java.util.EnumSet;

public class RfpDataRecord extends DataRecord
{
    /**
     * Marks a record with no real ID: the no-argument constructor stores it, and
     * addChangedAttribsToMsg leaves the ID out while it is still set.
     */
    public static final int INVALID_RFP = -1;
    public static final int UNASSIGNED_PA = -1;
    /**
     * Capacity of each relation array; addRel drops new IDs once all 64 slots are in use and none
     * is free.
     */
    public static final int MAX_SYNC_RELS = 64;

    public static final int rfpNumberOfOmiAttribs = RFPType.values().length; 
    /**
     * The six extra slots are IDX_GUI_ATTRIB1 through IDX_POSITIONED. They start at
     * LAST_OMI_IDX+1, so they line up with this size only while nSyncRels is the last RFPType
     * constant.
     */
    public static final int rfpNumberOfAttribs = rfpNumberOfOmiAttribs + 6;

    public static final int IDX_RFP_ID = RFPType.id.ordinal();
    public static final int IDX_ETH_ADDR = RFPType.ethAddr.ordinal();
    public static final int IDX_DECT_ON = RFPType.dectOn.ordinal();
    public static final int IDX_WLAN_ON = RFPType.wlanOn.ordinal();
    public static final int IDX_LICENSE_RFP = RFPType.licenseRfp.ordinal();
    public static final int IDX_NAME = RFPType.name.ordinal();
    public static final int IDX_SITE = RFPType.site.ordinal();
    public static final int IDX_HIERARCHY1 = RFPType.hierarchy1.ordinal();
    public static final int IDX_HIERARCHY2 = RFPType.hierarchy2.ordinal();
    public static final int IDX_HIERARCHY3 = RFPType.hierarchy3.ordinal();
    public static final int IDX_HIERARCHY4 = RFPType.hierarchy4.ordinal();
    public static final int IDX_RPN = RFPType.rpn.ordinal();
    public static final int IDX_PAGING_AREA = RFPType.pagingArea.ordinal();
    public static final int IDX_CLUSTER = RFPType.cluster.ordinal();
    public static final int IDX_PREFERRED_SYNC = RFPType.preferredSync.ordinal();
    public static final int IDX_REFLECTIVE_ENV = RFPType.reflectiveEnv.ordinal();
    public static final int IDX_CONFERENCE_CHANNELS = RFPType.conferenceChannels.ordinal();
    public static final int IDX_XPOS = RFPType.x.ordinal();
    public static final int IDX_YPOS = RFPType.y.ordinal();
    public static final int IDX_WLAN_PROFILE = RFPType.wlanProfile.ordinal();
    public static final int IDX_WLAN_ANTENNA_DIV = RFPType.wlanAntennaDiv.ordinal();
    public static final int IDX_WLAN_ANTENNA = RFPType.wlanAntenna.ordinal();
    public static final int IDX_WLAN_HIGH_THROUGHPUT = RFPType.wlanHighThroughput.ordinal();
    public static final int IDX_WLAN_CHANNEL = RFPType.wlanChannel.ordinal();
    public static final int IDX_WLAN_POWER = RFPType.wlanPower.ordinal();
    public static final int IDX_CONNECTED = RFPType.connected.ordinal();
    public static final int IDX_IP_ADDR = RFPType.ipAddr.ordinal();
    public static final int IDX_DECT_RUNNING = RFPType.dectRunning.ordinal();
    public static final int IDX_WLAN_RUNNING = RFPType.wlanRunning.ordinal();
    public static final int IDX_OMM_RUNNING = RFPType.ommRunning.ordinal();
    public static final int IDX_HWTYPE = RFPType.hwType.ordinal();
    public static final int IDX_HWTYPE_LOCKED = RFPType.hwTypeLocked.ordinal();
    public static final int IDX_HAS_WLAN = RFPType.hasWlan.ordinal();
    public static final int IDX_SYNC_STATE = RFPType.syncState.ordinal();
    public static final int IDX_SW_VERSION = RFPType.swVersion.ordinal();
    public static final int IDX_NEW_SW_REQUEST = RFPType.newSoftwareRequest.ordinal();
    public static final int IDX_BRANDING_MISMATCH = RFPType.brandingMismatch.ordinal();
    public static final int IDX_VERSION_MISMATCH = RFPType.versionMismatch.ordinal();
    public static final int IDX_STANDBY_OMM_MISMATCH = RFPType.stbMismatch.ordinal();
    public static final int IDX_WLAN_LINK_NOK = RFPType.wlanLinkNok.ordinal();
    public static final int IDX_RADIO_TYPE = RFPType.radioType.ordinal();
    public static final int IDX_OUTDOOR_TYPE = RFPType.outdoorType.ordinal();
    public static final int IDX_HAS_FREQ_SHIFT = RFPType.hasFreqShift.ordinal();
    public static final int IDX_HAS_ENCRYPTION = RFPType.hasEncryption.ordinal();
    public static final int IDX_HAS_WIDEBAND_G722 = RFPType.hasWidebandG722.ordinal();
    public static final int IDX_SIMULATED = RFPType.simulated.ordinal();
    public static final int IDX_NSYNC_RELS = RFPType.nSyncRels.ordinal();
 
    public static final int LAST_OMI_IDX = IDX_NSYNC_RELS;

    /**
     * Slots from here on have no RFPType entry, so setField(String) cannot reach them and
     * addChangedAttribsToMsg never sends them.
     */
    public static final int IDX_GUI_ATTRIB1    = LAST_OMI_IDX+1;
    public static final int IDX_GUI_ATTRIB2    = LAST_OMI_IDX+2;
    public static final int IDX_ERROR_MSG      = LAST_OMI_IDX+3;
    public static final int IDX_SITE_TEXT      = LAST_OMI_IDX+4;
    public static final int IDX_HWTYPE_TEXT    = LAST_OMI_IDX+5;
    public static final int IDX_POSITIONED     = LAST_OMI_IDX+6;

    /**
     * Display names indexed by the same IDX constants as members. The array is static and shared
     * by every record, and setTableHeaderText rewrites it in place.
     */
    public static String[] fieldNames =  {
                                    "Rfp Id", "Eth Address", "DECT enabled", "WLAN enabled", 
                                    "license Rfp", "name", "site", "building(h1)", "floor(h2)",
                                    "room(h3)", "hierarchy4", "RPN", "Paging Area", "Cluster",
                                    "preferred Sync", "reflective env", "conference channels",
                                    "X Position", "Y Position", "WLAN Profile", "WLAN Antenna Diversity", 
                                    "WLAN Antenna", "WLAN high throughput", "WLAN Channel", "WLAN Power",
                                    "Connected", "IP Address", 
                                    "DECT running", "WLAN running", "OMM running", "HW Type", 
                                    "HW Type locked", "WLAN avail", "Sync State", "SW Version", 
                                    "New SW Request", "Branding Mismatch", "Version Mismatch", "Standby OMM Mismatch", 
                                    "WLAN Link not OK", "Radio Type", "Outdoor", "US Spectrum",
                                    "Encryption", "Hi-Q audio", "simulated RFP",  "nSyncRels", 

                                    "gui attrib1", "gui attrib2",
                                    "err msg", "site", "HW", "positioned",

                                  };

    /**
     * A slot stays null until its first setField, and getField returns null for it until then.
     */
    private DataElem[]  members = new DataElem[rfpNumberOfAttribs];

    /**
     * Empties both relation arrays and resets their upper bounds to zero, returning how many
     * non-null relations were dropped in both directions together, e.g. two forward plus three
     * backward gives 5.
     */
    public int deleteSyncRels()
    {
        int nrOfConnections = 0;

        // The bound is zero whenever forwardRels has never been allocated, so this loop cannot
        // index a null array.
        for (int i = 0; i < maxForwardRelNumber; i++)
        {
            if (forwardRels[i] != null)
            {
                nrOfConnections++;
            }
            forwardRels[i] = null;
        }
        maxForwardRelNumber = 0;

        for (int i = 0; i < maxBackwardRelNumber; i++)
        {
            if (backwardRels[i] != null)
            {
                nrOfConnections++;
            }
            backwardRels[i] = null;
        }
        maxBackwardRelNumber = 0;

        return nrOfConnections;
    }

    /**
     * One sync relation to another RFP, keyed by id. addRel updates rssi and offset in place when
     * the id is already present.
     */
    public static class SyncRelType 
    {
        public int id;
        public int rssi;
        public int offset;
        
        public SyncRelType(int id, int rssi, int offset)
        {
            this.id = id;
            this.rssi = rssi;
            this.offset = offset;
        }
    }

    /**
     * Allocated by the first addForwardRel. The backward array below is created up front instead.
     */
    public SyncRelType[] forwardRels = null;
    /**
     * Upper bound of slots scanned, not a count: entries below it may be null after removals.
     */
    public int maxForwardRelNumber = 0;
    public SyncRelType[] backwardRels = new SyncRelType[MAX_SYNC_RELS];
    public int maxBackwardRelNumber = 0;
    
    /**
     * Returns the new upper bound. A known id is updated without moving. Otherwise the new
     * relation fills the last null slot seen below the bound, or is appended if the bound is under
     * 64. Example: bound 3 with slots [A, null, C]; adding new id B puts it at index 1 and the
     * bound stays 3.
     */
    private int addRel(SyncRelType[] relArray, int maxRelNr, int id, int rssi, int offset)
    {
        int freeIdx = -1;
        
        for (int i = 0; i < maxRelNr; i++)
        {
            if (relArray[i] != null)
            {
                if (relArray[i].id == id)
                {
                    // found: replace!
                    relArray[i].rssi = rssi;
                    relArray[i].offset = offset;
                    return maxRelNr;
                }
            }
            else
            {
                // Overwritten on each hole, so the highest free index below the bound wins.
                freeIdx = i;
            }
            
        }
        
        if (freeIdx != -1)
        {
            relArray[freeIdx] = new SyncRelType(id, rssi, offset);
        }
        else if (maxRelNr < MAX_SYNC_RELS)
        {
            // With no hole and all 64 slots used, nothing is stored and the bound comes back
            // unchanged.
            relArray[maxRelNr++] = new SyncRelType(id, rssi, offset);
        }
        
        return maxRelNr;
    }

    /**
     * Nulls the first relation with this id. The bound drops by one only if that relation sat in
     * the last slot. Example: bound 3 with [A, null, C]; removing C gives bound 2 and keeps the
     * hole at index 1 inside the range.
     */
    private int removeRel(SyncRelType[] relArray, int maxRelNr, int id)
    {
        //nothing to remove if pointer is Null
        if (relArray == null) return maxRelNr;
        
        for (int i = 0; i < maxRelNr; i++)
        {
            if (relArray[i] != null)
            {
                if (relArray[i].id == id)
                {   // found: remove!
                    relArray[i] = null;
                    if (i == (maxRelNr-1)) maxRelNr--;
                    break;
                }
            }
        }            
        return maxRelNr;
    }
    
    /**
     * Allocates the array lazily, then stores the bound that addRel returns, so the array and the
     * bound stay in step.
     */
    public void addForwardRel(int id, int rssi, int offset)
    {
        if (forwardRels == null)
        {
            forwardRels = new SyncRelType[MAX_SYNC_RELS];
        }
        maxForwardRelNumber = addRel(forwardRels, maxForwardRelNumber, id, rssi, offset);
    }
    
    /**
     * The null check matters only if the public backwardRels field was set to null from outside.
     */
    public void addBackwardRel(int id, int rssi, int offset)
    {
        if (backwardRels == null)
        {
            backwardRels = new SyncRelType[MAX_SYNC_RELS];
        }
        maxBackwardRelNumber = addRel(backwardRels, maxBackwardRelNumber, id, rssi, offset);
    }
    
    /**
     * removeRel returns the bound unchanged when forwardRels was never allocated.
     */
    public void removeForwardRel(int id)
    {
        maxForwardRelNumber = removeRel(forwardRels, maxForwardRelNumber, id);
    }

    public void removeBackwardRel(int id)
    {
        maxBackwardRelNumber = removeRel(backwardRels, maxBackwardRelNumber, id);
    }
    
    
    /**
     * Plain public state outside the slot table: none of it has change flags or is sent by
     * addChangedAttribsToMsg.
     */
    public boolean selectedBySyncView = false;
    public int locatingXPos = 0;
    public int locatingYPos = 0;
    public int locatingImageId = -1;

    /**
     * Stores INVALID_RFP as the ID before the defaults, so no ID attribute is sent until a real ID
     * is set.
     */
    public RfpDataRecord()
    {
        setField(IDX_RFP_ID, INVALID_RFP);
        initialize();
    }

    public RfpDataRecord(int rfpId)
    {
        setField(IDX_RFP_ID, rfpId);
        initialize();
    }

    /**
     * Gives a starting value to the ID-less OMI slots named by the IDX constants and to
     * IDX_POSITIONED. Each write goes through setField, so each slot is created with its type
     * here. addChangedAttribsToMsg depends on IDX_HWTYPE being set.
     */
    private void initialize()
    {
        setField(IDX_DECT_ON, false);
        setField(IDX_DECT_RUNNING, false);
        setField(IDX_PAGING_AREA, UNASSIGNED_PA);
        setField(IDX_CLUSTER, 1);
        setField(IDX_SITE, 1);
        setField(IDX_NAME, "");
        setField(IDX_HWTYPE_LOCKED, false);
        setField(IDX_POSITIONED, false);

        // Init with number without any functional meaning.
        setField(IDX_ETH_ADDR, "00:00:00:00:00:00");
        setField(IDX_WLAN_ON, false);
        setField(IDX_LICENSE_RFP, false);

        setField(IDX_HIERARCHY1, "");
        setField(IDX_HIERARCHY2, "");
        setField(IDX_HIERARCHY3, "");
        setField(IDX_HIERARCHY4, "");

        setField(IDX_RPN, 0xffff);

        setField(IDX_PREFERRED_SYNC,         false);
        setField(IDX_REFLECTIVE_ENV,         false);
        setField(IDX_CONFERENCE_CHANNELS,    false);

        setField(IDX_XPOS, 0);
        setField(IDX_YPOS, 0);

        setField(IDX_WLAN_PROFILE,  1);

        setField(IDX_WLAN_ANTENNA_DIV, false);

        setField(IDX_WLAN_ANTENNA, 1);

        setField(IDX_WLAN_HIGH_THROUGHPUT, false);

        setField(IDX_WLAN_CHANNEL, 0);

        setField(IDX_WLAN_POWER, 100);

        setField(IDX_CONNECTED, false);
        setField(IDX_IP_ADDR, "0.0.0.0");
        setField(IDX_WLAN_RUNNING, false);
        setField(IDX_OMM_RUNNING, false);
        setField(IDX_HWTYPE, RFPHwTypeType.UNKNOWN);
        setField(IDX_HAS_WLAN, false);
        setField(IDX_SYNC_STATE, RFPSyncStateType.Inactive);
        setField(IDX_SW_VERSION, "");

        setField(IDX_NEW_SW_REQUEST, false);
        setField(IDX_BRANDING_MISMATCH, false);
        setField(IDX_VERSION_MISMATCH, false);
        setField(IDX_STANDBY_OMM_MISMATCH, false);
        setField(IDX_WLAN_LINK_NOK, false);

        setField(IDX_RADIO_TYPE, RFPRadioTypeType.None);
        setField(IDX_OUTDOOR_TYPE, false);
        setField(IDX_HAS_FREQ_SHIFT, false);
        setField(IDX_HAS_ENCRYPTION, false);
        setField(IDX_HAS_WIDEBAND_G722, false);

        setField(IDX_SIMULATED, false);

        setField(IDX_NSYNC_RELS, 0);
    }
    
    /**
     * Returns the shared static array itself, so the caller sees any later setTableHeaderText
     * edits.
     */
    @Override
    public String[] getFieldNameArray()
    {
        return (fieldNames);
    }


    /**
     * Yields null both for an index out of range, which is also logged, and for a slot never
     * written, which is not logged.
     */
    @Override
    public Object getField(int idx)
    {
        if( (idx >= 0) && (idx < rfpNumberOfAttribs) ) 
        {
            if(members[idx] != null)
            {
                return members[idx].getValue();
            }
        }
        else
        {
            UtilSpy.spyError(UtilSpy.SpyIdEnum.OMI_DB, this, "RFP:getField: idx=" + idx + " out of range");
        }
        return null;
    }

    /**
     * False both for a slot never written and for an index out of range; only the out-of-range
     * case is logged.
     */
    @Override
    public boolean getFieldChanged(int idx)
    {
        if( (idx >= 0) && (idx < rfpNumberOfAttribs) ) 
        {
            if(members[idx] != null)
            {
                return members[idx].getChanged();
            }
        }
        else
        {
            UtilSpy.spyError(UtilSpy.SpyIdEnum.OMI_DB, this, "RFP:getFieldChanged: idx=" + idx + " out of range");
        }
        return false;
    }

    /**
     * Stops at the first slot whose getChanged is true; a record with no slots yet reports false.
     */
    public boolean getRecordChanged()
    {
        boolean changed = false;

        for(int i=0; i < rfpNumberOfAttribs; i++)
        {
            if(members[i] != null)
            {
                if(members[i].getChanged() == true)
                {
                    changed = true;
                    break;
                }
            }
        }
        return changed;
    }

    /**
     * A null value or bad index is logged and nothing is stored. The slot type is fixed on first
     * write and later calls only pass the value to changeValue.
     */
    @Override
    public void setField(int idx, Object value)
    {
        if(value != null)
        {
            if( (idx >= 0) && (idx < rfpNumberOfAttribs) )
            {
                if(members[idx] == null)
                {
                    // OMI slots take the Java type declared by their RFPType constant.
                    if(idx < rfpNumberOfOmiAttribs)
                    {
                        RFPType attrib = RFPType.values()[idx];
                        members[idx] = new DataRecord.DataElem(attrib.type);
                    }
                    else
                    {
                        // Extra slots take the runtime class of their first value, e.g. Boolean
                        // for the false that initialize writes to IDX_POSITIONED.
                        members[idx] = new DataRecord.DataElem(value.getClass());
                    }
                }
                members[idx].changeValue(value);
            }
            else
            {
                UtilSpy.spyError(UtilSpy.SpyIdEnum.OMI_DB, this, "RFP:setField: idx=" + idx + " out of range");
            }
        }
        else
        {
            UtilSpy.spyError(UtilSpy.SpyIdEnum.OMI_DB, this, "RFP:setField: idx=" + idx + " value==null");
        }
    }

    /**
     * Looks up the slot by RFPType constant name such as "ethAddr", not by the display names in
     * fieldNames. An unknown name is logged and ignored.
     */
    public void setField(String fieldName, Object value)
    {
        int idx = INVALID_RFP;
        try
        {
             idx = RFPType.valueOf(fieldName).ordinal();
             setField(idx, value);
        }
        catch(IllegalArgumentException iae)
        {
            UtilSpy.spyError(UtilSpy.SpyIdEnum.OMI_DB, this, "RFP:setField: Wrong attrib name " + fieldName);
        }

    }
 
    /**
     * Reaches every existing slot, including the six extra ones.
     */
    public void commitChanges()
    {
        for(int i=0; i < rfpNumberOfAttribs; i++)
        {
            if(members[i] != null)
            {
                members[i].commitChange();
            }
        }
    }

    /**
     * Walks RFPType in ordinal order and returns the number of attributes added as changes. A
     * valid ID is always added but not counted. It leaves change flags alone, so calling
     * commitChanges afterwards is a separate step.
     */
    public int addChangedAttribsToMsg(OmiMessage msg)
    {
        int nrOfChanges = 0;
        for (RFPType attrib : EnumSet.allOf(RFPType.class))
        {
            int idx = attrib.ordinal();

            if(members[idx] != null)
            {
                if( idx == IDX_RFP_ID )
                {
                    // A valid rfpId is always added but not counted as a change
                    if( ((Integer)members[IDX_RFP_ID].getValue()).intValue() != INVALID_RFP )
                    {
                        msg.addAttrib(attrib.name(), members[idx].getString());
                    }
                }
                else if( idx == IDX_HWTYPE )
                {
                    // HW type goes out as the strRealHw text of the constant named by the slot's
                    // string, not as the slot string itself.
                    if(members[idx].getChanged())
                    {
                        RFPHwTypeType hwtypeEnum = RFPHwTypeType.valueOf(members[idx].getString());
                        
                        msg.addAttrib(attrib.name(), hwtypeEnum.strRealHw);
                        nrOfChanges++;
                    }
                }
                else
                {
                    // Read for every other attribute, so IDX_HWTYPE must hold a string that
                    // RFPHwTypeType.valueOf accepts.
                    String strPreselectedHw = RFPHwTypeType.valueOf(members[IDX_HWTYPE].getString()).strPreselect;
                    // wlan attributes: Filter out the change
                    if( (idx == IDX_WLAN_ON) ||
                        (idx == IDX_WLAN_PROFILE) ||
                        (idx == IDX_WLAN_CHANNEL) ||
                        (idx == IDX_WLAN_POWER))
                    {
                        // WLAN on, profile, channel and power are sent only when the preselected
                        // hardware matches RFP42's or RFP43's preselect text; on other types their
                        // changes are silently kept back.
                        if((strPreselectedHw.equals(RFPHwTypeType.RFP42.strPreselect)) ||
                           (strPreselectedHw.equals(RFPHwTypeType.RFP43.strPreselect)))
                        {
                            if(members[idx].getChanged())
                            {
                                msg.addAttrib(attrib.name(), members[idx].getString());
                                nrOfChanges++;
                            }
                        }
                    }
                    else if( (idx == IDX_WLAN_ANTENNA_DIV) ||
                             (idx == IDX_WLAN_ANTENNA))
                    {
                        // Antenna diversity and antenna are sent only for RFP42's preselect text.
                        if(strPreselectedHw.equals(RFPHwTypeType.RFP42.strPreselect))
                        {
                            if(members[idx].getChanged())
                            {
                                msg.addAttrib(attrib.name(), members[idx].getString());
                                nrOfChanges++;
                            }
                        }
                    }
                    else if(idx == IDX_WLAN_HIGH_THROUGHPUT)
                    {
                        // High throughput is sent only for RFP43's preselect text.
                        if(strPreselectedHw.equals(RFPHwTypeType.RFP43.strPreselect))
                        {
                            if(members[idx].getChanged())
                            {
                                msg.addAttrib(attrib.name(), members[idx].getString());
                                nrOfChanges++;
                            }
                        }
                    }
                    else
                    {
                        // Every remaining OMI attribute, nSyncRels included, is sent whenever its
                        // slot reports a change.
                        if(members[idx].getChanged())
                        {
                            msg.addAttrib(attrib.name(), members[idx].getString());
                            nrOfChanges++;
                        }
                    }
                }
            }
        }
        return nrOfChanges;
    }

    /**
     * Starts from a newly built record, so its constructor defaults are in place before the copy.
     */
    @Override
    public DataRecord clone()
    {
        RfpDataRecord clone = new RfpDataRecord();

        // Each existing slot is replaced by its own clone. Slots the source never set keep the
        // clone's constructor default or stay null.
        for(int i=0; i < members.length; i++)
        {
            if(members[i] != null)
            {
                clone.members[i] = members[i].clone();
            }
        }
        // The three locating values are the only fields outside the slot table that are copied
        // here.
        clone.locatingXPos = locatingXPos;
        clone.locatingYPos = locatingYPos;
        clone.locatingImageId = locatingImageId;
        
        return clone;
    }

    /**
     * An index out of range is ignored without logging. Because fieldNames is static, the new text
     * applies to every record.
     */
    public static void setTableHeaderText(int idx, String text)
    {
        if( (idx >= 0) && (idx < rfpNumberOfAttribs) ) 
        {
            fieldNames[idx] = text;
        }
    }
}
