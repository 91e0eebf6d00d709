package com.ralvinix.omilib;

import com.ralvinix.util.UtilSpy;

import java.awt.EventQueue;
import java.io.StringReader;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

/**
 * OmiMessage contains a whole tree of OmiMessage (sub)elements and attribute-sets and handles
 * conversion from OMI-XML to tree structure and vice-versa; for one not very obvious feature please note the public static
 * member variable useSynchronizer - this will decide if an OmiMessage is sent directly to all registered listeners or
 * if it will placed in the AWT event queue by a OmiMessageSynchronizer object first
 */
public class OmiMessage { // this class helps translating OMI-messages to an easier to handle tree structure and vice-versa

    /**
     * This is a single global switch, read at dispatch time by processMessage of every elemIds
     * constant. Changing it affects all message ids at once.
     */
    public static boolean useSynchronizer = false;

    /**
     * OMI elements that are part of an OMI message
     */
    public enum elemIds {
        InvalidId,
        Open,
        OpenResp,
        Limits,
        LimitsResp,
        Authenticate,
        AuthenticateResp,
        GetPPDevSummary,
        GetPPDevSummaryResp,
        EventPPDevSummary,
        GetPPDev,
        GetPPDevResp,
        CreatePPDev,
        CreatePPDevResp,
        SetPPDev,
        SetPPDevResp,
        DeletePPDev,
        DeletePPDevResp,
        GetLastPPDevAction,
        GetLastPPDevActionResp,
        GetActivePPDev,
        GetActivePPDevResp,
        GetPPUserSummary,
        GetPPUserSummaryResp,
        EventPPUserSummary,
        GetPPUser,
        GetPPUserResp,
        CreatePPUser,
        CreatePPUserResp,
        DeletePPUser,
        DeletePPUserResp,
        SetPPUser,
        SetPPUserResp,
        SetPPUserTracking,
        SetPPUserTrackingResp,
        CreateFixedPP,
        CreateFixedPPResp,
        pp,
        user,
        GetDECTSubscriptionMode,
        GetDECTSubscriptionModeResp,
        SetDECTSubscriptionMode,
        SetDECTSubscriptionModeResp,
        EventDECTSubscriptionMode,
        Subscribe,
        SubscribeResp,
        e,
        rfp,
        GetRFPSummary,
        GetRFPSummaryResp,
        EventRFPSummary,
        GetRFP,
        GetRFPResp,
        CreateRFP,
        CreateRFPResp,
        DeleteRFP,
        DeleteRFPResp,
        SetRFP,
        SetRFPResp,
        EventRFPCnfChange,
        EventRFPStateChange,
        GetSystemName,
        GetSystemNameResp,
        SetSystemName,
        SetSystemNameResp,
        publicKey,
        GetPublicKey,
        GetPublicKeyResp,
        SoftwareUpdate,
        SoftwareUpdateResp,
        SystemRestart,
        SystemRestartResp,
        GetRemoteAccess,
        GetRemoteAccessResp,
        SetRemoteAccess,
        SetRemoteAccessResp,
        GetEULAConfirm,
        GetEULAConfirmResp,
        SetEULAConfirm,
        SetEULAConfirmResp,
        GetNetParams,
        GetNetParamsResp,
        SetNetParams,
        SetNetParamsResp,
        GetPARK,
        GetPARKResp,
        SetPARK,
        SetPARKResp,
        GetDECTEncryption,
        GetDECTEncryptionResp,
        SetDECTEncryption,
        SetDECTEncryptionResp,
        GetDECTRegDomain,
        GetDECTRegDomainResp,
        SetDECTRegDomain,
        SetDECTRegDomainResp,
        GetDECTAuthCode,
        GetDECTAuthCodeResp,
        SetDECTAuthCode,
        SetDECTAuthCodeResp,
        GetDevAutoCreate,
        GetDevAutoCreateResp,
        SetDevAutoCreate,
        SetDevAutoCreateResp,
        GetPPFirmwareUpdate,
        GetPPFirmwareUpdateResp,
        SetPPFirmwareUpdate,
        SetPPFirmwareUpdateResp,
        GetWLANRegDomain,
        GetWLANRegDomainResp,
        SetWLANRegDomain,
        SetWLANRegDomainResp,
        GetWLANRegDomainList,
        GetWLANRegDomainListResp,
        regDomain,
        GetUserDataServer,
        GetUserDataServerResp,
        SetUserDataServer,
        SetUserDataServerResp,
        GetBasicSIP,
        GetBasicSIPResp,
        SetBasicSIP,
        SetBasicSIPResp,
        GetAdvancedSIP,
        GetAdvancedSIPResp,
        SetAdvancedSIP,
        SetAdvancedSIPResp,
        GetBackupSIP,
        GetBackupSIPResp,
        SetBackupSIP,
        SetBackupSIPResp,
        GetRTP,
        GetRTPResp,
        SetRTP,
        SetRTPResp,
        GetDTMF,
        GetDTMFResp,
        SetDTMF,
        SetDTMFResp,
        GetAutoDBBackup,
        GetAutoDBBackupResp,
        SetAutoDBBackup,
        SetAutoDBBackupResp,
        GetAutoDBRestore,
        GetAutoDBRestoreResp,
        SetAutoDBRestore,
        SetAutoDBRestoreResp,
        GetAutoDBBackupFileName,
        GetAutoDBBackupFileNameResp,
        EventAutoDBBackupFileNameCnf,
        ManualDBBackup,
        ManualDBBackupResp,
        ManualDBRestore,
        ManualDBRestoreResp,
        GetAutoDBState,
        GetAutoDBStateResp,
        GetTimeZone,
        GetTimeZoneResp,
        GetTimeZoneList,
        GetTimeZoneListResp,
        EventTimeZoneList,
        GetTimeZoneDetails,
        GetTimeZoneDetailsResp,
        SetTimeZone,
        SetTimeZoneResp,
        SetTimeZoneDetails,
        SetTimeZoneDetailsResp,
        ResetTimeZoneDetails,
        ResetTimeZoneDetailsResp,
        zone,
        GetSNMP,
        GetSNMPResp,
        SetSNMP,
        SetSNMPResp,
        GetIMA,
        GetIMAResp,
        SetIMA,
        SetIMAResp,
        GetCorporateDirectory,
        GetCorporateDirectoryResp,
        SetCorporateDirectory,
        SetCorporateDirectoryResp,
        ldap,
        GetLDAP,
        GetLDAPResp,
        SetLDAP,
        SetLDAPResp,
        CreateLDAP,
        CreateLDAPResp,
        DeleteLDAP,
        DeleteLDAPResp,
        GetSiteSummary,
        GetSiteSummaryResp,
        EventSiteSummary,
        GetSite,
        GetSiteResp,
        CreateSite,
        CreateSiteResp,
        SetSite,
        SetSiteResp,
        DeleteSite,
        DeleteSiteResp,
        site,
        sites,
        GetDECTPagingAreaSize,
        GetDECTPagingAreaSizeResp,
        SetDECTPagingAreaSize,
        SetDECTPagingAreaSizeResp,
        GetDigitTreatmentSummary,
        GetDigitTreatmentSummaryResp,
        GetDigitTreatment,
        GetDigitTreatmentResp,
        CreateDigitTreatment,
        CreateDigitTreatmentResp,
        DeleteDigitTreatment,
        DeleteDigitTreatmentResp,
        SetDigitTreatment,
        SetDigitTreatmentResp,
        rule,
        GetFACList,
        GetFACListResp,
        SetFACList,
        SetFACListResp,
        GetFACPrefix,
        GetFACPrefixResp,
        SetFACPrefix,
        SetFACPrefixResp,
        fac,
        GetAlarmTriggerSummary,
        GetAlarmTriggerSummaryResp,
        GetAlarmTrigger,
        GetAlarmTriggerResp,
        CreateAlarmTrigger,
        CreateAlarmTriggerResp,
        DeleteAlarmTrigger,
        DeleteAlarmTriggerResp,
        SetAlarmTrigger,
        SetAlarmTriggerResp,
        trigger,
        GetRFPStatisticConfig,
        GetRFPStatisticConfigResp,
        rfpStatHead,
        rfpStatSummary,
        rfpStatName,
        GetRFPStatistic,
        GetRFPStatisticResp,
        rfpStatData,
        ResetRFPStatistic,
        ResetRFPStatisticResp,
        RequestPositionInfo,
        RequestPositionInfoResp,
        GetSysStatisticConfig,
        GetSysStatisticConfigResp,
        GetSysStatisticOccurrence,
        GetSysStatisticOccurrenceResp,
        GetSysStatisticMinMax,
        GetSysStatisticMinMaxResp,
        GetSysStatisticMinMaxRecord,
        GetSysStatisticMinMaxRecordResp,
        GetSysStatisticMinMaxSummary,
        GetSysStatisticMinMaxSummaryResp,
        ResetSysStatistic,
        ResetSysStatisticResp,
        sysStatName,
        sysCounter,
        sysRecHeader,
        sysRec,
        sysSummary,
        GetRFPSync,
        GetRFPSyncResp,
        forward,
        backward,
        GetWLANProfile,
        GetWLANProfileResp,
        CreateWLANProfile,
        CreateWLANProfileResp,
        DeleteWLANProfile,
        DeleteWLANProfileResp,
        SetWLANProfile,
        SetWLANProfileResp,
        profile,
        ssid,
        GetACLEntry,
        GetACLEntryResp,
        CreateACLEntry,
        CreateACLEntryResp,
        DeleteACLEntry,
        DeleteACLEntryResp,
        entry,
        GetWLANClients,
        GetWLANClientsResp,
        EventWLANClient,
        GetFile,
        GetFileResp,
        PutFile,
        PutFileResp,
        GetSyslogServer,
        GetSyslogServerResp,
        SetSyslogServer,
        SetSyslogServerResp,
        EventSyslogServerCnf,
        GetAccountSummary,
        GetAccountSummaryResp,
        EventAccountSummary,
        GetAccount,
        GetAccountResp,
        CreateAccount,
        CreateAccountResp,
        SetAccount,
        SetAccountResp,
        DeleteAccount,
        DeleteAccountResp,
        EventAccountCnf,
        account,
        accountState,
        permission,
        GetHealthState,
        GetHealthStateResp,
        health,
        EventHealthState,
        GetFlashMemUsage,
        GetFlashMemUsageResp,
        EventFlashMemUsage,
        codec,
        url,
        net,
        SendMessage,
        SendMessageResp,
        msg,
        loc,
        vis,
        confirm,
        confirmReq,
        confirmation,
        DeleteMessage,
        DeleteMessageResp,
        CancelMessage,
        CancelMessageResp,
        EventSystemNameCnf,
        EventRemoteAccessCnf,
        EventEULAConfirmCnf,
        EventNetParamsCnf,
        EventPARKCnf,
        EventDECTEncryptionCnf,
        EventDECTRegDomainCnf,
        EventDECTAuthCodeCnf,
        EventDevAutoCreateCnf,
        EventPPFirmwareUpdateCnf,
        EventWLANRegDomainCnf,
        EventUserDataServerCnf,
        EventBasicSIPCnf,
        EventAdvancedSIPCnf,
        EventBackupSIPCnf,
        EventRTPCnf,
        EventDTMFCnf,
        EventAutoDBBackupCnf,
        EventAutoDBRestoreCnf,
        EventSNMPCnf,
        EventPPTransaction,
        EventRFPCnf,
        EventRFPState,
        EventRFPDetails,
        EventMessageQueueEmpty,
        EventMessageProgress,
        EventMessageConfirmation,
        EventMessageSend,
        EventAlarmTrigger,
        EventAlarmCallProgress,
        EventPositionInfo,
        EventPositionHistory,
        EventPositionTrack,
        EventPositionRequest,
        EventPPDevCnf,
        EventPPUserCnf,
        EventTimeZoneCnf,
        EventTimeZoneDetailsCnf,
        EventIMACnf,
        EventSiteCnf,
        EventRFPSync,
        EventRFPSyncRel,
        EventDECTPagingAreaCnf,
        EventDigitTreatmentCnf,
        EventFACCnf,
        EventFACPrefixCnf,
        EventAlarmTriggerCnf,
        EventCorporateDirectoryCnf,
        EventLDAPCnf,
        EventWLANProfileCnf,
        EventACLCnf,
        EventAutoDBState,
        Ping,
        PingResp,
        GetPBX,
        GetPBXResp,
        SetPBX,
        SetPBXResp,
        EventPBXCnf,
        GetLicense,
        GetLicenseResp,
        SetLicense,
        SetLicenseResp,
        GetLicensedCodecLines,
        GetLicensedCodecLinesResp,
        violation,
        licenseRfp,
        sysLicense,
        msgLicense,
        locLicense,
        G729License,
        EventLicenseCnf,
        EventLicensedCodecLines,
        EventPermissionChange,
        GetStbState,
        EventStbStateChange,
        GetRegistrationTrafficShaping,
        GetRegistrationTrafficShapingResp,
        SetRegistrationTrafficShaping,
        SetRegistrationTrafficShapingResp,
        EventRegistrationTrafficShapingCnf,
        GetSuplServ,
        GetSuplServResp,
        SetSuplServ,
        SetSuplServResp,
        EventSuplServCnf,
        GetConferenceServerSIP,
        GetConferenceServerSIPResp,
        SetConferenceServerSIP,
        SetConferenceServerSIPResp,
        EventConferenceServerSIPCnf,
        GetPPLoginVariant,
        GetPPLoginVariantResp,
        SetPPLoginVariant,
        SetPPLoginVariantResp,
        EventPPLoginVariantCnf,
        xmlAppl,
        CreateXMLApplication,
        CreateXMLApplicationResp,
        DeleteXMLApplication,
        DeleteXMLApplicationResp,
        SetXMLApplication,
        SetXMLApplicationResp,
        GetXMLApplication,
        GetXMLApplicationResp,
        EventXMLApplicationCnf,
        version,
        GetVersions,
        GetVersionsResp,
        GetSysVoiceboxNum,
        GetSysVoiceboxNumResp,
        SetSysVoiceboxNum,
        SetSysVoiceboxNumResp,
        EventSysVoiceboxNumCnf,
        GetUserMonitoring,
        GetUserMonitoringResp,
        SetUserMonitoring,
        SetUserMonitoringResp,
        EventUserMonitoringCnf,
        GetPPFirmwareUpdateOverview,
        GetPPFirmwareUpdateOverviewResp,
        EventPPFirmwareUpdateOverview,
        ppFwSt,
        GetPPFirmwareUpdateStatus,
        GetPPFirmwareUpdateStatusResp,
        EventPPFirmwareUpdateStatus,
        SetPPUserDevRelation,
        SetPPUserDevRelationResp,
        GetPPState,
        GetPPStateResp,
        EventPPState,
        GetBluetoothBeacon,
        GetBluetoothBeaconResp,
        CreateBluetoothBeacon,
        CreateBluetoothBeaconResp,
        DeleteBluetoothBeacon,
        DeleteBluetoothBeaconResp,
        SetBluetoothBeacon,
        SetBluetoothBeaconResp,
        EventBluetoothBeaconCnf,
        GetBluetoothClientStatistic,
        GetBluetoothClientStatisticResp,
        EventBluetoothClientStatistic,
        btClientStat,
        btb,
        room,
        CreateConferenceRoom,
        CreateConferenceRoomResp,
        DeleteConferenceRoom,
        DeleteConferenceRoomResp,
        GetConferenceRoom,
        GetConferenceRoomResp,
        SetConferenceRoom,
        SetConferenceRoomResp,
        EventConferenceRoomCnf,
        GetFreeConferenceChannels,
        GetFreeConferenceChannelsResp,
        EventFreeConferenceChannels,
        rfpSens,
        ppSens,
        GetBluetoothSensitivity,
        GetBluetoothSensitivityResp,
        SetBluetoothSensitivity,
        SetBluetoothSensitivityResp,
        EventBluetoothSensitivityCnf,
        GetSysToneScheme,
        GetSysToneSchemeResp,
        SetSysToneScheme,
        SetSysToneSchemeResp,
        EventSysToneSchemeCnf,
        videoDev,
        GetVideoDev,
        GetVideoDevResp,
        CreateVideoDev,
        CreateVideoDevResp,
        SetVideoDev,
        SetVideoDevResp,
        DeleteVideoDev,
        DeleteVideoDevResp,
        EventVideoDevCnf,
        GetVideoDevLink,
        GetVideoDevLinkResp,
        EventVideoDevLink,

