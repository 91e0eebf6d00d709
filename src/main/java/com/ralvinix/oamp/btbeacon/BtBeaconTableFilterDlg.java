/*
 * Modal dialog that applies or clears a text filter on a beacon table and reports the result back
 * to the task panel that opened it. The table type given at construction decides which of the two
 * task-panel fields is set, and later which one the Filter and Reset buttons update. The text
 * field starts with the last stored filter string, and Filter writes a non-empty entry back to
 * preferences. Each of the three buttons ends by hiding the dialog, which returns control to the
 * caller blocked in setVisible(true).
 */
package com.ralvinix.oamp.btbeacon;

import com.ralvinix.oamp.gui.GuiMain;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class BtBeaconTableFilterDlg extends RalvinixDialog
{
    private static final long serialVersionUID = 1L;

	private ConfiguratorTable btBeaconTable = null;
	private RalvinixPanel btBeaconTableFilterPanel = null;
	private BtBeaconConfigTaskPanel btBeaconConfigTaskPanel = null;
	private BtBeaconMonitorTaskPanel btBeaconMonitorTaskPanel = null;
	private RalvinixTextField textFieldFilter = null;
	private RalvinixButton buttonFilter = null;
	private RalvinixButton buttonReset = null;
	private RalvinixButton buttonCancel = null;
	private BtBeaconConfigMainPanel.BtBeaconTableConfigTypeEnum btBeaconTableType = null;


    public BtBeaconTableFilterDlg( GuiMain guiMain, ConfiguratorTable btBeaconTable,
                                   BtBeaconConfigMainPanel.BtBeaconTableConfigTypeEnum btBeaconTableConfigType, RalvinixPanel panel )
    {
		super( guiMain );
		this.btBeaconTable = btBeaconTable;
		this.btBeaconTableType = btBeaconTableConfigType;
		// The panel argument is cast to match the type, so a config type needs a
		// BtBeaconConfigTaskPanel and a monitor type a BtBeaconMonitorTaskPanel, or a
		// ClassCastException follows; any other value leaves both panel fields null.
		switch ( btBeaconTableConfigType )
		{
    		case BT_BEACON_TABLE_CONFIG:
				this.btBeaconConfigTaskPanel = (BtBeaconConfigTaskPanel)panel;
    			break;
    		case BT_BEACON_TABLE_MONITOR:
    			this.btBeaconMonitorTaskPanel = (BtBeaconMonitorTaskPanel)panel;
    			break;
    		default:
    			break;
		}

		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize()
	{
		this.setSize(320, 180);
		this.setResizable(false);
		// Application modality blocks input to other windows until a button hides the dialog, and
		// passing null to setLocationRelativeTo centers it on the screen.
		this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		this.setLocationRelativeTo(null);
		this.setTitle( UtilLocale.getString( "TXT_FILTER" ));
		this.setContentPane( getBtBeaconTableFilterPanel() );
		// Making Filter the default button lets Enter in the text field apply the filter.
		this.getRootPane().setDefaultButton( getButtonFilter() );

		this.addWindowListener(new WindowAction());
	}

	/**
	 * This method initializes btBeaconTableFilterPanel	
	 * 	
	 * @return com.ralvinix.style.RalvinixPanel	
	 */
	private RalvinixPanel getBtBeaconTableFilterPanel()
	{
		if (btBeaconTableFilterPanel == null)
		{
			btBeaconTableFilterPanel = new RalvinixPanel();
			// With a null layout each child uses the absolute bounds set in its getter: the three
			// 90-pixel buttons sit at x 10, 110 and 210 on y 90, leaving 10-pixel gaps.
			btBeaconTableFilterPanel.setLayout(null);
			btBeaconTableFilterPanel.add(getTextFieldFilter(), null);
			btBeaconTableFilterPanel.add(getButtonFilter(), null);
			btBeaconTableFilterPanel.add(getButtonReset(), null);
			btBeaconTableFilterPanel.add(getButtonCancel(), null);
		}
		return btBeaconTableFilterPanel;
	}

	private RalvinixTextField getTextFieldFilter()
	{
		if (textFieldFilter == null)
		{
			textFieldFilter = new RalvinixTextField();
			textFieldFilter.setPreferredSize( new Dimension( 0, 0 ));
			textFieldFilter.setSize( new Dimension( 290, 18 ));
			textFieldFilter.setLocation( new Point( 10, 30 ));

			String macAddrFilter = UtilPreferences.getBtBeaconFilter();
			if (macAddrFilter != null && !macAddrFilter.isEmpty())
				textFieldFilter.setText( macAddrFilter );
		}
		return textFieldFilter;
	}
	
	private RalvinixButton getButtonFilter()
	{
		if (buttonFilter == null)
		{
			buttonFilter = new RalvinixButton();
			buttonFilter.setBounds(10, 90, 90, 24);
			buttonFilter.setText( UtilLocale.getString( "TXT_FILTER" ));
			buttonFilter.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent actionevent)
				{
					String filterText = textFieldFilter.getText();
					// Empty text closes the dialog without touching the table's filter, the task
					// button or the stored preference.
					if (!filterText.isEmpty())
					{						
						int textColumns[] = btBeaconTable.getTextColumnArr();
						int activeColumnNb = textColumns.length;
						
						// Passes the active text columns; icon columns are not among them.
						int textColumns2[] = new int[ activeColumnNb ];
						
						for (int i=0; i<activeColumnNb; i++)
							textColumns2[i] = textColumns[i];

						btBeaconTable.setFilter( textColumns2, filterText );

						// Both branches enable the task button, switch it to the active icon and
						// put the filter text in its tool tip, then store the text so the next
						// dialog opens pre-filled.
						switch (btBeaconTableType)
						{
    						case BT_BEACON_TABLE_CONFIG:
        						btBeaconConfigTaskPanel.setTaskButtonFilter( true, true, filterText );
        						UtilPreferences.setBtBeaconFilter( filterText );
    							break;
    						case BT_BEACON_TABLE_MONITOR:
    							btBeaconMonitorTaskPanel.setTaskButtonFilter( true, true, filterText );
    							UtilPreferences.setBtBeaconFilter( filterText );
    							break;
    						default:
    							break;
						}
					}
					setVisible(false);
				}
			});
		}
		return buttonFilter;
	}

	private RalvinixButton getButtonReset()
    {
		if (buttonReset == null)
		{
			buttonReset = new RalvinixButton();
			buttonReset.setBounds(110, 90, 90, 24);
			buttonReset.setText( UtilLocale.getString( "TXT_RESET" ));
			buttonReset.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent actionevent)
				{
					// Passing null for both columns and text clears the table filter; the task
					// button stays enabled with the inactive icon and no tool tip, while the
					// stored preference is left as it was, so the next dialog still shows the last
					// applied text.
					btBeaconTable.setFilter( null, null );

					switch (btBeaconTableType)
					{
    					case BT_BEACON_TABLE_CONFIG:
        					btBeaconConfigTaskPanel.setTaskButtonFilter( true, false, null );
        					break;
    					case BT_BEACON_TABLE_MONITOR:
        					btBeaconMonitorTaskPanel.setTaskButtonFilter( true, false, null );
        					break;
    					default:
    						break;
					}
					setVisible(false);
				}
			});
		}
		return buttonReset;
	}

	private RalvinixButton getButtonCancel() 
    {
		if (buttonCancel == null)
		{
			buttonCancel = new RalvinixButton();
			buttonCancel.setBounds(210, 90, 90, 24);
			buttonCancel.setText( UtilLocale.getString( "TXT_CANCEL" ));
			buttonCancel.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent actionevent)
				{
					setVisible(false);
				}
			} );
		}
		return buttonCancel;
	}
    
	class WindowAction extends WindowAdapter
	{
		public void windowActivated(WindowEvent windowevent)
		{
			// Focus is requested on every activation so typing goes straight into the filter
			// field.
			getTextFieldFilter().requestFocusInWindow();
		}
	}
}
