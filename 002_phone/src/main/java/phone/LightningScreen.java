package phone;

import javax.microedition.lcdui.Graphics;

import entities.AppDisplay;
import entities.ListEntity;

/**
 * Lightning: the map with the strikes of the last hour shown as a time sequence. Frame k of the
 * loop shows the strikes up to k steps of the sequence, so the last frame shows all of them.
 */
public final class LightningScreen extends AutoScrollStrip {

	private ListEntity strikes;

	/** Frames of the time sequence, ten minutes each. */
	private static final int STEPS = 6;

	public final void setEntity(AppDisplay model) {
		strikes = (ListEntity) model;
		frameCount = STEPS;
		super.setEntity(model);
	}

	/** The strikes shown in a frame: those no older than the frame's time step. */
	static boolean visibleIn(int age, int frame, int frameCount) {
		int step = 60 / Math.max(frameCount, 1);
		return age >= 60 - (frame + 1) * step;
	}

	public final void paintContent(Graphics g, boolean focused) {
		super.paintContent(g, focused);
		if (strikes == null) {
			return;
		}
		int ox = entities.Config.contentLeft + entities.Config.padding / 2;
		int oy = contentY;
		g.setClip(ox, oy, contentWidth, contentHeight);
		g.setColor(0xFFFF00);
		for (int i = 0; i < strikes.count; i++) {
			if (visibleIn(strikes.strikeAge[i], frameIndex, frameCount)) {
				int x = ox + strikes.strikeX[i];
				int y = oy + strikes.strikeY[i];
				g.drawLine(x - 2, y - 2, x + 2, y + 2);
				g.drawLine(x - 2, y + 2, x + 2, y - 2);
			}
		}
	}
}
