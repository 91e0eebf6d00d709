/*
 * Keeps a local table of video device records in step with an OMI peer and passes each change on
 * to registered listeners. Public send methods build Get, Create, Set and Delete messages for the
 * OmiHandler. processOmiMessage turns responses and event confirmations into VideoDevRec objects
 * through convertVideoDevElem, merges them into VideoDevDatabase and then notifies listeners. The
 * database stores each record in the array slot equal to its id and keeps a second index array of
 * visible slots, which is rebuilt after every add, delete or clear. start() has to run (by hand,
 * or on LINK_READY in auto mode) to clear the table, subscribe to events and read the existing
 * records page by page.
 */
package com.ralvinix.omilib;

import com.ralvinix.omilib.OmiMessage.VideoDevFrameRateType;
import com.ralvinix.omilib.OmiMessage.VideoDevResolutionType;
import com.ralvinix.omilib.OmiMessage.VideoDevStateType;
import com.ralvinix.omilib.OmiMessage.VideoDevType;
import com.ralvinix.omilib.OmiMessage.attribIds;
import com.ralvinix.util.UtilSpy;
import com.ralvinix.util.UtilSpy.SpyIdEnum;

import java.util.LinkedList;

/*
 * class for video device object
 */
public class VideoDevHandler implements OmiMessageInterface, OmiManagementEventInterface {

	/*
	 * live video device record
	 */
	public static class VideoDevRec extends DataRecord {
		/**
		 * Column numbers used by getField, setField and the inherited filter; they also give the
		 * position of each entry in fieldNames.
		 */
		public static final int IDX_ID = 0;
		public static final int IDX_TAG = 1;
		public static final int IDX_RFP_ID = 2;
		public static final int IDX_USB_PATH = 3;
		public static final int IDX_ACTIVE = 4;
		public static final int IDX_STATE = 5;
		public static final int IDX_NAME = 6;
		public static final int IDX_HIERARCHY1 = 7;
		public static final int IDX_HIERARCHY2 = 8;
		public static final int IDX_HIERARCHY3 = 9;
		public static final int IDX_HIERARCHY4 = 10;
		public static final int IDX_RESOLUTION = 11;
		public static final int IDX_FRAME_RATE = 12;

		/**
		 * Count of the indexes 0 to 12 above; setTableHeaderText uses it as its upper bound.
		 */
		public static final int NUMBER_OF_FIELDS = 13;

		/**
		 * Starts at the invalid id -1, so addVideoDevElem leaves the id out until one is set.
		 */
		int id = VIDEO_DEV_INVALID_ID;
		String tag = null;
		/**
		 * -1 means no RFP id; getField reports it as null, and add and addVideoDevElem treat it as
		 * absent.
		 */
		int rfpId = -1;
		String usbPath = null;
		/**
		 * A null Boolean means unset, so add's merge and addVideoDevElem skip it.
		 */
		Boolean active = null;
		VideoDevStateType state = null;
		String name = null;
		String hierarchy1 = null;
		String hierarchy2 = null;
		String hierarchy3 = null;
		String hierarchy4 = null;
		VideoDevResolutionType resolution = null;
		VideoDevFrameRateType frameRate = null;

		/**
		 * Set by setField only when a value really differs and cleared by commitChanges;
		 * sendSetVideoDev sends nothing while it is false.
		 */
		boolean changed = false;

		/**
		 * Static, so every record and database shares one array; setTableHeaderText overwrites
		 * entries in place and getFieldNames hands back this same array.
		 */
		private static String[] fieldNames = {
			"id",
			"tag",
			"rfpId",
			"usbPath",
			"active",
			"state",
			"name",
			"hierarchy1",
			"hierarchy2",
			"hierarchy3",
			"hierarchy4",
			"resolution",
			"frameRate",
		};

		/**
		 * An index outside 0 to 12 is ignored without error.
		 */
		public static void setTableHeaderText(int index, String text) {
			if ((index >= 0) && (index < NUMBER_OF_FIELDS)) {
				fieldNames[index] = text;
			}
		}

		public static String[] getFieldNames() {
			return fieldNames;
		}

		/**
		 * Returns boxed values for table display; field numbers outside the known indexes give
		 * null.
		 */
		public Object getField(int field) {
			switch (field) {
			case IDX_ID:
				return id;
			case IDX_TAG:
				return tag;
			case IDX_RFP_ID:
				// Converts the -1 sentinel to null so the table shows an empty cell rather than
				// -1.
				if (rfpId == -1) {
					return null;
				}
				return rfpId;
			case IDX_USB_PATH:
				return usbPath;
			case IDX_ACTIVE:
				return active;
			case IDX_STATE:
				return state;
			case IDX_NAME:
				return name;
			case IDX_HIERARCHY1:
				return hierarchy1;
			case IDX_HIERARCHY2:
				return hierarchy2;
			case IDX_HIERARCHY3:
				return hierarchy3;
			case IDX_HIERARCHY4:
				return hierarchy4;
			case IDX_RESOLUTION:
				return resolution;
			case IDX_FRAME_RATE:
				return frameRate;
			default:
				break;
			}
			return null;
		}

