/*
 * Modal message dialog with an icon, one or two text lines, and either an OK button or an OK and
 * Cancel pair, chosen by the dialog type. Each constructor stores the texts, then initialize
 * computes the size and button positions into static fields, builds the content from them and
 * shows the dialog. Because the dialog is application-modal, setVisible blocks, so the constructor
 * returns only after a button or the window close has disposed it. getAction then reports which
 * way it was closed.
 */
package com.ralvinix.oamp.util;

import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixDialog;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.util.UtilResource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingConstants;

public class UtilRalvinixDialog extends RalvinixDialog 
{
  private static final long serialVersionUID = 1L;
  /**
   * Layout constants are in pixels. The non-final static fields among them are recomputed by
   * calculateSize on every construction and read while that same dialog's components are built, so
   * they hold the values of the last constructed dialog.
   */
  private static final int xSizeTxtMin = 215;
  private static final int xSizeSingleChar = 7;
  private static final int maxCntCharPerLine = 80;
  private static       int xSize = 0;
  private static final int ySizeDefault = 150;
  private static       int ySize = 0;
  private static final int ySizeTxtSingleLine = 16;
  private static final int ySpaceBetweenLines = 8;
  private static final int xPosTxt = 60;
  private static final int xSpaceRight = 25;
  private static final int yPosTxt = 20;
  private static       int xSizeTxt = 0;
  private static       int ySizeTxt = 0;
  private static final int xPosIcon = 15;
  private static final int yPosIcon = 20;
  private static final int sizeIcon = 25;
  private static final int xSizeButton = 90;
  private static final int ySizeButton = 25;
  private static int xPosButtonCenter = 0;
  private static int xPosButtonLeft = 0;
  private static int xPosButtonRight = 0;
  private static int yPosButton = 0;
  
  /**
   * Selects title, icon and buttons: Question gets OK and Cancel, the other types get only OK.
   */
  public static enum UtilRalvinixDialogTypeEnum 
  {
    Info,
    Warning,
    Error,
    Question
  }
  
  /**
   * Result of the dialog; it stays None until OK, Cancel or the window close sets it.
   */
  public static enum UtilRalvinixDialogActionEnum 
  {
    None,
    Ok,
    Cancel
  }
  
  /**
   * Convenience subclasses that only fix the type passed to the base constructors.
   */
  public static class UtilRalvinixInfoDialog extends UtilRalvinixDialog
  {
    private static final long serialVersionUID = 1L;
    
    public UtilRalvinixInfoDialog (String txt)
    {
      super(UtilRalvinixDialogTypeEnum.Info, txt);
    }
    
    public UtilRalvinixInfoDialog (String txt, String txt2)
    {
      super(UtilRalvinixDialogTypeEnum.Info, txt, txt2);
    }
  }
  
  public static class UtilRalvinixWarningDialog extends UtilRalvinixDialog
  {
    private static final long serialVersionUID = 1L;
    
    public UtilRalvinixWarningDialog (String txt)
    {
      super(UtilRalvinixDialogTypeEnum.Warning, txt);
    }
    
    public UtilRalvinixWarningDialog (String txt, String txt2)
    {
      super(UtilRalvinixDialogTypeEnum.Warning, txt, txt2);
    }
  }
  
  public static class UtilRalvinixErrorDialog extends UtilRalvinixDialog
  {
    private static final long serialVersionUID = 1L;
    
    public UtilRalvinixErrorDialog (String txt)
    {
      super(UtilRalvinixDialogTypeEnum.Error, txt);
    }
    
    public UtilRalvinixErrorDialog (String txt, String txt2)
    {
      super(UtilRalvinixDialogTypeEnum.Error, txt, txt2);
    }
  }
  
  public static class UtilRalvinixConfirmationDialog extends UtilRalvinixDialog
  {
    private static final long serialVersionUID = 1L;
    
    public UtilRalvinixConfirmationDialog (String txt)
    {
      super(UtilRalvinixDialogTypeEnum.Question, txt);
    }
    
    public UtilRalvinixConfirmationDialog (String txt, String txt2)
    {
      super(UtilRalvinixDialogTypeEnum.Question, txt, txt2);
    }
  }
  
