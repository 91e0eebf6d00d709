package com.ralvinix.omilib;

public class WLANClientMonitoring implements OmiMessageInterface, OmiManagementEventInterface {

	/**
	 * WLANClient's data record
	 *
	 */
	public static class WLANClient extends DataRecord {
		/**
		 * field indexes
		 */
		public static final int IDX_ID = 0;
		public static final int IDX_RFP_ID = 1;
		public static final int IDX_ETH_ADDR = 2;
		public static final int IDX_PROFILE = 3;
		
		public static final int NUMBER_OF_FIELDS = 4;
		
		// local storage of fields
		int id;
		int rfpId;
		String ethAddr;
		int profile;
		
		private static String[] fieldNames = {"id", "rfpId", "MAC address", "WLAN Profile ID"};
		
		public static void setTableHeaderText(int fieldIdx, String newText) {
			// The names array is static and returned without copying, so a change here shows up
			// for every table and every caller holding the array.
			if (fieldIdx >= 0 && fieldIdx < NUMBER_OF_FIELDS) {fieldNames[fieldIdx] = newText;}
		}
		
		/**
		 * string list for table header
		 * @return the current string list as array
		 */
		public static String[] getFieldNames() {return fieldNames;}
		
		/**
		 * getField() returns the object reference for a requested field
		 * @param fieldIdx index of the requested field
		 */
		@Override
		public Object getField(int fieldIdx) {
			switch (fieldIdx) {
			case IDX_ID:
				return id;

			case IDX_RFP_ID:
				return rfpId;
				
			case IDX_ETH_ADDR:
				return ethAddr;
				
			case IDX_PROFILE:
				return profile;
			}
			// Unknown field indexes give null; int fields are returned boxed as Integer.
			return null;
		}		
	}	

	/**
	 * WlanClient Database
	 * stores data entries of WLAN clients on this system
	 *
	 */
	public static class WLANClientDatabase extends Database {
		/**
		 * The arrays are sized from this value when a database is created, so changing it affects
		 * only later instances.
		 */
		public static int MAX_CLIENTS = 1024;	// maximum capacity of the WLANClient memory
		
		WLANClient[] clients = new WLANClient[MAX_CLIENTS];	// array for storing the WLANClient object references
		int[] clientIdx = new int[MAX_CLIENTS];				// array for storing the index numbers of a filtered sorted list
		int noOfClients = 0;						// number of records in the filtered sorted list
		int maxClientIdx = -1;						// greatest index number in the WLANClient array (clients has 'holes' after deleting records)
		
		/**
		 * returns the WLANClient object stored in the array position (idx) of the filtered sorted list
		 * @param idx index of the filtered sorted list of records
		 * @return WLANClient object or null if there is no object stored in the position idx of the filtered sorted list
		 */
		@Override
		public DataRecord getRecordByIdx(int idx) {
			if (idx >= 0 && idx < noOfClients) return clients[clientIdx[idx]];
			return null;
		}
		
		/**
		 * returns the for 'id' stored WLANClient object itself
		 * @param id identifier of the WLANClient object stored in the array
		 * @return WLANClient object or null if id is invalid
		 */
		public WLANClient getRecordById(int id) {
			// The id is the array position assigned in addClient, so lookup is direct.
			if (id >= 0 && id <= maxClientIdx) return clients[id]; 
			return null;
		}

		/**
		 * getRecordNumber() returns number of records in the filtered sorted list
		 */
		@Override
		public int getRecordNumber() {
			return noOfClients;
		}		
		
		/**
		 * rebuilds the index list and notifies about a 'dataBaseChange'
		 */
		@Override
		public void updateIndex() {
			noOfClients = 0;
			for (int i = 0; i <= maxClientIdx; i++ ) {
				if (clients[i] != null) {
					if (filterActive) {
						boolean match = false;
						// The filter columns are ORed: a record is listed if any one filter column
						// matches.
						for (int j = 0; j < filterColumArr.length; j++) {
							if (matchObjectWithFilter(clients[i].getField(filterColumArr[j]), filterColumArr[j])) {
								match = true;
								break;
							}
						}
						if (match) {
							// clientIdx holds array positions in ascending order, so the list
							// follows slot order.
							clientIdx[noOfClients++] = i;
						}
					} else {
						clientIdx[noOfClients++] = i;
					}
				}				
			}
			generateChangeNotification(DatabaseChangeEnum.INDEX_UPDATE);
		}

