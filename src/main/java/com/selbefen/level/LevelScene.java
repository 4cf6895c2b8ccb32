/*
 * Loads the coin count from the play_games preferences under coinsCollectedGP, 10000 when absent,
 * and shows it in a text entity attached as a child. The coins field is the working value: changes
 * to it show only after updateCoins and are stored only after saveCoins. GameActivity.addCoins
 * writes the same key without touching this field.
 */
package com.selbefen.level;

import android.content.Context;
import android.content.SharedPreferences;

import com.selbefen.manager.GameSession;
import com.selbefen.superboyadventures.R;

import org.andengine.c.f.b_2;

/** The running level, as far as the store reaches it: the coins, shown in its coins text and stored. */
public class LevelScene extends org.andengine.c.c.e {

    public int coins;
    public final b_2 coinsText;
    private final GameSession session;
    private final SharedPreferences prefs;

    public LevelScene(GameSession session) {
        this.session = session;
        prefs = session.activity.getSharedPreferences("play_games", Context.MODE_PRIVATE);
        coins = prefs.getInt("coinsCollectedGP", 10000);
        coinsText = new b_2(150f, 650f, session.font, "", session.vbom);
        c(coinsText);
        updateCoins();
    }

    public void updateCoins() {
        coinsText.a(session.activity.getString(R.string.coins) + " " + coins);
    }

    public void saveCoins() {
        prefs.edit().putInt("coinsCollectedGP", coins).commit();
    }
}
