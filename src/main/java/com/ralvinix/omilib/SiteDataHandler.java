package com.ralvinix.omilib;

import com.ralvinix.util.UtilSpy;

import java.util.LinkedList;

/**
 * The SiteDataHandler class manages the site database.
 * It takes an OmiManagement class instance as parameter and registers itself at this instance as management event handler.
 * The database can be scanned per index. Following splash field names can be set:
 * <table border="1" cellspacing="0">
 * <tr bgcolor="#0099FF"><th>IDX</th> <th>Default splash name</th> <th>datatype</th></tr>
 * <tr><th>0</th><td >id</td><td>int</td></tr>
 * <tr><th>1</th><td>name</td><td>String</td></tr>
 * <tr><th>2</th><td>Number of RFP</td><td>int</td></tr>
 * <tr><th>3</th><td>wideband</td><td>boolean</td></tr>
 * </table>
 * <br>
 * Changes in the database are notified to the registered listeners.
 * All commands to send are initiated here.
 * The first command is a bulk get of all sites, issued in response to a LINK_READY event.
 * It is possible to create, set and delete sites.
 * All responses are processed to update the database.
 * If the RfpDataHandler has been set by setRfpDataHandler, site name changes and the end of the bulk get are reported to it.
 */
public class SiteDataHandler implements OmiManagementEventInterface, OmiMessageInterface{
	/**
	 * Page size of the bulk get. A response with exactly this many site elements counts as a full
	 * page and triggers the next request. Fewer ends the bulk get.
	 */
	private static final int MAX_BULK_RECORDS = 20;

	/**
	 * The data notification interface.
	 * The registered listener can be informed about site data changes.
	 * @see SiteDataHandler#registerDataNotificationListener
	 */
	public interface SiteDataNotificationInterface {
		/**
		 * General notification about site data.
		 * @param siteId (int) - the reference site id.
		 * @param notification  (enum) - the notification type.
		 * @see DataNotificationEnum
		 */
		void processSiteDataNotification(int siteId, DataNotificationEnum notification);
		/**
		 * General error notification about site data.
		 * For errors on site creation the siteId is -1.
		 * @param siteId (int)- reference site id. This is the site id of the error message sequence (if available).
		 * @param notification (enum) - the notification type.
		 * @param message (OmiMessage) - details can be read within this message.
		 * @see DataNotificationEnum
		 */
		void processSiteDataErrorNotification(int siteId, DataNotificationEnum notification, OmiMessage message);
	}

	/**
	 * The site data class. It extends the DataRecord class and can be used for get, 
	 * create and set operations.
	 * @see SiteDataHandler#sendGetSite
	 * @see SiteDataHandler#sendCreateSite
	 * @see SiteDataHandler#sendSetSite
	 */
	public static class Site extends DataRecord {
		public final static int IDX_ID 	= 0;
		public final static int IDX_NAME 	= 1;
		public final static int IDX_NRFP 	= 2;
		public final static int IDX_WIDEBAND= 3;
		public final static int NUMBER_OF_FIELDS 	= 4;
		/**
		 * This array is static, so a header text changed through any handler applies to all Site
		 * tables.
		 */
		private static String[] fieldNames	= {"id", "name", "Number of RFP", "wideband"};
		/**
		 * site id. Only ids greater than 0 are stored in the database.
		 */
		public int id		= 0;
		/**
		 * site name.
		 */
		public String name	= null;
		/**
		 * number of rfps assigned to this site.
		 */
		public int nRFPs	= 0;
		/**
		 * site supports wideband.
		 */
		public boolean wideband = false;
		
		/**
		 * The default constructor
		 * @see SiteDataHandler#sendCreateSite
		 * @see SiteDataHandler#sendSetSite
		 */
		public Site() {
		}
		
		/**
		 * Creates a site for the given site id. No other parameter need to be specified.
		 * @param id (int) - the site id
		 */
		public Site(int id) {
			this.id = id;
		}

		/**
		 * static updater. An application specific splash name can be used with this method.
		 * @param idx (int) - a valid field index
		 * @param name (String) - the specific splash name to display
		 */
		public static void setTableHeaderText(int idx, String name) {
			// Out-of-range indexes are ignored.
			if (idx >= 0 && idx < NUMBER_OF_FIELDS)  {
				fieldNames[idx] = name;
			}
		}
		
		/**
		 * static access to the field names splash texts.
		 * @return (String[]) - field name array
		 */
		public static String[] getFieldNames() {
			// Returns the array itself, so writes into it change the header texts for every user.
			return fieldNames;
		}
		
