/*
 * Tags for the kind of drawable an image was decoded into, and for the image's type, which here
 * can only be SVG.
 */
package com.payu.assetprovider.enums

enum class DrawableType { Bitmap, PictureDrawable }

enum class ImageType { SVG }
