/*
 * Models an OMI XML message as a tree of elements and renders it as XML text, and holds the names
 * and value enums used to build and read such messages. Each OmiMessage node holds an elemIds id,
 * attributes in insertion order, optional body text, a next sibling and a first child. Builders
 * chain addSubElement and addElement, and getXmlString walks the tree recursively through children
 * and siblings. Dispatch is by element kind: each elemIds constant keeps its own listener list,
 * and processMessage passes a message to every listener, either directly or through the AWT event
 * queue when the static useSynchronizer flag is set. The static send helpers build a Subscribe
 * message and hand it to an OmiHandler.
 */
package com.ralvinix.omilib;

import java.awt.EventQueue;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Represents one element of an OMI message. 
 * Is able to generate XML data for one message element by calling getXmlString()
 *   
 */
public class OmiMessage
{
    /**
     * processMessage reads this for each listener at dispatch time, so changing it affects all
     * later dispatches for every element kind. With false, listeners run on the dispatching thread
     * before processMessage returns; with true, each call is queued for the AWT event-dispatch
     * thread.
     */
    public static boolean useSynchronizer = false;
    
    /**
     * OmiMessage(String) matches names with valueOf, so constant names must equal the element
     * names exactly, case included, and appendToXmlString writes them back with name(). getId
     * returns ordinal(), so inserting or reordering a constant changes the numeric id of every
     * constant after it. InvalidId is declared first, so its ordinal is 0.
     */
    public static enum elemIds {
        InvalidId,
        Open,
        OpenResp, Authenticate,
        AuthenticateResp,
        GetPPDevSummary,
        GetPPDevSummaryResp,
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
        pp, user, GetDECTSubscriptionMode,
        GetDECTSubscriptionModeResp,
        SetDECTSubscriptionMode,
        SetDECTSubscriptionModeResp,
        EventDECTSubscriptionMode,
        Subscribe,
        SubscribeResp,
        /**
         * e is the child element that sendEventSubscription places under Subscribe; it carries the
         * cmd and eventType attributes and an optional filter attribute.
         */
        e, rfp,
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
        GetPublicKey,
        GetPublicKeyResp,
        GetRemoteAccess,
        GetRemoteAccessResp,
        SetRemoteAccess,
        SetRemoteAccessResp,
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
        GetTimeZoneDetails,
        GetTimeZoneDetailsResp,
        SetTimeZone,
        SetTimeZoneResp,
        SetTimeZoneDetails,
        SetTimeZoneDetailsResp,
        zone, GetSNMP,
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
        GetSite,
        GetSiteResp,
        CreateSite,
        CreateSiteResp,
        SetSite,
        SetSiteResp,
        DeleteSite,
        DeleteSiteResp,
        site, sites,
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
        rule, GetFAC,
        GetFACResp,
        SetFAC,
        SetFACResp,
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
        trigger, GetRFPStatisticConfig,
        GetRFPStatisticConfigResp,
        rfpStatHead,
        rfpStatSummary,
        rfpStatName, GetRFPStatistic,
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
        GetAccount,
        GetAccountResp,
        CreateAccount,
        CreateAccountResp,
        SetAccount,
        SetAccountResp,
        DeleteAccount,
        DeleteAccountResp,
        EventAccountCnf,
        account, permission,
        GetHealthState,
        GetHealthStateResp,
        health,
        EventHealthState,
        GetFlashMemUsage,
        GetFlashMemUsageResp,
        EventFlashMemUsage,
        codec, url, net,
        SendMessage,
        SendMessageResp,
        msg, loc, vis, confirm, confirmReq, confirmation,
        DeleteMessage,
        DeleteMessageResp,
        CancelMessage,
        CancelMessageResp,
        EventSystemNameCnf,
        EventRemoteAccessCnf,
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
        EventRTPCnf,
        EventDTMFCnf,
        EventAutoDBBackupCnf,
        EventAutoDBRestoreCnf,
        EventSNMPCnf,
        EventPPTransaction,
        EventRFPCnf,
        EventRFPState,
        EventRFPDetails,
        EventRFPConnectAttempt,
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
        EventPPState,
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
        violation, licenseRfp, 
        sysLicense, msgLicense, locLicense,
        EventLicenseCnf,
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

        // Internal events, only for client internal use.
        internalEvent_LinkOpen,                         // event if tcp-link has been established.
        internalEvent_LinkReleased,                     // event if tcp-link has been released
        internalEvent_LinkOpenFailed                    // event if opening the link failed
        ;

        // listeners registered for messages of this element
        private LinkedList<OmiMessageInterface>  listenerList = new LinkedList<OmiMessageInterface>();
        
        // method called by listeners to register/unregister
        public void registerDataNotificationListener( OmiMessageInterface m) {
            // No duplicate check is made, so a listener registered twice is called twice for each
            // message. The list lives on the enum constant, which exists once, so a registration
            // covers every message of this kind in the process until it is deregistered.
            listenerList.add(m);
        }
        public void deregisterDataNotificationListener( OmiMessageInterface m) {
            // LinkedList.remove(Object) removes only the first entry equal to m, so one deregister
            // undoes one register; removing a listener that is not in the list does nothing.
            listenerList.remove(m);
        }

        // method called to notify listeners about new/updated element
        public void processMessage( OmiMessage msg) {
            // Listeners are called in registration order, and every listener receives the same msg
            // object. A copy of the list is walked, so a listener may register or deregister on
            // this same element during its call.
            for ( OmiMessageInterface l : new ArrayList<OmiMessageInterface>( listenerList)) {
                // register accepts null, and null entries are skipped here so the dispatch does
                // not fail on them.
                if ( l != null) {
                    if ( useSynchronizer) {
                        // The listener and the message are wrapped together and queued with
                        // EventQueue.invokeLater, so processMessage returns before that work runs
                        // later on the AWT event-dispatch thread. All queued listeners share the
                        // same msg object.
                        OmiMessageSynchronizer  ms = new OmiMessageSynchronizer( l, msg);
                        EventQueue.invokeLater( ms);
                    } else {
                        // Direct call on the current thread. An exception thrown by a listener
                        // leaves processMessage, and the listeners after it in the copied list are
                        // not called for this message.
                        l.processOmiMessage( msg);
                    }
                }
            }
        }
    }

    /**
     * There is no lookup helper for these codes. errorCodes.valueOf throws
     * IllegalArgumentException for any text that is not one of these names exactly, case included.
     */
    public static enum errorCodes {
        EVersion, EPerm, EInval, EMissing, EExist, ENoMem, ENoEnt, ENoWrite, EAuth,
        EAreaFull, EFailed, ETooLong, EWouldBlock, EForbidden, EInProgress,
        ELicense
    }

