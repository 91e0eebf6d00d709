/*
 * Shows one system statistic in a panel: a title bar, a left side with total, age and unit labels,
 * a vector selector, refresh, clear and cancel buttons and a bar chart, and a right side table fed
 * by the inner CounterDb. setDataRecord installs a StatisticDataRecord, and the combo box or
 * refresh button then send requests through the SysStatisticHandler. Replies come back through
 * setVector, which stores the vector in the record and, when it matches currentItem, switches
 * CounterDb's mode, rebuilds the table and redraws the chart. Table rows and chart bars share one
 * index, so selecting either one highlights the other. The button and combo handlers read
 * currentRecord, so a record has to be set before they are used.
 */
package com.ralvinix.oamp.statistic;

import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilParams;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.GenericDataRecord;
import com.ralvinix.omilib.GenericDatabase;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.OmiMessage.StatisticType;
import com.ralvinix.omilib.SysStatisticHandler;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.omilibgui.ConfiguratorTableEventInterface;
import com.ralvinix.omilibgui.ConfiguratorTableModel;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixComboBox;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixSplitPane;
import com.ralvinix.util.UtilSpy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * The class represents a panel with detail values displayed in a table of one system statistic.
 *
 */
public class StatisticDetailPanel extends RalvinixPanel implements ConfiguratorTableEventInterface, StatisticChart.ChartSelectionInterface {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The panel resp. dialog is managed by this panel  
	 */
	private SysStatisticPanel sysStatisticPanel = null; 
	
	/**
	 * A panel for displaying some header information (title).
	 */
	private RalvinixHeaderBar headerBar = null; 
	/**
	 * The total panel is divided in two halfs (left: details and graphical chart; right: values as table)
	 */
	private RalvinixSplitPane splitPane = null; 
	
	/**
	 * This is the menu panel, shown in the left part of the split pane.
	 * It is subdivided into two parts (detail data on top, chart in the center)
	 */
	private RalvinixPanel leftPanel = null; 
	
	/**
	 * The right part of the split pane is represented by a scrollpane with the
	 * jTable inside. Thus the table can be bigger or smaller as the window size. 
	 */
	private JScrollPane rightScrollPane = null; 
	
	/**
	 * This is the JTable.
	 */
	private ConfiguratorTable jTable = null; 
	
	/**
	 * This is the panel containing detailed data of the displayed element.
	 */
	private RalvinixPanel detailData = null; 
	
	/**
	 * The graphical chart displayed in the left panel
	 */
	private StatisticChart chart = null; 
	
	/**
	 * The Headerbar displays the name of the current displayed element.
	 */
	private RalvinixLabel title = null;  
	
	/**
	 * Reset button, resetting values 
	 */
	private RalvinixButton resetButton = null;  
	/**
	 * The refresh button 
	 */
	private RalvinixButton refreshButton = null;  
	
	/**
	 * The cancel button 
	 */
	private RalvinixButton cancelButton = null;  
	/**
	 * Labels, displaying values to user 
	 */
	private RalvinixLabel sumLabel = null;  
	private RalvinixLabel ageLabel = null;  
	/**
	 * sumValue, ageValue and ageUnit are filled by setDataRecord from record fields 6, 10 and 16.
	 */
	private RalvinixLabel sumValue = null;  
	private RalvinixLabel ageValue = null;  
	private RalvinixLabel ageUnit = null;
	
	/**
	 * Node counters and thresholds may display different vectors to user.
	 */
	private RalvinixComboBox selectBox = null;  
	/**
	 * The actual data record of the statistic, which is presented by this panel
	 */
	private StatisticDataRecord currentRecord = null;

	/**
	 * The List displaying statistic values in a table
	 */
	private CounterDb counterDb = new CounterDb();
	
	
	/**
	 * This class provides data for the table of this statistic panel
	 */	
	class CounterDb extends GenericDatabase {
		/**
		 * Chooses which vector of currentRecord the table exposes; it starts at occurrence and
		 * changes only through setMode.
		 */
		private Items item = Items.occurrence;
		
