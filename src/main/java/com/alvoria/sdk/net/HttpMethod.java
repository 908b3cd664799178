/*
 * Sets how KXRequestManager.send sends parameters: Get puts them in the query string and Post
 * sends them as a form-encoded body.
 */
package com.alvoria.sdk.net;

public enum HttpMethod {
	Get, Post
}
