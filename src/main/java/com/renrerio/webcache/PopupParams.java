/*
 * A mutable holder for one popup request from a page. host and owner are final and set by the
 * constructor. Every other field is filled by its own setter and keeps the Java default of null,
 * 0, 0.0 or false until then.
 */
package com.renrerio.webcache;

/**
 * 页面请求弹出窗口的参数。
 */
public class PopupParams {

	private final int host;
	private final int owner;
	private String contentType;
	private String innerCallback;
	private String template;
	private int types;
	/**
	 * The four edges are stored as given, with no range or sign check.
	 */
	private int top;
	private int right;
	private int bottom;
	private int left;
	/**
	 * The translations are doubles, unlike the int edges, so fractions are kept.
	 */
	private double transX;
	private double transY;
	private int direction;
	private String parentApp;
	/**
	 * Stays false until setUseCamera(true) is called.
	 */
	private boolean useCamera;

	/**
	 * Only the two fixed ids are needed here. Before any setter runs, getTemplate returns null and
	 * getBottom and getLeft return 0.
	 */
	public PopupParams(int host, int owner) {
		this.host = host;
		this.owner = owner;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setInnerCallback(String innerCallback) {
		this.innerCallback = innerCallback;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public void setTypes(int types) {
		this.types = types;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public int getBottom() {
		return bottom;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public void setTransX(double transX) {
		this.transX = transX;
	}

	public void setTransY(double transY) {
		this.transY = transY;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setParentApp(String parentApp) {
		this.parentApp = parentApp;
	}

	public void setUseCamera(boolean useCamera) {
		this.useCamera = useCamera;
	}
}
