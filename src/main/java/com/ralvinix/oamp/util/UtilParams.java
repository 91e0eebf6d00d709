/*
 * Holds fixed pixel sizes for a set of detail panels, with one static nested class per panel kind.
 * DetailPanel supplies a zero width and the header-bar and button-bar heights that every subclass
 * shares. Each subclass adds its own tabbed-pane width and height, adds the three heights into
 * ySize, and wraps the values in Dimension objects. No instances are created. Callers read the
 * fields through a nested class name, which selects that subclass's own field wherever a name is
 * declared again.
 */
package com.ralvinix.oamp.util;

import java.awt.Dimension;

/**
 * Utility parameter class
 *
 */
public class UtilParams
{
	
	/**
	 * Generic detail panel class.<br>
	 * Is used for non table menus
	 *
	 */
	public static class DetailPanel
	{
		/**
		 * Width placed into the header-bar Dimension and into each subclass's whole-panel
		 * Dimension, so all of those have width 0.
		 */
		public static final int xSize = 0;
		/**
		 * Minimum tabbed-pane width; RfpStatisticDetailPanel uses exactly this value, 365, as its
		 * own width.
		 */
		public static final int xSizeTabbedPaneMin = 365;
		public static final int ySizeHeaderBar = 30;
		/**
		 * Button-bar height counted in every subclass's ySize sum; PpDetailPanel alone takes 10
		 * off it when building its button-bar Dimension.
		 */
		public static final int ySizeButtonBar = 80;
		
	    /**
	     * A single 0 x 30 Dimension that no subclass redeclares, so every subclass inherits this
	     * same object.
	     */
	    public static final Dimension dimensionHeaderBar = new Dimension(xSize, ySizeHeaderBar);
	}
	
	/**
	 * RFP Configurator Detail Panel Variables
	 *
	 */
	public static class RfpDetailPanel extends DetailPanel
	{
		/**
		 * These static final ints are compile-time constants, so classes that read them hold
		 * copied values and must be recompiled after a change here.
		 */
		public static final int xSizeTabbedPane = 650;
		public static final int ySizeTabbedPane = 270;
		/**
		 * Total panel height: 30 + 80 + 270 = 380.
		 */
		public static final int ySize = ySizeHeaderBar + ySizeButtonBar + ySizeTabbedPane;
		
	    /**
	     * The button bar takes the tabbed-pane width, giving 650 x 80.
	     */
	    public static final Dimension dimensionButtonBar = new Dimension(xSizeTabbedPane, ySizeButtonBar);
	    public static final Dimension dimensionTabbedPane = new Dimension(xSizeTabbedPane, ySizeTabbedPane);
	   
		/**
		 * Whole-panel size 0 x 380, using the inherited zero width.
		 */
		public static final Dimension dimensionPanel = new Dimension(xSize, ySize);
	}
	
	/**
	 * Bluetooth Beacon Detail Panel Variables
	 *
	 */
	public static class BtBeaconDetailPanel extends DetailPanel
	{
		public static final int xSizeTabbedPane = 650;
		public static final int ySizeTabbedPane = 270;
		/**
		 * Same figures as RfpDetailPanel: 30 + 80 + 270 = 380.
		 */
		public static final int ySize = ySizeHeaderBar + ySizeButtonBar + ySizeTabbedPane;
		
	    public static final Dimension dimensionButtonBar = new Dimension(xSizeTabbedPane, ySizeButtonBar);
	    public static final Dimension dimensionTabbedPane = new Dimension(xSizeTabbedPane, ySizeTabbedPane);
	   
		public static final Dimension dimensionPanel = new Dimension(xSize, ySize);
	}
	
	/**
	 * PP Detail Panel Variables
	 *
	 */
	public static class PpDetailPanel extends DetailPanel
	{
		public static final int xSizeTabbedPane = 665;
		public static final int ySizeTabbedPane = 280;
		/**
		 * 30 + 80 + 280 = 390; the sum counts the full 80-pixel button bar, although
		 * dimensionButtonBar below is 10 pixels shorter.
		 */
		public static final int ySize = ySizeHeaderBar + ySizeButtonBar + ySizeTabbedPane;
		
	    /**
	     * Button-bar height is 80 - 10 = 70, giving 665 x 70.
	     */
	    public static final Dimension dimensionButtonBar = new Dimension(xSizeTabbedPane, ySizeButtonBar-10);
	    public static final Dimension dimensionTabbedPane = new Dimension(xSizeTabbedPane, ySizeTabbedPane);
	   
