package com.ralvinix.omilib;

import java.awt.EventQueue;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Formatter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.ralvinix.omilib.OmiMessage.CallForwardStateType;
import com.ralvinix.omilib.OmiMessage.DECTSubscriptionStateType;
import com.ralvinix.omilib.OmiMessage.EventFilterItems;
import com.ralvinix.omilib.OmiMessage.EventType;
import com.ralvinix.omilib.OmiMessage.PPDevType;
import com.ralvinix.omilib.OmiMessage.PPRelTypeType;
import com.ralvinix.omilib.OmiMessage.PPUserType;
import com.ralvinix.omilib.OmiMessage.attribIds;
import com.ralvinix.omilib.OmiMessage.elemIds;
import com.ralvinix.omilib.OmiMessage.ppTransEvent;

//=======================================================================
//Class: PpDataHandler
public class PpDataHandler implements OmiManagementEventInterface, OmiMessageInterface
{
	private OmiHandler 			omiHandler 			= null;
	private OmiManagement 		omiManagement 		= null;
	private PpDevDatabase 		ppDevDb 			= new PpDevDatabase();
	private PpUserDatabase 	    ppUserDb 			= new PpUserDatabase();
	private PpDatabase          ppDb                = new PpDatabase(ppUserDb, ppDevDb);
	
	private boolean 			getDevBulkInProgress = false;
	private boolean 			getUserBulkInProgress = false;
	private PpDevDatabase 		ppDevDbOrig = null;
	private PpUserDatabase 		ppUserDbOrig = null;
	private List<PpTimerAction> timerList = Collections.synchronizedList(new LinkedList<PpDataHandler.PpTimerAction>());
	private boolean 			useTimer = true;
	private Timer timer = null;
	private boolean devDataNotificationOnTransactionEvent = true;
	
	//================================================
	// PpTimerAction
	//================================================
	// Countdown for a PP activity. When it has expired, the activity
	// state set by the event is reset on the event queue.
	private class PpTimerAction implements Runnable
	{
		/**
		 * Countdown in monitor ticks for one PP event. It is created by setTimerPpn and consumed
		 * by TimerPpMonitor.
		 */
		int time;
		int ppn;
		ppTransEvent event;

		//------------------------------------------------
		//PpTimerAction
		//------------------------------------------------
		public PpTimerAction(int ppn, ppTransEvent event, int time)
		{
            this.ppn = ppn;
            this.event = event;
            this.time = time;
        }

		//------------------------------------------------
		//timerAction
		//------------------------------------------------
		public boolean timerAction()
		{
			// Called once per monitor tick. Returns true once the countdown reaches 0, and the
			// caller then drops the action from the list. A countdown started at 0 fires on the
			// first tick. The 2 used by setTimerPpn fires on the second tick, about 2 s later.
			if (time > 0)
			{
				time--;
			}
			
			if (time == 0)
			{
				// run() touches the device database, so it is posted to the AWT event queue
				// instead of running on the Timer thread.
				EventQueue.invokeLater(this);
				return true;
			}
			
			return false;
		}
		
		//------------------------------------------------
		@Override
		public void run()
		{
			//Time for the Action over
			//Set the expected result
			
			PpDevDataRecord ppInfo = ppDevDb.getPpByPpn(ppn);
			if (ppInfo != null)
			{
				// The countdown ended without a newer event, so the activity text is cleared. Only
				// LocReg and SsFac reset a flag; other events only clear the text.
				ppInfo.setField(PpDevDataRecord.IDX_ACTIVITIES, "");
				
				switch (event)
				{
					case LocReg: 
					    ppInfo.setField(PpDevDataRecord.IDX_MM_ACTIVE, false);
					    break;
					    
					case SsFac: 
						ppInfo.setField(PpDevDataRecord.IDX_SS_ACTIVE, false);
					    break;
				}
				
				// The record is stored again so the database reflects the reset. If the PPN has
				// since vanished, nothing happens. The database used is the one current when run()
				// executes, which may be a replacement.
				ppDevDb.createPp(ppInfo);
			}
		}
	}
	
	//================================================
	// TimerTask to Monitor PP List
	//================================================
	private class TimerPpMonitor extends TimerTask
	{
		//------------------------------------------------
		//TimerPpMonitor
		//------------------------------------------------
		@Override
		public void run()
		{
			// no need to sychronized for empty list
			if (timerList.size() == 0) return;
			
			// A synchronizedList must be locked by hand while it is iterated. Without the lock, a
			// concurrent add from setTimerPpn could break the iterator. The size check above reads
			// without the lock, so an action added just then waits for the next tick.
			synchronized(timerList)
			{
				//Iterate over the timer list
				Iterator<PpTimerAction> it = timerList.iterator();
				while (it.hasNext())
				{
					PpTimerAction timerAction = it.next();
					
					//Check for any expired action
					if ((timerAction != null) && (timerAction.timerAction() == true))
					{
						//Remove action since expired
						//Note: Removing a element in a JAVA list through the Iterator is possible
						it.remove();
					}
				}
			}
		}
	}

	//------------------------------------------------
	//initTimerPpMonitor
	//------------------------------------------------
	private void initTimerPpMonitor()
	{
		timer = new Timer(true);
		// The first tick comes after 1 s and then every 1 s. Each tick is one unit of a
		// PpTimerAction countdown.
		timer.schedule(new TimerPpMonitor(), 1000, 1000);
	}

	//------------------------------------------------	
	public static enum actionEnum 
	{
	    ACTION_CREATE_PP,
	    ACTION_SET_PP,
	    ACTION_DELETE_PP,
	    ACTION_PP_BULK_REQ,
	    ACTION_GET_PP,
	    ACTION_SET_SUBSCRIPTION_MODE,
	    ACTION_CREATE_USER,
	    ACTION_SET_USER,
	    ACTION_DELETE_USER,
	    ACTION_CREATE_USER_AND_DEVICE,
	    ACTION_GET_USER
	}
	
	/**
	 * Remembers the action and its data under a seq until the matching response arrives.
	 */
	private class Transaction
	{
		public int seqNum = 0;
		public actionEnum action = null;
		public Object object = null;
		
		public Transaction(int seqNum, actionEnum action, Object object)
		{
			this.seqNum = seqNum;
			this.action = action;
			this.object = object;
		}
	}
	private static final int 	MAX_SEQ_NUM 		= 4502;
	/**
	 * Indexed by sequence number, so each slot holds the one request in flight with that seq. The
	 * response handler clears the slot.
	 */
	private Transaction[] 		transArr = new Transaction[MAX_SEQ_NUM];
	private int 				nextSequenceNumber = 0;
	
	//------------------------------------------------
	//getNewSequenceNumber
	//------------------------------------------------
	private int getNewSequenceNumber()
	{
		// Hands out 0 to MAX_SEQ_NUM-1 and then wraps: a call while the counter is 4501 returns
		// 4501 and resets the counter to 0. A request still unanswered after 4502 newer ones loses
		// its slot to the newer transaction.
		int seqNum = nextSequenceNumber++;
		if (nextSequenceNumber >= MAX_SEQ_NUM)
		{
			nextSequenceNumber = 0;
		}
		return seqNum;
	}
	
	//------------------------------------------------
	//PpDataHandler
	//------------------------------------------------
	public PpDataHandler(OmiManagement omiManagement)
	{
		PpDataHandlerInit(omiManagement, true);
	}
	
	public PpDataHandler(OmiManagement omiManagement, boolean useTimerParm)
	{
		PpDataHandlerInit(omiManagement, useTimerParm);
	}

