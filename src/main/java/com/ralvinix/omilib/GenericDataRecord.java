package com.ralvinix.omilib;

import java.util.HashMap;

/**
 * Record of a GenericDatabase: any number of fields of any type, addressed by index.
 */
public class GenericDataRecord extends DataRecord {

	private int id = -1;
	private HashMap<Integer, Object> fields = new HashMap<Integer, Object>();

	/**
	 * For a new record; GenericDatabase.createRecord gives it the next free id.
	 */
	public GenericDataRecord() {
	}

	/**
	 * For a record with a known id.
	 */
	public GenericDataRecord(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	void setId(int id) {
		this.id = id;
	}

	@Override
	public Object getField(int idx) {
		return fields.get(idx);
	}

	@Override
	public void setField(int idx, Object val) {
		fields.put(idx, val);
	}

	@Override
	public GenericDataRecord clone() {
		GenericDataRecord copy = new GenericDataRecord(id);
		copy.fields.putAll(fields);
		return copy;
	}
}
