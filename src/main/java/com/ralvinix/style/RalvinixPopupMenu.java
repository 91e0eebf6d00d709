package com.ralvinix.style;

import javax.swing.BorderFactory;
import javax.swing.JPopupMenu;

/**
 * Context menu with the menu item background and the common border colour.
 */
public class RalvinixPopupMenu extends JPopupMenu {
	private static final long serialVersionUID = -7712655092349003317L;

	public RalvinixPopupMenu() {
		super();
		initialize();
	}

	private void initialize() {
		this.setBackground(RalvinixCommon.RalvinixColorMenuItemBg);
		this.setFont(RalvinixCommon.RalvinixFontMenuItem);
		this.setBorder(BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderCommon));
	}
}
