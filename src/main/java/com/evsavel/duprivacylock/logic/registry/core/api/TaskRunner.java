/*
 * Component that starts a Task and reports through the returned boolean whether the task was
 * accepted.
 */
package com.evsavel.duprivacylock.logic.registry.core.api;

public interface TaskRunner extends Component {
public boolean execute(Task task);
}
