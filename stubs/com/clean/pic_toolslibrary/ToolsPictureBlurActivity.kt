// Stand-in for the picture tools library's mosaic screen (no registry serves it).
package com.clean.pic_toolslibrary

import android.graphics.Bitmap

/** Pixelates the picked picture in square blocks, each filled with its centre pixel's colour. */
class ToolsPictureBlurActivity : PictureToolActivity() {
    override val action = "马赛克"

    override fun apply(source: Bitmap): Bitmap {
        val copy = source.copy(Bitmap.Config.ARGB_8888, true)
        val block = maxOf(copy.width, copy.height) / 30 + 1
        for (top in 0 until copy.height step block) for (left in 0 until copy.width step block) {
            val w = minOf(block, copy.width - left)
            val h = minOf(block, copy.height - top)
            val colour = copy.getPixel(left + w / 2, top + h / 2)
            copy.setPixels(IntArray(w * h) { colour }, 0, w, left, top, w, h)
        }
        return copy
    }
}
