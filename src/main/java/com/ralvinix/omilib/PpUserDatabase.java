package com.ralvinix.omilib;

/**
 * Records are stored directly at index uid. userIdxArray maps a visible row to a uid and is
 * rebuilt by updateIndex after every create or delete.
 */
public class PpUserDatabase extends Database
{
    public static final int MAX_USER = 4501; // index range 0-4500 = max user id number
    private PpUserDataRecord[] userArray = new PpUserDataRecord[MAX_USER];
    private int[] userIdxArray = new int[MAX_USER];
    private int AnzRecords = 0;
    /**
     * Bounds the scans in updateIndex and clearAll. It only grows; deleting the highest uid leaves
     * it unchanged, and only clearAll resets it.
     */
    private int maxUid = 0;      // max. used UID value

    public PpUserDataRecord getUserByUid(int uid)
    {
        if(uid<0 || uid >=MAX_USER)
        {
            return null; // out of range
        }
        else
        {
            return userArray[uid]; // is NULL, if not existent
        }
    }

    /**
     * idx is a row in the current, possibly filtered list, not a uid.
     */
    @Override
    public PpUserDataRecord getRecordByIdx(int idx)
    {
        if(idx < 0 || idx >= AnzRecords)
        {
            return null; // idx out of range
        }
        return userArray[userIdxArray[idx]];
    }

    /**
     * Stores the given object itself, replacing any record with the same uid, which is reported as
     * RECORD_CHANGED. A uid outside 0..4500, such as INVALID_UID, stores nothing, sends no event
     * and returns null.
     */
    public PpUserDataRecord createUser(PpUserDataRecord record)
    {
        DatabaseChangeEvent event;
        // check, if new or changed
        int uid = (Integer)(record.getField(PpUserDataRecord.IDX_UID));
        event = new DatabaseChangeEvent(DatabaseChangeEnum.RECORD_ADDED, uid, DatabaseChangeEvent.DatabaseChangeType.PP_USER );
        if(uid >= 0 && uid<MAX_USER)
        {
            if(userArray[uid] != null)
            {
                event.cause = DatabaseChangeEnum.RECORD_CHANGED;
            }
            userArray[uid] = record;
            if(uid > maxUid)
            {
                maxUid = uid; // new max UID
            }
            updateIndex(event);
            return userArray[uid];
        }
        else
        {
            return null; // out of range
        }
    }

    /**
     * Only marks the record as deleted. The updateIndex call that follows nulls the slot and drops
     * it from the row list.
     */
    public void deleteUser(int uid)
    {
        if(uid<0 || uid >=MAX_USER)
        {
            return; // out of range
        }
        else if(userArray[uid]==null)
        {
            return;
        }
        else
        {
            userArray[uid].deleted = true;
            updateIndex(new DatabaseChangeEvent(DatabaseChangeEnum.RECORD_DELETED,uid, DatabaseChangeEvent.DatabaseChangeType.PP_USER));
        }
    }

    @Override
    public void updateIndex()
    {
        DatabaseChangeEvent event = new DatabaseChangeEvent(DatabaseChangeEnum.INDEX_UPDATE, 0, DatabaseChangeEvent.DatabaseChangeType.PP_USER);
        updateIndex(event);
    }

    // update/build array of indexes to elements in userArray, for values not to be deleted (+ filtered)
    public void updateIndex(DatabaseChangeEvent event)
    {
        // Rebuilds the row list from scratch in ascending uid order. Rows with a lower uid
        // therefore always come first.
        boolean matched;
        AnzRecords = 0;
        int modelId = -1; // not found yet
        for(int uid=0; uid <= maxUid ; uid++)
        {
            if(userArray[uid] == null)
            {
                // don't count non-existent
            }
            else if(userArray[uid].deleted)
            {
                userArray[uid] = null;  // remove all deleted elements
            }
            else if(filterActive)
            {
              matched = false;
              // With a filter active, a record is listed if any one filter column matches.
              for(int j=0; j<filterColumArr.length; ++j)
              {
                if(matchObjectWithFilter(userArray[uid].getField(filterColumArr[j]), filterColumArr[j]))
                {
                    matched = true;  // one column matches -> put in table
                    break;
                }
              }
              if(matched)
              {
                if(uid == event.recordId)
                {
                    modelId = AnzRecords; // found changed record
                }
                userIdxArray[AnzRecords++] = uid; // element exists and matched
              }
            }            
            else  // active & not to be deleted & no filter
            {
                if(uid == event.recordId)
                {
                    modelId = AnzRecords; // found changed record
                }
                userIdxArray[AnzRecords++] = uid; // element exists
            }
        }
        // If the event's record is not listed, because it was deleted or filtered out,
        // event.modelId keeps the value it had. A notification is sent in every case.
        if(modelId != -1)  // changed record has been found in converted model/filter list
        {
            event.modelId = modelId;
        }
        generateChangeNotification(event);
    }

    @Override
    public int getRecordNumber()
    {
        return AnzRecords;
    }

    @Override
    public String[] getFieldNames()
    {
        return PpUserDataRecord.fieldNames;
    }

    /**
     * Sends no change notification. userIdxArray is left as is, but AnzRecords = 0 makes
     * getRecordByIdx return null for every row.
     */
    public void clearAll()
    {
        for(int i=0; i<=maxUid; i++)
        {
            userArray[i]=null;
        }
        maxUid=0;
        AnzRecords=0;
    }

    public int getMaxUserId()
    {
        return maxUid;
    }


}