        // internal events only for internal use in application, not part of OMI-messages:
        internalEvent_LinkOpen,
        internalEvent_LinkReleased,
        internalEvent_LinkOpenFailed,
        internalEvent_LinkReady,
        internalEvent_Exception,
        LocatingPositioningData,
        Image,
        Device;

        /**
         * Each enum constant exists once, so this list is shared by every part of the application
         * that registers on the same element id. It holds strong references, and a listener stays
         * reachable until it is deregistered.
         */
        private LinkedList<OmiMessageInterface> listenerList = new LinkedList<OmiMessageInterface>();

        /**
         * Registering the same listener twice makes it receive every message twice.
         */
        public void registerDataNotificationListener(OmiMessageInterface listener) {
            listenerList.add(listener);
        }

        /**
         * If the listener was added more than once, only the first occurrence is removed. Removing
         * a listener that was never registered has no effect.
         */
        public void deregisterDataNotificationListener(OmiMessageInterface listener) {
            listenerList.remove(listener);
        }

        /**
         * Every listener registered on this constant is served in registration order, and null
         * entries are skipped. All listeners receive the same OmiMessage object, so a listener
         * that changes the tree changes it for the listeners served after it.
         */
        public void processMessage(OmiMessage message) {
            for (OmiMessageInterface l : new ArrayList<OmiMessageInterface>(listenerList)) {
                if (l != null) {
                    if (OmiMessage.useSynchronizer) {
                        // With useSynchronizer set, delivery is deferred to the AWT event dispatch
                        // thread as one queued task per listener, and this method returns before
                        // any of them has run. The flag is read again for every listener.
                        EventQueue.invokeLater(new OmiMessageSynchronizer(l, message));
                    } else {
                        // Without the synchronizer the listener runs on the calling thread, so a
                        // listener that blocks also holds up delivery to the listeners after it.
                        l.processOmiMessage(message);
                    }
                }
            }
        }
    }
    /**
     * OMI error codes that can occur for SetXxx/Create/Delete
     */
    public enum errorCodes {
        EVersion,
        EPerm,
        EInval,
        EMissing,
        EExist,
        ENoMem,
        ENoEnt,
        ENoWrite,
        EAuth,
        EAreaFull,
        EFailed,
        ETooLong,
        EWouldBlock,
        EForbidden,
        EInProgress,
        ELicense,
        EEncryptNotAllowed,
        EPwEmpty,
        EPwUnchanged,
        EPwTooSimilar,
        EPwTooShort,
        EPwSimilarToName,
        EPwSimilarToHost,
        EPwTooManySimilarChars,
        EInvalidChars,
        EPwTooWeak,
        EDectRegDomainInvalid,
        EWlanRegDomainInvalid,
        EG722NotAllowed
    }
    /**
     * All attributes of every OMI tags
     */
    public enum attribIds {
        ommVersion,
        protocolVersion,
        username,
        password,
        permission,
        EULAConfirm,
        ommStbState,
        ommStbAddr,
        seq,
        nPPs,
        nRFPs,
        nRecords,
        ppnFirst,
        idFirst,
        mode,
        timeout,
        fromPPN,
        fromId,
        maxRecords,
        cmd,
        eventType,
        errCode,
        id,
        rfpId,
        ppn,
        uid,
        omm,
        trigger,
        trType,
        info,
        bad,
        maxLen,
        enable,
        sendTime,
        confTime,
        toAddr,
        fromAddr,
        event,
        content,
        name,
        park,
        ac,
        regDomain,
        portBase,
        packetTime,
        silenceSupp,
        receiverPrecedence,
        comfortNoisePktElim,
        type,
        outOfBand,
        payloadType,
        method,
        select,
        state,
        error,
        lastupd,
        withState,
        withDetails,
        rstTime,
        elemId,
        recordSet,
        periodic,
        numOfRecords,
        age,
        sum,
        counter,
        duration,
        currMeasuredTime,
        oldMeasuredTime,
        min,
        max,
        occurrence,
        freqDistUnits,
        freqDistValues,
        deleted,
        deletedAll,
        size,
        num,
        wlanProfile,
        nMultiFrame,
        fileName,
        initialPARK,
        alwaysIndirect,
        trackingActive,
        level,
        prefix,
        login,
        wideband,
        resetDB,
        confirm,
        numberOfLines,
        element,
        channels2_4G,
        channels5G,
        voiceboxNum,
        startupDelay,
        escalationDelay,
        activityTimeout1,
        activityTimeout2,
        toneScheme,
        videoStream,
        freeChannels,
        totalChannels,
        singleCodecReplyInSDP,
        modified,
        url
    }

    /**
     * The different data classes, or better said states of the handled data entities
     */
    public enum DataClass {

        ClassReadWrite,
        ClassReadOnly,
        ClassResetOnly // only for PP/subscription-state
    }

    /**
     * The possible permission types in an open response / account permissions
     */
    public enum PermissionType {

        AllCnfRead("Read"),
        AllCnfWrite("Write"),
        InfoMessaging("Info messaging"),
        Messaging("Messaging"),
        Alerting("Emergency messaging"),
        LocatingAlert("Locating alert messaging"),
        Locating("Locating"),
        Monitoring("Monitoring"),
        Video("Video");
        private String translatedString = null;

        PermissionType(String str) {
            translatedString = str;
        }

        public void setTranslatedString(String s) {
            translatedString = s;
        }

        public String getTranslatedString() {
            return translatedString;
        }

        /**
         * The match is on the current translated text, not on the constant name or the original
         * English text once setTranslatedString has replaced it. Unknown text gives null, and a
         * null param throws NullPointerException.
         */
        static public PermissionType getValFromTxt(String param) { // returns null in case that param was not a valid attr
            for (PermissionType val : EnumSet.allOf(PermissionType.class)) {
                if (param.equals(val.translatedString)) {
                    return val;
                }
            }
            return null;
        }
    }

    /**
     * The possible password states that are received in the list of accounts
     */
    public enum AccountPasswordStateType {

        dontCare,
        changed,
        notChanged,
        expired
    };

    /**
     * The account state as received by the open response
     */
    public static class AccountState {

        public int id;
        public String username = null;
        public AccountPasswordStateType passwordState;
    }

    /**
     * The possible OMM STB states provided by an open response
     */
    public enum OmmStbStateType {

        Unknown, // only for internal use, not an axi omm-state
        None, // Stb with only indirect link
        OK, // Stb configured, in sync and up and running
        NotSynchronized, // Stb configured but not synchronized (not up and running as OMM)
        DifferentOMMTypes, // Stb runs a different OMM platform type or stream
        DifferentOMMVersions      // Stb runs a different version (release) but platform type and stream type are same, should be updated
    };

    /**
     * The attributes of an open response with their value types and default values
     */
    public enum OpenRespAttribType {

        protocolVersion(Integer.class, 0),
        ommVersion(String.class, null),
        ommAxiSpecVersion(String.class, null),
        axiClients(Integer.class, 0),
        permission(PermissionType.class, null),
        ommStbState(OmmStbStateType.class, OmmStbStateType.Unknown),
        ommStbAddr(String.class, "-"),
        ommStream(String.class, null),
        ommPlatform(String.class, null),
        uptime(Integer.class, 0),
        EULAConfirm(Boolean.class, false),
        accountState(AccountState.class, null),
        publicKey(CommonDataHandler.PublicKeyClass.class, null),
        minPPSwVersion1(String.class, null),
        minPPSwVersion2(String.class, null),
        // feature flags:
        haveAutoDB(Boolean.class, false),
        haveLDAP(Boolean.class, false),
        haveLDAPSimple(Boolean.class, false),
        haveXMLCorpDir(Boolean.class, false),
        haveDECTRegDomain(Boolean.class, false),
        haveDigitTreatment(Boolean.class, false),
        haveDigitTreatmentSimple(Boolean.class, false),
        haveExternalUserData(Boolean.class, false),
        haveFACs(Boolean.class, false),
        haveEnrolmentPBX(Boolean.class, false),
        haveEnrolmentRFP(Boolean.class, false),
        haveEnrolmentPP(Boolean.class, false),
        haveIMA(Boolean.class, false),
        haveLicensing(Boolean.class, false),
        haveLicensingCodec(Boolean.class, false),
        havePagingAreas(Boolean.class, false),
        haveRTPPortBaseCnf(Boolean.class, false),
        haveSIP(Boolean.class, false),
        haveSIPStimulus(Boolean.class, false),
        haveSNMP(Boolean.class, false),
        haveSOSNumberPP(Boolean.class, false),
        haveTZones(Boolean.class, false),
        haveUnboundDevices(Boolean.class, false),
        haveVLAN(Boolean.class, false),
        haveWLAN(Boolean.class, false),
        haveLocating(Boolean.class, false),
        havePPFirmwareUpdate(Boolean.class, false),
        haveIPParamCnf(Boolean.class, false),
        haveXML(Boolean.class, false),
        haveXMLDynamic(Boolean.class, false),
        haveVoiceboxNumber(Boolean.class, false),
        haveUMO(Boolean.class, false),
        haveBluetooth(Boolean.class, false),
        haveConference(Boolean.class, false),
        havePBXAddressCnf(Boolean.class, false),
        haveRFPMCnf(Boolean.class, false),
        haveProtFTP(Boolean.class, false),
        haveProtFTPS(Boolean.class, false),
        haveProtHTTP(Boolean.class, false),
        haveProtHTTPS(Boolean.class, false),
        haveProtSCP(Boolean.class, false),
        haveProtSFTP(Boolean.class, false),
        haveProtTFTP(Boolean.class, false),
        haveVideo(Boolean.class, false),
        haveDetailedSubscription(Boolean.class, false),
        haveSemiAttendedTransfer(Boolean.class, false),
        haveAdditionalSettings(Boolean.class, false),
        haveConfigPython(Boolean.class, false),
        haveSIPOnly(Boolean.class, false);

        /**
         * defValue is either an instance of type or null. ommStbState defaults to
         * OmmStbStateType.Unknown, ommStbAddr to "-", and every feature flag to false.
         */
        public Class type;
        public Object defValue;

        OpenRespAttribType(Class thisType, Object defaultValue) {
            type = thisType;
            defValue = defaultValue;
        }
    };

    /**
     * The possible types that are provided in a LimitResp message
     */
    public enum LimitsType {

        axiClients,
        codec,
        ldapServer,
        licLatency,
        ppnNum,
        records,
        rfpNum,
        site,
        ssidWlan,
        ssidWlanKey,
        trigger,
        urlLen,
        userId,
        wlanClients,
        wlanMacFilter,
        xmlBuiltInAppl,
        xmlDynAppl,
        bluetoothBeacons,
        blueToothNeighbours,
        blueToothRssiValues,
        conferenceRooms,
        dnsServer,
        ntpServer
    };

    /**
     * The possible event PP transactions
     */
    public enum ppTransEvent {

        None, // only internal item, not used as event item
        LinkEstablish,
        ConnHandover,
        Establish,
        Release,
        PagingStarted,
        ReleaseFromPP,
        PPSetupRejected,
        PPNotFound,
        LocReg,
        Detach,
        CcEstablish,
        CcRelease,
        CcPagingStarted,
        CcReleaseFromPP,
        CcSetupRejected,
        CcPPNotFound,
        SsEstablish,
        SsRelease,
        SsFac,
        ComsEstablish,
        ComsRelease,
        Cc,
        Ss,
        Coms
    };

    /**
     * The event filter items
     */
    public enum EventFilterItems {

        ppn,
        uid,
        rfpId,
        omm,
        trigger,
        scheme
    };

    /**
     * The possible event types
     */
    public enum EventType {

        SystemCnf,
        SystemState,
        AutoDBCnf,
        DECTSubscriptionMode,
        PPDevCnf,
        PPUserCnf,
        PPState,
        PPBtState,
        PPCallState,
        PPCallStateRinging,
        PPCallStateCalling,
        PPCallStatePaging,
        PPCallStateConnected,
        PPCallStateIdle,
        PPCallStateNone,
        PPDevState,
        PPDevStateOnHook,
        PPDevStateSilentCharging,
        PPDevStateBatteryLevel,
        PPDevStateSwVersion,
        PPSipState,
        PPSipStateRegEvent,
        PPSipStateEndEvent,
        PPSipStateNotifyEvent,
        PPSipStateRegistered,
        PPSipStateServerType,
        PPSipStateServerAddr,
        PPSipStateServerPort,
        PPTransaction,
        PPTransactionLinkEstablish,
        PPTransactionRelease,
        PPTransactionEstablish,
        PPTransactionPPNotFound,
        PPTransactionPagingStarted,
        PPTransactionReleaseFromPP,
        PPTransactionPPSetupRejected,
        PPTransactionComsRelease,
        PPTransactionComsEstablish,
        PPTransactionSsFac,
        PPTransactionSsRelease,
        PPTransactionSsEstablish,
        PPTransactionConnHandover,
        PPTransactionLocReg,
        PPTransactionDetach,
        RFPCnf,
        RFPState,
        RFPDetails,
        SiteCnf,
        MessageQueueEmpty,
        MessageProgress,
        MessageConfirmation,
        MessageSend,
        AlarmTriggerCnf,
        AlarmTrigger,
        AlarmCallProgress,
        Locating,
        LocatingBluetooth,
        PositionTrack,
        DigitTreatmentCnf,
        WLANProfileCnf,
        ACLCnf,
        WLANClient,
        RFPSync,
        FACCnf,
        AccountCnf,
        PPFirmwareUpdateCnf,
        PPFirmwareUpdateOverview,
        PPFirmwareUpdateState,
        PPFirmwareState,
        BluetoothCnf,
        LicensedCodecLines,
        ConferenceCnf,
        Conference,
        VideoDev,
        LDAPCnf,
        // for attribute 'num' only, not valid for events
        AccountSummary,
        PPDevSummary,
        PPUserSummary,
        RFPSummary,
        SiteSummary
    };

