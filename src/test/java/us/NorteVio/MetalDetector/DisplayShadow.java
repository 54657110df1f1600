package us.NorteVio.MetalDetector;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's display, the host's part: Robolectric's SurfaceView holder has no
 * surface and no canvas. This holder's surface is valid once the view is laid out, and its canvas
 * draws into a bitmap the view's size. It keeps a copy of the last posted frame with the texts
 * drawn on it, and counts the frames.
 */
@Implements(SurfaceView.class)
public class DisplayShadow extends ShadowSurfaceView {

	private Bitmap drawing;
	private volatile Bitmap screen;
	private List<String> frameTexts = new ArrayList<>();
	private volatile List<String> shownTexts = new ArrayList<>();
	private volatile int frames;

	private final SurfaceHolder holder = new FakeSurfaceHolder() {

		private final Surface surface = new Surface() {
			@Override
			public boolean isValid() {
				return realView.isLaidOut();
			}
		};

		@Override
		public Surface getSurface() {
			return surface;
		}

		@Override
		public Canvas lockCanvas() {
			if (drawing == null) drawing = Bitmap.createBitmap(realView.getWidth(), realView.getHeight(), Bitmap.Config.ARGB_8888);
			return new Canvas(drawing) {
				@Override
				public void drawText(String text, float x, float y, Paint paint) {
					frameTexts.add(text);
					super.drawText(text, x, y, paint);
				}
			};
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			screen = drawing.copy(Bitmap.Config.ARGB_8888, false);
			shownTexts = frameTexts;
			frameTexts = new ArrayList<>();
			frames++;
		}
	};

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	/** The last posted frame. */
	public Bitmap getScreen() {
		return screen;
	}

	/** The texts drawn on the last posted frame, in the order they were drawn. */
	public List<String> getShownTexts() {
		return shownTexts;
	}

	public int getFrames() {
		return frames;
	}

	/** Waits until the drawing thread has posted count more frames. */
	public void drawFrames(int count) throws InterruptedException {
		int until = frames + count;
		long deadline = System.currentTimeMillis() + 10000;
		while (frames < until) {
			if (System.currentTimeMillis() > deadline) throw new AssertionError("the view drew no frame");
			Thread.sleep(5);
		}
	}
}
