/*
 * Builds and runs the main Swing window of a management client that logs in to a remote server
 * over an OmiManagement link and shows configuration, monitoring and planning views. The
 * constructor reads preferences, spy ids and locale, lays out the status bar, the tool and menu
 * bars and a split pane, then creates the data handlers and some panels and starts the link; the
 * first request for the link opens the login dialog. Link events arrive in processManagementEvent:
 * on LINK_READY the server's feature flags are stored and the navigation trees are built and put
 * into the split pane, while failed or closed links reopen the login dialog and retry with the
 * entered data. Handlers and panels are each created lazily on first use and then shared, and most
 * panels exist as a config and a monitor variant chosen by GuiNavPanelTypeEnum. A listener on the
 * system name keeps the window title current.
 */
package com.ralvinix.oamp.gui;

import com.ralvinix.oamp.gui.GuiStatusBar.AppStateEnum;
import com.ralvinix.oamp.pp.PpConfigMainPanel;
import com.ralvinix.oamp.pp.PpDevConfigMainPanel;
import com.ralvinix.oamp.pp.PpDevMonitorMainPanel;
import com.ralvinix.oamp.pp.PpMonitorMainPanel;
import com.ralvinix.oamp.pp.PpUserConfigMainPanel;
import com.ralvinix.oamp.rfp.RfpConfigMainPanel;
import com.ralvinix.oamp.rfp.RfpExportPanel;
import com.ralvinix.oamp.rfp.RfpImportPanel;
import com.ralvinix.oamp.rfp.RfpMonitorMainPanel;
import com.ralvinix.oamp.rfp.RfpSyncView;
import com.ralvinix.oamp.rfp.RfpSyncViewPanel;
import com.ralvinix.oamp.rfp.RfpTreeView;
import com.ralvinix.oamp.rfpstatistic.RfpStatisticPanel;
import com.ralvinix.oamp.site.SiteMainPanel;
import com.ralvinix.oamp.statistic.SysStatisticPanel;
import com.ralvinix.oamp.system.SystemDataMgmtPanel;
import com.ralvinix.oamp.system.SystemLicensePanel;
import com.ralvinix.oamp.system.SystemSIPPanel;
import com.ralvinix.oamp.system.SystemSettingsPanel;
import com.ralvinix.oamp.system.SystemStatusPanel;
import com.ralvinix.oamp.systemfeatures.SysFeatAlarmTriggerMainPanel;
import com.ralvinix.oamp.systemfeatures.SysFeatDigitTreatmentMainPanel;
import com.ralvinix.oamp.systemfeatures.SysFeatFACPanel;
import com.ralvinix.oamp.systemfeatures.SysFeatGeneralPanel;
import com.ralvinix.oamp.systemfeatures.SysFeatLDAPMainPanel;
import com.ralvinix.oamp.systemfeatures.SysFeatXMLApplicationMainPanel;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilFileHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.oamp.util.UtilWarnings;
import com.ralvinix.omilib.AlarmTriggerHandler;
import com.ralvinix.omilib.CommonDataHandler;
import com.ralvinix.omilib.CommonDataHandler.CommonDataItemEnum;
import com.ralvinix.omilib.CommonDataHandler.CommonDataNotificationInterface;
import com.ralvinix.omilib.CommonDataHandler.DataNotAvaillableException;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.DigitTreatmentHandlerExpanded;
import com.ralvinix.omilib.LDAPDataHandler;
import com.ralvinix.omilib.OmiManagement;
import com.ralvinix.omilib.OmiManagementEventEnum;
import com.ralvinix.omilib.OmiManagementEventInterface;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.OmiMessage.OmmStbStateType;
import com.ralvinix.omilib.OmiMessage.OpenRespAttribType;
import com.ralvinix.omilib.OmiMessage.errorCodes;
import com.ralvinix.omilib.PpDataHandler;
import com.ralvinix.omilib.RfpDataHandler;
import com.ralvinix.omilib.SiteDataHandler;
import com.ralvinix.omilib.XMLApplicationHandler;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixSplitPane;
import com.ralvinix.style.RalvinixTree;
import com.ralvinix.util.UtilSpy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.BitSet;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This GuiMain.java class implements the OM Management Portal (OMP) application. The OMP
 * connects with the OMM via OMI.
 * 
 */
