/*
 * Builds and shows a fixed-size message dialog with an icon, an HTML text label and one or two
 * buttons, and records which choice closed it. Each constructor stores its arguments, registers as
 * a listener on the OmiManagement instance when one is given, then calls initialize. initialize
 * sizes the window through calculateSize, sets modality and title, builds the content through the
 * lazy getters and makes the dialog visible. The pixel sizes and positions that calculateSize
 * computes are shared fields read by the later getters, so sizing must run first. Buttons, closing
 * the window and a LINK_CLOSED event each end the dialog and deregister the listener; callers read
 * the outcome through getAction.
 */
package com.ralvinix.oamp.guiutil;

import com.ralvinix.oamp.gui.GuiCommon;
import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.OmiManagement;
import com.ralvinix.omilib.OmiManagementEventEnum;
import com.ralvinix.omilib.OmiManagementEventInterface;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixDialog;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingConstants;

public class GuiUtilDialog extends RalvinixDialog implements OmiManagementEventInterface {

    private static final long serialVersionUID = 1L;

    private OmiManagement omiManagement = null;
    /**
     * Holds this dialog so the anonymous listeners and WindowAction can pass the outer instance
     * when deregistering.
     */
    private GuiUtilDialog guiUtilDialog = null;
    private RalvinixPanel contentPanel = null;
    private RalvinixButton button1 = null;
    private RalvinixButton button2 = null;
    private RalvinixLabel labelText = null;
    private RalvinixLabel labelIcon = null;
    /**
     * Message as given; it must not be null, since calculateSize calls indexOf on it. getLabelText
     * may rewrite it with html tags.
     */
    private String messageText = null;
    /**
     * Optional button captions; null selects a localized default in getButton1/getButton2 and
     * keeps the default 90 px width.
     */
    private String buttonText1 = null;
    private String buttonText2 = null;
    private GuiUtilDialogMessageTypeEnum messageType = null;
    private GuiUtilDialogModalityEnum modalityType = GuiUtilDialogModalityEnum.Modal;
    private GuiUtilDialogOptionTypeEnum optionType = GuiUtilDialogOptionTypeEnum.OptionOK;
    /**
     * Result reported by getAction; stays ActionNone until a button or the window close sets it.
     */
    private GuiUtilDialogActionEnum action = GuiUtilDialogActionEnum.ActionNone;

//  Character sizes separated into 3 categories: line count, cumulative char count and character per line
//  character per line: calculation needs char size and space per line
//  cumulative char count: just in case there is no html label <br> element in message text (line length = all chars)
//  line count: count of sub-strings inside message text with html label <br> element (min. 1; max. depends on maxLines)

    private static final int xSizeTxtMin = 215;                 //  minimum label size upright (in px)
    private static final int xSizeSingleChar = 8;               //  single char size (in px)
    private static final int maxCntCharPerLine = 80;            //  maximum char count per line

    private int xSize = 0;                                      //  dialog size X (width; in px)
    private static final int ySizeDefault = 135;                //  default dialog size Y (height; in px)
    private int ySize = 0;                                      //  dialog size Y (height; in px)
    private static final int ySizeTxtSingleLine = 16;           //  default text label size Y (height; in px)

    private static final int xPosTxt = 60;                      //  position of label X (in px)
    private static final int xSpaceRight = 25;                  //  space between label end and dialog end (right side; in px)

    private static final int yPosTxt = 20;                      //  position of label Y (in px)

    private int xSizeTxt = 0;                                   //  real size of label X (in px)
    private int ySizeTxt = 0;                                   //  real size of label Y (in px)

    private static final int xPosIcon = 15;                     //  position of icon X (in px)
    private static final int yPosIcon = 20;                     //  position of icon Y (in px)
    private static final int sizeIcon = 33;                     //  size of icon (rectangular; in px)

    private static final int maxCntCharPerButton = 10;          //  maximum char count per button

