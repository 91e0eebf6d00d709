package com.ralvinix.oamp.systemfeatures;

import static com.ralvinix.oamp.gui.GuiTestSupport.*;
import static com.ralvinix.oamp.systemfeatures.SysFeatSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.Collections;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** System features: each screen from the program's start against the stand-in, saved and shown in Monitoring. */
class SysFeatJobsTest {

	@BeforeAll
	static void startAndLogin() throws Exception {
		// The site with id 9 must exist before the login, so the site selection dialog of the
		// digit treatment rule offers it as "9 - "Hall"".
		start("<CreateSite><site id=\"9\" name=\"Hall\"/></CreateSite>"); // for the digit treatment rule
	}

	@AfterAll
	static void tearDown() throws Exception {
		stop();
	}

	@BeforeEach
	void configuration() throws Exception {
		// Tests end in the Monitoring tree, and feature() opens its entry in whichever tree is
		// shown, so each test starts from Configuration again.
		showTree(CONFIG);
	}

	@Test
	void generalSettingsPrefixIsSavedAndShownInMonitoring() throws Exception {
		Component config = feature("TXT_GENERAL_SETTINGS_20");
		type(comp(config, "textFieldPrefix"), "*9");
		click(config, "TXT_OK");
		waitFor("prefix kept", () -> store("<GetFACPrefix/>").contains("prefix=\"*9\""));
		showTree(MONITORING);
		Component monitor = feature("TXT_GENERAL_SETTINGS_20");
		waitFor("prefix shown", () -> "*9".equals(((JTextField) comp(monitor, "textFieldPrefix")).getText()));
	}

	@Test
	void featureAccessCodesAreSavedAndShownInMonitoring() throws Exception {
		String entry = "TXT_FEATURE_ACCESS_CODES_20";
		Component config = feature(entry);
		JCheckBox enable = comp(config, "checkBoxActivateSubscription");
		// doClick toggles the box, and the later enable="1" shows it started unticked; UserLogin's
		// box is left alone and is expected as enable="0".
		edt(() -> {
			enable.doClick();
			return null;
		});
		type(comp(config, "textFieldActivateSubscription"), "11");
		type(comp(config, "textFieldUserLogin"), "12");
		click(config, "TXT_OK");
		waitFor("codes kept", () -> store("<GetFACList/>").contains("enable=\"1\" fac=\"11\" feature=\"ActivateSubscription\"")
				&& store("<GetFACList/>").contains("enable=\"0\" fac=\"12\" feature=\"UserLogin\""));
		showTree(MONITORING);
		Component monitor = feature(entry);
		waitFor("codes shown", () -> "11".equals(((JTextField) comp(monitor, "textFieldActivateSubscription")).getText())
				&& ((JCheckBox) comp(monitor, "checkBoxActivateSubscription")).isSelected()
				&& "12".equals(((JTextField) comp(monitor, "textFieldUserLogin")).getText()));
	}

