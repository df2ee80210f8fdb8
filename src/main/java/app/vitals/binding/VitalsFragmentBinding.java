/*
 * Binds a measurement screen's views to a FingerScannerViewModel, turning five LiveData values
 * (isLightWeight, status, message, secondsLeft, fingerDetected) into visibilities, texts, margins
 * and colors. The constructor locates the views, then marks everything dirty and asks for a
 * rebind. Each input keeps its own bit in the shared dirtyFlags field. setViewModel and the
 * onChangeViewModel* handlers set those bits under the object's lock, and executeBindings later
 * reads and clears them to decide which groups of views to recompute and apply. The LiveData
 * registrations made in executeBindings are what route later value changes back through
 * onFieldChange.
 */
package app.vitals.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import app.binding.ImageUtilsKt;
import app.camera.session.FingerScannerViewModel;
import com.pelnoria.rppg_veyetals.R;
import com.pelnoria.rppg_veyetals.models.VitalsStatus;

/**
 * Extends MeasureBinding, which declares the view fields and the viewModel field that this class
 * fills in and reads.
 */
public class VitalsFragmentBinding extends MeasureBinding {

  /**
   * Maps layout view ids to slots 15 to 26 of the 27-slot binding array, so mapBindings can place
   * views that are found by id; slots 0 to 14 are not listed here.
   */
  @Nullable
  public static final SparseIntArray viewIndexes;
  /**
   * Pending-change bit set shared by the setters and executeBindings and guarded by
   * synchronized(this). The constructor's invalidateAll replaces the initial all-ones value with
   * 0x40 before any binding runs.
   */
  public long dirtyFlags = -1L;

  static {
    viewIndexes = new SparseIntArray();
    viewIndexes.put(R.id.viewFinder, 15);
    viewIndexes.put(R.id.btn_back, 16);
    viewIndexes.put(R.id.v_progress, 17);
    viewIndexes.put(R.id.ll_hr, 18);
    viewIndexes.put(R.id.tv_hr, 19);
    viewIndexes.put(R.id.ll_hrv, 20);
    viewIndexes.put(R.id.tv_hrv, 21);
    viewIndexes.put(R.id.tv_o2, 22);
    viewIndexes.put(R.id.tv_resp, 23);
    viewIndexes.put(R.id.tv_bp, 24);
    viewIndexes.put(R.id.ll_stress, 25);
    viewIndexes.put(R.id.tv_stress, 26);
  }

