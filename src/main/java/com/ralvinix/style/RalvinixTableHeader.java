/*
 * Table header built on another header's column model, keeping a reference to that source header.
 * isEditing always reports true, and the CellEditorListener callbacks do nothing.
 */
package com.ralvinix.style;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.JTableHeader;

public class RalvinixTableHeader extends JTableHeader implements CellEditorListener {

   private static final long serialVersionUID = 1L;

   /**
    * table header to be extended
    */
   private JTableHeader tblHeader;

   /**
    * @see javax.swing.table.JTableHeader#columnAdded(javax.swing.event.TableColumnModelEvent)
    */
   public void columnAdded(TableColumnModelEvent e) {
       
      super.columnAdded(e);

   }

   public RalvinixTableHeader(JTableHeader jTableHeader) {
      super(jTableHeader.getColumnModel());
      // Assigns the same column model that the superclass constructor was just given, held
      // directly in the inherited field.
      this.columnModel = jTableHeader.getColumnModel();
      this.tblHeader = jTableHeader;
   }

   public boolean isEditing() {
      // Answers true regardless of state.
      return true;
   }

   /**
    * @see javax.swing.event.CellEditorListener#editingCanceled(javax.swing.event.ChangeEvent)
    */
   public void editingCanceled(ChangeEvent e) {
   }

   /**
    * @see javax.swing.event.CellEditorListener#editingStopped(javax.swing.event.ChangeEvent)
    */
   public void editingStopped(ChangeEvent e) {
   }

}
