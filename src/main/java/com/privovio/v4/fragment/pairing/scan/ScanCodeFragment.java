/*
 * Scans for a QR pairing code on a camera preview. onStart opens the shared camera. Scanning
 * begins once the camera is ready, a preview surface exists and no fragment animation is running,
 * started by whichever of those callbacks completes the set. Preview frames are throttled and
 * passed to one background ScanImageTask at a time. Decoded symbols are checked as device
 * descriptors, and a valid one stops the camera and reaches the host activity after a delay
 * through ScanHandler. A found result survives saved state and is delivered on the next onStart.
 */
package com.privovio.v4.fragment.pairing.scan;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.fragment.settings.TitleProvider;
import com.privovio.v4.utils.DeviceUtils;
import com.privovio.v4.utils.CharsetUtils;
import com.privovio.v4.utils.animation.BaseAnimator;
import com.privovio.v4.utils.animation.PropertyAnimator;
import com.privovio.v4.utils.animation.ViewAnimationListener;
import com.privovio.v4.widget.alerts.AlertBuilder;
import com.privovio.v4.widget.alerts.AlertClickListener;
import com.privovio.v4.widget.alerts.AlertFactory;
import com.privovio.v4.widget.alerts.NestAlert;

import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import nl.Weave.DeviceManager.WeaveDeviceDescriptor;

