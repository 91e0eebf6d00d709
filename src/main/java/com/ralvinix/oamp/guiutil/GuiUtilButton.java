/*
 * Static factories that build RalvinixButtons at a given position with the fixed 90×25 size. The
 * OK, Cancel and Exit variants only supply a localized caption and delegate to ButtonGeneral.
 */
package com.ralvinix.oamp.guiutil;

import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.style.RalvinixButton;

public class GuiUtilButton
{
	// Default button height and width
	public static final int widthButton = 90;
	public static final int heightButton = 25;
	
	//****************************************
	public static RalvinixButton ButtonGeneral(int x, int y, String text)
	{
		RalvinixButton button = new RalvinixButton();
		// Every button from this class gets the same size, so the callers only choose its
		// position.
		button.setBounds(x, y, widthButton, heightButton);
		button.setText(text);

		return button;
	}

	//****************************************
	public static RalvinixButton ButtonOK(int x, int y)
	{
		return ButtonGeneral(x, y, UtilLocale.getString("TXT_OK"));
	}

	//****************************************
	public static RalvinixButton ButtonCancel(int x, int y)
	{
		return ButtonGeneral(x, y, UtilLocale.getString("TXT_CANCEL"));
	}

	//****************************************
	public static RalvinixButton ButtonExit(int x, int y)
	{
		return ButtonGeneral(x, y, UtilLocale.getString("TXT_EXIT"));
	}
}
