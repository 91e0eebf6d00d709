package com.ralvinix.oamp.pp;

import com.ralvinix.omilib.OmiHandler;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.util.UtilSpy;

/**
 * Pp related utilities.
 */
public class PpUtil {

	private static OmiHandler omiHandler = null;
	
	/**
	 * Holds Off until setSubscriptionMode is first called.
	 */
	private static OmiMessage.DECTSubscriptionModeType subscriptionMode = OmiMessage.DECTSubscriptionModeType.Off;
	
	/**
	 * Initialize the OMI handler.
	 * 
	 * @param omiHandler The handler used to send OMI messages
	 */
	public static void initOmiHandler(OmiHandler omiHandler) {
		PpUtil.omiHandler = omiHandler;
	}
	
	/**
	 * Get the current subscription mode.
	 * 
	 * @return Current subscription mode
	 */
	public static OmiMessage.DECTSubscriptionModeType getSubscriptionMode() {
		return subscriptionMode;
	}
	
	/**
	 * Set the subscription mode via OMI.
	 * 
	 * @param mode Subscription mode
	 * @param timeout Subscription timeout, only sent if greater than 0
	 */
	public static void setSubscriptionMode(OmiMessage.DECTSubscriptionModeType mode, int timeout) {
		
		UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, PpUtil.class, "Setting subscription mode: " + mode + timeout);
		
		OmiMessage omiMessageSubscription = new OmiMessage("SetDECTSubscriptionMode");
		omiMessageSubscription.addAttrib("mode", mode.name());
		if (timeout > 0) {
			omiMessageSubscription.addAttrib("timeout", timeout);
		}
		// initOmiHandler must have been called first. With no handler this throws a
		// NullPointerException.
		omiHandler.sendOmiMessage(omiMessageSubscription);
		
		// Updated only after the send returns, so it holds the last requested mode, not one read
		// back.
		subscriptionMode = mode;
	}
}