	@Test
	void alarmTriggersAreCreatedChangedDeletedAndShownInMonitoring() throws Exception {
		String entry = "TXT_ALARM_TRIGGERS_20";
		Component config = feature(entry);
		click(config, "TXT_CREATE_20");
		// The detail panel's field is null until Create opens it, so waiting for a non-null value
		// waits for the panel.
		Component detail = waitFor("detail panel", () -> comp(config, "alarmTriggerDetailPanel"));
		type(comp(detail, "textFieldTriggerID"), "FIRE");
		type(comp(detail, "textFieldFAC"), "12");
		type(comp(detail, "textFieldNumber"), "100");
		click(detail, "TXT_OK");
		waitFor("trigger kept", () -> store("<GetAlarmTrigger/>").contains("num=\"100\" triggerId=\"FIRE\""));
		// as the user does, wait for the detail panel to close before selecting the new entry
		waitFor("detail closed", () -> ((JSplitPane) comp(config, "alarmTriggerDetailSplitPane")).getBottomComponent() == null);
		JTable table = comp(config, "alarmTriggerTable");
		select(table, "FIRE");
		click(config, "TXT_CONFIGURE_20");
		// Configure is expected to reopen the detail panel found at creation, so its fields are
		// typed into through the same reference.
		type(comp(detail, "textFieldNumber"), "200");
		click(detail, "TXT_OK");
		waitFor("change kept", () -> store("<GetAlarmTrigger/>").contains("num=\"200\" triggerId=\"FIRE\""));
		showTree(MONITORING);
		JTable monitor = comp(feature(entry), "alarmTriggerTable");
		// shows() needs one row holding all three texts (ID, FAC, number), so a changed number on
		// another row would not count.
		waitFor("change shown", () -> shows(monitor, "FIRE", "12", "200"));
		showTree(CONFIG);
		// The Configuration table reference from earlier is still used after switching the tree
		// back.
		select(table, "FIRE");
		click(config, "TXT_DELETE_20");
		confirm("TXT_DELETE_SELECTED_ALARM_TRIGGERS_?");
		waitFor("trigger deleted", () -> !store("<GetAlarmTrigger/>").contains("FIRE") && !shows(monitor, "FIRE"));
	}

	@Test
	void digitTreatmentRulesAreCreatedForASiteChangedDeletedAndShownInMonitoring() throws Exception {
		String entry = "TXT_DIGIT_TREATMENT_20";
		Component config = feature(entry);
		click(config, "TXT_CREATE_20");
		Component detail = waitFor("detail panel", () -> comp(config, "detailPanel"));
		type(comp(detail, "textFieldExtPattern"), "0049");
		type(comp(detail, "textFieldIntPattern"), "0");
		// The label is the site id and quoted name; selectSites ticks only that box.
		selectSites(detail, "9 - \"Hall\"");
		click(detail, "TXT_OK");
		waitFor("rule kept", () -> store("<GetDigitTreatment/>").contains(
				"externalPattern=\"0049\" id=\"1\" internalPattern=\"0\"><sites siteId=\"9\"/></rule>"));
		JTable table = comp(config, "table");
		select(table, "0049");
		click(config, "TXT_CONFIGURE_20");
		type(comp(detail, "textFieldIntPattern"), "00");
		// Choosing all sites clears site 9, so the changed rule is expected to close with "/>" and
		// no sites child, and Monitoring shows "All".
		selectSites(detail, txt("TXT_ALL_SITES"));
		click(detail, "TXT_OK");
		waitFor("change kept", () -> store("<GetDigitTreatment/>").contains("internalPattern=\"00\"/>"));
		showTree(MONITORING);
		JTable monitor = comp(feature(entry), "table");
		waitFor("change shown", () -> shows(monitor, "0049", "00", "All"));
		showTree(CONFIG);
		select(table, "0049");
		click(config, "TXT_DELETE_20");
		confirm("TXT_DELETE_SELECTED_DIGIT_TREATMENT_ENTRIES_?");
		waitFor("rule deleted", () -> !store("<GetDigitTreatment/>").contains("0049") && !shows(monitor, "0049"));
	}

	/** Ticks the one check box with the text in the site selection dialog (all sites, or a site), then OK. */
	private static void selectSites(Component detail, String text) throws Exception {
		click(detail, "TXT_SELECT");
		SysFeatDigitTreatmentSitePanel dialog = window(SysFeatDigitTreatmentSitePanel.class);
		edt(() -> {
			List<JCheckBox> boxes = find(dialog, JCheckBox.class);
			Collections.reverse(boxes); // all sites first: it enables or clears the site boxes
			for (JCheckBox box : boxes) {
				// A box is clicked only when its state differs from whether it should be ticked.
				// For example, with all sites ticked and text "9 - "Hall"", the all-sites box is
				// clicked off and the site 9 box is clicked on; trim() ignores padding in the
				// labels.
				if (box.isSelected() != box.getText().trim().equals(text)) {
					box.doClick();
				}
			}
			return null;
		});
		click(dialog, "TXT_OK");
	}

