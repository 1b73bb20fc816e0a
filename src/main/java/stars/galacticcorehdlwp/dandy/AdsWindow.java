/*
 * Shows a promotional web page and, when the user leaves it by any route other than a market link,
 * tries to show interstitial ads from two ad libraries before closing. onCreate starts loading a
 * Google Mobile Ads interstitial and initialises AppBrain. Only if a connection is detected does
 * it open a WebView, and the page language follows the device locale. The touch_our_ads flag is
 * shared by the WebView client and onBackPressed: once a market: link has been followed, neither
 * exit path shows interstitials. Offline, no page loads and only the back button ends the
 * activity.
 */
package stars.galacticcorehdlwp.dandy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.appbrain.AppBrain;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

public class AdsWindow extends Activity 
{
	
	/**
	 * Set once a market: link is followed and never cleared, so interstitials stay off for the
	 * rest of this activity's life.
	 */
	private boolean touch_our_ads = false;
	
	private WebView webView;
	GCM_ConnectionDetector cd;
	
    private InterstitialAd interstitial;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.push_webview); 
		
        // Create the interstitial.
        interstitial = new InterstitialAd(this);
        // Loading starts this early so the ad may be ready by the time the user leaves; each show
        // is guarded by isLoaded.
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);
		
		AppBrain.initApp(this);  //инициализация рекламы AppBrain
		
	/******************** Proverka interneta ********************/	
		
		cd = new GCM_ConnectionDetector(getApplicationContext());
		if(cd.isConnectingToInternet())
		{
		
		/****** Loading web-site ******/	
			
	        final ProgressDialog pd = ProgressDialog.show(this, "Please wait", "Loading...");
	    	WebViewClient marketWebClient = new WebViewClient() 
	    	{ 
	    		@Override
	    		public boolean shouldOverrideUrlLoading(WebView view, String url) 
	    		{
	    			// market: links go to whatever app handles them, and returning true stops the
	    			// WebView from trying to load them itself.
	    			if (url != null && url.startsWith("market:")) 
	    			{
	    				touch_our_ads = true;
	    				view.getContext().startActivity(
	    					new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	    				return true;
	    			} 
	    			else if (url != null) 
	    			{
	    				// Any other navigation the page starts counts as leaving: the interstitial
	    				// shows only if already loaded, AppBrain is asked for its own, and the
	    				// activity finishes. Returning false still lets the WebView load the URL
	    				// as it closes.
	    				if(!touch_our_ads)
					    {
	    					if(interstitial.isLoaded()) 
	    					{
	    						interstitial.show();
					    	}	
	    					AppBrain.getAds().showInterstitial(AdsWindow.this);
	    				}				
	    			
					finish();
				    
	    			return false;
	    			} 
	    			else 
	    			{
	    				return false;
	    			}
	    		} 
	    		@Override
	    		public void onPageFinished(WebView view, String url) 
	    		{
	    			// Only the first finished page dismisses the dialog; on later pages isShowing
	    			// is already false.
	    			if (pd.isShowing()) 
	    			{
	    				pd.dismiss();
	    			}
	    		}
	    	};	
	    	
	    	webView = findViewById(R.id.webView);
	    	webView.getSettings().setJavaScriptEnabled(true);
    		webView.getSettings().setUseWideViewPort(true);
	    	webView.setWebViewClient(marketWebClient);
	    	
	    	// ISO 639-2 codes for Russian, Ukrainian and Kazakh select the Russian page; for
	    	// example, a German device yields "deu" and gets the English page.
	    	if(Locale.getDefault().getISO3Language().indexOf("rus")!=-1 ||
	    			Locale.getDefault().getISO3Language().indexOf("ukr")!=-1 ||
	    			Locale.getDefault().getISO3Language().indexOf("kaz")!=-1)
	    	{
	    		webView.loadUrl("http://apps-portal.example/ads/ru/");
	    	}
	    	else
	    	{
	    		webView.loadUrl("http://apps-portal.example/ads/eng/");
	    	}
		}
	}	
	
	@Override
	public void onBackPressed() 
	{
		// Same exit behaviour as a non-market link in the page, so the ads appear whichever way
		// the user leaves.
		if(!touch_our_ads)
		{
			if(interstitial.isLoaded()) 
			{
				interstitial.show();
			}
			AppBrain.getAds().showInterstitial(AdsWindow.this);
		}
		finish();
	}
}
