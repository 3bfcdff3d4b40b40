/*
 * Shows the driver's notification messages in a list, lets the driver read and answer them, and
 * refreshes the list when a PubNub message arrives. NotificationViewModel is the data source:
 * onViewCreated starts observing its list and requests a fetch, and each emission rebuilds the
 * adapter and the unread badge through profileObserver. Tapping an item marks it read and opens an
 * answer dialog whose responses go back to the view model. A subscribe callback registered in
 * configureSubscribe asks for a new fetch on each notification-type message, and onDestroyView
 * removes that callback and unsubscribes.
 */
package com.ew.fleetwatcherdriverdevice.presentation.notifications

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.common.Utils
import com.ew.fleetwatcherdriverdevice.data.remote.entity.NotificationMessage
import com.ew.fleetwatcherdriverdevice.data.remote.entity.StatusProfile
import com.ew.fleetwatcherdriverdevice.databinding.FragmentNotificationsBinding
import com.ew.fleetwatcherdriverdevice.presentation.BaseFragment
import com.ew.fleetwatcherdriverdevice.presentation.main.MainActivity
import com.ew.fleetwatcherdriverdevice.presentation.readytogo.ReadyToGoFragment
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.pubnub.api.PubNub
import com.pubnub.api.callbacks.SubscribeCallback
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult
import com.pubnub.api.models.consumer.pubsub.PNSignalResult
import com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult
import com.pubnub.api.models.consumer.pubsub.objects.PNMembershipResult
import com.pubnub.api.models.consumer.pubsub.objects.PNSpaceResult
import com.pubnub.api.models.consumer.pubsub.objects.PNUserResult
import java.text.SimpleDateFormat
import java.util.Locale

class NotificationsFragment: BaseFragment() {
    private lateinit var viewModel: NotificationViewModel
    private var _binding: FragmentNotificationsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    private lateinit var rvNotificationsList: RecyclerView
    private var notificationAdapter: NotificationAdapter? = null
    /**
     * Latest list delivered by the view model, replaced on each emission.
     */
    private var notificationList: List<NotificationMessage>? = emptyList()
    /**
     * Channel names passed to the PubNub subscribe call; onViewCreated adds the driver's channel.
     */
    private val subscribeToChannels = ArrayList<String>()
    /**
     * Kept so onDestroyView can detach the same listener instance that configureSubscribe
     * registered.
     */
    private var subscribeCallback: SubscribeCallback? = null
    /**
     * Read from prefs once, when the fragment object is created, not each time the view is
     * rebuilt.
     */
    var profile: StatusProfile? = prefs.currentProfile

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentNotificationsBinding.inflate(inflater, container, false)
        rvNotificationsList = binding.root.findViewById<View>(R.id.rvNotificationsList) as RecyclerView
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is removed before unsubscribing so no message callback reaches this
        // fragment after its binding is cleared.
        subscribeCallback?.let { pubNub.removeListener(it) }
        subscribeCallback = null
        unsubscribeAllPubNub()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(NotificationViewModel::class.java)

        // Observing with viewLifecycleOwner ties updates to the view, so profileObserver runs only
        // while the binding exists.
        viewModel.notificationList.observe(viewLifecycleOwner, profileObserver)
        viewModel.getNotifications()

        binding.btnMarkAllRead.setOnClickListener {
            viewModel.sendReadAllNotifications()
            // Setting isChecked does not fire the click listener, so the adapter filter changes
            // only when the next list arrives and setupList sees rbUnreadOnly unchecked.
            binding.rbAllMessages.isChecked = true
        }
        binding.rbUnreadOnly.setOnClickListener {
            filterMessagesUnread(true)
        }
        binding.rbAllMessages.setOnClickListener {
            filterMessagesUnread(false)
        }

        rvNotificationsList.layoutManager = LinearLayoutManager(activity)

        val custId = profile?.custId
        val heroId = profile?.heroId
        // Subscribe only to an individual driver channel
        subscribeToChannels.add("c"+custId+"_driver_"+heroId)

        // The channel name joins the profile ids: custId 7 and heroId 42 give "c7_driver_42".
        configureSubscribe(subscribeToChannels)

