/*
 * Shows a modal dialog that sets or clears a text filter on a ConfiguratorTable. The text field is
 * prefilled from the stored preference for the table kind: config and monitor tables share one
 * value, dev config and dev monitor share another, and the user config table has its own. Filter
 * applies non-empty text to the table's text columns, updates the matching task panel's filter
 * button and stores the text. Reset clears the table's filter and the task panel button but keeps
 * the stored text; Cancel only hides. Each activation moves focus to the text field.
 */
package com.ralvinix.oamp.pp;

import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.pp.PpConfigMainPanel.PpTableConfigTypeEnum;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixDialog;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixTextField;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;

public class PpTableFilterDlg extends RalvinixDialog 
{
	private static final long serialVersionUID = 1L;
	
	// Parameters from creator
	private PpTableConfigTypeEnum ppTableType = null;
	/**
	 * Table that receives the filter columns and text.
	 */
	private ConfiguratorTable ppTable = null;
	
	// Task panels
	private PpConfigTaskPanel ppConfigTaskPanel = null;
	/**
	 * Only the task panel matching ppTableType is assigned; the button handlers call only that
	 * one.
	 */
	private PpMonitorTaskPanel ppMonitorTaskPanel = null;
	private PpUserConfigTaskPanel ppUserConfigTaskPanel = null;
	private PpDevConfigTaskPanel ppDevConfigTaskPanel = null;
	private PpDevMonitorTaskPanel ppDevMonitorTaskPanel = null;
	
	// Contents of that dialog
	private RalvinixPanel ppTableFilterPanel = null;
	private RalvinixTextField textFieldFilter = null;
	private RalvinixButton buttonSearch = null;
	private RalvinixButton buttonReset = null;
	private RalvinixButton buttonCancel = null;

	public PpTableFilterDlg( GuiMain parentFrame, ConfiguratorTable ppTable, PpTableConfigTypeEnum ppTableType, RalvinixPanel panel ) 
	{
		super( parentFrame );
		this.ppTable = ppTable;
		this.ppTableType = ppTableType;
		// A panel of the wrong class throws ClassCastException here; an unhandled type leaves all
		// task panels null, and the handlers then skip the panel call.
		switch ( this.ppTableType )
		{
			case PP_TABLE_CONFIG:
				this.ppConfigTaskPanel = (PpConfigTaskPanel)panel;
				break;
			case PP_USER_TABLE_CONFIG:
				this.ppUserConfigTaskPanel = (PpUserConfigTaskPanel)panel;
				break;
			case PP_DEV_TABLE_CONFIG:
				this.ppDevConfigTaskPanel = (PpDevConfigTaskPanel)panel;
				break;
			case PP_TABLE_MONITOR:
				this.ppMonitorTaskPanel = (PpMonitorTaskPanel)panel;
				break;
			case PP_DEV_TABLE_MONITOR:
				this.ppDevMonitorTaskPanel = (PpDevMonitorTaskPanel)panel;
				break;
			default:
				// other types are currently not supported
		}
		this.initialize();
	}
	
	private void initialize() 
	{
		this.setSize( 320, 180 );
		this.setResizable( false );
		this.setModalityType( Dialog.ModalityType.APPLICATION_MODAL );
		this.setLocationRelativeTo( null );
		this.setTitle( UtilLocale.getString( "TXT_FILTER" ) );
		this.setContentPane( this.getPpTableFilterPanel() );
		// The Filter button is the default button, so pressing Enter in the text field applies the
		// filter.
		this.getRootPane().// make ENTER use system default button
		setDefaultButton( this.getButtonFilter() );

		// call on activate
		this.addWindowListener
		(
			this.new WindowAction()
		);
	}

	private JPanel getPpTableFilterPanel() 
	{
		if( this.ppTableFilterPanel == null ) 
		{
			this.ppTableFilterPanel = new RalvinixPanel();
			this.ppTableFilterPanel.setLayout( null );
			this.ppTableFilterPanel.add( this.getTextFieldFilter(), null );
			this.ppTableFilterPanel.add( this.getButtonFilter(), null );
			this.ppTableFilterPanel.add( this.getButtonReset(), null );
			this.ppTableFilterPanel.add( this.getButtonCancel(), null );
		}
		return this.ppTableFilterPanel;
	}

	/**
	 * The preference is read only when the field is first created, so later changes to the stored
	 * text do not refresh this dialog's field.
	 */
	private RalvinixTextField getTextFieldFilter() 
	{
		String filterText = null;
		
		if( this.textFieldFilter == null ) 
		{
			this.textFieldFilter = new RalvinixTextField();
			// With the panel's null layout the explicit size and location decide placement; the
			// zero preferred size has no effect on it.
			this.textFieldFilter.setPreferredSize( new Dimension( 0, 0 ) );
			this.textFieldFilter.setSize( new Dimension(290, 18) );
			this.textFieldFilter.setLocation( new Point(10, 30) );
			
			// get the filter text available in preferences
			// get and prepopulate filter input field
	        // choose the right preferences filter
			switch( this.ppTableType )
			{
				case PP_TABLE_CONFIG:
				case PP_TABLE_MONITOR:	
					filterText = UtilPreferences.getPpFilter();
					// A missing or empty stored filter leaves the field blank.
					if( !(filterText == null) && !(filterText.isEmpty()) )
					{	
						this.textFieldFilter.setText( filterText );
					}
					break;
					
				case PP_USER_TABLE_CONFIG:
					filterText = UtilPreferences.getPpUserFilter();
					if( !(filterText == null) && !(filterText.isEmpty()) )
					{	
						this.textFieldFilter.setText( filterText );
					}
					break;
					
				case PP_DEV_TABLE_CONFIG:
				case PP_DEV_TABLE_MONITOR:	
					filterText = UtilPreferences.getPpDevFilter();
					if( !(filterText == null) && !(filterText.isEmpty()) )
					{	
						this.textFieldFilter.setText( filterText );
					}
					break;
					
				default:
			}	
		}
		return this.textFieldFilter;
	}

