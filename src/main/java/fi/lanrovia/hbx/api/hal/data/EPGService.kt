/*
 * Builds command Intents for the program-guide loader and passes them directly to the
 * ProgramLoader obtained from Koin, without Context.startService. Each companion entry point sets
 * a "command" extra to the ordinal of a ProgramLoader.ServiceCommand value. It then adds whatever
 * payload that command carries: "channel_list" with channel ids, "date" as epoch milliseconds,
 * "self" with resource strings, or "offset" and "limit". EPGService itself is only the Intent's
 * target class and holds no state. Koin must be started before any of these calls, because
 * sendCommand resolves the loader at call time.
 */
package fi.lanrovia.hbx.api.hal.data

import android.content.Context
import android.content.Intent
import android.util.Log
import kotlinx.datetime.Instant
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

class EPGService : KoinComponent {

    companion object : KoinComponent {
        const val TAG = "EPGService"

        /**
         * ProgramLoader is resolved from Koin on every call, and onStartCommand is invoked
         * synchronously on the caller's thread.
         */
        fun sendCommand(intent: android.content.Intent) {
            val programLoader: ProgramLoader = get()

            programLoader.onStartCommand(intent)
        }

         fun runClearAllData(context: Context) {
            val intent = Intent(context, EPGService::class.java)
            // The command travels as an enum ordinal, so the receiver must decode it against the
            // same ServiceCommand declaration order.
            intent.putExtra("command", ProgramLoader.ServiceCommand.CLEAR.ordinal)
            sendCommand(intent)
        }

         fun runCancelAllTasks(context: Context) {
            val intent = Intent(context, EPGService::class.java)
            intent.putExtra("command", ProgramLoader.ServiceCommand.CANCEL.ordinal)
            sendCommand(intent)
        }

         fun runClearAllProgramData(context: Context) {
            val intent = Intent(context, EPGService::class.java)
            intent.putExtra(
                "command",
                ProgramLoader.ServiceCommand.CLEAR_PROGRAMS.ordinal
            )
            sendCommand(intent)
        }

        /**
         * Delegates with no time, offset 0 and limit 2, so an empty channelList only logs a
         * warning and sends nothing.
         */
        fun runFetchProgramsNowByChannelListData(context: Context, channelList: List<ChannelMedia>) {
            runFetchOngoingPrograms(context, channelList, null,0, 2)
        }

         /**
          * Unlike the two-argument overload, this one performs no argument checks and always sends
          * the channel ids together with the given time as "date".
          */
         fun runFetchProgramsNowByChannelListData(context: Context, channelList: List<ChannelMedia>, time : Instant) {
            val intent = Intent(context, EPGService::class.java)
            intent.putExtra(
                "command",
                ProgramLoader.ServiceCommand.FETCH_PROGRAMS_FOR_NOW.ordinal
            )
            val channels = ArrayList<String>()
            channelList.iterator().forEach {
                channels.add(it.channelId)
            }
            intent.putExtra("channel_list", channels)
            intent.putExtra("date", time.toEpochMilliseconds() )
            sendCommand(intent)
        }

        fun runFetchProgramsNowByChannelIdStringListData(context: Context, channelList: List<String>) {
            val intent = Intent(context, EPGService::class.java)
            intent.putExtra(
                "command",
                ProgramLoader.ServiceCommand.FETCH_PROGRAMS_FOR_NOW.ordinal
            )
            // Copies the list into an ArrayList so it can be stored as an extra; unlike the
            // ChannelMedia variants, no "date" is added.
            intent.putExtra("channel_list", ArrayList(channelList))
            sendCommand(intent)
        }

         /**
          * Wraps the single resource string in a one-element list under "self", the same key the
          * list overload uses.
          */
         fun runFetchProgramData(context: Context, self : String) {
            val intent = Intent(context, EPGService::class.java)
            intent.putExtra(
                "command",
                ProgramLoader.ServiceCommand.UPDATE_PROGRAMS.ordinal
            )
            val arrayList = arrayListOf<String>()
            arrayList.add(self)
            intent.putStringArrayListExtra("self", arrayList)
            sendCommand(intent)
        }
        fun runFetchProgramData(context: Context, resourceList : ArrayList<String>) {
            val intent = Intent(context, EPGService::class.java)
            intent.putExtra(
                "command",
                ProgramLoader.ServiceCommand.UPDATE_PROGRAMS.ordinal
            )
            intent.putExtra("self", resourceList)
            sendCommand(intent)
        }

        fun runFetchProgramsNowData(context: Context) {
            val intent = Intent(context, EPGService::class.java)
            intent.putExtra(
                "command",
                ProgramLoader.ServiceCommand.FETCH_PROGRAMS_FOR_NOW.ordinal
            )
            sendCommand(intent)
        }

        fun runFetchChannelAndProgramData(context: Context) {
            val intent = Intent(context, EPGService::class.java)
            intent.putExtra(
                "command",
                ProgramLoader.ServiceCommand.FETCH_PROGRAMS_FOR_TWO_WEEKS.ordinal
            )
            sendCommand(intent)
        }

        fun runFetchProgramsTodayData(context: Context) {
            val intent = Intent(context, EPGService::class.java)
            intent.putExtra(
                "command",
                ProgramLoader.ServiceCommand.FETCH_PROGRAMS_FOR_TODAY.ordinal
            )
            sendCommand(intent)
        }

        /**
         * Only the channelId strings from each ChannelMedia go into the Intent, and the date is
         * stored as epoch milliseconds.
         */
        fun runFetchByChannelListAndTime(
            context: Context,
            channelList: List<ChannelMedia>,
            date: Instant
        ) {
             val intent = Intent(context, EPGService::class.java)
            intent.putExtra(
                "command",
                ProgramLoader.ServiceCommand.FETCH_PROGRAMS_FOR_DATE_AND_CHANNEL_LIST.ordinal
            )
            intent.putExtra("date", date.toEpochMilliseconds())
            val channels = ArrayList<String>()
            for (channel in channelList) {
                channels.add(channel.channelId)
            }
            intent.putExtra("channel_list", channels)
            sendCommand(intent)
        }

        /**
         * Fetches ongoing programs for [channels]; only logs a warning when the arguments are invalid.
         */

        fun runFetchOngoingPrograms(
            context: Context,
            channels: List<ChannelMedia>,
            time: Instant?,
            offset: Int,
            limit: Int
        ) {
            // Rejects empty channel lists, negative offsets and limits below 1 before any Intent
            // is built; offset 0 with limit 2 passes, while limit 0 logs and returns.
            if (channels.isEmpty() || offset < 0 || limit < 1) {
                Log.w(TAG, "runFetchOngoingPrograms called with invalid arguments")
                return
            }
            val intent = Intent(context, EPGService::class.java)
            intent.putExtra(
                "command",
                ProgramLoader.ServiceCommand.FETCH_PROGRAMS_FOR_NOW.ordinal
            )
            val channelIds = ArrayList<String>()
            channels.iterator().forEach {
                channelIds.add(it.channelId)
            }
            intent.putExtra("channel_list", channelIds)
            // A null time leaves the "date" extra absent rather than storing a placeholder value.
            time?.let {
                intent.putExtra("date", time.toEpochMilliseconds() )
            }
            // Example: three channels with offset 0 and limit 2 produce a three-id "channel_list"
            // plus offset 0 and limit 2 extras.
            intent.putExtra("offset", offset)
            intent.putExtra("limit", limit)
            sendCommand(intent)
        }
    }
}