    /**
     * sendEventSubscription uses cmd.name() and eventType.name() as attribute names, so these
     * constant names are the literal attribute names written into the XML.
     */
    public static enum attribIds {
        protocolVersion, username, password, permission,
        seq, nPPs, nRFPs, nRecords, 
        ppnFirst, idFirst, mode, timeout, fromPPN, fromId,
        maxRecords, cmd, eventType, errCode, id, rfpId,
        ppn, uid, omm, trigger, trType, info, bad, maxLen,
        enable, sendTime, confTime, toAddr, fromAddr,
        event, content, name,
        park, ac, regDomain, portBase, packetTime, silenceSupp,
        receiverPrecedence, comfortNoisePktElim,
        type, outOfBand, payloadType,
        method, select,
        state, error, lastupd, withState, withDetails,
        rstTime, elemId, recordSet, periodic, numOfRecords,
        age, sum, counter, duration, currMeasuredTime, oldMeasuredTime,
        min, max, occurrence, freqDistUnits, freqDistValues,
        deleted, deletedAll, size, num, wlanProfile,
        nMultiFrame, fileName,
        initialPARK, alwaysIndirect,
        ommStbState, ommStbAddr, trackingActive, level, prefix, ommVersion,
        login
    }

    public static enum DataClass {
        ClassReadWrite,     // settable and readable
        ClassReadOnly,      // only readable
        ClassResetOnly      // cannot be read, only set/ deleted.
    };
    
    public static enum PermissionType {
        AllCnfWrite, AllCnfRead,
        InfoMessaging,
        Messaging,
        LocatingAlert,
        Alerting,
        Locating,
        Monitoring
    };

    /**
     * Unknown is the default that OpenRespAttribType.ommStbState gives when that attribute is
     * absent.
     */
    public static enum OmmStbStateType {
        Unknown,
        None, OK, NotSynchronized, DifferentOMMTypes, DifferentOMMVersions
    };
    
    /**
     * openResp-atributes enum. Contains as value the type of the attribute and its default value if the attribute is not given in the
     * received openResp-msg.
     */
    public static enum OpenRespAttribType {
       /**
        * Defaults are autoboxed to match type: 0 becomes an Integer and false a Boolean.
        * ommVersion, permission, ommStream and ommPlatform default to null, so code that reads
        * defValue for them must handle null. ommStbAddr defaults to the string "-".
        */
       protocolVersion      ( Integer.class, 0),
       ommVersion           ( String.class, null),
       permission           ( PermissionType.class, null),
       ommStbState          ( OmmStbStateType.class, OmmStbStateType.Unknown),
       ommStbAddr           ( String.class, "-"),
       ommStream            ( String.class, null),
       ommPlatform          ( String.class, null),
       haveAutoDB           ( Boolean.class, false),
       haveLDAP             ( Boolean.class, false),
       haveDECTRegDomain    ( Boolean.class, false),
       haveDigitTreatment   ( Boolean.class, false),
       haveExternalUserData ( Boolean.class, false),
       haveFACs             ( Boolean.class, false),
       haveEnrolmentRFP     ( Boolean.class, false),
       haveEnrolmentPP      ( Boolean.class, false),
       haveIMA              ( Boolean.class, false),
       haveLicensing        ( Boolean.class, false),
       havePagingAreas      ( Boolean.class, false),
       haveRTPPortBaseCnf   ( Boolean.class, false),
       haveSIPStimulus      ( Boolean.class, false),
       haveSIPOnly          ( Boolean.class, false),
       havePBXAddressCnf    ( Boolean.class, false),
       haveSNMP             ( Boolean.class, false),
       haveSOSNumberPP      ( Boolean.class, false),
       haveTZones           ( Boolean.class, false),
       haveUnboundDevices   ( Boolean.class, false),
       haveVLAN             ( Boolean.class, false),
       haveWLAN             ( Boolean.class, false),
       haveLocating         ( Boolean.class, false),
       haveFirmwareUpdate   ( Boolean.class, false),
       haveIPParamCnf       ( Boolean.class, false),
       haveXML              ( Boolean.class, false),
       haveXMLDynamic       ( Boolean.class, false)
                            ;
       
       /**
        * Both fields are public and not final, so assigning to them changes the shared constant
        * for every user of the enum.
        */
       public Class    type;
       public Object   defValue;

       /** save the class-type and the default-value
        */
       private OpenRespAttribType( Class newType, Object def) {
           type = newType;
           defValue = def;
       }
    };

    public static enum ppTransEvent {
        None,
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
     * sendEventSubscription writes fType.name() as the name of the filter attribute, so rfpId with
     * value "3" gives rfpId="3" on the e element.
     */
    public static enum EventFilterItems {
        ppn,
        uid,
        rfpId,
        omm,
        trigger,
        scheme
    };

    /**
     * types of events.
     */
    public static enum EventType {
            /**
             * sendEventSubscription writes eventType.name() as the eventType attribute value;
             * PPState gives eventType="PPState".
             */
            SystemCnf,
            SystemState,
            AutoDBCnf,
            DECTSubscriptionMode,
            PPDevCnf,
            PPUserCnf,
            PPState,
            PPTransaction,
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
            PositionTrack,
            DigitTreatmentCnf,
            WLANProfileCnf,
            ACLCnf,
            WLANClient,
            RFPSync,
            FACCnf,
            AccountCnf,
            LDAPCnf
   };

    /**
     * Written by name as the cmd attribute. sendSetEventSubscription passes On and
     * sendResetEventSubscription passes Off.
     */
    public static enum CmdType { On, Off };

    /**
     * net parameter type enum.
     */
    public static enum NetParamType {
        voiceToS,
        sigToS,
        ttl,
        voiceEthPrio,
        sigEthPrio
    };

    public static enum PPLoginVariantType {
        NUMBER  ( "number"),
        ID      ( "id")
        ;
        
        /**
         * Public and mutable through setTxt or direct assignment. getValFromTxt compares against
         * the current txt, so changing it changes which strings are recognised.
         */
        public String txt;
        
        private PPLoginVariantType( String v) {
            txt = v;
        }
        /**
         * Changes the shared constant for the whole process. After ID.setTxt("ident"), the string
         * "id" no longer matches ID and falls back to NUMBER.
         */
        public void setTxt( String t) {
            txt = t;
        }
      
        /**
         * Exact, case-sensitive match on txt. Any unmatched string, such as "Number", falls back
         * to NUMBER, so it cannot be told apart from "number". A null value throws
         * NullPointerException from value.equals.
         */
        public static PPLoginVariantType getValFromTxt( String value) {
            for( PPLoginVariantType v : EnumSet.allOf(PPLoginVariantType.class)) {
                if( value.equals(v.txt)) return v;
            }
            return NUMBER;
        }
    };

    /**
     * DECT Regulatory Domain enum.
     */
    public static enum DECTRegDomainType {  
        /**
         * None is stored as a single space. getValFromCfgFile therefore returns None both for " "
         * and for any unmatched text such as "5"; EMEA through Taiwan match "1" to "4".
         */
        None                ( " "),
        EMEA                ( "1"),
        US                  ( "2"),
        Brazil              ( "3"),
        Taiwan              ( "4")
;        
        public String val;

        private DECTRegDomainType( String v) {
            val = v;
        }

        public static DECTRegDomainType getValFromCfgFile( String value) {
            for( DECTRegDomainType r : EnumSet.allOf(DECTRegDomainType.class)) {
                if( value.equals(r.val)) return r;
            }
            return None;
        }
    };