    /**
     * The possible event commands, used in real Omi-event commands and boolean enables
     */
    public enum CmdType {

        On,
        Off
    };

    /**
     * The possible network parameters
     */
    public enum NetParamType {

        voiceToS,
        sigToS,
        ttl,
        voiceEthPrio,
        sigEthPrio
    }

    /**
     * The possible PP login variants, used in GUI and mapped to axi-values
     */
    public enum PPLoginVariantType {

        NUMBER("number"),
        ID("id");
        public String txt;

        PPLoginVariantType(String str) {
            txt = str;
        }

        public void setTxt(String str) {
            txt = str;
        }

        /**
         * Unknown text falls back to NUMBER instead of null. "id" gives ID, while "ID" gives
         * NUMBER. The match uses txt, which setTxt can change.
         */
        static public PPLoginVariantType getValFromTxt(String param) { // returns NUMBER in case that param was not a valid attr
            for (PPLoginVariantType val : EnumSet.allOf(PPLoginVariantType.class)) {
                if (param.equals(val.txt)) {
                    return val;
                }
            }
            return PPLoginVariantType.NUMBER;
        }
    };

    /**
     * The possible DECT regulatory domains
     */
    public enum DECTRegDomainType {

        None("None", " "),
        EMEA("EMEA", "1"),
        US("US (FCC/IC)", "2"),
        Taiwan("Taiwan", "4");
        public String val;
        public String cfgFileValue;

        DECTRegDomainType(String str, String cfgValue) {
            val = str;
            cfgFileValue = cfgValue;
        }

        /**
         * An unknown value gives None. value must not be null.
         */
        public static DECTRegDomainType getValFromCfgFile(String value) {
            for (DECTRegDomainType r : EnumSet.allOf(DECTRegDomainType.class)) {
                if (value.equals(r.cfgFileValue)) {
                    return r;
                }
            }
            return None;
        }

        public void setStrTranslated(String str) {
            val = str;
        }

        public String getStrTranslated() {
            return val;
        }

        /**
         * The lookup uses the current display text. "US (FCC/IC)" gives US, while "US" gives null.
         * After setStrTranslated, only the new text matches.
         */
        static public DECTRegDomainType getValFromStrTranslated(String param) { // returns null in case that param was not a valid attr
            for (DECTRegDomainType val : EnumSet.allOf(DECTRegDomainType.class)) {
                if (param.equals(val.val)) {
                    return val;
                }
            }
            return null;
        }
    };

    /**
     * The possible (invalid) WLAN regulatory domains
     * Codes (axi) of invalid domains are always two-digit
     */
    public enum WlanRegDomainInvalidType {

        None("00", "None"),
        US_FCC("10", "USA FCC"),
        Canada_IC("20", "Canada IC"),
        Europe_ETSI("30", "Europe ETSI"),
        Spain("31", "Spain"),
        France("32", "France"),
        Japan_MKK("40", "Japan MKK"),
        Japan_MKK1("41", "Japan MKK1");
        public String axi;
        private String strTranslated;

        WlanRegDomainInvalidType(String axival, String transl) {
            axi = axival;
            strTranslated = transl;
        }

        /**
         * This compares the two-digit axi code, so "31" gives Spain and "10" gives US_FCC. Any
         * code not in the table gives null, and a null argument throws NullPointerException.
         */
        static public WlanRegDomainInvalidType getInvalidDomainFromAxi(String axival) { // returns null in case that param was not a valid attr
            for (WlanRegDomainInvalidType val : EnumSet.allOf(WlanRegDomainInvalidType.class)) {
                if (axival.equals(val.axi)) {
                    return val;
                }
            }
            return null;
        }

        static public boolean isInvalidDomain(String axival) {
            for (WlanRegDomainInvalidType val : EnumSet.allOf(WlanRegDomainInvalidType.class)) {
                // This compares the two-digit axi codes, as getInvalidDomainFromAxi does. "31"
                // therefore returns true here, while "Spain" returns false.
                if (axival.equals(val.axi)) {
                    return true;
                }
            }
            return false;
        }

        public void setStrTranslated(String str) {
            strTranslated = str;
        }

        public String getStrTranslated() {
            return strTranslated;
        }
    };

    /**
     * WLAN Regulatory Domain enum.
     */
    public enum WLANRegDomainType {
        /**
         * code is the hexadecimal form used in OMI messages, and cfgFileValue is the same number
         * in decimal; for example, Europe_ETSI is 0x30 and 48.
         */
        None("0x00", "0"),
        US_FCC("0x10", "16"),
        Canada_IC("0x20", "32"),
        Europe_ETSI("0x30", "48"),
        Spain("0x31", "49"),
        France("0x32", "50"),
        Japan_MKK("0x40", "64"),
        Japan_MKK1("0x41", "65");
        public String code;
        public String cfgFileValue;

        WLANRegDomainType(String c, String v) {
            code = c;
            cfgFileValue = v;
        }

        /**
         * An unknown or unmatched value gives None. value must not be null.
         */
        public static WLANRegDomainType getValFromCfgFile(String value) {
            for (WLANRegDomainType r : EnumSet.allOf(WLANRegDomainType.class)) {
                if (value.equals(r.cfgFileValue)) {
                    return r;
                }
            }
            return None;
        }

        /**
         * An unknown code gives None.
         */
        public static WLANRegDomainType getValFromOMIMsg(String value) {
            for (WLANRegDomainType r : EnumSet.allOf(WLANRegDomainType.class)) {
                if (value.equals(r.code)) {
                    return r;
                }
            }
            return None;
        }
    };

    /**
     * The possible codecs
     */
    public enum CodecType {

        None("None", "0"),
        G_722("G.722", null),
        G_711_ULAW("G.711-u-law", "1"),
        G_711_ALAW("G.711-A-law", "2"),
        G_729_A("G.729-A", "3");
        public String val;
        public String cfgFileValue;
        public String guival = null;

        CodecType(String str, String cfgValue) {
            val = str;
            cfgFileValue = cfgValue;
        }

        /**
         * An unknown value gives None.
         */
        public static CodecType getValFromCfgFile(String value) {
            for (CodecType r : EnumSet.allOf(CodecType.class)) {
                if (value.equals(r.cfgFileValue)) {
                    return r;
                }
            }
            return None;
        }

        /**
         * The match uses the OMI text in val, so "G.711-A-law" gives G_711_ALAW. Text set with
         * setGuiText is not consulted, and unknown text gives None instead of null.
         */
        static public CodecType getCodecFromOMIMsg(String str) { // returns None in case that param was not a valid attr
            for (CodecType val : EnumSet.allOf(CodecType.class)) {
                if (str.equals(val.val)) {
                    return val;
                }
            }
            return None;
        }

        public void setGuiText(String str) {
            guival = str;
        }

        @Override
        public String toString() {
            // Once a GUI text has been set, toString no longer returns the OMI text, so code that
            // builds OMI messages has to read val directly.
            if (guival != null) {
                return guival;
            }
            return val;
        }
    };

    /**
     * The possible RTP packet times in ms
     */
    public enum RTPPacketTimeEnum {

        _10ms("10"),
        _20ms("20"),
        _30ms("30");
        private String strVal;

        RTPPacketTimeEnum(String str) {
            strVal = str;
        }

        public String getStrVal() {
            return strVal;
        }
    };

    /**
     * The possible DTMF methods
     */
    public enum DTMFMethodType {

        RFC2833("0"),
        INFO("1"),
        Both("2");
        public String cfgFileValue;

        DTMFMethodType(String str) {
            cfgFileValue = str;
        }

        /**
         * The config file codes are "0", "1" and "2"; any other value falls back to RFC2833.
         */
        static public DTMFMethodType getValFromCfgFile(String param) {
            for (DTMFMethodType val : EnumSet.allOf(DTMFMethodType.class)) {
                if (param.equals(val.cfgFileValue)) {
                    return val;
                }
            }
            return RFC2833;
        }
    };

    /**
     * The possible SIP cfg
     */
    public enum BasicSIPType {

        proxyServer,
        proxyPort,
        regServer,
        regPort,
        regPeriod,
    };

    /**
     * The possible advanced SIP cfg
     */
    public enum AdvancedSIPType {

        outboundProxyServer,
        outboundProxyPort,
        mwiSubscription,
        userAgentInfo,
        xRalvinixId,
        dialTerminator,
        regTimeoutRetryTimer,
        regFailedRetryTimer,
        transactionTimer,
        blacklistTimeout,
        callerDetermination,
        multipleRing,
        semiAttendedTransferMode,
        referToWithReplaces,
        sendDialTerminator,
        regRetryTimer,
    };

    /**
     * The possible backup SIP cfg
     */
    public enum BackupSIPType {

        failoverActive,
        failoverTime,
        secondaryProxyServer,
        secondaryProxyPort,
        secondaryRegServer,
        secondaryRegPort,
        secondaryOutboundProxyServer,
        secondaryOutboundProxyPort,
        tertiaryProxyServer,
        tertiaryProxyPort,
        tertiaryRegServer,
        tertiaryRegPort,
        tertiaryOutboundProxyServer,
        tertiaryOutboundProxyPort
    };

    /**
     * The possible caller-determination methods
     */
    public enum CallerDeterminationType {

        PAssertIdentity("P-Assert-Identity"),
        fromTo("From/To");
        public String str;

        CallerDeterminationType(String param) {
            str = param;
        }

        static public String getStringFromEnum(CallerDeterminationType val) {
            return val.str;
        }

        /**
         * Unknown text falls back to PAssertIdentity. "From/To" gives fromTo, while "from/to"
         * gives PAssertIdentity.
         */
        static public CallerDeterminationType getEnumFromString(String param) { // returns PAssertIdentity in case that param was not a valid value
            for (CallerDeterminationType val : EnumSet.allOf(CallerDeterminationType.class)) {
                if (param.equals(val.str)) {
                    return val;
                }
            }
            return PAssertIdentity;
        }
    };

    /**
     * The possible semi-attended-transfer-mode types
     */
    public enum SemiAttendedTransferModeType {

        Blind,
        Attended
    }

    /**
     * The possible select types of AutoDB backups/restores
     */
    public enum SelectType {

        manualBackup,
        manualRestore,
        automaticBackup,
        automaticRestore
    };

    /**
     * The possible auto database states
     */
    public enum AutoDbStateType {

        idle,
        running,
        finished, // success
        identical, // success
        internal_error,
        invalid_file,
        invalid_param,
        unknown
    }

    /**
     * The possible source or target URL types for EventAutoDbBackupFileName or AutoDbBackup
     */
    public enum URLType {

        protocol,
        host,
        path,
        username,
        password,
    }

    /**
     * The possible axi ProtType
     * The valid flag tells if the protocol type is available
     */
    public enum ProtType {

        None(false, null),
        FTP(false, "1"),
        TFTP(false, "2"),
        FTPS(false, "3"),
        HTTP(false, "4"),
        HTTPS(false, "5"),
        SFTP(false, null),
        SCP(false, null);
        private Boolean valid;
        public String cfgFileValue;

        /**
         * valid is a Boolean object; it must stay non-null, because the counting loops unbox it.
         */
        ProtType(Boolean val, String cfgValue) {
            valid = val;
            cfgFileValue = cfgValue;
        }

        /**
         * An unknown value gives FTP, the same as "1".
         */
        public static ProtType getValFromCfgFile(String value) {
            for (ProtType r : EnumSet.allOf(ProtType.class)) {
                if (value.equals(r.cfgFileValue)) {
                    return r;
                }
            }
            return FTP;
        }

        public void setValid(Boolean val) {
            valid = val;
        }

        public Boolean isValid() {
            return valid;
        }

        /**
         * This counts the constants whose flag is set. All of them start as false, so the count is
         * 0 until setValid has been called. Passing null to setValid would make the unboxing in
         * these loops throw.
         */
        static public int getValidProtTypeNumber() {
            int number = 0;
            for (ProtType val : EnumSet.allOf(ProtType.class)) {
                if (val.valid) {
                    number++;
                }
            }
            return number;
        }

        static public ProtType[] getValidProtTypes() {
            // The array is sized by a first pass and filled by a second, both in declaration
            // order. With only FTP and HTTPS valid, it holds {FTP, HTTPS}.
            ProtType[] protocols = new ProtType[getValidProtTypeNumber()];
            int pos = 0;
            for (ProtType val : EnumSet.allOf(ProtType.class)) {
                if (val.valid) {
                    protocols[pos] = val;
                    pos++;
                }
            }
            return protocols;
        }
    };

    /**
     * The possible PP Device "GetPPDev" types
     */
    public enum PPDevType {

