package com.ralvinix.omilib;

/**
 * Hands one received OMI message to one listener; OmiMessage queues it on the AWT event queue
 * when OmiMessage.useSynchronizer is set, so listeners run on the event dispatch thread.
 */
public class OmiMessageSynchronizer implements Runnable {

	private OmiMessageInterface listener;
	private OmiMessage message;

	public OmiMessageSynchronizer(OmiMessageInterface listener, OmiMessage message) {
		this.listener = listener;
		this.message = message;
	}

	@Override
	public void run() {
		listener.processOmiMessage(message);
	}
}
