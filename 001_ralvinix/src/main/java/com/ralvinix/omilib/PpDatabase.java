/*
 * Keeps a filtered index of PP entries that exist in both the user database and the device
 * database, and joins the two records on demand. The index holds user ids. Each change reported by
 * either database, or a direct updateIndex call, rebuilds the index from scratch. The change is
 * then reported again with the index position it affects. getRecordByIdx maps a position back to
 * the user record and, through its PPN field, to the device record.
 */
package com.ralvinix.omilib;

public class PpDatabase extends Database implements Database.DatabaseChangeNotificationInterface {

	/**
	 * User ids in index order. Only the first AnzRecords slots are valid; slots past that keep old
	 * values, which updateIndex compares against to find the first changed position.
	 */
	private int ppIdxArray[]=new int[4501];
	private int AnzRecords=0;
	private PpDevDatabase ppDevDb=null;
	private PpUserDatabase ppUserDb=null;
	/**
	 * One shared result object: getRecordByIdx refills and returns this same instance on every
	 * hit, so a returned record changes with the next call.
	 */
	private PpDataRecord pp=new PpDataRecord(null, null);
	
	
	  //*******************************************************************
	  //  constructor
	  //*******************************************************************
	public PpDatabase(PpUserDatabase ppUserDb, PpDevDatabase ppDevDb) {
		
		this.ppDevDb=ppDevDb;
		this.ppUserDb=ppUserDb;
		
		  //Änderungen in den anderen Datenbanken registrieren
		ppUserDb.registerChangeNotificationListener(this);
		// From here on every change in either database calls databaseChangeNotification, so the
		// index follows both without polling.
		ppDevDb.registerChangeNotificationListener(this);
	}


