/*
 * Forwards analytics events to AdNetwork and pays rewarded videos through the session's activity,
 * so addCoins(20) updates the stored coins and any open store. GameActivity.onCreate must have set
 * session.activity before a reward arrives.
 */
package com.selbefen.sdk;

import ads.AdNetwork;

import com.selbefen.manager.GameSession;

/** The game's ads and analytics. */
public final class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public static void logEvent(String name) {
        AdNetwork.logEvent(name);
    }

    /** Plays a rewarded video; watched to its end, it rewards 20 coins. */
    public void showRewardedVideo() {
        AdNetwork.showRewardedVideo(new Runnable() {
            @Override
            public void run() {
                GameSession.getInstance().activity.addCoins(20);
            }
        });
    }
}
