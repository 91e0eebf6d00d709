package com.ralvinix.omilib;

import com.ralvinix.util.UtilSpy;

public class CommonDataHandler implements OmiMessageInterface, OmiManagementEventInterface {

	//------------------
	//-- inner classes
	//------------------
	public static class UrlClass {

		public UrlClass() {
		}

		public UrlClass(OmiMessage.ProtType protocol, String host, String path, String username, String password) {
			this.protocol = protocol;
			this.host = host;
			this.path = path;
			this.username = username;
			this.password = password;
		}

		/**
		 * urlMsgElement must not be null. Attributes the element lacks stay at TFTP or null.
		 */
		public UrlClass(OmiMessage urlMsgElement) {
			protocol = OmiMessage.ProtType.TFTP;
			host = null;
			path = null;
			username = null;
			password = null;
			updateFromMsg(urlMsgElement);
		}
		public OmiMessage.ProtType protocol = OmiMessage.ProtType.TFTP;
		public String host = null;
		public String path = null;
		public String username = null;
		public String password = null;
		public boolean passwordChanged = false;

		/**
		 * Only an element whose id is url is read; any other element leaves every field unchanged.
		 * Attributes missing from the element keep the current value, so a partial element updates
		 * only what it carries. ProtType.valueOf throws IllegalArgumentException for a protocol
		 * name that is not a constant.
		 */
		public void updateFromMsg(OmiMessage urlMsgElement) {
			if (urlMsgElement.id == OmiMessage.elemIds.url) {
				String urlVal = urlMsgElement.getAttribVal(OmiMessage.URLType.protocol.name());
				if (urlVal != null) {
					protocol = OmiMessage.ProtType.valueOf(urlVal);
				}
				urlVal = urlMsgElement.getAttribVal(OmiMessage.URLType.host.name());
				if (urlVal != null) {
					host = urlVal;
				}
				urlVal = urlMsgElement.getAttribVal(OmiMessage.URLType.path.name());
				if (urlVal != null) {
					path = urlVal;
				}
				urlVal = urlMsgElement.getAttribVal(OmiMessage.URLType.username.name());
				if (urlVal != null) {
					username = urlVal;
				}
				urlVal = urlMsgElement.getAttribVal(OmiMessage.URLType.password.name());
				if (urlVal != null) {
					password = urlVal;
				}
			}
		}

		/**
		 * Merges other into this URL field by field and returns true if anything was replaced, so
		 * callers can OR the result into their own changed flag. other must not be null.
		 */
		public boolean updateFromOtherUrl(UrlClass other) {
			boolean changed = false;
			// For protocol, host and path, a null in other leaves the current value untouched.
			// Only a non-null value that differs counts as a change.
			if (protocol != null) {
				if (other.protocol != null ) {
					if (!protocol.equals(other.protocol)) {
						protocol = other.protocol;
						changed = true;
					}
				}
			} else if (other.protocol != null) {
				protocol = other.protocol;
				changed = true;
			}
			if (host != null) {
				if (other.host != null) {
					if (!host.equals(other.host)) {
						host = other.host;
						changed = true;
					}
				}
			} else if (other.host != null) {
				host = other.host;
				changed = true;
			}
			if (path != null) {
				if (other.path != null) {
					if (!path.equals(other.path)) {
						path = other.path;
						changed = true;
					}
				}
			} else if (other.path != null) {
				path = other.path;
				changed = true;
			}
			// Username behaves differently from protocol, host and path. A null username in other
			// clears this one, so null means "remove" here but "keep" for the three fields above.
			if (username != null) {
				if (other.username != null) {
					if (!username.equals(other.username)) {
						username = other.username;
						changed = true;
					}
				} else {
					username = null;
					changed = true;
				}
			} else if (other.username != null) {
				username = other.username;
				changed = true;
			}
			// The password is copied only when other.passwordChanged is set. It is stored as the
			// OmiRSA result encoded as Base64 text, not as the incoming value. If encryption
			// returns null, the old password stays and an error is logged, yet changed is still
			// reported as true. A null incoming password clears the stored one.
			if (other.passwordChanged) {
				if (other.password != null) {
					byte[] passwordBytes = OmiRSA.encrypt(other.password);
					if (passwordBytes != null) {
						char[] chpass = Base64Coder.encode(passwordBytes);
						password = new String(chpass);
					} else {
						UtilSpy.spyError(UtilSpy.SpyIdEnum.DB, this, "CommonDataURL: password encryption failed");
					}
				} else {
					password = null;
				}
				changed = true;
			}
			return changed;
		}

