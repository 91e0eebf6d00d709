/*
 * Keeps a local, id-ordered copy of the OMM's LDAP server entries and sends the requests that
 * change them. On LINK_READY the cache is emptied and, only if the OMM reports haveLDAP, the
 * LDAPCnf event is subscribed and a single GetLDAP fetches all entries. Every ldap element in a
 * response or event goes through processLDAPElem, which merges it into LDAPDatabase and notifies
 * the registered listeners; failed Create, Set and Delete responses reach the listeners' error
 * callback. Set and Delete put the entry id into seq, and their responses take the id back from
 * seq.
 */
package com.ralvinix.omilib;

import com.ralvinix.omilib.OmiMessage.DisplayNewType;
import com.ralvinix.omilib.OmiMessage.LDAPNewType;
import com.ralvinix.omilib.OmiMessage.OpenRespAttribType;
import com.ralvinix.omilib.OmiMessage.SearchNewType;
import com.ralvinix.omilib.OmiMessage.attribIds;
import com.ralvinix.omilib.OmiMessage.elemIds;
import com.ralvinix.util.UtilSpy;
import com.ralvinix.util.UtilSpy.SpyIdEnum;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.TreeMap;

/**
 * Handles the LDAP servers of the corporate directory (GetLDAP, CreateLDAP, SetLDAP, DeleteLDAP,
 * EventLDAPCnf; element ldap).
 */
public class LDAPDataHandler implements OmiManagementEventInterface, OmiMessageInterface
{
	/**
	 * In this class it is changed only by processLDAPElem, the two delete branches and the
	 * LINK_READY reset.
	 */
	private LDAPDatabase db = new LDAPDatabase();
	private OmiHandler omiHandler = null;
	/**
	 * Kept to read haveLDAP on every LINK_READY.
	 */
	private OmiManagement omiManagement = null;

	/**
	 * Set only when GetLDAP is sent; the next GetLDAPResp reports DATA_BULK_READY and clears it.
	 */
	private boolean getAllInProgress = false;

	/**
	 * Only the first seven fields are reachable through getField and the table; username,
	 * password, searchType, displayType and timeout are used only for sending and merging.
	 */
	public static class LDAPRecord extends DataRecord
	{
		public static final int IDX_ID = 0;
		public static final int IDX_NAME = 1;
		public static final int IDX_ACTIVE = 2;
		public static final int IDX_ORDER = 3;
		public static final int IDX_SERVER = 4;
		public static final int IDX_PORT = 5;
		public static final int IDX_SEARCH_BASE = 6;
		public static final int NUMBER_OF_FIELDS = 7;

		public int id;
		public String name = null;
		public boolean active = false;
		public int order = 1;
		public String server = null;
		public int port = 0;
		public String searchBase = null;
		public String username = null;
		// null: not changed (not sent)
		public String password = null;
		public SearchNewType searchType = null;
		public DisplayNewType displayType = null;
		public int timeout = 0;

		public LDAPRecord() {
		}

		public LDAPRecord(int id) {
			this.id = id;
		}

		@Override
		public Object getField(int fieldIndex)
		{
			switch (fieldIndex)
			{
			case IDX_ID:          return id;
			case IDX_NAME:        return name;
			case IDX_ACTIVE:      return active;
			case IDX_ORDER:       return order;
			case IDX_SERVER:      return server;
			case IDX_PORT:        return port;
			case IDX_SEARCH_BASE: return searchBase;
			}
			// Indexes outside 0..6 yield null.
			return null;
		}

		@Override
		public String toString() {
			return name;
		}

		@Override
		public LDAPRecord clone() {
			// Copies every field, including those getField does not expose, so an edited copy can
			// be sent as a whole.
			LDAPRecord copy = new LDAPRecord(id);
			copy.name = name;
			copy.active = active;
			copy.order = order;
			copy.server = server;
			copy.port = port;
			copy.searchBase = searchBase;
			copy.username = username;
			copy.password = password;
			copy.searchType = searchType;
			copy.displayType = displayType;
			copy.timeout = timeout;
			return copy;
		}
	}

	/**
	 * Records in ascending id order.
	 */
	public static class LDAPDatabase extends Database
	{
		/**
		 * recs keeps ids ascending; idxRecs is rebuilt from it after every change, so row i holds
		 * the i-th smallest id.
		 */
		private TreeMap<Integer, LDAPRecord> recs = new TreeMap<Integer, LDAPRecord>();
		private ArrayList<LDAPRecord> idxRecs = new ArrayList<LDAPRecord>();

