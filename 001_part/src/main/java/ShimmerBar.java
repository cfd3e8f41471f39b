/*
 * Draws a bar near the bottom of the screen whose fill edge bounces between left and right while
 * it moves. step advances position by speed, reflects any overshoot past either end, flips
 * direction there and marks the bar dirty. paint redraws only when the bar is dirty and drawing
 * over the background is requested. computeWidth stops the motion and turns the position reached
 * into a width.
 */
import javax.microedition.lcdui.Graphics;

public class ShimmerBar 
{
	int left, right;
	int barWidth, position, speed;
	int screenWidth, screenHeight;
	int top;
	int clipX;
	boolean moving;
	boolean dirty;


	public ShimmerBar(int width, int height, int x) 
	{
		screenWidth = width;
		screenHeight = height;

		try 
		{
			clipX = 0;
			top = screenHeight - 20 - 2;

			left = clipX;
			right = screenWidth - x - 4;
			barWidth = 24;
			position = left;
			speed = 9;
		} 
		catch(Exception e) 
		{
		}
	}

	public void start() 
	{
		moving = true;
	}

	/**
	 * Example: left 0 and position 90 give 24 + 90/3 = 54.
	 */
	public int computeWidth() 
	{
		moving = false;
		barWidth = 24 + (position - left) / 3;
		return barWidth;
	}

	public void paint(Graphics g, boolean drawOverBackground) 
	{
		if (drawOverBackground && dirty) 
		{
			drawBar(g);
		}
	}

	private void drawBar(Graphics g) 
	{
		dirty = false;

		g.setClip(clipX, top, right, 20);

		g.setColor(0);
		g.fillRect(left, top, right, 20);

		g.setColor(0xa87d7);
		g.fillRect(left, top + 1, position - left, 20);

		g.setColor(0x50d6f3);

		g.fillRect(left, top + 4, position - left, 14);

		g.setColor( 0x5ce9ff);

		for(int i = left; i < right; i += 3) 
		{
			if(i >= position - left) 
			{
				g.setColor(0x5a535a);
			}
			g.fillRect(i, top + 2, 2, 18);
		}

		g.setClip(0,0, screenWidth, screenHeight);
	}

	public void step() 
	{
		if (moving) 
		{
			position += speed;

			if (position <= left) 
			{

				position = left + (left - position);
				speed = 9;
			}
			if (position >= right) 
			{

				// Example: right 100 and position 104 reflect to 96, and speed becomes -9.
				position = right - (position - right);
				speed = -9;
			}
		}
		dirty = true;
	}

	public void reset() 
	{
		position = left;
		moving = false;
	}
}