	//------------------------------------------------
	//PpDataHandlerInit
	//------------------------------------------------
	private void PpDataHandlerInit (OmiManagement omiManagement, boolean useTimerParm)
	{
		this.omiManagement = omiManagement;
		this.omiHandler = omiManagement.getOmiHandler();	
		this.useTimer = useTimerParm;
		
		omiManagement.registerManagementEventListener(this);

		//Register for Notification of all relevant Message IDs
		elemIds.SubscribeResp.registerDataNotificationListener(this);
		elemIds.EventPPTransaction.registerDataNotificationListener(this);
		
		elemIds.GetPPDevSummaryResp.registerDataNotificationListener(this);
		elemIds.GetPPDevResp.registerDataNotificationListener(this);
		elemIds.CreatePPDevResp.registerDataNotificationListener(this);
		elemIds.CreateFixedPPResp.registerDataNotificationListener(this);
		elemIds.DeletePPDevResp.registerDataNotificationListener(this);
		elemIds.SetPPDevResp.registerDataNotificationListener(this);

		elemIds.GetPPUserSummaryResp.registerDataNotificationListener(this);
		elemIds.GetPPUserResp.registerDataNotificationListener(this);
		elemIds.CreatePPUserResp.registerDataNotificationListener(this);
		elemIds.DeletePPUserResp.registerDataNotificationListener(this);
		elemIds.SetPPUserResp.registerDataNotificationListener(this);
		
		elemIds.EventPPDevCnf.registerDataNotificationListener(this);
		elemIds.EventPPUserCnf.registerDataNotificationListener(this);
		
		elemIds.GetActivePPDevResp.registerDataNotificationListener(this);
		elemIds.GetLastPPDevActionResp.registerDataNotificationListener(this);

		// Without the timer, setActivity skips the LocReg branch, so IDX_MM_ACTIVE is never set
		// where nothing would reset it.
		if (useTimer) initTimerPpMonitor();
	}
	
	//------------------------------------------------
	//getDatabase
	//------------------------------------------------
	public PpDatabase getDatabase()
	{
		return ppDb;
	}
	
	//------------------------------------------------
	//getPpDevData
	//------------------------------------------------
	public PpDevDataRecord getPpDevData(int ppn)
	{	 
		return ppDevDb.getPpByPpn(ppn);
	}
	
	//------------------------------------------------
	//getPpDevDataByIdx
	//------------------------------------------------
	public PpDevDataRecord getPpDevDataByIdx(int idx)
	{	 
		return ppDevDb.getRecordByIdx(idx);
	}
	
	//------------------------------------------------
	//getDevDatabase
	//------------------------------------------------
	public PpDevDatabase getDevDatabase()
	{
		return ppDevDb;
	}

	
	//------------------------------------------------
	//getPpUserData
	//------------------------------------------------
	public PpUserDataRecord getPpUserData(int uid)
	{	 
		return ppUserDb.getUserByUid(uid);
	}
	
	//------------------------------------------------
	//getPpUserDataByIdx
	//------------------------------------------------
	public PpUserDataRecord getPpUserDataByIdx(int idx)
	{	 
		return ppUserDb.getRecordByIdx(idx);
	}
	
	//------------------------------------------------
	//getUserDatabase
	//------------------------------------------------
	public PpUserDatabase getUserDatabase()
	{
		return ppUserDb;
	}

	
	//------------------------------------------------
	//getOmiHandler
	//------------------------------------------------
	public OmiHandler getOmiHandler()
	{
		return omiHandler;
	}
	
	//------------------------------------------------
	//Listener lists
	//------------------------------------------------
	private LinkedList<PpDataNotificationInterface> devListenerList = new LinkedList<PpDataNotificationInterface>();
	/**
	 * Plain lists without locking. Notifications iterate them, so registering or deregistering
	 * from inside a listener callback throws ConcurrentModificationException.
	 */
	private LinkedList<PpDataNotificationInterface> userListenerList = new LinkedList<PpDataNotificationInterface>();
	// users with monitoring switched on (user monitoring table), kept in step with the users
	private PpUmoDatabase ppUmoDb = new PpUmoDatabase();
	private LinkedList<PpDataNotificationInterface> umoListenerList = new LinkedList<PpDataNotificationInterface>();
	
	public PpUmoDatabase getPpUmoDatabase()
	{
		return ppUmoDb;
	}
	
	public void registerUmoDataNotificationListener(PpDataNotificationInterface l)
	{
		umoListenerList.add(l);
	}
	
	//------------------------------------------------
	//registerDevDataNotificationListener
	//------------------------------------------------
	public void registerDevDataNotificationListener(PpDataNotificationInterface l)
	{
		devListenerList.add(l);
	}
	
	//------------------------------------------------
	//registerUserDataNotificationListener
	//------------------------------------------------
	public void registerUserDataNotificationListener(PpDataNotificationInterface l)
	{
		userListenerList.add(l);
	}

	//------------------------------------------------
	//deregisterDevDataNotificationListener
	//------------------------------------------------
	public void deregisterDevDataNotificationListener(PpDataNotificationInterface l)
	{
		devListenerList.remove(l);
	}

	//------------------------------------------------
	//deregisterUserDataNotificationListener
	//------------------------------------------------
	public void deregisterUserDataNotificationListener(PpDataNotificationInterface l)
	{
		userListenerList.remove(l);
	}

	//------------------------------------------------
	//GenerateDeviceDataNotification
	//------------------------------------------------
	private void GenerateDeviceDataNotification(int ppn, DataNotificationEnum notificationType)
	{
		// Null entries in the list are skipped rather than failing the notification.
		if (devListenerList.size() == 0) System.out.println("Generate Device DataNotification - no Device Listener");
		for (PpDataNotificationInterface l : devListenerList)
		{
			if (l != null)
				l.processDataNotification(ppn, notificationType);
		}
	}
	
	//------------------------------------------------
	//GenerateUserDataNotification
	//------------------------------------------------
	private void GenerateUserDataNotification(int uid, DataNotificationEnum notificationType)
	{
		if (userListenerList.size() == 0) System.out.println("Generate User DataNotification - no User Listener");
		for (PpDataNotificationInterface l : userListenerList)
		{
			if (l != null)
				l.processDataNotification(uid, notificationType);
		}
		
		switch (notificationType)
		{
		case NEW_DATA:
		case DATA_CHANGED:
			PpUserDataRecord user = ppUserDb.getUserByUid(uid);
			if (user != null)
				ppUmoDb.updateUmoRecord(user);
			break;
		case DATA_DELETED:
			ppUmoDb.deleteUmoRecord(uid);
			break;
		case DATA_DELETED_ALL:
			ppUmoDb.clearAll();
			ppUmoDb.updateIndex();
			break;
		default:
			break;
		}
		for (PpDataNotificationInterface l : umoListenerList)
		{
			if (l != null)
				l.processDataNotification(uid, notificationType);
		}
	}
	
	//------------------------------------------------
	//GeneratePpEventNotification
	//------------------------------------------------
	private void GeneratePpEventNotification (int ppn, int rfpId, PpEventEnum eventNotification, Object[] args)
	{
		if (devListenerList.size() == 0) System.out.println("Generate Device DataNotification - no Listener");
		for (PpDataNotificationInterface l : devListenerList)
		{
			if (l != null)
				l.processStatusEvent(ppn, rfpId, eventNotification, args);
		}
	}
	
	//------------------------------------------------
	//GenerateDeviceErrorNotification
	//------------------------------------------------
	private void GenerateDeviceErrorNotification(int id, DataNotificationEnum notificationType, OmiMessage omiMsg)
	{
		if (devListenerList.size() == 0) System.out.println("Generate Device DataNotification - no Listener");
		for (PpDataNotificationInterface l : devListenerList)
		{
			if (l != null)
				l.processErrorNotification(id, notificationType, omiMsg);
		}
	}
	
	//------------------------------------------------
	//GenerateUserErrorNotification
	//------------------------------------------------
	private void GenerateUserErrorNotification(int id, DataNotificationEnum notificationType, OmiMessage omiMsg)
	{
		if (userListenerList.size() == 0) System.out.println("Generate User DataNotification - no Listener");
		for (PpDataNotificationInterface l : userListenerList)
		{
			if (l != null)
				l.processErrorNotification(id, notificationType, omiMsg);
		}
	}
	
	/********************************
	 **   - bulk.rx.PP              
	 ********************************/	
	//------------------------------------------------
	//sendGetPpDev
	//------------------------------------------------
	public void sendGetPpDev(int ppn)
	{
		OmiMessage msg = new OmiMessage(elemIds.GetPPDev);
		msg.addAttrib(PPDevType.ppn.name(), ppn);
		omiHandler.sendOmiMessage(msg);
	}
	
