/*
 * Progress dialog that drives a batch send from a configuration panel, one item per timer tick.
 * createTimerTask starts a java.util.Timer whose SendTimerTask calls the caller's sendAdd,
 * sendChange or sendDelete with the current index, advances the count and updates the progress
 * value. On the last item the task cancels the timer, resets the status bar and disposes the
 * dialog. The Cancel button, a LINK_CLOSED management event and closing the window each cancel the
 * same timer through the shared sendTimer field, so createTimerTask must run before any of them.
 */
package com.ralvinix.oamp.gui;

import com.ralvinix.oamp.btbeacon.BtBeaconConfigMainPanel;
import com.ralvinix.oamp.pp.PpConfigMainPanel;
import com.ralvinix.oamp.pp.PpDevConfigMainPanel;
import com.ralvinix.oamp.pp.PpUserConfigMainPanel;
import com.ralvinix.oamp.rfp.RfpConfigMainPanel;
import com.ralvinix.oamp.rfp.RfpImportPanel;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.videodev.VideoDevConfigMainPanel;
import com.ralvinix.omilib.OmiManagementEventEnum;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.util.UtilSpy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Timer;
import java.util.TimerTask;

public class GuiProgressSendTimerDlg extends GuiProgressDlg
{
	private static final long serialVersionUID = 1L;
	
	private Timer sendTimer = null;
	public GuiProgressSendTimerDlg guiProgressSendTimerDlg = null;
	/**
	 * Milliseconds, used both as the first delay and as the period, so each item is sent 25 ms
	 * after the previous one.
	 */
	public static final int sendDelay = 25;
	
	public enum ActionType
	{
		Add,
		Change,
		Delete,
	}
	
	public GuiProgressSendTimerDlg( String message, boolean infinite, boolean cancel )
	{
		super( message, infinite, cancel );
		guiProgressSendTimerDlg = this;
		
		// Add Window Listener
		this.addWindowListener( new WindowAction() );
	}
	
