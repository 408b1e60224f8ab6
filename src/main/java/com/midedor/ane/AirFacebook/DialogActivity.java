/*
 * Shows one Facebook dialog and reports its outcome to the AIR extension. onCreate reads the
 * dialog method, its parameters and a callback name from intent extras keyed under extraPrefix,
 * then opens the dialog through the shared Facebook instance with itself as the listener. Each
 * outcome (complete, cancel, error, or back press) sends a JSON string as a status event whose
 * code is the callback name, then finishes the activity. Events are only sent while the extension
 * context and the callback are both non-null.
 */
package com.midedor.ane.AirFacebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.adobe.fre.FREContext;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DialogActivity extends Activity implements Facebook.DialogListener
{
	public static String extraPrefix = "com.midedor.ane.AirFacebook.DialogActivity";
	private String callback;
	private String method;
	
	/**
	 * Keys are joined with "&" in key-set order and are not encoded; values go through toString
	 * and UTF-8 URL encoding. For example, {request: "12", to: "a b"} gives "request=12&to=a+b",
	 * with the pair order depending on the set.
	 */
	protected String bundleSetToURLEncoded(Bundle b) {
		StringBuilder sb = new StringBuilder();
		String[] keys = b.keySet().toArray(new String[0]);
		for (int i = 0; i < keys.length; i++) {
			if (i > 0) sb.append("&");
			try {
				sb.append(keys[i]).append("=").append(URLEncoder.encode(b.get(keys[i]).toString(), "utf-8"));
			} catch (UnsupportedEncodingException e) {
				// keep the loop going.
			}
	    }
		return sb.toString();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result returned to this activity closes it without sending an event.
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// Back is treated as a cancel, so the AIR side still gets an event.
		onCancel();
    }
	
	@Override
	public void onComplete(Bundle values) {
		FREContext context = AirFacebookExtension.context;
		if (context != null && callback != null)
		{
			String params = null;
			// Only "feed" with a post_id or "apprequests" with a request produce params; any other
			// method, or a missing key, falls through and is reported as a cancel.
			if (method.equalsIgnoreCase("feed")) {
				String post_id = values.getString("post_id");
				if (post_id != null) {
					params = "{ \"params\": \"" + post_id + "\" }";
				}
			} else if (method.equalsIgnoreCase("apprequests")) {
				if (values.getString("request") != null) {
					params = "{ \"params\": \"" + bundleSetToURLEncoded(values) + "\" }";
				}
			}
			if (params == null) { params = "{ \"cancel\": true }"; }
			context.dispatchStatusEventAsync(callback, params);
		}
		
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		FREContext context = AirFacebookExtension.context;
		
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		// The layout is looked up by name through the extension context instead of the R class.
		setContentView(context.getResourceId("layout.fb_main"));
		
		method = getIntent().getStringExtra(extraPrefix + ".method");
		Bundle parameters = getIntent().getBundleExtra(extraPrefix + ".parameters");
		callback = getIntent().getStringExtra(extraPrefix + ".callback");
		
		AirFacebookExtensionContext.facebook.dialog(this, method, parameters, this);
	}
	
	@Override
	public void onCancel()
	{
		FREContext context = AirFacebookExtension.context;
		if (context != null && callback != null)
		{
			context.dispatchStatusEventAsync(callback, "{ \"cancel\": true }");
		}
		
		finish();
	}

	@Override
	public void onError(DialogError e)
	{
		FREContext context = AirFacebookExtension.context;
		if (context != null && callback != null)
		{
			// JSONObject.quote escapes the message into a valid JSON string literal, so quotes in
			// the text do not break the payload.
			context.dispatchStatusEventAsync(callback, "{ \"error\": " + JSONObject.quote(e.getMessage()) + " }");
		}
		
		finish();
	}

	@Override
	public void onFacebookError(FacebookError e)
	{
		FREContext context = AirFacebookExtension.context;
		if (context != null && callback != null)
		{
			context.dispatchStatusEventAsync(callback, "{ \"error\": " + JSONObject.quote(e.getMessage()) + " }");
		}
		
		finish();
	}
}
