package com.ralvinix.omilibgui;

import com.ralvinix.style.RalvinixCheckBox;
import com.ralvinix.style.RalvinixCommon;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

/**
 * Editor of the check box selection column of a ConfiguratorTable. The column shows the row
 * selection and stores nothing: a click ends the edit at once and the table toggles the row in
 * ConfiguratorTable.changeSelection.
 */
public class RalvinixTableCellEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = 1L;

	private final RalvinixCheckBox checkBox = new RalvinixCheckBox();

	/**
	 * @param table the table whose selection column is edited; it does the toggling itself
	 */
	public RalvinixTableCellEditor(ConfiguratorTable table) {
		checkBox.setHorizontalAlignment(SwingConstants.LEFT);
		checkBox.setVerticalAlignment(SwingConstants.CENTER);
		checkBox.setBackground(RalvinixCommon.RalvinixColorTableRowBgSel);
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		checkBox.setSelected(isSelected);
		return checkBox;
	}

	public Object getCellEditorValue() {
		return Boolean.valueOf(checkBox.isSelected());
	}

	/**
	 * Only mouse clicks edit; typing in the table does not.
	 */
	public boolean isCellEditable(EventObject event) {
		return event instanceof MouseEvent;
	}

	/**
	 * Ends the edit before the table changes the selection, so the renderer shows the new state.
	 */
	public boolean shouldSelectCell(EventObject event) {
		stopCellEditing();
		return true;
	}
}
