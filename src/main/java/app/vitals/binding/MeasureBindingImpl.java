/*
 * Keeps the measurement screen's views in step with a CameraSelectionViewModel: status, status
 * message, countdown, a boolean flag, a list of frames and the rear camera count. The constructor
 * locates the views with mapBindings and then calls invalidateAll. After that, LiveData changes
 * arrive through onFieldChange and a new model arrives through setViewModel; each of these only
 * sets bits in mDirtyFlags and requests a rebind. executeBindings then copies and clears those
 * bits under the object lock, recomputes only the groups of values whose bits are set, and writes
 * them to the views. Bits 0x1 to 0x10 stand for the five LiveData fields, 0x20 for the model and
 * 0x40 for a full refresh.
 */
package app.vitals.binding;

import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.camera.view.PreviewView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.pelnoria.rppg_veyetals.R;
import com.pelnoria.rppg_veyetals.models.CameraStatus;

import java.util.List;

import app.binding.ImageUtilsKt;
import app.camera.session.CameraSelectionViewModel;
import app.camera.session.LuminanceFrame;

public class MeasureBindingImpl extends CameraMeasureBinding  {

    /**
     * Maps ids of views that have no binding expression to their slots (12 to 15) in the bindings
     * array, so mapBindings can find them by id rather than by layout tag.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.root, 12);
        sViewsWithIds.put(R.id.viewFinder, 13);
        sViewsWithIds.put(R.id.v_progress, 14);
        sViewsWithIds.put(R.id.camera_previews, 15);
    }
    /**
     * The root FrameLayout from slot 0; it is only untagged here and never updated by
     * executeBindings.
     */
    @NonNull
    public final FrameLayout mboundView0;
    /**
     * Every method that reads or writes these bits does so inside synchronized(this), because
     * LiveData callbacks and the rebind pass both touch it.
     */
    public long mDirtyFlags = -1L;

