package com.ralvinix.omilib;

public class CommonDataHandler implements OmiManagementEventInterface, OmiMessageInterface {
    /**
     * Must be assigned before any item parses, copies or builds a message, because those steps
     * read its protocol version.
     */
    private OmiManagement om = null;

    public static class AdvancedSIPClass {
        public String outboundProxyServer = null;
        public int outboundProxyPort = 0;
        public boolean mwiSubscription = false;
        public boolean userAgentInfo = false;
        public boolean sendDialTerminator = false;
        public String dialTerminator = "";
        public int regRetryTimer = 0;
        public int transactionTimer = 0;
        public int blacklistTimeout = 0;
        /**
         * These defaults are what the old-protocol constructor and create() leave in place.
         */
        public OmiMessage.CallerDeterminationType callerDetermination = OmiMessage.CallerDeterminationType.PAssertIdentity;
        public boolean multipleRing = true;

        public AdvancedSIPClass() {
        }

        /**
         * Constructor for protocol versions other than "4" and "5": dialTerminator stays "", and
         * callerDetermination and multipleRing keep their defaults.
         */
        public AdvancedSIPClass(String outboundProxyServer, int outboundProxyPort, boolean mwiSubscription,
                         boolean userAgentInfo, boolean sendDialTerminator, int regRetryTimer, int transactionTimer,
                         int blacklistTimeout) {
            this.outboundProxyServer = outboundProxyServer;
            this.outboundProxyPort = outboundProxyPort;
            this.mwiSubscription = mwiSubscription;
            this.userAgentInfo = userAgentInfo;
            this.sendDialTerminator = sendDialTerminator;
            this.regRetryTimer = regRetryTimer;
            this.transactionTimer = transactionTimer;
            this.blacklistTimeout = blacklistTimeout;
        }

        /**
         * Constructor for protocol versions "4" and "5": sendDialTerminator stays false.
         */
        public AdvancedSIPClass(String outboundProxyServer, int outboundProxyPort, boolean mwiSubscription,
                         boolean userAgentInfo, String dialTerminator, int regRetryTimer, int transactionTimer,
                         int blacklistTimeout, OmiMessage.CallerDeterminationType callerDetermination,
                         boolean multipleRing) {
            this.outboundProxyServer = outboundProxyServer;
            this.outboundProxyPort = outboundProxyPort;
            this.mwiSubscription = mwiSubscription;
            this.userAgentInfo = userAgentInfo;
            this.dialTerminator = dialTerminator;
            this.regRetryTimer = regRetryTimer;
            this.transactionTimer = transactionTimer;
            this.blacklistTimeout = blacklistTimeout;
            this.callerDetermination = callerDetermination;
            this.multipleRing = multipleRing;
        }
    }

    /**
     * Item for the advanced SIP settings. val stays null until it is loaded from a message or a
     * setter creates it.
     */
    private class CommonDataItemAdvancedSIP extends CommonDataItemClass {
        public AdvancedSIPClass val = null;

        public CommonDataItemAdvancedSIP(OmiMessage.elemIds eidSet, OmiMessage.elemIds eidGet, OmiMessage.elemIds eidAdd, OmiMessage.elemIds eidDel, OmiMessage.elemIds eidList) {
            super(eidSet, eidGet, eidAdd, eidDel, eidList);
        }

