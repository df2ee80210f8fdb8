/*
 * Checks three rules under Robolectric, with OpenCV's native library loaded before each test. The
 * first is how Resource turns HTTP error replies and exceptions into either a message id or a raw
 * message. The second is how MatNormalizer averages a region while leaving out black pixels. The
 * third is when RppgFrameAnalyzer starts writing an oxygen value into a reply. Each test builds
 * its own inputs directly, so none of them needs the activity or the vitals server.
 */
package com.pelnoria.rppg_veyetals

import app.face.MatNormalizer
import app.face.RppgFrameAnalyzer
import app.network.vitals.Resource
import com.pelnoria.rppg_veyetals.models.VitalsResponse
import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import java.util.concurrent.Executors
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.opencv.android.OpenCVLoader
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Scalar
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

/** The rules the face scan rests on: error mapping, region averaging and the O2 estimate. */
@RunWith(RobolectricTestRunner::class)
class FaceRulesTest {

    @Before
    fun loadOpenCv() {
        // The Mat-based tests below need the native library, so a failed load stops each test here
        // before any Mat is built.
        assertTrue(OpenCVLoader.initDebug())
    }

    @Test
    fun resourceMapsReplyCodesAndExceptionsToMessages() {
        // Builds an error Response with the given code and an empty body, so the code is the only
        // thing that can steer the mapping.
        fun reply(code: Int) = Response.error<Any>(code, ResponseBody.create(null, ""))
        // Codes 400 and 503 map to different message ids; only these two codes are pinned.
        assertEquals(R.string.error_host_not_found, Resource.errorFromResponse<Any>(reply(400)).messageId)
        assertEquals(R.string.error_request_not_executed, Resource.errorFromResponse<Any>(reply(503)).messageId)
        // SocketTimeoutException is a subclass of InterruptedIOException, so the loop covers both
        // the subclass and the base type. Each must give the timeout id and no free text.
        for (timeout in listOf(SocketTimeoutException("slow"), InterruptedIOException("timeout"))) {
            val error = Resource.errorFromException<Any>(timeout)
            assertEquals(R.string.timeout_error, error.messageId)
            assertNull(error.message)
        }
        // Any other exception gives no id and carries the exception's own message instead.
        val refused = Resource.errorFromException<Any>(java.net.ConnectException("Connection refused"))
        assertNull(refused.messageId)
        assertEquals("Connection refused", refused.message)
    }

    @Test
    fun normalizerAveragesOverLitPixelsOnly() {
        // Half the region is masked out (black); the lit half is (200, 100, 50).
        val roi = Mat(4, 4, CvType.CV_8UC3, Scalar(0.0, 0.0, 0.0))
        // Rows 0–1 of the 4×4 region are lit and rows 2–3 stay black, so 8 of 16 pixels are lit. A
        // plain mean would give (100, 50, 25). The expected (200, 100, 50) holds only if black
        // pixels are left out.
        roi.submat(0, 2, 0, 4).setTo(Scalar(200.0, 100.0, 50.0))
        // The result is read as one row with one channel per column, so mean[0, c][0] is channel
        // c.
        val mean = MatNormalizer().normalize(roi)
        assertEquals(200.0, mean[0, 0][0], 0.01)
        assertEquals(100.0, mean[0, 1][0], 0.01)
        assertEquals(50.0, mean[0, 2][0], 0.01)
    }

    @Test
    fun oxygenIsEstimatedOnlyOnceSixtyOneFramesAreStored() {
        // The result callback is empty because only buildRequest and applyOxygenSaturation are
        // called, both directly.
        val analyzer = RppgFrameAnalyzer(TestHost.app, Executors.newSingleThreadExecutor()) { }
        assertNull("no stored frames, no request", analyzer.buildRequest(10))
        // Random 8×8 colour frames with channel values in [60, 200), so no pixel is black and the
        // frames differ from each other.
        fun frame() = Mat(8, 8, CvType.CV_8UC3).also { Core.randu(it, 60.0, 200.0) }
        // Sixty frames go into roi2Mats, one short of the count the oxygen estimate waits for.
        repeat(60) { analyzer.roi2Mats.add(frame()) }
        val early = VitalsResponse(roisIndex = 2)
        analyzer.applyOxygenSaturation(early)
        // With 60 stored frames, the reply keeps its default 0.0.
        assertEquals(0.0, early.oxygenSaturation, 0.0)

        // The 61st frame crosses the threshold.
        analyzer.roi2Mats.add(frame())
        val enough = VitalsResponse(roisIndex = 2)
        analyzer.applyOxygenSaturation(enough)
        // Only a range is checked, because the frame contents are random.
        assertTrue(enough.oxygenSaturation in 90.0..100.0)
        // Another region with no frames leaves it alone.
        val otherRegion = VitalsResponse(roisIndex = 1)
        // roisIndex 1 is paired with roi1Mats, which is still empty, so the value stays 0.0.
        analyzer.applyOxygenSaturation(otherRegion)
        assertEquals(0.0, otherRegion.oxygenSaturation, 0.0)
    }
}