		/**
		 * generic field access function (inherited)
		 * @see DataRecord
		 */
		public Object getField(int idx)  {
			// The int and boolean fields are returned boxed. An unknown index gives null.
			switch (idx) {
			case IDX_ID:
				return id;
			case IDX_NAME:
				return name; 
			case IDX_NRFP:
				return nRFPs;
			case IDX_WIDEBAND:
				return wideband;
			default:
				return null;
			}			
		}
		
		/**
		 * method used from internal database class to clone records (inherited)
		 * @see DataRecord
		 * @see Database
		 */
		public DataRecord clone() {
			Site ret = new Site();
			ret.id		= id;
			ret.name	= name;
			ret.nRFPs	= nRFPs;
			ret.wideband= wideband;
			return ret;
		}
		
		/**
		 * the toString method returns the site name
		 * @return (String) - site name
		 */
		public String toString() {
			// Null while the site has no name.
			return name;
		}
	}
	
	/**
	 * class to handle site database.
	 * It is derived from class Database and contains the site records in a data array.
	 * The access can be:
	 * - per site id (storage index = siteId - 1)
	 * - per table index (0..getRecordNumber()-1), resolved through the site index table
	 * - The getRecordNumber reports the actual number of records
	 * NOTE: The database implementation can only process integer site ids
	 */
	public static class SiteDatabase extends Database{
		public static final int MAX_SITES = 250;

		/**
		 * Site id n is stored at index n-1, so only ids 1..MAX_SITES fit. For example, id 1 is at
		 * sites[0] and id 250 at sites[249].
		 */
		Site[] sites = new Site[MAX_SITES];	// siteId-1 = index in sites storage
		/**
		 * Only entries 0..noOfSites-1 are valid. Entries past noOfSites are left stale and are
		 * never read.
		 */
		int[] siteIdx = new int[MAX_SITES];  // [0..noOfSites-1] -> site ids are stored
		int noOfSites = 0;

		/**
		 * generic database table access based on index. 
		 * The table index is resolved to the site id through the site index table.
		 * @see Database
		 */
		public DataRecord getRecordByIdx(int idx) {
			// siteIdx holds site ids, not storage indexes, hence the -1.
			if (idx >= 0 && idx < noOfSites)
				return sites[siteIdx[idx]-1];
			else
				return null;
		}
		
		/**
		 * get record (site) based on site id
		 * @param siteId - the site id
		 * @return Site - available Site record otherwise null
		 */
		public Site getRecordById(int siteId) {
			// Ids outside 1..MAX_SITES, including 0 and negative ids, give null.
			if (siteId > 0 && siteId <= MAX_SITES)
				return sites[siteId -1];
			else
				return null;
		}
		
		/**
		 * get number of sites (inherited)
		 * @see Database
		 */
		public int getRecordNumber() {
				return noOfSites;
		}
		
		/**
		 * update internal indexing for site database.
		 * The site data is organized from index 0 - (noOfSites - 1).
		 * This function updates following fields:
		 * <br>siteIdx
		 * <br>noOfSites
		 * <br> A database change notification is generated with DatabaseChangeEnum.INDEX_UPDATE.
		 */
		public void updateIndex() {
			noOfSites = 0;
			// Scanning ids from 1 upward keeps siteIdx sorted by ascending site id. The whole
			// table is rebuilt on every add or delete.
			for (int i=1; i <= MAX_SITES; i++) {
				if (sites[i-1] != null) 
					siteIdx[noOfSites++] = i;				
			}
			generateChangeNotification(DatabaseChangeEnum.INDEX_UPDATE);
		}
		
		/**
		 * add site to database. 
		 * A site is stored to table and indexed per siteId. A database change notification is generated with DatabaseChangeEnum.INDEX_UPDATE.
		 * @param site
		 */
		public void addSite(Site site) {
			// add site to index table
			if (site.id > 0 && site.id <= MAX_SITES) {
				// Replaces any record with the same id. Ids outside 1..MAX_SITES are ignored and
				// no notification is generated.
				sites[site.id - 1] = site;
				updateIndex();
			}
		}
		
		/**
		 * delete site from database. (set database entry to null).
		 * A database change notification is generated with DatabaseChangeEnum.INDEX_UPDATE.
		 * @param id - the site id to delete.
		 */
		public void deleteSite(int id) {
			if (id > 0 && id <= MAX_SITES) {
				sites[id - 1] = null;
				updateIndex();
			}
		}
		
