// Replacement for marqueelibrary 1.1 (com.gongwen.marqueen): own code written from its callers;
// told which marquee item was tapped, with its view and data.
package com.gongwen.marqueen.util;

import android.view.View;

public interface OnItemClickListener<V extends View, E> {
    void onItemClickListener(V mView, E mData, int mPosition);
}
