package com.ralvinix.style;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Navigation tree renderer: text only, in the navigation colours. RalvinixTree paints the row
 * backgrounds itself, so the renderer paints none.
 */
public class RalvinixCellRenderer extends DefaultTreeCellRenderer {
	private static final long serialVersionUID = 7419503165630519466L;

	public RalvinixCellRenderer() {
		super();
		this.setOpaque(false);
		this.setLeafIcon(null);
		this.setOpenIcon(null);
		this.setClosedIcon(null);
		// Fully transparent, because a null colour makes the renderer fill with its background.
		this.setBackgroundNonSelectionColor(new Color(0, 0, 0, 0));
		this.setBackgroundSelectionColor(new Color(0, 0, 0, 0));
		this.setBorderSelectionColor(null);
		this.setTextNonSelectionColor(RalvinixCommon.RalvinixColorNavItem);
		this.setTextSelectionColor(RalvinixCommon.RalvinixColorNavItemSel);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		this.setFont(RalvinixCommon.RalvinixFontCommon);
		return this;
	}
}
