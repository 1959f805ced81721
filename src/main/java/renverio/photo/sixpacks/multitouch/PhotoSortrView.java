package renverio.photo.sixpacks.multitouch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

// Holds the six-pack picture over the photo: one finger drags it, two fingers pinch it.
public class PhotoSortrView extends View {
	RelativeLayout photoBorder;
	Drawable image;
	float centerX, centerY, scale, lastX, lastY, lastDistance;
	int lastPointers;

	public PhotoSortrView(Context context, AttributeSet attrs,
			RelativeLayout photoBorder) {
		super(context, attrs);
		this.photoBorder = photoBorder;
	}

	// Shows the drawable in place of the one before, centred in photoBorder at its own size.
	public void loadImages1(Context context, int drawableId) {
		image = context.getResources().getDrawable(drawableId);
		centerX = photoBorder.getWidth() / 2f;
		centerY = photoBorder.getHeight() / 2f;
		scale = 1;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (image == null)
			return;
		float halfWidth = image.getIntrinsicWidth() * scale / 2;
		float halfHeight = image.getIntrinsicHeight() * scale / 2;
		image.setBounds((int) (centerX - halfWidth), (int) (centerY - halfHeight),
				(int) (centerX + halfWidth), (int) (centerY + halfHeight));
		image.draw(canvas);
	}

	// A move with the same fingers as the event before drags the picture by the first finger's
	// way and scales it by the change of the two fingers' distance; any other event only takes
	// the fingers' new places.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (image == null)
			return false;
		int pointers = event.getPointerCount();
		float x = event.getX(), y = event.getY();
		float distance = pointers > 1 ? (float) Math.hypot(x - event.getX(1),
				y - event.getY(1)) : 0;
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE
				&& pointers == lastPointers) {
			centerX += x - lastX;
			centerY += y - lastY;
			if (distance > 0 && lastDistance > 0)
				scale *= distance / lastDistance;
			invalidate();
		}
		lastPointers = pointers;
		lastX = x;
		lastY = y;
		lastDistance = distance;
		return true;
	}
}
