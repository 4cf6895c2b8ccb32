/*
 * Builds a horizontally scrollable store scene whose item cards come from six parallel arrays
 * indexed by item position, filtered by the freeOnly flag and the session's purchasesDisabled
 * setting. Each card's buy handler takes one of three paths: a rewarded video for
 * WATCH_VIDEO_REWARDED, an in-app billing purchase flow for the other product ids, or a coin
 * purchase for null ids that deducts coins from the play_games preferences and sets an unlock flag
 * in in_app_billing_prefs. The coin count is kept in three places: the coins field, the coinsText
 * label and the stored coinsCollectedGP value. The close button hands that count back to a running
 * level scene. The constructor marks the session with storeOpen and storeScene, and the close
 * button clears both; ToastRunnable shows the purchase confirmation on the UI thread.
 */
package com.selbefen.store;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;

import billing.BillingHelper;
import billing.BillingResult;

import com.selbefen.GameActivity;
import com.selbefen.manager.GameSession;
import com.selbefen.sdk.AdManager;
import com.selbefen.superboyadventures.R;

import org.andengine.c.f.b_2;

public final class StoreScene extends org.andengine.c.c.e {

    private float scrollStartX;
    private org.andengine.c.a_2 scrollContainer;
    private float maxScrollX;
    private float minScrollX;
    private org.andengine.opengl.d.e vertexBufferManager;
    private org.andengine.b.a_2 engine;
    private int initialPage;
    private boolean freeOnly;
    GameSession session;
    /**
     * Taken from the GameSession singleton rather than the session argument. It is declared before
     * itemNames and itemPrices because field initializers run in textual order before the
     * constructor body, and those arrays call activity.getString.
     */
    Activity activity = GameSession.getInstance().activity;
    /**
     * Six parallel arrays share one index per item: itemIcons, itemNames, itemPrices, productIds,
     * itemCosts and itemUnlockKeys all hold twelve entries in the same order, so adding or moving
     * an item means editing every one of them.
     */
    private int[] itemIcons = new int[]{0, 8, 1, 2, 3, 4, 8, 8, 8, 5, 6, 7};
    private String[] itemNames = new String[]{activity.getString(R.string.store_remove_ads), activity.getString(R.string.store_20_coins), activity.getString(R.string.store_strawberry), activity.getString(R.string.store_lollipop), activity.getString(R.string.store_shield), activity.getString(R.string.store_show_hidden), activity.getString(R.string.store_1000_coins), activity.getString(R.string.store_5000_coins), activity.getString(R.string.store_10000_coins), activity.getString(R.string.store_unlock_world2), activity.getString(R.string.store_unlock_world3), activity.getString(R.string.store_unlock_world4)};
    private String[] itemPrices = new String[]{"1.99$", activity.getString(R.string.store_free), activity.getString(R.string.store_200_coins), activity.getString(R.string.store_300_coins), activity.getString(R.string.store_250_coins), activity.getString(R.string.store_300_coins), "1.99$", "2.99$", "5.99$", "2.99$", "2.99$", "2.99$"};
    /**
     * A null id marks a coin-priced item (indices 2 to 5). WATCH_VIDEO_REWARDED opens a rewarded
     * video, and every other id is sent to the billing service as an inapp product.
     */
    String[] productIds = new String[]{"com.iap.removeads", "WATCH_VIDEO_REWARDED", null, null, null, null, "com.iap.1000coins", "com.iap.5000coins", "com.iap.10000coins", "com.iap.unlock_world_2", "com.iap.unlock_world_3", "com.iap.unlock_world_4"};
    int[] itemCosts = new int[]{0, 0, 200, 300, 250, 300, 0, 0, 0, 0, 0, 0};
    /**
     * Shared by every buy button. A button's first touch branch sets it and that button's 0.3f
     * timer callback clears it, so a release only buys if it arrives before the callback.
     */
    boolean touchEnabled = true;
    /**
     * Key set to true in in_app_billing_prefs when the matching coin item is bought; it is
     * non-null exactly where productIds is null.
     */
    String[] itemUnlockKeys = new String[]{null, null, "mushroom", "flower", "star", "hidden_block", null, null, null, null, null, null};
    private float newScrollX;
    b_2 coinsText;
    /**
     * Zero means no drag is in progress; the move branch only acts while this is positive.
     */
    private float touchDownX = 0f;
    org.andengine.b.a.a_2 camera;
    int coins;
    SharedPreferences prefs;
    boolean fromMenu;
    org.andengine.c.c.e parentScene;
    org.andengine.a.b.a_2 onCloseCallback;

