package com.ralvinix.omilib;

/**
 * Keeps one cached item per configuration area, filled from received OMI messages and turned back
 * into set requests. om is read while parsing licenses to pick the protocol-dependent RFP list
 * handling.
 */
public class CommonDataHandler implements OmiManagementEventInterface, OmiMessageInterface {
    private OmiManagement om = null;  // OMI Stack
    
    public static class PbxCnfClass {
        public String pbx = null;
        public String pbxStb = null;
        public int pbxPort = 0;
        public int pbxStbPort = 0;
    };

    private class CommonDataItemPbxCnf extends CommonDataItemClass {
        public PbxCnfClass val = null;

        public CommonDataItemPbxCnf(OmiMessage.elemIds setid, OmiMessage.elemIds getid, OmiMessage.elemIds notifyid,
            OmiMessage.elemIds addid, OmiMessage.elemIds setnotifyid) {
            super(setid, getid, notifyid, addid, setnotifyid);
        }
        
        @Override
        protected void setDataFromMessage(OmiMessage rootMsg) {
            val = new PbxCnfClass();            
            
            val.pbx = rootMsg.getAttribVal(OmiMessage.PBXType.pbx.name());
            val.pbxPort = rootMsg.getAttribValInt(OmiMessage.PBXType.pbxPort.name());

            val.pbxStb = rootMsg.getAttribVal(OmiMessage.PBXType.pbxStb.name());
            val.pbxStbPort = rootMsg.getAttribValInt(OmiMessage.PBXType.pbxStbPort.name());
            super.setDataFromMessage(rootMsg);
        }

        @Override
        protected void updateDataFromMessage(OmiMessage rootMsg) {
            if (val == null) {
                setDataFromMessage(rootMsg);
            } else {                
                // Presence is tested with the string getter before reading the int. A missing port
                // attribute therefore never overwrites a known port.
                if (rootMsg.getAttribVal(OmiMessage.PBXType.pbx.name()) != null) {
                    val.pbx = rootMsg.getAttribVal(OmiMessage.PBXType.pbx.name());
                }
                if (rootMsg.getAttribVal(OmiMessage.PBXType.pbxPort.name()) != null) {
                    val.pbxPort = rootMsg.getAttribValInt(OmiMessage.PBXType.pbxPort.name());
                }
                if (rootMsg.getAttribVal(OmiMessage.PBXType.pbxStb.name()) != null) {
                    val.pbxStb = rootMsg.getAttribVal(OmiMessage.PBXType.pbxStb.name());
                }
                if (rootMsg.getAttribVal(OmiMessage.PBXType.pbxStbPort.name()) != null) {
                    val.pbxStbPort = rootMsg.getAttribValInt(OmiMessage.PBXType.pbxStbPort.name());
                }                
                
                super.updateDataFromMessage(rootMsg);
            }
        }
        
        public PbxCnfClass getVal() { return val; }
        
        /**
         * Allocating val counts as a change. A setter called with the default values still marks
         * the item changed.
         */
        private void create() {
            if (val == null) {
                val = new CommonDataHandler.PbxCnfClass();
                changed = true;
            }
        }
        public void setPbx(String pbx) { 
            create();
            // A null address is ignored, so a setter cannot clear a stored address. changed is
            // raised only when the stored value actually differs.
            if (pbx != null) {
                if (val.pbx != null) {
                    if (!val.pbx.equals(pbx)) {
                        val.pbx = pbx;
                        changed = true;
                    }
                } else {
                    val.pbx = pbx;
                    changed = true;
                }
            }
        }
        public void setPbxPort(int pbxPort) { 
            create();            
            if (val.pbxPort != pbxPort) {
                val.pbxPort = pbxPort;
                changed = true;
            }
        }
        public void setPbxStb(String pbxStb) {
            create();
            if (pbxStb != null) {
                if (val.pbxStb != null) {
                    if (!val.pbxStb.equals(pbxStb)) {
                        val.pbxStb = pbxStb;
                        changed = true;
                    }
                } else {
                    val.pbxStb = pbxStb;
                    changed = true;
                }
            }
        }
        public void setPbxStbPort(int pbxStbPort) {
            create();
            if (val.pbxStbPort != pbxStbPort) {
                val.pbxStbPort = pbxStbPort;
                changed = true;
            }
        }
        
