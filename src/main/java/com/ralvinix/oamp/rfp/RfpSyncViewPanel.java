package com.ralvinix.oamp.rfp;

import static com.ralvinix.omilib.RfpDataRecord.IDX_NAME;
import static com.ralvinix.omilib.RfpDataRecord.IDX_RFP_ID;
import static com.ralvinix.omilib.RfpDataRecord.IDX_SYNC_STATE;
import static com.ralvinix.omilib.RfpDataRecord.IDX_XPOS;
import static com.ralvinix.omilib.RfpDataRecord.IDX_YPOS;

import com.ralvinix.oamp.gui.GuiComponentActivationInterface;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.OmiHandler;
import com.ralvinix.omilib.OmiManagement;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.OmiMessage.RFPSyncStateType;
import com.ralvinix.omilib.OmiMessage.SyncOffsetType;
import com.ralvinix.omilib.OmiMessage.attribIds;
import com.ralvinix.omilib.OmiMessage.elemIds;
import com.ralvinix.omilib.OmiMessageInterface;
import com.ralvinix.omilib.RfpDataHandler;
import com.ralvinix.omilib.RfpDataNotificationInterface;
import com.ralvinix.omilib.RfpDataRecord;
import com.ralvinix.omilib.RfpDataRecord.SyncRelType;
import com.ralvinix.omilib.RfpDatabase;
import com.ralvinix.style.RalvinixMenuItem;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixPopupMenu;
import com.ralvinix.util.UtilSpy;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Draws the RFP sync graph. Positions are virtual coordinates mapped to the screen by aTransform.
 * All per-RFP arrays are indexed directly by RFP id and assume ids 0..4095.
 */
public class RfpSyncViewPanel extends RalvinixPanel implements OmiMessageInterface, GuiComponentActivationInterface, RfpDataNotificationInterface {

	private static final long serialVersionUID = 1L;

	// #########################################################
	// Constants
	private static final double MIN_ZOOM = 0.5;
	private static final double MAX_ZOOM = 2.0;
	private static final double ZOOM_STEP = 0.1;

	private static final int RFP_RADIUS = 15;		// RFP circle radius 

	static final BasicStroke arrowStroke = new BasicStroke(2.0f);			// arrow stroke
	private static final Color infoBgColor = new Color(255,255,200);		// info box background (yellowish)
	private static final Color infoTextColor = new Color(0,100,0);			// info box text color (dark green)

	/**
	 * Also used as the line height of the info box.
	 */
	private static final int SYNC_GRAPH_TINY_FONT_SIZE = 12;
	private static final Font infoFontSmall = new Font(Font.MONOSPACED, Font.PLAIN, SYNC_GRAPH_TINY_FONT_SIZE);

	// colors for different sync states
	private static final Color[] rfpStateColors = { Color.LIGHT_GRAY, Color.RED, Color.YELLOW, Color.GREEN };

	// different colors for sync relations
	private static final Color[] syncRelationColors = { Color.RED, Color.ORANGE, Color.ORANGE.brighter() , Color.GREEN, Color.GREEN, Color.GREEN };

	// #########################################################
	// Attributes

	// database
	private RfpDatabase rfpDb;
	private RfpDataHandler rfpDataHandler;

	// communication
	private OmiHandler omiHandler;
	private OmiManagement omiManagement;

	// is this component active?
	private boolean componentActive = false;

	// hover
	private boolean showInfoBox;
	/**
	 * -1 means no info box. Otherwise it holds the id of the hovered RFP.
	 */
	private int showInfoBoxRfpId = -1;

	// drag handling
	private int DragStartX, DragStartY;
	/**
	 * Pan offset in screen pixels. It is applied after zoom, see the divide by zoom in the
	 * transform setup.
	 */
	public int ShiftX = 0;
	public int ShiftY = 0;

	// zoom level
	private double zoom = 1.0;

	// transformation 
	private AffineTransform aTransform = new AffineTransform();

	// enable/disable drag operation
	private boolean dragActive = false;

	// is an rfp selected?
	private boolean rfpSelected = false;

	// actual rfp
	private RfpDataRecord actRfp = null;

	// monitored RFP list
	private int[] monitoredRfpList = null;

	// RSSI threshold
	private int rssiThreshold = 0;

	// list of referenced RFPs (relation records are referencing to these RFPs)
	private int[] rfpReferenceList = new int[RfpDatabase.MAX_RFP];
	/**
	 * Number of valid entries at the front of rfpReferenceList.
	 */
	private int NoOfReferencedRfp = 0;

	// list of selected rfps
	private int[] rfpSelectedList = new int[RfpDatabase.MAX_RFP];
	private int NoOfSelectedRfp = 0;

	// for association between rfps and relations
	// if true then the corresponding rfp-record is referenced by a drawn sync-relation
	// means that the rfp-circle shall be drawn in the graphic area
	private boolean[] rfpToDrawList = new boolean[RfpDatabase.MAX_RFP];

	// #########################################################
	// popup menu in edit mode (right-click)
	private RalvinixPopupMenu popupEdit = new RalvinixPopupMenu();
	private RalvinixMenuItem mItemMove = new RalvinixMenuItem(UtilLocale.getString("TXT_MOVE_SELECTED_RFPS"));
	private RalvinixMenuItem mItemResetSelection = new RalvinixMenuItem(UtilLocale.getString("TXT_RESET_SELECTION"));
	/**
	 * Screen coordinates in edit mode. In the add-monitoring menu it holds virtual coordinates,
	 * which that action doesn't read.
	 */
	private Point popupPosition = null; // holds the point at which the popup menu has been opened

	// #########################################################
	// popup menu label for adding an rfp to the monitored list (right-click)
	private RalvinixPopupMenu popupAdd = new RalvinixPopupMenu();
	private RalvinixMenuItem mItemAdd = new RalvinixMenuItem(UtilLocale.getString("TXT_ACTIVATE_MONITORING"));

	// #########################################################
	// flag - enables/disables edit mode
	private boolean positionEditModeActive = false;

	// #########################################################
	// flag - show all the RFPs or only the monitored rfps
	private boolean showAllRfp = false;

	// #########################################################
	// background image
	private BufferedImage img = null;

	// graphic area (visible portion) transformed
	private Point drawAreaP1 = new Point();
	private Point drawAreaP2 = new Point();

	// #########################################################
	// relation helper

	// array for keeping track of those RFPs, that are associated to sync-relation-records
	// values can be RFP_NOT_SHOWN, RFP_REFERENCED, RFP_MONITOR_CANDIDATE, RFP_MONITOR_ACTIVE
	private int[] syncViewActiveRfp = new int[RfpDatabase.MAX_RFP];

	// valid entries for syncViewActiveRfp[]
	private static final int RFP_NOT_SHOWN = 0;
	/**
	 * Values of syncViewActiveRfp, indexed by RFP id. Anything above RFP_NOT_SHOWN counts as shown
	 * when relations are painted.
	 */
	private static final int RFP_REFERENCED = 1;
	private static final int RFP_MONITOR_CANDIDATE = 2;
	private static final int RFP_MONITOR_ACTIVE = 3;

	// #########################################################
	// RFP position index
	private RfpPositionIndexClass rfpPosIdx = new RfpPositionIndexClass();

	// #########################################################
	// private Element for one particular RfpPositionIndex Item

	private class RfpPositionRecord {

		public int xm;							// x-middle
		public int x1, x2;						// x-range
		public int y1, y2;						// y-range

		public int rfpId;						// RFP ID

		// constructor
		public RfpPositionRecord(int rfpId, int xPos, int yPos) {

			this.rfpId = rfpId;
			xm = xPos;

			// add a small margin for position detection at RFP border
			x1 = xPos-(RFP_RADIUS+3);
			// Example: a centre at 100 gives an x-range of 82..118.
			x2 = xPos+(RFP_RADIUS+3);
			y1 = yPos-(RFP_RADIUS+3);
			y2 = yPos+(RFP_RADIUS+3);
		}

