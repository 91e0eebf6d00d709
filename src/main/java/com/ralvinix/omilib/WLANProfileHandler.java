/*
 * Keeps a local copy of the device's WLAN profiles and their address access lists, and keeps it in
 * step by exchanging OMI messages. The constructor registers this handler for profile and ACL
 * responses and events and for management events; LINK_READY starts a bulk get of profiles from id
 * 0 in pages of 16. Each profile response stores its profiles in WLANProfileDatabase by id. While
 * bulk mode is on, it also asks for each profile's ACL entries and then asks for the next page,
 * until a response with no profiles ends the run. ACL responses are paged in steps of 20
 * addresses, and every change is passed on synchronously to the registered listeners. The send
 * methods only build requests; the local copy changes only when the matching response or event is
 * handled in processOmiMessage.
 */
package com.ralvinix.omilib;

import com.ralvinix.util.UtilSpy;
import com.ralvinix.util.UtilSpy.SpyIdEnum;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * One instance receives both OMI element messages through processOmiMessage and link events
 * through processManagementEvent, so both paths share the same database and bulk flag.
 */
public class WLANProfileHandler implements OmiMessageInterface, OmiManagementEventInterface {
	private OmiHandler omiHandler = null;
	/**
	 * Set when a get asks for more than one record. While it is true, each profile response
	 * triggers an ACL fetch per profile and a request for the next page. Only a profile response
	 * without any profile element clears it.
	 */
	private boolean getBulkInProgress = false;
	/**
	 * A profile response always builds a new WLANProfile and stores it in place of the old one, so
	 * a replaced profile starts again with an empty ACL list.
	 */
	private WLANProfileDatabase profileDb = new WLANProfileDatabase();

	/**
	 * Listeners are called in registration order. add does not check for duplicates, so a listener
	 * registered twice gets every notification twice.
	 */
	private LinkedList<WLANProfileDataNotificationInterface> listenerList =
    	new LinkedList<WLANProfileDataNotificationInterface>();

	/**
	 * Plain holder filled by profileElemToObject and read by profileObjectToElem; when sending,
	 * null strings are left out, and so are radiusPort and keyLength when they are not above zero.
	 */
	public static class SSIDProfile {
		public boolean enable;
		public String ssid;
		public int vlanTag;
		public OmiMessage.WLANSecurityType security;
		public int keyInterval;
		public boolean privacy;
		public String wepKey1;
		public String wepKey2;
		public String wepKey3;
		public String wepKey4;
		public int defaultWepKey;
		public OmiMessage.WpaTypeType wpaType;
		public String psk;
		public boolean pskHex;
		public boolean useRadius;
		public String radiusAddr;
		public int radiusPort;
		public String radiusSecret;
		public int keyLength;
	}

	/**
	 * For data notifications the int is the profile id. For errors it is the response's seq
	 * attribute, or -1 for create errors. addr is null for DATA_DELETED_ALL.
	 */
	public interface WLANProfileDataNotificationInterface {
		public void processDataNotification(int seq, DataNotificationEnum notification);
		public void processErrorNotification(int seq, DataNotificationEnum notification, OmiMessage message);
		public void processACLDataNotification(int id, DataNotificationEnum notification, String addr);
	}

	/**
	 * Table row for one profile, with up to 4 SSID slots and an ACL list of up to 256 addresses
	 * kept packed in the first noOfACLEntries slots.
	 */
	public static class WLANProfile extends DataRecord {
		public static final int MAX_SSID_PROFILES = 4;
		public static final int MAX_ACL_ENTRIES = 256;

		public int id;
		public boolean enable;
		public int beaconInterval;
		public int dtimInterval;
		public int rtsThreshold;
		public int fragThreshold;
		public boolean hiddenSSID;
		public boolean interferenceAvoidance;
		public boolean bssIsolation;
		public boolean useACL;
		public int maxRate;
		public OmiMessage.WLANModeType mode;
		public OmiMessage.QoSType qos;
		public SSIDProfile [] ssidProfiles = new SSIDProfile[MAX_SSID_PROFILES];
		/**
		 * Slots at noOfACLEntries and above may still hold old strings after a delete or clear;
		 * only the count decides which entries are live.
		 */
		private String [] aclEntryArr = new String[MAX_ACL_ENTRIES];
		private int noOfACLEntries = 0;

		/**
		 * Column indexes shared by getField and fieldNames; NUMBER_OF_FIELDS must match the length
		 * of fieldNames or setTableHeaderText will reject or overrun columns.
		 */
		public static final int IDX_ID = 0;
		public static final int IDX_ENABLE = 1;
		public static final int IDX_SSID1 = 2;
		public static final int IDX_SSID2 = 3;
		public static final int IDX_SSID3 = 4;
		public static final int IDX_SSID4 = 5;
		public static final int IDX_SECURITY = 6;
		public static final int NUMBER_OF_FIELDS = 7;

		/**
		 * Static, so a header change made through any handler applies to every WLANProfile table.
		 */
		private static String [] fieldNames = new String[] {
			"id",
			"enabled",
			"SSID1",
			"SSID2",
			"SSID3",
			"SSID4",
			"Security",
			};

