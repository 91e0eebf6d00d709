package com.ralvinix.style;

import javax.swing.BorderFactory;

/**
 * Bar at the bottom of the main window: a panel with a line on top in the common border colour.
 */
public class RalvinixStatusBar extends RalvinixPanel {
	private static final long serialVersionUID = -3361127815403396520L;

	public RalvinixStatusBar() {
		super();
		this.setFont(RalvinixCommon.RalvinixFontStatusBar);
		this.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, RalvinixCommon.RalvinixColorBorderCommon));
	}
}
