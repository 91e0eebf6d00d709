package com.ralvinix.oamp.rfp;

import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.rfp.RfpConfigMainPanel.RfpTableConfigTypeEnum;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.omilib.RfpDataRecord;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCheckBox;
import com.ralvinix.style.RalvinixDialog;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixScrollPane;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.BitSet;

/**
 * Dialog to enable/disable the RFP table panel columns.
 */
public class RfpTableConfigDlg extends RalvinixDialog
{
	private static final long serialVersionUID = 1L;

	/** Reference to RfpTableConfigTypeEnum */
	private RfpTableConfigTypeEnum rfpTableType = null;

	/** Reference to the ConfiguratorTable */
	private ConfiguratorTable rfpTable = null;

	/** Panel containing all RFP table config components */
	private RalvinixPanel rfpTableConfigPanel = null;

	/** Ok button */
	private RalvinixButton buttonOK = null;

	/** Cancel button */
	private RalvinixButton buttonCancel = null;

	/** Scrollpane containing the list of RFP table items */
	private RalvinixScrollPane itemlistScrollPanel = null;
	
	/** Panel containing all item list components */
	private RalvinixPanel itemListPanel = null;

	/** RFP table column selection check boxes */
	private RalvinixCheckBox[] checkBoxActiveArray;

	/** 'Select all' check box */
	private RalvinixCheckBox checkBoxAll;
	
	/** Number of selected columns */
	private int rfpSelectedColumnNum = 0;

	/** Flag to set selection all enabled */
	private boolean selectionAll = false;

	/** Title of the dialog */
	private String title = null;


	/**
	 * Create a RFP table configuration dialog,
	 * 
	 * @param dialogOwner RFP table dialog owner reference
	 * @param rfpTable RFP table reference
	 * @param rfpTableType RFP table type 
	 */
	public RfpTableConfigDlg(GuiMain dialogOwner, 
			ConfiguratorTable rfpTable, RfpTableConfigTypeEnum rfpTableType)
	{
		super(dialogOwner);
		this.rfpTable = rfpTable;
		this.rfpTableType = rfpTableType;
		initialize();
	}

	/**
	 * Create a RFP table configuration dialog,
	 * 
	 * @param dialogOwner RFP table dialog owner reference
	 * @param rfpTable RFP table reference
	 * @param rfpTableType RFP table type 
	 * @param selectionAll Flag to set selection all enabled
	 * @param title Title of the dialog
	 */
	public RfpTableConfigDlg(GuiMain dialogOwner, 
			ConfiguratorTable rfpTable, RfpTableConfigTypeEnum rfpTableType,
			boolean selectionAll, String title)
	{
		super(dialogOwner);
		this.rfpTable = rfpTable;
		this.rfpTableType = rfpTableType;
		this.selectionAll = selectionAll;
		this.title = title;
		initialize();
	}

	/**
	 * Initialize the dialog.
	 */
	private void initialize()
	{
		// Initialize and configure the dialog
		if (selectionAll)
		{
			// The 45 extra pixels make room for the 'Select all' check box at y=370, which pushes
			// the buttons down from y=375 to y=415.
			this.setSize(290, 490);
		}
		else
		{
			this.setSize(290, 445);
		}
		this.setResizable(false);		
		this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		// Called after setSize so that centering uses the final dialog size; a null argument
		// centers the dialog on the screen.
		this.setLocationRelativeTo(null);
		if (title != null)
		{
			this.setTitle(title);
		}
		else
		{
			this.setTitle(UtilLocale.getString("TXT_SELECT_COLUMNS"));
		}
		this.setContentPane(getRfpTableConfigPanel());
		// Enter triggers OK, which saves the selection and hides the dialog.
		this.getRootPane().setDefaultButton(getButtonOK());
	}

