package com.ralvinix.oamp.systemfeatures;

import static com.ralvinix.oamp.gui.GuiTestSupport.*;
import static com.ralvinix.oamp.systemfeatures.SysFeatSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ralvinix.omilib.XMLApplicationHandler;
import com.ralvinix.omilib.XMLApplicationHandler.XMLApplRec;
import com.ralvinix.style.RalvinixCommon;

/** System features: the rules and error paths of the screens (refused, undeletable and ill-formed entries). */
class SysFeatRulesTest {

	@BeforeAll
	static void startAndLogin() throws Exception {
		// FIRE is a user trigger that can be duplicated and deleted, Weather an XML application
		// without a password, and L1 to L4 fill four LDAP orders. L1 is the one whose port 389
		// must stay unchanged.
		start("<CreateAlarmTrigger><trigger triggerId=\"FIRE\"/></CreateAlarmTrigger>",
				"<CreateXMLApplication><xmlAppl name=\"Weather\" enable=\"1\"><url protocol=\"HTTP\"/></xmlAppl></CreateXMLApplication>",
				"<CreateLDAP><ldap name=\"L1\" order=\"1\" server=\"s\" port=\"389\"/></CreateLDAP>",
				"<CreateLDAP><ldap name=\"L2\" order=\"2\"/></CreateLDAP>", "<CreateLDAP><ldap name=\"L3\" order=\"3\"/></CreateLDAP>",
				"<CreateLDAP><ldap name=\"L4\" order=\"4\"/></CreateLDAP>");
	}

	@AfterAll
	static void tearDown() throws Exception {
		stop();
	}

	@BeforeEach
	void configuration() throws Exception {
		showTree(CONFIG);
	}

	@Test
	void aDuplicateTriggerIdIsRefusedAndShownWithTheEntryKeptOpen() throws Exception {
		Component config = feature("TXT_ALARM_TRIGGERS_20");
		click(config, "TXT_CREATE_20");
		Component detail = waitFor("detail panel", () -> comp(config, "alarmTriggerDetailPanel"));
		type(comp(detail, "textFieldTriggerID"), "FIRE");
		click(detail, "TXT_OK");
		JTextField id = comp(detail, "textFieldTriggerID");
		// A refused ID marks its field with the shared marked border instead of closing the detail
		// panel.
		waitFor("refusal shown on the ID field", () -> id.getBorder() == RalvinixCommon.RalvinixBorderMarkedComponent);
		assertTrue(edt(detail::isShowing));
		// Splitting on FIRE gives two parts only when it occurs once in the middle of the answer.
		// For example, "a FIRE b" gives ["a ", " b"], so a second FIRE trigger would give three
		// parts.
		assertTrue(store("<GetAlarmTrigger/>").split("FIRE").length == 2);
	}

	@Test
	void aSystemTriggerCanNeitherBeDeletedNorRenamed() throws Exception {
		Component config = feature("TXT_ALARM_TRIGGERS_20");
		JTable table = comp(config, "alarmTriggerTable");
		select(table, "FIRE");
		// The delete button follows the selected row: FIRE was created in the seed and may be
		// deleted.
		waitFor("delete offered", () -> button(config, "TXT_DELETE_20").isEnabled());
		select(table, "MANDOWN");
		waitFor("delete refused", () -> !button(config, "TXT_DELETE_20").isEnabled());
		click(config, "TXT_CONFIGURE_20");
		Component detail = waitFor("detail panel", () -> comp(config, "alarmTriggerDetailPanel"));
		// Configure on that trigger opens a panel in which neither the ID nor the FAC may be
		// edited.
		assertFalse(edt(() -> ((JTextField) comp(detail, "textFieldTriggerID")).isEditable()
				|| ((JTextField) comp(detail, "textFieldFAC")).isEditable()));
	}