		// ************************ database specific support methods *****************************
		public void addClient(WLANClient newClient) {
			int i, firstFree = -1;
			
			// first see if we have this client's Ethernet address already on record
			for (i = 0; i <= maxClientIdx; i++ ) {
				if (clients[i] != null) {
					// Clients are keyed by Ethernet address; a known client keeps its id and slot,
					// and only its RFP and profile are updated.
					if (newClient.ethAddr.equals(clients[i].ethAddr)) {
						// client was already on file !
						clients[i].rfpId = newClient.rfpId;
						clients[i].profile = newClient.profile;
						updateIndex();
						return;
					}
				}
			}
			// otherwise add new client record:
			// search for a free place
			for (i = 0; i <= maxClientIdx; i++ ) {
				if (clients[i] == null) {
					firstFree = i;
					break;
				}
			}
			if (firstFree == -1) {
				// no room left for another record
				if (maxClientIdx + 1 >= clients.length) return;
				// add the new record on the end of the record list
				firstFree = ++maxClientIdx;
			}
			newClient.id = firstFree;
			clients[firstFree] = newClient;
			updateIndex();		
		}
		public void deleteClient(int clientId) {
			if (clientId >= 0 && clientId < MAX_CLIENTS) {
				clients[clientId] = null;
				// Trims maxClientIdx past trailing holes so scans stop at the last live record,
				// e.g. records at 0, 1 and 3 with 3 deleted leave maxClientIdx at 1.
				if (clientId == maxClientIdx) {
					// find next valid maxIndex
					while (maxClientIdx >= 0 && clients[maxClientIdx] == null) {
						maxClientIdx--;
					}
				}
			}
			updateIndex();		
		}
		public void deleteClient(String MacAddress) {
			int id = -1;
			
			for (int i = 0; i <= maxClientIdx; i++ ) {
				if (clients[i] != null && MacAddress.equals(clients[i].ethAddr)) {
					id = i;
					break;
				}
			}
			if (id != -1) {
				deleteClient(id);
			}
		}
		public void deleteClientsOnRfp(int rfpId) {
			for (int i = 0; i <= maxClientIdx; i++ ) {
				if (clients[i] != null) {
					if (clients[i].rfpId == rfpId) {
						// found an entry on this RFP, delete it
						deleteClient(i);
					}
				}
			}
		}
		public void clearAll() {
			for (int i = 0; i <= maxClientIdx; i++ ) clients[i] = null;
			maxClientIdx = -1;
			updateIndex();		
		}
		
		public String[] getFieldNameArray() {
			return WLANClient.getFieldNames();
		}

	}

	private static final int MAX_CLIENT_PER_REQ = 20;
	
	private boolean getClientsInProgress = false;
	
	private OmiHandler omiHandler = null;
	private WLANClientDatabase clientDb = null;
	private RfpDatabase rfpDb;
	private RfpDataHandler rfpDataHandler;
	
	/**
	 * Constructor:
	 * Stores the OmiHandler reference, gets the RfpDatabase and creates the WLANClientDatabase
	 * and registers as OmiMessageInterface on GetWLANClientsResp, EventWLANClient and
	 * as ManagementEventInterface
	 * @param omiManage
	 */
	public WLANClientMonitoring(RfpDataHandler rfpDataHandler, OmiManagement omiManage, int loglevel) {
		
		omiHandler = omiManage.getOmiHandler();
		this.rfpDataHandler = rfpDataHandler;
		rfpDb = rfpDataHandler.getDatabase();
		clientDb = new WLANClientDatabase();
		// register for Management events
		omiManage.registerManagementEventListener(this);
		// register for the GetWLANClients request's reply message and for the WLANClient events
		OmiMessage.elemIds.GetWLANClientsResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventWLANClient.registerDataNotificationListener(this);
	}
	
