package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.core.AppState
import app.core.MainViewModel
import app.model2.AccountPlan
import app.model2.AccountProfile
import app.model2.ModelCatalog
import app.model2.Usage
import app.ui.PlanHighlight
import app.ui.PlanWidgets
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/*
 * The plan, usage and model pages (J48-J50). LambdaScreen.kt's destinations call them as
 * ContextUtils.MenuScreen (plan, plan/{reason}) and ChatFormatter.TopicPageScreen (usage), which no
 * file of the first commit declares; the model route's page is the list its lambdas draw
 * (UiContentLambda kinds 5-8, ModelListLambda's empty state). Their pieces: ScreenContent kind 11
 * (Pro perks), kind 16 (the usage card), SessionTasks.fetchUsage (`usage`), ActionLambda5 kind 10
 * (manage subscription) and ProPurchaseManager (the Play price and purchase).
 */

/** A page's top row: Back (tagged [tag]) and the page's [title]. */
@Composable
private fun PageHeader(title: String, tag: String, onBack: () -> Unit) {
    Row(Modifier.padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        QuietButton("Back", onBack, Modifier.testTag(tag))
        Text(title, Modifier.semantics { heading() }, style = MaterialTheme.typography.titleLarge)
    }
}

/** The signed-in account's plan as the profile reports it; null until loaded or when it fails. */
private suspend fun loadPlan(viewModel: MainViewModel): AccountPlan? = runCatching {
    viewModel.api?.call("GET", listOf("profile"), null, emptyMap<String, Any?>(), AccountProfile.serializer())?.plan
}.getOrNull()

/**
 * The plan page (`plan`, and `plan/{reason}` for the perk that sent the user here): the account's
 * plan, the Pro perks with the reason's one emphasized, then Upgrade (the Play price, then Play's
 * purchase) or, on Pro, Manage subscription (the store's subscriptions page).
 */
@Composable
fun ContextUtils.MenuScreen(viewModel: MainViewModel, state: AppState, onBack: () -> Unit, reason: String? = null) {
    val highlight = PlanHighlight.of(reason)
    val plan = remember { mutableStateOf<AccountPlan?>(null) }
    val status = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val uris = LocalUriHandler.current
    val context = androidx.compose.ui.platform.LocalContext.current
    val attempt = remember { mutableIntStateOf(0) }
    val failed = remember { mutableStateOf(false) }
    suspend fun reloadPlan() {
        plan.value = loadPlan(viewModel)
        failed.value = plan.value == null
    }
    LaunchedEffect(viewModel, attempt.intValue) {
        failed.value = false
        reloadPlan()
    }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).testTag("plan")) {
        PageHeader("Plan", "plan.close", onBack)
        Column(Modifier.padding(horizontal = 24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            PlanWidgets.planBadge(Modifier.size(44.dp))
            Text(highlight?.title ?: "Impo Pro", style = MaterialTheme.typography.headlineSmall)
            val current = plan.value
            Text(
                when {
                    current == null && failed.value -> "Couldn't load your plan. Please try again."
                    current == null -> "\u2026"
                    current.isPro -> "You're on Pro."
                    else -> "You're on Free."
                },
                Modifier.testTag("plan.status"),
                color = mutedTextColor(),
            )
            PlanWidgets.featureRow(PlanWidgets.powerIcon, "Power model", "More capable reasoning for every reply, task and Moments post.", highlight == PlanHighlight.POWER)
            PlanWidgets.featureRow(PlanWidgets.rewindIcon, "Rewinds up to 8 hours", "Keep a whole morning or a long meeting in one Rewind.", highlight == PlanHighlight.REWIND)
            PlanWidgets.featureRow(PlanWidgets.imageIcon, "Better images", "More detailed pictures when you ask Vantle to draw or design something.", false)
            Text(
                "Free includes images, the Balanced model and 1-hour Rewinds. Your account's plan applies on every device.",
                color = mutedTextColor(),
                style = MaterialTheme.typography.bodySmall,
            )
            if (current != null && current.isPro) {
                // ActionLambda5 kind 10: Google Play's subscriptions page for a Play subscription,
                // the App Store's otherwise.
                QuietButton("Manage subscription", {
                    runCatching {
                        uris.openUri(
                            if (current.store == "google")
                                "https://play.google.com/store/account/subscriptions?sku=com.example.pro.monthly&package=com.example.app"
                            else
                                "https://apps.apple.com/account/subscriptions",
                        )
                    }
                }, Modifier.testTag("plan.manage"))
            } else if (current != null) {
                PrimaryButton("Upgrade to Pro", {
                    busy.value = true
                    status.value = null
                    scope.launch {
                        status.value = billing.PlanPurchase.upgrade(viewModel, ContextUtils.findActivity(context))
                        reloadPlan()
                        busy.value = false
                    }
                }, Modifier.testTag("plan.upgrade"), enabled = !busy.value)
                // SubscriptionCheck with its Google message: Play's purchases made before (another
                // device, a reinstall) are sent again as receipts.
                QuietButton("Restore purchases", {
                    busy.value = true
                    status.value = null
                    scope.launch {
                        status.value = restorePurchases(viewModel, current)
                        reloadPlan()
                        busy.value = false
                    }
                }, Modifier.testTag("plan.restore"), enabled = !busy.value)
            } else if (failed.value) {
                QuietButton("Try again", { attempt.intValue++ }, Modifier.testTag("plan.retry"))
            }
            status.value?.let { Text(it, Modifier.testTag("plan.message"), color = mutedTextColor()) }
        }
    }
}

