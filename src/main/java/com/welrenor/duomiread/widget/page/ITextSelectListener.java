/*
 * Callbacks while a long-press selection moves (its end characters or its text) and once it is
 * finished.
 */
package com.welrenor.duomiread.widget.page;

/**
 * 长按选中文字的回调
 */
public interface ITextSelectListener {
    void onTextChanging(TxtChar firstSelectedChar, TxtChar lastSelectedChar);

    void onTextChanging(String selectText);

    void onTextSelected(String selectText);
}
