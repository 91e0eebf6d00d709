/*
 * Keeps a local copy of the alarm triggers held by the other end of an OMI link and reports every
 * change to registered listeners. When the management layer signals LINK_READY, the table is
 * emptied, a subscription to trigger change events is requested and the triggers are fetched in
 * pages of 16. Replies and unsolicited events arrive through processOmiMessage, which writes each
 * trigger element into AlarmTriggerDatabase and then notifies listeners. The send methods only
 * issue requests; the local table changes only when the matching reply or event comes back.
 */
package com.ralvinix.omilib;

import com.ralvinix.util.UtilSpy;

import java.util.Iterator;
import java.util.LinkedList;

public class AlarmTriggerHandler implements OmiManagementEventInterface, OmiMessageInterface {
	
    /**
     * Set only by a request asking for more than one record. While it is true, each
     * GetAlarmTriggerResp either requests the next page or ends the bulk with DATA_BULK_READY; a
     * single-record request leaves it unchanged.
     */
    private boolean getBulkInProgress = false;

    private AlarmTriggerDatabase alarmTriggerDb = new AlarmTriggerDatabase();
    private OmiHandler omiHandler = null;
	/**
	 * Listeners are called in registration order on the thread that delivers the message. Adding
	 * the same listener twice makes it called twice, and remove drops only the first copy.
	 */
	private LinkedList<AlarmTriggerCnfDataNotificationInterface> listenerList = new LinkedList<AlarmTriggerCnfDataNotificationInterface>();
	
    /**
     * One trigger row. The IDX_ constants number the columns that getField exposes to table code,
     * and the id also serves as the slot number in AlarmTriggerDatabase.
     */
    public static class AlarmTrigger extends DataRecord {
		public static final int IDX_ID = 	   0; //important! use id-field as index-field for alarmTriggerDb
		public static final int IDX_TRIGGER_ID = 1;
		public static final int IDX_FAC = 	   2;
		public static final int IDX_COMMENT =  3;
		public static final int IDX_NUM = 	   4;
		
		final public static int NUMBER_OF_FIELDS = 5;
		
		public int id;
		public String triggerId;
		public String fac;
		public String comment;
		public String num;
        
        public AlarmTrigger() {super();}
        
        public AlarmTrigger(int id) {this.id=id;}
        
        public String toString() { return triggerId; }
        
        /**
         * Unknown column numbers return null, and id comes back boxed as an Integer.
         */
        public Object getField(int idx) {
        	switch(idx) {
            case IDX_ID: 		  return id;
            case IDX_TRIGGER_ID:  return triggerId;
            case IDX_FAC:		  return fac;
            case IDX_COMMENT:	  return comment;
            case IDX_NUM:		  return num;
            }
        	return null;
        }

        /**
         * Copies the five trigger fields; the deleted flag inherited from DataRecord is not copied
         * and stays false in the copy.
         */
        public DataRecord clone(){
			AlarmTrigger AlarmTrigger;
			AlarmTrigger = new AlarmTrigger();
			AlarmTrigger.id = this.id;
			AlarmTrigger.triggerId = this.triggerId;
			AlarmTrigger.fac = this.fac;
			AlarmTrigger.comment = this.comment;
			AlarmTrigger.num = this.num;
			
			return AlarmTrigger;
		}
    }

    /**
     * Stores triggers in a fixed array whose slot number is the trigger id, plus a dense index
     * that maps table rows to ids in ascending id order. Add, delete and lookup by id all ignore
     * ids outside 0..255.
     */
    public static class AlarmTriggerDatabase extends Database {

        public final static int MAX_TRIGGER = 256;
    	AlarmTrigger[] triggers = new AlarmTrigger[MAX_TRIGGER];  // hash
        int[] triggerIdx = new int[MAX_TRIGGER];   // index for table
        int   noOfTriggers = 0;
    	
        //DataBase interface
        public DataRecord getRecordByIdx(int index) {
            if (index < 0 || index >= noOfTriggers) return null;
            return triggers[triggerIdx[index]];
        }
        
        //direct access to database
        public AlarmTrigger getRecordById(int id) {
            if (id < 0 || id >= MAX_TRIGGER) return null;
            return triggers[id];
        }

