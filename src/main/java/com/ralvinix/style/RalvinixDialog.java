/*
 * A JDialog with an opaque content pane, the shared font and the company icon as its window icon;
 * paint only delegates to JDialog.
 */
package com.ralvinix.style;

import com.ralvinix.util.UtilResource;

import java.awt.Frame;
import java.awt.Graphics;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class RalvinixDialog extends JDialog {
 	
	private static final long serialVersionUID = 4270816452868557912L;
	
	public RalvinixDialog() {
	    initialize();
	  }
	
	public RalvinixDialog(Frame owner) {
	    super(owner);
	    initialize();
	  }
	
	private void initialize(){
	   ( (JPanel) this.getContentPane()).setOpaque(true);
	   this.setFont(RalvinixCommon.RalvinixFontCommon);
	   this.setIconImage(UtilResource.createImage(this.getClass(), "ralvinix_icon_48.png"));
	}
	
	public void paint(Graphics g) {
		super.paint(g);
	}

}