    /**
     * Not final because calculateSize widens it for captions longer than maxCntCharPerButton
     * characters.
     */
    private int xSizeButton1 = 90;                              //  upright width of button 1 (in px)
    private int xSizeButton2 = 90;                              //  upright width of button 2 (in px)
    private static final int ySizeButton = 25;                  //  height of buttons (in px)

    /**
     * Filled by calculateSize and read by getButton1/getButton2 when the buttons are placed.
     */
    private int xPosButtonCenter = 0;                           //  position of button Center X (in px)
    private int xPosButtonLeft = 0;                             //  position of button Left X (in px)
    private int xPosButtonRight = 0;                            //  position of button Right X (in px)
    private int yPosButton = 0;                                 //  position of button Y (in px)

    private enum buttonPosEnum {
        positionLeft, positionCenter, positionRight
    };

    /**
     * Treats closing the window from its frame as a cancel and stops listening for management
     * events.
     */
    private class WindowAction extends WindowAdapter {
        public void windowClosing(WindowEvent e) {
            setAction(GuiUtilDialogActionEnum.ActionCancel);
            if (omiManagement != null) {
                omiManagement.deregisterManagementEventListener(guiUtilDialog);
            }
        }
    }

    public static enum GuiUtilDialogMessageTypeEnum {
        MessageInfo, MessageWarning, MessageError, MessageQuestion
    }

    public static enum GuiUtilDialogOptionTypeEnum {
        OptionOK, OptionYesNo, OptionYesNoCancel, OptionOKCancel
    }

    public static enum GuiUtilDialogActionEnum {
        ActionNone, ActionOK, ActionCancel, ActionYes, ActionNo
    }

    public static enum GuiUtilDialogModalityEnum {
        Modeless, Modal
    }

    /**
     * Uses the default Modal modality and the default button captions.
     */
    public GuiUtilDialog(GuiMain parent, GuiUtilDialogMessageTypeEnum messageType, GuiUtilDialogOptionTypeEnum optionType, String messageText,
            OmiManagement omiManagement) {
        super(parent);
        this.messageType = messageType;
        this.optionType = optionType;
        this.messageText = messageText;
        this.omiManagement = omiManagement;
        if (this.omiManagement != null) {
            // Registering before initialize matters for modal dialogs: setVisible(true) at the end
            // of initialize blocks until the dialog closes, and a LINK_CLOSED event can still
            // reach processManagementEvent while it is shown.
            this.omiManagement.registerManagementEventListener(this);
        }
        this.guiUtilDialog = this;
        initialize();
    }

    /**
     * Full form: also picks the modality and overrides the two button captions.
     */
    public GuiUtilDialog(GuiMain parent, GuiUtilDialogMessageTypeEnum messageType, GuiUtilDialogOptionTypeEnum optionType,
            GuiUtilDialogModalityEnum modalityType, String messageText, String buttonText1, String buttonText2, OmiManagement omiManagement) {
        super(parent);
        this.modalityType = modalityType;
        this.messageType = messageType;
        this.optionType = optionType;
        this.messageText = messageText;
        this.buttonText1 = buttonText1;
        this.buttonText2 = buttonText2;
        this.omiManagement = omiManagement;
        if (this.omiManagement != null) {
            this.omiManagement.registerManagementEventListener(this);
        }
        this.guiUtilDialog = this;
        initialize();
    }

    /**
     * Meaningful after the dialog has closed; for a modal dialog the constructor itself returns
     * only then.
     */
    public GuiUtilDialogActionEnum getAction() {
        return action;
    }