		/**
		 * Clear all entries in site database.
		 * The database changes even if there are no site records available. Therefore a database change notification is generated with DatabaseChangeEnum.INDEX_UPDATE.
		 */
		public void clearAll() {
			for (int i=0; i < MAX_SITES; i++) {
				sites[i] = null;
			}
			// siteIdx entries are not cleared; setting noOfSites to 0 hides them.
			noOfSites = 0;
			generateChangeNotification(DatabaseChangeEnum.INDEX_UPDATE);
		}

		public String[] getFieldNames() {
			return Site.getFieldNames();
		}
	}

	private SiteDatabase siteDb = new SiteDatabase();
	private OmiHandler omiHandler = null;
	private boolean getBulkInProgress = false;
    private RfpDataHandler rfpDataHandler = null;
    private LinkedList<SiteDataNotificationInterface> listenerList = new LinkedList<SiteDataNotificationInterface>();

	/**
	 * default constructor
	 */
    public SiteDataHandler() {
    }

	/**
	 * constructor based on OmiManagement instance, 
	 * It registers itself at OmiManagement as management event listener
	 * It registers itself at OmiMessage site elements as OmiMessage listener.
	 */
	public SiteDataHandler(OmiManagement om) {
		this();
		omiHandler = om.getOmiHandler();
		om.registerManagementEventListener(this);
		// Registers for exactly the element ids handled in processOmiMessage.
		OmiMessage.elemIds.GetSiteResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.CreateSiteResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetSiteResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventSiteCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.DeleteSiteResp.registerDataNotificationListener(this);
	}
	
	/**
	 * Splash name set in field name table
	 * @param idx - static index based on site field indexes
	 * @param name - the new name to set
	 * @see Site
	 */
	public void setTableHeaderText(int idx, String name) {
		Site.setTableHeaderText(idx, name);
	}
	

	/**
	 * subscription mechanism for site data notifications
	 * @param listener
	 */
	public void registerDataNotificationListener(SiteDataNotificationInterface listener) {
		listenerList.add(listener);
	}
	
	/**
	 * unsubscription mechanism for site data notifications 
	 * @param listener
	 */
	public void deregisterDataNotificationListener(SiteDataNotificationInterface listener) {
		listenerList.remove(listener);
	}
	
