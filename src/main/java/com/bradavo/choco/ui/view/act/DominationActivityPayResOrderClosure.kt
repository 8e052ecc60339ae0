package com.bradavo.choco.ui.view.act

import com.google.gson.reflect.TypeToken

class DominationActivityPayResOrderClosure : TypeToken<Map<String, String>>()
