package com.ralvinix.omilib;

/**
 * A record shown in an interactive table. A record consists of a user part
 * and a device part.
 */
public class PpDataRecord extends DataRecord
{
	// number of attributes in header of list of PP data
	// note: if an instance of the "concrete derived" class does not include the attributes of this
	// global class then "global number of attributes" must be corrected 
	public static final int numberOfAttribs = 
		PpUserDataRecord.ppUserNumberOfAttribs + PpDevDataRecord.ppNumberOfAttribs;

	/**
	 * Static, so header texts set here apply to every record. Slots 0 to user count minus one hold
	 * user columns; the rest hold device columns.
	 */
	public static String   fieldNames[] = new String[numberOfAttribs];
	
	public PpDevDataRecord ppDev = null;
	public PpUserDataRecord ppUser = null;

	public PpDataRecord(PpUserDataRecord ppUser, PpDevDataRecord ppDev) 
	{
		this.ppDev = ppDev;
		this.ppUser = ppUser;
	}
	
	/**
	 * Maps a device attribute index to its combined column. For example, with 5 user attributes,
	 * device index 2 is column 7.
	 */
	public static int devDataIdx(int idx)
	{
		return PpUserDataRecord.ppUserNumberOfAttribs  + idx;
	}

	public String[] getFieldNameArray()
	{
		return fieldNames;
	}
	
	/**
	 * Indexes past both parts, or into a missing part, return null.
	 */
	public Object getField(int fieldIdx)
	{
		if (fieldIdx < PpUserDataRecord.ppUserNumberOfAttribs)
		{
			if (ppUser != null)
			{
				return ppUser.getField(fieldIdx);
			}
			else
			{
				return null;
			}
		}
		else if (fieldIdx < PpUserDataRecord.ppUserNumberOfAttribs + PpDevDataRecord.ppNumberOfAttribs)
		{
			if (ppDev != null)
			{
				return ppDev.getField(fieldIdx - PpUserDataRecord.ppUserNumberOfAttribs);
			}
			else
			{
				return null;
			}
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Unlike getField, this needs both parts to be non-null.
	 */
	public DataRecord clone()
	{
		PpUserDataRecord newUser = (PpUserDataRecord) this.ppUser.clone();
		PpDevDataRecord newDev = (PpDevDataRecord) this.ppDev.clone();
		return new PpDataRecord(newUser, newDev);
	}
	
	/**
	 * Out-of-range indexes are ignored, so one part's columns cannot overwrite the other's.
	 */
	public static void setTableHeaderTextUser(int index, String str)
	{
		if (index < 0 || index >= PpUserDataRecord.ppUserNumberOfAttribs) return;

		fieldNames[index] = str;
	}

	public static void setTableHeaderTextDevice(int index, String str)
	{
		if (index < 0 || index >= PpDevDataRecord.ppNumberOfAttribs) return;

		fieldNames[index + PpUserDataRecord.ppUserNumberOfAttribs] = str;
	}
	
}
