/*
 * Runs one level of an Arabic word puzzle. It reads the saved level number and coin balance from a
 * private file, loads that level's riddle, optional picture and answer from an XML asset, and lays
 * out one empty slot per answer letter above twelve letter buttons. Tapping a letter button fills
 * a slot, tapping a slot sends its letter back, and every change calls createResult, which flashes
 * a wrong full answer or opens the win dialog. The paid hints and a win rewrite the save file as
 * "level|coins" and then finish this activity and start it again with the same intent, so each new
 * instance reads the file afresh. Banner and interstitial ads, an ad-consent form and share
 * buttons are wired up in onCreate next to the game.
 */
package com.tortafen.wasla.koora.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.loopj.android.image.SmartImageView;
import com.tortafen.wasla.koora.R;
import com.tortafen.wasla.koora.data.ThisApplication;
import com.tortafen.wasla.koora.tools.AudioPlayer;
import com.tortafen.wasla.koora.tools.Commons;
import com.tortafen.wasla.koora.tools.EarnCoin;
import com.tortafen.wasla.koora.tools.Level;
import com.tortafen.wasla.koora.tools.LevelSAXParserHandler;
import com.tortafen.wasla.koora.tools.ShareToSocial;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Keeps all game state in instance fields. Across a restart only two things carry over: what
 * writeData saved and the static isGroupLevelFinished flag.
 */
public class TheGame extends Activity {

    String riddleText;
    String Ribbon;
    private int winSound;
    private int failureSound;
    private int clickSound;
    private int levelSound;
    private int hintSound;
    private int sound_image;
    private int sound_text;
    private int shortSound;
    private int shortSoundEarn;
    /**
     * Answer split into one-character strings by getWord. Its length sets the number of slots and
     * the coins a win is worth.
     */
    private String[] word_array;
    /**
     * Answer slots built by createWord, indexed like word_array. Placed letters go into the
     * highest-index empty slot first.
     */
    private Button[] word_btn;
    /**
     * Current level as text, counted from 1 in the save file. It is parsed with Integer.parseInt
     * wherever arithmetic is needed.
     */
    private String lvl = "0";
    /**
     * Coin balance as text. The paid hints lower it in place and write it back with writeData
     * straight away.
     */
    private String coins = "0";
    /**
     * Pool of filler letters. randomChars draws with nextInt(25), so only the first 25 entries
     * ever appear as filler.
     */
    private final String[] chars = new String[]{"ا", "ب", "ت", "ث", "ج", "ح", "خ", "د",
            "ذ", "ر", "ز", "س", "ش", "ص", "ض", "ط", "ظ", "ع", "غ",
            "ف", "ق", "ك", "ل", "م", "ن", "ه", "و", "ي"};
    /**
     * Ten tap sounds that randCharClick plays in turn, chosen by index.
     */
    private int[] char_sounds = new int[]{R.raw.a1, R.raw.a2, R.raw.a3,
            R.raw.a4, R.raw.a5, R.raw.a6, R.raw.a7, R.raw.a8, R.raw.a9,
            R.raw.a10};
    /**
     * Position in char_sounds of the next tap sound. It rises with each placement and falls with
     * each removal, and randCharClick resets it to 0 when it reaches 10 or drops below 0.
     */
    private int index = 0;
    /**
     * The twelve letter buttons. Indexes 0..11 match the char1..char12 views and are used by
     * randomChars, remove3Chars and the first-letter hint.
     */
    public Button[] randBtn;
    /**
     * Expected answer, replaced by parseXML when a level loads. createResult compares the filled
     * slots against it, ignoring case.
     */
    private String theWord = "999";
    /**
     * Slot letters joined by createResult from the last slot to the first. Its length equals
     * word_array.length only when every slot is filled.
     */
    private String resultWord = "";
    ImageView hintAlert1, hintAlert2, hintAlert3, hintAlert4;
    Animation mAnimFlash2;
    Animation mAnimShowing;
    Animation mAnimZoom, mAnimTran, mAnimTop, mAnimHeading,
            mAnimZooming, mAnimFlash;
    Typeface tf;
    Typeface mFontBack;
    ImageView coinIcn;
    RelativeLayout root;
    TextView dialog_title, dialog_msg, dialog_text;
    /**
     * These fields are shared by every dialog builder, and each builder overwrites them. Callers
     * that need a particular dialog's buttons look them up again on the returned dialog.
     */
    Button posBtn, nagBtn, btn_bomb, btn_first, btn_back, dialogBtn,
            btn_next;
    ImageView btn_coin;
    Typeface custom_font;
    TextView txt_riddle;
    TextView txtRbn;
    SmartImageView smart_Image;
    ImageView imageRbn;
    LinearLayout share_layout, Chart_layout;
    /**
     * File name under assets/image/ for the level picture, or null when the level is text only.
     */
    String Ribbon_Image;
    Button button8, button11, button10;
    EarnCoin coin;
    AudioPlayer audioPlayer;
    Context mContext;
    /**
     * The seven parts are joined in order in onCreate and compared with the running package name.
     */
    String hostPart1 = "co";
    String hostPart2 = "m.to";
    String hostPart3 = "rta";
    String hostPart4 = "fen.";
    String hostPart5 = "was";
    String hostPart6 = "la.ko";
    String hostPart7 = "ora";
    /**
     * Set by parseXML when the saved level lies past the last entry of LevelData.xml. onCreate
     * then shows the final dialog instead of building the puzzle.
     */
    boolean isLast = false;

    /**
     * Interstitial loaded once per activity instance. It is null until loaded, after a failed
     * load, and again once shown, so it is never shown twice.
     */
    InterstitialAd mInterstitialAd;

    /**
     * Pool for short effect sounds, loaded in initSounds and released in onDestroy. The int fields
     * above hold the ids its load calls returned.
     */
    SoundPool sounds;

    StringBuilder sb;

    private AdView adView;

    /**
     * Static so it outlives the instance. When true, the ad path finishes without restarting,
     * which ends play after a group of ten levels.
     */
    public static boolean isGroupLevelFinished = false;


