package com.ralvinix.omilib;

import com.ralvinix.omilib.CommonDataHandler.FACListClass.FACClass;
import com.ralvinix.omilib.OmiMessage.FACType;
import com.ralvinix.omilib.OmiMessage.FeatureType;
import com.ralvinix.omilib.OmiMessage.IMACnfType;
import com.ralvinix.omilib.OmiMessage.PubblicKeyType;
import com.ralvinix.omilib.OmiMessage.SyslogCnfType;
import com.ralvinix.omilib.OmiMessage.TimeZoneType;
import com.ralvinix.omilib.OmiMessage.attribIds;
import com.ralvinix.omilib.OmiMessage.elemIds;

public class CommonDataHandler implements OmiManagementEventInterface, OmiMessageInterface {

	public static class FACListClass {
		public static class FACClass {
			public FeatureType feature;
			public boolean enable;
			public String fac;
		};

		/**
		 * One slot per FeatureType, indexed by its ordinal, so a feature has at most one entry and
		 * slots never received stay null.
		 */
		public FACClass FACArr[] = new FACClass[FeatureType.values().length];	// Feature Access Code.
	}

	private class CommonDataItemFACList extends CommonDataItemClass{
		public FACListClass val = null;

		public CommonDataItemFACList(elemIds cmdChk, elemIds notificationName, elemIds getId, elemIds getResId, elemIds SetId){
			super(cmdChk,notificationName,getId,getResId,SetId);
		}

		@Override
		protected void setDataFromMessage(OmiMessage message) {
			val = new FACListClass();
			OmiMessage cur = message.getSubElement();
			while (cur != null) {
				if (cur.id == elemIds.fac) {
					String st = cur.getAttribVal(FACType.feature.name());
					if (st != null) {
						try {
							// valueOf throws on a name that is not a FeatureType, and the catch
							// below drops only that entry; elements with no feature attribute are
							// skipped too.
							FeatureType f = FeatureType.valueOf(st);
							int index = f.ordinal();
							FACClass fc = new FACClass();
							fc.feature = f;
							fc.enable = cur.getAttribValBool(FACType.enable.name());
							fc.fac = cur.getAttribVal(FACType.fac.name());
							// If the same feature arrives twice, the later element replaces the
							// earlier one.
							val.FACArr[index] = fc;
						}
						catch(Exception e) {
							// Just in case a wrong feature name is received.
						}
					}
				}
				cur = cur.getNext();
			}
			super.setDataFromMessage(message);
		}

		@Override
		protected void updateDataFromMessage(OmiMessage message) {
			// Every update rebuilds the whole list, so features missing from the message are
			// dropped rather than kept.
			setDataFromMessage(message);
		}

		@Override
		public FACListClass getVal() {return val;}

		/**
		 * A freshly created value counts as a change, so a set request follows even if every field
		 * still holds its default.
		 */
		private void create() {
			if (val == null) {
				val = new FACListClass();
				changed = true;
			}
		}

		private void setEnable(FeatureType feature, boolean enable) {
			create();
			int index = feature.ordinal();
			FACClass fc = val.FACArr[index];
			if (fc == null){
				fc = new FACClass();
				fc.feature = feature;
				changed = true;
				val.FACArr[index] = fc;
			}            
			if (fc.enable != enable) {
				fc.enable = enable;
				changed = true;
			}
		}

		private void setFAC(FeatureType feature, String fac) {
			create();
			int index = feature.ordinal();
			FACClass fc = val.FACArr[index];
			if (fc == null){
				fc = new FACClass();
				changed = true;
				fc.feature = feature;
				val.FACArr[index] = fc;
			}            
			// A null code leaves the stored code as it is; it never clears it.
			if (fac != null) {
				if (fc.fac != null) {
					if (!fc.fac.equals(fac)) {
						fc.fac = fac;
						changed = true;
					}
				}
				else {
					fc.fac = fac;
					changed = true;
				}
			}
		}

		@Override
		public void setVal(Object value) {
			// This merges into the current value. Null slots in the argument leave the matching
			// stored entries untouched, and changed is raised only when a field really differs.
			FACListClass flc = (FACListClass) value;
			for (int i = 0; i < flc.FACArr.length; i++) {
				if (flc.FACArr[i] != null) {
					FACClass fc = flc.FACArr[i];
					setEnable(fc.feature, fc.enable);
					setFAC(fc.feature,fc.fac);
				}
			}            
		}

