package com.ralvinix.oamp.gui;

import com.ralvinix.style.RalvinixScrollPane;
import com.ralvinix.style.RalvinixSplitPane;
import com.ralvinix.style.RalvinixTree;

import java.awt.Component;
import java.awt.EventQueue;
import java.util.Enumeration;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

/**
 * The {@code GuiNavigationPanel} is a scroll pane holding the navigation tree.
 * Selecting a tree node shows the node's component on the right side of the
 * parent split pane.
 * 
 */
public class GuiNavigationPanel extends RalvinixScrollPane implements GuiComponentActivationInterface {

	private static final long	serialVersionUID	= 1L;

	// The split panel on whose right side the components will be placed
	private RalvinixSplitPane		parentSplitPane		= null;
	
	// The main navigation panel
	private RalvinixTree			tree				= null;
	
	// Reference to the currently active component
	public GuiNavigationNodeInfo		activeComponent		= null;
	
	// To keep track of the last expanded tree path list
	private TreePath				lastExpandedPath	= null;

	/**
	 * Collapses the previously expanded path and expands the given one. Meant
	 * to be run later on the event queue.
	 * 
	 */
	public class CollapseExpandHandler implements Runnable {
		public TreePath expandPath;

		public CollapseExpandHandler(TreePath aExpandPath) {
			expandPath = aExpandPath;
		}

		/**
		 * Collapses the previous first-level branch before expanding the new one, so only one
		 * branch opened through this handler stays open. lastExpandedPath is only read and written
		 * here and in the selection listener.
		 */
		public void run() {

			// Collapse the previously expanded tree before expanding
			// any other

			if ( lastExpandedPath != null ) {
				tree.collapsePath(lastExpandedPath);
			}

			tree.expandPath(expandPath);

			// Keep track of this expanded tree path
			lastExpandedPath = expandPath;
			
		}
	}

	public GuiNavigationPanel(RalvinixTree aTree, RalvinixSplitPane aParentSplitPane) {
		super(aTree);
		parentSplitPane = aParentSplitPane;
		tree = aTree;
		
		tree.addTreeExpansionListener(new TreeExpansionListener() {

			public void treeExpanded(TreeExpansionEvent event) {
			}

			public void treeCollapsed(TreeExpansionEvent event) {
			}

		});

		
		/**
		 * The tree veto handler. Not allowing the root of the tree to be
		 * collapsed under any conditions.
		 */
		tree.addTreeWillExpandListener(new TreeWillExpandListener() {
			
			public void treeWillCollapse(TreeExpansionEvent event)
			throws ExpandVetoException {
				// Only the root path has no parent. Vetoing its collapse keeps the first-level
				// nodes always visible.
				if ( event.getPath().getParentPath() == null ) {
					throw new ExpandVetoException(event);
				}
			}
			
			public void treeWillExpand(TreeExpansionEvent event)
			throws ExpandVetoException {
				
			}
			
		});
		
		/**
		 * This Listener is invoked every time the selected tree element changes.
		 * This is when the selection happens, and when the user clicks on the
		 * navigation tree the changes will be done accordingly
		 */
		tree.addTreeSelectionListener(new TreeSelectionListener() {

			public void valueChanged(TreeSelectionEvent event) {

				// Null when the selection was cleared, and then there is nothing to show.
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree
						.getLastSelectedPathComponent();

				if (selectedNode == null) {
					return;
				}

				// A path count of 2 is the root plus one child, i.e. a first-level node. These are
				// expanded by CollapseExpandHandler on the event queue, after this listener
				// returns. Reselecting the branch recorded as last expanded does nothing, even if
				// it was collapsed since.
				TreePath treeSelectedNode = event.getPath();

				// Handle all the 'first level' tree selection actions asynchronously using a handler.
				if (treeSelectedNode.getPathCount() == 2) {
					// Now check if some previous node has been expanded yet?
					if ( lastExpandedPath != null) {
						// Only act if a different node was selected
						if (! lastExpandedPath.equals(treeSelectedNode)) {
								EventQueue.invokeLater(new CollapseExpandHandler(treeSelectedNode));
						}
					} else {
						// No other node ever expanded, simply use the event handler to expand this
						EventQueue.invokeLater(new CollapseExpandHandler(treeSelectedNode));
					}
				} else {
					// Deeper nodes toggle open or closed on each selection. expandPath on a leaf
					// has no effect.
					if ( ! tree.isExpanded(treeSelectedNode) ) {
						tree.expandPath(treeSelectedNode);
					} else {
						tree.collapsePath(treeSelectedNode);
					}
				}
				
				Object userObject = selectedNode.getUserObject();
				
				// A null user object passes the cast and is filtered by the null check. Other
				// types end in the catch and switch nothing.
				try {
					GuiNavigationNodeInfo obj = (GuiNavigationNodeInfo)userObject;

					if ( obj != null && obj.component != null ) {
						// Without a split pane no switch happens and activeComponent stays as it
						// was.
						if ( parentSplitPane != null ) {
							
							// The old entry is told first, then the new one. The previous entry is
							// passed along so the new component learns which component it
							// replaces.
							deactivatePanel( activeComponent );
							activatePanel ( obj, activeComponent );
						}
					}
				} catch (ClassCastException exp) {
					// Ignore nodes whose user object is not a
					// GuiNavigationNodeInfo.
				}
			}
		});
		
	}
	
	
	public void deactivatePanel( GuiNavigationNodeInfo panel ) {
		if ( panel != null  ) {
			/*
			 * Only notify the component if the activation notify object
			 * exists.
			 */
			if ( panel.activationNotifyObject != null ) {
				panel.activationNotifyObject.componentDeactivated();
			}
		}
	}

