/*
 * A JLabel that applies the shared font and top vertical alignment in every constructor, with a
 * variant that also sets its bounds for absolute layouts.
 */
package com.ralvinix.style;

import javax.swing.Icon;
import javax.swing.JLabel;

public class RalvinixLabel extends JLabel {
	private static final long serialVersionUID = -5028616643111410834L;
	
	public RalvinixLabel(){
		super();
		initialize();
	}
	public RalvinixLabel(String text) {
		super(text);
		initialize();
	}
	public RalvinixLabel(Icon icon) {
		super(icon);
		initialize();
	}
	public RalvinixLabel(String text, int hAlignment) {
		super(text,hAlignment);
		initialize();
	}
	public RalvinixLabel(Icon icon, int hAlignment) {
		super(icon,hAlignment);
		initialize();
	}
	public RalvinixLabel(String text, Icon icon, int hAlignment) {
		super(text,icon,hAlignment);
		initialize();
	}
	/**
	 * Placed at x, y with the given size, for absolute layouts.
	 */
	public RalvinixLabel(String text, int x, int y, int width, int height) {
		super(text);
		initialize();
		setBounds(x, y, width, height);
	}
	
	protected void initialize(){
		this.setFont(RalvinixCommon.RalvinixFontCommon);
		// Top alignment keeps the text at the top edge when the label is taller than its text, as
		// with the bounds set by the absolute-layout constructor.
		this.setVerticalAlignment(this.TOP);
	}
}
