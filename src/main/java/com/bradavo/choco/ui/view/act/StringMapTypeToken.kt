/*
 * Keeps Map<String, String> for Gson, which a plain class literal erases.
 */
package com.bradavo.choco.ui.view.act

import com.google.gson.reflect.TypeToken

class StringMapTypeToken : TypeToken<Map<String, String>>()
