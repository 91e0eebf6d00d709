package com.ralvinix.oamp.util;

import com.ralvinix.omilib.CommonDataHandler;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.style.RalvinixTristateCheckbox;

import java.util.Map;

import javax.swing.JComponent;

// This is a misc class which includes general functions/services needed by the OMP GUI 
public class UtilMisc {
	
	/**
	 * The key is the enum constant name followed directly by strBase, e.g. X + "1" gives "X1".
	 * getFromFieldMap must be given the same pair.
	 */
	public static void addToFieldMap(Map<String, JComponent> fieldMap, CommonDataHandler.CommonDataItemEnum dataItem, String strBase, JComponent field) {
		
		fieldMap.put(dataItem.name() + strBase, field);
	}
	
	public static JComponent getFromFieldMap(Map<String, JComponent> fieldMap, CommonDataHandler.CommonDataItemEnum dataItem, String strBase) {
		
		return fieldMap.get(dataItem.name() + strBase);
	}
	
	/**
	 * dataRecords must be non-empty, and field idx must be a non-null Boolean in every record.
	 * Example: true, true, false gives DONT_CARE.
	 */
	public static RalvinixTristateCheckbox.State getRecordsFieldState(DataRecord[] dataRecords, int idx) {
		
		// get first ralvinix checkbox state
		boolean targetValue = (Boolean)dataRecords[0].getField(idx);
		
		// corresponding tristate state for the first component
		RalvinixTristateCheckbox.State cumulativeState;

		// set default checkbox state and state
		if (targetValue)
			cumulativeState = RalvinixTristateCheckbox.SELECTED;
		else
			cumulativeState = RalvinixTristateCheckbox.NOT_SELECTED;
		
		// check whether other items have same state as the first checkbox
		for(int i=1; i < dataRecords.length; i++) {
			 
			// targetValue is a primitive, so this compares values and not Boolean objects.
			if (targetValue != (Boolean)dataRecords[i].getField(idx)) {
				
				cumulativeState = RalvinixTristateCheckbox.DONT_CARE;
				break;
			}
		}
		
		return cumulativeState;
	}
	
	/**
	 * Used when the records differ: 0 for Integer fields, "***" for all others.
	 */
	public static Object getRecordsFieldObject(DataRecord[] dataRecords, int idx) {
		
		Object defaultObject;
		
		// set default object based on item type
		if (dataRecords[0].getField(idx).getClass() == Integer.class)
			defaultObject = Integer.valueOf(0);
		else
			defaultObject = new String("***");
		
		return getRecordsFieldObject(dataRecords, idx, defaultObject);
	}
	
	/**
	 * Returns the shared value when all records agree and defaultObject at the first mismatch. The
	 * first record's value must be non-null.
	 */
	public static Object getRecordsFieldObject(DataRecord[] dataRecords, int idx, Object defaultObject) {
		
		// get target object value
		Object targetObject = dataRecords[0].getField(idx);
		
		// corresponding state for the first component
		Object cumulativeObject = targetObject;

		// check whether other items have same value as the first item
		for(int i=1; i < dataRecords.length; i++) {
			 
			if (!targetObject.equals(dataRecords[i].getField(idx))) {
				
				cumulativeObject = defaultObject;
				break;
			}
		}
		
		return cumulativeObject;
	}
	
	/**
	 * True when permissions holds permission. A null array holds none.
	 */
	public static boolean getPermission(OmiMessage.PermissionType[] permissions, OmiMessage.PermissionType permission) {
		
		if (permissions != null) {
			for (int i = 0; i < permissions.length; i++) {
				if (permissions[i] == permission) {
					return true;
				}
			}
		}
		return false;
	}
	
	public static void setRecordFromTristateCheckbox(DataRecord dataRecord, UtilRalvinixTristateCheckBox checkbox, int idx) {
		
		// A mixed (DONT_CARE) or disabled check box leaves the record's own value unchanged.
		if (checkbox.isEnabled() == true && 
			checkbox.getState() != UtilRalvinixTristateCheckBox.DONT_CARE) {
			
			dataRecord.setField(idx, checkbox.isSelected());
		}
	}
}