		/**
		 * Field 0 of each row carries the vector index, which is not named here because getJTable
		 * shows only columns 1 to 3.
		 */
		public CounterDb() {
			super();
			setFieldName(1, UtilLocale.getString("TXT_FROM_20"));						
			setFieldName(2, UtilLocale.getString("TXT_TO_20"));						
			setFieldName(3, UtilLocale.getString("TXT_NUMBER_20"));
		}
		
		// helper function returning a timestamp in a formatted way
		private String getTimeStamp(Calendar time) {
			Formatter f = new Formatter();
	    	// Calendar months are zero-based, hence the +1; for example 5 March at 14:07 formats
	    	// as "05.03. 14:07".
	    	f.format("%02d.%02d. %02d:%02d", time.get(Calendar.DAY_OF_MONTH), time.get(Calendar.MONTH)+1, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
	    	return f.toString();
	    }
		
		
		/**
		 * Renames the value column; setVector passes the unit text from record field 15 for min,
		 * max and average, and a localized count label otherwise.
		 */
		public void setValueFieldName(String valName) {
			setFieldName(3, valName);
		}
		
		
		/**
		 * Builds a row on demand from the vector chosen by item: field 0 is the index, 1 and 2 the
		 * range, 3 the value; returns null when there is no record, no vector or the index is past
		 * its end.
		 */
		@Override
		public GenericDataRecord getRecordByIdx(int index) {
					
			int[] vector = null;
			
			if (currentRecord != null) {				
				switch(item) {
				case occurrence: vector = currentRecord.occurenceVector; break;
				case average: vector = currentRecord.averageVector; break;					
				case min: vector = currentRecord.minVector; break;
				case max: vector = currentRecord.maxVector; break;
				case distribution: vector = currentRecord.distributionValues; break;
				default:					
				}
				
				if (vector != null) {				
					if (index < vector.length) {						
						GenericDataRecord gR = new GenericDataRecord(index);
						gR.setField(0, index);													
						// Distribution buckets take their bounds from distributionUnits; with
						// units {10, 20} and three values the rows read 0 to 10, 10 to 20 and 20
						// to "...", the last being open-ended.
						if (item == Items.distribution) {
							if (index == 0) {
								gR.setField(1, 0);
								gR.setField(2, currentRecord.distributionUnits[index]);
							} else if (index < currentRecord.distributionUnits.length) {
								gR.setField(1, currentRecord.distributionUnits[index - 1]);
								gR.setField(2, currentRecord.distributionUnits[index]);
							} else {
								gR.setField(1, currentRecord.distributionUnits[index - 1]);
								gR.setField(2, "...");
							}
							gR.setField(3, vector[index]);
						} else {
							// Field 9 holds the milliseconds setVector stored when data arrived,
							// field 7 the seconds already run in the current hour and field 8 the
							// seconds covered by the oldest hour.
							long timestamp = (Long)(currentRecord.getField(9));
							Date startDate = new Date();
							Date endDate = new Date();	
							int secondsInAnHour = 60 * 60;						
							
							long startTimestamp;
							long endTimestamp;
							
							// the newest entry covers the running hour, the last entry the oldest (partial) hour
							if (index > 0) {
								if (index == (vector.length - 1)) {
									startTimestamp = timestamp - (1000 * secondsInAnHour * (index - 1)) - (1000 * (Integer)currentRecord.getField(7)) - (1000 * (Integer)currentRecord.getField(8));
									endTimestamp   = timestamp - (1000 * secondsInAnHour * (index - 1)) - (1000 * (Integer)currentRecord.getField(7));
								} else {
									startTimestamp = timestamp - (1000 * secondsInAnHour * index) - (1000 * (Integer)currentRecord.getField(7));
									endTimestamp   = timestamp - (1000 * secondsInAnHour * (index - 1)) - (1000 * (Integer)currentRecord.getField(7));
								}
							} else {
								startTimestamp = timestamp - (1000 * (Integer)currentRecord.getField(7));
								endTimestamp = timestamp;
							}
							
							// Calendar.getInstance uses the default time zone and locale, so the
							// table shows local times.
							Calendar startCal = Calendar.getInstance();							
							startDate.setTime(startTimestamp);
							startCal.setTime(startDate);
							
							gR.setField(1, getTimeStamp(startCal));
							
							Calendar endCal = Calendar.getInstance();
							endDate.setTime(endTimestamp);
							endCal.setTime(endDate);
							
							gR.setField(2, getTimeStamp(endCal));																					
							gR.setField(3, vector[index]);												
						}										
						return gR;
					}
				}
			}
			return null;
		}
		
		/**
		 * Only switches the vector; callers fire a table structure change afterwards so the table
		 * picks up the new rows.
		 */
		public void setMode(Items item) {
			this.item = item;
		}


		@Override
		public int getRecordNumber() {
			// The row count is the length of the selected vector; average uses the occurrence
			// length but only once a sum vector exists too, and every missing case yields 0,
			// leaving the table empty.
			if (currentRecord != null) {							
				switch(item) {
				case occurrence: if (currentRecord.occurenceVector != null) { return currentRecord.occurenceVector.length; }; break;
				case average: 
					if (currentRecord.occurenceVector != null) { 
						if (currentRecord.sumVector != null) { 
							return currentRecord.occurenceVector.length; 
						}
					}; break;					
				case min: if (currentRecord.minVector != null) { return currentRecord.minVector.length; }; break;
				case max: if (currentRecord.maxVector != null) { return currentRecord.maxVector.length; }; break;
				case distribution: if (currentRecord.distributionValues != null) { return currentRecord.distributionValues.length; }; break;
				default:	
				}
			}
			return 0;
		}		
	};

	
	/**
	 * Modes for showing the statistic panel - for node statistic, this dialog is shown with too many rows. 
	 * So the view can be restricted to the simple mode.
	 */
	public enum ModeEnum { SIMPLE, MINMAX }
	
