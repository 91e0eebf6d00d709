/*
 * Keeps a local, array-backed database of Bluetooth beacon records in step with the OMIP server by
 * exchanging OMI messages. start() clears the database, subscribes to beacon events and asks for
 * beacons in pages of 20 starting at id 0. Each full page triggers a request for the next one; a
 * short page ends the bulk read and tells listeners DATA_BULK_READY. The send* methods issue
 * create, set, delete and single-get requests, and processOmiMessage applies their responses and
 * unsolicited event confirmations through addBtBeacon or deleteBtBeacon, which rebuild the visible
 * index before listeners get data or error notifications. A LINK_READY management event clears
 * startFlag so the next start() reloads everything, and in auto mode it calls start() at once.
 */
package com.ralvinix.omilib;

import com.ralvinix.util.UtilSpy;

import java.util.LinkedList;

/**
 *
 * Handles the BlueTooth dongle creation, modification, deletion, and search.
 * The hander depends on the corresponding handling in the OMIP server.
 * 
 */
public class BluetoothBeaconHandler implements OmiMessageInterface, OmiManagementEventInterface {
    
    /**
     * Length of the per-client statistics array in BTClientStatisticData.
     */
    public static final int BUILTIN_MAX_BTB_STAT_DATA = 6; 
    
    /**
     * Page size sent as maxRecords in each bulk get; a response carrying exactly this many records
     * is read as a sign that more may follow.
     */
    private static final int MAX_DEVICE_PER_REQ = 20;
    
    /**
     * One beacon id and RSSI pair; its defaults use the same sentinels as BtBeaconRec, -1 and
     * INVALID_RSSI.
     */
    public static class BTBStatisticData {
        public int id = -1;
        public int rssi = BtBeaconRec.INVALID_RSSI; 
    }
    
    public static class BTClientStatisticData {
        public int ppn = -1;
        public String ethAddr = "";
        /**
         * Java fills the array with nulls, so each slot must be given its own BTBStatisticData
         * before its fields are used.
         */
        public BTBStatisticData [] btLocStat = new BTBStatisticData [BUILTIN_MAX_BTB_STAT_DATA]; 
    }
    
    /**
     * Stores records in an array indexed directly by beacon id and keeps btBeaconsIdx, a map from
     * visible row to id that updateIndex rebuilds after every change.
     */
    public static class BtBeaconDatabase extends Database {
        public static final int MAX_BT_BEACONS = 1024;
        /**
         * Static, so the capacity set by the sized constructor also applies to every database
         * built later, including one built with no arguments.
         */
        public static int maxBtBeacons = MAX_BT_BEACONS;
        
        /**
         * Slot i holds the record whose id is i, or null.
         */
        BtBeaconRec [] btBeacons;
        /**
         * Maps a visible row to a beacon id; only the first noOfBtBeacons entries are valid.
         */
        int [] btBeaconsIdx;
        int noOfBtBeacons = 0;
        /**
         * Highest id currently occupied, or -1 when empty; every scan loop stops here rather than
         * at capacity.
         */
        int maxBtBeaconId = -1;
        
        public BtBeaconDatabase() {
            initialize();
        }
        
        /**
         * Valid ids after this are 0 to max-1; records with other ids are dropped by addBtBeacon.
         */
        public BtBeaconDatabase(int max) {
            maxBtBeacons = max;
            initialize();
        }
        
        private void initialize() {
            btBeacons = new BtBeaconRec[maxBtBeacons];
            btBeaconsIdx = new int[maxBtBeacons];
        }
        
        /**
         * idx is a row in the filtered view, not a beacon id: with beacons at ids 3 and 7, row 1
         * returns the record with id 7. Rows outside the view give null.
         */
        public DataRecord getRecordByIdx(int idx) {
            DataRecord dr = null;
            if ((idx >= 0) && (idx < noOfBtBeacons))
                dr = btBeacons[btBeaconsIdx[idx]];    
            return dr;
        }
        
        /**
         * Direct lookup by beacon id that ignores the filter; it gives null for an empty slot or
         * an id outside the capacity.
         */
        public BtBeaconRec getRecordById(int id) {
            BtBeaconRec record=null;
            if ((id >= 0) && (id < maxBtBeacons))
                record = btBeacons[id];
            return record;
        }
   
        /**
         * Counts the visible rows after filtering, not every stored record.
         */
        public int getRecordNumber() {
            return noOfBtBeacons;
        }

        /**
         * Rebuild with no particular target; because the event names record 0, a visible beacon 0
         * has its row written into modelId.
         */
        public void updateIndex() {
            updateIndex(new DatabaseChangeEvent(DatabaseChangeEnum.INDEX_UPDATE,0, DatabaseChangeEvent.DatabaseChangeType.BTD));
        }
        
