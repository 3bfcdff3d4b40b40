/*
 * Composables that show rows and grids of image or video thumbnails loaded with Coil, plus a
 * single tile for adding an image. The plain-string entry points wrap each URL in ImageOrVideoData
 * and forward to the ImageOrVideo variants, turning the click back into the thumbUrl string. The
 * row and the grid both draw each entry through ImageOrVideoItem, which loads and clips the
 * thumbnail and overlays a duration label for videos. The camera tile appears only when an add
 * callback is supplied. AddImage picks between that tile and a preview of a local URL.
 */
package com.bridebex.foundation.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.BorderStroke
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.bridebex.foundation.R
import com.bridebex.foundation.compose.ui.VerticalGrid
import com.bridebex.foundation.extensions.formatMinutesSeconds

@Composable
fun ScrollableImageRow(
    images: List<String>,
    imageSize: Int = 64,
    onAddImageSelected: (() -> Unit)? = null,
    onImageClicked: ((String) -> Unit)? = null
) {
    // Each string becomes an ImageOrVideoData built from that string alone. A non-null click
    // lambda is always passed, so every item stays clickable even when onImageClicked is null, and
    // a tap then does nothing.
    ScrollableImageOrVideoRow(
        images.map { ImageOrVideoData(it) },
        imageSize,
        onAddImageSelected,
        { onImageClicked?.invoke(it.thumbUrl) }
    )
}

@Composable
fun ScrollableImageOrVideoRow(
    images: List<ImageOrVideoData>,
    imageSize: Int = 64,
    onAddImageSelected: (() -> Unit)? = null,
    onImageClicked: ((ImageOrVideoData) -> Unit)? = null
) {
    // Remembering the list state keeps the row's scroll position across recompositions.
    val lazyListState = rememberLazyListState()
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        state = lazyListState
    ) {
        // Items are emitted by index, so images[index] relies on the list not changing between
        // this size read and the item lambda.
        items(images.size) { index ->
            ImageOrVideoItem(images[index], imageSize, onImageClicked)
        }

        // The upload tile is added after all the images, and only when a callback exists. With an
        // empty list and a null callback, the row renders nothing.
        if (onAddImageSelected != null) {
            item {
                // The icon is drawn unscaled and tinted inside a 1 dp rounded border placed after
                // the padding. It therefore takes the same footprint as a thumbnail: with
                // imageSize 64 the border surrounds a 58 dp area.
                Image(
                    imageVector = Icons.Filled.PhotoCamera,
                    contentDescription = stringResource(id = R.string.upload_image),
                    modifier = Modifier
                        .size(imageSize.dp)
                        .padding(3.dp)
                        .border(
                            BorderStroke(1.dp, colorResource(R.color.background_disabled)),
                            shape = RoundedCornerShape(4.dp)
                        )
                        .clickable {
                            onAddImageSelected()
                        },
                    contentScale = ContentScale.None,
                    colorFilter = ColorFilter.tint(
                        colorResource(R.color.background_disabled)
                    )
                )
            }
        }
    }
}

@Composable
fun ImageGrid(
    images: List<String>,
    modifier: Modifier = Modifier,
    imageSize: Int = 64,
    centeredRows: Boolean = true,
    onImageClicked: ((String) -> Unit)? = null
) {
    // The wrapping and click conversion are the same as in ScrollableImageRow, so grid items are
    // also always clickable.
    ImageOrVideoGrid(
        images = images.map { image -> ImageOrVideoData(image) },
        modifier = modifier,
        imageSize = imageSize,
        centeredRows = centeredRows,
        onImageClicked = { imageData -> onImageClicked?.invoke(imageData.thumbUrl) }
    )
}

@Composable
fun ImageOrVideoGrid(
    images: List<ImageOrVideoData>,
    modifier: Modifier = Modifier,
    imageSize: Int = 64,
    centeredRows: Boolean = true,
    onImageClicked: ((ImageOrVideoData) -> Unit)? = null
) {
    // The tile size in dp becomes the grid's column size, and each cell is drawn by the same item
    // composable as the row.
    VerticalGrid(
        data = images,
        columnSize = imageSize.dp,
        modifier = modifier
            .fillMaxWidth(),
        centeredRows = centeredRows
    ) { imageOrVideo ->
        ImageOrVideoItem(imageOrVideo, imageSize, onImageClicked)
    }
}

@Composable
fun ImageOrVideoItem(
    data: ImageOrVideoData,
    imageSize: Int = 64,
    onImageClicked: ((ImageOrVideoData) -> Unit)? = null
) {
    // The Box takes imageSize dp and pads 3 dp on each side. The inner image asks for imageSize
    // again but is bounded by the padded space that remains.
    Box(
        modifier = Modifier
            .size(imageSize.dp)
            .padding(3.dp),
    ) {
        // The gray placeholder shows until the thumbnail loads, and Crop fills the square without
        // letterboxing.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(data.thumbUrl)
                .placeholder(R.drawable.image_border_gray)
                .build(),
            contentDescription = null,
            modifier = Modifier
                .size(imageSize.dp)
                .clip(RoundedCornerShape(4.dp))
                .let { imageModifier ->
                    if (onImageClicked != null) {
                        imageModifier.clickable {
                            onImageClicked(data)
                        }
                    } else {
                        imageModifier
                    }
                },
            contentScale = ContentScale.Crop,
        )
        // For videos, the duration badge sits in the bottom-right corner on a translucent black
        // background, so the white text stays readable over any thumbnail.
        if (data.isVideo) {
            Text(
                modifier = Modifier
                    .background(Color.Black.copy(alpha = 0.44F), shape = RectangleShape)
                    .padding(horizontal = 8.dp, vertical = 2.dp)
                    .align(alignment = Alignment.BottomEnd),
                text = data.videoDurationSeconds.formatMinutesSeconds(),
                color = Color.White,
                fontSize = 10.sp,
            )
        }
    }
}

@Composable
fun AddImage(
    localUrl: String?,
    imageSize: Int = 64,
    modifier: Modifier = Modifier,
    onAddImageSelected: () -> Unit,
    onImageClicked: ((String) -> Unit)? = null,
) {
    // A null, empty or whitespace-only URL shows the camera tile; any other value shows the
    // preview.
    if (localUrl.isNullOrBlank()) {
        Image(
            imageVector = Icons.Filled.PhotoCamera,
            contentDescription = stringResource(id = R.string.upload_image),
            modifier = modifier
                .size(imageSize.dp)
                .padding(3.dp)
                .border(
                    BorderStroke(1.dp, colorResource(R.color.background_disabled)),
                    shape = RoundedCornerShape(4.dp)
                )
                .clickable {
                    // Only this branch calls onAddImageSelected. Once a URL is set, a tap reaches
                    // only onImageClicked, if one is given.
                    onAddImageSelected()
                },
            contentScale = ContentScale.None,
            colorFilter = ColorFilter.tint(
                colorResource(R.color.background_disabled)
            )
        )
    } else {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The caller's modifier is applied to whichever branch is drawn, so sizing and
            // placement match in both states.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(localUrl)
                    .placeholder(R.drawable.image_border_gray)
                    .build(),
                contentDescription = null,
                modifier = modifier
                    .size(imageSize.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .let { modifier ->
                        if (onImageClicked != null) {
                            modifier.clickable {
                                // localUrl is non-null here, because isNullOrBlank lets the
                                // compiler smart-cast it in this branch.
                                onImageClicked(localUrl)
                            }
                        } else {
                            modifier
                        }
                    },
                contentScale = ContentScale.Crop
            )
        }
    }
}
