package com.ralvinix.omcfg.guiutil;

import com.ralvinix.omilib.Database;
import com.ralvinix.omilibgui.ConfiguratorTable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ImageIcon;

/**
 * ConfiguratorTable that knows its icon columns, so the filter dialog offers only the text columns.
 */
public class GuiUtilConfiguratorTable extends ConfiguratorTable {

	private static final long serialVersionUID = 1L;

	private final Set<Integer> iconColumns = new HashSet<Integer>();

	public GuiUtilConfiguratorTable(Database database) {
		super(database);
	}

	@Override
	public void setIconArray(int i, ImageIcon[] icons) {
		iconColumns.add(i);
		super.setIconArray(i, icons);
	}

	/**
	 * Database field indexes of the shown columns without icons, in display order.
	 */
	public int[] getColumnsAvailableNonIcon() {
		int[] columns = getColumnArr();
		ArrayList<Integer> nonIcon = new ArrayList<Integer>();
		for (int i = 0; i < getActiveColumnNumber() && i < columns.length; i++) {
			if (!iconColumns.contains(columns[i])) {
				nonIcon.add(columns[i]);
			}
		}
		int[] result = new int[nonIcon.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = nonIcon.get(i);
		}
		return result;
	}
}
