/*
 * Builds the image-management view of the placement module: a table of positioning images read
 * from the view panel's image database, with a task panel of action buttons on the east side.
 * Table clicks, selection changes and multi-selection changes all lead to updateTaskbar, which
 * enables each button from the current selection count and the shared imageProcessingInProgress
 * flag. The task actions add, remove and rescale images, import and export a locating project, and
 * generate locating images, always going through the RfpPlacementViewPanel passed to the
 * constructor. Export and generation run in SwingWorker subclasses that report progress to a
 * dialog and clear the shared flag in done(). The constructor must set imagePanel before
 * initialize runs, because the table is built from its image database.
 */
package com.ralvinix.oamp.rfp;

import com.ralvinix.oamp.gui.GuiCommon;
import com.ralvinix.oamp.gui.GuiComponentActivationInterface;
import com.ralvinix.oamp.gui.GuiInfoConsole;
import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.gui.GuiNavigationPanel;
import com.ralvinix.oamp.gui.GuiProgressDlg;
import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.gui.GuiStatusBar.AppStateEnum;
import com.ralvinix.oamp.guiutil.GuiUtilDialog;
import com.ralvinix.oamp.guiutil.GuiUtilDialog.GuiUtilDialogActionEnum;
import com.ralvinix.oamp.guiutil.GuiUtilDialog.GuiUtilDialogMessageTypeEnum;
import com.ralvinix.oamp.guiutil.GuiUtilDialog.GuiUtilDialogOptionTypeEnum;
import com.ralvinix.oamp.rfp.RfpPlacementViewPanel.PositioningImage;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.omilibgui.ConfiguratorTable.MultiSelectionNotificationInterface;
import com.ralvinix.omilibgui.ConfiguratorTableEventInterface;
import com.ralvinix.style.RalvinixFileChooser;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixScrollPane;
import com.ralvinix.style.RalvinixSplitPane;
import com.ralvinix.util.UtilSpy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableColumn;

/**
 * This class is the composite class of the RFP Placement Module.
 * It contains all visible complex GUI components. 
 * It serves for organizing the background images for the placement of a device.
 */
public class RfpPlacementImgMgmtPanel extends RalvinixPanel implements ConfiguratorTableEventInterface, ComponentListener, MultiSelectionNotificationInterface, GuiComponentActivationInterface {     
    
	private static final long serialVersionUID = 1L;
	
	private RalvinixSplitPane detailSplitPane = null;
    private RalvinixScrollPane tablePane = null;
    private RfpPlacementImgMgmtTaskPanel taskPanel = null;
    private RfpPlacementViewPanel imagePanel = null;
    private ConfiguratorTable table = null;
    private GuiNavigationPanel naviBar = null;
    private GuiMain guiMain = null;
    private GuiStatusBar guiStatusBar = null;
    /**
     * Set to true just before an export or generation starts and set back to false in the worker's
     * done(); while it is true, updateTaskbar keeps the generate button disabled whatever the
     * selection.
     */
    private boolean imageProcessingInProgress = false;

    /**
     * Column layout of the image table, passed together with its length to setColumnArr in
     * getImgTable.
     */
    public static int[] rfpTablePlacementIdxArrayDefault = {
        PositioningImage.IDX_ID,
        PositioningImage.IDX_NAME,        
    }; 
	
    
    /**
     * Constructor
     */
    public RfpPlacementImgMgmtPanel(RfpPlacementViewPanel imagePanel, GuiStatusBar guiStatusBar) {
        // Used as the owner of the yes/no confirmation dialogs for zoom and removal.
        this.guiMain = GuiMain.getGuiMainObject();
        this.guiStatusBar = guiStatusBar;
        this.imagePanel = imagePanel;
        initialize();
    }
    
    /**
     * Builds the layout of the panel.
     */
    private void initialize() {
        
        this.setLayout(new BorderLayout()); 
        
        this.add(getRfpDetailSplitPane(), BorderLayout.CENTER);      
        this.add(getTaskPanel(), BorderLayout.EAST);
        
        // taskPanel has already been assigned by getTaskPanel in the previous line, so the task
        // panel receives this panel and the table created through getRfpDetailSplitPane.
        this.taskPanel.initializeRfpMonitorMainPanelObject(this, getImgTable());
    }
    
