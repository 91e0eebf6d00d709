/*
 * Keeps a local table of sites in step with the remote management link through OmiMessage
 * requests, responses and site events. Site holds one record whose fields are read by column index
 * for table display. SiteDatabase stores the records in slots keyed by site id and keeps a compact
 * list of the occupied ids. SiteDataHandler sends the get, create, set and delete requests through
 * the OmiHandler, updates the database from replies and events, and notifies its registered
 * listeners. When the link becomes ready it clears the table, subscribes to site events and reads
 * all sites in pages of 16, then reports bulk ready and tells the RFP handler.
 */
package com.ralvinix.omilib;

import com.ralvinix.omilib.OmiMessage.SiteType;
import com.ralvinix.omilib.OmiMessage.attribIds;
import com.ralvinix.util.UtilSpy;
import com.ralvinix.util.UtilSpy.SpyIdEnum;

import java.util.Iterator;
import java.util.LinkedList;

public class SiteDataHandler implements OmiManagementEventInterface,
	OmiMessageInterface {
			
	/* ==========================================================================================
		Class Site
	 ========================================================================================== */
	public static class Site extends DataRecord {
		public int id = 0;
		public String name = null;
		public int nRFPs = 0;
		
		// Index for fieldNames must match IDX_*
		public static final int IDX_ID				= 0;
		public static final int IDX_NAME			= 1;
		public static final int IDX_NRFP			= 2;
		/** Number of fields */
		public static final int NUMBER_OF_FIELDS	= 3;

		/**
		 * Static, so one set of column headers is shared by every Site and every SiteDatabase;
		 * entries are placed by the IDX_* constants.
		 */
		private static String[] fieldNames = {"id","name","Number of RFP"};
		
		public Site () {
			super();
		}
		
		public Site(int siteId) {
			id = siteId;
		}
				
		/**
		 * Indexes outside 0..2 are ignored. Because the array is shared, a new header shows in
		 * every table that uses these names.
		 */
		public static void setTableHeaderText(int fieldIdx, String headerName) {
			if(0<=fieldIdx && fieldIdx< NUMBER_OF_FIELDS) {
			fieldNames[fieldIdx] = headerName;
			}
		}
		
		public static String[] getFieldNames() {
			// Returns the live array rather than a copy, so later header changes are visible to
			// callers that kept it.
			return fieldNames;
		}
		
		/**
		 * id and nRFPs come back boxed as Integer; an index with no matching case yields null.
		 */
		public Object getField(int fieldIdx) {
			switch(fieldIdx) {
			case IDX_ID: return id;
			case IDX_NAME: return name;
			case IDX_NRFP: return nRFPs;
			}
			return null;
		}
		
		public DataRecord clone() {
			Site r = new Site();
			r.id = this.id;
			r.name = this.name;
			r.nRFPs = this.nRFPs;
			return r;
		}
				
		public String toString() {	return name; }  
	}
	
	/* ==========================================================================================
	Class SiteDatabase
 	========================================================================================== */
	public static class SiteDatabase extends Database {
	public static final int MAX_SITES = 250;
	
	/**
	 * Slot id-1 holds the site with that id, so valid ids run from 1 to MAX_SITES and an empty
	 * slot is null.
	 */
	Site sites[] = new Site[MAX_SITES];
	/**
	 * The first noOfSites entries list the occupied site ids in ascending order and map a table
	 * row to a site id.
	 */
	int siteIdx[] = new int[MAX_SITES];
	int noOfSites = 0;
	
	public DataRecord getRecordByIdx(int tableIdx) {
		if(0<=tableIdx && tableIdx<noOfSites) {
			// For example, with sites 3 and 7 stored, siteIdx is {3, 7}, so row 1 returns
			// sites[6].
			return sites[siteIdx[tableIdx]-1];
		}
		return null;
	}
		
	public Site getRecordById(int id) {
		// Ids outside 1..MAX_SITES return null, as does an empty slot inside that range.
		if(0<id && id<=MAX_SITES) {
			return sites[id-1];
		}
		return null;
	}
	
	public int getRecordNumber() { return noOfSites; }
	
	/**
	 * Rebuilds the row list by scanning every slot, so row positions can shift after any add or
	 * delete. Listeners are then told INDEX_UPDATE.
	 */
	public void updateIndex() {
		noOfSites = 0;
		for(int i = 1; i<=MAX_SITES; i++) { // site ids start at 1
			if(sites[i-1]!=null) {siteIdx[noOfSites++] = i; }
		}
		generateChangeNotification(DatabaseChangeEnum.INDEX_UPDATE);
	}

	public void addSite(Site s) {
		// A site whose id is outside 1..MAX_SITES is not stored and the index is left unchanged.
		// An existing site with the same id is replaced.
		if(0<s.id && s.id<=MAX_SITES) {
			sites[s.id-1] = s; 
			updateIndex();
		}
	}	
		
	public void deleteSite(int siteId) {
		if(0<siteId && siteId<=MAX_SITES) {
			this.sites[siteId-1] = null;
			updateIndex();
		}
	}
		
	public void clearAll() {
		for(int i = 0; i<MAX_SITES; i++) {
			sites[i] = null;
		}
		// Setting the count to zero is enough to empty the row list, so siteIdx is not cleared.
		noOfSites = 0;
		generateChangeNotification(DatabaseChangeEnum.INDEX_UPDATE);
	}
	
	public String[] getFieldNames() { return Site.getFieldNames(); }
	
	} // Class SiteDatabase
	
	/* ==========================================================================================
	   Implementation of class SiteDataHandler
	   ========================================================================================== */

	/*
	 * Site Data Handler
	 */
	private SiteDatabase siteDb = new SiteDatabase();
	private OmiHandler omiHandler = null;
		
	private boolean getBulkInProgress = false;

	// Interface to RFP Data handler
	private RfpDataHandler rfpDataHandler = null;

	/**
	 * Sets no OmiHandler, so the send methods, which call omiHandler, need the other constructor.
	 */
	public SiteDataHandler () {
	}

	public SiteDataHandler(OmiManagement omiManagement) {
		
		omiHandler = omiManagement.getOmiHandler();
		
		// Register for Management Events
		omiManagement.registerManagementEventListener(this);
		// Register for Messages ID's used by Site Data Handler
		OmiMessage.elemIds.GetSiteSummaryResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetSiteResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.CreateSiteResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetSiteResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventSiteCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.DeleteSiteResp.registerDataNotificationListener(this);
	}
	
	public void setTableHeaderText(int fieldIdx, String headerName) {
		Site.setTableHeaderText(fieldIdx, headerName);
	}
	
	/* ==========================================================================================
		Interface for notifications
	 ========================================================================================== */
	public interface SiteDataNotificationInterface {
		void processDataNotification(int siteId, DataNotificationEnum dne);
		void processErrorNotification(int siteId, DataNotificationEnum dne,OmiMessage omiMessage);
	}
			
	private LinkedList<SiteDataNotificationInterface> listenerList =
		new LinkedList<SiteDataNotificationInterface>();
		
	public void registerDataNotificationListener(SiteDataNotificationInterface sdn) {
		listenerList.add(sdn);
	}
		
	public void deregisterDataNotificationListener(SiteDataNotificationInterface sdn) {
		listenerList.remove(sdn);
	}
		
	/**
	 * Listeners are called in registration order and null entries are skipped. With no listeners,
	 * only a console line is printed.
	 */
	private void GenerateDataNotification(int siteId, DataNotificationEnum dne) {
		if(listenerList.size()==0) {
			System.out.println("Generate site DataNotification - no Device Listener");
		}
		Iterator<SiteDataNotificationInterface> i = listenerList.iterator();
		while(i.hasNext()) {
			SiteDataNotificationInterface sdn = i.next();
			if(sdn!=null) sdn.processDataNotification(siteId, dne);
		}
	}
		
	private void GenerateErrorNotification(int siteId, DataNotificationEnum dne, OmiMessage omiMessage) {
		if(listenerList.size()==0) {
			System.out.println("Generate site ErrorNotification - no Listener");
		}
		Iterator<SiteDataNotificationInterface> i = listenerList.iterator();
		while(i.hasNext()) {
			SiteDataNotificationInterface sdn = i.next();
			if(sdn!=null) sdn.processErrorNotification(siteId, dne, omiMessage);
		}
	}
	
	/* ==========================================================================================
	 	Public interface for data
	========================================================================================== */
	public Database getDb() { return siteDb; }
	public Site getSiteBySiteId(int siteId) { return siteDb.getRecordById(siteId); }
	public Site getSiteByTableIdx(int tableIndex) {
		return (Site)siteDb.getRecordByIdx(tableIndex);
	}
	
	/* ==========================================================================================
		Public interface to mangage database actively
	 ========================================================================================== */	
	public void sendGetSite(int siteId) { sendGetSiteBulk(siteId,1); }
	
	/**
	 * Only a request for more than one record marks a bulk read. The GetSiteResp handler keeps
	 * asking for further pages only while this flag is set.
	 */
	public void sendGetSiteBulk(int siteId, int maxRecords) {
		OmiMessage omi = new OmiMessage ( OmiMessage.elemIds.GetSite);
		omi.addAttrib(OmiMessage.attribIds.id.name(),siteId);
		omi.addAttrib(OmiMessage.attribIds.maxRecords.name(),maxRecords);
		omiHandler.sendOmiMessage(omi);
		if(maxRecords>1) getBulkInProgress = true;
	}
	
	public void sendCreateSite(Site site) {
		OmiMessage omi = new OmiMessage ( OmiMessage.elemIds.CreateSite);
		OmiMessage siteElem = omi.addSubElement(OmiMessage.elemIds.site);
		{
			siteElem.addAttrib(OmiMessage.SiteType.id.name(),site.id);
			if(site.name!=null) 
				siteElem.addAttrib(OmiMessage.SiteType.name.name(),site.name);
		}
		omiHandler.sendOmiMessage(omi);
	}
	
	public void sendSetSite(Site site) {
		OmiMessage omi = new OmiMessage ( OmiMessage.elemIds.SetSite);
		// The seq attribute carries the site id so that an error reply can be matched back to this
		// site.
		omi.addAttrib(OmiMessage.attribIds.seq.name(), site.id);
		OmiMessage siteElem = omi.addSubElement(OmiMessage.elemIds.site);
		{
			siteElem.addAttrib(OmiMessage.SiteType.id.name(),site.id);
			siteElem.addAttrib(OmiMessage.SiteType.name.name(),site.name);
		}
		omiHandler.sendOmiMessage(omi);
		
	}
	
	public void sendDeleteSite(int siteId) {
		OmiMessage omi = new OmiMessage ( OmiMessage.elemIds.DeleteSite);
		// The reply's seq is later used as the id of the site to remove, so it must equal the site
		// id.
		omi.addAttrib(OmiMessage.attribIds.seq.name(), siteId);
		omi.addAttrib(OmiMessage.SiteType.id.name(), siteId);
		omiHandler.sendOmiMessage(omi);		
	}
	

	/**
	 * Processes every sibling sub-element as NEW_DATA and counts the site elements that were
	 * stored. It returns the id from which paging should resume, or 0 when the read is finished.
	 */
	private int processGetSiteResp(OmiMessage omiMsg) {
		int lastSiteId=0;
		int noOfSiteElem = 0;
		int lastPageSiteId = 0;
		OmiMessage subElem = omiMsg.getSubElement();
		while(subElem!=null) {
			// A sub-element that is not a site is logged and not counted, so a page with such an
			// element counts as short and ends the bulk read.
			if(processSiteElem(subElem,DataNotificationEnum.NEW_DATA)) { noOfSiteElem++; lastPageSiteId = subElem.getAttribValInt(SiteType.id.name()); }
			else UtilSpy.spyError(SpyIdEnum.OMIMSG, this, "GetSiteResp no Site elem");
			subElem =subElem.getNext();			
		}
		// Sixteen matches the page size requested by sendGetSiteBulk, so a full page means more
		// sites may follow. The last site id of this page is the resume point; sites stored from
		// events may have higher ids. 0 means the bulk read is finished.
		if(noOfSiteElem==16) {
			// Bulk operation
			lastSiteId = lastPageSiteId;
		}
		return lastSiteId;		
	}

	/**
	 * Merges one site element into the stored record, creating the record if the id is new. It
	 * returns false without changing anything when the element is not a site.
	 */
	private boolean processSiteElem(OmiMessage siteElem, DataNotificationEnum dne_caller )
	{
		boolean succ = false; 
		if(siteElem.id==OmiMessage.elemIds.site) { 
			boolean nameChanged = false;
			boolean nrfpsChanged = false;
			int siteId = siteElem.getAttribValInt(SiteType.id.name());
			Site s = siteDb.getRecordById(siteId);
			if(s==null) s = new Site(siteId);
			String newName = siteElem.getAttribVal(SiteType.name.name()); 
			// An absent name attribute never clears an existing name. Only a different, non-null
			// name counts as a change.
			if(s.name!=null) {
				if(newName!=null && newName.equals(s.name)==false ) {
					nameChanged = true;
					s.name = newName;
				}
			}
			else {
				if(newName!=null) s.name = newName;
			}
			if (nameChanged && rfpDataHandler!=null) 
			{
				// The RFP handler receives the new name only when a previously named site is
				// renamed, not when a site gets its first name.
				rfpDataHandler.changeSiteName(s.id, s.name);
			} 
			{
				int newNRFPS = siteElem.getAttribValInt(SiteType.nRFPs.name());
				if(s.nRFPs != newNRFPS) { s.nRFPs = newNRFPS; nrfpsChanged = true; }
			}				
			// Storing the site rebuilds the index and sends INDEX_UPDATE before the site
			// notification below is sent.
			siteDb.addSite(s);
			DataNotificationEnum dne1 = dne_caller; // Use initial DNE as default
			// For a change, the notification is narrowed only when exactly one field changed. If
			// both changed or neither did, DATA_CHANGED is kept.
			if(dne_caller==DataNotificationEnum.DATA_CHANGED) {
				if(nameChanged && nrfpsChanged==false) dne1 = DataNotificationEnum.DATA_SITE_CHANGED_NAME;
				if(nameChanged==false && nrfpsChanged) dne1 = DataNotificationEnum.DATA_SITE_CHANGED_NB_RFPS;
			}
			GenerateDataNotification(siteId, dne1);
			succ = true;
		}
		return succ;
	}
	
	public void processManagementEvent(OmiManagementEventEnum m) {
		switch (m) {
		case LINK_READY:
				// Each time the link becomes ready, the table is emptied and read again in full,
				// so it never keeps sites from an earlier connection.
				siteDb.clearAll(); // Clear all sites
				GenerateDataNotification(0, DataNotificationEnum.DATA_DELETED_ALL);
				OmiMessage.sendSetEventSubscription(omiHandler, OmiMessage.EventType.SiteCnf, null, null);
				sendGetSiteBulk(0, 16);
			break;
		default:
			break;
	}
	}
	
	public void processOmiMessage(OmiMessage omiMsg)
	{
		switch (omiMsg.id)
		{
		case GetSiteResp:
			// For example, a page with ids 1..16 returns 16 and the next page starts at 17. A page
			// of five returns 0 and ends the read.
			int lastSiteId = processGetSiteResp(omiMsg);
			if(getBulkInProgress) {
				if(lastSiteId>0) {
					sendGetSiteBulk(lastSiteId+1, 16);				  
				} 
				else {
					getBulkInProgress = false;
					// When the bulk read ends, the site count is passed in the siteId argument.
					GenerateDataNotification(siteDb.getRecordNumber(),
								DataNotificationEnum.DATA_BULK_READY);
					if(rfpDataHandler!=null) 
						rfpDataHandler.allSitesReceived();
				}
			}
			break;
		case CreateSiteResp:
			String errCode = omiMsg.getAttribVal(attribIds.errCode.name());
			if(errCode!=null) 
				GenerateErrorNotification(-1, DataNotificationEnum.NEW_DATA, omiMsg);
			else {
				OmiMessage siteElem = omiMsg.getSubElement();
				// On success the created site is merged as NEW_DATA, just as a site from a bulk
				// read is.
				if(siteElem==null || processSiteElem(siteElem, DataNotificationEnum.NEW_DATA)==false)
					UtilSpy.spyError(SpyIdEnum.OMIMSG, this, "CreateSiteResp no Site elem");
			}
			break;
		case DeleteSiteResp:
			errCode = omiMsg.getAttribVal(attribIds.errCode.name());
			if(errCode!=null) {
				GenerateErrorNotification(omiMsg.getAttribValInt(attribIds.seq.name()),
								DataNotificationEnum.DATA_DELETED, omiMsg);
				} 
			else {
				int siteId = omiMsg.getAttribValInt(attribIds.seq.name());
				// The id comes from the echoed seq attribute, as set by sendDeleteSite.
				siteDb.deleteSite(siteId);
				GenerateDataNotification(siteId,DataNotificationEnum.DATA_DELETED);
			}
			break;
		case SetSiteResp:
				errCode = omiMsg.getAttribVal(attribIds.errCode.name());
				if(errCode!=null) {
					int tmp = omiMsg.getAttribValInt(attribIds.seq.name()); 
					GenerateErrorNotification(tmp, DataNotificationEnum.DATA_CHANGED, omiMsg);
				} 
				else {
					OmiMessage siteElem = omiMsg.getSubElement();
					if(siteElem==null || processSiteElem(siteElem,DataNotificationEnum.DATA_CHANGED)==false)
						UtilSpy.spyError(SpyIdEnum.OMIMSG, this, "SetSiteResp no Site elem");
				}
				break;
		case EventSiteCnf:
				// Each break inside this case ends the switch once the event has been handled.
				// Only an event that was not handled reaches the error log below.
				OmiMessage siteElem = omiMsg.getSubElement();
				if(siteElem!=null) {
					// A deletion event removes the site named by its site element. Any other event
					// merges the element as DATA_CHANGED.
					if(omiMsg.getAttribValBool(attribIds.deleted.name())) {
						if(siteElem.id==OmiMessage.elemIds.site) {
							int siteId = siteElem.getAttribValInt(SiteType.id.name());
							siteDb.deleteSite(siteId);
							GenerateDataNotification(siteId,DataNotificationEnum.DATA_DELETED);
							break;
						}
					}
					else if(processSiteElem(siteElem,DataNotificationEnum.DATA_CHANGED)) {
						break;
					}
				}
				// Reached when the event has no sub-element, when a deletion event carries no site
				// element, or when the site element cannot be merged.
				UtilSpy.spyError(SpyIdEnum.OMIMSG, this, "SetSiteCnf no Site elem");
				break;
		case GetSiteSummaryResp:
		default:
				break;
		}
	}
	
	public int getNumberOfSites() {
		return siteDb.getRecordNumber();
	}

	public void setRfpDataHandler(RfpDataHandler rfpDataHandler) {
		this.rfpDataHandler = rfpDataHandler;
	}

}// Class SiteDataHandler
