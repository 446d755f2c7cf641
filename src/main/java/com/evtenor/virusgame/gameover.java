/*
 * Ends a run by reading the reached turn and the lose reason from the intent. It then records the
 * turn in a local top-three table and may also record it in the shared top10 list through a
 * Firestore listener. It shows the image for that reason. Once a rewarded ad loads, the watch-ad
 * button appears, and earning the reward hands the lose reason back to MainActivity as RESULT_OK
 * so the run continues. The try-again button instead starts MainActivity again, and back presses
 * are ignored.
 */
package com.evtenor.virusgame;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.HashMap;
import java.util.Map;

public class gameover extends AppCompatActivity {
    ImageView losereasonimage;
    TextView losereasontext;
    /**
     * month holds the turn count that arrives as day; index counts top10 documents in the listener
     * and also serves as a run-once flag.
     */
    int month, index;
    SQLiteDatabase database;
    int losereason;
    Button watchad;
    private RewardedAd rewardedAd;
    private FirebaseFirestore firebaseFirestore;
    private FirebaseAuth firebaseAuth;
    private ListenerRegistration listenerRegistration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        rewardedAd = new RewardedAd(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gameover);
        watchad = findViewById(R.id.watchad);


        firebaseFirestore = FirebaseFirestore.getInstance();
        firebaseAuth = FirebaseAuth.getInstance();

        getdatafromfirebase();


        month = getIntent().getIntExtra("day", 0);
        // The watch-ad button is revealed only after a rewarded ad has loaded.
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                watchad.setVisibility(View.VISIBLE);
                super.onRewardedAdLoaded();
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        // Assumes a top3 table with a score column already exists; this call only opens or creates
        // the database file.
        database = this.openOrCreateDatabase("database", MODE_PRIVATE,null);
        // With fewer than 3 rows, the score is simply inserted. Otherwise rows are walked from
        // highest to lowest, and the first one below month is replaced. Example: 40, 30, 20 with
        // month 35 becomes 40, 35, 20. Only that one row is replaced, even when another has the
        // same score.
        Cursor cursor = database.rawQuery("Select * from top3" + " ORDER BY score DESC", null);
        if (cursor.getCount() > 2) {
            int scoreindex = cursor.getColumnIndex("score");
        while(cursor.moveToNext()) {
            // The test is strict, so a turn equal to a stored score changes nothing; for example
            // 40, 30, 20 with month 20 stays as it is.
            if (month > cursor.getInt(scoreindex)) {
                System.out.println(month);
                System.out.println(cursor.getInt(scoreindex));
                String sqlString = "UPDATE top3 SET score = ? WHERE rowid = (SELECT rowid FROM top3 WHERE score = ? LIMIT 1)";
                database.execSQL(sqlString, new Object[] {month, cursor.getInt(scoreindex)});
                break;
                }
            }
        }
        else {
            String sqlString = "INSERT INTO top3 (score) VALUES (" + month + ")";
            database.execSQL(sqlString);
            cursor.close();
        }

        cursor.close();
        database.close();