		@Override
		public OmiMessage BuildSetReq() {
			OmiMessage req = new OmiMessage(setId.name());
			OmiMessage cur = null;
			// Expects val to be set, by setVal or a received message. The first entry is the
			// request's sub-element and each later one is chained as its sibling.
			for (int i = 0; i < val.FACArr.length; i++) {
				if (val.FACArr[i] != null) {
					if (cur == null) cur = req.addSubElement(elemIds.fac);
					else cur = cur.addElement(elemIds.fac);
					FACClass fc = val.FACArr[i];
					cur.addAttrib(FACType.feature.name(), fc.feature.name());
					cur.addAttrib(FACType.enable.name(), fc.enable);
					cur.addAttrib(FACType.fac.name(), fc.fac);
				}
			}
			return req;
		}

		@Override
		public void clear() {
			super.clear();
			val = null;
		}
	}

	public static class TimeZoneIdNameClass {
		public String id,name;
	}

	public static class TimeZoneListClass {
		public TimeZoneIdNameClass list[] = null;
	}

	private class CommonDataItemTimeZoneList extends CommonDataItemClass{
		public TimeZoneListClass val = null;

		public CommonDataItemTimeZoneList(elemIds cmdChk, elemIds notificationName, elemIds getId, elemIds getResId, elemIds SetId){
			super(cmdChk,notificationName,getId,getResId,SetId);
		}

		@Override
		protected void setDataFromMessage(OmiMessage message) {
			OmiMessage cur = message.getSubElement();
			val = new TimeZoneListClass();
			// Two passes: the first counts zone elements to size the array, the second fills it.
			// With no zones, list stays null.
			int len = 0;
			while (cur != null) {
				if (cur.id == elemIds.zone) {len++;}
				cur = cur.getNext();
			}
			if (len > 0) {
				val.list = new TimeZoneIdNameClass[len];
				len = 0;
				cur = message.getSubElement();
				while (cur != null) {
					if (cur.id == elemIds.zone) {                        
						val.list[len] = new TimeZoneIdNameClass();
						val.list[len].id = cur.getAttribVal(attribIds.id.name());
						val.list[len].name = cur.getAttribVal(attribIds.name.name());
						len++;
					}
					cur = cur.getNext();
				}
			}
			super.setDataFromMessage(message);
		}

		@Override
		protected void updateDataFromMessage(OmiMessage message) {
			setDataFromMessage(message);
		}

		@Override
		public TimeZoneListClass getVal() {return val;}

		private void create() {
		}

		@Override
		public void setVal(Object value) {
		}

		@Override
		public OmiMessage BuildSetReq() {
			return null;
		}

		@Override
		public void clear() {
			super.clear();
			val=null;
		}
	}

	public static class TimeZoneDetailsClass {
		public String id,name;
		public int stdOffset, stdMonth, stdDay, stdDoW, stdWoM, stdHour, stdMin;			/* Standard TimeZone Offset fields */
		public int dstOffset, dstMonth, dstDay, dstDoW, dstWoM, dstHour, dstMin;    		/* DST TimeZone Offset fields */
	}

	private class CommonDataItemTimeZoneDetails extends CommonDataItemClass{
		public TimeZoneDetailsClass val = null;

		public CommonDataItemTimeZoneDetails(elemIds cmdChk, elemIds notificationName, elemIds getId, elemIds getResId, elemIds SetId){
			super(cmdChk,notificationName,getId,getResId, SetId);
		}

		@Override
		protected void setDataFromMessage(OmiMessage message) {
			OmiMessage cur = message.getSubElement();
			while (cur != null) {
				// A new value is made for each sub-element, so only the last one decides the
				// result. With no sub-elements at all, the previous val is kept.
				val = new TimeZoneDetailsClass();
				if (cur.id == elemIds.zone) {                        
					val.id = cur.getAttribVal(attribIds.id.name());
					val.name = cur.getAttribVal(attribIds.name.name());
					val.stdOffset =  cur.getAttribValInt(TimeZoneType.stdOffset.name());
					val.stdMonth =  cur.getAttribValInt(TimeZoneType.stdMonth.name());
					val.stdDay =  cur.getAttribValInt(TimeZoneType.stdDay.name());
					val.stdDoW =  cur.getAttribValInt(TimeZoneType.stdDoW.name());
					val.stdWoM =  cur.getAttribValInt(TimeZoneType.stdWoM.name());
					val.stdHour =  cur.getAttribValInt(TimeZoneType.stdHour.name());
					val.stdMin =  cur.getAttribValInt(TimeZoneType.stdMin.name());
					val.dstOffset =  cur.getAttribValInt(TimeZoneType.dstOffset.name());
					val.dstMonth =  cur.getAttribValInt(TimeZoneType.dstMonth.name());
					val.dstDay =  cur.getAttribValInt(TimeZoneType.dstDay.name());
					val.dstDoW =  cur.getAttribValInt(TimeZoneType.dstDoW.name());
					val.dstWoM =  cur.getAttribValInt(TimeZoneType.dstWoM.name());
					val.dstHour =  cur.getAttribValInt(TimeZoneType.dstHour.name());
					val.dstMin =  cur.getAttribValInt(TimeZoneType.dstMin.name());
				}
				cur = cur.getNext();
			}
			super.setDataFromMessage(message);
		}

