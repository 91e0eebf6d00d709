package com.ralvinix.omcfg.util;

/**
 * Table filters saved by GuiUtilTableFilterDlg.
 */
public class UtilFilterTable {

	/**
	 * One condition: the text val looked for in column col.
	 */
	public static class FilterItem {
		public int col = -1;
		public String val = null;
	}

	/**
	 * Up to three conditions, or one text looked for in all columns (kept as item 0).
	 */
	public static class TableFilter {
		private static final int maxItems = 3;
		private final FilterItem[] items = new FilterItem[maxItems];
		private boolean filterAllColumns = false;

		public void setFilterAllColumns(String val) {
			setFilterItem(0, -1, val);
			filterAllColumns = true;
		}

		public boolean isFilterAllColumns() {
			return filterAllColumns;
		}

		public void setFilterItem(int idx, int col, String val) {
			FilterItem item = new FilterItem();
			item.col = col;
			item.val = val;
			items[idx] = item;
			filterAllColumns = false;
		}

		public boolean isFilterItemSet(int idx) {
			return items[idx] != null;
		}

		public FilterItem getFilterItem(int idx) {
			return items[idx];
		}
	}
}
