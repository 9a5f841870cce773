/*
 * Holds the int identifier of the single menu resource, type 0x0e, entry 0.
 */
package com.norrifen.app.a19;

public final class R$menu {
	public static final int main=0x7f0e0000;
}
