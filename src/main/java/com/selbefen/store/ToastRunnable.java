/*
 * Shows the given message as a short Android Toast on the store scene's session activity;
 * StoreScene posts it through runOnUiThread.
 */
package com.selbefen.store;

import android.widget.Toast;

final class ToastRunnable implements Runnable {

    final StoreScene storeScene;

    ToastRunnable(final StoreScene pStoreScene, final String message) {
        storeScene = pStoreScene;
        this.message = message;
    }


    @Override
    public void run() {
        Toast.makeText(storeScene.session.activity, message, Toast.LENGTH_SHORT).show();
    }

    final String message;

}
