package ui.home

import android.content.Intent
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.base.toolslibrary.draw.Drawing3Activity
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope

/** Explains, before asking, why 学画画 needs the permissions that are still missing. */
object PermissionReasonCallback : ExplainReasonCallback {
    override fun onExplainReason(scope: ExplainScope, deniedList: List<String>) {
        scope.showRequestReasonDialog(deniedList, "学画画需要存储和相机权限", "确定", "取消")
    }
}

/** Sends the user to the app's settings for permissions denied for good. */
object PermissionSettingsCallback : ForwardToSettingsCallback {
    override fun onForwardToSettings(scope: ForwardScope, deniedList: List<String>) {
        scope.showForwardToSettingsDialog(deniedList, "请在设置中手动开启以下权限", "去设置", "取消")
    }
}

/** Opens the trace drawing screen to learn on when all are granted, else names the denied ones. */
class PermissionResultCallback(private val fragment: Fragment) : RequestCallback {
    override fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        if (allGranted) {
            val i = Intent(fragment.requireContext(), Drawing3Activity::class.java)
            i.putExtra("标题", "跟踪")
            fragment.startActivityForResult(i, HomeFragment.REQUEST_CODE)
        } else {
            Toast.makeText(fragment.requireContext(), "以下权限被拒绝：$deniedList", Toast.LENGTH_SHORT).show()
        }
    }
}
