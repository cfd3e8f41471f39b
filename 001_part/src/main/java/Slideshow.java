/*
 * Shows a timed sequence of images with a progress bar: callers queue the next image with
 * setImage, and update waits until the current image's hold time has passed before swapping it in.
 * paint redraws at most every 100 ms unless the ready flag is set, which update and markDirty do;
 * the progress bar is painted even if the rest of paint fails.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Slideshow {

	public boolean finished = false;
	public int shownCount;
	/**
	 * Acts as the dirty flag: true forces the next paint through the 100 ms throttle, and paint
	 * clears it.
	 */
	private boolean ready = true;
	private boolean pending = false;
	private long lastFrameTime = 0;
	public Image titleImage = null;
	private long startTime;
	private long holdTime = 0;
	private long nextHold = 0;
	private int repeatLimit;
	public Image currentImage = null;
	public Image nextImage = null;
	
	public Slideshow(int repeatLimit) {
		if (repeatLimit < 0) {
			throw new IllegalArgumentException();
		}
		this.finished = false;
		this.pending = false;
		this.shownCount = 0;
		this.repeatLimit = repeatLimit;
	}
	
	
	public void paint(Graphics g, int progress) {
		try { // ensure that progress bar is always painted
			if(!this.ready && (System.currentTimeMillis() - this.lastFrameTime < 100)) {
				return;
			}
			this.ready = false;
			this.lastFrameTime = System.currentTimeMillis();
			int w = g.getClipWidth();
			int h = g.getClipHeight();
			// always paint background first
			g.setColor(0x000000);
			g.fillRect(0, 0, w, h);
			// now paint the image - the available image data is only updated when ready
			if (!WoFApp.exiting) {
				if (currentImage != null) {
					g.drawImage(currentImage, w / 2, h / 2, Graphics.VCENTER | Graphics.HCENTER);
				}
				// The title shows once shownCount reaches repeatLimit, and from the very start
				// when repeatLimit is 0.
				if (shownCount >= repeatLimit) {
					g.drawImage(titleImage, w / 2, 20, Graphics.TOP | Graphics.HCENTER);
					if (WoFApp.getLanguage() != "en") {
						g.drawImage(ImageLoader.getImage(38), w / 2, h / 2, Graphics.VCENTER | Graphics.HCENTER);
					}
				}
			} else {
				BitmapFont.drawLine(g, Localization.getLoadingText(), 9, -1, 100, false, false, null, 0, 0, 0);
				g.setClip(0, 0, w, h); // undo whatever got messed up
			}
		} finally {
			// always paint progress bar
			paintProgress(g, progress);
		}
	}
	
	
	public void markDirty() {
		this.ready = true;
	}
	
	
	public boolean isDirty() {
		return ready;
	}
	
	
	public void setImage(int imageID, int holdTime) {
		if (imageID < 0) {
			this.nextImage = null;
		} else {
			this.nextImage = ImageLoader.loadFresh(imageID);
			if (imageID == 34) {
				if (WoFApp.getLanguage() == "en") {
					titleImage = ImageLoader.getImageVariant(38, "en");
				} else {
					titleImage = ImageLoader.loadFreshVariant(38, "en");
				}
			}
		}
		this.nextHold = holdTime;
		this.pending = true;
	}
	
	
	public void update() {
		if (this.finished) return;
		// get start time first
		if (this.shownCount == 0) this.startTime = System.currentTimeMillis();
		// load image if pending
		if (this.pending) {
			// hold for required time
			try {Thread.sleep(this.holdTime + this.startTime - System.currentTimeMillis());} catch (Exception e) {} // sleep
			this.shownCount++;
			// With repeatLimit 3, three queued images are shown and the fourth pending update ends
			// the show instead of swapping.
			if (this.shownCount > this.repeatLimit) { this.finished = true;
			} else {
				this.holdTime = this.nextHold;
				this.currentImage = this.nextImage;
				this.nextHold = 0L;
				this.nextImage = null;
				WoFApp.collectGarbage();
			}
			this.pending = false;
			this.startTime = System.currentTimeMillis();
			this.ready = true; // we're dirty now
		}
	}
	
	
	private void paintProgress(Graphics g, int progress) {
		int w = g.getClipWidth();
		int h = g.getClipHeight();
		g.setColor(0x000000);
		g.fillRect(w / 8 - 2, h * 7 / 8 - 10, w * 3 / 4 + 4, 8);
		g.setColor(0xffffff);
		g.fillRect(w / 8, h * 7 / 8 - 9, w * 3 / 4, 6);
		g.setColor(0x5555aa);
		// Fill width scales by percent: with w 240 the bar is 180 wide and progress 50 fills 90
		// pixels; multiplying before dividing keeps the fraction.
		g.fillRect(w / 8, h * 7 / 8 - 9, progress * (w * 3 / 4) / 100, 6);
	}
}
