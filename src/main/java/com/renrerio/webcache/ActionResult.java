/*
 * Has exactly three constants, in ordinal order Success, UnSupport, Exception.
 */
package com.renrerio.webcache;

/**
 * 页面宿主对一个动作的回答。
 */
public enum ActionResult {
	Success, UnSupport, Exception
}
