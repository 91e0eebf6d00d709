package com.ralvinix.omilib;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.LinkedList;

public class CommonDataHandler implements OmiManagementEventInterface , OmiMessageInterface{

	private OmiManagement om=null;
	private OmiHandler omiHandler=null;
	
	private boolean fetchDataOnLinkReady=true;

	/**
	 * One slot per CommonDataItemEnum, indexed by ordinal. A null slot marks an item this handler
	 * does not keep, and every accessor skips it silently.
	 */
	private CommonDataItemClass[] dataElems = new CommonDataItemClass[CommonDataItemEnum.values().length];
	
	/**
	 * Does nothing for items without a slot. The value's class must equal the item's dataClass
	 * exactly, so a subclass is rejected. A null value throws NullPointerException.
	 */
	public void setData(CommonDataItemEnum sdie, Object o){
		if(dataElems[sdie.ordinal()]!=null){
			if(sdie.dataClass != o.getClass())throw new IllegalArgumentException("wrong argument type");
			dataElems[sdie.ordinal()].setVal(o);
		}
	}

	private void clearAll(){
		for(int i=0;i<dataElems.length;i++){
			if(dataElems[i]!=null) dataElems[i].clear();
		}
	}
	
	/**
	 * Sentinel equal to the item count means no startup fetch is running. Any value below it is
	 * the slot whose Get reply is awaited before the next Get is sent.
	 */
	private int actualFetchIdx=CommonDataItemEnum.values().length;

	/**
	 * Starts the chain at the lowest fetchAtStart slot. If no slot qualifies, actualFetchIdx keeps
	 * its previous value and no Get is sent.
	 */
	private void sendFirstGet(){
		for(int i=0;i<dataElems.length;i++){
			if(dataElems[i]!=null && dataElems[i].fetchAtStart){
				actualFetchIdx=i;
				omiHandler.sendOmiMessage(dataElems[i].BuildGetReq());
				return;
			}
		}
	}
	
	/**
	 * Sends a Get for the next slot after actualIdx that exists and is marked fetchAtStart. If
	 * there is none, it restores the sentinel, which ends the chain and lets getDataFromOMM start
	 * a new one.
	 */
	private void sendNextGet(int actualIdx){		
		if(actualIdx<dataElems.length-1)for(int i=actualIdx+1;i<dataElems.length;i++){
			if(dataElems[i]!=null && dataElems[i].fetchAtStart){
				actualFetchIdx=i;
				omiHandler.sendOmiMessage(dataElems[i].BuildGetReq());
				return;
			}
		}
		actualFetchIdx=dataElems.length;
	}
	
	/**
	 * Sends a single Get outside the startup chain and does not change actualFetchIdx.
	 */
	public void sendGetReq(CommonDataItemEnum cdie){
		int elemId=cdie.ordinal();
		if(dataElems[elemId]!=null){
			omiHandler.sendOmiMessage(dataElems[elemId].BuildGetReq());
		}
	}
	
	private String initialPARK = null;
	
	private int handleRxMsg(OmiMessage m){
		switch(m.id){
		// The initial PARK is captured from every PARK reply or event before item dispatch,
		// whichever item claims the message.
		case GetPARKResp:
		case SetPARKResp:
		case EventPARKCnf:
			 initialPARK=m.getAttribVal(OmiMessage.attribIds.initialPARK.name());
			 break;
		default:
			 break;
		}
		// The first item in enum order whose processOmiMessage returns true claims the message,
		// and later items never see it. Reordering the enum changes which item handles a message
		// and the order of startup fetches.
		for(CommonDataItemEnum elemEnum:EnumSet.allOf(CommonDataItemEnum.class)){
			if (dataElems[elemEnum.ordinal()]!=null && dataElems[elemEnum.ordinal()].processOmiMessage(m,elemEnum)) return elemEnum.ordinal();
		}
		return -1;			
	}
	
