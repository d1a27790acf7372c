/*
 * Declares a fragment type with public fields for a question's index, id, type, answer array and
 * passed flag.
 */
package com.norrifen.diabetestest.fragments;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragQuestion extends FragParent {
	public int index, id, type;
	public JSONArray answers;
	public boolean passed;
	
	public FragQuestion(int index, int type, JSONObject json) {
		
	}

}