	//------------------------------------------------
	//sendGetPpDevBulk
	//------------------------------------------------
	public void sendGetPpDevBulk(int ppn, int maxRecords)
	{
		OmiMessage msg = new OmiMessage(elemIds.GetPPDev);
		msg.addAttrib(PPDevType.ppn.name(), ppn);
		msg.addAttrib(attribIds.maxRecords.name(), maxRecords);
		omiHandler.sendOmiMessage(msg);
		// Marks the reply as part of a scan, so the GetPPDevResp case keeps requesting further
		// blocks.
		getDevBulkInProgress = true;
	}
	
	//------------------------------------------------
	//sendCreatePpDev
	//------------------------------------------------
	public void sendCreatePpDev(PpDevDataRecord ppData)
	{
		// The record object itself is kept in the transaction. The response writes the server's
		// PPN and attributes back into that same object.
		OmiMessage msg = new OmiMessage(elemIds.CreatePPDev);
		int seqNum = getNewSequenceNumber();
		msg.addAttrib(attribIds.seq.name(), seqNum);
		ppData.addChangedAttribsToMsg(msg.addSubElement(elemIds.pp));
		
		//Add to Transaction Structure to perform action after response
		transArr[seqNum] = new Transaction(seqNum, actionEnum.ACTION_CREATE_PP, ppData);
		
		omiHandler.sendOmiMessage(msg);
	}
	
	//------------------------------------------------
	//sendDeletePpDev
	//------------------------------------------------
	public void sendDeletePpDev(int ppn)
	{
		OmiMessage msg = new OmiMessage(elemIds.DeletePPDev);
		int seqNum = getNewSequenceNumber();
		msg.addAttrib(attribIds.seq.name(), seqNum);
		msg.addAttrib(PPDevType.ppn.name(), ppn);
		
		//Add to Transaction Structure to perform action after response
		transArr[seqNum] = new Transaction(seqNum, actionEnum.ACTION_DELETE_PP, ppn);

		omiHandler.sendOmiMessage(msg);
	}
	
	//------------------------------------------------
	//sendSetPpDev
	//------------------------------------------------
	public boolean sendSetPpDev(PpDevDataRecord ppData)
	{
		OmiMessage msg = new OmiMessage(elemIds.SetPPDev);
		int seqNum = getNewSequenceNumber();
		msg.addAttrib(attribIds.seq.name(), seqNum);
		
		// The seq is taken even when nothing changed. That number is then skipped; no transaction
		// is stored and nothing is sent.
		if (ppData.addChangedAttribsToMsg(msg.addSubElement(elemIds.pp)) > 0)
		{
			//Add to Transaction Structure to perform action after response
			transArr[seqNum] = new Transaction(seqNum, actionEnum.ACTION_SET_PP, ppData);
			
			omiHandler.sendOmiMessage(msg);
			return true;
		}
		return false;
	}
	
	/********************************
	 **   - bulk.rx.PPUser              
	 ********************************/	
	//------------------------------------------------
	//sendGetPpUser
	//------------------------------------------------
	public void sendGetPpUser(int uid)
	{
		OmiMessage msg = new OmiMessage(elemIds.GetPPUser);
		msg.addAttrib(OmiMessage.PPUserType.uid.name(), uid);
		omiHandler.sendOmiMessage(msg);
	}
	
	//------------------------------------------------
	//sendGetPpUserBulk
	//------------------------------------------------
	public void sendGetPpUserBulk(int uid, int maxRecords)
	{
		OmiMessage msg = new OmiMessage(elemIds.GetPPUser);
		msg.addAttrib(OmiMessage.PPUserType.uid.name(), uid);
		msg.addAttrib(OmiMessage.attribIds.maxRecords.name(), maxRecords);
		omiHandler.sendOmiMessage(msg);
		getUserBulkInProgress = true;
	}
	
	//------------------------------------------------
	//sendCreatePpUser
	//------------------------------------------------
	public void sendCreatePpUser(PpUserDataRecord userData)
	{
		OmiMessage msg = new OmiMessage(elemIds.CreatePPUser);
		int seqNum = getNewSequenceNumber();
		msg.addAttrib(attribIds.seq.name(), seqNum);
		userData.addChangedAttribsToMsg(msg.addSubElement(elemIds.user));

		//Add to Transaction Structure to perform action after response
		transArr[seqNum] = new Transaction(seqNum, actionEnum.ACTION_CREATE_USER, userData);

		omiHandler.sendOmiMessage(msg);
	}
	
	//------------------------------------------------
	//sendDeletePpUser
	//------------------------------------------------
	public void sendDeletePpUser(int uid)
	{
		OmiMessage msg = new OmiMessage(elemIds.DeletePPUser);
		int seqNum = getNewSequenceNumber();
		msg.addAttrib(attribIds.seq.name(), seqNum);
		msg.addAttrib(PPUserType.uid.name(), uid);
		
		//Add to Transaction Structure to perform action after response
		transArr[seqNum] = new Transaction(seqNum, actionEnum.ACTION_DELETE_PP, uid);

		omiHandler.sendOmiMessage(msg);
	}
	
	//------------------------------------------------
	//sendSetPpUser
	//------------------------------------------------
	public boolean sendSetPpUser(PpUserDataRecord userData)
	{
		OmiMessage msg = new OmiMessage(elemIds.SetPPUser);
		int seqNum = getNewSequenceNumber();
		msg.addAttrib(attribIds.seq.name(), seqNum);
		
		if (userData.addChangedAttribsToMsg(msg.addSubElement(elemIds.user)) > 0)
		{
			//Add to Transaction Structure to perform action after response
			transArr[seqNum] = new Transaction(seqNum, actionEnum.ACTION_SET_PP, userData);

			omiHandler.sendOmiMessage(msg);
			return true;
		}
		
		return false;
	}
	
	/********************************
	 **   - bulk.rx.PPDevUser              
	 ********************************/	
	//------------------------------------------------
	//sendCreatePp
	//------------------------------------------------
	public void sendCreatePp(PpDataRecord ppData)
	{
		// A missing record, device part or user part sends nothing and uses no sequence number.
		if (ppData == null) return;
		if (ppData.ppDev == null) return;
		if (ppData.ppUser == null) return;
		
		// Registered before sending, so the response always finds its transaction.
		int seqNum = getNewSequenceNumber();
		transArr[seqNum] = new Transaction(seqNum, actionEnum.ACTION_CREATE_USER_AND_DEVICE, ppData);
		
		//Prepare to send to Server
		OmiMessage msg = new OmiMessage(elemIds.CreateFixedPP);
		msg.addAttrib(OmiMessage.attribIds.seq.name(), seqNum);
		
		//Update User Changes
		OmiMessage ppUserMsg = msg.addSubElement(OmiMessage.elemIds.user);		
		ppData.ppUser.addChangedAttribsToMsg(ppUserMsg);
		
		//Update Device Changes
		OmiMessage ppDevMsg = ppUserMsg.addElement(OmiMessage.elemIds.pp);
        ppData.ppDev.addChangedAttribsToMsg(ppDevMsg);
        // An IPEI attribute is always sent, empty when the record has none.
        if (ppDevMsg.getAttribVal(PPDevType.ipei.name()) == null)
        {
           // Always send an IPEI attribute, empty if not set
           ppDevMsg.addAttrib(PPDevType.ipei.name(), "");
        }
		
		//Send Message
		omiHandler.sendOmiMessage(msg);
	}
	
	//------------------------------------------------
	//setPpUserInternalAttrib
	//------------------------------------------------
	public void setPpUserInternalAttrib(int uid, int idx, Object attrib)
	{
		// Changes a local field without sending anything to the server. An unknown UID is ignored.
		PpUserDataRecord userInfo = ppUserDb.getUserByUid(uid);
		if (userInfo != null)
		{
			Object field = userInfo.getField(idx);
			// An equal value is skipped, so no store happens for a no-op. A null current field is
			// always overwritten.
			if ((field != null) && (field.equals(attrib)))
			{
				return;
			}
			userInfo.setField(idx, attrib);			
			// Committed so the value is not carried as a pending change into the next
			// sendSetPpUser.
			userInfo.commitChanges();
			ppUserDb.createUser(userInfo);
		}
	}
	
	/***********************************************************************************
	 **   - bulk.rx.SetEventSubscription              
	 ***********************************************************************************/	
	//------------------------------------------------
	//sendCnfEventNotificationReq
	//------------------------------------------------
	private void sendCnfEventNotificationReq()
	{
		OmiMessage.sendSetEventSubscription(omiHandler, EventType.PPDevCnf, EventFilterItems.ppn, "-1");		
		OmiMessage.sendSetEventSubscription(omiHandler, EventType.PPUserCnf, EventFilterItems.uid, "-1");
	}
	
