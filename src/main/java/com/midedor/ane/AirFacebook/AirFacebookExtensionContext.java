/*
 * Both functions take their arguments by position and return null whether they succeed or not. A
 * wrong argument type is logged under "AirFacebook" and the call stops there. The dialog's
 * arguments reach DialogActivity only as Intent extras.
 */
package com.midedor.ane.AirFacebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.facebook.android.Facebook;

import java.util.HashMap;
import java.util.Map;

/**
 * "init" (app id) creates the Facebook object; "dialog" (method, [[key, value], ...], callback)
 * starts DialogActivity, which shows the dialog and answers the callback.
 */
public class AirFacebookExtensionContext extends FREContext
{
	/**
	 * Public and static, so it is shared by every context in the process; it is null until init
	 * succeeds, and each later init replaces it.
	 */
	public static Facebook facebook;

	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put("init", new InitFunction());
		functions.put("dialog", new DialogFunction());
		return functions;
	}

	@Override
	public void dispose()
	{
	}

	static final class InitFunction implements FREFunction
	{
		@Override
		public FREObject call(FREContext context, FREObject[] args)
		{
			try {
				// A non-string first argument throws FRETypeMismatchException before the
				// constructor runs; the exception is logged and the previous facebook stays in
				// place.
				facebook = new Facebook(args[0].getAsString());
			} catch (FREInvalidObjectException | FRETypeMismatchException | FREWrongThreadException e) {
				Log.e("AirFacebook", "init: " + e);
			}
			return null;
		}
	}

	static final class DialogFunction implements FREFunction
	{
		@Override
		public FREObject call(FREContext context, FREObject[] args)
		{
			try {
				Bundle parameters = new Bundle();
				FREArray pairs = (FREArray)args[1];
				// Each element must itself be an array [key, value]; e.g. [["name", "Merlin"]]
				// puts name=Merlin into the Bundle. A later pair with the same key overwrites the
				// earlier one.
				for (int i = 0; i < pairs.getLength(); i++) {
					FREArray pair = (FREArray)pairs.getObjectAt(i);
					parameters.putString(pair.getObjectAt(0).getAsString(), pair.getObjectAt(1).getAsString());
				}
				Activity activity = context.getActivity();
				Intent intent = new Intent(activity, DialogActivity.class);
				// The three extra names are built from DialogActivity.extraPrefix, so they match
				// whatever that activity reads with the same prefix.
				intent.putExtra(DialogActivity.extraPrefix + ".method", args[0].getAsString());
				intent.putExtra(DialogActivity.extraPrefix + ".parameters", parameters);
				intent.putExtra(DialogActivity.extraPrefix + ".callback", args[2].getAsString());
				// Reached only when every argument was read. The call then returns null at once,
				// and the dialog's result arrives later through the callback named in args[2].
				activity.startActivity(intent);
			} catch (FREInvalidObjectException | FRETypeMismatchException | FREWrongThreadException e) {
				Log.e("AirFacebook", "dialog: " + e);
			}
			return null;
		}
	}
}
