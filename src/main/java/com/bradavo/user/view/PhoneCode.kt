package com.bradavo.user.view

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/** 验证码输入框：每位一格，输满时回调 onSuccess */
class PhoneCode(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val boxes = LinearLayout(context)
    private val input = EditText(context)
    private var listener: OnInputListener? = null

    interface OnInputListener {
        fun onSuccess(code: String)
        fun onInput()
    }

    init {
        repeat(LENGTH) {
            val box = TextView(context)
            box.gravity = Gravity.CENTER
            box.textSize = 22f
            box.setTextColor(Color.BLACK)
            boxes.addView(box, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        // Digits only, and at most LENGTH of them.
        input.inputType = InputType.TYPE_CLASS_NUMBER
        input.filters = arrayOf(InputFilter.LengthFilter(LENGTH))
        // The invisible EditText takes the taps and keystrokes. The boxes only mirror its text.
        input.alpha = 0f
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Boxes past the text length are cleared, so deleting a digit empties its box.
                for (i in 0 until LENGTH) (boxes.getChildAt(i) as TextView).text = s.getOrNull(i)?.toString() ?: ""
                listener?.onInput()
                // onInput runs on every change. onSuccess runs each time the text reaches LENGTH,
                // including after a digit is deleted and typed again.
                if (s.length == LENGTH) listener?.onSuccess(s.toString())
            }
        })
        addView(boxes, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Added after the boxes so it lies on top of them and receives the touches.
        addView(input, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setOnInputListener(listener: OnInputListener) {
        this.listener = listener
    }

    companion object {
        const val LENGTH = 6
    }
}
