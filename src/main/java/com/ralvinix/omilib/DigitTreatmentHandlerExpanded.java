/*
 * Keeps a local copy of the OMM's expanded digit treatment rules and sends the requests that
 * change them. On each LINK_READY the cache is emptied, the DigitTreatmentCnf event is subscribed
 * and the rules are fetched in pages of BULK_SIZE, through sendGetDigitTreatmentBulk and the
 * GetDigitTreatmentResp branch of processOmiMessage. Every response or event that carries a rule
 * element passes through processRuleElem, which merges it into the id-ordered
 * DigitTreatmentDatabase and then tells the registered listeners. Failed Create, Set and Delete
 * responses go to the listeners' error callback instead. Set and Delete put the rule id into seq,
 * and their responses take the id back from seq.
 */
package com.ralvinix.omilib;

import com.ralvinix.omilib.OmiMessage.DigitTreatmentExpandedType;
import com.ralvinix.omilib.OmiMessage.SiteIdType;
import com.ralvinix.omilib.OmiMessage.attribIds;
import com.ralvinix.omilib.OmiMessage.elemIds;
import com.ralvinix.util.UtilSpy;
import com.ralvinix.util.UtilSpy.SpyIdEnum;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.TreeMap;

/**
 * Handles the expanded digit treatment rules (GetDigitTreatment, CreateDigitTreatment,
 * SetDigitTreatment, DeleteDigitTreatment, EventDigitTreatmentCnf; element rule with one sites
 * element per site it is limited to).
 */
public class DigitTreatmentHandlerExpanded implements OmiManagementEventInterface, OmiMessageInterface {

	/** Records asked for per GetDigitTreatment request. */
	private static final int BULK_SIZE = 16;

	/** Text of the sites field when a rule is not limited to sites. */
	private static final String ALL_SITES = "All";

	/**
	 * True from the first paged Get until a short page or an error ends the load; while it is
	 * false a GetDigitTreatmentResp still updates records but requests no further page and reports
	 * no DATA_BULK_READY.
	 */
	private boolean getBulkInProgress = false;

	/**
	 * In this class it is changed only by processRuleElem, the two delete branches and the
	 * LINK_READY reset.
	 */
	private DigitTreatmentDatabase db = new DigitTreatmentDatabase();
	private OmiHandler omiHandler = null;
	/**
	 * Listeners are called in registration order; a listener registered twice is called twice, and
	 * null entries are skipped when notifying.
	 */
	private LinkedList<DigitTreatmentDataNotificationInterface> listenerList = new LinkedList<DigitTreatmentDataNotificationInterface>();

	/**
	 * Calls the rule applies to (the order of the GUI's direction choices and icons).
	 */
	public enum DirectionType {
		IncomingAndOutgoing,
		Incoming,
		Outgoing,
		CentralDirectoryOnly
	}

	/**
	 * One rule as cached from the OMM; the IDX_ constants index both getField and fieldNames, so
	 * the two must keep the same order.
	 */
	public static class DigitTreatment extends DataRecord {
		public static final int IDX_ID = 0;
		public static final int IDX_EXT_PATTERN = 1;
		public static final int IDX_INT_PATTERN = 2;
		public static final int IDX_DIRECTION = 3;
		public static final int IDX_DIRECTORY = 4;
		public static final int IDX_SITES = 5;
		public static final int NUMBER_OF_FIELDS = 6;

		/**
		 * Assigned by the OMM; the id of a record passed to sendCreateDigitTreatment is not sent.
		 */
		public int id;
		public String extPattern = null;
		public String intPattern = null;
		public DirectionType direction = DirectionType.IncomingAndOutgoing;
		public boolean directory = false;
		// "All" or the site ids separated by commas, e.g. "3,7"
		public String sites = ALL_SITES;

		public DigitTreatment() {
		}

		public DigitTreatment(int id) {
			this.id = id;
		}

		@Override
		public Object getField(int idx) {
			switch (idx) {
			case IDX_ID:          return id;
			case IDX_EXT_PATTERN: return extPattern;
			case IDX_INT_PATTERN: return intPattern;
			case IDX_DIRECTION:   return direction;
			case IDX_DIRECTORY:   return directory;
			case IDX_SITES:       return sites;
			}
			// Any index outside 0..5 yields null rather than an exception.
			return null;
		}

		@Override
		public String toString() {
			// Null for a rule that has no external pattern.
			return extPattern;
		}

		@Override
		public DataRecord clone() {
			// String and enum values are immutable, so this field-by-field copy can be edited
			// without touching the cached record.
			DigitTreatment copy = new DigitTreatment(id);
			copy.extPattern = extPattern;
			copy.intPattern = intPattern;
			copy.direction = direction;
			copy.directory = directory;
			copy.sites = sites;
			return copy;
		}
	}