	/**
	 * The first argument becomes active and must not be null. The second is the entry being left,
	 * and its component is handed to componentActivated, or null when there was none.
	 */
	public void activatePanel( GuiNavigationNodeInfo activeComponentPanel, GuiNavigationNodeInfo panel ) {

		// Now add this component to the right side part of the Jsplitpane
		parentSplitPane.setRightComponent(activeComponentPanel.component);	
		parentSplitPane.invalidate();
		
		/*
		 * Activate the current component. Make sure that we only do the
		 * activation if the activation notify object exists.
		 */
		if ( activeComponentPanel.activationNotifyObject != null ) {
			
			if (panel != null) {
				activeComponentPanel.activationNotifyObject.componentActivated(panel.component);
			} else {
				activeComponentPanel.activationNotifyObject.componentActivated(null);
			}
		}
		
		// Updated after the notification, so during componentActivated the field still holds the
		// previous entry.
		activeComponent = activeComponentPanel;
		
	}
	
	
	/**
	 * Adds a new {@code GuiNavigationNodeInfo} object to this navigation node.
	 * 
	 * @param aNavNode
	 *            The default mutable tree node that needs to be updated
	 * @param navItemStr
	 *            The text/label of the new navigation item
	 * @param navComponent
	 *            The component of this navigation structure
	 * 
	 * @return An object of {@code javax.swing.tree.DefaultMutableTreeNode} that
	 *         was added as the child of the specified nav node.
	 */
	public static DefaultMutableTreeNode addEntry(DefaultMutableTreeNode aNavNode,
			String navItemStr, Component navComponent) {
		// With a null parent the node is returned detached.
		DefaultMutableTreeNode newNavItem = new DefaultMutableTreeNode(
					new GuiNavigationNodeInfo( navItemStr, navComponent ) );
		if (aNavNode != null) {
			aNavNode.add( newNavItem );
		}
		
		return newNavItem;
	}
	/**
	 * Adds a new {@code GuiNavigationNodeInfo} object to this navigation node.
	 * 
	 * @param aNavNode
	 *            The default mutable tree node that needs to be updated
	 * @param navItemStr
	 *            The text/label of the new navigation item
	 * @param navComponent
	 *            The component of this navigation structure
	 * @param activationObject
	 * 			  The activation object which needs to be notified once the selection happens. 
	 * 
	 * @return An object of {@code javax.swing.tree.DefaultMutableTreeNode} that
	 *         was added as the child of the specified nav node.
	 */
	public static DefaultMutableTreeNode addEntry(DefaultMutableTreeNode aNavNode,
			String navItemStr, Component navComponent, GuiComponentActivationInterface activationObject ) {
		
		DefaultMutableTreeNode navNode = new DefaultMutableTreeNode(
					new GuiNavigationNodeInfo(navItemStr, navComponent, activationObject) );
		if (aNavNode != null) {
			aNavNode.add( navNode );
		}
		
		return navNode;
	}


