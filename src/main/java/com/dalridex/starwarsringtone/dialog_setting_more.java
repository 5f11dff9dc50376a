/*
 * Shows a small options screen, closed by a touch outside it, with three text buttons. Rate clears
 * the rating opt-out flag and then opens the rate prompt. More apps opens the developer's store
 * listing, but only when a network check passes. Share sends the app's name and a store search
 * link through the system chooser.
 */
package com.dalridex.starwarsringtone;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class dialog_setting_more extends Activity{
	TextView sharebtn,ratebtn,moreappbtn;
	private SharedPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options_more);
		this.setFinishOnTouchOutside(true);
		sharebtn = this.findViewById(R.id.sharetxt);
		ratebtn = this.findViewById(R.id.rateustxt);
		moreappbtn = this.findViewById(R.id.moreapptxt);
		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		ratebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = preferences.edit();
                // Setting the opt-out flag to false first means rateus_dialog always shows its
                // prompt when reached from here, even if the user earlier chose not to see it
                // again.
                editor.putBoolean("donotshowagain", false);
                editor.apply();
				new rateusdialog().rateus_dialog(dialog_setting_more.this);
			}
		});
		
		moreappbtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Connectivity is checked before leaving the app; with no connection only a short
				// toast appears.
				if(!isNetworkAvailable.connection(dialog_setting_more.this)){
					Toast	.makeText(
							getBaseContext(),
							"Internet Connection Unavailable.",
							Toast.LENGTH_SHORT).show();
				}else{
					try {
						// The target address is the developer string resource appended to the
						// store address resource. If no installed app handles ACTION_VIEW for it,
						// the catch shows a toast instead of letting the exception escape.
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse(getString(R.string.playstore_address)
										+ getString(R.string.app_current_developer))));
					} catch (ActivityNotFoundException anfe) {
						Toast.makeText(getBaseContext(), "No app can open the store.", Toast.LENGTH_SHORT).show();
					}
				}	
			}
		});
		
		sharebtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				shareapp();				
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
	
	public void shareapp(){
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		// The share text embeds the app name and a store search for the app_address resource.
		String shareBody = "I love this "+this.getString(R.string.app_name)+" App! Download Android App at this link: https://play.google.com/store/search?q=" + this.getString(R.string.app_address);
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.app_name));
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		// createChooser makes the system show a picker of apps that accept plain text, rather than
		// sending straight to a remembered default.
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}	
}
