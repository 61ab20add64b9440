/*
 * Holds no members and defines no behaviour.
 */
package com.duapps.scene;

public final class ScenePlaceholder {
}
