package app.widget

import android.content.Context
import android.widget.LinearLayout

/**
 * The view of a generated UI's Row or Column (LinearLayoutComponent): a plain container that
 * stacks the child components' views, which the renderer adds to it.
 */
class LayoutContainerView(context: Context) : LinearLayout(context)
