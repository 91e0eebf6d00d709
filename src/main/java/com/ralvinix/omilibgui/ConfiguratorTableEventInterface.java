package com.ralvinix.omilibgui;

import com.ralvinix.omilib.DataRecord;

/**
 * Receives the row events of a ConfiguratorTable (see registerEventListener). The record is a
 * clone of the single selected row, or null when several or no rows are selected.
 */
public interface ConfiguratorTableEventInterface {

	public void processTableMouseClick(DataRecord record);

	public void processTableMouseDoubleClick(DataRecord record);

	public void processTableSelectionChanged(DataRecord record);
}
