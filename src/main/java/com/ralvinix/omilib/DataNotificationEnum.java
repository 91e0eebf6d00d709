/*
 * Kinds of change that handlers report to listeners; AlarmTriggerHandler uses the new, changed,
 * deleted, all-deleted and bulk-ready values.
 */
package com.ralvinix.omilib;

public enum DataNotificationEnum {
	NEW_DATA,
	DATA_CHANGED,
	DATA_DELETED,
	DATA_BULK_READY, // last MSG of a bulk request received
	DATABASE_CHANGED,
	DATA_DELETED_ALL,
	DATA_RFP_CHANGED_RESP,
	DATA_RFP_CHANGED_CNF,
	DATA_SITE_CHANGED_NAME,
	DATA_SITE_CHANGED_NB_RFPS,
	CREATE_RFP,
	DATA_CHANGED_CNF,
	DATA_CHANGED_RESP,
	DATA_SITE_CHANGED_OTHER,
	SOFTWARE_UPDATE,
	SYSTEM_RESTART
}