		/**
		 * Indexes outside 0..NUMBER_OF_FIELDS-1 are ignored without an error.
		 */
		public static void setTableHeaderText(int idx, String str) {
			if (idx >= 0 && idx < NUMBER_OF_FIELDS) {
				fieldNames[idx] = str;
			}
		}
		/**
		 * Returns the live array, so a caller that writes into it changes the headers for
		 * everyone.
		 */
		public static String[] getFieldNames() {
			return fieldNames;
		}
		/**
		 * SSID columns 2..5 map to slots 0..3 by subtracting IDX_SSID1; for example IDX_SSID3 (4)
		 * reads ssidProfiles[2]. The security column shows only the first SSID's type. Empty slots
		 * show "-", and an unknown index returns null.
		 */
		public Object getField(int idx) {
			switch (idx) {
			case IDX_ID:
				return id;
			case IDX_ENABLE:
				return enable;
			case IDX_SSID1:
			case IDX_SSID2:
			case IDX_SSID3:
			case IDX_SSID4:
				if (ssidProfiles[idx-IDX_SSID1] != null) {
					return ssidProfiles[idx-IDX_SSID1].ssid;
				} else {
					return "-";
				}
			case IDX_SECURITY:
				if (ssidProfiles[0] != null && ssidProfiles[0].security != null) {
					return ssidProfiles[0].security.name();
				} else {
					return "-";
				}
			}
			return null;
		}

		/**
		 * Returns a trimmed copy of the live entries in insertion order; with no entries it
		 * returns null rather than an empty array, so callers must check.
		 */
		public String [] getACLArr() {
			String [] aclArr;

			if (noOfACLEntries > 0) {
				aclArr = new String[noOfACLEntries];
				for (int i = 0; i < noOfACLEntries; i++) {
					aclArr[i] = aclEntryArr[i];
				}
				return aclArr;
			}
			return null;
		}
		/**
		 * Returns false for an address already present or when all 256 slots are used; otherwise
		 * it appends at the end.
		 */
		public boolean addACLEntry(String addr) {
			if (findACLEntry(addr) == -1) {
				if (noOfACLEntries < MAX_ACL_ENTRIES) {
					aclEntryArr[noOfACLEntries++] = addr;
					return true;
				}
			}
			return false;
		}
		/**
		 * Keeps the list packed by shifting later entries down one place. For example, with
		 * [A,B,C], deleting B sets the count to 2 and copies C into slot 1, giving [A,C]. An
		 * unknown address changes nothing.
		 */
		public void deleteACLEntry(String addr) {
			int n = findACLEntry(addr);

			if (n != -1) {
				noOfACLEntries--;
				for (int i = n; i < noOfACLEntries; i++) {
					aclEntryArr[i] = aclEntryArr[i+1];
				}
			}
		}
		/**
		 * Linear search using exact String.equals, so the same address written in a different case
		 * or format counts as a different entry. addr must not be null, because equals is called
		 * on it.
		 */
		private int findACLEntry(String addr) {
			for (int i = 0; i < noOfACLEntries; i++) {
				if (addr.equals(aclEntryArr[i])) {
					return i;
				}
			}
			return -1;
		}
		/**
		 * Resets only the count; old strings stay in the array but are never read.
		 */
		public void clearACLArr() {
			noOfACLEntries = 0;
		}
	}

	/**
	 * Stores each profile in the slot equal to its id (0..9). profileIdx lists the occupied slots
	 * in ascending id order, so table rows can be reached by position.
	 */
	public static class WLANProfileDatabase extends Database {
		public final static int MAX_PROFILES = 10;
		WLANProfile profiles[] = new WLANProfile[MAX_PROFILES];
		/**
		 * Only the first noOfProfiles entries are valid; updateIndex rebuilds it after every add
		 * or delete.
		 */
		int[] profileIdx = new int[MAX_PROFILES];
		int noOfProfiles = 0;

		/**
		 * Lookup by position, not id. For example, with profiles at ids 2 and 7, position 0 gives
		 * id 2 and position 1 gives id 7; out-of-range positions give null.
		 */
		public DataRecord getRecordByIdx(int recordIdx) {
			if (recordIdx >= 0 && recordIdx < noOfProfiles) {
				return profiles[profileIdx[recordIdx]];
			}
			return null;
		}
		/**
		 * Returns null for ids outside 0..9 as well as for empty slots.
		 */
		public WLANProfile getRecordById(int id) {
			if (id >= 0 && id < MAX_PROFILES) {
				return profiles[id];
			}
			return null;
		}
		public int getRecordNumber() {
			return noOfProfiles;
		}
		/**
		 * Rescans all 10 slots after each change, then notifies the database listeners with
		 * INDEX_UPDATE so tables can refresh their rows.
		 */
		public void updateIndex() {
			noOfProfiles = 0;
			for (int i = 0; i < MAX_PROFILES; i++) {
				if (profiles[i] != null) {
					profileIdx[noOfProfiles++] = i;
				}
			}
			generateChangeNotification(DatabaseChangeEnum.INDEX_UPDATE);
		}
		/**
		 * Replaces any profile with the same id. p.id must be within 0..MAX_PROFILES-1, or the
		 * array store throws.
		 */
		public void addProfile(WLANProfile p) {
			profiles[p.id] = p;
			updateIndex();
		}
		/**
		 * The argument is a profile id (slot number), not a table position; the id must be within
		 * 0..MAX_PROFILES-1 or the array store throws.
		 */
		public void deleteProfile(int idx) {
			profiles[idx] = null;
			updateIndex();
		}
		public String [] getFieldNameArray() {
			return WLANProfile.getFieldNames();
		}
	}

