/*
 * Keeps the statistic records in a list sorted by record id. createRecord keeps that order by
 * inserting or replacing, commits the record's field changes and then notifies listeners with the
 * record's list position. Lookups by id or by OMI element id scan the whole list, and clearAll
 * empties it and sends INDEX_UPDATE.
 */
package com.ralvinix.oamp.statistic;

import com.ralvinix.omilib.Database;
import com.ralvinix.omilib.DatabaseChangeEvent;

import java.util.ArrayList;

/**
 * The system statistic counters, in the order of their record ids (field 0).
 */
public class StatisticDatabase extends Database {

	private ArrayList<StatisticDataRecord> records = new ArrayList<StatisticDataRecord>();

	/**
	 * A record with an id already stored replaces that record.
	 */
	public void createRecord(StatisticDataRecord record) {
		int id = (Integer) record.getField(0);
		DatabaseChangeEvent evt = new DatabaseChangeEvent(DatabaseChangeEnum.RECORD_ADDED, id, DatabaseChangeEvent.DatabaseChangeType.ALL);
		int i = 0;
		// Stops at the first record whose id is not smaller. For example, with ids 2, 5, 9 and a
		// new id 7, i ends at 2 and the record goes in before 9.
		while (i < records.size() && (Integer) records.get(i).getField(0) < id)
			i++;
		// An equal id replaces the stored record in place, so the list keeps one record per id and
		// the event is reported as RECORD_CHANGED.
		if (i < records.size() && (Integer) records.get(i).getField(0) == id) {
			records.set(i, record);
			evt.cause = DatabaseChangeEnum.RECORD_CHANGED;
		} else {
			records.add(i, record);
		}
		record.commitChanges();
		// modelId is the position in the list, not the record id, because table rows follow list
		// order.
		evt.modelId = i;
		generateChangeNotification(evt);
	}

	public StatisticDataRecord getRecordById(int id) {
		for (StatisticDataRecord record : records) {
			if ((Integer) record.getField(0) == id)
				return record;
		}
		return null;
	}

	public StatisticDataRecord getRecordByOmiId(int omiId) {
		for (StatisticDataRecord record : records) {
			Object val = record.getField(2);
			// The instanceof test skips records whose element id was never set, since getField
			// returns null for them.
			if (val instanceof Integer && (Integer) val == omiId)
				return record;
		}
		return null;
	}

	public void clearAll() {
		records.clear();
		generateChangeNotification(DatabaseChangeEnum.INDEX_UPDATE);
	}

	@Override
	public StatisticDataRecord getRecordByIdx(int idx) {
		if (idx >= 0 && idx < records.size())
			return records.get(idx);
		return null;
	}

	@Override
	public int getRecordNumber() {
		return records.size();
	}

	@Override
	public String[] getFieldNames() {
		return StatisticDataRecord.fieldNames;
	}
}