    public StoreScene(org.andengine.b.a.a_2 camera,GameSession session, org.andengine.opengl.d.e vbom, org.andengine.c.c.e parentScene, org.andengine.b.a_2 engine, boolean fromMenu, int initialPage, org.andengine.a.b.a_2 onCloseCallback, boolean freeOnly) {
        this.fromMenu = fromMenu;
        this.camera = camera;
        this.session = session;
        this.vertexBufferManager = vbom;
        this.parentScene = parentScene;
        this.engine = engine;
        this.initialPage = initialPage;
        this.onCloseCallback = onCloseCallback;
        session.storeOpen = true;
        prefs = activity.getSharedPreferences("play_games", Context.MODE_PRIVATE);
        // Loaded before buildLayout because the coins label and the buy handlers read this field.
        // It falls back to 10000 when nothing is stored yet.
        coins = prefs.getInt("coinsCollectedGP", 10000);
        new StringBuilder("Coins: ").append(coins);
        this.freeOnly = freeOnly;
        buildLayout();
        // Assigned only once buildLayout has returned; the close button resets it to null.
        session.storeScene = this;
        this.aL = true;
    }

    // horizontal drag scrolls the item row, clamped between minScrollX and maxScrollX
    @Override
    public final boolean a(org.andengine.e.b.a_2 touchEvent) {
        if(touchEvent.e()) {
            this.touchDownX = touchEvent.a();
            // Both the pointer origin and the container value at that moment are saved, so each
            // move is measured from the start of the drag rather than from the previous move.
            this.scrollStartX=scrollContainer.z();
        } else if(touchEvent.f()) {
            this.touchDownX = 0f;
        } else if(touchEvent.g() && this.touchDownX>0f){
           // Example: a drag starting at 500 with scrollStartX 0, now at 450, gives 0 - (500 -
           // 450) = -50. That takes the lower branch and is raised to minScrollX if it falls below
           // it.
           this.newScrollX = scrollStartX-(this.touchDownX - touchEvent.a());
           // Values at or above the start are capped at maxScrollX and values below it are floored
           // at minScrollX, so the row cannot go past either end.
           if(this.newScrollX >= scrollStartX) {
               if(this.newScrollX <=maxScrollX) {
                   scrollContainer.b(this.newScrollX);
               } else {
                   scrollContainer.b(maxScrollX);
               }
           } else {
               if(newScrollX >=minScrollX) {
                   scrollContainer.b(newScrollX);
               } else {
                   scrollContainer.b(minScrollX);
               }
           }
        }
        // The event is passed on to the superclass after the drag handling, whichever branch ran.
        return super.a(touchEvent);
    }


