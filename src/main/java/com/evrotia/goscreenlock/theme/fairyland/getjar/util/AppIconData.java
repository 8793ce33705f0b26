/*
 * Static lookup table from launcher component strings to icon names. Each key is
 * "package/activityClass" and each value is a short name such as "calendar" or "camera". Several
 * different components map to the same name, so one icon serves many variants of the same kind of
 * app. The table is filled once in the static initializer and read only through matching, which
 * returns the name for an exact key or null when the component is not listed.
 */
package com.evrotia.goscreenlock.theme.fairyland.getjar.util;

import java.util.HashMap;

/**
 * 应用图片的配置项表
 * */
public class AppIconData {
	/**
	 * Shared by all callers and only written by the static block below, so reads through matching
	 * see the full table.
	 */
	private static HashMap<String, String> sIconData = new HashMap<String, String>();
	/**
	 * This string is also a key in the table, so matching(GOSMS) returns "gosmspro".
	 */
	public static final String GOSMS = "com.jb.gosms/com.jb.gosms.ui.mainscreen.GoSmsMainActivity";

	/**
	 * Neither GODIALER nor GODIALER2 is put into the table, so matching returns null for both.
	 */
	public static final String GODIALER = "com.jbapps.contact/com.jbapps.contact.ui.MainEntry";
	public static final String GODIALER2 = "com.jbapps.contactpro/com.jbapps.contactpro.ui.MainEntry";
	static {
		// Keys must match exactly, including case and the slash between package and class.
		sIconData.put("com.android.browser/com.android.browser.BrowserActivity",
				"browser");
		sIconData.put(
				"com.android.calculator2/com.android.calculator2.Calculator",
				"calculator");
		// Apps of one kind installed under different package names each need their own entry; they
		// share the value "calendar", "camera" and so on.
		sIconData.put(
				"com.sec.android.app.calculator/com.sec.android.app.calculator.Calculator",
				"calculator");
		sIconData
				.put("com.android.calendar/com.android.calendar.LaunchActivity",
						"calendar");
		sIconData.put("com.htc.calendar/com.htc.calendar.LaunchActivity",
				"calendar");
		// The package and the class part need not share a prefix; here the package is
		// com.google.android.calendar while the class lives under com.android.calendar, and only
		// that exact pairing matches.
		sIconData.put("com.google.android.calendar/com.android.calendar.LaunchActivity",
				"calendar");
		
		// Camera entries: six different components all resolve to "camera".
		sIconData.put("com.motorola.Camera/com.motorola.Camera.Camera",
				"camera");
		sIconData
				.put("com.android.camera/com.android.camera.CameraEntry",
						"camera");
		sIconData.put("com.sec.android.app.camera/com.sec.android.app.camera.Camera",
				"camera");
		sIconData.put("com.google.android.camera/com.android.camera.Camera",
				"camera");
		sIconData.put("com.android.camera/com.android.camera.Camera",
				"camera");
		sIconData.put("com.sonyericsson.android.camera/com.sonyericsson.android.camera.CameraActivity",
				"camera");
		

		// Clock entries, including two deskclock classes that differ only in their package.
		sIconData.put("com.android.alarmclock/com.android.alarmclock.AlarmClock",
				"clock");
		sIconData.put(
				"com.htc.android.worldclock/com.htc.android.worldclock.WorldClockTabControl",
				"clock");
		sIconData.put(
				"com.sec.android.app.clockpackage/com.sec.android.app.clockpackage.ClockPackage",
				"clock");
		sIconData
				.put("com.google.android.deskclock/com.android.deskclock.DeskClock",
						"clock");
		sIconData
				.put("com.android.deskclock/com.android.deskclock.DeskClock",
						"clock");

		// Contacts entries; two of them share the com.android.contacts package but name different
		// activity classes, so each needs its own key.
		sIconData.put(
				"com.android.contacts/com.android.contacts.DialtactsContactsEntryActivity",
				"contacts");
		sIconData.put(
				"com.android.htccontacts/com.android.htccontacts.ContactsTabActivity",
				"contacts");
		sIconData.put(
				"com.android.contacts/com.sec.android.app.contacts.PhoneBookTopMenuActivity",
				"contacts");
		sIconData.put(
				"com.sonyericsson.android.socialphonebook/com.sonyericsson.android.socialphonebook.SocialPhonebookActivity",
				"contacts");

		sIconData.put("com.dropbox.android/com.dropbox.android.activity.DropboxBrowser",
				"dropbox");

		sIconData.put("com.android.email/com.android.email.activity.Welcome",
				"email");
		sIconData.put("com.htc.android.mail/com.htc.android.mail.MailListTab",
				"email");
		sIconData.put("com.google.android.email/com.android.email.activity.Welcome",
				  "email");

		sIconData.put("com.facebook.katana/com.facebook.katana.LoginActivity",
				"facebook");

		sIconData.put("com.cooliris.media/com.cooliris.media.Gallery",
				"gallery");
		sIconData.put(
				"com.htc.album/com.htc.album.AlbumTabSwitchActivity",
				"gallery");
		sIconData.put("com.google.android.gallery3d/com.cooliris.media.Gallery",
				"gallery");

		sIconData.put("com.google.android.gm/com.google.android.gm.ConversationListActivityGmail",
				"gmail");

		sIconData.put(
				"com.gau.go.launcherex/com.evrotia.ggheart.apps.desks.diy.GoLauncher",
				"golauncherex");
		// Entry for this app's own theme screen, mapped to "golocker".
		sIconData.put("com.evrotia.goscreenlock/com.evrotia.goscreenlock.theme.mythemes.MyThemes",
				"golocker");
		// Two activities from one package map to different names, "google_conversation" and
		// "google_plus", because the lookup is per activity, not per package.
		sIconData
				.put("com.google.android.apps.plus/com.google.android.apps.plus.phone.ConversationListActivity",
						"google_conversation");
		sIconData.put("com.google.android.apps.plus/com.google.android.apps.plus.phone.HomeActivity",
				"google_plus");
		sIconData.put("com.jb.gosms/com.jb.gosms.ui.mainscreen.GoSmsMainActivity",
				"gosmspro");
		sIconData.put(
				"com.mediawoz.goweather/com.mediawoz.goweather.WeatherApp",
				"goweather");

		sIconData.put("com.google.android.talk/com.google.android.talk.SigningInActivity",
				"gtalk");

		sIconData.put(
				"com.google.android.apps.maps/com.google.android.maps.MapsActivity",
				"maps");

		sIconData.put("com.android.vending/com.android.vending.AssetBrowserActivity",
				"market");

		sIconData.put(
				"com.android.music/com.android.music.MusicBrowserActivity",
				"music");
		sIconData.put(
				"com.htc.music/com.htc.music.HtcMusic",
				"music");
		sIconData.put(
				"com.sec.android.app.music/com.sec.android.app.music.list.activity.MpMainTabActivity",
				"music");
		// Same key as the entry above; the second put replaces the first with the same value, so
		// the map holds one music entry for it.
		sIconData.put(
				"com.android.music/com.android.music.MusicBrowserActivity",
				"music");
		sIconData.put(
				"com.android.music/com.android.music.list.activity.MpMainTabActivity",
				"music");
		

		sIconData.put("com.android.settings/com.android.settings.Settings",
				"settings");
		sIconData.put("com.android.settings/com.android.settings.framework.activity.HtcSettings",
				"settings");

		
		sIconData.put(
				"com.htc.htctwitter/com.htc.htctwitter.TwidroidSplash",
				"twitter");
		sIconData.put(
				"com.twitter.android/com.twitter.android.LoginActivity",
				"twitter");
		sIconData
				.put("com.twitter.android/com.twitter.android.StartActivity",
						"twitter");
		
		sIconData.put("com.world.newspapers/com.world.newspapers.Main", "worldnewspapers");
		
		sIconData.put("com.google.android.youtube/com.google.android.youtube.app.froyo.phone.HomeActivity",
				"youtube");
		sIconData.put("com.google.android.youtube/com.google.android.youtube.HomeActivity",
				"youtube");
		
		sIconData.put("net.zedge.android/net.zedge.android.Main", "zedge");
		
		sIconData.put("com.halfbrick.fruitninja/com.halfbrick.fruitninja.FruitNinjaActivity", "fruitninja");
		
		sIconData.put("com.evernote/com.evernote.ui.HomeActivity", "note");
		
	}

	/**
	 * Expects the full "package/class" string:
	 * matching("com.android.settings/com.android.settings.Settings") returns "settings", while a
	 * bare class name such as "com.android.settings.Settings" returns null.
	 */
	public static String matching(String className) {
		return sIconData.get(className);
	}
}
