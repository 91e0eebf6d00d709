package com.ralvinix.omilib;

import com.ralvinix.omilib.OmiMessage.FileType;
import com.ralvinix.omilib.OmiMessage.attribIds;
import com.ralvinix.omilib.OmiMessage.elemIds;
import com.ralvinix.util.UtilSpy;
import com.ralvinix.util.UtilSpy.SpyIdEnum;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Base64;

/**
 * Transfers one file at a time between a local file and the OMM over OMI.<br>
 * <br>
 * GetFile reads the remote file in chunks: each request names the file and the offset wanted,
 * each GetFileResp carries name, offset, the chunk (Base64 in data) and eof. PutFile writes the
 * local file the same way, one chunk per request, and each PutFileResp confirms name and offset.
 * The listener hears the end of the transfer: TRANSFER_COMPLETED, TRANSFER_ERROR (error code from
 * the OMM or link lost), ERROR_NAME_CONFLICT (answer for another file) or ERROR_OFFSET_MISMATCH
 * (answer for another offset).
 */
public class OmiFileTransfer implements OmiMessageInterface, OmiManagementEventInterface {

	/** Bytes of file data per message. */
	public static final int CHUNK_SIZE = 4096;

	public enum StartFileTransferReturnEnum {
		FILETRANSFER_START_OK,
		FILETRANSFER_ACTIVE,
		WRONG_PARAM,
		FILE_TRANSFER_NOT_INITIALIZED,
		LOCAL_FILE_ERROR,
		NO_LINK_TO_OMM
	}

	public enum OmiFileTransferEvents {
		TRANSFER_COMPLETED,
		TRANSFER_ERROR,
		ERROR_NAME_CONFLICT,
		ERROR_OFFSET_MISMATCH
	}

	public interface FileTransferNotificationInterface {
		/**
		 * @param fileName the remote file name
		 * @param event how the transfer ended
		 * @param message the OMM's answer that ended it (null if the link was lost)
		 * @param index the number of bytes transferred
		 */
		public void omiFileTransferNotification(String fileName, OmiFileTransferEvents event, OmiMessage message, int index);
	}

	private static final OmiFileTransfer instance = new OmiFileTransfer();

	static {
		elemIds.GetFileResp.registerDataNotificationListener(instance);
		elemIds.PutFileResp.registerDataNotificationListener(instance);
	}

	private OmiManagement omiManagement = null;

	// state of the running transfer (elemId == null: none)
	private elemIds elemId = null;
	private String remoteName = null;
	private FileTransferNotificationInterface listener = null;
	private FileInputStream input = null;
	private FileOutputStream output = null;
	private int offset = 0;

	private OmiFileTransfer() {
	}

	/**
	 * Sets the OmiManagement whose link carries the transfers.
	 */
	public static void setOmiManagement(OmiManagement omiManagement) {
		synchronized (instance) {
			if (instance.omiManagement != null) {
				instance.omiManagement.deregisterManagementEventListener(instance);
			}
			instance.omiManagement = omiManagement;
			if (omiManagement != null) {
				omiManagement.registerManagementEventListener(instance);
			}
		}
	}

	/**
	 * Starts reading (GetFile) the remote file into the local file or writing (PutFile) the local
	 * file to the remote one.
	 */
	public static StartFileTransferReturnEnum startFileTransfer(elemIds type, String remoteName, String localFileName,
			FileTransferNotificationInterface listener) {
		synchronized (instance) {
			return instance.start(type, remoteName, localFileName, listener);
		}
	}

	private StartFileTransferReturnEnum start(elemIds type, String remoteName, String localFileName,
			FileTransferNotificationInterface listener) {
		if (elemId != null) {
			return StartFileTransferReturnEnum.FILETRANSFER_ACTIVE;
		}
		if ((type != elemIds.GetFile && type != elemIds.PutFile) || remoteName == null || localFileName == null || listener == null) {
			return StartFileTransferReturnEnum.WRONG_PARAM;
		}
		if (omiManagement == null) {
			return StartFileTransferReturnEnum.FILE_TRANSFER_NOT_INITIALIZED;
		}
		if (!omiManagement.getOmiLinkState()) {
			return StartFileTransferReturnEnum.NO_LINK_TO_OMM;
		}
		try {
			if (type == elemIds.GetFile) {
				output = new FileOutputStream(localFileName);
			} else {
				input = new FileInputStream(localFileName);
			}
		} catch (IOException e) {
			UtilSpy.spyError(SpyIdEnum.OMI_MSG, this, "startFileTransfer: " + e.toString());
			return StartFileTransferReturnEnum.LOCAL_FILE_ERROR;
		}
		this.elemId = type;
		this.remoteName = remoteName;
		this.listener = listener;
		this.offset = 0;
		UtilSpy.spyOut(SpyIdEnum.OMI_MSG, this, type.name() + " " + remoteName + " <-> " + localFileName + " started");
		if (!sendRequest()) {
			finish(OmiFileTransferEvents.TRANSFER_ERROR, null);
		}
		return StartFileTransferReturnEnum.FILETRANSFER_START_OK;
	}