	/**
	 * Records in ascending id order.
	 */
	public static class DigitTreatmentDatabase extends Database {
		/**
		 * The TreeMap keeps ids ascending, so idxRecs built from its values gives row i the i-th
		 * smallest id; ids 7, 2, 9 become rows 0, 1, 2 holding 2, 7, 9.
		 */
		private TreeMap<Integer, DigitTreatment> recs = new TreeMap<Integer, DigitTreatment>();
		private ArrayList<DigitTreatment> idxRecs = new ArrayList<DigitTreatment>();

		@Override
		public DataRecord getRecordByIdx(int idx) {
			// Out-of-range rows, including any row of an empty table, return null.
			if (idx < 0 || idx >= idxRecs.size()) return null;
			return idxRecs.get(idx);
		}

		public DigitTreatment getRecordById(int id) {
			return recs.get(id);
		}

		@Override
		public int getRecordNumber() { return idxRecs.size(); }

		@Override
		public void updateIndex() {
			// Rebuilt from scratch on every add, delete or clear, so each change costs a full copy
			// and one INDEX_UPDATE notification.
			idxRecs = new ArrayList<DigitTreatment>(recs.values());
			generateChangeNotification(Database.DatabaseChangeEnum.INDEX_UPDATE);
		}

		public void add(DigitTreatment rec) {
			// put replaces a record with the same id, so re-adding an updated rule does not
			// duplicate it.
			recs.put(rec.id, rec);
			updateIndex();
		}

		public void delete(int id) {
			// Removing an unknown id changes nothing but still rebuilds the index and notifies.
			recs.remove(id);
			updateIndex();
		}

		public void clearAll() {
			recs.clear();
			updateIndex();
		}

		@Override
		public String[] getFieldNames() {
			return fieldNames;
		}
	}

	/**
	 * Static and returned as is by getFieldNames, so setTableHeaderText changes the headers of
	 * every DigitTreatmentDatabase at once.
	 */
	private static String fieldNames[] = new String[] {"id", "externalPattern", "internalPattern", "direction", "directory", "sites"};

	public interface DigitTreatmentDataNotificationInterface {
		public void processDataNotification(int id, DataNotificationEnum status);
		public void processErrorNotification(int id, DataNotificationEnum status, OmiMessage omiMessage);
	}

	/**
	 * omiHandler is read once here and used by every send method; registering the five message ids
	 * routes their messages to processOmiMessage.
	 */
	public DigitTreatmentHandlerExpanded(OmiManagement omiManagement) {
		omiHandler = omiManagement.getOmiHandler();
		omiManagement.registerManagementEventListener(this);

		elemIds.GetDigitTreatmentResp.registerDataNotificationListener(this);
		elemIds.CreateDigitTreatmentResp.registerDataNotificationListener(this);
		elemIds.SetDigitTreatmentResp.registerDataNotificationListener(this);
		elemIds.DeleteDigitTreatmentResp.registerDataNotificationListener(this);
		elemIds.EventDigitTreatmentCnf.registerDataNotificationListener(this);
	}

	public void setTableHeaderText(int fieldId, String txt) {
		// Indexes outside 0..NUMBER_OF_FIELDS-1 are ignored.
		if (fieldId >= 0 && fieldId < DigitTreatment.NUMBER_OF_FIELDS) fieldNames[fieldId] = txt;
	}

	public void registerDataNotificationListener(DigitTreatmentDataNotificationInterface listener) {
		listenerList.add(listener);
	}

	private void GenerateDataNotification(int id, DataNotificationEnum status) {
		for (DigitTreatmentDataNotificationInterface listener : listenerList) {
			if (listener != null) listener.processDataNotification(id, status);
		}
	}

	private void GenerateErrorNotification(int id, DataNotificationEnum status, OmiMessage omiMessage) {
		for (DigitTreatmentDataNotificationInterface listener : listenerList) {
			if (listener != null) listener.processErrorNotification(id, status, omiMessage);
		}
	}

	public Database getDb() {
		return db;
	}

	public DigitTreatment getDigitTreatmentByDigitTreatmentId(int id) {
		return db.getRecordById(id);
	}

	public DigitTreatment getDigitTreatmentByTableIdx(int idx) {
		// The cast holds because the database stores nothing but DigitTreatment records.
		return (DigitTreatment) db.getRecordByIdx(idx);
	}

	/**
	 * Asks for at most BULK_SIZE rules starting at id; the response handler calls it again with
	 * the next id while pages come back full.
	 */
	private void sendGetDigitTreatmentBulk(int id) {
		OmiMessage m = new OmiMessage(elemIds.GetDigitTreatment);
		m.addAttrib(attribIds.id.name(), id);
		m.addAttrib(attribIds.maxRecords.name(), BULK_SIZE);
		omiHandler.sendOmiMessage(m);
		getBulkInProgress = true;
	}

