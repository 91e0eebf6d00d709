/*
 * Builds OMI SendMessage requests and sends them over the OmiHandler taken from OmiManagement, and
 * lets callers attach listeners for message responses and events. The constructor subscribes to
 * MessageSend events filtered by the scheme "loc:" and registers itself for management events.
 * Callers either fill a Message and pass it to SendMessage, or use sendMessage or
 * sendPlainMessage, which fill one for them. Each Message is turned into an OmiMessage tree by
 * ConvertToOmiSendMessage and handed to OmiHandler.sendOmiMessage, which writes it only while the
 * link is open.
 */
package com.ralvinix.omilib;

public class MessagingHandler implements OmiManagementEventInterface {

	private OmiHandler omiHandler = null;
	private String fromAddr = null;
	/**
	 * Id counter used only by sendPlainMessage; it is incremented before use and reset to 0 on
	 * reaching 32767, so returned ids run 1..32766, then 0, then 1 again, and 32767 is never used.
	 */
	private int msgId = 0;

	public void setFromAddr(String fromAddr) {
		this.fromAddr = fromAddr;
	}

	public MessagingHandler(OmiManagement omiMgmt) {
		this.omiHandler = omiMgmt.getOmiHandler();
		OmiMessage.sendSetEventSubscription(omiHandler, OmiMessage.EventType.MessageSend,
				OmiMessage.EventFilterItems.scheme, "loc:");
		omiMgmt.registerManagementEventListener(this);

	}

	/**
	 * Listeners are held on the OmiMessage.elemIds constants, not on this handler;
	 * deregisterListener removes the same seven registrations.
	 */
	public void registerListener(OmiMessageInterface omisubsInterf) {
		OmiMessage.elemIds.EventMessageConfirmation.registerDataNotificationListener(omisubsInterf);
		OmiMessage.elemIds.EventMessageProgress.registerDataNotificationListener(omisubsInterf);
		OmiMessage.elemIds.EventMessageQueueEmpty.registerDataNotificationListener(omisubsInterf);
		OmiMessage.elemIds.EventMessageSend.registerDataNotificationListener(omisubsInterf);
		OmiMessage.elemIds.SendMessageResp.registerDataNotificationListener(omisubsInterf);
		OmiMessage.elemIds.DeleteMessageResp.registerDataNotificationListener(omisubsInterf);
		OmiMessage.elemIds.CancelMessageResp.registerDataNotificationListener(omisubsInterf);
	}

	public void deregisterListener(OmiMessageInterface omisubsInterf) {
		OmiMessage.elemIds.EventMessageConfirmation.deregisterDataNotificationListener(omisubsInterf);
		OmiMessage.elemIds.EventMessageProgress.deregisterDataNotificationListener(omisubsInterf);
		OmiMessage.elemIds.EventMessageQueueEmpty.deregisterDataNotificationListener(omisubsInterf);
		OmiMessage.elemIds.EventMessageSend.deregisterDataNotificationListener(omisubsInterf);
		OmiMessage.elemIds.SendMessageResp.deregisterDataNotificationListener(omisubsInterf);
		OmiMessage.elemIds.DeleteMessageResp.deregisterDataNotificationListener(omisubsInterf);
		OmiMessage.elemIds.CancelMessageResp.deregisterDataNotificationListener(omisubsInterf);
	}
	
	/**
	 * Every field starts null, and a null field is left out of the generated message.
	 */
	public static class Message {
		
		public Boolean alwaysIndirect = null;
		public Integer sendTime = null;
		public Integer id = null;
		public Integer ppn = null;
		public String fromAddr = null;
		public String fromName = null;
		public String toAddr = null;
		public String toName = null;
		public String callbackAddr = null;
		public String callbackName = null;
		public OmiMessage.PriorityType priority = null;
		public OmiMessage.FolderType folder = null;
		public Boolean noReply = null;
		public Boolean autoDelete = null;
		public Boolean popUp = null;
		public OmiMessage.EncodingType encoding = null;
		public OmiMessage.ContentType contentType = null;
		public OmiMessage.MessageConfirmType[] confirm = null;
		public String content = null; 
		