        ppn(Integer.class, DataClass.ClassReadOnly, 0),
        relType(PPRelTypeType.class, DataClass.ClassReadWrite, 0),
        uid(Integer.class, DataClass.ClassReadWrite, 0),
        ipei(String.class, DataClass.ClassReadWrite, 0),
        ac(String.class, DataClass.ClassReadWrite, 8),
        s(DECTSubscriptionStateType.class, DataClass.ClassResetOnly, 0),
        uak(String.class, DataClass.ClassReadOnly, 32), // fixed length of 32 characters
        encrypt(Boolean.class, DataClass.ClassReadWrite, 0),
        capMessaging(Boolean.class, DataClass.ClassReadOnly, 0),
        capMessagingForInternalUse(Boolean.class, DataClass.ClassReadOnly, 0),
        capEnhLocating(Boolean.class, DataClass.ClassReadOnly, 0),
        capBluetooth(Boolean.class, DataClass.ClassReadOnly, 0),
        hwType(String.class, DataClass.ClassReadOnly, 0),
        ethAddr(String.class, DataClass.ClassReadOnly, 0),
        fwUpdState(PPFirmwareUpdateStatusStateType.class, DataClass.ClassReadOnly, 0),
        fwUpdCause(PPFirmwareUpdateStatusCauseType.class, DataClass.ClassReadOnly, 0),
        fwUpdBytes(Integer.class, DataClass.ClassReadOnly, 0),
        fwVersion(String.class, DataClass.ClassReadOnly, 0),
        sipEvent(PPUserSipEventType.class, DataClass.ClassReadOnly, 0),
        onHook(Boolean.class, DataClass.ClassReadOnly, 0),
        silentCharging(Boolean.class, DataClass.ClassReadOnly, 0),
        callState(PPUserCallStateType.class, DataClass.ClassReadOnly, 0),
        registered(Boolean.class, DataClass.ClassReadOnly, 0),
        batteryLevel(Integer.class, DataClass.ClassReadOnly, 0),
        bluetooth(Boolean.class, DataClass.ClassReadOnly, 0),
        swVersion(String.class, DataClass.ClassReadOnly, 0),
        regServerType(RegServerTypeType.class, DataClass.ClassReadOnly, 0),
        regServerAddr(String.class, DataClass.ClassReadOnly, 0),
        regServerPort(Integer.class, DataClass.ClassReadOnly, 0);
        public Class type;
        public DataClass cl;
        /**
         * This is the maximum or fixed length for String entries and 0 where none applies. ac has
         * 8 and uak 32.
         */
        public int param; // param is valid for String = length

        PPDevType(Class valType, DataClass wr, int length) {
            type = valType;
            cl = wr;
            param = length;
        }
    };

    /**
     * The possible PP enum MonitoringMode types in a GetPPUserResp message and SetPPUser request message, also used for the GUI
     * by adding guiValue, so that toString() returns the GUI text if set
     */
    public enum PPMonitoringModeType {

        Off(null),
        Passive(null),
        Active(null);
        private String guiValue;

        PPMonitoringModeType(String str) {
            guiValue = str;
        }

        @Override
        public String toString() {
            if (guiValue == null) {
                return name();
            } else {
                return guiValue;
            }
        }

        /**
         * A null argument is ignored, so once a GUI text is set, toString never goes back to
         * name().
         */
        public void setGuiValue(String str) {
            if (str != null) {
                guiValue = str;
            }
        }

        /**
         * GUI texts start as null and param.equals(null) is false, so this returns null for every
         * input until setGuiValue has been called on the constants. A null param throws
         * NullPointerException.
         */
        static public PPMonitoringModeType guiValueToEnum(String param) { // returns null in case that param was not a valid value
            for (PPMonitoringModeType val : EnumSet.allOf(PPMonitoringModeType.class)) {
                if (param.equals(val.guiValue)) {
                    return val;
                }
            }
            return null;
        }
    };

    /**
     * The possible PP enum PPRelTypeType types in a GetPPDevResp message, also used for the GUI
     * by adding guiValue, so that toString() returns the GUI text if set
     */
    public enum PPRelTypeType {

        Unbound(null, "0"),
        Dynamic(null, "D"),
        Fixed(null, "F");
        public String guiValue;
        public String cfgFileValue;

        PPRelTypeType(String str, String cfgValue) {
            guiValue = str;
            cfgFileValue = cfgValue;
        }

        /**
         * An unknown value gives Unbound, the same as "0".
         */
        public static PPRelTypeType getValFromCfgFile(String value) {
            for (PPRelTypeType r : EnumSet.allOf(PPRelTypeType.class)) {
                if (value.equals(r.cfgFileValue)) {
                    return r;
                }
            }
            return Unbound;
        }

        @Override
        public String toString() {
            if (guiValue == null) {
                return name();
            } else {
                return guiValue;
            }
        }

        /**
         * A null argument is ignored. guiValue is also public, so code may bypass this check.
         */
        public void setGuiValue(String str) {
            if (str != null) {
                guiValue = str;
            }
        }
    };

    /**
     * The possible DECT subscription state types in a GetPPDevResp message
     */
    public enum DECTSubscriptionStateType {

        No("0"),
        Unconfirmed("S"),
        Yes("C");
        public String cfgFileValue;

        DECTSubscriptionStateType(String str) {
            cfgFileValue = str;
        }

        /**
         * In the config file code, "S" gives Unconfirmed and "C" gives Yes. Every other code gives
         * No.
         */
        static public DECTSubscriptionStateType getValFromCfgFile(String param) {
            for (DECTSubscriptionStateType val : EnumSet.allOf(DECTSubscriptionStateType.class)) {
                if (param.equals(val.cfgFileValue)) {
                    return val;
                }
            }
            return No;
        }
    };

    /**
     * The possible DECT enum DECTSubscriptionModeType type in a GetDECTSubscriptionModeResp message
     */
    public enum DECTSubscriptionModeType {

        Wildcard,
        Configured,
        Off};

    /**
     * The possible PP reply types in a GetPPDevSummaryResp message
     */
    public enum PPDevSummaryType {

        nRecords,
        ppnFirst,
        subscribedDevs
    };

    /**
     * The possible PP reply types in a GetPPUserSummaryResp message
     */
    public enum PPUserSummaryType {

        nRecords,
        uidFirst,
        nLocatable,
        nBtLocatable,
        nMsgSend,
        usersActiveMonitored,
        usersPassiveMonitored,
        usersWarned,
        usersUnavailable,
        usersEscalated
    };

    /**
     * The possible RFP site reply types in a GetSiteSummaryResp message
     */
    public enum SiteSummaryType {

        nRecords,
        idFirst,
        rfpSiteNum,
        g722SiteNum
    };

    /**
     * The possible PP user (portable user) SIP registration event types
     */
    public enum PPUserSipEventType {

        sipRegistrationEvent,
        sipRegistrationEndEvent,
        sipNotifyEvent
    }

    /**
     * The possible PP user (portable user) call state types
     */
     static public enum PPUserCallStateType {

        ringing,
        calling,
        paging,
        connected,
        idle,
        none
    };

    /**
     * The possible registration server types in a GetPPUserResp message, also used for the GUI
     * by adding guiValue, so that toString() returns the GUI text if set
     */
    public enum RegServerTypeType {

        None(null),
        Primary(null),
        Secondary(null),
        Tertiary(null);
        private String guiValue;

        RegServerTypeType(String str) {
            guiValue = str;
        }

        @Override
        public String toString() {
            if (guiValue == null) {
                return name();
            } else {
                return guiValue;
            }
        }

        public void setGuiValue(String str) {
            if (str != null) {
                guiValue = str;
            }
        }

        /**
         * This returns null for every input until GUI texts have been set with setGuiValue, since
         * they start as null.
         */
        static public RegServerTypeType guiValueToEnum(String param) { // returns null in case that param was not a valid value
            for (RegServerTypeType val : EnumSet.allOf(RegServerTypeType.class)) {
                if (param.equals(val.guiValue)) {
                    return val;
                }
            }
            return null;
        }
    }

    /**
     * The monitoring types in a GetUserMonitoringResp message
     */
     public enum UserMonitoringType {

        startupDelay,
        escalationDelay,
        activityTimeout1,
        activityTimeout2,
        batteryThresholdValue,
        locatingEscalation
    };

    /**
     * The possible PP firmware update overview state types in a GetPPFirmwareUpdateOverviewResp
     */
    public enum PPFirmwareUpdateOverviewStateType {

        startup,
        disabled,
        running,
        error
    };

    /**
     * The possible PP firmware update overview types in a GetPPFirmwareUpdateOverviewResp
     */
    public enum PPFirmwareUpdateOverviewType {

        state,
        status,
        known,
        ready,
        pending,
        active,
        barred,
        errored,
        notReachable,
        detached,
        version
    };

    /**
     * The possible PP firmware update status types for a corresponding "ppn"
     */
    public enum PPFirmwareUpdateStatusType {

        ppn,
        state,
        cause,
        bytes,
        version
    };

    /**
     * The possible PP firmware update status state types in a "firmware update state" PP event
     */
    public enum PPFirmwareUpdateStatusStateType {

        ready,
        pending,
        active,
        barred,
        error,
        notReachable,
        detached,
        unknown
    };

    /**
     * The possible PP firmware update status cause types in a "firmware update state" PP event
     */
    public enum PPFirmwareUpdateStatusCauseType {

        none,
        busy,
        battery,
        barred,
        noMaster,
        crc,
        noMem,
        flash,
        system,
        version,
        file,
        container
    };

    /**
     * The possible Bluetooth RFP sensitivity types in a GetBluetoothSensitivityResp message
     */
    public enum BTRfpSensTypeType {

        checkpoint,
        low,
        medium,
        high
    };

    /**
     * The possible Bluetooth PP sensitivity types in a GetBluetoothSensitivityResp message
     */
    public enum BTPpSensTypeType {

        low,
        medium,
        high
    };

    /**
     * The possible types of an "event last PP device action" message
     */
    public enum LastPPActionType {

        ppn,
        trType,
        rfpId,
        relTime
    };

    /**
     * The possible types of an "event active PP" message
     */
    public enum ActivePpType {

        ppn,
        trType,
        rfpId
    };

    /**
     * The possible types of an GetPPUserResp message (mandatory for any Create/Set PPUser)
     */
    public enum PPUserType {

        uid(Integer.class, DataClass.ClassReadOnly, 0),
        relType(PPRelTypeType.class, DataClass.ClassReadWrite, 0),
        name(String.class, DataClass.ClassReadWrite, 0),
        ppn(Integer.class, DataClass.ClassReadOnly, 0),
        num(String.class, DataClass.ClassReadWrite, 0),
        addId(String.class, DataClass.ClassReadWrite, 0),
        sipAuthId(String.class, DataClass.ClassReadWrite, 0),
        sipPw(String.class, DataClass.ClassReadWrite, 0),
        sosNum(String.class, DataClass.ClassReadWrite, 0),
        manDownNum(String.class, DataClass.ClassReadWrite, 0),
        voiceboxNum(String.class, DataClass.ClassReadWrite, 0),
        pin(String.class, DataClass.ClassReadWrite, 0),
        forwardState(CallForwardStateType.class, DataClass.ClassReadWrite, 0),
        forwardTime(Integer.class, DataClass.ClassReadWrite, 0),
        forwardDest(String.class, DataClass.ClassReadWrite, 0),
        lang(PPUserLanguageType.class, DataClass.ClassReadWrite, 0),
        holdRingBackTime(Integer.class, DataClass.ClassReadWrite, 0),
        callWaitingDisabled(Boolean.class, DataClass.ClassReadWrite, 0),
        external(Boolean.class, DataClass.ClassReadWrite, 0),
        hierarchy1(String.class, DataClass.ClassReadWrite, 0),
        hierarchy2(String.class, DataClass.ClassReadWrite, 0),
        trackingActive(Boolean.class, DataClass.ClassReadWrite, 0),
        locatable(Boolean.class, DataClass.ClassReadWrite, 0),
        BTlocatable(Boolean.class, DataClass.ClassReadWrite, 0),
        locRight(Boolean.class, DataClass.ClassReadWrite, 0),
        msgRight(Boolean.class, DataClass.ClassReadWrite, 0),
        sendVcardRight(Boolean.class, DataClass.ClassReadWrite, 0),
        recvVcardRight(Boolean.class, DataClass.ClassReadWrite, 0),
        keepLocalPB(Boolean.class, DataClass.ClassReadWrite, 0),
        monitoringMode(PPMonitoringModeType.class, DataClass.ClassReadWrite, 0),
        vip(Boolean.class, DataClass.ClassReadWrite, 0),
        conferenceServerType(ConferenceServerTypeType.class, DataClass.ClassReadWrite, 0),
        conferenceServerURI(String.class, DataClass.ClassReadWrite, 0),
        BTsensitivity(BTSensitivityType.class, DataClass.ClassReadWrite, 0),
        HAS(MonitoringStateType.class, DataClass.ClassReadOnly, 0),
        HSS(MonitoringStateType.class, DataClass.ClassReadOnly, 0),
        HRS(MonitoringStateType.class, DataClass.ClassReadOnly, 0),
        HCS(MonitoringStateType.class, DataClass.ClassReadOnly, 0),
        SRS(MonitoringStateType.class, DataClass.ClassReadOnly, 0),
        SCS(MonitoringStateType.class, DataClass.ClassReadOnly, 0),
        CDS(MonitoringStateType.class, DataClass.ClassReadOnly, 0),
        HBS(MonitoringStateType.class, DataClass.ClassReadOnly, 0),
        BTS(MonitoringStateType.class, DataClass.ClassReadOnly, 0),
        SWS(MonitoringStateType.class, DataClass.ClassReadOnly, 0),
        CUS(MonitoringStateType.class, DataClass.ClassReadOnly, 0);

        public Class type;
        public DataClass cl;
        public int param; // param is valid for String = length

        PPUserType(Class valType, DataClass wr, int length) {
            type = valType;
            cl = wr;
            param = length;
        }
    };

    /**
     * UMO related items
     */
    public enum PPUmoType {

        uid(Integer.class, DataClass.ClassReadOnly, 0),
        ppn(Integer.class, DataClass.ClassReadOnly, 0),
        name(String.class, DataClass.ClassReadOnly, 0),
        num(String.class, DataClass.ClassReadOnly, 0),
        monitoringMode(PPMonitoringModeType.class, DataClass.ClassReadOnly, 0),
        HAS(MonitoringStateType.class, DataClass.ClassReadOnly, 0),
        HSS(MonitoringStateType.class, DataClass.ClassReadOnly, 0),
        HRS(MonitoringStateType.class, DataClass.ClassReadOnly, 0),
        HCS(MonitoringStateType.class, DataClass.ClassReadOnly, 0),
        SRS(MonitoringStateType.class, DataClass.ClassReadOnly, 0),
        SCS(MonitoringStateType.class, DataClass.ClassReadOnly, 0),
        CDS(MonitoringStateType.class, DataClass.ClassReadOnly, 0),
        HBS(MonitoringStateType.class, DataClass.ClassReadOnly, 0),
        BTS(MonitoringStateType.class, DataClass.ClassReadOnly, 0),
        SWS(MonitoringStateType.class, DataClass.ClassReadOnly, 0),
        CUS(MonitoringStateType.class, DataClass.ClassReadOnly, 0);

        public Class type;
        public DataClass cl; // always ClassReadOnly
        public int param; // param is valid for String = length

        PPUmoType(Class valType, DataClass wr, int length) {
            type = valType;
            cl = wr;
            param = length;
        }
    };

    /**
     * The possible RFP overview attributes (for GetRFPSummaryResp)
     */
    public enum RFPSummaryType {

