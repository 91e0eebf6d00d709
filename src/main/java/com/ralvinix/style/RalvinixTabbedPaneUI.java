/*
 * Paints tabbed-pane tabs from three-part image sets, a left cap, a tiled middle and a right cap,
 * and picks the selected or normal set per tab. Before the tabs are drawn, paintTabArea fills a
 * strip across the whole pane in the common color. paintText then centers each title inside the
 * laid-out tab rectangle from rects, not the text rectangle it is passed. The right, left and
 * bottom content-border edges are painted as nothing, and the content insets are 1 pixel on every
 * side.
 */
package com.ralvinix.style;

import com.ralvinix.util.UtilResource;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class RalvinixTabbedPaneUI extends BasicTabbedPaneUI {

    ImageIcon tabSelMidImg = UtilResource.createImageIcon(getClass(), "tab_selected_mid.png");
    ImageIcon tabMidImg = UtilResource.createImageIcon(getClass(), "tab_normal_mid.png");
    ImageIcon tabSelLeftImg = UtilResource.createImageIcon(getClass(), "tab_selected_left.png");
    ImageIcon tabLeftImg = UtilResource.createImageIcon(getClass(), "tab_normal_left.png");

    ImageIcon tabSelRightImg = UtilResource.createImageIcon(getClass(), "tab_selected_right.png");
    ImageIcon tabRightImg = UtilResource.createImageIcon(getClass(), "tab_normal_right.png");

    /**
     * The constructor runs before installUI, so the content-area color is already in UIManager
     * when defaults are installed.
     */
    public RalvinixTabbedPaneUI() {
        super();
        UIManager.put("TabbedPane.contentAreaColor", RalvinixCommon.RalvinixColorBorderTabbedPane);
    }

    /**
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#installDefaults()
     */
    protected void installDefaults() {
        super.installDefaults();
    }
 
    /**
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#paintTabArea(java.awt.Graphics, int, int)
     */
    protected void paintTabArea(Graphics g, int tabPlacement, int selectedIndex) {
        // Uses the pane's full width rather than the width of the tab run, so the strip also
        // covers any space to the right of the last tab.
        int nTabWidth = tabPane.getBounds().width;
        g.setColor(RalvinixCommon.RalvinixColorCommon);
        // Clears a strip one tab high plus 3 pixels across the whole pane before the tabs are
        // drawn. Skipped while rects holds no laid-out tab.
        if (rects.length > 0) {
            g.fillRect(0, 0, nTabWidth, rects[0].height+3);
        }
        super.paintTabArea(g, tabPlacement, selectedIndex);
    }
 
    /**
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#paintTabBackground(java.awt.Graphics, int, int, int, int, int, int, boolean)
     */
    protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex,
                int x, int y, int w, int h, boolean isSelected ) {
        // Works on a copy so that drawing here leaves the caller's Graphics state untouched; the
        // copy is released at the end.
        Graphics2D g2D = (Graphics2D) g.create();

        ImageIcon imgMid=tabMidImg;
        ImageIcon imgLeft=tabLeftImg;
        ImageIcon imgRight=tabRightImg;

        if (isSelected) {
            imgMid=tabSelMidImg;
            imgLeft=tabSelLeftImg;
            imgRight=tabSelRightImg;
        }

        // The left cap keeps its natural width and is stretched vertically to the tab height h.
        g2D.drawImage(imgLeft.getImage(), x,y,imgLeft.getIconWidth(),h,null);
        // Middle tiles start right after the left cap, measured relative to x. With w = 100, a
        // left cap of 5 and a middle of 20, tiles go at 5, 25, 45, 65 and 85, and the last one is
        // cut to 15 so it ends exactly at w.
        for (int xPos=imgLeft.getIconWidth();xPos<w;xPos+=imgMid.getIconWidth()) {
            int mid=imgMid.getIconWidth();
            if (xPos+imgMid.getIconWidth()>=w) {
                mid= w-xPos;
            }
            g2D.drawImage(imgMid.getImage(), xPos+x,y,mid,h,null);
        }
        // Drawn last, so the right cap overlays the tail of the tiled middle flush against the
        // right edge.
        g2D.drawImage(imgRight.getImage(), x+w-imgRight.getIconWidth(),y,imgRight.getIconWidth(),h,null);
        g2D.dispose();
    }

    /**
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#paintText(java.awt.Graphics, int, java.awt.Font, java.awt.FontMetrics, int, java.lang.String, java.awt.Rectangle, boolean)
     */
    protected void paintText(Graphics graphics, int tabPlacement, Font font, FontMetrics metrics, int iTabIndex,
                         String title, Rectangle rectTextRect, boolean blnSelected ) {

        // Positions from the laid-out tab bounds instead of rectTextRect, so any icon or text
        // offset computed by the superclass is ignored.
        Rectangle rectRealTextRect = rects[iTabIndex];
        Graphics2D g2D = (Graphics2D) graphics;
        // Unlike paintTabBackground, this method translates the caller's own Graphics, so the
        // translation must be undone after drawing.
        g2D.translate(rectRealTextRect.x, rectRealTextRect.y);
        graphics.setFont(RalvinixCommon.RalvinixFontCommon);
        if(blnSelected) {
            graphics.setColor(Color.white);
        } else {
            graphics.setColor(Color.black);
        }
        FontMetrics fm = getFontMetrics();

        // Centers horizontally, shifted 1 pixel right. A tab 80 wide and a title 40 wide give 40 -
        // 20 + 1 = 21.
        int iTextStart = rectRealTextRect.width/2 - fm.stringWidth(title)/2 +1;
        // Baseline is half the tab height plus the maximum descent. A height of 24 with a descent
        // of 4 gives a baseline at 16.
        int iTextHeight = rectRealTextRect.height/2 + fm.getMaxDescent();
        graphics.drawString(title, iTextStart, iTextHeight);
        // Restores the origin so that later painting in the same Graphics is not shifted.
        g2D.translate(-1 * rectRealTextRect.x, -1 * rectRealTextRect.y);

    }

    /**
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#paintContentBorderRightEdge(java.awt.Graphics, int, int, int, int, int, int)
     */
    protected void paintContentBorderRightEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w, int h) {
    }

    /**
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#paintContentBorderLeftEdge(java.awt.Graphics, int, int, int, int, int, int)
     */
    protected void paintContentBorderLeftEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w, int h) {
    }

    /**
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#paintContentBorderBottomEdge(java.awt.Graphics, int, int, int, int, int, int)
     */
    protected void paintContentBorderBottomEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w, int h) {
    }

    /**
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#getContentBorderInsets(int)
     */
    protected Insets getContentBorderInsets(int tabPlacement) {
        // Only the top border edge is still drawn by the superclass, since the other three edge
        // painters draw nothing.
        return new Insets(1,1,1,1);
    }
}