		/**
		 * Only non-null fields become attributes; id is written twice, as seq on the outer
		 * SendMessage element and as id on the inner msg element.
		 */
		public OmiMessage ConvertToOmiSendMessage() {
			// create OmiSendMessage element
			OmiMessage omiMessage = new OmiMessage(OmiMessage.elemIds.SendMessage);
			if (id != null)
				omiMessage.addAttrib(OmiMessage.attribIds.seq.name(), id);
			if (alwaysIndirect != null)
				omiMessage.addAttrib(OmiMessage.attribIds.alwaysIndirect.name(), alwaysIndirect ? 1 : 0);

			// create msg element within omi message
			OmiMessage msg = omiMessage.addSubElement(OmiMessage.elemIds.msg);
			if (sendTime != null)
				msg.addAttrib(OmiMessage.MessageType.sendTime.name(), sendTime);
			if (id != null)
				msg.addAttrib(OmiMessage.MessageType.id.name(), id);
			if (fromAddr != null)
				msg.addAttrib(OmiMessage.MessageType.fromAddr.name(), fromAddr);
			if (fromName != null)
				msg.addAttrib(OmiMessage.MessageType.fromName.name(), fromName);
			if (toAddr != null)
				msg.addAttrib(OmiMessage.MessageType.toAddr.name(), toAddr);
			if (toName != null)
				msg.addAttrib(OmiMessage.MessageType.toName.name(), toName);
			if (callbackAddr != null)
				msg.addAttrib(OmiMessage.MessageType.callbackAddr.name(), callbackAddr);
			if (callbackName != null)
				msg.addAttrib(OmiMessage.MessageType.callbackName.name(), callbackName);
			if (priority != null)
				msg.addAttrib(OmiMessage.MessageType.priority.name(), priority.name());
			if (folder != null)
				msg.addAttrib(OmiMessage.MessageType.folder.name(), folder.name());
			if (noReply != null)
				msg.addAttrib(OmiMessage.MessageType.noReply.name(), noReply);
			if (autoDelete != null)
				msg.addAttrib(OmiMessage.MessageType.autoDelete.name(), autoDelete);
			if (popUp != null)
				msg.addAttrib(OmiMessage.MessageType.popUp.name(), popUp);
			// encoding and contentType send their own encoding and type values, while priority and
			// folder above send the enum constant name.
			if (encoding != null)
				msg.addAttrib(OmiMessage.MessageType.encoding.name(), encoding.encoding);
			if (contentType != null)
				msg.addAttrib(OmiMessage.MessageType.contentType.name(), contentType.type);
			if (content != null)
				msg.addAttrib(OmiMessage.MessageType.content.name(), content);
			// The first confirm type becomes a sub-element of msg, and each further one is added
			// through addElement on the previous confirm element; each carries the constant name
			// as body text, and an empty array adds nothing.
			if (confirm != null) {
				OmiMessage elemAdd = null;
				for (int i = 0; i < confirm.length; i++) {
					if (elemAdd == null) {
						elemAdd = msg.addSubElement(OmiMessage.elemIds.confirm);
					} else {
						elemAdd = elemAdd.addElement(OmiMessage.elemIds.confirm);
					}
					elemAdd.addBodyText(confirm[i].name());
				}
			}
			return omiMessage;
		}
	}

	
	
	/**
	 * A null content returns without sending anything; alwaysIndirect is always set, timeOut goes
	 * into sendTime, and id is used both as seq and as message id.
	 */
	public void sendMessage(int timeOut, int id, String fromAddr, String destinationAdr, OmiMessage.PriorityType priority, OmiMessage.FolderType folder, OmiMessage.ContentType contentType, OmiMessage.MessageConfirmType[] confirmType, String content) {

		if (content == null) {
			return;
		}
		// create mssage structure
		MessagingHandler.Message omiMsg = new MessagingHandler.Message();

		omiMsg.alwaysIndirect = true;
		omiMsg.sendTime = timeOut;
		omiMsg.id = id;
		omiMsg.fromAddr = fromAddr;
		omiMsg.toAddr = destinationAdr;
		omiMsg.priority = priority;
		omiMsg.folder = folder;
		omiMsg.contentType = contentType;
		omiMsg.content = content;
		omiMsg.confirm = confirmType;
		OmiMessage omiSendMessage = omiMsg.ConvertToOmiSendMessage();
		omiHandler.sendOmiMessage(omiSendMessage);
	}
	
	
	/**
	 * A null message is ignored, and no message is built.
	 */
	public void SendMessage(MessagingHandler.Message omiMsg) {
		if (omiMsg != null) {
			OmiMessage omiSendMessage = omiMsg.ConvertToOmiSendMessage();
			omiHandler.sendOmiMessage(omiSendMessage);
		}
	}
	
	/**
	 * Sends with sendTime 0, folder Inbox and content type text_plain, and without alwaysIndirect
	 * or confirm entries. Returns the id written into the message.
	 */
	public int sendPlainMessage(String destinationAddress, OmiMessage.PriorityType priority, String content) {
		msgId++;
		if (msgId == 32767)
			msgId = 0;
		// An unset sender address is stored as "", so later calls also use "" until setFromAddr is
		// called.
		if (fromAddr == null)
			fromAddr = "";
		
		MessagingHandler.Message omiMsg = new MessagingHandler.Message();		
		omiMsg.sendTime = 0;
		omiMsg.id = msgId;
		omiMsg.toAddr = destinationAddress;
		omiMsg.fromAddr = fromAddr;
		omiMsg.priority = priority;
		omiMsg.content = content;       	
       	omiMsg.folder = OmiMessage.FolderType.Inbox;
       	omiMsg.contentType = OmiMessage.ContentType.text_plain;
		SendMessage(omiMsg);
		
		return msgId;
	}
	
	/**
	 * Adds a second MessageSend subscription, this one filtered by trigger with the given address,
	 * next to the scheme "loc:" subscription made in the constructor.
	 */
	public void subscribeForMessageReplys(String OmiClientAddr) {
		OmiMessage.sendSetEventSubscription(omiHandler, OmiMessage.EventType.MessageSend, OmiMessage.EventFilterItems.trigger, OmiClientAddr);	
	}
	
	
	@Override
	public void processManagementEvent(OmiManagementEventEnum omiManagementEvent) {
		// Every management event falls through to default, so none is acted on here.
		switch (omiManagementEvent) {
		default:
			break;
		}
	}

}
