package com.ralvinix.style;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;

/**
 * RalvinixTree paints each row across the whole width, so a press in the free part of a row right
 * of the node text, which JTree itself ignores, selects the row too.
 */
public class MyTreeMouseListener extends MouseAdapter {
	private JTree tree = null;

	public MyTreeMouseListener(JTree tree) {
		this.tree = tree;
	}

	public void mousePressed(MouseEvent e) {
		int row = tree.getClosestRowForLocation(e.getX(), e.getY());
		if (row < 0) {
			return;
		}
		Rectangle bounds = tree.getRowBounds(row);
		// Only presses right of the node text: presses on the node and on the expand handle left
		// of it are JTree's own.
		if (bounds != null && e.getY() >= bounds.y && e.getY() < bounds.y + bounds.height
				&& e.getX() >= bounds.x + bounds.width) {
			tree.setSelectionRow(row);
		}
	}
}
