/*
 * Plays a frame-strip animation on its own thread. The constructor stores a horizontal strip image
 * and its geometry, then starts the thread. run keeps asking the owning widget and its canvas to
 * repaint and then advances the frame index. paintFrame, called while painting, clips to one frame
 * cell and shifts the strip so only the current frame shows. running and currentFrame are volatile
 * because the loop thread and the painting or stopping threads share them.
 */
package ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import util.AppUtil;

public final class AnimationThread extends Thread {

	private Image frames;
	private Widget owner;

	private int clipX;
	private int clipY;

	private int frameWidth;
	private int frameHeight;

	private int frameCount;

	private int frameDelay;

	private int frameInterval;

	private volatile boolean running = true;
	private volatile int currentFrame;

	public AnimationThread(Image frames, Widget origin, int x, int y, int frameWidth,
			int frameHeight, int frameCount, int frameInterval, int frameDelay) {

		this.frames = frames;
		this.owner = origin;

		this.clipX = x;
		this.clipY = y;

		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;

		this.frameCount = frameCount;
		this.frameDelay = frameDelay;
		this.frameInterval = frameInterval;

		currentFrame = 0;

		// The thread starts inside the constructor, so every field is assigned above this call.
		start();
	}

	public final void run() {
		// animation loop
		while (running) {

			owner.requestRepaint();
			((Canvas)owner.getCanvas()).repaint();
			AppUtil.sleep(frameInterval);

			// wait additional time on last frame
			if (currentFrame == frameCount - 1) {
				// On the last frame the loop pauses frameDelay extra milliseconds; an interrupt
				// during this pause is ignored.
				try {
					if (frameDelay > 0) {
						Thread.sleep(frameDelay);
					}
				} catch (InterruptedException ex) {
				}
			}
			++currentFrame;

			// wrap at the end of the animation
			if (currentFrame == frameCount) {
				currentFrame = 0;
			}
		}
	}

	public final void setClipOffset(int x, int y) {
		this.clipX = x;
		this.clipY = y;
	}

	public final void paintFrame(Graphics g) {
		g.setClip(clipX, clipY, frameWidth, frameHeight);
		// Example: frameWidth 16 and currentFrame 2 give x = clipX - 32, which puts the third cell
		// of the strip under the clip rectangle.
		int x = clipX - (currentFrame * frameWidth);
		// position the image such that this frame will be displayed in the CLIP
		g.drawImage(frames, x, clipY, Graphics.TOP | Graphics.LEFT);
	}

	public final void stopAnimation() {
		this.running = false;
	}

}
