/*
 * Shows RFP records as a Swing tree grouped by site, building, floor and room, with each RFP as a
 * leaf under its non-empty location levels. addRfp fetches a record from the RfpDatabase and
 * builds the list of level names. It then reuses matching existing children and creates the rest
 * through RfpTreeNode.createChild. The leaf is recorded in an array indexed by RFP id, which
 * removeRfp and searchRfp use, and removal also prunes ancestors left without children.
 * evaluateScrollStatus is a state machine driven by drag-and-drop events; once
 * setScrollCheck(true) enables it, it runs a timer that calls the drop target's scrollView while a
 * drag is outside the tree.
 */
package com.ralvinix.oamp.rfp;

import com.ralvinix.oamp.rfp.RfpTreeNode.NodeTypeEnum;
import com.ralvinix.omilib.RfpDataRecord;
import com.ralvinix.omilib.RfpDatabase;
import com.ralvinix.omilib.SiteDataHandler;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.util.UtilResource;
import com.ralvinix.util.UtilSpy;
import com.ralvinix.util.UtilSpy.SpyIdEnum;

import java.awt.Dimension;
import java.util.NoSuchElementException;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class RfpTree extends JTree {

	private static final long serialVersionUID = 1L;
	
	private RfpTreeNode root;
	/**
	 * Indexed by RFP id, this holds the leaf node of each RFP currently in this tree, or null; ids
	 * must be below RfpDatabase.MAX_RFP or indexing throws.
	 */
	private RfpTreeNode rfpNodeArray[] = new RfpTreeNode[RfpDatabase.MAX_RFP];
	
	private RfpDatabase rfpDb = null;	
	private SiteDataHandler siteDataHandler = null;
	
	private DefaultTreeCellRenderer renderer = null;
	
	private enum scrollStatus{INACTIVE, ACTIVE, NOT_ALLOWED};
	public enum dragAndDropEvent{DRAG_EXIT, DRAG_ENTER, DRAG_DROP_END};
	
	private boolean scrollCheck = false;
	/**
	 * Starts as NOT_ALLOWED, and only a DRAG_ENTER moves it to INACTIVE, so auto-scroll can start
	 * only after a drag has been over the tree at least once.
	 */
	private scrollStatus scrollStat = scrollStatus.NOT_ALLOWED;
	/**
	 * A new timer is created on each move to ACTIVE and is cancelled when leaving ACTIVE.
	 */
	private Timer timer = null;
	private final int scrollDelay = 500;
	private final int scrollPeriod = 1000;
	
	private ImageIcon leafIcon = UtilResource.createImageIcon (getClass(), "axialis_blue_play.png", 10, 10);
	
	
	public RfpTree(DefaultTreeModel treeModel, RfpDatabase rfpDb, SiteDataHandler sdh) {
		super(treeModel);
		
		// Sets JTree's protected model field directly; the root must be one of the two root types,
		// otherwise an error is only logged and construction continues.
		this.treeModel = treeModel;
		root = (RfpTreeNode) treeModel.getRoot();
		if ((root.nodeType != RfpTreeNode.NodeTypeEnum.NODE_ROOT_UNASSIGNED) &&
			(root.nodeType != RfpTreeNode.NodeTypeEnum.NODE_ROOT_PAGING_AREA))
		{
			UtilSpy.spyError(SpyIdEnum.RFPTREE, this, "RfpTree constructor:  nodeType != ROOT");
		}
		this.rfpDb = rfpDb;
		this.siteDataHandler = sdh;
		
		initialize();
	}
	
		
	/**
	 * JTree wraps this root in a default model; the same root-type check as in the other
	 * constructor applies.
	 */
	public RfpTree(RfpTreeNode root, RfpDatabase rfpDb, SiteDataHandler sdh) {
		super(root);
		
		if ((root.nodeType != RfpTreeNode.NodeTypeEnum.NODE_ROOT_UNASSIGNED) &&
			(root.nodeType != RfpTreeNode.NodeTypeEnum.NODE_ROOT_PAGING_AREA))
		{
			UtilSpy.spyError(SpyIdEnum.RFPTREE, this, "RfpTree constructor:  nodeType != ROOT");
		}
		this.root = root;
		this.rfpDb = rfpDb;
		this.siteDataHandler = sdh;
		
		initialize();
	}
	
	
	/**
	 * Applies the common colors and font, a fixed leaf icon and cell size, and single selection,
	 * so at most one node is selected at a time.
	 */
	private void initialize() {
		setBackground(RalvinixCommon.RalvinixColorCommon);
		
		// create and set the renderer
        renderer = new DefaultTreeCellRenderer();
        renderer.setLeafIcon(leafIcon);
        
        renderer.setFont(RalvinixCommon.RalvinixFontMenuItem);
        renderer.setBackgroundNonSelectionColor(RalvinixCommon.RalvinixColorCommon);
        renderer.setBackgroundSelectionColor(RalvinixCommon.RalvinixColorTableRowBgSel);
        renderer.setPreferredSize(new Dimension(250, 20));
        setCellRenderer(renderer);
        
        // create and set the selection model
        TreeSelectionModel tsm = new DefaultTreeSelectionModel(); 
        tsm.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setSelectionModel(tsm);
	}
	

	/**
	 * Returns the first direct child whose name equals the given name exactly, or null;
	 * getFirstChild throws NoSuchElementException when there are no children, and that is mapped
	 * to null.
	 */
	private static RfpTreeNode checkForAttrib(DefaultMutableTreeNode parentNode, String name) {
		try
		{
			for (RfpTreeNode child = (RfpTreeNode) parentNode.getFirstChild(); child != null; child = (RfpTreeNode) child.getNextSibling()) 
			{
				if (child.name.equals(name)) 
					return child;
			}
		}
		
		catch (NoSuchElementException e)
		{
			return null;
		}
		
		return null;
	}
	

	/**
	 * Builds up to five levels from the record (site, building, floor, room, RFP leaf), skipping
	 * empty location fields, then descends from node matching names level by level. At the first
	 * missing level it creates that level and every level below it. Example: site 2, building "A",
	 * empty floor and room, id 26 gives the path 2 "Main" / A / 0x01A; if 2 "Main" exists but A
	 * does not, A and the leaf are created under it. An existing leaf for this id is removed
	 * first, so the RFP appears only once.
	 */
	private RfpTreeNode addRfpAtNode(RfpTreeNode node, RfpDataRecord rfp) {
		int rfpId = (Integer) rfp.getField(RfpDataRecord.IDX_RFP_ID);
		RfpTreeNode actNode = node;
		RfpTreeNode lastNode = null;
		String name;
		
		class TypeAndName {
			String name;
			NodeTypeEnum type;
			
			TypeAndName(String name, NodeTypeEnum type) {
				this.name = name;
				this.type = type;
			}
		};
		
		// Five slots: site, building, floor, room and the RFP leaf.
		TypeAndName structure[] = new TypeAndName[5];
		int treeLen = 0;
		
		if (rfpNodeArray[rfpId] != null)
		{
			// RFP is already in the tree:  remove the old one
			removeRfpNode(rfpNodeArray[rfpId]);
		}
		
		// The site label is the site id followed by the quoted site name from siteDataHandler; for
		// example, id 2 named Main gives 2 "Main", and an empty site name leaves just the id.
		name = "" + rfp.getField(RfpDataRecord.IDX_SITE);
		if (name == null || name.equals(""))
		{
			// site is empty
		}
		else
		{
			String siteName = siteDataHandler.getSiteBySiteId((Integer)rfp.getField(RfpDataRecord.IDX_SITE)).toString();
			if (!siteName.equals(""))	siteName = String.format(" \"%s\"", siteName);
			
			name = String.format("%s%s", name, siteName);
			
			structure[treeLen++] = new TypeAndName(name, NodeTypeEnum.NODE_SITE);
		}
		
		name = (String) rfp.getField(RfpDataRecord.IDX_HIERARCHY1);		// building
		if (name == null || name.equals(""))
		{
			// building is empty
		}
		else
		{
			structure[treeLen++] = new TypeAndName(name, NodeTypeEnum.NODE_BUILDING);
		}
		
		name = (String) rfp.getField(RfpDataRecord.IDX_HIERARCHY2);		// level
		if (name == null || name.equals(""))
		{
			// level is empty
		}
		else
		{
			structure[treeLen++] = new TypeAndName(name, NodeTypeEnum.NODE_FLOOR);
		}
		
		name = (String) rfp.getField(RfpDataRecord.IDX_HIERARCHY3);		// room
		if (name == null || name.equals(""))
		{
			// room is empty
		}
		else
		{
			structure[treeLen++] = new TypeAndName(name, NodeTypeEnum.NODE_ROOM);
		}
		
		name = (String) rfp.getField(RfpDataRecord.IDX_NAME);
		if (!name.equals(""))	name =  String.format(" \"%s\"", name);
		
		// The leaf label is the id as three-digit upper-case hex plus the optional quoted name;
		// for example, id 26 named Lobby gives 0x01A "Lobby".
		structure[treeLen++] = new TypeAndName(String.format("0x%03X%s", rfpId, name), NodeTypeEnum.NODE_RFP);
		
		
		for (int i=0; i < treeLen; i++)
		{
			lastNode = actNode;
			
			actNode = checkForAttrib(actNode, structure[i].name);

			// From the first missing level on, the rest of the chain is created under lastNode, so
			// no further name matching is done.
			if (actNode == null) 
			{
				for (int j=i; j < treeLen; j++)
				{
					actNode = lastNode.createChild(structure[j].type, structure[j].name);
					
					if (structure[j].type == NodeTypeEnum.NODE_RFP)
					{
						// Leaf found.  Remember the node for access to the RFP-data
						
						actNode.setRfpId((Integer) rfp.getField(RfpDataRecord.IDX_RFP_ID));
						// Only the leaf is stored by id, which is what removeRfp and searchRfp
						// rely on.
						rfpNodeArray[rfpId] = actNode;
					}
					
					if (root.nodeType == NodeTypeEnum.NODE_ROOT_UNASSIGNED)
					{
						UtilSpy.spyOut(SpyIdEnum.RFPTREE, this, "[UA] addRfpNode:  rfp " + rfpId + " nodeType " + actNode.nodeType + " " + actNode.name);
					}
					
					if (root.nodeType == NodeTypeEnum.NODE_ROOT_PAGING_AREA)
					{
						UtilSpy.spyOut(SpyIdEnum.RFPTREE, this, "[PA] addRfpNode:  rfp " + rfpId + " nodeType " + actNode.nodeType + " " + actNode.name);
					}
					
					lastNode = actNode;
				}
				
				return actNode;
			}
		}

		return actNode; 
	}
	
	
	/**
	 * Looks the record up by id in rfpDb and adds it under parentNode.
	 */
	private RfpTreeNode addRfpAtNode(RfpTreeNode parentNode, int rfpId) {
		
		RfpDataRecord rfp = rfpDb.getRfpByRfpId(rfpId);
		return addRfpAtNode(parentNode, rfp);
	}
	
	
	public RfpTreeNode addRfp(int rfpId) {
		return addRfpAtNode(root, rfpId);
	}
	
	
	public RfpTreeNode addRfp(RfpTreeNode parentNode, int rfpId) {
		return addRfpAtNode(parentNode, rfpId);
	}
	
	
	/**
	 * Walks the path bottom up, from the given node to the root, and removes each childless node
	 * whose type comes after NODE_PAGING_AREA in the enum, so root and paging-area nodes stay even
	 * when empty. Removing the leaf can empty its room, then its floor, and so on, while any
	 * ancestor that still has children is kept. The id array is not cleared here; removeRfp does
	 * that.
	 */
	public void removeRfpNode(RfpTreeNode node) {
		// Remove the RFP node and its emptied parents from the tree
		
		int rfpId = node.getRfpId();
		if (rfpId == -1)
		{
			UtilSpy.spyError(SpyIdEnum.RFPTREE, this, "removeRfpNode:  rfpId == invalid");
			return;
		}
		
		TreeNode trnodes[] = node.getPath();
		for (int i=trnodes.length-1; i >= 0; i--)
		{
			RfpTreeNode trn = (RfpTreeNode) trnodes[i];
			if (trn.getChildCount() == 0 && trn.nodeType.ordinal() > NodeTypeEnum.NODE_PAGING_AREA.ordinal())
			{
				if (root.nodeType == NodeTypeEnum.NODE_ROOT_UNASSIGNED)
				{
					UtilSpy.spyOut(SpyIdEnum.RFPTREE, this, "[UA] removeRfpNode:  rfp " + rfpId + " nodeType " + trn.nodeType + " " + trn.name);
				}
				
				if (root.nodeType == NodeTypeEnum.NODE_ROOT_PAGING_AREA)
				{
					UtilSpy.spyOut(SpyIdEnum.RFPTREE, this, "[PA] removeRfpNode:  rfp " + rfpId + " nodeType " + trn.nodeType + " " + trn.name);
				}
				
				trn.removeFromParent();
			}
		}
	}
	
	
	/**
	 * Unknown ids are ignored; the array slot is cleared after removal, so searchRfp then reports
	 * false.
	 */
	public void removeRfp(int rfpId) {
		
		// Get the RFP-node from the array.  If not null, remove the RFP from the tree
		
		RfpTreeNode rfpNode = rfpNodeArray[rfpId];
		if (rfpNode == null)	return;
		
		removeRfpNode(rfpNode);
		rfpNodeArray[rfpId] = null;
	}
	
	
	/**
	 * True only while a leaf for this id is recorded in rfpNodeArray.
	 */
	public boolean searchRfp(int rfpId) {
		
		boolean rc = false;
	
		if (rfpNodeArray[rfpId] != null)	rc = true;
		
		return rc;
	}


	/**
	 * Expands every node that follows node in preorder through getNextNode; this runs on past
	 * node's own subtree to the end of the whole tree.
	 */
	public void expandRecursive(DefaultMutableTreeNode node) {
		
		DefaultMutableTreeNode actNode = node.getNextNode(); 
		
		do {
			expandPath(new TreePath(actNode.getPath()));
			actNode = actNode.getNextNode();
		} while (actNode != null);
		
		updateUI();
	}

	
	public void expandAll(boolean expand) {
		
		// getRowCount is read again on each pass, so rows revealed by expanding a row are visited
		// too, and the loop ends up opening the whole tree.
		for (int i=0; i < getRowCount(); i++)
		{
			expandRow(i);
		}
		
		updateUI();
	}
	
	
	public void setScrollCheck(boolean check) {
		scrollCheck = check;
	}
	
	
	/**
	 * Does nothing unless scrollCheck is set. NOT_ALLOWED goes to INACTIVE on DRAG_ENTER. INACTIVE
	 * goes to ACTIVE on DRAG_EXIT, which starts a timer calling scrollView after 500 ms and then
	 * every 1000 ms, and goes back to NOT_ALLOWED on DRAG_DROP_END. ACTIVE returns to INACTIVE on
	 * DRAG_ENTER or DRAG_DROP_END and cancels the timer.
	 */
	public void evaluateScrollStatus(dragAndDropEvent event, final TreeDropTarget dropTrgt) {
		
		if (scrollCheck == true)
		{
			switch (scrollStat)
			{
				case NOT_ALLOWED:
					if (event == dragAndDropEvent.DRAG_ENTER)
						scrollStat = scrollStatus.INACTIVE;
					break;
					
				case INACTIVE:
					if (event == dragAndDropEvent.DRAG_EXIT)
					{
						scrollStat = scrollStatus.ACTIVE;
						timer = new Timer();
						timer.scheduleAtFixedRate(new TimerTask() {

													@Override
													public void run() {
														// Runs on the java.util.Timer background thread, not
														// on the Swing event thread.
														if (dropTrgt != null)	dropTrgt.scrollView();
													}
							                    
												}, scrollDelay, scrollPeriod);
					}
					else if (event == dragAndDropEvent.DRAG_DROP_END) scrollStat = scrollStatus.NOT_ALLOWED;
					break;
					
				case ACTIVE:
					if ((event == dragAndDropEvent.DRAG_ENTER) || 
						(event == dragAndDropEvent.DRAG_DROP_END))
					{
						scrollStat = scrollStatus.INACTIVE;
						if (timer != null) timer.cancel();
					}
					break;
					
				default:
					break;
			}
		}
	}
}
