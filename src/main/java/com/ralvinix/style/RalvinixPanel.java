/*
 * Styles a panel once, at construction, with the shared background and font from RalvinixCommon.
 */
package com.ralvinix.style;

import javax.swing.JPanel;

/**
 * Panel with the common background and font.
 */
public class RalvinixPanel extends JPanel {
	private static final long serialVersionUID = 3518062748806927561L;

	public RalvinixPanel() {
		super();
		initialize();
	}

	/**
	 * RalvinixStatusBar runs this through super() and then replaces the font.
	 */
	private void initialize() {
		this.setBackground(RalvinixCommon.RalvinixColorCommon);
		this.setFont(RalvinixCommon.RalvinixFontCommon);
	}
}
