/*
 * Binds a camera-measurement screen's views to the LiveData fields of a CameraSelectionViewModel.
 * Changes arrive through setViewModel, invalidateAll or onFieldChange, and each one ORs a bit into
 * dirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * object's lock, reads only the LiveData whose bits are set, and writes only the views those bits
 * govern. The measurement status decides which panels, buttons and counter are visible. The
 * rear-camera count and the frame list fill and show up to four thumbnails, and dirtyFlags is the
 * shared state, guarded by synchronized(this).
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

import app.camera.session.CameraSelectionViewModel;
import app.camera.session.LuminanceFrame;
import app.binding.ImageUtilsKt;

import com.pelnoria.rppg_veyetals.R;
import com.pelnoria.rppg_veyetals.models.CameraStatus;

import java.util.List;

/**
 * Extends CameraMeasureBinding, whose constructor receives the mapped views; this subclass tracks
 * five observable fields under local ids 0 to 4.
 */
public class CameraMeasureBinding2 extends CameraMeasureBinding {
    /**
     * Tells mapBindings which array slot, 12 to 15, each listed layout id fills in the view array
     * handed to the second constructor.
     */
    @Nullable
    public static final SparseIntArray viewIds;

    static {
        final SparseIntArray ids = new SparseIntArray();
        viewIds = ids;
        ids.put(R.id.root, 12);
        ids.put(R.id.viewFinder, 13);
        ids.put(R.id.v_progress, 14);
        ids.put(R.id.camera_previews, 15);
    }

    /**
     * Taken from slot 0 of the mapped views, unlike the inherited view references that the
     * superclass constructor receives.
     */
    @NonNull
    public final FrameLayout cameraPreviews;
    // Bits 0x1-0x10: view model live data, 0x20: view model, 0x40: full rebind
    public long dirtyFlags;