	/**
	 * Makes sure that the tree is shown properly
	 */
	public void treeChanged() {
		if ( tree != null ) {
			tree.updateUI();
		}
	}


	/**
	 * Reacts only when activeContainer is exactly a GuiNavigationPanel, not a subclass. That
	 * panel's entry is deactivated and this panel's entry re-activated. Before any selection the
	 * root's entry is used.
	 */
	public void componentActivated(Component activeContainer) {
		if ( activeContainer != null && activeContainer.getClass() == GuiNavigationPanel.class) {
			// Deactivate the previously activated component (and forward call)
			GuiNavigationPanel obj = (GuiNavigationPanel)activeContainer;
			
			obj.deactivatePanel(obj.activeComponent);
			
			if ( activeComponent == null ) {
				DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)tree.getModel().getRoot();
				Object userObject = rootNode.getUserObject();
				try {
					GuiNavigationNodeInfo navNodeInfo = (GuiNavigationNodeInfo)userObject;
					if ( navNodeInfo != null ) {
						activatePanel(navNodeInfo, obj.activeComponent);
					}
				} catch (ClassCastException exp) {
					// Ignore a root whose user object is not a
					// GuiNavigationNodeInfo.
				}
 
			} else {
				activatePanel(activeComponent, obj.activeComponent);
			}
		}
	}


	/**
	 * Leaving this panel does not deactivate its own active entry.
	 */
	public void componentDeactivated() {
	}
	
	
	/**
	 * Depth-first, pre-order search by identity, where the first match wins. A null component
	 * never matches, since nodes without a component are skipped. Recursion depth equals tree
	 * depth.
	 */
	private DefaultMutableTreeNode findComponent( DefaultMutableTreeNode rootNode, Component component ) {
		DefaultMutableTreeNode result = null;
		Object userObject = rootNode.getUserObject();

		if ( userObject != null ) {
			try {
				GuiNavigationNodeInfo navNodeInfo = (GuiNavigationNodeInfo)userObject;
				
				if ( navNodeInfo.component != null && navNodeInfo.component == component) {
					return rootNode;
				} 
			} catch (ClassCastException exp) {
				// Ignore nodes whose user object is not a
				// GuiNavigationNodeInfo.
			}
		}
		
		Enumeration aEnum = rootNode.children();
		while( aEnum.hasMoreElements() ) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)aEnum.nextElement();
			result = findComponent(node, component);
		
			if ( result != null ) {
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Does nothing if the component is not in the tree.
	 */
	public void activateComponent( Component component) {
		// First find the node
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)tree.getModel().getRoot();
		DefaultMutableTreeNode node = findComponent( rootNode, component );

		if ( node != null ) {
			// Now activate the node
			Object userObject = node.getUserObject();

			if ( userObject != null ) {
				try {
					GuiNavigationNodeInfo navNodeInfo = (GuiNavigationNodeInfo)userObject;
					
					if ( tree.getLastSelectedPathComponent() == node ) {
						deactivatePanel(activeComponent);
						activatePanel(navNodeInfo, activeComponent);
					} else {
						// Changing the selection fires the selection listener, so the node goes
						// through its expand/collapse step and the deactivate/activate pair there.
						tree.setSelectionPath(new TreePath( node.getPath()));
					}
				} catch (ClassCastException exp) {
					// Ignore nodes whose user object is not a
					// GuiNavigationNodeInfo.
				}
			}
		}
	}
}
