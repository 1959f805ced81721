/*
 * Opens SixPack_Set_Activity with a 40 by 30 bitmap in Utill.bitone and checks its start state, a
 * save that succeeds and one that fails. The save tests decide where AsyncTask work runs: the
 * first queues it to run by hand, the second runs it inline.
 */
package renverio.photo.sixpacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SixPack_Set_ActivityTest {
	SixPack_Set_Activity activity;

	@Before
	public void openEditor() {
		// The editor shows this bitmap, so it must be set before the activity is built.
		Utill.bitone = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		activity = Robolectric.setupActivity(SixPack_Set_Activity.class);
	}

	@Test
	public void opensWithPhotoAndStripAndBackClosesIt() {
		assertSame(Utill.bitone, ((BitmapDrawable) activity.img_main.getDrawable()).getBitmap());
		assertEquals(View.VISIBLE, activity.h_scroll.getVisibility());
		assertEquals(View.GONE, activity.seek_bar_opacity.getVisibility());
		assertEquals(R.drawable.pack_1, shadowOf(activity.thumb1.getDrawable()).getCreatedFromResId());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void saveWritesThePictureAsTappedAndOpensShare() throws Exception {
		List<Runnable> background = new ArrayList<>();
		// Queuing the background step lets the test change the screen between the tap and the
		// write.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		Utill.bitone.eraseColor(Color.BLUE);
		activity.save.performClick();
		// Clearing the photo before the write runs shows the saved picture was taken at the tap.
		activity.img_main.setImageBitmap(null);
		background.get(0).run();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(View.GONE, activity.h_scroll.getVisibility());
		File file = new File("/sdcard/SixPackPhotoEditor/", activity.fname + ".png");
		try {
			// The file name is eight digits, an underscore and six digits.
			assertTrue(activity.fname.matches("\\d{8}_\\d{6}"));
			java.awt.image.BufferedImage png = ImageIO.read(file);
			assertEquals(activity.rel_main_sorter.getWidth(), png.getWidth());
			assertEquals(activity.rel_main_sorter.getHeight(), png.getHeight());
			// The sorter's full size and a blue centre show the saved picture holds the photo.
			assertEquals(Color.BLUE, png.getRGB(png.getWidth() / 2, png.getHeight() / 2));

			// Running the main looper delivers the task's finishing step, which closes the dialog
			// and opens Share_activity.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(Share_activity.class.getName(), next.getComponent().getClassName());
			assertEquals(file.getName(), next.getStringExtra("name"));
		} finally {
			file.delete();
		}
	}

	@Test
	public void failedSaveStaysInTheEditor() throws Exception {
		// A plain file put in place of the save folder makes the write fail.
		File folder = new File("/sdcard/SixPackPhotoEditor");
		folder.getParentFile().mkdirs();
		folder.delete();
		folder.createNewFile();
		try {
			// Inline running makes the background step finish during the click, before the looper
			// is idled.
			ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
			activity.save.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertNull(shadowOf(activity).getNextStartedActivity());
			assertEquals("Could not save the picture", ShadowToast.getTextOfLatestToast());
		} finally {
			folder.delete();
		}
	}
}