		public static final Dimension dimensionPanel = new Dimension(xSize, ySize);
	}
	
	/**
	 * Site Detail Panel Variables
	 *
	 */
	public static class SiteDetailPanel extends DetailPanel
	{
		public static final int xSizeTabbedPane = 605;
		public static final int ySizeTabbedPane = 130;
		/**
		 * 30 + 80 + 130 = 240.
		 */
		public static final int ySize = ySizeHeaderBar + ySizeButtonBar + ySizeTabbedPane;
		
	    public static final Dimension dimensionButtonBar = new Dimension(xSizeTabbedPane, ySizeButtonBar);
	    public static final Dimension dimensionTabbedPane = new Dimension(xSizeTabbedPane, ySizeTabbedPane);
	   
		public static final Dimension dimensionPanel = new Dimension(xSize, ySize);
	}
	
	/**
	 * ConferenceRoom Detail Panel Variables
	 *
	 */
	public static class ConferenceRoomDetailPanel extends DetailPanel
	{
		public static final int xSizeTabbedPane = 665;
		public static final int ySizeTabbedPane = 210;
		/**
		 * 30 + 80 + 210 = 320.
		 */
		public static final int ySize = ySizeHeaderBar + ySizeButtonBar + ySizeTabbedPane;
		
	    public static final Dimension dimensionButtonBar = new Dimension(xSizeTabbedPane, ySizeButtonBar);
	    public static final Dimension dimensionTabbedPane = new Dimension(xSizeTabbedPane, ySizeTabbedPane);
	   
		public static final Dimension dimensionPanel = new Dimension(xSize, ySize);
	}
	
	/**
	 * AlarmTrigger Detail Panel Variables
	 *
	 */
	public static class AlarmTriggerDetailPanel extends DetailPanel
	{
		public static final int xSizeTabbedPane = 565;
		public static final int ySizeTabbedPane = 200;
		/**
		 * 30 + 80 + 200 = 310.
		 */
		public static final int ySize = ySizeHeaderBar + ySizeButtonBar + ySizeTabbedPane;
		
	    public static final Dimension dimensionButtonBar = new Dimension(xSizeTabbedPane, ySizeButtonBar);
	    public static final Dimension dimensionTabbedPane = new Dimension(xSizeTabbedPane, ySizeTabbedPane);
	   
		public static final Dimension dimensionPanel = new Dimension(xSize, ySize);
	}
	
	/**
	 * XMLApplication Detail Panel Variables
	 *
	 */
	public static class XMLApplicationDetailPanel extends DetailPanel
	{
		public static final int xSizeTabbedPane = 650;
		public static final int ySizeTabbedPane = 310;
		/**
		 * 30 + 80 + 310 = 420; CorpDir and Account reach the same total height with their own
		 * widths.
		 */
		public static final int ySize = ySizeHeaderBar + ySizeButtonBar + ySizeTabbedPane;
		
	    public static final Dimension dimensionButtonBar = new Dimension(xSizeTabbedPane, ySizeButtonBar);
	    public static final Dimension dimensionTabbedPane = new Dimension(xSizeTabbedPane, ySizeTabbedPane);
	   
		public static final Dimension dimensionPanel = new Dimension(xSize, ySize);
	}
	
	/**
	 * CorpDir Detail Panel Variables
	 *
	 */
	public static class CorpDirDetailPanel extends DetailPanel
	{
		public static final int xSizeTabbedPane = 665;
		public static final int ySizeTabbedPane = 310;
		public static final int ySize = ySizeHeaderBar + ySizeButtonBar + ySizeTabbedPane;
		
	    public static final Dimension dimensionButtonBar = new Dimension(xSizeTabbedPane, ySizeButtonBar);
	    public static final Dimension dimensionTabbedPane = new Dimension(xSizeTabbedPane, ySizeTabbedPane);
	   
		public static final Dimension dimensionPanel = new Dimension(xSize, ySize);
	}
	
	/**
	 * Account Detail Panel Variables
	 *
	 */
	public static class AccountDetailPanel extends DetailPanel
	{
		public static final int xSizeTabbedPane = 605;
		public static final int ySizeTabbedPane = 310;
		/**
		 * 605 wide, yet the same 420 total height as the XMLApplication and CorpDir panels.
		 */
		public static final int ySize = ySizeHeaderBar + ySizeButtonBar + ySizeTabbedPane;
		