	private void sendGetWLANClients(int rfpId, String startAddr) {
		OmiMessage reqMsg = new OmiMessage(OmiMessage.elemIds.GetWLANClients);
		reqMsg.addAttrib(OmiMessage.attribIds.seq.name(), rfpId);
		// The seq attribute carries the rfpId as well, so a response can be matched to its RFP.
		reqMsg.addAttrib(OmiMessage.attribIds.rfpId.name(), rfpId);		// since the rfpId doesn't change it can be used as the sequence number
		reqMsg.addAttrib(OmiMessage.WLANClientType.ethAddr.name(), startAddr);
		reqMsg.addAttrib(OmiMessage.attribIds.maxRecords.name(), MAX_CLIENT_PER_REQ);
		omiHandler.sendOmiMessage(reqMsg);
	}
	
	/**
	 * send event subscription for all WLANClient events to start the monitoring
	 * of all WLAN clients and send the first GetWLANClients request to the system.
	 * <br><b>Note:</b> If the system has a high ratio of RFPs/WLANClients
	 * than this call might result (indirectly) in a large number of requests sent to the
	 * system over the given OmiConnection. If the expected (indirect) responses cause a
	 * noticeable GUI response delay you might schedule starting the monitoring in a separate
	 * GUI task.
	 * 
	 */
	public void startMonitoring() {
		// prepare the client table
		clientDb.clearAll();
		// subscribe to the WLANClient events
		OmiMessage.sendSetEventSubscription(omiHandler, OmiMessage.EventType.WLANClient, null, null);
		// send first GetWLANClient request
		if (sendGetWlanClientsForNextRfp(0) != 0) {
			// set flag that GetWLANClients response will be expected
			getClientsInProgress = true;
		}
	}

	public void stopMonitoring() {
		getClientsInProgress = false;
		// unsubscribe from the WLANClient events
		OmiMessage.sendResetEventSubscription(omiHandler, OmiMessage.EventType.WLANClient, null, null);
	}

	// ************************ internal support methods *****************************
	