        //DataBase interface
        public int getRecordNumber() { return noOfTriggers; }

        /**
         * Rebuilds the row index by scanning all 256 slots, so rows always follow ascending id.
         * Example: triggers at ids 3 and 7 give triggerIdx[0]=3, triggerIdx[1]=7 and noOfTriggers
         * 2, so row 1 is id 7. Database listeners get INDEX_UPDATE after every rebuild.
         */
        public void updateIndex() {
        	noOfTriggers = 0;
            for (int i = 0; i < MAX_TRIGGER; i++)
                if (triggers[i] != null) triggerIdx[noOfTriggers++] = i;
            generateChangeNotification(Database.DatabaseChangeEnum.INDEX_UPDATE);
        }
        
        public void addTrigger(AlarmTrigger trigger) {
            if (trigger.id < 0 || trigger.id >= MAX_TRIGGER) return;
            // Replaces any trigger already stored under the same id.
            triggers[trigger.id] = trigger;
            updateIndex();
        }

        public void deleteTrigger(int trigId) {
            if (trigId < 0 || trigId >= MAX_TRIGGER) return;
            triggers[trigId] = null;
            updateIndex();
        }
        
        public void clearAll(){
            for (int i = 0; i < MAX_TRIGGER; i++)
                triggers[i] = null;
            // The old triggerIdx entries stay in place but are never read, because getRecordByIdx
            // rejects any row at or above noOfTriggers, which is now 0.
            noOfTriggers=0;
            generateChangeNotification(Database.DatabaseChangeEnum.INDEX_UPDATE);
        }
        
        //DataBase interface
        public String[] getFieldNames(){
        	// Returns the handler's static fieldNames array itself, so header text set through
        	// setTableHeaderText appears here and applies to every handler instance.
        	return fieldNames;
        }
        
    }

	
    /**
     * Registers for management events and for the six reply and event message types that
     * processOmiMessage handles. The OmiHandler must already exist in omiManagement, because every
     * send method uses it.
     */
    public AlarmTriggerHandler(OmiManagement omiManagement) {
        omiHandler = omiManagement.getOmiHandler();
        omiManagement.registerManagementEventListener(this);

        OmiMessage.elemIds.GetAlarmTriggerSummaryResp.registerDataNotificationListener(this);
        OmiMessage.elemIds.GetAlarmTriggerResp.registerDataNotificationListener(this);

        OmiMessage.elemIds.CreateAlarmTriggerResp.registerDataNotificationListener(this);

        OmiMessage.elemIds.SetAlarmTriggerResp.registerDataNotificationListener(this);
        OmiMessage.elemIds.EventAlarmTriggerCnf.registerDataNotificationListener(this);

        OmiMessage.elemIds.DeleteAlarmTriggerResp.registerDataNotificationListener(this);
    }

	private static String fieldNames[] = new String[] {"id", "triggerId", "FAC", "comment", "num"}; 

	//Access to field names for table
	public void setTableHeaderText(int fieldId, String txt) {
		// Out-of-range column numbers are ignored.
		if (fieldId >= 0 && fieldId < AlarmTrigger.NUMBER_OF_FIELDS) fieldNames[fieldId] = txt;
	}

	public void registerDataNotificationListener(AlarmTriggerCnfDataNotificationInterface listener){
		listenerList.add(listener);
	}
    
    public void deregisterDataNotificationListener(AlarmTriggerCnfDataNotificationInterface listener){
		listenerList.remove(listener);
	}
    
	/**
	 * Calls each non-null listener in turn; with none registered, it only prints a console
	 * message. Listeners must not register or deregister from inside the callback, because the
	 * LinkedList iterator then throws ConcurrentModificationException.
	 */
	private void GenerateDataNotification(int objId, DataNotificationEnum status){
		if (listenerList.size() == 0) {
			System.out.println("Generate alarm trigger DataNotification - no Device Listener");
		}
		
		Iterator<AlarmTriggerCnfDataNotificationInterface> normalIt = listenerList.iterator();
		
		while(normalIt.hasNext()){
			AlarmTriggerCnfDataNotificationInterface listener = normalIt.next();
			if (listener!=null) listener.processDataNotification(objId, status);
		}
	}
	
