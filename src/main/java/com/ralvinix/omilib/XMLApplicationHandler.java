/*
 * Keeps a local table of up to 13 XML application entries in step with the peer over OMI messages.
 * On LINK_READY the table is cleared and, if the peer reports haveXML, every entry is requested.
 * Responses and confirm events are parsed by processXMLApplElem into XMLApplRec records, stored by
 * id in XMLApplDatabase, and registered listeners are then notified. The send methods only build
 * and send requests and never touch the table; it changes only when the matching response or event
 * comes back. getAllInProgress turns the first GetXMLApplicationResp after link-up into one
 * DATA_BULK_READY notification.
 */
package com.ralvinix.omilib;

import com.ralvinix.omilib.CommonDataHandler.UrlClass;
import com.ralvinix.omilib.OmiMessage.BuiltInApplicationType;
import com.ralvinix.omilib.OmiMessage.OpenRespAttribType;
import com.ralvinix.omilib.OmiMessage.URLType;
import com.ralvinix.omilib.OmiMessage.XMLApplicationType;
import com.ralvinix.omilib.OmiMessage.XMLApplicationTypeType;
import com.ralvinix.omilib.OmiMessage.attribIds;
import com.ralvinix.omilib.OmiMessage.elemIds;
import com.ralvinix.util.UtilSpy;
import com.ralvinix.util.UtilSpy.SpyIdEnum;

import java.util.LinkedList;

public class XMLApplicationHandler implements OmiManagementEventInterface, OmiMessageInterface
{
	private XMLApplDatabase db = new XMLApplDatabase();
	private OmiHandler omiHandler = null;
	private OmiManagement omiManagement = null;

	/**
	 * Set when the bulk request is sent at link-up; the next GetXMLApplicationResp clears it and
	 * raises DATA_BULK_READY once.
	 */
	private boolean getAllInProgress = false;

	public static class XMLApplRec extends DataRecord
	{
		/**
		 * Column indices for getField; NUMBER_OF_FIELDS also bounds setTableHeaderText, so only
		 * the first five entries of fieldNames can be renamed.
		 */
		public static final int IDX_ID = 0;
		public static final int IDX_NAME = 1;
		public static final int IDX_ENABLE = 2;
		public static final int IDX_URL = 3;
		public static final int IDX_URL_HOST = 4;
		public static final int NUMBER_OF_FIELDS = 5;
		
		public int id;
		public boolean enable = false;
		public String name = null;
		/**
		 * Starts non-null and is replaced, never nulled, by processXMLApplElem;
		 * getField(IDX_URL_HOST) dereferences it.
		 */
		public UrlClass url = new UrlClass();
		public XMLApplicationTypeType type = null;
		// position among the corporate directory entries (type CorpDir)
		public int corpDirOrder = 0;
		
		public XMLApplRec() {
		}

		public XMLApplRec(int id) {
			this.id = id;
		}
		
		@Override
		public Object getField(int fieldIndex) 
		{
			switch (fieldIndex) 
			{
			case IDX_ID:	     return id;
			case IDX_NAME:       return name;
			case IDX_ENABLE:	 return enable;
			case IDX_URL:        return url;
			case IDX_URL_HOST:   return url.host;
			}
			
			// Any other index, including NUMBER_OF_FIELDS itself, yields null.
			return null;
		}

		@Override
		public String toString() {
			return name;
		}

		@Override
		public XMLApplRec clone() {
			XMLApplRec copy = new XMLApplRec();
			copy.id = this.id;
			copy.name = this.name;
			copy.enable = this.enable;
			copy.type = this.type;
			copy.corpDirOrder = this.corpDirOrder;
			// The url is rebuilt from its parts so that editing the copy's url leaves the stored
			// record's url unchanged; name and type can be shared because String and enum values
			// are immutable.
			copy.url = new UrlClass(this.url.protocol, this.url.host, this.url.path, this.url.username, this.url.password);
			return copy;
		}
	}
	
	public static class XMLApplDatabase extends Database 
	{
		public static final int MAX_ENTRIES = 13;
		
		/**
		 * recs is indexed by record id, while idxRecs maps a dense table row to an id. Example:
		 * with ids 2 and 7 stored, idxRecs holds {2, 7}, noOfRecs is 2, and getRecordByIdx(1)
		 * returns the record with id 7.
		 */
		XMLApplRec[] recs = new XMLApplRec[MAX_ENTRIES];
		int[] idxRecs = new int[MAX_ENTRIES];
		int noOfRecs = 0;
		