        /**
         * obj must be a PbxCnfClass, or the cast throws ClassCastException. A null pbx or pbxStb
         * in obj keeps the current address.
         */
        public void setVal(Object obj) {
            setPbx(((PbxCnfClass)obj).pbx);
            setPbxPort(((PbxCnfClass)obj).pbxPort);
            setPbxStb(((PbxCnfClass)obj).pbxStb);
            setPbxStbPort(((PbxCnfClass)obj).pbxStbPort);
        }

        @Override
        public OmiMessage BuildSetReq() {
            OmiMessage msg = new OmiMessage(setId.name());

            if (val.pbx != null) {
                msg.addAttrib(OmiMessage.PBXType.pbx.name(), val.pbx);
                msg.addAttrib(OmiMessage.PBXType.pbxPort.name(), val.pbxPort);
            }
            if (val.pbxStb != null) {            
                msg.addAttrib(OmiMessage.PBXType.pbxStb.name(), val.pbxStb);
                msg.addAttrib(OmiMessage.PBXType.pbxStbPort.name(), val.pbxStbPort);
            }
            return msg;
        }

        /**
         * Drops the cached value after the base state is cleared. The next setter then recreates
         * val and marks the item changed.
         */
        @Override
        public void clear() { 
            super.clear();
            val = null; 
        }        
    };
    
    public static class HealthStateClass {
        /**
         * All three arrays are indexed by HealthComponentType ordinal, one slot per component.
         */
        public OmiMessage.SeverityType[] severity = new OmiMessage.SeverityType[OmiMessage.HealthComponentType.values().length];
        public String[] reason = new String[OmiMessage.HealthComponentType.values().length];
        public int[] reasonCode = new int[OmiMessage.HealthComponentType.values().length];
        
        /**
         * Every component starts at Unknown with reasonCode 0. reason stays null until a message
         * sets it.
         */
        public HealthStateClass() {
            for (int i = 0; i < OmiMessage.HealthComponentType.values().length; i++) {
                reasonCode[i] = 0;
                severity[i] =  OmiMessage.SeverityType.Unknown;
            }
        }
    };

    private class CommonDataItemHealthState extends CommonDataItemClass {
        public HealthStateClass val = null;

        public CommonDataItemHealthState(OmiMessage.elemIds setid, OmiMessage.elemIds getid, OmiMessage.elemIds notifyid,
            OmiMessage.elemIds addid, OmiMessage.elemIds setnotifyid) {
            super(setid, getid, notifyid, addid, setnotifyid);
        }
        
        private void addHealthState(OmiMessage msg) {
            OmiMessage.HealthComponentType component = null;
            OmiMessage.SeverityType severity = OmiMessage.SeverityType.Unknown;
            String reason = msg.getAttribVal(OmiMessage.HealthStateType.reason.name());

            try {
                String str = msg.getAttribVal(OmiMessage.HealthStateType.component.name());
                if (str != null) {
                    component = OmiMessage.HealthComponentType.valueOf(str);
                }
                
                str = msg.getAttribVal(OmiMessage.HealthStateType.severity.name());
                if (str != null) {
                    severity = OmiMessage.SeverityType.valueOf(str);
                }          
                
                // component.ordinal() selects the slot, so an entry with a missing or unknown
                // component or severity name throws and is skipped by the catch. The other entries
                // in the message are still applied.
                val.reasonCode[component.ordinal()] = msg.getAttribValInt(OmiMessage.HealthStateType.reasonCode.name());
                val.severity[component.ordinal()] = severity;
                val.reason[component.ordinal()] = reason;
            } catch(Exception e) {
            }              
        }

        private void addAllHealthStates(OmiMessage rootMsg) {
            OmiMessage elem = rootMsg.getSubElement();
            
            while (elem != null) {
                addHealthState(elem);
                elem = elem.getNext();
            }               
        }

        @Override
        protected void setDataFromMessage(OmiMessage rootMsg) {
            val = new HealthStateClass();            
            addAllHealthStates(rootMsg);
            super.setDataFromMessage(rootMsg);
        }

