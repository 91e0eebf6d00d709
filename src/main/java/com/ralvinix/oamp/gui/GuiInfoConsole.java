package com.ralvinix.oamp.gui;

import com.ralvinix.oamp.util.UtilRalvinixDialog;
import com.ralvinix.util.UtilSpy;

/**
 * Shows a message to the user in a modal dialog and writes it to the spy output. Each call blocks
 * until the dialog is closed.
 */
public class GuiInfoConsole {

	public static void showInfo(String text) {
		UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, GuiInfoConsole.class, "Info: " + text);
		new UtilRalvinixDialog.UtilRalvinixInfoDialog(text);
	}

	public static void showWarning(String text) {
		UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, GuiInfoConsole.class, "Warning: " + text);
		new UtilRalvinixDialog.UtilRalvinixWarningDialog(text);
	}

	public static void showError(String text) {
		UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, GuiInfoConsole.class, "Error: " + text);
		new UtilRalvinixDialog.UtilRalvinixErrorDialog(text);
	}
}
