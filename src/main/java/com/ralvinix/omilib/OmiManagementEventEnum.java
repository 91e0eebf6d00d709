/*
 * Events OmiManagement sends its listeners about link, login, standby and PP bulk state.
 */
package com.ralvinix.omilib;

public enum OmiManagementEventEnum {
	LINK_READY,
	LINK_CLOSED,
	LOGIN_FAILED,
	LINK_ESTABLISH_FAILED,
	PP_BULK_READY,
	STANDBY_PARAMS_CHANGED
}
