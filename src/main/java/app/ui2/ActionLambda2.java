/*
 * Packs several no-argument UI callbacks into one Function0. Each constructor stores up to four
 * captured objects and a selector, and invoke() switches on that selector to cast the fields back
 * and run one action. Selector 0 clears a MutableState flag and hands a DispatchingSuspendLambda
 * to ok.z.z, and selector 1 saves an echo speaker through MainViewModel. Selectors 2 and 3 guard a
 * menu choice so it runs at most once, selectors 4 and 5 work on an l1.q4_2 object, and any other
 * selector writes geography cells through PlaceSyncer's connection. The type in each field depends
 * on the selector, so the constructors and invoke() must agree on the slot layout.
 */
package app.ui2;

import app.core.MainViewModel;
import app.geo.CellKind;
import app.intelligence.GeoCell;
import app.intelligence.PlaceSyncer;
import app.intelligence.SqliteConnection;
import app.model2.BrowserPage;
import app.model2.EchoSession;
import app.model2.EchoSpeakerLabel;
import app.model2.OwnerContext;
import app.model2.SessionController;
import app.model2.SwitchFamily;
import app.model2.SwitchMenu;
import app.photos.DispatchingSuspendLambda;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionLambda2 implements Function0 {
    /**
     * Chooses the invoke() branch. The first constructor fixes it at 1 and the third at 4, so 0,
     * 2, 3, 5 and the default branch are reached only through the five-argument constructor.
     */
    public final int selector;

    public final Object first;

    public final Object second;

    public final Object third;

    public final Object fourth;

    /**
     * Selector 1 layout: the view model, session, speaker label and the state that is later
     * wrapped in a StateSetter.
     */
    public ActionLambda2(MainViewModel viewModel, EchoSession session, EchoSpeakerLabel label, androidx.compose.runtime.MutableState state) {
        this.selector = 1;
        this.first = viewModel;
        this.second = session;
        this.third = label;
        this.fourth = state;
    }

    /**
     * Used for every selector the other two constructors do not fix. The second argument lands in
     * fourth, and the third and fourth arguments land in second and third. The parameter names do
     * not describe every selector's contents, because invoke() reads the fields by slot.
     */
    public ActionLambda2(Object speakers, Object pendingDeletes, Object enrolling, Object promptTimer, int i) {
        this.selector = i;
        this.first = speakers;
        this.fourth = pendingDeletes;
        this.second = enrolling;
        this.third = promptTimer;
    }

    /**
     * Selector 4 layout: the l1.q4_2 value goes in fourth, while first, second and third keep the
     * other three objects.
     */
    public ActionLambda2(l1.q4_2 draftDelivery, ok.x_2 fullscreenDialogAlpha, h0.b_2 slideAnimation, Function0 sheetOffset) {
        this.selector = 4;
        this.fourth = draftDelivery;
        this.first = fullscreenDialogAlpha;
        this.second = slideAnimation;
        this.third = sheetOffset;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0: {
                ok.x_2 application = (ok.x_2) this.first;
                androidx.compose.runtime.MutableState mutableState = (androidx.compose.runtime.MutableState) this.fourth;
                SessionController sessionController = (SessionController) this.second;
                BrowserPage browserPage = (BrowserPage) this.third;
                // Clears the captured flag first. It then builds a DispatchingSuspendLambda
                // (variant 17, null third argument) from the controller and page and passes it to
                // ok.z.z with the object from the first slot.
                mutableState.setValue(Boolean.FALSE);
                DispatchingSuspendLambda task = new DispatchingSuspendLambda(sessionController, browserPage, null, 17);
                ok.z.z(application, null, null, task, 3);
                break;
            }
            case 1: {
                MainViewModel viewModel = (MainViewModel) this.first;
                EchoSession ta = (EchoSession) this.second;
                EchoSpeakerLabel enrollmentSampleDeletedCount = (EchoSpeakerLabel) this.third;
                androidx.compose.runtime.MutableState mutableState = (androidx.compose.runtime.MutableState) this.fourth;
                // Passes the label's speaker, null and false for the two middle arguments, and a
                // StateSetter of variant 29 over the captured MutableState as the last argument.
                viewModel.saveEchoSpeaker(ta, enrollmentSampleDeletedCount.speaker, null, false, new StateSetter(29, mutableState));
                break;
            }
            case 2: {
                SwitchMenu showSwitchFamilyMenu = (SwitchMenu) this.first;
                Function0 action = (Function0) this.fourth;
                Function1 function1 = (Function1) this.second;
                boolean[] zArr = (boolean[]) this.third;
                // The captured one-element array acts as a fired-once latch. The first call sets
                // it to true before acting, and every later call with the same array returns
                // without running either callback.
                if (zArr[0]) {
                    break;
                } else {
                    zArr[0] = true;
                    // When personalSelected is false the Function1 gets null; when it is true the
                    // Function0 runs instead.
                    if (!showSwitchFamilyMenu.personalSelected) {
                        function1.invoke(null);
                    } else {
                        action.invoke();
                    }
                    break;
                }
            }
            case 3: {
                SwitchFamily currentFamily = (SwitchFamily) this.first;
                Function1 function1 = (Function1) this.second;
                Function0 action = (Function0) this.fourth;
                boolean[] zArr = (boolean[]) this.third;
                // Same latch as selector 2. For an unselected family the Function1 receives a new
                // OwnerContext built from ownerId and name, with null as the third value; for a
                // selected family the Function0 runs.
                if (!zArr[0]) {
                    zArr[0] = true;
                    if (!currentFamily.selected) function1.invoke(new OwnerContext(currentFamily.ownerId, currentFamily.name, null));
                    else
                        action.invoke();
                    break;
                }
                break;
            }
            case 4: {
                l1.q4_2 sheetState = (l1.q4_2) this.fourth;
                ok.x_2 fullscreenDialogAlpha = (ok.x_2) this.first;
                h0.b_2 slideAnimation = (h0.b_2) this.second;
                Function0 sheetOffset = (Function0) this.third;
                // The first path is taken only when the value read from sheetState equals Expanded
                // and the map from d().a has a PartiallyExpanded key. In that case two tasks go to
                // ok.z.z: c.f_2 variant 25 over the second slot, and l1.k2_2 variant 0 over the
                // sheet state.
                if (((l1.r4_2) sheetState.d.g.getValue()) == l1.r4_2.Expanded && sheetState.d.d().a.containsKey(l1.r4_2.PartiallyExpanded)) {
                    ok.z.z(fullscreenDialogAlpha, null, null, new c.f_2(slideAnimation, null, 25), 3);
                    ok.z.z(fullscreenDialogAlpha, null, null, new l1.k2_2(sheetState, null, 0), 3);
                } else {
                    // Otherwise l1.k2_2 variant 1 is passed, and the returned ok.h0_2 gets a
                    // CallbackAdapter variant 6 around the third slot's Function0 through Z.
                    ok.h0_2 goBackTarget = ok.z.z(fullscreenDialogAlpha, null, null, new l1.k2_2(sheetState, null, 1), 3);
                    goBackTarget.Z(new CallbackAdapter(6, sheetOffset));
                }
                break;
            }
            case 5: {
                l1.q4_2 goBackTarget = (l1.q4_2) this.first;
                // Selector 5 only copies the three h0.c1_2 values from fourth, second and third
                // into fields of the l1.q4_2 object held in first.
                goBackTarget.e = (h0.c1_2) this.fourth;
                goBackTarget.f = (h0.c1_2) this.second;
                goBackTarget.c = (h0.c1_2) this.third;
                break;
            }
            default: {
                List list = (List) this.first;
                PlaceSyncer placeSyncer = (PlaceSyncer) this.fourth;
                CellKind cellKind = (CellKind) this.second;
                String fetchedAt = (String) this.third;
                // One INSERT OR REPLACE runs per cell. If a row matches an existing one on a
                // uniqueness constraint, SQLite replaces the old row rather than failing. An empty
                // list writes nothing.
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    GeoCell geoCell = (GeoCell) iterator.next();
                    // The connection is read through placeSyncer.context on every iteration. Each
                    // row binds its own lat and lon but the same kind value and fetchedAt, so a
                    // list of three cells gives three statements that differ only in coordinates.
                    SqliteConnection liveDatabase = (SqliteConnection) placeSyncer.context.connection;
                    Object[] objArr = new Object[4];
                    objArr[0] = geoCell.lat;
                    objArr[1] = geoCell.lon;
                    objArr[2] = cellKind.value;
                    objArr[3] = fetchedAt;
                    String str = "INSERT OR REPLACE INTO geography_cells(lat_cell, lon_cell, kind, fetched_at) VALUES(?,?,?,?)";
                    // The four values follow the order of the ? placeholders and are passed
                    // through fk.b_2.a0 before executeChanges.
                    liveDatabase.executeChanges(str, fk.b_2.a0(objArr));
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
