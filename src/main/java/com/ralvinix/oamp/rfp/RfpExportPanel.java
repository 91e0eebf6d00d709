/*
 * Shows the RFP records of the handler's database in a configurable table and writes all records,
 * or only the selected ones, to a semicolon-separated CSV file. The constructor registers the
 * panel for data notifications, builds the layout through lazy getters, makes sure an export-field
 * preference exists and fills the shared field-name array. An export runs in this order: a button
 * sets exportAll, openFileChooser obtains fileName, then writeExportFile loads rfpTableColumns
 * from the EXPORT_SET preference, and writeHeader and writeData both read that array. Data
 * notifications and table selection events switch the two export buttons on and off.
 */
package com.ralvinix.oamp.rfp;

import com.ralvinix.oamp.util.UtilRalvinixDialog;
import com.ralvinix.oamp.util.UtilExtensionFilter;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.RfpDataHandler;
import com.ralvinix.omilib.RfpDataNotificationInterface;
import com.ralvinix.omilib.RfpDataRecord;
import com.ralvinix.omilib.RfpDatabase;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.omilibgui.ConfiguratorTableEventInterface;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixLinkButton;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixScrollPane;
import com.ralvinix.util.UtilResource;
import com.ralvinix.util.UtilSpy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.BitSet;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

//
// Panel to export RFP data (or subsets)
//
public class RfpExportPanel extends RalvinixPanel implements ConfiguratorTableEventInterface, com.ralvinix.omilibgui.ConfiguratorTable.MultiSelectionNotificationInterface, RfpDataNotificationInterface {

	private static final long serialVersionUID = 1L;

	private RalvinixPanel									filePanel					= null;
	private RalvinixPanel									dataPanel					= null;
	private RalvinixScrollPane							tablePanel					= null;
	private RalvinixPanel									taskPanel					= null;
	private RalvinixHeaderBar								headerBarTasks				= null;
	private ConfiguratorTable							rfpTable					= null;
	private RalvinixLabel									labelTasks					= null;
	private RalvinixLinkButton							buttonExportAll 			= null;
	private RalvinixLinkButton							buttonExportSelected 		= null;
	private RalvinixLinkButton							buttonSelectColumns 		= null;
	private RalvinixLinkButton							buttonConfigureRfpTable 	= null;
	
	private RfpDataHandler			rfpDataHandler 		  = null;
	private RfpDatabase				rfpDatabase			  = null;
	/**
	 * Set by openFileChooser and read by writeExportFile and writeHeader for the output path and
	 * the header text; reset to null when the save dialog is cancelled.
	 */
	private String					fileName			  = null;
	/**
	 * Set by the pressed export button just before openFileChooser; writeData reads it to choose
	 * between every record and only the selected rows.
	 */
	private boolean					exportAll			  = false;
	/**
	 * Holds record field indexes, not positions in the export list, in the order of
	 * rfpTableExportIdxArray; reloaded from preferences at every export.
	 */
	private int[]     				rfpTableColumns;		// selected RFP columns to write to file
	
	/**
	 * Fallback table columns used when no EXPORT_COLUMNS preference is stored; each entry must
	 * also appear in rfpTableExportIdxArray so getActiveRfpExportColumns can find its bit
	 * position.
	 */
	public static int[]		rfpTableExportIdxArrayDefault=	{ 	RfpDataRecord.IDX_ETH_ADDR,
																RfpDataRecord.IDX_NAME,
																RfpDataRecord.IDX_CLUSTER,
																RfpDataRecord.IDX_PAGING_AREA,
																RfpDataRecord.IDX_SITE,
															};
	/**
	 * Master list of exportable fields: bit i of both stored preference BitSets refers to entry i
	 * here, so reordering or inserting entries changes the meaning of saved preferences. Its
	 * length of 16 is also compared in writeHeader to detect a full export.
	 */
	public static int[]		rfpTableExportIdxArray	=   {		RfpDataRecord.IDX_ETH_ADDR,
																RfpDataRecord.IDX_NAME,
																RfpDataRecord.IDX_DECT_ON,
																RfpDataRecord.IDX_CLUSTER,
																RfpDataRecord.IDX_PAGING_AREA,
																RfpDataRecord.IDX_PREFERRED_SYNC,
																RfpDataRecord.IDX_REFLECTIVE_ENV,
																RfpDataRecord.IDX_SITE,
																RfpDataRecord.IDX_HIERARCHY1,
																RfpDataRecord.IDX_HIERARCHY2,
																RfpDataRecord.IDX_HIERARCHY3,
																RfpDataRecord.IDX_WLAN_PROFILE,
																RfpDataRecord.IDX_WLAN_ANTENNA,							// join IDX_WLAN_ANTENNA & IDX_WLAN_ANTENNA_DIV --> 0 for diversity
																RfpDataRecord.IDX_WLAN_CHANNEL,
																RfpDataRecord.IDX_WLAN_POWER,
																RfpDataRecord.IDX_WLAN_ON 
															};
	
