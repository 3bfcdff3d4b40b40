/*
 * One gallery card: an image URI and its file id, null until uploaded.
 */
package com.ew.fleetwatcherdriverdevice.presentation.dvir

import android.net.Uri

data class ImageItem(val uri: Uri, val fileId: String?)
