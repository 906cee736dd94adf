/*
 * Reads the photo file's EXIF orientation tag and returns a bitmap turned or mirrored to match,
 * using one Matrix built per call and applied by Bitmap.createBitmap.
 */
package com.privenor.pptv.Utils

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface

/**
 * Applies the rotation and mirroring that a photo's EXIF orientation asks for.
 */
class ImageManager {
    companion object {
        fun modifyOrientation(bitmap: Bitmap, imagePath: String?): Bitmap {
            // A null path, or a file without the tag, counts as ORIENTATION_NORMAL.
            val orientation = imagePath?.let {
                ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            } ?: ExifInterface.ORIENTATION_NORMAL
            val matrix = Matrix()
            // Normal, transpose, transverse and any other value reach else, and the input bitmap
            // comes back as it is.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.preScale(-1f, 1f)
                ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.preScale(1f, -1f)
                else -> return bitmap
            }
            // For a quarter turn, width and height swap, e.g. 4000x3000 becomes 3000x4000; the
            // true flag smooths the resampling.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }
    }
}
