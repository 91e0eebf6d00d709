/*
 * Holds one radio fixed part's attributes as an array of DataElem slots indexed by
 * OmiMessage.RFPType ordinals, plus four local-only slots placed after them. Each slot is created
 * on its first setField and tracks whether its value has changed. addChangedAttribsToMsg reads
 * those change flags to build an outgoing message, and commitChanges clears them, so it should run
 * after the message is sent. The record also keeps forward and backward sync-relation lists of up
 * to MAX_SYNC_RELS entries each, which are maintained by id.
 */
package com.ralvinix.omilib;

import com.ralvinix.util.UtilSpy;

import java.util.EnumSet;

  public class RfpDataRecord extends DataRecord
  {
    /**
     * Id value for a record whose real id is not yet known; addChangedAttribsToMsg leaves the id
     * out of messages while it holds this value.
     */
    public static final int INVALID_RFP = -1; 
    
    /**
     * One sync relation to another RFP, identified by that RFP's id; addRel updates rssi and
     * offset in place when the same id is added again.
     */
    public static class SyncRelType
    {
      public int rssi;
      public int offset;
      public int id;

      public SyncRelType(int RfpId, int Rssi, int Offset)
      {
        rssi = Rssi;
        offset = Offset;
        id = RfpId;
      }
    }

    /**
     * Capacity of each relation array; addRel silently drops new entries once every slot up to
     * this limit is in use.
     */
    public static final int MAX_SYNC_RELS = 64;
                                                      
    public static final int rfpNumberOfOmiAttribs = OmiMessage.RFPType.values().length;
    // 4 additional fields:
    // gui attrib1, gui attrib2, error message, site text
    public static final int rfpNumberOfAttribs = rfpNumberOfOmiAttribs + 4;
    /**
     * Each index equals the enum ordinal, so members, getField and the OMI name lookup in
     * setField(String, Object) all address the same slot.
     */
    public static final int IDX_RFP_ID = OmiMessage.RFPType.id.ordinal(); // integer
    public static final int IDX_ETH_ADDR = OmiMessage.RFPType.ethAddr.ordinal();
    public static final int IDX_DECT_ON = OmiMessage.RFPType.dectOn.ordinal();
    public static final int IDX_WLAN_ON = OmiMessage.RFPType.wlanOn.ordinal();
    public static final int IDX_LICENSE_RFP = OmiMessage.RFPType.licenseRfp.ordinal();
    public static final int IDX_NAME = OmiMessage.RFPType.name.ordinal();
    public static final int IDX_SITE = OmiMessage.RFPType.site.ordinal(); // integer
    public static final int IDX_HIERARCHY1 = OmiMessage.RFPType.hierarchy1.ordinal();
    public static final int IDX_HIERARCHY2 = OmiMessage.RFPType.hierarchy2.ordinal();
    public static final int IDX_HIERARCHY3 = OmiMessage.RFPType.hierarchy3.ordinal();
    public static final int IDX_HIERARCHY4 = OmiMessage.RFPType.hierarchy4.ordinal();
    public static final int IDX_RPN = OmiMessage.RFPType.rpn.ordinal(); // integer
    public static final int IDX_PAGING_AREA = OmiMessage.RFPType.pagingArea.ordinal(); // integer
    public static final int IDX_CLUSTER = OmiMessage.RFPType.cluster.ordinal();
    public static final int IDX_PREFERRED_SYNC = OmiMessage.RFPType.preferredSync.ordinal();
    public static final int IDX_REFLECTIVE_ENV = OmiMessage.RFPType.reflectiveEnv.ordinal();
    public static final int IDX_XPOS = OmiMessage.RFPType.x.ordinal();
    public static final int IDX_YPOS = OmiMessage.RFPType.y.ordinal();
    public static final int IDX_WLAN_PROFILE = OmiMessage.RFPType.wlanProfile.ordinal();
    public static final int IDX_WLAN_ANTENNA_DIV = OmiMessage.RFPType.wlanAntennaDiv.ordinal();
    public static final int IDX_WLAN_ANTENNA = OmiMessage.RFPType.wlanAntenna.ordinal();
    public static final int IDX_WLAN_CHANNEL = OmiMessage.RFPType.wlanChannel.ordinal();
    public static final int IDX_WLAN_POWER = OmiMessage.RFPType.wlanPower.ordinal();
    public static final int IDX_CONNECTED = OmiMessage.RFPType.connected.ordinal();
    public static final int IDX_IP_ADDR = OmiMessage.RFPType.ipAddr.ordinal();
    public static final int IDX_DECT_RUNNING = OmiMessage.RFPType.dectRunning.ordinal();
    public static final int IDX_WLAN_RUNNING = OmiMessage.RFPType.wlanRunning.ordinal();
    public static final int IDX_OMM_RUNNING = OmiMessage.RFPType.ommRunning.ordinal();
    public static final int IDX_HWTYPE = OmiMessage.RFPType.hwType.ordinal();
    public static final int IDX_HAS_WLAN = OmiMessage.RFPType.hasWlan.ordinal();
    public static final int IDX_SYNC_STATE = OmiMessage.RFPType.syncState.ordinal();
    public static final int IDX_SW_VERSION = OmiMessage.RFPType.swVersion.ordinal();
    public static final int IDX_NEW_SW_REQUEST = OmiMessage.RFPType.newSoftwareRequest.ordinal();
    public static final int IDX_BRANDING_MISMATCH = OmiMessage.RFPType.brandingMismatch.ordinal();
    public static final int IDX_VERSION_MISMATCH = OmiMessage.RFPType.versionMismatch.ordinal();
    public static final int IDX_STANDBY_OMM_MISMATCH = OmiMessage.RFPType.stbMismatch.ordinal();
    public static final int IDX_WLAN_LINK_NOK = OmiMessage.RFPType.wlanLinkNok.ordinal();
    public static final int IDX_RADIO_TYPE = OmiMessage.RFPType.radioType.ordinal();
    public static final int IDX_OUTDOOR_TYPE = OmiMessage.RFPType.outdoorType.ordinal();
    public static final int IDX_HAS_FREQ_SHIFT = OmiMessage.RFPType.hasFreqShift.ordinal();
    public static final int IDX_SIMULATED = OmiMessage.RFPType.simulated.ordinal();
    public static final int IDX_NSYNC_RELS = OmiMessage.RFPType.nSyncRels.ordinal();
    public static final int LAST_OMI_IDX = IDX_NSYNC_RELS;

    // non OMI-attributes:
    public static final int IDX_GUI_ATTRIB1 = LAST_OMI_IDX + 1;
    /**
     * These slots have no RFPType constant, so setField(String, Object) cannot reach them and
     * addChangedAttribsToMsg never sends them.
     */
    public static final int IDX_GUI_ATTRIB2 = LAST_OMI_IDX + 2;
    public static final int IDX_ERROR_MSG = LAST_OMI_IDX + 3;
    public static final int IDX_SITE_TEXT = LAST_OMI_IDX + 4;

    /**
     * Header texts indexed like members, so their order must follow the IDX constants; the array
     * is static and shared by every record and by RfpDatabase.getFieldNames.
     */
    public static String[] fieldNames =
    {
      "Rfp Id", "Eth Address",
      "DECT enabled", "WLAN enabled",
      "license Rfp", "name", "site",
      "building(h1)", "floor(h2)", "room(h3)", "hierarchy4",
      "RPN", "Paging Area", "Cluster",
      "preferred Sync", "refelctive env",
      "X Position", "Y Position",
      "WLAN Profile", "WLAN Antenna Diversity", "WLAN Antenna", "WLAN Channel", "WLAN Power",
      "Connected", "IP Address", "DECT running", "WLAN running",
      "OMM running", "HW Type", "WLAN avail", "Sync State",
      "SW Version", "New SW Request",
      "Branding Mismatch", "Version Mismatch",
      "Standby OMM Mismatch", "WLAN Link not OK",
      "Radio Type", "Outdoor", "US Spectrum",
      "simulated RFP", "nSyncRels",
      "gui attrib1", "gui attrib2",
      "err msg", "site"
    };

    // *** own member variables ***
    private DataElem[] members = new DataElem[rfpNumberOfAttribs];
    public SyncRelType[] forwardRels = null;
    /**
     * Count of used positions in forwardRels; positions below it may still be null after removals
     * and are reused by addRel.
     */
    public int maxForwardRelNumber = 0; // forwardRels[0..maxForwardNumber-1]
    /**
     * Unlike forwardRels, this array is allocated up front; forwardRels is created only on the
     * first addForwardRel.
     */
    public SyncRelType[] backwardRels = new SyncRelType[MAX_SYNC_RELS];
    public int maxBackwardRelNumber = 0; // backwardRels[0..maxBackwardNumber-1]
    public boolean selectedBySyncView = false;

    // *** constructor ***
    public RfpDataRecord()
    {
      // Initialisieren mit leerem Datensatz
      setField(IDX_RFP_ID, Integer.valueOf(INVALID_RFP));
    }

    // Constructor mit Id-Vorgabe
    public RfpDataRecord(int id)
    {
      // The int is boxed to Integer, the type addChangedAttribsToMsg casts the id back to.
      setField(IDX_RFP_ID, id);
    }

    // *** public methods ***
    @Override
    public String[] getFieldNameArray()
    {
      return fieldNames;
    }

    @Override
    public Object getField(int idx)
    {
      // Returns null both for a slot that was never set and for an out-of-range index; only the
      // latter is logged.
      if(idx >= 0 && idx < rfpNumberOfAttribs)
      {
        if(members[idx] != null)
        {
          return members[idx].getValue();
        }
      }
      else
        {
        UtilSpy.spyError(UtilSpy.SpyIdEnum.DB, this, "RFP:getField: Idx = " + idx + " out of range");
      }

      return null;
    }

    @Override
    public boolean getFieldChanged(int idx)
    {
      // Reports false for a slot that was never set, so an unset field never counts as changed.
      if(idx >= 0 && idx < rfpNumberOfAttribs)
      {
        if(members[idx] != null)
        {
          return members[idx].getChanged();
        }
      }
      else
      {
        UtilSpy.spyError(UtilSpy.SpyIdEnum.DB, this, "RFP:getFieldChanged: Idx = " + idx + " out of range");
      }

      return false;
    }

    /**
     * True as soon as any set slot, OMI or local-only, has an uncommitted change.
     */
    public boolean getRecordChanged()
    {
      for(int i = 0; i < rfpNumberOfAttribs; i++)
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

    @Override
    public void setField(int idx, Object nvalue)
    {
      // Null is rejected, so once a slot exists it cannot be cleared through setField.
      if(nvalue == null)
      {
        UtilSpy.spyError(UtilSpy.SpyIdEnum.DB, this, "RFP:setField: value == null");
        return;
      }

      if(idx >= 0 && idx < rfpNumberOfAttribs) // member of enum, ordinal index to (members) array
      {
        // A slot's type is fixed on the first write: OMI slots take the type declared on their
        // enum constant, while local slots take the runtime class of that first value.
        if(members[idx] == null)
        {
          if(idx < rfpNumberOfOmiAttribs) // standard members: known by OmiMessage
          {
            OmiMessage.RFPType rfpTyp = OmiMessage.RFPType.values()[idx];
            members[idx] = new DataElem(rfpTyp.type);
          }
          else
          {
            members[idx] = new DataElem(nvalue.getClass());
          }
        }

        members[idx].changeValue(nvalue);
      }
      else
      {
        UtilSpy.spyError(UtilSpy.SpyIdEnum.DB, this, "RFP:setField: Idx = " + idx + " out of range");
      }
    }

    /**
     * Maps an enum constant name such as "rpn" to its ordinal; an unknown name makes valueOf
     * throw, and the error is logged and the value dropped.
     */
    public void setField(String name, Object nValue)
    {
      try
      {
        OmiMessage.RFPType tmpIdx = OmiMessage.RFPType.valueOf(name);
        setField(tmpIdx.ordinal(), nValue);
      }
      catch(IllegalArgumentException e)
      {
        UtilSpy.spyError(UtilSpy.SpyIdEnum.DB, this, "RFP:setField: wrong attrib name " + name);
      }

    }

    /**
     * Clears the change flag on every set slot; calling it before addChangedAttribsToMsg would
     * leave that message with only the id.
     */
    public void commitChanges()
    {
      for(int i = 0; i < rfpNumberOfAttribs; i++)
      {
        if(members[i] != null)
        {
          members[i].commitChange();
        }
      }
    }

    /**
     * Walks every RFPType in ordinal order and adds each changed slot as name and string value.
     * Example: valid id 5 with changed name and x produces id, name and x in msg and returns 2.
     */
    public int addChangedAttribsToMsg(OmiMessage msg)
    {
      int anzChanged = 0;

      for(OmiMessage.RFPType rfpTyp : EnumSet.allOf(OmiMessage.RFPType.class))
      {
        int idx = rfpTyp.ordinal(); // here index == ordinal!

        if(members[idx] != null)
        {
          // The id is added whenever it is valid, even if unchanged, so the receiver can identify
          // the record; it never adds to the returned count.
          if(idx == IDX_RFP_ID) // RFP-Id is sent only if valid and not counted as change
          {
            if(((Integer) members[IDX_RFP_ID].getValue()) != INVALID_RFP)
            {
              msg.addAttrib(rfpTyp.name(), members[idx].getString());
            }
          }
          else
          {
            if(members[idx].getChanged())
            {
              msg.addAttrib(rfpTyp.name(), members[idx].getString());
              anzChanged++;
            }
          }
        }
      }

      return anzChanged;
    }

    @Override
    public DataRecord clone()
    {
      // The no-arg constructor sets an invalid id, which the copied id slot then overwrites. Sync
      // relations and selectedBySyncView are not copied, so the clone starts with empty relation
      // lists.
      RfpDataRecord clone = new RfpDataRecord();

      for(int i = 0; i < members.length; i++)
      {
        if(members[i] != null)
        {
          clone.members[i] = members[i].clone();
        }
      }
      return clone;
    }

    /**
     * Renames a header in the static array, which changes it for every record and for the
     * database's getFieldNames.
     */
    public static void setTableHeaderText(int idx, String curField)
    {
      if(idx >= 0 && idx < rfpNumberOfAttribs)
      {
        fieldNames[idx] = curField;
      }
    }

    // adds or updates a sync rel in the list, reusing a free slot if any; returns the new list length
    private int addRel(SyncRelType[] relList, int maxIdx, int id, int rssi, int offset)
    {
      // Keeps the last null position below maxIdx; it is used only if no entry with the same id is
      // found.
      int freeIdx = -1;

      for(int i = 0; i < maxIdx; i++)
      {
        if(relList[i] != null)
        {
          if(relList[i].id == id)
          {
            relList[i].rssi = rssi;
            relList[i].offset = offset;

            return maxIdx;
          }
        }
        else
        {
          freeIdx = i;
        }
      }

      if(freeIdx != -1)
      {
        relList[freeIdx] = new SyncRelType(id, rssi, offset);
      }
      else
      {
        // The list only grows when there is no hole to fill. Example: maxIdx 3 with no nulls
        // stores the entry at position 3 and returns 4.
        if(maxIdx < MAX_SYNC_RELS)
        {
          relList[maxIdx++] = new SyncRelType(id, rssi, offset);
        }
      }

      return maxIdx;
    }

    /**
     * Nulls the first entry with a matching id. The returned length shrinks by one only when that
     * entry was the last used position, so other removals leave holes for addRel to refill.
     */
    private int removeRel(SyncRelType[] relList, int maxIdx, int id)
    {
      if(relList == null)
      {
        return maxIdx;
      }

      for(int i = 0; i < maxIdx; i++)
      {
        if(relList[i] != null)
        {
          if(relList[i].id == id)
          {
            relList[i] = null;
            if(i == (maxIdx - 1))
            {
              maxIdx--;
            }

            return maxIdx;
          }
        }
      }

      return maxIdx;
    }

    public void addForwardRel(int rfpId, int rssi, int offset)
    {
      if(forwardRels == null)
      {
        forwardRels = new SyncRelType[MAX_SYNC_RELS];
      }
      maxForwardRelNumber = addRel(forwardRels, maxForwardRelNumber, rfpId, rssi, offset);
    }

    public void addBackwardRel(int rfpId, int rssi, int offset)
    {
      if(backwardRels == null)
      {
        backwardRels = new SyncRelType[MAX_SYNC_RELS];
      }
      maxBackwardRelNumber = addRel(backwardRels, maxBackwardRelNumber, rfpId, rssi, offset);
    }

    public void removeForwardRel(int rfpId)
    {
      maxForwardRelNumber = removeRel(forwardRels, maxForwardRelNumber, rfpId);
    }

    public void removeBackwardRel(int rfpId)
    {
      maxBackwardRelNumber = removeRel(backwardRels, maxBackwardRelNumber, rfpId);
    }

    /**
     * Nulls only positions below each count; a null forwardRels is safe here because its count is
     * then still 0.
     */
    public void deleteSyncRels()
    {
      for(int i = 0; i < maxForwardRelNumber; i++)
      {
        forwardRels[i] = null;
      }
      maxForwardRelNumber = 0;

      for(int i = 0; i < maxBackwardRelNumber; i++)
      {
        backwardRels[i] = null;
      }
      maxBackwardRelNumber = 0;
    }
  }
