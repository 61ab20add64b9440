/*
 * Predicate that accepts or rejects a touch by its action code.
 */
package com.daldato.lazyswipe.ui;

public interface TouchFilter {

    boolean accept(int action);
}
