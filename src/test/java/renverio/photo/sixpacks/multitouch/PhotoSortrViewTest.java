/*
 * Drives the editor's PhotoSortrView through taps and synthetic touches and reads back the bounds
 * onDraw gives its drawable, which show where the chosen pack sits and how large it is.
 */
package renverio.photo.sixpacks.multitouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import renverio.photo.sixpacks.R;
import renverio.photo.sixpacks.SixPack_Set_Activity;
import renverio.photo.sixpacks.Utill;

@RunWith(RobolectricTestRunner.class)
public class PhotoSortrViewTest {
	Activity editor;
	PhotoSortrView sorter;

	@Before
	public void openEditor() {
		Utill.bitone = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		editor = Robolectric.setupActivity(SixPack_Set_Activity.class);
		sorter = (PhotoSortrView) ((ViewGroup) editor.findViewById(R.id.photoView)).getChildAt(0);
	}

	void tap(int id) {
		editor.findViewById(id).performClick();
	}

	/**
	 * The shadow canvas description ends with the resource the last draw used, so it names the
	 * pack shown.
	 */
	String draw() {
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		sorter.draw(canvas);
		return shadowOf(canvas).getDescription();
	}

	// A touch with one finger, or two when a second place is given.
	void touch(int action, float x, float y, float... second) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		// Setting a second place raises the event's pointer count to two.
		if (second.length > 0)
			shadowOf(event).setPointer2(second[0], second[1]);
		sorter.dispatchTouchEvent(event);
	}

	@Test
	public void sixpackShowsTheStripAndEachThumbPutsItsPackOver() {
		tap(R.id.opacity);
		tap(R.id.sixpack);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.h_scroll).getVisibility());
		assertEquals(View.GONE, editor.findViewById(R.id.seekBar1).getVisibility());

		tap(R.id.thumb3);
		assertTrue(draw().endsWith("drawable/pack_3"));
		tap(R.id.thumb7);
		String drawn = draw();
		assertTrue(drawn.endsWith("drawable/pack_7"));
		assertFalse(drawn.contains("pack_3"));
	}

	@Test
	public void oneFingerDragsAndTwoFingersPinch() {
		tap(R.id.thumb1);
		// Bounds are set only in onDraw, so a draw must come before they are read.
		draw();
		Rect start = new Rect(sorter.image.getBounds());
		View border = editor.findViewById(R.id.photoBorder);
		assertEquals(border.getWidth() / 2, start.centerX());
		assertEquals(border.getHeight() / 2, start.centerY());

		touch(MotionEvent.ACTION_DOWN, 100, 100);
		// Same single pointer as the down, so the centre moves 30 right and 10 up; the up that
		// follows only records the place.
		touch(MotionEvent.ACTION_MOVE, 130, 90);
		touch(MotionEvent.ACTION_UP, 130, 90);
		draw();
		Rect dragged = sorter.image.getBounds();
		assertEquals(start.left + 30, dragged.left);
		assertEquals(start.top - 10, dragged.top);

		touch(MotionEvent.ACTION_DOWN, 100, 100);
		// The pointer count changes from one to two, so this only records a finger distance of 40.
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				100, 100, 140, 100);
		// Distance grows from 40 to 80 with the first finger still, so scale doubles and the
		// centre stays put.
		touch(MotionEvent.ACTION_MOVE, 100, 100, 180, 100);
		draw();
		assertEquals(2 * start.width(), sorter.image.getBounds().width());
	}

	@Test
	public void opacityShowsTheBarWhichSetsTheAlpha() {
		tap(R.id.opacity);
		SeekBar bar = editor.findViewById(R.id.seekBar1);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(View.GONE, editor.findViewById(R.id.h_scroll).getVisibility());
		// The bar starts full with the sorter opaque; a quarter of its maximum then gives alpha
		// 0.25.
		assertEquals(bar.getMax(), bar.getProgress());
		assertEquals(1f, sorter.getAlpha(), 0);

		bar.setProgress(bar.getMax() / 4);
		assertEquals(0.25f, sorter.getAlpha(), 0.001f);
	}
}
