/*
 * Stand-in for socialauth-android's SocialAuthError, which no registry serves.
 */
package org.brickred.socialauth.android;

public class SocialAuthError extends Exception {
}
