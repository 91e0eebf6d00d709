package com.ralvinix.oamp.util;

import com.ralvinix.style.RalvinixPasswordField;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Password field that calls activate() on its UtilChangeHandler for each typed key, so the OK and
 * Cancel buttons follow user edits.
 */
public class UtilRalvinixPasswordField extends RalvinixPasswordField implements KeyListener
{
  private static final long serialVersionUID = 1L;
  private UtilChangeHandler utilChangeHandler = null;
  
  public UtilRalvinixPasswordField()
  {
    super();
  }
  
  public UtilRalvinixPasswordField(UtilChangeHandler tmp)
  {
    super();
    
    // A null handler registers no listener, so nothing is reported.
    if(tmp != null)
    {
      utilChangeHandler = tmp;
      this.addKeyListener(this);
    }
  }

  @Override
  public void keyPressed(KeyEvent e)
  {
  }

  @Override
  public void keyReleased(KeyEvent e)
  {
  }

  @Override
  public void keyTyped(KeyEvent e)
  {
    // Enter confirms the field and does not count as an edit.
    if(e.getKeyChar() != (char)10)
    {
      if(utilChangeHandler != null)
      {
        utilChangeHandler.activate();
      }
    }
  }
}
