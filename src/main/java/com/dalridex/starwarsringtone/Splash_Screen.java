package com.dalridex.starwarsringtone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Splash_Screen extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		Thread timerThread = new Thread(){
			public void run(){
				try{
					sleep(1000);
				}catch(InterruptedException e){
					e.printStackTrace();
				}finally{
					// Runs in finally, so MainActivity opens after about one second even if the
					// sleep is interrupted, unless the user has left the splash.
					if (!isFinishing()) {
						Intent intent = new Intent(Splash_Screen.this,MainActivity.class);
						startActivity(intent);
					}
				}
			}
		};
		timerThread.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on pause keeps the splash out of the back stack once MainActivity covers it.
		finish();
	}
}
