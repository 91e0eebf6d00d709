package com.ralvinix.omilib;

/**
 * Base class for summary handlers. It requests summary data and handles summary responses and events.
 */

public class SummaryHandler implements OmiManagementEventInterface, OmiMessageInterface {
	protected OmiManagement om = null;
	protected OmiHandler omiHandler = null;
	protected OmiManagementEventEnum omiMgmtState = null;
	protected boolean activateRequest = false;

	private OmiMessage.elemIds getSummary;
	private OmiMessage.elemIds getSummaryResp;
	private OmiMessage.elemIds eventSummary;
	private OmiMessage.EventType subscriptionType;	

protected SummaryHandler(OmiManagement om, OmiMessage.elemIds getSummary, OmiMessage.elemIds getSummaryResp, OmiMessage.elemIds eventSummary, OmiMessage.EventType subscriptionType) {	
	this.om = om;
	this.omiHandler = om.getOmiHandler();
	this.om.registerManagementEventListener(this);

	this.getSummary = getSummary;
	this.getSummaryResp = getSummaryResp;
	this.eventSummary = eventSummary;
	this.subscriptionType = subscriptionType;
	
	this.getSummaryResp.registerDataNotificationListener(this);
	this.eventSummary.registerDataNotificationListener(this);
}

/**
 * Activate detailed subscription, if supported. As long as it is active, change events are received for this handler.
 */
public void activateRequest() {
	if (om.getOmmAttribBool(OmiMessage.OpenRespAttribType.haveDetailedSubscription) == true) {
		// Repeated activation is ignored, so the subscription and get request are sent once per
		// activation.
		if (activateRequest == false) {
			activateRequest = true;		
			start();
		}
	}
}

/**
 * Deactivate detailed subscription. No more notify events are received for this handler.
 */
public void deactivateRequest() {
	if (om.getOmmAttribBool(OmiMessage.OpenRespAttribType.haveDetailedSubscription) == true) {
		if (activateRequest == true) {
			activateRequest = false;
			stop();
		}
	}
}

/**
 * Init summary. 
 * All data available for the management (and user interface) on the summary is reset.
 * In case of use, the concrete handlers overwrite these methods. 
 * Notification to the concrete receivers are implemented with this method
 * In default implementation this has no effect!
 * @see GenerateSummaryNotification
 */
protected void initSummary() {
}

/**
 * Process a summary OMI response or event to update the summary data. If the function returns true the function GenerateSummaryNotification is used to inform the listeners 
 * about summary update. 
 * Called from processOmiMessage for the registered summary response and event.
 * In default implementation this has no effect!
 * @return true - 		the summary changed and the listeners are notified <br>
 *         false - 		no change
  * @see processOmiMessage
 * @see GenerateSummaryNotification
 */
protected boolean processSummary(OmiMessage reference) {
	// The default reports a change, so a subclass that does not override it notifies on every
	// response and event.
	return true;
}

/**
 * Sends registered clients notifications about change of summary.
 * This method is implemented by the concrete handlers.
 * In default implementation this has no effect!
 */
protected void GenerateSummaryNotification() {
}

/**
 * Sends registered clients notifications about error received by the managed system.
 * This method is implemented by the concrete handlers.
 * In default implementation this has no effect!
 */
protected void GenerateSummaryErrorNotification(OmiMessage reference) {
}

// Command
/**
 * Send the get summary request.
 */
protected void sendGetSummary() {
	OmiMessage getSummaryReq = new OmiMessage(getSummary);
	
	omiHandler.sendOmiMessage(getSummaryReq);
}

/**
 * If the request is activated, the link is ready and detailed subscription is supported,
 * this function subscribes on change events and sends the get summary request.
 */
protected void start() {
	if (activateRequest == true) {
		if (omiMgmtState == OmiManagementEventEnum.LINK_READY) {
			if (om.getOmmAttribBool(OmiMessage.OpenRespAttribType.haveDetailedSubscription) == true) {				
				OmiMessage.sendSetEventSubscription(omiHandler, subscriptionType, null, null);
				// Send summary request.
				sendGetSummary();
			}
		}
	}
}

/**
 * If the request is deactivated and the link is ready, this function unsubscribes from the change events.
 */
protected void stop() {
	if (activateRequest == false) {
		if (omiMgmtState == OmiManagementEventEnum.LINK_READY) {			
			OmiMessage.sendResetEventSubscription(omiHandler, subscriptionType, null, null);				
		}
	}
}

/** 
 * On managed connect event initialize summary and request the summary data. 
 * On disconnect event the state is just remembered.
 * @param event LINK_READY - init summary and request data<br>
 *              LINK_CLOSED -  remember closed link
 */
public void processManagementEvent(OmiManagementEventEnum event) {
	switch(event) {
	case LINK_READY:
		initSummary();
		// Remember the actual state to act on changes.
		omiMgmtState = OmiManagementEventEnum.LINK_READY;
		// Without detailed subscription, the summary is requested on every LINK_READY without
		// subscribing, and activateRequest and deactivateRequest do nothing.
		if (om.getOmmAttribBool(OmiMessage.OpenRespAttribType.haveDetailedSubscription) == true) {
			// detailed subscription supported: subscribe and request only if activated
			start();
		} else {
			sendGetSummary();
		}
		break;
	case LINK_CLOSED:
		// Remember the actual state to act on changes (disable Event/Notification)
		omiMgmtState = OmiManagementEventEnum.LINK_CLOSED;
		break;
	}
}

/** 
 * Process OMI messages. 
 * Only the registered summary response and summary event are handled.
 * @param message Received omi message
 * @see GenerateSummaryNotification
  */
public void processOmiMessage(OmiMessage message) {
	boolean changed = false;

	// Messages other than the registered response and event are ignored.
	if (message.id == getSummaryResp) {
		if (message.getAttribVal(OmiMessage.attribIds.errCode.name()) != null) {
			GenerateSummaryErrorNotification(message);
		} else {
			changed = processSummary(message);
		}

		// An error response leaves changed false, so only the error notification is sent.
		if (changed == true) {
			GenerateSummaryNotification();
		}
	} else if (message.id == eventSummary) {
		// Events are not checked for errCode.
		changed = processSummary(message);

		if (changed == true) {
			GenerateSummaryNotification();
		}
	}
}
	
}
