/*
 * Draws one or more integer series in a Swing panel as a line or bar chart, with arrowed axes and
 * a legend of series names. addVector records each series with its own minimum and maximum and
 * widens the shared max and maxLen; setVector first empties the list so the next series resets
 * them. paintComponent scales every series by the shared max on the vertical axis and by maxLen on
 * the horizontal axis, and stores the axis lengths the mouse handler later needs. A mouse press is
 * turned into a data index and passed to every registered ChartSelectionInterface, and
 * setHighlight paints one bar orange.
 */
package com.ralvinix.oamp.statistic;

import com.ralvinix.style.RalvinixPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.LinkedList;

/**
 *
 * ChartPanel for statisticsmodules  
 * 
 */


public class StatisticChart extends RalvinixPanel 
{

	/**
	 * Static, so shared by every chart; each paint overwrites both with this panel's current size.
	 */
	private static int xMax = 300;

	private static int yMax = 200;

	/**
	 * Bar position in drawing order, not a data index, that is painted orange; -1 marks none.
	 */
	private int highlightPos = -1;
	
	private int distLeftDown = 30;

	/**
	 * Right and top margin, 30 / 3 = 10 pixels.
	 */
	private int distRightUpper = distLeftDown / 3;

	private int arrowWidth = 10;

	private int arrowLen = 15;

	/**
	 * Set by paintComponent and read by the mouse handler, so click mapping uses the size from the
	 * latest paint.
	 */
	private int xlen;

	private int ylen;

	/**
	 * Set by the latest addVector call and applied to every series: when true, the last element is
	 * drawn at the left.
	 */
	private boolean vectorOrderInvers = false;
	
	private static final long serialVersionUID = 1L;

	/**
	 * Different Chart Types
	 *
	 */
	public enum ChartType
	{
		Points, Line, BarGraph
	};

	/**
	 * The internal vector object used by the chart panel
	 *
	 */
	private class IntVector
	{
		public int[] vector = null;

		public String name = null;

		public Color color = Color.black;

		public int min = 0;

		public int max = 0;
	}

	/**
	 * All Vectors which are used for the chart control.
	 */
	private LinkedList<IntVector> vectors = new LinkedList<IntVector>();

	/**
	 * The lowest value over all vectors
	 */
	private int min = 0;

	/**
	 * The highest value over all vectors
	 */
	private int max = 0;

	/**
	 * Number of vectors inserted into the chart control
	 */
	private int noOfVectors = 0;

	/**
	 * The length of the longest vector
	 */
	private int maxLen = 0;

	
	private ChartType type;

	private LinkedList<ChartSelectionInterface> chartListenerList = new LinkedList<ChartSelectionInterface>();

	/**
	 * Listeners are notified in order of registration; one added twice is notified twice.
	 */
	public void registerChartSelectionListener( ChartSelectionInterface csi)
	{
	    chartListenerList.add( csi);
	}
	

	private void GenerateSelectionEvent( int index)
	{
	    for( ChartSelectionInterface csi : chartListenerList )
	    {
	        if( csi != null)
	        {
	            csi.valueSelected( index);
	        }
	    }
	}
	
	/**
	 * Constructor
	 * 
	 * @param type  Chart TYpe
	 */
	public StatisticChart( ChartType type)
	{
		this.type = type;
		initialize();
	}

	/**
	 * Get the lowest value in an array
	 * 
	 * @param vector The array of values
	 * @return the lowest value inside the vector
	 */
	private int getMin( int[] vector)
	{
		// A null or empty array gives 0.
		if( vector != null && vector.length > 0)
		{
			int min = 0;
			int len = vector.length;
			min = vector[ 0];
			for( int cnt = 1; cnt < len; cnt++)
			{
				if( vector[ cnt] < min)
					min = vector[ cnt];
			}
			return min;
		}
		else
			return 0;
	}

