/*
 * Base record type for table-backed databases, with default accessors that report no fields, and a
 * DataElem helper that holds one typed attribute value with change tracking. DataElem accepts
 * values either of its exact class or as strings that it converts. When changeValue alters the
 * value, it remembers the previous one, and that single step can be rolled back with undoChange or
 * accepted with commitChange.
 */
package com.ralvinix.omilib;

import com.ralvinix.util.UtilSpy;

public class DataRecord{
    //Delete-flag;
    public boolean deleted =false;
    
    //Contains the information of an attribute of an element or alarm: change-handling ect.
    public class DataElem {
        
        private Object  val = null;
        private Object  orig = null;
        /**
         * Defaults to String. Only String, Boolean and Integer values can be converted from text.
         */
        private Class elemClass = String.class;
        private boolean changed = false;
        
        public DataElem() {};
        
        public DataElem(Class elemClass) { this.elemClass = elemClass; };

        //
        // private functions to get and check a value
        //
        
        private boolean setFromString(String strVal) {
            if (elemClass == String.class) {
                val = strVal;
                return true;
            }
            if (elemClass == Boolean.class) {
                if (strVal.equals("1") || strVal.equals("Yes"))  val = true;
                else val = false;
                return true;
            }
            if (elemClass == Integer.class) {
                int intVal = 0;
                try {
                    intVal =  Integer.parseInt(strVal);
                    val = intVal;
                    return true;
                }
                catch (NumberFormatException e) {
                    UtilSpy.spyError(UtilSpy.SpyIdEnum.DB, this, "setFromString: can't convert String \""+strVal+"\" to Integer");
                    return false;
                }
            }
            UtilSpy.spyError(UtilSpy.SpyIdEnum.DB, this, "setFromString: can't convert String to "+elemClass.getName());
            return false;
        }

        /**
         * Returns true when the text matches the current value, so that changeValue skips it.
         * Unparseable text or an unsupported class also counts as a match and leaves the value
         * unchanged, while a null value never matches. Example: Integer 5 compared with "5" gives
         * true, and with "6" gives false.
         */
        private boolean compareWithString(String strVal) {
            if (val == null) return false;
            if (elemClass == Boolean.class) {
                if (strVal.equals("1") || strVal.equals("Yes"))  {
                    if ((Boolean)val) return true;
                    else return false;
                } else {
                    if ((Boolean)val)  return false;
                    else  return true;
                }
            }
            if (elemClass == Integer.class) {
                int intVal = 0;
                try {
                    intVal =  Integer.parseInt(strVal);
                    if ((Integer)val == intVal) return true;
                    else return false;
                }
                catch (NumberFormatException e) {
                    UtilSpy.spyError(UtilSpy.SpyIdEnum.DB, this, "compareWithString: can't convert String \""+strVal+"\" to Integer");
                    return true;
                }
            }
            UtilSpy.spyError(UtilSpy.SpyIdEnum.DB, this, "compareWithString: can't convert String to "+elemClass.getName());
            return true;
        }
        
        //Set a value to an attribute-value
        public void setValue(Object obj) {
            // Sets the value without recording orig and clears the change flag, so undoChange does
            // nothing until changeValue runs. The class test is exact, so an instance of a
            // subclass is rejected.
            changed = false;
            if (obj != null) {
                if (obj.getClass() == elemClass)  val = obj;
                else if (obj instanceof String)   setFromString((String)obj);
                else 
                	UtilSpy.spyError(UtilSpy.SpyIdEnum.DB, this, "setValue: wrong class: "+obj.getClass().getName()+" <-> "+elemClass.getName()+"  ( Value= " + obj.toString() + " )");
            } else {
            	UtilSpy.spyError(UtilSpy.SpyIdEnum.DB, this, "setValue: argument is null");
                val = null;
            }
        }
        
        //Returns the attribute-Value
        public String getString() {
            // Booleans come back as "1" or "0", the same text that setFromString reads, and null
            // comes back as an empty string.
            if (val == null)  return "";
            if (elemClass == Boolean.class) {
                if ((Boolean)val)  return "1";
                else return "0";
            }
            return val.toString();
        }
        
        public Object getValue() {
            // A null value is logged and returned as an empty String, whatever elemClass is.
            if (val == null) {
                UtilSpy.spyError(UtilSpy.SpyIdEnum.DB, this, "getValue: value is null");
                return "";
            } 
            return val;
        }
        
        // check, and set change-flag
        public void changeValue(Object obj) {
            if (obj != null) {
                // An equal value does nothing and keeps any earlier orig. Example: with Boolean
                // true, changeValue("0") stores false with orig true and sets changed, while
                // changeValue("Yes") matches and changes nothing.
                if (val != null && val.equals(obj)) return;
                if (obj.getClass() == elemClass) {
                    orig = val; val = obj;
                    changed = true;
                }
                else if (obj instanceof String) {
                    String strVal = (String)obj;
                    if (!compareWithString(strVal)) {
                        Object help = val;
                        if (setFromString(strVal)) {
                            orig = help;
                            changed = true;
                        }
                        else
                            UtilSpy.spyError(UtilSpy.SpyIdEnum.DB, this, "changeValue: wrong class: "+obj.getClass().getName()+" <-> "+elemClass.getName()+"  ( Value= " + obj.toString() + " )");
                    }
                } else 
                	UtilSpy.spyError(UtilSpy.SpyIdEnum.DB, this, "changeValue: class not accepted: "+obj.getClass().getName()+" expected:"+elemClass.getName()+"  ( Value= " + obj.toString() + " )");
            } else {
            	UtilSpy.spyError(UtilSpy.SpyIdEnum.DB, this, "changeValue: set elem to null ");
                // null is always accepted as a change and records the old value for undo.
                orig = val;
                val = obj;
                changed = true;
            }
        }
        
        // change back if changed
        public void undoChange() {
            // orig holds only one step: A changed to B and then to C leaves orig as B, so undo
            // returns B, not A.
            if (changed) {
                val = orig;
                changed = false;
            }
        }
        
        // change-flag
        public void commitChange() { changed = false; }

        public boolean getChanged() { return changed; }

        /**
         * Copies the references to val and orig, so both elements share the value objects; the
         * copy belongs to the same enclosing DataRecord.
         */
        public DataElem clone(){
        	DataElem elem = new DataElem();
        	elem.changed = this.changed;
        	elem.orig = this.orig;
        	elem.val = this.val;
        	elem.elemClass = this.elemClass;
        	return elem;
        }
    }
    
	/**
	 * Defaults for subclasses: no field names, no fields, nothing changed, and setField ignores
	 * writes.
	 */
	public String[] getFieldNameArray() {return null;}
	
	public Object getField(int idx) { return null; }
	
	public boolean getFieldChanged(int idx) { return false; }
	
	public void setField(int idx, Object val) { return; }

	/**
	 * Returns a blank DataRecord; AlarmTrigger overrides it to copy its own fields.
	 */
	public DataRecord clone(){
		return new DataRecord();
	}

}
