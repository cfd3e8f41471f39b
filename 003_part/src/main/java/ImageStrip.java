import java.io.IOException;

import javax.microedition.lcdui.Image;

public class ImageStrip extends Widget {
	
	/** The image frames themselves. */
	private Image[] frames;
	/** The resource paths of the images. */
	private String[] framePaths;
	
	public int frameDelay = 0;
	
	/**
	 * Constructor
	 * @param frames the paths of the frames to load.
	 * @param delay the frame delay, otherwise added to the padding
	 * @param xPenalizing if true the padding is set to 0.
	 */
	ImageStrip(String[] frames, int delay, boolean xPenalizing) {
		super(null);
		if (frames != null) {
			framePaths = frames;
			this.frames = new Image[framePaths.length];
			for (int i = 0; i < this.frames.length; i++) {
				this.frames[i] = loadFrame(framePaths[i]);
			}
		}
		this.frameDelay = delay;
		if (xPenalizing) {
			this.padding = 0;
		} else {
			padding += delay;
		}
	}
	
	/** Function to get the frame images. */
	public Image[] getFrames() {
		return frames;
	}
	
	/** Function used to load the frame images. */
	private Image loadFrame(String resourcePath) {
		Image image = null;
        try {
            // Create the image
            image = Image.createImage(resourcePath);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
		return image;
	}

}
