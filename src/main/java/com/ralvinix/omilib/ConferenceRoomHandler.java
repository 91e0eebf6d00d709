/*
 * Keeps a local table of conference rooms in step with the server over OMI messages. When the link
 * becomes ready, the table is cleared and listeners are told. If the server reports conference
 * support, the handler also subscribes to ConferenceCnf events and requests every room. Responses
 * and events all go through processOmiMessage, which merges room elements into the database via
 * processRoomElem and notifies the registered listeners. The send methods only build and send
 * requests, and the table changes only when the matching response or event arrives. Set and Delete
 * requests put the room id into seq, so that an error response can be tied back to its room.
 */
package com.ralvinix.omilib;

import com.ralvinix.omilib.OmiMessage.ConferenceRoomType;
import com.ralvinix.omilib.OmiMessage.OpenRespAttribType;
import com.ralvinix.omilib.OmiMessage.attribIds;
import com.ralvinix.omilib.OmiMessage.elemIds;
import com.ralvinix.util.UtilSpy;
import com.ralvinix.util.UtilSpy.SpyIdEnum;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.TreeMap;

/**
 * Handles the conference rooms (GetConferenceRoom, CreateConferenceRoom, SetConferenceRoom,
 * DeleteConferenceRoom, EventConferenceRoomCnf; element room).
 */
public class ConferenceRoomHandler implements OmiManagementEventInterface, OmiMessageInterface
{
	/**
	 * Handed out through getDb for table views. Its index order is ascending room id.
	 */
	private ConferenceRoomDatabase db = new ConferenceRoomDatabase();
	private OmiHandler omiHandler = null;
	private OmiManagement omiManagement = null;

	/**
	 * Set when the full fetch is sent on link ready. The next GetConferenceRoomResp clears it and
	 * fires DATA_BULK_READY with the record count.
	 */
	private boolean getAllInProgress = false;

	public static class ConferenceRoom extends DataRecord
	{
		public static final int IDX_ID = 0;
		public static final int IDX_NAME = 1;
		public static final int IDX_CONFERENCE_ID = 2;
		public static final int NUMBER_OF_FIELDS = 3;

		public int id;
		public String name = null;
		public String conferenceId = null;
		public String sipAuthId = null;
		// null: not changed (not sent)
		public String sipPassword = null;

		public ConferenceRoom() {
		}

		public ConferenceRoom(int id) {
			this.id = id;
		}

		/**
		 * Only id, name and conferenceId are table columns (NUMBER_OF_FIELDS is 3). sipAuthId,
		 * sipPassword and any other index give null.
		 */
		@Override
		public Object getField(int fieldIndex)
		{
			switch (fieldIndex)
			{
			case IDX_ID:            return id;
			case IDX_NAME:          return name;
			case IDX_CONFERENCE_ID: return conferenceId;
			}
			return null;
		}

		@Override
		public String toString() {
			return name;
		}

		@Override
		public ConferenceRoom clone() {
			ConferenceRoom copy = new ConferenceRoom(id);
			copy.name = name;
			copy.conferenceId = conferenceId;
			copy.sipAuthId = sipAuthId;
			copy.sipPassword = sipPassword;
			return copy;
		}
	}

	/**
	 * Records in ascending id order.
	 */
	public static class ConferenceRoomDatabase extends Database
	{
		private TreeMap<Integer, ConferenceRoom> recs = new TreeMap<Integer, ConferenceRoom>();
		/**
		 * Position i holds the record with the i-th smallest id. For example, with ids 7, 3 and
		 * 12, index 0 is room 3 and index 2 is room 12.
		 */
		private ArrayList<ConferenceRoom> idxRecs = new ArrayList<ConferenceRoom>();

		@Override
		public ConferenceRoom getRecordByIdx(int idx)
		{
			if (idx >= 0 && idx < idxRecs.size())
				return idxRecs.get(idx);
			return null;
		}

		public ConferenceRoom getRecordById(int id)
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
			// Rebuilt after every add, delete or clear so that index lookups match recs. Views are
			// told through INDEX_UPDATE.
			idxRecs = new ArrayList<ConferenceRoom>(recs.values());
			generateChangeNotification(DatabaseChangeEnum.INDEX_UPDATE);
		}

		public void add(ConferenceRoom rec)
		{
			// put replaces any record with the same id, so add also serves as update.
			recs.put(rec.id, rec);
			updateIndex();
		}

