/*
 * Loads an OMM configuration file and shows it in a dialog with a navigation tree on the left and
 * the selected panel on the right. initOmmCfgFile must run first: it creates the config object
 * that every panel getter reads. Only after a successful read does it build the content pane, set
 * the size and title, and show the window. Each getter builds its component once and caches it in
 * a field, so the split pane and status bar are single shared instances. The panels take their
 * data from the config object when they are first built.
 */
package com.ralvinix.oamp.cfgfile;

import com.ralvinix.oamp.gui.GuiDefaultPanel;
import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.gui.GuiNavigationPanel;
import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.gui.GuiToolBar;
import com.ralvinix.oamp.system.SystemDataMgmtPanel;
import com.ralvinix.oamp.system.SystemSIPPanel;
import com.ralvinix.oamp.system.SystemSettingsPanel;
import com.ralvinix.oamp.systemfeatures.SysFeatFACPanel;
import com.ralvinix.oamp.systemfeatures.SysFeatGeneralPanel;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.style.RalvinixDialog;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixSplitPane;
import com.ralvinix.style.RalvinixTree;
import com.ralvinix.util.UtilSpy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.tree.DefaultMutableTreeNode;

public class OmmCfgFileDialog extends RalvinixDialog {

	private static final long serialVersionUID = 1L;
	private RalvinixPanel					jContentPane							= null;
	private GuiStatusBar				guiStatusBar							= null;
	private GuiToolBar					guiToolBar								= null;
	private SystemSettingsPanel 		guiConfigSystemPanel 					= null;
	private RalvinixPanel 				siteFileConfigPanel 					= null;
	private SystemSIPPanel 				guiConfigSIPPanel 						= null;
	private SystemDataMgmtPanel 		guiConfigDataMgmtPanel 					= null;
	private GuiNavigationPanel 			guiNavigationPanelConfiguration 		= null;		
	private RalvinixSplitPane 			ralvinixSplitPane 						= null;
	private RfpFileConfigPanel 			rfpFileConfigPanel 						= null;
    private PpFileConfigPanel           ppLinkFileConfigPanel                   = null;
	private SysFeatGeneralPanel 		sysFeatGeneralFileConfigPanel 			= null;
	private SysFeatFACPanel 			sysFeatFACFileConfigPanel 				= null;
	private AlarmTriggerFileConfigPanel	alarmTriggerFileConfigPanel 			= null;
	
	/**
	 * Parsed config file; null until initOmmCfgFile runs, and every panel getter dereferences it,
	 * so no getter may be called before then.
	 */
	private OmmCfgFileClass cfg;
	private String path = null;