		/**
		 * The protocol is always written and must not be null. The other fields are added only
		 * when set, so an unset field is absent from the message rather than empty. A null msg
		 * does nothing.
		 */
		public void addUrlToMsg(OmiMessage msg) {
			if (msg != null) {
				OmiMessage url = msg.addSubElement(OmiMessage.elemIds.url.name());
				url.addAttrib(OmiMessage.URLType.protocol.name(), protocol.name());
				if (host != null)
					url.addAttrib(OmiMessage.URLType.host.name(), host);
				if (path != null)
					url.addAttrib(OmiMessage.URLType.path.name(), path);
				if (username != null)
					url.addAttrib(OmiMessage.URLType.username.name(), username);
				if (password != null)
					url.addAttrib(OmiMessage.URLType.password.name(), password);
			}
		}

		/**
		 * Null fields print as empty quotes, and the password is printed as stored.
		 */
		public String getUrlParamsAsString() {
			String s = "   url:\n";
			s += String.format("      protocol: \"%s\"\n", protocol);
			s += String.format("      host: \"%s\"\n", host != null ? host : "");
			s += String.format("      path: \"%s\"\n", path != null ? path : "");
			s += String.format("      username: \"%s\"\n", username != null ? username : "");
			s += String.format("      password: \"%s\"\n", password != null ? password : "");
			return s;
		}
	}

	public static class UserDataServerClass {

		public UserDataServerClass() {
		}

		/**
		 * A null enable is stored as false.
		 */
		public UserDataServerClass(Boolean enable, UrlClass url) {
			if (enable != null) {
				this.enable = enable;
			} else {
				this.enable = false;
			}
			this.url = url;
		}
		public boolean enable = false;
		public UrlClass url = null;
	}

	public static class BasicSIPClass {

		public BasicSIPClass() {
		}

		public BasicSIPClass(String proxyServer, int proxyPort, String regServer, int regPort, int regPeriod) {
			this.proxyServer = proxyServer;
			this.proxyPort = proxyPort;
			this.regServer = regServer;
			this.regPort = regPort;
			this.regPeriod = regPeriod;
		}
		public String proxyServer = null;
		public int proxyPort = 0;
		public String regServer = null;
		public int regPort = 0;
		public int regPeriod = 0;
	}