        /**
         * Scans ids 0 to maxBtBeaconId in ascending order, so visible rows are sorted by id. When
         * a filter is active a record is kept if any one filter column matches. The row of the
         * record named in the event is then stored in the event before the notification goes out.
         */
        public void updateIndex(DatabaseChangeEvent evt) {
            int i,j;
            int newModelId = -1;
            // Resetting the count first means stale entries left past the new count are simply
            // ignored.
            noOfBtBeacons = 0;
            for (i=0;i<=maxBtBeaconId;i++)
                if (btBeacons[i]!=null)
                {
                    if (filterActive) {
                        boolean  match=false;
                        // OR across the filter columns: the first matching column is enough to
                        // keep the record.
                        for (j=0;j<filterColumArr.length;j++) {
                            if (matchObjectWithFilter(btBeacons[i].getField(filterColumArr[j]), filterColumArr[j])) {
                                match=true;
                                break;
                            }
                        }
                        if (match) {
                            // track the model index of the record named in the event
                            if (evt.recordId == i) {
                                // For example, with visible ids 2, 5 and 9 and an event for id 5,
                                // newModelId becomes 1.
                                newModelId=noOfBtBeacons; 
                            }
                            
                            btBeaconsIdx[noOfBtBeacons++]=i;
                        }
                    }
                    else {
                        // track the model index of the record named in the event
                        if (evt.recordId == i) {
                            newModelId=noOfBtBeacons; 
                        }
                        btBeaconsIdx[noOfBtBeacons++] = i;
                    }

                }
            
            // If the named record is not visible, because it was deleted or filtered out, modelId
            // keeps the value the event was built with.
            if (newModelId != -1) {
                evt.modelId = newModelId; 
            }
            
            // Sent only after the index is complete, so listeners reading rows see the new state.
            generateChangeNotification(evt);
        }
        
        /**
         * Inserts or merges a record keyed by btd.id; an id outside 0 to capacity-1 returns at
         * once with no index update or notification.
         */
        public void addBtBeacon(BtBeaconRec btd) {
            DatabaseChangeEvent evt = null;
            int id=btd.id;
            if ((id < 0) || (id >= maxBtBeacons))
                return;

            // Merge: only fields in btd that carry a value (non-null or not the sentinel)
            // overwrite the stored record, so a partial record from the server does not blank the
            // others. The stored object is kept, its changed flag is untouched, and positioned and
            // the locating fields are not merged.
            if (btBeacons[id] != null) {
                evt = new DatabaseChangeEvent(DatabaseChangeEnum.RECORD_CHANGED, id, DatabaseChangeEvent.DatabaseChangeType.BTD);
		        if (btd.ethAddr != null)
			        btBeacons[id].ethAddr = btd.ethAddr;
		        if (btd.rfpId != BtBeaconRec.INVALID_ID)
			        btBeacons[id].rfpId = btd.rfpId;
		        if (btd.name != null)
			        btBeacons[id].name = btd.name;
		        if (btd.hierarchy1 != null)
			        btBeacons[id].hierarchy1 = btd.hierarchy1;
		        if (btd.hierarchy2 != null)
			        btBeacons[id].hierarchy2 = btd.hierarchy2;
		        if (btd.hierarchy3 != null)
			        btBeacons[id].hierarchy3 = btd.hierarchy3;
		        if (btd.hierarchy4 != null)
			        btBeacons[id].hierarchy4 = btd.hierarchy4;
		        if (btd.rssiThreshold != BtBeaconRec.INVALID_RSSI)
			        btBeacons[id].rssiThreshold = btd.rssiThreshold;
                if (btd.calibration != null)
                    btBeacons[id].calibration = btd.calibration;
		        if (btd.plugged != null)
			        btBeacons[id].plugged = btd.plugged;
                if (btd.failed != null)
                    btBeacons[id].failed = btd.failed;
		        if (btd.checkpoint != null)
			        btBeacons[id].checkpoint = btd.checkpoint;

            }
            else {
                evt = new DatabaseChangeEvent(DatabaseChangeEnum.RECORD_ADDED, id, DatabaseChangeEvent.DatabaseChangeType.BTD);
                // New ids store the passed object itself, so the caller and the database share
                // that record.
                btBeacons[id] = btd;
            }
            
            // Widens the scan bound so updateIndex reaches the new id.
            if (id > maxBtBeaconId)
                maxBtBeaconId = id;
            
            updateIndex(evt);
        }
        
        /**
         * Clears the slot and, if it was the highest one, walks down to the next occupied id; for
         * example, with ids 1, 4 and 9, deleting 9 leaves maxBtBeaconId at 4. The index rebuild
         * and RECORD_DELETED notification happen even for an empty or out-of-range id.
         */
        public void deleteBtBeacon(int id) {
            if ((id >= 0) && (id<maxBtBeacons)) {
                btBeacons[id]=null;
                if (id==maxBtBeaconId)
                    while ((maxBtBeaconId>=0)&&(btBeacons[maxBtBeaconId]==null))
                        maxBtBeaconId--;
            }
            updateIndex(new DatabaseChangeEvent(DatabaseChangeEnum.RECORD_DELETED, id, DatabaseChangeEvent.DatabaseChangeType.BTD));
        }
        
