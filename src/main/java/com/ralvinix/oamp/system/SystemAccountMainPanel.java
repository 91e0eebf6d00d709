/*
 * Swing panel that lists system accounts in a table in the top half of a vertical split pane, adds
 * an account detail panel to the bottom half on demand, and keeps a task panel on the east side.
 * Table clicks and selection changes set the task buttons and open, refresh or close the detail
 * panel, while the task and detail panels call back into the public methods here to create, change
 * or delete accounts through the AccountDataHandler. The handler's data notifications later close
 * or refresh the detail panel: in config mode a pending flag and id say which notification should
 * close it, in monitor mode the id on display is tracked. Error notifications become console
 * messages and marked fields, in config mode only. The table stays inactive until the handler
 * reports DATA_BULK_READY, and notifications only arrive once registerAccountDataListener has been
 * called.
 */
package com.ralvinix.oamp.system;

import com.ralvinix.oamp.gui.GuiInfoConsole;
import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.gui.GuiMain.GuiNavPanelTypeEnum;
import com.ralvinix.oamp.guiutil.GuiUtilDialog;
import com.ralvinix.oamp.guiutil.GuiUtilIcon;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.AccountDataHandler;
import com.ralvinix.omilib.AccountDataHandler.Account;
import com.ralvinix.omilib.AccountDataHandler.AccountDataNotificationInterface;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.OmiManagement;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.OmiMessage.BuiltInAccountType;
import com.ralvinix.omilib.OmiMessage.PasswordAgingType;
import com.ralvinix.omilib.OmiMessage.PermissionType;
import com.ralvinix.omilib.OmiMessage.attribIds;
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

import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * One object receives the handler's data and error notifications, single and multi-row table
 * events, and resize events of the split pane, so all of them share the pending and divider state
 * below.
 */
