/*
 * Checks that AppIconData.matching maps a listed "package/class" component to its icon name. It
 * returns null for an unlisted class of a listed package, and for GODIALER.
 */
package com.evrotia.goscreenlock.theme.fairyland.getjar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AppIconDataTest {

	@Test
	public void matchesListedComponentsOnly() {
		assertEquals("browser", AppIconData.matching("com.android.browser/com.android.browser.BrowserActivity"));
		assertEquals("gosmspro", AppIconData.matching(AppIconData.GOSMS));
		assertNull(AppIconData.matching(AppIconData.GODIALER));
		assertNull(AppIconData.matching("com.android.browser/com.android.browser.Other"));
	}
}