	private class CommonDataItemNetParams extends
			CommonDataItemClass {

		public CommonDataItemNetParams(OmiMessage.elemIds getDataRespId,
				OmiMessage.elemIds getDataReqId, OmiMessage.elemIds setDataRespId, OmiMessage.elemIds setDataReqId, OmiMessage.elemIds changeNotifyId) {
			super(getDataRespId, getDataReqId, setDataRespId, setDataReqId, changeNotifyId);
			this.val = null;
		}
		public NetParamClass val = null;
		public OmiMessage.attribIds attrib;

		@Override
		public NetParamClass getVal() {
			return val;
		}

		/**
		 * Creating the holder on first use marks the item changed by itself, whatever value is
		 * then written.
		 */
		public void setVoiceToS(int value) {
			if (val == null) {
				val = new NetParamClass();
				changed = true;
			}
			if (val.voiceToS != value) {
				val.voiceToS = value;
				changed = true;
			}
		}

		public void setSigToS(int value) {
			if (val == null) {
				val = new NetParamClass();
				changed = true;
			}
			if (val.sigToS != value) {
				val.sigToS = value;
				changed = true;
			}
		}

		public void setTtl(int value) {
			if (val == null) {
				val = new NetParamClass();
				changed = true;
			}
			if (val.ttl != value) {
				val.ttl = value;
				changed = true;
			}
		}

		public void setVoiceEthPrio(int value) {
			if (val == null) {
				val = new NetParamClass();
				changed = true;
			}
			if (val.voiceEthPrio != value) {
				val.voiceEthPrio = value;
				changed = true;
			}
		}

		public void setSigEthPrio(int value) {
			if (val == null) {
				val = new NetParamClass();
				changed = true;
			}
			if (val.sigEthPrio != value) {
				val.sigEthPrio = value;
				changed = true;
			}
		}

		/**
		 * Goes through the setters so that changed is set only for fields that differ. The
		 * argument must be a NetParamClass, or the cast throws ClassCastException.
		 */
		@Override
		public void setVal(Object val) {
			setVoiceToS(((NetParamClass) val).voiceToS);
			setSigToS(((NetParamClass) val).sigToS);
			setTtl(((NetParamClass) val).ttl);
			setVoiceEthPrio(((NetParamClass) val).voiceEthPrio);
			setSigEthPrio(((NetParamClass) val).sigEthPrio);
		}

		@Override
		protected void setDataFromMessage(OmiMessage msg) {
			// Replaces the whole value from a net sub-element. Without one, neither val nor the
			// base class state is touched.
			OmiMessage netElement = msg.getSubElement();
			if (netElement != null) {
				if (netElement.id == OmiMessage.elemIds.net) {
					val = new NetParamClass(netElement.getAttribValInt(OmiMessage.NetParamType.voiceToS.name()),
							netElement.getAttribValInt(OmiMessage.NetParamType.sigToS.name()),
							netElement.getAttribValInt(OmiMessage.NetParamType.ttl.name()),
							netElement.getAttribValInt(OmiMessage.NetParamType.voiceEthPrio.name()),
							netElement.getAttribValInt(OmiMessage.NetParamType.sigEthPrio.name()));
					super.setDataFromMessage(msg);
				}
			}
		}

		@Override
		protected void updateDataFromMessage(OmiMessage msg) {
			// A partial update overwrites only the attributes present. With no value yet, it falls
			// back to a full set from the message.
			if (val != null) {
				OmiMessage netElement = msg.getSubElement();
				if (netElement != null) {
					if (netElement.id == OmiMessage.elemIds.net) {
						if (netElement.getAttribVal(OmiMessage.NetParamType.voiceToS.name()) != null) {
							val.voiceToS = netElement.getAttribValInt(OmiMessage.NetParamType.voiceToS.name());
						}
						if (netElement.getAttribVal(OmiMessage.NetParamType.sigToS.name()) != null) {
							val.sigToS = netElement.getAttribValInt(OmiMessage.NetParamType.sigToS.name());
						}
						if (netElement.getAttribVal(OmiMessage.NetParamType.ttl.name()) != null) {
							val.ttl = netElement.getAttribValInt(OmiMessage.NetParamType.ttl.name());
						}
						if (netElement.getAttribVal(OmiMessage.NetParamType.voiceEthPrio.name()) != null) {
							val.voiceEthPrio = netElement.getAttribValInt(OmiMessage.NetParamType.voiceEthPrio.name());
						}
						if (netElement.getAttribVal(OmiMessage.NetParamType.sigEthPrio.name()) != null) {
							val.sigEthPrio = netElement.getAttribValInt(OmiMessage.NetParamType.sigEthPrio.name());
						}
						super.updateDataFromMessage(msg);
					}
				}
			} else {
				setDataFromMessage(msg);
			}
		}

		@Override
		public OmiMessage BuildSetReq() {
			// val must be set before a request is built.
			OmiMessage sreq = new OmiMessage(setId.name());
			val.appendToMsg(sreq);
			return sreq;
		}

		@Override
		public void clear() {
			super.clear();
			this.val = null;
		}
	}

	private class CommonDataItemPPLoginVariant extends
			CommonDataItemClass {

		public CommonDataItemPPLoginVariant(OmiMessage.elemIds getDataRespId,
				OmiMessage.elemIds getDataReqId, OmiMessage.elemIds setDataRespId,
				OmiMessage.elemIds setDataReqId, OmiMessage.elemIds changeNotifyId) {
			super(getDataRespId, getDataReqId, setDataRespId, setDataReqId, changeNotifyId);
		}
		public OmiMessage.PPLoginVariantType val = null;

		@Override
		public OmiMessage.PPLoginVariantType getVal() {
			return val;
		}

		@Override
		public void setVal(Object val) {
			// Enum constants are compared by identity. changed is set only when a different
			// constant, or null, replaces the current one.
			if ((OmiMessage.PPLoginVariantType) val != this.val) {
				this.val = (OmiMessage.PPLoginVariantType) val;
				changed = true;
			}
		}

		@Override
		public OmiMessage BuildSetReq() {
			OmiMessage sreq = new OmiMessage(setId.name());
			sreq.addAttrib(OmiMessage.attribIds.login.name(),
					this.val.name());
			return sreq;
		}

		@Override
		protected void setDataFromMessage(OmiMessage msg) {
			String strVal = msg.getAttribVal(OmiMessage.attribIds.login.name());
			if (strVal != null) {
				// valueOf throws for an unknown name. A missing login attribute keeps the previous
				// value, but the base class update still runs.
				val = OmiMessage.PPLoginVariantType.valueOf(strVal);
			}
			super.setDataFromMessage(msg);
		}

		@Override
		protected void updateDataFromMessage(OmiMessage msg) {
			setDataFromMessage(msg);
		}

		@Override
		public void clear() {
			super.clear();
			this.val = null;
		}
	}

