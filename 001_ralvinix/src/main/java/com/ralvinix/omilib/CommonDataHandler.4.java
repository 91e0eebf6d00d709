package com.ralvinix.omilib;

/**
 * Holds the value classes for common settings and the private items that map each value to and
 * from OmiMessage elements, tracking whether local setters changed it.
 */
public class CommonDataHandler implements OmiManagementEventInterface, OmiMessageInterface {

    public static class DTMFClass {
        public boolean outOfBand = false;
        public int payloadType = 0;
        public OmiMessage.DTMFMethodType method = null;

        public DTMFClass() {
        }

        public DTMFClass(boolean outOfBand_, int payloadType_, OmiMessage.DTMFMethodType method_) {
            outOfBand = outOfBand_;
            payloadType = payloadType_;
            method = method_;
        }
    }

    private class CommonDataItemDTMF extends CommonDataItemClass {
        public DTMFClass val = null;

        public CommonDataItemDTMF(OmiMessage.elemIds getRspId, OmiMessage.elemIds getId, OmiMessage.elemIds setId,
                OmiMessage.elemIds delId, OmiMessage.elemIds syncId) {
            super(getRspId, getId, setId, delId, syncId);
        }

        /**
         * The message must carry a method attribute naming a DTMFMethodType constant. Enum.valueOf
         * throws on a null or unknown name, and in that case val is left as it was.
         */
        @Override
        protected void setDataFromMessage(OmiMessage msg) {
            val = new DTMFClass(msg.getAttribValBool(OmiMessage.attribIds.outOfBand.name()), msg.getAttribValInt(OmiMessage.attribIds.payloadType.name()), OmiMessage.DTMFMethodType.valueOf(msg.getAttribVal(OmiMessage.attribIds.method.name())));
            super.setDataFromMessage(msg);
        }

        /**
         * Merges only attributes present in the message, so an update carrying just payloadType
         * keeps the stored method and outOfBand. With no value yet, it falls back to a full set.
         */
        @Override
        protected void updateDataFromMessage(OmiMessage msg) {
            if (val != null) {
                val.outOfBand = updateNotMandatoryBoolean(msg, OmiMessage.attribIds.outOfBand.name(), val.outOfBand);

                if (msg.getAttribVal(OmiMessage.attribIds.payloadType.name()) != null)
                    val.payloadType = msg.getAttribValInt(OmiMessage.attribIds.payloadType.name());

                if (msg.getAttribVal(OmiMessage.attribIds.method.name()) != null)
                    val.method = OmiMessage.DTMFMethodType.valueOf(msg.getAttribVal(OmiMessage.attribIds.method.name()));

                super.updateDataFromMessage(msg);
            } else {
                setDataFromMessage(msg);
            }
        }

        @Override
        public DTMFClass getVal() {
            return val;
        }

        /**
         * Lazily creates the value with defaults and marks it changed. Because of this, the first
         * setter call on an empty item flags a change even when the argument equals the default.
         * For example, setPayloadType(0) on a null value leaves payloadType 0 but changed true.
         */
        private void create() {
            if (val == null) {
                val = new DTMFClass();
                changed = true;
            }
        }

        public void setOutOfBand(boolean outOfBand_) {
            create();
            if (val.outOfBand != outOfBand_) {
                val.outOfBand = outOfBand_;
                changed = true;
            }
        }

        public void setPayloadType(int payloadType_) {
            create();
            if (val.payloadType != payloadType_) {
                val.payloadType = payloadType_;
                changed = true;
            }
        }

        public void setMethod(OmiMessage.DTMFMethodType method_) {
            create();
            if (val.method != method_) {
                val.method = method_;
                changed = true;
            }
        }

        /**
         * Each field goes through its setter, so changed is raised only for fields that differ.
         * The argument must be a DTMFClass or the cast throws ClassCastException.
         */
        @Override
        public void setVal(Object o) {
            setOutOfBand(((DTMFClass) o).outOfBand);
            setPayloadType(((DTMFClass) o).payloadType);
            setMethod(((DTMFClass) o).method);
        }

