/*
 * Keeps the measure screen's views in step with a FingerScannerViewModel. Five LiveData inputs
 * (light-weight flag, status, message, seconds left, finger detected) are observed under local
 * field ids 0 to 4, and each change, or a new view model, sets a bit in mDirtyFlags and asks for a
 * rebind. executeBindings then takes and clears those bits under the object lock and reads only
 * the inputs whose bits are set. From them it derives visibilities, margins, texts and colors, and
 * writes each result only to the views that depend on that input. The status value drives most of
 * the screen; each of the other four inputs feeds one to three views.
 */
package app.vitals.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import app.binding.ImageUtilsKt;
import app.camera.session.FingerScannerViewModel;

import com.pelnoria.rppg_veyetals.R;
import com.pelnoria.rppg_veyetals.models.VitalsStatus;

/**
 * Binding for the measure screen that maps FingerScannerViewModel LiveData (isLightWeight, status,
 * message, seconds left, finger detected) onto visibility, text, margins and colors.
 */
public class MeasureBinding2 extends MeasureBinding {

    /**
     * Gives slots 15 to 26 of the binding array to views found by resource id; slots 0 to 14,
     * which the constructor also reads, are filled by mapBindings without this table.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewFinder, 15);
        sViewsWithIds.put(R.id.btn_back, 16);
        sViewsWithIds.put(R.id.v_progress, 17);
        sViewsWithIds.put(R.id.ll_hr, 18);
        sViewsWithIds.put(R.id.tv_hr, 19);
        sViewsWithIds.put(R.id.ll_hrv, 20);
        sViewsWithIds.put(R.id.tv_hrv, 21);
        sViewsWithIds.put(R.id.tv_o2, 22);
        sViewsWithIds.put(R.id.tv_resp, 23);
        sViewsWithIds.put(R.id.tv_bp, 24);
        sViewsWithIds.put(R.id.ll_stress, 25);
        sViewsWithIds.put(R.id.tv_stress, 26);
    }

    /**
     * Bits 0x1 isLightWeight, 0x2 status, 0x4 message, 0x8 secondsLeft, 0x10 fingerDetected, 0x20
     * view model, 0x40 full rebind. The field starts as all ones, but the constructor's
     * invalidateAll replaces it with 0x40 before any pass; every read and write holds the object
     * lock.
     */
    public long mDirtyFlags = -1L;

