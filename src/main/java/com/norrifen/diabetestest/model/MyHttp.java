/*
 * Sends form parameters to the survey server and returns the status code and body as a MyResponse.
 * Parameters are collected first, and then buildUrl sets fullurl. GET bakes the parameters into
 * the query string, so they must be added before buildUrl. POST reads them at execute time as a
 * form body. Both execute paths read the whole body, append the platform line separator after each
 * line, and log the status without checking it.
 */
package com.norrifen.diabetestest.model;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class MyHttp {

	private String fullurl;
	private List<Parameter> params = new ArrayList<Parameter>();

	public MyHttp() {
	}

	public MyHttp(String fullurl) {
		this.fullurl = fullurl;
	}

	/**
	 * Builds one Parameter per JSON object. fullurl stays null until buildUrl is called.
	 */
	public MyHttp(JSONArray ja) throws JSONException {

		for (int i = 0, count = ja.length(); i < count; i++) {
			params.add(new Parameter(ja.getJSONObject(i)));
		}
	}

	public void addParam(String name, Object value) {
		Parameter prm = new Parameter(name, value);
		params.add(prm);
	}

	public Object getParam(int index) {
		return params.get(index).getValue();
	}

	public void clearParams() {
		params.clear();
	}

	public void buildUrl(String method) {
		buildUrl(method, false);
	}

	public void buildUrl(String method, boolean post) {
		// The server's address is a setting; runs and tests point it at this machine.
		String server = System.getProperty("survey.server", "http://diabetes.example");
		if (post) {
			// No slash is added here, so a method of "/save" gives server + "/customers/1/save".
			fullurl = server + "/customers/1" + method;
		} else {
			String prmsStr = "";

			if (!params.isEmpty()) {
				prmsStr = "?";
				for (Parameter prm : params) {
					prmsStr += prm.toString();
				}
				// Drops the final character of the joined parameter strings. With no parameters no
				// "?" is added, so "list" gives server + "/customers/1/list".
				prmsStr = prmsStr.substring(0, prmsStr.length() - 1);
			}

			fullurl = server + "/customers/1/" + method
					+ prmsStr;

		}
	}

	// /// HTTP GET METHOD
	public MyResponse executeHttpGet() throws IOException {
		return executeHttpGet(fullurl);
	}

	public MyResponse executeHttpGet(String urlString) throws IOException {

		// A new client is made for each call, so nothing carries over between requests.
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(urlString);
		HttpResponse response = httpclient.execute(httpget);

		int statusCode = response.getStatusLine().getStatusCode();
		Log.i("o",
				"getResponseCode " + response.getStatusLine().getStatusCode());

		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(response.getEntity().getContent()));

		StringBuffer stringBuffer = new StringBuffer("");
		String line = "";
		String LineSeparator = System.getProperty("line.separator");
		while ((line = bufferedReader.readLine()) != null) {
			// The separator is also added after the last line, so a non-empty body always ends
			// with one.
			stringBuffer.append(line + LineSeparator);
		}
		bufferedReader.close();
		String result = stringBuffer.toString();
		Log.i("o", "result " + result);
		// Bodies of error statuses are returned as well; the caller must check the status code.
		return new MyResponse(statusCode, result);
	}

	// /// HTTP POST METHOD

	public MyResponse executeHttpPost() throws Exception {

		Log.i("o", fullurl);
		return executeHttpPost(fullurl);
	}

	public MyResponse executeHttpPost(String urlString) throws Exception {

		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(urlString);

		// The capacity of 2 is only a starting size; the list grows for any number of parameters.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		for (Parameter prm : params) {
			nameValuePairs
					.add(new BasicNameValuePair(prm.getName(), prm.getValue()
							.toString()));
			// The entity is rebuilt on each pass and the last one holds every pair. With no
			// parameters, no body is set. UTF-8 keeps Arabic text, which ISO-8859-1 turns into '?'.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
		}

		// Execute HTTP Post Request
		HttpResponse response = httpclient.execute(httppost);

		int statusCode = response.getStatusLine().getStatusCode();
		Log.i("o",
				"getResponseCode " + response.getStatusLine().getStatusCode());

		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(response.getEntity().getContent()));

		StringBuffer stringBuffer = new StringBuffer("");
		String line = "";
		String LineSeparator = System.getProperty("line.separator");
		while ((line = bufferedReader.readLine()) != null) {
			stringBuffer.append(line + LineSeparator);
		}
		bufferedReader.close();
		String result = stringBuffer.toString();
		Log.i("o", "result " + result);

		return new MyResponse(statusCode, result);

	}

	@Override
	public String toString() {
		// Returns null if neither the URL constructor nor buildUrl has set the URL.
		return fullurl;
	}
}
