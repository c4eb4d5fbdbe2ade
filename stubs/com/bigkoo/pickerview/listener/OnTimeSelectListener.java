// Replacement for Android-PickerView 4.x (com.bigkoo.pickerview): own code written from its callers;
// told the date picked when the user confirms.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
