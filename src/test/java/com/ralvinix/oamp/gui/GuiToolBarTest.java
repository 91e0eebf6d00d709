/*
 * Logs in, checks that the tool bar holds two buttons, then shows the Monitoring tree and after it
 * the Configuration tree, checking each against its localized title. For each tree, selecting
 * every node whose GuiNavigationNodeInfo carries a component must put that component into the
 * split pane's right side.
 */
package com.ralvinix.oamp.gui;

import static com.ralvinix.oamp.gui.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Collections;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import com.ralvinix.oamp.util.UtilLocale;

/** The tool bar's two buttons switch between the Configuration and Monitoring trees, and every tree entry shows its screen. */
class GuiToolBarTest {

	@AfterAll
	static void tearDown() throws Exception {
		stop();
	}

	@Test
	void toolBarSwitchesTreesAndEveryEntryOpensItsScreen() throws Exception {
		startAndLogin();
		assertEquals(2, edt(() -> toolBarButtons().size()));
		assertEquals(UtilLocale.getString("TXT_MONITORING_20"), showTree(MONITORING));
		openEveryEntry();
		assertEquals(UtilLocale.getString("TXT_CONFIGURATION_20"), showTree(CONFIG));
		openEveryEntry();
	}

	private static void openEveryEntry() throws Exception {
		DefaultMutableTreeNode root = edt(() -> (DefaultMutableTreeNode) tree().getModel().getRoot());
		// Walks the whole tree in preorder, root included, so entries at every depth are checked.
		for (Object o : Collections.list(root.preorderEnumeration())) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) o;
			GuiNavigationNodeInfo info = (GuiNavigationNodeInfo) node.getUserObject();
			// Nodes with no component have no screen to compare, so they are skipped.
			if (info.component != null) {
				edt(() -> {
					tree().setSelectionPath(new TreePath(node.getPath()));
					// assertSame checks identity, so the right pane must hold the node's own
					// component instance; navItemStr names the entry that failed.
					assertSame(info.component, splitPane().getRightComponent(), info.navItemStr);
					return null;
				});
			}
		}
	}
}
