package com.ralvinix.style;

import javax.swing.JTabbedPane;

/**
 * Tabbed pane painted by RalvinixTabbedPaneUI.
 */
public class RalvinixTabbedPane extends JTabbedPane {
	private static final long serialVersionUID = 6201813571049672235L;

	public RalvinixTabbedPane() {
		super();
		initialize();
	}

	/**
	 * A later updateUI() call would restore the look-and-feel default UI.
	 */
	private void initialize() {
		this.setUI(new RalvinixTabbedPaneUI());
		this.setFont(RalvinixCommon.RalvinixFontCommon);
		this.setBackground(RalvinixCommon.RalvinixColorCommon);
	}

	/**
	 * Selects the first tab; does nothing while the pane has no tabs.
	 */
	public void setFirstTab() {
		if (this.getTabCount() > 0) {
			this.setSelectedIndex(0);
		}
	}
}
