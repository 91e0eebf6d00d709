package com.ralvinix.omilib;

/**
 * Listener for received OMI messages, registered per element id with
 * OmiMessage.elemIds.registerDataNotificationListener.
 */
public interface OmiMessageInterface {
	public void processOmiMessage(OmiMessage msg);
}