	private class CommonDataItemDECTRegDomain extends
			CommonDataItemClass {

		public CommonDataItemDECTRegDomain(OmiMessage.elemIds getDataRespId,
				OmiMessage.elemIds getDataReqId, OmiMessage.elemIds setDataRespId,
				OmiMessage.elemIds setDataReqId, OmiMessage.elemIds changeNotifyId) {
			super(getDataRespId, getDataReqId, setDataRespId, setDataReqId, changeNotifyId);
		}
		public OmiMessage.DECTRegDomainType val;

		@Override
		public OmiMessage.DECTRegDomainType getVal() {
			return val;
		}

		@Override
		public void setVal(Object val) {
			if (val != this.val) {
				this.val = (OmiMessage.DECTRegDomainType) val;
				changed = true;
			}
		}

		@Override
		public OmiMessage BuildSetReq() {
			OmiMessage sreq = new OmiMessage(setId.name());
			sreq.addAttrib(OmiMessage.attribIds.regDomain.name(),
					this.val.name());
			return sreq;
		}

		@Override
		protected void setDataFromMessage(OmiMessage msg) {
			String strVal = msg.getAttribVal(OmiMessage.attribIds.regDomain.name());
			if (strVal != null) {
				val = OmiMessage.DECTRegDomainType.valueOf(strVal);
			}
			super.setDataFromMessage(msg);
		}

		@Override
		protected void updateDataFromMessage(OmiMessage msg) {
			setDataFromMessage(msg);
		}

		@Override
		public void clear() {
			super.clear();
			this.val = null;
		}
	}

	private class CommonDataItemWLANRegDomain extends
			CommonDataItemClass {

		public CommonDataItemWLANRegDomain(OmiMessage.elemIds getDataRespId,
				OmiMessage.elemIds getDataReqId, OmiMessage.elemIds setDataRespId,
				OmiMessage.elemIds setDataReqId, OmiMessage.elemIds changeNotifyId) {
			super(getDataRespId, getDataReqId, setDataRespId, setDataReqId, changeNotifyId);
		}
		public OmiMessage.WLANRegDomainType val;

		@Override
		public OmiMessage.WLANRegDomainType getVal() {
			return val;
		}

		@Override
		public void setVal(Object val) {
			if (val != this.val) {
				this.val = (OmiMessage.WLANRegDomainType) val;
				changed = true;
			}
		}

		@Override
		public OmiMessage BuildSetReq() {
			OmiMessage sreq = new OmiMessage(setId.name());
			// The WLAN domain is sent as its code rather than its enum name, and read back through
			// getValFromOMIMsg. Both directions must use the same form.
			sreq.addAttrib(OmiMessage.attribIds.regDomain.name(),
					this.val.code);
			return sreq;
		}

		@Override
		protected void setDataFromMessage(OmiMessage msg) {
			String strVal = msg.getAttribVal(OmiMessage.attribIds.regDomain.name());
			if (strVal != null) {
				val = OmiMessage.WLANRegDomainType.getValFromOMIMsg(strVal);
			}
			super.setDataFromMessage(msg);
		}

		@Override
		protected void updateDataFromMessage(OmiMessage msg) {
			setDataFromMessage(msg);
		}

		@Override
		public void clear() {
			super.clear();
			this.val = null;
		}
	}