	/**
	 * string increment
	 * @param macAddr string with MAC address in the format "XX:XX:XX:XX:XX:XX"
	 * @return string with next MAC address in the format "XX:XX:XX:XX:XX:XX",
	 * 0 <= XX <= FF or null if error
	 */
	private static String incrementMACAddr(String macAddr) {
		// Any parse failure, a null input, or a token count other than six ends in null.
		try {
			String[] tokArr = macAddr.split(":");
			if (tokArr != null && tokArr.length == 6) {
				long num = 0;
				for (int i = 0; i < 6; i++) {
					// Packs the six hex bytes into one 48-bit value so the increment carries
					// across bytes, e.g. "00:00:00:00:00:FF" becomes "00:00:00:00:01:00"; from
					// "FF:FF:FF:FF:FF:FF" the carry leaves bit 48 and the result wraps to all
					// zeros.
					num |= ((long) Integer.parseInt(tokArr[i], 16)) << ((5-i) * 8);
				}
				num++;
				String newMAC = "";
				for (int i = 0; i < 6; i++) {
					newMAC += String.format("%02X", (int) ((num >> ((5-i) * 8)) & 0xff));
					if (i < 5) newMAC += ":";
				}
				return newMAC;
			}			
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * send the GetWLANClients request for the next WLAN enabled RFP in the rfp table
	 * @param startRfpIdx first rfp-index to start the request for the next active RfP
	 * @return 1 if a request was sent, 0 if no active RfP was found
	 */
	private int sendGetWlanClientsForNextRfp(int startRfpIdx) {
		// send GetWLANClients request for the first WLAN-enabled RFP
		for (int i = startRfpIdx; i < RfpDatabase.MAX_RFP; i++) {
			// Only one request is sent here; each response then triggers the request for the
			// following RFP, so at most one GetWLANClients is outstanding at a time.
			RfpDataRecord rfp = rfpDb.getRfpByRfpId(i);
			if (rfp != null) {
				if ((Boolean) rfp.getField(RfpDataRecord.IDX_WLAN_ON)) {
					sendGetWLANClients(i, "00:00:00:00:00:00");
					return 1;
				}
			}
		}
		return 0;
	}
	/**
	 * register a new client in the database
	 * @param rfpId
	 * @param ethAddr
	 */
	private void newClient(int rfpId, String ethAddr) {
		WLANClient client = new WLANClient();
		client.rfpId = rfpId;
		client.ethAddr = ethAddr;
		RfpDataRecord rfp = rfpDb.getRfpByRfpId(rfpId);
		if (rfp != null) {
			// The profile is taken from the RFP record when the client is registered, and 0 when
			// the RFP is unknown.
			client.profile = (Integer) rfp.getField(RfpDataRecord.IDX_WLAN_PROFILE);
		} else {
			client.profile = 0;
		}
		clientDb.addClient(client);
	}
	
	// ************************ managements interface methods *****************************
	/**
	 * implementation of the Management Event Interface
	 * no management events are handled
	 */
	@Override
	public void processManagementEvent(OmiManagementEventEnum mEvent) {
		// No management events are handled.
		switch (mEvent) {
		default:
			break;
		}
	}

	/**
	 * processes response for GetWLANClients request and EventWLANClient event message
	 */
	@Override
	public void processOmiMessage(OmiMessage inMsg) {
		String rspMac = null;
		String subMac = null;
		switch (inMsg.id) {
		case GetWLANClientsResp:
			// received WLAN clients data for RFP
			int wRfpId = inMsg.getAttribValInt(OmiMessage.attribIds.rfpId.name());
            int maxWClient = 0;
			OmiMessage subMsg = inMsg.getSubElement();
			while (subMsg != null) {
				subMac = subMsg.getAttribVal(OmiMessage.WLANClientType.ethAddr.name());
				if (subMac != null) {
					newClient(wRfpId, subMac);
					maxWClient++;
				}
				rspMac = subMac;
				subMsg = subMsg.getNext();
			}
			// A full page of exactly MAX_CLIENT_PER_REQ entries means this RFP may have more
			// clients, so the next page starts one address past the last one received.
			if (maxWClient == MAX_CLIENT_PER_REQ) {
				// more WLAN clients on this RFP, prepare next GetWLANClients request
				// last received is incremented for the next request
				sendGetWLANClients(wRfpId, incrementMACAddr(rspMac));
			} else {
				// search for the next wireless enabled rfp
				if (getClientsInProgress) {
					// only if monitoring is still enabled
					if (sendGetWlanClientsForNextRfp(wRfpId + 1) == 0) {
						// all RFPs queried
						getClientsInProgress = false;
					}
				}
			}
			break;
		case EventWLANClient:
			wRfpId = inMsg.getAttribValInt(OmiMessage.attribIds.rfpId.name());
			boolean delClients = inMsg.getAttribValBool(OmiMessage.attribIds.deleted.name());
			boolean deleteAll = inMsg.getAttribValBool(OmiMessage.attribIds.deletedAll.name());
			subMsg = inMsg.getSubElement();
			if (subMsg != null) {
				rspMac = subMsg.getAttribVal(OmiMessage.WLANClientType.ethAddr.name());
			} else {
				rspMac = null;
			}
			// The deleted flag takes precedence over deletedAll, and only the first sub-element's
			// address is used.
			if (delClients) {
				if (rspMac != null) clientDb.deleteClient(rspMac);
			} else if (deleteAll) {
				// delete all clients on this rfp
				clientDb.deleteClientsOnRfp(wRfpId);
			} else if (rspMac != null) {
				newClient(wRfpId, rspMac);
			}
			break;
		}
	}
}