		@Override
		public XMLApplRec getRecordByIdx(int idx) 
		{
			if (idx>=0 && idx<noOfRecs)
				return recs[idxRecs[idx]];
			else
				return null;
		}
		
		public XMLApplRec getRecordById(int id)
		{
			if ((id>=0) && (id<MAX_ENTRIES))
				return recs[id];
			else
				return null;
		}
		
		public int getRecordNumber()
		{
			return noOfRecs;
		}
		
		/**
		 * Rebuilds the row-to-id map in ascending id order after each add or delete, so table rows
		 * always follow id order.
		 */
		public void updateIndex()
		{
			noOfRecs = 0;
			for (int t=0;t<MAX_ENTRIES;t++)
			{
				if (recs[t] != null)
					idxRecs[noOfRecs++] = t;
			}
			generateChangeNotification(DatabaseChangeEnum.INDEX_UPDATE);
		}
		
		/**
		 * An id outside 0..12 is silently ignored; an id already in use overwrites the record in
		 * that slot.
		 */
		public void add(XMLApplRec rec)
		{
			if (rec.id>=0 && rec.id<MAX_ENTRIES)
			{
				recs[rec.id] = rec;
				updateIndex();
			}
		}
		
		/**
		 * Deleting an absent id only logs an error; the index is not rebuilt and no change
		 * notification is sent from here.
		 */
		public void delete(int id)
		{
			if (getRecordById(id) != null)
			{
				UtilSpy.spyOut(SpyIdEnum.OMIMSG, this, String.format("XMLApplication - Delete entry: %d\n", id));
				recs[id] = null;
				updateIndex();
			}
			else
			{
				UtilSpy.spyError(SpyIdEnum.OMIMSG, this, String.format("XMLApplication - Deleting entry: %d failed (entry does not exist)", id));
			}
		}
		
		/**
		 * Empties every slot and sends one INDEX_UPDATE rather than one notification per record.
		 */
		public void clearAll()
		{
			for (int t=0;t<MAX_ENTRIES;t++)
			{
				if (recs[t] != null)
					recs[t] = null; // delete it			
			}
			noOfRecs = 0;
			generateChangeNotification(DatabaseChangeEnum.INDEX_UPDATE);
		}

		@Override
		public String[] getFieldNames() {
			return fieldNames;
		}		
	}

	/**
	 * Static, so a header renamed through setTableHeaderText applies to every handler instance and
	 * every database.
	 */
	private static String[] fieldNames = {"id", "name", "enable", URLType.protocol.name(), URLType.host.name(), URLType.path.name(), URLType.username.name(), URLType.password.name()};

	// -----------------------------------------------------
	//   CTOR
	// -----------------------------------------------------

	public XMLApplicationHandler(OmiManagement omiManagement)
	{
		// Registers for link events and for the five response and event elements; those callbacks
		// arrive in processManagementEvent and processOmiMessage.
		this.omiManagement = omiManagement;
		omiHandler = this.omiManagement.getOmiHandler();
		this.omiManagement.registerManagementEventListener(this);
		
		elemIds.CreateXMLApplicationResp.registerDataNotificationListener(this);
		elemIds.DeleteXMLApplicationResp.registerDataNotificationListener(this);
		elemIds.SetXMLApplicationResp.registerDataNotificationListener(this);
		elemIds.GetXMLApplicationResp.registerDataNotificationListener(this);
		elemIds.EventXMLApplicationCnf.registerDataNotificationListener(this);
	}

	// -----------------------------------------------------
	//  customization
	// -----------------------------------------------------

	// makes table headers configurable
	public void setTableHeaderText(int idx, String text)
	{
		if (idx >= 0 && idx < XMLApplRec.NUMBER_OF_FIELDS)
		{
			fieldNames[idx] = text;
		}
	}
	
	// -----------------------------------------------------
	//   interface for DataNotificationInterface
	// -----------------------------------------------------

	public interface XMLApplDataNotificationInterface
	{
		public void processXMLApplDataNotification(int recId, DataNotificationEnum type);
		public void processXMLApplErrorNotification(int recId, DataNotificationEnum type, OmiMessage msg);
	}
	
	private LinkedList<XMLApplDataNotificationInterface> listenerList = new LinkedList<XMLApplDataNotificationInterface>();
	
