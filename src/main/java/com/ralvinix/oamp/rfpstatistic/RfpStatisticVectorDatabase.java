/*
 * Keeps RfpStatisticRecord objects in memory so a ConfiguratorTable can show them through the
 * Database interface. Each record sits in an array slot indexed by its RFP id, and a second array
 * maps table rows to occupied slots. createRecord and deleteRecord change a slot, rebuild the row
 * mapping and tell every registered table that all of its data changed. maxRfpId caps each scan so
 * that only slots up to the highest created id are visited.
 */
package com.ralvinix.oamp.rfpstatistic;

import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.Database;
import com.ralvinix.omilib.RfpDatabase;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.omilibgui.ConfiguratorTableModel;
import com.ralvinix.util.UtilSpy;

import java.util.LinkedList;

/**
 * Dummy database class to work with configurator table
 *
 */
public class RfpStatisticVectorDatabase extends Database {

    /**
     * Holds one slot per RFP id; null means no record exists for that id.
     */
    private RfpStatisticRecord[] dataArray = new RfpStatisticRecord[RfpDatabase.MAX_RFP]; // indexed by RFP ID
    /**
     * The first numRecords entries are the occupied RFP ids in ascending order; for example,
     * records at ids 2 and 7 give idxArray[0]=2, idxArray[1]=7 and numRecords=2.
     */
    private int[] idxArray = new int[RfpDatabase.MAX_RFP]; // assumes row_idx <= RFP_ID
    private int numRecords = 0;
    /**
     * Highest id created since the last clearAll; deleteRecord never lowers it, so scans can pass
     * over empty slots.
     */
    private int maxRfpId = 0;
    private String[] fieldNames = null;
    private LinkedList<ConfiguratorTable> tableList = new LinkedList<ConfiguratorTable>();

    public void registerTable(ConfiguratorTable table) {
        tableList.add(table);
    }

    @Override
    public int getRecordNumber() {
        return numRecords;
    }

    @Override
    public DataRecord getRecordByIdx(int idx) {
        // Turns a table row into a record through idxArray; rows outside 0..numRecords-1 are
        // logged and return null.
        if ((idx >= 0) && (idx < numRecords)) {
            return dataArray[idxArray[idx]];
        } else {
            UtilSpy.spyError(UtilSpy.SpyIdEnum.DB, this, "RfpStatDb: getByIdx : Idx out of range (" + idx + ")");
            return null;
        }
    }

    public RfpStatisticRecord getRecordByRfpId(int rfpId) {
        // Returns null without logging for an in-range id that has no record.
        if ((rfpId >= 0) && (rfpId < RfpDatabase.MAX_RFP)) {
            return dataArray[rfpId];
        } else {
            UtilSpy.spyError(UtilSpy.SpyIdEnum.DB, this, "RfpStatDb: getByRfpId : RFP ID out of range (" + rfpId + ")");
            return null;
        }
    }

    @Override
    public void updateIndex() {
        numRecords = 0;
        // Scans up to and including maxRfpId and keeps occupied slots in id order, which becomes
        // the row order.
        for (int idx=0; idx <= maxRfpId; idx++) {
            if (dataArray[idx] != null) {
                idxArray[numRecords++] = idx;
            }
        }
    }

    private void notifyTables() {

        if (tableList.size() == 0) {
            return;
        }
        for (ConfiguratorTable table : tableList) {
            if (table != null) {
                // The model is cast, so every registered table has to use a
                // ConfiguratorTableModel.
                ConfiguratorTableModel model = (ConfiguratorTableModel)table.getModel();
                model.fireTableDataChanged();
            }
        }
     }

    public void createRecord(RfpStatisticRecord record) {

        if ((record.rfpId >= 0) && (record.rfpId < RfpDatabase.MAX_RFP)) {
            // A record whose id already has a slot replaces the old one, so the row count stays
            // the same.
            dataArray[record.rfpId] = record;
            if (record.rfpId > maxRfpId) {
                maxRfpId = record.rfpId;
            }
            updateIndex();
            notifyTables();
        } else {
            UtilSpy.spyError(UtilSpy.SpyIdEnum.DB, this, "RfpStatDb: Create : RFP ID out of range (" + record.rfpId + ")");
        }
    }

    public void deleteRecord(int rfpId) {

        if ((rfpId >= 0) && (rfpId < RfpDatabase.MAX_RFP)) {
            // A missing record is only logged; the reindex and notify below still run.
            if (dataArray[rfpId] == null) {
                UtilSpy.spyError(UtilSpy.SpyIdEnum.DB, this, "RfpStatDb: Delete : Record doesn't exist RFP ID(" + rfpId + ")");
            }
            dataArray[rfpId] = null;
            updateIndex();
            notifyTables();
        } else {
            UtilSpy.spyError(UtilSpy.SpyIdEnum.DB, this, "RfpStatDb: Delete : RFP ID out of range (" + rfpId + ")");
        }
    }

    public void setFieldNames(String[] f) {
        // Setting null makes getFieldNames fall back to RfpStatisticRecord's default names.
        fieldNames = f;
        notifyTables();
    }

    @Override
    public String[] getFieldNames() {

        if (fieldNames != null) {
            return fieldNames;
        } else {
            return RfpStatisticRecord.getFieldNames();
        }
    }

    public void clearAll() {

        for (int idx=0; idx <= maxRfpId; idx++) {
            dataArray[idx] = null;
        }
        maxRfpId = 0;
        // The count is zeroed directly instead of by calling updateIndex; idxArray keeps old
        // values, but only entries below numRecords are read.
        numRecords = 0;
        notifyTables();
    }

}