        nRFPs,
        idFirst,
        nConnected,
        wrongBrandedRFPs,
        wrongStandbyRFPs,
        wrongVersionedRFPs,
        newAvailSWRFPs,
        widebandErrorRFPs,
        DecryptedDECTRFPs,
        DECTactivatedRFPs,
        DECTactiveRFPs,
        WLANactivatedRFPs,
        WLANrunningRFPs,
        usedDECTclusters,
        usedWLANprofiles,
        usbOverloads
    };

    /**
     * The possible PP users (portable users) dummies attributes
     */
    public enum PPUserDummiesType {

        uidHex,
        ppnHex
    };

    /**
     * The possible call forward states in a GetPPUserResp message
     */
    public enum CallForwardStateType {

        Off,
        Busy,
        NoAnswer,
        BusyNoAnswer,
        All
    }
    /**
     * The possible conference server types in a GetPPUserResp message and SetPPUser request message, also used for the GUI
     * by adding guiValue, so that toString() returns the GUI text if set
     */

    public enum ConferenceServerTypeType {

        None(null),
        Global(null),
        Integrated(null),
        External(null);
        private String guiValue;

        ConferenceServerTypeType(String str) {
            guiValue = str;
        }

        @Override
        public String toString() {
            if (guiValue == null) {
                return name();
            } else {
                return guiValue;
            }
        }

        public void setGuiValue(String str) {
            if (str != null) {
                guiValue = str;
            }
        }

        /**
         * This returns null for every input until GUI texts have been set with setGuiValue, since
         * they start as null.
         */
        static public ConferenceServerTypeType guiValueToEnum(String param) { // returns null in case that param was not a valid value
            for (ConferenceServerTypeType val : EnumSet.allOf(ConferenceServerTypeType.class)) {
                if (param.equals(val.guiValue)) {
                    return val;
                }
            }
            return null;
        }
    }

    /**
     * The possible user language for the GUI
     */
    public enum PPUserLanguageType {

        English(null),
        German(null),
        French(null),
        Spanish(null),
        Italian(null),
        Dutch(null),
        Swedish(null),
        Portuguese(null),
        Danish(null),
        Finnish(null),
        Norwegian(null),
        Czech(null),
        Slovakian(null),
        Hungarian(null),
        Russian(null),
        Turkish(null),
        Polish(null),
        Estonian(null);
        private String guiValue;

        PPUserLanguageType(String str) {
            guiValue = str;
        }

        @Override
        public String toString() {
            if (guiValue == null) {
                return name();
            } else {
                return guiValue;
            }
        }

        public void setGuiValue(String str) {
            if (str != null) {
                guiValue = str;
            }
        }

        /**
         * This returns null for every input until GUI texts have been set; the language names
         * themselves do not match here.
         */
        static public PPUserLanguageType guiValueToEnum(String param) { // returns null in case that param was not a valid value
            for (PPUserLanguageType val : EnumSet.allOf(PPUserLanguageType.class)) {
                if (param.equals(val.guiValue)) {
                    return val;
                }
            }
            return null;
        }
    };

    /**
     * The possible Bluetooth sensitivity in a GetBluetoothSensitivityResp message, also used for the GUI
     * by adding guiValue, so that toString() returns the GUI text if set
     */
    public enum BTSensitivityType {

        low(null),
        medium(null),
        high(null);
        private String guiValue;

        BTSensitivityType(String str) {
            guiValue = str;
        }

        @Override
        public String toString() {
            if (guiValue == null) {
                return name();
            } else {
                return guiValue;
            }
        }

        public void setGuiValue(String str) {
            if (str != null) {
                guiValue = str;
            }
        }

        /**
         * This returns null for every input until GUI texts have been set with setGuiValue; "low"
         * only matches once it has been set as a GUI text.
         */
        static public BTSensitivityType guiValueToEnum(String param) { // returns null in case that param was not a valid value
            for (BTSensitivityType val : EnumSet.allOf(BTSensitivityType.class)) {
                if (param.equals(val.guiValue)) {
                    return val;
                }
            }
            return null;
        }
    }

    /**
     * The monitoring state types of a UMO user
     */
     public enum MonitoringStateType {

        Unknown,
        Available,
        Warning,
        Unavailable,
        Escalated
    };

    /**
     * The possible types of an GetRFPResp message (mandatory for any Create/Set RFP)
     */
    public enum RFPType {

        id(Integer.class, DataClass.ClassReadOnly, 0),
        ethAddr(String.class, DataClass.ClassReadWrite, 0),
        dectOn(Boolean.class, DataClass.ClassReadWrite, 0),
        wlanOn(Boolean.class, DataClass.ClassReadWrite, 0),
        licenseRfp(Boolean.class, DataClass.ClassReadWrite, 0),
        name(String.class, DataClass.ClassReadWrite, 0),
        site(Integer.class, DataClass.ClassReadWrite, 0),
        hierarchy1(String.class, DataClass.ClassReadWrite, 0),
        hierarchy2(String.class, DataClass.ClassReadWrite, 0),
        hierarchy3(String.class, DataClass.ClassReadWrite, 0),
        hierarchy4(String.class, DataClass.ClassReadWrite, 0),
        rpn(Integer.class, DataClass.ClassReadWrite, 0),
        pagingArea(Integer.class, DataClass.ClassReadWrite, 0),
        cluster(Integer.class, DataClass.ClassReadWrite, 0),
        preferredSync(Boolean.class, DataClass.ClassReadWrite, 0),
        reflectiveEnv(Boolean.class, DataClass.ClassReadWrite, 0),
        conferenceChannels(Boolean.class, DataClass.ClassReadWrite, 0),
        x(Integer.class, DataClass.ClassReadWrite, 0),
        y(Integer.class, DataClass.ClassReadWrite, 0),
        // wlan config:
        wlanProfile(Integer.class, DataClass.ClassReadWrite, 0),
        wlanAntennaDiv(Boolean.class, DataClass.ClassReadWrite, 0),
        wlanHighThroughput(Boolean.class, DataClass.ClassReadWrite, 0),
        wlanAntenna(Integer.class, DataClass.ClassReadWrite, 0),
        wlanChannel(Integer.class, DataClass.ClassReadWrite, 0),
        wlanPower(Integer.class, DataClass.ClassReadWrite, 0),
        hwType(RFPHwTypeType.class, DataClass.ClassReadWrite, 0),
        hwTypeLocked(Boolean.class, DataClass.ClassReadOnly, 0),
        connected(Boolean.class, DataClass.ClassReadOnly, 0),
        ipAddr(String.class, DataClass.ClassReadOnly, 0),
        dectRunning(Boolean.class, DataClass.ClassReadOnly, 0),
        wlanRunning(Boolean.class, DataClass.ClassReadOnly, 0),
        ommRunning(Boolean.class, DataClass.ClassReadOnly, 0),
        hasWlan(Boolean.class, DataClass.ClassReadOnly, 0),
        syncState(RFPSyncStateType.class, DataClass.ClassReadOnly, 0),
        swVersion(String.class, DataClass.ClassReadOnly, 0),
        newSoftwareRequest(Boolean.class, DataClass.ClassReadOnly, 0),
        brandingMismatch(Boolean.class, DataClass.ClassReadOnly, 0),
        versionMismatch(Boolean.class, DataClass.ClassReadOnly, 0),
        stbMismatch(Boolean.class, DataClass.ClassReadOnly, 0),
        wlanLinkNok(Boolean.class, DataClass.ClassReadOnly, 0),
        hasEncryption(Boolean.class, DataClass.ClassReadOnly, 0),
        // all RFP hardware-related items follow:
        hasWidebandG722(Boolean.class, DataClass.ClassReadOnly, 0),
        radioType(RFPRadioTypeType.class, DataClass.ClassReadOnly, 0),
        outdoorType(Boolean.class, DataClass.ClassReadOnly, 0),
        hasFreqShift(Boolean.class, DataClass.ClassReadOnly, 0),
        simulated(Boolean.class, DataClass.ClassReadOnly, 0),
        nSyncRels(Integer.class, DataClass.ClassReadOnly, 0);
        public Class type;
        public DataClass cl;
        public int param; // param is valid for String = length

        RFPType(Class valType, DataClass wr, int length) {
            type = valType;
            cl = wr;
            param = length;
        }
    };

    /**
     * The possible RFP hardware types
     * strRealHw: real hardware name, strPreselect: preselected list item, strExport: exported hardware value
     */
    public enum RFPHwTypeType {

        UNKNOWN("unknown", "Auto", "0"),
        RFP31("RFP 31", "RFP 31/32/33/34", "31"),
        RFP33("RFP 33", "RFP 31/32/33/34", "33"),
        RFP41("RFP 41", "RFP 41/42", "41"),
        RFP32("RFP 32", "RFP 31/32/33/34", "32"),
        RFP32US("RFP 32 US", "RFP 31/32/33/34", "32"),
        RFP34("RFP 34", "RFP 31/32/33/34", "34"),
        RFP34US("RFP 34 US", "RFP 31/32/33/34", "34"),
        RFP42("RFP 42", "RFP 41/42", "42"),
        RFP42US("RFP 42 US", "RFP 41/42", "42"),
        RFP35("RFP 35", "RFP 35/36/37", "35"),
        RFP36("RFP 36", "RFP 35/36/37", "36"),
        RFP37("RFP 37", "RFP 35/36/37", "37"),
        RFP43("RFP 43", "RFP 43", "43"),
        RFPL31("RFP L31", "RFP 31/32/33/34", "31"),
        RFPL33("RFP L33", "RFP 31/32/33/34", "33"),
        RFPL41("RFP L41", "RFP 41/42", "41"),
        RFPL32("RFP L32", "RFP 31/32/33/34", "32"),
        RFPL32US("RFP L32 US", "RFP 31/32/33/34", "32"),
        RFPL34("RFP L34", "RFP 31/32/33/34", "34"),
        RFPL34US("RFP L34 US", "RFP 31/32/33/34", "34"),
        RFPL42("RFP L42", "RFP 41/42", "42"),
        RFPL42US("RFP L42 US", "RFP 41/42", "42"),
        RFPL35("RFP L35", "RFP 35/36/37", "35"),
        RFPL36("RFP L36", "RFP 35/36/37", "36"),
        RFPL37("RFP L37", "RFP 35/36/37", "37"),
        RFPL43("RFP L43", "RFP 43", "43"),
        RFPSL35("RFP SL35", "RFP 35/36/37", "35"),
        RFPSL36("RFP SL36", "RFP 35/36/37", "36"),
        RFPSL37("RFP SL37", "RFP 35/36/37", "37"),
        RFPSL43("RFP SL43", "RFP 43", "43"),
        PCECM("PC ECM", "PC ECM", "0");
        public String strRealHw;
        public String strPreselect;
        public String strExport;

        RFPHwTypeType(String real, String typ, String hwType) {
            strRealHw = real;
            strPreselect = typ;
            strExport = hwType;
        }

        public void setStrPreselect(String str) {
            strPreselect = str;
        }

        public String getStrPreselect() {
            return strPreselect;
        }

        /**
         * This needs an exact match on the real hardware name. "RFP L32 US" gives RFPL32US, and
         * anything else, including a different case, gives UNKNOWN.
         */
        static public RFPHwTypeType getTypeFromStrRealHw(String param) { // returns UNKNOWN in case that param was not a valid value
            for (RFPHwTypeType val : EnumSet.allOf(RFPHwTypeType.class)) {
                if (param.equals(val.strRealHw)) {
                    return val;
                }
            }
            return UNKNOWN;
        }

        static public RFPHwTypeType getTypeFromStrPreselect(String param) { // returns UNKNOWN in case that param was not a valid value
            // These literals are the initial preselect texts and do not follow setStrPreselect, so
            // after a translation the translated group text yields UNKNOWN. Each group maps to one
            // representative constant; "RFP 41/42", for example, gives RFP42, not RFP41.
            if (param.equals("RFP 31/32/33/34")) {
                return RFPHwTypeType.RFP32;
            }
            if (param.equals("RFP 41/42")) {
                return RFPHwTypeType.RFP42;
            }
            if (param.equals("RFP 35/36/37")) {
                return RFPHwTypeType.RFP35;
            }
            if (param.equals("RFP 43")) {
                return RFPHwTypeType.RFP43;
            }
            return UNKNOWN;
        }

        /**
         * Several constants share one export code; "32", for example, belongs to RFP32, RFP32US,
         * RFPL32 and more. The first match in declaration order wins, and those constants all
         * carry the same preselect group. "0" belongs to both UNKNOWN and PCECM, so it yields
         * UNKNOWN's preselect "Auto", never "PC ECM".
         */
        static public String getStrPreselectFromStrExport(String param) { // returns Auto's preselect in case that param was not a valid value
            for (RFPHwTypeType val : EnumSet.allOf(RFPHwTypeType.class)) {
                if (param.equals(val.strExport)) {
                    return val.strPreselect;
                }
            }
            return UNKNOWN.strPreselect;
        }
    };

    /**
     * The possible RFP radio types
     */
    public enum RFPRadioTypeType {

        None,
        LowTX,
        NormalTX,
        ConfigurableTX
    };

    /**
     * The possible RFP sync. states types in a GetRFPSyncResp message
     */
    public enum RFPSyncStateType {

        Inactive,
        NotSynced,
        Searching,
        Synced
    };

    /**
     * The possible types of an Message
     */
    public enum MessageType {

        sendTime,
        id,
        ppn,
        fromAddr,
        fromName,
        toAddr,
        toName,
        callbackAddr,
        callbackName,
        autoCallback, // boolean 0/1 in transmitted messages
        priority,
        folder,
        noReply, // boolean 0/1 in transmitted messages
        autoDelete, // boolean 0/1 in transmitted messages
        popUp, // boolean 0/1 in transmitted messages
        encoding, // only UTF8Encoding (type String) is supported
        contentType,
        confirm,
        content,
        melody,
        signallingVolume, // boolean 0/1 in transmitted messages
        increasingVolume, // boolean 0/1 in transmitted messages
        vibraCall, // boolean 0/1 in transmitted messages
        discCallOnRecv, // boolean 0/1 in transmitted messages
        noInbandSignalling, // boolean 0/1 in transmitted messages
        ringerTone,
        textColourR,
        textColourG,
        textColourB,
        bgColourR,
        bgColourG,
        bgColourB
    };

    /**
     * The possible message priority types in both a SendMessage and EventMessageSend message
     */
    public enum PriorityType {

        Info,
        Low,
        Normal,
        High,
        Emergency,
        LocatingAlert
    };

    /**
     * The possible message folder types in both a SendMessage and EventMessageSend message
     */
    public enum FolderType {

        None,
        Idle,
        Inbox,
        AddToInbox,
        AddToPreDefined,
        AddToOutbox
    };