        protected void setDataFromMessage(OmiMessage msg) {
            // Protocol versions "4" and "5" carry dialTerminator as a string plus
            // callerDetermination and multipleRing. Any other version carries only the boolean
            // sendDialTerminator. The same test is repeated wherever fields are read, copied or
            // sent, and all of them must stay in step.
            if (om.getProtocolVersion().equals("4") || om.getProtocolVersion().equals("5")) {
                val = new AdvancedSIPClass(msg.getAttribVal(OmiMessage.AdvancedSIPType.outboundProxyServer.name()),
                        msg.getAttribValInt(OmiMessage.AdvancedSIPType.outboundProxyPort.name()),
                        msg.getAttribValBool(OmiMessage.AdvancedSIPType.mwiSubscription.name()),
                        msg.getAttribValBool(OmiMessage.AdvancedSIPType.userAgentInfo.name()),
                        msg.getAttribVal(OmiMessage.AdvancedSIPType.dialTerminator.name()),
                        msg.getAttribValInt(OmiMessage.AdvancedSIPType.regRetryTimer.name()), msg.getAttribValInt(OmiMessage.AdvancedSIPType.transactionTimer.name()),
                        msg.getAttribValInt(OmiMessage.AdvancedSIPType.blacklistTimeout.name()),
                        OmiMessage.CallerDeterminationType.getEnumFromString(
                                msg.getAttribVal(OmiMessage.AdvancedSIPType.callerDetermination.name())),
                        msg.getAttribValBool(OmiMessage.AdvancedSIPType.multipleRing.name()));
            } else {
                val = new AdvancedSIPClass(msg.getAttribVal(OmiMessage.AdvancedSIPType.outboundProxyServer.name()),
                        msg.getAttribValInt(OmiMessage.AdvancedSIPType.outboundProxyPort.name()),
                        msg.getAttribValBool(OmiMessage.AdvancedSIPType.mwiSubscription.name()),
                        msg.getAttribValBool(OmiMessage.AdvancedSIPType.userAgentInfo.name()),
                        msg.getAttribValBool(OmiMessage.AdvancedSIPType.sendDialTerminator.name()),
                        msg.getAttribValInt(OmiMessage.AdvancedSIPType.regRetryTimer.name()),
                        msg.getAttribValInt(OmiMessage.AdvancedSIPType.transactionTimer.name()),
                        msg.getAttribValInt(OmiMessage.AdvancedSIPType.blacklistTimeout.name()));
            }
            // The base handling runs only after val holds the newly parsed data.
            super.setDataFromMessage(msg);
        }

        protected void updateDataFromMessage(OmiMessage msg) {
            // An update on an item that was never loaded falls back to a full set.
            if (val == null) {
                setDataFromMessage(msg);
                return;
            }

            String sVal = msg.getAttribVal(OmiMessage.AdvancedSIPType.outboundProxyServer.name());
            if (sVal != null) val.outboundProxyServer = sVal;
            // Only attributes present in the message overwrite stored values; absent ones keep the
            // current value. Presence is tested on the raw string before the number is read.
            if (msg.getAttribVal(OmiMessage.AdvancedSIPType.outboundProxyPort.name()) != null)
                val.outboundProxyPort = msg.getAttribValInt(OmiMessage.AdvancedSIPType.outboundProxyPort.name());
            // The current value is passed in, and the result is stored back.
            val.mwiSubscription = updateNotMandatoryBoolean(msg, OmiMessage.AdvancedSIPType.mwiSubscription.name(), val.mwiSubscription);
            val.userAgentInfo = updateNotMandatoryBoolean(msg, OmiMessage.AdvancedSIPType.userAgentInfo.name(), val.userAgentInfo);
            if (msg.getAttribVal(OmiMessage.AdvancedSIPType.regRetryTimer.name()) != null)
                val.regRetryTimer = msg.getAttribValInt(OmiMessage.AdvancedSIPType.regRetryTimer.name());
            if (msg.getAttribVal(OmiMessage.AdvancedSIPType.transactionTimer.name()) != null)
                val.transactionTimer = msg.getAttribValInt(OmiMessage.AdvancedSIPType.transactionTimer.name());
            if (msg.getAttribVal(OmiMessage.AdvancedSIPType.blacklistTimeout.name()) != null)
                val.blacklistTimeout = msg.getAttribValInt(OmiMessage.AdvancedSIPType.blacklistTimeout.name());
            // Only the fields of the current protocol version are updated; the other set is left
            // untouched.
            if (om.getProtocolVersion().equals("4") || om.getProtocolVersion().equals("5")) {
                if (msg.getAttribVal(OmiMessage.AdvancedSIPType.dialTerminator.name()) != null)
                    val.dialTerminator = msg.getAttribVal(OmiMessage.AdvancedSIPType.dialTerminator.name());
                if (msg.getAttribVal(OmiMessage.AdvancedSIPType.callerDetermination.name()) != null)
                    val.callerDetermination = OmiMessage.CallerDeterminationType.getEnumFromString(
                            msg.getAttribVal(OmiMessage.AdvancedSIPType.callerDetermination.name()));
                val.multipleRing = updateNotMandatoryBoolean(msg, OmiMessage.AdvancedSIPType.multipleRing.name(), val.multipleRing);
            } else {
                val.sendDialTerminator = updateNotMandatoryBoolean(msg, OmiMessage.AdvancedSIPType.sendDialTerminator.name(), val.sendDialTerminator);
            }
            super.updateDataFromMessage(msg);
        }

