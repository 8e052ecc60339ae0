package com.bradavo.agent.view.act

import com.google.gson.reflect.TypeToken

class DeviceDetailsActivitySleepDayClosure: TypeToken<List<String>>()