        val manager: NotificationManager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Removes any posted system notification that uses ReadyToGoFragment's dispatch
        // notification id.
        manager.cancel(ReadyToGoFragment().dispatchNotificationId)
    }

    /**
     * Does nothing until setupList has created an adapter.
     */
    private fun filterMessagesUnread(isUnreadOnly: Boolean) = notificationAdapter?.filterByUnread(isUnreadOnly)

    private fun setupList(notificationList: List<NotificationMessage>) {
        // A new adapter is built on every list emission, so a filter set on the old one is lost
        // and must be reapplied below.
        notificationAdapter = NotificationAdapter(notificationList, activity as Context, { item ->
            messageItemClicked(item)
        })
        rvNotificationsList.adapter = notificationAdapter
        if (binding.rbUnreadOnly.isChecked) filterMessagesUnread(true)
    }

    private fun messageItemClicked(messageItem: NotificationMessage) {
        // A message tied to a virtual shift ticket gets Approve/Decline buttons and a separate
        // decline flow.
        val isVstNew = messageItem.virtualShiftTicketId != null
        val messageId = messageItem.messageId

        // The message is marked read as soon as it is tapped, before any answer is given.
        viewModel.sendNotificationWasRead(listOf(messageId))

        // Onclick dialog will show to answer message
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_read_notification, null)
        val dialogBuilder = AlertDialog.Builder(context)
            .setView(dialogView)
            .setTitle(messageItem.subjectText)

        // Apply date and message to dialog
        val timeStamp = dialogView.findViewById<TextView>(R.id.tvMessageDate)
        timeStamp.text = displayMessageSentDate(messageItem.messageDate)

        val messageText = dialogView.findViewById<TextView>(R.id.tvMessageText)
        messageText.text = messageItem.messageText

        // Reset buttons/indicators
        if (messageItem.responseFlag == 0 || messageItem.responseCode != null) {
            // Yes/No are hidden when the message asks for no response (responseFlag 0) or already
            // has a responseCode.
            dialogView.findViewById<Button>(R.id.dialogYesBtn).visibility = View.GONE
            dialogView.findViewById<Button>(R.id.dialogNoBtn).visibility = View.GONE
        }
        if (messageItem.responseFlag == 1 && messageItem.responseCode != null) {
            // For an answered message the cancel button shows the earlier answer: responseCode 1
            // reads "(Responded: Yes)", any other code "(Responded: No)".
            dialogView.findViewById<Button>(R.id.dialogCancelBtn).text =
                "(Responded: ${if (messageItem.responseCode == 1) "Yes" else "No"})"
        }
        if (isVstNew) {
            // These relabel the same Yes/No buttons, so Approve still sends response 1 through the
            // Yes handler below.
            dialogView.findViewById<Button>(R.id.dialogYesBtn).text = "Approve"
            dialogView.findViewById<Button>(R.id.dialogNoBtn).text = "Decline"
            dialogView.findViewById<Button>(R.id.dialogCancelBtn).visibility = View.GONE
        }

        // Listeners are attached after show() because they need the returned dialog to dismiss it.
        val dialogMessage = dialogBuilder.show()

        dialogView.findViewById<Button>(R.id.dialogYesBtn).setOnClickListener {
            viewModel.sendNotificationResponse(listOf(messageItem.messageId), 1)
            dialogMessage.dismiss()
        }
        dialogView.findViewById<Button>(R.id.dialogNoBtn).setOnClickListener {
            // Declining a shift ticket requires a comment, so it opens the decline dialog instead
            // of sending response 0 directly.
            if (isVstNew) {
                dialogMessage.dismiss()
                showVstDeclineDialog(messageItem)
            } else {
                viewModel.sendNotificationResponse(listOf(messageItem.messageId), 0)
                dialogMessage.dismiss()
            }
        }
        dialogView.findViewById<Button>(R.id.dialogCancelBtn).setOnClickListener {
            dialogMessage.dismiss()
            // Cancel fetches the list again, which picks up the read flag sent when the item was
            // tapped.
            viewModel.getNotifications()
        }
    }

    private fun showVstDeclineDialog(messageItem: NotificationMessage) {
        val declineView = LayoutInflater.from(context).inflate(R.layout.dialog_vst_decline, null)
        val declineMessage = AlertDialog.Builder(context)
            .setView(declineView)
            .show()
        val responseBtn = declineView.findViewById<Button>(R.id.vstDeclineBtn)
        val responseText = declineView.findViewById<EditText>(R.id.responseTxt)

        responseBtn.setOnClickListener {
            val responseTxt = responseText.text.toString()
            // An empty comment keeps the dialog open and only shows a toast; whitespace-only text
            // passes this check.
            if (responseTxt == "") {
                Utils.toast(this, "You must provide a comment for rejecting hours.")
            } else {
                viewModel.sendNotificationResponse(listOf(messageItem.messageId), 0, responseTxt)
                declineMessage.dismiss()
            }
        }
    }

    private fun displayMessageSentDate(datetime: String?): String {
        if (datetime == null) {
            return "Unknown Date"
        }
        // Input format: yyyy-MM-dd HH:mm:ss
        val sdfDisplayDate = SimpleDateFormat("MMM dd, yyyy' at 'h:mm", Locale.US)
        val sdfParser = SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss", Locale.US)

        // parse throws ParseException when the text does not match the "yyyy-MM-dd HH:mm:ss"
        // pattern.
        val parsedDate = sdfParser.parse(datetime)
        var formattedDate = sdfDisplayDate.format(parsedDate)

        val timeMarker = SimpleDateFormat("HH", Locale.US).format(parsedDate)
        // The h:mm pattern has no marker, so one is appended from the 24-hour hour: 14:07:00 shows
        // as 2:07 PM, 09:30:00 as 9:30 AM and 00:15:00 as 12:15 AM.
        formattedDate = formattedDate + if (timeMarker.toInt() < 12) " AM" else " PM"
        return formattedDate
    }

    private fun configureSubscribe(ALLOWED_CHANNELS: ArrayList<String>) {
        // Only message events are handled; every other callback is left empty.
        val subscribeCallback: SubscribeCallback = object : SubscribeCallback() {
            override fun status(pubnub: PubNub, pnStatus: PNStatus) {}
            override fun message(pubnub: PubNub, pnMessageResult: PNMessageResult) {
                /** Handle new message stored in message.message  */
                val messageMap = parseMessage(pnMessageResult.message)
                // Each message payload is turned into a string map and passed on for the type
                // check.
                handleNewNotificationMessage(messageMap)
            }

            override fun presence(pubnub: PubNub, pnPresenceEventResult: PNPresenceEventResult) {}
            override fun signal(pubnub: PubNub, pnSignalResult: PNSignalResult) {}
            override fun user(pubnub: PubNub, pnUserResult: PNUserResult) {}
            override fun space(pubnub: PubNub, pnSpaceResult: PNSpaceResult) {}
            override fun membership(pubnub: PubNub, pnMembershipResult: PNMembershipResult) {}
            override fun messageAction(pubnub: PubNub, pnActionResult: PNMessageActionResult) {}
        }
        println( "Subscribing to channels: $subscribeToChannels")
        val pubNub = pubNub
        // The listener is added before subscribing so no early message is missed, and is stored in
        // the field for removal in onDestroyView.
        pubNub.addListener(subscribeCallback)
        this.subscribeCallback = subscribeCallback
        pubNub.subscribe()
            .channels(ALLOWED_CHANNELS)
            .execute()
    }

    /**
     * Converts the JSON payload into a map of string keys to string values, using a TypeToken so
     * Gson knows the generic map type.
     */
    fun parseMessage(message: JsonElement): Map<String, String> {
        // 1. Define the Gson instance to parse messages
        val gson = GsonBuilder().create()

        // 2. Get the type of the map that you want to use
        val mapType = object : TypeToken<Map<String, String>>() {}.type

        // 3. Use Gson to parse the messages into the expected converter object
        return gson.fromJson(message, mapType)
    }

    // When it receives a new message
    fun handleNewNotificationMessage(messageMap: Map<String, String>) {
        try {
            // 4. Read the message properties and handle as needed
            if (messageMap["type"] == "notification") {
                // Only type "notification" triggers a fetch; other types and a missing type are
                // ignored.
                viewModel.getNotifications()
            }

        } catch (nullEx: NullPointerException) {
            println("NullPointer on receive message. $nullEx")
        }
    }

    /**
     * Runs on each list the view model posts: it rebuilds the adapter, then counts items with
     * readFlag 0 for the main activity's badge, so three unread out of ten sets the badge to 3.
     */
    private val profileObserver = Observer<List<NotificationMessage>> { notifications ->
        notificationList = notifications
        setupList(notificationList!!)

        val unreadMessagesCount = notificationList!!.filter { it.readFlag == 0 }.size
        (activity as MainActivity?)!!.updateNotificationBadge(unreadMessagesCount)
    }

    /**
     * Left empty, so this screen shows no permission prompt.
     */
    override fun showDialogNeedPermission() {
    }
}
