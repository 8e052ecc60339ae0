package com.bradavo.video.bean

/** 霸屏视频：地址、封面、播放它的设备 */
data class TiktokBean(
    val videoUrl: String,
    val coverImgUrl: String,
    val deviceNo: String,
    val content: String
)
