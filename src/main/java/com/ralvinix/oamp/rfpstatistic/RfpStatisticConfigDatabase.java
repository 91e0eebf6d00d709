/*
 * Keeps RfpStatisticConfigRecord entries in a list in arrival order and serves them by position
 * through the Database methods, with a change notification on each add and on each clear.
 */
package com.ralvinix.oamp.rfpstatistic;

import com.ralvinix.omilib.Database;

import java.util.ArrayList;

/**
 * The configured RFP statistic elements, in the order they arrived.
 */
public class RfpStatisticConfigDatabase extends Database {

	private ArrayList<RfpStatisticConfigRecord> records = new ArrayList<RfpStatisticConfigRecord>();

	public void createRecord(RfpStatisticConfigRecord record) {
		records.add(record);
		generateChangeNotification(DatabaseChangeEnum.RECORD_ADDED);
	}

	public void clearAll() {
		records.clear();
		// Clearing sends INDEX_UPDATE rather than a per-record event.
		generateChangeNotification(DatabaseChangeEnum.INDEX_UPDATE);
	}

	@Override
	public RfpStatisticConfigRecord getRecordByIdx(int idx) {
		// An index outside 0..size-1 gives null instead of an exception.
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
		return RfpStatisticConfigRecord.getFieldNames();
	}
}