    /**
     * WLAN Regulatory Domain enum.
     */
    public static enum WLANRegDomainType {  
        /**
         * Each constant carries the same number twice: code in hexadecimal, matched by
         * getValFromOMIMsg, and cfgFileValue in decimal, matched by getValFromCfgFile. For
         * example, 0x30 is 48, so getValFromOMIMsg("0x30") and getValFromCfgFile("48") both give
         * Europe_ETSI.
         */
        None                    ( "0x00", "0"),
        US_FCC                  ( "0x10", "16"),
        Canada_IC               ( "0x20", "32"),
        Europe_ETSI             ( "0x30", "48"),
        Spain                   ( "0x31", "49"),
        France                  ( "0x32", "50"),
        Japan_MKK               ( "0x40", "64"),
        Japan_MKK1              ( "0x41", "65")
;        
        public String code;
        public String cfgFileValue;

        private WLANRegDomainType( String c, String v) {
            code = c;
            cfgFileValue = v;
        }

        public static WLANRegDomainType getValFromCfgFile( String value) {
            for( WLANRegDomainType r : EnumSet.allOf(WLANRegDomainType.class)) {
                if( value.equals(r.cfgFileValue)) return r;
            }
            return None;
        }

        /**
         * Matching uses the exact text, so "0X30", "0x030" or the decimal "48" all give None here,
         * and null throws NullPointerException.
         */
        public static WLANRegDomainType getValFromOMIMsg( String value) {
            for( WLANRegDomainType r : EnumSet.allOf(WLANRegDomainType.class)) {
                if( value.equals(r.code)) return r;
            }
            return None;
        }
    };

    /**
     * Each codec has three representations: val is the text matched by getCodecFromOMIMsg,
     * cfgFileValue is the number matched by getValFromCfgFile, and guival is optional display
     * text. G_723_5_3 maps to "5" and G_723_6_3 to "4"; lookups match exact strings, so
     * declaration order does not affect them.
     */
    public static enum CodecType {
        None            ("None", "0"),
        G_711_ULAW      ("G.711-u-law", "1"),
        G_711_ALAW      ("G.711-A-law", "2"),
        G_729_A         ("G.729-A", "3"),
        G_723_5_3       ("G.723-5.3", "5"),
        G_723_6_3       ("G.723-6.3", "4")
                ;
        public String val;
        public String cfgFileValue;
        public String guival = null;

        private CodecType( String v, String cfgValue) {
            this.val = v;
            this.cfgFileValue = cfgValue;
        }

        /**
         * Unmatched text, for example "G.729" without the -A suffix, returns None, the same as the
         * text "None".
         */
        public static CodecType getCodecFromOMIMsg( String value) {
            for( CodecType r : EnumSet.allOf(CodecType.class)) {
                if( value.equals(r.val)) return r;
            }
            return None;
        }

        public static CodecType getValFromCfgFile( String value) {
            for( CodecType r : EnumSet.allOf(CodecType.class)) {
                if( value.equals(r.cfgFileValue)) return r;
            }
            return None;
        }
    
        /**
         * Sets display text on the shared constant, so every later toString on it anywhere returns
         * t. Passing null makes toString fall back to val.
         */
        public void setGuiText( String t) {
            guival = t;
        }
        
        @Override
        public String toString() {
            // With no display text set, G_711_ALAW prints as "G.711-A-law"; once setGuiText is
            // called, that text replaces it.
            if ( guival != null) {
                return guival;
            } else {
                return val;
            }
        }
    };
    
    /**
     * DTMF Method enum.
     */
    public static enum DTMFMethodType {  
        RFC2833        ( "0"),
        INFO           ( "1"),
        Both           ( "2")
;        
        public String cfgFileValue;

        private DTMFMethodType( String v) {
            cfgFileValue = v;
        }

        /**
         * Unmatched values fall back to RFC2833, the same result as "0", so an unknown method code
         * cannot be told apart from RFC2833.
         */
        public static DTMFMethodType getValFromCfgFile( String value) {
            for( DTMFMethodType r : EnumSet.allOf(DTMFMethodType.class)) {
                if( value.equals(r.cfgFileValue)) return r;
            }
            return RFC2833;
        }
    };

    /**
     * BasicSIP enum.
     */
    public static enum BasicSIPType {
        proxyServer,
        proxyPort,
        regServer,
        regPort,
        regPeriod
    };

    /**
     * AdvancedSIP enum.
     */
    public static enum AdvancedSIPType {
        outboundProxyServer,
        outboundProxyPort,
        mwiSubscription,
        userAgentInfo,
        sendDialTerminator,
        dialTerminator,
        regRetryTimer,
        transactionTimer,
        blacklistTimeout,
        callerDetermination,
        multipleRing
    };

    public static enum CallerDeterminationType {  
        PAssertIdentity ( "P-Assert-Identity"),
        fromTo          ( "From/To")
;        
        public String str;

        private CallerDeterminationType( String v) {
            str = v;
        }

        /**
         * Static way to read t.str; a null t throws NullPointerException.
         */
        public static String getStringFromEnum( CallerDeterminationType t) {
            return t.str;
        }

        /**
         * Needs the exact text, with hyphens or slash as listed. Anything else, such as "From-To",
         * yields PAssertIdentity.
         */
        public static CallerDeterminationType getEnumFromString( String value) {
            for( CallerDeterminationType t : EnumSet.allOf(CallerDeterminationType.class)) {
                if( value.equals(t.str)) return t;
            }
            return PAssertIdentity;
        }
    };

    /**
     * select enum.
     */
    public static enum SelectType {
        manualBackup,
        manualRestore,
        automaticBackup,
        automaticRestore
    };

    /**
     * URL enum.
     */
    public static enum URLType {
        protocol,
        host,
        path,
        username,
        password
    };

    /**
     * Protocol type enum.
     */
    public static enum ProtType {  
        FTP            ( "1"),
        TFTP           ( "2"),
        FTPS           ( "3"),
        HTTP           ( "4"),
        HTTPS          ( "5")
;        
        public String cfgFileValue;

        private ProtType( String v) {
            cfgFileValue = v;
        }

        /**
         * Unmatched values return FTP, the same as "1", so an unknown protocol code is read as
         * FTP.
         */
        public static ProtType getValFromCfgFile( String value) {
            for( ProtType r : EnumSet.allOf(ProtType.class)) {
                if( value.equals(r.cfgFileValue)) return r;
            }
            return FTP;
        }
    };
    
    /**
     * PP device myOMM types
     */
    public static enum PPDevType {
        /**
         * type is the Java class a value of the field maps to, which may be an enum declared here
         * such as PPRelTypeType. cl uses DataClass to say whether the field may be read, set or
         * only reset; s is the only ClassResetOnly entry. param is a per-constant int that is
         * nonzero only for ac and uak.
         */
        ppn                         (Integer.class, DataClass.ClassReadOnly, 0),
        relType                     (PPRelTypeType.class, DataClass.ClassReadWrite, 0),
        uid                         (Integer.class, DataClass.ClassReadWrite, 0),
        ipei                        (String.class, DataClass.ClassReadWrite, 0),
        ac                          (String.class, DataClass.ClassReadWrite, 8),
        s                           (DECTSubscriptionStateType.class, DataClass.ClassResetOnly, 0),
        uak                         (String.class, DataClass.ClassReadOnly, 32),
        encrypt                     (Boolean.class, DataClass.ClassReadWrite, 0),
        capMessaging                (Boolean.class, DataClass.ClassReadOnly, 0),    // Cap-Messaging.
        capEnhLocating              (Boolean.class, DataClass.ClassReadOnly, 0) // Cap-EnhancedLocating.
        ;

