package com.bradavo.agent.view.act

import com.google.gson.reflect.TypeToken

class DeviceDetailsActivityOnResumeDataClosure1x1x1: TypeToken<Map<String, Any>>()
