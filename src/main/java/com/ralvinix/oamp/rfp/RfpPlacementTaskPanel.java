/*
 * Provides a task bar with three link buttons (select columns, filter, assign to active image)
 * that forward each click to the main panel, cast to RfpPlacementTablePanel. The main panel is
 * injected later through initializeRfpMonitorMainPanelObject, so it must be set before any button
 * is clicked. All buttons are created disabled, and the owning table panel switches them on or off
 * through the public setters. The show-image button only changes state when the permission array
 * includes Monitoring.
 */
package com.ralvinix.oamp.rfp;

import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.gui.GuiTaskPanel;
import com.ralvinix.oamp.guiutil.GuiUtilIcon;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilMisc;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.style.RalvinixLinkButton;
import com.ralvinix.style.RalvinixPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RfpPlacementTaskPanel extends GuiTaskPanel
{
	private static final long serialVersionUID = 1L;

	private RalvinixPanel mainPanel = null; // of type RfpPlacementTablePanel
	private RalvinixPanel taskPanel = null;
	private ConfiguratorTable table = null;
	private RalvinixLinkButton buttonShowImage = null;
	private RalvinixLinkButton buttonConfigureTable = null;
	private RalvinixLinkButton buttonFilterTable = null;
	private GuiMain guiMain = null;
	/**
	 * Checked by setTaskButtonShowImage to decide whether that button may change state.
	 */
	private OmiMessage.PermissionType[] permissionArray = null;

	public RfpPlacementTaskPanel(OmiMessage.PermissionType[] permissionArray)
	{
		guiMain = GuiMain.getGuiMainObject();
		RfpPlacementTaskPanel.this.permissionArray = permissionArray;
		taskPanel = RfpPlacementTaskPanel.this;
		initialize();
	}

	private void initialize()
	{
		// The lazy getters build the buttons here, so the setters below can rely on the button
		// fields being non-null after construction.
		add(getButtonConfigureTable(), null);
		add(getButtonFilterTable(), null);
		add(getButtonShowImage(), null);
	}

	/*
	 * This method allows to initialize private fields from outside of this panel.
	 */
	public void initializeRfpMonitorMainPanelObject(RalvinixPanel mainPanel, ConfiguratorTable table)
	{
		// Each field is set once: later calls with other objects are ignored, while a null
		// argument leaves the field open for a later call.
		if (RfpPlacementTaskPanel.this.mainPanel == null)
			RfpPlacementTaskPanel.this.mainPanel = mainPanel;
		if (RfpPlacementTaskPanel.this.table == null)
			RfpPlacementTaskPanel.this.table = table;
	}

	private RalvinixLinkButton getButtonFilterTable()
	{
		if (buttonFilterTable == null)
		{
			// Starts with the inactive icon, matching what setTaskButtonFilter shows for
			// active=false.
			buttonFilterTable = createTaskButtonDisabled(UtilLocale.getString("TXT_FILTER_20"),
					GuiUtilIcon.getIconInactive(GuiUtilIcon.GuiUtilIconSizeEnum.IconSizeSmall));
			buttonFilterTable.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					((RfpPlacementTablePanel) mainPanel).taskBarActionFilterTable();
				}
			});
		}
		return buttonFilterTable;
	}

	private RalvinixLinkButton getButtonConfigureTable()
	{
		if (buttonConfigureTable == null)
		{
			buttonConfigureTable = createTaskButtonDisabled(UtilLocale.getString("TXT_SELECT_COLUMNS_20"));
			buttonConfigureTable.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					((RfpPlacementTablePanel) mainPanel).taskBarActionConfigureTable();
				}
			});
		}
		return buttonConfigureTable;
	}

	private RalvinixLinkButton getButtonShowImage()
	{
		if (buttonShowImage == null)
		{
			buttonShowImage = createTaskButtonDisabled(UtilLocale.getString("TXT_ASSIGN_TO_ACTIVE_IMAGE_20"));
			buttonShowImage.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					((RfpPlacementTablePanel) mainPanel).taskBarActionShowPlacement();
				}
			});
		}
		return buttonShowImage;
	}

	public void setTaskButtonShowImage(boolean enabled)
	{
		// Without Monitoring permission the button keeps its current state, which is disabled from
		// creation unless something else enabled it.
		if (UtilMisc.getPermission(permissionArray, OmiMessage.PermissionType.Monitoring))
			buttonShowImage.setEnabled(enabled);
	}

	public void setTaskButtonConfigureTable(boolean enabled)
	{
		buttonConfigureTable.setEnabled(enabled);
	}

	/**
	 * A null enabled or active leaves that property unchanged, so a caller can update only the
	 * icon or only the enabled state.
	 */
	public void setTaskButtonFilter(Boolean enabled, Boolean active, String toolTip)
	{
		if (enabled != null)
			buttonFilterTable.setEnabled(enabled);
		if (active != null)
		{
			if (active)
				buttonFilterTable.setIcon(GuiUtilIcon.getIconActive(GuiUtilIcon.GuiUtilIconSizeEnum.IconSizeSmall));
			else
				buttonFilterTable.setIcon(GuiUtilIcon.getIconInactive(GuiUtilIcon.GuiUtilIconSizeEnum.IconSizeSmall));
		}
		// The tooltip is replaced on every call, including with null.
		buttonFilterTable.setToolTipText(toolTip);
	}

}