		/**
		 * Runs in two passes: first the value is cast into a typed local, then it is compared with
		 * the current field so that changed is set only on a real difference.
		 */
		public void setField(int field, Object value) {
			int valueInt = 0;
			String valueString = null;
			Boolean valueBool = false;
			VideoDevStateType valueVideoDevState = null;
			VideoDevResolutionType valueVideoDevResolution = null;
			VideoDevFrameRateType valueVideoDevFrameRate = null;

			// A wrong type throws ClassCastException, and a null for an int field throws
			// NullPointerException when it is unboxed; either one is caught below and the call
			// leaves the record untouched.
			try {
				switch (field) {
				case IDX_ID:
				case IDX_RFP_ID:
					valueInt = (Integer)value;
					break;
				case IDX_TAG:
				case IDX_USB_PATH:
				case IDX_NAME:
				case IDX_HIERARCHY1:
				case IDX_HIERARCHY2:
				case IDX_HIERARCHY3:
				case IDX_HIERARCHY4:
					valueString = (String)value;
					break;
				// A null here casts without error, so active can be set back to null.
				case IDX_ACTIVE:
					valueBool = (Boolean)value;
					break;
				case IDX_STATE:
					valueVideoDevState = (VideoDevStateType) value;
					break;
				case IDX_RESOLUTION:
					valueVideoDevResolution = (VideoDevResolutionType) value;
					break;
				case IDX_FRAME_RATE:
					valueVideoDevFrameRate = (VideoDevFrameRateType) value;
					break;
				default:
					break;
				}
			} catch (Exception e) {
				return;
			}

			// Second pass: every branch writes the field and sets changed only when the new value
			// differs from the stored one.
			switch(field) {
			case IDX_ID:
				if (id != valueInt) {
					changed = true;
					id = valueInt;
				}
				break;
			case IDX_TAG:
				// String fields are compared null-aware. Both values non-null are compared with
				// equals; both null means no change; exactly one null counts as a change. Example:
				// tag "A" set to "A" leaves changed as it was, and tag null set to "B" sets it.
				if ((valueString != null) && (tag != null)){
					if (tag.equals(valueString)) {
						return;
					} else {
						changed = true;
						tag = valueString;
						return;
					}
				} else if ((valueString == null) && (tag == null)) {
					return;
				}
				changed = true;
				tag = valueString;
				break;
			case IDX_RFP_ID:
				if (rfpId != valueInt) {
					changed = true;
					rfpId = valueInt;
				}
				break;
			case IDX_USB_PATH:
				if ((valueString != null) && (usbPath != null)){
					if (usbPath.equals(valueString)) {
						return;
					} else {
						changed = true;
						usbPath = valueString;
						return;
					}
				} else if ((valueString == null) && (usbPath == null)) {
					return;
				}
				changed = true;
				usbPath = valueString;
				break;
			case IDX_ACTIVE:
				if (active != valueBool) {
					changed = true;
					active = valueBool;
				}
				break;
			case IDX_STATE:
				// Enum constants are singletons, so comparing them by identity is enough here.
				if (state != valueVideoDevState) {
					changed = true;
					state = valueVideoDevState;
				}
				break;
			case IDX_NAME:
				if ((valueString != null) && (name != null)){
					if (name.equals(valueString)) {
						return;
					} else {
						changed = true;
						name = valueString;
						return;
					}
				} else if ((valueString == null) && (name == null)) {
					return;
				}
				changed = true;
				name = valueString;
				break;
			case IDX_HIERARCHY1:
				if ((valueString != null) && (hierarchy1 != null)){
					if (hierarchy1.equals(valueString)) {
						return;
					} else {
						changed = true;
						hierarchy1 = valueString;
						return;
					}
				} else if ((valueString == null) && (hierarchy1 == null)) {
					return;
				}
				changed = true;
				hierarchy1 = valueString;
				break;
			case IDX_HIERARCHY2:
				if ((valueString != null) && (hierarchy2 != null)){
					if (hierarchy2.equals(valueString)) {
						return;
					} else {
						changed = true;
						hierarchy2 = valueString;
						return;
					}
				} else if ((valueString == null) && (hierarchy2 == null)) {
					return;
				}
				changed = true;
				hierarchy2 = valueString;
				break;
			case IDX_HIERARCHY3:
				if ((valueString != null) && (hierarchy3 != null)){
					if (hierarchy3.equals(valueString)) {
						return;
					} else {
						changed = true;
						hierarchy3 = valueString;
						return;
					}
				} else if ((valueString == null) && (hierarchy3 == null)) {
					return;
				}
				changed = true;
				hierarchy3 = valueString;
				break;
			case IDX_HIERARCHY4:
				if ((valueString != null) && (hierarchy4 != null)){
					if (hierarchy4.equals(valueString)) {
						return;
					} else {
						changed = true;
						hierarchy4 = valueString;
						return;
					}
				} else if ((valueString == null) && (hierarchy4 == null)) {
					return;
				}
				changed = true;
				hierarchy4 = valueString;
				break;
			case IDX_RESOLUTION:
				if (resolution != valueVideoDevResolution) {
					changed = true;
					resolution = valueVideoDevResolution;
				}
				break;
			case IDX_FRAME_RATE:
				if (frameRate != valueVideoDevFrameRate) {
					changed = true;
					frameRate = valueVideoDevFrameRate;
				}
				break;
			default:
				break;
			}
		}

