/*
 * Builds the time-zone panel as one tab: a header with a name combo box and an ID label, above
 * bordered standard-time and daylight-saving-time panels. The navigation panel type passed to the
 * constructor decides the variant: the config type adds an OK/Cancel bar, while the monitor and
 * file-viewer types disable the header controls. Components are created lazily by getters that
 * build each one on first call and reuse it afterwards. Pressing OK calls changeTimeZone, which
 * asks the CommonDataHandler to commit pending changes to the OMM.
 */
package com.ralvinix.oamp.system;

import com.ralvinix.oamp.gui.GuiMain.GuiNavPanelTypeEnum;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilSetPanelEditable;
import com.ralvinix.omilib.CommonDataHandler;
import com.ralvinix.omilib.CommonDataHandler.CommonDataItemEnum;
import com.ralvinix.omilib.CommonDataHandler.CommonDataNotificationInterface;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixComboBox;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixTabbedPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

public class SystemTimeZonePanel extends RalvinixPanel implements CommonDataNotificationInterface
{
	private static final long serialVersionUID = 1L;
	private CommonDataHandler commonDataHandler = null;
	private GuiNavPanelTypeEnum guiNavPanelType = null;
	private RalvinixPanel panelButtonBar = null;
	private RalvinixButton buttonOK = null;
	private RalvinixButton buttonCancel = null;
	private RalvinixTabbedPane tabbedPaneTimeZone = null;
	private RalvinixPanel tabTimeZone = null;
	private boolean setNotEditable = false;
	private RalvinixPanel panelHeader = null;
	private RalvinixPanel panelStandardTime = null;
	private RalvinixPanel panelDSTime = null;
	private RalvinixLabel labelName = null;
	private RalvinixComboBox comboBoxName = null;
	private RalvinixLabel labelID = null;
	private RalvinixLabel labelIDValue = null;
	private static final Dimension tabTimeZoneDimension = new Dimension(700,420);

	
	
	/**
	 * This constructor keeps no CommonDataHandler and registers no listener, so commonDataHandler
	 * stays null.
	 */
	public SystemTimeZonePanel(GuiNavPanelTypeEnum guiNavPanelTypeEnum)
	{
		guiNavPanelType = guiNavPanelTypeEnum;
		initialize();
	}
	
	public SystemTimeZonePanel(GuiNavPanelTypeEnum guiNavPanelTypeEnum, CommonDataHandler commonDataHandler2)
	{
		commonDataHandler = commonDataHandler2;
		// Uses the registration overload without an item, so it is not limited to one
		// CommonDataItemEnum.
		commonDataHandler.registerDataNotificationListener(this);
		guiNavPanelType = guiNavPanelTypeEnum;
		initialize();
	}

