/*
 * Toggles a pair of OK and Cancel buttons between an enabled state after an edit and a disabled
 * state. When a root pane has been set, it also moves the root pane's default button between them.
 * The input components in this package call activate whenever the user changes them.
 */
package com.ralvinix.oamp.util;

import com.ralvinix.style.RalvinixButton;

import javax.swing.JRootPane;

public class UtilChangeHandler 
{
  private RalvinixButton buttonOK = null;
  private RalvinixButton buttonCancel = null;
  private JRootPane rootPane = null;
  /**
   * When false, activate and deactivate leave the Cancel button's enabled state alone.
   */
  private boolean enableDisableCancelButton = true;
  
  public UtilChangeHandler (RalvinixButton ok, RalvinixButton cancel)
  {
    buttonOK = ok;
    buttonCancel = cancel;
  }
  
  public UtilChangeHandler (RalvinixButton ok, RalvinixButton cancel, boolean ch)
  {
    buttonOK = ok;
    buttonCancel = cancel;
    enableDisableCancelButton = ch;
  }
  
  public void initRootPane (JRootPane c)
  {
    // A null pane is ignored, so any pane set earlier stays in use.
    if(c != null)
    {
      rootPane = c;
    }
  }
  
  public void activate ()
  {
    buttonOK.setEnabled(true);
    if(enableDisableCancelButton == true)
    {
      buttonCancel.setEnabled(true);
    }
    
    if(rootPane != null)
    {
      rootPane.setDefaultButton(buttonOK);
    }
  }
  
  public void deactivate ()
  {
    buttonOK.setEnabled(false);
    if(enableDisableCancelButton == true)
    {
      buttonCancel.setEnabled(false);
    }
    
    if(rootPane != null)
    {
      rootPane.setDefaultButton(buttonCancel);
    }
  }
}
