package com.ralvinix.style;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.UIManager;

/**
 * Check box menu item in the menu item colours and font.
 */
public class RalvinixCheckBoxMenuItem extends JCheckBoxMenuItem {
	private static final long serialVersionUID = 2389466419317325129L;

	/**
	 * Global UIManager defaults, set once before the first item installs its UI.
	 */
	static {
		UIManager.put("CheckBoxMenuItem.selectionBackground", RalvinixCommon.RalvinixColorMenuItemBgSel);
		UIManager.put("CheckBoxMenuItem.selectionForeground", RalvinixCommon.RalvinixColorMenuItemFgSel);
	}

	public RalvinixCheckBoxMenuItem() {
		super();
		initialize();
	}

	private void initialize() {
		this.setFont(RalvinixCommon.RalvinixFontMenuItem);
		this.setForeground(RalvinixCommon.RalvinixColorMenuItemFg);
		this.setBackground(RalvinixCommon.RalvinixColorMenuItemBg);
	}
}
