/*
 * Drives the store as a player would, sending touches through the engine to the scene. It checks
 * what the store shows, how it scrolls, how it closes and how purchases end. start resets the
 * flags that the shared GameSession keeps between tests and builds a fresh game with the store
 * open. Buys with coins, the rewarded video and in-app purchases are followed through to stored
 * coins, unlock flags and toasts. Purchase answers are fed back through onActivityResult with
 * request code 10001.
 */
package com.selbefen.store;

import static com.selbefen.StoreLauncher.shown;
import static org.andengine.e.b.a_2.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import ads.AdNetwork;
import billing.BillingHelper;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.PlayBillingService;
import com.selbefen.GameActivity;
import com.selbefen.StoreLauncher;
import com.selbefen.manager.GameSession;

import java.util.ArrayList;
import java.util.List;

import org.andengine.c.c.e;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import playgames.PlayGames;

@RunWith(RobolectricTestRunner.class)
public class StoreSceneTest {

    /**
     * The same instance serves every test, so state from one test reaches the next unless start
     * resets it.
     */
    private final GameSession session = GameSession.getInstance();
    private GameActivity activity;
    private ShadowActivity shadow;
    private StoreScene store;

    @Before
    public void start() {
        session.purchasesDisabled = false;
        session.gameOver = false;
        activity = StoreLauncher.start();
        shadow = shadowOf(activity);
        store = session.storeScene;
    }

    private void touch(int action, float x, float y) {
        activity.engine.onTouch(new org.andengine.e.b.a_2(action, x, y));
    }

    /** Down and up on the buy button of the shown item at that place. */
    private void buy(int place) {
        // Buy buttons sit 260 apart from x 150, at height 250. Place 2 touches x 670, the third
        // item's x checked in the first test.
        touch(DOWN, place * 260 + 150, 250);
        touch(UP, place * 260 + 150, 250);
    }

    private void close() {
        touch(DOWN, 600, 85);
        touch(UP, 600, 85);
    }

    private StoreScene open(e parent, boolean fromMenu, int page, org.andengine.a.b.a_2 onClose, boolean freeOnly) {
        // Mirrors GameActivity's own store creation, with the level or a menu as parent.
        StoreScene opened = new StoreScene(activity.camera, session, session.vbom, parent, activity.engine, fromMenu, page, onClose, freeOnly);
        parent.setChildScene(opened);
        return opened;
    }

    private int storedCoins() {
        // -1 marks a missing value, unlike the game's default of 10000.
        return activity.getSharedPreferences("play_games", 0).getInt("coinsCollectedGP", -1);
    }

    private boolean unlocked(String key) {
        return activity.getSharedPreferences("in_app_billing_prefs", 0).getBoolean(key, false);
    }

    @Test
    public void opensWithEveryItemOverTheLevel() {
        // Twelve items in a fixed order. The places used with buy count from 0 in this list: 2 is
        // Strawberry, 7 the 5000 coins pack and 9 Unlock world 2.
        assertEquals("Coins: 10000\nRemove ads | 1.99$\n20 coins | Free\nStrawberry | 200 coins\nLollipop | 300 coins\n"
                + "Shield | 250 coins\nShow hidden blocks | 300 coins\n1000 coins | 1.99$\n5000 coins | 2.99$\n10000 coins | 5.99$\n"
                + "Unlock world 2 | 2.99$\nUnlock world 3 | 2.99$\nUnlock world 4 | 2.99$", shown(store));
        assertEquals(670f, store.getChild(1).getChild(2).z(), 0f);
        assertEquals(7, ((org.andengine.c.e.f) store.getChild(1).getChild(11).getChild(0)).aP);
        assertEquals(2475f, store.getChild(0).z(), 0f);
        assertTrue(session.storeOpen);
        assertSame(store, session.levelScene.getChildScene());
        assertEquals("Open - Store Scene", AdNetwork.loggedEvents.get(AdNetwork.loggedEvents.size() - 1));
    }

