/*
 * createContext overwrites the static field on every call, so with several contexts only the last
 * one is reachable. dispose sets it back to null, so readers of context must expect null before
 * the first context and after dispose.
 */
package com.midedor.ane.AirFacebook;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The extension class AIR instantiates. The context it creates is kept for DialogActivity, which
 * reports its result through it.
 */
public class AirFacebookExtension implements FREExtension
{
	public static FREContext context;

	@Override
	public void initialize()
	{
	}

	@Override
	public FREContext createContext(String contextType)
	{
		context = new AirFacebookExtensionContext();
		return context;
	}

	@Override
	public void dispose()
	{
		context = null;
	}
}
