package com.ralvinix.opsb;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Reads an enrolment file (ISO-8859-1): lines starting with '#' are comments; before the line
 * "data_sequence", lines "identifier = value" set the common value of a field for all records
 * (other lines are ignored); after it, each line is one record, its fields separated by ';' in the
 * order of the field indices, quoted like CSV where needed. An empty field takes the common value
 * or the field's default. What is read and what is refused goes into the log file (the
 * instruction protocol file) in the log directory.
 */
public abstract class OpsbPreStorageBase {
	public static final String DATA_SEQUENCE = "data_sequence";

	/** Texts of the log, shared by all storages */
	public static OpsbText text = new OpsbText();

	protected String m_fileName;
	protected String m_protDirectory;
	protected int m_max_sequence_fields;
	protected int m_max_instruction_fields;
	protected String[] m_sequenceLine;
	protected Vector<OpsbRecordRfp> rfpRecords = null;
	protected PrintWriter writeReadPreDataProtFile = null;
	protected int m_data_record_sequence_counter = 0;
	protected int m_error_no = 0;

	public OpsbPreStorageBase(String filename) {
		this(filename, new File(filename).getAbsoluteFile().getParent() + File.separator);
	}

	/** The log file goes into the directory protDirectory (ending with a separator) */
	public OpsbPreStorageBase(String preFileName, String protDirectory) {
		m_fileName = preFileName;
		m_protDirectory = protDirectory;
	}

	protected abstract void resetInstructions();
	protected abstract boolean addRecord();
	public abstract String getField(int recIndex, int fieldIndex);
	public abstract String getInstrIdentifier(int index);
	public abstract String instrGetParseInfo(int index);
	public abstract boolean instrOk(int index);
	public abstract void setInstrValue(int index, String value);
	public abstract String instrEvalValue(int index);
	public abstract String parseSequenceField(int index, String field);

	public void setLanguage(int language) {
		text.setLanguage(language);
	}

	/** Name (without directory) of the log file of the last read */
	public String getInstrProtFileName() {
		return new File(m_fileName).getName() + ".log";
	}

	/**
	 * Reads the file into the records; false when it cannot be read. Refused lines are left out
	 * and set the error number.
	 */
	public boolean opsb_rfp_read_conf_file() {
		resetInstructions();
		rfpRecords = new Vector<OpsbRecordRfp>();
		m_error_no = 0;
		m_data_record_sequence_counter = 0;
		int refused = 0;
		try {
			writeReadPreDataProtFile = new PrintWriter(new OutputStreamWriter(new FileOutputStream(m_protDirectory
					+ getInstrProtFileName()), Charset.forName("ISO-8859-1")));
		} catch (IOException e) {
			writeReadPreDataProtFile = null;
		}
		log(text.get("read_file") + ": '" + m_fileName + "'");
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(m_fileName),
					Charset.forName("ISO-8859-1")));
			boolean inData = false;
			String line;
			for (int lineNo = 1; (line = reader.readLine()) != null; lineNo++) {
				String trimmed = line.trim();
				if (trimmed.length() == 0 || trimmed.startsWith("#")) continue;
				if (!inData) {
					if (trimmed.equalsIgnoreCase(DATA_SEQUENCE)) {
						inData = true;
					} else {
						readInstruction(lineNo, trimmed);
					}
					continue;
				}
				ArrayList<String> fields = splitSequenceLine(trimmed);
				int recordsBefore = rfpRecords.size();
				if (fields.size() > m_max_sequence_fields) {
					log(text.get("line") + " " + lineNo + ": " + text.get("too_many_fields"));
					m_error_no = 1;
					m_data_record_sequence_counter++;
				} else {
					for (int i = 0; i < m_max_sequence_fields; i++) {
						String field = (i < fields.size()) ? fields.get(i).trim() : "";
						m_sequenceLine[i] = (field.length() == 0) ? instrEvalValue(i) : parseSequenceField(i, field);
						if (m_sequenceLine[i] == null) {
							log(text.get("line") + " " + lineNo + ": '" + field + "': " + text.get(instrGetParseInfo(i)));
						}
					}
					addRecord();
				}
				if (rfpRecords.size() == recordsBefore) refused++;
			}
			if (!inData) {
				log(text.get("no_data_sequence"));
			}
			reader.close();
		} catch (IOException e) {
			log(text.get("file_not_readable") + ": " + e.getMessage());
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ignored) {
				}
			}
			if (writeReadPreDataProtFile != null) writeReadPreDataProtFile.close();
			return false;
		}
		log(text.get("records_read") + ": " + rfpRecords.size() + ", " + text.get("records_refused") + ": " + refused);
		if (writeReadPreDataProtFile != null) writeReadPreDataProtFile.close();
		return true;
	}

	/** A line "identifier = value" sets the common value of the field with that identifier */
	private void readInstruction(int lineNo, String line) {
		int eq = line.indexOf('=');
		if (eq < 0) {
			log(text.get("line") + " " + lineNo + " " + text.get("ignored") + ": " + line);
			return;
		}
		String identifier = line.substring(0, eq).trim();
		String value = line.substring(eq + 1).trim();
		for (int i = 0; i < m_max_instruction_fields; i++) {
			if (identifier.equalsIgnoreCase(getInstrIdentifier(i))) {
				setInstrValue(i, value);
				if (instrOk(i)) {
					log(text.get("instruction_set") + ": " + identifier + " = " + value);
				} else {
					log(text.get("line") + " " + lineNo + ": " + identifier + " = '" + value + "': "
							+ text.get(instrGetParseInfo(i)));
					m_error_no = 1;
				}
				return;
			}
		}
		log(text.get("line") + " " + lineNo + ": " + text.get("unknown_instruction") + ": " + identifier);
		m_error_no = 1;
	}

	/** Splits at ';' outside quotes; a field quoted from its start has its quotes removed and "" turned into " */
	private static ArrayList<String> splitSequenceLine(String line) {
		ArrayList<String> fields = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (quoted) {
				if (c != '"') field.append(c);
				else if (i + 1 < line.length() && line.charAt(i + 1) == '"') field.append(line.charAt(++i));
				else quoted = false;
			} else if (c == '"' && field.length() == 0) {
				quoted = true;
			} else if (c == ';') {
				fields.add(field.toString());
				field.setLength(0);
			} else {
				field.append(c);
			}
		}
		fields.add(field.toString());
		return fields;
	}

	/**
	 * A record needs a MAC address not read before in this file (compared ignoring case);
	 * otherwise the line is refused and logged.
	 */
	protected boolean CrossCheckMacIp(String[] sequenceLine) {
		String mac = sequenceLine[OpsbRfpField.MAC.index];
		if (mac == null || mac.length() == 0) {
			log(text.get("record_refused") + " " + (m_data_record_sequence_counter + 1));
			return false;
		}
		for (int i = 0; i < rfpRecords.size(); i++) {
			if (mac.equalsIgnoreCase(rfpRecords.elementAt(i).getField(OpsbRfpField.MAC.index))) {
				log(text.get("record_refused") + " " + (m_data_record_sequence_counter + 1) + ": " + mac + ": "
						+ text.get("duplicate_mac"));
				return false;
			}
		}
		return true;
	}

	protected void log(String line) {
		if (writeReadPreDataProtFile != null) writeReadPreDataProtFile.println(line);
	}
}