	/**
	 * Registers for the nine response and event elements this class handles in processOmiMessage,
	 * and for link events. From then on the handler is reachable from those registries.
	 */
	public WLANProfileHandler(OmiManagement omi) {
		omiHandler = omi.getOmiHandler();
		omi.registerManagementEventListener(this);
		OmiMessage.elemIds.GetWLANProfileResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.CreateWLANProfileResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.DeleteWLANProfileResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetWLANProfileResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventWLANProfileCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetACLEntryResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.CreateACLEntryResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.DeleteACLEntryResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventACLCnf.registerDataNotificationListener(this);
	}

	public void setTableHeaderText(int idx, String text) {
		WLANProfile.setTableHeaderText(idx, text);
	}
	public void registerDataNotificationListener(WLANProfileDataNotificationInterface listener) {
		listenerList.add(listener);
	}
	public void deregisterDataNotificationListener(WLANProfileDataNotificationInterface listener) {
		listenerList.remove(listener);
	}
	/**
	 * Prints a notice when no listener exists but still runs the loop. Listeners are called on the
	 * thread that delivered the message. They must not register or deregister from inside the
	 * callback, because changing the LinkedList while it is being iterated makes its iterator
	 * throw ConcurrentModificationException.
	 */
	private void GenerateDataNotification(int id, DataNotificationEnum notification) {
		if (listenerList.size() == 0) {
			System.out.println("Generate wlanProfile DataNotification - no Device Listener");
		}
		Iterator<WLANProfileDataNotificationInterface> it = listenerList.iterator();
		while (it.hasNext()) {
			WLANProfileDataNotificationInterface listener = it.next();
			if (listener != null) {
				listener.processDataNotification(id, notification);
			}
		}
	}
	/**
	 * Same dispatch as GenerateDataNotification, but it passes the whole failing message so
	 * listeners can read its error attributes.
	 */
	private void GenerateErrorNotification(int seq, DataNotificationEnum notification, OmiMessage omiMsg) {
		if (listenerList.size() == 0) {
			System.out.println("Generate wlanProfile ErrorNotification - no Listener");
		}
		Iterator<WLANProfileDataNotificationInterface> it = listenerList.iterator();
		while (it.hasNext()) {
			WLANProfileDataNotificationInterface listener = it.next();
			if (listener != null) {
				listener.processErrorNotification(seq, notification, omiMsg);
			}
		}
	}
	
	/**
	 * Passes the profile id and the address concerned; addr is null when the whole list was
	 * cleared.
	 */
	private void GenerateACLDataNotification(int id, DataNotificationEnum notification, String addr) {
		if (listenerList.size() == 0) {
			System.out.println("Generate ACL DataNotification - no Device Listener");
		}
		Iterator<WLANProfileDataNotificationInterface> it = listenerList.iterator();
		while (it.hasNext()) {
			WLANProfileDataNotificationInterface listener = it.next();
			if (listener != null) {
				listener.processACLDataNotification(id, notification, addr);
			}
		}
	}

