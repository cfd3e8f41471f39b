package entities;

import javax.microedition.lcdui.Image;

import util.ByteTokenReader;

/**
 * Reads an animation: a record of frame count, frame delay and extra delay on the last frame,
 * then one image record per frame; the reader is left in the last image record. One frame becomes
 * the single (wide) image of all frames side by side.
 */
public final class RecordReader {

	public static DeferredEntity.Animation read(ByteTokenReader tok) {
		DeferredEntity.Animation anim = new DeferredEntity.Animation();
		int count = Integer.parseInt(tok.readString());
		anim.baseDelay = Integer.parseInt(tok.readString());
		anim.lastFrameExtra = Integer.parseInt(tok.readString());
		tok.advance();
		Image[] frames = new Image[count];
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				tok.advance();
			}
			frames[i] = tok.readImage();
		}
		if (count == 1) {
			anim.singleImage = frames[0];
		} else {
			anim.frameImages = frames;
			anim.singleImage = frames[0];
		}
		return anim;
	}
}
