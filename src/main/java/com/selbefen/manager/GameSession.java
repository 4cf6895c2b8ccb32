/*
 * Holds one eagerly made, process-wide instance. GameActivity.onCreate fills its public fields,
 * and the scenes, the ad code and the tests read and write them without locking. Values outlive
 * the activity that set them, so the tests reset purchasesDisabled and gameOver before each run.
 * storeScene is null while no store is open.
 */
package com.selbefen.manager;

import com.selbefen.GameActivity;
import com.selbefen.level.LevelScene;
import com.selbefen.store.StoreScene;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TextureRegion;

/** The game's shared state: its activity, its resources and its scenes. */
public final class GameSession {

    private static final GameSession INSTANCE = new GameSession();

    public GameActivity activity;
    public boolean storeOpen;
    public StoreScene storeScene;
    public TextureRegion storeBackgroundRegion;
    public TextureRegion storeIconsRegion;
    public TextureRegion buyButtonRegion;
    public TextureRegion closeButtonRegion;
    public Font font;
    public org.andengine.opengl.d.e vbom;
    public boolean purchasesDisabled;
    public org.andengine.a.b.a_2 clickSound;
    public org.andengine.a.b.a_2 music;
    public boolean musicEnabled;
    public LevelScene levelScene;
    public boolean gameOver;

    public static GameSession getInstance() {
        return INSTANCE;
    }
}
