/*
 * Builds the task bar beside the digit treatment views, with a header and link buttons whose
 * clicks are forwarded to the main panel. Which buttons exist depends on the navigation mode given
 * to the constructor. Configure mode adds Create and Delete and places the configure button below
 * Create, while other modes show only a show-details button. Every button starts disabled. The
 * main panel must be attached with initDigitTreatmentMainPanelObject, and the buttons enabled
 * through the setters, before a click reaches the main panel.
 */
package com.ralvinix.oamp.systemfeatures;

import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixLinkButton;
import com.ralvinix.style.RalvinixPanel;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

public class SysFeatDigitTreatmentTaskPanel extends RalvinixPanel
{
	private static final long				serialVersionUID	= 1L;

	private GuiMain.GuiNavPanelTypeEnum		guiNavPanelType		= null;

	private SysFeatDigitTreatmentMainPanel	mainPanel			= null;


	// Task Panel
	private RalvinixHeaderBar					headerBarTasks		= null;
	private RalvinixLabel						labelTasks			= null;
	private RalvinixLinkButton				buttonCreate		= null;
	private RalvinixLinkButton				buttonConfigureShow	= null;
	private RalvinixLinkButton				buttonDelete		= null;


	public SysFeatDigitTreatmentTaskPanel(GuiMain.GuiNavPanelTypeEnum guiNavPanelType)
	{
		this.guiNavPanelType = guiNavPanelType;

		initialize();
	}


	private void initialize()
	{
		this.setLayout(null);
		this.setSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 250));
		this.setPreferredSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 0));
		this.add(getHeaderBarTasks(), null);
		this.add(getButtonConfigureShow(), null);

		// Create and Delete are built only here, so buttonCreate and buttonDelete stay null in any
		// other mode.
		if (this.guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG)
		{
			this.add(getButtonCreate(), null);
			this.add(getButtonDelete(), null);
		}
	}


	/**
	 * Only the first call takes effect, even if it passed null; later calls keep the first panel.
	 * Every button listener dereferences this field, so it must be set before any button is
	 * enabled.
	 */
	public void initDigitTreatmentMainPanelObject(SysFeatDigitTreatmentMainPanel mainPanel)
	{
		if (this.mainPanel == null)
		{
			this.mainPanel = mainPanel;
		}
	}


	private RalvinixHeaderBar getHeaderBarTasks()
	{
		if (headerBarTasks == null)
		{
			labelTasks = new RalvinixLabel();
			labelTasks.setText(UtilLocale.getString("TXT_TASKS_20"));
			labelTasks.setFont(RalvinixCommon.RalvinixFontHeader);

			headerBarTasks = new RalvinixHeaderBar();
			headerBarTasks.setLocation(new Point(0, 0));
			headerBarTasks.setSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 30));
			headerBarTasks.add(labelTasks);
		}

		return headerBarTasks;
	}


	private RalvinixLinkButton getButtonCreate()
	{
		if (buttonCreate == null)
		{
			buttonCreate = new RalvinixLinkButton();
			buttonCreate.setBounds(new Rectangle(5, 45, 175, 20));
			buttonCreate.setText(UtilLocale.getString("TXT_CREATE_20"));

			buttonCreate.setEnabled(false);

			buttonCreate.addActionListener(new java.awt.event.ActionListener()
			{
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					mainPanel.createDetailPanel(null, true);
				}
			});
		}

		return buttonCreate;
	}


	private RalvinixLinkButton getButtonConfigureShow()
	{
		if (buttonConfigureShow == null)
		{
			buttonConfigureShow = new RalvinixLinkButton();

			// In configure mode the button sits at y=75 under Create; otherwise it takes Create's
			// slot at y=45.
			if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG)
			{
				buttonConfigureShow.setBounds(new Rectangle(5, 75, 175, 20));
				buttonConfigureShow.setText(UtilLocale.getString("TXT_CONFIGURE_20"));
			}
			else
			{
				buttonConfigureShow.setBounds(new Rectangle(5, 45, 175, 20));
				buttonConfigureShow.setText(UtilLocale.getString("TXT_SHOW_DETAILS_20"));
			}

			buttonConfigureShow.setEnabled(false);

			buttonConfigureShow.addActionListener(new java.awt.event.ActionListener()
			{
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					mainPanel.configureShowDigitTreatment();
				}
			});
		}

		return buttonConfigureShow;
	}


	private RalvinixLinkButton getButtonDelete()
	{
		if (buttonDelete == null)
		{
			buttonDelete = new RalvinixLinkButton();
			buttonDelete.setBounds(new Rectangle(5, 105, 175, 20));
			buttonDelete.setText(UtilLocale.getString("TXT_DELETE_20"));
			buttonDelete.setToolTipText(UtilLocale.getString("TXT_DELETE_SELECTED_DIGIT_TREATMENT_ENTRIES"));

			buttonDelete.setEnabled(false);

			buttonDelete.addActionListener(new java.awt.event.ActionListener()
			{
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					mainPanel.deleteDigitTreatment();
				}
			});
		}

		return buttonDelete;
	}


	/**
	 * buttonCreate exists only in configure mode, so this setter may be called only there.
	 */
	public void setTaskButtonCreate(boolean enable)
	{
		buttonCreate.setEnabled(enable);
	}


	public void setTaskButtonConfigureShow(boolean enable)
	{
		buttonConfigureShow.setEnabled(enable);
	}


	/**
	 * buttonDelete exists only in configure mode, so this setter may be called only there.
	 */
	public void setTaskButtonDelete(boolean enable)
	{
		buttonDelete.setEnabled(enable);
	}

}
