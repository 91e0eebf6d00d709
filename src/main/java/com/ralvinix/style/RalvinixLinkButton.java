package com.ralvinix.style;

import java.awt.Cursor;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * Task panel button drawn as a link: text only, in the navigation colour, left aligned.
 */
public class RalvinixLinkButton extends JButton {
	private static final long serialVersionUID = -2263171838617021468L;

	public RalvinixLinkButton() {
		super();
		initialize();
	}

	/**
	 * No border, fill or focus ring, so only the text shows; a disabled link is greyed by the
	 * look-and-feel.
	 */
	private void initialize() {
		this.setBorderPainted(false);
		this.setContentAreaFilled(false);
		this.setFocusPainted(false);
		this.setOpaque(false);
		this.setFont(RalvinixCommon.RalvinixFontCommon);
		this.setForeground(RalvinixCommon.RalvinixColorNavItem);
		this.setHorizontalAlignment(SwingConstants.LEFT);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
}