    // ad consent
    private ConsentForm form;


    /**
     * The order of steps matters: the letter buttons need word_array, word_array needs parseXML,
     * and parseXML needs the level read from the save file.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // On Lollipop and later the status bar takes the primary colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimary));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            try {
                // Permitting everything on this thread lets isInternetAvailable do its DNS lookup
                // on the UI thread, which the default policy rejects with
                // NetworkOnMainThreadException. Any failure while setting the policy is ignored.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            } catch (final Exception e) {
            }
        }
        // Cleared on every start, because a true left by the previous instance would make the next
        // ad dismissal close the game instead of loading the next level.
        isGroupLevelFinished = false;
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or Android throws, so the window
        // setup stays above it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//will hide the title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide status
        // bar

        // disable night mode
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        setContentView(R.layout.game_layout);

        // Installs a VM policy that detects nothing, replacing any earlier one.
        StrictMode.VmPolicy.Builder b = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(b.build());

        //ad start
        AdRequest adRequest = new AdRequest.Builder().build();

        // The interstitial loads in the background. If it is not ready when needed,
        // showInterstitialAd finishes or restarts the activity directly.
        InterstitialAd.load(this, getString(R.string.admob_intertestial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i(TheGame.class.getName(), "onAdLoaded");
                        if (mInterstitialAd != null) {
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    Log.d("TAG", "The ad was dismissed.");

                                    // After a group of levels the activity just closes. Otherwise
                                    // a fresh instance opens and reads the level that writeData
                                    // has already advanced.
                                    if(isGroupLevelFinished == true) {
                                        finish();
                                    }
                                    else {
                                        // reload the activity ( reload the game again )
                                        finish();
                                        startActivity(getIntent());
                                    }
                                }


                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    Log.d("TAG", "The ad failed to show.");
                                    // Closes or reloads as if the ad had been closed.
                                    onAdDismissedFullScreenContent();
                                }


                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    mInterstitialAd = null;
                                    // Because the reference is now null, a later
                                    // showInterstitialAd takes its no-ad branch.
                                    Log.d("TAG", "The ad was shown.");
                                }
                            });
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(TheGame.class.getName(), loadAdError.getMessage());
                        // A failed load leaves the field null, so the win path skips the ad.
                        mInterstitialAd = null;
                    }
                });


        // The banner starts loading at once. The listener only toggles visibility, so a failed
        // load collapses the space the banner took.
        adView = findViewById(R.id.adView);
        AdRequest bannerAdRequest = new AdRequest.Builder().build();
        adView.loadAd(bannerAdRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);  // Show the ad.
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Hide the ad.
                adView.setVisibility(View.GONE);
            }
        });


        // EarnCoin provides isSoundEnabled, which every sound call checks, so it must exist before
        // any playSound.
        coin = new EarnCoin(getApplicationContext());
        initSounds();

        mContext = this;

        sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().toString())
                .append(File.separator).append(getString(R.string.app_name));

        // init views
        txtRbn = findViewById(R.id.txt_ribon);
        txt_riddle = findViewById(R.id.txt_riddle);

        btn_first = findViewById(R.id.button5);
        btn_bomb = findViewById(R.id.button4);
        btn_back = findViewById(R.id.button1);
        btn_next = findViewById(R.id.button12);
        btn_coin = findViewById(R.id.button7);


        imageRbn = findViewById(R.id.image_ribon);

        hintAlert1 = findViewById(R.id.hintalert1);
        hintAlert2 = findViewById(R.id.hintalert2);
        hintAlert3 = findViewById(R.id.hintalert3);
        hintAlert4 = findViewById(R.id.hintalert4);

        share_layout = findViewById(R.id.share_layout);
        Chart_layout = findViewById(R.id.linearLayout2);

        root = findViewById(R.id.root);
        // Drawing cache is enabled on the root, and the same root view is passed to
        // Commons.getScoreUri when sharing.
        root.setDrawingCacheEnabled(true);
        root.buildDrawingCache();

        // Joins the seven hostPart fields in order into the name that the check below compares
        // with getPackageName.
        StringBuilder currentLink = new StringBuilder();
        currentLink.append(hostPart1)
                .append(hostPart2)
                .append(hostPart3)
                .append(hostPart4)
                .append(hostPart5)
                .append(hostPart6)
                .append(hostPart7);

        // deliberately crash when running under a different package name
        if (this.getPackageName().compareTo(currentLink.toString()) != 0) {
            String s = null;
            s.getBytes();
        }
        currentLink = null;
        // load the custom font from assets
        custom_font = Typeface.createFromAsset(getAssets(), "font/hacen.otf");
        // Each typeface is loaded once here and shared by the header views.
        mFontBack = Typeface.createFromAsset(getAssets(), "font/gsstwo.ttf");
        txtRbn.setTypeface(custom_font);
        txt_riddle.setTypeface(custom_font);
        btn_first.setTypeface(custom_font);
        btn_bomb.setTypeface(custom_font);
        btn_back.setTypeface(mFontBack);

        mAnimTran = AnimationUtils.loadAnimation(this, R.anim.translate);
        mAnimTop = AnimationUtils.loadAnimation(this, R.anim.slide_in_top2);
        mAnimZoom = AnimationUtils.loadAnimation(this, R.anim.zoom_play);
        mAnimShowing = AnimationUtils.loadAnimation(this, R.anim.showing);
        mAnimHeading = AnimationUtils.loadAnimation(this, R.anim.heading);
        mAnimZooming = AnimationUtils.loadAnimation(this, R.anim.zooming);
        mAnimFlash = AnimationUtils.loadAnimation(this, R.anim.alpha_flash);
        mAnimFlash2 = AnimationUtils.loadAnimation(this,
                R.anim.alpha_flash2);

        // The listener runs when the wrong-answer flash ends on a slot. It puts the filled-slot
        // background back, replacing the matchbox4 set by createResult.
        mAnimFlash2
                .setAnimationListener(new Animation.AnimationListener() {

                    public void onAnimationStart(Animation a) {
                    }

                    public void onAnimationRepeat(Animation a) {

                    }

                    public void onAnimationEnd(Animation a) {
                        for (int i = 0; i < word_btn.length; i++) {
                            word_btn[i].setBackgroundResource(R.drawable.matchbox2);
                        }
                    }
                });
        Chart_layout.setVisibility(View.VISIBLE);
        Chart_layout.startAnimation(mAnimTop);
        // Array order fixes the 0..11 index each letter button has in the rest of the class.
        randBtn = new Button[]{findViewById(R.id.char1),
                findViewById(R.id.char2),
                findViewById(R.id.char3),
                findViewById(R.id.char4),
                findViewById(R.id.char5),
                findViewById(R.id.char6),
                findViewById(R.id.char7),
                findViewById(R.id.char8),
                findViewById(R.id.char9),
                findViewById(R.id.char10),
                findViewById(R.id.char11),
                findViewById(R.id.char12)};

        // The save file holds "level|coins". A missing file reads as an empty string, splitting
        // that gives one empty part, and so the level falls back to "0" below.
        lvl = readData().split("\\|")[0];

        if (lvl.isEmpty()) {
            lvl = "0";
        }
        // Coins are read only when exactly two parts exist. For example "12|45" gives level "12"
        // and coins "45", while "12" alone gives coins "0".
        if (readData().split("\\|").length == 2) {
            // init the coins
            coins = readData().split("\\|")[1];
        } else
            coins = "0";

        if (coins.isEmpty()) {
            coins = "0";
        }
        // A negative balance is clamped to zero before any hint compares its price against it.
        if (Integer.parseInt(coins) < 0) {
            coins = "0";
        }
        // Saved levels count from 1 and the parsed list from 0, so level 5 loads entry 4.
        parseXML(Integer.parseInt(lvl) - 1);

        audioPlayer = new AudioPlayer();

        // isLast is set only by parseXML, so this test has to come after it.
        if (!isLast) {

            txt_riddle.setText(riddleText);
            txtRbn.setText(Ribbon);
            if (Ribbon_Image != null) {
                // The picture is decoded from assets/image/. An IOException prints its trace and
                // leaves the picture and share row as they were.
                try {
                    if (coin.isSoundEnabled()) {
                        audioPlayer.play(this, R.raw.sound_image);
                    }
                    AssetManager am = getAssets();
                    InputStream open = am.open("image/" + Ribbon_Image);
                    Bitmap bmp = BitmapFactory.decodeStream(open);
                    open.close();
                    imageRbn.setVisibility(View.VISIBLE);
                    imageRbn.setImageBitmap(bmp);
                    imageRbn.startAnimation(mAnimZooming);

                    share_layout.setVisibility(View.VISIBLE);
                    share_layout.startAnimation(mAnimTran);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                // A text-only level plays the text sound, hides the picture view and still shows
                // the share row.
                if (coin.isSoundEnabled())
                    audioPlayer.play(this, R.raw.sound_text);
                imageRbn.setVisibility(View.GONE);
                share_layout.setVisibility(View.VISIBLE);
                share_layout.startAnimation(mAnimTran);
            }
            // createWord and randomChars both read word_array, and randomChars writes the answer
            // letters over the filler, so these three calls must stay in this order.
            word_array = getWord(theWord);
            createWord(word_array.length);
            randomChars();
            TextView txtLevel = findViewById(R.id.textView2);
            txtLevel.setText(" " + lvl + " ");
            TextView txtdiamond = findViewById(R.id.textView1);
            txtdiamond.setText(coins);
        } else {
            // Shown when every level in LevelData.xml is done. word_array and the slot row are not
            // built in this case, so the paid hints and the skip are hidden.
            btn_first.setVisibility(View.INVISIBLE);
            btn_bomb.setVisibility(View.INVISIBLE);
            btn_next.setVisibility(View.INVISIBLE);
            // The first button only dismisses the dialog. The second opens the store page for this
            // package.
            Dialog dialog = showAlertDialogFinal(getString(R.string.reset_msg_1), getString(R.string.reset_msg_2), R.drawable.ic_winner, getString(R.string.later),
                    getString(R.string.appstory));
            Button posBtn = dialog.findViewById(R.id.dialogBtn);
            Button nagBtn = dialog.findViewById(R.id.dialogBtn2);


            posBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            nagBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + TheGame.this
                                    .getPackageName()));
                    startActivity(intent);
                }
            });
            dialog.show();
        }

        // Inside the EEA, or when the location is unknown: UNKNOWN loads the consent form, a
        // stored choice is applied again, and NON_PERSONALIZED also reloads the banner with the
        // npa extra. Outside the EEA the banner is reloaded with a plain request.
        final ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-0000000000000000"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                if(ConsentInformation.getInstance(getApplicationContext()).isRequestLocationInEeaOrUnknown()) {
                    if (consentStatus == ConsentStatus.UNKNOWN) {
                        // form is assigned further down in onCreate, and this line reads the field
                        // at the time the callback runs.
                        form.load();
                    } else if (consentStatus == ConsentStatus.PERSONALIZED) {
                        ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.PERSONALIZED);
                    } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        loadAdsNonPersonalize();
                    }
                }
                else {
                    loadAdsPersonalize();
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });

        // privacyUrl stays null if the URL cannot be parsed.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://policy.example/privacy-policy");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Once loaded, the form shows itself through showForm. When it closes, the choice is
        // stored and the banner reloaded to match. The form is loaded only from the UNKNOWN branch
        // above.
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        showForm();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed.
                        if (consentStatus == ConsentStatus.PERSONALIZED) {

                            ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.PERSONALIZED);
                            loadAdsPersonalize();

                        } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {

                            ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                            loadAdsNonPersonalize();

                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        // First-letter hint. It costs how_much_for_first_letter coins, puts word_array[0] into the
        // last slot (the one filled first), locks that slot and hides one matching letter button.
        // If that resource held 25 and the balance were 40, "lvl|15" is saved before the letter
        // appears.
        btn_first.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ThisApplication.getInstance().trackEvent("TheGame", "BtnFirst", "BtnFirst Clicked");

                int user_coins;
                int value = 0;
                user_coins = Integer.parseInt(coins);
                value = Integer.parseInt(getString(R.string.how_much_for_first_letter));
                // With too few coins, the else branch offers the coin screen instead.
                if (user_coins >= value) {
                    btn_first.setVisibility(View.INVISIBLE);
                    // minus the coins for first letter
                    coins = ""
                            + (Integer.parseInt(coins) - Integer
                            .parseInt(getString(R.string.how_much_for_first_letter)));
                    // update /write the coin after it decreased
                    TextView txtdiamond = findViewById(R.id.textView1);
                    txtdiamond.setText(coins);
                    playSound(hintSound);
                    // Saving at once keeps the deduction even if the activity closes before the
                    // level ends.
                    writeData(Integer.parseInt(lvl) + "|" + Integer.parseInt(coins));

                    // A letter already in the last slot goes back to its button first.
                    if (word_btn[word_btn.length - 1].getText().length() > 0) {
                        // performClick runs charOnClick for that slot, which clears it and makes
                        // its letter button visible again.
                        word_btn[word_btn.length - 1].performClick();
                    }
                    word_btn[word_btn.length - 1].setText(word_array[0]);
                    word_btn[word_btn.length - 1]
                            .setBackgroundResource(R.drawable.matchbox2);
                    // With no listener, the revealed letter cannot be tapped back out of its slot.
                    word_btn[word_btn.length - 1].setOnClickListener(null);
                    word_btn[word_btn.length - 1].startAnimation(mAnimShowing);
                    // Hides only the first visible letter button showing that letter, matching the
                    // one letter placed.
                    for (int i = 0; i < 12; i++) {
                        if (randBtn[i].getVisibility() == View.VISIBLE
                                && randBtn[i].getText().equals(word_array[0])) {
                            randBtn[i].setVisibility(View.INVISIBLE);
                            // to get out of the loop can get help using i
                            // var or using break
                            i = 12;

                        }
                    }
                    // The revealed letter may complete the word, so the answer is checked again.
                    createResult();
                } else {
                    // Both choices leave this instance. One opens the coin screen; the other
                    // restarts the level, which deals new letters and empties the slots.
                    final Dialog dialog = showAlertDialog(getString(R.string.first_letter_msg_2),
                            getString(R.string.earncoin), getString(R.string.ok));
                    final Button posBtn = dialog.findViewById(R.id.dialogBtn);
                    final Button nagBtn = dialog.findViewById(R.id.dialogBtn2);
                    posBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(TheGame.this, EarnCoinActivity.class);
                            startActivity(intent);
                            playSound(shortSoundEarn);
                            finish();
                            dialog.dismiss();
                        }
                    });
                    nagBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                            startActivity(getIntent());
                            finish();
                        }
                    });

                    dialog.show();
                }
            }
        });
        // Costs how_much_for_bomb coins and hides up to three letters that are not in the answer,
        // through remove3Chars.
        btn_bomb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ThisApplication.getInstance().trackEvent("TheGame", "BtnBomb", "BtnBomb Clicked");
                int user_coins;
                int value = 0;

                user_coins = Integer.parseInt(coins);
                value = Integer.parseInt(getString(R.string.how_much_for_bomb));
                if (user_coins >= value) {

                    // Hiding the button allows the bomb only once per activity instance.
                    btn_bomb.setVisibility(View.INVISIBLE);
                    // minus the coins
                    coins = "" + (Integer.parseInt(coins) - Integer.parseInt(getString(R.string.how_much_for_bomb)));
                    //update the coin after using the bomb
                    TextView txtdiamond = findViewById(R.id.textView1);
                    txtdiamond.setText(coins);
                    writeData(Integer.parseInt(lvl) + "|" + Integer.parseInt(coins));
                    remove3Chars();

                } else {
                    final Dialog dialog = showAlertDialog(getString(R.string.bomb_msg_2),
                            getString(R.string.earncoin), getString(R.string.ok));
                    final Button posBtn = dialog.findViewById(R.id.dialogBtn);
                    final Button nagBtn = dialog.findViewById(R.id.dialogBtn2);
                    posBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(TheGame.this, EarnCoinActivity.class);
                            startActivity(intent);
                            playSound(shortSound);
                            finish();
                            dialog.dismiss();
                        }
                    });
                    nagBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            startActivity(getIntent());
                            finish();
                        }
                    });

                    dialog.show();
                }
            }
        });
        // Skipping checks the balance before offering the confirmation dialog.
        btn_next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ThisApplication.getInstance().trackEvent("TheGame", "BtnSkip", "BtnSkip Clicked");
                if (Integer.parseInt(coins) >= Integer.parseInt(getString(R.string.how_much_for_skip))) {

                    final Dialog dialog = showAlertDialogSkip(getString(R.string.skip_msg_3),
                            getString(R.string.skip_msg_1), R.drawable.help, getString(R.string.yes),
                            getString(R.string.no));
                    final Button posBtn = dialog.findViewById(R.id.dialogBtn);
                    final Button nagBtn = dialog.findViewById(R.id.dialogBtn2);
                    posBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The balance is tested again on confirming, before the price is
                            // taken.
                            if (Integer.parseInt(coins) >= Integer.parseInt(getString(R.string.how_much_for_skip))) {
                                //minus the skip price to the diamond
                                coins = ""
                                        + (Integer.parseInt(coins) - Integer
                                        .parseInt(getString(R.string.how_much_for_skip)));
                                //update the new diamond
                                TextView txtdiamond = findViewById(R.id.textView1);
                                txtdiamond.setText(coins);
                                //move to the next level
                                writeData(Integer.parseInt(lvl) + 1 + "|"
                                        + Integer.parseInt(coins));
                                // Finishing and restarting with the same intent reloads this
                                // screen, which now reads the advanced level.
                                finish();
                                startActivity(getIntent());

                            }
                            dialog.dismiss();
                        }
                    });
                    nagBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                } else {

                    final Dialog dialog = showAlertDialog(getString(R.string.skip_msg_2),
                            getString(R.string.earncoin), getString(R.string.ok));
                    final Button posBtn = dialog.findViewById(R.id.dialogBtn);
                    final Button nagBtn = dialog.findViewById(R.id.dialogBtn2);
                    posBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(TheGame.this, EarnCoinActivity.class);
                            startActivity(intent);
                            playSound(shortSoundEarn);
                            dialog.dismiss();
                            finish();
                        }
                    });
                    nagBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            startActivity(getIntent());
                            finish();
                        }
                    });

                    dialog.show();
                }
            }
        });

        // The back button leaves through onBackPressed, then plays the earn sound.
        btn_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
                playSound(shortSoundEarn);
            }
        });

        // The coin icon opens the coin screen and closes the game, so returning starts a fresh
        // instance.
        btn_coin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TheGame.this, EarnCoinActivity.class);
                startActivity(intent);
                playSound(shortSoundEarn);
                finish();
            }
        });

        // One listener serves the three share buttons, which it tells apart by view id. It needs a
        // connection and first builds an image Uri from the root view.
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Commons.isNetworkAvailable(mContext)) {

                    ShareToSocial shareToS = new ShareToSocial(mContext);
                    Uri uri = Commons.getScoreUri(mContext,
                            TheGame.this.findViewById(R.id.root));

                    switch (view.getId()) {
                        case R.id.button8: {
                            shareToS.shareOnFacebook(
                                    TheGame.this,
                                    uri);
                        }
                        break;

                        case R.id.button11: {
                            // for whatsapp
                            shareToS.shareByIntent(
                                    uri,
                                    "com.whatsapp",
                                    "image/*",
                                    "ساعدوني في حل هذه المرحلة في #لعبة #وصلة #كرة_القدم ", "text/plain");
                        }
                        break;
                        case R.id.button10: {
                            // for instagram
                            shareToS.shareByIntent(
                                    uri,
                                    "com.instagram.android",
                                    "image/*",
                                    "ساعدوني في حل هذه المرحلة في #لعبة #وصلة #كرة_القدم ", "text/plain");


                        }
                        break;
                    }

                } else {

                    // Without a network, only an alert is shown and nothing is shared.
                    Commons.showNetAlert(mContext, mContext.getString(R.string.alert),
                            mContext.getString(R.string.alert_net_msg));
                }

            }
        };

        button8 = findViewById(R.id.button8);
        button8.setOnClickListener(listener);

        button10 = findViewById(R.id.button10);
        button10.setOnClickListener(listener);

        button11 = findViewById(R.id.button11);
        button11.setOnClickListener(listener);

    }

    /**
     * Creates the SoundPool, using game audio attributes on Lollipop and later or the older
     * constructor with six streams before that, then loads each effect and keeps its id.
     * setVolumeControlStream makes the volume keys act on the music stream while this screen is
     * open.
     */
    private void initSounds() {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(
                            AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            sounds = new SoundPool.Builder().setAudioAttributes(audioAttributes)
                    .build();
        } else {
            // getting sound ON
            sounds = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
        }
        winSound = sounds.load(this, R.raw.win, 1);
        failureSound = sounds.load(this, R.raw.failure, 1);
        clickSound = sounds.load(this, R.raw.a5, 1);
        sound_image = sounds.load(this, R.raw.sound_image, 1);
        sound_text = sounds.load(this, R.raw.sound_text, 1);
        levelSound = sounds.load(this, R.raw.level_completed, 1);
        shortSound = sounds.load(this, R.raw.shortclick, 1);
        shortSoundEarn = sounds.load(this, R.raw.correctf1, 1);
        hintSound = sounds.load(this, R.raw.show_letter, 1);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Releasing the SoundPool frees every loaded effect, so playSound must not be called after
     * this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        sounds.release();
    }