		public boolean getRecordChanged() {
			return changed;
		}

		/**
		 * Called on records built from incoming messages so that they do not appear as locally
		 * modified.
		 */
		public void commitChanges() {
			changed = false;
		}

		/**
		 * Copies all thirteen values but not changed, so the copy starts unmodified. The strings,
		 * enums and Boolean it shares are immutable.
		 */
		public VideoDevRec clone(){
			VideoDevRec rec = new VideoDevRec();

			rec.id = id;
			rec.tag = tag;
			rec.rfpId = rfpId;
			rec.usbPath = usbPath;
			rec.active = active;
			rec.state = state;
			rec.name = name;
			rec.hierarchy1 = hierarchy1;
			rec.hierarchy2 = hierarchy2;
			rec.hierarchy3 = hierarchy3;
			rec.hierarchy4 = hierarchy4;
			rec.resolution = resolution;
			rec.frameRate = frameRate;

			return rec;
		}

		/**
		 * Joins hierarchy1 to hierarchy4 and name with "/". A null part becomes the text "null"
		 * through string concatenation; for example "A","B",null,null,"cam" gives
		 * "A/B/null/null/cam".
		 */
		public String getHierarchyName() {
			return ((String)getField(VideoDevRec.IDX_HIERARCHY1) + "/" +
					(String)getField(VideoDevRec.IDX_HIERARCHY2) + "/" +
					(String)getField(VideoDevRec.IDX_HIERARCHY3) + "/" +
					(String)getField(VideoDevRec.IDX_HIERARCHY4) + "/" +
					(String)getField(VideoDevRec.IDX_NAME));
		}

	}

	/*
	 * data base for video devices
	 */
	public static class VideoDevDatabase extends Database {
		/**
		 * Static capacity shared by all databases; the constructor that takes a size overwrites it
		 * for every later instance too.
		 */
		public static int maxVideoDevs = MAX_VIDEO_DEV;

		// all video device records
		VideoDevRec[] videoDev;

		// index record
		int[] videoDevIdx;

		// counts
		int noOfVideoDevs = 0;

		// table range
		int maxVideoDevId = -1;

		public VideoDevDatabase() {
			initialize();
		}

		/**
		 * The size set here also becomes the default for later no-argument constructions, because
		 * the field is static.
		 */
		public VideoDevDatabase(int maxVideoDevs) {
			VideoDevDatabase.maxVideoDevs = maxVideoDevs;
			initialize();
		}

		/**
		 * Both arrays take their size from the static capacity at construction time and do not
		 * grow afterwards.
		 */
		private void initialize() {
			videoDev = new VideoDevRec[maxVideoDevs];
			videoDevIdx = new int[maxVideoDevs];
		}

		/**
		 * idx is a row in the filtered table, which videoDevIdx maps to an array slot. Example:
		 * with slots 0, 3 and 5 visible, idx 1 returns the record in slot 3.
		 */
		public VideoDevRec getRecordByIdx(int idx) {
			// check index boundaries
			if ((idx < 0) || (idx >= noOfVideoDevs)) return null;

			return videoDev[videoDevIdx[idx]];
		}

		/**
		 * id is the array slot itself, so a valid id can still return null for an empty slot or
		 * one the filter hides from the index.
		 */
		public VideoDevRec getRecordById(int id) {
			// check index boundaries
			if ((id < 0) || (id >= maxVideoDevs)) return null;

			return videoDev[id];
		}

		public int getRecordNumber() {
			return noOfVideoDevs;
		}

		/**
		 * Rebuilds the index with an INDEX_UPDATE event for record 0, for changes such as a new
		 * filter where no record data changed.
		 */
		public void updateIndex() {
			DatabaseChangeEvent event = new DatabaseChangeEvent(DatabaseChangeEnum.INDEX_UPDATE, 0, DatabaseChangeEvent.DatabaseChangeType.VIDEO_DEV);
			// update index without data change
			updateIndex(event);
		}

		/**
		 * Scans slots 0 to maxVideoDevId in order and appends each occupied, filter-passing slot
		 * to videoDevIdx, so rows keep id order. While it scans it notes the row of
		 * event.recordId. Example: slots 0, 2 and 4 are filled, the filter drops 2 and the event
		 * names 4; the index becomes [0, 4] with modelId 1.
		 */
		public void updateIndex(DatabaseChangeEvent event) {
			noOfVideoDevs = 0;
			int newModelId = -1;

			for (int idx=0; idx <= maxVideoDevId; idx++) {
				if ((videoDev[idx] != null)) {
					if (filterActive) {
						// consider filter definition

						// check if filter returns true for this record
						boolean filterOk = false;
						// The filter columns are ORed: the first column whose value matches lets
						// the record through.
						for (int filterIdx=0; filterIdx < filterColumArr.length; filterIdx++) {
							Object matchObj = videoDev[idx].getField(filterColumArr[filterIdx]);
							if (matchObjectWithFilter(matchObj, filterColumArr[filterIdx])) {
								filterOk = true;
								break;
							}
						}

						if (filterOk) {
							// update index model ID if record is marked as changed record
							if (event.recordId == idx) {
								newModelId = noOfVideoDevs;
							}
							videoDevIdx[noOfVideoDevs] = idx;
							noOfVideoDevs++;
						}
					} else {
						// update index model ID if record is marked as changed record
						if (event.recordId == idx) {
							newModelId = noOfVideoDevs;
						}
						videoDevIdx[noOfVideoDevs] = idx;
						noOfVideoDevs++;
					}
				}
			}
			// update modelID of event object
			if (newModelId != -1) {
				event.modelId = newModelId;
			}
			// generate event
			generateChangeNotification(event);
		}

