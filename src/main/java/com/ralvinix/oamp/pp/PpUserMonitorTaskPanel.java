/*
 * Builds the legend beside the user monitor table, as a task panel titled with the localized
 * legend text. It holds four labels, each pairing a small state icon with a localized state name:
 * available, warning, unavailable and escalated. The labels are placed at fixed bounds, all at x
 * 20 with size 145 by 16. Their y positions are 60, 90, 120 and 150, so each label sits 30 pixels
 * below the previous one.
 */
package com.ralvinix.oamp.pp;

import com.ralvinix.oamp.gui.GuiTaskPanel;
import com.ralvinix.oamp.guiutil.GuiUtilIcon;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.style.RalvinixLabel;

/**
 * 
 * This class implements the legend task panel of the PP user monitor.
 * 
 */

public class PpUserMonitorTaskPanel extends GuiTaskPanel
{
	/**
	 * Serial version UID
	 */
	private static final long	      serialVersionUID	= 1L;
	
	private RalvinixLabel		        labelAvailable			= null;
	private RalvinixLabel		        labelWarning			= null;
	private RalvinixLabel		        labelUnavailable		= null;
	private RalvinixLabel		        labelEscalated		    = null;
	
		
	public PpUserMonitorTaskPanel()
	{
		super(UtilLocale.getString("TXT_LEGEND_20"));
		initialize();
	}
	
	//------------------------------------------
	// Initializes the instance.
	//------------------------------------------
	private void initialize()
	{
		// Each label is created, given bounds, text and icon, and only then added, with a null
		// constraint.
		labelAvailable = new RalvinixLabel();
		labelAvailable.setBounds(20, 60, 145, 16);
		labelAvailable.setText(UtilLocale.getString("TXT_AVAILABLE_20"));
		labelAvailable.setIcon(GuiUtilIcon.getIconActive(GuiUtilIcon.GuiUtilIconSizeEnum.IconSizeSmall));
		add(labelAvailable, null);
		
		labelWarning = new RalvinixLabel();
		labelWarning.setBounds(20, 90, 145, 16);
		labelWarning.setText(UtilLocale.getString("TXT_WARNING_20"));
		labelWarning.setIcon(GuiUtilIcon.getIconWarning(GuiUtilIcon.GuiUtilIconSizeEnum.IconSizeSmall));
		add(labelWarning, null);
		
		labelUnavailable = new RalvinixLabel();
		labelUnavailable.setBounds(20, 120, 145, 16);
		labelUnavailable.setText(UtilLocale.getString("TXT_UNAVAILABLE_20"));
		labelUnavailable.setIcon(GuiUtilIcon.getIconError(GuiUtilIcon.GuiUtilIconSizeEnum.IconSizeSmall));
		add(labelUnavailable, null);
		
		// Escalated uses the error-mail icon, which sets it apart from the plain error icon used
		// for unavailable.
		labelEscalated = new RalvinixLabel();
		labelEscalated.setBounds(20, 150, 145, 16);
		labelEscalated.setText(UtilLocale.getString("TXT_ESCALATED_20"));
		labelEscalated.setIcon(GuiUtilIcon.getIconErrorMail(GuiUtilIcon.GuiUtilIconSizeEnum.IconSizeSmall));
		add(labelEscalated, null);
	
	}	
}