	public void sendTransactionEventSubscription()
	{
		OmiMessage.sendSetEventSubscription(omiHandler, EventType.PPTransaction, EventFilterItems.ppn, "-1");
	}
	
	/********************************
	 **   - Message Response Handling              
	 ********************************/	
	//------------------------------------------------
	//processGetPpDevResp
	//------------------------------------------------
	private int processGetPpDevResp(OmiMessage msg)
	{
		// Merges every pp element of one response into the device database and notifies NEW_DATA
		// per PP. It returns the last PPN seen, or 0 when no pp element was present. A pp element
		// without a ppn attribute makes parseInt throw.
		PpDevDataRecord ppInfo;
		int ppn = 0;
		
		//Process response
		OmiMessage elem = msg.getSubElement();
		while (elem != null)
		{
			//Check for access
			if (elem.id == elemIds.pp)
			{
				//Get PPN to alloc a new Record
				ppn = Integer.parseInt(elem.getAttribVal(PPDevType.ppn.name()));
				// An existing record is updated in place, so fields absent from the message keep
				// their old values.
				ppInfo = ppDevDb.getPpByPpn(ppn);
				if (ppInfo == null) ppInfo = new PpDevDataRecord(ppn);

				//Process the attributes of elem
				setDevAttribsFromMsg(ppInfo,elem);

				//Update Database
				ppDevDb.createPp(ppInfo);
				
				//Update Data Info
				GenerateDeviceDataNotification(ppn, DataNotificationEnum.NEW_DATA);
			} //if (elem.id == elemIds.pp)
			else
			{
				System.out.println("processBulkReq wrong elemid "+elem.id);
			}
			
			//Get next element in response message
			elem = elem.getNext();
		}
		
		//Return last PPN to continue the bulk request
		return ppn;
	}
	
	//------------------------------------------------
	//setDevAttribsFromMsg
	//------------------------------------------------
	private void setDevAttribsFromMsg(PpDevDataRecord ppInfo, OmiMessage elem)
	{
		String attribName;
		
		//Get first attribute
		attribName = elem.getFirstAttribName();
		// s and relType become enum values through valueOf, so an unknown text throws
		// IllegalArgumentException to the caller. All other attributes are stored as strings.
		while (attribName != null)
		{
			//Update specific attributes
			if (attribName.equals(PPDevType.s.name()))
			{
				//s
				ppInfo.setField(attribName, DECTSubscriptionStateType.valueOf(elem.getAttribVal(attribName)));				
			}
			else if (attribName.equals(PPDevType.relType.name()))
			{
				// relType
				PPRelTypeType ppRelType = PPRelTypeType.valueOf(elem.getAttribVal(attribName));
				ppInfo.setField(attribName, ppRelType);
				
				//If PPDev ==> PPUser Relation - set UID to invalid if no more Relation
				if (ppRelType == PPRelTypeType.Unbound)
				{
				    // An Unbound relation clears the user link. A uid attribute later in the same
				    // element would set it again, so the result depends on attribute order.
				    ppInfo.setField(PpDevDataRecord.IDX_UID, PpUserDataRecord.INVALID_UID);
				}
			}
			else
			{
				ppInfo.setField(attribName, elem.getAttribVal(attribName));
			}
			
			//Get next attribute
			attribName = elem.getNextAttribName();
		}
		
		//Changes have been written from Message into PP
		//So Changes are not required anymore
		ppInfo.commitChanges();
	}
	
	
	//------------------------------------------------
	//processGetPpUserResp
	//------------------------------------------------
	private int processGetPpUserResp(OmiMessage msg)
	{
		// User counterpart of processGetPpDevResp. It returns the last UID seen, or 0 when the
		// response held no user element.
		PpUserDataRecord userInfo;
		int uid = 0;
		
		//Process response
		OmiMessage elem = msg.getSubElement();
		while (elem != null)
		{
			//Check for access
			if (elem.id == elemIds.user)
			{
				//Get UID to alloc a new Record
				uid = Integer.parseInt(elem.getAttribVal(PPUserType.uid.name()));
				
				userInfo = ppUserDb.getUserByUid(uid);
				if (userInfo == null) userInfo = new PpUserDataRecord(uid);
				
				//Process the attributes of elem
				setUserAttribsFromMsg(userInfo,elem);

				//Update Database
				ppUserDb.createUser(userInfo);

				GenerateUserDataNotification(uid, DataNotificationEnum.NEW_DATA);
			}
			else
			{
				System.out.println("processBulkReq wrong elemid "+elem.id);
			}
			
			//Get next element in response message
			elem = elem.getNext();
		}
		
		//Return last UID to continue the bulk request
		return uid;
	}
	
	//------------------------------------------------
	//setUserAttribsFromMsg
	//------------------------------------------------
	private void setUserAttribsFromMsg(PpUserDataRecord userInfo, OmiMessage elem)
	{
		String attribName;
		
		//Get first attribute
		attribName = elem.getFirstAttribName();
		while (attribName != null)
		{
			//Update specific attributes
			if (attribName.equals(PPUserType.relType.name()))
			{
				// relType
				PPRelTypeType ppRelType = PPRelTypeType.valueOf(elem.getAttribVal(attribName));
				userInfo.setField(attribName, ppRelType);
				
				if (ppRelType == PPRelTypeType.Unbound)
				{
					// An Unbound relation clears the device link, with the same attribute-order
					// caveat as on the device side.
					userInfo.setField(PpUserDataRecord.IDX_PPN, PpDevDataRecord.INVALID_PPN);
				}
			}
			else if (attribName.equals(PPUserType.forwardState.name()))
			{				
				// forwardState
				userInfo.setField(attribName, CallForwardStateType.valueOf(elem.getAttribVal(attribName)));
			}
			else
			{
				userInfo.setField(attribName, elem.getAttribVal(attribName));
			}
			
			//Get next attribute
			attribName = elem.getNextAttribName();
		}
		
		//Changes have been written from Message into PP
		//So Changes are not required anymore
		userInfo.commitChanges();
	}
	
	//------------------------------------------------
	// OmiManagementEventInterface
	//------------------------------------------------
	@Override
	public void processManagementEvent(OmiManagementEventEnum notification)
	{
		switch (notification)
		{
			case LINK_READY:
				// A new link invalidates all local data. The databases are emptied and listeners
				// told, with id 0, before anything is requested again.
				ppDevDb.clearAll();
				ppUserDb.clearAll();
				ppDb.clearAll();					
				GenerateDeviceDataNotification(0, DataNotificationEnum.DATA_DELETED_ALL);
				GenerateUserDataNotification(0, DataNotificationEnum.DATA_DELETED_ALL);
				
				// Subscribes to device and user configuration events, which feed the EventPPDevCnf
				// and EventPPUserCnf cases. The device scan then starts from PPN 0 in blocks of
				// 16.
				sendCnfEventNotificationReq();
				sendGetPpDevBulk(0x0, 16);
				break;
			default:
				break;
		}
	}

	//------------------------------------------------
	//getTimeStamp
	//------------------------------------------------
    private String getTimeStamp(Calendar calendar)
    {
    	Formatter formatter = new Formatter(); 
    	// Calendar months are 0-based, hence +1. 7 March 14:05 prints as "07.03. 14:05"; there is
    	// no year.
    	formatter.format("%02d.%02d. %02d:%02d", calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH)+1, 
    			calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    	
		return formatter.toString();
    }
    