	/**
	 * Returns how many Set requests were actually sent. A changed item whose BuildSetReq yields
	 * null is neither sent nor counted.
	 */
	public int commitChangesToOmm(){
		int numberOfCommittedElems=0;
		for(CommonDataItemEnum elemEnum:EnumSet.allOf(CommonDataItemEnum.class)){
			if (dataElems[elemEnum.ordinal()]!=null && dataElems[elemEnum.ordinal()].changed){
				OmiMessage m = dataElems[elemEnum.ordinal()].BuildSetReq();
				if(m!=null){
					omiHandler.sendOmiMessage(m);
					numberOfCommittedElems++;
				}
			}
		}
		return numberOfCommittedElems;
	}
		
				
	public interface CommonDataNotificationInterface{
		public void  processCommonDataNotification(DataNotificationEnum ne,CommonDataItemEnum cdie);
		public void  processCommonDataErrorNotification(DataNotificationEnum ne,CommonDataItemEnum cdie,OmiMessage errorMsg);
	}
	
	public class DataNotAvaillableException extends Exception{
		private static final long serialVersionUID = 1L;
		public DataNotAvaillableException(){
			super();
		}
		
		public DataNotAvaillableException(String messageString){
			super(messageString);
		}
	}
	
	private LinkedList<CommonDataNotificationInterface> listenerList = new LinkedList<CommonDataNotificationInterface>();

	public void registerDataNotificationListener(CommonDataNotificationInterface cdni){
		listenerList.add(cdni);
	}
	
	public void deregisterDataNotificationListener(CommonDataNotificationInterface cdni){
		listenerList.remove(cdni);
	}

	/**
	 * Returns false when the item has no slot, so the listener is not registered.
	 */
	public boolean registerDataNotificationListener(CommonDataItemEnum sdi, CommonDataNotificationInterface sdni){
		if (dataElems[sdi.ordinal()]!=null){
			dataElems[sdi.ordinal()].registerDataNotificationListener(sdni);
			return true;
		}
		else return false;
	}

	public boolean deregisterDataNotificationListener(CommonDataItemEnum sdi, CommonDataNotificationInterface sdni){
		if (dataElems[sdi.ordinal()]!=null){
			dataElems[sdi.ordinal()].deregisterDataNotificationListener(sdni);
			return true;
		}
		else return false;
	}

	/**
	 * Listeners are called in registration order, and null entries are skipped. A callback must
	 * not register or deregister a listener, because the list is walked by a live iterator.
	 */
	private void GenerateDataNotification(DataNotificationEnum ne, CommonDataItemEnum sdie){
		if(listenerList.size()!=0){
			Iterator<CommonDataNotificationInterface> iter= listenerList.iterator();
			while(iter.hasNext()){
				CommonDataNotificationInterface sdni = iter.next();
				if(sdni!=null){
					sdni.processCommonDataNotification(ne, sdie);
				}
			}
		}			
	}

	private void GenerateErrorNotification(DataNotificationEnum ne, CommonDataItemEnum cdie, OmiMessage errorMsg){
		if(listenerList.size()!=0){
			Iterator<CommonDataNotificationInterface> iter= listenerList.iterator();
			while(iter.hasNext()){
				CommonDataNotificationInterface cdni = iter.next();
				if(cdni!=null){
					cdni.processCommonDataErrorNotification(ne, cdie, errorMsg);
				}
			}
		}			
	}