        public Class    type;
        public DataClass     cl;
        public int      param; 
        
        private PPDevType( Class ty, DataClass c, int p) {
            type = ty;
            cl = c;
            param = p;
        }
    };

    /**
     * relation status
     */
    public static enum PPRelTypeType {  
        /**
         * cfgFileValue is the one-character code matched by getValFromCfgFile. GUIValue is what
         * toString returns, so Dynamic prints as "Dynamic", not "D".
         */
        Unbound         ("0", "Unbound"),
        Dynamic         ("D", "Dynamic"),
        Fixed           ("F", "Fixed")
;        
        public String cfgFileValue;
        public String GUIValue;

        private PPRelTypeType( String v, String t) {
            cfgFileValue = v;
            GUIValue = t;
        }

        /**
         * Unmatched codes such as "X" map to Unbound, the same as "0".
         */
        public static PPRelTypeType getValFromCfgFile( String value) {
            for( PPRelTypeType r : EnumSet.allOf(PPRelTypeType.class)) {
                if( value.equals(r.cfgFileValue)) return r;
            }
            return Unbound;
        }

        public String toString() {
            return GUIValue;
        }
        
        /**
         * A null argument is ignored and the current text stays. Any other value changes toString
         * for every holder of this constant.
         */
        public void setGuiText( String guiTxt) {
            if ( guiTxt != null) {
                GUIValue = guiTxt;
            }
        }
    };

    // myOMM-type:
    public static enum DECTSubscriptionStateType {  
        No              ("0"),
        Unconfirmed     ("S"),
        Yes             ("C")
        ;
        public String cfgFileValue;

        private DECTSubscriptionStateType( String v) {
            cfgFileValue = v;
        }

        /**
         * "S" gives Unconfirmed and "C" gives Yes; every other non-null code maps to No, the same
         * as "0".
         */
        public static DECTSubscriptionStateType getValFromCfgFile( String value) {
            for( DECTSubscriptionStateType r : EnumSet.allOf(DECTSubscriptionStateType.class)) {
                if( value.equals(r.cfgFileValue)) return r;
            }
            return No;
        }
    };

    /**
     * PP subscription-modes. NOT a myOmm-enum but sent as response to cmd getDECTSubscriptionMode.
     */
    public static enum DECTSubscriptionModeType {
        Wildcard,
        Configured,
        Off
    };

    /**
     * toplevel enum of PPUserSummary resp msg.
     */
    public static enum PPUserSummaryType {
        nRecords,
        uidFirst,
        nLocatable,
        nMsgSend
    };

    /**
     * myOMM type of last-pp-dev-action
     */
    public static enum LastPPActionType {
        ppn,
        trType,
        rfpId,
        relTime
    };

    /**
     * myOMM type
     */
    public static enum ActivePpType {
        ppn,
        trType,
        rfpId
    };

    /**
     * Same layout as PPDevType. uid and ppn are the only ClassReadOnly fields, no field is
     * ClassResetOnly, and param is 0 throughout.
     */
    public static enum PPUserType {
        uid                         (Integer.class, DataClass.ClassReadOnly, 0),
        relType                     (PPRelTypeType.class, DataClass.ClassReadWrite, 0),
        name                        (String.class, DataClass.ClassReadWrite, 0),
        ppn                         (Integer.class, DataClass.ClassReadOnly, 0),
        num                         (String.class, DataClass.ClassReadWrite, 0),
        addId                       (String.class, DataClass.ClassReadWrite, 0),
        sipAuthId                   (String.class, DataClass.ClassReadWrite, 0),
        sipPw                       (String.class, DataClass.ClassReadWrite, 0),
        sosNum                      (String.class, DataClass.ClassReadWrite, 0),
        manDownNum                  (String.class, DataClass.ClassReadWrite, 0),
        pin                         (String.class, DataClass.ClassReadWrite, 0),
        forwardState                (CallForwardStateType.class, DataClass.ClassReadWrite, 0),
        forwardTime                 (Integer.class, DataClass.ClassReadWrite, 0),
        forwardDest                 (String.class, DataClass.ClassReadWrite, 0),
        lang                        (String.class, DataClass.ClassReadWrite, 0),
        holdRingBackTime            (Integer.class, DataClass.ClassReadWrite, 0),
        callWaitingDisabled         (Boolean.class, DataClass.ClassReadWrite, 0),
        external                    (Boolean.class, DataClass.ClassReadWrite, 0),
        hierarchy1                  (String.class, DataClass.ClassReadWrite, 0),
        hierarchy2                  (String.class, DataClass.ClassReadWrite, 0),
        trackingActive              (Boolean.class, DataClass.ClassReadWrite, 0),
        locatable                   (Boolean.class, DataClass.ClassReadWrite, 0),
        locRight                    (Boolean.class, DataClass.ClassReadWrite, 0),
        msgRight                    (Boolean.class, DataClass.ClassReadWrite, 0),
        sendVcardRight              (Boolean.class, DataClass.ClassReadWrite, 0),
        recvVcardRight              (Boolean.class, DataClass.ClassReadWrite, 0),
        keepLocalPB                 (Boolean.class, DataClass.ClassReadWrite, 0),
        ;

        public Class    type;
        public DataClass     cl;
        public int      param; 
        
        private PPUserType( Class ty, DataClass c, int p) {
            type = ty;
            cl = c;
            param = p;
        }
    };

    /**
     * toplevel enum of RFPSummary resp msg.
     */
    public static enum RFPSummaryType {
        nRFPs,
        idFirst,
        nConnected
    };
    
    public static enum PPUserDummiesType {
        uidHex,
        ppnHex
    };
    
    public static enum CallForwardStateType {
        Off, Busy, NoAnswer, BusyNoAnswer, All
    };
    
