/*
 * Holds the four fields of one statistic element as DataElem values created on demand, with each
 * value's type taken from fieldClass, and serves them by index to generic table and database code.
 * An index out of range is reported to the spy error output: getField then returns null, and
 * setField changes nothing.
 */
package com.ralvinix.oamp.rfpstatistic;

import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.util.UtilSpy;

/**
 * One configured RFP statistic element. Fields: 0 element id, 1 name, 2 group, 3 current week
 * counter of the selected RFP (-1: none).
 */
public class RfpStatisticConfigRecord extends DataRecord {

	private static final Class<?>[] fieldClass = { Integer.class, String.class, String.class, Integer.class };

	/**
	 * Every slot stays null until setField writes to it, so a field that was never set reads back
	 * as null.
	 */
	private DataElem[] members = new DataElem[fieldClass.length];

	public static String[] getFieldNames() {
		return new String[] { UtilLocale.getString("TXT_ID"), UtilLocale.getString("TXT_NAME"),
				UtilLocale.getString("TXT_GROUP"), UtilLocale.getString("TXT_CURRENT_WEEK") };
	}

	@Override
	public String[] getFieldNameArray() {
		return getFieldNames();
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
	public void setField(int idx, Object val) {
		if (idx >= 0 && idx < members.length) {
			// The element is created with its column's class on the first write, so index 1 gets a
			// String element and index 3 gets an Integer element.
			if (members[idx] == null)
				members[idx] = new DataElem(fieldClass[idx]);
			members[idx].setValue(val);
		} else {
			UtilSpy.spyError(UtilSpy.SpyIdEnum.DB, this, "setField: idx=" + idx + " out of range");
		}
	}

	@Override
	public RfpStatisticConfigRecord clone() {
		// The copy starts with every slot null, and only the fields set in this record are filled
		// in from it.
		RfpStatisticConfigRecord copy = new RfpStatisticConfigRecord();
		for (int i = 0; i < members.length; i++) {
			if (members[i] != null)
				copy.members[i] = members[i].clone();
		}
		return copy;
	}
}
