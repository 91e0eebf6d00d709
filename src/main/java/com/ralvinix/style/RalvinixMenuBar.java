package com.ralvinix.style;

import javax.swing.JMenuBar;

public class RalvinixMenuBar extends JMenuBar {
	private static final long serialVersionUID = -5451412164831665160L;

  /**
   * Installs RalvinixMenuBarUI; a later updateUI call would restore the look-and-feel default.
   */
  public RalvinixMenuBar() {
	  	this.setUI(new RalvinixMenuBarUI());
  }
}