    /**
     * id and every field from connected to nSyncRels are ClassReadOnly; all fields from ethAddr to
     * wlanPower are ClassReadWrite. param is 0 for every constant.
     */
    public static enum RFPType {
        id                          (Integer.class, DataClass.ClassReadOnly, 0),
        ethAddr                     (String.class, DataClass.ClassReadWrite, 0),
        dectOn                      (Boolean.class, DataClass.ClassReadWrite, 0),
        wlanOn                      (Boolean.class, DataClass.ClassReadWrite, 0),
        licenseRfp                  (Boolean.class, DataClass.ClassReadWrite, 0),
        name                        (String.class, DataClass.ClassReadWrite, 0),
        site                        (Integer.class, DataClass.ClassReadWrite, 0),
        hierarchy1                  (String.class, DataClass.ClassReadWrite, 0),
        hierarchy2                  (String.class, DataClass.ClassReadWrite, 0),
        hierarchy3                  (String.class, DataClass.ClassReadWrite, 0),
        hierarchy4                  (String.class, DataClass.ClassReadWrite, 0),
        rpn                         (Integer.class, DataClass.ClassReadWrite, 0),
        pagingArea                  (Integer.class, DataClass.ClassReadWrite, 0),
        cluster                     (Integer.class, DataClass.ClassReadWrite, 0),
        preferredSync               (Boolean.class, DataClass.ClassReadWrite, 0),
        reflectiveEnv               (Boolean.class, DataClass.ClassReadWrite, 0),
        x                           (Integer.class, DataClass.ClassReadWrite, 0),
        y                           (Integer.class, DataClass.ClassReadWrite, 0),
        wlanProfile                 (Integer.class, DataClass.ClassReadWrite, 0),
        wlanAntennaDiv              (Boolean.class, DataClass.ClassReadWrite, 0),
        wlanAntenna                 (Integer.class, DataClass.ClassReadWrite, 0),
        wlanChannel                 (Integer.class, DataClass.ClassReadWrite, 0),
        wlanPower                   (Integer.class, DataClass.ClassReadWrite, 0),
        connected                   (Boolean.class, DataClass.ClassReadOnly, 0),
        ipAddr                      (String.class, DataClass.ClassReadOnly, 0),
        dectRunning                 (Boolean.class, DataClass.ClassReadOnly, 0),
        wlanRunning                 (Boolean.class, DataClass.ClassReadOnly, 0),
        ommRunning                  (Boolean.class, DataClass.ClassReadOnly, 0),
        hwType                      (RFPHwTypeType.class, DataClass.ClassReadOnly, 0),
        hasWlan                     (Boolean.class, DataClass.ClassReadOnly, 0),
        syncState                   (RFPSyncStateType.class, DataClass.ClassReadOnly, 0),
        
        swVersion                   (String.class, DataClass.ClassReadOnly, 0),
        newSoftwareRequest          (Boolean.class, DataClass.ClassReadOnly, 0),
        brandingMismatch            (Boolean.class, DataClass.ClassReadOnly, 0),
        versionMismatch             (Boolean.class, DataClass.ClassReadOnly, 0),
        stbMismatch                 (Boolean.class, DataClass.ClassReadOnly, 0),
        wlanLinkNok                 (Boolean.class, DataClass.ClassReadOnly, 0),
        radioType                   (RFPRadioTypeType.class, DataClass.ClassReadOnly, 0),
        outdoorType                 (Boolean.class, DataClass.ClassReadOnly, 0),
        hasFreqShift                (Boolean.class, DataClass.ClassReadOnly, 0),
        simulated                   (Boolean.class, DataClass.ClassReadOnly, 0),
        nSyncRels                   (Integer.class, DataClass.ClassReadOnly, 0)
        ;

        public Class    type;
        public DataClass     cl;
        public int      param; 
        
        private RFPType( Class ty, DataClass c, int p) {
            type = ty;
            cl = c;
            param = p;
        }
    };

    /**
     * hardware type of RFP
     */
    public static enum RFPHwTypeType {
        Unknown, AP12, AP13, RFP31, RFP41, RFP32, RFP42, RFP51, RFP52
    };

    public static enum RFPRadioTypeType {
        LowTX, NormalTX
    };

    public static enum RFPSyncStateType {
        Inactive,
        NotSynced,
        Searching,
        Synced
    };

    public static enum MessageType {
        sendTime,
        id,
        ppn,
        fromAddr,
        fromName,
        toAddr,
        toName,
        callbackAddr,
        callbackName,
        priority,
        folder,
        noReply,
        autoDelete,
        popUp,
        encoding,
        contentType,
        confirm,
        content
    };

    public static enum PriorityType {
        Info, Low, Normal, High, Emergency,
        LocatingAlert
    };

    public static enum FolderType {
        None,
        Idle,
        Inbox,
        AddToInbox,
        AddToPreDefined,
        AddToOutbox
    };

    public static enum EncodingType {
        UTF8 ("UTF-8")
        ;
        public String encoding;
        private EncodingType( String v) {
            encoding = v;
        }
    };

    /**
     * type holds the MIME text, so text_x_vcard gives "text/x-vcard"; the constant names use
     * underscores because a Java name cannot contain / or -.
     */
    public static enum ContentType {
        text_plain      ("text/plain"),
        text_x_vcard    ("text/x-vcard")
        ;
        public String type;
        private ContentType( String v) {
            type = v;
        }
    };

    public static enum MessageConfirmType {
        step,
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

    public static enum MessageStepType {
        Read,
        Order,
        Completion
    };

    public static enum MessageProgressType {
        PagingTimeout,
        Overridden,
        DeleteOverridden,
        Delivered,
        DeleteDelivered
    };

    public static enum RFPStatSummaryType {
        numElemPerRec,
        recordSets,
        resolution
    };

    public static enum RFPStatNameType {
        elemId,
        group,
        name
    };

    public static enum LocationType {
        id,
        rssiNew,
        rssiOld,
        nMultiFrame
    };

    public static enum VisibilityType {
        id,
        rssiAvg,
    };
    
    public static enum PPStateType {
        Busy,
        Free,
        Registered,
        Deregistered
    };
    
    public static enum StatisticType {
        occurrence,
        min,
        max,
        sum,
        minmax
    };

    public static enum SysStatNameType {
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

    public static enum TimeZoneType {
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
     * Variant without param: name is the only ClassReadWrite field, and id and nRFPs are
     * read-only.
     */
    public static enum SiteType {
        id          (Integer.class, DataClass.ClassReadOnly),
        name        (String.class, DataClass.ClassReadWrite),
        nRFPs       (Integer.class, DataClass.ClassReadOnly)
        ;

        public Class    type;
        public DataClass cl; 
        
        private SiteType( Class ty, DataClass c) {
            type = ty;
            cl = c;
        }
    };

    public static enum DigitTreatmentType {
        id      (Integer.class)
        ;
        
        public Class    type;

        private DigitTreatmentType( Class ty) {
            type = ty;
        }
    };
    
    public static enum DigitTreatmentSimpleType {
        id          (Integer.class),
        prefix      (String.class),
        substitute  (String.class)
        ;

        public Class    type;

        private DigitTreatmentSimpleType( Class ty) {
            type = ty;
        }
    };

    /**
     * sites is the only entry whose type is an array class, SiteIdType[].class, rather than a
     * single value type.
     */
    public static enum DigitTreatmentExpandedType {
        id              (Integer.class),
        externalPattern (String.class),
        internalPattern (String.class),
        directory       (Boolean.class),
        direction       (DigitTreatmentHandlerExpanded.DirectionType.class),
        sites           (SiteIdType[].class)
        ;
        
        public Class    type;

        private DigitTreatmentExpandedType( Class ty) {
            type = ty;
        }
    };

    public static enum SiteIdType {
        siteId
    };

