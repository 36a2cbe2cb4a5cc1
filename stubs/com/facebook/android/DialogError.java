/*
 * Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here: an error of a dialog,
 * which this stand-in never raises.
 */
package com.facebook.android;

public class DialogError extends Exception {
}
