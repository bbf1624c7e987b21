/*
 * Builds renderer components for one A2UI component type, chosen by the integer kind fixed at
 * construction, so each type tag needs its own ComponentFactory instance. The three methods switch
 * on the same kind, and their cases must stay aligned: the type string from getComponentType names
 * what createComponent builds and what getMeasurer sizes. Any kind outside 0 to 20, including
 * negatives, falls to the default branch of all three, giving a WebComponent, the "Web" type and
 * no measurer.
 */
package app.a2ui.render;

import android.content.Context;
import android.graphics.Color;

import app.render.AudioPlayerComponent;
import app.render.ButtonComponent;
import app.render.CarouselComponent;
import app.render.ChoicePickerComponent;
import app.render.DateTimeInputComponent;
import app.render.DividerComponent;
import app.render.IconComponent;
import app.render.ImageComponent;
import app.render.LinearLayoutComponent;
import app.render.ListComponent;
import app.render.ModalComponent;
import app.render.RichTextComponent;
import app.render.SliderComponent;
import app.render.TableComponent;
import app.render.TabsComponent;
import app.render.TextComponent;
import app.render.TextFieldView;
import app.render.WebComponent;

import app.ui2.CheckBoxComponent;

import com.amap.agenui.render.component.A2UIComponent;
import com.amap.agenui.render.component.IComponentFactory;
import com.amap.agenui.render.measurement.IMeasurer;

import java.util.ArrayList;
import java.util.Map;

/**
 * Composite IComponentFactory implementation that creates components for many types,
 * selected by the {@code kind} constant (one factory + measurer per type tag).
 */
public final class ComponentFactory implements IComponentFactory {
    /**
     * Selects the case in every switch below; because it is final, one instance serves a single
     * type for its whole lifetime.
     */
    public final int kind;
    public ComponentFactory(int kind) { this.kind = kind; }

    @Override
    public A2UIComponent createComponent(Context context, String id, Map<String, Object> properties) {
        // Most kinds pass the id and the raw property map straight to a component constructor,
        // some with the Context and some without. Kind 2 reports the type "Card" and builds a
        // ButtonComponent through its id-and-properties constructor.
        switch (kind) {
            case 0: return new AudioPlayerComponent(id, properties);
            case 1: return new ButtonComponent(context, id, properties);
            case 2: return new ButtonComponent(id, properties);
            case 3: return new CarouselComponent(context, id, properties);
            case 4: return new CheckBoxComponent(context, id, properties);
            // Kind 5 builds the picker from the id and a fixed type name, then presets its fields:
            // the "mutuallyExclusive" selection mode, vertical orientation, checkbox indicators,
            // no filter, empty filter text, and a fresh empty options list and selection list for
            // each component.
            case 5: {
                ChoicePickerComponent cp = new ChoicePickerComponent(id, "ChoicePicker");
                cp.selectionMode = "mutuallyExclusive";
                cp.orientation = "vertical";
                cp.indicatorStyle = "checkbox";
                cp.filterable = false;
                cp.filterText = "";
                cp.options = new ArrayList<>();
                cp.selectedValues = new ArrayList<>();
                return cp;
            }
            // 0 = column, 1 = row
            case 6: return new LinearLayoutComponent(0, id, properties);
            case 7: return new DateTimeInputComponent(id, properties);
            case 8: return new DividerComponent(context, id, properties);
            case 9: return new IconComponent(context, id, properties);
            case 10: return new ImageComponent(context, id, properties);
            case 11: return new ListComponent(id, properties);
            // Kind 12 also starts from the id and a fixed "Modal" type name. It is cancelable, its
            // content width and height start at 0, and its mask colour is parsed from an #AARRGGBB
            // string to half-transparent black.
            case 12: {
                ModalComponent modal = new ModalComponent(id, "Modal");
                modal.cancelable = true;
                modal.contentWidth = 0;
                modal.contentHeight = 0;
                modal.maskColor = Color.parseColor("#80000000");
                return modal;
            }
            case 13: return new RichTextComponent(context, id, properties);
            // Uses the same layout class as kind 6 with orientation flag 1, which gives the "Row"
            // type.
            case 14: return new LinearLayoutComponent(1, id, properties);
            case 15: return new SliderComponent(id, properties);
            case 16: return new TableComponent(context, id, properties);
            case 17: return new TabsComponent(id, properties);
            case 18: return new TextComponent(context, id, properties);
            case 19: return new TextFieldView(context, id, properties);
            case 20: return new TextComponent(id, properties);
            default: return new WebComponent(id, properties);
        }
    }

    @Override
    public String getComponentType() {
        // Returns the type tag registered for this kind; each line pairs two kinds in ascending
        // order.
        switch (kind) {
            case 0: return "AudioPlayer";   case 1: return "Button";
            case 2: return "Card";          case 3: return "Carousel";
            case 4: return "CheckBox";      case 5: return "ChoicePicker";
            case 6: return "Column";        case 7: return "DateTimeInput";
            case 8: return "Divider";       case 9: return "Icon";
            case 10: return "Image";        case 11: return "List";
            case 12: return "Modal";        case 13: return "RichText";
            case 14: return "Row";          case 15: return "Slider";
            case 16: return "Table";        case 17: return "Tabs";
            case 18: return "Text";         case 19: return "TextField";
            case 20: return "Video";
            default: return "Web";
        }
    }

    /**
     * Returns a fresh ComponentMeasurer on each call for kinds with a measured size, or null where
     * this factory supplies no measurer. The argument is the measurer's own kind number, not the
     * factory kind: factory kind 9 (Icon) maps to measurer kind 4, and factory kind 18 (Text) maps
     * to measurer kind 9, which the measurer handles in its default branch.
     */
    @Override
    public IMeasurer getMeasurer() {
        switch (kind) {
            case 0: return new ComponentMeasurer(0);
            case 1: return null;
            case 2: return null;
            case 3: return null;
            case 4: return new ComponentMeasurer(1);
            case 5: return new ComponentMeasurer(2);
            case 6: return null;
            case 7: return new ComponentMeasurer(3);
            case 8: return null;
            case 9: return new ComponentMeasurer(4);
            case 10: return new ComponentMeasurer(5);
            case 11: return null;
            case 12: return null;
            case 13: return new ComponentMeasurer(6);
            case 14: return null;
            case 15: return new ComponentMeasurer(7);
            case 16: return new ComponentMeasurer(8);
            case 17: return null;
            case 18: return new ComponentMeasurer(9);
            case 19: return null;
            case 20: return null;
            default: return null;
        }
    }

}
