/*
 * Table that, after each JTable constructor, replaces the header with a RalvinixTableHeader built
 * on the default header's column model. init also gives that header a RalvinixHeadRenderer,
 * installs a RalvinixTableCellRenderer for Object cells and turns opacity off.
 */
package com.ralvinix.style;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class RalvinixTable extends JTable {


   private static final long serialVersionUID = -4895872159817532057L;

   public RalvinixTable() {
      super();
      init();
   }

   /**
    * @param model
    */
   public RalvinixTable(TableModel model) {
      super(model);
      init();
   }

   /**
    * @param model
    * @param columnModel
    */
   public RalvinixTable(TableModel model, TableColumnModel columnModel) {
      super(model, columnModel);
      init();
   }

   /**
    * @param numRows
    * @param numColumns
    */
   public RalvinixTable(int numRows, int numColumns) {
      super(numRows, numColumns);
      init();
   }

   /**
    * @param rowData
    * @param columnNames
    */
   public RalvinixTable(Vector rowData, Vector columnNames) {
      super(rowData, columnNames);
      init();
   }

   /**
    * @param rowData
    * @param columnNames
    */
   public RalvinixTable(Object[][] rowData, Object[] columnNames) {
      super(rowData, columnNames);
      init();
   }

   /**
    * @param model
    * @param columnModel
    * @param selectionModel
    */
   public RalvinixTable(TableModel model, TableColumnModel columnModel, ListSelectionModel selectionModel) {
      super(model, columnModel, selectionModel);
      init();
   }

   /**
    * Public and called by every constructor; calling it again builds another header and another
    * renderer.
    */
   public void init() {
      // Built after super() has created the default header, so the replacement shares that
      // header's column model.
      RalvinixTableHeader tableHeader = new RalvinixTableHeader(getTableHeader());
      tableHeader.setDefaultRenderer(new RalvinixHeadRenderer(tableHeader));
      // setTable is never called on this renderer, so its per-column integer options stay inactive
      // until a caller sets the table.
      setDefaultRenderer(Object.class, new RalvinixTableCellRenderer());
      super.setTableHeader(tableHeader);
      super.setOpaque(false);
   }

}
