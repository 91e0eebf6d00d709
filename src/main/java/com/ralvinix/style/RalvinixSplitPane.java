package com.ralvinix.style;

import javax.swing.BorderFactory;
import javax.swing.JSplitPane;

/**
 * Horizontal split pane with the common background and no border of its own.
 */
public class RalvinixSplitPane extends JSplitPane {
	private static final long serialVersionUID = -4618270432750139370L;

	public RalvinixSplitPane() {
		super();
		initialize();
	}

	private void initialize() {
		this.setBackground(RalvinixCommon.RalvinixColorCommon);
		this.setBorder(BorderFactory.createEmptyBorder());
		this.setFont(RalvinixCommon.RalvinixFontCommon);
	}
}