		@Override
		public LDAPRecord getRecordByIdx(int idx)
		{
			if (idx >= 0 && idx < idxRecs.size())
				return idxRecs.get(idx);
			return null;
		}

		public LDAPRecord getRecordById(int id)
		{
			return recs.get(id);
		}

		@Override
		public int getRecordNumber()
		{
			return idxRecs.size();
		}

		@Override
		public void updateIndex()
		{
			idxRecs = new ArrayList<LDAPRecord>(recs.values());
			generateChangeNotification(DatabaseChangeEnum.INDEX_UPDATE);
		}

		public void add(LDAPRecord rec)
		{
			// put replaces an entry with the same id instead of adding a second one.
			recs.put(rec.id, rec);
			updateIndex();
		}

		public void delete(int id)
		{
			// A missing id is logged, yet the index is still rebuilt and INDEX_UPDATE still sent.
			if (recs.remove(id) == null)
				UtilSpy.spyError(SpyIdEnum.OMI_MSG, this, String.format("LDAP - Deleting entry: %d failed (entry does not exist)", id));
			updateIndex();
		}

		public void clearAll()
		{
			recs.clear();
			updateIndex();
		}

		@Override
		public String[] getFieldNames() {
			return fieldNames;
		}
	}

	/**
	 * Static and returned as is, so setTableHeaderText changes the headers of every LDAPDatabase.
	 */
	private static String[] fieldNames = {"id", "name", "active", "order", "server", "port", "searchBase"};

	public interface LDAPCnfDataNotificationInterface
	{
		public void processLDAPDataNotification(int id, DataNotificationEnum type);
		public void processLDAPErrorNotification(int id, DataNotificationEnum type, OmiMessage msg);
	}

	private LinkedList<LDAPCnfDataNotificationInterface> listenerList = new LinkedList<LDAPCnfDataNotificationInterface>();

	public LDAPDataHandler(OmiManagement omiManagement)
	{
		this.omiManagement = omiManagement;
		// omiHandler is read once here and used by every send method; the five registrations route
		// their messages to processOmiMessage.
		omiHandler = omiManagement.getOmiHandler();
		omiManagement.registerManagementEventListener(this);

		elemIds.GetLDAPResp.registerDataNotificationListener(this);
		elemIds.CreateLDAPResp.registerDataNotificationListener(this);
		elemIds.SetLDAPResp.registerDataNotificationListener(this);
		elemIds.DeleteLDAPResp.registerDataNotificationListener(this);
		elemIds.EventLDAPCnf.registerDataNotificationListener(this);
	}

	// makes table headers configurable
	public void setTableHeaderText(int idx, String text)
	{
		// Indexes outside 0..NUMBER_OF_FIELDS-1 are ignored.
		if (idx >= 0 && idx < LDAPRecord.NUMBER_OF_FIELDS)
			fieldNames[idx] = text;
	}

	public void registerDataNotificationListener(LDAPCnfDataNotificationInterface listener)
	{
		listenerList.add(listener);
	}

	private void GenerateDataNotification(int id, DataNotificationEnum type)
	{
		// Listeners are called in registration order; null entries are skipped.
		for (LDAPCnfDataNotificationInterface listener : listenerList)
		{
			if (listener != null)
				listener.processLDAPDataNotification(id, type);
		}
	}

	private void GenerateErrorNotification(int id, DataNotificationEnum type, OmiMessage msg)
	{
		for (LDAPCnfDataNotificationInterface listener : listenerList)
		{
			if (listener != null)
				listener.processLDAPErrorNotification(id, type, msg);
		}
	}

// ----------------------------------------------------------------
//                 ACCESS METHODS
// ----------------------------------------------------------------

	public Database getDb()
	{
		return db;
	}

	public LDAPRecord getLDAPRecordById(int id)
	{
		return db.getRecordById(id);
	}

	public LDAPRecord getLDAPRecordByTableIdx(int idx)
	{
		return db.getRecordByIdx(idx);
	}

// ----------------------------------------------------------------------------
//                 MESSAGE CREATION METHODS
// ----------------------------------------------------------------------------

	public void sendCreateLDAP(LDAPRecord rec)
	{
		OmiMessage omim = new OmiMessage(elemIds.CreateLDAP);
		// The ldap sub-element gets no id; the OMM assigns it.
		addAttribsLDAP(rec, omim.addSubElement(elemIds.ldap), false);
		omiHandler.sendOmiMessage(omim);
	}

	public void sendSetLDAP(LDAPRecord rec)
	{
		OmiMessage omim = new OmiMessage(elemIds.SetLDAP);
		// seq carries the id so an error response can be tied back to the record
		omim.addAttrib(attribIds.seq.name(), rec.id);
		addAttribsLDAP(rec, omim.addSubElement(elemIds.ldap), true);
		omiHandler.sendOmiMessage(omim);
	}

