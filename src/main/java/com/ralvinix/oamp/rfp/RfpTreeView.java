package com.ralvinix.oamp.rfp;

import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.rfp.RfpTreeNode.NodeTypeEnum;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.CommonDataHandler;
import com.ralvinix.omilib.CommonDataHandler.CommonDataItemEnum;
import com.ralvinix.omilib.CommonDataHandler.CommonDataNotificationInterface;
import com.ralvinix.omilib.CommonDataHandler.DataNotAvaillableException;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.OmiMessage.attribIds;
import com.ralvinix.omilib.OmiMessage.errorCodes;
import com.ralvinix.omilib.RfpDataHandler;
import com.ralvinix.omilib.RfpDataNotificationInterface;
import com.ralvinix.omilib.RfpDataRecord;
import com.ralvinix.omilib.RfpDatabase;
import com.ralvinix.omilib.SiteDataHandler;
import com.ralvinix.omilib.SiteDataHandler.SiteDataNotificationInterface;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixSplitPane;
import com.ralvinix.util.UtilSpy;

import java.awt.BorderLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneLayout;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class RfpTreeView extends RalvinixPanel implements RfpDataNotificationInterface,CommonDataNotificationInterface, SiteDataNotificationInterface
{
	private static final long serialVersionUID = 1L;
	
	// the common data handler
	private CommonDataHandler commonDataHandler = null;

	// the RFP data handler
	private RfpDataHandler rfpDataHandler = null;

	// the RfpDatabase 
	private RfpDatabase db = null;

	// the status bar
	private GuiStatusBar guiStatusBar = null;
	
	private SiteDataHandler siteDataHandler = null;
	
	
	// the split pane
	private RalvinixSplitPane jSplitPane = null;


	// the paging area tree, created lazily by its getter.
	private RfpTree pagingAreaTree = null;
	
	// the unassigned tree.
	private RfpTree unassignedTree = null;

	// the maximum number of paging areas.
	public static final int MAX_PAGING_AREAS = 256;

	// the tree nodes for each paging area.
	// will be initialized after receiving the number of
	// PagingAreas from the database.
	private RfpTreeNode unassignedTreeRoot = null;     
	/**
	 * Indexed by paging area number. A null entry means no node has been created for that area
	 * yet.
	 */
	private RfpTreeNode[] pagingAreas = new RfpTreeNode[MAX_PAGING_AREAS];
	private RfpTreeNode pagingAreaTreeRoot = null;
	// the scroll panes for the two trees.
	private JScrollPane unassignedTreeScrollPane = null;
	private JScrollPane pagingAreaScrollPane = null;

	// the DragSource drag event.
	private DragSourceDragEvent dsde = null;

	private int parkLengthIdentifier = 0;
	private int pagingAreaSize = 0;
	private int numberPagingArea = 0;
	
	/**
	 * Indexed by rfpId, so ids must be below 4096.
	 */
	private boolean[] rfpReqArray = new boolean[RfpDatabase.MAX_RFP];
	
	private boolean activePAErrorMessageDialog = false;

	// the drop warning dialog
	private RfpTreeDropWarningDlg dropWarningDlg = null;
	
	// the drop error dialog
	private RfpTreePagingAreaErrorDlg pagingAreaErrorDlg = null;
	
	// the tree model listener.
	class RfpTreeModelListener implements TreeModelListener {
		RfpTree tree = null;
		public RfpTreeModelListener(RfpTree tree) {
			this.tree = tree;
		}

		public void treeNodesChanged(TreeModelEvent e) {
			RfpTreeNode node;
			node = (RfpTreeNode) (e.getTreePath().getLastPathComponent());
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.RFPTREE, this, "treeNodesChanged " + node.nodeType);
		}
		public void treeNodesInserted(TreeModelEvent e) {
			RfpTreeNode node;
			node = (RfpTreeNode) (e.getTreePath().getLastPathComponent());
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.RFPTREE, this, "treeNodesInserted " + node.nodeType);
		}
		public void treeNodesRemoved(TreeModelEvent e) {
			RfpTreeNode node;
			node = (RfpTreeNode) (e.getTreePath().getLastPathComponent());
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.RFPTREE, this, "treeNodesRemoved " + node.nodeType);
		}
		public void treeStructureChanged(TreeModelEvent e) {
			RfpTreeNode node;
			node = (RfpTreeNode) (e.getTreePath().getLastPathComponent());
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.RFPTREE, this, "treeStructureChanged " + node.nodeType);
		}
	}

	/**
	 * Create the panel.
	 */
	public RfpTreeView(RfpDataHandler rfpDataHandler, CommonDataHandler commonDataHandler, SiteDataHandler siteDataHandler, GuiStatusBar guiStatusBar) {

		// remember the references
		this.rfpDataHandler = rfpDataHandler;
		this.rfpDataHandler.registerDataNotificationListener(this);
		this.db = this.rfpDataHandler.getDatabase();

		this.siteDataHandler = siteDataHandler;
		this.siteDataHandler.registerDataNotificationListener(this);
		this.guiStatusBar = guiStatusBar;
		this.commonDataHandler = commonDataHandler;
		// Both the PARK and the paging area size are needed to compute the number of paging areas.
		this.commonDataHandler.registerDataNotificationListener(CommonDataItemEnum.PARK,this);
		this.commonDataHandler.registerDataNotificationListener(CommonDataItemEnum.PagingAreaSize,this);
		// The trees themselves are created only by initializeRfpTrees, not here.
		this.initialize();
	}

	/**
	 * This method initializes this.
	 */
	private void initialize()
	{
		this.setLayout(new BorderLayout());
		this.add(getJSplitPane(), BorderLayout.CENTER);

		// ... initialize the  tree node type string
		RfpTreeNode.NodeTypeEnum.NODE_ROOT_UNASSIGNED.setTypeName(UtilLocale.getString("TXT_UNASSIGNED"));
		RfpTreeNode.NodeTypeEnum.NODE_ROOT_PAGING_AREA.setTypeName(UtilLocale.getString("TXT_PAGING_AREAS_20"));
		RfpTreeNode.NodeTypeEnum.NODE_PAGING_AREA.setTypeName(UtilLocale.getString("TXT_PAGING_AREA_20"));
		
		RfpTreeNode.NodeTypeEnum.NODE_SITE.setTypeName(UtilLocale.getString("TXT_SITE_20"));
		RfpTreeNode.NodeTypeEnum.NODE_BUILDING.setTypeName(UtilLocale.getString("TXT_BUILDING_20"));
		RfpTreeNode.NodeTypeEnum.NODE_FLOOR.setTypeName(UtilLocale.getString("TXT_FLOOR_20"));
		RfpTreeNode.NodeTypeEnum.NODE_ROOM.setTypeName(UtilLocale.getString("TXT_ROOM_20"));
		
		RfpTreeNode.NodeTypeEnum.NODE_RFP.setTypeName(UtilLocale.getString("TXT_RFP_ID_20"));
	}

	/**
	 * get the unassigned tree
	 * 
	 * @return
	 */
	private RfpTree getUnassignedTree() {
		if(unassignedTree == null) {
			unassignedTreeRoot = new RfpTreeNode(RfpTreeNode.NodeTypeEnum.NODE_ROOT_UNASSIGNED);
			unassignedTree = new RfpTree(new DefaultTreeModel(this.unassignedTreeRoot),db,siteDataHandler);
			// Both trees stay disabled until DATA_BULK_READY, so no drag and drop happens on
			// partial data.
			unassignedTree.setEnabled(false);

			// ... add the drag source and the drop target to the unassignedTree.
			new TreeDragSource(unassignedTree, DnDConstants.ACTION_MOVE, 1, this);
			new TreeDropTarget(unassignedTree, false, this);

			// ... add a tree model listener
			((DefaultTreeModel)unassignedTree.getModel()).addTreeModelListener(new RfpTreeModelListener(unassignedTree));
		}

		return unassignedTree;
	}

	/**
	 * This method initializes jSplitPane	
	 * 	
	 * @return com.ralvinix.style.RalvinixSplitPane	
	 */
	private RalvinixSplitPane getJSplitPane() {
		if(jSplitPane == null) {
			jSplitPane = new RalvinixSplitPane();
			jSplitPane.setLeftComponent(getUnassignedRfpTreeScrollPane());
			jSplitPane.setRightComponent(getPagingAreaScrollPane());
			jSplitPane.setDividerLocation(350);
		}

		return jSplitPane;
	}
	
	/**
	 * get the paging area tree
	 * @return
	 */
	public RfpTree getPagingAreaTree() {
		if(pagingAreaTree == null) {
			pagingAreaTreeRoot = new RfpTreeNode(RfpTreeNode.NodeTypeEnum.NODE_ROOT_PAGING_AREA);
			pagingAreaTree = new RfpTree(new DefaultTreeModel(this.pagingAreaTreeRoot),db,siteDataHandler);
			pagingAreaTree.setEnabled(false);
			
			// ... add the drag source and the drop target to the pagingAreaTree.
			new TreeDragSource(pagingAreaTree, DnDConstants.ACTION_MOVE, 2, this);
			new TreeDropTarget(pagingAreaTree, true, this);

			// ... add a tree model listener
			((DefaultTreeModel)pagingAreaTree.getModel()).addTreeModelListener(new RfpTreeModelListener(pagingAreaTree));	
		}
		
		return pagingAreaTree;
	}
	
	/**
	 * Initialize or reinitialize the unassigned and the paging area tree.
	 */
	public void initializeRfpTrees() {
		for (int i=0;i<MAX_PAGING_AREAS;i++){
			this.pagingAreas[i] = null;
		}
		this.unassignedTree = null;
		this.unassignedTreeRoot = null;
		this.pagingAreaTree = null;
		this.pagingAreaTreeRoot = null;
		
		this.getUnassignedRfpTreeScrollPane().setViewportView(getUnassignedTree());
		this.getPagingAreaScrollPane().setViewportView(getPagingAreaTree());
	}


	/**
	 * This method initializes the unassigned tree's scroll pane.	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getUnassignedRfpTreeScrollPane() {
		if(unassignedTreeScrollPane == null) {
			unassignedTreeScrollPane = new JScrollPane();
		}

		return unassignedTreeScrollPane;
	}

	/**
	 * This method initializes the paging area tree's scroll pane.	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getPagingAreaScrollPane() {
		if(pagingAreaScrollPane == null) {
			pagingAreaScrollPane = new JScrollPane();
			pagingAreaScrollPane.setLayout(new ScrollPaneLayout());
		}

		return pagingAreaScrollPane;
	}
	
	
	/**
	 * implement RfpDataNotificationInterface
	 */
	public void processRfpDataNotification(int rfpId, DataNotificationEnum dne) {
		RfpDataRecord dr = null;
		int pagingArea = 0;
		
		switch(dne) {
		case NEW_DATA:  				// here we receive new RFP data, in case of paging area move
			dr = db.getRfpByRfpId(rfpId);
			if(dr != null) {
				// The paging area field holds a boxed Integer, -1 for unassigned.
				pagingArea = (Integer) dr.getField(RfpDataRecord.IDX_PAGING_AREA);
				updateTreeWithNewOrChangedRfps(rfpId,pagingArea);
				refreshActiveTree(pagingArea);
			}
			break;
		case DATA_RFP_CHANGED_CNF:
			dr = db.getRfpByRfpId(rfpId);
			if(dr != null) {
				// A confirmation rebuilds the trees only when the paging area, site or hierarchy
				// fields changed.
				if(dr.getFieldChanged(RfpDataRecord.IDX_PAGING_AREA) || 
				   dr.getFieldChanged(RfpDataRecord.IDX_SITE) || 
				   dr.getFieldChanged(RfpDataRecord.IDX_HIERARCHY1) ||
				   dr.getFieldChanged(RfpDataRecord.IDX_HIERARCHY2) ||
				   dr.getFieldChanged(RfpDataRecord.IDX_HIERARCHY3)	){				   
					pagingArea = (Integer) dr.getField(RfpDataRecord.IDX_PAGING_AREA);
					updateTreeWithNewOrChangedRfps(rfpId,pagingArea);
					refreshBothTrees();
				}
			}						
			break;
		case DATA_RFP_CHANGED_RESP:					// here we receive changed RFP data
			// While either tree has focus or the paging area error dialog is open, only responses
			// to single requests flagged in rfpReqArray are applied. Each flag is cleared once
			// used. All other responses are dropped.
			if(unassignedTree.isFocusOwner() || pagingAreaTree.isFocusOwner() || activePAErrorMessageDialog) {
				if(rfpReqArray[rfpId]) {
					rfpReqArray[rfpId] = false;
				} else {
					break;
				}
			}
			dr = db.getRfpByRfpId(rfpId);
			if(dr != null) {
				pagingArea = (Integer) dr.getField(RfpDataRecord.IDX_PAGING_AREA);
				updateTreeWithNewOrChangedRfps(rfpId,pagingArea);
				refreshBothTrees();
			}			
			break;
		case DATA_BULK_READY:
			// Both trees must already exist, which initializeRfpTrees ensures.
			unassignedTree.setEnabled(true);
			pagingAreaTree.setEnabled(true);
			break;
		case DATA_DELETED:
			unassignedTree.removeRfp(rfpId);
			pagingAreaTree.removeRfp(rfpId);
			refreshBothTrees();
			break;
		}
	}
	
	/**
	 * implement RfpDataNotificationInterface error processing
	 */
	public void processRfpErrorNotification(int rfpId, DataNotificationEnum dne, OmiMessage om) {
		String errCode = om.getAttribVal(attribIds.errCode.name());	
		String bad = om.getAttribVal(attribIds.bad.name());
		String maxLen = om.getAttribVal(attribIds.maxLen.name());
		// valueOf throws if errCode is null or not the name of an errorCodes constant.
		errorCodes ec = OmiMessage.errorCodes.valueOf(errCode);

		if(unassignedTree.isFocusOwner() || pagingAreaTree.isFocusOwner() || activePAErrorMessageDialog) {
			// On EAreaFull the RFP is re-read on its own so the tree shows its real placement. The
			// flag is set only if the request was actually sent.
			if (ec == OmiMessage.errorCodes.EAreaFull) {						// send single RfpGet request to update all information correctly
				if(this.rfpDataHandler.sendRfpReq(rfpId,true,true)) {
					rfpReqArray[rfpId] = true;
				}
				else {
					UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI,this,String.format("Don't send single RfpReq for Id 0x%03X because bulk request is active", rfpId));
				}				
			}

			String infoText = UtilErrorHandling.getErrorMessage(ec, bad, maxLen);
			guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_ERROR, infoText);
			
			// Only one error dialog at a time. The flag is set before the modal dialog opens, so
			// further errors arriving while it is shown don't open another. Closing the dialog
			// clears the flag.
			if(!activePAErrorMessageDialog) {
				this.activePAErrorMessageDialog = true;
				createPAErrorMessageDialog();
			}
		}
	}
	
	/**
	 * helper to update the unassigned tree and the special trees after new RfpDataRecords have been entered or when the paging
	 * area info of a RfpDataRecord has been changed.
	 * 
	 * 
	 * @param rfpId
	 *            the No. of the Rfp.
	 * @param index
	 *            the paging area index. The value -1 means, that the record
	 *            is an unassigned one. Other value is the index of the paging
	 *            area.
	 */
	private void updateTreeWithNewOrChangedRfps(int rfpId, int index)
	{
		// -1 means unassigned. Any other index must be 0..255. A missing paging area node is
		// created on demand, named with three digits, e.g. 7 gives "007". An RFP is kept in only
		// one of the two trees.
		if(index == RfpDataRecord.UNASSIGNED_PA)		// test if unassigned ...
		{
			// update unassigned tree
			this.unassignedTree.addRfp(rfpId);

			// test if it must also be removed from one of the paging area trees
			if(this.pagingAreaTree.searchRfp(rfpId))
				this.pagingAreaTree.removeRfp(rfpId); 
		}
		else  // the record is assigned to a paging area -> must be removed from unassigned tree.
		{
			// update paging area trees
			if(pagingAreas[index] == null)
				pagingAreas[index] = pagingAreaTreeRoot.createChild(RfpTreeNode.NodeTypeEnum.NODE_PAGING_AREA,String.format("%03d", index));
			this.pagingAreaTree.addRfp(pagingAreas[index], rfpId);

			// test if it must also be removed from the unassigned tree
			if(this.unassignedTree.searchRfp(rfpId))
				this.unassignedTree.removeRfp(rfpId); 
		}
	}

	/**
	 * get the unassigned Rfps node.
	 * @return unassignedRfps
	 */
	public RfpTreeNode getUnassignedRfpsNode() {
		return unassignedTreeRoot;
	}


	/**
	 * get the Paging Area node with the given number.
	 * @param num
	 * @return pagingArea
	 */
	public RfpTreeNode getPagingAreaNode(int num) {
		// num must be 0..255. Returns null while that paging area has no node.
		if (this.pagingAreas[num]==null)
			return null;
		return pagingAreas[num];
	}


	/**
	 *   drag and drop methods
	 */
	public void dragSourceDragOver(DragSourceDragEvent dsde) {
		// The last drag-over event is kept so dropTargetDragEnter can change the drag cursor.
		this.dsde = dsde;
	}


	public void dropTargetDragEnter(boolean dropOK) {
		// No drag-over event has been seen yet, so there is no cursor to change.
		if (this.dsde==null) return;		// just in case ...

		// ... update the cursor
		if (dropOK) {
			this.dsde.getDragSourceContext()
			.setCursor(DragSource.DefaultMoveDrop);									
		} else {
			this.dsde.getDragSourceContext()
			.setCursor(DragSource.DefaultMoveNoDrop);
		}
	}
	
	/**
	 * Types other than the two roots are ignored.
	 */
	public void removeRfpInSpecialTree(NodeTypeEnum type, int rfpId){
		if (type == RfpTreeNode.NodeTypeEnum.NODE_ROOT_PAGING_AREA){
			pagingAreaTree.removeRfp(rfpId);
		} else if (type == RfpTreeNode.NodeTypeEnum.NODE_ROOT_UNASSIGNED){
			unassignedTree.removeRfp(rfpId);		
		}	
	}
	
		
	/**
	 * Update a rfpDataRecord when a drop tree operation was done.
	 * This is done by sending a setRfp for the rfpId
	 * @param newNode the node, the rfpId was dropped to.
	 * @param rfpId The Id of the rfp to be moved.
	 */
	public void updateRfpDataRecord(RfpTreeNode newNode, int rfpId)	{
				
		// first test if the newNode is the unassigned root.
		int pagingAreaIndex = RfpDataRecord.UNASSIGNED_PA;
		RfpDataRecord dr = db.getRfpByRfpId(rfpId); 
		// A drop on the unassigned root sets paging area -1. A drop on a paging area node sets
		// that node's index. A drop on any other node also leaves -1, without changing the
		// hierarchy field. Only the record is sent here; the trees are not touched.
		if(newNode != unassignedTreeRoot) {
			for(int i=0; i < MAX_PAGING_AREAS; i++) {
				if(newNode == pagingAreas[i]) {
					pagingAreaIndex = i;
					RfpConfigMainPanel.resetDectInfoHierarchy4(dr);
					break;
				}
			}
		} else {
			RfpConfigMainPanel.setDectInfoHierarchy4(dr);
		}
		dr.setField(RfpDataRecord.IDX_PAGING_AREA, pagingAreaIndex);
		rfpDataHandler.sendSetRfp(dr);
	}


	@Override
	public void processCommonDataNotification(DataNotificationEnum dne,
			CommonDataItemEnum cdie) {
		try {
		// A DataNotAvaillableException leaves the previous values and the paging area count
		// unchanged.
		switch(cdie) {
			case PagingAreaSize:
				pagingAreaSize = (Integer)commonDataHandler.getData(CommonDataItemEnum.PagingAreaSize);
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Reading paging area size = " + pagingAreaSize);
				updateNumberPagingArea();
				break;
			case PARK:
				String hexData = (String)commonDataHandler.getData(CommonDataItemEnum.PARK);
				
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Reading PARK = '" + hexData + "'");

				// PARK is used only when it has exactly 10 characters. Its first two characters
				// are read as a hex number, e.g. "1F" gives 31. Any other value keeps the previous
				// identifier.
				if (hexData != null && hexData.length() == 10)
					this.parkLengthIdentifier = Integer.parseInt(hexData.substring(0, 2), 16);
				updateNumberPagingArea();
				break;
		}
		} catch (DataNotAvaillableException e) {
		}
	}

	@Override
	public void processCommonDataErrorNotification(DataNotificationEnum dne,
			CommonDataItemEnum cdie, OmiMessage om) {

	}

	private void updateNumberPagingArea() {
		// The count needs both values, and they arrive in separate notifications. Until both are
		// known, nothing is done. This also keeps a zero size out of the division.
		if ( (parkLengthIdentifier == 0) || 
			 (pagingAreaSize == 0)
		   )
			return;
		
		// The paging area count is 2^(39 - PARK length identifier) divided by the paging area
		// size. For example, identifier 31 gives 1 << 8 = 256, and size 2 gives 128. The result
		// must not exceed MAX_PAGING_AREAS, because the loop below indexes pagingAreas directly.
		int bitsLeft = 39 - this.parkLengthIdentifier;
		long count = (1L << bitsLeft) / this.pagingAreaSize;
		this.numberPagingArea = (int) Math.min(count, MAX_PAGING_AREAS);
		
		UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Calculated # PagingAreas = " + numberPagingArea);
		
		for(int i=0; i < numberPagingArea; i++) {
			if(pagingAreas[i] == null)
				pagingAreas[i] = pagingAreaTreeRoot.createChild(RfpTreeNode.NodeTypeEnum.NODE_PAGING_AREA,String.format("%03d", i));
		}
		
		// Slots above the new count are removed only up to the first empty slot. This assumes
		// paging area nodes fill the array from index 0 without gaps.
		for(int i=numberPagingArea; i < MAX_PAGING_AREAS ; i++) {
			if(pagingAreas[i] != null) {
			  pagingAreaTreeRoot.remove(pagingAreas[i]);
			  pagingAreas[i] = null;
			}
			else {
				break;
			}
		}

		// The root is expanded so all paging area nodes are visible after the rebuild.
		pagingAreaTree.expandPath(new TreePath(this.pagingAreaTreeRoot));
		pagingAreaTree.updateUI();
	}

	public void expandTree(RfpTreeNode source, RfpTreeNode target) {
		// target must not be a root node, since its parent's path is expanded.
		TreePath path =  new TreePath(((RfpTreeNode)target.getParent()).getPath());
		RfpTreeNode root = (RfpTreeNode)target.getRoot();
		if(root.nodeType == RfpTreeNode.NodeTypeEnum.NODE_ROOT_PAGING_AREA) {
			pagingAreaTree.expandPath(path);
			pagingAreaTree.updateUI();
		}
		else if(root.nodeType == RfpTreeNode.NodeTypeEnum.NODE_ROOT_UNASSIGNED) {
			unassignedTree.expandPath(path);
			unassignedTree.updateUI();
		}
	}

	@Override
	public void processSiteDataNotification(int siteId, DataNotificationEnum dne) {
		switch(dne) {
		case DATA_SITE_CHANGED_NAME:						
			RfpDataRecord dr = null;
			int rfpId, pagingArea;
			int n = db.getRecordNumber(); 
			for (int i=0;i<n;i++) {
				dr = db.getRecordByIdx(i);
				if(dr != null) {
					// Every RFP of the changed site is added again to the tree it belongs to; both
					// trees are then refreshed once.
					if(((Integer)dr.getField(RfpDataRecord.IDX_SITE)).intValue() == siteId) {
						rfpId = (Integer) dr.getField(RfpDataRecord.IDX_RFP_ID);
						pagingArea = (Integer) dr.getField(RfpDataRecord.IDX_PAGING_AREA);
						if(pagingArea == RfpDataRecord.UNASSIGNED_PA) {
							unassignedTree.addRfp(rfpId);
						} else {
							pagingAreaTree.addRfp(pagingAreas[pagingArea], rfpId);
						}					
					}
				}
			}
			refreshBothTrees();
			break;						
		}
	}

	@Override
	public void processSiteDataErrorNotification(int index, DataNotificationEnum dne,
			OmiMessage om) {
	}
	
	public void createPAErrorMessageDialog() {
		JOptionPane.showMessageDialog(this, "Paging area full - Not all RFPs moved", "Error",  JOptionPane.ERROR_MESSAGE);

		activePAErrorMessageDialog = false;
		guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_OK, null);
	}
	
	/**
	 * Returns -1 when the selection fits and the drop is confirmed. When it doesn't fit and both
	 * dialogs are confirmed, returns pagingAreaSize - selectedCnt, e.g. size 128 and 30 selected
	 * gives 98. Returns 0 when either dialog is declined.
	 */
	public int checkRfpCnt(int pagingAreaCnt, int selectedCnt) {
		if(pagingAreaCnt + selectedCnt > pagingAreaSize) {
			if(createPagingAreaErrorDlg(pagingAreaCnt, selectedCnt)) {
				if(createDropWarningDialog()) {
					return pagingAreaSize - selectedCnt;
				}
			}
		} else {		
			if(createDropWarningDialog()) {
				return - 1;
			}
		}
		return 0;
	}
	
	/**
	 * PagingAreaFill error dialog
	 */
	private boolean createPagingAreaErrorDlg(int pagingAreaCnt, int selectedCnt) {
		pagingAreaErrorDlg = new RfpTreePagingAreaErrorDlg();
		pagingAreaErrorDlg.setParams(pagingAreaCnt, selectedCnt, this.pagingAreaSize);
		pagingAreaErrorDlg.setVisible(true);
		return pagingAreaErrorDlg.getDrop();
	}
	
	
	/**
	 * drop warning dialog
	 */
	public boolean createDropWarningDialog() {
		dropWarningDlg = new RfpTreeDropWarningDlg();
		// With the warning dialog turned off, the drop goes ahead without asking.
		if(dropWarningDlg.getDialogActive()) {
			dropWarningDlg.setVisible(true);
			return dropWarningDlg.getDrop();
		} else {
			return true;
		}
	}
	
	
	public void refreshBothTrees() {
		((DefaultTreeModel)unassignedTree.getModel()).nodeStructureChanged(unassignedTreeRoot);
		((DefaultTreeModel)pagingAreaTree.getModel()).nodeStructureChanged(pagingAreaTreeRoot);
	}
	
	/**
	 * -1 refreshes the unassigned tree; any other value refreshes the paging area tree.
	 */
	public void refreshActiveTree(int pagingArea) {
		if(pagingArea == RfpDataRecord.UNASSIGNED_PA) {
			((DefaultTreeModel)unassignedTree.getModel()).nodeStructureChanged(unassignedTreeRoot);
		} else {
			((DefaultTreeModel)pagingAreaTree.getModel()).nodeStructureChanged(pagingAreaTreeRoot);
		}
	}
	
}
