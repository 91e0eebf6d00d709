/*
 * Shows a modal dialog that edits one table filter and stores it as a preference under the given
 * key. Each time the dialog is shown, setVisible reloads the stored filter and rebuilds the
 * controls in one of two modes: one text matched across all columns, or up to three column/text
 * pairs chained by checkboxes. The column combo boxes are filled from the table's non-icon
 * columns, and each later box leaves out the columns already picked in the boxes above it. Filter
 * saves a filter built from the controls, Reset saves an empty one, and Cancel only hides the
 * dialog. The key listener enables or disables the Filter button as text is typed.
 */
package com.ralvinix.omcfg.guiutil;

import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.oamp.util.UtilRalvinixComboBox;
import com.ralvinix.omcfg.util.UtilFilterTable;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCheckBox;
import com.ralvinix.style.RalvinixDialog;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixTextField;

import java.awt.Dialog;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Every control is created by a lazy getter, but the constructor builds the whole panel through
 * initialize. Every control field is therefore set before any handler runs, and the handlers read
 * fields such as buttonFilter and checkBoxCol3 directly.
 */
public class GuiUtilTableFilterDlg extends RalvinixDialog {
	private static final long serialVersionUID = 1L;
	
	private RalvinixPanel tableFilterPanel = null;
	private RalvinixButton buttonFilter = null;
	private RalvinixButton buttonReset = null;
	private RalvinixButton buttonCancel = null;
	private ConfiguratorTable table = null;
	/**
	 * The preference slot that is read when the dialog is shown and written by Filter and Reset.
	 */
	private UtilPreferences.TableFilterValuesKeyTypeEnum key = null;
	
	/**
	 * The table's column names, reloaded on every show; a stored filter item's col is an index
	 * into this array, and getColIdxFromName maps a name back to that index.
	 */
	private String[] names = null;
	private RalvinixCheckBox checkBoxAllCols = null;
	private RalvinixTextField textFieldFilterAllCols = null;

	/**
	 * Indices into names for the columns offered in the combo boxes; like names, reloaded on every
	 * show.
	 */
	private int[] activeTextCols = null;
	
	private UtilRalvinixComboBox comboBoxCol1 = null;
	private RalvinixTextField textFieldFilterCol1 = null;
	private RalvinixCheckBox checkBoxCol2 = null;
	private UtilRalvinixComboBox comboBoxCol2 = null;
	private RalvinixTextField textFieldFilterCol2 = null;
	private RalvinixCheckBox checkBoxCol3 = null;
	private UtilRalvinixComboBox comboBoxCol3 = null;
	private RalvinixTextField textFieldFilterCol3 = null;
	
	
	private final static int xPosFirst = 20;
	private final static int yPosButton = 400;
	
	public GuiUtilTableFilterDlg(ConfiguratorTable table, UtilPreferences.TableFilterValuesKeyTypeEnum key) {
		super(GuiMain.getGuiMainObject());
		this.table = table;
		this.key = key;
		initialize();
	}

	private void initialize() {
		// The panel uses absolute positions, so the size is fixed and every setBounds below must
		// fit inside 385 by 500.
		setSize(385, 500);
		setResizable(false);
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		// With a null component, Swing centres the dialog on the screen.
		setLocationRelativeTo(null);
		setTitle(UtilLocale.getString("TXT_FILTER"));
		setContentPane(getTableFilterPanel());
		// Pressing Enter triggers Filter, but only while that button is enabled.
		getRootPane().setDefaultButton(getButtonFilter());
	}
	
