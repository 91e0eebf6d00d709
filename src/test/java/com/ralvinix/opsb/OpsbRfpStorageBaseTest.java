package com.ralvinix.opsb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The enrolment file rules: what is read, what is refused and logged. */
class OpsbRfpStorageBaseTest {

	@TempDir
	Path dir;

	private OpsbRfpStorageBase read(String content) throws Exception {
		Path file = dir.resolve("rfps.csv");
		Files.write(file, content.getBytes(StandardCharsets.ISO_8859_1));
		OpsbRfpStorageBase storage = new OpsbRfpStorageBase(file.toString(), dir.toString() + "/");
		assertTrue(storage.opsb_rfp_read_conf_file());
		return storage;
	}

	private String log() throws Exception {
		return new String(Files.readAllBytes(dir.resolve("rfps.csv.log")), StandardCharsets.ISO_8859_1);
	}

	/** A quoted field keeps its separators, and a doubled quote in it is read as one quote. */
	@Test
	void quotedFieldIsReadAsOneValue() throws Exception {
		OpsbRfpStorageBase s = read("data_sequence\n00:30:42:0A:0B:0C;\"Hall \"\"A\"\";x\";true\n");
		assertEquals("Hall \"A\";x", s.getField(0, OpsbRfpField.LOCATION.index));
	}

	/** A MAC address read twice, an ill-formed MAC address or too many fields refuses the line, logged and counted; the good lines are kept. */
	@Test
	void badLinesAreRefusedAndLoggedGoodOnesKept() throws Exception {
		OpsbRfpStorageBase s = read("data_sequence\n"
				+ "00:30:42:0A:0B:0C;one\n"
				+ "00:30:42:0a:0b:0c;duplicate\n"
				+ "zz;bad mac\n"
				+ "00:30:42:0A:0B:0F;too many;1;1;1;0;0;1;b;f;r;1;1;1;100;0;extra\n"
				+ "00:30:42:0A:0B:10;two\n");
		assertEquals("00:30:42:0A:0B:0C", s.getField(0, OpsbRfpField.MAC.index));
		assertEquals("two", s.getField(1, OpsbRfpField.LOCATION.index));
		assertEquals("", s.getField(2, OpsbRfpField.MAC.index));
		String log = log();
		assertTrue(log.contains("MAC address read twice"), log);
		assertTrue(log.contains("Too many fields"), log);
		assertTrue(log.contains("RFP records read: 2, RFP records refused: 3"), log);
	}

	/** An unknown instruction is logged; a file that does not exist is not read. */
	@Test
	void unknownInstructionIsLoggedAndMissingFileFails() throws Exception {
		read("colour = red\ndata_sequence\n");
		assertTrue(log().contains("Unknown instruction: colour"));
		assertFalse(new OpsbRfpStorageBase(dir.resolve("none.csv").toString(), dir.toString() + "/").opsb_rfp_read_conf_file());
	}
}
