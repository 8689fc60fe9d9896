/*
 * Displays the game's level groups in a grid and decides, from a saved progress value, which
 * groups are open, which one is animated and how many stars each shows. onResume reads the first
 * "|"-separated field of a private file and turns it into the fields lvl and group. It then
 * reparses the LevelData.xml asset into a fresh CustomAdapter, whose getView reads those fields
 * for every cell. Tapping an open cell starts TheGame. The sound pool created in onCreate is
 * released in onDestroy.
 */
package com.tortafen.wasla.koora.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortafen.wasla.koora.R;
import com.tortafen.wasla.koora.tools.EarnCoin;
import com.tortafen.wasla.koora.tools.LevelGroup;
import com.tortafen.wasla.koora.tools.LevelSAXParserHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class LevelGroupActivity extends Activity {
    Animation ZoomPlay;
    private CustomAdapter adapter;
    Button btn_back;
    EarnCoin coin;
    Typeface custom_font;
    Typeface mFontBack;
    GridView mGridview;
    ArrayList<LevelGroup> mGroupList;
    private int mSoundLevel;
    SoundPool sounds;
    TextView txtLevel;
    /**
     * Holds the saved progress minus one as a decimal string, and every reader parses it again
     * with Integer.parseInt.
     */
    private String lvl = "0";
    /**
     * Index of the group that gets partial stars; groups before it show all stars. It is set only
     * in onResume.
     */
    private int group = 0;
    String packagePart1 = "co";
    String packagePart2 = "m.to";
    String packagePart3 = "rta";
    String packagePart4 = "fen.";
    String packagePart5 = "was";
    String packagePart6 = "la.ko";
    String packagePart7 = "ora";

    class BackClickListener implements View.OnClickListener {
        public void onClick(View view) {
            LevelGroupActivity.this.onBackPressed();
        }
    }

    class GroupClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // A cell is open when its index is at most (lvl + 1) / 10. With lvl 24 that is 25 / 10
            // = 2, so positions 0 to 2 respond and later ones are ignored. getView uses the same
            // formula to decide which cells look open.
            if (position <= (Integer.parseInt(LevelGroupActivity.this.lvl) + 1) / 10) {
                Intent intent = new Intent(LevelGroupActivity.this, TheGame.class);
                // The intent carries no extras, so the tapped position is not passed to TheGame.
                LevelGroupActivity.this.startActivity(intent);
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_group_level);
        this.coin = new EarnCoin(getApplicationContext());
        this.ZoomPlay = AnimationUtils.loadAnimation(this, R.anim.zoom_play);
        this.custom_font = Typeface.createFromAsset(getAssets(), "font/hacen.otf");
        this.mFontBack = Typeface.createFromAsset(getAssets(), "font/gsstwo.ttf");
        this.txtLevel = findViewById(R.id.txtview1);
        this.txtLevel.setTypeface(this.custom_font);
        this.mGridview = findViewById(R.id.gridView1);
        this.btn_back = findViewById(R.id.button1);
        this.btn_back.setTypeface(this.mFontBack);
        this.btn_back.setOnClickListener(new BackClickListener());
        // The expected package name is assembled from the packagePart fields and compared with the
        // running package. Any difference reaches the null dereference below, which throws a
        // NullPointerException before sounds and grid clicks are set up.
        if (getPackageName().compareTo(new StringBuilder(String.valueOf(this.packagePart1)).append(this.packagePart2).append(this.packagePart3).append(this.packagePart4).append(this.packagePart5).append(this.packagePart6).append(this.packagePart7).toString()) != 0) {
            // Deliberately crash when running under a different package name
            ((String) null).getBytes();
        }
        initSounds();
        this.mGridview.setOnItemClickListener(new GroupClickListener());
    }

    private void initSounds() {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Up to four streams may play at once, and the id returned by load is the value playSound
        // takes.
        this.sounds = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        this.mSoundLevel = this.sounds.load(this, R.raw.sound_level, 1);
    }

    private void playSound(int sound) {
        // Sound plays only when the EarnCoin instance reports it enabled, at full volume on both
        // channels, with no loop and at normal rate.
        if (this.coin.isSoundEnabled()) {
            this.sounds.play(sound, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    protected void onResume() {
        super.onResume();
        // Stops the zoom started on the current cell during an earlier display before the grid is
        // rebuilt.
        this.ZoomPlay.cancel();
        // Only the text before the first "|" is used. A missing or unreadable file gives an empty
        // string, which the next check turns into "0", and a non-numeric first field makes
        // parseInt throw.
        this.lvl = readData().split("\\|")[0];
        if (this.lvl.isEmpty()) {
            this.lvl = "0";
        }
        // Example: a saved 21 gives lvl 20 and group 20 / 10 = 2, and since 20 % 10 is 0 the group
        // drops to 1. A saved 25 gives lvl 24 and group 2. A saved "0" gives lvl -1 and group 0,
        // because Java integer division truncates toward zero.
        this.lvl = String.valueOf(Integer.parseInt(this.lvl) - 1);
        this.group = Integer.parseInt(this.lvl) / 10;
        if (Integer.parseInt(this.lvl) % 10 == 0) {
            this.group--;
        }
        TextView Level_info = findViewById(R.id.level_count);
        Level_info.setText(this.lvl);
        // Reparsing creates a new adapter, which also resets the clearanim flag set in onPause. If
        // the XML yields no groups, the grid keeps its previous adapter.
        parseXML();
    }

    protected void onPause() {
        super.onPause();
        // The adapter stays null when parsing failed or found no groups.
        if (this.adapter != null) {
            this.adapter.clearAnimation();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        this.sounds.release();
    }

    /**
     * Lines are joined without separators, so line breaks in the file are lost. Any IOException,
     * including a missing file, leaves the empty string as the result.
     */
    private String readData() {
        String ret = "";
        try {
            InputStream inputStream = openFileInput("thewords.dat");
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder stringBuilder = new StringBuilder();
                while (true) {
                    String receiveString = bufferedReader.readLine();
                    if (receiveString == null) {
                        break;
                    }
                    stringBuilder.append(receiveString);
                }
                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (IOException e) {
        }
        return ret;
    }

    private void parseXML() {
        AssetManager assetManager = getBaseContext().getAssets();
        try {
            InputStream inputStream = assetManager.open("LevelData.xml");
            XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            LevelSAXParserHandler myXMLHandler = new LevelSAXParserHandler();
            xmlReader.setContentHandler(myXMLHandler);
            xmlReader.parse(new InputSource(inputStream));
            this.mGroupList = myXMLHandler.getGroupList();
            // XML and I/O errors are caught below and only printed, which leaves mGroupList and
            // the grid unchanged.
            if (this.mGroupList.size() > 0) {
                this.adapter = new CustomAdapter(this.mGroupList);
                this.mGridview.setAdapter(this.adapter);
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class CustomAdapter extends BaseAdapter {
        /**
         * Once clearAnimation sets this flag it stays true for this adapter, so every later
         * getView strips animations from its cell.
         */
        boolean clearanim = false;
        ArrayList<LevelGroup> mGroupList;

        public CustomAdapter(ArrayList<LevelGroup> mDataList) {
            this.mGroupList = mDataList;
        }

        public int getCount() {
            return this.mGroupList.size();
        }

        public LevelGroup getItem(int position) {
            return this.mGroupList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public void clearAnimation() {
            this.clearanim = true;
            notifyDataSetChanged();
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LevelGroupActivity.this.getLayoutInflater().inflate(R.layout.levelgroup_items, parent, false);
                holder = new ViewHolder();
                holder.group_image = convertView.findViewById(R.id.group_image);
                holder.star_root = convertView.findViewById(R.id.star_root);
                holder.group_number = convertView.findViewById(R.id.group_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A recycled view may still carry the zoom from another position, so the animation is
            // removed before the cell is styled.
            convertView.clearAnimation();
            // gcount is the highest open index, and only the cell at exactly that index gets the
            // zoom animation.
            int gcount = (Integer.parseInt(LevelGroupActivity.this.lvl) + 1) / 10;
            if (position <= gcount) {
                holder.group_number.setText("" + (position + 1));
                holder.group_image.setBackgroundResource(R.drawable.groupl_count_bg);
            } else {
                holder.group_image.setBackgroundResource(R.drawable.groupl_locked_bg);
                holder.group_number.setText("");
            }
            if (position == gcount) {
                convertView.startAnimation(LevelGroupActivity.this.ZoomPlay);
            } else {
                convertView.clearAnimation();
            }
            // Every star starts gray, visible for open cells and gone for locked ones, so a
            // recycled cell never keeps colors from its previous position.
            for (int i = 0; i < holder.star_root.getChildCount(); i++) {
                ImageView star = (ImageView) holder.star_root.getChildAt(i);
                star.setBackgroundResource(R.drawable.star_gray);
                if (position <= gcount) {
                    star.setVisibility(View.VISIBLE);
                } else {
                    star.setVisibility(View.GONE);
                }
            }
            int j;
            // For the current group, an odd lvl colors (lvl / 2) % 5 stars: lvl 13 gives 6 % 5 =
            // 1, and lvl 11 gives none. An even lvl colors lvl / 2 % 5 stars, so lvl 14 gives 2,
            // except that a result of 0 colors every star, as with lvl 10. Groups before the
            // current one get all stars colored. These loops need the star row to hold at least
            // four children.
            if (position == LevelGroupActivity.this.group) {
                if (Integer.parseInt(LevelGroupActivity.this.lvl) % 2 == 1) {
                    j = Integer.parseInt(LevelGroupActivity.this.lvl) / 2;
                    for (int i = 0; i < j % 5; i++) {
                        ((ImageView) holder.star_root.getChildAt(i)).setBackgroundResource(R.drawable.star_colored);
                    }
                } else {
                    int sum_star_permision = Integer.parseInt(LevelGroupActivity.this.lvl) / 2 % 5;
                    if (sum_star_permision == 0) {
                        for (j = 0; j < holder.star_root.getChildCount(); j++) {
                            ((ImageView) holder.star_root.getChildAt(j)).setBackgroundResource(R.drawable.star_colored);
                        }
                    } else {
                        for (j = 0; j < sum_star_permision; j++) {
                            ((ImageView) holder.star_root.getChildAt(j)).setBackgroundResource(R.drawable.star_colored);
                        }
                    }
                }
            } else if (position < LevelGroupActivity.this.group) {
                for (j = 0; j < holder.star_root.getChildCount(); j++) {
                    ((ImageView) holder.star_root.getChildAt(j)).setBackgroundResource(R.drawable.star_colored);
                }
            }
            // This runs last so that the zoom started above for position gcount is also removed
            // once onPause has run.
            if (this.clearanim) {
                convertView.clearAnimation();
            }
            return convertView;
        }

        /**
         * Caches the three child views in the cell's tag so that recycled cells skip findViewById.
         */
        class ViewHolder {
            private FrameLayout group_image;
            private TextView group_number;
            private LinearLayout star_root;
        }
    }
}
