package com.ralvinix.omilib;

/**
 * OMI PPs general status information database
 *
 */
public class PpDevDatabase extends Database {
	
	/**
	 * Records are stored at their PPN, so only PPNs 0 to 4500 fit.
	 */
	public final static int MAX_PP = 4501;
	// Storage for PPs, indexed by PPN
	private PpDevDataRecord[] ppArray = new PpDevDataRecord[MAX_PP];
	/**
	 * Maps a visible row to a PPN. Only the first AnzRecords entries are valid.
	 */
	private int ppIdxArray[] = new int[MAX_PP];   
	private int AnzRecords = 0;
	private int maxPPN = 0;
	
	/**
	 * Get PP record from PPN - index is equal ppn
	 * @param ppn
	 * @return PpRecord
	 */
	public PpDevDataRecord getPpByPpn(int ppn) {
		if ((ppn < 0) || (ppn >= MAX_PP))
			return null;
		else
			return ppArray[ppn];
	}
	
	@Override
	public PpDevDataRecord getRecordByIdx(int idx) {
		if ((idx < 0) || (idx >= AnzRecords))
			return null;
		else if (ppArray[ppIdxArray[idx]] == null)
			return null;
		else
			return ppArray[ppIdxArray[idx]];
	}
	

	/**
	 * Fuege PP in Liste ein
	 * @param pp
	 * @return inserted PP
	 */
	public PpDevDataRecord createPp(PpDevDataRecord pp) {
		// The PPN field must hold an Integer. An existing record with the same PPN is replaced and
		// reported as RECORD_CHANGED.
		int ppn = (Integer) pp.getField(PpDevDataRecord.IDX_PPN);
		DatabaseChangeEvent event = new DatabaseChangeEvent(DatabaseChangeEnum.RECORD_ADDED, ppn, DatabaseChangeEvent.DatabaseChangeType.PP_DEV);
		if (ppn < MAX_PP) {
			if (ppArray[ppn] != null) {
				event.cause = DatabaseChangeEnum.RECORD_CHANGED;
			}
			// pp befuellen
			ppArray[ppn] = pp;
			// Get max ppn
			if (ppn > maxPPN)
				maxPPN = ppn;
			updateIndex(event);
			
			// updateIndex() kann das Objekt entfernen..
			return ppArray[ppn];
		} else {
			return null;
		}
	}
	
	
	public void deletePp(int idx) {
		if(idx < 0 || idx >= MAX_PP || ppArray[idx] == null)
			return;
		// Deletion is deferred: the record is only marked here, and updateIndex clears the slot.
		// idx is a PPN, not a row.
		ppArray[idx].deleted = true;
		DatabaseChangeEvent event = new DatabaseChangeEvent(DatabaseChangeEnum.RECORD_DELETED, idx, DatabaseChangeEvent.DatabaseChangeType.PP_DEV);
		updateIndex(event);
	}
	

	@Override
	public void updateIndex() {
		updateIndex(new DatabaseChangeEvent(DatabaseChangeEnum.INDEX_UPDATE, 0, DatabaseChangeEvent.DatabaseChangeType.PP_DEV));
	}
	
	public void updateIndex(DatabaseChangeEvent event) {
		int changedIdx = -1;
		AnzRecords = 0;
		// maxPPN only grows until clearAll, so this scan reaches every slot ever filled.
		for (int i = 0; i <= maxPPN; i++) {
			if (ppArray[i] != null) {
		        if(ppArray[i].deleted) {
					ppArray[i] = null;
				} else {
					if (filterActive) {
				        // Hide all records not matching filter
						boolean ok = false;

						for (int j = 0; j < filterColumArr.length; j++) {
							Object value = ppArray[i].getField(filterColumArr[j]);
							if (matchObjectWithFilter(value, filterColumArr[j])) {
								ok = true;
								break;
							}
						}
				        if (ok) {
							if (i == event.recordId)
								changedIdx = AnzRecords;
					        ppIdxArray[AnzRecords++] = i;
				        }
					} else {
						if (i == event.recordId)
							changedIdx = AnzRecords;
						ppIdxArray[AnzRecords++] = i;
					}
				}
      }
    }
		if (changedIdx != -1) {
			// Modify event index to point to updated record in table view
			event.modelId = changedIdx;
		}
		// A notification is sent on every rebuild, even when no visible row changed.
		generateChangeNotification(event);
	}

	@Override
	public int getRecordNumber() {
		return AnzRecords;
	}
	
	
	@Override
	public String[] getFieldNames() {
		return PpDevDataRecord.fieldNames;
	}


	/**
	 * No change notification is sent here.
	 */
	public void clearAll() {
		for(int i = 0; i <= maxPPN; i++)
			ppArray[i] = null;
		maxPPN = 0;
		AnzRecords = 0;
	}
}
