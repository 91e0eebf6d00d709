package com.ralvinix.style;

import javax.swing.JMenuItem;
import javax.swing.UIManager;

/**
 * Menu item in the menu item colours and font.
 */
public class RalvinixMenuItem extends JMenuItem {
	private static final long serialVersionUID = -1954062937651736052L;

	/**
	 * Global UIManager defaults, set once before the first item installs its UI.
	 */
	static {
		UIManager.put("MenuItem.selectionBackground", RalvinixCommon.RalvinixColorMenuItemBgSel);
		UIManager.put("MenuItem.selectionForeground", RalvinixCommon.RalvinixColorMenuItemFgSel);
	}

	public RalvinixMenuItem() {
		super();
		initialize();
	}

	public RalvinixMenuItem(String text) {
		super(text);
		initialize();
	}

	private void initialize() {
		this.setFont(RalvinixCommon.RalvinixFontMenuItem);
		this.setForeground(RalvinixCommon.RalvinixColorMenuItemFg);
		this.setBackground(RalvinixCommon.RalvinixColorMenuItemBg);
	}
}