    //------------------------------------------------
    //setLastAction
    //------------------------------------------------
	private void setLastAction(PpDevDataRecord ppDevInfo, ppTransEvent transEvent, int rfpId, int relTime)
	{
		//Set activities to detach if detached
		if (transEvent == ppTransEvent.Detach) 
		{
			// Only Detach changes the activity text here. Other events leave it to the caller.
			ppDevInfo.setField(PpDevDataRecord.IDX_ACTIVITIES, "detached");
		}

		// Called with relTime 0 for live transaction events, so the time stamp is the moment of
		// receipt.
		ppDevInfo.setField(PpDevDataRecord.IDX_RFP, rfpId);					

		//IDX_LAST_ACTION_TIME handling
		//Warning! This handling is not allways exact
		//due to the fact, that we dont have any time/date information from the server side
		//but time ago from the server in sec
		
		Date dval = new Date();
		// relTime is seconds before now as reported by the server. For example, relTime 90 gives
		// now minus 90000 ms. The 1000L keeps the product in long; an int product would overflow
		// once relTime exceeds 2147483 s.
		long ms = dval.getTime() - relTime*1000L;
		Calendar calendar = Calendar.getInstance();
		dval.setTime(ms);
		calendar.setTime(dval);
		ppDevInfo.setField(PpDevDataRecord.IDX_LAST_ACTION_TIME, getTimeStamp(calendar));
	}
	
    //------------------------------------------------
    //setActivity
    //------------------------------------------------
	private void setActivity(PpDevDataRecord ppDevInfo, OmiMessage msg, int ppn)
	{
		//Get transaction event
		String trType = msg.getAttribVal(attribIds.trType.name());
		// Without a trType attribute, the event changes nothing and sends no notification.
		if (trType != null)
		{
			int rfpId = -1;
			
			try
			{
				ppTransEvent transType = ppTransEvent.valueOf(trType);
			
				boolean pActivity = false;
	 			String rfpIdStr = msg.getAttribVal(attribIds.rfpId.name());
	 			if (rfpIdStr != null)
	 			{
	 				rfpId = Integer.parseInt(rfpIdStr);
	 			}
	 			 
	 			switch (transType)
	 			{
	 			    //Start Case LocReg
	 				case LocReg:
	 					
	 					//Add Timer for LocReg
	 			    	if ((rfpId != -1) && (useTimer))
	 			    	{
	 						ppDevInfo.setField(PpDevDataRecord.IDX_MM_ACTIVE, true);
	 						ppDevInfo.setField(PpDevDataRecord.IDX_ACTIVITIES, "LocReg");
	 						pActivity = true;
	 						setLastAction(ppDevInfo, transType, rfpId, 0);
	 						setTimerPpn(ppn, transType, 2);
	 			    	}
	 			    	break; 
		 			//End Case LocReg
			 			 			    
	 				//Start Case Establish
	 				case Establish:
	 				// Establish and CcEstablish fall through into Cc. With a valid RFP they record
	 				// the last action and also set IDX_CC_ACTIVE.
	 				case CcEstablish:
	 				    if (rfpId != -1)
	 				    {
	 		        		setLastAction(ppDevInfo, transType, rfpId, 0);
	 				    }
	 				    
	 				//Start Case Cc
	 				case Cc:	
	 			    	if (rfpId != -1)
	 			    	{
	 						ppDevInfo.setField(PpDevDataRecord.IDX_CC_ACTIVE, true);
	 						ppDevInfo.setField(PpDevDataRecord.IDX_ACTIVITIES, "");
	 						pActivity = true;
	 			    	}
	 				break; //End Case Cc
	 				
	 				//Start Case Release
	 				case Release:
	 				case CcRelease:
 				    	// The release flags are cleared even without an RFP id, and the record is
 				    	// stored.
 				    	ppDevInfo.setField(PpDevDataRecord.IDX_CC_ACTIVE, false);
 				    	if (rfpId != -1)
	 				    {
	 			    		setLastAction(ppDevInfo, transType, rfpId, 0);
	 				    }
	 					pActivity = true;
	 				break; //End Case Release
	
	 				// Falls through into Ss, so SsEstablish also sets IDX_SS_ACTIVE.
	 				case SsEstablish:	
	 				    if (rfpId != -1)
	 				    {
	 		        		setLastAction(ppDevInfo, transType, rfpId, 0);
	 				    }
	 				    
	 				//Start Case Ss
	 				case Ss:	
	 			    	if (rfpId != -1)
	 			    	{
	 						ppDevInfo.setField(PpDevDataRecord.IDX_SS_ACTIVE, true);
	 						ppDevInfo.setField(PpDevDataRecord.IDX_ACTIVITIES, "");
	 			    		pActivity = true;
	 			    	}
	 				break; //End Case Ss

	 				//Start Case SsRelease
	 				case SsRelease:
	 					ppDevInfo.setField(PpDevDataRecord.IDX_SS_ACTIVE, false);
	 					if (rfpId != -1)
	 				    {
	 			    		setLastAction(ppDevInfo, transType, rfpId, 0);
	 				    }
	 					pActivity = true;
	         		break; //End Case SsRelease
	         		

	    				// Falls through into Coms, so ComsEstablish also sets IDX_COMS_ACTIVE.
	    				case ComsEstablish:	
	         		    if (rfpId != -1)
	         		    {
	         		        	setLastAction(ppDevInfo, transType, rfpId, 0);
	         		    }
	         		    
	         		//Start Case Coms
	         		case Coms:	
	         		    	if (rfpId != -1)
	         		    	{
	         		    		ppDevInfo.setField(PpDevDataRecord.IDX_COMS_ACTIVE, true);
	         		    		ppDevInfo.setField(PpDevDataRecord.IDX_ACTIVITIES, "");
	         		    		pActivity = true;
	         		    	}
	         		    	break; //End Case Coms

	         		//Start Case ComsRelease
	         		case ComsRelease:
	 					ppDevInfo.setField(PpDevDataRecord.IDX_COMS_ACTIVE, false);
	 					if (rfpId != -1)
	 				    {
	 			    		setLastAction(ppDevInfo, transType, rfpId, 0);
	 				    }
	 					pActivity = true;
	 					break; //End Case ComsRelease
	 					
	         		//Start Case ConnHandover
	         		case ConnHandover:
	         			if (rfpId != -1)
	 				    {
	 			    		setLastAction(ppDevInfo, transType, rfpId, 0);
	 			    		pActivity = true;
	 				    }
	 					break; //End Case ConnHandover
	 					
	         		//Start Case LinkEstablish
	         		case LinkEstablish:
	         			if (rfpId != -1)
	 				    {
	 			    		setLastAction(ppDevInfo, transType, rfpId, 0);		 				    
	 			    		ppDevInfo.setField(PpDevDataRecord.IDX_ACTIVITIES, "");
	 			    		pActivity = true;
	 				    }
	 					break; //End Case LinkEstablish
	 					
	 					
	 				//Start Case Detach
	 				case Detach:
	 				    if (rfpId != -1)
	 				    {
	 				    	setLastAction(ppDevInfo, transType, rfpId, 0);
							pActivity = true;
	 				    }			    
					break; //End Case Detach
	 			}
	 			
	 			//Trigger PP events for specific Transactions
	 			if ((transType != ppTransEvent.Cc) && (transType != ppTransEvent.Ss) && (transType != ppTransEvent.Coms))
	 			{
	 				GeneratePpEventNotification(ppn, rfpId, PpEventEnum.getInternalEventFromOmiEvent(transType), null);
	 			}
	 			
	 			// Sent for every parsed transaction, even when pActivity stayed false and nothing
	 			// was stored.
	 			if (devDataNotificationOnTransactionEvent) 
	 			{
	 			    //Trigger DataBase Updates for all Transactions
	 			    GenerateDeviceDataNotification(ppn, DataNotificationEnum.DATA_CHANGED);
	 			}
	 			
				//Data have been changed due to new event
				//store the changed record in the database
	 			if (pActivity)
	 			{
					ppDevDb.createPp(ppDevInfo);
	 			}		    
			 				    			
	
			} catch (IllegalArgumentException e)
	        {
	        }
		}
	}
	
