/*
 * Interface with no methods, so implementing it adds no behavior.
 */
package com.iab.omid.library.jwplayer.a;

public interface m {
}