    /**
     * handles the button state of the task panel
     */
    private void updateTaskbar() {
        // With exactly one row selected, every selection-based button is enabled; with three rows,
        // show and scale stay disabled while zoom, remove and (unless processing) generate are
        // enabled; with none, all four are disabled. Import is always available, and export only
        // once the view panel reports the project file as read.
        int count = table.getSelectedRowCount();
        
        taskPanel.setTaskButtonShowImage(count == 1);
        taskPanel.setTaskButtonScaleView(count == 1);
        taskPanel.setTaskButtonSetDefaultZoom(count >= 1);
        taskPanel.setTaskButtonRemoveImage(count >= 1);
        if (! imageProcessingInProgress) {
            taskPanel.setTaskButtonGenerate(count >= 1);
        }
        else {
            taskPanel.setTaskButtonGenerate(false);
         }
        taskPanel.setTaskButtonImportProject(true);
        taskPanel.setTaskButtonExportProject(imagePanel.getProjectFileRead());
    }
    
    /**
     * This method is a callback function and handles the mouse click event the current table.
     */
    @Override
    public void processTableMouseClick(DataRecord clickedOn) {
        updateTaskbar();
    }
    
    /**
     * This method is a callback function and handles the double click event at the current table.
     */
    @Override
    public void processTableMouseDoubleClick(DataRecord clickedOn) {
        // The cast relies on the table rows being PositioningImage records of the image database
        // the table was built on. The image becomes active, and the view switches to the view
        // panel only when a navigation bar has been set.
        PositioningImage image = (PositioningImage)clickedOn;

        imagePanel.setActiveImage(image.id);
        if (naviBar != null) {
            naviBar.activateComponent(imagePanel);
        }
    }
    
    /**
     * Single-row selection changes refresh the button states the same way a click does.
     */
    @Override
    public void processTableSelectionChanged(DataRecord clickedOn) {
        updateTaskbar();
    }

    /**
     * Called through the multi-selection listener registered in getImgTable, so selecting several
     * rows also refreshes the buttons.
     */
    @Override
    public void processMultiSelectionChanged(DataRecord[] selected) {
        updateTaskbar();
    }

    /**
     * This method initializes detailSplitPane
     * @return RalvinixSplitPane
     */
    private RalvinixSplitPane getRfpDetailSplitPane() {
        // Created once; the bottom component starts empty, and registering this panel as component
        // listener lets componentResized place the divider whenever the split pane changes size.
        if (detailSplitPane == null) {
            detailSplitPane = new RalvinixSplitPane();
            detailSplitPane.setOrientation(RalvinixSplitPane.VERTICAL_SPLIT);
            detailSplitPane.setTopComponent(getTablePane());
            detailSplitPane.setBottomComponent(null);
            detailSplitPane.addComponentListener(this);
        }
        return detailSplitPane;
    }
    
    /**
     * This method initializes table
     * @return ConfiguratorTable
     */
    private ConfiguratorTable getImgTable() {
        // The table is backed by the view panel's image database and reports clicks and selection
        // changes to this panel; the second column is pinned to exactly 50 pixels by equal minimum
        // and maximum widths.
        if (table == null) {
            table = new ConfiguratorTable(imagePanel.getImageDb());
            table.registerEventListener(this);
            table.setColumnArr(rfpTablePlacementIdxArrayDefault, rfpTablePlacementIdxArrayDefault.length);
            TableColumn tc = table.getColumnModel().getColumn(1);
            tc.setMinWidth(50);
            tc.setMaxWidth(50);
            table.registerMultiSelectListener(this);
            table.setActive(true);
        }
        return table;
    }

