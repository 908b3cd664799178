// Stand-in for the ad browser's bridge to its own page chrome (the items bar): keeps the items it is given.
package com.renrerio.core.ui.web;

public class WebBridge {

	/** num, txt, imgJson, bgColor of the last setItems */
	public String[] items;

	public void setItems(String num, String txt, String imgJson, String bgColor) {
		items = new String[] { num, txt, imgJson, bgColor };
	}
}
