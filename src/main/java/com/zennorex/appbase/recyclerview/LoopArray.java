/*
 * ArrayList whose get reads the index modulo size, so any non-negative index cycles through the
 * items.
 */
package com.zennorex.appbase.recyclerview;

import java.util.ArrayList;

public class LoopArray<T> extends ArrayList<T> {

    @Override
    public T get(int index) {
        return super.get(index % size());
    }
}