    /**
     * This method initializes tablePane	
     * @return RalvinixScrollPane
     */
    private RalvinixScrollPane getTablePane() {
        if (tablePane == null) {
            // Header texts are set on PositioningImage before the table is wrapped in its scroll
            // pane.
            PositioningImage.setTableHeaderText(PositioningImage.IDX_ID, UtilLocale.getString("TXT_ID"));
            PositioningImage.setTableHeaderText(PositioningImage.IDX_NAME, UtilLocale.getString("TXT_NAME_20"));

            tablePane = new RalvinixScrollPane(getImgTable());
            // Called while the split pane is being built, so its height is read before any layout;
            // componentResized sets the minimum size again from the real height.
            int h = detailSplitPane.getHeight();
            tablePane.setMinimumSize(new Dimension(0, h - 380));

        }
        return tablePane;
    }

    /**
     * This method initializes taskPanel	
     * @return RalvinixPanel
     */
    private RalvinixPanel getTaskPanel() {
        if (taskPanel == null) {
            // Only the add button starts enabled; the selection-dependent buttons are switched
            // later by updateTaskbar.
            taskPanel = new RfpPlacementImgMgmtTaskPanel();
            taskPanel.setTaskButtonAddImage(true);
            taskPanel.setTaskButtonRemoveImage(false);
            taskPanel.setTaskButtonGenerate(false);
            taskPanel.setTaskButtonShowImage(false);
            taskPanel.setTaskButtonScaleView(false);
            taskPanel.setTaskButtonSetDefaultZoom(false);
        }
        return taskPanel;
    }
    
    /**
     * Handle taskbar action, which sets a single image into the views.
     */
    public void taskBarActionShowPlacement() {
        // Acts only when exactly one row is selected. Each view row is converted to a model index,
        // because the table's view order can differ from the database order, and the record at
        // that index supplies the image ID.
        if ((imagePanel != null) && (table.getSelectedRowCount() == 1)) {
            int selRows[] = table.getSelectedRows();
            int idArr[] = new int[selRows.length];

            for (int idx = 0; idx < selRows.length; idx++) {
                int row = table.convertRowIndexToModel(selRows[idx]);
                idArr[idx] = (Integer) imagePanel.getImageDb().getRecordByIdx(row).getField(PositioningImage.IDX_ID);
            }
            // all is well
            imagePanel.setActiveImage(idArr[0]);
            if (naviBar != null) {
                naviBar.activateComponent(imagePanel);
            }
        }
    }

    /**
     * Handle taskbar action, which sets a single image into the scale view.
     */
    public void taskBarActionShowScaleView() {
        // Same ID lookup as taskBarActionShowPlacement, but additionally switches the view panel
        // into image-scaling mode before showing it.
        if ((imagePanel != null) && (table.getSelectedRowCount() == 1)) {
            int selRows[] = table.getSelectedRows();
            int idArr[] = new int[selRows.length];

            for (int idx = 0; idx < selRows.length; idx++) {
                int row = table.convertRowIndexToModel(selRows[idx]);
                idArr[idx] = (Integer) imagePanel.getImageDb().getRecordByIdx(row).getField(PositioningImage.IDX_ID);
            }
            // all is well
            imagePanel.setActiveImage(idArr[0]);
            imagePanel.setImageScalingMode(true);
            if (naviBar != null) {
                naviBar.activateComponent(imagePanel);
            }
        }
    }
    
    /**
     * set default zoom for the selected images
     * 
     * @param zoomFactor
     */
    public void taskBarActionSetDefaultZoom(double zoomFactor) {
        // After the user confirms, the zoom factor is written into every selected record and the
        // project file is saved once, using the same null path and true flag as before generation.
        if (table.getSelectedRowCount() >= 1) {
            GuiUtilDialog dg = new GuiUtilDialog(guiMain, GuiUtilDialogMessageTypeEnum.MessageWarning, 
                                    GuiUtilDialogOptionTypeEnum.OptionYesNo, UtilLocale.getString("TXT_SET_DEFAULT_SIZE_FOR_SELECTED_IMAGES_?"), 
                                    null);
            
            if (dg.getAction() == GuiUtilDialogActionEnum.ActionYes) {
                int selRows[] = table.getSelectedRows();

                for (int idx = 0; idx < selRows.length; idx++) {
                    int row = table.convertRowIndexToModel(selRows[idx]);
                    PositioningImage image = (PositioningImage) imagePanel.getImageDb().getRecordByIdx(row);
                    image.zoomScale = zoomFactor;
                }
                imagePanel.writeProjectFile(null, true);
            }
        }
    }
    
