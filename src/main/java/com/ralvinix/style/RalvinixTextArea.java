/*
 * Sizes a text area by rows and columns, and sets only the common font, leaving its colours to the
 * look-and-feel.
 */
package com.ralvinix.style;

import javax.swing.JTextArea;

/**
 * Text area in the common font.
 */
public class RalvinixTextArea extends JTextArea {
	private static final long serialVersionUID = -5427366012185394470L;

	public RalvinixTextArea(int rows, int columns) {
		super(rows, columns);
		initialize();
	}

	private void initialize() {
		this.setFont(RalvinixCommon.RalvinixFontCommon);
	}
}
