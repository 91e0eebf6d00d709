/*
 * Keeps monitored-handset records in an array indexed directly by uid, plus a second array listing
 * the visible uids in uid order, so table row n shows umoArray[umoIdxArray[n]]. Records come from
 * PpUserDataRecord through updateUmoRecord, which deletes, creates or refreshes an entry depending
 * on the user's monitoring mode. Each add, change or delete ends in updateIndex, which rebuilds
 * the visible list, purges flagged records and sends a DatabaseChangeEvent naming the affected
 * row.
 */
package com.ralvinix.omilib;

public class PpUmoDatabase extends Database {
    
    private PpUmoDataRecord[] umoArray;
    /**
     * Holds uids, not records; only the first nbRecords entries are valid.
     */
    private int[] umoIdxArray;      //used for filtering, reordering for display
    
    private int nbRecords = 0;
    /**
     * Highest uid stored so far; scans run from 0 up to it, and only clearAll lowers it, not
     * deletions.
     */
    private int maxUid = 0;
    
    /**
     * Capacity of both arrays, so stored uids range from 0 to 4500.
     */
    public final static int MAX_UMO_USER = 4501;
    
    /**
     * Constructor for the PpUmoDatabase object
     */
    public PpUmoDatabase() {
        umoArray = new PpUmoDataRecord[MAX_UMO_USER];
        umoIdxArray = new int[MAX_UMO_USER];
    }
    
    
    /**
     * Gets the PpUmoDataRecord by userId
     *
     * @return   The RecordByUid value
     */
    public PpUmoDataRecord getRecordByUid(int uid) {
        if ((uid >= 0) && (uid < MAX_UMO_USER)) {
            return umoArray[uid];
        }
        return null;
    }
    
    /**
     * Gets the PpUmoDataRecord by table index
     *
     * @return   The RecordByIdx value
     */
    public PpUmoDataRecord getRecordByIdx(int idx) {
        // The display index is bounded by the last rebuild's count, then translated to a uid
        // through the index table.
        if (idx >= 0 && idx < nbRecords) {
            return umoArray[umoIdxArray[idx]];
        }
        return null;
    }
    
    public PpUmoDataRecord updateUmoRecord(PpUserDataRecord user) {
        PpUmoDataRecord umoUser = null;
        
        // The user's uid is read with the UMO uid index and cast to Integer, so that field must
        // hold a boxed int.
        int uid = ((Integer) user.getField(PpUmoDataRecord.IDX_UID)).intValue();
        OmiMessage.PPMonitoringModeType modify = (OmiMessage.PPMonitoringModeType) user.getField(PpUserDataRecord.IDX_MONITORING);
        
        //action to decide either to create, update or delete
        if (modify == OmiMessage.PPMonitoringModeType.Off) {
            umoUser = getRecordByUid(uid);
            if (umoUser != null) {
                deleteUmoRecord(uid);
            }
            return null;
        }
        
        // action is either create or update
        umoUser = getRecordByUid(uid);
        // An existing record is updated in place, so the copies below change the stored object
        // before createUmoRecord reports it as changed.
        if (umoUser == null) {
            umoUser = new PpUmoDataRecord(uid);
        }
        
        // A null field in the user record keeps the previous value, because setField ignores
        // nulls.
        umoUser.setField(PpUmoDataRecord.IDX_PPN, user.getField(PpUserDataRecord.IDX_PPN));
        umoUser.setField(PpUmoDataRecord.IDX_NAME, user.getField(PpUserDataRecord.IDX_NAME));
        umoUser.setField(PpUmoDataRecord.IDX_NUM, user.getField(PpUserDataRecord.IDX_NUM));
        umoUser.setField(PpUmoDataRecord.IDX_MONITORING, user.getField(PpUserDataRecord.IDX_MONITORING));
        umoUser.setField(PpUmoDataRecord.IDX_MONITORING_HAS, user.getField(PpUserDataRecord.IDX_MONITORING_HAS));
        umoUser.setField(PpUmoDataRecord.IDX_MONITORING_HSS, user.getField(PpUserDataRecord.IDX_MONITORING_HSS));
        umoUser.setField(PpUmoDataRecord.IDX_MONITORING_HRS, user.getField(PpUserDataRecord.IDX_MONITORING_HRS));
        umoUser.setField(PpUmoDataRecord.IDX_MONITORING_HCS, user.getField(PpUserDataRecord.IDX_MONITORING_HCS));
        umoUser.setField(PpUmoDataRecord.IDX_MONITORING_SRS, user.getField(PpUserDataRecord.IDX_MONITORING_SRS));
        umoUser.setField(PpUmoDataRecord.IDX_MONITORING_SCS, user.getField(PpUserDataRecord.IDX_MONITORING_SCS));
        umoUser.setField(PpUmoDataRecord.IDX_MONITORING_CDS, user.getField(PpUserDataRecord.IDX_MONITORING_CDS));
        umoUser.setField(PpUmoDataRecord.IDX_MONITORING_HBS, user.getField(PpUserDataRecord.IDX_MONITORING_HBS));
        umoUser.setField(PpUmoDataRecord.IDX_MONITORING_BTS, user.getField(PpUserDataRecord.IDX_MONITORING_BTS));
        umoUser.setField(PpUmoDataRecord.IDX_MONITORING_SWS, user.getField(PpUserDataRecord.IDX_MONITORING_SWS));
        umoUser.setField(PpUmoDataRecord.IDX_MONITORING_CUS, user.getField(PpUserDataRecord.IDX_MONITORING_CUS));
        
        return createUmoRecord(umoUser);
    }
    
