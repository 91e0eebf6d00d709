/*
 * Modal dialog that shows the text of one log file, whose path is given at construction and
 * appears in the title. The constructor builds a scroll pane around a read-only text area and an
 * OK button bar but reads nothing; setLogtext loads the file into the text area. On an
 * application-modal dialog setVisible(true) blocks until the dialog is hidden, so setLogtext must
 * be called before showing it. OK only hides the dialog, so the same instance can be shown again.
 */
package com.ralvinix.oamp.rfp;

import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilProdInfo;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixDialog;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixScrollPane;
import com.ralvinix.style.RalvinixTextArea;
import com.ralvinix.util.UtilSpy;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;

import javax.swing.JScrollPane;

/**
 * Log file display for RFP import. 
 * <br>
 * 
 */

public class RfpImportLogDlg extends RalvinixDialog {
	private static final long serialVersionUID = 1L;

	// --------------
	// Members
	// --------------
	private RalvinixPanel panelLog = null;
	private RalvinixScrollPane scrollPaneLog = null;
	private RalvinixTextArea textAreaLog = null;
	private RalvinixPanel panelButtonBar = null;
	private RalvinixButton buttonOK = null;	

	// log file path
	private String filePath = null;
	
	// --------------
	// Constructors
	// --------------
	public RfpImportLogDlg(String filePath) {
		super();
		// Stored before initialize, which puts it in the title; getLogFileContent reads it again
		// on every setLogtext call.
		this.filePath = filePath;
		initialize();
	}

	// --------------
	// Methods
	// --------------

	// ------------------------------------------------------------------------
	private void initialize() {
		this.setSize(500, 600);
		// A null argument centers the dialog on the screen.
		this.setLocationRelativeTo(null);
		// APPLICATION_MODAL blocks input to every other window of the application while the dialog
		// is shown.
		this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		this.setTitle(UtilLocale.getString("TXT_LOG_FILE") + " '" + filePath + "'");
		this.setContentPane(getPanelLog());

	}

	// ------------------------------------------------------------------------
	/**
	 * This method initializes panelLog
	 * 
	 * @return com.ralvinix.style.RalvinixPanel
	 */
	private RalvinixPanel getPanelLog(){
		if (panelLog == null){
			panelLog = new RalvinixPanel();
			panelLog.setLayout(new BorderLayout());
			
			panelLog.add(getScrollPaneLog(), BorderLayout.CENTER);
			panelLog.add(getPanelButtonBar(), BorderLayout.SOUTH);
		}
		return panelLog;
	}
	
	// ------------------------------------------------------------------------
	/**
	 * This method initializes scrollPaneLog with the log text area
	 * 
	 * @return com.ralvinix.style.RalvinixScrollPane
	 */
	private RalvinixScrollPane getScrollPaneLog() {
		if (scrollPaneLog == null){
			
			// Zero rows and columns leave sizing to the scroll pane, which adds bars only once the
			// text outgrows the 500x600 dialog.
			textAreaLog = new RalvinixTextArea(0, 0);
			textAreaLog.setEditable(false);
	
			scrollPaneLog = new RalvinixScrollPane(textAreaLog,
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		}
		return scrollPaneLog;
	}	
	
	
	// ------------------------------------------------------------------------
	/**
	 * This method initializes panelButtonBar
	 * 
	 * @return com.ralvinix.style.RalvinixPanel
	 */
	private RalvinixPanel getPanelButtonBar() {
		if (panelButtonBar == null) {

			panelButtonBar = new RalvinixPanel();
			// Only the height of 65 matters, because BorderLayout SOUTH stretches the width to fit
			// the dialog.
			panelButtonBar.setPreferredSize(new Dimension(0, 65));
			panelButtonBar.setLayout(new GridBagLayout());

			// A single GridBag cell with default constraints centers the button at its preferred
			// 90x25 size.
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = 0;
			
			panelButtonBar.add(getButtonOK(), constraints);			
		}
		return panelButtonBar;
	}

	// ------------------------------------------------------------------------
	private RalvinixButton getButtonOK() {
		if (buttonOK == null) {

			buttonOK = new RalvinixButton();
			buttonOK.setPreferredSize(new Dimension(90, 25));
			buttonOK.setText(UtilLocale.getString("TXT_OK"));
			buttonOK.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Hiding rather than disposing returns control to the caller of
					// setVisible(true) and keeps the instance reusable.
					setVisible(false);
				}
			});
		}
		return buttonOK;
	}
	
	// ------------------------------------------------------------------------
	/**
	 * Fill text in log text area. 
	 */
	public void setLogtext() {
		String logText = getLogFileContent();
		
		// getLogFileContent returns a string even on error, so a missing or unreadable file
		// replaces earlier text with whatever was read before the error, which is empty for a
		// missing file.
		if (logText != null){
			textAreaLog.setText(logText);
			// Moving the caret to the start scrolls the view to the top of the log instead of its
			// end.
			textAreaLog.setCaretPosition(0);
		}
	}
	
	// ------------------------------------------------------------------------
	private String getLogFileContent() {
		StringBuffer contents = new StringBuffer();
		try {
			BufferedInputStream bInput = null;
		
			bInput = new BufferedInputStream (new FileInputStream(filePath));

			try {
				byte[] byteBuffer = new byte[1024];
				int i = 0;
				int bufSize = 0;
				// Reads up to 1024 bytes per pass until read returns -1; i counts passes so
				// ensureCapacity reserves about one buffer ahead, e.g. passes of 1024, 1024 and
				// 452 bytes reserve 1026, 2050 and 3074 chars.
				for (i=1; (bufSize = bInput.read(byteBuffer, 0, 1024)) != -1; i++) {
					contents.ensureCapacity(1024 * i + 2);
					// The whole 1024-byte buffer is decoded but only the first bufSize chars are
					// appended; ISO-8859-1 maps each byte to exactly one char, so char and byte
					// positions match and a chunk boundary cannot split a character.
					contents.append(new String(byteBuffer, Charset.forName("ISO-8859-1")), 0, bufSize);
				}
			} finally {
				// The finally block closes the stream even when a read throws; the IOException
				// still reaches the outer catch.
				bInput.close();
			}
		
		} catch (FileNotFoundException e) {
			// A missing file or failed read goes only to the spy trace; the method then returns
			// what was collected so far, which is empty if the file never opened.
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilProdInfo.class,
					"File '" + filePath + "' not found");
		} catch (IOException e) {
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilProdInfo.class,
					"Reading file '" + filePath + "' failed");
		}
		return contents.toString();
	}

	
}
