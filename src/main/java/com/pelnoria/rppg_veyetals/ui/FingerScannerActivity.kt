/*
 * Runs a finger vitals scan. onCreate checks the network and the camera permission, and
 * validateChannel asks the server whether the channel may scan; a 200 reply binds the camera.
 * detectFinger puts the finger detector on the frames under the Countdown status, and a detected
 * finger starts the countdown. startScan then swaps in the frame analyzer and a one-second
 * FrameSamplingTask timer. The status LiveData gates each step: Error stops everything, and done
 * returns the collected vitals only once the status is Complete.
 */
package com.pelnoria.rppg_veyetals.ui

import android.Manifest
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.binding.isNetworkAvailable
import app.binding.showAlertDialog
import app.camera.session.FingerDetectedHandler
import app.camera.session.FingerNotDetectedHandler
import app.camera.session.FingerScannerViewModel
import app.camera.session.FrameSamplingTask
import app.network.vitals.Status
import app.vitals.binding.MeasureBinding
import app.vitals.camera.RedCoverageAnalyzer
import app.vitals.camera.VitalsFrameAnalyzer
import com.pelnoria.rppg_veyetals.R
import com.pelnoria.rppg_veyetals.VeyetalsManager
import com.pelnoria.rppg_veyetals.models.Vitals
import com.pelnoria.rppg_veyetals.models.VitalsRequest
import com.pelnoria.rppg_veyetals.models.VitalsStatus
import com.pixplicity.easyprefs.library.Prefs
import org.opencv.android.BaseLoaderCallback
import org.opencv.android.LoaderCallbackInterface
import org.opencv.android.OpenCVLoader
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Finger scan on a rear camera with the torch on: finger detection, a countdown, then the frames
 * are sampled for 35 ticks while the vitals server is asked for intermediate and final results.
 */
class FingerScannerActivity : AppCompatActivity() {

    /**
     * onRequestPermissionsResult checks this request code and ignores results from other
     * permission requests.
     */
    companion object {
        val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
        val PERMISSIONS_REQUEST_CODE = 10
    }

    lateinit var viewModel: FingerScannerViewModel
    lateinit var binding: MeasureBinding

    /**
     * Sampling timer of the running scan. onStop cancels it but keeps the reference, so onStart
     * can tell that a scan was under way.
     */
    var timer: Timer? = null
    var cameraControl: CameraControl? = null
    var imageAnalysis: ImageAnalysis? = null
    var frameProcessor: VitalsFrameAnalyzer? = null
    lateinit var fingerDetector: RedCoverageAnalyzer

    /**
     * Non-null from the first detected finger until stopScan runs, which keeps the finger observer
     * from starting a second countdown.
     */
    private var countdownTimer: Timer? = null
    private var analysisExecutor: ExecutorService? = null
    private var vitalsList: ArrayList<Vitals> = ArrayList()

    private val openCvLoaderCallback: LoaderCallbackInterface = object : BaseLoaderCallback(this) {}

    private fun hasCameraPermission() = REQUIRED_PERMISSIONS.all {
        ContextCompat.checkSelfPermission(baseContext, it) == PackageManager.PERMISSION_GRANTED
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.finger_scanner_activity)
        viewModel = ViewModelProvider.NewInstanceFactory().create(FingerScannerViewModel::class.java)
        // The public viewModel field would skip the rebind that setViewModel schedules.
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = this
        // Prefs must be built before startCamera reads the stored camera index.
        Prefs.Builder().setContext(this).setMode(ContextWrapper.MODE_PRIVATE)
            .setPrefsName(packageName).setUseDefaultSharedPreference(true).build()

        viewModel.isLightWeight.value = intent.getBooleanExtra(VeyetalsManager.EXTRA_IS_LIGHT_WEIGHT, false)

