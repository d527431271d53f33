/*
 * Stand-in for the Facebook SDK's FacebookRequestError: the error of a graph request of the
 * stand-in Request.
 */
package com.facebook;

public class FacebookRequestError {
	/** CLIENT: the request could not be sent; SERVER: the graph refused it. */
	public enum Category {
		CLIENT, SERVER
	}

	private final Category category;
	private final String errorMessage;

	FacebookRequestError(Category category, String errorMessage) {
		this.category = category;
		this.errorMessage = errorMessage;
	}

	public Category getCategory() {
		return category;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getLocalizedMessage() {
		return errorMessage;
	}
}