	public void registerDataNotificationListener (XMLApplDataNotificationInterface listener)
	{
		listenerList.add(listener);
	}

	public void deregisterDataNotificationListener (XMLApplDataNotificationInterface listener)
	{
		listenerList.remove(listener);
	}
	
	/**
	 * Called with recId -1 for create errors and with the record count for DATA_BULK_READY; null
	 * listeners are skipped.
	 */
	private void GenerateDataNotification (int recId, DataNotificationEnum type)
	{
		if (listenerList.size() == 0)
			UtilSpy.spyError(SpyIdEnum.OMIMSG, this, "Generate XML application DataNotification - no Device Listener");

		// forward notification to upper layers
		for (XMLApplDataNotificationInterface listener : listenerList)
		{
			if (listener != null)
			{
				listener.processXMLApplDataNotification(recId, type);
			}
		}
	}

	private void GenerateErrorNotification (int recId, DataNotificationEnum type, OmiMessage msg)
	{
		if (listenerList.size() == 0)
			UtilSpy.spyError(SpyIdEnum.OMIMSG, this, "Generate XML application ErrorNotification - no Device Listener");

		// forward notification to upper layers
		for (XMLApplDataNotificationInterface listener : listenerList)
		{
			if (listener != null)
			{
				listener.processXMLApplErrorNotification(recId, type, msg);
			}
		}
	}

	
// ----------------------------------------------------------------
//                 ACCESS METHODS
// ----------------------------------------------------------------

	public Database getXMLApplDb()
	{
		return db;
	}

	public int getNumberOfXMLApplEntries()
	{
		return db.getRecordNumber();
	}

	public XMLApplRec getXMLApplRecordById(int id)
	{
		return db.getRecordById(id);
	}
	
	public XMLApplRec getXMLApplRecordByTableIdx(int idx)
	{
		return db.getRecordByIdx(idx);
	}
	
	
// ----------------------------------------------------------------------------
//                 MESSAGE CREATION METHODS
// ----------------------------------------------------------------------------
	
	public void sendGetXMLAppl(int id)
	{
		// The reply goes through the same GetXMLApplicationResp path as the bulk request.
		OmiMessage omim = new OmiMessage(elemIds.GetXMLApplication);
		omim.addAttrib(attribIds.id.name(), id);
		omiHandler.sendOmiMessage(omim);
	}

	public void sendGetXMLApplAll()
	{
		// Same element as sendGetXMLAppl but without an id attribute; the reply counts as the bulk
		// load only while getAllInProgress is set.
		OmiMessage omim = new OmiMessage(elemIds.GetXMLApplication);
		omiHandler.sendOmiMessage(omim);
	}

	public void sendCreateXMLAppl(XMLApplRec rec)
	{
		OmiMessage omim = new OmiMessage(elemIds.CreateXMLApplication);
		OmiMessage m = omim.addSubElement(elemIds.xmlAppl);
		// The id is not sent here; the local record is created from the id found in the xmlAppl
		// element of CreateXMLApplicationResp.
		addAttribsXMLAppl(rec, m, false);
		omiHandler.sendOmiMessage(omim);
	}

	public void sendSetXMLAppl(XMLApplRec rec)
	{
		OmiMessage omim = new OmiMessage(elemIds.SetXMLApplication);
		OmiMessage m = omim.addSubElement(elemIds.xmlAppl);
		addAttribsXMLAppl(rec, m, true);
		omiHandler.sendOmiMessage(omim);
	}

	public void sendDeleteXMLAppl(int id)
	{
		OmiMessage omim = new OmiMessage(elemIds.DeleteXMLApplication);
		// seq carries the id: DeleteXMLApplicationResp is tied back to the entry through it
		omim.addAttrib(attribIds.seq.name(), id);
		omim.addAttrib(attribIds.id.name(), id);
		omiHandler.sendOmiMessage(omim);
	}
	