    private void buildLayout() {

        // track the store screen
        AdManager.getInstance();
        AdManager.logEvent("Open - Store Scene");

        // Declared final so the anonymous buy handlers can write unlock flags through it.
        final SharedPreferences billingPrefs = this.session.activity.getSharedPreferences("in_app_billing_prefs", Context.MODE_PRIVATE);

        scrollContainer = new org.andengine.c.a_2(z(), A());
        // Read from the container before any cards are added, so one drag limit is the row's
        // starting value.
        maxScrollX = scrollContainer.z();
        b(camera.m() - 600, camera.n()-352f);
        this.aK = false;

        org.andengine.c.e.e backgroundLayer = new org.andengine.c.e.e(2475f, 352f, 5000f, 730f, this.session.storeBackgroundRegion, this.vertexBufferManager) {
            @Override
            protected final void b(final org.andengine.opengl.util.c pGLState, final org.andengine.b.a.b pCamera) {
                super.b(pGLState, pCamera);
                pGLState.c();
            }
        };
        c(backgroundLayer);
        c(scrollContainer);


        // create the coins text
        coinsText = new b_2(600f, 650f, this.session.font, this.session.activity.getString(R.string.coins)+" XXXXXXXXXXXXXXXXX" + String.valueOf(coins), this.session.vbom);
        coinsText.a(this.session.activity.getString(R.string.coins)+" "+String.valueOf(coins));
        c(coinsText);

        // Four page positions spaced 1250 apart: 0 gives 2475, 1 gives 1225, 2 gives -25, and any
        // other value, negative ones included, gives -1275.
        if(initialPage == 0) {
            backgroundLayer.b(2475f);
        } else if(initialPage==1) {
            backgroundLayer.b(1225f);
        } else if(initialPage==2) {
            backgroundLayer.b(-25f);
        } else {
            backgroundLayer.b(-1275f);
        }


        // Counts only the cards actually built, so skipped items leave no gap in the row.
        int currentIndex = 0;

        int startX = 150;
        // With purchases disabled fewer cards remain, and the row starts 60 further along.
        if(this.session.purchasesDisabled) {
            startX=210;
        }

        for(int i=0; i<productIds.length; i++) {

            boolean process = false;


            // In freeOnly mode an item passes only if its id matches one of the listed free
            // offers. Of the current ids only WATCH_VIDEO_REWARDED at index 1 matches, so that
            // card alone is built.
            if(!this.freeOnly || (this.freeOnly && productIds[i] != null && (productIds[i].equals("INVITE_FRIENDS") || productIds[i].equals("TAPJOY_OFFERWALL") || productIds[i].equals("WATCH_VIDEO_REWARDED") || productIds[i].equals("mushroom") || productIds[i].equals("flower") || productIds[i].equals("star")))) {
                process=true;
            }

            // Applied after the freeOnly filter, this can only turn process off. With the current
            // ids, indices 1 to 5 survive: the video offer and the four coin items.
            if(this.session.purchasesDisabled) {
                // without purchases only coin items and free offers are shown
                if(process && (productIds[i]==null || productIds[i].equals("WATCH_VIDEO_REWARDED") || productIds[i].equals("TAPJOY_OFFERWALL") || productIds[i].equals("INVITE_FRIENDS"))) {
                    // keep the current value
                } else {
                    process=false;
                }
            }

            if(process) {
                // Copied into a final local because the anonymous buy handler cannot capture the
                // changing loop variable i.
                final int index = i;

                // create button
                org.andengine.c.b.b button = new org.andengine.c.b.b(currentIndex*260+startX, 400f, 220f, 400f, vertexBufferManager);
                button.a(org.andengine.g.a.c.a_2.b_3);
                button.h(0.5f);
                scrollContainer.c(button);
                // create button icon
                org.andengine.c.e.f buttonIcon = new org.andengine.c.e.f(button.B()/2f, button.D()/6f*4f, this.session.storeIconsRegion, this.vertexBufferManager);
                buttonIcon.aP = itemIcons[i];
                buttonIcon.g(1.4f);
                button.c(buttonIcon);

                // item name text
                b_2 nameText = new b_2(button.B()/2f, button.D()/8f*7f, this.session.font, itemNames[i],new org.andengine.c.f.c(org.andengine.g.a.a.a_2.CENTER),  vertexBufferManager);
                nameText.g(0.7f);
                button.c(nameText);

                // item price text
                b_2 priceText = new b_2(button.B()/2f, button.D()/8f*3f, this.session.font, itemPrices[i],new org.andengine.c.f.c(org.andengine.g.a.a.a_2.CENTER),  vertexBufferManager);
                priceText.g(0.7f);
                button.c(priceText);


                //create buy button
                org.andengine.c.e.c buyButton = new org.andengine.c.e.c(button.B()/2f, button.D()/8f, this.session.buyButtonRegion, this.vertexBufferManager) {

                    // Per-button flag, set by the first touch branch and cleared by the last two
                    // branches, so a release only buys after a press on this same button.
                    boolean pressed = false;
                    @Override
                    public final boolean a(final org.andengine.e.b.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                        if(pSceneTouchEvent.e()) {
                            pressed = true;
                            touchEnabled = true;
                            // This handler's callback clears the shared touchEnabled after 0.3f,
                            // so a release arriving after it fires buys nothing.
                            final org.andengine.b.b.b.b newTimer = new org.andengine.b.b.b.b(0.3f, new org.andengine.b.b.b.a_2() {
                                @Override
                                public final void a(final org.andengine.b.b.b.b pTimerHandler) {
                                    touchEnabled = false;
                                }
                            });

                            this.a(newTimer);

                        } else if(pSceneTouchEvent.f() && pressed && touchEnabled) {

                            if(session.clickSound!=null) {
                                session.clickSound.e();
                            }

                            // Three outcomes by id: the rewarded video, a billing purchase flow,
                            // or a coin purchase for null ids.
                            if(productIds[index] != null) {

                                if(productIds[index].equals("WATCH_VIDEO_REWARDED")) {
                                    AdManager.getInstance().showRewardedVideo();
                                } else {

                                    final BillingHelper helper = session.activity.billingHelper;
                                    // constructing buy intent
                                    final GameActivity gameActivity = session.activity;
                                    final BillingHelper.PurchaseFinishedListener purchaseFinishedListener= session.activity.purchaseListener;

                                    // The helper checks run before flagStartAsync. Every failure
                                    // branch below calls flagEndAsync before reporting to the
                                    // listener, while the successful launch leaves the flag set.
                                    helper.checkNotDisposed();
                                    helper.checkSetupDone("launchPurchaseFlow");
                                    helper.flagStartAsync("launchPurchaseFlow");

                                    if("inapp".equals("subs") && !helper.subscriptionsSupported) {

                                        BillingResult billingResult = new BillingResult(-1009, "Subscriptions are not available.");
                                        helper.flagEndAsync();
                                        if(purchaseFinishedListener != null){
                                            purchaseFinishedListener.onPurchaseFinished(billingResult, null);
                                        }

                                    } else {
                                        try {
                                        new StringBuilder("Constructing buy intent for ").append(productIds[index]).append(", item type: ").append("inapp");
                                        // Asks the billing service for a buy intent with API
                                        // version 3, this app's package name, the product id, type
                                        // inapp and an empty developer payload.
                                        Bundle bundle = helper.service.getBuyIntent(3,helper.context.getPackageName(),productIds[index],"inapp","");
                                        int responseCode = BillingHelper.getResponseCodeFromBundle(bundle);
                                        // Response code 0 means the buy intent was granted; any
                                        // other code is reported to the listener as a
                                        // BillingResult carrying that code.
                                        if (responseCode == 0) {

                                            String productId = productIds[index];
                                            PendingIntent pendingIntent = bundle.getParcelable("BUY_INTENT");
                                            new StringBuilder("Launching buy intent for ").append(productId).append(". Request code: 10001");
                                            // The request code, listener and item type are stored
                                            // on the helper before launching, using the same 10001
                                            // passed to startIntentSenderForResult.
                                            helper.requestCode = 10001;
                                            helper.purchaseListener = purchaseFinishedListener;
                                            helper.purchasingItemType = "inapp";
                                            gameActivity.startIntentSenderForResult(pendingIntent.getIntentSender(), 10001, new Intent(), 0, 0, 0);
                                        }else{
                                            new StringBuilder("Unable to buy item, Error response: ").append(BillingHelper.getResponseDesc(responseCode));
                                            helper.flagEndAsync();
                                            BillingResult billingResult = new BillingResult(responseCode, "Unable to buy item");
                                            if(purchaseFinishedListener != null) {
                                                purchaseFinishedListener.onPurchaseFinished(billingResult, null);
                                            }
                                        }

                                        } catch (IntentSender.SendIntentException e) {
                                            // Failing to send the intent or to reach the service
                                            // ends the async flag and reports -1004 or -1001
                                            // respectively to the listener.
                                            e.printStackTrace();
                                            helper.flagEndAsync();
                                            BillingResult billingResult = new BillingResult(-1004, "Failed to send intent.");
                                            if (purchaseFinishedListener != null) {
                                                purchaseFinishedListener.onPurchaseFinished(billingResult, null);
                                            }
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                            helper.flagEndAsync();
                                            BillingResult billingResult = new BillingResult(-1001, "Remote exception while starting purchase flow");
                                            if (purchaseFinishedListener != null) {
                                                purchaseFinishedListener.onPurchaseFinished(billingResult, null);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // check coins
                                if(coins>=itemCosts[index]) {
                                    // sufficient coins, buy
                                    coins-=itemCosts[index];
                                    // Example: with 250 coins, buying index 2 at 200 leaves 50
                                    // (exactly 200 would also suffice). The new count is committed
                                    // to coinsCollectedGP before the label and the unlock flag
                                    // change.
                                    prefs.edit().putInt("coinsCollectedGP", coins).commit();
                                    coinsText.a(session.activity.getString(R.string.coins)+" " + String.valueOf(coins));
                                    // buy and notify user
                                    billingPrefs.edit().putBoolean(itemUnlockKeys[index], true).commit();
                                    final String text = session.activity.getString(R.string.store_purchase_successfull);

                                    // A Toast must be shown from the UI thread, so the message is
                                    // posted through runOnUiThread rather than shown from the
                                    // touch callback.
                                    session.activity.runOnUiThread(new ToastRunnable(StoreScene.this,text));
                                } else {
                                    // insufficient coins
                                    GameActivity gameActivity = GameSession.getInstance().activity;
                                    // Too few coins runs the activity's EnterPlayGamesRunnable on
                                    // the UI thread and leaves coins and unlock flags unchanged.
                                    gameActivity.runOnUiThread(gameActivity.new EnterPlayGamesRunnable());
                                }
                            }

                        } else if(pSceneTouchEvent.i()) {
                            pressed=false;
                        } else if(pSceneTouchEvent.h()) {
                            pressed=false;
                        }

                        // Whatever branch ran, the event is still handed to the superclass.
                        return super.a(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                    }
                };
                this.a((org.andengine.c.c.d) buyButton);
                button.c(buyButton);

                currentIndex++;

                // Recomputed after every built card, so only the last card's value remains and
                // sets the other drag limit.
                minScrollX = -(button.z() - 1200f + 150f);

            }
        }


        org.andengine.c.e.c closeButton = new org.andengine.c.e.c(600f, 85f, this.session.closeButtonRegion, this.vertexBufferManager) {
            @Override
            public final boolean a(final org.andengine.e.b.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                // Superclass handling runs first, and the handler returns true for every event
                // regardless of branch.
                super.a(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

                if(pSceneTouchEvent.f()) {
                    // close the store and return to the parent scene
                    StoreScene.this.parentScene.o();
                    // storeOpen and storeScene are cleared here, undoing what the constructor set.
                    StoreScene.this.session.storeOpen = false;
                    if(StoreScene.this.session.clickSound != null) {
                        StoreScene.this.session.clickSound.e();
                    }
                    StoreScene.this.session.storeScene = null;

                            // The callback runs after storeScene is nulled and before coins are
                            // handed to the level.
                            if(StoreScene.this.onCloseCallback != null) {
                                StoreScene.this.onCloseCallback.g();
                            }

                            // Only a level that exists and is not over receives the count, which
                            // reflects any coins spent in the store. The level then refreshes and
                            // saves its own copy.
                            if(GameSession.getInstance().levelScene != null && !GameSession.getInstance().gameOver) {
                                // pass the new coin count to the running level
                                GameSession.getInstance().levelScene.coins = StoreScene.this.coins;
                                GameSession.getInstance().levelScene.updateCoins();
                                GameSession.getInstance().levelScene.saveCoins();
                            }

                    if(StoreScene.this.fromMenu) {
                        StoreScene.this.camera.o.c(0f);
                    }

                    if(StoreScene.this.session.musicEnabled) {
                        // Any exception from the music call is ignored, so closing still
                        // completes.
                        try {
                            StoreScene.this.session.music.g();
                        }catch(Exception e) {}
                    }
                }
                return true;
            }
        };
        closeButton.g(0.7f);
        this.a((org.andengine.c.c.d) closeButton);
        c(closeButton);


    }

    public final void refreshCoins() {
        // Rereads coinsCollectedGP into the field and the label, falling back to 0 when no value
        // is stored.
        coins = prefs.getInt("coinsCollectedGP", 0);
        coinsText.a(this.session.activity.getString(R.string.coins)+" " + String.valueOf(coins));
    }
}
