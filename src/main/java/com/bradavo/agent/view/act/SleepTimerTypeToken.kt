/*
 * Gson type token that keeps the generic Map<String, Any> type so JSON can be parsed into a map.
 */
package com.bradavo.agent.view.act

import com.google.gson.reflect.TypeToken

class SleepTimerTypeToken: TypeToken<Map<String, Any>>()