		@Override
		protected void updateDataFromMessage(OmiMessage message) {
			setDataFromMessage(message);
		}

		@Override
		public TimeZoneDetailsClass getVal() {return val;}

		private void create() {
			if (val == null){
				val = new TimeZoneDetailsClass();
				changed = true;
			}
		}

		@Override
		public void setVal(Object value) {
			// Only an exact TimeZoneDetailsClass is accepted; subclasses are ignored. The object
			// is stored as given and marked changed without comparing fields.
			if (value.getClass() == TimeZoneDetailsClass.class){
				val = (TimeZoneDetailsClass) value;
				changed = true;
			}
		}

		@Override
		public OmiMessage BuildSetReq() {
			// Returns null when nothing has been received or set, so no request is built.
			if (val != null) {
				OmiMessage req = new OmiMessage(setId.name());
				OmiMessage cur = req.addSubElement(elemIds.zone);
				cur.addAttrib(TimeZoneType.id.name(), val.id);
				cur.addAttrib(TimeZoneType.name.name(), val.name);
				cur.addAttrib(TimeZoneType.stdOffset.name(), val.stdOffset);
				cur.addAttrib(TimeZoneType.stdMonth.name(), val.stdMonth);
				cur.addAttrib(TimeZoneType.stdDay.name(), val.stdDay);
				cur.addAttrib(TimeZoneType.stdDoW.name(), val.stdDoW);
				cur.addAttrib(TimeZoneType.stdWoM.name(), val.stdWoM);
				cur.addAttrib(TimeZoneType.stdHour.name(), val.stdHour);
				cur.addAttrib(TimeZoneType.stdMin.name(), val.stdMin);
				cur.addAttrib(TimeZoneType.dstOffset.name(), val.dstOffset);
				cur.addAttrib(TimeZoneType.dstMonth.name(), val.dstMonth);
				cur.addAttrib(TimeZoneType.dstDay.name(), val.dstDay);
				cur.addAttrib(TimeZoneType.dstDoW.name(), val.dstDoW);
				cur.addAttrib(TimeZoneType.dstWoM.name(), val.dstWoM);
				cur.addAttrib(TimeZoneType.dstHour.name(), val.dstHour);
				cur.addAttrib(TimeZoneType.dstMin.name(), val.dstMin);
				return req;
			}
			else {
				return null;
			}
		}

		@Override
		public void clear() {
			super.clear();
			val=null;
		}
	}

	public static class PublicKeyClass {
		public String modulus = null;
		public String exponent = null;
	}

	private class CommonDataItemPublicKey extends CommonDataItemClass{
		public PublicKeyClass val = null;

		public CommonDataItemPublicKey(elemIds cmdChk, elemIds notificationName, elemIds getId, elemIds getResId, elemIds SetId){
			super(cmdChk,notificationName,getId,getResId,SetId);
		}

		@Override
		protected void setDataFromMessage(OmiMessage message) {
			val = new PublicKeyClass();
			val.modulus = message.getAttribVal(PubblicKeyType.modulus.name());
			val.exponent = message.getAttribVal(PubblicKeyType.exponent.name());
			// Every received key replaces the one OmiRSA holds, so an update affects whatever
			// OmiRSA uses next.
			OmiRSA.setKey(val.modulus,val.exponent);
			super.setDataFromMessage(message);
		}

		@Override
		protected void updateDataFromMessage(OmiMessage message) {
			setDataFromMessage(message);
		}

		@Override
		public PublicKeyClass getVal() {return val;}
		/**
		 * The key is read-only here: setVal does nothing and BuildSetReq returns null.
		 */
		@Override
		public void setVal(Object value) {
		}

		@Override
		public OmiMessage BuildSetReq() {
			return null;
		}

		@Override
		public void clear() {
			super.clear();
			val=null;
		}
	}


	public static class SyslogCnfClass {
		public boolean enable = false;
		public String ipAddr = null;
		public int port = 0;
	}

	private class CommonDataItemSyslogCnf extends CommonDataItemClass{
		public SyslogCnfClass val = null;

		public CommonDataItemSyslogCnf(elemIds cmdChk, elemIds notificationName, elemIds getId, elemIds getResId, elemIds SetId){
			super(cmdChk,notificationName,getId,getResId,SetId);
		}

		@Override
		protected void setDataFromMessage(OmiMessage message) {
			val = new SyslogCnfClass();
			val.ipAddr = message.getAttribVal(SyslogCnfType.ipAddr.name());
			val.enable = message.getAttribValBool(SyslogCnfType.enable.name());
			val.port = message.getAttribValInt(SyslogCnfType.port.name());
			super.setDataFromMessage(message);
		}