	@Test
	void ldapServersAreCreatedChangedDeletedAndShownInMonitoring() throws Exception {
		String entry = "TXT_CENTRAL_DIRECTORY_20";
		Component config = feature(entry);
		click(config, "TXT_CREATE_20");
		Component detail = waitFor("detail panel", () -> comp(config, "ldapDetailPanel"));
		type(comp(detail, "textFieldName"), "Corp");
		type(comp(detail, "textFieldServer"), "ldap1");
		type(comp(detail, "passwordFieldPassword"), "secret");
		type(comp(detail, "passwordFieldPasswordConfirm"), "secret");
		click(detail, "TXT_OK");
		waitFor("server kept", () -> store("<GetLDAP/>").contains("server=\"ldap1\""));
		assertEquals("secret", decrypt(store("<GetLDAP/>")));
		JTable table = comp(config, "ldapTable");
		select(table, "Corp");
		click(config, "TXT_CONFIGURE_20");
		type(comp(detail, "textFieldServer"), "ldap2");
		click(detail, "TXT_OK");
		waitFor("change kept", () -> store("<GetLDAP/>").contains("server=\"ldap2\""));
		// Only the server was retyped, so the password must survive a change that leaves its
		// fields untouched.
		assertEquals("secret", decrypt(store("<GetLDAP/>")));
		showTree(MONITORING);
		JTable monitor = comp(feature(entry), "ldapTable");
		waitFor("change shown", () -> shows(monitor, "Corp", "ldap2"));
		showTree(CONFIG);
		select(table, "Corp");
		click(config, "TXT_DELETE_20");
		confirm("TXT_DELETE_SELECTED_LDAP_ENTRIES_?");
		waitFor("server deleted", () -> !store("<GetLDAP/>").contains("Corp") && !shows(monitor, "Corp"));
	}

	@Test
	void xmlApplicationsAreCreatedChangedDeletedAndShownInMonitoring() throws Exception {
		String entry = "TXT_XML_APPLICATIONS_20";
		Component config = feature(entry);
		click(config, "TXT_CREATE_20");
		Component detail = waitFor("detail panel", () -> comp(config, "xmlApplicationDetailPanel"));
		type(comp(detail, "textFieldName"), "Weather");
		type(comp(detail, "textFieldServer"), "xml1");
		type(comp(detail, "textFieldPath"), "/weather");
		type(comp(detail, "passwordFieldPassword"), "pw");
		type(comp(detail, "passwordFieldPasswordConfirm"), "pw");
		click(detail, "TXT_OK");
		// Matching host followed by password= also checks that a password attribute was stored
		// with the new application.
		waitFor("application kept", () -> store("<GetXMLApplication/>").contains("host=\"xml1\" password="));
		assertEquals("pw", decrypt(store("<GetXMLApplication/>")));
		JTable table = comp(config, "xmlApplicationTable");
		select(table, "Weather");
		click(config, "TXT_CONFIGURE_20");
		type(comp(detail, "textFieldServer"), "xml2");
		click(detail, "TXT_OK");
		waitFor("change kept", () -> store("<GetXMLApplication/>").contains("host=\"xml2\""));
		// As with LDAP, a change that does not touch the password fields must keep the stored
		// password.
		assertEquals("pw", decrypt(store("<GetXMLApplication/>")));
		showTree(MONITORING);
		JTable monitor = comp(feature(entry), "xmlApplicationTable");
		waitFor("change shown", () -> shows(monitor, "Weather", "xml2"));
		showTree(CONFIG);
		select(table, "Weather");
		click(config, "TXT_DELETE_20");
		confirm("TXT_DELETE_SELECTED_XML_APPLICATIONS_?");
		waitFor("application deleted", () -> !store("<GetXMLApplication/>").contains("Weather") && !shows(monitor, "Weather"));
	}
}
