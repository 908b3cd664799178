/*
 * An immutable pair of page URL and callback function name. equals and hashCode make it usable as
 * a map key or set element.
 */
package com.renrerio.webcache;

/**
 * 页面登记的回调：页面地址与函数名。
 */
public class TaskInfo {

	private final String url;
	private final String functionName;

	public TaskInfo(String url, String functionName) {
		this.url = url;
		this.functionName = functionName;
	}

	public String getUrl() {
		return url;
	}

	public String getFunctionName() {
		return functionName;
	}

	/**
	 * An empty function name still passes; only a null name fails.
	 */
	public boolean isValid() {
		return url != null && url.length() > 0 && functionName != null;
	}

	@Override
	public boolean equals(Object o) {
		// Both fields are dereferenced here, so equals and hashCode rely on url and functionName
		// being non-null, as isValid checks.
		return o instanceof TaskInfo && url.equals(((TaskInfo) o).url)
				&& functionName.equals(((TaskInfo) o).functionName);
	}

	@Override
	public int hashCode() {
		// Example: the hash is url.hashCode()*31 + functionName.hashCode(), which wraps on int
		// overflow.
		return url.hashCode() * 31 + functionName.hashCode();
	}
}