    @Test
    public void filtersAndPagesChooseWhatShows() {
        activity.getSharedPreferences("play_games", 0).edit().putInt("coinsCollectedGP", 500).commit();
        // 500 stored coins, page 1 and the free-only filter leave just the free item.
        assertEquals("Coins: 500\n20 coins | Free", shown(open(session.levelScene, false, 1, null, true)));
        assertEquals(1225f, session.storeScene.getChild(0).z(), 0f);
        session.purchasesDisabled = true;
        StoreScene disabled = open(session.levelScene, false, 2, null, false);
        // Disabling purchases drops the seven items sold for money, leaving 5 of 12, with the
        // first item moved to x 210.
        assertEquals(5, disabled.getChild(1).getChildCount());
        assertEquals(210f, disabled.getChild(1).getChild(0).z(), 0f);
        assertEquals(-25f, disabled.getChild(0).z(), 0f);
        assertEquals(-1275f, open(session.levelScene, false, 7, null, false).getChild(0).z(), 0f);
    }

    @Test
    public void dragScrollsTheRowWithinItsBounds() {
        touch(DOWN, 500, 600);
        touch(MOVE, 300, 600);
        // The row follows the finger: dragging from 500 to 300 moves it by -200.
        assertEquals(-200f, store.getChild(1).z(), 0f);
        touch(MOVE, -5000, 600);
        // An overlong drag stops at -1960 and one back to the right stops at 0, so the row never
        // leaves its bounds.
        assertEquals(-1960f, store.getChild(1).z(), 0f);
        touch(UP, -5000, 600);
        touch(DOWN, 100, 600);
        touch(MOVE, 5000, 600);
        assertEquals(0f, store.getChild(1).z(), 0f);
    }

    @Test
    public void closeShowsTheLevelWithTheStoresCoins() {
        // The store's own count is what close hands to the level and to storage.
        store.coins = 1234;
        close();
        assertNull(session.levelScene.getChildScene());
        assertFalse(session.storeOpen);
        assertNull(session.storeScene);
        // Close plays the click once and resumes the music once.
        assertEquals(1, session.clickSound.plays);
        assertEquals(1, session.music.plays);
        assertEquals("Coins: 1234", session.levelScene.coinsText.getText());
        assertEquals(1234, storedCoins());
    }

    @Test
    public void closeAfterGameOverOrFromTheMenu() {
        session.gameOver = true;
        // Music that throws on g makes the test fail if a close after game over resumes it.
        session.music = new org.andengine.a.b.a_2() {
            @Override
            public void g() {
                throw new IllegalStateException("music released");
            }
        };
        store.coins = 1234;
        close();
        // After game over the level keeps its 10000; the store's 1234 is not copied.
        assertEquals(10000, session.levelScene.coins);
        assertFalse(session.storeOpen);

        e menu = new e();
        activity.engine.setScene(menu);
        // The HUD is moved to y 300 so the test can see the close from the menu put it back to 0.
        activity.camera.o.c(300f);
        org.andengine.a.b.a_2 onClose = new org.andengine.a.b.a_2();
        open(menu, true, 0, onClose, false);
        close();
        assertNull(menu.getChildScene());
        assertEquals(0f, activity.camera.o.A(), 0f);
        // The onClose sound passed in is played exactly once.
        assertEquals(1, onClose.plays);
    }

    @Test
    public void buyingWithCoinsTakesTheCostAndUnlocks() {
        // Place 2 costs 200 coins: 10000 becomes 9800, and the unlock is stored under the key
        // mushroom.
        buy(2);
        assertEquals(9800, storedCoins());
        assertEquals("Coins: 9800", store.coinsText.getText());
        assertTrue(unlocked("mushroom"));
        assertEquals("Purchase successful!", ShadowToast.getTextOfLatestToast());
        store.coins = 250;
        // Exactly enough coins, 250 for place 4, leaves 0 and still unlocks.
        buy(4);
        assertEquals(0, storedCoins());
        assertTrue(unlocked("star"));
    }

    @Test
    public void shortOfCoinsAsksPlayGamesInstead() {
        int asked = PlayGames.signInRequests;
        store.coins = 100;
        // Place 3 costs 300 while only 100 are held: the coins stay, and Play Games is asked once
        // more instead.
        buy(3);
        assertEquals(100, store.coins);
        assertFalse(unlocked("flower"));
        assertEquals(asked + 1, PlayGames.signInRequests);
    }