	/**
	 * Sends the request for the chunk at the current offset. Returns false if the local file
	 * can't be read.
	 */
	private boolean sendRequest() {
		OmiMessage msg = new OmiMessage(elemId);
		msg.addAttrib(FileType.name.name(), remoteName);
		msg.addAttrib(FileType.offset.name(), offset);
		if (elemId == elemIds.PutFile) {
			byte[] chunk;
			try {
				chunk = input.readNBytes(CHUNK_SIZE);
				msg.addAttrib(FileType.eof.name(), input.available() == 0);
			} catch (IOException e) {
				UtilSpy.spyError(SpyIdEnum.OMI_MSG, this, "PutFile: " + e.toString());
				return false;
			}
			msg.addAttrib(FileType.size.name(), chunk.length);
			msg.addAttrib(FileType.data.name(), new String(Base64Coder.encode(chunk)));
		}
		omiManagement.getOmiHandler().sendOmiMessage(msg);
		return true;
	}

	@Override
	public synchronized void processOmiMessage(OmiMessage msg) {
		if (elemId == null || (msg.id == elemIds.GetFileResp) != (elemId == elemIds.GetFile)) {
			UtilSpy.spyError(SpyIdEnum.OMI_MSG, this, msg.id.name() + " received without a matching transfer");
			return;
		}
		if (msg.getAttribVal(attribIds.errCode.name()) != null) {
			finish(OmiFileTransferEvents.TRANSFER_ERROR, msg);
			return;
		}
		if (!remoteName.equals(msg.getAttribVal(FileType.name.name()))) {
			finish(OmiFileTransferEvents.ERROR_NAME_CONFLICT, msg);
			return;
		}
		if (msg.getAttribValInt(FileType.offset.name()) != offset) {
			finish(OmiFileTransferEvents.ERROR_OFFSET_MISMATCH, msg);
			return;
		}
		boolean eof;
		if (elemId == elemIds.GetFile) {
			String data = msg.getAttribVal(FileType.data.name());
			try {
				byte[] chunk = Base64.getDecoder().decode(data == null ? "" : data);
				output.write(chunk);
				offset += chunk.length;
			} catch (IOException | IllegalArgumentException e) {
				UtilSpy.spyError(SpyIdEnum.OMI_MSG, this, "GetFile: " + e.toString());
				finish(OmiFileTransferEvents.TRANSFER_ERROR, msg);
				return;
			}
			eof = msg.getAttribValBool(FileType.eof.name());
		} else {
			try {
				eof = input.available() == 0;
				offset = (int) input.getChannel().position();
			} catch (IOException e) {
				finish(OmiFileTransferEvents.TRANSFER_ERROR, msg);
				return;
			}
		}
		if (eof) {
			finish(OmiFileTransferEvents.TRANSFER_COMPLETED, msg);
		} else if (!sendRequest()) {
			finish(OmiFileTransferEvents.TRANSFER_ERROR, msg);
		}
	}

	@Override
	public synchronized void processManagementEvent(OmiManagementEventEnum event) {
		if (elemId != null && (event == OmiManagementEventEnum.LINK_CLOSED || event == OmiManagementEventEnum.LINK_ESTABLISH_FAILED)) {
			finish(OmiFileTransferEvents.TRANSFER_ERROR, null);
		}
	}

	/**
	 * Closes the local file, ends the transfer and tells the listener.
	 */
	private void finish(OmiFileTransferEvents event, OmiMessage msg) {
		FileTransferNotificationInterface l = listener;
		String name = remoteName;
		try {
			if (input != null) {
				input.close();
			}
			if (output != null) {
				output.close();
			}
		} catch (IOException e) {
			UtilSpy.spyError(SpyIdEnum.OMI_MSG, this, "closing local file: " + e.toString());
			if (event == OmiFileTransferEvents.TRANSFER_COMPLETED) {
				event = OmiFileTransferEvents.TRANSFER_ERROR;
			}
		}
		input = null;
		output = null;
		elemId = null;
		remoteName = null;
		listener = null;
		UtilSpy.spyOut(SpyIdEnum.OMI_MSG, this, "file transfer " + name + " ended: " + event + " after " + offset + " bytes");
		l.omiFileTransferNotification(name, event, msg, offset);
	}
}