        /**
         * Unlike a full set, this does not recreate val. Components absent from the message keep
         * their previous severity, reason and reasonCode.
         */
        @Override
        protected void updateDataFromMessage(OmiMessage rootMsg) {
            addAllHealthStates(rootMsg);
            super.updateDataFromMessage(rootMsg);
        }
                
        public HealthStateClass getVal() { return val; }
        /**
         * This item is read-only from this side. setVal ignores its argument and BuildSetReq
         * returns null.
         */
        public void setVal(Object obj) {
        }

        @Override
        public OmiMessage BuildSetReq() { return null; }

        @Override
        public void clear() {
        }
    };
    
    public static class LicenseData {
        public String Key;
        public int number;
        public String validation;
    };
    
    public static class LicenseClass {
        /**
         * Fixed capacity of rfpIds. numRfps never exceeds it.
         */
        final static public int MAX_NUM_LICENSE_RFPS = 3;

        public OmiMessage.LicenseTypeType type;
        public OmiMessage.LicenseStateType state;
        public int latency = 0;
        public String park = "";
        
        public LicenseData sysLicense = null;
        public LicenseData msgLicense = null;
        public LicenseData locLicense = null;

        public int numRfps = 0;
        public int[] rfpIds = new int[MAX_NUM_LICENSE_RFPS];
        public int numViolations = 0;
        /**
         * One slot per LicenseViolationType value. numViolations counts the filled slots from
         * index 0.
         */
        public OmiMessage.LicenseViolationType[] violations = new OmiMessage.LicenseViolationType[OmiMessage.LicenseViolationType.values().length];
    };
    
    private class CommonDataItemLicense extends CommonDataItemClass {
        public LicenseClass val = null;

        public CommonDataItemLicense(OmiMessage.elemIds setid, OmiMessage.elemIds getid, OmiMessage.elemIds notifyid,
            OmiMessage.elemIds addid, OmiMessage.elemIds setnotifyid) {
            super(setid, getid, notifyid, addid, setnotifyid);
        }
        
        private LicenseData getLicenseData(OmiMessage msg) {
            LicenseData ret = new LicenseData();
            
            ret.Key = msg.getAttribVal((OmiMessage.LicenseType.key.name()));
            ret.number = msg.getAttribValInt(OmiMessage.LicenseType.number.name());
            ret.validation = msg.getAttribVal((OmiMessage.LicenseType.validation.name()));
            return ret;
        }
        
        /**
         * Searches only the first numRfps entries. Stale ids past that count are ignored.
         */
        private boolean searchRfpList(int rfpId) {
            for (int i = 0; i < val.numRfps; i++) {
                if (val.rfpIds[i] == rfpId) {
                    return(true);
                }
            }
            return(false);
        }

