/*
 * Reads the player's record from thewords.dat, shows its coin count, and keeps a rewarded video ad
 * loaded for the video button. onCreate parses the record once into lvl and coins. The reward
 * callback adds the reward to coins and rewrites the whole record through writeData, the
 * counterpart of readData. loadRewardedAd fills mRewardedAd asynchronously. The click handler
 * empties it as soon as the ad is shown and asks for the next one, so at most one ad is held at a
 * time.
 */
package com.tortafen.wasla.koora.activities;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.tortafen.wasla.koora.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Shows the coin balance of thewords.dat and adds how_much_for_video coins each time the user
 * watches a rewarded video to its end. The level field of the record is kept as it is.
 */
public class EarnCoinActivity extends Activity {
    TextView txtCoins;
    Button btn_video, btn_back;
    Typeface custom_font;
    /**
     * Null until a load succeeds, and null again after each show or failed load; the video button
     * checks it to choose between playing the ad and showing the no_video toast.
     */
    RewardedAd mRewardedAd;
    /**
     * Kept as text and written back unchanged, so a reward never moves the player's level.
     */
    private String lvl = "0";
    private String coins = "0";

    protected void onCreate(Bundle savedInstanceState) {
        // Status bar colors exist from Android 5; on older versions the bar keeps its default
        // look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android refuses window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_earn_coin);
        this.custom_font = Typeface.createFromAsset(getAssets(), "font/hacen.otf");
        this.txtCoins = findViewById(R.id.txt_coins);
        this.btn_video = findViewById(R.id.btn_video);
        this.btn_back = findViewById(R.id.button1);
        this.txtCoins.setTypeface(this.custom_font);
        this.btn_video.setTypeface(this.custom_font);
        this.btn_back.setTypeface(this.custom_font);

        // Read as TheGame reads the record: "level|coins", a missing coins field counts as zero.
        String[] record = readData().split("\\|");
        // An empty or missing file splits into one empty string, so lvl falls back to "0"; "7|25"
        // gives lvl "7".
        this.lvl = record[0].isEmpty() ? "0" : record[0];
        // Only a positive second field replaces the default "0": "5|-3" and "5|" leave coins at
        // "0", and so does a record with more than two fields, since length must be exactly 2.
        if (record.length == 2 && !record[1].isEmpty() && Integer.parseInt(record[1]) > 0) {
            this.coins = record[1];
        }
        this.txtCoins.setText(this.coins);
        loadRewardedAd();

        this.btn_video.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mRewardedAd == null) {
                    Toast.makeText(EarnCoinActivity.this, getString(R.string.no_video), Toast.LENGTH_SHORT).show();
                    return;
                }
                mRewardedAd.show(EarnCoinActivity.this, new OnUserEarnedRewardListener() {
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        // The reward amount comes from a string resource and is parsed on every
                        // reward; with coins "25" and a reward of 10, the new balance is "35".
                        coins = "" + (Integer.parseInt(coins) + Integer.parseInt(getString(R.string.how_much_for_video)));
                        // Writing lvl with the new coins keeps the file in the one-line
                        // "level|coins" form that onCreate parses.
                        writeData(lvl + "|" + coins);
                        txtCoins.setText(coins);
                    }
                });
                // A video plays once: the next one has to load first.
                mRewardedAd = null;
                loadRewardedAd();
            }
        });
        this.btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void loadRewardedAd() {
        // The load runs in the background; until onAdLoaded arrives, a tap shows the no_video
        // toast.
        RewardedAd.load(this, getString(R.string.admob_rewarded_id), new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load leaves the field null, so a tap shows the no_video toast
                        // instead of playing.
                        mRewardedAd = null;
                    }
                });
    }

    /** The whole record in one line; a missing file gives "". */
    private String readData() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(openFileInput("thewords.dat")))) {
            // Only the first line is read, because the record is a single line without a line
            // break.
            String line = reader.readLine();
            return line == null ? "" : line;
        } catch (IOException e) {
            return "";
        }
    }

    private void writeData(String data) {
        // MODE_PRIVATE replaces the file's content instead of appending, so the file always holds
        // just the latest record.
        try (OutputStreamWriter out = new OutputStreamWriter(openFileOutput("thewords.dat", MODE_PRIVATE))) {
            out.write(data);
        } catch (IOException e) {
        }
    }
}