	  //*******************************************************************
	  //  getRecordByIdx
	  //*******************************************************************
	@Override
	public PpDataRecord getRecordByIdx(int idx) {
		// Returns null for a position past the count, a uid no longer in the user database, a
		// non-Integer PPN, or a PPN with no device record; the shared record is returned only when
		// both lookups succeed.
		if(idx<AnzRecords) {
			if(ppIdxArray[idx]!=-1) {
				pp.ppUser=ppUserDb.getUserByUid(ppIdxArray[idx]);
				
				if(pp.ppUser!=null) {
					
					//Zugehörigen Dev Record holen
					Object tmpObj=pp.ppUser.getField(PpUserDataRecord.IDX_PPN);
					
					if(tmpObj instanceof Integer) {
					
						pp.ppDev=ppDevDb.getPpByPpn((Integer)tmpObj);
						
						if(pp.ppDev!=null) {
							return pp;
						}
					}
				}
			}
		}
		
		return null;
	}
	
	
	@Override
	public void updateIndex() {
		// With no triggering change, a synthetic INDEX_UPDATE event with record id 0 and type
		// PP_DEV is used, so only a PP whose PPN is 0 can set the reported position.
		DatabaseChangeEvent dbce=new DatabaseChangeEvent(DatabaseChangeEnum.INDEX_UPDATE, 0, DatabaseChangeEvent.DatabaseChangeType.PP_DEV);
		updateIndex(dbce);
	}
	
	
	  //*******************************************************************
	  //  updateIndex
	  //*******************************************************************
	public void updateIndex(DatabaseChangeEvent dbce) {

		// diff ends as the first position whose uid differs from what that slot held before, and
		// idx as the position of the record named by the event; both stay -1 when nothing matches.
		int diff=-1;
		int oldSize=AnzRecords;
		int idx=-1;
		int uid;
		int ppn;
        PpUserDataRecord ppUserDataRecord;
        PpDevDataRecord ppDevDataRecord;
        int i;
        int j;
        boolean includePp;
        boolean matchFound;
        int k;
        int ppCfg=1;
        OmiMessage.PPRelTypeType relType=OmiMessage.PPRelTypeType.Fixed;
        
        Enum tmpEnum;
        Object tmpObj;
        
		// The rebuild walks uids from 0 up to the highest one in ascending order, so the index is
		// always in uid order.
		AnzRecords=0;

		  //Datenbank wurde verändert, Index muss angepasst werden
		for(uid=0;uid<=ppUserDb.getMaxUserId();uid++) {
			
			ppUserDataRecord=ppUserDb.getUserByUid(uid);
						
			if(ppUserDataRecord!=null) {
								
				   // Nur dann, wenn Bindung vorhanden
				
				tmpObj=ppUserDataRecord.getField(PpUserDataRecord.IDX_REL_TYPE);
				
			    // Only records whose relation type is an Enum other than Unbound are indexed; a
			    // missing or non-Enum value excludes the record.
			    if(tmpObj!=null && (tmpObj instanceof Enum) && 
			    	(!tmpObj.equals(OmiMessage.PPRelTypeType.Unbound))) {
						
					tmpEnum=(Enum)tmpObj;

							  //Zugehörigen Dev Record holen
						tmpObj=ppUserDataRecord.getField(PpUserDataRecord.IDX_PPN);
						
						if(tmpObj instanceof Integer) {
						
							ppn=(Integer)tmpObj;

							ppDevDataRecord=ppDevDb.getPpByPpn(ppn);
							
							if(ppDevDataRecord!=null) {
										
								 //Index fuellen
								includePp=true;
								
								  //Wenn Filter aktiv, erst überprüfen ob PP in Tabelle aufgenommen werden soll
								if(filterActive) {
									// With a filter, the PP is kept if any filtered column
									// matches. Column numbers below the user attribute count
									// address user fields, and the next block addresses device
									// fields shifted down by that count. For example, with 10 user
									// attributes, column 12 reads device field 2. Columns past
									// both blocks are ignored.
									includePp=false;
												
									for(j=0;j<filterColumArr.length;j++) {
										i=filterColumArr[j];
										
										if(i<PpUserDataRecord.ppUserNumberOfAttribs) {
											tmpObj=ppUserDataRecord.getField(i);
										
											matchFound=matchObjectWithFilter(tmpObj, i);

											if(matchFound) {
												includePp=true;
												break;
											}
										}
										else {
											k=i-PpUserDataRecord.ppUserNumberOfAttribs;
											if(i<PpDevDataRecord.ppNumberOfAttribs+PpUserDataRecord.ppUserNumberOfAttribs) {
												tmpObj=ppDevDataRecord.getField(k);
										
												matchFound=matchObjectWithFilter(tmpObj, k);

												if(matchFound) {
													includePp=true;
													break;
												}
											}
										}
									}
								}
									
								if(includePp) {
									// The event's record id is a uid for PP_USER events and a PPN
									// for PP_DEV events, so each type is compared against the
									// matching key.
									if((uid==dbce.recordId)&&(dbce.type==DatabaseChangeEvent.DatabaseChangeType.PP_USER)) {
										idx=AnzRecords;
									}
									else if((ppn==dbce.recordId)&&(dbce.type==DatabaseChangeEvent.DatabaseChangeType.PP_DEV)) {
										idx=AnzRecords;
									}

									if(ppIdxArray[AnzRecords]!=uid) {
										if(diff==-1) diff=AnzRecords;
									}

									ppIdxArray[AnzRecords++]=uid;
								}
							}
						}
					}
			}
		}
		
		// A shrink is reported as RECORD_DELETED at the first changed slot. For example, old
		// [3,5,7] with uid 5 removed gives new [3,7] and diff 1. If only the tail went, as [3,5,7]
		// to [3,5], diff stays -1 and the new count 2 becomes the position.
		if(AnzRecords<oldSize) {
			dbce.cause=DatabaseChangeEnum.RECORD_DELETED;
			int firstDiff=(diff!=-1)?diff:AnzRecords;
			dbce.modelId=firstDiff;
			generateChangeNotification(dbce);
		}
		else {
			// Otherwise a notification goes out only when the event's record is in the index.
			// Growth changes the cause to RECORD_ADDED, while an equal count keeps the event's own
			// cause. The passed event object itself is modified and forwarded.
			if(idx!=-1) {
				dbce.modelId=idx;
				
				if(AnzRecords>oldSize) {
					dbce.cause=DatabaseChangeEnum.RECORD_ADDED;
				}
				
				generateChangeNotification(dbce);
			}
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
	
	
	/**
	 * Only the count is reset; the array keeps its old uids, which the next rebuild still compares
	 * against.
	 */
	public void clearAll() {
		AnzRecords=0;
	}
	
	
	@Override
	public void databaseChangeNotification(DatabaseChangeEvent dbce) {
		updateIndex(dbce);
	}
	
	
}