        public AdvancedSIPClass getVal() {
            return val;
        }

        /**
         * Lazily creates a default object and marks the item changed. A setter called on an empty
         * item therefore reports a change even when the value it sets equals the default.
         */
        private void create() {
            if (val == null) {
                val = new AdvancedSIPClass();
                changed = true;
            }
        }

        public void setOutboundProxyServer(String outboundProxyServer) {
            create();
            // A null stored value always counts as a change, even when the new value is also null.
            if (val.outboundProxyServer == null) {
                val.outboundProxyServer = outboundProxyServer;
                changed = true;
            } else if (!val.outboundProxyServer.equals(outboundProxyServer)) {
                val.outboundProxyServer = outboundProxyServer;
                changed = true;
            }
        }

        public void setOutboundProxyPort(int outboundProxyPort) {
            create();
            if (val.outboundProxyPort != outboundProxyPort) {
                val.outboundProxyPort = outboundProxyPort;
                changed = true;
            }
        }

        public void setMwiSubscription(boolean mwiSubscription) {
            create();
            if (val.mwiSubscription != mwiSubscription) {
                val.mwiSubscription = mwiSubscription;
                changed = true;
            }
        }

        public void setUserAgentInfo(boolean userAgentInfo) {
            create();
            if (val.userAgentInfo != userAgentInfo) {
                val.userAgentInfo = userAgentInfo;
                changed = true;
            }
        }

        public void setSendDialTerminator(boolean sendDialTerminator) {
            create();
            if (val.sendDialTerminator != sendDialTerminator) {
                val.sendDialTerminator = sendDialTerminator;
                changed = true;
            }
        }

        public void setDialTerminator(String dialTerminator) {
            create();
            if (val.dialTerminator == null) {
                val.dialTerminator = dialTerminator;
                changed = true;
            } else if (!val.dialTerminator.equals(dialTerminator)) {
                val.dialTerminator = dialTerminator;
                changed = true;
            }
        }

        public void setRegRetryTimer(int regRetryTimer) {
            create();
            if (val.regRetryTimer != regRetryTimer) {
                val.regRetryTimer = regRetryTimer;
                changed = true;
            }
        }

        public void setTransactionTimer(int transactionTimer) {
            create();
            if (val.transactionTimer != transactionTimer) {
                val.transactionTimer = transactionTimer;
                changed = true;
            }
        }

        public void setBlacklistTimeout(int blacklistTimeout) {
            create();
            if (val.blacklistTimeout != blacklistTimeout) {
                val.blacklistTimeout = blacklistTimeout;
                changed = true;
            }
        }

        public void setCallerDetermination(OmiMessage.CallerDeterminationType callerDetermination) {
            create();
            if (val.callerDetermination == null) {
                val.callerDetermination = callerDetermination;
                changed = true;
            } else if (!val.callerDetermination.equals(callerDetermination)) {
                val.callerDetermination = callerDetermination;
                changed = true;
            }
        }

        public void setMultipleRing(boolean multipleRing) {
            create();
            if (val.multipleRing != multipleRing) {
                val.multipleRing = multipleRing;
                changed = true;
            }
        }

