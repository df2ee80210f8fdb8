/*
 * Runs a front-camera vital-signs measurement screen, from channel validation to returning the
 * collected readings. onCreate checks the network and camera permission, then validateChannel asks
 * the view model to validate the channel and starts the camera on a 200 response. The first
 * bindCamera has no settings yet, so it calls configureCamera, which picks a frame-rate range and
 * resolution and rebinds with startCountdown as the ready callback. The countdown feeds frames to
 * a face tracker, then switches to the rPPG analyzer and starts a one-second VitalsTimerTask;
 * network results come back through requestVitals. viewModel.status is the shared state that gates
 * which results are applied, and done hands vitalsList back as the activity result.
 */
package com.pelnoria.rppg_veyetals.ui

import app.face.FaceAnalyzer
import app.face.RppgFrameAnalyzer
import app.network.vitals.Resource
import app.network.vitals.Status
import app.vitals.binding.MeasureBindingBase
import app.binding.isNetworkAvailable
import app.binding.showAlertDialog
import app.camera.session.FrameErrorHandler
import app.camera.session.FrameResultsHandler
import app.camera.session.VitalsTimerTask
import app.camera.session.VitalsViewModel
import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Range
import android.util.Size
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.camera2.interop.Camera2CameraInfo
import androidx.camera.camera2.interop.Camera2Interop
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.google.common.util.concurrent.ListenableFuture
import com.pelnoria.rppg_veyetals.R
import com.pelnoria.rppg_veyetals.VeyetalsManager
import com.pelnoria.rppg_veyetals.models.BaseResponse
import com.pelnoria.rppg_veyetals.models.FrameResults
import com.pelnoria.rppg_veyetals.models.Vitals
import com.pelnoria.rppg_veyetals.models.VitalsRequest
import com.pelnoria.rppg_veyetals.models.VitalsResponse
import com.pelnoria.rppg_veyetals.models.VitalsStatus
import org.opencv.android.BaseLoaderCallback
import org.opencv.android.LoaderCallbackInterface
import org.opencv.android.OpenCVLoader
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class VeyetalsActivity: AppCompatActivity() {

    /**
     * REQUIRED_PERMISSIONS is checked by hasCameraPermission and requested in both onCreate and
     * the retry dialog; PERMISSIONS_REQUEST_CODE is matched in onRequestPermissionsResult to
     * recognise that request.
     */
    companion object {
        /** Set of required permissions to use the app*/
        val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
        val PERMISSIONS_REQUEST_CODE = 10

    }

    /**
     * Holds views found by findCachedView, keyed by id; only non-null lookups are stored, so an id
     * with no view is searched again on every call.
     */
    private val viewCache = mutableMapOf<Int, View?>()
    /**
     * Single thread handed to both analyzers; it is created in onCreate only when the network is
     * available, and recalculateVitals unwraps it with !!.
     */
    private var workerExecutor: ExecutorService? = null
    /**
     * Runs whichever analyzer is set on imageAnalysis; startCountdown unwraps it with !!.
     */
    private var analysisExecutor: ExecutorService? = null
    /**
     * Fires VitalsTimerTask every 1000 ms while status is ProcessingVideo; cancelled by onStop,
     * onAnalysisError, onClose and a failed measurement.
     */
    var vitalsTimer: Timer? = null
    /**
     * Set to null only when the countdown reaches its end, so a non-null value in onStart means a
     * countdown was still running.
     */
    private var countdownTimer: Timer? = null

    /**
     * Replaced by a fresh instance in recalculateVitals; onDestroy releases the buffers of the
     * current instance.
     */
    var vitalsAnalyzer: RppgFrameAnalyzer? = null
    lateinit var countDownFaceTracker: FaceAnalyzer
    lateinit var viewModel: VitalsViewModel
    /**
     * Read from the configuration in onCreate; it decides whether bindCamera swaps the resolution
     * sides and whether configureCamera updates the viewfinder ratio.
     */
    private var orientation: Int = Configuration.ORIENTATION_PORTRAIT
    var imageAnalysis: ImageAnalysis? = null
    private var vitalsList: ArrayList<Vitals> = ArrayList()

    /**
     * Width and height as chosen by configureCamera; the 960 by 540 default is used until then,
     * and as its fallback.
     */
    private var resolution: Pair<Int, Int> = Pair(960, 540)
    /**
     * Default range, replaced by configureCamera from the camera's auto-exposure target ranges.
     */
    private var fpsRange: Range<Int> = Range(30, 30)
    /**
     * False on the first bind, so bindCamera calls configureCamera instead of onReady;
     * configureCamera sets it true before rebinding, so the second bind applies the Camera2
     * options and chosen size.
     */
    private var cameraConfigured: Boolean = false

    /**
     * Defers entirely to BaseLoaderCallback; onResume calls it directly with SUCCESS when OpenCV
     * loads without the manager.
     */
    private val openCvLoaderCallback: LoaderCallbackInterface = object: BaseLoaderCallback(this) {
        override fun onManagerConnected(status: Int) {
            super.onManagerConnected(status)
        }
    }

    private lateinit var binding: MeasureBindingBase

    // true only when every permission in REQUIRED_PERMISSIONS is granted
    private fun hasCameraPermission() = REQUIRED_PERMISSIONS.all {
        ContextCompat.checkSelfPermission(baseContext, it) == PackageManager.PERMISSION_GRANTED
    }

    @SuppressLint("RestrictedApi", "UnsafeOptInUsageError")
    private fun startCamera(onReady: () -> Unit) {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        // the camera provider is bound once the future completes, on the main executor
        cameraProviderFuture.addListener({
            bindCamera(cameraProviderFuture, this, onReady)
        }, ContextCompat.getMainExecutor(this) )
    }

    /**
     * Does nothing when the intent lacks the channel id. The observer maps the server response
     * onto viewModel.status: 401 gives Unauthorized, 200 starts the camera with an empty callback,
     * and any other code gives Error with the server message in channelName. With an empty
     * callback, the countdown begins only through configureCamera's own rebind.
     */
    private fun validateChannel() {
        val channelId = intent.getStringExtra(VeyetalsManager.EXTRA_CHANNEL_ID)
        val packageName = application.packageName
        if (channelId != null && packageName != null) {
            viewModel.validateChannel(channelId, packageName).observe(this) { result ->
                if (result == null) return@observe
                when (result.status) {
                    Status.SUCCESS -> {
                        val statusCode = result.data?.statusCode
                        if (statusCode == 401) {
                            viewModel.status.postValue(VitalsStatus.Unauthorized)
                        } else if (statusCode == 200) {
                            // The first bind runs configureCamera, which rebinds the camera and
                            // starts the countdown itself.
                            startCamera { }
                        } else {
                            viewModel.status.postValue(VitalsStatus.Error)
                            viewModel.channelName.postValue(result.data?.message)
                        }
                    }
                    Status.ERROR -> {
                        viewModel.status.postValue(VitalsStatus.Error)
                        // A string resource id takes precedence over the raw message text.
                        result.messageId?.let { viewModel.channelName.postValue(getString(it)) }
                            ?: viewModel.channelName.postValue(result.message)
                    }
                    Status.LOADING -> viewModel.status.postValue(VitalsStatus.Initializing)
                    else -> { }
                }
            }
        }
    }

    /**
     * Starts the countdown at 10 and routes frames to the face tracker. The timer ticks
     * immediately and then every 1000 ms on its own thread. Each tick reads countDown and either
     * decrements it or, at 1 or below, switches to measuring. If each decrement lands before the
     * next tick, the value read goes 10, 9, … 2 over ticks at 0–8 s, and the tick at 9 s reads 1
     * and switches.
     */
    private fun startCountdown() {
        viewModel.countDown.value = 10 // start counter from 10 seconds
        viewModel.status.postValue(VitalsStatus.Countdown)
        // Cancelling first keeps a restart from onStart or recalculateVitals from leaving two
        // countdown timers running.
        countdownTimer?.cancel()
        countdownTimer = Timer()
        // The face tracker is set before the timer starts, so frames arriving during the countdown
        // go to face tracking rather than to the vitals analyzer.
        imageAnalysis?.setAnalyzer(analysisExecutor!!, countDownFaceTracker)
        countdownTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                val countdown = viewModel.countDown.value ?: 0
                if (countdown <= 1) {
                    countdownTimer?.cancel()
                    countdownTimer = null
                    // This runs on the timer thread, which is why status and frame count use
                    // postValue; the vitals timer starts with no delay, so its first tick follows
                    // at once.
                    imageAnalysis?.setAnalyzer(analysisExecutor!!, vitalsAnalyzer!!)
                    viewModel.frameCount.postValue(0)
                    viewModel.status.postValue(VitalsStatus.ProcessingVideo)
                    vitalsTimer?.cancel()
                    vitalsTimer = Timer()
                    vitalsTimer?.scheduleAtFixedRate(VitalsTimerTask(this@VeyetalsActivity), 0, 1_000)
                } else {
                    runOnUiThread {
                        // LiveData's value setter must run on the main thread, so the decrement is
                        // posted there from the timer thread.
                        viewModel.countDown.value = viewModel.countDown.value!! - 1
                    }
                }
            }
        }, 0, 1_000)
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun configureCamera(camera: Camera) {
        val cameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val cameraId = Camera2CameraInfo.from(camera.cameraInfo).cameraId
        val characteristics = cameraManager.getCameraCharacteristics(cameraId)
        val cameraConfig = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
        cameraConfig?.getOutputSizes(ImageFormat.YUV_420_888)?.forEach { size ->
            Log.d("CAMERA_PROPERTIES","Image capturing YUV_420_888 available output size: $size")
        }
        val availableOutputSizes = cameraConfig?.getOutputSizes(SurfaceTexture::class.java)
        availableOutputSizes?.forEach { size ->
            Log.d("CAMERA_PROPERTIES","Preview available output size: $size")
        }
        characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)?.forEach { range ->
            Log.d("CAMERA_PROPERTIES","Frame Range: $range")
        }
        // Keeps ranges whose upper bound is 30 and takes the lowest lower bound: for [15,30],
        // [30,30] and [7,30] it picks [7,30]. If no range qualifies or the key is absent, it uses
        // [20,30].
        this.fpsRange = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)
            ?.filter { it.upper == 30 }
            ?.minByOrNull { it.lower } ?: Range(20, 30)
        Log.d("CAMERA_PROPERTIES","Selected Frame Range: $fpsRange")
        characteristics.get(CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES)?.forEach { mode ->
            Log.d("CAMERA_PROPERTIES","Edge Mode: $mode")
        }
        characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)?.let { level ->
            Log.d("CAMERA_PROPERTIES","Hardware level: $level")
        }

        val memoryInfo = ActivityManager.MemoryInfo()
        val activityManager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo)
            Log.d("CAMERA_PROPERTIES", "Total Memory: ${memoryInfo.totalMem}")
            Log.d("CAMERA_PROPERTIES", "Available Memory: ${memoryInfo.availMem}")
            Log.d("CAMERA_PROPERTIES", "Is low memory: ${memoryInfo.lowMemory}")
        } else {
            // An exception here propagates to bindCamera's catch and shows the
            // initialization-failure alert.
            throw NullPointerException()
        }

        // 2L shl 30 is 2,147,483,648 bytes (2 GiB) and 4L shl 30 is 4 GiB. Total memory up to 2
        // GiB caps the preview's longer side at 480, up to 4 GiB at 720, and above that at 960.
        val memoryThreshold2GB = 2L shl 30
        val memoryThreshold4GB = 4L shl 30
        val maxPreviewSide = when {
            memoryInfo.totalMem <= memoryThreshold2GB -> 480
            memoryInfo.totalMem <= memoryThreshold4GB -> 720
            else -> 960
        }

        // Takes the first size in the camera's list order whose longer side fits the cap. With a
        // cap of 720 and the list 1920x1080, 1280x720, 960x540, 720x480, it picks 720x480. With no
        // match, it falls back to 960 by 540.
        val selectedResolution = availableOutputSizes?.firstOrNull { size ->
            size.maxDimension() <= maxPreviewSide
        }
        this.resolution = Pair(selectedResolution?.width ?: 960, selectedResolution?.height ?: 540)
        Log.d("CAMERA_PROPERTIES", "Selected Resolution: $resolution")
        // In landscape the viewfinder's constraint ratio follows the chosen size, so 960 by 540
        // gives "16:9". The change is posted to the main looper, so it happens after this method
        // returns.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Update the finder layout's ratio to the selected resolution
            Handler(Looper.getMainLooper()).post {
                val params = (findCachedView(R.id.viewFinder) as PreviewView).layoutParams as ConstraintLayout.LayoutParams
                params.dimensionRatio = resolution.ratioString()
            }
        }
        Log.d("CAMERA_PROPERTIES","Selected Ratio: ${resolution.ratioString()}")
        // The flag must be set before startCamera, so that the next bindCamera applies the options
        // and calls onReady instead of configuring again.
        cameraConfigured = true
        startCamera() {
            startCountdown()
        }
    }

    /**
     * Returns the longer side, whichever orientation the size has.
     */
    private fun Size.maxDimension(): Int {
        return if (this.width > this.height) { this.width } else { this.height }
    }

    /**
     * Euclid's algorithm: gcd(960, 540) goes through (540, 420), (420, 120), (120, 60) and (60, 0)
     * to give 60.
     */
    private fun gcd(a: Int, b: Int): Int {
        return if (b != 0) { gcd(b, a % b) } else { a }
    }

    /**
     * Always puts the larger reduced side first, so (960, 540) and (540, 960) both give "16:9".
     */
    private fun Pair<Int, Int>.ratioString(): String {
        val w = this.first
        val h = this.second
        val gcd = gcd(w, h)
        return if (w > h) { "${w / gcd}:${h / gcd}" } else { "${h / gcd}:${w / gcd}" }
    }

    /**
     * Converts a face frame in preview-image pixels into margins and a size for the tracker and
     * counter views. It mirrors horizontally: left 100 and width 200 in a 540-wide preview give
     * left 240 and right 440. Multiplying the coordinates gives left 252 and right 418. A
     * container 1080 wide has a width scale of 2, giving left 504 and right 836. The arithmetic
     * runs on the calling thread, and only the view updates are posted to the UI thread.
     */
    fun updateFaceBounds(results: FrameResults, previewWidth: Int, previewHeight: Int, isFaceValid: Boolean) {
        val faceBound = Rect()
        // Mirror the frame horizontally, then shrink it slightly to adjust the face bounds
        faceBound.left = previewWidth - results.frame.left - results.frame.width()
        faceBound.right = previewWidth - results.frame.left
        faceBound.top = results.frame.top
        faceBound.bottom = results.frame.bottom
        // The coordinates are scaled, not the size, so the inset grows with the box's distance
        // from the top-left corner.
        faceBound.left = (faceBound.left * 1.05).toInt()
        faceBound.top = (faceBound.top * 1.05).toInt()
        faceBound.right = (faceBound.right * 0.95).toInt()
        faceBound.bottom = (faceBound.bottom * 0.95).toInt()
        val offsetFaceBound = Rect()
        val widthScale = binding.previewContainer.width.toDouble() / previewWidth.toDouble()
        val heightScale = binding.previewContainer.height.toDouble() / previewHeight.toDouble()
        offsetFaceBound.left = (widthScale * faceBound.left).toInt()
        offsetFaceBound.top = (heightScale * faceBound.top).toInt()
        offsetFaceBound.right = (widthScale * faceBound.right).toInt()
        offsetFaceBound.bottom = (heightScale * faceBound.bottom).toInt()
        runOnUiThread {
            val faceTracker = binding.faceTracker
            val trackerParams = faceTracker.layoutParams as FrameLayout.LayoutParams
            trackerParams.width = offsetFaceBound.right - offsetFaceBound.left
            trackerParams.height = offsetFaceBound.bottom - offsetFaceBound.top
            trackerParams.leftMargin = offsetFaceBound.left
            trackerParams.topMargin = offsetFaceBound.top
            faceTracker.layoutParams = trackerParams
            val counter = binding.tvCounter
            val counterParams = counter.layoutParams as FrameLayout.LayoutParams
            counterParams.width = offsetFaceBound.right - offsetFaceBound.left
            counterParams.height = offsetFaceBound.bottom - offsetFaceBound.top
            counterParams.leftMargin = offsetFaceBound.left
            counterParams.topMargin = offsetFaceBound.top
            counter.layoutParams = counterParams
            // The tracker's border shows whether the caller judged the face valid.
            binding.faceTracker.background = if (isFaceValid) {
                resources.getDrawable(R.drawable.ic_face_bound_valid)
            } else {
                resources.getDrawable(R.drawable.ic_face_bound)
            }
        }
    }

    /**
     * Sets the bar's width to the track width times progress over total: 15 of 30 on a 600-pixel
     * track gives 300. min keeps progress above total from overrunning the track. It changes
     * layout params directly, with no runOnUiThread, unlike updateFaceBounds.
     */
    fun updateProgress(total: Int, progress: Int) {
        val maxWidth = binding.progressTrack.width
        val progressWidth = (progress.toDouble() / total * maxWidth).toInt()
        val params = binding.analysisProgress.layoutParams
        params.width = Math.min(progressWidth, maxWidth)
        binding.analysisProgress.layoutParams = params
    }

    /**
     * Stops frame delivery and the per-second task; the countdown timer is left as it is.
     */
    fun onAnalysisError(message: String) {
        imageAnalysis?.clearAnalyzer()
        vitalsTimer?.cancel()
        viewModel.status.postValue(VitalsStatus.Error)
        viewModel.channelName.postValue(message)
    }

    /**
     * Builds the preview and analysis use cases at the chosen size and binds them to the front
     * camera. Portrait swaps the sides, so 960 by 540 becomes Size(540, 960). The Camera2 options
     * for edge mode, frame-rate range and exposure compensation are applied only after
     * configureCamera has run. Any exception during binding shows the system-error alert without
     * retrying.
     */
    private fun bindCamera(cameraProviderFuture: ListenableFuture<ProcessCameraProvider>, lifecycleOwner: LifecycleOwner, onReady: () -> Unit) {
        // This runs from the future's listener, so the future is already complete when get is
        // called.
        val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get()
        // Set up the preview use case to display camera preview.
        val size = if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Size(resolution.second, resolution.first)
        } else {
            Size(resolution.first, resolution.second)
        }
        val previewBuilder = Preview.Builder()
        if (cameraConfigured){
            val ext = Camera2Interop.Extender(previewBuilder)
            ext.setCaptureRequestOption(CaptureRequest.EDGE_MODE, CaptureRequest.EDGE_MODE_OFF)
            ext.setCaptureRequestOption(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange)
            ext.setCaptureRequestOption(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, 1)
        }
        val preview = previewBuilder.setTargetResolution(size)
            .build()
        // Attach the viewfinder's surface provider to preview use case.
        preview.setSurfaceProvider((findCachedView(R.id.viewFinder) as PreviewView).surfaceProvider)
        val analysisBuilder = ImageAnalysis.Builder()
        if (cameraConfigured) {
            val extender = Camera2Interop.Extender(analysisBuilder)
            extender.setCaptureRequestOption(CaptureRequest.EDGE_MODE, CaptureRequest.EDGE_MODE_OFF)
            extender.setCaptureRequestOption(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange)
            extender.setCaptureRequestOption(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, 1)
        }

        // With STRATEGY_BLOCK_PRODUCER, up to 50 frames queue and the camera waits when the
        // analyzer falls behind, rather than dropping frames.
        imageAnalysis = analysisBuilder
            .setTargetResolution(size)
            .setImageQueueDepth(50)
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_BLOCK_PRODUCER)
            .build()
        // Select front camera as default
        val cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
        try {
            // A variable number of use-cases can be passed here
            cameraProvider.unbindAll()
            val camera = cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, preview, imageAnalysis as UseCase)
            if (!cameraConfigured) {
                configureCamera(camera)
            } else {
                onReady()
            }
        } catch(e: Exception) {
            val title = getString(R.string.title_system_error)
            val message = getString(R.string.message_failed_to_initialize)
            val alert = showAlertDialog(this@VeyetalsActivity, title, message)
            alert.show()
        }
    }

    /**
     * Sends the request to the intermediate or final endpoint and observes the result for this
     * activity's lifecycle, adding a new observer on each call. Results are applied only while
     * status is ProcessingVideo, so responses that arrive after completion, an error or a
     * restarted countdown are dropped. A 200 response adds the reading to vitalsList, flagged when
     * final, and refreshes the six value fields. A final response also marks the measurement
     * Complete.
     */
    fun requestVitals(vitalsRequest: VitalsRequest, isIntermediate: Boolean) {
        val vitalsLiveData: LiveData<Resource<BaseResponse<VitalsResponse>>> = if (isIntermediate) {
            viewModel.postVitals(vitalsRequest)
        } else {
            viewModel.postVitalsFinal(vitalsRequest)
        }
        vitalsLiveData.observe(this) { result ->
            if (result == null) return@observe
            when (result.status) {
                Status.SUCCESS -> {
                    Log.d("NETWORK_REQUESTS", "Request Completed: isFinal - ${!isIntermediate}")
                    if (viewModel.status.value != VitalsStatus.ProcessingVideo) return@observe
                    val response = result.data
                    if (response != null && response.statusCode == 200) {
                        // The oxygen saturation from the server is handed back to the analyzer
                        // before the display is updated.
                        response.responseData?.let { vitalsAnalyzer?.applyOxygenSaturation(it) }
                        if (!isIntermediate) {
                            response.responseData?.let { vitalsList.add(it.toVitals(true)) }
                            viewModel.status.postValue(VitalsStatus.Complete)
                            binding.analysisProgress.background = resources.getDrawable(R.drawable.analysis_progress_complete)
                        } else {
                            response.responseData?.let { vitalsList.add(it.toVitals()) }
                        }
                        response.responseData?.let {
                            binding.tvHr.text = it.strHR()
                            binding.tvHrv.text = it.strHRV()
                            binding.tvBp.text = it.strBP()
                            binding.tvO2.text = it.strO2()
                            binding.tvRr.text = it.strRR()
                            binding.tvStress.text = it.strStress()
                            binding.invalidateAll()
                        }
                        return@observe
                    }
                    // A non-200 intermediate response is ignored; only a final one fails the
                    // measurement, with the server's message.
                    if (isIntermediate) return@observe
                    viewModel.status.postValue(VitalsStatus.Error)
                    viewModel.channelName.postValue(response?.message)
                }
                Status.ERROR -> {
                    Log.d("NETWORK_REQUESTS", "Request Failed: isFinal - ${!isIntermediate}")
                    if (viewModel.status.value != VitalsStatus.ProcessingVideo) return@observe
                    // intermediate requests only fail the measurement on a timeout
                    if (isIntermediate && result.messageId != R.string.timeout_error) return@observe
                    // The failed measurement takes no more frames and sends no more requests.
                    imageAnalysis?.clearAnalyzer()
                    vitalsTimer?.cancel()
                    viewModel.status.postValue(VitalsStatus.Error)
                    result.messageId?.let { viewModel.channelName.postValue(getString(it)) }
                        ?: viewModel.channelName.postValue(result.message)
                }
                else -> { }
            }
        }

    }

    /**
     * Sets up the binding and view model, then either shows a closing alert when there is no
     * network or reads the orientation, checks the camera permission and creates the analyzers and
     * executors. The view model is created directly by NewInstanceFactory rather than through this
     * activity's ViewModelStore.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.veyetals_activity)
        viewModel = ViewModelProvider.NewInstanceFactory().create(VitalsViewModel::class.java)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        // The light-weight flag comes from the launching intent and defaults to false.
        viewModel.isLightWeight.value = intent.getBooleanExtra(VeyetalsManager.EXTRA_IS_LIGHT_WEIGHT, false)

        // Network Check
        if (!isNetworkAvailable(this)) {
            // In case of no network
            val alert = showAlertDialog(this, "No Internet Connection", "Please check your connection and try again.",
                cancelable = false, positiveButton = "Close", negativeButton = "",
                positiveClosure = { finish() }, negativeClosure = { })
            // On this path none of the executors, analyzers or status observers is created, and
            // the Close button finishes the activity.
            alert.show()
        } else {
            // Network is available
            orientation = resources.configuration.orientation

            // Request camera permissions
            if (hasCameraPermission()) {
                // With permission already granted, validation starts at once; otherwise it waits
                // for onRequestPermissionsResult.
                validateChannel()
            } else {
                ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, PERMISSIONS_REQUEST_CODE)
            }

            // Initialize analyzers and executors
            this.workerExecutor = Executors.newSingleThreadExecutor()
            // Both analyzers share one worker thread, while frames are delivered on the separate
            // analysis thread.
            vitalsAnalyzer = RppgFrameAnalyzer(this, workerExecutor!!, FrameResultsHandler(this))
            countDownFaceTracker = FaceAnalyzer(this, workerExecutor!!, FrameErrorHandler(this))
            analysisExecutor = Executors.newSingleThreadExecutor()

            // Observe the status to update the message and face tracker
            viewModel.status.observe(this) { status ->
                Log.d("VeyetalsActivity", status.name)
                // Maps each status to the message shown in channelName; Complete and Error switch
                // the tracker to its valid-face background.
                when (status) {
                    VitalsStatus.Countdown -> viewModel.channelName.postValue(getString(R.string.message_align_face))
                    VitalsStatus.Initializing -> viewModel.channelName.postValue(getString(R.string.initializing))
                    VitalsStatus.Unauthorized -> viewModel.channelName.postValue(
                        resources.getString(R.string.error_unauthorized, getString(R.string.app_name)))
                    VitalsStatus.Complete, VitalsStatus.Error ->
                        binding.faceTracker.background = resources.getDrawable(R.drawable.ic_face_bound_valid)
                    else -> { }
                }
            }
        }
    }

    /**
     * The timers are cancelled but keep their references, and onStart uses those references to
     * decide what to restart.
     */
    override fun onStop() {
        super.onStop()
        vitalsTimer?.cancel()
        countdownTimer?.cancel()
    }

    /**
     * Timers that onStop cancelled start again: the countdown afresh, the measurement where it
     * stood.
     */
    override fun onStart() {
        super.onStart()
        if (countdownTimer != null && viewModel.status.value == VitalsStatus.Countdown) startCountdown()
        // The measurement timer resumes with a 1000 ms delay rather than 0, while the countdown
        // restarts from 10. On the first start both timers are null, so nothing restarts.
        if (vitalsTimer != null && viewModel.status.value == VitalsStatus.ProcessingVideo) {
            vitalsTimer = Timer().also { it.scheduleAtFixedRate(VitalsTimerTask(this), 1_000, 1_000) }
        }
    }

    /**
     * Tries to load OpenCV statically first and falls back to asynchronous loading through the
     * manager for version "3.4.3".
     */
    override fun onResume() {
        super.onResume()
        if (!OpenCVLoader.initDebug()) {
            OpenCVLoader.initAsync("3.4.3", this, openCvLoaderCallback)
        } else {
            openCvLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS)
        }
    }

    /**
     * Marks the current analyzer stopped and releases its frame converter, bitmap and native
     * OpenCV mats before the executors shut down. shutdown lets tasks already queued finish but
     * accepts no new ones.
     */
    override fun onDestroy() {
        vitalsAnalyzer?.let{
            it.stopped = true
            it.frameConverter.close()
            it.bitmapBuffer?.recycle()
            it.matBuffer?.release()
            it.roi1Mats.forEach { mat -> mat.release() }
            it.roi2Mats.forEach { mat -> mat.release() }
            it.roi3Mats.forEach { mat -> mat.release() }
            it.roi1Normalized.forEach { mat -> mat.release() }
            it.roi2Normalized.forEach { mat -> mat.release() }
            it.roi3Normalized.forEach { mat -> mat.release() }
        }
        analysisExecutor?.shutdown()
        workerExecutor?.shutdown()
        super.onDestroy()
    }

    /**
     * Checks all required permissions again instead of reading grantResults. If they are still
     * missing, the user can ask again or cancel, which finishes the activity.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            if (hasCameraPermission()) {
                validateChannel()
            } else {
                val title = getString(R.string.alert_title_permissions_error)
                val message = getString(R.string.message_grant_camera_permission)
                val positiveButton = getString(R.string.title_try_again)
                val negativeButton = getString(R.string.title_cancel)
                val alert = showAlertDialog(this, title, message, cancelable = false,
                    positiveButton = positiveButton, negativeButton = negativeButton,
                    positiveClosure = {
                        ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, PERMISSIONS_REQUEST_CODE)
                    },
                    negativeClosure = { finish() }
                )
                alert.show()
            }
        }

    }
    /**
     * Clears the shown values and stored readings and creates a fresh vitals analyzer, so the new
     * run starts without the previous run's state. The countdown then installs the face tracker
     * and, when it ends, the new analyzer.
     */
    fun recalculateVitals(view: View?) {
        binding.tvHr.text = "--"
        binding.tvHrv.text = "--"
        binding.tvBp.text = "--"
        binding.tvO2.text = "--"
        binding.tvRr.text = "--"
        binding.tvStress.text = "--"
        binding.invalidateAll()
        vitalsList.clear()
        vitalsAnalyzer = RppgFrameAnalyzer(this, workerExecutor!!, FrameResultsHandler(this))
        binding.analysisProgress.background = resources.getDrawable(R.drawable.analysis_progress)
        startCountdown()
    }

    /**
     * Only a Complete measurement returns vitalsList with RESULT_OK and finishes; in any other
     * state the button restarts the measurement.
     */
    fun done(view: View?) {
        val status = viewModel.status.value
        if (status == VitalsStatus.Complete) {
            val intent = Intent()
            intent.putParcelableArrayListExtra(VeyetalsManager.RESULT_VITALS_DATA, vitalsList)
            setResult(RESULT_OK, intent)
            finish()
        } else {
            recalculateVitals(view)
        }
    }

    /**
     * Only the Unauthorized state closes the screen; in every other state the click does nothing.
     */
    fun onMessageButtonClick(view: View?) {
        val status = this.viewModel.status.value
        if (status == VitalsStatus.Unauthorized) {
            finish()
        }
    }

    /**
     * Stops frames and both timers before finishing, so no analyzer or timer task runs on a
     * finishing activity.
     */
    fun onClose(view: View?) {
        imageAnalysis?.clearAnalyzer()
        vitalsTimer?.cancel()
        countdownTimer?.cancel()
        finish()
    }

    /**
     * Caches views by id after their first successful findViewById lookup.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
