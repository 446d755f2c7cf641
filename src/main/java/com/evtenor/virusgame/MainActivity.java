/*
 * Runs the game itself. A card shows a question with yes and no buttons, and the answer changes
 * four stats, each shown in a progress bar. After an answer adds the card's deltas, kontrolet
 * applies a per-turn drift and clamps the stats. It then redraws the world image and checks for a
 * loss, and after a delay it loads a random next card through changeimage. The first card is an
 * intro that only starts the game or returns to the menu. A loss opens gameover for a result, and
 * a rewarded ad there comes back through onActivityResult, which softens the losing stat and skips
 * one drift.
 */
package com.evtenor.virusgame;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity {
    /**
     * Bars showing, in order, healthint, deathint, humanint and economyint, as kontrolet sets
     * them.
     */
    ProgressBar saglik, olum, insan, ekonomi;
    /**
     * Turn counter, shown in the day label and sent to gameover; going past 500 ends the run with
     * reason 5.
     */
    int dayy = 0;
    Animation aniRotatex, antiRotatex;
    ImageView yesimage, noimage, middlephoto, world;
    int touchevent = 0;
    TextView day;
    Random random = new Random();
    /**
     * Fields of the current card after splitting on commas: 0 is the text, 1-4 are the yes deltas
     * for economy, health, death and human, 5-8 are the same for no, and 9 is a drawable name.
     */
    List<String> data;
    int currentindex;
    String currentindexstring;
    /**
     * All four stats start at 50.
     */
    int deathint = 50, economyint = 50, healthint = 50, humanint = 50;
    TextView descriptiontext;
    /**
     * True while the intro card is showing, before any question has been loaded.
     */
    boolean firstquestion;
    /**
     * Set by onActivityResult after a rewarded ad, so the next kontrolet skips its drift once and
     * then clears it.
     */
    Boolean adwatched;
    private AdView mAdView;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        adwatched = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Music is on by default; only a stored false under music keeps SoundService off.
        SharedPreferences preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        Boolean ismusicenable = preferences.getBoolean("music", true);
        if (ismusicenable) {
            startService(new Intent(MainActivity.this, SoundService.class));
        }


        saglik = findViewById(R.id.saglik);
        olum = findViewById(R.id.olum);
        insan = findViewById(R.id.insan);
        ekonomi = findViewById(R.id.ekonomi);
        yesimage = findViewById(R.id.yesimage);
        noimage = findViewById(R.id.noimage);

        //HIDING NAVIGATION BAR
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar
        middlephoto = findViewById(R.id.middlephoto);
        day = findViewById(R.id.day);
        day.setText(getString(R.string.month) + String.valueOf(dayy));
        middlephoto.setImageDrawable(getResources().getDrawable(R.drawable.mask));
        world = findViewById(R.id.world);
        descriptiontext = findViewById(R.id.descriptiontext);
        middlephoto = findViewById(R.id.middlephoto);
        String questionstart = getString(R.string.questionstart);
        // Only the first comma-separated field of questionstart is shown.
        List<String> lst = new ArrayList<>(Arrays.asList(questionstart.split(",")));
        descriptiontext.setText(lst.get(0));
        middlephoto.setImageResource(R.drawable.playstore);

        firstquestion = true;

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        MobileAds.initialize(this);

    }


    public void yes(View view) {
        // Both buttons stay disabled until the intro branch below or kontrolet's delayed runnable
        // enables them again, so a second tap can't apply another answer meanwhile.
        yesimage.setClickable(false);
        noimage.setClickable(false);

        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clockwise);
        yesimage.startAnimation(animation);
        // This also counts on the intro card, so the first real answer brings the counter to 2.
        dayy += 1;
        if (!firstquestion) {
            // The yes deltas are posted instead of applied directly, so they run after this click
            // returns, and kontrolet runs inside that runnable.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    //IF YES TAKEN
                    economyint += Integer.parseInt(data.get(1));
                    healthint += Integer.parseInt(data.get(2));
                    deathint += Integer.parseInt(data.get(3));
                    humanint += Integer.parseInt(data.get(4));
                    kontrolet();
                }
            };
            handler.post(runnable);


        } else {

            // Intro case: load the first random card without changing any stat.
            changeimage();
            firstquestion = false;
            yesimage.setClickable(true);
            noimage.setClickable(true);


            findViewById(R.id.finishtext).setVisibility(View.INVISIBLE);

        }


    }

    int ist;

    public void no(View view) {
        // On the intro card, no leaves for the menu instead of answering.
        if (firstquestion) {
            startActivity(new Intent(MainActivity.this, menu.class));
            finish();
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_anticlockwise);
        noimage.startAnimation(animation);
        yesimage.setClickable(false);
        noimage.setClickable(false);

        ist = 1;


        if (!firstquestion) {
            // The no deltas sit in fields 5-8, in the same stat order as the yes fields 1-4.
            economyint += Integer.parseInt(data.get(5));
            healthint += Integer.parseInt(data.get(6));
            deathint += Integer.parseInt(data.get(7));
            humanint += Integer.parseInt(data.get(8));
        } else {
            yesimage.setClickable(true);
            noimage.setClickable(true);
        }

        firstquestion = false;
        dayy += 1;
        kontrolet();

    }

    /**
     * Finishes a turn after the caller has added the answer's deltas. Example with no ad watched:
     * all stats at 50 and yes deltas -10, 0, 3, 2 give economy 40, health 45, death 58 and human
     * 57. With death at 58, the world shows world3.
     */
    public void kontrolet() {

        day.setText(getString(R.string.month) + String.valueOf(dayy));

        //NO WATCHAD, THEN
        if (!adwatched) {
            healthint -= 5;
            humanint += 5;
            deathint += 5;
        } else {
            adwatched = false;
        }


        //CONTROL
        if (economyint > 100) economyint = 100;
        if (healthint > 100) healthint = 100;
        if (deathint < 0) deathint = 0;
        if (humanint < 0) humanint = 0;

        System.out.println("random" + currentindex + " economyint:" + economyint + " healthint:" + healthint + " backslash:" + humanint + " deathint:" + deathint);

        // One turn later's visuals: 1350 ms after the answer, the bars update, the buttons come
        // back and the next card loads.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                yesimage.setClickable(true);
                noimage.setClickable(true);


                saglik.setProgress(healthint);
                olum.setProgress(deathint);
                insan.setProgress(humanint);
                ekonomi.setProgress(economyint);
                changeimage();
            }
        };
        handler.postDelayed(runnable, 1350);


        // Bands by death: above 75 gives world4, 51-75 gives world3, 26-50 gives world2 and 25 or
        // less gives world1.
        if (this.deathint > 75) {
            world.setImageDrawable(getResources().getDrawable(R.drawable.world4));
        }
        else if (50 < deathint && deathint < 76) {
            world.setImageDrawable(getResources().getDrawable(R.drawable.world3));
        }
        else if (25 < deathint && deathint < 51) {
            world.setImageDrawable(getResources().getDrawable(R.drawable.world2));
        }
        else if (deathint < 26) {
            world.setImageDrawable(getResources().getDrawable(R.drawable.world1));
        }

        // Only the first match is reported, in this order: death over 99 is reason 1, economy
        // below 1 is 2, human over 99 is 3, health below 1 is 4 and more than 500 turns is 5.
        // Request code 0 is the one onActivityResult checks.
        Intent loseintent = new Intent(MainActivity.this, gameover.class);

        if (deathint > 99) {
            loseintent.putExtra("day", dayy);
            loseintent.putExtra("losereason", 1);
            startActivityForResult(loseintent, 0);
        }
        else if (economyint < 1) {
            loseintent.putExtra("losereason", 2);
            loseintent.putExtra("day", dayy);
            startActivityForResult(loseintent, 0);
        }
        else if (humanint > 99) {
            loseintent.putExtra("losereason", 3);
            loseintent.putExtra("day", dayy);
            startActivityForResult(loseintent, 0);
        }

        else if (healthint < 1) {
            loseintent.putExtra("losereason", 4);
            loseintent.putExtra("day", dayy);
            startActivityForResult(loseintent, 0);
        }
        else if (dayy > 500) {
            loseintent.putExtra("losereason", 5);
            loseintent.putExtra("day", dayy);
            startActivityForResult(loseintent, 0);
        }


    }

    /**
     * Picks one of the string resources question0 to question51 at random, so cards can repeat.
     * Because the string is split on commas, a comma in the card text would shift every later
     * field; field 9 is looked up as a drawable name.
     */
    public void changeimage() {
        currentindex = random.nextInt(52);
        int id = getResources().getIdentifier("question" + currentindex, "string", getPackageName());
        String questionli = getString(id);
        data = new ArrayList<>(Arrays.asList(questionli.split(",")));
        descriptiontext.setText(data.get(0));
        int drawableResourceId = this.getResources().getIdentifier(data.get(9), "drawable", this.getPackageName());
        middlephoto.setImageResource(drawableResourceId);
        middlephoto.setImageResource(drawableResourceId);

    }


    @Override
    protected void onDestroy() {
        stopService(new Intent(MainActivity.this, SoundService.class));
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Music stops whenever the screen leaves the foreground, and onResume starts it again if
        // it is enabled.
        stopService(new Intent(MainActivity.this, SoundService.class));
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Each return to the foreground, for example after gameover closes, reads the music
        // setting again and reapplies the immersive flags.
        SharedPreferences preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        Boolean ismusicenable = preferences.getBoolean("music", true);
        if (ismusicenable) {
            startService(new Intent(MainActivity.this, SoundService.class));
        }
        //HIDING NAVIGATION BAR
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar

        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 0 is the gameover launch from kontrolet, and in gameover RESULT_OK is set only
        // after a reward is earned.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                adwatched = true;
                int adresult = data.getIntExtra("adresult", 0);
                // adresult carries the lose reason, and each case moves that stat 30 back from the
                // losing side; for example death 100 becomes 70, or economy 0 becomes 30. Reason 5
                // matches no case, so only adwatched changes.
                switch (adresult) {
                    case 1:
                        deathint -= 30;
                        break;
                    case 2:
                        economyint += 30;
                        break;
                    case 3:
                        humanint -= 30;
                        break;
                    case 4:
                        healthint += 30;
                        break;
                }

                // The bars are refreshed at once instead of waiting for the next kontrolet.
                saglik.setProgress(healthint);
                olum.setProgress(deathint);
                insan.setProgress(humanint);
                ekonomi.setProgress(economyint);


            }
        }
    }
}
