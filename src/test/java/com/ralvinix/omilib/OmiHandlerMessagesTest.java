package com.ralvinix.omilib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralvinix.omilib.LDAPDataHandler.LDAPRecord;
import com.ralvinix.omilib.OmiFileTransfer.StartFileTransferReturnEnum;
import com.ralvinix.omilib.OmiMessage.elemIds;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The messages the handlers build are written out as XML (what goes on the link), parsed back with
 * OmiMessage.convertXmlString, and the OMM's answers, parsed the same way, reach the handlers as
 * OmiHandler hands them on. The link itself is replaced by a handler that keeps what is sent.
 */
class OmiHandlerMessagesTest {

	private static final List<String> sent = new ArrayList<String>();
	private static KeyPair ommKey;
	private static OmiManagement om;
	private static LDAPDataHandler ldap;

	@BeforeAll
	static void start() throws Exception {
		OmiHandler link = new OmiHandler(null, false, false, null, null) {
			@Override
			public synchronized void sendOmiMessage(OmiMessage msg) {
				sent.add(msg.getXmlString());
			}
		};
		om = new OmiManagement(null, "admin", "pw", false, false, null) {
			@Override
			public OmiHandler getOmiHandler() {
				return link;
			}
		};
		ldap = new LDAPDataHandler(om);
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		ommKey = gen.generateKeyPair();
		RSAPublicKey pub = (RSAPublicKey) ommKey.getPublic();
		om.processOmiMessage(new OmiMessage(elemIds.internalEvent_LinkOpen));
		receive("<OpenResp protocolVersion=\"41\" haveLDAP=\"1\"><publicKey modulus=\"" + pub.getModulus().toString(16)
				+ "\" exponent=\"" + pub.getPublicExponent().toString(16) + "\"/></OpenResp>");
	}

	@AfterAll
	static void stop() {
		for (elemIds id : elemIds.values()) {
			id.deregisterDataNotificationListener(om);
			id.deregisterDataNotificationListener(ldap);
		}
	}

	/** Hands an answer of the OMM on as OmiHandler does. */
	private static void receive(String xml) {
		OmiMessage msg = OmiMessage.convertXmlString(xml);
		msg.id.processMessage(msg);
	}

	private static OmiMessage lastSent() {
		return OmiMessage.convertXmlString(sent.get(sent.size() - 1));
	}

	@Test
	void ldapEntryIsCreatedWithEncryptedPasswordAndTheAnswerIsStored() throws Exception {
		assertTrue(sent.stream().anyMatch(s -> s.startsWith("<GetLDAP ")), sent.toString());
		LDAPRecord rec = new LDAPRecord();
		rec.name = "Sales <west> & \"east's\"";
		rec.password = "secret";
		rec.displayType = OmiMessage.DisplayNewType.SN_GN;
		rec.order = 2;
		ldap.sendCreateLDAP(rec);

		OmiMessage req = lastSent();
		assertEquals(elemIds.CreateLDAP, req.id);
		OmiMessage el = req.getSubElement();
		assertEquals(elemIds.ldap, el.id);
		assertEquals(rec.name, el.getAttribVal("name"));
		assertNull(el.getAttribVal("id"));
		assertEquals("SN, GN", el.getAttribVal("displayType"));
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, ommKey.getPrivate());
		byte[] password = rsa.doFinal(Base64.getDecoder().decode(el.getAttribVal("password")));
		assertEquals("secret", new String(password, StandardCharsets.UTF_8));

		String answer = sent.get(sent.size() - 1).replace("<CreateLDAP ", "<CreateLDAPResp ")
				.replace("</CreateLDAP>", "</CreateLDAPResp>").replace("<ldap ", "<ldap id=\"4\" ");
		receive(answer);
		LDAPRecord stored = ldap.getLDAPRecordById(4);
		assertEquals(rec.name, stored.name);
		assertEquals(2, stored.order);
		assertEquals(OmiMessage.DisplayNewType.SN_GN, stored.displayType);
	}

	@Test
	void fileIsReadInChunksAtTheirOffsets(@TempDir Path dir) throws Exception {
		List<String> events = new ArrayList<String>();
		OmiFileTransfer.FileTransferNotificationInterface listener = (name, event, msg, index) -> events.add(event + " " + index);
		Path local = dir.resolve("sysdump.txt");
		String b64Hello = Base64.getEncoder().encodeToString("hello ".getBytes(StandardCharsets.UTF_8));
		String b64World = Base64.getEncoder().encodeToString("world".getBytes(StandardCharsets.UTF_8));

		assertEquals(StartFileTransferReturnEnum.FILETRANSFER_START_OK,
				OmiFileTransfer.startFileTransfer(elemIds.GetFile, ":sysdump", local.toString(), listener));
		assertEquals(StartFileTransferReturnEnum.FILETRANSFER_ACTIVE,
				OmiFileTransfer.startFileTransfer(elemIds.GetFile, ":sysdump", local.toString(), listener));
		assertEquals("0", lastSent().getAttribVal("offset"));
		receive("<GetFileResp name=\":sysdump\" offset=\"0\" data=\"" + b64Hello + "\" eof=\"0\"/>");
		assertEquals("6", lastSent().getAttribVal("offset"));
		receive("<GetFileResp name=\":sysdump\" offset=\"6\" data=\"" + b64World + "\" eof=\"1\"/>");
		assertEquals(List.of("TRANSFER_COMPLETED 11"), events);
		assertEquals("hello world", Files.readString(local));

		// an answer for another offset ends the transfer
		OmiFileTransfer.startFileTransfer(elemIds.GetFile, ":sysdump", dir.resolve("other.txt").toString(), listener);
		receive("<GetFileResp name=\":sysdump\" offset=\"6\" data=\"" + b64World + "\" eof=\"1\"/>");
		assertEquals("ERROR_OFFSET_MISMATCH 0", events.get(1));
	}
}
