/*
 * Reports the outcome of a PubNub publish to standard output, echoing the channel and message this
 * callback was built with.
 */
package com.ew.fleetwatcherdriverdevice.presentation.readytogo

import com.pubnub.api.callbacks.PNCallback
import com.pubnub.api.models.consumer.PNPublishResult
import com.pubnub.api.models.consumer.PNStatus

class ReadyToGoPublishCallback(private val channel: String, private val message: String) : PNCallback<PNPublishResult>() {

    override fun onResponse(result: PNPublishResult?, status: PNStatus) {
        // Success is judged only by the status error flag; the publish result is never read.
        if (!status.isError) {
            println("published on $channel: $message")
        } else {
            println("Could not publish message.")
        }
    }
}
