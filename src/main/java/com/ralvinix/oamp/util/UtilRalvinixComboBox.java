/*
 * Combo box that reports user edits to a change handler and tells whether its current value
 * differs from a default set through setDefaultItem. Action and editor key listeners are attached
 * only on request, and only when a handler was given. Each listener event calls the handler's
 * activate.
 */
package com.ralvinix.oamp.util;

import com.ralvinix.style.RalvinixComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class UtilRalvinixComboBox extends RalvinixComboBox implements ActionListener, ItemListener, KeyListener
{
  private static final long serialVersionUID = 1L;
  private UtilChangeHandler utilChangeAction = null;
  /**
   * Baseline for isChange; it stays an empty string until setDefaultItem replaces it.
   */
  private Object firstObject = "";
  
  public UtilRalvinixComboBox() 
  {
    super();
  }
  
  public UtilRalvinixComboBox(UtilChangeHandler act) 
  {
    super();
    
    utilChangeAction = act;
  }
  
  /**
   * Swing keeps duplicate registrations, so calling this twice without deactivateActionListener
   * makes each selection activate the handler twice.
   */
  public void activateActionListener()
  {
    if(utilChangeAction != null)
    {
      this.addActionListener(this);
    }
  }
  
  public void deactivateActionListener()
  {
    if(utilChangeAction != null)
    {
      this.removeActionListener(this);
    }
  }
  
  public void activateEditorKeyListener ()
  {
    if(utilChangeAction != null)
    {
      this.getEditor().getEditorComponent().addKeyListener(this);
    }
  }
  
  public void deactivateEditorKeyListener ()
  {
    if(utilChangeAction != null)
    {
      this.getEditor().getEditorComponent().removeKeyListener(this);
    }
  }

  @Override
  public void actionPerformed(ActionEvent e) 
  {
    action();
  }

  @Override
  public void itemStateChanged(ItemEvent e) 
  {
    action();
  }

  @Override
  public void keyPressed(KeyEvent e) 
  {}

  @Override
  public void keyReleased(KeyEvent e) 
  {}

  @Override
  public void keyTyped(KeyEvent e) 
  {
    action();
  }
  
  private void action()
  {
    if(utilChangeAction != null)
    {
      utilChangeAction.activate();
    }
  }
  
  public boolean isChange ()
  {
    boolean valueReturn = false;
    // The editor's item is preferred so that typed text counts; the selection is used only when
    // the editor returns null.
    Object newContent = this.getEditor().getItem();
    
    if(newContent == null)
    {
      newContent = this.getSelectedItem();
    }
    
    // A null baseline counts any non-null value as a change, and null as no change.
    if(firstObject != null)
    {
      if(firstObject.equals(newContent) == false)
      {
        valueReturn = true;
      }
    }
    else
    {
      if(newContent != null)
      {
        valueReturn = true;
      }
    }
    
    return(valueReturn);
  }
  
  /**
   * Sets both the baseline and the selection, so isChange returns false until the value moves away
   * from obj.
   */
  public void setDefaultItem (Object obj)
  {
    firstObject = obj;
    super.setSelectedItem(firstObject);
  }
}
