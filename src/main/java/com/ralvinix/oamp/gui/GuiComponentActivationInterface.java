package com.ralvinix.oamp.gui;

import java.awt.Component;

/**
 * Implemented by components shown through the navigation tree, so they learn when they are shown
 * and left.
 */
public interface GuiComponentActivationInterface {

	/**
	 * @param previousComponent the component shown before, or null
	 */
	public void componentActivated(Component previousComponent);

	public void componentDeactivated();
}
