/*
 * Adapts OpsbPreStorageBase to RFP records by setting both field counts to OpsbRfpField.Size() and
 * letting resetInstructions supply a matching OpsbRfpInstrFields. The instr* and getFieldType
 * methods forward by index to that element table, so resetInstructions must have run before they
 * are called. addRecord turns the current sequence line into an OpsbRecordRfp and appends it to
 * rfpRecords, and the getters read those records back.
 */
package com.ralvinix.opsb;

public class OpsbRfpStorageBase extends OpsbPreStorageBase {
	OpsbRfpInstrFields m_instrFields;
	public OpsbRfpStorageBase(String filename) {
		super(filename);
		this.m_max_sequence_fields = OpsbRfpField.Size();
		this.m_max_instruction_fields = OpsbRfpField.Size();
        // The buffer is allocated after the counts are assigned because its length is the field
        // count, giving one slot per OpsbRfpField.
        this.m_sequenceLine = new String[m_max_sequence_fields];
	}

	public OpsbRfpStorageBase(String preFileName, String protDirectory) {
		super(preFileName, protDirectory);
		this.m_max_sequence_fields = OpsbRfpField.Size();
		this.m_max_instruction_fields = OpsbRfpField.Size();
        this.m_sequenceLine = new String[m_max_sequence_fields];
	}
	
	// creates a fresh set of instruction fields
	protected void resetInstructions() {
	  	this.m_instrFields = new OpsbRfpInstrFields(m_max_instruction_fields); 
	}
	
    public String[] getRecord(int index) {
        if (rfpRecords == null) return null;
        // Returns null when the list is missing or the index is past the end, whereas getField
        // returns an empty string in those cases.
        if (index < rfpRecords.size()) return rfpRecords.elementAt(index).data;
        else return null;
    }	
	
	/**
	 * When set, getField returns "" for every record; nothing in this class changes it from false.
	 */
	protected boolean m_only_mac_list = false;
	public String getField(int recIndex,int fieldIndex){
		if(rfpRecords == null || m_only_mac_list) return "";		
		if (recIndex < rfpRecords.size()) return rfpRecords.elementAt(recIndex).getField(fieldIndex);
    	else return "";
	}
	
    public String getInstrIdentifier(int index) {
        return m_instrFields.elem[index].instrGetIdentifier();
    }

    public String instrGetParseInfo(int index) {
        return m_instrFields.elem[index].instrGetParseInfo();
    }
    
    public boolean instrOk(int index) {
        return m_instrFields.elem[index].singleInstrSetOk();
    }
    
    public int getFieldType(int index) {
        return m_instrFields.elem[index].param_type;
    }

    public void setInstrValue(int index, String value) {
        m_instrFields.elem[index].instrSet(value);
    }
    
    public int instrGetValueLen(int index) {
        return m_instrFields.elem[index].instrGetValueLen();
    }
    
    public String instrEvalValue(int index) {
        return m_instrFields.elem[index].instrEvalValue();
    }

    public String parseSequenceField(int index, String field) {
        return m_instrFields.elem[index].valid_value(field);
    }
    
    protected boolean addRecord(){
		OpsbRecordRfp rfp = new OpsbRecordRfp();
		// A line that fails CrossCheckMacIp or the field parse is dropped and m_error_no becomes
		// 1. This method never resets m_error_no, so one bad line leaves the error set.
		if (CrossCheckMacIp(m_sequenceLine)) {

			if (rfp.parseAndSetFields(m_sequenceLine, writeReadPreDataProtFile,
					m_data_record_sequence_counter)) {
				rfpRecords.addElement(rfp);
			} else
				m_error_no = 1;
		} else
			m_error_no = 1;

		// The counter advances for every line, stored or not; with three lines and the second
		// rejected, rfpRecords holds 2 entries and the counter reads 3.
		m_data_record_sequence_counter++;

		// The result is true in every case and carries no failure signal; m_error_no does.
		return true;    	
    }
}
