/*
 * Shows a modal list of checkboxes, one for each column that the chosen table type offers, so the
 * user can pick which columns are active. The scroll pane's inner panel calls buildCheckBoxes,
 * which reads the type's column-id list from getRfpTableIdxArray. It pre-ticks boxes from the
 * table's current columns or, for EXPORT_SET, from saved preferences. A running count of ticked
 * boxes enables OK only while at least one is ticked. OK goes through setAndSaveActiveColumns,
 * which writes the ticked ids back to the table (except for EXPORT_SET) and stores their positions
 * as a BitSet in preferences; Cancel only hides the dialog.
 */
package com.ralvinix.oamp.rfp;

import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.omilib.RfpDataRecord;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCheckBox;
import com.ralvinix.style.RalvinixDialog;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixScrollPane;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.BitSet;

import javax.swing.JPanel;

public class RfpTableConfigDlg extends RalvinixDialog
{
  private static final long serialVersionUID = 1L;

  public enum RfpTableConfigDlgTypeEnum {
    CONFIG, MONITOR, IMPORT, EXPORT_COLUMNS, EXPORT_SET, PLACEMENT_RFP, PLACEMENT_BT
  }

  private RfpTableConfigDlgTypeEnum rfpTableType  = null;
  private ConfiguratorTable         rfpTable      = null;
  private RalvinixPanel               rfpTableConfigPanel = null;
  private RalvinixButton                buttonOK      = null;
  private RalvinixButton                buttonCancel  = null;
  private RalvinixScrollPane            itemlistScrollPanel = null;
  private RalvinixPanel                 itemListPanel = null;
  /**
   * One box for each entry of getRfpTableIdxArray(rfpTableType), in the same order, so a box's
   * position is also its bit in the saved BitSet.
   */
  private RalvinixCheckBox            checkBoxActiveArray[];
  private RalvinixCheckBox            checkBoxAll = null;

  /**
   * Number of ticked boxes, kept current by each box's item listener; it starts at 0 and also
   * counts the initial ticks, because the listeners are attached before buildCheckBoxes ticks any
   * box.
   */
  private int                       rfpSelectedColumnNum = 0;
  /**
   * When true, the dialog is taller and a select-all box sits above the OK and Cancel buttons.
   */
  private boolean                   selectionAll = false;
  private String                    title = null;
  
  /** Create a Table Config Dialog without a select-all checkbox */
  public RfpTableConfigDlg(ConfiguratorTable rfpTable, RfpTableConfigDlgTypeEnum rfpTableType) {
    this.rfpTable = rfpTable;
    this.rfpTableType = rfpTableType;
    initialize();
  }

  /** Create a Table Config Dialog, optionally with a select-all checkbox and a custom title */
  public RfpTableConfigDlg(ConfiguratorTable rfpTable, RfpTableConfigDlgTypeEnum rfpTableType, boolean selectionAll, String title) {
    this.rfpTable = rfpTable;
    this.rfpTableType = rfpTableType;
    this.selectionAll = selectionAll;
    this.title = title;
    // selectionAll and title must be assigned before initialize(), which reads both to size the
    // dialog and choose its title.
    initialize();
  }
  
  /**
   *  This method initializes this
   *  
   */
  private void initialize() 
  {
    // With the select-all box, the height grows from 445 to 490 so the box fits at y=370 and the
    // buttons move from y=375 to y=415.
    if(selectionAll) {
      this.setSize(290, 490);
    }
    else {
      this.setSize(290, 445);
    }
    this.setResizable(false);    
    
    this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
    // Called after setSize, so the dialog is centred on the screen using its final size.
    this.setLocationRelativeTo(null);
    if(title != null) {
      this.setTitle(title);
    }
    else {
      this.setTitle(UtilLocale.getString("TXT_SELECT_COLUMNS"));
    }
    this.setContentPane(getRfpTableConfigPanel());
    // Pressing Enter activates OK, so it applies and saves the selection exactly as a click would.
    this.getRootPane().setDefaultButton(this.getButtonOK());
  }

