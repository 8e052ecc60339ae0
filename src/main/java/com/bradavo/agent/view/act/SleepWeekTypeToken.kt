/*
 * Captures List<String> as a runtime type so Gson can deserialise string arrays.
 */
package com.bradavo.agent.view.act

import com.google.gson.reflect.TypeToken

class SleepWeekTypeToken: TypeToken<List<String>>()
