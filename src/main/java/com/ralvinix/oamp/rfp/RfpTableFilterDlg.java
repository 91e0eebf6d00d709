/*
 * Shows a modal dialog that applies a text filter to the active text columns of a
 * ConfiguratorTable and shows the filter state in the status bar. The text field is prefilled from
 * the filter saved in preferences, and a window listener moves focus to it whenever the dialog is
 * activated. Filter applies and saves a non-empty text, Reset removes the table's filter, and
 * Cancel changes nothing; all three close the dialog.
 */
package com.ralvinix.oamp.rfp;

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

public class RfpTableFilterDlg extends RalvinixDialog
{
  private static final long serialVersionUID = 1L;

  private ConfiguratorTable rfpTable = null;
  private GuiStatusBar guiStatusBar = null;

  private RalvinixPanel rfpTableFilterPanel = null;
  private RalvinixTextField textFieldFilter = null;
  private RalvinixButton buttonFilter = null;
  private RalvinixButton buttonReset = null;
  private RalvinixButton buttonCancel = null;
  
  /**
   * constructor
   * 
   * @param rfpTable
   * @param guiStatusBar
   */
  public RfpTableFilterDlg(ConfiguratorTable rfpTable, GuiStatusBar guiStatusBar) {
    this.rfpTable = rfpTable;
    // Both references are held for the button listeners, which call into them after the dialog is
    // shown.
    this.guiStatusBar = guiStatusBar;
    initialize();
  }
  
  /**
   *  This method initializes this
   *  
   */
  private void initialize() 
  {
    // This fixed size matches the absolute positions given to the children, since the panel has no
    // layout manager.
    this.setSize(320, 180);
    this.setResizable(false);
    this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
    this.setLocationRelativeTo(null);
    this.setTitle(UtilLocale.getString("TXT_FILTER"));
    this.setContentPane(getRfpTableFilterPanel());
    // Pressing Enter in the text field triggers Filter through the default button.
    this.getRootPane().setDefaultButton(this.getButtonFilter());
    this.addWindowListener(new WindowAction());
  }

  /**
   * This method initializes rfpTableFilterPanel
   *  
   * @return JPanel
   */
  private JPanel getRfpTableFilterPanel() {
    if (rfpTableFilterPanel == null) {
      rfpTableFilterPanel = new RalvinixPanel();
      rfpTableFilterPanel.setLayout(null);
      rfpTableFilterPanel.add(getTextFieldFilter(), null);
      rfpTableFilterPanel.add(getButtonFilter(), null);
      rfpTableFilterPanel.add(getButtonReset(), null);
      rfpTableFilterPanel.add(getButtonCancel(), null);
    }
    return rfpTableFilterPanel;
  }
  
  /**
   * This method initializes textFieldFilter
   * 
   * @return RalvinixTextField
   */
  private RalvinixTextField getTextFieldFilter() {
    if (textFieldFilter == null) {
      textFieldFilter = new RalvinixTextField();
      textFieldFilter.setPreferredSize(new Dimension(0, 0));
      textFieldFilter.setSize(new Dimension(290, 18));
      textFieldFilter.setLocation(new Point(10, 30));
      
      // get last RfpFilter value
      String strRfpFilter = UtilPreferences.getRfpFilter();
      // A null or empty saved value leaves the field blank.
      if((strRfpFilter != null) && !strRfpFilter.isEmpty()) {
    	  textFieldFilter.setText(strRfpFilter);
      }
    }
    return textFieldFilter;
  }
  
  /**
   * This method initializes buttonFilter
   * 
   * @return javax.swing.JButton
   */
  private RalvinixButton getButtonFilter() {
    if (buttonFilter == null) {
        buttonFilter = new RalvinixButton();
        buttonFilter.setBounds(10, 90, 90, 24);
        buttonFilter.setText(UtilLocale.getString("TXT_FILTER"));
        buttonFilter.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	String filterStr = textFieldFilter.getText();
            	// Empty text closes the dialog without touching the table, the status bar or the
            	// saved filter, so any filter already in place stays active.
            	if(!filterStr.isEmpty()) {
            		// get active-columns
                	int activeTextColumns[] = rfpTable.getTextColumnArr();
            		int activeColumnNum = activeTextColumns.length;
                	// Copies the active text columns; icon columns are not among them.
                	int columns[] = new int[activeColumnNum];
                	for(int idx=0; idx < activeColumnNum; idx++) {
                		columns[idx] = activeTextColumns[idx];
                    }
                	// set filter at all active columns
            		rfpTable.setFilter(columns, filterStr);
            		// The status bar indicator is switched on only after a filter has actually
            		// been set on the table.
            		guiStatusBar.showRfpFilterState(true);
                	// Save 'RfpFilter' after non-empty check
            		UtilPreferences.setRfpFilter(filterStr);
            	}
                setVisible(false);
            }
        });
    }
    return buttonFilter;
  }
  
  /**
   * This method initializes buttonReset
   * 
   * @return javax.swing.JButton
   */
  private RalvinixButton getButtonReset() {
    if (buttonReset == null) {
        buttonReset = new RalvinixButton();
        buttonReset.setBounds(110, 90, 90, 24);
        buttonReset.setText(UtilLocale.getString("TXT_RESET"));
        buttonReset.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	// Null columns and null text remove the table's filter; the filter text saved in
            	// preferences is not cleared.
            	rfpTable.setFilter(null, null);
            	guiStatusBar.showRfpFilterState(false);
                setVisible(false);
            }
        });
    }
    return buttonReset;
  }
  
  /**
   * This method initializes buttonCancel
   * 
   * @return javax.swing.JButton
   */
  private RalvinixButton getButtonCancel() {
    if (buttonCancel == null) {
    	buttonCancel = new RalvinixButton();
      	buttonCancel.setBounds(210, 90, 90, 24);
      	buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
      	buttonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The table's filter and the status bar indicator stay as they were.
                setVisible(false);
            }
        });
    }
    return buttonCancel;
  }
  
  /**
   * WindowAction moving the focus to the filter text field when the dialog is activated
   * 
   */
  class WindowAction extends WindowAdapter
  {
    public void windowActivated(WindowEvent windowEvent) {
      // set FocusRequest to TextField
      getTextFieldFilter().requestFocusInWindow();
    }
  }
}