    public static enum SNMPType {
        readCommunity,
        contact,
        enableTraps,
        trapCommunity,
        trapHostAddr
    };

    public static enum LDAPType {
        server,
        port,
        base,
        searchType,
        displayType,
        timeout
    };

    public static enum LDAPNewType {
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
    };

    public static enum SearchType {
        Name(""),
        Full("X")
;        
        public String val;

        private SearchType( String v) {
            val = v;
        }

        /**
         * Only "X" selects Full; every other non-null string returns Name, and null throws
         * NullPointerException.
         */
        public static SearchType getValFromCfgFile( String value) {
            for( SearchType r : EnumSet.allOf(SearchType.class)) {
                if( value.equals(r.val)) return r;
            }
            return Name;
        }
    };

    public static enum DisplayType {
        Name("")
         ,Full("X")
;        
        public String val;

        private DisplayType( String v) {
            val = v;
        }

        /**
         * Same rule as SearchType: only "X" gives Full, and any other non-null string gives Name.
         */
        public static DisplayType getValFromCfgFile( String value) {
            for( DisplayType r : EnumSet.allOf(DisplayType.class)) {
                if( value.equals(r.val)) return r;
            }
            return Name;
        }
    };

    public static enum SearchNewType {
        GN,     // Given Name
        SN,     // Surname
        CN      // Common Name
    };
    
    public static enum DisplayNewType {
        CN      ("CN"),             // Common Name
        SN_GN   ("SN, GN")          // Surname, Given Name
                ;
        public String str;

        private DisplayNewType( String v) {
            str = v;
        }

        /**
         * Instance method, unlike CallerDeterminationType's static getStringFromEnum. For SN_GN it
         * returns the text with comma and space, "SN, GN".
         */
        public String getStringFromEnum() {
            return str;
        }

        /**
         * Needs the exact text: "SN,GN" without the space, like any other unmatched value, gives
         * CN.
         */
        public static DisplayNewType getEnumFromString( String value) {
            for( DisplayNewType t : EnumSet.allOf(DisplayNewType.class)) {
                if( value.equals(t.str)) return t;
            }
            return CN;
        }
    };

    public static enum FeatureType {
        ActivateSubscription    ("0"),
        ActivateWildcard        ("1"),
        DeactivateSubscription  ("2"),
        UserLogin               ("3"),
        UserLogout              ("4"),
        PINChange               ("5")
        ;
        public String val;

        private FeatureType( String v) {
            val = v;
        }

        /**
         * "5" gives PINChange; unmatched values give ActivateSubscription, the same as "0".
         */
        public static FeatureType getValFromCfgFile( String value) {
            for( FeatureType r : EnumSet.allOf(FeatureType.class)) {
                if( value.equals(r.val)) return r;
            }
            return ActivateSubscription;
        }
    };
    
    public static enum SpecialAlarmTriggerType {
        SOS,
        MANDOWN,
        PAGEBYMENU
    };

    public static enum FACType {
        feature         (FeatureType.class),
        enable          (Boolean.class),
        fac             (String.class)
        ;

        public Class    type;

        private FACType( Class ty) {
            type = ty;
        }
    };
    
    public static enum AlarmTriggerType {
        id              (Integer.class),
        triggerId       (String.class),
        fac             (String.class),
        comment         (String.class),
        num             (String.class)
        ;

        public Class    type;

        private AlarmTriggerType( Class ty) {
            type = ty;
        }
    };
 
    public static enum XMLApplicationType {
        id,
        enable,
        name,
        url,
        ;
    };

    public static enum BuiltInApplicationType {
        callerList      ("caller list"),
        redialList      ("redial list")
        ;
        public String txt;

        private BuiltInApplicationType( String v) {
            txt = v;
        }
        public void setTxt( String t) {
            txt = t;
        }
      
        /**
         * Unlike the other lookups here, no match returns null, so the result must be checked.
         * After setTxt, the old text no longer matches its constant.
         */
        public static BuiltInApplicationType getValFromTxt( String value) {
            for( BuiltInApplicationType v : EnumSet.allOf(BuiltInApplicationType.class)) {
                if( value.equals(v.txt)) return v;
            }
            return null;
        }
    };

    // system-info
    public static enum PubblicKeyType {
        modulus,
        exponent
    };

    // WLAN to myOmm connection
    public static enum WLANSecurityType {
        Open,
        WEP,
        WPA,
        Radius
    };
    
    public static enum WpaTypeType {
        Any,
        WPA1,
        WPA2
    };

    public static enum SSIDProfileType {
        enable              (Boolean.class),
        ssid                (String.class),
        vlanTag             (Integer.class),
        security            (WLANSecurityType.class),
        keyInterval         (Integer.class),
        
        privacy             (Boolean.class),        // WEP
        wepKey1             (String.class),         // WEP
        wepKey2             (String.class),         // WEP
        wepKey3             (String.class),         // WEP
        wepKey4             (String.class),         // WEP
        defaultWepKey       (Integer.class),        // WEP
        
        wpaType             (WpaTypeType.class),    // WPA
        psk                 (String.class),         // WPA
        pskHex              (Boolean.class),        // WPA
        
        useRadius           (Boolean.class),        // Radius
        radiusAddr          (String.class),         // Radius
        radiusPort          (Integer.class),        // Radius
        radiusSecret        (String.class),         // Radius
        keyLength           (Integer.class)         // Radius
        ;

        public Class    type;
        
        private SSIDProfileType( Class ty) {
            type = ty;
        }
    };
    
    public static enum WLANModeType {B,G,BG};

    /**
     * No lookup or toString override, so toString returns the constant name, such as WME_VLAN, not
     * the val text "WME-VLAN". cfgFileValue for None is "-".
     */
    public static enum QoSType {    // 11e feature (VoWlan)
        None            ("None", "-"),
        WME_VLAN        ("WME-VLAN", "1"),
        WME_DiffServ    ("WME-DiffServ", "2")
        ;
        public String val;
        /**
         * The null initializer runs before the constructor body, which then stores the passed
         * value, so every constant ends up with the cfgFileValue listed for it.
         */
        public String cfgFileValue = null;
        public String guival = null;

        private QoSType( String v, String cfgValue) {
            val = v;
            cfgFileValue = cfgValue;
        }
    
    };

    public static enum WLANProfileType {
        id                          (Integer.class),
        enable                      (Boolean.class),
        beaconInterval              (Integer.class),
        dtimInterval                (Integer.class),
        rtsThreshold                (Integer.class),
        fragThreshold               (Integer.class),
        hiddenSSID                  (Boolean.class),
        interferenceAvoidance       (Boolean.class),
        bssIsolation                (Boolean.class),
        useACL                      (Boolean.class),
        maxRate                     (Integer.class),
        mode                        (WLANModeType.class), // 802.11 mode
        qos                         (QoSType.class)
        ;

        public Class    type;

        private WLANProfileType( Class ty) {
            type = ty;
        }
    };

    public static enum ACLEntryType {
        ethAddr
    };

    public static enum SyncOffsetType {
        id,
        offset,
        rssi,
        lost
    };

    public static enum FileType {
        name,
        offset,
        data,
        eof,
        size
    };

