package com.ralvinix.omilib;

/**
 * Listener for the RFP notifications of RfpDataHandler.
 */
public interface RfpDataNotificationInterface {
	public void processRfpDataNotification(int rfpId, DataNotificationEnum notification);

	public void processRfpErrorNotification(int rfpId, DataNotificationEnum notification, OmiMessage msg);
}
