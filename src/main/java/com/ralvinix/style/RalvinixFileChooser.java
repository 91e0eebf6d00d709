/*
 * Extends JFileChooser so that each constructor passes its arguments to the matching superclass
 * constructor and then runs one shared initialize step, which only the selection-mode-and-title
 * constructor gives values.
 */
package com.ralvinix.style;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;

public class RalvinixFileChooser extends JFileChooser {

	private static final long serialVersionUID = 1L;
	
	public RalvinixFileChooser() {
		super();
        initialize(null, null);
	}

	/**
	 * The int selectionMode is autoboxed for initialize, so it is never null here and is always
	 * applied, while title applies only if non-empty.
	 */
	public RalvinixFileChooser(int selectionMode, String title) {
		super();
        initialize(selectionMode, title);
	}

	public RalvinixFileChooser(String currentDirectoryPath) {
		super(currentDirectoryPath);
        initialize(null, null);
	}

	public RalvinixFileChooser(File currentDirectory) {
		super(currentDirectory);
        initialize(null, null);
	}

	public RalvinixFileChooser(FileSystemView fsv) {
		super(fsv);
        initialize(null, null);
	}

	public RalvinixFileChooser(File currentDirectory, FileSystemView fsv) {
		super(currentDirectory, fsv);
        initialize(null, null);
	}

	public RalvinixFileChooser(String currentDirectoryPath, FileSystemView fsv) {
		super(currentDirectoryPath, fsv);
        initialize(null, null);
	}

    /**
     * A null argument leaves that superclass default unchanged, and an empty title also keeps the
     * default dialog title.
     */
    protected void initialize(Integer selectionMode, String title){
    	if (selectionMode != null)
    		this.setFileSelectionMode(selectionMode);
    	if ((title != null) && (!title.isEmpty()))
    		this.setDialogTitle(title);
    }	
}
