/*
 * Declares an empty final class with no fields or methods.
 */
package com.daldato.lazyswipe;

public final class NoOpPlaceholder {
}
