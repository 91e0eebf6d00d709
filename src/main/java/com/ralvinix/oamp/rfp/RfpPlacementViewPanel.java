/*
 * Provides a Swing panel, built on DevicePositionPanel, for placing RFP and Bluetooth beacon
 * devices on floor-plan images. An in-memory ImageDb holds the images, and each image lists the
 * devices assigned to it. Device positions and image ids are stored on the RFP and beacon records
 * themselves, and positionIdx holds only what is shown for the active image. The project is kept
 * as one XML file in a per-system data directory. It is read once, after a read has been requested
 * and both device databases report bulk data ready, and it is written each time the panel is
 * deactivated. The panel can also render two 256x256 PNG locator images per floor-plan image, and
 * a scaling mode uses two drag handles to set an image's zoom factor.
 */
package com.ralvinix.oamp.rfp;

import com.ralvinix.oamp.gui.GuiCommon;
import com.ralvinix.oamp.gui.GuiComponentActivationInterface;
import com.ralvinix.oamp.gui.GuiInfoConsole;
import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.gui.GuiStatusBar.AppStateEnum;
import com.ralvinix.oamp.guiutil.GuiUtilDialog;
import com.ralvinix.oamp.guiutil.GuiUtilDialog.GuiUtilDialogActionEnum;
import com.ralvinix.oamp.guiutil.GuiUtilDialog.GuiUtilDialogMessageTypeEnum;
import com.ralvinix.oamp.guiutil.GuiUtilDialog.GuiUtilDialogModalityEnum;
import com.ralvinix.oamp.guiutil.GuiUtilDialog.GuiUtilDialogOptionTypeEnum;
import com.ralvinix.oamp.util.UtilFileHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.BluetoothBeaconHandler;
import com.ralvinix.omilib.BluetoothBeaconHandler.BtBeaconDatabase;
import com.ralvinix.omilib.BluetoothBeaconHandler.BtBeaconNotificationInterface;
import com.ralvinix.omilib.BluetoothBeaconHandler.BtBeaconRec;
import com.ralvinix.omilib.CommonDataHandler;
import com.ralvinix.omilib.CommonDataHandler.CommonDataItemEnum;
import com.ralvinix.omilib.CommonDataHandler.DataNotAvaillableException;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.Database;
import com.ralvinix.omilib.OmiManagement;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.OmiMessageInterface;
import com.ralvinix.omilib.RfpDataHandler;
import com.ralvinix.omilib.RfpDataNotificationInterface;
import com.ralvinix.omilib.RfpDataRecord;
import com.ralvinix.omilib.RfpDatabase;
import com.ralvinix.style.RalvinixMenuItem;
import com.ralvinix.util.UtilSpy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

/**
 * Registers with the RFP and beacon handlers for data notifications, which remove deleted devices
 * from the display and signal when bulk data is loaded; the main GUI's activation callbacks drive
 * loading, applying pending selections and saving.
 */
