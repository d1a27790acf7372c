package com.norrifen.diabetestest.model;

/**
 * The status code and body text of an HTTP response.
 */
public class MyResponse {

	/**
	 * Both fields are set once, by the constructor.
	 */
	private int status;
	private String body;

	public MyResponse(int status, String body) {
		this.status = status;
		this.body = body;
	}

	public int getStatus() {
		return status;
	}

	public String getBody() {
		return body;
	}
}