    /**
     * Maps the 16 views under the given root, then delegates, so every view reference is resolved
     * before any binding runs.
     */
    public CameraMeasureBinding2(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 16, null, CameraMeasureBinding2.viewIds));
    }

    /**
     * Casts each slot to the type the superclass expects; the 5 passed on is the count of LiveData
     * fields observed, matching registration ids 0 to 4 in executeBindings.
     */
    public CameraMeasureBinding2(DataBindingComponent component, View root, Object[] objects) {
        super(component, root, 5, (Button) objects[11], (Button) objects[10], (ConstraintLayout) objects[9], (ImageView) objects[8], (ImageView) objects[5], (LinearLayoutCompat) objects[15], (TextView) objects[3], (ImageView) objects[7], (ImageView) objects[6], (ConstraintLayout) objects[12], (TextView) objects[2], (View) objects[14], (FrameLayout) objects[4], (PreviewView) objects[13], (CardView) objects[1]);
        // All bits start set until invalidateAll below narrows them to the full-rebind bit.
        this.dirtyFlags = -1L;
        // Clears the tag of each bound view before the root is tagged with this binding.
        this.primaryButton.setTag((Object) null);
        this.secondaryButton.setTag((Object) null);
        this.errorPanel.setTag((Object) null);
        this.leftThumbnail.setTag((Object) null);
        this.centerLeftThumbnail.setTag((Object) null);
        this.statusText.setTag((Object) null);
        this.centerRightThumbnail.setTag((Object) null);
        this.rightThumbnail.setTag((Object) null);
        this.cameraPreviews = (FrameLayout) objects[0];
        this.cameraPreviews.setTag((Object) null);
        this.counterText.setTag((Object) null);
        this.analyzeContainer.setTag((Object) null);
        this.resultCard.setTag((Object) null);
        this.setRootTag(root);
        // Schedules the first full bind; nothing is read from a view model until executeBindings
        // runs.
        this.invalidateAll();
    }

    /**
     * Replaces the flags with 0x40 rather than ORing; every mask tested in executeBindings
     * contains 0x40, so the next pass recomputes and writes every view.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 64L;
        }
        this.requestRebind();
    }

    /**
     * Reports pending work while any dirty bit is set; executeBindings zeroes them, so this turns
     * false after a pass until the next change.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * Only variable id 1 is accepted, as the view model; any other id returns false and leaves the
     * binding unchanged.
     */
    @Override
    public boolean setVariable(final int n, @Nullable final Object o) {
        boolean b = true;
        if (1 == n) {
            this.setViewModel((CameraSelectionViewModel) o);
        } else {
            b = false;
        }
        return b;
    }

    /**
     * Stores the model, then marks bit 0x20; every mask from 0x60 to 0x70 contains 0x20, so the
     * next pass re-reads each LiveData from the new model and re-registers observers on it.
     */
    @Override
    public void setViewModel(@Nullable final CameraSelectionViewModel viewModel2) {
        this.mViewModel = viewModel2;
        synchronized (this) {
            this.dirtyFlags |= 0x20L;
        }
        // Notifies property id 1 so observers of this binding's view-model variable learn of the
        // change.
        this.notifyPropertyChanged(1);
        this.requestRebind();
    }

    /**
     * Receives the local field id a LiveData was registered under in executeBindings; id k sets
     * bit 1 << k, so status (0) sets 0x1 and items (4) sets 0x10. Returning true signals a rebind
     * is needed; unknown ids return false.
     */
    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        switch (n) {
            default: {
                return false;
            }
            case 4: {
                final MutableLiveData<List<LuminanceFrame>> luminanceFrames = (MutableLiveData<List<LuminanceFrame>>) o;
                // Only a change of the whole value, field id 0, marks the bit; any other field id
                // is ignored and returns false.
                if (n2 != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 0x10L;
                    return true;
                }
            }
            case 3: {
                final MutableLiveData<Boolean> mutableLiveData = (MutableLiveData<Boolean>) o;
                if (n2 != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 0x8L;
                    return true;
                }
            }
            case 2: {
                final MutableLiveData<Integer> mutableLiveData2 = (MutableLiveData<Integer>) o;
                if (n2 != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 0x4L;
                    return true;
                }
            }
            case 1: {
                final MutableLiveData mutableLiveData3 = (MutableLiveData) o;
                if (n2 != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 0x2L;
                    return true;
                }
            }
            case 0: {
                final MutableLiveData<CameraStatus> mutableLiveData4 = (MutableLiveData<CameraStatus>) o;
                if (n2 != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 0x1L;
                    return true;
                }
            }
        }
    }

    /**
     * Each section recomputes its values only if its own bit, the view-model bit or the
     * full-rebind bit is set; a second phase then writes the views under the same masks.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copies and zeroes the flags in one locked step, so a change arriving during this pass
        // sets a fresh bit and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String primaryButtonTitle = null;
        String statusMessage = null;
        String counterText = null;
        int resultCardColor = 0;
        int errorPanelVisibility = 0;
        int restartButtonVisibility = 0;
        int countdownVisibility = 0;
        int analyzeVisibility = 0;
        int leftThumbnailVisibility = 0;
        int centerLeftThumbnailVisibility = 0;
        int centerRightThumbnailVisibility = 0;
        int rightThumbnailVisibility = 0;
        boolean complete = false;
        CameraStatus status = null;
        Bitmap firstThumbnailBitmap = null;
        Bitmap secondThumbnailBitmap = null;
        Bitmap thirdThumbnailBitmap = null;
        Bitmap forthThumbnailBitmap = null;
        // A null model yields a null status and a camera count of 0, so the status-driven views
        // and all four thumbnails get 8 (View.GONE).
        CameraSelectionViewModel viewModel2 = this.mViewModel;
        // 0x7F covers the five LiveData bits, the view-model bit and the full-rebind bit; any of
        // them means values must be recomputed.
        if ((0x7FL & dirtyFlags) != 0x0L) {
            if ((dirtyFlags & 0x61L) != 0x0L) {
                // Registering under id 0 on each pass keeps the observer on whichever status
                // LiveData the current model holds.
                MutableLiveData<CameraStatus> mSatus = (viewModel2 != null) ? viewModel2.status : null;
                this.updateLiveDataRegistration(0, mSatus);
                if (mSatus != null) {
                    status = mSatus.getValue();
                }
                // At most one of Analyze, CountDown and Complete matches; each dependent view gets
                // 0 (View.VISIBLE) when its state matches and 8 (View.GONE) otherwise.
                final boolean mStatus2 = status == CameraStatus.Analyze;
                final boolean statusCountdown = status == CameraStatus.CountDown;
                complete = status == CameraStatus.Complete;
                if ((dirtyFlags & 0x61L) != 0x0L) {
                    if (mStatus2) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
                if ((dirtyFlags & 0x61L) != 0x0L) {
                    if (statusCountdown) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                if ((dirtyFlags & 0x61L) != 0x0L) {
                    if (complete) {
                        // The 0x2000000 bit, set only when the status is not Complete, gates the
                        // Error check further down.
                        dirtyFlags = dirtyFlags | 0x40000L | 0x4000000L | 0x10000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x20000L | 0x2000000L | 0x8000000L;
                    }
                }
                if (mStatus2) {
                    analyzeVisibility = 0;
                } else {
                    analyzeVisibility = 8;
                }
                if (statusCountdown) {
                    countdownVisibility = 0;
                } else {
                    countdownVisibility = 8;
                }
                if (complete) {
                    restartButtonVisibility = 0;
                } else {
                    restartButtonVisibility = 8;
                }
                // Example: Complete shows the secondary button and titles the primary one with
                // btn_go_back; any other status, null included, hides it and uses the restart
                // title.
                if (complete) {
                    primaryButtonTitle = this.primaryButton.getResources().getString(R.string.btn_go_back);
                } else {
                    primaryButtonTitle = this.primaryButton.getResources().getString(R.string.btn_title_restart_measurement);
                }
            }
            if ((dirtyFlags & 0x62L) != 0x0L) {
                MutableLiveData<String> statusMessageLiveData = null;
                if (viewModel2 != null) {
                    statusMessageLiveData = viewModel2.statusMessage;
                }
                this.updateLiveDataRegistration(1, statusMessageLiveData);
                if (statusMessageLiveData != null) {
                    statusMessage = statusMessageLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x64L) != 0x0L) {
                Integer mCountdown = null;
                MutableLiveData<Integer> mCountdown2;
                if (viewModel2 != null) {
                    mCountdown2 = viewModel2.countdown;
                } else {
                    mCountdown2 = null;
                }
                this.updateLiveDataRegistration(2, mCountdown2);
                if (mCountdown2 != null) {
                    mCountdown = mCountdown2.getValue();
                }
                // Example: a countdown value of 3 becomes the text "3".
                counterText = String.valueOf(mCountdown) + "";
            }
            if ((dirtyFlags & 0x68L) != 0x0L) {
                Boolean camState = null;
                MutableLiveData<Boolean> mutableLiveData;
                if (viewModel2 != null) {
                    mutableLiveData = viewModel2.flagState;
                } else {
                    mutableLiveData = null;
                }
                this.updateLiveDataRegistration(3, mutableLiveData);
                if (mutableLiveData != null) {
                    camState = mutableLiveData.getValue();
                }
                // safeUnbox turns a null Boolean into false, so an unset flag picks the second
                // color.
                final boolean mCamState = ViewDataBinding.safeUnbox(camState);
                if ((dirtyFlags & 0x68L) != 0x0L) {
                    if (mCamState) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                if (mCamState) {
                    // Each color resource id is resolved against the card's context; true picks
                    // the first id, false the second.
                    resultCardColor = ViewDataBinding.getColorFromResource(this.resultCard, 17170452);
                } else {
                    resultCardColor = ViewDataBinding.getColorFromResource(this.resultCard, 17170454);
                }
            }
            if ((dirtyFlags & 0x70L) != 0x0L) {
                List<LuminanceFrame> frames = null;
                LuminanceFrame firstLuminanceFrame = null;
                LuminanceFrame secondLuminanceFrame = null;
                LuminanceFrame thirdLuminanceFrame = null;
                LuminanceFrame fourthLuminanceFrame = null;
                MutableLiveData<List<LuminanceFrame>> mutableLiveData2;
                if (viewModel2 != null) {
                    mutableLiveData2 = viewModel2.items;
                } else {
                    mutableLiveData2 = null;
                }
                this.updateLiveDataRegistration(4, mutableLiveData2);
                if (mutableLiveData2 != null) {
                    frames = mutableLiveData2.getValue();
                }
                // getFromList yields null for an index past the end, so a list of two frames
                // leaves the third and fourth bitmaps null and those thumbnails get no bitmap.
                if (frames != null) {
                    firstLuminanceFrame = (LuminanceFrame) ViewDataBinding.getFromList(frames, 0);
                    fourthLuminanceFrame = (LuminanceFrame) ViewDataBinding.getFromList(frames, 3);
                    thirdLuminanceFrame = (LuminanceFrame) ViewDataBinding.getFromList(frames, 2);
                    secondLuminanceFrame = (LuminanceFrame) ViewDataBinding.getFromList(frames, 1);
                }
                if (firstLuminanceFrame != null) {
                    firstThumbnailBitmap = firstLuminanceFrame.bitmap;
                }
                if (fourthLuminanceFrame != null) {
                    forthThumbnailBitmap = fourthLuminanceFrame.bitmap;
                }
                if (thirdLuminanceFrame != null) {
                    thirdThumbnailBitmap = thirdLuminanceFrame.bitmap;
                }
                if (secondLuminanceFrame != null) {
                    secondThumbnailBitmap = secondLuminanceFrame.bitmap;
                }
            }
            if ((dirtyFlags & 0x60L) != 0x0L) {
                // Thumbnail visibility depends on the rear-camera count read from the model and is
                // recomputed only on a model change or full rebind, not on any LiveData change.
                int size = 0;
                if (viewModel2 != null) {
                    size = viewModel2.getRearCameraIndices().length;
                }

                // Frame i shows only when more than i rear cameras exist. Example: 2 cameras show
                // center-left (frame 0) and right (frame 1) and hide center-right (frame 2) and
                // left (frame 3).
                final boolean hasFirst = size > 0;
                final boolean hasFourth = size > 3;
                final boolean hasThird = size > 2;
                final boolean hasSecond = size > 1;
                if ((dirtyFlags & 0x60L) != 0x0L) {
                    if (hasFirst) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                if ((dirtyFlags & 0x60L) != 0x0L) {
                    if (hasFourth) {
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                    }
                }
                if ((dirtyFlags & 0x60L) != 0x0L) {
                    if (hasThird) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }
                if ((dirtyFlags & 0x60L) != 0x0L) {
                    if (hasSecond) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }
                if (hasFirst) {
                    centerLeftThumbnailVisibility = 0;
                } else {
                    centerLeftThumbnailVisibility = 8;
                }
                if (hasFourth) {
                    leftThumbnailVisibility = 0;
                } else {
                    leftThumbnailVisibility = 8;
                }
                if (hasThird) {
                    centerRightThumbnailVisibility = 0;
                } else {
                    centerRightThumbnailVisibility = 8;
                }
                if (hasSecond) {
                    rightThumbnailVisibility = 0;
                } else {
                    rightThumbnailVisibility = 8;
                }
            }
        }
        // The error panel shows for an error or a completed measurement
        boolean showErrorPanel = false;
        // Reached only when the status is not Complete; a status of Error sets the panel to show.
        if ((dirtyFlags & 0x2000000L) != 0x0L) {
            if (status == CameraStatus.Error) {
                showErrorPanel = true;
            } else {
                showErrorPanel = false;
            }
        }
        // Computed under 0x61, the same mask as the write below, so a status of null, Analyze or
        // CountDown hides the panel with 8.
        if ((dirtyFlags & 0x61L) != 0x0L) {
            if (complete) {
                showErrorPanel = true;
            }
            if ((dirtyFlags & 0x61L) != 0x0L) {
                if (showErrorPanel) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            if (showErrorPanel) {
                errorPanelVisibility = 0;
            } else {
                errorPanelVisibility = 8;
            }
        }

        // Second phase: each group of views is written only when its mask matched, so a change to
        // one LiveData leaves the other views untouched.
        if ((dirtyFlags & 0x61L) != 0x0L) {
            TextViewBindingAdapter.setText(this.primaryButton, primaryButtonTitle);
            this.secondaryButton.setVisibility(restartButtonVisibility);
            this.errorPanel.setVisibility(errorPanelVisibility);
            this.counterText.setVisibility(countdownVisibility);
            this.analyzeContainer.setVisibility(analyzeVisibility);
        }
        if ((dirtyFlags & 0x60L) != 0x0L) {
            this.leftThumbnail.setVisibility(leftThumbnailVisibility);
            this.centerLeftThumbnail.setVisibility(centerLeftThumbnailVisibility);
            this.centerRightThumbnail.setVisibility(centerRightThumbnailVisibility);
            this.rightThumbnail.setVisibility(rightThumbnailVisibility);
        }
        if ((dirtyFlags & 0x70L) != 0x0L) {
            // The left view takes frame 3 and the right view frame 1, matching the visibility
            // rules set above.
            ImageUtilsKt.setBitmap(this.leftThumbnail, forthThumbnailBitmap);
            ImageUtilsKt.setBitmap(this.centerLeftThumbnail, firstThumbnailBitmap);
            ImageUtilsKt.setBitmap(this.centerRightThumbnail, thirdThumbnailBitmap);
            ImageUtilsKt.setBitmap(this.rightThumbnail, secondThumbnailBitmap);
        }
        if ((dirtyFlags & 0x62L) != 0x0L) {
            // Written on a status-message change (bit 0x2) or on a model or full rebind.
            TextViewBindingAdapter.setText((TextView) this.statusText, (CharSequence) statusMessage);
        }
        if ((dirtyFlags & 0x64L) != 0x0L) {
            TextViewBindingAdapter.setText((TextView) this.counterText, (CharSequence) counterText);
        }
        if ((dirtyFlags & 0x68L) != 0x0L) {
            // The card color follows flagState and is written only when bit 0x8, 0x20 or 0x40 is
            // set.
            this.resultCard.setCardBackgroundColor(resultCardColor);
        }
    }
}
