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

/**
 * Base binding for the finger-scanner layout. It holds a final reference to each view with an id
 * and the bindable viewModel variable. Subclasses implement setViewModel and perform the actual
 * binding.
 */
public abstract class MeasureBinding extends ViewDataBinding {
  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button retakeButton;

  @NonNull
  public final ConstraintLayout errorLayout;

  @NonNull
  public final ConstraintLayout thumbnailLayout1;

  @NonNull
  public final LinearLayout dotsRow1;

  @NonNull
  public final LinearLayout messageText;

  @NonNull
  public final LinearLayout thumbnailRow;

  @NonNull
  public final TextView thumbnailView4;

  @NonNull
  public final ConstraintLayout countdownLayout;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final ConstraintLayout cameraLayout;

  @NonNull
  public final TextView analyzeLabel;

  @NonNull
  public final TextView hintLabel;

  @NonNull
  public final TextView resultCard;

  @NonNull
  public final TextView timerLabel;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final TextView subtitleLabel;

  @NonNull
  public final TextView detailLabel;

  @NonNull
  public final TextView counterLabel;

  @NonNull
  public final View overlayView;

  @NonNull
  public final FrameLayout previewFrame;

  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final CardView infoCard;

  /**
   * Read by generated binding code. Subclasses assign it in setViewModel before requesting a
   * rebind.
   */
  @Bindable
  public FingerScannerViewModel viewModel;

  /**
   * The parameters are in the order the generated subclass passes them from its bindings array.
   * cell, cell2, cell3 and cell7 are accepted but not stored, so there is no field for them.
   */
  public MeasureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cell7, Button primaryButton, Button retakeButton, ConstraintLayout errorLayout,
      ConstraintLayout thumbnailLayout1, LinearLayout dotsRow1, LinearLayout cell, LinearLayout cell2,
      LinearLayout messageText, LinearLayout thumbnailRow, LinearLayout cell3, TextView thumbnailView4,
      ConstraintLayout countdownLayout, ProgressBar progressIndicator, ConstraintLayout cameraLayout,
      TextView analyzeLabel, TextView hintLabel, TextView resultCard, TextView timerLabel,
      TextView titleLabel, TextView subtitleLabel, TextView detailLabel, TextView counterLabel,
      View overlayView, FrameLayout previewFrame, PreviewView cameraPreview, CardView infoCard) {
    // _localFieldCount sizes the base class's observer slots, so it must be at least one more than
    // the highest local field id the subclass registers.
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryButton = primaryButton;
    this.retakeButton = retakeButton;
    this.errorLayout = errorLayout;
    this.thumbnailLayout1 = thumbnailLayout1;
    this.dotsRow1 = dotsRow1;
    this.messageText = messageText;
    this.thumbnailRow = thumbnailRow;
    this.thumbnailView4 = thumbnailView4;
    this.countdownLayout = countdownLayout;
    this.progressIndicator = progressIndicator;
    this.cameraLayout = cameraLayout;
    this.analyzeLabel = analyzeLabel;
    this.hintLabel = hintLabel;
    this.resultCard = resultCard;
    this.timerLabel = timerLabel;
    this.titleLabel = titleLabel;
    this.subtitleLabel = subtitleLabel;
    this.detailLabel = detailLabel;
    this.counterLabel = counterLabel;
    this.overlayView = overlayView;
    this.previewFrame = previewFrame;
    this.cameraPreview = cameraPreview;
    this.infoCard = infoCard;
  }

  /**
   * Implementations store the reference and schedule a rebind. A null value clears the bindings
   * driven by the view model.
   */
  public abstract void setViewModel(@Nullable FingerScannerViewModel viewModel);
}