	/**
	 * Asks for one record, so bulk mode is not started.
	 */
	public void sendGetWLANProfile(int id) {
		sendGetWLANProfileBulk(id, 1);
	}
	/**
	 * The flag is only ever set here, never cleared, so a single get sent during a bulk run does
	 * not stop that run.
	 */
	public void sendGetWLANProfileBulk(int startId, int maxNumber) {
		OmiMessage omiMsg = new OmiMessage(OmiMessage.elemIds.GetWLANProfile);
		omiMsg.addAttrib(OmiMessage.attribIds.id.name(), startId);
		omiMsg.addAttrib(OmiMessage.attribIds.maxRecords.name(), maxNumber);
		omiHandler.sendOmiMessage(omiMsg);

		if (maxNumber > 1) {
			// Start bulk get of profiles
			getBulkInProgress = true;
		}
	}
	/**
	 * With no previous address it sends a fixed starting address. Otherwise it sends the given
	 * address, which the caller has already moved one past the last one received, so that entry is
	 * not returned again.
	 */
	private void sendGetACLEntries(int wlanProfile, int maxNumber, String lastAddr) {
		OmiMessage omiMsg = new OmiMessage(OmiMessage.elemIds.GetACLEntry);
		omiMsg.addAttrib(OmiMessage.attribIds.wlanProfile.name(), wlanProfile);
		if (lastAddr == null) {
			omiMsg.addAttrib(OmiMessage.ACLEntryType.ethAddr.name(), "00:00:00:00:00:00");
		} else {
			omiMsg.addAttrib(OmiMessage.ACLEntryType.ethAddr.name(), lastAddr);
		}
		omiMsg.addAttrib(OmiMessage.attribIds.maxRecords.name(), maxNumber);
		omiHandler.sendOmiMessage(omiMsg);
	}
	/**
	 * Expects six two-digit hex octets separated by single characters, read at offsets 0,3,...,15,
	 * and adds one with carry from the last octet. For example, "00:11:22:33:44:ff" gives
	 * 255+1=256 in the last octet, which wraps to 0 and carries, producing "00:11:22:33:45:00" in
	 * lower case. A shorter or non-hex string throws from substring or parseInt.
	 */
	private String incrementMACAddr(String ethAddr) {
		int addr[] = new int[6];
		for (int i = 0; i < 6; i++) {
			String octetStr = ethAddr.substring(i*3, i*3+2);
			addr[i] = Integer.parseInt(octetStr, 16);
		}
		int carry = 1;
		for (int i = 5; carry != 0 && i >= 0; i--) {
			addr[i]++;
			if (addr[i] == 256) {
				addr[i] = 0;
			} else {
				carry = 0;
			}
		}
		String macAddr = String.format("%02x:%02x:%02x:%02x:%02x:%02x", addr[0], addr[1], addr[2], addr[3], addr[4], addr[5]);
		return macAddr;
	}
	/**
	 * Walks the entry sub-elements in message order. Any deleted attribute, whatever its value,
	 * removes the address, and otherwise the address is added. Listeners are told of each entry
	 * even when addACLEntry rejected it as a duplicate or because the list was full. The result is
	 * the last address seen, or null if there was none.
	 */
	private String processACLEntries(WLANProfile profile, OmiMessage omiMsg) {
		String lastMACAddr = null;
		OmiMessage subElem = omiMsg.getSubElement();
		while (subElem != null) {
			if (subElem.id == OmiMessage.elemIds.entry) {
				String val = subElem.getAttribVal(OmiMessage.ACLEntryType.ethAddr.name());
				if (val != null) {
					lastMACAddr = val;
					boolean entryDeleted = (subElem.getAttribVal(OmiMessage.attribIds.deleted.name()) != null);
					if (entryDeleted) {
						profile.deleteACLEntry(val);
						GenerateACLDataNotification(profile.id, DataNotificationEnum.DATA_DELETED, val);
					} else {
						profile.addACLEntry(val);
						GenerateACLDataNotification(profile.id, DataNotificationEnum.NEW_DATA, val);
					}
				}
			}
			subElem = subElem.getNext();
		}
		return lastMACAddr;
	}
	private void processACLMessage(OmiMessage omiMsg) {
		// An errCode attribute means the request failed. Each request kind gets its own
		// notification type, while an EventACLCnf carrying errCode matches no case and produces
		// nothing.
		String errCode = omiMsg.getAttribVal(OmiMessage.attribIds.errCode.name());
		if (errCode != null) {
			int seq = omiMsg.getAttribValInt(OmiMessage.attribIds.seq.name());
			switch (omiMsg.id) {
			case GetACLEntryResp:
				GenerateErrorNotification(seq, DataNotificationEnum.DATA_CHANGED, omiMsg);
				break;
			case CreateACLEntryResp:
				GenerateErrorNotification(seq, DataNotificationEnum.NEW_DATA, omiMsg);
				break;
			case DeleteACLEntryResp:
				GenerateErrorNotification(seq, DataNotificationEnum.DATA_DELETED, omiMsg);
				break;
			}
		} else {
			// ACL data is applied only to profiles already in the database; messages for unknown
			// or out-of-range profile ids are dropped without notice.
			int wlanProfileId = omiMsg.getAttribValInt(OmiMessage.attribIds.wlanProfile.name());
			WLANProfile selProfile = profileDb.getRecordById(wlanProfileId);
			if (selProfile != null) {
				switch (omiMsg.id) {
				case DeleteACLEntryResp:
				case EventACLCnf:
					// If deletedAll is present, the list is cleared and the break skips entry
					// processing; if not, control falls through to the GetACLEntryResp block to
					// apply the individual entries.
					boolean deletedAll = (omiMsg.getAttribVal(OmiMessage.attribIds.deletedAll.name()) != null);
					if (deletedAll) {
						selProfile.clearACLArr();
						GenerateACLDataNotification(wlanProfileId, DataNotificationEnum.DATA_DELETED_ALL, null);
						break;
					}
					//lint -fallthrough
				case GetACLEntryResp:
				{
					String lastMACAddr = processACLEntries(selProfile, omiMsg);
					// Paging: a get response with entries asks for the next 20 starting after its
					// last address. For example, if the last entry was 00:11:22:33:44:55, the next
					// request starts at 00:11:22:33:44:56. An empty response stops the paging for
					// that profile.
					if (omiMsg.id == OmiMessage.elemIds.GetACLEntryResp) {
						if (lastMACAddr != null) {
							sendGetACLEntries(wlanProfileId, 20, incrementMACAddr(lastMACAddr));
						}
					} else {
						// Delete responses and ACL events are expected to carry at least one
						// entry, so an empty one is logged as a data error.
						if (lastMACAddr == null) {
							if (omiMsg.id == OmiMessage.elemIds.DeleteACLEntryResp) {
								UtilSpy.spyError(SpyIdEnum.OMIMSG, this, "DeleteACLEntryResp data error");
							} else {
								UtilSpy.spyError(SpyIdEnum.OMIMSG, this, "EventACLCnf data error"); 
							}
						}
					}
				}
					break;
				case CreateACLEntryResp:
				{
					// A successful create response is expected to echo the new entry, which is
					// then added locally and passed on to listeners.
					String lastMACAddr = processACLEntries(selProfile, omiMsg);
					if (lastMACAddr == null) {
						UtilSpy.spyError(SpyIdEnum.OMIMSG, this, "CreateACLEntryResp data error");
					}
				}
					break;
				}
			}
		}
	}
	public Database getDb() {
		return profileDb;
	}

