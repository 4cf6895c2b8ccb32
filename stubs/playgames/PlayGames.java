package playgames;

import android.app.Activity;

/** Stand-in for Google Play Games sign-in: there is no account here, so every sign-in ends signed out. */
public final class PlayGames {

    /** How often a sign-in was asked for. */
    public static int signInRequests;

    public static boolean signIn(Activity activity) {
        signInRequests++;
        return false;
    }
}
