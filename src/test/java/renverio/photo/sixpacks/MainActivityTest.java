/*
 * Runs MainActivity under Robolectric and answers its image request the way the picker would, once
 * with a real PNG and once with a cancel, then checks what starts next and that the activity
 * closes.
 */
package renverio.photo.sixpacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Building it in a field runs onCreate before each test, so the picker request is already
	 * queued.
	 */
	MainActivity main = Robolectric.setupActivity(MainActivity.class);

	/**
	 * Checks the queued request is the image picker, then replies to it, which calls
	 * onActivityResult.
	 */
	ShadowActivity answer(int resultCode, Intent data) {
		ShadowActivity shadow = shadowOf(main);
		Intent pick = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		shadow.receiveResult(pick, resultCode, data);
		return shadow;
	}

	@Test
	public void pickedPhotoOpensTheEditor() throws Exception {
		File photo = folder.newFile("photo.png");
		ImageIO.write(new BufferedImage(50, 20, BufferedImage.TYPE_INT_RGB), "png", photo);
		ShadowActivity shadow = answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		// A width of 50 shows the picked file was decoded into Utill.bitone.
		assertEquals(50, Utill.bitone.getWidth());
		assertEquals(SixPack_Set_Activity.class.getName(),
				shadow.getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void cancelledPickClosesTheApp() {
		ShadowActivity shadow = answer(Activity.RESULT_CANCELED, null);

		assertNull(shadow.getNextStartedActivity());
		assertTrue(main.isFinishing());
	}
}
