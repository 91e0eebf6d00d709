/*
 * Keeps a local copy of the device's user accounts in sync over OMI messages and passes changes on
 * to registered listeners. On LINK_READY the store is cleared, account events are subscribed to
 * and the first 16 accounts are requested. Get, create and set responses and account events all go
 * through processAccountElem, which stores the record in AccountDatabase and then notifies
 * listeners. Requests built by sendCreateAccount, sendSetAccount and sendDeleteAccount come back
 * as responses to processOmiMessage. Set and delete requests carry the account id as seq, so
 * errors and deletions can be tied to the right record.
 */
package com.ralvinix.omilib;

import com.ralvinix.omilib.OmiMessage.AccountType;
import com.ralvinix.omilib.OmiMessage.BuiltInAccountType;
import com.ralvinix.omilib.OmiMessage.EventType;
import com.ralvinix.omilib.OmiMessage.PasswordAgingType;
import com.ralvinix.omilib.OmiMessage.PermissionType;
import com.ralvinix.omilib.OmiMessage.attribIds;
import com.ralvinix.omilib.OmiMessage.elemIds;
import com.ralvinix.util.UtilSpy;
import com.ralvinix.util.UtilSpy.SpyIdEnum;

import java.util.LinkedList;

public class AccountDataHandler implements OmiManagementEventInterface, OmiMessageInterface {

	
	/**
	 * One account record as the table and the requests see it; fields left null are treated as not
	 * set and are not sent.
	 */
	public static class Account extends DataRecord {
		public static final int IDX_ID 				= 0;
		public static final int IDX_USERNAME 		= 1;
		public static final int IDX_PASSWORD 		= 2;
		public static final int IDX_PERMISSIONS 	= 3;
		public static final int NUMBER_OF_FIELDS 	= 4;
		
		/**
		 * Static, so a header text set through setTableHeaderText changes the column names for
		 * every Account and every table at once.
		 */
		private static String[] fieldNames = new String[] { "id", "username", "password", "permissions" };
		// ids 0..2 are the builtin accounts (BuiltInAccountType ordinal); -1: new account
		public int id 									= -1;
		public String username							= null;
		private String password 						= null;
		private boolean passwordChanged					= false;
		public PermissionType[] permissions			= null;
		// null: not set (not sent); an account without active attribute is active
		private Boolean active							= null;
		private PasswordAgingType pwAging				= null;
		private String passwordOld						= null;

		
		
		public Account(){}

		public Account(int id){
			this.id = id;
		}
		
		public static void setTableHeaderText(int index, String  headerText){
			// Indexes outside 0..3 are ignored rather than growing the array.
			if(index >= 0 && index < NUMBER_OF_FIELDS)
				fieldNames[index] = headerText;
		}
		
		
		public static String[] getFieldNames(){
			return fieldNames;
		}
		
		@Override
		public Object getField(int fieldIdx) {
			switch(fieldIdx){
			case IDX_ID:			
				return id;
			case IDX_USERNAME:			
				return username;
			case IDX_PASSWORD:			
				return password;
			case IDX_PERMISSIONS:			
				return "";
			default:
				return null;
			}
		}


		@Override
		public DataRecord clone(){
			Account account = new Account();
	
			account.id 							= this.id;
			account.username 					= this.username;
			account.password 					= this.password;
			account.passwordChanged 			= this.passwordChanged;
			account.active 						= this.active;
			account.pwAging 					= this.pwAging;
			account.passwordOld 				= this.passwordOld;
			if(permissions != null){
				int len 							= permissions.length;
				account.permissions 				= new PermissionType[len];
				for(int i = 0; i < len; i++)
					account.permissions[i] 		= permissions[i];
			}
			
			return account;
		}
		
		
		@Override
		public String toString(){
			return username;
		}



		public String getPassword() {
			return password;
		}

		public boolean getPasswordChanged() {
			return passwordChanged;
		}

