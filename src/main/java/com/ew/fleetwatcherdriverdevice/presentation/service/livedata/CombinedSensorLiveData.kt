package com.ew.fleetwatcherdriverdevice.presentation.service.livedata

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.HandlerThread

import androidx.lifecycle.LiveData

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.sqrt

import timber.log.Timber

/**
 * LiveData to share the Accelerometer data.
 * It also provides simplified access to Linear Acceleration data if available on a device.
 *
 */
class CombinedSensorLiveData(appContext: Context) : LiveData<TrueAcceleration>(), SensorEventListener {

    private var mSensorManager: SensorManager? = null
    private var mAccelerometer: Sensor? = null
    private var mLinearAccelerometer: Sensor? = null

    private var mLinearX = 0f
    private var mLinearY = 0f
    private var mLinearZ = 0f

    private val linearAccelerationArr = FloatArray(4)
    private val gravityFilterArr = FloatArray(3)

    //Some devices doesn't have the hardware Linear Acceleration Sensor (or Gravity Sensor)
    private val isPartiallyEnabled: Boolean
    private var isFullyEnabled: Boolean

    //We move all the sensor data processing to the background thread
    private lateinit var mWorkerHandler: Handler

    init {
        mSensorManager = appContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        mAccelerometer = mSensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        mLinearAccelerometer = mSensorManager?.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION)
        isPartiallyEnabled = mAccelerometer != null
        isFullyEnabled = mLinearAccelerometer != null
    }

    override fun onActive() {
        Timber.d("CombinedSensorLiveData onActive isFullyEnabled: $isFullyEnabled")

        // Sensor events are handled on this thread, so the filter state and the mLinear fields are
        // only touched there.
        val workerThread = HandlerThread(TAG)
        workerThread.start()

        mWorkerHandler = Handler(workerThread.looper)
        // The hardware linear sensor already removes gravity. The plain accelerometer fallback
        // removes it with the filter in onSensorChanged.
        if (isFullyEnabled) {
            //the third argument is the UPDATE_PERIOD measured in microseconds
            //the last argument instructs the Sensor Manager to use background thread
            mSensorManager?.registerListener(
                this, mLinearAccelerometer,
                UPDATE_PERIOD, mWorkerHandler
            )
        } else if (isPartiallyEnabled) {
            //the third argument is the UPDATE_PERIOD measured in microseconds
            //the last argument instructs the Sensor Manager to use background thread
            mSensorManager?.registerListener(
                this, mAccelerometer,
                UPDATE_PERIOD, mWorkerHandler
            )
        }
    }

    override fun onInactive() {
        Timber.d("CombinedSensorLiveData onInactive")

        if (isFullyEnabled || isPartiallyEnabled) {
            mSensorManager?.unregisterListener(this)
        }
        // Drops sensor events that are already queued, so none are processed after becoming
        // inactive.
        mWorkerHandler.removeCallbacksAndMessages(null)
        mWorkerHandler.looper.quitSafely()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    /**
     * Listen for Sensor Events and process the acceleration data
     */

    override fun onSensorChanged(event: SensorEvent?) {
        // Negative accuracy values are dropped. A value of 0 (unreliable) still passes.
        if (event == null || event.accuracy < 0) {
            return
        }
        // Based on the event, fill our helper object with the values from the right sensor.
        // The TYPE_ACCELEROMETER values are passed through a low-pass gravity filter,
        // while the TYPE_LINEAR_ACCELERATION provides data we need for a free
        val sensorValues = event.values.clone()

        when (event.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> {
                // Low-pass filter: the gravity estimate keeps 80% of the old value and takes 20%
                // of the new sample. It starts at 0, so a steady 9.81 on Z first gives gravity
                // 1.96 and a linear value of 7.85. Early readings overstate acceleration until the
                // filter settles.
                gravityFilterArr[0] = ALPHA * gravityFilterArr[0] + (1 - ALPHA) * event.values[0]
                gravityFilterArr[1] = ALPHA * gravityFilterArr[1] + (1 - ALPHA) * event.values[1]
                gravityFilterArr[2] = ALPHA * gravityFilterArr[2] + (1 - ALPHA) * event.values[2]
                linearAccelerationArr[0] = event.values[0] - gravityFilterArr[0]
                linearAccelerationArr[1] = event.values[1] - gravityFilterArr[1]
                linearAccelerationArr[2] = event.values[2] - gravityFilterArr[2]

                mLinearX = linearAccelerationArr[0]
                mLinearY = linearAccelerationArr[1]
                mLinearZ = linearAccelerationArr[2]
            }
            Sensor.TYPE_LINEAR_ACCELERATION -> {
                mLinearX = sensorValues[0]
                mLinearY = sensorValues[1]
                mLinearZ = sensorValues[2]
            }

        }

        // Uses Y unless Z is larger in magnitude, in which case it uses -Z. For example, Y=0.5 and
        // Z=-2 give 2.
        val yzPlain = if (abs(mLinearY) >= abs(mLinearZ)) mLinearY else -mLinearZ
        // Full 3D magnitude. For example, (1, 2, 2) gives 3.
        val accModule = sqrt((mLinearX * mLinearX + mLinearY * mLinearY).toDouble() + mLinearZ * mLinearZ)
        // Below the threshold nothing is posted, so observers keep the previous value.
        if (accModule > NOISE_THRESHOLD) {
            val direction = vectorToDirection(mLinearX, yzPlain) // convert acceleration vector into a rotation around Z
            postValue(TrueAcceleration(accModule.toFloat(), direction))
        }
    }

    /**
     * This is crude way of converting a 2D acceleration vector into a rotation in the [0..360) degrees range.
     * The axis are such so that Y axis is vertical and X axis is horizontal.
     *
     * NOTE: degrees are counted from the Y axis position.
     *
     * @param x acceleration along X axis
     * @param y acceleration along Y axis
     * @return rotation around Z positive clockwise
     */

    private fun vectorToDirection(x: Float, y: Float): Float {

        // atan2 lies in [-180, 180], so this lies in [-90, 270]. Examples: (0,1) gives 0, (1,0)
        // gives 90, (0,-1) gives 180, and (-1,0) gives -90, which wraps to 270.
        var degrees = 90.0 - Math.toDegrees(atan2(y.toDouble(), x.toDouble()))
        if (degrees < 0) {
            degrees += 360.0
        }
        return degrees.toFloat()
    }

    companion object {
        val TAG = CombinedSensorLiveData::class.java.simpleName
        /**
         * Read as microseconds, because values 0 to 3 would be the SENSOR_DELAY constants. It is
         * only a hint, so events never arrive faster than the sensor allows.
         */
        const val UPDATE_PERIOD = 20
        const val ALPHA = 0.8f
        const val NOISE_THRESHOLD = 1
    }
}