    private void initialize() {
        // Must run before setSize and getContentPanel, which use the sizes and positions it
        // computes.
        calculateSize();
        addWindowListener(new WindowAction());
        setSize(xSize, ySize);
        setResizable(false);
        // A null argument centres the dialog on the screen.
        setLocationRelativeTo(null);
        // Modeless dialogs get the short application name as title and stay on top; modal ones
        // block the whole application and are titled by message type.
        if (modalityType == GuiUtilDialogModalityEnum.Modeless) {
            setModalityType(ModalityType.MODELESS);
            setAlwaysOnTop(true);
            setTitle(GuiCommon.ApplicationNameShort);
        } else {
            setModalityType(ModalityType.APPLICATION_MODAL);
            switch (messageType) {
            case MessageInfo:
                setTitle(UtilLocale.getString("TXT_INFO"));
                break;
            case MessageWarning:
                setTitle(UtilLocale.getString("TXT_WARNING"));
                break;
            case MessageError:
                setTitle(UtilLocale.getString("TXT_ERROR"));
                break;
            case MessageQuestion:
                setTitle(UtilLocale.getString("TXT_CONFIRMATION"));
                break;
            }
        }
        setAction(GuiUtilDialogActionEnum.ActionNone);
        setContentPane(getContentPanel());
        // For an APPLICATION_MODAL dialog this call blocks until the dialog is hidden or disposed.
        setVisible(true);
    }

    /**
     * Derives window size, label size and button positions from the longest text segment between
     * <br> tags and from the caption lengths. Example: "Hello<br>World" has one break and two
     * segments of 5 chars. That gives xSizeTxt = 40, raised to the 215 minimum, xSize = 60+215+25
     * = 300, ySize = 135+16 = 151, ySizeTxt = 32 and yPosButton = 151-25-50 = 76. The centre
     * button lands at 150-45 = 105, the left at 90-45 = 45 and the right at 210-45 = 165.
     */
    private void calculateSize() {
        int maxLines = 5;
        int cntLines = 0;
        int[] posBrArr = new int[maxLines];
        int brFrom = 0;
        int brPos = 0;
        int brForm = 0;
        int brIgn = 0;
        int brTo = 0;
        int brAdd = 0;
        int charCntMax = 0;
        String subTxt = null;
        int cntCharTot = 0;
        int cntLinesHelp = 0;
        // Records the start index of up to maxLines <br> tags; each search resumes one char past
        // the last match. Tags after the fifth are not recorded and stay inside the last segment.
        do {
            brPos = messageText.indexOf("<br>", brFrom);
            if ((brPos != -1) && cntLines < maxLines) {
                posBrArr[cntLines] = brPos;
                brFrom = brPos + 1;
                cntLines++;
            }
        } while ((brPos != -1) && (cntLines < maxLines));
        if (cntLines > 0) {
            // cntLines breaks give cntLines+1 segments: before the first tag, between tags
            // (skipping the 4 chars of <br>), and after the last tag.
            for (int i = 0; i <= cntLines; i++) {
                if (i == 0) {
                    subTxt = messageText.substring(brForm, posBrArr[i]);
                } else if (i == cntLines) {
                    subTxt = messageText.substring(posBrArr[i - 1] + 4);
                } else {
                    subTxt = messageText.substring(posBrArr[i - 1] + 4, posBrArr[i]);
                }
                if (subTxt.length() > charCntMax) {
                    charCntMax = subTxt.length();
                }
            }
        } else {
            // With no break the whole text counts as one line.
            charCntMax = messageText.length();
        }
        // Short lines: width is 8 px per char but at least 215 px, and the height adds 16 px per
        // break.
        if (charCntMax <= maxCntCharPerLine) {
            xSizeTxt = charCntMax * xSizeSingleChar;
            if (xSizeTxt < xSizeTxtMin) {
                xSizeTxt = xSizeTxtMin;
            }
            ySize = ySizeDefault + ySizeTxtSingleLine * cntLines;
            ySizeTxt = ySizeTxtSingleLine + ySizeTxtSingleLine * cntLines;
        } else {
            // Over 80 chars the width is capped at 640 px and the longest segment is treated as
            // wrapping, with cntLinesHelp counting the extra wrapped lines. Example: 200 chars
            // subtracts 80 twice (120, then 40), giving 2 extra lines, so with no breaks ySize =
            // 135+32 = 167 and ySizeTxt = 16*3 = 48. A 160-char segment gives only 1 extra line,
            // because the loop stops at exactly 80.
            xSizeTxt = maxCntCharPerLine * xSizeSingleChar;
            cntCharTot = charCntMax;
            do {
                cntCharTot -= maxCntCharPerLine;
                cntLinesHelp++;
            } while (cntCharTot > maxCntCharPerLine);
            ySize = ySizeDefault + ySizeTxtSingleLine * cntLinesHelp + ySizeTxtSingleLine * cntLines;
            ySizeTxt = ySizeTxtSingleLine * (cntLinesHelp + 1) + ySizeTxtSingleLine * cntLines;
        }
        xSize = xPosTxt + xSizeTxt + xSpaceRight;
        // Buttons sit 50 px above the bottom edge of the dialog.
        yPosButton = ySize - ySizeButton - 50;
        xPosButtonCenter = (xSize / 2) - (xSizeButton1 / 2);
        // A caption longer than 10 chars widens its button in proportion, e.g. 15 chars gives
        // 15*90/10 = 135 px. The left and right buttons are centred at 30% and 70% of the dialog
        // width.
        if ((buttonText1 != null && (buttonText1.length() > maxCntCharPerButton)) || (buttonText2 != null && (buttonText2.length() > maxCntCharPerButton))) {
            if (buttonText1 != null && (buttonText1.length() > maxCntCharPerButton)) {
                xSizeButton1 = (buttonText1.length() * xSizeButton1) / maxCntCharPerButton;
            }
            if (buttonText2 != null && (buttonText2.length() > maxCntCharPerButton)) {
                xSizeButton2 = (buttonText2.length() * xSizeButton2) / maxCntCharPerButton;
            }
            xPosButtonLeft = ((xSize * 3) / 10) - (xSizeButton1 / 2);
            xPosButtonRight = ((xSize * 7) / 10) - (xSizeButton2 / 2);
        } else {
            xPosButtonLeft = ((xSize * 3) / 10) - (xSizeButton1 / 2);
            // Here both widths are still the 90 px default, so using xSizeButton1 for the right
            // button gives the same position.
            xPosButtonRight = ((xSize * 7) / 10) - (xSizeButton1 / 2);
        }
    }

