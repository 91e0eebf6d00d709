package com.ralvinix.style;

import com.ralvinix.util.UtilResource;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class RalvinixTree extends JTree {

    private static final long serialVersionUID = 2756854329880054254L;

    ImageIcon backgroundImg; // background image
    ImageIcon backgroundSelImg; // background image of selected rows

    public RalvinixTree() {
        super();
        initialize();
    }

    /**
     * @param treeNode
     */
    public RalvinixTree(DefaultMutableTreeNode treeNode) {
        super(treeNode);
        initialize();
    }

    private void initialize() {
        // Listener receives this tree as its argument.
        addMouseListener(new MyTreeMouseListener(this));

        setOpaque(true);

        //menu entry backgrounds, normal and selected
        backgroundImg = UtilResource.createImageIcon(this.getClass(), "menu_item_bgc.png");
        backgroundSelImg = UtilResource.createImageIcon(this.getClass(), "menu_item_selected.png");

        // Suppresses connecting lines in look-and-feels that read this property.
        putClientProperty("JTree.lineStyle", "None");
        setCellRenderer (new RalvinixCellRenderer());
        // A single click toggles expand and collapse.
        setToggleClickCount(1);
    }

    /**
     * special painting of the tree, when selected the node is painted with the selection image
     *
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    protected void paintComponent(Graphics g) {
        // Backgrounds are drawn on a copy before super.paintComponent, so the tree content paints
        // over them.
        Graphics2D g2D=(Graphics2D) g.create();
        // Null when nothing is selected, which the check below handles.
        int selRows[]=getSelectionModel().getSelectionRows();
        int paintedAllRows=0;
        for(int i=0;i<getRowCount();i++) {
            Rectangle rowBounds=getRowBounds(i);
            boolean selected=false;
            for (int row=0;selRows!=null && row<selRows.length;row++) {
                if ( i == selRows[row]) {
                    // paint selection, because it is in the selected row
                    g2D.drawImage(backgroundSelImg.getImage(),0, rowBounds.y, getWidth(),rowBounds.height, null);
                    selected=true;
                }
            }
            // Rows that are not selected get the normal background.
            if (!selected) {
                // paint normal background
                g2D.drawImage(backgroundImg.getImage(),0, rowBounds.y, getWidth(),rowBounds.height, null);
            }
            paintedAllRows=rowBounds.y + rowBounds.height;
        }


        g2D.setColor(RalvinixCommon.RalvinixColorBorderCommon);
        // Border ends just above the bottom of the last row. Example: rows ending at y = 100 give
        // a rectangle of height 98.
        g2D.drawRect(0, 0, getWidth()-1, paintedAllRows-2);
        g2D.dispose();
        super.paintComponent(g);
    }

}
