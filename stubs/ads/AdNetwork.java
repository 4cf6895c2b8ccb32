package ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad network and its analytics service: events are kept in a list, and a rewarded
 * video plays to its end at once and calls back its reward.
 */
public final class AdNetwork {

    public static final List<String> loggedEvents = new ArrayList<>();

    public static void logEvent(String name) {
        loggedEvents.add(name);
    }

    /**
     * Rewards at once; no video plays.
     */
    public static void showRewardedVideo(Runnable onRewarded) {
        onRewarded.run();
    }
}
