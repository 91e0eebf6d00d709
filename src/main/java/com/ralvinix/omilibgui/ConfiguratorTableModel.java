/*
 * Maps a Database onto Swing table columns. Model column 0 is an optional checkbox selection
 * column, and each following column shows the database field whose index sits at the matching
 * position of activeColumnArr, up to activeColumnNumber. getValueAt turns a field into a password
 * mask, an icon chosen by enum ordinal or boolean, an enum name, the raw object, or "-" when the
 * record or value is null. Per-field options live in arrays of MAX_COLUM entries indexed by
 * database field. updateRendererOptions hands format and invalid flags to the renderer by model
 * column position, which depends on both the arrangement and the selection column state.
 */
package com.ralvinix.omilibgui;

import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.Database;
import com.ralvinix.style.RalvinixTableCellRenderer;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

/**
 *  Configurator Table Model
 *  
 *  It is possible to disable the selection column.
 */



public class ConfiguratorTableModel extends AbstractTableModel {
	
	private static final long serialVersionUID = 1L;

    // Maximum number of columns	
	public static final int MAX_COLUM =100;
	
    // select column state
	private boolean selectColumnEnabled = true;
	
    // database Object
	private Database database;

    
	// the activeColumnNumber field specifies the number of active, visible columns
	public int activeColumnNumber =1;
	
	
    // a arraylist of column indexes which should be displayed	
	private ArrayList<Integer> activeColumnArr=null;
	

    // a array of icon objects for icon field rendering for a specific column index 	
	ImageIconArray[] iconArrays = new ImageIconArray[MAX_COLUM];
	

	// flags marking the column indexes rendered as password
    boolean[] password = new boolean[MAX_COLUM];
    
	// set negative numbers as invalid
    boolean[] negativeAsInvalid = null;

    // renderer receiving the format options of the columns
	private RalvinixTableCellRenderer cellRenderer = null;


	// password symbol string
    private static final String pwString = "<html>&bull&bull&bull&bull&bull&bull&bull</html>";
   
    
    private class ImageIconArray
    {
    	public ImageIcon[] icons = null;
    }

    // the constructor of the table model. 
    
	public ConfiguratorTableModel(Database database )
	{
     this.database = database;			
     
     // Fields 0 to 8 are arranged in order, but activeColumnNumber starts at 1, so only field 0
     // shows until the arrangement is changed.
     activeColumnArr = new ArrayList<Integer>(9);
     
     for (int i=0;i < 9;i++)
     {
      activeColumnArr.add(i);	
     }
     
	}
	
	
	@Override
	public int getColumnCount() {
		// Example: activeColumnNumber 3 with the selection column on gives 4 columns, column 0
		// being the checkbox.
		int colCount = activeColumnNumber;
		
		if (selectColumnEnabled)
			colCount = colCount + 1;
		
		return colCount;
	}

	@Override
	public int getRowCount() {

		return database.getRecordNumber();
		
	}

	@Override
	public String getColumnName(int columnIndex)
	{
		if (selectColumnEnabled)
		{
		  if (columnIndex == 0)
			return "";
		  else
			return database.getFieldNames()[activeColumnArr.get(columnIndex-1)];
		}
		else
			return database.getFieldNames()[activeColumnArr.get(columnIndex)];
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		
		// The selection column always reads false, and setValueAt discards anything entered, so
		// the model keeps no checked state.
		if ((columnIndex == 0) && (selectColumnEnabled)) 
			return false;
		
		
		DataRecord tmp = database.getRecordByIdx(rowIndex);
		
		if (tmp !=null)
		{
	    	int columnArrIndex;
	    	
	    	if (selectColumnEnabled)
	    		columnArrIndex=activeColumnArr.get(columnIndex - 1);
	    	else
	    		columnArrIndex=activeColumnArr.get(columnIndex);
		   		   	
	    	// The password check comes before getField, so a masked value is never read; the field
	    	// index must be below MAX_COLUM because password has that length.
	    	if (password[(columnArrIndex)])
	    	{
	    		return pwString;
	    	}
	    	
	    	Object obj = tmp.getField(columnArrIndex);
	    	
	    	if (obj!=null)
	    	{
	    		// Example: an enum with ordinal 2 and an icon array of length 3 returns icons[2];
	    		// with a shorter array its name() is shown. A Boolean needs at least two icons:
	    		// icons[1] for true, icons[0] for false.
	    		if (obj instanceof Enum)
	    			if ((columnArrIndex<MAX_COLUM)&&(iconArrays[columnArrIndex] !=null)&&(((Enum)obj).ordinal()<iconArrays[columnArrIndex].icons.length))
	    			  return iconArrays[columnArrIndex].icons[((Enum)obj).ordinal()];
	    			else
	    			  return ((Enum)obj).name();
	    		else
	    		   if ((obj instanceof Boolean) && (columnArrIndex<MAX_COLUM)&&(iconArrays[columnArrIndex] !=null)&&(iconArrays[columnArrIndex].icons.length>=2))
	    			 if ((Boolean)obj)
	    			   return iconArrays[columnArrIndex].icons[1];
	    			 else	
	    			   return iconArrays[columnArrIndex].icons[0];
	    		   else
	    			 return obj;
	    	}
		}
		return "-";

	}

	
	
