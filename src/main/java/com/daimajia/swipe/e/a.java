/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package com.daimajia.swipe.e;

public interface a {
}
