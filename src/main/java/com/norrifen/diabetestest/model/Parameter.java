/*
 * Holds one name and value pair, built directly or from a JSON object with "name" and "value"
 * keys, and renders it as a URL-encoded query-string segment.
 */
package com.norrifen.diabetestest.model;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A named request parameter.
 */
public class Parameter {

	private String name;
	private Object value;

	public Parameter(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * Both keys must be present, since getString and get throw JSONException for a missing one.
	 */
	public Parameter(JSONObject json) throws JSONException {
		this(json.getString("name"), json.get("value"));
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * The URL-encoded "name=value&" of a query string.
	 */
	@Override
	public String toString() {
		// Name 'page' with value 1 gives "page=1&"; a null value is written as "null" by
		// String.valueOf.
		try {
			return URLEncoder.encode(name, "UTF-8") + "="
					+ URLEncoder.encode(String.valueOf(value), "UTF-8") + "&";
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
