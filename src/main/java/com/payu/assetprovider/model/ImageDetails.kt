package com.payu.assetprovider.model

import com.payu.assetprovider.enums.DrawableType

/** A fetched image: a Bitmap or a PictureDrawable, or both null when the fetch failed. */
class ImageDetails(val drawableType: DrawableType?, @get:JvmName("getImage") val drawable: Any?)