        /**
         * Deletes only the first record whose address matches; if nothing matches, no notification
         * is sent. ethAddr must not be null, since equals is called on it for the first record
         * that is present.
         */
        public void deleteBtBeacon(String ethAddr) {
            int i;
            for (i=0;i<=maxBtBeaconId;i++)
                if ((btBeacons[i]!=null)&&ethAddr.equals(btBeacons[i].ethAddr)) {
                    deleteBtBeacon(i);
                    return;
                }
        }
        
        /**
         * Removes every record on that rfp. Each removal rebuilds the index and notifies
         * separately, and the loop re-reads maxBtBeaconId, which may shrink as records go.
         */
        public void deleteBtBeaconsOnRfp(int rfpId) {
            int i;
            for (i=0;i<=maxBtBeaconId;i++)
                if ((btBeacons[i]!=null)&&(btBeacons[i].rfpId==rfpId)) {
                    deleteBtBeacon(i);
                }
        }
        
        /**
         * Clears only up to the highest occupied id, which covers every stored record, then sends
         * a single INDEX_UPDATE instead of one notification per record.
         */
        public void clearAll() {
            int i;
            for (i=0;i<=maxBtBeaconId;i++)
                    btBeacons[i]=null;
            maxBtBeaconId=-1;
            updateIndex();
        }
        
        /**
         * Returns the shared static array, so header texts changed through setTableHeaderText show
         * up here.
         */
        public String [] getFieldNames() {
            return BtBeaconRec.getFieldNames();
        }

    }    
    
     /**
     * The data record for one bluetooth dongle.
     *
     * Responsible for the communication of data between the gui and the
     * bluetooth database.
     *
     */
    public static class BtBeaconRec extends DataRecord {

        /**
         * Sentinel for an absent id: getField reports it as null, addBtdElem leaves it out and
         * addBtBeacon's merge skips it.
         */
        public static final int INVALID_ID = -1;
        /**
         * Sentinel for an absent RSSI threshold, handled the same way as INVALID_ID.
         */
        public static final int INVALID_RSSI= -1000;
        
        /**
         * Column indices shared by getField, setField and fieldNames; NUMBER_OF_FIELDS must equal
         * the number of columns.
         */
        public static final int IDX_ID=0;
        public static final int IDX_ETH_ADDR=1;
        public static final int IDX_RFP_ID=2;
        public static final int IDX_NAME=3;
        public static final int IDX_HIERARCHY1=4;
        public static final int IDX_HIERARCHY2=5;
        public static final int IDX_HIERARCHY3=6;
        public static final int IDX_HIERARCHY4=7;
        public static final int IDX_RSSI_THRESHOLD=8;
        public static final int IDX_CALIBRATION=9;
        public static final int IDX_PLUGGED=10;
        public static final int IDX_FAILED=11;
        public static final int IDX_CHECKPOINT=12;
        public static final int IDX_POSITIONED=13;
        public static final int NUMBER_OF_FIELDS=14;
        
        int id = INVALID_ID;
        int rfpId = INVALID_ID;
        String ethAddr = null;
        String name = null;
        String hierarchy1 = null;
        String hierarchy2 = null;
        String hierarchy3 = null;
        String hierarchy4 = null;
        int rssiThreshold = INVALID_RSSI;
        /**
         * Boxed types let null mean "not provided", so the merge and the message builder can skip
         * these fields.
         */
        Integer calibration = null;
        Boolean plugged = null;
        Boolean failed = null;
        Boolean checkpoint = null;
        /**
         * Client-side placement data: addBtdElem never sends it and addBtBeacon does not merge it,
         * but clone copies it.
         */
        public boolean positioned = false;
        public int locatingXPos = 0;
        public int locatingYPos = 0;
        public int locatingImageId = -1;
        
        /**
         * Set by setField only when a value really differs; sendSetBluetoothBeacon sends nothing
         * unless it is set, and commitChanges clears it.
         */
        boolean changed = false;
        
        /**
         * One static array for all records; its order must follow the IDX constants.
         */
        private static String [] fieldNames = {"id", "MAC address", "rfpId", "name", "hierarchy1", "hierarchy2", "hierarchy3", "hierarchy4", "rssi", "calibration", "plugged", "error", "checkpoint", "positioned"};    
        
        /**
         * Column numbers outside 0 to NUMBER_OF_FIELDS-1 are ignored.
         */
        public static void setTableHeaderText(int column, String name) {
            if ((column >= 0) && (column < NUMBER_OF_FIELDS))
                fieldNames[column]=name;
        }
        
        public static String [] getFieldNames() {
            return fieldNames;
        }
        