        /**
         * Requires val and val.method to be non-null. method.name() is called unconditionally, so
         * a value built by the no-argument constructor cannot be sent until setMethod has run.
         */
        @Override
        public OmiMessage BuildSetReq() {
            OmiMessage msg = new OmiMessage(setId.name());
            msg.addAttrib(OmiMessage.attribIds.outOfBand.name(), val.outOfBand);
            msg.addAttrib(OmiMessage.attribIds.payloadType.name(), val.payloadType);
            msg.addAttrib(OmiMessage.attribIds.method.name(), val.method.name());
            return msg;
        }

        @Override
        public void clear() {
            super.clear();
            val = null;
        }
    }

    public static class AutoDbBackupClass {
        public boolean enable = false;
        public UrlClass url = null;

        public AutoDbBackupClass() {
        }

        public AutoDbBackupClass(boolean enable_, UrlClass url_) {
            enable = enable_;
            url = url_;
        }
    }

    private class CommonDataItemAutoDbBackup extends CommonDataItemClass {
        public AutoDbBackupClass val = null;

        public CommonDataItemAutoDbBackup(OmiMessage.elemIds getRspId, OmiMessage.elemIds getId, OmiMessage.elemIds setId,
                OmiMessage.elemIds delId, OmiMessage.elemIds syncId) {
            super(getRspId, getId, setId, delId, syncId);
        }

        @Override
        protected void setDataFromMessage(OmiMessage msg) {
            val = new AutoDbBackupClass();

            val.enable = msg.getAttribValBool(OmiMessage.attribIds.enable.name());

            OmiMessage subMsg = msg.getSubElement();
            if (subMsg != null) {
                val.url = new UrlClass();
                val.url.updateFromMsg(subMsg);
            }

            super.setDataFromMessage(msg);
        }

        /**
         * Merges: enable falls back to the current value when absent, and a present sub-element
         * updates or creates the url. An absent sub-element leaves the existing url as it is.
         */
        @Override
        protected void updateDataFromMessage(OmiMessage msg) {
            if (val != null) {
                val.enable = updateNotMandatoryBoolean(msg, OmiMessage.attribIds.enable.name(), val.enable);

                OmiMessage subMsg = msg.getSubElement();
                if (subMsg != null) {
                    if (val.url != null) {
                        val.url.updateFromMsg(subMsg);
                    } else {
                        val.url = new UrlClass();
                        val.url.updateFromMsg(subMsg);
                    }
                }
            } else {
                setDataFromMessage(msg);
            }

            super.updateDataFromMessage(msg);
        }

        @Override
        public AutoDbBackupClass getVal() {
            return val;
        }

        private void create() {
            if (val == null) {
                val = new AutoDbBackupClass();
                changed = true;
            }
        }

        public void setEnable(boolean enable_) {
            create();
            if (val.enable != enable_) {
                val.enable = enable_;
                changed = true;
            }
        }

        /**
         * null drops the url. Otherwise the contents are copied into a UrlClass owned by this
         * item, so later edits to the caller's object do not reach it.
         */
        public void setUrl(UrlClass url_) {
            create();
            if (url_ == null) {
                val.url = null;
            } else {
                if (val.url == null)
                    val.url = new UrlClass();

                // ORed so a change already recorded by setEnable or create survives an unchanged
                // url.
                changed |= val.url.updateFromOtherUrl(url_);
            }
        }

        @Override
        public void setVal(Object o) {
            setEnable(((AutoDbBackupClass) o).enable);
            setUrl(((AutoDbBackupClass) o).url);
        }

        /**
         * The url is written into the same message by UrlClass only when present. Requires val to
         * be non-null.
         */
        @Override
        public OmiMessage BuildSetReq() {
            OmiMessage msg = new OmiMessage(setId.name());
            msg.addAttrib(OmiMessage.attribIds.enable.name(), val.enable);
            if (val.url != null) {
                val.url.addUrlToMsg(msg);
            }
            return msg;
        }

        @Override
        public void clear() {
            super.clear();
            val = null;
        }
    }

    public static class AutoDbRestoreClass {
        public boolean periodic = false;
        public String rstTime = null;
        public UrlClass url = null;

        public AutoDbRestoreClass() {
        }

        public AutoDbRestoreClass(boolean periodic_, String rstTime_, UrlClass url_) {
            periodic = periodic_;
            rstTime = rstTime_;
            url = url_;
        }
    }

    private class CommonDataItemAutoDbRestore extends CommonDataItemClass {
        public AutoDbRestoreClass val = null;

