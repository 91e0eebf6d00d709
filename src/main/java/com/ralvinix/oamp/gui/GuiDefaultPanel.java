package com.ralvinix.oamp.gui;

import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;

import java.awt.BorderLayout;

import javax.swing.SwingConstants;

/**
 * Placeholder panel shown where no screen is selected: the company logo with the application name
 * in one line (wide format), or the name alone, one word per line (narrow format).
 */
public class GuiDefaultPanel extends RalvinixPanel {

	private static final long serialVersionUID = 1L;

	public GuiDefaultPanel(boolean wideTextFormat) {
		super();
		this.setLayout(new BorderLayout());
		String name = GuiMain.guiApplicationName;
		if (wideTextFormat) {
			RalvinixLabel labelLogo = new RalvinixLabel(new RalvinixCommon().getCompanyLogo(), SwingConstants.CENTER);
			labelLogo.setVerticalAlignment(SwingConstants.BOTTOM);
			this.add(labelLogo, BorderLayout.CENTER);
		} else {
			name = "<html><center>" + name.replace(" ", "<br>") + "</center></html>";
		}
		RalvinixLabel labelName = new RalvinixLabel(name, SwingConstants.CENTER);
		labelName.setFont(RalvinixCommon.RalvinixFontHeader);
		labelName.setForeground(RalvinixCommon.RalvinixColorNavItem);
		this.add(labelName, wideTextFormat ? BorderLayout.SOUTH : BorderLayout.CENTER);
	}
}