        // When offline, the method returns here. No executor, detector or status observer is set
        // up, and the dialog's only action closes the screen.
        if (!isNetworkAvailable(this)) {
            showAlertDialog(this, "No Internet Connection", "Please check your connection and try again.",
                cancelable = false, positiveButton = "Close", negativeButton = "",
                positiveClosure = { finish() }, negativeClosure = { }).show()
            return
        }
        // Validation results reach the observer only once the activity has started, so the
        // executor and detector created below exist before startCamera can use them.
        if (hasCameraPermission()) {
            validateChannel()
        } else {
            ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, PERMISSIONS_REQUEST_CODE)
        }
        analysisExecutor = Executors.newSingleThreadExecutor()
        fingerDetector = RedCoverageAnalyzer(this, FingerDetectedHandler(this))

        // An Error from any step, including a failed validation or a failed final reply, stops the
        // timers, the analyzer and the torch.
        viewModel.status.observe(this) { status ->
            when (status) {
                VitalsStatus.Countdown -> viewModel.message.postValue(getString(R.string.finger_detection_message))
                VitalsStatus.Initializing -> viewModel.message.postValue(getString(R.string.initializing))
                VitalsStatus.Unauthorized -> viewModel.message.postValue(
                    getString(R.string.error_unauthorized, getString(R.string.app_name)))
                VitalsStatus.Error -> stopScan()
                else -> { }
            }
        }
        // A finger seen while waiting for it starts the countdown.
        viewModel.fingerDetected.observe(this) { detected ->
            if (detected && viewModel.status.value == VitalsStatus.Countdown && countdownTimer == null) {
                startCountdown()
            }
        }
    }

    private fun validateChannel() {
        // Without a channel extra, nothing is validated and the screen stays as it is.
        val channelId = intent.getStringExtra(VeyetalsManager.EXTRA_CHANNEL_ID) ?: return
        viewModel.validateChannel(channelId, application.packageName).observe(this) { result ->
            when (result.status) {
                // A successful call still carries the server's status code: 401 refuses the
                // channel, 200 binds the camera, and any other code is an error with the server's
                // message.
                Status.SUCCESS -> when (result.data?.statusCode) {
                    401 -> viewModel.status.postValue(VitalsStatus.Unauthorized)
                    200 -> startCamera()
                    else -> {
                        viewModel.status.postValue(VitalsStatus.Error)
                        viewModel.message.postValue(result.data?.message)
                    }
                }
                Status.ERROR -> {
                    viewModel.status.postValue(VitalsStatus.Error)
                    result.messageId?.let { viewModel.message.postValue(getString(it)) }
                        ?: viewModel.message.postValue(result.message)
                }
                Status.LOADING -> viewModel.status.postValue(VitalsStatus.Initializing)
            }
        }
    }

    /**
     * Binds the rear camera that the camera selection stored, else the default back camera, and
     * starts finger detection with the torch on.
     */
    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()
            // The stored index, or -1 when none is stored, is used as a position in the provider's
            // camera list. A negative or too-large index falls back to the default back camera.
            val cameraIndex = Prefs.getInt("com.pelnoria.rppg_veyetals.selected_camera_id", -1)
            val cameraSelector = cameraProvider.availableCameraInfos.getOrNull(cameraIndex)?.cameraSelector
                ?: CameraSelector.DEFAULT_BACK_CAMERA
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(binding.viewFinder.surfaceProvider)
            // With the block-producer strategy and a queue of up to 50 images, the camera waits
            // for the analyzer instead of dropping frames once the queue is full.
            imageAnalysis = ImageAnalysis.Builder()
                .setImageQueueDepth(50)
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_BLOCK_PRODUCER)
                .build()
            try {
                cameraProvider.unbindAll()
                cameraControl = cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis!!).cameraControl
                detectFinger()
            } catch (e: Exception) {
                showAlertDialog(this, getString(R.string.title_system_error), getString(R.string.message_failed_to_initialize)).show()
            }
        }, ContextCompat.getMainExecutor(this))
    }

    private fun detectFinger() {
        // The countdown's start value. With one-second ticks, 11 gives about ten seconds of
        // countdown before the scan.
        viewModel.secondsLeft.value = 11
        viewModel.fingerDetected.value = false
        viewModel.status.value = VitalsStatus.Countdown
        cameraControl?.enableTorch(true)
        imageAnalysis?.setAnalyzer(analysisExecutor!!, fingerDetector)
    }

    private fun startCountdown() {
        countdownTimer = Timer().also {
            it.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    // Worked through: the ticks at 0 s to 9 s take the value from 11 down to 1,
                    // and the tick at 10 s sees 1, cancels itself and starts the scan. A missing
                    // value counts as 0 and also starts the scan.
                    if ((viewModel.secondsLeft.value ?: 0) <= 1) {
                        cancel()
                        runOnUiThread { startScan() }
                    } else {
                        runOnUiThread { viewModel.secondsLeft.value = viewModel.secondsLeft.value!! - 1 }
                    }
                }
            }, 0, 1_000)
        }
    }

    private fun startScan() {
        // A tick already posted to the UI thread can land after stopScan or an error. This check
        // drops it unless the screen is still in Countdown.
        if (viewModel.status.value != VitalsStatus.Countdown) return
        frameProcessor = VitalsFrameAnalyzer(this, FingerNotDetectedHandler(this))
        imageAnalysis?.setAnalyzer(analysisExecutor!!, frameProcessor!!)
        viewModel.frameCount.value = 0
        viewModel.status.value = VitalsStatus.ProcessingVideo
        timer?.cancel()
        timer = Timer().also { it.scheduleAtFixedRate(FrameSamplingTask(this), 0, 1_000) }
    }

    private fun stopScan() {
        // Both timers are set to null as well as cancelled. This way onStart does not revive them,
        // and a new finger can start a new countdown.
        countdownTimer?.cancel()
        countdownTimer = null
        timer?.cancel()
        timer = null
        imageAnalysis?.clearAnalyzer()
        cameraControl?.enableTorch(false)
    }

    fun sendVitals(request: VitalsRequest, isIntermediate: Boolean) {
        // Each call observes its own LiveData, so several replies can be in flight at once and
        // each is handled when it arrives.
        val vitalsLiveData = if (isIntermediate) viewModel.postVitals(request) else viewModel.postVitalsFinal(request)
        vitalsLiveData.observe(this) { result ->
            // Replies count only while the scan runs; the final one also once it is Complete.
            val status = viewModel.status.value
            if (status != VitalsStatus.ProcessingVideo && (isIntermediate || status != VitalsStatus.Complete)) return@observe
            when (result.status) {
                Status.SUCCESS -> {
                    val response = result.data
                    if (response != null && response.statusCode == 200) {
                        response.responseData?.let {
                            // The frame processor gets the reply before toVitals and strO2 read
                            // oxygenSaturation from it.
                            frameProcessor?.computeOxygenSaturation(it)
                            vitalsList.add(it.toVitals(!isIntermediate))
                            binding.tvHr.text = it.strHR()
                            binding.tvHrv.text = it.strHRV()
                            binding.tvBp.text = it.strBP()
                            binding.tvO2.text = it.strO2()
                            binding.tvRr.text = it.strRR()
                            binding.tvStress.text = it.strStress()
                        }
                    } else if (!isIntermediate) {
                        viewModel.status.postValue(VitalsStatus.Error)
                        viewModel.message.postValue(response?.message)
                    }
                }
                Status.ERROR -> {
                    // Intermediate errors are ignored unless they are timeouts, while every error
                    // from the final request ends the scan.
                    if (isIntermediate && result.messageId != R.string.timeout_error) return@observe
                    viewModel.status.postValue(VitalsStatus.Error)
                    result.messageId?.let { viewModel.message.postValue(getString(it)) }
                        ?: viewModel.message.postValue(result.message)
                }
                else -> { }
            }
        }
    }

    fun updateProgress(total: Int, progress: Int) {
        val maxWidth = binding.progressTrack.width
        val params = binding.analysisProgress.layoutParams
        // The bar's width is the progress fraction of the track, capped at the track's width. For
        // example, 7 of 35 on a 700-pixel track gives 140 pixels, and 40 of 35 stays at 700.
        // Progress 0 of total 0 is NaN, which toInt turns into 0.
        params.width = Math.min((progress.toDouble() / total * maxWidth).toInt(), maxWidth)
        binding.analysisProgress.layoutParams = params
    }

    override fun onResume() {
        super.onResume()
        // initDebug loads the OpenCV library bundled with the app; only if that fails is the
        // asynchronous loader asked for the named version.
        if (!OpenCVLoader.initDebug()) {
            OpenCVLoader.initAsync("3.4.3", this, openCvLoaderCallback)
        } else {
            openCvLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS)
        }
    }

    override fun onStop() {
        // The timers are cancelled but their references are kept, so onStart can tell what was
        // running.
        super.onStop()
        countdownTimer?.cancel()
        timer?.cancel()
    }

    /** Timers that onStop cancelled go on where they stood. */
    override fun onStart() {
        super.onStart()
        // startCountdown goes on from the seconds already left. The new sampling timer's first
        // tick comes one second after the restart instead of at once.
        if (countdownTimer != null && viewModel.status.value == VitalsStatus.Countdown) startCountdown()
        if (timer != null && viewModel.status.value == VitalsStatus.ProcessingVideo) {
            timer = Timer().also { it.scheduleAtFixedRate(FrameSamplingTask(this), 1_000, 1_000) }
        }
    }

    override fun onDestroy() {
        frameProcessor?.clearFrames()
        analysisExecutor?.shutdown()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != PERMISSIONS_REQUEST_CODE) return
        if (hasCameraPermission()) {
            validateChannel()
        } else {
            // Try again requests the permission again, which brings the result back here; Cancel
            // closes the screen.
            showAlertDialog(this, getString(R.string.alert_title_permissions_error),
                getString(R.string.message_grant_camera_permission), cancelable = false,
                positiveButton = getString(R.string.title_try_again), negativeButton = getString(R.string.title_cancel),
                positiveClosure = { ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, PERMISSIONS_REQUEST_CODE) },
                negativeClosure = { finish() }).show()
        }
    }

    /**
     * Returns to finger detection on the bound camera. stopScan clears the timers, the readouts
     * show "--", the collected vitals and the frame analyzer are dropped, and the progress bar
     * gets its starting background.
     */
    fun recalculateVitals(view: View?) {
        stopScan()
        listOf(binding.tvHr, binding.tvHrv, binding.tvBp, binding.tvO2,
            binding.tvRr, binding.tvStress).forEach { it.text = "--" }
        vitalsList.clear()
        frameProcessor?.clearFrames()
        frameProcessor = null
        binding.analysisProgress.background = resources.getDrawable(R.drawable.analysis_progress)
        detectFinger()
    }

    fun done(view: View?) {
        // Only a Complete scan returns vitals with RESULT_OK. In any other state, the button
        // starts over instead of closing the screen.
        if (viewModel.status.value == VitalsStatus.Complete) {
            val intent = Intent()
            intent.putParcelableArrayListExtra(VeyetalsManager.RESULT_VITALS_DATA, vitalsList)
            setResult(RESULT_OK, intent)
            finish()
        } else {
            recalculateVitals(view)
        }
    }

    fun onMessageButtonClick(view: View?) {
        if (viewModel.status.value == VitalsStatus.Unauthorized) {
            finish()
        }
    }

    fun onClose(view: View?) {
        // No result is set, so the caller receives RESULT_CANCELED.
        stopScan()
        finish()
    }
}