    /**
     * Plays a SoundPool id once, at full volume on both channels and normal rate, and only when
     * EarnCoin reports sound enabled.
     */
    private void playSound(int rid) {
        if (coin.isSoundEnabled())
            sounds.play(rid, 1, 1, 0, 0, 1);
    }

    /**
     * Adds len empty slots to world_layout, each given charOnClick as its listener and an id from
     * 0 to len-1.
     */
    private void createWord(int len) {

        LinearLayout linearLayout = findViewById(R.id.world_layout);
        LayoutParams layoutParams = new LayoutParams(
                (int) getResources().getDimension(R.dimen.chart_width2),
                (int) getResources().getDimension(R.dimen.chart_height2));
        LayoutParams layoutParams2 = new LayoutParams(
                (int) getResources().getDimension(R.dimen.chart_width2),
                (int) getResources().getDimension(R.dimen.chart_height2), 1);

        word_btn = new Button[len];

        for (int i = 0; i < len; i++) {
            word_btn[i] = new Button(getApplicationContext());
            word_btn[i].setText("");
            word_btn[i].setId(i);
            word_btn[i].setTextColor(Color.parseColor("#ffffff"));
            word_btn[i].setLayoutParams(layoutParams);

            // More than eight slots get weight 1 and text size 10 so they share the row; otherwise
            // they use fixed dimensions and size 15. For example, a 9-letter answer takes the
            // weighted branch and a 5-letter answer the fixed one.
            if (8 < len) {
                word_btn[i].setLayoutParams(layoutParams2);

                word_btn[i].setTextSize(10);
            } else {
                word_btn[i].setLayoutParams(layoutParams);
                word_btn[i].setTextSize(15);
            }


            word_btn[i].setBackgroundResource(R.drawable.matchbox);
            linearLayout.addView(word_btn[i]);
            word_btn[i].setOnClickListener(charOnClick(word_btn[i]));
            tf = Typeface.createFromAsset(getAssets(), "font/hacen.otf");
            word_btn[i].setTypeface(tf);
        }
    }

