/*
 * Anything that reports its size in bytes, such as the items an ItemPager holds.
 */
package com.duapps.antivirus.base;

public interface Sizeable {
    long getByteCount();
}
