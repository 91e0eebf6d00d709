/*
 * Passes the value range to JProgressBar, then copies the bar colours and font from RalvinixCommon
 * once.
 */
package com.ralvinix.style;

import javax.swing.JProgressBar;

/**
 * Horizontal progress bar in the progress bar colours.
 */
public class RalvinixProgressBar extends JProgressBar {
	private static final long serialVersionUID = 5087541356690843436L;

	public RalvinixProgressBar(int min, int max) {
		super(min, max);
		initialize();
	}

	private void initialize() {
		this.setForeground(RalvinixCommon.RalvinixColorProgressBarFg);
		// RalvinixColorProgressBarBg aliases RalvinixColorCommon, so the bar background matches
		// the common background.
		this.setBackground(RalvinixCommon.RalvinixColorProgressBarBg);
		this.setFont(RalvinixCommon.RalvinixFontCommon);
	}
}
