package com.ralvinix.oamp.gui;

import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixLinkButton;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.util.UtilSpy;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.ImageIcon;

/**
 * This class implements the task panel.
 * 
 */
public class GuiTaskPanel extends RalvinixPanel
{	
	private static final long serialVersionUID = 1L;

	/**
	 * At most 15 buttons. Further creation requests are logged and return null, so callers must
	 * allow for null.
	 */
	protected static final int maxButtonCnt = 15;
	
	protected static final int xPos = 5;
	/**
	 * Button n is placed at y = 45 + n * 30, below the 32-pixel header. For example, index 2 sits
	 * at 105. With the initial height of 250, index 6 (225 to 245) is the last one that fits.
	 */
	protected static final int yStartPos = 45;
	protected static final int yDelta = 30;
	protected static final int width = 175;
	protected static final int height = 20;
	
	protected RalvinixHeaderBar headerBarTasks = null;
	protected RalvinixLabel labelTasks = null;
	private RalvinixLinkButton[] buttonArray = null;
	private int buttonIdx = 0;
	
	public GuiTaskPanel()
	{
        initialize( null );
	}

	public GuiTaskPanel( String title )
	{
        initialize( title );
	}

	
	private void initialize( String title )
	{
		this.setLayout(null);
		this.setSize( new Dimension( RalvinixCommon.RalvinixSizeTaskPanelWidth, 250 ));
		// A preferred height of 0 leaves the height to the parent layout. The width stays fixed.
		this.setPreferredSize( new Dimension( RalvinixCommon.RalvinixSizeTaskPanelWidth, 0 ));
		this.add( getHeaderBarTasks( title ), null );
		// The array only records created buttons. It does not add them to the panel.
		buttonArray = new RalvinixLinkButton[maxButtonCnt];
	}

	
	/**
	 * This method initializes the headerBarTasks.	
	 * 	
	 * @return com.ralvinix.style.RalvinixHeaderBar	
	 */
	protected RalvinixHeaderBar getHeaderBarTasks( String title )
	{
		// The header is built once, so the title passed on later calls is ignored.
		if ( headerBarTasks == null )
		{
			labelTasks = new RalvinixLabel();
			if ( title != null )
				labelTasks.setText( title );
			else
				labelTasks.setText(UtilLocale.getString( "TXT_TASKS_20" ));
			labelTasks.setFont( RalvinixCommon.RalvinixFontHeader );
			
			headerBarTasks = new RalvinixHeaderBar();
			headerBarTasks.setLocation( new Point( 0, 0 ));
			headerBarTasks.setSize( new Dimension( RalvinixCommon.RalvinixSizeTaskPanelWidth, 32 ));
			headerBarTasks.add( labelTasks );
		}
		return headerBarTasks;
	}		

	
	/**
	 * Creates one button.	
	 * 	
	 * @param text The text to show
	 * @return com.ralvinix.style.RalvinixLinkButton
	 */
	private RalvinixLinkButton createTaskButton( String text )
	{
		// buttonIdx never decreases, so slots are never reused and position follows creation
		// order.
		if (buttonIdx < maxButtonCnt)
		{
			RalvinixLinkButton button = new RalvinixLinkButton();
			button.setBounds( xPos, yStartPos + (buttonIdx * yDelta), width, height );
			button.setText( text );
			// The button is not added to the panel here. The caller must add it.
			buttonArray[buttonIdx++] = button;
			return button;
		}
		else
			UtilSpy.spyError( UtilSpy.SpyIdEnum.GUI_GEN_INFO, this, "Creation request for button in task panel exceeds allowed number of buttons" );
		return null;
	}
	
	
	/**
	 * Creates one enabled button.
	 * 
	 * @param text The text to show
	 * @return com.ralvinix.style.RalvinixLinkButton
	 */
	protected RalvinixLinkButton createTaskButtonEnabled( String text )
	{
		return createTaskButton( text );
	}

	
	/**
	 * Creates one enabled button.
	 * 
	 * @param text The text to show
	 * @param toolTipText The tool tip text
	 * @return com.ralvinix.style.RalvinixLinkButton
	 */
	protected RalvinixLinkButton createTaskButtonEnabled( String text, String toolTipText )
	{
		RalvinixLinkButton button = createTaskButton( text );
		if (button != null)
			button.setToolTipText( toolTipText );
		return button;
	}

	
	/**
	 * Creates one enabled button.
	 * 
	 * @param text The text to show
	 * @param icon The icon to show
	 * @return com.ralvinix.style.RalvinixLinkButton
	 */
	protected RalvinixLinkButton createTaskButtonEnabled( String text, ImageIcon icon )
	{
		RalvinixLinkButton button = createTaskButton( text );
		if (button != null)
			button.setIcon( icon );
		return button;
	}

	
	/**
	 * Creates one enabled button.
	 * 
	 * @param text The text to show
	 * @param toolTipText The tool tip text
	 * @param icon The icon to show
	 * @return com.ralvinix.style.RalvinixLinkButton
	 */
	protected RalvinixLinkButton createTaskButtonEnabled( String text, String toolTipText, ImageIcon icon )
	{
		RalvinixLinkButton button = createTaskButton( text );
		if (button != null)
		{
			button.setToolTipText( toolTipText );
			button.setIcon( icon );
		}
		return button;
	}

	
	/**
	 * Creates one disabled button.
	 * 
	 * @param text The text to show
	 * @return com.ralvinix.style.RalvinixLinkButton
	 */
	protected RalvinixLinkButton createTaskButtonDisabled( String text )
	{
		// Returns null when all slots are taken, which is why setEnabled is guarded.
		RalvinixLinkButton button = createTaskButton( text );
		if (button != null)
			button.setEnabled( false );
		return button;
	}

	
	/**
	 * Creates one disabled button.
	 * 
	 * @param text The text to show
	 * @param toolTipText The tool tip text
	 * @return com.ralvinix.style.RalvinixLinkButton
	 */
	protected RalvinixLinkButton createTaskButtonDisabled( String text,  String toolTipText )
	{
		RalvinixLinkButton button = createTaskButton( text );
		if (button != null)
		{
			button.setEnabled( false );
			button.setToolTipText( toolTipText );
		}
		return button;
	}

	
	/**
	 * Creates one disabled button.
	 * 
	 * @param text The text to show
	 * @param icon The ICON to show
	 * @return com.ralvinix.style.RalvinixLinkButton
	 */
	protected RalvinixLinkButton createTaskButtonDisabled( String text, ImageIcon icon )
	{
		RalvinixLinkButton button = createTaskButton( text );
		if (button != null)
		{
			button.setEnabled( false );
			button.setIcon( icon );
		}
		return button;			
	}

	
	/**
	 * Creates one disabled button.
	 * 
	 * @param text The text to show
	 * @param toolTipText The tool tip text
	 * @param icon The icon to show
	 * @return com.ralvinix.style.RalvinixLinkButton
	 */
	protected RalvinixLinkButton createTaskButtonDisabled( String text, String toolTipText, ImageIcon icon )
	{
		RalvinixLinkButton button = createTaskButton( text );
		if (button != null)
		{
			button.setEnabled( false );
			button.setIcon( icon );
			button.setToolTipText( toolTipText );
		}
		return button;			
	}
}
