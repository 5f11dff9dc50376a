package com.dalridex.starwarsringtone;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sets a row's sound as the default ringtone or notification sound. The extras say which row:
 * "pos" is its index and "type" its tab, 1 for the ringtones and 2 for the notifications.
 */
public class dialog_setting extends Activity{
	TextView ringtonebtn,notificationbtn,morebtn;
	private int pos,type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options);
		// A touch outside the window closes this activity, as a dialog would.
		this.setFinishOnTouchOutside(true);
		pos = getIntent().getIntExtra("pos", 0);
		type = getIntent().getIntExtra("type", 2);
		ringtonebtn = this.findViewById(R.id.ringtonetxt);
		notificationbtn = this.findViewById(R.id.notificationtxt);
		morebtn = this.findViewById(R.id.moretxt);
		ringtonebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setsound(RingtoneManager.TYPE_RINGTONE);
			}
		});

		notificationbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setsound(RingtoneManager.TYPE_NOTIFICATION);
			}
		});

		morebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(dialog_setting.this, dialog_setting_more.class));
			}
		});
	}

	/**
	 * Copies the row's sound into a new media store entry named after the row and makes it the
	 * default sound of soundtype. Without the user's leave to write system settings, opens that
	 * setting instead.
	 */
	public void setsound(int soundtype) {
		if (!Settings.System.canWrite(this)) {
			startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
					Uri.parse("package:" + getPackageName())));
			return;
		}
		// The fragment of the row's tab holds its list of sounds and names.
		Fragment_Noti_all list = type == 1 ? new Fragment_Song_all() : new Fragment_Noti_all();
		list.loadsongs();
		String name = getResources().getStringArray(list.namesArray)[pos];
		boolean ringtone = soundtype == RingtoneManager.TYPE_RINGTONE;
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, name + ".wav");
		values.put(MediaStore.MediaColumns.TITLE, name);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav");
		values.put(ringtone ? MediaStore.Audio.AudioColumns.IS_RINGTONE
				: MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
		try {
			Uri uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
			InputStream in = getResources().openRawResource(list.songlist.getSongid(pos));
			OutputStream out = getContentResolver().openOutputStream(uri);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			RingtoneManager.setActualDefaultRingtoneUri(this, soundtype, uri);
			Toast.makeText(this, name + (ringtone ? " is your ringtone." : " is your notification sound."),
					Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Toast.makeText(this, "The sound could not be set.", Toast.LENGTH_SHORT).show();
		}
	}
}
