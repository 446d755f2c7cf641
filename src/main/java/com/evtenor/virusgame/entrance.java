/*
 * Splash screen with a GIF that opens menu after 7.5 seconds or on the first touch, whichever
 * comes first, and then finishes itself.
 */
package com.evtenor.virusgame;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import pl.droidsonroids.gif.GifImageView;

public class entrance extends AppCompatActivity {
    GifImageView gifImageView;
    int touched;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrance);
        gifImageView = findViewById(R.id.batgif);
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // If a touch already opened menu, the timer only finishes this activity, so menu
                // isn't opened a second time.
                if (touched==1) finish();
                else {
                    Intent intent = new Intent(entrance.this, menu.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
        handler.postDelayed(runnable, 7500);

    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touched==0) {
            startActivity(new Intent(entrance.this, menu.class));
            finish();
            touched = 1;
        }
        return super.onTouchEvent(event);
    }
}
