/*
 * A modal dialog that shows one checkbox per selectable column of a ConfiguratorTable, so the user
 * can choose which columns are active. The table type passed to a constructor decides which owner
 * panel supplies the list of selectable column indexes. buildCheckBoxes and
 * setAndSaveActiveColumns each fetch that list by the same type switch, so that checkbox i
 * corresponds to list entry i. Boxes start ticked for the table's currently active columns, and a
 * running count of ticked boxes keeps OK enabled only while at least one is ticked. OK writes the
 * ticked column indexes back to the table and saves a bitset of ticked list positions through
 * UtilPreferences.
 */
package com.ralvinix.oamp.pp;

import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCheckBox;
import com.ralvinix.style.RalvinixDialog;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixScrollPane;
import com.ralvinix.style.RalvinixSplitPane;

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

public class PpTableConfigDlg extends RalvinixDialog {

    private static final long serialVersionUID = 1L;

    private PpConfigMainPanel.PpTableConfigTypeEnum ppTableType     = null;
    private ConfiguratorTable ppTable                               = null;
    private PpConfigMainPanel ppConfigMainPanel                     = null;
    private PpMonitorMainPanel ppMonitorMainPanel                   = null;
    private PpUserConfigMainPanel ppUserConfigMainPanel             = null;
    private PpDevConfigMainPanel ppDevConfigMainPanel               = null;
    
    private RalvinixPanel ppTableConfigPanel                          = null;
    private RalvinixButton buttonOK                                   = null;
    private RalvinixButton buttonCancel                               = null;
    private RalvinixScrollPane itemListScrollPanel                    = null;
    private RalvinixPanel itemListPanel                               = null;
    private RalvinixCheckBox checkBoxActiveArray[];
    /**
     * Number of currently ticked boxes, kept up to date by the item listeners; it starts at 0 and
     * rises as the initial ticking fires SELECTED events.
     */
    private int ppSelectedColumnNum = 0;
        
    /**
     * Constructor for the PP config, PP user config or PP device config main panel
     */
    public PpTableConfigDlg(ConfiguratorTable ppTable, PpConfigMainPanel.PpTableConfigTypeEnum ppTableType, RalvinixPanel panel) {
        this.ppTable = ppTable;
        this.ppTableType = ppTableType;
        // Only the owner field that matches the type is assigned; for a type with no case here,
        // all owner fields stay null.
        switch (this.ppTableType) {
        case PP_TABLE_CONFIG:
            this.ppConfigMainPanel = (PpConfigMainPanel)panel;
            break;
        case PP_USER_TABLE_CONFIG:
            this.ppUserConfigMainPanel = (PpUserConfigMainPanel)panel;
            break;
        case PP_DEV_TABLE_CONFIG:
            this.ppDevConfigMainPanel = (PpDevConfigMainPanel)panel;
            break;
        default:
            break;
        }
        initialize();
    }

    /**
     * Constructor for the PP monitor panel
     */
    public PpTableConfigDlg(ConfiguratorTable ppTable, PpConfigMainPanel.PpTableConfigTypeEnum ppTableType, RalvinixSplitPane pane) {
        this.ppTable = ppTable;
        this.ppTableType = ppTableType;
        // This constructor does not check the type, yet buildCheckBoxes chooses its owner by
        // ppTableType, so callers must pass PP_TABLE_MONITOR for this panel to be the one read.
        this.ppMonitorMainPanel = (PpMonitorMainPanel)pane;
        initialize();
    }

    private void initialize() {
        this.setSize(290, 445);
        this.setResizable(false);
        this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        this.setLocationRelativeTo(null);
        this.setTitle(UtilLocale.getString("TXT_SELECT_COLUMNS"));
        // Setting the content pane builds the whole component tree, checkboxes included, through
        // the lazy getters; the later getButtonOK call returns the same instance.
        this.setContentPane(getppTableConfigPanel());
        this.getRootPane().setDefaultButton(getButtonOK());
    }

    private JPanel getppTableConfigPanel() {
        if (ppTableConfigPanel == null) {
            ppTableConfigPanel = new RalvinixPanel();
            ppTableConfigPanel.setLayout(null);
            ppTableConfigPanel.add(getButtonOK(), null);
            ppTableConfigPanel.add(getButtonCancel(), null);
            ppTableConfigPanel.add(getItemListScrollPanel(), null);
        }
        return ppTableConfigPanel;
    }

