/*
 * Builds the new-task screen in two layers that share the same captured state. Kind 0 installs a
 * StatusBarEffect keyed on the view and background darkness, then hands a kind-1 copy of itself to
 * the outer call as content. Kind 1 lays out three nodes. The outer node holds the "New task"
 * header. The weighted content node shows the outgoing download and any receipt button when
 * taskOutgoing is set. The footer node holds the create-task button and the voice input. Each
 * callback is remembered in the composer's slots and rebuilt only when the inputs it is checked
 * against change.
 */
package app.ui2;

import android.view.View;

import app.model2.TaskReceipt;

import java.util.Set;

public final class TaskScreenLambda2 implements dk.e_2 {
    /**
     * 0 selects the outer wrapper; any other value selects the inner layout, which kind 0 always
     * builds with 1.
     */
    public final int kind;

    public final dk.a_2 onTaskCreated;

    public final p1.t0_2 taskState;

    public final app.core.AppState task;

    public final String title;

    public final app.core.MainViewModel client;

    public final dk.c_2 onResult;

    /**
     * Read with getValue() as the current prompt text and handed, together with session, to
     * StateUpdateLambda and CreateTaskAction.
     */
    public final p1.t0_2 prompt;

    public final p1.t0_2 session;

    public final AttachmentUploadManager navigator;

    public final app.model2.FeedTaskSource options;

