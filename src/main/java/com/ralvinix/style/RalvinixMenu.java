package com.ralvinix.style;

import javax.swing.JMenu;
import javax.swing.UIManager;

/**
 * Menu of the menu bar, in the menu colours and font.
 */
public class RalvinixMenu extends JMenu {
	private static final long serialVersionUID = 4630813624051322962L;

	/**
	 * Global UIManager defaults, set once before the first menu installs its UI.
	 */
	static {
		UIManager.put("Menu.selectionBackground", RalvinixCommon.RalvinixColorMenuBgSel);
		UIManager.put("Menu.selectionForeground", RalvinixCommon.RalvinixColorMenuFgSel);
	}

	public RalvinixMenu() {
		super();
		initialize();
	}

	private void initialize() {
		this.setFont(RalvinixCommon.RalvinixFontMenuBar);
		this.setForeground(RalvinixCommon.RalvinixColorMenuFg);
		this.setBackground(RalvinixCommon.RalvinixColorMenuBg);
		// The popup holding the items gets the item background too.
		this.getPopupMenu().setBackground(RalvinixCommon.RalvinixColorMenuItemBg);
	}
}
