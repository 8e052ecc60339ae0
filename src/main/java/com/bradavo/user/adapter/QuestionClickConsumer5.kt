/*
 * Per event, passes questions[4]'s answer to the holder adapter's add; needs five questions.
 */
package com.bradavo.user.adapter

import io.reactivex.functions.Consumer

internal class QuestionClickConsumer5(private val holder: QuestionAdapter.TitleHolder) : Consumer<Any>{
    override fun accept(t: Any?) {
        holder.adapter.add(holder.adapter.questions[4].answer)
    }
}
