package app.render

import android.app.DatePickerDialog
import android.content.Context
import android.view.View
import android.widget.TextView
import app.ui2.DatePickerListener
import com.amap.agenui.render.component.A2UIComponent
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A generated UI's "DateTimeInput" (ComponentFactory kind 7): a compact button that shows the
 * chosen date ("yyyy-MM-dd", the format ComponentMeasurer measures) or "Select Date"; a tap opens
 * the date picker on the current value, whose answer (DatePickerListener kind 1) sets [calendar]
 * and calls [updateDisplay], which shows it and stores it as the component's "value".
 */
class DateTimeInputComponent(componentId: String, properties: Map<String, Any?>?) :
    A2UIComponent(componentId, "DateTimeInput") {

    /** The chosen date; starts at the "value" property when it parses, otherwise today. */
    @JvmField
    val calendar: Calendar = Calendar.getInstance()

    private var chosen = false
    private var label: TextView? = null
    private val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply { isLenient = false }

    init {
        if (properties != null) this.properties.putAll(properties)
        readValue()
    }

    override fun onCreateView(context: Context): View {
        val view = TextView(context)
        view.setOnClickListener {
            DatePickerDialog(
                context, DatePickerListener(this, 1),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
            ).show()
        }
        label = view
        show()
        return view
    }

    override fun onUpdateProperties(properties: Map<String, Any>) {
        if (properties.containsKey("value")) {
            readValue()
            show()
        }
    }

    /** The picker set [calendar]: the date is shown and kept as the component's value. */
    fun updateDisplay() {
        chosen = true
        properties["value"] = format.format(calendar.time)
        show()
    }

    private fun readValue() {
        val value = properties["value"]?.toString()
        chosen = false
        if (!value.isNullOrEmpty()) {
            try {
                calendar.time = format.parse(value)!!
                chosen = true
            } catch (e: ParseException) {
                // An unreadable value shows the placeholder.
            }
        }
    }

    private fun show() {
        label?.text = if (chosen) format.format(calendar.time) else "Select Date"
    }
}