        public CommonDataItemAutoDbRestore(OmiMessage.elemIds getRspId, OmiMessage.elemIds getId, OmiMessage.elemIds setId,
                OmiMessage.elemIds delId, OmiMessage.elemIds syncId) {
            super(getRspId, getId, setId, delId, syncId);
        }

        @Override
        protected void setDataFromMessage(OmiMessage msg) {
            val = new AutoDbRestoreClass();

            val.periodic = msg.getAttribValBool(OmiMessage.attribIds.periodic.name());
            val.rstTime = msg.getAttribVal(OmiMessage.attribIds.rstTime.name());

            OmiMessage subMsg = msg.getSubElement();
            if (subMsg != null) {
                val.url = new UrlClass();
                val.url.updateFromMsg(subMsg);
            }

            super.setDataFromMessage(msg);
        }

        /**
         * Merges into the existing value. When there is none yet, it builds the value from
         * scratch. super.updateDataFromMessage runs after either branch.
         */
        @Override
        protected void updateDataFromMessage(OmiMessage msg) {
            if (val != null) {
                val.periodic = updateNotMandatoryBoolean(msg, OmiMessage.attribIds.periodic.name(), val.periodic);

                String v = msg.getAttribVal(OmiMessage.attribIds.rstTime.name());
                if (v != null)
                    val.rstTime = v;

                OmiMessage subMsg = msg.getSubElement();
                if (subMsg != null) {
                    if (val.url != null) {
                        val.url.updateFromMsg(subMsg);
                    } else {
                        val.url = new UrlClass();
                        val.url.updateFromMsg(subMsg);
                    }
                } else {
                    val.url = null;
                }
            } else {
                setDataFromMessage(msg);
            }

            super.updateDataFromMessage(msg);
        }

        @Override
        public AutoDbRestoreClass getVal() {
            return val;
        }

        private void create() {
            if (val == null) {
                val = new AutoDbRestoreClass();
                changed = true;
            }
        }

        public void setPeriodic(boolean periodic_) {
            create();
            if (val.periodic != periodic_) {
                val.periodic = periodic_;
                changed = true;
            }
        }

        /**
         * A null url is ignored. It neither creates the value nor clears the current url. The
         * incoming url's contents are copied into the item's own UrlClass rather than the
         * reference being kept.
         */
        public void setUrl(UrlClass url_) {
            if (url_ != null) {
                create();
                if (val.url == null)
                    val.url = new UrlClass();

                // The result is ORed in, so an earlier change flag is never cleared by an
                // unchanged url.
                changed |= val.url.updateFromOtherUrl(url_);
            }
        }

        /**
         * A null argument means "leave as is": rstTime can be set or replaced through here but
         * never cleared. changed is raised only when the text actually differs by equals.
         */
        public void setRstTime(String rstTime_) {

            create();

            if (rstTime_ != null) {
                if (val.rstTime != null) {
                    if (!val.rstTime.equals(rstTime_)) {
                        val.rstTime = rstTime_;
                        changed = true;
                    }
                } else {
                    val.rstTime = rstTime_;
                    changed = true;
                }
            }
        }

        @Override
        public void setVal(Object o) {
            setPeriodic(((AutoDbRestoreClass) o).periodic);
            setRstTime(((AutoDbRestoreClass) o).rstTime);
            setUrl(((AutoDbRestoreClass) o).url);
        }

        /**
         * Only periodic and rstTime are written. periodic is always sent and rstTime only when not
         * null.
         */
        @Override
        public OmiMessage BuildSetReq() {
            OmiMessage msg = new OmiMessage(setId.name());
            msg.addAttrib(OmiMessage.attribIds.periodic.name(), val.periodic);
            if (val.rstTime != null)
                msg.addAttrib(OmiMessage.attribIds.rstTime.name(), val.rstTime);
            return msg;
        }

        @Override
        public void clear() {
            super.clear();
            val = null;
        }
    }

    public static class SNMPClass {
        public String readCommunity = null;
        public String contact = null;
        public boolean enableTraps = false;
        public String trapCommunity = null;
        public String trapHostAddr = null;
    }

    private class CommonDataItemSNMP extends CommonDataItemClass {
        public SNMPClass val = null;

