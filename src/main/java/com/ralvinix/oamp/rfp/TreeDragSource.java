package com.ralvinix.oamp.rfp;

import com.ralvinix.util.UtilSpy;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.tree.TreePath;

/**
 * Drag source of an RFP tree: a selected node below the root is dragged as its tree path, which
 * TreeDropTarget reads back to move the node's RFPs.
 */
class TreeDragSource implements DragSourceListener, DragGestureListener {

    /** The flavor of the dragged tree path. **/
    static final DataFlavor TREE_PATH_FLAVOR = new DataFlavor(TreePath.class, "Tree Path");

    /** The Drag Source. **/
    DragSource source;

    /** The tree to drag from. **/
    private RfpTree tree;

    /** The number of the tree (1: unassigned RFPs, 2: paging areas). **/
    private int treeNumber;

    /** The view of the trees. **/
    private RfpTreeView rfpTreeView;

    /**
     * Constructor.
     * 
     * @param tree the drag source tree.
     * @param actions the drag actions (DnDConstants).
     * @param treeNumber the number of the tree.
     * @param view the view of the trees.
     */
    public TreeDragSource(RfpTree tree, int actions, int treeNumber, RfpTreeView view) {
        this.tree = tree;
        this.treeNumber = treeNumber;
        this.rfpTreeView = view;
        source = new DragSource();
        source.createDefaultDragGestureRecognizer(tree, actions, this);
    }

    /**
     * Starts the drag of the selected node; the root is not dragged.
     */
    public void dragGestureRecognized(DragGestureEvent dge) {
        final TreePath path = tree.getSelectionPath();
        if ((path == null) || (path.getPathCount() <= 1) || !tree.isEnabled()) {
            return;
        }
        UtilSpy.spyOut(UtilSpy.SpyIdEnum.RFPTREE, this, "Drag from tree " + treeNumber + ": " + path.getLastPathComponent());
        source.startDrag(dge, DragSource.DefaultMoveDrop, new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] { TREE_PATH_FLAVOR };
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return TREE_PATH_FLAVOR.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
                if (!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
                return path;
            }
        }, this);
    }

    public void dragEnter(DragSourceDragEvent dsde) {
    }

    public void dragExit(DragSourceEvent dse) {
    }

    /** The view keeps the event to set the cursor when a drop target accepts or rejects. **/
    public void dragOver(DragSourceDragEvent dsde) {
        rfpTreeView.dragSourceDragOver(dsde);
    }

    public void dropActionChanged(DragSourceDragEvent dsde) {
    }

    /** Ends the auto scroll of the trees. **/
    public void dragDropEnd(DragSourceDropEvent dsde) {
        tree.evaluateScrollStatus(RfpTree.dragAndDropEvent.DRAG_DROP_END, null);
        if (tree != rfpTreeView.getPagingAreaTree()) {
            rfpTreeView.getPagingAreaTree().evaluateScrollStatus(RfpTree.dragAndDropEvent.DRAG_DROP_END, null);
        }
    }
}