        /**
         * bUpdate is false for a full message and true when merging into an existing value.
         * Attributes missing from the message keep their current values in both cases, since val
         * is filled field by field.
         */
        private void addLicenseData(OmiMessage rootMsg, boolean bUpdate) {
            String str;
            boolean rfpUpdate = false;
            boolean violationUpdate = false;

            // leaves first
            str = rootMsg.getAttribVal(OmiMessage.LicenseAttribType.type.name());
            if (str != null) {
                try {
                    val.type = OmiMessage.LicenseTypeType.valueOf(str);
                } catch(Exception e) {
                }
            }

            str = rootMsg.getAttribVal(OmiMessage.LicenseAttribType.state.name());
            if (str != null) {
                try {
                    val.state = OmiMessage.LicenseStateType.valueOf(str);
                } catch(Exception e) {
                }
            }
            
            if (rootMsg.getAttribVal(OmiMessage.LicenseAttribType.latency.name()) != null) {
                val.latency = rootMsg.getAttribValInt(OmiMessage.LicenseAttribType.latency.name());
            }
            
            str = rootMsg.getAttribVal(OmiMessage.LicenseAttribType.park.name());
            if (str != null) {
                val.park = str;
            }

            // sub-sections
            OmiMessage sub = rootMsg.getSubElement();
            while (sub != null) {
                switch (sub.id) {
                    case sysLicense:
                        val.sysLicense = getLicenseData(sub);
                        break;
                    case msgLicense:
                        val.msgLicense = getLicenseData(sub);
                        break;
                    case locLicense:
                        val.locLicense = getLicenseData(sub);
                        break;
                    case licenseRfp:                        
                        int rfpId = 0;

                        // Under protocol version "5" the RFP list is always replaced by the one in
                        // the current message, even for an update. Other versions merge update ids
                        // into the existing list instead.
                        if (om.getProtocolVersion().equals("5")) {
                            rfpId = sub.getAttribValInt(OmiMessage.LicenseRfpType.id.name());
                            
                            // The count is reset only at the first licenseRfp entry of this
                            // message. A message without licenseRfp entries leaves the previous
                            // list untouched.
                            if (!rfpUpdate) {
                                val.numRfps = 0;
                                rfpUpdate = true;
                            }
                            // Ids beyond MAX_NUM_LICENSE_RFPS are dropped without notice. For
                            // example, four licenseRfp entries give numRfps 3, and the fourth id
                            // is ignored.
                            if (val.numRfps < LicenseClass.MAX_NUM_LICENSE_RFPS) {
                                val.rfpIds[val.numRfps++] = rfpId;
                            }
                        } else {
                            rfpId = sub.getAttribValInt(OmiMessage.LicenseRfpType.id.name());

                            // An update adds only ids not already listed, still capped at
                            // MAX_NUM_LICENSE_RFPS. A full message replaces the list, resetting it
                            // at its first entry.
                            if (bUpdate) {
                                // add if not already present
                                if (!searchRfpList(rfpId)) {
                                    if (val.numRfps < LicenseClass.MAX_NUM_LICENSE_RFPS) {
                                        val.rfpIds[val.numRfps++] = rfpId;
                                    }
                                }                            
                            } else {
                                if (!rfpUpdate) {
                                    val.numRfps = 0;
                                    rfpUpdate = true;
                                }
                                if (val.numRfps < LicenseClass.MAX_NUM_LICENSE_RFPS) {
                                    val.rfpIds[val.numRfps++] = rfpId;
                                }
                            }
                        }
                        break;
                    case violation:
                        // Like the RFP list, violations are replaced only when the message carries
                        // at least one violation entry.
                        if (!violationUpdate) {
                            val.numViolations = 0;
                            violationUpdate = true;
                        }
                        
                        str = sub.getBodyText();
                        // numViolations is incremented only after valueOf succeeds. An unknown
                        // name leaves its slot to be overwritten by the next valid entry.
                        try {
                            val.violations[val.numViolations] = OmiMessage.LicenseViolationType.valueOf(str);
                            val.numViolations++;
                        } catch(Exception e) {
                            
                        }
                        break;
                    default:
                        break;
                }
                
                sub = sub.getNext();
            }            
        }

        @Override
        protected void setDataFromMessage(OmiMessage rootMsg) {
            val = new LicenseClass();            
            addLicenseData(rootMsg, false);
            super.setDataFromMessage(rootMsg);
        }

        @Override
        protected void updateDataFromMessage(OmiMessage rootMsg) {
            if (val == null) {
                val = new LicenseClass();            
                addLicenseData(rootMsg, false);
            } else {
                addLicenseData(rootMsg, true);
            }
            super.updateDataFromMessage(rootMsg);
        }
                
        public LicenseClass getVal() { return val; }
        /**
         * Read-only like the health state item. Nothing is stored and no set request is built.
         */
        public void setVal(Object obj) {
        }

        @Override
        public OmiMessage BuildSetReq() { return null; }

        @Override
        public void clear() {
        }
    };     
    
    public static class RegTrafficShapeClass {
        public boolean enable;
        public int maxRegistrations;
        public int timeout;
    };
    
    private class CommonDataItemRegTrafficShape extends CommonDataItemClass {
        public RegTrafficShapeClass val = null;

        public CommonDataItemRegTrafficShape(OmiMessage.elemIds setid, OmiMessage.elemIds getid, OmiMessage.elemIds notifyid,
            OmiMessage.elemIds addid, OmiMessage.elemIds setnotifyid) {
            super(setid, getid, notifyid, addid, setnotifyid);
        }
        
