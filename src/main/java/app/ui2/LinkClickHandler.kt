/*
 * Opens markdown links in an external activity. A link is skipped when it sits inside a hidden
 * PlanCardView or fails MarkdownUtils.isSafeWebLink. Any exception from startActivity, such as no
 * app to handle the link, is swallowed by runCatching.
 */
package app.ui2

import android.content.Intent
import android.view.View
import androidx.core.view.isVisible
import io.noties.markwon.LinkResolver

/**
 * 链接点击处理器 - 沿父 View 链查找最近的 PlanCardView 来决定是否拦截
 *
 * 如果找到 PlanCardView 且为隐藏状态，则不打开链接
 */
object LinkClickHandler : LinkResolver {
    override fun resolve(view: View, link: String) {
        // 向上遍历父 View 链，寻找最近的 PlanCardView 实例
        val planCard = generateSequence(view.parent) { it.parent }.filterIsInstance<PlanCardView>().firstOrNull()

        if (planCard != null && !planCard.isVisible) {
            return
        }

        val uri = android.net.Uri.parse(link)
        if (!MarkdownUtils.isSafeWebLink(link)) return
        runCatching {
            // FLAG_ACTIVITY_NEW_TASK is needed because view.context need not be an Activity.
            val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            view.context.startActivity(intent)
        }
    }
}
