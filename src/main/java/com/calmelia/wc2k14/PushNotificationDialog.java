/*
 * Shows the latest push message, which PushNotificationDialogReceiver saves in shared preferences
 * under PUSH_RECIEVE_VALUE, and sets the text only when the launching intent has extras.
 */
package com.calmelia.wc2k14;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.calmelia.wc2k14.utils.Constants;
import com.calmelia.wc2k14.utils.Utils;

public class PushNotificationDialog extends Activity {
	
	TextView text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushnotification);
		text = (TextView)findViewById(R.id.txtdata);
		if(getIntent().getExtras() != null){
			text.setText(Utils.getStringSharedPreference(this, Constants.PUSH_RECIEVE_VALUE));
		}
	}

}
