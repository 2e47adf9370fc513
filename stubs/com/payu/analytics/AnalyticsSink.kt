// Stand-in for the PayU analytics SDK and its Kibana logger: keeps the last events in memory instead of sending them.
package com.payu.analytics

import org.json.JSONObject

object AnalyticsSink {
    private const val MAX_EVENTS = 200
    val events = ArrayList<Pair<String, JSONObject>>()

    @Synchronized
    fun log(eventName: String, data: JSONObject) {
        if (events.size == MAX_EVENTS) events.removeAt(0)
        events.add(Pair(eventName, data))
    }
}