        public CommonDataItemSNMP(OmiMessage.elemIds getRspId, OmiMessage.elemIds getId, OmiMessage.elemIds setId,
                OmiMessage.elemIds delId, OmiMessage.elemIds syncId) {
            super(getRspId, getId, setId, delId, syncId);
        }

        /**
         * Replaces the value. Any string attribute absent from the message becomes null, and
         * enableTraps is read as a boolean.
         */
        @Override
        protected void setDataFromMessage(OmiMessage msg) {
            val = new SNMPClass();

            val.readCommunity = msg.getAttribVal(OmiMessage.SNMPType.readCommunity.name());
            val.contact = msg.getAttribVal(OmiMessage.SNMPType.contact.name());
            val.enableTraps = msg.getAttribValBool(OmiMessage.SNMPType.enableTraps.name());
            val.trapCommunity = msg.getAttribVal(OmiMessage.SNMPType.trapCommunity.name());
            val.trapHostAddr = msg.getAttribVal(OmiMessage.SNMPType.trapHostAddr.name());

            super.setDataFromMessage(msg);
        }

        /**
         * Merges: string attributes absent from the message keep their previous values, and
         * enableTraps falls back to the current value.
         */
        @Override
        protected void updateDataFromMessage(OmiMessage msg) {
            if (val != null) {
                val.enableTraps = updateNotMandatoryBoolean(msg, OmiMessage.SNMPType.enableTraps.name(), val.enableTraps);

                String v = msg.getAttribVal(OmiMessage.SNMPType.readCommunity.name());
                if (v != null) {
                    val.readCommunity = v;
                }

                v = msg.getAttribVal(OmiMessage.SNMPType.contact.name());
                if (v != null) {
                    val.contact = v;
                }

                v = msg.getAttribVal(OmiMessage.SNMPType.trapCommunity.name());
                if (v != null) {
                    val.trapCommunity = v;
                }

                v = msg.getAttribVal(OmiMessage.SNMPType.trapHostAddr.name());
                if (v != null) {
                    val.trapHostAddr = v;
                }
            } else {
                setDataFromMessage(msg);
            }
        }

        @Override
        public SNMPClass getVal() {
            return val;
        }

        private void create() {
            if (val == null) {
                val = new SNMPClass();
                changed = true;
            }
        }

        public void setEnableTraps(boolean enableTraps_) {
            create();
            if (val.enableTraps != enableTraps_) {
                val.enableTraps = enableTraps_;
                changed = true;
            }
        }

        /**
         * null means "leave as is". The same rule holds for contact, trapCommunity and
         * trapHostAddr, so these strings can be replaced but never cleared through the setters.
         */
        public void setReadCommunity(String readCommunity_) {
            create();
            if (readCommunity_ != null) {
                if (val.readCommunity != null) {
                    if (!val.readCommunity.equals(readCommunity_)) {
                        val.readCommunity = readCommunity_;
                        changed = true;
                    }
                } else {
                    val.readCommunity = readCommunity_;
                    changed = true;
                }
            }
        }

        public void setContact(String contact_) {
            create();
            if (contact_ != null) {
                if (val.contact != null) {
                    if (!val.contact.equals(contact_)) {
                        val.contact = contact_;
                        changed = true;
                    }
                } else {
                    val.contact = contact_;
                    changed = true;
                }
            }
        }

        public void setTrapCommunity(String trapCommunity_) {
            create();
            if (trapCommunity_ != null) {
                if (val.trapCommunity != null) {
                    if (!val.trapCommunity.equals(trapCommunity_)) {
                        val.trapCommunity = trapCommunity_;
                        changed = true;
                    }
                } else {
                    val.trapCommunity = trapCommunity_;
                    changed = true;
                }
            }
        }

        public void setTrapHostAddr(String trapHostAddr_) {
            create();
            if (trapHostAddr_ != null) {
                if (val.trapHostAddr != null) {
                    if (!val.trapHostAddr.equals(trapHostAddr_)) {
                        val.trapHostAddr = trapHostAddr_;
                        changed = true;
                    }
                } else {
                    val.trapHostAddr = trapHostAddr_;
                    changed = true;
                }
            }
        }