        @Override
        protected void setDataFromMessage(OmiMessage rootMsg) {
            val = new RegTrafficShapeClass();            
            
            val.enable = rootMsg.getAttribValBool(OmiMessage.RegistrationTrafficShapingType.enable.name());
            val.maxRegistrations = rootMsg.getAttribValInt(OmiMessage.RegistrationTrafficShapingType.maxRegistrations.name());
            val.timeout = rootMsg.getAttribValInt(OmiMessage.RegistrationTrafficShapingType.timeout.name());            
            super.setDataFromMessage(rootMsg);
        }

        @Override
        protected void updateDataFromMessage(OmiMessage rootMsg) {
            if (val == null) {
                setDataFromMessage(rootMsg);
            } else {                
                // The current value is passed as the fallback for a missing enable attribute.
                // maxRegistrations and timeout are likewise overwritten only when present.
                val.enable = updateNotMandatoryBoolean(rootMsg, OmiMessage.RegistrationTrafficShapingType.enable.name(), val.enable);
                if (rootMsg.getAttribVal(OmiMessage.RegistrationTrafficShapingType.maxRegistrations.name()) != null) {
                    val.maxRegistrations = rootMsg.getAttribValInt(OmiMessage.RegistrationTrafficShapingType.maxRegistrations.name());
                }
                if (rootMsg.getAttribVal(OmiMessage.RegistrationTrafficShapingType.timeout.name()) != null) {
                    val.timeout = rootMsg.getAttribValInt(OmiMessage.RegistrationTrafficShapingType.timeout.name());
                }
                super.updateDataFromMessage(rootMsg);
            }
        }
        
        public RegTrafficShapeClass getVal() { return val; }
        
        private void create() {
            if (val == null) {
                val = new CommonDataHandler.RegTrafficShapeClass();
                changed = true;
            }
        }
        public void setEnable(boolean enable) { 
            create();
            if (val.enable != enable) {
                val.enable = enable;
                changed = true;
            }
        }
        public void setMaxRegistrations(int max) { 
            create();
            if (val.maxRegistrations != max) {
                val.maxRegistrations = max;
                changed = true;
            }
        }
        public void setTimeout(int timeout) {
            create();
            if (val.timeout != timeout) {
                val.timeout = timeout;
                changed = true;
            }
        }
        
        public void setVal(Object obj) {
            setEnable(((RegTrafficShapeClass)obj).enable);
            setMaxRegistrations(((RegTrafficShapeClass)obj).maxRegistrations);
            setTimeout(((RegTrafficShapeClass)obj).timeout);
        }

        @Override
        public OmiMessage BuildSetReq() {
            OmiMessage msg = new OmiMessage(setId.name());

            msg.addAttrib(OmiMessage.RegistrationTrafficShapingType.enable.name(), val.enable);
            msg.addAttrib(OmiMessage.RegistrationTrafficShapingType.maxRegistrations.name(), val.maxRegistrations);
            msg.addAttrib(OmiMessage.RegistrationTrafficShapingType.timeout.name(), val.timeout);
            return msg;
        }

        @Override
        public void clear() { 
            super.clear();
            val = null; 
        }        
    };
    
    public static class SuplServClass {
        public boolean callForwDiv = true;
        public boolean locLineHndlg = true;
    };
    
    private class CommonDataItemSuplServ extends CommonDataItemClass {
        public SuplServClass val = null;

        public CommonDataItemSuplServ(OmiMessage.elemIds setid, OmiMessage.elemIds getid, OmiMessage.elemIds notifyid,
            OmiMessage.elemIds addid, OmiMessage.elemIds setnotifyid) {
            super(setid, getid, notifyid, addid, setnotifyid);
        }
        
