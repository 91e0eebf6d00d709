package com.ralvinix.style;

import com.ralvinix.util.UtilResource;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicToolBarUI;

/**
 * Tool bar UI painting the tiled icon bar background, like RalvinixMenuBarUI.
 */
public class RalvinixToolBarUI extends BasicToolBarUI {

    private final Image toolbarImg = UtilResource.createImage(this.getClass(), "iconbar_bgc.png");

    /**
     * @see javax.swing.plaf.ComponentUI#update(java.awt.Graphics, javax.swing.JComponent)
     */
    public void update(Graphics g, JComponent c) {
       // Tiles the image from x = 0 across the width, then lets the parent paint the rest.
       for (int x = 0; x < c.getWidth(); x += toolbarImg.getWidth(null))
          g.drawImage(toolbarImg, x, 0, null);
       paint(g, c);
    }
}