    public TaskScreenLambda2(dk.a_2 onTaskCreated, p1.t0_2 taskState, app.core.AppState task, String title, app.core.MainViewModel client, dk.c_2 onResult, p1.t0_2 prompt, p1.t0_2 session, AttachmentUploadManager navigator, app.model2.FeedTaskSource options, int kind) {
        this.kind = kind;
        this.onTaskCreated = onTaskCreated;
        this.taskState = taskState;
        this.task = task;
        this.title = title;
        this.client = client;
        this.onResult = onResult;
        this.prompt = prompt;
        this.session = session;
        this.navigator = navigator;
        this.options = options;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        // Unlike the replay lambdas, this one uses the incoming changed word to decide whether to
        // skip.
        int changed = ((Integer) changedArg).intValue();
        switch (this.kind) {
            case 0:
                // The body runs only when composer.T accepts the low bit together with whether the
                // low two bits differ from 2. Otherwise composer.skipToGroupEnd() is called and nothing is laid
                // out.
                if ((composer.shouldExecute((changed & 3) != 2, changed & 1) ? 1 : 0) != 0) {
                    View view = (View) composer.consume(e3.p0_2.f);
                    // The 0.5 threshold turns the value computed from the background color into a
                    // flag, which keys the effect and is passed into it.
                    boolean darkBackground = k2.z.t(AgentUiKt.backgroundColor(composer)) < 0.5f;
                    boolean effectChanged = composer.changedInstance(view) | composer.changed(darkBackground);
                    Object statusBarEffect = composer.rememberedValue();
                    // A new StatusBarEffect is made only when the view or darkBackground changed,
                    // or when the slot still holds androidx.compose.runtime.Composer.Companion.getEmpty(). Otherwise the stored instance is
                    // reused.
                    if (effectChanged || statusBarEffect == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        statusBarEffect = new StatusBarEffect(view, 0, darkBackground);
                        composer.updateRememberedValue(statusBarEffect);
                    }
                    // Because the effect is remembered, the same instance is handed over on each
                    // recomposition until view or darkBackground changes.
                    p1.q_2.k((dk.a_2) statusBarEffect, composer);
                    // The content is a new TaskScreenLambda2 of kind 1 built from the same ten
                    // captured values, given to x1.i_2.c under the fixed key 763970305, so the
                    // inner layout sees exactly what the outer one received.
                    l1.o5_2.a(ContextUtils.screenPadding(p0.g2_2.c, 0.0f, composer, 6, 1), null, k2.t.f, AgentUiKt.contentColor(composer), 0.0f, 0.0f, null, x1.i_2.c(763970305, new TaskScreenLambda2(this.onTaskCreated, this.taskState, this.task, this.title, this.client, this.onResult, this.prompt, this.session, this.navigator, this.options, 1), composer), composer, 12583296, 114);
                } else {
                    composer.skipToGroupEnd();
                }
                return pj.b0_2.a;
            default:
                // This is the same skip check as in kind 0.
                if ((composer.shouldExecute((changed & 3) != 2, changed & 1) ? 1 : 0) != 0) {
                    d2.r_2 screenModifier = p0.f_2.u(p0.f_2.J(p0.g2_2.c));
                    p0.g_2 arrangement = p0.k_2.c;
                    d2.h_2 alignment = d2.c_2.B;
                    p0.x_2 measurePolicy = p0.w_2.a(arrangement, alignment, composer, 0);
                    // Long.hashCode folds the 64-bit composite key hash into the int the node
                    // setter receives.
                    int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    p1.i1_2 localMap = composer.getCurrentCompositionLocalMap();
                    d2.r_2 materializedModifier = d2.a_2.c(screenModifier, composer);
                    d3.h_2.e_3.getClass();
                    d3.f_2 nodeFactory = d3.g_2.b;
                    // startReusableNode must come before createNode or useNode, and each node
                    // needs a matching endNode. This outer node is closed only at the very end,
                    // after the footer node.
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    d3.e_2 setMeasurePolicy = d3.g_2.f;
                    // The measure policy, local map, key hash and modifier are written onto the
                    // node in this fixed sequence, right after the node is entered.
                    p1.q_2.M(setMeasurePolicy, measurePolicy, composer);
                    d3.e_2 setLocalMap = d3.g_2.e;
                    p1.q_2.M(setLocalMap, localMap, composer);
                    Integer keyHashValue = Integer.valueOf(keyHash);
                    d3.e_2 setKeyHash = d3.g_2.g;
                    p1.q_2.A(composer, keyHashValue, setKeyHash);
                    d3.d_2 applyKeyHash = d3.g_2.h;
                    p1.q_2.I(composer, applyKeyHash);
                    d3.e_2 setModifier = d3.g_2.d;
                    p1.q_2.M(setModifier, materializedModifier, composer);
                    dk.a_2 headerAction = this.onTaskCreated;
                    boolean headerChanged = composer.changed(headerAction);
                    // Every rememberedValue and updateRememberedValue pair takes the next slot in
                    // sequence. Reordering these blocks, or making one conditional without a
                    // group, shifts every later slot onto the wrong value.
                    Object closeAction = composer.rememberedValue();
                    p1.t0_2 taskStateHolder = this.taskState;
                    p1.e_2 empty = androidx.compose.runtime.Composer.Companion.getEmpty();
                    // Only a change to onTaskCreated, or an empty slot, rebuilds the close action;
                    // a different taskState holder alone does not.
                    if (headerChanged || closeAction == empty) {
                        closeAction = new HeaderActionLambda(headerAction, taskStateHolder, 1);
                        composer.updateRememberedValue(closeAction);
                    }
                    AgentUiKt.ScreenHeader("New task", (dk.a_2) (jk.e_2) closeAction, null, null, composer, 6, 26);
                    float padding = 18;
                    p0.h1_2 weight = new p0.h1_2(1.0f, true);
                    // The guard only reports when the weight is zero or below; with the constant
                    // 1.0 it does not fire.
                    if (1.0f <= 0.0d) {
                        q0.a_2.a("invalid weight; must be greater than zero");
                    }
                    // The middle node takes the weight with fill enabled plus 18 of padding, so it
                    // uses the space left over by the header and footer.
                    d2.r_2 contentModifier = p0.f_2.D(p0.g2_2.e(weight, 1.0f), padding);
                    p0.x_2 contentPolicy = p0.w_2.a(arrangement, alignment, composer, 0);
                    int contentKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    p1.i1_2 contentLocalMap = composer.getCurrentCompositionLocalMap();
                    d2.r_2 contentMaterialized = d2.a_2.c(contentModifier, composer);
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    p1.q_2.M(setMeasurePolicy, contentPolicy, composer);
                    p1.q_2.M(setLocalMap, contentLocalMap, composer);
                    // Receives the same setKeyHash and applyKeyHash used for the outer node,
                    // combining both key-hash steps into one call.
                    hg.d_2.w(contentKeyHash, composer, setKeyHash, composer, applyKeyHash);
                    p1.q_2.M(setModifier, contentMaterialized, composer);
                    app.core.AppState appState = this.task;
                    app.model2.OutboxEntry outboxEntry = appState.taskOutgoing;
                    Set<String> busy = appState.busy;
                    String pendingTask = appState.pendingTask;
                    app.core.MainViewModel viewModel = this.client;
                    dk.c_2 resultCallback = this.onResult;
                    // Each branch opens its own replace group with a distinct key (550468013 when
                    // empty, 550468014 otherwise), so the composer can tell which branch ran last
                    // time.
                    if (outboxEntry == null) {
                        composer.startReplaceGroup(550468013);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(550468014);
                        app.model2.OutgoingDelivery outgoingDelivery = outboxEntry.delivery;
                        String fileName;
                        // The file name falls back from the delivery name to title, then to "".
                        // For example, with delivery null and title "Notes" it is "Notes"; with
                        // both null it is "".
                        if (outgoingDelivery == null || (fileName = outgoingDelivery.name) == null) {
                            fileName = this.title;
                            if (fileName == null) {
                                fileName = "";
                            }
                        }
                        app.model2.OutgoingMessage outgoingMessage = app.common.AppUtils.toOutgoingMessage(outboxEntry, fileName);
                        boolean downloadChanged = composer.changedInstance(viewModel);
                        Object downloadReference = composer.rememberedValue();
                        if (downloadChanged || downloadReference == empty) {
                            // A reference to viewModel.downloadFile, rebuilt only when a different
                            // viewModel instance arrives.
                            downloadReference = new d4.x_2(2, viewModel, app.core.MainViewModel.class, "downloadFile", "downloadFile(Lai/impo/client/DeliveredFile;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 6);
                            composer.updateRememberedValue(downloadReference);
                        }
                        dk.e_2 downloadFile = (dk.e_2) ((jk.e_2) downloadReference);
                        // The dismiss action is rebuilt when viewModel, title, onTaskCreated or
                        // onResult changes; taskState is captured but is not part of the check.
                        boolean dismissChanged = composer.changedInstance(viewModel) | composer.changed(this.title) | composer.changed(this.onTaskCreated) | composer.changed(this.onResult);
                        Object dismissAction = composer.rememberedValue();
                        if (dismissChanged || dismissAction == empty) {
                            dismissAction = new TaskActionLambda(viewModel, this.title, this.onResult, this.taskState, this.onTaskCreated, 0);
                            composer.updateRememberedValue(dismissAction);
                        }
                        ChatScreenKt.DownloadSection(outgoingMessage, downloadFile, 0.0f, (dk.a_2) dismissAction, composer, 0, 4);
                        TaskReceipt taskReceipt = outboxEntry.receipt;
                        // The receipt button appears only when the outgoing entry carries a
                        // receipt, and it uses its own pair of group keys nested inside the
                        // 550468014 group.
                        if (taskReceipt == null) {
                            composer.startReplaceGroup(582617505);
                            composer.endReplaceGroup();
                        } else {
                            composer.startReplaceGroup(582617506);
                            // This check adds the taskReceipt instance to the four inputs the
                            // dismiss action is checked against, so a new receipt rebuilds the
                            // action.
                            boolean receiptChanged = composer.changedInstance(viewModel) | composer.changed(this.title) | composer.changed(this.onTaskCreated) | composer.changed(this.onResult) | composer.changedInstance(taskReceipt);
                            Object receiptAction = composer.rememberedValue();
                            String receiptTitle = this.title;
                            p1.t0_2 receiptTaskState = this.taskState;
                            if (receiptChanged || receiptAction == empty) {
                                receiptAction = new a2.b_2(taskReceipt, viewModel, receiptTitle, resultCallback, receiptTaskState, this.onTaskCreated, 3);
                                composer.updateRememberedValue(receiptAction);
                            }
                            l1.x3.l((dk.a_2) receiptAction, null, false, null, null, null, TaskButtonContents.receiptContent, composer, 805306368, 510);
                            composer.endReplaceGroup();
                        }
                        // Closes the 550468014 group only after the inner receipt group has
                        // closed, keeping the groups nested.
                        composer.endReplaceGroup();
                    }
                    // Closing the content node here makes the footer a sibling of it under the
                    // outer node, not a child.
                    composer.endNode();
                    d2.r_2 footerModifier = p0.f_2.E(p0.g2_2.e(d2.o_2.a, 1.0f), padding, 12);
                    p0.x_2 footerPolicy = p0.w_2.a(arrangement, alignment, composer, 0);
                    int footerKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    p1.i1_2 footerLocalMap = composer.getCurrentCompositionLocalMap();
                    d2.r_2 footerMaterialized = d2.a_2.c(footerModifier, composer);
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    p1.q_2.M(setMeasurePolicy, footerPolicy, composer);
                    p1.q_2.M(setLocalMap, footerLocalMap, composer);
                    hg.d_2.w(footerKeyHash, composer, setKeyHash, composer, applyKeyHash);
                    p1.q_2.M(setModifier, footerMaterialized, composer);
                    // A labels map with no "createTask" key yields null for the section title.
                    AgentUiKt.SectionHeader((String) appState.labels.get("createTask"), null, composer, 0, 2);
                    // The create button is shown only when pendingTask is set and nothing is
                    // outgoing. For example, with pendingTask set and taskOutgoing null the button
                    // appears; once taskOutgoing is set, only the empty group -1820640988 remains.
                    if (pendingTask == null || appState.taskOutgoing != null) {
                        composer.startReplaceGroup(-1820640988);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(495453828);
                        boolean createChanged = composer.changedInstance(viewModel) | composer.changed(this.title) | composer.changed(this.onTaskCreated) | composer.changed(this.onResult);
                        Object createAction = composer.rememberedValue();
                        String createTitle = this.title;
                        if (createChanged || createAction == empty) {
                            createAction = new TaskActionLambda(viewModel, createTitle, resultCallback, taskStateHolder, this.onTaskCreated, 1);
                            composer.updateRememberedValue(createAction);
                        }
                        // The button stays enabled while "createTask" is absent from busy.
                        l1.x3.l((dk.a_2) createAction, null, !busy.contains("createTask"), null, null, null, TaskButtonContents.createTaskContent, composer, 805306368, 506);
                        composer.endReplaceGroup();
                    }
                    // Reading prompt here, during composition, is what makes the voice input
                    // receive the current text.
                    String promptText = (String) this.prompt.getValue();
                    boolean promptChanged = composer.changed(this.prompt) | composer.changed(this.session);
                    Object promptUpdate = composer.rememberedValue();
                    p1.t0_2 promptState = this.prompt;
                    p1.t0_2 sessionState = this.session;
                    if (promptChanged || promptUpdate == empty) {
                        promptUpdate = new StateUpdateLambda(promptState, sessionState, 3);
                        composer.updateRememberedValue(promptUpdate);
                    }
                    dk.c_2 onPromptChange = (dk.c_2) promptUpdate;
                    boolean creating = busy.contains("createTask");
                    boolean noPendingTask = pendingTask == null;
                    AttachmentUploadManager uploadManager = this.navigator;
                    // The submit action depends on nine inputs in total. The check spans this line
                    // and the next; taskState and onTaskCreated-driven state holders are captured,
                    // but taskState is not checked.
                    boolean submitChanged = composer.changedInstance(uploadManager) | composer.changedInstance(appState) | composer.changed(sessionState) | composer.changedInstance(viewModel);
                    app.model2.FeedTaskSource taskSource = this.options;
                    boolean submitChangedAll = submitChanged | composer.changedInstance(taskSource) | composer.changed(this.title) | composer.changed(promptState) | composer.changed(this.onTaskCreated) | composer.changed(this.onResult);
                    Object submitAction = composer.rememberedValue();
                    String newTaskTitle = this.title;
                    if (submitChangedAll || submitAction == empty) {
                        submitAction = new CreateTaskAction(uploadManager, appState, viewModel, taskSource, this.session, newTaskTitle, this.prompt, this.onResult, this.taskState, this.onTaskCreated);
                        composer.updateRememberedValue(submitAction);
                    }
                    dk.c_2 onSubmit = (dk.c_2) (jk.e_2) submitAction;
                    // With no inputs in its check, the preview icon provider is created the first
                    // time the slot is empty and then reused for the life of that slot.
                    Object previewIcon = composer.rememberedValue();
                    if (previewIcon == empty) {
                        previewIcon = new PreviewIconProvider(5);
                        composer.updateRememberedValue(previewIcon);
                    }
                    dk.a_2 previewAction = (dk.a_2) previewIcon;
                    // A fresh pair of title and "newTask" is made on every composition.
                    pj.k_2 draftKey = new pj.k_2(newTaskTitle, "newTask");
                    boolean sessionChanged = composer.changedInstance(viewModel) | composer.changed(this.title);
                    Object sessionCallback = composer.rememberedValue();
                    if (sessionChanged || sessionCallback == empty) {
                        sessionCallback = new SessionCallback(0, viewModel, newTaskTitle);
                        composer.updateRememberedValue(sessionCallback);
                    }
                    // The input is enabled only when creation is not busy and there is no pending
                    // task. The int following uploadManager is 1 exactly when options is non-null.
                    ChatScreenKt.ComposeVoiceInput(viewModel, promptText, onPromptChange, creating, noPendingTask, onSubmit, previewAction, "newTask", draftKey, "new", (dk.a_2) sessionCallback, !busy.contains("createTask") && pendingTask == null, false, "tasks.prompt", "What would you like to talk about?", 4000, false, uploadManager, taskSource != null ? 1 : 0, false, null, null, null, null, false, null, null, null, 0, composer, 819462144, 822307840, 0, 535891968);
                    // Closes the footer node first and then the outer node, matching the order in
                    // which they were opened.
                    composer.endNode();
                    composer.endNode();
                } else {
                    // Skipping leaves all three nodes and their remembered slots as they were on
                    // the previous composition.
                    composer.skipToGroupEnd();
                }
                return pj.b0_2.a;
        }
    }
}
