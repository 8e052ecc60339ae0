/*
 * Manages the chat input bar through chained bind calls on an instance created by with(activity).
 * All views are lateinit, so the send and add buttons must be bound before the text first changes,
 * and the bottom, emoji and add layouts must be bound before the first panel tap. The edit text is
 * needed before any keyboard call. The send and add buttons swap as text appears, and one panel at
 * a time opens inside the bottom area.
 */
package com.bradavo.chat.config

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

/**
 * 聊天输入区：有文字时显示发送按钮，否则显示加号；表情、加号面板在底部区域切换
 */
class ChatUiHelper private constructor(private val activity: Activity) {
    private lateinit var contentLayout: LinearLayout
    private lateinit var sendButton: Button
    private lateinit var editText: EditText
    private lateinit var bottomLayout: RelativeLayout
    private lateinit var emojiLayout: LinearLayout
    private lateinit var addLayout: LinearLayout
    private lateinit var addButton: ImageView
    private lateinit var emojiButton: ImageView

    fun bindContentLayout(layout: LinearLayout) = apply { contentLayout = layout }

    fun bindToSendButton(button: Button) = apply { sendButton = button }

    fun bindEditText(edit: EditText) = apply {
        editText = edit
        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Whitespace-only text counts as empty, so the send button appears only after a
                // non-blank character.
                val empty = s.toString().trim().isEmpty()
                sendButton.visibility = if (empty) View.GONE else View.VISIBLE
                addButton.visibility = if (empty) View.VISIBLE else View.GONE
            }
        })
        edit.setOnClickListener { hideBottomLayout(true) }
    }

    fun bindBottomLayout(layout: RelativeLayout) = apply { bottomLayout = layout }

    fun bindEmojiLayout(layout: LinearLayout) = apply { emojiLayout = layout }

    fun bindAddLayout(layout: LinearLayout) = apply { addLayout = layout }

    fun bindToAddButton(button: ImageView) = apply {
        addButton = button
        // The panel views are read when the button is clicked, so addLayout and emojiLayout only
        // need to be bound before the first tap.
        button.setOnClickListener { toggle(addLayout, emojiLayout) }
    }

    fun bindToEmojiButton(button: ImageView) = apply {
        emojiButton = button
        button.setOnClickListener { toggle(emojiLayout, addLayout) }
    }

    /** 表情面板：点一个表情插入输入框 */
    fun bindEmojiData() = apply {
        for (emoji in EMOJIS) {
            val item = TextView(activity)
            item.text = emoji
            item.textSize = 24f
            item.setPadding(16, 16, 16, 16)
            // selectionStart is -1 when the field has no cursor, so it is clamped to 0 and the
            // emoji goes at the start.
            item.setOnClickListener { editText.text.insert(editText.selectionStart.coerceAtLeast(0), emoji) }
            emojiLayout.addView(item)
        }
    }

    /**
     * Returns the bar to its idle state: the panel is closed and the add button replaces send. The
     * typed text is left as it is.
     */
    fun showinit() {
        bottomLayout.visibility = View.GONE
        sendButton.visibility = View.GONE
        addButton.visibility = View.VISIBLE
    }

    private fun toggle(show: View, other: View) {
        // Tapping the button of the panel already open closes the bottom area and brings back the
        // keyboard. Any other tap opens the requested panel and hides the other one.
        if (bottomLayout.visibility == View.VISIBLE && show.visibility == View.VISIBLE) {
            hideBottomLayout(true)
        } else {
            // The keyboard is hidden before the panel opens so the two are never shown together.
            hideSoftInput()
            bottomLayout.visibility = View.VISIBLE
            show.visibility = View.VISIBLE
            other.visibility = View.GONE
        }
    }

    /**
     * With showSoftInput true, focus moves to the edit text before the keyboard is requested,
     * because showSoftInput acts on the focused view.
     */
    fun hideBottomLayout(showSoftInput: Boolean) {
        bottomLayout.visibility = View.GONE
        if (showSoftInput) {
            editText.requestFocus()
            imm().showSoftInput(editText, 0)
        }
    }

    fun hideSoftInput() {
        imm().hideSoftInputFromWindow(editText.windowToken, 0)
    }

    private fun imm() = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    companion object {
        private val EMOJIS = listOf("😀", "😂", "😊", "😍", "👍", "🙏", "😭", "😡")

        fun with(activity: Activity) = ChatUiHelper(activity)
    }
}