	public void sendCreateDigitTreatment(DigitTreatment dt) {
		OmiMessage m = new OmiMessage(elemIds.CreateDigitTreatment);
		// No id is sent; the OMM assigns it.
		addRuleElem(m, dt, false);
		omiHandler.sendOmiMessage(m);
	}

	public void sendSetDigitTreatment(DigitTreatment dt) {
		OmiMessage m = new OmiMessage(elemIds.SetDigitTreatment);
		// seq carries the id so an error response can be tied back to the rule.
		m.addAttrib(attribIds.seq.name(), dt.id);
		addRuleElem(m, dt, true);
		omiHandler.sendOmiMessage(m);
	}

	public void sendDeleteDigitTreatment(int id) {
		OmiMessage m = new OmiMessage(elemIds.DeleteDigitTreatment);
		m.addAttrib(attribIds.seq.name(), id);
		m.addAttrib(DigitTreatmentExpandedType.id.name(), id);
		omiHandler.sendOmiMessage(m);
	}

	/**
	 * Builds the rule sub-element shared by Create and Set: the id only when idField is true,
	 * directory always, and patterns or direction only when not null.
	 */
	private void addRuleElem(OmiMessage m, DigitTreatment dt, boolean idField) {
		OmiMessage el = m.addSubElement(elemIds.rule);
		if (idField) el.addAttrib(DigitTreatmentExpandedType.id.name(), dt.id);
		if (dt.extPattern != null) el.addAttrib(DigitTreatmentExpandedType.externalPattern.name(), dt.extPattern);
		if (dt.intPattern != null) el.addAttrib(DigitTreatmentExpandedType.internalPattern.name(), dt.intPattern);
		el.addAttrib(DigitTreatmentExpandedType.directory.name(), dt.directory);
		if (dt.direction != null) el.addAttrib(DigitTreatmentExpandedType.direction.name(), dt.direction.name());
		// "All" (or nothing selected) sends no sites element
		if (dt.sites != null && !dt.sites.equals(ALL_SITES)) {
			// Site ids come from splitting on commas and trimming, with empty pieces skipped; "3,
			// ,7" gives two sites elements with siteId "3" and "7", and a text of only commas and
			// blanks sends none.
			OmiMessage siteEl = null;
			for (String site : dt.sites.split(",")) {
				if (site.trim().isEmpty()) continue;
				// The first sites element goes under the rule with addSubElement; each later one
				// is added with addElement on the element before it.
				siteEl = (siteEl == null) ? el.addSubElement(elemIds.sites) : siteEl.addElement(elemIds.sites);
				siteEl.addAttrib(SiteIdType.siteId.name(), site.trim());
			}
		}
	}

	/**
	 * Interprets a rule element; an existing record is updated in place.
	 * @return true if the element is a rule element, otherwise false
	 */
	private boolean processRuleElem(OmiMessage el, DataNotificationEnum state) {
		if (el.id != elemIds.rule) return false;
		// An unseen id starts a fresh record, so fields missing from the element stay at their
		// defaults.
		int id = el.getAttribValInt(DigitTreatmentExpandedType.id.name());

		DigitTreatment dt = db.getRecordById(id);
		if (dt == null) dt = new DigitTreatment(id);

		String val;
		// Each pattern, directory and direction attribute overwrites the cached value only when it
		// is present.
		val = el.getAttribVal(DigitTreatmentExpandedType.externalPattern.name());
		if (val != null) dt.extPattern = val;
		val = el.getAttribVal(DigitTreatmentExpandedType.internalPattern.name());
		if (val != null) dt.intPattern = val;
		Boolean directory = el.getAttribValBoolNotMandatory(DigitTreatmentExpandedType.directory.name());
		if (directory != null) dt.directory = directory;
		val = el.getAttribVal(DigitTreatmentExpandedType.direction.name());
		if (val != null) {
			try {
				dt.direction = DirectionType.valueOf(val);
			} catch (IllegalArgumentException e) {
				// valueOf needs the exact constant name, such as "Incoming"; an unknown name is
				// logged and the previous direction kept.
				UtilSpy.spyError(SpyIdEnum.OMI_MSG, this, "DigitTreatment: unknown direction " + val);
			}
		}
		// Unlike the other fields, sites is always rewritten: siteIds are joined with commas in
		// element order, so 3 and 7 give "3,7", and an element without sites makes the rule "All"
		// again.
		String sites = null;
		for (OmiMessage siteEl = el.getSubElement(); siteEl != null; siteEl = siteEl.getNext()) {
			if (siteEl.id == elemIds.sites) {
				String siteId = siteEl.getAttribVal(SiteIdType.siteId.name());
				sites = (sites == null) ? siteId : sites + "," + siteId;
			}
		}
		dt.sites = (sites == null) ? ALL_SITES : sites;

		// Listeners are told only after the database, and its table index, hold the merged record.
		db.add(dt);
		GenerateDataNotification(id, state);
		return true;
	}

