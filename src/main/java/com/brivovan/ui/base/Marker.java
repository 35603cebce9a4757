/*
 * Empty interface with no members, used only to tag the types that implement it.
 */
package com.brivovan.ui.base;

public interface Marker {
}
