package com.ralvinix.oamp.rfp;

import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixLinkButton;
import com.ralvinix.style.RalvinixPanel;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * This class provides the task panel for the RFP configuration main panel.
 */
public class RfpConfigTaskPanel extends RalvinixPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Back-reference to the parent RFP configuration main panel.
	 */
	private RfpConfigMainPanel rfpMainPanel = null;

	/**
	 * Back-reference to the RFP table.
	 */
	private ConfiguratorTable rfpTable = null;

	/**
	 * Reference to the OampGui status bar.
	 */
	private GuiStatusBar guiStatusBar = null;

	/**
	 * Tasks button: configure RFP table.
	 */
	private RalvinixLinkButton buttonConfigureRfpTable = null;
	
	/**
	 * Tasks button: configure RFP.
	 */
	private RalvinixLinkButton buttonConfigureRfp = null;
	/**
	 * Tasks button: create RFP.
	 */
	private RalvinixLinkButton buttonCreateRfp = null;
	/**
	 * Tasks button: delete a list of RFPs.
	 */
	private RalvinixLinkButton buttonDeleteRfp = null;

	/**
	 * Tasks button: filter RFP table.
	 */
	private RalvinixLinkButton buttonFilterRfpTable = null;
	
	/**
	 * Panel header: Tasks.
	 */
	private RalvinixHeaderBar headerBarTasks = null;
	
	private RalvinixLabel labelTasks = null;

	/**
	 * Class constructor.
	 * @param guiStatusBar
	 */
	public RfpConfigTaskPanel(GuiStatusBar guiStatusBar)
	{
		super();
		this.guiStatusBar = guiStatusBar;
		initialize();
	}

	/**
	 * This method initializes this (task panel).
	 */
	private void initialize()
	{
		// With no layout manager every child is placed only by its own setBounds, so a new button
		// needs explicit bounds or it stays invisible.
		setLayout(null);
		setSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 260));
		// Preferred height is 0 while the actual size is 260 high; only the width follows the
		// shared task panel width.
		setPreferredSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 0));
		add(getHeaderBarTasks(), null);
		add(getButtonCreateRfp(), null);
		add(getButtonConfigureRfp(), null);
		add(getButtonDeleteRfp(), null);
		add(getButtonConfigureRfpTable(), null);
		add(getButtonFilterRfpTable(), null);
	}

	/**
	 * This method initializes the RFP configuration main panel object.
	 * @param rfpMainPanel
	 * @param rfpTable
	 */
	public void initializeRfpConfigMainPanelObject(RfpConfigMainPanel rfpMainPanel, ConfiguratorTable rfpTable)
	{
		// The references are only set once.
		if(this.rfpMainPanel == null)
			this.rfpMainPanel = rfpMainPanel;
		// Later calls with other references are ignored. Until the first call both fields are
		// null, and the button listeners would then fail with a NullPointerException.
		if(this.rfpTable == null)
			this.rfpTable = rfpTable;
	}
	
	/**
	 * This method returns the "Create RFP" tasks button.
	 * @return button object
	 */
	private RalvinixLinkButton getButtonCreateRfp()
	{
		if (buttonCreateRfp == null)
		{
			buttonCreateRfp = new RalvinixLinkButton();
			// Buttons sit below the 30 pixel header and step down by 30: y = 45, 75, 105, 135,
			// 165. The last one ends at 185, inside the 260 pixel panel height.
			buttonCreateRfp.setBounds(new Rectangle(5, 45, 175, 20));
			buttonCreateRfp.setText(UtilLocale.getString("TXT_CREATE_20"));
			// Every task button starts disabled and is enabled only through its setTaskButton
			// method. This keeps clicks away until the owner has set the references.
			buttonCreateRfp.setEnabled(false);
			buttonCreateRfp.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// rfpMainPanel must have been set by initializeRfpConfigMainPanelObject before
					// this button is enabled.
					rfpMainPanel.startRfpCreation();
				}
			});
		}
		return buttonCreateRfp;
	}

	/**
	 * This method returns the "Configure RFP" task button.
	 * @return button object
	 */
	private RalvinixLinkButton getButtonConfigureRfp()
	{
		if (buttonConfigureRfp == null)
		{
			buttonConfigureRfp = new RalvinixLinkButton();
			buttonConfigureRfp.setBounds(new Rectangle(5, 75, 175, 20));
			buttonConfigureRfp.setText(UtilLocale.getString("TXT_CONFIGURE_20"));
			buttonConfigureRfp.setEnabled(false);
			buttonConfigureRfp.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					rfpMainPanel.configureRfp();
				}
			});
		}
		return buttonConfigureRfp;
	}
	
	/**
	 * This method returns the button "Delete RFP".
	 * @return button object
	 */
	private RalvinixLinkButton getButtonDeleteRfp()
	{
		if (buttonDeleteRfp == null)
		{
			buttonDeleteRfp = new RalvinixLinkButton();
			buttonDeleteRfp.setBounds(new Rectangle(5, 105, 175, 20));
			buttonDeleteRfp.setText(UtilLocale.getString("TXT_DELETE_20"));
			buttonDeleteRfp.setToolTipText(UtilLocale.getString("TXT_DELETE_SELECTED_RFPS"));
			buttonDeleteRfp.setEnabled(false);
			buttonDeleteRfp.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					rfpMainPanel.deleteRfp();
				}
			});
		}
		return buttonDeleteRfp;
	}
	
	/**
	 * This method returns the task button "Configure RFP table".
	 * @return button object
	 */
	private RalvinixLinkButton getButtonConfigureRfpTable()
	{
		if (buttonConfigureRfpTable == null)
		{
			buttonConfigureRfpTable = new RalvinixLinkButton();
			buttonConfigureRfpTable.setBounds(new Rectangle(5, 135, 175, 20));
			buttonConfigureRfpTable.setText(UtilLocale.getString("TXT_SELECT_COLUMNS_20"));
			buttonConfigureRfpTable.setEnabled(false);
			buttonConfigureRfpTable.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// A new dialog is built on each click. It receives whatever rfpTable holds,
					// which is null before initializeRfpConfigMainPanelObject.
					RfpTableConfigDlg rfpTableConfigDlg = new RfpTableConfigDlg(rfpTable, RfpTableConfigDlg.RfpTableConfigDlgTypeEnum.CONFIG);
					rfpTableConfigDlg.setVisible(true);
				}
			});
		}
		return buttonConfigureRfpTable;
	}

	/**
	 * This method returns the task button "Filter RFP table".
	 * @return button object
	 */
	private RalvinixLinkButton getButtonFilterRfpTable()
	{
		if (buttonFilterRfpTable == null)
		{
			buttonFilterRfpTable = new RalvinixLinkButton();
			buttonFilterRfpTable.setBounds(new Rectangle(5, 165, 175, 20));
			buttonFilterRfpTable.setText(UtilLocale.getString("TXT_FILTER_20"));
			buttonFilterRfpTable.setEnabled(false);
			buttonFilterRfpTable.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// Like the column dialog, this passes rfpTable unchecked and also hands on the
					// status bar given to the constructor.
					RfpTableFilterDlg rfpTableFilterDlg = new RfpTableFilterDlg(rfpTable, guiStatusBar);
					rfpTableFilterDlg.setVisible(true);
				}
			});
		}
		return buttonFilterRfpTable;
	}
	
	/**
	 * This method initializes the header bar for the tasks panel.
	 * @return header bar object
	 */
	private RalvinixHeaderBar getHeaderBarTasks()
	{
		if (headerBarTasks == null)
		{
			// The label is created together with the header bar, so labelTasks stays null until
			// this getter first runs.
			labelTasks = new RalvinixLabel();
			labelTasks.setText(UtilLocale.getString("TXT_TASKS_20"));
			labelTasks.setFont(RalvinixCommon.RalvinixFontHeader);
			headerBarTasks = new RalvinixHeaderBar();
			headerBarTasks.setBounds(new Rectangle(0, 0, RalvinixCommon.RalvinixSizeTaskPanelWidth, 30));
			headerBarTasks.setPreferredSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 30));
			headerBarTasks.add(labelTasks);
		}
		return headerBarTasks;
	}

	/**
	 * Enable or disable the "Create RFP" task button.
	 * @param enabled
	 */
	public void setTaskButtonCreate(boolean enabled)
	{
		// The button always exists here, because the constructor creates all task buttons through
		// initialize before any setter can be called.
		buttonCreateRfp.setEnabled(enabled);
	}
	
	/**
	 * Enable or disable the "Configure RFP" task button.
	 * @param enabled
	 */
	public void setTaskButtonConfigure(boolean enabled)
	{
		buttonConfigureRfp.setEnabled(enabled);
	}
	
	/**
	 * Enable or disable the "Delete RFP" task button.
	 * @param enabled
	 */
	public void setTaskButtonDelete(boolean enabled)
	{
		buttonDeleteRfp.setEnabled(enabled);
	}

	/**
	 * Enable or disable the "Configure RFP table" task button.
	 * @param enabled
	 */
	public void setTaskButtonConfigureTable(boolean enabled)
	{
		buttonConfigureRfpTable.setEnabled(enabled);
	}

	/**
	 * Enable or disable the "Filter RFP table" task button.
	 * @param enabled
	 */
	public void setTaskButtonFilterTable(boolean enabled)
	{
		buttonFilterRfpTable.setEnabled(enabled);
	}
}
