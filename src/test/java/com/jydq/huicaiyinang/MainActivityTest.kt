/*
 * Robolectric tests that build MainActivity, tap home-screen texts through an empty Compose rule
 * and check the Intent each tap started. Each test gets a fresh activity from start. The click
 * helper scrolls a node into view, taps it, waits for Compose to settle and takes the next started
 * Intent, so a null result means nothing was launched. The two 学画画 tests either grant every entry
 * of PERMISSIONS first or leave them denied, so that a dialog appears.
 */
package com.jydq.huicaiyinang

import android.Manifest
import android.content.Intent
import android.content.pm.PermissionGroupInfo
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.Leenah.coloringbook.CategoryItemsActivity
import com.base.toolslibrary.activity.draw.DrawActivity
import com.base.toolslibrary.draw.Drawing3Activity
import com.clean.pic_toolslibrary.ToolsPictureBlurActivity
import com.clean.pic_toolslibrary.ToolsWaterMarkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * An empty rule sets no content of its own; it finds nodes in whatever Compose content the
     * activity shows.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var activity: MainActivity

    @Before
    fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun click(text: String): Intent? {
        compose.onNodeWithText(text).performScrollTo().performClick()
        compose.waitForIdle()
        // nextStartedActivity removes the Intent it returns, so each call sees only launches made
        // since the previous call.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun homeScreenShowsItsSections() {
        listOf("主页", "开始绘画", "学画画", "分类涂鸦").forEach { compose.onNodeWithText(it).assertExists() }
    }

    @Test
    fun drawingCardsOpenTheDrawingScreens() {
        // The !! on component fails the test with a NullPointerException if the tap launched
        // nothing or an Intent with no explicit class.
        assertEquals(DrawActivity::class.java.name, click("开始绘画")!!.component!!.className)
        val trace = click("跟图绘画")!!
        assertEquals(Drawing3Activity::class.java.name, trace.component!!.className)
        assertEquals("跟踪", trace.getStringExtra("标题"))
        // For the shape card only the title extra is asserted, not the target class.
        assertEquals("图形", click("形状绘画")!!.getStringExtra("标题"))
    }

    @Test
    fun pictureToolCardsOpenTheirTools() {
        assertEquals(ToolsWaterMarkActivity::class.java.name, click("添加水印")!!.component!!.className)
        assertEquals(ToolsPictureBlurActivity::class.java.name, click("马赛克")!!.component!!.className)
    }

    @Test
    fun categoryTilesSendTheirCode() {
        val cartoon = click("卡通")!!
        assertEquals(CategoryItemsActivity::class.java.name, cartoon.component!!.className)
        // The default of 0 is not a valid code here, so a missing extra fails this check.
        assertEquals(2, cartoon.getIntExtra("code", 0))
        // The tile must add FLAG_ACTIVITY_NEW_TASK to the Intent it starts.
        assertTrue(cartoon.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertEquals(1, click("鲜花")!!.getIntExtra("code", 0))
    }

    @Test
    fun learnToDrawWithPermissionsOpensTraceDrawing() {
        // With every permission already granted, the 学画画 tap is expected to launch the trace
        // screen with title 跟踪 and show no dialog.
        shadowOf(activity.application).grantPermissions(*PERMISSIONS)
        val started = click("学画画")
        assertEquals(Drawing3Activity::class.java.name, started!!.component!!.className)
        assertEquals("跟踪", started.getStringExtra("标题"))
    }

    @Test
    fun learnToDrawWithoutPermissionsExplainsThenNamesTheDenied() {
        val pm = shadowOf(activity.packageManager)
        listOf(Manifest.permission_group.STORAGE, Manifest.permission_group.CAMERA).forEach {
            // The shadow package manager knows no permission groups until these are added, and
            // each one gets a stock label and icon for the permission dialog to display.
            pm.addPermissionGroupInfo(PermissionGroupInfo().apply { name = it; labelRes = android.R.string.ok; icon = android.R.drawable.ic_menu_camera })
        }
        // With permissions still denied, the tap must open no activity, only a dialog.
        assertEquals(null, click("学画画"))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Tapping the dialog's negative button declines the request, so the permissions stay
        // denied.
        dialog.findViewById<android.view.View>(com.permissionx.guolindev.R.id.negativeBtn)!!.performClick()
        // Runs pending main-thread work, so the denial result and its Toast are delivered before
        // the assertion reads them.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The Toast names the denied permissions, so the camera permission string must appear in
        // its text.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(Manifest.permission.CAMERA))
    }

    private companion object {
        val PERMISSIONS = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
    }
}
