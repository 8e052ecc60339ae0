/*
 * Update-check response: availability flag, version, download URL, changelog and force flag.
 */
package com.bradavo.config.bean

data class UpdateApp(
    val update: String,
    val new_version: String,
    val apk_file_url: String,
    val target_size: String,
    val constraint: Boolean,
    val update_log: String
)