	/**
	 * Subscribes this handler to every listed reply and event element, then builds the item slots.
	 */
	private void initCommonDataHandler(OmiManagement om){
		this.omiHandler=om.getOmiHandler();
		om.registerManagementEventListener(this);
		OmiMessage.elemIds.GetSystemNameResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetSystemNameResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetRemoteAccessResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetRemoteAccessResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetNetParamsResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetNetParamsResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetPARKResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetPARKResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetDECTEncryptionResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetDECTEncryptionResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetDECTRegDomainResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetDECTRegDomainResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetDECTAuthCodeResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetDECTAuthCodeResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetPPFirmwareUpdateResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetPPFirmwareUpdateResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetWLANRegDomainResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetWLANRegDomainResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetUserDataServerResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetUserDataServerResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetBasicSIPResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetBasicSIPResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetAdvancedSIPResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetAdvancedSIPResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetRTPResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetRTPResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetDTMFResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetDTMFResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetAutoDBBackupResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetAutoDBBackupResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetAutoDBRestoreResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetAutoDBRestoreResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.ManualDBBackupResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.ManualDBRestoreResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetAutoDBStateResp.registerDataNotificationListener(this);

		OmiMessage.elemIds.EventSystemNameCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventRemoteAccessCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventNetParamsCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventPARKCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventDECTEncryptionCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventDECTRegDomainCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventDECTAuthCodeCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventPPFirmwareUpdateCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventWLANRegDomainCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventUserDataServerCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventBasicSIPCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventAdvancedSIPCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventRTPCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventDTMFCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventAutoDBBackupCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventAutoDBRestoreCnf.registerDataNotificationListener(this);

		OmiMessage.elemIds.GetTimeZoneResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetTimeZoneListResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetTimeZoneDetailsResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetTimeZoneResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetTimeZoneDetailsResp.registerDataNotificationListener(this);

		OmiMessage.elemIds.EventTimeZoneCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventTimeZoneDetailsCnf.registerDataNotificationListener(this);
		
		OmiMessage.elemIds.GetIMAResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetIMAResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventIMACnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventDECTPagingAreaCnf.registerDataNotificationListener(this);
		OmiMessage.elemIds.GetDECTPagingAreaSizeResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetDECTPagingAreaSizeResp.registerDataNotificationListener(this);

		OmiMessage.elemIds.GetSNMPResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetSNMPResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventSNMPCnf.registerDataNotificationListener(this);
		
		// corporate directory messages are only registered for protocol versions other than "4" and "5"
		if(!om.getProtocolVersion().equals("4") && !om.getProtocolVersion().equals("5")){
			OmiMessage.elemIds.GetCorporateDirectoryResp.registerDataNotificationListener(this);
			OmiMessage.elemIds.SetCorporateDirectoryResp.registerDataNotificationListener(this);
			OmiMessage.elemIds.EventCorporateDirectoryCnf.registerDataNotificationListener(this);
		}

		OmiMessage.elemIds.GetFACPrefixResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetFACPrefixResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventFACPrefixCnf.registerDataNotificationListener(this);

		OmiMessage.elemIds.GetFACResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetFACResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventFACCnf.registerDataNotificationListener(this);

		OmiMessage.elemIds.GetPublicKeyResp.registerDataNotificationListener(this);

		OmiMessage.elemIds.GetDevAutoCreateResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetDevAutoCreateResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventDevAutoCreateCnf.registerDataNotificationListener(this);
		
		OmiMessage.elemIds.GetPPLoginVariantResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetPPLoginVariantResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventPPLoginVariantCnf.registerDataNotificationListener(this);

		OmiMessage.elemIds.GetSyslogServerResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetSyslogServerResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventSyslogServerCnf.registerDataNotificationListener(this);

		OmiMessage.elemIds.GetDECTSubscriptionModeResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetDECTSubscriptionModeResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventDECTSubscriptionMode.registerDataNotificationListener(this);
		
		OmiMessage.elemIds.GetAutoDBBackupFileNameResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventAutoDBBackupFileNameCnf.registerDataNotificationListener(this);
		
		OmiMessage.elemIds.GetFlashMemUsageResp.registerDataNotificationListener(this);		
		
		OmiMessage.elemIds.GetHealthStateResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventHealthState.registerDataNotificationListener(this);

		OmiMessage.elemIds.GetPBXResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetPBXResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventPBXCnf.registerDataNotificationListener(this);

		OmiMessage.elemIds.GetLicenseResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventLicenseCnf.registerDataNotificationListener(this);
		
		OmiMessage.elemIds.GetRegistrationTrafficShapingResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetRegistrationTrafficShapingResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventRegistrationTrafficShapingCnf.registerDataNotificationListener(this);
		
		OmiMessage.elemIds.GetSuplServResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.SetSuplServResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventSuplServCnf.registerDataNotificationListener(this);
		
		OmiMessage.elemIds.GetRFPSummaryResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventRFPSummary.registerDataNotificationListener(this);
		
		OmiMessage.elemIds.GetPPUserSummaryResp.registerDataNotificationListener(this);
		OmiMessage.elemIds.EventPPUserSummary.registerDataNotificationListener(this);
		
		initDataElems();
	}
	
