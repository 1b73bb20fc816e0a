/*
 * A settings-list entry that stores no value and whose whole row is the adsbanner layout, inflated
 * anew each time the preference list asks this entry for its view.
 */
package stars.galacticcorehdlwp.dandy;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class AdsBannerPreference extends Preference
{
	
	public AdsBannerPreference(Context context, AttributeSet attrs) {
	        super(context, attrs);
	    }
	
	public AdsBannerPreference(Context context) {
	        super(context, null);
	    }

	@Override
	protected View onCreateView(ViewGroup parent) 
	{
	LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	// With a null parent the inflated root is not attached here, and the layout attributes of its
	// root element that need a parent are not applied.
	return layoutInflater.inflate(R.layout.adsbanner, null);
	}	

}