        losereasonimage = findViewById(R.id.losereasonimage);
        // Reason codes match kontrolet: 1 is death, 2 economy, 3 human, 4 health and 5 the turn
        // limit. Reasons 3 and 4 use gameovertext4 and gameovertext3, and an unknown code such as
        // the default 0 keeps the layout's own image.
        losereason = getIntent().getIntExtra("losereason",0);
        if (losereason == 1) losereasonimage.setImageDrawable(getResources().getDrawable(R.drawable.gameovertext1));
        else if (losereason==3) losereasonimage.setImageDrawable(getResources().getDrawable(R.drawable.gameovertext4));
        else if (losereason==4) {
            ConstraintLayout constraintLayout = findViewById(R.id.constraint);
            constraintLayout.setBackgroundColor(Color.BLACK);

            losereasonimage.setImageDrawable(getResources().getDrawable(R.drawable.gameovertext3));
        }
        else if (losereason==2) losereasonimage.setImageDrawable(getResources().getDrawable(R.drawable.gameovertext2));
        else if (losereason==5) {
            Button tryagainpushbutton = findViewById(R.id.tryagain);
            tryagainpushbutton.setVisibility(View.VISIBLE);
            Button playagain = findViewById(R.id.playagain);
            playagain.setVisibility(View.INVISIBLE);
            losereasonimage.setImageDrawable(getResources().getDrawable(R.drawable.wintext1));
        }
    }
    /**
     * Opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears any activities above an
     * existing MainActivity in the task. This screen then finishes without setting RESULT_OK, so
     * no ad bonus is applied.
     */
    public void tryagain(View view) {

        if (losereason==5) {
            Button tryagainpushbutton = findViewById(R.id.tryagain);
            tryagainpushbutton.setVisibility(View.INVISIBLE);
            Button playagain = findViewById(R.id.playagain);
            playagain.setVisibility(View.VISIBLE);

        }
         Intent in = new Intent(gameover.this, MainActivity.class);
         in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         startActivity(in);
         finish();
    }

    /**
     * Only the first snapshot that contains documents is processed, because index stays above 0
     * afterwards, so this listener's own update can't trigger it again. Documents are walked in id
     * order with index counting from 1, and the first one whose score is below month is
     * overwritten with this player's name and month. The write targets the document whose ID is
     * that position as text. Example: scores 90, 60, 30 with month 70 overwrite document 2, and
     * the 60 is replaced, not moved down.
     */
    public void getdatafromfirebase() {
        index = 0;
        CollectionReference referencetop = firebaseFirestore.collection("top10");
        listenerRegistration = referencetop.orderBy("id", Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot value, @Nullable FirebaseFirestoreException error) {
                if (value != null) {
                    if (index==0) {
                    for (DocumentSnapshot snapshot : value.getDocuments()) {
                        index++;
                        Map<String, Object> map = snapshot.getData();
                        System.out.println("index:" + index + " username:" + map.get("username") + " score: " + map.get("score"));
                        // score is parsed from its string form, so both a number and numeric text
                        // work.
                        if ( month > Integer.parseInt(map.get("score").toString())) {
                            System.out.println("true:" + index + " score:" + Integer.parseInt(map.get("score").toString()) + " month: " + month);
                            HashMap<String, Object> hashMap = new HashMap<>();
                            String username;
                            SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
                            // Uses the username stored in settings, or a fixed fallback when none
                            // has been saved.
                            username = settings.getString("username", "\u300e \u300f");

                            hashMap.put("username", username);
                            hashMap.put("score", month);
                            referencetop.document(String.valueOf(index)).update(hashMap);
                            return;

                        } else {
                            System.out.println("false:" + index + " score:" + Integer.parseInt(map.get("score").toString()) + " month: " + month);
                        }
                    }
                }
                }
            }
        });
    }

    /**
     * Acts only if the ad is loaded. Earning the reward returns losereason as adresult with
     * RESULT_OK and closes this screen, so MainActivity gives 30 points back on that stat. Closing
     * the ad early does nothing, and a failure to show only raises a toast.
     */
    public void watchad(View view) {
        if (rewardedAd.isLoaded()) {
            RewardedAdCallback adCallback = new RewardedAdCallback() {

                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    Intent resultgame = new Intent();
                    resultgame.putExtra("adresult", losereason);
                    setResult(RESULT_OK, resultgame);
                    finish();
                }

                @Override
                public void onRewardedAdClosed() {
                }

                @Override
                public void onRewardedAdFailedToShow(AdError adError) {
                    Toast.makeText(gameover.this, "AD FAILED TO LOAD",Toast.LENGTH_LONG).show();
                }

                @Override
                public void onRewardedAdOpened() {

                }
            };
            rewardedAd.show(this, adCallback);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the top10 listener so it no longer fires once this screen is gone.
        listenerRegistration.remove();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

    }
}
