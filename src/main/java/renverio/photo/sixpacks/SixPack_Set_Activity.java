/*
 * Editing screen that lays a PhotoSortrView over a base bitmap and saves the result as a PNG. Ten
 * thumbnails each load one drawable into the PhotoSortrView, the seek bar sets its alpha, and two
 * buttons switch between the seek bar and the thumbnail strip. On save, loadBitmapFromView draws
 * rel_main_sorter into bmSave on the main thread, and LoadData then writes it via saveImg in the
 * background and on success opens Share_activity; fname and pDialog link the task's steps. An
 * interstitial ad is requested on create and shown once loaded.
 */
package renverio.photo.sixpacks;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import renverio.photo.sixpacks.multitouch.PhotoSortrView;

@SuppressLint({ "ServiceCast", "SdCardPath", "SimpleDateFormat" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SixPack_Set_Activity extends Activity {
	PhotoSortrView photoSorter;
	RelativeLayout photoBorder, rel_main_sorter;
	ProgressDialog pDialog;
	SeekBar seek_bar_opacity;
	private InterstitialAd interstitialAd;
	LinearLayout photoView;
	HorizontalScrollView h_scroll;
	public static final String TAG = "MainActivity";
	ImageView sixpack, save, opacity, img_main;
	Context context;
	Bitmap bit;
	ImageView thumb1, thumb2, thumb3, thumb4, thumb5, thumb6, thumb7, thumb8,
			thumb9, thumb10;
	String fname;
	// The picture that the save tap drew, on the main thread, for LoadData to write.
	Bitmap bmSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sixpack_activity);
		// The ad is requested before its listener is set; onAdLoaded shows it at once, and
		// dismissal drops the reference.
		interstitialAd = new InterstitialAd(SixPack_Set_Activity.this,
				arrowconst.FB_INTRESTITIAL_AD_PUB_ID);
		interstitialAd.loadAd();
		try {
			interstitialAd.setAdListener(new InterstitialAdListener() {
				@Override
				public void onInterstitialDisplayed(Ad ad) {

				}

				@Override
				public void onInterstitialDismissed(Ad ad) {
					interstitialAd = null;
				}

				@Override
				public void onError(Ad ad, AdError adError) {

				}

				@Override
				public void onAdLoaded(Ad ad) {
					interstitialAd.show();
				}

				@Override
				public void onAdClicked(Ad ad) {

				}
			});
		} catch (Exception e) {
		}
		// The base picture is taken from the static Utill.bitone; setImageBitmap with null leaves
		// img_main empty.
		bit = Utill.bitone;
		context = this;
		photoView = (LinearLayout) findViewById(R.id.photoView);
		photoBorder = (RelativeLayout) findViewById(R.id.photoBorder);
		// The overlay view is built in code and added into photoView; photoBorder is handed to it.
		photoSorter = new PhotoSortrView(context, null, photoBorder);
		photoView.addView(photoSorter);
		rel_main_sorter = (RelativeLayout) findViewById(R.id.rel_main_sorter);
		opacity = (ImageView) findViewById(R.id.opacity);
		save = (ImageView) findViewById(R.id.save);
		sixpack = (ImageView) findViewById(R.id.sixpack);
		h_scroll = (HorizontalScrollView) findViewById(R.id.h_scroll);
		thumb1 = (ImageView) findViewById(R.id.thumb1);
		thumb2 = (ImageView) findViewById(R.id.thumb2);
		thumb3 = (ImageView) findViewById(R.id.thumb3);
		thumb4 = (ImageView) findViewById(R.id.thumb4);
		thumb5 = (ImageView) findViewById(R.id.thumb5);
		thumb6 = (ImageView) findViewById(R.id.thumb6);
		thumb7 = (ImageView) findViewById(R.id.thumb7);
		thumb8 = (ImageView) findViewById(R.id.thumb8);
		thumb9 = (ImageView) findViewById(R.id.thumb9);
		thumb10 = (ImageView) findViewById(R.id.thumb10);
		// Each thumbnail passes its own drawable, pack_1 to pack_10, to loadImages1 on the overlay
		// view.
		thumb1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				photoSorter.loadImages1(context, R.drawable.pack_1);
			}
		});
		thumb2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				photoSorter.loadImages1(context, R.drawable.pack_2);
			}
		});
		thumb3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				photoSorter.loadImages1(context, R.drawable.pack_3);
			}
		});
		thumb4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				photoSorter.loadImages1(context, R.drawable.pack_4);
			}
		});
		thumb5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				photoSorter.loadImages1(context, R.drawable.pack_5);
			}
		});
		thumb6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				photoSorter.loadImages1(context, R.drawable.pack_6);
			}
		});
		thumb7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				photoSorter.loadImages1(context, R.drawable.pack_7);
			}
		});
		thumb8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				photoSorter.loadImages1(context, R.drawable.pack_8);
			}
		});
		thumb9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				photoSorter.loadImages1(context, R.drawable.pack_9);
			}
		});
		thumb10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				photoSorter.loadImages1(context, R.drawable.pack_10);
			}
		});

		img_main = (ImageView) findViewById(R.id.img_main);
		img_main.setImageBitmap(bit);
		opacity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				seek_bar_opacity.setVisibility(View.VISIBLE);
				h_scroll.setVisibility(View.GONE);
			}
		});
		// Save hides both panels, captures the picture synchronously, then starts the background
		// write; a new LoadData is made per tap because an AsyncTask runs only once.
		save.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				seek_bar_opacity.setVisibility(View.GONE);
				h_scroll.setVisibility(View.GONE);
				bmSave = loadBitmapFromView();
				// LoadData writes the drawn picture to a file.
				new LoadData().execute();
			}
		});

		sixpack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				h_scroll.setVisibility(View.VISIBLE);
				seek_bar_opacity.setVisibility(View.GONE);
			}
		});

		// The click listeners above read seek_bar_opacity only when tapped, after onCreate
		// returns, so assigning it here is in time.
		seek_bar_opacity = (SeekBar) findViewById(R.id.seekBar1);
		// Starts at full opacity; the change listener is not yet attached, so this does not call
		// setAlpha.
		seek_bar_opacity.setProgress(seek_bar_opacity.getMax());
		seek_bar_opacity
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						// The cast keeps the division in floating point: with a max of 100,
						// progress 40 gives alpha 0.4, while int division would give 0.
						float alpha = (float) progress / seekBar.getMax();
						photoSorter.setAlpha(alpha);
					}

					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	// Renders rel_main_sorter into a new RGB_565 bitmap, two bytes per pixel with no alpha; the
	// first branch handles a view not measured yet.
	public Bitmap loadBitmapFromView() {

		// View not laid out yet: measure and lay it out before drawing
		if (rel_main_sorter.getMeasuredHeight() <= 0) {
			rel_main_sorter.measure(View.MeasureSpec.UNSPECIFIED,
					View.MeasureSpec.UNSPECIFIED);
			Bitmap b = null;
			try {
				b = Bitmap.createBitmap(rel_main_sorter.getMeasuredWidth(),
						rel_main_sorter.getMeasuredHeight(),
						Bitmap.Config.RGB_565);
			} catch (OutOfMemoryError outOfMemoryError) {
				// On OutOfMemoryError a bitmap of the same size is allocated again and scaled to a
				// quarter of each side, e.g. 1080×1920 becomes 270×480; if the second allocation
				// also fails the error propagates.
				Bitmap in = Bitmap.createBitmap(
						rel_main_sorter.getMeasuredWidth(),
						rel_main_sorter.getMeasuredHeight(),
						Bitmap.Config.RGB_565);
				in = Bitmap.createScaledBitmap(in, in.getWidth() / 4,
						in.getHeight() / 4, false);
				b = in;
			}

			Canvas c = new Canvas(b);
			// Layout at the origin with the measured size gives the view bounds to draw into.
			rel_main_sorter.layout(0, 0,
					rel_main_sorter.getMeasuredWidth(),
					rel_main_sorter.getMeasuredHeight());
			rel_main_sorter.draw(c);
			return b;
		} else {
			Bitmap b = null;
			try {
				b = Bitmap.createBitmap(rel_main_sorter.getWidth(),
						rel_main_sorter.getHeight(), Bitmap.Config.RGB_565);
			} catch (OutOfMemoryError outOfMemoryError) {
				Bitmap in = Bitmap.createBitmap(rel_main_sorter.getWidth(),
						rel_main_sorter.getHeight(), Bitmap.Config.RGB_565);
				in = Bitmap.createScaledBitmap(in, in.getWidth() / 4,
						in.getHeight() / 4, false);
				b = in;
			}
			Canvas c = new Canvas(b);
			rel_main_sorter.layout(rel_main_sorter.getLeft(),
					rel_main_sorter.getTop(), rel_main_sorter.getRight(),
					rel_main_sorter.getBottom());
			rel_main_sorter.draw(c);
			return b;
		}
	}

	// Writes the bitmap as a PNG into a fixed folder, with ".png" appended to the name. An
	// existing file with that name is overwritten. Returns false when the file could not be written.
	public boolean saveImg(Bitmap bmSave, String name) {

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The whole PNG is encoded in memory first; PNG is lossless, so the quality value 100 has
		// no effect.
		bmSave.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		File saveDirectory = new File("/sdcard/SixPackPhotoEditor/");
		// The result of mkdirs is not checked; if the folder is missing, opening the stream throws
		// and the method returns false.
		saveDirectory.mkdirs();
		File f = new File(saveDirectory, name + ".png");

		try {
			f.createNewFile();
			FileOutputStream fo = new FileOutputStream(f);
			// The finally block closes the stream even when write throws; the IOException then
			// reaches the catch and yields false.
			try {
				fo.write(bytes.toByteArray());
			} finally {
				fo.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	// Builds a non-cancelable progress dialog with a custom layout and transparent background,
	// showing it first and swallowing a BadTokenException raised when the window cannot be
	// attached.
	public ProgressDialog createSaveDailog(Context mContext) {
		ProgressDialog dialog = new ProgressDialog(mContext);
		try {
			dialog.show();
		} catch (WindowManager.BadTokenException e) {
		}
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.save_progressdialog);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setMessage("Please wait...");
		return dialog;
	}

	// onPreExecute and onPostExecute run on the main thread around doInBackground, which writes
	// the file on a worker thread.
	public class LoadData extends AsyncTask<Void, Void, Void> {
		ProgressDialog mProgress;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = createSaveDailog(SixPack_Set_Activity.this);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Names use local time to the second in the pattern yyyyMMdd_HHmmss; two saves within
			// the same second get the same name, and the second overwrites the first.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
			// The name is kept on the activity so that onPostExecute can pass it on; null when
			// the file could not be written.
			fname = sdf.format(new Date());
			if (!saveImg(bmSave, fname)) {
				fname = null;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A null name means saveImg failed: the dialog is closed and a toast is shown instead
			// of opening the share screen.
			if (fname == null) {
				pDialog.dismiss();
				Toast.makeText(SixPack_Set_Activity.this, "Could not save the picture",
						Toast.LENGTH_LONG).show();
				return;
			}
			Intent i = new Intent(SixPack_Set_Activity.this,
					Share_activity.class);
			i.putExtra("name", fname + ".png");
			// With CLEAR_TOP, if Share_activity is already in the task, the activities above it
			// are closed and it is brought forward.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			pDialog.dismiss();
		}
	}
}