		public void setPasswordOld(String passwordOld) {
			this.passwordOld = passwordOld;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public boolean getActive() {
			// An account with no active attribute counts as active, so null and true both return
			// true.
			return active == null || active;
		}

		public void setActive(boolean active) {
			this.active = active;
		}

		public PasswordAgingType getPwAging() {
			// An unset aging is reported as none, which lets callers skip the null check.
			return pwAging == null ? PasswordAgingType.none : pwAging;
		}

		public void setPwAging(PasswordAgingType pwAging) {
			this.pwAging = pwAging;
		}

		public PermissionType[] getPermissions() {
			// Returns a new empty array when unset and the live array otherwise, so callers must
			// not change the returned array in place.
			return permissions == null ? new PermissionType[0] : permissions;
		}

		public void deletePermissions() {
			permissions = new PermissionType[0];
		}

		public void addPermission(PermissionType permission) {
			// Grows the array by one each call; for example [a, b] plus c gives [a, b, c], and an
			// unset list gives [c].
			PermissionType[] old = getPermissions();
			permissions = java.util.Arrays.copyOf(old, old.length + 1);
			permissions[old.length] = permission;
		}

		public boolean isBuiltinAccount() {
			// Built-in ids are the BuiltInAccountType ordinals, from 0 up to one less than the
			// number of constants.
			return id >= 0 && id < BuiltInAccountType.values().length;
		}

		public boolean isBuiltinUserAccount() {
			return id == BuiltInAccountType.user.ordinal();
		}

		public boolean isBuiltinAdminAccount() {
			return id == BuiltInAccountType.admin.ordinal();
		}

		/**
		 * The text of the builtin account type (e.g. "Full access"), "" for other accounts.
		 */
		public String getComment() {
			return isBuiltinAccount() ? BuiltInAccountType.values()[id].getTranslatedString() : "";
		}

		public void setPassword(String password) {
			// Only a different value marks the password as changed, so setting the same text again
			// leaves it unsent unless it was already marked; when no password was held yet, any
			// call marks it changed.
			if(this.password == null || !this.password.equals(password)){
				this.passwordChanged = true;
				this.password = password;
			}
		}
		
	}
	
	
	/**
	 * Stores accounts in a fixed array indexed by account id, plus a dense row index over the
	 * slots that are filled.
	 */
	public static class AccountDatabase extends Database {
		public static final int MAX_ACCOUNTS 		= 256;
		int 	noOfAccounts 							= 0;
		Account		accounts[] 							= new Account[MAX_ACCOUNTS];
		int					 	accountIdx[] 					= new int[MAX_ACCOUNTS];
		@Override
		public DataRecord getRecordByIdx(int recordIdx) {
			// Rows are valid from 0 up to noOfAccounts minus 1; anything else returns null.
			if(recordIdx < 0 || recordIdx >= noOfAccounts)
				return null;
	
			// accountIdx maps a table row to an account id, so with accounts at ids 3 and 7 it holds
			// {3, 7} and row 1 returns the account with id 7.
			return accounts[accountIdx[recordIdx]];
		}

		public Account getRecordById(int accountId) {
			// Ids outside 0..255 return null instead of throwing.
			if(accountId < 0 || accountId >= MAX_ACCOUNTS)
				return null;

			return accounts[accountId];
		}


		@Override
		public int getRecordNumber() {
			return noOfAccounts;
		}

		@Override
		public void updateIndex() {
			// Rebuilds the row index from scratch in ascending id order, so each add or delete
			// rescans all 256 slots before listeners are notified.
			noOfAccounts = 0;
			int i;
			
			
			for(i = 0; i < MAX_ACCOUNTS; i++){
				if(accounts[i] != null){
					accountIdx[noOfAccounts++] = i;
				}
			}
			
			generateChangeNotification(DatabaseChangeEnum.INDEX_UPDATE);
		}
		
		public void addAccount(Account account){
			// Records whose id is outside 0..255, including new accounts still at -1, are not
			// stored; an existing record with the same id is replaced.
			if(account.id >=0 && account.id < MAX_ACCOUNTS){
				accounts[account.id] = account;
				updateIndex();
			}
		}
		
		public void deleteAccount(int id){
			if(id >= 0 && id < MAX_ACCOUNTS){
				accounts[id] = null;
				updateIndex();
			}
		}

		public void clearAll(){
			int i;
			
			// accounts are stored by id, so every slot has to be cleared
			for(i = 0; i < MAX_ACCOUNTS; i++)
				accounts[i] = null;
			// The index is reset directly instead of calling updateIndex, since every slot is now
			// empty.
			noOfAccounts = 0;
			
			generateChangeNotification(DatabaseChangeEnum.INDEX_UPDATE);
		}
		
		@Override
		public String[] getFieldNames() {
			return Account.getFieldNames();
		}
	}

	
/**
 * Callbacks for account changes; recordId is the account id, or -1 for a failed create.
 */
public interface AccountDataNotificationInterface{
		
