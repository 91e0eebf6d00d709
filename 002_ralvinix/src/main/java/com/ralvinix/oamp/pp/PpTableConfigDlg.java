/*
 * Shows a modal dialog with one checkbox per selectable column of a ConfiguratorTable, so the user
 * can choose which columns are displayed. The constructor stores the table and casts the caller's
 * panel to the main-panel type named by ppTableType, then lazily builds the content. Building the
 * list asks that panel for its column index array, labels each box from the table's column names
 * and checks the boxes for columns already active. OK writes the checked columns back into the
 * table and saves them to preferences; Cancel only hides. A shared counter of checked boxes keeps
 * OK disabled while none is checked.
 */
package com.ralvinix.oamp.pp;

import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.pp.PpConfigMainPanel.PpTableConfigTypeEnum;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCheckBox;
import com.ralvinix.style.RalvinixDialog;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixScrollPane;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.BitSet;

public class PpTableConfigDlg extends RalvinixDialog
{	
	private static final long serialVersionUID = 1L;
	
	// Parameter from creator
	private PpTableConfigTypeEnum ppTableType = null;
	/**
	 * Table whose active column array is read to preselect boxes and replaced when OK is pressed.
	 */
	private ConfiguratorTable ppTable = null;
	
	// Main Panels
	private PpConfigMainPanel ppConfigMainPanel = null;
	/**
	 * Only the panel field matching ppTableType is assigned; the others stay null, and both switch
	 * statements below dereference only the matching one.
	 */
	private PpMonitorMainPanel ppMonitorMainPanel = null;
	private PpUserConfigMainPanel ppUserConfigMainPanel = null;
	private PpDevConfigMainPanel ppDevConfigMainPanel = null;
	private PpDevMonitorMainPanel ppDevMonitorMainPanel = null;
	
	private RalvinixPanel ppTableConfigPanel = null;
	private RalvinixButton buttonOK = null;
	private RalvinixButton buttonCancel = null;

	// Fill table
	private RalvinixScrollPane itemListScrollPanel = null;
	private RalvinixPanel itemListPanel = null;
	// Check boxes
	private RalvinixCheckBox checkBoxActiveArray[] = null;
	/**
	 * Number of currently checked boxes, kept by the item listeners; it starts at 0 and is never
	 * reset, so the checkbox list is built only once per dialog.
	 */
	private int ppSelectedColumnNum = 0;

	public PpTableConfigDlg( GuiMain parentFrame, ConfiguratorTable ppTable, PpTableConfigTypeEnum ppTableType, RalvinixPanel panel ) 
	{
		super( parentFrame );
		this.ppTable = ppTable;
		this.ppTableType = ppTableType;
		// A panel whose class does not match the type throws ClassCastException here; an unhandled
		// type leaves every panel null, and buildCheckBoxes then returns early, leaving
		// checkBoxActiveArray null.
		switch ( this.ppTableType )
		{
			case PP_TABLE_CONFIG:
				this.ppConfigMainPanel = (PpConfigMainPanel)panel;
				break;
			case PP_TABLE_MONITOR:
				this.ppMonitorMainPanel = (PpMonitorMainPanel)panel;
				break;
			case PP_USER_TABLE_CONFIG:
				this.ppUserConfigMainPanel = (PpUserConfigMainPanel)panel;
				break;
			case PP_DEV_TABLE_CONFIG:
				this.ppDevConfigMainPanel = (PpDevConfigMainPanel)panel;
				break;
			case PP_DEV_TABLE_MONITOR:
				this.ppDevMonitorMainPanel = (PpDevMonitorMainPanel)panel;
				break;
			default:
				// other types are currently not supported
		}
		// Runs after the fields are set, because building the content reads ppTableType and the
		// stored panel.
		this.initialize();
	}
	
	private void initialize() 
	{
		// Set dialog window
		this.setSize( 290, 445 );
		this.setResizable( false );
		this.setModalityType( Dialog.ModalityType.APPLICATION_MODAL );
		this.setLocationRelativeTo( null );
		this.setTitle( UtilLocale.getString( "TXT_SELECT_COLUMNS" ) );
		this.setContentPane( this.getPpTableConfigPanel() );
		this.getRootPane().// make ENTER use system default button
		setDefaultButton( this.getButtonOK() );
	}

	private RalvinixPanel getPpTableConfigPanel() 
	{
		if( this.ppTableConfigPanel == null ) 
		{
			this.ppTableConfigPanel = new RalvinixPanel(); 
			// Null layout, so every child is placed only by its setBounds call.
			this.ppTableConfigPanel.setLayout( null );
			this.ppTableConfigPanel.add( this.getButtonOK(), null );
			this.ppTableConfigPanel.add( this.getButtonCancel(), null );
			this.ppTableConfigPanel.add( this.getItemListScrollPanel(), null );
		}
		return this.ppTableConfigPanel;
	}

