/*
 * Gson-mapped vitals reply. toVitals turns it into a timestamped Vitals record, and the str
 * helpers turn it into display text.
 */
package com.pelnoria.rppg_veyetals.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The server's vitals estimate. oxygenSaturation is filled in by the app from the region that
 * roisIndex (1-3) names.
 */
@Keep
class VitalsResponse(
    @SerializedName("heartRate")
    val heartRate: Double = 0.0,
    @SerializedName("heartRateVariability")
    val heartRateVariability: Double = 0.0,
    @SerializedName("respiratoryRate")
    val respiratoryRate: Double = 0.0,
    @SerializedName("oxygenSaturation")
    var oxygenSaturation: Double = 0.0,
    @SerializedName("stress")
    val stress: Double = 0.0,
    @SerializedName("systolic")
    val systolic: Double = 0.0,
    @SerializedName("diastolic")
    val diastolic: Double = 0.0,
    @SerializedName("roisIndex")
    val roisIndex: Int = 1
) {
    /**
     * Copies oxygenSaturation as it stands at the call and stamps the current time in
     * milliseconds, so the saturation must be filled in first.
     */
    fun toVitals(isFinal: Boolean = false) = Vitals(
        heartRate, heartRateVariability, respiratoryRate, oxygenSaturation, stress,
        systolic, diastolic, Date().time, isFinal
    )

    /**
     * The formats round and use the default locale; for example, systolic 119.6 and diastolic 80.4
     * give "120/80 mmHg".
     */
    fun strHR() = "%.0f bpm".format(heartRate)
    fun strHRV() = "%.0f ms".format(heartRateVariability)
    fun strBP() = "%.0f/%.0f mmHg".format(systolic, diastolic)
    fun strO2() = "%.1f %%".format(oxygenSaturation)
    fun strRR() = "%.0f br/min".format(respiratoryRate)
    fun strStress() = "stress %.1f".format(stress)
}
