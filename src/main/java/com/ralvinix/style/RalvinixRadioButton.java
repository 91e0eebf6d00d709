/*
 * Applies the same three settings as RalvinixCheckBox.initialize(), but only through its single
 * no-argument constructor.
 */
package com.ralvinix.style;

import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * Radio button styled like RalvinixCheckBox.
 */
public class RalvinixRadioButton extends JRadioButton {
	private static final long serialVersionUID = 8064530651946315405L;

	public RalvinixRadioButton() {
		super();
		initialize();
	}

	private void initialize() {
		this.setFont(RalvinixCommon.RalvinixFontCommon);
		this.setBackground(RalvinixCommon.RalvinixColorCommon);
		// Places the icon and text at the top when the button is taller than its content.
		this.setVerticalAlignment(SwingConstants.TOP);
	}
}
