package com.ralvinix.oamp.rfpstatistic;

import com.ralvinix.omilib.DataRecord;

/**
 * The statistic counters of one RFP, one counter set per time set (0 overall, 1 current week,
 * 2 last week), each indexed by statistic element id. As a table record, field 0 is the RFP ID and
 * field n (1..40) the current week value of counter n-1, -1 while none was received.
 */
public class RfpStatisticRecord extends DataRecord {

	public static final int MAX_COUNTERS = 40;

	public int rfpId;

	private int[][] statValues = new int[3][];

	public RfpStatisticRecord(int rfpId) {
		this.rfpId = rfpId;
	}

	public static String[] getFieldNames() {
		String[] names = new String[MAX_COUNTERS + 1];
		names[0] = "RFP ID";
		for (int i = 1; i <= MAX_COUNTERS; i++) {
			names[i] = String.valueOf(i);
		}
		return names;
	}

	@Override
	public String[] getFieldNameArray() {
		return getFieldNames();
	}

	public void setStatValues(int timeSet, int[] values) {
		statValues[timeSet] = values;
	}

	/**
	 * The counter of the element in the time set as text; "" when that set was not received or the
	 * element id is out of range (-1: no element selected).
	 */
	public String getStatValues(int timeSet, int elemId) {
		if (statValues[timeSet] == null || elemId < 0 || elemId >= statValues[timeSet].length) {
			return "";
		}
		return String.valueOf(statValues[timeSet][elemId]);
	}

	@Override
	public Object getField(int idx) {
		if (idx == 0) {
			return Integer.valueOf(rfpId);
		}
		if (idx < 1 || idx > MAX_COUNTERS || statValues[1] == null) {
			return Integer.valueOf(-1);
		}
		return Integer.valueOf(statValues[1][idx - 1]);
	}

	@Override
	public RfpStatisticRecord clone() {
		RfpStatisticRecord copy = new RfpStatisticRecord(rfpId);
		for (int i = 0; i < statValues.length; i++) {
			copy.statValues[i] = statValues[i];
		}
		return copy;
	}
}
