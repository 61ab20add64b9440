/*
 * Declares an empty generic marker interface with no members.
 */
package com.ixdenor.analytics.mobile.ogury;

interface TypedMarker<T> {
}
