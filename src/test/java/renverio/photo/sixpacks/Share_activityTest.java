/*
 * Writes a 24 by 16 PNG where Share_activity looks, starts it with only the file name, then checks
 * the shown picture and the intent a share tap sends.
 */
package renverio.photo.sixpacks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Share_activityTest {

	@Test
	public void showsTheSavedPictureAndSharesIt() throws Exception {
		// Must be the folder hard-coded in Share_activity, as the intent carries only the name.
		File file = new File("/sdcard/SixPackPhotoEditor/", "share_test.png");
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(24, 16, BufferedImage.TYPE_INT_RGB), "png", file);
		try {
			Share_activity activity = Robolectric.buildActivity(Share_activity.class,
					new Intent().putExtra("name", file.getName())).setup().get();
			ImageView picture = activity.findViewById(R.id.img_share);
			assertEquals(24, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

			activity.findViewById(R.id.share).performClick();
			Intent chooser = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			// createChooser wraps the send intent, so it is read back from the EXTRA_INTENT extra.
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("image/png", send.getType());
			assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
		} finally {
			// Deleting in finally keeps the shared folder free of the test file even when an
			// assertion fails.
			file.delete();
		}
	}
}
