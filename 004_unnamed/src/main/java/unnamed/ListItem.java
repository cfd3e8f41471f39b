/*
 * Draws a focusable list row in one of two paint modes. In mode 1, which create always sets, it
 * paints an outlined, filled box with a fixed icon and a second image. That image is chosen by
 * number from HostPicker.imageBase and shifted by the current frame, by offsetX and by half an
 * icon when the row is unfocused or the host state is 1 to 3. The row's single command advances
 * the frame and repaints. In mode 3 it fills the clip white and draws three spinner dots, whose
 * position tick advances through eight steps.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ListItem extends ItemParent {

    /**
     * Also sets the frame cycle length (ICON_SIZE / step) and the half-icon image shift (ICON_SIZE
     * / 2 = 6).
     */
    public static short ICON_SIZE = 12;
    public static int colorFocus = 0xf7dfad;
    public static int colorNormal = 0xf16425;
    public static int spacing = 4;

    public int offsetX = 0;
    public int step = 1;
    public int height;
    private short mode;
    private Command command;
    /**
     * Current spinner step, 0 to 7, advanced by tick in mode 3.
     */
    private int spinnerPos = 0;
    private static final int[] spinnerColors = {
            18085, 8364754, 15068406
    };
    /**
     * Read in pairs: entry 2n is the x offset and entry 2n+1 the y offset of spinner step n, for
     * steps 0 to 7.
     */
    private static final short[] spinnerOffsets = {
            22, 0, 38, 6, 44, 22, 38, 38, 22, 44,
            6, 38, 0, 22, 6, 6
    };
    private short frame = 0;
    private Image icon;

    private ListItem(ItemOwner parent){
        this.owner = parent;
    }
    /**
     * height is 10 plus the base image's height. When layoutMode is non-zero, offsetX becomes 12 /
     * 4 = 3, which shifts every later image number by three.
     */
    public static ListItem create(ItemOwner parent){
        ListItem item = new ListItem(parent);
        item.mode = 1;
        item.icon = TextUtil.loadImage(1117968);

        Image mailImage = TextUtil.loadImage(HostPicker.imageBase);
        item.height = 10 + mailImage.getHeight();
        item.step = spacing;

        if(Resources.layoutMode() != 0)
            item.offsetX += ICON_SIZE/spacing;

        item.focusable = true;
        item.selectable = true;
        item.command = parent.createCommand(Resources.getString(191));

        return item;
    }

    public static void setColors(int c1, int c2){
        colorFocus = c1;
        colorNormal = c2;
    }

    public final void paint(Graphics g, boolean focused, boolean pressed) {
        if(mode==1) {
            int borderColor = colorFocus;
            int fillColor = colorNormal;
            int state = HostPicker.currentState();
            int underlineSize = 1;
            int isUnderline = 0;

            if (focused) {
                // A focused row uses the owner's focus color for both the outline and the fill.
                fillColor = borderColor = ItemOwner.focusColor;
            }

            g.setColor(fillColor);
            g.drawRect(0 + 2, 0 + 2, g.getClipWidth() - 4 - underlineSize, height - 4 - underlineSize);

            g.setColor(borderColor);
            g.fillRect(0 + 4, 0 + 4, g.getClipWidth() - 8, height - 8);
            g.drawImage(icon, 4 + 4, 4, 20);

            // Example: frame 2, unfocused, offsetX 3 gives imageBase + 2 + 6 + 3 = imageBase + 11.
            int mailX = HostPicker.imageBase + frame;

            if (state != -1) {
                if ((short) state == 2) {
                    isUnderline = 1;
                } else if ((short) state == 1) {
                    isUnderline = 1;
                } else if ((short) state == 3) {
                    isUnderline = 1;
                }
            }

            // The half-icon shift applies unless the row is focused while the state is not 1, 2 or
            // 3.
            if (!focused || isUnderline != 0 && focused) {
                mailX += ICON_SIZE / 2;
            }

            mailX += offsetX;

            Image mailImage = TextUtil.loadImage(mailX);
            g.drawImage(mailImage, 4 + 4 + icon.getWidth() + 2, (height - mailImage.getHeight()) / 2, 20);
        }if(mode==3){
            int cH = g.getClipHeight();
            int cW = g.getClipWidth();
            g.setColor(0xffffff);
            g.fillRect(0,0,cW,cH);

            int startX = (cW - 44) / 2 - 4;
            int startY = (cH - 44) / 2 - 4;
            int pos = spinnerPos;

            int dot=0;
            while (dot < 3){
                g.setColor(spinnerColors[dot]);
                int thisStep;

                // Wraps behind step 0. With pos 1 the three dots sit at steps 1, 0 and 7, so they
                // trail the lead dot.
                if ((thisStep = pos - dot) < 0) {
                    thisStep += 8;
                }
                g.fillArc(startX + spinnerOffsets[2 * thisStep], startY + spinnerOffsets[2 * thisStep + 1], 4, 4, 0, 360);
            dot++;
            }
        }
    }

    public final Command getFireCommand() {
        return null;
    }

    /**
     * Only modes 1 and 4 expose the command that handleCommand reacts to.
     */
    public final Command[] getCommands() {
        if (mode != 1 && mode != 4){
            return null;
        }
        return new Command[]{command};
    }

    public final int getHeight() {
        return height;
    }

    /**
     * The width hint equals the height, so the row asks for a square size.
     */
    public final int getWidthHint() {
        return height;
    }

    public final int getMinHeight() {
        return -1;
    }

    public final boolean handleCommand(Command command) {
        if(mode ==1 || mode ==4)
        {
            if(command == this.command)
            {
                // With step set to spacing (4), ICON_SIZE / step is 3, so frame cycles 0, 1, 2 and
                // back to 0.
                if(++frame >= ICON_SIZE/ step){
                    frame=0;
                }
                owner.repaint();
                return true;
            }
        }
        return false;
    }
    public final void tick(boolean focused)
    {
        if(mode == 3){
            // Wraps after step 7, matching the eight offset pairs. Only this item is repainted.
            if(++spinnerPos >= 8){
                spinnerPos =0;
            }
            owner.repaintItem(this, false);
        }
    }

    public final boolean isEnabledAt(int index){
        return  super.isEnabledAt(index);
    }
}