	/**
	 * This method initializes buttonCancel	
	 * 	
	 * @return com.ralvinix.style.RalvinixButton	
	 */
    protected RalvinixButton getButtonCancel() 
    {
		if (buttonCancel == null)
		{
			buttonCancel = new RalvinixButton();
			buttonCancel.setText( UtilLocale.getString( "TXT_CANCEL" ));
			buttonCancel.setBounds( 150, 120, 90, 25 );
			buttonCancel.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent actionevent)
				{
					sendTimer.cancel();
					GuiMain.getGuiStatusBarObject().showAppState( GuiStatusBar.AppStateEnum.APP_STATE_OK, null );
					dispose();
				}
			} );
		}
		return buttonCancel;		
	}

    
	public void processManagementEvent( OmiManagementEventEnum omiManagementEvent )
	{
		// Only LINK_CLOSED is handled; any other event is ignored and the send keeps running.
		if ( omiManagementEvent == OmiManagementEventEnum.LINK_CLOSED )
		{
			sendTimer.cancel();
			GuiMain.getGuiStatusBarObject().showAppState( GuiStatusBar.AppStateEnum.APP_STATE_OK, null );
			dispose();
			return;
		}
	}


	
	public class SendTimerTask extends TimerTask
	{
		Object caller = null;
		ActionType type = null;
		int nbSent;
		int nbToBeSent;
		
		public SendTimerTask( Object caller, ActionType type, int nbSent, int nbToBeSent, Timer timer )
		{
			this.caller = caller;
			this.type = type;
			// The outer field is set here rather than in createTimerTask, whose local variable of
			// the same name does not reach it; every stop path relies on this assignment.
			GuiProgressSendTimerDlg.this.sendTimer = timer;
			this.nbSent = nbSent;
			this.nbToBeSent = nbToBeSent;
		}
	
		/**
		 * Runs on the Timer's background thread, not the Swing event thread. Dispatch goes by the
		 * caller's runtime type: Add is acted on only for RfpImportPanel, Delete and Change only
		 * for the other panels, and an unknown caller logs an error but still counts as sent.
		 */
		@Override 
	    public void run() 
		{
			
			if ( caller instanceof PpConfigMainPanel )
			{
				if ( type == ActionType.Delete )
					((PpConfigMainPanel)caller).sendDelete( nbSent );

				if ( type == ActionType.Change )
					((PpConfigMainPanel)caller).sendChange( nbSent );
			}
			else if ( caller instanceof PpUserConfigMainPanel )
			{
				if ( type == ActionType.Delete )
					((PpUserConfigMainPanel)caller).sendDelete( nbSent );

				if ( type == ActionType.Change )
					((PpUserConfigMainPanel)caller).sendChange( nbSent );
			}
			else if ( caller instanceof PpDevConfigMainPanel )
			{
				if ( type == ActionType.Delete )
					((PpDevConfigMainPanel)caller).sendDelete( nbSent );

				if ( type == ActionType.Change )
					((PpDevConfigMainPanel)caller).sendChange( nbSent );
			}
 			else if ( caller instanceof RfpConfigMainPanel )
 			{
				if ( type == ActionType.Delete )
					((RfpConfigMainPanel)caller).sendDelete( nbSent );

				if ( type == ActionType.Change )
					((RfpConfigMainPanel)caller).sendChange( nbSent );
			}
			else if ( caller instanceof RfpImportPanel )
			{
				if ( type == ActionType.Add )
					((RfpImportPanel)caller).sendAdd( nbSent );
			}
			else if ( caller instanceof BtBeaconConfigMainPanel )
			{
				if ( type == ActionType.Delete )
					((BtBeaconConfigMainPanel)caller).sendDelete( nbSent );

		    	if ( type == ActionType.Change )
		    		((BtBeaconConfigMainPanel)caller).sendChange( nbSent );
		    }
			else if ( caller instanceof VideoDevConfigMainPanel )
			{
				if ( type == ActionType.Delete )
					((VideoDevConfigMainPanel)caller).sendDelete( nbSent );

				if ( type == ActionType.Change )
					((VideoDevConfigMainPanel)caller).sendChange( nbSent );
			}
			else
				UtilSpy.spyError( UtilSpy.SpyIdEnum.GEN_INFO, this, "SendTimerTask: unknown calling class" );

		   	// Example with nbSent 0 and nbToBeSent 3: the ticks send items 0, 1 and 2 and show 33
		   	// then 66 (integer division), and the third tick reaches 3 and stops the timer instead
		   	// of showing 100.
		   	nbSent++;
		   	if(nbSent == nbToBeSent)
			{
		   		sendTimer.cancel();
		   		GuiMain.getGuiStatusBarObject().showAppState( GuiStatusBar.AppStateEnum.APP_STATE_OK, null );
		   		guiProgressSendTimerDlg.dispose();
			}
	    	else
	    		setValue( 100*nbSent/nbToBeSent );
		}
	}

    
	/**
	 * nbSent is the starting index, so a send can begin partway through the list; nbToBeSent is
	 * the count at which it stops.
	 */
	public void createTimerTask( Object caller, ActionType type, int nbSent, int nbToBeSent )
  	{
    	Timer sendTimer = new Timer();
    	sendTimer.schedule( new GuiProgressSendTimerDlg.SendTimerTask( caller, type, nbSent, nbToBeSent, sendTimer), sendDelay, sendDelay );
  	}
    
    
	class WindowAction extends WindowAdapter 
	{
  	    @Override
  		public void windowClosing( WindowEvent e )
  	    {
			// Unlike Cancel and the end of the task, this path does not call dispose itself.
			sendTimer.cancel();
			GuiMain.getGuiStatusBarObject().showAppState( GuiStatusBar.AppStateEnum.APP_STATE_OK, null );
  	    }
	}
}
