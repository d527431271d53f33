/*
 * Stand-in for the Facebook SDK's FacebookException (a sign-in and graph service, not rebuilt
 * here): the error that sign-in and dialogs report.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