public class GuiMain extends JFrame implements
	OmiManagementEventInterface, CommonDataNotificationInterface {

	private static final long serialVersionUID = 1L;

	/**
	 * Layout parts built on first use by their getters; the fields stay null until then, so code
	 * here goes through the getters rather than reading the fields directly.
	 */
	private RalvinixPanel guiMainPanel = null;
	private RalvinixPanel guiTopPanel = null;
	private GuiMenuBar guiMenuBar = null;
	private GuiStatusBar guiStatusBar = null;
	private GuiToolBar guiToolBar = null;

	private RalvinixSplitPane guiMainSplitPane = null;

	private PpConfigMainPanel ppConfigMainPanel = null;
	private PpMonitorMainPanel ppMonitorMainPanel = null;

	private PpUserConfigMainPanel ppUserConfigMainPanel = null;
	private RalvinixPanel ppDevConfigMainPanel = null;
	private PpDevMonitorMainPanel ppDevMonitorMainPanel = null;

	private RalvinixPanel rfpConfigMainPanel = null;
	private RfpMonitorMainPanel rfpMonitorMainPanel = null;

	private SystemStatusPanel systemStatusPanel = null;

	/**
	 * For each pair below, the getter taking a GuiNavPanelTypeEnum fills the config field for
	 * GUI_NAV_PANEL_CONFIG and the monitor field for any other value, and returns the cached
	 * instance on later calls.
	 */
	private SystemSettingsPanel systemConfigSettingsPanel = null;
	private SystemSIPPanel systemConfigSIPPanel = null;
	private SystemDataMgmtPanel systemConfigDataMgmtPanel = null;

	private SystemSettingsPanel systemMonitorSettingsPanel = null;
	private SystemSIPPanel systemMonitorSIPPanel = null;
	private SystemDataMgmtPanel systemMonitorDataMgmtPanel = null;

	private SysStatisticPanel sysStatisticPanel = null;

	private SiteMainPanel siteConfigMainPanel = null;
	private SiteMainPanel siteMonitorMainPanel = null;

	private RfpStatisticPanel rfpStatisticPanel = null;
	private RfpSyncView rfpSyncView = null;

	private SysFeatGeneralPanel sysFeatConfigGeneralPanel = null;
	private SysFeatGeneralPanel sysFeatMonitorGeneralPanel = null;

	private SysFeatFACPanel sysFeatConfigFACPanel = null;
	private SysFeatFACPanel sysFeatMonitorFACPanel = null;

	private SysFeatAlarmTriggerMainPanel sysFeatConfigAlarmTriggerPanel = null;
	private SysFeatAlarmTriggerMainPanel sysFeatMonitorAlarmTriggerPanel = null;

	private SysFeatDigitTreatmentMainPanel sysFeatConfigDigitTreatmentPanel = null;
	private SysFeatDigitTreatmentMainPanel sysFeatMonitorDigitTreatmentPanel = null;

	private SysFeatLDAPMainPanel sysFeatConfigLDAPPanel = null;
	private SysFeatLDAPMainPanel sysFeatMonitorLDAPPanel = null;

	private SysFeatXMLApplicationMainPanel sysFeatConfigXMLAppPanel = null;
	private SysFeatXMLApplicationMainPanel sysFeatMonitorXMLAppPanel = null;

	private RfpImportPanel rfpImportPanel = null;
	private RfpExportPanel rfpExportPanel = null;

	private SystemLicensePanel systemConfigLicensePanel = null;
	private SystemLicensePanel systemMonitorLicensePanel = null;

	/**
	 * Navigation panels for the tool bar's three modes; the config and monitoring trees are built
	 * from the server's feature flags, so they are first requested on LINK_READY.
	 */
	private GuiNavigationPanel guiNavPanelConfig = null;
	private GuiNavigationPanel guiNavPanelMonitoring = null;
	private GuiNavigationPanel guiNavPanelPlanning = null;

	/**
	 * Connection data taken from the login dialog; a null port means the link's default port is
	 * used, and getOmiManagement, connect and the LINK_READY status text all branch on that.
	 */
	private String ommIpAddress = null;
	private Integer ommPort = null;
	private String ommUserName = null;
	/**
	 * The password is kept in memory so a reconnect dialog can be prefilled with it, while
	 * UtilPreferences.setOmmLoginData stores only address, port and username.
	 */
	private String ommPassword = null;

	/**
	 * The single link to the server; every data handler and several panels are constructed with
	 * it, and getOmiManagement creates it on demand so it exists before any of them.
	 */
	private OmiManagement omiManagement = null;
	private PpDataHandler ppDataHandler = null;
	private RfpDataHandler rfpDataHandler = null;
	private CommonDataHandler commonDataHandler = null;
	private SiteDataHandler siteDataHandler = null;
	private AlarmTriggerHandler alarmTriggerHandler = null;
	private DigitTreatmentHandlerExpanded digitTreatmentHandler = null;
	private LDAPDataHandler ldapDataHandler = null;
	private XMLApplicationHandler xmlApplicationHandler = null;

	private RfpTreeView rfpTreeView = null;

	/**
	 * Static console shared by the whole process; creating it also makes it the output target of
	 * UtilSpy.
	 */
	private static GuiSpyConsole spyConsole = null;

	/**
	 * The main window, for dialogs and panels that need it as owner or need its status bar.
	 */
	private static GuiMain guiMainObject = null;

	/**
	 * Open response values from before the latest connect, copied out of the preferences in
	 * getOpenRespAttribs just before the new values overwrite them; they are handed to the PP
	 * overview panels when those are first built.
	 */
	private String[] lastOpenRespStringAttribs = null;
	private boolean[] lastOpenRespBooleanAttribs = null;

	/**
	 * Panel getters test only for GUI_NAV_PANEL_CONFIG, so every other value, including
	 * GUI_NAV_PANEL_PLANNING and GUI_NAV_PANEL_OMMCFG_FILE_VIEWER, yields the monitor variant.
	 */
	public enum GuiNavPanelTypeEnum {
		GUI_NAV_PANEL_CONFIG, GUI_NAV_PANEL_MONITOR, GUI_NAV_PANEL_PLANNING,

		GUI_NAV_PANEL_OMMCFG_FILE_VIEWER
	}

	/**
	 * The full application name
	 */
	public static String guiApplicationName = "OM Management Portal";

	/**
	 * The short application name
	 */
	public static String guiApplicationNameShort = "OMP";

	/**
	 * showLoginDialog
	 * 
	 * @param errorMsg
	 * @param reconnect
	 * @param userNameInvalid
	 * @param passwordInvalid
	 */
	private void showLoginDialog(String errorMsg, boolean reconnect,
			boolean userNameInvalid, boolean passwordInvalid) {
		// With reconnect set the dialog is prefilled with the stored password and no field is
		// flagged; otherwise the password is left out and the two flags mark username or password
		// as invalid.
		GuiLoginDlg fGuiLoginDlg = null;
		if (reconnect == true) {
			/* Login dialog with stored credentials */
			fGuiLoginDlg = new GuiLoginDlg(errorMsg, ommIpAddress, ommPort, ommUserName,
					ommPassword, false, false);
		} else {
			/* Login dialog */
			fGuiLoginDlg = new GuiLoginDlg(errorMsg, ommIpAddress, ommPort, ommUserName,
					null, userNameInvalid, passwordInvalid);
		}
		// The entered values are read as soon as setVisible returns and replace all four
		// connection fields, so every later connect call uses whatever the dialog held at that
		// moment.
		fGuiLoginDlg.setVisible(true);

		ommIpAddress = fGuiLoginDlg.GetOmmIpAddress();
		ommPort = fGuiLoginDlg.GetOmmPort();
		ommUserName = fGuiLoginDlg.GetOmmUserName();
		ommPassword = fGuiLoginDlg.GetOmmPassword();
	}

	/**
	 * getOmiManagement
	 * 
	 * @return OmiManagement
	 */
	private OmiManagement getOmiManagement() {
		// Only the first call shows the login dialog and builds the link from the entered data;
		// later calls return the same object without asking again.
		if (omiManagement == null) {
			showLoginDialog(null, false, false, false);

			// A null port picks the constructor without a port, and the status text then shows
			// only the address, e.g. "address" instead of "address:port".
			if (ommPort == null) {
				/* default port will be used */
				omiManagement = new OmiManagement(ommIpAddress, ommUserName, ommPassword, true, true);
				getGuiStatusBar().showAppState(AppStateEnum.APP_STATE_BUSY,
						UtilLocale.getString("TXT_CONNECTING_WITH") + " " + ommIpAddress);
			} else {
				/* port will be set */
				omiManagement = new OmiManagement(ommIpAddress, ommUserName, ommPassword, true, true, ommPort);
				getGuiStatusBar().showAppState(AppStateEnum.APP_STATE_BUSY,
						UtilLocale.getString("TXT_CONNECTING_WITH") + " " + ommIpAddress + ":"
								+ ommPort.toString());
			}

			// Registering this window routes link events to processManagementEvent; since the link
			// is created once, the listener is registered once.
			omiManagement.registerManagementEventListener(this);

			// The link starts as not connected; processManagementEvent switches the link state to
			// connected on LINK_READY.
			getGuiStatusBar().showLinkState(false,
					UtilLocale.getString("TXT_NO_OMM_CONNECTION"));
		}
		return omiManagement;
	}

	/**
	 * getPpDataHandler
	 * 
	 * @return PpDataHandler
	 */
	private PpDataHandler getPpDataHandler() {
		if (ppDataHandler == null) {
			// Like every handler getter here, this goes through getOmiManagement, so its first use
			// can open the login dialog if no link exists yet.
			ppDataHandler = new PpDataHandler(getOmiManagement());
		}

		return ppDataHandler;
	}

	/**
	 * getRfpDataHandler
	 * 
	 * @return RfpDataHandler
	 */
	private RfpDataHandler getRfpDataHandler() {
		if (rfpDataHandler == null) {
			rfpDataHandler = new RfpDataHandler(getOmiManagement());
		}

		// The site handler is set on every call, not only when the handler is created, so each
		// caller receives an RFP handler linked to the site handler returned by
		// getSiteDataHandler.
		rfpDataHandler.setSiteDataHandler(getSiteDataHandler());
		return rfpDataHandler;
	}

	/**
	 * getCommonDataHandler
	 * 
	 * @return CommonDataHandler
	 */
	private CommonDataHandler getCommonDataHandler() {
		if (commonDataHandler == null) {
			// The same instance backs the SystemName listener registered in initialize and the
			// item list trimmed in getOpenRespAttribs.
			commonDataHandler = new CommonDataHandler(getOmiManagement(), false);
		}

		return commonDataHandler;
	}

	/**
	 * getSiteDataHandler
	 * 
	 * @return SiteDataHandler
	 */
	private SiteDataHandler getSiteDataHandler() {
		if (siteDataHandler == null) {
			siteDataHandler = new SiteDataHandler(getOmiManagement());
		}
		return siteDataHandler;
	}

	/**
	 * getAlarmTriggerHandler
	 * 
	 * @return AlarmTriggerHandler
	 */
	private AlarmTriggerHandler getAlarmTriggerHandler() {
		if (alarmTriggerHandler == null) {
			alarmTriggerHandler = new AlarmTriggerHandler(getOmiManagement());
		}
		return alarmTriggerHandler;
	}

	/**
	 * getDigitTreatmentHandler
	 * 
	 * @return DigitTreatmentHandlerExpanded
	 */
	private DigitTreatmentHandlerExpanded getDigitTreatmentHandler() {
		if (digitTreatmentHandler == null) {
			digitTreatmentHandler = new DigitTreatmentHandlerExpanded(getOmiManagement());
		}
		return digitTreatmentHandler;
	}

	/**
	 * getLDAPDataHandler
	 * 
	 * @return LDAPDataHandler
	 */
	private LDAPDataHandler getLDAPDataHandler() {
		if (ldapDataHandler == null) {
			ldapDataHandler = new LDAPDataHandler(getOmiManagement());
		}
		return ldapDataHandler;
	}

	/**
	 * getXMLApplicationHandler
	 * 
	 * @return XMLApplicationHandler
	 */
	private XMLApplicationHandler getXMLApplicationHandler() {
		if (xmlApplicationHandler == null) {
			xmlApplicationHandler = new XMLApplicationHandler(getOmiManagement());
		}
		return xmlApplicationHandler;
	}

	/**
	 * getGuiToolBar
	 * 
	 * @return guiToolBar
	 */
	private GuiToolBar getGuiToolBar() {
		if (guiToolBar == null) {
			// The tool bar receives the same split pane the navigation panels use; the navigation
			// panels themselves reach it only through initializePanelsAndButtons on LINK_READY.
			guiToolBar = new GuiToolBar(getGuiMainSplitPane());
		}
		return guiToolBar;
	}

	/**
	 * getGuiMenuBar
	 * 
	 * @return guiMenuBar
	 */
	private GuiMenuBar getGuiMenuBar() {
		if (guiMenuBar == null) {
			guiMenuBar = new GuiMenuBar(this);
		}
		return guiMenuBar;
	}

	/**
	 * getGuiStatusBar
	 * 
	 * @return StatusBar
	 */
	private GuiStatusBar getGuiStatusBar() {
		if (guiStatusBar == null) {
			guiStatusBar = new GuiStatusBar();
		}
		return guiStatusBar;
	}

	/**
	 * getGuiDefaultPanel
	 * 
	 * @param wideTextFormat
	 *            boolean
	 * @return ralvinixDefaultPanel
	 */
	private RalvinixPanel getGuiDefaultPanel(boolean wideTextFormat) {
		// Unlike the cached getters, this builds a new placeholder panel on every call, passing
		// wideTextFormat through.
		return new GuiDefaultPanel(wideTextFormat);
	}

	/**
	 * getSpyConsole
	 * 
	 * @return SpyConsole
	 */
	public static GuiSpyConsole getSpyConsole() {
		// Created once per process; initialize calls this before reading preferences, so UtilSpy
		// output goes to the console from then on and the console icon is set before it is shown.
		if (spyConsole == null) {
			RalvinixCommon ralvinixCommon = new RalvinixCommon();
			spyConsole = new GuiSpyConsole();
			spyConsole.setIconImage(ralvinixCommon.getCompanyIcon().getImage());
			UtilSpy.setOutputInterface(spyConsole);
		}
		return spyConsole;
	}

	public static GuiMain getGuiMainObject() {
		// Set in the constructor; null until a GuiMain has been constructed.
		return guiMainObject;
	}

	public static GuiStatusBar getGuiStatusBarObject() {
		// Requires a constructed GuiMain; before that guiMainObject is null and this call throws
		// NullPointerException.
		return guiMainObject.getGuiStatusBar();
	}

	/**
	 * getGuiTopPanel
	 * 
	 * @return Toolbar + Menubar
	 */
	private RalvinixPanel getGuiTopPanel() {
		// The tool bar sits on the left of the top strip and the menu bar takes the remaining
		// width.
		if (guiTopPanel == null) {
			guiTopPanel = new RalvinixPanel();
			guiTopPanel.setLayout(new BorderLayout());
			guiTopPanel.add(getGuiToolBar(), BorderLayout.WEST);
			guiTopPanel.add(getGuiMenuBar(), BorderLayout.CENTER);
		}
		return guiTopPanel;
	}

	/**
	 * getSysStatisticPanel
	 * 
	 * @return SysStatisticPanel
	 */
	private SysStatisticPanel getSysStatisticPanel() {
		if (sysStatisticPanel == null) {
			// Built straight from the link, without a data handler; preCreateOmiMgmtEvIfObjects
			// creates it before the link is started.
			sysStatisticPanel = new SysStatisticPanel(getOmiManagement());
		}
		return sysStatisticPanel;
	}

	/**
	 * getRfpSyncView
	 * 
	 * @return RfpSyncView
	 */
	private RfpSyncView getRfpSyncView() {
		if (rfpSyncView == null) {
			// One sync view is shared by the monitor RFP panel, the monitoring tree entry and
			// LINK_READY, which sets its background image.
			rfpSyncView = new RfpSyncView(getRfpDataHandler(), getOmiManagement());
		}
		return rfpSyncView;
	}

	/**
	 * getRfpStatisticPanel
	 * 
	 * @return RfpStatisticPanel
	 */
	private RfpStatisticPanel getRfpStatisticPanel() {
		if (rfpStatisticPanel == null) {
			rfpStatisticPanel = new RfpStatisticPanel(getRfpDataHandler(), getOmiManagement());
		}
		return rfpStatisticPanel;
	}

	/**
	 * getRfpTreeView
	 * 
	 * @return RfpTreeView
	 */
	private RfpTreeView getRfpTreeView() {
		if (rfpTreeView == null) {
			// One tree view is shared by the config RFP panel, the paging areas entry of the
			// config tree and LINK_READY, which calls initializeRfpTrees on it.
			rfpTreeView = new RfpTreeView(getRfpDataHandler(), getCommonDataHandler(),
					getSiteDataHandler(), getGuiStatusBar());
		}
		return rfpTreeView;
	}

	/**
	 * getRfpImportPanel
	 * 
	 * @return RfpImportPanel
	 */
	private RfpImportPanel getRfpImportPanel() {
		if (rfpImportPanel == null) {
			rfpImportPanel = new RfpImportPanel(getRfpDataHandler(), getSiteDataHandler(),
					getGuiStatusBar());
		}
		return rfpImportPanel;
	}

	/**
	 * getRfpExportPanel
	 * 
	 * @return RfpExportPanel
	 */
	private RfpExportPanel getRfpExportPanel() {
		if (rfpExportPanel == null) {
			rfpExportPanel = new RfpExportPanel(getRfpDataHandler());
		}
		return rfpExportPanel;
	}

	/**
	 * getSystemLicensingPanel
	 * 
	 * @return SystemLicensingPanel
	 */
	private SystemLicensePanel getSystemLicensingPanel(GuiNavPanelTypeEnum guiNavPanelType) {
		// The config variant receives the status bar while the monitor variant receives null in
		// that place; each is built once and returned unchanged on later calls.
		SystemLicensePanel sysLicPanel = null;
		if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			if (systemConfigLicensePanel == null) {
				systemConfigLicensePanel = new SystemLicensePanel(guiNavPanelType,
						getCommonDataHandler(), getGuiStatusBar(), getRfpDataHandler());
			}
			sysLicPanel = systemConfigLicensePanel;
		} else {
			if (systemMonitorLicensePanel == null) {
				systemMonitorLicensePanel = new SystemLicensePanel(guiNavPanelType,
						getCommonDataHandler(), null, getRfpDataHandler());
			}
			sysLicPanel = systemMonitorLicensePanel;
		}
		return sysLicPanel;
	}

	/***************************************************************************
	 * getGuiNavPanelConfig
	 * 
	 * @return GuiNavigationPanel
	 **************************************************************************/
	private GuiNavigationPanel getGuiNavPanelConfig() {
		if (guiNavPanelConfig == null) {
			// The tree reads the feature flags of the current link, so this must run after
			// LINK_READY; because the panel is cached, the tree keeps the flags of the first
			// connection and is not rebuilt on later ones.
			DefaultMutableTreeNode guiNavTree = getGuiNavTree(GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG);
			guiNavPanelConfig = new GuiNavigationPanel(new RalvinixTree(guiNavTree),
					getGuiMainSplitPane());
			guiNavPanelConfig.setPreferredSize(new Dimension(200, 523));
			// The status panel is activated right away, so the config view opens on it instead of
			// an empty right side.
			guiNavPanelConfig.activateComponent(getSystemStatusPanel());
		}
		return guiNavPanelConfig;
	}

	/**
	 * getGuiNavPanelMonitoring
	 * 
	 * @return GuiNavigationPanel
	 */
	private GuiNavigationPanel getGuiNavPanelMonitoring() {
		if (guiNavPanelMonitoring == null) {
			DefaultMutableTreeNode guiNavTree = getGuiNavTree(GuiNavPanelTypeEnum.GUI_NAV_PANEL_MONITOR);
			guiNavPanelMonitoring = new GuiNavigationPanel(new RalvinixTree(guiNavTree),
					getGuiMainSplitPane());
			guiNavPanelMonitoring.setPreferredSize(new Dimension(200, 523));
			// The field was assigned just above, so this call returns the new panel instead of
			// entering the creation branch again.
			getGuiNavPanelMonitoring().activateComponent(getSystemStatusPanel());
			// The monitor RFP panel receives this navigation panel; it is the only panel here
			// given a navigation panel.
			getRfpMonitorPanel().setNaviBar(guiNavPanelMonitoring);
		}
		return guiNavPanelMonitoring;
	}

	/**
	 * getGuiNavPanelPlanning
	 * 
	 * @return GuiNavigationPanel
	 */
	private GuiNavigationPanel getGuiNavPanelPlanning() {
		if (guiNavPanelPlanning == null) {
			// The planning view holds only a single root entry showing a wide placeholder panel.
			DefaultMutableTreeNode planningTree = GuiNavigationPanel.addEntry(null,
					UtilLocale.getString("TXT_PLANNING_20"), getGuiDefaultPanel(true));
			guiNavPanelPlanning = new GuiNavigationPanel(new RalvinixTree(planningTree),
					getGuiMainSplitPane());
			guiNavPanelPlanning.setPreferredSize(new Dimension(200, 523));
		}
		return guiNavPanelPlanning;
	}

	/**
	 * getGuiMainSplitPane
	 * 
	 * @return jSplitPane
	 */
	private RalvinixSplitPane getGuiMainSplitPane() {
		if (guiMainSplitPane == null) {
			// Both sides start with placeholder panels until LINK_READY puts the config navigation
			// panel on the left; a divider size of 0 leaves no divider for the user to drag.
			guiMainSplitPane = new RalvinixSplitPane();
			guiMainSplitPane.setLeftComponent(getGuiDefaultPanel(false));
			guiMainSplitPane.setRightComponent(getGuiDefaultPanel(true));
			guiMainSplitPane.setDividerSize(0);
		}
		return guiMainSplitPane;
	}

	/**
	 * getSystemStatusPanel
	 * 
	 * @return RalvinixPanel
	 */
	private RalvinixPanel getSystemStatusPanel() {
		if (systemStatusPanel == null) {
			// Used by both navigation trees and activated first by each of them, so config and
			// monitoring share this one instance.
			systemStatusPanel = new SystemStatusPanel(getOmiManagement(), getCommonDataHandler());
		}
		return systemStatusPanel;
	}

	/**
	 * getPpConfigMainPanel
	 * 
	 * @return PpConfigMainPanel
	 */
	private PpConfigMainPanel getPpConfigMainPanel(String[] openRespStringAttribs,
			boolean[] openRespBooleanAttribs) {
		// The attribute arrays are only used when the panel is first created; later calls return
		// the existing panel and ignore them.
		if (ppConfigMainPanel == null) {
			ppConfigMainPanel = new PpConfigMainPanel(getCommonDataHandler(), getPpDataHandler(),
					getGuiStatusBar(), openRespStringAttribs, openRespBooleanAttribs);
		}
		return ppConfigMainPanel;
	}

	/**
	 * getPpMonitorMainPanel
	 * 
	 * @return PpMonitorMainPanel
	 */
	private PpMonitorMainPanel getPpMonitorMainPanel(String[] openRespStringAttribs,
			boolean[] openRespBooleanAttribs) {
		if (ppMonitorMainPanel == null) {
			ppMonitorMainPanel = new PpMonitorMainPanel(getPpDataHandler(), getGuiStatusBar(),
					openRespStringAttribs, openRespBooleanAttribs);
		}
		return ppMonitorMainPanel;
	}

	/**
	 * getPpUserConfigMainPanel
	 * 
	 * @return PpUserConfigMainPanel
	 */
	private PpUserConfigMainPanel getPpUserConfigMainPanel() {
		if (ppUserConfigMainPanel == null) {
			ppUserConfigMainPanel = new PpUserConfigMainPanel(getPpDataHandler(), getGuiStatusBar());
		}
		return ppUserConfigMainPanel;
	}

	/**
	 * getPpDevConfigMainPanel
	 * 
	 * @return RalvinixPanel
	 */
	private RalvinixPanel getPpDevConfigMainPanel() {
		if (ppDevConfigMainPanel == null) {
			ppDevConfigMainPanel = new PpDevConfigMainPanel(getCommonDataHandler(), getPpDataHandler(),
					getGuiStatusBar());
		}
		return ppDevConfigMainPanel;
	}

	/**
	 * getPpDevMonitorMainPanel
	 * 
	 * @return PpDevMonitorMainPanel
	 */
	private PpDevMonitorMainPanel getPpDevMonitorMainPanel() {
		if (ppDevMonitorMainPanel == null) {
			ppDevMonitorMainPanel = new PpDevMonitorMainPanel(getPpDataHandler(), getGuiStatusBar());
		}
		return ppDevMonitorMainPanel;
	}

	/**
	 * getRfpConfigPanel
	 * 
	 * @param rfpTreeView
	 *            RfpTreeView
	 * @return RalvinixPanel
	 */
	private RalvinixPanel getRfpConfigPanel(RfpTreeView rfpTreeView) {
		// The tree view argument only matters on the first call; getGuiNavTree passes the shared
		// instance from getRfpTreeView.
		if (rfpConfigMainPanel == null) {
			rfpConfigMainPanel = new RfpConfigMainPanel(getRfpDataHandler(), getSiteDataHandler(),
					getCommonDataHandler(), rfpTreeView, getGuiStatusBar());
		}
		return rfpConfigMainPanel;
	}

	private RfpMonitorMainPanel getRfpMonitorPanel() {
		if (rfpMonitorMainPanel == null) {
			// The sync view is attached once, when the monitor panel is created.
			rfpMonitorMainPanel = new RfpMonitorMainPanel(getRfpDataHandler(), getSiteDataHandler(),
					getGuiStatusBar());
			rfpMonitorMainPanel.setSyncView(getRfpSyncView());
		}
		return rfpMonitorMainPanel;
	}

	/**
	 * getSystemSettingsPanel
	 * 
	 * @return SystemSettingsPanel
	 */
	private SystemSettingsPanel getSystemSettingsPanel(GuiNavPanelTypeEnum guiNavPanelType) {
		// Config variant gets the status bar and the monitor variant gets null, the same split as
		// the license, SIP, data management, site, general and FAC getters.
		SystemSettingsPanel systemSettingsPanel = null;
		if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			if (systemConfigSettingsPanel == null) {
				systemConfigSettingsPanel = new SystemSettingsPanel(guiNavPanelType,
						getCommonDataHandler(), getGuiStatusBar());
			}
			systemSettingsPanel = systemConfigSettingsPanel;
		} else {
			if (systemMonitorSettingsPanel == null) {
				systemMonitorSettingsPanel = new SystemSettingsPanel(guiNavPanelType,
						getCommonDataHandler(), null);
			}
			systemSettingsPanel = systemMonitorSettingsPanel;
		}
		return systemSettingsPanel;
	}

	/**
	 * @return SiteMainPanel
	 */
	private SiteMainPanel getSiteMainPanel(GuiNavPanelTypeEnum guiNavPanelType) {
		// The site panel pair follows the same rule; both variants use the shared site handler.
		SiteMainPanel siteMainPanel = null;
		if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			if (siteConfigMainPanel == null) {
				siteConfigMainPanel = new SiteMainPanel(guiNavPanelType, getSiteDataHandler(),
						getGuiStatusBar());
			}
			siteMainPanel = siteConfigMainPanel;
		} else {
			if (siteMonitorMainPanel == null) {
				siteMonitorMainPanel = new SiteMainPanel(guiNavPanelType, getSiteDataHandler(),
						null);
			}
			siteMainPanel = siteMonitorMainPanel;
		}
		return siteMainPanel;
	}

	/**
	 * getSystemSIPPanel
	 * 
	 * @return SystemSIPPanel
	 */
	private SystemSIPPanel getSystemSIPPanel(GuiNavPanelTypeEnum guiNavPanelType) {
		// Only reached when the server reports SIP stimulus support, as getGuiNavTree adds the SIP
		// entries only under that flag.
		SystemSIPPanel systemSIPPanel = null;
		if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			if (systemConfigSIPPanel == null) {
				systemConfigSIPPanel = new SystemSIPPanel(guiNavPanelType, getCommonDataHandler(),
						getGuiStatusBar());
			}
			systemSIPPanel = systemConfigSIPPanel;
		} else {
			if (systemMonitorSIPPanel == null) {
				systemMonitorSIPPanel = new SystemSIPPanel(guiNavPanelType,
						getCommonDataHandler(), null);
			}
			systemSIPPanel = systemMonitorSIPPanel;
		}
		return systemSIPPanel;
	}

	/**
	 * getSystemDataMgmtPanel
	 * 
	 * @return SystemDataMgmtPanel
	 */
	private SystemDataMgmtPanel getSystemDataMgmtPanel(GuiNavPanelTypeEnum guiNavPanelType) {
		// Both variants share the common data handler; only the status bar argument differs.
		SystemDataMgmtPanel systemDataMgmtPanel = null;
		if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			if (systemConfigDataMgmtPanel == null) {
				systemConfigDataMgmtPanel = new SystemDataMgmtPanel(guiNavPanelType,
						getCommonDataHandler(), getGuiStatusBar());
			}
			systemDataMgmtPanel = systemConfigDataMgmtPanel;
		} else {
			if (systemMonitorDataMgmtPanel == null) {
				systemMonitorDataMgmtPanel = new SystemDataMgmtPanel(guiNavPanelType,
						getCommonDataHandler(), null);
			}
			systemDataMgmtPanel = systemMonitorDataMgmtPanel;
		}
		return systemDataMgmtPanel;
	}

	/**
	 * getSysFeatDigitTreatmentPanel
	 * 
	 * @return RalvinixPanel
	 */
	private RalvinixPanel getSysFeatDigitTreatmentPanel(
			GuiNavPanelTypeEnum guiNavPanelType) {
		// The config variant also receives the site handler and the monitor variant uses a
		// constructor without it; unlike most monitor panels here, both variants receive the
		// status bar.
		SysFeatDigitTreatmentMainPanel sysFeatDigitTreatmentMainPanel = null;
		if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			if (sysFeatConfigDigitTreatmentPanel == null) {
				sysFeatConfigDigitTreatmentPanel = new SysFeatDigitTreatmentMainPanel(
						guiNavPanelType, getDigitTreatmentHandler(), getGuiStatusBar(),
						getSiteDataHandler());
			}
			sysFeatDigitTreatmentMainPanel = sysFeatConfigDigitTreatmentPanel;
		} else {
			if (sysFeatMonitorDigitTreatmentPanel == null) {
				sysFeatMonitorDigitTreatmentPanel = new SysFeatDigitTreatmentMainPanel(
						guiNavPanelType, getDigitTreatmentHandler(), getGuiStatusBar());
			}
			sysFeatDigitTreatmentMainPanel = sysFeatMonitorDigitTreatmentPanel;
		}
		return sysFeatDigitTreatmentMainPanel;
	}

	/**
	 * getSysFeatLDAPPanel
	 * 
	 * @return RalvinixPanel
	 */
	private RalvinixPanel getSysFeatLDAPPanel(GuiNavPanelTypeEnum guiNavPanelType) {
		// Both LDAP variants receive the status bar, so the two differ only in the panel type
		// passed.
		SysFeatLDAPMainPanel sysFeatLDAPMainPanel = null;
		if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			if (sysFeatConfigLDAPPanel == null) {
				sysFeatConfigLDAPPanel = new SysFeatLDAPMainPanel(guiNavPanelType,
						getLDAPDataHandler(), getGuiStatusBar());
			}
			sysFeatLDAPMainPanel = sysFeatConfigLDAPPanel;
		} else {
			if (sysFeatMonitorLDAPPanel == null) {
				sysFeatMonitorLDAPPanel = new SysFeatLDAPMainPanel(guiNavPanelType,
						getLDAPDataHandler(), getGuiStatusBar());
			}
			sysFeatLDAPMainPanel = sysFeatMonitorLDAPPanel;
		}
		return sysFeatLDAPMainPanel;
	}

	/**
	 * getSysFeatGeneralPanel
	 * 
	 * @return SysFeatGeneralPanel
	 */
	private SysFeatGeneralPanel getSysFeatGeneralPanel(GuiNavPanelTypeEnum guiNavPanelType) {
		// The config variant alone receives the status bar.
		SysFeatGeneralPanel sysFeatGeneralPanel = null;
		if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			if (sysFeatConfigGeneralPanel == null) {
				sysFeatConfigGeneralPanel = new SysFeatGeneralPanel(guiNavPanelType,
						getCommonDataHandler(), getGuiStatusBar());
			}
			sysFeatGeneralPanel = sysFeatConfigGeneralPanel;
		} else {
			if (sysFeatMonitorGeneralPanel == null) {
				sysFeatMonitorGeneralPanel = new SysFeatGeneralPanel(guiNavPanelType,
						getCommonDataHandler(), null);
			}
			sysFeatGeneralPanel = sysFeatMonitorGeneralPanel;
		}
		return sysFeatGeneralPanel;
	}

	/**
	 * getSysFeatFACPanel
	 * 
	 * @return SysFeatFACPanel
	 */
	private SysFeatFACPanel getSysFeatFACPanel(GuiNavPanelTypeEnum guiNavPanelType) {
		SysFeatFACPanel sysFeatFACPanel = null;
		if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			if (sysFeatConfigFACPanel == null) {
				sysFeatConfigFACPanel = new SysFeatFACPanel(guiNavPanelType,
						getCommonDataHandler(), getGuiStatusBar());
			}
			sysFeatFACPanel = sysFeatConfigFACPanel;
		} else {
			if (sysFeatMonitorFACPanel == null) {
				sysFeatMonitorFACPanel = new SysFeatFACPanel(guiNavPanelType,
						getCommonDataHandler(), null);
			}
			sysFeatFACPanel = sysFeatMonitorFACPanel;
		}
		return sysFeatFACPanel;
	}

	/**
	 * getSysFeatAlarmTriggerMainPanel
	 * 
	 * @return RalvinixPanel
	 */
	private RalvinixPanel getSysFeatAlarmTriggerMainPanel(
			GuiNavPanelTypeEnum guiNavPanelType) {
		// Both variants share the alarm trigger and common data handlers; the monitor variant
		// passes null for the status bar.
		SysFeatAlarmTriggerMainPanel sysFeatAlarmTriggerMainPanel = null;
		if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			if (sysFeatConfigAlarmTriggerPanel == null) {
				sysFeatConfigAlarmTriggerPanel = new SysFeatAlarmTriggerMainPanel(
						guiNavPanelType, getAlarmTriggerHandler(), getCommonDataHandler(),
						getGuiStatusBar());
			}
			sysFeatAlarmTriggerMainPanel = sysFeatConfigAlarmTriggerPanel;
		} else {
			if (sysFeatMonitorAlarmTriggerPanel == null) {
				sysFeatMonitorAlarmTriggerPanel = new SysFeatAlarmTriggerMainPanel(
						guiNavPanelType, getAlarmTriggerHandler(), getCommonDataHandler(), null);
			}
			sysFeatAlarmTriggerMainPanel = sysFeatMonitorAlarmTriggerPanel;
		}
		return sysFeatAlarmTriggerMainPanel;
	}

	/**
	 * getSysFeatXMLAppStaticPanel
	 * 
	 * @return SysFeatXMLApplicationMainPanel
	 */
	private SysFeatXMLApplicationMainPanel getSysFeatXMLAppStaticPanel(
			GuiNavPanelTypeEnum guiNavPanelType) {
		// Both variants share the XML application handler; only the config one receives the status
		// bar.
		SysFeatXMLApplicationMainPanel sysFeatXMLAppMainPanel = null;
		if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			if (sysFeatConfigXMLAppPanel == null) {
				sysFeatConfigXMLAppPanel = new SysFeatXMLApplicationMainPanel(guiNavPanelType,
						getXMLApplicationHandler(), getGuiStatusBar());
			}
			sysFeatXMLAppMainPanel = sysFeatConfigXMLAppPanel;
		} else {
			if (sysFeatMonitorXMLAppPanel == null) {
				sysFeatMonitorXMLAppPanel = new SysFeatXMLApplicationMainPanel(guiNavPanelType,
						getXMLApplicationHandler(), null);
			}
			sysFeatXMLAppMainPanel = sysFeatMonitorXMLAppPanel;
		}
		return sysFeatXMLAppMainPanel;
	}

	/**
	 * Main method
	 * 
	 * @param args
	 *            String[]
	 */
	public static void main(String[] args) {
		// The window is built and shown on the Swing event thread; with DO_NOTHING_ON_CLOSE the
		// close button does not dispose the frame but fires windowClosing, which leaves the
		// decision to exitDlg.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				GuiMain gui = new GuiMain();
				gui.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
				gui.setVisible(true);
			}
		});
	}

	/**
	 * constructor, add windowListener
	 */
	public GuiMain() {
		// Stored before initialize runs, so getGuiMainObject and getGuiStatusBarObject return this
		// window from here on, during initialize included.
		guiMainObject = this;
		addWindowListener(new WindowAction());
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// The window is 1024 by 700 pixels and centred on the screen, since a null reference
		// component centres it.
		setSize(1024, 700);
		setLocationRelativeTo(null);
		// Only the side effect is needed here: the console is created and registered as UtilSpy
		// output before the preferences are read.
		getSpyConsole();
		UtilPreferences.readPreferences();
		// Spy ids stored in the preferences take precedence; when none are stored, the current
		// UtilSpy ids are copied into the preferences so the next writePreferences saves them.
		BitSet spyIdsFromPrefs = UtilPreferences.getSpyIds();
		if (spyIdsFromPrefs != null) {
			UtilSpy.setSpyIds(spyIdsFromPrefs);
		} else {
			UtilPreferences.setSpyIds(UtilSpy.getSpyIds());
		}
		// The locale is set up before the console title and before the main panel builds its
		// texts.
		UtilWarnings.init();
		UtilLocale.initLocale();
		spyConsole.setTitle();
		RalvinixCommon ralvinixCommon = new RalvinixCommon();
		setIconImage(ralvinixCommon.getCompanyIcon().getImage());
		// Building the content pane creates the status bar, the tool and menu bars and the split
		// pane with its placeholders.
		setContentPane(getGuiMainPanel());
		setTitle(guiApplicationNameShort);

		// This is the first call in initialize that reaches getOmiManagement, so on startup the
		// login dialog appears here, before the link is started.
		getRfpDataHandler();
		getCommonDataHandler();
		// The field can be used directly because the line above has just created the handler; the
		// listener keeps the title in step with the server's system name.
		commonDataHandler
				.registerDataNotificationListener(CommonDataItemEnum.SystemName, this);

		// create working directory for temporary files
		UtilFileHandling.createWorkingDirectory();
		// Handlers and early panels are created before the link is started at the end of this
		// method, so they already exist when link events begin to arrive.
		preCreateOmiMgmtEvIfObjects();
		// try to connect with OMI server
		getOmiManagement().startOMI();
	}

	/**
	 * guiMainPanel
	 * 
	 * @return ralvinixPanel
	 */
	private RalvinixPanel getGuiMainPanel() {
		// Status bar at the bottom, tool and menu bars at the top, split pane filling the centre.
		if (guiMainPanel == null) {
			guiMainPanel = new RalvinixPanel();
			guiMainPanel.setLayout(new BorderLayout());
			guiMainPanel.add(getGuiStatusBar(), BorderLayout.SOUTH);
			guiMainPanel.add(getGuiTopPanel(), BorderLayout.NORTH);
			guiMainPanel.add(getGuiMainSplitPane(), BorderLayout.CENTER);
		}
		return guiMainPanel;
	}

	/**
	 * processManagementEvent -> the method is called every time, when a management event has been
	 * occurred
	 * 
	 * @param omee
	 */
	@Override
	public void processManagementEvent(OmiManagementEventEnum omee) {
		// Every event first resets the application state to OK, clearing any busy message set by
		// connect or getOmiManagement.
		getGuiStatusBar().showAppState(AppStateEnum.APP_STATE_OK, null);
		switch (omee) {
		case LINK_READY:
			// The title shows the server version; processCommonDataNotification later appends the
			// system name once it arrives.
			setTitle(guiApplicationNameShort + " - " + getOmiManagement().getOmmVersion());

			if (ommPort == null) {
				getGuiStatusBar().showLinkState(true,
						UtilLocale.getString("TXT_CONNECTED_WITH") + " " + ommIpAddress);
			} else {
				getGuiStatusBar().showLinkState(true,
						UtilLocale.getString("TXT_CONNECTED_WITH") + " " + ommIpAddress + ":"
								+ ommPort.toString());
			}
			// The override variant sets a busy message while the configuration is being received,
			// after the OK state set at the top of this method.
			getGuiStatusBar().showAppStateSetOverride(AppStateEnum.APP_STATE_BUSY,
					UtilLocale.getString("TXT_RECEIVING_OMM_CONFIGURATION"));

			/*
			 * Save last server address, port and username
			 */
			UtilPreferences.setOmmLoginData(ommIpAddress, ommPort, ommUserName);

			// Must run before the navigation panels are built below: it sets the lastOpenResp
			// arrays passed to the PP panels, trims the common data list and starts reading it.
			getOpenRespAttribs();
			RfpSyncViewPanel rfpSyncViewPanel;
			// The background image path comes from the preferences; when the sync view has no
			// panel yet, the image is not set.
			rfpSyncViewPanel = getRfpSyncView().getSyncViewPanel();
			if (rfpSyncViewPanel != null) {
				rfpSyncViewPanel.setBackgroundImage(UtilPreferences.getSyncViewImagePath());
			}
			// Replaces the left placeholder with the config navigation panel, which builds the
			// config tree on this first call.
			getGuiMainSplitPane().setLeftComponent(getGuiNavPanelConfig());
			// The monitoring and planning panels are built here as arguments, and the tool bar
			// also receives the server's permissions.
			getGuiToolBar().initializePanelsAndButtons(getGuiNavPanelConfig(),
					getGuiNavPanelMonitoring(), getGuiNavPanelPlanning(),
					getOmiManagement().getOmmPermissions());
			// The RFP trees are initialized after both navigation trees exist, since both config
			// and monitoring panels were created just above.
			getRfpTreeView().initializeRfpTrees();
			Object[] options = { UtilLocale.getString("TXT_OK") };
			OmiMessage openRespMsg = getOmiManagement().getOpenRespMessage();
			String appProtVer = getOmiManagement().getProtocolVersion();
			String ommProtVer = openRespMsg
					.getAttribVal(OmiMessage.attribIds.protocolVersion.name());
			// Both versions are parsed as decimal integers; e.g. application "29" with server "31"
			// shows the warning, while "30" with "31" or "29" with "29" does not.
			if ((Integer.parseInt(appProtVer) < 30) && (Integer.parseInt(ommProtVer) >= 30)) {
				JOptionPane.showOptionDialog(this,
						String.format(
								UtilLocale
										.getString("TXT_DIFFERENT_PROT_VER_BETWEEN_APP_*_AND_OMM_*"),
								appProtVer, ommProtVer),
						UtilLocale.getString("TXT_WARNING"), JOptionPane.DEFAULT_OPTION,
						JOptionPane.WARNING_MESSAGE, null, options, options[0]);
			}
			break;
		// No link could be set up: the dialog is reopened with the stored data prefilled and the
		// link is pointed at whatever the dialog returned.
		case LINK_ESTABLISH_FAILED:
			getGuiStatusBar().showLinkState(false,
					UtilLocale.getString("TXT_NO_OMM_CONNECTION"));
			showLoginDialog(UtilLocale.getString("TXT_OMM_NOT_AVAILABLE"), true, false, false);
			connect(ommIpAddress, ommPort, ommUserName, ommPassword);
			break;
		case LINK_CLOSED:
			getGuiStatusBar().showLinkState(false,
					UtilLocale.getString("TXT_NO_OMM_CONNECTION"));
			// Monitoring is switched off through a static flag, so it applies to all PP monitor
			// panels.
			PpMonitorMainPanel.setMonitoringActivated(false);
			options = new Object[] { UtilLocale.getString("TXT_RECONNECT"),
					UtilLocale.getString("TXT_EXIT") };

			// showOptionDialog returns the index of the chosen option, so "Reconnect" at index 0
			// equals YES_OPTION; choosing "Exit" returns 1 and closing the dialog returns
			// CLOSED_OPTION, and both take the exit path.
			if (JOptionPane.showOptionDialog(this, UtilLocale.getString("TXT_OMM_CONNECTION_LOST"),
					UtilLocale.getString("TXT_ERROR"), JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE,
					null, options, options[0]) == JOptionPane.YES_OPTION) {
				showLoginDialog(UtilLocale.getString("TXT_RECONNECT"), true, false, false);
				connect(ommIpAddress, ommPort, ommUserName, ommPassword);
			} else {
				// Preferences are written before the process ends, so values changed during the
				// session are kept.
				UtilPreferences.writePreferences();
				System.exit(0);
			}
			break;
		case LOGIN_FAILED:
			// The error code from the failed open decides which message the login dialog shows and
			// which fields it flags.
			errorCodes error = getOmiManagement().getOpenErrorCode();
			OmmStbStateType stateSyncError;
			String protVer;
			String lastErrCd;

			switch (error) {
			case EFailed:
				stateSyncError = getOmiManagement().getOmmStbState();
				// The address is replaced by the standby address before its state is checked, so
				// both the direct retry and the login dialog start from that address.
				ommIpAddress = getOmiManagement().getOmmStbAddr();
				// When the standby state is OK the link is retried at once with the standby
				// address, without showing a dialog.
				if (stateSyncError == OmmStbStateType.OK) {
					connect(ommIpAddress, ommPort, ommUserName, ommPassword);
				} else {
					String standbyErrMsg = UtilLocale.getString("TXT_LOGIN_FAILED") + ": ";
					switch (stateSyncError) {
					case NotSynchronized:
						standbyErrMsg += UtilLocale
								.getString("TXT_STANDBY_OMM_NOT_REACHABLE");
						break;
					case DifferentOMMTypes:
						standbyErrMsg += UtilLocale
								.getString("TXT_STANDBY_OMM_ACTIVE_BUT_DIFFERENT_OMM_TYPES");
						break;
					case DifferentOMMVersions:
						standbyErrMsg += UtilLocale
								.getString("TXT_STANDBY_OMM_ACTIVE_BUT_DIFFERENT_OMM_VERSIONS");
						break;
					case None:
						standbyErrMsg += UtilLocale.getString("TXT_STANDBY_INACTIVE");
						break;
					default:
						standbyErrMsg += UtilLocale.getString("TXT_STANDBY_UNKNOWN_STATE");
						break;
					}
					getGuiStatusBar().showLinkState(false,
							UtilLocale.getString("TXT_NO_OMM_CONNECTION"));

					// The dialog here is not prefilled with the password and flags no field; the
					// message names the standby state, e.g. "not reachable" for NotSynchronized.
					showLoginDialog(standbyErrMsg, false, false, false);
					connect(ommIpAddress, ommPort, ommUserName, ommPassword);
				}
				break;

			case EAuth:
				getGuiStatusBar().showLinkState(false,
						UtilLocale.getString("TXT_NO_OMM_CONNECTION"));
				// An authentication error flags both username and password as invalid in the
				// reopened dialog.
				showLoginDialog(UtilLocale.getString("TXT_LOGIN_FAILED") + ": "
						+ UtilErrorHandling.getErrorMessage(error, null, null), false, true, true);
				connect(ommIpAddress, ommPort, ommUserName, ommPassword);
				break;

			case EVersion:
				getGuiStatusBar().showLinkState(false,
						UtilLocale.getString("TXT_NO_OMM_CONNECTION"));
				// The message is built from the application's protocol version and the one the
				// server sent in its open response.
				openRespMsg = getOmiManagement().getOpenRespMessage();
				protVer = getOmiManagement().getProtocolVersion();
				lastErrCd = openRespMsg
						.getAttribVal(OmiMessage.attribIds.protocolVersion.name());
				showLoginDialog(UtilLocale.getString("TXT_LOGIN_FAILED") + ": "
						+ UtilErrorHandling.getErrorMessage(error, protVer, lastErrCd), false,
						false, false);
				connect(ommIpAddress, ommPort, ommUserName, ommPassword);
				break;

			case ETooLong:
				getGuiStatusBar().showLinkState(false,
						UtilLocale.getString("TXT_NO_OMM_CONNECTION"));
				openRespMsg = getOmiManagement().getOpenRespMessage();
				// The "bad" attribute names the field that was too long and "maxLen" gives its
				// limit; e.g. bad equal to the username attribute name flags only the username
				// field.
				lastErrCd = openRespMsg.getAttribVal(OmiMessage.attribIds.bad.name());
				String maxLen = openRespMsg.getAttribVal(OmiMessage.attribIds.maxLen.name());
				String errTooLongInfo = UtilLocale.getString("TXT_LOGIN_FAILED") + ": "
						+ UtilErrorHandling.getErrorMessage(error, lastErrCd, maxLen);
				// The attribute value is compared with the enum constant names, so only exact
				// matches flag a field; any other name opens the dialog with no field flagged.
				if (lastErrCd.equals(OmiMessage.attribIds.username.name())) {
					showLoginDialog(errTooLongInfo, false, true, false);
				} else if (lastErrCd.equals(OmiMessage.attribIds.password.name())) {
					showLoginDialog(errTooLongInfo, false, false, true);
				} else {
					showLoginDialog(errTooLongInfo, false, false, false);
				}
				connect(ommIpAddress, ommPort, ommUserName, ommPassword);
				break;

			// Any other error code shows the generic login failed text with the error message and
			// flags no field.
			default:
				getGuiStatusBar().showLinkState(false,
						UtilLocale.getString("TXT_NO_OMM_CONNECTION"));
				showLoginDialog(UtilLocale.getString("TXT_LOGIN_FAILED") + ": "
						+ UtilErrorHandling.getErrorMessage(error, null, null), false, false,
						false);
				connect(ommIpAddress, ommPort, ommUserName, ommPassword);
				break;
			}
			break;
		// Every other event only gets the OK state set at the top of this method.
		default:
			break;
		}
	}

	/**
	 * getOpenRespAttribs
	 * 
	 * reads the attributes of the Open Response Omi message and stores them in the preferences
	 */
	private void getOpenRespAttribs() {
		// Array sizes follow the enum counts and each slot is addressed through the enum's value
		// field; slots not assigned below stay null for strings and false for booleans.
		int lenDst = UtilPreferences.OpenRespStringTypeEnum.values().length;
		String[] stringAttribs = new String[lenDst];

		lenDst = UtilPreferences.OpenRespBooleanTypeEnum.values().length;
		boolean[] booleanAttribs = new boolean[lenDst];

		/* Read Open Response Omi Message out -> used to fill preferences */
		stringAttribs[UtilPreferences.OpenRespStringTypeEnum.OMMVersion.value] = getOmiManagement()
				.getOmmAttribString(OpenRespAttribType.ommVersion);

		// Each flag is read from the open response of the current link; getGuiNavTree reads some
		// of these flags, and others such as havePagingAreas, straight from the link again.
		booleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value] = getOmiManagement()
				.getOmmAttribBool(OpenRespAttribType.haveSIPStimulus);

		booleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPOnly.value] = getOmiManagement()
				.getOmmAttribBool(OpenRespAttribType.haveSIPOnly);

		booleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value] = getOmiManagement()
				.getOmmAttribBool(OpenRespAttribType.haveUnboundDevices);

		booleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveExternalUserData.value] = getOmiManagement()
				.getOmmAttribBool(OpenRespAttribType.haveExternalUserData);

		booleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveRTPPortBaseCnf.value] = getOmiManagement()
				.getOmmAttribBool(OpenRespAttribType.haveRTPPortBaseCnf);

		booleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HavePBXAddressCnf.value] = getOmiManagement()
				.getOmmAttribBool(OpenRespAttribType.havePBXAddressCnf);

		booleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveDigitTreatment.value] = getOmiManagement()
				.getOmmAttribBool(OpenRespAttribType.haveDigitTreatment);

		booleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveLDAP.value] = getOmiManagement()
				.getOmmAttribBool(OpenRespAttribType.haveLDAP);

		booleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveXML.value] = getOmiManagement()
				.getOmmAttribBool(OpenRespAttribType.haveXML);

		booleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveXMLDynamic.value] = getOmiManagement()
				.getOmmAttribBool(OpenRespAttribType.haveXMLDynamic);

		booleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIP.value] = getOmiManagement()
				.getOmmAttribBool(OpenRespAttribType.haveSIP);

		booleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HavePPFirmwareUpdate.value] = getOmiManagement()
				.getOmmAttribBool(OpenRespAttribType.havePPFirmwareUpdate);

		booleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveBluetooth.value] = getOmiManagement()
				.getOmmAttribBool(OpenRespAttribType.haveBluetooth);

		booleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveConference.value] = getOmiManagement()
				.getOmmAttribBool(OpenRespAttribType.haveConference);

		/*
		 * Keep the Open Response attributes of the last OMM connect before they are overwritten
		 */
		lastOpenRespStringAttribs = UtilPreferences.getOpenRespStringAttribs().clone();
		lastOpenRespBooleanAttribs = UtilPreferences.getOpenRespBooleanAttribs().clone();

		/* Write Open Response Msg Attributes to Preference, overwrite old content */
		UtilPreferences.setOpenRespStringAttribs(stringAttribs, booleanAttribs);

		/* Mask Open Resp attributes which are not supported */
		if (!booleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value]) {
			// All removals here run before getDataFromOMM at the end of this method, so data is
			// read for the trimmed list.
			commonDataHandler.removeItemFromList(CommonDataItemEnum.PPDevAutoCreate);
		}

		/* Remove login variant unless unbound devices and SIP stimulus are supported */
		boolean commonMaskPpLoginVariantMaskState = false;
		// Login variant stays only when both flags are true; e.g. unbound devices true with SIP
		// stimulus false removes it.
		commonMaskPpLoginVariantMaskState = booleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value]
				&& booleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value];
		if (commonMaskPpLoginVariantMaskState == false) {
		   commonDataHandler.removeItemFromList(CommonDataItemEnum.PPLoginVariant);
		}

		// PBX address configuration is removed when the server does not report support for it.
		if (!booleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HavePBXAddressCnf.value]) {
			commonDataHandler.removeItemFromList(CommonDataItemEnum.PbxCnf);
		}

		// RTP is removed only when both flags are false; e.g. RTP port base support true with SIP
		// stimulus false keeps RTP while the four SIP items below are removed.
		if (!booleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveRTPPortBaseCnf.value]
				&& !booleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value]) {
			commonDataHandler.removeItemFromList(CommonDataItemEnum.RTP);
		}

		// Without SIP stimulus the basic SIP, advanced SIP, DTMF and supplementary service items
		// are all removed from the list.
		if (!booleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveSIPStimulus.value]) {
			commonDataHandler.removeItemFromList(CommonDataItemEnum.BasicSIP);
			commonDataHandler.removeItemFromList(CommonDataItemEnum.AdvancedSIP);
			commonDataHandler.removeItemFromList(CommonDataItemEnum.DTMF);
			commonDataHandler.removeItemFromList(CommonDataItemEnum.SuplServ);
		}

		/* if external user data is not supported -> Remove user data server from list */
		if (!booleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveExternalUserData.value]) {
			// User data server is removed when external user data is not supported.
			commonDataHandler.removeItemFromList(CommonDataItemEnum.UserDataServer);
		}

		/*
		 * Read OMM Data from common data handler
		 */
		commonDataHandler.getDataFromOMM();
	}

	/**
	 * getGuiNavTree
	 * 
	 * @return DefaultMutableTreeNode
	 */
	private DefaultMutableTreeNode getGuiNavTree(GuiNavPanelTypeEnum guiNavPanelType) {
		// Builds a fresh tree on each call: GUI_NAV_PANEL_CONFIG yields the configuration tree and
		// any other value the monitoring tree, with optional entries decided by the link's feature
		// flags.
		DefaultMutableTreeNode guiNavTree = null;
		DefaultMutableTreeNode config = null, monitoring = null;
		DefaultMutableTreeNode entry;
		if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			// Root node with no panel; the tree below it mirrors the monitoring tree except for
			// statistics and the sync view, which only monitoring has.
			config = GuiNavigationPanel.addEntry(null, UtilLocale.getString("TXT_CONFIGURATION_20"),
					null);

			GuiNavigationPanel.addEntry(config, UtilLocale.getString("TXT_STATUS"),
					getSystemStatusPanel());
			DefaultMutableTreeNode system = GuiNavigationPanel.addEntry(config,
					UtilLocale.getString("TXT_SYSTEM_20"), null);
			// Getter calls made twice in one line return the same cached panel, so both arguments
			// refer to one object.
			GuiNavigationPanel.addEntry(system, UtilLocale.getString("TXT_SYSTEM_SETTINGS_20"),
					getSystemSettingsPanel(guiNavPanelType),
					getSystemSettingsPanel(guiNavPanelType));

			// The SIP entry appears only when the server reports SIP stimulus support.
			if (getOmiManagement().getOmmAttribBool(OpenRespAttribType.haveSIPStimulus)) {
				GuiNavigationPanel.addEntry(system, "SIP",
						getSystemSIPPanel(guiNavPanelType), getSystemSIPPanel(guiNavPanelType));
			}

			GuiNavigationPanel.addEntry(system, UtilLocale.getString("TXT_DATA_MANAGEMENT_20"),
					getSystemDataMgmtPanel(guiNavPanelType),
					getSystemDataMgmtPanel(guiNavPanelType));
			GuiNavigationPanel.addEntry(config, UtilLocale.getString("TXT_SITES_20"),
					getSiteMainPanel(guiNavPanelType), getSiteMainPanel(guiNavPanelType));
			DefaultMutableTreeNode rfpTree = GuiNavigationPanel.addEntry(config,
					UtilLocale.getString("TXT_RADIO_FIXED_PARTS_20"), null);
			// The device list panel is built with the shared tree view on this first use.
			GuiNavigationPanel.addEntry(rfpTree, UtilLocale.getString("TXT_RFP_DEVICE_LIST_20"),
					getRfpConfigPanel(getRfpTreeView()));

			// Paging areas and enrolment entries depend on their own feature flags; the export
			// entry below is always added.
			if (getOmiManagement().getOmmAttribBool(OpenRespAttribType.havePagingAreas)) {
				GuiNavigationPanel.addEntry(rfpTree,
						UtilLocale.getString("TXT_PAGING_AREAS_20"), getRfpTreeView());
			}
			if (getOmiManagement().getOmmAttribBool(OpenRespAttribType.haveEnrolmentRFP)) {
				GuiNavigationPanel.addEntry(rfpTree, UtilLocale.getString("TXT_ENROLMENT_20"),
						getRfpImportPanel(), getRfpImportPanel());
			}
			GuiNavigationPanel.addEntry(rfpTree, UtilLocale.getString("TXT_EXPORT_20"),
					getRfpExportPanel());

			// With unbound devices the portable parts node gets overview, users and devices
			// children; without them a single entry shows the overview panel directly.
			if (getOmiManagement().getOmmAttribBool(OpenRespAttribType.haveUnboundDevices)) {
				DefaultMutableTreeNode pp = GuiNavigationPanel.addEntry(config,
						UtilLocale.getString("TXT_PORTABLE_PARTS_20"), null);

				// The PP config panel receives the previous connection's open response values
				// stored in getOpenRespAttribs.
				GuiNavigationPanel.addEntry(pp, UtilLocale.getString("TXT_OVERVIEW_20"),
						getPpConfigMainPanel(lastOpenRespStringAttribs, lastOpenRespBooleanAttribs),
						getPpConfigMainPanel(lastOpenRespStringAttribs, lastOpenRespBooleanAttribs));

				GuiNavigationPanel.addEntry(pp, UtilLocale.getString("TXT_PP_USERS_20"),
						getPpUserConfigMainPanel(), getPpUserConfigMainPanel());

				GuiNavigationPanel.addEntry(pp, UtilLocale.getString("TXT_PP_DEVICES_20"),
						getPpDevConfigMainPanel());
			} else {
				GuiNavigationPanel.addEntry(config,
						UtilLocale.getString("TXT_PORTABLE_PARTS_20"),
						getPpConfigMainPanel(lastOpenRespStringAttribs,
								lastOpenRespBooleanAttribs));
			}

			DefaultMutableTreeNode sysFeatTree = GuiNavigationPanel.addEntry(config,
					UtilLocale.getString("TXT_SYSTEM_FEATURES_20"), null);

			GuiNavigationPanel.addEntry(sysFeatTree,
					UtilLocale.getString("TXT_GENERAL_SETTINGS_20"),
					getSysFeatGeneralPanel(guiNavPanelType),
					getSysFeatGeneralPanel(guiNavPanelType));

			// Feature access codes, digit treatment, LDAP and XML application entries are each
			// added only when the matching flag is set; alarm triggers are always added.
			if (getOmiManagement().getOmmAttribBool(OpenRespAttribType.haveFACs)) {
				GuiNavigationPanel.addEntry(sysFeatTree,
						UtilLocale.getString("TXT_FEATURE_ACCESS_CODES_20"),
						getSysFeatFACPanel(guiNavPanelType), getSysFeatFACPanel(guiNavPanelType));
			}

			GuiNavigationPanel.addEntry(sysFeatTree,
					UtilLocale.getString("TXT_ALARM_TRIGGERS_20"),
					getSysFeatAlarmTriggerMainPanel(guiNavPanelType));

			if (getOmiManagement().getOmmAttribBool(OpenRespAttribType.haveDigitTreatment)) {
				GuiNavigationPanel.addEntry(sysFeatTree,
						UtilLocale.getString("TXT_DIGIT_TREATMENT_20"),
						getSysFeatDigitTreatmentPanel(guiNavPanelType), null);
			}

			if (getOmiManagement().getOmmAttribBool(OpenRespAttribType.haveLDAP)) {
				GuiNavigationPanel.addEntry(sysFeatTree,
						UtilLocale.getString("TXT_CENTRAL_DIRECTORY_20"),
						getSysFeatLDAPPanel(guiNavPanelType), null);
			}

			if (getOmiManagement().getOmmAttribBool(OpenRespAttribType.haveXML)) {
				GuiNavigationPanel.addEntry(sysFeatTree,
						UtilLocale.getString("TXT_XML_APPLICATIONS_20"),
						getSysFeatXMLAppStaticPanel(guiNavPanelType), null);
			}

			// The license entry sits directly under the root, after the system features node.
			GuiNavigationPanel.addEntry(config, UtilLocale.getString("TXT_LICENSE"),
					getSystemLicensingPanel(guiNavPanelType),
					getSystemLicensingPanel(guiNavPanelType));

			guiNavTree = config;
		} else {
			// Monitoring root; its system node adds a statistics entry that the config tree lacks.
			monitoring = GuiNavigationPanel.addEntry(null,
					UtilLocale.getString("TXT_MONITORING_20"), null);

			GuiNavigationPanel.addEntry(monitoring, UtilLocale.getString("TXT_STATUS"),
					getSystemStatusPanel());

			DefaultMutableTreeNode system = GuiNavigationPanel.addEntry(monitoring,
					UtilLocale.getString("TXT_SYSTEM_20"), null);
			GuiNavigationPanel.addEntry(system, UtilLocale.getString("TXT_SYSTEM_SETTINGS_20"),
					getSystemSettingsPanel(guiNavPanelType));
			// The statistics panel here is the instance preCreateOmiMgmtEvIfObjects created before
			// the link was started.
			GuiNavigationPanel.addEntry(system, UtilLocale.getString("TXT_STATISTICS_20"),
					getSysStatisticPanel(), getSysStatisticPanel());
			if (getOmiManagement().getOmmAttribBool(OpenRespAttribType.haveSIPStimulus)) {
				GuiNavigationPanel.addEntry(system, "SIP",
						getSystemSIPPanel(guiNavPanelType));
			}
			GuiNavigationPanel.addEntry(system, UtilLocale.getString("TXT_DATA_MANAGEMENT_20"),
					getSystemDataMgmtPanel(guiNavPanelType));
			GuiNavigationPanel.addEntry(monitoring, UtilLocale.getString("TXT_SITES_20"),
					getSiteMainPanel(guiNavPanelType));

			DefaultMutableTreeNode rfpTree = GuiNavigationPanel.addEntry(monitoring,
					UtilLocale.getString("TXT_RADIO_FIXED_PARTS_20"), null);

			GuiNavigationPanel.addEntry(rfpTree,
					UtilLocale.getString("TXT_RFP_DEVICE_LIST_20"), getRfpMonitorPanel());

			// The shared sync view is shown here; LINK_READY sets its background image.
			GuiNavigationPanel.addEntry(rfpTree,
					UtilLocale.getString("TXT_SYNCHRONIZATION_VIEW_20"), getRfpSyncView(),
					getRfpSyncView());
			// addEntry returns the new node, which the statistics panel receives so it can work
			// with its own tree entry.
			entry = GuiNavigationPanel.addEntry(rfpTree,
					UtilLocale.getString("TXT_STATISTICS_20"), getRfpStatisticPanel(),
					getRfpStatisticPanel());
			// hand the statistics tree node over to the statistic panel
			getRfpStatisticPanel().receiveTreeNode(entry);

			// Same split as in the config tree, using the monitor PP panels with the previous
			// connection's open response values.
			if (getOmiManagement().getOmmAttribBool(OpenRespAttribType.haveUnboundDevices)) {
				DefaultMutableTreeNode pp = GuiNavigationPanel.addEntry(monitoring,
						UtilLocale.getString("TXT_PORTABLE_PARTS_20"), null);

				GuiNavigationPanel.addEntry(pp, UtilLocale.getString("TXT_OVERVIEW_20"),
						getPpMonitorMainPanel(lastOpenRespStringAttribs,
								lastOpenRespBooleanAttribs),
						getPpMonitorMainPanel(lastOpenRespStringAttribs,
								lastOpenRespBooleanAttribs));
				GuiNavigationPanel.addEntry(pp, UtilLocale.getString("TXT_PP_DEVICES_20"),
						getPpDevMonitorMainPanel(), getPpDevMonitorMainPanel());
			} else {
				GuiNavigationPanel.addEntry(monitoring,
						UtilLocale.getString("TXT_PORTABLE_PARTS_20"),
						getPpMonitorMainPanel(lastOpenRespStringAttribs,
								lastOpenRespBooleanAttribs),
						getPpMonitorMainPanel(lastOpenRespStringAttribs,
								lastOpenRespBooleanAttribs));
			}

			DefaultMutableTreeNode sysFeatTree = GuiNavigationPanel.addEntry(monitoring,
					UtilLocale.getString("TXT_SYSTEM_FEATURES_20"), null);

			GuiNavigationPanel.addEntry(sysFeatTree,
					UtilLocale.getString("TXT_GENERAL_SETTINGS_20"),
					getSysFeatGeneralPanel(guiNavPanelType));

			// Optional system feature entries follow the same flags as in the config tree.
			if (getOmiManagement().getOmmAttribBool(OpenRespAttribType.haveFACs)) {
				GuiNavigationPanel.addEntry(sysFeatTree,
						UtilLocale.getString("TXT_FEATURE_ACCESS_CODES_20"),
						getSysFeatFACPanel(guiNavPanelType));
			}

			GuiNavigationPanel.addEntry(sysFeatTree,
					UtilLocale.getString("TXT_ALARM_TRIGGERS_20"),
					getSysFeatAlarmTriggerMainPanel(guiNavPanelType));

			if (getOmiManagement().getOmmAttribBool(OpenRespAttribType.haveDigitTreatment)) {
				GuiNavigationPanel.addEntry(sysFeatTree,
						UtilLocale.getString("TXT_DIGIT_TREATMENT_20"),
						getSysFeatDigitTreatmentPanel(guiNavPanelType));
			}
			if (getOmiManagement().getOmmAttribBool(OpenRespAttribType.haveLDAP)) {
				GuiNavigationPanel.addEntry(sysFeatTree,
						UtilLocale.getString("TXT_CENTRAL_DIRECTORY_20"),
						getSysFeatLDAPPanel(guiNavPanelType));
			}
			if (getOmiManagement().getOmmAttribBool(OpenRespAttribType.haveXML)) {
				GuiNavigationPanel.addEntry(sysFeatTree,
						UtilLocale.getString("TXT_XML_APPLICATIONS_20"),
						getSysFeatXMLAppStaticPanel(guiNavPanelType), null);
			}

			// The monitor license panel was created without the status bar.
			GuiNavigationPanel.addEntry(monitoring, UtilLocale.getString("TXT_LICENSE"),
					getSystemLicensingPanel(guiNavPanelType));

			guiNavTree = monitoring;
		}
		return guiNavTree;
	}

	/**
	 * connect
	 */
	private void connect(String ommIpAddress, Integer ommPort, String ommUserName,
			String ommPassword) {
		// The parameters shadow the fields of the same names; every caller passes the fields. A
		// null port picks the changeOmmParams overload without a port, and the status text follows
		// the same rule as in getOmiManagement.
		if (ommPort == null) {
			getOmiManagement().changeOmmParams(ommIpAddress, ommUserName, ommPassword);
			getGuiStatusBar().showAppState(AppStateEnum.APP_STATE_BUSY,
					UtilLocale.getString("TXT_CONNECTING_WITH") + " " + ommIpAddress);
		} else {
			getOmiManagement().changeOmmParams(ommIpAddress, ommPort, ommUserName, ommPassword);
			getGuiStatusBar().showAppState(AppStateEnum.APP_STATE_BUSY,
					UtilLocale.getString("TXT_CONNECTING_WITH") + " " + ommIpAddress + ":"
							+ ommPort.toString());
		}
	}

	/**
	 * preCreateOmiMgmtEvIfObjects creates the data handlers and panels in advance, before the OMI
	 * connection is started.
	 */
	private void preCreateOmiMgmtEvIfObjects() {
		// Each getter caches its object, so the handlers and panels built here are the ones every
		// later getter call returns; the common handler comes first since several panels depend on
		// it.
		getCommonDataHandler();
		getPpDataHandler();
		getRfpDataHandler();
		getSiteDataHandler();
		getAlarmTriggerHandler();
		getSystemStatusPanel();
		getSysStatisticPanel();
		getRfpStatisticPanel();
		getDigitTreatmentHandler();
		getLDAPDataHandler();
		getXMLApplicationHandler();
	}

	/**
	 * The exitDlg method requests to exit the application The optional parameter can be used to save
	 * this language in the settings
	 * 
	 * @param saveLanguage
	 */
	public void exitDlg(Locale saveLanguage) {
		// The chosen index is returned, so "OK" at index 0 equals OK_OPTION; "Cancel" returns 1
		// and closing the dialog returns CLOSED_OPTION, and both leave the application running.
		Object[] options = { UtilLocale.getString("TXT_OK"), UtilLocale.getString("TXT_CANCEL") };

		if (JOptionPane.OK_OPTION == JOptionPane.showOptionDialog(this,
				String.format(UtilLocale.getString("TXT_EXIT_*_?"), guiApplicationName),
				UtilLocale.getString("TXT_EXIT"), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[0])) {
			// A given locale is applied before writePreferences runs; null leaves the locale as it
			// is.
			if (saveLanguage != null) {
				UtilLocale.setLocale(saveLanguage);
			}
			UtilPreferences.writePreferences();
			System.exit(0);
		}
	}

	/**
	 * Window listener added in the constructor; closing goes through the exit dialog.
	 */
	class WindowAction extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent e) {
			// Passing null keeps the current locale; the application stays open unless the user
			// confirms.
			exitDlg(null);
		}

		@Override
		public void windowClosed(WindowEvent e) {
			// Preferences are written before the process ends, as in exitDlg.
			UtilPreferences.writePreferences();
			System.exit(0);
		}
	}

	/**
	 * Error notifications are ignored; the title only changes on normal notifications.
	 */
	@Override
	public void processCommonDataErrorNotification(DataNotificationEnum dataNotEv,
			CommonDataItemEnum commonDataTyp, OmiMessage omiMsg) {
	}

	@Override
	public void processCommonDataNotification(DataNotificationEnum dataNotEv,
			CommonDataItemEnum commonDataTyp) {
		try {
			String systemName;

			// Only the SystemName item is handled, the only item this window registered for in
			// initialize.
			if (commonDataTyp == CommonDataItemEnum.SystemName) {
				systemName = (String) commonDataHandler.getData(CommonDataItemEnum.SystemName);
				// e.g. system name "Main" gives the short name, the server version and "Main"
				// joined by " - ", while an empty name leaves just the short name and version.
				if (!systemName.isEmpty()) {
					setTitle(guiApplicationNameShort + " - "
							+ getOmiManagement().getOmmVersion() + " - " + systemName);
				} else {
					setTitle(guiApplicationNameShort + " - "
							+ getOmiManagement().getOmmVersion());
				}
			}
		} catch (DataNotAvaillableException e) {
			// system name not available, title stays unchanged
		}
	}
}
