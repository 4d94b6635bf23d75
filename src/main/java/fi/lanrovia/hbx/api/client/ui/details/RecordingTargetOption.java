package fi.lanrovia.hbx.api.client.ui.details;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tv.lanrovia.hyper.api.model.common.forms.IntentForm;
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia;
import tv.lanrovia.hyper.api.model.xrtv.Subscription;

/**
 * One recording target (a device or the network) of a program in the schedule and remove
 * dialogs: the forms and options that can record or subscribe to it, the subscriptions it already
 * has, and what the user chose to do with it.
 */
public class RecordingTargetOption {

    public enum Selection {
        RECORD,
        SUBSCRIBE,
        DO_NOT_RECORD,
        REMOVE_RECORDING
    }

    @NonNull
    private final ProgramMedia program;
    @NonNull
    private final String target;
    @NonNull
    private final IntentForm.Option.Type type;

    /**
     * Null until chosen: the selection then follows the existing subscriptions.
     */
    @Nullable
    private Selection selection = null;

    @Nullable
    private Subscription favoriteSubscription = null;
    @Nullable
    private Subscription continuousSubscription = null;
    @Nullable
    private IntentForm recordForm = null;
    @Nullable
    private IntentForm subscribeForm = null;
    @Nullable
    private IntentForm.Option recordingOption = null;
    @Nullable
    private IntentForm.Option subscriptionOption = null;
    @Nullable
    private String error = null;

    public RecordingTargetOption(@NonNull ProgramMedia program, @NonNull String target) {
        this(program, target, IntentForm.Option.Type.DEVICE);
    }

    public RecordingTargetOption(@NonNull ProgramMedia program, @NonNull String target, @NonNull IntentForm.Option.Type type) {
        this.program = program;
        this.target = target;
        this.type = type;
    }

    @NonNull
    public ProgramMedia getProgram() {
        return program;
    }

    @NonNull
    public String getTarget() {
        return target;
    }

    @NonNull
    public IntentForm.Option.Type getType() {
        return type;
    }

    /**
     * The form option this target is offered with: the recording option, else the subscription
     * option.
     */
    @Nullable
    public IntentForm.Option getFormOption() {
        return recordingOption != null ? recordingOption : subscriptionOption;
    }

    /**
     * The chosen action. Before a choice, an existing recording reads as RECORD, an existing
     * series subscription as SUBSCRIBE and anything else as DO_NOT_RECORD.
     */
    @NonNull
    public Selection getSelection() {
        if (selection != null) {
            return selection;
        }
        if (continuousSubscription != null) {
            return Selection.SUBSCRIBE;
        }
        if (favoriteSubscription != null) {
            return Selection.RECORD;
        }
        return Selection.DO_NOT_RECORD;
    }

    public void setSelection(@Nullable Selection selection) {
        this.selection = selection;
    }

    /**
     * Called by the option row's radio buttons.
     */
    public void select(@NonNull Selection selection) {
        setSelection(selection);
    }

    @Nullable
    public Subscription getFavoriteSubscription() {
        return favoriteSubscription;
    }

    public void setFavoriteSubscription(@Nullable Subscription favoriteSubscription) {
        this.favoriteSubscription = favoriteSubscription;
    }

    @Nullable
    public Subscription getContinuousSubscription() {
        return continuousSubscription;
    }

    public void setContinuousSubscription(@Nullable Subscription continuousSubscription) {
        this.continuousSubscription = continuousSubscription;
    }

    @Nullable
    public IntentForm getRecordForm() {
        return recordForm;
    }

    public void setRecordForm(@Nullable IntentForm recordForm) {
        this.recordForm = recordForm;
    }

    @Nullable
    public IntentForm getSubscribeForm() {
        return subscribeForm;
    }

    public void setSubscribeForm(@Nullable IntentForm subscribeForm) {
        this.subscribeForm = subscribeForm;
    }

    @Nullable
    public IntentForm.Option getRecordingOption() {
        return recordingOption;
    }

    public void setRecordingOption(@Nullable IntentForm.Option recordingOption) {
        this.recordingOption = recordingOption;
    }

    @Nullable
    public IntentForm.Option getSubscriptionOption() {
        return subscriptionOption;
    }

    public void setSubscriptionOption(@Nullable IntentForm.Option subscriptionOption) {
        this.subscriptionOption = subscriptionOption;
    }

    public boolean getHasRecordingOption() {
        return recordForm != null && recordingOption != null;
    }

    public boolean getHasSubscriptionOption() {
        return subscribeForm != null && subscriptionOption != null;
    }

    /**
     * This target holds a recording (or a scheduled one-shot recording) of the program.
     */
    public boolean isFavoriteRecording() {
        return favoriteSubscription != null;
    }

    /**
     * This target holds a series subscription of the program.
     */
    public boolean isContinuousRecording() {
        return continuousSubscription != null;
    }

    /**
     * This target holds a recording that can be removed.
     */
    public boolean isRecorded() {
        return favoriteSubscription != null;
    }

    @Nullable
    public String getError() {
        return error;
    }

    public void setError(@Nullable String error) {
        this.error = error;
    }

    @NonNull
    @Override
    public String toString() {
        return "RecordingTargetOption(target=" + target + ", type=" + type + ", selection=" + getSelection() + ")";
    }
}
