/*
 * Stand-in for the locker host app: starts the theme under Robolectric, which is the Android host
 * on these machines. Settings come from stubs/host.properties, then from the file that
 * -Dhost.settings names; the lock screen is written to target/lockscreen.png.
 */
package stubs.locker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.evrotia.goscreenlock.theme.fairyland.getjar.util.Global;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class LockerHost {

	private static final List<String> BOOLEAN_KEYS = Arrays.asList("isdisplaydate", "islocksound",
			"isunlocksound", "isquake", "isfullscreen");
	private static final List<String> STRING_KEYS = Arrays.asList("dateformat", "name");

	public static void main(String[] args) {
		Result result = new JUnitCore().run(LockerHost.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws IOException, InterruptedException {
		Properties props = new Properties();
		load(props, "stubs/host.properties");
		String extra = System.getProperty("host.settings", "");
		if (!extra.isEmpty()) {
			load(props, extra);
		}
		Intent intent = new Intent();
		for (String key : props.stringPropertyNames()) {
			String value = props.getProperty(key);
			if (BOOLEAN_KEYS.contains(key)) {
				intent.putExtra(key, Boolean.parseBoolean(value));
			} else if (STRING_KEYS.contains(key)) {
				intent.putExtra(key, value);
			} else if (!key.equals("events")) {
				intent.putExtra(key, Integer.parseInt(value.trim()));
			}
		}
		ActivityController<LockerActivity> controller = Robolectric.buildActivity(
				LockerActivity.class, intent).setup();
		LockerActivity host = controller.get();
		for (String event : props.getProperty("events", "").split(",")) {
			if (event.contains(":")) {
				String[] pair = event.trim().split(":");
				host.monitor(pair[0], Integer.parseInt(pair[1]));
			}
		}
		// The battery sweep starts 200 ms after resume and runs 3 degrees each 30 ms up to the level.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Thread.sleep(sweepMillis(Global.sLockerSettingBean.getmBatteryLevelInt()));
		shadowOf(Looper.getMainLooper()).idle();
		writePng(host.mRootView, "target/lockscreen.png");
		if (!host.isFinishing()) {
			controller.pause().stop().destroy();
		}
	}

	private static long sweepMillis(int level) {
		return (long) (level * 3.6f / 3) * 30 + 150;
	}

	private static void load(Properties props, String path) throws IOException {
		try (FileReader reader = new FileReader(path)) {
			props.load(reader);
		}
	}

	private static void writePng(View view, String path) throws IOException {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("host: wrote " + path);
	}
}