/** Runs SubscriptionCheck for the account's [plan]; returns the message to show. */
private suspend fun restorePurchases(viewModel: MainViewModel, plan: AccountPlan): String {
    val client = viewModel.purchaseClient ?: return billing.ProPurchaseManager.unavailableError().message!!
    val useCase = usecase.ExportUseCase(client, viewModel)
    useCase.state.value = billing.ProBillingState(plan = plan)
    return try {
        billing.SubscriptionCheck(useCase, true)()
        useCase.state.value.message ?: if (useCase.state.value.pending) "Your purchase is pending." else "Your purchases are restored."
    } catch (failure: Exception) {
        failure.message ?: billing.ProPurchaseManager.unavailableError().message!!
    }
}

/**
 * The usage page (`usage`): the week's share of the plan's allowance (ScreenContent kind 16): the
 * basis ("This week", or "Group owner's usage" when the group owner's plan is counted), the percent
 * used, its bar, when it resets, and a notice once it is used up.
 */
@Composable
fun ChatFormatter.TopicPageScreen(viewModel: MainViewModel, state: AppState, onBack: () -> Unit) {
    val usage = remember { mutableStateOf<Usage?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val attempt = remember { mutableIntStateOf(0) }
    LaunchedEffect(viewModel, attempt.intValue) {
        error.value = null
        try {
            val api = viewModel.requireApi()
            // SessionTasks.fetchUsage's read of `usage`, off the main thread.
            usage.value = withContext(Dispatchers.IO) { api.fetchFirst(listOf("usage")) }
        } catch (failure: Exception) {
            error.value = "Couldn't load usage. Please try again."
        }
    }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).testTag("usage")) {
        PageHeader("Usage", "usage.back", onBack)
        Column(Modifier.padding(horizontal = 24.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            val current = usage.value
            if (current == null) {
                if (error.value == null) Spinner() else {
                    ErrorText(error.value)
                    QuietButton("Try again", { attempt.intValue++ }, Modifier.testTag("usage.retry"))
                }
            } else {
                UsageCard(current)
            }
        }
    }
}