	private void addAttribsXMLAppl(XMLApplRec rec, OmiMessage omim, boolean idField)
	{
		omim.addAttrib(XMLApplicationType.enable.name(), rec.enable);
		if (idField)
			omim.addAttrib(XMLApplicationType.id.name(), rec.id);
		if (rec.name != null)
		{
			String attValue;
			// A built-in application's display text is sent as its enum constant name;
			// processXMLApplElem maps it back, so locally the record holds the text and on the
			// wire it holds the constant.
			BuiltInApplicationType enumValue = BuiltInApplicationType.getValFromTxt(rec.name);
			if (enumValue != null)
			{
				attValue = enumValue.name(); 
			}
			else
			{
				attValue = rec.name;
			}
			omim.addAttrib(XMLApplicationType.name.name(), attValue);
		}
		if (rec.type != null)
			omim.addAttrib(XMLApplicationType.type.name(), rec.type.name());
		// corpDirOrder is sent only for CorpDir entries; for other types it is left out even if
		// non-zero.
		if (rec.type == XMLApplicationTypeType.CorpDir)
			omim.addAttrib(XMLApplicationType.corpDirOrder.name(), rec.corpDirOrder);
		
		if (rec.url != null)
		{
			// The Base64 text of the encrypted bytes goes into a copy of the url, so the caller's
			// record keeps its password. If encryption returns null, the password is left out.
			UrlClass url = rec.url;
			if (url.password != null)
			{
				byte encrPassw[] = OmiRSA.encrypt(url.password);
				url = new UrlClass(url.protocol, url.host, url.path, url.username, null);
				
				if (encrPassw != null)
				{
					char[] outBuffer = Base64Coder.encode(encrPassw);
					url.password = new String (outBuffer);
				}
				else
				{
					UtilSpy.spyError(SpyIdEnum.OMIMSG, this, "XMLApplication: password encryption failed");
				}
			}
			url.addUrlToMsg(omim);
		}
	}
	
	
// ----------------------------------------------------------------------------
//                 MESSAGE PROCESSING
// ----------------------------------------------------------------------------
	
	@Override
	public void processManagementEvent(OmiManagementEventEnum eventType) 
	{
		switch (eventType)
		{
			case LINK_READY:
			{
				// Clearing first means entries from an earlier link never outlive a reconnect; if
				// haveXML is false, the table stays empty and no bulk notification follows.
				db.clearAll();
				
				if (omiManagement.getOmmAttribBool(OpenRespAttribType.haveXML))
				{
					getAllInProgress = true;
					sendGetXMLApplAll();
				}
			} // close LINK_READY
			break;
		} 
	}
	
	
	@Override
	public void processOmiMessage(OmiMessage msg) 
	{
		OmiMessage em = null;
		
		switch (msg.id)
		{
		case GetXMLApplicationResp:
			{
				// loop over all xmlApl
				int NumXMLAppl = 0;
				// Walks the sibling chain of sub-elements; any element that is not xmlAppl is
				// logged and skipped.
				for (em = msg.getSubElement(); em != null; em = em.getNext())
				{
					if (processXMLApplElem(em, DataNotificationEnum.NEW_DATA))
						NumXMLAppl++;
					else
					{
						UtilSpy.spyError(SpyIdEnum.OMIMSG, this, "GetXMLApplicationResp contains no elem");					
					}
				}
				// This check only logs: entries with ids 13 or higher have already been dropped by
				// db.add.
				if (NumXMLAppl > db.MAX_ENTRIES)
					UtilSpy.spyError(SpyIdEnum.OMIMSG, this, "GetXMLApplicationResp contains more elems than allowed");

				if (getAllInProgress)
				{
					getAllInProgress = false;
					// The record count, not an id, is passed as recId for the bulk notification.
					GenerateDataNotification(db.getRecordNumber(), DataNotificationEnum.DATA_BULK_READY);
				}
			} // close GetXMLApplicationResp
			break;

		case EventXMLApplicationCnf:
			{
				em = msg.getSubElement();
				if (em != null)
				{
					// The deleted flag is read from the outer message, while the id comes from the
					// inner xmlAppl element.
					if (msg.getAttribValBool(attribIds.deleted.name()))
					{
						int id = em.getAttribValInt(XMLApplicationType.id.name());
						db.delete(id);
						GenerateDataNotification(id, DataNotificationEnum.DATA_DELETED);
						// This break leaves the whole switch, so the error log below runs only
						// when there is no sub-element or it is not xmlAppl.
						break;
					}
					else
					{
						if (processXMLApplElem(em, DataNotificationEnum.DATA_CHANGED))
							break;
					}
				}
				UtilSpy.spyError(SpyIdEnum.OMIMSG, this, "EventXMLApplicationCnf contains no elem");					

			} // close EventXMLApplicationCnf
			break;
		
		case CreateXMLApplicationResp:
			{
				if (msg.getAttribVal(attribIds.errCode.name()) != null)
					GenerateErrorNotification (-1, DataNotificationEnum.NEW_DATA, msg);
				else
				{
					OmiMessage xmlApplElem = msg.getSubElement();
					if (xmlApplElem != null)
					{
						if (processXMLApplElem(xmlApplElem, DataNotificationEnum.NEW_DATA))
							break;
					}
					UtilSpy.spyError(SpyIdEnum.OMIMSG, this, "CreateXMLApplicationResp contains no elem");
				}

			} // close CreateXMLApplicationResp
			break;
			
		case SetXMLApplicationResp:
			{
				if (msg.getAttribVal(attribIds.errCode.name()) != null)
					GenerateErrorNotification (msg.getAttribValInt(attribIds.seq.name()), DataNotificationEnum.DATA_CHANGED, msg);
				else
				{
					OmiMessage xmlApplElem = msg.getSubElement();
					if (xmlApplElem != null)
					{
						if (processXMLApplElem(xmlApplElem, DataNotificationEnum.DATA_CHANGED))
							break;
					}
					UtilSpy.spyError(SpyIdEnum.OMIMSG, this, "SetXMLApplicationResp contains no elem");
				}
			} // close SetXMLApplicationResp
			break;
		
		case DeleteXMLApplicationResp:
			{
				if (msg.getAttribVal(attribIds.errCode.name()) != null)
					GenerateErrorNotification (msg.getAttribValInt(attribIds.seq.name()), DataNotificationEnum.DATA_DELETED, msg);
				else
				{
					// seq holds the id, as set by sendDeleteXMLAppl.
					int id = msg.getAttribValInt(attribIds.seq.name());
					db.delete(id);
					GenerateDataNotification(id, DataNotificationEnum.DATA_DELETED);
				}
			} // close DeleteXMLApplicationResp
			break;
		}
	}
	