    /**
     * The possible message encoding types in both a SendMessage and EventMessageSend message
     */
    public enum EncodingType {

        UTF8("UTF-8");
        public String encoding;

        EncodingType(String str) {
            encoding = str;
        }
    };

    /**
     * The possible message content types in both a SendMessage and EventMessageSend message
     */
    public enum ContentType {

        text_plain("text/plain"),
        text_x_vcard("text/x-vcard");
        public String type;

        ContentType(String str) {
            type = str;
        }
    };

    /**
     * The possible message confirm types in both a SendMessage and EventMessageConfirmation message
     */
    public enum MessageConfirmType {

        ReadYes,
        ReadNo,
        OrderOk,
        OrderNok,
        OrderDontKnow,
        OrderNext,
        CompleteDone,
        CompleteNotDone,
        CompleteFailed
    };

    /**
     * The possible message progress types in EventMessageProgress message
     */
    public enum MessageProgressType {

        Overridden,
        DeleteOverridden,
        Delivered,
        DeleteDelivered,
        PagingTimeout,
        Rejected,
        Busy,
        WrongCharacterSet,
        WrongURI,
        TemporaryUnavailable,
        Unknown
    };

    /**
     * The possible melody types in a SendMessage message
     */
    public enum MelodyType {

        None,
        MsgMelody1,
        MsgMelody2,
        MsgMelody3,
        MsgMelody4,
        MsgMelody5,
        MsgMelody6,
        MsgMelody7,
        MsgMelody8,
        MsgMelody9,
        MsgMelody10,
        MsgMelody11,
        MsgMelody12,
        MsgMelody13,
        MsgMelody14,
        MsgMelody15,
        MsgMelody16,
        MsgMelody17,
        MsgMelody18,
        MsgMelody19,
        MsgMelody20
    }

    /**
     * The possible RFP statistic summary types in a GetRFPStatisticResp message
     */
    public enum RFPStatSummaryType {

        numElemPerRec,
        recordSets,
        resolution
    };

    /**
     * The possible RFP statistic name types in a GetRFPStatisticResp message
     */
    public enum RFPStatNameType {

        elemId,
        group,
        name
    };

    /**
     * The possible RFP location types
     */
    public enum LocationType {

        id,
        rssiNew,
        rssiOld,
        nMultiFrame
    };

    /**
     * The possible RFP visibility types
     */
    public enum VisibilityType {

        id,
        rssiAvg
    };

    /**
     * The possible statistic types
     */
    public enum StatisticType {

        occurrence,
        min,
        max,
        sum,
        minmax,
    };

    /**
     * The possible system statistic name types
     */
    public enum SysStatNameType {

        elemId,
        type,
        name,
        resolution,
        duration,
        numOfRecords,
        sum,
        unit,
        numOfFreqDistUnits
    };

    /**
     * The possible time zone attributes
     */
    public enum TimeZoneType {

        id,
        name,
        stdOffset,
        stdMonth,
        stdDay,
        stdDoW,
        stdWoM,
        stdHour,
        stdMin,
        dstOffset,
        dstMonth,
        dstDay,
        dstDoW,
        dstWoM,
        dstHour,
        dstMin
    };

    /**
     * The possible types of an GetSiteResp message (mandatory for any "Create/Set"-site)
     */
    public enum SiteType {

        id(Integer.class, DataClass.ClassReadOnly),
        name(String.class, DataClass.ClassReadWrite),
        nRFPs(Integer.class, DataClass.ClassReadOnly),
        wideband(Boolean.class, DataClass.ClassReadWrite);
        public Class type;
        public DataClass cl;

        SiteType(Class valType, DataClass wr) {
            type = valType;
            cl = wr;
        }
    };

    /**
     * The possible types of an GetDigitTreatment message
     */
    public enum DigitTreatmentType {

        id(Integer.class);
        public Class type;

        DigitTreatmentType(Class valType) {
            type = valType;
        }
    };

    public enum DigitTreatmentSimpleType {

        id(Integer.class),
        prefix(String.class),
        substitute(String.class);
        public Class type;

        DigitTreatmentSimpleType(Class valType) {
            type = valType;
        }
    };

    public enum DigitTreatmentExpandedType {

        id(Integer.class),
        externalPattern(String.class),
        internalPattern(String.class),
        directory(Boolean.class),
        direction(DigitTreatmentHandlerExpanded.DirectionType.class),
        /**
         * The value class is an array, so one entry can carry several site ids.
         */
        sites(SiteIdType[].class);
        public Class type;

        DigitTreatmentExpandedType(Class valType) {
            type = valType;
        }
    };

    /**
     * The possible types of an conference room
     */
    public enum ConferenceRoomType {

        id,
        name,
        conferenceId,
        sipAuthId,
        sipPw,
    };

    public enum SiteIdType {

        siteId
    };

    /**
     * The possible types of the SNMP configuration
     */
    public enum SNMPType {

        readCommunity,
        contact,
        enableTraps,
        trapCommunity,
        trapHostAddr
    }

    /**
     * The possible types of the LDAP configuration
     */
    public enum LDAPType {

        server,
        port,
        base,
        searchType,
        displayType,
        timeout
    }

    /**
     * The possible types of the LDAP configuration with multiple servers
     */
    public enum LDAPNewType {

        id,
        server,
        port,
        searchBase,
        username,
        password,
        searchType,
        displayType,
        timeout,
        active,
        order,
        name

    }

    /**
     * The possible LDAP search types
     */
    public enum SearchType {

        Name(""),
        Full("X");
        public String val;

        SearchType(String str) {
            val = str;
        }

        /**
         * "X" gives Full; every other value falls back to Name.
         */
        static public SearchType getValFromCfgFile(String param) {
            for (SearchType val : EnumSet.allOf(SearchType.class)) {
                if (param.equals(val.val)) {
                    return val;
                }
            }
            return Name;
        }
    };

    /**
     * The possible LDAP display types
     */
    public enum DisplayType {

        Name(""),
        Full("X");
        public String val;

        DisplayType(String str) {
            val = str;
        }

        /**
         * "X" gives Full; every other value falls back to Name.
         */
        static public DisplayType getValFromCfgFile(String param) {
            for (DisplayType val : EnumSet.allOf(DisplayType.class)) {
                if (param.equals(val.val)) {
                    return val;
                }
            }
            return Name;
        }
    };

    /**
     * The possible LDAP search types
     */
    public enum SearchNewType {

        GN, // GivenName
        SN, // Surname
        CN
    };

    /**
     * The possible LDAP display types
     */
    public enum DisplayNewType {

        CN("CN"),
        SN_GN("SN, GN");
        public String str;

        DisplayNewType(String param) {
            str = param;
        }

        public String getStringFromEnum() {
            return str;
        }

        /**
         * "SN, GN", with comma and space, gives SN_GN; any other text falls back to CN.
         */
        static public DisplayNewType getEnumFromString(String param) { // returns CN in case that param was not a valid value
            for (DisplayNewType val : EnumSet.allOf(DisplayNewType.class)) {
                if (param.equals(val.str)) {
                    return val;
                }
            }
            return CN;
        }
    };

    /**
     * The possible FAC feature codes
     */
    public enum FeatureType {

        ActivateSubscription("0"),
        ActivateWildcard("1"),
        DeactivateSubscription("2"),
        UserLogin("3"),
        UserLogout("4"),
        PINChange("5");
        public String val;

        FeatureType(String v) {
            val = v;
        }

        /**
         * An unknown value gives ActivateSubscription, the same as "0".
         */
        public static FeatureType getValFromCfgFile(String value) {
            for (FeatureType r : EnumSet.allOf(FeatureType.class)) {
                if (value.equals(r.val)) {
                    return r;
                }
            }
            return ActivateSubscription;
        }
    };

    /**
     * The special alarm trigger types
     */
    public enum SpecialAlarmTriggerType {

        SOS,
        MANDOWN,
        PAGEBYMENU
    };

    /**
     * The possible types of an GetFACResp message
     */
    public enum FACType {

        feature(FeatureType.class),
        enable(Boolean.class),
        fac(String.class);
        public Class type;

        FACType(Class valType) {
            type = valType;
        }
    };

    /**
     * The possible types of an GetAlarmTrigger message
     */
    public enum AlarmTriggerType {

        id(Integer.class),
        triggerId(String.class),
        fac(String.class),
        comment(String.class),
        num(String.class);
        public Class type;

        AlarmTriggerType(Class valType) {
            type = valType;
        }
    };

    /**
     * The possible types of an GetXMLApplicationResp message
     */
    public enum XMLApplicationType {

        id,
        enable,
        name,
        type,
        corpDirOrder,
        url
    };

    /**
     * The extra GUI types of XML applications
     */
    public enum XMLApplicationTypeType {

        BuiltIn,
        Dynamic,
        CorpDir,
        BuiltInReadOnly
    };

    /**
     * The built-in applications
     */
    public enum BuiltInApplicationType {

        callerList("Caller list"),
        redialList("Redial list"),
        userPresence("User presence"),
        systemApplMenu("System application menu"),
        eventActions("Event actions"),
        admin("Administration"),
        featureAccessCodes("Feature access codes");
        public String txt;

        BuiltInApplicationType(String str) {
            txt = str;
        }

        public void setTxt(String str) {
            txt = str;
        }

        /**
         * The match is on the current txt, which setTxt can change. Unknown text gives null.
         */
        static public BuiltInApplicationType getValFromTxt(String param) { // returns null in case that param was not a valid attr
            for (BuiltInApplicationType val : EnumSet.allOf(BuiltInApplicationType.class)) {
                if (param.equals(val.txt)) {
                    return val;
                }
            }
            return null;
        }
    };

    /**
     * The built-in accounts
     */
    public enum BuiltInAccountType {

        user("Read-only"),
        admin("Full access"),
        root("Root (SSH only)");
        public String translatedString;

        BuiltInAccountType(String str) {
            translatedString = str;
        }

        public void setTranslatedString(String s) {
            translatedString = s;
        }

        public String getTranslatedString() {
            return translatedString;
        }

        /**
         * The match is on the current translated text, so after setTranslatedString the original
         * text, such as "Full access", no longer finds admin.
         */
        static public BuiltInAccountType getValFromTxt(String param) { // returns null in case that param was not a valid attr
            for (BuiltInAccountType val : EnumSet.allOf(BuiltInAccountType.class)) {
                if (param.equals(val.translatedString)) {
                    return val;
                }
            }
            return null;
        }
    };

    /**
     * The parts of a public key
     */
    public enum PublicKeyType {

        modulus,
        exponent
    };

    /**
     * The possible WLAN security modes
     */
    public enum WLANSecurityType {

        Open,
        WEP,
        WPA,
        Radius
    };

    /**
     * The possible WPA type modes
     */
    public enum WpaTypeType {

        Any,
        WPA1,
        WPA2
    }

    /**
     * The possible WLAN SSID profile attributes
     */
    public enum SSIDProfileType {

        enable(Boolean.class),
        ssid(String.class),
        vlanTag(Integer.class),
        security(WLANSecurityType.class),
        keyInterval(Integer.class),
        privacy(Boolean.class),
        wepKey1(String.class),
        wepKey2(String.class),
        wepKey3(String.class),
        wepKey4(String.class),
        defaultWepKey(Integer.class),
        // for WPA
        wpaType(WpaTypeType.class),
        psk(String.class),
        pskHex(Boolean.class),
        // for Radius
        useRadius(Boolean.class),
        radiusAddr(String.class),
        radiusPort(Integer.class),
        radiusSecret(String.class),
        keyLength(Integer.class);
        public Class type;

        SSIDProfileType(Class valType) {
            type = valType;
        }
    };

    /**
     * The possible WLAN modes
     */
    public enum WLANModeType {

        B,
        G,
        BG,
        ABG,
        N
    };

    /**
     * The possible WLAN QoS types
     */
    public enum QoSType {

        None("None", "-"),
        WME_VLAN("WME-VLAN", "1"),
        WME_DiffServ("WME-DiffServ", "2");
        public String val;
        public String cfgFileValue = null;
        public String guival = null;

        QoSType(String str, String cfgValue) {
            val = str;
            cfgFileValue = cfgValue;
        }
    };

    /**
     * The possible WLAN rfp types
     */
    public enum WLANProfileRFPTypeEnum {

        RFP42,
        RFP43
    }

    /**
     * The possible WLAN profile types
     */
    public enum WLANProfileType {

        id(Integer.class),
        enable(Boolean.class),
        beaconInterval(Integer.class),
        dtimInterval(Integer.class),
        rtsThreshold(Integer.class),
        fragThreshold(Integer.class),
        hiddenSSID(Boolean.class),
        interferenceAvoidance(Boolean.class),
        bssIsolation(Boolean.class),
        useACL(Boolean.class),
        maxRate(Integer.class),
        mode(WLANModeType.class),
        qos(QoSType.class),
        profileType(WLANProfileRFPTypeEnum.class);
        public Class type;

        WLANProfileType(Class valType) {
            type = valType;
        }
    };

    /**
     * The possible types of an GetACLEntryResp/CreateACLEntry/DeleteACLEntry message
     */
    public enum ACLEntryType {

        ethAddr
    };

    /**
     * The possible types of an EventWLANClient message
     */
    public enum WLANClientType {

        ethAddr
    };

    /**
     * The possible types of an EventRFPSyncRel message
     */
    public enum SyncOffsetType {

        id,
        offset,
        rssi,
        lost
    };

    /**
     * The possible types of a File message request
     */
    public enum FileType {

        name,
        offset,
        data,
        eof,
        size
    };

    /**
     * The possible types of a Syslog message config
     */
    public enum SyslogCnfType {

        enable,
        ipAddr,
        port
    };

    /**
     * The possible AccountType combined values of GetAccountResp
     */
    public enum AccountType {

        id,
        username,
        password,
        oldPassword,
        permission,
        active,
        aging,
        expire,
        state
    }

    /**
     * The possible Account state types in a EventAccountCnf message
     * As distinct from "AccountPasswordStateType"
     */
    public enum AccountStateType {

        id,
        username,
        state
    };

    /**
     * The possible Password aging types
     */
    public enum PasswordAgingType {

        none("None"),
        time3Months("3 months"),
        time6Months("6 months"),
        count50Logins("50 logins"),
        count100Logins("100 logins");
        private String translatedString = null;

        PasswordAgingType(String str) {
            translatedString = str;
        }

        public void setTranslatedString(String s) {
            translatedString = s;
        }

        public String getTranslatedString() {
            return translatedString;
        }

