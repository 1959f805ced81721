package renverio.photo.sixpacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SixPack_Set_ActivityTest {
	SixPack_Set_Activity activity;

	@Before
	public void openEditor() {
		Utill.bitone = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		activity = Robolectric.setupActivity(SixPack_Set_Activity.class);
	}

	@Test
	public void opensWithPhotoAndStripAndBackClosesIt() {
		assertSame(Utill.bitone, ((BitmapDrawable) activity.img_main.getDrawable()).getBitmap());
		assertEquals(View.VISIBLE, activity.h_scroll.getVisibility());
		assertEquals(View.GONE, activity.seek_bar_opacity.getVisibility());
		assertEquals(R.drawable.pack_1, shadowOf(activity.thumb1.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.pack_10, shadowOf(activity.thumb10.getDrawable()).getCreatedFromResId());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void saveWritesThePictureAndOpensShare() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		activity.thumb2.performClick();
		activity.save.performClick();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(View.GONE, activity.h_scroll.getVisibility());
		File file = new File("/sdcard/SixPackPhotoEditor/", activity.fname + ".png");
		try {
			assertTrue(activity.fname.matches("\\d{8}_\\d{6}"));
			java.awt.image.BufferedImage png = ImageIO.read(file);
			assertEquals(activity.rel_main_sorter.getWidth(), png.getWidth());
			assertEquals(activity.rel_main_sorter.getHeight(), png.getHeight());

			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(Share_activity.class.getName(), next.getComponent().getClassName());
			assertEquals(file.getName(), next.getStringExtra("name"));
		} finally {
			file.delete();
		}
	}
}