	/**
	 * Get the max value in an array
	 * 
	 * @param vector the array of integers
	 * @return The highest value inside the vector
	 */
	private int getMax( int[] vector)
	{
		if( vector != null && vector.length > 0)
		{
			int max = 0;
			int len = vector.length;
			max = vector[ 0];
			for( int cnt = 1; cnt < len; cnt++)
			{
				if( vector[ cnt] > max)
					max = vector[ cnt];
			}
			return max;
		}
		else
			return 0;
	}

	/**
	 * Add a new vektor to the graph view
	 * 
	 * @param data Array of integers
	 * @param col Color of the graph
	 * @param description Name of the vector to show within the series
	 */
	private void addVector( int[] data, Color col, String description, boolean invert)
	{
		IntVector vect = new IntVector();
		// The caller's array is kept as is, so changes to it appear on the next paint while min
		// and max stay at the values computed here.
		vect.vector = data;
		vect.min = getMin( data);
		vect.max = getMax( data);
		vect.color = col;
		vect.name = description;
		vectorOrderInvers = invert;
		
		vectors.add( vect);

		// The first series sets the shared range; a max of 0 becomes 1 so the drawing divisions
		// never divide by zero, e.g. {0, 0} gives max 1.
		if( noOfVectors == 0)
		{
			min = vect.min;
			max = vect.max;
			if( max == 0)
				max = 1;
		}
		else
		{
			if( vect.min < min)
				min = vect.min;
			if( vect.max > max)
				max = vect.max;
		}
		// The longest series sets the horizontal step for all of them.
		if( data.length > maxLen)
			maxLen = data.length;

		noOfVectors++;
		repaint();
	}

	public void addVector( int[] data, Color col, String description)
	{
		addVector( data, col, description, false);
	}
	
	public void addVector( int[] data, String description)
	{
		addVector( data, Color.black, description);
	}
	public void addVector( int[] data)
	{
		addVector( data, Color.black, null);
	}
	
	public void addVector( int[] data, Color col)
	{
		addVector( data, col, null);
	}
	
	
	public void setVector( int[] data, Color col, String description, boolean inverse)
	{
		vectors.clear();
		// With noOfVectors back to 0, addVector takes min and max from the new series alone.
		noOfVectors = 0;
		maxLen = 0;
		addVector( data, col, description, inverse);
	}

	public void setVector( int[] data, String description)
	{
		setVector( data, Color.black, description, false);
	}
	
	public void setVector( int[] data)
	{
		setVector( data, Color.black, null, false);
	}
	
	public void setVector( int[] data, Color col)
	{
		setVector( data, col, null, false);
	}

	public void setVectorInverse(int[] data, Color color) 
	{
		setVector( data, color, null, true);
	}
	
    public void setHighlight( int pos)
    {
        // Converts a data index to drawing order before comparing, e.g. maxLen 5, pos 1 inverted
        // gives 3; repaints only when the value changes.
        if( (vectorOrderInvers ? maxLen - pos - 1 : pos) != highlightPos)
        {
        	if( vectorOrderInvers)
        		highlightPos = maxLen - pos - 1;
        	else
        		highlightPos = pos;
        	repaint();
        }
    }
	
	/**
	 * This method initializes this
	 * 
	 */
	private void initialize()
	{
		this.setLayout(new GridBagLayout());
		this.addMouseListener(
                new MouseAdapter(){
                	@Override
                    public void mousePressed( MouseEvent e)
                    {
                        // Reverses the bar x mapping: with xlen 300 (290 px plotted) and maxLen
                        // 10, a click at x 175 gives (145 * 10) / 290 = 5.
                        int clickpos = ((e.getPoint().x - distLeftDown) * maxLen) / (xlen - 10);
                        if( clickpos >= 0 && clickpos < maxLen )
                        {
                        	// Maps the drawing position back to the data index before notifying.
                        	if( vectorOrderInvers)
                        		GenerateSelectionEvent( maxLen - clickpos - 1);
                        	else
                                GenerateSelectionEvent( clickpos);
                        }
                    }
                });
	}