		/**
		 * The record's own id picks the slot. An id outside the capacity is dropped silently, with
		 * no index rebuild and no event.
		 */
		public void add(VideoDevRec videoDevElem) {
			int addIdx = videoDevElem.id;
			DatabaseChangeEvent event = null;

			// check array boundary
			if ((addIdx < 0) || (addIdx >= maxVideoDevs)) return;

			// check if update or new insertion
			if (videoDev[addIdx] != null) {
				event = new DatabaseChangeEvent(DatabaseChangeEnum.RECORD_CHANGED, addIdx, DatabaseChangeEvent.DatabaseChangeType.VIDEO_DEV);
			} else {
				event = new DatabaseChangeEvent(DatabaseChangeEnum.RECORD_ADDED, addIdx, DatabaseChangeEvent.DatabaseChangeType.VIDEO_DEV);
			}

			// For an existing slot only the non-null and non-sentinel fields are copied over, so a
			// partial record from an event cannot clear values already stored. The changed flag of
			// the stored record is left as it was.
			if (videoDev[addIdx] != null) {
				// record update so copy non null elements to existing device
				if (videoDevElem.tag != null) {
					videoDev[addIdx].tag = videoDevElem.tag;
				}
				if (videoDevElem.rfpId != -1) {
					videoDev[addIdx].rfpId = videoDevElem.rfpId;
				}
				if (videoDevElem.usbPath != null) {
					videoDev[addIdx].usbPath = videoDevElem.usbPath;
				}
				if (videoDevElem.active != null) {
					videoDev[addIdx].active = videoDevElem.active;
				}
				if (videoDevElem.state != null) {
					videoDev[addIdx].state = videoDevElem.state;
				}
				if (videoDevElem.name != null) {
					videoDev[addIdx].name = videoDevElem.name;
				}
				if (videoDevElem.hierarchy1 != null) {
					videoDev[addIdx].hierarchy1 = videoDevElem.hierarchy1;
				}
				if (videoDevElem.hierarchy2 != null) {
					videoDev[addIdx].hierarchy2 = videoDevElem.hierarchy2;
				}
				if (videoDevElem.hierarchy3 != null) {
					videoDev[addIdx].hierarchy3 = videoDevElem.hierarchy3;
				}
				if (videoDevElem.hierarchy4 != null) {
					videoDev[addIdx].hierarchy4 = videoDevElem.hierarchy4;
				}
				if (videoDevElem.resolution != null) {
					videoDev[addIdx].resolution = videoDevElem.resolution;
				}
				if (videoDevElem.frameRate != null) {
					videoDev[addIdx].frameRate = videoDevElem.frameRate;
				}
			} else {
				// Stores the caller's object itself, so later changes to it are seen directly in
				// the table.
				videoDev[addIdx] = videoDevElem;
			}

			// check max index
			if (addIdx > maxVideoDevId) {
				maxVideoDevId = addIdx;
			}

			updateIndex(event);
		}

		/**
		 * An out-of-range id changes no slot, but the index is still rebuilt and a RECORD_DELETED
		 * event still fires.
		 */
		public void delete(int delIdx) {
			// check array boundary
			if ((delIdx >= 0) && (delIdx < maxVideoDevs)) {
				videoDev[delIdx] = null;
				// check max index
				if (delIdx == maxVideoDevId) {
					while (maxVideoDevId >= 0 && videoDev[maxVideoDevId] == null) {
						maxVideoDevId--;
					}
				}
			}

			updateIndex(new DatabaseChangeEvent(DatabaseChangeEnum.RECORD_DELETED, delIdx, DatabaseChangeEvent.DatabaseChangeType.VIDEO_DEV));
		}

		/**
		 * Empties every slot up to the current bound, then rebuilds, which leaves the record count
		 * at 0 and sends an INDEX_UPDATE event.
		 */
		public void clearAll() {
			for (int idx=0; idx <= maxVideoDevId; idx++) {
				videoDev[idx] = null;
			}
			maxVideoDevId = -1;

			updateIndex();
		}

		@Override
		public String[] getFieldNames() {
			return(VideoDevRec.getFieldNames());
		}
	}

