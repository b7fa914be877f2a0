/*
 * Main screen of a live wallpaper app. It sizes a header area and offers a button that opens the
 * system live-wallpaper picker for TestWallpaper. When a connection was detected at start, it also
 * downloads app catalogs as XML for a four-column grid and for an exit dialog. The download runs
 * as a Volley chain routed by parseStage: the first response fills featuredApps, the second fills
 * AppData.apps, and the third adds not-yet-selected entries to AppData.installedApps.
 * pollRunnable, posted on the main-thread Handler, attaches the grid adapter once AppData.apps is
 * non-empty, or shows the retry views after 25 offline ticks. The lists are static, so they
 * outlive one activity instance and are reset in initViews and on retry before a new chain starts.
 */
package com.midevex.Flower360DegreesLiveWallpaper;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MainActivity extends AppCompatActivity {



    public static String[] colorPalette = {"","#30b384","#5d84c2","#e74c5f","#e72638","#800080","#FF00FF",
            "#2b9bff","#00aff0","#8b0000","#81d8d0","#ffff66","#20abff","#6fa1f2","#a9a8a8"};

    /**
     * Filled by the stage-0 Volley response, and by ParseAppsTask when loadStep is 0. exit() needs
     * at least four entries to show names, icons and links. It is replaced with a new list before
     * every load so entries don't pile up across runs.
     */
    public static ArrayList<AppInfo> featuredApps = new ArrayList<AppInfo>();

    /**
     * Created in onCreate and asked again by the retry button to refresh isOnline.
     */
    private ConnectionChecker connectionChecker;
    /**
     * Scales endlessly between 100% and 90% about the view's center, reversing every 300 ms;
     * exit() starts it on the four icons.
     */
    private Animation zoomAnimation;
    private Dialog exitDialog;
    /**
     * Set in exit(): the width is the display minus a tenth and the height is the display minus a
     * twenty-fourth, e.g. 1080x1920 gives 972x1840.
     */
    private int dialogWidth, dialogHeight;

    public static int displayWidth, displayHeight;

    Button wallpaperButton;

    /**
     * Read from DisplayMetrics in initViews; windowHeight sizes the header layout.
     */
    int windowWidth, windowHeight;
    Toolbar toolbar;
    ProgressBar progressBar;
    /**
     * Created while the activity is constructed on the main thread, so pollRunnable runs there and
     * can change views.
     */
    Handler handler=new Handler();
    RecyclerView recyclerView;
    TextView netErrorText;
    Button retryButton;

    Context appContext;



/**
 * Assigned only in onCreate and by the retry button. It gates catalog loading, the banner, the
 * exit dialog's links and the store menu actions.
 */
private Boolean isOnline=false;
     /**
      * Shared by two users: pollRunnable counts offline ticks in it, and
      * ParseAppsTask.onPostExecute reads it as its stage and increments it.
      */
     int loadStep=0;

    /**
     * Requested at parse stage 0 and again at stage 2.
     */
    private String pf1Url = "http://catalog.example/pf1.xml";
    /**
     * Requested only by ParseAppsTask, after its first onPostExecute.
     */
    private String latestAppsUrl = "http://catalog.example/latestapps.xml";
    public static int[] thumbnailSizes={80,60,40};



    /**
     * Created in onCreate before initViews needs it, and stopped in onDestroy; every catalog
     * request goes through it.
     */
    RequestQueue requestQueue;

    /**
     * Written on ParseAppsTask's background thread and read in its onPostExecute on the main
     * thread; initViews resets it to null.
     */
    static NodeList appNodes;
     /**
      * Values 0, 1 and 2 choose where a Volley response goes, and it is reset to 0 before each new
      * chain. It stays at 2 once the chain ends, so any later response is routed to installedApps.
      */
     static int parseStage = 0;

    /**
     * Filled by ParseAppsTask according to loadStep; secondApps is emptied in initViews.
     */
    static ArrayList<AppInfo> secondApps = new ArrayList<AppInfo>();
    static ArrayList<AppInfo> thirdApps = new ArrayList<AppInfo>();

    /**
     * Requested at stage 1, and its entries become the grid list.
     */
    static String highAppsUrl = "http://catalog.example/highapps.xml";


    /**
     * Returns the text of the first child of the first descendant named tag, so <name>Foo</name>
     * yields "Foo". A missing tag or an empty element gives a null item, and the call throws
     * NullPointerException, which both callers catch.
     */
    private static String readTagValue(String tag, Element element) {
        NodeList nl = element.getElementsByTagName(tag);
        Node subElement = nl.item(0);
        NodeList childNodes = subElement.getChildNodes();
        return childNodes.item(0).getNodeValue();
    }
    /**
     * Adds a banner AdView, using the unit id from resources, to the banner FrameLayout and
     * requests an ad. Any exception is swallowed, leaving the screen without a banner.
     */
    private void loadBannerAd() {
        try {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.banner);
            frameLayout.addView(adView);
            AdRequest.Builder builder = new AdRequest.Builder();
            adView.loadAd(builder.build());
        } catch (Exception e){

        }

    }
    // Keeps only the apps whose store id (after "=") is not in AppData.selectedApps
    public static ArrayList<AppInfo> loadUndowloadedApp(ArrayList<AppInfo> apps)
    {
        // A new list is returned and the input is left unchanged; empty input gives an empty list.
        ArrayList<AppInfo> allApps = new ArrayList<AppInfo>();
        if (apps.size() > 0) {
            for (int i = 0; i < apps.size(); i++)
            {
                // The URL must contain "="; without one urlParts has length 1 and urlParts[1]
                // throws ArrayIndexOutOfBoundsException. For a URL ending in "?id=pkg.name" the
                // key is "pkg.name", and with several "=" only the text between the first two is
                // used.
                String[] urlParts = apps.get(i).getAppUrl().split("=");
                Log.e("info ", "URl==>" + urlParts[1]);
                // The id is matched exactly against AppData.selectedApps's entries with contains.
                if (!AppData.selectedApps.contains(urlParts[1]))
                {

                    allApps.add(apps.get(i));
                }
            }
        }
        return allApps;
    }
    /**
     * Both buttons only dismiss; the menu actions show this when isOnline is false.
     */
    public void No_Internet_Dialouge (){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);
        alertDialogBuilder
                .setMessage(Html.fromHtml("<font color='#000000'>Sorry No Internet Connection please try again later</font>"));

        // set positive button: Ok
        alertDialogBuilder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                dialog.dismiss();

            }
        });
        // set negative button: Cancel
        alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.create();

        // show it
        alertDialogBuilder.show();

    }

    /**
     * Sizes every part of the exit dialog from the display size. It shows four featured apps when
     * at least four are loaded, links them only when online, and finishes the activity on Exit.
     */
    public void exit(){
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_layout1);

        displayWidth=getResources().getDisplayMetrics().widthPixels;
        displayHeight=getResources().getDisplayMetrics().heightPixels;
        dialogWidth=displayWidth-(displayWidth/10);
        dialogHeight=displayHeight-(displayHeight/24);

        LinearLayout linear1 = (LinearLayout) exitDialog.findViewById(R.id.exitlinear);
        // Example: 1840 / 1.3 = 1415.38, truncated to 1415.
        linear1.getLayoutParams().height=(int)(dialogHeight/1.3);

        LinearLayout linear442 = (LinearLayout) exitDialog.findViewById(R.id.linear442);
        linear442.getLayoutParams().width=dialogWidth;
        // Integer division runs before the double multiply: 1840/12 = 153, times 4.5 is 688.5,
        // truncated to 688, plus 1840/10 = 184 gives 872.
        linear442.getLayoutParams().height=(dialogHeight/10)+((int)(dialogHeight/12 *4.5));

        LinearLayout linear22 = (LinearLayout) exitDialog.findViewById(R.id.linear22);
        linear22.getLayoutParams().width=dialogWidth;
        // With 1840 this is 153 * 6 = 918, because the division truncates first.
        linear22.getLayoutParams().height=(dialogHeight/12 *6);

        RelativeLayout real12 = (RelativeLayout) exitDialog.findViewById(R.id.real12);
        real12.getLayoutParams().width=dialogWidth;
        // 1840/15 = 122, times 1.8 is 219.6, giving 219.
        real12.getLayoutParams().height=(int)((dialogHeight/15)*1.8);


        RelativeLayout real22 = (RelativeLayout) exitDialog.findViewById(R.id.real22);
        real22.getLayoutParams().width=dialogWidth;
        // 122 * 1.5 = 183.
        real22.getLayoutParams().height=(int)((dialogHeight/15)*1.5);




        View view = exitDialog.findViewById(R.id.view2);
        view.getLayoutParams().width=dialogWidth;
        // 1840/11 = 167.
        view.getLayoutParams().height=dialogHeight/11;

        ImageView iv1 = (ImageView) exitDialog.findViewById(R.id.firstImage);
        // Square icons a third of the dialog width less 20 px: 972/3 - 20 = 304.
        iv1.getLayoutParams().width=(dialogWidth/3)-20;
        iv1.getLayoutParams().height=(dialogWidth/3)-20;

        ImageView iv2 = (ImageView) exitDialog.findViewById(R.id.secondImage);
        iv2.getLayoutParams().width=(dialogWidth/3)-20;
        iv2.getLayoutParams().height=(dialogWidth/3)-20;

        ImageView iv3 = (ImageView) exitDialog.findViewById(R.id.thirdImage);
        iv3.getLayoutParams().width=(dialogWidth/3)-20;
        iv3.getLayoutParams().height=(dialogWidth/3)-20;

        ImageView iv4 = (ImageView) exitDialog.findViewById(R.id.fourthImage);
        iv4.getLayoutParams().width=(dialogWidth/3)-20;
        iv4.getLayoutParams().height=(dialogWidth/3)-20;

        Button exitImage = (Button) exitDialog.findViewById(R.id.exitImage);
        // Exit and Cancel buttons: 972/4 = 243 wide and 972/6 = 162 tall.
        exitImage.getLayoutParams().width=dialogWidth/4;
        exitImage.getLayoutParams().height=dialogWidth/6;

        Button cancelImage = (Button) exitDialog.findViewById(R.id.cancelImage);
        cancelImage.getLayoutParams().width=dialogWidth/4;
        cancelImage.getLayoutParams().height=dialogWidth/6;

        // All four icons run the single zoomAnimation instance.
        iv1.startAnimation(zoomAnimation);
        iv2.startAnimation(zoomAnimation);
        iv3.startAnimation(zoomAnimation);
        iv4.startAnimation(zoomAnimation);
        TextView textView1 = (TextView) exitDialog.findViewById(R.id.firstText);
        TextView textView2 = (TextView) exitDialog.findViewById(R.id.secondText);
        TextView textView3 = (TextView) exitDialog.findViewById(R.id.thirdText);
        TextView textView4 = (TextView) exitDialog.findViewById(R.id.fourthText);

        // With fewer than four apps the text views keep their layout text.
        if(featuredApps != null && featuredApps.size()>= 4){
            textView1.setText(featuredApps.get(0).getAppName());
            textView2.setText(featuredApps.get(1).getAppName());
            textView3.setText(featuredApps.get(2).getAppName());
            textView4.setText(featuredApps.get(3).getAppName());
        }

        if(featuredApps != null && featuredApps.size()>= 4){
            // Placeholder and error both use ic_stub, so a failed image load still fills the slot.
            // The application context ties these loads to the application's lifecycle rather than
            // the dialog's.
            Glide.with(getApplicationContext()).load(featuredApps.get(0).getImgUrl().toString())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.drawable.ic_stub).into(iv1);

            Glide.with(getApplicationContext()).load(featuredApps.get(1).getImgUrl().toString())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.drawable.ic_stub).into(iv2);

            Glide.with(getApplicationContext()).load(featuredApps.get(2).getImgUrl().toString())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.drawable.ic_stub).into(iv3);

            Glide.with(getApplicationContext()).load(featuredApps.get(3).getImgUrl().toString())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.drawable.ic_stub).into(iv4);

            iv1.startAnimation(zoomAnimation);
            iv2.startAnimation(zoomAnimation);
            iv3.startAnimation(zoomAnimation);
            iv4.startAnimation(zoomAnimation);
        }

        // Each listener checks the size again at click time, because a retry replaces featuredApps
        // with a new empty list.
        if (isOnline && featuredApps != null && featuredApps.size()>= 4) {
            iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(featuredApps != null && featuredApps.size() >= 1)
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(featuredApps.get(0).getAppUrl())));
                }
            });
            iv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(featuredApps != null && featuredApps.size()>= 2)
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(featuredApps.get(1).getAppUrl())));
                }
            });
            iv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(featuredApps != null && featuredApps.size()>= 3)
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(featuredApps.get(2).getAppUrl())));
                }
            });
            iv4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(featuredApps != null && featuredApps.size()>= 4)
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(featuredApps.get(3).getAppUrl())));
                }
            });
        }



        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });

        // The dialog is dismissed before finish() so it is not left attached to a finishing
        // activity.
        exitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                finish();
            }
        });

        // Back and outside touches don't close it; only the two buttons do.
        exitDialog.setCancelable(false);
        exitDialog.show();


    }

    // Polls every second: when offline, shows the error/retry views after 25 ticks and stops;
    // when online, fills the grid once the app list has arrived.
    private final Runnable pollRunnable = new Runnable() {
    public void run() {

        if (!isOnline) {
            // One tick per second, so 25 ticks is about 25 seconds before the error views appear.
            loadStep++;
            if (loadStep == 25) {
                loadStep = 0;
                netErrorText.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // Drops any other pending copies so the counting stops; retry posts a fresh tick.
                handler.removeCallbacks(pollRunnable);
                return;
            }
            handler.postDelayed(pollRunnable, 1000);
        } else {
            Log.e("ifffff issss   ", AppData.apps.size()+"");
            // The online branch never reposts itself. It depends on the ticks that initViews,
            // retry and each xmlParsingUsingVolley call post.
            if (AppData.apps.size() != 0) {
                progressBar.setVisibility(View.GONE);
                Log.e("ifffff run   ", AppData.apps.size()+"");
                MoreAppsAdapter moreAdapter = new MoreAppsAdapter(MainActivity.this, AppData.apps);
                recyclerView.setAdapter(moreAdapter);
                Log.e("ifffff run   ", recyclerView.getChildCount()+"");
                recyclerView.setVisibility(View.VISIBLE);
                netErrorText.setVisibility(View.GONE);
                retryButton.setVisibility(View.INVISIBLE);
                // Clears only the ticks queued so far; a later request posts a new one.
                handler.removeCallbacks(pollRunnable);
            }
        }
    }
    };

