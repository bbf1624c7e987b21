package app.render;

import android.content.Context;
import android.view.View;

import com.amap.agenui.render.component.A2UILayoutComponent;

import app.widget.LayoutContainerView;

import java.util.Map;

/**
 * Layout component mapped to JSON types "Column" and "Row".
 * Returns a LayoutContainerView as its view.
 */
public final class LinearLayoutComponent extends A2UILayoutComponent {

    public final int mode;      // 1 for Row, otherwise Column
    public LayoutContainerView container;

    public LinearLayoutComponent(int mode, String componentId, Map<String, Object> properties) {
        // Mode 1 gives "Row"; any other value, such as 0 or 2, gives "Column".
        super(componentId, mode == 1 ? "Row" : "Column");
        this.mode = mode;
        if (properties != null) {
            this.properties.putAll(properties);
        }
    }

    @Override
    public final View onCreateView(Context context) {
        container = new LayoutContainerView(context);
        // An empty property map skips the update, so the container keeps its defaults.
        if (!properties.isEmpty()) {
            onUpdateProperties(properties);
        }
        return container;
    }
}
