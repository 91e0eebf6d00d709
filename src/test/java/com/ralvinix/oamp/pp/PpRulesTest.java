/*
 * Checks three rules of the PP configuration screens against standIn filled with twenty unbound
 * users, U0 to U19 with numbers 1000 to 1019. All of them must be listed even though the bulk read
 * pages. A number that is already taken is refused with its field marked and the panel left open.
 * A wildcard timeout that is not a number is refused, and the subscription stays off.
 */
package com.ralvinix.oamp.pp;

import static com.ralvinix.oamp.gui.GuiTestSupport.*;
import static com.ralvinix.oamp.pp.PpTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ralvinix.oamp.util.UtilErrorHandling;

/** The rules the PP screens rest on (refused number, bulk paging, subscription timeout). */
class PpRulesTest {

	/** More users than one page of the bulk read (16). */
	private static final int USERS = 20;

	@BeforeAll
	static void startAndLogin() throws Exception {
		String[] users = new String[USERS];
		for (int i = 0; i < USERS; i++) {
			// Each user is Unbound with ppn -1, and the number is 1000 plus i: for example, i = 3
			// gives U3 with 1003.
			users[i] = "<CreatePPUser><user relType=\"Unbound\" ppn=\"-1\" name=\"U" + i + "\" num=\"" + (1000 + i) + "\"/></CreatePPUser>";
		}
		start(users);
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
	void everyUserIsListedBeyondTheFirstPage() throws Exception {
		JTable table = edt(() -> table(pp("TXT_PP_USERS_20")));
		// 1019 is the last user and falls beyond the first page of 16.
		waitFor("all users listed", () -> table.getRowCount() == USERS && row(table, "1019") >= 0);
	}

	@Test
	void aTakenNumberIsRefusedWithTheFieldMarkedAndTheEntryKeptOpen() throws Exception {
		Component overview = pp("TXT_OVERVIEW_20");
		click(overview, "TXT_CREATE_20");
		Component detail = waitFor("detail panel", () -> comp(overview, "ppDetailPanel"));
		JTextComponent number = comp(detail, "textFieldNumber");
		type(comp(detail, "textFieldName"), "Twin");
		// 1003 already belongs to U3.
		type(number, "1003");
		click(detail, "TXT_OK");
		// errorCompMap is read as a static field of UtilErrorHandling, and the refused field
		// showing up as a key counts as marked.
		Map<?, ?> marked = comp(UtilErrorHandling.class, "errorCompMap");
		waitFor("number marked", () -> marked.containsKey(number));
		String label = edt(() -> ((JLabel) comp(detail, "labelNumber")).getText());
		// The status text must contain the number label's text; statusShown holds every status bar
		// text since login.
		waitFor("refusal shown", () -> statusShown.stream().anyMatch(t -> t.contains(label)));
		assertTrue(edt(detail::isShowing));
		// Splitting on the attribute counts how often it occurs: exactly one user with 1003 means
		// no second one was stored.
		assertEquals(1, store("<GetPPUser/>").split("num=\"1003\"").length - 1);
		click(detail, "TXT_CANCEL");
	}

	@Test
	void aWildcardTimeoutThatIsNoNumberIsRefused() throws Exception {
		Component overview = pp("TXT_OVERVIEW_20");
		click(overview, "TXT_WILDCARD_SUBSCRIPTION_20");
		PpSubscriptionDlg dlg = window(PpSubscriptionDlg.class);
		JTextComponent timeout = comp(dlg, "textFieldTimeOut");
		type(timeout, "x");
		click(dlg, "TXT_START");
		Map<?, ?> marked = comp(UtilErrorHandling.class, "errorCompMap");
		waitFor("timeout marked", () -> marked.containsKey(timeout));
		assertTrue(edt(dlg::isShowing));
		// The mode still being Off shows that Start sent nothing.
		assertTrue(store("<GetDECTSubscriptionMode/>").contains("mode=\"Off\""));
		click(dlg, "TXT_CANCEL");
	}
}
