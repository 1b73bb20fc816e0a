/*
 * Preference screen whose values live in the "settings" shared-preferences file. When online, it
 * reads a launch count from the "apprater" file, opens AdsWindow if the count reaches
 * LAUNCHES_UNTIL_ADS, and calls AppRater.app_launched. Offline, it only shows the preferences. It
 * registers as a change listener in onCreate and unregisters in onDestroy.
 */
package stars.galacticcorehdlwp.dandy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class Settings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * With 0, any stored count of 0 or more passes, including the default on a first run, so
     * AdsWindow opens on every online start.
     */
    private static final int LAUNCHES_UNTIL_ADS = 0;
    /**
     * Static, so it keeps the last value read across instances; each online onCreate overwrites
     * it.
     */
    static long launch_count_tek = 0;
	
	@Override
    protected void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);
		if(isOnline())
		{
		/******** Запуск рекламной программы через некоторое кол-во запусков, кол-во запусков задается константой LAUNCHES_UNTIL_ADS. **********/	
		ads_launch_count(this);
			
		if(launch_count_tek >= LAUNCHES_UNTIL_ADS)
	    {		
	        // Started before the preferences load, so the ad screen appears on top of this one.
	        Intent intent = new Intent(Settings.this, AdsWindow.class);
	        startActivity(intent);
	    }
		
		AppRater.app_launched(this);
		}
		
        getListView().setBackgroundColor(Color.WHITE);
        getListView().setCacheColorHint(Color.WHITE);

        // Must be set before addPreferencesFromResource so the XML preferences read and write the
        // "settings" file rather than the default one.
        getPreferenceManager().setSharedPreferencesName("settings");
		addPreferencesFromResource(R.xml.settings);
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	protected void onDestroy() 
	{
		// Mirrors the registration in onCreate so a destroyed activity gets no more change
		// callbacks.
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) 
	{
	}
	
/******** Чтение кол-ва запусков (нужно для вывода рекламы через некоторое кол-во запусков, заданное LAUNCHES_UNTIL_ADS. **********/	
	public static void ads_launch_count(Context mContext) 
	{
		      // A missing key yields 0, which still meets the current threshold.
		      final SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		        launch_count_tek = prefs.getLong("launch_count", 0);
	}
	
	public boolean isOnline() 
	{
		// getActiveNetworkInfo returns null when no network is active, hence the null test before
		// isConnected.
		ConnectivityManager c = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo nInfo = c.getActiveNetworkInfo(); 
		return (nInfo != null && nInfo.isConnected()); 
	}
}