	/**
	 * Copies every scalar attribute into the profile. An unknown mode falls back to BG and a
	 * missing one becomes null; qos becomes None when it is missing or unknown. Sub-elements that
	 * are not ssid are skipped, and only the first 4 ssid elements are used.
	 */
	private void profileElemToObject(OmiMessage subElem, WLANProfile selProfile) {
		selProfile.id = subElem.getAttribValInt(OmiMessage.WLANProfileType.id.name());
		selProfile.enable = subElem.getAttribValBool(OmiMessage.WLANProfileType.enable.name());
		selProfile.beaconInterval = subElem.getAttribValInt(OmiMessage.WLANProfileType.beaconInterval.name());
		selProfile.dtimInterval = subElem.getAttribValInt(OmiMessage.WLANProfileType.dtimInterval.name());
		selProfile.rtsThreshold = subElem.getAttribValInt(OmiMessage.WLANProfileType.rtsThreshold.name());
		selProfile.fragThreshold = subElem.getAttribValInt(OmiMessage.WLANProfileType.fragThreshold.name());
		selProfile.hiddenSSID = subElem.getAttribValBool(OmiMessage.WLANProfileType.hiddenSSID.name());
		selProfile.interferenceAvoidance = subElem.getAttribValBool(OmiMessage.WLANProfileType.interferenceAvoidance.name());
		selProfile.bssIsolation = subElem.getAttribValBool(OmiMessage.WLANProfileType.bssIsolation.name());
		selProfile.useACL = subElem.getAttribValBool(OmiMessage.WLANProfileType.useACL.name());
		selProfile.maxRate = subElem.getAttribValInt(OmiMessage.WLANProfileType.maxRate.name());

		String val = subElem.getAttribVal(OmiMessage.WLANProfileType.mode.name());
		if (val != null) {
			try {
				selProfile.mode = OmiMessage.WLANModeType.valueOf(val);
			} catch (Exception e) {
				selProfile.mode = OmiMessage.WLANModeType.BG;
			}
		} else {
			selProfile.mode = null;
		}
		val = subElem.getAttribVal(OmiMessage.WLANProfileType.qos.name());
		if (val != null) {
			try {
				selProfile.qos = OmiMessage.QoSType.valueOf(val);
			} catch (Exception e) {
				selProfile.qos = OmiMessage.QoSType.None;
			}
		} else {
			selProfile.qos = OmiMessage.QoSType.None;
		}
		OmiMessage ssidElem = subElem.getSubElement();
		int ssidIdx = 0;
		while (ssidElem != null && ssidIdx < WLANProfile.MAX_SSID_PROFILES) {
			if (ssidElem.id == OmiMessage.elemIds.ssid) {
				SSIDProfile ssidProfile = new SSIDProfile();
				ssidProfile.enable = ssidElem.getAttribValBool(OmiMessage.SSIDProfileType.enable.name());
				ssidProfile.ssid = ssidElem.getAttribVal(OmiMessage.SSIDProfileType.ssid.name());
				ssidProfile.vlanTag = ssidElem.getAttribValInt(OmiMessage.SSIDProfileType.vlanTag.name());
				ssidProfile.keyInterval = ssidElem.getAttribValInt(OmiMessage.SSIDProfileType.keyInterval.name());
				ssidProfile.privacy = ssidElem.getAttribValBool(OmiMessage.SSIDProfileType.privacy.name());
				ssidProfile.wepKey1 = ssidElem.getAttribVal(OmiMessage.SSIDProfileType.wepKey1.name());
				ssidProfile.wepKey2 = ssidElem.getAttribVal(OmiMessage.SSIDProfileType.wepKey2.name());
				ssidProfile.wepKey3 = ssidElem.getAttribVal(OmiMessage.SSIDProfileType.wepKey3.name());
				ssidProfile.wepKey4 = ssidElem.getAttribVal(OmiMessage.SSIDProfileType.wepKey4.name());
				ssidProfile.defaultWepKey = ssidElem.getAttribValInt(OmiMessage.SSIDProfileType.defaultWepKey.name());
				ssidProfile.psk = ssidElem.getAttribVal(OmiMessage.SSIDProfileType.psk.name());
				ssidProfile.pskHex = ssidElem.getAttribValBool(OmiMessage.SSIDProfileType.pskHex.name());
				ssidProfile.useRadius = ssidElem.getAttribValBool(OmiMessage.SSIDProfileType.useRadius.name());
				ssidProfile.radiusAddr = ssidElem.getAttribVal(OmiMessage.SSIDProfileType.radiusAddr.name());
				ssidProfile.radiusPort = ssidElem.getAttribValInt(OmiMessage.SSIDProfileType.radiusPort.name());
				ssidProfile.radiusSecret = ssidElem.getAttribVal(OmiMessage.SSIDProfileType.radiusSecret.name());
				ssidProfile.keyLength = ssidElem.getAttribValInt(OmiMessage.SSIDProfileType.keyLength.name());

				// An unknown or missing security or wpaType leaves the field null, which getField
				// shows as "-" and profileObjectToElem leaves out.
				val = ssidElem.getAttribVal(OmiMessage.SSIDProfileType.security.name());
				if (val != null) {
					try {
						ssidProfile.security = OmiMessage.WLANSecurityType.valueOf(val);
					} catch (Exception e) {
						ssidProfile.security = null;
					}
				}
				val = ssidElem.getAttribVal(OmiMessage.SSIDProfileType.wpaType.name());
				if (val != null) {
					try {
						ssidProfile.wpaType = OmiMessage.WpaTypeType.valueOf(val);
					} catch (Exception e) {
						ssidProfile.wpaType = null;
					}
				}
				selProfile.ssidProfiles[ssidIdx++] = ssidProfile;
			}
			ssidElem = ssidElem.getNext();
		}
	}

