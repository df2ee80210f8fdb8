/*
 * Keeps a camera measurement screen in step with a view model by watching five LiveData values and
 * the view model reference, then pushing derived text, visibility, bitmaps and a colour onto the
 * views. Each change sets a bit in mDirtyFlags under the object lock and asks for a rebind;
 * executeBindings later takes and clears those bits and recomputes only the groups whose bits are
 * set. Registration slots 0 to 4 are shared between the updateLiveDataRegistration calls and the
 * onFieldChange dispatch, so a slot number must mean the same LiveData in both places. A null view
 * model leaves the status-driven views hidden and the thumbnails without frames rather than
 * failing.
 */
package app.vitals.binding;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.pelnoria.rppg_veyetals.R;
import com.pelnoria.rppg_veyetals.models.CameraStatus;

import app.binding.ImageUtilsKt;
import app.camera.session.CameraSelectionViewModel;
import app.camera.session.LuminanceFrame;

import java.util.List;

public class CameraMeasureBindingImpl extends CameraMeasureBinding {

    /**
     * Lists views that carry an id but no binding expression, mapped to their index in the array
     * mapBindings fills; these three entries occupy slots 12 to 14 of the 15-slot array.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.viewFinder, 12);
        sViewsWithIds.put(R.id.v_progress, 13);
        sViewsWithIds.put(R.id.camera_previews, 14);
    }

    /**
     * Pending-work bit set: 0x1 to 0x10 mark the five LiveData slots (status, statusMessage,
     * countdown, flagState, items), 0x20 marks a new view model and 0x40 means rebind everything.
     * Starting at -1 sets every bit, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows it to 0x40.
     */
    public long mDirtyFlags = -1;