@ScreenName(value = "Add/Protect/ScanCode")
public class ScanCodeFragment
        extends BaseSettingsFragment
        implements Camera.PreviewCallback, CameraListener, ImageScanCallback, PreviewStateListener, TitleProvider,
                   AlertClickListener
{

    static {
        // The native scanner libraries load once, with the class, before this fragment can create
        // any ScanImageTask.
        System.loadLibrary("iconv");
        System.loadLibrary("zbarjni");
    }


    /**
     * Chooses the stub layout. CameraPreviewFactory applies the same support check, so the
     * inflated view type matches the wrapper it builds.
     */
    private static boolean useTextureView = DeviceUtils.isTextureViewSupported();

    private MediaPlayer beepPlayer;

    private int neutralColor;
    private int successColor;
    private int errorColor;
    private String promptText;
    private String doneText;
    private String errorText;

    private TextView prompt;

    /**
     * Bytes of the accepted pairing code. They are kept alongside doneTime until deliverResult
     * clears both.
     */
    private byte[] scannedBytes;

    /**
     * Set by onCameraReady and cleared whenever the camera is released, which keeps
     * onSurfaceChanged from calling into a closed camera.
     */
    private boolean cameraReady = false;
    /**
     * True from startScanning until onStop, so onCameraReady and onAnimationEnd do not start a
     * second session.
     */
    private boolean previewing = false;
    private boolean animationDone = true;
    /**
     * Non-zero once a pairing code is accepted. The code only compares it with zero, as a flag
     * that a result is waiting to be delivered.
     */
    private long doneTime = 0L;

    private boolean surfaceAvailable = false;
    /**
     * Set when instance state is saved and cleared in onActivityCreated. While it is set, the
     * activity is changing configuration, and neither stopped nor isRemoving() holds, onStop()
     * leaves the camera open.
     */
    private boolean stateSaved = false;
    private boolean stopped = false;

    /**
     * Elapsed-realtime time at which the last scan task started, used by the 350 ms throttle in
     * onPreviewFrame.
     */
    private long lastFrameTime = 0L;

    /**
     * Non-null while a scan is in flight. onScanComplete clears it, and so does cancellation in
     * onStop.
     */
    private ScanImageTask scanTask;

    /**
     * Package-visible so that AlphaAnimationListener can hide the overlay and start autofocus.
     */
    View overlay;
    CameraPreview camera;

    private CameraPreview2 preview;
    private View previewView;

    /**
     * Runs the delayed messages 100 and 101, which call deliverResult and showPrompt.
     */
    private Handler handler = new ScanHandler(this);

    public static Fragment newInstance() {
        return new ScanCodeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resources res = getResources();
        neutralColor = res.getColor(R.color.scan_code_neutral);
        errorColor = res.getColor(R.color.scan_code_error);
        successColor = res.getColor(R.color.scan_code_success);
        promptText = res.getString(R.string.topaz_pairing_code_body);
        errorText = res.getString(R.string.topaz_pairing_code_body_error);
        doneText = res.getString(R.string.topaz_pairing_code_body_done);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.camera_preview_layout, container, false);
    }

    @Override
    protected void onSettingsVisible() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clears the flag so that onStop() releases the camera again.
        stateSaved = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.setKeepScreenOn(true);

        setupPreview(view);

        overlay = view.findViewById(R.id.overlay);
        prompt = (TextView) view.findViewById(R.id.prompt);

        // Retrieve any saved state
        if (savedInstanceState != null) {
            doneTime = savedInstanceState.getLong("done_realtime");
            scannedBytes = savedInstanceState.getByteArray("scanned_bytes");

            // A result found before the state was saved is shown as success again. It is delivered
            // on the next onStart().
            if (doneTime > 0L) {
                showSuccess();
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setupPreview(View view) {
        // The stub is replaced by a layout holding either a TextureView or a SurfaceView.
        // inflate() returns that view for the factory to wrap.
        ViewStub stub = (ViewStub) view.findViewById(R.id.surface_stub);

        if (useTextureView) {
            stub.setLayoutResource(R.layout.texture_view);
        } else {
            stub.setLayoutResource(R.layout.surface_view);
        }

        previewView = stub.inflate();

        preview = CameraPreviewFactory.createPreview(previewView);
        // Every surface event comes back to this fragment's PreviewStateListener methods.
        preview.setListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Re-created here and released in onStop().
        beepPlayer = MediaPlayer.create(getActivity(), R.raw.qr_code_scan);

        camera = CameraPreview.getInstance();
        stopped = false;

        if (doneTime > 0) {
            // A result already found is delivered at once, without reopening the camera. This
            // covers a result restored from saved state and one whose delayed message was removed
            // in onStop.
            deliverResult();
        } else {
            // The callback is registered before openCamera so that onCameraReady or onCameraError
            // can reach this fragment.
            camera.setCallback(this);
            camera.openCamera();
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        // Preview always stops here. The camera is released, and cameraReady reset, unless state
        // was saved for a configuration change and neither stopped nor isRemoving() holds.
        camera.cancelAutofocus();
        camera.stopPreview();
        // Removing the frame callback stops any more frames reaching onPreviewFrame after the
        // preview stops.
        camera.setPreviewCallback(null);
        previewing = false;

        if (!stateSaved || stopped || isRemoving() || !getActivity().isChangingConfigurations()) {
            cameraReady = false;
            camera.releaseCamera();
        }

        // Pending delivery and prompt reset are dropped. A saved doneTime is delivered from
        // onStart() instead.
        handler.removeMessages(100);
        handler.removeMessages(101);

        if (scanTask != null) {
            // Once cancelled, the task's isCancelled check in reportResult keeps onScanComplete
            // from running for it.
            scanTask.cancel(true);
            scanTask = null;
        }

        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }

    }

    private void showSuccess() {
        showStatus(successColor, doneText);
    }

    private void showError() {
        // Skipped while the success text is showing, so a non-pairing symbol seen after a valid
        // code cannot replace the success status.
        if (!doneText.equals(prompt.getText().toString())) {
            showStatus(errorColor, errorText);
            // Message 101 restores the neutral prompt after 3 s. Any newer status cancels it
            // through showStatus.
            handler.sendMessageDelayed(handler.obtainMessage(101), 3000L);
        }
    }

    final void showPrompt() {
        showStatus(neutralColor, promptText);
    }

    private void showStatus(int color, String status) {
        // Dropping a pending 101 first keeps an older error timeout from overwriting this newer
        // status.
        handler.removeMessages(101);
        prompt.setBackgroundColor(color);
        prompt.setText(status);
    }

    private void startScanning() {
        attachPreview();

        // Set before the overlay fade, so the other start paths see the session as running.
        previewing = true;
        camera.setPreviewCallback(this);
        camera.prepareCameraParameters(previewView);
        // When the fade ends, its listener hides the overlay and starts autofocus.
        fadeOutOverlay();
    }

    private void attachPreview() {
        preview.bindPreview(camera);
    }

    private void fadeOutOverlay() {
        BaseAnimator alphaOut = PropertyAnimator.create(overlay, "alpha", 0.0f);
        alphaOut.withDuration(650);

        // Hide overlay at the end.
        alphaOut.addListener(new ViewAnimationListener(overlay));
        alphaOut.addListener(new AlphaAnimationListener(this));

        alphaOut.start();
    }

    /**
     * Fields are reset afterwards so a later onStart() does not deliver the same result twice.
     */
    final void deliverResult() {
        getScanListener().onScanResult(scannedBytes);

        // Reset state
        doneTime = 0;
        scannedBytes = null;
    }

    @Override
    public void onSurfaceChanged(Object surfaceObj, int width, int height) {
        // Ignored until the camera is open. When it is open, the wrapper reapplies orientation if
        // the rotation changed.
        if (cameraReady) {
            preview.startPreview(getActivity(), camera);
        }
    }

    @Override
    public void onSurfaceCreated(Object preview) {
        surfaceAvailable = true;
        // This is one of three start paths. The camera must be ready, a surface must exist and no
        // animation may be running, and whichever event completes that set starts scanning.
        if (cameraReady && animationDone) {
            startScanning();
        }
    }

    @Override
    public void onPreviewAttached(Object preview) {
        // The texture variant raises this on every frame update, so the rotation check repeats per
        // frame. The surface variant never raises it.
        this.preview.startPreview(getActivity(), camera);
    }

    @Override
    public void onSurfaceDestroyed(Object preview) {
        // Surface is gone: mark it unavailable and cancel auto-focus.
        surfaceAvailable = false;
        camera.cancelAutofocus();
    }

    @Override
    public synchronized void onCameraReady() {
        cameraReady = true;

        if (!previewing && surfaceAvailable && animationDone) {
            startScanning();
        }
    }

    @Override
    public void onCameraError() {
        showCameraError();
    }

    private void showCameraError() {
        new AlertBuilder(getActivity())
                .setTitleRes(R.string.alert_topaz_pairing_code_entry_camera_error_title)
                .setBodyRes(R.string.alert_topaz_pairing_code_entry_camera_error_body)
                .addButtonRes(R.string.magma_alert_ok, AlertFactory.BLUE_STYLE, 1)
                .build().show(getChildFragmentManager(), "dialog");
    }

    @Override
    public void onAlertSelected(NestAlert alert, int which) {
        // Id 1 is the only button that showCameraError adds, so pressing OK ends the flow once the
        // alert is dismissed.
        if (which == 1) {
            alert.setOnDismissListener(new DismissListener(this));
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        final long now = SystemClock.elapsedRealtime();

        // Frames within 350 ms of the last started scan are dropped. For example, if a task starts
        // at 10000 ms, a frame at 10200 is skipped, and a frame at 10400 starts a task only if
        // scanTask is null.
        if (now - lastFrameTime < 350L) {
            return;
        }

        if (scanTask == null) {
            Camera.Size size = CameraPreview.getParameters().getPreviewSize();
            new StringBuilder("Executing new ScanImageTask with width = ").append(size.width)
                    .append(" height = ").append(size.height).append(".");
            // The timestamp is taken only when a task starts, so the throttle measures from the
            // last scan rather than the last frame.
            lastFrameTime = SystemClock.elapsedRealtime();
            // The width and height come from the camera's current preview size, so the scanner
            // image matches the frame data.
            scanTask = new ScanImageTask(this, data, size.width, size.height);
            scanTask.execute();
        }
    }

    @Override
    public void onScanComplete(boolean success, SymbolSet symbols) {
        // Cleared first so the next frame that passes the throttle can start a new task, even when
        // nothing was found.
        scanTask = null;

        if (success) {
            // Scan Success!
            if (beepPlayer != null) {
                beepPlayer.start();
            }

            // For each found symbol, check to see if it's a pairing code.
            for (Symbol symbol : symbols) {
                // Symbol text is encoded as UTF-8. These bytes are what gets decoded here and what
                // is later delivered to the activity.
                byte[] bytes = getSymbolBytes(symbol);
                if (isPairingCode(bytes)) {
                    // The frame callback is removed before the preview stops so that no further
                    // frame starts a scan. The camera is then released, because the result is
                    // final.
                    camera.setPreviewCallback(null);
                    camera.stopPreview();
                    camera.attachPreviewSurface();
                    camera.releaseCamera();

                    cameraReady = false;

                    scannedBytes = bytes;
                    // Recorded as the done flag. onSaveInstanceState keeps it, so a restored
                    // fragment shows success and delivers the result on onStart.
                    doneTime = SystemClock.elapsedRealtime();

                    Message message = handler.obtainMessage(100);
                    // After 1.5 s, message 100 calls deliverResult, leaving the success status on
                    // screen in the meantime. If onStop removes the message first, onStart
                    // delivers the result instead.
                    handler.sendMessageDelayed(message, 1500L);
                    showSuccess();
                } else {
                    // Any symbol that is not a pairing code shows the error, unless success is
                    // already displayed.
                    showError();
                }
            }
        }
    }

    private static byte[] getSymbolBytes(Symbol symbol) {
        return CharsetUtils.encodeString(symbol.getData(), CharsetUtils.utf8Charset);
    }

    private static boolean isPairingCode(byte[] symbolData) {
        boolean valid = false;

        try {
            WeaveDeviceDescriptor device = WeaveDeviceDescriptor.decode(symbolData);

            // Valid only when decoding yields a descriptor with both a pairing code and a
            // rendezvous Wi-Fi network name. Any exception counts as invalid.
            valid = device != null && device.pairingCode != null && device.rendezvousWiFiESSID != null;
        } catch (Exception e) {
            // Fall-through to `return false`
            new StringBuilder("Not a valid QR code. ").append(e.toString());
        }

        return valid;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putLong("done_realtime", doneTime);
        savedInstanceState.putByteArray("scanned_bytes", scannedBytes);

        // Tells onStop that this stop may be a configuration change, so the camera can stay open.
        stateSaved = true;
    }

    @Override
    public String getTitle() {
        return getString(R.string.topaz_pairing_code_title);
    }

    public ScanResultListener getScanListener() {
        // The host activity must implement ScanResultListener. Otherwise deliverResult fails here
        // with IllegalArgumentException.
        if (!(getActivity() instanceof ScanResultListener)) {
            throw new IllegalArgumentException(
                    "Parent Activity did not implement the OnScanResultListener interface.");
        }
        return (ScanResultListener) getActivity();
    }

    @Override
    public void onAnimationStart(Animation animation) {
        animationDone = false;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animationDone = true;
        // If the camera and the surface became ready during the animation, scanning starts now.
        if (!previewing && cameraReady && surfaceAvailable) {
            startScanning();
        }
    }

}
