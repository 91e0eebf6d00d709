/*
 * Shows the XML application records of an XMLApplicationHandler in a table in the top half of a
 * vertical split pane, with a task button panel on the east side and a detail panel that is
 * attached to the bottom half only on demand. Clicks, double-clicks and selection changes in the
 * table open, refresh or close the detail panel and switch task buttons on or off. In config mode,
 * create, change and delete requests go to the handler and leave a pending marker (flag plus id).
 * The handler's later data notifications then close the detail panel once the reply for that id
 * arrives, and error notifications mark the bad field instead. In monitor mode the panel remembers
 * which record the detail panel shows, refreshes it when that record changes and closes it when
 * the record is deleted. Whether the split pane has a bottom component is the shared test for
 * "detail panel open" throughout.
 */
package com.ralvinix.oamp.systemfeatures;

import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.XMLApplicationHandler;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.omilibgui.ConfiguratorTableEventInterface;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixScrollPane;
import com.ralvinix.style.RalvinixSplitPane;
import com.ralvinix.util.UtilResource;
import com.ralvinix.util.UtilSpy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

//***************************************************************************************
//                         CONSTRUCTION and INITIALIZATION
//***************************************************************************************

public class SysFeatXMLApplicationMainPanel extends RalvinixPanel implements
		XMLApplicationHandler.XMLApplDataNotificationInterface, ConfiguratorTableEventInterface,
		ComponentListener, ConfiguratorTable.MultiSelectionNotificationInterface {

	private static final long serialVersionUID = 1L;

	// variables for transfer
	private GuiStatusBar guiStatusBar = null;
	/**
	 * Its bottom component is null while no detail panel is shown; every open, update and remove
	 * path checks this instead of keeping a separate flag.
	 */
	private RalvinixSplitPane xmlApplicationDetailSplitPane = null;
	private RalvinixScrollPane xmlApplicationTablePane = null;
	private SysFeatXMLApplicationDetailPanel xmlApplicationDetailPanel = null;
	private SysFeatXMLApplicationTaskPanel xmlApplicationTaskPanel = null;
	private GuiMain.GuiNavPanelTypeEnum guiNavPanelType = null;
	private XMLApplicationHandler xmlApplicationHandler = null;
	private ConfiguratorTable xmlApplicationTable = null;
	// internal status variables
	private boolean detailPanelPending = false;
	/**
	 * Together with detailPanelPending: -1 means a create is awaited and the next NEW_DATA closes
	 * the panel; any other value is the id whose DATA_CHANGED or DATA_DELETED closes it.
	 */
	private int idPending = -1;
	/**
	 * Used in monitor mode only: id of the record in the detail panel, or -1 when none is shown,
	 * so notifications for other ids are ignored.
	 */
	private int idCurrentMonitorPanel = -1;
	/**
	 * Divider position saved on update, removal and resize, and restored every time the detail
	 * panel is filled.
	 */
	private int dividerLocation = 0;
	/**
	 * Boolean feature flags from the preferences, indexed by OpenRespBooleanTypeEnum values;
	 * enableTableAccess reads the HaveXMLDynamic entry.
	 */
	private boolean[] currentOpenRespBooleanAttribs = null;

	/**
	 * The mode and the handler are stored before initialize() because building the table reads
	 * both fields.
	 */
	public SysFeatXMLApplicationMainPanel(
			GuiMain.GuiNavPanelTypeEnum guiNavPanelType,
			XMLApplicationHandler xmlApplicationHandler,
			GuiStatusBar guiStatusBar) {

		this.guiNavPanelType = guiNavPanelType;
		this.guiStatusBar = guiStatusBar;

		this.xmlApplicationHandler = xmlApplicationHandler;
		this.xmlApplicationHandler.registerDataNotificationListener(this);

		// Read once here; enableTableAccess later uses this stored array.
		currentOpenRespBooleanAttribs = UtilPreferences
				.getOpenRespBooleanAttribs();

		initialize();
	}

	/**
	 * The split pane getter builds the scroll pane, which builds the table, so the whole top half
	 * exists after the first add.
	 */
	private void initialize() {

		this.setLayout(new BorderLayout());

		this.add(this.getXMLApplicationDetailSplitPane(), BorderLayout.CENTER);
		this.add(this.getXMLApplicationTaskPanel(), BorderLayout.EAST);

		// The task panel field is set by its getter on the line above, so the back-reference can
		// be passed here.
		this.xmlApplicationTaskPanel.initXMLApplicationMainPanelObject(this);
	}

	// ***************************************************************************************
	// ConfiguratorTableEventInterface method implementation
	// ***************************************************************************************

	@Override
	public void processTableMouseClick(DataRecord xmlApplTableRecord) {

		// Single clicks and selection changes share one handler so both keep the detail panel and
		// the buttons in step with the selection.
		processTableEvent(xmlApplTableRecord);
	}

	@Override
	public void processTableMouseDoubleClick(DataRecord xmlApplTableRecord) {

		// A double-click opens the detail panel, or refills an open one, with this record and
		// keeps the selection.
		createXMLApplicationDetailPanel(
				(XMLApplicationHandler.XMLApplRec) xmlApplTableRecord, false);
	}

	@Override
	public void processTableSelectionChanged(DataRecord xmlApplTableRecord) {

		processTableEvent(xmlApplTableRecord);
	}

	// ***************************************************************************************
	// MultiSelectionNotificationInterface method implementation
	// ***************************************************************************************

	@Override
	public void processMultiSelectionChanged(DataRecord[] xmlApplTableRecords) {

		// The detail panel shows one record, so it is closed as soon as more than one row is
		// selected.
		if (xmlApplicationDetailSplitPane.getBottomComponent() != null) {
			if (xmlApplicationTable.getSelectedRowCount() > 1)
				removeXMLApplicationDetailPanel();
		}

		xmlApplicationTaskPanel.setTaskButtonConfigureShow(false);
	}

	// ***************************************************************************************
	// private and public methods
	// ***************************************************************************************

	private void processTableEvent(DataRecord xmlApplTableRecord) {

		// Read before the branches because the built-in check below loops over exactly this many
		// selected rows.
		int selectedRowCount = xmlApplicationTable.getSelectedRowCount();

		// While the detail panel is open it follows the selection: a record refills it and a null
		// record closes it. While it is closed, only the configure button changes, enabled for
		// exactly one selected row.
		if (xmlApplicationDetailSplitPane.getBottomComponent() != null) {
			if (xmlApplTableRecord != null) {
				createXMLApplicationDetailPanel((XMLApplicationHandler.XMLApplRec) xmlApplTableRecord,
						false);
			} else {
				removeXMLApplicationDetailPanel();
			}
		} else {
			if (selectedRowCount == 1) {
				xmlApplicationTaskPanel.setTaskButtonConfigureShow(true);
			} else {
				xmlApplicationTaskPanel.setTaskButtonConfigureShow(false);
			}
		}

		// Delete is offered only in config mode, with at least one row selected and no built-in
		// application among them; for example, rows {2, 5} where row 5 is a built-in disable the
		// button.
		if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {

			// check if the selection contains a built in XML application
			boolean foundBuitInXMLApplication = false;
			int[] xmlApplicationTableRows = xmlApplicationTable.getSelectedRows();
			for (int row = 0; row < selectedRowCount; row++) {

				// View rows are turned into model indices because the table's row order can differ
				// from the handler's data order.
				int xmlApplicationIdx = xmlApplicationTable
						.convertRowIndexToModel(xmlApplicationTableRows[row]);

				XMLApplicationHandler.XMLApplRec xmlApplRec = xmlApplicationHandler
						.getXMLApplRecordByTableIdx(xmlApplicationIdx);

				// A non-null result means the record's name matches a built-in application type,
				// and that blocks deletion of the whole selection.
				if (OmiMessage.BuiltInApplicationType.getValFromTxt(xmlApplRec.name) != null) {
					foundBuitInXMLApplication = true;
					break;
				}
			}

			if (selectedRowCount < 1 || foundBuitInXMLApplication) {
				xmlApplicationTaskPanel.setTaskButtonDelete(false);
			} else {
				xmlApplicationTaskPanel.setTaskButtonDelete(true);
			}
		}
	}

	public void configureShowXMLApplication() {

		// getSelectedRow gives the first selected view row, or -1 when nothing is selected, in
		// which case nothing happens.
		int row = xmlApplicationTable.getSelectedRow();
		if (row >= 0) {
			int xmlApplicationIdx = xmlApplicationTable
					.convertRowIndexToModel(row);

			XMLApplicationHandler.XMLApplRec xmlApplRec = xmlApplicationHandler
					.getXMLApplRecordByTableIdx(xmlApplicationIdx);

			if (xmlApplRec != null) {
				createXMLApplicationDetailPanel(xmlApplRec, false);
			}
		}
	}

	/**
	 * Built once. It listens to its own size changes so componentResized can place the divider.
	 */
	private RalvinixSplitPane getXMLApplicationDetailSplitPane() {

		if (xmlApplicationDetailSplitPane == null) {

			xmlApplicationDetailSplitPane = new RalvinixSplitPane();

			xmlApplicationDetailSplitPane
					.setOrientation(JSplitPane.VERTICAL_SPLIT);
			xmlApplicationDetailSplitPane
					.setTopComponent(this.getXMLApplicationTablePane());
			xmlApplicationDetailSplitPane.setBottomComponent(null);
			xmlApplicationDetailSplitPane.addComponentListener(this);
		}

		return xmlApplicationDetailSplitPane;
	}

	private JTable getXMLApplicationTable() {

		// The table starts inactive and enableTableAccess activates it on DATA_BULK_READY. Config
		// mode allows multi-selection, reported through processMultiSelectionChanged, while
		// monitor mode allows single selection only.
		if (xmlApplicationTable == null) {

			xmlApplicationTable = new ConfiguratorTable(
					xmlApplicationHandler.getXMLApplDb());
			xmlApplicationTable.registerEventListener(this);
			xmlApplicationTable.setActive(false);
			if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				xmlApplicationTable.registerMultiSelectListener(this);
			} else {
				xmlApplicationTable
						.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			}
			// Shows the id, name, server host and enable columns in that order; the enable column
			// is drawn with the two icons below.
			int[] columnArray = { XMLApplicationHandler.XMLApplRec.IDX_ID, XMLApplicationHandler.XMLApplRec.IDX_NAME, XMLApplicationHandler.XMLApplRec.IDX_URL_HOST, XMLApplicationHandler.XMLApplRec.IDX_ENABLE };
			xmlApplicationTable.setColumnArr(columnArray, columnArray.length);
			ImageIcon imgs[] = {
					UtilResource.createImageIcon(this.getClass(),
							"axialis_delete_grey.png", 10, 10),
					UtilResource.createImageIcon(this.getClass(),
							"axialis_ok.png", 10, 10), };
			xmlApplicationTable.setIconArray(XMLApplicationHandler.XMLApplRec.IDX_ENABLE, imgs);

			// set localized built in XMLApplication names
			OmiMessage.BuiltInApplicationType.callerList.setTxt(UtilLocale
					.getString("TXT_CALLER_LIST"));
			OmiMessage.BuiltInApplicationType.redialList.setTxt(UtilLocale
					.getString("TXT_REDIAL_LIST"));
		}

		return xmlApplicationTable;
	}

	private RalvinixScrollPane getXMLApplicationTablePane() {

		// Header texts are given to the handler before the table is created over its data.
		if (xmlApplicationTablePane == null) {

			// set localized table header column names
			xmlApplicationHandler.setTableHeaderText(XMLApplicationHandler.XMLApplRec.IDX_ID, UtilLocale
					.getString("TXT_ID"));
			xmlApplicationHandler.setTableHeaderText(XMLApplicationHandler.XMLApplRec.IDX_NAME, UtilLocale
					.getString("TXT_NAME_20"));
			xmlApplicationHandler.setTableHeaderText(XMLApplicationHandler.XMLApplRec.IDX_URL_HOST, UtilLocale
					.getString("TXT_SERVER_20"));
			xmlApplicationHandler.setTableHeaderText(XMLApplicationHandler.XMLApplRec.IDX_ENABLE, UtilLocale
					.getString("TXT_ACTIVE_20"));

			xmlApplicationTablePane = new RalvinixScrollPane(
					this.getXMLApplicationTable());

			// The split pane field is already assigned, because this getter runs from inside the
			// split pane getter after construction; componentResized later replaces both this
			// minimum size and the divider.
			int dividerLocation = xmlApplicationDetailSplitPane.getHeight()
					- 420;
			xmlApplicationTablePane.setMinimumSize(new Dimension(0,
					dividerLocation));
			this.dividerLocation = dividerLocation;
		}

		return xmlApplicationTablePane;
	}

	private void enableTableAccess() {

		xmlApplicationTable.setActive(true);
		// The create button needs both config mode and the HaveXMLDynamic preference flag.
		if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG
				&& currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveXMLDynamic
						.value]) {
			xmlApplicationTaskPanel.setTaskButtonCreate(true);
		}
	}

	private void disableTableAccess() {

		// Turns off every button that acts on a record, because the table data is gone.
		xmlApplicationTable.setActive(false);
		xmlApplicationTaskPanel.setTaskButtonConfigureShow(false);
		if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			xmlApplicationTaskPanel.setTaskButtonCreate(false);
			xmlApplicationTaskPanel.setTaskButtonDelete(false);
		}
	}

	private RalvinixPanel getXMLApplicationDetailPanel() {

		// Created once and reused on every attach; the error path calls this getter so the panel
		// exists even if it was never shown.
		if (xmlApplicationDetailPanel == null) {

			xmlApplicationDetailPanel = new SysFeatXMLApplicationDetailPanel(
					guiNavPanelType, guiStatusBar);
		}

		return xmlApplicationDetailPanel;
	}

	private RalvinixPanel getXMLApplicationTaskPanel() {

		if (xmlApplicationTaskPanel == null) {

			xmlApplicationTaskPanel = new SysFeatXMLApplicationTaskPanel(
					guiNavPanelType);
		}

		return xmlApplicationTaskPanel;
	}

	public void createXMLApplicationDetailPanel(
			XMLApplicationHandler.XMLApplRec xmlApplRec, boolean clearSelection) {

		// Clearing the selection first means the selection handlers cannot refill the panel with
		// the old record.
		if (clearSelection) {
			xmlApplicationTable.removeRowSelectionAll();
		}

		// If the panel is already open it is reused. In config mode any pending request is
		// dropped, and the error marks and status bar are reset, because the user has switched
		// records. The current divider is also saved.
		if (xmlApplicationDetailSplitPane.getBottomComponent() != null) {
			// detail panel will be updated
			if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {

				detailPanelPending = false;
				guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_OK, null);
				UtilErrorHandling.clearComponents();

				UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this,
						"Updating XML application config detail panel");
			}

			dividerLocation = xmlApplicationDetailSplitPane
					.getDividerLocation();

		} else {
			// detail panel will be created
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this,
					"Creating XML application config detail panel");

			xmlApplicationDetailSplitPane
					.setBottomComponent(this.getXMLApplicationDetailPanel());
			// The back-reference is passed every time the panel is attached, not only when it is
			// first created.
			xmlApplicationDetailPanel.initXMLApplicationMainPanelObject(this);
		}

		// A null record empties the detail fields. In monitor mode a non-null one also sets the id
		// whose notifications refresh this panel.
		if (xmlApplRec != null) {

			if (guiNavPanelType != GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				idCurrentMonitorPanel = xmlApplRec.id;
			}

			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this,
					"Reading XML application[" + xmlApplRec.id + "]:");
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "  '" + xmlApplRec.enable
					+ "','" + xmlApplRec.name + "'");
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "  '"
					+ xmlApplRec.url.protocol + "','" + xmlApplRec.url.host
					+ "','" + xmlApplRec.url.username + "'");
			// the password itself is never written to the spy output
			if (xmlApplRec.url.passwordChanged)
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "  '********'");
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "  '"
					+ xmlApplRec.url.path + "'");

			xmlApplicationDetailPanel.setXMLApplicationDetailData(xmlApplRec);

		} else {

			xmlApplicationDetailPanel.setXMLApplicationDetailData(null);
		}

		// Restores the divider saved by the last update, removal or resize of the split pane.
		xmlApplicationDetailSplitPane.setDividerLocation(dividerLocation);
		// Validation is needed so the split pane lays out again after its bottom component or
		// divider has changed.
		xmlApplicationDetailSplitPane.validate();
		// The configure button is hidden because the detail panel is now showing.
		xmlApplicationTaskPanel.setTaskButtonConfigureShow(false);
	}

	public void removeXMLApplicationDetailPanel() {

		// Config mode drops the pending request and clears error marks; monitor mode forgets the
		// shown id. Either way the divider is saved before the panel is detached, so the next open
		// restores it. With no panel shown, only an error is logged.
		if (xmlApplicationDetailSplitPane.getBottomComponent() != null) {
			// detail panel will be removed

			if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				detailPanelPending = false;
				idPending = -1;
				UtilErrorHandling.clearComponents();
				guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_OK, null);
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this,
						"Removing XML application config detail panel");
			} else {
				idCurrentMonitorPanel = -1;
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this,
						"Removing XML application monitor detail panel");
			}

			dividerLocation = xmlApplicationDetailSplitPane
					.getDividerLocation();
			xmlApplicationDetailSplitPane.setBottomComponent(null);

			// enable the configure button if exactly one row is still selected
			if (xmlApplicationTable.getSelectedRowCount() == 1) {
				xmlApplicationTaskPanel.setTaskButtonConfigureShow(true);
			}

		} else {

			UtilSpy
					.spyError(UtilSpy.SpyIdEnum.GUI, this,
							"Tried to remove XML application detail panel, but there is none");
		}
	}

	// xmlApplication config tasks *******************************************************

	public void createXMLApplication() {

		// A null result means the detail panel rejected its own input, so nothing is sent and the
		// panel stays open.
		XMLApplicationHandler.XMLApplRec xmlApplRec = xmlApplicationDetailPanel
				.getXMLApplicationDetailData();

		// panel configuration error; config will not be sent
		if (xmlApplRec == null) {
			return;
		}

		// Marks a pending create (id -1) before the request is sent; the next NEW_DATA
		// notification then closes the panel.
		pendingRemoveDetailPanel(-1);

		UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Creating XML application:");
		UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "  '" + xmlApplRec.enable
				+ "','" + xmlApplRec.name + "'");
		UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "  '"
				+ xmlApplRec.url.protocol + "','" + xmlApplRec.url.host + "','"
				+ xmlApplRec.url.username + "'");
		if (xmlApplRec.url.passwordChanged)
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "  '********'");
		UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "  '" + xmlApplRec.url.path
				+ "'");

		// The request goes to the handler; the result comes back through the two notification
		// callbacks below.
		xmlApplicationHandler.sendCreateXMLAppl(xmlApplRec);
	}

	public void changeXMLApplication() {

		XMLApplicationHandler.XMLApplRec xmlApplRec = xmlApplicationDetailPanel
				.getXMLApplicationDetailData();

		// panel configuration error; config will not be sent
		if (xmlApplRec == null) {
			return;
		}

		// Waits for DATA_CHANGED with this record's id before closing the panel.
		pendingRemoveDetailPanel(xmlApplRec.id);

		UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Changing XML application["
				+ xmlApplRec.id + "]:");
		UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "  '" + xmlApplRec.enable
				+ "','" + xmlApplRec.name + "'");
		UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "  '"
				+ xmlApplRec.url.protocol + "','" + xmlApplRec.url.host + "','"
				+ xmlApplRec.url.username + "'");
		if (xmlApplRec.url.passwordChanged)
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "  '********'");
		UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "  '" + xmlApplRec.url.path
				+ "'");

		xmlApplicationHandler.sendSetXMLAppl(xmlApplRec);
	}

	public void deleteXMLApplication() {

		// With no rows selected no dialog is shown.
		if (xmlApplicationTable.getSelectedRowCount() <= 0) {
			return;
		}

		Object[] options = { UtilLocale.getString("TXT_OK"),
				UtilLocale.getString("TXT_CANCEL") };
		// With custom options the dialog returns the chosen index: 0 for OK, which equals
		// YES_OPTION, 1 for Cancel (the default), and -1 when the dialog is closed.
		int answer = JOptionPane.showOptionDialog(this,
				UtilLocale.getString("TXT_DELETE_SELECTED_XML_APPLICATIONS_?"),
				UtilLocale.getString("TXT_DELETE"),
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
				null, options, options[1]);

		if (answer == JOptionPane.YES_OPTION) {

			// One delete request is sent per selected row, each mapped to its model record.
			int row[] = xmlApplicationTable.getSelectedRows();
			for (int i = 0; i < row.length; i++) {

				int xmlApplicationIdx = xmlApplicationTable
						.convertRowIndexToModel(row[i]);
				XMLApplicationHandler.XMLApplRec xmlApplRec = xmlApplicationHandler
						.getXMLApplRecordByTableIdx(xmlApplicationIdx);

				UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this,
						"Deleting XML application[" + xmlApplRec.id + "]");
				xmlApplicationHandler.sendDeleteXMLAppl(xmlApplRec.id);

				// check, if there is a detail panel, currently showing this
				// xmlApplication, so that this detail panel can be closed after
				// the
				// xmlApplication has been deleted
				if (xmlApplicationDetailSplitPane.getBottomComponent() != null
						&& xmlApplicationDetailPanel
								.getSelectedXMLApplication() == xmlApplRec.id) {
					// If the deleted record is the one in the open detail panel, the later
					// DATA_DELETED for that id closes the panel.
					this.detailPanelPending = true;
					this.idPending = xmlApplRec.id;
				}
			}
		}
	}

	/**
	 * Overwrites any earlier pending id; -1 stands for an awaited create.
	 */
	public void pendingRemoveDetailPanel(int id) {

		detailPanelPending = true;
		idPending = id;
	}

	// ***************************************************************************************
	// ComponentListener method implementation
	// ***************************************************************************************

	@Override
	public void componentHidden(ComponentEvent event) {
	}

	@Override
	public void componentMoved(ComponentEvent event) {
	}

	@Override
	public void componentResized(ComponentEvent evt) {

		// Only the split pane registers this listener, but events from other components are
		// ignored anyway.
		if (!evt.getComponent().equals(xmlApplicationDetailSplitPane))
			return;

		int splitPaneHeight = xmlApplicationDetailSplitPane.getHeight();

		// Below 840 pixels the two halves split evenly; above that the detail half keeps 420
		// pixels. For example, 600 puts the divider at 300, and 1000 puts it at 580.
		if (splitPaneHeight < 840) {

			xmlApplicationDetailSplitPane.setDividerLocation(splitPaneHeight
					/ 2);
		} else {

			xmlApplicationDetailSplitPane
					.setDividerLocation(splitPaneHeight
							- 420);
		}
		// The applied location is saved so the next fill of the detail panel restores it.
		dividerLocation = xmlApplicationDetailSplitPane.getDividerLocation();
		xmlApplicationTablePane.setMinimumSize(new Dimension(0,
				splitPaneHeight - 420));
	}

	@Override
	public void componentShown(ComponentEvent event) {
	}

	// ***************************************************************************************
	// XMLApplDataNotificationInterface method implementation
	// ***************************************************************************************

	// from XMLApplDataNotificationInterface

	@Override
	public void processXMLApplDataNotification(int id, DataNotificationEnum dne) {

		// Bulk events switch table access on or off in both modes. In config mode, NEW_DATA closes
		// a pending panel only when idPending is -1, and DATA_CHANGED or DATA_DELETED only when
		// idPending equals id. For example, after a change of id 7, a notification for id 3 is
		// ignored and one for id 7 closes the panel.
		switch (dne) {
		case DATA_DELETED_ALL:
			disableTableAccess();

			break;

		case DATA_BULK_READY:
			enableTableAccess();

			break;

		default:
			if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {

				switch (dne) {
				case NEW_DATA:
				case DATA_CHANGED:
					if (detailPanelPending == true
							&& ((dne == DataNotificationEnum.NEW_DATA && idPending == -1) || (dne == DataNotificationEnum.DATA_CHANGED && idPending == id))) {
						removeXMLApplicationDetailPanel();
					}

					break;

				case DATA_DELETED:
					if (detailPanelPending == true && idPending == id) {
						removeXMLApplicationDetailPanel();
					}

					break;

				default:
					break;
				}

			} else {

				// In monitor mode only the record currently shown matters.
				if (id == idCurrentMonitorPanel) {

					switch (dne) {
					case NEW_DATA:
					case DATA_CHANGED:
						// Looked up by id, not by table index, because the notification carries
						// the id.
						XMLApplicationHandler.XMLApplRec xmlApplRec = xmlApplicationHandler
								.getXMLApplRecordById(id);
						if (xmlApplRec != null) {
							createXMLApplicationDetailPanel(xmlApplRec, false);
						}
						break;

					case DATA_DELETED:
						removeXMLApplicationDetailPanel();

						break;

					default:
						break;
					}
				}
			}
			break;
		}
	}

	// from XMLApplDataNotificationInterface

	@Override
	public void processXMLApplErrorNotification(int id,
			DataNotificationEnum dne, OmiMessage errorMessage) {

		String errCodeContent = errorMessage
				.getAttribVal(OmiMessage.attribIds.errCode.name());

		// Errors are handled only in config mode and only when the message carries an error code
		// attribute.
		if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG
				&& errCodeContent != null) {

			String errorMessageXML = errorMessage.getXmlString();
			UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, this, errorMessageXML);
			// A failed create clears the pending flag so the panel stays open for correction.
			if (dne == DataNotificationEnum.NEW_DATA && idPending == -1) {
				detailPanelPending = false;
			}

			// Enum.valueOf throws IllegalArgumentException if the code text is not a constant name
			// of errorCodes.
			OmiMessage.errorCodes errCode = OmiMessage.errorCodes.valueOf(errCodeContent);
			String badAttribute = errorMessage.getAttribVal(OmiMessage.attribIds.bad
					.name());
			String maxLenSize = errorMessage
					.getAttribVal(OmiMessage.attribIds.maxLen.name());

			// Makes sure the detail panel exists before a field on it is marked.
			getXMLApplicationDetailPanel();
			xmlApplicationDetailPanel.markErrorComponent(badAttribute);
			// The status text is built from the error code, the label of the bad field, and the
			// maxLen value when the message has one.
			String errorMessageText = UtilErrorHandling.getErrorMessage(
					errCode, xmlApplicationDetailPanel
							.getErrorLabelText(badAttribute), maxLenSize);
			guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_ERROR,
					errorMessageText);
		}
	}
}