	private RalvinixPanel getTableFilterPanel() {
		if (tableFilterPanel == null) {
			tableFilterPanel = new RalvinixPanel();
			// A null layout means each child keeps exactly the bounds set on it.
			tableFilterPanel.setLayout(null);
			
			RalvinixLabel ralvinixLabel = new RalvinixLabel();
			ralvinixLabel.setBounds(50, 23, 150, 18);
			ralvinixLabel.setText(UtilLocale.getString("TXT_ALL_ACTIVE_COLUMNS"));
			RalvinixLabel ralvinixLabel2 = new RalvinixLabel();
			ralvinixLabel2.setBounds(20, 100, 200, 18);
			ralvinixLabel2.setText(UtilLocale.getString("TXT_COLUMNS_SELECTION"));
			RalvinixLabel ralvinixLabel3 = new RalvinixLabel();
			ralvinixLabel3.setBounds(200, 130, 150, 18);
			ralvinixLabel3.setText(UtilLocale.getString("TXT_CONTAINS"));
			RalvinixLabel ralvinixLabel4 = new RalvinixLabel();
			ralvinixLabel4.setBounds(50, 188, 150, 18);
			ralvinixLabel4.setText(UtilLocale.getString("TXT_AND"));
			RalvinixLabel ralvinixLabel5 = new RalvinixLabel();
			ralvinixLabel5.setBounds(200, 210, 150, 18);
			ralvinixLabel5.setText(UtilLocale.getString("TXT_CONTAINS"));
			RalvinixLabel ralvinixLabel6 = new RalvinixLabel();
			ralvinixLabel6.setBounds(50, 268, 150, 18);
			ralvinixLabel6.setText(UtilLocale.getString("TXT_AND"));
			RalvinixLabel ralvinixLabel7 = new RalvinixLabel();
			ralvinixLabel7.setBounds(200, 290, 150, 18);
			ralvinixLabel7.setText(UtilLocale.getString("TXT_CONTAINS"));

			tableFilterPanel.add(ralvinixLabel);
			tableFilterPanel.add(getCheckBoxAllCols());
			tableFilterPanel.add(getTextFieldFilterAllCols());
			tableFilterPanel.add(ralvinixLabel2);
			tableFilterPanel.add(getComboBoxCol1());
			tableFilterPanel.add(ralvinixLabel3);
			tableFilterPanel.add(getTextFieldFilterCol1());
			tableFilterPanel.add(getCheckBoxCol2());
			tableFilterPanel.add(ralvinixLabel4);
			tableFilterPanel.add(getComboBoxCol2());
			tableFilterPanel.add(ralvinixLabel5);
			tableFilterPanel.add(getTextFieldFilterCol2());
			tableFilterPanel.add(getCheckBoxCol3());
			tableFilterPanel.add(ralvinixLabel6);
			tableFilterPanel.add(getComboBoxCol3());
			tableFilterPanel.add(ralvinixLabel7);
			tableFilterPanel.add(getTextFieldFilterCol3());
			        
			tableFilterPanel.add(getButtonFilter());
			tableFilterPanel.add(getButtonReset());
			tableFilterPanel.add(getButtonCancel());
		}

		return tableFilterPanel;
	}

