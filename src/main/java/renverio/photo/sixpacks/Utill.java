/*
 * Static bitmap slots; the edit screen reads bitone as its base picture.
 */
package renverio.photo.sixpacks;

import android.graphics.Bitmap;

public class Utill {

	public static Bitmap bit = null;
	public static Bitmap bitone = null;
}
