package com.ralvinix.omilibgui;

import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.Database;
import com.ralvinix.omilib.DatabaseChangeEvent;
import com.ralvinix.style.RalvinixCheckBox;
import com.ralvinix.style.RalvinixHeadRenderer;
import com.ralvinix.style.RalvinixTable;
import com.ralvinix.style.RalvinixTableCellRenderer;
import com.ralvinix.util.UtilSpy;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 *  This is a Swing JTable component for displaying a <code>database</code> structure.<br>
 *  It is possible to connect a ConfiguratorTable to a database object by the replaceDb method and the user needs only to
 *  call a single method (replaceDb) to switch from e.g. a aliasList database to a addressList database and vice versa.
 *  The ConfiguratorTable displays all fields of a database object and it is possible to change this selection by the
 *  method setColumnArr. Inside this table all columns of the database are arranged like all records are in a row. This
 *  simplifies the filling of bigger databases in a table. In addition the table registers itself as
 *  DatabaseChangeNotificationInterface to get notified when a record was added, was changed, was removed or the table
 *  index of the database (after a database field change or a filter change) was changed. <br><br><br>
 *  Internally it consists of an RalvinixTable, a table model and a renderer. The renderer is from type
 *  RalvinixTableCellRenderer.

 */



// Start of ConfiguratorTable Class Definition *********************************

public class ConfiguratorTable extends RalvinixTable implements Database.DatabaseChangeNotificationInterface,ListSelectionListener,TableModelListener {

	private static final long serialVersionUID = 1L;

	// Table model for internal use of this table

	private ConfiguratorTableModel tableModel=null;

	// RalvinixTableCellRenderer Object

	private RalvinixTableCellRenderer cellRenderer=null;

	// RalvinixTableCellEditor Object

	private  RalvinixTableCellEditor cellEditor=null;

	// Database Object to display

	private Database database =null;

	// Interface for ConfiguratorTable events

	private ConfiguratorTableEventInterface eventListener = null;

	//Interface for ConfiguratorTable multi selection events

	private MultiSelectionNotificationInterface multiSelectListener = null;


	// RalvinixTable Object for element selection

	private JTable table = null;

	// Variable for determining the type of data which should be displayed

	private DatabaseChangeEvent.DatabaseChangeType type = DatabaseChangeEvent.DatabaseChangeType.ALL;

	private int selectColumnwidth = 0;

	private int headerHeight = 0;

	// header render method

	private RalvinixHeadRenderer headRenderer = null;

	private MouseListener[] mouseListenersHeader=null;

	private MouseListener[] mouseListenersBody=null;

    
    // Active table state ('true' means active, 'false' inactive)
	private boolean tableState = true;
	
	// Currently selected rows within the table

	private int numberOfSelectedRows = 0;

	// Column header tool tips, see setColumnHeaderToolTips

	private String[] columnHeaderToolTips = null;

	private int columnHeaderToolTipCount = 0;

	private boolean columnHeaderToolTipListener = false;