	/**
	 * Parallel to rfpTableExportIdxArray and filled by getRfpTableExportIdxNameArray in every
	 * constructor; being static, it is shared by all instances.
	 */
	public static String[] rfpTableExportIdxNameArray 			= new String[rfpTableExportIdxArray.length];
	
	//
	// Constructor
	//
	public RfpExportPanel(RfpDataHandler rfpDataHandler) {
		super();
		// Init Data Source
		this.rfpDataHandler = rfpDataHandler;
		// From here on, processRfpDataNotification drives whether the export buttons are enabled.
		this.rfpDataHandler.registerDataNotificationListener(this);
		// Must be fetched before initialize, because getRfpTable builds the ConfiguratorTable on
		// this database.
		this.rfpDatabase = this.rfpDataHandler.getDatabase();
		initialize();
	}

	//
	// Init GUI
	//
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.add(getDataPanel(), BorderLayout.CENTER);
		// Stores a full export set if none exists, so that getActiveRfpExportSet, which returns
		// null when nothing is stored, yields an array at export time.
		initializeActiveRfpExportSet();
		getRfpTableExportIdxNameArray();
	}

	//              dataPanel
	// ------------------------------
	//  tablePanel    |  taskPanel
	// ------------------------------
	private RalvinixPanel getDataPanel() {
		if (dataPanel == null) {
			dataPanel = new RalvinixPanel();
			dataPanel.setLayout(new BorderLayout());
			dataPanel.setPreferredSize(new Dimension(500, 300));
			dataPanel.add(getTablePanel(), BorderLayout.CENTER);
			dataPanel.add(getTaskPanel(), BorderLayout.EAST);
		}
		return dataPanel;
	}

	private RalvinixScrollPane getTablePanel() {
		if (tablePanel == null) {		
			tablePanel = new RalvinixScrollPane(null);
			tablePanel.setPreferredSize(new Dimension(400, 300));
			tablePanel.setBorder(BorderFactory.createLineBorder(new Color(0, 107, 183)));
			tablePanel.setViewportView(getRfpTable());
		}
		return tablePanel;
	}

	private ConfiguratorTable getRfpTable() {
		if (rfpTable == null) {
			// A static header text on RfpDataRecord, set before the table is built so the new
			// table picks it up.
			RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_GUI_ATTRIB2, UtilLocale.getString("TXT_STATUS"));
			rfpTable = new ConfiguratorTable(rfpDatabase);	
			// Register event and multi selection listeners for table
			rfpTable.registerEventListener(this);
			rfpTable.registerMultiSelectListener(this);
			setTableFormating();
			// Define selected RFP columns to show in table
			int selectedColumnArray[] = getActiveRfpExportColumns(); 
			// The table shows the EXPORT_COLUMNS set, which is kept apart from the EXPORT_SET that
			// decides which fields go into the file.
			rfpTable.setColumnArr(selectedColumnArray, selectedColumnArray.length);
		}
		return rfpTable;
	}
	
	private void setTableFormating() {
		// The same two-icon array is reused for every flag-like column below.
		ImageIcon[] img = new ImageIcon[2];
		img[0] = UtilResource.createImageIcon(this.getClass(), "axialis_delete_grey.png", 10, 10);
		img[1] = UtilResource.createImageIcon(this.getClass(), "axialis_ok.png", 10, 10);

		rfpTable.setIconArray(RfpDataRecord.IDX_DECT_ON, img);
		rfpTable.setIconArray(RfpDataRecord.IDX_PREFERRED_SYNC, img);
		rfpTable.setIconArray(RfpDataRecord.IDX_REFLECTIVE_ENV, img);
		rfpTable.setIconArray(RfpDataRecord.IDX_WLAN_ON, img);
		rfpTable.setIconArray(RfpDataRecord.IDX_WLAN_ANTENNA_DIV, img);

		// show no selection for no paging area assigned
		rfpTable.setNegativeIntAsInvalid(RfpDataRecord.IDX_PAGING_AREA);
	}
	
	private RalvinixPanel getTaskPanel() {
		if (taskPanel == null) {
			taskPanel = new RalvinixPanel();
			taskPanel.setPreferredSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 0)); // height will be adjusted from layout
			// With a null layout, each child needs explicit setBounds; the buttons are stacked in
			// 30-pixel steps at y = 45, 75, 105 and 135.
			taskPanel.setLayout(null);
			taskPanel.add(getHeaderBarTasks(), null);
			taskPanel.add(getButtonExportAll(), null);
			taskPanel.add(getButtonExportSelected(), null);
			taskPanel.add(getButtonSelectColumns(), null);
			taskPanel.add(getButtonConfigureRfpTable(), null);
		}
		return taskPanel;
	}

	private RalvinixHeaderBar getHeaderBarTasks() {
		if (headerBarTasks == null) {
			labelTasks = new RalvinixLabel();
			labelTasks.setText(UtilLocale.getString("TXT_TASKS_20"));
			labelTasks.setFont(RalvinixCommon.RalvinixFontHeader);
			headerBarTasks = new RalvinixHeaderBar();
			headerBarTasks.setBounds(0, 0, RalvinixCommon.RalvinixSizeTaskPanelWidth, 30);
			headerBarTasks.setPreferredSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 30));
			headerBarTasks.add(labelTasks);
		}
		return headerBarTasks;
	}

	private RalvinixLinkButton getButtonExportAll() {
		if (buttonExportAll == null) {
			buttonExportAll = new RalvinixLinkButton();
			buttonExportAll.setBounds(5, 45, 175, 20);
			buttonExportAll.setText(UtilLocale.getString("TXT_EXPORT_ALL_20"));
			buttonExportAll.setToolTipText(UtilLocale.getString("TXT_EXPORT_ALL_RFPS_TO_FILE"));
			// Stays disabled until processRfpDataNotification sees at least one table row.
			buttonExportAll.setEnabled(false);
			buttonExportAll.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Must be set before openFileChooser, because the export runs synchronously
					// inside it and writeData reads this flag.
					exportAll  =true;
					openFileChooser();
				}
			});
		}
		return buttonExportAll;
	}	

	private RalvinixLinkButton getButtonExportSelected() {
		if (buttonExportSelected == null) {
			buttonExportSelected = new RalvinixLinkButton();
			buttonExportSelected.setBounds(5, 75, 175, 20);
			buttonExportSelected.setText(UtilLocale.getString("TXT_EXPORT_SELECTED_20"));
			buttonExportSelected.setToolTipText(UtilLocale.getString("TXT_EXPORT_SELECTED_RFPS_TO_FILE"));
			// Enabled by processTableEvent only while a table row is selected.
			buttonExportSelected.setEnabled(false);
			buttonExportSelected.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					exportAll  =false;
					openFileChooser();
				}
			});
		}
		return buttonExportSelected;
	}	
	
	private RalvinixLinkButton getButtonSelectColumns() {
		if (buttonSelectColumns == null) {
			buttonSelectColumns = new RalvinixLinkButton();
			buttonSelectColumns.setBounds(5, 105,175, 20);
			buttonSelectColumns.setText(UtilLocale.getString("TXT_SELECT_PARAMETERS_20"));
			buttonSelectColumns.setToolTipText(UtilLocale.getString("TXT_SELECT_RFP_PARAMETERS_TO_BE_EXPORTED_TO_FILE"));
			buttonSelectColumns.setEnabled(true);
			buttonSelectColumns.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Edits the EXPORT_SET preference, meaning the fields written to the file
					// rather than the columns shown in the table.
					RfpTableConfigDlg tableConfigDlg = new RfpTableConfigDlg(rfpTable, RfpTableConfigDlg.RfpTableConfigDlgTypeEnum.EXPORT_SET, true, UtilLocale.getString("TXT_SELECT_PARAMETERS"));
					tableConfigDlg.setVisible(true);
				}
			});
		}
		return buttonSelectColumns;
	}	
	
	private RalvinixLinkButton getButtonConfigureRfpTable() {
		if (buttonConfigureRfpTable == null) {
			buttonConfigureRfpTable = new RalvinixLinkButton();
			buttonConfigureRfpTable.setBounds(5, 135, 175, 20);
			buttonConfigureRfpTable.setText(UtilLocale.getString("TXT_SELECT_COLUMNS_20"));
			buttonConfigureRfpTable.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Edits the EXPORT_COLUMNS preference, which controls the columns shown in the
					// table.
					RfpTableConfigDlg	 tableConfigDlg = new RfpTableConfigDlg(rfpTable, RfpTableConfigDlg.RfpTableConfigDlgTypeEnum.EXPORT_COLUMNS);
					tableConfigDlg.setVisible(true);
				}
			});
		}
		return buttonConfigureRfpTable;
	}	
	
	private void openFileChooser() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.addChoosableFileFilter(new UtilExtensionFilter("Text CSV (*.csv)", ".csv"));
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// Show save dialog; this method does not return until the dialog is closed
		fileChooser.setDialogTitle(UtilLocale.getString("TXT_SELECT_EXPORT_FILE"));
		// The dialog is modal, so the export runs only after the user approves a file.
		if(fileChooser.showSaveDialog(filePanel) == JFileChooser.APPROVE_OPTION) {
			fileName = fileChooser.getSelectedFile().getAbsolutePath();
			// Only the suffix "csv" is checked, with no dot: "data" becomes "data.csv", while
			// "datacsv" is kept unchanged.
			if (!fileName.endsWith("csv")){
				fileName = fileName + ".csv";
			}
			writeExportFile();
		} else {
			fileName = null;
		}
	}
	
	private void writeExportFile() {
		try {
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Start RFP data export to file: '" + fileName + "'");
			// The ISO-8859-1 writer replaces characters that this charset cannot represent with
			// '?' rather than failing.
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName), Charset.forName("ISO-8859-1")));
			// get export column set defined by user
			rfpTableColumns = getActiveRfpExportSet();
			// Write Header lines
			writeHeader(writer);
			// Write data lines
			writeData(writer);
			// Closing flushes the buffered output; the success dialog is shown only after that.
			writer.close();
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "RFP data export successful");
			new UtilRalvinixDialog.UtilRalvinixInfoDialog(UtilLocale.getString("TXT_EXPORT_SUCCESSFUL_TO_FILE") + ":", "'" + fileName+ "'");
		} catch (IOException e) {
			// Reached on any IOException from opening, writing or closing; a file that was already
			// opened may be left holding partial output.
			UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, this, "RFP data export failed");
			new UtilRalvinixDialog.UtilRalvinixInfoDialog(UtilLocale.getString("TXT_EXPORT_FAILED_TO_FILE") + ":", "'" + fileName+ "'");
		}
	}
	
	private void writeHeader(BufferedWriter writer) throws IOException {
		// One Calendar snapshot feeds both the date and the time, so the two always describe the
		// same moment.
		Calendar calendar = Calendar.getInstance();
		writer.write("##################################################\n");
		writer.write(String.format("# %s: '%s'\n", UtilLocale.getString("TXT_RFP_DATA_EXPORT_FILE"), fileName));
		writer.write(String.format("# %s: %s  %s: %s\n", UtilLocale.getString("TXT_DATE"), new SimpleDateFormat("dd.MM.yy").format(calendar.getTime()), UtilLocale.getString("TXT_TIME"), new SimpleDateFormat("HH:mm:ss").format(calendar.getTime())));
		writer.write("##################################################\n#\n");
		writer.write(String.format("# %s:\n#\n", UtilLocale.getString("TXT_EXPORTED_PARAMETERS")));
		// Lists each exported field name as a '#' comment line, ahead of the real CSV column
		// header.
		for (int i=0; i<rfpTableColumns.length; i++) {
			writer.write("# " + RfpDataRecord.fieldNames[rfpTableColumns[i]] + "\n");
		}
		writer.write("#\n##################################################\n\n");
		// Write column headers
		for (int i=0; i < rfpTableColumns.length; i++) {
			// A ';' goes before every column except the first, so a line never starts or ends with
			// a separator.
			String c = ";";
			if (i==0){
				c ="";
			}
			writer.write(c + csvConversion(RfpDataRecord.fieldNames[rfpTableColumns[i]]));
		}
		writer.newLine();
		// The extra "data_sequence" line is written only when every one of the 16 exportable
		// fields is selected.
		if (rfpTableColumns.length == rfpTableExportIdxArray.length){
			writer.write("data_sequence");
			writer.newLine();
		}
	}
	
	private void writeData(BufferedWriter writer) throws IOException {
		if (exportAll){
			// Rows are read by database index 0 to count-1, so an export of all records follows
			// database order, not the table's sort order.
			int size = rfpTable.getRowCount();
			for(int i=0; i<size; i++) {
				RfpDataRecord rfpRecord = rfpDatabase.getRecordByIdx(i);
				// Indexes with no record are skipped, so the number of data lines can be smaller
				// than the row count.
				if (rfpRecord != null) {
					writeDataRecord(writer, rfpRecord);
				}
			}
		} else {
			int[] selectedRows = rfpTable.getSelectedRows();
			int size = rfpTable.getSelectedRowCount();
			for(int i=0; i<size; i++) {
				// The selected indexes are view positions; converting them to model indexes keeps
				// a sorted or filtered table exporting the records the user actually sees
				// selected.
				int index = rfpTable.convertRowIndexToModel(selectedRows[i]);
				RfpDataRecord rfpRecord = rfpDatabase.getRecordByIdx(index);
				if (rfpRecord != null) {
					writeDataRecord(writer, rfpRecord);
				}
			}
		}
	}
	
	// Write data for one RFP:
	//
	private void writeDataRecord(BufferedWriter writer, RfpDataRecord rfpRecord ) throws IOException {
		for (int j=0; j < rfpTableColumns.length; j++) {
			String c = ";";
			if (j==0) c ="";
			if (rfpTableColumns[j]==RfpDataRecord.IDX_PAGING_AREA){
				// The cast assumes that the paging-area field holds an Integer.
				int pagingArea = (Integer) rfpRecord.getField(RfpDataRecord.IDX_PAGING_AREA);
				// The unassigned marker is written as the literal word "unassigned" instead of its
				// number.
				if (pagingArea == RfpDataRecord.UNASSIGNED_PA) {
					writer.write(c + "unassigned");						
				} else {
					writer.write(c + pagingArea);
				}
			} else if (rfpTableColumns[j]==RfpDataRecord.IDX_WLAN_ANTENNA){
				// join IDX_WLAN_ANTENNA and IDX_WLAN_ANTENNA_DIV
				if ((Boolean) rfpRecord.getField(RfpDataRecord.IDX_WLAN_ANTENNA_DIV)){
					writer.write(c + "0");
				} else {
					writer.write(c + rfpRecord.getField(RfpDataRecord.IDX_WLAN_ANTENNA));
				}

		    } else if  (rfpTableColumns[j]==RfpDataRecord.IDX_WLAN_CHANNEL){
  				// Channel 0 becomes an empty field, for example just ";" when it is not the first
  				// column.
  				if ((Integer) rfpRecord.getField(rfpTableColumns[j]) == 0){
  					writer.write(c);
  				} else {
  					writer.write(c + rfpRecord.getField(RfpDataRecord.IDX_WLAN_CHANNEL));
  				}

			} else if (rfpRecord.getField(rfpTableColumns[j]).getClass().equals(String.class)) {
				// Only String values pass through csvConversion, which applies quoting and
				// escaping.
				writer.write(c + csvConversion((String) rfpRecord.getField(rfpTableColumns[j])));
			} else {
				// Other types are converted by string concatenation, so a Boolean appears as true
				// or false and an Integer as its decimal digits.
				writer.write(c + rfpRecord.getField(rfpTableColumns[j]));
			}
		}		
		// One line per record, using the platform line separator.
		writer.newLine();
	}
	
	
	/**
	 * Doubles every double quote and wraps the result in quotes when it held a quote, a comma or a
	 * semicolon. Examples: a"b becomes "a""b" and x;y becomes "x;y"; text with none is returned
	 * unchanged.
	 */
	private String csvConversion(String string) {
		boolean modified = false;
		String convertedString = string;
		// Replace all occurrences of " with "" inside the string
		if (convertedString.contains("\"")) {
			modified = true;
			// The search walks backwards from the end, so each inserted quote lies after the
			// region still to be searched. For a"b: lastIndexOf from 2 finds 1, giving a""b; the
			// next search from 0 finds nothing and the loop stops.
			int startIndex = string.length();
			int index = startIndex;
			while ((index = convertedString.lastIndexOf("\"", index-1)) != -1) {
				convertedString = convertedString.substring(0, index+1) + "\"" + convertedString.substring(index+1);
			}
		}
		// Check for , or the separator ; inside the string
		if (convertedString.contains(",") || convertedString.contains(";")) {
			// A comma or the ';' separator inside the text only forces the surrounding quotes; it
			// is not escaped.
			modified = true;
		}
		// Finally add " around the converted string if required
		if (modified) {
			convertedString = "\"" + convertedString + "\"";
		}
		return convertedString;
	}
	

	
	private void initializeActiveRfpExportSet() {
		BitSet activeRfpColumns = null;
		// Get active RFP Export Set
		activeRfpColumns = UtilPreferences.getActiveRfpColumns(RfpTableConfigDlg.RfpTableConfigDlgTypeEnum.EXPORT_SET);
		// Create default Export Set if none is stored
		if (activeRfpColumns == null) {
			// The default export set turns on bits 0 to 15, so every field in
			// rfpTableExportIdxArray is exported.
			activeRfpColumns = new BitSet();
			for (int i=0;i<rfpTableExportIdxArray.length; i++){
				activeRfpColumns.set(i);
			}
			UtilPreferences.setActiveRfpColumns(RfpTableConfigDlg.RfpTableConfigDlgTypeEnum.EXPORT_SET, activeRfpColumns);
		}	
	}

	private int[] getActiveRfpExportSet() {
		int cnt = 0;;
		int[] selectedColumnArray = null;
		BitSet activeRfpColumns = null;
		
		// Read user selected rfpTable columns from Preferences
		activeRfpColumns = UtilPreferences.getActiveRfpColumns(RfpTableConfigDlg.RfpTableConfigDlgTypeEnum.EXPORT_SET);
		
		// Form list of database IDs for User Selected columns
		if (activeRfpColumns != null) {
			// get(0, length) clips any stored bits beyond the master list, so the array size
			// matches the loop below. For example, bits {0,1,4} give [ETH_ADDR, NAME,
			// PAGING_AREA].
			selectedColumnArray = new int[activeRfpColumns.get(0, rfpTableExportIdxArray.length).cardinality()];
			for (int i=0; i<rfpTableExportIdxArray.length; i++){
				if (activeRfpColumns.get(i)) {
					selectedColumnArray[cnt] = rfpTableExportIdxArray[i];
					cnt++;
				}
			}
		}
		// Null when no EXPORT_SET preference is stored; initializeActiveRfpExportSet prevents that
		// case at construction.
		return selectedColumnArray;
	}
	
	
	private int[] getActiveRfpExportColumns() {
		int cnt = 0;
		int[] selectedColumnArray = null;
		BitSet activeRfpColumns = null;
		
		// Read user selected rfpTable columns from Preferences
		activeRfpColumns = UtilPreferences.getActiveRfpColumns(RfpTableConfigDlg.RfpTableConfigDlgTypeEnum.EXPORT_COLUMNS);
		
		// Form list of database IDs for User Selected columns
		if (activeRfpColumns != null) {
			// Same mapping as getActiveRfpExportSet, but driven by the EXPORT_COLUMNS preference
			// that controls which table columns are visible.
			selectedColumnArray = new int[activeRfpColumns.get(0, rfpTableExportIdxArray.length).cardinality()];
			for (int i=0; i<rfpTableExportIdxArray.length; i++){
				if (activeRfpColumns.get(i)) {
					selectedColumnArray[cnt] = rfpTableExportIdxArray[i];
					cnt++;
				}
			}
		} else {
			// Create default columns if none are stored
			selectedColumnArray = rfpTableExportIdxArrayDefault;
			activeRfpColumns = new BitSet();
			for (int i=0;i<rfpTableExportIdxArrayDefault.length; i++){
				// Maps each default field to its position in the master list; with the current
				// lists this sets bits {0,1,3,4,7}.
				for (int j=0;j<rfpTableExportIdxArray.length; j++){
					if (rfpTableExportIdxArrayDefault[i]==rfpTableExportIdxArray[j]){
						activeRfpColumns.set(j);
						break;
					}
				}				
			}
			// Storing the default means later calls take the preference branch above and build the
			// same columns.
			UtilPreferences.setActiveRfpColumns(RfpTableConfigDlg.RfpTableConfigDlgTypeEnum.EXPORT_COLUMNS, activeRfpColumns);
		}
		return selectedColumnArray;
	}
	
	private void getRfpTableExportIdxNameArray() {
		for (int i=0; i<rfpTableExportIdxArray.length; i++){
			// Looks up the display name of each exportable field through its record index, keeping
			// the same order as the master list.
			rfpTableExportIdxNameArray[i]= RfpDataRecord.fieldNames[rfpTableExportIdxArray[i]];
		}
	}	
	
	
	// Configurator Table Listener Interface
	@Override
	public void processTableMouseClick(DataRecord s) {
		// Clicks, selection changes and multi-selection changes all just recompute the
		// export-selected button state.
		processTableEvent();
	}
	/**
	 * Double clicks do nothing in this panel.
	 */
	@Override
	public void processTableMouseDoubleClick(DataRecord s) { }
	@Override
	public void processTableSelectionChanged(DataRecord s) {
		processTableEvent();
	}
	//	Multi selection
	@Override
	public void processMultiSelectionChanged(DataRecord[] s) {
		processTableEvent();
	}
	private void processTableEvent() {
		// getSelectedRow returns -1 when nothing is selected, which disables export of the
		// selected rows.
		if (rfpTable.getSelectedRow() != -1){
			buttonExportSelected.setEnabled(true);
		} else {
			buttonExportSelected.setEnabled(false);
		}
	}
	
	/**
	 * Interface implementation so that the panel is always up to date
	 * with status changes of the RFPs in the database.
	 */	
	@Override
	public void processRfpDataNotification(int recordIndex, DataNotificationEnum type) {
		// Any data notification re-evaluates both buttons from the current table row count; an
		// empty table disables both buttons regardless of any selection.
		if (rfpTable.getRowCount() > 0) {
			buttonExportAll.setEnabled(true);
			processTableEvent();
		} else {
			buttonExportAll.setEnabled(false);
			buttonExportSelected.setEnabled(false);
		}	
	}

	/**
	 * Error notifications leave the panel unchanged.
	 */
	@Override
	public void processRfpErrorNotification(int recordIndex, DataNotificationEnum type, OmiMessage message) {
		// Nothing to be done
	}
}
