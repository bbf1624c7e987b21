/*
 * Reduces a ConversationState to three booleans for the composer, all computed once in the
 * constructor. Equality compares only those three flags, so two snapshots that give the same flags
 * compare equal even when the underlying conversations differ.
 */
package app.ui2;

import app.model2.ConversationState;
import app.model2.PendingVoiceState;

public final class ComposerConversationState {
        public final boolean busy;
        public final boolean ready;
        public final boolean admissionPending;

        public ComposerConversationState(ConversationState conversation) {
            PendingVoiceState pending = conversation.getPendingVoice();
            boolean hasActiveSubmission = !conversation.getActiveSubmissionIds().isEmpty();
            // A busy conversation counts as a committed response only when no voice entry is
            // pending. For example, busy with a pending entry and no active submission leaves the
            // body not busy.
            boolean committedResponse = conversation.getBusy() && pending == null;
            boolean bodyBusy = hasActiveSubmission || committedResponse;
            // Ready requires three things: no pending message, no loading, and no delivery
            // recovery object. Any one of them makes this false.
            boolean controlsReady = !conversation.getHasPendingMessage()
                    && !conversation.getLoading()
                    && conversation.getDeliveryRecovery() == null;
            // A null pending entry gives false. A pending entry that has finished transcribing
            // also gives false.
            boolean waitingForVoiceAdmission = pending != null && pending.getTranscribing();
            busy = bodyBusy;
            ready = controlsReady;
            admissionPending = waitingForVoiceAdmission;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ComposerConversationState)) {
                return false;
            }
            ComposerConversationState other = (ComposerConversationState) o;
            if (busy != other.busy) {
                return false;
            }
            if (ready != other.ready) {
                return false;
            }
            return admissionPending == other.admissionPending;
        }

        @Override
        public final int hashCode() {
            int hash = com.google.android.gms.internal.mlkit_vision_text_common.a_2.f(Boolean.hashCode(busy) * 31, 31, ready);
            return Boolean.hashCode(admissionPending) + hash;
        }

        @Override
        public final String toString() {
            return com.google.android.gms.internal.mlkit_vision_text_common.a_2.p(new StringBuilder("ComposerConversation(busy=")
                    .append(busy).append(", ready=").append(ready).append(", admissionPending="), admissionPending, ")");
        }
    }
