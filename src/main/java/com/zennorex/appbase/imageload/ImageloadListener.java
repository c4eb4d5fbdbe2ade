/*
 * Declares an empty interface, so implementers take on no methods from it.
 */
package com.zennorex.appbase.imageload;

public interface ImageloadListener {
}