        /**
         * Sentinel values come back as null so a table shows them blank; numbers are boxed, and an
         * unknown index gives null.
         */
        public Object getField(int idx) {
            switch (idx)
            {
                case IDX_ID: 
                    return id;
                case IDX_ETH_ADDR: 
                    return ethAddr;
                case IDX_RFP_ID: 
                    if (rfpId == INVALID_ID)
                        return null;
                    return rfpId;
                case IDX_NAME: 
                    return name;
                case IDX_HIERARCHY1: 
                    return hierarchy1;
                case IDX_HIERARCHY2: 
                    return hierarchy2;
                case IDX_HIERARCHY3: 
                    return hierarchy3;
                case IDX_HIERARCHY4: 
                    return hierarchy4;
                case IDX_RSSI_THRESHOLD: 
                    if (rssiThreshold == INVALID_RSSI)
                        return null;
                    return rssiThreshold;
                case IDX_CALIBRATION: 
                    return calibration;
                case IDX_PLUGGED: 
                    return plugged;
               case IDX_FAILED: 
                    return failed;
                case IDX_CHECKPOINT: 
                    return checkpoint;  
                case IDX_POSITIONED: 
                    return positioned;                        
            }
            return null;
        }        
        
        /**
         * Works in two phases: first obj is cast to the column's type, and any failure leaves the
         * record unchanged. Then the new value is compared with the current one, and changed is
         * set only on a real difference.
         */
        public void setField(int idx, Object obj) {
            int ival = 0;
            String sval = null;
            Boolean bval = false;
            try {
                switch (idx)
                {
                    case IDX_ID:
                    case IDX_RFP_ID:
                    case IDX_RSSI_THRESHOLD:
                    case IDX_CALIBRATION:
                        // A null argument fails on unboxing and is caught, so an int column cannot
                        // be cleared through this method.
                        ival = (Integer)obj;
                        break;
                    case IDX_ETH_ADDR: 
                    case IDX_NAME:
                    case IDX_HIERARCHY1: 
                    case IDX_HIERARCHY2: 
                    case IDX_HIERARCHY3: 
                    case IDX_HIERARCHY4:
                        sval = (String)obj;
                        break;
                    case IDX_PLUGGED:
                    case IDX_FAILED:
                    case IDX_CHECKPOINT:
                        bval = (Boolean)obj;
                        break;
                    case IDX_POSITIONED:
                        // positioned is stored directly and never marks the record changed, so it
                        // cannot trigger a set request.
                        positioned = (Boolean)obj;
                        return;
                }
            } catch (Exception e) {
                return;
            }
            switch (idx)
            {
                case IDX_ID: 
                    if (id != ival) {
                        changed=true;
                        id=ival;
                    }
                    break;
                case IDX_ETH_ADDR: 
                    // Null-safe comparison: nothing changes when both values are equal or both are
                    // null; otherwise the new value is stored, and null counts as a value here.
                    if ((sval!=null) && (ethAddr != null)) { 
                        if (ethAddr.equals(sval))
                            break;
                        changed=true;
                        ethAddr=sval;
                    } else {
                        if ((sval==null) && (ethAddr == null))
                            break;
                        changed=true;
                        ethAddr=sval;
                    }
                    break;
                case IDX_RFP_ID: 
                    if (rfpId != ival) {
                        changed=true;
                        rfpId = ival;
                    }
                    break;
                case IDX_NAME: 
                    if ((sval!=null) && (name != null)) { 
                        if (name.equals(sval))
                            break;
                        changed=true;
                        name=sval;
                    } else {
                        if ((sval==null) && (name == null))
                            break;
                        changed=true;
                        name=sval;
                    }
                    break;
                case IDX_HIERARCHY1: 
                    if ((sval!=null) && (hierarchy1 != null)) { 
                        if (hierarchy1.equals(sval))
                            break;
                        changed=true;
                        hierarchy1=sval;
                    } else {
                        if ((sval==null) && (hierarchy1 == null))
                            break;
                        changed=true;
                        hierarchy1=sval;
                    }
  
                    break;
                case IDX_HIERARCHY2: 
 
                    if ((sval!=null) && (hierarchy2 != null)) { 
                        if (hierarchy2.equals(sval))
                            break;
                        changed=true;
                        hierarchy2=sval;
                    } else {
                        if ((sval==null) && (hierarchy2 == null))
                            break;
                        changed=true;
                        hierarchy2=sval;
                    }
                    break;
                case IDX_HIERARCHY3: 
                    if ((sval!=null) && (hierarchy3 != null)) { 
                        if (hierarchy3.equals(sval))
                            break;
                        changed=true;
                        hierarchy3=sval;
                    } else {
                        if ((sval==null) && (hierarchy3 == null))
                            break;
                        changed=true;
                        hierarchy3=sval;
                    }
                    break;
                case IDX_HIERARCHY4: 
                    if ((sval!=null) && (hierarchy4 != null)) { 
                        if (hierarchy4.equals(sval))
                            break;
                        changed=true;
                        hierarchy4=sval;
                    } else {
                        if ((sval==null) && (hierarchy4 == null))
                            break;
                        changed=true;
                        hierarchy4=sval;
                    }
                   break;
                case IDX_RSSI_THRESHOLD: 
                    if (rssiThreshold != ival) {
                        changed=true;
                        rssiThreshold = ival;
                    }
                    break;
                case IDX_CALIBRATION: 
                    // A missing calibration always differs, so the first value given marks the
                    // record changed.
                    if (calibration == null || calibration.intValue() != ival) {
                        changed=true;
                        calibration = ival;
                    }
                    break;                    
                case IDX_PLUGGED: 
                    if (plugged!=bval) {
                        changed=true;
                        plugged=bval;
                    }
                    break;        
                case IDX_FAILED: 
                    if (failed!=bval) {
                        changed=true;
                        failed=bval;
                    }
                    break;     
                case IDX_CHECKPOINT: 
                    if (checkpoint!=bval) {
                        changed=true;
                        checkpoint=bval;
                    }
                    break;  
            }
        }
        