    public MeasureBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the size of the bindings array, covering slots 0 to 15 used by the constructor
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }
    public MeasureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of LiveData sources, matching local field ids 0 to 4 in onFieldChange;
        // each array slot is cast to the type the superclass constructor expects at that position.
        super(bindingComponent, root, 5
            , (Button) bindings[11]
            , (Button) bindings[10]
            , (ConstraintLayout) bindings[9]
            , (ImageView) bindings[8]
            , (ImageView) bindings[5]
            , (LinearLayoutCompat) bindings[15]
            , (TextView) bindings[3]
            , (ImageView) bindings[7]
            , (ImageView) bindings[6]
            , (ConstraintLayout) bindings[12]
            , (TextView) bindings[2]
            , (View) bindings[14]
            , (FrameLayout) bindings[4]
            , (PreviewView) bindings[13]
            , (CardView) bindings[1]
            );
        // Clears the tags the layout used so mapBindings could locate these views, now that the
        // references are held in fields.
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.errorPanel.setTag(null);
        this.rightThumbnail.setTag(null);
        this.leftThumbnail.setTag(null);
        this.statusText.setTag(null);
        this.centerRightThumbnail.setTag(null);
        this.centerLeftThumbnail.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.counterText.setTag(null);
        this.analyzeContainer.setTag(null);
        this.resultCard.setTag(null);
        // Links the root view to this binding, so the binding can later be retrieved from the
        // view.
        setRootTag(root);
        // Forces the first pass to compute every value, since no LiveData listener is registered
        // yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough: 0x40 falls inside every group mask tested in
                // executeBindings (0x61, 0x62, 0x64, 0x68, 0x70, 0x60), so it alone triggers a
                // full recompute.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any change until executeBindings takes and zeroes the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the id of the "viewModel" variable
        if (1 == variableId) {
            // The cast throws ClassCastException if a caller passes an object of another type
            // under id 1.
            setViewModel((CameraSelectionViewModel) variable);
        }
        else {
            // Returning false tells the caller that this layout has no variable with the given id.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CameraSelectionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x20 is included in every group mask, so a new model makes the next pass re-read and
            // re-register all five LiveData fields and re-read the camera count.
            mDirtyFlags |= 0x20L;
        }
        // Informs observers of property id 1, the viewModel variable, that its value changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each id matches the slot given to updateLiveDataRegistration in executeBindings, so the
        // switch picks the handler for the LiveData that changed; unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelStatus((MutableLiveData<CameraStatus>) object, fieldId);
            case 1 :
                return onChangeViewModelStatusMessage((MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeViewModelCountdown((MutableLiveData<Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelFlagState((MutableLiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelItems((MutableLiveData<List<LuminanceFrame>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelStatus(MutableLiveData<CameraStatus> ViewModelStatus, int fieldId) {
        // Field id 0 means the whole value changed, which is how a LiveData update is reported;
        // returning true asks the base class to schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatusMessage(MutableLiveData<String> ViewModelStatusMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCountdown(MutableLiveData<Integer> ViewModelCountdown, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFlagState(MutableLiveData<Boolean> ViewModelFlagState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelItems(MutableLiveData<List<LuminanceFrame>> ViewModelItems, int fieldId) {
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
        // Taking a copy and zeroing the shared bits in one locked step means a change that arrives
        // during this pass sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MutableLiveData<CameraStatus> viewModelStatus = null;
        CameraStatus flagValue = null;
        boolean viewModelStatusIsComplete = false;
        int analyzeVisibility = 0;
        int countDownVisibility = 0;
        int completeVisibility = 0;
        String primaryButtonText = null;
        MutableLiveData<String> viewModelStatusMessage = null;
        String viewModelStatusMessageValue = null;
        MutableLiveData<Integer> viewModelCountDown = null;
        Integer viewModelCountDownGetValue = null;
        String countDownString = null;
        MutableLiveData<Boolean> viewModelFlagState = null;
        Boolean viewModelFlagStateGetValue = null;
        int resultCardColor = 0;
        MutableLiveData<List<LuminanceFrame>> viewModelItems1 = null;
        List<LuminanceFrame> viewModelItems = null;
        LuminanceFrame viewModelItemsGetJavaUtilListInt0 = null;
        LuminanceFrame viewModelItemsGetJavaUtilListInt1 = null;
        LuminanceFrame viewModelItemsGetJavaUtilListInt2 = null;
        LuminanceFrame viewModelItemsGetJavaUtilListInt3 = null;
        Bitmap viewModelItemsGetJavaUtilListInt0GetBitmap = null;
        Bitmap viewModelItemsGetJavaUtilListInt1GetBitmap = null;
        Bitmap viewModelItemsGetJavaUtilListInt2GetBitmap = null;
        Bitmap viewModelItemsGetJavaUtilListInt3GetBitmap = null;
        int viewModelCameraCount = 0;
        int thumbnail0Visibility = 0;
        int thumbnail1Visibility = 0;
        int thumbnail2Visibility = 0;
        int thumbnail3Visibility = 0;
        boolean viewModelStatusIsError = false;
        int errorPanelVisibility = 0;
        CameraSelectionViewModel viewModel = mViewModel;

        // 0x7f is the union of all seven source bits, so nothing is computed when none of them is
        // set.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x61 means the status changed, the model was replaced, or a full refresh is due.
            if ((dirtyFlags & 0x61L) != 0) {

                if (viewModel != null) {
                    // read viewModel.status
                    viewModelStatus = viewModel.status;
                }
                // Points listener slot 0 at the current status LiveData so later updates reach
                // onFieldChange; with no model the value is null.
                updateLiveDataRegistration(0, viewModelStatus);

                if (viewModelStatus != null) {
                    // read viewModel.status.getValue()
                    flagValue = viewModelStatus.getValue();
                }

                // When the model or its value is null, flagValue is null, so every comparison is
                // false: analysis and countdown views hide, the secondary button hides and the
                // primary button shows the restart text.
                boolean viewModelStatusIsAnalyze = flagValue == CameraStatus.Analyze;
                boolean viewModelStatusIsCountDown = flagValue == CameraStatus.CountDown;
                viewModelStatusIsComplete = flagValue == CameraStatus.Complete;
                if((dirtyFlags & 0x61L) != 0) {
                    if(viewModelStatusIsAnalyze) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                if((dirtyFlags & 0x61L) != 0) {
                    if(viewModelStatusIsCountDown) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                if((dirtyFlags & 0x61L) != 0) {
                    // Bit 0x2000000 is set only in the non-complete branch, which is the only case
                    // where the Error comparison further down is made.
                    if(viewModelStatusIsComplete) {
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x4000000L;
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                            // 0x2000000 marks that the error state still has to be checked
                            dirtyFlags |= 0x2000000L;
                            dirtyFlags |= 0x8000000L;
                    }
                }
                analyzeVisibility = viewModelStatusIsAnalyze ? View.VISIBLE : View.GONE;
                countDownVisibility = viewModelStatusIsCountDown ? View.VISIBLE : View.GONE;
                completeVisibility = viewModelStatusIsComplete ? View.VISIBLE : View.GONE;
                // For example, status Complete yields the go-back text, and any other status,
                // including null, yields the restart-measurement text.
                if (viewModelStatusIsComplete) {
                        primaryButtonText = this.primaryButton.getResources().getString(R.string.btn_go_back);
                }
                else {
                        primaryButtonText = this.primaryButton.getResources().getString(R.string.btn_title_restart_measurement);
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                if (viewModel != null) {
                    // read viewModel.statusMessage
                    viewModelStatusMessage = viewModel.statusMessage;
                }
                // The message is passed on as read, so a null value reaches setText as null.
                updateLiveDataRegistration(1, viewModelStatusMessage);

                if (viewModelStatusMessage != null) {
                    // read viewModel.statusMessage.getValue()
                    viewModelStatusMessageValue = viewModelStatusMessage.getValue();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                if (viewModel != null) {
                    // read viewModel.countdown
                    viewModelCountDown = viewModel.countdown;
                }
                // Slot 2 follows the countdown LiveData; its value is turned into text below.
                updateLiveDataRegistration(2, viewModelCountDown);

                // String concatenation turns a null value into the text "null"; a value of 3
                // becomes "3".
                if (viewModelCountDown != null) {
                    // read viewModel.countdown.getValue()
                    viewModelCountDownGetValue = viewModelCountDown.getValue();
                }

                // read "" + viewModel.countdown.getValue()
                countDownString = "" + viewModelCountDownGetValue;
            }
            if ((dirtyFlags & 0x68L) != 0) {

                if (viewModel != null) {
                    // read viewModel.flagState
                    viewModelFlagState = viewModel.flagState;
                }
                // Slot 3 follows the flag LiveData, which only drives the result card color.
                updateLiveDataRegistration(3, viewModelFlagState);

                if (viewModelFlagState != null) {
                    // read viewModel.flagState.getValue()
                    viewModelFlagStateGetValue = viewModelFlagState.getValue();
                }

                // read safeUnbox(viewModel.flagState.getValue())
                boolean viewModelFlagStateUnboxed = ViewDataBinding.safeUnbox(viewModelFlagStateGetValue);
                // safeUnbox treats a missing value as false, so a null flag takes the same branch
                // as false.
                if((dirtyFlags & 0x68L) != 0) {
                    if(viewModelFlagStateUnboxed) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                // framework color resources
                if(viewModelFlagStateUnboxed) {
                        // True selects the first framework color and false or null the second; the
                        // card background is set from the result.
                        resultCardColor = getColorFromResource(this.resultCard, 17170452);
                }
                else {
                        resultCardColor = getColorFromResource(this.resultCard, 17170454);
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                if (viewModel != null) {
                    // read viewModel.items
                    viewModelItems1 = viewModel.items;
                }
                // Slot 4 follows the frame list; its first four entries feed the four thumbnails.
                updateLiveDataRegistration(4, viewModelItems1);

                if (viewModelItems1 != null) {
                    // read viewModel.items.getValue()
                    viewModelItems = viewModelItems1.getValue();
                }

                // getFromList returns null for an index outside the list, so a two-element list
                // leaves entries 2 and 3, and their bitmaps, null.
                if (viewModelItems != null) {
                    // read 0
                    viewModelItemsGetJavaUtilListInt0 = getFromList(viewModelItems, 0);
                    // read 3
                    viewModelItemsGetJavaUtilListInt3 = getFromList(viewModelItems, 3);
                    // read 2
                    viewModelItemsGetJavaUtilListInt2 = getFromList(viewModelItems, 2);
                    // read 1
                    viewModelItemsGetJavaUtilListInt1 = getFromList(viewModelItems, 1);
                }
                // A null entry leaves its bitmap null, and that null is still handed to setBitmap
                // below.
                if (viewModelItemsGetJavaUtilListInt0 != null) {
                    // read viewModel.items.value[0].bitmap
                    viewModelItemsGetJavaUtilListInt0GetBitmap = viewModelItemsGetJavaUtilListInt0.bitmap;
                }
                if (viewModelItemsGetJavaUtilListInt3 != null) {
                    // read viewModel.items.value[3].bitmap
                    viewModelItemsGetJavaUtilListInt3GetBitmap = viewModelItemsGetJavaUtilListInt3.bitmap;
                }
                if (viewModelItemsGetJavaUtilListInt2 != null) {
                    // read viewModel.items.value[2].bitmap
                    viewModelItemsGetJavaUtilListInt2GetBitmap = viewModelItemsGetJavaUtilListInt2.bitmap;
                }
                if (viewModelItemsGetJavaUtilListInt1 != null) {
                    // read viewModel.items.value[1].bitmap
                    viewModelItemsGetJavaUtilListInt1GetBitmap = viewModelItemsGetJavaUtilListInt1.bitmap;
                }
            }
            // The camera indices are not LiveData, so they are read again only when the model is
            // replaced or a full refresh runs (mask 0x60), never on a LiveData change.
            if ((dirtyFlags & 0x60L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getRearCameraIndices().length
                    viewModelCameraCount = viewModel.getRearCameraIndices().length;
                }

                // For example, two rear cameras give above0 and above1 true, so the left and
                // centre-left thumbnails show and the centre-right and right ones are gone.
                boolean viewModelCameraCountAbove0 = viewModelCameraCount > 0;
                boolean viewModelCameraCountAbove3 = viewModelCameraCount > 3;
                boolean viewModelCameraCountAbove2 = viewModelCameraCount > 2;
                boolean viewModelCameraCountAbove1 = viewModelCameraCount > 1;
                if((dirtyFlags & 0x60L) != 0) {
                    if(viewModelCameraCountAbove0) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                if((dirtyFlags & 0x60L) != 0) {
                    if(viewModelCameraCountAbove3) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
                if((dirtyFlags & 0x60L) != 0) {
                    if(viewModelCameraCountAbove2) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                if((dirtyFlags & 0x60L) != 0) {
                    if(viewModelCameraCountAbove1) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                // Thumbnails 0 to 3 map to the left, centre-left, centre-right and right views, in
                // the same order as list entries 0 to 3.
                thumbnail0Visibility = viewModelCameraCountAbove0 ? View.VISIBLE : View.GONE;
                thumbnail3Visibility = viewModelCameraCountAbove3 ? View.VISIBLE : View.GONE;
                thumbnail2Visibility = viewModelCameraCountAbove2 ? View.VISIBLE : View.GONE;
                thumbnail1Visibility = viewModelCameraCountAbove1 ? View.VISIBLE : View.GONE;
            }
        }
        // Without bit 0x2000000 the error flag stays false, which is the case on Complete or when
        // the status group did not run.
        if ((dirtyFlags & 0x2000000L) != 0) {
                // read viewModel.status.value == com.pelnoria.rppg_veyetals.models.CameraStatus.Error
                viewModelStatusIsError = flagValue == CameraStatus.Error;
        }
        // Example: status Error is not Complete, so the error check runs and gives true, and the
        // panel shows; status Analyze gives false both ways, and the panel is gone.
        if ((dirtyFlags & 0x61L) != 0) {
            // the error panel is shown on completion as well as on error
            boolean errorPanelShown = viewModelStatusIsComplete ? true : viewModelStatusIsError;
            if((dirtyFlags & 0x61L) != 0) {
                if(errorPanelShown) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            errorPanelVisibility = errorPanelShown ? View.VISIBLE : View.GONE;
        }
        // These writes share the status group's mask, so they run only when the values above were
        // recomputed in this pass.
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.primaryButton, primaryButtonText);
            this.secondaryButton.setVisibility(completeVisibility);
            this.errorPanel.setVisibility(errorPanelVisibility);
            // The counter's visibility follows the status group, while its text follows the
            // countdown group below, so each can change without the other.
            this.counterText.setVisibility(countDownVisibility);
            this.analyzeContainer.setVisibility(analyzeVisibility);
        }
        // Thumbnail visibility is written only when the camera count was recomputed, that is, when
        // the model changed or a full refresh ran.
        if ((dirtyFlags & 0x60L) != 0) {
            this.rightThumbnail.setVisibility(thumbnail3Visibility);
            this.leftThumbnail.setVisibility(thumbnail0Visibility);
            this.centerRightThumbnail.setVisibility(thumbnail2Visibility);
            this.centerLeftThumbnail.setVisibility(thumbnail1Visibility);
        }
        // Bitmaps are rewritten whenever the list, the model or a full refresh is flagged, even
        // when the matching thumbnail is hidden.
        if ((dirtyFlags & 0x70L) != 0) {
            ImageUtilsKt.setBitmap(this.rightThumbnail, viewModelItemsGetJavaUtilListInt3GetBitmap);
            ImageUtilsKt.setBitmap(this.leftThumbnail, viewModelItemsGetJavaUtilListInt0GetBitmap);
            ImageUtilsKt.setBitmap(this.centerRightThumbnail, viewModelItemsGetJavaUtilListInt2GetBitmap);
            ImageUtilsKt.setBitmap(this.centerLeftThumbnail, viewModelItemsGetJavaUtilListInt1GetBitmap);
        }
        // 0x62 means the message, the model or a full refresh is flagged.
        if ((dirtyFlags & 0x62L) != 0) {
            TextViewBindingAdapter.setText(this.statusText, viewModelStatusMessageValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(this.counterText, countDownString);
        }
        // The card color is applied only when the flag group ran, so it keeps its last color
        // otherwise.
        if ((dirtyFlags & 0x68L) != 0) {
            this.resultCard.setCardBackgroundColor(resultCardColor);
        }
    }
}
