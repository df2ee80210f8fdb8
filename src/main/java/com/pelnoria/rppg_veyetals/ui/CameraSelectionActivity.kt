/*
 * Guides the user through holding a finger over each listed rear camera in turn, binds each camera
 * with CameraX, and reports the camera whose recorded luma was highest. Status changes in the view
 * model drive the flow: the observer in onCreate reacts to each CameraStatus, trackerCallback
 * moves FingerDetection to CountDown and records or rejects frames during Analyze, and timer tasks
 * tick once a second while counting down. Each camera is bound twice: a plain bind lets
 * configureCamera read its characteristics and pick a frame range and resolution, then a second
 * bind applies them through Camera2 interop and posts FingerDetection. done stores the winner in
 * Prefs and returns it to the caller.
 */
package com.pelnoria.rppg_veyetals.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.os.Bundle
import android.util.Log
import android.util.Range
import android.util.Size
import android.view.View
import androidx.annotation.OptIn
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.camera2.interop.Camera2CameraInfo
import androidx.camera.camera2.interop.Camera2Interop
import androidx.camera.camera2.interop.ExperimentalCamera2Interop
import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.pelnoria.rppg_veyetals.R
import com.pelnoria.rppg_veyetals.models.CameraStatus
import com.pixplicity.easyprefs.library.Prefs
import org.opencv.android.OpenCVLoader
import app.vitals.binding.CameraMeasureBinding
import app.binding.createAlertDialog
import app.binding.aspectRatio
import app.vitals.camera.BrightnessGatedAnalyzer
import app.camera.session.AnalyzeCountdownTask
import app.camera.session.CameraSelectionViewModel
import app.camera.session.CameraSwitchCountdownTask
import app.camera.session.LuminanceFrame
import java.util.Timer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CameraSelectionActivity : AppCompatActivity() {

    lateinit var viewModel: CameraSelectionViewModel
    lateinit var binding: CameraMeasureBinding

    /**
     * Single worker thread that runs the brightness analyzer; it is created in onCreate and shut
     * down in onDestroy.
     */
    var analysisExecutor: ExecutorService? = null
    /**
     * Holds the countdown timer currently running, so that onStop and recalibrateCameras can
     * cancel it.
     */
    var timer: Timer? = null
    /**
     * Set only by the interop bind and cleared in onStop, so torch calls through ?. do nothing
     * until the camera is bound again.
     */
    var cameraControl: CameraControl? = null
    var orientation = Configuration.ORIENTATION_PORTRAIT
    var imageAnalysis: ImageAnalysis? = null
    /**
     * Width and height for the first, plain bind. configureCamera replaces it with a size from the
     * camera's own preview list before the interop bind.
     */
    var resolution = Pair(480, 360)
    /**
     * Placeholder that configureCamera always overwrites before useCamera2Interop becomes true, so
     * the interop options never see this value.
     */
    var frameRange = Range(30, 30)
    /**
     * Marks which of the two binds withCameraProvider performs: false means bind plainly and then
     * run configureCamera, true means apply the chosen options and start finger detection.
     */
    var useCamera2Interop: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.camera_selection_activity)
        // Sets up the Prefs library on the default shared preferences; done writes through it, so
        // this has to run first.
        Prefs.Builder().setContext(this).setMode(ContextWrapper.MODE_PRIVATE)
            .setPrefsName(packageName).setUseDefaultSharedPreference(true).build()

        viewModel = ViewModelProvider.NewInstanceFactory().create(CameraSelectionViewModel::class.java)
        binding.setViewModel(viewModel)
        // The indices are read with !!, so the activity must be launched through start, which
        // always puts this extra.
        viewModel.rearCameraIndices = intent.getIntArrayExtra("com.pelnoria.rppg_veyetals.rear_camera_indices")!!

        binding.lifecycleOwner = this

        if (hasCameraPermissions()) {
            // The provider listener runs on the main executor after onCreate returns, by which
            // time orientation and analysisExecutor below have been set.
            withCameraProvider(viewModel.currentRearCamera) { }
        } else {
            // The request code must match the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, cameraPermissions, VeyetalsActivity.PERMISSIONS_REQUEST_CODE)
        }

        orientation = resources.configuration.orientation
        analysisExecutor = Executors.newSingleThreadExecutor()
        // The analyzers work on OpenCV Mats, so its native library has to be loaded first.
        OpenCVLoader.initDebug()

        viewModel.status.observe(this) { status ->
            Log.d("FINGER_SCANNER_ACTIVITY", status.name)

            when (status) {

                CameraStatus.None -> viewModel.statusMessage.postValue("")

                CameraStatus.FingerDetection -> {
                    // For any camera after the first (index above 0), the user sees the
                    // next-camera prompt instead of the first-time finger prompt.
                    viewModel.statusMessage.value = if (viewModel.rearCameraIndex > 0) getString(R.string.next_camera_message) else getString(R.string.finger_detection_message)
                    // The torch is lit before analysis so that light can pass through the finger
                    // into the lens.
                    cameraControl?.enableTorch(true)

                    imageAnalysis?.setAnalyzer(analysisExecutor!!, BrightnessGatedAnalyzer(this, {
                        // Supplies the luma already stored for the current camera, or 0.0 when no
                        // entry exists yet. For example, with two stored items and index 2, it
                        // returns 0.0.
                        val luminance = if (viewModel.rearCameraIndex < viewModel.items.value?.size ?: 0) {
                            viewModel.items.value?.get(viewModel.rearCameraIndex)?.value ?: 0.0
                        } else { 0.0 }

                        Log.d("LUMINOSITY", "Max Luma: $luminance")
                        luminance
                    }) { fingerDetected, luma, bmp ->
                        trackerCallback(fingerDetected, luma, bmp)
                    })
                }

                CameraStatus.CountDown -> {
                    viewModel.statusMessage.value = if (viewModel.rearCameraIndex > 0) getString(R.string.next_camera_message) else getString(R.string.finger_detection_message)
                    // Both countdown phases start from 6, and their timer tasks are scheduled with
                    // no initial delay and a 1000 ms period.
                    viewModel.countdown.value = 6

                    timer = Timer().also {
                        it.scheduleAtFixedRate(AnalyzeCountdownTask(this), 0, 1000)
                    }
                }

                CameraStatus.Analyze -> {
                    viewModel.statusMessage.postValue(getString(R.string.finger_analysis_message))
                    viewModel.countdown.value = 6

                    timer = Timer().also {
                        it.scheduleAtFixedRate(CameraSwitchCountdownTask(this), 0, 1000)
                    }
                }

                CameraStatus.NextCamera -> {
                    viewModel.statusMessage.postValue(getString(R.string.next_camera_message))
                    // Moving to the next index and clearing the interop flag makes the new camera
                    // go through the plain bind and configureCamera again, rather than reusing the
                    // previous camera's range and resolution.
                    viewModel.rearCameraIndex += 1
                    useCamera2Interop = false
                    withCameraProvider(viewModel.currentRearCamera) { }
                }

                CameraStatus.Complete -> {
                    // Complete and Error both turn the torch off. Only Complete sets a status
                    // message here, because trackerCallback posts the error message before it
                    // switches to Error.
                    cameraControl?.enableTorch(false)
                    viewModel.statusMessage.postValue(getString(R.string.analysis_complete_message))
                }

                CameraStatus.Error -> {
                    cameraControl?.enableTorch(false)
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        timer?.cancel()
        // The camera is unbound when the lifecycle stops, so the old control is dropped; the next
        // bind sets a new one.
        cameraControl = null
    }

    /** The countdown that onStop cancelled goes on where it stood. */
    override fun onStart() {
        super.onStart()
        when (viewModel.status.value) {
            // Unlike the observer, these restart with a 1000 ms first delay, so the first tick
            // after resuming does not fire at once. Any other status, including the null seen on
            // the first start, starts no timer.
            CameraStatus.CountDown -> timer = Timer().also { it.scheduleAtFixedRate(AnalyzeCountdownTask(this), 1000, 1000) }
            CameraStatus.Analyze -> timer = Timer().also { it.scheduleAtFixedRate(CameraSwitchCountdownTask(this), 1000, 1000) }
            else -> { }
        }
    }

    override fun onDestroy() {
        analysisExecutor?.shutdown()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == VeyetalsActivity.PERMISSIONS_REQUEST_CODE) {
            // Permission is checked again instead of reading grantResults. A refusal shows a
            // dialog that cannot be dismissed and offers two choices: ask again or close the
            // activity.
            if (hasCameraPermissions()) {
                withCameraProvider(viewModel.currentRearCamera) { }
            } else {
                createAlertDialog(
                    context = this,
                    alertTitle = getString(R.string.alert_title_permissions_error),
                    message = getString(R.string.message_grant_camera_permission),
                    positiveAction = { ActivityCompat.requestPermissions(this, cameraPermissions, VeyetalsActivity.PERMISSIONS_REQUEST_CODE) },
                    negativeAction = { finish() },
                    positiveActionText = getString(R.string.title_try_again),
                    negativeActionText = getString(R.string.title_cancel),
                    cancelable = false
                ).show()
            }
        }
    }

    /**
     * Sets everything back to its starting state, including the progress background and the
     * interop flag, and binds from index 0 again, so every camera is measured anew. The timer is
     * cancelled first so that a pending tick cannot move the status after the reset.
     */
    fun recalibrateCameras(view: View?) {
        timer?.cancel()
        viewModel.status.value = CameraStatus.None
        viewModel.rearCameraIndex = 0
        viewModel.countdown.value = 6
        viewModel.statusMessage.value = ""
        viewModel.items.value?.clear()
        viewModel.flagState.value = false
        useCamera2Interop = false
        binding.progressView.background = resources.getDrawable(R.drawable.analysis_progress)
        binding.invalidateAll()
        withCameraProvider(viewModel.currentRearCamera) { }
    }

    fun done(view: View?) {
        if (viewModel.status.value == CameraStatus.Complete) {
            // Picks the entry with the largest value; when the list is empty or missing, -1 is
            // saved.
            Prefs.putInt("com.pelnoria.rppg_veyetals.selected_camera_id", viewModel.items.value?.maxByOrNull { it.value }?.cameraId ?: -1)
            Prefs.putBoolean("com.pelnoria.rppg_veyetals.is_camera_selected", true)
            // The result extra is read back from Prefs, so the caller gets the same id that was
            // just saved, or -1.
            val data = Intent().putExtra("com.pelnoria.rppg_veyetals.selected_camera_index", Prefs.getInt("com.pelnoria.rppg_veyetals.selected_camera_id", -1))
            setResult(RESULT_OK, data)
            finish()
        } else {
            // Pressing done before the status is Complete restarts calibration instead of
            // returning a result.
            recalibrateCameras(view)
        }
    }

    fun hasCameraPermissions() = cameraPermissions.all {
        ContextCompat.checkSelfPermission(baseContext, it) == PackageManager.PERMISSION_GRANTED
    }

    @SuppressLint("RestrictedApi", "UnsafeOptInUsageError")
    @OptIn(ExperimentalCamera2Interop::class)
    fun withCameraProvider(cameraIndex: Int, complete: () -> Unit) {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener({

            val cameraProvider = cameraProviderFuture.get()

            // Portrait swaps the pair so the long side is vertical. For example, (480, 360)
            // becomes Size(360, 480) in portrait and Size(480, 360) in landscape.
            val previewSize = if (orientation == Configuration.ORIENTATION_PORTRAIT) Size(resolution.second, resolution.first) else Size(resolution.first, resolution.second)
            val preview = Preview.Builder().also {
                if (useCamera2Interop) {
                    // The same three options go on both preview and analysis: edge enhancement
                    // off, the chosen AE frame range, and exposure compensation of +1 step.
                    Camera2Interop.Extender(it).run {
                        setCaptureRequestOption(CaptureRequest.EDGE_MODE, CameraCharacteristics.EDGE_MODE_OFF)
                        setCaptureRequestOption(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, frameRange)
                        setCaptureRequestOption(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, 1)
                    }
                }
            }.setTargetResolution(previewSize).build()
            preview.setSurfaceProvider(binding.viewFinder.surfaceProvider)

            imageAnalysis = ImageAnalysis.Builder().also {
                if (useCamera2Interop) {
                    Camera2Interop.Extender(it).run {
                        setCaptureRequestOption(CaptureRequest.EDGE_MODE, CameraCharacteristics.EDGE_MODE_OFF)
                        setCaptureRequestOption(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, frameRange)
                        setCaptureRequestOption(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, 1)
                    }
                }
            }.setTargetResolution(previewSize).setImageQueueDepth(50).setBackpressureStrategy(ImageAnalysis.STRATEGY_BLOCK_PRODUCER).build()

            // cameraIndex is a position in the provider's list of camera infos, not a Camera2 id
            // string.
            val cameraSelector = cameraProvider.availableCameraInfos[cameraIndex].cameraSelector

            try {
                // Unbinding first releases the previous camera or the earlier plain bind of this
                // one, so only one pair of use cases is ever bound.
                cameraProvider.unbindAll()
                val camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis!!)

                if (!useCamera2Interop) {
                    // After the plain bind, configureCamera picks the settings and calls back here
                    // with the flag set. Finger detection is posted only on that second pass, and
                    // complete is invoked only then.
                    configureCamera(cameraIndex, camera)
                } else {
                    cameraControl = camera.cameraControl
                    viewModel.status.postValue(CameraStatus.FingerDetection)
                    complete.invoke()
                }

            } catch (exc: Exception) {
                // Any failure to unbind, bind or configure shows a system-error dialog, and the
                // status stays where it was.
                createAlertDialog(
                    context = this,
                    alertTitle = getString(R.string.title_system_error),
                    message = getString(R.string.message_failed_to_initialize)
                ).show()
            }

        }, ContextCompat.getMainExecutor(this))
    }

    @SuppressLint("UnsafeOptInUsageError")
    fun configureCamera(cameraIndex: Int, camera: Camera) {

        val cameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val cameraId = Camera2CameraInfo.from(camera.cameraInfo).cameraId
        val cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId)
        // Reads the Camera2 characteristics for the bound camera. The sizes, edge modes, hardware
        // level and memory are only logged; the frame ranges and preview sizes decide the
        // settings.
        val configurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!

        val captureOutputSizes = configurationMap.getOutputSizes(ImageFormat.YUV_420_888)
        captureOutputSizes?.forEach {
            Log.d("CAMERA_PROPERTIES", "Image capturing YUV_420_888 available output size: $it")
        }

        val previewOutputSizes = configurationMap.getOutputSizes(SurfaceTexture::class.java)
        previewOutputSizes?.forEach {
            Log.d("CAMERA_PROPERTIES", "Preview available output size: $it")
        }

        val frameRanges = cameraCharacteristics[CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES]
        frameRanges?.forEach {
            Log.d("CAMERA_PROPERTIES", "Frame Range: $it")
        }
        // Keeps ranges whose upper bound is 30 and takes the one with the lowest lower bound, so
        // exposure may slow down in low light. For example, [15,30], [30,30] and [7,30] give
        // [7,30]. With none, it falls back to [20,30].
        frameRange = frameRanges?.filter { it.upper == 30 }
            ?.minByOrNull { it.lower }
            ?: Range(20, 30)

        Log.d("CAMERA_PROPERTIES", "Selected Frame Range: $frameRange")

        val edgeModes = cameraCharacteristics[CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES]
        edgeModes?.forEach {
            Log.d("CAMERA_PROPERTIES", "Edge Mode: $it")
        }

        val hardwareLevel = cameraCharacteristics[CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL]
        hardwareLevel?.let {
            Log.d("CAMERA_PROPERTIES", "Hardware level: $it")
        }

        // Collect total and available RAM
        val memoryInfo = ActivityManager.MemoryInfo()
        (applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.run {
            getMemoryInfo(memoryInfo)

            Log.d("CAMERA_PROPERTIES", "Total Memory: ${memoryInfo.totalMem}")
            Log.d("CAMERA_PROPERTIES", "Available Memory: ${memoryInfo.availMem}")
            Log.d("CAMERA_PROPERTIES", "Is low memory: ${memoryInfo.lowMemory}")

            // Takes the first preview size, in the map's order, whose longer side is at most 480.
            // For example, 1280x720 is skipped and 480x360 is taken. With none, it falls back to
            // 960x540.
            val selectedResolution = previewOutputSizes
                ?.firstOrNull { maxOf(it.width, it.height) <= 480 }
                ?: Size(960, 540)

            resolution = Pair(selectedResolution.width, selectedResolution.height)

            Log.d("CAMERA_PROPERTIES", "Selected Resolution: $resolution")
            Log.d("CAMERA_PROPERTIES", "Selected Ratio: ${aspectRatio(resolution)}")

            useCamera2Interop = true
            // The second bind and the resolution choice both run inside this block, so they happen
            // only when the ActivityManager is obtained.
            withCameraProvider(cameraIndex) { }
        }!!
    }

    /**
     * Called from the analysis thread; runOnUiThread makes the LiveData writes below happen on the
     * main thread, in order.
     */
    fun trackerCallback(fingerDetected: Boolean, luma: Double, bmp: Bitmap?) = runOnUiThread {
        viewModel.flagState.value = fingerDetected

        // A detected finger starts the countdown only from FingerDetection. In other states, the
        // only effect is updating flagState.
        if (fingerDetected && viewModel.status.value == CameraStatus.FingerDetection) {
            viewModel.status.value = CameraStatus.CountDown
        }

        if (fingerDetected && viewModel.status.value == CameraStatus.Analyze) {

            Log.d("CAMERA_SELECTION_ACTIVITY", "Luma: $luma")

            bmp?.let {
                val item = LuminanceFrame(luma, it, viewModel.currentRearCamera)

                // If this camera index already has an entry, the entry at that position is removed
                // and the new frame is appended; otherwise the new frame is simply appended.
                if (viewModel.rearCameraIndex < (viewModel.items.value?.size ?: 0)) {
                    Log.d("LUMINOSITY", "Updating Luma: index- ${viewModel.rearCameraIndex}, luma - $luma, bitmap- $it")
                    viewModel.items.value?.removeAt(viewModel.rearCameraIndex)
                    viewModel.items.value?.add(item)
                }
                else {
                    Log.d("LUMINOSITY", "Adding Luma: index- ${viewModel.rearCameraIndex}, luma - $luma, bitmap- $it")
                    viewModel.items.value?.add(item)
                }

                binding.invalidateAll()
            }
        }

        // Losing the finger during Analyze ends the run in Error. Only recalibrateCameras or done
        // brings the flow back to the start.
        if (!fingerDetected && viewModel.status.value == CameraStatus.Analyze) {
            viewModel.statusMessage.postValue(getString(R.string.analysis_error_message))
            viewModel.status.value = CameraStatus.Error
        }
    }

    companion object {

        @JvmStatic
        private val cameraPermissions = arrayOf(Manifest.permission.CAMERA)

        /**
         * Passes the rear camera indices under the key onCreate reads, and starts the activity for
         * a result with request code 3.
         */
        fun start(src: Activity, rearCameraIndices: List<Int>) {
            val intent = Intent(src, CameraSelectionActivity::class.java)
                .putExtra("com.pelnoria.rppg_veyetals.rear_camera_indices", rearCameraIndices.toIntArray())
            src.startActivityForResult(intent, 3)
        }
    }
}