    /**
     * Built once and cached; the null layout means every child relies on the bounds derived in
     * calculateSize.
     */
    private RalvinixPanel getContentPanel() {
        if (contentPanel == null) {
            contentPanel = new RalvinixPanel();
            contentPanel.setLayout(null);
            contentPanel.add(getLabelText());
            labelIcon = new RalvinixLabel();
            labelIcon.setBounds(xPosIcon, yPosIcon, sizeIcon, sizeIcon);
            contentPanel.add(labelIcon);
            // Any message type without its own case, MessageInfo included, shows the info icon.
            switch (messageType) {
            case MessageWarning:
                labelIcon.setIcon(GuiUtilIcon.getIconWarning(GuiUtilIcon.GuiUtilIconSizeEnum.IconSizeLarge));
                break;
            case MessageError:
                labelIcon.setIcon(GuiUtilIcon.getIconError(GuiUtilIcon.GuiUtilIconSizeEnum.IconSizeLarge));
                break;
            case MessageQuestion:
                labelIcon.setIcon(GuiUtilIcon.getIconHelp(GuiUtilIcon.GuiUtilIconSizeEnum.IconSizeLarge));
                break;
            default:
                labelIcon.setIcon(GuiUtilIcon.getIconInfo(GuiUtilIcon.GuiUtilIconSizeEnum.IconSizeLarge));
            }
            // OptionYesNo and OptionOKCancel place two buttons, left and right; OptionOK takes the
            // default branch with a single centred button.
            switch (optionType) {
            case OptionYesNo:
                contentPanel.add(getButton1(buttonPosEnum.positionLeft), null);
                contentPanel.add(getButton2(buttonPosEnum.positionRight), null);
                break;
            case OptionYesNoCancel:
                // TODO: implement code for <OptionYesNoCancel>
                break;
            case OptionOKCancel:
                contentPanel.add(getButton1(buttonPosEnum.positionLeft), null);
                contentPanel.add(getButton2(buttonPosEnum.positionRight), null);
                break;
            default:
                contentPanel.add(getButton1(buttonPosEnum.positionCenter), null);
            }
        }
        return contentPanel;
    }

