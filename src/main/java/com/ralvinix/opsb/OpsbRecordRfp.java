package com.ralvinix.opsb;

import java.io.PrintWriter;

/**
 * One RFP record read from the data sequence of an enrolment file, its fields indexed by
 * OpsbRfpField.index.
 */
public class OpsbRecordRfp {
	public String[] data = new String[OpsbRfpField.Size()];

	/** Returns "" for a field the record does not hold */
	public String getField(int index) {
		if (index < 0 || index >= data.length || data[index] == null) return "";
		return data[index];
	}

	/**
	 * Takes the checked fields of one data line; a field left null by the check refuses the whole
	 * record. Writes the outcome for the data record number into the log.
	 */
	public boolean parseAndSetFields(String[] sequenceLine, PrintWriter protFile, int sequenceCounter) {
		OpsbText text = OpsbPreStorageBase.text;
		for (int i = 0; i < data.length; i++) {
			if (i >= sequenceLine.length || sequenceLine[i] == null) {
				if (protFile != null) {
					protFile.println(text.get("record_refused") + " " + (sequenceCounter + 1) + ": "
							+ OpsbRfpField.values()[i].name().toLowerCase() + ": " + text.get("invalid_value"));
				}
				return false;
			}
			data[i] = sequenceLine[i];
		}
		if (protFile != null) {
			protFile.println(text.get("record_read") + " " + (sequenceCounter + 1) + ": " + data[OpsbRfpField.MAC.index]);
		}
		return true;
	}
}