        /**
         * Reports whether setField changed anything since the last commitChanges.
         */
        public boolean getRecordChanged() {
            return changed;
        }
        
        /**
         * Called on records built from server data so freshly received records do not look locally
         * edited.
         */
        public void commitChanges() {
            changed = false;
        }
 
        /**
         * Copies every field value into a new record, but not changed, so the copy starts out
         * unchanged.
         */
        public DataRecord clone()
        {
            BtBeaconRec btr = new BtBeaconRec();
            btr.id = id;
            btr.ethAddr = ethAddr;
            btr.rfpId = rfpId;
            btr.name = name;
            btr.hierarchy1 = hierarchy1;
            btr.hierarchy2 = hierarchy2;
            btr.hierarchy3 = hierarchy3;
            btr.hierarchy4 = hierarchy4;
            btr.rssiThreshold = rssiThreshold;
            btr.calibration = calibration;
            btr.plugged = plugged;
            btr.failed = failed;
            btr.checkpoint = checkpoint;
            btr.locatingImageId = this.locatingImageId;
            btr.locatingXPos = this.locatingXPos;
            btr.locatingYPos = this.locatingYPos;
            btr.positioned = positioned;
            
            return btr;
        }
        
    }

    /**
     * Sends the requests built here; taken from OmiManagement in the constructor.
     */
    private OmiHandler omiHandler = null;
    private BtBeaconDatabase btBeaconDb = null;
    
    /**
     * True from start() until a short page arrives or stop() is called; it allows paging and
     * blocks single gets.
     */
    private boolean getReqInProgress = false;
    /**
     * Stops start() from running twice until LINK_READY clears it.
     */
    private boolean startFlag = false;
    /**
     * When true, a LINK_READY event calls start() by itself.
     */
    private boolean autoMode = false;
    
    private LinkedList<BtBeaconNotificationInterface> listenerList = new LinkedList<BtBeaconNotificationInterface>();
        
        
    /**
     * maxBtd sets the static capacity used by the new database.
     */
    public BluetoothBeaconHandler(OmiManagement omiManagement, int maxBtd, boolean autoMode) {
        omiHandler= omiManagement.getOmiHandler();
        btBeaconDb = new BtBeaconDatabase(maxBtd); 
        omiManagement.registerManagementEventListener(this);
        this.autoMode = autoMode;
        initialize();
    }
    
    /**
     * Same as the other constructor but leaves autoMode false, so start() must be called
     * explicitly.
     */
    public BluetoothBeaconHandler(OmiManagement omiManagement, int maxBtd) {
        omiHandler= omiManagement.getOmiHandler();
        btBeaconDb = new BtBeaconDatabase(maxBtd); 
        omiManagement.registerManagementEventListener(this);
        initialize();
    }

    
    /**
     * Registers for the five response and event element types; all of them arrive in
     * processOmiMessage.
     */
    private void initialize() {
        OmiMessage.elemIds.GetBluetoothBeaconResp.registerDataNotificationListener(this);
        OmiMessage.elemIds.CreateBluetoothBeaconResp.registerDataNotificationListener(this);
        OmiMessage.elemIds.DeleteBluetoothBeaconResp.registerDataNotificationListener(this);
        OmiMessage.elemIds.SetBluetoothBeaconResp.registerDataNotificationListener(this);
        OmiMessage.elemIds.EventBluetoothBeaconCnf.registerDataNotificationListener(this);
    }
    
    public void registerDataNotificationListener(BtBeaconNotificationInterface dni) {
        listenerList.add(dni);
    }
    
    public void deregisterDataNotificationListener(BtBeaconNotificationInterface dni) {
        listenerList.remove(dni);
    }
    