        @Override
        protected void setDataFromMessage(OmiMessage rootMsg) {
            // Both flags default to true, so an attribute missing from a full message leaves its
            // flag true rather than false.
            val = new SuplServClass();            
            
            val.callForwDiv = updateNotMandatoryBoolean(rootMsg, OmiMessage.SuplServType.callForwDiv.name(), val.callForwDiv);
            val.locLineHndlg = updateNotMandatoryBoolean(rootMsg, OmiMessage.SuplServType.locLineHndlg.name(), val.locLineHndlg);
            
            super.setDataFromMessage(rootMsg);
        }

        @Override
        protected void updateDataFromMessage(OmiMessage rootMsg) {
            if (val == null) {
                setDataFromMessage(rootMsg);
            } else {                
                val.callForwDiv = updateNotMandatoryBoolean(rootMsg, OmiMessage.SuplServType.callForwDiv.name(), val.callForwDiv);
                val.locLineHndlg = updateNotMandatoryBoolean(rootMsg, OmiMessage.SuplServType.locLineHndlg.name(), val.locLineHndlg);
                
                super.updateDataFromMessage(rootMsg);
            }
        }
        
        public SuplServClass getVal() { return val; }
        
        private void create() {
            if (val == null) {
                val = new CommonDataHandler.SuplServClass();
                changed = true;
            }
        }
        public void setCallForwDiv(boolean bVal) { 
            create();
            if (val.callForwDiv != bVal) {
                val.callForwDiv = bVal;
                changed = true;
            }
        }
        public void setLocalLineHndlg(boolean bVal) {
            create();
            if (val.locLineHndlg != bVal) {
                val.locLineHndlg = bVal;
                changed = true;
            }
        }
        
        public void setVal(Object obj) {
            setCallForwDiv(((SuplServClass)obj).callForwDiv);
            setLocalLineHndlg(((SuplServClass)obj).locLineHndlg);
        }

        @Override
        public OmiMessage BuildSetReq() {
            OmiMessage msg = new OmiMessage(setId.name());

            msg.addAttrib(OmiMessage.SuplServType.callForwDiv.name(), val.callForwDiv);
            msg.addAttrib(OmiMessage.SuplServType.locLineHndlg.name(), val.locLineHndlg);
            return msg;
        }

        @Override
        public void clear() { 
            super.clear();
            val = null; 
        }        
    };
    
    private class CommonDataItemAutoDbState extends CommonDataItemClass {
        public AutoDbStateClass val = null;

        public CommonDataItemAutoDbState(OmiMessage.elemIds setid, OmiMessage.elemIds getid, OmiMessage.elemIds notifyid,
            OmiMessage.elemIds addid, OmiMessage.elemIds setnotifyid) {
            super(setid, getid, notifyid, addid, setnotifyid);
        }
        
        @Override
        protected void setDataFromMessage(OmiMessage rootMsg) {
            String str;

            val = new AutoDbStateClass();
            
            str = rootMsg.getAttribVal(OmiMessage.attribIds.select.name());
            // A missing select leaves all defaults in place. An unknown select name throws before
            // state, error and lastupd are read, so they stay "".
            if (str != null) {
                try {
                    val.select = OmiMessage.SelectType.valueOf(str);
                    val.state = rootMsg.getAttribVal(OmiMessage.attribIds.state.name());
                    val.error = rootMsg.getAttribVal(OmiMessage.attribIds.error.name());
                    val.lastupd = rootMsg.getAttribVal(OmiMessage.attribIds.lastupd.name());
                } catch(Exception e) {
                }
            }
            
            super.setDataFromMessage(rootMsg);
        }

        /**
         * Every update rebuilds the whole value, so fields absent from the message fall back to
         * their defaults.
         */
        @Override
        protected void updateDataFromMessage(OmiMessage rootMsg) {
            setDataFromMessage(rootMsg);
        }
        
        public AutoDbStateClass getVal() { return val; }
        
        public void setVal(Object obj) {
        }

        @Override
        public OmiMessage BuildSetReq() { return null; }

        @Override
        public void clear() {
        }
    };
    
    public static class AutoDbStateClass {
        public OmiMessage.SelectType select = OmiMessage.SelectType.manualBackup;
        public String state = "";
        public String error = "";
        public String lastupd = "";
    };
    
    public static class RFPSummaryClass {
        public int nRFPs;
        public int idFirst;
        public int nConnected;
    };    
}
