/*
 * A JCheckBox that gets the shared font, the common background colour and top vertical alignment
 * from every constructor, plus a variant with a fixed size for absolute layouts.
 */
package com.ralvinix.style;

import java.awt.Rectangle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

public class RalvinixCheckBox extends JCheckBox {
	private static final long serialVersionUID = -4959653075761971255L;

	public RalvinixCheckBox(){
		super();
		initialize();
	}
	public RalvinixCheckBox(Icon icon) {
		super(icon);
		initialize();
	}
	public RalvinixCheckBox(String text) {
		super(text);
		initialize();
	}
	public RalvinixCheckBox(Action action) {
		super(action);
		initialize();
	}
	public RalvinixCheckBox(Icon icon, boolean b) {
		super(icon,b);
		initialize();
	}
	public RalvinixCheckBox(String text, boolean b) {
		super(text,b);
		initialize();
	}
	public RalvinixCheckBox(String text, Icon icon) {
		super(text,icon);
		initialize();
	}
	public RalvinixCheckBox(String text, Icon icon, boolean b) {
		super(text,icon,b);
		initialize();
	}
	/**
	 * Fixed 20x20 size at x, y, for absolute layouts.
	 */
	public RalvinixCheckBox(int x, int y) {
		super();
		initialize();
		setBounds(x, y, 20, 20);
	}
	
	protected void initialize(){
		this.setFont(RalvinixCommon.RalvinixFontCommon);
		this.setBackground(RalvinixCommon.RalvinixColorCommon);
		this.setVerticalAlignment(SwingConstants.TOP);
	}
	protected int getControlSize() {
		return 5;
	  }
	 /**
	  * Returns the superclass's visible rectangle with its height forced to 3 pixels, whatever the
	  * real height is.
	  */
	 public Rectangle getVisibleRect() {
	        Rectangle r=super.getVisibleRect();
	        r.height=3;
	        return r;
	    }

}
