/*
 * Per event, prints a line, then passes questions[0]'s answer to the holder adapter's add.
 */
package com.bradavo.user.adapter

import io.reactivex.functions.Consumer

internal class QuestionClickConsumer1(private val holder: QuestionAdapter.TitleHolder) : Consumer<Any>{
    override fun accept(t: Any?) {
        System.out.println("点击")
        holder.adapter.add(holder.adapter.questions[0].answer)
    }
}
