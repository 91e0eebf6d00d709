package com.ralvinix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralvinix.util.UtilSpy.SpyIdEnum;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * UtilSpy hands trace lines of active spy ids, and every error line, to its output interface.
 */
class UtilSpyTest {

	private final List<String> info = new ArrayList<String>();
	private final List<String> errors = new ArrayList<String>();
	private final BitSet saved = UtilSpy.getSpyIds();

	@AfterEach
	void restore() {
		UtilSpy.setOutputInterface(null);
		UtilSpy.setSpyIds(saved);
	}

	@Test
	void linesAreRoutedBySpyId() {
		UtilSpy.setOutputInterface(new UtilSpy.SpyOutputInterface() {
			public void spyInfo(String text) {
				info.add(text);
			}

			public void spyError(String text) {
				errors.add(text);
			}
		});
		BitSet ids = new BitSet();
		ids.set(SpyIdEnum.OMI_LINK.ordinal());
		UtilSpy.setSpyIds(ids);

		UtilSpy.spyOut(SpyIdEnum.OMI_LINK, this, "shown");
		UtilSpy.spyEvent(SpyIdEnum.OMI_LINK, this, "event shown");
		UtilSpy.spyOut(SpyIdEnum.GUI, this, "hidden");
		UtilSpy.spyEvent(SpyIdEnum.GUI, this, "event hidden");
		UtilSpy.spyError(SpyIdEnum.GUI, UtilSpyTest.class, "failure");

		assertEquals(2, info.size(), info.toString());
		assertTrue(info.get(0).contains("OMI_LINK UtilSpyTest: shown"), info.get(0));
		assertTrue(info.get(1).contains("event shown"), info.get(1));
		assertEquals(1, errors.size());
		assertTrue(errors.get(0).contains("GUI UtilSpyTest: ERROR: failure"), errors.get(0));
	}
}
