package com.ralvinix.omilib;

import java.util.EnumSet;

public class CommonDataHandler implements OmiManagementEventInterface, OmiMessageInterface {
    private OmiManagement om = null;
    private OmiHandler omiHandler = null;

    /**
     * Returned directly by getData for InitialPARK. It is never looked up in dataElems.
     */
    private String initialPARK = null;

    /**
     * Plain holder filled from an RFP summary message. All counts start at zero until a message
     * arrives.
     */
    public static class RFPSummaryClass {
        public int nRFPs=0;
        public int idFirst;
        public int nConnected=0;
    };

    /**
     * A non-static inner class, so it can only be created with an enclosing CommonDataHandler
     * instance, as getData does.
     */
    public class DataNotAvaillableException extends Exception {
        private static final long serialVersionUID = 1L;

        public DataNotAvaillableException() { super(); }
        public DataNotAvaillableException(String message) { super(message); }
    }


    private class CommonDataItemRFPSummary extends CommonDataItemClass {
        public RFPSummaryClass val=null;

        public CommonDataItemRFPSummary(OmiMessage.elemIds getReqId, OmiMessage.elemIds setReqId, OmiMessage.elemIds getRespId, OmiMessage.elemIds setRespId, OmiMessage.elemIds eventId) {
            super(getReqId, setReqId, getRespId, setRespId, eventId);
        }
        @Override
        protected void setDataFromMessage(OmiMessage omiMessage) {
            // A new RFPSummaryClass is built on every message. A reference handed out earlier by
            // getVal therefore keeps the old counts and is never changed in place. The counts are
            // filled before super.setDataFromMessage runs.
            val=new RFPSummaryClass();
            val.nRFPs=omiMessage.getAttribValInt(OmiMessage.RFPSummaryType.nRFPs.name());
            val.idFirst=omiMessage.getAttribValInt(OmiMessage.RFPSummaryType.idFirst.name());
            val.nConnected=omiMessage.getAttribValInt(OmiMessage.RFPSummaryType.nConnected.name());
            super.setDataFromMessage(omiMessage);
        }
        @Override
        protected void updateDataFromMessage(OmiMessage omiMessage) {
            setDataFromMessage(omiMessage);
        }
        @Override
        public RFPSummaryClass getVal() { return val; }
        @Override
        public void setVal(Object v) { }
        @Override
        public OmiMessage BuildSetReq() {
            return null;
        }
        @Override
        public void clear() {
        }
    };

    /**
     * Plain holder filled from a PP user summary message. All counts start at zero until a message
     * arrives.
     */
    public static class PPUserSummaryClass {
        public int nRecords=0;
        public int uidFirst;
        public int nLocatable=0;
        public int nMsgSend=0;
    };


    private class CommonDataItemPPUserSummary extends CommonDataItemClass {
        public PPUserSummaryClass val=null;

        public CommonDataItemPPUserSummary(OmiMessage.elemIds getReqId, OmiMessage.elemIds setReqId, OmiMessage.elemIds getRespId, OmiMessage.elemIds setRespId, OmiMessage.elemIds eventId) {
            super(getReqId, setReqId, getRespId, setRespId, eventId);
        }
        @Override
        protected void setDataFromMessage(OmiMessage omiMessage) {
            // Same pattern as the RFP summary: a fresh object per message, so earlier references
            // are not updated.
            val=new PPUserSummaryClass();
            val.nRecords=omiMessage.getAttribValInt(OmiMessage.PPUserSummaryType.nRecords.name());
            val.uidFirst=omiMessage.getAttribValInt(OmiMessage.PPUserSummaryType.uidFirst.name());
            val.nLocatable=omiMessage.getAttribValInt(OmiMessage.PPUserSummaryType.nLocatable.name());
            val.nMsgSend=omiMessage.getAttribValInt(OmiMessage.PPUserSummaryType.nMsgSend.name());
            super.setDataFromMessage(omiMessage);
        }
        @Override
        protected void updateDataFromMessage(OmiMessage omiMessage) {
            setDataFromMessage(omiMessage);
        }
        @Override
        public PPUserSummaryClass getVal() { return val; }
        @Override
        public void setVal(Object v) { }
        @Override
        public OmiMessage BuildSetReq() {
            return null;
        }
        @Override
        public void clear() {
        }
    };


    /**
     * Indexed by enum ordinal and sized to every enum value, so each value has a slot. A slot
     * stays null when initDataElems has no case for that value. getData treats a null slot as "no
     * such item" and returns null.
     */
    private CommonDataItemClass dataElems[] = new CommonDataItemClass[CommonDataItemEnum.values().length];

