/*
 * Parcelable holder of estimated vital signs plus a timestamp and a final-result flag, with every
 * field defaulting to zero or false; toString renders a JSON-like summary.
 */
package com.pelnoria.rppg_veyetals.models

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
class Vitals(
    val heartRate: Double = 0.0,
    val heartRateVariability: Double = 0.0,
    val respiratoryRate: Double = 0.0,
    val O2Saturation: Double = 0.0,
    val stress: Double = 0.0,
    val systolic: Double = 0.0,
    val diastolic: Double = 0.0,
    val timestamp: Long = 0,
    val isFinal: Boolean = false
) : Parcelable {
    override fun toString(): String {
        // Timestamp is left out, and BP joins both pressures with a slash, so systolic 120.0 and
        // diastolic 80.0 give "BP":120.0/80.0.
        return "{" +
                "\"hr\": " + heartRate +
                "," +
                "\"hrv\":" + heartRateVariability +
                "," +
                "\"rr\":" + respiratoryRate +
                "," +
                "\"02\":" + O2Saturation +
                "," +
                "\"stress\":" + stress +
                "," +
                "\"BP\":" + systolic +
                "/"+ diastolic +
                "," +
                "\"isFinal\":" + isFinal +
                "}"
    }
}
