/*
 * Stand-in for the generated-UI renderer SDK (com.amap.agenui), which no registry serves. It is
 * written from the app's call sites only and is not a rebuild of the renderer.
 */
package com.amap.agenui.render.component;

/**
 * A component whose view holds the views of its children: when its view is a ViewGroup, the
 * renderer adds the child nodes' views to it.
 */
public abstract class A2UILayoutComponent extends A2UIComponent {
    public A2UILayoutComponent(String componentId, String componentType) {
        super(componentId, componentType);
    }
}