	/**
	 * paint the content
	 */
	@Override
	public void paintComponent( Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		Dimension size = this.getSize();
		xMax = (int) size.getWidth();
		yMax = (int) size.getHeight();

		g2.setColor( Color.black);

		int x1 = distLeftDown;
		int y1 = yMax - distLeftDown;

		// Axis lengths are the panel size less both margins; the plotted area keeps 10 more pixels
		// clear of each arrowhead.
		xlen = xMax - distLeftDown - distRightUpper;
		ylen = yMax - distLeftDown - distRightUpper;

		int[] a = new int[3], b = new int[3];

		g2.draw( new Line2D.Double( x1, y1, x1 + xlen, y1));
		// Triangle centred on the end of the x axis, arrowLen long and arrowWidth wide.
		a[ 0] = x1 + xlen + arrowLen / 2;
		b[ 0] = y1;
		a[ 1] = x1 + xlen - arrowLen / 2;
		b[ 1] = y1 + arrowWidth / 2;
		a[ 2] = x1 + xlen - arrowLen / 2;
		b[ 2] = y1 - arrowWidth / 2;
		g2.fillPolygon( a, b, 3);

		g2.draw( new Line2D.Double( x1, y1, x1, y1 - ylen));
		a[ 0] = x1;
		b[ 0] = y1 - ylen - arrowLen / 2;
		a[ 1] = x1 - arrowWidth / 2;
		b[ 1] = y1 - ylen + arrowLen / 2;
		a[ 2] = x1 + arrowWidth / 2;
		b[ 2] = y1 - ylen + arrowLen / 2;
		g2.fillPolygon( a, b, 3);

		// Counts drawn series so each legend name lands on its own 10-pixel row.
		int i = 0;
		for( IntVector vect : vectors)
		{
			if( vect != null)
			{
				g2.setColor( vect.color);
				switch( type)
				{
					case Line:
						GeneralPath poly = new GeneralPath();
						if( vectorOrderInvers)
							poly.moveTo( x1, (y1 - vect.vector[ vect.vector.length - 1] * (ylen - 10) / max));
						else
							poly.moveTo( x1, (y1 - vect.vector[ 0] * (ylen - 10) / max));

						for( int cnt = 1; cnt < vect.vector.length; cnt++)
						{
							int ind = cnt;
							if( vectorOrderInvers)
								ind = vect.vector.length - cnt - 1;
							// Each step is (xlen - 10) / maxLen pixels, so a series shorter than
							// maxLen ends before the right edge.
							poly.lineTo( x1 + (double) cnt * (xlen - 10) / maxLen, y1 - (double) vect.vector[ ind] * (ylen - 10) / max);
						}
						g2.draw( poly);
						break;

					case BarGraph:
						double barWidth = ((double) (xlen - 10) / (double) maxLen);
						// Takes 10% of the width from each side, so each bar fills 80% of its
						// slot.
						double offSet = (barWidth * 0.2) / 2;
						double x, y;
						for( int cnt = 0; cnt < vect.vector.length; cnt++)
						{
							int ind = cnt;
							if( vectorOrderInvers)
								ind = vect.vector.length - cnt - 1;

							y = ((double) vect.vector[ ind] * (ylen - 10) / max);
							x = x1 + cnt * barWidth;
							// Compares the drawing position cnt, matching the order setHighlight
							// stores.
							if( highlightPos == cnt)
								g2.setColor( Color.ORANGE);
							else
								g2.setColor( vect.color);
							// Bars grow upward from the x axis, so the top edge is y1 minus the
							// bar height.
							g2.fillRect( (int) (x + offSet), y1 - (int) y, (int) (barWidth - (2 * offSet)), (int) y);
						}
						break;

					case Points:
						// Draws no data; only the legend name below is drawn.
						break;
				}
				g2.setColor( vect.color);

				if( vect.name != null)
					g2.drawString( vect.name, x1 + 50, i * 10 + 10);
				i++;
			}
		}
	}

	public interface ChartSelectionInterface
	{
	    /**
	     * Receives the data index, already mapped back when the order is inverted.
	     */
	    public void valueSelected( int index);
	}
	
}