	//------------------------------------------------
	//processOmiMessage
	//------------------------------------------------
	@Override
	public void processOmiMessage(OmiMessage msg)
	{ 
		Transaction transaction = null;
		int seqNum = -1;
		
		//get sequence number
		String seqStr = msg.getAttribVal(attribIds.seq.name());
		if (seqStr != null)
		{
			seqNum = Integer.parseInt(seqStr);
			// A seq outside the array, or a message without seq, leaves transaction null. Create,
			// set and delete responses are then not processed. A seq that is not numeric makes
			// parseInt throw before any case is handled.
			if ((seqNum >= 0) && (seqNum < transArr.length))
			{
				transaction = transArr[seqNum];
			}
		}
		
		
		switch(msg.id)
		{
			/********************************
			 **   - bulk.rx.PPDev              
			 ********************************/	
			//Start Case GetPPDevResp
			//-------------------------
			case GetPPDevResp: 
			{
				//Save last PPN to continue the bulk request
				int maxPpn = processGetPpDevResp(msg);
				if (getDevBulkInProgress)
				{
					// processGetPpDevResp returns 0 when the response held no pp element, and that
					// ends the scan. Otherwise the scan goes on after the last PPN. For example,
					// records 5 to 20 lead to a request for 16 records from PPN 21.
					if (maxPpn > 0)
					{
						//There could be more element / get next 16.
						sendGetPpDevBulk(maxPpn+1, 16);
					}
					else
					{
					    // The user scan starts only after the device scan is finished, so on
					    // LINK_READY devices are always loaded before users.
					    sendGetPpUserBulk(0, 16);
						getDevBulkInProgress = false;
						getUserBulkInProgress = true;
						// For DATA_BULK_READY the id argument carries the record count, not a PPN.
						GenerateDeviceDataNotification(ppDevDb.getRecordNumber(), DataNotificationEnum.DATA_BULK_READY);
					}
				}
			}
			break;
			//End Case GetPPDevResp
			
			//Start Case CreatePPDevResp
			//-------------------------
			case CreatePPDevResp:
			{
				if (transaction != null)
				{
					PpDevDataRecord ppInfo = null;
					
					//Get error code and check on error code
					String errCodeStr = msg.getAttribVal(attribIds.errCode.name());
					if (errCodeStr != null)
					{
						// No PPN exists yet for a failed create, so -1 is reported.
						GenerateDeviceErrorNotification (-1, DataNotificationEnum.NEW_DATA, msg);
					}
					else
					{
						//Process response message
						OmiMessage elem = msg.getSubElement();
											
						// For CreateFixedPP the transaction holds a PpDataRecord, otherwise the
						// device record itself.
						if (transaction.action == actionEnum.ACTION_CREATE_USER_AND_DEVICE)
						{
							ppInfo = ((PpDataRecord)transaction.object).ppDev;
						}
						else
						{
						    ppInfo = ((PpDevDataRecord)transaction.object);
						}
						
						//Get PPN of the created PP
						int ppn =  Integer.parseInt(elem.getAttribVal(PPDevType.ppn.name()));
						
						
						ppInfo.setField(PpDevDataRecord.IDX_PPN, ""+ppn);
						setDevAttribsFromMsg(ppInfo,elem);
						
						//Commit Changes in Database
						ppDevDb.createPp(ppInfo);
						//Update Data Info
						GenerateDeviceDataNotification(ppn, DataNotificationEnum.NEW_DATA);
					}
				}
			}
			break;
			//End Case CreatePPDevResp
			
			//Start Case DeletePPDevResp
			//-------------------------
			case DeletePPDevResp:
			{
				if (transaction != null)
				{
					//Get PPN through Transaction Structure
					int ppn = (Integer)transaction.object;
					
					//Get error code and check on error code
					String errCodeStr = msg.getAttribVal(attribIds.errCode.name());
					// A successful delete does nothing here. The record is removed only when
					// EventPPDevCnf reports it deleted.
					if (errCodeStr != null)
					{
						GenerateDeviceErrorNotification (ppn, DataNotificationEnum.DATA_DELETED, msg);
					}
				}
				//No Database Operation and No Notification
			}
			break;
			//End Case DeletePPDevResp

			//Start Case SetPPDevResp
			//-------------------------
			case SetPPDevResp:
			{
				// The record comes from the transaction, not from a database lookup, so the object
				// the caller handed in is the one updated and stored.
				if (transaction != null)
				{
					//Get PP Information from Transaction Struture
					//Dont search in Database
					PpDevDataRecord ppInfo = (PpDevDataRecord)transaction.object;	
					
					//Get error code and check on error code
					String errCodeStr = msg.getAttribVal(attribIds.errCode.name());
					if (errCodeStr != null)
					{
						GenerateDeviceErrorNotification ((Integer)ppInfo.getField(PpDevDataRecord.IDX_PPN), DataNotificationEnum.DATA_CHANGED, msg);
					}
					else
					{
						//Process response message
						OmiMessage elem = msg.getSubElement();
											
						//Get PPN of the changed PP
						int ppn =  Integer.parseInt(elem.getAttribVal(PPDevType.ppn.name()));
						
						ppInfo.setField(PpDevDataRecord.IDX_PPN, ""+ppn);
						setDevAttribsFromMsg(ppInfo,elem);

						//Commit Changes in Database
						ppDevDb.createPp(ppInfo);
						//Update Data Info
						GenerateDeviceDataNotification(ppn, DataNotificationEnum.DATA_CHANGED);
					}
				}
			}
			break;
			//END Case SetPPDevResp
			
			
			/********************************
			 **   - bulk.rx.PPDevUser              
			 ********************************/	
			//Start Case GetPPUserResp
			//-------------------------
			case GetPPUserResp:
			{
				//Save last UID to continue the bulk request
				int maxUid = processGetPpUserResp(msg);
				if (getUserBulkInProgress)
				{
					// Same continuation rule as the device scan. A UID of 0 returned means the
					// last response was empty.
					if (maxUid > 0)
					{
						//There could be more element / get next 16.
						sendGetPpUserBulk(maxUid+1, 16);
					}
					else
					{
						// Notify management that the bulk read is done
						omiManagement.ppBulkReady();
						
						getUserBulkInProgress = false;
						GenerateUserDataNotification(ppUserDb.getRecordNumber(), DataNotificationEnum.DATA_BULK_READY);
					}
				}
			}
			break;
			//End Case GetPPUserResp
			
			//Start Case CreatePPUserResp
			//-------------------------
			case CreatePPUserResp:
			{
				if (transaction != null)
				{
					//Get error code and check on error code
					String errCodeStr =  msg.getAttribVal(attribIds.errCode.name());
					if (errCodeStr != null)
					{
						GenerateUserErrorNotification (-1, DataNotificationEnum.NEW_DATA, msg);
					}
					else
					{
						//Element Message
						OmiMessage elem = msg.getSubElement();
					
						PpUserDataRecord userInfo = ((PpUserDataRecord)transaction.object);

						
						//Get UID of the created User
						int uid =  Integer.parseInt(elem.getAttribVal(PPUserType.uid.name()));
						
						//Write Changes To Database
						userInfo.setField(PpUserDataRecord.IDX_UID, uid);
						setUserAttribsFromMsg(userInfo,elem);

						//Commit Changes in Database
						ppUserDb.createUser(userInfo);
						
						//Update Notification Info
						GenerateUserDataNotification(uid, DataNotificationEnum.NEW_DATA);
					} 
				} 
				//No Database Operation and No Notification
			}
			break;
			//End Case CreatePPUserResp
			
			//Start Case DeletePPUserResp
			//-------------------------
			case DeletePPUserResp:
			{
				if (transaction != null)
				{
					//Get UID through Transaction Structure
					int uid = (Integer)transaction.object;
					
					//Get error code and check on error code
					String errCodeStr = msg.getAttribVal(attribIds.errCode.name());
					if (errCodeStr != null)
					{
						GenerateUserErrorNotification(uid, DataNotificationEnum.DATA_DELETED, msg);
					}
					//No Database Operation and No Notification
				}
			}
			break;
			//End Case DeletePPUserResp
			
			//Start Case SetPPUserResp
			//-------------------------
			case SetPPUserResp:
			{
				if (transaction != null)
				{
					//Get error code and check on error code
					PpUserDataRecord userInfo = (PpUserDataRecord)transaction.object;

					String errCodeStr =  msg.getAttribVal(attribIds.errCode.name());
					if (errCodeStr != null)
					{
						GenerateUserErrorNotification ((Integer)userInfo.getField(PpUserDataRecord.IDX_UID), DataNotificationEnum.DATA_CHANGED, msg);
					}
					else
					{
						//Element Message
						OmiMessage elem = msg.getSubElement();
					
						
						//Get UID of the changed User
						int uid =  Integer.parseInt(elem.getAttribVal(PPUserType.uid.name()));
						
						//Write Changes To Database
						userInfo.setField(PpUserDataRecord.IDX_UID, ""+uid);
						setUserAttribsFromMsg(userInfo,elem);

						//Commit Changes in Database
						ppUserDb.createUser(userInfo);
						
						//Update Notification Info
						GenerateUserDataNotification(uid, DataNotificationEnum.DATA_CHANGED);
					}
				}
			}
			break;
			//End Case SetPPUserResp
			
			/********************************
			 **- bulk.rx.PPDevUser.fix              
			 ********************************/	
			//Start Case CreateFixedPPResp
			case CreateFixedPPResp:
			{
				if (transaction != null)
				{
					//Get error code and check on error code
					String errCodeStr = msg.getAttribVal(attribIds.errCode.name());
					if (errCodeStr != null)
					{
						// No id is known yet for a failed create, so -1 is reported to the user
						// listeners only.
						GenerateUserErrorNotification (-1, DataNotificationEnum.NEW_DATA, msg);
					}
					else
					{
						//Element Message
						OmiMessage elem = msg.getSubElement();
					
						PpDataRecord ppInfo = ((PpDataRecord)transaction.object);

						//Loop over all Elements inside User Response
						while (elem != null)
						{
							// A pp element and a user element in the same response each update and
							// notify their own database.
							if (elem.id == elemIds.pp)
							{
								PpDevDataRecord ppDevInfo = ppInfo.ppDev;
								//Get PPN of the created PP
								int ppn =  Integer.parseInt(elem.getAttribVal(PPUserType.ppn.name()));
								
								//Write Changes To Database
								ppInfo.setField(PpDevDataRecord.IDX_PPN, ppn);
								setDevAttribsFromMsg(ppDevInfo,elem);
								
								//Commit Changes in Database
								ppDevDb.createPp(ppDevInfo);
								
								//Update Notification Info
								GenerateDeviceDataNotification(ppn, DataNotificationEnum.NEW_DATA);
							}
							else if (elem.id == elemIds.user)
							{
								PpUserDataRecord userInfo = ppInfo.ppUser;

								//Get UID of the created User
								int uid =  Integer.parseInt(elem.getAttribVal(PPUserType.uid.name()));
								
								//Write Changes To Database
								userInfo.setField(PpUserDataRecord.IDX_UID, uid);
								setUserAttribsFromMsg(userInfo,elem);
							
								//Commit Changes in Database
								ppUserDb.createUser(userInfo);
								
								//Update Notification Info
								GenerateUserDataNotification(uid, DataNotificationEnum.NEW_DATA);
							}
							
							//Get next element
							elem = elem.getNext();
						}	
					} 
				} 
			}
			break;
			//End Case CreateFixedPPResp
			
			
			/********************************
			 **   - bulk.rx.PPDev.changes              
			 ********************************/	
			//Start Case EventPPDevCnf
			//-------------------------
			case EventPPDevCnf:
			{
				OmiMessage elem = msg.getSubElement();
				if ((elem != null) && (elem.id == elemIds.pp))
				{
					int ppn = elem.getAttribValInt(OmiMessage.PPDevType.ppn.name());
					// The deleted flag is read from the message, not from the pp element.
					boolean deleted = msg.getAttribValBool(OmiMessage.attribIds.deleted.name());
					DataNotificationEnum dne = DataNotificationEnum.DATA_CHANGED;

					if (deleted)
					{
						ppDevDb.deletePp(ppn);
						dne = DataNotificationEnum.DATA_DELETED;
					}
					else
					{						
						PpDevDataRecord ppInfo = ppDevDb.getPpByPpn(ppn);
						// A PPN not yet known is created and announced as NEW_DATA, otherwise as
						// DATA_CHANGED.
						if (ppInfo == null)
						{
							ppInfo = new PpDevDataRecord(ppn);
							dne = DataNotificationEnum.NEW_DATA;
						}
						
						//Process the attributes of elem
						setDevAttribsFromMsg(ppInfo,elem);
						
						//Update Database
						ppDevDb.createPp(ppInfo);
					}
					
					//Update Data Info
					GenerateDeviceDataNotification(ppn, dne);
				}
			}
			break;
			//End Case EventPPDevCnf
			
			/********************************
			 **   - bulk.rx.PPUser.changes              
			 ********************************/	
			//Start Case EventPPUserCnf
			//-------------------------
			case EventPPUserCnf:
			{
				OmiMessage elem = msg.getSubElement();
				if ((elem != null) && (elem.id == elemIds.user))
				{
					int uid = elem.getAttribValInt(OmiMessage.PPUserType.uid.name());
					// Same handling as EventPPDevCnf, for users.
					boolean deleted = msg.getAttribValBool(OmiMessage.attribIds.deleted.name());
					DataNotificationEnum dne = DataNotificationEnum.DATA_CHANGED;

					if (deleted)
					{
						ppUserDb.deleteUser(uid);
						dne = DataNotificationEnum.DATA_DELETED;
					}
					else
					{						
						PpUserDataRecord userInfo = ppUserDb.getUserByUid(uid);
						if (userInfo == null)
						{
							userInfo = new PpUserDataRecord(uid);
							dne = DataNotificationEnum.NEW_DATA;
						}
						//Process the attributes of elem
						setUserAttribsFromMsg(userInfo,elem);
						
						//Update Database
						ppUserDb.createUser(userInfo);
					}
					
					//Update Notification Info
					GenerateUserDataNotification(uid, dne);
				}
			}
			break; // End EventPPUserCnf	


			
			//Start Case EventPPTransaction
			//-------------------------
			case EventPPTransaction:
			{
				//Get PPN
				int ppn = Integer.parseInt(msg.getAttribVal(PPDevType.ppn.name()));
				PpDevDataRecord ppInfo = ppDevDb.getPpByPpn(ppn);
				
				// Transaction events for PPNs not in the database are ignored. A missing ppn
				// attribute makes parseInt throw.
				if (ppInfo != null)
				{
					setActivity(ppInfo, msg, ppn);
				}
			}
			break;
			//End EventPPTransaction
			
			/********************************
			 **   - bulk.rx.PPDev.activity              
			 ********************************/	
			//--------------------------------
			//Start Case GetActivePPDev...
			//--------------------------------
			case GetActivePPDevResp:
				processGetActivePpDevResp(msg);
				break;
			// End GetActivePPDev


			//--------------------------------
			//Start Case GetLastPPDevAction...
			//--------------------------------
			case GetLastPPDevActionResp:	
				processGetLastPpDevActionResp(msg);
				break;
			// End GetLastPPDevAction


			default:
				break;
		}
		
		//Data have been read from Seq Message.
		//So Seq Information can be reset in Transaction Structure
		if (transaction != null)
		{
			// The slot is freed for every message whose seq matched a stored transaction, whatever
			// its type. A second response with the same seq then finds no transaction and is
			// ignored.
			transArr[seqNum] = null;
		}
	}

