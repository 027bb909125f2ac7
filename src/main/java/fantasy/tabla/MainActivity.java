/*
 * Runs the home screen: it loads ads, asks for runtime permissions, shows a grid of listed apps,
 * and routes the back button through a rating prompt and an exit dialog. The app list is a JSON
 * array cached in shared preferences along with the time it was fetched. checkSplashTimeAndLoad
 * uses the age of that cache to choose between loadSplashList, which renders the cache, and
 * fetchSplashFromServer, which stores a fresh body and timestamp and then calls
 * checkSplashTimeAndLoad again on the main thread. onCreate must assign preferenceHelper and
 * splashGrid before the first checkSplashTimeAndLoad call.
 */
package fantasy.tabla;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import fantasy.tabla.Activities.SplashActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MainAdListener;
import unnamed.PreferenceStore;
import unnamed.SplashAppsAdapter;
import unnamed.StreamUtil;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    public InterstitialAd interstitialAd;
    public LinearLayout startButton;
    public AdView adView;
    /**
     * Set to true once a fetch succeeds. loadSplashList checks it so that a server answer with an
     * empty array does not start an endless fetch, store, load, fetch cycle.
     */
    public boolean splashLoaded = false;

    /**
     * Whole hours since the last stored fetch; integer division truncates, so 5 h 59 min counts as
     * 5.
     */
    public int hoursSinceSplashFetch;
    public long timeSinceSplashFetch = 0;

    public PreferenceStore preferenceHelper;

    /**
     * Assigned at the end of onCreate; the high-rating handler reads the package name through it.
     */
    public static AppCompatActivity activity;

    public SharedPreferences ratePreferences;
    public SharedPreferences.Editor ratePreferencesEditor;
    public GridView splashGrid;
    /**
     * The three lists are filled in parallel, so index i in each one describes the same app; they
     * are static and so outlive any single activity instance.
     */
    public static ArrayList<String> imageUrls = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> appLinks = new ArrayList<>();

    @Override
    public void onBackPressed() {

        // "rateus" becomes true after either rating button is pressed, and from then on back goes
        // straight to the exit dialog; "maybe later" stores false, so the prompt comes back on the
        // next back press.
        if (ratePreferences.getBoolean("rateus",false)){

            showExitDialog();

        }
        else {
            final Dialog rateDialog = new Dialog(this);
            rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rateDialog.setContentView(R.layout.rating_cusyom_dialog);
            // Not cancelable, so neither back nor a touch outside can close it; the user has to
            // press one of its buttons.
            rateDialog.setCancelable(false);
            rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


            Button rate45 = rateDialog.findViewById(R.id.star45);
            Button rate123 = rateDialog.findViewById(R.id.star123);
            Button maybe = rateDialog.findViewById(R.id.maybe);
            Button ratenow = rateDialog.findViewById(R.id.ratenow);


            // Low-rating path: it records the rating, then opens a comment dialog; the toast below
            // appears at once beside that dialog, not after "yes" is pressed.
            rate123.setOnClickListener(v -> {
                ratePreferencesEditor.putBoolean("rateus",true);
                ratePreferencesEditor.commit();
                ratePreferencesEditor.apply();
                rateDialog.dismiss();

                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.comment_diaog);
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Button no = dialog.findViewById(R.id.btn_no);
                no.setOnClickListener(v2 -> dialog.dismiss());
                Button yes = dialog.findViewById(R.id.btn_yes);

                yes.setOnClickListener(v3 -> {
                    Toast.makeText(MainActivity.this, "Thnank For Submit Feedback", Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                });

                dialog.show();

                Toast.makeText(MainActivity.this, "Thanks For Give FeedBack", Toast.LENGTH_LONG).show();
            });

            rate45.setOnClickListener(v -> {
                ratePreferencesEditor.putBoolean("rateus",true);
                ratePreferencesEditor.commit();
                ratePreferencesEditor.apply();
                rateDialog.dismiss();

                try {
                    // The market: scheme opens this package's store page; if no installed app
                    // handles it, startActivity throws ActivityNotFoundException, caught below.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }

            });

            maybe.setOnClickListener(v -> {
                ratePreferencesEditor.putBoolean("rateus",false);
                ratePreferencesEditor.commit();
                ratePreferencesEditor.apply();
                rateDialog.dismiss();
                // The user is still asked to confirm leaving, even without rating.
                showExitDialog();
            });

            ratenow.setOnClickListener(v -> {

            });

            rateDialog.show();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Navigation happens first; the interstitial is shown on top only if it has finished
        // loading, otherwise the user moves on with no ad.
        if (id == R.id.start_btn) {
            Intent intent = new Intent(MainActivity.this, SplashActivity.class);
            startActivity(intent);
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Runtime permissions exist only from API 23 (M); on older versions they are granted at
        // install. If any one of the four is missing, all four are requested with request code 10.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    "android.permission.READ_EXTERNAL_STORAGE")
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(),
                    "android.permission.INTERNET")
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(),
                    "android.permission.WRITE_EXTERNAL_STORAGE")
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(),
                    "android.permission.RECORD_AUDIO")
                    != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.INTERNET",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.RECORD_AUDIO"}, 10);

        }
        // Loaded once per create; MainAdListener receives its load and close events.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Admob_Interstitial));
        interstitialAd.setAdListener(new MainAdListener(this));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);


        // PreferenceStore is set up through static fields: context and prefsName are written here
        // before the shared instance is used, and the instance is created only if none exists yet
        // in the process.
        PreferenceStore.context = this;
        PreferenceStore.prefsName = getString(R.string.app_name);
        if (PreferenceStore.instance == null) {
            PreferenceStore.instance = new PreferenceStore();
        }
        preferenceHelper = PreferenceStore.instance;
        adView = findViewById(R.id.adView);

        splashGrid =findViewById(R.id.splash_app);

        // Without a network the banner is hidden (INVISIBLE keeps its layout space) and no ad
        // request is made.
        if (!isNetworkAvailable()){
            adView.setVisibility(View.INVISIBLE);
        }

        else {
            adView.setVisibility(View.VISIBLE);

            AdRequest adRequest1 = new AdRequest.Builder().build();
            adView.loadAd(adRequest1);
        }

        startButton = findViewById(R.id.start_btn);
        startButton.setOnClickListener(this);
        // Relies on preferenceHelper and splashGrid, which are assigned above; ratePreferences is
        // only needed later, by onBackPressed.
        checkSplashTimeAndLoad();

        ratePreferences = getSharedPreferences("rate", MODE_PRIVATE);
        ratePreferencesEditor = ratePreferences.edit();
        activity = MainActivity.this;

    }




    /**
     * Does the HTTP call on a new thread, off the main thread. Only a 200 response reaches
     * ResponseHandler; any other code or exception reads the error stream, disconnects and stores
     * nothing, so the cache and the timestamp keep their old values.
     */
    public final void fetchSplashFromServer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stores a successful response and reloads the splash list
                class ResponseHandler {
                    void onResponse(int responseCode, String responseBody) {
                        // Written on the worker thread and read later by loadSplashList on the
                        // main thread.
                        splashLoaded=true;
                        System.out.println("Response-"+responseBody);
                        System.out.println("Code-"+responseCode);
                        SharedPreferences.Editor editor = PreferenceStore.context
                                .getSharedPreferences(PreferenceStore.prefsName, MODE_PRIVATE).edit();
                        // loadSplashList reads this key.
                        editor.putString("splash1_json",responseBody);
                        editor.commit();

                        Calendar cal = Calendar.getInstance();
                        // This pattern must match the one checkSplashTimeAndLoad uses to parse the
                        // stored time.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        String formattedDate =dateFormat.format(cal.getTime());
                        SharedPreferences.Editor timeEditor = PreferenceStore.context
                                .getSharedPreferences(PreferenceStore.prefsName, MODE_PRIVATE).edit();
                        timeEditor.putString("time_of_get_app_splash", formattedDate);
                        timeEditor.commit();

                        // the splash lists and grid are touched on the main thread only
                        runOnUiThread(() -> checkSplashTimeAndLoad());

                    }
                }
                // HTTP Get
                // Receive response as inputStream
                HttpURLConnection con = null;
                InputStream in;
                try {
                    URL url = new URL("http://apps.example/api/search.php?" + "app_id=APP_ID&category=splash");
                    Log.i("CallAPI", "callGet: " + "app_id=APP_ID&category=splash");
                    con = (HttpURLConnection) url.openConnection();
                    // Limits the connection phase to 20 seconds.
                    con.setConnectTimeout(20000);
                    con.setUseCaches(false);
                    con.setRequestMethod("GET");
                    // getResponseCode sends the request and waits for the status line.
                    int responseCode = con.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        in = con.getInputStream();
                        String jsonResponse = StreamUtil.readString(in);
                        con.disconnect();
                        new ResponseHandler().onResponse(responseCode, jsonResponse);
                    } else {
                        in = con.getErrorStream();
                        StreamUtil.readString(in);
                        con.disconnect();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // con is still null if building the URL or opening the connection failed, and
                    // then there is no stream to read.
                    if (con != null) {
                        in = con.getErrorStream();
                        StreamUtil.readString(in);
                        con.disconnect();
                    }
                }
            }
        }).start();
    }


    /**
     * Builds a dialog with its own banner ad, which is loaded only when online. "Yes" finishes
     * every activity in the task with finishAffinity and then ends the process; "no" just closes
     * the dialog.
     */
    public final void showExitDialog() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AdView mAdView = dialog.findViewById(R.id.adView);

        if (!isNetworkAvailable()){
            mAdView.setVisibility(View.INVISIBLE);
        }

        else {
            mAdView.setVisibility(View.VISIBLE);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        Button no = dialog.findViewById(R.id.btn_no);

        no.setOnClickListener(v -> dialog.dismiss());
        Button yes = dialog.findViewById(R.id.btn_yes);

        yes.setOnClickListener(v -> {
            finishAffinity();
            System.exit(0);
            dialog.dismiss();
        });

        dialog.show();

    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means there is no connection; "connecting" also counts as
        // available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();

    }

    /**
     * Compares now with the stored fetch time, both in whole seconds. Example: stored 07:00:00 and
     * now 10:30:00 gives 12,600,000 ms, which is 3 hours, so the cache is used; at 13:30:00 it
     * gives 6 hours and a fetch is made. A stored time that is later than now gives negative
     * hours, which also fetches. If the stored value cannot be parsed, the catch sets hours to 0
     * and the cache path is taken.
     */
    public final void checkSplashTimeAndLoad() {

        Calendar cal = Calendar.getInstance();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = dateFormat.format(cal.getTime());

        String splashTime = preferenceHelper.getString("time_of_get_app_splash");

        try {
            Date date1 = dateFormat.parse(formattedDate);
            Date date2 = dateFormat.parse(splashTime);
            timeSinceSplashFetch = date1.getTime() - date2.getTime();
            hoursSinceSplashFetch = (int) (timeSinceSplashFetch / (60 * 60 * 1000));
        } catch (Exception e) {
            e.printStackTrace();
            hoursSinceSplashFetch = 0;
        }

        // The cache counts as fresh for less than 6 hours.
        if (hoursSinceSplashFetch >= 0 && hoursSinceSplashFetch < 6) {
            loadSplashList();
        } else {

            if (isNetworkAvailable()){
                fetchSplashFromServer();

            }

            else {

                // When offline, a stale cache is still shown rather than nothing.
                loadSplashList();
            }

        }
    }

    /**
     * Parses the cached array, where each object needs "app_name", "url" and "app_img", then
     * refills the lists and swaps in a new grid adapter. A JSON error, such as an invalid array or
     * a missing key, is caught; the lists may then be partly filled and the old adapter stays.
     */
    public final void loadSplashList(){
        String httpResponse = preferenceHelper.getString("splash1_json");
        if (!TextUtils.isEmpty(httpResponse)) {
            try {
                JSONArray jsonResponse = new JSONArray(httpResponse);


                // An empty array triggers a fetch only if no fetch has succeeded in this activity
                // yet.
                if (jsonResponse.length() == 0) {
                    if (!splashLoaded) {
                        fetchSplashFromServer();
                    }

                } else {
                    // The lists are cleared first so that a reload does not append duplicates and
                    // the three lists stay in step.
                    imageUrls.clear();
                    appNames.clear();
                    appLinks.clear();
                    for (int i = 0; i < jsonResponse.length(); i++) {

                        JSONObject msgObj = jsonResponse.getJSONObject(i);
                        String app_name = msgObj.getString("app_name");
                        String url = msgObj.getString("url");
                        String app_img = msgObj.getString("app_img");

                        System.out.println("app_name -" + app_name);
                        System.out.println("url -" + url);
                        System.out.println("app_img -" + app_img);

                        imageUrls.add(app_img);
                        appNames.add(app_name);
                        appLinks.add(url);

                    }


                    SplashAppsAdapter adapter = new SplashAppsAdapter(this, appLinks, imageUrls, appNames);
                    // runOnUiThread runs the action at once when the caller is already on the main
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            splashGrid.setAdapter(adapter);
                        }
                    });
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (!splashLoaded) {
            fetchSplashFromServer();
        }

        // Set on every call, whatever the parse outcome; a click position indexes appLinks, the
        // same list the adapter was built from.
        splashGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Uri uri = Uri.parse(appLinks.get(position));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try{
                    startActivity(intent);
                }
                catch (ActivityNotFoundException e){
                    // Shown for any link that no installed app can open.
                    Toast.makeText(MainActivity.this,"You don't have Google Play installed",Toast.LENGTH_LONG).show();
                }            }
        });
    }
}
