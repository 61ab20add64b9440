/*
 * Callback interface carrying a single completion notification with no arguments.
 */
package io.presage.common.profig.schedule;

public interface CompletionListener {

	void complete();
}
