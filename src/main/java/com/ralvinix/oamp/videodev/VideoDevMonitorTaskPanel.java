/*
 * Provides the right-hand task panel for the video device monitor, with two link buttons that are
 * both created disabled. VideoDevMonitorMainPanel switches them on and off through the two
 * setters. It must pass itself and its table to initializeVideoDevMonitorMainPanelObject before
 * either button is clicked. The show-details action calls back into that panel, and the filter
 * action opens VideoDevTableFilterDlg on that table.
 */
package com.ralvinix.oamp.videodev;

import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.gui.GuiTaskPanel;
import com.ralvinix.oamp.guiutil.GuiUtilIcon;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.style.RalvinixLinkButton;
import com.ralvinix.style.RalvinixPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class VideoDevMonitorTaskPanel extends GuiTaskPanel {
	
	private static final long serialVersionUID = 1L;

	// members:
	private RalvinixPanel videoDevMainPanel = null;
	private RalvinixPanel videoDevTaskPanel = null;
	private ConfiguratorTable videoDevTable = null;
	private RalvinixLinkButton buttonShowVideoDevDetails = null;
	private RalvinixLinkButton buttonFilterVideoDevTable = null;
	private GuiMain guiMain = null;
	
	public VideoDevMonitorTaskPanel() {
		
		guiMain = GuiMain.getGuiMainObject();

		// Kept in a field so the anonymous listener below can pass this panel to the dialog, since
		// inside that listener "this" refers to the listener.
		videoDevTaskPanel = this;
		
		initialize();
		
	}
	
	private void initialize() {

		/*
		 * Show VideoDev Details button
		 */
		add(getButtonShowVideoDevDetails(), null);
		
		/*
		 * Filter video devices table
		 */
		add(getButtonFilterVideoDevTable(), null);
		
	}
	
	/**
	 * Each reference is set only once; later calls with other objects are ignored.
	 */
	public void initializeVideoDevMonitorMainPanelObject(
			RalvinixPanel videoDevMainPanelIn,
			ConfiguratorTable videoDevTableIn) {
		
		if (videoDevMainPanel == null) {
			videoDevMainPanel = videoDevMainPanelIn;
		}
		
		if (videoDevTable == null) {
			videoDevTable = videoDevTableIn;
		}
	}


	/**
	 * Show details based on the current selection
	 */
	private RalvinixLinkButton getButtonShowVideoDevDetails() {
		
		if (buttonShowVideoDevDetails == null)
		{
			buttonShowVideoDevDetails = createTaskButtonDisabled(
					UtilLocale.getString("TXT_SHOW_DETAILS_20"));
			buttonShowVideoDevDetails.addActionListener(new ActionListener() {
				// The cast requires that the owner passed in be a VideoDevMonitorMainPanel.
				public void actionPerformed(ActionEvent e) {
					((VideoDevMonitorMainPanel)videoDevMainPanel).showVideoDevDetails();
				}
			});		
		}
		return buttonShowVideoDevDetails;
		
	}

	/**
	 * Filter video devices table
	 */
	private RalvinixLinkButton getButtonFilterVideoDevTable() {
		
		if (buttonFilterVideoDevTable == null)
		{
			buttonFilterVideoDevTable = createTaskButtonDisabled(
					UtilLocale.getString("TXT_FILTER_20"),
					GuiUtilIcon.getIconInactive(GuiUtilIcon.GuiUtilIconSizeEnum.IconSizeSmall));
			buttonFilterVideoDevTable.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					new VideoDevTableFilterDlg(guiMain, videoDevTable,
							VideoDevConfigMainPanel.VideoDevTableConfigTypeEnum
							.VIDEO_DEV_TABLE_MONITOR, 
							videoDevTaskPanel).setVisible(true);
				}
			});		
		}
		return buttonFilterVideoDevTable;
		
	}

	public void setTaskButtonShowDetails(boolean onOffIn) {
		
		// Relies on the button the constructor creates.
		buttonShowVideoDevDetails.setEnabled(onOffIn);

	}

	public void setTaskButtonFilter(
			Boolean onOffIn,
			Boolean setActiveIn,
			String toolTipIn) {
		
		// nulls suppress the action, setActive differentiates between icons
		if (onOffIn != null) {
			buttonFilterVideoDevTable.setEnabled(onOffIn);
		}

		if (setActiveIn != null) {
			// True shows the active icon; false shows the inactive one the button starts with.
			if (setActiveIn) {
				buttonFilterVideoDevTable.setIcon(GuiUtilIcon.getIconActive(GuiUtilIcon.GuiUtilIconSizeEnum.IconSizeSmall));
			} else {
				buttonFilterVideoDevTable.setIcon(GuiUtilIcon.getIconInactive(GuiUtilIcon.GuiUtilIconSizeEnum.IconSizeSmall));
			}
		}
		
		// Set on every call, so a null tooltip clears it. For example, enableTableAccess passes
		// (true, null, null), which enables the button, keeps its icon and removes its tooltip.
		buttonFilterVideoDevTable.setToolTipText(toolTipIn);
		
	}
}