    @Test
    public void lateCancelledOrUnpressedReleasesBuyNothing() {
        touch(DOWN, 670, 250);
        // 0.3 seconds pass between press and release, so this release buys nothing. Neither does a
        // release after a cancel, nor one at x 930 with no press.
        activity.engine.onUpdate(0.3f);
        touch(UP, 670, 250);
        touch(DOWN, 670, 250);
        touch(CANCEL, 670, 250);
        touch(UP, 670, 250);
        touch(UP, 930, 250);
        assertEquals(10000, store.coins);
        // No click sound means that none of these releases counted as a press.
        assertEquals(0, session.clickSound.plays);
    }

    @Test
    public void rewardedVideoAddsTwentyCoins() {
        // Place 1 is the free 20 coins, paid at once by the video.
        buy(1);
        assertEquals("Coins: 10020", store.coinsText.getText());
        assertEquals(10020, storedCoins());
    }

    @Test
    public void inAppPurchaseLaunchesTheBuyIntentAndPlayEndsItUnpaid() {
        buy(0);
        // Remove ads, place 0, launches Play's buy intent under request code 10001.
        assertEquals(10001, shadow.getLastIntentSenderRequest().requestCode);
        Intent buyIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.iap.removeads", buyIntent.getStringExtra("productId"));
        // Running the purchase screen yields RESULT_CANCELED. The helper turns that into -1005,
        // and the listener shows it as the cancel toast.
        Activity screen = Robolectric.buildActivity(PlayBillingService.PurchaseScreen.class, buyIntent).setup().get();
        shadow.callOnActivityResult(10001, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("Purchase cancelled.", ShadowToast.getTextOfLatestToast());
        assertFalse(unlocked("com.iap.removeads"));
    }

    /** Paid, as only a test may answer. */
    private void paid(String productId) {
        // Play's screen here never answers paid, so the test builds the RESULT_OK intent and its
        // purchase JSON itself.
        shadow.callOnActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + productId + "\"}"));
    }

    @Test
    public void paidPurchasesAreGranted() {
        buy(7);
        paid("com.iap.5000coins");
        // The 5000 coins are added to the starting 10000.
        assertEquals("Coins: 15000", store.coinsText.getText());
        assertEquals("Purchase successful!", ShadowToast.getTextOfLatestToast());
        buy(9);
        paid("com.iap.unlock_world_2");
        assertTrue(unlocked("com.iap.unlock_world_2"));
    }

    @Test
    public void purchaseFailuresReachTheListenerAndEndTheFlow() {
        List<Integer> codes = new ArrayList<>();
        // This listener collects the response codes instead of showing toasts.
        activity.purchaseListener = (result, productId) -> codes.add(result.response);
        IInAppBillingService play = activity.billingHelper.service;
        // A service that refuses remove ads with code 7 and throws for any other product, so place
        // 6 fails with -1001.
        activity.billingHelper.service = new IInAppBillingService.Stub() {
            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) throws RemoteException {
                if (sku.equals("com.iap.removeads")) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("RESPONSE_CODE", 7);
                    return bundle;
                }
                throw new RemoteException();
            }
        };
        buy(0);
        buy(6);
        activity.billingHelper.service = play;
        // A failing intent sender gives -1004. Each later buy works only because every failure
        // ended its flow.
        shadow.setThrowIntentSenderException(true);
        buy(0);
        shadow.setThrowIntentSenderException(false);
        buy(0);
        // Code 6 in the answer, then a null answer giving -1002, complete the expected list 7,
        // -1001, -1004, 6, -1002.
        shadow.callOnActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 6));
        buy(0);
        shadow.callOnActivityResult(10001, Activity.RESULT_OK, null);
        assertEquals(List.of(7, -1001, -1004, 6, -1002), codes);
    }

    @Test
    public void purchaseFlowsNeedSetUpAndGoOneAtATime() {
        buy(0);
        // The first flow is still under way, so a second start throws naming launchPurchaseFlow.
        assertTrue(assertThrows(IllegalStateException.class, () -> buy(6)).getMessage().contains("launchPurchaseFlow"));
        activity.billingHelper = new BillingHelper(activity);
        // A helper that never connected fails checkSetupDone, whose message also names the
        // operation.
        assertTrue(assertThrows(IllegalStateException.class, () -> buy(6)).getMessage().contains("launchPurchaseFlow"));
        activity.billingHelper.dispose();
        // Once the helper is disposed, any purchase attempt throws.
        assertThrows(IllegalStateException.class, () -> buy(6));
    }
}
