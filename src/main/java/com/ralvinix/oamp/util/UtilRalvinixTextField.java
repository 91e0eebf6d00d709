/*
 * Text field that activates a change handler on typed keys and tracks whether its text changed
 * since the last setText or isChange call.
 */
package com.ralvinix.oamp.util;

import com.ralvinix.style.RalvinixTextField;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class UtilRalvinixTextField extends RalvinixTextField implements KeyListener
{
  private static final long serialVersionUID = 1L;
  private UtilChangeHandler utilChangeHandler = null;
  private String currentString = ""; 
  private boolean changed = false;
  
  public UtilRalvinixTextField()
  {
    super();
  }
  
  public UtilRalvinixTextField(UtilChangeHandler tmp)
  {
    super();
    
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
    // Enter arrives as a line feed character and does not count as an edit.
    if(e.getKeyChar() != (char)10)
    {
      if(utilChangeHandler != null)
      {
        utilChangeHandler.activate();
      }
    }
  }
  
  public void setText(String t)
  {
    super.setText(t);
    // The text set here becomes the baseline that isChange compares against.
    currentString = t;
  }
  
  public void setChanged()
  {
    changed = true;
  }
  
  /**
   * A setChanged flag wins and is cleared. Otherwise the text is compared with the baseline, which
   * is then reset to the current text, so a second call without edits returns false.
   */
  public boolean isChange()
  {
    if(changed == true)
    {
      changed = false;
      return true;
    }
    else
    {
      boolean ret = false; 
      String neuerTextGetestet = this.getText();
      
      if(currentString.equals(neuerTextGetestet) == false)
      {
        ret = true;
      }
      
      currentString = neuerTextGetestet;
      return ret;
    }
  }
}
