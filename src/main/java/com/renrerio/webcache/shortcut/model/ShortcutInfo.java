/*
 * A mutable description of a shortcut that a page asks for, with every field starting null.
 * ShortcutCreator reads the name, url, action name and action data from it.
 */
package com.renrerio.webcache.shortcut.model;

/**
 * 页面要创建的桌面快捷方式。
 */
public class ShortcutInfo {

	private String description;
	/**
	 * When null, ShortcutCreator uses ACTION_VIEW instead.
	 */
	private String actionName;
	/**
	 * When set, replaces url as the data of the shortcut's intent.
	 */
	private String actionData;
	private String iconUrl;
	private String name;
	private String url;
	private String tag;

	public void setDescription(String description) {
		this.description = description;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getActionData() {
		return actionData;
	}

	public void setActionData(String actionData) {
		this.actionData = actionData;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
