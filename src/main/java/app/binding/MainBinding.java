/*
 * Binds the camera screen: inflate builds R.layout.activity_main, and the constructor looks up
 * every field once from the FrameLayout root. Two pairs of fields are aliases for one view each,
 * and vsCameraPrepare holds a ViewStub rather than the view it later inflates into. An id absent
 * from the layout leaves its field null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;

import com.evradex.gsxj.R;
import com.evradex.watermark.view.ModeSelectorView;

import arch.potato.widget.CountdownView;
import arch.potato.widget.DraggableParentView;

/**
 * The main screen's views (R.layout.activity_main). The mode tabs and the shutter are each read
 * under two names.
 */
public final class MainBinding implements ViewBinding {
    public final FrameLayout root;
    public final View toolbar;
    public final View panel;
    public final View bottomLayer;
    public final View flashView;
    public final PreviewView cameraPreview;
    public final ViewStub vsCameraPrepare;
    public final CountdownView countdownView;
    public final TextView tvCountdown;
    public final TextView tvRecordDuration;
    public final DraggableParentView dragParent;
    public final FrameLayout draggableView;
    public final FrameLayout watermarkContainer;
    public final View btnGallery;
    public final View btnWatermark;
    public final View btnFlipCamera;
    public final View btnSettings;
    public final View btnFeedback;
    public final View btnStopRecord;
    public final ModeSelectorView modeSelector;
    public final ModeSelectorView selectorMode;
    public final ImageView ibShutter;
    public final ImageView ibCameraShot;
    public final ImageView ibAspectRatio;
    public final ImageView ibLocate;
    public final ImageView ibCountdown;
    public final ImageView ibFlashlight;
    public final ImageView recordButton;
    public final LinearLayout llRecordControl;

    private MainBinding(FrameLayout root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        panel = root.findViewById(R.id.panel);
        bottomLayer = root.findViewById(R.id.bottom_layer);
        flashView = root.findViewById(R.id.flash_view);
        cameraPreview = root.findViewById(R.id.camera_preview);
        // Once this stub is inflated it removes itself from the hierarchy, so this field keeps
        // pointing at the detached stub and not at the inflated content.
        vsCameraPrepare = root.findViewById(R.id.vs_camera_prepare);
        countdownView = root.findViewById(R.id.countdown_view);
        tvCountdown = root.findViewById(R.id.tv_countdown);
        tvRecordDuration = root.findViewById(R.id.tv_record_duration);
        dragParent = root.findViewById(R.id.drag_parent);
        draggableView = root.findViewById(R.id.draggable_view);
        watermarkContainer = root.findViewById(R.id.watermark_container);
        btnGallery = root.findViewById(R.id.btn_gallery);
        btnWatermark = root.findViewById(R.id.btn_watermark);
        btnFlipCamera = root.findViewById(R.id.btn_flip_camera);
        btnSettings = root.findViewById(R.id.btn_settings);
        btnFeedback = root.findViewById(R.id.btn_feedback);
        btnStopRecord = root.findViewById(R.id.btn_stop_record);
        modeSelector = root.findViewById(R.id.selector_mode);
        // Same object as modeSelector, so a listener set through one name replaces a listener set
        // through the other.
        selectorMode = modeSelector;
        // The shutter comes from ib_camera_shot; record_button below is a separate view.
        ibShutter = root.findViewById(R.id.ib_camera_shot);
        // Same ImageView as ibShutter, so a click listener set through either name replaces one
        // set through the other.
        ibCameraShot = ibShutter;
        ibAspectRatio = root.findViewById(R.id.ib_aspect_ratio);
        ibLocate = root.findViewById(R.id.ib_locate);
        ibCountdown = root.findViewById(R.id.ib_countdown);
        ibFlashlight = root.findViewById(R.id.ib_flashlight);
        recordButton = root.findViewById(R.id.record_button);
        llRecordControl = root.findViewById(R.id.ll_record_control);
    }

    public static MainBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's own layout_ attributes from the XML are not applied; the
        // root gets its layout params when it is added to a parent, as setContentView does.
        return new MainBinding((FrameLayout) inflater.inflate(R.layout.activity_main, null, false));
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