	/**
	 * Returns true and shows the dialog only when readConfigFile succeeds; on false nothing is
	 * built or shown, although path and cfg have already been replaced.
	 */
	public boolean initOmmCfgFile(String path) throws FileNotFoundException, IOException {
		boolean ret = false;
		this.path = path;
		cfg = new OmmCfgFileClass();
		
		UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Try to read file: \"" + this.path + "\" into OMM config file viewer");
		if (cfg.readConfigFile(this.path)){
			this.setSize(1000, 800);
			// Building the content pane starts the whole chain of lazy getters, which read their
			// databases out of cfg, so it has to come after the successful read.
			this.setContentPane(getJContentPane());
			// The title is the viewer text, the quoted path, then the version text with the
			// version from the parsed file in square brackets.
			this.setTitle(UtilLocale.getString("TXT_DB_VIEWER") + ":  \"" + this.path + "\"  " + UtilLocale.getString("TXT_VERSION") +
					":  [" + cfg.getVersionFromString() + "]");
			this.setVisible(true);
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "OMM config file viewer started successfully");
			ret = true;
		}
		else {
			ret = false;
		}
		return ret;
	}
	
	
	/**
	 * This method initializes jContentPane
	 * 
	 * @return com.ralvinix.style.RalvinixPanel
	 */
	private RalvinixPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new RalvinixPanel();
			jContentPane.setLayout(new BorderLayout());
			// The split pane is built first; the tool bar built on the next line is given that
			// same cached split pane.
			jContentPane.add(getRalvinixSplitPane(), BorderLayout.CENTER); 
			jContentPane.add(getGuiToolBar(), BorderLayout.NORTH); // GuiToolBar
			jContentPane.add(getGuiStatusBar(), BorderLayout.SOUTH); // StatusBar						
		}
		return jContentPane;
	}
	

	/**
	 * This method initializes guiToolBar	
	 * 	
	 * @return com.ralvinix.oamp.gui.GuiToolBar	
	 */
	private GuiToolBar getGuiToolBar() {
		if (guiToolBar == null) {
			// Passes the cached split pane, so the tool bar works on the same split pane that
			// fills the center.
			guiToolBar = new GuiToolBar(getRalvinixSplitPane(), true);		
	        guiToolBar.setPreferredSize(new Dimension(0,35));
		}
		return guiToolBar;
	}
	
	/**
	 * This method initializes guiStatusBar	
	 * 	
	 * @return com.ralvinix.oamp.gui.GuiStatusBar	
	 */
	private GuiStatusBar getGuiStatusBar() {
		if (guiStatusBar == null) {
			// One status bar is shared: the content pane shows it at the bottom, and the PP and
			// RFP panels receive the same instance.
			guiStatusBar = new GuiStatusBar();
		}
		return guiStatusBar;
	}	
	
	/**
	 * This method initializes ralvinixSplitPane	
	 * 	
	 * @return com.ralvinix.style.RalvinixSplitPane	
	 */
	private RalvinixSplitPane getRalvinixSplitPane() {
		if (ralvinixSplitPane == null) {
			// Assigned before setLeftComponent because the navigation panel built there calls
			// getRalvinixSplitPane() again; with the field still null that call would recurse
			// without end.
			ralvinixSplitPane = new RalvinixSplitPane();
			ralvinixSplitPane.setLeftComponent(getOampNavigationPanelConfiguration());
			// The right side starts with a fresh default panel, a different instance from the one
			// attached to the tree root, because getGuiDefaultPanel never caches.
			ralvinixSplitPane.setRightComponent(getGuiDefaultPanel(true));
		}
		return ralvinixSplitPane;
	}

	
	/**
	 * This method initializes guiNavigationPanelConfiguration	
	 * 	
	 * @return com.ralvinix.oamp.gui.GuiNavigationPanel
	 */
	private GuiNavigationPanel getOampNavigationPanelConfiguration() {
		if (guiNavigationPanelConfiguration == null) {
			
			// The tree is built from the root down, each entry tying a label to the panel shown
			// when it is selected; the root gets its own new default panel.
			DefaultMutableTreeNode configRoot = GuiNavigationPanel.addEntry(null, UtilLocale.getString("TXT_CONFIGURATION_20"), getGuiDefaultPanel(true));
			// The System node and its first child both point at the same system settings panel;
			// the getter runs twice and pushes cfg into that panel each time.
			DefaultMutableTreeNode systemRoot = GuiNavigationPanel.addEntry(configRoot, UtilLocale.getString("TXT_SYSTEM_20"), getGuiConfigSystemPanel());
			GuiNavigationPanel.addEntry(systemRoot, UtilLocale.getString("TXT_SYSTEM_SETTINGS_20"), getGuiConfigSystemPanel());
			GuiNavigationPanel.addEntry(systemRoot, "SIP", getGuiConfigSIPPanel());
			GuiNavigationPanel.addEntry(systemRoot, UtilLocale.getString("TXT_DATA_MANAGEMENT_20"), getGuiConfigDataMgmtPanel());
			
			GuiNavigationPanel.addEntry(configRoot, UtilLocale.getString("TXT_SITES_20"), getSiteFileConfigPanel());

			GuiNavigationPanel.addEntry(configRoot, UtilLocale.getString("TXT_RADIO_FIXED_PARTS_20"), getRfpFileConfigPanel());
			GuiNavigationPanel.addEntry(configRoot, UtilLocale.getString("TXT_PORTABLE_PARTS_20"), getPpLinkFileConfigPanel());

			// The System features node and its General settings child likewise share one panel.
			DefaultMutableTreeNode sysFeatNode = GuiNavigationPanel.addEntry(configRoot, UtilLocale.getString("TXT_SYSTEM_FEATURES_20"), getSysFeatGeneralFileConfigPanel());
			GuiNavigationPanel.addEntry(sysFeatNode, UtilLocale.getString("TXT_GENERAL_SETTINGS_20"), getSysFeatGeneralFileConfigPanel());
			GuiNavigationPanel.addEntry(sysFeatNode, UtilLocale.getString("TXT_FEATURE_ACCESS_CODES_20"), getSysFeatFACFileConfigPanel());
			GuiNavigationPanel.addEntry(sysFeatNode, UtilLocale.getString("TXT_ALARM_TRIGGERS_20"), getAlarmTriggerFileConfigPanel());
			
			// Created only after the tree is complete, so the navigation panel receives the full
			// tree together with the split pane, which is already assigned by then.
			guiNavigationPanelConfiguration = new GuiNavigationPanel(new RalvinixTree(configRoot), getRalvinixSplitPane());			
            guiNavigationPanelConfiguration.setPreferredSize(new Dimension(200, 400));			
		}
		return guiNavigationPanelConfiguration;
	}
	
	private RalvinixPanel getGuiDefaultPanel(boolean navigable) {
		// Returns a new panel on every call, unlike the other getters.
		return new GuiDefaultPanel(navigable);
	}
	
	private SystemSettingsPanel getGuiConfigSystemPanel() {
		if (guiConfigSystemPanel == null) {
			guiConfigSystemPanel = new SystemSettingsPanel(GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_OMMCFG_FILE_VIEWER);
		}
		// Runs on every call, not only on creation, so the panel is loaded again from the current
		// cfg each time it is fetched.
		guiConfigSystemPanel.setCfgSystemParam(cfg);
		return guiConfigSystemPanel;
	}	
	
	private RalvinixPanel getSiteFileConfigPanel() {
		if (siteFileConfigPanel == null) {
			// Reads the site database from cfg only once; later calls return the panel built over
			// that first database.
			siteFileConfigPanel = new SiteFileConfigPanel(cfg.getSiteDatabase());
		}
		return siteFileConfigPanel;
	}

	private SystemDataMgmtPanel getGuiConfigDataMgmtPanel() {
		if (guiConfigDataMgmtPanel == null) {
			guiConfigDataMgmtPanel = new SystemDataMgmtPanel(GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_OMMCFG_FILE_VIEWER);
		}
		guiConfigDataMgmtPanel.setCfgSystemParam(cfg);
		return guiConfigDataMgmtPanel;
	}	
	
	private SystemSIPPanel getGuiConfigSIPPanel() {
		if (guiConfigSIPPanel == null) {
			guiConfigSIPPanel = new SystemSIPPanel(GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_OMMCFG_FILE_VIEWER);
		}
		guiConfigSIPPanel.setCfgSystemParam(cfg);
		return guiConfigSIPPanel;
	}
	
	private PpFileConfigPanel getPpLinkFileConfigPanel() {
		if (ppLinkFileConfigPanel == null) {
			ppLinkFileConfigPanel = new PpFileConfigPanel(cfg.getPpDb(), getGuiStatusBar());
		}
		return ppLinkFileConfigPanel;
	}	
	
	
	private RfpFileConfigPanel getRfpFileConfigPanel() {
		if (rfpFileConfigPanel == null) {
			// Gets the site database as well as the RFP database, plus the shared status bar.
			rfpFileConfigPanel = new RfpFileConfigPanel(cfg.getRfpDb(),cfg.getSiteDatabase(), getGuiStatusBar());
		}
		return rfpFileConfigPanel;
	}	
	
	private RalvinixPanel getSysFeatGeneralFileConfigPanel() {
		if (sysFeatGeneralFileConfigPanel == null) {
			sysFeatGeneralFileConfigPanel  = new SysFeatGeneralPanel(GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_OMMCFG_FILE_VIEWER);
		}
		sysFeatGeneralFileConfigPanel.setCfgSystemParam(cfg);
		return sysFeatGeneralFileConfigPanel;
	}
	
	private RalvinixPanel getSysFeatFACFileConfigPanel() {
		if (sysFeatFACFileConfigPanel == null) {
			sysFeatFACFileConfigPanel  = new SysFeatFACPanel(GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_OMMCFG_FILE_VIEWER);
		}
		sysFeatFACFileConfigPanel.setCfgSystemParam(cfg);
		return sysFeatFACFileConfigPanel;
	}
	
	private RalvinixPanel getAlarmTriggerFileConfigPanel() {
		if (alarmTriggerFileConfigPanel == null) {
			// Built over the alarm trigger database from cfg; the panel renames that database's
			// fields while building its table.
			alarmTriggerFileConfigPanel  = new AlarmTriggerFileConfigPanel(cfg.getAlarmTriggerDb());
		}
		return alarmTriggerFileConfigPanel;
	}	  
}
