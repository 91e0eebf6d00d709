/*
 * Stores records in a list in insertion order, so a record's row is its creation order, and hands
 * out ids from a counter kept one above every id added. createRecord is the only way in and
 * announces each addition with a RECORD_ADDED event carrying the new row. Lookups by id scan the
 * list; lookups by row index it directly.
 */
package com.ralvinix.omilib;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Database of GenericDataRecords in the order they were created, with free field names (table
 * headers).
 */
public class GenericDatabase extends Database {

	private ArrayList<GenericDataRecord> records = new ArrayList<GenericDataRecord>();
	private String[] fieldNames = new String[0];
	private int nextId = 0;

	public void setFieldName(int idx, String name) {
		// The array grows to idx+1 with null in any gap, e.g. setFieldName(2, "x") on an empty
		// array gives {null, null, "x"}.
		if (idx >= fieldNames.length) {
			fieldNames = Arrays.copyOf(fieldNames, idx + 1);
		}
		fieldNames[idx] = name;
	}

	@Override
	public String[] getFieldNames() {
		return fieldNames;
	}

	/**
	 * Adds the record; a record without id gets the next free one.
	 */
	public void createRecord(GenericDataRecord record) {
		if (record.getId() < 0) {
			record.setId(nextId);
		}
		// After ids 0 and 5 a record without id gets 6; ids are not checked for duplicates.
		nextId = Math.max(nextId, record.getId() + 1);
		records.add(record);
		DatabaseChangeEvent event = new DatabaseChangeEvent(DatabaseChangeEnum.RECORD_ADDED, record.getId(), DatabaseChangeEvent.DatabaseChangeType.ALL);
		event.modelId = records.size() - 1;
		generateChangeNotification(event);
	}

	public GenericDataRecord getRecordById(int id) {
		for (GenericDataRecord record : records) {
			if (record.getId() == id) {
				return record;
			}
		}
		return null;
	}

	@Override
	public int getRecordNumber() {
		return records.size();
	}

	@Override
	public GenericDataRecord getRecordByIdx(int idx) {
		if (idx >= 0 && idx < records.size()) {
			return records.get(idx);
		}
		return null;
	}
}
