/*
 * Holds one media item: a required thumbnail URL, plus an optional full URL, id and video details.
 */
package com.bridebex.foundation.compose.components

import java.util.UUID

data class ImageOrVideoData(val thumbUrl: String, val url: String? = null, val id: UUID? = null, val isVideo: Boolean = false, val videoDurationSeconds: Int = 0)