    public static enum SyslogCnfType {
        enable,
        ipAddr,
        port
    };

    // account
    public static enum AccountType {
        id,
        username,
        password,
        permission,
    };
    
    // IMA
    public static enum IMACnfType {
        enable,
        url
    };

    // health-state
    public static enum HealthComponentType {
        sync,
        standby,
        autoDB,
        download,
        rfp,     
        license,
        ima
    };

    public static enum HealthStateType {
        component,
        severity,
        reason,
        reasonCode
    };
    
    public static enum SeverityType {
        OK,
        Idle,
        Warning,
        Error,
        Unknown
    };

    // PBX
    public static enum PBXType {
        pbx,
        pbxPort,
        pbxStb,
        pbxStbPort
    };

    // license:
    public static enum LicenseTypeType {
        demo,
        small,
        lSmall,
        lRFP,
        standard
    };

    public static enum LicenseStateType {
       noLicense,
       inactiveLicense,
       inactiveLicenseBlocked,
       noRedundancyLicense,
       noRedundancyLicenseBlocked,
       activeLicense,
       activeLicenseBlocked
    };

    public static enum LicenseViolationType {
        noViolation,
        noLicense,
        numRFPs,
        swRelease,
        numSendMsgs,
        numLocatables
    };

    public static enum LicenseType {
        key,
        number,
        validation
    };

    public static enum LicenseRfpType {
        id,
        ethAddr,
        connected
    };

    public static enum LicenseAttribType {
        type,
        state,
        latency,
        park
    };

    public static enum RegistrationTrafficShapingType {
        enable,
        maxRegistrations,
        timeout,
    };

    public static enum SuplServType {
        callForwDiv,
        locLineHndlg
    };

    /**
     * elemId of xml element in omi-message.
     */
    public elemIds          id = null;

    /**
     * attribs of xml element in omi-message; created when the first attribute is added.
     */
    private HashMap         attribs = null;

    /**
     * pointer to next xml element at the same hirarchy-level.
     */
    private OmiMessage      next = null;
    
    /**
     * pointer to next xml element at lower hirarchy-level.
     */
    private OmiMessage      subElem = null;

    /**
     * names in order of appending attribs.
     */
    private ArrayList       attribNames = null;
    
    /**
     * Index of the next name for getFirstAttribName and getNextAttribName. It lives on the
     * element, so two walks over the same element share it, and appendToXmlString resets it
     * through getFirstAttribName.
     */
    private int             currentNameIdx = 0;

    /**
     * Text content, written between the tags after toXML escaping; when sub-elements exist it
     * comes before them.
     */
    private String          body = null;

    /**
     * addSubElement sets this to the node it was called on, and addElement copies it to each new
     * sibling, so every child in a sibling chain points to the same parent.
     */
    private OmiMessage      parent = null;      // needed to be able to expand a super element e, which points to next elements.

    /**
     * creates omi-message-element of given name.
     */
    public OmiMessage( String elemName) {
        // valueOf needs the exact, case-sensitive constant name. Unknown names such as "subscribe"
        // give InvalidId, which appendToXmlString skips. A null name throws NullPointerException,
        // which this catch does not handle.
        try {
            id = elemIds.valueOf( elemName);
        } catch ( IllegalArgumentException e) { 
            id = elemIds.InvalidId; 
        }
    }

    /**
     * No check is made: a null elemId leaves id null, and getId, getElemName and appendToXmlString
     * then throw NullPointerException.
     */
    public OmiMessage( elemIds elemId) {
        id = elemId;
    }

    /**
     * append omi-message-element of given name, but at the same hierarchy-level.
     */
    public OmiMessage addElement( String elemName) {
        // Replaces any existing next, so calling addElement twice on one node keeps only the
        // second sibling; chain on the returned node instead. Example: s = p.addSubElement("a");
        // s.addElement("b") makes a and b siblings under p, and b gets p as parent.
        OmiMessage o = new OmiMessage( elemName);
        next = o;
        next.parent = parent;
        return o;
    }

    /**
     * Same as the String form, but takes the id directly, so the InvalidId fallback never applies.
     */
    public OmiMessage addElement( elemIds elemId) {
        OmiMessage o = new OmiMessage( elemId);
        next = o;
        next.parent = parent;
        return o;
    }
    
    /**
     * append omi-message-element of given name, but at a lower hierarchy-level
     */
    public OmiMessage addSubElement( String elemName) {
        // Replaces any existing first child, dropping the whole sibling chain that hung from it.
        // Further children are added with addElement on the returned node.
        OmiMessage o = new OmiMessage( elemName);
        subElem = o;
        subElem.parent = this;
        return o;
    }

    public OmiMessage addSubElement( elemIds elemId) {
        OmiMessage o = new OmiMessage( elemId);
        subElem = o;
        subElem.parent = this;
        return o;
    }
    
    public OmiMessage getSubElement() { return subElem; }
    public OmiMessage getNext() { return next; }
    /**
     * Returns null for the root and for the root's siblings, because addElement copies the root's
     * null parent to them.
     */
    public OmiMessage getParent() { return parent; }
    
    /**
     * add an attribut to the omi-msg-element being constructed right now.
     */
    public void addAttrib( String name, String value) {
        // The map and the name list are created together on the first attribute. A non-null
        // attribs therefore always comes with at least one entry in attribNames, which
        // getFirstAttribName relies on when it reads index 0.
        if ( attribs == null) {
            attribs = new HashMap();
            attribNames = new ArrayList();
        }
        // Names are appended even when already present, while the map keeps only the latest value.
        // Adding a="1" and then a="2" lists a twice, and getXmlString writes a="2" twice.
        attribNames.add( name);
        attribs.put( name, value);
    }

    public void addAttrib( String name, int value) {
        // Decimal text, so -7 becomes "-7"; getAttribValInt parses it back.
        String s = Integer.toString( value, 10);
        addAttrib( name, s);
    }

    public void addAttrib( String name, boolean value) {
        // Stored as "1" or "0", which getAttribValBool and getAttribValBoolNotMandatory read back
        // as true and false.
        if ( value) {
            addAttrib( name, "1");
        } else {
            addAttrib( name, "0");
        }
    }
    
    public void addBodyText( String t) {
        // Replaces any earlier body. null removes it, and an element with neither body nor
        // children is then written self-closing.
        body = t;
    }
    
    public String getBodyText() {
        return body;
    }
    
    /**
     * get the value of given attribut-name.
     */
    public String getAttribVal( String name) {
        if ( attribs != null) {
            // Returns null both when the element has no attributes and when name is absent.
            return (String) attribs.get( name);
        } else {
            return null;
        }
    }