    /**
     * om must already be set before this runs. The LDAP case asks it for the protocol version, so
     * a null om ends initialisation with a NullPointerException partway through the enum.
     */
    private void initDataElems() {
        for (CommonDataItemEnum cdie : EnumSet.allOf(CommonDataItemEnum.class) ) {
            switch (cdie) {
                case SystemName:     dataElems[cdie.ordinal()] = new CommonDataItemString(OmiMessage.elemIds.GetSystemName, OmiMessage.elemIds.SetSystemName, OmiMessage.elemIds.GetSystemNameResp, OmiMessage.elemIds.SetSystemNameResp, OmiMessage.elemIds.EventSystemNameCnf, OmiMessage.attribIds.name); break;
                // Null set ids make the item read-only. A null event id means the item is only
                // refreshed by explicit get requests, never by events.
                case PublicKey:      dataElems[cdie.ordinal()] = new CommonDataItemPublicKey(OmiMessage.elemIds.GetPublicKey, null, OmiMessage.elemIds.GetPublicKeyResp, null, null); break;
                case RemoteAccess:   dataElems[cdie.ordinal()] = new CommonDataItemBool(OmiMessage.elemIds.GetRemoteAccess, OmiMessage.elemIds.SetRemoteAccess, OmiMessage.elemIds.GetRemoteAccessResp, OmiMessage.elemIds.SetRemoteAccessResp, OmiMessage.elemIds.EventRemoteAccessCnf, OmiMessage.attribIds.enable); break;
                case NetParams:      dataElems[cdie.ordinal()] = new CommonDataItemNetParams(OmiMessage.elemIds.GetNetParams, OmiMessage.elemIds.SetNetParams, OmiMessage.elemIds.GetNetParamsResp, OmiMessage.elemIds.SetNetParamsResp, OmiMessage.elemIds.EventNetParamsCnf); break;
                case PARK:           dataElems[cdie.ordinal()] = new CommonDataItemString(OmiMessage.elemIds.GetPARK, OmiMessage.elemIds.SetPARK, OmiMessage.elemIds.GetPARKResp, OmiMessage.elemIds.SetPARKResp, OmiMessage.elemIds.EventPARKCnf, OmiMessage.attribIds.park); break;
                case DECTEncryption: dataElems[cdie.ordinal()] = new CommonDataItemBool(OmiMessage.elemIds.GetDECTEncryption, OmiMessage.elemIds.SetDECTEncryption, OmiMessage.elemIds.GetDECTEncryptionResp, OmiMessage.elemIds.SetDECTEncryptionResp, OmiMessage.elemIds.EventDECTEncryptionCnf, OmiMessage.attribIds.enable); break;
                case DECTRegDomain:  dataElems[cdie.ordinal()] = new CommonDataItemDECTRegDomain(OmiMessage.elemIds.GetDECTRegDomain, OmiMessage.elemIds.SetDECTRegDomain, OmiMessage.elemIds.GetDECTRegDomainResp, OmiMessage.elemIds.SetDECTRegDomainResp, OmiMessage.elemIds.EventDECTRegDomainCnf); break;
                case DECTAuthCode:   dataElems[cdie.ordinal()] = new CommonDataItemString(OmiMessage.elemIds.GetDECTAuthCode, OmiMessage.elemIds.SetDECTAuthCode, OmiMessage.elemIds.GetDECTAuthCodeResp, OmiMessage.elemIds.SetDECTAuthCodeResp, OmiMessage.elemIds.EventDECTAuthCodeCnf, OmiMessage.attribIds.ac); break;
                case PPDevAutoCreate: dataElems[cdie.ordinal()] = new CommonDataItemBool(OmiMessage.elemIds.GetDevAutoCreate, OmiMessage.elemIds.SetDevAutoCreate, OmiMessage.elemIds.GetDevAutoCreateResp, OmiMessage.elemIds.SetDevAutoCreateResp, OmiMessage.elemIds.EventDevAutoCreateCnf, OmiMessage.attribIds.enable); break;
                case PPLoginVariant: dataElems[cdie.ordinal()] = new CommonDataItemPPLoginVariant(OmiMessage.elemIds.GetPPLoginVariant, OmiMessage.elemIds.SetPPLoginVariant, OmiMessage.elemIds.GetPPLoginVariantResp, OmiMessage.elemIds.SetPPLoginVariantResp, OmiMessage.elemIds.EventPPLoginVariantCnf); break;
                case PPFirmwareUpdate: dataElems[cdie.ordinal()] = new CommonDataItemBool(OmiMessage.elemIds.GetPPFirmwareUpdate, OmiMessage.elemIds.SetPPFirmwareUpdate, OmiMessage.elemIds.GetPPFirmwareUpdateResp, OmiMessage.elemIds.SetPPFirmwareUpdateResp, OmiMessage.elemIds.EventPPFirmwareUpdateCnf, OmiMessage.attribIds.enable); break;
                case WLANRegDomain:  dataElems[cdie.ordinal()] = new CommonDataItemWLANRegDomain(OmiMessage.elemIds.GetWLANRegDomain, OmiMessage.elemIds.SetWLANRegDomain, OmiMessage.elemIds.GetWLANRegDomainResp, OmiMessage.elemIds.SetWLANRegDomainResp, OmiMessage.elemIds.EventWLANRegDomainCnf); break;
                case UserDataServer: dataElems[cdie.ordinal()] = new CommonDataItemUserDataServer(OmiMessage.elemIds.GetUserDataServer, OmiMessage.elemIds.SetUserDataServer, OmiMessage.elemIds.GetUserDataServerResp, OmiMessage.elemIds.SetUserDataServerResp, OmiMessage.elemIds.EventUserDataServerCnf); break;
                case BasicSIP:       dataElems[cdie.ordinal()] = new CommonDataItemBasicSIP(OmiMessage.elemIds.GetBasicSIP, OmiMessage.elemIds.SetBasicSIP, OmiMessage.elemIds.GetBasicSIPResp, OmiMessage.elemIds.SetBasicSIPResp, OmiMessage.elemIds.EventBasicSIPCnf); break;
                case AdvancedSIP:    dataElems[cdie.ordinal()] = new CommonDataItemAdvancedSIP(OmiMessage.elemIds.GetAdvancedSIP, OmiMessage.elemIds.SetAdvancedSIP, OmiMessage.elemIds.GetAdvancedSIPResp, OmiMessage.elemIds.SetAdvancedSIPResp, OmiMessage.elemIds.EventAdvancedSIPCnf); break;
                case RTP:            dataElems[cdie.ordinal()] = new CommonDataItemRTP(OmiMessage.elemIds.GetRTP, OmiMessage.elemIds.SetRTP, OmiMessage.elemIds.GetRTPResp, OmiMessage.elemIds.SetRTPResp, OmiMessage.elemIds.EventRTPCnf); break;
                case DTMF:           dataElems[cdie.ordinal()] = new CommonDataItemDTMF(OmiMessage.elemIds.GetDTMF, OmiMessage.elemIds.SetDTMF, OmiMessage.elemIds.GetDTMFResp, OmiMessage.elemIds.SetDTMFResp, OmiMessage.elemIds.EventDTMFCnf); break;
                case AutoDbBackup:   dataElems[cdie.ordinal()] = new CommonDataItemAutoDbBackup(OmiMessage.elemIds.GetAutoDBBackup, OmiMessage.elemIds.SetAutoDBBackup, OmiMessage.elemIds.GetAutoDBBackupResp, OmiMessage.elemIds.SetAutoDBBackupResp, OmiMessage.elemIds.EventAutoDBBackupCnf); break;
                case AutoDbRestore:  dataElems[cdie.ordinal()] = new CommonDataItemAutoDbRestore(OmiMessage.elemIds.GetAutoDBRestore, OmiMessage.elemIds.SetAutoDBRestore, OmiMessage.elemIds.GetAutoDBRestoreResp, OmiMessage.elemIds.SetAutoDBRestoreResp, OmiMessage.elemIds.EventAutoDBRestoreCnf); break;
                // Left out of the start-up fetch. It is read-only (no set ids) and is driven by
                // its state event.
                case AutoDbState:    dataElems[cdie.ordinal()] = new CommonDataItemAutoDbState(OmiMessage.elemIds.GetAutoDBState, null, OmiMessage.elemIds.GetAutoDBStateResp, null, OmiMessage.elemIds.EventAutoDBState); dataElems[cdie.ordinal()].fetchAtStart=false; break;
                case IMA:            dataElems[cdie.ordinal()] = new CommonDataItemImaCnf(OmiMessage.elemIds.GetIMA, OmiMessage.elemIds.SetIMA, OmiMessage.elemIds.GetIMAResp, OmiMessage.elemIds.SetIMAResp, OmiMessage.elemIds.EventIMACnf); break;
                case TimeZone:       dataElems[cdie.ordinal()] = new CommonDataItemString(OmiMessage.elemIds.GetTimeZone, OmiMessage.elemIds.SetTimeZone, OmiMessage.elemIds.GetTimeZoneResp, OmiMessage.elemIds.SetTimeZoneResp, OmiMessage.elemIds.EventTimeZoneCnf, OmiMessage.attribIds.id); break;
                case TimeZoneList:   dataElems[cdie.ordinal()] = new CommonDataItemTimeZoneList(OmiMessage.elemIds.GetTimeZoneList, null, OmiMessage.elemIds.GetTimeZoneListResp, null, null); break;
                // Left out of the start-up fetch. Its request carries a zone id, which
                // requestTimeZoneDetails adds; a bare get request has none.
                case TimeZoneDetails: dataElems[cdie.ordinal()] = new CommonDataItemTimeZoneDetails(OmiMessage.elemIds.GetTimeZoneDetails, OmiMessage.elemIds.SetTimeZoneDetails, OmiMessage.elemIds.GetTimeZoneDetailsResp, OmiMessage.elemIds.SetTimeZoneDetailsResp, OmiMessage.elemIds.EventTimeZoneDetailsCnf); dataElems[cdie.ordinal()].fetchAtStart=false; break;
                case PagingAreaSize: dataElems[cdie.ordinal()] = new CommonDataItemInt(OmiMessage.elemIds.GetDECTPagingAreaSize, OmiMessage.elemIds.SetDECTPagingAreaSize, OmiMessage.elemIds.GetDECTPagingAreaSizeResp, OmiMessage.elemIds.SetDECTPagingAreaSizeResp, OmiMessage.elemIds.EventDECTPagingAreaCnf, OmiMessage.attribIds.size); break;
                case SNMP:           dataElems[cdie.ordinal()] = new CommonDataItemSNMP(OmiMessage.elemIds.GetSNMP, OmiMessage.elemIds.SetSNMP, OmiMessage.elemIds.GetSNMPResp, OmiMessage.elemIds.SetSNMPResp, OmiMessage.elemIds.EventSNMPCnf); break;
                // no corporate directory item for protocol versions 4 and 5
                case LDAP:           if (om.getProtocolVersion().equals("4") || om.getProtocolVersion().equals("5")) dataElems[cdie.ordinal()] = null;
                                     else dataElems[cdie.ordinal()] = new CommonDataItemLDAP(OmiMessage.elemIds.GetCorporateDirectory, OmiMessage.elemIds.SetCorporateDirectory, OmiMessage.elemIds.GetCorporateDirectoryResp, OmiMessage.elemIds.SetCorporateDirectoryResp, OmiMessage.elemIds.EventCorporateDirectoryCnf);
                    break;
                case FACPrefix:      dataElems[cdie.ordinal()] = new CommonDataItemString(OmiMessage.elemIds.GetFACPrefix, OmiMessage.elemIds.SetFACPrefix, OmiMessage.elemIds.GetFACPrefixResp, OmiMessage.elemIds.SetFACPrefixResp, OmiMessage.elemIds.EventFACPrefixCnf, OmiMessage.attribIds.prefix); break;
                case FACList:        dataElems[cdie.ordinal()] = new CommonDataItemFACList(OmiMessage.elemIds.GetFAC, OmiMessage.elemIds.SetFAC, OmiMessage.elemIds.GetFACResp, OmiMessage.elemIds.SetFACResp, OmiMessage.elemIds.EventFACCnf); break;
                case AutoDbBackupFileName: dataElems[cdie.ordinal()] = new CommonDataItemString(OmiMessage.elemIds.GetAutoDBBackupFileName, null, OmiMessage.elemIds.GetAutoDBBackupFileNameResp, null, OmiMessage.elemIds.EventAutoDBBackupFileNameCnf, OmiMessage.attribIds.fileName); break;
                case SyslogCnf:      dataElems[cdie.ordinal()] = new CommonDataItemSyslogCnf(OmiMessage.elemIds.GetSyslogServer, OmiMessage.elemIds.SetSyslogServer, OmiMessage.elemIds.GetSyslogServerResp, OmiMessage.elemIds.SetSyslogServerResp, OmiMessage.elemIds.EventSyslogServerCnf); break;
                case FlashMemUsage:  dataElems[cdie.ordinal()] = new CommonDataItemInt(OmiMessage.elemIds.GetFlashMemUsage, null, OmiMessage.elemIds.GetFlashMemUsageResp, null, OmiMessage.elemIds.EventFlashMemUsage, OmiMessage.attribIds.level); break;
                case DECTSubscriptMode: dataElems[cdie.ordinal()] = new CommonDataItemDECTSubMode(OmiMessage.elemIds.GetDECTSubscriptionMode, OmiMessage.elemIds.SetDECTSubscriptionMode, OmiMessage.elemIds.GetDECTSubscriptionModeResp, OmiMessage.elemIds.SetDECTSubscriptionModeResp, OmiMessage.elemIds.EventDECTSubscriptionMode); break;
                case HealthState:    dataElems[cdie.ordinal()] = new CommonDataItemHealthState(OmiMessage.elemIds.GetHealthState, null, OmiMessage.elemIds.GetHealthStateResp, null, OmiMessage.elemIds.EventHealthState); break;
                case PbxCnf:         dataElems[cdie.ordinal()] = new CommonDataItemPbxCnf(OmiMessage.elemIds.GetPBX, OmiMessage.elemIds.SetPBX, OmiMessage.elemIds.GetPBXResp, OmiMessage.elemIds.SetPBXResp, OmiMessage.elemIds.EventPBXCnf); break;
                case License:        dataElems[cdie.ordinal()] = new CommonDataItemLicense(OmiMessage.elemIds.GetLicense, null, OmiMessage.elemIds.GetLicenseResp, null, OmiMessage.elemIds.EventLicenseCnf); break;
                case RegTrafficShape:dataElems[cdie.ordinal()] = new CommonDataItemRegTrafficShape(OmiMessage.elemIds.GetRegistrationTrafficShaping, OmiMessage.elemIds.SetRegistrationTrafficShaping, OmiMessage.elemIds.GetRegistrationTrafficShapingResp, OmiMessage.elemIds.SetRegistrationTrafficShapingResp, OmiMessage.elemIds.EventRegistrationTrafficShapingCnf); break;
                case SuplServ:       dataElems[cdie.ordinal()] = new CommonDataItemSuplServ(OmiMessage.elemIds.GetSuplServ, OmiMessage.elemIds.SetSuplServ, OmiMessage.elemIds.GetSuplServResp, OmiMessage.elemIds.SetSuplServResp, OmiMessage.elemIds.EventSuplServCnf); break;
                case RFPSummary:     dataElems[cdie.ordinal()] = new CommonDataItemRFPSummary(OmiMessage.elemIds.GetRFPSummary, null, OmiMessage.elemIds.GetRFPSummaryResp, null, OmiMessage.elemIds.EventRFPSummary); break;
                case PPUserSummary:  dataElems[cdie.ordinal()] = new CommonDataItemPPUserSummary(OmiMessage.elemIds.GetPPUserSummary, null, OmiMessage.elemIds.GetPPUserSummaryResp, null, OmiMessage.elemIds.EventPPUserSummary); break;
                // Enum values without a case, such as InitialPARK, keep a null slot.
                default: break;
            }
        }
    }

