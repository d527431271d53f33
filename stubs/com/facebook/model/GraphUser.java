/*
 * Stand-in for the Facebook SDK's GraphUser: a graph object that is a user.
 */
package com.facebook.model;

public interface GraphUser extends GraphObject {
	String getId();
}
