package com.ralvinix.oamp.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralvinix.opsb.OpsbText;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * Every text key written in the main sources must be found in the bundle through UtilLocale.
 */
public class UtilLocaleKeysTest {

	/** A whole key literal, or a key lookup built from several joined literals. */
	private static final Pattern KEY = Pattern.compile(
			"\"(TXT_[^\"]*)\"(?!\\s*\\+)|getString(?:Language)?\\s*\\(\\s*(\"[^\"]*\"(?:\\s*\\+\\s*\"[^\"]*\")+)");

	@Test
	void everyKeyOfTheCodeIsInTheBundle() throws IOException {
		TreeSet<String> keys = new TreeSet<>();
		for (String code : mainSources()) {
			Matcher m = KEY.matcher(code);
			while (m.find()) {
				keys.add(m.group(1) != null ? m.group(1) : m.group(2).replaceAll("\"\\s*\\+\\s*\"|\"", ""));
			}
		}
		assertTrue(keys.size() > 700, "keys found: " + keys.size());
		// RfpImportPanel builds the enrolment reader's keys from its text keys.
		for (String textKey : OpsbText.textKeys) {
			keys.add("TXT_OPSB_" + textKey.toUpperCase());
		}
		List<String> missing = new ArrayList<>();
		for (String key : keys) {
			if (UtilLocale.getStringLanguage(key, Locale.US).equals("!" + key + "!")) {
				missing.add(key);
			}
		}
		assertEquals(List.of(), missing);
	}

	/** The code of the main sources, without comment lines. */
	public static List<String> mainSources() throws IOException {
		List<String> codes = new ArrayList<>();
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			for (Path file : files.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList())) {
				codes.add(Files.readAllLines(file).stream()
						.filter(l -> !l.trim().matches("(//|/?\\*).*"))
						.collect(Collectors.joining("\n")));
			}
		}
		return codes;
	}
}
