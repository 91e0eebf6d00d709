/*
 * Merges the LDAP server records and the CorpDir-type XML application records into one read-only
 * table. The two sources are kept apart by giving LDAP entries even ids (2 × ldapId) and XML
 * entries odd ids (2 × xmlId + 1). The table is never edited entry by entry: rebuild builds a new
 * map from both source databases at construction and on every notification from either handler.
 * After each rebuild the notification is forwarded with its id translated. Create, set and delete
 * requests are passed straight to the source handlers, and their results come back through those
 * notifications.
 */
package com.ralvinix.omilib;

import com.ralvinix.omilib.LDAPDataHandler.LDAPCnfDataNotificationInterface;
import com.ralvinix.omilib.LDAPDataHandler.LDAPRecord;
import com.ralvinix.omilib.OmiMessage.XMLApplicationTypeType;
import com.ralvinix.omilib.XMLApplicationHandler.XMLApplDataNotificationInterface;
import com.ralvinix.omilib.XMLApplicationHandler.XMLApplRec;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.TreeMap;

/**
 * The corporate directory: the LDAP servers of LDAPDataHandler and the XML applications of type
 * CorpDir of XMLApplicationHandler in one table. An entry's id is derived from its type and the
 * id of the LDAP or XML application record it stands for (relatedId).
 */
public class CorpDirDataHandler implements LDAPCnfDataNotificationInterface, XMLApplDataNotificationInterface
{
	private LDAPDataHandler ldapDataHandler = null;
	private XMLApplicationHandler xmlApplicationHandler = null;
	/**
	 * Its maps are swapped out as a whole on every rebuild, so records taken from it earlier are
	 * not updated.
	 */
	private CorpDirDatabase db = new CorpDirDatabase();

	public enum CorpDirTypeType
	{
		LDAP,
		XML
	}

	public static class CorpDirRecord extends DataRecord
	{
		public static final int IDX_ID = 0;
		public static final int IDX_TYPE = 1;
		public static final int IDX_ACTIVE = 2;
		public static final int IDX_ORDER = 3;
		public static final int IDX_NAME = 4;
		public static final int IDX_SERVER = 5;
		public static final int NUMBER_OF_FIELDS = 6;

		public int id;
		public CorpDirTypeType type;
		/**
		 * The id of the source record in the handler that type selects.
		 */
		public int relatedId;
		public boolean active;
		public int order;
		public String name;
		public String server;

