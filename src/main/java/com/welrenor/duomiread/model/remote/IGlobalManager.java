/*
 * Callback contract through which callers ask for the current login to end.
 */
package com.welrenor.duomiread.model.remote;

public interface IGlobalManager {

    void exitLogin();
}
