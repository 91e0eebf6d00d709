package com.ralvinix.oamp.pp;

import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixLinkButton;
import com.ralvinix.style.RalvinixPanel;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Tasks panel for user configuration.
 * Create, configure and delete a user, configure or filter the user table.
 */
public class PpUserConfigTaskPanel extends RalvinixPanel {
	
	private static final long serialVersionUID = 1L;
	
	private PpUserConfigMainPanel ppUserMainPanel = null;
	private ConfiguratorTable ppUserTable = null;
	private GuiStatusBar guiStatusBar = null;
	private RalvinixHeaderBar headerBarTasks = null;
	private RalvinixLabel labelTasks = null;
	private RalvinixLinkButton buttonCreatePpUser = null;
	private RalvinixLinkButton buttonConfigurePpUser = null;
	private RalvinixLinkButton buttonDeletePpUser = null;
	private RalvinixLinkButton buttonConfigurePpUserTable = null;
	private RalvinixLinkButton buttonFilterPpUserTable = null;
	
	/**
	 * Constructor
	 */
	public PpUserConfigTaskPanel(GuiStatusBar guiStatusBar) {
		super();
		
		this.guiStatusBar = guiStatusBar;
		
		initialize();
	}
	
	/**
	 * Initialize the panel
	 */
	private void initialize() {

		// With a null layout, children sit at fixed bounds. The task buttons are stacked 30 pixels
		// apart below the 30 pixel header: y = 45, 75, 105, 135, 165.
		this.setLayout(null);
		this.setSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 260));
		// The preferred height is 0, while the size set above uses a height of 260.
		this.setPreferredSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 0));
		
		this.add(getHeaderBarTasks(), null);
		this.add(getButtonCreatePpUser(), null);
		this.add(getButtonConfigurePpUser(), null);
		this.add(getButtonDeletePpUser(), null);
		this.add(getButtonConfigurePpUserTable (), null);
		this.add(getButtonFilterPpUserTable(), null);
	}
	
	/**
	 * Init the Config Panel objects.
	 * 
	 * @param ppUserMainPanel A reference to the Main Panel
	 * @param ppUserTable A reference to the user table
	 */
	public void initPpUserConfigPanelObject(PpUserConfigMainPanel ppUserMainPanel, ConfiguratorTable ppUserTable) {
		// Only the first non-null reference is kept, and later calls cannot replace it. Until this
		// runs, the actions that use the main panel or the table have nothing to work on.
		if (this.ppUserMainPanel == null) {
			this.ppUserMainPanel = ppUserMainPanel;
		}
		
		if (this.ppUserTable == null) {
			this.ppUserTable = ppUserTable;
		}
	}
	
	/**
	 * Get the tasks header bar
	 */
	private RalvinixHeaderBar getHeaderBarTasks() {
		if (headerBarTasks == null) {
			// The label is created inside this block, so it is built only once, together with the
			// header bar.
			labelTasks = new RalvinixLabel();
			labelTasks.setFont(RalvinixCommon.RalvinixFontHeader);
			labelTasks.setText(UtilLocale.getString("TXT_TASKS_20"));
			
			headerBarTasks = new RalvinixHeaderBar();
			headerBarTasks.setLocation(new Point(0, 0));
			headerBarTasks.setSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 30));
			headerBarTasks.add(labelTasks);
		}
		return headerBarTasks;
	}
	
	/**
	 * Get the button to create a new user.
	 */
	private RalvinixLinkButton getButtonCreatePpUser() {
		
		if (buttonCreatePpUser == null) {
			buttonCreatePpUser = new RalvinixLinkButton();
			buttonCreatePpUser.setBounds(new Rectangle(5, 45, 175, 20));
			buttonCreatePpUser.setText(UtilLocale.getString("TXT_CREATE_20"));
			// Stays disabled until setTaskButtonCreate(true) is called.
			buttonCreatePpUser.setEnabled(false);
			buttonCreatePpUser.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ppUserMainPanel.startCreatePpUser();
				}
			});
		}
		
		return buttonCreatePpUser;
	}
	
	/**
	 * Get the button to configure an existent user.
	 */
	private RalvinixLinkButton getButtonConfigurePpUser() {
		
		if (buttonConfigurePpUser == null) {
			buttonConfigurePpUser = new RalvinixLinkButton();
			buttonConfigurePpUser.setBounds(new Rectangle(5, 75, 175, 20));
			buttonConfigurePpUser.setText(UtilLocale.getString("TXT_CONFIGURE_20"));
			buttonConfigurePpUser.setEnabled(false);
			buttonConfigurePpUser.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ppUserMainPanel.configurePpUser();
				}
			});
		}
		
		return buttonConfigurePpUser;
	}
	
	/**
	 * Get the button to delete an existent user.
	 */
	private RalvinixLinkButton getButtonDeletePpUser() {
		
		if (buttonDeletePpUser == null) {
			buttonDeletePpUser = new RalvinixLinkButton();
			buttonDeletePpUser.setBounds(new Rectangle(5, 105, 175, 20));
			buttonDeletePpUser.setText(UtilLocale.getString("TXT_DELETE_20"));
			buttonDeletePpUser.setEnabled(false);
			buttonDeletePpUser.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ppUserMainPanel.deletePpUser();
				}
			});
		}
		
		return buttonDeletePpUser;
	}
	
	/**
	 * Get the button for the column selection dialog of the table.
	 */
	private RalvinixLinkButton getButtonConfigurePpUserTable() {
		
		if (buttonConfigurePpUserTable == null) {
			buttonConfigurePpUserTable = new RalvinixLinkButton();
			buttonConfigurePpUserTable.setBounds(new Rectangle(5, 135, 175, 20));
			buttonConfigurePpUserTable.setText(UtilLocale.getString("TXT_SELECT_COLUMNS_20"));
			// Unlike the create, configure, delete and filter buttons, this one is not disabled
			// when it is created.
			buttonConfigurePpUserTable.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// A new dialog is built on every click, set up for the user table and given
					// the main panel.
					PpTableConfigDlg ppTableConfigDlg = new PpTableConfigDlg(
							ppUserTable, PpConfigMainPanel.PpTableConfigTypeEnum.PP_USER_TABLE_CONFIG, ppUserMainPanel);
					ppTableConfigDlg.setVisible(true);
				}
			});
		}
		
		return buttonConfigurePpUserTable;
	}
	
	/**
	 * Get the button to filter the user table.
	 * 
	 * @return The button object to filter the table.
	 */
	private RalvinixLinkButton getButtonFilterPpUserTable() {
		
		if (buttonFilterPpUserTable == null) {
			buttonFilterPpUserTable = new RalvinixLinkButton();
			buttonFilterPpUserTable.setBounds(new Rectangle(5, 165, 175, 20));
			buttonFilterPpUserTable.setText(UtilLocale.getString("TXT_FILTER_20"));
			buttonFilterPpUserTable.setEnabled(false);
			buttonFilterPpUserTable.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// A new dialog is built on every click. It opens prefilled with the user
					// filter stored when a filter was last applied.
					PpTableFilterDlg ppTableFilterDlg = new PpTableFilterDlg(
							ppUserTable, PpTableFilterDlg.PpTableFilterTypeEnum.PP_USER_TABLE, guiStatusBar);
					ppTableFilterDlg.setVisible(true);
				}
			});
		}
		
		return buttonFilterPpUserTable;
	}
	
	/**
	 * Enable or disable the task button for create.
	 * 
	 * @param isEnabled true for enable or false for disable
	 */
	public void setTaskButtonCreate(boolean isEnabled) {
		// All buttons exist once the constructor has run, so these setters can be called any time
		// after construction.
		buttonCreatePpUser.setEnabled(isEnabled);
	}
	
	/**
	 * Enable or disable the task button for configure.
	 * 
	 * @param isEnabled true for enable or false for disable
	 */
	public void setTaskButtonConfigure(boolean isEnabled) {
		buttonConfigurePpUser.setEnabled(isEnabled);
	}
	
	/**
	 * Enable or disable the task button for delete.
	 * 
	 * @param isEnabled true for enable or false disable
	 */
	public void setTaskButtonDelete(boolean isEnabled) {
		buttonDeletePpUser.setEnabled(isEnabled);
	}
	
	/**
	 * Enable or disable the task button for configure the table.
	 * 
	 * @param isEnabled true for enable or false disable
	 */
	public void setTaskButtonConfigureTable(boolean isEnabled) {
		buttonConfigurePpUserTable.setEnabled(isEnabled);
	}
	
	/**
	 * Enable or disable the task button for filter the table.
	 * 
	 * @param isEnabled true for enable or false disable
	 */
	public void setTaskButtonFilterTable(boolean isEnabled) {
		buttonFilterPpUserTable.setEnabled(isEnabled);
	}
}