        /**
         * Only an object of exactly AdvancedSIPClass is accepted; a subclass is rejected, and null
         * fails on getClass. Fields go through the single setters, so changed is set only when
         * some value differs. Only the fields of the current protocol version are copied.
         */
        public void setVal(Object val) {
            if (val.getClass() != AdvancedSIPClass.class) {
                throw new IllegalArgumentException("wrong argument type");
            }
            setOutboundProxyServer(((AdvancedSIPClass) val).outboundProxyServer);
            setOutboundProxyPort(((AdvancedSIPClass) val).outboundProxyPort);
            setMwiSubscription(((AdvancedSIPClass) val).mwiSubscription);
            setUserAgentInfo(((AdvancedSIPClass) val).userAgentInfo);
            setRegRetryTimer(((AdvancedSIPClass) val).regRetryTimer);
            setTransactionTimer(((AdvancedSIPClass) val).transactionTimer);
            setBlacklistTimeout(((AdvancedSIPClass) val).blacklistTimeout);
            if (om.getProtocolVersion().equals("4") || om.getProtocolVersion().equals("5")) {
                setDialTerminator(((AdvancedSIPClass) val).dialTerminator);
                setCallerDetermination(((AdvancedSIPClass) val).callerDetermination);
                setMultipleRing(((AdvancedSIPClass) val).multipleRing);
            } else {
                setSendDialTerminator(((AdvancedSIPClass) val).sendDialTerminator);
            }
        }

        /**
         * val must be non-null here, from a load or a setter; after clear() this call fails.
         * outboundProxyServer is left out when null.
         */
        public OmiMessage BuildSetReq() {
            OmiMessage msg = new OmiMessage(setId.name());
            if (val.outboundProxyServer != null)
                msg.addAttrib(OmiMessage.AdvancedSIPType.outboundProxyServer.name(), val.outboundProxyServer);
            msg.addAttrib(OmiMessage.AdvancedSIPType.outboundProxyPort.name(), val.outboundProxyPort);
            msg.addAttrib(OmiMessage.AdvancedSIPType.mwiSubscription.name(), val.mwiSubscription);
            msg.addAttrib(OmiMessage.AdvancedSIPType.userAgentInfo.name(), val.userAgentInfo);
            if (om.getProtocolVersion().equals("4") || om.getProtocolVersion().equals("5"))
                msg.addAttrib(OmiMessage.AdvancedSIPType.dialTerminator.name(), val.dialTerminator);
            else
                msg.addAttrib(OmiMessage.AdvancedSIPType.sendDialTerminator.name(), val.sendDialTerminator);
            msg.addAttrib(OmiMessage.AdvancedSIPType.regRetryTimer.name(), val.regRetryTimer);
            msg.addAttrib(OmiMessage.AdvancedSIPType.transactionTimer.name(), val.transactionTimer);
            msg.addAttrib(OmiMessage.AdvancedSIPType.blacklistTimeout.name(), val.blacklistTimeout);
            if (om.getProtocolVersion().equals("4") || om.getProtocolVersion().equals("5")) {
                msg.addAttrib(OmiMessage.AdvancedSIPType.callerDetermination.name(),
                        OmiMessage.CallerDeterminationType.getStringFromEnum(val.callerDetermination));
                msg.addAttrib(OmiMessage.AdvancedSIPType.multipleRing.name(), val.multipleRing);
            }
            return msg;
        }

        /**
         * After clearing, the next setter rebuilds defaults through create() and marks the item
         * changed.
         */
        public void clear() {
            super.clear();
            val = null;
        }
    }

    // RTP
    public static class RTPClass {
        public int portBase;
        public int packetTime;
        public boolean silenceSupp;
        public boolean receiverPrecedence;
        public boolean comfNoisePktElim;
        public OmiMessage.CodecType codecs[];

        /**
         * All-zero defaults with no codec list; create() uses this.
         */
        public RTPClass() {
            portBase = 0;
            packetTime = 0;
            silenceSupp = false;
            receiverPrecedence = false;
            comfNoisePktElim = false;
            codecs = null;
        }