	/**
	 * This method sets the display mode of this panel.
	 */
	public void setMode(ModeEnum mode) {
		// SIMPLE forces the occurrence vector and hides the selector; MINMAX only shows the
		// selector and leaves CounterDb's current vector unchanged.
		if (mode == ModeEnum.SIMPLE) {
			counterDb.setMode(Items.occurrence);
			selectBox.setVisible(false);
		} else {
			selectBox.setVisible(true);
		}
	}
	
	/**
	 * This method initializes the statistic panel, including the SysStatisticHandler to get data.
	 * @param handler		The SysStatisticHandler for retrieving statistic data
	 * @param parent		The parent (dialog) this panel is added to.
	 */
	public StatisticDetailPanel(SysStatisticHandler handler, SysStatisticPanel parent) {
		// All components are built at once by initialize, so the title, labels and selector exist
		// before setMode or setDataRecord run.
		super();
		
		this.statHandler = handler;		
		this.sysStatisticPanel = parent;
		
		initialize();
	}
	
	/**
	 * Target of the reset and data requests; this panel only sends, and the data comes back
	 * through setVector.
	 */
	SysStatisticHandler statHandler = null;
		
	/**
	 * Preferred panel size; the table side gets xSize minus xSizeLeft, 180 pixels with these
	 * values.
	 */
	public static int xSize = 600;
	public static int ySize = 400;
	private static int xSizeLeft = 420;
	/**
	 * Height of the detail area, whose labels and buttons sit at fixed pixel positions.
	 */
	private static int ySizeDetailData = 130;		
	
