/*
 * AIR calls createContext each time ActionScript opens an ExtensionContext for this extension;
 * initialize and dispose do nothing, so no state is kept here across contexts.
 */
package com.meltavex.gameskit.renren;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The extension class AIR instantiates; every context it creates is a RenRenGamesKitContext.
 */
public final class RenRenGamesKitExtension implements FREExtension
{
    @Override
    public void initialize()
    {
    }

    @Override
    public FREContext createContext(String contextType)
    {
        // contextType is not read: every type gets a new, separate context.
        return new RenRenGamesKitContext();
    }

    @Override
    public void dispose()
    {
    }
}
