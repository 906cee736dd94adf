package com.privenor.pptv.Utils

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Image files in the app's own external pictures folders, which need no storage permission.
 */
class FileUtil {
    companion object {
        private fun newImageName(): String =
            "JPEG_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + "_"

        /** An empty .jpg for the camera to write into. */
        fun createImageFile(context: Context): File =
            File.createTempFile(newImageName(), ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES))

        /** Saves the bitmap as a JPEG in the given external files folder and returns its path. */
        fun storeImageExternal(context: Context, bitmap: Bitmap, directory: String): String {
            val file = File.createTempFile(newImageName(), ".jpg", context.getExternalFilesDir(directory))
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            return file.absolutePath
        }
    }
}
