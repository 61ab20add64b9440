package com.evsavel.duprivacylock.base;

/**
 * Callback that takes a name and an integer result.
 */
public interface ValueCallback
{
	void handle(String name, int ret);
}
