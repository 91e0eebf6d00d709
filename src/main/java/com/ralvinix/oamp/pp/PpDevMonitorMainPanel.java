/*
 * A split pane shows a monitor table of device records from the PpDataHandler device database,
 * with a task panel to the east. The panel registers for device data notifications in its
 * constructor. A bulk-ready notification activates the table and the task panel's filter and
 * event-log buttons, and a delete-all notification deactivates them. Once the table is loaded and
 * the panel is shown, checkPpTransactionStart sends the event subscription and refresh requests,
 * guarded by a static flag on PpMonitorMainPanel. Error and status notifications are ignored.
 */
package com.ralvinix.oamp.pp;

import com.ralvinix.oamp.gui.GuiComponentActivationInterface;
import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.PpDataHandler;
import com.ralvinix.omilib.PpDataNotificationInterface;
import com.ralvinix.omilib.PpDevDataRecord;
import com.ralvinix.omilib.PpEventEnum;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixScrollPane;
import com.ralvinix.style.RalvinixSplitPane;
import com.ralvinix.util.UtilResource;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;

public class PpDevMonitorMainPanel extends RalvinixSplitPane implements
		PpDataNotificationInterface, GuiComponentActivationInterface
{
	private static final long serialVersionUID = 1L;

	/**
	 * Record column indices in display order, passed to setColumnArr; IDX_ENCRYPT gets icons below
	 * but is not among the shown columns.
	 */
	private int[] ppTableMonitorIdxArray =
	{ PpDevDataRecord.IDX_PPN, PpDevDataRecord.IDX_REL_TYPE,
			PpDevDataRecord.IDX_UID, PpDevDataRecord.IDX_SUBSCRIBED,
			PpDevDataRecord.IDX_LAST_ACTION_TIME, PpDevDataRecord.IDX_RFP,
			PpDevDataRecord.IDX_CC_ACTIVE, PpDevDataRecord.IDX_SS_ACTIVE,
			PpDevDataRecord.IDX_MM_ACTIVE, PpDevDataRecord.IDX_COMS_ACTIVE,
			PpDevDataRecord.IDX_ACTIVITIES };

	private GuiStatusBar guiStatusBar = null;

	private RalvinixScrollPane ppTablePane = null;

	private PpDevMonitorTaskPanel ppTaskPanel = null;

	private ConfiguratorTable ppDevTable = null;

	private PpDataHandler ppDataHandler = null;

	private boolean tableActive = false;

	private boolean componentActive = false;

	public PpDevMonitorMainPanel(PpDataHandler ppDataHandler,
			GuiStatusBar guiStatusBar)
	{
		this.ppDataHandler = ppDataHandler;
		this.guiStatusBar = guiStatusBar;
		this.ppDataHandler.registerDevDataNotificationListener(this);
		initialize();

	}

	private void initialize()
	{
		this.setLayout(new BorderLayout());
		this.add(getPpTablePane(), BorderLayout.CENTER);
		this.add(getPpTaskPanel(), BorderLayout.EAST);
	}

	private ConfiguratorTable getPpTable()
	{
		if (ppDevTable == null)
		{
			// The table is created once; getPpTaskPanel also calls getPpTable, so the task panel
			// and scroll pane share this instance. It stays inactive until a bulk-ready
			// notification arrives.
			ppDevTable = new ConfiguratorTable(ppDataHandler.getDevDatabase());
			ppDevTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			ppDevTable.setActive(false);
			ppDevTable.setColumnArr(ppTableMonitorIdxArray,
					ppTableMonitorIdxArray.length);

			// encryption column
			ImageIcon[] iconArray =
			{
					UtilResource
							.createImageIcon(getClass(), "axialis_delete.png",
									10, 10),
					UtilResource.createImageIcon(getClass(), "axialis_ok.png",
							10, 10) };
			ppDevTable.setIconArray(PpDevDataRecord.IDX_ENCRYPT, iconArray);

			ImageIcon[] iconArray1 =
			{
					UtilResource
							.createImageIcon(getClass(), "axialis_delete.png",
									10, 10),
					UtilResource
							.createImageIcon(getClass(), "axialis_delete.png",
									10, 10),
					UtilResource.createImageIcon(getClass(), "axialis_ok.png",
							10, 10) };
			ppDevTable.setIconArray(PpDevDataRecord.IDX_SUBSCRIBED, iconArray1);

			ImageIcon[] iconArray2 =
			{ UtilResource.createImageIcon(getClass(), "spacer.png"),
					UtilResource.createImageIcon(getClass(), "axialis_ok.png",
							10, 10) };
			ppDevTable.setIconArray(PpDevDataRecord.IDX_CC_ACTIVE, iconArray2);
			ppDevTable.setIconArray(PpDevDataRecord.IDX_SS_ACTIVE, iconArray2);
			ppDevTable.setIconArray(PpDevDataRecord.IDX_MM_ACTIVE, iconArray2);
			ppDevTable.setIconArray(PpDevDataRecord.IDX_COMS_ACTIVE, iconArray2);

			// "%03X" prints at least three uppercase hex digits, so 26 shows as "01A". RFP and UID
			// also treat negative values as invalid, while PPN does not.
			ppDevTable.setColumnFormatString(PpDevDataRecord.IDX_PPN, "%03X");
			ppDevTable.setColumnFormatString(PpDevDataRecord.IDX_RFP, "%03X");
			ppDevTable.setNegativeIntAsInvalid(PpDevDataRecord.IDX_RFP);
			ppDevTable.setColumnFormatString(PpDevDataRecord.IDX_UID, "%03X");
			ppDevTable.setNegativeIntAsInvalid(PpDevDataRecord.IDX_UID);
		}
		return ppDevTable;
	}

	private RalvinixScrollPane getPpTablePane()
	{
		if (ppTablePane == null)
			ppTablePane = new RalvinixScrollPane(getPpTable());
		return ppTablePane;
	}

	/**
	 * Both this method and disableTableAccess use ppTaskPanel, which initialize creates in the
	 * constructor. tableActive feeds the start check in checkPpTransactionStart.
	 */
	private void enableTableAccess()
	{
		ppDevTable.setActive(true);
		ppTaskPanel.setButtonFilterTable(true);
		ppTaskPanel.setButtonTaskActivateEventLog(true);
		tableActive = true;
	}

	private void disableTableAccess()
	{
		tableActive = false;
		ppDevTable.setActive(false);
		ppTaskPanel.setButtonFilterTable(false);
		ppTaskPanel.setButtonTaskActivateEventLog(false);
	}

	private RalvinixPanel getPpTaskPanel()
	{
		if (ppTaskPanel == null)
			ppTaskPanel = new PpDevMonitorTaskPanel(guiStatusBar, getPpTable());
		return ppTaskPanel;
	}

	public void componentActivated(Component component)
	{
		// The flag is set before the check so the check sees the panel as shown.
		componentActive = true;
		checkPpTransactionStart();
		ppTaskPanel.componentActivatedTaskPanel();
	}

	public void componentDeactivated()
	{
		// Only clears the local flag; a subscription already sent is left as it is.
		componentActive = false;
	}

	public void processDataNotification(int pos, DataNotificationEnum dne)
	{
		switch (dne)
		{
			case DATA_DELETED_ALL:
				disableTableAccess();
				break;
			// The table is enabled before the check, so if the panel is already shown the
			// subscription starts right away.
			case DATA_BULK_READY:
				enableTableAccess();
				checkPpTransactionStart();
				break;
			default:
				break;
		}
	}

	/**
	 * Cancel of PpDevMonitorDetailPanel: removes the detail panel below the table.
	 */
	public void removePpDevDetailPanel()
	{
		setBottomComponent(null);
	}

	public void processErrorNotification(int pos, DataNotificationEnum dne,
			OmiMessage msg)
	{
	}

	public void processStatusEvent(int position, int index, PpEventEnum event,
			Object[] parameter)
	{
	}

	/**
	 * Both conditions are needed. For example, if the bulk data is ready but the panel is hidden,
	 * nothing is sent until componentActivated runs. The static flag is shared through
	 * PpMonitorMainPanel, and nothing in this class sets it back to false, so the three requests
	 * go out once while it stays true.
	 */
	private void checkPpTransactionStart()
	{
		if (tableActive && componentActive)
		{
			if (!PpMonitorMainPanel.getMonitoringActivated())
			{
				PpMonitorMainPanel.setMonitoringActivated(true);
				ppDataHandler.sendTransactionEventSubscription();
				ppDataHandler.updateLastPpDevAction();
				ppDataHandler.updateActivePpDev();
			}
		}

	}
}