	public void sendDeleteLDAP(int id)
	{
		OmiMessage omim = new OmiMessage(elemIds.DeleteLDAP);
		// seq and id both carry the entry id; the response is matched by seq.
		omim.addAttrib(attribIds.seq.name(), id);
		omim.addAttrib(LDAPNewType.id.name(), id);
		omiHandler.sendOmiMessage(omim);
	}

	/**
	 * The id goes only into Set messages; a Create lets the OMM assign it. The password is sent
	 * only when it was changed, RSA-encrypted and Base64-encoded.
	 */
	private void addAttribsLDAP(LDAPRecord rec, OmiMessage m, boolean idField)
	{
		if (idField)
			m.addAttrib(LDAPNewType.id.name(), rec.id);
		if (rec.name != null)
			m.addAttrib(LDAPNewType.name.name(), rec.name);
		// active, order, port and timeout are primitives and always sent, so a Set overwrites them
		// with whatever the record holds, e.g. port 0 for a record never given one.
		m.addAttrib(LDAPNewType.active.name(), rec.active);
		m.addAttrib(LDAPNewType.order.name(), rec.order);
		if (rec.server != null)
			m.addAttrib(LDAPNewType.server.name(), rec.server);
		m.addAttrib(LDAPNewType.port.name(), rec.port);
		if (rec.searchBase != null)
			m.addAttrib(LDAPNewType.searchBase.name(), rec.searchBase);
		if (rec.username != null)
			m.addAttrib(LDAPNewType.username.name(), rec.username);
		if (rec.password != null)
		{
			// If encryption returns null the password attribute is left out and logged, but the
			// message is still sent.
			byte[] encrPassw = OmiRSA.encrypt(rec.password);
			if (encrPassw != null)
				m.addAttrib(LDAPNewType.password.name(), new String(Base64Coder.encode(encrPassw)));
			else
				UtilSpy.spyError(SpyIdEnum.OMI_MSG, this, "LDAP: password encryption failed");
		}
		if (rec.searchType != null)
			m.addAttrib(LDAPNewType.searchType.name(), rec.searchType.name());
		// displayType is written through getStringFromEnum while searchType uses the constant
		// name; processLDAPElem reads each back the matching way.
		if (rec.displayType != null)
			m.addAttrib(LDAPNewType.displayType.name(), rec.displayType.getStringFromEnum());
		m.addAttrib(LDAPNewType.timeout.name(), rec.timeout);
	}

// ----------------------------------------------------------------------------
//                 MESSAGE PROCESSING
// ----------------------------------------------------------------------------

	@Override
	public void processManagementEvent(OmiManagementEventEnum eventType)
	{
		if (eventType == OmiManagementEventEnum.LINK_READY)
		{
			db.clearAll();
			GenerateDataNotification(0, DataNotificationEnum.DATA_DELETED_ALL);
			// Without haveLDAP neither subscription nor GetLDAP is sent, so the cache stays empty
			// and no DATA_BULK_READY is reported.
			if (omiManagement.getOmmAttribBool(OpenRespAttribType.haveLDAP))
			{
				OmiMessage.sendSetEventSubscription(omiHandler, OmiMessage.EventType.LDAPCnf, null, null);
				getAllInProgress = true;
				omiHandler.sendOmiMessage(new OmiMessage(elemIds.GetLDAP));
			}
		}
	}