		// compare with x range

		public int compareToRfpXRange(int x) {

			// Returns -1 when x lies left of the range and 1 when it lies right of it.
			if( x>=x1 && x<=x2 ) return 0;
			else if( x<x1 ) return -1;
			else return 1;
		}

		public boolean compareToRfpYRange(int y) {

			if( y>=y1 && y<=y2 ) return true;
			else return false;
		}

		public int compareToRfpXPosition(int x) {

			if( x<xm ) return -1;
			else if( x>xm) return 1;
			else return 0;
		}
	}

	// #########################################################
	// This index enables fast access to RFPs from mouse position
	// Binary Search

	private class RfpPositionIndexClass {

		// Array for keeping the indexed data
		private RfpPositionRecord[] arr = new RfpPositionRecord[RfpDatabase.MAX_RFP];

		// Array for keeping index to arr
		private int[] idxArr = new int[RfpDatabase.MAX_RFP];

		// Number of actual items in arr
		private int noOfRecords;

		// #########################################################

		public RfpPositionIndexClass() {

			// Marks every id as not indexed (-1).
			clear();
		}

		// #########################################################

		// in case found, the arr-position is returned
		// otherwise the negated position where to insert is returned

		private int binaryXPositionSearch(int x) {

			// Returns the slot of a record whose centre equals x, otherwise the negated insert
			// position that keeps arr sorted by ascending centre x. A miss at slot 0 returns 0,
			// the same as a hit at slot 0, but addRfp uses either result as the insert position.
			int rangeStart = 0;
			int rangeEnd = noOfRecords;

			while( rangeStart<rangeEnd ) {

				int middle = (rangeStart+rangeEnd)/2;
				RfpPositionRecord rfp = arr[middle];

				// A negative result means x lies left of this centre, so the search continues in
				// the lower half.
				if( rfp.compareToRfpXPosition(x) < 0 ) {
					// left half
					rangeEnd = middle;
				}
				else if( rfp.compareToRfpXPosition(x) > 0 ) {
					// right half
					rangeStart = middle+1;
				}
				else {
					return middle;
				}
			}

			return -(rangeStart);
		}

		// #########################################################

		private int binaryXRangeSearch(int x) {

			// Finds any one record whose x-range contains x, or -1. This works because every range
			// is the same width (2*(RFP_RADIUS+3) = 36), so sorting by centre also sorts by x1 and
			// by x2. Ranges can overlap, so the hit need not be the only candidate.
			int rangeStart = 0;
			int rangeEnd = noOfRecords;

			while( rangeStart<rangeEnd ) {

				int middle = (rangeStart+rangeEnd)/2;
				RfpPositionRecord rfp = arr[middle];

				if( rfp.compareToRfpXRange(x) < 0 ) {
					// left half
					rangeEnd = middle;
				}
				else if( rfp.compareToRfpXRange(x) > 0 ) {
					// right half
					rangeStart = middle+1;
				}
				else {
					return middle;
				}
			}
			return -1;
		}

		// #########################################################

		public void addRfp(RfpDataRecord rfpRec) {

			// idxArr is indexed directly by RFP id, so ids must lie in 0..4095. An id that is
			// already indexed is ignored, even if its position has changed.
			int rfpId = (Integer)rfpRec.getField(IDX_RFP_ID);

			// in case it's already in the array ...
			if( idxArr[rfpId] != -1 ) return;

			int xPos = (Integer)rfpRec.getField(IDX_XPOS);
			int yPos = (Integer)rfpRec.getField(IDX_YPOS);

			// in case it's the first entry
			if( noOfRecords==0 ) {

				arr[0] = new RfpPositionRecord(rfpId, xPos, yPos);
				idxArr[rfpId] = 0;
				noOfRecords=1;
				return;
			}

			int idx = binaryXPositionSearch(xPos);
			if( idx<0 ) idx *= -1;

			// item must be inserted in the array
			// move all the rest, till end, one step further
			for(int i=noOfRecords; i>idx; i--) {

				// Shifting records to the right also moves their slot numbers, so idxArr is
				// updated for each moved record.
				arr[i] = arr[i-1];
				idxArr[arr[i].rfpId] = i;
			}

			// insert new entry
			arr[idx] = new RfpPositionRecord(rfpId, xPos, yPos);
			idxArr[rfpId] = idx;

			// increase number of records
			noOfRecords++;
		}

		// #########################################################

		public void removeRfp(RfpDataRecord rfpRec) {

			int rfpId = (Integer)rfpRec.getField(IDX_RFP_ID);
			if( idxArr[rfpId]==-1 ) return;

			int idx = idxArr[rfpId];

			// The count is decremented before compacting, so the loop copies slot i+1 into slot i
			// up to the new end. The old last slot is left behind but lies beyond noOfRecords.
			idxArr[rfpId] = -1;

			// decrease number of records
			noOfRecords--;

			// compact array
			for(int i=idx; i<noOfRecords; i++) {

				arr[i] = arr[i+1];
				idxArr[arr[i].rfpId] = i;
			}
		}

		// #########################################################

		public RfpDataRecord findRfp(int x, int y) {

			// find candidate

			int idx = binaryXRangeSearch(x);

			// in case not in one of the x-ranges
			if( idx<0 ) return null;

			// The hit from the binary search can sit anywhere inside a run of overlapping
			// x-ranges. Neighbours are scanned left first, then right, and the scan stops at the
			// first record whose range no longer contains x.
			int savedIdx = idx;

			// check in the left range, whether rfp is in one of them

			boolean inChecking = true;
			// Returns the first candidate whose y-range also contains y. Where circles overlap,
			// the one found at or left of the binary-search hit is preferred.
			while( inChecking ) {

				// check candidate
				if( arr[idx].compareToRfpYRange(y) ) {

					// rfp found
					// convert rfpId to record
					return rfpDb.getRfpByRfpId(arr[idx].rfpId);
				}

				// try next ...
				if( (--idx)>=0 ) {

					// candidate ok?
					if( arr[idx].compareToRfpXRange(x) == 0 ) {
						// still in the x-range -> do another check run
						inChecking = true;
					}
					else inChecking = false;
				}
				else {
					// not found
					inChecking=false;
				}
			}

			// not found, continue right remaining range

			// first candidate
			idx = savedIdx+1;
			if( idx>=noOfRecords ) return null;

			// continue search right side
			inChecking = arr[idx].compareToRfpXRange(x)==0;
			while( inChecking ) {

				// check the candidate first
				if( arr[idx].compareToRfpYRange(y) ) {

					// rfp found, convert rfpId to record
					return rfpDb.getRfpByRfpId(arr[idx].rfpId);
				}

				// try next ...
				if( (++idx)<noOfRecords ) {

					// candidate ok?
					if( arr[idx].compareToRfpXRange(x) == 0 ) {
						// still in the x-range -> do another check run
						inChecking = true;
					}
					else inChecking = false;
				}
				else inChecking = false;
			}

			return null;
		}

		// #########################################################

		public void clear() {

			noOfRecords = 0;

			for(int i=0; i<idxArr.length; i++) idxArr[i] = -1;
		}
	}

	// #########################################################
	// Constructor

	public RfpSyncViewPanel(RfpDataHandler rfpDataHandler, OmiManagement omiManagement) {

		rfpDb = rfpDataHandler.getDatabase();

		this.rfpDataHandler = rfpDataHandler;
		this.omiManagement = omiManagement;
		this.omiHandler = this.omiManagement.getOmiHandler();

		// register on OMP-Node for SyncMessages
		this.rfpDataHandler.registerSyncMsgListener(this);

		// register on RFP Management to be notified whenever sync-mode of an RFP fails
		this.rfpDataHandler.registerDataNotificationListener(this);

		// Listeners are registered before the GUI setup runs.
		initialize();
	}