	/**
	 * Delivers in the same way as GenerateDataNotification, but passes along the whole reply so
	 * that listeners can inspect the failed message.
	 */
	private void GenerateErrorNotification(int objId, DataNotificationEnum status, OmiMessage omiMessage){
		if (listenerList.size() == 0) {
			System.out.println("Generate alarm trigger ErrorNotification - no Listener");
		}
			
		Iterator<AlarmTriggerCnfDataNotificationInterface> normalIt = listenerList.iterator();

		while(normalIt.hasNext()){
			AlarmTriggerCnfDataNotificationInterface listener = normalIt.next();
			if (listener != null)  listener.processErrorNotification(objId, status, omiMessage);
		}
	}

	public interface AlarmTriggerCnfDataNotificationInterface{
		public void processDataNotification(int objId, DataNotificationEnum status);
		public void processErrorNotification(int objId, DataNotificationEnum status, OmiMessage omiMessage);
	}
	
	public Database getDb() {
		return alarmTriggerDb;
	}

    public AlarmTrigger getTriggerById(int id) {
        return alarmTriggerDb.getRecordById(id);
    }

    /**
     * The row index refers to the ascending-id order built by updateIndex; an out-of-range row
     * returns null.
     */
    public AlarmTrigger getTriggerByTableIdx(int idx) {
        return (AlarmTrigger) alarmTriggerDb.getRecordByIdx(idx);
    }

    public void SendGetAlarmTrigger(int id) {
        sendGetAlarmTriggerBulk(id, 1);
    }
    
    /**
     * Asks for up to maxRecords triggers, starting at id. processOmiMessage relies on the bulk
     * flag set here to chain the next page.
     */
    public void sendGetAlarmTriggerBulk(int id, int maxRecords) {
        OmiMessage m = new OmiMessage(OmiMessage.elemIds.GetAlarmTrigger);
        m.addAttrib(OmiMessage.attribIds.id.name(), id);
        m.addAttrib(OmiMessage.attribIds.maxRecords.name(), maxRecords);
        omiHandler.sendOmiMessage(m);
        if (maxRecords>1) getBulkInProgress=true;
   }

    /**
     * The request carries no id and leaves out null fields. The local table gains the trigger only
     * when CreateAlarmTriggerResp returns a trigger element.
     */
    public void sendCreateAlarmTrigger(AlarmTrigger trigger) {
        OmiMessage m = new OmiMessage(OmiMessage.elemIds.CreateAlarmTrigger);
        OmiMessage el = m.addSubElement(OmiMessage.elemIds.trigger);
        if (trigger.triggerId != null) el.addAttrib(OmiMessage.AlarmTriggerType.triggerId.name(), trigger.triggerId);
        if (trigger.fac != null) el.addAttrib(OmiMessage.AlarmTriggerType.fac.name(), trigger.fac);
        if (trigger.comment != null) el.addAttrib(OmiMessage.AlarmTriggerType.comment.name(), trigger.comment);
        if (trigger.num != null) el.addAttrib(OmiMessage.AlarmTriggerType.num.name(), trigger.num);

        omiHandler.sendOmiMessage(m);
    }

    public void sendSetAlarmTrigger(AlarmTrigger trigger) {
        OmiMessage m = new OmiMessage(OmiMessage.elemIds.SetAlarmTrigger);
        // seq carries the trigger id so that an error reply, which is reported by its seq, can be
        // tied back to this trigger.
        m.addAttrib(OmiMessage.attribIds.seq.name(), trigger.id);
        OmiMessage el = m.addSubElement(OmiMessage.elemIds.trigger);
        el.addAttrib(OmiMessage.AlarmTriggerType.id.name(), trigger.id);
        if (trigger.triggerId != null) el.addAttrib(OmiMessage.AlarmTriggerType.triggerId.name(), trigger.triggerId);
        if (trigger.fac != null) el.addAttrib(OmiMessage.AlarmTriggerType.fac.name(), trigger.fac);
        if (trigger.comment != null) el.addAttrib(OmiMessage.AlarmTriggerType.comment.name(), trigger.comment);
        if (trigger.num != null) el.addAttrib(OmiMessage.AlarmTriggerType.num.name(), trigger.num);
        
        omiHandler.sendOmiMessage(m);
    }

