/*
 * Provides the two task-panel link buttons for the beacon monitor view: one asks the main panel to
 * show beacon details, the other opens a modal filter dialog on the monitor table. Both buttons
 * are created disabled by the base class, so other code must enable them through the two setters.
 * The main panel and table arrive later through initializeBtBeaconMonitorMainPanelObject, which
 * must run before either button fires, because both listeners read those fields.
 */
package com.ralvinix.oamp.btbeacon;

import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.gui.GuiTaskPanel;
import com.ralvinix.oamp.guiutil.GuiUtilIcon;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.style.RalvinixLinkButton;
import com.ralvinix.style.RalvinixPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class BtBeaconMonitorTaskPanel extends GuiTaskPanel
{
    private static final long serialVersionUID = 1L;
	
	private RalvinixPanel btBeaconMainPanel = null;
	private RalvinixPanel btBeaconTaskPanel = null;
	private ConfiguratorTable btBeaconTable = null;
	private RalvinixLinkButton buttonShowBtBeaconDetails = null;
	private RalvinixLinkButton buttonFilterBtBeaconTable = null;

	private GuiMain guiMain = null;
	
	public BtBeaconMonitorTaskPanel()
	{
		guiMain = GuiMain.getGuiMainObject();
		// Kept as a field so the anonymous filter listener can pass this panel to the dialog;
		// inside the listener, this would be the listener itself.
		this.btBeaconTaskPanel = this;
		
		initialize();
	}

	private void initialize()
	{
		// Order matters because the base class stacks buttons in creation order: details lands at
		// y=45 and filter at y=75 (45 + 1*30).
		this.add( getButtonShowBtBeaconDetails(), null );
		this.add( getButtonFilterBtBeaconTable(), null );
	}

	/**
	 * Each field is set only while it is still null, so the first main panel and table passed in
	 * stay for the life of the panel and later calls with other objects are ignored.
	 */
	public void initializeBtBeaconMonitorMainPanelObject( RalvinixPanel btBeaconMainPanel, ConfiguratorTable btBeaconTable )
	{
		if (this.btBeaconMainPanel == null)
			this.btBeaconMainPanel = btBeaconMainPanel;
		if (this.btBeaconTable == null)
			this.btBeaconTable = btBeaconTable;
	}
	private RalvinixLinkButton getButtonShowBtBeaconDetails() 
	{
		if (buttonShowBtBeaconDetails == null)
		{
			buttonShowBtBeaconDetails = createTaskButtonDisabled(UtilLocale.getString( "TXT_SHOW_DETAILS_20" ));
			buttonShowBtBeaconDetails.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent actionevent)
				{
					((BtBeaconMonitorMainPanel)btBeaconMainPanel).showBtBeaconDetails();
				}
			});
		}
		return buttonShowBtBeaconDetails;
	}

	private RalvinixLinkButton getButtonFilterBtBeaconTable()
	{
		if (buttonFilterBtBeaconTable == null)
		{
			buttonFilterBtBeaconTable = createTaskButtonDisabled(UtilLocale.getString( "TXT_FILTER_20" ), GuiUtilIcon.getIconInactive( GuiUtilIcon.GuiUtilIconSizeEnum.IconSizeSmall ));
			buttonFilterBtBeaconTable.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent actionevent) 
				{
					BtBeaconTableFilterDlg btBeaconTableFilterDlg = new BtBeaconTableFilterDlg( guiMain, btBeaconTable,
                                                                                               BtBeaconConfigMainPanel.BtBeaconTableConfigTypeEnum.BT_BEACON_TABLE_MONITOR,
                                                                                               btBeaconTaskPanel );
					btBeaconTableFilterDlg.setVisible( true );
				}
			});
		}
		return buttonFilterBtBeaconTable;
	}
	
	public void setTaskButtonShowDetails( boolean active )
	{
		buttonShowBtBeaconDetails.setEnabled( active );
	}

	/**
	 * A null active or activeIcon leaves that property as it is, but the tool tip is always
	 * replaced: the dialog's Reset passes null, which turns the tip off, and Filter passes the
	 * filter text so the applied filter shows on hover.
	 */
	public void setTaskButtonFilter( Boolean active, Boolean activeIcon, String toolTip )
	{
		if (active != null)
			buttonFilterBtBeaconTable.setEnabled( active.booleanValue() );
		if (activeIcon != null)
		{
			if (activeIcon.booleanValue())
				buttonFilterBtBeaconTable.setIcon( GuiUtilIcon.getIconActive( GuiUtilIcon.GuiUtilIconSizeEnum.IconSizeSmall ) );
			else	
				buttonFilterBtBeaconTable.setIcon( GuiUtilIcon.getIconInactive( GuiUtilIcon.GuiUtilIconSizeEnum.IconSizeSmall ) );
		}		
		buttonFilterBtBeaconTable.setToolTipText( toolTip );
	}
}