  /**
   * Public entry point: mapBindings walks the root's view tree into a 27-element array using
   * viewIndexes, and the second constructor casts those slots into the superclass's typed view
   * fields.
   */
  public VitalsFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, null, viewIndexes));
  }
  /**
   * The 5 passed to super matches the five local field ids 0 to 4 that onFieldChange and
   * updateLiveDataRegistration use. Each cast index is used once, so changing the layout means
   * updating both the casts and viewIndexes.
   */
  public VitalsFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
    // Clears the tags on the bound views once they have been mapped. setRootTag then attaches this
    // binding to the root, and invalidateAll schedules the first full bind.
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
    invalidateAll();
  }

  /**
   * Assigns rather than ORs 0x40, because that bit is part of every mask executeBindings tests
   * (0x61, 0x62, 0x64, 0x68, 0x70). That alone makes the next pass recompute and apply every view.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x40L;
    }
    requestRebind();
  }

  /**
   * Reports true while any change bit is still waiting, including the full-rebind bit right after
   * construction; executeBindings resets it to zero.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns false for any id other than 1, so the caller can tell that this layout has no such
   * variable. The cast throws if id 1 is given something other than a FingerScannerViewModel.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // variable id 1 is the view model
    if (1 == variableId) {
      setViewModel((FingerScannerViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Storing a new view model sets 0x20, which every mask in executeBindings includes. The next
   * pass therefore rereads all five LiveData fields from the new object, and re-registers them,
   * even if no value changed.
   */
  @Override
  public void setViewModel(@Nullable FingerScannerViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      dirtyFlags |= 0x20L;
    }
    // Uses the same id 1 that setVariable accepts, so listeners of property 1 see the view-model
    // change.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  /**
   * localFieldId is the slot given to updateLiveDataRegistration in executeBindings (0
   * isLightWeight, 1 status, 2 message, 3 secondsLeft, 4 fingerDetected). Any other slot returns
   * false without touching dirtyFlags.
   */
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
  /**
   * Only fieldId 0, a change of the LiveData's whole value, dirties bit 0x1; returning true tells
   * the caller this binding now has work to do. The other handlers below follow the same rule for
   * bits 0x2, 0x4, 0x8 and 0x10.
   */
  private boolean onChangeViewModelIsLightWeight(MutableLiveData<Boolean> ViewModelIsLightWeight, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelStatus(MutableLiveData<VitalsStatus> ViewModelStatus, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelMessage(MutableLiveData<String> ViewModelMessage, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelSecondsLeft(MutableLiveData<Integer> ViewModelSecondsLeft, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelFingerDetected(MutableLiveData<Boolean> ViewModelFingerDetected, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  /**
   * Rebinds only the views whose inputs changed. Low bits 0x1..0x10 mark one LiveData each
   * (isLightWeight, status, message, secondsLeft, fingerDetected), 0x20 marks a new view model, and
   * 0x40 marks a full rebind. So mask 0x61 = isLightWeight | view model | all; 0x62, 0x64, 0x68 and
   * 0x70 work the same way for the other four fields.
   */
  @Override
  public void executeBindings() {
    // Copies and zeroes the flags in one locked step. A change that arrives while views are being
    // set then raises fresh bits for a later pass instead of being erased by this one.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Every local starts at a default: null, false, zero or an empty color. A group whose mask is
    // not hit leaves its defaults unused, because the matching apply block below tests the same
    // mask.
    MutableLiveData<Boolean> viewModelIsLightWeight = null;
    Boolean viewModelIsLightWeightGetValue = null;
    boolean viewModelIsLightWeightValue = false;
    int viewModelIsLightWeightViewGONEViewVISIBLE = 0;
    MutableLiveData<VitalsStatus> viewModelStatus = null;
    VitalsStatus viewModelStatusGetValue = null;
    boolean viewModelStatusProcessingVideo = false;
    boolean viewModelStatusInitializing = false;
    boolean viewModelStatusError = false;
    boolean viewModelStatusUnauthorized = false;
    boolean viewModelStatusComplete = false;
    boolean viewModelStatusCountdown = false;
    boolean viewModelStatusCompleteOrError = false;
    boolean viewModelStatusCompleteOrProcessingVideo = false;
    boolean viewModelStatusInitializingOrCountdown = false;
    boolean viewModelStatusErrorOrInitializingOrCountdown = false;
    boolean viewModelStatusUnauthorizedOrErrorOrInitializingOrCountdown = false;
    int viewModelStatusInitializingViewVISIBLEViewGONE = 0;
    float viewModelStatusInitializingTvChannelNameDimenMarginSmallTvChannelNameDimenZero = 0;
    int viewModelStatusErrorTvChannelNameTextColor = 0;
    int viewModelStatusUnauthorizedViewVISIBLEViewGONE = 0;
    float viewModelStatusCompleteClResultDimenZeroClResultDimenMarginLarge = 0;
    int viewModelStatusCompleteViewVISIBLEViewGONE = 0;
    java.lang.String viewModelStatusCompleteBtnPrimaryStringBtnSaveBtnPrimaryStringBtnTitleRestartMeasurement = null;
    int viewModelStatusCountdownViewVISIBLEViewGONE = 0;
    int viewModelStatusCompleteOrErrorViewVISIBLEViewGONE = 0;
    int viewModelStatusCompleteOrProcessingVideoViewVISIBLEViewGONE = 0;
    float viewModelStatusInitializingOrCountdownPreviewContainerDimenMarginVlargePreviewContainerDimenMarginMedium = 0;
    int viewModelStatusUnauthorizedOrErrorOrInitializingOrCountdownViewVISIBLEViewGONE = 0;
    MutableLiveData<String> viewModelMessage = null;
    java.lang.String viewModelMessageGetValue = null;
    MutableLiveData<Integer> viewModelSecondsLeft = null;
    java.lang.Integer viewModelSecondsLeftGetValue = null;
    java.lang.String viewModelSecondsLeftJavaLangString = null;
    MutableLiveData<Boolean> viewModelFingerDetected = null;
    Boolean viewModelFingerDetectedGetValue = null;
    boolean viewModelFingerDetectedValue = false;
    int viewModelFingerDetectedPreviewContainerColor = 0;

    // 0x7f is the union of the five LiveData bits, the view-model bit and the full-rebind bit, so
    // any pending input enters the compute section.
    if ((dirtyFlags & 0x7fL) != 0) {


        if ((dirtyFlags & 0x61L) != 0) {

                // With no view model the LiveData reference stays null, and passing null to
                // updateLiveDataRegistration drops any earlier observer for that slot.
                if (viewModel != null) {
                    // read viewModel.isLightWeight
                    viewModelIsLightWeight = viewModel.isLightWeight;
                }
                // Registers this binding on the current isLightWeight LiveData under slot 0, which
                // is how later value changes reach onFieldChange case 0.
                updateLiveDataRegistration(0, viewModelIsLightWeight);


                if (viewModelIsLightWeight != null) {
                    // read viewModel.isLightWeight.getValue()
                    viewModelIsLightWeightGetValue = viewModelIsLightWeight.getValue();
                }

                // A null LiveData or null value unboxes to false, so the vitals rows default to
                // VISIBLE.
                viewModelIsLightWeightValue = ViewDataBinding.safeUnbox(viewModelIsLightWeightGetValue);
            if((dirtyFlags & 0x61L) != 0) {
                if(viewModelIsLightWeightValue) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }


                // read viewModel.isLightWeight.getValue() ? View.GONE : View.VISIBLE
                viewModelIsLightWeightViewGONEViewVISIBLE = ((viewModelIsLightWeightValue) ? (View.GONE) : (View.VISIBLE));
        }
        // Status drives most of the screen, so one status change recomputes every status-derived
        // visibility, text, color and margin together.
        if ((dirtyFlags & 0x62L) != 0) {

                if (viewModel != null) {
                    // read viewModel.status
                    viewModelStatus = viewModel.status;
                }
                // Slot 1 ties status changes to onFieldChange case 1.
                updateLiveDataRegistration(1, viewModelStatus);


                if (viewModelStatus != null) {
                    // read viewModel.status.getValue()
                    viewModelStatusGetValue = viewModelStatus.getValue();
                }


                // A null status matches none of these comparisons, so every status-driven view
                // falls to its "else" branch: clStatus, btnSecondary, pbInitializing and
                // the rest GONE, title black, margins from the non-matching resources.
                viewModelStatusProcessingVideo = (viewModelStatusGetValue) == (VitalsStatus.ProcessingVideo);
                viewModelStatusInitializing = (viewModelStatusGetValue) == (VitalsStatus.Initializing);
                viewModelStatusError = (viewModelStatusGetValue) == (VitalsStatus.Error);
                viewModelStatusUnauthorized = (viewModelStatusGetValue) == (VitalsStatus.Unauthorized);
                viewModelStatusComplete = (viewModelStatusGetValue) == (VitalsStatus.Complete);
                viewModelStatusCountdown = (viewModelStatusGetValue) == (VitalsStatus.Countdown);
            if((dirtyFlags & 0x62L) != 0) {
                if(viewModelStatusProcessingVideo) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }
            if((dirtyFlags & 0x62L) != 0) {
                if(viewModelStatusInitializing) {
                        dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x20000L;
                }
            }
            if((dirtyFlags & 0x62L) != 0) {
                if(viewModelStatusError) {
                        dirtyFlags |= 0x10000000L;
                }
                else {
                        dirtyFlags |= 0x8000000L;
                }
            }
            if((dirtyFlags & 0x62L) != 0) {
                if(viewModelStatusUnauthorized) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x62L) != 0) {
                if(viewModelStatusComplete) {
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
            if((dirtyFlags & 0x62L) != 0) {
                if(viewModelStatusCountdown) {
                        dirtyFlags |= 0x400000000L;
                    dirtyFlags |= 0x4000000000L;
                }
                else {
                        dirtyFlags |= 0x200000000L;
                    dirtyFlags |= 0x2000000000L;
                }
            }


                // read viewModel.status.getValue() == VitalsStatus.Initializing ? View.VISIBLE : View.GONE
                viewModelStatusInitializingViewVISIBLEViewGONE = ((viewModelStatusInitializing) ? (View.VISIBLE) : (View.GONE));
                // read viewModel.status.getValue() == VitalsStatus.Initializing ? @dimen/margin_small : @dimen/zero
                viewModelStatusInitializingTvChannelNameDimenMarginSmallTvChannelNameDimenZero = ((viewModelStatusInitializing) ? (tvChannelName.getResources().getDimension(R.dimen.margin_small)) : (tvChannelName.getResources().getDimension(R.dimen.zero)));
                // read viewModel.status.getValue() == VitalsStatus.Error ? 17170454 : @color/black
                viewModelStatusErrorTvChannelNameTextColor = ((viewModelStatusError) ? (getColorFromResource(tvChannelName, 17170454)) : (getColorFromResource(tvChannelName, R.color.black)));
                // read viewModel.status.getValue() == VitalsStatus.Unauthorized ? View.VISIBLE : View.GONE
                viewModelStatusUnauthorizedViewVISIBLEViewGONE = ((viewModelStatusUnauthorized) ? (View.VISIBLE) : (View.GONE));
                // read viewModel.status.getValue() == VitalsStatus.Complete ? @dimen/zero : @dimen/margin_large
                viewModelStatusCompleteClResultDimenZeroClResultDimenMarginLarge = ((viewModelStatusComplete) ? (clResult.getResources().getDimension(R.dimen.zero)) : (clResult.getResources().getDimension(R.dimen.margin_large)));
                // read viewModel.status.getValue() == VitalsStatus.Complete ? View.VISIBLE : View.GONE
                viewModelStatusCompleteViewVISIBLEViewGONE = ((viewModelStatusComplete) ? (View.VISIBLE) : (View.GONE));
                // read viewModel.status.getValue() == VitalsStatus.Complete ? @string/btn_save : @string/btn_title_restart_measurement
                viewModelStatusCompleteBtnPrimaryStringBtnSaveBtnPrimaryStringBtnTitleRestartMeasurement = ((viewModelStatusComplete) ? (btnPrimary.getResources().getString(R.string.btn_save)) : (btnPrimary.getResources().getString(R.string.btn_title_restart_measurement)));
                // read viewModel.status.getValue() == VitalsStatus.Countdown ? View.VISIBLE : View.GONE
                viewModelStatusCountdownViewVISIBLEViewGONE = ((viewModelStatusCountdown) ? (View.VISIBLE) : (View.GONE));

                // Derived flags used by several views: Complete or Error shows clResult, Complete
                // or ProcessingVideo shows clVitals and progressTrack, and Initializing or
                // Countdown widens the preview margins.
                viewModelStatusCompleteOrError = viewModelStatusComplete || viewModelStatusError;
                viewModelStatusCompleteOrProcessingVideo = viewModelStatusComplete || viewModelStatusProcessingVideo;
                viewModelStatusInitializingOrCountdown = viewModelStatusInitializing || viewModelStatusCountdown;
            if((dirtyFlags & 0x62L) != 0) {
                if(viewModelStatusCompleteOrError) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
            if((dirtyFlags & 0x62L) != 0) {
                if(viewModelStatusCompleteOrProcessingVideo) {
                        dirtyFlags |= 0x10000000000L;
                }
                else {
                        dirtyFlags |= 0x8000000000L;
                }
            }
            if((dirtyFlags & 0x62L) != 0) {
                if(viewModelStatusInitializingOrCountdown) {
                        dirtyFlags |= 0x100000L;
                    dirtyFlags |= 0x100000000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                    dirtyFlags |= 0x80000000L;
                }
            }
                viewModelStatusCompleteOrErrorViewVISIBLEViewGONE = ((viewModelStatusCompleteOrError) ? (View.VISIBLE) : (View.GONE));
                viewModelStatusCompleteOrProcessingVideoViewVISIBLEViewGONE = ((viewModelStatusCompleteOrProcessingVideo) ? (View.VISIBLE) : (View.GONE));
                // read status is Initializing or Countdown ? @dimen/margin_vlarge : @dimen/margin_medium
                viewModelStatusInitializingOrCountdownPreviewContainerDimenMarginVlargePreviewContainerDimenMarginMedium = ((viewModelStatusInitializingOrCountdown) ? (previewContainer.getResources().getDimension(R.dimen.margin_vlarge)) : (previewContainer.getResources().getDimension(R.dimen.margin_medium)));

                // Builds the clStatus condition in steps: Error plus the Initializing-or-Countdown
                // flag, then Unauthorized is added below.
                viewModelStatusErrorOrInitializingOrCountdown = viewModelStatusError || viewModelStatusInitializingOrCountdown;
            if((dirtyFlags & 0x62L) != 0) {
                if(viewModelStatusErrorOrInitializingOrCountdown) {
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                }
            }

                // clStatus is visible for every status except null, ProcessingVideo and
                // Complete; for example Unauthorized shows it, Complete hides it.
                viewModelStatusUnauthorizedOrErrorOrInitializingOrCountdown = viewModelStatusUnauthorized || viewModelStatusErrorOrInitializingOrCountdown;
            if((dirtyFlags & 0x62L) != 0) {
                if(viewModelStatusUnauthorizedOrErrorOrInitializingOrCountdown) {
                        dirtyFlags |= 0x1000000000L;
                }
                else {
                        dirtyFlags |= 0x800000000L;
                }
            }
                viewModelStatusUnauthorizedOrErrorOrInitializingOrCountdownViewVISIBLEViewGONE = ((viewModelStatusUnauthorizedOrErrorOrInitializingOrCountdown) ? (View.VISIBLE) : (View.GONE));
        }
        // Message has no derived values; its raw value goes straight to tvChannelName's text in
        // the apply section.
        if ((dirtyFlags & 0x64L) != 0) {

                if (viewModel != null) {
                    // read viewModel.message
                    viewModelMessage = viewModel.message;
                }
                // Slot 2 ties message changes to onFieldChange case 2.
                updateLiveDataRegistration(2, viewModelMessage);


                if (viewModelMessage != null) {
                    // read viewModel.message.getValue()
                    viewModelMessageGetValue = viewModelMessage.getValue();
                }
        }
        if ((dirtyFlags & 0x68L) != 0) {

                if (viewModel != null) {
                    // read viewModel.secondsLeft
                    viewModelSecondsLeft = viewModel.secondsLeft;
                }
                // Slot 3 ties secondsLeft changes to onFieldChange case 3.
                updateLiveDataRegistration(3, viewModelSecondsLeft);


                if (viewModelSecondsLeft != null) {
                    // read viewModel.secondsLeft.getValue()
                    viewModelSecondsLeftGetValue = viewModelSecondsLeft.getValue();
                }


                // read (viewModel.secondsLeft.getValue()) + ("")
                viewModelSecondsLeftJavaLangString = (viewModelSecondsLeftGetValue) + ("");
        }
        if ((dirtyFlags & 0x70L) != 0) {

                if (viewModel != null) {
                    // read viewModel.fingerDetected
                    viewModelFingerDetected = viewModel.fingerDetected;
                }
                // Slot 4 ties fingerDetected changes to onFieldChange case 4.
                updateLiveDataRegistration(4, viewModelFingerDetected);


                if (viewModelFingerDetected != null) {
                    // read viewModel.fingerDetected.getValue()
                    viewModelFingerDetectedGetValue = viewModelFingerDetected.getValue();
                }

                // A missing fingerDetected value counts as no finger, so previewContainer takes the second
                // color.
                viewModelFingerDetectedValue = ViewDataBinding.safeUnbox(viewModelFingerDetectedGetValue);
            if((dirtyFlags & 0x70L) != 0) {
                if(viewModelFingerDetectedValue) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }


                // read viewModel.fingerDetected.getValue() ? 17170452 : 17170454
                viewModelFingerDetectedPreviewContainerColor = ((viewModelFingerDetectedValue) ? (getColorFromResource(previewContainer, 17170452)) : (getColorFromResource(previewContainer, 17170454)));
        }
    }
    // Applies the status results. Example for Error: clStatus and clResult visible, clVitals,
    // progressTrack, btnSecondary, tvUnauthorized, pbInitializing and tvCounter GONE, btnPrimary
    // reading the restart text, and the title in the Error color with zero start margin.
    if ((dirtyFlags & 0x62L) != 0) {

        // btnPrimary shows the save label only when the measurement is Complete; any other status,
        // or none, shows the restart-measurement label.
        TextViewBindingAdapter.setText(this.btnPrimary, viewModelStatusCompleteBtnPrimaryStringBtnSaveBtnPrimaryStringBtnTitleRestartMeasurement);
        // btnSecondary shares the Complete-only visibility, so it appears exactly when btnPrimary
        // reads as save.
        this.btnSecondary.setVisibility(viewModelStatusCompleteViewVISIBLEViewGONE);
        // clResult drops its top margin only in Complete; previewContainer gets the same margin top and
        // bottom.
        ImageUtilsKt.setLayoutMarginTop(this.clResult, viewModelStatusCompleteClResultDimenZeroClResultDimenMarginLarge);
        this.clResult.setVisibility(viewModelStatusCompleteOrErrorViewVISIBLEViewGONE);
        this.clVitals.setVisibility(viewModelStatusCompleteOrProcessingVideoViewVISIBLEViewGONE);
        this.tvUnauthorized.setVisibility(viewModelStatusUnauthorizedViewVISIBLEViewGONE);
        this.clStatus.setVisibility(viewModelStatusUnauthorizedOrErrorOrInitializingOrCountdownViewVISIBLEViewGONE);
        // The progress indicator appears only during Initializing, and tvCounter only during
        // Countdown; the two are never shown together because one status value drives both.
        this.pbInitializing.setVisibility(viewModelStatusInitializingViewVISIBLEViewGONE);
        this.tvCounter.setVisibility(viewModelStatusCountdownViewVISIBLEViewGONE);
        // These margins go through setLayoutMarginStart, setLayoutMarginTop and
        // setLayoutMarginBottom in ImageUtilsKt, which take the float dimensions computed above.
        ImageUtilsKt.setLayoutMarginStart(this.tvChannelName, viewModelStatusInitializingTvChannelNameDimenMarginSmallTvChannelNameDimenZero);
        this.tvChannelName.setTextColor(viewModelStatusErrorTvChannelNameTextColor);
        this.progressTrack.setVisibility(viewModelStatusCompleteOrProcessingVideoViewVISIBLEViewGONE);
        ImageUtilsKt.setLayoutMarginTop(this.previewContainer, viewModelStatusInitializingOrCountdownPreviewContainerDimenMarginVlargePreviewContainerDimenMarginMedium);
        ImageUtilsKt.setLayoutMarginBottom(this.previewContainer, viewModelStatusInitializingOrCountdownPreviewContainerDimenMarginVlargePreviewContainerDimenMarginMedium);
    }
    // llVitalsRowThird, llVitalsRowFirst and llVitalsRowSecond share one visibility: GONE when light weight, VISIBLE
    // otherwise.
    if ((dirtyFlags & 0x61L) != 0) {

        this.llVitalsRowThird.setVisibility(viewModelIsLightWeightViewGONEViewVISIBLE);
        this.llVitalsRowFirst.setVisibility(viewModelIsLightWeightViewGONEViewVISIBLE);
        this.llVitalsRowSecond.setVisibility(viewModelIsLightWeightViewGONEViewVISIBLE);
    }
    if ((dirtyFlags & 0x68L) != 0) {

        // tvCounter's text comes from secondsLeft while its visibility comes from status; the two
        // update independently.
        TextViewBindingAdapter.setText(this.tvCounter, viewModelSecondsLeftJavaLangString);
    }
    if ((dirtyFlags & 0x64L) != 0) {

        // The message value is applied as is, including null, whenever bit 0x4, the view-model bit
        // or the full-rebind bit is set.
        TextViewBindingAdapter.setText(this.tvChannelName, viewModelMessageGetValue);
    }
    // Bit 0x10, 0x20 or 0x40 repaints the card so its color tracks finger detection; with no view
    // model it uses the no-finger color.
    if ((dirtyFlags & 0x70L) != 0) {

        this.previewContainer.setCardBackgroundColor(viewModelFingerDetectedPreviewContainerColor);
    }
  }
}