public class SystemAccountMainPanel extends RalvinixPanel implements AccountDataNotificationInterface,
		ConfiguratorTableEventInterface, ComponentListener, MultiSelectionNotificationInterface {

	private static final long serialVersionUID = 1L;

	private AccountDataHandler accountDataHandler = null;
	private ConfiguratorTable accountTable = null;
	private OmiManagement omiManagement = null;
	private GuiMain guiMain = null;

	private RalvinixSplitPane accountDetailSplitPane = null;
	private RalvinixScrollPane accountTablePane = null;
	private SystemAccountDetailPanel accountDetailPanel = null;
	private SystemAccountTaskPanel accountTaskPanel = null;

	private GuiMain.GuiNavPanelTypeEnum guiNavPanelType = null;
	/**
	 * Set when a create, change or delete request has been sent; in config mode the matching data
	 * notification then closes the detail panel, and removeAccountDetailPanel or a new
	 * createAccountDetailPanel clears it.
	 */
	private boolean detailPanelPending = false;
	/**
	 * Id whose notification should close the panel; -1 after a create, where the new id is not
	 * known yet and any NEW_DATA matches.
	 */
	private int idPending = -1;
	/**
	 * Monitor mode only: id of the account in the detail panel, or -1 when none is shown;
	 * notifications for other ids are ignored.
	 */
	private int idCurrentMonitorPanel = -1;
	/**
	 * Divider position saved before the bottom component is replaced or removed and set again in
	 * createAccountDetailPanel, so opening or refreshing the detail panel keeps the split the user
	 * left.
	 */
	private int dividerLocation = 0;


	/**
	 * The full component tree is built here, but data notifications are not registered; that needs
	 * a separate call to registerAccountDataListener.
	 */
	public SystemAccountMainPanel(GuiMain.GuiNavPanelTypeEnum guiNavPanelType, AccountDataHandler accountDataHandler,
			OmiManagement omiManagement) {
		this.guiMain = GuiMain.getGuiMainObject();
		this.guiNavPanelType = guiNavPanelType;
		this.accountDataHandler = accountDataHandler;
		this.omiManagement = omiManagement;
		initialize();
	}
	
	public void registerAccountDataListener() {
		this.accountDataHandler.registerDataNotificationListener(this);
	}

	private void initialize() {
		this.setLayout(new BorderLayout());
		// The split pane field is assigned before getAccountTablePane runs inside its getter,
		// which that getter needs because it reads the split pane height.
		this.add(getAccountDetailSplitPane(), BorderLayout.CENTER);
		this.add(getAccountTaskPanel(), BorderLayout.EAST);
		// The task panel needs this back reference to reach the public account methods;
		// accountTaskPanel is only non-null after getAccountTaskPanel ran on the line above.
		this.accountTaskPanel.initAccountMainPanelObject(this);
	}

	/**
	 * Shared by mouse clicks and selection changes. With the detail panel open it follows the
	 * record, showing it or closing on a null record; otherwise Configure/Show is enabled only for
	 * exactly one selected row. In config mode Delete is enabled when at least one row is selected
	 * and none is built in; for example, selecting an ordinary account together with one whose
	 * comment maps to a BuiltInAccountType keeps Delete disabled.
	 */
	private void processTableEvent(DataRecord obj) {

		int idx, idxMax;

		idxMax = this.accountTable.getSelectedRowCount();

		if (this.accountDetailSplitPane.getBottomComponent() != null) {

			if (obj != null) {
				this.createAccountDetailPanel((Account)obj, false);
			}
			else {
				this.removeAccountDetailPanel();
			}
		}
		else {
			if (idxMax == 1) {
				this.accountTaskPanel.setTaskButtonConfigureShow((true));
			}
			else {
				this.accountTaskPanel.setTaskButtonConfigureShow((false));
			}
		}
		
		if (this.guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {

			boolean setDelete;
			int[] selectedRows;
			Account a;
			int row;

			setDelete = true;
			selectedRows = this.accountTable.getSelectedRows();

			// built-in accounts must not be deleted
			for (idx = 0;  idx < idxMax; idx++) {
				// Selected rows are view indices; the handler is indexed by model row, which
				// differs once the table is sorted or filtered.
				row = this.accountTable.convertRowIndexToModel(selectedRows[idx]);
				a = this.accountDataHandler.getAccountByTableIdx(row);
				
				// An account counts as built in when its comment text maps to a
				// BuiltInAccountType; one match is enough to stop the scan.
				if (BuiltInAccountType.getValFromTxt(a.getComment()) != null) {
					setDelete = false;
					break;
				}
			}

			if ((idxMax >= 1) && (setDelete == true)) {
				this.accountTaskPanel.setTaskButtonDelete(true);
			}
			else {
				this.accountTaskPanel.setTaskButtonDelete(false);
			}
		}
	}

	public void configureShowAccount() {

		int row, modelIndex;
		Account a;

		// getSelectedRow gives the first selected view row, or -1 with no selection, in which case
		// nothing happens.
		row = this.accountTable.getSelectedRow();
		if (row >= 0) {
			modelIndex = this.accountTable.convertRowIndexToModel(row);
			a = this.accountDataHandler.getAccountByTableIdx(modelIndex);
			if (a != null) {
				this.createAccountDetailPanel(a, false);
			}
		}
	}

	private RalvinixSplitPane getAccountDetailSplitPane() {

		if (this.accountDetailSplitPane == null) {
			this.accountDetailSplitPane = new RalvinixSplitPane();
			// Table on top, detail below; a null bottom component is what the rest of this class
			// tests to mean that no detail panel is shown.
			this.accountDetailSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			this.accountDetailSplitPane.setTopComponent(getAccountTablePane());
			this.accountDetailSplitPane.setBottomComponent(null);
			// Lets componentResized recompute the divider whenever the split pane changes size.
			this.accountDetailSplitPane.addComponentListener(this);
		}

		return this.accountDetailSplitPane;
	}

	private JTable getAccountTable() {

		int[] colArr;

		if (this.accountTable == null) {
			this.accountTable = new ConfiguratorTable(this.accountDataHandler.getDb());
			this.accountTable.registerEventListener(this);
			// Created inactive; enableTableAccess activates it once the handler reports
			// DATA_BULK_READY.
			this.accountTable.setActive(false);

			// Config mode allows multi-row selection for bulk delete and gets multi-selection
			// events; monitor mode allows one row only.
			if (this.guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				this.accountTable.registerMultiSelectListener(this);
			}
			else {
				this.accountTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			}

			// columns: id, comment, user name, password aging, active
			colArr = new int[5];
			// These data indices must stay in step with the setTableHeaderText calls in
			// getAccountTablePane, which label the same indices 0, 9, 2, 6 and 1.
			colArr[0] = 0;
			colArr[1] = 9;
			colArr[2] = 2;
			colArr[3] = 6;
			colArr[4] = 1;
			this.accountTable.setColumnArr(colArr, colArr.length);
			this.accountTable.setIconArray(1, GuiUtilIcon.getIconArrayInactiveActive());

			// The translated texts are stored on enum constants, which are shared by every user of
			// these enums; they are set once, when the table is first built.
			BuiltInAccountType.user.setTranslatedString(UtilLocale.getString("TXT_READ_ONLY"));
			BuiltInAccountType.admin.setTranslatedString(UtilLocale.getString("TXT_FULL_ACCESS"));
			BuiltInAccountType.root.setTranslatedString(UtilLocale.getString("TXT_ROOT_SSH_ONLY"));

			PermissionType.AllCnfRead.setTranslatedString(UtilLocale.getString("TXT_READ"));
			PermissionType.AllCnfWrite.setTranslatedString(UtilLocale.getString("TXT_WRITE"));
			PermissionType.Messaging.setTranslatedString(UtilLocale.getString("TXT_MESSAGING"));
			PermissionType.InfoMessaging.setTranslatedString(UtilLocale.getString("TXT_MESSAGING_INFO"));
			PermissionType.LocatingAlert.setTranslatedString(UtilLocale.getString("TXT_MESSAGING_LOCATING_ALERT"));
			PermissionType.Alerting.setTranslatedString(UtilLocale.getString("TXT_MESSAGING_INFO_EMERGENCY"));
			PermissionType.Locating.setTranslatedString(UtilLocale.getString("TXT_LOCATING"));
			PermissionType.Monitoring.setTranslatedString(UtilLocale.getString("TXT_MONITORING"));

			// Video gets a translated text only when the management connection reports video
			// support.
			if (this.omiManagement.getOmmAttribBool(OmiMessage.OpenRespAttribType.haveVideo) == true) {
				PermissionType.Video.setTranslatedString(UtilLocale.getString("TXT_VIDEO"));
			}

			PasswordAgingType.none.setTranslatedString(UtilLocale.getString("TXT_NONE"));
			PasswordAgingType.time3Months.setTranslatedString("3 " + UtilLocale.getString("TXT_MONTHS"));
			PasswordAgingType.time6Months.setTranslatedString("6 " + UtilLocale.getString("TXT_MONTHS"));
		}

		return this.accountTable;
	}

	private RalvinixScrollPane getAccountTablePane() {

		int splitPaneHeight;

		if (this.accountTablePane == null) {
			// Header texts are set on the handler before the table is constructed from its data.
			this.accountDataHandler.setTableHeaderText(0, UtilLocale.getString("TXT_ID"));
			this.accountDataHandler.setTableHeaderText(9, UtilLocale.getString("TXT_COMMENT_20"));
			this.accountDataHandler.setTableHeaderText(2, UtilLocale.getString("TXT_USER_NAME_20"));
			this.accountDataHandler.setTableHeaderText(6, UtilLocale.getString("TXT_PASSWORD_AGING_20"));
			this.accountDataHandler.setTableHeaderText(1, UtilLocale.getString("TXT_ACTIVE_20"));

			this.accountTablePane = new RalvinixScrollPane(getAccountTable());

			// Before layout the split pane height is normally 0, giving a minimum size and divider
			// of -420; componentResized replaces both once the pane has a real size.
			splitPaneHeight = this.accountDetailSplitPane.getHeight();
			this.accountTablePane.setMinimumSize(new Dimension(0, (splitPaneHeight - 420)));
			this.dividerLocation = splitPaneHeight - 420;
		}

		return this.accountTablePane;
	}

	/**
	 * Called on DATA_BULK_READY; Create is enabled only in config mode, while Delete and
	 * Configure/Show are left to the selection handling.
	 */
	private void enableTableAccess() {
		this.accountTable.setActive(true);

		if (this.guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			this.accountTaskPanel.setTaskButtonCreate(true);
		}
	}

	/**
	 * Called on DATA_DELETED_ALL; every task button that depends on table data is switched off
	 * along with the table.
	 */
	private void disableTableAccess() {
		this.accountTable.setActive(false);

		this.accountTaskPanel.setTaskButtonConfigureShow(false);
		if (this.guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			this.accountTaskPanel.setTaskButtonCreate(false);
			this.accountTaskPanel.setTaskButtonDelete(false);
		}
	}

	private RalvinixPanel getAccountDetailPanel() {

		// A single detail panel instance is created and reinserted each time the bottom of the
		// split pane is filled.
		if (this.accountDetailPanel == null) {
			this.accountDetailPanel = new SystemAccountDetailPanel(this.omiManagement, this.guiNavPanelType);
		}

		return this.accountDetailPanel;
	}

	private RalvinixPanel getAccountTaskPanel() {

		if (this.accountTaskPanel == null) {
			this.accountTaskPanel = new SystemAccountTaskPanel(this.guiNavPanelType);
		}

		return this.accountTaskPanel;
	}
	
	/**
	 * With the panel already shown, config mode drops any pending close and clears error marks,
	 * since a new selection replaces the edit in progress; otherwise the panel is inserted, given
	 * its back reference and reset to the default tab. A non-null account is then loaded into it
	 * and a null one gives an empty form. rowSelectDeselectAll first clears the table selection.
	 */
	public void createAccountDetailPanel(Account a, boolean rowSelectDeselectAll) {

		if (rowSelectDeselectAll == true) {
			this.accountTable.removeRowSelectionAll();
		}

		if (this.accountDetailSplitPane.getBottomComponent() != null) {
			// not needed in monitor mode
			if (this.guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				this.detailPanelPending = false;
				UtilErrorHandling.clearComponents();
				UtilSpy.spyOut(SpyIdEnum.GUI_GEN_INFO, this, "Updating account config detail panel");
			}
			// Saves a divider the user may have dragged so that setDividerLocation at the end puts
			// it back.
			this.dividerLocation = this.accountDetailSplitPane.getDividerLocation();

			if (a == null) {
				this.accountDetailPanel.setDefaultTab();
			}
		}
		else {
			UtilSpy.spyOut(SpyIdEnum.GUI_GEN_INFO, this, "Creating account config detail panel");
			this.accountDetailSplitPane.setBottomComponent(getAccountDetailPanel());
			this.accountDetailPanel.initAccountMainPanelObject(this);
			this.accountDetailPanel.setDefaultTab();
		}
		
		if (a != null) {
			// Monitor mode remembers the shown id so that processDataNotification refreshes or
			// closes the panel for that account only.
			if (this.guiNavPanelType != GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				this.idCurrentMonitorPanel = a.id;
			}

			UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "Reading account[" + a.id + "]:");
			UtilSpy.spyOut(SpyIdEnum.GUI_DB, this,
					"  " + a.getActive() + ",'" +
							  a.getComment() + "','" +
							  a.getUsername() + "'," +
							  a.getPwAging());

			for (int idx = 0; idx < a.getPermissions().length; idx++ ) {
				UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "  " + a.getPermissions()[idx]);
			}

			// Only a placeholder is logged for a changed password, never its text.
			if (a.getPasswordChanged() == true) {
				UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "  '********'");
			}

			this.accountDetailPanel.setAccountDetailData(a);
		}
		else {
			// no data present (empty account window)
			this.accountDetailPanel.setAccountDetailData(null);
		}

		this.accountDetailSplitPane.setDividerLocation(dividerLocation);
		this.accountDetailSplitPane.validate();

		// Hidden while the panel is open; removeAccountDetailPanel enables it again when exactly
		// one row is selected.
		this.accountTaskPanel.setTaskButtonConfigureShow(false);
	}

	public void removeAccountDetailPanel() {

		// Called with no panel shown, only an error is logged and no state changes.
		if (this.accountDetailSplitPane.getBottomComponent() != null) {

			// not needed in monitor mode
			if (this.guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {

				this.detailPanelPending = false;
				this.idPending = -1;
				UtilErrorHandling.clearComponents();
				UtilSpy.spyOut(SpyIdEnum.GUI_GEN_INFO, this, "Removing account config detail panel");
			}
			else {
				this.idCurrentMonitorPanel = -1;
				UtilSpy.spyOut(SpyIdEnum.GUI_GEN_INFO, this, "Removing account monitor detail panel");
			}
			// Saved before the bottom component is removed so the next createAccountDetailPanel
			// restores the same split.
			this.dividerLocation = this.accountDetailSplitPane.getDividerLocation();
			this.accountDetailSplitPane.setBottomComponent(null);

			if (this.accountTable.getSelectedRowCount() == 1) {
				this.accountTaskPanel.setTaskButtonConfigureShow(true);
			}
		}
		else {
			UtilSpy.spyError(SpyIdEnum.GUI_GEN_INFO, this,
					"Tried to remove account detail panel, but there is none");
		}
	}

	public void createAccount() {

		int id;
		Account a;

		a = this.accountDetailPanel.getAccountDetailData();
		// A null result from the detail panel aborts with a log line only; nothing is sent and no
		// close is pending.
		if (a == null) {
			UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "Creating account failed");
			return;
		}

		id = -1;
		// With id -1, processDataNotification closes the panel on any NEW_DATA. The flag is set
		// before sending; if an error comes back the panel stays open for correction.
		this.pendingRemoveDetailPanel(id);

		UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "Creating account:");
		UtilSpy.spyOut(SpyIdEnum.GUI_DB, this,
				"  " + a.getActive() + ",'" +
						  a.getUsername() + "'," +
						  a.getPwAging());

		for (int idx = 0; idx < a.getPermissions().length; idx++ ) {
			UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "  " + a.getPermissions()[idx]);
		}

		if (a.getPasswordChanged() == true) {
			UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "  '********'");
		}

		this.accountDataHandler.sendCreateAccount(a);
	}

	public void changeAccount() {

		int id;
		Account a;

		a = this.accountDetailPanel.getAccountDetailData();
		if (a == null) {
			UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "Changing account failed");
			return;
		}

		id = a.id;
		// Only a DATA_CHANGED for this account id, or any NEW_DATA, closes the panel after this
		// request.
		this.pendingRemoveDetailPanel(id);

		UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "Changing account[" + id + "]:");
		UtilSpy.spyOut(SpyIdEnum.GUI_DB, this,
				"  " + a.getActive() + ",'" +
						  a.getUsername() + "'," +
						  a.getPwAging());

		// Unlike createAccount, a null permissions array is checked before logging here.
		if (a.getPermissions() != null) {
			if (a.getPermissions().length > 0) {
				for (int idx = 0; idx < a.getPermissions().length; idx++ ) {
					UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "  " + a.getPermissions()[idx]);
				}
			}
		}

		if (a.getPasswordChanged() == true) {
			UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "  '********'");
		}

		this.accountDataHandler.sendSetAccount(a);
	}

	public void deleteAccount() {
		
		int idx, idxMax;
		int row, id;
		Account a;
		int[] selectedRows;

		idxMax = this.accountTable.getSelectedRowCount();
		if (idxMax > 0) {

			GuiUtilDialog dlg = new GuiUtilDialog(
					this.guiMain,
					GuiUtilDialog.GuiUtilDialogMessageTypeEnum.MessageWarning,
					GuiUtilDialog.GuiUtilDialogOptionTypeEnum.OptionYesNo,
					UtilLocale.getString("TXT_DELETE_SELECTED_USER_ACCOUNTS_?"),
					this.omiManagement);

			// Any answer other than Yes leaves all accounts and the panel untouched.
			if (dlg.getAction() == GuiUtilDialog.GuiUtilDialogActionEnum.ActionYes) {

				selectedRows = this.accountTable.getSelectedRows();

				for (idx = 0;  idx < selectedRows.length; idx++) {
					row = this.accountTable.convertRowIndexToModel(selectedRows[idx]);
					a = this.accountDataHandler.getAccountByTableIdx(row);
					// Each selected account gets its own delete request, keyed by its id.
					id = a.id;
					UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "Deleting account[" + id + "]");
					this.accountDataHandler.sendDeleteAccount(Integer.valueOf(id));

					// If the open detail panel shows a deleted account, its DATA_DELETED
					// notification for that id will close the panel.
					if ( (this.accountDetailSplitPane.getBottomComponent() != null) &&
						 (this.accountDetailPanel.getSelectedAccount() == id) ) {
						this.detailPanelPending = true;
						this.idPending = id;
					}
				}
			}
		}
	}

	/**
	 * Shared by createAccount and changeAccount to arm the close that processDataNotification
	 * carries out.
	 */
	public void pendingRemoveDetailPanel(int idPending) {
		this.detailPanelPending = true;
		this.idPending = idPending;
	}

	@Override
	public void componentHidden(ComponentEvent e) {
	}

	@Override
	public void componentMoved(ComponentEvent e) {
	}

	@Override
	public void componentResized(ComponentEvent e) {

		int splitPaneHeight;

		// Only resize events of the split pane are handled; the listener is registered on no other
		// component here.
		if (e.getComponent().equals(this.accountDetailSplitPane) != true) {
			return;
		}

		splitPaneHeight = this.accountDetailSplitPane.getHeight();
		// Below 840 pixels the split is half and half, otherwise the detail area gets a fixed 420.
		// For example, 1000 gives divider and table minimum of 580, while 600 gives divider 300
		// and table minimum 180.
		if (splitPaneHeight < 840) {
			this.accountDetailSplitPane.setDividerLocation(splitPaneHeight / 2);
		}
		else {
			this.accountDetailSplitPane.setDividerLocation(splitPaneHeight - 420);
		}
		// Read back rather than computed, since the split pane may adjust the requested position.
		this.dividerLocation = this.accountDetailSplitPane.getDividerLocation();
		this.accountTablePane.setMinimumSize(new Dimension(0, (splitPaneHeight - 420)));
	}

	@Override
	public void componentShown(ComponentEvent e) {
	}

	/**
	 * Bulk events switch table access in both modes. In config mode a pending NEW_DATA closes the
	 * panel for any id, which covers a create with id -1, while DATA_CHANGED and DATA_DELETED
	 * close it only for idPending. In monitor mode only notifications for the displayed account
	 * count: new or changed data reloads it from the handler, and deletion closes the panel.
	 */
	@Override
	public void processDataNotification(int id, DataNotificationEnum notif) {
		
		Account a;

		UtilSpy.spyOut(SpyIdEnum.GUI_MSG, this, "Account data notification: " + notif.toString() + "," + id);

		switch (notif) {
		case DATA_DELETED_ALL:
			this.disableTableAccess();
			break;
		case DATA_BULK_READY:
			this.enableTableAccess();
			break;
		default:
			if (this.guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				switch (notif) {
				case NEW_DATA:
				case DATA_CHANGED:
					if ( (this.detailPanelPending == true) &&
						 ( (notif == DataNotificationEnum.NEW_DATA) ||
						   ( (notif == DataNotificationEnum.DATA_CHANGED) && (this.idPending == id) ) ) ) {
						this.removeAccountDetailPanel();
					}
					break;
				case DATA_DELETED:
					if ( (this.detailPanelPending == true) && (this.idPending == id) ) {
						this.removeAccountDetailPanel();
					}
					break;
				default:
					break;
				}
			}
			else {
				// monitor mode
				if (id == this.idCurrentMonitorPanel) {
					switch (notif) {
					case NEW_DATA:
					case DATA_CHANGED:
						// The account is fetched again by id so the panel shows the handler's
						// current data; if it is no longer found the panel is left as it is.
						a = this.accountDataHandler.getAccountByAccountId(id);
						if (a != null) {
							this.createAccountDetailPanel(a, false);
						}
						break;
					case DATA_DELETED:
						this.removeAccountDetailPanel();
						break;
					default:
						break;
					}
				}
			}
			break;
		}
	}

	/**
	 * In config mode the errCode, bad and maxLen attributes of the message build the console text;
	 * a missing errCode shows nothing and an unrecognised one shows a generic text. For create or
	 * change, bad names the offending field, which supplies the label for the message and is
	 * marked on the detail panel. For deletes no field is involved, so no label or length is
	 * passed.
	 */
	@Override
	public void processErrorNotification(int id, DataNotificationEnum notif, OmiMessage msg) {

		String errCodeStr, badStr, maxLenStr;
		String label;
		errorCodes errCode;

		// errors are not shown in monitor mode
		if (this.guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_MONITOR) {
			return;
		}

		errCodeStr = msg.getAttribVal(attribIds.errCode.name());
		badStr = msg.getAttribVal(attribIds.bad.name());
		maxLenStr = msg.getAttribVal(attribIds.maxLen.name());

		if (errCodeStr == null) {
			return;
		}

		UtilSpy.spyError(SpyIdEnum.GUI_MSG, this,
				"Account error notification: " + notif.toString() +
				",id=" + id + ",errCode=" + errCodeStr + ",bad=" + badStr + ",maxLen=" + maxLenStr);

		try {
			// valueOf throws IllegalArgumentException for a name that is not an errorCodes
			// constant; a null errCode then selects the generic error text below.
			errCode = errorCodes.valueOf(errCodeStr);
		}
		catch (IllegalArgumentException e) {
			errCode = null;
			UtilSpy.spyError(SpyIdEnum.GUI_MSG, this, "Account error notification: Unknown errorCode=" + errCodeStr);
		}

		switch (notif) {
		case NEW_DATA:
		case DATA_CHANGED:
			if (errCode != null) {
				label = null;
				if (badStr != null) {
					label = this.accountDetailPanel.getErrorLabelText(badStr);
				}
				GuiInfoConsole.showError(UtilErrorHandling.getErrorMessage(errCode, label, maxLenStr));
			}
			else {
				GuiInfoConsole.showError(UtilLocale.getString("TXT_UNKNOWN_ERROR"));
			}

			if (badStr != null) {
				this.accountDetailPanel.markErrorComponent(badStr);
			}
			break;
		case DATA_DELETED:
			if (errCode != null) {
				GuiInfoConsole.showError(UtilErrorHandling.getErrorMessage(errCode, null, null));
			}
			else {
				GuiInfoConsole.showError(UtilLocale.getString("TXT_UNKNOWN_ERROR"));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void processTableMouseClick(DataRecord obj) {
		this.processTableEvent(obj);
	}

	@Override
	public void processTableMouseDoubleClick(DataRecord obj) {
		// Double click opens the detail panel directly, without the single-selection checks of
		// processTableEvent; a null record gives the empty form.
		this.createAccountDetailPanel((Account)obj, false);
	}

	@Override
	public void processTableSelectionChanged(DataRecord obj) {
		this.processTableEvent(obj);
	}

	/**
	 * The detail panel shows one account, so it is closed when more than one row is selected;
	 * Configure/Show also needs exactly one row and is hidden.
	 */
	@Override
	public void processMultiSelectionChanged(DataRecord[] objArr) {

		if ( (this.accountDetailSplitPane.getBottomComponent() != null) &&
			 (this.accountTable.getSelectedRowCount() > 1) ) {
			this.removeAccountDetailPanel();
		}
		this.accountTaskPanel.setTaskButtonConfigureShow(false);
	}

}