	/**
	 * setNotEditable must be decided before getTabbedPaneTimeZone runs, because getPanelHeader
	 * reads it while building the header; reversing these steps would leave the header editable in
	 * monitor and viewer modes.
	 */
	private void initialize()
	{

		this.setLayout(new BorderLayout());
		this.setSize(new Dimension(530, 610));
		this.setPreferredSize(new Dimension(70, 600));
		if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG)
		{
			this.add(getPanelButtonBar(), BorderLayout.SOUTH);
		}
		// Any other panel type keeps the controls editable and, unless it is the config type, gets
		// no button bar.
		if ((guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_MONITOR)||((guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_OMMCFG_FILE_VIEWER)))
		{
			setNotEditable = true;
		}
		this.add(getTabbedPaneTimeZone(),	BorderLayout.NORTH);
	}

	@Override
	public void processCommonDataErrorNotification(DataNotificationEnum notification, CommonDataItemEnum item, OmiMessage message)
	{
		
	}


	@Override
	public void processCommonDataNotification(DataNotificationEnum notification, CommonDataItemEnum item)
	{
		
	}


	/**
	 * This method initializes panelButtonBar	
	 * 	
	 * @return com.ralvinix.style.RalvinixPanel	
	 */
	private RalvinixPanel getPanelButtonBar()
	{
		if (panelButtonBar == null)
		{
			panelButtonBar = new RalvinixPanel();
			// Buttons are placed by absolute coordinates; the preferred width of 0 matters little
			// because BorderLayout stretches the SOUTH component to the panel width.
			panelButtonBar.setLayout(null);
			panelButtonBar.setPreferredSize(new Dimension(0, 50));
			panelButtonBar.add(getButtonOK(), null);
			panelButtonBar.add(getButtonCancel(), null);
		}
		return panelButtonBar;
	}


	/**
	 * This method initializes button OK	
	 * 	
	 * @return RalvinixButton	
	 */
	private RalvinixButton getButtonOK()
	{
		if (buttonOK == null)
		{
			buttonOK = new RalvinixButton();
			buttonOK.setText(UtilLocale.getString("TXT_OK"));
			buttonOK.setLocation(new Point(120, 15));
			buttonOK.setSize(new Dimension(80, 24));
			buttonOK.setPreferredSize(new Dimension(51, 26));
			// OK commits through changeTimeZone.
			buttonOK.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					changeTimeZone();
				}
			});
		}
		return buttonOK;
	}


	/**
	 * This method initializes button Cancel	
	 * 	
	 * @return RalvinixButton	
	 */
	private RalvinixButton getButtonCancel()
	{
		if (buttonCancel == null)
		{
			buttonCancel = new RalvinixButton();
			buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
			buttonCancel.setSize(new Dimension(80, 24));
			buttonCancel.setLocation(new Point(325, 15));
			buttonCancel.setEnabled(false);
			buttonCancel.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{

				}
			});
		}
		return buttonCancel;
	}


	/**
	 * This method initializes tabbedPaneTimeZone	
	 * 	
	 * @return RalvinixTabbedPane	
	 */
	private RalvinixTabbedPane getTabbedPaneTimeZone()
	{
		if (tabbedPaneTimeZone == null)
		{
			tabbedPaneTimeZone = new RalvinixTabbedPane();
			tabbedPaneTimeZone.setPreferredSize(tabTimeZoneDimension);
			tabbedPaneTimeZone.setMaximumSize(tabTimeZoneDimension);
			tabbedPaneTimeZone.addTab(UtilLocale.getString("TXT_TIME_ZONES"),
					null, getTabTimeZone(), null);
		}
		return tabbedPaneTimeZone;		
	}


	/**
	 * This method initializes tabTimeZone	
	 * 	
	 * @return com.ralvinix.style.RalvinixPanel	
	 */
	private RalvinixPanel getTabTimeZone()
	{
		if (tabTimeZone == null)
		{
			tabTimeZone = new RalvinixPanel();
			// Header goes north, standard time in the center and daylight saving time south, so
			// only the center panel takes up extra height.
			tabTimeZone.setLayout(new BorderLayout());
			tabTimeZone.setPreferredSize(new Dimension(0, 300));
			tabTimeZone.add(getPanelHeader(), BorderLayout.NORTH);
			tabTimeZone.add(getPanelStandardTime(), BorderLayout.CENTER);
			tabTimeZone.add(getPanelDSTime(), BorderLayout.SOUTH);
		}
		return tabTimeZone;
	}


	/**
	 * Depends on commonDataHandler, which only the two-argument constructor sets; the commit sends
	 * whatever changes the handler currently holds, not just time-zone values.
	 */
	public void changeTimeZone()
	{
		commonDataHandler.commitChangesToOmm();
	}


	/**
	 * This method initializes panelHeader	
	 * 	
	 * @return com.ralvinix.style.RalvinixPanel	
	 */
	private RalvinixPanel getPanelHeader()
	{
		if (panelHeader == null)
		{
			// The ID value label is given a size and location but no text here.
			labelIDValue = new RalvinixLabel();
			labelIDValue.setSize(new Dimension(60, 18));
			labelIDValue.setLocation(new Point(135, 45));
			labelID = new RalvinixLabel();
			labelID.setBounds(new Rectangle(30, 45, 93, 17));
			labelID.setText("ID");
			labelName = new RalvinixLabel();
			labelName.setBounds(new Rectangle(30, 15, 91, 16));
			labelName.setText(UtilLocale.getString("TXT_NAME"));
			panelHeader = new RalvinixPanel();
			panelHeader.setLayout(null);
			panelHeader.setPreferredSize(new Dimension(1, 80));
			panelHeader.add(labelName, null); // Name
			panelHeader.add(getComboBoxName(), null); // Name list
			panelHeader.add(labelID, null); // ID
			panelHeader.add(labelIDValue, null); // ID value
			// Disabling runs only once, when the header is first built, so it reflects
			// setNotEditable at that moment.
			if (setNotEditable)
			{
				UtilSetPanelEditable.setDisabled(panelHeader);
			}
		}
		return panelHeader;
		}


	/**
	 * This method initializes panelStandardTime	
	 * 	
	 * @return com.ralvinix.style.RalvinixPanel	
	 */
	private RalvinixPanel getPanelStandardTime()
	{
		TitledBorder title;
		if (panelStandardTime == null)
		{
			panelStandardTime = new RalvinixPanel();
			panelStandardTime.setLayout(null);

			// The border colour and title font come from the shared style constants, matching the
			// daylight-saving panel below.
			title = BorderFactory.createTitledBorder(BorderFactory.
					createLineBorder(RalvinixCommon.RalvinixColorBorderTitled),
					UtilLocale.getString("TXT_STANDARD_TIME"));
			title.setTitleFont(RalvinixCommon.RalvinixFontTitledBorder);
			panelStandardTime.setBorder(title);
			panelStandardTime.setPreferredSize(new Dimension(1, 240));
		}
		return panelStandardTime;
	}


	/**
	 * This method initializes panelDSTime	
	 * 	
	 * @return com.ralvinix.style.RalvinixPanel	
	 */
	private RalvinixPanel getPanelDSTime()
	{
		TitledBorder title;
		if (panelDSTime == null)
		{
			panelDSTime = new RalvinixPanel();
			panelDSTime.setLayout(null);
			panelDSTime.setPreferredSize(new Dimension(1, 240));
			title = BorderFactory.
			createTitledBorder(BorderFactory.createLineBorder(
					RalvinixCommon.RalvinixColorBorderTitled),
					UtilLocale.getString("TXT_DAYLIGHT_SAVINGS_TIME"));
			title.setTitleFont(RalvinixCommon.RalvinixFontTitledBorder);
			panelDSTime.setBorder(title);
		}
		return panelDSTime;
	}


	/**
	 * This method initializes comboBoxName	
	 * 	
	 * @return com.ralvinix.style.RalvinixComboBox	
	 */
	private RalvinixComboBox getComboBoxName()
	{
		if (comboBoxName == null)
		{
			comboBoxName = new RalvinixComboBox();
			// Placed at x = 135 to line up with the ID value label under it.
			comboBoxName.setLocation(new Point(135, 15));
			comboBoxName.setSize(new Dimension(150, 20));
		}
		return comboBoxName;
	}
}
