/*
 * Shows a chosen day's timing values, read from Firebase Realtime Database, together with three
 * adaptive banner ads. onCreate checks connectivity, starts at offset 0 (today) and wires the next
 * and previous buttons to move offset by one day and call firedata again. firedata works out the
 * date and weekday, then moves the single live database listener to that weekday's node. The
 * listener's callback fills the text views, hides the loading image and reveals the content panel,
 * which stays hidden from each request until data arrives.
 */
package com.selnotec.sivasakthi;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Main5Activity extends AppCompatActivity {

    Button nextButton , previousButton;
    ImageView imageView;
    TextView textView16 , textView ,  textView81 , textView83 , textView84  ,  textView85 , textView86 , textView87 , textView88 , textView89 , textView91 , textView93 , textView95;
    DatabaseReference dataRef;
    /**
     * Remembers the listener currently attached to dataRef so that firedata can detach it before
     * attaching the next one.
     */
    ValueEventListener listener;
    /**
     * Only slots 0 to 8 are written, one for each database child read in onDataChange.
     */
    String[] out = new String[100];
    /**
     * Number of days from today. It has no lower bound, so previous can take it below zero, where
     * a value of -1 means yesterday.
     */
    int offset =0;
    /**
     * English weekday name, which is also used as the database child key.
     */
    String days;
    String tday;
    private AdView adView;
    private FrameLayout frameLayout  , frameLayout1 , frameLayout2 , frameLayout3 , frameLayout4;
    RelativeLayout relativeLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) throws NullPointerException {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main5);



        // The content panel stays invisible until the first onDataChange makes it visible.
        relativeLayout = (RelativeLayout) findViewById(R.id.relative4);
        relativeLayout.setVisibility(View.INVISIBLE);

        imageView = (ImageView) findViewById(R.id.imageView4);

        // Connectivity only decides whether the loading image or the toast is shown. firedata is
        // still called below either way.
        if(isnet()) {
            imageView.setVisibility(View.VISIBLE);

        }
        else {
            imageView.setVisibility(View.INVISIBLE);
            showToast();
        }

        // Glide loads the raw resource into imageView, which serves as the loading indicator until
        // data arrives.
        Glide.with(Main5Activity.this).load(R.raw.loadn).into(imageView);








        offset = 0;
        // Offset 0 requests today's date and weekday.
        firedata(0);

         nextButton = (Button) findViewById(R.id.button4);
        previousButton = (Button) findViewById(R.id.button5);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(isnet()) {
                    imageView.setVisibility(View.VISIBLE);

                }
                else {
                    imageView.setVisibility(View.INVISIBLE);
                    showToast();
                }
                // Pre-increment updates the field before the call, so offset 0 becomes
                // firedata(1), which is tomorrow.
                firedata(++offset);
                // Hides the panel again so the previous day's values are not shown while the new
                // day loads.
                relativeLayout.setVisibility(View.INVISIBLE);
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(isnet()) {
                    imageView.setVisibility(View.VISIBLE);

                }
                else {
                    imageView.setVisibility(View.INVISIBLE);
                    showToast();
                }
                // Pre-decrement, so from offset 0 this requests firedata(-1), yesterday.
                firedata(--offset);
                relativeLayout.setVisibility(View.INVISIBLE);
            }
        });

        // Each of these three blocks assigns a new AdView to the shared adView field and then
        // calls loadBanner, which sizes and loads whatever adView holds at that moment. The
        // assignment must therefore come before each call.
        frameLayout = (FrameLayout) findViewById(R.id.ad_view_container41);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner0));
        frameLayout.addView(adView);
        loadBanner();

        frameLayout2 = (FrameLayout) findViewById(R.id.ad_view_container43);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner0));
        frameLayout2.addView(adView);
        loadBanner();

        frameLayout4 = (FrameLayout) findViewById(R.id.ad_view_container45);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner0));
        frameLayout4.addView(adView);
        loadBanner();
    }


    /**
     * Takes a day offset from now, shows its date and weekday, and subscribes to that weekday's
     * database node. Any earlier subscription is replaced.
     */
    void firedata(int value){
        Calendar calendar = Calendar.getInstance();

        // Calendar rolls across month and year ends, so adding 2 on the last day of a month gives
        // the 2nd of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, value);
        Date date = calendar.getTime();
        // DAY_OF_WEEK runs from Calendar.SUNDAY (1) to Calendar.SATURDAY (7), and the chain below
        // matches every one of them.
        int day= calendar.get(Calendar.DAY_OF_WEEK);
        // Formats the date as day, month and four-digit year joined by hyphens, using the default
        // locale.
        String dateString = new SimpleDateFormat("dd-MM-yyyy").format(date);


        // The views are looked up again on every call, so the listener callback always works with
        // the current layout's views.
        textView16 = (TextView) findViewById(R.id.textView16);
        textView = (TextView) findViewById(R.id.textView);

        //View change
        textView81= (TextView) findViewById(R.id.textView81);
        textView83= (TextView) findViewById(R.id.textView83);
        textView84= (TextView) findViewById(R.id.textView84);
        textView85= (TextView) findViewById(R.id.textView85);
        textView86= (TextView) findViewById(R.id.textView86);
        textView87= (TextView) findViewById(R.id.textView87);
        textView88= (TextView) findViewById(R.id.textView88);
        textView89= (TextView) findViewById(R.id.textView89);
        textView91= (TextView) findViewById(R.id.textView91);
        textView93= (TextView) findViewById(R.id.textView93);
        textView95= (TextView) findViewById(R.id.textView95);


            // This label is shown only for today (offset 0).
            if(value == 0){
                textView16.setVisibility(View.VISIBLE);
            }
            else{
                textView16.setVisibility(View.INVISIBLE);

            }

        textView.setText(dateString);
        // Maps the weekday to its English name and its Tamil name. From a Friday, offset 2 gives
        // Calendar.SUNDAY, so days becomes "Sunday".
        if(day==Calendar.SUNDAY){

            days="Sunday";
            tday="ஞாயிற்றுக்கிழமை";
        }
        else if(day==Calendar.MONDAY){

            days="Monday";
            tday="திங்கட்கிழமை";
        }
        else if(day==Calendar.TUESDAY){

            days="Tuesday";
            tday="செவ்வாய்க்கிழமை";
        }
        else if(day==Calendar.WEDNESDAY){

            days="Wednesday";
            tday="புதன்கிழமை";
        }
        else if(day==Calendar.THURSDAY){

            days="Thursday";
            tday="வியாழக்கிழமை";
        }
        else if(day==Calendar.FRIDAY){

            days="Friday";
            tday="வெள்ளிக்கிழமை";
        }
        else if(day==Calendar.SATURDAY){

            days="Saturday";
            tday="சனிக்கிழமை";
        }
        textView81.setText(days);

        // The first call has no reference yet. Later calls detach the old listener so that a
        // slower earlier day cannot overwrite the views after the user moves on.
        if(dataRef != null) dataRef.removeEventListener(listener);
        // The path uses only the weekday name, so dates that fall on the same weekday read the
        // same node.
        dataRef = FirebaseDatabase.getInstance().getReference().child(days);
        // The listener fires once with the current data and then again on every change for as long
        // as it stays attached.
        dataRef.addValueEventListener(listener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {



                // Each child read here is expected to be present in the weekday node, because
                // getValue() is dereferenced directly.
                out[0]=dataSnapshot.child("subahorI1").getValue().toString();
                out[1]=dataSnapshot.child("subahorI2").getValue().toString();
                out[2]=dataSnapshot.child("subahorI3").getValue().toString();
                out[3]=dataSnapshot.child("subahorI4").getValue().toString();
                out[4]=dataSnapshot.child("subahorI5").getValue().toString();
                out[5]=dataSnapshot.child("raaguKaalam").getValue().toString();
                out[6]=dataSnapshot.child("yemankandam").getValue().toString();
                out[7]=dataSnapshot.child("kuligan").getValue().toString();
                out[8]=dataSnapshot.child("sulam").getValue().toString();

                // A value of "r" marks the fourth and fifth slots as hidden. Their text is still
                // set below, but it stays invisible.
                if(out[3].equals("r")){
                    textView86.setVisibility(View.INVISIBLE);
                }
                else{
                    textView86.setVisibility(View.VISIBLE);
                }
                if(out[4].equals("r")){
                    textView87.setVisibility(View.INVISIBLE);
                }
                else{
                    textView87.setVisibility(View.VISIBLE);
                }
                textView83.setText(out[0]);
                textView84.setText(out[1]);
                textView85.setText(out[2]);
                textView86.setText(out[3]);
                textView87.setText(out[4]);
                textView89.setText(out[5]);
                textView91.setText(out[6]);
                textView93.setText(out[7]);
                textView95.setText(out[8]);


                // Swaps the loading image for the content panel once the values are in place.
                imageView.setVisibility(View.INVISIBLE);
                relativeLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {


            }
        });



    }

    /**
     * Acts on the AdView currently held in adView, so callers must assign the field first.
     */
    private void loadBanner() {
        // Create an ad request. Check logcat output for the hashed device ID
        AdRequest adRequest =
                new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

        // The size is recomputed on every call from the current screen width.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Converts the display width from pixels to density-independent units for the adaptive banner.
     * For example, 1080 pixels at density 3.0 gives a width of 360.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;


        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (adWidthPixels / density));
    }

    /**
     * Returns true only when an active network exists and reports itself connected. A missing
     * ConnectivityManager or any exception gives false.
     */
    public boolean isnet(){
        try{
            ConnectivityManager cm=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ninfo=null;
            if (cm != null)
                ninfo= cm.getActiveNetworkInfo();
            return ninfo!=null&&ninfo.isConnected();
        }
        catch(Exception e){
            return false;
        }
    }

    /**
     * Shows the toast_layout view centred on screen for the long duration.
     */
    private void showToast() {
        LayoutInflater inflater = getLayoutInflater();
        View layout_toast = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_root));

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout_toast);
        toast.show();
    }

    /**
     * Starts Main3Activity without calling super, so the back press does not finish this activity.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Main3Activity.class));
    }
}
