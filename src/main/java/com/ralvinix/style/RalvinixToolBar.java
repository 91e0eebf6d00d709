/*
 * Tool bar using RalvinixToolBarUI with rollover effects turned off.
 */
package com.ralvinix.style;

import javax.swing.JToolBar;

/**
 * action toolbar
 */
public class RalvinixToolBar extends JToolBar {

    private static final long serialVersionUID = -4544882923946477117L;

    public RalvinixToolBar() {
        super();
        setUI(new RalvinixToolBarUI());
        setRollover(false);
    }

}