	/**
	 * site notification generation (informs all connected listeners about site data changes)
	 * @param siteId - the id of a specific site (used for management settings)
	 * @param notification - the notification reason
	 * @see DataNotificationEnum
	 */
	private void GenerateDataNotification(int siteId, DataNotificationEnum notification) {
		if (listenerList.size() == 0) {
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMI_MSG, this, "Generating site notification: No listener");
		}
		for (SiteDataNotificationInterface listener : listenerList) {
			// Null listener entries are skipped.
			if (listener != null) {
				listener.processSiteDataNotification(siteId, notification);
			}
		}
	}
	
	/**
	 * Site error notification generation (informs all connected listeners about errors on site requests)
	 * @param siteId - the site id of the received omi message. For create site errors siteId is set to -1
	 * @param notification - the notification reason
	 * @param message - received OMI message related to the error message
	 * @see SiteDataNotificationInterface
	 * @see DataNotificationEnum
	 */
	private void GenerateErrorNotification(int siteId, DataNotificationEnum notification, OmiMessage message) {
		if (listenerList.size() == 0) {
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMI_MSG, this, "Generating site error notification: No listener");
		}
		for (SiteDataNotificationInterface listener : listenerList) {
			if (listener != null) {
				listener.processSiteDataErrorNotification(siteId, notification, message);
			}
		}
	}
	
	/**
	 * access to the siteDatabase instance. 
	 * @return the siteDatabase instance
	 * @see Database
	 */

	public Database getDb() {
		return siteDb;
	}

	/**
	 * get site by site id
	 * @param siteId - the site id
	 * @return	the requested site otherwise null is returned.
	 */
	public Site getSiteBySiteId(int siteId) {
		return siteDb.getRecordById(siteId);
	}
	
	/**
	 * get site by table index. The site id is resolved internally (indirect index).
	 * @param idx - the table index starting from 0..numberOfSites-1
	 * @return the requested site can be null if the index is out off the table 
	 */
	public Site getSiteByTableIdx(int idx) {
		return (Site) siteDb.getRecordByIdx(idx);
	}

	// commands
	/**
	 * send site get to connected client just with the site id. 
	 * @param siteId - site id to get.
	 * @see SiteDataNotificationInterface
	 */

    public void sendGetSite(int siteId) {
	    sendGetSiteBulk(siteId, 1);
    }

	/**
	 * send site get to connected client based on site id and maximum number of sites to get. 
	 * @param siteId - site id to read first.
	 * @param noOfSites - defined max of sites requested. If the number is bigger than 1 <code>getBulkInProgress</code> is set.
	 * @see SiteDataNotificationInterface
	 */
	public void sendGetSiteBulk(int siteId, int noOfSites) {
		OmiMessage siteGet = new OmiMessage(OmiMessage.elemIds.GetSite);
		siteGet.addAttrib(OmiMessage.attribIds.id.name(), siteId);
		siteGet.addAttrib(OmiMessage.attribIds.maxRecords.name(), noOfSites);
		omiHandler.sendOmiMessage(siteGet);
		// Single gets leave the flag untouched. It is cleared only when a GetSiteResp arrives with
		// fewer than MAX_BULK_RECORDS counted sites.
		if (noOfSites > 1) {
			getBulkInProgress = true;
		}
	}

	/**
	 * send a request to create a site.
	 * @param site - the site data of the new site
	 */
    public void sendCreateSite(Site site) {
	    OmiMessage siteCreate = new OmiMessage(OmiMessage.elemIds.CreateSite);
	    OmiMessage siteElem	= siteCreate.addSubElement(OmiMessage.elemIds.site);
	    siteElem.addAttrib(OmiMessage.SiteType.id.name(), site.id);
	    if (site.name != null) {
	    	// name is optional
	    	siteElem.addAttrib(OmiMessage.SiteType.name.name(), site.name);
	    }
	    siteElem.addAttrib(OmiMessage.SiteType.wideband.name(), site.wideband);
	    omiHandler.sendOmiMessage(siteCreate);
    }

    /**
     * send a request to set a site.
	 * @param site - the site data of the site to set
     */
    public void sendSetSite(Site site) {
	    OmiMessage siteSet = new OmiMessage(OmiMessage.elemIds.SetSite);
	    // seq carries the site id so that an error in SetSiteResp can be reported for this site.
	    siteSet.addAttrib(OmiMessage.attribIds.seq.name(), site.id);
	
	    OmiMessage siteElem = siteSet.addSubElement(OmiMessage.elemIds.site);
		siteElem.addAttrib(OmiMessage.SiteType.id.name(), site.id);
		siteElem.addAttrib(OmiMessage.SiteType.name.name(), site.name);
	    siteElem.addAttrib(OmiMessage.SiteType.wideband.name(), site.wideband);
		omiHandler.sendOmiMessage(siteSet);
    }

    /**
     * send delete site request.
     * @param siteId - site id of site to delete
     */
    public void sendDeleteSite(int siteId) {
	    OmiMessage siteDelete = new OmiMessage(OmiMessage.elemIds.DeleteSite);
	    siteDelete.addAttrib(OmiMessage.attribIds.seq.name(), siteId);
	    siteDelete.addAttrib(OmiMessage.SiteType.id.name(), siteId);
	    omiHandler.sendOmiMessage(siteDelete);    	
    }

    /**
     * process site response elements.
     * All concatenated site elements are processed. A get site bulk response can contain several site elements concatenated.
     * Site database is updated from the received data.
     * @param siteRespElem - service response to be checked for site elements and processing them
     * @return 0 - if fewer than MAX_BULK_RECORDS sites were received <br>
     *  site id - the id of the last site element in the response, if a full bulk was received and more sites may follow
     * @see SiteDataHandler#MAX_BULK_RECORDS
     * @see SiteDataHandler#processSiteElem
     */
    private int processGetSiteResp(OmiMessage siteRespElem) {
	    OmiMessage elem = siteRespElem.getSubElement();
	    int count = 0;
	    int lastId = 0;
	    while (elem != null) {
	    	// Non-site elements are logged and skipped, and they do not count towards a full page.
	    	if (processSiteElem(elem, DataNotificationEnum.NEW_DATA) == false) {
				UtilSpy.spyError(UtilSpy.SpyIdEnum.OMI_MSG, this, "GetSiteResp no Site elem");
				elem = elem.getNext();
				continue;
			}
	    	count++;
	    	lastId = elem.getAttribValInt(OmiMessage.SiteType.id.name());
	    	elem = elem.getNext();
	    }
	    if (count == MAX_BULK_RECORDS) {
			// The next bulk request starts after the last site id of this page. Sites stored
			// from events may have higher ids and must not move the start.
			if (lastId > 0)
				return lastId;
	    }
	    return 0;
    }
    
    /**
     * process a single Site element of a service response or event.
     * The site record is created or updated in the site database. A site name change is reported to the RfpDataHandler if it is set.
     * If the notification is <code>DATA_CHANGED</code> it is replaced by <code>DATA_SITE_CHANGED_NAME</code> on a name change,
     * otherwise by <code>DATA_SITE_CHANGED_OTHER</code>.
     * @param elem - site element data.
     * @param notification - the notification reason to report
     * @return true - site element processed
     * @return false - element is not a site element
     * @see DataNotificationEnum
     * @see Site
     * @see SiteDatabase
     * @see RfpDataHandler#changeSiteName
     * @see SiteDataHandler#GenerateDataNotification
     */
    private boolean processSiteElem(OmiMessage elem, DataNotificationEnum notification) {
    	if (elem.id == OmiMessage.elemIds.site) {
			int siteId = elem.getAttribValInt(OmiMessage.SiteType.id.name());
			Site dbSite = siteDb.getRecordById(siteId);
			boolean nameChanged = false;
			if (dbSite == null) {
				dbSite = new Site(siteId);
			}
			
			String name = elem.getAttribVal(OmiMessage.SiteType.name.name());
			// A missing name attribute keeps the stored name. Giving a name to a record that had
			// none does not count as a change, so only renames reach the RfpDataHandler and
			// produce DATA_SITE_CHANGED_NAME.
			if (dbSite.name != null) {
				if (name != null && !name.equals(dbSite.name)) {
					nameChanged = true;
					dbSite.name = name;
				}
			} else {
				if (name != null)
					dbSite.name = name;
			}
			if (nameChanged == true && rfpDataHandler != null) {
				rfpDataHandler.changeSiteName(dbSite.id, dbSite.name);
			}
			// An absent optional attribute leaves the stored value untouched.
			Integer nRFPs = elem.getAttribValIntNotMandatory(OmiMessage.SiteType.nRFPs.name());
			if (nRFPs != null) {
				if (dbSite.nRFPs != nRFPs.intValue()) {
					dbSite.nRFPs = nRFPs.intValue();
				}
			}
			Boolean wideband = elem.getAttribValBoolNotMandatory(OmiMessage.SiteType.wideband.name());
			if (wideband != null && wideband != dbSite.wideband) {
				dbSite.wideband = wideband;
			}
			// Also called for an existing record. It rewrites the same slot and rebuilds the
			// index, so database listeners see INDEX_UPDATE before the site notification below.
			siteDb.addSite(dbSite);
			// Only DATA_CHANGED is refined. NEW_DATA passes through unchanged.
			if (notification == DataNotificationEnum.DATA_CHANGED) {
				if (nameChanged == true) {
					// set notification site name change
					notification = DataNotificationEnum.DATA_SITE_CHANGED_NAME;
				} else {
					// set notification site other change
					notification = DataNotificationEnum.DATA_SITE_CHANGED_OTHER;
				}
			}
			GenerateDataNotification(siteId, notification);
			return true;
		} else {
			return false;
		}
    }
    
    /**
     * change from managed link state to online state
     * If the ready signal occurs, the site database is reset and a request for all site data is initiated.
     * <br>1. a notification <code>DATA_DELETED_ALL</code> is generated when the site database is cleared.
     * <br>2. the site event subscription is set.
     * <br>3. a bulk get of the sites is started - see processGetSiteResp.
     * @param event - the management event
     */
    public void processManagementEvent(OmiManagementEventEnum event) {
		switch (event) {
		case LINK_READY:
			// Listeners first see the emptied database and DATA_DELETED_ALL. Then the site event
			// subscription is set, before the bulk get is started.
			siteDb.clearAll();
            GenerateDataNotification(0, DataNotificationEnum.DATA_DELETED_ALL);
            OmiMessage.sendSetEventSubscription(omiHandler, OmiMessage.EventType.SiteCnf, null, null);
			sendGetSiteBulk(0, MAX_BULK_RECORDS);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Process all site related responses and site events.
	 * If a bulk request is in progress and a full bulk was received, the next get site bulk request is sent starting after the last site.
	 * Otherwise the bulk get is finished and <code>DATA_BULK_READY</code> is notified.
	 * @param msg - site related messages from OMI.
	 */
    public void processOmiMessage(OmiMessage msg) {
    	OmiMessage elem = null;

    	switch (msg.id) {
    	case GetSiteResp:
    		int nextSiteId = processGetSiteResp(msg);
			if (getBulkInProgress == true) {
				if (nextSiteId > 0) {
					// Continues after the last id received. For example, a full page with ids
					// 1..20 gives nextSiteId 20, and the next request starts at 21. A page with
					// fewer than MAX_BULK_RECORDS sites, including an empty one, ends the bulk
					// get.
					sendGetSiteBulk(nextSiteId+1, MAX_BULK_RECORDS);
				} else {
					getBulkInProgress = false;
					// For DATA_BULK_READY, the site id argument carries the number of sites in the
					// database.
					GenerateDataNotification(siteDb.getRecordNumber(), DataNotificationEnum.DATA_BULK_READY);
					if (rfpDataHandler != null) {
						rfpDataHandler.allSitesReceived();
					}
				}
			}
    		break;
    	case CreateSiteResp:
    		// ret is scoped to the whole switch block, and the SetSiteResp and EventSiteCnf cases
    		// assign it without declaring it. The declaration must stay here or above the switch.
    		boolean ret = true;
			if (msg.getAttribVal(OmiMessage.attribIds.errCode.name()) != null) {
				// A failed create has no site id to report, hence -1.
				GenerateErrorNotification(-1, DataNotificationEnum.NEW_DATA, msg);
			} else {
				elem = msg.getSubElement();
				ret  = false;
				if (elem != null) {
					ret = processSiteElem(elem, DataNotificationEnum.NEW_DATA);
				}
				if (ret == false) {
					UtilSpy.spyError(UtilSpy.SpyIdEnum.OMI_MSG, this, "CreateSiteResp no Site elem");
				}
			}
			break;
    	// A successful delete response changes nothing. The record is removed only when an
    	// EventSiteCnf with the deleted flag arrives.
    	case DeleteSiteResp:
    		if (msg.getAttribVal(OmiMessage.attribIds.errCode.name()) != null) {
    			// set notification site delete error
    			int siteId = msg.getAttribValInt(OmiMessage.attribIds.seq.name());
    			GenerateErrorNotification(siteId, DataNotificationEnum.DATA_DELETED, msg);
    		}
    		break;
		case SetSiteResp:
    		if (msg.getAttribVal(OmiMessage.attribIds.errCode.name()) != null) {
				int id = msg.getAttribValInt(OmiMessage.attribIds.seq.name());
				GenerateErrorNotification(id, DataNotificationEnum.DATA_CHANGED, msg);
			} else {
				elem = msg.getSubElement();
				ret = false;
				if (elem != null) {
					ret = processSiteElem(elem, DataNotificationEnum.DATA_CHANGED);
				}
				if (ret == false) {
					UtilSpy.spyError(UtilSpy.SpyIdEnum.OMI_MSG, this, "SetSiteResp no Site elem");
				}
			}
			break;
		case EventSiteCnf:
			// on site events data must be a site element or a deleted attribute
			ret = false;
			elem = msg.getSubElement();
			if (elem != null) {
    			// The deleted flag is read from the message and the site id from its site
    			// sub-element. A deleted event without a site element is only logged.
    			boolean deleted = msg.getAttribValBool(OmiMessage.attribIds.deleted.name());
    			if (deleted) {
    				if (elem.id == OmiMessage.elemIds.site) {
						int deletedSiteId = elem.getAttribValInt(OmiMessage.SiteType.id.name());
						siteDb.deleteSite(deletedSiteId);
						GenerateDataNotification(deletedSiteId, DataNotificationEnum.DATA_DELETED);
						ret = true;
					}
    			}
    			else {
					// A site not yet in the database also arrives here as DATA_CHANGED. It is
					// reported as DATA_SITE_CHANGED_OTHER, because a first name does not count as
					// a name change.
					ret = processSiteElem(elem, DataNotificationEnum.DATA_CHANGED);
				}				
			}
			if (ret == false) {
				UtilSpy.spyError(UtilSpy.SpyIdEnum.OMI_MSG, this, "EventSiteCnf no Site elem");
			}
			break;
		default:
			break;
		}
    }
    
	public int getNumberOfSites() {
		return siteDb.getRecordNumber();
	}
	
	/**
	 * set rfp dataHandler. The site data handler will inform this handler on RFP relevant site data changes.
	 * @param handler - an instance of the handler managing the RFP data
	 * @see RfpDataHandler#changeSiteName
	 * @see RfpDataHandler#allSitesReceived
	 */
	public void setRfpDataHandler(RfpDataHandler handler) {
		rfpDataHandler = handler;
	}	
}