	//------------------------------------------------
	//replacePpDevDb
	//------------------------------------------------
	public void replacePpDevDb(PpDevDatabase devDb)
	{
		//No old DB defined so store current DB
		if (ppDevDbOrig == null)
		{
			ppDevDbOrig = ppDevDb;
		}
		
		// Only the first original database is kept. Replacing again does not overwrite it, so
		// reactivateOldDbs always returns to the database that was active before the first
		// replacement.
		ppDevDb = devDb;
		GenerateDeviceDataNotification(-1, DataNotificationEnum.DATABASE_CHANGED);
	}

	//------------------------------------------------
	//replacePpUserDb
	//------------------------------------------------
	public void replacePpUserDb(PpUserDatabase userDb)
	{
		//No old DB defined so store current DB
		if (ppUserDbOrig == null)
		{
			ppUserDbOrig = ppUserDb;
		}
		
		ppUserDb = userDb;
		GenerateUserDataNotification(-1, DataNotificationEnum.DATABASE_CHANGED);
	}
	
	//------------------------------------------------
	//reactivateOldDbs
	//------------------------------------------------
	public void reactivateOldDbs()
	{
		// Each side is restored and announced only if it was replaced. A second call does nothing.
		if (ppDevDbOrig != null)
		{
			ppDevDb = ppDevDbOrig;
			ppDevDbOrig = null;
			GenerateDeviceDataNotification(-1, DataNotificationEnum.DATABASE_CHANGED);
		}
		
		if (ppUserDbOrig != null)
		{
			ppUserDb = ppUserDbOrig;
			ppUserDbOrig = null;
			GenerateUserDataNotification(-1, DataNotificationEnum.DATABASE_CHANGED);
		}
	}
	
