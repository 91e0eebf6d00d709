package com.ralvinix.oamp.statistic;

import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.OmiMessage.StatisticType;
import com.ralvinix.util.UtilSpy;

/**
 * One system statistic counter. Fields: 0 record id (table row), 1 name, 2 OMI element id,
 * 3 StatisticType, 4 duration, 5 number of records, 6 occurrences, 7 seconds of the current hour,
 * 8 seconds of the oldest hour, 9 local time of the last update (ms), 10 age, 11 min, 12 max,
 * 13 sum, 14 average, 15 unit, 16 resolution. The vectors hold the hourly values and the
 * distribution as received.
 */
public class StatisticDataRecord extends DataRecord {

	private static final Class<?>[] fieldClass = {
		Integer.class, String.class, Integer.class, StatisticType.class, Integer.class,
		Integer.class, Integer.class, Integer.class, Integer.class, Long.class, Integer.class,
		Integer.class, Integer.class, Integer.class, Integer.class, String.class, String.class
	};

	public static String[] fieldNames = {
		"id",
		"name",
		"element id",
		"type",
		"duration",
		"records",
		"occurrences",
		"current hour",
		"oldest hour",
		"updated",
		"age",
		"min",
		"max",
		"sum",
		"average",
		"unit",
		"resolution"
	};

	private DataElem[] members = new DataElem[fieldClass.length];

	public int[] occurenceVector = null;
	public int[] averageVector = null;
	public int[] minVector = null;
	public int[] maxVector = null;
	public int[] sumVector = null;
	public int[] distributionUnits = null;
	public int[] distributionValues = null;

	public StatisticDataRecord(int id) {
		setField(0, id);
	}

	@Override
	public String[] getFieldNameArray() {
		return fieldNames;
	}

	@Override
	public Object getField(int idx) {
		if (idx >= 0 && idx < members.length) {
			if (members[idx] != null)
				return members[idx].getValue();
			return null;
		}
		UtilSpy.spyError(UtilSpy.SpyIdEnum.DB, this, "getField: idx=" + idx + " out of range");
		return null;
	}

	@Override
	public boolean getFieldChanged(int idx) {
		if (idx >= 0 && idx < members.length && members[idx] != null)
			return members[idx].getChanged();
		return false;
	}

	@Override
	public void setField(int idx, Object val) {
		if (idx >= 0 && idx < members.length) {
			if (members[idx] == null)
				members[idx] = new DataElem(fieldClass[idx]);
			members[idx].changeValue(val);
		} else {
			UtilSpy.spyError(UtilSpy.SpyIdEnum.DB, this, "setField: idx=" + idx + " out of range");
		}
	}

	public void commitChanges() {
		for (DataElem elem : members) {
			if (elem != null)
				elem.commitChange();
		}
	}

	/**
	 * The table hands out copies: fields and vectors are copied by reference.
	 */
	@Override
	public StatisticDataRecord clone() {
		StatisticDataRecord copy = new StatisticDataRecord((Integer) getField(0));
		for (int i = 0; i < members.length; i++) {
			if (members[i] != null)
				copy.members[i] = members[i].clone();
		}
		copy.occurenceVector = occurenceVector;
		copy.averageVector = averageVector;
		copy.minVector = minVector;
		copy.maxVector = maxVector;
		copy.sumVector = sumVector;
		copy.distributionUnits = distributionUnits;
		copy.distributionValues = distributionValues;
		return copy;
	}
}
