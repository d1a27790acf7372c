/*
 * Declares an empty fragment type that takes all of its behaviour from FragParent.
 */
package com.norrifen.diabetestest.fragments;

public class FragStartSurvey extends FragParent {
}