        /**
         * The match is on the current translated text; "3 months" gives time3Months only until
         * that text is replaced.
         */
        static public PasswordAgingType getValFromTxt(String param) { // returns null in case that param was not a valid attr
            for (PasswordAgingType val : EnumSet.allOf(PasswordAgingType.class)) {
                if (param.equals(val.translatedString)) {
                    return val;
                }
            }
            return null;
        }
    };

    /**
     * The possible types of an EventIMACnf message
     */
    public enum IMACnfType {

        enable,
        url
    };

    /**
     * The possible components in a GetHealthStateResp or HealthState event
     */
    public enum HealthComponentType {

        sync("Synchronization state"),
        standby("Standby OMM"),
        autoDB("DB import/export"),
        download("Downloading new firmware to portable parts"),
        rfp("Radio fixed part"),
        license("License"),
        licenseG729("License G.729"),
        ima("OM Integrated Messaging & Alerting service"),
        umo("User monitoring"),
        uds("User data server import");
        private String translatedString = null;

        HealthComponentType(String str) {
            translatedString = str;
        }

        public void setTranslatedString(String s) {
            translatedString = s;
        }

        public String getTranslatedString() {
            return translatedString;
        }

        /**
         * The match is on the current translated text; a null param throws NullPointerException
         * and unknown text gives null.
         */
        static public HealthComponentType getValFromTxt(String param) { // returns null in case that param was not a valid attr
            for (HealthComponentType val : EnumSet.allOf(HealthComponentType.class)) {
                if (param.equals(val.translatedString)) {
                    return val;
                }
            }
            return null;
        }
    };

    /**
     * The possible types of an GetHealthStateResp message or HealthState event
     */
    public enum HealthStateType {

        component,
        severity,
        reason,
        reasonCode
    }

    /**
     * The possible severity types in a GetHealthStateResp reply or HealthState event
     */
    public enum SeverityType {

        OK,
        Idle,
        Warning,
        Error,
        Unknown
    };

    /**
     * The possible health reason types in a GetHealthStateResp reply or HealthState event
     */
    public enum HealthStateReasonType {

        ok(""),
        warningLicenseWithNoRedundancy(""),
        errorBlockedLicense(""),
        errorinactiveLicense(""),
        errorNoLicense(""),
        warningRfpSynchronisationWarningSplittedCluster(""),
        warningStandbyConnectionBroken(""),
        warningManualDatabaseImport(""),
        warningAutomaticDatabaseImport(""),
        warningManualDatabaseExport(""),
        warningAutomaticDatabaseExport(""),
        warningDownloadOverAirFileNotAvailableOrCorrupted(""),
        warningRfpBrandingMismatch(""),
        warningRfpNoEncryption(""),
        warningRfpProtocolMismatch(""),
        imaConnectionOmi(""),
        imaReadConfirmation(""),
        imaMessageQueueFull(""),
        imaSendMessage(""),
        imaDeleteMessage(""),
        imaSendMail(""),
        imaReceiveMail(""),
        imaDeleteMail(""),
        imaGetRssFeed(""),
        warningRfpStandbyMismatch(""),
        errorInvalidLicensePeriodEnded(""),
        licenseG729AllChannelsInUse(""),
        umoStartUp(""),
        umoTooManyUsers(""),
        umoConnectionOmi(""),
        warningRfpUsbOverloadDetected(""),
        udsErrorCommonUserDataFileImportFailed(""),
        udsErrorCommonUserDataFileInvalidConfiguration(""),
        udsWarningUserDataFileImportFailed(""),
        udsWarningUserDataFileInvalidConfiguration(""),
        usbMemoryIsMissing(""),
        downloadWarningStartUp(""),
        warningRfpWideband("");
        private String translatedString = null;

        HealthStateReasonType(String str) {
            translatedString = str;
        }

        public void setTranslatedString(String s) {
            translatedString = s;
        }

        public String getTranslatedString() {
            return translatedString;
        }

        /**
         * The first match in declaration order wins, so lookups are unambiguous only once every
         * constant has its own distinct text set with setTranslatedString.
         */
        static public HealthStateReasonType getValFromTxt(String param) { // returns null in case that param was not a valid attr
            for (HealthStateReasonType val : EnumSet.allOf(HealthStateReasonType.class)) {
                if (param.equals(val.translatedString)) {
                    return val;
                }
            }
            return null;
        }
    };

    /**
     * The possible PBX types in a GetPBXResp message
     */
    public enum PBXType {

        pbx,
        pbxPort,
        pbxStb,
        pbxStbPort
    };

    /**
     * The possible licence types in a GetLicenseResp message
     */
    public enum LicenseTypeType {

        demo,
        small,
        lSmall,
        lRFP,
        lSmallRFP,
        standard
    };

    /**
     * The possible licence states in a GetLicenseResp message
     */
    public enum LicenseStateType {

        noLicense,
        inactiveLicense,
        inactiveLicenseBlocked,
        noRedundancyLicense,
        noRedundancyLicenseBlocked,
        activeLicense,
        activeLicenseBlocked
    };

    /**
     * The possible licence violation types in a GetLicenseResp message
     */
    public enum LicenseViolationType {

        noViolation,
        noLicense,
        numRFPs,
        swRelease,
        numSendMsgs,
        numLocatables
    };

    /**
     * The possible licence types in a GetLicenseResp or license-OMM-event message
     */
    public enum LicenseType {

        key,
        number,
        validation
    };

    /**
     * The possible licence RFP type in a GetLicenseResp
     */
    public enum LicenseRfpType {

        id,
        ethAddr,
        connected
    };

    /**
     * The possible licence attribute in a GetLicenseResp
     */
    public enum LicenseAttribType {

        type,
        state,
        latency,
        park
    };

    /**
     * The possible types for RegistrationTrafficShaping
     */
    public enum RegistrationTrafficShapingType {

        enable,
        maxRegistrations,
        timeout
    };

    /**
     * The possible types for SuplServ
     */
    public enum SuplServType {

        callForwDiv,
        locLineHndlg
    };

    /**
     * The possible conference server types in a GetConferenceServerSIPResp message and SetConferenceServerSIP request message, also used for the GUI
     * by adding guiValue, so that toString() returns the GUI text if set
     */
    public enum ConferenceServerSIPTypeType {

        None(null),
        Integrated(null),
        External(null);
        private String guiValue;

        ConferenceServerSIPTypeType(String str) {
            guiValue = str;
        }

        @Override
        public String toString() {
            if (guiValue == null) {
                return name();
            } else {
                return guiValue;
            }
        }

        public void setGuiValue(String str) {
            if (str != null) {
                guiValue = str;
            }
        }

        /**
         * This returns null for every input until GUI texts have been set with setGuiValue, since
         * they start as null.
         */
        static public ConferenceServerSIPTypeType guiValueToEnum(String param) { // returns null in case that param was not a valid attr
            for (ConferenceServerSIPTypeType val : EnumSet.allOf(ConferenceServerSIPTypeType.class)) {
                if (param.equals(val.guiValue)) {
                    return val;
                }
            }
            return null;
        }
    }

    /**
     * The possible types for conferenceServerSIP
     */
    public enum ConferenceServerSIPType {

        conferenceServerType,
        conferenceServerURI
    };

    /**
     * The possible types for BtBeacon message
     */
    public enum BtBeaconType {

        id,
        ethAddr,
        rfpId,
        name,
        hierarchy1,
        hierarchy2,
        hierarchy3,
        hierarchy4,
        rssi,
        calibration,
        plugged,
        failed,
        checkpoint, // boolean 0/1 in transmitted messages
        neighbour
    };

    /**
     * The possible types for BtBeaconStatistic data
     */
    public enum BtBeaconStatisticDataType {

        id,
        rssi
    };

    /**
     * The possible types for GetBluetoothClientStatistic (EventBluetoothClientStatistic) data
     */
    public enum BtBeaconClientStatisticDataType {

        ppn,
        ethAddr,
        btLocStat
    };

    /**
     * The possible types for videoDev message
     */
    public enum VideoDevType {

        id,
        tag,
        rfpId,
        usbPath,
        active,
        state,
        // optional:
        name,
        hierarchy1,
        hierarchy2,
        hierarchy3,
        hierarchy4,
        resolution,
        frameRate,
        rotation
    };

    /**
     * All possible states of an video device
     */
    public enum VideoDevStateType {

        unplugged,
        plugged,
        started,
        stopped
    };

    /**
     * The possible video device resolution types, used in GUI and mapped to axi-values
     */
    public enum VideoDevResolutionType {

        QCIF (176, 144, "QCIF ( 176 x  144)"),
        QVGA (320, 240, "QVGA ( 320 x  240)"),
        CIF (352, 288, "CIF  ( 352 x  288)"),
        VGA (640, 480, "VGA  ( 640 x  480)"),
        SVGA (800, 600, "SVGA ( 800 x  600)");
        private int x;
        private int y;
        private String guiValue;

        VideoDevResolutionType(int X, int Y, String str) {
            x = X;
            y = Y;
            guiValue = str;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        @Override
        public String toString() {
            return guiValue;
        }

        /**
         * This needs the exact GUI text, including the padding spaces. "VGA  ( 640 x  480)" gives
         * VGA, whose getX and getY return 640 and 480, while "VGA (640 x 480)" gives null.
         */
        static public VideoDevResolutionType guiValueToEnum(String param) { // returns null in case that param was not a valid value
            for (VideoDevResolutionType val : EnumSet.allOf(VideoDevResolutionType.class)) {
                if (param.equals(val.guiValue)) {
                    return val;
                }
            }
            return null;
        }
    };

    /**
     * The possible video device frame rate types, used in GUI and mapped to axi-values
     */
    public enum VideoDevFrameRateType {

        FR_5("5"),
        FR_10("10");
        private String guiValue;

        VideoDevFrameRateType(String str) {
            guiValue = str;
        }

        @Override
        public String toString() {
            return guiValue;
        }

        public String getAxiVal() {
            return guiValue;
        }

        /**
         * Axi and GUI values are the same strings, so "10" gives FR_10 either way. Text in another
         * format, such as "10.0", gives null.
         */
        static public VideoDevFrameRateType axiValueToEnum(String param) { // returns null in case that param was not a valid value
            return guiValueToEnum(param);
        }

        static public VideoDevFrameRateType guiValueToEnum(String param) { // returns null in case that param was not a valid value
            for (VideoDevFrameRateType val : EnumSet.allOf(VideoDevFrameRateType.class)) {
                if (param.equals(val.guiValue)) {
                    return val;
                }
            }
            return null;
        }
    };

    /**
     * The possible types of a sys ToneScheme
     */
    public enum ToneSchemeType {

        AU,
        AT,
        BE,
        BY,
        BR,
        CH,
        CZ,
        DE,
        DK,
        ES,
        EE,
        FI,
        FR,
        GB,
        HU,
        IT,
        LT,
        LV,
        NL,
        NO,
        PL,
        RU,
        SK,
        SE,
        TW,
        UA,
        US
    };
    // tree-like structure declarations:
    public elemIds id = null;
    /**
     * attribs and attribNames are either both null or both set; addAttrib creates them together.
     */
    private HashMap attribs = null;
    private OmiMessage next = null;
    /**
     * next links siblings and subElem the first child, which together form a first-child,
     * next-sibling tree. parent points up from every child and from every sibling added through
     * addElement.
     */
    private OmiMessage subElem = null;
    private ArrayList attribNames = null;
    /**
     * This is the position of the next name to be handed out by getNextAttribName. It is shared by
     * all readers of this element.
     */
    private int currentNameIdx = 0;
    private String body = null;
    private OmiMessage parent = null;

    /**
     * Function which creates an element with a name that is defined within the OMI XML definition.
     * @param elemName The name of the element to be created.
     */
    public OmiMessage(String elemName) {

        // An unknown or differently cased name does not throw; it is mapped to InvalidId. The name
        // itself is not kept, so such an element is dropped when the tree is written back. A null
        // name is not caught here, because valueOf throws NullPointerException for it.
        try {
            this.id = elemIds.valueOf(elemName);
        } catch (IllegalArgumentException e) {
            this.id = elemIds.InvalidId;
        }
    }

    /**
     * Function which creates an element with a specific internal id.
     * @param elemId The id of the element to be created.
     */
    public OmiMessage(elemIds elemId) {
        this.id = elemId;
    }

    /**
     * Adds a next (sibling) element to the actual element with a name that is defined within the OMI XML definition.
     * @param elemName The name of the element to be created.
     * @return The newly added element.
     */
    public OmiMessage addElement(String elemName) {
        OmiMessage msg = new OmiMessage(elemName);
        // This replaces any existing next link, and the previous sibling and everything after it
        // become unreachable from this element. To build a chain of siblings, call addElement on
        // the element returned by the previous call each time.
        next = msg;
        // The sibling takes over this element's parent rather than this element, so
        // convertXmlString can climb out of a run of siblings with getParent. For a root element
        // the parent is null, so its siblings have no parent either.
        next.parent = parent;
        return msg;
    }

    /**
     * Adds a next (sibling) element to the actual element with a specific internal id.
     * @param elemId The id of the element to be created.
     * @return The newly added element.
     */
    public OmiMessage addElement(elemIds elemId) {
        OmiMessage msg = new OmiMessage(elemId);
        next = msg;
        next.parent = parent;
        return msg;
    }

    /**
     * Adds an sub element to the actual element with a name that is defined within the OMI XML definition.
     * @param elemName The name of the sub element to be created.
     * @return The newly added sub element.
     */
    public OmiMessage addSubElement(String elemName) { // within opening and ending tag
        OmiMessage msg = new OmiMessage(elemName);
        // This replaces any existing first child. Only the first child hangs here; further
        // children are added as next of that child, so they all share this element as parent.
        subElem = msg;
        // The child points back to this element, which is what lets the parser return to this
        // level once the child's end tag has been read.
        subElem.parent = this;
        return msg;
    }

    /**
     * Adds an sub element to the actual element with a specific internal id.
     * @param elemId The id of the sub element to be created.
     * @return The newly added sub element.
     */
    public OmiMessage addSubElement(elemIds elemId) { // within opening and ending tag
        OmiMessage msg = new OmiMessage(elemId);
        subElem = msg;
        subElem.parent = this;
        return msg;
    }

    /**
     * Returns the sub element of this element.
     * @return The sub element.
     */
    public OmiMessage getSubElement() {
        return subElem;
    }

    /**
     * Returns the next element of this element.
     * @return The next element.
     */
    public OmiMessage getNext() {
        return next;
    }

    /**
     * Returns the parent element of this sub-element
     * @return The parent element.
     */
    public OmiMessage getParent() {
        return parent;
    }

