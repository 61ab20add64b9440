/*
 * Kinds of media; the activity picks one by its ordinal in the "media" extra.
 */
package com.evsavel.duprivacylock.fileencrypt;

public enum MediaType {
	IMAGE,
	VIDEO,
	FILE
}