    /**
     * Gives all twelve letter buttons random filler, then writes each answer letter onto a
     * different button picked from a shuffled list of positions, so every answer letter appears at
     * least once. The answer can have at most twelve letters, because each letter takes one
     * position from the list.
     */
    private void randomChars() {
        Random randomGen = new Random();

        for (int i = 0; i < 12; i++) {
            randBtn[i].setOnClickListener(randCharClick(randBtn[i], i));
            // nextInt(25) yields 0 to 24.
            int rndInt = randomGen.nextInt(25) + 0;

            randBtn[i].setText(chars[rndInt]);
            tf = Typeface.createFromAsset(getAssets(), "font/hacen.otf");
            randBtn[i].setTypeface(tf);
        }

        // shuffle the word
        List<Integer> list_of_int = new LinkedList<Integer>();

        for (int i = 0; i < 12; i++) {
            list_of_int.add(i);
        }

        // For a 4-letter answer and a shuffle starting 7, 2, 11, 0, buttons 7, 2, 11 and 0 receive
        // the letters in answer order, and the rest keep their filler.
        Collections.shuffle(list_of_int);
        for (int i = 0; i < word_array.length; i++) {
            int n = list_of_int.remove(0);
            randBtn[n].setText(word_array[i]);
        }

    }

    /**
     * the click listener on every answer slot button
     *
     * @param btn the button
     * @return the listener that clears the slot
     */
    private View.OnClickListener charOnClick(final Button btn) {
        // Clearing a slot lowers index, makes one hidden letter button showing the slot's text
        // visible again, and checks the answer again.
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(clickSound);
                index--;

                for (int j = 0; j < 12; j++) {
                    // The loop stops at the first match, so only one button comes back even when
                    // several hidden buttons show the same letter.
                    if ((randBtn[j].getVisibility() == View.INVISIBLE)
                            && (randBtn[j].getText() == btn.getText())) {
                        randBtn[j].setVisibility(View.VISIBLE);
                        break;
                    }
                }
                btn.setText("");
                btn.setBackgroundResource(R.drawable.matchbox);
                createResult();
            }
        };
    }

    /**
     * Does nothing once every slot is filled. Otherwise it plays the next tap sound, hides the
     * tapped button and writes its letter into the highest-index empty slot.
     */
    private View.OnClickListener randCharClick(final Button btn, int i) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (resultWord.length() != word_array.length) {

                        // After ten placements index is 10 and wraps to 0 before the sound is
                        // chosen. A negative value left by removals also restarts at 0.
                        if (index == char_sounds.length || index < 0)
                            index = 0;

                        if (coin.isSoundEnabled())
                            audioPlayer.play(TheGame.this,
                                    char_sounds[index]);
                        index = index + 1;
                        v.setVisibility(View.INVISIBLE);
                        for (int j = word_array.length - 1; j >= 0; j--) {
                            if (word_btn[j].getText() == "") {
                                word_btn[j]
                                        .setBackgroundResource(R.drawable.matchbox2);
                                word_btn[j].setText(btn.getText());
                                break;
                            }
                        }
                    }
                    // Runs even when the slots were already full, so a full row is checked again
                    // on every tap.
                    createResult();

                } catch (Exception e) {
                    // Any exception is printed, and the tap has no further effect.
                    e.printStackTrace();
                }

            }
        };
    }

    /**
     * Joins the filled slots from the last index to the first, which is the order they were filled
     * in. It decides only when every slot holds a letter; for example, two letters in a
     * three-letter answer give length 2, and nothing happens.
     */
    private void createResult() {
        resultWord = "";
        for (int i = word_array.length - 1; i >= 0; i--) {
            if (word_btn[i].getText() != "") {
                resultWord += word_btn[i].getText();
            }
        }
        // check the result
        if (resultWord.length() == word_array.length) {
            // A wrong full answer plays the failure sound, flashes the four alert images and gives
            // every slot the matchbox4 background until mAnimFlash2 ends.
            if (!resultWord.equalsIgnoreCase(theWord)) {
                playSound(failureSound);

                hintAlert1.startAnimation(mAnimFlash);
                hintAlert2.startAnimation(mAnimFlash);
                hintAlert3.startAnimation(mAnimFlash);
                hintAlert4.startAnimation(mAnimFlash);

                // animation
                for (int i = 0; i < word_btn.length; i++) {

                    word_btn[i].setBackgroundResource(R.drawable.matchbox4);
                    word_btn[i].startAnimation(mAnimFlash2);
                }

            } else {
                // A correct answer opens the win dialog, which also saves the progress.
                showMyDialog(1, null);
            }
        }

    }

    /**
     * Splits the answer into one string per char, so a three-letter answer yields a three-element
     * array.
     */
    private String[] getWord(String string) {

        String[] arr = string.split("");
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < arr.length; i++) {
            list.add(arr[i]);
        }

        // Removes at most one empty entry: the leading empty element that split("") yields on
        // older Java versions. Otherwise this removes nothing.
        list.remove("");

        arr = list.toArray(new String[list.size()]);

        return arr;
    }

    /**
     * Builds the result dialog. Type 1, the only value passed in this class, plays the win sound,
     * shows the points and saves the next level with the new balance. Type 2 only plays the
     * failure sound. Any other value shows the picture at url, and a tap on it closes the dialog.
     */
    private void showMyDialog(final int i, String url) {
        final Dialog dialog = new Dialog(TheGame.this, R.style.dialogStyle);

        dialog.setContentView(R.layout.dialog);

        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // A win is worth one coin per answer letter.
        String points = "" + word_array.length;
        smart_Image = dialog.findViewById(R.id.imageDialog);
        dialogBtn = dialog.findViewById(R.id.dialogBtn);
        TextView txtScore = dialog.findViewById(R.id.points);
        tf = Typeface.createFromAsset(getAssets(), "font/gsstwo.ttf");
        dialogBtn.setTypeface(tf);
        if (i == 1) {
            playSound(winSound);

            smart_Image.setImageResource(R.drawable.corect);
            smart_Image.startAnimation(mAnimZoom);

            dialogBtn.setText(" متابعة ");
            txtScore.setText("+" + points);
            // Level 7, 30 coins and a 5-letter answer save "8|35". The fields lvl and coins keep
            // their old values, and the listener below still reads the old lvl.
            writeData(Integer.parseInt(lvl) + 1 + "|"
                    + (Integer.parseInt(coins) + Integer.parseInt(points)));

        } else if (i == 2) {
            playSound(failureSound);
        } else {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            txtScore.setVisibility(View.GONE);
            dialogBtn.setVisibility(View.GONE);
            coinIcn = dialog.findViewById(R.id.dialogIcon);
            coinIcn.setVisibility(View.GONE);
            smart_Image.setImageUrl(url);
            smart_Image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
        }

        // The listener is attached after show. In the picture branch the button is hidden, so this
        // listener never fires there.
        dialog.show();
        dialogBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (i > 0) {
                    // True when the level just won is a multiple of ten, including 0. For example,
                    // level 10 gives 11 % 10 == 1. That opens the end-of-group dialog, whose
                    // button shows the interstitial with the flag set, so the activity closes
                    // afterwards.
                    if (((Integer.parseInt(lvl)+1)%10) == 1) {
                        final Dialog dialog3 = showAlertDialogLevel(
                                getString(R.string.level_title), getString(R.string.level_msg), R.drawable.ic_launcher,
                                getString(R.string.level_yes), null);
                        posBtn = dialog3.findViewById(R.id.dialogBtn);
                        posBtn.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog3.dismiss();
                                isGroupLevelFinished = true;
                                showInterstitialAd(isGroupLevelFinished);
                            }
                        });
                        dialog3.show();
                    }

                    else {
                        // Other levels show the interstitial every number_of_stage_ad levels when
                        // the lookup succeeds. With 3 there, levels 3, 6 and 9 show it; every
                        // other level restarts at once.
                        if((Integer.parseInt(lvl))%(Integer.parseInt(getString(R.string.number_of_stage_ad))) == 0) {
                            if(isInternetAvailable()==true){
                                // show advertisement
                                showInterstitialAd(isGroupLevelFinished);
                            }else{
                                finish();
                                startActivity(getIntent());
                            }
                        }
                        else{
                            finish();
                            startActivity(getIntent());
                        }
                    }
                }
                // The result dialog is dismissed on every path, after the finish or the ad has
                // been requested.
                dialog.dismiss();
            }
        });

    }

    /**
     * Resolves a host name on the calling thread, which here is the UI thread. It returns true
     * whenever the lookup produces an address and false on any exception.
     */
    public boolean isInternetAvailable() {
        try {
            final InetAddress address = InetAddress.getByName("google.com");
            return !address.equals("");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Shows the loaded interstitial, whose callbacks then close or restart the activity. With none
     * loaded, it does the same directly. The parameter shadows the static field of the same name.
     */
    private void showInterstitialAd(boolean isGroupLevelFinished){
        if (mInterstitialAd != null) {
            mInterstitialAd.show(TheGame.this);
        } else {
            if(isGroupLevelFinished == true) {
                finish();
            }
            else {
                // reload the activity ( reload the game again )
                finish();
                startActivity(getIntent());
            }
        }
    }

    /**
     * MODE_PRIVATE without MODE_APPEND replaces the whole file by data. Write errors are dropped.
     */
    private void writeData(String data) {
        // Every caller passes "level|coins", for example "8|35", which is the format onCreate
        // splits on.
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
                    openFileOutput("thewords.dat", MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
        }
    }

    /**
     * Returns the file contents with line breaks dropped. It returns "" when the file is missing
     * or cannot be read.
     */
    private String readData() {
        String ret = "";
        try {
            InputStream inputStream = openFileInput("thewords.dat");
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(
                        inputStream);
                BufferedReader bufferedReader = new BufferedReader(
                        inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }
                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (IOException e) {
        }
        return ret;
    }

    /**
     * Hides up to three letter buttons whose letter is not in the answer, visiting them in random
     * order. It stops early once all twelve have been checked.
     */
    public void remove3Chars() {
        int hidden = 0;
        List<Integer> list_of_int = new LinkedList<Integer>();

        for (int i = 0; i < 12; i++) {
            list_of_int.add(i);
        }

        Collections.shuffle(list_of_int);
        // If only two buttons hold letters outside the answer, both are hidden and the loop leaves
        // through the break once the list is empty.
        while (hidden != 3) {
            if (!list_of_int.isEmpty()) {

                int n = list_of_int.remove(0);
                // Membership is tested on exact text against word_array, so a button showing any
                // answer letter is never hidden.
                if (!Arrays.asList(word_array).contains(
                        randBtn[n].getText().toString())) {
                    randBtn[n].setVisibility(View.INVISIBLE);
                    hidden++;
                    playSound(hintSound);
                    randBtn[n].startAnimation(mAnimHeading);
                }
            } else {
                break;
            }

        }
    }


    /**
     * Loads entry levelIndex of assets/LevelData.xml. An index at or past the end sets isLast. Any
     * parse or I/O error is printed and leaves the level fields at their defaults.
     */
    private void parseXML(int levelIndex) {
        // The whole file is parsed on every call, and the handler returns every level. Only the
        // selected entry is copied into the fields.
        String fileName = "LevelData.xml";
        AssetManager assetManager = getBaseContext().getAssets();
        InputStream inputStream = null;
        try {
            // Create a new SAX parser
            inputStream = assetManager.open(fileName);
            SAXParserFactory saxPF = SAXParserFactory.newInstance();
            SAXParser saxP = saxPF.newSAXParser();
            XMLReader xmlR = saxP.getXMLReader();
            // Create a new ContentHandler and apply it to the XML-Reader
            LevelSAXParserHandler myXMLHandler = new LevelSAXParserHandler();
            xmlR.setContentHandler(myXMLHandler);
            xmlR.parse(new InputSource(inputStream));
            ArrayList<Level> level_Array = myXMLHandler.getLevelList();

            // A negative index, as for a saved level of 0, passes this test, so get throws and the
            // catch below prints the error.
            if (levelIndex >= level_Array.size()) {
                isLast = true;
            } else {
                Level level = level_Array.get(levelIndex);
                riddleText = level.getText();
                Ribbon_Image = level.getImage();
                theWord = level.getAnswer();
                Ribbon = level.getRibbon();
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a dialog from dialog3 without showing it. The first argument becomes the message
     * text, and a null label hides that button.
     */
    private Dialog showAlertDialog(String title, String posTxt, String negTxt) {
        Dialog dialog = new Dialog(TheGame.this, R.style.dialogStyle);

        dialog.setContentView(R.layout.dialog3);
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        posBtn = dialog.findViewById(R.id.dialogBtn);
        nagBtn = dialog.findViewById(R.id.dialogBtn2);
        dialog_msg = dialog.findViewById(R.id.dialog_msg);

        if (posTxt == null) {
            posBtn.setVisibility(View.GONE);
        } else {
            posBtn.setText(posTxt);
        }
        if (negTxt == null) {
            nagBtn.setVisibility(View.GONE);
        } else {
            nagBtn.setText(negTxt);
        }
        dialog_msg.setText(title);
        tf = Typeface.createFromAsset(getAssets(), "font/arabicLight.otf");

        dialog_msg.setTypeface(tf);
        posBtn.setTypeface(tf);
        nagBtn.setTypeface(tf);
        return dialog;
    }

    /**
     * Builds a dialog from dialog2 without showing it, using the same pattern plus an icon and
     * separate title and message.
     */
    private Dialog showAlertDialogSkip(String title, String msg, int icon,
                                       String posTxt, String negTxt) {

        Dialog dialog = new Dialog(TheGame.this, R.style.dialogStyle);
        dialog.setContentView(R.layout.dialog2);
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        ImageView coinIcn = dialog.findViewById(R.id.dialogIcon);
        posBtn = dialog.findViewById(R.id.dialogBtn);
        nagBtn = dialog.findViewById(R.id.dialogBtn2);
        dialog_title = dialog.findViewById(R.id.dialog_title);
        dialog_msg = dialog.findViewById(R.id.dialog_msg);

        coinIcn.setImageResource(icon);
        if (posTxt == null) {
            posBtn.setVisibility(View.GONE);
        } else {
            posBtn.setText(posTxt);
        }
        if (negTxt == null) {
            nagBtn.setVisibility(View.GONE);
        } else {
            nagBtn.setText(negTxt);
        }
        dialog_title.setText(title);
        dialog_msg.setText(msg);
        tf = Typeface.createFromAsset(getAssets(), "font/arabicLight.otf");

        dialog_title.setTypeface(tf);
        dialog_msg.setTypeface(tf);
        posBtn.setTypeface(tf);
        nagBtn.setTypeface(tf);
        return dialog;
    }

    /**
     * Builds the end-of-group dialog from dialog_level, with only a positive button.
     */
    private Dialog showAlertDialogLevel(String title, String msg, int icon, String posTxt, String negTxt) {
        final Dialog dialog = new Dialog(TheGame.this, R.style.dialogStyle);
        dialog.setContentView(R.layout.dialog_level);
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        posBtn = dialog.findViewById(R.id.dialogBtn);
        dialog_title = dialog.findViewById(R.id.dialog_title);
        dialog_text = dialog.findViewById(R.id.dialog_text);

        if (posTxt == null) {
            posBtn.setVisibility(View.GONE);
        } else {
            posBtn.setText(posTxt);
        }

        dialog_title.setText(title);
        dialog_text.setText(msg);
        // The level sound plays while the dialog is being built, before the caller shows it.
        playSound(levelSound);

        tf = Typeface.createFromAsset(getAssets(), "font/arabicLight.otf");
        dialog_title.setTypeface(tf);
        dialog_text.setTypeface(tf);
        posBtn.setTypeface(tf);

        return dialog;
    }

    /**
     * Builds the all-levels-done dialog from dialog_final, using the hacen font instead of
     * arabicLight.
     */
    private Dialog showAlertDialogFinal(String title, String msg, int icon, String posTxt, String negTxt) {
        Dialog dialog = new Dialog(TheGame.this, R.style.dialogStyle);
        dialog.setContentView(R.layout.dialog_final);
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        ImageView coinIcn = dialog.findViewById(R.id.dialogIcon);
        posBtn = dialog.findViewById(R.id.dialogBtn);
        nagBtn = dialog.findViewById(R.id.dialogBtn2);
        dialog_title = dialog.findViewById(R.id.dialog_title);
        dialog_msg = dialog.findViewById(R.id.dialog_msg);

        coinIcn.setImageResource(icon);
        if (posTxt == null) {
            posBtn.setVisibility(View.GONE);
        } else {
            posBtn.setText(posTxt);
        }
        if (negTxt == null) {
            nagBtn.setVisibility(View.GONE);
        } else {
            nagBtn.setText(negTxt);
        }
        dialog_title.setText(title);
        dialog_msg.setText(msg);
        tf = Typeface.createFromAsset(getAssets(), "font/hacen.otf");

        dialog_title.setTypeface(tf);
        dialog_msg.setTypeface(tf);
        posBtn.setTypeface(tf);
        nagBtn.setTypeface(tf);
        return dialog;
    }

    /**
     * Called only from onConsentFormLoaded, so the form is shown once it has loaded.
     */
    private void showForm() {
        // Consent has been requested.
        form.show();
    }

    /**
     * Reloads the banner with the npa extra set to "1", which asks AdMob for non-personalised ads.
     */
    private void loadAdsNonPersonalize() {
        // Use an extras bundle to send the npa parameter, and comply with GDPR
        // guidelines.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        adView.loadAd(adRequest);
    }

    /**
     * Reloads the banner with a plain request.
     */
    private void loadAdsPersonalize() {
        // User prefers personalized ads.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    /**
     * Results from started activities are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
