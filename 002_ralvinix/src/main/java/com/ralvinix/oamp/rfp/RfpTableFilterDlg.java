package com.ralvinix.oamp.rfp;

import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.rfp.RfpConfigMainPanel.RfpTableConfigTypeEnum;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixDialog;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixTextField;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;

/**
 * Dialog to set a text filter on the RFP table.
 */
public class RfpTableFilterDlg extends RalvinixDialog
{
	private static final long serialVersionUID = 1L;

	/** Reference to the ConfiguratorTable */
	private ConfiguratorTable rfpTable = null;
	
	/** Panel containing RFP table filter components */
	private RalvinixPanel rfpTableFilterPanel = null;

	/** Reference of the configuration task panel class */
	private RfpConfigTaskPanel rfpConfigTaskPanel = null;

	/** Reference of the rfp monitor task panel class */
	private RfpMonitorTaskPanel rfpMonitorTaskPanel = null;
	
	/** Reference of the placement panel  */
	private RfpPlacementTaskPanel rfpPlacementTaskPanel = null;

	/** Filter text field */
	private RalvinixTextField textFieldFilter = null;

	/** Filter button */
	private RalvinixButton buttonFilter = null;

	/** Reset button */
	private RalvinixButton buttonReset = null;

	/** Cancel button */
	private RalvinixButton buttonCancel = null;

	/** RFP table type enumeration */
	private RfpTableConfigTypeEnum rfpTableType = null;

	
	/**
	 * Create the RFP table filter dialog.
	 * 
	 * @param dialogOwner RFP table dialog owner reference
	 * @param rfpTable RFP table reference
	 * @param rfpTableType RFP table type
	 * @param panelObject Reference to the panel calling this class
	 */
	public RfpTableFilterDlg(GuiMain dialogOwner, 
			ConfiguratorTable rfpTable, 
			RfpTableConfigTypeEnum rfpTableType, RalvinixPanel panelObject)
	{
		super(dialogOwner);
		this.rfpTable = rfpTable;
		this.rfpTableType = rfpTableType;

		// panelObject must be the panel class that matches the type, or the cast throws
		// ClassCastException. Other types keep no panel, so filtering them changes only the table
		// and saves no filter text.
		switch (this.rfpTableType)
		{
			case RFP_TABLE_CONFIG:
				rfpConfigTaskPanel = (RfpConfigTaskPanel) panelObject;
				break;
	
			case RFP_TABLE_MONITOR:
				rfpMonitorTaskPanel = (RfpMonitorTaskPanel) panelObject;
				break;

			case RFP_TABLE_PLACEMENT_RFP:
			case RFP_TABLE_PLACEMENT_BT:
				rfpPlacementTaskPanel = (RfpPlacementTaskPanel) panelObject;
				break;

			default:
				break;
		}
		initialize();
	}

	/**
	 * Initialize the dialog.
	 */
	private void initialize()
	{
		// Initialize and configure the dialog
		this.setSize(320, 180);
		this.setResizable(false);		
		this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		this.setLocationRelativeTo(null);
		this.setTitle(UtilLocale.getString("TXT_FILTER"));
		this.setContentPane(getRfpTableFilterPanel());
		// Enter applies the filter.
		this.getRootPane().setDefaultButton(getButtonFilter());
		
		// Add listener for window events
		addWindowListener(new WindowAction());
	}

	/**
	 * This method initializes RFP table filter panel.
	 * 
	 * @return RFP table filter panel
	 */
	private JPanel getRfpTableFilterPanel()
	{
		if (rfpTableFilterPanel == null)
		{
			rfpTableFilterPanel = new RalvinixPanel();
			rfpTableFilterPanel.setLayout(null);
			rfpTableFilterPanel.add(getTextFieldFilter(), null);
			rfpTableFilterPanel.add(getButtonFilter(), null);
			rfpTableFilterPanel.add(getButtonReset(), null);
			rfpTableFilterPanel.add(getButtonCancel(), null);
		}

		return rfpTableFilterPanel;
	}

	/**
	 * This method initializes the filter text field.
	 * 
	 * @return filter text field
	 */
	private RalvinixTextField getTextFieldFilter()
	{
		if (textFieldFilter == null)
		{
			textFieldFilter = new RalvinixTextField();
			textFieldFilter.setPreferredSize(new Dimension(0, 0));
			textFieldFilter.setSize(new Dimension(290, 18));
			textFieldFilter.setLocation(new Point(10, 30));
			
			// Set filter text if any defined
			String tmpText = UtilPreferences.getRfpFilter();
			// Pre-fill the field with the last saved filter. Null or empty leaves the field blank.
			if((tmpText != null) && !tmpText.isEmpty())
			{
				textFieldFilter.setText(tmpText);
			}
		}

		return textFieldFilter;
	}