		public void processDataNotification(int recordId, DataNotificationEnum changeNotification);
		public void processErrorNotification(int recordId, DataNotificationEnum dataNotification, OmiMessage response);
	}
	
	
	private AccountDatabase accountDb 										= new AccountDatabase();
	private OmiHandler omiHandler 											= null;
	/**
	 * Set only by multi-record requests; processOmiMessage reads it on each GetAccountResp.
	 */
	private boolean getBulkInProgress 										= false;
	private LinkedList <AccountDataNotificationInterface> listenerList		= new LinkedList<AccountDataNotificationInterface>();

	
	public AccountDataHandler(){	
	}
	
	public AccountDataHandler(OmiManagement omiManagement){	
		omiHandler = omiManagement.getOmiHandler();
		omiManagement.registerManagementEventListener(this);
		
		OmiMessage.elemIds.GetAccountSummaryResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetAccountResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.CreateAccountResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetAccountResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventAccountCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.DeleteAccountResp.registerDataNotificationListener(this);
	}

	
	public void setTableHeaderText(int index, String  headerText){
		Account.setTableHeaderText(index, headerText);	
	}
	
	
	/***********************************************
	 * Data Notification                           *
	 ***********************************************/
	

	public void registerDataNotificationListener(AccountDataNotificationInterface dataNotification){
		listenerList.add(dataNotification);
	}
	
	public void deregisterDataNotificationListener(AccountDataNotificationInterface dataNotification){
		listenerList.remove(dataNotification);
	}

	/**
	 * Calls each non-null listener in the order they were registered; with no listeners it only
	 * prints a console message.
	 */
	private void GenerateDataNotification(int recId, DataNotificationEnum dataNotification){
		if(listenerList.size() == 0){
			System.out.println("Generate site DataNotification - no Device Listener");
		}
			
		
		for(AccountDataNotificationInterface dataChange:listenerList){
			if(dataChange != null)
				dataChange.processDataNotification(recId, dataNotification);
		}
	}

	private void GenerateErrorNotification(int recId, DataNotificationEnum dataNotification, OmiMessage omiMsg){
		if(listenerList.size() == 0){
			System.out.println("Generate site ErrorNotification - no Listener");
		}
			
		
		for(AccountDataNotificationInterface dataChange:listenerList){
			if(dataChange != null)
				dataChange.processErrorNotification(recId, dataNotification, omiMsg);
		}
	}

	
	public Database getDb(){
		return accountDb;
	}
	
	public Account getAccountByAccountId(int id){
		return accountDb.getRecordById(id);
	}
	
	public Account getAccountByTableIdx(int tableIndex){
		return (Account) accountDb.getRecordByIdx(tableIndex);
	}

	
	public void sendGetAccount(int id){
		// A single request passes 1 as the count, so getBulkInProgress stays as it was.
		sendGetAccountBulk(id, 1);
	}
	
	/**
	 * Asks the device for up to noOfElements accounts starting at the given id.
	 */
	public void sendGetAccountBulk(int id, int noOfElements){
		OmiMessage omiReq = new OmiMessage(elemIds.GetAccount);
		omiReq.addAttrib(attribIds.id.name(), id);
		omiReq.addAttrib(attribIds.maxRecords.name(), noOfElements);
		omiHandler.sendOmiMessage(omiReq);
		if(noOfElements > 1)
			getBulkInProgress = true;
	}



	/**
	 * Adds to omiReq only the fields that are set, so a set request changes only those attributes
	 * on the device.
	 */
	private void setElemParams(OmiMessage omiReq, Account account){
		
		if(account.username != null)
			omiReq.addAttrib(OmiMessage.AccountType.username.name(), account.username);
		
		
		// The password is sent only after a change, RSA-encrypted and Base64-encoded; if
		// encryption returns null, the password is left out without any error.
		if(account.passwordChanged && account.password != null){
			byte[] buf = OmiRSA.encrypt(account.password);
			
			if(buf != null){
				char encBuf[] = Base64Coder.encode(buf);
				omiReq.addAttrib(OmiMessage.AccountType.password.name(), new String(encBuf));
			}
		}
		
		if(account.passwordOld != null){
			byte[] buf = OmiRSA.encrypt(account.passwordOld);
			if(buf != null)
				omiReq.addAttrib(OmiMessage.AccountType.oldPassword.name(), new String(Base64Coder.encode(buf)));
		}
		if(account.active != null)
			omiReq.addAttrib(OmiMessage.AccountType.active.name(), account.active);
		if(account.pwAging != null)
			omiReq.addAttrib(OmiMessage.AccountType.aging.name(), account.pwAging.name());
		
		if(account.permissions != null){
			OmiMessage rootEl = null;
			
			// The first permission becomes a sub-element of the request and each later one is
			// added from the previous permission element, in array order.
			for(int i = 0; i < account.permissions.length; i++){
				if(rootEl == null)
					rootEl = omiReq.addSubElement(elemIds.permission);
				else
					rootEl = rootEl.addElement(elemIds.permission);
				
				rootEl.addBodyText(account.permissions[i].name());
			}
			
		}
	}
	
	

