/*
 * An A2UI "Icon" component that renders LobeIcon inside a ComposeView. Properties are copied into
 * three Compose states, so later updates recompose the icon without rebuilding the view.
 * onCreateView fills the states before setting content, and onDestroy disposes the composition.
 */
package app.ui2

import android.content.Context
import android.graphics.Color as AndroidColor
import android.view.View
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import com.amap.agenui.render.component.A2UIComponent

class IconComponent(id: String) : A2UIComponent(id, "Icon") {
    val nameState = mutableStateOf("")
    val labelState = mutableStateOf<String?>(null)
    val colorState = mutableStateOf(Color.Unspecified)
    var composeView: ComposeView? = null

    companion object {
        val FALSE_STATE = mutableStateOf(false)
    }

    override fun onCreateView(context: Context): View {
        val view = ComposeView(context)
        composeView = view

        // Populate the state from the current properties
        onUpdateProperties(properties)

        view.setContent {
            LobeIcon(
                name = nameState.value,
                contentDescription = labelState.value,
                tint = colorState.value
            )
        }
        return view
    }

    override fun onDestroy() {
        // Dropping the reference after disposal keeps a destroyed view from being held.
        composeView?.disposeComposition()
        composeView = null
    }

    override fun onUpdateProperties(properties: Map<String, Any?>) {
        // Always read the component's own properties, not the argument
        val nameStr = this.properties["name"] as? String
        // A missing or non-String name becomes the empty string.
        nameState.value = nameStr ?: ""

        // Accessibility
        val accessibility = this.properties["accessibility"] as? Map<*, *>
        labelState.value = accessibility?.get("label") as? String

        // Styles
        val styles = this.properties["styles"] as? Map<*, *>
        val colorHex = styles?.get("color") as? String
        val parsedColor = colorHex?.let {
            // parseColor throws on a malformed string such as "#zz"; runCatching turns that into
            // null, giving Color.Unspecified.
            runCatching { Color(AndroidColor.parseColor(it)) }.getOrNull()
        }
        colorState.value = parsedColor ?: Color.Unspecified
    }
}
