package com.ralvinix.oamp.guiutil;

import com.ralvinix.style.RalvinixCommon;

/**
 * GuiUtilTextField of fixed size for absolute layouts: placed at x, y with the width of its size
 * type and a height of 18 pixels.
 */
public class GuiUtilTextFieldFS extends GuiUtilTextField {

    private static final long serialVersionUID = 1L;
    private static final int heightTextField = 18;

    public GuiUtilTextFieldFS(int x, int y, RalvinixCommon.TextFieldSizeType size, GuiUtilChangeHandler utilChangeHandler) {
        super(utilChangeHandler);
        setBounds(x, y, size.width, heightTextField);
    }
}