	private RalvinixButton getButtonOK() 
	{
		if( this.buttonOK == null )
		{
			this.buttonOK = new RalvinixButton();
			this.buttonOK.setBounds( new Rectangle( 43, 375, 76, 26 ) );
			this.buttonOK.setText( UtilLocale.getString( "TXT_OK" ) );
			this.buttonOK.addActionListener
			( 
				new java.awt.event.ActionListener() 
				{
					public void actionPerformed( java.awt.event.ActionEvent e ) 
					{ 
						// Saves before hiding; with application modality, the caller's
						// setVisible(true) returns once the dialog is hidden.
						setAndSaveActiveColumns( ppTableType );
						setVisible( false );
					}
				}
			);
		}
		return this.buttonOK;
	}

	private RalvinixButton getButtonCancel() 
	{
		if( this.buttonCancel == null )
		{
			this.buttonCancel = new RalvinixButton();
			this.buttonCancel.setBounds( new Rectangle( 162, 375, 76, 26 ) );
			this.buttonCancel.setText( UtilLocale.getString( "TXT_CANCEL" ) );
			this.buttonCancel.addActionListener
			( 
				new java.awt.event.ActionListener() 
				{
					public void actionPerformed( java.awt.event.ActionEvent e ) 
					{ 
						setVisible( false );
					}
				}
			);
		}
		return this.buttonCancel;
	}
	
	private RalvinixScrollPane getItemListScrollPanel() 
	{
		if( this.itemListScrollPanel == null ) 
		{
			this.itemListScrollPanel = new RalvinixScrollPane( this.getItemListPanel() );
			this.itemListScrollPanel.setBounds( new Rectangle( 9, 9, 268, 345 ) );
		}
		return this.itemListScrollPanel;
	}
	
	private RalvinixPanel getItemListPanel() 
	{
		if( this.itemListPanel == null )
		{
			this.itemListPanel = new RalvinixPanel();
			this.itemListPanel.setLayout( null );
			// Must come after itemListPanel is assigned, because buildCheckBoxes adds the boxes to
			// it.
			this.buildCheckBoxes( this.ppTableType );
		}
		return this.itemListPanel;
	}
	
	/**
	 * Position i in the index array maps checkbox i to a table column index. For example, with the
	 * index array {0,3,5} and active columns {5,0}, boxes 2 and 0 are checked, the counter reaches
	 * 2 and OK is enabled.
	 */
	private void buildCheckBoxes( PpTableConfigTypeEnum ppTableConfigTypeEnum )
	{
		int ppTableConfigIdxArray[] = null;
		int ppColumnArr[] = null;
		String ppColumnNamesArr[] = null;
		// Only the first this-many entries of getColumnArr() count as active.
		int ppActiveColumnNr = this.ppTable.getActiveColumnNumber();
		int ppColumnNamesArrLength = 0;
		
		ppColumnArr = this.ppTable.getColumnArr();
		ppColumnNamesArr = this.ppTable.getColumnNamesArr();
		
		// choose the right config array
		switch( ppTableConfigTypeEnum )
		{
			case PP_TABLE_CONFIG:
				ppTableConfigIdxArray = this.ppConfigMainPanel.getPpTableConfigIdxArray();
				break;
				
			case PP_TABLE_MONITOR:
				ppTableConfigIdxArray = this.ppMonitorMainPanel.getPpTableMonitorIdxArray();
				break;
				
			case PP_USER_TABLE_CONFIG:
				ppTableConfigIdxArray = this.ppUserConfigMainPanel.getPpUserTableConfigIdxArray();
				break;
				
			case PP_DEV_TABLE_CONFIG:
				ppTableConfigIdxArray = this.ppDevConfigMainPanel.getPpDevTableConfigIdxArray();
				break;
				
			case PP_DEV_TABLE_MONITOR:
				ppTableConfigIdxArray = this.ppDevMonitorMainPanel.getPpDevTableMonitorIdxArray();
				break;
				
			default:
				return;
		}
		// The number of boxes comes from the index array, not from the full column-name array, so
		// columns missing from that array are never offered.
		ppColumnNamesArrLength = ppTableConfigIdxArray.length;
		
		// Each row takes 25 px, starting at 20 px. With 10 boxes the preferred height is 270 and
		// the last box ends at 20+9*25+20 = 265, so the scroll pane can reach every row.
		this.itemListPanel.setPreferredSize( new Dimension( 1, ppColumnNamesArrLength * 27 ) );
		this.checkBoxActiveArray = new RalvinixCheckBox[ ppColumnNamesArrLength ];
		for( int ppColumnNamesIdx=0; ppColumnNamesIdx<ppColumnNamesArrLength; ppColumnNamesIdx++ )
		{
			this.checkBoxActiveArray[ppColumnNamesIdx] = new RalvinixCheckBox();
			this.itemListPanel.add( this.checkBoxActiveArray[ppColumnNamesIdx] );
			this.checkBoxActiveArray[ppColumnNamesIdx].setBounds( new Rectangle( 30, 20+ppColumnNamesIdx*25, 150, 20 ) );
			this.checkBoxActiveArray[ppColumnNamesIdx].setText( ppColumnNamesArr[ppTableConfigIdxArray[ppColumnNamesIdx]] );
			// A new box is already unselected, so this call changes no state, fires no item event
			// and leaves the counter at 0.
			this.checkBoxActiveArray[ppColumnNamesIdx].setSelected( false );
			this.checkBoxActiveArray[ppColumnNamesIdx].addItemListener
			(
				new ItemListener()
				{
					// Counts the checked boxes and disables OK when the count reaches zero. Events
					// come from user clicks and from the preselection loop below, so after
					// building, the count equals the number of preselected boxes.
					public void itemStateChanged( ItemEvent itemEvent )
					{
						if( itemEvent.getStateChange() == ItemEvent.SELECTED )
						{
							ppSelectedColumnNum += 1;
						}
						else
						{
							ppSelectedColumnNum -= 1;
						}
						if( ppSelectedColumnNum > 0 )
						{
							getButtonOK().setEnabled( true );
						}
						else
						{
							getButtonOK().setEnabled( false );
						}
					}
				}
			);
		}
		// Looks up each active column's position in the index array. Active columns not in that
		// array are skipped, and the break stops at the first match.
		for( int ppActiveColumnNrIdx=0; ppActiveColumnNrIdx<ppActiveColumnNr; ppActiveColumnNrIdx++ )
		{
			int searchIdx = ppColumnArr[ppActiveColumnNrIdx];
			for( int ppTableConfigIdxArrayIdx=0; ppTableConfigIdxArrayIdx<ppTableConfigIdxArray.length; ppTableConfigIdxArrayIdx++ )
			{
				if( searchIdx == ppTableConfigIdxArray[ppTableConfigIdxArrayIdx] )
				{
					// Selecting a box fires the listener, which is how ppSelectedColumnNum comes
					// to equal the number of preselected boxes.
					this.checkBoxActiveArray[ppTableConfigIdxArrayIdx].setSelected( true ); 
					break;
				}
			}
		}
		// Needed when no active column matched: no listener fired, so OK would otherwise keep its
		// enabled state despite zero checked boxes.
		getButtonOK().setEnabled( ppSelectedColumnNum > 0 );
	}
	
