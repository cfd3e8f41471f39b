package entities;

import javax.microedition.lcdui.Image;

import util.ByteTokenReader;

/**
 * An image loop (radar, infrared and visible satellite): the payload has no status head and is
 * read by RecordReader into one animation.
 */
public class DeferredEntity extends AppDisplay {

	/** The frames of a loop: one wide image of frames side by side, or one image per frame. */
	public static final class Animation {
		public Image singleImage;
		public Image[] frameImages;
		public int baseDelay;
		public int lastFrameExtra;
	}

	public Animation animation;

	public void parse(ByteTokenReader tok) {
		this.animation = RecordReader.read(tok);
	}
}