        /**
         * Each field goes through its setter, so only real differences raise changed, and null
         * strings in the argument keep the stored ones.
         */
        @Override
        public void setVal(Object o) {
            setReadCommunity(((SNMPClass) o).readCommunity);
            setContact(((SNMPClass) o).contact);
            setEnableTraps(((SNMPClass) o).enableTraps);
            setTrapCommunity(((SNMPClass) o).trapCommunity);
            setTrapHostAddr(((SNMPClass) o).trapHostAddr);
        }

        /**
         * Null strings are left out of the request, while enableTraps is always sent.
         */
        @Override
        public OmiMessage BuildSetReq() {
            OmiMessage msg = new OmiMessage(setId.name());

            if (val.readCommunity != null) {
                msg.addAttrib(OmiMessage.SNMPType.readCommunity.name(), val.readCommunity);
            }

            if (val.contact != null) {
                msg.addAttrib(OmiMessage.SNMPType.contact.name(), val.contact);
            }

            msg.addAttrib(OmiMessage.SNMPType.enableTraps.name(), val.enableTraps);

            if (val.trapCommunity != null) {
                msg.addAttrib(OmiMessage.SNMPType.trapCommunity.name(), val.trapCommunity);
            }

            if (val.trapHostAddr != null) {
                msg.addAttrib(OmiMessage.SNMPType.trapHostAddr.name(), val.trapHostAddr);
            }

            return msg;
        }

        @Override
        public void clear() {
            super.clear();
            val = null;
        }
    }

    public static class LDAPClass {
        public boolean ldapEnable = false;
        public String server = null;
        public int port = 0;
        public String base = null;
        public OmiMessage.SearchType searchType = null;
        public OmiMessage.DisplayType displayType = null;
        public int timeout = 0;
    }

    private class CommonDataItemLDAP extends CommonDataItemClass {
        public LDAPClass val = null;

        public CommonDataItemLDAP(OmiMessage.elemIds getRspId, OmiMessage.elemIds getId, OmiMessage.elemIds setId,
                OmiMessage.elemIds delId, OmiMessage.elemIds syncId) {
            super(getRspId, getId, setId, delId, syncId);
        }

        /**
         * Rebuilds the value from scratch. Only a type attribute equal to "LDAP" turns ldapEnable
         * on and leads to reading the ldap sub-element. Any other type, or no type, leaves every
         * field at its default.
         */
        @Override
        protected void setDataFromMessage(OmiMessage msg) {
            val = new LDAPClass();

            String v = msg.getAttribVal(OmiMessage.attribIds.type.name());
            if ((v != null) && (v.equals("LDAP"))) {
                val.ldapEnable = true;

                OmiMessage ldapMsg = msg.getSubElement();
                // The sub-element must exist and carry the ldap id. Otherwise the value keeps
                // ldapEnable true with server, base and the enums null and port and timeout at 0.
                if ((ldapMsg != null) && (ldapMsg.id == OmiMessage.elemIds.ldap)) {
                    val.server = msg.getAttribVal(OmiMessage.LDAPType.server.name());
                    val.port = msg.getAttribValInt(OmiMessage.LDAPType.port.name());
                    val.base = msg.getAttribVal(OmiMessage.LDAPType.base.name());
                    val.timeout = msg.getAttribValInt(OmiMessage.LDAPType.timeout.name());

                    v = msg.getAttribVal(OmiMessage.LDAPType.searchType.name());
                    if (v != null) {
                        // An unknown name makes valueOf throw. The exception is swallowed, so
                        // searchType stays null instead of the whole read failing.
                        try {
                            val.searchType = OmiMessage.SearchType.valueOf(v);
                        } catch (Exception e) {
                        }
                    }

                    v = msg.getAttribVal(OmiMessage.LDAPType.displayType.name());
                    if (v != null) {
                        // Same as searchType: an unknown display name leaves displayType null.
                        try {
                            val.displayType = OmiMessage.DisplayType.valueOf(v);
                        } catch (Exception e) {
                        }
                    }
                }
            }
            super.setDataFromMessage(msg);
        }

        /**
         * Unlike the other items, an update does not merge. It replaces the whole value, so any
         * attribute missing from the update falls back to its default.
         */
        @Override
        protected void updateDataFromMessage(OmiMessage msg) {
            setDataFromMessage(msg);
        }

        @Override
        public LDAPClass getVal() {
            return val;
        }

        private void create() {
            if (val == null) {
                val = new LDAPClass();
                changed = true;
            }
        }

