/*
 * Checks the licence panel against standIn with no licence loaded: it shows demonstration mode,
 * the missing licence text and a maximum of two RFPs. An upload of a file standIn refuses is then
 * reported as failed, the import button is enabled again, and the store and the panel still show
 * no licence.
 */
package com.ralvinix.oamp.system;

import static com.ralvinix.oamp.gui.GuiTestSupport.*;
import static com.ralvinix.oamp.rfp.RfpTestSupport.*;
import static com.ralvinix.oamp.system.DataMgmtTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.ralvinix.oamp.util.UtilLocale;

/** The licence panel shows the stand-in's licence; an uploaded licence file is refused. */
@Timeout(120)
class LicenseJobsTest {

	@BeforeAll
	static void start() throws Exception {
		startAndLogin();
	}

	@AfterAll
	static void end() throws Exception {
		stop();
	}

	/**
	 * Reads the text of the panel's field on the EDT.
	 */
	static String text(Component panel, String field) throws Exception {
		return edt(() -> ((JTextComponent) comp(panel, field)).getText());
	}

	@Test
	void licenceIsShownAndAnUploadIsRefused() throws Exception {
		Component panel = open(UtilLocale.getString("TXT_LICENSE"));
		assertEquals(UtilLocale.getString("TXT_DEMONSTRATION_MODE"), text(panel, "textFieldLicenseType"));
		// The status label wraps the localized text in html tags.
		assertEquals("<html>" + UtilLocale.getString("TXT_LICENSE_MISSING_ERROR") + "</html>",
				edt(() -> ((JLabel) comp(panel, "labelStatusGeneralValue")).getText()));
		assertEquals("2", text(panel, "textFieldRfpNumMax"));

		// A temporary file whose text standIn refuses as a licence.
		Path file = Files.createTempFile("omm", ".lic");
		Files.writeString(file, "a licence file the stand-in refuses");
		click(panel, UtilLocale.getString("TXT_FILE"));
		choose(file.toFile());
		click(panel, UtilLocale.getString("TXT_IMPORT_20"));
		// The failure dialog joins the import failure text and the transfer error text with ": ".
		click(optionDialog(UtilLocale.getString("TXT_LICENSE_IMPORT_FAILED") + ": " + UtilLocale.getString("TXT_TRANSFER_ERROR")), ok());
		waitFor("import offered again", () -> ((AbstractButton) comp(panel, "buttonLicenseImport")).isEnabled());
		// The store still reports no licence after the refused upload.
		assertTrue(store("GetLicense").contains("state=\"noLicense\"") && store("GetLicense").contains("key=\"\""), store("GetLicense"));
		// With no licence the system key field shows "-".
		assertEquals("-", text(panel, "textFieldLicenseKeySystem"));
	}
}