	@Override
	public void processOmiMessage(OmiMessage msg)
	{
		OmiMessage em = msg.getSubElement();
		// Any errCode attribute, whatever its value, marks the response as failed.
		boolean error = msg.getAttribVal(attribIds.errCode.name()) != null;

		switch (msg.id)
		{
		case GetLDAPResp:
			// GetLDAP carries no limit, and one response is taken as the whole list.
			for (; em != null; em = em.getNext())
			{
				if (!processLDAPElem(em, DataNotificationEnum.NEW_DATA))
					UtilSpy.spyError(SpyIdEnum.OMI_MSG, this, "GetLDAPResp contains no ldap elem");
			}
			if (getAllInProgress)
			{
				getAllInProgress = false;
				// The id argument carries the total record count here, not an entry id.
				GenerateDataNotification(db.getRecordNumber(), DataNotificationEnum.DATA_BULK_READY);
			}
			break;

		case CreateLDAPResp:
			// A failed Create has no id yet, so listeners get -1.
			if (error)
				GenerateErrorNotification(-1, DataNotificationEnum.NEW_DATA, msg);
			else if (em == null || !processLDAPElem(em, DataNotificationEnum.NEW_DATA))
				UtilSpy.spyError(SpyIdEnum.OMI_MSG, this, "CreateLDAPResp contains no ldap elem");
			break;

		case SetLDAPResp:
			// The failing entry is named by the seq value that sendSetLDAP set to its id.
			if (error)
				GenerateErrorNotification(msg.getAttribValInt(attribIds.seq.name()), DataNotificationEnum.DATA_CHANGED, msg);
			else if (em == null || !processLDAPElem(em, DataNotificationEnum.DATA_CHANGED))
				UtilSpy.spyError(SpyIdEnum.OMI_MSG, this, "SetLDAPResp contains no ldap elem");
			break;

		case DeleteLDAPResp:
			if (error)
				GenerateErrorNotification(msg.getAttribValInt(attribIds.seq.name()), DataNotificationEnum.DATA_DELETED, msg);
			else
			{
				// On success the deleted id is likewise taken from seq; no ldap element is read.
				int id = msg.getAttribValInt(attribIds.seq.name());
				db.delete(id);
				GenerateDataNotification(id, DataNotificationEnum.DATA_DELETED);
			}
			break;

		case EventLDAPCnf:
			// The entry is the first sub-element; a deleted flag on the message removes it,
			// otherwise it is merged and reported as DATA_CHANGED even when it was not cached
			// before.
			if (em == null || em.id != elemIds.ldap)
				UtilSpy.spyError(SpyIdEnum.OMI_MSG, this, "EventLDAPCnf contains no ldap elem");
			else if (msg.getAttribValBool(attribIds.deleted.name()))
			{
				int id = em.getAttribValInt(LDAPNewType.id.name());
				db.delete(id);
				GenerateDataNotification(id, DataNotificationEnum.DATA_DELETED);
			}
			else
				processLDAPElem(em, DataNotificationEnum.DATA_CHANGED);
			break;

		default:
			break;
		}
	}

	/**
	 * Updates (or adds) the record of an ldap element; attributes missing in the element keep
	 * their values. Returns false for any other element.
	 */
	private boolean processLDAPElem(OmiMessage em, DataNotificationEnum type)
	{
		if (em.id != elemIds.ldap)
			return false;

		int id = em.getAttribValInt(LDAPNewType.id.name());
		LDAPRecord rec = db.getRecordById(id);
		// An unseen id starts a fresh record, so fields missing from the element keep their
		// defaults.
		if (rec == null)
			rec = new LDAPRecord(id);

		String val;
		if ((val = em.getAttribVal(LDAPNewType.name.name())) != null)
			rec.name = val;
		// val serves only as a presence test here; booleans and ints are parsed only when present,
		// so missing ones keep the cached value.
		if ((val = em.getAttribVal(LDAPNewType.active.name())) != null)
			rec.active = em.getAttribValBool(LDAPNewType.active.name());
		if ((val = em.getAttribVal(LDAPNewType.order.name())) != null)
			rec.order = em.getAttribValInt(LDAPNewType.order.name());
		if ((val = em.getAttribVal(LDAPNewType.server.name())) != null)
			rec.server = val;
		if ((val = em.getAttribVal(LDAPNewType.port.name())) != null)
			rec.port = em.getAttribValInt(LDAPNewType.port.name());
		if ((val = em.getAttribVal(LDAPNewType.searchBase.name())) != null)
			rec.searchBase = val;
		if ((val = em.getAttribVal(LDAPNewType.username.name())) != null)
			rec.username = val;
		// The stored value is what addAttribsLDAP encrypts and sends on a later Set unless
		// password is set to null first.
		if ((val = em.getAttribVal(LDAPNewType.password.name())) != null)
			rec.password = val;
		if ((val = em.getAttribVal(LDAPNewType.searchType.name())) != null)
		{
			try {
				// valueOf needs the exact constant name; an unknown one is logged and the previous
				// searchType kept.
				rec.searchType = SearchNewType.valueOf(val);
			} catch (IllegalArgumentException e) {
				UtilSpy.spyError(SpyIdEnum.OMI_MSG, this, "LDAP: unknown searchType " + val);
			}
		}
		if ((val = em.getAttribVal(LDAPNewType.displayType.name())) != null)
			rec.displayType = DisplayNewType.getEnumFromString(val);
		if ((val = em.getAttribVal(LDAPNewType.timeout.name())) != null)
			rec.timeout = em.getAttribValInt(LDAPNewType.timeout.name());

		// Listeners are told only after the database and its table index hold the merged record.
		db.add(rec);
		GenerateDataNotification(id, type);
		return true;
	}
}