    /**
     * A null argument is ignored. Once removed, getData returns null for this item instead of
     * requesting it.
     */
    public void removeItemFromList(CommonDataItemEnum cdie) {
        if (cdie!=null) {
            dataElems[cdie.ordinal()] = null;
        }
    }

    /**
     * Precondition: cdie must not be null, because ordinal() is called on it. InitialPARK is not
     * kept in dataElems and is always answered from its own field. A null slot returns null
     * instead of throwing. This covers removed items, LDAP on protocol versions 4 and 5, and enum
     * values without a case.
     */
    public Object getData(CommonDataItemEnum cdie) throws DataNotAvaillableException {
        if (cdie==CommonDataItemEnum.InitialPARK) return initialPARK;
        if (dataElems[cdie.ordinal()] != null) {
            if (dataElems[cdie.ordinal()].available) {
                return dataElems[cdie.ordinal()].getVal();
            }
            else {
                // request the value; the caller is told it is not there yet
                omiHandler.sendOmiMessage(dataElems[cdie.ordinal()].BuildGetReq());
                // Each call made while the item is unavailable sends another get request. Callers
                // should catch this exception and ask again later rather than loop on it.
                // omiHandler must be set by then, or sending the request fails with a
                // NullPointerException.
                throw new DataNotAvaillableException();
            }
        }
        else
            return null;
    }

    /**
     * Silently does nothing when no handler is attached. The reply arrives as an ordinary message,
     * not as a return value.
     */
    public void requestTimeZoneDetails(String id) {
        if (omiHandler!=null) {
            // This local om shadows the OmiManagement field of the same name.
            OmiMessage om=new OmiMessage(OmiMessage.elemIds.GetTimeZoneDetails);
            om.addAttrib(OmiMessage.attribIds.id.name(), id);
            omiHandler.sendOmiMessage(om);
        }
    }

}
