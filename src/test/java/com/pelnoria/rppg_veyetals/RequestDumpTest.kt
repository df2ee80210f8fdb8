/*
 * Checks that VitalsRequest.writeToFile writes data.json into the app's files directory with every
 * field present as a key, including fields left unset. A one-row request with maxFrames 650 and
 * frameRate 30 is read back with Gson and checked key by key.
 */
package com.pelnoria.rppg_veyetals

import com.google.gson.JsonParser
import com.pelnoria.rppg_veyetals.models.PixelsRow
import com.pelnoria.rppg_veyetals.models.VitalsRequest
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RequestDumpTest {
    @Test
    fun writeToFileDumpsTheRequestWithEveryKey() {
        val row = PixelsRow(arrayOf(1f, 2f, 3f)).apply { timestamp = 42L }
        VitalsRequest(maxFrames = 650, frameRate = 30, pixels1 = arrayOf(row)).writeToFile(TestHost.app)
        val json = JsonParser.parseString(File(TestHost.app.filesDir, "data.json").readText()).asJsonObject
        val keys = listOf("maxFrames", "bufferFrames", "delay", "frameRate", "interval", "frameWidth", "frameHeight",
            "duration", "pixels1", "pixels2", "pixels3", "userInfo", "timestamp")
        // The key set must match exactly, so an added or missing field fails the test.
        assertEquals(keys.toSet(), json.keySet())
        // An unset userInfo is written as JSON null rather than left out.
        assertTrue(json.get("userInfo").isJsonNull)
        assertEquals(650, json.get("maxFrames").asInt)
        val first = json.getAsJsonArray("pixels1")[0].asJsonObject
        assertEquals(42L, first.get("timestamp").asLong)
        // Each row is an object holding its timestamp and a row array, and index 2 is the row's
        // third value.
        assertEquals(3f, first.getAsJsonArray("row")[2].asFloat)
    }
}