  /**
   * This method initializes rfpTableConfigPanel
   *  
   * @return JPanel
   */
  private JPanel getRfpTableConfigPanel() {
    if (rfpTableConfigPanel == null) {
      rfpTableConfigPanel = new RalvinixPanel();
      rfpTableConfigPanel.setLayout(null);
      // Adding the scroll pane first builds checkBoxActiveArray, which the select-all listener
      // walks.
      rfpTableConfigPanel.add(getItemListScrollPanel(), null);
      if(selectionAll) {
        rfpTableConfigPanel.add(getCheckBoxAll(), null);
      }
      rfpTableConfigPanel.add(getButtonOK(), null);
      rfpTableConfigPanel.add(getButtonCancel(), null);
    }
    return rfpTableConfigPanel;
  }

  private RalvinixCheckBox getCheckBoxAll() {
    if (checkBoxAll == null) {
      checkBoxAll = new RalvinixCheckBox();
      checkBoxAll.setSize(new Dimension(150, 20));
      checkBoxAll.setLocation(new Point(40, 370));
      checkBoxAll.setText(UtilLocale.getString("TXT_SELECT_ALL"));
      checkBoxAll.setSelected(false);
      // Every column box is set to this box's state; only boxes whose state actually changes fire
      // their own listeners, so rfpSelectedColumnNum stays in step and OK is enabled or disabled
      // to match.
      checkBoxAll.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent evt) {
          boolean selected = checkBoxAll.isSelected();
          for(int idx=0; idx < checkBoxActiveArray.length; idx++) {
            checkBoxActiveArray[idx].setSelected(selected);
          }
        }
      });
    }
    return checkBoxAll;
  }


  /**
   * This method initializes buttonOK
   * 
   * @return javax.swing.JButton
   */
  private RalvinixButton getButtonOK() {
    if (buttonOK == null) {
      buttonOK = new RalvinixButton();
      if(selectionAll) {
        buttonOK.setBounds(new Rectangle(43, 415, 76, 26));
      }
      else {
        buttonOK.setBounds(new Rectangle(43, 375, 76, 26));
      }
      buttonOK.setText(UtilLocale.getString("TXT_OK"));
      buttonOK.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          // Columns are applied and saved before hiding, so a caller that is blocked on this modal
          // dialog sees the new columns once setVisible returns.
          setAndSaveActiveColumns(rfpTableType);
          setVisible(false);
        }
      });
    }
    return buttonOK;
  }
  
  /**
   * This method initializes buttonCancel
   * 
   * @return javax.swing.JButton
   */
  private RalvinixButton getButtonCancel() {
    if (buttonCancel == null) {
      buttonCancel = new RalvinixButton();
      if(selectionAll) {
        buttonCancel.setBounds(new Rectangle(162, 415, 76, 26));
      }
      else {
        buttonCancel.setBounds(new Rectangle(162, 375, 76, 26));
      }
      buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
      buttonCancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          // Cancel leaves both the table and the preferences untouched.
          setVisible(false);
        }
      });
    }
    return buttonCancel;
  }

  
  /**
   *  This method initializes itemlistScrollPanel
   *  
   *  @return javax.swing.JScrollPane
   */
  private RalvinixScrollPane getItemListScrollPanel() {    
    if(itemlistScrollPanel == null) {
      itemlistScrollPanel = new RalvinixScrollPane(getItemListPanel());
      itemlistScrollPanel.setBounds(new Rectangle(9, 9, 268, 345));
    }
    return itemlistScrollPanel;    
  }
  
  /**
   * This method initializes itemListPanel
   * 
   * @return javax.swing.JPanel
   */
  private RalvinixPanel getItemListPanel() {
    if (itemListPanel == null) {
      itemListPanel = new RalvinixPanel();
      itemListPanel.setLayout(null);
      // itemListPanel is assigned before buildCheckBoxes runs, because that method sizes and fills
      // the panel through this field.
      buildCheckBoxes(rfpTableType);  
    }
    return itemListPanel;
  }

  /**
   *  Builds the ItemList of all possible RfpTableItems (including all attributes)
   *  as a CheckBox.
   *  
   */
  private void buildCheckBoxes(RfpTableConfigDlgTypeEnum rfpTableType)
  {
    // init vars
    int rfpTableColumnNum = 0;
    int rfpTableExportIdxArray[] = null;
    String rfpTableExportIdxNameArray[] = null;

    // set columnNum, idxArray and idxNameArray..
    
    // ..for all table types except EXPORT_SET
    //   (import selected columns from 'ConfiguratorTable')
    if(rfpTableType != RfpTableConfigDlgTypeEnum.EXPORT_SET) {
      // Non-export types start from the table's current state: the first getActiveColumnNumber()
      // entries of getColumnArr() are the active column ids, and getColumnNamesArr() is indexed by
      // column id.
      rfpTableColumnNum = rfpTable.getActiveColumnNumber();
      rfpTableExportIdxArray = rfpTable.getColumnArr();
      rfpTableExportIdxNameArray = rfpTable.getColumnNamesArr();      
    }
    // ..else all possible export columns from 'RfpExportPanel'
    else {
      // EXPORT_SET lists every export column, and its names array is read by box position, not by
      // column id.
      rfpTableColumnNum = RfpExportPanel.rfpTableExportIdxArray.length;
      rfpTableExportIdxArray = RfpExportPanel.rfpTableExportIdxArray;
      rfpTableExportIdxNameArray = RfpExportPanel.rfpTableExportIdxNameArray;
    }
    
    // Set idxArray for Columns
    int rfpTableIdxArray[] = getRfpTableIdxArray(rfpTableType);
    
    // set itemListPanel preferred size
    itemListPanel.setPreferredSize(new Dimension(1, rfpTableIdxArray.length * 27));
    //Set RalvinixCheckBox
    checkBoxActiveArray = new RalvinixCheckBox[rfpTableIdxArray.length];
    for(int idx=0; idx < rfpTableIdxArray.length; idx++) {
      checkBoxActiveArray[idx] = new RalvinixCheckBox();
      checkBoxActiveArray[idx].setSize(new Dimension(150, 20));
      checkBoxActiveArray[idx].setLocation(new Point(30, 20 + idx * 25));
      if(rfpTableType == RfpTableConfigDlgTypeEnum.EXPORT_SET) {
        checkBoxActiveArray[idx].setText(rfpTableExportIdxNameArray[idx]);
      }
      else {
        checkBoxActiveArray[idx].setText(rfpTableExportIdxNameArray[rfpTableIdxArray[idx]]);
        // on import the IDX_GUI_ATTRIB2 column cannot be toggled
        if((rfpTableType == RfpTableConfigDlgTypeEnum.IMPORT)
         && (rfpTableIdxArray[idx] == RfpDataRecord.IDX_GUI_ATTRIB2) ) {
          checkBoxActiveArray[idx].setEnabled(false);
        }
      }
      // Cleared before the listener is attached, so this never changes the counter.
      checkBoxActiveArray[idx].setSelected(false);
      checkBoxActiveArray[idx].addItemListener(new java.awt.event.ItemListener() {
        public void itemStateChanged(java.awt.event.ItemEvent itemEvent) {
          // increment/decrement selected Column counter
          if(itemEvent.getStateChange() == ItemEvent.SELECTED) {
            rfpSelectedColumnNum++;
          }
          else {
            rfpSelectedColumnNum--;
          }
          // activate/deactivate OK button
          if(rfpSelectedColumnNum > 0) {
            getButtonOK().setEnabled(true);
          } else {
            getButtonOK().setEnabled(false);
          }
        }
      });
      itemListPanel.add(checkBoxActiveArray[idx]);
    }
    
    // initialize with columns
    if(rfpTableType == RfpTableConfigDlgTypeEnum.EXPORT_SET) {
      // Bits in the saved set are box positions, matching how setAndSaveActiveColumns writes them;
      // bits past the export list are ignored because the loop stops at its length.
      BitSet activeRfpColumns = UtilPreferences.getActiveRfpColumns(rfpTableType);
      
      // set multi-selection
      for(int exportIdx=0; exportIdx < rfpTableColumnNum; exportIdx++) {
        if(activeRfpColumns.get(exportIdx)) {
          checkBoxActiveArray[exportIdx].setSelected(true);
        }
      }
    }
    else {
      // set multi-selection
      for(int exportIdx=0; exportIdx < rfpTableColumnNum; exportIdx++) {
        // Each active column id ticks the box that holds the same id; active ids missing from this
        // type's list tick nothing.
        int idx = rfpTableExportIdxArray[exportIdx];
        for(int idx2=0; idx2 < rfpTableIdxArray.length; idx2++) {
          if(idx == rfpTableIdxArray[idx2]) {
            checkBoxActiveArray[idx2].setSelected(true);
            break;
          }
        }
      }
    }
    // The listeners have already counted the ticks made above; this line sets OK's initial state,
    // which matters when nothing was ticked and so no event fired.
    getButtonOK().setEnabled(rfpSelectedColumnNum > 0);
  }
  
  /**
   * Collects the selected checkboxes, sets the appropriate columns in
   * rfpTable (except for EXPORT_SET) and saves the selection in the preferences.
   * Called when the OK button is pressed.
   *
   */
  private void setAndSaveActiveColumns(RfpTableConfigDlgTypeEnum rfpTableType)
  {
    // idx2 counts the ticked ids written so far and is passed to setColumnArr as the valid length.
    int idx2 = 0;
    BitSet activeRfpColumns = new BitSet();
    // get new table (EnumRfpTableType based)
    int[] rfpTableIdxArray = getRfpTableIdxArray(rfpTableType);
    int[] activeColumnsIdxArray= null;
    if(rfpTableType != RfpTableConfigDlgTypeEnum.EXPORT_SET) {
      // Sized for the case where every box is ticked; only the first idx2 entries are meaningful.
      activeColumnsIdxArray= new int[rfpTableIdxArray.length];
    }
    // For example, with ids {4, 7, 9} and the first and last boxes ticked, the table receives {4,
    // 9, 0} with length 2, and the BitSet holds bits 0 and 2.
    for(int idx=0; idx < rfpTableIdxArray.length; idx++) {
      if(checkBoxActiveArray[idx].isSelected()) {
        // set active-columns-array
        if(rfpTableType != RfpTableConfigDlgTypeEnum.EXPORT_SET) {
          activeColumnsIdxArray[idx2] = rfpTableIdxArray[idx];
          idx2++;
        }
        // set selected-columns bitset
        activeRfpColumns.set(idx);
      }
    }
    // Get the active columnNum and set the table columns new
    if(rfpTableType != RfpTableConfigDlgTypeEnum.EXPORT_SET) {
      rfpTable.setColumnArr(activeColumnsIdxArray, idx2);
    }
    
    // Save the active-columns set 'activeRfpColumns'
    UtilPreferences.setActiveRfpColumns(rfpTableType, activeRfpColumns);
  }
  
  /**
   * @param rfpTableType
   * @return the column index array for the given table type
   */
  private int[] getRfpTableIdxArray(RfpTableConfigDlgTypeEnum rfpTableType)
  {
    // Each type maps to a static id array held on the panel that owns that table; EXPORT_SET and
    // EXPORT_COLUMNS share the export list.
    switch(rfpTableType) {
    case CONFIG:
      return RfpConfigMainPanel.rfpTableConfigIdxArray;
    case MONITOR:
      return RfpMonitorMainPanel.rfpTableMonitorIdxArray;
    case IMPORT:
      return RfpImportPanel.rfpTableImportIdxArray;
    case EXPORT_SET:
      return RfpExportPanel.rfpTableExportIdxArray;
    case EXPORT_COLUMNS:
      return RfpExportPanel.rfpTableExportIdxArray;
    case PLACEMENT_RFP:
      return RfpPlacementTablePanel.rfpTablePlacementIdxArray;
    case PLACEMENT_BT:
      return RfpPlacementTablePanel.btdTablePlacementIdxArray;
    }
    return null;
  }  
}