  private enum buttonPosEnum
  {
    left,
    center,
    right
  }
  
  private RalvinixPanel contentPanel = null;
  private RalvinixButton buttonOK = null;
  private RalvinixButton buttonCancel = null;
  private RalvinixLabel labelTxt = null;
  private RalvinixLabel labelTxt2 = null;
  private RalvinixLabel labelIcon = null;
  private UtilRalvinixDialogTypeEnum type = null;
  private UtilRalvinixDialogActionEnum action = UtilRalvinixDialogActionEnum.None;
  private String txt = null;
  private String txt2 = null;

  /**
   * Requires a non-null text, since calculateSize reads its length.
   */
  public UtilRalvinixDialog(UtilRalvinixDialogTypeEnum tTmp, String tmp) 
  {
    super();
    
    type = tTmp;
    txt = tmp;
    
    initialize();
  }

  /**
   * A non-null second text appears as a separate label below the first, in the menu-item font.
   */
  public UtilRalvinixDialog(UtilRalvinixDialogTypeEnum tTmp, String tmp, String tmp2) 
  {
    super();
    
    type = tTmp;
    txt = tmp;
    txt2 = tmp2;
    
    initialize();
  }

  public UtilRalvinixDialogActionEnum getAction() 
  {
    return(action);
  }
  
  /**
   * Size must be computed before setSize and before getContentPanel, whose components read the
   * static positions. setVisible comes last because it blocks until the modal dialog is closed.
   */
  private void initialize() 
  {
    calculateSize();
    this.addWindowListener(new UtilRalvinixDialog.WindowAction());
    this.setSize(xSize, ySize);
    this.setResizable(false);
    // A null argument centres the dialog on the screen.
    this.setLocationRelativeTo(null);
    this.setModalityType(java.awt.Dialog.ModalityType.APPLICATION_MODAL);
    switch(type)
    {
    case Info:
      this.setTitle(UtilLocale.getString("TXT_INFO"));
      break;
     
    case Warning:
      this.setTitle(UtilLocale.getString("TXT_WARNING"));
      break;
        
    case Error:
      this.setTitle(UtilLocale.getString("TXT_ERROR"));
      break;
        
    case Question:
      this.setTitle(UtilLocale.getString("TXT_CONFIRMATION"));
      break;
        
    default:
      break;
    }
    setAction(UtilRalvinixDialogActionEnum.None);
    this.setContentPane(getContentPanel());
    this.setVisible(true);
  }
  