    public void sendDeleteAlarmTrigger(int id) {
        OmiMessage m = new OmiMessage(OmiMessage.elemIds.DeleteAlarmTrigger);
        // Both seq and id carry the trigger id, and DeleteAlarmTriggerResp reads the id back from
        // seq.
        m.addAttrib(OmiMessage.attribIds.seq.name(), id);
        m.addAttrib(OmiMessage.AlarmTriggerType.id.name(), id);
        omiHandler.sendOmiMessage(m);
    }

    /**
     * Interprete a alarm trigger resp sublement of an omi-pdu
     * @param subelem
     * @param state
     * @return true if the element is a trigger element, otherwise false
     */
    private boolean processTriggerElem(OmiMessage subelem, DataNotificationEnum state) {
        // check if this is real trigger element
        if (subelem.id != OmiMessage.elemIds.trigger) return false;
        int trigId = subelem.getAttribValInt(OmiMessage.AlarmTriggerType.id.name());

        // An existing record is updated in place, so attributes missing from the element keep
        // their previous values; a new record starts with null strings.
        AlarmTrigger trigger = alarmTriggerDb.getRecordById(trigId);
        if (trigger == null) trigger = new AlarmTrigger(trigId);

		String val;
		val = subelem.getAttribVal(OmiMessage.AlarmTriggerType.triggerId.name());
		if (val != null) trigger.triggerId = val;
		val = subelem.getAttribVal(OmiMessage.AlarmTriggerType.fac.name());
		if (val != null) trigger.fac = val;
		val = subelem.getAttribVal(OmiMessage.AlarmTriggerType.comment.name());
		if (val != null) trigger.comment = val;
		val = subelem.getAttribVal(OmiMessage.AlarmTriggerType.num.name());
		if (val != null) trigger.num = val;
		
		// addTrigger re-stores the record and rebuilds the index. For an id outside 0..255 it
		// stores nothing, yet the notification below is still sent.
		alarmTriggerDb.addTrigger(trigger);
		GenerateDataNotification(trigId, state);        
		
		return true;
    }

    // OmiManagementEventInterface implementation
    public void processManagementEvent(OmiManagementEventEnum event) {
        switch (event) {
        case LINK_READY:
            // Emptying the table first means triggers removed while the link was down do not
            // survive. Listeners get DATA_DELETED_ALL with objId 0 before the reload starts.
            alarmTriggerDb.clearAll();
            GenerateDataNotification(0, DataNotificationEnum.DATA_DELETED_ALL);

            OmiMessage.sendSetEventSubscription(omiHandler, OmiMessage.EventType.AlarmTriggerCnf, null, null);
            // Starts the paged reload at id 0 with pages of 16, the page size that
            // processGetAlarmTriggerResp treats as full.
            sendGetAlarmTriggerBulk(0, 16);
            break;
        default:
        }
    }

