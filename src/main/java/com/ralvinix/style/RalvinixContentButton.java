/*
 * A JButton with no border, no content fill and no focus ring, so only its icon or text shows, in
 * the shared font.
 */
package com.ralvinix.style;

import javax.swing.Icon;
import javax.swing.JButton;

public class RalvinixContentButton extends JButton {
	private static final long serialVersionUID = 5284838395819230484L;

	public RalvinixContentButton(){
		super();
		initialize();
	}
	public RalvinixContentButton(Icon icon) {
		super(icon);
		initialize();
	}

	protected void initialize(){
	  	this.setBorderPainted(false);
	  	this.setContentAreaFilled(false);
	  	this.setFocusPainted(false);
	  	this.setFont(RalvinixCommon.RalvinixFontCommon);
	}
}