	@Override
	public void processManagementEvent(OmiManagementEventEnum event) {
		// Any other management event is ignored.
		if (event == OmiManagementEventEnum.LINK_READY) {
			// On every new link the cache is dropped and rebuilt.
			db.clearAll();
			// Listeners hear DATA_DELETED_ALL with id 0 first, then NEW_DATA for each rule, then
			// DATA_BULK_READY.
			GenerateDataNotification(0, DataNotificationEnum.DATA_DELETED_ALL);
			OmiMessage.sendSetEventSubscription(omiHandler, OmiMessage.EventType.DigitTreatmentCnf, null, null);
			sendGetDigitTreatmentBulk(0);
		}
	}

	@Override
	public void processOmiMessage(OmiMessage omiMessage) {
		OmiMessage el = omiMessage.getSubElement();
		// Any errCode attribute, whatever its value, marks the response as failed.
		boolean error = omiMessage.getAttribVal(attribIds.errCode.name()) != null;
		switch (omiMessage.id) {
		case GetDigitTreatmentResp:
			int received = 0;
			// lastId tracks the highest id in this page, so the next page starts after it even if
			// elements are not in id order.
			int lastId = -1;
			for (; el != null; el = el.getNext()) {
				// Elements other than rule are logged and not counted, so they cannot make a page
				// look full.
				if (processRuleElem(el, DataNotificationEnum.NEW_DATA)) {
					received++;
					lastId = Math.max(lastId, el.getAttribValInt(DigitTreatmentExpandedType.id.name()));
				} else {
					UtilSpy.spyError(SpyIdEnum.OMI_MSG, this, "GetDigitTreatmentResp no rule elem");
				}
			}
			if (getBulkInProgress) {
				// Only a full page means more may follow.
				if (received == BULK_SIZE && !error) {
					sendGetDigitTreatmentBulk(lastId + 1);
				} else {
					getBulkInProgress = false;
					// The id argument carries the total record count here, not a rule id.
					GenerateDataNotification(db.getRecordNumber(), DataNotificationEnum.DATA_BULK_READY);
				}
			}
			break;

		case CreateDigitTreatmentResp:
			// A failed Create has no id yet, so listeners get -1.
			if (error)
				GenerateErrorNotification(-1, DataNotificationEnum.NEW_DATA, omiMessage);
			else if (el == null || !processRuleElem(el, DataNotificationEnum.NEW_DATA))
				UtilSpy.spyError(SpyIdEnum.OMI_MSG, this, "CreateDigitTreatmentResp no rule elem");
			break;

		case SetDigitTreatmentResp:
			// The failing rule is named by the seq value that sendSetDigitTreatment set to its id.
			if (error)
				GenerateErrorNotification(omiMessage.getAttribValInt(attribIds.seq.name()), DataNotificationEnum.DATA_CHANGED, omiMessage);
			else if (el == null || !processRuleElem(el, DataNotificationEnum.DATA_CHANGED))
				UtilSpy.spyError(SpyIdEnum.OMI_MSG, this, "SetDigitTreatmentResp no rule elem");
			break;

		case DeleteDigitTreatmentResp:
			if (error)
				GenerateErrorNotification(omiMessage.getAttribValInt(attribIds.seq.name()), DataNotificationEnum.DATA_DELETED, omiMessage);
			else {
				// On success the deleted id is likewise taken from seq; no rule element is read.
				int id = omiMessage.getAttribValInt(attribIds.seq.name());
				db.delete(id);
				GenerateDataNotification(id, DataNotificationEnum.DATA_DELETED);
			}
			break;

		case EventDigitTreatmentCnf:
			// The rule is the first sub-element; a deleted flag on the message removes it,
			// otherwise it is merged and reported as DATA_CHANGED even when it was not cached
			// before.
			if (el == null || el.id != elemIds.rule)
				UtilSpy.spyError(SpyIdEnum.OMI_MSG, this, "EventDigitTreatmentCnf no rule elem");
			else if (omiMessage.getAttribValBool(attribIds.deleted.name())) {
				int id = el.getAttribValInt(DigitTreatmentExpandedType.id.name());
				db.delete(id);
				GenerateDataNotification(id, DataNotificationEnum.DATA_DELETED);
			} else
				processRuleElem(el, DataNotificationEnum.DATA_CHANGED);
			break;

		// Other message ids are ignored.
		default:
		}
	}
}
