/*
 * Holds int identifiers for two raw resources, type 0x05, entries 0 and 1.
 */
package com.norrifen.app.a19;

public final class R$raw {
	public static final int heart=0x7f050000;
	public static final int heart2=0x7f050001;
}
