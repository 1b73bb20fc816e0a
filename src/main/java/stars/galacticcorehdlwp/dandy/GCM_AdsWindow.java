/*
 * Keeps the CPU awake while it sets up a promotion WebView and, when online, starts a background
 * task that passes the stored GCM registration id to GCM_ServerUtilities.update. Leaving by a
 * non-market link or by back cancels that task if it is still running, opens StartWindow and
 * finishes. The page language comes from the app_lang string resource rather than the device
 * locale. The wake lock is released at the end of onCreate, before the page or the task completes.
 */
package stars.galacticcorehdlwp.dandy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gcm.GCMRegistrar;

public class GCM_AdsWindow extends Activity 
{
	/**
	 * Non-null only while the update task is live, because onPostExecute clears it; both exit
	 * paths therefore cancel only a running task.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;
	private WebView webView;
	GCM_ConnectionDetector cd;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Paired with the release at the end of onCreate; both run whether or not the device is
		// online.
		GCM_WakeLocker.acquire(getApplicationContext());
		   
		setContentView(R.layout.push_webview); 
		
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
	    			if (url != null && url.startsWith("market:")) 
	    			{
	    			    // Opens the market link in another app and keeps this activity open,
	    			    // unlike other links.
	    			    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	    		             return true;
	    				 
	    			} 
	    			else if (url != null) 
	    			{
	                        // Cancelling with true may interrupt the background thread mid-update.
	                        if(mRegisterTask != null)
	                        {
	                               mRegisterTask.cancel(true);
	                        }
	    			    startActivity(new Intent(GCM_AdsWindow.this, StartWindow.class));                          
	    			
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
	    	
	    	// indexOf matches substrings, so "ru", "uk" or "kk" anywhere in app_lang picks the
	    	// Russian page; any other value, such as "en", gets the English one.
	    	if(getString(R.string.app_lang).indexOf("ru")!=-1 ||
	    			getString(R.string.app_lang).indexOf("uk")!=-1 ||
	    			getString(R.string.app_lang).indexOf("kk")!=-1)
	    	{
	    		webView.loadUrl("http://apps-portal.example/promotion/ru/");
	    	}
	    	else
	    	{
	    		webView.loadUrl("http://apps-portal.example/promotion/eng/");
	    	}
	    	
	    	
                // Captured for the background task; its body also uses GCM_AdsWindow.this, and
                // both refer to the same activity.
                final Context context = this;
                mRegisterTask = new AsyncTask<Void, Void, Void>()
                {

                       @Override
                       protected Void doInBackground(Void... params)
                       {
                              // Send the registration id to our server
                              final String regId = GCMRegistrar.getRegistrationId(GCM_AdsWindow.this);
                              GCM_ServerUtilities.update(context, regId);
                              return null;
                       }

               @Override
               protected void onPostExecute(Void result)
               {
                      // Runs on the main thread after a normal finish, so the exit paths see null
                      // and skip cancel.
                      mRegisterTask = null;

               }

               };
               // Started only on the online branch, so offline mRegisterTask stays null.
               mRegisterTask.execute(null, null, null);
	    	
		}
		// The lock is held only through onCreate, not while the page loads or the task runs.
		GCM_WakeLocker.release();
	}	
	
    @Override
    public void onBackPressed() 
    {
           // Also reached offline, where the task was never created.
           if(mRegisterTask != null)
           {
                  mRegisterTask.cancel(true);
           }
           startActivity(new Intent(GCM_AdsWindow.this, StartWindow.class));
           finish();
    }


}
