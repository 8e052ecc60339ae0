package com.bradavo.config.config

/** 传输加速域名的 OSS 上传 */
object OSS_Accelerate : OssUploader("https://oss-accelerate.aliyuncs.com")
