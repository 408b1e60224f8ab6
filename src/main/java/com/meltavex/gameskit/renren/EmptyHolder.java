/*
 * Declares a final package-private class with no fields or methods.
 */
package com.meltavex.gameskit.renren;

final class EmptyHolder
{
}