    /**
     * Entry point used at inflation: mapBindings walks the root and collects 15 views into the
     * array that the next constructor unpacks.
     */
    public CameraMeasureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }

    /**
     * Unpacks the mapped view array; indices 12 to 14 come from sViewsWithIds and the rest were
     * located during mapping.
     */
    public CameraMeasureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of LiveData registration slots that onFieldChange dispatches on. The
        // array index passed in each position decides which view each field holds, for example
        // index 0 becomes infoPanel and index 1 becomes resultCard.
        super(bindingComponent, root, 5
                , (android.widget.Button) bindings[11]
                , (android.widget.Button) bindings[10]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.ImageView) bindings[5]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[14]
                , (android.widget.TextView) bindings[3]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[6]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.TextView) bindings[2]
                , (android.view.View) bindings[13]
                , (android.widget.FrameLayout) bindings[4]
                , (androidx.camera.view.PreviewView) bindings[12]
                , (androidx.cardview.widget.CardView) bindings[1]
        );
        // Clears the tags consulted during mapping before the views are used; the three views
        // found through sViewsWithIds are not among them.
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.errorPanel.setTag(null);
        this.leftThumbnail.setTag(null);
        this.centerLeftThumbnail.setTag(null);
        this.statusText.setTag(null);
        this.centerRightThumbnail.setTag(null);
        this.rightThumbnail.setTag(null);
        this.infoPanel.setTag(null);
        this.counterText.setTag(null);
        this.analyzeContainer.setTag(null);
        this.resultCard.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Queues the first full bind; without it the views would keep their layout defaults until
        // some value changed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which is enough because 0x40 belongs to every group mask
            // (0x61, 0x62, 0x64, 0x68, 0x70, 0x60), so this one bit makes executeBindings
            // recompute every group.
            mDirtyFlags = 0x40L;
        }
        // Only schedules executeBindings; the views change on a later pass, not inside this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including one left by a change that arrived during a bind, means the
            // views lag behind the view model.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports false for any id other than the view model's, so the caller learns this layout
        // has no such variable; a non-matching object type makes the cast below throw.
        boolean variableSet = true;
        // 1 is the id of the viewModel variable
        if (1 == variableId) {
            setViewModel((app.camera.session.CameraSelectionViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.camera.session.CameraSelectionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x20 is in every group mask, so the next bind re-reads each LiveData from the
            // new view model and moves every registration onto it.
            mDirtyFlags |= 0x20L;
        }
        // Notifies observers of property 1, the view model, before scheduling the rebind.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration in executeBindings:
        // 0 status, 1 statusMessage, 2 countdown, 3 flagState, 4 items. A true result tells the
        // base class to request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelStatus((androidx.lifecycle.MutableLiveData<com.pelnoria.rppg_veyetals.models.CameraStatus>) object, fieldId);
            case 1 :
                return onChangeViewModelStatusMessage((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelCountdown((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelFlagState((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelItems((androidx.lifecycle.MutableLiveData<java.util.List<app.camera.session.LuminanceFrame>>) object, fieldId);
        }
        // Unknown slots report no change, so no rebind follows.
        return false;
    }
    // field id 0 means that the whole object changed
    private boolean onChangeViewModelStatus(androidx.lifecycle.MutableLiveData<com.pelnoria.rppg_veyetals.models.CameraStatus> ViewModelStatus, int fieldId) {
        // Bit 0x1 joins 0x20 and 0x40 in mask 0x61, so a status change recomputes the button text
        // and four visibilities together.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatusMessage(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelStatusMessage, int fieldId) {
        // Bit 0x2 reaches only the statusText update, through mask 0x62.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCountdown(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelCountdown, int fieldId) {
        // Bit 0x4 recomputes only the counter text through mask 0x64; the counter's visibility
        // follows status instead.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFlagState(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelFlagState, int fieldId) {
        // Bit 0x8 reaches only the result card colour, through mask 0x68.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelItems(androidx.lifecycle.MutableLiveData<java.util.List<app.camera.session.LuminanceFrame>> ViewModelItems, int fieldId) {
        // Bit 0x10 re-reads the item list and refreshes the four thumbnail bitmaps through mask
        // 0x70; thumbnail visibility is not touched.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the pending bits in one locked step, so a change arriving while the
        // views are being written sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every intermediate starts at null, false or 0 and a missing source keeps that default;
        // the view writes at the end run only for groups whose bits are set, so defaults of
        // skipped groups never reach the views.
        MutableLiveData<CameraStatus> viewModelStatus = null;
        CameraStatus viewModelStatusGetValue = null;
        boolean viewModelStatusGetValueAnalyze = false;
        boolean viewModelStatusGetValueCountDown = false;
        boolean viewModelStatusGetValueComplete = false;
        boolean viewModelStatusGetValueError = false;
        boolean viewModelStatusGetValueCompleteOrError = false;
        int viewModelStatusGetValueAnalyzeVisibility = 0;
        int viewModelStatusGetValueCountDownVisibility = 0;
        int viewModelStatusGetValueCompleteVisibility = 0;
        int viewModelStatusGetValueCompleteOrErrorVisibility = 0;
        String viewModelStatusGetValueCompletePrimaryButtonText = null;
        MutableLiveData<String> viewModelStatusMessage = null;
        String viewModelStatusMessageGetValue = null;
        MutableLiveData<Integer> viewModelCountdown = null;
        Integer viewModelCountdownGetValue = null;
        String viewModelCountdownGetValueToString = null;
        MutableLiveData<Boolean> viewModelFlagState = null;
        Boolean viewModelFlagStateGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelFlagStateGetValue = false;
        int resultCardAndroidColorHolo_green_lightResultCardAndroidColorHolo_red_light = 0;
        MutableLiveData<List<LuminanceFrame>> viewModelItems = null;
        List<LuminanceFrame> viewModelItemsGetValue = null;
        LuminanceFrame viewModelItemsGetValue0 = null;
        LuminanceFrame viewModelItemsGetValue1 = null;
        LuminanceFrame viewModelItemsGetValue2 = null;
        LuminanceFrame viewModelItemsGetValue3 = null;
        Bitmap viewModelItemsGetValue0Bitmap = null;
        Bitmap viewModelItemsGetValue1Bitmap = null;
        Bitmap viewModelItemsGetValue2Bitmap = null;
        Bitmap viewModelItemsGetValue3Bitmap = null;
        int viewModelRearCameraIndicesLength = 0;
        boolean viewModelRearCameraIndicesLengthGreaterThan0 = false;
        boolean viewModelRearCameraIndicesLengthGreaterThan1 = false;
        boolean viewModelRearCameraIndicesLengthGreaterThan2 = false;
        boolean viewModelRearCameraIndicesLengthGreaterThan3 = false;
        int viewModelRearCameraIndicesLengthGreaterThan0Visibility = 0;
        int viewModelRearCameraIndicesLengthGreaterThan1Visibility = 0;
        int viewModelRearCameraIndicesLengthGreaterThan2Visibility = 0;
        int viewModelRearCameraIndicesLengthGreaterThan3Visibility = 0;
        // Local copy so the whole pass uses one view model even if setViewModel replaces it
        // meanwhile.
        app.camera.session.CameraSelectionViewModel ViewModel = mViewModel;


        // 0x7f covers all seven bits the setters and handlers can set; each inner mask picks one
        // group, always together with 0x20 and 0x40.
        if ((dirtyFlags & 0x7fL) != 0) {

            if ((dirtyFlags & 0x61L) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.status
                    viewModelStatus = ViewModel.status;
                }
                // Re-registers slot 0 on every status pass; a null argument when there is no view
                // model drops the earlier observation, and a different LiveData replaces it.
                updateLiveDataRegistration(0, viewModelStatus);


                if (viewModelStatus != null) {
                    // read ViewModel.status.getValue()
                    viewModelStatusGetValue = viewModelStatus.getValue();
                }


                    // read ViewModel.status.getValue() == Analyze
                    viewModelStatusGetValueAnalyze = (viewModelStatusGetValue) == (CameraStatus.Analyze);
                    // read ViewModel.status.getValue() == CountDown
                    viewModelStatusGetValueCountDown = (viewModelStatusGetValue) == (CameraStatus.CountDown);
                    // read ViewModel.status.getValue() == Complete
                    viewModelStatusGetValueComplete = (viewModelStatusGetValue) == (CameraStatus.Complete);
                // The branch bits set here and below are recorded only in the local copy and never
                // reach mDirtyFlags.
                if((dirtyFlags & 0x61L) != 0) {
                    if(viewModelStatusGetValueAnalyze) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                if((dirtyFlags & 0x61L) != 0) {
                    if(viewModelStatusGetValueCountDown) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                // When status is not Complete, bit 0x2000000 is set; it later gates the Error
                // test, so Error is evaluated only when Complete is false.
                if((dirtyFlags & 0x61L) != 0) {
                    if(viewModelStatusGetValueComplete) {
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x4000000L;
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x2000000L;
                            dirtyFlags |= 0x8000000L;
                    }
                }


                    // read ViewModel.status.getValue() == Analyze ? View.VISIBLE : View.GONE
                    viewModelStatusGetValueAnalyzeVisibility = ((viewModelStatusGetValueAnalyze) ? (View.VISIBLE) : (View.GONE));

                    // read ViewModel.status.getValue() == CountDown ? View.VISIBLE : View.GONE
                    viewModelStatusGetValueCountDownVisibility = ((viewModelStatusGetValueCountDown) ? (View.VISIBLE) : (View.GONE));

                    // read ViewModel.status.getValue() == Complete ? View.VISIBLE : View.GONE
                    viewModelStatusGetValueCompleteVisibility = ((viewModelStatusGetValueComplete) ? (View.VISIBLE) : (View.GONE));

                    // read ViewModel.status.getValue() == Complete ? @string/btn_go_back : @string/btn_title_restart_measurement
                    viewModelStatusGetValueCompletePrimaryButtonText = ((viewModelStatusGetValueComplete) ? (primaryButton.getResources().getString(R.string.btn_go_back)) : (primaryButton.getResources().getString(R.string.btn_title_restart_measurement)));
            }
            // The status message has no derived values; a null view model or null value leaves the
            // text null.
            if ((dirtyFlags & 0x62L) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.statusMessage
                    viewModelStatusMessage = ViewModel.statusMessage;
                }
                updateLiveDataRegistration(1, viewModelStatusMessage);


                if (viewModelStatusMessage != null) {
                    // read ViewModel.statusMessage.getValue()
                    viewModelStatusMessageGetValue = viewModelStatusMessage.getValue();
                }
            }
            // The countdown becomes text by string concatenation, so 3 becomes "3" and a null
            // value becomes the string "null"; the counter is visible only during CountDown
            // anyway.
            if ((dirtyFlags & 0x64L) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.countdown
                    viewModelCountdown = ViewModel.countdown;
                }
                updateLiveDataRegistration(2, viewModelCountdown);


                if (viewModelCountdown != null) {
                    // read ViewModel.countdown.getValue()
                    viewModelCountdownGetValue = viewModelCountdown.getValue();
                }


                    // read ViewModel.countdown.getValue() + ""
                    viewModelCountdownGetValueToString = viewModelCountdownGetValue + "";
            }
            // safeUnbox turns a null Boolean into false, so without a flag value the card is
            // painted holo_red_light; only true gives holo_green_light.
            if ((dirtyFlags & 0x68L) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.flagState
                    viewModelFlagState = ViewModel.flagState;
                }
                updateLiveDataRegistration(3, viewModelFlagState);


                if (viewModelFlagState != null) {
                    // read ViewModel.flagState.getValue()
                    viewModelFlagStateGetValue = viewModelFlagState.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.flagState.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelFlagStateGetValue = ViewDataBinding.safeUnbox(viewModelFlagStateGetValue);
            // Branch bits 0x100 and 0x80 stay local like the status ones.
            if((dirtyFlags & 0x68L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelFlagStateGetValue) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.flagState.getValue()) ? @android:color/holo_green_light : @android:color/holo_red_light
                resultCardAndroidColorHolo_green_lightResultCardAndroidColorHolo_red_light = ((androidxDatabindingViewDataBindingSafeUnboxViewModelFlagStateGetValue) ? (getColorFromResource(resultCard, android.R.color.holo_green_light)) : (getColorFromResource(resultCard, android.R.color.holo_red_light)));
            }
            // Only fetches frames and bitmaps; thumbnail visibility is a separate group driven by
            // the rear camera count.
            if ((dirtyFlags & 0x70L) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.items
                    viewModelItems = ViewModel.items;
                }
                updateLiveDataRegistration(4, viewModelItems);


                if (viewModelItems != null) {
                    // read ViewModel.items.getValue()
                    viewModelItemsGetValue = viewModelItems.getValue();
                }


                // getFromList yields null past the end of the list, so a list of two frames fills
                // items 0 and 1 and leaves items 2 and 3 null.
                if (viewModelItemsGetValue != null) {
                    // read ViewModel.items.getValue()[0..3]
                    viewModelItemsGetValue0 = getFromList(viewModelItemsGetValue, 0);
                    viewModelItemsGetValue3 = getFromList(viewModelItemsGetValue, 3);
                    viewModelItemsGetValue2 = getFromList(viewModelItemsGetValue, 2);
                    viewModelItemsGetValue1 = getFromList(viewModelItemsGetValue, 1);
                }


                // Each bitmap is read only when its frame exists; a missing frame leaves that
                // thumbnail's bitmap null.
                if (viewModelItemsGetValue0 != null) {
                    // read ViewModel.items.getValue()[0].bitmap
                    viewModelItemsGetValue0Bitmap = viewModelItemsGetValue0.bitmap;
                }
                if (viewModelItemsGetValue3 != null) {
                    // read ViewModel.items.getValue()[3].bitmap
                    viewModelItemsGetValue3Bitmap = viewModelItemsGetValue3.bitmap;
                }
                if (viewModelItemsGetValue2 != null) {
                    // read ViewModel.items.getValue()[2].bitmap
                    viewModelItemsGetValue2Bitmap = viewModelItemsGetValue2.bitmap;
                }
                if (viewModelItemsGetValue1 != null) {
                    // read ViewModel.items.getValue()[1].bitmap
                    viewModelItemsGetValue1Bitmap = viewModelItemsGetValue1.bitmap;
                }
            }
            // The rear camera count is not backed by LiveData, so it is re-read only when the view
            // model changes or everything is invalidated (mask 0x60); a later change in the count
            // alone does not update the thumbnails. With no view model the count stays 0 and all
            // four thumbnails are hidden.
            if ((dirtyFlags & 0x60L) != 0) {

                    // read ViewModel.getRearCameraIndices().length
                    if (ViewModel != null) {
                        viewModelRearCameraIndicesLength = ViewModel.getRearCameraIndices().length;
                    }


                    // read ViewModel.getRearCameraIndices().length > 0
                    viewModelRearCameraIndicesLengthGreaterThan0 = (viewModelRearCameraIndicesLength) > (0);
                    // read ViewModel.getRearCameraIndices().length > 3
                    viewModelRearCameraIndicesLengthGreaterThan3 = (viewModelRearCameraIndicesLength) > (3);
                    // read ViewModel.getRearCameraIndices().length > 2
                    viewModelRearCameraIndicesLengthGreaterThan2 = (viewModelRearCameraIndicesLength) > (2);
                    // read ViewModel.getRearCameraIndices().length > 1
                    viewModelRearCameraIndicesLengthGreaterThan1 = (viewModelRearCameraIndicesLength) > (1);
                // Branch bits 0x2000 to 0x1000000 from the count tests stay in the local copy
                // only.
                if((dirtyFlags & 0x60L) != 0) {
                    if(viewModelRearCameraIndicesLengthGreaterThan0) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                if((dirtyFlags & 0x60L) != 0) {
                    if(viewModelRearCameraIndicesLengthGreaterThan3) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
                if((dirtyFlags & 0x60L) != 0) {
                    if(viewModelRearCameraIndicesLengthGreaterThan2) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                if((dirtyFlags & 0x60L) != 0) {
                    if(viewModelRearCameraIndicesLengthGreaterThan1) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }


                    // read ViewModel.getRearCameraIndices().length > 0 ? View.VISIBLE : View.GONE
                    viewModelRearCameraIndicesLengthGreaterThan0Visibility = ((viewModelRearCameraIndicesLengthGreaterThan0) ? (View.VISIBLE) : (View.GONE));

                    // read ViewModel.getRearCameraIndices().length > 3 ? View.VISIBLE : View.GONE
                    viewModelRearCameraIndicesLengthGreaterThan3Visibility = ((viewModelRearCameraIndicesLengthGreaterThan3) ? (View.VISIBLE) : (View.GONE));

                    // read ViewModel.getRearCameraIndices().length > 2 ? View.VISIBLE : View.GONE
                    viewModelRearCameraIndicesLengthGreaterThan2Visibility = ((viewModelRearCameraIndicesLengthGreaterThan2) ? (View.VISIBLE) : (View.GONE));

                    // read ViewModel.getRearCameraIndices().length > 1 ? View.VISIBLE : View.GONE
                    viewModelRearCameraIndicesLengthGreaterThan1Visibility = ((viewModelRearCameraIndicesLengthGreaterThan1) ? (View.VISIBLE) : (View.GONE));
            }
        }

        // Runs only when status was re-read and was not Complete. For example, status Error skips
        // Complete, sets 0x2000000, makes this test true and so shows the error panel; status
        // Complete leaves Error false, which is harmless because Complete alone decides the
        // combined test.
        if ((dirtyFlags & 0x2000000L) != 0) {

                // read ViewModel.status.getValue() == Error
                viewModelStatusGetValueError = (viewModelStatusGetValue) == (CameraStatus.Error);
        }
        // Combines Complete and Error, so the error panel shows on either; branch bits 0x1000 and
        // 0x800 stay local.
        if ((dirtyFlags & 0x61L) != 0) {

                // read ViewModel.status.getValue() == Complete ? true : ViewModel.status.getValue() == Error
                viewModelStatusGetValueCompleteOrError = ((viewModelStatusGetValueComplete) ? (true) : (viewModelStatusGetValueError));
            if((dirtyFlags & 0x61L) != 0) {
                if(viewModelStatusGetValueCompleteOrError) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }


                // read (Complete || Error) ? View.VISIBLE : View.GONE
                viewModelStatusGetValueCompleteOrErrorVisibility = ((viewModelStatusGetValueCompleteOrError) ? (View.VISIBLE) : (View.GONE));
        }
        // The primary button reads btn_go_back on Complete and btn_title_restart_measurement
        // otherwise; the secondary button shows only on Complete, the counter only on CountDown
        // and the analyze container only on Analyze. With a null status all of these are hidden
        // and the button reads the restart text.
        if ((dirtyFlags & 0x61L) != 0) {

            TextViewBindingAdapter.setText(this.primaryButton, viewModelStatusGetValueCompletePrimaryButtonText);
            this.secondaryButton.setVisibility(viewModelStatusGetValueCompleteVisibility);
            this.errorPanel.setVisibility(viewModelStatusGetValueCompleteOrErrorVisibility);
            this.counterText.setVisibility(viewModelStatusGetValueCountDownVisibility);
            this.analyzeContainer.setVisibility(viewModelStatusGetValueAnalyzeVisibility);
        }
        // Thumbnails appear in the order centre-left, right, centre-right, left as the rear camera
        // count exceeds 0, 1, 2 and 3; two rear cameras, for instance, show centre-left and right
        // and hide the other two.
        if ((dirtyFlags & 0x60L) != 0) {

            this.leftThumbnail.setVisibility(viewModelRearCameraIndicesLengthGreaterThan3Visibility);
            this.centerLeftThumbnail.setVisibility(viewModelRearCameraIndicesLengthGreaterThan0Visibility);
            this.centerRightThumbnail.setVisibility(viewModelRearCameraIndicesLengthGreaterThan2Visibility);
            this.rightThumbnail.setVisibility(viewModelRearCameraIndicesLengthGreaterThan1Visibility);
        }
        // Bitmaps follow the same pairing: item 0 goes to centre-left, 1 to right, 2 to
        // centre-right and 3 to left, so item n lands in the thumbnail that is shown once the
        // count exceeds n.
        if ((dirtyFlags & 0x70L) != 0) {

            ImageUtilsKt.setBitmap(this.leftThumbnail, viewModelItemsGetValue3Bitmap);
            ImageUtilsKt.setBitmap(this.centerLeftThumbnail, viewModelItemsGetValue0Bitmap);
            ImageUtilsKt.setBitmap(this.centerRightThumbnail, viewModelItemsGetValue2Bitmap);
            ImageUtilsKt.setBitmap(this.rightThumbnail, viewModelItemsGetValue1Bitmap);
        }
        // statusText receives the raw message, null included.
        if ((dirtyFlags & 0x62L) != 0) {

            TextViewBindingAdapter.setText(this.statusText, viewModelStatusMessageGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            TextViewBindingAdapter.setText(this.counterText, viewModelCountdownGetValueToString);
        }
        // The colour was resolved from the card's resources in the flag group, so only the int is
        // applied here.
        if ((dirtyFlags & 0x68L) != 0) {

            this.resultCard.setCardBackgroundColor(resultCardAndroidColorHolo_green_lightResultCardAndroidColorHolo_red_light);
        }
    }
}