    /**
     * Lets the chooser browse directories but shows only files whose name exactly equals
     * GuiCommon.FileNameLocatingProject; the comparison is case-sensitive.
     */
    class ProjectFileFilter extends FileFilter {
        
        public boolean accept(File f) {
            if (f.isDirectory()) {
                return true;
            }
            String fileName = f.getName();
                
            return fileName.equals(GuiCommon.FileNameLocatingProject);
        }
        
        public String getDescription() {
           return GuiCommon.FileNameLocatingProject;
        }
    }
    
    /**
     * Import a location project
     */
    public void taskBarActionImportProject() {
        // On approval the current project is cleared first, then the project is read using the
        // chooser's current directory as the base path and the selected file's full path.
        RalvinixFileChooser fc = new RalvinixFileChooser(JFileChooser.FILES_ONLY, UtilLocale.getString("TXT_SELECT_FILE"));
        fc.addChoosableFileFilter(new ProjectFileFilter());
        int result = fc.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            File source = fc.getCurrentDirectory();
            imagePanel.clearProject();
            imagePanel.readProjectFile(source.getAbsolutePath(), fc.getSelectedFile().getAbsolutePath());
        }
    }
    
    /**
     * Copies the file in 1024-byte chunks and returns true once the end of the source is reached.
     * A missing source ends in the outer catch, which logs through UtilSpy and returns false. An
     * unopenable destination or a read or write error is an IOException caught by the inner
     * handler, which returns false without logging. The inner finally blocks close both streams on
     * every path.
     */
    private boolean copyFile(String sourceFile, String destFile) {
        try {
            FileInputStream source = new FileInputStream(sourceFile);
            if (source != null) {
                try {
                    FileOutputStream dest = new FileOutputStream(destFile);
                    if (dest != null) {
                        try {
                            byte[] buffer = new byte[1024];
                            int length = 0;
                            while ((length = source.read(buffer)) != -1) {
                                dest.write(buffer, 0, length);
                            }
                            source.close();
                            return true;
                        }
                        finally {
                            dest.close();
                        }
                    }
                }
                catch (IOException e) {
                    return false;
                }
                finally {
                    try {
                        source.close();
                    }
                    catch (IOException e) {
                        // nothing more to do
                    }
                }
            }
            return false;
        }
        catch (FileNotFoundException e) {
            UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI_GEN_INFO, this, "Copying " + sourceFile + " to " +destFile + " failed");
            return false;
        }
    }

    /**
     * Copies every image file of the project into the export directory in the background. stop is
     * volatile so a request from the event thread is seen by the worker thread, and error holds
     * the message of the first failed copy for done().
     */
    class ProjectExporter extends SwingWorker<Long, Object> {
        
        public String path; 
        public GuiProgressDlg progress = null;
        public volatile boolean stop = false;
        public String error = null;
        ProjectExporter(String path, GuiProgressDlg progress) {
            super();
            this.path = path;
            this.progress = progress;
            // Forwards each progress percentage set by doInBackground to the progress dialog.
            this.addPropertyChangeListener(new PropertyChangeListener() {
                  
                  public void propertyChange(PropertyChangeEvent evt) {
                      if ("progress".equals(evt.getPropertyName()) ) {
                          ProjectExporter.this.progress.setValue((Integer) evt.getNewValue());
                      }
                  }
           });
        }
        
        @Override
        public Long doInBackground() {
            // Images are visited by database index. The file name is the last segment after
            // splitting on the platform separator, quoted so that a backslash is matched
            // literally. For example, source /img/a.png and path /out give /out/a.png, and a file
            // already at its destination is not copied. With four images, the second one reports
            // (1+1)*100/4 = 50 percent. The first failed copy stops the loop with a not-found
            // message, and a stop request ends it after the current image.
            int noOfImages = imagePanel.getImageDb().noOfImages;
            for (int i=0; i<noOfImages; i++) {
                PositioningImage img = (PositioningImage)imagePanel.getImageDb().getRecordByIdx(i);
                if (img != null) {
                    String source = img.fileName;
                    String[] parts = source.split(Pattern.quote(File.separator));
                    String imgFileName = parts[parts.length-1];
                    String dest = path + File.separator + imgFileName;
                    if (! source.equals(dest)) {
                        if (! copyFile(source, dest)) {
                            error = String.format(UtilLocale.getString("TXT_FILE_*_NOT_FOUND"), source);
                            break;
                        }
                    }
                }
                if (progress != null) {
                    setProgress((i+1)*100/noOfImages);
                }
                if (stop) {
                    return 0L;
                } 
            }
            return 0L;
        }
        
        /**
         * Reports success or the stored error, hides the dialog, clears the processing flag and
         * refreshes the buttons; any exception raised here is swallowed.
         */
        protected void done() {
            try {
                if (error != null) {
                    GuiInfoConsole.showError(error);
                }
                else {
                    GuiInfoConsole.showInfo(UtilLocale.getString("TXT_PROJECT_EXPORT_SUCCESSFUL"));
                }
                if (progress != null) {
                    progress.setVisible(false);
                } 
                imageProcessingInProgress = false;
                updateTaskbar();
            }
            catch(Exception e) {
                // don't care
            }
        }
    }
    
    /**
     * Export a location project
     */
    public void taskBarActionExportProject() {
        // The processing flag is set and the buttons refreshed before any work starts, and the
        // project file is written into the chosen directory before the images are copied there.
        RalvinixFileChooser fc = new RalvinixFileChooser(JFileChooser.DIRECTORIES_ONLY, UtilLocale.getString("TXT_SELECT_FILE"));
        int result = fc.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            File dest = fc.getSelectedFile();
            GuiProgressDlg progress = new GuiProgressDlg(UtilLocale.getString("TXT_EXPORTING_PROJECT_IN_PROGRESS"), false, true);
            imageProcessingInProgress = true;
            updateTaskbar();
            
            ProjectExporter projectExporter = new ProjectExporter(dest.getAbsolutePath(), progress);
            imagePanel.writeProjectFile(dest.getAbsolutePath(), false);

            // With more than one image the copy runs asynchronously behind the progress dialog.
            // Once setVisible returns, a flag that is still set means done() has not run yet, so
            // the worker is told to stop after its current image. With zero or one image, both
            // worker methods are called directly on the current thread, so the dialog is never
            // shown.
            if (imagePanel.getImageDb().noOfImages > 1) {
                projectExporter.execute();
                progress.setVisible(true);      
                if (imageProcessingInProgress ) {
                    projectExporter.stop = true;
                }
            }
            else {
                projectExporter.doInBackground();
                projectExporter.done();
            }
        }    
    }
    
    
    /**
     * Matches the extension after lowercasing the name, so Plan.JPG is accepted as well as
     * plan.jpg; directories stay visible for navigation.
     */
    class ImageFileFilter extends FileFilter {
        
        public boolean accept(File f) {
            if (f.isDirectory()) {
                return true;
            }
            String fileName = f.getName().toLowerCase();
                
            return fileName.endsWith(".png") || fileName.endsWith(".jpg") || fileName.endsWith(".jpeg");
        }
        
        public String getDescription() {
           return "*.png;*.jpg;*.jpeg";
        }
    }
       
    /**
     * Add a background image.
     */
    public void taskBarActionAddImage() {
        // The chooser opens in the last remembered source directory, if that directory still
        // exists, and allows several files to be selected. On approval the directory is remembered
        // for next time and each file is added. A false result from addImage is reported as an
        // oversized image, and a selection that is not a regular file is reported as not found.
        // The active image is shown again at the end.
        RalvinixFileChooser fc = new RalvinixFileChooser(JFileChooser.FILES_ONLY, UtilLocale.getString("TXT_SELECT_FILE"));
        fc.addChoosableFileFilter(new ImageFileFilter());

        if (imagePanel.getImageSoureDir() != null) {
            File dir = new File(imagePanel.getImageSoureDir());
            if (dir.exists()) {
                fc.setCurrentDirectory(dir);
            }
        }
        fc.setMultiSelectionEnabled(true);
        
        int result = fc.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            File source = fc.getCurrentDirectory();
            imagePanel.setImageSoureDir(source.getAbsolutePath());
            File[] files = fc.getSelectedFiles();
            for (int i=0; i<files.length; i++) {  
                String fileName = files[i].getAbsolutePath();
                if (files[i].isFile()) {
                    if (! imagePanel.addImage(fileName, false) ) {
                        GuiInfoConsole.showError(String.format(UtilLocale.getString("TXT_IMAGE_*_TOO_BIG"), files[i]));
                    }
                }
                else {
                    GuiInfoConsole.showError(String.format(UtilLocale.getString("TXT_FILE_*_NOT_FOUND"), files[i]));
                }
            }
            imagePanel.showActImage();
        }
    }

    /**
     * Remove a background image.
     */
    public void taskBarActionRemoveImage() {
        // After confirmation, every selected row is first resolved to its image ID while the table
        // still matches the image database. Only then are the images removed by ID, so no removal
        // can shift the model rows still to be looked up.
        if (table.getSelectedRowCount() > 0) {
            GuiUtilDialog dg = new GuiUtilDialog(guiMain, GuiUtilDialogMessageTypeEnum.MessageWarning, 
                                    GuiUtilDialogOptionTypeEnum.OptionYesNo, UtilLocale.getString("TXT_REMOVE_SELECTED_IMAGES_?"), 
                                    null);
            if (dg.getAction() == GuiUtilDialogActionEnum.ActionYes) {
                int selRows[] = table.getSelectedRows();
                Integer idArr[] = new Integer[selRows.length];
                
                for (int idx = 0; idx < idArr.length; idx++) {
                    int row = table.convertRowIndexToModel(selRows[idx]);
                    idArr[idx] = (Integer) imagePanel.getImageDb().getRecordByIdx(row).getField(PositioningImage.IDX_ID);
                }
                for (int idx = 0; idx < idArr.length; idx++) {
                    imagePanel.removeImage(idArr[idx]);
                }
            }
        }
    }

    /**
     * Generates locating images for the given IDs into path in the background. stop and error
     * serve the same roles as in ProjectExporter.
     */
    class ImageGenerator extends SwingWorker<Long, Object> {
        
        public Integer[] idArr; 
        public String path;
        public GuiProgressDlg progress = null;
        public volatile boolean stop = false;
        public String error = null;
        ImageGenerator(Integer[] idArr, String path, GuiProgressDlg progress) {
            super();
            this.idArr = idArr;
            this.path = path;
            this.progress = progress;
            this.addPropertyChangeListener(new PropertyChangeListener() {
                  
                  public void propertyChange(PropertyChangeEvent evt) {
                      if ("progress".equals(evt.getPropertyName()) ) {
                          ImageGenerator.this.progress.setValue((Integer) evt.getNewValue());
                      }
                  }
           });
        }
        
        @Override
        public Long doInBackground() {
            // A failed generation looks up the record by ID to name its file in the error and ends
            // the loop. A stop request is checked before the progress update. For three IDs, the
            // reported progress is 33, 66 and 100 percent.
            for (int i=0; i<idArr.length; i++) {    
                if (! imagePanel.generateLocatingImages(idArr[i], path)) {
                    PositioningImage img = imagePanel.getImageDb().getRecordById(idArr[i]);
                    error = UtilLocale.getString("TXT_FILE_ACCESS_FAILED") + " (" + img.fileName + ")";
                    break;
                }
                if (stop) {
                    break;
                }
                if (progress != null) {
                    setProgress((i+1)*100/idArr.length);
                }
            }
            return 0L;
        }
        
        /**
         * Besides the steps done in ProjectExporter, resets the status bar from busy to OK.
         */
        protected void done() {
            try {
                if (error != null) {
                    GuiInfoConsole.showError(error);
                }
                else {
                    GuiInfoConsole.showInfo(UtilLocale.getString("TXT_GENERATING_LOCATING_IMAGES_SUCCESSFUL"));
                }
                if (progress != null) {
                    progress.setVisible(false);
                } 
                guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
                imageProcessingInProgress = false;
                updateTaskbar();
            }
            catch(Exception e) {
                // don't care
            }
        }
    }
    
    /**
     * Generate the locating images for the selected entries.
     */
    public void taskBarActionGenerateLocatingData() {
        // The project file is saved first, even when nothing is selected or the chooser is
        // cancelled.
        imagePanel.writeProjectFile(null, true);
        
        if (table.getSelectedRowCount() > 0) {
            RalvinixFileChooser fc = new RalvinixFileChooser(JFileChooser.DIRECTORIES_ONLY, UtilLocale.getString("TXT_SELECT_FILE"));
            
            // The chooser preselects the last output directory if it still exists, and the chosen
            // directory is remembered through setImageOutputDir.
            if (imagePanel.getImageOutputDir() != null) {
                File dir = new File(imagePanel.getImageOutputDir());
                if (dir.exists()) {
                    fc.setSelectedFile(dir);
                }
            }
            int result = fc.showOpenDialog(this);
            if (result == JFileChooser.APPROVE_OPTION) {
                File dest = fc.getSelectedFile();
                imagePanel.setImageOutputDir(dest.getAbsolutePath());
            
                int selRows[] = table.getSelectedRows();
                Integer idArr[] = new Integer[selRows.length];
            
                for (int idx = 0; idx < idArr.length; idx++) {
                    int row = table.convertRowIndexToModel(selRows[idx]);
                    idArr[idx] = (Integer) imagePanel.getImageDb().getRecordByIdx(row).getField(PositioningImage.IDX_ID);
                }
                
                GuiProgressDlg progress = new GuiProgressDlg(UtilLocale.getString("TXT_GENERATING_LOCATING_IMAGES_IN_PROGRESS"), false, true);

                // Status bar, processing flag and button states are set before the worker starts.
                // Unlike export, generation always runs asynchronously, and the flag check after
                // setVisible stops the worker if done() has not yet cleared the flag.
                guiStatusBar.showAppState(AppStateEnum.APP_STATE_BUSY, UtilLocale.getString("TXT_GENERATING_LOCATING_IMAGES_IN_PROGRESS"));
                imageProcessingInProgress = true;
                updateTaskbar();
                
                ImageGenerator imageGenerator = new ImageGenerator(idArr, dest.getAbsolutePath(), progress);
                imageGenerator.execute();
                progress.setVisible(true);
                if (imageProcessingInProgress ) {
                    imageGenerator.stop = true;
                }
            }
        }     
    }
    
    /**
     * Set the navigation bar.
     */
    public void setNaviBar(GuiNavigationPanel naviBar) {
        // Optional; while it is null, the show actions and double-click set the active image
        // without switching the view.
        this.naviBar = naviBar;
    }
    
    @Override
    public void componentHidden(ComponentEvent event) { 
    	// do nothing here
    }    

    @Override
    public void componentMoved(ComponentEvent event) {
    	// do nothing here
    }
	
    @Override
    public void componentResized(ComponentEvent event) { 
        // Only resizes of the split pane matter. Below 760 pixels the divider goes to the middle,
        // otherwise the bottom part keeps 380 pixels. For example, a height of 600 puts it at 300,
        // and a height of 1000 puts it at 620. The table's minimum height follows as height minus
        // 380.
        if (! event.getComponent().equals(detailSplitPane)) {
            return;
        }
        int h = detailSplitPane.getHeight();
        if (h < 760) {
            detailSplitPane.setDividerLocation(h/2);
        }
        else {
            detailSplitPane.setDividerLocation(h - 380);
        }
        tablePane.setMinimumSize(new Dimension(0, h - 380));
    }
	
    @Override
    public void componentShown(ComponentEvent event) {
    	// do nothing here
    }

    @Override
    public void componentActivated(Component origin) {
        // On activation the view panel is asked to read the project file and the zoom slider is
        // refreshed before the buttons, so the export button reflects the current read state.
        imagePanel.triggerProjectFileRead();
        taskPanel.updateDefaultZoomSlider();
        updateTaskbar();
    }
    
    
    @Override
    public void componentDeactivated() {
        // do nothing here
    }
}