	/**
	 * This method initializes Filter button.
	 * 
	 * @return Filter button
	 */
	private RalvinixButton getButtonFilter()
	{
		if (buttonFilter == null)
		{
			buttonFilter = new RalvinixButton();
			buttonFilter.setBounds(10, 90, 90, 24);
			buttonFilter.setText(UtilLocale.getString("TXT_FILTER"));
			buttonFilter.addActionListener(
					new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// Check if any filter text is set
					String filterText = textFieldFilter.getText();
					// Empty text leaves the current table filter unchanged and just closes the
					// dialog.
					if (!filterText.isEmpty())
					{
						// The filter searches the active text columns; icon columns are not
						// among them.
						int[] columnArr = rfpTable.getTextColumnArr();
						// Number of active text columns
						int activeColumnNum = columnArr.length;
						
						// Create filtered columns
						int[] filteredCols = new int[activeColumnNum];
						for (int i=0; i<activeColumnNum; i++)
						{
							filteredCols[i] = columnArr[i];
						}
						rfpTable.setFilter(filteredCols, filterText);
						
						// The filter text is written to the preferences only for types that have a
						// task panel.
						switch (rfpTableType)
						{
							case RFP_TABLE_CONFIG:
								// Set the GUI setup task button info
								rfpConfigTaskPanel.setTaskButtonFilter(true, true, filterText);

								// Write last filter text to the GUI properties
								UtilPreferences.setRfpFilter(filterText);
								break;

							case RFP_TABLE_MONITOR:
								// Set the GUI setup task button info
								rfpMonitorTaskPanel.setTaskButtonFilter(true, true, filterText);

								// Write last filter text to the GUI properties
								UtilPreferences.setRfpFilter(filterText);
								break;

							case RFP_TABLE_PLACEMENT_RFP:
							case RFP_TABLE_PLACEMENT_BT:
								// Set the GUI setup task button info
								rfpPlacementTaskPanel.setTaskButtonFilter(true, true, filterText);

								// Write last filter text to the GUI properties
								UtilPreferences.setRfpFilter(filterText);
								break;
								
							default:
								break;
						}
					}
					// Close filter dialog
					setVisible(false);
				}});
		}
		return buttonFilter;
	}

	/**
	 * This method initializes Reset button.
	 * 
	 * @return Reset button
	 */
	private RalvinixButton getButtonReset()
	{
		if (buttonReset == null)
		{
			buttonReset = new RalvinixButton();
			buttonReset.setBounds(110, 90, 90, 24);
			buttonReset.setText(UtilLocale.getString("TXT_RESET"));
			buttonReset.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// Reset RFP table filter
					rfpTable.setFilter(null, null);
					
					// The table filter is cleared, but the text saved in the preferences is kept,
					// so it pre-fills the field on the next open.
					switch (rfpTableType)
					{
						case RFP_TABLE_CONFIG:
							// Set the GUI setup task button info
							rfpConfigTaskPanel.setTaskButtonFilter(true, false, null);
							break;

						case RFP_TABLE_MONITOR:
							// Set the GUI setup task button info
							rfpMonitorTaskPanel.setTaskButtonFilter(true, false, null);
							break;

						case RFP_TABLE_PLACEMENT_RFP:
						case RFP_TABLE_PLACEMENT_BT:
							// Set the GUI setup task button info
							rfpPlacementTaskPanel.setTaskButtonFilter(true, false, null);
							break;

						default:
							break;
					}
					// Close filter dialog
					setVisible(false);
				}});
		}
		return buttonReset;
	}

	/**
	 * This method initializes Cancel button.
	 * 
	 * @return Cancel button
	 */
	private RalvinixButton getButtonCancel()
	{
		if (buttonCancel == null)
		{
			buttonCancel = new RalvinixButton();
			buttonCancel.setBounds(210, 90, 90, 24);
			buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
			buttonCancel.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					setVisible(false);
				}});
		}
		return buttonCancel;
	}
	
	/**
	 * Window listener to focus the filter text field when the dialog is activated.
	 * 
	 * @see java.awt.Window
	 */
	class WindowAction extends WindowAdapter
	{
		@Override
		public void windowActivated(WindowEvent e)
		{
			// windowActivated fires on every activation, not only the first show, so the field
			// takes focus each time the dialog comes back to the front.
			getTextFieldFilter().requestFocusInWindow();
			
		}
	}
}
