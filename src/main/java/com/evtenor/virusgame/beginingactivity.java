/*
 * Intro screen that waits for a touch. The first touch hides the intro image and shows the bat
 * GIF, and 4 seconds later it swaps in the loading view, opens MainActivity and finishes.
 */
package com.evtenor.virusgame;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import pl.droidsonroids.gif.GifImageView;

public class beginingactivity extends AppCompatActivity {
    ImageView inturduction;
    GifImageView batgif;
    int touched = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beginingactivity);
        inturduction = findViewById(R.id.inturduction);
        batgif = findViewById(R.id.batgif);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // touched makes only the first touch schedule the transition; later touches just go to the
        // default handling.
        if (touched==0) {
            touched = 1;
            final Handler handler = new Handler();
            inturduction.setVisibility(View.INVISIBLE);
            batgif.setVisibility(View.VISIBLE);
            final Runnable r = new Runnable() {
                public void run() {
                    batgif.setVisibility(View.INVISIBLE);
                    findViewById(R.id.loading).setVisibility(View.VISIBLE);
                    Intent in = new Intent(beginingactivity.this, MainActivity.class);
                    startActivity(in);
                    finish();
                }
            };

            handler.postDelayed(r, 4000);
        }
        return super.onTouchEvent(event);
    }
}
