package com.welrenor.duomiread.widget

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText

/**
 * Button that watches input fields and is enabled only while every watched field holds at least
 * minLength characters (1 unless observer(minLength, editText) set it).
 */
class ObserverButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val observed = ArrayList<EditText>()
    private var minLength = 1
    private var choiceFilled = true

    private val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            isEnabled = inputsFilled()
        }
    }

    fun observer(editTexts: Array<out EditText>) {
        for (editText in editTexts) {
            editText.addTextChangedListener(watcher)
            observed.add(editText)
        }
        isEnabled = inputsFilled()
    }

    fun observer(editText: EditText, vararg others: EditText) {
        observer(arrayOf(editText, *others))
    }

    fun observer(minLength: Int, editText: EditText) {
        this.minLength = minLength
        observer(arrayOf(editText))
    }

    /**
     * Sets the enabled state directly, e.g. before a count-down takes the button over.
     */
    fun initBtn(enable: Boolean) {
        isEnabled = enable
    }

    /**
     * Reports an input that is no EditText (a choice in a list): filled tells whether it is
     * made; the button is enabled when it is and the watched fields are filled too.
     */
    fun setObserverInput(input: String, filled: Boolean) {
        choiceFilled = filled
        isEnabled = filled && inputsFilled()
    }

    private fun inputsFilled(): Boolean {
        return choiceFilled && observed.all { it.text.length >= minLength }
    }
}