    private RalvinixLabel getLabelText() {
        if (labelText == null) {
            labelText = new RalvinixLabel();
            labelText.setHorizontalAlignment(SwingConstants.LEFT);
            labelText.setBounds(xPosTxt, yPosTxt, xSizeTxt, ySizeTxt);
            // Adds html tags only when the text contains no <html> marker, and overwrites
            // messageText with the wrapped form.
            if (!messageText.contains("<html>")) {
                messageText = "<html>" + messageText + "</html>";
            }
            labelText.setText(messageText);
        }
        return labelText;
    }

    /**
     * Any position other than positionLeft, positionRight included, uses the centred x coordinate.
     * The caption defaults to Yes for OptionYesNo and to OK otherwise.
     */
    private RalvinixButton getButton1(buttonPosEnum position) {
        if (button1 == null) {
            button1 = new RalvinixButton();
            switch (position) {
            case positionLeft:
                button1.setBounds(xPosButtonLeft, yPosButton, xSizeButton1, ySizeButton);
                break;
            case positionCenter:
            default:
                button1.setBounds(xPosButtonCenter, yPosButton, xSizeButton1, ySizeButton);
            }
            if (buttonText1 != null) {
                button1.setText(buttonText1);
            } else {
                if (optionType == GuiUtilDialogOptionTypeEnum.OptionYesNo) {
                    button1.setText(UtilLocale.getString("TXT_YES"));
                } else {
                    button1.setText(UtilLocale.getString("TXT_OK"));
                }
            }
            // Records the choice, stops listening for management events and hides the dialog,
            // which ends a blocked modal setVisible call.
            button1.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (optionType == GuiUtilDialogOptionTypeEnum.OptionYesNo) {
                        setAction(GuiUtilDialogActionEnum.ActionYes);
                    } else {
                        setAction(GuiUtilDialogActionEnum.ActionOK);
                    }
                    if (omiManagement != null) {
                        omiManagement.deregisterManagementEventListener(guiUtilDialog);
                    }
                    setVisible(false);
                }
            });
        }
        return button1;
    }

    /**
     * The position argument is ignored: every call places the button at the right-hand position.
     * The caption defaults to No for OptionYesNo and to Cancel otherwise.
     */
    private RalvinixButton getButton2(buttonPosEnum position) {
        if (button2 == null) {
            button2 = new RalvinixButton();
            switch (position) {
            default:
                button2.setBounds(xPosButtonRight, yPosButton, xSizeButton2, ySizeButton);
                if (buttonText2 != null) {
                    button2.setText(buttonText2);
                } else {
                    if (optionType == GuiUtilDialogOptionTypeEnum.OptionYesNo) {
                        button2.setText(UtilLocale.getString("TXT_NO"));
                    } else {
                        button2.setText(UtilLocale.getString("TXT_CANCEL"));
                    }
                }
                // Mirrors button 1: records No or Cancel, deregisters and hides.
                button2.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (optionType == GuiUtilDialogOptionTypeEnum.OptionYesNo) {
                            setAction(GuiUtilDialogActionEnum.ActionNo);
                        } else {
                            setAction(GuiUtilDialogActionEnum.ActionCancel);
                        }
                        if (omiManagement != null) {
                            omiManagement.deregisterManagementEventListener(guiUtilDialog);
                        }
                        setVisible(false);
                    }
                });
            }
        }
        return button2;
    }

    private void setAction(GuiUtilDialogActionEnum action) {
        this.action = action;
    }

    @Override
    public void processManagementEvent(OmiManagementEventEnum managementEvent) {
        if (managementEvent == OmiManagementEventEnum.LINK_CLOSED) {
            if (this.omiManagement != null) {
                this.omiManagement.deregisterManagementEventListener(this.guiUtilDialog);
            }
            this.dispose();
        }
    }
}
