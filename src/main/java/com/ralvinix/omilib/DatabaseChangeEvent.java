/*
 * Carries one database change to listeners: its cause, the affected record id and a category type.
 * modelId keeps its default of -1 because the constructor never sets it.
 */
package com.ralvinix.omilib;

public class DatabaseChangeEvent {

	public Database.DatabaseChangeEnum cause;
	public int                 recordId = -1;
	
	public int                 modelId = -1;

	public enum DatabaseChangeType
	{
	    ALL,
	    RFP,
	    PP_USER,
	    PP_DEV,
	    PP_UMO,
	    VIDEO_DEV,
	    BTD
	}

	public DatabaseChangeType  type;

	public DatabaseChangeEvent(Database.DatabaseChangeEnum cause,
			int recordId, DatabaseChangeType type) {
		this.cause = cause;
		this.recordId = recordId;
		this.type = type;
	}

}
