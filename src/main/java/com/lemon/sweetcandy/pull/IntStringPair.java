/*
 * Holds a mutable pair of an int code and a message string.
 */
package com.lemon.sweetcandy.pull;

public class IntStringPair {
	public int code;
	public String message;

	public IntStringPair(int status, String info) {
		this.code = status;
		this.message = info;
	}

}