		@Override
		public Object getField(int fieldIndex)
		{
			switch (fieldIndex)
			{
			case IDX_ID:     return id;
			case IDX_TYPE:   return type;
			case IDX_ACTIVE: return active;
			case IDX_ORDER:  return order;
			case IDX_NAME:   return name;
			case IDX_SERVER: return server;
			}
			return null;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	/**
	 * Entries in ascending id order.
	 */
	public static class CorpDirDatabase extends Database
	{
		private TreeMap<Integer, CorpDirRecord> recs = new TreeMap<Integer, CorpDirRecord>();
		private ArrayList<CorpDirRecord> idxRecs = new ArrayList<CorpDirRecord>();

		@Override
		public CorpDirRecord getRecordByIdx(int idx)
		{
			if (idx >= 0 && idx < idxRecs.size())
				return idxRecs.get(idx);
			return null;
		}

		public CorpDirRecord getRecordById(int id)
		{
			return recs.get(id);
		}

		@Override
		public int getRecordNumber()
		{
			return idxRecs.size();
		}

		@Override
		public String[] getFieldNames() {
			return fieldNames;
		}

		/**
		 * The new map replaces the old one, and the index list is rebuilt from it in ascending id
		 * order.
		 */
		private void set(TreeMap<Integer, CorpDirRecord> newRecs)
		{
			recs = newRecs;
			idxRecs = new ArrayList<CorpDirRecord>(recs.values());
			generateChangeNotification(DatabaseChangeEnum.INDEX_UPDATE);
		}
	}

	/**
	 * Static and shared by every instance, like the header texts set through setTableHeaderText.
	 */
	private static String[] fieldNames = {"id", "type", "active", "order", "name", "server"};

	public interface CorpDirDataNotificationInterface
	{
		public void processCorpDirDataNotification(int id, DataNotificationEnum type);
		public void processCorpDirErrorNotification(int id, DataNotificationEnum type, OmiMessage msg);
	}

	private LinkedList<CorpDirDataNotificationInterface> listenerList = new LinkedList<CorpDirDataNotificationInterface>();

	public CorpDirDataHandler(LDAPDataHandler ldapDataHandler, XMLApplicationHandler xmlApplicationHandler)
	{
		this.ldapDataHandler = ldapDataHandler;
		this.xmlApplicationHandler = xmlApplicationHandler;
		ldapDataHandler.registerDataNotificationListener(this);
		xmlApplicationHandler.registerDataNotificationListener(this);
		// Fills the table from whatever records the source handlers already hold. Listeners were
		// registered just before this.
		rebuild();
	}

	public void setTableHeaderText(int idx, String text)
	{
		if (idx >= 0 && idx < CorpDirRecord.NUMBER_OF_FIELDS)
			fieldNames[idx] = text;
	}

	public void registerDataNotificationListener(CorpDirDataNotificationInterface listener)
	{
		listenerList.add(listener);
	}

	public Database getDb()
	{
		return db;
	}

	public int getNumberOfCorpDirEntries()
	{
		return db.getRecordNumber();
	}

	public CorpDirRecord getCorpDirRecordById(int id)
	{
		return db.getRecordById(id);
	}

	public CorpDirRecord getCorpDirRecordByTableIdx(int idx)
	{
		return db.getRecordByIdx(idx);
	}

	public LDAPRecord getLDAPRecordByLDAPId(int ldapId)
	{
		return ldapDataHandler.getLDAPRecordById(ldapId);
	}

	public XMLApplRec getXMLRecordByXMLId(int xmlId)
	{
		return xmlApplicationHandler.getXMLApplRecordById(xmlId);
	}

	public int getCorpDirIdByLDAPId(int ldapId)
	{
		// For example, LDAP id 5 becomes entry 10, while XML id 5 becomes entry 11, so the two
		// cannot collide.
		return 2 * ldapId;
	}

	public int getCorpDirIdByXMLId(int xmlId)
	{
		return 2 * xmlId + 1;
	}

	public void sendCreateLDAP(LDAPRecord rec)
	{
		ldapDataHandler.sendCreateLDAP(rec);
	}

	public void sendSetLDAP(LDAPRecord rec)
	{
		ldapDataHandler.sendSetLDAP(rec);
	}

	public void sendDeleteLDAP(int ldapId)
	{
		ldapDataHandler.sendDeleteLDAP(ldapId);
	}

	public void sendCreateXMLAppl(XMLApplRec rec)
	{
		xmlApplicationHandler.sendCreateXMLAppl(rec);
	}

	public void sendSetXMLAppl(XMLApplRec rec)
	{
		xmlApplicationHandler.sendSetXMLAppl(rec);
	}

	public void sendDeleteXMLAppl(int xmlId)
	{
		xmlApplicationHandler.sendDeleteXMLAppl(xmlId);
	}

	/**
	 * Rebuilds the table from the records of both handlers.
	 */
	private void rebuild()
	{
		TreeMap<Integer, CorpDirRecord> recs = new TreeMap<Integer, CorpDirRecord>();
		Database ldapDb = ldapDataHandler.getDb();
		for (int i = 0; i < ldapDb.getRecordNumber(); i++)
		{
			LDAPRecord ldap = (LDAPRecord) ldapDb.getRecordByIdx(i);
			CorpDirRecord rec = new CorpDirRecord();
			rec.id = getCorpDirIdByLDAPId(ldap.id);
			rec.type = CorpDirTypeType.LDAP;
			rec.relatedId = ldap.id;
			rec.active = ldap.active;
			rec.order = ldap.order;
			rec.name = ldap.name;
			rec.server = ldap.server;
			recs.put(rec.id, rec);
		}
		Database xmlDb = xmlApplicationHandler.getXMLApplDb();
		for (int i = 0; i < xmlDb.getRecordNumber(); i++)
		{
			XMLApplRec xml = (XMLApplRec) xmlDb.getRecordByIdx(i);
			// Only CorpDir applications are entered; the other types belong elsewhere.
			if (xml.type != XMLApplicationTypeType.CorpDir)
				continue;
			CorpDirRecord rec = new CorpDirRecord();
			rec.id = getCorpDirIdByXMLId(xml.id);
			rec.type = CorpDirTypeType.XML;
			rec.relatedId = xml.id;
			rec.active = xml.enable;
			rec.order = xml.corpDirOrder;
			rec.name = xml.name;
			// Only the host part of the URL is shown, and a missing URL gives null.
			rec.server = (xml.url != null) ? xml.url.host : null;
			recs.put(rec.id, rec);
		}
		// Sorted by entry id, the two kinds interleave: LDAP 1 → 2, XML 1 → 3, LDAP 2 → 4.
		db.set(recs);
	}

	/**
	 * Rebuilds the table and forwards a notification; record ids are turned into entry ids, a
	 * count (DATA_BULK_READY) or -1 (create error) is passed on as it is.
	 */
	private void forward(int id, DataNotificationEnum type, OmiMessage errorMsg)
	{
		// Rebuilding before notifying lets listeners read the updated table. Every notification
		// from either source costs a full rebuild.
		rebuild();
		for (CorpDirDataNotificationInterface listener : listenerList)
		{
			if (listener == null)
				continue;
			if (errorMsg != null)
				listener.processCorpDirErrorNotification(id, type, errorMsg);
			else
				listener.processCorpDirDataNotification(id, type);
		}
	}

	private static boolean isRecordId(int id, DataNotificationEnum type)
	{
		// Negative ids (the -1 of a create error) and the ids of DATA_BULK_READY and
		// DATA_DELETED_ALL are not record ids. For example, DATA_BULK_READY with count 4 is
		// forwarded as 4.
		return id >= 0 && type != DataNotificationEnum.DATA_BULK_READY && type != DataNotificationEnum.DATA_DELETED_ALL;
	}

	@Override
	public void processLDAPDataNotification(int id, DataNotificationEnum type)
	{
		forward(isRecordId(id, type) ? getCorpDirIdByLDAPId(id) : id, type, null);
	}

	@Override
	public void processLDAPErrorNotification(int id, DataNotificationEnum type, OmiMessage msg)
	{
		forward(isRecordId(id, type) ? getCorpDirIdByLDAPId(id) : id, type, msg);
	}

	/**
	 * XML applications of other types are passed on only if they were in the table (e.g. their
	 * type changed).
	 */
	@Override
	public void processXMLApplDataNotification(int id, DataNotificationEnum type)
	{
		if (isRecordId(id, type))
		{
			// The lookup sees the state after the change. For example, a change to XML app 3 of
			// another type is dropped unless entry 7 was already in the table. If entry 7 was
			// there, the app was CorpDir before, and the rebuild removes the entry.
			XMLApplRec xml = xmlApplicationHandler.getXMLApplRecordById(id);
			int corpDirId = getCorpDirIdByXMLId(id);
			if ((xml == null || xml.type != XMLApplicationTypeType.CorpDir) && db.getRecordById(corpDirId) == null)
				return;
			id = corpDirId;
		}
		forward(id, type, null);
	}

	@Override
	public void processXMLApplErrorNotification(int id, DataNotificationEnum type, OmiMessage msg)
	{
		// Unlike data notifications, errors are forwarded for XML applications of any type.
		forward(isRecordId(id, type) ? getCorpDirIdByXMLId(id) : id, type, msg);
	}
}
