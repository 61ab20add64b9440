/*
 * Component contract exposing a name and a path.
 */
package com.evsavel.duprivacylock.logic.vault.model;

import com.evsavel.duprivacylock.logic.registry.core.api.Component;

public interface FolderItem extends Component
{
    String getName();
    String getPath();
}
