/*
 * Renders table header cells as a button that shows the column name and, on the primary sort
 * column, the look-and-feel sort arrow. In tables that allow more than single selection, model
 * column 0 instead shows a select-all checkbox icon. The hidden checkbox cb holds that state: the
 * header click listener toggles it and selects or clears all rows, cbIcon paints from it, and
 * setAllSelect lets outside code set it.
 */
package com.ralvinix.style;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class RalvinixHeadRenderer extends JButton implements TableCellRenderer {
	private static final long serialVersionUID = 1774856560819543668L;
	/**
	 * This checkbox is never shown; its selected state drives the checkbox drawn in the header and
	 * the select-all toggle.
	 */
	private final RalvinixCheckBox cb = new RalvinixCheckBox();
	private final Icon ascIcon;
	private final Icon descIcon;
	private final Icon cbIcon = new Icon() {
		Icon wrapped = UIManager.getIcon("CheckBox.icon");

		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.fillRect(x+4,y,this.getIconWidth()-1,this.getIconHeight()-1);
			// Passing cb as the component lets the look-and-feel icon draw itself checked or
			// unchecked from cb's state. The fill before it covers the area with the current
			// graphics colour.
			wrapped.paintIcon(cb, g, x+4, y);
		}

		public int getIconWidth() {return wrapped.getIconWidth() + 4;}
		public int getIconHeight() {return wrapped.getIconHeight();}
	};
	private final JLabel icon = new JLabel();
	private final JLabel ic = new JLabel();

	public Component getTableCellRendererComponent(JTable tbl, Object val, boolean sel, boolean foc, int row, int col) {
		if(tbl!=null){
	  		JTableHeader h=tbl.getTableHeader();
	  		if(h!=null){
	  			this.setForeground(h.getForeground());
	  			this.setBackground(h.getBackground());
	  			this.setFont(RalvinixCommon.RalvinixFontCommon);
	  			this.setForeground(RalvinixCommon.RalvinixColorTableHeader);
	  		}
	  	  // One renderer serves every column, so both icon labels are cleared before each cell is
	  	  // set up.
	  	  icon.setIcon(null);
	  	  ic.setIcon(null);
	  	  // first column shows a select-all checkbox when multiple selection is allowed
	  	  if (tbl.convertColumnIndexToModel(col) == 0 && tbl.getSelectionModel().getSelectionMode() != ListSelectionModel.SINGLE_SELECTION) {
	  		  ic.setIcon(cbIcon);
		  	  	this.add(ic);
		  	  	this.setText("");
		  	  	return this;
	  	  }
	  	  		
		}
	Iterator itr=tbl.getRowSorter()==null?Collections.emptyList().iterator():tbl.getRowSorter().getSortKeys().iterator();
	  // only the primary sort key is shown
	  if (itr.hasNext()) {
		  RowSorter.SortKey key = (RowSorter.SortKey) itr.next();
	    // Sort keys hold model indexes, so with keys [column 2 ascending, column 0 descending]
	    // only the cell for model column 2 gets the ascending icon.
	    if (key.getColumn()==tbl.convertColumnIndexToModel(col)) {
	      SortOrder sos = key.getSortOrder();
	      icon.setIcon(sos==SortOrder.ASCENDING?ascIcon:descIcon);
	    }
	  }
	  String str = (val==null)?"":val.toString();
	  // The icon label is added when a sort icon was set and removed otherwise, so a column that
	  // is no longer sorted loses it.
	  if(icon.getIcon()!=null) this.add(icon);
	  else            remove(icon);
	  this.setText(str);
	  this.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
	  
	  return this;
	}
	
	TableCellEditor getCellEditor() {
		return (TableCellEditor)cb;
	}
	
	public RalvinixHeadRenderer(JTableHeader header) {
		
		header.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				JTable table=((JTableHeader)e.getSource()).getTable();
				TableColumnModel columnModel = table.getColumnModel();
				// A click beyond the last column gives -1, which convertColumnIndexToModel passes
				// through unchanged, so no column matches.
				int vci = columnModel.getColumnIndexAtX(e.getX());
				int mci = table.convertColumnIndexToModel(vci);
				if(mci == 0&&table.getSelectionModel().getSelectionMode() != ListSelectionModel.SINGLE_SELECTION) {
					cb.setSelected(!cb.isSelected());
					table.getModel();
					if(cb.isSelected()){
						table.selectAll();
					}else{
						// The row check skips clearing an empty table, where the interval would
						// run from 0 to -1.
						if(table.getRowCount()>0) table.removeRowSelectionInterval(0,table.getRowCount()-1);
					}
					((JTableHeader)e.getSource()).repaint();
				}
			}
		});
	  ascIcon = UIManager.getIcon("Table.ascendingSortIcon");
	  descIcon = UIManager.getIcon("Table.descendingSortIcon");
	  this.setHorizontalAlignment(this.CENTER);
	}
	
	/**
	 * Sets only the checkbox state; the table selection and the header repaint are left to the
	 * caller.
	 */
	public void setAllSelect(boolean b){
		this.cb.setSelected(b);
	}
	
}