	/**
	 * Turns a profile back into message attributes. Booleans are always written, while intervals,
	 * thresholds and maxRate are written only when above zero. qos is sent as its val field,
	 * whereas mode, security and wpaType are sent by enum name. The id is included only when
	 * includeId is true.
	 */
	private void profileObjectToElem(WLANProfile selProfile, OmiMessage omiMsg, boolean includeId) {
		if (includeId) {
			omiMsg.addAttrib(OmiMessage.WLANProfileType.id.name(), selProfile.id);
		}
		omiMsg.addAttrib(OmiMessage.WLANProfileType.enable.name(), selProfile.enable);
		if (selProfile.beaconInterval > 0) {
			omiMsg.addAttrib(OmiMessage.WLANProfileType.beaconInterval.name(), selProfile.beaconInterval);
		}
		if (selProfile.dtimInterval > 0) {
			omiMsg.addAttrib(OmiMessage.WLANProfileType.dtimInterval.name(), selProfile.dtimInterval);
		}
		if (selProfile.rtsThreshold > 0) {
			omiMsg.addAttrib(OmiMessage.WLANProfileType.rtsThreshold.name(), selProfile.rtsThreshold);
		}
		if (selProfile.fragThreshold > 0) {
			omiMsg.addAttrib(OmiMessage.WLANProfileType.fragThreshold.name(), selProfile.fragThreshold);
		}
		omiMsg.addAttrib(OmiMessage.WLANProfileType.hiddenSSID.name(), selProfile.hiddenSSID);
		omiMsg.addAttrib(OmiMessage.WLANProfileType.interferenceAvoidance.name(), selProfile.interferenceAvoidance);
		omiMsg.addAttrib(OmiMessage.WLANProfileType.bssIsolation.name(), selProfile.bssIsolation);
		omiMsg.addAttrib(OmiMessage.WLANProfileType.useACL.name(), selProfile.useACL);
		if (selProfile.maxRate > 0) {
			omiMsg.addAttrib(OmiMessage.WLANProfileType.maxRate.name(), selProfile.maxRate);
		}
		if (selProfile.mode != null) {
			omiMsg.addAttrib(OmiMessage.WLANProfileType.mode.name(), selProfile.mode.name());
		}
		if (selProfile.qos != null) {
			omiMsg.addAttrib(OmiMessage.WLANProfileType.qos.name(), selProfile.qos.val);
		}
		// The first SSID becomes a sub-element of the profile and each later one a sibling after
		// the previous one, so slot order is kept and empty slots are skipped.
		OmiMessage ssidDataElem = null;
		for (int i = 0; i < WLANProfile.MAX_SSID_PROFILES; i++) {
			if (selProfile.ssidProfiles[i] != null) {
				SSIDProfile ssidProfile = selProfile.ssidProfiles[i];
				if (ssidDataElem == null) {
					ssidDataElem = omiMsg.addSubElement(OmiMessage.elemIds.ssid);
				} else {
					ssidDataElem = ssidDataElem.addElement(OmiMessage.elemIds.ssid);
				}
				ssidDataElem.addAttrib(OmiMessage.SSIDProfileType.enable.name(), ssidProfile.enable);
				if (ssidProfile.ssid != null) {
					ssidDataElem.addAttrib(OmiMessage.SSIDProfileType.ssid.name(), ssidProfile.ssid);
				}
				if (ssidProfile.security != null) {
					ssidDataElem.addAttrib(OmiMessage.SSIDProfileType.security.name(), ssidProfile.security.name());
				}
				ssidDataElem.addAttrib(OmiMessage.SSIDProfileType.vlanTag.name(), ssidProfile.vlanTag);
				ssidDataElem.addAttrib(OmiMessage.SSIDProfileType.keyInterval.name(), ssidProfile.keyInterval);
				ssidDataElem.addAttrib(OmiMessage.SSIDProfileType.privacy.name(), ssidProfile.privacy);
				if (ssidProfile.wepKey1 != null) {
					ssidDataElem.addAttrib(OmiMessage.SSIDProfileType.wepKey1.name(), ssidProfile.wepKey1);
				}
				if (ssidProfile.wepKey2 != null) {
					ssidDataElem.addAttrib(OmiMessage.SSIDProfileType.wepKey2.name(), ssidProfile.wepKey2);
				}
				if (ssidProfile.wepKey3 != null) {
					ssidDataElem.addAttrib(OmiMessage.SSIDProfileType.wepKey3.name(), ssidProfile.wepKey3);
				}
				if (ssidProfile.wepKey4 != null) {
					ssidDataElem.addAttrib(OmiMessage.SSIDProfileType.wepKey4.name(), ssidProfile.wepKey4);
				}
				ssidDataElem.addAttrib(OmiMessage.SSIDProfileType.defaultWepKey.name(), ssidProfile.defaultWepKey);
				if (ssidProfile.wpaType != null) {
					ssidDataElem.addAttrib(OmiMessage.SSIDProfileType.wpaType.name(), ssidProfile.wpaType.name());
				}
				if (ssidProfile.psk != null) {
					ssidDataElem.addAttrib(OmiMessage.SSIDProfileType.psk.name(), ssidProfile.psk);
				}
				ssidDataElem.addAttrib(OmiMessage.SSIDProfileType.pskHex.name(), ssidProfile.pskHex);
				ssidDataElem.addAttrib(OmiMessage.SSIDProfileType.useRadius.name(), ssidProfile.useRadius);
				if (ssidProfile.radiusAddr != null) {
					ssidDataElem.addAttrib(OmiMessage.SSIDProfileType.radiusAddr.name(), ssidProfile.radiusAddr);
				}
				if (ssidProfile.radiusPort > 0) {
					ssidDataElem.addAttrib(OmiMessage.SSIDProfileType.radiusPort.name(), ssidProfile.radiusPort);
				}
				if (ssidProfile.radiusSecret != null) {
					ssidDataElem.addAttrib(OmiMessage.SSIDProfileType.radiusSecret.name(), ssidProfile.radiusSecret);
				}
				if (ssidProfile.keyLength > 0) {
					ssidDataElem.addAttrib(OmiMessage.SSIDProfileType.keyLength.name(), ssidProfile.keyLength);
				}
			}
		}
	}
	/**
	 * Returns false when the element is not a profile, so callers can log a missing profile.
	 */
	private boolean processProfileElem(OmiMessage subElem, DataNotificationEnum noteType) {
		if (subElem.id == OmiMessage.elemIds.profile) {
			WLANProfile selProfile = new WLANProfile();
			profileElemToObject(subElem, selProfile);

			profileDb.addProfile(selProfile);
			GenerateDataNotification(selProfile.id, noteType);
			return true;
		}
		return false;
	}
	/**
	 * Stores each profile found and remembers the last id. For example, a bulk response holding
	 * ids 0, 1 and 3 requests the next page from id 4 with up to 16 records, and the following
	 * response with no profile clears getBulkInProgress. The ACL fetch for each profile starts
	 * from the fixed starting address.
	 */
	private void processGetWLANProfileResp(OmiMessage omiMsg) {
		OmiMessage subElem = omiMsg.getSubElement();
		boolean profileFound = false;
		int lastProfileId = 0;
		while (subElem != null) {
			if (subElem.id == OmiMessage.elemIds.profile) {
				profileFound = true;
				WLANProfile selProfile = new WLANProfile();
				profileElemToObject(subElem, selProfile);
				lastProfileId = selProfile.id;
				profileDb.addProfile(selProfile);

				if (getBulkInProgress) {
					sendGetACLEntries(selProfile.id, 20, null);
				}
				GenerateDataNotification(selProfile.id, DataNotificationEnum.NEW_DATA);
			}
			subElem = subElem.getNext();
		}
		// If bulk get, request next bulk
		if (getBulkInProgress) {
			if (profileFound) {
				sendGetWLANProfileBulk(lastProfileId+1, 16);
			} else {
				getBulkInProgress = false;
			}
		}
	}