	private class CommonDataItemUserDataServer extends
			CommonDataItemClass {

		public CommonDataItemUserDataServer(OmiMessage.elemIds getDataRespId,
				OmiMessage.elemIds getDataReqId, OmiMessage.elemIds setDataRespId,
				OmiMessage.elemIds setDataReqId, OmiMessage.elemIds changeNotifyId) {
			super(getDataRespId, getDataReqId, setDataRespId, setDataReqId, changeNotifyId);
		}
		public UserDataServerClass val = null;

		@Override
		public UserDataServerClass getVal() {
			return val;
		}

		public void setEnable(boolean enable) {
			if (val == null) {
				val = new UserDataServerClass();
				changed = true;
			}
			if (enable != val.enable) {
				val.enable = enable;
				changed = true;
			}
		}

		/**
		 * Merges into the existing URL instead of replacing it, so fields that are null in url
		 * keep their stored values. A null url leaves the stored URL as it is.
		 */
		public void setUrl(UrlClass url) {
			if (url != null) {
				if (val.url == null) {
					val.url = new UrlClass();
				}
				changed |= val.url.updateFromOtherUrl(url);
			}
		}

		@Override
		public void setVal(Object val) {
			if (!val.getClass().equals(UserDataServerClass.class)) {
				throw new IllegalArgumentException("wrong argument type");
			}
			// setEnable runs first because it creates val when the item is empty, and setUrl reads
			// val.url without a null check.
			setEnable(((UserDataServerClass) val).enable);
			setUrl(((UserDataServerClass) val).url);
		}

		@Override
		public OmiMessage BuildSetReq() {
			OmiMessage sreq = new OmiMessage(setId.name());
			sreq.addAttrib(OmiMessage.attribIds.enable.name(), val.enable);
			if (val.url != null) {
				val.url.addUrlToMsg(sreq);
			}
			return sreq;
		}

		@Override
		protected void setDataFromMessage(OmiMessage msg) {
			boolean enable = msg.getAttribValBool(OmiMessage.attribIds.enable.name());
			UrlClass url = new UrlClass(msg.getSubElement());
			val = new UserDataServerClass(enable, url);
			super.setDataFromMessage(msg);
		}

		@Override
		protected void updateDataFromMessage(OmiMessage msg) {
			val.enable = updateNotMandatoryBoolean(msg, OmiMessage.attribIds.enable.name(), val.enable);
			OmiMessage urlmsg = msg.getSubElement();
			// A message without a url sub-element removes the stored URL. Absent attributes
			// elsewhere in this class keep the old value instead.
			if (urlmsg != null) {
				if (val.url != null) {
					val.url.updateFromMsg(urlmsg);
				} else {
					val.url = new UrlClass(urlmsg);
				}
			} else {
				val.url = null;
			}
			super.updateDataFromMessage(msg);
		}

		@Override
		public void clear() {
			super.clear();
			this.val = null;
		}
	}

	private class CommonDataItemBasicSIP extends CommonDataItemClass {

		public CommonDataItemBasicSIP(OmiMessage.elemIds getDataRespId,
				OmiMessage.elemIds getDataReqId, OmiMessage.elemIds setDataRespId,
				OmiMessage.elemIds setDataReqId, OmiMessage.elemIds changeNotifyId) {
			super(getDataRespId, getDataReqId, setDataRespId, setDataReqId, changeNotifyId);
		}
		public BasicSIPClass val = null;

		@Override
		protected void setDataFromMessage(OmiMessage msg) {
			val = new BasicSIPClass(
				msg.getAttribVal(OmiMessage.BasicSIPType.proxyServer.name()),
				msg.getAttribValInt(OmiMessage.BasicSIPType.proxyPort.name()),
				msg.getAttribVal(OmiMessage.BasicSIPType.regServer.name()),
				msg.getAttribValInt(OmiMessage.BasicSIPType.regPort.name()),
				msg.getAttribValInt(OmiMessage.BasicSIPType.regPeriod.name()));
			super.setDataFromMessage(msg);
		}

