/*
 * Stand-in for the Facebook SDK's FacebookOperationCanceledException: what a sign-in or dialog
 * that the user backed out of reports.
 */
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