	  /**
	   * Constructor
	   *
	   * @param database
	   */
	  public ConfiguratorTable (Database database)
	  {
		// create a new ConfiguratorTableModel

		tableModel = new ConfiguratorTableModel(database);
		this.database = database;
		this.database.registerChangeNotificationListener(this);


		setModel(tableModel);
		// The anonymous listeners below reach this table through this field.
		table=this;

		// remove the lines of the table grid
		
		setIntercellSpacing(new Dimension(4,0));
	    setShowGrid(false);
	    setShowVerticalLines(true);

		// allow row selection with multiple intervals
	    setRowSelectionAllowed(true);
		// The overridden setSelectionMode uses tableModel, so this call must stay after the model
		// is created. Any mode other than SINGLE_SELECTION adds the checkbox column at model index
		// 0.
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		// use an automatically created row sorter to sort column values

		setAutoCreateRowSorter(true);

		// create cell renderer

		cellRenderer = new RalvinixTableCellRenderer();

		// create cell editor
		
		cellEditor = new RalvinixTableCellEditor(this);

		// use renderer for string objects

		setDefaultRenderer(String.class,cellRenderer);
		setDefaultRenderer(Integer.class,cellRenderer);
		setDefaultRenderer(Boolean.class,cellRenderer);
		setDefaultRenderer(ImageIcon.class,cellRenderer);

		setDefaultEditor(Boolean.class,cellEditor);



		cellRenderer.setTable(this);
		tableModel.setCellRenderer(cellRenderer);

		JTableHeader tableHeader=getTableHeader();

        // define the header TableCellRenderer

		headRenderer= new RalvinixHeadRenderer (tableHeader);

		tableHeader.setDefaultRenderer(headRenderer);

		getSelectionModel().addListSelectionListener(this);

		// Width of the selection column: checkbox width plus spacing on both sides. With the 4
		// pixel spacing set above this is checkbox width + 8, so setIntercellSpacing must run
		// first.
		selectColumnwidth = new RalvinixCheckBox().getPreferredSize().width+2*getIntercellSpacing().width;
		// Header height follows the checkbox height, 3 pixels less, and is applied in doLayout.
		headerHeight = new RalvinixCheckBox().getPreferredSize().height-3;
		

		// Mouse listener reporting clicks and double clicks on table rows

		addMouseListener(new MouseAdapter() {
	        @Override
	        public void mousePressed(MouseEvent mouseEvent) {
	            Point point = mouseEvent.getPoint();
	            int row = table.rowAtPoint(point);
	            table.columnAtPoint(point);

	            UtilSpy.spyOut(UtilSpy.SpyIdEnum.CFGTAB, this, "Clicked at: "+ table.rowAtPoint(point)+" "+table.columnAtPoint(point)+" "+mouseEvent.getClickCount());

	            int selectedRowCount = table.getSelectedRowCount();


				if (eventListener!=null)
				{
					// A count of 0 also takes the single-record path. Otherwise the listener gets
					// null, meaning several rows.
					if (selectedRowCount<=1)
					{
			            // A click below the last row gives row -1, which has no record.
			            DataRecord tmp = row >= 0 ? database.getRecordByIdx(table.convertRowIndexToModel(row)) : null;

		            	if (tmp != null)
		            	{
		            		// Any click count of 2 or more is reported as a double click.
		            		if (mouseEvent.getClickCount()>=2)
		            		  eventListener.processTableMouseDoubleClick(tmp.clone());
		            		else
		            		  eventListener.processTableMouseClick(tmp.clone());
		            	}
		            	numberOfSelectedRows = 1;
					}
					else
					{
					  eventListener.processTableMouseClick(null);
					}
				}

				notifyMultiSelection(selectedRowCount);
	            
	        }
	    });
		

		addMouseMotionListener(new MouseMotionAdapter() {
			 @Override
			    public void mouseDragged(MouseEvent mouseEvent) {
				        int selectedRowCount = table.getSelectedRowCount();

				       // no change no notification
						if (multiSelectListener!=null && selectedRowCount != numberOfSelectedRows)
						{
				            notifyMultiSelection(selectedRowCount);
				            numberOfSelectedRows = selectedRowCount;
						}	            
			    }

		});

		addKeyListener(
		      new KeyAdapter() {
		        @Override
				public void keyReleased(KeyEvent keyEvent) {

		            int selectedRowCount = table.getSelectedRowCount();

					if (eventListener!=null)
					{
						if (selectedRowCount==1)
						{
				            int row=table.getSelectedRow();
						    int deRow=table.convertRowIndexToModel(row);

				            DataRecord tmp = database.getRecordByIdx(deRow);
							eventListener.processTableSelectionChanged(tmp.clone());
							numberOfSelectedRows =1;
						}
						else
						{
								eventListener.processTableSelectionChanged(null);
							}
					       }

					notifyMultiSelection(selectedRowCount);

		        }
		      }
		    );


	}


	// Notify the other selected rows
	private void notifyMultiSelection(int selectedRowCount)
	{
		// Nothing is reported for zero or one selected row. Single rows go through eventListener
		// instead.
		if (multiSelectListener!=null && selectedRowCount>1)
		{
              int selectRowArr[] = this.getSelectedRows();

              DataRecord[] dataRecordArr = new DataRecord[selectRowArr.length];

              for (int i=0;i<selectRowArr.length;i++)
              {
  				 // Selected rows are view indexes and may be reordered by the sorter, so each one
  				 // is converted to a model index before the record is read.
  				 int deRow=convertRowIndexToModel(selectRowArr[i]);
  			      dataRecordArr[i] = database.getRecordByIdx(deRow).clone();
              }

       		  multiSelectListener.processMultiSelectionChanged(dataRecordArr);
		}

	}


    /**
     * Set a sub class of ConfiguratorTableEventInterface which receives ConfiguratorTableEvents.
     * Only one listener can be registered at a time.
     *
     * @param listener
     */
    public void registerEventListener(ConfiguratorTableEventInterface listener)
    {
    	eventListener=listener;
    }


    /**
     * Set a sub class of MultiSelectionNotificationInterface which receives MultiSelections
     * Only one listener can be registered at a time.
     *
     * @param listener
     */
    public void registerMultiSelectListener(MultiSelectionNotificationInterface listener)
    {
    	multiSelectListener=listener;
    }


