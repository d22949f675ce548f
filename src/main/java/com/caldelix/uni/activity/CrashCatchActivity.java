/*
 * Shown after a crash; its single button starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP and
 * "flag_force_close" set to true, then closes this screen.
 */
package com.caldelix.uni.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.caldelix.uni.R;

public class CrashCatchActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crash);

		findViewById(R.id.dialog_confirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CrashCatchActivity.this,MainActivity.class);
						// CLEAR_TOP removes every activity stacked above an existing MainActivity
						// in the task.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );

						intent.putExtra("flag_force_close",true);
						startActivity(intent);
						finish();
					}
				});
	}

}
