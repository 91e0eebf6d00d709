/*
 * Swing file chooser filter that shows directories, plus files whose path ends in a dot followed
 * by one of the given extensions.
 */
package com.ralvinix.oamp.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class UtilExtensionFilter extends FileFilter {
    
    private String[] extensions;
    private String description;
    
    public UtilExtensionFilter(String description, String extension) {
        
        this(description, new String[] { extension });
    }
    
    public UtilExtensionFilter(String description, String[] extensions) {
        
        this.description = description;
        // Cloned, so later changes to the caller's array do not alter the filter.
        this.extensions = extensions.clone();
    }

    @Override
    public boolean accept(File file) {
        
        if (file.isDirectory()) {
            
            return true;
        }
            
        int count = extensions.length;
        String path = file.getAbsolutePath();
        
        for (int i = 0; i < count; i++) {
            
            String extension = extensions[i];
            
            // Extensions are given without the dot and matched case-sensitively. With "xml",
            // "a/report.xml" passes because the character before the last three is '.', while
            // "a/reportxml" and "a/REPORT.XML" fail.
            if ((path.endsWith(extension)) && (path.charAt(path.length() - extension.length()) == '.')) {
                
                return true;
            }
        }
        
        return false;
    }

    @Override
    public String getDescription() {
        
        // Without a description, the first extension is shown instead, e.g. "xml".
        return (description == null ? extensions[0] : description);
    }
}
