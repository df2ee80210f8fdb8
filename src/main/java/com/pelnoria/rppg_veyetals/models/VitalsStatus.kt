package com.pelnoria.rppg_veyetals.models

import androidx.annotation.Keep

/**
 * Measurement states of the scan screens; Unauthorized follows a refused channel check.
 */
@Keep
enum class VitalsStatus {
    None,
    Initializing,
    Countdown,
    ProcessingVideo,
    Complete,
    /**
     * Error stops the finger scan's timers, analyzer and torch.
     */
    Error,
    Unauthorized
}
