/*
 * Named camera scan states from None through Complete, plus Error.
 */
package com.pelnoria.rppg_veyetals.models

import androidx.annotation.Keep

@Keep
enum class CameraStatus {
    None,
    FingerDetection,
    CountDown,
    Analyze,
    NextCamera,
    Complete,

    Error
}
