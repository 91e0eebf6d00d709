/*
 * Text field that signals a change handler on typed keys and lets callers poll whether its content
 * changed since the last check. setText and isChange keep currentString as the last known content,
 * so text set through setText is not reported as a change.
 */
package com.ralvinix.oamp.guiutil;

import com.ralvinix.style.RalvinixTextField;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class GuiUtilTextField extends RalvinixTextField implements KeyListener {

    private static final long serialVersionUID = 1L;
    private GuiUtilChangeHandler utilChangeHandler = null;
    private String currentString = "";
    private boolean changed = false;

    public GuiUtilTextField() {
        super();
    }

    /**
     * With a null handler no key listener is added, so typing triggers nothing.
     */
    public GuiUtilTextField(GuiUtilChangeHandler utilChangeHandler) {
        if (utilChangeHandler != null) {
            this.utilChangeHandler = utilChangeHandler;
            this.addKeyListener(this);
        }
    }

    public void setText(String text) {
        super.setText(text);
        this.currentString = text;
    }

    public void setChanged() {
        this.changed = true;
    }

    /**
     * A pending setChanged flag wins and is cleared. Otherwise the text is compared with the
     * snapshot and then stored, so a second call without edits returns false.
     */
    public boolean isChange() {
        boolean isChange = false;
        String text;
        if (this.changed) {
            this.changed = false;
            isChange = true;
        } else {
            text = this.getText();
            isChange = !this.currentString.equals(text);
            this.currentString = text;
        }
        return isChange;
    }

    @Override
    public void keyPressed(KeyEvent event) {

    }

    @Override
    public void keyReleased(KeyEvent event) {

    }

    @Override
    public void keyTyped(KeyEvent event) {
        // Enter is skipped; every other typed character activates the handler.
        if (event.getKeyChar() != KeyEvent.VK_ENTER) {
            if (this.utilChangeHandler != null) {
                this.utilChangeHandler.activate();
            }
        }
    }
}