		public void delete(int id)
		{
			recs.remove(id);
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
	 * Static, so setTableHeaderText changes the headers seen by every handler and database of this
	 * class.
	 */
	private static String[] fieldNames = {"id", "name", "conferenceId"};

	public interface ConferenceRoomDataNotificationInterface
	{
		public void processConferenceRoomDataNotification(int id, DataNotificationEnum type);
		public void processConferenceRoomDataErrorNotification(int id, DataNotificationEnum type, OmiMessage msg);
	}

	private LinkedList<ConferenceRoomDataNotificationInterface> listenerList = new LinkedList<ConferenceRoomDataNotificationInterface>();

	public ConferenceRoomHandler(OmiManagement omiManagement)
	{
		this.omiManagement = omiManagement;
		omiHandler = omiManagement.getOmiHandler();
		omiManagement.registerManagementEventListener(this);

		elemIds.GetConferenceRoomResp.registerDataNotificationListener(this);
		elemIds.CreateConferenceRoomResp.registerDataNotificationListener(this);
		elemIds.SetConferenceRoomResp.registerDataNotificationListener(this);
		elemIds.DeleteConferenceRoomResp.registerDataNotificationListener(this);
		elemIds.EventConferenceRoomCnf.registerDataNotificationListener(this);
	}

	public void setTableHeaderText(int idx, String text)
	{
		// Indexes outside 0..2 are ignored silently.
		if (idx >= 0 && idx < ConferenceRoom.NUMBER_OF_FIELDS)
			fieldNames[idx] = text;
	}

	public void registerDataNotificationListener(ConferenceRoomDataNotificationInterface listener)
	{
		listenerList.add(listener);
	}

	private void GenerateDataNotification(int id, DataNotificationEnum type)
	{
		for (ConferenceRoomDataNotificationInterface listener : listenerList)
		{
			if (listener != null)
				listener.processConferenceRoomDataNotification(id, type);
		}
	}

	private void GenerateErrorNotification(int id, DataNotificationEnum type, OmiMessage msg)
	{
		for (ConferenceRoomDataNotificationInterface listener : listenerList)
		{
			if (listener != null)
				listener.processConferenceRoomDataErrorNotification(id, type, msg);
		}
	}

	public Database getDb()
	{
		return db;
	}

	public ConferenceRoom getConferenceRoomById(int id)
	{
		return db.getRecordById(id);
	}

	public ConferenceRoom getConferenceRoomByTableIdx(int idx)
	{
		return db.getRecordByIdx(idx);
	}

	public void sendCreateConferenceRoom(ConferenceRoom room)
	{
		OmiMessage omim = new OmiMessage(elemIds.CreateConferenceRoom);
		// false leaves the id out. The new room, with its id, comes back in
		// CreateConferenceRoomResp and is added there.
		addAttribsRoom(room, omim.addSubElement(elemIds.room), false);
		omiHandler.sendOmiMessage(omim);
	}

	public void sendSetConferenceRoom(ConferenceRoom room)
	{
		OmiMessage omim = new OmiMessage(elemIds.SetConferenceRoom);
		// seq carries the id so an error response can be tied back to the room
		omim.addAttrib(attribIds.seq.name(), room.id);
		addAttribsRoom(room, omim.addSubElement(elemIds.room), true);
		omiHandler.sendOmiMessage(omim);
	}

	public void sendDeleteConferenceRoom(int id)
	{
		OmiMessage omim = new OmiMessage(elemIds.DeleteConferenceRoom);
		// The success branch of DeleteConferenceRoomResp reads the deleted id back from seq.
		omim.addAttrib(attribIds.seq.name(), id);
		omim.addAttrib(ConferenceRoomType.id.name(), id);
		omiHandler.sendOmiMessage(omim);
	}

	/**
	 * The id goes only into Set messages. The SIP password is sent only when it was changed,
	 * RSA-encrypted and Base64-encoded.
	 */
	private void addAttribsRoom(ConferenceRoom room, OmiMessage m, boolean idField)
	{
		if (idField)
			m.addAttrib(ConferenceRoomType.id.name(), room.id);
		if (room.name != null)
			m.addAttrib(ConferenceRoomType.name.name(), room.name);
		if (room.conferenceId != null)
			m.addAttrib(ConferenceRoomType.conferenceId.name(), room.conferenceId);
		if (room.sipAuthId != null)
			m.addAttrib(ConferenceRoomType.sipAuthId.name(), room.sipAuthId);
		if (room.sipPassword != null)
		{
			// If encryption returns null, the message is still sent, only without sipPw, and the
			// failure is logged.
			byte[] encrPassw = OmiRSA.encrypt(room.sipPassword);
			if (encrPassw != null)
				m.addAttrib(ConferenceRoomType.sipPw.name(), new String(Base64Coder.encode(encrPassw)));
			else
				UtilSpy.spyError(SpyIdEnum.OMI_MSG, this, "ConferenceRoom: password encryption failed");
		}
	}

	@Override
	public void processManagementEvent(OmiManagementEventEnum eventType)
	{
		if (eventType == OmiManagementEventEnum.LINK_READY)
		{
			// Clearing first drops rooms left over from the previous link. Listeners get
			// DATA_DELETED_ALL with id 0.
			db.clearAll();
			GenerateDataNotification(0, DataNotificationEnum.DATA_DELETED_ALL);
			// Without conference support the table stays empty and no DATA_BULK_READY is ever
			// sent.
			if (omiManagement.getOmmAttribBool(OpenRespAttribType.haveConference))
			{
				OmiMessage.sendSetEventSubscription(omiHandler, OmiMessage.EventType.ConferenceCnf, null, null);
				getAllInProgress = true;
				omiHandler.sendOmiMessage(new OmiMessage(elemIds.GetConferenceRoom));
			}
		}
	}

	@Override
	public void processOmiMessage(OmiMessage msg)
	{
		OmiMessage em = msg.getSubElement();
		// An error is recognised only by the presence of an errCode attribute, whatever its value.
		boolean error = msg.getAttribVal(attribIds.errCode.name()) != null;

		switch (msg.id)
		{
		case GetConferenceRoomResp:
			// Each room fires its own NEW_DATA before the bulk notification. A sub-element that is
			// not a room is logged and skipped.
			for (; em != null; em = em.getNext())
			{
				if (!processRoomElem(em, DataNotificationEnum.NEW_DATA))
					UtilSpy.spyError(SpyIdEnum.OMI_MSG, this, "GetConferenceRoomResp contains no room elem");
			}
			// An unrequested GetConferenceRoomResp still updates records but sends no bulk
			// notification.
			if (getAllInProgress)
			{
				getAllInProgress = false;
				GenerateDataNotification(db.getRecordNumber(), DataNotificationEnum.DATA_BULK_READY);
			}
			break;

		case CreateConferenceRoomResp:
			if (error)
				GenerateErrorNotification(-1, DataNotificationEnum.NEW_DATA, msg);
			else if (em == null || !processRoomElem(em, DataNotificationEnum.NEW_DATA))
				UtilSpy.spyError(SpyIdEnum.OMI_MSG, this, "CreateConferenceRoomResp contains no room elem");
			break;

		case SetConferenceRoomResp:
			if (error)
				GenerateErrorNotification(msg.getAttribValInt(attribIds.seq.name()), DataNotificationEnum.DATA_CHANGED, msg);
			else if (em == null || !processRoomElem(em, DataNotificationEnum.DATA_CHANGED))
				UtilSpy.spyError(SpyIdEnum.OMI_MSG, this, "SetConferenceRoomResp contains no room elem");
			break;

		case DeleteConferenceRoomResp:
			if (error)
				GenerateErrorNotification(msg.getAttribValInt(attribIds.seq.name()), DataNotificationEnum.DATA_DELETED, msg);
			else
			{
				// The id comes from seq; any sub-element of the response is not read.
				int id = msg.getAttribValInt(attribIds.seq.name());
				db.delete(id);
				GenerateDataNotification(id, DataNotificationEnum.DATA_DELETED);
			}
			break;

		case EventConferenceRoomCnf:
			// The deleted flag is read from the event message, while the id comes from its room
			// element.
			if (em == null || em.id != elemIds.room)
				UtilSpy.spyError(SpyIdEnum.OMI_MSG, this, "EventConferenceRoomCnf contains no room elem");
			else if (msg.getAttribValBool(attribIds.deleted.name()))
			{
				int id = em.getAttribValInt(ConferenceRoomType.id.name());
				db.delete(id);
				GenerateDataNotification(id, DataNotificationEnum.DATA_DELETED);
			}
			else
				processRoomElem(em, DataNotificationEnum.DATA_CHANGED);
			break;

		default:
			break;
		}
	}

	/**
	 * Updates (or adds) the record of a room element; attributes missing in the element keep
	 * their values. Returns false for any other element.
	 */
	private boolean processRoomElem(OmiMessage em, DataNotificationEnum type)
	{
		if (em.id != elemIds.room)
			return false;

		int id = em.getAttribValInt(ConferenceRoomType.id.name());
		ConferenceRoom room = db.getRecordById(id);
		if (room == null)
			room = new ConferenceRoom(id);

		String val;
		if ((val = em.getAttribVal(ConferenceRoomType.name.name())) != null)
			room.name = val;
		if ((val = em.getAttribVal(ConferenceRoomType.conferenceId.name())) != null)
			room.conferenceId = val;
		if ((val = em.getAttribVal(ConferenceRoomType.sipAuthId.name())) != null)
			room.sipAuthId = val;
		// The sipPw value is stored as received; nothing here decodes it.
		if ((val = em.getAttribVal(ConferenceRoomType.sipPw.name())) != null)
			room.sipPassword = val;

		// Even an existing record, changed in place, is put again. As a result the index is
		// rebuilt and INDEX_UPDATE fires once per room element.
		db.add(room);
		GenerateDataNotification(id, type);
		return true;
	}
}
