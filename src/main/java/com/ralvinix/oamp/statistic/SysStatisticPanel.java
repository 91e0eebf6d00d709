/*
 * Shows system statistic counters in a table, with a detail panel that opens below the table in a
 * vertical split. Requests go out through SysStatisticHandler, and the replies come back through
 * processOmiMessage, which dispatches them to handlers that fill StatisticDataRecord rows in
 * StatisticDatabase and repaint the table. Selecting a row opens its details: an occurrence
 * counter fetches its sample vector the first time it is viewed, and a minmax counter asks for a
 * new summary. currentRecord marks the counter on display, so replies for other counters only
 * update the table.
 */
package com.ralvinix.oamp.statistic;

import com.ralvinix.oamp.gui.GuiComponentActivationInterface;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.OmiManagement;
import com.ralvinix.omilib.OmiManagementEventEnum;
import com.ralvinix.omilib.OmiManagementEventInterface;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.OmiMessage.StatisticType;
import com.ralvinix.omilib.OmiMessage.SysStatNameType;
import com.ralvinix.omilib.OmiMessage.attribIds;
import com.ralvinix.omilib.OmiMessageInterface;
import com.ralvinix.omilib.SysStatisticHandler;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.omilibgui.ConfiguratorTableEventInterface;
import com.ralvinix.omilibgui.ConfiguratorTableModel;
import com.ralvinix.style.RalvinixSplitPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Date;
import java.util.Scanner;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class SysStatisticPanel extends JPanel implements ConfiguratorTableEventInterface, 
ConfiguratorTable.MultiSelectionNotificationInterface, OmiMessageInterface, OmiManagementEventInterface, 
GuiComponentActivationInterface, ComponentListener {
	
	private static final long serialVersionUID = 1L;
	private RalvinixSplitPane jSplitPane = null;
	private JScrollPane jScrollPane = null;
	private ConfiguratorTable jTable = null;
	private StatisticDatabase statDb = null;
	private SysStatisticHandler sysStatisticHandler = null;
	private StatisticDetailPanel statisticDetailPanel = null;
	/**
	 * The record most recently shown in the detail panel; replies compare their elemId with its
	 * field 2 to decide whether to refresh the details.
	 */
	private StatisticDataRecord currentRecord = null;
	private StatisticTaskPanel statTaskPanel = null;
	/**
	 * Divider position that is restored when the detail panel is attached again; it is updated on
	 * resize and when the panel is removed.
	 */
	private int dividerLocation;
	private OmiManagement omiManagement = null;
	
	/**
	 * This is the constructor
	 */
	public SysStatisticPanel(OmiManagement omiManagement) {
		super();
		this.omiManagement = omiManagement;
		this.omiManagement.registerManagementEventListener(this);
		// The handler sends requests on this management link, and registering this panel routes
		// its replies into processOmiMessage.
		sysStatisticHandler = new SysStatisticHandler(this.omiManagement);
		sysStatisticHandler.registerListener(this);
		statDb = new StatisticDatabase();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
        this.setLayout(new BorderLayout());
        this.add(getJSplitPane(), java.awt.BorderLayout.CENTER);
        this.add(getStatisticTaskPanel(), java.awt.BorderLayout.EAST);
        // Gives the task panel a back reference so that its buttons can call taskRefreshAll and
        // taskResetAll.
        this.getStatisticTaskPanel().initStatisticMainPanelObject(this);
	}
	
	private StatisticTaskPanel getStatisticTaskPanel() {
		if(statTaskPanel == null) {
			statTaskPanel = new StatisticTaskPanel(omiManagement); 
		}
		return statTaskPanel;
	}

	private StatisticDetailPanel getStatisticDetailPanel() {
		if(statisticDetailPanel == null)
			statisticDetailPanel = new StatisticDetailPanel(sysStatisticHandler, this);

		return statisticDetailPanel;
	}

	/**
	 * This method initializes jSplitPane	
	 * 	
	 * @return com.ralvinix.style.RalvinixSplitPane	
	 */
	
	private JSplitPane getJSplitPane() {
		if (jSplitPane == null) {
			jSplitPane = new RalvinixSplitPane();
			jSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			jSplitPane.setTopComponent(getJScrollPane());
			// The detail panel is attached only when displayCounterDetails first shows a record.
			jSplitPane.setBottomComponent(null);
			jSplitPane.addComponentListener(this);
			// A newly created pane usually has height 0, which makes this a negative start value;
			// componentResized overwrites it once the pane is laid out.
			dividerLocation = jSplitPane.getHeight() - StatisticDetailPanel.ySize;
		}
		return jSplitPane;
	}

	/**
	 * This method initializes jScrollPane.
	 *
	 * @return JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJTable());
			jScrollPane.setPreferredSize(new Dimension(0,200));
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jTable.
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getJTable() {
		if (jTable == null) {
			jTable = new ConfiguratorTable(statDb);
			jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// name, occurrences, average, min, max
			int columnArr[] = {1, 
					6 ,
					14,
					11,
					12};
			jTable.setColumnArr(columnArr, columnArr.length);
			jTable.registerEventListener(this);
			jTable.registerMultiSelectListener(this);
			// Occurrence counters store -1 in fields 14, 11 and 12, and a summary with zero
			// occurrences stores -1 in field 14, so negative values are shown as invalid rather
			// than as numbers.
			jTable.setNegativeIntAsInvalid(14);
			jTable.setNegativeIntAsInvalid(11);
			jTable.setNegativeIntAsInvalid(12);
		}
		return jTable;
	}
	
		
	private void displayCounterDetails(StatisticDataRecord statDbRecord, boolean sendSummaryByMinMax) {
		// Records without a type in field 3 are skipped; this happens when the configuration reply
		// has no type or an unknown one.
		if(statDbRecord != null && statDbRecord.getField(3) != null) {
			currentRecord = statDbRecord;

			StatisticType dbRecordType = (StatisticType)statDbRecord.getField(3);
			// Attaches the detail panel again and restores the divider position saved by
			// removeStatisticDetailPanel or componentResized.
			if(getJSplitPane().getBottomComponent() == null) {
				getJSplitPane().setBottomComponent(getStatisticDetailPanel());
				getJSplitPane().setDividerLocation(dividerLocation);
			}
			switch(dbRecordType) {
			case occurrence:
				// The first view requests the vector. The reply sets occurenceVector and calls
				// back here, so the else branch then shows it. Later selections show the cached
				// vector and send no new request.
				if(statDbRecord.occurenceVector == null) {
					sysStatisticHandler.sendGetSysStatisticOccurrence((Integer)statDbRecord.getField(2));
				}
				else {
					getStatisticDetailPanel().setDataRecord(statDbRecord);
				}
				break;
			case minmax:
				// The current data is shown at once; when a summary was requested, its reply
				// updates the record and redraws the details. Response handlers pass false so that
				// redrawing does not send another request.
				if(sendSummaryByMinMax==true) {
					sysStatisticHandler.sendGetSysStatisticMinMaxSummary((Integer)statDbRecord.getField(2));
				}
				getStatisticDetailPanel().setDataRecord(statDbRecord);
				getStatisticDetailPanel().showDistribution();
				break;
			}
		}
	}
	
	public void removeStatisticDetailPanel() {
		// The divider position is saved before the panel is detached so that the next display
		// restores the user's split.
		dividerLocation = getJSplitPane().getDividerLocation();
		getJSplitPane().setBottomComponent(null);
	}
	
	public void taskRefreshAll() {
		sysStatisticHandler.sendGetSysStatisticConfig();
		
	}
	
	public void taskResetAll() {	
        Object[] options = {UtilLocale.getString("TXT_OK"), //$NON-NLS-1$ 
        		            UtilLocale.getString("TXT_CANCEL")}; //$NON-NLS-1$ 
        // The two custom options make the returned index 0 for OK and 1 for Cancel, with Cancel as
        // the default; closing the dialog returns -1, so nothing is sent.
        int n = JOptionPane.showOptionDialog(this,
	    		UtilLocale.getString("TXT_CLEAR_ALL_COUNTERS_?"), //$NON-NLS-1$ 
				UtilLocale.getString("TXT_CLEAR"), //$NON-NLS-1$ 
				JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				options,
				options[1]);

        if(n == 0) { // = User has selected "OK" in dialog
        	// -1 addresses all counters; a reset reply whose seq is -1 makes processOmiMessage
        	// reload the whole configuration.
        	sysStatisticHandler.sendResetSysStatistic(-1);
		}
	}

	
	/**
	 * A click, a double click and a selection change all lead to the same display, and for minmax
	 * counters each one sends a summary request.
	 */
	public void processTableMouseClick(DataRecord dr) {
		StatisticDataRecord statDbRecord=(StatisticDataRecord)dr;
		displayCounterDetails(statDbRecord, true);
	}

	public void processTableMouseDoubleClick(DataRecord dr) {
		StatisticDataRecord statDbRecord=(StatisticDataRecord)dr;
		displayCounterDetails(statDbRecord, true);
	}

	public void processTableSelectionChanged(DataRecord dr) {
		StatisticDataRecord statDbRecord=(StatisticDataRecord)dr;
		displayCounterDetails(statDbRecord, true);
	}
	
	private void processGetSysStatisticConfigresp(OmiMessage omiMessage) {
		OmiMessage subElem = omiMessage.getSubElement();
		// i counts every sub-element, not only sysStatName ones, so record ids can skip numbers;
		// the ids follow the order of the reply.
		int i=0;
		while(subElem != null) {
			if(subElem.id == OmiMessage.elemIds.sysStatName) {
				StatisticDataRecord statDbRecord =  new StatisticDataRecord(i);
				
				int omiId = subElem.getAttribValInt(SysStatNameType.elemId.name());
				statDbRecord.setField(2, omiId);
				
				String type = subElem.getAttribVal(SysStatNameType.type.name());
				StatisticType statType = null;
				if(type != null) {
					try {
						// An unknown type string throws IllegalArgumentException, which is
						// swallowed; the record is still created but has no type, so
						// displayCounterDetails will not open it.
						statType = StatisticType.valueOf(type);
						statDbRecord.setField(3, statType);
						
						String res = subElem.getAttribVal(SysStatNameType.resolution.name());
						if(res != null)
							statDbRecord.setField(16, res);
						
						if(statType == StatisticType.minmax) {
							String unit = subElem.getAttribVal(SysStatNameType.unit.name());
							if(unit != null)
								statDbRecord.setField(15, unit);
							
							// Each minmax counter requests its summary at once, and the replies
							// later fill the min, max and average columns.
							sysStatisticHandler.sendGetSysStatisticMinMaxSummary(omiId);
						}
						else if(statType == StatisticType.occurrence) {
							// Occurrence counters have no min, max or average, so -1 marks those
							// cells as invalid.
							statDbRecord.setField(11, -1);
							statDbRecord.setField(12, -1);
							statDbRecord.setField(14, -1);
						}
					}
					catch(java.lang.IllegalArgumentException ex) {
					}
				}
				
				String name = subElem.getAttribVal(OmiMessage.attribIds.name.name());
				if(name != null)
					statDbRecord.setField(1, name);
				
				statDbRecord.setField(4, subElem.getAttribValInt(attribIds.duration.name()));
				statDbRecord.setField(5, subElem.getAttribValInt(attribIds.numOfRecords.name()));
				statDbRecord.setField(6, subElem.getAttribValInt(attribIds.sum.name()));
				statDbRecord.setField(7, subElem.getAttribValInt(attribIds.currMeasuredTime.name()));
				statDbRecord.setField(8, subElem.getAttribValInt(attribIds.oldMeasuredTime.name()));
				// Field 9 holds the local time of the last update in milliseconds.
				statDbRecord.setField(9, (new java.util.Date()).getTime());
				statDb.createRecord(statDbRecord);

			}

			subElem = subElem.getNext();
			i++;
		}
	}
	
	/**
	 * Parses a comma-separated list of ints; a null string gives null. If numOfRecords is 0, the
	 * tokens are counted first, so "3,5,7" gives [3,5,7]. A nonzero count fixes the array length:
	 * 5 gives [3,5,7,0,0] and 2 gives [3,5]. A non-numeric token makes nextInt throw.
	 */
	private int[] getVector(String stringVec, int numOfRecords) {
		if(stringVec != null) {
			if(numOfRecords == 0) {
				Scanner scanner = new Scanner(stringVec);
				scanner.useDelimiter(",");
				int tmp = 0;
				while(scanner.hasNext()) {
					tmp++;
					scanner.next();
				}
				numOfRecords  = tmp;
			}
			
			int vector[] = new int[numOfRecords];
			Scanner scanner = new Scanner(stringVec);
			scanner.useDelimiter(",");
			int i = 0;
			while(scanner.hasNext() && i< numOfRecords)
			{
				vector[i] = scanner.nextInt();
				i++;
			}
			return vector;
		}
		return null;
	}
	
	private void processGetSysStatisticOccurenceResp(OmiMessage omiMessage) {
		int omiId = omiMessage.getAttribValInt(attribIds.elemId.name());
		
		// Replies for counters other than the one on display are dropped, so the occurrence values
		// in the table change only for the counter being viewed.
		if(currentRecord != null && (Integer)currentRecord.getField(2)==omiId) {
			int age = omiMessage.getAttribValInt(attribIds.age.name());
			int sum = omiMessage.getAttribValInt(attribIds.sum.name());
			int numOfRecords = omiMessage.getAttribValInt(attribIds.numOfRecords.name());
			currentRecord.setField(10, age);
			currentRecord.setField(6, sum);
			currentRecord.setField(7, 
					omiMessage.getAttribValInt(attribIds.currMeasuredTime.name()));
			currentRecord.setField(8, 
					omiMessage.getAttribValInt(attribIds.oldMeasuredTime.name()));
			currentRecord.setField(9, (new Date()).getTime());
			
			// The record is looked up again by its row id (field 0) so that the table's copy gets
			// the new sum and age as well as currentRecord.
			StatisticDataRecord statDbRecord = statDb.getRecordById((Integer) currentRecord.getField(0));
			statDbRecord.setField(6, sum);
			statDbRecord.setField(10, age);
			
			// The row is repainted only when the sum really changed. View column 1 maps to field 6
			// through columnArr, and the row index is taken to be the record id.
			if(statDbRecord.getFieldChanged(6) == true) {
				statDbRecord.commitChanges();
				
				int rowIndex = (Integer) statDbRecord.getField(0);
				ConfiguratorTableModel atm =(ConfiguratorTableModel)getJTable().getModel();
				atm.fireTableCellUpdated(rowIndex, 1);
			}
			
			// A zero numOfRecords in the reply makes getVector size the array from the token
			// count.
			int vector[] = getVector(omiMessage.getAttribVal(attribIds.counter.name()), numOfRecords);
			currentRecord.occurenceVector = vector;
			
			statDbRecord.setField(9, currentRecord.getField(9));
			
			// false stops displayCounterDetails from sending another request.
			displayCounterDetails(currentRecord, false);
		}
	}

	private void processGetSysStatisticMinMaxSummaryResp(OmiMessage omiMessage) {
		int omiId = omiMessage.getAttribValInt(attribIds.elemId.name());
		
		// The lookup is by omi id, so every minmax counter's row is updated whether or not it is
		// on display.
		StatisticDataRecord statDbRecord = statDb.getRecordByOmiId(omiId);

		if(statDbRecord != null) {
			int age = omiMessage.getAttribValInt(attribIds.age.name());
			int min = omiMessage.getAttribValInt(attribIds.min.name());
			int max = omiMessage.getAttribValInt(attribIds.max.name());
			int sum = omiMessage.getAttribValInt(attribIds.sum.name());
			int occurrence = omiMessage.getAttribValInt(attribIds.occurrence.name());
			
			statDbRecord.distributionUnits = getVector(omiMessage.getAttribVal(attribIds.freqDistUnits.name()), 0);
			statDbRecord.distributionValues = getVector(omiMessage.getAttribVal(attribIds.freqDistValues.name()), 0);

			statDbRecord.setField(13, sum);
			statDbRecord.setField(6, occurrence);
			
			//Avoid division by zero, avg = -1 (invalid) if occurrences = 0
			if(occurrence > 0) {
				// Integer division truncates, so a sum of 10 over 4 occurrences shows an average
				// of 2.
				statDbRecord.setField(14, sum/occurrence);
			}
			else {
				statDbRecord.setField(14, -1);
			}
			
			statDbRecord.setField(11, min);
			statDbRecord.setField(12, max);
			statDbRecord.setField(10, age);
			
			int rowIndex = (Integer) statDbRecord.getField(0);
			ConfiguratorTableModel atm =(ConfiguratorTableModel)getJTable().getModel();
			atm.fireTableRowsUpdated(rowIndex, rowIndex);
			
			// The details are redrawn only if this counter is on display, and the fresh database
			// record becomes currentRecord.
			if(currentRecord != null && omiId == (Integer) currentRecord.getField(2)) {
				this.currentRecord = statDbRecord;
				displayCounterDetails(statDbRecord, false);
			}
		}
	}

	private void processGetSysStatisticMinMaxResp(OmiMessage omiMessage) {
		String statTypeStr = omiMessage.getAttribVal(OmiMessage.attribIds.type.name());
		if(statTypeStr != null) {
			StatisticType statType = StatisticType.valueOf(statTypeStr);
			int currMeasTime = omiMessage.getAttribValInt(OmiMessage.attribIds.currMeasuredTime.name());
			int oldMeasTime = omiMessage.getAttribValInt(OmiMessage.attribIds.oldMeasuredTime.name());
			int numRecords = omiMessage.getAttribValInt(OmiMessage.attribIds.numOfRecords.name());
			int vector[] = getVector(omiMessage.getAttribVal(OmiMessage.attribIds.counter.name()), numRecords);
			
			// Passes the parsed samples and the measurement times directly to the detail panel; no
			// record is changed.
			getStatisticDetailPanel().setVector(statType, vector, currMeasTime, oldMeasTime);
		}
	}


	public void processMultiSelectionChanged(DataRecord[] drArr) {
		
	}


	public void processOmiMessage(OmiMessage omiMessage) {
		int omiId;
		String idStr;
		
		switch(omiMessage.id) {
		case GetSysStatisticConfigResp:
			processGetSysStatisticConfigresp(omiMessage);
			break;
		case GetSysStatisticOccurrenceResp:
			processGetSysStatisticOccurenceResp(omiMessage);
			break;
		case GetSysStatisticMinMaxResp:
			processGetSysStatisticMinMaxResp(omiMessage);
			break;
		case GetSysStatisticMinMaxSummaryResp:
			processGetSysStatisticMinMaxSummaryResp(omiMessage);
			break;
		case ResetSysStatisticResp:
			// seq carries the omi id of the reset counter, or -1 after a reset of all counters.
			idStr = omiMessage.getAttribVal(attribIds.seq.name());
			if(idStr != null) {
				try {
					omiId = Integer.parseInt(idStr);
					if(omiId == -1) {
						taskRefreshAll();
					} else {
						StatisticDataRecord statDbRecord = statDb.getRecordByOmiId(omiId);
						if(statDbRecord != null) {
							StatisticType st = (StatisticType)statDbRecord.getField(3);
							// Only the reset counter is queried again, with the request that
							// matches its type; a non-numeric seq or any other failure is silently
							// ignored.
							switch(st) {
							case occurrence:
								sysStatisticHandler.sendGetSysStatisticOccurrence(omiId);
								break;
							case minmax:
								sysStatisticHandler.sendGetSysStatisticMinMaxSummary(omiId);
								break;
							}
						}
					}
				} catch(Exception ex) {}
			}
			break;
		}
	}


	public void processManagementEvent(OmiManagementEventEnum omee) {
		switch(omee) {
		case LINK_READY:
			// The table is emptied when the link becomes ready; it is filled again when a
			// configuration reply arrives, for example after componentActivated calls
			// taskRefreshAll.
			statDb.clearAll();
			break;
		default:
			break;
		}
	}


	public void componentActivated(Component c) {
		taskRefreshAll();
	}


	public void componentDeactivated() {
	}

	public void componentHidden(ComponentEvent arg0) {
		
	}
	
	public void componentMoved(ComponentEvent arg0) {
		
	}
	
	public void componentResized(ComponentEvent ce) {
		// Only resize events of the split pane are handled, since it is the only component this
		// panel is registered on.
		if(ce.getComponent().equals(jSplitPane) == false)
			return;
		
		int splitPaneHeight = jSplitPane.getHeight();
		// A pane shorter than twice ySize is split in half; a taller one gives the bottom exactly
		// ySize pixels and the table the rest.
		if(splitPaneHeight <  (StatisticDetailPanel.ySize * 2)) {
			jSplitPane.setDividerLocation(splitPaneHeight/2);
		} else {
			jSplitPane.setDividerLocation(splitPaneHeight - StatisticDetailPanel.ySize);
		}
		dividerLocation = jSplitPane.getDividerLocation();
		
		// The table's minimum height follows the pane height minus ySize, so that the divider
		// cannot be dragged up to squeeze the table below that.
		getJScrollPane().setMinimumSize(new Dimension(StatisticDetailPanel.xSize, splitPaneHeight - StatisticDetailPanel.ySize));	
	}
	
	public void componentShown(ComponentEvent arg0) {
	}

}  //  @jve:decl-index=0:visual-constraint="10,10"
