/*
 * Radio button that calls a change handler's activate when a user action changes its selection
 * from the last known state.
 */
package com.ralvinix.oamp.util;

import com.ralvinix.style.RalvinixRadioButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class UtilRalvinixRadioButton extends RalvinixRadioButton implements ActionListener
{
  private static final long serialVersionUID = 1L;
  private UtilChangeHandler utilChangeAction = null;
  /**
   * Last known selection, kept only while a handler is set; setSelected updates it, so
   * programmatic changes do not count as user changes.
   */
  private boolean selected = false;
  
  public UtilRalvinixRadioButton()
  {
    super();
  }
  
  public UtilRalvinixRadioButton(UtilChangeHandler act)
  {
    super();
    
    if(act != null)
    {
      utilChangeAction = act;
      this.addActionListener(this);
    }
  }
  
  @Override
  public void setSelected(boolean sel)
  {
    if(utilChangeAction != null)
    {
      selected = sel;
    }
      
    super.setSelected(sel);
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    if(utilChangeAction != null)
    {
      // Clicking an already selected button fires an action without a state change, so activate is
      // not called.
      if(isSelected() != selected)
      {
        utilChangeAction.activate();
        selected = isSelected();
      }
    }
  }
}
