/*
 * Asks the system for any image as soon as it is created, decodes the picked one into the shared
 * field Utill.bitone and starts SixPack_Set_Activity, which reads it from there.
 */
package renverio.photo.sixpacks;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileNotFoundException;

public class MainActivity extends Activity {
	static final int PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, PICK_IMAGE);
	}

	// A picked image becomes the editor's photo; a cancelled pick closes the app.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
			try {
				Utill.bitone = BitmapFactory.decodeStream(getContentResolver()
						.openInputStream(data.getData()));
				startActivity(new Intent(this, SixPack_Set_Activity.class));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		// Runs on every outcome, even a failed open, so the editor opens with this activity
		// already gone from the back stack.
		finish();
	}
}
