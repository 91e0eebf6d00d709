/*
 * Builds and drives a Swing panel of data-management settings: the automatic database import
 * schedule, the automatic database export target, an optional external user data import, the
 * portable parts firmware update flag, a configuration file viewer and a system dump download.
 * Current values come from the CommonDataHandler through processCommonDataNotification, or from a
 * configuration file through setCfgSystemParam, and are written into widgets that getter methods
 * create lazily on first call. On OK, changeDataMgmt reads the widgets, stages each item with
 * setData and then commits. Errors come back through processCommonDataErrorNotification, which
 * uses the UtilErrorComp key map to mark the offending field and switch to its tab. The navigation
 * panel type decides the mode: only the config type gets OK and Cancel, a change handler and the
 * error map, while the monitor and file viewer types disable the tabs.
 */
package com.ralvinix.oamp.system;

import com.ralvinix.oamp.cfgfile.OmmCfgFileClass;
import com.ralvinix.oamp.cfgfile.OmmCfgFileDialog;
import com.ralvinix.oamp.gui.GuiComponentActivationInterface;
import com.ralvinix.oamp.gui.GuiMain.GuiNavPanelTypeEnum;
import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.gui.GuiStatusBar.AppStateEnum;
import com.ralvinix.oamp.util.UtilRalvinixCheckBox;
import com.ralvinix.oamp.util.UtilRalvinixComboBox;
import com.ralvinix.oamp.util.UtilRalvinixPasswordField;
import com.ralvinix.oamp.util.UtilRalvinixTextField;
import com.ralvinix.oamp.util.UtilChangeHandler;
import com.ralvinix.oamp.util.UtilErrorComp;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.oamp.util.UtilPreferences.OpenRespBooleanTypeEnum;
import com.ralvinix.oamp.util.UtilSetPanelEditable;
import com.ralvinix.omilib.CommonDataHandler;
import com.ralvinix.omilib.CommonDataHandler.AutoDbBackupClass;
import com.ralvinix.omilib.CommonDataHandler.AutoDbRestoreClass;
import com.ralvinix.omilib.CommonDataHandler.CommonDataItemEnum;
import com.ralvinix.omilib.CommonDataHandler.CommonDataNotificationInterface;
import com.ralvinix.omilib.CommonDataHandler.DataNotAvaillableException;
import com.ralvinix.omilib.CommonDataHandler.UrlClass;
import com.ralvinix.omilib.CommonDataHandler.UserDataServerClass;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.OmiFileTransfer;
import com.ralvinix.omilib.OmiFileTransfer.FileTransferNotificationInterface;
import com.ralvinix.omilib.OmiFileTransfer.OmiFileTransferEvents;
import com.ralvinix.omilib.OmiFileTransfer.StartFileTransferReturnEnum;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.OmiMessage.ProtType;
import com.ralvinix.omilib.OmiMessage.URLType;
import com.ralvinix.omilib.OmiMessage.attribIds;
import com.ralvinix.omilib.OmiMessage.elemIds;
import com.ralvinix.omilib.OmiMessage.errorCodes;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixRadioButton;
import com.ralvinix.style.RalvinixTabbedPane;
import com.ralvinix.util.UtilResource;
import com.ralvinix.util.UtilSpy;
import com.ralvinix.util.UtilSpy.SpyIdEnum;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Implements three callbacks: data notifications and data errors from the CommonDataHandler, file
 * transfer events for the system dump download, and activation by the navigation frame. Tabs and
 * fields are built once by null-checking getters, so any getter may be called before or after
 * initialize without creating a duplicate widget.
 */