	/*
	 * constants
	 */
	public static final int VIDEO_DEV_INVALID_ID = -1;
	/**
	 * Page size for bulk reads: a GetVideoDevResp with exactly this many elements triggers a
	 * request for the next page.
	 */
	private static final int MAX_DEVICE_PER_REQ = 20;
	public static final int MAX_VIDEO_DEV_PER_RFP = 3;
	/**
	 * Table capacity: three devices for each possible RFP.
	 */
	public static final int MAX_VIDEO_DEV = MAX_VIDEO_DEV_PER_RFP * RfpDatabase.MAX_RFP;

	/*
	 * interface to class VideoDevHandler
	 */
	public interface VideoDevNotificationInterface {
		/*
		 * process video dev data notification
		 */
		public void processVideoDevDataNotification(int recId, DataNotificationEnum dne);

		/*
		 * process video dev error notification
		 */
		public void processVideoDevErrorNotification(int recId, DataNotificationEnum dne, OmiMessage respMessage);
	}

	/*
	 * OMI handler class
	 */
	private OmiHandler omiHandler = null;

	/*
	 * database record
	 */
	 private VideoDevDatabase database = null;
	
	/*
	 * flags
	 */
	private boolean bulkRequestInProgress = false;
	/**
	 * Stops start() from repeating its clear and bulk read. Only LINK_READY resets it, so after
	 * stop() a further start() does nothing until the next LINK_READY.
	 */
	private boolean startFlag = false;
	/**
	 * When true, each LINK_READY calls start() automatically.
	 */
	private boolean autoMode = false;

	/*
	 * list of listeners
	 */
	private final LinkedList<VideoDevNotificationInterface> listenerList = new LinkedList<VideoDevNotificationInterface>();

	/************************************************** 
	 * Public methods
	 **************************************************
	 */

	/*
	 * constructor
	 */
	public VideoDevHandler(OmiManagement management) {
		// Registers for management events but does not start; start() or LINK_READY in auto mode
		// does that.
		omiHandler = management.getOmiHandler();
		management.registerManagementEventListener(this);
		initialize();
	}

	/*
	 * constructor with auto mode if set to true
	 */
	public VideoDevHandler(OmiManagement management, boolean autoMode) {
		omiHandler = management.getOmiHandler();
		management.registerManagementEventListener(this);

		this.autoMode = autoMode;

		initialize();
	}

	/**
	 * Creates an empty database and registers this handler for the five response and event element
	 * types that processOmiMessage handles.
	 */
	private void initialize() {
		database = new VideoDevDatabase();
		// registration for VideoDev related events
		OmiMessage.elemIds.GetVideoDevResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.CreateVideoDevResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetVideoDevResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.DeleteVideoDevResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventVideoDevCnf.registerDataNotificationListener(this);
	}

	/*
	 * start video dev handler
	 */
	public void start() {
		// The table is cleared before the subscription and the bulk read, so records from an
		// earlier link cannot mix with the new ones.
		if (!startFlag) {
			// clear database
			database.clearAll();

			// subscribe for video device event records
			OmiMessage.sendSetEventSubscription(omiHandler, OmiMessage.EventType.VideoDev, null, null);

			// request video device records
			sendGetVideoDevBulk(0);
			// Lets the GetVideoDevResp handling keep requesting pages and send DATA_BULK_READY
			// once, at the end.
			bulkRequestInProgress = true;

			// set start flag
			startFlag = true;
		}
	}

	/*
	 * stop video dev handler
	 */
	public void stop() {
		// Clearing the flag means that any later page response neither requests more pages nor
		// reports bulk ready; startFlag is left set.
		bulkRequestInProgress = false;

		// unsubscribe for video device event records
		OmiMessage.sendResetEventSubscription(omiHandler, OmiMessage.EventType.VideoDev, null, null);
	}

	/*
	 * registration of video dev listener
	 */
	public void registerDataNotificationListener(VideoDevNotificationInterface vdni) {
		// The LinkedList allows the same listener twice, in which case it is notified twice.
		listenerList.add(vdni);
	}

	/*
	 * deregistration of video dev listener
	 */
	public void deregisterDataNotificationListener(VideoDevNotificationInterface vdni) {
		// Removes only the first matching entry.
		listenerList.remove(vdni);
	}
	
	/*
	 * generate video dev data notification
	 */
	private void GenerateDataNotification(int recId, DataNotificationEnum dne){			
		// With no listeners the notification is only logged.
		if (listenerList.size() == 0) {
			UtilSpy.spyOut(SpyIdEnum.OMI_MSG, this, "Generating video dev notification: No listener");
		}

		// send data notification
		for (VideoDevNotificationInterface vdni : listenerList) {
			// Null entries in the list are skipped.
			if (vdni != null) {
				vdni.processVideoDevDataNotification(recId, dne);
			}
		}	
	}

	/*
	 * generate video dev error notification
	 */
	private void GenerateErrorNotification(int recId, DataNotificationEnum dne, OmiMessage respMessage){			
		// Same delivery rules as GenerateDataNotification, for error responses.
		if (listenerList.size() == 0) {
			UtilSpy.spyOut(SpyIdEnum.OMI_MSG, this, "Generating video dev error notification: No listener");
		}

		// send error notification
		for (VideoDevNotificationInterface vdni : listenerList) {
			if (vdni != null) {
				vdni.processVideoDevErrorNotification(recId, dne, respMessage);
			}
		}	
	}

