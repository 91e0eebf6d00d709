/*
 * Draws a flat button with its own gradient background and a one-pixel border instead of the
 * look-and-feel painting. paintComponent fills a gradient on each paint, choosing a different one
 * on rollover, and then lets JButton draw the text and icon over it.
 */
package com.ralvinix.style;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;

import javax.swing.Action;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.UIManager;

public class RalvinixButton extends JButton {
	private static final long serialVersionUID = -6722929281679833749L;
	Paint rolloverPaint;
	Paint disablePaint;
	Paint pressedPaint;
	Paint defaultPaint;
	
	public RalvinixButton(){
		super();
		initialize();
	}
	public RalvinixButton(String text) {
		super(text);
		initialize();
	}
	public RalvinixButton(Icon icon) {
		super(icon);
		initialize();
	}
	public RalvinixButton(String text, Action action) {
		super(text);
		super.setAction(action);
		initialize();
	}
	protected void initialize(){
	  	// Turning off the content fill keeps JButton from painting over the gradient drawn in
	  	// paintComponent.
	  	this.setContentAreaFilled(false);
	  	this.setOpaque(false);
	  	this.setFont(RalvinixCommon.RalvinixFontCommon);
	  	Insets m=this.getMargin();
	  	m.left=2;
	  	m.right=2;
	  	// setMargin is called again so the narrowed left and right insets apply whether or not
	  	// getMargin returned a copy.
	  	this.setMargin(m);
	  	
  		// This is a global UIManager default, written again by every instance and shared by every
  		// component that reads that key.
  		UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
	  	  	
	}
	
	protected void paintComponent(Graphics g) {
		
		ButtonModel model=null; 		
  		model = this.getModel();
  		// Both gradients are rebuilt from the current height, so a resize needs no extra work. For
  		// a height of 30, the rollover gradient spans y 0 to 10 and the default one spans y 20 to
  		// 30, and each end colour is held beyond its end point.
  		rolloverPaint = new GradientPaint(0, 0, RalvinixCommon.RalvinixColorButton2, 0, (this.getHeight() / 3), RalvinixCommon.RalvinixColorButton1);
  		defaultPaint = new GradientPaint( 0, (this.getHeight()-this.getHeight()/3), RalvinixCommon.RalvinixColorButton1, 0,this.getHeight(),RalvinixCommon.RalvinixColorButton2);		
		Paint paint;
		if (model.isRollover())
			paint = rolloverPaint;
		else
			paint = defaultPaint;
  		
		// Painting on a copy of the graphics, which is then disposed, keeps the paint setting from
		// leaking into super.paintComponent.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setPaint(paint);
		g2.fillRect(0, 0, this.getWidth(), this.getHeight());
		g2.dispose();
		super.paintComponent(g);
	}
	protected void paintBorder(Graphics g) {
		g.setColor(RalvinixCommon.RalvinixColorBorderButton);
		// Subtracting one from the width and height keeps the rectangle's right and bottom edges
		// inside the component.
		g.drawRect(0, 0, this.getWidth()-1, this.getHeight()-1);
	}	
}