    /**
     * Returns the column arrangement of the database
     * @return int[]
     */
    public int[] getColumnArr()
    {
    	return  tableModel.getActiveColumnArr();
    }

    /**
     * Returns just the columns of the database which contains text
     * @return int[]
     */
    public int[] getTextColumnArr()
    {
    	return  tableModel.getActiveTextColumnArr();
    }

    /**
     * Set the column arrangement inside the database and refresh the table structure.
     *
     * @param columnArray
     * @param activeColumnNumber
     */
	public void setColumnArr(int[] columnArray, int activeColumnNumber)
	    {
		  // The active count is limited to the array length. For example, 5 requested with a
		  // 3-entry array gives 3. Entries beyond the active count are kept but not shown.
		  if (activeColumnNumber>columnArray.length)
			  activeColumnNumber=columnArray.length;

          tableModel.setActiveColumnArr(columnArray);
		  tableModel.activeColumnNumber = activeColumnNumber;

		  tableStructureChange();

	     }



	   /**
	    * Refresh the table content
	    */
	   public void tableStructureChange()
	   {
	      	 tableModel.fireTableStructureChanged();

	        if (getSelectionModel().getSelectionMode()!= ListSelectionModel.SINGLE_SELECTION)
			{
        	  // fireTableStructureChanged recreates the columns, so the fixed width of the
        	  // selection column has to be set again afterwards. Here the view index is taken as
        	  // 0, because the columns were just rebuilt in model order.
        	  TableColumn col = getColumnModel().getColumn(0);

        	  int columnwidth = new RalvinixCheckBox().getPreferredSize().width+2*getIntercellSpacing().width;
        	  col.setPreferredWidth(columnwidth);
        	  col.setMaxWidth(columnwidth);
        	  col.setMinWidth(columnwidth);

        	  col.setResizable(false);
			}

	        // The sorter is reset after the structure change, and renderer options last, because
	        // their column indexes depend on the new layout.
	        getRowSorter().modelStructureChanged();

        	 tableModel.updateRendererOptions();

	   }



       @Override
       public void doLayout()
       {
        if (getSelectionModel().getSelectionMode()!= ListSelectionModel.SINGLE_SELECTION)
    		{
      	  // The selection column may have been dragged elsewhere, so its view index is looked up.
      	  // Its width is pinned on every layout because structure changes rebuild the columns.
      	  TableColumn col = getColumnModel().getColumn(convertColumnIndexToView(0));
      	 col.setPreferredWidth(selectColumnwidth);
      	  
      	    col.setMaxWidth(selectColumnwidth);
    	    col.setMinWidth(selectColumnwidth);
    	    col.setResizable(false);

    	    // update header heigth

    	    getTableHeader().setPreferredSize(new Dimension(table.getColumnModel().getTotalColumnWidth(),headerHeight));

    		}

    		super.doLayout();

       }


       /**
        * Returns the number of active table column
        * @return int
        */
      public int getActiveColumnNumber ()
      {
    	  return tableModel.activeColumnNumber;
      }

 	 /**
 	  * Returns all column names of the table as String[]
 	  * @return String[]
 	  */
 	 public String[] getColumnNamesArr()
 	 {
 		 return tableModel.getColumnNames();
 	 }



	 /**
	  * Returns all active column for the FieldDetail Panel positions.<br>
	  * The return value is a multi dimensional int array with this form:<br><br>
	  * int[] xArr = int[][0]<br>
	  * int[] yArr = int[][1]
   	 *
   	 * @return int[][]
	  */
	 public int[][] getFieldDetailCoordinates()
	 {
		 return database.getFieldDetailCoordinates();
	 }


	 /**
	  * Change the database which should be displayed and refresh the table
	  * @param database
	  */

     public void replaceDb(Database database)
     {
    	  if(database != null)
    	  { // we remove us from the old database Object and add us to the new one.
    		  	// The listener is moved so that change events from the old database no longer
    		  	// reach this table. A null argument is ignored.
    		  	this.database.deregisterChangeNotificationListener(this);
	   			this.database = database;
	   			this.database.registerChangeNotificationListener(this);
	   			tableModel.fireTableDataChanged();
    	  }
     }



     /**
      * Set a filter string and after that a new table index update is done
      * @param filterColumns
      * @param filterText
      */
    public void setFilter(int[] filterColumns,String filterText)
    {
    	 // The filter must be set before the index is rebuilt, and the index rebuilt before the
    	 // model fires, or the old rows would be shown.
    	 database.setFilter(filterColumns, filterText);
    	 database.updateIndex();
    	 tableModel.fireTableDataChanged();
    }



