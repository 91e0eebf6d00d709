package com.ralvinix.opsb;

/**
 * One instruction element of an enrolment file: the identifier of an instruction line
 * ("identifier = value", giving the common value of a field for all records), the maximum length
 * and the type of the field's values, and its default.
 */
public class OpsbInstrElem {
	public static final int STR_MAC_ADDR_LEN = 17;
	public static final int STR_LOCATION_LEN = 20;
	public static final int STR_BOOL_LEN = 5;
	public static final int STR_1BYTE_LEN = 3;
	public static final int STR_2BYTE_LEN = 5;
	public static final int STR_PAGING_AREA_LEN = 10;
	public static final int STR_HIERARCHY_LEN = 20;

	/** Value types: text, boolean ('h'), hierarchy text ('e'), paging area ('m'), MAC address */
	private static final int TYPE_TEXT = 0;
	private static final int TYPE_BOOL = 'h';
	private static final int TYPE_HIERARCHY = 'e';
	private static final int TYPE_PAGING_AREA = 'm';
	private static final int TYPE_MAC = 1000;

	public int param_type = TYPE_TEXT;
	private String identifier = null;
	private int max_len;
	private String value = null;
	private String default_value = "";
	private boolean set_ok = true;
	private boolean mandatory = false;
	private boolean common = false;
	private String parse_info = "";

	/** Element with no instruction identifier: its values come only from the data sequence */
	public OpsbInstrElem(int max_len, int param_type) {
		this.max_len = max_len;
		this.param_type = param_type;
	}

	public OpsbInstrElem(String identifier, int max_len) {
		this.identifier = identifier;
		this.max_len = max_len;
	}

	public OpsbInstrElem(String identifier, int max_len, int param_type) {
		this(identifier, max_len);
		this.param_type = param_type;
	}

	public void setToMandatoryField(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public void setToCommonField() {
		this.common = true;
	}

	public void setDefaultValue(String default_value) {
		this.default_value = default_value;
	}

	/** The identifier of an instruction line; null for a field no instruction may set */
	public String instrGetIdentifier() {
		return common ? identifier : null;
	}

	/** The OpsbText key telling why the last value was refused, "" when it was taken */
	public String instrGetParseInfo() {
		return parse_info;
	}

	public boolean singleInstrSetOk() {
		return set_ok;
	}

	/** Sets the common value from an instruction line; a value not valid for the field is kept out */
	public void instrSet(String instrValue) {
		String v = valid_value(instrValue);
		set_ok = (v != null);
		if (set_ok) {
			value = v;
		}
	}

	public int instrGetValueLen() {
		String v = instrEvalValue();
		return (v == null) ? 0 : v.length();
	}

	/** The value an empty data field takes: the instruction's value, else the default; null for a missing mandatory field */
	public String instrEvalValue() {
		if (value != null) return value;
		if (!mandatory) return default_value;
		parse_info = "missing_value";
		return null;
	}

	/**
	 * Returns the value as it is stored, or null when it does not fit the field's length or type;
	 * parse info then tells why.
	 */
	public String valid_value(String field) {
		String v = field.trim();
		parse_info = "";
		if (v.length() == 0) {
			if (mandatory) parse_info = "missing_value";
			return mandatory ? null : v;
		}
		if (param_type != TYPE_PAGING_AREA && v.length() > max_len) {
			parse_info = "too_long";
			return null;
		}
		boolean ok;
		switch (param_type) {
		case TYPE_TEXT:
		case TYPE_HIERARCHY:
			ok = true;
			break;
		case TYPE_MAC:
			ok = v.matches("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}");
			break;
		case TYPE_BOOL:
			ok = v.equals("0") || v.equals("1") || v.equalsIgnoreCase("true") || v.equalsIgnoreCase("false");
			break;
		case TYPE_PAGING_AREA:
			ok = v.equalsIgnoreCase("unassigned") || (v.length() <= max_len && isNumber(v));
			break;
		default:
			ok = isNumber(v);
			break;
		}
		if (!ok) parse_info = "invalid_value";
		return ok ? v : null;
	}

	private static boolean isNumber(String v) {
		if (!v.matches("[0-9]+")) return false;
		try {
			Integer.parseInt(v);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
