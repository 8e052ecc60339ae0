/*
 * Gson type token for decoding a JSON object into a map with string keys.
 */
package com.bradavo.choco.ui.view.act

import com.google.gson.reflect.TypeToken

class MapTypeToken : TypeToken<Map<String, Any>?>()