	/**
	 * Dispatches on element id. Profile create, set and delete responses check errCode first and
	 * change the database only on success.
	 */
	public void processOmiMessage(OmiMessage omiMsg) {
		switch (omiMsg.id) {
		case GetACLEntryResp:
		case CreateACLEntryResp:
		case DeleteACLEntryResp:
		case EventACLCnf:
			processACLMessage(omiMsg);
			break;
		case GetWLANProfileResp:
			processGetWLANProfileResp(omiMsg);
			break;
		case CreateWLANProfileResp:
			if (omiMsg.getAttribVal(OmiMessage.attribIds.errCode.name()) != null) {
				// Create errors use seq -1 because sendCreateWLANProfile sends no seq attribute.
				GenerateErrorNotification(-1, DataNotificationEnum.NEW_DATA, omiMsg);
			} else {
				OmiMessage subElem = omiMsg.getSubElement();
				if (subElem == null || !processProfileElem(subElem, DataNotificationEnum.NEW_DATA)) {
					UtilSpy.spyError(SpyIdEnum.OMIMSG, this, "CreateWLANProfileResp no profile elem");
				}
			}
			break;
		case DeleteWLANProfileResp:
			if (omiMsg.getAttribVal(OmiMessage.attribIds.errCode.name()) != null) {
				GenerateErrorNotification(omiMsg.getAttribValInt(OmiMessage.attribIds.seq.name()), DataNotificationEnum.DATA_DELETED, omiMsg);
			} else {
				// On success the deleted profile's id is taken from the seq attribute, which
				// sendDeleteProfile sets to that id.
				int profId = omiMsg.getAttribValInt(OmiMessage.attribIds.seq.name());
				profileDb.deleteProfile(profId);
				GenerateDataNotification(profId, DataNotificationEnum.DATA_DELETED);
			}
			break;
		case SetWLANProfileResp:
			if (omiMsg.getAttribVal(OmiMessage.attribIds.errCode.name()) != null) {
				GenerateErrorNotification(omiMsg.getAttribValInt(OmiMessage.attribIds.seq.name()), DataNotificationEnum.DATA_CHANGED, omiMsg);
			} else {
				OmiMessage subElem = omiMsg.getSubElement();
				// A successful set response replaces the stored profile and notifies NEW_DATA,
				// just as a create does.
				if (subElem == null || !processProfileElem(subElem, DataNotificationEnum.NEW_DATA)) {
					UtilSpy.spyError(SpyIdEnum.OMIMSG, this, "CreateWLANProfileResp no profile elem");
				}
			}
			break;
		case EventWLANProfileCnf:
		{
			OmiMessage subElem = omiMsg.getSubElement();
			if (subElem != null && subElem.id == OmiMessage.elemIds.profile) {
				// Only deleted equal to 1 removes the profile; any other value adds or updates it,
				// with DATA_CHANGED when the id is already stored and NEW_DATA when it is not.
				int deleted = subElem.getAttribValInt(OmiMessage.attribIds.deleted.name());
				int id = subElem.getAttribValInt(OmiMessage.WLANProfileType.id.name());

				if (deleted == 1) {
					profileDb.deleteProfile(id);
					GenerateDataNotification(id, DataNotificationEnum.DATA_DELETED);
				} else {
					WLANProfile profile = profileDb.getRecordById(id);
					if (profile != null) {
						processProfileElem(subElem, DataNotificationEnum.DATA_CHANGED);
					} else {
						processProfileElem(subElem, DataNotificationEnum.NEW_DATA);
					}
				}
			}
			UtilSpy.spyError(SpyIdEnum.OMIMSG, this, "CreateWLANProfileResp no profile elem");
		}
			break;
		}
	}
	/**
	 * LINK_READY starts a full refresh from id 0 in pages of 16; other events are ignored.
	 */
	public void processManagementEvent(OmiManagementEventEnum etype) {
		switch (etype) {
		case LINK_READY:
			// Start bulk get of profiles
			sendGetWLANProfileBulk(0, 16);
			break;
		}
	}
	/**
	 * Sends the profile without its id; the local database changes only when CreateWLANProfileResp
	 * returns the stored profile.
	 */
	public void sendCreateWLANProfile(WLANProfile selProfile) {
		OmiMessage omiMsg = new OmiMessage(OmiMessage.elemIds.CreateWLANProfile);
		OmiMessage profileElem = omiMsg.addSubElement(OmiMessage.elemIds.profile);
		profileObjectToElem(selProfile, profileElem, false);
		omiHandler.sendOmiMessage(omiMsg);
	}
	/**
	 * seq carries the profile id so an error response can be matched to the profile being changed.
	 */
	public void sendSetWLANProfile(WLANProfile selProfile) {
		OmiMessage omiMsg = new OmiMessage(OmiMessage.elemIds.SetWLANProfile);
		omiMsg.addAttrib(OmiMessage.attribIds.seq.name(), selProfile.id);
		OmiMessage profElem = omiMsg.addSubElement(OmiMessage.elemIds.profile);
		profileObjectToElem(selProfile, profElem, true);
		omiHandler.sendOmiMessage(omiMsg);
	}
	/**
	 * Sends the id both as seq and inside the profile element; the success response's seq is what
	 * deletes the local entry.
	 */
	public void sendDeleteProfile(WLANProfile selProfile) {
		OmiMessage omiMsg = new OmiMessage(OmiMessage.elemIds.DeleteWLANProfile);
		omiMsg.addAttrib(OmiMessage.attribIds.seq.name(), selProfile.id);
		OmiMessage profileElem = omiMsg.addSubElement(OmiMessage.elemIds.profile);
		profileElem.addAttrib(OmiMessage.WLANProfileType.id.name(), selProfile.id);
		omiHandler.sendOmiMessage(omiMsg);
	}
	/**
	 * Shared builder for single-address create and delete requests; the outcome arrives through
	 * processACLMessage.
	 */
	private void sendACLEntryMsg(String address, int profileId, OmiMessage.elemIds omiMsgId) {
		OmiMessage omiMsg = new OmiMessage(omiMsgId);
		omiMsg.addAttrib(OmiMessage.attribIds.wlanProfile.name(), profileId);
		OmiMessage entryElem = omiMsg.addSubElement(OmiMessage.elemIds.entry);
		entryElem.addAttrib(OmiMessage.ACLEntryType.ethAddr.name(), address);
		omiHandler.sendOmiMessage(omiMsg);		
	}
	public void sendCreateACLEntry(String address, int profileId) {
		sendACLEntryMsg(address, profileId, OmiMessage.elemIds.CreateACLEntry);
	}
	public void sendDeleteACLEntry(String address, int profileId) {
		sendACLEntryMsg(address, profileId, OmiMessage.elemIds.DeleteACLEntry);
	}
	/**
	 * Sends deletedAll with no entry element; a successful response carrying deletedAll clears the
	 * local list and notifies DATA_DELETED_ALL.
	 */
	public void sendDeleteAllACLEntry(int profileId) {
		OmiMessage omiMsg = new OmiMessage(OmiMessage.elemIds.DeleteACLEntry);
		omiMsg.addAttrib(OmiMessage.attribIds.wlanProfile.name(), profileId);
		omiMsg.addAttrib(OmiMessage.attribIds.deletedAll.name(), 1);
		omiHandler.sendOmiMessage(omiMsg);
	}
}
