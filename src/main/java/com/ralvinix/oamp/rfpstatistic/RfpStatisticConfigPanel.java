package com.ralvinix.oamp.rfpstatistic;

import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.omilibgui.ConfiguratorTableEventInterface;
import com.ralvinix.style.RalvinixScrollPane;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class RfpStatisticConfigPanel extends RalvinixScrollPane implements ConfiguratorTableEventInterface {
	private static final long serialVersionUID = 1L;

    // parent
    private RfpStatisticPanel parent = null;

	// statistic config table
	private ConfiguratorTable rfpStatisticConfigTable = null;
	// statistic config db
	private RfpStatisticConfigDatabase rfpStatisticConfigDb = null;
	
	// attributes of the current selected row in the statistic config table
    private static int currentRfpStatIdElem = -1;
    /**
     * These fields are static, so every instance shares one current selection. The last selection
     * made in any instance wins.
     */
    private static String currentRfpStatGroup = null;
    private static String currentRfpStatName = null;
	
	/**
	 * Constructor
	 * 
	 * @param parent RfpStatisticPanel
	 * @param rfpStatisticConfigDb RfpStatisticConfigDatabase
	 */
	public RfpStatisticConfigPanel(RfpStatisticPanel parent, RfpStatisticConfigDatabase rfpStatisticConfigDb) {
		super(null);

        this.parent = parent;
		this.rfpStatisticConfigDb = rfpStatisticConfigDb;
		initialize();
	}
	
	/**
	 * Get the current rfp statistic id elem
	 * @return current selected rfp statistic id elem
	 */
	public static int getCurrentRfpElemId() {
		// The value stays -1 until a row has been selected. Clearing the selection later does not
		// reset it.
		if (currentRfpStatIdElem != -1) {
			return currentRfpStatIdElem;
		}
		return -1;
	}	
	/**
	 * Get the current rfp statistic group
	 * @return current selected rfp statistic group
	 */
	public static String getCurrentRfpStatGroup() {
		if (currentRfpStatGroup != null) {
			return currentRfpStatGroup.toString();
		}
		return null;
	}	
	/**
	 * Get the current rfp statistic name
	 * @return current selected rfp statistic name
	 */
	public static String getCurrentRfpStatName() {
        if (currentRfpStatName != null) {
			return currentRfpStatName.toString();
		}
		return null;
	}		
	
	/**
	 * This method initializes
	 * 
	 */	
	private void initialize() {		
		// Building the table here means that rfpStatisticConfigTable is non-null once the
		// constructor returns, as forceTableUpdate requires.
		this.setViewportView(getRfpStatisticConfigTable());
        this.setPreferredSize(new Dimension(100, 230));
	}

	/**
	 * RFP statistic config table
	 * 
	 * @return ConfiguratorTable
	 */
	private JTable getRfpStatisticConfigTable() {
		
		if (rfpStatisticConfigTable == null) {
			// Columns are shown in the order 0, 2, 1, 3. Field 2 is read as the group and field 1
			// as the name in processTableEvent.
			rfpStatisticConfigTable = new ConfiguratorTable(rfpStatisticConfigDb);
			rfpStatisticConfigTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// create column array in accord to table order
			int[] colArr = {0, 2, 1, 3};
			// assign invalid value for negative integer fields
			rfpStatisticConfigTable.setNegativeIntAsInvalid(3);
			// show columns according column arr
			rfpStatisticConfigTable.setColumnArr(colArr, colArr.length);
			// register table event listener
	        rfpStatisticConfigTable.registerEventListener(this);	        
		}
		return rfpStatisticConfigTable;
	}

	/**
	 * Mouse Click action
	 *
	 * @param currentRecord DataRecord of current mouse click position or null, if no DataRecord is selected
	 */
	public void processTableMouseClick(DataRecord currentRecord) {
        processTableEvent(currentRecord);
	}
	
	/**
     * MouseDoubleClick action
     *
     * @param currentRecord DataRecord of current mouse click position or null, if no DataRecord is selected
     */
    public void processTableMouseDoubleClick(DataRecord currentRecord) {
        processTableEvent(currentRecord);   
    }

    
	/**
	 * SelectionChanged Action
	 * 
	 * @param currentRecord DataRecord of current mouse click position or null, if no DataRecord is selected
	 */
	public void processTableSelectionChanged(DataRecord currentRecord) {
        processTableEvent(currentRecord);    
	}
	
	/**
	 * common table event processing
	 * 
	 * @param currentRecord
	 */
    private void processTableEvent(DataRecord currentRecord) {
        
        if (currentRecord != null) {
            // Field 0 must be an Integer, and fields 1 and 2 must be Strings, or the casts throw.
            currentRfpStatIdElem = (Integer)currentRecord.getField(0);
            currentRfpStatGroup = (String)currentRecord.getField(2);
            currentRfpStatName = (String)currentRecord.getField(1);            
            // The selection is stored before the parent is called, so the static getters already
            // report the new row.
            parent.initRfpStatisticDetailPanel();            
        }
        else {
            // A null record removes the detail panel but keeps the last stored selection.
            parent.removeRfpStatisticDetailPanel();
        }
    }

    /**
	 * Update the RFP statistic conig table
	 */
	public void forceTableUpdate() {
		// updateUI reinstalls the look and feel delegate, which also repaints the table with the
		// current database contents.
		rfpStatisticConfigTable.updateUI();
	}


}
