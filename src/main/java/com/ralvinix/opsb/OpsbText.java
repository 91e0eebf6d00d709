package com.ralvinix.opsb;

import java.util.HashMap;

/**
 * The texts the enrolment file reader writes into its log, by key, in the language set with
 * setLanguage; a text set from outside for a key and language replaces the built-in English one.
 */
public class OpsbText {
	public static final String[] textKeys = {
		"read_file", "file_not_readable", "line", "ignored", "unknown_instruction", "instruction_set",
		"invalid_value", "too_long", "missing_value", "too_many_fields", "no_data_sequence",
		"duplicate_mac", "record_read", "record_refused", "records_read", "records_refused"
	};

	private static final String[] defaultTexts = {
		"Reading enrolment file", "File cannot be read", "Line", "ignored", "Unknown instruction", "Instruction set",
		"Invalid value", "Value too long", "Mandatory value missing", "Too many fields", "No data_sequence line found",
		"MAC address read twice", "RFP record read", "RFP record refused", "RFP records read", "RFP records refused"
	};

	private HashMap<String, String> externTexts = new HashMap<String, String>();
	private int language = 0;

	public void setExternLanguage(String key, int language, String text) {
		externTexts.put(language + ":" + key, text);
	}

	public void setLanguage(int language) {
		this.language = language;
	}

	public String get(String key) {
		String text = externTexts.get(language + ":" + key);
		if (text != null) return text;
		for (int i = 0; i < textKeys.length; i++) {
			if (textKeys[i].equals(key)) return defaultTexts[i];
		}
		return key;
	}
}