	    public static final Dimension dimensionButtonBar = new Dimension(xSizeTabbedPane, ySizeButtonBar);
	    public static final Dimension dimensionTabbedPane = new Dimension(xSizeTabbedPane, ySizeTabbedPane);
	   
		public static final Dimension dimensionPanel = new Dimension(xSize, ySize);
	}
	
	/**
	 * LDAP Detail Panel Variables
	 *
	 */
	public static class LDAPDetailPanel extends DetailPanel
	{
		public static final int xSizeTabbedPane = 465;
		public static final int ySizeTabbedPane = 260;
		/**
		 * 30 + 80 + 260 = 370.
		 */
		public static final int ySize = ySizeHeaderBar + ySizeButtonBar + ySizeTabbedPane;
		
	    public static final Dimension dimensionButtonBar = new Dimension(xSizeTabbedPane, ySizeButtonBar);
	    public static final Dimension dimensionTabbedPane = new Dimension(xSizeTabbedPane, ySizeTabbedPane);
	   
		public static final Dimension dimensionPanel = new Dimension(xSize, ySize);
	}
	
	/**
	 * Digit treatment panel Variables
	 *
	 */
	public static final class DigitTreatmentDetailPanel extends DetailPanel
	{
		public static final int xSizeTabbedPane = 605;
		public static final int ySizeTabbedPane = 220;
		/**
		 * Unlike the other nested classes, this one is declared final and so cannot be extended;
		 * its total is 30 + 80 + 220 = 330.
		 */
		public static final int ySize = ySizeHeaderBar + ySizeButtonBar + ySizeTabbedPane;
		
	    public static final Dimension dimensionButtonBar = new Dimension(xSizeTabbedPane, ySizeButtonBar);
	    public static final Dimension dimensionTabbedPane = new Dimension(xSizeTabbedPane, ySizeTabbedPane);
	   
		public static final Dimension dimensionPanel = new Dimension(xSize, ySize);
	}
	
	/**
	 * RFP Statistic panel Variables
	 *
	 */
	public static class RfpStatisticDetailPanel extends DetailPanel
	{
		public static final int xSizeTabbedPane = 365;
		public static final int ySizeTabbedPane = 150;
		/**
		 * 30 + 80 + 150 = 260.
		 */
		public static final int ySize = ySizeHeaderBar + ySizeButtonBar + ySizeTabbedPane;
		
	    public static final Dimension dimensionButtonBar = new Dimension(xSizeTabbedPane, ySizeButtonBar);
	    public static final Dimension dimensionTabbedPane = new Dimension(xSizeTabbedPane, ySizeTabbedPane);
	   
		public static final Dimension dimensionPanel = new Dimension(xSize, ySize);
	}
	
	/**
	 * RFP Import panel Variables
	 *
	 */
	public static class RfpImportDetailPanel extends DetailPanel
	{
		public static final int xSizeTabbedPane = 650;
		public static final int ySizeTabbedPane = 100;
		/**
		 * 30 + 80 + 100 = 210, the lowest total height among these panels.
		 */
		public static final int ySize = ySizeHeaderBar + ySizeButtonBar + ySizeTabbedPane;
		
	    public static final Dimension dimensionButtonBar = new Dimension(xSizeTabbedPane, ySizeButtonBar);
	    public static final Dimension dimensionTabbedPane = new Dimension(xSizeTabbedPane, ySizeTabbedPane);
	   
		public static final Dimension dimensionPanel = new Dimension(xSize, ySize);
	}
	
	/**
	 * Video-Dev Detail Panel Variables
	 *
	 */
	public static class VideoDevDetailPanel extends DetailPanel
	{
		public static final int xSizeTabbedPane = 665;
		public static final int ySizeTabbedPane = 220;
		/**
		 * 30 + 80 + 220 = 330, the same height as DigitTreatmentDetailPanel but 60 pixels wider.
		 */
		public static final int ySize = ySizeHeaderBar + ySizeButtonBar + ySizeTabbedPane;
		
	    public static final Dimension dimensionButtonBar = new Dimension(xSizeTabbedPane, ySizeButtonBar);
	    public static final Dimension dimensionTabbedPane = new Dimension(xSizeTabbedPane, ySizeTabbedPane);
	   
		/**
		 * Each Dimension field is one instance created when its class is initialized, so every
		 * component given it holds the same object.
		 */
		public static final Dimension dimensionPanel = new Dimension(xSize, ySize);
	}
}
