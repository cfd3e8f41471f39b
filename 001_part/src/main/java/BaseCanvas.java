/*
 * Canvas with an empty paint that passes visibility and key events to the base class, reports a
 * fixed width of 240, and reports a height of 320 in full-screen mode.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class BaseCanvas extends Canvas {
   boolean fullScreen = false;

   protected void paint(Graphics g) {
   }

   public BaseCanvas() {
   }

   public int getWidth() {
      return 240;
   }

   protected void hideNotify() {
      super.hideNotify();
   }

   protected void showNotify() {
      super.showNotify();
   }

   protected void keyPressed(int keyCode) {
      super.keyPressed(keyCode);
   }

   protected void keyReleased(int keyCode) {
      super.keyReleased(keyCode);
   }

   protected void keyRepeated(int keyCode) {
      super.keyRepeated(keyCode);
   }

   /**
    * The flag is recorded before the platform call, so getHeight already gives the full-screen
    * answer if the size is read during the switch.
    */
   public void setFullScreenMode(boolean fullScreen) {
      this.fullScreen = fullScreen;
      super.setFullScreenMode(fullScreen);
   }

   /**
    * Outside full-screen mode the height comes from the platform, while the width stays 240 in
    * both modes.
    */
   public int getHeight() {
      return this.fullScreen ? 320 : super.getHeight();
   }
}