	/**
	 * Collects the checked columns in index-array order into an array sized for all boxes, and
	 * passes the real count separately, so trailing entries stay 0. The BitSet records checkbox
	 * positions, not column indices. With index array {0,3,5} and boxes 0 and 2 checked, the table
	 * gets {0,5,0} with count 2, and the bits {0,2} are saved.
	 */
	private void setAndSaveActiveColumns( PpTableConfigTypeEnum ppTableConfigTypeEnum )
	{
		int ppColumnArrActive[] = null;
		BitSet ppActiveBitSet = new BitSet();
		int ppActiveColumnNr = 0;
		int ppTableConfigIdxArray[] = null;
		int ppTableConfigIdxArrayLength = 0;
		
		
		// choose the right config array
		switch( ppTableConfigTypeEnum )
		{
			case PP_TABLE_CONFIG:
				ppTableConfigIdxArray = this.ppConfigMainPanel.getPpTableConfigIdxArray();
				break;
				
			case PP_TABLE_MONITOR:
				ppTableConfigIdxArray = this.ppMonitorMainPanel.getPpTableMonitorIdxArray();
				break;
				
			case PP_USER_TABLE_CONFIG:
				ppTableConfigIdxArray = this.ppUserConfigMainPanel.getPpUserTableConfigIdxArray();
				break;

			case PP_DEV_TABLE_CONFIG:
				ppTableConfigIdxArray = this.ppDevConfigMainPanel.getPpDevTableConfigIdxArray();
				break;
				
			case PP_DEV_TABLE_MONITOR:
				ppTableConfigIdxArray = this.ppDevMonitorMainPanel.getPpDevTableMonitorIdxArray();
				break;
				
			default:
				return;				
		}
		
		ppTableConfigIdxArrayLength = ppTableConfigIdxArray.length;
				
		ppColumnArrActive = new int[ppTableConfigIdxArrayLength];
		
		for( int ppColumnNamesIdx=0; ppColumnNamesIdx<ppTableConfigIdxArrayLength; ppColumnNamesIdx++ )
		{
			if( this.checkBoxActiveArray[ppColumnNamesIdx].isSelected() )
			{
				// The new column order follows the index array, not the order the columns were
				// previously shown in.
				ppColumnArrActive[ppActiveColumnNr] =  ppTableConfigIdxArray[ppColumnNamesIdx]; 
				ppActiveColumnNr++;
				ppActiveBitSet.set( ppColumnNamesIdx );
			}
		}	
		this.ppTable.setColumnArr( ppColumnArrActive, ppActiveColumnNr );
		UtilPreferences.setActivePpColumns( ppTableConfigTypeEnum, ppActiveBitSet );
	}
}
