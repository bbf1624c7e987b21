/*
 * Composable lambda that draws one panel from a MainViewModel and an AppState, with kind choosing
 * the composable. Kinds 0 to 3 call the AiConsentScreenKt name-field, profile-link, city-section
 * and consent entry points. Kind 4 calls the AI consent panel and kind 5 the family location
 * content. Kinds 6 and 7 both call the shared panel. Kinds 8 to 13 call the detail, family,
 * overview, owner-switch, context and side panels. Any other kind draws the main panel.
 */
package app.ui2;

import app.compose.ComposeUtils;
import androidx.compose.runtime.Composer;
import app.core.AppState;
import app.core.MainViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class PanelActionHandler implements Function2 {

    /**
     * Fixed at construction; a value outside 0 to 13 is not rejected but falls to the default
     * branch and draws the main panel.
     */
    public final int kind;

    public final MainViewModel scope;
    /**
     * The AppState handed to whichever panel kind selects, always as the second argument after the
     * view model.
     */
    public final AppState onAction;

    /**
     * Only the view model, the AppState and kind are stored; kind alone picks the branch in
     * invoke.
     */
    public PanelActionHandler(final MainViewModel scope, final AppState onAction, final int flags, final int kind) {
        this.kind = kind;
        this.scope = scope;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(final Object composerArg, final Object flagsArg) {
        // Branches are listed from 13 down to 0 after the default; a Java switch matches by value,
        // so this order has no effect on which branch runs.
        switch (this.kind) {
            default : {
                // The cast is checked at runtime: a first argument that is not a Composer throws
                // ClassCastException before any panel is drawn, and the same holds in every
                // branch.
                final Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).intValue();
                final MainViewModel scope = this.scope;
                final AppState appState = this.onAction;
                // A constant 1 is passed, setting only bit 0, rather than a stored changed value,
                // so every replay is forced to run with no other change bits set; every branch
                // does the same.
                final int changed = ComposeUtils.updateChangedFlags(1);
                FormComponents.mainPanel(scope, appState, composer, changed);
                break;
            }
            case 13 : {
                final Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).intValue();
                final MainViewModel scope = this.scope;
                final AppState appState = this.onAction;
                final int changed = ComposeUtils.updateChangedFlags(1);
                FormComponents.sidePanel(scope, appState, composer, changed);
                break;
            }
            case 12 : {
                final Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).intValue();
                final MainViewModel scope = this.scope;
                final AppState appState = this.onAction;
                final int changed = ComposeUtils.updateChangedFlags(1);
                ContextUtils.contextPanel(scope, appState, composer, changed);
                break;
            }
            case 11 : {
                final Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).intValue();
                final MainViewModel scope = this.scope;
                final AppState appState = this.onAction;
                final int changed = ComposeUtils.updateChangedFlags(1);
                SidebarKt.OwnerSwitchPrompt(scope, appState, composer, changed);
                break;
            }
            case 10 : {
                final Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).intValue();
                final MainViewModel scope = this.scope;
                final AppState appState = this.onAction;
                final int changed = ComposeUtils.updateChangedFlags(1);
                ContextUtils.overviewPanel(scope, appState, composer, changed);
                break;
            }
            case 9 : {
                final Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).intValue();
                final MainViewModel scope = this.scope;
                final AppState appState = this.onAction;
                final int changed = ComposeUtils.updateChangedFlags(1);
                HomeScreens.familyContent(scope, appState, composer, changed);
                break;
            }
            case 8 : {
                final Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).intValue();
                final MainViewModel scope = this.scope;
                final AppState appState = this.onAction;
                final int changed = ComposeUtils.updateChangedFlags(1);
                ContextUtils.detailPanel(scope, appState, composer, changed);
                break;
            }
            case 7 : {
                final Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).intValue();
                final MainViewModel scope = this.scope;
                final AppState appState = this.onAction;
                final int changed = ComposeUtils.updateChangedFlags(1);
                // Kind 7 and kind 6 both call sharedPanel with identical arguments, so either
                // value gives the same output.
                ContextUtils.sharedPanel(scope, appState, composer, changed);
                break;
            }
            case 6 : {
                final Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).intValue();
                final MainViewModel scope = this.scope;
                final AppState appState = this.onAction;
                final int changed = ComposeUtils.updateChangedFlags(1);
                ContextUtils.sharedPanel(scope, appState, composer, changed);
                break;
            }
            case 5 : {
                final Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).intValue();
                final MainViewModel scope = this.scope;
                final AppState appState = this.onAction;
                final int changed = ComposeUtils.updateChangedFlags(1);
                // Kind 5 is the only branch that calls into FamilyMapKt.
                FamilyMapKt.FamilyLocationContent(scope, appState, composer, changed);
                break;
            }
            case 4 : {
                final Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).intValue();
                final MainViewModel scope = this.scope;
                final AppState appState = this.onAction;
                final int changed = ComposeUtils.updateChangedFlags(1);
                AiConsentScreenKt.AiConsentPanel(scope, appState, composer, changed);
                break;
            }
            case 3 : {
                final Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).intValue();
                final MainViewModel scope = this.scope;
                final AppState appState = this.onAction;
                final int changed = ComposeUtils.updateChangedFlags(1);
                AiConsentScreenKt.showAiConsent(scope, appState, composer, changed);
                break;
            }
            case 2 : {
                final Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).intValue();
                final MainViewModel scope = this.scope;
                final AppState appState = this.onAction;
                final int changed = ComposeUtils.updateChangedFlags(1);
                AiConsentScreenKt.showCitySection(scope, appState, composer, changed);
                break;
            }
            case 1 : {
                final Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).intValue();
                final MainViewModel scope = this.scope;
                final AppState appState = this.onAction;
                final int changed = ComposeUtils.updateChangedFlags(1);
                AiConsentScreenKt.showPublicProfileLinks(scope, appState, composer, changed);
                break;
            }
            case 0 : {
                final Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).intValue();
                final MainViewModel scope = this.scope;
                final AppState appState = this.onAction;
                final int changed = ComposeUtils.updateChangedFlags(1);
                AiConsentScreenKt.showNameField(scope, appState, composer, changed);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