	public CommonDataHandler(OmiManagement om, boolean fetchDataOnLinkReady){
		this.fetchDataOnLinkReady=fetchDataOnLinkReady;
		this.om=om;
		initCommonDataHandler(this.om);
	}

	/**
	 * Without the flag, fetchDataOnLinkReady keeps its default of true, so data is fetched on
	 * every LINK_READY.
	 */
	public CommonDataHandler(OmiManagement om){
		this.om=om;
		initCommonDataHandler(this.om);
	}
	
	/**
	 * Always returns 0. The outcome arrives later as a ManualDBBackupResp.
	 */
	public int sendManualDbBackup(OmiMessage.ProtType ft, String host, String path, String login, String pw){
		OmiMessage m = new OmiMessage(OmiMessage.elemIds.ManualDBBackup.name());
		new UrlClass(ft, host, path, login, pw).addUrlToMsg(m);
		omiHandler.sendOmiMessage(m);
		return 0;
	}
	
	public int sendManualDbBackup(UrlClass uc){
		return sendManualDbBackup(uc.protocol, uc.host, uc.path, uc.username, uc.password);		
	}

	public int sendManualDbRestore(OmiMessage.ProtType ft, String host, String path, String login, String pw){
		OmiMessage m = new OmiMessage(OmiMessage.elemIds.ManualDBRestore.name());
		new UrlClass(ft, host, path, login, pw).addUrlToMsg(m);
		omiHandler.sendOmiMessage(m);
		return 0;
	}
	
	public int sendManualDbRestore(UrlClass uc){
		return sendManualDbRestore(uc.protocol, uc.host, uc.path, uc.username, uc.password);
	}

	public int sendGetAutoDbState(OmiMessage.SelectType st){
		OmiMessage m = new OmiMessage(OmiMessage.elemIds.GetAutoDBState.name());
		m.addAttrib(OmiMessage.attribIds.select.name(), st.name());
		omiHandler.sendOmiMessage(m);
		return 0;
	}
	
	/**
	 * Manual startup fetch. It returns false and sends nothing when fetching already happens on
	 * LINK_READY or a chain is still running. It returns true even when no slot is marked
	 * fetchAtStart.
	 */
	public boolean getDataFromOMM(){
		if(fetchDataOnLinkReady==true) return false;
		if(actualFetchIdx!=CommonDataItemEnum.values().length) return false;
		sendFirstGet();
		return true;
	}
	
	public void processManagementEvent(OmiManagementEventEnum omee) {
		switch(omee){
		case LINK_READY:
			// Cached values from a previous link are dropped before the new subscriptions and
			// Gets, so replies on this link fill empty items.
			clearAll();
			OmiMessage.sendSetEventSubscription(omiHandler, OmiMessage.EventType.SystemCnf, null, null);
			OmiMessage.sendSetEventSubscription(omiHandler, OmiMessage.EventType.AutoDBCnf, null, null);
			OmiMessage.sendSetEventSubscription(omiHandler, OmiMessage.EventType.DECTSubscriptionMode, null, null);
			if(fetchDataOnLinkReady==true) sendFirstGet();
			return;
		case LINK_CLOSED:
			// A link that drops mid-chain would otherwise leave actualFetchIdx on the awaited
			// slot, and getDataFromOMM would refuse every later fetch.
			actualFetchIdx=CommonDataItemEnum.values().length;
			return;
		default:
			return;
		}
	}

