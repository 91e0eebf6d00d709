package com.ralvinix.oamp.util;

import com.ralvinix.style.RalvinixCheckBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Check box that calls activate() on its UtilChangeHandler after each action event, so the OK and
 * Cancel buttons follow user edits.
 */
public class UtilRalvinixCheckBox extends RalvinixCheckBox implements ActionListener 
{
  private static final long serialVersionUID = 1L;
  private UtilChangeHandler utilChangeAction = null;
  
  public UtilRalvinixCheckBox() 
  {
    super();
  }
  
  public UtilRalvinixCheckBox(UtilChangeHandler act) 
  {
    super();
    
    // A null handler registers no listener, so the box then acts as a plain RalvinixCheckBox.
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
