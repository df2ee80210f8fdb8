/*
 * Holds typed references to the views of a measurement screen (two buttons, result, status and
 * vitals containers, vitals rows, value text views, progress views and a camera preview) plus a
 * bindable FingerScannerViewModel. A generated subclass resolves the views from the inflated
 * layout and passes them all to the constructor, which stores them in final fields, so they are
 * fixed for the binding's lifetime. The view model is supplied afterwards through setViewModel.
 */
package app.vitals.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.camera.session.FingerScannerViewModel;

public abstract class MeasureBinding extends ViewDataBinding {
  @NonNull
  public final Button btnPrimary;

  @NonNull
  public final Button btnSecondary;

  @NonNull
  public final ConstraintLayout clResult;

  @NonNull
  public final ConstraintLayout clVitals;

  @NonNull
  public final LinearLayout llVitalsRowThird;

  @NonNull
  public final LinearLayout llVitalsRowFirst;

  @NonNull
  public final LinearLayout llVitalsRowSecond;

  @NonNull
  public final TextView tvUnauthorized;

  @NonNull
  public final ConstraintLayout clStatus;

  @NonNull
  public final ProgressBar pbInitializing;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final TextView tvBp;

  @NonNull
  public final TextView tvCounter;

  @NonNull
  public final TextView tvHr;

  @NonNull
  public final TextView tvHrv;

  @NonNull
  public final TextView tvChannelName;

  @NonNull
  public final TextView tvO2;

  @NonNull
  public final TextView tvRr;

  @NonNull
  public final TextView tvStress;

  /**
   * Typed as a plain View, so only View-level operations such as visibility or layout changes are
   * available on it without a cast.
   */
  @NonNull
  public final View analysisProgress;

  @NonNull
  public final FrameLayout progressTrack;

  /**
   * CameraX preview surface; it only shows frames once a camera preview use case is connected to
   * its surface provider.
   */
  @NonNull
  public final PreviewView viewFinder;

  @NonNull
  public final CardView previewContainer;

  @Bindable
  public FingerScannerViewModel viewModel;

  /**
   * The parameters are in the order the generated subclass passes them from its bindings array.
   * llHr, llHrv, llStress and btnBack are accepted but not stored, so there is no field for them.
   */
  public MeasureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnBack, Button btnPrimary, Button btnSecondary, ConstraintLayout clResult,
      ConstraintLayout clVitals, LinearLayout llVitalsRowThird, LinearLayout llHr, LinearLayout llHrv,
      LinearLayout llVitalsRowFirst, LinearLayout llVitalsRowSecond, LinearLayout llStress, TextView tvUnauthorized,
      ConstraintLayout clStatus, ProgressBar pbInitializing, ConstraintLayout clRoot,
      TextView tvBp, TextView tvCounter, TextView tvHr, TextView tvHrv,
      TextView tvChannelName, TextView tvO2, TextView tvRr, TextView tvStress,
      View analysisProgress, FrameLayout progressTrack, PreviewView viewFinder, CardView previewContainer) {
    // The local field count passed up tells the base binding how many observable sources this
    // binding can register listeners for.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPrimary = btnPrimary;
    this.btnSecondary = btnSecondary;
    this.clResult = clResult;
    this.clVitals = clVitals;
    this.llVitalsRowThird = llVitalsRowThird;
    this.llVitalsRowFirst = llVitalsRowFirst;
    this.llVitalsRowSecond = llVitalsRowSecond;
    this.tvUnauthorized = tvUnauthorized;
    this.clStatus = clStatus;
    this.pbInitializing = pbInitializing;
    this.clRoot = clRoot;
    this.tvBp = tvBp;
    this.tvCounter = tvCounter;
    this.tvHr = tvHr;
    this.tvHrv = tvHrv;
    this.tvChannelName = tvChannelName;
    this.tvO2 = tvO2;
    this.tvRr = tvRr;
    this.tvStress = tvStress;
    this.analysisProgress = analysisProgress;
    this.progressTrack = progressTrack;
    this.viewFinder = viewFinder;
    this.previewContainer = previewContainer;
  }

  /**
   * Left abstract so the concrete binding decides how storing a new model marks its views for
   * refresh; a null model is allowed by the annotation.
   */
  public abstract void setViewModel(@Nullable FingerScannerViewModel viewModel);
}