  /**
   * Single text up to 80 characters: width is 7 pixels per character, at least 215. For 20
   * characters, 140 is raised to 215, giving xSize 60+215+25 = 300, a centred button at 150-45 =
   * 105, left at 90-45 = 45, right at 210-45 = 165, and yPosButton 150-75 = 75.
   */
  private void calculateSize()
  {
    int cntCharLine1 = txt.length();
    int maxCntCharLine = cntCharLine1;
    int cntCharLine2 = 0;

    if(txt2 == null)
    {
      if(cntCharLine1 <= UtilRalvinixDialog.maxCntCharPerLine)
      {
        xSizeTxt = UtilRalvinixDialog.xSizeSingleChar * maxCntCharLine;
        if(xSizeTxt < UtilRalvinixDialog.xSizeTxtMin)
        {
          xSizeTxt = UtilRalvinixDialog.xSizeTxtMin;
        }
        ySize = UtilRalvinixDialog.ySizeDefault + 0;// keine weitere Zeile
        ySizeTxt = UtilRalvinixDialog.ySizeTxtSingleLine;
      }
      else
      {
        // Longer text is fixed at 80 characters wide and grows one 16-pixel line per further block
        // of 80. For 200 characters the loop runs twice (200 to 120 to 40), so ySize is 150+32 =
        // 182 and the label is 48 high; exactly 160 characters gives one added line.
        xSizeTxt = UtilRalvinixDialog.maxCntCharPerLine * UtilRalvinixDialog.xSizeSingleChar;
        int cntAdditionalLines = 0;
        
        while(cntCharLine1 > UtilRalvinixDialog.maxCntCharPerLine)
        {
          cntCharLine1 = cntCharLine1 - UtilRalvinixDialog.maxCntCharPerLine;
          cntAdditionalLines = cntAdditionalLines + 1;
        }
        ySize = UtilRalvinixDialog.ySizeDefault + (UtilRalvinixDialog.ySizeTxtSingleLine * cntAdditionalLines);
        ySizeTxt = UtilRalvinixDialog.ySizeTxtSingleLine * (cntAdditionalLines + 1);
      }
    }
    else
    {
      // With two texts, the width follows the longer one and the height adds one line plus the
      // 8-pixel gap; each text is sized as a single line here.
      cntCharLine2 = txt2.length();
      
      if(cntCharLine1 < cntCharLine2)
      {
        maxCntCharLine = cntCharLine2;
      }
      xSizeTxt = UtilRalvinixDialog.xSizeSingleChar * maxCntCharLine;
      if(xSizeTxt < UtilRalvinixDialog.xSizeTxtMin)
      {
        xSizeTxt = UtilRalvinixDialog.xSizeTxtMin;
      }
      ySize = UtilRalvinixDialog.ySizeDefault + UtilRalvinixDialog.ySizeTxtSingleLine + UtilRalvinixDialog.ySpaceBetweenLines;
      ySizeTxt = UtilRalvinixDialog.ySizeTxtSingleLine;
    }
    xSize = UtilRalvinixDialog.xPosTxt + xSizeTxt + UtilRalvinixDialog.xSpaceRight;
    // Left and right buttons are centred on 30% and 70% of the width; integer division truncates,
    // so a width of 305 puts the left button at 91-45 = 46.
    xPosButtonCenter = (xSize/2) - (UtilRalvinixDialog.xSizeButton/2);
    xPosButtonLeft = ((3*xSize)/10) - (UtilRalvinixDialog.xSizeButton/2);
    xPosButtonRight = ((7*xSize)/10) - (UtilRalvinixDialog.xSizeButton/2);
    // Buttons sit 75 pixels above the dialog's bottom edge, so their top lies at 75 plus any extra
    // text height.
    yPosButton = ySize - 75;
  }

  /**
   * Built once and cached; labels are added before the icon and buttons, using the positions
   * calculateSize stored.
   */
  private RalvinixPanel getContentPanel() 
  {
    if (contentPanel == null) 
    {
      contentPanel = new RalvinixPanel();
      contentPanel.setLayout(null);
      contentPanel.add(getLabelTxt());
      if(txt2 != null)
      {
        contentPanel.add(getLabelTxt2());
      }
      labelIcon = new RalvinixLabel();
      labelIcon.setBounds(UtilRalvinixDialog.xPosIcon, UtilRalvinixDialog.yPosIcon, UtilRalvinixDialog.sizeIcon, UtilRalvinixDialog.sizeIcon);
      contentPanel.add(labelIcon);
      
      switch(type)
      {
      case Info:
        labelIcon.setIcon(UtilResource.createImageIcon(this.getClass(),"axialis_info.png",24,24));
        contentPanel.add(getButtonOK(buttonPosEnum.center), null);
        break;
        
      case Warning:
        labelIcon.setIcon(UtilResource.createImageIcon(this.getClass(),"axialis_warning.png",24,24));
        contentPanel.add(getButtonOK(buttonPosEnum.center), null);
        break;
        
      case Error:
        labelIcon.setIcon(UtilResource.createImageIcon(this.getClass(),"axialis_error.png",24,24));
        contentPanel.add(getButtonOK(buttonPosEnum.center), null);
        break;
        
      case Question:
        labelIcon.setIcon(UtilResource.createImageIcon(this.getClass(),"axialis_help.png",24,24));
        contentPanel.add(getButtonOK(buttonPosEnum.left), null);
        contentPanel.add(getButtonCancel(buttonPosEnum.right), null);
        break;
        
      default:
        break;
      }
    }
    
    return(contentPanel);
  }