    /**
     * Calls listeners synchronously in registration order and skips null entries; with no
     * listeners it only writes a trace line.
     */
    private void GenerateDataNotification(int recordId, DataNotificationEnum notification) {
        if (listenerList.size() == 0)
            UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMI_MSG, this, "Generating Bluetooth beacon notification: No listener");
        for(BtBeaconNotificationInterface itf : listenerList) {
            if (itf!=null) {
                itf.processBtdDataNotification(recordId, notification);
            }
        }
    }
    
    private void GenerateErrorNotification(int recordId, DataNotificationEnum notification, OmiMessage omim) {
        if (listenerList.size() == 0)
            UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMI_MSG, this, "Generating Bluetooth beacon error notification: No listener");
        for(BtBeaconNotificationInterface itf : listenerList) {
            if (itf!=null)
                itf.processBtdDataErrorNotification(recordId, notification, omim);
        }
    }
    
    public Database getDb() {
        return btBeaconDb;
    }
    
    /**
     * The id attribute gives the first id to fetch, and maxRecords caps the page at
     * MAX_DEVICE_PER_REQ.
     */
    private void sendGetBluetoothBeacons(int startSeq) {
        OmiMessage msg = new OmiMessage(OmiMessage.elemIds.GetBluetoothBeacon);
        msg.addAttrib(OmiMessage.BtBeaconType.id.name(), startSeq);
        msg.addAttrib(OmiMessage.attribIds.maxRecords.name(),MAX_DEVICE_PER_REQ);
        omiHandler.sendOmiMessage(msg);
    }
    
    /**
     * Returns false without sending while a bulk read runs. The reply takes the
     * GetBluetoothBeaconResp path and, with no bulk read running, only updates the database and
     * sends no listener notification.
     */
    public boolean sendBluetoothBeaconReq(int id) {
        if (getReqInProgress)
            return false;
        
        OmiMessage msg = new OmiMessage(OmiMessage.elemIds.GetBluetoothBeacon);
        msg.addAttrib(OmiMessage.BtBeaconType.id.name(), id);
        omiHandler.sendOmiMessage(msg);
        return true;                
    }
    
    /**
     * Nothing is added locally; the record appears only when CreateBluetoothBeaconResp or an event
     * confirmation brings it back.
     */
    public void sendCreateBluetoothBeacon(BtBeaconRec btd) {
        OmiMessage msg = new OmiMessage(OmiMessage.elemIds.CreateBluetoothBeacon);
        addBtdElem(msg, btd);   
        omiHandler.sendOmiMessage(msg);
    }
    
    /**
     * Returns false and sends nothing for an unchanged record; seq carries the id so an error
     * reply can name the record. The changed flag of btd is not cleared here.
     */
    public boolean sendSetBluetoothBeacon(BtBeaconRec btd) {
        OmiMessage msg;
        if (!btd.getRecordChanged())
            return false;
        msg = new OmiMessage(OmiMessage.elemIds.SetBluetoothBeacon);
        msg.addAttrib(OmiMessage.attribIds.seq.name(), btd.id);
        addBtdElem(msg, btd);
        omiHandler.sendOmiMessage(msg);
        return true;
    }
    
    /**
     * The id goes in both seq and id; the response's seq decides which local record is removed.
     */
    public void sendDeleteBluetoothBeacon(int id) {
        OmiMessage msg = new OmiMessage(OmiMessage.elemIds.DeleteBluetoothBeacon);
        msg.addAttrib(OmiMessage.attribIds.seq.name(), id);
        msg.addAttrib(OmiMessage.attribIds.id.name(), id);
        omiHandler.sendOmiMessage(msg);
    }
    
    /**
     * Clears the database, subscribes to BluetoothCnf events and asks for the first page from id 0
     * before marking the bulk read as running.
     */
    public void start() {
        if (!startFlag) {
            btBeaconDb.clearAll();
            OmiMessage.sendSetEventSubscription(omiHandler,OmiMessage.EventType.BluetoothCnf,null,null);
            sendGetBluetoothBeacons(0);
            getReqInProgress=true;        
            startFlag=true;
        }
    }
    
    /**
     * Ends paging and drops the event subscription but leaves startFlag set, so start() does
     * nothing until LINK_READY clears it.
     */
    public void stop() {
        getReqInProgress=false;        
        OmiMessage.sendResetEventSubscription(omiHandler,OmiMessage.EventType.BluetoothCnf,null,null);
    }    
    
    /**
     * Returns null for anything that is not a btb element. Integer and boolean attributes are set
     * only when present, while string fields are always set, staying null when missing;
     * calibration is not read. setField marks the record changed, so callers must call
     * commitChanges.
     */
    private BtBeaconRec convertBtdElem(OmiMessage elem) {
        if (elem.id != OmiMessage.elemIds.btb) {
            return null;
        }
        BtBeaconRec btd = new BtBeaconRec();
        Integer ival = null;
        if ((ival=elem.getAttribValIntNotMandatory(OmiMessage.BtBeaconType.id.name())) != null)
            btd.setField(BtBeaconRec.IDX_ID, ival);
        if ((ival=elem.getAttribValIntNotMandatory(OmiMessage.BtBeaconType.rfpId.name())) != null)
            btd.setField(BtBeaconRec.IDX_RFP_ID, ival);        
        if ((ival=elem.getAttribValIntNotMandatory(OmiMessage.BtBeaconType.rssi.name())) != null)
            btd.setField(BtBeaconRec.IDX_RSSI_THRESHOLD, ival);        
        btd.setField(BtBeaconRec.IDX_ETH_ADDR, elem.getAttribVal(OmiMessage.BtBeaconType.ethAddr.name()));
        btd.setField(BtBeaconRec.IDX_NAME, elem.getAttribVal(OmiMessage.BtBeaconType.name.name()));
        btd.setField(BtBeaconRec.IDX_HIERARCHY1, elem.getAttribVal(OmiMessage.BtBeaconType.hierarchy1.name()));
        btd.setField(BtBeaconRec.IDX_HIERARCHY2, elem.getAttribVal(OmiMessage.BtBeaconType.hierarchy2.name()));
        btd.setField(BtBeaconRec.IDX_HIERARCHY3, elem.getAttribVal(OmiMessage.BtBeaconType.hierarchy3.name()));
        btd.setField(BtBeaconRec.IDX_HIERARCHY4, elem.getAttribVal(OmiMessage.BtBeaconType.hierarchy4.name()));
        Boolean bval = elem.getAttribValBoolNotMandatory(OmiMessage.BtBeaconType.plugged.name());
        if (bval != null)
            btd.setField(BtBeaconRec.IDX_PLUGGED, bval);        
        bval = elem.getAttribValBoolNotMandatory(OmiMessage.BtBeaconType.failed.name());
        if (bval != null)
            btd.setField(BtBeaconRec.IDX_FAILED, bval);        
        bval = elem.getAttribValBoolNotMandatory(OmiMessage.BtBeaconType.checkpoint.name());
        if (bval != null)
            btd.setField(BtBeaconRec.IDX_CHECKPOINT, bval);        
        return btd;
    }
    
    /**
     * Writes only the fields that hold values; plugged, failed and the positioning fields are
     * never sent.
     */
    private void addBtdElem(OmiMessage msg, BtBeaconRec btd) {
        OmiMessage subElem;
        
        if (btd == null)
            return;
        subElem = msg.addSubElement(OmiMessage.elemIds.btb);
        
        if (btd.id != BtBeaconRec.INVALID_ID)
            subElem.addAttrib(OmiMessage.BtBeaconType.id.name(), btd.id);        
        if (btd.rfpId != BtBeaconRec.INVALID_ID)
            subElem.addAttrib(OmiMessage.BtBeaconType.rfpId.name(), btd.rfpId);
        if (btd.ethAddr != null)
            subElem.addAttrib(OmiMessage.BtBeaconType.ethAddr.name(), btd.ethAddr);
        if (btd.name != null)
            subElem.addAttrib(OmiMessage.BtBeaconType.name.name(), btd.name);
        if (btd.hierarchy1 != null)
            subElem.addAttrib(OmiMessage.BtBeaconType.hierarchy1.name(), btd.hierarchy1);
        if (btd.hierarchy2 != null)
            subElem.addAttrib(OmiMessage.BtBeaconType.hierarchy2.name(), btd.hierarchy2);
        if (btd.hierarchy3 != null)
            subElem.addAttrib(OmiMessage.BtBeaconType.hierarchy3.name(), btd.hierarchy3);
        if (btd.hierarchy4 != null)
            subElem.addAttrib(OmiMessage.BtBeaconType.hierarchy4.name(), btd.hierarchy4);
        if (btd.rssiThreshold != BtBeaconRec.INVALID_RSSI)
            subElem.addAttrib(OmiMessage.BtBeaconType.rssi.name(), btd.rssiThreshold);        
        if (btd.calibration != null)
            subElem.addAttrib(OmiMessage.BtBeaconType.calibration.name(), btd.calibration.intValue());
        if (btd.checkpoint != null)
            subElem.addAttrib(OmiMessage.BtBeaconType.checkpoint.name(), btd.checkpoint.booleanValue());            
    }

    /**
     * Processes messages received from the OmiHandler.
     */
    public void processOmiMessage(OmiMessage msg) {
        BtBeaconRec btd;
        int maxSeq = 0;
        OmiMessage subElem;
        
        int recordCounter = 0;
       
        
        // Every branch that updates the database calls commitChanges before addBtBeacon so stored
        // records stay unchanged.
        switch (msg.id) {
            case GetBluetoothBeaconResp:
                subElem = msg.getSubElement();
                while(subElem!=null) {
                    if ((btd = convertBtdElem(subElem))!=null) {
                        // The next page starts after the id of the last record in this response,
                        // so the server's ordering decides where it begins.
                        maxSeq = btd.id;
                        recordCounter++;
                        btd.commitChanges();
                        btBeaconDb.addBtBeacon(btd);
                    }
                    subElem=subElem.getNext();
                }
                // Exactly 20 records means there may be more, so paging continues from maxSeq+1.
                // With 40 beacons at ids 0 to 39, pages start at 0, 20 and 40, and the empty third
                // page ends the read.
                if ((recordCounter == MAX_DEVICE_PER_REQ)){
                    if (getReqInProgress) {
                        sendGetBluetoothBeacons(maxSeq+1);
                    }
                }
                else {
                    if (getReqInProgress) {                    
                        getReqInProgress=false;
                        // recordId carries the visible row count here, not a beacon id.
                        GenerateDataNotification(btBeaconDb.getRecordNumber(), DataNotificationEnum.DATA_BULK_READY);
                    }
                }
                break;
            case CreateBluetoothBeaconResp:
                // The presence of errCode marks a failure; no record id is known yet, so -1 is
                // reported.
                if (msg.getAttribVal(OmiMessage.attribIds.errCode.name()) != null) {
                    GenerateErrorNotification(-1, DataNotificationEnum.NEW_DATA, msg);
                    break;
                }                
                subElem = msg.getSubElement();
                if (subElem != null) {
                    if ((btd = convertBtdElem(subElem))!=null) {
                        btd.commitChanges();
                        btBeaconDb.addBtBeacon(btd);
                        GenerateDataNotification(btd.id, DataNotificationEnum.NEW_DATA);
                    }
                }
                break;
            case DeleteBluetoothBeaconResp:
                // seq is read before the error check so both outcomes report the same id.
                int seq = msg.getAttribValInt(OmiMessage.attribIds.seq.name());
                if (msg.getAttribVal(OmiMessage.attribIds.errCode.name()) != null) {
                    GenerateErrorNotification(seq, DataNotificationEnum.DATA_DELETED, msg);
                    break;
                }                
                btBeaconDb.deleteBtBeacon(seq);
                GenerateDataNotification(seq, DataNotificationEnum.DATA_DELETED);
                break;
            case SetBluetoothBeaconResp:
                if (msg.getAttribVal(OmiMessage.attribIds.errCode.name()) != null) {
                    // The seq here is the one sendSetBluetoothBeacon put in the request.
                    GenerateErrorNotification(msg.getAttribValInt(OmiMessage.attribIds.seq.name()), DataNotificationEnum.DATA_CHANGED, msg);
                    break;
                }                
                subElem = msg.getSubElement();                
                if (subElem != null) {
                    if ((btd = convertBtdElem(subElem))!=null) {
                        btd.commitChanges();
                        btBeaconDb.addBtBeacon(btd);
                        GenerateDataNotification(btd.id, DataNotificationEnum.DATA_CHANGED_RESP);
                    }
                    else
                        UtilSpy.spyError(UtilSpy.SpyIdEnum.OMI_MSG, this, "SetBlueToothDongleResp subelement error");
                }
                else
                    UtilSpy.spyError(UtilSpy.SpyIdEnum.OMI_MSG, this, "SetBlueToothDongleResp no btd elem");
         
                break;           
               case EventBluetoothBeaconCnf:
                // The deleted flag decides whether the event removes the record by id or inserts
                // or merges it.
                boolean deletedFlag =  msg.getAttribValBool(OmiMessage.attribIds.deleted.name());
                subElem = msg.getSubElement();                
                if (subElem != null) {
                    if (deletedFlag) {
                        int devid = subElem.getAttribValInt(OmiMessage.BtBeaconType.id.name());
                        btBeaconDb.deleteBtBeacon(devid);        
                        GenerateDataNotification(devid, DataNotificationEnum.DATA_DELETED);
                    }
                    else {
                        if ((btd = convertBtdElem(subElem))!=null) {
                            btd.commitChanges();
                            DataNotificationEnum dce;
                            
                            // Checked before addBtBeacon so the notification reflects whether the
                            // record existed before this event.
                            if (btBeaconDb.getRecordById(btd.id) != null)
                                dce = DataNotificationEnum.DATA_CHANGED_CNF;
                            else
                                dce = DataNotificationEnum.NEW_DATA;               
                            btBeaconDb.addBtBeacon(btd);
                            GenerateDataNotification(btd.id, dce);
                        }
                        else
                            UtilSpy.spyError(UtilSpy.SpyIdEnum.OMI_MSG, this, "EventBlueToothDongleCnf subelement error");
                    }
                }
                else
                    UtilSpy.spyError(UtilSpy.SpyIdEnum.OMI_MSG, this, "EventBlueToothDongleCnf no btd elem");
            // The event branch has no break and falls through to here, which only ends the switch.
            default:
                break;
        }
    }

    /**
     * On LINK_READY startFlag is cleared so the next start() does a full reload; in auto mode that
     * happens immediately.
     */
    public void processManagementEvent(OmiManagementEventEnum omievt) {
        switch (omievt) {
            case LINK_READY:
                startFlag=false;
                if (autoMode)
                    start();
                break;
            default:
                break;
        }
    }
    
    /**
     * recordId is a beacon id, except for DATA_BULK_READY, where it is the visible row count, and
     * for create errors, where it is -1.
     */
    public interface BtBeaconNotificationInterface {
        public void processBtdDataNotification(int recordId, DataNotificationEnum dataChange);
        public void processBtdDataErrorNotification(int recordId, DataNotificationEnum dataChange, OmiMessage errMsg);
    }

}