		@Override
		protected void updateDataFromMessage(OmiMessage message) {
			// Without a stored value the message is taken whole. Otherwise only attributes present
			// in it overwrite fields, and absent ones keep their current values.
			if (val == null) {
				setDataFromMessage(message);
			}
			else {
				String a = message.getAttribVal(SyslogCnfType.ipAddr.name());
				if (a != null) val.ipAddr = a;
				// The current enable value is passed in as the fallback for when the attribute is
				// absent.
				val.enable = updateNotMandatoryBoolean(message, SyslogCnfType.enable.name(), val.enable);
				// The port is read only when the attribute is present, so a missing port does not
				// replace the stored one.
				if (message.getAttribVal(SyslogCnfType.port.name()) != null) val.port = message.getAttribValInt(SyslogCnfType.port.name());
				super.updateDataFromMessage(message);
			}
		}

		@Override
		public SyslogCnfClass getVal() {return val;}

		private void create() {
			if (val == null){
				val = new SyslogCnfClass();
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

		public void setIpAddr(String ip) {
			create();
			if (ip != null) {
				if (val.ipAddr != null) {
					if (!val.ipAddr.equals(ip)) {
						val.ipAddr = ip;
						changed = true;
					}
				}
				else {
					val.ipAddr = ip;
					changed = true;
				}
			}
		}

		public void setPort(int newPort) {
			create();
			if (val.port != newPort) {
				val.port = newPort;
				changed = true;
			}
		}

		@Override
		public void setVal(Object value) {
			setEnable(((SyslogCnfClass)value).enable);
			setIpAddr(((SyslogCnfClass)value).ipAddr);
			setPort(((SyslogCnfClass)value).port);
		}

		@Override
		public OmiMessage BuildSetReq() {
			OmiMessage req = new OmiMessage(setId.name());
			// enable is always sent, but port only goes with an address, so a port without ipAddr
			// is never sent. Expects val to be set.
			req.addAttrib(SyslogCnfType.enable.name(), val.enable);
			if (val.ipAddr != null) {
				req.addAttrib(SyslogCnfType.ipAddr.name(), val.ipAddr);
				req.addAttrib(SyslogCnfType.port.name(), val.port);
			}
			return req;
		}

		@Override
		public void clear() {
			// Dropping val makes the next update go through the full setDataFromMessage path
			// instead of a partial merge.
			super.clear();
			val=null;
		}
	}

	public static class IMACnfClass {
		public boolean enable = false;
		public String url = null;
	}

	private class CommonDataItemImaCnf extends CommonDataItemClass{
		public IMACnfClass val = null;

		public CommonDataItemImaCnf(elemIds cmdChk, elemIds notificationName, elemIds getId, elemIds getResId, elemIds SetId){
			super(cmdChk,notificationName,getId,getResId,SetId);
		}

		@Override
		protected void setDataFromMessage(OmiMessage message) {
			val = new IMACnfClass();
			val.enable = message.getAttribValBool(IMACnfType.enable.name());
			val.url = message.getAttribVal(IMACnfType.url.name());
			super.setDataFromMessage(message);
		}

		@Override
		protected void updateDataFromMessage(OmiMessage message) {
			if (val == null) {
				setDataFromMessage(message);
			}
			else {
				// enable is changed only when the attribute is present, so a partial update keeps
				// the stored flag.
				if (message.getAttribVal(IMACnfType.enable.name()) != null) val.enable = message.getAttribValBool(IMACnfType.enable.name());
				if (message.getAttribVal(IMACnfType.url.name()) != null) val.url = message.getAttribVal(IMACnfType.url.name());
				super.updateDataFromMessage(message);
			}
		}

		@Override
		public IMACnfClass getVal() {return val;}

		private void create() {
			if (val == null) {
				val = new IMACnfClass();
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

		public void setURL(String url) {
			create();
			// A null URL leaves the stored one as it is.
			if (url != null) {
				if (val.url != null) {
					if (!val.url.equals(url)) {
						val.url = url;
						changed = true;
					}
				}
				else {
					val.url = url;
					changed = true;
				}
			}
		}

		@Override
		public void setVal(Object value) {
			setEnable(((IMACnfClass)value).enable);
			setURL(((IMACnfClass)value).url);
		}

		@Override
		public OmiMessage BuildSetReq() {
			OmiMessage req = new OmiMessage(setId.name());
			// Expects val to be set. The URL is left out while null.
			req.addAttrib(IMACnfType.enable.name(), val.enable);
			if (val.url != null) req.addAttrib(IMACnfType.url.name(), val.url);
			return req;
		}

		@Override
		public void clear() {
			super.clear();
			val=null;
		}
	}

	public static class PbxCnfClass {
		public String pbx = null;
		public String pbxStb = null;
		public int pbxPort = 0;
		public int pbxStbPort = 0;
	}
}