	private RalvinixButton getButtonFilter() 
	{
		if( this.buttonSearch == null ) 
		{
			this.buttonSearch = new RalvinixButton();
			this.buttonSearch.setBounds( new Rectangle(10, 90, 90, 24) );
			this.buttonSearch.setText( UtilLocale.getString( "TXT_FILTER" ) );
			this.buttonSearch.addActionListener
			( 
				new java.awt.event.ActionListener() 
				{
					public void actionPerformed( java.awt.event.ActionEvent e ) 
					{ 
						int i = 0;
						String text = textFieldFilter.getText();
						
						// With an empty field nothing is changed and the dialog just hides, so an
						// existing filter is not cleared; Reset is the way to clear it.
						if( !(text.isEmpty()) )
						{
							// The filter covers the active text columns; icon columns are not
							// among them.
							int textArr[] = ppTable.getTextColumnArr();
							int columnArrayLength = textArr.length;
							// Passes a new array holding the same indices, not the array returned
							// by getTextColumnArr().
							int filterTextArr[] = new int[ columnArrayLength ];
							for( i=0; i<columnArrayLength; i++ )
								filterTextArr[i] = textArr[i];
							
							ppTable.setFilter( filterTextArr, text );
			
							// choose the right preferences filter
							switch( ppTableType )
							{
								// Config and monitor tables write the same preference key, so a
								// filter set on one is prefilled in the other's dialog; the two
								// dev types behave the same way.
								case PP_TABLE_CONFIG:
									ppConfigTaskPanel.setTaskButtonFilter( true, true, text );
									UtilPreferences.setPpFilter( text );
									break;
									
								case PP_USER_TABLE_CONFIG:
									ppUserConfigTaskPanel.setTaskButtonFilter( true, true, text );
									UtilPreferences.setPpUserFilter( text );
									break;
									
								case PP_DEV_TABLE_CONFIG:
									ppDevConfigTaskPanel.setTaskButtonFilter( true, true, text );
									UtilPreferences.setPpDevFilter( text );
									break;
									
								case PP_TABLE_MONITOR:
									ppMonitorTaskPanel.setTaskButtonFilter( true, true, text );
									UtilPreferences.setPpFilter( text );	
									break;
									
								case PP_DEV_TABLE_MONITOR:
									ppDevMonitorTaskPanel.setTaskButtonFilter( true, true, text );
									UtilPreferences.setPpDevFilter( text );	
									break;
									
								default:
							}	
						}		
						setVisible( false );
					}
				}
			);
		}
		return this.buttonSearch;
	}

	private RalvinixButton getButtonReset() 
	{
		if( this.buttonReset == null ) 
		{
			this.buttonReset = new RalvinixButton();
			this.buttonReset.setBounds( new Rectangle(110, 90, 90, 24) );
			this.buttonReset.setText( UtilLocale.getString( "TXT_RESET" ) );
			this.buttonReset.addActionListener
			(
				new java.awt.event.ActionListener() 
				{
					public void actionPerformed( java.awt.event.ActionEvent e ) 
					{ 
						// Passes null for both columns and text; the stored preference is not
						// touched, so the old text is still prefilled the next time the field is
						// created.
						ppTable.setFilter( null, null );
						switch( ppTableType )
						{
							case PP_TABLE_CONFIG:
								ppConfigTaskPanel.setTaskButtonFilter( true, false, null );
								break;
								
							case PP_USER_TABLE_CONFIG:
								ppUserConfigTaskPanel.setTaskButtonFilter( true, false, null );
								break;
								
							case PP_DEV_TABLE_CONFIG:
								ppDevConfigTaskPanel.setTaskButtonFilter( true, false, null );
								break;
								
							case PP_TABLE_MONITOR:
								ppMonitorTaskPanel.setTaskButtonFilter( true, false, null );
								break;
								
							case PP_DEV_TABLE_MONITOR:
								ppDevMonitorTaskPanel.setTaskButtonFilter( true, false, null );
								break;
								
							default:
						}	
						setVisible( false );
					}
				}
			);
		}
		return this.buttonReset;
	}

	private RalvinixButton getButtonCancel() 
	{
		if( this.buttonCancel == null ) 
		{
			this.buttonCancel = new RalvinixButton();
			this.buttonCancel.setBounds( new Rectangle(210, 90, 90, 24) );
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
	
	/**
	 * Inner class for action on activating the window
	 */
	class WindowAction extends WindowAdapter
	{
		/**
		 * getTextFieldFilter returns the existing field here, so focus lands in the same field on
		 * every activation.
		 */
		public void windowActivated( WindowEvent e )
		{
			getTextFieldFilter().requestFocusInWindow();
		}
	}
}
