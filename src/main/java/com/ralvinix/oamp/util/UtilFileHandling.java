/*
 * Chooses and creates a per-user working directory based on the operating system name, and keeps
 * it in a static field that getWorkingDirectory reads afterwards.
 */
package com.ralvinix.oamp.util;

import com.ralvinix.util.UtilSpy;

import java.io.File;

import javax.swing.filechooser.FileSystemView;

public class UtilFileHandling {
	
	private static File workingDirectory = null;
    private final static String applicationName = "omp";
    
    public static void createWorkingDirectory() {
        
        String userHome = System.getProperty("user.home", ".");
        final String osName = System.getProperty("os.name").toLowerCase();
        
        // Windows uses an omp folder inside the file system view's default directory. Linux and
        // Solaris use a hidden .omp in the home directory. macOS uses Library/Application
        // Support/omp under the home directory. Any other system uses the current directory.
        if (osName.contains("windows")) {
        	
            FileSystemView filesystem = FileSystemView.getFileSystemView();
        	workingDirectory = new File(filesystem.getDefaultDirectory(), applicationName + "/");
        }
        else if (osName.contains("linux") || osName.contains("solaris"))
        {
            workingDirectory = new File(userHome, '.' + applicationName.toLowerCase() + '/');
        }
        else if (osName.contains("mac"))
        {
            workingDirectory = new File(userHome, "Library/Application Support/" + applicationName);
        }       
        else {
            
            workingDirectory = new File(".");
        }
        
        if (!workingDirectory.exists()) {
        
        	if (!workingDirectory.mkdirs()) {
                
                UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, UtilFileHandling.class, 
                		"Creating working directory \'" + workingDirectory + "\' failed");
                
                // On failure the field is reset to null, so no working directory is available
                // afterwards.
                workingDirectory = null;
            }
        	else {
                
                UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilFileHandling.class, 
                		"Working directory \'" + workingDirectory + "\' created");
            }
        }
        else {
            
            UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilFileHandling.class, 
            		"Working directory \'" + workingDirectory + "\' already exists");
        }
    }
    
    /**
     * Valid only after createWorkingDirectory has run and found or created the directory. Before
     * that, or after a failed creation, the field is null and this call throws a
     * NullPointerException.
     */
    public static String getWorkingDirectory() {
        
    	return workingDirectory.getPath();
    }
}
