/*
 * Holds application-wide names as public static strings: the display name and its short form,
 * names of log, dump and export files, two resource paths and a directory name. The fields are not
 * final, so other code can reassign them.
 */
package com.ralvinix.oamp.gui;

public class GuiCommon {

	// Application
	public static String ApplicationName            = "OM Management Portal";
	public static String ApplicationNameShort       = "OMP";

	// Files
	public static String FileNameSpy                = "spy.log";
	public static String FileNameException          = "exception.log";
	/**
	 * Format pattern for a trace file name that takes three integers: the first is space-padded to
	 * width four, and the next two are zero-padded to two digits.
	 */
	public static String FileNameSpyTrace           = "spy_trace_%4d_%02d_%02d_p000.log";
	public static String FileNameSystemDump         = "sys_dump.txt";
	public static String FileNameDBExportDefault    = "omm_conf.txt";
	public static String FileNameRemoteEula         = "eula.txt";
	public static String FileNameRFPExport			= "rfp_export.csv";
	public static String FileNamePPEvent			= "pp_event.log"; 
	public static String FileNameLocatingProject	= "locating_project.xml";
	public static String FileNameLocatingProjectBackup	= "locating_project.bak";

	// Paths
	public static String PathEulaJarPackage         = "/resources/eula.txt";
	/**
	 * A relative path starting with "./", which resolves against the current working directory
	 * when used as a file path.
	 */
	public static String PathReadmeFileSystem       = "./src/resources/readme.txt";

	// Directories
	public static String DirectoryOMP               = "omp";
}