        public void setLDAPEnable(boolean ldapEnable_) {
            create();
            if (val.ldapEnable != ldapEnable_) {
                val.ldapEnable = ldapEnable_;
                changed = true;
            }
        }

        public void setBase(String base_) {
            create();
            if (base_ != null) {
                if (val.base != null) {
                    if (!val.base.equals(base_)) {
                        val.base = base_;
                        changed = true;
                    }
                } else {
                    val.base = base_;
                    changed = true;
                }
            }
        }

        public void setServer(String server_) {
            create();
            if (server_ != null) {
                if (val.server != null) {
                    if (!val.server.equals(server_)) {
                        val.server = server_;
                        changed = true;
                    }
                } else {
                    val.server = server_;
                    changed = true;
                }
            }
        }

        public void setPort(int port_) {
            create();
            if (val.port != port_) {
                val.port = port_;
                changed = true;
            }
        }

        public void setTimeout(int timeout_) {
            create();
            if (val.timeout != timeout_) {
                val.timeout = timeout_;
                changed = true;
            }
        }

        /**
         * Enum constants are compared by identity. A null argument keeps the stored type, and the
         * same holds for setDisplayType.
         */
        public void setSearchType(OmiMessage.SearchType searchType_) {
            create();
            if (searchType_ != null) {
                if (val.searchType != null) {
                    if (val.searchType != searchType_) {
                        val.searchType = searchType_;
                        changed = true;
                    }
                } else {
                    val.searchType = searchType_;
                    changed = true;
                }
            }
        }

        public void setDisplayType(OmiMessage.DisplayType displayType_) {
            create();
            if (displayType_ != null) {
                if (val.displayType != null) {
                    if (val.displayType != displayType_) {
                        val.displayType = displayType_;
                        changed = true;
                    }
                } else {
                    val.displayType = displayType_;
                    changed = true;
                }
            }
        }

        /**
         * Port and timeout are copied even when 0, while null strings and enums leave the stored
         * values untouched.
         */
        @Override
        public void setVal(Object o) {
            setLDAPEnable(((LDAPClass) o).ldapEnable);
            setBase(((LDAPClass) o).base);
            setServer(((LDAPClass) o).server);
            setPort(((LDAPClass) o).port);
            setTimeout(((LDAPClass) o).timeout);
            setSearchType(((LDAPClass) o).searchType);
            setDisplayType(((LDAPClass) o).displayType);
        }

        /**
         * Type is always sent, as "LDAP" or "None". The ldap sub-element is added even when LDAP
         * is disabled. Port and timeout are always written, so a value never set goes out as 0.
         */
        @Override
        public OmiMessage BuildSetReq() {
            OmiMessage msg = new OmiMessage(setId.name());
            if (val.ldapEnable) {
                msg.addAttrib(OmiMessage.attribIds.type.name(), "LDAP");
            } else {
                msg.addAttrib(OmiMessage.attribIds.type.name(), "None");
            }

            OmiMessage innerMsg = msg.addSubElement(OmiMessage.elemIds.ldap);
            if (val.base != null) {
                innerMsg.addAttrib(OmiMessage.LDAPType.base.name(), val.base);
            }
            if (val.server != null) {
                innerMsg.addAttrib(OmiMessage.LDAPType.server.name(), val.server);
            }
            innerMsg.addAttrib(OmiMessage.LDAPType.port.name(), val.port);
            innerMsg.addAttrib(OmiMessage.LDAPType.timeout.name(), val.timeout);
            if (val.searchType != null) {
                innerMsg.addAttrib(OmiMessage.LDAPType.searchType.name(), val.searchType.name());
            }
            if (val.displayType != null) {
                innerMsg.addAttrib(OmiMessage.LDAPType.displayType.name(), val.displayType.name());
            }

            return msg;
        }

        @Override
        public void clear() {
            super.clear();
            val = null;
        }
    }

    public static class FACListClass {
        public static class FACClass {
            public OmiMessage.FeatureType feature;
            public boolean enable;
            public String fac;
        }

        /**
         * One slot per FeatureType constant, so the length follows the enum. Slots start null
         * until filled.
         */
        public FACClass[] FACArr = new FACClass[OmiMessage.FeatureType.values().length];
    }
}//public class CommonDataHandler implements OmiManagementEventInterface, OmiMessageInterface