	/*
	 * get data base object 
	 */
	public VideoDevDatabase getDb() {
		// Returns the live database, not a copy, for table models and filters.
		return database;
	}

	/*
	 * get video dev entry by ID
	 */
	public VideoDevRec getVideoDevById(int id) {
		return database.getRecordById(id);
	}

	/*
	 * get video dev entry by table index
	 */
	public VideoDevRec getVideoDevByTableIdx(int tableIdx) {
		return database.getRecordByIdx(tableIdx);
	}

	/*
	 * order bulk ready message for VideoDev entries starting at startId
	 */
	private void sendGetVideoDevBulk(int startId) {
		// Asks for up to MAX_DEVICE_PER_REQ records starting at startId; processOmiMessage
		// requests each following page.
		OmiMessage omiMsg = new OmiMessage(OmiMessage.elemIds.GetVideoDev);
		omiMsg.addAttrib(VideoDevType.id.name(), startId);
		omiMsg.addAttrib(OmiMessage.attribIds.maxRecords.name(), MAX_DEVICE_PER_REQ);
		omiHandler.sendOmiMessage(omiMsg);
	}

	/*
	 * order VideoDev entry by VideoDev ID
	 */
	public void sendGetVideoDev(int id) {
		// Has no maxRecords attribute. Unless a bulk read is running, a reply with fewer than
		// MAX_DEVICE_PER_REQ elements updates the table and fires its database event, but sends no
		// listener notification.
		OmiMessage omiMsg = new OmiMessage(OmiMessage.elemIds.GetVideoDev);
		omiMsg.addAttrib(VideoDevType.id.name(), id);
		omiHandler.sendOmiMessage(omiMsg);
	}

	/*
	 * create video dev entry
	 */
	public void sendCreateVideoDev(VideoDevRec videoDev) {
		// The reply arrives as CreateVideoDevResp and carries the id the peer assigned; the local
		// table changes only then.
		OmiMessage omiMsg = new OmiMessage(OmiMessage.elemIds.CreateVideoDev);
		addVideoDevElem(omiMsg, videoDev);
		omiHandler.sendOmiMessage(omiMsg);
	}

	/*
	 * change record data
	 */
	public boolean sendSetVideoDev(VideoDevRec videoDev) {
		// Sends only a record whose changed flag is set and returns whether it sent one. The
		// record is not committed here; the table is updated from the SetVideoDevResp.
		boolean setSent = false;

		// check if any change has been set
		if (videoDev.getRecordChanged()) {
			OmiMessage omiMsg = new OmiMessage(OmiMessage.elemIds.SetVideoDev);
			// seq carries the record id so that an error response can be traced back to this
			// record.
			omiMsg.addAttrib(OmiMessage.attribIds.seq.name(), videoDev.id);
			addVideoDevElem(omiMsg, videoDev);

			omiHandler.sendOmiMessage(omiMsg);
			setSent = true;
		}

		return setSent;

	}

	/*
	 * delete video dev record
	 */
	public void sendDeleteVideoDev(int videoDevId) {
		// Only an error response is handled for this request; the record leaves the table when an
		// EventVideoDevCnf with deleted set arrives.
		OmiMessage omiMsg = new OmiMessage(OmiMessage.elemIds.DeleteVideoDev);
		omiMsg.addAttrib(OmiMessage.attribIds.seq.name(), videoDevId);
		omiMsg.addAttrib(OmiMessage.attribIds.id.name(), videoDevId);
		omiHandler.sendOmiMessage(omiMsg);
	}

	/*
	 * add video dev elements
	 */
	private void addVideoDevElem(OmiMessage omiMsg, VideoDevRec videoDev) {
		// With a null record no sub-element is added, and the caller still sends the bare message.
		if (videoDev == null) return;

		// Writes only the fields that are set, leaving sentinel and null values out of the
		// message.
		OmiMessage subElem = omiMsg.addSubElement(OmiMessage.elemIds.videoDev);
		if (videoDev.id != VIDEO_DEV_INVALID_ID)
		subElem.addAttrib(VideoDevType.id.name(), videoDev.id);
		if (videoDev.tag != null)
			subElem.addAttrib(VideoDevType.tag.name(), videoDev.tag);
		if (videoDev.rfpId != -1)
			subElem.addAttrib(VideoDevType.rfpId.name(), videoDev.rfpId);
		if (videoDev.usbPath != null)
			subElem.addAttrib(VideoDevType.usbPath.name(), videoDev.usbPath);
		if (videoDev.active != null)
			subElem.addAttrib(VideoDevType.active.name(), videoDev.active.booleanValue());
		if (videoDev.name != null)
			subElem.addAttrib(VideoDevType.name.name(), videoDev.name);
		if (videoDev.hierarchy1 != null)
			subElem.addAttrib(VideoDevType.hierarchy1.name(), videoDev.hierarchy1);
		if (videoDev.hierarchy2 != null)
			subElem.addAttrib(VideoDevType.hierarchy2.name(), videoDev.hierarchy2);
		if (videoDev.hierarchy3 != null)
			subElem.addAttrib(VideoDevType.hierarchy3.name(), videoDev.hierarchy3);
		if (videoDev.hierarchy4 != null)
			subElem.addAttrib(VideoDevType.hierarchy4.name(), videoDev.hierarchy4);
		// Resolution is sent by enum name and frame rate by its axi value; convertVideoDevElem
		// reverses these with valueOf and axiValueToEnum.
		if (videoDev.resolution != null)
			subElem.addAttrib(VideoDevType.resolution.name(), videoDev.resolution.name());
		if (videoDev.frameRate != null)
			subElem.addAttrib(VideoDevType.frameRate.name(), videoDev.frameRate.getAxiVal());
	}