	/**
	 * This method initializes this
	 *			
	 */
	private void initialize() {
		
		// The header goes north and the split pane fills the rest, each created lazily by its
		// getter.
		this.setPreferredSize(new Dimension(xSize, ySize));
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderDetailPanel));
		this.add(getHeaderBar(), BorderLayout.NORTH);
		this.add(getSplitPane(), BorderLayout.CENTER);
	}

	
	/**
	 * Creating the header also creates the title label that setDataRecord, showDistribution and
	 * setVector write to.
	 */
	private RalvinixHeaderBar getHeaderBar() {
		if (headerBar == null) {
			headerBar = new RalvinixHeaderBar();
			headerBar.setPreferredSize(UtilParams.DetailPanel.dimensionHeaderBar);
			title = new RalvinixLabel();
			title.setFont(RalvinixCommon.RalvinixFontHeader);
			title.setText(UtilLocale.getString("TXT_TITLE"));
			headerBar.add(title);		
		}
		return headerBar;
	}

	
	private RalvinixSplitPane getSplitPane() {
		if (splitPane == null) {
			splitPane = new RalvinixSplitPane();
			splitPane.setBorder(BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderDetailPanel));
			splitPane.setLeftComponent(getLeftPanel());
			splitPane.setRightComponent(getRightScrollPane());
		}
		return splitPane;
	}
	
	
	/**
	 * This method initializes leftPanel	
	 * 	
	 * @return com.ralvinix.style.RalvinixPanel	
	 */
	private RalvinixPanel getLeftPanel() {
		// The minimum width keeps the split divider from squeezing the detail area and chart below
		// 420 pixels.
		if (leftPanel == null) {
			
			leftPanel = new RalvinixPanel();
			
			leftPanel.setLayout(new BorderLayout());
			leftPanel.setMinimumSize(new Dimension(xSizeLeft, 0));
			leftPanel.setPreferredSize(new Dimension(xSizeLeft, ySize));
			
			leftPanel.add(getDetailData(), BorderLayout.NORTH);
			leftPanel.add(getChart(), BorderLayout.CENTER);
										
		}
		return leftPanel;
	}
	
	
	/**
	 * This method initializes rightScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getRightScrollPane() {
		if (rightScrollPane == null) {
			rightScrollPane = new JScrollPane();
			rightScrollPane.setPreferredSize(new Dimension(xSize - xSizeLeft , ySize));
			rightScrollPane.setMaximumSize(new Dimension(xSize - xSizeLeft, ySize));
			rightScrollPane.setViewportView(getJTable());
		}
		return rightScrollPane;
	}
	
	
	/**
	 * This method initializes jTable	
	 * 	
	 * @return javax.swing.JTable	
	 */
	private JTable getJTable() {
		
		if (jTable == null) {			
			// The table reads its rows from counterDb; the column array hides field 0, and
			// registering this panel routes clicks and selection changes to processTableEvent.
			jTable = new ConfiguratorTable(counterDb);
			jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			int intArr[] = {1, 2, 3};
			jTable.setColumnArr(intArr, intArr.length);
			jTable.registerEventListener(this);
		}
		return jTable;
	}
	
	
	/**
	 * This method initializes detailData	
	 * 	
	 * @return com.ralvinix.style.RalvinixPanel	
	 */
	private RalvinixPanel getDetailData() {
		// The panel uses a null layout, so every child is placed by its setBounds rectangle; the
		// selector and the three buttons are created here through their getters.
		if (detailData == null) {														
			labelUnit = new RalvinixLabel();
			labelUnit.setBounds(new Rectangle(15, 65, 50, 15));
			labelUnit.setText(UtilLocale.getString("TXT_UNIT") + ":");					
			jUnitLabel = new RalvinixLabel();
			jUnitLabel.setBounds(new Rectangle(75, 65, 90, 15));
			jUnitLabel.setText("");			
													
			ageUnit = new RalvinixLabel();
			ageUnit.setBounds(new Rectangle(120, 40, 50, 15));
			ageUnit.setText("");
			
			ageValue = new RalvinixLabel();
			ageValue.setText("");
			ageValue.setBounds(new Rectangle(75, 40, 43, 15));
			
			sumValue = new RalvinixLabel();
			sumValue.setBounds(new Rectangle(75, 15, 60, 15));
			sumValue.setText("");		
											
			ageLabel = new RalvinixLabel();
			ageLabel.setBounds(new Rectangle(15, 40, 50, 15));
			ageLabel.setText(UtilLocale.getString("TXT_AGE") + ":");		
										
			sumLabel = new RalvinixLabel();
			sumLabel.setBounds(new Rectangle(15, 15, 50, 15));
			sumLabel.setText(UtilLocale.getString("TXT_TOTAL") + ":");
			
			 						
			detailData = new RalvinixPanel();
			detailData.setLayout(null);
			detailData.setPreferredSize(new Dimension(0, ySizeDetailData));
			detailData.setBorder(BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderTabbedPane));
			detailData.add(sumLabel, null);
			detailData.add(ageLabel, null);
			detailData.add(sumValue, null);
			detailData.add(ageValue, null);
			detailData.add(ageUnit, null);
			detailData.add(getSelectBox(), null);
			detailData.add(jUnitLabel, null);
			detailData.add(labelUnit, null);
			detailData.add(getRefreshButton(), null);
			detailData.add(getResetButton(), null);
			detailData.add(getCancelButton(), null);							
		}
		return detailData;
	}		
	
	
	/**
	 * This method initializes chart	
	 * 	
	 * @return com.ralvinix.oamp.statistic.StatisticChart	
	 */
	private StatisticChart getChart() {
		if (chart == null) {
			// Registering this panel makes chart clicks call valueSelected, which selects the
			// matching table row.
			chart = new StatisticChart(StatisticChart.ChartType.BarGraph);	
			chart.registerChartSelectionListener(this);
		}
		return chart;
	}
	
	
	/**
	 * This method initializes resetButton	
	 * 	
	 * @return com.ralvinix.style.RalvinixButton	
	 */
	private RalvinixButton getResetButton() {
		if (resetButton == null) {
			resetButton = new RalvinixButton();
			resetButton.setBounds(new Rectangle(315, 15, 90, 25));
			resetButton.setToolTipText(UtilLocale.getString("TXT_CLEAR_THIS_COUNTER"));
			resetButton.setText(UtilLocale.getString("TXT_CLEAR"));
			resetButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					// Sends a reset for the statistic id in field 2; the displayed values are not
					// changed here.
					statHandler.sendResetSysStatistic(((Integer)currentRecord.getField(2)).intValue());
				}				
			});
		}
		return resetButton;
	}

	
	/**
	 * This method initializes cancelButton	
	 * 	
	 * @return com.ralvinix.style.RalvinixButton	
	 */
	private RalvinixButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new RalvinixButton();
			cancelButton.setBounds(new Rectangle(315, 90, 90, 25));
			cancelButton.setText(UtilLocale.getString("TXT_CANCEL"));
			cancelButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {					
					// Asks the owning panel to remove this detail view.
					sysStatisticPanel.removeStatisticDetailPanel();					
				}				
			});
		}
		return cancelButton;
	}

	
	/**
	 * The shown code draws every vector in colors[1], blue.
	 */
	private static final Color colors[] = new Color[] { Color.BLACK, Color.blue, Color.cyan, Color.green, Color.lightGray, Color.orange, Color.pink, Color.red, Color.yellow};					
	/**
	 * 
	 * This method set the new Content of this jPanel
	 *
	 */
	public void setDataRecord(StatisticDataRecord record) {
		// Record fields used: 1 name, 2 statistic id, 3 type, 6 total, 10 age, 15 unit, 16 age
		// unit; the title is later extended with the name of the shown vector.
		currentRecord = record;
		title.setText((String)record.getField(1));
		sumValue.setText("" + (Integer)record.getField(6));
		ageValue.setText("" + (Integer)record.getField(10));
		
		// special case for occurrence (could happen even on nodes!)
		if ((OmiMessage.StatisticType)record.getField(3) 
				== OmiMessage.StatisticType.occurrence) {
			// Occurrence statistics have no unit and only one vector, so the selector is hidden
			// and the unit labels are blanked.
			setMode(ModeEnum.SIMPLE);
			jUnitLabel.setText("");
			labelUnit.setText("");
			counterDb.setValueFieldName(UtilLocale.getString("TXT_NUMBER"));
			ageUnit.setText((String)record.getField(16));	
		} else {
			setMode(ModeEnum.MINMAX);
			jUnitLabel.setText((String)record.getField(15));
			ageUnit.setText((String)record.getField(16));
			labelUnit.setText(UtilLocale.getString("TXT_UNIT") + ":");
		}				
		
		
		// The chart starts with the occurrence vector whatever the selector shows; other vectors
		// replace it only when setVector receives them.
		if (record.occurenceVector != null) {
			getChart().setVectorInverse(record.occurenceVector, colors[1]);			
			getChart().validate();
		}
		
		((ConfiguratorTableModel)getJTable().getModel()).fireTableStructureChanged();
				
	}


	
	/**
	 * Each entry gives the selector text through toString and the StatisticType to request;
	 * average maps to sum because it is computed from sum and occurrence, and distribution has
	 * none because it is fetched by a summary request.
	 */
	private enum Items {
		distribution(UtilLocale.getString("TXT_DISTRIBUTION"), null), 
		min(UtilLocale.getString("TXT_MINIMUM"), StatisticType.min), 
		max(UtilLocale.getString("TXT_MAXIMUM"), StatisticType.max), 
		average(UtilLocale.getString("TXT_AVERAGE"), StatisticType.sum), 
		occurrence(UtilLocale.getString("TXT_OCCURRENCES"), StatisticType.occurrence);
		
		public String guival;
		public StatisticType type;
		Items(String guival, StatisticType type) {
			this.guival = guival;			
			this.type = type;
		}
		
		@Override
		public String toString() {
			return guival;
		}
	};	
	
	/**
	 * The vector last chosen in the selector; setVector redraws only when the incoming type
	 * matches it, and it starts at distribution, the first entry the combo box shows.
	 */
	private Items currentItem = Items.distribution;
	
	
	private JLabel jUnitLabel = null;
	private JLabel labelUnit = null;
	
	/**
	 * This method initalizes the selectBox
	 * @return the combo box for choosing the displayed vector
	 */
	private RalvinixComboBox getSelectBox() {
		if (selectBox == null) {
			selectBox = new RalvinixComboBox();
			selectBox.setBounds(new Rectangle(15, 95, 130, 20));
			selectBox.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					// A selection change fires a deselect event for the old item, which equals
					// currentItem and is skipped, then a select event for the new item, which is
					// handled.
					final Items selected = (Items)e.getItem();
					if (selected != currentItem) {
						UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, selected.name() + " selected");
						switch(selected) {
						case min: 
						case max: 
						case occurrence:
							currentItem = selected;
							if (statHandler != null) statHandler.sendGetSysStatisticMinMax(
								((Integer)currentRecord.getField(2)).intValue(),  selected.type);
							break;
						// Average needs two vectors, so sum and then occurrence are requested;
						// setVector stores the sum and computes averages when the occurrence reply
						// arrives.
						case average: 
							currentItem = selected;
								if (statHandler != null) {
									statHandler.sendGetSysStatisticMinMax(
										((Integer)currentRecord.getField(2)).intValue(), StatisticType.sum);
									statHandler.sendGetSysStatisticMinMax(
										((Integer)currentRecord.getField(2)).intValue(), StatisticType.occurrence);
								}
								break;
						// The summary request is sent and the stored distribution values are shown
						// at once; unlike the cases above, this branch does not check statHandler
						// for null.
						case distribution: 
							currentItem = selected;
							statHandler.sendGetSysStatisticMinMaxSummary(((Integer)currentRecord.getField(2)).intValue());
							showDistribution();
							break;
					}
					}
				}
			});
			// Items.values() keeps declaration order: distribution, min, max, average, occurrence.
			selectBox.setModel(new DefaultComboBoxModel<Items>(Items.values()));
		}
		return selectBox;
	}
	
	
	/**
	 * Shows the distribution vector updating chart and table
	 */
	public void showDistribution() {
		// Switches the table to distribution with a count column, then redraws chart and title
		// from the stored distributionValues.
		counterDb.setMode(Items.distribution);
		counterDb.setValueFieldName(UtilLocale.getString("TXT_NUMBER"));	
		((ConfiguratorTableModel)getJTable().getModel()).fireTableStructureChanged();
		title.setText(currentRecord.getField(1) + ", " + Items.distribution.guival);
		getChart().setVector(currentRecord.distributionValues, colors[1]);
		getChart().validate();
		// If the selector shows another item, this fires the listener, which sets currentItem to
		// distribution, sends one more summary request and calls this method again; that second
		// pass finds the item already selected and fires nothing.
		getSelectBox().setSelectedItem(Items.distribution);
	}
	
	
	/**
	 * Stores a received statistic vector and updates table and chart if it is the one currently shown.
	 */
	public void setVector(StatisticType statisticType, int[] vector, int currentHourSeconds, int oldestHourSeconds) {
		
		// Every reply restamps the timing fields 7, 8 and 9, which getRecordByIdx uses to compute
		// the time ranges of hourly rows relative to arrival.
		currentRecord.setField(7, currentHourSeconds);
		currentRecord.setField(8, oldestHourSeconds);
		currentRecord.setField(9, (new Date()).getTime());
		
				
		// Only max, min, occurrence and sum replies store a vector; any other type updates just
		// the timing fields.
		switch(statisticType) {
			case max:
				currentRecord.maxVector = vector; 
				if (currentItem == Items.max) {
					counterDb.setMode(Items.max);
					counterDb.setValueFieldName((String)(currentRecord.getField(15)));
					((ConfiguratorTableModel)getJTable().getModel()).fireTableStructureChanged();	
					title.setText(currentRecord.getField(1) + ", " + Items.max.guival);
					getChart().setVectorInverse(currentRecord.maxVector, colors[1]);	
				}
				break;				
			case min: 
				currentRecord.minVector = vector;
				if (currentItem == Items.min) {
					counterDb.setMode(Items.min);
					counterDb.setValueFieldName((String)(currentRecord.getField(15)));
					((ConfiguratorTableModel)getJTable().getModel()).fireTableStructureChanged();	
					title.setText(currentRecord.getField(1) + ", " + Items.min.guival);
					getChart().setVectorInverse(currentRecord.minVector, colors[1]);	
				}
				break;
			case occurrence:
				currentRecord.occurenceVector = vector; 
				if (currentItem == Items.occurrence) { 
					counterDb.setValueFieldName(UtilLocale.getString("TXT_NUMBER"));
					counterDb.setMode(Items.occurrence);
					((ConfiguratorTableModel)getJTable().getModel()).fireTableStructureChanged();	
					title.setText(currentRecord.getField(1) + ", " + Items.occurrence.guival);
					getChart().setVectorInverse(currentRecord.occurenceVector, colors[1]);	
				}
				if (currentItem == Items.average) {
					// Integer division truncates, so a sum of 17 over 4 occurrences gives 4, and
					// hours without occurrences get 0 instead of a division by zero; the averages
					// use whatever sumVector is stored when the occurrence reply arrives.
					currentRecord.averageVector = new int[vector.length];
					for (int i = 0; i < vector.length; i++) {
						if (currentRecord.occurenceVector[i] > 0) {
							currentRecord.averageVector[i] = currentRecord.sumVector[i] / currentRecord.occurenceVector[i];
						} else {
							currentRecord.averageVector[i] = 0;
						}
					}
					counterDb.setMode(Items.average);
					counterDb.setValueFieldName((String)(currentRecord.getField(15)));
					((ConfiguratorTableModel)getJTable().getModel()).fireTableStructureChanged();
					title.setText(currentRecord.getField(1) + ", " + Items.average.guival);
					getChart().setVectorInverse(currentRecord.averageVector, colors[1]);
				}
				break;
			case sum:
				// The sum is only kept for the average calculation and is never shown directly.
				currentRecord.sumVector = vector;
				break;	
		}
		
		
		
		// Repaints even when the incoming vector is not the one on display.
		this.getChart().repaint();
	}

	/**
	 * An event from the table has occured - mouse click, selection change etc.
	 */
	private void processTableEvent(DataRecord record) {
		// Field 0 of a table row is its vector index, so the chart highlights the same bar; a null
		// record clears the highlight with -1.
		if (record != null) {
			
			final int row = ((Integer)((GenericDataRecord)record).getField(0)).intValue();
			this.getChart().setHighlight(row);
			this.getChart().repaint();
		} else {
			this.getChart().setHighlight(-1);
			this.getChart().repaint();	
		}
	}
	
	/**
	 * Mouse has been clicked on table
	 */
	@Override
	public void processTableMouseClick(DataRecord record) {
		// Clicks, double clicks and selection changes all have the same effect: the chart
		// highlight follows the table.
		processTableEvent(record);
	}

	/**
	 * Mouse has been double clicked on table
	 */
	@Override
	public void processTableMouseDoubleClick(DataRecord record) {
		processTableEvent(record);
	}

	/**
	 * Selection in table has changed.
	 */
	@Override
	public void processTableSelectionChanged(DataRecord record) {
		processTableEvent(record);		
	}


	/**
	 * A value has been selected in chart
	 */
	@Override
	public void valueSelected(int index) {
		//Update chart:
		this.getChart().setHighlight(index);
		//Update selection in table:
		this.getJTable().setRowSelectionInterval(index, index);
	}


	/**
	 * This method initializes refreshButton	
	 * 	
	 * @return com.ralvinix.style.RalvinixButton	
	 */
	private RalvinixButton getRefreshButton() {
		if (refreshButton == null) {
			refreshButton = new RalvinixButton();
			refreshButton.setBounds(new Rectangle(210, 15, 90, 25));
			refreshButton.setText(UtilLocale.getString("TXT_REFRESH"));
			refreshButton.setToolTipText(UtilLocale.getString("TXT_REFRESH_THIS_COUNTER"));
			refreshButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					// The statistic id from field 2 identifies the counter in every request below.
					final int id = ((Integer)currentRecord.getField(2)).intValue();
					
					if ((StatisticType)currentRecord.getField(3) 
							== StatisticType.occurrence) {
						// Occurrence statistics always re-request their single vector and ignore
						// the selector, which is hidden for them.
						statHandler.sendGetSysStatisticOccurrence(id);
						return;
					}
					
					Items selected = (Items)getSelectBox().getSelectedItem();
					// The requests repeat the selector listener's, but currentItem is left
					// unchanged, so setVector redraws the item already on display.
					switch(selected) {
					case occurrence: 
					case min: 
					case max: 						
							if (statHandler != null) statHandler.sendGetSysStatisticMinMax(
								((Integer)currentRecord.getField(2)).intValue(),  selected.type);
							break;
					case average: 							
								if (statHandler != null) {
									statHandler.sendGetSysStatisticMinMax(
										((Integer)currentRecord.getField(2)).intValue(), StatisticType.sum);
									statHandler.sendGetSysStatisticMinMax(
										((Integer)currentRecord.getField(2)).intValue(), StatisticType.occurrence);
								}
								break;
					case distribution: 							
							statHandler.sendGetSysStatisticMinMaxSummary(((Integer)currentRecord.getField(2)).intValue());
							showDistribution();
							break;
					}
				}				
			});
		}
		return refreshButton;
	}
	
}
