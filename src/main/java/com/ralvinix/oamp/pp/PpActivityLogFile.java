/*
 * Keeps a timestamped text log of portable-part events in a file in the working directory, using
 * static state that all callers share. SetLog records the requested state and then either opens or
 * closes the writer. openLog deletes any old file only on the first open in the process, opens the
 * file for appending and writes a start banner. writeLog appends one line per event, but only
 * while the writer exists, and closeLog writes a closing banner and releases the writer.
 */
package com.ralvinix.oamp.pp;

import com.ralvinix.oamp.util.UtilFileHandling;
import com.ralvinix.omilib.PpEventEnum;
import com.ralvinix.util.UtilSpy;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PpActivityLogFile {
	
	/**
	 * A non-null writer means the log is open: writeLog and openLog both test this, and closeLog
	 * sets it back to null.
	 */
	private static Writer ppLog = null;
	private static SimpleDateFormat sdfEvent = null;
	private static final String fileName = "pp_event.log";
	private static boolean loggingActive = false;
    /**
     * Cleared on the first open, so a later reopen in the same run appends to the existing file
     * instead of deleting it.
     */
    private static boolean firstStart = true;
	
	/**
	 * The flag is stored before the open is tried, so IsLogActive reports the requested state, not
	 * whether the file actually opened.
	 */
	public static void SetLog(boolean activate) {
		PpActivityLogFile.loggingActive = activate;
		if (PpActivityLogFile.loggingActive == true) {
			openLog();
		} else {
			closeLog();
		}
	}
	
	public static boolean IsLogActive() {
		return PpActivityLogFile.loggingActive;
	}
	
    private static void openLog() {
    	// Activating again while already open keeps the current writer, so no second banner is
    	// written.
    	if (ppLog == null) {
    		try {
    			File file = new File(UtilFileHandling.getWorkingDirectory() + '/' + fileName);
				if (PpActivityLogFile.firstStart) {
					firstStart = false;
					if (file.exists()) {
						file.delete();
					}
				}
				// The event timestamp format is created before the writer, so once writeLog sees a
				// non-null writer the formatter also exists.
				sdfEvent = new SimpleDateFormat("dd.MM.yy HH:mm:ss");
				// Append mode is on, so after a reopen the new banner and events follow the
				// earlier session's content.
				ppLog = new BufferedWriter(new FileWriter(file, true));
				writeHeader(true);
				ppLog.flush();
			} catch (FileNotFoundException e) {
				UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, PpActivityLogFile.class, "Opening " + fileName + " failed");
			} catch (IOException e) {
				UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, PpActivityLogFile.class, "Opening " + fileName + " failed");
			}
        }
    }
    
    private static void closeLog() {
    	try {
	    	if (ppLog != null) {
				try {
					writeHeader(false);
					ppLog.flush();
				} finally {
					// The field is cleared before close, even if the banner write or the flush
					// throws, so later writeLog calls skip writing and openLog can build a new
					// writer.
					Writer w = ppLog;
					ppLog = null;
					w.close();
				}
			}
		} catch (IOException e) {
			UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, PpActivityLogFile.class, "Closing " + fileName + " failed");
		}
    }
    
    /**
     * The caller must hold an open writer. Passing true adds the legend of event codes after the
     * date and time.
     */
    private static void writeHeader(boolean open) throws IOException {
    	ppLog.write("\n#######################################\n");
    	if (open) {
    		ppLog.write("###   OAMP PP event log started     ###\n");
    	} else {
    		ppLog.write("###    OAMP PP event log closed     ###\n");
    	}
    	Calendar cal = Calendar.getInstance();
    	// Date and time come from the same Calendar snapshot, so the two lines describe one
    	// instant.
    	ppLog.write(String.format("###         date: %s          ###\n", new SimpleDateFormat("dd.MM.yy").format(cal.getTime())));
    	ppLog.write(String.format("###         time: %s          ###\n", new SimpleDateFormat("HH:mm:ss").format(cal.getTime())));
    	if (open) {
	    	ppLog.write("#######################################\n");
	    	ppLog.write("# Format:                             #\n");
	    	ppLog.write("# x DD T PP[....] FP[....]            #\n");
	    	ppLog.write("#                                     #\n");
	    	ppLog.write("# x - Event type:                     #\n");
	    	ppLog.write("#     C   - Connect                   #\n");
	    	ppLog.write("#     H   - Handover                  #\n");
	    	ppLog.write("#     D   - Call release              #\n");
	    	ppLog.write("#     P   - Paging started            #\n");
	    	ppLog.write("#     J   - Setup Reject              #\n");
	    	ppLog.write("#     B   - Release from PP           #\n");
	    	ppLog.write("#     N   - PP not found              #\n");
	    	ppLog.write("#     U   - Location registration     #\n");
	    	ppLog.write("#     A   - Detach                    #\n");
	    	ppLog.write("#     SC  - SS establish              #\n");
	    	ppLog.write("#     SD  - SS release                #\n");
	    	ppLog.write("#     SF  - SS facility               #\n");
	    	ppLog.write("#     COC - COMS establish            #\n");
	    	ppLog.write("#     COD - COMS release              #\n");
	    	ppLog.write("#                                     #\n");
	    	ppLog.write("# DD - Date (dd.mm.yy)                #\n");
	    	ppLog.write("# T  - Time (hh:mm:ss)                #\n");
	    	ppLog.write("# PP - Portable part                  #\n");
	    	ppLog.write("# FP - Radio fixed part               #\n");
    	}
    	ppLog.write("#######################################\n\n");
    }
    
    /**
     * Each call writes one line and flushes it, so events reach the file without waiting for
     * close. For example, PP 42 on FP 3 gives the event code padded to three characters, the
     * timestamp, then "PP[  42] FP[   3]".
     */
    public static void writeLog(PpEventEnum eventType, int ppNumber, int fpNumber) {
    	if (PpActivityLogFile.ppLog != null) {
    		Calendar cal = Calendar.getInstance();
    		String fpStr = "";
    		// A value of -1 means no fixed part is known; the FP field is then left out and the
    		// line ends after the PP field.
    		if (fpNumber != -1) {
    			fpStr = String.format("FP[%4d]", fpNumber); 
    		}
    		String eventStr = String.format("%-3s %s PP[%4d] %s\n", PpEventEnum.toString(eventType), PpActivityLogFile.sdfEvent.format(cal.getTime()), ppNumber, fpStr);
    		try {
				PpActivityLogFile.ppLog.write(eventStr);
				PpActivityLogFile.ppLog.flush();
			} catch (IOException e) {
				UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, PpActivityLogFile.class, "Writing " + PpActivityLogFile.fileName + " failed");
			}
    	}
    }
}
