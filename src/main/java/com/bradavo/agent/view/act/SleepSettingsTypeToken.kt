/*
 * Gson type token that keeps the List<Times> element type so JSON can be parsed into a list.
 */
package com.bradavo.agent.view.act

import com.google.gson.reflect.TypeToken
import com.bradavo.agent.bean.Times

class SleepSettingsTypeToken: TypeToken<List<Times>>()