	/**
	 * This method initializes RFP table config panel.
	 * 
	 * @return RFP table config panel
	 */
	private RalvinixPanel getRfpTableConfigPanel()
	{
		if (rfpTableConfigPanel == null)
		{
			rfpTableConfigPanel = new RalvinixPanel();
			// Absolute layout: every child is placed by its own setBounds.
			rfpTableConfigPanel.setLayout(null);
			rfpTableConfigPanel.add(getItemListScrollPanel(), null);
			if (selectionAll)
			{
				rfpTableConfigPanel.add(getCheckBoxAll(), null);
			}
			rfpTableConfigPanel.add(getButtonOK(), null);
			rfpTableConfigPanel.add(getButtonCancel(), null);
		}

		return rfpTableConfigPanel;
	}

	/**
	 * Get 'Select all' check box.
	 * 
	 * @return 'Select all' check box
	 */
	private RalvinixCheckBox getCheckBoxAll()
	{
		if (checkBoxAll == null)
		{
			checkBoxAll = new RalvinixCheckBox();
			checkBoxAll.setBounds(40, 370, 150, 20);
			checkBoxAll.setText(UtilLocale.getString("TXT_SELECT_ALL"));
			checkBoxAll.setSelected(false);
			checkBoxAll.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e)
				{
					// Each setSelected fires the counting listener of that box, so the selected
					// count and the OK button state stay in step. Disabled boxes are set as well.
					boolean selectAll = checkBoxAll.isSelected();
					for (int i = 0; i < checkBoxActiveArray.length; i++)
					{
						checkBoxActiveArray[i].setSelected(selectAll);
					}
				}});
		}

		return checkBoxAll;
	}

	/**
	 * This method initializes ok button.
	 * 
	 * @return ok button
	 */
	private RalvinixButton getButtonOK()
	{
		if (buttonOK == null)
		{
			buttonOK = new RalvinixButton();
			if (selectionAll)
			{
				buttonOK.setBounds(43, 415, 76, 26);	
			}
			else
			{
				buttonOK.setBounds(43, 375, 76, 26);
			}
			buttonOK.setText(UtilLocale.getString("TXT_OK"));
			buttonOK.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// Saving runs before hiding, so the table already has its new columns when the
					// modal setVisible call in the caller returns.
					setAndSaveActiveColumns(rfpTableType);
					setVisible(false);
				}
			});
		}

		return buttonOK;
	}

	/**
	 * This method initializes cancel button.
	 * 
	 * @return cancel button
	 */
	private RalvinixButton getButtonCancel()
	{
		if (buttonCancel == null)
		{
			buttonCancel = new RalvinixButton();
			if (selectionAll)
			{
				buttonCancel.setBounds(162, 415, 76, 26);
			}
			else
			{
				buttonCancel.setBounds(162, 375, 76, 26);
			}
			buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
			buttonCancel.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					setVisible(false);
				}
			});
		}

		return buttonCancel;
	}

	/**
	 * Get scrollpane containing the list of RFP table items.
	 * 
	 * @return scrollpane containing the list of RFP table items
	 */
	private RalvinixScrollPane getItemListScrollPanel()
	{
		if (itemlistScrollPanel == null)
		{
			itemlistScrollPanel = new RalvinixScrollPane(getItemListPanel());
			itemlistScrollPanel.setBounds(9, 9, 268, 345);
		}

		return itemlistScrollPanel;
	}
	
	/**
	 * Get panel containing all item list components.
	 * 
	 * @return panel containing all item list components
	 */
	private RalvinixPanel getItemListPanel()
	{
		if (itemListPanel == null)
		{
			itemListPanel = new RalvinixPanel();
			itemListPanel.setLayout(null);
			// buildCheckBoxes adds its boxes to itemListPanel, so it must run after the field is
			// assigned.
			buildCheckBoxes(rfpTableType);
		}
		return itemListPanel;		
	}

	/**
	 * Build active checkbox for the defined columns.
	 *
	 * @param rtcte RFP table configuration type
	 */
	private void buildCheckBoxes(RfpTableConfigTypeEnum rtcte)
	{
		// Get looping column number
		int colLoopNum = 0; 
		int[] columnArr = null; 
		String[] columnNameArr = null;
		// For the export set, the loop bound and the names come from the static export arrays and
		// rfpTable is not read. For all other types they come from the table's active columns.
		if (rtcte == RfpTableConfigTypeEnum.RFP_TABLE_EXPORT_SET)
		{
			// Get column numbers and string presentations from export table
			colLoopNum = RfpExportPanel.rfpTableExportIdxArray.length; 
			columnArr = RfpExportPanel.rfpTableExportIdxArray;
			columnNameArr = RfpExportPanel.rfpTableExportIdxNameArray;
		}
		else
		{
			// Get column numbers and string presentations from the current table
			colLoopNum = rfpTable.getActiveColumnNumber();
			columnArr = rfpTable.getColumnArr();
			columnNameArr = rfpTable.getColumnNamesArr();
		}
		
		// Check box property reference
		RalvinixCheckBox checkbox = null;
		
		// Create all check boxes for the table items
		int[] rfpTableIdxArray = getRfpTableIdxArray(rtcte);
		// With absolute layout the panel computes no preferred size, so its scroll height is set
		// here at 27 pixels per row. For example, 10 items give 270, enough for the last box,
		// which ends at 20 + 9*25 + 20 = 265.
		itemListPanel.setPreferredSize(new Dimension(1, (rfpTableIdxArray.length * 27)));
		checkBoxActiveArray = new RalvinixCheckBox[rfpTableIdxArray.length];
		for (int i=0; i<rfpTableIdxArray.length; i++)
		{
			checkBoxActiveArray[i] = new RalvinixCheckBox();
			checkbox = checkBoxActiveArray[i];
			checkbox.setBounds(30, 20 + (i * 25), 150, 20);
			// Export names run parallel to the export index array and are indexed by position.
			// Other tables index their name array by column index.
			if (rtcte == RfpTableConfigTypeEnum.RFP_TABLE_EXPORT_SET)
			{
				// Set the items string values only for the export table
				checkbox.setText(columnNameArr[i]);
			}
			else
			{
				// Set the checkbox text to the table column name of this item
				checkbox.setText(columnNameArr[rfpTableIdxArray[i]]);
				
				// Disable unchangeable column
				if (rtcte == RfpTableConfigTypeEnum.RFP_TABLE_IMPORT)
				{
					if (rfpTableIdxArray[i] == RfpDataRecord.IDX_GUI_ATTRIB2)
					{
						checkbox.setEnabled(false);
					}
				}
			}
			
			// Set all unselected at initialization - set these after them
			checkbox.setSelected(false);

			// Selection counting listener - to active/inactive OK button 
			checkbox.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e)
				{
					// The listener is attached before the initial selection below, so the count
					// includes the boxes checked there and matches the number of checked boxes. OK
					// is disabled while the count is 0.
					if (e.getStateChange() == ItemEvent.SELECTED)
					{
						rfpSelectedColumnNum++;
					}
					else
					{
						rfpSelectedColumnNum--;
					}
					
					if (rfpSelectedColumnNum > 0)
					{
						getButtonOK().setEnabled(true);
					}
					else
					{
						getButtonOK().setEnabled(false);
					}
				}	
			});
			
			itemListPanel.add(checkbox);
		}
		
		// Set the initial state - select the check boxes of the currently active columns
		if (rtcte == RfpTableConfigTypeEnum.RFP_TABLE_EXPORT_SET)
		{
			// Export preference bits are positions in the export index array, the same positions
			// setAndSaveActiveColumns writes.
			BitSet tmpActiveRfpColumnSet = UtilPreferences.getActiveRfpColumns(rtcte);
			for (int i=0; i<colLoopNum; i++)
			{
				if (tmpActiveRfpColumnSet.get(i))
				{
					checkBoxActiveArray[i].setSelected(true);
				}
			}
		}
		else
		{
			// columnArr holds the column indices of the active columns, and each one is mapped to
			// its box by a linear search. For example, index array {3,5,8} with active {8,3}
			// checks boxes 2 and 0. Columns that are not in the index array are skipped.
			for (int i=0; i<colLoopNum; i++)
			{
				int colIdx = columnArr[i];
				for (int j = 0; j < rfpTableIdxArray.length; j++)
				{
					if (colIdx == rfpTableIdxArray[j])
					{
						checkBoxActiveArray[j].setSelected(true);
						break;
					}
				}
			}
		}
		getButtonOK().setEnabled(rfpSelectedColumnNum > 0);
	}
	
	/**
	 * Set all active table columns and save them to the preferences.
	 * 
	 * @param rtcte RFP table configuration type
	 */
	private void setAndSaveActiveColumns(RfpTableConfigTypeEnum rtcte)
	{
		// Temporary rfp table set storing active columns
		BitSet tmpActiveRfpColumnSet = new BitSet();

		// Set table active columns 
		int[] rfpTableIdxArray = getRfpTableIdxArray(rtcte);
		int[] tmpColumns = null;
		int tmpColIdx = 0;
		// Only non-export types update the table. tmpColumns is sized for all boxes and filled in
		// box order, so the table's previous column order is not kept.
		if (rtcte != RfpTableConfigTypeEnum.RFP_TABLE_EXPORT_SET)
		{
			tmpColumns = new int[rfpTableIdxArray.length];
		}
		// Preference bits are keyed by box position, so reordering an index array changes the
		// meaning of selections already saved.
		for (int i=0; i<rfpTableIdxArray.length; i++)
		{
			if (checkBoxActiveArray[i].isSelected())
			{
				if (rtcte != RfpTableConfigTypeEnum.RFP_TABLE_EXPORT_SET)
				{
					tmpColumns[tmpColIdx] = rfpTableIdxArray[i];
					tmpColIdx++;					
				}

				// Mark the column as active in the set saved to the preferences
				tmpActiveRfpColumnSet.set(i);
			}
		}
		
		if (rtcte != RfpTableConfigTypeEnum.RFP_TABLE_EXPORT_SET)
		{
			// Only the first tmpColIdx entries are used. For example, checking boxes 0 and 2 of
			// {3,5,8} gives {3,8,0} with count 2, and sets preference bits 0 and 2.
			rfpTable.setColumnArr(tmpColumns, tmpColIdx);
		}

		// Write all the currently active columns to the preferences
		UtilPreferences.setActiveRfpColumns(rtcte, tmpActiveRfpColumnSet);
	}

	/**
	 * Get RFP table object index array.
	 * 
	 * @param rtcte RFP table configuration type
	 * 
	 * @return RFP table object index array
	 */
	private int[] getRfpTableIdxArray(RfpTableConfigTypeEnum rtcte)
	{
		int[] rfpTableIdxArrTmp;
		// Callers read the length of the result, so a type that falls to the default case cannot
		// be used with this dialog.
		switch (rtcte)
		{
			case RFP_TABLE_CONFIG:
				rfpTableIdxArrTmp = RfpConfigMainPanel.rfpTableConfigIdxArray;
				break;

			case RFP_TABLE_MONITOR:
				rfpTableIdxArrTmp = RfpMonitorMainPanel.rfpTableMonitorIdxArray;
				break;

			case RFP_TABLE_IMPORT:
				rfpTableIdxArrTmp = RfpImportPanel.rfpTableImportIdxArray;
				break;

			// Both export types share one index array.
			case RFP_TABLE_EXPORT_SET:
				rfpTableIdxArrTmp = RfpExportPanel.rfpTableExportIdxArray;
				break;

			case RFP_TABLE_EXPORT:
				rfpTableIdxArrTmp = RfpExportPanel.rfpTableExportIdxArray;
				break;

			case RFP_TABLE_PLACEMENT_RFP:
				rfpTableIdxArrTmp = RfpPlacementTablePanel.rfpTablePlacementIdxArray;
				break;

			case RFP_TABLE_PLACEMENT_BT:
				rfpTableIdxArrTmp = RfpPlacementTablePanel.btdTablePlacementIdxArray;
				break;

			default:
				rfpTableIdxArrTmp = null;
				break;
		}
		
		return rfpTableIdxArrTmp;	
	}
	
}
