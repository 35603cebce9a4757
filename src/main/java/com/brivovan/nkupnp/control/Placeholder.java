/*
 * Empty interface with no members, so implementing it costs nothing.
 */
package com.brivovan.nkupnp.control;

public interface Placeholder {
}
