/*
 * Gives tests a running game. start registers PlayBillingService as the service bound for the Play
 * component, so BillingHelper's bind succeeds, then builds GameActivity, whose onCreate opens the
 * store. shown turns the store scene into text for assertions.
 */
package com.selbefen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.android.vending.billing.PlayBillingService;
import com.selbefen.manager.GameSession;
import com.selbefen.store.StoreScene;

import org.andengine.c.f.b_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: runs the game in its host, Robolectric, and prints what the store shows. The test run leaves it out. */
@RunWith(RobolectricTestRunner.class)
public class StoreLauncher {

    /** The host's part: Play's billing service answers the bind, as on a phone with Play; then the launcher starts. */
    public static GameActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        // Registered before the activity is built, because onCreate's startSetup binds at once.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "InAppBillingService"), new PlayBillingService(app));
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /** The coins text, then each shown item's name and price. */
    public static String shown(StoreScene store) {
        // Reads children by index: child 2 is the coins text and child 1 the row of items, each
        // item holding its name at 1 and its price at 2. Any change to this child order breaks
        // every assertion on this text.
        StringBuilder shown = new StringBuilder(((b_2) store.getChild(2)).getText());
        org.andengine.c.a_2 row = store.getChild(1);
        for (int i = 0; i < row.getChildCount(); i++) {
            shown.append('\n').append(((b_2) row.getChild(i).getChild(1)).getText()).append(" | ")
                    .append(((b_2) row.getChild(i).getChild(2)).getText());
        }
        return shown.toString();
    }

    @Test
    public void run() {
        start();
        System.out.println(shown(GameSession.getInstance().storeScene));
    }
}