	private RalvinixCheckBox getCheckBoxAllCols() {
		if (checkBoxAllCols == null) {
			checkBoxAllCols = new RalvinixCheckBox(xPosFirst, 20);
			
			checkBoxAllCols.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt) 
				{
					// Switching modes clears the controls of the mode being left. The text field
					// that becomes editable is always empty at that point, because the text was
					// cleared when that mode was last left or when the dialog was shown.
					if(((RalvinixCheckBox)evt.getSource()).isSelected() == true)
					{
						// Conditional Filtering
						//Active
						enableAllCol();
						// Inactive
						disableSingleCols();
					}
					else
					{
						disableAllCol();
						enableCol1();
						checkBoxCol2.setEnabled(true);
					}
					// The newly active field holds no text, so Filter stays off until a key is
					// released in a non-empty field.
					buttonFilter.setEnabled(false);
				}
			});
		}
		return checkBoxAllCols;
	}

	private RalvinixTextField getTextFieldFilterAllCols() {
		if (textFieldFilterAllCols == null) {
			textFieldFilterAllCols = new RalvinixTextField();
			textFieldFilterAllCols.setBounds(xPosFirst, 50, 330, 18);
			
			textFieldFilterAllCols.addKeyListener(new myKeyListener());
		}
		return textFieldFilterAllCols;
	}


	private UtilRalvinixComboBox getComboBoxCol1() {
		if (comboBoxCol1 == null) {
			comboBoxCol1 = new UtilRalvinixComboBox();
			comboBoxCol1.setBounds(xPosFirst, 130, 170, 20);
			
			comboBoxCol1.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt) 
				{
					// When column 1 changes, box 2 is rebuilt so that it never offers the column
					// now chosen in box 1, and box 3 is rebuilt after it. A null selection occurs
					// after disableCol1 clears the box, and in that case nothing is rebuilt. The
					// enabled checks skip rows that are not in use.
					if( (comboBoxCol1.getSelectedItem() != null) && (comboBoxCol2 != null) && (comboBoxCol2.isEnabled() == true) )
					{
						// Passing null makes buildComboBoxCol2 try to keep the current choice in
						// box 2.
						buildComboBoxCol2(null);
						if ( (comboBoxCol3 != null) && (comboBoxCol3.isEnabled() == true))
						{
							buildComboBoxCol3(null);
						}
					}
				}
			});
		}
		return comboBoxCol1;
	}

	private UtilRalvinixComboBox getComboBoxCol2() {
		if (comboBoxCol2 == null) {
			comboBoxCol2 = new UtilRalvinixComboBox();
			comboBoxCol2.setBounds(xPosFirst, 210, 170, 20);

			comboBoxCol2.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt) 
				{
					// Box 3 must leave out the choices of both box 1 and box 2, so it is rebuilt
					// whenever box 2 changes.
					if( (comboBoxCol2.getSelectedItem() != null) && (comboBoxCol3 != null) && (comboBoxCol3.isEnabled() == true) )
					{
						buildComboBoxCol3(null);
					}
				}
			});
			
		}
		return comboBoxCol2;
	}

	private UtilRalvinixComboBox getComboBoxCol3() {
		if (comboBoxCol3 == null) {
			comboBoxCol3 = new UtilRalvinixComboBox();
			comboBoxCol3.setBounds(xPosFirst, 290, 170, 20);
		}
		return comboBoxCol3;
	}

	private RalvinixTextField getTextFieldFilterCol1() {
		if (textFieldFilterCol1 == null) {
			textFieldFilterCol1 = new RalvinixTextField();
			textFieldFilterCol1.setBounds(xPosFirst, 160, 330, 18);
			
			textFieldFilterCol1.addKeyListener(new myKeyListener());
		}
		return textFieldFilterCol1;
	}

	private RalvinixTextField getTextFieldFilterCol2() {
		if (textFieldFilterCol2 == null) {
			textFieldFilterCol2 = new RalvinixTextField();
			textFieldFilterCol2.setBounds(xPosFirst, 240, 330, 18);
			
			textFieldFilterCol2.addKeyListener(new myKeyListener());
		}
		return textFieldFilterCol2;
	}

	private RalvinixTextField getTextFieldFilterCol3() {
		if (textFieldFilterCol3 == null) {
			textFieldFilterCol3 = new RalvinixTextField();
			textFieldFilterCol3.setBounds(xPosFirst, 320, 330, 18);
			
			textFieldFilterCol3.addKeyListener(new myKeyListener());
		}
		return textFieldFilterCol3;
	}

	private RalvinixCheckBox getCheckBoxCol2() {
		if (checkBoxCol2 == null) {
			checkBoxCol2 = new RalvinixCheckBox(xPosFirst, 185);
			
			checkBoxCol2.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt) 
				{
					if(((RalvinixCheckBox)evt.getSource()).isSelected() == true)
					{
						// Conditional Filtering
						//Active
						enableCol2();
						// Row 3 can be ticked only once row 2 is active, which keeps the rows
						// chained in order.
						checkBoxCol3.setEnabled(true);
						buttonFilter.setEnabled(false);
					}
					else
					{
						disableCol2();
						checkBoxCol3.setEnabled(false);
						checkBoxCol3.setSelected(false);
						// With row 2 switched off, the Filter button depends only on the text in
						// field 1.
						if ( textFieldFilterCol1.getText().isEmpty() == true )
						{
							buttonFilter.setEnabled(false);
						}
						else
						{
							buttonFilter.setEnabled(true);
						}
					}
				}
			});
		}
		return checkBoxCol2;
	}
	
	private RalvinixCheckBox getCheckBoxCol3() {
		if (checkBoxCol3 == null) {
			checkBoxCol3 = new RalvinixCheckBox(xPosFirst, 265);
			
			checkBoxCol3.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt) 
				{
					if(((RalvinixCheckBox)evt.getSource()).isSelected() == true)
					{
						// Box 2 is locked while row 3 is active, so row 2 cannot be removed while
						// row 3 depends on it.
						checkBoxCol2.setEnabled(false);
						enableCol3();
						buttonFilter.setEnabled(false);
					}
					else
					{
						checkBoxCol2.setEnabled(true);
						disableCol3();
						// Filter is re-enabled only when fields 1 and 2 both have text.
						if (( textFieldFilterCol1.getText().isEmpty() == false ) && ( textFieldFilterCol2.getText().isEmpty() == false ))
						{
							buttonFilter.setEnabled(true);
						}
						else
						{
							buttonFilter.setEnabled(false);
						}
					}
				}
			});
		}
		return checkBoxCol3;
	}
	
	private RalvinixButton getButtonFilter() {
		if (buttonFilter == null) {
			buttonFilter = new RalvinixButton();
			buttonFilter.setBounds(20, yPosButton, 90, 24);
			buttonFilter.setText(UtilLocale.getString("TXT_FILTER"));
			
			buttonFilter.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt) 
				{
					// The filter is saved before the dialog is hidden; the next show reads it back
					// from the preferences.
					processButtonFilter();
					setVisible(false);
				}
			});
		}
		return buttonFilter;
	}
	
	private RalvinixButton getButtonReset() {
		if (buttonReset == null) {
			buttonReset = new RalvinixButton();
			buttonReset.setBounds(140, yPosButton, 90, 24);
			buttonReset.setText(UtilLocale.getString("TXT_RESET"));
			
			buttonReset.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt) 
				{
					// A fresh TableFilter has no items set, so the next show finds item 0 unset
					// and starts in single-column mode with empty fields.
					UtilFilterTable.TableFilter tableFilter = new UtilFilterTable.TableFilter();
					UtilPreferences.setTableFilterValues(key, tableFilter);
					setVisible(false);
				}
			});
		}
		return buttonReset;
	}
	
	private RalvinixButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = new RalvinixButton();
			buttonCancel.setBounds(260, yPosButton, 90, 24);
			buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
			
			buttonCancel.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt) 
				{
					setVisible(false);
				}
			});
		}
		return buttonCancel;
	}

	/**
	 * The all-columns checkbox chooses the mode. Item 1 is saved only if field 2 has text, and
	 * item 2 only if fields 2 and 3 both have text, so the saved items are always contiguous from
	 * 0. For example, with "x" in field 1, field 2 empty and "y" in field 3, only item 0 is saved.
	 */
	private void processButtonFilter()
	{
		// Get Filter and save as preference
		UtilFilterTable.TableFilter tableFilter = new UtilFilterTable.TableFilter();

		if (checkBoxAllCols.isSelected() == true)
		{
			tableFilter.setFilterAllColumns(textFieldFilterAllCols.getText());
		}
		else
		{
			String filterCol1 = textFieldFilterCol1.getText();
			// The combo boxes hold column names, so each one is turned back into an index into
			// names.
			tableFilter.setFilterItem(0, getColIdxFromName((String)comboBoxCol1.getSelectedItem()), filterCol1);
			
			String filterCol2 = textFieldFilterCol2.getText();
			if (filterCol2.isEmpty() == false)
			{
				tableFilter.setFilterItem(1, getColIdxFromName((String)comboBoxCol2.getSelectedItem()), filterCol2);
				String filterCol3 = textFieldFilterCol3.getText();
				if (filterCol3.isEmpty() == false)
				{
					tableFilter.setFilterItem(2, getColIdxFromName((String)comboBoxCol3.getSelectedItem()), filterCol3);					
				}
			}
		}

		UtilPreferences.setTableFilterValues(key, tableFilter);
	}
	
	@Override
	public void setVisible(boolean b)
	{
		// Reloading before every show discards edits that were left behind by Cancel.
		if (b == true)
		{
			setFilterValuesFromPreferences();
		}
		
		super.setVisible(b);
	}
	
	/**
	 * Every control is first disabled and cleared, and then only the rows matching the stored
	 * filter are switched back on. Whether item 0 is set decides between restoring the stored
	 * filter and starting fresh. Items 1 and 2 are checked only inside their predecessors, which
	 * matches the contiguous order that processButtonFilter saves.
	 */
	private void setFilterValuesFromPreferences()
	{
		// Get Filter from preferences
		UtilFilterTable.TableFilter tableFilter = UtilPreferences.getTableFilterValues(key);
		// set init values in controls

		names = table.getColumnNamesArr();
		// The table passed to the constructor must be a GuiUtilConfiguratorTable, or this cast
		// throws.
		activeTextCols = ((GuiUtilConfiguratorTable)table).getColumnsAvailableNonIcon();
		
		// Calling setSelected does not fire the checkbox's action listener, so the matching
		// disable calls follow explicitly.
		checkBoxAllCols.setSelected(false); // unselect all columns checkbox

		disableAllCol();
		disableSingleCols();
		buttonFilter.setEnabled(false);
		buttonReset.setEnabled(false);
		
		if (tableFilter.isFilterItemSet(0))
		{
			if (tableFilter.isFilterAllColumns())
			{
				checkBoxAllCols.setSelected(true);
				textFieldFilterAllCols.setEditable(true);
				textFieldFilterAllCols.setText(tableFilter.getFilterItem(0).val);
				buttonFilter.setEnabled(true);
				textFieldFilterAllCols.requestFocusInWindow();
			}
			else
			{
				// The stored column index is turned back into a name for the box. Box 2 is still
				// disabled at this point, so the box 1 listener does not rebuild it.
				buildComboBoxCol1(names[tableFilter.getFilterItem(0).col]);
				textFieldFilterCol1.setEditable(true);
				textFieldFilterCol1.setText(tableFilter.getFilterItem(0).val);
				checkBoxCol2.setEnabled(true);
				buttonFilter.setEnabled(true);

				if (tableFilter.isFilterItemSet(1))
				{
					checkBoxCol2.setSelected(true);
					// Box 2 is built only after box 1 holds its restored choice, because box 2
					// leaves out that column.
					buildComboBoxCol2(names[tableFilter.getFilterItem(1).col]);
					textFieldFilterCol2.setEditable(true);
					textFieldFilterCol2.setText(tableFilter.getFilterItem(1).val);
					checkBoxCol3.setEnabled(true);
					
					if (tableFilter.isFilterItemSet(2))
					{
						checkBoxCol3.setSelected(true);
						buildComboBoxCol3(names[tableFilter.getFilterItem(2).col]);
						textFieldFilterCol3.setEditable(true);
						textFieldFilterCol3.setText(tableFilter.getFilterItem(2).val);
					}
				}
				textFieldFilterCol1.requestFocusInWindow();
			}
			buttonReset.setEnabled(true);
		}
		else
		{
			// With no stored filter, the dialog opens in single-column mode with row 1 ready and
			// row 2 available to tick.
			enableCol1();
			checkBoxCol2.setEnabled(true);
			textFieldFilterCol1.requestFocusInWindow();
		}
	}
	
	/**
	 * Lists every active text column. If filter is given, that name is selected; otherwise the
	 * first entry is.
	 */
	private void buildComboBoxCol1(String filter)
	{
		comboBoxCol1.removeAllItems();
		for (int i = 0; i < activeTextCols.length; i++)
		{
			comboBoxCol1.addItem(names[activeTextCols[i]]);
		}
		if (filter != null)
		{
			comboBoxCol1.setSelectedItem(filter);
		}
		else
		{
			comboBoxCol1.setSelectedIndex(0);
		}
		comboBoxCol1.setEnabled(true);
	}
	
	/**
	 * The current choice is captured first, because removeAllItems drops it. Box 1 must have a
	 * selection. For example, with active columns Name, Type and Value and Type chosen in box 1,
	 * box 2 lists Name and Value.
	 */
	private void buildComboBoxCol2(String filter)
	{
		if (filter == null)
		{
			filter = (String) comboBoxCol2.getSelectedItem();
		}
		comboBoxCol2.removeAllItems();
		for (int i = 0; i < activeTextCols.length; i++)
		{
			if (comboBoxCol1.getSelectedItem().equals(names[activeTextCols[i]]) == false)
			{
				comboBoxCol2.addItem(names[activeTextCols[i]]);
			}
		}
		if (filter != null)
		{
			comboBoxCol2.setSelectedItem(filter);
		}
		comboBoxCol2.setEnabled(true);
	}

	/**
	 * Leaves out the choices in both box 1 and box 2, so both must have a selection. For example,
	 * with Name, Type and Value and choices Type and Name, box 3 lists only Value.
	 */
	private void buildComboBoxCol3(String filter)
	{
		if (filter == null)
		{
			filter = (String) comboBoxCol3.getSelectedItem();
		}
		comboBoxCol3.removeAllItems();
		for (int i = 0; i < activeTextCols.length; i++)
		{
			if ((comboBoxCol1.getSelectedItem().equals(names[activeTextCols[i]]) == false)
				&& (comboBoxCol2.getSelectedItem().equals(names[activeTextCols[i]]) == false))
			{
				comboBoxCol3.addItem(names[activeTextCols[i]]);
			}
		}
		if (filter != null)
		{
			comboBoxCol3.setSelectedItem(filter);
		}
		comboBoxCol3.setEnabled(true);
	}

	private void disableAllCol()
	{
		textFieldFilterAllCols.setEditable(false);
		textFieldFilterAllCols.setText(null);
	}

	/**
	 * Clears all three rows and unticks both checkboxes. This does not fire their listeners,
	 * because setSelected is used.
	 */
	private void disableSingleCols()
	{
		disableCol1();
		checkBoxCol2.setEnabled(false);
		checkBoxCol2.setSelected(false);
		disableCol2();
		checkBoxCol3.setEnabled(false);
		checkBoxCol3.setSelected(false);
		disableCol3();
	}

	private void disableCol1()
	{
		comboBoxCol1.setEnabled(false);
		// Clearing the selection leaves box 1 with no choice, which its listener ignores.
		comboBoxCol1.setSelectedItem(null);
		textFieldFilterCol1.setEditable(false);
		textFieldFilterCol1.setText(null);
	}
	
	private void disableCol2()
	{
		comboBoxCol2.setEnabled(false);
		comboBoxCol2.setSelectedItem(null);
		textFieldFilterCol2.setEditable(false);
		textFieldFilterCol2.setText(null);
	}

	private void disableCol3()
	{
		comboBoxCol3.setEnabled(false);
		comboBoxCol3.setSelectedItem(null);
		textFieldFilterCol3.setEditable(false);
		textFieldFilterCol3.setText(null);
	}

	private void enableAllCol()
	{
		textFieldFilterAllCols.setEditable(true);
	}

	/**
	 * The list is rebuilt each time, so it follows the activeTextCols read at the last show.
	 */
	private void enableCol1()
	{
		buildComboBoxCol1(null);
		textFieldFilterCol1.setEditable(true);
	}
	
	private void enableCol2()
	{
		buildComboBoxCol2(null);
		textFieldFilterCol2.setEditable(true);
	}

	private void enableCol3()
	{
		buildComboBoxCol3(null);
		textFieldFilterCol3.setEditable(true);
	}

	/**
	 * One instance is attached to each of the four text fields. It looks only at the field where
	 * the key was released, not at the other rows.
	 */
	private class myKeyListener implements KeyListener {
		public void keyTyped(KeyEvent evt) 
		{		
		}
		public void keyPressed(KeyEvent evt) 
		{		
		}
		public void keyReleased(KeyEvent evt) 
		{
			/////////////////////
			// Okay - Button 
			/////////////////////
			if ( ((RalvinixTextField)evt.getSource()).getText().isEmpty() == true)
			{
				buttonFilter.setEnabled(false);
			}
			else
			{
				// textfield filled, so button ist allways enabled
				buttonFilter.setEnabled(true);
			}
		}
	}

	/**
	 * A linear search that returns the first index whose name matches, or -1 when none does; name
	 * must not be null.
	 */
	private int getColIdxFromName(String name)
	{
		for ( int i = 0; i < names.length; i++ )
		{
			if (name.equals(names[i]))
			{
				return i;
			}
		}
		return -1;
	}
	
}