    /**
     * Adds an attribute before </..> or /> with a name and its value.
     * @param name The name of the attribute.
     * @param value The value of the attribute.
     */
    public void addAttrib(String name, String value) {
        // The map and the name list are created together and only on the first add. attribs being
        // null is therefore the test for "no attributes" throughout the class, and elements
        // without attributes carry neither structure.
        if (attribs == null) {
            attribs = new HashMap();
            attribNames = new ArrayList();
        }
        // attribNames keeps insertion order, which HashMap does not; that order is used for
        // iteration and serialization. Adding a name again lists it a second time, while the map
        // keeps only the last value.
        attribNames.add(name);
        attribs.put(name, value);
    }

    /**
     * Adds an attribute before </..> or /> with a name and its value.
     * @param name The name of the attribute.
     * @param value The value of the attribute.
     */
    public void addAttrib(String name, int value) {
        // The value is written in decimal with a leading minus sign for negatives, so -5 becomes
        // "-5".
        addAttrib(name, Integer.toString(value, 10));
    }

    /**
     * Adds an attribute before </..> or /> with a name and its value.
     * @param name The name of the attribute.
     * @param value The value of the attribute.
     */
    public void addAttrib(String name, boolean value) {
        if (value) {
            addAttrib(name, "1"); // boolean value is transmitted as 1 or 0
        } else {
            addAttrib(name, "0");
        }
    }

    /**
     * Adds a body text to a sub element
     * @param body The text to be added.
     */
    public void addBodyText(String body) {
        // This replaces any body set before; nothing is appended.
        this.body = body;
    }

    /**
     * Returns a body text of the element.
     * @return The body text.
     */
    public String getBodyText() {
        return body;
    }

    /**
     * Returns the value of the specified attribute.
     * @param name The name of the attribute.
     * @return The value of the attribute.
     */
    public String getAttribVal(String name) {
        if (attribs != null) {
            return (String) attribs.get(name);
        }
        return null;
    }

    /**
     * Returns the value of a specified boolean attribute.
     * @param name The name of the attribute.
     * @return The boolean value of the attribute.
     */
    public boolean getAttribValBool(String name) {
        // Only exactly "1" or "true" count as true. "TRUE", "yes", any other text and a missing
        // attribute all give false.
        if (attribs != null) {
            String res = (String) attribs.get(name);
            if ((res != null) && (res.equals("1") || res.equals("true"))) // check result turned to be true or 1
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the value of a specified boolean-not-mandatory attribute.
     * @param name The name of the attribute.
     * @return The boolean value of the attribute, or null if it is missing.
     */
    public Boolean getAttribValBoolNotMandatory(String name) {
        if (attribs != null) {
            String res = (String) attribs.get(name);
            if (res != null) {
                // Unlike getAttribValBool, a missing attribute is reported as null here, while any
                // present value other than "1" or "true" gives false.
                if (res.equals("1") || res.equals("true")) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return null;
    }

    /**
     * Returns the value of a specified integer attribute.
     * @param name The name of the attribute.
     * @return The integer value of the attribute.
     */
    public int getAttribValInt(String name) {
        // A missing attribute and an unparsable one both give 0. This includes "12a" and
        // "2147483648", which exceeds the int range. Neither case can be told apart from a real 0,
        // so use getAttribValIntNotMandatory where that difference matters.
        int value = 0;

        if (attribs != null) {
            String res = (String) attribs.get(name);
            if (res != null) {
                try {
                    value = Integer.parseInt(res);
                } catch (NumberFormatException nfe) {
                    value = 0;
                }
            }
        }
        return value;
    }

    /**
     * Returns the value of a specified integer attribute.
     * If no valid value specifies to null
     * @param name The name of the attribute.
     * @return The integer value of the attribute.
     */
    public Integer getAttribValIntNotMandatory(String name) {
        // This gives null both for a missing attribute and for one that does not parse, for
        // example "3.5" or a value outside the int range.
        if (attribs != null) {
            String res = (String) attribs.get(name);
            if (res != null) {
                try {
                    return Integer.parseInt(res);
                } catch (NumberFormatException nfe) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Resets the iteration through the attribute list of this element
     * and returns the first attribute's name.
     * @return The name of the first attribute.
     */
    public String getFirstAttribName() {
        if (attribs != null) {
            // The cursor starts at 1 because index 0 is returned by this call. There is one cursor
            // per element, shared by every caller and by getXmlString.
            currentNameIdx = 1;
            // attribs is only created by addAttrib, which adds a name in the same call, so index 0
            // always exists here.
            return (String) attribNames.get(0);
        }
        return null;
    }

    /**
     * Returns the name of the next attribute in the list.
     * @return The name of the next attribute.
     */
    public String getNextAttribName() {
        if (attribs != null) {
            // This returns null once all names have been handed out. On a fresh element the cursor
            // is 0, so calling this without getFirstAttribName also starts at the first name.
            if (currentNameIdx < attribNames.size()) {
                return (String) attribNames.get(currentNameIdx++);
            }
        }
        return null;
    }

    /**
     * Returns the id of the element.
     * @return The id of the element.
     */
    public int getId() {
        // This returns the ordinal, which follows the declaration order in elemIds. Inserting or
        // reordering a constant changes the id of every constant after it, including the internal
        // events at the end of the enum.
        return id.ordinal();
    }

    /**
     * Returns the name of this element.
     * @return The name of the element.
     */
    public String getElemName() {
        // For an element built from an unknown name this returns "InvalidId", not the name that
        // was given.
        return id.name();
    }
    /**
     * Returns the complete OMI element tree structure in XML format.
     * @return The complete element tree.
     */
    public String getXmlString() {

        String xml = "";
        xml = appendToXmlString(xml);
        return xml;
    }

    /**
     * static local auxiliary function for appendToXmlString which replaces XML special characters with their escaped variants
     */
    private static String toXML(String aString) {

        // Only the five characters that XML treats as markup are replaced; everything else,
        // including non-ASCII characters, is copied unchanged. Example: a<b & "c" becomes a&lt;b
        // &amp; &quot;c&quot;. The input must not be null, because the iterator constructor throws
        // NullPointerException for it. An empty input gives an empty result.
        StringBuilder returnString = new StringBuilder();
        StringCharacterIterator iterator = new StringCharacterIterator(aString);
        char character = iterator.current();
        while (character != CharacterIterator.DONE) {
            if (character == '<') {
                returnString.append("&lt;");
            } else if (character == '>') {
                returnString.append("&gt;");
            } else if (character == '\"') {
                returnString.append("&quot;");
            } else if (character == '\'') {
                // The apostrophe gets a numeric character reference, so it's becomes it&#039;s.
                returnString.append("&#039;");
            } else if (character == '&') {
                returnString.append("&amp;");
            } else {
                returnString.append(character);
            }
            character = iterator.next();
        }
        return returnString.toString();
    }

    /** Function which appends one element and all its sub elements, attributes and next elements to a String in XML format.
     * @param xml The String to append to.
     * @return The String concatenation.
     */
    private String appendToXmlString(String xml) {

        // An element whose name was unknown at construction (InvalidId) writes nothing at all.
        // Because the recursion into subElem and next happens inside this branch, its children and
        // every sibling that follows it are also left out of the output.
        if (id != elemIds.InvalidId) {
            xml += "<" + id.name() + " ";
            // Serialization uses the element's own attribute cursor. Writing an element therefore
            // resets any iteration a caller had started on it with getFirstAttribName and
            // getNextAttribName.
            String name = getFirstAttribName();
            while (name != null) {
                // A null value cannot be written, since toXML rejects null. Names are written as
                // given, without escaping. A name added twice appears twice, both times with the
                // last value, because attribNames keeps every add while attribs keeps one value
                // per name.
                xml += name + "=\"" + toXML(getAttribVal(name)) + "\" ";	// convert attributes that can contain special characters
                name = getNextAttribName(); // next sibling
            }
            if (subElem != null) {
                xml += ">";
                if (body != null) {
                    xml += toXML(body);
                }
                // Children are written between this element's opening and closing tags. The first
                // child's own next chain supplies the further children before control returns
                // here.
                xml = subElem.appendToXmlString(xml); // first child
                xml += "</" + id.name() + ">";
            }
            if (next != null) {
                if (body != null && subElem == null) {
                    xml += ">" + toXML(body) + "</" + id.name() + ">"; // convert body that can contain special characters
                } else {
                    if (subElem == null) {
                        // Every attribute is followed by a space. An element Ping with the single
                        // attribute seq=3 and no body or children comes out as <Ping seq="3" />,
                        // and one without attributes as <Ping />.
                        xml += "/>";
                    }
                }
                // Siblings are written by recursion just like children, so the call depth grows
                // with the length of a sibling chain and not only with nesting.
                xml = next.appendToXmlString(xml); // go to next sibling
            } else {
                if (body != null && subElem == null) {
                    xml += ">" + toXML(body) + "</" + id.name() + ">"; // convert body that can contain special characters
                } else {
                    if (subElem == null) {
                        xml += "/>";
                    }
                }
            }
        }
        return xml;
    }

    /**
     * Sends a subscription for a certain type of events.
     * @param cmd The command for creating or deleting events subscription.
     * @param eventType The desired event.
     * @param objectId An id of an object to be received.
     */
    public static void sendEventSubscription(OmiHandler mgr, CmdType cmd, EventType eventType, EventFilterItems itemType, String objectId) {
        // For cmd On and eventType PPDevCnf this serializes as <Subscribe ><e cmd="On"
        // eventType="PPDevCnf" /></Subscribe>. With itemType ppn and objectId "12", the e element
        // also carries ppn="12".
        OmiMessage subscribeMsg = new OmiMessage(elemIds.Subscribe);
        OmiMessage eMsg = subscribeMsg.addSubElement(elemIds.e);
        eMsg.addAttrib(attribIds.cmd.name(), cmd.name());
        eMsg.addAttrib(attribIds.eventType.name(), eventType.name());
        // Without a filter item, objectId is ignored. With one, objectId must not be null, since
        // the attribute value cannot be serialized otherwise.
        if (itemType != null) {
            eMsg.addAttrib(itemType.name(), objectId);
        }
        mgr.sendOmiMessage(subscribeMsg);
    }

    /**
     * Sends a subscription for a certain type of events.
     * @param eventType The desired event.
     * @param objectId An id of an object to be received.
     */
    public static void sendSetEventSubscription(OmiHandler mgr, EventType eventType, EventFilterItems itemType, String objectId) {
        sendEventSubscription(mgr, CmdType.On, eventType, itemType, objectId);
    }

    /**
     * Sends an unsubscription for a certain type of events.
     * @param eventType The desired event.
     * @param objectId An id of an object to be received.
     */
    public static void sendResetEventSubscription(OmiHandler mgr, EventType eventType, EventFilterItems itemType, String objectId) {
        sendEventSubscription(mgr, CmdType.Off, eventType, itemType, objectId);
    }

    /**
     * Static function returning an element created out of an XML document which contains one element.
     * @param xmlMsg The XML document that shall be converted to one element.
     * @return The root element representing this OMI-message.
     */
    public static OmiMessage convertXmlString(String xmlMsg) {
        // A fresh factory is built on every call, so the property settings below apply only to
        // this parse.
        XMLInputFactory factory = XMLInputFactory.newInstance();
        // no DTDs or external entities in OMI messages
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        // setProperty is called outside the try block. If the factory in use rejects one of these
        // properties, the IllegalArgumentException reaches the caller instead of this method
        // returning null.
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        OmiMessage rootElem = null;
        OmiMessage currElem = null;
        // nestedIdx is 1 right after a start tag and 0 right after an end tag. It decides whether
        // the next start tag opens a child of currElem (1) or a sibling of it (0).
        int nestedIdx = 0;
        // depthLevel counts the end tags seen since the last start tag. The first end tag closes
        // currElem itself, so currElem stays where it is and becomes the anchor for a following
        // sibling. Each further end tag climbs one level through getParent.
        int depthLevel = 0;

        try {
            // Any failure while reading ends in the catch below and yields null, so callers must
            // check the result before using it.
            XMLStreamReader xmlSR = factory.createXMLStreamReader(new StringReader(xmlMsg));
            while (xmlSR.hasNext()) {
                // The event type is read before next() is called. The START_DOCUMENT event
                // delivered first therefore falls through this switch without effect, as do
                // comments and processing instructions, since there is no default branch.
                switch (xmlSR.getEventType()) {
                    case XMLStreamConstants.START_ELEMENT:
                        UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMI_XML, OmiMessage.class, "START_ELEMENT='" + xmlSR.getLocalName() + "'");
                        if (rootElem == null) {
                            // The first start tag becomes the root that is returned. Only local
                            // names are used, so a namespace prefix is dropped, and a name unknown
                            // to elemIds gives an InvalidId element.
                            currElem = rootElem = new OmiMessage(xmlSR.getLocalName());
                        } else if (nestedIdx != 0) {
                            currElem = currElem.addSubElement(xmlSR.getLocalName());
                        } else {
                            currElem = currElem.addElement(xmlSR.getLocalName());
                        }
                        nestedIdx = 1;
                        depthLevel = 0;
                        // add all attributes:
                        for (int i = 0; i < xmlSR.getAttributeCount(); i++) {
                            // Attributes are stored in document order, which is also the order in
                            // which getXmlString writes them back.
                            currElem.addAttrib(xmlSR.getAttributeLocalName(i), xmlSR.getAttributeValue(i));
                            UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMI_XML, OmiMessage.class, "  Attribute='" + xmlSR.getAttributeLocalName(i) + "', value='" + xmlSR.getAttributeValue(i) + "'");
                        }
                        break;
                    case XMLStreamConstants.END_ELEMENT:
                        UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMI_XML, OmiMessage.class, "END_ELEMENT='" + xmlSR.getLocalName() + "'");
                        nestedIdx = 0;
                        depthLevel++;
                        // Worked example for <A><B/><C/></A>. A becomes the root, and B is added
                        // as A's sub element. The end of B leaves currElem on B with nestedIdx 0,
                        // so C is added as B's next. The end of C sets depthLevel to 1. The end of
                        // A sets it to 2 and moves currElem from C to its parent A.
                        if (depthLevel > 1) {
                            currElem = currElem.getParent();
                        }
                        break;
                    case XMLStreamConstants.CHARACTERS:
                        // Do nothing when the characters are white spaces
                        if (!xmlSR.isWhiteSpace()) {
                            // addBodyText replaces any body set earlier, so an element keeps only
                            // the most recent text given to it.
                            currElem.addBodyText(xmlSR.getText());
                            UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMI_XML, OmiMessage.class, "  CHARACTERS='" + xmlSR.getText() + "'");
                        }
                        break;
                }
                // Get next event
                xmlSR.next();
            }
            return rootElem;
        } catch (Exception e) {
            // Every exception, not only XMLStreamException, is turned into null, and nothing is
            // reported from here.
            return null;
        }
    }
}