public class SystemDataMgmtPanel extends RalvinixPanel
		implements CommonDataNotificationInterface, FileTransferNotificationInterface,
		GuiComponentActivationInterface {

	private static final long serialVersionUID = 1L;

	/**
	 * Source of current values and target of setData and the commit. It stays null with the
	 * one-argument constructor; getTabAutoDBExport reads it only when the panel type is not the
	 * file viewer.
	 */
	private CommonDataHandler commonDataHandler = null;

	/**
	 * Stays null with the one-argument constructor. Notification handlers, the OK and Cancel
	 * handlers and the viewer Show button check it for null before use, while the system dump and
	 * file transfer paths use it directly.
	 */
	private GuiStatusBar guiStatusBar = null;
	/**
	 * Chooses the mode once in initialize: GUI_NAV_PANEL_CONFIG is editable with a button bar,
	 * while GUI_NAV_PANEL_MONITOR and GUI_NAV_PANEL_OMMCFG_FILE_VIEWER disable the tab contents.
	 */
	private GuiNavPanelTypeEnum guiNavPanelType = null;
	/**
	 * Maps error attribute keys to a label, a field and a tab index. It is created only for the
	 * config type and filled by the tab builders through putWithTab, with keys that
	 * processCommonDataErrorNotification rebuilds in the same format.
	 */
	private UtilErrorComp utilErrorComp = null;
	/**
	 * Built with the OK and Cancel buttons and passed to the constructor of most input widgets.
	 * The radio button group and the export protocol combo box call activate on it, and the OK and
	 * Cancel handlers call deactivate. It is null outside the config type.
	 */
	private UtilChangeHandler utilChangeHandler = null;
	/**
	 * Reference to this panel for use inside anonymous listeners, where this means the listener;
	 * the download button passes it to startFileTransfer as the receiver of transfer events.
	 */
	private SystemDataMgmtPanel systemDataMgmtPanel = null;
	private RalvinixTabbedPane tabbedPaneDataMgmt = null;
	private RalvinixPanel panelButtonBar = null;
	private RalvinixButton buttonOK = null;
	private RalvinixButton buttonCancel = null;
	private RalvinixPanel tabAutoDBImport = null;
	private RalvinixLabel labelStartupOnly = null;
	/**
	 * Holds the two import schedule radio buttons so only one is selected, and carries the changed
	 * flag that actionButtonGroup and the OK and Cancel handlers share.
	 */
	private ButtonGroupExtended buttonGroupExtended = null;
	private RalvinixRadioButton radioButtonDBImportStartupOnly = null;
	private RalvinixLabel labelStartupAndPeriodically = null;
	private RalvinixRadioButton radioButtonDBImportStartupAndPeriodically = null;
	/**
	 * Records whether the periodic radio button was the last selected state. The radio listeners
	 * compare against it so a click on the already-selected button does nothing, and AutoDbRestore
	 * notifications overwrite it so programmatic selections are not counted as edits.
	 */
	private boolean lastStateRadioButtons = false;
	private RalvinixLabel labelTime = null;
	private UtilRalvinixTextField textFieldDBImportHour = null;
	private RalvinixLabel labelSemicolon = null;
	private UtilRalvinixTextField textFieldDBImportMinute = null;
	private RalvinixLabel labelDBImportProtocol = null;
	private UtilRalvinixComboBox comboBoxDBImportProtocol = null;
	private RalvinixLabel labelDBImportServer = null;
	private UtilRalvinixTextField textFieldDBImportServer = null;
	private RalvinixLabel labelDBImportUserName = null;
	private UtilRalvinixTextField textFieldDBImportUserName = null;
	private RalvinixLabel labelDBImportPassword = null;
	private UtilRalvinixPasswordField passwordFieldDBImportPassword = null;
	private RalvinixLabel labelDBImportFile = null;
	private UtilRalvinixTextField textFieldDBImportFile = null;
	private RalvinixPanel tabAutoDBExport = null;
	private RalvinixLabel labelDBExportActive = null;
	private UtilRalvinixCheckBox checkBoxDBExportActive = null;
	private RalvinixLabel labelDBExportProtocol = null;
	private UtilRalvinixComboBox comboBoxDBExportProtocol = null;
	private RalvinixLabel labelDBExportServer = null;
	private UtilRalvinixTextField textFieldDBExportServer = null;
	private RalvinixLabel labelDBExportUserName = null;
	private UtilRalvinixTextField textFieldDBExportUserName = null;
	private RalvinixLabel labelDBExportPassword = null;
	private UtilRalvinixPasswordField passwordFieldDBExportPassword = null;
	private RalvinixLabel labelDBExportPath = null;
	private UtilRalvinixTextField textFieldDBExportPath = null;
	private RalvinixLabel labelDBExportFile = null;
	private RalvinixPanel tabUserData = null;
	private RalvinixLabel labelUserImportActive = null;
	private UtilRalvinixCheckBox checkBoxUserImportActive = null;
	private RalvinixLabel labelUserImportServer = null;
	private UtilRalvinixTextField textFieldUserImportServer = null;
	private RalvinixLabel labelUserImportUserName = null;
	private UtilRalvinixTextField textFieldUserImportUserName = null;
	private RalvinixLabel labelUserImportPassword = null;
	private UtilRalvinixPasswordField passwordFieldUserImportPassword = null;
	private RalvinixLabel labelUserImportPath = null;
	private UtilRalvinixTextField textFieldUserImportPath = null;
	private RalvinixLabel labelUserImportProtocol = null;
	private UtilRalvinixComboBox comboBoxUserImportProtocol = null;
	private RalvinixPanel tabMisc = null;
	private RalvinixPanel panelPPUpdate = null;
	private RalvinixLabel labelPPUpdateActive = null;
	private UtilRalvinixCheckBox checkBoxPPUpdateActive = null;
	private RalvinixPanel panelOMMCfgView = null;
	private RalvinixButton buttonOMMCfgViewShow = null;
	private UtilRalvinixTextField textFieldOMMCfgViewFileSelect = null;
	private RalvinixButton buttonOMMCfgViewFileSelect = null;
	private RalvinixPanel panelSystemDump = null;
	private RalvinixButton buttonSystemDumpDownload = null;
	private UtilRalvinixTextField textFieldSystemDumpDir = null;
	private RalvinixButton buttonSystemDumpDir = null;
	private RalvinixPanel tabManualDBExport = null;

	/**
	 * Absolute path picked in the viewer file chooser, or null after a cancelled choice or a
	 * Cancel; it is mirrored into textFieldOMMCfgViewFileSelect.
	 */
	private String pathOMMCfgView = null;
	/**
	 * Absolute directory picked for the system dump, or null after a cancelled choice or a Cancel;
	 * it is mirrored into textFieldSystemDumpDir.
	 */
	private String systemDumpDir = null;
	/**
	 * Set by showFileError. After a later successful viewer launch it tells the Show button to
	 * clear the error marks and put the status bar back to OK.
	 */
	private boolean fileError = false;
	/**
	 * True for the monitor and file viewer types. The tab builders then call
	 * UtilSetPanelEditable.setDisabled on their panels instead of registering error keys with
	 * utilErrorComp, which does not exist in those modes.
	 */
	private boolean setNotEditable = false;
	/**
	 * Placeholder put into a password field when the server reports a non-empty stored password,
	 * so the stored value itself is never shown. changeDataMgmt compares the field against it:
	 * equal text means the password was not edited.
	 */
	private String dummyPassword = "1234567";
	/**
	 * Feature flags read once in the constructor. The HaveExternalUserData slot decides whether
	 * the user data tab is built and whether UserDataServer is registered for, requested on Cancel
	 * and sent on OK.
	 */
	private boolean[] currentOpenRespBooleanAttribs = null;

	/**
	 * Tab indexes that go with utilErrorComp keys. They match the order in which
	 * getTabbedPaneDataMgmt adds tabs: import first, export second and, only with the
	 * HaveExternalUserData flag, user data third.
	 */
	private static final int TAB_AUTO_DB_IMPORT = 0;
	private static final int TAB_AUTO_DB_EXPORT = 1;
	private static final int TAB_USER_DATA_IMPORT = 2;

	/**
	 * Local file name for the system dump. The download handler appends it to the chosen
	 * directory, and the completion dialog shows it.
	 */
	private static String systemDumpFile = "sysdump.txt";
	/**
	 * Fallback export file name. It is shown after a leading slash when the server has no
	 * AutoDbBackupFileName yet and in the file viewer mode.
	 */
	private static String dbExportFileDefault = "omm_conf.txt";

	/**
	 * Gate for the export protocol listener's call to utilChangeHandler.activate. It starts false
	 * and is set true only after an AutoDbBackup notification that carries a URL, so programmatic
	 * selections made while it is false do not mark the panel as changed.
	 */
	private boolean enableChangeHandler = false;

	/**
	 * Used for both the preferred and the maximum size, so the vertical BoxLayout in initialize
	 * keeps the tabbed pane at 700 by 420 instead of stretching it.
	 */
	private static final Dimension tabbedPaneDataMgmtDimension = new Dimension(700, 420);

	/**
	 * Constructor
	 *
	 * @param guiNavPanelType
	 *            The navpanel type
	 *
	 */
	public SystemDataMgmtPanel(GuiNavPanelTypeEnum guiNavPanelType) {
		// This form registers no listeners and leaves commonDataHandler and guiStatusBar null;
		// widgets are then filled through setCfgSystemParam rather than through notifications.
		currentOpenRespBooleanAttribs = UtilPreferences.getOpenRespBooleanAttribs();
		this.guiNavPanelType = guiNavPanelType;
		// initialize must run after guiNavPanelType and the feature flags are set, because the tab
		// builders read both to decide what to create.
		initialize();
	}

	/**
	 * Constructor
	 *
	 * @param guiNavPanelType
	 *            The navpanel type
	 * @param commonDataHandler
	 *            The common data handler
	 * @param guiStatusBar
	 *            The application status bar
	 *
	 */
	public SystemDataMgmtPanel(GuiNavPanelTypeEnum guiNavPanelType, CommonDataHandler commonDataHandler,
			GuiStatusBar guiStatusBar) {

		// The flags are read before registration because the UserDataServer registration below
		// depends on the HaveExternalUserData slot.
		currentOpenRespBooleanAttribs = UtilPreferences.getOpenRespBooleanAttribs();
		this.commonDataHandler = commonDataHandler;
		// Each registered item later arrives in processCommonDataNotification, which fetches the
		// current value with getData; unregistered items never reach this panel.
		this.commonDataHandler.registerDataNotificationListener(CommonDataItemEnum.AutoDbBackup, this);
		this.commonDataHandler.registerDataNotificationListener(CommonDataItemEnum.AutoDbRestore, this);
		if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveExternalUserData.value]) {
			this.commonDataHandler.registerDataNotificationListener(CommonDataItemEnum.UserDataServer, this);
		}
		this.commonDataHandler.registerDataNotificationListener(CommonDataItemEnum.PPFirmwareUpdate, this);
		this.commonDataHandler.registerDataNotificationListener(CommonDataItemEnum.AutoDbBackupFileName, this);
		this.guiNavPanelType = guiNavPanelType;
		this.guiStatusBar = guiStatusBar;
		// Status bar and handler are stored before initialize, so builders such as
		// getTabAutoDBExport can already query the handler.
		initialize();
	}

	/**
	 * This method initializes the window
	 * 
	 */
	private void initialize() {
		// Stored before any listener is created, so anonymous listeners can refer to the panel
		// through this field.
		systemDataMgmtPanel = this;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setSize(new Dimension(660, 400));
		// The change handler must exist before the tabbed pane is built, because each input widget
		// receives it in its constructor, and the error map must exist before the tab builders
		// call putWithTab on it.
		if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			utilChangeHandler = new UtilChangeHandler(getButtonOK(), getButtonCancel());
			utilErrorComp = new UtilErrorComp();
		}
		// Read-only modes: the tab builders disable their panels and skip error-key registration.
		if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_MONITOR
				|| guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_OMMCFG_FILE_VIEWER) {
			setNotEditable = true;
		}
		this.add(getTabbedPaneDataMgmt());
		// Only the config mode gets the OK and Cancel bar, placed below the tabs after a 15-pixel
		// gap.
		if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			this.add(Box.createRigidArea(new Dimension(0, 15)));
			this.add(getPanelButtonBar());
		}
	}

	@Override
	public void processCommonDataErrorNotification(DataNotificationEnum notification, CommonDataItemEnum dataItem,
			OmiMessage message) {

		// Monitor panels ignore errors, and messages without an errCode attribute are dropped
		// before anything is logged.
		String attribVal = message.getAttribVal(attribIds.errCode.name());
		if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_MONITOR || attribVal == null) {
			return;
		}
		try {
			String xmlString = message.getXmlString();
			UtilSpy.spyError(SpyIdEnum.GUI, this, xmlString);
			// errorCodes.valueOf throws IllegalArgumentException for an unknown code name; the
			// catch at the end of the method then returns without any status bar update or
			// marking.
			errorCodes code = errorCodes.valueOf(attribVal);
			String badAttrib = message.getAttribVal(attribIds.bad.name());
			String maxLen = message.getAttribVal(attribIds.maxLen.name());
			String label = null;
			// The URL sub-attributes host, username, password and path exist both for the export
			// and the user data item, so they are prefixed with the item to match the keys the tab
			// builders registered with the same format call; a bad host on AutoDbBackup becomes
			// the key for textFieldDBExportServer.
			if (badAttrib != null) {
				if (badAttrib.equals(URLType.host.toString()) || badAttrib.equals(URLType.username.toString())
						|| badAttrib.equals(URLType.password.toString()) || badAttrib.equals(URLType.path.toString())) {
					badAttrib = String.format("%s %s", dataItem, badAttrib);
				}
				// The registered label text is handed to the message builder so the status bar
				// names the field; it stays null when the message has no bad attribute.
				label = utilErrorComp.getLabelText(badAttrib);
			}
			String errorMessage = UtilErrorHandling.getErrorMessage(code, label, maxLen);
			guiStatusBar.showAppState(AppStateEnum.APP_STATE_ERROR, errorMessage);
			JComponent component = null;
			if (badAttrib != null) {
				// A lookup by key; a key that no tab builder registered yields null and leads to
				// the logging branches below.
				component = utilErrorComp.getField(badAttrib);
			}
			if (component != null) {
				// The schedule radio buttons and the hour and minute fields are shown as pairs, so
				// a hit on one half also marks its partner.
				if (component == radioButtonDBImportStartupOnly) {
					UtilErrorHandling.markComponent(radioButtonDBImportStartupAndPeriodically);
				} else if (component == textFieldDBImportHour) {
					UtilErrorHandling.markComponent(textFieldDBImportMinute);
				}
				UtilErrorHandling.markComponent(component);
				// Switching to the field's tab makes the marked field visible; enabling Cancel
				// lets the user reload the server values and clear the marks.
				tabbedPaneDataMgmt.setSelectedIndex(utilErrorComp.getTab(badAttrib));
				buttonCancel.setEnabled(true);
			} else if (code == errorCodes.EInval || code == errorCodes.ETooLong
					|| (code == errorCodes.EMissing && !elemIds.url.toString().equals(badAttrib))
					|| code == errorCodes.EExist) {
				UtilSpy.spyError(SpyIdEnum.GUI, this, "processCommonDataErrorNotification : Component does not exist: "
						+ "item='" + dataItem.name() + "' bad='" + badAttrib + "'");
			} else if (code == errorCodes.EPerm) {
				UtilSpy.spyOut(SpyIdEnum.GUI, this, "processCommonDataErrorNotification - "
						+ "No sufficient permission for that request: item='" + dataItem.name() + "'");
			}
		} catch (IllegalArgumentException ex) {
			return;
		}
	}

	@Override
	public void processCommonDataNotification(DataNotificationEnum dne, CommonDataItemEnum cdie) {

		try {
			// Each case reads the current value with getData. A DataNotAvaillableException from
			// any case skips the rest of the method, including the status bar reset at the end.
			switch (cdie) {
			case AutoDbRestore:
				AutoDbRestoreClass data = (AutoDbRestoreClass) commonDataHandler
						.getData(CommonDataItemEnum.AutoDbRestore);
				UtilSpy.spyOut(SpyIdEnum.GUI, this, "Event auto db import received:");
				UtilSpy.spyOut(SpyIdEnum.GUI, this, "  " + data.periodic);
				// The two buttons are set explicitly as opposites so the group always shows
				// exactly the server's periodic state.
				getRadioButtonDBImportStartupOnly().setSelected(!Boolean.valueOf(data.periodic));
				getRadioButtonDBImportStartupAndPeriodically().setSelected(Boolean.valueOf(data.periodic));
				// Keeping lastStateRadioButtons in step means a following user click on the
				// already-selected button is not reported as a change.
				lastStateRadioButtons = data.periodic;
				String rstTime = data.rstTime;
				if (rstTime != null) {
					UtilSpy.spyOut(SpyIdEnum.GUI, this, "  '" + data.rstTime + "'");
					// The time is expected as two hour digits, a separator and the minutes:
					// "04:30" gives "04" from indexes 0 to 1 and "30" from index 3 on. An empty
					// string leaves both fields untouched.
					if (rstTime.length() > 0) {
						getTextFieldDBImportHour().setText(rstTime.substring(0, 2));
						UtilErrorHandling.clearComponent(textFieldDBImportHour);
						getTextFieldDBImportMinute().setText(rstTime.substring(3));
						UtilErrorHandling.clearComponent(textFieldDBImportMinute);
					}
				}
				if (data.url != null) {
					UtilSpy.spyOut(SpyIdEnum.GUI, this, "  '" + data.url.protocol + "'," + "'" + data.url.host + "',"
							+ "'" + data.url.username + "'," + "'" + "***" + "'," + "'" + data.url.path
							+ "'");
					// The index is set between deactivateActionListener and
					// activateActionListener, the pair this class uses around programmatic changes
					// of the import and user data combo boxes.
					comboBoxDBImportProtocol.deactivateActionListener();
					// The indexes follow the order in which the getter added the items: FTP 0,
					// FTPS 1, HTTP 2, HTTPS 3; any other protocol falls to index 4, TFTP.
					switch (data.url.protocol) {
					case FTP:
						comboBoxDBImportProtocol.setSelectedIndex(0);
						break;
					case FTPS:
						comboBoxDBImportProtocol.setSelectedIndex(1);
						break;
					case HTTP:
						comboBoxDBImportProtocol.setSelectedIndex(2);
						break;
					case HTTPS:
						comboBoxDBImportProtocol.setSelectedIndex(3);
						break;
					default:
						comboBoxDBImportProtocol.setSelectedIndex(4);
						break;
					}
					comboBoxDBImportProtocol.activateActionListener();
					getTextFieldDBImportServer().setText(data.url.host);
					UtilErrorHandling.clearComponent(textFieldDBImportServer);
					getTextFieldDBImportUserName().setText(data.url.username);
					UtilErrorHandling.clearComponent(textFieldDBImportUserName);
					// The field gets the placeholder, not the stored password, and only when the
					// server reports a non-empty one; otherwise the field keeps its previous
					// content.
					if (data.url.password != null && data.url.password.length() > 0) {
						getPasswordFieldDBImportPassword().setText(dummyPassword);
						UtilErrorHandling.clearComponent(passwordFieldDBImportPassword);
					}
					getTextFieldDBImportFile().setText(data.url.path);
					UtilErrorHandling.clearComponent(textFieldDBImportFile);
					// The schedule controls become usable only when the server has both a host and
					// a path for the import; with either empty they are disabled again, so the
					// schedule cannot be edited without a source.
					if (!data.url.host.isEmpty() && !data.url.path.isEmpty()) {
						getRadioButtonDBImportStartupOnly().setEnabled(true);
						getRadioButtonDBImportStartupAndPeriodically().setEnabled(true);
						getTextFieldDBImportHour().setEnabled(true);
						getTextFieldDBImportMinute().setEnabled(true);
					} else {
						getRadioButtonDBImportStartupOnly().setEnabled(false);
						getRadioButtonDBImportStartupAndPeriodically().setEnabled(false);
						getTextFieldDBImportHour().setEnabled(false);
						getTextFieldDBImportMinute().setEnabled(false);
					}
				}
				break;
			case AutoDbBackup:
				AutoDbBackupClass adbc = (AutoDbBackupClass) commonDataHandler.getData(CommonDataItemEnum.AutoDbBackup);
				UtilSpy.spyOut(SpyIdEnum.GUI, this, "Event auto db export received:");
				UtilSpy.spyOut(SpyIdEnum.GUI, this, "  " + adbc.enable);
				// Boolean.valueOf turns the enable value into the checkbox state.
				getCheckBoxDBExportActive().setSelected(Boolean.valueOf(adbc.enable));
				if (adbc.url != null) {
					UtilSpy.spyOut(SpyIdEnum.GUI, this,
							"  '" + adbc.url.protocol + "','" + adbc.url.host + "'");
					if (adbc.url.username != null) {
						UtilSpy.spyOut(SpyIdEnum.GUI, this, "  '" + adbc.url.username + "'");
					}
					if (adbc.url.password != null) {
						UtilSpy.spyOut(SpyIdEnum.GUI, this, "  '***'");
					}
					UtilSpy.spyOut(SpyIdEnum.GUI, this, "  '" + adbc.url.path + "'");
					// Turning the gate off makes the export combo listener skip the change handler
					// for this programmatic selection, while it still enables or disables the
					// username and password fields for the chosen protocol. The gate is opened
					// again right after.
					enableChangeHandler = false;
					switch (adbc.url.protocol) {
					case FTP:
						comboBoxDBExportProtocol.setSelectedIndex(0);
						break;
					case FTPS:
						comboBoxDBExportProtocol.setSelectedIndex(1);
						break;
					case HTTP:
						comboBoxDBExportProtocol.setSelectedIndex(2);
						break;
					case HTTPS:
						comboBoxDBExportProtocol.setSelectedIndex(3);
						break;
					default:
						comboBoxDBExportProtocol.setSelectedIndex(4);
						break;
					}
					enableChangeHandler = true;
					getTextFieldDBExportServer().setText(adbc.url.host);
					// Username and password are only overwritten when the server sends a non-empty
					// value; an empty value leaves whatever the fields already showed.
					if (adbc.url.username != null && !adbc.url.username.isEmpty()) {
						getTextFieldDBExportUserName().setText(adbc.url.username);
						UtilErrorHandling.clearComponent(textFieldDBExportUserName);
					}
					if (adbc.url.password != null && !adbc.url.password.isEmpty()) {
						getPasswordFieldDBExportPassword().setText(dummyPassword);
						UtilErrorHandling.clearComponent(passwordFieldDBExportPassword);
					}
					getTextFieldDBExportPath().setText(adbc.url.path);
					UtilErrorHandling.clearComponent(textFieldDBExportPath);
				}
				break;
			case UserDataServer:
				// Checked again although the registration was already conditional, because the
				// user data widgets exist only when the flag is set.
				if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveExternalUserData.value]) {
					UserDataServerClass udsc = (UserDataServerClass) commonDataHandler
							.getData(CommonDataItemEnum.UserDataServer);
					UtilSpy.spyOut(SpyIdEnum.GUI, this, "Event user data import received:");
					UtilSpy.spyOut(SpyIdEnum.GUI, this, "  " + udsc.enable);
					getCheckBoxUserImportActive().setSelected(Boolean.valueOf(udsc.enable));
					if (udsc.url != null) {
						UtilSpy.spyOut(SpyIdEnum.GUI, this,
								"  '" + udsc.url.protocol + "','" + udsc.url.host + "'");
						if (udsc.url.username != null) {
							UtilSpy.spyOut(SpyIdEnum.GUI, this, "  '" + udsc.url.username + "'");
						}
						if (udsc.url.password != null) {
							UtilSpy.spyOut(SpyIdEnum.GUI, this, "  '***'");
						}
						UtilSpy.spyOut(SpyIdEnum.GUI, this, "  '" + udsc.url.path + "'");
						// Same index order as the other protocol combo boxes, with TFTP at index 4
						// as the fallback for any other protocol.
						comboBoxUserImportProtocol.deactivateActionListener();
						switch (udsc.url.protocol) {
						case FTP:
							comboBoxUserImportProtocol.setSelectedIndex(0);
							break;
						case FTPS:
							comboBoxUserImportProtocol.setSelectedIndex(1);
							break;
						case HTTP:
							comboBoxUserImportProtocol.setSelectedIndex(2);
							break;
						case HTTPS:
							comboBoxUserImportProtocol.setSelectedIndex(3);
							break;
						default:
							comboBoxUserImportProtocol.setSelectedIndex(4);
							break;
						}
						comboBoxUserImportProtocol.activateActionListener();
						getTextFieldUserImportServer().setText(udsc.url.host);
						UtilErrorHandling.clearComponent(textFieldUserImportServer);
						if (udsc.url.username != null && !udsc.url.username.isEmpty()) {
							getTextFieldUserImportUserName().setText(udsc.url.username);
							UtilErrorHandling.clearComponent(textFieldUserImportUserName);
						}
						// As for the export item, only a non-empty stored password puts the
						// placeholder into the field.
						if (udsc.url.password != null && !udsc.url.password.isEmpty()) {
							getPasswordFieldUserImportPassword().setText(dummyPassword);
							UtilErrorHandling.clearComponent(passwordFieldUserImportPassword);
						}
						getTextFieldUserImportPath().setText(udsc.url.path);
						UtilErrorHandling.clearComponent(textFieldUserImportPath);
					}
				}
				break;
			case PPFirmwareUpdate:
				Boolean data2 = (Boolean) commonDataHandler.getData(CommonDataItemEnum.PPFirmwareUpdate);
				UtilSpy.spyOut(SpyIdEnum.GUI, this, "Event PP firmware update = " + data2 + " received");
				// The firmware update value is stored as a Boolean and applied directly as the
				// checkbox state.
				getCheckBoxPPUpdateActive().setSelected(data2);
				break;
			case AutoDbBackupFileName:
				String data3 = (String) commonDataHandler.getData(CommonDataItemEnum.AutoDbBackupFileName);
				UtilSpy.spyOut(SpyIdEnum.GUI, this, "Event Auto DB export file name = '" + data3 + "' received");
				// The label sits to the right of the export file field and shows the server's file
				// name after a slash.
				labelDBExportFile.setText("/" + data3);
				break;
			default:
				break;
			}
			// Any notification that gets this far, including unhandled items, resets the status
			// bar to OK, which also clears an error shown earlier.
			if (guiStatusBar != null) {
				guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
			}
		} catch (DataNotAvaillableException ex) {
			// nothing will be done here
		}
	}

	/**
	 * This method initializes the button bar panel
	 * 
	 * @return com.ralvinix.style.RalvinixPanel
	 */
	private RalvinixPanel getPanelButtonBar() {
		// The bar uses absolute positioning, so the OK and Cancel buttons rely on the bounds set
		// in their getters; the fixed 660 by 60 size keeps BoxLayout from stretching it.
		if (panelButtonBar == null) {
			panelButtonBar = new RalvinixPanel();
			panelButtonBar.setLayout(null);
			panelButtonBar.setPreferredSize(new Dimension(660, 60));
			panelButtonBar.setMaximumSize(new Dimension(660, 60));
			panelButtonBar.setAlignmentX(Component.LEFT_ALIGNMENT);
			panelButtonBar.add(getButtonOK(), null);
			panelButtonBar.add(getButtonCancel(), null);
		}
		return panelButtonBar;
	}

	/**
	 * This method initializes the data management tabbed pane
	 * 
	 * @return com.ralvinix.style.RalvinixTabbedPane
	 */
	private RalvinixTabbedPane getTabbedPaneDataMgmt() {
		// The order of addTab defines the tab indexes that TAB_AUTO_DB_IMPORT, TAB_AUTO_DB_EXPORT
		// and TAB_USER_DATA_IMPORT refer to. Adding a tab in front would shift them and send error
		// navigation to the wrong tab.
		if (tabbedPaneDataMgmt == null) {
			tabbedPaneDataMgmt = new RalvinixTabbedPane();
			tabbedPaneDataMgmt.setPreferredSize(tabbedPaneDataMgmtDimension);
			tabbedPaneDataMgmt.setMaximumSize(tabbedPaneDataMgmtDimension);
			tabbedPaneDataMgmt.setAlignmentX(Component.LEFT_ALIGNMENT);
			tabbedPaneDataMgmt.addTab(UtilLocale.getString("TXT_AUTO_DB_IMPORT_20"), null, getTabAutoDBImport(), null);
			tabbedPaneDataMgmt.addTab(UtilLocale.getString("TXT_AUTO_DB_EXPORT_20"), null, getTabAutoDBExport(), null);
			if (guiNavPanelType != GuiNavPanelTypeEnum.GUI_NAV_PANEL_OMMCFG_FILE_VIEWER) {
			}
			// Without the HaveExternalUserData flag no user data tab exists and the miscellaneous
			// tab becomes index 2.
			if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveExternalUserData.value]) {
				tabbedPaneDataMgmt.addTab(UtilLocale.getString("TXT_USER_DATA_IMPORT_20"), null, getTabUserData(), null);
			}
			tabbedPaneDataMgmt.addTab(UtilLocale.getString("TXT_MISCELLANEOUS_20"), null, getTabMisc(), null);
		}
		return tabbedPaneDataMgmt;
	}

	/**
	 * This method initializes the button OK
	 * 
	 * @return com.ralvinix.style.RalvinixButton
	 */
	private RalvinixButton getButtonOK() {
		// OK starts disabled; the change handler, which was given this button in initialize, is
		// the only other code that holds it.
		if (buttonOK == null) {
			buttonOK = new RalvinixButton();
			buttonOK.setText(UtilLocale.getString("TXT_OK"));
			buttonOK.setBounds(new Rectangle(70, 15, 90, 25));
			buttonOK.setEnabled(false);
			buttonOK.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					// The radio group's changed flag is cleared together with the change handler,
					// so the next radio switch activates the handler again. Error marks and the
					// status bar are reset before sending, so any errors come only from this
					// submission.
					utilChangeHandler.deactivate();
					buttonGroupExtended.setChanged(false);
					UtilErrorHandling.clearComponents();
					if (guiStatusBar != null) {
						guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
					}
					changeDataMgmt();
				}
			});
		}
		return buttonOK;
	}

	/**
	 * This method initializes the button cancel
	 * 
	 * @return com.ralvinix.style.RalvinixButton
	 */
	private RalvinixButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = new RalvinixButton();
			buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
			buttonCancel.setBounds(new Rectangle(230, 15, 90, 25));
			buttonCancel.setEnabled(false);
			buttonCancel.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					// Cancel reloads instead of restoring local copies: it requests each item
					// again and the resulting notifications rewrite the widgets.
					utilChangeHandler.deactivate();
					buttonGroupExtended.setChanged(false);
					commonDataHandler.sendGetReq(CommonDataItemEnum.AutoDbRestore);
					commonDataHandler.sendGetReq(CommonDataItemEnum.AutoDbBackup);
					if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveExternalUserData.value]) {
						commonDataHandler.sendGetReq(CommonDataItemEnum.UserDataServer);
					}
					commonDataHandler.sendGetReq(CommonDataItemEnum.PPFirmwareUpdate);
					// The viewer selection is cleared and Show disabled, so a new file must be
					// picked before the viewer can be started again.
					pathOMMCfgView = null;
					// The config viewer controls exist whenever Cancel exists: both are built only
					// on the config panel.
					if (textFieldOMMCfgViewFileSelect != null) {
						textFieldOMMCfgViewFileSelect.setText(pathOMMCfgView);
					}
					if (buttonOMMCfgViewShow != null) {
						buttonOMMCfgViewShow.setEnabled(false);
					}
					// The dump directory is cleared and the download disabled until a new
					// directory is chosen.
					systemDumpDir = null;
					textFieldSystemDumpDir.setText(systemDumpDir);
					buttonSystemDumpDownload.setEnabled(false);
					UtilErrorHandling.clearComponents();
					if (guiStatusBar != null) {
						guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
					}
				}
			});
		}
		return buttonCancel;
	}

	/**
	 * This method initializes the tab for the automatic DB import
	 * 
	 * @return com.ralvinix.style.RalvinixPanel
	 */
	private RalvinixPanel getTabAutoDBImport() {
		if (tabAutoDBImport == null) {
			// In the file viewer mode only the schedule is built; the import source labels and
			// fields are neither created nor added, so those fields stay null there.
			if (guiNavPanelType != GuiNavPanelTypeEnum.GUI_NAV_PANEL_OMMCFG_FILE_VIEWER) {
				labelDBImportFile = new RalvinixLabel();
				labelDBImportFile.setBounds(new Rectangle(30, 270, 76, 16));
				labelDBImportFile.setText(UtilLocale.getString("TXT_FILE"));
				labelDBImportPassword = new RalvinixLabel();
				labelDBImportPassword.setBounds(new Rectangle(30, 240, 76, 16));
				labelDBImportPassword.setText(UtilLocale.getString("TXT_PASSWORD"));
				labelDBImportUserName = new RalvinixLabel();
				labelDBImportUserName.setBounds(new Rectangle(30, 210, 106, 16));
				labelDBImportUserName.setText(UtilLocale.getString("TXT_USER_NAME"));
				labelDBImportServer = new RalvinixLabel();
				labelDBImportServer.setBounds(new Rectangle(30, 180, 76, 16));
				labelDBImportServer.setText(UtilLocale.getString("TXT_SERVER"));
				labelDBImportProtocol = new RalvinixLabel();
				labelDBImportProtocol.setBounds(new Rectangle(30, 150, 76, 16));
				labelDBImportProtocol.setText(UtilLocale.getString("TXT_PROTOCOL"));
			}
			// Shown between the hour and minute fields.
			labelSemicolon = new RalvinixLabel();
			labelSemicolon.setText(":");
			labelSemicolon.setBounds(new Rectangle(180, 120, 16, 16));
			labelSemicolon.setHorizontalAlignment(SwingConstants.CENTER);
			labelTime = new RalvinixLabel();
			labelTime.setBounds(new Rectangle(30, 120, 76, 16));
			labelTime.setText(UtilLocale.getString("TXT_TIME"));
			labelStartupOnly = new RalvinixLabel();
			labelStartupOnly.setBounds(new Rectangle(30, 30, 106, 31));
			// Wrapping the text in html lets it break over two lines inside the 106-pixel label
			// width.
			labelStartupOnly.setText("<html>" + UtilLocale.getString("TXT_STARTUP_ONLY") + "</html>");
			labelStartupAndPeriodically = new RalvinixLabel();
			labelStartupAndPeriodically.setBounds(new Rectangle(31, 75, 106, 31));
			labelStartupAndPeriodically
					.setText("<html>" + UtilLocale.getString("TXT_STARTUP_AND_PERIODICALLY") + "</html>");
			tabAutoDBImport = new RalvinixPanel();
			tabAutoDBImport.setLayout(null);
			tabAutoDBImport.add(labelStartupOnly, null);
			tabAutoDBImport.add(getRadioButtonDBImportStartupOnly(), null);
			tabAutoDBImport.add(labelStartupAndPeriodically, null);
			tabAutoDBImport.add(getRadioButtonDBImportStartupAndPeriodically(), null);
			// The group is built after both radio buttons exist and makes their selection
			// exclusive; it also carries the changed flag used by actionButtonGroup.
			buttonGroupExtended = new ButtonGroupExtended();
			buttonGroupExtended.add(getRadioButtonDBImportStartupOnly());
			buttonGroupExtended.add(getRadioButtonDBImportStartupAndPeriodically());
			tabAutoDBImport.add(labelTime, null);
			tabAutoDBImport.add(getTextFieldDBImportHour(), null);
			tabAutoDBImport.add(labelSemicolon, null);
			tabAutoDBImport.add(getTextFieldDBImportMinute(), null);
			if (guiNavPanelType != GuiNavPanelTypeEnum.GUI_NAV_PANEL_OMMCFG_FILE_VIEWER) {
				tabAutoDBImport.add(labelDBImportProtocol, null);
				tabAutoDBImport.add(getComboBoxDBImportProtocol(), null);
				tabAutoDBImport.add(labelDBImportServer, null);
				tabAutoDBImport.add(getTextFieldDBImportServer(), null);
				tabAutoDBImport.add(labelDBImportUserName, null);
				tabAutoDBImport.add(getTextFieldDBImportUserName(), null);
				tabAutoDBImport.add(labelDBImportPassword, null);
				tabAutoDBImport.add(getPasswordFieldDBImportPassword(), null);
				tabAutoDBImport.add(labelDBImportFile, null);
				tabAutoDBImport.add(getTextFieldDBImportFile(), null);
			}
			// In read-only modes the whole tab is disabled. Otherwise the rstTime attribute is
			// mapped to the hour field on tab 0, and processCommonDataErrorNotification marks the
			// minute field with it.
			if (setNotEditable) {
				UtilSetPanelEditable.setDisabled(tabAutoDBImport);
			} else {
				utilErrorComp.putWithTab(OmiMessage.attribIds.rstTime.toString(), labelTime, textFieldDBImportHour,
						SystemDataMgmtPanel.TAB_AUTO_DB_IMPORT);
			}
		}
		return tabAutoDBImport;
	}

	/**
	 * This method initializes the tab for the user data import
	 * 
	 * @return com.ralvinix.style.RalvinixPanel
	 */
	private RalvinixPanel getTabUserData() {
		if (tabUserData == null) {
			// Absolute positions: the labels line up in one column at x 30, and the fields built
			// by the getters start at x 145 or 150.
			labelUserImportProtocol = new RalvinixLabel();
			labelUserImportProtocol.setBounds(new Rectangle(30, 60, 76, 16));
			labelUserImportProtocol.setText(UtilLocale.getString("TXT_PROTOCOL"));
			labelUserImportPath = new RalvinixLabel();
			labelUserImportPath.setBounds(new Rectangle(30, 180, 106, 16));
			labelUserImportPath.setText(UtilLocale.getString("TXT_PATH"));
			labelUserImportPassword = new RalvinixLabel();
			labelUserImportPassword.setBounds(new Rectangle(30, 150, 76, 16));
			labelUserImportPassword.setText(UtilLocale.getString("TXT_PASSWORD"));
			labelUserImportUserName = new RalvinixLabel();
			labelUserImportUserName.setBounds(new Rectangle(30, 120, 106, 16));
			labelUserImportUserName.setText(UtilLocale.getString("TXT_USER_NAME"));
			labelUserImportServer = new RalvinixLabel();
			labelUserImportServer.setBounds(new Rectangle(30, 90, 76, 16));
			labelUserImportServer.setText(UtilLocale.getString("TXT_SERVER"));
			labelUserImportActive = new RalvinixLabel();
			labelUserImportActive.setBounds(new Rectangle(30, 30, 76, 16));
			labelUserImportActive.setText(UtilLocale.getString("TXT_ACTIVE"));
			tabUserData = new RalvinixPanel();
			tabUserData.setLayout(null);
			tabUserData.add(labelUserImportActive, null);
			tabUserData.add(getCheckBoxUserImportActive(), null);
			tabUserData.add(labelUserImportServer, null);
			tabUserData.add(getTextFieldUserImportServer(), null);
			tabUserData.add(labelUserImportUserName, null);
			tabUserData.add(getTextFieldUserImportUserName(), null);
			tabUserData.add(labelUserImportPassword, null);
			tabUserData.add(getPasswordFieldUserImportPassword(), null);
			tabUserData.add(labelUserImportPath, null);
			tabUserData.add(getTextFieldUserImportPath(), null);
			tabUserData.add(labelUserImportProtocol, null);
			tabUserData.add(getComboBoxUserImportProtocol(), null);
			if (setNotEditable) {
				UtilSetPanelEditable.setDisabled(tabUserData);
			} else {
				// Each key joins the item and the URL sub-attribute with a space, the same format
				// processCommonDataErrorNotification builds from a bad attribute, so a server
				// error on the user data host marks textFieldUserImportServer on tab 2.
				utilErrorComp.putWithTab(
						String.format("%s %s", CommonDataItemEnum.UserDataServer, URLType.host.toString()),
						labelUserImportServer, textFieldUserImportServer, SystemDataMgmtPanel.TAB_USER_DATA_IMPORT);
				utilErrorComp.putWithTab(
						String.format("%s %s", CommonDataItemEnum.UserDataServer, URLType.username.toString()),
						labelUserImportUserName, textFieldUserImportUserName, SystemDataMgmtPanel.TAB_USER_DATA_IMPORT);
				utilErrorComp.putWithTab(
						String.format("%s %s", CommonDataItemEnum.UserDataServer, URLType.password.toString()),
						labelUserImportPassword, passwordFieldUserImportPassword, SystemDataMgmtPanel.TAB_USER_DATA_IMPORT);
				utilErrorComp.putWithTab(
						String.format("%s %s", CommonDataItemEnum.UserDataServer, URLType.path.toString()),
						labelUserImportPath, textFieldUserImportPath, SystemDataMgmtPanel.TAB_USER_DATA_IMPORT);
			}
		}
		return tabUserData;
	}

	/**
	 * This method initializes the checkbox for the portable parts firmware
	 * update
	 * 
	 * @return com.ralvinix.oamp.util.UtilRalvinixCheckBox
	 */
	private UtilRalvinixCheckBox getCheckBoxPPUpdateActive() {
		if (checkBoxPPUpdateActive == null) {
			// Built with the change handler like the other inputs; its state is set by
			// PPFirmwareUpdate notifications or by setCfgSystemParam and read by changeDataMgmt.
			checkBoxPPUpdateActive = new UtilRalvinixCheckBox(utilChangeHandler);
			checkBoxPPUpdateActive.setBounds(new Rectangle(145, 25, 20, 20));
		}
		return checkBoxPPUpdateActive;
	}

	/**
	 * This method initializes the checkbox for the user data import
	 * 
	 * @return com.ralvinix.oamp.util.UtilRalvinixCheckBox
	 */
	private UtilRalvinixCheckBox getCheckBoxUserImportActive() {
		if (checkBoxUserImportActive == null) {
			checkBoxUserImportActive = new UtilRalvinixCheckBox(utilChangeHandler);
			checkBoxUserImportActive.setBounds(new Rectangle(145, 30, 20, 20));
		}
		return checkBoxUserImportActive;
	}

	/**
	 * This method initializes the tab for the automatic DB export
	 * 
	 * @return com.ralvinix.style.RalvinixPanel
	 */
	private RalvinixPanel getTabAutoDBExport() {
		if (tabAutoDBExport == null) {
			// The file name label is filled at build time: the server's AutoDbBackupFileName when
			// available, otherwise the default, both after a slash. Later AutoDbBackupFileName
			// notifications overwrite it.
			labelDBExportFile = new RalvinixLabel();
			String data = null;
			if (guiNavPanelType != GuiNavPanelTypeEnum.GUI_NAV_PANEL_OMMCFG_FILE_VIEWER) {
				try {
					// getData throws DataNotAvaillableException when no value has arrived yet,
					// which selects the default name in the catch.
					data = "/" + (String) commonDataHandler.getData(CommonDataItemEnum.AutoDbBackupFileName);
				} catch (DataNotAvaillableException ex) {
					data = "/" + dbExportFileDefault;
				}
			} else {
				data = "/" + dbExportFileDefault;
			}
			labelDBExportFile.setText(data);
			labelDBExportFile.setBounds(new Rectangle(349, 180, 300, 18));
			labelDBExportPath = new RalvinixLabel();
			labelDBExportPath.setBounds(new Rectangle(30, 180, 76, 16));
			labelDBExportPath.setText(UtilLocale.getString("TXT_FILE"));
			labelDBExportPassword = new RalvinixLabel();
			labelDBExportPassword.setBounds(new Rectangle(30, 150, 76, 16));
			labelDBExportPassword.setText(UtilLocale.getString("TXT_PASSWORD"));
			labelDBExportUserName = new RalvinixLabel();
			labelDBExportUserName.setBounds(new Rectangle(30, 120, 106, 16));
			labelDBExportUserName.setText(UtilLocale.getString("TXT_USER_NAME"));
			labelDBExportServer = new RalvinixLabel();
			labelDBExportServer.setBounds(new Rectangle(30, 89, 76, 16));
			labelDBExportServer.setText(UtilLocale.getString("TXT_SERVER"));
			labelDBExportProtocol = new RalvinixLabel();
			labelDBExportProtocol.setBounds(new Rectangle(30, 60, 76, 16));
			labelDBExportProtocol.setText(UtilLocale.getString("TXT_PROTOCOL"));
			labelDBExportActive = new RalvinixLabel();
			labelDBExportActive.setBounds(new Rectangle(30, 30, 76, 16));
			labelDBExportActive.setText(UtilLocale.getString("TXT_ACTIVE"));
			tabAutoDBExport = new RalvinixPanel();
			tabAutoDBExport.setLayout(null);
			tabAutoDBExport.add(labelDBExportActive, null);
			tabAutoDBExport.add(getCheckBoxDBExportActive(), null);
			tabAutoDBExport.add(labelDBExportProtocol, null);
			tabAutoDBExport.add(getComboBoxDBExportProtocol(), null);
			tabAutoDBExport.add(labelDBExportServer, null);
			tabAutoDBExport.add(getTextFieldDBExportServer(), null);
			tabAutoDBExport.add(labelDBExportUserName, null);
			tabAutoDBExport.add(getTextFieldDBExportUserName(), null);
			tabAutoDBExport.add(labelDBExportPassword, null);
			tabAutoDBExport.add(getPasswordFieldDBExportPassword(), null);
			tabAutoDBExport.add(labelDBExportPath, null);
			tabAutoDBExport.add(getTextFieldDBExportPath(), null);
			tabAutoDBExport.add(labelDBExportFile, null);
			if (setNotEditable) {
				UtilSetPanelEditable.setDisabled(tabAutoDBExport);
			} else {
				// Same key scheme as the user data tab, with the AutoDbBackup item as prefix and
				// tab index 1, so errors on the export URL land on this tab's fields.
				utilErrorComp.putWithTab(
						String.format("%s %s", CommonDataItemEnum.AutoDbBackup, URLType.host.toString()),
						labelDBExportServer, textFieldDBExportServer, SystemDataMgmtPanel.TAB_AUTO_DB_EXPORT);
				utilErrorComp.putWithTab(
						String.format("%s %s", CommonDataItemEnum.AutoDbBackup, URLType.username.toString()),
						labelDBExportUserName, textFieldDBExportUserName, SystemDataMgmtPanel.TAB_AUTO_DB_EXPORT);
				utilErrorComp.putWithTab(
						String.format("%s %s", CommonDataItemEnum.AutoDbBackup, URLType.password.toString()),
						labelDBExportPassword, passwordFieldDBExportPassword, SystemDataMgmtPanel.TAB_AUTO_DB_EXPORT);
				utilErrorComp.putWithTab(
						String.format("%s %s", CommonDataItemEnum.AutoDbBackup, URLType.path.toString()),
						labelDBExportPath, textFieldDBExportPath, SystemDataMgmtPanel.TAB_AUTO_DB_EXPORT);
			}
		}
		return tabAutoDBExport;
	}

	/**
	 * This method initializes the radiobutton for startup only
	 * 
	 * @return com.ralvinix.style.RalvinixRadioButton
	 */
	private RalvinixRadioButton getRadioButtonDBImportStartupOnly() {
		if (radioButtonDBImportStartupOnly == null) {
			radioButtonDBImportStartupOnly = new RalvinixRadioButton();
			radioButtonDBImportStartupOnly.setBounds(new Rectangle(145, 30, 16, 16));
			radioButtonDBImportStartupOnly.setEnabled(false);
			// Reports a change only when the stored state was periodic, so re-clicking the
			// already-selected startup-only button has no effect.
			radioButtonDBImportStartupOnly.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					if (lastStateRadioButtons) {
						lastStateRadioButtons = false;
						actionButtonGroup();
					}
				}
			});
		}
		return radioButtonDBImportStartupOnly;
	}

	/**
	 * This method initializes the radiobutton for startup and periodically
	 * 
	 * @return com.ralvinix.style.RalvinixRadioButton
	 */
	private RalvinixRadioButton getRadioButtonDBImportStartupAndPeriodically() {
		if (radioButtonDBImportStartupAndPeriodically == null) {
			radioButtonDBImportStartupAndPeriodically = new RalvinixRadioButton();
			radioButtonDBImportStartupAndPeriodically.setBounds(new Rectangle(145, 75, 16, 16));
			radioButtonDBImportStartupAndPeriodically.setEnabled(false);
			radioButtonDBImportStartupAndPeriodically.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					// Mirror of the startup-only listener: acts only when the stored state was
					// startup-only.
					if (!lastStateRadioButtons) {
						lastStateRadioButtons = true;
						actionButtonGroup();
					}
				}
			});
		}
		return radioButtonDBImportStartupAndPeriodically;
	}

	/**
	 * Helper method for handling a button group
	 */
	private void actionButtonGroup() {
		// Activates the change handler once per editing cycle: the flag stays set until OK or
		// Cancel clear it, so several switches back and forth make one activation.
		if (!buttonGroupExtended.getChanged()) {
			buttonGroupExtended.setChanged(true);
			utilChangeHandler.activate();
		}
	}

	/**
	 * This method initializes the textfield for the hour of the time
	 * 
	 * @return com.ralvinix.oamp.util.UtilRalvinixTextField
	 */
	private UtilRalvinixTextField getTextFieldDBImportHour() {
		if (textFieldDBImportHour == null) {
			// Must not be edited!
			textFieldDBImportHour = new UtilRalvinixTextField(utilChangeHandler);
			textFieldDBImportHour.setBounds(new Rectangle(150, 120, 30, 18));
			// Disabled at creation; an AutoDbRestore notification enables it only when the import
			// source has both a host and a path.
			textFieldDBImportHour.setEnabled(false);
		}
		return textFieldDBImportHour;
	}

	/**
	 * This method initializes the textfield for the minute of the time
	 * 
	 * @return com.ralvinix.oamp.util.UtilRalvinixTextField
	 */
	private UtilRalvinixTextField getTextFieldDBImportMinute() {
		if (textFieldDBImportMinute == null) {
			// Must not be edited!
			textFieldDBImportMinute = new UtilRalvinixTextField(utilChangeHandler);
			textFieldDBImportMinute.setBounds(new Rectangle(195, 120, 30, 18));
			textFieldDBImportMinute.setEnabled(false);
		}
		return textFieldDBImportMinute;
	}

	/**
	 * This method initializes the checkbox for the offboard DB export
	 * 
	 * @return com.ralvinix.oamp.util.UtilRalvinixCheckBox
	 */
	private UtilRalvinixCheckBox getCheckBoxDBExportActive() {
		if (checkBoxDBExportActive == null) {
			checkBoxDBExportActive = new UtilRalvinixCheckBox(utilChangeHandler);
			checkBoxDBExportActive.setBounds(new Rectangle(146, 30, 20, 20));
		}
		return checkBoxDBExportActive;
	}

	/**
	 * This method initializes the combobox for the protocol of the offboard DB
	 * export
	 * 
	 * @return com.ralvinix.oamp.util.UtilRalvinixComboBox
	 */
	private UtilRalvinixComboBox getComboBoxDBExportProtocol() {
		if (comboBoxDBExportProtocol == null) {
			// Unlike the other inputs, this combo box gets no change handler in its constructor;
			// its own listener calls activate, gated by enableChangeHandler.
			comboBoxDBExportProtocol = new UtilRalvinixComboBox();
			comboBoxDBExportProtocol.setBounds(new Rectangle(150, 60, 90, 20));
			comboBoxDBExportProtocol.addItem("FTP");
			comboBoxDBExportProtocol.addItem("FTPS");
			comboBoxDBExportProtocol.addItem("HTTP");
			comboBoxDBExportProtocol.addItem("HTTPS");
			comboBoxDBExportProtocol.addItem("TFTP");
			comboBoxDBExportProtocol.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					// Index 4 is TFTP, the item added last; for it the username and password
					// fields are disabled, and for the other protocols they are enabled again.
					if (comboBoxDBExportProtocol.getSelectedIndex() == 4) {
						getTextFieldDBExportUserName().setEnabled(false);
						getPasswordFieldDBExportPassword().setEnabled(false);
					} else {
						getTextFieldDBExportUserName().setEnabled(true);
						getPasswordFieldDBExportPassword().setEnabled(true);
					}
					if (enableChangeHandler) {
						utilChangeHandler.activate();
					}
				}
			});
		}
		return comboBoxDBExportProtocol;
	}

	/**
	 * This method initializes the textfield for the server of the offboard DB
	 * export
	 * 
	 * @return com.ralvinix.oamp.util.UtilRalvinixTextField
	 */
	private UtilRalvinixTextField getTextFieldDBExportServer() {
		if (textFieldDBExportServer == null) {
			textFieldDBExportServer = new UtilRalvinixTextField(utilChangeHandler);
			textFieldDBExportServer.setBounds(new Rectangle(150, 90, 196, 18));
		}
		return textFieldDBExportServer;
	}

	/**
	 * This method initializes the textfield for the user name of the offboard
	 * DB export
	 * 
	 * @return com.ralvinix.oamp.util.UtilRalvinixTextField
	 */
	private UtilRalvinixTextField getTextFieldDBExportUserName() {
		if (textFieldDBExportUserName == null) {
			textFieldDBExportUserName = new UtilRalvinixTextField(utilChangeHandler);
			textFieldDBExportUserName.setBounds(new Rectangle(150, 120, 196, 18));
		}
		return textFieldDBExportUserName;
	}

	/**
	 * This method initializes the password field for the pass word of the
	 * offboard DB export
	 * 
	 * @return com.ralvinix.oamp.util.UtilRalvinixPasswordField
	 */
	private UtilRalvinixPasswordField getPasswordFieldDBExportPassword() {
		if (passwordFieldDBExportPassword == null) {
			passwordFieldDBExportPassword = new UtilRalvinixPasswordField(utilChangeHandler);
			passwordFieldDBExportPassword.setBounds(new Rectangle(150, 150, 196, 18));
		}
		return passwordFieldDBExportPassword;
	}

	/**
	 * This method initializes the textfield for the path of the offboard DB
	 * export
	 * 
	 * @return com.ralvinix.oamp.util.UtilRalvinixTextField
	 */
	private UtilRalvinixTextField getTextFieldDBExportPath() {
		if (textFieldDBExportPath == null) {
			textFieldDBExportPath = new UtilRalvinixTextField(utilChangeHandler);
			textFieldDBExportPath.setBounds(new Rectangle(150, 180, 196, 18));
		}
		return textFieldDBExportPath;
	}

	/**
	 * This method initializes the textfield for the server of the user data
	 * import
	 * 
	 * @return com.ralvinix.oamp.util.UtilRalvinixTextField
	 */
	private UtilRalvinixTextField getTextFieldUserImportServer() {
		if (textFieldUserImportServer == null) {
			textFieldUserImportServer = new UtilRalvinixTextField(utilChangeHandler);
			textFieldUserImportServer.setBounds(new Rectangle(150, 90, 196, 18));
		}
		return textFieldUserImportServer;
	}

	/**
	 * This method initializes the textfield for the user name of the user data
	 * import
	 * 
	 * @return com.ralvinix.oamp.util.UtilRalvinixTextField
	 */
	private UtilRalvinixTextField getTextFieldUserImportUserName() {
		if (textFieldUserImportUserName == null) {
			textFieldUserImportUserName = new UtilRalvinixTextField(utilChangeHandler);
			textFieldUserImportUserName.setBounds(new Rectangle(150, 120, 196, 18));
		}
		return textFieldUserImportUserName;
	}

	/**
	 * This method initializes the password field for the pass word of the user
	 * data import
	 * 
	 * @return com.ralvinix.oamp.util.UtilRalvinixPasswordField
	 */
	private UtilRalvinixPasswordField getPasswordFieldUserImportPassword() {
		if (passwordFieldUserImportPassword == null) {
			passwordFieldUserImportPassword = new UtilRalvinixPasswordField(utilChangeHandler);
			passwordFieldUserImportPassword.setBounds(new Rectangle(150, 150, 196, 18));
		}
		return passwordFieldUserImportPassword;
	}

	/**
	 * This method initializes the textfield for the path of the user data
	 * import
	 * 
	 * @return com.ralvinix.oamp.util.UtilRalvinixTextField
	 */
	private UtilRalvinixTextField getTextFieldUserImportPath() {
		if (textFieldUserImportPath == null) {
			textFieldUserImportPath = new UtilRalvinixTextField(utilChangeHandler);
			textFieldUserImportPath.setBounds(new Rectangle(150, 180, 196, 18));
		}
		return textFieldUserImportPath;
	}

	/**
	 * This method initializes the combobox for the protocol of the user data
	 * import
	 * 
	 * @return com.ralvinix.oamp.util.UtilRalvinixComboBox
	 */
	private UtilRalvinixComboBox getComboBoxUserImportProtocol() {
		if (comboBoxUserImportProtocol == null) {
			// The items are added in the same order as in the other protocol combo boxes, so index
			// 4 is again TFTP.
			comboBoxUserImportProtocol = new UtilRalvinixComboBox(utilChangeHandler);
			comboBoxUserImportProtocol.setBounds(new Rectangle(150, 60, 136, 20));
			comboBoxUserImportProtocol.addItem("FTP");
			comboBoxUserImportProtocol.addItem("FTPS");
			comboBoxUserImportProtocol.addItem("HTTP");
			comboBoxUserImportProtocol.addItem("HTTPS");
			comboBoxUserImportProtocol.addItem("TFTP");
			comboBoxUserImportProtocol.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					// Same rule as for the export: TFTP at index 4 disables username and password.
					// This listener does not call the change handler itself.
					if (comboBoxUserImportProtocol.getSelectedIndex() == 4) {
						getTextFieldUserImportUserName().setEnabled(false);
						getPasswordFieldUserImportPassword().setEnabled(false);
					} else {
						getTextFieldUserImportUserName().setEnabled(true);
						getPasswordFieldUserImportPassword().setEnabled(true);
					}
				}
			});
			// activateActionListener is called only after the five items are added.
			comboBoxUserImportProtocol.activateActionListener();
		}
		return comboBoxUserImportProtocol;
	}

	/**
	 * This method initializes the combobox for the protocol of the DB import
	 * 
	 * @return com.ralvinix.oamp.util.UtilRalvinixComboBox
	 */
	private UtilRalvinixComboBox getComboBoxDBImportProtocol() {
		if (comboBoxDBImportProtocol == null) {
			comboBoxDBImportProtocol = new UtilRalvinixComboBox(utilChangeHandler);
			comboBoxDBImportProtocol.setBounds(new Rectangle(150, 150, 121, 20));
			comboBoxDBImportProtocol.addItem("FTP");
			comboBoxDBImportProtocol.addItem("FTPS");
			comboBoxDBImportProtocol.addItem("HTTP");
			comboBoxDBImportProtocol.addItem("HTTPS");
			comboBoxDBImportProtocol.addItem("TFTP");
			// The import protocol stays disabled in every mode, and the import source fields are
			// not editable, so only the schedule of the import can be changed here.
			comboBoxDBImportProtocol.setEnabled(false);
			comboBoxDBImportProtocol.activateActionListener();
		}
		return comboBoxDBImportProtocol;
	}

	/**
	 * This method initializes the textfield for the server of the DB import
	 * 
	 * @return com.ralvinix.oamp.util.UtilRalvinixTextField
	 */
	private UtilRalvinixTextField getTextFieldDBImportServer() {
		if (textFieldDBImportServer == null) {
			textFieldDBImportServer = new UtilRalvinixTextField(utilChangeHandler);
			textFieldDBImportServer.setBounds(new Rectangle(150, 180, 151, 18));
			// Must not be edited!
			textFieldDBImportServer.setEditable(false);
		}
		return textFieldDBImportServer;
	}

	/**
	 * This method initializes the textfield for the user name of the DB import
	 * 
	 * @return com.ralvinix.oamp.util.UtilRalvinixTextField
	 */
	private UtilRalvinixTextField getTextFieldDBImportUserName() {
		if (textFieldDBImportUserName == null) {
			textFieldDBImportUserName = new UtilRalvinixTextField(utilChangeHandler);
			textFieldDBImportUserName.setBounds(new Rectangle(150, 210, 151, 18));
			// Must not be edited!
			textFieldDBImportUserName.setEditable(false);
		}
		return textFieldDBImportUserName;
	}

	/**
	 * This method initializes the password field for the pass word of the DB
	 * import
	 * 
	 * @return com.ralvinix.oamp.util.UtilRalvinixPasswordField
	 */
	private UtilRalvinixPasswordField getPasswordFieldDBImportPassword() {
		if (passwordFieldDBImportPassword == null) {
			passwordFieldDBImportPassword = new UtilRalvinixPasswordField(utilChangeHandler);
			passwordFieldDBImportPassword.setBounds(new Rectangle(150, 240, 151, 18));
			// Must not be edited!
			passwordFieldDBImportPassword.setEditable(false);
		}
		return passwordFieldDBImportPassword;
	}

	/**
	 * This method initializes the textfield for the file name of the DB import
	 * 
	 * @return com.ralvinix.oamp.util.UtilRalvinixTextField
	 */
	private UtilRalvinixTextField getTextFieldDBImportFile() {
		if (textFieldDBImportFile == null) {
			textFieldDBImportFile = new UtilRalvinixTextField(utilChangeHandler);
			textFieldDBImportFile.setBounds(new Rectangle(150, 270, 400, 18));
			// Must not be edited!
			textFieldDBImportFile.setEditable(false);
		}
		return textFieldDBImportFile;
	}

	/**
	 * Send the current attributes and values to the central DB for the given
	 * data management values
	 */
	public void changeDataMgmt() {

		String data = null;
		AutoDbRestoreClass adrc = new AutoDbRestoreClass();
		// The periodic flag is read from the periodic radio button alone; startup-only is simply
		// its absence.
		adrc.periodic = radioButtonDBImportStartupAndPeriodically.isSelected();
		String hourText = textFieldDBImportHour.getText();
		String minuteText = textFieldDBImportMinute.getText();
		// The time is sent only when both parts are filled, joined as hour, ":" and minute, with a
		// one-digit hour padded, so "4" and "30" give "04:30". With either part empty, rstTime is
		// not assigned.
		if (hourText.length() > 0 & minuteText.length() > 0) {
			adrc.rstTime = (hourText.length() == 1 ? "0" + hourText : hourText) + ":" + minuteText;
		}
		// Must not be edited!
		adrc.url = null;
		UtilSpy.spyOut(SpyIdEnum.GUI, this,
				"Setting auto db import:  " + adrc.periodic + "," + "'" + adrc.rstTime + "'");
		// The import item is staged with url null, so only the periodic flag and, when both parts
		// were filled, rstTime are sent.
		commonDataHandler.setData(CommonDataItemEnum.AutoDbRestore, adrc);
		AutoDbBackupClass adbc = new AutoDbBackupClass();
		adbc.enable = checkBoxDBExportActive.isSelected();
		adbc.url = new UrlClass();
		// Inverse of the mapping used for notifications: index 0 to 3 give FTP, FTPS, HTTP and
		// HTTPS, and any other index gives TFTP.
		switch (comboBoxDBExportProtocol.getSelectedIndex()) {
		case 0:
			adbc.url.protocol = ProtType.FTP;
			break;
		case 1:
			adbc.url.protocol = ProtType.FTPS;
			break;
		case 2:
			adbc.url.protocol = ProtType.HTTP;
			break;
		case 3:
			adbc.url.protocol = ProtType.HTTPS;
			break;
		default:
			adbc.url.protocol = ProtType.TFTP;
			break;
		}
		adbc.url.host = textFieldDBExportServer.getText();
		adbc.url.username = textFieldDBExportUserName.getText();
		// The password field is compared with the placeholder: an untouched field that still shows
		// it sends password null with passwordChanged false, while any other text, an empty field
		// included, is sent as a new password with passwordChanged true.
		data = new String(passwordFieldDBExportPassword.getPassword());
		if (data.equals(dummyPassword)) {
			adbc.url.password = null;
			adbc.url.passwordChanged = false;
		} else {
			adbc.url.password = data;
			adbc.url.passwordChanged = true;
		}
		adbc.url.path = textFieldDBExportPath.getText();
		UtilSpy.spyOut(SpyIdEnum.GUI, this, "Setting auto db export:");
		UtilSpy.spyOut(SpyIdEnum.GUI, this, "  " + adbc.enable);
		// Details are logged only for an enabled export, and a changed password is logged as
		// asterisks, never as its text.
		if (adbc.enable) {
			UtilSpy.spyOut(SpyIdEnum.GUI, this, "  '" + adbc.url.protocol + "','" + adbc.url.host + "'");
			UtilSpy.spyOut(SpyIdEnum.GUI, this, "  '" + adbc.url.username + "'");
			if (adbc.url.passwordChanged) {
				UtilSpy.spyOut(SpyIdEnum.GUI, this, "  '***'");
			}
			UtilSpy.spyOut(SpyIdEnum.GUI, this, "  '" + adbc.url.path + "'");
		}
		commonDataHandler.setData(CommonDataItemEnum.AutoDbBackup, adbc);
		// The user data widgets exist only with this flag, so reading them outside this check
		// would hit null fields.
		if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveExternalUserData.value]) {
			UserDataServerClass udsc = new UserDataServerClass();
			udsc.enable = checkBoxUserImportActive.isSelected();
			udsc.url = new UrlClass();
			switch (comboBoxUserImportProtocol.getSelectedIndex()) {
			case 0:
				udsc.url.protocol = ProtType.FTP;
				break;
			case 1:
				udsc.url.protocol = ProtType.FTPS;
				break;
			case 2:
				udsc.url.protocol = ProtType.HTTP;
				break;
			case 3:
				udsc.url.protocol = ProtType.HTTPS;
				break;
			default:
				udsc.url.protocol = ProtType.TFTP;
				break;
			}
			udsc.url.host = textFieldUserImportServer.getText();
			udsc.url.username = textFieldUserImportUserName.getText();
			data = new String(passwordFieldUserImportPassword.getPassword());
			if (data.equals(dummyPassword)) {
				udsc.url.password = null;
				udsc.url.passwordChanged = false;
			} else {
				udsc.url.password = data;
				udsc.url.passwordChanged = true;
			}
			udsc.url.path = textFieldUserImportPath.getText();
			UtilSpy.spyOut(SpyIdEnum.GUI, this, "Setting user data import:");
			UtilSpy.spyOut(SpyIdEnum.GUI, this, "  " + udsc.enable);
			UtilSpy.spyOut(SpyIdEnum.GUI, this, "  '" + udsc.url.protocol + "','" + udsc.url.host + "'");
			UtilSpy.spyOut(SpyIdEnum.GUI, this, "  '" + udsc.url.username + "'");
			if (udsc.url.passwordChanged) {
				UtilSpy.spyOut(SpyIdEnum.GUI, this, "  '***'");
			}
			UtilSpy.spyOut(SpyIdEnum.GUI, this, "  '" + udsc.url.path + "'");
			commonDataHandler.setData(CommonDataItemEnum.UserDataServer, udsc);
		}
		Boolean data2 = checkBoxPPUpdateActive.isSelected();
		UtilSpy.spyOut(SpyIdEnum.GUI, this, "Setting PP firmware update = " + data2);
		commonDataHandler.setData(CommonDataItemEnum.PPFirmwareUpdate, data2);
		// All setData calls come first and one commit follows, so the import, export, user data
		// and firmware items go out as one submission; error replies then arrive in
		// processCommonDataErrorNotification.
		commonDataHandler.commitChangesToOmm();
	}

	/**
	 * This method initializes the tab for the misc settings
	 * 
	 * @return com.ralvinix.style.RalvinixPanel
	 */
	private RalvinixPanel getTabMisc() {
		if (tabMisc == null) {
			tabMisc = new RalvinixPanel();
			tabMisc.setLayout(new BoxLayout(tabMisc, BoxLayout.Y_AXIS));
			// The 15-pixel rigid areas space the bordered panels in the vertical BoxLayout.
			tabMisc.add(Box.createRigidArea(new Dimension(0, 15)));
			tabMisc.add(getPanelPPUpdate());
			// The config file viewer and system dump panels are offered only on the config panel.
			if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				tabMisc.add(Box.createRigidArea(new Dimension(0, 15)));
				tabMisc.add(getPanelOMMCfgView());
				tabMisc.add(Box.createRigidArea(new Dimension(0, 15)));
				tabMisc.add(getPanelSystemDump());
			}
		}
		return tabMisc;
	}

	/**
	 * This method initializes the portable parts firmware update panel
	 * 
	 * @return com.ralvinix.style.RalvinixPanel
	 */
	private RalvinixPanel getPanelPPUpdate() {
		if (panelPPUpdate == null) {
			panelPPUpdate = new RalvinixPanel();
			// Left alignment together with the fixed 630 by 70 size keeps the panel in place in
			// the vertical BoxLayout; the checkbox inside uses absolute bounds.
			panelPPUpdate.setAlignmentX(SystemDataMgmtPanel.LEFT_ALIGNMENT);
			panelPPUpdate.setLayout(null);
			panelPPUpdate.setPreferredSize(new Dimension(630, 70));
			panelPPUpdate.setMaximumSize(new Dimension(630, 70));
			TitledBorder border = BorderFactory.createTitledBorder(
					BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderTitled),
					UtilLocale.getString("TXT_DOWNLOADING_NEW_FIRMWARE_TO_PORTABLE_PARTS"));
			border.setTitleFont(RalvinixCommon.RalvinixFontTitledBorder);
			panelPPUpdate.setBorder(BorderFactory.createTitledBorder(border));
			labelPPUpdateActive = new RalvinixLabel();
			labelPPUpdateActive.setBounds(new Rectangle(30, 30, 60, 16));
			labelPPUpdateActive.setText(UtilLocale.getString("TXT_ACTIVE"));
			panelPPUpdate.add(labelPPUpdateActive, null);
			panelPPUpdate.add(getCheckBoxPPUpdateActive(), null);
			// Only the firmware update panel is disabled in the read-only modes; the viewer and
			// dump panels are not built there at all.
			if (setNotEditable) {
				UtilSetPanelEditable.setDisabled(panelPPUpdate);
			}
		}
		return panelPPUpdate;
	}

	/**
	 * This method initializes the panel for the config file viewer
	 * 
	 * @return com.ralvinix.style.RalvinixPanel
	 */
	private RalvinixPanel getPanelOMMCfgView() {
		if (panelOMMCfgView == null) {
			panelOMMCfgView = new RalvinixPanel();
			panelOMMCfgView.setAlignmentX(SystemDataMgmtPanel.LEFT_ALIGNMENT);
			panelOMMCfgView.setLayout(null);
			// The title uses the shared border colour and font; the titled border is then wrapped
			// in another titled border before being set.
			TitledBorder border = BorderFactory.createTitledBorder(
					BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderTitled),
					UtilLocale.getString("TXT_DB_VIEWER"));
			border.setTitleFont(RalvinixCommon.RalvinixFontTitledBorder);
			panelOMMCfgView.setBorder(BorderFactory.createTitledBorder(border));
			panelOMMCfgView.setPreferredSize(new Dimension(630, 140));
			panelOMMCfgView.setMaximumSize(new Dimension(630, 140));
			// Field, file button and Show button are placed by absolute bounds inside this null
			// layout.
			panelOMMCfgView.add(getTextFieldOMMCfgViewFileSelect(), null);
			panelOMMCfgView.add(getButtonOMMCfgViewFileSelect(), null);
			panelOMMCfgView.add(getButtonOMMCfgViewShow(), null);
		}
		return panelOMMCfgView;
	}

	/**
	 * This method initializes the panel for the system dump functions
	 * 
	 * @return com.ralvinix.style.RalvinixPanel
	 */
	private RalvinixPanel getPanelSystemDump() {
		if (panelSystemDump == null) {
			panelSystemDump = new RalvinixPanel();
			panelSystemDump.setAlignmentX(SystemDataMgmtPanel.LEFT_ALIGNMENT);
			panelSystemDump.setLayout(null);
			TitledBorder border = BorderFactory.createTitledBorder(
					BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderTitled),
					UtilLocale.getString("TXT_SYSTEM_DUMP"));
			border.setTitleFont(RalvinixCommon.RalvinixFontTitledBorder);
			// Unlike the other two panels, this one uses the titled border directly.
			panelSystemDump.setBorder(border);
			panelSystemDump.setPreferredSize(new Dimension(630, 140));
			panelSystemDump.setMaximumSize(new Dimension(630, 140));
			panelSystemDump.add(getTextFieldSystemDumpDir(), null);
			panelSystemDump.add(getButtonSystemDumpDir(), null);
			panelSystemDump.add(getButtonSystemDumpDownload(), null);
		}
		return panelSystemDump;
	}

	/**
	 * This method initializes the button for the file select dialog
	 * 
	 * @return com.ralvinix.style.RalvinixButton
	 */
	private RalvinixButton getButtonOMMCfgViewFileSelect() {
		if (buttonOMMCfgViewFileSelect == null) {
			buttonOMMCfgViewFileSelect = new RalvinixButton(UtilResource.createImageIcon(getClass(), "axialis_doc_add.png"));
			buttonOMMCfgViewFileSelect.setBounds(new Rectangle(30, 30, 90, 25));
			buttonOMMCfgViewFileSelect.setText(UtilLocale.getString("TXT_FILE"));
			buttonOMMCfgViewFileSelect.setToolTipText(UtilLocale.getString("TXT_SELECT_OMM_CONFIGURATION_FILE"));
			buttonOMMCfgViewFileSelect.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					// An approved choice stores the absolute path and enables Show; cancelling
					// clears the path and disables Show. The text field is then set from
					// pathOMMCfgView in both cases, so it is empty after a cancel.
					JFileChooser chooser = new JFileChooser();
					chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
					chooser.setDialogTitle(UtilLocale.getString("TXT_SELECT_FILE"));
					if (chooser.showOpenDialog(tabMisc) == JFileChooser.APPROVE_OPTION) {
						buttonOMMCfgViewShow.setEnabled(true);
						File selectedFile = chooser.getSelectedFile();
						pathOMMCfgView = selectedFile.getAbsolutePath();
					} else {
						buttonOMMCfgViewShow.setEnabled(false);
						pathOMMCfgView = null;
					}
					textFieldOMMCfgViewFileSelect.setText(pathOMMCfgView);
				}
			});
		}
		return buttonOMMCfgViewFileSelect;
	}

	/**
	 * This method initializes the button for the directory select dialog
	 * 
	 * @return com.ralvinix.style.RalvinixButton
	 */
	private RalvinixButton getButtonSystemDumpDir() {
		if (buttonSystemDumpDir == null) {
			buttonSystemDumpDir = new RalvinixButton(UtilResource.createImageIcon(getClass(), "axialis_folder_add.png"));
			buttonSystemDumpDir.setText(UtilLocale.getString("TXT_DIRECTORY"));
			buttonSystemDumpDir.setBounds(new Rectangle(30, 30, 106, 25));
			buttonSystemDumpDir.setToolTipText(UtilLocale.getString("TXT_SELECT_DIRECTORY_TO_SAVE_THE_SYSTEM_DUMP"));
			buttonSystemDumpDir.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					// Same pattern as the viewer file button but for directories: approving
					// enables Download and stores the path, cancelling disables it and clears the
					// path.
					JFileChooser chooser = new JFileChooser();
					chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					chooser.setDialogTitle(UtilLocale.getString("TXT_SELECT_DIRECTORY"));
					if (chooser.showOpenDialog(tabMisc) == JFileChooser.APPROVE_OPTION) {
						buttonSystemDumpDownload.setEnabled(true);
						File selectedFile = chooser.getSelectedFile();
						systemDumpDir = selectedFile.getAbsolutePath();
					} else {
						buttonSystemDumpDownload.setEnabled(false);
						systemDumpDir = null;
					}
					textFieldSystemDumpDir.setText(systemDumpDir);
				}
			});
		}
		return buttonSystemDumpDir;
	}

	/**
	 * This method initializes the button for for showing the DB data
	 * 
	 * @return com.ralvinix.style.RalvinixButton
	 */
	private RalvinixButton getButtonOMMCfgViewShow() {
		if (buttonOMMCfgViewShow == null) {
			buttonOMMCfgViewShow = new RalvinixButton();
			buttonOMMCfgViewShow.setBounds(new Rectangle(30, 75, 90, 25));
			buttonOMMCfgViewShow.setText(UtilLocale.getString("TXT_SHOW"));
			buttonOMMCfgViewShow.setEnabled(false);
			buttonOMMCfgViewShow.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					// The path is taken from the text field rather than pathOMMCfgView; the field
					// is read-only and only set from the chooser or Cancel, so both hold the same
					// value.
					String path = new String(textFieldOMMCfgViewFileSelect.getText());
					if (path.length() > 0) {
						try {
							// initOmmCfgFile returning true means the viewer started; error marks
							// from an earlier failure are cleared then. False is reported as an
							// invalid file format.
							if (new OmmCfgFileDialog().initOmmCfgFile(path)) {
								if (fileError) {
									UtilErrorHandling.clearComponents();
									if (guiStatusBar != null) {
										guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
									}
								}
							} else {
								showFileError(UtilLocale.getString("TXT_FILE_FORMAT_INVALID"));
							}
						} catch (FileNotFoundException e) {
							showFileError(UtilLocale.getString("TXT_FILE_NOT_FOUND"));
						} catch (IOException e) {
							showFileError(UtilLocale.getString("TXT_FILE_ACCESS_FAILED"));
						}
					} else {
						showFileError(UtilLocale.getString("TXT_NO_FILE_SELECTED"));
					}
				}
			});
		}
		return buttonOMMCfgViewShow;
	}

	/**
	 * This method initializes the button for for downloading the system dump
	 * 
	 * @return com.ralvinix.style.RalvinixButton
	 */
	private RalvinixButton getButtonSystemDumpDownload() {
		if (buttonSystemDumpDownload == null) {
			buttonSystemDumpDownload = new RalvinixButton();
			buttonSystemDumpDownload.setBounds(new Rectangle(30, 75, 106, 25));
			buttonSystemDumpDownload.setText(UtilLocale.getString("TXT_DOWNLOAD"));
			buttonSystemDumpDownload.setEnabled(false);
			buttonSystemDumpDownload.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					String dir = new String(textFieldSystemDumpDir.getText());
					if (dir.length() > 0) {
						// Requests the remote ":sysdump" source with a GetFile transfer into the
						// chosen directory: a directory "/tmp" gives "/tmp/sysdump.txt". Events
						// for this transfer go to omiFileTransferNotification on this panel.
						StartFileTransferReturnEnum transferResult = OmiFileTransfer
								.startFileTransfer(elemIds.GetFile, ":sysdump", 
										dir + "/" + systemDumpFile, systemDataMgmtPanel);
						switch (transferResult) {
						// A started transfer shows the busy state and disables Download until
						// omiFileTransferNotification re-enables it on completion or on an error
						// event.
						case FILETRANSFER_START_OK:
							UtilSpy.spyOut(SpyIdEnum.GUI, this, "System dump started successfully");
							guiStatusBar.showAppState(AppStateEnum.APP_STATE_BUSY,
									UtilLocale.getString("TXT_DOWNLOADING_SYSTEM_DUMP"));
							buttonSystemDumpDownload.setEnabled(false);
							break;
						// Failures to start are only logged; Download stays enabled and the status
						// bar is not changed, so the user can retry.
						case FILETRANSFER_ACTIVE:
							UtilSpy.spyError(SpyIdEnum.GUI, this, "System dump error: Another file transfer "
									+ "is still active");
							break;
						case WRONG_PARAM:
							UtilSpy.spyError(SpyIdEnum.GUI, this, "System dump error: Wrong parameters");
							break;
						case FILE_TRANSFER_NOT_INITIALIZED:
							UtilSpy.spyError(SpyIdEnum.GUI, this, "System dump error: File transfer not initialized");
							break;
						case LOCAL_FILE_ERROR:
							UtilSpy.spyError(SpyIdEnum.GUI, this, "System dump error: Local file access failed");
							break;
						case NO_LINK_TO_OMM:
							UtilSpy.spyError(SpyIdEnum.GUI, this, "System dump error: OMM link failed");
							break;
						default:
							UtilSpy.spyError(SpyIdEnum.GUI, this, "System dump error: Unknown");
							break;
						}
					}
				}
			});
		}
		return buttonSystemDumpDownload;
	}

	/**
	 * Show an error information to the client (GUI)
	 * 
	 * @param message
	 *            The text of the message
	 */
	private void showFileError(String message) {
		// Marks the viewer path field and sets fileError, so the next successful launch clears the
		// mark and the error state.
		guiStatusBar.showAppState(AppStateEnum.APP_STATE_ERROR, message);
		UtilErrorHandling.markComponent(textFieldOMMCfgViewFileSelect);
		fileError = true;
		UtilSpy.spyError(SpyIdEnum.GUI, this, "Starting OMM config file viewer failed: " + message);
	}

	/**
	 * This method initializes the textfield for the config file path selection
	 * 
	 * @return com.ralvinix.oamp.util.UtilRalvinixTextField
	 */
	private UtilRalvinixTextField getTextFieldOMMCfgViewFileSelect() {
		if (textFieldOMMCfgViewFileSelect == null) {
			// Read-only; its text comes only from the file chooser handler and the Cancel handler,
			// initially pathOMMCfgView.
			textFieldOMMCfgViewFileSelect = new UtilRalvinixTextField(utilChangeHandler);
			textFieldOMMCfgViewFileSelect.setBounds(new Rectangle(135, 30, 421, 18));
			textFieldOMMCfgViewFileSelect.setText(pathOMMCfgView);
			textFieldOMMCfgViewFileSelect.setEditable(false);
		}
		return textFieldOMMCfgViewFileSelect;
	}

	/**
	 * This method initializes the textfield for the system dump directory
	 * selection
	 * 
	 * @return com.ralvinix.oamp.util.UtilRalvinixTextField
	 */
	private UtilRalvinixTextField getTextFieldSystemDumpDir() {
		if (textFieldSystemDumpDir == null) {
			textFieldSystemDumpDir = new UtilRalvinixTextField(utilChangeHandler);
			textFieldSystemDumpDir.setBounds(new Rectangle(150, 30, 400, 18));
			// Read-only; like the viewer field it starts from the stored directory and is then set
			// only by the chooser and Cancel handlers.
			textFieldSystemDumpDir.setText(systemDumpDir);
			textFieldSystemDumpDir.setEditable(false);
		}
		return textFieldSystemDumpDir;
	}

	/**
	 * This method initializes the tab for the manual DB export
	 *
	 * @return com.ralvinix.style.RalvinixPanel
	 */
	private RalvinixPanel getTabManualDBExport() {
		if (tabManualDBExport == null) {
			// Builds an empty panel with absolute layout once and returns the same instance on
			// later calls.
			tabManualDBExport = new RalvinixPanel();
			tabManualDBExport.setLayout(null);
		}
		return tabManualDBExport;
	}

	/**
	 * Set the current attributes and values to the gui for the given central
	 * data
	 * 
	 * @param cfgFile
	 *            The configuration file
	 */
	public void setCfgSystemParam(OmmCfgFileClass cfgFile) {

		// Fills the widgets from a loaded configuration file instead of from server notifications.
		// It uses the getters, so it also works for widgets that were not yet built, and it leaves
		// enablement, lastStateRadioButtons and the change handler untouched.
		AutoDbRestoreClass centralDataItem = (AutoDbRestoreClass) cfgFile
				.getCentralDataItem(CommonDataItemEnum.AutoDbRestore);
		getRadioButtonDBImportStartupOnly().setSelected(!Boolean.valueOf(centralDataItem.periodic));
		getRadioButtonDBImportStartupAndPeriodically().setSelected(Boolean.valueOf(centralDataItem.periodic));
		String rstTime = centralDataItem.rstTime;
		// Same split as for notifications: the first two characters are the hour and everything
		// from index 3 on is the minute.
		if (rstTime != null && rstTime.length() > 0) {
			getTextFieldDBImportHour().setText(rstTime.substring(0, 2));
			getTextFieldDBImportMinute().setText(rstTime.substring(3));
		}
		AutoDbBackupClass dbExportItem = (AutoDbBackupClass) cfgFile.getCentralDataItem(CommonDataItemEnum.AutoDbBackup);
		getCheckBoxDBExportActive().setSelected(Boolean.valueOf(dbExportItem.enable));
		// The same protocol-to-index mapping as elsewhere, with index 4, TFTP, for any other
		// protocol.
		switch (dbExportItem.url.protocol) {
		case FTP:
			getComboBoxDBExportProtocol().setSelectedIndex(0);
			break;
		case FTPS:
			getComboBoxDBExportProtocol().setSelectedIndex(1);
			break;
		case HTTP:
			getComboBoxDBExportProtocol().setSelectedIndex(2);
			break;
		case HTTPS:
			getComboBoxDBExportProtocol().setSelectedIndex(3);
			break;
		default:
			getComboBoxDBExportProtocol().setSelectedIndex(4);
			break;
		}
		getTextFieldDBExportServer().setText(dbExportItem.url.host);
		getTextFieldDBExportUserName().setText(dbExportItem.url.username);
		// As with server data, only a non-empty password produces the placeholder and the real
		// password is not shown.
		if (dbExportItem.url.password != null && dbExportItem.url.password.length() > 0) {
			getPasswordFieldDBExportPassword().setText(dummyPassword);
		}
		getTextFieldDBExportPath().setText(dbExportItem.url.path);
		UserDataServerClass userDataItem = (UserDataServerClass) cfgFile
				.getCentralDataItem(CommonDataItemEnum.UserDataServer);
		getCheckBoxUserImportActive().setSelected(Boolean.valueOf(userDataItem.enable));
		// A user data item without a URL sets only the checkbox and leaves the protocol, server,
		// user name, password and path widgets unchanged.
		if (userDataItem.url != null) {
			switch (userDataItem.url.protocol) {
			case FTP:
				getComboBoxUserImportProtocol().setSelectedIndex(0);
				break;
			case FTPS:
				getComboBoxUserImportProtocol().setSelectedIndex(1);
				break;
			case HTTP:
				getComboBoxUserImportProtocol().setSelectedIndex(2);
				break;
			case HTTPS:
				getComboBoxUserImportProtocol().setSelectedIndex(3);
				break;
			default:
				getComboBoxUserImportProtocol().setSelectedIndex(4);
				break;
			}
			getTextFieldUserImportServer().setText(userDataItem.url.host);
			getTextFieldUserImportUserName().setText(userDataItem.url.username);
			if (userDataItem.url.password != null && userDataItem.url.password.length() > 0) {
				getPasswordFieldUserImportPassword().setText(dummyPassword);
			}
			getTextFieldUserImportPath().setText(userDataItem.url.path);
		}
		// The firmware update item is cast to Boolean and used directly as the checkbox state.
		getCheckBoxPPUpdateActive().setSelected((Boolean) cfgFile
				.getCentralDataItem(CommonDataItemEnum.PPFirmwareUpdate));
	}

	@Override
	public void omiFileTransferNotification(
			String fileName, 
			OmiFileTransferEvents events, 
			OmiMessage message,
			int index) {
		String title = null;
		String text = null;
		// Defaults to an information dialog; the error cases switch the type to an error message.
		int messageType = JOptionPane.INFORMATION_MESSAGE;
		// A custom options array replaces the buttons implied by the option type, so the dialog
		// shows a single localized OK.
		final Object[] options = { UtilLocale.getString("TXT_OK") };
		UtilSpy.spyOut(SpyIdEnum.GUI, this, "OMI file transfer event = '" + events + "' received");
		// Completion and the three error events each reset the status bar from busy to OK and
		// prepare a dialog; any other event is only logged.
		switch (events) {
		case TRANSFER_COMPLETED:
			guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
			title = UtilLocale.getString("TXT_INFO_20");
			text = String.format(UtilLocale.getString("TXT_SYSTEM_DUMP_COMPLETE_AND_WRITTEN_TO_*"), systemDumpFile);
			break;
		case TRANSFER_ERROR:
			guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
			title = UtilLocale.getString("TXT_ERROR");
			text = UtilLocale.getString("TXT_SYSTEM_DUMP_FAILED") + ": "
					+ UtilLocale.getString("TXT_TRANSFER_ERROR");
			messageType = JOptionPane.ERROR_MESSAGE;
			break;
		case ERROR_NAME_CONFLICT:
			guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
			title = UtilLocale.getString("TXT_ERROR");
			text = UtilLocale.getString("TXT_SYSTEM_DUMP_FAILED") + ": "
					+ UtilLocale.getString("TXT_FILE_NAME_CONFLICT");
			messageType = JOptionPane.ERROR_MESSAGE;
			break;
		case ERROR_OFFSET_MISMATCH:
			guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
			title = UtilLocale.getString("TXT_ERROR");
			text = UtilLocale.getString("TXT_SYSTEM_DUMP_FAILED") + ": "
					+ UtilLocale.getString("TXT_FILE_OFFSET_MISMATCH");
			messageType = JOptionPane.ERROR_MESSAGE;
			break;
		default:
			break;
		}
		// A dialog is shown only when a case set the text, and Download is re-enabled first so
		// another dump can be requested after the dialog.
		if (text != null) {
			buttonSystemDumpDownload.setEnabled(true);
			JOptionPane.showOptionDialog(this, text, title, JOptionPane.YES_NO_OPTION, messageType, null, options, options[0]);
		}
	}

	@Override
	public void componentActivated(Component component) {
		// Only the config mode has a change handler and a Cancel button, so focus, root pane and
		// default button are set up only there; with Cancel as the default, Enter cancels instead
		// of submitting.
		if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			getRadioButtonDBImportStartupOnly().requestFocusInWindow();
			utilChangeHandler.initRootPane(getRootPane());
			getRootPane().setDefaultButton(getButtonCancel());
		}
	}

	@Override
	public void componentDeactivated() {
		// nothing will be done here
	}

	/**
	 * The task of this class is to add some extra functionality to a
	 * 'ButtonGroup'
	 */
	private class ButtonGroupExtended extends ButtonGroup {

		private static final long serialVersionUID = 1L;

		/**
		 * Default constructor
		 */
		ButtonGroupExtended() {
			super();
		}

		/**
		 * True from the first radio switch after a reset until OK or Cancel set it back to false;
		 * while it is true, actionButtonGroup does not activate the change handler again.
		 */
		private boolean changed = false;

		/**
		 * Method used by the change handler
		 * 
		 * @param changed
		 *            The state of the radiobutton group
		 */
		public void setChanged(boolean changed) {
			this.changed = changed;
		}

		/**
		 * Method used by the change handler
		 * 
		 * @return The state of the radiobutton group
		 */
		public boolean getChanged() {
			return changed;
		}

	}
}