	public void sendCreateAccount(Account account){
		
		OmiMessage omiReq = new OmiMessage(elemIds.CreateAccount);
	
		// A new account has no id yet, so only the account element with its fields is sent; the id
		// comes back in CreateAccountResp.
		OmiMessage elem = omiReq.addSubElement(elemIds.account);
		setElemParams(elem, account);
		
		omiHandler.sendOmiMessage(omiReq);
	}

	
	public void sendSetAccount(Account account){
		
		OmiMessage omiReq = new OmiMessage(elemIds.SetAccount);		
		// seq repeats the id so that an error in the response can be reported for this account.
		omiReq.addAttrib(attribIds.seq.name(), account.id);
		OmiMessage elem = omiReq.addSubElement(elemIds.account);
		
		elem.addAttrib(AccountType.id.name(), account.id);
		setElemParams(elem, account);
		omiHandler.sendOmiMessage(omiReq);
	}

	
	public void sendDeleteAccount(int id){
		OmiMessage omiReq = new OmiMessage(elemIds.DeleteAccount);
		// DeleteAccountResp reads the id back from seq, both on success and on error.
		omiReq.addAttrib(attribIds.seq.name(), id);
		omiReq.addAttrib(AccountType.id.name(), id);
		omiHandler.sendOmiMessage(omiReq);
	}

	
	
	private int processGetAccountResp(OmiMessage omiMsg){
		OmiMessage n = null;
		
		// Every sub-element is handled in turn; a non-account element is logged and skipped, and
		// the loop continues.
		n = omiMsg.getSubElement();
		while(n != null){
			if(!processAccountElem(n, DataNotificationEnum.NEW_DATA)){
				UtilSpy.spyError(SpyIdEnum.OMIMSG, this, "GetAccountResp no account elem");
			}
			n = n.getNext();
		}
		
		return 0;
	}

	
	
	/**
	 * Returns false, changing nothing, unless elem is an account element; otherwise it updates the
	 * store and notifies listeners with the given change type.
	 */
	private boolean processAccountElem(OmiMessage elem, DataNotificationEnum dataNotification){
		OmiMessage n = null;
		Account account = null;
		
		if(elem.id != elemIds.account)
			return false;
		
		int acctId = elem.getAttribValInt(AccountType.id.name());
		
		// The existing object is updated in place, so anyone holding a reference to it sees the
		// new values.
		account = accountDb.getRecordById(acctId);
		
		if(account == null){
			account = new Account(acctId);
		}
		
		account.username = elem.getAttribVal(AccountType.username.name());
		// The password is replaced by whatever the message carries, possibly null, and is marked
		// unchanged so that it will not be sent back.
		account.password = elem.getAttribVal(AccountType.password.name());
		account.passwordChanged = false;
		// Stays null when the attribute is absent, which getActive reads as active.
		account.active = elem.getAttribValBoolNotMandatory(AccountType.active.name());
		String aging = elem.getAttribVal(AccountType.aging.name());
		if(aging != null){
			try{
				account.pwAging = PasswordAgingType.valueOf(aging);
			}
			catch(IllegalArgumentException e){
				// An unknown aging name is logged and the previous aging value is kept.
				UtilSpy.spyError(SpyIdEnum.OMIMSG, this, "Account: unknown aging " + aging);
			}
		}
		
		
		
		// Counts permission elements first so the array can be sized exactly, for example 3
		// permission elements give a 3-slot array.
		int len = 0;
		n = elem.getSubElement();
		while(n != null){
			if(n.id == elemIds.permission){
				len++;
			}
			n = n.getNext();			
		}
		
		if(len > 0){
			int j = 0;
			account.permissions = new PermissionType[len];
			n = elem.getSubElement();
			while(n != null){
				
				if(n.id == elemIds.permission){
					// A name that matches no PermissionType is skipped and j does not advance, so
					// the array is shortened by the slot it would have filled.
					try{
						account.permissions[j] = PermissionType.valueOf(n.getBodyText());
						j++;
					}
					catch(Exception e){
						account.permissions = java.util.Arrays.copyOf(account.permissions, account.permissions.length - 1);
					}
				}
				n = n.getNext();			
			}
		}
		
		// An account without permission elements gets an empty array rather than null, so
		// setElemParams would send an empty list.
		if(len == 0)
			account.permissions = new PermissionType[0];
		
		accountDb.addAccount(account);
		GenerateDataNotification(acctId, dataNotification);
		
			
		return true;
	}

	
	
	
	@Override
	public void processManagementEvent(OmiManagementEventEnum event) {
		switch(event){
		case LINK_READY:
			// The store is emptied before the new fetch, so accounts from the previous link do not
			// remain.
			accountDb.clearAll();
			// Subscribing to AccountCnf events lets changes made elsewhere reach processOmiMessage
			// as EventAccountCnf.
			OmiMessage.sendSetEventSubscription(omiHandler, EventType.AccountCnf, null, null);
			sendGetAccountBulk(0, 16);
			break;
			
		}
	}

