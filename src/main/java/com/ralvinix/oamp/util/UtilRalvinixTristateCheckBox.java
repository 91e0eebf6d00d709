/*
 * Tristate check box that calls the given change handler's activate on every action event. With a
 * null handler no listener is registered, and it behaves as its base class.
 */
package com.ralvinix.oamp.util;

import com.ralvinix.style.RalvinixTristateCheckbox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class UtilRalvinixTristateCheckBox extends RalvinixTristateCheckbox implements ActionListener 
{
  private static final long serialVersionUID = 1L;
  private UtilChangeHandler utilChangeAction = null;
  
  public UtilRalvinixTristateCheckBox() 
  {
    super();
  }
  
  public UtilRalvinixTristateCheckBox(UtilChangeHandler act) 
  {
    super();
    
    if(act != null)
    {
      utilChangeAction = act;
      this.addActionListener(this);
    }
  }

  @Override
  public void actionPerformed(ActionEvent e) 
  {
    if(utilChangeAction != null)
    {
      utilChangeAction.activate();
    }
  }
}
