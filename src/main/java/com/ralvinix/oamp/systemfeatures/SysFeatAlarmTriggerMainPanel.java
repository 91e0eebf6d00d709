package com.ralvinix.oamp.systemfeatures;

import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.gui.GuiMain.GuiNavPanelTypeEnum;
import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.gui.GuiStatusBar.AppStateEnum;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.AlarmTriggerHandler;
import com.ralvinix.omilib.AlarmTriggerHandler.AlarmTrigger;
import com.ralvinix.omilib.AlarmTriggerHandler.AlarmTriggerCnfDataNotificationInterface;
import com.ralvinix.omilib.CommonDataHandler;
import com.ralvinix.omilib.CommonDataHandler.CommonDataItemEnum;
import com.ralvinix.omilib.CommonDataHandler.CommonDataNotificationInterface;
import com.ralvinix.omilib.CommonDataHandler.DataNotAvaillableException;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.OmiMessage.SpecialAlarmTriggerType;
import com.ralvinix.omilib.OmiMessage.errorCodes;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.omilibgui.ConfiguratorTable.MultiSelectionNotificationInterface;
import com.ralvinix.omilibgui.ConfiguratorTableEventInterface;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixScrollPane;
import com.ralvinix.style.RalvinixSplitPane;
import com.ralvinix.util.UtilSpy;
import com.ralvinix.util.UtilSpy.SpyIdEnum;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class SysFeatAlarmTriggerMainPanel extends RalvinixPanel implements
		AlarmTriggerCnfDataNotificationInterface,
		ConfiguratorTableEventInterface, ComponentListener,
		CommonDataNotificationInterface, MultiSelectionNotificationInterface {

	private static final long serialVersionUID = 1L;

	private GuiStatusBar guiStatusBar = null;

	private RalvinixSplitPane alarmTriggerDetailSplitPane = null;
	private RalvinixScrollPane alarmTriggerTablePane = null;
	private SysFeatAlarmTriggerDetailPanel alarmTriggerDetailPanel = null;
	private SysFeatAlarmTriggerTaskPanel alarmTriggerTaskPanel = null;

	private GuiMain.GuiNavPanelTypeEnum guiNavPanelType = null;
	private AlarmTriggerHandler alarmTriggerHandler = null;
	private CommonDataHandler commonDataHandler = null;

	private ConfiguratorTable alarmTriggerTable = null;

	private boolean detailPanelPending = false;

	private int idPending = -1;

	private int idCurrentMonitorPanel = -1;

	private int dividerLocation = 0;

	private String prefix = null;

	public SysFeatAlarmTriggerMainPanel(GuiNavPanelTypeEnum guiNavPanelTypePe,
			AlarmTriggerHandler h, CommonDataHandler db,
			GuiStatusBar guiStatusBarPe) {
		this.guiNavPanelType = guiNavPanelTypePe;

		this.commonDataHandler = db;
		this.commonDataHandler.registerDataNotificationListener(
				CommonDataHandler.CommonDataItemEnum.FACPrefix,
				this);

		this.alarmTriggerHandler = h;
		this.alarmTriggerHandler.registerDataNotificationListener(this);

		// we get a reference to the status bar
		guiStatusBar = guiStatusBarPe;

		initialize();
	}

	private void initialize() {
		this.setLayout(new BorderLayout());

		this.add(getAlarmTriggerDetailSplitPane(), BorderLayout.CENTER);
		this.add(getAlarmTriggerTaskPanel(), BorderLayout.EAST);

		// The task panel gets its callback target here, after getAlarmTriggerTaskPanel has created
		// it.
		alarmTriggerTaskPanel.initAlarmTriggerMainPanelObject(this);
	}

	@Override
	public void processTableMouseClick(DataRecord dr) {
		processTableEvent(dr);
	}

	@Override
	public void processTableMouseDoubleClick(DataRecord dr) {
		// there can not be a double click on multiple selected items
		// there is also no safety measure necessary
		// because double click of an entry means, that it was selected by
		// single click before

		createAlarmTriggerDetailPanel((AlarmTrigger) dr, false);
	}

	@Override
	public void processTableSelectionChanged(DataRecord dr) {
		processTableEvent(dr);
	}

	@Override
	public void processMultiSelectionChanged(DataRecord[] drArr) {
		// when the detail panel is shown and multiple lines are getting
		// selected, the detail panel
		// needs to be closed, the task panel button "configure/show" needs
		// to be closed to avoid
		// having two detail panels open at the same time
		if ((alarmTriggerDetailSplitPane.getBottomComponent() != null)
				&& (alarmTriggerTable.getSelectedRowCount() > 1))
			removeAlarmTriggerDetailPanel();

		// Configure/show needs exactly one row, so it is turned off after a multi-selection
		// change.
		alarmTriggerTaskPanel.setTaskButtonConfigureShow(false);
	}

	private void processTableEvent(DataRecord dr) {
		int selectionCount = alarmTriggerTable.getSelectedRowCount();

		// the detail panel needs to be handled
		// it is shown when:
		// - there is already a detail panel shown
		// - there is only one line selected
		if (alarmTriggerDetailSplitPane.getBottomComponent() != null)
			if (dr != null)
				// scenario: there is already a detail panel shown and a
				// new+different line is getting selected
				// solution: update the created detail panel with the data from
				// the newly selected entry
				createAlarmTriggerDetailPanel((AlarmTrigger) dr, false);
			else
				// scenario: there is already a detail panel shown and all lines
				// are getting deselected
				// solution: remove the detail panel, otherwise
				// there will be inconsisteny in the detailpanel with "none"
				// data
				removeAlarmTriggerDetailPanel();
		else if (selectionCount == 1)
			alarmTriggerTaskPanel.setTaskButtonConfigureShow(true);
		else
			alarmTriggerTaskPanel.setTaskButtonConfigureShow(false);

		// delete button can only be pressed when:
		// - there is an entry selected
		// - it is not one of the default system triggers
		if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			boolean isSystemTrigger = false;

			int[] selectedRowArr = alarmTriggerTable.getSelectedRows();
			// The loop bound comes from getSelectedRowCount and is expected to equal the length of
			// selectedRowArr.
			for (int i = 0; i < selectionCount; i++) {
				// The table can be sorted, so the view index is mapped to the model index that the
				// handler uses.
				int rowIndex = alarmTriggerTable
						.convertRowIndexToModel(selectedRowArr[i]);

				String triggerId = this.alarmTriggerHandler
						.getTriggerByTableIdx(rowIndex).triggerId;
				// The SOS, MANDOWN and PAGEBYMENU triggers cannot be deleted. One of them anywhere
				// in the selection disables delete for the whole selection.
				if ((triggerId.compareTo(SpecialAlarmTriggerType.SOS.name()) == 0)
						|| (triggerId
								.compareTo(SpecialAlarmTriggerType.MANDOWN
										.name()) == 0)
						|| (triggerId
								.compareTo(SpecialAlarmTriggerType.PAGEBYMENU
										.name()) == 0)) {
					isSystemTrigger = true;
					break;
				}
			}

			// Delete needs at least one selected row and no system trigger among the selection.
			if ((selectionCount >= 1) && (isSystemTrigger == false))
				alarmTriggerTaskPanel.setTaskButtonDelete(true);
			else
				alarmTriggerTaskPanel.setTaskButtonDelete(false);
		}
	}

	// called from the task panel
	// in case the user pushes the configure button
	public void configureShowAlarmTrigger() {

		int selectedRowIndex = alarmTriggerTable.getSelectedRow();
		// getSelectedRow returns -1 when nothing is selected.
		if (selectedRowIndex >= 0) {
			int rowIndex = alarmTriggerTable
					.convertRowIndexToModel(selectedRowIndex);
			AlarmTrigger dr = this.alarmTriggerHandler
					.getTriggerByTableIdx(rowIndex);
			if (dr != null)
				createAlarmTriggerDetailPanel(dr, false);
		}
	}

	@Override
	public void processDataNotification(int id, DataNotificationEnum dne) {
		switch (dne) {
		case DATA_BULK_READY:
			enableTableAccess();
			break;

		case DATA_DELETED_ALL:
			disableTableAccess();
			break;

		default:
			if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				switch (dne) {
				case DATA_DELETED:
					// we need to check this first
					if ((detailPanelPending) && (idPending == id))
						removeAlarmTriggerDetailPanel();
					break;

				case NEW_DATA:
				case DATA_CHANGED:
					// NEW_DATA closes the pending panel of a create, which is marked with
					// idPending -1 before the new id is known; DATA_CHANGED closes it only for the
					// trigger that was changed.
					if ((detailPanelPending)
							&& (((dne == DataNotificationEnum.NEW_DATA) && (idPending == -1)) || ((dne == DataNotificationEnum.DATA_CHANGED) && (idPending == id))))
						removeAlarmTriggerDetailPanel();

					break;

				default:
					break;
				}
			} else if (id == idCurrentMonitorPanel)
				switch (dne) {
				case DATA_DELETED:
					// in case the current displayed entry has been deleted
					// the monitor panel has to be removed
					removeAlarmTriggerDetailPanel();
					break;

				case NEW_DATA:
				case DATA_CHANGED:
					// scenario: there is already a detail panel shown and the
					// very same entry gets read again
					// solution: update the content of the detail panel
					AlarmTrigger dr = this.alarmTriggerHandler
							.getTriggerById(id);
					if (dr != null)
						createAlarmTriggerDetailPanel(dr, false);
				default:
					break;
				}
			break;
		}
	}

	@Override
	public void processErrorNotification(int id, DataNotificationEnum dne,
			OmiMessage errormsg) {

		String errorCode = errormsg
				.getAttribVal(OmiMessage.attribIds.errCode.name());
		// Errors are shown only in config mode and only when the message carries an errCode.
		if ((guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG)
				&& (errorCode != null)) {
			String xmlMsg = errormsg.getXmlString();
			UtilSpy.spyError(SpyIdEnum.GUI, this, xmlMsg);
			if ((dne == DataNotificationEnum.NEW_DATA) && (idPending == -1))
				detailPanelPending = false;

			// valueOf throws IllegalArgumentException for an error code that has no errorCodes
			// constant.
			errorCodes errCode = errorCodes.valueOf(errorCode);

			String badValue = errormsg
					.getAttribVal(OmiMessage.attribIds.bad.name());
			String maxSize = errormsg
					.getAttribVal(OmiMessage.attribIds.maxLen.name());

			// Errors can also follow a delete made without the detail panel, so it is created
			// here if it does not exist yet.
			getAlarmTriggerDetailPanel();
			alarmTriggerDetailPanel.markErrorComponent(badValue);
			String errStr = UtilErrorHandling
					.getErrorMessage(
							errCode,
							alarmTriggerDetailPanel.getErrorLabelText(badValue),
							maxSize);

			// the status bar gets the error
			this.guiStatusBar.showAppState(AppStateEnum.APP_STATE_ERROR, errStr);
		}

	}

	private RalvinixSplitPane getAlarmTriggerDetailSplitPane() {
		if (alarmTriggerDetailSplitPane == null) {
			// The field is assigned before setTopComponent because getAlarmTriggerTablePane reads
			// alarmTriggerDetailSplitPane.
			alarmTriggerDetailSplitPane = new RalvinixSplitPane();
			alarmTriggerDetailSplitPane
					.setOrientation(JSplitPane.VERTICAL_SPLIT);
			alarmTriggerDetailSplitPane.setTopComponent(getAlarmTriggerTablePane());
			alarmTriggerDetailSplitPane.setBottomComponent(null);
			alarmTriggerDetailSplitPane.addComponentListener(this);
		}
		return alarmTriggerDetailSplitPane;
	}

	private JTable getAlarmTriggerTable() {
		if (alarmTriggerTable == null) {
			alarmTriggerTable = new ConfiguratorTable(
					this.alarmTriggerHandler.getDb());
			alarmTriggerTable.registerEventListener(this);
			// The table is activated in enableTableAccess on DATA_BULK_READY and deactivated again
			// on DATA_DELETED_ALL.
			alarmTriggerTable.setActive(false); // will be activated when the table data is ready
			// Multi-selection is used only in config mode, for deleting several triggers; monitor
			// mode shows one trigger at a time.
			if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				alarmTriggerTable.registerMultiSelectListener(this);
			} else {
				alarmTriggerTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			}

			// ORDER IS AS FOLLOWS:
			// 0 - id, 1 - triggerId, 2 - fac, 3 - comment, 4 - num
			int tempArr[] = { AlarmTrigger.IDX_ID, AlarmTrigger.IDX_TRIGGER_ID, AlarmTrigger.IDX_FAC, AlarmTrigger.IDX_COMMENT, AlarmTrigger.IDX_NUM };
			alarmTriggerTable.setColumnArr(tempArr, 5);
		}
		return alarmTriggerTable;
	}

	private RalvinixScrollPane getAlarmTriggerTablePane() {
		if (alarmTriggerTablePane == null) {

			alarmTriggerHandler.setTableHeaderText(AlarmTrigger.IDX_ID,
					UtilLocale.getString("TXT_ID"));
			alarmTriggerHandler.setTableHeaderText(AlarmTrigger.IDX_TRIGGER_ID,
					UtilLocale.getString("TXT_TRIGGER_ID"));
			alarmTriggerHandler.setTableHeaderText(AlarmTrigger.IDX_FAC,
					UtilLocale.getString("TXT_FEATURE_ACCESS_CODE"));
			alarmTriggerHandler.setTableHeaderText(AlarmTrigger.IDX_COMMENT,
					UtilLocale.getString("TXT_COMMENT"));
			alarmTriggerHandler.setTableHeaderText(AlarmTrigger.IDX_NUM,
					UtilLocale.getString("TXT_PHONE_NUMBER"));

			alarmTriggerTablePane = new RalvinixScrollPane(
					getAlarmTriggerTable());

			// the divider location is calculated from the split pane height,
			// not defined statically
			int splitPaneHeight = alarmTriggerDetailSplitPane.getHeight();

			alarmTriggerTablePane
					.setMinimumSize(new Dimension(0, splitPaneHeight - 310));
			dividerLocation = splitPaneHeight - 310;
		}

		return alarmTriggerTablePane;
	}

	// this method is called when the table content has been
	// obtained and can be displayed
	private void enableTableAccess() {
		alarmTriggerTable.setActive(true);
		if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG)
			alarmTriggerTaskPanel.setTaskButtonCreate(true);
	}

	// this is called when all data has been deleted
	private void disableTableAccess() {
		alarmTriggerTable.setActive(false);
		alarmTriggerTaskPanel.setTaskButtonConfigureShow(false);
		if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			alarmTriggerTaskPanel.setTaskButtonCreate(false);
			alarmTriggerTaskPanel.setTaskButtonDelete(false);
		}
	}

	private RalvinixPanel getAlarmTriggerDetailPanel() {
		if (alarmTriggerDetailPanel == null)
			alarmTriggerDetailPanel = new SysFeatAlarmTriggerDetailPanel(
					guiNavPanelType);
		return alarmTriggerDetailPanel;
	}

	private RalvinixPanel getAlarmTriggerTaskPanel() {
		if (alarmTriggerTaskPanel == null)
			alarmTriggerTaskPanel = new SysFeatAlarmTriggerTaskPanel(
					guiNavPanelType);
		return alarmTriggerTaskPanel;
	}

	public void createAlarmTriggerDetailPanel(AlarmTrigger dr,
			boolean deselectAll) {
		// deselecting ALL lines
		// necessary in case the detail panel will be removed in a moment
		if (deselectAll)
			alarmTriggerTable.removeRowSelectionAll();

		// the object already exists, and is shown
		// means: it can only be the scenario of new selected or deselected
		// entries
		
		if (alarmTriggerDetailSplitPane.getBottomComponent() != null) {
			if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				// second part of deleting detail panel procedure
				detailPanelPending = false;
				guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
				UtilErrorHandling.clearComponents();
				UtilSpy.spyOut(SpyIdEnum.GUI, this,
						"Updating alarm trigger config detail panel");
			}

			// before we update the content with the new detail data, we have to
			// save information about the divider
			dividerLocation = alarmTriggerDetailSplitPane.getDividerLocation();
		} else {
			UtilSpy.spyOut(SpyIdEnum.GUI, this,
					"Creating alarm trigger config detail panel");

			// the object will be shown for the very first time
			alarmTriggerDetailSplitPane
					.setBottomComponent(getAlarmTriggerDetailPanel());

			alarmTriggerDetailPanel
					.initAlarmTriggerMainPanelObject(this);
		}
		
		if (dr != null) {
			// Only monitor mode remembers the shown id, for the live updates in
			// processDataNotification.
			if (guiNavPanelType != GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG)
				idCurrentMonitorPanel = dr.id;
			
			UtilSpy.spyOut(SpyIdEnum.GUI, this, "Reading alarm trigger[" + dr.id + "]:" );
			UtilSpy.spyOut(SpyIdEnum.GUI, this, "  '" + dr.triggerId + "','" + dr.fac + "','" + dr.num + "'" );
			alarmTriggerDetailPanel.setAlarmTriggerDetailData(dr, prefix);
		} else
			alarmTriggerDetailPanel.setAlarmTriggerDetailData(null, prefix);

		alarmTriggerDetailSplitPane.setDividerLocation(dividerLocation);

		alarmTriggerDetailSplitPane.validate();

		// the configure button in the taskpanel can not be pushed,
		// so we have to disable it
		alarmTriggerTaskPanel.setTaskButtonConfigureShow(false);
	}

	public void removeAlarmTriggerDetailPanel() {
		
		// make sure that there really is a detail panel to remove
		if (alarmTriggerDetailSplitPane.getBottomComponent() != null) {
			if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				detailPanelPending = false;
				idPending = -1;
				// the detail panel will not be show anymore
				// this has to be done here to avoid getting wrong or
				// inconsistent fields (depending at the moment,
				// an error occured or not)
				UtilErrorHandling.clearComponents();
				guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
				UtilSpy.spyOut(SpyIdEnum.GUI, this,
						"Removing alarm trigger config detail panel");
			} else {
				idCurrentMonitorPanel = -1;
				UtilSpy.spyOut(SpyIdEnum.GUI, this,
						"Removing alarm trigger monitor detail panel");
			}
			// The divider position is kept so the next createAlarmTriggerDetailPanel restores it.
			dividerLocation = alarmTriggerDetailSplitPane.getDividerLocation();

			// remove the bottom component
			alarmTriggerDetailSplitPane.setBottomComponent(null);

			// in this case the configure button can be enabled
			if (alarmTriggerTable.getSelectedRowCount() == 1)
				alarmTriggerTaskPanel.setTaskButtonConfigureShow(true);

		} else
			UtilSpy.spyError(
					SpyIdEnum.GUI,
					this,
					"Try to remove alarm trigger detail panel, but there is none");
	}

	public void createAlarmTrigger() {
		AlarmTrigger dr = alarmTriggerDetailPanel.getAlarmTriggerDetailData();
		// A new trigger has no id yet, so -1 is stored and any NEW_DATA notification finishes the
		// close.
		pendingRemoveDetailPanel(-1);

		UtilSpy.spyOut(SpyIdEnum.GUI, this, "Creating alarm trigger:");
		UtilSpy.spyOut(SpyIdEnum.GUI, this, "  '" + dr.triggerId + "','"
				+ dr.fac + "','" + dr.num + "'");

		this.alarmTriggerHandler.sendCreateAlarmTrigger(dr);
	}

	public void changeAlarmTrigger() {
		AlarmTrigger dr = alarmTriggerDetailPanel.getAlarmTriggerDetailData();
		// The panel closes only when DATA_CHANGED arrives for this id.
		pendingRemoveDetailPanel(dr.id);

		UtilSpy.spyOut(SpyIdEnum.GUI, this, "Changing alarm trigger[" + dr.id + "]:");
		UtilSpy.spyOut(SpyIdEnum.GUI, this, "  '" + dr.triggerId + "','" + dr.fac + "','" + dr.num + "'" );
		alarmTriggerHandler.sendSetAlarmTrigger(dr);
	}

	public void deleteAlarmTrigger() {
		if (alarmTriggerTable.getSelectedRowCount() <= 0)
			return;

		// First we ask the question, we needed the list of selctedIndices
		Object[] options = { UtilLocale.getString("TXT_OK"),
				UtilLocale.getString("TXT_CANCEL") };
		int n = JOptionPane.showOptionDialog(this, UtilLocale
				.getString("TXT_DELETE_SELECTED_ALARM_TRIGGERS_?"),
				UtilLocale.getString("TXT_DELETE"),
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
				null, options, options[1]);

		// showOptionDialog returns the index of the chosen option, so OK_OPTION (0) matches the
		// first button, "OK". Cancel returns 1, and closing the dialog returns CLOSED_OPTION (-1).
		if (n == JOptionPane.OK_OPTION) {
			// Only if OK is selected the selectedIndices are taken and the
			// messages are send to the controller
			// We need to get the model idx corresponding to the
			// view idx
			int[] selectedRowArr = alarmTriggerTable.getSelectedRows();

			for (int i = 0; i < selectedRowArr.length; i++) {
				int rowIndex = alarmTriggerTable
						.convertRowIndexToModel(selectedRowArr[i]);

				AlarmTrigger dr = this.alarmTriggerHandler
						.getTriggerByTableIdx(rowIndex);

				UtilSpy.spyOut(SpyIdEnum.GUI, this, "Deleting alarm trigger["
						+ dr.id + "]");

				alarmTriggerHandler.sendDeleteAlarmTrigger(Integer.valueOf(dr.id));

				// The panel shows a single trigger, so at most one deleted row matches and sets
				// idPending.
				if (alarmTriggerDetailSplitPane.getBottomComponent() != null
						&& alarmTriggerDetailPanel.getSelectedAlarmTrigger() == dr.id) {
					detailPanelPending = true;
					idPending = dr.id;
				}
			}
		}
	}

	/**
	 * This only marks the panel to close; processDataNotification removes it when the matching
	 * confirmation arrives.
	 */
	public void pendingRemoveDetailPanel(int id) {
		// first part of deleting detail panel procedure
		// code is completed in processDataNotification
		detailPanelPending = true;
		this.idPending = id;
	}


	@Override
	public void componentHidden(ComponentEvent arg0) {
		return;
	}

	@Override
	public void componentMoved(ComponentEvent arg0) {
		return;
	}

	@Override
	public void componentResized(ComponentEvent arg0) {
		// This listener is registered only on the split pane, but the source is checked anyway.
		if (!arg0.getComponent().equals(alarmTriggerDetailSplitPane))
			return;
		
		int height = alarmTriggerDetailSplitPane.getHeight();
		// Below 620 pixels the table and the detail panel share the height equally; from 620 up
		// the detail panel keeps a fixed 310. At exactly 620 both rules give 310, e.g. height 800
		// puts the divider at 490, height 500 puts it at 250.
		if (height < 620)
			alarmTriggerDetailSplitPane.setDividerLocation(height / 2);
		else
			alarmTriggerDetailSplitPane.setDividerLocation(height - 310);
		dividerLocation = alarmTriggerDetailSplitPane.getDividerLocation();

		// The table's minimum height follows the same 310 offset; for heights under 310 this value
		// goes negative.
		alarmTriggerTablePane.setMinimumSize(new Dimension(0, height - 310));
	}

	@Override
	public void componentShown(ComponentEvent arg0) {
		return;
	}

	@Override
	public void processCommonDataErrorNotification(DataNotificationEnum dne,
			CommonDataItemEnum cdie, OmiMessage errormsg) {
		// do nothing
	}

	@Override
	public void processCommonDataNotification(DataNotificationEnum dne,
			CommonDataItemEnum cdie) {
		try {
			if (cdie == CommonDataItemEnum.FACPrefix) {
				// The prefix is passed to the detail panel on the next
				// createAlarmTriggerDetailPanel call.
				this.prefix = (String) commonDataHandler
						.getData(CommonDataItemEnum.FACPrefix);
				UtilSpy.spyOut(SpyIdEnum.GUI, this, "Reading prefix = '"
						+ this.prefix + "'");
			}
		} catch (DataNotAvaillableException e) {
			// If the prefix is not available, the previous value is kept, which is null until the
			// first successful read.
			return;
		}
	}

}
