package com.ralvinix.oamp.rfp;

import com.ralvinix.oamp.gui.GuiComponentActivationInterface;
import com.ralvinix.oamp.gui.GuiProgressDlg;
import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.util.UtilRalvinixDialog;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilFileHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.oamp.util.UtilPrint;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.Database;
import com.ralvinix.omilib.DatabaseChangeEvent;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.RfpDataHandler;
import com.ralvinix.omilib.RfpDataNotificationInterface;
import com.ralvinix.omilib.RfpDataRecord;
import com.ralvinix.omilib.RfpDatabase;
import com.ralvinix.omilib.SiteDataHandler;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.omilibgui.ConfiguratorTableEventInterface;
import com.ralvinix.opsb.OpsbPreStorageBase;
import com.ralvinix.opsb.OpsbRfpField;
import com.ralvinix.opsb.OpsbRfpStorageBase;
import com.ralvinix.opsb.OpsbText;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixLinkButton;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixScrollPane;
import com.ralvinix.style.RalvinixSplitPane;
import com.ralvinix.style.RalvinixTextField;
import com.ralvinix.util.UtilResource;
import com.ralvinix.util.UtilSpy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.File;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JSplitPane;
import javax.swing.border.TitledBorder;

public class RfpImportPanel extends RalvinixPanel implements ConfiguratorTableEventInterface, RfpDataNotificationInterface,
                                                           			ComponentListener, GuiComponentActivationInterface, ConfiguratorTable.MultiSelectionNotificationInterface {

	private static final long serialVersionUID = 1L;

	/**
	 * Enumeration type describing the RFP import status
	 */
	public enum RfpImportStatusTypeEnum {
		/**
		 * The status icon array in setTableFormating lists its three icons in this same
		 * declaration order: grey, ok, red.
		 */
		RFP_NOT_IMPORTED, RFP_IMPORT_OK, RFP_IMPORT_FAILED
	}
	
	/** Vertical space between 2 task buttons in tasks panel */
	private static final int ySpaceBetweenTaskButtons = 30;

	/** Reference to RFP data handler */
	private RfpDataHandler rfpDataHandler = null;

	/** Reference to site data handler */
	private SiteDataHandler siteDataHandler = null;

	/** Reference to status bar */
	private GuiStatusBar guiStatusBar = null;

	/** Reference to OPSB RFP storage base */
	private OpsbPreStorageBase opsbRfpStorageBase = null;

	/** Panel containing all GUI GuiElements at top 
	 * i.e. file panel */
	private RalvinixPanel northPanel = null;

	/** Panel for file chooser, Default Import button 
	 * and info of last RFP Import */
	private RalvinixPanel filePanel = null;

	/** Split panel for data within center */
	private RalvinixSplitPane dataSplitPanel = null;

	/** Panel containing common GUI GuiElements after file chooser was used */
	private RalvinixPanel dataPanel = null;

	/** Placeholder for center panel, is displayed until file chooser was used */
	private RalvinixPanel emptyPanel = null;

	/** Scroll panel for RFP table */
	private RalvinixScrollPane tablePanel = null;

	/** Panel for tasks to be performed on RFP table GuiElements */
	private RalvinixPanel taskPanel = null;

	/** Panel for status details of currently selected RFP */
	private RfpImportDetailPanel rfpImportDetailPanel = null;

	/** Text field of import file chooser */
	private RalvinixTextField textFieldFileChooser = null;

	/** Path and file name of import file */
	private String importFileName = null;

	/** Name of import log file */
	private String logFileName = null;

	/** Path and name of import log file */
	private String logFilePath = null;

	/** Import button for import with default file chooser */
	private RalvinixButton buttonFileChooser = null;

	/** Button for displaying import log file */
	private RalvinixButton buttonLog = null;

	/** RFP import table */
	private ConfiguratorTable rfpImportTable = null;

	/** RFP import database */
	private RfpDatabase rfpImportDb = null;

	/** Header bar of tasks panel */
	private RalvinixHeaderBar headerBarTasks = null;

	/** Label of tasks panel header */
	private RalvinixLabel labelTasks = null;

	/** Button to start enrolment of selected RFPs at OMM */
	private RalvinixLinkButton buttonAddRfp = null;

	/** Button to start enrolment of all RFPs at OMM */
	private RalvinixLinkButton buttonAddAllRfp = null;

	/** Button to delete RFP from import table */
	private RalvinixLinkButton buttonDeleteRfp = null;

	/** Button to delete all RFPs from import table */
	private RalvinixLinkButton buttonDeleteAllRfp = null;

	/** Button to show import status for currently selected RFP */
	private RalvinixLinkButton buttonStatusRfp = null;

	/** Button to show column configuration dialog */
	private RalvinixLinkButton buttonConfigureRfpTable = null;

	/** Map for correlating GenAck seq numbers with RFP IDs of the import database */
	private HashMap<String, Integer> mapSeq = null;

	/** Map for correlating error codes with text */
	private HashMap<String, String> mapErrorCode = null;

	/** Bottom position of RFP table */
	private int dividerLocation = 0;

	/** Flag is set to true when all RFPs are successfully imported */
	private boolean allImported = false;

	/** Y position of task button */
	private int yPosTaskButton = 45;

	/** Send delay in send timer task */
	private int sendDelay = 25;
	
	/** Array with RFP ID's */
	private Integer rfpId[] = null;
	
	/** Number of RFPs to enrol */
	private int rowCnt;
	
	/** Index of currently enroled RFP */
	private int idxEnrol;

	/** Timer for sending the enrolment messages of several RFPs */
	private Timer sendTimer = null;
	
	/** Progress dialog for enrolment of selected or all RFP's */
	private GuiProgressDlg guiProgressDlg = null;
	
	/** Array of RFP table columns to be displayed
	 * if no active RFP GUI Elements information is found in preferences */
	public static int rfpTableImportIdxArrayDefault[] = {
		RfpDataRecord.IDX_ETH_ADDR,
		RfpDataRecord.IDX_NAME,
		RfpDataRecord.IDX_CLUSTER,
		RfpDataRecord.IDX_PAGING_AREA,
		RfpDataRecord.IDX_SITE,
		RfpDataRecord.IDX_GUI_ATTRIB2};
	
	/** Array of RFP table columns to be displayed */
	public static int rfpTableImportIdxArray[] = {
		RfpDataRecord.IDX_ETH_ADDR,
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
		RfpDataRecord.IDX_WLAN_ANTENNA_DIV,
		RfpDataRecord.IDX_WLAN_ANTENNA,
		RfpDataRecord.IDX_WLAN_CHANNEL,
		RfpDataRecord.IDX_WLAN_POWER,
		RfpDataRecord.IDX_WLAN_ON,
		RfpDataRecord.IDX_GUI_ATTRIB2};

	/**
	 * Constructor
	 */
	public RfpImportPanel(RfpDataHandler rfpDataHandler, SiteDataHandler siteDataHandler, GuiStatusBar guiStatusBar) {
		super();
		this.rfpDataHandler = rfpDataHandler;
		// Registered in the constructor so enrolment results reach this panel for as long as it
		// exists.
		this.rfpDataHandler.registerDataNotificationListener(this);
		this.siteDataHandler = siteDataHandler;
		this.guiStatusBar = guiStatusBar;
		this.initialize();
	}

	/**
	 * Method to initialize this panel
	 */
	private void initialize() {
		// Both maps are created before any UI exists, because enrolRfp and the error handler rely
		// on them being present.
		getMapSeq();
		getMapErrorCode();
		setLayout(new BorderLayout());
		add(getNorthPanel(), BorderLayout.NORTH);
		add(getEmptyPanel(), BorderLayout.CENTER);
	}

	/**
	 * Method to create center panel at north of this panel
	 * containing file panel
	 */
	private RalvinixPanel getNorthPanel() {
		northPanel = new RalvinixPanel();
		northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.Y_AXIS));
		northPanel.add(Box.createRigidArea(new Dimension(0, 15)));
		northPanel.add(getFilePanel());
		northPanel.add(Box.createRigidArea(new Dimension(0, 15)));
		return northPanel;
	}

	/**
	 * Method to create file panel
	 */
	private RalvinixPanel getFilePanel() {
		if (filePanel == null) {
			filePanel = new RalvinixPanel();
			// A null layout means each child is placed only by the bounds it sets itself.
			filePanel.setLayout(null);
			filePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			Dimension dimension = new Dimension(600, 130);
			filePanel.setPreferredSize(dimension);
			filePanel.setMaximumSize(dimension);
			TitledBorder border = BorderFactory
					.createTitledBorder(BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderTitled), UtilLocale
							.getString("TXT_SELECT_RFP_ENROLMENT_IMPORT_FILE"));
			border.setTitleFont(RalvinixCommon.RalvinixFontTitledBorder);
			filePanel.setBorder(border);
			filePanel.add(getTextFieldFileChooser(), null);
			filePanel.add(getButtonFileChooser(), null);
			filePanel.add(getButtonLog(), null);
		}
		return filePanel;
	}

	/**
	 * Method to create import button for default file chooser at north of this panel 
	 */
	private RalvinixButton getButtonFileChooser() {
		if (buttonFileChooser == null) {
			buttonFileChooser = new RalvinixButton(
					UtilResource.createImageIcon(this.getClass(), "axialis_doc_add.png"));
			buttonFileChooser.setText(UtilLocale.getString("TXT_FILE"));
			buttonFileChooser.setBounds(30, 30, 106, 25);
			buttonFileChooser.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					JFileChooser fc = new JFileChooser();
					fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
					fc.setDialogTitle(UtilLocale.getString("TXT_SELECT_FILE"));
					int returnVal = fc.showOpenDialog(filePanel);
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						// activateDataPanel must run before importRfpFile, because creating the
						// data panel is what creates tablePanel, and importRfpFile sets the table
						// into tablePanel.
						activateDataPanel();
						File file = fc.getSelectedFile();
						importFileName = file.getAbsolutePath();
						textFieldFileChooser.setText(importFileName);
						importRfpFile();
					} else {
						// Cancelling only clears the file name. Any table from an earlier import
						// stays as it is.
						importFileName = null;
						textFieldFileChooser.setText(null);
					}
				}
			});
		}
		return buttonFileChooser;
	}

	/**
	 * Method to create button for show log at north of this panel 
	 */
	private RalvinixButton getButtonLog() {
		if (buttonLog == null) {
			buttonLog = new RalvinixButton();
			buttonLog.setBounds(30, 75, 106, 25);
			buttonLog.setText(UtilLocale.getString("TXT_SHOW_LOG_FILE_20"));
			buttonLog.setEnabled(false);
			buttonLog.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					getDlgLogFile(logFilePath);
				}

			});
		}
		return buttonLog;
	}

	/**
	 * Method to create single line text field next to import button at north of this panel 
	 */
	private RalvinixTextField getTextFieldFileChooser() {
		if (textFieldFileChooser == null) {
			textFieldFileChooser = new RalvinixTextField();
			textFieldFileChooser.setBounds(150, 30, 400, 18);
			textFieldFileChooser.setText(importFileName);
			textFieldFileChooser.setEditable(false);
		}
		return textFieldFileChooser;
	}

	/**
	 * Method to activate data panel after file chooser has been used
	 */
	private void activateDataPanel() {
		if (emptyPanel != null) {
			remove(emptyPanel);
		}
		add(getDataPanel(), BorderLayout.CENTER);
		updateUI();
	}

	/**
	 * Method to deactivate data panel if import file 
	 * has been deleted and the last RFP in table has been deleted manually
	 */
	private void deactivateDataPanel() {
		if (dataPanel != null) {
			remove(dataPanel);
		}
		add(getEmptyPanel(), BorderLayout.CENTER);
		updateUI();
	}

	/**
	 * Method to initialize a panel at center of this panel,
	 * this panel will be replaced after import file was chosen 
	 */
	private RalvinixPanel getEmptyPanel() {
		if (emptyPanel == null)
			emptyPanel = new RalvinixPanel();
		return emptyPanel;
	}

	/**
	 * Method to create center panel containing data panel and task panel
	 */
	private RalvinixPanel getDataPanel() {
		if (dataPanel == null) {
			dataPanel = new RalvinixPanel();
			dataPanel.setLayout(new BorderLayout());
			dataPanel.setPreferredSize(new java.awt.Dimension(500, 300));
			dataPanel.add(getDataSplitPanel(), BorderLayout.CENTER);
			dataPanel.add(getTaskPanel(), BorderLayout.EAST);
		}
		return dataPanel;
	}

	/**
	 * Method to create center panel within data panel containing split panel for table view
	 */
	private RalvinixSplitPane getDataSplitPanel() {
		if (dataSplitPanel == null) {
			dataSplitPanel = new RalvinixSplitPane();
			dataSplitPanel.setOrientation(JSplitPane.VERTICAL_SPLIT);
			dataSplitPanel.setTopComponent(getTablePanel());
			dataSplitPanel.setBottomComponent(null);
			dataSplitPanel.addComponentListener(this);
		}
		return dataSplitPanel;

	}

	/**
	 * Method to create table panel within data panel/split panel
	 */
	private RalvinixScrollPane getTablePanel() {
		if (tablePanel == null) {
			tablePanel = new RalvinixScrollPane(null);
			tablePanel.setPreferredSize(new Dimension(400, 300));
			tablePanel.setBorder(BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderDetailPanel));
			// limit minimum size of top component to allow always a scrollbar
			int height = dataSplitPanel.getHeight();
			tablePanel.setMinimumSize(new Dimension(0, (height - 210)));
			dividerLocation = height - 210;
		}
		return tablePanel;
	}

	/**
	 * Method to create RFP table
	 */
	private ConfiguratorTable getRfpTable() {
		if (rfpImportTable == null) {
			// The status header text is set before the table is created, so the IDX_GUI_ATTRIB2
			// column is titled with the localized "status" text.
			RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_GUI_ATTRIB2, UtilLocale.getString("TXT_STATUS"));
			rfpImportTable = new ConfiguratorTable(rfpImportDb);
			rfpImportTable.registerEventListener(this);
			rfpImportTable.registerMultiSelectListener(this);
			setTableFormating();
			int[] rfpColumnArr = getActiveRfpImportColumns();
			rfpImportTable.setColumnArr(rfpColumnArr, rfpColumnArr.length);
		}
		return rfpImportTable;
	}

	/**
	 * Method to set icon array for some table columns
	 */
	private void setTableFormating() {
		/** On/Off icons */
		ImageIcon[] iconArray = new ImageIcon[2];
		iconArray[0] = UtilResource.createImageIcon(this.getClass(), "axialis_delete_grey.png", 10, 10);
		iconArray[1] = UtilResource.createImageIcon(this.getClass(), "axialis_ok.png", 10, 10);
		rfpImportTable.setIconArray(RfpDataRecord.IDX_DECT_ON, iconArray);
		rfpImportTable.setIconArray(RfpDataRecord.IDX_PREFERRED_SYNC, iconArray);
		rfpImportTable.setIconArray(RfpDataRecord.IDX_REFLECTIVE_ENV, iconArray);
		rfpImportTable.setIconArray(RfpDataRecord.IDX_WLAN_ON, iconArray);
		rfpImportTable.setIconArray(RfpDataRecord.IDX_WLAN_ANTENNA_DIV, iconArray);
		/** import status icons */
		iconArray = new ImageIcon[3];
		iconArray[0] = UtilResource.createImageIcon(this.getClass(), "axialis_delete_grey.png", 10, 10);
		iconArray[1] = UtilResource.createImageIcon(this.getClass(), "axialis_ok.png", 10, 10);
		iconArray[2] = UtilResource.createImageIcon(this.getClass(), "axialis_delete.png", 10, 10);
		rfpImportTable.setIconArray(RfpDataRecord.IDX_GUI_ATTRIB2, iconArray);
		rfpImportTable.setNegativeIntAsInvalid(RfpDataRecord.IDX_PAGING_AREA);
	}

	/**
	 * Method to create task panel within data panel containing task buttons
	 */
	private RalvinixPanel getTaskPanel() {
		if (taskPanel == null) {
			taskPanel = new RalvinixPanel();
			taskPanel.setPreferredSize(new Dimension(155, 0));
			taskPanel.setLayout(null);
			taskPanel.add(getHeaderBarTasks(), null);
			taskPanel.add(getButtonAddAllRfp(), null);
			taskPanel.add(getButtonAddRfp(), null);
			taskPanel.add(getButtonDeleteAllRfp(), null);
			taskPanel.add(getButtonDeleteRfp(), null);
			taskPanel.add(getButtonStatusRfp(), null);
			taskPanel.add(getButtonConfigureRfpTable(), null);
		}
		return taskPanel;
	}

	/**
	 * Method to create header bar of task panel with label
	 */
	private RalvinixHeaderBar getHeaderBarTasks() {
		if (headerBarTasks == null) {
			labelTasks = new RalvinixLabel();
			labelTasks.setText(UtilLocale.getString("TXT_TASKS_20"));
			labelTasks.setFont(RalvinixCommon.RalvinixFontHeader);
			headerBarTasks = new RalvinixHeaderBar();
			// The header occupies y 0 to 30, so the first task button starts at 45, below it.
			headerBarTasks.setBounds(0, 0, 155, 30);
			headerBarTasks.setPreferredSize(new java.awt.Dimension(155, 30));
			headerBarTasks.add(labelTasks);
		}
		return headerBarTasks;
	}

	/**
	 * Method to create button for add/enrol all RFPs to OMM in task panel 
	 */
	private RalvinixLinkButton getButtonAddAllRfp() {
		if (buttonAddAllRfp == null) {
			buttonAddAllRfp = new RalvinixLinkButton();
			buttonAddAllRfp.setBounds(5, yPosTaskButton, 140, 20);
			buttonAddAllRfp.setText(UtilLocale.getString("TXT_ADD_ALL_20"));
			buttonAddAllRfp.setToolTipText(UtilLocale.getString("TXT_ENROL_ALL_RFPS_AT_OMM"));
			buttonAddAllRfp.setEnabled(false);
			buttonAddAllRfp.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// rfpId is sized for every record, but only the first rowCnt entries are
					// filled. Records already marked RFP_IMPORT_OK are skipped, so rowCnt can end
					// up 0; startEnrolRfp then does nothing.
					int recordNumber = rfpImportDb.getRecordNumber();
					rfpId = new Integer[recordNumber];
					rowCnt = 0;
					for (int idx = 0; idx < recordNumber; idx++) {
						RfpDataRecord record = rfpImportDb.getRecordByIdx(idx);
						if (record.getField(RfpDataRecord.IDX_GUI_ATTRIB2) == RfpImportStatusTypeEnum.RFP_IMPORT_OK) {
							continue;
						}
						rfpId[rowCnt] = (Integer)record.getField(RfpDataRecord.IDX_RFP_ID);
						rowCnt++;
					}
					startEnrolRfp();
				}
			});
			// Each task button takes the current yPosTaskButton and moves it down 30 px, but only
			// when the button is first created. getTaskPanel's call order therefore fixes the
			// layout: 45, 75, 105, 135, 165, 195.
			yPosTaskButton += ySpaceBetweenTaskButtons;
		}
		return buttonAddAllRfp;
	}

	/**
	 * Method to create button for add/enrol selected RFPs at OMM in task panel 
	 */
	private RalvinixLinkButton getButtonAddRfp() {
		if (buttonAddRfp == null) {
			buttonAddRfp = new RalvinixLinkButton();
			buttonAddRfp.setBounds(5, yPosTaskButton, 140, 20);
			buttonAddRfp.setText(UtilLocale.getString("TXT_ADD_SELECTED_20"));
			buttonAddRfp.setToolTipText(UtilLocale.getString("TXT_ENROL_SELECTED_RFPS_AT_OMM"));
			buttonAddRfp.setEnabled(false);
			buttonAddRfp.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Selected rows are view indexes and must be converted to model indexes,
					// because the table may be sorted differently from the import database.
					int[] selectedRowsView = rfpImportTable.getSelectedRows();
					rfpId = new Integer[selectedRowsView.length];
					rowCnt = 0;
					for (int idx = 0; idx < selectedRowsView.length; idx++) {
						int modelRow = rfpImportTable.convertRowIndexToModel(selectedRowsView[idx]);
						RfpDataRecord record = rfpImportDb.getRecordByIdx(modelRow);
						if (record.getField(RfpDataRecord.IDX_GUI_ATTRIB2) == RfpImportStatusTypeEnum.RFP_IMPORT_OK) {
							continue;
						}
						rfpId[rowCnt] = (Integer)record.getField(RfpDataRecord.IDX_RFP_ID);
						rowCnt++;
					}
					startEnrolRfp();					
				}
			});
			yPosTaskButton += ySpaceBetweenTaskButtons;
		}
		return buttonAddRfp;
	}
	
	/**
	 * If at least one RFP is not yet enroled at OMM:
	 * method to start enrolment of first RFP with method enrolRfp
	 * and in case more than 1 RFP is to be enroled, the remaining RFPs
	 * are enroled by a SendImportTimerTask in intervals, with progress
	 * shown in a progress dialog
	 */
	private void startEnrolRfp() {
		// note that rowCnt may be 0 due to
		// fact that all RFPs of selection are already imported
		if (rowCnt >= 1) {
			// The first RFP is sent at once on the calling thread. Only when more than one RFP
			// remains does the timer take over, starting at index 1.
			RfpDataRecord rfpDataRecord = rfpImportDb.getRfpByRfpId(rfpId[0]);
			enrolRfp(rfpDataRecord);			
			if (rowCnt > 1) {
				idxEnrol = 1;
				guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_BUSY, "");
				guiProgressDlg = new GuiProgressDlg(
						UtilLocale.getString("TXT_ADDING_OF_RFPS_IS_IN_PROGRESS"),
						false, true);
				// Multiply before dividing so integer division does not collapse to 0. Example:
				// idxEnrol 1 of rowCnt 4 gives 100 / 4 = 25 percent.
				guiProgressDlg.setValue((100 * idxEnrol) / rowCnt);
				sendTimer = new Timer();
				// sendDelay is used both as the initial delay and as the period, in milliseconds:
				// one RFP every 25 ms.
				sendTimer.schedule(new SendImportTimerTask(), sendDelay, sendDelay);
				guiProgressDlg.setVisible(true);
		        }
		    }		
		}
	
	/**
	 * Inner class of SendImportTimerTask needed as a receiver
	 * of timer tasks of send timer
	 */
	private class SendImportTimerTask extends TimerTask {
		/** 
		 * Set once the progress dialog has been visible; closing the dialog
		 * afterwards stops the enrolment
		 */
		private boolean progressDlgActivated = false;
		/**
		 * Method to react to timer tasks and update enrolment progress after each step
		 */
  		public void run() {
  			// This runs on the Timer's background thread. The first ticks can arrive before the
  			// dialog has been made visible, so an invisible dialog only means "closed by the user"
  			// once progressDlgActivated has been set; before that the tick simply returns and the
  			// same RFP is retried on the next tick.
  			if (!guiProgressDlg.isVisible()) {
  				if (progressDlgActivated) {
  					sendTimer.cancel();
  					guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_OK, null);
  				}
  				return;
  			}
  			// From here on, hiding the dialog cancels the timer and ends the enrolment; RFPs not
  			// yet sent stay unsent.
  			progressDlgActivated = true;
  			RfpDataRecord rfpDataRecord = rfpImportDb.getRfpByRfpId(rfpId[idxEnrol]);
  			enrolRfp(rfpDataRecord);
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Enrol RFP[" + rfpId[idxEnrol] + "]");
  			idxEnrol++;
  			// The last RFP sent was at index rowCnt - 1, so the timer stops and the dialog closes
  			// right after it. Example: rowCnt 4 means index 0 is sent directly and indexes 1, 2
  			// and 3 are sent by three ticks.
  			if (idxEnrol == rowCnt) {
  				sendTimer.cancel();
  				guiProgressDlg.setVisible(false);
  				guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_OK, null);
  			} else {
  				guiProgressDlg.setValue((100 * idxEnrol) / rowCnt);
  			}
  		}
	}

	/**
	 * Method to create button for delete all RFPs from import table in task panel
	 */
	private RalvinixLinkButton getButtonDeleteAllRfp() {
		if (buttonDeleteAllRfp == null) {
			buttonDeleteAllRfp = new RalvinixLinkButton();
			buttonDeleteAllRfp.setBounds(5, yPosTaskButton, 140, 20);
			buttonDeleteAllRfp.setText(UtilLocale.getString("TXT_REMOVE_ALL_20"));
			buttonDeleteAllRfp.setToolTipText(UtilLocale.getString("TXT_REMOVE_ALL_RFPS_FROM_IMPORT_LIST"));
			buttonDeleteAllRfp.setEnabled(false);
			buttonDeleteAllRfp.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					UtilRalvinixDialog.UtilRalvinixConfirmationDialog confirmationDlg = new UtilRalvinixDialog.UtilRalvinixConfirmationDialog(
							UtilLocale.getString("TXT_REMOVE_ALL_RFPS_FROM_IMPORT_LIST_?"),
							"(" + UtilLocale.getString("TXT_TABLE_VIEW_WILL_BE_REMOVED") + ")");
					UtilRalvinixDialog.UtilRalvinixDialogActionEnum dlgAction = confirmationDlg.getAction();
					if (dlgAction == UtilRalvinixDialog.UtilRalvinixDialogActionEnum.Ok) {
						clearAllEntries();
					}
				}
			});
			yPosTaskButton += ySpaceBetweenTaskButtons;
		}
		return buttonDeleteAllRfp;
	}

	/**
	 * Method to create button for delete selected RFPs from import table in task panel
	 */
	private RalvinixLinkButton getButtonDeleteRfp() {
		if (buttonDeleteRfp == null) {
			buttonDeleteRfp = new RalvinixLinkButton();
			buttonDeleteRfp.setBounds(5, yPosTaskButton, 140, 20);
			buttonDeleteRfp.setText(UtilLocale.getString("TXT_REMOVE_SELECTED_20"));
			buttonDeleteRfp.setToolTipText(UtilLocale.getString("TXT_REMOVE_SELECTED_RFPS_FROM_IMPORT_LIST"));
			buttonDeleteRfp.setEnabled(false);
			buttonDeleteRfp.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					UtilRalvinixDialog.UtilRalvinixConfirmationDialog confirmationDlg = new UtilRalvinixDialog.UtilRalvinixConfirmationDialog(
							UtilLocale.getString("TXT_REMOVE_SELECTED_RFPS_FROM_IMPORT_LIST_?"),
							"(" + UtilLocale.getString("TXT_IF_THERE_ARE_NO_ENTRIES_LEFT_TABLE_VIEW_WILL_BE_REMOVED")
									+ ")");
					UtilRalvinixDialog.UtilRalvinixDialogActionEnum dlgAction = confirmationDlg.getAction();
					int[] selectedRowsView;
					if (dlgAction == UtilRalvinixDialog.UtilRalvinixDialogActionEnum.Ok) {
						int rowCount = rfpImportTable.getRowCount();
						int rowCountSelected = rfpImportTable.getSelectedRowCount();
						selectedRowsView = rfpImportTable.getSelectedRows();
						// When every row is selected, this becomes the same as "remove all": the
						// database is cleared, the file name is cleared and the table view is
						// hidden.
						if (rowCount == rowCountSelected) {
							clearAllEntries();
						} else {
							// All RFP IDs are collected before anything is deleted, because each
							// delete changes the model indexes that the remaining selected rows
							// map to.
							Integer rfpIndex[] = new Integer[rowCountSelected];
							for(int index = 0; index < rowCountSelected; index++) {
								int row = rfpImportTable.convertRowIndexToModel(selectedRowsView[index]);
								rfpIndex[index] = (Integer)rfpImportDb.getRecordByIdx(row).getField(RfpDataRecord.IDX_RFP_ID);
							}
							for(int index = 0; index < rowCountSelected; index++) {
								rfpImportDb.deleteRfp(rfpIndex[index]);
							}
						}
					}
				}
			});
			yPosTaskButton += ySpaceBetweenTaskButtons;
		}
		return buttonDeleteRfp;
	}
	
	/**
	 * Method to clear all entries:
	 * disable both "Remove All" and "Include All" buttons,
	 * clear import data base,
	 * clear file name and text field,
	 * deactivate data panel and hide table view
	 */
	private void clearAllEntries() {
		buttonAddAllRfp.setEnabled(false);
		buttonDeleteAllRfp.setEnabled(false);
		rfpImportDb.clearAll();
		importFileName = null;
		textFieldFileChooser.setText(null);
		deactivateDataPanel();
	}

	/**
	 * Method to create button for show status of selected RFP in tasks panel
	 */
	private RalvinixLinkButton getButtonStatusRfp() {
		if (buttonStatusRfp == null) {
			buttonStatusRfp = new RalvinixLinkButton();
			buttonStatusRfp.setBounds(5, yPosTaskButton, 140, 20);
			buttonStatusRfp.setText(UtilLocale.getString("TXT_SHOW_STATUS_20"));
			buttonStatusRfp.setToolTipText(UtilLocale.getString("TXT_SHOW_ENROLMENT_STATUS_OF_SELECTED_RFP"));
			buttonStatusRfp.setEnabled(false);
			buttonStatusRfp.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int selectedRowView = rfpImportTable.getSelectedRow();
					if (selectedRowView >= 0) {
						int selectedRow = rfpImportTable.convertRowIndexToModel(selectedRowView);
						RfpDataRecord rfpDataRecord = rfpImportDb.getRecordByIdx(selectedRow);
						if (rfpDataRecord != null) {
							createRfpStatusPanel(rfpDataRecord);
						}
					}
				}
			});
			yPosTaskButton += ySpaceBetweenTaskButtons;
		}
		return buttonStatusRfp;
	}

	/**
	 * Method to create button for define columns that should be shown in the RFP table
	 */
	private RalvinixLinkButton getButtonConfigureRfpTable() {
		if (buttonConfigureRfpTable == null) {
			buttonConfigureRfpTable = new RalvinixLinkButton();
			buttonConfigureRfpTable.setBounds(5, yPosTaskButton, 140, 20);
			buttonConfigureRfpTable.setText(UtilLocale.getString("TXT_SELECT_COLUMNS_20"));
			buttonConfigureRfpTable.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					(new RfpTableConfigDlg(rfpImportTable, RfpTableConfigDlg.RfpTableConfigDlgTypeEnum.IMPORT))
							.setVisible(true);
				}
			});
			yPosTaskButton += ySpaceBetweenTaskButtons;
		}
		return buttonConfigureRfpTable;
	}

	/**
	 * Method to initialise seq map which correlates Omi General Ack message
	 * sequence numbers with RFP IDs of the import database
	 */
	private void getMapSeq() {
		mapSeq = new HashMap<String, Integer>();
	}

	/**
	 * Method to import RFP data from file. This method opens the chosen import
	 * file performs the first mapping with information from OPSB library and
	 * outputs the general execution result. The second mapping is done by
	 * importOpsbRfpRecords().
	 */
	private void importRfpFile() {
		UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Start import of RFP enrolment data from file: '" + importFileName
				+ "'");

		/* INIT opsbRfpStorageBase */
		initOpsbRfpStorageBase();

		/* GET log file name and path */
		logFileName = opsbRfpStorageBase.getInstrProtFileName();
		logFilePath = UtilFileHandling.getWorkingDirectory() + "/" + logFileName;
		buttonLog.setToolTipText(UtilLocale.getString("TXT_SHOW_IMPORT_LOG_FILE") + ": '" + logFilePath + "'");
		// The log button is enabled before the read result is known, so the log can be opened even
		// when reading fails.
		buttonLog.setEnabled(true);

		/* READ enrolment import file content with OPSB library */
		if (opsbRfpStorageBase.opsb_rfp_read_conf_file()) {
			/* Create database or clear all import records for a new import */
			if (rfpImportDb == null) {
				rfpImportDb = new RfpDatabase();
				// The table is created only on the first successful read. Later imports reuse it
				// and just clear the records and the sequence map.
				tablePanel.setViewportView(getRfpTable());
			} else {
				rfpImportDb.clearAll();
				mapSeq.clear();
			}
			allImported = false;

			/* Import OPSB RFP conf file */
			int importCnt = importOpsbRfpRecords();
			if (importCnt > 0) {
				buttonAddAllRfp.setEnabled(true);
				buttonDeleteAllRfp.setEnabled(true);
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "" + importCnt + " RFP datasets imported");
				new UtilRalvinixDialog.UtilRalvinixInfoDialog("" + importCnt + " "
						+ UtilLocale.getString("TXT_RFP_DATASETS_IMPORTED"));
			} else {
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "RFP enrolment file contains no data");
				new UtilRalvinixDialog.UtilRalvinixWarningDialog(UtilLocale
						.getString("TXT_IMPORT_FILE_CONTAINS_NO_RFP_DATASETS"));
			}
		} else {
			UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, this, "Reading RFP enrolment file failed");
			new UtilRalvinixDialog.UtilRalvinixErrorDialog(UtilLocale.getString("TXT_READING_IMPORT_FILE_FAILED"),
					" (" + UtilLocale.getString("TXT_SEE_IMPORT_LOG_FILE_FOR_DETAILS") + ")");
		}
	}

	/**
	 * Method to initialise the OPSB RFP storage base with import file and language
	 */
	private OpsbPreStorageBase initOpsbRfpStorageBase() {
		opsbRfpStorageBase = new OpsbRfpStorageBase(importFileName, UtilFileHandling.getWorkingDirectory() + "/");
		int language;
		// The preferred locale's language code must name a UtilLocale.LanguageType constant, or
		// Enum.valueOf throws. Languages without their own case fall back to English.
		switch (UtilLocale.LanguageType.valueOf(UtilPreferences.getLocale().getLanguage())) {
		case de:
			language = UtilLocale.German;
			break;
		case fr:
			language = UtilLocale.French;
			break;
		case es:
			language = UtilLocale.Spain;
			break;
		default:
			language = UtilLocale.English;
			break;
		}
		opsbRfpStorageBase.setLanguage(language);
		opsbLanguageTranslator();
		return opsbRfpStorageBase;
	}

	/**
	 * Method to provide the OPSB text keys with own translations for all languages
	 */
	private void opsbLanguageTranslator() {
		for (int idxKey = 0; idxKey < OpsbText.textKeys.length; idxKey++) {
			// Builds the resource key from the OPSB key. Example: key "abc" is looked up as
			// "TXT_OPSB_ABC" in every language.
			String key = "TXT_OPSB_" + OpsbText.textKeys[idxKey].toUpperCase();
			for (int idxLan = 0; idxLan < UtilLocale.languages.length; idxLan++) {
				// text is static on OpsbRfpStorageBase, so these translations are set again on
				// every import for all languages.
				OpsbRfpStorageBase.text.setExternLanguage(OpsbText.textKeys[idxKey], idxLan, UtilLocale
						.getStringLanguage(key, UtilLocale.languages[idxLan].getLocale()));
			}
		}
	}

	/**
	 * Method to import all OPSB RFP records in import RFP database
	 */
	private int importOpsbRfpRecords() {
		int row = 0;

		/* Map and add all RFP dataset items */
		for (String macAddress = null; ((macAddress = opsbRfpStorageBase.getField(row, OpsbRfpField.MAC.index)) != null)
				&& (macAddress.length() > 0); row++) {
			/**
			 * Perform mapping of OPSB RFP items into imported data record set
			 * and add it to the import database
			 */
			RfpDataRecord rfp = new RfpDataRecord();
			// internal RFP ID = row of import file
			rfp.setField(RfpDataRecord.IDX_RFP_ID, Integer.valueOf(row));
			rfp.setField(RfpDataRecord.IDX_ETH_ADDR, macAddress);
			rfp.setField(RfpDataRecord.IDX_NAME, opsbRfpStorageBase.getField(row, OpsbRfpField.LOCATION.index));
			rfp.setField(RfpDataRecord.IDX_DECT_ON, Boolean.valueOf(strToBool(opsbRfpStorageBase.getField(row,
					OpsbRfpField.ACTIVE.index))));
			String cluster = opsbRfpStorageBase.getField(row, OpsbRfpField.CLUSTER.index);
			int idxCluster = 0;
			// An empty cluster field defaults to 0. A non-numeric value makes Integer.valueOf
			// throw NumberFormatException, which aborts the import loop.
			if (cluster.length() > 0) {
				idxCluster = Integer.valueOf(cluster);
			}
			rfp.setField(RfpDataRecord.IDX_CLUSTER, Integer.valueOf(idxCluster));
			String pagingArea = opsbRfpStorageBase.getField(row, OpsbRfpField.PAGING_AREA.index);
			// An empty field or "unassigned" (any case) becomes -1. setTableFormating marks
			// negative paging areas as invalid in the table.
			int pagingAreaIdx = RfpDataRecord.UNASSIGNED_PA;
			if ((pagingArea.length() > 0) && (pagingArea.compareToIgnoreCase("unassigned") != 0)) {
				pagingAreaIdx = Integer.valueOf(pagingArea);
			}
			rfp.setField(RfpDataRecord.IDX_PAGING_AREA, Integer.valueOf(pagingAreaIdx));
			rfp.setField(RfpDataRecord.IDX_PREFERRED_SYNC, Boolean.valueOf(strToBool(opsbRfpStorageBase.getField(row,
					OpsbRfpField.SYNC_SOURCE.index))));
			rfp.setField(RfpDataRecord.IDX_REFLECTIVE_ENV, Boolean.valueOf(strToBool(opsbRfpStorageBase.getField(row,
					OpsbRfpField.REFL_ENV.index))));
			String site = opsbRfpStorageBase.getField(row, OpsbRfpField.SITE.index);
			int idxSite;
			if (site.length() > 0) {
				idxSite = Integer.valueOf(site);
			} else {
				/* default: site of table index 0 */
				idxSite = siteDataHandler.getSiteByTableIdx(0).id;
			}
			rfp.setField(RfpDataRecord.IDX_SITE, Integer.valueOf(idxSite));
			rfp.setField(RfpDataRecord.IDX_HIERARCHY1, opsbRfpStorageBase.getField(row, OpsbRfpField.BUILDING.index));
			rfp.setField(RfpDataRecord.IDX_HIERARCHY2, opsbRfpStorageBase.getField(row, OpsbRfpField.FLOOR.index));
			rfp.setField(RfpDataRecord.IDX_HIERARCHY3, opsbRfpStorageBase.getField(row, OpsbRfpField.ROOM.index));
			String profile = opsbRfpStorageBase.getField(row, OpsbRfpField.PROFILE.index);
			int idxProf = 0;
			if (profile.length() > 0) {
				idxProf = Integer.valueOf(profile);
			}
			rfp.setField(RfpDataRecord.IDX_WLAN_PROFILE, Integer.valueOf(idxProf));
			String antenna = opsbRfpStorageBase.getField(row, OpsbRfpField.ANTENNA.index);
			// An empty antenna field means antenna 1 with diversity off. Values other than 0, 1 or
			// 2 leave both antenna fields unset on the record.
			int antennaNumber = 1;
			if (antenna.length() > 0) {
				antennaNumber = Integer.parseInt(antenna);
			}
			switch (antennaNumber) {
			/* Antenna automatic: antenna diversity on, antenna 1 */
			case 0:
				rfp.setField(RfpDataRecord.IDX_WLAN_ANTENNA_DIV, Boolean.valueOf(true));
				rfp.setField(RfpDataRecord.IDX_WLAN_ANTENNA, Integer.valueOf(1));
				break;
				/* Antenna 1 or 2: antenna diversity off, antenna N */
			case 1:
			case 2:
				rfp.setField(RfpDataRecord.IDX_WLAN_ANTENNA_DIV, Boolean.valueOf(false));
				rfp.setField(RfpDataRecord.IDX_WLAN_ANTENNA, Integer.valueOf(antennaNumber));
				break;
			default:
				break;
			}
			String channel = opsbRfpStorageBase.getField(row, OpsbRfpField.CHANNEL_BG.index);
			// An empty channel field defaults to 1 and an empty power field to 100.
			int channelNumber = 1;
			if (channel.length() > 0) {
				channelNumber = Integer.parseInt(channel);
			}
			rfp.setField(RfpDataRecord.IDX_WLAN_CHANNEL, Integer.valueOf(channelNumber));
			String power = opsbRfpStorageBase.getField(row, OpsbRfpField.POWER.index);
			int powerNumber = 100;
			if (power.length() > 0) {
				powerNumber = Integer.parseInt(power);
			}
			rfp.setField(RfpDataRecord.IDX_WLAN_POWER, Integer.valueOf(powerNumber));
			rfp.setField(RfpDataRecord.IDX_WLAN_ON, Boolean.valueOf(strToBool(opsbRfpStorageBase.getField(row,
					OpsbRfpField.WLAN_ACTIVE.index))));
			// Every imported record starts as RFP_NOT_IMPORTED. Notifications from the OMM later
			// move it to OK or FAILED.
			rfp.setField(RfpDataRecord.IDX_GUI_ATTRIB2, RfpImportStatusTypeEnum.RFP_NOT_IMPORTED);
			rfpImportDb.createRfp(rfp);
		}
		/* Return the number of imported RFPs */
		return row;
	}
	
	/** Enrols the nbSent-th RFP of the last add (GuiProgressSendTimerDlg) */
	public void sendAdd(int nbSent) {
		enrolRfp(rfpImportDb.getRfpByRfpId(rfpId[nbSent]));
	}

	/**
	 * Helper function to enrol one RFP 
	 */
	private void enrolRfp(RfpDataRecord rfpDataRecord) {
	// The send uses a clone with RFP ID -1, so the import record keeps its own ID, which is the
	// row number in the import file.
	RfpDataRecord rfpCopy = (RfpDataRecord)rfpDataRecord.clone();
		rfpCopy.setField(RfpDataRecord.IDX_RFP_ID, Integer.valueOf(RfpDataRecord.INVALID_RFP));
		int seqNr = rfpDataHandler.sendCreateRfp(rfpCopy);
		// put seq and RfpId to dictionary
		mapSeq.put(String.valueOf(seqNr), (Integer)(rfpDataRecord.getField(RfpDataRecord.IDX_RFP_ID)));
		UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Enrol RFP (from import file):");
		UtilPrint.printRfpDataRecordString(rfpDataRecord, this);
	}

	/**
	 * Method to change information and active button states depending on
	 * currently selected RFP
	 */
	@Override
	public void processTableMouseClick(DataRecord dataRecord) {
		processTableEvent(dataRecord);
	}

	/**
	 * Method to react to double click into table, shows the status panel
	 * of the clicked RFP
	 */
	@Override
	public void processTableMouseDoubleClick(DataRecord dataRecord) {
		if (dataRecord != null) {
			createRfpStatusPanel((RfpDataRecord) dataRecord);
		}
	}

	/**
	 * Method to react to change of user table selection, updates buttons and
	 * status panel
	 */
	@Override
	public void processTableSelectionChanged(DataRecord dataRecord) {
		processTableEvent(dataRecord);
	}

	/**
	 * Common processing method for table events: 
	 * mouse click and selection change
	 */
	private void processTableEvent(DataRecord dataRecord) {
		// While the detail panel is open, table events only refresh or close that panel. The
		// button states are not updated in this branch.
		if (dataSplitPanel.getBottomComponent() != null) {
			if (dataRecord != null) {
				createRfpStatusPanel((RfpDataRecord) dataRecord);
			} else {
				removeRfpStatusPanel();
			}
		} else {
			if (rfpImportTable.getSelectedRow() == -1) {
				/* no RFP selected */
				buttonAddRfp.setEnabled(false);
				buttonDeleteRfp.setEnabled(false);
				buttonStatusRfp.setEnabled(false);
			} else {
				/* Update of buttons activation status, as long as not all RFPs are imported */
				if (allImported) {
					buttonAddRfp.setEnabled(false);
				} else {
					buttonAddRfp.setEnabled(true);
				}
				buttonDeleteRfp.setEnabled(true);
				/* Status only at exactly one row */
				if (rfpImportTable.getSelectedRowCount() == 1) {
					buttonStatusRfp.setEnabled(true);
				} else {
					buttonStatusRfp.setEnabled(false);
				}
			}
		}
	}
	
	/**
	 * Method to close detail panel if several records are selected
	 */
	@Override
	public void processMultiSelectionChanged(DataRecord[] dataRecord) {
		if (dataSplitPanel.getBottomComponent() != null) {
			if (rfpImportTable.getSelectedRowCount() > 1) {
				removeRfpStatusPanel();
			}
		}
		// With a multi-selection the status button is always turned off.
		buttonStatusRfp.setEnabled(false);
	}

	/**
	 * Method to handle RFP data notifications: on NEW_DATA the matching
	 * import record is marked as imported
	 * 
	 * @see RfpDatabase
	 */
	@Override
	public void processRfpDataNotification(int idx, DataNotificationEnum notification) {
		// Only NEW_DATA counts as a successful enrolment. rfpImportDb stays null until the first
		// import file has been read successfully.
		if ((notification != DataNotificationEnum.NEW_DATA) || (rfpImportDb == null)) {
			return;
		}
		int recordNum = rfpImportDb.getRecordNumber();
		if (recordNum > 0) {
			RfpDataRecord rfp = rfpDataHandler.getRfpData(idx);
			String rfpMac = (String)rfp.getField(RfpDataRecord.IDX_ETH_ADDR);

			for(int i = 0; i < recordNum; i++) {
				RfpDataRecord impRfp = rfpImportDb.getRecordByIdx(i);
				String impRfpMac = (String)impRfp.getField(RfpDataRecord.IDX_ETH_ADDR);
				// MACs are compared ignoring case. Only the first matching record not yet marked
				// OK is updated, and then the method returns.
				if ((impRfpMac.compareToIgnoreCase(rfpMac) == 0) &&
					(impRfp.getField(RfpDataRecord.IDX_GUI_ATTRIB2) != RfpImportStatusTypeEnum.RFP_IMPORT_OK)) {
					impRfp.setField(RfpDataRecord.IDX_GUI_ATTRIB2, RfpImportStatusTypeEnum.RFP_IMPORT_OK);
					rfpImportDb.updateIndex(new DatabaseChangeEvent(Database.DatabaseChangeEnum.RECORD_CHANGED, (Integer)impRfp.getField(RfpDataRecord.IDX_RFP_ID), DatabaseChangeEvent.DatabaseChangeType.RFP));
					// Once every record is OK, both add buttons are disabled. allImported also
					// keeps processTableEvent from enabling "add selected" again.
					if (checkAllImported()) {
						allImported = true;
						buttonAddAllRfp.setEnabled(false);
						buttonAddRfp.setEnabled(false);
					}
					return;
				}
			}
			// not handled RfpDataRecord
			UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, this, "Received RfpDataNotification for RFP which does not exist in import database anymore");
		}
	}

	private boolean checkAllImported() {
		int rfpNumber = rfpImportDb.getRecordNumber();
		for(int index = 0; index < rfpNumber; index++) {
			RfpDataRecord rfpDataRecord = rfpImportDb.getRecordByIdx(index);
			if (rfpDataRecord.getField(RfpDataRecord.IDX_GUI_ATTRIB2) != RfpImportStatusTypeEnum.RFP_IMPORT_OK) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Method to handle RFP error notifications: marks the import record
	 * belonging to the message sequence number as failed
	 * 
	 * @see RfpDatabase
	 */
	@Override
	public void processRfpErrorNotification(int idx, DataNotificationEnum notification, OmiMessage message) {
		String errCode = message.getAttribVal(OmiMessage.attribIds.errCode.name());
		String msgBad = message.getAttribVal(OmiMessage.attribIds.bad.name());
		String msgMaxLen = message.getAttribVal(OmiMessage.attribIds.maxLen.name());
		// errCode must name an OmiMessage.errorCodes constant; Enum.valueOf throws if it does not,
		// or if it is null.
		OmiMessage.errorCodes errCd = OmiMessage.errorCodes.valueOf(errCode);
		if (mapSeq != null) {
			// Error notifications whose seq is not in mapSeq are ignored. A handled seq is removed
			// so it is processed only once.
			String seqTag = message.getAttribVal(OmiMessage.attribIds.seq.name());
			// get callback index for this particular trigger object:
			if (mapSeq.get(seqTag) != null) {
				int seqIdx = mapSeq.get(seqTag).intValue();
				RfpDataRecord rfp = rfpImportDb.getRfpByRfpId(seqIdx);
				if (rfp != null) {
					rfp.setField(RfpDataRecord.IDX_GUI_ATTRIB2, RfpImportStatusTypeEnum.RFP_IMPORT_FAILED);
					rfpImportDb.updateIndex(new DatabaseChangeEvent(Database.DatabaseChangeEnum.RECORD_CHANGED, seqIdx, DatabaseChangeEvent.DatabaseChangeType.RFP));
					String errorMessage = UtilErrorHandling.getErrorMessage(errCd, getErrorCodeTranslation(msgBad), msgMaxLen);
					rfp.setField(RfpDataRecord.IDX_ERROR_MSG, errorMessage);
					// remove seqTag from dictionary
					mapSeq.remove(seqTag);
				} else {
					UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, this, "Received RfpErrorNotification for RFP which does not exist in import database anymore");
				}
			}
		}
	}

	private void getMapErrorCode() {
		mapErrorCode = new HashMap<String, String>();
		mapErrorCode.put(OmiMessage.RFPType.name.toString(),        UtilLocale.getString("TXT_NAME"));
		mapErrorCode.put(OmiMessage.RFPType.ethAddr.toString(),     UtilLocale.getString("TXT_MAC_ADDRESS"));
		mapErrorCode.put(OmiMessage.RFPType.site.toString(),        UtilLocale.getString("TXT_SITE"));
		mapErrorCode.put(OmiMessage.RFPType.hierarchy1.toString(), UtilLocale.getString("TXT_BUILDING"));
		mapErrorCode.put(OmiMessage.RFPType.hierarchy2.toString(), UtilLocale.getString("TXT_FLOOR"));
		mapErrorCode.put(OmiMessage.RFPType.hierarchy3.toString(), UtilLocale.getString("TXT_ROOM"));
		mapErrorCode.put(OmiMessage.RFPType.cluster.toString(),     UtilLocale.getString("TXT_DECT_CLUSTER"));
		mapErrorCode.put(OmiMessage.RFPType.pagingArea.toString(),  UtilLocale.getString("TXT_PAGING_AREA"));
		mapErrorCode.put(OmiMessage.RFPType.wlanProfile.toString(), UtilLocale.getString("TXT_WLAN_PROFILE"));
		mapErrorCode.put(OmiMessage.RFPType.wlanAntenna.toString(), UtilLocale.getString("TXT_ANTENNA"));
		mapErrorCode.put(OmiMessage.RFPType.wlanChannel.toString(), UtilLocale.getString("TXT_CHANNEL"));
		mapErrorCode.put(OmiMessage.RFPType.wlanPower.toString(),   UtilLocale.getString("TXT_OUTPUT_POWER_LEVEL"));
	}

	/**
	 * Returns null both for a null attribute and for an attribute that has no entry in the map.
	 */
	private String getErrorCodeTranslation(String attrId) {
		if (attrId == null) {
			return null;
		}
		return mapErrorCode.get(attrId);
	}

	/**
	 * Method to display the import log file as dialog box
	 */
	private void getDlgLogFile(String logFilePath) {
		RfpImportLogDlg rfplogdlg = new RfpImportLogDlg(logFilePath);
		rfplogdlg.setLogtext();
		rfplogdlg.setVisible(true);
	}

	/**
	 * Method to show the label table with import information to the currently selected RFP
	 */
	private void createRfpStatusPanel(RfpDataRecord rfpDataRecord) {
		if (dataSplitPanel.getBottomComponent() != null) {
			// get current position
			dividerLocation = dataSplitPanel.getDividerLocation();
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Updating RFP import detail panel");
		} else {
			dataSplitPanel.setBottomComponent(getRfpImportDetailPanel());
			// While the detail panel is shown, the status button stays disabled.
			// removeRfpStatusPanel enables it again if a row is still selected.
			buttonStatusRfp.setEnabled(false);
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Creating RFP import detail panel");
		}
		rfpImportDetailPanel.setData(rfpDataRecord);
		dataSplitPanel.setDividerLocation(dividerLocation);
		dataSplitPanel.validate();
	}

	/**
	 * Method to remove the label table with information about currently selected
	 * RFP from main window
	 */
	public void removeRfpStatusPanel() {
		// get current position
		dividerLocation = dataSplitPanel.getDividerLocation();
		// The divider position is saved before the bottom component is removed, so the next detail
		// panel opens at the same height.
		dataSplitPanel.setBottomComponent(null);
		// switch on
		if (rfpImportTable.getSelectedRow() >= 0) {
			buttonStatusRfp.setEnabled(true);
		}
		UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Removing RFP import detail panel ");
	}

	/**
	 * Method to return the initialisation panel for label table with RFP
	 * information
	 */
	private RfpImportDetailPanel getRfpImportDetailPanel() {
		if (rfpImportDetailPanel == null) {
			rfpImportDetailPanel = new RfpImportDetailPanel(this);
		}
		return rfpImportDetailPanel;
	}

	/**
	 * Method to get active array of RFP related columns to be shown
	 */
	private int[] getActiveRfpImportColumns() {
		int[] rfpColumnIdsCfg;
		BitSet rfpColumnBitSet = UtilPreferences.getActiveRfpColumns(RfpTableConfigDlg.RfpTableConfigDlgTypeEnum.IMPORT);
		int cnt = 0;
		if (rfpColumnBitSet != null) {
			rfpColumnIdsCfg = new int[rfpColumnBitSet.get(0, rfpTableImportIdxArray.length).cardinality()];
			for (int idx = 0; idx < rfpTableImportIdxArray.length; idx++) {
				// Bits in the preference BitSet are positions in rfpTableImportIdxArray, not IDX
				// constants. Example: bit 7 selects IDX_SITE, the eighth entry.
				if (rfpColumnBitSet.get(idx)) {
					rfpColumnIdsCfg[cnt] = rfpTableImportIdxArray[idx];
					cnt++;
				}
			}
		} else {
			// standard columns	(if no config is available yet)
			rfpColumnIdsCfg = rfpTableImportIdxArrayDefault;
			// Converts the default column IDs into their positions in rfpTableImportIdxArray and
			// stores them, so the preferences use the same bit layout as a saved configuration.
			// Example: the default IDX_SITE sets bit 7.
			BitSet rfpColumnBitSetDefault = new BitSet();
			for (int i = 0; i < rfpTableImportIdxArrayDefault.length; i++) {
				for (int j = 0; j < rfpTableImportIdxArray.length; j++) {
					if (rfpTableImportIdxArrayDefault[i] == rfpTableImportIdxArray[j]) {
						rfpColumnBitSetDefault.set(j);
						break;
					}
				}
			}
			UtilPreferences.setActiveRfpColumns(RfpTableConfigDlg.RfpTableConfigDlgTypeEnum.IMPORT, rfpColumnBitSetDefault);
		}
		return rfpColumnIdsCfg;
	}
	
	/**
	 * Method to convert String into boolean value
	 * - True values are "1" or "true" (ignoring case).
	 * - All non-true values (e.g. "0", "false", "yes", "no" etc.) return false.
	 */
	private boolean strToBool(String v) {
		// v must not be null. Example: "TRUE" and "1" give true, while "yes" and "on" give false.
		if ( !(v.equals("1")) && !(v.equalsIgnoreCase("true")) ) {
			return false;
		} else {
			return true;
		}
	}
	
	/* Listeners */
	@Override
	public void componentHidden(ComponentEvent e) { return; }

	@Override
	public void componentMoved(ComponentEvent e) { return; }

	/**
	 * Method to adapt minimum table size depending on current frame size change
	 */
	@Override
	public void componentResized(ComponentEvent e) {
		// Only resizes of the split pane matter here, even though this listener interface receives
		// events from any component it is added to.
		if (!e.getComponent().equals(dataSplitPanel)) { return; }
		int height = dataSplitPanel.getHeight();
		// Below 420 px the table and the detail panel share the height equally. From 420 px on,
		// the detail panel gets a fixed 210 px. Example: 300 gives a divider at 150; 600 gives
		// 390.
		if (height < 420) {
			dataSplitPanel.setDividerLocation(height / 2);
		} else {
			dataSplitPanel.setDividerLocation(height - 210);
		}
		dividerLocation = dataSplitPanel.getDividerLocation();
		tablePanel.setMinimumSize(new Dimension(0, (height - 210)));
		return;
	}

	@Override
	public void componentShown(ComponentEvent e) { return; }
	
	@Override
	public void componentActivated(Component component) {
		// Makes the file button the focus owner and the Enter-key default whenever this panel
		// becomes active.
		getButtonFileChooser().requestFocusInWindow();
		getRootPane().setDefaultButton(getButtonFileChooser());
	}
	
	@Override
	public void componentDeactivated() { return; }
	
}