/** ScreenContent kind 16's card for [usage]: the share used, when it resets, the used-up notice and the breakdown. */
@Composable
private fun UsageCard(usage: Usage) {
    val percent = usage.percent
    val group = usage.scope == "group"
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(if (group) "Group owner's usage" else "This week", Modifier.weight(1f), style = MaterialTheme.typography.titleSmall)
        // The text clamps to 0..100; the bar's colour and the notice test the raw value.
        Text("${percent.coerceIn(0, 100)}% used", Modifier.testTag("usage.percent"), color = mutedTextColor())
    }
    val colors = LocalAppColors.current
    LinearProgressIndicator(
        progress = { percent.coerceIn(0, 100) / 100f },
        modifier = Modifier.fillMaxWidth().testTag("usage.bar"),
        color = if (percent >= 100) colors.error else colors.accent,
        trackColor = colors.divider,
    )
    // A resetsAt that isn't an ISO-8601 instant leaves the line empty.
    val resets = runCatching {
        val zoned = Instant.parse(usage.resetsAt).atZone(ZoneId.systemDefault())
        val locale = Locale.getDefault()
        "Resets " + zoned.format(DateTimeFormatter.ofPattern("EEEE", locale)) + " " +
            zoned.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(locale))
    }.getOrDefault("")
    Text(resets, Modifier.testTag("usage.resets"), color = mutedTextColor(), style = MaterialTheme.typography.bodySmall)
    if (percent >= 100) {
        Text(
            if (group) "The group owner's weekly allowance is used up. Vantle uses a lighter model until it resets."
            else "This week's usage is used up. Vantle uses a lighter model until it resets.",
            Modifier.testTag("usage.notice"),
        )
    }
    usage.breakdown?.let { breakdown ->
        Text("Personal \u00b7 ${breakdown.personalPercent}% of allowance", color = mutedTextColor())
        Text("Groups you own \u00b7 ${breakdown.groupsPercent}% of allowance", color = mutedTextColor())
    }
}

/**
 * The model page (`model`): the Power models the account may choose, under UiContentLambda's labels
 * (kind 5 "Power model", 6 while loading, 7 to reload, 8 "All models"). A choice saves the profile's
 * mode and model; Power models are Pro's, so on Free a choice opens `plan/power` instead. "Use
 * Balanced" removes the choice. A model row's click is ActionLambda (kind 0 Power list, 1 All list).
 */
@Composable
fun ModelScreen(viewModel: MainViewModel, state: AppState, onEvent: (String) -> Unit, onBack: () -> Unit) {
    val catalog = remember { mutableStateOf<ModelCatalog?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val plan = remember { mutableStateOf<AccountPlan?>(null) }
    val attempt = remember { mutableIntStateOf(0) }
    LaunchedEffect(viewModel, attempt.intValue) {
        error.value = null
        plan.value = loadPlan(viewModel)
        try {
            catalog.value = viewModel.requireApi().loadModels()
        } catch (failure: Exception) {
            error.value = "Couldn't load models. Please try again."
        }
    }
    val settings = state.profile.settings
    val chosen = if (settings.mode == "Power") settings.model else null
    Column(Modifier.fillMaxSize().testTag("model")) {
        PageHeader("Model", "model.back", onBack)
        // A plain column rather than a lazy list: the list is short, and a lazy list composes no
        // rows while the shell gives the route no height yet. UiContentLambda's kinds 5, 6 and 8
        // (these labels) take a lazy item's scope, so their bodies are drawn here directly.
        Column(
            Modifier.padding(horizontal = 24.dp).verticalScroll(rememberScrollState()).testTag("model.list"),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            ChatTypography.SectionLabel("Power model")
            val loaded = catalog.value
            if (loaded == null) {
                if (error.value == null) {
                    Text("Loading models\u2026", color = ChatTypography.getSecondaryTextColor())
                } else {
                    ErrorText(error.value)
                    androidx.compose.material3.TextButton({ attempt.intValue++ }, Modifier.testTag("model.reload")) {
                        UiContentLambda(7).invoke(this, currentComposer, 0)
                    }
                }
            } else {
                ModelRow("Balanced", "The standard model", chosen == null, "model.balanced") { MessageAction(viewModel, state, 2).invoke() }
                for (model in loaded.power) {
                    ModelRow(model.name, model.maker, chosen == model.id, "model.power." + model.id) { ActionLambda(model, loaded, state, onEvent, viewModel, plan, 0).invoke() }
                }
                if (loaded.catalog.isNotEmpty()) {
                    ChatTypography.SectionLabel("All models")
                    for (model in loaded.catalog) {
                        ModelRow(model.name, model.maker, chosen == model.id, "model.all." + model.id) { ActionLambda(model, loaded, state, onEvent, viewModel, plan, 1).invoke() }
                    }
                }
            }
        }
    }
}

/** A model the user may choose: its name and maker, a check when it is the chosen one. */
@Composable
private fun ModelRow(name: String, maker: String, selected: Boolean, tag: String, onClick: () -> Unit) {
    ContextUtils.ValueRow(name, if (selected) "\u2713" else maker, tag, true, selected) { onClick() }
}