	private boolean processXMLApplElem(OmiMessage xmlApplElem, DataNotificationEnum type)
	{
		XMLApplRec xmlRec;

		if (xmlApplElem.id == elemIds.xmlAppl)
		{
			// An existing record is updated in place, so attributes missing from the element keep
			// their old values; only the url is replaced whole when a sub-element is present.
			int id = xmlApplElem.getAttribValInt(XMLApplicationType.id.name());
			xmlRec = db.getRecordById(id);
			if (xmlRec == null)
				xmlRec = new XMLApplRec(id);
			
			Boolean enable = xmlApplElem.getAttribValBoolNotMandatory(XMLApplicationType.enable.name());
			if (enable != null)
				xmlRec.enable = enable;
			
			String xmlApplName = xmlApplElem.getAttribVal(XMLApplicationType.name.name());
			if (xmlApplName != null) {
				try {
					// valueOf throws IllegalArgumentException for any name that is not a constant,
					// and then the raw name is stored as is.
					BuiltInApplicationType enumValue = OmiMessage.BuiltInApplicationType.valueOf(xmlApplName);
					xmlRec.name = enumValue.txt;
				}
				catch (IllegalArgumentException e)
				{
					xmlRec.name = xmlApplName;
				}
			}
			
			String applType = xmlApplElem.getAttribVal(XMLApplicationType.type.name());
			if (applType != null) {
				try {
					xmlRec.type = XMLApplicationTypeType.valueOf(applType);
				}
				catch (IllegalArgumentException e)
				{
					// An unknown type is logged and the record keeps its previous type.
					UtilSpy.spyError(SpyIdEnum.OMIMSG, this, "XMLApplication: unknown type " + applType);
				}
			}
			if (xmlApplElem.getAttribVal(XMLApplicationType.corpDirOrder.name()) != null)
				xmlRec.corpDirOrder = xmlApplElem.getAttribValInt(XMLApplicationType.corpDirOrder.name());
			
			// The first sub-element of xmlAppl is taken as the url.
			OmiMessage url = xmlApplElem.getSubElement();
			if (url != null)
			{
				xmlRec.url = new UrlClass();
				xmlRec.url.updateFromMsg(url);
			}
			
			db.add(xmlRec);
			
			// Listeners are notified even when db.add ignored the record because its id was out of
			// range.
			GenerateDataNotification(id, type);
			
			return true;
		}

		return false;
	}
	
	
}
