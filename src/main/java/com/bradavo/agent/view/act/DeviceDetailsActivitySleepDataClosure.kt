package com.bradavo.agent.view.act

import com.google.gson.reflect.TypeToken

class DeviceDetailsActivitySleepDataClosure: TypeToken<Map<String, Any>>()
