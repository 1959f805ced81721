package renverio.photo.sixpacks;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import java.io.File;

public class Share_activity extends Activity {
	File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_activity);
		// The editor saves into this folder and passes the file's name alone.
		file = new File("/sdcard/SixPackPhotoEditor/", getIntent()
				.getStringExtra("name"));
		((ImageView) findViewById(R.id.img_share)).setImageBitmap(BitmapFactory
				.decodeFile(file.getPath()));
		findViewById(R.id.share).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A file Uri may leave the app while the manifest targets below SDK 24.
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/png");
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				startActivity(Intent.createChooser(share, "Share"));
			}
		});
	}
}
