package com.ralvinix.omilib;

import com.ralvinix.util.UtilSpy;

import java.util.LinkedList;

/**
 * The SiteSummaryHandler class is responsible to manage the site summary information.
 */
public class SiteSummaryHandler extends SummaryHandler{

	/**
	 * Interface used for notification of site summary events. A class implementing this interface can be registered for an SiteSummaryHandler instance. 
	 * All data changes are reported to all registered clients.
	 */
	public interface SiteSummaryNotificationInterface {
		/* method to be implemented to use the site summary notification. 
		 * This method is called from the site summary notification mechanism (when data is initialized it is called once without real data)
		 * @param summary - site summary class instance
		 */
		void processSiteSummaryNotification(SiteSummaryClass summary);		
		
		/** Site summary error notification 
		 * method to be used for information about errors related to site summary handling.
		 * It is called when a site summary get response contains an error.
		 * @param reference - reference to OmiMessage including error reason
		 */
		void processSiteSummaryErrorNotification(OmiMessage reference);
	}
	
	/**
	 * The site summary class
	 */
	public static class SiteSummaryClass {
		/** The number of site records */
		public int nRecords = 0;
		/** The site id of the first site record. */
		public int idFirst = 0;
		public int rfpSiteNum = 0;
		public int g722SiteNum = 0;
		
		/**
		 * Reset the site summary
		 */
		public void clear() {
			nRecords = 0;
			idFirst = 0;
			rfpSiteNum = 0;
			g722SiteNum = 0;
		}
		
		/**
		 * Clone the site summary
		 * @return cloned SiteSummary class
		 */
		public SiteSummaryClass clone() {
			SiteSummaryClass ret = new SiteSummaryClass();
			ret.nRecords		= nRecords;
			ret.idFirst	= idFirst;
			ret.rfpSiteNum	= rfpSiteNum;
			ret.g722SiteNum	= g722SiteNum;
			return ret;
		}
	}
	
	private LinkedList<SiteSummaryNotificationInterface> listenerList = new LinkedList<SiteSummaryNotificationInterface>();
	/**
	 * Null until initSummary or getSummary creates it. processSummary and
	 * GenerateSummaryNotification use it without a null check. The base class calls initSummary on
	 * LINK_READY before any summary request is sent.
	 */
	private SiteSummaryClass summary = null;

	/**
	 * Adds a client to the list of receivers of site summary changes.
	 * 
	 * @param listener - reply notification receiver
	 */
	public void registerSiteSummaryNotificationListener(SiteSummaryNotificationInterface listener) {
		listenerList.add(listener);
	}

	/**
	 * Removes a client from the list of receivers of site summary changes.
	 * @param listener - client registered before
	 */
	public void deregisterSiteSummaryNotificationListener(SiteSummaryNotificationInterface listener) {
		listenerList.remove(listener);
	}
	
	/**
	 * This method generates the notification for changes of site summary information.
	 * Each registered listener receives a copy of the complete site summary info. 
	 *
	 * @see SiteSummaryNotificationInterface#processSiteSummaryNotification
	 */
	protected void GenerateSummaryNotification() {
		if (listenerList.size() == 0) {
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMI_MSG, this, "Generating site summary notification: No listener");
		}
		// One copy is shared by all listeners of this call. A listener changing it affects the
		// others, but never the handler's own summary.
		SiteSummaryClass notification = summary.clone();
		for (SiteSummaryNotificationInterface listener : listenerList) {
			if (listener != null) {
				listener.processSiteSummaryNotification(notification);				
			}
		}
	}
	
	/**
	 * This method generates the notification for error messages received from the system after requesting site summary information.
	 * 
	 * @see SiteSummaryNotificationInterface#processSiteSummaryErrorNotification
	 */
	protected void GenerateSummaryErrorNotification(OmiMessage reference) {
		if (listenerList.size() == 0) {
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMI_MSG, this, "Generating site summary error notification: No listener");
		}
		for (SiteSummaryNotificationInterface listener : listenerList) {
			if (listener != null) {
				listener.processSiteSummaryErrorNotification(reference);				
			}
		}
	}
	
	/**
	 * Constructor of site summary handler. In addition the elements id's and the event type are set as a initialization to the base class (SummaryHandler).
	 * @param om - the instance of the OMI management to which the site summary handler is attached.
	 * @see OmiMessage
	 * @see SummaryHandler
	 */
	public SiteSummaryHandler (OmiManagement om) {
		super(om, OmiMessage.elemIds.GetSiteSummary, OmiMessage.elemIds.GetSiteSummaryResp, OmiMessage.elemIds.EventSiteSummary, OmiMessage.EventType.SiteSummary);
	}
	
	/**
	 * Method to get a copy of the site summary.
	 * @return summary - summary of sites
	 * @see SiteSummaryClass
	 * @see SiteSummaryClass#clone
	 */
	public SiteSummaryClass getSummary() {
		if (summary == null) {
			summary = new SiteSummaryClass();
		}
		// Callers get a copy; changing it does not touch the handler's summary.
		return summary.clone();
	}
	
	/**
	 * Method to initialize the site summary related data when the link becomes ready.
	 */
	protected void initSummary() {
		if (summary == null) {
			summary = new SiteSummaryClass();
		} else {
			summary.clear();
		}
		// Listeners are notified with the zeroed summary before real data arrives.
		GenerateSummaryNotification();
	}
	
	/**
	 * Process the site summary related message data received from the system.
	 * @param reference - 	reference of OMI message. Can be <code>GetSiteSummaryResp </code> or <code>EventSiteSummary </code> message.
	 * @return true 		- an information changed and therefore the change notification is generated.
	 * @return false 		- information not changed and therefore the change notification is not generated.
	 * @see OmiMessage#getAttribVal
	 * @see OmiMessage#getAttribValInt
	 */
	protected boolean processSummary(OmiMessage reference) {
		boolean ret = false;

		// extract information from message
		if (reference.getAttribVal(OmiMessage.SiteSummaryType.nRecords.name()) != null) {
			// Each attribute is optional, and an absent one keeps its stored value, so a message
			// carrying only some fields updates only those. The result is true if any single field
			// changed.
			int value = reference.getAttribValInt(OmiMessage.SiteSummaryType.nRecords.name());
			if (summary.nRecords != value) {
				summary.nRecords = value;
				ret = true;
			}
		}
		if (reference.getAttribVal(OmiMessage.SiteSummaryType.idFirst.name()) != null) {
			int value = reference.getAttribValInt(OmiMessage.SiteSummaryType.idFirst.name());
			if (summary.idFirst != value) {
				summary.idFirst = value;
				ret = true;
			}
		}
		if (reference.getAttribVal(OmiMessage.SiteSummaryType.rfpSiteNum.name()) != null) {
			int value = reference.getAttribValInt(OmiMessage.SiteSummaryType.rfpSiteNum.name());
			if (summary.rfpSiteNum != value) {
				summary.rfpSiteNum = value;
				ret = true;
			}
		}
		if (reference.getAttribVal(OmiMessage.SiteSummaryType.g722SiteNum.name()) != null) {
			int value = reference.getAttribValInt(OmiMessage.SiteSummaryType.g722SiteNum.name());
			if (summary.g722SiteNum != value) {
				summary.g722SiteNum = value;
				ret = true;
			}
		}

		return ret;
	}
}
