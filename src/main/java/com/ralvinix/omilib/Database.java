/*
 * Holds the shared plumbing for a record store: a list of change listeners that receive
 * DatabaseChangeEvent objects, optional per-field format strings, and a text filter over chosen
 * columns. Filter matching turns a field value into a comparison string, using the field's format
 * if one is set, and checks whether that string contains the filter text. The record access
 * methods here return zero or null.
 */
package com.ralvinix.omilib;

import java.util.LinkedList;

public class Database {
	
	/**
	 * Upper bound on field indices; the format table has this many slots, and any index outside 0
	 * to MAX_FIELD-1 is ignored on set and yields null on get.
	 */
	public static final int MAX_FIELD = 50;

	public static interface DatabaseChangeNotificationInterface
	{
		public void databaseChangeNotification(DatabaseChangeEvent DatabaseChangeEvent);
	}	
	
	public enum DatabaseChangeEnum
	{
	    RECORD_ADDED,
	    RECORD_CHANGED,
	    RECORD_DELETED,
	    NEW_FILTER,
	    INDEX_UPDATE
	}

	
	protected LinkedList<DatabaseChangeNotificationInterface> listenerList = new LinkedList<DatabaseChangeNotificationInterface>();
	
	public void registerChangeNotificationListener(DatabaseChangeNotificationInterface dcni) {
		listenerList.add(dcni);		
	}
	
	public void deregisterChangeNotificationListener(DatabaseChangeNotificationInterface dcni) {
		listenerList.remove(dcni);
	}

	
	/**
	 * Calls each registered listener in registration order on the caller's thread and skips null
	 * entries, so an exception from one listener stops the later ones from being notified.
	 */
	protected void generateChangeNotification(DatabaseChangeEvent DatabaseChangeEvent) {
		if (listenerList.size() == 0)
			return;
		
		for (DatabaseChangeNotificationInterface dcni : listenerList) {
			if (dcni == null)
				continue;
				
			dcni.databaseChangeNotification(DatabaseChangeEvent);
		}
	}

	protected void generateChangeNotification(DatabaseChangeEnum dce) {
		// Events built this way carry record id 0 and type ALL, so listeners cannot tell which
		// record changed.
		generateChangeNotification(new DatabaseChangeEvent(dce, 0, DatabaseChangeEvent.DatabaseChangeType.ALL));
	}

	
	  /**
	   * Helper method to transform a wildcard string into a regular expression.
	   *
	   * @param wildcard	The wildcard string to transform.
	   * @return			The regular expression.
	   */
	  public static String wildcardToRegex(String wildcard){
	    // Example: "a*.txt" becomes "^a.*\.txt$", and the anchors require the whole input to
	    // match.
	    StringBuffer s = new StringBuffer(wildcard.length());
	    s.append('^');
	    for (int i = 0, is = wildcard.length(); i < is; i++) {
	      char c = wildcard.charAt(i);
	      switch(c) {
	      case '*':
	        s.append(".*");
	        break;
	      case '?':
	        s.append(".");
	        break;
	        // escape special regexp-characters
	      case '(': case ')': case '[': case ']': case '$':
	      case '^': case '.': case '{': case '}': case '|': case '+':
	      case '\\':
	        s.append("\\");
	        s.append(c);
	        break;
	      default:
	        s.append(c);
	        break;
	      }
	    }
	    s.append('$');
	    return(s.toString());
	  }	
	  
		public int getRecordNumber() {
			return(0);
		}

		public DataRecord getRecordByIdx(int idx) {
		    return null;			
		}
		
		public String [] getFieldNames() {
			return null;			
		}
		
		public int[][] getFieldDetailCoordinates()
		{
			return null;
		}
		
		String[] format = null;
		
		public void setFieldFormatString(int idx, String formatStr) {
			if (idx < 0 || idx >= MAX_FIELD)
				return;
			
			// The table is allocated on the first set, so getFieldFormatString returns null for
			// every field until then.
			if (format == null)
				format = new String [MAX_FIELD];
			
			format[idx] = formatStr;
		}

		public String getFieldFormatString(int idx) {
			if (idx < 0 || idx >= MAX_FIELD)
				return null;
			
			if (format == null)
				return null;
			
			return(format[idx]);
		}

		protected String            filterString = "";
		protected int []            filterColumArr = null;
		protected boolean           filterActive = false;
		
		/**
		 * Stores both arguments even when the filter ends up inactive; the filter is active only
		 * when the column array and the string are both non-null and non-empty.
		 */
		public void setFilter(int [] filterColumn, String str) {
			filterActive = false;
			filterColumArr = filterColumn;		
			filterString = str;
			if (filterString == null && filterColumArr == null)
				return;

			if (filterString == null || filterColumArr == null || filterString.length() <= 0 || filterColumArr.length <= 0)
				return;
			
			filterActive = true;
		}
		
		public int[] getFilterColumArr() {
			return(filterColumArr);
		}
		
		public String getFilterString() {
			return(filterString);
		}
		
		public void updateIndex() {
			generateChangeNotification(DatabaseChangeEnum.INDEX_UPDATE);
		}
		
		/**
		 * Booleans compare as "1" or "0", Integers go through the format string when one is given
		 * (for example "%03d" turns 7 into "007"), other non-null objects use toString, and null
		 * yields null.
		 */
		protected String getFilterCmpString(Object o, String ff) {
			if (o != null)
		    {
		        if (o.getClass() == Boolean.class)
		        {
		            if ((Boolean)o)
		                return "1";
		            else
		            	return "0";
		        }
		        else if (o.getClass() == Enum.class)
		        {
		            return (((Enum)o).name());
		        }
		        else if (o.getClass() == Integer.class)
		        {
		        	String tmp;
		        	if (ff != null)
		        		tmp = String.format(ff, o);
		        	else
		        		tmp = o.toString();
		        	if (tmp != null)
		        		return tmp;
		        }
		        else
		            return o.toString();
		    }
			
			return null;
		}
		
		protected boolean matchObjectWithFilter(Object object) {
			String str = getFilterCmpString(object, null);
			// This is a plain case-sensitive substring test against filterString; filterActive is
			// not checked here.
			if (str != null && str.contains(filterString))
				return true;
			
			return false;
		}
		
		protected boolean matchObjectWithFilter(Object object, int field) {
			// Applies the field's format string, so a filter of "007" matches the Integer 7 only
			// when that field's format pads it.
			String str = getFilterCmpString(object, getFieldFormatString(field));
			if (str != null && str.contains(filterString))
				return true;
			
			return false;
		}

}
