package com.ralvinix.style;

/**
 * Adds nothing to RalvinixMenuBar and gets the same UI.
 */
public class RalvinixHeaderBar extends RalvinixMenuBar {
	private static final long serialVersionUID = -1358482641589089275L;
}
