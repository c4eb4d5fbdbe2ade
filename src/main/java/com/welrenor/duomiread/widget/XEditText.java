/*
 * A TextWatcher regroups the text of a phone-class field after every edit and restores the cursor
 * by counting digits. beforeTextChanged marks when the user deletes a single separator.
 * afterTextChanged then also removes the digit before that separator, so a backspace over a space
 * takes a digit instead of being undone by regrouping. The formatting flag marks the watcher's own
 * replace, which fires the watcher again, so that nested pass does nothing.
 */
package com.welrenor.duomiread.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * EditText whose shown text may hold separators: in a phone field (inputType phone) the digits
 * are grouped 3-4-4 with spaces while the user types ("138 1234 5678", 13 characters).
 * getTextEx() gives the text without the separators, setTextEx() fills the field.
 */
public class XEditText extends AppCompatEditText {

    private static final String SEPARATOR = " ";
    private static final int[] PHONE_PATTERN = {3, 4, 4};

    private boolean formatting = false;

    public XEditText(Context context) {
        super(context);
        init();
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            private int separatorDeletedAt = -1;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Only a one-character deletion made by the user is marked. During the watcher's
                // own replace the flag is set, so the mark stays -1.
                separatorDeletedAt = !formatting && count == 1 && after == 0
                        && s.charAt(start) == SEPARATOR.charAt(0) ? start : -1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting || !isPhoneField()) {
                    return;
                }
                String text = s.toString();
                int cursor = getSelectionEnd();
                // Worked example: in "138 1234" with the cursor after the space, a backspace
                // leaves "1381234" with the mark at 3. Index 2 is then removed, giving "131234"
                // with the cursor at 2, which regroups to "131 234". The mark must be above 0, so
                // a separator at the very start is left alone.
                if (separatorDeletedAt > 0 && separatorDeletedAt <= text.length()) {
                    text = text.substring(0, separatorDeletedAt - 1) + text.substring(separatorDeletedAt);
                    cursor = separatorDeletedAt - 1;
                }
                separatorDeletedAt = -1;
                // The number of digits left of the cursor is the same before and after regrouping,
                // so the cursor is put back after that many digits.
                int digitsBefore = text.substring(0, Math.max(0, Math.min(cursor, text.length())))
                        .replace(SEPARATOR, "").length();
                String grouped = group(text.replace(SEPARATOR, ""));
                // Text that already has the right grouping is left alone, so the user's own cursor
                // placement is kept.
                if (!grouped.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), grouped);
                    formatting = false;
                    setSelection(positionAfterDigits(grouped, digitsBefore));
                }
            }
        });
    }

    /**
     * Walks the grouped text and counts only non-separator characters. For 4 digits in "138 1234
     * 5678" it returns 5. For 0 digits it returns 0, and for more digits than exist it returns the
     * text's length.
     */
    private static int positionAfterDigits(String grouped, int digits) {
        int pos = 0;
        while (digits > 0 && pos < grouped.length()) {
            if (!grouped.startsWith(SEPARATOR, pos)) {
                digits--;
            }
            pos++;
        }
        return pos;
    }

    private boolean isPhoneField() {
        return (getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE;
    }

    private static String group(String plain) {
        StringBuilder sb = new StringBuilder();
        int index = 0;
        // Groups of 3, 4 and 4 are cut while digits remain. "13812" gives "138 12", and
        // "138123456789" gives "138 1234 56789".
        for (int i = 0; i < PHONE_PATTERN.length && index < plain.length(); i++) {
            int end = Math.min(index + PHONE_PATTERN[i], plain.length());
            if (sb.length() > 0) {
                sb.append(SEPARATOR);
            }
            sb.append(plain, index, end);
            index = end;
        }
        // Whatever goes past the pattern is kept as typed.
        sb.append(plain.substring(index));
        return sb.toString();
    }

    public String getTextEx() {
        Editable text = getText();
        return text == null ? "" : text.toString().replace(SEPARATOR, "");
    }

    public void setTextEx(String text) {
        // setText runs the watcher, so in a phone field the shown text is already grouped, and the
        // cursor goes to its end.
        setText(text);
        Editable shown = getText();
        if (shown != null) {
            setSelection(shown.length());
        }
    }
}