	@Override
	public void processOmiMessage(OmiMessage omiMsg) {
		OmiMessage n = null;
		
		switch(omiMsg.id){
		case GetAccountResp:
			int lastId = processGetAccountResp(omiMsg);
			if(getBulkInProgress){
				if(lastId > 0){
					sendGetAccountBulk(lastId + 1, 16);
				}
				else
					getBulkInProgress = false;
			}
			break;
		case CreateAccountResp:
			// Any errCode attribute marks the request as failed; a failed create reports -1
			// because no account id exists yet.
			if(omiMsg.getAttribVal(attribIds.errCode.name()) != null){
				GenerateErrorNotification(-1, DataNotificationEnum.NEW_DATA, omiMsg);
			}
			else{
				n = omiMsg.getSubElement();
				if(n == null || !processAccountElem(n, DataNotificationEnum.NEW_DATA))
					UtilSpy.spyError(SpyIdEnum.OMIMSG, this, "CreateAccountResp no Account elem");
			}
			break;
		case DeleteAccountResp:
			if(omiMsg.getAttribVal(attribIds.errCode.name()) != null){
				GenerateErrorNotification(omiMsg.getAttribValInt(attribIds.seq.name()), DataNotificationEnum.DATA_DELETED, omiMsg);
			}
			else{
				int id = omiMsg.getAttribValInt(attribIds.seq.name());
				// The account is removed from the store before listeners are told about it, so
				// they no longer find it there.
				accountDb.deleteAccount(id);
				GenerateDataNotification(id, DataNotificationEnum.DATA_DELETED);
			}
			break;
		case SetAccountResp:
			if(omiMsg.getAttribVal(attribIds.errCode.name()) != null){
				GenerateErrorNotification(omiMsg.getAttribValInt(attribIds.seq.name()), DataNotificationEnum.DATA_CHANGED, omiMsg);
			}
			else{
				n = omiMsg.getSubElement();
				if(n == null || !processAccountElem(n, DataNotificationEnum.DATA_CHANGED))
					UtilSpy.spyError(SpyIdEnum.OMIMSG, this, "SetAccountResp no Account elem");
			}
			break;
		case EventAccountCnf:
			n = omiMsg.getSubElement();
			if(n != null){
				// When the deleted flag is set, only the id is read from the account element;
				// otherwise the element carries the full record and is handled like a set
				// response.
				if(omiMsg.getAttribValBool(attribIds.deleted.name())){
					if(n.id == elemIds.account){
						int id = n.getAttribValInt(AccountType.id.name());
						accountDb.deleteAccount(id);
						GenerateDataNotification(id, DataNotificationEnum.DATA_DELETED);
					}
				}
				else{
					// A stored event ends the case here; the log line below is reached only when
					// it does not.
					if(processAccountElem(n, DataNotificationEnum.DATA_CHANGED))
						break;
				}
			}
			UtilSpy.spyError(SpyIdEnum.OMIMSG, this, "SetAccountResp no Account elem");
			break;
		}
	}

	
	public int getNumberOfAccounts(){
		return accountDb.getRecordNumber();
	}

}
