package com.ralvinix.oamp.rfp;

import com.ralvinix.util.UtilSpy;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class TreeDropTarget implements DropTargetListener {

    /** Max size of the scroll detection area inside of the visible treepanel. **/
    private final int SCROLL_DETECTION_AREA_SIZE = 20;
    /** The number of pixels to scroll. **/
    private final int SCROLL_STEP = 20;

    /**
     * true if dropping anywhere is accepted.
     */
    private final boolean dropAnywhere = true;

    /** The Tree to drop. **/
    private RfpTree tree;
    /** The Drop Target. **/
    DropTarget target;

    /** true if the drop target tree is the paging area table, otherwise false. **/
    private boolean pagingAreaTree;

    /** The View to enable/visible dependent buttons. **/
    private RfpTreeView rfpTreeView;

    /** Width of the Scroll Panel content area. **/
    private int treeWidth = 0;
    /** Height of the Scroll Panel content area. **/
    private int treeHeight = 0;
    /** Width of teh Scroll Panel view area. **/
    private int viewWidht = 0;
    /** Height of teh Scroll Panel view area. **/
    private int viewHeight = 0;
    /** last x position of the drop target. **/
    private int treePosX = 0;
    /**
     * Offset from the begin of the Scroll Panel content area to the begin of the
     * view area (only an offset for the x axis).
     */
    private int offsetViewX = 0;
    /** last y position of the drop target. **/
    private int treePosY = 0;
    /**
     * Offset from the begin of the Scroll Panel content area to the begin of the
     * view area (only an offset for the y axis).
     */
    private int offsetViewY = 0;
    /**
     * -1 if scrolling to the left, 0 if no scrolling on x axis or 1 if scrolling to
     * the right.
     */
    private int scrollDirX = 0;
    /**
     * -1 if scrolling up, 0 if no scrolling on y axis or 1 if scrolling
     * down.
     */
    private int scrollDirY = 0;

    /** Count of rfps which must be moved from source to target trees. **/
    private int rfpsToMove = 0;

    /**
     * Constructor.
     * 
     * @param pTree the drop target tree.
     * @param pagingAreaTree true if the drop target is the paging area tree,
     *        otherwise false.
     * @param view the view of the trees.
     */
    public TreeDropTarget(RfpTree pTree, boolean pagingAreaTree, RfpTreeView view) {
        // The field tree and the tree returned by the event context are expected to be the same
        // component, because the DropTarget below is bound to this tree.
        tree = pTree;

        // Creating the DropTarget registers this listener with the tree, so nothing else is needed
        // to receive drag events.
        target = new DropTarget(tree, this); // component, listener

        this.pagingAreaTree = pagingAreaTree;

        rfpTreeView = view;
    }

    /**
     * The path comes from the row closest to the pointer, not the row under it, so a drop in empty
     * space below the last row still resolves to a node. getClosestPathForLocation yields null
     * when no row is viewable.
     */
    private TreeNode getNodeForEvent(DropTargetDragEvent dtde) {
        Point p = dtde.getLocation();
        DropTargetContext dtc = dtde.getDropTargetContext();
        JTree tree = (JTree) dtc.getComponent();
        TreePath path = tree.getClosestPathForLocation(p.x, p.y);
        return (TreeNode) path.getLastPathComponent();
    }

    /**
     * Evaluate the entry action.
     * 
     * @param dtde
     *            the event.
     */
    public void dragEnter(DropTargetDragEvent dtde) {
        TreeNode node = getNodeForEvent(dtde);
        // Level 0 is the root, and dragAcceptReject uses it to refuse drops on the paging area
        // root.
        int depth = ((DefaultMutableTreeNode) node).getLevel();

        // Zu scrollen ist nur notwendig, falls der Baum nicht in das Panel passt.
        tree.setScrollCheck(scrollNecessaryCheck());

        // Evaluate the scroll status for the drag enter.
        tree.evaluateScrollStatus(RfpTree.dragAndDropEvent.DRAG_ENTER, null);

        dragAcceptReject(dtde, depth);
    }

    /**
     * Evaluate the drag action.
     * 
     * @param dtde
     *            the event.
     */
    public void dragOver(DropTargetDragEvent dtde) {
        TreeNode node = getNodeForEvent(dtde);
        int depth = ((DefaultMutableTreeNode) node).getLevel();

        treePosX = dtde.getLocation().x;
        treePosY = dtde.getLocation().y;

        // The offset converts the drop position into view coordinates, so the detection bands are
        // measured against the visible edges. It is refreshed on every drag over.
        Rectangle visibleRect = tree.getVisibleRect();
        offsetViewX = -visibleRect.x;
        offsetViewY = -visibleRect.y;
        int checkPosX = treePosX + offsetViewX;
        int checkPosY = treePosY + offsetViewY;

        // Inside a 20 pixel band at an edge, the drag scrolls toward that edge. With viewHeight
        // 300, y 15 gives -1, y 290 gives 1 (290 > 280) and y 150 gives 0.
        if (checkPosX < SCROLL_DETECTION_AREA_SIZE) {
            scrollDirX = -1;
        } else if (checkPosX > viewWidht - SCROLL_DETECTION_AREA_SIZE) {
            scrollDirX = 1;
        } else {
            scrollDirX = 0;
        }

        if (checkPosY < SCROLL_DETECTION_AREA_SIZE) {
            scrollDirY = -1;
        } else if (checkPosY > viewHeight - SCROLL_DETECTION_AREA_SIZE) {
            scrollDirY = 1;
        } else {
            scrollDirY = 0;
        }

        dragAcceptReject(dtde, depth);
    }

    /**
     * Evaluate the leave action.
     * 
     * @param dte
     *            the event.
     */
    public void dragExit(DropTargetEvent dte) {
        // Evaluate the scroll status for the drag exit.
        tree.evaluateScrollStatus(RfpTree.dragAndDropEvent.DRAG_EXIT, this);
    }

    /**
     * Evaluate the drop action change.
     * 
     * @param arg0
     *            the event.
     */
    public void dropActionChanged(DropTargetDragEvent arg0) {
        // do nothing
    }

    /**
     * Drop a device element.
     * 
     * @param dtde
     *            the event.
     */
    public void drop(DropTargetDropEvent dtde) {
        // Position for x,y, on the tree and to determine the node (see below).
        Point p = dtde.getLocation();
        DropTargetContext dtc = dtde.getDropTargetContext();
        JTree tree = (JTree) dtc.getComponent();

        // Determine the node.
        TreePath targetPath = tree.getClosestPathForLocation(p.x, p.y);
        // The node under the pointer is only a starting point. It is walked up to the stop level
        // below.
        DefaultMutableTreeNode targetNode = (DefaultMutableTreeNode) targetPath.getLastPathComponent();
        boolean accepted = false;
        boolean completed = false;
        try {
            Transferable tr = dtde.getTransferable();
            DataFlavor[] flavors = tr.getTransferDataFlavors();
            // Determine if the flavour is valid --> try to update when
            // dropping only if a valid flavour is found.
            for (int i = 0; i < flavors.length; i++) {
                // Only the first supported flavor is handled. The return below ensures acceptDrop
                // and dropComplete run once per drop.
                if (tr.isDataFlavorSupported(flavors[i])) {
                    // Accept the Drop.
                    dtde.acceptDrop(dtde.getDropAction()); // Objekt id's holen
                    accepted = true;
                    // The transfer data must be a TreePath whose last component is an RfpTreeNode,
                    // which is the dragged source node. A different type throws and ends in the
                    // catch below.
                    TreePath parentPath = (TreePath) tr.getTransferData(flavors[i]);
                    // Source node.
                    RfpTreeNode node = (RfpTreeNode) parentPath.getLastPathComponent();

                    // Den dest drop node bis zum Stop-Level hocharbeiten.
                    int targetNodeLevelStopIndex = 0;
                    // In the paging area tree the target climbs to level 1, the child of the root.
                    // In any other tree it climbs to the root itself.
                    if (((RfpTreeNode) targetNode.getRoot()).nodeType == RfpTreeNode.NodeTypeEnum.NODE_ROOT_PAGING_AREA) {
                        // Stop ein Level vor Root, da sonst Auswahl bei Root
                        // passiert.
                        // (Root darf aber keinesfalls als targetNode verwendet
                        // werden)
                        targetNodeLevelStopIndex = 1;
                    }
                    // Example: a paging area node at level 3 climbs two steps to its level 1
                    // ancestor. In another tree the same node climbs three steps to the root.
                    for (int i2 = targetNode.getLevel(); i2 > targetNodeLevelStopIndex; i2--) {
                        targetNode = (DefaultMutableTreeNode) targetNode.getParent();
                    }

                    // Climbing does not change the root, so this check gives the same result as
                    // the one above.
                    if (((RfpTreeNode) targetNode.getRoot()).nodeType == RfpTreeNode.NodeTypeEnum.NODE_ROOT_PAGING_AREA) {
                        // Darauf achten, dass die Anzahl der droppable Rfp's
                        // im PA Drop Target nicht ueberschritten wird.

                        int rfpCntSrc = listRfps(node);
                        int rfpCntDest = listRfps((RfpTreeNode) targetNode);
                        // checkRfpCnt returns 0 to cancel, -1 to move all source ids, or otherwise
                        // the number of ids to move.
                        int dndRetVal = rfpTreeView.checkRfpCnt(rfpCntSrc, rfpCntDest);

                        if (dndRetVal == 0) {
                            // drop cancel
                            dtde.dropComplete(false);
                            UtilSpy.spyOut(UtilSpy.SpyIdEnum.RFPTREE, this, "PA full - Do not drop any RFP");
                            return;
                        }

                        if (dndRetVal == -1) {
                            // drop all
                            addAllRfps((RfpTreeNode) targetNode, node);
                        } else {
                            // drop some
                            addSomeRfps((RfpTreeNode) targetNode, node, dndRetVal);
                        }
                    } else {
                        // Der User muss den Drop bestaetigen.
                        boolean dropConfirmed = rfpTreeView.createDropWarningDialog();
                        // Outside the paging area every drop needs user confirmation. A refusal
                        // completes the drop as failed.
                        if (!dropConfirmed) {
                            // drop cancel
                            dtde.dropComplete(false);
                            UtilSpy.spyOut(UtilSpy.SpyIdEnum.RFPTREE, this, "Drop cancelled by user");
                            return;
                        }
                        // drop all
                        addAllRfps((RfpTreeNode) targetNode, node);
                    }

                    // Notify App that the tree has changed.
                    ((DefaultTreeModel) tree.getModel()).nodeChanged(targetNode);

                    // informs the source that its drop operation has been
                    // successful.
                    dtde.dropComplete(true);
                    completed = true;

                    // Trees validieren
                    rfpTreeView.refreshBothTrees();

                    // The return skips the rejectDrop after the loop, which is reached only when
                    // no flavor was supported.
                    return; // Can only be done once *here*.
                } // End if flavor supported
            } // End for loop

            dtde.rejectDrop(); // Hit for loop end only if flavor does not match
        } catch (Exception e) {
            // Any exception raised after the target is resolved ends here, including cast errors
            // and failures while adding nodes.
            if (!accepted) {
                dtde.rejectDrop();
            } else if (!completed) {
                dtde.dropComplete(false);
            }
            UtilSpy.spyOut(UtilSpy.SpyIdEnum.RFPTREE, this, "Drop rejected (Data flavor not supported)");
        }
    }

    /**
     * Evaluate the drag and drop action of a drop target.
     * 
     * @param dtde
     *            the event.
     * @param depth
     *            the depth of the drop target tree.
     */
    private void dragAcceptReject(DropTargetDragEvent dtde, int depth) {
        // The paging area tree refuses drags over its root. Every other position, and every
        // position in the other tree, is accepted.
        if (pagingAreaTree && (depth == 0)) {
            // reject
            rfpTreeView.dropTargetDragEnter(false);
            dtde.rejectDrag(); // Disallow dnd
        } else {
            rfpTreeView.dropTargetDragEnter(true);
            dtde.acceptDrag(dtde.getDropAction()); // Allow dnd
        }
    }

    /**
     * scroll the tree view.
     */
    public void scrollView() {
        // Each call moves the remembered position one 20 pixel step in the current direction. For
        // example, y 100 with direction 1 becomes 120.
        int estimatedPosX = treePosX + (scrollDirX * SCROLL_STEP);
        int estimatedPosY = treePosY + (scrollDirY * SCROLL_STEP);

        // The position is clamped to 0..treeWidth and 0..treeHeight, so scrollRectToVisible never
        // aims outside the tree.
        if (estimatedPosX <= 0) {
            treePosX = 0;
        } else if (estimatedPosX >= treeWidth) {
            treePosX = treeWidth;
        } else {
            treePosX = estimatedPosX;
        }

        if (estimatedPosY <= 0) {
            treePosY = 0;
        } else if (estimatedPosY >= treeHeight) {
            treePosY = treeHeight;
        } else {
            treePosY = estimatedPosY;
        }

        tree.scrollRectToVisible(new Rectangle(treePosX, treePosY, 1, 1));
    }

    /**
     * Check the visible report table size.
     * 
     * @return true if a scroll bar is necessary, otherwise false.
     */
    private boolean scrollNecessaryCheck() {
        // Check, ob Scrollability ueberhaupt notwendig ist.
        treeWidth = tree.getWidth();
        treeHeight = tree.getHeight();
        viewWidht = tree.getParent().getWidth();
        viewHeight = tree.getParent().getHeight();
        // When the tree fits the view on both axes, no scrolling is needed, and the offsets keep
        // their previous values.
        if ((treeWidth <= viewWidht) && (treeHeight <= viewHeight)) {
            return false; // Keine Scrollability notwendig, Baum
            // passt ins Panel.
        }

        // The view offset is read from the parent's string form. It must contain
        // "lastPaintPosition=java.awt.Point[x=..,y=..]", otherwise indexOf is -1 and substring
        // throws.
        String viewParentString = tree.getParent().toString();
        String viewOffsetStrPart = viewParentString.substring(viewParentString
                .indexOf("lastPaintPosition=java.awt.Point"));

        // Example: lastPaintPosition=java.awt.Point[x=0,y=0]
        StringTokenizer tokenizer = new StringTokenizer(viewOffsetStrPart);
        tokenizer.nextToken("="); // lastPaintPosition
        tokenizer.nextToken("="); // x
        // The delimiter is switched to "=," so the token stops before the comma and yields the x
        // digits only.
        String viewOffsetX = tokenizer.nextToken("=,");
        tokenizer.nextToken("="); // y
        // The delimiter "=]" ends the y token at the closing bracket.
        String viewOffsetY = tokenizer.nextToken("=]");

        offsetViewX = Integer.parseInt(viewOffsetX);
        offsetViewY = Integer.parseInt(viewOffsetY);
        return true;
    }

    /**
     * counts the number of the RFPs in a node.
     * 
     * @param node
     *            the node from which to count the number RFPs.
     * @return the number of RFP-LeafNodes
     */
    private int listRfps(RfpTreeNode node) {
        int rfpCnt = 0;
        LinkedList<Integer> list = getRfpFullList(node);
        for (int rfpId : list) {
            // The full list never holds -1, because the recursion filters it out, so the count
            // equals the list size.
            if (rfpId != -1) {
                rfpCnt++;
                UtilSpy.spyOut(UtilSpy.SpyIdEnum.RFPTREE, this, "DnD RfpId : " + rfpId);
            }
        }
        return rfpCnt;
    }

    /**
     * add all RFPs to a node.
     * 
     * @param dest
     *            desitination node to which the RFPs have to be added.
     * @param source
     *            source node from which the RFPs are drawn.
     */
    private void addAllRfps(RfpTreeNode dest, RfpTreeNode source) {
        LinkedList<Integer> list = getRfpFullList(source);
        addRfps(list, dest, source);
    }

    /**
     * add some RFPs to a node.
     * 
     * @param dest
     *            desitination node to which the RFPs have to be added.
     * @param source
     *            source node from which the RFPs are drawn.
     * @param rfpsToMove
     *            the number of rfps to add.
     */
    private void addSomeRfps(RfpTreeNode dest, RfpTreeNode source, int rfpsToMove) {
        LinkedList<Integer> list = getRfpSubList(source, rfpsToMove);
        addRfps(list, dest, source);
    }

    /**
     * Execute a recursive function to find all rfps starting from a RFP node.
     * 
     * @param node
     *            the node to iterate.
     * @return the rfp-id list.
     */
    private LinkedList<Integer> getRfpFullList(RfpTreeNode node) {
        LinkedList<Integer> rfpList = new LinkedList<Integer>();
        // The tree is walked depth first in sibling order, so ids appear in display order.
        getRfpFullListRecursion(rfpList, node);
        return rfpList;
    }

    /**
     * Execute a recursive function to find max num RFPs starting from a RFP node.
     * 
     * @param node
     *            the node to iterate.
     * @param rfpsToMove2
     *            max number of rfps to move.
     * @return the rfp-id list.
     */
    private LinkedList<Integer> getRfpSubList(RfpTreeNode node, int rfpsToMove2) {
        LinkedList<Integer> rfpList = new LinkedList<Integer>();
        // Take only n rfps into the list -> store n in a global read variable.
        this.rfpsToMove = rfpsToMove2;
        // Depth-first order means the first n valid ids in tree order are taken. With a limit of 2
        // and three RFP leaves, only the first two are taken.
        getRfpSubListRecursion(rfpList, node);
        return rfpList;
    }

    /**
     * Starts a recursive function to collect all rfps starting from a RFP node.
     * 
     * @param currList the current rfp id listl
     * @param node the node to iterate.
     * @return the rfp-id list.
     */
    private LinkedList<Integer> getRfpFullListRecursion(LinkedList<Integer> currList, RfpTreeNode node) {

        if (node.nodeType == RfpTreeNode.NodeTypeEnum.NODE_RFP) {
            // reached the end of the passive or active node tree.
            int rfpId = node.getRfpId();
            // Add the rfpId only if this is a valid id.
            if (rfpId != -1) {
                // Only valid ids are added, so callers can treat every entry as a real id.
                currList.add(rfpId);
            } else {
                UtilSpy.spyError(UtilSpy.SpyIdEnum.RFPTREE, this, "DnD GetRfpList - rfpId == -1");
            }
        } else {
            try {
                // go on in the passive and active nodes
                // until an rfp is reached.
                RfpTreeNode nextSib;
                // getFirstChild throws NoSuchElementException on a node without children, so a
                // childless non-RFP node contributes nothing.
                RfpTreeNode firstChild = (RfpTreeNode) node.getFirstChild();
                for (nextSib = firstChild; nextSib != null; nextSib = (RfpTreeNode) nextSib.getNextSibling()) {
                    getRfpFullListRecursion(currList, nextSib);
                }
            } catch (NoSuchElementException e) {
                // Kein Folgelemente;
            }
        }

        return currList;
    }

    /**
     * Should find a list of maximal n rfps from a node.
     * 
     * @param currList
     *            the current rfp id listl
     * @param node
     *            the node to iterate.
     * @return the rfp-id list.
     */
    private LinkedList<Integer> getRfpSubListRecursion(LinkedList<Integer> currList, RfpTreeNode node) {
        // Stoppe nachdem XY gefunden wurden.
        if (rfpsToMove == 0) {
            // With a limit of 0, this returns before touching the node, and the list stays empty.
            return currList;
        }

        if (node.nodeType == RfpTreeNode.NodeTypeEnum.NODE_RFP) {
            // Eine RFP-Knoten erreicht.
            int rfpId = node.getRfpId();

            // Add the rfpId only if this is a valid id.
            if (rfpId != -1) {
                currList.add(rfpId);
                // The countdown is shared across all recursion levels. Once it reaches 0, sibling
                // loops higher up stop too.
                rfpsToMove--;
            } else {
                // Assert
                UtilSpy.spyError(UtilSpy.SpyIdEnum.RFPTREE, this, "DnD GetRfpList - rfpId == -1");
            }
        } else {
            try {
                RfpTreeNode firstChild = (RfpTreeNode) node.getFirstChild();
                for (RfpTreeNode nextSib = firstChild; nextSib != null; nextSib = (RfpTreeNode) nextSib
                        .getNextSibling()) {
                    // Stoppe nachdem XY gefunden wurden.
                    if (rfpsToMove > 0) {
                        getRfpSubListRecursion(currList, nextSib);
                    } else {
                        break;
                    }
                }
            } catch (NoSuchElementException e) {
                // Kein Folgeelement;
            }
        }

        return currList;
    }

    /**
     * add a rfps list from a source node to a destination node.
     * 
     * @param rfpIdList
     *            the rfp id list.
     * @param dest
     *            desitination node to which the RFPs have to be added.
     * @param source
     *            source node from which the RFPs are drawn.
     */
    private void addRfps(LinkedList<Integer> rfpIdList, RfpTreeNode dest, RfpTreeNode source) {
        for (int rfpId : rfpIdList) {
            // Add RFPs to the Tree (a rfpId of -1 is not added as node).
            RfpTreeNode newRfpElem = null;
            if (rfpId != -1) {
                // addRfp returns the node created in the destination tree. It is null for an id of
                // -1.
                newRfpElem = tree.addRfp(dest, rfpId);
            }

            // Remove the rfp from the special tree of the source
            // if source and target tree types differ.
            RfpTreeNode.NodeTypeEnum sourceNodeType = ((RfpTreeNode) source.getRoot()).nodeType;
            RfpTreeNode.NodeTypeEnum destNodeType = ((RfpTreeNode) dest.getRoot()).nodeType;
            // The id is removed from the source's special tree only when the source and
            // destination roots are of different types. A move within one tree type leaves it
            // there.
            if (sourceNodeType != destNodeType) {
                rfpTreeView.removeRfpInSpecialTree(sourceNodeType, rfpId);
            }

            // Update the new config Override value of the rfp.
            rfpTreeView.updateRfpDataRecord(dest, rfpId);

            // expandTree receives the source and the new element, so the view stays opened where
            // the change happened.
            rfpTreeView.expandTree(source, newRfpElem);
            UtilSpy.spyOut(UtilSpy.SpyIdEnum.RFPTREE, this, "DnD RfpId : " + rfpId);
        }
    }

} // Class TreeDropTarget