	@Override
	public Class getColumnClass(int columnIndex) {
		
		// The class of the value displayed in row 0 decides which default renderer or editor the
		// table picks; an empty table reports String for every column.
		if (getRowCount() == 0)
			return String.class;
		
		Object object = getValueAt(0, columnIndex);

		if (object == null)
			return String.class;
		else
		  if (object instanceof Enum)
			  return String.class;
		  else
		    return object.getClass();
		
	}
	
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Only the selection column is editable, which lets the Boolean editor handle checkbox
        // clicks.
        if ((columnIndex == 0) && (selectColumnEnabled)) return true;
        return false;
      }

	
	// values entered in the table are not stored
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
	}
	
	
	public String[] getColumnNames()
	{
		return database.getFieldNames();
	}


	public void setIconArray(int index,ImageIcon[] icons)
	{
		// Indexes outside 0 to MAX_COLUM-1 are ignored without error.
		if ((index>=0)&&(index<MAX_COLUM))
		{
		iconArrays[index] = new ImageIconArray();
		iconArrays[index].icons=icons;
		}

	}


	public void setPasswordColum(int colum) {
		if ((colum>=0)&&(colum<MAX_COLUM))
		{
		password[colum]=true;
		}
		
	}


	public void updateRendererOptions() {

		if (cellRenderer!=null)
		{
			cellRenderer.resetFormatStrings();
			cellRenderer.resetNegativeIntegerAsInvalid();

			// sel shifts every field one column right when the selection column is shown. Example:
			// arrangement [4,2] with selection on sends the format of field 2 to column 2.
			int sel=0;

			if (selectColumnEnabled)
				sel=1;

			for (int i=0;i<activeColumnNumber;i++)
			{
				if (database.getFieldFormatString(activeColumnArr.get(i))!=null)
				{
					cellRenderer.setFormatString(i+sel, database.getFieldFormatString(activeColumnArr.get(i)));
				}
				
				if (negativeAsInvalid!=null)
				  if (negativeAsInvalid[activeColumnArr.get(i)])
				  {
					cellRenderer.setNegativeIntegerAsInvalid(i+sel,true);
				  }
				
				
			}

		}
		
	}


	public void setNegativeIntAsInvalid (int i)
	{
		if ((i>=0)&&(i<MAX_COLUM))
		{
         // The flag array is created on first use; updateRendererOptions skips the check while it
         // is null.
         if (negativeAsInvalid==null)
        	negativeAsInvalid = new boolean[MAX_COLUM];
        // then set this column as invalid
  	    negativeAsInvalid[i]=true;
  	    
  	    updateRendererOptions();
		}

	}


	public void setCellRenderer(RalvinixTableCellRenderer cellRenderer) {
		this.cellRenderer = cellRenderer;
	}


	public void selectionColumnState(boolean state) {
		selectColumnEnabled=state;
		
	}


	/**
	 * Returns a copy of the whole arrangement, including entries beyond activeColumnNumber.
	 */
	public int[] getActiveColumnArr() {
		
	  int[] retIntArr= new int[activeColumnArr.size()];
 
	  int i=0;
	  for (int nbr : activeColumnArr )
	  {
		  retIntArr[i++] = nbr;
	  }
		     
	  
		return retIntArr;
	}
	
	
	
	public int[] getActiveTextColumnArr() {
		
		  int[] retIntArr= new int[activeColumnArr.size()];
	 
		  int i=0;
		  for (int nbr : activeColumnArr.subList(0, activeColumnNumber) )
		  {
			  // Only the active columns count. Icon columns are skipped, and the array is cut to
			  // the columns kept. For example, [0,3,5] with icons on field 3 gives [0,5].
			  if (this.iconArrays[nbr]==null)
				retIntArr[i++] = nbr;
		  }
			     
		  
			return Arrays.copyOf(retIntArr, i);
		}
		

	public void setActiveColumnArr(int[] arr) {
      // Only the arrangement is replaced; activeColumnNumber stays as it was and is set separately
      // by the caller.
      activeColumnArr.clear();
      
      for (int i=0;i < arr.length;i++)
      {
       activeColumnArr.add(arr[i]);	
      }
	  
	}


}