    public MeasureBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is the size of the bindings array, slots 0 through 26, which the second constructor
        // indexes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, null, sViewsWithIds));
    }
    public MeasureBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observable local fields, matching ids 0 to 4 in onFieldChange and
        // updateLiveDataRegistration.
        super(bindingComponent, root, 5
            , (android.widget.ImageView) bindings[16]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ProgressBar) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[26]
            , (android.view.View) bindings[17]
            , (android.widget.FrameLayout) bindings[7]
            , (androidx.camera.view.PreviewView) bindings[15]
            , (androidx.cardview.widget.CardView) bindings[1]
            );
        // Clears the tags on the views that mapBindings located through layout tags, then tags the
        // root with this binding.
        this.btnPrimary.setTag(null);
        this.btnSecondary.setTag(null);
        this.clResult.setTag(null);
        this.clVitals.setTag(null);
        this.llVitalsRowThird.setTag(null);
        this.llVitalsRowFirst.setTag(null);
        this.llVitalsRowSecond.setTag(null);
        this.tvUnauthorized.setTag(null);
        this.clStatus.setTag(null);
        this.pbInitializing.setTag(null);
        this.clRoot.setTag(null);
        this.tvCounter.setTag(null);
        this.tvChannelName.setTag(null);
        this.progressTrack.setTag(null);
        this.previewContainer.setTag(null);
        setRootTag(root);
        // Schedules the first full pass; without it nothing is bound until an input or the view
        // model changes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x40 is in every group mask that
                // executeBindings checks, so other pending bits would add nothing.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts as pending, including the view-model and full-rebind bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the id of the viewModel variable
        if (1 == variableId) {
            setViewModel((FingerScannerViewModel) variable);
        }
        else {
            // Unknown ids return false and leave the binding unchanged.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable FingerScannerViewModel ViewModel) {
        // Null is accepted; every LiveData reference then stays null in executeBindings, the
        // registrations are updated with null, and both Boolean inputs unbox to false.
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x20 is in every group mask, so a new view model makes the next pass re-read and
            // re-register all five inputs.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 light-weight, 1 status,
        // 2 message, 3 seconds left, 4 finger detected. A true result marks the binding dirty, and
        // any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLightWeight((MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelStatus((MutableLiveData<VitalsStatus>) object, fieldId);
            case 2 :
                return onChangeViewModelMessage((MutableLiveData<String>) object, fieldId);
            case 3 :
                return onChangeViewModelSecondsLeft((MutableLiveData<Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelFingerDetected((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    // a field id of 0 means the whole observable changed
    private boolean onChangeViewModelIsLightWeight(MutableLiveData<Boolean> ViewModelIsLightWeight, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatus(MutableLiveData<VitalsStatus> ViewModelStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMessage(MutableLiveData<String> ViewModelMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 alone reruns only the counter text, so a countdown tick leaves the rest of the
     * screen untouched.
     */
    private boolean onChangeViewModelSecondsLeft(MutableLiveData<Integer> ViewModelSecondsLeft, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFingerDetected(MutableLiveData<Boolean> ViewModelFingerDetected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step; a change that arrives while this pass
        // runs sets fresh bits and schedules another pass instead of being wiped at the end.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MutableLiveData<Boolean> viewModelIsLightWeight = null;
        MutableLiveData<VitalsStatus> viewModelStatus = null;
        MutableLiveData<String> viewModelMessage = null;
        MutableLiveData<Integer> viewModelSecondsLeft = null;
        MutableLiveData<Boolean> viewModelFingerDetected = null;
        Boolean isLightWeightValue = null;
        VitalsStatus status = null;
        String message = null;
        Integer secondsLeft = null;
        Boolean fingerDetectedValue = null;
        String secondsLeftText = null;
        int cardBackgroundColor = 0;
        int vitalsRowsVisibility = 0;
        boolean isProcessingVideo = false;
        boolean isInitializing = false;
        boolean isError = false;
        boolean isUnauthorized = false;
        boolean isComplete = false;
        boolean isCountdown = false;
        int progressVisibility = 0;
        float messageMarginStart = 0;
        int messageColor = 0;
        int unauthorizedVisibility = 0;
        float resultMarginTop = 0;
        int retakeVisibility = 0;
        String btnPrimaryText = null;
        int countdownVisibility = 0;
        // Read once into a local, so the whole pass uses one view model even if setViewModel
        // assigns a new one meanwhile.
        FingerScannerViewModel viewModel = this.viewModel;

        // 0x7f covers the seven input bits. With none set, every value keeps its default, and the
        // view writes below are skipped too, since they test the same bits.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x61 is isLightWeight, view model and invalidateAll: the vitals rows are recomputed
            // when the LiveData fires, when the view model is swapped, or on a full rebind.
            if ((dirtyFlags & 0x61L) != 0) {
                // The view model's current LiveData is registered before its value is read, so
                // later changes to that LiveData reach onFieldChange. A null view model registers
                // null for this slot.
                if (viewModel != null) {
                    viewModelIsLightWeight = viewModel.isLightWeight;
                }
                updateLiveDataRegistration(0, viewModelIsLightWeight);
                if (viewModelIsLightWeight != null) {
                    isLightWeightValue = viewModelIsLightWeight.getValue();
                }
                // safeUnbox turns null into false, so an unset flag leaves the three vitals rows
                // visible.
                boolean isLightWeight = ViewDataBinding.safeUnbox(isLightWeightValue);
                if ((dirtyFlags & 0x61L) != 0) {
                    if (isLightWeight) {
                            // Branch bits above 0x40 are set only on the local copy and never
                            // stored back to mDirtyFlags, so they last for this pass alone.
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                vitalsRowsVisibility = isLightWeight ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x62L) != 0) {
                if (viewModel != null) {
                    viewModelStatus = viewModel.status;
                }
                updateLiveDataRegistration(1, viewModelStatus);
                if (viewModelStatus != null) {
                    status = viewModelStatus.getValue();
                }
                // A null status leaves all six flags false. The result is the restart text, a
                // hidden secondary button, a hidden result panel with margin_large, a hidden
                // status panel and a margin_medium card.
                isProcessingVideo = status == VitalsStatus.ProcessingVideo;
                isInitializing = status == VitalsStatus.Initializing;
                isError = status == VitalsStatus.Error;
                isUnauthorized = status == VitalsStatus.Unauthorized;
                isComplete = status == VitalsStatus.Complete;
                isCountdown = status == VitalsStatus.Countdown;
                if ((dirtyFlags & 0x62L) != 0) {
                    if (isProcessingVideo) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                if ((dirtyFlags & 0x62L) != 0) {
                    if (isInitializing) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x20000L;
                    }
                }
                if ((dirtyFlags & 0x62L) != 0) {
                    if (isError) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }
                if ((dirtyFlags & 0x62L) != 0) {
                    if (isUnauthorized) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                if ((dirtyFlags & 0x62L) != 0) {
                    if (isComplete) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x40000000L;
                            dirtyFlags |= 0x40000000000L;
                            dirtyFlags |= 0x100000000000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x20000000L;
                            dirtyFlags |= 0x20000000000L;
                            dirtyFlags |= 0x80000000000L;
                    }
                }
                if ((dirtyFlags & 0x62L) != 0) {
                    if (isCountdown) {
                            dirtyFlags |= 0x400000000L;
                            dirtyFlags |= 0x4000000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                            dirtyFlags |= 0x2000000000L;
                    }
                }
                progressVisibility = isInitializing ? View.VISIBLE : View.GONE;
                messageMarginStart = isInitializing ? this.tvChannelName.getResources().getDimension(R.dimen.margin_small) : this.tvChannelName.getResources().getDimension(R.dimen.zero);
                // The color id used here for an error message is the same one used for the card
                // when no finger is detected.
                messageColor = isError ? getColorFromResource(this.tvChannelName, 17170454) : getColorFromResource(this.tvChannelName, R.color.black);
                unauthorizedVisibility = isUnauthorized ? View.VISIBLE : View.GONE;
                resultMarginTop = isComplete ? this.clResult.getResources().getDimension(R.dimen.zero) : this.clResult.getResources().getDimension(R.dimen.margin_large);
                retakeVisibility = isComplete ? View.VISIBLE : View.GONE;
                // For Complete, the primary button reads btn_save, the secondary button shows, and
                // the result panel loses its top margin. Every other status gives the restart
                // text, a hidden secondary button and margin_large.
                btnPrimaryText = isComplete ? this.btnPrimary.getResources().getString(R.string.btn_save) : this.btnPrimary.getResources().getString(R.string.btn_title_restart_measurement);
                countdownVisibility = isCountdown ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x64L) != 0) {
                if (viewModel != null) {
                    viewModelMessage = viewModel.message;
                }
                updateLiveDataRegistration(2, viewModelMessage);
                if (viewModelMessage != null) {
                    message = viewModelMessage.getValue();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                if (viewModel != null) {
                    viewModelSecondsLeft = viewModel.secondsLeft;
                }
                updateLiveDataRegistration(3, viewModelSecondsLeft);
                if (viewModelSecondsLeft != null) {
                    secondsLeft = viewModelSecondsLeft.getValue();
                }
                // String concatenation gives 12 → "12" and a null value → "null".
                secondsLeftText = secondsLeft + "";
            }
            if ((dirtyFlags & 0x70L) != 0) {
                if (viewModel != null) {
                    viewModelFingerDetected = viewModel.fingerDetected;
                }
                updateLiveDataRegistration(4, viewModelFingerDetected);
                if (viewModelFingerDetected != null) {
                    fingerDetectedValue = viewModelFingerDetected.getValue();
                }
                boolean fingerDetected = ViewDataBinding.safeUnbox(fingerDetectedValue);
                if ((dirtyFlags & 0x70L) != 0) {
                    if (fingerDetected) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                // Picks between two color ids: 17170452 when a finger is detected, else the one
                // used for errors above.
                cardBackgroundColor = fingerDetected ? getColorFromResource(this.previewContainer, 17170452) : getColorFromResource(this.previewContainer, 17170454);
            }
        }

        int resultVisibility = 0;
        int completeOrProcessingVisibility = 0;
        float cardMargin = 0;
        boolean isInitializingOrCountdown = false;
        // These combinations reuse the status flags from the 0x62 block, which is why they test
        // the same mask; when other bits fire alone, the flags stay false and are not used.
        if ((dirtyFlags & 0x62L) != 0) {
            boolean isCompleteOrError = isComplete || isError;
            boolean isCompleteOrProcessing = isComplete || isProcessingVideo;
            // Kept in outer scope because the next block combines it with isError, so these blocks
            // must stay in this order.
            isInitializingOrCountdown = isInitializing || isCountdown;
            if ((dirtyFlags & 0x62L) != 0) {
                if (isCompleteOrError) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                if (isCompleteOrProcessing) {
                        dirtyFlags |= 0x10000000000L;
                }
                else {
                        dirtyFlags |= 0x8000000000L;
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                if (isInitializingOrCountdown) {
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x100000000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x80000000L;
                }
            }
            resultVisibility = isCompleteOrError ? View.VISIBLE : View.GONE;
            completeOrProcessingVisibility = isCompleteOrProcessing ? View.VISIBLE : View.GONE;
            // Example: Countdown makes isInitializingOrCountdown true, so the card gets
            // margin_vlarge top and bottom; Complete gives margin_medium.
            cardMargin = isInitializingOrCountdown ? this.previewContainer.getResources().getDimension(R.dimen.margin_vlarge) : this.previewContainer.getResources().getDimension(R.dimen.margin_medium);
        }

        boolean isErrorOrWaiting = false;
        if ((dirtyFlags & 0x62L) != 0) {
            // True for Error, Initializing or Countdown.
            isErrorOrWaiting = isError || isInitializingOrCountdown;
            if ((dirtyFlags & 0x62L) != 0) {
                if (isErrorOrWaiting) {
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                }
            }
        }

        int unauthorizedCountdownVisibility = 0;
        if ((dirtyFlags & 0x62L) != 0) {
            // The status panel shows for Unauthorized, Error, Initializing and Countdown, and
            // hides for Complete, ProcessingVideo and a null status.
            boolean showUnauthorizedCountdown = isUnauthorized || isErrorOrWaiting;
            if ((dirtyFlags & 0x62L) != 0) {
                if (showUnauthorizedCountdown) {
                        dirtyFlags |= 0x1000000000L;
                }
                else {
                        dirtyFlags |= 0x800000000L;
                }
            }
            unauthorizedCountdownVisibility = showUnauthorizedCountdown ? View.VISIBLE : View.GONE;
        }

        // Each group of view writes tests the mask of its own inputs, so a message change alone
        // rewrites only tvChannelName's text.
        if ((dirtyFlags & 0x62L) != 0) {
            TextViewBindingAdapter.setText(this.btnPrimary, btnPrimaryText);
            this.btnSecondary.setVisibility(retakeVisibility);
            ImageUtilsKt.setLayoutMarginTop(this.clResult, resultMarginTop);
            this.clResult.setVisibility(resultVisibility);
            // clVitals and progressTrack share one visibility, shown only for Complete or
            // ProcessingVideo.
            this.clVitals.setVisibility(completeOrProcessingVisibility);
            this.tvUnauthorized.setVisibility(unauthorizedVisibility);
            this.clStatus.setVisibility(unauthorizedCountdownVisibility);
            this.pbInitializing.setVisibility(progressVisibility);
            this.tvCounter.setVisibility(countdownVisibility);
            // Initializing shifts the message by margin_small to make room for the visible
            // progress bar; every other status uses zero.
            ImageUtilsKt.setLayoutMarginStart(this.tvChannelName, messageMarginStart);
            this.tvChannelName.setTextColor(messageColor);
            this.progressTrack.setVisibility(completeOrProcessingVisibility);
            // One value drives both the top and bottom margins of the card.
            ImageUtilsKt.setLayoutMarginTop(this.previewContainer, cardMargin);
            ImageUtilsKt.setLayoutMarginBottom(this.previewContainer, cardMargin);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // All three vitals rows share one visibility, driven by isLightWeight alone.
            this.llVitalsRowThird.setVisibility(vitalsRowsVisibility);
            this.llVitalsRowFirst.setVisibility(vitalsRowsVisibility);
            this.llVitalsRowSecond.setVisibility(vitalsRowsVisibility);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // Only the counter's text follows secondsLeft; its visibility comes from the status
            // group above.
            TextViewBindingAdapter.setText(this.tvCounter, secondsLeftText);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(this.tvChannelName, message);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // Bit 0x10, or a new view model or full rebind, recolors the card.
            this.previewContainer.setCardBackgroundColor(cardBackgroundColor);
        }
    }
}