	/**
	 * Return all currently active filter columns as int[]
	 * @return int[]
	 */
	public int[] getFilterColumArr()
	{
	  return database.getFilterColumArr();
	}



	/**
	 * Return the current filter Array as Java String
	 * @return String
	 */
	public String getFilterString()
	{
		return database.getFilterString();
	}

	/**
	 * True while a filter is set, which Database.setFilter requires to be a text and at least one
	 * column.
	 * @return boolean
	 */
	public boolean getFilterActive()
	{
		String filterString = database.getFilterString();
		int[] filterColumns = database.getFilterColumArr();
		return filterString != null && filterString.length() > 0 && filterColumns != null && filterColumns.length > 0;
	}

	/**
	 * Set tool tips of the column headers. Entry i belongs to the i-th shown database column
	 * (the selection column does not count); null entries and entries from count on show none.
	 * @param toolTips
	 * @param count
	 */
	public void setColumnHeaderToolTips(String[] toolTips, int count)
	{
		columnHeaderToolTips = toolTips;
		columnHeaderToolTipCount = count;

		if (!columnHeaderToolTipListener)
		{
			columnHeaderToolTipListener = true;
			// The header shows its own tool tip when the header renderer has none.
			getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
				@Override
				public void mouseMoved(MouseEvent mouseEvent) {
					String toolTip = null;
					int column = getTableHeader().columnAtPoint(mouseEvent.getPoint());
					if (column >= 0)
					{
						int pos = convertColumnIndexToModel(column);
						if (getSelectionModel().getSelectionMode() != ListSelectionModel.SINGLE_SELECTION)
							pos = pos - 1;
						if (pos >= 0 && pos < columnHeaderToolTipCount && pos < columnHeaderToolTips.length)
							toolTip = columnHeaderToolTips[pos];
					}
					getTableHeader().setToolTipText(toolTip);
				}
			});
		}
	}

	/**
	 * Set ImageIcon[] Array into the iconArrays Array for a specific columnIndex
	 * @param i
	 * @param icons
	 */
	public void setIconArray(int i, ImageIcon[] icons)
	{
		tableModel.setIconArray(i, icons);

	}

	 /**
	  * Mark the column at index for rendering just as password.
	  * @param i
	  */

	public void setPasswordColum(int i)
	{
	  tableModel.setPasswordColum(i);
	}


	/**
	 *  Notify about any provisioning on the database and refresh the display.
	 */
	@Override
	public void databaseChangeNotification(DatabaseChangeEvent event) {

		// A table whose type is ALL accepts every event. Otherwise only events of the matching
		// type are handled.
		if ((event.type == type) || (type==DatabaseChangeEvent.DatabaseChangeType.ALL))
		{
		   if (event.cause==Database.DatabaseChangeEnum.INDEX_UPDATE)
		   {
             // The sorter is reset before the data refresh, so the sorter does not sort with the
             // old row index mapping.
             getRowSorter().modelStructureChanged();
		     tableModel.fireTableDataChanged();
		   }

		   if (event.cause == Database.DatabaseChangeEnum.RECORD_ADDED)
		   {
				  // A modelId that is not below the current record count cannot be inserted as a
				  // single row, so the whole table is refreshed instead.
				  if (event.modelId<database.getRecordNumber())
			        tableModel.fireTableRowsInserted(event.modelId, event.modelId);
		          else
		           tableModel.fireTableDataChanged();
		   }

		   if (event.cause == Database.DatabaseChangeEnum.RECORD_CHANGED)
		   {
		    	  if (event.modelId<database.getRecordNumber())
		    		  tableModel.fireTableRowsUpdated(event.modelId, event.modelId);
		    	  else
		    		  tableModel.fireTableDataChanged();
		   }

		   if (event.cause == Database.DatabaseChangeEnum.RECORD_DELETED)
		   {
			   if (event.modelId<database.getRecordNumber())
			       tableModel.fireTableRowsDeleted(event.modelId, event.modelId);
			   else
				   tableModel.fireTableDataChanged();
		   }

		   // Any accepted change can leave rows unselected, so the header's select-all box is
		   // cleared.
		   updateAllSelectedBox();

		}

	}


	public void setColumnFormatString (int i, String formatString)
	{
		database.setFieldFormatString(i, formatString);
		tableModel.updateRendererOptions();
	}

	public void setNegativeIntAsInvalid (int i)
	{
		tableModel.setNegativeIntAsInvalid(i);
	}
	
	
    // Clicks in the selection column toggle the row selection
	
	@Override
    public void changeSelection(int row, int col, boolean toggle, boolean extend) {

        // A click in the selection column (model index 0) always toggles, so it adds or removes
        // that row without clearing the other selected rows.
        if ((convertColumnIndexToModel(col)==0) && getSelectionModel().getSelectionMode() != ListSelectionModel.SINGLE_SELECTION)
        	toggle = true;

        super
            .changeSelection(row, col, toggle, extend);

		updateAllSelectedBox();

    }

    /**
     * Notifies the listeners when the selection changes to no rows or to all rows.
     */
    
    @Override
    public void valueChanged(ListSelectionEvent e)
    {
    	
		int selectedRowCount = table.getSelectedRowCount();
       // no change no notification
		if (((selectedRowCount==0) || (selectedRowCount == table.getRowCount())) && selectedRowCount != numberOfSelectedRows)
		{
            notifyMultiSelection(selectedRowCount);

			if (eventListener!=null)
			  eventListener.processTableSelectionChanged(null);

			numberOfSelectedRows = selectedRowCount;

		}
	
		super.valueChanged(e);
    	
    }


    public void setType(DatabaseChangeEvent.DatabaseChangeType type) {
        this.type = type;
      }


    
    /**
     * Unselect the table entry at index 
     * @param row
     */
    public void unselect(int row)
    {
   	  String sel="";
   	  
	  int  selectedRows[]=table.getSelectedRows();
	  
	  for (int i=0;i < selectedRows.length;i++)
	  {
	   sel = sel+selectedRows[i]+" ";
	  }
	  
	  // row is a model index. The call toggles, so a row that is not selected becomes selected
	  // rather than staying unselected.
	  super.changeSelection(table.convertRowIndexToView(row), 0, true, false);
	  
    }
    
	public void removeRowSelectionAll()
	{
		// The guard avoids removing an interval that ends at -1 when the table has no rows.
		if (table.getSelectedRowCount() > 0)
			table.removeRowSelectionInterval(0, table.getRowCount()-1);
	}
	
	
    @Override
    public void setSelectionMode(int selectionMode)
    {
    	// The model's column count changes with the mode, so the structure event fires before the
    	// selection mode itself is switched.
    	tableModel.selectionColumnState(!(selectionMode == ListSelectionModel.SINGLE_SELECTION));

    	tableModel.fireTableStructureChanged();
        
    	super.setSelectionMode(selectionMode);

    }


    private void updateAllSelectedBox()
    {
    	// This only clears the header checkbox. It never sets it.
    	if (getSelectedRowCount() != getRowCount())
    	{
    	 headRenderer.setAllSelect(false);
    	 
    	 table.getTableHeader().repaint();
    	}
    	
    }
    
    
    /**
     * Enables/Disables this table.
     * In disabled state the content of this table can still be viewed but the mouse listeners of the table and its header are removed.
     * 
     * @param state
     */
    public void setActive(boolean state)
    {
        // The early return is required: a second setActive(false) would overwrite the saved
        // listener arrays with the now empty lists, and setActive(true) would then restore
        // nothing. Because tableState starts true, the arrays are always filled before the enable
        // branch reads them.
        if (tableState == state) {
            return;
        }

        tableState = state;
    	
	
    	if (state == false)
    	{
    		setEnabled(false);
    		
    	    // All mouse listeners are removed, including those Swing installs itself, and they are
    	    // added back unchanged on enable.
    	    mouseListenersHeader=getTableHeader().getMouseListeners();
    		  
       	    for (MouseListener ml : mouseListenersHeader)
            {
         	   getTableHeader().removeMouseListener(ml);
            }

       	    mouseListenersBody=getMouseListeners();
       	    
       	    for (MouseListener ml : mouseListenersBody)
            {
               removeMouseListener(ml);
            }
    		
    		cellRenderer.setInactivMode(true);
    		validate();
    	}
    	else
    	{
    		setEnabled(true);
    		
       	    for (MouseListener ml : mouseListenersHeader)
            {
         	   getTableHeader().addMouseListener(ml);
            }

       	    for (MouseListener ml : mouseListenersBody)
            {
         	   addMouseListener(ml);
            }

    		cellRenderer.setInactivMode(false);
    		validate();
    	}
    	
    	
    }



	//End of ConfiguratorTable Class Definition ************************************

	// Multi selection Callback interface fo the ConfiguratorTable

	public interface MultiSelectionNotificationInterface {
		public void processMultiSelectionChanged(DataRecord[] dataRecord);
	}

    
}
