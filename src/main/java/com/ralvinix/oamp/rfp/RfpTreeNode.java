/*
 * A tree node that carries a display name, a level type and, for RFP leaves, an RFP id, which is
 * -1 until set. createChild keeps the children ordered: non-RFP nodes come first in ascending name
 * order, then RFP nodes in ascending name order. RfpTree therefore gets a sorted hierarchy without
 * any later sorting.
 */
package com.ralvinix.oamp.rfp;

import com.ralvinix.util.UtilSpy;
import com.ralvinix.util.UtilSpy.SpyIdEnum;

import java.io.Serializable;

import javax.swing.tree.DefaultMutableTreeNode;

public class RfpTreeNode extends DefaultMutableTreeNode implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Class for a paging area tree element
	
	
	public enum NodeTypeEnum {
	    /**
	     * Order matters: RfpTree.removeRfpNode treats every type after NODE_PAGING_AREA as
	     * prunable when empty.
	     */
	    NODE_ROOT_UNASSIGNED	("Unassigned RFPs"),
	    NODE_ROOT_PAGING_AREA	("Paging areas"),
	    NODE_PAGING_AREA		("Paging area"),
		NODE_SITE				("Site"),
		NODE_BUILDING			("Building"),
	    NODE_FLOOR				("Floor"),
	    NODE_ROOM				("Room"),
	    NODE_RFP				("RFP Id");
	    
	    public String typeName;
	    
		// enum constructor
		private NodeTypeEnum(String s) {
			typeName = s;
		}
		
		/**
		 * Enum constants are shared, so this changes the label in toString for every node of that
		 * type.
		 */
		public void setTypeName(String s) {
			typeName = s;
		}
	};
	

	public String name = null;
	public NodeTypeEnum nodeType = null;
	
	private int rfpId = -1;
	
	
	// Constructors
	public RfpTreeNode(NodeTypeEnum nodeType) {		
		this.name = "";
		this.nodeType = nodeType;
	}
	
   
    public RfpTreeNode(NodeTypeEnum nodeType, String name) {
        super(name);
        this.name = name;
        this.nodeType = nodeType;
    }
    
    
    /**
     * Returns null and logs an error when the type is null. Names are compared with
     * String.compareTo, so the order is lexicographic and "10" sorts before "9", and an equal name
     * goes after the existing ones. Example: with non-RFP children A and C, adding non-RFP B
     * passes A, stops at C and inserts at index 1.
     */
    public RfpTreeNode createChild(NodeTypeEnum nodeType, String name) {		
		if (nodeType == null)
		{
			UtilSpy.spyError(SpyIdEnum.RFPTREE, this, "addChild:  nodeType == null");
			return null;
		}
		
		RfpTreeNode child = new RfpTreeNode(nodeType, name);
		
		int idxNext = 0;
		int numberOfElements = getChildCount();
		
		if ((numberOfElements == 0))
		{
			idxNext = 0;
		}
		
		else 
		{
			int numberOfNonRfpNodes = 0;
			
			// Count the nodes that are not RFP nodes
			for (int i=0; i < numberOfElements; i++)
			{
				if (getChild(i).nodeType != NodeTypeEnum.NODE_RFP) numberOfNonRfpNodes++;		
			}
			
			if (nodeType != NodeTypeEnum.NODE_RFP)
			{
				// Add a none RFP-node
				idxNext = 0;
				
				if (numberOfNonRfpNodes > 0)
				{
					for (int i=idxNext; i < numberOfNonRfpNodes; i++)
					{
						if (getChild(i).name.compareTo(name) <= 0) idxNext++;
						else break;
					}
				}
			}
			else
			{
				// Add a RFP-node.  Insert behind the none RFP-nodes
				idxNext = numberOfNonRfpNodes;
				
				if ((numberOfElements-numberOfNonRfpNodes) > 0)
				{
					// Search for the position of the node to insert
					for (int i=idxNext; i < numberOfElements; i++)
					{
						if (getChild(i).name.compareTo(name) <= 0) idxNext++;
						else break;
					}
				}
			}
		}
				
		insert(child, idxNext);
		return child;
	}
    
    
    // Methods
    
    public void setRfpId(int rfpId) {
    	this.rfpId = rfpId;
    }
    public int getRfpId() {
    	return rfpId;
    }
    
    
    public RfpTreeNode getChild(int i) {
    	return (RfpTreeNode) getChildAt(i);
    }
    
    
    public int getNumberOfChilds() {
    	return getChildCount();
    }

    
    /**
     * Type label plus name, for example "Room 101".
     */
    public String toString() {
    	return nodeType.typeName + " " + name;
    }
    
    
    public String getName() {
		return name;
	}
    
    
    public String getName(NodeTypeEnum type) {
    	if (this.nodeType == type)	return getName();
    	return null;
    }
    
}