    // OmiMessageInterface implementation
    public void processOmiMessage(OmiMessage omiMessage) {
        OmiMessage el = null;
        switch (omiMessage.id) {
        case GetAlarmTriggerResp:
            // check for new elements
        	int lastId = processGetAlarmTriggerResp(omiMessage);
        	if (getBulkInProgress) {
        		// A positive lastId means the page was full, so the next page starts just after
        		// its highest id: ids 20..35 received give lastId 35 and a request from 36.
        		// Otherwise listeners get DATA_BULK_READY, with the current trigger count as
        		// objId.
        		if (lastId>0) {
        			sendGetAlarmTriggerBulk(lastId+1, 16);
        		} else { // last result in msg --> send notify
        			GenerateDataNotification(alarmTriggerDb.getRecordNumber(), DataNotificationEnum.DATA_BULK_READY);
        			getBulkInProgress=false;
        		}
        	}
            break;
        	
        case CreateAlarmTriggerResp:
            // An errCode attribute marks failure. No trigger id is known yet, so the error is
            // reported with objId -1.
            if (omiMessage.getAttribVal(OmiMessage.attribIds.errCode.name()) != null)
                GenerateErrorNotification(-1, DataNotificationEnum.NEW_DATA, omiMessage);
            else {
                el = omiMessage.getSubElement();
                if (el == null || !processTriggerElem(el, DataNotificationEnum.NEW_DATA))
                	UtilSpy.spyError(UtilSpy.SpyIdEnum.OMIMSG, this, "CreateAlarmTriggerResp no trigger elem");
            } 
            break;    

        case DeleteAlarmTriggerResp:
            if (omiMessage.getAttribVal(OmiMessage.attribIds.errCode.name()) != null)
                GenerateErrorNotification(omiMessage.getAttribValInt(OmiMessage.attribIds.seq.name()), DataNotificationEnum.DATA_DELETED, omiMessage);
            else {
            	// On success the trigger id is taken from seq, the attribute that
            	// sendDeleteAlarmTrigger fills with the id.
            	int trigId = omiMessage.getAttribValInt(OmiMessage.attribIds.seq.name());
            	alarmTriggerDb.deleteTrigger(trigId);
            	GenerateDataNotification(trigId, DataNotificationEnum.DATA_DELETED);
            }
            break;

        case SetAlarmTriggerResp:
            if (omiMessage.getAttribVal(OmiMessage.attribIds.errCode.name()) != null)
                GenerateErrorNotification(omiMessage.getAttribValInt(OmiMessage.attribIds.seq.name()), DataNotificationEnum.DATA_CHANGED, omiMessage);
            else {
                el = omiMessage.getSubElement();
                if (el == null || !processTriggerElem(el, DataNotificationEnum.DATA_CHANGED))
                	UtilSpy.spyError(UtilSpy.SpyIdEnum.OMIMSG, this, "SetAlarmTriggerResp no trigger elem");
            }
            break;

        case EventAlarmTriggerCnf:
            el = omiMessage.getSubElement();
            if (el == null)
                UtilSpy.spyError(UtilSpy.SpyIdEnum.OMIMSG, this, "EventAlarmTriggerCnf no trigger elem");
            else{
            	// A true deleted attribute removes the trigger; otherwise the element is merged
            	// like a Set reply and reported as DATA_CHANGED.
            	if(omiMessage.getAttribValBool(OmiMessage.attribIds.deleted.name())){

            		if (el.id == OmiMessage.elemIds.trigger) {
            			int trigId = el.getAttribValInt(OmiMessage.AlarmTriggerType.id.name());
            			alarmTriggerDb.deleteTrigger(trigId);
            			GenerateDataNotification(trigId, DataNotificationEnum.DATA_DELETED);
            		}else{
            			UtilSpy.spyError(UtilSpy.SpyIdEnum.OMIMSG, this, "EventAlarmTriggerCnf no trigger elem");
            		}
            	}else if (!processTriggerElem(el, DataNotificationEnum.DATA_CHANGED)){
            		UtilSpy.spyError(UtilSpy.SpyIdEnum.OMIMSG, this, "EventAlarmTriggerCnf no trigger elem");
            	}
            }
            break;

        default:
        }
    }

    /**
     * Merges every trigger element of a reply, each with its own NEW_DATA notification, and
     * returns the id to continue from, or 0 when the bulk is finished.
     */
    private int processGetAlarmTriggerResp(OmiMessage omiMessage) {
    	OmiMessage subElem;
    	int lastId=0;
    	int noOfTrgReceived=0;
    	int pageMaxId=0;
    	
    	subElem = omiMessage.getSubElement();
	    while (subElem != null) {
	        if (processTriggerElem(subElem, DataNotificationEnum.NEW_DATA)) {
	        	noOfTrgReceived++;
	        	pageMaxId = Math.max(pageMaxId, subElem.getAttribValInt(OmiMessage.AlarmTriggerType.id.name()));
	        }
	        else {
	        	UtilSpy.spyError(UtilSpy.SpyIdEnum.OMIMSG, this, "GetAlarmTriggerResp no trigger elem");
            }
	    	subElem = subElem.getNext();
	    }
	    // Only a full page of 16 means more may follow. The next request starts after the highest
	    // id in this page: ids 0..15 received gives lastId 15, and the next request starts at 16. A
	    // highest id of 0 also yields 0 and ends the bulk.
	    if (noOfTrgReceived==16) { // only continue if receive full number of trigger
	    	lastId=pageMaxId;
	    }
	    return lastId;
	}
    
    public int getNumberOfTrigger(){
    	return alarmTriggerDb.getRecordNumber();
    }
    
}
