/*
 * Plays background music. onCreate prepares the raw gamemusic track on loop, each start request
 * plays it, and onDestroy stops and releases the player. Because onBind returns null, it is only
 * started and stopped, as MainActivity does.
 */
package com.evtenor.virusgame;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

public class SoundService extends Service {
    MediaPlayer player;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        player = MediaPlayer.create(this, R.raw.gamemusic);
        player.setLooping(true); // Set looping
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        player.start();
        // The service is not recreated if its process is killed.
        return START_NOT_STICKY;
    }
    @Override
    public void onDestroy() {

        player.stop();
        player.release();
        stopSelf();
        super.onDestroy();
    }
}
