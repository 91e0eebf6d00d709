package com.ralvinix.oamp.gui;

import java.awt.Component;

/**
 * User object of a navigation tree node: its text, the component shown for it and the object told
 * when it is activated or left (may be null).
 */
public class GuiNavigationNodeInfo {

	public String navItemStr = null;
	public Component component = null;
	public GuiComponentActivationInterface activationNotifyObject = null;

	public GuiNavigationNodeInfo(String navItemStr, Component component) {
		this.navItemStr = navItemStr;
		this.component = component;
	}

	public GuiNavigationNodeInfo(String navItemStr, Component component, GuiComponentActivationInterface activationNotifyObject) {
		this(navItemStr, component);
		this.activationNotifyObject = activationNotifyObject;
	}

	/**
	 * The tree shows this text as the node label.
	 */
	public String toString() {
		return navItemStr;
	}
}
