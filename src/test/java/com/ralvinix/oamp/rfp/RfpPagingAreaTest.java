/*
 * Checks the paging area view: the class setup records twenty RFPs, Roof in paging area 2 and
 * every other one with pagingArea -1, which the tests then find in the unassigned tree. One test
 * waits until the last RFP appears and checks that the handler's database holds all twenty. The
 * other hands a drop of Door onto paging area 1 straight to the area tree's drop target, confirms
 * the warning dialog, and waits until both the store and the two trees show the move.
 */
package com.ralvinix.oamp.rfp;

import static com.ralvinix.oamp.gui.GuiTestSupport.*;
import static com.ralvinix.oamp.rfp.RfpTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.RfpDataHandler;

/** The paging area trees group the RFPs (read page by page); a drop moves an RFP to another area through the OMM. */
class RfpPagingAreaTest {

	@BeforeAll
	static void start() throws Exception {
		startProgram();
		record("CreateRFP", "rfp", "ethAddr", "00:30:42:00:00:01", "name", "Door", "pagingArea", "-1");
		record("CreateRFP", "rfp", "ethAddr", "00:30:42:00:00:02", "name", "Roof", "pagingArea", "2");
		// Adds ids 3 to 20, the last address byte in hex (i = 10 gives 0A), for twenty RFPs in
		// all, the count the bulk read test checks.
		for (int i = 3; i <= 20; i++) {
			record("CreateRFP", "rfp", "ethAddr", String.format("00:30:42:00:01:%02X", i), "name", "Hall " + i, "pagingArea", "-1");
		}
		login(HOST + ":" + standIn.getPort(), standIn.getSetting("password"));
		waitReady();
	}

	@AfterAll
	static void end() throws Exception {
		stop();
	}

	/** The tree's node of the RFP, waited for (the RFP nodes show the id in hex). */
	static RfpTreeNode rfpNode(RfpTree tree, int rfpId) throws Exception {
		// The lambda walks every node depth first and returns the first RFP node with the id;
		// returning null makes waitFor poll again.
		return waitFor("RFP " + rfpId + " in " + tree.getModel().getRoot(), () -> {
			java.util.Enumeration<?> e = ((RfpTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
			while (e.hasMoreElements()) {
				RfpTreeNode n = (RfpTreeNode) e.nextElement();
				// Only RFP nodes are compared, so area and other nodes in the walk never match.
				if (n.nodeType == RfpTreeNode.NodeTypeEnum.NODE_RFP && n.getRfpId() == rfpId) {
					return n;
				}
			}
			return null;
		});
	}

	@Test
	void bulkReadsEveryPageOfRfps() throws Exception {
		RfpDataHandler handler = comp(GuiMain.getGuiMainObject(), "rfpDataHandler");
		RfpTreeView view = (RfpTreeView) open(UtilLocale.getString("TXT_RADIO_FIXED_PARTS_20"), UtilLocale.getString("TXT_PAGING_AREAS_20"));
		// Waiting for RFP 20, the last one recorded, means every RFP has been read before the
		// database is counted.
		rfpNode(comp(view, "unassignedTree"), 20);
		assertEquals(20, handler.getDatabase().getRecordNumber());
	}

	@Test
	void dropMovesTheRfpToThePagingArea() throws Exception {
		RfpTreeView view = (RfpTreeView) open(UtilLocale.getString("TXT_RADIO_FIXED_PARTS_20"), UtilLocale.getString("TXT_PAGING_AREAS_20"));
		RfpTree unassigned = comp(view, "unassignedTree");
		RfpTree areas = comp(view, "pagingAreaTree");
		RfpTreeNode door = rfpNode(unassigned, 1);
		// Path element 1 of Roof's node is the node under the root, its paging area, whose text
		// shows 002 for area 2.
		assertTrue(edt(() -> rfpNode(areas, 2).getPath()[1].toString().contains("002")));

		// The node of area 1 must exist before its bounds can be taken for the drop point.
		waitFor("paging areas from PARK and size", () -> view.getPagingAreaNode(1) != null);
		// drop the RFP on paging area 001, as TreeDragSource hands it to TreeDropTarget
		TreePath dragged = new TreePath(door.getPath());
		// A point 2 pixels inside the area node's row, so the drop target finds that node at the
		// point.
		Point target = edt(() -> {
			java.awt.Rectangle r = areas.getPathBounds(new TreePath(view.getPagingAreaNode(1).getPath()));
			return new Point(r.x + 2, r.y + 2);
		});
		// Runs later rather than through edt, as the drop opens the modal warning dialog, which
		// would block the call until it is closed.
		SwingUtilities.invokeLater(() -> areas.getDropTarget().drop(new DropTargetDropEvent(areas.getDropTarget().getDropTargetContext(),
				target, DnDConstants.ACTION_MOVE, DnDConstants.ACTION_MOVE) {
			@Override
			public Transferable getTransferable() {
				return new Transferable() {
					public DataFlavor[] getTransferDataFlavors() {
						// The only flavor offered is the tree path flavor the drag source uses,
						// and the transfer data is Door's path.
						return new DataFlavor[] { TreeDragSource.TREE_PATH_FLAVOR };
					}

					public boolean isDataFlavorSupported(DataFlavor flavor) {
						return true;
					}

					public Object getTransferData(DataFlavor flavor) {
						return dragged;
					}
				};
			}

			@Override
			public void acceptDrop(int dropAction) {
			}

			@Override
			public void rejectDrop() {
			}

			@Override
			public void dropComplete(boolean success) {
			}
		}));
		// The move goes ahead only after the warning dialog is confirmed.
		click(window(RfpTreeDropWarningDlg.class), ok());
		// The store keeps Door in paging area 1.
		waitFor("paging area 1 kept", () -> store("GetRFP", "id", "1").contains("pagingArea=\"1\""));
		// Door's node now hangs directly under the node of area 1.
		assertTrue(edt(() -> rfpNode(areas, 1).getPath()[1] == view.getPagingAreaNode(1)));
		// searchRfp turning false shows Door was taken out of the unassigned tree.
		waitFor("gone from the unassigned tree", () -> !unassigned.searchRfp(1));
	}
}