	@Test
	void aBuiltInXmlApplicationCannotBeDeleted() throws Exception {
		Component config = feature("TXT_XML_APPLICATIONS_20");
		JTable table = comp(config, "xmlApplicationTable");
		select(table, "Weather");
		waitFor("delete offered", () -> button(config, "TXT_DELETE_20").isEnabled());
		// Caller list is not seeded either, and selecting it disables Delete.
		select(table, "Caller list");
		waitFor("delete refused", () -> !button(config, "TXT_DELETE_20").isEnabled());
	}

	@Test
	void anXmlApplicationRecordSentKeepsItsPassword() throws Exception {
		XMLApplicationHandler handler = comp(feature("TXT_XML_APPLICATIONS_20"), "xmlApplicationHandler");
		XMLApplRec weather = edt(() -> {
			// Records are looked up by table index on the EDT, since the handler's list backs the
			// table.
			for (int i = 0; i < handler.getNumberOfXMLApplEntries(); i++) {
				if ("Weather".equals(handler.getXMLApplRecordByTableIdx(i).name)) {
					return handler.getXMLApplRecordByTableIdx(i);
				}
			}
			return null;
		});
		// the record sent, here the stored one, still holds the password, not what went out
		assertEquals("pw", edt(() -> {
			// sendSetXMLAppl gets the password in plain text; the returned value checks that
			// sending leaves the caller's record unencrypted.
			weather.url.password = "pw";
			weather.url.host = "again";
			handler.sendSetXMLAppl(weather);
			return weather.url.password;
		}));
		String kept = waitFor("change kept", () -> {
			// Asking by id narrows the answer to Weather, so decrypt() reads that record's
			// password.
			String answer = store("<GetXMLApplication id=\"" + weather.id + "\"/>");
			return answer.contains("host=\"again\"") ? answer : null;
		});
		assertEquals("pw", decrypt(kept));
	}

	@Test
	void anLdapPortThatIsNoNumberIsMarkedAndNotSent() throws Exception {
		Component config = feature("TXT_CENTRAL_DIRECTORY_20");
		select(comp(config, "ldapTable"), "L1");
		click(config, "TXT_CONFIGURE_20");
		Component detail = waitFor("detail panel", () -> comp(config, "ldapDetailPanel"));
		type(comp(detail, "textFieldPort"), "38a");
		click(detail, "TXT_OK");
		// statusShowed searches every text shown since the start, so a later reset of the status
		// bar cannot hide the error.
		waitFor("error shown", () -> statusShowed("TXT_INPUT_FORMAT_INVALID"));
		// L1's seeded port must still be stored, so the ill-formed "38a" was never sent.
		assertTrue(store("<GetLDAP id=\"1\"/>").contains("port=\"389\""));
	}

	@Test
	void aPasswordNotConfirmedIsNotSent() throws Exception {
		Component config = feature("TXT_XML_APPLICATIONS_20");
		click(config, "TXT_CREATE_20");
		Component detail = waitFor("detail panel", () -> comp(config, "xmlApplicationDetailPanel"));
		type(comp(detail, "textFieldName"), "News");
		type(comp(detail, "passwordFieldPassword"), "pw1");
		type(comp(detail, "passwordFieldPasswordConfirm"), "pw2");
		click(detail, "TXT_OK");
		waitFor("error shown", () -> statusShowed("TXT_PASSWORD_CONFIRMATION_FAILED"));
		assertFalse(store("<GetXMLApplication/>").contains("News"));
	}

	@Test
	void aFifthLdapServerIsTheLastOneOffered() throws Exception {
		Component config = feature("TXT_CENTRAL_DIRECTORY_20");
		click(config, "TXT_CREATE_20");
		Component detail = waitFor("detail panel", () -> comp(config, "ldapDetailPanel"));
		type(comp(detail, "textFieldName"), "L5");
		click(detail, "TXT_OK");
		// With L1 to L4 seeded, L5 is the fifth server; the test waits for it to be stored and for
		// Create to be disabled.
		waitFor("create no longer offered", () -> store("<GetLDAP/>").contains("L5") && !button(config, "TXT_CREATE_20").isEnabled());
	}
}
