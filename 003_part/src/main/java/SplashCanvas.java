/*
 * Shows a full-screen image, then tells the host to finish the splash. Each paint draws the image
 * loaded from splashPath and starts a thread whose run waits up to three seconds on the shared
 * lock before calling finishSplash. paint and run both synchronize on lock, so the thread can
 * begin waiting only after paint leaves its block.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends Canvas implements Runnable {
  private final Object lock = new Object();
  private QA host;
  private static String splashPath = decodeString(decodeChars(""));

  public SplashCanvas(final QA host) {
    setFullScreenMode(true);

    this.host = host;
  }

  protected void paint(final Graphics g) {
    synchronized (lock) {
      try {
        g.drawImage(Image.createImage(splashPath), 0, 0, Graphics.TOP | Graphics.LEFT);
      } catch (IOException e) {
        e.printStackTrace();
        host.finishSplash();
      }
      Thread t = new Thread(this);
      t.start();
    }
  }

  public void run() {
    synchronized (lock) {
      try {
        // wait releases lock while it sleeps; nothing here calls notify on lock, so it returns
        // after 3000 ms unless interrupted, and finishSplash runs in either case.
        lock.wait(3000);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      host.finishSplash();
    }
  }

  private static char[] decodeChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x6b;
    }
    return chars;
  }

  // XORs each character with a key that repeats every five characters
  private static String decodeString(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 99;
          break;
        case 1:
          key = 27;
          break;
        case 2:
          key = 104;
          break;
        case 3:
          key = 3;
          break;
        default:
          key = 107;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars);
  }
}
