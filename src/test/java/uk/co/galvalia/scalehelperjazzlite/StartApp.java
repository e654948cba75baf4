/*
 * Uses native graphics mode, so snap draws real pixels; StartTest.awaitSignIn supplies the intent
 * for the sign-in screen.
 */
package uk.co.galvalia.scalehelperjazzlite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import uk.co.galvalia.scalehelpercore.activities.SignInActivity;

/**
 * The host's part in starting the app (run with mvn test -Dtest=StartApp): starts the launcher,
 * lets SignInThread finish, starts the SignInActivity it asked for, prints the sign-in screen's
 * texts and writes a PNG of each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity splash = Robolectric.buildActivity(ScaleHelperJazzLite.class).setup().get();
		// The splash is captured right after setup, before waiting for sign-in.
		snap(splash, "1-splash");
		Intent next = StartTest.awaitSignIn(app);
		Activity signIn = Robolectric.buildActivity(SignInActivity.class, next).setup().get();
		// Idles before printing, so text set by posted work shows in the output.
		shadowOf(Looper.getMainLooper()).idle();
		print(signIn.getWindow().getDecorView());
		snap(signIn, "2-signin");
	}

	/**
	 * Walks the tree depth first in child order; an invisible view is skipped together with its
	 * whole subtree, and only non-empty TextView texts are printed.
	 */
	static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
	}

	static void snap(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Measures and lays out at exactly 480 by 800, so every PNG has the same size whatever the
		// window reports.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Relative path, resolved against the working directory the tests run in.
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