        public RTPClass(int portBase, int packetTime, boolean silenceSupp, boolean receiverPrecedence, boolean comfNoisePktElim, OmiMessage.CodecType[] codecs) {
            this.portBase = portBase;
            this.packetTime = packetTime;
            this.silenceSupp = silenceSupp;
            this.receiverPrecedence = receiverPrecedence;
            this.comfNoisePktElim = comfNoisePktElim;
            this.codecs = codecs;
        }

        public RTPClass(int portBase, int packetTime, boolean silenceSupp, boolean receiverPrecedence, boolean comfNoisePktElim) {
            this.portBase = portBase;
            this.packetTime = packetTime;
            this.silenceSupp = silenceSupp;
            this.receiverPrecedence = receiverPrecedence;
            this.comfNoisePktElim = comfNoisePktElim;
            this.codecs = null;
        }

        /**
         * Two passes over the sub-elements: the first counts codec elements so the array has
         * exactly that size, the second fills it in message order. Other sub-elements are skipped.
         * With no codec elements, codecs becomes null rather than an empty array.
         */
        private void addCodecsFromMsg(OmiMessage msg) {
            OmiMessage sub;
            int num;

            sub = msg.getSubElement();
            num = 0;
            while (sub != null) {
                if (sub.id == OmiMessage.elemIds.codec) num++;
                sub = sub.getNext();
            }

            if (num > 0) {
                codecs = new OmiMessage.CodecType[num];
                // num is reused here as the fill index.
                num = 0;
                sub = msg.getSubElement();
                while (sub != null) {
                    if (sub.id == OmiMessage.elemIds.codec) {
                        codecs[num] = OmiMessage.CodecType.getCodecFromOMIMsg(sub.getAttribVal(OmiMessage.attribIds.type.name()));
                        num++;
                    }
                    sub = sub.getNext();
                }
            } else codecs = null;
        }
    }

    /**
     * Item for the RTP settings. val stays null until it is loaded from a message or a setter
     * creates it.
     */
    private class CommonDataItemRTP extends CommonDataItemClass {
        public RTPClass val = null;

        public CommonDataItemRTP(OmiMessage.elemIds eidSet, OmiMessage.elemIds eidGet, OmiMessage.elemIds eidAdd, OmiMessage.elemIds eidDel, OmiMessage.elemIds eidList) {
            super(eidSet, eidGet, eidAdd, eidDel, eidList);
        }

        protected void setDataFromMessage(OmiMessage msg) {
            val = new RTPClass(msg.getAttribValInt(OmiMessage.attribIds.portBase.name()),
                    msg.getAttribValInt(OmiMessage.attribIds.packetTime.name()),
                    msg.getAttribValBool(OmiMessage.attribIds.silenceSupp.name()),
                    msg.getAttribValBool(OmiMessage.attribIds.receiverPrecedence.name()),
                    msg.getAttribValBool(OmiMessage.attribIds.comfortNoisePktElim.name()));
            // Codecs come from sub-elements, not attributes, so they are read after the scalar
            // fields.
            val.addCodecsFromMsg(msg);
            super.setDataFromMessage(msg);
        }

        protected void updateDataFromMessage(OmiMessage msg) {
            if (val == null) {
                setDataFromMessage(msg);
                return;
            }
            if (msg.getAttribVal(OmiMessage.attribIds.portBase.name()) != null)
                val.portBase = msg.getAttribValInt(OmiMessage.attribIds.portBase.name());
            if (msg.getAttribVal(OmiMessage.attribIds.packetTime.name()) != null)
                val.packetTime = msg.getAttribValInt(OmiMessage.attribIds.packetTime.name());
            val.silenceSupp = updateNotMandatoryBoolean(msg, OmiMessage.attribIds.silenceSupp.name(), val.silenceSupp);
            val.receiverPrecedence = updateNotMandatoryBoolean(msg, OmiMessage.attribIds.receiverPrecedence.name(), val.receiverPrecedence);
            val.comfNoisePktElim = updateNotMandatoryBoolean(msg, OmiMessage.attribIds.comfortNoisePktElim.name(), val.comfNoisePktElim);
            // Unlike the scalar fields, the codec list is always replaced: an update that carries
            // no codec sub-elements sets codecs to null.
            val.addCodecsFromMsg(msg);
            super.updateDataFromMessage(msg);
        }

