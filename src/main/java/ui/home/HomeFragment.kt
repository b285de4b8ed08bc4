/*
 * Builds the home tab as a Fragment whose only view is a ComposeView showing a Compose tree.
 * onCreateView creates that view, and HomeScreen composes a gradient backdrop, a transparent
 * Scaffold with TopBar, and scrollable HomeContent, which hands off to ToolSection. ToolSection
 * lays out a drawing-board card, two rows of ToolCard buttons and CategorySection's six
 * CategoryCard tiles. Most click handlers start another activity, passing extras where one target
 * serves several modes or categories. The composables are fragment members, so their lambdas call
 * the fragment's startActivity and requireActivity directly, and the fragment must be attached
 * when a click fires.
 */
package ui.home

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment

import coil.compose.AsyncImage

import com.Leenah.coloringbook.CategoryItemsActivity
import com.base.toolslibrary.activity.draw.DrawActivity
import com.base.toolslibrary.draw.Drawing3Activity
import com.clean.pic_toolslibrary.ToolsPictureBlurActivity
import com.clean.pic_toolslibrary.ToolsWaterMarkActivity
import com.jydq.huicaiyinang.R

import com.permissionx.guolindev.PermissionMediator

/**
 * Fragment for the home tab; it holds no state of its own beyond the companion constant.
 */
class HomeFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // requireContext throws IllegalStateException if the fragment is not attached, but
        // onCreateView only runs while attaching.
        val view = ComposeView(requireContext())
        // MATCH_PARENT in both directions lets the Compose content fill whatever container hosts
        // the fragment.
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // setContent composes HomeScreen once the view is attached to a window; recomposition is
        // driven by Compose from then on.
        view.setContent {
            HomeScreen()
        }
        return view
    }

    @Composable
    fun HomeScreen() {
        // Box children are stacked in order: the 252dp gradient is drawn first and the Scaffold
        // over it.
        Box {
            // 顶部渐变背景
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(252.dp)
                    .background(Brush.verticalGradient(listOf(Color(0xFFDDEAFE), Color.White)))
            )
            // The transparent containerColor is what keeps the gradient visible behind the top bar
            // and the top of the content; an opaque colour would hide it.
            Scaffold(
                topBar = { TopBar() },
                containerColor = Color.Transparent
            ) { paddingValues ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = paddingValues.calculateTopPadding())
                ) {
                    // Only the Scaffold's top padding is applied, so content starts below TopBar
                    // while the bottom inset from paddingValues is ignored.
                    HomeContent()
                }
            }
        }
    }

    @Composable
    fun TopBar() {
        // statusBarsPadding comes before height, so the bar measures the status-bar inset plus
        // 50dp, and the title is centred within the lower 50dp.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .height(50.dp)
        ) {
            Text(
                text = "主页",
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center),
                color = Color.Black,
                fontSize = 22.sp,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center
            )
        }
    }

    @Composable
    fun HomeContent() {
        // fillMaxSize before verticalScroll gives the scroll viewport a bounded height while the
        // child may grow past it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            ToolSection()
        }
    }

    @Composable
    fun ToolSection() {

        // The 20dp horizontal padding sets the width W that all rows below share.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
        ) {
            Spacer(modifier = Modifier.height(10.dp))

            DrawingBoardCard()

            Spacer(modifier = Modifier.height(30.dp))

            Text(
                text = "创作工具",
                fontSize = 18.sp,
                color = Color(0xFF2C2C2C),
                fontWeight = FontWeight.Bold
            )

            Spacer(modifier = Modifier.height(11.dp))

            // Three weighted cards with 18dp gaps: each gets (W - 36dp) / 3, e.g. W = 320dp gives
            // about 94.7dp per card.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(18.dp)
            ) {

                // Both this card and the shape card open Drawing3Activity; only the "标题" extra
                // ("跟踪" here, "图形" there) tells them apart.
                ToolCard(
                    title = "跟图绘画",
                    iconRes = R.mipmap.ic_hui_main_3_1,
                    cardColor = Color(0xFFF3E7FF),
                    onClick = {
                        val i = Intent(activity, Drawing3Activity::class.java)
                        i.putExtra("标题", "跟踪")
                        startActivity(i)
                    }
                )

                // Unlike the other cards, this one does not start an activity itself; it builds a
                // PermissionX request from the activity and hands everything on to it.
                ToolCard(
                    title = "学画画",
                    iconRes = R.mipmap.ic_hui_main_3_2,
                    cardColor = Color(0xFFFCE7F3),
                    onClick = {
                        try {
                            // 申请存储与相机权限
                            // permissions is given the write-storage, read-storage and camera
                            // permission names, and its result is configured before request is called.
                            val permissionRequest = PermissionMediator(requireActivity()).permissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA
                            )
                            // The reason and settings fields are set before request is called;
                            // the fragment is passed to PermissionResultCallback so that callback
                            // can refer back to it.
                            permissionRequest.explainReasonBeforeRequest = true
                            permissionRequest.explainReasonCallback = PermissionReasonCallback
                            permissionRequest.forwardToSettingsCallback = PermissionSettingsCallback
                            permissionRequest.request(PermissionResultCallback(this@HomeFragment))
                        } catch (e: Exception) {
                            // Any exception in the block, including requireActivity failing when
                            // detached, is only logged at info level; a null message logs as the
                            // text "null".
                            Log.i("Photos to Collage", e.message.toString())
                        }
                    }
                )

                ToolCard(
                    title = "形状绘画",
                    iconRes = R.mipmap.ic_hui_main_3_3,
                    cardColor = Color(0xFFDBEAFE),
                    onClick = {
                        val i = Intent(activity, Drawing3Activity::class.java)
                        i.putExtra("标题", "图形")
                        startActivity(i)
                    }
                )
            }

            Spacer(modifier = Modifier.height(16.dp))


            // Two cards with 10dp gaps: each gets (W - 10dp) / 2, e.g. W = 320dp gives 155dp.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Explicit weight(1f) and a wider 10dp icon-to-text gap replace ToolCard's
                // defaults for this wider row.
                ToolCard(
                    title = "添加水印",
                    iconRes = R.mipmap.ic_hui_main_3_4,
                    cardColor = Color(0xFFFEF9C3),
                    spacing = 10.dp,
                    modifier = Modifier.weight(1f),
                    onClick = {
                        // 定义 Intent，Intent 对象用于在不同组件之间传递消息

                        val i = Intent(requireContext(), ToolsWaterMarkActivity::class.java)
                        // 发送 Intent
                        startActivity(i)
                    }
                )

                // Starts ToolsPictureBlurActivity with no extras; requireActivity throws if the
                // fragment is detached at click time.
                ToolCard(
                    title = "马赛克",
                    iconRes = R.mipmap.ic_hui_main_3_5,
                    cardColor = Color(0xFFDCFCE6),
                    spacing = 10.dp,
                    modifier = Modifier.weight(1f),
                    onClick = {
                        startActivity(Intent(requireActivity(), ToolsPictureBlurActivity::class.java))
                    }
                )
            }

            Spacer(modifier = Modifier.height(30.dp))


            Text(
                text = "分类涂鸦",
                fontSize = 18.sp,
                color = Color(0xFF2C2C2C),
                fontWeight = FontWeight.Bold
            )

            Spacer(modifier = Modifier.height(25.dp))

            // CategorySection supplies the six category tiles; the 49dp spacer after it leaves
            // room at the bottom of the scroll.
            CategorySection()

            Spacer(modifier = Modifier.height(49.dp))
        }

    }

    @Composable
    fun DrawingBoardCard() {
        // Fixed 286dp height: after 20dp top and 17dp bottom padding, 249dp remain for the titles,
        // 10dp + 140dp image, 20dp gap and 36dp button.
        Box(
            modifier = Modifier
                .height(286.dp)
                .background(
                    Brush.verticalGradient(listOf(Color(0xFFF2E7FF), Color(0xFFDBEAFE))),
                    RoundedCornerShape(20.dp)
                )
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 20.dp, top = 20.dp, end = 29.dp, bottom = 17.dp)
            ) {
                Column {
                    Text(
                        text = "创意画板",
                        color = Color(0xFF262626),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.ExtraBold
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                    Text(
                        text = "释放你的艺术天赋,开始创作吧!",
                        color = Color(0xFF262626),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                }

                Spacer(modifier = Modifier.height(10.dp))

                // The 10dp start padding here and on the button lines both up against the column's
                // 29dp end padding, offsetting them from the titles.
                Box(
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .fillMaxWidth()
                        .height(140.dp),
                    contentAlignment = Alignment.Center
                ) {
                    AsyncImage(
                        model = R.mipmap.ic_hui_main_1_1,
                        contentDescription = "画笔图标",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                }

                Spacer(modifier = Modifier.height(20.dp))

                // clickable comes after background, so the whole 36dp rounded bar responds to
                // taps.
                Box(
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .fillMaxWidth()
                        .height(36.dp)
                        .background(Color(0xFF8F6FF7), RoundedCornerShape(6.dp))
                        .clickable {
                            // Opens DrawActivity with no extras from the hosting activity.
                            startActivity(Intent(requireActivity(), DrawActivity::class.java))
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        AsyncImage(
                            model = R.mipmap.ic_hui_main_2_1,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            contentScale = ContentScale.Crop
                        )
                        Text(
                            text = "开始绘画",
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }
    }

    /**
     * Extension on RowScope so the default modifier can use weight(1f), sharing row width equally
     * unless a caller passes its own modifier. Order matters: background then clickable then
     * padding makes the full coloured 50dp area tappable, and 50dp minus 7dp top and bottom leaves
     * 36dp, exactly the icon size. iconRes is a drawable resource id passed to Coil as the image
     * model, and title doubles as the icon's content description.
     */
    @Composable
    fun RowScope.ToolCard(
        title: String,
        iconRes: Int,
        cardColor: Color,
        spacing: Dp = 4.dp,
        modifier: Modifier = Modifier.weight(1f),
        onClick: () -> Unit
    ) {
        Box(
            modifier = modifier
                .height(50.dp)
                .background(cardColor, RoundedCornerShape(10.dp))
                .clickable { onClick() }
                .padding(horizontal = 6.dp, vertical = 7.dp),
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(spacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                AsyncImage(
                    model = iconRes,
                    contentDescription = title,
                    modifier = Modifier.size(36.dp),
                    contentScale = ContentScale.Crop
                )
                Text(
                    text = title,
                    color = Color(0xFF2C2C2C),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }

    /**
     * Two rows of three tiles with 20dp between rows; each tile passes a code to
     * CategoryItemsActivity.
     */
    @Composable
    fun CategorySection() {
        Column(
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(18.dp)
            ) {
                // Codes are not in display order: the first tile sends 2 and the second sends 1,
                // so the code, not the position, picks the category.
                CategoryCard("卡通", R.mipmap.ic_hui_main_4_1, 2)
                CategoryCard("鲜花", R.mipmap.ic_hui_main_4_2, 1)
                CategoryCard("动物", R.mipmap.ic_hui_main_4_3, 3)
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(18.dp)
            ) {
                CategoryCard("食物", R.mipmap.ic_hui_main_4_4, 4)
                CategoryCard("交通", R.mipmap.ic_hui_main_4_5, 5)
                CategoryCard("自然", R.mipmap.ic_hui_main_4_6, 6)
            }
        }
    }

    @Composable
    fun RowScope.CategoryCard(title: String, imageRes: Int, code: Int) {
        // Each tile takes an equal third of its row; the shadow is drawn before the white rounded
        // background so it shows around the card edges.
        Box(
            modifier = Modifier
                .weight(1f)
                .shadow(
                    elevation = 4.dp,
                    shape = RoundedCornerShape(10.dp),
                    spotColor = Color(0x26000000)
                )
                .background(Color.White, RoundedCornerShape(10.dp))
                .clickable {
                    // context here is the fragment's nullable context, read at click time rather
                    // than at composition.
                    val intent = Intent(context, CategoryItemsActivity::class.java)
                    // The new-task flag is set on every category launch, unlike the other intents
                    // in this fragment.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // The integer code from CategorySection is the only data the target receives
                    // under the "code" key.
                    intent.putExtra("code", code)
                    startActivity(intent)
                }
                .padding(vertical = 14.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Height is fixed at 50dp with width capped at 50dp, and Crop fills that box,
                // trimming images whose aspect differs.
                AsyncImage(
                    model = imageRes,
                    contentDescription = title,
                    modifier = Modifier
                        .height(50.dp)
                        .widthIn(max = 50.dp),
                    contentScale = ContentScale.Crop
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = title,
                    color = Color(0xFF2C2C2C),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }

    /**
     * Holds REQUEST_CODE, a compile-time constant of 0 exposed on the class.
     */
    companion object {

        const val REQUEST_CODE = 0

    }


}
