/*
 * Scroll pane whose view and viewport are made non-opaque so the pane's common background color
 * shows through. The one-argument constructor fixes the policies to a vertical bar as needed and
 * no horizontal bar.
 */
package com.ralvinix.style;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class RalvinixScrollPane extends JScrollPane {
    private static final long serialVersionUID = -2874533123627645199L;
    int bg_offset = 0;
    Component view;
    public RalvinixScrollPane(Component view) {
        // Delegating first means the view has already been placed and made transparent before it
        // is recorded and the viewport is cleared.
        this(view, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_NEVER);
        // Keeps the view only when it is a JComponent, so the field stays null for plain AWT
        // components.
        if(view instanceof JComponent)
            this.view = view;
        getViewport().setOpaque(false);
        setBackground(RalvinixCommon.RalvinixColorCommon);
    }

    public RalvinixScrollPane(Component component, int verticalPolicy,
            int horizontalPolicy) {
        super(component, verticalPolicy, horizontalPolicy);
        if(component != null) {
            component.setLocation(2, 2);
            if(component instanceof JComponent) {
                ((JComponent) component).setOpaque(false);
            }
        }
    }

}
