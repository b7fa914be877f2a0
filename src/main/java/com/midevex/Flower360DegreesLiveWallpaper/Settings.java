/*
 * Runs the settings screen: onCreate sizes the layout, shows a banner ad when online, and fills
 * the flower list and colour radio group from the saved preferences. A tap on a flower card saves
 * its type at once and redraws the list, while the colour is written only when the done menu item
 * is chosen. selectedIndex is static so FlowerAdapter can read it while binding, and appContext is
 * static so dpToPx can work without an instance.
 */
package com.midevex.Flower360DegreesLiveWallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Settings screen: the horizontal list picks the flower model and the radio group picks its colour.
 * Both are saved to the same preferences file that FlowerWallpaper reads in initScene.
 */
public class Settings extends AppCompatActivity {

    int screenWidth;
    int screenHeight;
    /**
     * Set in onCreate; dpToPx reads it, so a call before onCreate has run would find it null.
     */
    static Context appContext;
    String[] colorNames = {"Red", "Pink", "White", "Yellow"};
    String[] typeNames = {"Type1", "Type2", "Type3"};
    int[] flowerImages = {R.drawable.recyclerflower1, R.drawable.recyclerflower2, R.drawable.recyclerflower3};
    RecyclerView recyclerView;
    FlowerAdapter adapter;
    RadioGroup colorGroup;
    RadioButton redButton, pinkButton, whiteButton, yellowButton;
    SharedPreferences preferences;
    CardView flowerCard;
    ConnectionChecker networkChecker;
    boolean isOnline;
    Handler handler = new Handler();
    /**
     * Index of the highlighted flower card, read by FlowerAdapter on each bind and written here
     * from preferences and on taps.
     */
    public static int selectedIndex;

    /**
     * Any failure while adding the banner, such as a missing view, is swallowed, leaving the
     * screen without an ad.
     */
    private void loadBannerAd() {
        try {
            ((RelativeLayout) findViewById(R.id.bannerspace)).getLayoutParams().height = dpToPx(5);

            LinearLayout linear;

            linear = (LinearLayout) findViewById(R.id.bannerlinear);
            linear.setVisibility(View.VISIBLE);
            AdView ad = new AdView(this);
            ad.setAdSize(AdSize.BANNER);
            ad.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));
            FrameLayout layout = (FrameLayout) findViewById(R.id.banner);
            layout.addView(ad);

            AdRequest adRequest = new AdRequest.Builder().build();
            ad.loadAd(adRequest);
        } catch (Exception e) {
        }

    }

    public int selectedPosition = 0;

    public interface OnItemClickListener extends RecyclerTouchListener.ClickListener {
        void onClick(View view, int position);
    }

    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();
        // Scales by the display density. For example, at density 2 (320 dpi), 5 dp gives 10 px.
        int px = Math.round(dp * displayMetrics.density);
        return px;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settingsnew);
         /* Get Screen Width and Height */
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Assigned before loadBannerAd runs, because loadBannerAd calls dpToPx, which reads
        // appContext.
        appContext=getApplicationContext();
        networkChecker = new ConnectionChecker(Settings.this);
        isOnline = networkChecker.isConnectingToInternet();
        if (isOnline) {
            loadBannerAd();
        }
        colorGroup = (RadioGroup) findViewById(R.id.radiogroup_size);
        redButton = (RadioButton) findViewById(R.id.largesize);
        pinkButton = (RadioButton) findViewById(R.id.mediumsize);
        whiteButton = (RadioButton) findViewById(R.id.smallsize);
        yellowButton = (RadioButton) findViewById(R.id.randomsize);
        // ToolBar With Text Changes
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Settings");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaving through the toolbar arrow does not write the radio choice.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        flowerCard = (CardView) findViewById(R.id.flower_layout);
        flowerCard.getLayoutParams().width = screenWidth;
        preferences = getSharedPreferences("com.midevex.Flower360DegreesLiveWallpaper", Context.MODE_PRIVATE);
        // Same default, 2, as FlowerWallpaper uses, so with nothing saved both pick index 2.
        selectedIndex = preferences.getInt("type", 2);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(Settings.this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        // The adapter gets screenWidth as its item width and screenHeight as the size its cells
        // scale from.
        adapter = new FlowerAdapter(Settings.this, flowerImages, screenWidth, screenHeight);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(Settings.this,
                recyclerView, new OnItemClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Type is committed right away, so it is kept even if the user leaves with the
                // back arrow; the redraw then moves the border to the tapped card.
                AppData.launcherIcon = flowerImages[position];
                selectedIndex = position;
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("type", position);
                editor.commit();
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }));
        final RadioButton button;
        // Default 3 matches FlowerWallpaper's colour default. Values outside 0 to 3 return before
        // setChecked, leaving no button checked; done then writes no colour, as no case matches.
        switch (preferences.getInt("color", 3)) {
            case 0:
                button = redButton;
                break;
            case 1:
                button = pinkButton;
                break;
            case 2:
                button = whiteButton;
                break;
            case 3:
                button = yellowButton;
                break;
            default:
                return;
        }
        // Checking here only restores the saved choice; nothing is written until done.
        button.setChecked(true);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.setting_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.setting_done) {
            // value goes up by one on each done, whatever else changed.
            int value = preferences.getInt("value", 0);
            Log.e("i value", "" + value);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("value", value + 1);
            // The radio ids map to colours by order: largesize 0, mediumsize 1, smallsize 2 and
            // randomsize 3, the indexes initScene reads.
            switch (colorGroup.getCheckedRadioButtonId()) {
                case R.id.largesize:
                    editor.putInt("color", 0);
                    break;
                case R.id.mediumsize:
                    editor.putInt("color", 1);
                    break;
                case R.id.smallsize:
                    editor.putInt("color", 2);
                    break;
                case R.id.randomsize:
                    editor.putInt("color", 3);
                    break;
            }
            editor.commit();
            this.finish();


        }

        // Items other than done go to the superclass, which also sees done after finish().
        return super.onOptionsItemSelected(item);
    }

}
