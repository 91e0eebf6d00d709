package com.ralvinix.util;

import java.text.SimpleDateFormat;
import java.util.BitSet;
import java.util.Date;
import java.util.EnumSet;

/**
 * Trace output of the program (spy).<br>
 * <br>
 * Every trace line names a spy id. spyOut and spyEvent lines are only written while their id is
 * active; spyError lines are always written. The lines go to the registered output interface (the
 * spy console), or to System.out / System.err while none is registered.
 */
public class UtilSpy {

	/**
	 * Spy ids. Bit i of the BitSet used by getSpyIds/setSpyIds stands for the constant with
	 * ordinal i.
	 */
	public enum SpyIdEnum {
		GUI("GUI", false),
		GUI_DB("GUI database", false),
		GUI_GEN_INFO("GUI general info", false),
		GUI_MSG("GUI messages", false),
		GEN_INFO("General info", false),
		CFGTAB("Configurator table", false),
		RFPTREE("RFP tree", false),
		SYNCVIEW("RFP sync view", false),
		DB("Database", false),
		OMI_DB("OMI database", false),
		OMILINK("OMI link", false),
		OMIMSG("OMI messages", false),
		OMIXML("OMI XML parser", false),
		OMI_LINK("OMI link management", false),
		OMI_MSG("OMI message handlers", false),
		OMI_XML("OMI XML conversion", false);

		public String spyComment; // text shown in the options dialog
		public boolean spyIdActive; // current status of the id

		SpyIdEnum(String spyComment, boolean spyIdActive) {
			this.spyComment = spyComment;
			this.spyIdActive = spyIdActive;
		}
	}

	/**
	 * Receiver of the spy lines (e.g. the spy console).
	 */
	public interface SpyOutputInterface {
		public void spyInfo(String text);

		public void spyError(String text);
	}

	private static SpyOutputInterface outputInterface = null;

	public static void setOutputInterface(SpyOutputInterface spyOutputInterface) {
		outputInterface = spyOutputInterface;
	}

	/** Sets the status of the spy ids according to the bitset. */
	public static void setSpyIds(BitSet bitSet) {
		for (SpyIdEnum spyIdEnum : EnumSet.allOf(SpyIdEnum.class)) {
			spyIdEnum.spyIdActive = bitSet.get(spyIdEnum.ordinal());
		}
	}

	/** Get the status of all spy ids in a bitset. */
	public static BitSet getSpyIds() {
		BitSet bitSet = new BitSet();
		for (SpyIdEnum spyIdEnum : EnumSet.allOf(SpyIdEnum.class)) {
			if (spyIdEnum.spyIdActive) {
				bitSet.set(spyIdEnum.ordinal());
			}
		}
		return bitSet;
	}

	/** Trace line, written only while the id is active. */
	public static void spyOut(SpyIdEnum spyId, Object sender, String text) {
		if (spyId.spyIdActive) {
			writeInfo(formatLine(spyId, sender, text));
		}
	}

	/** Event line (e.g. link established), written only while the id is active. */
	public static void spyEvent(SpyIdEnum spyId, Object sender, String text) {
		if (spyId.spyIdActive) {
			writeInfo(formatLine(spyId, sender, "EVENT: " + text));
		}
	}

	/** Error line, always written. */
	public static void spyError(SpyIdEnum spyId, Object sender, String text) {
		String line = formatLine(spyId, sender, "ERROR: " + text);
		SpyOutputInterface out = outputInterface;
		if (out != null) {
			out.spyError(line);
		} else {
			System.err.print(line);
		}
	}

	private static void writeInfo(String line) {
		SpyOutputInterface out = outputInterface;
		if (out != null) {
			out.spyInfo(line);
		} else {
			System.out.print(line);
		}
	}

	private static String formatLine(SpyIdEnum spyId, Object sender, String text) {
		String senderName = "";
		if (sender != null) {
			Class<?> senderClass = (sender instanceof Class) ? (Class<?>) sender : sender.getClass();
			senderName = senderClass.getSimpleName().isEmpty() ? senderClass.getName() : senderClass.getSimpleName();
		}
		return new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + spyId.name() + " " + senderName + ": " + text + "\n";
	}
}