	//------------------------------------------------
	//setTimerPpn
	//------------------------------------------------
	private void setTimerPpn (int 			 ppn, 
							  ppTransEvent event,
			                  int            sec)
	{
		
		synchronized (timerList)
		{
			// The countdown is 2 monitor ticks, roughly 2 s.
			timerList.add(new PpTimerAction(ppn, event, 2));
		}
	}
	
	
	private boolean 			fetchLastPpDevAction = false;

	//----------------------------------------------------
	// sendGetLastPpDevAction
	//----------------------------------------------------
	private void sendGetLastPpDevAction(int startPpn, int bulkSize)
	{
		OmiMessage msg = new OmiMessage(elemIds.GetLastPPDevAction);
		msg.addAttrib(PPDevType.ppn.name(), startPpn);
		msg.addAttrib(attribIds.maxRecords.name(), bulkSize);
		omiHandler.sendOmiMessage(msg);
	}
	
	
	//------------------------------------------------
	//updateLastPpDevAction
	//------------------------------------------------
	public void updateLastPpDevAction()
	{
		// Only one last-action scan runs at a time. The flag is cleared by an empty response or an
		// error.
		if (fetchLastPpDevAction) return;
		
		sendGetLastPpDevAction(0x00, 20);
		fetchLastPpDevAction = true;
	}
	
	//-----------------------------------------------------
	// Method: processGetLastPpDevActionResp
	//-----------------------------------------------------
	// Updates last action and RFP of each reported PP and
	// requests the next block after the last reported PPN.
	private void processGetLastPpDevActionResp(OmiMessage msg)
	{
		//Get error code and check on error code
		String errCodeStr =  msg.getAttribVal(attribIds.errCode.name());
		if (errCodeStr != null)
		{
			//It was not possible to get the last PP Device actions
			//Set done to retry later
			fetchLastPpDevAction = false;
		}
		else
		{
			//Element Message
			OmiMessage elem = msg.getSubElement();
			int lastPpn = -1;
			
			while (elem != null)
			{
				if (elem.id == elemIds.pp)
				{
					//Get PPN
					lastPpn = Integer.parseInt(elem.getAttribVal(OmiMessage.LastPPActionType.ppn.name()));
					
					PpDevDataRecord ppInfo = ppDevDb.getPpByPpn(lastPpn);
					if (ppInfo != null)
					{
						//Get transaction event
						String trType = elem.getAttribVal(OmiMessage.LastPPActionType.trType.name());
						if (trType != null)
						{
							try
							{
							    ppTransEvent transType = ppTransEvent.valueOf(trType);
								int rfpId = -1, relTime = 0;
							
								// None carries no action, and an entry without an RFP id is
								// skipped. Neither changes the record nor notifies.
								if (transType != ppTransEvent.None)
								{
									
		 				 			String rfpIdStr = elem.getAttribVal(OmiMessage.LastPPActionType.rfpId.name());
		 				 			if (rfpIdStr != null)
			 				 		{
		 				 				rfpId = Integer.parseInt(rfpIdStr);
			 				 		}
			 				 		if (rfpId != -1)
			 				 		{
			 				 			//TimeGap calculation
			 				 			String relTimeStr = elem.getAttribVal(OmiMessage.LastPPActionType.relTime.name());
										
										if (relTimeStr != null)
										{
						 					relTime = Integer.parseInt(relTimeStr);
									 	}
									 	//Set the states and field values
			 				 			setLastAction(ppInfo, transType, rfpId, relTime);					

									 	ppDevDb.createPp(ppInfo);
	    								
	    								// The relative time in seconds is handed to listeners as
	    								// the only event argument.
	    								Object [] tabItem = { Integer.valueOf(relTime) };
		 				 				//Trigger/update LastAction Event Text
		 				 			    GeneratePpEventNotification(lastPpn, rfpId, PpEventEnum.getInternalEventFromOmiEvent(transType), tabItem);
			 				 		}
								}
							}
							catch (IllegalArgumentException e)
					        {
					        }
						}
					}
				}
				
				//Get next element
				elem = elem.getNext();
			}
			
			// Same continuation rule as the active-PP scan, in blocks of 20 from the PPN after the
			// last one reported.
			if (lastPpn != -1)
			{
			    //there could be more active
				sendGetLastPpDevAction(lastPpn+1, 20);
			}
			else
			{
				//finished
				fetchLastPpDevAction = false;
			}

		}
	}
	
	
	
	private boolean 			fetchActivePpDev = false;

	//----------------------------------------------------
	// sendGetActivePpDev
	//----------------------------------------------------
	private void sendGetActivePpDev(int startPpn, int bulkSize)
	{
		OmiMessage msg = new OmiMessage(elemIds.GetActivePPDev);
		msg.addAttrib(PPDevType.ppn.name(), startPpn);
		msg.addAttrib(attribIds.maxRecords.name(), bulkSize);
		omiHandler.sendOmiMessage(msg);
	}
	
	
	//------------------------------------------------
	//updateActivePpDev
	//------------------------------------------------
	public void updateActivePpDev()
	{
		// Only one active-PP scan runs at a time. Calls during a scan are ignored until the flag
		// is cleared by an empty or error response.
		if (fetchActivePpDev) return;
		
		sendGetActivePpDev(0x00, 20);
		fetchActivePpDev = true;
	}

	//-----------------------------------------------------
	// Method: processGetActivePpDevResp
	//-----------------------------------------------------
	// Sets the activity of each reported PP, clears the activities of
	// PPs not reported in between, and requests the next block.
	private void processGetActivePpDevResp(OmiMessage msg)
	{
		//Get error code and check on error code
		String errCodeStr =  msg.getAttribVal(attribIds.errCode.name());
		// An error ends the scan and frees the flag, so a later updateActivePpDev call starts
		// again from PPN 0.
		if (errCodeStr != null)
		{
			//It was not possible to get Active PP Devices
			//Set done to retry later
			fetchActivePpDev = false;
		}
		else
		{
			//Element Message
			OmiMessage elem = msg.getSubElement();
			int lastPpn = -1;
			int actPpn1 = -1, actPpn2 = -1;
			
			while (elem != null)
			{
				if (elem.id == elemIds.pp)
				{
					//Get PPN
					lastPpn = Integer.parseInt(elem.getAttribVal(OmiMessage.PPDevType.ppn.name()));
					
					PpDevDataRecord ppInfo = ppDevDb.getPpByPpn(lastPpn);
					if (ppInfo != null)
					{
						// elem is passed rather than msg, because the trType and rfpId of each PP
						// sit on its pp element.
						setActivity(ppInfo, elem, lastPpn);
					}
					
					//Reset no longer active PP Records
					actPpn1 = actPpn2;
					actPpn2 = lastPpn;
					
					//Found any not more active. ==> Reset active state
					for (int i = actPpn1 + 1; i < actPpn2; i++)
					{
						ppInfo = ppDevDb.getPpByPpn(i);
						if (ppInfo != null)
						{
							String activities = (String)ppInfo.getField(PpDevDataRecord.IDX_ACTIVITIES);
							
							//Set Activities to empty if not yet empty
							if ((activities != null) && (!activities.equals("")))
							{
								ppInfo.setField(PpDevDataRecord.IDX_ACTIVITIES, "");
							}
						}
					}
				}
				
				//Get next element
				elem = elem.getNext();
			}
			
			// An empty response ends the scan and frees the flag. Otherwise the next 20 are
			// requested from the PPN after the last one reported.
			if (lastPpn != -1)
			{
			    //there could be more active
				sendGetActivePpDev(lastPpn+1, 20);
			}
			else
			{
				//finished
				fetchActivePpDev = false;
			}
		}
	}
	
	//------------------------------------------------
	//setDevDataNotificationOnTransactionEvent
	//------------------------------------------------
	public void setDevDataNotificationOnTransactionEvent(boolean pval)
	{
	    devDataNotificationOnTransactionEvent = pval;
	}
	
	//------------------------------------------------
	//getDevDataNotificationOnTransactionEvent
	//------------------------------------------------
	public boolean getDevDataNotificationOnTransactionEvent()
	{
	    return devDataNotificationOnTransactionEvent;
	}

}
