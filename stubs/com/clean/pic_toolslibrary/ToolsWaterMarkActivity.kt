// Stand-in for the picture tools library's watermark screen (no registry serves it).
package com.clean.pic_toolslibrary

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.widget.EditText

/** Draws the typed text onto a copy of the picked picture. */
class ToolsWaterMarkActivity : PictureToolActivity() {
    private lateinit var text: EditText
    override val action = "添加水印"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text = EditText(this).apply { hint = "水印文字" }
        layout.addView(text, 0)
    }

    override fun apply(source: Bitmap): Bitmap? {
        val mark = text.text.toString()
        if (mark.isBlank()) {
            toast("请输入水印文字")
            return null
        }
        val copy = source.copy(Bitmap.Config.ARGB_8888, true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE; alpha = 180; textSize = copy.width / 12f
        }
        Canvas(copy).drawText(mark, copy.width / 20f, copy.height - paint.textSize, paint)
        return copy
    }
}