		@Override
		protected void updateDataFromMessage(OmiMessage msg) {
			if (val != null) {
				String strVal = msg.getAttribVal(OmiMessage.BasicSIPType.proxyServer.name());
				if (strVal != null) {
					val.proxyServer = strVal;
				}
				// Presence is checked on the string first, so an absent attribute keeps the
				// previous number instead of being read as an int.
				strVal = msg.getAttribVal(OmiMessage.BasicSIPType.proxyPort.name());
				if (strVal != null) {
					val.proxyPort = msg.getAttribValInt(OmiMessage.BasicSIPType.proxyPort.name());
				}
				strVal = msg.getAttribVal(OmiMessage.BasicSIPType.regServer.name());
				if (strVal != null) {
					val.regServer = strVal;
				}
				strVal = msg.getAttribVal(OmiMessage.BasicSIPType.regPort.name());
				if (strVal != null) {
					val.regPort = msg.getAttribValInt(OmiMessage.BasicSIPType.regPort.name());
				}
				strVal = msg.getAttribVal(OmiMessage.BasicSIPType.regPeriod.name());
				if (strVal != null) {
					val.regPeriod = msg.getAttribValInt(OmiMessage.BasicSIPType.regPeriod.name());
				}
				super.updateDataFromMessage(msg);
			} else {
				setDataFromMessage(msg);
			}
		}

		@Override
		public BasicSIPClass getVal() {
			return val;
		}

		public void setProxyServer(String proxyServer) {
			if (val == null) {
				val = new BasicSIPClass();
				changed = true;
			}
			// A null stored server always counts as a change. For example, setProxyServer(null) on
			// an empty item marks it changed, and so does every later call with null.
			if (val.proxyServer == null) {
				val.proxyServer = proxyServer;
				changed = true;
			} else if (!val.proxyServer.equals(proxyServer)) {
				val.proxyServer = proxyServer;
				changed = true;
			}
		}

		/**
		 * On an empty item the holder is created and changed is set. So setProxyPort(0) reports a
		 * change even though 0 equals the new holder's default.
		 */
		public void setProxyPort(int proxyPort) {
			if (val == null) {
				val = new BasicSIPClass();
				changed = true;
			}
			if (val.proxyPort != proxyPort) {
				val.proxyPort = proxyPort;
				changed = true;
			}
		}

		public void setRegServer(String regServer) {
			if (val == null) {
				val = new BasicSIPClass();
				changed = true;
			}
			if (val.regServer == null) {
				val.regServer = regServer;
				changed = true;
			} else if (!val.regServer.equals(regServer)) {
				val.regServer = regServer;
				changed = true;
			}
		}

		public void setRegPort(int regPort) {
			if (val == null) {
				val = new BasicSIPClass();
				changed = true;
			}
			if (val.regPort != regPort) {
				val.regPort = regPort;
				changed = true;
			}
		}

		public void setRegPeriod(int regPeriod) {
			if (val == null) {
				val = new BasicSIPClass();
				changed = true;
			}
			if (val.regPeriod != regPeriod) {
				val.regPeriod = regPeriod;
				changed = true;
			}
		}

		@Override
		public void setVal(Object val) {
			// The class must match exactly, so subclasses of BasicSIPClass are rejected as well.
			if (!val.getClass().equals(BasicSIPClass.class)) {
				throw new IllegalArgumentException("wrong argument type");
			}
			setProxyServer(((BasicSIPClass) val).proxyServer);
			setProxyPort(((BasicSIPClass) val).proxyPort);
			setRegServer(((BasicSIPClass) val).regServer);
			setRegPort(((BasicSIPClass) val).regPort);
			setRegPeriod(((BasicSIPClass) val).regPeriod);
		}

		@Override
		public OmiMessage BuildSetReq() {
			OmiMessage sreq = new OmiMessage(setId.name());
			// Server names are left out when null. Ports and the period are always sent, as 0 if
			// they were never set.
			if (val.proxyServer != null) {
				sreq.addAttrib(OmiMessage.BasicSIPType.proxyServer.name(), val.proxyServer);
			}
			sreq.addAttrib(OmiMessage.BasicSIPType.proxyPort.name(), val.proxyPort);
			if (val.regServer != null) {
				sreq.addAttrib(OmiMessage.BasicSIPType.regServer.name(), val.regServer);
			}
			sreq.addAttrib(OmiMessage.BasicSIPType.regPort.name(), val.regPort);
			sreq.addAttrib(OmiMessage.BasicSIPType.regPeriod.name(), val.regPeriod);
			return sreq;
		}

		@Override
		public void clear() {
			super.clear();
			this.val = null;
		}
	}
}
