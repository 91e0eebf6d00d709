/*
 * A side task panel of link buttons for a device configuration view: edit, delete, choose columns,
 * filter, toggle a DECT subscription mode and open a wildcard subscription dialog. The constructor
 * subscribes to DECTSubscriptMode changes on the shared CommonDataHandler. changeSubscriptionMode
 * disables both subscription buttons, writes the new mode and commits it. The reply then arrives
 * either in processCommonDataNotification, which sets icons and enablement from the mode now
 * stored, or in processCommonDataErrorNotification, which re-enables the buttons, reports the
 * error and can reopen the wildcard dialog. The other four buttons start disabled and are switched
 * through the setTaskButton methods.
 */
package com.ralvinix.oamp.pp;

import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.CommonDataHandler;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixLinkButton;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.util.UtilResource;
import com.ralvinix.util.UtilSpy;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

public class PpDevConfigTaskPanel extends RalvinixPanel implements
		CommonDataHandler.CommonDataNotificationInterface
{

	private static final long serialVersionUID = 1L;

	private PpDevConfigMainPanel ppDevMainPanel = null;

	private ConfiguratorTable ppDevTable = null;

	private GuiStatusBar guiStatusBar = null;

	private CommonDataHandler commonDataHandler = null;

	/**
	 * True from changeSubscriptionMode until the next data notification; error notifications are
	 * acted on only while it is true.
	 */
	private boolean subscriptionModeSet = false;

	private RalvinixLinkButton buttonEditPpDev = null;

	private RalvinixLinkButton buttonDeletePpDev = null;

	private RalvinixLinkButton buttonStartSubscription = null;

	private RalvinixLinkButton buttonConfigurePpDevTable = null;

	private RalvinixLinkButton buttonFilterPpDevTable = null;

	private RalvinixLinkButton buttonStartWildcardSubscription = null;

	private RalvinixHeaderBar headerBarTasks = null;

	private RalvinixLabel labelTasks = null;

	/**
	 * Holds the last wildcard dialog so an error reply can reopen it; the plain toggle clears it
	 * so its own errors reopen nothing.
	 */
	private PpSubscriptionDlg ppSubscriptionDlg = null;

	/**
	 * Both icons are 10x10; the active one marks the button whose mode is currently in effect.
	 */
	private ImageIcon iconActive = UtilResource.createImageIcon(getClass(),
			"axialis_ok.png", 10, 10);

	private ImageIcon iconInactive = UtilResource.createImageIcon(getClass(),
			"axialis_delete_grey.png", 10, 10);

	public PpDevConfigTaskPanel(CommonDataHandler commonDataHandler,
			GuiStatusBar guiStatusBar)
	{
		this.commonDataHandler = commonDataHandler;
		// Only the DECTSubscriptMode item is registered, so both process methods below are reached
		// for that item alone.
		this.commonDataHandler.registerDataNotificationListener(
				CommonDataHandler.CommonDataItemEnum.DECTSubscriptMode, this);
		this.guiStatusBar = guiStatusBar;
		initialize();
	}

	private void initialize()
	{
		// With a null layout every child is placed by absolute bounds: a 30 px header at the top,
		// then buttons 30 px apart from y=45 to y=195.
		this.setLayout(null);
		this.setSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 250));
		this.setPreferredSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 0));
		this.add(getHeaderBarTasks(), null);
		this.add(getButtonEditPpDev(), null);
		this.add(getButtonDeletePpDev(), null);
		this.add(getButtonStartSubscription(), null);
		this.add(getButtonConfigurePpDevTable(), null);
		this.add(getButtonFilterPpDevTable(), null);
		this.add(getButtonStartWildcardSubscription(), null);
	}

	public void initPpDevConfigPanelObject(
			PpDevConfigMainPanel ppDevConfigPanelObject,
			ConfiguratorTable ppDevTable)
	{
		// Only the first non-null value of each field is kept; later calls cannot replace the
		// panel or table. The edit, delete, column and filter listeners use these fields, so they
		// must be set before those buttons are clicked.
		if (this.ppDevMainPanel == null)
			this.ppDevMainPanel = ppDevConfigPanelObject;
		if (this.ppDevTable == null)
			this.ppDevTable = ppDevTable;
	}

	private RalvinixLinkButton getButtonEditPpDev()
	{
		if (buttonEditPpDev == null)
		{
			buttonEditPpDev = new RalvinixLinkButton();
			buttonEditPpDev.setBounds(new Rectangle(5, 45, 175, 20));
			buttonEditPpDev.setText(UtilLocale.getString("TXT_CONFIGURE_20"));
			// Stays disabled until setTaskButtonConfigure(true).
			buttonEditPpDev.setEnabled(false);
			buttonEditPpDev.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					ppDevMainPanel.configurePpDev();
				}
			});
		}
		return buttonEditPpDev;
	}

	private RalvinixLinkButton getButtonDeletePpDev()
	{
		if (buttonDeletePpDev == null)
		{
			buttonDeletePpDev = new RalvinixLinkButton();
			buttonDeletePpDev.setBounds(new Rectangle(5, 75, 175, 20));
			buttonDeletePpDev.setText(UtilLocale.getString("TXT_DELETE_20"));
			buttonDeletePpDev.setEnabled(false);
			buttonDeletePpDev.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					ppDevMainPanel.deletePpDev();
				}
			});
		}
		return buttonDeletePpDev;
	}

	private RalvinixLinkButton getButtonStartSubscription()
	{
		if (buttonStartSubscription == null)
		{
			buttonStartSubscription = new RalvinixLinkButton();
			buttonStartSubscription.setBounds(new Rectangle(5, 105, 175, 20));
			buttonStartSubscription.setText(UtilLocale
					.getString("TXT_SUBSCRIPTION_20"));
			buttonStartSubscription.setIcon(iconInactive);
			buttonStartSubscription.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					CommonDataHandler.DECTSubscriptionMode mode = null;
					try
					{
						// Toggle rule: any mode other than Off (Configured or Wildcard) becomes
						// Off; Off becomes Configured with timeout 0. For example, clicking while
						// Wildcard is active switches the mode Off. If the mode is not available,
						// the exception is swallowed and no request is sent.
						if (((CommonDataHandler.DECTSubscriptionMode) commonDataHandler
								.getData(CommonDataHandler.CommonDataItemEnum.DECTSubscriptMode)).mode != OmiMessage.DECTSubscriptionModeType.Off)
						{
							mode = new CommonDataHandler.DECTSubscriptionMode();
							mode.mode = OmiMessage.DECTSubscriptionModeType.Off;
						}
						else
						{
							mode = new CommonDataHandler.DECTSubscriptionMode();
							mode.mode = OmiMessage.DECTSubscriptionModeType.Configured;
							mode.timeout = 0;
						}
						// Dropping the dialog reference means an error caused by this toggle does
						// not reopen the wildcard dialog.
						ppSubscriptionDlg = null;
						changeSubscriptionMode(mode);
					}
					catch (CommonDataHandler.DataNotAvaillableException eDNA)
					{
					}
				}
			});
		}
		return buttonStartSubscription;
	}

	private RalvinixLinkButton getButtonStartWildcardSubscription()
	{
		if (buttonStartWildcardSubscription == null)
		{
			buttonStartWildcardSubscription = new RalvinixLinkButton();
			buttonStartWildcardSubscription
					.setBounds(new Rectangle(5, 135, 175, 20));
			buttonStartWildcardSubscription.setText(UtilLocale
					.getString("TXT_WILDCARD_SUBSCRIPTION_20"));
			buttonStartWildcardSubscription.setIcon(iconInactive);
			buttonStartWildcardSubscription.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// A new dialog is created on each click and kept in ppSubscriptionDlg, so an
					// error reply can mark its timeout field and show it again.
					ppSubscriptionDlg = new PpSubscriptionDlg(
							PpDevConfigTaskPanel.this, commonDataHandler,
							guiStatusBar);
					ppSubscriptionDlg.setVisible(true);
				}
			});
		}
		return buttonStartWildcardSubscription;
	}

	private RalvinixLinkButton getButtonConfigurePpDevTable()
	{
		if (buttonConfigurePpDevTable == null)
		{
			buttonConfigurePpDevTable = new RalvinixLinkButton();
			buttonConfigurePpDevTable.setBounds(new Rectangle(5, 165, 175, 20));
			buttonConfigurePpDevTable.setText(UtilLocale
					.getString("TXT_SELECT_COLUMNS_20"));
			buttonConfigurePpDevTable.setEnabled(false);
			buttonConfigurePpDevTable.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Opens the column chooser for the device table in PP_DEV_TABLE_CONFIG mode,
					// passing the main panel set by initPpDevConfigPanelObject.
					PpTableConfigDlg ppTableConfigDlg = new PpTableConfigDlg(
							ppDevTable,
							PpConfigMainPanel.PpTableConfigTypeEnum.PP_DEV_TABLE_CONFIG,
							ppDevMainPanel);
					ppTableConfigDlg.setVisible(true);
				}
			});
		}
		return buttonConfigurePpDevTable;
	}

	private RalvinixLinkButton getButtonFilterPpDevTable()
	{
		if (buttonFilterPpDevTable == null)
		{
			buttonFilterPpDevTable = new RalvinixLinkButton();
			buttonFilterPpDevTable.setBounds(new Rectangle(5, 195, 175, 20));
			buttonFilterPpDevTable.setText(UtilLocale.getString("TXT_FILTER_20"));
			buttonFilterPpDevTable.setEnabled(false);
			buttonFilterPpDevTable.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					PpTableFilterDlg ppTableMonitorFilterDlg = new PpTableFilterDlg(
							ppDevTable,
							PpTableFilterDlg.PpTableFilterTypeEnum.PP_DEV_TABLE,
							guiStatusBar);
					ppTableMonitorFilterDlg.setVisible(true);
				}
			});
		}
		return buttonFilterPpDevTable;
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

	/**
	 * Both subscription buttons stay disabled while a request is pending. A success notification
	 * sets them from the new mode, and an error notification re-enables them. The buttons must
	 * already exist, which the constructor guarantees.
	 */
	public void changeSubscriptionMode(CommonDataHandler.DECTSubscriptionMode mode)
	{
		buttonStartSubscription.setEnabled(false);
		buttonStartWildcardSubscription.setEnabled(false);
		subscriptionModeSet = true;

		// The value is stored first and then committed; the commit sends the stored changes to the
		// OMM.
		commonDataHandler.setData(
				CommonDataHandler.CommonDataItemEnum.DECTSubscriptMode, mode);
		commonDataHandler.commitChangesToOmm();
	}

	public void processCommonDataErrorNotification(DataNotificationEnum dne,
			CommonDataHandler.CommonDataItemEnum cdi, OmiMessage errorMsg)
	{
		// Errors are ignored unless this panel has a request pending.
		if (subscriptionModeSet)
		{
			buttonStartSubscription.setEnabled(true);
			buttonStartWildcardSubscription.setEnabled(true);

			String errCodeAsString = errorMsg
					.getAttribVal(OmiMessage.attribIds.errCode.name());
			// Without an error code, the method returns after re-enabling the buttons, with no
			// status message and without reopening the dialog.
			if (errCodeAsString == null)
				return;

			String badValue = null;
			try
			{
				String xmlString = errorMsg.getXmlString();
				UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, this, xmlString);

				// valueOf throws IllegalArgumentException for an unknown code. That shows the
				// unknown-error message and leaves badValue null, but the dialog is still reopened.
				OmiMessage.errorCodes errCode = OmiMessage.errorCodes
						.valueOf(errCodeAsString);
				// The bad attribute names the field that was rejected; below, a value equal to the
				// timeout attribute name marks the dialog's timeout field.
				badValue = errorMsg.getAttribVal(OmiMessage.attribIds.bad.name());
				String maxLenString = errorMsg
						.getAttribVal(OmiMessage.attribIds.maxLen.name());

				String errString = UtilErrorHandling.getErrorMessage(errCode,
						badValue, maxLenString);
				guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_ERROR,
						errString);

			}
			catch (IllegalArgumentException e)
			{
				guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_ERROR,
						UtilLocale.getString("TXT_UNKNOWN_ERROR"));
			}

			// Reopens the wildcard dialog so the user can correct the input; this happens only
			// when the request came from that dialog.
			if (ppSubscriptionDlg != null)
			{
				if (badValue != null)
				{
					if (badValue.equals(OmiMessage.attribIds.timeout.name()))
					{
						ppSubscriptionDlg.markErrorTextFieldTimeout();
					}
				}
				ppSubscriptionDlg.setVisible(true);
			}
		}
	}

	public void processCommonDataNotification(DataNotificationEnum dne,
			CommonDataHandler.CommonDataItemEnum cdi)
	{
		// Any notification, even one whose mode cannot be read, ends the pending state.
		subscriptionModeSet = false;
		CommonDataHandler.DECTSubscriptionMode data = null;
		try
		{
			switch (cdi)
			{
				case DECTSubscriptMode:
					// If the mode is not available, the exception is swallowed and the buttons
					// keep their current state.
					data = (CommonDataHandler.DECTSubscriptionMode) commonDataHandler
							.getData(CommonDataHandler.CommonDataItemEnum.DECTSubscriptMode);
					UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this,
							"Event subscription mode = " + data.mode + " received");
					switch (data.mode)
					{
						// Configured marks the toggle as active and disables the wildcard button,
						// so the toggle is the only way to turn the mode Off.
						case Configured:
							buttonStartSubscription.setIcon(iconActive);
							buttonStartSubscription.setEnabled(true);
							buttonStartWildcardSubscription.setEnabled(false);

							break;
						// Wildcard enables the normal subscription button so its toggle can
						// switch the mode Off. Its icon is not changed here.
						case Wildcard:
							buttonStartWildcardSubscription.setIcon(iconActive);
							buttonStartWildcardSubscription.setEnabled(true);
							buttonStartSubscription.setEnabled(true);

							break;
						// Off resets both icons and enables both buttons, so either kind of
						// subscription can be started.
						case Off:
							buttonStartSubscription.setIcon(iconInactive);
							buttonStartSubscription.setEnabled(true);
							buttonStartWildcardSubscription.setIcon(iconInactive);
							buttonStartWildcardSubscription.setEnabled(true);
							break;
					}
					break;
			}

			switch (dne)
			{
				default:
					break;
			}
		}
		catch (CommonDataHandler.DataNotAvaillableException e)
		{
		}
	}

	/**
	 * Each of these four setters enables or disables one of the buttons that start disabled; the
	 * button already exists once the constructor returns.
	 */
	public void setTaskButtonConfigure(boolean enable)
	{
		buttonEditPpDev.setEnabled(enable);
	}

	public void setTaskButtonDelete(boolean enable)
	{
		buttonDeletePpDev.setEnabled(enable);
	}

	public void setTaskButtonConfigureTable(boolean enable)
	{
		buttonConfigurePpDevTable.setEnabled(enable);
	}

	public void setTaskButtonFilterTable(boolean enable)
	{
		buttonFilterPpDevTable.setEnabled(enable);
	}

}
