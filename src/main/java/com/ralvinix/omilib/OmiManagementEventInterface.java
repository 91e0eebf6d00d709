package com.ralvinix.omilib;

/**
 * Listener for the link management events of OmiManagement.
 */
public interface OmiManagementEventInterface {
	public void processManagementEvent(OmiManagementEventEnum event);
}
