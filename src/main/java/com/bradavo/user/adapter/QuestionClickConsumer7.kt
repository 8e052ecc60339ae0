/*
 * Per event, passes questions[6]'s answer to the holder adapter's add; needs seven questions.
 */
package com.bradavo.user.adapter

import io.reactivex.functions.Consumer

internal class QuestionClickConsumer7(private val holder: QuestionAdapter.TitleHolder) : Consumer<Any>{
    override fun accept(t: Any?) {
        holder.adapter.add(holder.adapter.questions[6].answer)
    }
}