    private RalvinixButton getButtonOK() {
        if (buttonOK == null) {
            buttonOK = new RalvinixButton();
            buttonOK.setBounds(new Rectangle(43, 375, 76, 26));
            buttonOK.setText(UtilLocale.getString("TXT_OK"));
            buttonOK.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setAndSaveActiveColumns(ppTableType);
                    setVisible(false);
                }
            });
        }
        return buttonOK;
    }

    private RalvinixButton getButtonCancel() {
        if (buttonCancel == null) {
            buttonCancel = new RalvinixButton();
            buttonCancel.setBounds(new Rectangle(162, 375, 76, 26));
            buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
            buttonCancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setVisible(false);
                }
            });
        }
        return buttonCancel;
    }

    private RalvinixScrollPane getItemListScrollPanel() {
        if (itemListScrollPanel == null) {
            itemListScrollPanel = new RalvinixScrollPane(getItemListPanel());
            itemListScrollPanel.setBounds(new Rectangle(9, 9, 268, 345));
        }
        return itemListScrollPanel;
    }

    private RalvinixPanel getItemListPanel() {
        if (itemListPanel == null) {
            itemListPanel = new RalvinixPanel();
            itemListPanel.setLayout(null);
            // Runs only on the first call, while itemListPanel is still unset, so the checkboxes
            // and the counter are built once for the dialog's lifetime.
            buildCheckBoxes(ppTableType);
        }
        return itemListPanel;
    }

    private void buildCheckBoxes(PpConfigMainPanel.PpTableConfigTypeEnum ppTableConfigType) {

        String columnNamesArr[];
        int columnArr[];
        int ppTableConfigIdxArray[] = null;
        
        // The loop further down reads only this many leading entries of columnArr as the currently
        // active columns.
        int ppActiveColumnNumber = ppTable.getActiveColumnNumber();
        columnArr = ppTable.getColumnArr();
        columnNamesArr = ppTable.getColumnNamesArr();

        switch (ppTableConfigType) {
        case PP_TABLE_CONFIG:
            ppTableConfigIdxArray = ppConfigMainPanel.getPpTableConfigIdxArray();
            break;
        case PP_USER_TABLE_CONFIG:
            ppTableConfigIdxArray = ppUserConfigMainPanel.getPpUserTableConfigIdxArray();
            break;
        case PP_DEV_TABLE_CONFIG:
            ppTableConfigIdxArray = ppDevConfigMainPanel.getPpDevTableConfigIdxArray();
            break;
        case PP_TABLE_MONITOR:
            ppTableConfigIdxArray = ppMonitorMainPanel.getPpTableMonitorIdxArray();
            break;
        default:
            // For an unknown type, no checkboxes are created and checkBoxActiveArray stays null.
            return;
        }
        
        // Preferred height is 27 pixels per row, which is enough for the 25-pixel spacing from
        // y=20: with 10 entries it is 270, and the last box spans y=245 to 265. This lets the
        // scroll pane scroll across every row.
        itemListPanel.setPreferredSize(new Dimension(1, ppTableConfigIdxArray.length * 27));

        checkBoxActiveArray = new RalvinixCheckBox[ppTableConfigIdxArray.length];
        for (int i = 0; i < ppTableConfigIdxArray.length; i++) {
            checkBoxActiveArray[i] = new RalvinixCheckBox();
            itemListPanel.add(checkBoxActiveArray[i]);
            checkBoxActiveArray[i].setSize(new Dimension(150, 20));
            checkBoxActiveArray[i].setLocation(new Point(30, 20 + i * 25));
            // Each list entry is an index into the table's column names, so the box shows the name
            // of the column it stands for.
            checkBoxActiveArray[i].setText(columnNamesArr[ppTableConfigIdxArray[i]]);
            checkBoxActiveArray[i].setSelected(false);
            // The listener is attached before the initial ticking below, so those
            // setSelected(true) calls are counted in ppSelectedColumnNum.
            checkBoxActiveArray[i].addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        ppSelectedColumnNum++;
                    } else {
                        ppSelectedColumnNum--;
                    }
                    // OK is enabled only while at least one box is ticked, so this dialog cannot
                    // save a selection with no columns.
                    if (ppSelectedColumnNum > 0) {
                        getButtonOK().setEnabled(true);
                    } else {
                        getButtonOK().setEnabled(false);
                    }
                }
            });
        }
        
        // Each active column is matched to its position in the list, and active columns that are
        // not in the list are skipped. For example, columnArr {4,1} with the list {1,2,4} ticks
        // boxes 0 and 2, which brings the counter to 2.
        for (int i = 0; i < ppActiveColumnNumber; i++) {
            int actColumnNo = columnArr[i];
            for (int j = 0; j < ppTableConfigIdxArray.length; j++) {
                if (actColumnNo == ppTableConfigIdxArray[j]) {
                    checkBoxActiveArray[j].setSelected(true);
                    break;
                }
            }
        }
        // Needed when no box was ticked above: no listener fired, so OK would otherwise stay
        // enabled with zero columns.
        getButtonOK().setEnabled(ppSelectedColumnNum > 0);
    }

    /**
     * The new active columns follow the list order of the checkboxes, not the order the table
     * displayed them in before.
     */
    private void setAndSaveActiveColumns(PpConfigMainPanel.PpTableConfigTypeEnum ppTableConfigType) {
        int j = 0;
        BitSet ppActiveColumnsBits = new BitSet();

        int ppTableConfigIdxArray[] = null;
        int columnArr[] = null;

        switch (ppTableConfigType) {
        case PP_TABLE_CONFIG:
            ppTableConfigIdxArray = ppConfigMainPanel.getPpTableConfigIdxArray();
            break;
        case PP_USER_TABLE_CONFIG:
            ppTableConfigIdxArray = ppUserConfigMainPanel.getPpUserTableConfigIdxArray();
            break;
        case PP_DEV_TABLE_CONFIG:
            ppTableConfigIdxArray = ppDevConfigMainPanel.getPpDevTableConfigIdxArray();
            break;
        case PP_TABLE_MONITOR:
            ppTableConfigIdxArray = ppMonitorMainPanel.getPpTableMonitorIdxArray();
            break;
        default:
            return;
        }

        // The array is sized for every list entry, but only the first j slots are filled, and j is
        // passed along as the active count.
        columnArr = new int [ppTableConfigIdxArray.length];
        for (int i = 0; i < ppTableConfigIdxArray.length; i++) {
            if (checkBoxActiveArray[i].isSelected()) {
                columnArr[j] = ppTableConfigIdxArray[i];
                j++;
                // Bit i marks a list position, not a column index. For example, ticks at positions
                // 0 and 2 of the list {1,2,4} give columnArr {1,4,…} with j=2 and bits {0,2}.
                ppActiveColumnsBits.set(i);
            }
        }

        ppTable.setColumnArr(columnArr, j);
        // The bitset is saved under the table type, which keeps the four tables' column choices
        // separate.
        UtilPreferences.setActivePpColumns(ppTableConfigType, ppActiveColumnsBits);
    }
}
