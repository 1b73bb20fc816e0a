package stars.galacticcorehdlwp.dandy;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.util.Locale;

/**
 * Started, unbound service: registers the device with GCM, then with the app server.
 */
public class GCM_Register extends Service 
{

	@Override
	public IBinder onBind(Intent intent) 
	{
		return null;
	}
	
	@Override
	public void onCreate() 
	{
	/************* Checks values **************/		
		
        if(GCM_CommonUtilities.SERVER_URL != null && GCM_CommonUtilities.SENDER_ID != null)
        {
         	if (GCM_CommonUtilities.SERVER_URL.length() == 0 ||
            		GCM_CommonUtilities.SENDER_ID.length() == 0 ) 
            {
            	  // user simply didn't put both config options into CommonUtilities-file
            }
            else
            {
            	if (getApplicationContext().getPackageName().trim().length() > 0 && Locale.getDefault().getISO3Language().trim().length() > 0)
           		{
            		// All values are ok to continue
            	}
            }
        }
	}
	
	/**
	 * Runs on every startService call. checkDevice and checkManifest throw if the device lacks GCM
	 * support or the manifest is incomplete.
	 */
	@Override
	public void onStart(Intent intent, int startId) 
	{
		{
		    // Make sure the device has the proper dependencies.
		    GCMRegistrar.checkDevice(this);
		 
		    // Make sure the manifest was properly set.
		    GCMRegistrar.checkManifest(this);
	 
		    // Get GCM registration id
		    final String regId = GCMRegistrar.getRegistrationId(this);
	 
		    // Check if regid already presents
		    if (regId.equals("")) 
		    {
		        // Registration is not present, register now with GCM          
		        GCMRegistrar.register(this, GCM_CommonUtilities.SENDER_ID);
		    }
		    else 
		    {
		        // Device is already registered on GCM
		        if (GCMRegistrar.isRegisteredOnServer(this))
		        {
		            // Skips registration.
		        } 
		        else
		        {
		            // Register on our server
		            GCM_ServerUtilities.register(this, 
		            	getApplicationContext().getPackageName(), GCM_GetEmail.getEmail(this), Locale.getDefault().getISO3Language(), regId);
		        }
		    }
		}
	}
	
	@Override
	public void onDestroy() {
		try 
		{
			// Failures are only logged so that service teardown continues.
			GCMRegistrar.onDestroy(this);
		} 
		catch (Exception e) 
		{
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
	}
	
}