	// #########################################################

	private void resetSelectedList() {

		// unselect everything
		if( NoOfSelectedRfp>0 ) {

			for(int i=0; i<NoOfSelectedRfp; i++) rfpDb.getRfpByRfpId(rfpSelectedList[i]).selectedBySyncView = false;
			NoOfSelectedRfp=0;
			repaint();
		}
	}

	// #########################################################

	private void setNewRfpPosition(RfpDataRecord rfp, int rfpId, int x, int y) {

		// set values internally
		rfp.setField(IDX_XPOS, ""+x);
		rfp.setField(IDX_YPOS, ""+y);

		UtilSpy.spyOut(UtilSpy.SpyIdEnum.SYNCVIEW,this,"RFP "+rfpId+" new position "+x+"  "+y);

		// set values at RFP
		rfpDataHandler.setRfpPosition(rfpId, x, y);


		// update RFP position index
		rfpPosIdx.removeRfp(rfp);
		// addRfp returns early while the id is still indexed, so the removeRfp above must run
		// first. Re-inserting places the record at its new x.
		rfpPosIdx.addRfp(rfp);
	}

	// #########################################################

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {

		this.setSize(627,336);
		this.setLayout(new BorderLayout());

		// #########################################################
		// for position edit mode
		popupEdit.add(mItemMove);
		popupEdit.add(mItemResetSelection);

		// #########################################################

		// for adding an rfp to the monitored list
		popupAdd.add(mItemAdd);

		mItemAdd.addActionListener(new java.awt.event.ActionListener() {   
			public void actionPerformed(java.awt.event.ActionEvent e) {

				if( actRfp!=null ) {

					int rfpId = (Integer)actRfp.getField(IDX_RFP_ID);

					// subscribe for sync relation changes
					rfpDataHandler.subscribeForSyncRelation(rfpId);

					// read relation status
					sendGetRfpSync(actRfp);

					// add to monitored list
					addToMonitoredList(rfpId);

					// make sure, the new element is in the position index
					rfpPosIdx.addRfp(actRfp);
				}
			}
		});

		// #########################################################

		// for moving multiple rfps
		mItemMove.addActionListener(new java.awt.event.ActionListener() {   
			public void actionPerformed(java.awt.event.ActionEvent e) {

				if( NoOfSelectedRfp==0 ) return;

				// convert popupPosition to virtual point
				Point pt = new Point();
				try {
					aTransform.createInverse().transform(popupPosition, pt);
				}
				catch (NoninvertibleTransformException ex) { }

				// in order to get pt coordinates, vector coordinates have to be substracted from it to get real coordinates
				int idx = 0;
				// The first selected RFP lands on the popup point, and every other selected RFP
				// keeps its offset to it. Example: first at (100,50) with the popup at virtual
				// (150,80) gives a shift of (50,30), so an RFP at (20,10) goes to (70,40).
				// Negative results are clamped to 0.
				RfpDataRecord rfp = rfpDb.getRfpByRfpId(rfpSelectedList[idx]);

				int xShift = pt.x - (Integer)rfp.getField(IDX_XPOS);
				int yShift = pt.y - (Integer)rfp.getField(IDX_YPOS);

				for(int i=0; i<NoOfSelectedRfp; i++) {

					rfp = rfpDb.getRfpByRfpId(rfpSelectedList[i]);
					int x = (Integer)rfp.getField(IDX_XPOS) + xShift;
					int y = (Integer)rfp.getField(IDX_YPOS) + yShift;

					if( x<0 ) x = 0;
					if( y<0 ) y = 0;

					setNewRfpPosition(rfp, rfpSelectedList[i], x, y);

					// unselect, it's not selected anymore
					rfp.selectedBySyncView = false;
				}

				// reset array
				NoOfSelectedRfp=0;
				repaint();
			}
		});

		// #########################################################
		// reset selection in position edit mode

		mItemResetSelection.addActionListener(new java.awt.event.ActionListener() {   
			public void actionPerformed(java.awt.event.ActionEvent e) {

				resetSelectedList();
			}
		});

		// #########################################################

		addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
			public void mouseMoved(java.awt.event.MouseEvent e) {

				if( dragActive==false ) {

					Point pt = e.getPoint();

					// convert real to virtual point
					try {
						aTransform.createInverse().transform(pt, pt);
					}
					catch (NoninvertibleTransformException ex) { }

					// get RFP at selected position
					actRfp = rfpPosIdx.findRfp(pt.x,pt.y);

					if( actRfp!=null ) {
						// in case that info box needs to be shown for a new rfp id
						int rfpId = (Integer)actRfp.getField(IDX_RFP_ID);
						if(showInfoBoxRfpId!=rfpId) {
							showInfoBoxRfpId = rfpId;
							repaint();
						}
					}
					else {
						// hide it ...
						if(showInfoBoxRfpId!=-1) {
							showInfoBoxRfpId=-1;
							repaint();
						}
					}
				}
			}

			public void mouseDragged(java.awt.event.MouseEvent e)  {

				if( dragActive==true ) {

					Point pt = e.getPoint();

					if( rfpSelected ) {

						// restrict to possible positive range
						if( pt.x<0 ) pt.x = 0;
						if( pt.y<0 ) pt.y = 0;

						// convert to virtual point position
						try {
							// While dragging, only the record fields change. The OMP and the
							// position index are updated on release, so hit testing keeps using
							// the old position until then.
							aTransform.createInverse().transform(pt, pt);
						}
						catch (NoninvertibleTransformException ex) {

							ex.printStackTrace();
						}

						if( pt.x>=0 && pt.y>=0 ) {

							// virtual point position must also be positive
							actRfp.setField(IDX_XPOS, ""+pt.x);
							actRfp.setField(IDX_YPOS, ""+pt.y);
							repaint();
						}
					}
					else {
						int xMove = pt.x-DragStartX;
						int yMove = pt.y-DragStartY;

						ShiftX += xMove;
						ShiftY += yMove;

						// Panning can move the origin at most 20 px right or down. Leftward and
						// upward panning has no limit here.
						if( ShiftX>20 ) ShiftX = 20;
						if( ShiftY>20 ) ShiftY = 20;


						DragStartX = pt.x;
						DragStartY = pt.y;

						aTransform.setToIdentity();
						aTransform.scale(zoom, zoom);
						// translate() runs after scale(), so dividing by zoom makes the screen
						// offset exactly ShiftX/ShiftY. Example: zoom 2, ShiftX 20 gives a
						// translate of 10 virtual units, which is 20 screen pixels.
						aTransform.translate(1.0*ShiftX/zoom, 1.0*ShiftY/zoom);

						repaint();
					}
				}
			}
		});

		// #########################################################

		addMouseListener(new java.awt.event.MouseAdapter() {   

			public void mouseReleased(java.awt.event.MouseEvent e) {

				int buttonPressed = e.getButton();

				if( rfpSelected ) {

					// just selected before ...
					if( dragActive && actRfp!=null ) {

						// Any press and release on an RFP in edit mode sends its current position,
						// even when it wasn't moved.
						int rfpId = (Integer)actRfp.getField(IDX_RFP_ID);
						int x = (Integer)actRfp.getField(IDX_XPOS);
						int y = (Integer)actRfp.getField(IDX_YPOS);

						// set the position at OMP and local db
						setNewRfpPosition(actRfp, rfpId, x, y);
					}
					rfpSelected = false;
				}
				dragActive = false;
			}

			public void mousePressed(java.awt.event.MouseEvent e) {

				int buttonPressed = e.getButton();
				Point pt = e.getPoint();

				// Left press always arms dragging. In edit mode, a press that hits an RFP sets
				// rfpSelected, so the drag moves that RFP instead of panning.
				if( buttonPressed==java.awt.event.MouseEvent.BUTTON1 ) {
					// start Dragging

					// actual mouse position in video frame
					DragStartX = pt.x;
					DragStartY = pt.y;

					dragActive = true;
				}

				if( positionEditModeActive ) {
					// position edit mode is activated

					if( buttonPressed==java.awt.event.MouseEvent.BUTTON1 ) {

						// convert rfpList to virtual coordinates

						try {
							aTransform.createInverse().transform(pt, pt);
						}
						catch (NoninvertibleTransformException ex) { ex.printStackTrace(); }

						// get RFP at selected position
						actRfp = rfpPosIdx.findRfp(pt.x,pt.y);

						if( actRfp!=null ) {

							// rfp was selected
							rfpSelected = true;

							// needs to be added to array ?
							if( actRfp.selectedBySyncView==false ) {

								// mark as selected
								rfpSelectedList[NoOfSelectedRfp++] = (Integer)actRfp.getField(IDX_RFP_ID);
								// A click toggles selection. The list holds at most 4096 ids, and
								// the selectedBySyncView flag keeps an id from being added twice.
								actRfp.selectedBySyncView = true;
								repaint();
							}
							else {
								// remove from array
								actRfp.selectedBySyncView = false;

								// search actRfp in the list
								int idx = 0;
								int rfpId = (Integer)actRfp.getField(IDX_RFP_ID);
								while( idx<NoOfSelectedRfp && rfpSelectedList[idx]!=rfpId ) idx++;

								if( idx<NoOfSelectedRfp ) {

									for(int i=idx; i<(NoOfSelectedRfp-1); i++) rfpSelectedList[i] = rfpSelectedList[i+1];
									NoOfSelectedRfp--;
									repaint();
								}
							}
							UtilSpy.spyOut(UtilSpy.SpyIdEnum.SYNCVIEW,this,"RFP "+actRfp.getField(IDX_RFP_ID)+" selected");
						}
						else {
							// no rfp was selected
							rfpSelected = false;
						}
					}
					else if( buttonPressed==java.awt.event.MouseEvent.BUTTON3 ) {

						// mouse right button pressed, activate popup menu

						if( NoOfSelectedRfp!=0 ) {

							// there exists at least one rfp in array, open popup menu

							popupPosition = pt;
							// Stored in screen coordinates. The move action converts it with the
							// inverse transform.
							popupEdit.show(e.getComponent(), pt.x, pt.y);
						}
					}
				}
				else {
					// position edit mode is disabled

					if( buttonPressed==java.awt.event.MouseEvent.BUTTON3 ) {

						// mouse right button pressed, activate popup menu

						// keep the screen coordinates for the popup menu
						int y = pt.y;
						// transform(pt, pt) below overwrites pt, so the screen position for the
						// popup is kept here first.
						int x = pt.x;

						// convert to virtual coordinates

						try {
							aTransform.createInverse().transform(pt, pt);
						} catch (NoninvertibleTransformException ex) { ex.printStackTrace(); }

						// get RFP at selected position
						actRfp = rfpPosIdx.findRfp(pt.x,pt.y);

						if( actRfp!=null ) {

							// mouse was right pressed, RFP was selected

							int rfpId = (Integer)actRfp.getField(IDX_RFP_ID);
							if( isRfpMonitored(rfpId)==false ) {

								// rfp is not monitored till now, open menu to add it to the monitored list
								popupPosition = pt;
								popupAdd.show(e.getComponent(), x, y);
							}
						}
					}
				}

			}   
		});
		// #########################################################

		addMouseWheelListener(new MouseWheelListener() {		

			public void mouseWheelMoved(MouseWheelEvent e) {

				Point pt = e.getPoint();
				int rotation = e.getWheelRotation();

				double oldZoom = zoom;

				// Wheel up (negative rotation) zooms out. The limit is checked before the step, so
				// an attempt at the limit leaves zoom unchanged, and the method then returns
				// early.
				if( rotation<0 ) {
					if( zoom>MIN_ZOOM ) zoom = Math.max(MIN_ZOOM, zoom-ZOOM_STEP);
				}
				else if( rotation>0 ) {
					if( zoom<MAX_ZOOM ) zoom += ZOOM_STEP;
				}

				// in case there's no change in the zoom factor
				if( zoom==oldZoom ) return;

				// get the old position

				Point pc = new Point();

				try {
					aTransform.createInverse().transform(pt, pc);
				} 
				catch (NoninvertibleTransformException ex) { ex.printStackTrace(); }

				// Keeps the virtual point under the mouse fixed on screen: screen = zoom*pc +
				// Shift, so Shift drops by pc*dzoom. Example: pc.x=100 with zoom 1.0->1.1 gives
				// dx=10, so ShiftX falls by 10.
				double dzoom = zoom-oldZoom;

				// change in screen coordinates due to zooming

				int dx = (int)(pc.x*dzoom);
				int dy = (int)(pc.y*dzoom);

				ShiftX -= dx;
				ShiftY -= dy;

				// The zoom path clamps shifts to <= 0, unlike dragging, which allows up to 20.
				if( ShiftX>0 ) ShiftX =0;
				if( ShiftY>0 ) ShiftY =0;


				// change drawing position according to mouse pointer

				aTransform.setToIdentity();
				aTransform.scale(zoom, zoom);
				aTransform.translate(1.0*ShiftX/zoom, 1.0*ShiftY/zoom);

				repaint();
			}
		});
	}

	// #########################################################

	public void resetZoomAndShift() {

		// The identity transform matches zoom 1 and zero shift.
		ShiftX = 0;
		ShiftY = 0;
		zoom = 1.0;
		aTransform.setToIdentity();
		repaint();
	}

	// #########################################################

	private boolean isRfpMonitored(int rfpId) {

		if( monitoredRfpList==null ) return false;

		for(int i=0; i<monitoredRfpList.length; i++) {

			if( monitoredRfpList[i]==rfpId) return true;
		}

		return false;
	}

	// #########################################################

	private AffineTransform saveAT = null;

	private void paintInfoBox(Graphics2D g, int x, int y, RfpDataRecord rfp) {

		// restrict to the visible area

		if( isPointInDrawingArea(x, y)==false ) return;

		// x,y are virtual coordinates, convert them to real screen coordinates

		if( saveAT!=null ) {

			// Restores the pre-zoom transform saved in paintComponent, so the box is drawn at a
			// fixed size in screen coordinates. Before the first paint, saveAT is null and the box
			// stays in virtual coordinates.
			g.setTransform(saveAT);

			Point pt = new Point(x,y);
			aTransform.transform(pt, pt);

			x = pt.x;
			y = pt.y;
		}

		int maxKLines = 0;

		// count number of info lines
		if( rfp.forwardRels!=null ) {

			// count lines number of lines
			for(int i=0; i<rfp.maxForwardRelNumber; i++) {

				if( rfp.forwardRels[i]!=null && rfp.forwardRels[i].rssi>=rssiThreshold ) maxKLines++;
			}
			for(int i=0; i<rfp.maxBackwardRelNumber; i++) {

				if( rfp.backwardRels[i]!=null && rfp.backwardRels[i].rssi>=rssiThreshold ) maxKLines++;
			}
		}

		// draw infobox
		Font oldFont = g.getFont();
		int oldFontSize = oldFont.getSize();

		// The height is sized from the counted lines. Example: a 12 pt base font and 3 lines give
		// 12+4+36+8 = 60. The width is fixed at 216.
		RoundRectangle2D.Double rrect = new RoundRectangle2D.Double(x, y, 216, oldFontSize+2+2+(SYNC_GRAPH_TINY_FONT_SIZE*maxKLines)+4+4, 10,10);
		g.setColor(infoBgColor);
		g.fill(rrect);
		g.setColor(Color.BLACK);
		g.draw(rrect);

		// first line
		g.drawString(String.format("RFP %03X (%s)", rfp.getField(IDX_RFP_ID), rfp.getField(IDX_NAME)), x+10, y+oldFontSize+2);

		// set tiny font for the other lines
		g.setFont(infoFontSmall);
		g.setColor(infoTextColor);

		// forward relations
		maxKLines = 0;
		if( rfp.forwardRels!=null ) {

			for(int i=0; i<rfp.maxForwardRelNumber; i++) {

				if( rfp.forwardRels[i]!=null && rfp.forwardRels[i].rssi>=rssiThreshold ) {
					// Raw rssi is shown minus 100 as dBm, e.g. 60 -> -40 dBm.
					g.drawString(String.format(">> RFP %03X (rssi = %d dBm)", rfp.forwardRels[i].id, rfp.forwardRels[i].rssi-100), x+10, y+oldFontSize+2+2+(maxKLines+1)*SYNC_GRAPH_TINY_FONT_SIZE);
					maxKLines++;
				}
			}
		}

		// backward relations
		if( rfp.backwardRels!=null ) {

			for(int i=0; i<rfp.maxBackwardRelNumber; i++) {

				if(rfp.backwardRels[i]!=null && rfp.backwardRels[i].rssi>=rssiThreshold ) {
					// Backward lines start 4 px lower than forward lines (+6 instead of +2),
					// leaving a gap between the two groups.
					g.drawString(String.format("<< RFP %03X (rssi = %d dBm)", rfp.backwardRels[i].id, rfp.backwardRels[i].rssi-100), x+10, y+oldFontSize+2+6+(maxKLines+1)*SYNC_GRAPH_TINY_FONT_SIZE);
					maxKLines++;
				}
			}
		}

		// reset to old font
		g.setFont(oldFont);
	}

	// #########################################################

	private void paintRfp(Graphics2D g, int paintMode, RfpDataRecord rfp, boolean preselected) {

		if( rfp==null ) return;

		// get virtual coordinates from rfpDb
		int x = (Integer)rfp.getField(IDX_XPOS);
		int y = (Integer)rfp.getField(IDX_YPOS);

		// check whether it's in visible range ...
		if( isPointInDrawingArea(x, y)==false ) return;

		// get rfpid
		int rfpId = (Integer)rfp.getField(IDX_RFP_ID);

		// check whether rfpid is the one in showInfoBoxRfpId variable
		if( showInfoBoxRfpId == rfpId ) {
			// info box needs to be drawn for this RFP

			showInfoBox = true;
		}

		// get sync state
		RFPSyncStateType state = (RFPSyncStateType) rfp.getField(IDX_SYNC_STATE);
		// A missing state is drawn as Inactive. The state ordinal indexes rfpStateColors, which
		// has 4 entries.
		if( state==null ) state = RFPSyncStateType.Inactive;

		// get color according to it
		Color col = rfpStateColors[state.ordinal()];

		// get string representation of rfp id
		String str = String.format("%03X", rfpId);

		// A 30 px diameter equals 2*RFP_RADIUS. The hit-test box adds 3 px on each side.
		int width = 30;
		int height = 30;


		// Mode 4 draws only a small marker. Every caller here passes 1.
		if( paintMode==4 ) {
			// paint small marker
			g.setColor(Color.GREEN);
			g.fillOval(x-width/6, y-height/6, width/3, height/3);
		}
		else {

			// get color according to rfp state
			g.setColor(col);

			// paint filled circle with that color
			g.fillOval(x-width/2, y-height/2, width, height);

			// two modes: selected / not selected
			if( rfp.selectedBySyncView ) {
				// paint blue outer circle (two pixels wider)
				g.setColor(Color.BLUE);
				Stroke oldStroke = g.getStroke();
				g.setStroke(arrowStroke);
				g.drawOval(x-width/2, y-height/2, width, height);
				g.setStroke(oldStroke);

				g.setColor(Color.BLACK);
			}
			else {
				// paint black outer circle - the same size like the filled circle
				g.setColor(Color.BLACK);

				if( preselected ) {
					// paint bold outer circle
					Stroke oldStroke = g.getStroke();
					g.setStroke(arrowStroke);
					g.drawOval(x-width/2, y-height/2, width, height);
					g.setStroke(oldStroke);
				}
				else g.drawOval(x-width/2, y-height/2, width, height);
			}

			// draw text
			g.drawString(str, x-width/2+width/6, y-height/2+2*height/3);
		}


	}

	// #########################################################
	// parsing global rfp list

	private void paintRfps(Graphics2D g) {

		if( showAllRfp ) {

			// show every rfp in list

			int maxRfpEntries = rfpDb.getRecordNumber();
			for (int i=0; i<maxRfpEntries; i++) {			

				paintRfp(g, 1, rfpDb.getRecordByIdx(i), false);
			}

			// overpaint monitored rfps ...
			if( monitoredRfpList!=null ) {

				for(int i=0; i<monitoredRfpList.length; i++) paintRfp(g, 1, rfpDb.getRfpByRfpId(monitoredRfpList[i]), true);
			}
		}
		else {
			// show only the monitored rfps ( + referenced rfps)

			if( monitoredRfpList!=null ) {

				for(int i=0; i<monitoredRfpList.length; i++) paintRfp(g, 1, rfpDb.getRfpByRfpId(monitoredRfpList[i]), true);

				// paint the referenced rfps
				if( rssiThreshold>0 ) {

					// only those rfps, which are referenced by drawn sync-relation-records
					for(int i=0; i<NoOfReferencedRfp; i++) {

						// With a threshold set, only referenced RFPs touched by a drawn relation
						// are painted.
						if( rfpToDrawList[rfpReferenceList[i]]==true ) paintRfp(g, 1, rfpDb.getRfpByRfpId(rfpReferenceList[i]), false);
					}					
				}				
				else {
					// just paint those, which are referenced in a SyncRel-record
					// can be endpoint of an incomplete or ignored relation
					// but they have to be referenced somewhere, otherwise they're not added

					for(int i=0; i<NoOfReferencedRfp; i++) paintRfp(g, 1, rfpDb.getRfpByRfpId(rfpReferenceList[i]), false);
				}
			}
			else {
				// show every rfp in list
				int maxRfpEntries = rfpDb.getRecordNumber();
				for (int i=0; i<maxRfpEntries; i++) {			

					paintRfp(g, 1, rfpDb.getRecordByIdx(i), false);
				}

			}
		}
	}



	// #########################################################
	// private Element

	private class relGraphicData {

		int x1, y1, x2, y2, sx, sy, ex, ey;
		int[] arrowX = new int[3];
		int[] arrowY = new int[3];
		Color col;
	}

	// #########################################################

	private relGraphicData calcCoordinates(relGraphicData d, boolean arrow) {

		// draw the arrow from pt1 to pt2
		int basicX =  d.x2-d.x1;
		int basicY =  d.y2-d.y1;

		double phi;
		double thi;

		if( basicX==0 && basicY==0 ) {
			// both points are equal, take any direction
			phi = 1.0;
			thi = 0.0;
		}
		else {
			// Unit direction vector. The end points are later pulled 17 px in from each centre,
			// just outside the 15 px circle.
			double length = Math.sqrt(basicX*basicX+basicY*basicY);
			phi = basicX/length;
			thi = basicY/length;
		}


		// start point x,y 
		d.sx = d.x1 +(int)(17*phi);
		d.sy = d.y1 +(int)(17*thi);

		// end point x,y 
		d.ex = d.x2 -(int)(17*phi);
		d.ey = d.y2 -(int)(17*thi);

		// 2 is the distance constant, 0.5 just for mathematically 'round off'
		int offX = (int)(2*thi+0.5);
		int offY = (int)(2*phi+0.5);


		// Shifts the line 2 px along the perpendicular (thi, -phi). The reverse arrow between the
		// same two RFPs has negated phi/thi, so it is shifted to the other side and the two arrows
		// don't overlap.
		d.sx += offX;
		d.sy -= offY;
		d.ex += offX;
		d.ey -= offY;


		// Arrowhead: the tip is the shortened end point, one corner lies 13 px back along the
		// line, and the third corner lies 7 px to one side. Example: (0,0)->(100,0) gives phi=1,
		// thi=0, a line (17,-2)->(83,-2) and a head (83,-2),(70,-2),(70,-9).
		d.arrowX[0] = d.ex;
		d.arrowY[0] = d.ey;

		// 13 = arrow length in phi/thi coordinates
		d.arrowX[1] = d.arrowX[0] - (int)(13*phi+0.5);
		d.arrowY[1] = d.arrowY[0] - (int)(13*thi+0.5);

		// 7 = arrow with in phi/thi coordinates
		d.arrowX[2] = d.arrowX[1] + (int)(7*thi+0.5);
		d.arrowY[2] = d.arrowY[1] - (int)(7*phi+0.5);

		return d;
	}

	// #########################################################

	private void paintRelationArrow(Graphics2D g, relGraphicData d) {

		Stroke oldStroke = g.getStroke();
		g.setStroke(arrowStroke);

		g.setColor(d.col);
		g.drawLine(d.sx, d.sy, d.ex, d.ey);
		g.setStroke(oldStroke);
		g.fillPolygon(d.arrowX, d.arrowY, 3);
	}

	// #########################################################

	private void paintRelation(Graphics2D g, boolean arrow, int x1, int y1, int x2, int y2, SyncRelType rel) {

		// align points inside circle (they need to be aligned according to their (second) connected rfp)
		relGraphicData d = new relGraphicData();

		d.x1 = x1; d.y1 = y1;
		d.x2 = x2; d.y2 = y2;

		// get correct color
		int idx=rel.rssi/10;
		// Colour bucket is rssi/10, capped at the last entry: 0-9 red, 10-19 orange, 20-29 light
		// orange, 30 and up green.
		if( idx>=syncRelationColors.length ) idx = syncRelationColors.length-1;
		d.col = syncRelationColors[idx];

		// get graphic relation data
		d = calcCoordinates(d, arrow);

		// paint the arrow
		paintRelationArrow(g, d);
	}

	// #########################################################

	private boolean isPointInDrawingArea(int x, int y) {

		// Bounds are inclusive and only the centre is tested, so a circle whose centre is just off
		// screen is not drawn.
		if( x>=drawAreaP1.x && x<=drawAreaP2.x && y>=drawAreaP1.y && y<=drawAreaP2.y ) return true;
		else return false;
	}

	// #########################################################

	private int paintForwardRelations(Graphics2D g, RfpDataRecord rfp) {

		// Counts every relation at or above the threshold, including those not drawn because the
		// peer isn't shown or lies off screen.
		int validRelations = 0;

		// forward arrows
		for(int i=0; i<rfp.maxForwardRelNumber; i++) {

			if( rfp.forwardRels[i]!=null && rfp.forwardRels[i].rssi>=rssiThreshold ) {

				validRelations++;

				SyncRelType rel = rfp.forwardRels[i];
				// Any non-zero state means the peer is referenced or monitored, so it can be
				// painted.
				if( syncViewActiveRfp[rel.id]>0 ) {
					// only if the related rfp is shown

					RfpDataRecord rf2 = rfpDb.getRfpByRfpId(rel.id);

					if( rf2!=null ) {

						rfpToDrawList[rel.id] = true;

						int x1 = (Integer)rfp.getField(IDX_XPOS);
						int y1 = (Integer)rfp.getField(IDX_YPOS);
						int x2 = (Integer)rf2.getField(IDX_XPOS);
						int y2 = (Integer)rf2.getField(IDX_YPOS);

						// restrict to the visible area

						if( isPointInDrawingArea(x1, y1)==false || isPointInDrawingArea(x2, y2)==false ) continue;

						paintRelation(g, true, x1, y1, x2, y2, rel);
					}
				}
			}
		}

		return validRelations;
	}

	// #########################################################

	private void paintRelations(Graphics2D g) {

		if( monitoredRfpList!=null ) {

			// first paint only those arrows, where both points are visible
			for(int i=0; i<monitoredRfpList.length; i++) {

				RfpDataRecord rfp = rfpDb.getRfpByRfpId(monitoredRfpList[i]);
				if( rfp!=null ) paintForwardRelations(g, rfp);
			}

			// further paint only those arrows, where both points are visible
			for(int i=0; i<NoOfReferencedRfp; i++) {

				RfpDataRecord rfp = rfpDb.getRfpByRfpId(rfpReferenceList[i]);

				// A referenced RFP with a relation of its own above the threshold is drawn too,
				// not only the targets of drawn arrows.
				if( rfp!=null && paintForwardRelations(g, rfp)>0 ) {

					// this rfp has at least one relation above the threshold
					rfpToDrawList[rfpReferenceList[i]] = true;
				}
			}
		}
	}

	// #########################################################

	private void resetRfpToDrawList() {

		// unset all the entries associated to sync-relation-records, that need to be painted
		for(int i=0; i<NoOfReferencedRfp; i++) rfpToDrawList[rfpReferenceList[i]] = false;
	}

	// #########################################################

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		Graphics2D g2d = (Graphics2D)g;
		getSize();

		// save old transformation
		saveAT = g2d.getTransform();

		// apply transformation
		g2d.transform(aTransform);

		// infobox should be shown ?
		showInfoBox = false;

		// define visible range in virtual coordinates
		try {
			// The visible area is found by mapping the screen corners back to virtual coordinates.
			// All culling uses these points.
			AffineTransform aTransformInv = aTransform.createInverse();

			drawAreaP1.x = 0;
			drawAreaP1.y = 0;
			aTransformInv.transform(drawAreaP1, drawAreaP1);

			drawAreaP2.x = getWidth();
			drawAreaP2.y = getHeight();
			aTransformInv.transform(drawAreaP2, drawAreaP2);
		}
		catch (NoninvertibleTransformException ex) {
		}

		// g and g2d are the same object, already transformed, so the background image pans and
		// zooms with the RFPs.
		if( img!=null ) g.drawImage(img, 0, 0, null);

		// for drawing sync relation to rfps where both are drawn
		if( rssiThreshold>0 ) resetRfpToDrawList();

		// Order matters. paintRelations sets rfpToDrawList, which paintRfps reads when a threshold
		// is active, and the flags are cleared just before. RFPs are painted over the arrows, and
		// the info box is painted last over everything.
		if( monitoredRfpList!=null ) {

			// in case there are rfps to be shown
			paintRelations(g2d);
		}

		// paint zero crossing
		paint0Cross(g2d);

		// paint rfps
		paintRfps(g2d);

		// show info box?
		if( showInfoBox ) {

			// showInfoBox is set only when paintRfp drew the hovered RFP, which is the one
			// mouseMoved stored in actRfp.
			int x = (Integer)actRfp.getField(IDX_XPOS);
			int y = (Integer)actRfp.getField(IDX_YPOS);
			paintInfoBox(g2d, x, y, actRfp);
		}
	}

	// #########################################################

	public void paint0Cross(Graphics2D g) {

		// Drawn in virtual coordinates, so the cross moves with pan and zoom.
		g.drawLine(10,0,10,50);
		g.drawLine(0,10,50,10);
	}

	// #########################################################

	private void removeSyncRelations(RfpDataRecord r) {

		// Undoes the forward relations that addRelations mirrored onto peers, before the record's
		// own relations are dropped.
		if( r.backwardRels != null ) {

			// remove backward/forward references from backward-references array elements
			for(int s=0; s<r.maxBackwardRelNumber; s++) {

				if( r.backwardRels[s] != null ) {

					// find the second rfp in the record database
					RfpDataRecord r3 = rfpDb.getRfpByRfpId(r.backwardRels[s].id);

					if(r3 != null) {

						// remove forward reference
						r3.removeForwardRel((Integer)r.getField(IDX_RFP_ID));
					}
				}
			}
		}

		// remove all the sync relations from the record
		r.deleteSyncRels();
	}

	// #########################################################

	private void addReferencedRfp(int rfpId) {

		// Only an id still in RFP_NOT_SHOWN is added. This keeps rfpReferenceList free of
		// duplicates and never lists a monitored RFP.
		if( syncViewActiveRfp[rfpId]==RFP_NOT_SHOWN && rfpDb.getRfpByRfpId(rfpId)!=null ) {

			syncViewActiveRfp[rfpId] = RFP_REFERENCED;

			// add to referenced list
			rfpReferenceList[NoOfReferencedRfp++] = rfpId;

			// make entry in RfpPositionIndex
			rfpPosIdx.addRfp(rfpDb.getRfpByRfpId(rfpId));
		}
	}

	// #########################################################

	private void addToMonitoredList(int rfpId) {

		if( isRfpMonitored(rfpId)==false ) {

			// not in the list

			// add to the list
			if( monitoredRfpList!=null ) {

				// The list grows by one slot per addition. The array is replaced, not written
				// into, so an array passed to setSelectedRfpArray stays unchanged.
				int newFrpList[] = new int[monitoredRfpList.length+1];

				// copy old entries
				for(int i=0; i<monitoredRfpList.length; i++) newFrpList[i] = monitoredRfpList[i];

				// add new one
				newFrpList[monitoredRfpList.length] = rfpId;

				// the new one is the monitored list
				monitoredRfpList = newFrpList;
			}
			else {
				// the first one ...
				monitoredRfpList = new int[1];
				monitoredRfpList[0] = rfpId;

			}
		}
	}

	// #########################################################
	// handle GetRfpSyncResponse message

	private void addRelations(boolean delOld, OmiMessage msg) {

		int rfpId = msg.getAttribValInt(attribIds.id.name());
		boolean somethingAdded = false;

		// get RFP from id
		RfpDataRecord r = rfpDb.getRfpByRfpId(rfpId);

		if( r==null ) {
			// this shouldn't happen
			return;
		}

		// copy all the sync relations to the rfp structure
		if( delOld ) r.deleteSyncRels();

		OmiMessage elem = msg.getSubElement();

		while( elem!=null ) {

			// synchronization offset id 
			int id = elem.getAttribValInt(SyncOffsetType.id.name());

			// rssi signal strength
			int rssi = elem.getAttribValInt(SyncOffsetType.rssi.name());

			// synchronization offset
			int offset = elem.getAttribValInt(SyncOffsetType.offset.name());

			// Entries with rssi 0 are skipped.
			if( rssi!=0 ) {

				// check whether item is one of forward/backward elements

				if( elem.id == elemIds.forward ) {

					// link found - add forward relation to rfp record
					r.addForwardRel(id, rssi, offset);

					// add relation rfp to referenced list
					addReferencedRfp(id);

					somethingAdded = true;
				}
				else if( elem.id == elemIds.backward ) {

					// link found - add backward relation to rfp record
					r.addBackwardRel(id, rssi, offset);

					// add relation rfp to referenced list
					addReferencedRfp(id);

					// for screen display a forward entry is needed ...
					RfpDataRecord r2 = rfpDb.getRfpByRfpId(id);

					// Each backward relation is mirrored as a forward relation on its peer, so
					// painting only forward arrows shows both directions.
					if( r2!=null ) r2.addForwardRel(rfpId, rssi, offset);

					somethingAdded = true;
				}
			}

			elem = elem.getNext();
		}

		if( somethingAdded ) {

			// because something changed -> repaint
			repaint();
		}
	}

	// #########################################################
	// handle RFPSync Event (changes inside synchronization graph)

	private void updateRelations(OmiMessage msg) {

		int rfpId = msg.getAttribValInt(attribIds.id.name());
		boolean somethingAdded = false;

		// get RFP from id
		RfpDataRecord r = rfpDb.getRfpByRfpId(rfpId);

		if( r==null ) {
			// this shouldn't happen
			return;
		}

		OmiMessage elem = msg.getSubElement();

		while( elem!=null ) {

			// check whether item is one of forward/backward elements
			if( elem.id == elemIds.forward ) {

				// synchronization offset id 
				int id = elem.getAttribValInt(SyncOffsetType.id.name());

				// rssi signal strength
				int rssi = elem.getAttribValInt(SyncOffsetType.rssi.name());

				// synchronization offset
				int offset = elem.getAttribValInt(SyncOffsetType.offset.name());

				// lost?
				boolean lostFlag = elem.getAttribValBool(SyncOffsetType.lost.name());

				// find relation record
				RfpDataRecord r2 = rfpDb.getRfpByRfpId(id);

				// A lost flag or rssi 0 removes the relation from both ends. Otherwise it is added
				// at both ends. Only forward elements are handled.
				if( lostFlag==true || rssi==0 ) {

					// first remove it
					r.removeForwardRel(id);

					if( r2 !=null ) { 
						r2.removeBackwardRel(rfpId);
					}
				}
				else {
					// first add it ....
					r.addForwardRel(id, rssi, offset);
					if( r2 !=null ) { 
						r2.addBackwardRel(rfpId, rssi, offset);
					}

					// add relation rfp to referenced list
					addReferencedRfp(rfpId);
					addReferencedRfp(id);
				}
				// Set for removals as well, so any forward element triggers a repaint.
				somethingAdded = true;
			}

			elem = elem.getNext();
		}

		if( somethingAdded ) {

			// because something changed -> repaint
			repaint();
		}
	}

	// #########################################################
	// Data notification from Omp-Node
	// processing OMP-TCP-messages

	public void processOmiMessage(OmiMessage msg) {

		switch( msg.id ) {

		case GetRFPSyncResp:

			addRelations(true, msg);
			break;

		case EventRFPSyncRel:

			// just update sync-relations
			updateRelations(msg);
			break;

		default:
			// do nothing ...
		}
	}

	// #########################################################
	// GUI-handling

	// #########################################################

	private void sendGetRfpSync(RfpDataRecord rfp) {

		int rfpId = (Integer) rfp.getField(IDX_RFP_ID);

		// agree for entry
		syncViewActiveRfp[rfpId] = RFP_MONITOR_ACTIVE;

		RFPSyncStateType state = (RFPSyncStateType) rfp.getField(IDX_SYNC_STATE);
		// The RFP is marked active either way, but the request goes out only while it is Synced.
		if( state==RFPSyncStateType.Synced ) rfpDataHandler.SendGetRfpSync(rfpId);
	}

	// #########################################################

	private void sendGetRfpsyncForAllMonitoredRfp() {

		if( monitoredRfpList!=null ) {

			for( int i=0; i<monitoredRfpList.length; i++ ) {

				int rfpId = monitoredRfpList[i];

				// activate given record
				RfpDataRecord r = rfpDb.getRfpByRfpId(rfpId);
				if( r!=null ) {

					sendGetRfpSync(r);
				}
			}
		}
	}

	// #########################################################
	// in case communication start has been confirmed

	private void sendSubscribeForAllMonitoredRfp() {

		// Does nothing while the OMI link is down.
		if( omiManagement.getOmiLinkState()==false) return;

		if( monitoredRfpList!=null ) {

			for(int i=0; i<monitoredRfpList.length; i++) {

				rfpDataHandler.subscribeForSyncRelation(monitoredRfpList[i]);
			}
		}
	}

	// #########################################################
	// in case communication stopped

	private void sendUnsubscribeForAllMonitoredRfp() {

		if( omiManagement.getOmiLinkState()==false) return;

		if( monitoredRfpList!=null ) {

			for(int i=0; i<monitoredRfpList.length; i++) {

				int rfpId = monitoredRfpList[i];
				rfpDataHandler.unsubscribeForSyncRelation(rfpId);
			}
		}
	}

	// #########################################################

	private void buildRfpPositionIndex() {

		rfpPosIdx.clear();

		if( showAllRfp || monitoredRfpList==null ) {

			// consider all the RFPs in the list

			int maxRfpEntries = rfpDb.getRecordNumber();
			for (int i=0; i<maxRfpEntries; i++) {			

				RfpDataRecord rfp = rfpDb.getRecordByIdx(i);
				rfpPosIdx.addRfp(rfp);
			}
		}
		else {
			// consider only the monitored RFPs + referenced RFPs

			for(int i=0; i<monitoredRfpList.length; i++) {

				RfpDataRecord rfpRec = rfpDb.getRfpByRfpId(monitoredRfpList[i]);
				rfpPosIdx.addRfp(rfpRec);
			}

			for(int i=0; i<NoOfReferencedRfp; i++) {

				RfpDataRecord rfpRec = rfpDb.getRfpByRfpId(rfpReferenceList[i]);
				rfpPosIdx.addRfp(rfpRec);
			}
		}
	}

	// #########################################################

	public void componentActivated(Component oldComp) {

		String info = "";
		if( oldComp!=null ) info = "old component "+oldComp.getClass().toString();
		UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI,this,"SyncView activated   "+info);

		// only in OMP-TCP-Node connected mode
		if( omiManagement.getOmiLinkState() ) {

			// build rfp position index
			buildRfpPositionIndex();

			// cleanup
			if( monitoredRfpList!=null ) {

				// reset sync for referenced rfps
				for(int i=0; i<NoOfReferencedRfp; i++) {

					// The position index was built just above from the old referenced list, before
					// that list is emptied. Referenced RFPs come back through addReferencedRfp as
					// the responses arrive.
					syncViewActiveRfp[rfpReferenceList[i]] = RFP_NOT_SHOWN;

					// delete sync relation in record data
					RfpDataRecord r = rfpDb.getRfpByRfpId(rfpReferenceList[i]);

					if( r!=null ) {
						r.deleteSyncRels();
					}
				}

				NoOfReferencedRfp = 0;

				// subscribe for all the monitored Rfp
				sendSubscribeForAllMonitoredRfp();

				// send GetRfpsync message for all the monitored Rfp
				sendGetRfpsyncForAllMonitoredRfp();
			}
		}
		componentActive = true;
	}

	// #########################################################

	public void componentDeactivated() {

		// Unsubscribing is skipped when the link is down, since sendUnsubscribeForAllMonitoredRfp
		// checks it.
		componentActive = false;
		UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI,this,"SyncView deactivated");

		// unsubscribe for changes
		sendUnsubscribeForAllMonitoredRfp();
	}

	// #########################################################
	// get informed in case of rfp data operation failed

	public void processRfpErrorNotification(int rfpId, DataNotificationEnum dataEvent, OmiMessage msg) {

	}

	// #########################################################
	// get informed in case of rfp data operation confirmed

	public void processRfpDataNotification(int rfpId, DataNotificationEnum dataEvent) {

		// Notifications are ignored while the view is not shown.
		if( componentActive==false ) return;

		switch( dataEvent ) {

		case DATA_RFP_CHANGED_CNF:
		case DATA_RFP_CHANGED_RESP:
			// just changed
			RfpDataRecord r = rfpDb.getRfpByRfpId(rfpId);
			if( r!=null ) {

				RFPSyncStateType state = (RFPSyncStateType) r.getField(IDX_SYNC_STATE);

				// Any state other than Synced or Searching drops the RFP's relations, including
				// the mirrored ones on its peers.
				if( state != RFPSyncStateType.Synced  && state != RFPSyncStateType.Searching ) {

					// destroy sync relations, if any ...
					removeSyncRelations(r);
				}
				repaint();
			}
			break;

		default:
			break;
		}
	}

	// #########################################################

	public void setSelectedRfpArray(int[] rfpList) {

		// destroy all the rfp associated to previously monitored rfps
		if( monitoredRfpList!=null ) {

			// unsubscribe and delete sync relation for all formerly monitored RFPs
			for( int i=0; i<monitoredRfpList.length; i++ ) {

				// Only RFPs set active were subscribed. Candidates set while the view was inactive
				// are not unsubscribed.
				if( syncViewActiveRfp[monitoredRfpList[i]] == RFP_MONITOR_ACTIVE ) {

					// remove from subscription list, if necessary
					rfpDataHandler.unsubscribeForSyncRelation(monitoredRfpList[i]);
				}

				// remove sync relations, if any ...
				RfpDataRecord r = rfpDb.getRfpByRfpId(monitoredRfpList[i]);
				if( r!=null )  r.deleteSyncRels();

				syncViewActiveRfp[monitoredRfpList[i]] = RFP_NOT_SHOWN;
			}
		}

		// remove referenced rfps
		for( int i=0; i<NoOfReferencedRfp; i++ ) syncViewActiveRfp[rfpReferenceList[i]] = RFP_NOT_SHOWN;

		// 0 referenced rfps
		NoOfReferencedRfp = 0;

		// set all the parameters of the component
		monitoredRfpList = rfpList;

		// subscribe for all selected rfps
		if( monitoredRfpList!=null ) {

			for( int i=0; i<monitoredRfpList.length; i++ ) {

				// Subscribing happens only while active. Otherwise ids are parked as candidates,
				// and componentActivated subscribes them later.
				if( componentActive ) {

					rfpDataHandler.subscribeForSyncRelation(monitoredRfpList[i]);
					syncViewActiveRfp[monitoredRfpList[i]] = RFP_MONITOR_ACTIVE;
				}
				else syncViewActiveRfp[monitoredRfpList[i]] = RFP_MONITOR_CANDIDATE;
			}
		}
	}

	// #########################################################

	public boolean setBackgroundImage(String imagePath) {

		if( imagePath==null ) return false;

		try {
			// Returns false if the image can't be read, and the previous image is kept.
			BufferedImage newImg = ImageIO.read(new File(imagePath));
			if( newImg==null ) return false;
			img = newImg;
			repaint();
			return true;
		}
		catch (IOException ex) { }

		return false;
	}

	// #########################################################

	public void setPositionEditMode(boolean positionEditModeActive) {

		// Leaving edit mode clears the selection, along with the selectedBySyncView flags in the
		// records.
		this.positionEditModeActive = positionEditModeActive;
		if( this.positionEditModeActive==false ) resetSelectedList();
	}

	// #########################################################

	public void setShowAllRfp(boolean showAllRfp) {

		this.showAllRfp = showAllRfp;
		// Hit testing covers only the RFPs that are shown, so the index must follow the show-all
		// setting.
		buildRfpPositionIndex();
		repaint();
	}

	// #########################################################

	public void resetMonitoring() {

		// reset internal variables
		setSelectedRfpArray(null);
		repaint();
	}	

	// #########################################################

	public void refreshRssi() {

		// get sync relation for all the monitored RFPs
		sendGetRfpsyncForAllMonitoredRfp();
	}

	// #########################################################


	public void setRSSIThreshold(int rssiThreshold) {

		this.rssiThreshold = rssiThreshold;

		// redraw everything ...
		repaint();
	}
}