public class RfpPlacementViewPanel extends DevicePositionPanel implements OmiMessageInterface, GuiComponentActivationInterface,
																		  RfpDataNotificationInterface, BtBeaconNotificationInterface{
	private static final long serialVersionUID = 1L;
	
	// ---------------------------------------------------------------------------- STATICS
	
	public static final int MAX_IMAGE_WIDTH = 3000;
	/**
	 * addImage rejects any image wider or taller than these limits.
	 */
	public static final int MAX_IMAGE_HEIGHT = 3000;	

	// ---------------------------------------------------------------------------- MEMBER


	// rfp devices
	private static final int RFP_RADIUS = 15;
	
	/**
	 * Positions and image assignment of RFPs are stored on the records of this database, not in
	 * the panel.
	 */
	private RfpDatabase rfpDb;
	private RfpDataHandler rfpDataHandler;

	// special info display - KeyInfoDisplay
	private static final Color infoBgColor = new Color(255,255,200);
	private static final Color infoTextColor = new Color(0,100,0);
	private static final Color btdColor = new Color(112,219,255);
	private static final int SYNC_GRAPH_TINY_FONT_SIZE = 12;
	private static final Font infoFontSmall = new Font("Monospaced", Font.PLAIN, SYNC_GRAPH_TINY_FONT_SIZE); //small font

	/**
	 * Indexed by the ordinal of OmiMessage.RFPSyncStateType in paintDevice, so this array needs an
	 * entry for every ordinal that can occur.
	 */
	private static final Color[] rfpStateColors = {Color.LIGHT_GRAY,Color.RED,Color.YELLOW,Color.GREEN};
	
	// fill color of the scaling square
	private static Color rectColor = new Color(0,0,255,80);
	
	private BluetoothBeaconHandler btdHandler;
	private BluetoothBeaconHandler.BtBeaconDatabase btdDb;
	
	private CommonDataHandler commonDataHandler = null;
	private GuiStatusBar guiStatusBar = null;
	/**
	 * Needed inside the anonymous menu listener, where this refers to the listener, to find the
	 * root window for the dialog.
	 */
	private RfpPlacementViewPanel thisPanel;
	/**
	 * Set by componentActivated and cleared by componentDeactivated; decides whether selection
	 * arrays are applied at once or kept until the next activation.
	 */
	private boolean componentActive = false;
	private DevicePositionRecord mouseOverRecord;
	/**
	 * writeProjectFile returns at once while this is false, so nothing is written before the
	 * stored project has been loaded.
	 */
	private boolean projectFileRead = false;
	/**
	 * Set by triggerProjectFileRead; together with the two loaded flags it gates the single
	 * project read.
	 */
	private boolean projectFileReadRequested = false;
	/**
	 * Set when the RFP or beacon handler reports DATA_BULK_READY, so records exist before
	 * positions are copied into them.
	 */
	private boolean rfpDbLoaded = false;
	private boolean btdDbLoaded = false;
	private String imageSourceDir = null;
	private String imageOutputDir = null;

	private RalvinixMenuItem mItemRemove = new RalvinixMenuItem(UtilLocale.getString("TXT_REMOVE_SELECTED_DEVICES"));
	private RalvinixMenuItem mItemResetView = new RalvinixMenuItem(UtilLocale.getString("TXT_RESET_VIEW"));

	/**
	 * While true, the MOVEPOINT and CORNER handles and the blue square are shown instead of
	 * devices.
	 */
	private boolean imageScalingMode = false;
	/**
	 * Side length in panel pixels of the scaling square; divided by 256 it gives the image's
	 * zoomScale.
	 */
	private int scaleSquareSize = 256;
	/**
	 * Static, so it is shared by all panels; new images start with this zoom, and it is read from
	 * and written to the project file.
	 */
	public static double defaultZoom = 2.0;  // default overview scale
	
	/**
	 * Pending RFP ids to add to the active image, applied and cleared by rebuildRfpPositionIndex.
	 */
	private int[] addRfpList = null;
	private int[] addBtdList = null;

	/**
	 * A device is identified by id and type together, since an RFP and a beacon may share the same
	 * id.
	 */
	private static class Device{
		private Device(int id, DeviceType type){
			this.id = id; this.type = type;
		}
		int id;
		DeviceType type;
	}
	/**
	 * One floor-plan image and the devices placed on it; the device positions themselves are kept
	 * on the device records.
	 */
	public static class PositioningImage extends DataRecord{
		
		public static final int NUMBER_OF_FIELDS = 2;
		public static final int IDX_ID = 0;
		public static final int IDX_NAME = 1;
		
		PositioningImage(String fileName){
			super();
			this.devList = new LinkedList<Device>();
			this.fileName = fileName;
			this.zoomScale = defaultZoom;
		}
		
		public String fileName;
		public int id;
		/**
		 * Kept equal to devList's size by addDevice, removeDevice and removeAllDevices.
		 */
		public int anzDevices = 0;
		public LinkedList<Device> devList = null;
		public double zoomScale;
		public int scaleSquareSize = -1;
		
		/**
		 * Static, so setTableHeaderText changes the header texts for all records at once.
		 */
		private static String[] fieldNames = {"id" , "name"}; 
		
		public static void setTableHeaderText(int idx, String headerText){
			if((idx>=0) && (idx<NUMBER_OF_FIELDS)){
				fieldNames[idx] = headerText;
			}
		}		
		public static String[] getFieldNames(){
			return fieldNames;
		}
		
		@Override
		public Object getField(int fieldIdx) {
			switch(fieldIdx){
			case IDX_ID: return id;
			case IDX_NAME: return fileName;
			}
			return null;
		}
		@Override
		public DataRecord clone() {
			// Returns this same instance, so callers of clone share the record.
			return this;
		}
		
		/**
		 * A pair with the same id and type already in the list is ignored, so anzDevices counts
		 * distinct pairs; adding RFP 5 twice leaves anzDevices at 1.
		 */
		void addDevice(int id, DeviceType type){
			if(anzDevices>0){
				for(Device d: devList){
					if(d!=null){
						if((d.id == id) && (d.type == type)){
							return;
						}
					}
				}
			}
			Device dev = new Device(id,type);
			anzDevices++;
			devList.add(dev);
		}
		/**
		 * Removes the first match and returns right away, so the for-each does not continue over
		 * the changed list.
		 */
		void removeDevice(int id, DeviceType type){
			if(anzDevices>0){
				for(Device d: devList){
					if(d!=null){
						if((d.id == id) && (d.type == type)){
							devList.remove(d);
							if(anzDevices>0){
								anzDevices--;
							}
							return;
						}
					}
				}
			}
		}
		void removeAllDevices(){
			devList.clear();
			anzDevices=0;
		}
	}
	
	/**
	 * Fixed table of 800 slots where the slot number is the image id; noOfUsedIds is one past the
	 * highest slot in use, and imageIdx maps dense positions 0..noOfImages-1 to slot ids.
	 */
	public static class ImageDb extends Database{
		
		public static final int MAX_IMAGES = 800;
		
		PositioningImage[] images = new PositioningImage[MAX_IMAGES];
		int noOfUsedIds=0;
		int[] imageIdx = new int[MAX_IMAGES];
		int noOfImages=0;
				
		@Override
		public DataRecord getRecordByIdx(int idx) {
			if((idx<0) || (idx>=noOfImages)){
				return null;
			}
			return images[imageIdx[idx]];
		}
		
		public PositioningImage getRecordById(int id) {
			if((id<0) || (id>=MAX_IMAGES)){
				return null;
			}
			return images[id];
		}
		
		@Override
		public int getRecordNumber() {
			return noOfImages;
		}

		@Override
		public void updateIndex() {
			noOfImages=0;
			for(int i=0; i<noOfUsedIds; i++){
				if(images[i]!=null){
					imageIdx[noOfImages++] = i;
				}
			}
			generateChangeNotification(DatabaseChangeEnum.INDEX_UPDATE);
		}

		/**
		 * A file name already present returns the existing record unchanged. Otherwise the free
		 * slot chosen is the last empty one found below noOfUsedIds, since each empty slot
		 * overwrites firstFreeId; with [A, null, null, B] it is slot 2. With no hole the image is
		 * appended, and null is returned once all 800 slots are used.
		 */
		public PositioningImage addImage(String fileName){
			int firstFreeId=-1;
			for(int i=0; i<noOfUsedIds; i++){
				if(images[i]!=null){
					if(images[i].fileName.equals(fileName)){
						return images[i];
					}
				}else{
					firstFreeId=i;
				}
			}
			if(firstFreeId==-1){
				firstFreeId=noOfUsedIds;
			}
			if(firstFreeId>=MAX_IMAGES){
				return null;
			}
			if(firstFreeId==noOfUsedIds){
				noOfUsedIds++;
			}
			images[firstFreeId] = new PositioningImage(fileName);
			images[firstFreeId].id = firstFreeId;
			updateIndex();
			return images[firstFreeId];
		}
		
		public void deleteImage(int id){
			if((id>=0) && (id<MAX_IMAGES)){
				images[id] = null;
				// Only deleting the top slot lowers the high-water mark, and only by one; lower
				// empty slots stay as holes for addImage to reuse.
				if(id==(noOfUsedIds-1)){
					noOfUsedIds--;
				}
				updateIndex();
			}
		}

		public void clearAll(){
			for(int i=0; i<noOfUsedIds; i++){
				images[i] = null;
			}
			noOfImages=0;
			noOfUsedIds=0;
			generateChangeNotification(DatabaseChangeEnum.INDEX_UPDATE);
		}		
		@Override
		public String[] getFieldNames() {
			return PositioningImage.getFieldNames();
		}
	}
	
	private ImageDb imageDb = null;
	private PositioningImage actImage = null;
	
	/**
	 * The handlers and status bar are dereferenced here or later without checks, so they must be
	 * non-null.
	 */
	public RfpPlacementViewPanel(RfpDataHandler dataHandler, BluetoothBeaconHandler btdHandler, OmiManagement omiMgmt, CommonDataHandler cd, GuiStatusBar statusBar) {
		super();
		thisPanel = this;
		rfpDb = dataHandler.getDatabase();
		rfpDataHandler = dataHandler;
		this.btdHandler = btdHandler;
		this.btdDb = (BtBeaconDatabase) this.btdHandler.getDb();
		this.btdHandler.registerDataNotificationListener(this);
		guiStatusBar = statusBar;
		rfpDataHandler.registerDataNotificationListener(this);
		commonDataHandler = cd;
		imageDb = new ImageDb();
		initialize();
	}
	
	private void initialize() {
		
		setSize(627, 336);
		setLayout(new BorderLayout());
		// Puts the parent panel in edit mode so devices can be dragged, which reports back through
		// setNewDevicePosition.
		setPositionEditMode(true);
		
		popupEdit.add(mItemRemove);
		mItemRemove.addActionListener(new ActionListener() {
			// With a multi-selection the user is asked first and every selected device is removed;
			// with none selected, the single actDevice is removed without asking.
			public void actionPerformed(ActionEvent e) {
				// remove from display, remove from image, remove all RFP positioning data in RFP database
				
				//set device record to unassigned
				//remove device from positionIdx
				//remove device from actImage (if image is selected)
				
				if(noOfSelectedDevices!=0){
					// The cast requires the panel's root window to be a GuiMain.
					Component rootComp = SwingUtilities.getRoot(thisPanel);
					GuiUtilDialog dlg = new GuiUtilDialog((GuiMain)rootComp,
							GuiUtilDialogMessageTypeEnum.MessageQuestion,
							GuiUtilDialogOptionTypeEnum.OptionYesNo,
							GuiUtilDialogModalityEnum.Modal,UtilLocale.getString("TXT_REMOVE_SELECTED_DEVICES_?"),
							null,null,null);
			    	if(dlg.getAction()==GuiUtilDialogActionEnum.ActionYes){
			    		// delete devices
			    		int i=0;
			    		// For each selected device: drop it from the display index and from the
			    		// active image's list, then clear its position on the device record.
			    		while(i<positionIdx.noOfRecords){
			    			DevicePositionRecord rec = positionIdx.arr[i];
			    			if(rec!=null){
			    				if((rec.attrib & DevicePositionRecord.ATTRIB_SELECTED) != 0){  // device selected
			    					positionIdx.removeDevice(rec.deviceType, rec.id);
			    					if(actImage!=null){
			    						actImage.removeDevice(rec.id, rec.deviceType);
			    					}
			    					setDeviceRecordToUnassigned(rec.deviceType, rec.id);
			    					continue;  // re-check index i after removal
			    				}
			    			}
			    			i++;
			    		}
			    		noOfSelectedDevices = 0;
			    		repaint();
			    	}
				}else{
					if(actDevice!=null){
						positionIdx.removeDevice(actDevice.deviceType, actDevice.id);
    					if(actImage!=null){
    						actImage.removeDevice(actDevice.id, actDevice.deviceType);
    					}
						setDeviceRecordToUnassigned(actDevice.deviceType, actDevice.id);
						actDevice = null;
						repaint();
					}
				}
			}
		});
		
		popupEdit.add(mItemResetView);
		mItemResetView.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetZoomAndShift();
			}
		});
	}	
	@Override
	protected void modifyEditMenu(){
		super.modifyEditMenu();
		
		// Remove is offered only when there is a selection or an active device.
		if((noOfSelectedDevices==0) && (actDevice==null)){
			mItemRemove.setEnabled(false);
		}else{
			mItemRemove.setEnabled(true);
		}
	}
	public ImageDb getImageDb(){
		return imageDb;
	}
	
	/**
	 * Takes an image id, not a dense position. Every device on the image is unassigned; if the
	 * image is shown, the background and index are cleared before its slot is freed.
	 */
	public void removeImage(int idx){
		PositioningImage img = imageDb.getRecordById(idx);
		if(img!=null){
			if(img.anzDevices>0){
				for(Device d: img.devList){
					if(d!=null){
						setDeviceRecordToUnassigned(d.type, d.id);
					}
				}
			}
			if(actImage==img){
				actImage = null;
				showActImage();  // sets background-image to null
				repaint();
			}
			imageDb.deleteImage(idx);
		}
	}
	
	/**
	 * Marks a record as not positioned, with image id -1 and position 0/0; unknown ids are
	 * ignored, and the CORNER and MOVEPOINT handles have no record.
	 */
	void setDeviceRecordToUnassigned(DeviceType type, int id){
		switch(type){
		case RFP:
			RfpDataRecord rfpRec = rfpDb.getRfpByRfpId(id);
			if(rfpRec!=null){
				rfpRec.locatingImageId = -1;
				rfpRec.setField(RfpDataRecord.IDX_POSITIONED, Boolean.valueOf(false));
				rfpRec.locatingXPos=0;
				rfpRec.locatingYPos=0;
			}
			break;
		case BLUETOOTH:
			BtBeaconRec btdRec = btdDb.getRecordById(id);
			if(btdRec!=null){
				btdRec.locatingImageId=-1;
				btdRec.setField(BtBeaconRec.IDX_POSITIONED, Boolean.valueOf(false));  // positioned flag
				btdRec.locatingXPos=0;
				btdRec.locatingYPos=0;
			}
			break;
		case CORNER:
			break;
		case MOVEPOINT:
			break;
		}
	}
	
	/**
	 * Builds working directory + separator + SystemName + "_" + PARK, for example "<work>/A_7" for
	 * system A and park 7, and creates it if missing; returns null if either item is unavailable.
	 */
	private String makeDataDir(){
		String baseDir = UtilFileHandling.getWorkingDirectory();
		try {
			baseDir += File.separator+ commonDataHandler.getData(CommonDataItemEnum.SystemName)+"_";
		} catch (DataNotAvaillableException e) {
			UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI_DB, this,"Reading "+CommonDataItemEnum.SystemName.toString()+" failed");
			return null;
		}
		try {
			baseDir += commonDataHandler.getData(CommonDataItemEnum.PARK);
		} catch (DataNotAvaillableException e) {
			UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI_DB, this,"Reading "+CommonDataItemEnum.PARK.toString()+" failed");
			return null;
		}
		File dir = new File(baseDir);
		if (!dir.exists()){
			dir.mkdirs(); // make dir if not exist
		}
		return baseDir;
	}	
	

	public void setImageSoureDir(String dir){
		imageSourceDir = dir;
	}
	public String getImageSoureDir(){
		return imageSourceDir;
	}
	public void setImageOutputDir(String dir){
		imageOutputDir = dir;
	}
	public String getImageOutputDir(){
		return imageOutputDir;
	}
	
	public void exportProject(){
		
	}
	/**
	 * Writes the project XML into dir, or into the data directory when dir is null. Image elements
	 * are chained as siblings: the first is a sub-element of the root and each later one is added
	 * after the previous; Device elements under an image are chained the same way. With fullPath
	 * false only the last path part of each image is stored.
	 */
	public void writeProjectFile(String dir, boolean fullPath){
		
		String baseDir=null;
		
		if(!projectFileRead){
			return;
		}
		
		if(dir!=null){
			baseDir=dir;
		}else{
			baseDir = makeDataDir();
			if (baseDir == null){
				return;
			}
		}
		
		OmiMessage xmlMsg = new OmiMessage("LocatingPositioningData");
		OmiMessage xmlMsgImage = null;
		
		if(imageSourceDir!=null){
			xmlMsg.addAttrib("ImageSourceDir", imageSourceDir);
		}
		if(imageOutputDir!=null){
			xmlMsg.addAttrib("ImageOutputDir", imageOutputDir);
		}		
		
		xmlMsg.addAttrib("DefaultZoom",""+defaultZoom);

		// loop over all images and their assigned devices
		for(int i=0; i<imageDb.noOfImages; i++){
			PositioningImage pi = (PositioningImage)(imageDb.getRecordByIdx(i));
			if(pi!=null){
				OmiMessage xmlMsgDevice = null;
				// image tag
				if(xmlMsgImage==null){
					xmlMsgImage = xmlMsg.addSubElement("Image");
				}else{
					xmlMsgImage = xmlMsgImage.addElement("Image");
				}
				if(fullPath){
					xmlMsgImage.addAttrib("Name", pi.fileName);
				}else{
					// The separator is quoted because on Windows it is a backslash, which would
					// otherwise be read as a regex escape.
					String tok[] = pi.fileName.split(Pattern.quote(File.separator));
				    xmlMsgImage.addAttrib("Name", tok[tok.length - 1]);
				}
				// String.format uses the default locale and may write a decimal comma, which is
				// why readProjectFile replaces commas with dots before parsing.
				xmlMsgImage.addAttrib("Zoom", String.format("%5.2f",pi.zoomScale));
				// device loop
				if(pi.anzDevices>0){
					for(Device d: pi.devList){
						if(d!=null){
							int xPos=-1,yPos=-1;
							switch(d.type){
							case RFP:
								RfpDataRecord rfpRec = rfpDb.getRfpByRfpId(d.id);
								if(rfpRec!=null){
									xPos = rfpRec.locatingXPos;
									yPos = rfpRec.locatingYPos;
								}
								break;
							case BLUETOOTH:
								BtBeaconRec btdRec = btdDb.getRecordById(d.id);
								if(btdRec!=null){
									xPos = btdRec.locatingXPos;
									yPos = btdRec.locatingYPos;
								}
								break;
							}
							// A device whose record no longer exists keeps xPos -1 and is left out
							// of the file.
							if(xPos!=-1){
								if(xmlMsgDevice==null){
									xmlMsgDevice = xmlMsgImage.addSubElement("Device");
								}else{
									xmlMsgDevice = xmlMsgDevice.addElement("Device");
								}
								xmlMsgDevice.addAttrib("Type", d.type.name());
								xmlMsgDevice.addAttrib("Id", d.id);
								xmlMsgDevice.addAttrib("XPos", xPos);
								xmlMsgDevice.addAttrib("YPos", yPos);
							}
						}
					}
				}
			}
		}
		
		String xmlStr = xmlMsg.getXmlString();
		File f = new File(baseDir+File.separator+GuiCommon.FileNameLocatingProject);
		// The current file becomes the backup, replacing any older backup, before the new file is
		// written; readProjectFile falls back to this backup.
		if(f.exists()){
			File f2 = new File(baseDir+File.separator+GuiCommon.FileNameLocatingProjectBackup);
			if(f2.exists()){
				f2.delete();
			}
			f.renameTo(f2);
		}		
		
		BufferedWriter out = null;
		try {
			out = new BufferedWriter(new FileWriter(baseDir+File.separator+GuiCommon.FileNameLocatingProject));
			out.write(xmlStr);
			out.close();
		} catch (IOException e) {
			UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI_GEN_INFO, this,"Writing "+baseDir+File.separator+GuiCommon.FileNameLocatingProject+" failed");
			return;
		} finally {
			if(out!=null){
				try {
					out.close();
				} catch (IOException e2) {
				}
			}
		}
	}
	
	
	
	public void clearProject(){
		// Saved first because removeImage can lower noOfUsedIds during the loop; removeImage
		// ignores empty slots.
		int max = imageDb.noOfUsedIds; // save current value
		for(int i=0; i<max; i++){
			removeImage(i);
		}		
		imageDb.clearAll();
		actImage = null;
	}
	/**
	 * With fileNameImport null, reads the project file from the data directory, or its backup if
	 * the file is missing. Otherwise it reads the import file, and image names must be plain names
	 * found in baseDir. Images that exist and load become actImage in turn, receive their zoom,
	 * and have their devices written back into the RFP and beacon records.
	 */
	public void readProjectFile(String baseDir, String fileNameImport){
		String baseDir2;
		String tmp;
		String file;
		
		if(fileNameImport==null){
			baseDir2 = makeDataDir();
			if (baseDir2 == null){
				return;
			}
			
			// read project file if available otherwise use backup file
			File f = new File(baseDir2+File.separator+GuiCommon.FileNameLocatingProject);
			if(!f.exists()){
				 f = new File(baseDir2+File.separator+GuiCommon.FileNameLocatingProjectBackup);
				 if(f.exists()){
				 	 file=baseDir2+File.separator+GuiCommon.FileNameLocatingProjectBackup;
				 }else{
				 	 return;  // no file available
				 }
			}else{
				file = baseDir2+File.separator+GuiCommon.FileNameLocatingProject;
			}
		}else{
			file = fileNameImport;
			baseDir2 = baseDir;
		}
		
		// read file into string
		tmp = null;
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(file));
			// Only the first line is read and converted, so the whole XML is expected on that
			// line.
			tmp = in.readLine();
			in.close();
		} catch (IOException e) {
			UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI_GEN_INFO, this,"Reading "+file+" failed");
			return;
		} finally {
			if(in!=null){
				try {
					in.close();
				} catch (IOException e2) {
				}
			}
		}
		if(tmp!=null){		
			OmiMessage oMsg =OmiMessage.convertXmlString(tmp);
			if(oMsg==null){
				UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI_GEN_INFO, this,"device placement: reading projectfile failed - XML conversion error");
				GuiInfoConsole.showError(UtilLocale.getString("TXT_FILE_FORMAT_INVALID")+" ("+file+")");
				return;				
			}
			if(oMsg.getElemName().equals("LocatingPositioningData")){
				imageSourceDir = oMsg.getAttribVal("ImageSourceDir");
				imageOutputDir = oMsg.getAttribVal("ImageOutputDir");
				String dz = oMsg.getAttribVal("DefaultZoom");
				if(dz!=null){
					try{
						// Commas are turned into dots so files written under a decimal-comma
						// locale still parse.
						defaultZoom = Double.parseDouble(dz.replaceAll(",", "."));							
					}catch(Exception ep){
						UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI_GEN_INFO, this,"device placement: reading default overview scale value failed");
						defaultZoom = 2.0;   //default scale value = 2
					}
				}
				OmiMessage oMsgImage = oMsg.getSubElement();
				while(oMsgImage!=null){
					String imageFileName = oMsgImage.getAttribVal("Name");
					if(fileNameImport!=null){
						// imported project: only plain file names located in the import directory are accepted
						if(imageFileName.contains(File.separator)){
							imageFileName = null;
						}else{
							imageFileName = baseDir2+File.separator+imageFileName;
						}
					}
					if(imageFileName!=null){
						File f = new File(imageFileName);
						if(f.exists()){
							// addImage with showNow false still sets actImage to this image's
							// record, so the zoom and devices that follow attach to it; if the
							// image is rejected, its devices are skipped.
							if(addImage(imageFileName,false)){
								String z = oMsgImage.getAttribVal("Zoom");
								if(z!=null){
									try{
										actImage.zoomScale = Double.parseDouble(z.replaceAll(",", "."));
									}catch(Exception ep){
										UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI_GEN_INFO, this,"device placement: reading overview scale value failed");
										actImage.zoomScale = 2.0;   //default scale value = 2
									}
								}
								//do not show image now!
								OmiMessage oMsgDevice = oMsgImage.getSubElement();
								while(oMsgDevice!=null){
									String deviceType = oMsgDevice.getAttribVal("Type");
									int devId = oMsgDevice.getAttribValInt("Id");
									int xpos = oMsgDevice.getAttribValInt("XPos");
									int ypos = oMsgDevice.getAttribValInt("YPos");
									
									if(deviceType.equals(DeviceType.RFP.name())){
										RfpDataRecord rec = rfpDb.getRfpByRfpId(devId);
										if(rec!=null){
											rec.locatingXPos = xpos;
											rec.locatingYPos = ypos;
											rec.locatingImageId = actImage.id;
											rec.setField(RfpDataRecord.IDX_POSITIONED, Boolean.valueOf(true));
											actImage.addDevice(devId, DeviceType.RFP);
											// Devices of every loaded image go into positionIdx
											// here; showActImage below clears it and rebuilds it
											// for the last added image only.
											positionIdx.addDevice(DeviceType.RFP,devId,rec.locatingXPos,rec.locatingYPos);
										}
									}else if(deviceType.equals(DeviceType.BLUETOOTH.name())){
										BtBeaconRec rec = btdDb.getRecordById(devId);
										if(rec!=null){
											rec.locatingXPos = xpos;
											rec.locatingYPos = ypos;
											rec.locatingImageId = actImage.id;
											rec.setField(BtBeaconRec.IDX_POSITIONED, Boolean.valueOf(true));  // positioned flag
											actImage.addDevice(devId, DeviceType.BLUETOOTH);
											positionIdx.addDevice(DeviceType.BLUETOOTH,devId,rec.locatingXPos,rec.locatingYPos);
										}
									}
									oMsgDevice = oMsgDevice.getNext();
								}
							}
						}else{
							GuiInfoConsole.showWarning(String.format(UtilLocale.getString("TXT_FILE_*_NOT_FOUND"), imageFileName));
						}
					}
					oMsgImage = oMsgImage.getNext();
				}
				// actImage is now the last image that was added successfully, or the one active
				// before if none was.
				showActImage();
				this.repaint();
			}
		}
	}
	
	// scales the image down by the given factor in steps of at most 2
	BufferedImage getScaledImage(BufferedImage oldImg, double zoomScale){
		BufferedImage inImg=null;
		BufferedImage scaledImage = null;
		int newWidth=-1, newHeight=-1;
		
		inImg = oldImg;
		
		// Factors of 1 or less return the input unchanged. Larger factors halve repeatedly while
		// above 2, then divide by the rest; zoom 5 on a 1000 px width gives 500, then 250, then
		// 200 (250/1.25). Each step creates a TYPE_INT_RGB image, so any alpha is dropped.
		if(zoomScale>1.0){
			while(zoomScale>1.0){
				if(zoomScale>2.0){
					newWidth = inImg.getWidth() / 2;
					newHeight = inImg.getHeight() / 2;
					zoomScale/=2.0;
				}else{
					newWidth = (int)(1.0 * inImg.getWidth() / zoomScale);
					newHeight = (int)(1.0 * inImg.getHeight() / zoomScale);
					zoomScale = 1.0;
				}
				scaledImage = new BufferedImage(newWidth,newHeight,BufferedImage.TYPE_INT_RGB);
				Graphics2D g = scaledImage.createGraphics();		
				g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BICUBIC);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g.drawImage(inImg, 0, 0, newWidth, newHeight, null);
				g.dispose();
				inImg = scaledImage;
			}
		}
		return inImg;
	}	
	static Color rotTransparent1 = new Color(255,0,0,80);
	static Color rotTransparent2 = new Color(255,0,0,180);
	
	/**
	 * generateLocatingImages sets this to false before each use, so its centred layout branch is
	 * the one taken.
	 */
	private boolean zoomImageFit = true;  // true => zoom-image and circle fit into generated image
	
	/**
	 * For one image, writes "<address without colons>.png", a scaled 256x256 overview with red
	 * circles, and "-zoom.png", the original at 100% centred on the device. Both use the first
	 * device with a non-null IDX_ETH_ADDR. Returns false for an unknown id, no devices, no such
	 * device, or any exception or write failure.
	 */
	public boolean generateLocatingImages(int imageId,String dirPath){
		PositioningImage imageRec=null;
		int xPos=0;
		int yPos=0;
		String ethAddr=null;
		
		imageRec = imageDb.getRecordById(imageId);
		if(imageRec!=null){
			try{
				if(imageRec.anzDevices>0){
					BufferedImage inImg = null;
					
					ethAddr = null;
					
					inImg = ImageIO.read(new File(imageRec.fileName));
					
					// The constant 128 used below as the centre assumes this 256 resolution.
					int resolution = 256;
					int offset_x = 0;
					int offset_y = 0;	
					
					double zoomScale = imageRec.zoomScale;
					zoomImageFit = false;
					BufferedImage outImg = getScaledImage(inImg,zoomScale);
					
					// find first device with an ethernet address
					for(Device d:imageRec.devList){
						if(d!=null){
							// The continue statements inside this switch move on to the next
							// device, since continue applies to the for loop.
							switch(d.type){
							case RFP:
								RfpDataRecord rec = rfpDb.getRfpByRfpId(d.id);
								if(rec!=null){
									xPos = rec.locatingXPos;
									yPos = rec.locatingYPos;
									ethAddr = (String)rec.getField(RfpDataRecord.IDX_ETH_ADDR);
								}else{
									continue;
								}
								break;
							case BLUETOOTH:
								BtBeaconRec rec2 = btdDb.getRecordById(d.id);
								if(rec2!=null){
									xPos = rec2.locatingXPos;
									yPos = rec2.locatingYPos;
									ethAddr = (String)rec2.getField(BtBeaconRec.IDX_ETH_ADDR);
								}else{
									continue;
								}
								break;
							case CORNER:
								continue;
							case MOVEPOINT:
								continue;
							}
							// This break is outside the switch, so it ends the device loop at the
							// first device with an address.
							if(ethAddr!=null){
								//found rfp or btd device
								break;
							}
						}
					}
				
					if(ethAddr==null){
						//nothing to do
						return false;
					}
										
					BufferedImage img256x256 = new BufferedImage(resolution, resolution, BufferedImage.TYPE_INT_RGB);
					Graphics2D g = img256x256.createGraphics();
					g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BICUBIC);
					g.setColor(Color.WHITE);
					g.fillRect(0, 0, resolution, resolution);
					
					if(zoomImageFit){
						//draw scaled image at offset 0/0
						g.drawImage(outImg, offset_x, offset_y, outImg.getWidth(), outImg.getHeight(), null);
						
						// draw circles at computed position
						g.setColor(rotTransparent1);
						g.fillOval((int)(xPos/zoomScale-40.0)+offset_x,(int)(yPos/zoomScale-40.0)+offset_y, 80, 80);    // 1. first transparent circle
						g.setColor(rotTransparent2);
						g.fillOval((int)(xPos/zoomScale-10.0)+offset_x,(int)(yPos/zoomScale-10.0)+offset_y, 20, 20);  // 2. inner red circle
					}else{
						// place scaled image with the device in the center, but keep the image borders inside if possible
						int img_x = 128 - (int)(xPos/zoomScale);
						int img_y = 128 - (int)(yPos/zoomScale);
						int circle_x = 128;
						int circle_y = 128;
						int w = outImg.getWidth();
						if(w>resolution){
							if(img_x+w<resolution){
								circle_x += resolution-(img_x+w);
								img_x = resolution-w;
							}else if(img_x>0){
								circle_x -= img_x;
								img_x = 0;
							}
						}else{
							int border = (resolution-w)/2;
							circle_x -= img_x-border;
							img_x = border;
						}
						int h = outImg.getHeight();
						// Same rule vertically: a tall image is pinned so that no white band
						// shows, and a short one is centred with the circle shifted by the same
						// amount.
						if(h>resolution){
							if(img_y+h<resolution){
								circle_y += resolution-(img_y+h);
								img_y = resolution-h;
							}else if(img_y>0){
								circle_y -= img_y;
								img_y = 0;
							}
						}else{
							int border = (resolution-h)/2;
							circle_y -= img_y-border;
							img_y = border;
						}
						g.drawImage(outImg, img_x, img_y, w, h, null);
						
						// draw circles at device position
						g.setColor(rotTransparent1);
						g.fillOval(circle_x-40, circle_y-40, 80, 80);    // 1. first transparent circle
						g.setColor(rotTransparent2);
						g.fillOval(circle_x-10, circle_y-10, 20, 20);  // 2. inner red circle
					}
					g.dispose();

					//write generated image as png file (existing image if any will be overwritten)						
					try {
						// Colons are removed from the address to form the file name, and an
						// existing file of that name is replaced.
						ImageIO.write(img256x256, "png" , new File(dirPath+File.separator+ethAddr.replaceAll(":", "")+".png"));
					} catch (IOException e) {
						return false;
					}						
					
					// The same 256x256 buffer is reused for the zoom image after the first file is
					// written, so it is cleared to white first.
					g = img256x256.createGraphics();
					g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BICUBIC);
					g.setColor(Color.WHITE);
					g.fillRect(0, 0, resolution, resolution);
					
					int center_x = 128;
					int center_y = 128;
						
					//draw original-img at 100% zoom with the device position in the center
					g.drawImage(inImg,center_x-xPos,center_y-yPos,inImg.getWidth(),inImg.getHeight(),null);
					
					g.dispose();
					
					//write generated zoom image as png file						
					try {
						ImageIO.write(img256x256, "png" , new File(dirPath+File.separator+ethAddr.replaceAll(":", "")+"-zoom.png"));
					} catch (IOException e) {
						return false;
					}			
				}else{
					return false;
				}
			} catch (Exception e) {
				return false;
			}	
		}else{
			return false;
		}
		return true;
	}
	// overwrite some methods of parent class
	@Override
	protected void deviceSelectedByLeftMouseButton(DevicePositionRecord r){	
	}
	@Override
	protected void handleRightClickOnDevice(DevicePositionRecord uRec, Component comp, int x, int y){
	}
    @Override
	protected void setNewDevicePosition(DevicePositionRecord curRec){
		
		switch(curRec.deviceType){
		case RFP:
			RfpDataRecord rfpRec = rfpDb.getRfpByRfpId(curRec.id);
			if(rfpRec!=null){
				rfpRec.locatingXPos = curRec.xm;
				rfpRec.locatingYPos = curRec.ym;
				rfpRec.locatingImageId = actImage.id;
			}
			break;
		case BLUETOOTH:
			BtBeaconRec btdRec = btdDb.getRecordById(curRec.id);
			if(btdRec!=null){
				btdRec.locatingXPos = curRec.xm;
				btdRec.locatingYPos = curRec.ym;
				btdRec.locatingImageId = actImage.id;
			}
			break;
		case CORNER:
			DevicePositionRecord movePoint = positionIdx.getDeviceById(DeviceType.MOVEPOINT, 0);
			scaleSquareSize = (curRec.xm-movePoint.xm)*2;
			if(scaleSquareSize<40){
				scaleSquareSize=40;  // save set min. size to 40
			}			
			curRec.newCoordinates(movePoint.xm + scaleSquareSize/2, movePoint.ym - scaleSquareSize/2);
			positionIdx.newCoordinates(DeviceType.CORNER, 0);
			// refresh image
			this.repaint();
			break;
		case MOVEPOINT:
			DevicePositionRecord cornerPoint = positionIdx.getDeviceById(DeviceType.CORNER, 0);
			// Dragging MOVEPOINT carries the corner along so the square keeps its size.
			cornerPoint.newCoordinates(curRec.xm+scaleSquareSize/2,curRec.ym-scaleSquareSize/2);
			positionIdx.newCoordinates(DeviceType.CORNER, 0);
			// refresh image
			this.repaint();
			break;
		default:
			break;
		}
	}
	@Override
	protected void mouseMovedToDevice(DevicePositionRecord oRec){
		// Remembered for paintAdditionalElements, which draws the tooltip box for this record.
		mouseOverRecord = oRec;
		repaint();
	}
		

	/**
	 * Draws nothing when noOfLines is not between 1 and s.length or the anchor is outside the
	 * drawing area. When saveAT is set, the anchor is mapped through aTransform and drawing
	 * continues under saveAT. Height example: font size 12 gives fontHeight 14, so three lines
	 * make 14+2+24+8 = 48 px, always 216 px wide.
	 */
	private void paintInfoBox(Graphics2D g, int x, int y, String[] s, int noOfLines){			
		int lineSpacing=2;
		int stringSpacing=12;
		int headerFontSize=2;
		
		if(noOfLines<=0){
			return;
		}
		if(s==null){
			return;
		}
		if(noOfLines>s.length){
			return;
		}
		
		if(!isPointInDrawingArea(x,y)){
			return;
		}
		
		if(saveAT!=null){
			g.setTransform(saveAT);
			Point pt = new Point(x,y);
			aTransform.transform(pt, pt);
			x=pt.x;
			y=pt.y;
		}
	    
	    Font saveFont = g.getFont();
	    RoundRectangle2D.Double rect;
		
		int fontHeight = saveFont.getSize()+lineSpacing;
		rect =  new RoundRectangle2D.Double((double)x,(double)y,216.0,(double)(fontHeight+headerFontSize+(noOfLines-1)*stringSpacing+4+4),10.0,10.0);
		
		g.setColor(infoBgColor);
		g.fill(rect);
		g.setColor(Color.BLACK);
		g.draw(rect); //frame
		
		// The first line uses the current font in black; the others use the small monospaced font
		// in dark green.
		if(s[0]!=null){
			g.drawString(s[0], x+10, y+fontHeight);
		}

	    g.setFont(infoFontSmall);

	    g.setColor(infoTextColor);
		for(int i=1; i<noOfLines; i++){
			if(s[i]!=null){
				g.drawString(s[i],x+10,y+fontHeight+headerFontSize+i*stringSpacing);
			}
		}	    
		g.setFont(saveFont);
	}
	
	@Override
	public void paintDevice(Graphics2D g2,int sizeMode,DevicePositionRecord pRec) {
		if(pRec!=null){
			int x = pRec.xm;
			int y = pRec.ym;
			int w = 30;
			int h = 30;
			OmiMessage.RFPSyncStateType state;
			
			if(!isPointInDrawingArea(x,y)){
				return;
			}
			
			int id = pRec.id;
			// Ids are shown as three hex digits, for example 26 as "01A".
			String str = String.format("%03X", id);
		
			switch(pRec.deviceType){
			case BLUETOOTH:
				g2.setColor(btdColor);
				g2.fillOval(x-w/2, y-h/2, w, h);
				g2.setColor(Color.BLACK);
				if((pRec.attrib & DevicePositionRecord.ATTRIB_SELECTED) != 0){  // device selected
					Stroke saveStrk = g2.getStroke();
					g2.setStroke(arrowStroke);
					g2.drawOval(x-w/2, y-h/2, w, h);
					g2.setStroke(saveStrk);	
				}else{
					g2.drawOval(x-w/2, y-h/2, w, h);
				}					
				g2.setColor(Color.BLACK);
				g2.drawString(str, x-w/2+w/6, y-h/2+2*h/3);
				break; 
			case RFP:
					// The state is always Synced here, so every RFP is filled with the same state
					// colour.
					state = OmiMessage.RFPSyncStateType.Synced;
					
					Color color = rfpStateColors[state.ordinal()];
						
					// In size mode 4 an RFP is drawn only as a small green dot, with no outline or
					// label.
					if(sizeMode==4){
						g2.setColor(Color.GREEN);
						g2.fillOval(x-w/6, y-h/6, w/3, h/3);
					}else{
						g2.setColor(color);
						g2.fillOval(x-w/2, y-h/2, w, h);
						g2.setColor(Color.BLACK);
						if((pRec.attrib & DevicePositionRecord.ATTRIB_SELECTED) != 0){  // device selected
							Stroke saveStrk = g2.getStroke();
							g2.setStroke(arrowStroke);
							g2.drawOval(x-w/2, y-h/2, w, h);
							g2.setStroke(saveStrk);								
						}else{
							g2.drawOval(x-w/2, y-h/2, w, h);
						}
						g2.setColor(Color.BLACK);
						g2.drawString(str, x-w/2+w/6, y-h/2+2*h/3);
					}
				break;
			case CORNER:
				g2.setColor(Color.CYAN);
				g2.fillOval(x-10, y-10, 20, 20);
				break;
			case MOVEPOINT:
				g2.setColor(Color.PINK);
				g2.fillOval(x-15, y-15, 30, 30);
				break;
			default:
				break;
			}                   
		}
	}
	@Override
	protected void paintBackground(Graphics2D g2){
		super.paintBackground(g2);
	}
	
	
	
	/**
	 * Fields listed in RFP tooltips after the header line; empty values are skipped.
	 */
	private static int [] rfpToolTipFieldIds={RfpDataRecord.IDX_HIERARCHY1, RfpDataRecord.IDX_HIERARCHY2, RfpDataRecord.IDX_HIERARCHY3, RfpDataRecord.IDX_HIERARCHY4};
	private static int [] btToolTipFieldIds={BtBeaconRec.IDX_ETH_ADDR, BtBeaconRec.IDX_HIERARCHY1, BtBeaconRec.IDX_HIERARCHY2, BtBeaconRec.IDX_HIERARCHY3, BtBeaconRec.IDX_HIERARCHY4};
	
	
	@Override
    protected void paintAdditionalElements(Graphics2D g2){
		
		String [] str = null;
		int j;
		
		if(mouseOverRecord!=null){
			str = null;
			switch(mouseOverRecord.deviceType){
			case BLUETOOTH:
				BtBeaconRec btBeaconRec = btdDb.getRecordById(mouseOverRecord.id);
				if(btBeaconRec!=null){
					str = new String[btToolTipFieldIds.length+1];
					str[0] = String.format("BT 0x%03X (%s)", btBeaconRec.getField(BtBeaconRec.IDX_ID),(String)btBeaconRec.getField(BtBeaconRec.IDX_NAME));
					j=1;
					for(int i=0; i<btToolTipFieldIds.length; i++){
						str[j] = (String)(btBeaconRec.getField(btToolTipFieldIds[i]));
						if((str[j]==null) || str[j].equals("")){
							continue;
						}
						j++;
					}
					paintInfoBox(g2,mouseOverRecord.xm,mouseOverRecord.ym, str, j);
				}
				break;
			case RFP:
				RfpDataRecord rfpRec = rfpDb.getRfpByRfpId(mouseOverRecord.id);
				if(rfpRec!=null){
					str = new String[rfpToolTipFieldIds.length+1];
					str[0] = String.format("RFP 0x%03X (%s)", rfpRec.getField(RfpDataRecord.IDX_RFP_ID),rfpRec.getField(RfpDataRecord.IDX_NAME));
					j=1;
					for(int i=0; i<rfpToolTipFieldIds.length; i++){
						str[j] = (String)(rfpRec.getField(rfpToolTipFieldIds[i]));
						if((str[j]==null) || str[j].equals("")){
							continue;
						}
						j++;
					}
					paintInfoBox(g2,mouseOverRecord.xm,mouseOverRecord.ym, str, j);
				}
				break;
				
			}
		}
		
		if(this.imageScalingMode){
			// Relies on the MOVEPOINT entry that componentActivated adds in scaling mode when an
			// image is active.
			DevicePositionRecord ptA = positionIdx.getDeviceById(DeviceType.MOVEPOINT, 0);
			
			// draw rectangle	
			g2.setColor(rectColor);
			g2.fillRect(ptA.xm-scaleSquareSize/2, ptA.ym-scaleSquareSize/2, scaleSquareSize, scaleSquareSize);
		}
	}
	
	
	
	/**
	 * Adds each pending device at the position stored on its record, and to the active image's
	 * list, then clears the arrays so each batch is applied once; every listed id must have a
	 * record, since the record is dereferenced.
	 */
	private void rebuildRfpPositionIndex(){
		if(addRfpList!=null){
			for(int i=0; i<addRfpList.length; i++){
				RfpDataRecord rfpRec = rfpDb.getRfpByRfpId(addRfpList[i]);
				positionIdx.addDevice(DeviceType.RFP,addRfpList[i],rfpRec.locatingXPos,rfpRec.locatingYPos);
				if(actImage!=null){
					actImage.addDevice(addRfpList[i], DeviceType.RFP);
				}
			}
			addRfpList=null;
		}
		if(addBtdList!=null){
			for(int i=0; i<addBtdList.length; i++){
				BtBeaconRec btdRec = btdDb.getRecordById(addBtdList[i]);
				positionIdx.addDevice(DeviceType.BLUETOOTH,addBtdList[i],btdRec.locatingXPos,btdRec.locatingYPos);
				if(actImage!=null){
					actImage.addDevice(addBtdList[i], DeviceType.BLUETOOTH);
				}
			}
			addBtdList=null;
		}
	}
	
	
	
	
	/**
	 * Reads the project once, and only after a read was requested and both databases reported
	 * DATA_BULK_READY; whichever of those three events comes last triggers the read.
	 */
	private void readProjectFileIfDataAvaillable(){

		if(!projectFileRead && projectFileReadRequested){
			if(btdDbLoaded && rfpDbLoaded){
				readProjectFile(null,null);
				projectFileRead = true;
			}
		}
	}

	public void triggerProjectFileRead(){
		// Starting the beacon handler is what can later deliver its DATA_BULK_READY notification.
		btdHandler.start();
		projectFileReadRequested = true;
		if(!projectFileRead){
			readProjectFileIfDataAvaillable();
		}
	}
	
	public void setImageScalingMode(boolean yesNo){
		imageScalingMode = yesNo;
	}
	
	// callback of main-gui
	public void componentActivated(Component comp){
		// The first activation requests the project read; later activations apply selections that
		// arrived while the panel was inactive.
		if(!projectFileRead){
			triggerProjectFileRead();
		}else{
			if((addRfpList!=null) || (addBtdList!=null)){
				rebuildRfpPositionIndex();
			}
		}
		
		if(imageScalingMode){
			if(actImage!=null){
				positionIdx.clear();
				// The square is drawn at zoomScale*256 px; zoom 2 gives 512, with MOVEPOINT at
				// 266/266 and CORNER at its top-right, 522/10.
				scaleSquareSize = (int)(actImage.zoomScale* 256.0);
				int pos=scaleSquareSize/2+10;
				positionIdx.addDevice(DeviceType.MOVEPOINT, 0, pos,pos);
				positionIdx.addDevice(DeviceType.CORNER, 0, pos+scaleSquareSize/2,pos-scaleSquareSize/2);				
			}
		}else{
			if(actImage!=null){
				guiStatusBar.showAppState(AppStateEnum.APP_STATE_INFO, "Image "+actImage.id+" - "+actImage.fileName);
			}
		}
		componentActive=true;
	}
	/**
	 * In scaling mode the square size becomes the zoom (512/256 = 2) and the image is shown again;
	 * the project is then saved with full file names, and the panel always leaves scaling mode.
	 */
	public void componentDeactivated(){
		componentActive=false;
		guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
		if(imageScalingMode){
			// scale and save selected image
			positionIdx.clear();
			if(actImage!=null){
				actImage.zoomScale = (1.0 * scaleSquareSize) / 256.0;
				showActImage();
			}
		}
		writeProjectFile(null,true);   // on exit save project data to project file (full file names)
		setImageScalingMode(false);
	}

	
	public boolean imageLoaded(){
		if(actImage!=null){
			return true;
		}
		return false;
	}
	public int getActImageId(){
		if(actImage!=null){
			return actImage.id;
		}
		return -1;
	}
	
	/**
	 * Ignored when no image is active; while the panel is inactive, the array waits until the next
	 * componentActivated.
	 */
	public void setSelectedRfpArray(int[] array){
		if(actImage!=null){
			addRfpList = array;
			if(componentActive){
				rebuildRfpPositionIndex();
				repaint();
			}
		}
	}
	public void setSelectedBtdArray(int[] array){
		if(actImage!=null){
			addBtdList = array;
			if(componentActive){
				rebuildRfpPositionIndex();
				repaint();
			}
		}
	}
	
	
	
	/**
	 * Returns true only when an image is active and its background loads, and then rebuilds
	 * positionIdx from the positions on the device records. With no active image, the background
	 * and index are cleared; a failed load leaves the index unchanged and returns false.
	 */
	public boolean showActImage(){
		if(actImage!=null){
			
			if(setBackgroundImage(actImage.fileName)){
				positionIdx.clear();
				// add assigned devices if any
				if(actImage.anzDevices>0){
					for(Device d: actImage.devList){
						if(d!=null){
							if(d.type==DeviceType.RFP){
								RfpDataRecord rfpRec = rfpDb.getRfpByRfpId(d.id);
								if(rfpRec!=null){
									positionIdx.addDevice(DeviceType.RFP, d.id, rfpRec.locatingXPos, rfpRec.locatingYPos);
								}
							}else if(d.type==DeviceType.BLUETOOTH){
								BtBeaconRec btdRec = btdDb.getRecordById(d.id);
								if(btdRec!=null){
									positionIdx.addDevice(DeviceType.BLUETOOTH, d.id, btdRec.locatingXPos, btdRec.locatingYPos);
								}
							}							
						}
					}
				}
				return true;
			}
		}else{
			setBackgroundImage(null);
			positionIdx.clear();
		}
		return false;
	}
	/**
	 * Rejects files whose size cannot be read or that exceed 3000 px on either side. actImage
	 * changes even when showNow is false; for a file already listed it is set to that file's
	 * existing record.
	 */
	public boolean addImage(String fileName, boolean showNow){
		Dimension dim = getImageDim(fileName);
		if(dim==null){
			return false;
		}
		if(dim.height>MAX_IMAGE_HEIGHT){
			return false;
		}
		if(dim.width>MAX_IMAGE_WIDTH){
			return false;
		}
		actImage = imageDb.addImage(fileName);
		if(actImage==null){
			return false;
		}

		// display selected image
		if(showNow){
			return showActImage();
		}
		return true;		
	}
	
	public void setActiveImage(int id){
		// An unknown id yields null, which clears the background and the index.
		actImage = imageDb.getRecordById(id);
		showActImage();
	}
	// ---------------------------------------------------------------------------- INTERFACE

	// interface to OMI manager
	public void processOmiMessage(OmiMessage omiMsg){
		// No message id is handled; every message is ignored.
		switch(omiMsg.id){
		default:
			return;
		}
	}
	public void processRfpDataNotification(int id, DataNotificationEnum dNum){
		UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_MSG, this, "RFP notification: "+dNum.toString()+",rfpId="+id);
		switch(dNum){
		case DATA_DELETED:
			// Only the displayed index changes here; the image's device list and the record are
			// left as they are.
			if(positionIdx.getDeviceById(DeviceType.RFP,id)!=null){
				positionIdx.removeDevice(DeviceType.RFP, id);
				this.repaint();
			}
			break;
		case DATA_BULK_READY:
			rfpDbLoaded = true;
			readProjectFileIfDataAvaillable();
			break;
		default:
			break;
		}
	}
	public void processRfpErrorNotification(int id, DataNotificationEnum dNum, OmiMessage omiMsg){
	}

	
	public void processBtdDataErrorNotification(int id, DataNotificationEnum dNum, OmiMessage omiMsg) {
	}

	/**
	 * Same handling as for RFPs: a deleted beacon leaves the display, and bulk-ready may trigger
	 * the pending project read.
	 */
	public void processBtdDataNotification(int id, DataNotificationEnum dNum) {
		UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_MSG, this, "BTD notification: "+dNum.toString()+",btdId="+id);
		switch(dNum){
		case DATA_DELETED:
			if(positionIdx.getDeviceById(DeviceType.BLUETOOTH,id)!=null){
				positionIdx.removeDevice(DeviceType.BLUETOOTH, id);
				this.repaint();
			}
			break;
		case DATA_BULK_READY:
			btdDbLoaded = true;
			readProjectFileIfDataAvaillable();
			break;
		default:
			break;
		}		
	}

	/**
	 * Tells callers whether the stored project has been loaded, which writeProjectFile also
	 * requires.
	 */
	public boolean getProjectFileRead() {
		return projectFileRead;
	}

}
