/*
 * Checks that the app starts under Robolectric: App.kv stores and reads back an int, and an OkGo
 * GET to the update endpoint reaches the server and returns a body naming 1.1.0 as the new
 * version.
 */
package com.bradavo.config

import com.bradavo.Backend
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppTest : Backend() {

    @Test
    fun startsAndSendsRequestsToTheStandIn() {
        App.kv.encode("userId", 7)
        assertEquals(7, App.kv.decodeInt("userId"))
        var body: String? = null
        OkGo.get<String>("https://app.backend.example/choco-upms/appUpdate/android/1.0.0").execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                body = response.body()
            }
        })
        // body is set from OkGo's callback, so the test waits until it arrives.
        waitFor { body != null }
        assertTrue(body!!, body!!.contains("\"new_version\":\"1.1.0\""))
    }
}
