/*
 * Builds the application's menu bar with a Help menu (spy console toggle, license text, about box)
 * and a General menu (options, exit). Each item is made once by a lazy getter that sets its
 * localized text, a keyboard mnemonic and an action listener. A mnemonic is the first label
 * character that UtilConvert maps to a key code, and some getters skip keys already taken by
 * earlier items, so the getters must run in the order the menu getters call them. The check box
 * item shows or hides the spy console taken from GuiMain, and setMenuItemSpyConsole lets outside
 * code set its check mark.
 */
package com.ralvinix.oamp.gui;

import com.ralvinix.oamp.util.UtilConvert;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.style.RalvinixCheckBoxMenuItem;
import com.ralvinix.style.RalvinixMenu;
import com.ralvinix.style.RalvinixMenuBar;
import com.ralvinix.style.RalvinixMenuItem;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class GuiMenuBar extends RalvinixMenuBar {

	private static final long serialVersionUID = -825686876146018701L;

	private GuiMain guiMain = null;
	private RalvinixMenu menuHelp = null;
	private RalvinixMenu menuGeneral = null;
	private RalvinixMenuItem menuItemOptions = null;
	private RalvinixMenuItem menuItemExit = null;

	private RalvinixCheckBoxMenuItem menuItemSpyConsole = null;
	private RalvinixMenuItem menuItemAbout = null;
	private RalvinixMenuItem menuItemEula = null;
	
	// When set, the menu bar is left empty (OMM Cfg file mode)
	private boolean ommCfgFile = false;

	/**
	 * Fetched from GuiMain's static getter when the object is created, before either constructor
	 * body runs.
	 */
	private GuiSpyConsole spyConsole = GuiMain.getSpyConsole();

	public GuiMenuBar(GuiMain aGuiMain) {
		guiMain = aGuiMain;
		initialize();
	}

	/**
	 * Leaves guiMain null. With true the bar stays empty; with false the menus are built, but Exit
	 * does nothing and Options passes null to GuiOptionsDlg.
	 */
	public GuiMenuBar(boolean ommCfgFileType) {
		ommCfgFile = ommCfgFileType;
		initialize();
	}
	
	private void initialize() {
		this.setSize(new Dimension(350, 26));
		this.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		if(!ommCfgFile)
		{
			// Help must be added before General, because getMenuGeneral reads Help's mnemonic.
			this.add(getMenuHelp());
			this.add(getMenuGeneral());
			// Let the spy console know this menu bar
			spyConsole.initializeGuiMenuBarObject(this);
		}
	}

	private RalvinixMenu getMenuHelp() {
		if (menuHelp == null) {
			menuHelp = new RalvinixMenu();
			String menuHelpName = UtilLocale.getString("TXT_HELP");
			menuHelp.setText(menuHelpName);
			Integer keyEvent = null;
			// For a label such as "Help", if 'H' maps to a key code the loop breaks at i = 0 and
			// that code becomes the mnemonic. If no character maps, keyEvent stays null and no
			// mnemonic is set.
			for (int i = 0; i < menuHelpName.length(); i++) {
				keyEvent = UtilConvert.getKeyEvent(menuHelpName.charAt(i));
				if (keyEvent != null) {
					break;
				}
			}
			if (keyEvent != null) {
				menuHelp.setMnemonic(keyEvent.intValue());
			}
			
			menuHelp.add(getMenuItemSpyConsole());
			menuHelp.add(getMenuItemEula());
			menuHelp.add(getMenuItemAbout());
		}
		return menuHelp;
	}
	private RalvinixCheckBoxMenuItem getMenuItemSpyConsole() {
		if (menuItemSpyConsole == null) {
			menuItemSpyConsole = new RalvinixCheckBoxMenuItem();
			String menuItemSpyConsoleName = UtilLocale.getString("TXT_SPY_CONSOLE");
			menuItemSpyConsole.setText(menuItemSpyConsoleName);
			Integer keyEvent = null;
			for (int i = 0; i < menuItemSpyConsoleName.length(); i++) {
				keyEvent = UtilConvert.getKeyEvent(menuItemSpyConsoleName.charAt(i));
				if (keyEvent != null) {
					break;
				}
			}
			if (keyEvent != null) {
				menuItemSpyConsole.setMnemonic(keyEvent.intValue());
			}
			// Reads the check state after the click has toggled it, so a checked item shows the
			// console and an unchecked one hides it.
			menuItemSpyConsole.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					if ( menuItemSpyConsole.isSelected() ) {
						spyConsole.setVisible(true);
					} else {
						spyConsole.setVisible(false);
					}
				}
				
			});
		}
		return menuItemSpyConsole;
	}

	private RalvinixMenuItem getMenuItemEula() {
		if (menuItemEula == null) {
			menuItemEula = new RalvinixMenuItem();
			String menuItemEulaName = UtilLocale.getString("TXT_INFO_20");
			menuItemEula.setText(menuItemEulaName);
			Integer keyEvent = null;
			for (int i = 0; i < menuItemEulaName.length(); i++) {
				keyEvent = UtilConvert.getKeyEvent(menuItemEulaName.charAt(i));
				// Skips a key equal to the spy console item's mnemonic, so that item must already
				// exist; getMenuHelp builds it first. If every mapped character clashes, the loop
				// ends holding the last character's result, which may be null or the clashing key.
				if (keyEvent != null && keyEvent.compareTo(menuItemSpyConsole.getMnemonic()) != 0) {
					break;
				}
			}
			if (keyEvent != null) {
				menuItemEula.setMnemonic(keyEvent.intValue());
			}
			
			menuItemEula.setEnabled(true);

			menuItemEula.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// A new dialog is created on every click.
					GuiEulaDlg eulaDlg = new GuiEulaDlg();
					eulaDlg.setVisible(true);
				}

			});

		}
		return menuItemEula;
	}

	private RalvinixMenuItem getMenuItemAbout() {
		if (menuItemAbout == null) {
			menuItemAbout = new RalvinixMenuItem();
			String menuItemAboutName = UtilLocale.getString("TXT_ABOUT") + " " + GuiMain.guiApplicationNameShort;
			menuItemAbout.setText(menuItemAboutName); 
			Integer keyEvent = null;
			for (int i = 0; i < menuItemAboutName.length(); i++) {
				keyEvent = UtilConvert.getKeyEvent(menuItemAboutName.charAt(i));
				// Same scan, avoiding both the spy console and license mnemonics, so both items
				// must be built before this getter runs.
				if (keyEvent != null && keyEvent.compareTo(menuItemSpyConsole.getMnemonic()) != 0 && keyEvent.compareTo(menuItemEula.getMnemonic()) != 0 ) {
					break;
				}
			}
			if (keyEvent != null) {
				menuItemAbout.setMnemonic(keyEvent.intValue());
			}
			
			menuItemAbout.setEnabled(true);

			menuItemAbout.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// A new dialog is created on every click.
					GuiAboutDlg aboutDlg = new GuiAboutDlg();
					aboutDlg.setVisible(true);
				}

			});

		}
		return menuItemAbout;
	}
	
	/**
	 * Works only once the Help menu has been built; in the empty configuration-file mode
	 * menuItemSpyConsole is still null. A null argument fails when it is unboxed.
	 */
	public void setMenuItemSpyConsole(Boolean visible) {
		menuItemSpyConsole.setSelected(visible);
	}

	private RalvinixMenu getMenuGeneral() {
		if (menuGeneral == null) {
			menuGeneral = new RalvinixMenu();
			String menuGeneralName = UtilLocale.getString("TXT_GENERAL");
			menuGeneral.setText(menuGeneralName);
			Integer keyEvent = null;
			for (int i = 0; i < menuGeneralName.length(); i++) {
				keyEvent = UtilConvert.getKeyEvent(menuGeneralName.charAt(i));
				// Reads menuHelp, so getMenuHelp must have run first.
				if (keyEvent != null && keyEvent != Integer.valueOf(menuHelp.getMnemonic())) {
					break;
				}
			}
			if (keyEvent != null) {
				menuGeneral.setMnemonic(keyEvent.intValue());
			}
			menuGeneral.add(getMenuItemOptions());
			menuGeneral.add(getMenuItemExit());

		}
		return menuGeneral;
	}

	private RalvinixMenuItem getMenuItemOptions() {
		if (menuItemOptions == null) {
			menuItemOptions = new RalvinixMenuItem();
			String menuItemOptionsName = UtilLocale.getString("TXT_OPTIONS");
			menuItemOptions.setText(menuItemOptionsName);
			// Only the first character is tried, with no fallback if it has no key code. An empty
			// label makes charAt(0) throw.
			Integer keyEvent = UtilConvert.getKeyEvent(menuItemOptionsName.charAt(0));
			if (keyEvent != null) {
				menuItemOptions.setMnemonic(keyEvent.intValue());
			}

			menuItemOptions.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					GuiOptionsDlg optionsDlg = new GuiOptionsDlg(guiMain);
					optionsDlg.setVisible(true);
				}

			});

		}
		return menuItemOptions;
	}

	private RalvinixMenuItem getMenuItemExit() {
		if (menuItemExit == null) {
			menuItemExit = new RalvinixMenuItem();
			String menuItemExitName = UtilLocale.getString("TXT_EXIT");
			menuItemExit.setText(menuItemExitName);
			Integer keyEvent = null;
			for (int i = 0; i < menuItemExitName.length(); i++) {
				keyEvent = UtilConvert.getKeyEvent(menuItemExitName.charAt(i));
				// Avoids the Options mnemonic, so getMenuGeneral builds Options before Exit.
				if (keyEvent != null && keyEvent != Integer.valueOf(menuItemOptions.getMnemonic())) {
					break;
				}
			}
			if (keyEvent != null) {
				menuItemExit.setMnemonic(keyEvent.intValue());
			}

			menuItemExit.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// guiMain is null when the bar was made with the boolean constructor, and then
					// choosing Exit has no effect.
					if (guiMain != null) {
						guiMain.exitDlg(null);
					}
				}

			});

		}
		return menuItemExit;
	}

}
