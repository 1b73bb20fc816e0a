/*
 * Launcher screen that, on creation, may start the GCM_Register service, reads a stored launch
 * count and, when online, shows interstitial ads and loads a banner, then offers three buttons.
 * Each button finishes this activity first and then opens the live wallpaper chooser, Settings,
 * or, if online, AdsWindow. The static PushUpdate flag, set through PushUpdate(boolean),
 * suppresses the interstitials and instead runs a background task that passes the GCM registration
 * id to GCM_ServerUtilities.update. onBackPressed cancels that task if still running and stops the
 * service under the same email check used to start it.
 */
package stars.galacticcorehdlwp.dandy;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.appbrain.AppBrain;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class StartWindow extends Activity {
	/**
	 * With this threshold at 0 and a launch count that defaults to 0, the interstitial branch runs
	 * whenever the device is online and PushUpdate is false.
	 */
	private static final int LAUNCHES_UNTIL_ADS = 0;
	/**
	 * Static, so it keeps the last value read by ads_launch_count across instances of this
	 * activity.
	 */
	static long launch_count_tek = 0;
	AsyncTask<Void, Void, Void> mRegisterTask;
	/**
	 * Static and false unless PushUpdate(true) is called; it chooses between showing interstitials
	 * and running the registration update task.
	 */
	private static boolean PushUpdate = false;
	public int vozrat_chislo_vibrannogo = 0;
@Override
   public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.startwindow);

		String email = GCM_GetEmail.getEmail(StartWindow.this);
	    if(email != null){
	    	startService(new Intent(StartWindow.this, GCM_Register.class));
	    }
	     
	    if(isOnline()){
	    	ads_launch_count(StartWindow.this);
    		if(launch_count_tek >= LAUNCHES_UNTIL_ADS){
    			if(!PushUpdate){
    				AppLovinSdk.initializeSdk(StartWindow.this);
    	    		AppBrain.initApp(StartWindow.this);
    	    		AppLovinInterstitialAd.show(StartWindow.this);
    	    		AppBrain.getAds().showInterstitial(StartWindow.this);
    			}
    		}
			
			 AdView adView = findViewById(R.id.adView);    		       
		        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX").build();
		        adView.loadAd(adRequest);
	    }
		Button button1 = findViewById(R.id.button1);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StartWindow.this.finish();
				Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				startActivityForResult(intent, vozrat_chislo_vibrannogo);
				Toast toast = Toast.makeText(StartWindow.this, "Choose Galactic Core HD LWP", Toast.LENGTH_SHORT );
				toast.show();
			}
		});
		Button button2 = findViewById(R.id.button2);
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StartWindow.this.finish();
				startActivity(new Intent(StartWindow.this, Settings.class));
			}
		});
		Button button3 = findViewById(R.id.button3);
		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				StartWindow.this.finish();
				if(isOnline()){
					startActivity(new Intent(StartWindow.this, AdsWindow.class));
				}
			}
		});
		 if(PushUpdate){
		final Context window = this;
		mRegisterTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                String regId = GCMRegistrar.getRegistrationId(StartWindow.this);
                GCM_ServerUtilities.update(window, regId);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Clearing the field marks the task as done, so onBackPressed cancels only a task
                // still in flight.
                mRegisterTask = null;
            }

        };
        mRegisterTask.execute(null, null, null);
		 }
	}
	    public static void ads_launch_count(Context mContext) {
	    	SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
	    	// Reads the stored launch count, or 0 if none is stored; this method never changes it.
	    	launch_count_tek = prefs.getLong("launch_count", 0);		    	
	    }
 public boolean isOnline() {
        ConnectivityManager c = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = c.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        return nInfo != null && nInfo.isConnected();
}
 @Override
 public void onBackPressed(){
	 String email = GCM_GetEmail.getEmail(StartWindow.this);
	    if(email != null){
	    	stopService(new Intent(StartWindow.this, GCM_Register.class));
	    }
	  	if(PushUpdate){
	 if (mRegisterTask != null) {
         mRegisterTask.cancel(true);
     }
	  	}	  	
	 // Unlike button3, back opens AdsWindow before finishing; when offline it only finishes.
	 if(isOnline()){startActivity(new Intent(StartWindow.this, AdsWindow.class));}
	StartWindow.this.finish();
 }
public static void PushUpdate(boolean TrueOrFalse) {
		PushUpdate = TrueOrFalse;
	}
}
