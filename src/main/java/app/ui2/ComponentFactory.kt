/*
 * One factory class serves three component types chosen by `type`: 0 builds a `WidgetComponent`
 * tagged `ImpoHTML`, 1 builds an `IconComponent`, and any other value builds a `ChartComponent`.
 * Each new component receives the given properties right away.
 */
package app.ui2

import android.content.Context
import com.amap.agenui.render.component.A2UIComponent
import com.amap.agenui.render.component.IComponentFactory
import com.amap.agenui.render.measurement.IMeasurer

/**
 * AGenUI 组件工厂实现
 *
 * 框架通过组件类型字符串创建对应的组件实例。
 */
class ComponentFactory(val type: Int) : IComponentFactory {
    override fun createComponent(context: Context, id: String, properties: Map<String, Any?>): A2UIComponent =
        when (type) {
            0 -> WidgetComponent(id, "ImpoHTML").also { it.updateProperties(properties) }
            1 -> IconComponent(id).also { it.updateProperties(properties) }
            else -> ChartComponent(id).also { it.updateProperties(properties) }
        }
    /**
     * Branches on the same `type` as `createComponent`, so the reported name always matches what
     * gets built.
     */
    override fun getComponentType() = when (type) {
        0 -> "ImpoHTML"
        1 -> "Icon"
        else -> "Chart"
    }
    override fun getMeasurer(): IMeasurer? = null
}
