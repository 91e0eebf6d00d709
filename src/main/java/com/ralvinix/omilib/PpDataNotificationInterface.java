package com.ralvinix.omilib;

/**
 * Listener for the PP device and PP user notifications of PpDataHandler.
 */
public interface PpDataNotificationInterface {
	public void processDataNotification(int id, DataNotificationEnum notification);

	public void processErrorNotification(int id, DataNotificationEnum notification, OmiMessage msg);

	public void processStatusEvent(int ppn, int rfpId, PpEventEnum event, Object[] args);
}
