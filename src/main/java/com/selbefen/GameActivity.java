/*
 * Builds the game. onCreate fills the shared GameSession with itself, the engine objects, the
 * font, the sounds and the texture regions. It then starts billing set-up, makes the level scene
 * and opens a StoreScene as the level's child. Purchase answers come back through onActivityResult
 * to the billing helper, which reports to a listener. purchaseListener grants coin packs through
 * addCoins and stores any other product as a true flag under its id. Rewarded videos also pay out
 * through addCoins, which updates an open store at once. onDestroy releases the billing binding.
 */
package com.selbefen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import billing.BillingHelper;
import billing.BillingResult;

import com.selbefen.level.LevelScene;
import com.selbefen.manager.GameSession;
import com.selbefen.store.StoreScene;
import com.selbefen.superboyadventures.R;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TextureRegion;

import playgames.PlayGames;

/** Sets up the engine, the resources and billing, and opens the store over the running level. */
public class GameActivity extends Activity {

    public BillingHelper billingHelper;
    public org.andengine.b.a.a_2 camera;
    public org.andengine.b.a_2 engine;

    /** Grants a bought product, or shows why the purchase failed. */
    public BillingHelper.PurchaseFinishedListener purchaseListener = new BillingHelper.PurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(BillingResult result, String productId) {
            // Any non-zero code, including -1005 for a cancel, only shows the message; nothing is
            // granted.
            if (result.response != 0) {
                Toast.makeText(GameActivity.this, result.message, Toast.LENGTH_SHORT).show();
                return;
            }
            // The amount comes from the digits in the id: com.iap.5000coins loses its non-digits,
            // leaves "5000" and adds 5000 coins.
            if (productId.endsWith("coins")) {
                // com.iap.1000coins, 5000coins and 10000coins
                addCoins(Integer.parseInt(productId.replaceAll("\\D", "")));
            } else {
                // Other products are flagged true under their full id, such as
                // com.iap.unlock_world_2. commit writes synchronously, before the success toast.
                getSharedPreferences("in_app_billing_prefs", MODE_PRIVATE).edit().putBoolean(productId, true).commit();
            }
            Toast.makeText(GameActivity.this, R.string.store_purchase_successfull, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameSession session = GameSession.getInstance();
        session.activity = this;
        camera = new org.andengine.b.a.a_2(0f, 0f, 1200f, 704f);
        engine = new org.andengine.b.a_2();
        session.vbom = new org.andengine.opengl.d.e();
        session.font = new Font();
        session.clickSound = new org.andengine.a.b.a_2();
        session.music = new org.andengine.a.b.a_2();
        session.musicEnabled = true;
        session.storeBackgroundRegion = TextureRegion.fromAsset(this, "store_background.png", 1);
        session.storeIconsRegion = TextureRegion.fromAsset(this, "store_icons.png", 9);
        session.buyButtonRegion = TextureRegion.fromAsset(this, "buy_button.png", 1);
        session.closeButtonRegion = TextureRegion.fromAsset(this, "close_button.png", 1);

        // Set-up only begins here; the service connects later, through its callback.
        billingHelper = new BillingHelper(this);
        billingHelper.startSetup();

        // LevelScene's constructor reads session.activity, font and vbom, so it must come after
        // the assignments above.
        session.levelScene = new LevelScene(session);
        engine.setScene(session.levelScene);
        session.levelScene.setChildScene(new StoreScene(camera, session, session.vbom, session.levelScene, engine, false, 0, null, false));
    }

    /** The purchase screen's answer comes back here. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes go on to the default handling.
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        billingHelper.dispose();
        super.onDestroy();
    }

    /** Adds to the stored coins, which an open store shows at once. */
    public void addCoins(int amount) {
        SharedPreferences prefs = getSharedPreferences("play_games", MODE_PRIVATE);
        // Adds to the stored total, which counts as 10000 when nothing is stored yet, as in
        // LevelScene: 10000 plus a 5000 pack stores 15000. The level's coins field is not touched
        // here.
        prefs.edit().putInt("coinsCollectedGP", prefs.getInt("coinsCollectedGP", 10000) + amount).commit();
        StoreScene store = GameSession.getInstance().storeScene;
        // storeScene is null while no store is open; then only the stored total changes.
        if (store != null) {
            store.refreshCoins();
        }
    }

    /** Takes the player into Google Play Games. */
    public class EnterPlayGamesRunnable implements Runnable {
        @Override
        public void run() {
            PlayGames.signIn(GameActivity.this);
        }
    }
}