	public void processOmiMessage(OmiMessage m){
		int elemIdx = handleRxMsg(m);
		// Only the reply for the awaited slot advances the chain, so startup Gets go out one at a
		// time in enum order. The -1 for an unclaimed message never matches, because the index is
		// never negative.
		if(elemIdx==actualFetchIdx) sendNextGet(elemIdx);
	}
	
	public static class FACListClass{
		public static class FACClass{
			public OmiMessage.FeatureType feature;
			public boolean enable;
			public String fac;
		}
		/**
		 * One slot per FeatureType. Slots may stay null.
		 */
		public FACClass[] FACArr = new FACClass[OmiMessage.FeatureType.values().length];
	}
	
	private void sendSetFAC(FACListClass.FACClass I_facToSet){
		OmiMessage m = new OmiMessage(OmiMessage.elemIds.SetFAC);
		// The sequence number is the feature's ordinal, so replies for different features can be
		// told apart.
		m.addAttrib(OmiMessage.attribIds.seq.name(), I_facToSet.feature.ordinal());
		OmiMessage m2 = m.addSubElement(OmiMessage.elemIds.fac);
		m2.addAttrib(OmiMessage.FACType.feature.name(), I_facToSet.feature.name());
		m2.addAttrib(OmiMessage.FACType.enable.name(),I_facToSet.enable);
		m2.addAttrib(OmiMessage.FACType.fac.name(), I_facToSet.fac);
		// With no handler, the request is dropped silently.
		if(omiHandler!=null) omiHandler.sendOmiMessage(m);
	}
	
	/**
	 * Sends a Set only when the cached FAC list lacks the feature or differs in enable or fac. Two
	 * null fac values count as equal. If the list is not available yet, the Set is sent
	 * unconditionally. If getData returns null, nothing is sent.
	 */
	public void setFAC(FACListClass.FACClass I_facToSet){
		boolean sendSetFAC=false;
		try {
			FACListClass arMytz = (FACListClass) getData(CommonDataItemEnum.FACList);
			if(arMytz!=null){
				int j=-1;
				for(int i=0;i<arMytz.FACArr.length;i++){
					// When several entries share the feature, the last one is compared.
					if(arMytz.FACArr[i]!=null&&(arMytz.FACArr[i].feature==I_facToSet.feature)) j=i;
				}
				if(j!=-1){
					FACListClass.FACClass facOfUser = arMytz.FACArr[j];
					if(facOfUser.enable!=I_facToSet.enable) sendSetFAC=true;
					if(facOfUser.fac!=null){
						if(I_facToSet.fac!=null){
							if(!facOfUser.fac.equals(I_facToSet.fac)) sendSetFAC=true;
						}
						else sendSetFAC=true;
					}
					else if(I_facToSet.fac!=null) sendSetFAC=true;
				}
				else sendSetFAC=true;
				if(sendSetFAC) sendSetFAC(I_facToSet);
			}
		} catch (DataNotAvaillableException e) {
			sendSetFAC(I_facToSet);
		}
	}
	
	
	/**
	 * An absent optional attribute keeps the current value. For example, a missing attribute with
	 * actualAttribVal true returns true.
	 */
	private boolean updateNotMandatoryBoolean(OmiMessage m,String attribName,boolean actualAttribVal){
		Boolean attribVal = m.getAttribValBoolNotMandatory(attribName);
		if(attribVal==null) return actualAttribVal;
		else 		return attribVal.booleanValue();
	}

}
