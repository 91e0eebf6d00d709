/*
 * Builds a filtered, combined table of PP users joined to their PP devices on top of a user
 * database and a device database. Each change notification from either source rebuilds a compact
 * index of user uids whose relation type is set and not Unbound and whose PPN resolves to an
 * existing device. It then sends one change event that says where the visible table changed. Row
 * reads go through that index and fill one shared record object.
 */
package com.ralvinix.omilib;

/** Database combining PP user and PP device records
 *
 */
public class PpDatabase extends Database implements Database.DatabaseChangeNotificationInterface {
	// Index on PP user uids (visible entries)
	private int[] ppIdxArray = new int[PpDevDatabase.MAX_PP];
	private int AnzRecords = 0;
	private PpDevDatabase ppDevDb= null;
	private PpUserDatabase ppUserDb = null;
	// Temporary record for getRecordByIdx
	private PpDataRecord pp = new PpDataRecord(null, null);
	
	
	/** Constructor needs references to both device and user databases
	 * @param ppUserDb
	 * @param ppDevDb
	 */
	public PpDatabase(PpUserDatabase ppUserDb, PpDevDatabase ppDevDb) {
		this.ppDevDb = ppDevDb;
		this.ppUserDb = ppUserDb;
		// Registering with both sources means any user or device change reaches
		// databaseChangeNotification and rebuilds this index.
		this.ppUserDb.registerChangeNotificationListener(this);
		this.ppDevDb.registerChangeNotificationListener(this);
	}
	
	
	/**
	 * Get PP by index glue device and user data together
	 * @param idx Index of PP record
	 * @return PP record
	 */
	@Override
	public PpDataRecord getRecordByIdx(int idx) {
		// Returns null when the row is past the count, the user is gone, its PPN field is not an
		// Integer, or no device has that PPN. Otherwise it returns the same pp instance on every
		// call, so a later call overwrites what an earlier caller holds.
		if(idx < AnzRecords && ppIdxArray[idx] != -1) {
			pp.ppUser = ppUserDb.getUserByUid(ppIdxArray[idx]);
			if(pp.ppUser != null) {
				Object obj = pp.ppUser.getField(PpUserDataRecord.IDX_PPN);
				if(obj instanceof Integer) {
					pp.ppDev = ppDevDb.getPpByPpn((Integer)obj);
					if(pp.ppDev != null) {
						return pp;
					}
				}
			}
		}
		return null;
	}

	@Override
	public void updateIndex() {
		// The default event carries recordId 0 with type PP_DEV, so a visible device with PPN 0
		// becomes the reported row.
		updateIndex(new DatabaseChangeEvent(DatabaseChangeEnum.INDEX_UPDATE, 0, DatabaseChangeEvent.DatabaseChangeType.PP_DEV));
	}
	
	
	public void updateIndex(DatabaseChangeEvent event) {
		PpUserDataRecord user;
		PpDevDataRecord ppDev;
		// anzRecBefore keeps the old row count so the end of the method can tell a deletion from
		// an addition.
		int removeIdx = -1, anzRecBefore = AnzRecords, changedIdx = -1;
		int ppn;
		AnzRecords = 0;
		boolean ok = true, lastShiftIdx = true;
		OmiMessage.PPRelTypeType paramPpRelType = OmiMessage.PPRelTypeType.Fixed;
		
		for(int uid = 0; uid <= ppUserDb.getMaxUserId(); uid++) {
			user = ppUserDb.getUserByUid(uid);
			if(user != null) {
				Object obj = user.getField(PpUserDataRecord.IDX_REL_TYPE);
				if((obj != null) && (obj instanceof Enum)) {
					if(obj.equals(OmiMessage.PPRelTypeType.Unbound)) {
						// Don't show unbound users
						continue;
					}
				} else
					continue;
				obj = user.getField(PpUserDataRecord.IDX_PPN);
				if(obj instanceof Integer) {
					ppn = (Integer)obj;
				} else {
					continue;
				}
				ppDev = ppDevDb.getPpByPpn(ppn);
				if(ppDev != null) {
					// Apply display filter
					if(filterActive) {
						// With N user attributes, filter column N+2 reads device field 2; columns
						// at or beyond both ranges never match.
						int focusColIdxUserPp = 0;
						ok = false;
						for (int j = 0; j < filterColumArr.length; j++) {
							focusColIdxUserPp = filterColumArr[j];
							if (focusColIdxUserPp < PpUserDataRecord.ppUserNumberOfAttribs) {
								Object value = user.getField(focusColIdxUserPp);
								if (matchObjectWithFilter(value, focusColIdxUserPp)) {
									ok = true;
									break;
								}
							} else if (focusColIdxUserPp < PpDevDataRecord.ppNumberOfAttribs + PpUserDataRecord.ppUserNumberOfAttribs) {
								Object value = ppDev.getField(focusColIdxUserPp - PpUserDataRecord.ppUserNumberOfAttribs);
								if ((matchObjectWithFilter(value, focusColIdxUserPp - PpUserDataRecord.ppUserNumberOfAttribs))) {
									ok = true;
									break;
								}
							}
						}
					}
					if(ok) {
						// The row of the record that raised the event is found by uid for user
						// events and by PPN for device events.
						if ((uid == event.recordId) && (event.type == DatabaseChangeEvent.DatabaseChangeType.PP_USER))
							changedIdx = AnzRecords;
						else if ((ppn == event.recordId) && (event.type == DatabaseChangeEvent.DatabaseChangeType.PP_DEV))
							changedIdx = AnzRecords;
						// Remember first index position whose entry changes (unfiltered only)
						if (!filterActive && ppIdxArray[AnzRecords] != uid && removeIdx == -1)
							removeIdx = AnzRecords;
						ppIdxArray[AnzRecords++] = uid;						
					}
				}
			}
		}
		// Example: 5 rows shrink to 4 while the first 4 uids are unchanged, so removeIdx stays -1
		// and modelId becomes 4. When a filter is active, the deletion is always reported at the
		// new end.
		if(AnzRecords < anzRecBefore) {
			event.cause = DatabaseChangeEnum.RECORD_DELETED;
			int firstRemovedIdx = (removeIdx != -1) ? removeIdx : AnzRecords;
			event.modelId = firstRemovedIdx;
			generateChangeNotification(event);
		} else if(AnzRecords > anzRecBefore) {
			if(changedIdx != -1) {
				event.modelId = changedIdx;
			}
			event.cause = DatabaseChangeEnum.RECORD_ADDED;
			generateChangeNotification(event);
		} else if(changedIdx != -1) {
			event.modelId = changedIdx;
			generateChangeNotification(event);
		}		
	}	

	@Override
	public int getRecordNumber() {
		return AnzRecords;
	}

	@Override
	public String[] getFieldNames() {
		return PpDataRecord.fieldNames;
	}

	public void clearAll() {
		// Only rebuilds the index; records held in the source databases are untouched.
		updateIndex();
	}
	

	@Override
	public void databaseChangeNotification(DatabaseChangeEvent event) {
		// Working on a copy keeps the rewrites of cause and modelId in updateIndex from altering
		// the event that the source database handed to its listeners.
		DatabaseChangeEvent event1 = new DatabaseChangeEvent(event.cause, event.recordId, event.type);
		event1.modelId = event.modelId;
		updateIndex(event1);
	}
}