	/************************************************** 
	 * OmiMessageInterface implementation
	 **************************************************
	 */

	public void processOmiMessage(OmiMessage message) {


		VideoDevRec videoDev = null;
		OmiMessage videoDevOmiElem = null;

		int lastVideoDevId = 0;
		int noOfElements = 0;

		switch(message.id)
		{
		// Walks the chain of videoDev sub-elements, committing and merging each converted record.
		// Only elements that convert are counted, and lastVideoDevId holds the id of the last one
		// merged.
		case GetVideoDevResp:
			noOfElements = 0;
			// subelement must be video dev
			videoDevOmiElem = message.getSubElement();
			while(videoDevOmiElem != null) {
				videoDev = convertVideoDevElem(videoDevOmiElem);
				if (videoDev != null) {
					lastVideoDevId = videoDev.id;
					noOfElements++;
					// add new video dev object
					videoDev.commitChanges();
					database.add(videoDev);
				} else {
					UtilSpy.spyError(SpyIdEnum.OMI_MSG, this, "GetVideoDevResp sub element error");
				}
				// try to read next video dev element
				videoDevOmiElem = videoDevOmiElem.getNext();
			}

			// check if max number of device has been reached
			if (noOfElements == MAX_DEVICE_PER_REQ) {
				if (bulkRequestInProgress) {
					// more video devs can be available, so resend GET request
					sendGetVideoDevBulk(lastVideoDevId + 1);
				}
			} else {
				// no further request necessary
				// check if a bulk request has been done before then notify listener
				if (bulkRequestInProgress) {
					bulkRequestInProgress = false;

					// send bulk ready notification to clients
					GenerateDataNotification(database.getRecordNumber(), DataNotificationEnum.DATA_BULK_READY);
				}
			}
			break;
		// Any errCode attribute marks an error. The error is reported with the invalid id because
		// no record exists yet.
		case CreateVideoDevResp:
			// generate intermediate error object in case of error response
			if (null != message.getAttribVal(attribIds.errCode.name())) {
				GenerateErrorNotification(VIDEO_DEV_INVALID_ID, DataNotificationEnum.NEW_DATA, message);
			} else {
				// generate intermediate video dev object and send notification to listeners
				videoDevOmiElem = message.getSubElement();

				if (videoDevOmiElem != null) {
					videoDev = convertVideoDevElem(videoDevOmiElem);

					if (videoDev != null) {
						// add new video dev object
						videoDev.commitChanges();
						database.add(videoDev);

						// send data notification to clients
						GenerateDataNotification(videoDev.id, DataNotificationEnum.NEW_DATA);
					} else {
						UtilSpy.spyError(SpyIdEnum.OMI_MSG, this, "CreateVideoDevResp sub element error");
					}
				} else {
					UtilSpy.spyError(SpyIdEnum.OMI_MSG, this, "CreateVideoDevResp no sub element ");
				}
			}
			break;
		case SetVideoDevResp:
			// generate error object in case of error response
			if (null != message.getAttribVal(attribIds.errCode.name())) {
				// seq holds the record id that sendSetVideoDev put there.
				int recId = message.getAttribValInt(attribIds.seq.name());
				GenerateErrorNotification(recId, DataNotificationEnum.DATA_CHANGED, message);
			} else {
				// generate video dev object from response message
				videoDevOmiElem = message.getSubElement();

				if (videoDevOmiElem != null) {
					videoDev = convertVideoDevElem(videoDevOmiElem);

					if (videoDev != null) {
						videoDev.commitChanges();
						// add new video dev object
						database.add(videoDev);

						// send data notification
						GenerateDataNotification(videoDev.id, DataNotificationEnum.DATA_CHANGED_RESP);
					} else {
						UtilSpy.spyError(SpyIdEnum.OMI_MSG, this, "SetVideoDevResp sub element error");
					}
				} else {
					UtilSpy.spyError(SpyIdEnum.OMI_MSG, this, "SetVideoDevResp no sub element");
				}
			}
			break;
		case DeleteVideoDevResp:
			// A successful delete needs no action here; the EventVideoDevCnf below removes the
			// record.
			if (null != message.getAttribVal(attribIds.errCode.name())) {
				int recId = message.getAttribValInt(attribIds.seq.name());
				GenerateErrorNotification(recId, DataNotificationEnum.DATA_DELETED, message);
			}
			break;
		// deleted defaults to whatever getAttribValBool returns when the attribute is missing, and
		// that decides between the delete and update paths.
		case EventVideoDevCnf:
			boolean deleted = message.getAttribValBool(attribIds.deleted.name());

			// subelement must be video dev
			videoDevOmiElem = message.getSubElement();
			if (videoDevOmiElem != null) {
				if (deleted) {
					// get video dev id
					int delVideoDevId = videoDevOmiElem.getAttribValInt(VideoDevType.id.name());

					database.delete(delVideoDevId);
					// generate delete notification
					GenerateDataNotification(delVideoDevId, DataNotificationEnum.DATA_DELETED);
				} else {
					videoDev = convertVideoDevElem(videoDevOmiElem);

					if (videoDev != null) {
						videoDev.commitChanges();

						// check if create or change
						DataNotificationEnum dneEvent = null;
						// The existence check has to come before add, because after add the slot
						// would always be occupied and every event would look like a change.
						if (database.getRecordById(videoDev.id) != null) {
							dneEvent = DataNotificationEnum.DATA_CHANGED_CNF;
						} else {
							dneEvent = DataNotificationEnum.NEW_DATA;
						}

						// add new video dev object
						database.add(videoDev);

						// generate notification
						GenerateDataNotification(videoDev.id, dneEvent);
					} else {
						UtilSpy.spyError(SpyIdEnum.OMI_MSG, this, "EventVideoDevCnf sub element error");
					}
				}
			} else {
				UtilSpy.spyError(SpyIdEnum.OMI_MSG, this, "EventVideoDevCnf no sub element");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns null for any element that is not videoDev. Building the record through setField sets
	 * its changed flag for every value present, so each caller commits it before merging.
	 */
	private VideoDevRec convertVideoDevElem(OmiMessage message) {
		VideoDevRec result = null;

		if (message.id == OmiMessage.elemIds.videoDev) {
			result = new VideoDevRec();

			int valueInt = 0;
			String valueString = null;
			Boolean valueBool = null;
			Integer valueIntNotMandatory = null;

			valueInt = message.getAttribValInt(VideoDevType.id.name());
			result.setField(VideoDevRec.IDX_ID, valueInt);
			valueString = message.getAttribVal(VideoDevType.tag.name());
			result.setField(VideoDevRec.IDX_TAG, valueString);
			// Optional attributes are applied only when present, leaving the -1 and null sentinels
			// in place so that add's merge keeps the stored values.
			valueIntNotMandatory = message.getAttribValIntNotMandatory(VideoDevType.rfpId.name());
			if (valueIntNotMandatory != null) {
				result.setField(VideoDevRec.IDX_RFP_ID, valueIntNotMandatory);
			}
			valueString = message.getAttribVal(VideoDevType.usbPath.name());
			result.setField(VideoDevRec.IDX_USB_PATH, valueString);
			valueBool = message.getAttribValBoolNotMandatory(VideoDevType.active.name());
			if (valueBool != null) {
				result.setField(VideoDevRec.IDX_ACTIVE, valueBool);
			}
			valueString = message.getAttribVal(VideoDevType.state.name());
			if (valueString != null) {
				// Enum valueOf throws IllegalArgumentException for a name it does not know, and
				// nothing here catches it.
				result.setField(VideoDevRec.IDX_STATE, VideoDevStateType.valueOf(valueString));
			}
			valueString = message.getAttribVal(VideoDevType.name.name());
			result.setField(VideoDevRec.IDX_NAME, valueString);
			valueString = message.getAttribVal(VideoDevType.hierarchy1.name());
			result.setField(VideoDevRec.IDX_HIERARCHY1, valueString);
			valueString = message.getAttribVal(VideoDevType.hierarchy2.name());
			result.setField(VideoDevRec.IDX_HIERARCHY2, valueString);
			valueString = message.getAttribVal(VideoDevType.hierarchy3.name());
			result.setField(VideoDevRec.IDX_HIERARCHY3, valueString);
			valueString = message.getAttribVal(VideoDevType.hierarchy4.name());
			result.setField(VideoDevRec.IDX_HIERARCHY4, valueString);
			valueString = message.getAttribVal(VideoDevType.resolution.name());
			if (valueString != null) {
				result.setField(VideoDevRec.IDX_RESOLUTION, VideoDevResolutionType.valueOf(valueString));
			}
			valueString = message.getAttribVal(VideoDevType.frameRate.name());
			if (valueString != null) {
				result.setField(VideoDevRec.IDX_FRAME_RATE, VideoDevFrameRateType.axiValueToEnum(valueString));
			}
		}

		return result;
	}

	/************************************************** 
	 * OmiManagementEventInterface implementation
	 **************************************************
	 */
	@Override
	public void processManagementEvent(OmiManagementEventEnum omee) {
		// LINK_READY clears startFlag so that start() can run again on the new link; other
		// management events are ignored.
		switch (omee) {
		case LINK_READY:
			startFlag = false;
			if (autoMode) {
				start();
			}
			break;
		default:
			break;
		}
	}

}
