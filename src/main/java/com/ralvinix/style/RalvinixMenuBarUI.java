/*
 * Paints a menu bar by tiling one background image from left to right along its top edge. The
 * image is loaded once per UI object and reused on every update.
 */
package com.ralvinix.style;

import com.ralvinix.util.UtilResource;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.MenuBarUI;

/**
 * menu bar
 */
public class RalvinixMenuBarUI extends MenuBarUI {
	
    /**
     * Loaded when the UI object is built, so each installed instance holds its own copy of the
     * tile.
     */
    private final Image toolbarImg = UtilResource.createImage(this.getClass(), "iconbar_bgc.png");

    /**
     * @see javax.swing.plaf.ComponentUI#createUI(javax.swing.JComponent)
     */
    public static ComponentUI createUI(JComponent c) {
       return new RalvinixToolBarUI();
    }

    /**
     * @see javax.swing.plaf.ComponentUI#update(java.awt.Graphics, javax.swing.JComponent)
     */
    public void update(Graphics g, JComponent c) {
       // Steps by the image's own width starting at x = 0. For example, a 250-pixel bar with a
       // 100-pixel tile draws at x = 0, 100 and 200, and the last tile runs past the edge.
       for (int x = 0; x < c.getWidth(); x += toolbarImg.getWidth(null))
          g.drawImage(toolbarImg, x, 0, null);
    }

    /**
     * @see javax.swing.plaf.ComponentUI#installUI(javax.swing.JComponent)
     */
    public void installUI(JComponent c) {
       super.installUI(c);
    }

}
