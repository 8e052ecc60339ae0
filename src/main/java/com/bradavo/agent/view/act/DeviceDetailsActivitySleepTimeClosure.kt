package com.bradavo.agent.view.act

import com.google.gson.reflect.TypeToken
import com.bradavo.agent.bean.Times

class DeviceDetailsActivitySleepTimeClosure: TypeToken<List<Times>>()