    public void deleteUmoRecord(int uid) {
        if (uid >= 0 && uid < MAX_UMO_USER) {
            if (umoArray[uid] != null) {
                // Only flagged here; the updateIndex call below nulls the slot while rebuilding,
                // and since the row is then gone the event keeps its original modelId.
                umoArray[uid].deleted = true;
                updateIndex(new DatabaseChangeEvent(DatabaseChangeEnum.RECORD_DELETED, uid, DatabaseChangeEvent.DatabaseChangeType.PP_UMO));
            }
        }
    }
    
    public void updateIndex() {
        DatabaseChangeEvent evt = new DatabaseChangeEvent(DatabaseChangeEnum.INDEX_UPDATE, 0, DatabaseChangeEvent.DatabaseChangeType.PP_UMO);
        
        updateIndex(evt);
    }
    /**
     * reindex the database => create index table
     * @param event DatabaseChangeEvent
     */
    public void updateIndex(DatabaseChangeEvent event) {
        nbRecords = 0;
        int newTableIndex = -1;
        
        // Rows are visited in uid order, so the visible table is always sorted by uid.
        for (int row = 0; row <= maxUid; row++) {
            if (umoArray[row] != null) {
                
                if (umoArray[row].deleted == true) {
                    umoArray[row] = null;
                    continue;
                }
                
                // With a filter active a record is kept if any filter column matches; without one
                // every live record is kept.
                if (filterActive == true) {
                    boolean match = false;
                    for (int i = 0; i < filterColumArr.length; i++) {
                        if (matchObjectWithFilter(umoArray[row].getField(filterColumArr[i]), filterColumArr[i])) {
                            match = true;
                            break;
                        }
                    }
                    
                    if (match == true) {
                        // Notes where the event's record lands; with live uids 3 and 7, no filter
                        // and recordId 7, umoIdxArray becomes [3, 7] and modelId becomes 1.
                        if (row == event.recordId) {
                            newTableIndex = nbRecords;
                        }
                        umoIdxArray[nbRecords] = row;
                        nbRecords++;
                    }
                    
                } else {
                    if (row == event.recordId) {
                        newTableIndex = nbRecords;
                    }
                    umoIdxArray[nbRecords] = row;
                    nbRecords++;
                }
            }
        }
        
        // If the record is absent or filtered out, modelId stays as the event was built.
        if (newTableIndex != -1) {
            event.modelId = newTableIndex;
        }
        
        generateChangeNotification(event);
    }
    
    /**
     * Gets the recordNumber attribute of the PpUmoDatabase object
     *
     * @return   The recordNumber value
     */
    public int getRecordNumber() {
        return nbRecords;
    }
    
    
    public String[] getFieldNames() {
        return PpUmoDataRecord.fieldNames;
    }
    
    
    public void clearAll() {
        // Only slots up to maxUid can be occupied, so clearing that range empties the store.
        for (int row = 0; row <= maxUid; row++) {
            umoArray[row] = null;
        }
        maxUid = 0;
        nbRecords = 0;
    }
    
    public int getMaxUserId() {
        return maxUid;
    }
    
    
    private PpUmoDataRecord createUmoRecord(PpUmoDataRecord user) {
        int uid = ((Integer) user.getField(PpUmoDataRecord.IDX_UID)).intValue();
        
        DatabaseChangeEvent event = new DatabaseChangeEvent(DatabaseChangeEnum.RECORD_ADDED,uid, DatabaseChangeEvent.DatabaseChangeType.PP_UMO);
        
        // Uids at or above MAX_UMO_USER are not stored and yield null without an event.
        if (uid < MAX_UMO_USER) {
            if (umoArray[uid] != null) {
                // A record already in the slot turns the add event into a change event; the given
                // object then replaces it.
                event.cause = DatabaseChangeEnum.RECORD_CHANGED;
            }
            
            umoArray[uid] = user;
            
            if (uid > maxUid) {
                maxUid = uid;
            }
            
            updateIndex(event);
            
            return umoArray[uid];
        } else {
            return null;
        }
    }
    
}
