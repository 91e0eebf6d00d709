/*
 * A modal dialog lets the user enter a filter string for one of three tables, then apply it, clear
 * the filter, or close without changes. The constructor stores the table, the table kind and the
 * status bar, then initialize builds the content through lazily created getters. The text field is
 * prefilled from the saved preference for that kind. Applying a non-empty string filters the table
 * over its text columns, turns on the matching status bar indicator and saves the string. Reset
 * clears the table filter and turns the indicator off.
 */
package com.ralvinix.oamp.pp;

import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixDialog;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixTextField;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;

/**
 * Dialog for the PP table filter.
 * Let the user enter a string to filter the table by.
 * If the string is matching a table entry, the entry will be shown.
 */
public class PpTableFilterDlg extends RalvinixDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Picks which table the dialog works on. The switches in the text field getter and in both
	 * button handlers branch on it to choose the matching preference and status bar indicator.
	 */
	public enum PpTableFilterTypeEnum {
		PP_TABLE,
		PP_USER_TABLE,
		PP_DEV_TABLE;
	}
	
	private PpTableFilterTypeEnum ppTableType = null;
	private ConfiguratorTable ppTable = null;
	private GuiStatusBar guiStatusBar = null;
	private RalvinixPanel ppTableFilterPanel = null;
	private RalvinixTextField textFieldFilter = null;
	private RalvinixButton buttonSearch = null;
	private RalvinixButton buttonReset = null;
	private RalvinixButton buttonCancel = null;
	
	/**
	 * ppTableType must not be null: initialize reaches the switch in getTextFieldFilter, and a
	 * switch on a null enum throws a NullPointerException.
	 */
	public PpTableFilterDlg(ConfiguratorTable ppTable, PpTableFilterTypeEnum ppTableType, GuiStatusBar guiStatusBar) {
		super();
		
		this.ppTable = ppTable;
		this.ppTableType = ppTableType;
		this.guiStatusBar = guiStatusBar;
		
		initialize();
	}
	
	/**
	 * Initialize the dialog
	 */
	private void initialize() {

		this.setSize(320, 180);
		this.setResizable(false);
		// Because the dialog is application modal, a caller's setVisible(true) blocks until one of
		// the three buttons hides it.
		this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		this.setLocationRelativeTo(null);
		this.setTitle(UtilLocale.getString("TXT_FILTER"));
		
		this.setContentPane(getPpTableFilterPanel());
		// Pressing Enter in the text field applies the filter, the same as clicking the filter
		// button.
		this.getRootPane().setDefaultButton(getButtonFilter());
		
		this.addWindowListener(new WindowAction());
	}
	
	/**
	 * Get the table filter panel.
	 * 
	 * @return The panel object
	 */
	private JPanel getPpTableFilterPanel() {
		if (ppTableFilterPanel == null) {
			ppTableFilterPanel = new RalvinixPanel();
			// With a null layout, each child places itself through setSize/setLocation or
			// setBounds, so those coordinates alone lay out the 320 by 180 dialog.
			ppTableFilterPanel.setLayout(null);
			ppTableFilterPanel.add(getTextFieldFilter(), null);
			ppTableFilterPanel.add(getButtonFilter(), null);
			ppTableFilterPanel.add(getButtonReset(), null);
			ppTableFilterPanel.add(getButtonCancel(), null);
		}
		
		return ppTableFilterPanel;
	}
	
	/**
	 * Get the table filter text field.
	 * 
	 * @return The text field object
	 */
	private RalvinixTextField getTextFieldFilter() {

		String text = null;
		
		if (textFieldFilter == null) {
			textFieldFilter = new RalvinixTextField();
			textFieldFilter.setPreferredSize(new Dimension(0, 0));
			textFieldFilter.setSize(new Dimension(290, 18));
			textFieldFilter.setLocation(new Point(10, 30));
			
			switch (ppTableType) {
				case PP_TABLE:
					text = UtilPreferences.getPpFilter();
					// A null or empty preference leaves the field blank.
					if ((text != null) && !text.isEmpty()) {
						textFieldFilter.setText(text);
					}
					break;
				case PP_USER_TABLE:
					text = UtilPreferences.getPpUserFilter();
					if ((text != null) && !text.isEmpty()) {
						textFieldFilter.setText(text);
					}
					break;
				case PP_DEV_TABLE:
					text = UtilPreferences.getPpDevFilter();
					if ((text != null) && !text.isEmpty()) {
						textFieldFilter.setText(text);
					}
					break;
			}
		}
		return textFieldFilter;
	}
	
	/**
	 * Get the filter button.
	 * 
	 * @return The button object
	 */
	private RalvinixButton getButtonFilter() {
		
		if (buttonSearch == null) {
			buttonSearch = new RalvinixButton();
			buttonSearch.setBounds(10, 90, 90, 24);
			buttonSearch.setText(UtilLocale.getString("TXT_FILTER"));
			buttonSearch.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					// textFieldFilter is already set here, because getPpTableFilterPanel created
					// it before this listener could fire.
					String string = textFieldFilter.getText();
					
					// An empty string changes nothing and the dialog just closes. The table keeps
					// its current filter, and the status bar and preference stay as they were, so
					// clearing has to go through Reset.
					if (!string.isEmpty()) {
						int[] textColumnArr = ppTable.getTextColumnArr();
						int filterColumnCount = textColumnArr.length;
						// The loop copies the indices into a new array of the same length. For
						// example, text columns {0, 2, 5} become filter columns {0, 2, 5}.
						int[] filterColumnArr = new int[filterColumnCount];
						
						// Takes the active text columns; icon columns are not among them.
						for (int i = 0; i < filterColumnCount; i++) {
							filterColumnArr[i] = textColumnArr[i];
						}
						
						ppTable.setFilter(filterColumnArr, string);
						
						switch (ppTableType) {
							case PP_TABLE:
								guiStatusBar.showPpFilterState(true);
								UtilPreferences.setPpFilter(string);
								break;
							case PP_USER_TABLE:
								guiStatusBar.showPpUserFilterState(true);
								UtilPreferences.setPpUserFilter(string);
								break;
							case PP_DEV_TABLE:
								guiStatusBar.showPpDevFilterState(true);
								UtilPreferences.setPpDevFilter(string);
								break;
						}
					}
					
					setVisible(false);
				}
			});
		}
		
		return buttonSearch;
	}
	
	/**
	 * Get the table reset button.
	 * 
	 * @return The button object
	 */
	private RalvinixButton getButtonReset() {
		
		if (buttonReset == null) {
			buttonReset = new RalvinixButton();
			buttonReset.setBounds(110, 90, 90, 24);
			buttonReset.setText(UtilLocale.getString("TXT_RESET"));
			buttonReset.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					// Reset passes null for both columns and string and turns the indicator off.
					// The saved preference is left alone, so the next dialog of the same kind
					// prefills the last applied string.
					ppTable.setFilter(null, null);
					
					switch (ppTableType) {
						case PP_TABLE:
							guiStatusBar.showPpFilterState(false);
							break;
						case PP_USER_TABLE:
							guiStatusBar.showPpUserFilterState(false);
							break;
						case PP_DEV_TABLE:
							guiStatusBar.showPpDevFilterState(false);
							break;
					}
					
					setVisible(false);
				}
			});
		}
		
		return buttonReset;
	}
	
	/**
	 * Get the filter cancel button.
	 * 
	 * @return The button object
	 */
	private RalvinixButton getButtonCancel() {
		
		if (buttonCancel == null) {
			buttonCancel = new RalvinixButton();
			buttonCancel.setBounds(210, 90, 90, 24);
			buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
			buttonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					setVisible(false);
				}
			});
		}
		
		return buttonCancel;
	}
	
	/**
	 * Moves the focus to the filter text field when the dialog is activated.
	 */
	class WindowAction extends WindowAdapter {
		/**
		 * This runs on every activation, including the first showing, so the user can type at
		 * once.
		 */
		@Override
		public void windowActivated(WindowEvent event) {
			getTextFieldFilter().requestFocusInWindow();
		}
	}
}
