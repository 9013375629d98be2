package com.gartaro.business;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brarotro.common.net.HttpManagerJson;
import com.gartaro.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command: mvn -q test -Dtest=StartApp. Starts the stub server, points the app at it,
 * launches the manifest's launcher activity, follows what it opens, prints the texts of the
 * screen that shows and writes its picture to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer stub = StubServer.start(0);
		HttpManagerJson.serverUrl = stub.url();
		try {
			Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Activity activity = null;
			while (intent != null) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				activity = Robolectric.buildActivity(type, intent).setup().get();
				intent = shadowOf(activity).getNextStartedActivity();
			}
			View screen = activity.getWindow().getDecorView();
			System.out.println("Screen: " + activity.getClass().getSimpleName());
			System.out.print(AppTestBase.texts(screen));
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: target/screen.png");
		} finally {
			stub.stop();
		}
	}
}
