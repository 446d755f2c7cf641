/*
 * Shows the game's start menu. It applies the saved language before inflating the layout, restores
 * the username, skip-opening and music switches from the "settings" preferences, and fills two
 * lists: local SQLite scores and a live Firestore query. Tapping the start image saves the name
 * and skip choice, spins the image, and after two seconds opens MainActivity or beginingactivity
 * and finishes this screen. The language buttons store a code and recreate the activity, so
 * onCreate reapplies it.
 */
package com.evtenor.virusgame;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class menu extends AppCompatActivity {
    ListView top3menu;
    ImageView startimage;
    Switch skipopening;
    Switch musicswitch;
    EditText username;
    ConstraintLayout constraintLayout;
    SharedPreferences sharedPreferences;
    RadioButton englishradio;
    RadioButton turkishradio;
    ConstraintSet constraintSet;
    private FirebaseAuth firebaseAuth;
    private FirebaseFirestore firebaseFirestore;
    /**
     * Holds the handle returned when the top10 listener is attached, so onDestroy can detach it.
     */
    private ListenerRegistration listenerRegistration;
    /**
     * Replaced by a new list on every snapshot, so entries from earlier updates never pile up.
     */
    ArrayList<String> fbdata = new ArrayList<>();
    ListView top10view;
    Handler handler = new Handler();
    /**
     * Mirrors the music switch only after the user toggles it; onCreate does not set it from the
     * stored preference.
     */
    boolean musicis;
    int music;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = this.getSharedPreferences("settings",MODE_PRIVATE);
        // A stored 0 means English and 1 means Turkish; any other value leaves the current locale
        // unchanged.
        int language = sharedPreferences.getInt("language",0);
        if(language == 0){
            changelocale("en");
        }else if(language == 1){
            changelocale("tr");
        }
        // The locale must change before setContentView so the inflated layout picks up strings for
        // the chosen language.
        setContentView(R.layout.activity_menu);

        username = findViewById(R.id.username);
        // Empty when no name has been saved yet.
        username.setText(sharedPreferences.getString("username",""));
        firebaseAuth = FirebaseAuth.getInstance();
        // The sign-in result is not awaited; the Firestore listener is attached right after.
        firebaseAuth.signInAnonymously();
        firebaseFirestore = FirebaseFirestore.getInstance();
        getdatafromfirestore();
        top3menu = findViewById(R.id.top3view);
        startimage = findViewById(R.id.startimage);
        skipopening = findViewById(R.id.skipopening);
        musicswitch = findViewById(R.id.musicswitch);
        // Defaults to false, so the opening screen is shown until the user opts out.
        if(sharedPreferences.getBoolean("skipopening",false)){
            skipopening.setChecked(true);
        }else{
            skipopening.setChecked(false);
        }
        // Below API 26 the language choice and its label are hidden, so switching language is
        // offered only on Android O and later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            View view = findViewById(R.id.languages);
            view.setVisibility(View.INVISIBLE);
            view = findViewById(R.id.languagetext);
            view.setVisibility(View.INVISIBLE);
        }
        // Defaults to true, so music counts as on until the user turns it off.
        if(sharedPreferences.getBoolean("music",true)){
            musicswitch.setChecked(true);
        }else{
            musicswitch.setChecked(false);
        }
        turkishradio = findViewById(R.id.turkishradio);
        englishradio = findViewById(R.id.englishradio);
        SQLiteDatabase db = this.openOrCreateDatabase("database",MODE_PRIVATE,null);
        // Creating the table if absent lets the query below run on a first launch and return an
        // empty list.
        db.execSQL("CREATE TABLE IF NOT EXISTS top3 (number INTEGER,score INTEGER)");
        // The start image drops from 1000 pixels above its resting place while turning one full
        // circle, both over 900 ms.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(startimage, "translationY", -1000f, 0f);
        ObjectAnimator rotate = ObjectAnimator.ofFloat(startimage, "rotation", 0f, 360f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationY, rotate);
        animatorSet.setDuration(900);
        animatorSet.start();

        // Each toggle is written to preferences at once, so the setting survives even if the game
        // is never started.
        musicswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    musicis = true;
                    sharedPreferences.edit().putBoolean("music",true).apply();
                } else{
                    musicis = false;
                    sharedPreferences.edit().putBoolean("music",false).apply();

                }
            }
        });
        // The radio buttons reflect the stored language so the current choice shows as ticked.
        if(language == 0){
            turkishradio.setChecked(false);
            englishradio.setChecked(true);
        }else if(language == 1){
            englishradio.setChecked(false);
            turkishradio.setChecked(true);
        }
        // Rows come back highest first and only the score is listed, e.g. stored scores 40, 75, 12
        // appear as 75, 40, 12.
        Cursor cursor = db.rawQuery("SELECT * FROM top3 ORDER BY score DESC",null);
        int scoreindex = cursor.getColumnIndex("score");
        int numberindex = cursor.getColumnIndex("number");

        ArrayList<String> userSelectionList = new ArrayList<>();
        while (cursor.moveToNext()) {
            userSelectionList.add(cursor.getString(scoreindex));
        }
        cursor.close();
        db.close();
        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,android.R.id.text1,userSelectionList);
        top3menu.setAdapter(arrayAdapter);



    }
    public void start(View view){
        if(username != null) {
            sharedPreferences.edit().putString("username",username.getText().toString()).apply();
        }
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate_clockwise);
        startimage.startAnimation(animation);
        // Blocking further clicks keeps a second tap from queuing another delayed launch during
        // the two-second wait.
        startimage.setClickable(false);

        // The switch state is saved here so onCreate can restore it on the next visit.
        if (skipopening.isChecked()){
            sharedPreferences.edit().putBoolean("skipopening",true).apply();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent startgame = new Intent(menu.this, MainActivity.class);
                    startActivity(startgame);
                    // Finishing removes the menu, so Back from the game does not return to it.
                    finish();
                }
            }, 2000);
        }else{
            sharedPreferences.edit().putBoolean("skipopening",false).apply();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent startgame = new Intent(menu.this, beginingactivity.class);
                    startActivity(startgame);
                    finish();
                }
            }, 2000);
        }
    }
    /**
     * recreate reruns onCreate, which rereads the language from preferences and applies it again.
     */
    public void setLocale(String languageCode){
        changelocale(languageCode);
        recreate();
    }
    /**
     * Changes both the default locale and the resource configuration, so strings loaded afterwards
     * use the new language.
     */
    public void changelocale(String languageCode){
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration configuration = getResources().getConfiguration();
        configuration.setLocale(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }
    public void turkish(View view){
        // The preference is written before recreate so the rebuilt activity reads 1 and ticks the
        // Turkish button.
        sharedPreferences.edit().putInt("language",1).apply();
        setLocale("tr");
    }
    public void english(View view){
        sharedPreferences.edit().putInt("language",0).apply();
        setLocale("en");

    }
    /**
     * Listens to the top10 collection ordered by score, highest first, and rebuilds the list on
     * each snapshot as "username score" lines; a document with username player1 and score 120
     * shows as "player1 120". A snapshot that arrives with a null value, as on error, is skipped.
     */
    public void getdatafromfirestore(){
        CollectionReference gamedata = firebaseFirestore.collection("top10");
        listenerRegistration = gamedata.orderBy("score", Query.Direction.DESCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot value, @Nullable FirebaseFirestoreException error) {
                if(value != null){
                    fbdata = new ArrayList<>();
                    for (DocumentSnapshot snapshot : value.getDocuments()){
                        Map<String, Object> data = snapshot.getData();
                        String tusername = (String) data.get("username");
                        // toString turns a numeric score field into text for the combined line.
                        String tscore = data.get("score").toString();
                        fbdata.add(tusername+" "+tscore);
                        top10view = findViewById(R.id.top10view);
                        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(menu.this,android.R.layout.simple_list_item_1,android.R.id.text1,fbdata);
                        top10view.setAdapter(arrayAdapter);
                    }
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Detaching stops snapshot callbacks from reaching an activity that is being destroyed.
        listenerRegistration.remove();
        super.onDestroy();
    }
}
