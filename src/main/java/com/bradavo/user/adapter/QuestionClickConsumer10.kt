/*
 * Per event, passes questions[9]'s answer to the holder adapter's add; needs ten questions.
 */
package com.bradavo.user.adapter

import io.reactivex.functions.Consumer

internal class QuestionClickConsumer10(private val holder: QuestionAdapter.TitleHolder) : Consumer<Any>{
    override fun accept(t: Any?) {
        holder.adapter.add(holder.adapter.questions[9].answer)
    }
}