  private RalvinixLabel getLabelTxt() 
  {
    if(labelTxt == null) 
    {
      labelTxt = new RalvinixLabel();
      labelTxt.setFont(RalvinixCommon.RalvinixFontDialog);
      labelTxt.setHorizontalAlignment(SwingConstants.LEFT);
      labelTxt.setBounds(UtilRalvinixDialog.xPosTxt, UtilRalvinixDialog.yPosTxt, UtilRalvinixDialog.xSizeTxt, UtilRalvinixDialog.ySizeTxt);
      
      // Wrapping in html lets the label break long text over the height calculated for it; text
      // that already contains the tag is left as is.
      if(txt.contains("<html>") == false)
      {
        txt = "<html>" + txt + "</html>";
      }
      labelTxt.setText(txt);
    }
    return(labelTxt);
  }
  
  private RalvinixLabel getLabelTxt2() 
  {
    if(labelTxt2 == null) 
    {
      labelTxt2 = new RalvinixLabel();
      labelTxt2.setFont(RalvinixCommon.RalvinixFontMenuItem);
      labelTxt2.setHorizontalAlignment(SwingConstants.LEFT);
      // Placed one line height plus the 8-pixel gap below the first label's top, matching the
      // extra height calculateSize added.
      labelTxt2.setBounds(UtilRalvinixDialog.xPosTxt, UtilRalvinixDialog.yPosTxt + UtilRalvinixDialog.ySizeTxtSingleLine + UtilRalvinixDialog.ySpaceBetweenLines, UtilRalvinixDialog.xSizeTxt, UtilRalvinixDialog.ySizeTxtSingleLine);
      
      if(txt2.contains("<html>") == false)
      {
        txt2 = "<html>" + txt2 + "</html>";
      }
      labelTxt2.setText(txt2);
    }
    return(labelTxt2);
  }

  private RalvinixButton getButtonOK(buttonPosEnum bpe) 
  {
    // The position argument applies only on the first call, since the button is cached afterwards.
    if (buttonOK == null) 
    {
      buttonOK = new RalvinixButton();
      
      switch(bpe)
      {
      case left:
        buttonOK.setBounds(UtilRalvinixDialog.xPosButtonLeft, UtilRalvinixDialog.yPosButton, UtilRalvinixDialog.xSizeButton, UtilRalvinixDialog.ySizeButton);
        break;
        
      case center:
        buttonOK.setBounds(UtilRalvinixDialog.xPosButtonCenter, UtilRalvinixDialog.yPosButton, UtilRalvinixDialog.xSizeButton, UtilRalvinixDialog.ySizeButton);
        break;
        
      default:
        break;
      }
      
      buttonOK.setText(UtilLocale.getString("TXT_OK"));
      buttonOK.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            // Records Ok before dispose, so the value is in place when the blocked setVisible in
            // initialize returns.
            setAction(UtilRalvinixDialogActionEnum.Ok);
            UtilRalvinixDialog.this.dispose();
          }
        });
    }
    return(buttonOK);
  }

  private RalvinixButton getButtonCancel(buttonPosEnum bpe)
  {
    if (buttonCancel == null) 
    {
      buttonCancel = new RalvinixButton();
      
      switch(bpe)
      {
      case center:
        buttonCancel.setBounds(UtilRalvinixDialog.xPosButtonCenter, UtilRalvinixDialog.yPosButton, UtilRalvinixDialog.xSizeButton, UtilRalvinixDialog.ySizeButton);
        break;
        
      case right:
        buttonCancel.setBounds(UtilRalvinixDialog.xPosButtonRight, UtilRalvinixDialog.yPosButton, UtilRalvinixDialog.xSizeButton, UtilRalvinixDialog.ySizeButton);
        break;
        
      default:
        break;
      }
      
      buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
      buttonCancel.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            // Records Cancel before dispose, for the same reason as the OK button.
            setAction(UtilRalvinixDialogActionEnum.Cancel);
            UtilRalvinixDialog.this.dispose();
          }
        });
    }
    return(buttonCancel);
  }
  
  private void setAction(UtilRalvinixDialogActionEnum actionTmp)
  {
    action = actionTmp;
  }
  
  /**
   * Closing the window by its frame is reported as Cancel, like the Cancel button.
   */
  private class WindowAction extends WindowAdapter
  {
    @Override
    public void windowClosing(WindowEvent we)
    {
      setAction(UtilRalvinixDialogActionEnum.Cancel);
      UtilRalvinixDialog.this.dispose();
    }
  }
}
