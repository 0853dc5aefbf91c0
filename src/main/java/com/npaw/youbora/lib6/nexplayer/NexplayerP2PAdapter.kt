/*
 * Feeds a DnaClient's P2P traffic stats into the adapter's P2P getters. Starting playback launches
 * a timer that asks the client for stats every second. The callback caches the latest CDN, P2P and
 * upload values and marks P2P as enabled. The getters then return those cached values, which stay
 * null, and P2P disabled, until the first callback arrives. Stopping cancels the timer and drops
 * it.
 */
package com.npaw.youbora.lib6.nexplayer

import com.lanlaza.nexplayerengine.NexPlayer
import io.streamroot.dna.core.DnaClient
import io.streamroot.dna.core.InformationCallback
import io.streamroot.dna.core.State
import java.util.Timer
import java.util.TimerTask

/**
 * [NexplayerAdapter] implementation that reports P2P traffic stats from [DnaClient]
 */
open class NexplayerP2PAdapter(val dnaClient: DnaClient, player: NexPlayer) : NexplayerAdapter(player) {

    var isP2pEnabled: Boolean = false
    var lastCDNTraffic: Long? = null
    var lastUploadTraffic: Long? = null
    var lastP2PTraffic: Long? = null
    var statsTimer: Timer? = null

    var informationCallback: InformationCallback = object : InformationCallback {
        override fun onInformation(state: State, cdn: Long, dna: Long, upload: Long, peers: Int) {
            // Each callback overwrites the previous values rather than adding to them, so the
            // getters always return the last values the client reported.
            lastCDNTraffic = cdn
            lastUploadTraffic = upload
            lastP2PTraffic = dna
            isP2pEnabled = true
        }
    }

    override fun getIsP2PEnabled(): Boolean {
        return isP2pEnabled
    }

    override fun getP2PTraffic(): Long? {
        return lastP2PTraffic
    }

    override fun getCdnTraffic(): Long? {
        return lastCDNTraffic
    }

    override fun getUploadTraffic(): Long? {
        return lastUploadTraffic
    }

    override fun fireStart(params: Map<String, String>?) {
        // Request P2P info on a timer

        // A repeated start cancels the running timer before replacing it.
        statsTimer?.cancel()
        // The timer is non-daemon, with a delay of 0 and a period of 1000 ms, so the first fetch
        // runs at once and then repeats every second until fireStop.
        statsTimer = Timer("infoTimer", false).also {
            it.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    dnaClient.fetchStats(informationCallback)
                }

            }, 0, 1000)
        }

        super.fireStart(params)
    }

    override fun fireStop(params: Map<String, String>?) {
        super.fireStop(params)
        statsTimer?.purge()
        statsTimer?.cancel()
        statsTimer = null
    }


}
