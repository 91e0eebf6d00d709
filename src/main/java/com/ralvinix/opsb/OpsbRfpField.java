package com.ralvinix.opsb;

/**
 * The fields of one RFP record of an enrolment file, in the order of the data sequence columns.
 */
public enum OpsbRfpField {
	MAC,
	LOCATION,
	ACTIVE,
	CLUSTER,
	PAGING_AREA,
	SYNC_SOURCE,
	REFL_ENV,
	SITE,
	BUILDING,
	FLOOR,
	ROOM,
	PROFILE,
	ANTENNA,
	CHANNEL_BG,
	POWER,
	WLAN_ACTIVE;

	/** Column of the field in a data sequence line and index of its instruction element */
	public final int index = ordinal();

	public static int Size() {
		return values().length;
	}
}
