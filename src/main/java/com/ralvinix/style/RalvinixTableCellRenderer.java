package com.ralvinix.style;

import com.ralvinix.util.UtilResource;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Ralvinix Table Cell Default Renderer
 */
public class RalvinixTableCellRenderer implements TableCellRenderer {

    /**
     * Column indexes at or above this are ignored by the setters. Model column indexes passed to
     * getConvertedInteger must stay below it once either array exists.
     */
    private static final int MAX_COL = 50;

    private String formatStrings[] = null;

    private boolean negativeIntegerAsInvalid[] = null;

    // color of table cell > table style
    private Color bg1 = RalvinixCommon.RalvinixColorTableRowBgFirst ;
    private Color bg2 = RalvinixCommon.RalvinixColorTableRowBgSecond ;
    private Color fg = RalvinixCommon.RalvinixColorTableRow ;

    private ImageIcon cbIcon = (ImageIcon) new RalvinixCheckBox().getIcon();
    
    private JTable table = null;

    public void setTable(JTable table) {
        this.table = table;        
    }
    
    /**
     * [optional] set a format string for Integer values in the given column
     * null is the default string format
     * recommended only for columns holding only Integer values
     * @param column
     * @param formatString
     */
    public void setFormatString(int column, String formatString) {
        // The array is allocated before the range check, so an out-of-range call still leaves an
        // all-null table.
        if(formatStrings == null)
            formatStrings = new String[MAX_COL];

        if(column < 0 || column >= MAX_COL)
            return;

        formatStrings[column] = formatString;
    }
    
    /**
     * removes all formatting string definitions by setting all references null
     */
    public void resetFormatStrings() {
        // Drops every format at once; the next setFormatString() allocates a fresh array.
        formatStrings = null;        
    }

    /**
     * [optional] mark negative Integer values in the given column as invalid
     * maximum of number of entries -> MAX_COL
     * recommended only for columns holding only Integer values
     */
    public void setNegativeIntegerAsInvalid(int column, boolean isNegativeInvalid) {
        if(negativeIntegerAsInvalid == null)
            negativeIntegerAsInvalid = new boolean[MAX_COL];

        if(column < 0 || column >= MAX_COL)
            return;

        negativeIntegerAsInvalid[column] = isNegativeInvalid;
    }

    /**
     * removes all negative-as-invalid definitions
     */
    public void resetNegativeIntegerAsInvalid() {
        negativeIntegerAsInvalid = null;
    }

    /**
     * convert an Integer with given column to a string
     * column is translated to model View (could be set)
     * converted and formatted depending on the given values:
     * - if there no table referenced (setTable not called) simple convertion,
     * - if a entry for a given column is true, then a negative value is interpreted as invalid "-",
     * - if a entry for a given column is a format string, then these formatting is applied
     * @param column
     * @param value
     * @return
     */
    private String getConvertedInteger(int column, int value) {
        // Without setTable() the plain decimal form is used even if formats are set.
        if(table != null) {
            // Both arrays are indexed by model column, so moving a column in the view keeps its
            // settings.
            column = table.convertColumnIndexToModel(column);
            // The invalid marker wins over a format string for negative values.
            if(negativeIntegerAsInvalid != null && negativeIntegerAsInvalid[column] == true
                    && value < 0) {
                return "-";
            }
            else if(formatStrings != null && formatStrings[column] != null) {
                // The int is passed to String.format; for example, "%03d" on 7 gives "007".
                return String.format(formatStrings[column], value);
            }
        }
        return "" + value;
    }

    /**
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // A new component is created per call, except when the value is already a JLabel, which is
        // styled and returned itself.
        JComponent component;

        if(value instanceof JLabel) {
            component = (JLabel) value;
        } else if(value instanceof ImageIcon) {
            component = new JLabel((ImageIcon) value);
        } else if(value instanceof Boolean) {
            // create JCheckBox, with no text, selected or not, left and vertically centered
            component = new RalvinixCheckBox();
            // The selection column (model column 0 when several rows may be selected) shows the
            // row selection; other Boolean cells show their value.
            if(table.convertColumnIndexToModel(column) == 0
                    && table.getSelectionModel().getSelectionMode() != ListSelectionModel.SINGLE_SELECTION)
                ((RalvinixCheckBox) component).setSelected(isSelected);
            else
                ((RalvinixCheckBox) component).setSelected(((Boolean) value).booleanValue());
            ((RalvinixCheckBox) component).setHorizontalAlignment(SwingConstants.LEFT);
            ((RalvinixCheckBox) component).setVerticalAlignment(SwingConstants.CENTER);
            ((RalvinixCheckBox) component).setIcon(cbIcon);
        } else {
            if(value != null) {
                // Only Integer values get column formatting. Long, Short and other numbers go
                // through toString().
                if(value.getClass() == Integer.class) {
                    component = new JLabel(getConvertedInteger(column, (Integer) value));
                }
                else {
                    component = new JLabel(value.toString());
                }
            } else {
                component = new JLabel("");
            }
        }

        // opaque is needed so the own background color is painted
        component.setOpaque(true);

        // Stripes by view row: even rows use bg1, odd rows use bg2, so row 0 gets bg1 and row 1
        // gets bg2.
        if((row % 2) == 0)
            component.setBackground(bg1);
        else
            component.setBackground(bg2);

        // Selection colours override the stripe.
        if(isSelected) {
            component.setBackground(RalvinixCommon.RalvinixColorTableRowBgSel);
            component.setForeground(RalvinixCommon.RalvinixColorTableRowSel);
        } else {
            component.setForeground(fg);
        }

        component.setFont(RalvinixCommon.RalvinixFontCommon);
        return component;
    }

    /**
     * set inactiv Mode
     * @param inactivMode
     */
    public void setInactivMode(boolean inactivMode) {
        // Affects only cells rendered after the call; the table must repaint to show the change.
        if(!inactivMode) {
            bg1 = RalvinixCommon.RalvinixColorTableRowBgFirst ;
            bg2 = RalvinixCommon.RalvinixColorTableRowBgSecond ;
            fg = RalvinixCommon.RalvinixColorTableRow ;
            // change icon for checkbox cells
            cbIcon = (ImageIcon) new RalvinixCheckBox().getIcon();
        } else {
            bg1 = RalvinixCommon.RalvinixColorTableRowInactiveBgFirst;
            bg2 = RalvinixCommon.RalvinixColorTableRowInactiveBgSecond;
            fg = RalvinixCommon.RalvinixColorTableRowInactive;

            // change icon for checkbox cells
            cbIcon = UtilResource.createImageIcon(this.getClass(), "cb_inactive.png");
        }
    }
}
