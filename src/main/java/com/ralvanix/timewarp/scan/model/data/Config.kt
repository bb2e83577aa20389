/*
 * Groups two timing spans, an ads string, four admob ad unit identifiers, a rating string and an
 * interstitial rate.
 */
package com.ralvanix.timewarp.scan.model.data

data class Config(
    val ad_time_span: Int,
    val notification_reminder_time_span: Int,
    val ads: String,
    val admob_ad_unit_id_native: String,
    val admob_ad_unit_id_banner: String,
    val admob_ad_unit_id_intermediary: String,
    val admob_ad_unit_id_openapp: String,
    val rating_app: String,
    val inter_ads_rate: Int
)
