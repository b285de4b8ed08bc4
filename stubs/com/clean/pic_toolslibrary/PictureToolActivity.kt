// Stand-in for the picture tools library (no registry serves it): picking, showing and saving a
// picture, shared by ToolsWaterMarkActivity and ToolsPictureBlurActivity.
package com.clean.pic_toolslibrary

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import java.io.File

abstract class PictureToolActivity : Activity() {
    protected var picture: Bitmap? = null
    protected lateinit var layout: LinearLayout
    private lateinit var image: ImageView

    /** Label of the button that applies the tool. */
    abstract val action: String

    /** The edited copy of [source], or null after a Toast saying what is missing. */
    abstract fun apply(source: Bitmap): Bitmap?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        image = ImageView(this)
        button("选择图片") { startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK) }
        button(action) {
            val source = picture
            if (source == null) toast("请先选择图片") else apply(source)?.let { show(it); save(it) }
        }
        layout.addView(image, LinearLayout.LayoutParams(-1, 0, 1f))
        setContentView(layout)
    }

    private fun button(text: String, click: (View) -> Unit) =
        layout.addView(Button(this).apply { this.text = text; setOnClickListener(click) })

    protected fun toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

    private fun show(bitmap: Bitmap) = image.setImageBitmap(bitmap)

    private fun save(bitmap: Bitmap) {
        val file = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "${javaClass.simpleName}_${System.currentTimeMillis()}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        toast("已保存：${file.name}")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val uri = data?.data ?: return
        contentResolver.openInputStream(uri)?.use { picture = BitmapFactory.decodeStream(it) }
        picture?.let { show(it) }
    }

    private companion object { const val PICK = 1 }
}