    public boolean getAttribValBool( String name) {
        if ( attribs != null) {
            String s = (String) attribs.get( name);
            if ( s != null) {
                // Only "1" and "true" count as true, case-sensitively. "TRUE", "yes", a missing
                // attribute or no attributes at all give false.
                if ( s.equals( "1") || s.equals( "true")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Three-valued: true for "1" or "true", false for any other present value, and null when the
     * attribute or the whole map is missing, so a caller can tell absent from false.
     */
    public Boolean getAttribValBoolNotMandatory( String name) {
        if ( attribs != null) {
            String s = (String) attribs.get( name);
            if ( s != null) {
                if ( s.equals( "1") || s.equals( "true")) {
                    return true;
                } else {
                    return false;
                }
            } else {
                    return null;
            }
        } else {
            return null;
        }
    }
    
    /**
     * Absence and parse failure both fall through to 0, so "abc", a missing name and "0" all give
     * 0. Integer.parseInt does not trim, so " 5" also gives 0.
     */
    public int getAttribValInt( String name) {
        if ( attribs != null) {
            String s = (String) attribs.get( name);
            if ( s != null) {
                try{
                    // Text outside the int range, such as "3000000000", also throws
                    // NumberFormatException here and so yields 0.
                    return Integer.parseInt( s);
                } catch ( NumberFormatException e) {}
            }
        }
        return 0;
    }

    /**
     * Same parsing, but absence and unparsable text give null instead of 0, so a real 0 stays
     * distinguishable.
     */
    public Integer  getAttribValIntNotMandatory( String name) {
        if ( attribs != null) {
            String s = (String) attribs.get( name);
            if ( s != null) {
                try {
                    return Integer.parseInt( s);
                } catch ( NumberFormatException e) {}
            }
        }
        return null;
    }

    /**
     * get the names of attributes.
     */
    public String getFirstAttribName() {
        String x = null;
        if ( attribs != null) {
            // Resets the cursor to 1 and returns index 0, restarting any walk already in progress
            // on this element. Without attributes it returns null and leaves the cursor as it was.
            currentNameIdx = 1;
            x = (String) attribNames.get( 0);
        }
        return x;
    }

    public String getNextAttribName() {
        String x = null;
        // Returns null once the cursor passes the last name. Called without getFirstAttribName
        // first, it starts from the cursor's current value, which is 0 on a new element.
        if ( attribs != null && currentNameIdx < attribNames.size()) {
            x = (String) attribNames.get( currentNameIdx ++);
        }
        return x;
    }

    public int getId() {
        // Ordinal of id in elemIds, so it depends on declaration order; InvalidId gives 0.
        return id.ordinal();
    }

    public String getElemName() {
        // Exact constant name, such as "Subscribe". For an element built from an unknown name this
        // is "InvalidId", not the name passed in.
        return id.name();
    }

    public String getXmlString() {
        // The whole text comes from appendToXmlString on this node, which also renders the
        // siblings after it. Calling this on a child therefore includes every later sibling of
        // that child.
        String s = "";
        return appendToXmlString( s);
    }
    
    /**
     * Replaces the five XML-special characters with entities and copies every other character
     * unchanged. For example, Tom & 'Jerry' becomes Tom &amp; &#039;Jerry&#039;. An empty string
     * gives an empty string. The argument must not be null, because the iterator is built over it.
     */
    private static String toXML (String s)
    {
       StringBuilder sb = new StringBuilder();
       for (StringCharacterIterator iterator = new StringCharacterIterator(s); iterator.current() != StringCharacterIterator.DONE; iterator.next())
       {
          char c = iterator.current();
          if (c == '<') sb.append("&lt;");
          else if (c == '>') sb.append("&gt;");
          else if (c == '\"') sb.append("&quot;");
          else if (c == '\'') sb.append("&#039;");
          else if (c == '&') sb.append("&amp;");
          else sb.append(c);
       }
       return sb.toString();
    }   

    private String appendToXmlString( String c) {
        // An element with InvalidId writes nothing. Its children and next siblings are rendered
        // only inside this branch, so they are dropped as well.
        if ( id != elemIds.InvalidId) {
            String n = null;
            // A space always follows the name, so an element without attributes starts as
            // "<Subscribe ", and each attribute also ends with a space.
            c += ( "<" + id.name() + " ");
            // Walks the names in insertion order through the element's own cursor, restarting it
            // at the first name.
            for (   n = getFirstAttribName();
                    n != null;
                    n = getNextAttribName()
            ) {
                // Every value goes through toXML. An attribute a with value 1<2 is written as
                // a="1&lt;2" followed by a space.
                c += ( n + "=\"" + toXML( getAttribVal( n)) + "\" ");
            }
            // With children, body text follows the opening tag, then come the first child and its
            // siblings, the closing tag and this element's siblings. Example: Subscribe with child
            // e holding cmd=On and eventType=PPState gives <Subscribe ><e cmd="On"
            // eventType="PPState" /></Subscribe>.
            if ( subElem != null) {
                c += '>';
                if ( body != null) {
                    c += toXML( body);
                }
                // This call renders the child and, through the child's own call, all of the
                // child's siblings, so the closing tag is placed after the last of them.
                c = subElem.appendToXmlString( c);
                c += ( "</" + id.name() + ">");
                if ( next != null) {
                    c = next.appendToXmlString( c);
                }
            } else if ( next != null) {
                if ( body != null) {
                    c += '>';
                    c += toXML( body);
                    c += ( "</" + id.name() + ">");
                } else {
                    c += "/>";
                }
                // Siblings are rendered by recursion on next, one nested call for each element in
                // the chain.
                c = next.appendToXmlString( c);
            } else {
                if ( body != null) {
                    c += '>';
                    c += toXML( body);
                    c += ( "</" + id.name() + ">");
                } else {
                    c += "/>";
                }
            }
        }
        return c;
    }

    public static void sendEventSubscription( OmiHandler om, CmdType cmd, EventType eventType, EventFilterItems fType, String filterVal) {
        OmiMessage msg = new OmiMessage( elemIds.Subscribe);
        // The result is a Subscribe element with a single child e, which carries every attribute.
        OmiMessage x = msg.addSubElement( elemIds.e);
        x.addAttrib( attribIds.cmd.name(), cmd.name());
        x.addAttrib( attribIds.eventType.name(), eventType.name());
        // The filter is optional: with a null fType no filter attribute is added and filterVal is
        // ignored. With a filter, the attribute name is fType.name(), and filterVal should be
        // non-null because toXML, used when the message is rendered, cannot take null.
        if ( fType != null) {
            x.addAttrib( fType.name(), filterVal);
        }
        // Example: sendSetEventSubscription(om, EventType.PPState, EventFilterItems.ppn, "12")
        // builds <Subscribe ><e cmd="On" eventType="PPState" ppn="12" /></Subscribe> and passes it
        // to om.sendOmiMessage.
        om.sendOmiMessage( msg);
    }
    /**
     * Shorthand for sendEventSubscription with cmd fixed to On.
     */
    public static void sendSetEventSubscription( OmiHandler om, EventType eventType, EventFilterItems fType, String filterVal) {
        sendEventSubscription( om, CmdType.On, eventType, fType, filterVal);
    }
    /**
     * Shorthand for sendEventSubscription with cmd fixed to Off; the other arguments are passed
     * through unchanged.
     */
    public static void sendResetEventSubscription( OmiHandler om, EventType eventType, EventFilterItems fType, String filterVal) {
        sendEventSubscription( om, CmdType.Off, eventType, fType, filterVal);
    }
}
