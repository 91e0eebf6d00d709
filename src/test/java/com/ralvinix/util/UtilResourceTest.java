package com.ralvinix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

/**
 * Every image the main sources name must load through UtilResource, in the forms the code calls.
 */
class UtilResourceTest {

	@Test
	void everyImageOfTheCodeLoads() throws Exception {
		TreeSet<String> names = new TreeSet<>();
		for (String code : com.ralvinix.oamp.util.UtilLocaleKeysTest.mainSources()) {
			Matcher m = Pattern.compile("\"(\\w[\\w-]*\\.(?:png|gif))\"").matcher(code);
			while (m.find()) {
				names.add(m.group(1));
			}
		}
		assertTrue(names.contains("axialis_ok.png"), names.toString());
		List<String> failed = new ArrayList<>();
		for (String name : names) {
			ImageIcon icon = UtilResource.createImageIcon(getClass(), name);
			if (icon == null || icon.getIconWidth() <= 0 || UtilResource.createImage(getClass(), name) == null) {
				failed.add(name);
			}
		}
		assertEquals(List.of(), failed);
		assertEquals(10, UtilResource.createImageIcon(getClass(), "axialis_ok.png", 10, 12).getIconWidth());
	}

}
