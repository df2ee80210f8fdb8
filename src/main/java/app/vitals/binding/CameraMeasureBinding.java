/*
 * Declares the views and the view-model slot that a camera measurement screen's binding exposes. A
 * concrete subclass passes the mapped views into the constructor and decides how setting a view
 * model refreshes the screen. Each view reference is final and fixed once construction ends, while
 * the view model can be replaced at any time through the abstract setter.
 */
package app.vitals.binding;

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
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.camera.session.CameraSelectionViewModel;

/**
 * Exposes one final reference per bound view so callers can reach the views without looking them
 * up by id.
 */
public abstract class CameraMeasureBinding extends ViewDataBinding {
    @NonNull
    public final PreviewView viewFinder;
    @NonNull
    public final Button primaryButton;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final ConstraintLayout infoPanel;
    @NonNull
    public final Button secondaryButton;
    @NonNull
    public final CardView resultCard;
    @NonNull
    public final ImageView rightThumbnail;
    @NonNull
    public final FrameLayout analyzeContainer;
    @NonNull
    public final TextView counterText;
    @NonNull
    public final ImageView centerRightThumbnail;
    @NonNull
    public final ImageView leftThumbnail;
    @NonNull
    public final View progressView;
    @NonNull
    public final ConstraintLayout errorPanel;
    @NonNull
    public final ImageView centerLeftThumbnail;
    /**
     * Holds the current view model, marked bindable so a property change for it can drive
     * rebinding; it stays null until a view model is set.
     */
    @Bindable
    public CameraSelectionViewModel mViewModel;

    /**
     * Arguments arrive in the order the subclass picks them from the mapped view array, which
     * differs from the field order; the local field count tells the base class how many observable
     * slots to track.
     */
    public CameraMeasureBinding(Object _bindingComponent, View _root, int _localFieldCount, Button primaryButton,
            Button secondaryButton, ConstraintLayout errorPanel, ImageView leftThumbnail, ImageView centerLeftThumbnail,
            LinearLayoutCompat cameraPreviews, TextView statusText, ImageView centerRightThumbnail,
            ImageView rightThumbnail, ConstraintLayout infoPanel, TextView counterText, View progressView,
            FrameLayout analyzeContainer, PreviewView viewFinder, CardView resultCard) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.errorPanel = errorPanel;
        this.leftThumbnail = leftThumbnail;
        this.centerLeftThumbnail = centerLeftThumbnail;
        this.statusText = statusText;
        this.centerRightThumbnail = centerRightThumbnail;
        this.rightThumbnail = rightThumbnail;
        this.infoPanel = infoPanel;
        this.counterText = counterText;
        this.progressView = progressView;
        this.analyzeContainer = analyzeContainer;
        this.viewFinder = viewFinder;
        this.resultCard = resultCard;
    }

    /**
     * Annotated nullable, so implementations must accept a null view model.
     */
    public abstract void setViewModel(@Nullable CameraSelectionViewModel viewModel);
}