        public RTPClass getVal() {
            return val;
        }

        private void create() {
            if (val == null) {
                val = new RTPClass();
                changed = true;
            }
        }

        public void setPortBase(int portBase) {
            create();
            if (val.portBase != portBase) {
                val.portBase = portBase;
                changed = true;
            }
        }

        public void setPacketTime(int packetTime) {
            create();
            if (val.packetTime != packetTime) {
                val.packetTime = packetTime;
                changed = true;
            }
        }

        public void setSilenceSupp(boolean silenceSupp) {
            create();
            if (val.silenceSupp != silenceSupp) {
                val.silenceSupp = silenceSupp;
                changed = true;
            }
        }

        public void setReceiverPrecedence(boolean receiverPrecedence) {
            create();
            if (val.receiverPrecedence != receiverPrecedence) {
                val.receiverPrecedence = receiverPrecedence;
                changed = true;
            }
        }

        public void setComfortNoisePktElim(boolean comfortNoisePktElim) {
            create();
            if (val.comfNoisePktElim != comfortNoisePktElim) {
                val.comfNoisePktElim = comfortNoisePktElim;
                changed = true;
            }
        }

        /**
         * Codecs count as changed when the stored and new lists differ in nullness or length, or
         * when any position holds a different reference; the same codecs in another order count as
         * a change. Null to null returns early with no change. The caller's array itself is
         * stored, not copied, so later edits to that array change the stored list without setting
         * changed.
         */
        public void setCodecs(OmiMessage.CodecType[] codecs) {
            create();
            if (val.codecs == null) {
                if (codecs == null) return;
                val.codecs = codecs;
                changed = true;
            } else if (codecs == null || val.codecs.length != codecs.length) {
                val.codecs = codecs;
                changed = true;
            } else {
                // Every position is checked even after a mismatch is found; the new array is
                // stored either way.
                for (int i = 0; i < codecs.length; i++)
                    if (val.codecs[i] != codecs[i]) {
                        changed = true;
                    }
                val.codecs = codecs;
            }
        }

        /**
         * No type check here: a wrong type fails in the cast and null fails on the first field
         * access.
         */
        public void setVal(Object val1) {
            setPortBase(((RTPClass) val1).portBase);
            setPacketTime(((RTPClass) val1).packetTime);
            setSilenceSupp(((RTPClass) val1).silenceSupp);
            setReceiverPrecedence(((RTPClass) val1).receiverPrecedence);
            setComfortNoisePktElim(((RTPClass) val1).comfNoisePktElim);
            setCodecs(((RTPClass) val1).codecs);
        }

        public OmiMessage BuildSetReq() {
            OmiMessage msg = new OmiMessage(setId.name());
            msg.addAttrib(OmiMessage.attribIds.portBase.name(), val.portBase);
            msg.addAttrib(OmiMessage.attribIds.packetTime.name(), val.packetTime);
            msg.addAttrib(OmiMessage.attribIds.silenceSupp.name(), val.silenceSupp);
            msg.addAttrib(OmiMessage.attribIds.receiverPrecedence.name(), val.receiverPrecedence);
            msg.addAttrib(OmiMessage.attribIds.comfortNoisePktElim.name(), val.comfNoisePktElim);
            // The first codec becomes the sub-element and each later one is chained after the
            // previous one, so the message keeps the array order. Every array element must be
            // non-null, since its val is read.
            if (val.codecs != null) {
                OmiMessage sub = null;
                for (int i = 0; i < val.codecs.length; i++) {
                    if (i == 0) sub = msg.addSubElement(OmiMessage.elemIds.codec);
                    else sub = sub.addElement(OmiMessage.elemIds.codec);
                    sub.addAttrib(OmiMessage.attribIds.type.name(), val.codecs[i].val);
                }
            }
            return msg;
        }

        public void clear() {
            super.clear();
            val = null;
        }
    }
}