/**
 * Builds the screen and, when online, resets the shared lists and starts loading. It runs once
 * from onCreate after connectionChecker, isOnline and requestQueue exist.
 */
public void initViews() {
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    windowHeight = dm.heightPixels;
    windowWidth = dm.widthPixels;

    toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    progressBar = (ProgressBar) findViewById(R.id.progressBar1);
    zoomAnimation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    zoomAnimation.setDuration(300);
    zoomAnimation.setInterpolator(new LinearInterpolator());
    zoomAnimation.setRepeatCount(Animation.INFINITE);
    zoomAnimation.setRepeatMode(Animation.REVERSE);

    // The static lists keep entries from an earlier activity instance, so they are emptied before
    // a new chain starts.
    if (isOnline){
        loadStep=0;
        loadBannerAd();
        featuredApps = new ArrayList<AppInfo>();
        parseStage = 0;
        appNodes = null;
        secondApps.clear();
        AppData.apps.clear();
        new ParseAppsTask().execute("exitXml");
        AppData.apps = new ArrayList<AppInfo>();
        AppData.installedApps.clear();
        AppData.installedApps = new ArrayList<AppInfo>();

        // Starts the Volley chain at parseStage 0.
        xmlParsingUsingVolley(pf1Url);

    }


    recyclerView = (RecyclerView) findViewById(R.id.recycle);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new GridLayoutManager(MainActivity.this, 4));
    // The first tick is posted whether online or not; offline it leads to the retry views after
    // about 25 seconds.
    handler.postDelayed(pollRunnable, 1000);

    netErrorText = (TextView) findViewById(R.id.net_error);
    retryButton = (Button) findViewById(R.id.textView1);
    retryButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
            netErrorText.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // Connectivity is read again here. The chain restarts even if still offline, and
            // pollRunnable then counts toward 25 again.
            isOnline = connectionChecker.isConnectingToInternet();
            parseStage = 0;
            featuredApps = new ArrayList<AppInfo>();
            AppData.apps.clear();
            AppData.apps = new ArrayList<AppInfo>();
            AppData.installedApps.clear();
            AppData.installedApps = new ArrayList<AppInfo>();
            xmlParsingUsingVolley(pf1Url);
            handler.postDelayed(pollRunnable, 1000);
        }
    });
    recyclerView.addOnItemTouchListener(new RecyclerTouchListener(MainActivity.this, recyclerView, new RecyclerTouchListener.ClickListener() {
        public void onClick(View view, int position) {
            // The position indexes AppData.apps, the list the grid adapter was built from.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppData.apps.get(position).getAppUrl())));
        }
    }));
    wallpaperButton = (Button)findViewById(R.id.setWallpaper);
    RelativeLayout relativeLayout= (RelativeLayout) findViewById(R.id.relative2);
    // The header takes 45% of the window height, e.g. 1920 * 45 / 100 = 864.
    relativeLayout.getLayoutParams().height=windowHeight*45/100;

    wallpaperButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            try {
                // Opens the live-wallpaper preview directly for TestWallpaper. If the action can't
                // be started, the exception sends control to the generic chooser.
                Intent intent = new Intent(
                        WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(
                        WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(MainActivity.this,
                                TestWallpaper.class));
                startActivity(intent);

            } catch (Exception e) {

                // if action doesn't work, just go to the live wallpaper chooser
                Intent intent = new Intent();
                intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                startActivity(intent);
            }

        }
    });
    if (isOnline)
    loadBannerAd();

}
    /**
     * Online, it shows the exit dialog with featured apps; offline, it finishes at once.
     */
    @Override
    public void onBackPressed() {

        if (isOnline) {
            exit();
        } else {
            finish();
        }
    }

    /**
     * The order matters: isOnline and requestQueue must be set before initViews reads or uses
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        appContext = this;

        connectionChecker = new ConnectionChecker(appContext);
        isOnline = connectionChecker.isConnectingToInternet();
        requestQueue = Volley.newRequestQueue(this);

        zoomAnimation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        zoomAnimation.setDuration(300);
        zoomAnimation.setInterpolator(new LinearInterpolator());
        zoomAnimation.setRepeatCount(Animation.INFINITE);
        zoomAnimation.setRepeatMode(Animation.REVERSE);

        initViews();
    }

    /**
     * Stops the queue's dispatchers so queued catalog requests are no longer processed.
     */
    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        Drawable drawable = toolbar.getOverflowIcon();
        if(drawable != null) {
            // mutate() gives this icon its own drawable state, so the color filter doesn't reach
            // other users of the shared drawable.
            Drawable mutated = drawable.mutate();
            mutated.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            toolbar.setOverflowIcon(mutated);
        }
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Rate opens this package's store page and More opens a store search; offline, both show the
     * no-internet dialog. Every item returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_rate) {

            if (isOnline) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName())));
            } else {
                No_Internet_Dialouge();
            }


            return true;

        }else if (id == R.id.action_more) {

            if(isOnline){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://search?q=pub:Sample+Studio"));
                appContext.startActivity(intent);
            }else{
                No_Internet_Dialouge();
            }


        }

        return true;
    }

    /**
     * Downloads an XML catalog on a background thread into the static appNodes. onPostExecute then
     * runs on the main thread and sorts the entries by loadStep: 0 goes to featuredApps, 1 to
     * secondApps (filtered into AppData.apps), and anything higher to thirdApps.
     */
    public class ParseAppsTask extends AsyncTask<String, Void, Void> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                InputStream stream = url.openStream();
                Document doc = docBuilder.parse(new InputSource(stream));
                stream.close();
                doc.getDocumentElement().normalize();
                // On failure this line is skipped, so appNodes keeps its earlier value.
                appNodes = doc.getElementsByTagName("app");
            } catch (Exception ex) {
                Log.e("Error", ex.getMessage());
                ex.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            try {
                if (appNodes != null) {
                    ArrayList<AppInfo> apps = null;
                    for (int i = 0; i < appNodes.getLength(); i++) {
                        Node nNode = appNodes.item(i);
                        if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element eElement = (Element) nNode;
                            AppInfo app = new AppInfo();
                            app.setAppName(readTagValue("name", eElement));
                            app.setAppUrl(readTagValue("url", eElement));
                            app.setImgUrl(readTagValue("image", eElement));
                            if (loadStep == 0) {
                                apps = featuredApps;
                            } else if (loadStep == 1) {
                                apps = secondApps;
                            } else {
                                apps = thirdApps;
                            }
                            apps.add(app);
                        }
                    }
                    // Only stage-1 results reach the grid list, after loadUndowloadedApp drops
                    // already-selected ids.
                    if (loadStep == 1) {
                        AppData.apps.addAll(loadUndowloadedApp(secondApps));
                    }
                }
                // Incremented even when nothing parsed, so a failed download still advances the
                // stage. The first completion then chains to latestAppsUrl.
                loadStep++;
                if (loadStep == 1) {
                    new ParseAppsTask().execute(latestAppsUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Fetches a catalog as a string and parses it when the response arrives, building one AppInfo
     * per app element. It routes the list by parseStage and then requests the next catalog, so
     * stages run strictly one after another.
     */
    public void xmlParsingUsingVolley(String url) {

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();

                    InputSource inputSource = new InputSource();

                    inputSource.setCharacterStream(new StringReader(response));

                    Document doc = builder.parse(inputSource);

                    // This local list shadows the static appNodes used by ParseAppsTask.
                    NodeList appNodes = doc.getElementsByTagName("app");

                    ArrayList<AppInfo> allApps = new ArrayList<AppInfo>();

                    allApps.clear();

                    for (int s = 0; s < appNodes.getLength(); s++) {

                        Node nNode = appNodes.item(s);

                        // getElementsByTagName returns only elements, so this cast holds.
                        Element eElement = (Element) nNode;

                        AppInfo app = new AppInfo();

                        app.setAppName(readTagValue("name", eElement));
                        app.setAppUrl(readTagValue("url", eElement));
                        app.setImgUrl(readTagValue("image", eElement));

                        allApps.add(app);

                    }

                    // stage 0: featured apps, 1: grid apps, 2: apps not yet downloaded
                    switch (parseStage) {
                        case 0:
                            featuredApps.addAll(allApps);
                            // The stage is advanced before the next request, so that request's
                            // response is routed to case 1.
                            parseStage++;
                            xmlParsingUsingVolley(highAppsUrl);
                            break;
                        case 1:
                            AppData.apps.addAll(allApps);
                            parseStage++;
                            // Requests pf1Url again; its response goes through case 2 and is
                            // filtered.
                            xmlParsingUsingVolley(pf1Url);
                            Log.e("ifffff elsee   ",AppData.apps.size()+"");
                            break;
                        case 2:
                            // No further request is made, so the chain ends here with parseStage
                            // left at 2.
                            AppData.installedApps.addAll(loadUndowloadedApp(allApps));
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No error changes any state, so a failed request ends the chain at its current
                // stage.
                if(!(error instanceof TimeoutError)){
                    if(!(error instanceof NoConnectionError)){

                    }
                }
            }
        });
        // The response arrives later, and the listener above handles it on the main thread.
        requestQueue.add(stringRequest);

        // One tick per request lets pollRunnable check again after each stage.
        handler.postDelayed(pollRunnable, 1000);

    }
}
