package app.ui2

import app.model2.StringUtils

class EchoAction(val navigate: (String) -> Unit, val id: String?, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val id = this.id
                // kind 0 needs a non-null id; `!!` throws NullPointerException otherwise. Other
                // kinds hand id to StringUtils.openRoute with the "echo/" prefix.
                navigate.invoke(id!!)
            }

            else -> StringUtils.openRoute("echo/", id!!, navigate)
        }
    }
}
