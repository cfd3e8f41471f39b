/*
 * Drives a forecast screen over one Forecast: attach builds the tab menu and the vertical band
 * between header and footer, setEntity derives column and arrow geometry from that band and the
 * data, and onListSelect swaps in content for the chosen tab. Currents and almanac pages are
 * rebuilt on each page turn, while the hourly and daily strips keep visibleColumns + 1 ImageViews
 * that buildColumn paints offscreen. onDown and onUp either shift columns at once or queue
 * pendingScroll and signal sync for run to slide them, with column state guarded by synchronizing
 * on this. The mode flags decide which path each key takes.
 */
package phone;

import entities.AppDisplay;
import entities.Config;
import entities.Forecast;
import entities.ImageCache;
import entities.LocationStore;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.Container;
import ui.ImageView;
import ui.MenuList;
import ui.SeparatorLabel;
import ui.TextLabel;
import ui.Widget;

import util.AppUtil;
import util.SignalFlag;
import util.TextWrapper;
import util.UiStrings;

/**
 * Forecast screen. A tab menu opens paged "Currents" and "Almanac" lists, a horizontally scrolling
 * strip of hourly or daily columns, or the forecast text. Strip scrolling is animated on its own
 * thread when Config.stripScrollFrames is nonzero, and is immediate otherwise.
 */
public final class ForecastScreen extends ContentScreen implements Runnable
{
    /**
     * Set in setEntity and cleared in clearReferences; every panel, strip column and text page
     * reads its header, rows, columns, notes and images from here.
     */
    private Forecast                forecast;
    /**
     * Created in attach. Its focused MenuList is what onListSelect, onListAction, onCommand,
     * onLeft and onRight compare against to tell tab choices apart from other list events.
     */
    private SeparatorLabel          tabMenu;
    /**
     * Maps a menu position to a tab id. attach drops id 2 when the profile has no hourly data, so
     * a position and an id can differ; always look ids up through this array with the selection as
     * index.
     */
    private int                     tabIds[]         = { 0, 1, 2, 3, 4 }; // 0=currents, 1=almanac, 2=hourly, 3=7day, 4=forecast text
    /**
     * onListSelect clears all four mode flags before setting at most one, so only one content kind
     * is active at a time; the flags choose the branch in onDown, onUp and the arrows drawn by
     * paintContent.
     */
    private boolean                 sevenDayMode     = false;
    private boolean                 hourlyMode       = false;
    private boolean                 currentsOpen     = false;
    private boolean                 almanacOpen      = false;
    /**
     * Five meter images indexed by the meter value parsed in buildColumn. If any load fails the
     * whole array becomes null, no meter is drawn and iconHeight stays 0.
     */
    private Image                   meterIcons[];
    /**
     * Holds the strip's column views. Its position and width are fixed in setEntity;
     * showHourlyStrip and showDailyStrip clear and refill it.
     */
    private Container               strip;
    /**
     * Sized visibleColumns + 1. The extra slot holds a column just outside the visible run: a
     * blank placeholder at rest, or the column being slid in while scrolling.
     */
    private ImageView[]             columns;
    /**
     * Exists only when threaded; the animation thread waits on it, and it is cleared only when the
     * strip is at rest with nothing queued.
     */
    private SignalFlag              sync;
    /**
     * Net number of queued column steps, positive toward later entries. onDown and onUp change it
     * under synchronized(this) and run drains it one step per slide.
     */
    private volatile int            pendingScroll;
    /**
     * Pixels moved per animation frame, rounded up so that Config.stripScrollFrames frames always cover at least
     * one full pitch.
     */
    private volatile int            scrollStep;
    /**
     * Loop condition for run; clearReferences sets it false before signaling sync so the woken
     * thread exits.
     */
    protected volatile boolean      running;
    /**
     * Meter icon height, added into rowHeight; it stays 0 when the meter icons failed to load.
     */
    private int                     iconHeight       = 0;
    /**
     * Replaced in setEntity by the width of the forecast's missing-icon image, so all weather
     * icons are laid out as squares of that size.
     */
    private int                     iconSize         = 32;
    /**
     * Pixel height of every column image and of the strip row; columnWidth below is the pixel
     * width of each column image.
     */
    private int                     rowHeight;
    private int                     columnWidth;
    /**
     * Left edge of the weather icon frame inside a column; iconOffsetX is the left edge of the
     * meter icon.
     */
    private int                     iconX;
    private int                     iconOffsetX;
    private int                     visibleColumns;
    /**
     * Rest x of each column slot inside the strip, one pitch (column width plus gap) apart; slide
     * animations always end by snapping to these.
     */
    private int[]                   columnOffsets;
    /**
     * Side of the arrow triangles: 8 on narrow screens, 16 otherwise. It also sets arrow touch
     * boxes and the margins left for arrows in panels.
     */
    private int                     iconBoxSize;
    private int                     leftArrowX;
    private int                     leftArrowY;
    private int                     rightArrowX;
    private int                     rightArrowY;
    /**
     * Top of the content band below the header; bottomY is used as the band's height by the panels
     * and the strip centering.
     */
    private int                     topY;
    private int                     bottomY;
    /**
     * Current page of whichever list (currents or almanac) is open; reset to 0 when a list tab
     * opens.
     */
    private int                     pageIndex;
    private int                     currentsPageCount;
    private int                     almanacPageCount;
    /**
     * Index of the first visible hourly entry; dailyOffset is the same for daily columns.
     * buildMenu updates them before a slide plays.
     */
    private int                     hourlyOffset;
    private int                     dailyOffset;
    /**
     * True when Config.stripScrollFrames is nonzero; selects queued animated scrolling instead of
     * immediate column shifts.
     */
    private boolean                 threaded;
    /**
     * Rows per page for the currents and almanac panels, taken from the portrait or landscape
     * settings in the constructor.
     */
    private int                     currentsPerPage;
    private int                     almanacPerPage;
    private ImageView               headerBar;
    private ImageView               footerBar;
    /**
     * Set for canvas widths from 126 to 149; switches to a fixed three-column strip and tighter
     * icon placement.
     */
    private boolean                 narrowScreen;

    /**
     * Sizes the screen to the whole canvas, loads the meter icons, chooses page sizes, counts
     * pages and, when animation is configured, starts the scrolling thread; that thread then waits
     * on sync until a scroll is queued.
     */
    public ForecastScreen()
    {
        this.x = 0;
        this.y = 0;
        this.width = canvas.getWidth();
        this.height = canvas.screenHeight();
        if (canvas.hasPointerEvents())
        {
            this.focusable = true;
        }
        threaded = Config.stripScrollFrames != 0;

        try
        {
            // Images are loaded from /res/meter0.png through /res/meter4.png; one IOException
            // discards all of them.
            meterIcons = new Image[5];

            for (int i = 0; i < meterIcons.length; i++)
            {
                String path = "/res/meter" + i + ".png";
                meterIcons[i] = Image.createImage(path);
            }

            // Taken from the first icon only, so all meter icons are laid out with that height.
            iconHeight = meterIcons[0].getHeight();
        }
        catch (IOException ioe)
        {
            meterIcons = null;
        }

        // Only widths 126 to 149 count as narrow: 128 and 132 do, while 120 and 176 do not.
        narrowScreen = canvas.getWidth() < 150 && canvas.getWidth() > 125;

        pageIndex = 0;
        almanacPerPage = Config.almanacPerPage;
        currentsPerPage = Config.currentsPerPage;

        // Landscape means Config.forecastLandscape is on and the canvas is wider than the screen
        // height; the same test recurs in setEntity.
        if (Config.forecastLandscape && canvas.getWidth() > canvas.screenHeight()) // Is landscape?
        {
            currentsPerPage = Config.currentsPerPageLandscape;
            almanacPerPage = Config.almanacPerPageLandscape;
        }

        // Ceiling division for the page count. With 9 rows at 4 per page, 9 / 4 = 2 and the
        // remainder adds one, giving 3 pages. Per-page counts must be nonzero or this divides by
        // zero.
        currentsPageCount = AppUtil.currentRows.length / currentsPerPage;

        if (AppUtil.currentRows.length % currentsPerPage != 0)
        {
            currentsPageCount++;
        }

        // Same ceiling division for the almanac rows; with 8 rows at 4 per page there is no
        // remainder and the count stays 2.
        almanacPageCount = AppUtil.almanacRows.length / almanacPerPage;

        if (AppUtil.almanacRows.length % almanacPerPage != 0)
        {
            almanacPageCount++;
        }

        if (Config.stripScrollFrames != 0)
        {
            // sync starts unsignaled, so the new thread blocks in run until onDown or onUp queues
            // a step.
            sync = new SignalFlag(false);
            running = true;
            Thread thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * Builds the tab menu from tabIds, creates the header and footer bars, and computes topY and
     * bottomY. setEntity reads topY, bottomY, headerBar and tabMenu, so this has to run first.
     */
    public final void attach(RequestWorker screen, int screenNumber)
    {
        super.attach(screen, screenNumber);

        // Without hourly data the menu shows four tabs; selecting the third position then yields
        // id 3, the daily strip.
        if (!screen.session.profile.hourly)
        {
            tabIds = new int[] { 0, 1, 3, 4 };
        }

        String[] menuItems = new String[tabIds.length];

        for (int i = 0; i < tabIds.length; i++)
        {
            // Labels are picked by tab id rather than by menu position, so dropping id 2 drops its
            // label too.
            menuItems[i] = UiStrings.forecastMenuItems[tabIds[i]];
        }

        tabMenu = midletDisplay.createMenuAt(UiStrings.loopMenuItems[7], menuItems, this, false, true);
        // Listener index 8 marks commands from the tab menu itself; onCommand sends a back on
        // index 8 to the main menu.
        tabMenu.setCommandListener(this, 8);

        ImageCache cache = LocationStore.getInstance().images;
        headerBar = new ImageView(cache.topBarImage, 0, 0, false);

        if (!Config.forecastNoFooter)
        {
            // The footer is anchored so its bottom edge meets the bottom of the screen.
            footerBar = new ImageView(cache.bottomBarImage, 0, ((MainCanvas) midletDisplay).screenHeight() - cache.bottomBarImage.getHeight(), false);
        }

        // Example: a 20-pixel header on a 320-pixel screen with a visible 20-pixel footer gives
        // topY 20 and bottomY 320 - 20 - 20 = 280.
        this.topY = cache.topBarImage.getHeight();

        if (Config.forecastFramed)
        {
            // In framed mode the band starts just under the frame's top offset instead of under
            // the header image.
            this.topY = this.topOffset + 1;
        }

        this.bottomY = this.height - this.topY;

        if (this.footerBar != null && isFooterVisible())
        {
            this.bottomY -= this.footerBar.getHeight2();
        }

        if (Config.forecastFramed)
        {
            // Leaves room for the frame's bottom border.
            this.bottomY -= 3;
        }
    }

    /**
     * The footer is shown unless disabled or hidden; with Config.forecastFooterPortraitOnly it is
     * shown only while the display is taller than wide. It is false whenever
     * Config.forecastNoFooter is set, which is also when footerBar stays null.
     */
    private boolean isFooterVisible()
    {
        return !Config.forecastNoFooter && !Config.forecastHideFooter && (!Config.forecastFooterPortraitOnly || midletDisplay.getWidth() < midletDisplay.getHeight());
    }

    /**
     * Derives all strip geometry from the forecast data and fonts: column width and height, arrow
     * positions, how many columns fit, gaps, strip bounds, slot offsets and the per-frame scroll
     * step. It ends by showing the base layout.
     */
    public final void setEntity(AppDisplay fullDisplay)
    {
        super.setEntity(fullDisplay);
        forecast = (Forecast) fullDisplay;
        // All weather icons are assumed to share the missing-icon width.
        iconSize = forecast.getMissingImage().getWidth();
        int columnWidth = 0;

        if (narrowScreen)
        {
            // Narrow screens use a fixed width and skip measuring the data.
            columnWidth = 37;
        }
        else
        {
            // Width starts at the icon plus 8 and grows to fit the widest title plus 4 and the
            // widest rows[i].get(5) text plus 6. Example: icon 32 gives 40; a title of 30 gives 34
            // and is ignored; a text of 36 gives 42, which wins.
            columnWidth = iconSize + 8;

            for (int i = 0; i < forecast.rows.length; i++)
            {
                int tempWidth = 0;

                // Titles that are null, empty or longer than 8 characters are measured as "N/A",
                // matching what buildColumn draws for them.
                if ((forecast.rows[i].get(0) != null && !"".equals(forecast.rows[i].get(0))) && forecast.rows[i].get(0).length() <= 8)
                {
                    tempWidth = Config.columnTitleFont.stringWidth(forecast.rows[i].get(0)) + 4;
                }
                else
                {
                    tempWidth = Config.columnTitleFont.stringWidth("N/A") + 4;
                }

                if (tempWidth > columnWidth)
                {
                    columnWidth = tempWidth;
                }

                tempWidth = Config.forecastValueFont.stringWidth(forecast.rows[i].get(5)) + 6;

                if (tempWidth > columnWidth)
                {
                    columnWidth = tempWidth;

                }
            }
        }

        // The stored width is 2 less than the measured one; continuing the example, 42 becomes 40.
        this.columnWidth = columnWidth - 2;
        int meterWidth = meterIcons == null ? 0 : meterIcons[0].getWidth();

        // On wider screens a column is never narrower than a meter icon.
        if (!narrowScreen && (this.columnWidth < meterWidth))
        {
            this.columnWidth = meterWidth;
        }

        if (Config.evenColumnWidth)
        {
            // Rounds an odd width up to even, for example 39 to 40; even widths are unchanged.
            this.columnWidth += this.columnWidth % 2;
        }

        // Stacks the column parts: title row, icon, two text lines, meter icon, 6 pixels of
        // padding and configured extras.
        rowHeight = (Config.columnTitleFont.getHeight() + iconSize + 2 * Config.forecastValueFont.getHeight() + iconHeight + 6 + Config.titleBandExtra * 3 + Config.columnExtraHeight);

        if (narrowScreen)
        {
            rowHeight -= 2;
        }

        // Vertically centers the row in the band below the optional title bar. Example: topY 20,
        // no title, bottomY 280, rowHeight 120 gives 20 + 80 - 1 = 99.
        int headerHeight = Config.stripTitleShown ? SeparatorLabel.computeRowHeight(1) : 0;
        int y = this.topY + headerHeight + (this.bottomY - headerHeight - this.rowHeight) / 2 - 1;

        if (Config.forecastLandscape && (canvas.getWidth() > canvas.screenHeight())) // Is landscape?
        {
            y += Config.landscapeRowShift;
        }

        // Arrows are centered on the row: a row at 99 with height 120 has center 159, so a
        // 16-pixel arrow box starts at 151.
        int rowCenterY = y + rowHeight / 2;
        this.iconBoxSize = narrowScreen ? 8 : 16;
        // On a 240-pixel screen with 16-pixel arrows this is 240 - 8 - 2 = 230; screens narrower
        // than 128 move it one pixel right.
        this.rightArrowX = this.x + this.width - iconBoxSize / 2 - 2;

        if (canvas.getWidth() < 128)
        {
            this.rightArrowX++;
        }

        this.rightArrowY = rowCenterY - iconBoxSize / 2;
        // Screens narrower than 129 put the left arrow flush with the left edge.
        this.leftArrowX = this.x + 1;

        if (canvas.getWidth() < 129)
        {
            this.leftArrowX = this.x;
        }

        this.leftArrowY = this.rightArrowY;
        // Width left for columns after both arrows, one pixel wider on screens narrower than 129.
        int width = this.width - iconBoxSize - 2;

        if (canvas.getWidth() < 129)
        {
            width += 1;
        }

        // For example, a 240-pixel screen with 16-pixel arrows leaves 222 pixels. With columnWidth
        // 38, 222 / 40 gives 5 columns. Narrow screens and nonzero Config.forecastColumns or Config.forecastColumnsLandscape override
        // this count.
        visibleColumns = width / (this.columnWidth + 2);

        // Overrides apply in order: three columns on narrow screens, then Config.forecastColumns,
        // then the landscape count, which wins last when set.
        if (narrowScreen)
        {
            visibleColumns = 3;
        }

        if (Config.forecastColumns != 0)
        {
            visibleColumns = Config.forecastColumns;
        }

        if (Config.forecastLandscape && (canvas.getWidth() > canvas.screenHeight()) && (Config.forecastColumnsLandscape != 0)) // Is landscape?
        {
            visibleColumns = Config.forecastColumnsLandscape;
        }

        // One extra slot beyond the visible columns for the column entering during a scroll.
        this.columns = new ImageView[visibleColumns + 1];
        // The leftover width is shared out as equal gaps. With 222 pixels, 5 columns of 38 leave
        // 32, giving a gap of 6 plus Config.columnGapExtra.
        int extraSpace = width - visibleColumns * this.columnWidth;
        // Integer division drops the remainder, so a few pixels may stay unused at the right.
        int columnSpacing = extraSpace / visibleColumns;
        columnSpacing = columnSpacing + Config.columnGapExtra;

        // On narrow screens the gap never falls below one pixel.
        if (narrowScreen && columnSpacing < 1)
        {
            columnSpacing = 1;
        }

        // Visible columns plus the gaps between them plus 2. With 5 columns of 38 and gaps of 6
        // this is 190 + 24 + 2 = 216.
        int stripWidth = this.columnWidth * visibleColumns + (visibleColumns - 1) * columnSpacing + 2;

        if (canvas.getWidth() < 129)
        {
            stripWidth = stripWidth + 1;
        }

        // The strip starts half an arrow box and half a gap right of the left arrow; with
        // leftArrowX 1, box 16 and gap 6 it begins at x 12.
        strip = new Container(this.leftArrowX + iconBoxSize / 2 + columnSpacing / 2, y, stripWidth, rowHeight + 2);
        strip.setLayoutMode(0);

        columnOffsets = new int[visibleColumns + 1];

        for (int i = 0; i < columnOffsets.length; i++)
        {
            // With a pitch of 44 and 5 visible columns the offsets are 0, 44, 88, 132, 176 and
            // 220; the last slot lies past the strip's 216-pixel width.
            columnOffsets[i] = i * (columnSpacing + this.columnWidth);
        }

        if (threaded)
        {
            // Ceiling of the pitch divided by Config.stripScrollFrames. With a pitch of 44 and 5 frames, this is
            // 48 / 5 = 9.
            scrollStep = (this.columnWidth + columnSpacing + Config.stripScrollFrames - 1) / Config.stripScrollFrames;
        }

        // Centers the framed icon, which is iconSize + 2 pixels wide; with column 40 and icon 32
        // this is (40 - 34) / 2 = 3.
        iconX = (this.columnWidth - iconSize - 2) / 2;

        if (meterIcons != null)
        {
            // Centers the meter icon the same way, using one pixel less of the column.
            iconOffsetX = (this.columnWidth - 1 - meterIcons[0].getWidth()) / 2;
        }

        if (narrowScreen)
        {
            // Narrow screens pin both icons one pixel from the column's left edge.
            iconX = 1;
            iconOffsetX = 1;
        }

        // Shows the header, the tab menu and the footer if visible; no tab content exists yet.
        refreshLayout();
    }

    // Animates the column strip one step at a time while scroll requests are pending.
    public final void run()
    {
        // Runs only when Config.stripScrollFrames is nonzero. Each wake-up animates one column pitch per queued
        // step; a pending scroll of +2 is played out as two separate slides, one after the other.
        int direction = 0;
        // Stays false while a slide is part way through, so a newly queued step is only started
        // from columns at rest and buildMenu never places a column mid-slide.
        boolean iterationComplete = true;

        while (running)
        {
            try
            {
                // Each pass begins by waiting on sync; onDown, onUp and clearReferences are the
                // places that signal it.
                sync.waitUntilSignaled(0L);

                // clearReferences sets running false before signaling, so a thread woken for
                // shutdown leaves here without touching the cleared fields.
                if (!running)
                {
                    return;
                }

                if (pendingScroll != 0 && iterationComplete)
                {
                    int scrollAmount;
                    synchronized (this)
                    {
                        // A positive pending count comes from onDown: buildMenu(1) puts the next
                        // entry in the spare slot at the right and the columns then slide left, so
                        // direction is -1.
                        if (pendingScroll > 0)
                        {
                            direction = -1;
                            buildMenu(1);
                            scrollAmount = 1;
                            pendingScroll -= scrollAmount;
                        }
                        else if (pendingScroll < 0)
                        {
                            // A negative count comes from onUp: buildMenu(-1) puts the previous
                            // entry one pitch left of slot 0 and the columns slide right.
                            direction = 1;
                            buildMenu(-1);
                            scrollAmount = -1;
                            pendingScroll -= scrollAmount;
                        }
                    }
                }
                else
                {
                    // Idle case: the lock plus the recheck of pendingScroll catch a step queued
                    // after the outer test; otherwise every column is snapped to rest and sync is
                    // cleared, releasing callers that wait for it to clear.
                    if (pendingScroll == 0 && iterationComplete)
                    {
                        synchronized (this)
                        {
                            if (pendingScroll != 0)
                            {
                                // Continues without clearing sync, so the next wait returns at
                                // once and the newly queued step is taken.
                                continue;
                            }

                            for (int i = 0; i < visibleColumns + 1; i++)
                            {
                                columns[i].setX(columnOffsets[i]);
                            }

                            invalidate();
                            canvas.repaint();
                            sync.setSignaled(false);

                            continue;
                        }
                    }
                }

                // With a pitch of 44 and Config.stripScrollFrames of 5, scrollStep is 9. The fifth frame moves
                // the strip 45 pixels, overshooting by 1, and the check below removes that
                // overshoot.
                int xIncrement = scrollStep * direction;
                int difference = 0;

                // The position update is locked so onDown and onUp, which also lock on this, never
                // see a half-moved set of columns.
                synchronized (this)
                {
                    for (int i = 0; i < visibleColumns + 1; i++)
                    {
                        int x = columns[i].getX() + xIncrement;
                        columns[i].setX(x);
                    }
                }

                // Sliding right ends once column 0 reaches or passes its rest offset. Example:
                // starting at -44 with step 9 it goes -35, -26, -17, -8, then +1, so the
                // difference is 1.
                if (direction == 1)
                {
                    if ((difference = columns[0].getX() - columnOffsets[0]) >= 0)
                    {
                        if (difference != 0)
                        {
                            synchronized (this)
                            {
                                // Only the visible columns are corrected; the last slot's column
                                // is removed from the strip right after.
                                for (int i = 0; i < visibleColumns; i++)
                                {
                                    columns[i].setX(columns[i].getX() - difference);
                                }
                            }
                        }

                        // Drops the column pushed past the right edge; iterationComplete lets the
                        // next queued step start.
                        strip.removeChild(columns[columns.length - 1]);
                        iterationComplete = true;
                    }
                    else
                    {
                        iterationComplete = false;
                    }
                }
                else
                {
                    if (direction == -1)
                    {
                        // Sliding left ends once column 1 reaches slot 0. Example: starting at 44
                        // with step 9 it goes 35, 26, 17, 8, then -1, so the difference is -1 and
                        // every column moves back right by one.
                        if ((difference = columns[1].getX() - columnOffsets[0]) <= 0)
                        {
                            if (difference != 0)
                            {
                                synchronized (this)
                                {
                                    for (int i = 0; i < visibleColumns + 1; i++)
                                    {
                                        columns[i].setX(columns[i].getX() - difference);
                                    }
                                }
                            }

                            // The column that slid off the left is removed, the rest shift down
                            // one slot, and the spare slot gets a fresh blank placeholder for the
                            // next buildMenu(1) to remove.
                            strip.removeChild(columns[0]);

                            for (int i = 0; i < visibleColumns; i++)
                            {
                                columns[i] = columns[i + 1];
                            }

                            addBlankColumn();
                            strip.addChild(columns[visibleColumns]);
                            iterationComplete = true;
                        }
                        else
                        {
                            iterationComplete = false;
                        }
                    }
                }

                invalidate();
                canvas.repaint();
                // Each frame pauses 30 milliseconds; with 5 frames a column step takes roughly 150
                // milliseconds plus painting.
                Thread.sleep(30);
            }
            catch (InterruptedException ie)
            {
                // An interrupt only ends the current pass; the loop then rechecks running.
                ;
            }
        }
    }

    /**
     * Clears every child, so any open strip, panel, title or text page is dropped, then restores
     * the base layout.
     */
    private void refreshLayout()
    {
        this.clear();
        this.addChild(headerBar);
        this.addChild(tabMenu);

        if (isFooterVisible())
        {
            this.addChild(footerBar);
        }
    }

    /**
     * Draws chrome over the children: the frame when framed and focus is off the tab list, and
     * triangle arrows showing whether scrolling or paging is possible in each direction.
     */
    public final void paintContent(Graphics g, boolean updateOnly)
    {
        try
        {
            // With nothing current while this is the visible screen, the display is reset to the
            // main menu instead of painting.
            if (this.currentItem == null && (((MainCanvas) midletDisplay).getCurrentScreen() == this))
            {
                ((MainCanvas) midletDisplay).reset();
                midletDisplay.showMenu((SeparatorLabel) null);

                return;
            }

            if (Config.forecastFramed && (focusedChild != tabMenu.getFocused()))
            {
                this.drawTitle(g);
                this.boxWidth = this.width - 6;
                this.boxHeight = this.bottomY;
                this.drawFrame(g);
            }

            boolean showLeftButton = false;
            boolean showRightButton = false;

            // Left arrow when the strip is scrolled past its first entry or a list is past its
            // first page.
            if ((this.hourlyMode && this.hourlyOffset > 0) || (this.sevenDayMode && this.dailyOffset > 0))
            {
                showLeftButton = true;
            }

            if (this.currentsOpen || this.almanacOpen)
            {
                if (pageIndex > 0)
                {
                    showLeftButton = true;
                }
            }

            // The right arrow stays visible while the offset plus the number of visible columns is
            // still below forecast.rowCount or forecast.altCount.
            if ((this.hourlyMode && this.hourlyOffset < forecast.rowCount - this.visibleColumns) || (this.sevenDayMode && this.dailyOffset < forecast.altCount - this.visibleColumns))
            {
                showRightButton = true;
            }

            if (this.currentsOpen && pageIndex < currentsPageCount - 1)
            {
                showRightButton = true;
            }

            if (this.almanacOpen && pageIndex < almanacPageCount - 1)
            {
                showRightButton = true;
            }

            g.setColor(this.getBorderColor());

            int length;
            int width;
            int x;
            int y;

            // Each pass draws a one-pixel column two pixels shorter, stepping one pixel left and
            // down. A 16-pixel box gives heights 14, 12, ... 2, a left-pointing triangle centered
            // seven pixels below the box top.
            if (showLeftButton)
            {
                x = this.leftArrowX + this.iconBoxSize / 2;
                y = this.leftArrowY;
                length = this.iconBoxSize;
                width = 1;

                while (length > 0)
                {
                    length -= 2;
                    g.fillRect(x--, y++, width, length);
                }
            }

            // Same construction mirrored: columns step right from rightArrowX, giving a
            // right-pointing triangle.
            if (showRightButton)
            {
                x = this.rightArrowX;
                y = this.rightArrowY;
                length = this.iconBoxSize;
                width = 1;

                while (length > 0)
                {
                    length -= 2;
                    g.fillRect(x++, y++, width, length);
                }
            }
        }
        catch (Exception e)
        {
            return;
        }
    }

    /**
     * Lists other than the tab list go to the superclass. For the tab list, clears the modes,
     * removes the menu (and the header when framed, the footer when hidden), routes commands to
     * index 7, then builds the content for tabIds of the selected position.
     */
    public final void onListSelect(MenuList menu)
    {
        if (menu != tabMenu.getFocused())
        {
            super.onListSelect(menu);
        }
        else
        {
            this.hourlyMode = false;
            this.sevenDayMode = false;
            this.currentsOpen = false;
            this.almanacOpen = false;
            this.removeChild(tabMenu);

            if (Config.forecastFramed)
            {
                this.removeChild(headerBar);
            }

            if (footerBar != null && !isFooterVisible())
            {
                this.removeChild(footerBar);
            }

            this.setFocused(this);
            // Index 7 marks tab content; in onCommand a back on index 7 returns to the tab menu,
            // while a cancel there is ignored.
            this.setCommandListener(this, 7);

            switch (tabIds[menu.getSelection()])
            {
            case 4:
            {
                // Joins the notes from index 0 onward, each followed by a blank line, until get
                // returns null.
                StringBuffer buff = new StringBuffer();
                int i = 0;
                // When forecast.notes holds no entries, this returns before anything is repainted.
                if (forecast.notes.size() <= 0)
                {
                    // No notes: returns here, so the menu is already removed but nothing is added
                    // or repainted.
                    return;
                }
                do
                {
                    buff.append(forecast.notes.get(i)).append("\n\n");
                    i++;
                }
                while (forecast.notes.get(i) != null);

                if (footerBar != null && isFooterVisible())
                {
                    this.addChild(footerBar);
                }

                // Framed mode insets the text panel 3 pixels from the left and narrows it by 5;
                // bottomY, less 3 when framed, is passed as its height.
                int width = Config.forecastFramed ? canvas.getWidth() - 5 : canvas.getWidth();
                int x = Config.forecastFramed ? this.x + 3 : this.x;
                int y = Config.forecastFramed ? this.bottomY - 3 : this.bottomY;
                Container forcastContent = AppUtil.createTextPanel("Forecast Text", buff.toString(), x, topY, width, y, true);
                // Focus moves into the text panel so keys scroll the text rather than reaching
                // this screen.
                this.setFocused(forcastContent.getFocused());
                addChild(forcastContent);

                break;
            }
            case 0:
                // A list tab always opens at its first page.
                pageIndex = 0;
                this.showCurrentsPage(this.pageIndex);

                break;

            case 1:

                this.pageIndex = 0;
                this.showAlmanacPage(this.pageIndex);

                break;

            case 2:

                // showHourlyStrip and showDailyStrip pass the mode to buildColumn as an argument,
                // so setting the flag before or after the build gives the same columns.
                hourlyMode = true;
                this.showHourlyStrip();

                break;

            case 3:

                this.showDailyStrip();
                this.sevenDayMode = true;

                break;
            }

            // The new content only shows after the layout is refreshed and the canvas repainted.
            this.invalidate();
            ((MainCanvas) midletDisplay).refresh();
            canvas.repaint();

        }
    }

    public final boolean contains(int sx, int sy)
    {
        // The hit area extends Config.forecastHitMargin pixels past every edge of the screen area.
        if (sx >= this.getScreenX() - Config.forecastHitMargin && sy >= this.getScreenY() - Config.forecastHitMargin && sx <= this.getScreenX() + this.width + Config.forecastHitMargin && sy <= this.getScreenY() + this.height + Config.forecastHitMargin)
        {
            return true;
        }

        return false;
    }

    /**
     * Taps in the right arrow's box act like onDown and taps in the left arrow's box like onUp.
     * Example: rightArrowX 230, box 16, margin 0 accepts x from 222 to 254.
     */
    public final void pointerPressed(int x, int y)
    {
        if (this.contains(x, y))
        {
            // Each arrow's touch box reaches half a box beyond its drawn square on every side,
            // plus Config.forecastHitMargin. Because the right arrow is tested first, a tap in an overlapping area
            // counts as the right arrow.
            if (x >= rightArrowX - iconBoxSize / 2 - Config.forecastHitMargin && x <= rightArrowX + iconBoxSize + iconBoxSize / 2 + Config.forecastHitMargin && y >= rightArrowY - iconBoxSize / 2 - Config.forecastHitMargin
                    && y <= rightArrowY + iconBoxSize + iconBoxSize / 2 + Config.forecastHitMargin)
            {
                this.onDown();
            }
            else if (x >= leftArrowX - iconBoxSize / 2 - Config.forecastHitMargin && x <= leftArrowX + iconBoxSize + iconBoxSize / 2 + Config.forecastHitMargin && y >= leftArrowY - iconBoxSize / 2 - Config.forecastHitMargin
                    && y <= leftArrowY + iconBoxSize + iconBoxSize / 2 + Config.forecastHitMargin)
            {
                this.onUp();
            }
        }
    }

    /**
     * Moves the active strip offset one step and builds the single column entering from the side
     * the strip moves toward. The offset changes here, before the slide plays, which is why onDown
     * and onUp add pendingScroll only for steps not yet taken.
     */
    private void buildMenu(int direction)
    {
        int startIndex = 0;

        if (hourlyMode)
        {
            this.hourlyOffset += direction;
            startIndex = this.hourlyOffset;
        }
        else
        {
            if (this.sevenDayMode)
            {
                this.dailyOffset += direction;
                startIndex = this.dailyOffset;
            }
        }

        if (direction == -1)
        {
            // Shifts every slot right by one; the former spare-slot entry falls out of the array.
            for (int i = columns.length - 1; i > 0; i--)
            {
                columns[i] = columns[i - 1];
            }

            int buildStart = startIndex;

            if (this.hourlyMode)
            {
                columns[0] = buildColumn(buildStart, true);
            }
            else
            {
                if (this.sevenDayMode)
                {
                    columns[0] = buildColumn(buildStart, false);
                }
            }

            columns[0].setY(0);
            // Places the new column one pitch left of slot 0: with offsets 0 and 44 it starts at
            // -44 and slides into view.
            int xOffset = columnOffsets[1] - columnOffsets[0];
            columns[0].setX(columnOffsets[0] - xOffset);
            strip.addChild(columns[0]);
        }
        else
        {
            if (direction == 1)
            {
                // Removes whatever occupies the spare slot, normally the blank placeholder, before
                // putting the new column there.
                strip.removeChild(columns[columns.length - 1]);
                // Builds the entry that becomes last visible after the slide: with the offset now
                // 3 and 5 visible columns this is index 7, placed in the spare slot past the right
                // edge.
                startIndex = startIndex + visibleColumns - 1;

                if (this.hourlyMode)
                {
                    columns[columns.length - 1] = buildColumn(startIndex, true);
                }
                else
                {
                    if (this.sevenDayMode)
                    {
                        columns[columns.length - 1] = buildColumn(startIndex, false);
                    }
                }

                columns[columns.length - 1].setY(0);
                columns[columns.length - 1].setX(columnOffsets[columns.length - 1]);
                strip.addChild(columns[columns.length - 1]);
            }
        }
    }

    /**
     * Builds one page of current conditions: labels in a left container, values and units in a
     * second container starting at labelWidth, both inside a panel titled "Currents".
     */
    private void showCurrentsPage(int pageNum)
    {
        TextLabel[] curr = new TextLabel[this.currentsPerPage];
        TextLabel[] values = new TextLabel[this.currentsPerPage];
        TextLabel[] units = new TextLabel[this.currentsPerPage];
        // Labels take half the screen, for example 120 of 240 pixels.
        int labelWidth = canvas.getWidth() * 5 / 10;
        int valueWidth = canvas.getWidth();
        TextLabel gust = null;
        int y = 0;
        Font font = Config.forecastValueFont;
        // Takes the slice of AppUtil.currentRows for this page, clamped at the end. For example, with 9
        // entries at 4 per page, page 2 covers only index 8. Slots past the last row of a short
        // page stay null.
        int firstIndex = this.currentsPerPage * pageNum;
        // The end index is clamped to the row count; slots past the last row of a short page stay
        // null.
        int lastIndex = this.currentsPerPage * (pageNum + 1);

        if (lastIndex > AppUtil.currentRows.length)
        {
            lastIndex = AppUtil.currentRows.length;
        }

        int containerWidth = Config.forecastFramed ? canvas.getWidth() - 5 : canvas.getWidth();
        int containerX = Config.forecastFramed ? this.x + 3 : this.x;
        int containerY = Config.forecastFramed ? this.bottomY - 3 : this.bottomY;
        valueWidth = containerWidth;

        // Whenever there is at least one page, the label column shrinks by box / 2 - 2 and the
        // value area by a whole box to clear the arrows. With box 16 on a 240-pixel screen: 120
        // becomes 114 and valueWidth 224.
        if (currentsPageCount > 0)
        {
            labelWidth -= iconBoxSize / 2 - 2;
            valueWidth -= iconBoxSize;
        }

        for (int i = firstIndex, k = 0; i < lastIndex; i++, k++)
        {
            // Each id in AppUtil.currentRows picks which header field and unit fill the row; ids
            // without a case leave all three slots null.
            switch (AppUtil.currentRows[i])
            {
            case 0:
                curr[k] = new TextLabel(UiStrings.currentLabels[0], 0, y, labelWidth, Config.forecastLabelFont, 1);
                // Each value label is exactly as wide as its text, so the unit label can start
                // right where the value ends, at getWidth2.
                values[k] = new TextLabel(forecast.header.get(4), 0, y, Config.forecastValueFont.stringWidth(forecast.header.get(4)), Config.forecastValueFont, 0);
                values[k].setY(values[k].getY() + Config.valueOffsetY);

                units[k] = new TextLabel(" F", values[k].getWidth2(), y, canvas.getWidth() - labelWidth, Config.forecastLabelFont, 0);

                break;

            case 1:
                curr[k] = new TextLabel(UiStrings.currentLabels[1], 0, y, labelWidth, Config.forecastLabelFont, 1);

                String units1 = " mph";

                // A wind reading of "Calm" gets no unit text.
                if ("Calm".equals(forecast.header.get(7)))
                {
                    units1 = "";
                }

                values[k] = new TextLabel(forecast.header.get(7), 0, y, Config.forecastValueFont.stringWidth(forecast.header.get(7)), Config.forecastValueFont, 0);
                values[k].setY(values[k].getY() + Config.valueOffsetY);

                int unitX = values[k].getX() + values[k].getWidth2();

                // When label, value and " mph" together exceed valueWidth the unit is left blank.
                // Example: 114 + 60 + 30 = 204 fits within 224, so the unit shows.
                if ((values[k].getWidth2() + Config.forecastLabelFont.stringWidth(" mph") + labelWidth) > valueWidth)
                {
                    units[k] = new TextLabel("", unitX, y, canvas.getWidth() - unitX, Config.forecastLabelFont, 0);
                }
                else
                {
                    units[k] = new TextLabel(units1, unitX, y, canvas.getWidth() - unitX, Config.forecastLabelFont, 0);
                }

                break;

            case 2:
                curr[k] = new TextLabel(UiStrings.currentLabels[2], 0, y, labelWidth, Config.forecastLabelFont, 1);
                values[k] = new TextLabel(forecast.header.get(6), 0, y, Config.forecastValueFont.stringWidth(forecast.header.get(6)), Config.forecastValueFont, 0);
                values[k].setY(values[k].getY() + Config.valueOffsetY);

                units[k] = new TextLabel(" %", values[k].getWidth2(), y, canvas.getWidth() - labelWidth, Config.forecastLabelFont, 0);

                break;

            case 3:
                curr[k] = new TextLabel(UiStrings.currentLabels[3], 0, y, labelWidth, Config.forecastLabelFont, 1);
                values[k] = new TextLabel(this.forecast.header.get(8), 0, y, Config.forecastValueFont.stringWidth(forecast.header.get(8)), Config.forecastValueFont, 0);
                values[k].setY(values[k].getY() + Config.valueOffsetY);

                units[k] = new TextLabel(" in", values[k].getWidth2(), y, canvas.getWidth() - labelWidth, Config.forecastLabelFont, 0);

                break;

            case 4:

                // An empty header field 19 gives one zero-size blank label shared by all three
                // slots; y still advances, so the row is left as a gap.
                if ("".equals(forecast.header.get(19)))
                {
                    curr[k] = new TextLabel("", 0, 0, 0, Config.forecastLabelFont, 1);
                    values[k] = curr[k];
                    units[k] = curr[k];
                }
                else
                {
                    curr[k] = new TextLabel(forecast.header.get(19) + ": ", 0, y, labelWidth, Config.forecastLabelFont, 1);
                    values[k] = new TextLabel(forecast.header.get(20), 0, y, Config.forecastValueFont.stringWidth(forecast.header.get(20)), Config.forecastValueFont, 0);
                    values[k].setY(values[k].getY() + Config.valueOffsetY);

                    units[k] = new TextLabel(" F", values[k].getWidth2(), y, canvas.getWidth() - labelWidth, Config.forecastLabelFont, 0);
                }

                break;

            case 5:
                curr[k] = new TextLabel(UiStrings.currentLabels[5], 0, y, labelWidth, Config.forecastLabelFont, 1);
                values[k] = new TextLabel(forecast.header.get(5), 0, y, Config.forecastValueFont.stringWidth(forecast.header.get(5)), Config.forecastValueFont, 0);
                values[k].setY(values[k].getY() + Config.valueOffsetY);

                // Rows 5, 7 and 8 have no unit, so their unit slots stay null.
                break;
            case 6:
                curr[k] = new TextLabel(UiStrings.currentLabels[6], 0, y, labelWidth, Config.forecastLabelFont, 1);
                values[k] = new TextLabel(this.forecast.header.get(21), 0, y, Config.forecastValueFont.stringWidth(forecast.header.get(21)), Config.forecastValueFont, 0);
                values[k].setY(values[k].getY() + Config.valueOffsetY);

                units[k] = new TextLabel(" F", values[k].getWidth2(), y, canvas.getWidth() - labelWidth, Config.forecastLabelFont, 0);

                break;

            case 7:
                curr[k] = new TextLabel(UiStrings.currentLabels[7], 0, y, labelWidth, Config.forecastLabelFont, 1);
                // Header field 30 goes through AppUtil.parseInt and AppUtil.moonPhaseIndex to
                // choose a UiStrings.blankOptions entry as the displayed text.
                String uvLabel = UiStrings.blankOptions[AppUtil.moonPhaseIndex(AppUtil.parseInt(forecast.header.get(30), 1))];
                values[k] = new TextLabel(uvLabel, 0, y, Config.forecastValueFont.stringWidth(uvLabel), Config.forecastValueFont, 0);
                values[k].setY(values[k].getY() + Config.valueOffsetY);

                break;

            case 8:
                curr[k] = new TextLabel(UiStrings.currentLabels[8], 0, y, labelWidth, Config.forecastLabelFont, 1);
                values[k] = new TextLabel(forecast.header.get(27), 0, y, Config.forecastValueFont.stringWidth(forecast.header.get(27)), Config.forecastValueFont, 0);
                values[k].setY(values[k].getY() + Config.valueOffsetY);

                break;
            }

            // Every row advances by the value font's height plus Config.listRowGap, whichever font the
            // label uses.
            y += font.getHeight();
            y += Config.listRowGap;
        }

        Container currentLabelContainer = new Container(0, 0, curr, 0, 0);

        // Values come first, then units, nulls included, in one array for the value container.
        TextLabel[] allValues = new TextLabel[values.length + units.length];

        for (int i = 0; i < values.length; i++)
        {
            allValues[i] = values[i];
        }

        for (int i = 0; i < units.length; i++)
        {
            allValues[values.length + i] = units[i];
        }

        Container currentValueContainer = new Container(labelWidth, 0, allValues, 0, 0);
        // Content height leaves room for the panel's one-row title.
        Container content = new Container(0, 0, valueWidth, this.bottomY - SeparatorLabel.computeRowHeight(1));
        content.setLayoutMode(0);
        content.addChild(currentLabelContainer);
        content.addChild(currentValueContainer);

        // The panel sits half an arrow box right of the container x, starting at topY, with
        // containerY as its height.
        SeparatorLabel readings = new SeparatorLabel(content, "Currents", 1, containerX + iconBoxSize / 2, this.topY, valueWidth - Config.panelWidthShrink, containerY);
        readings.setLayoutMode(0);
        // Setting this makes onDown, onUp and the arrows page through the list instead of
        // scrolling a strip.
        currentsOpen = true;

        addChild(readings);
    }

    /**
     * Same structure as showCurrentsPage for the almanac rows, with a label column narrowed by
     * Config.almanacLabelShrink and a panel titled "Almanac".
     */
    private void showAlmanacPage(int pageNum)
    {
        TextLabel[] climate = new TextLabel[this.almanacPerPage];
        TextLabel[] values = new TextLabel[this.almanacPerPage];
        TextLabel[] units = new TextLabel[this.almanacPerPage];
        TextLabel[] moonChanges = new TextLabel[this.almanacPerPage];
        int labelWidth = canvas.getWidth() * 5 / 10 - Config.almanacLabelShrink;
        TextLabel gust = null;
        int y = 0;
        Font font = Config.forecastValueFont;
        int containerWidth = Config.forecastFramed ? canvas.getWidth() - 5 : canvas.getWidth();
        int containerX = Config.forecastFramed ? this.x + 3 : this.x;
        int containerY = Config.forecastFramed ? this.bottomY - 3 : this.bottomY;
        int unitWidth = containerWidth;
        int k = 0;
        int firstIndex = this.almanacPerPage * pageNum;
        int lastIndex = this.almanacPerPage * (pageNum + 1);

        if (lastIndex > AppUtil.almanacRows.length)
        {
            lastIndex = AppUtil.almanacRows.length;
        }

        // Reserves room for the arrows exactly as the currents page does.
        if (almanacPageCount > 0)
        {
            labelWidth -= iconBoxSize / 2 - 2;
            unitWidth -= iconBoxSize;
        }

        for (int i = firstIndex; i < lastIndex; i++, k++)
        {
            // Each id in AppUtil.almanacRows selects header fields and units; ids without a case
            // leave the slots null.
            switch (AppUtil.almanacRows[i])
            {
            case 0:
                climate[k] = new TextLabel(UiStrings.climateLabels[0], 0, y, labelWidth, Config.forecastLabelFont, 1);
                values[k] = new TextLabel(forecast.header.get(11), 0, y, Config.forecastValueFont.stringWidth((forecast.header.get(11))), Config.forecastValueFont, 0);
                values[k].setY(values[k].getY() + Config.valueOffsetY);

                // The unit shows another header field in parentheses after " F"; if label, value
                // and unit do not fit in unitWidth, only " F" is shown, sized to its own text.
                String unitString = " F(" + forecast.header.get(12) + ")";

                if ((values[k].getWidth2() + Config.forecastLabelFont.stringWidth(unitString) + labelWidth) > unitWidth)
                {

                    unitString = " F";
                    units[k] = new TextLabel(unitString, values[k].getWidth2(), y, Config.forecastLabelFont.stringWidth(unitString), Config.forecastLabelFont, 0);
                }
                else
                {

                    units[k] = new TextLabel(unitString, values[k].getWidth2(), y, canvas.getWidth() - labelWidth, Config.forecastLabelFont, 0);
                }

                break;

            case 1:
                climate[k] = new TextLabel(UiStrings.climateLabels[1], 0, y, labelWidth, Config.forecastLabelFont, 1);
                values[k] = new TextLabel(forecast.header.get(13), 0, y, Config.forecastValueFont.stringWidth(forecast.header.get(13)), Config.forecastValueFont, 0);
                values[k].setY(values[k].getY() + Config.valueOffsetY);

                unitString = " F(" + forecast.header.get(14) + ")";

                if ((values[k].getWidth2() + Config.forecastLabelFont.stringWidth(unitString) + labelWidth) > unitWidth)
                {

                    unitString = " F";
                    units[k] = new TextLabel(unitString, values[k].getWidth2(), y, Config.forecastLabelFont.stringWidth(unitString), Config.forecastLabelFont, 0);
                }
                else
                {

                    units[k] = new TextLabel(unitString, values[k].getWidth2(), y, canvas.getWidth() - labelWidth, Config.forecastLabelFont, 0);
                }

                break;

            case 2:
                climate[k] = new TextLabel(UiStrings.climateLabels[2], 0, y, labelWidth, Config.forecastLabelFont, 1);
                values[k] = new TextLabel(forecast.header.get(9), 0, y, Config.forecastValueFont.stringWidth(forecast.header.get(9)), Config.forecastValueFont, 0);
                values[k].setY(values[k].getY() + Config.valueOffsetY);
                units[k] = new TextLabel(" F", values[k].getWidth2(), y, canvas.getWidth() - labelWidth, Config.forecastLabelFont, 0);

                break;

            case 3:
                climate[k] = new TextLabel(UiStrings.climateLabels[3], 0, y, labelWidth, Config.forecastLabelFont, 1);
                values[k] = new TextLabel(forecast.header.get(10), 0, y, Config.forecastValueFont.stringWidth(forecast.header.get(10)), Config.forecastValueFont, 0);
                values[k].setY(values[k].getY() + Config.valueOffsetY);
                units[k] = new TextLabel(" F", values[k].getWidth2(), y, canvas.getWidth() - labelWidth, Config.forecastLabelFont, 0);

                break;

            case 4:

                String sunrise = forecast.header.get(15);

                if (Config.forecastLabelFont.stringWidth(forecast.header.get(15) + ": ") > labelWidth)
                {
                    // A label too wide for its column keeps only the text from its first space
                    // onward, space included; for "Ab Cd" this leaves " Cd".
                    sunrise = forecast.header.get(15).substring(forecast.header.get(15).indexOf(' '));
                }

                climate[k] = new TextLabel(sunrise + ": ", 0, y, labelWidth, Config.forecastLabelFont, 1);
                values[k] = new TextLabel(forecast.header.get(16), 0, y, Config.forecastValueFont.stringWidth(forecast.header.get(16)), Config.forecastValueFont, 0);
                values[k].setY(values[k].getY() + Config.valueOffsetY);

                break;

            case 5:

                String sunset = forecast.header.get(17);

                if (Config.forecastLabelFont.stringWidth(forecast.header.get(17) + ": ") > labelWidth)
                {
                    sunset = forecast.header.get(17).substring(forecast.header.get(17).indexOf(' '));
                }

                climate[k] = new TextLabel(sunset + ": ", 0, y, labelWidth, Config.forecastLabelFont, 1);
                values[k] = new TextLabel(forecast.header.get(18), 0, y, Config.forecastValueFont.stringWidth(forecast.header.get(18)), Config.forecastValueFont, 0);
                values[k].setY(values[k].getY() + Config.valueOffsetY);

                break;

            case 6:

                String moonPhase = forecast.header.get(24);

                // Moon rows get Config.moonLabelExtra more label width, and their values shift
                // right by the same amount to stay clear of it.
                if (Config.forecastLabelFont.stringWidth(forecast.header.get(24) + ": ") > labelWidth + Config.moonLabelExtra)
                {
                    moonPhase = forecast.header.get(24).substring(forecast.header.get(24).indexOf(' '));
                }

                climate[k] = new TextLabel(moonPhase + ": ", 0, y, labelWidth + Config.moonLabelExtra, Config.forecastLabelFont, 1);
                values[k] = new TextLabel(forecast.header.get(25), 0 + Config.moonLabelExtra, y, Config.forecastValueFont.stringWidth(forecast.header.get(25)), Config.forecastValueFont, 0);
                values[k].setY(values[k].getY() + Config.valueOffsetY);

                break;

            case 7:

                String moonset = forecast.header.get(22);

                if (Config.forecastLabelFont.stringWidth(forecast.header.get(22) + ": ") > labelWidth + Config.moonLabelExtra)
                {
                    moonset = forecast.header.get(22).substring(forecast.header.get(22).indexOf(' '));
                }

                climate[k] = new TextLabel(moonset + ": ", 0, y, labelWidth + Config.moonLabelExtra, Config.forecastLabelFont, 1);
                values[k] = new TextLabel(forecast.header.get(23), 0 + Config.moonLabelExtra, y, Config.forecastValueFont.stringWidth(forecast.header.get(23)) + Config.moonLabelExtra, Config.forecastValueFont, 0);
                values[k].setY(values[k].getY() + Config.valueOffsetY);

                break;
            }

            // Rows advance by the value font's height plus the row gap, as on the currents page.
            y += font.getHeight();
            y += Config.listRowGap;
        }

        Container climateLabelContainer = new Container(0, 0, climate, 0, 0);

        TextLabel[] allValues = new TextLabel[values.length + units.length + moonChanges.length];

        for (int i = 0; i < values.length; i++)
        {
            allValues[i] = values[i];
        }

        for (int i = 0; i < units.length; i++)
        {
            allValues[values.length + i] = units[i];
        }

        for (int i = 0; i < moonChanges.length; i++)
        {
            allValues[values.length + units.length + i] = moonChanges[i];
        }

        Container climateValueContainer = new Container(labelWidth, 0, allValues, 0, 0);
        // Unlike the currents page, this content spans the full canvas width.
        Container content = new Container(0, 0, canvas.getWidth(), this.bottomY - SeparatorLabel.computeRowHeight(1));
        content.setLayoutMode(0);
        content.addChild(climateLabelContainer);
        content.addChild(climateValueContainer);

        SeparatorLabel climateReadings = new SeparatorLabel(content, "Almanac", 1, containerX + iconBoxSize / 2, this.topY, unitWidth - Config.panelWidthShrink, containerY);
        climateReadings.setLayoutMode(0);
        // Setting this switches onDown, onUp and the arrows to almanac paging.
        almanacOpen = true;
        this.addChild(climateReadings);
    }

    /**
     * Fills the strip with hourly entries 0 to visibleColumns - 1 at their rest offsets, with a
     * blank placeholder in the spare slot, and adds the strip to the screen. forecast.rows needs
     * at least visibleColumns entries.
     */
    private void showHourlyStrip()
    {
        strip.clear();

        if (Config.stripTitleShown)
        {
            showTitle("12-Hour");
        }

        // The loop runs one past the visible count so the spare slot is filled too.
        for (int i = 0; i < visibleColumns + 1; i++)
        {
            if (i < visibleColumns)
            {
                columns[i] = buildColumn(i, true);
                columns[i].setY(0);
                columns[i].setX(columnOffsets[i]);
            }
            else
            {
                addBlankColumn();
            }

            strip.addChild(columns[i]);
        }

        this.addChild(strip);
    }

    /**
     * Like showHourlyStrip for daily entries, but never shows more than seven. Example: 5 visible
     * columns gives days 0 to 4 plus a blank spare; 8 visible columns gives days 0 to 6 and no
     * blank, since stopRun stays 7.
     */
    private void showDailyStrip()
    {
        strip.clear();

        if (Config.stripTitleShown)
        {
            showTitle("7-Day");
        }

        int columnCount = this.visibleColumns;

        if (columnCount > 7)
        {
            columnCount = 7;
        }

        int stopRun = columnCount;

        if (columnCount < 7)
        {
            stopRun++;
        }

        for (int i = 0; i < stopRun; i++)
        {
            if (i < columnCount)
            {
                columns[i] = buildColumn(i, false);
                columns[i].setY(0);
                columns[i].setX(columnOffsets[i]);
            }
            else
            {
                addBlankColumn();
            }

            strip.addChild(columns[i]);
        }

        addChild(strip);
    }

    /**
     * The placeholder has no image and sits at the spare slot's rest offset; buildMenu(1) later
     * removes it when a real column takes the slot.
     */
    private void addBlankColumn()
    {
        columns[visibleColumns] = new ImageView(null, 0, 0, true);
        columns[visibleColumns].setY(0);
        columns[visibleColumns].setX(this.columnOffsets[visibleColumns]);
    }

    /**
     * The title bar spans the gap between the arrows: it starts one box right of leftArrowX and is
     * two boxes narrower than the canvas.
     */
    private void showTitle(String title)
    {
        int xOffset = this.leftArrowX + this.iconBoxSize;
        SeparatorLabel titleBar = new SeparatorLabel(null, title, 1, xOffset, this.topY, canvas.getWidth() - 2 * this.iconBoxSize, SeparatorLabel.computeRowHeight(1));
        addChild(titleBar);
    }

    /**
     * Paints one entry into a fresh columnWidth by rowHeight image: inverted title band, separator
     * line, framed weather icon, two text lines and meter icon. Hourly entries read forecast.rows
     * fields 7, 6, 0, 4 and 5; daily entries read forecast.columns fields 7, 5, 0, 3 and 4.
     */
    private ImageView buildColumn(int index, boolean hourlyMode)
    {
        Image iconImage = null;
        int windIndex = 0;
        String columnTitle = "N/A";
        String temperatureText = null;
        String weatherText = null;
        ImageCache cache = LocationStore.getInstance().images;

        if (hourlyMode)
        {
            // A missing or empty icon field falls back to forecast.getMissingImage(). Otherwise the field is
            // parsed as a decimal index into forecast.images.
            if ((forecast.rows[index].get(7) != null) && !"".equals(forecast.rows[index].get(7)))
            {
                iconImage = forecast.images[Integer.parseInt(forecast.rows[index].get(7))];
            }
            else
            {
                iconImage = forecast.getMissingImage();
            }

            if ((forecast.rows[index].get(6) != null) && !"".equals(forecast.rows[index].get(6)))
            {
                // The meter field counts from 1 and becomes a 0-based index: "3" selects
                // meterIcons[2], while "0" stays 0.
                windIndex = Integer.parseInt(forecast.rows[index].get(6));

                if (windIndex > 0)
                {
                    windIndex--;
                }
            }

            // Titles of 8 characters or more are not used, leaving "N/A".
            if ((forecast.rows[index].get(0) != null) && forecast.rows[index].get(0).length() < 8)
            {
                columnTitle = forecast.rows[index].get(0);
            }

            temperatureText = forecast.rows[index].get(4);
            weatherText = forecast.rows[index].get(5);

            // On narrow screens a five-character text loses its third character, for example
            // "ABCDE" becomes "ABDE".
            if (narrowScreen && weatherText.length() == 5)
            {
                // Drop the middle character to save width
                weatherText = weatherText.substring(0, 2) + weatherText.substring(3, 5);
            }
        }
        else
        {
            if ((forecast.columns[index].get(7) != null) && !"".equals(forecast.columns[index].get(7)))
            {
                iconImage = forecast.images[Integer.parseInt(forecast.columns[index].get(7))];
            }
            else
            {
                iconImage = forecast.getMissingImage();
            }

            if ((forecast.columns[index].get(5) != null) && !"".equals(forecast.columns[index].get(5)))
            {
                windIndex = Integer.parseInt(forecast.columns[index].get(5));

                if (windIndex > 0)
                {
                    windIndex--;
                }
            }

            if ((forecast.columns[index].get(0) != null) && forecast.columns[index].get(0).length() < 8)
            {
                columnTitle = forecast.columns[index].get(0);
            }

            temperatureText = forecast.columns[index].get(3);
            weatherText = forecast.columns[index].get(4);
        }

        // Catches null or empty daily and hourly titles as well, so the title row never shows
        // blank.
        if (columnTitle == null || "".equals(columnTitle) || columnTitle.length() > 8)
        {
            columnTitle = "N/A";
        }

        // Negative meter values are clamped to the first icon.
        if (windIndex < 0)
        {
            windIndex = 0;
        }

        // A new mutable image per call; MIDP fills it white, so the bottom row and right column
        // the background fill leaves out stay white.
        Image image = Image.createImage(columnWidth, rowHeight);
        Graphics g = image.getGraphics();
        g.setColor(cache.forecastBackground);
        g.fillRect(0, 0, columnWidth - 1, rowHeight - 1);
        g.setColor(getForegroundColor());
        // Horizontal center for text; a 40-pixel column gives 19 plus Config.columnCenterShift.
        int centerX = columnWidth / 2 - 1 + Config.columnCenterShift;
        int topHeight = Config.columnTitleFont.getHeight() + Config.titleBandExtra;
        // The title band uses the foreground color and the title is drawn in the background color,
        // inverting it.
        g.fillRect(0, 0, columnWidth - 1, topHeight);
        g.setFont(Config.columnTitleFont);
        g.setColor(this.getBackgroundColor());
        TextWrapper.drawStringWithColor(g, columnTitle, centerX, Config.columnTitleFont.getHeight() + Config.titleBaselineOffset, Graphics.BOTTOM | Graphics.HCENTER);
        int y = Config.columnTitleFont.getHeight() + Config.titleBandExtra;
        g.setColor(0);
        // A black separator line under the title, with two-pixel ticks turned down at both ends.
        g.drawLine(0, y, columnWidth - 2, y);
        g.fillRect(0, y, 2, 1);
        g.fillRect(0, y, 1, 2);
        g.fillRect(columnWidth - 3, y, 2, 1);
        g.fillRect(columnWidth - 2, y, 1, 2);
        y += 2;
        // On wider screens the icon sits one pixel inside a frame two pixels larger than the icon;
        // narrow screens draw it without the inset.
        int extraOffset = narrowScreen ? 0 : 1;
        g.drawImage(iconImage, iconX + extraOffset, y + extraOffset, Graphics.TOP | Graphics.LEFT);
        g.drawRect(iconX, y, iconSize - 1 + extraOffset * 2, iconSize - 1 + extraOffset * 2);
        y += iconSize + extraOffset;
        g.setFont(Config.forecastValueFont);

        if (hourlyMode)
        {
            g.setColor(cache.forecastTextColor);
        }
        else
        {
            // Daily high-text uses dark red unless AppUtil.c of that color and the column
            // background is below 170. In that case cache.forecastTextColor is used, as it is for hourly
            // columns.
            int color = 0xB00000;
            int contrast = AppUtil.contrast(0xB00000, cache.forecastBackground);

            if (contrast < 170)
            {
                color = cache.forecastTextColor;
            }

            g.setColor(color);
        }

        // Text is anchored at its bottom edge, so y is advanced by a full line before each string
        // is drawn.
        y += (Config.forecastValueFont.getHeight() + Config.columnLineGap) + Config.columnTextTopGap;
        TextWrapper.drawStringWithColor(g, temperatureText, centerX, y, Graphics.BOTTOM | Graphics.HCENTER);
        y += (Config.forecastValueFont.getHeight() + Config.columnLineGap);

        if (hourlyMode)
        {
            g.setColor(cache.forecastTextColor);
        }
        else
        {
            // The second daily line uses dark blue under the same contrast test, otherwise
            // cache.forecastTextColor.
            int color = 0xB0;
            int contrast = AppUtil.contrast(0xB0, cache.forecastBackground);

            if (contrast < 170)
            {
                color = cache.forecastTextColor;
            }

            g.setColor(color);
        }

        TextWrapper.drawStringWithColor(g, weatherText, centerX, y, Graphics.BOTTOM | Graphics.HCENTER);
        // Moves y back up by three top gaps before placing the meter icon one gap plus one pixel
        // below.
        y -= Config.columnTextTopGap * 3;

        if (meterIcons != null)
        {
            int extraSpace = Config.columnLineGap + 1;
            g.drawImage(meterIcons[windIndex], iconOffsetX, y + extraSpace, Graphics.TOP | Graphics.LEFT);
        }

        ImageView view = new ImageView(image, 0, 0, true);
        view.setSelected(true);

        return view;
    }

    /**
     * After the superclass handles the action, an action on the tab list itself returns to the
     * main menu.
     */
    public final void onListAction(MenuList menu)
    {
        super.onListAction(menu);

        if (menu == tabMenu.getFocused())
        {
            ((MainScreen) canvas).showMenu((SeparatorLabel) null);
        }
    }

    /**
     * When threaded, first waits for sync to be cleared, which run does only with the strip at
     * rest and nothing queued, so commands do not rearrange children mid-slide. Then routes back
     * and cancel by listener index.
     */
    public final void onCommand(Command command, Widget widget, int index)
    {
        if (threaded)
        {
            try
            {
                this.sync.waitUntilClear(1000L);
            }
            catch (InterruptedException ie)
            {
                ;
            }
        }

        if (command == AppUtil.okCommand)
        {
            super.onCommand(command, widget, index);
        }
        else if (command == AppUtil.backCommand || command == AppUtil.cancelCommand)
        {
            // Index 7 marks tab content: back returns to the tab menu and resets modes and both
            // strip offsets; cancel does nothing and skips the repaint flush.
            if (index == 7)
            {
                if (command == AppUtil.cancelCommand)
                {
                    return;
                }

                refreshLayout();
                this.sevenDayMode = false;
                this.hourlyMode = false;
                this.currentsOpen = false;
                this.almanacOpen = false;
                this.hourlyOffset = 0;
                this.dailyOffset = 0;
                canvas.refresh();
            }
            else if (index == 8)
            {
                ((MainScreen) canvas).showMenu((SeparatorLabel) null);

                return;
            }
            else if (index == 1)
            {
                // On index 1 the tab list leaves for the main menu; other widgets return to the
                // tab menu, keeping the strip offsets, unlike index 7.
                if (widget == tabMenu.getFocused())
                {
                    ((MainScreen) canvas).showMenu((SeparatorLabel) null);

                    return;
                }

                refreshLayout();
                this.sevenDayMode = false;
                this.hourlyMode = false;
                this.currentsOpen = false;
                this.almanacOpen = false;
                canvas.refresh();
            }
            else
            {
                super.onCommand(command, widget, index);
            }
        }

        // Every path that does not return early ends with a repaint flush.
        canvas.flushRepaint();
    }

    /**
     * Stops the animation thread: running is cleared before sync is signaled, so the woken thread
     * sees false and returns.
     */
    public final void clearReferences()
    {
        forecast = null;
        tabMenu = null;
        running = false;

        if (threaded)
        {
            sync.setSignaled(true);
        }

        super.clearReferences();
    }

    /**
     * On a list, shows the next page by rebuilding the screen; on the last page nothing happens.
     * On a strip, scrolls one entry toward later times, either queued for the thread or done at
     * once.
     */
    public final void onDown()
    {
        if (currentsOpen)
        {
            if (pageIndex == this.currentsPageCount - 1)
            {
                return;
            }

            this.clear();

            // The header is re-added only when not framed, matching onListSelect, which removes it
            // in framed mode.
            if (!Config.forecastFramed)
            {
                this.addChild(headerBar);
            }

            if (isFooterVisible())
            {
                this.addChild(footerBar);
            }

            this.showCurrentsPage(++pageIndex);
            setFocused(this);
            this.invalidate();
            ((MainCanvas) midletDisplay).refresh();
            canvas.repaint();
        }
        else if (this.almanacOpen)
        {
            if (pageIndex == this.almanacPageCount - 1)
            {
                return;
            }

            this.clear();

            if (!Config.forecastFramed)
            {
                this.addChild(headerBar);
            }

            if (isFooterVisible())
            {
                this.addChild(footerBar);
            }

            this.showAlmanacPage(++pageIndex);
            setFocused(this);
            this.invalidate();
            ((MainCanvas) midletDisplay).refresh();
            canvas.repaint();
        }
        else
        {
            synchronized (this)
            {
                // The limit counts steps still queued, so repeated presses cannot run past the
                // end. Example: rowCount 12, 5 visible, offset 5: pending 1 gives 11 < 12 and
                // queues once more; pending 2 gives 12 and stops.
                if ((this.hourlyMode && this.hourlyOffset + this.pendingScroll + this.visibleColumns < forecast.rowCount)
                        || (this.sevenDayMode && this.dailyOffset + this.pendingScroll + this.visibleColumns < forecast.altCount))
                {
                    if (threaded)
                    {
                        pendingScroll += 1;
                        sync.setSignaled(true);

                    }
                    else
                    {
                        // Immediate path: buildMenu(1) places the new column in the spare slot,
                        // then the first column is dropped, the rest shift down, a fresh blank
                        // fills the spare slot and every column snaps to its rest offset.
                        this.buildMenu(1);
                        strip.removeChild(columns[0]);

                        for (int i = 0; i < visibleColumns; i++)
                        {
                            columns[i] = columns[i + 1];
                        }

                        addBlankColumn();
                        strip.addChild(columns[visibleColumns]);

                        for (int i = 0; i < visibleColumns + 1; i++)
                        {
                            this.columns[i].setX(this.columnOffsets[i]);
                        }

                        this.invalidate();
                        canvas.repaint();
                    }
                }
            }
        }
    }

    private void resetMenu()
    {
        // Rebuilds the base layout without the tab menu. onListSelect then adds the content for
        // the newly selected tab.
        refreshLayout();
        this.removeChild(tabMenu);
    }

    /**
     * Mirror of onDown: previous page on a list, or one entry back on a strip, where the limit
     * counts pending steps so the offset never goes below 0.
     */
    public final void onUp()
    {
        if (currentsOpen)
        {
            if (pageIndex == 0)
            {
                return;
            }

            this.clear();

            if (!Config.forecastFramed)
            {
                this.addChild(headerBar);
            }

            if (isFooterVisible())
            {
                this.addChild(footerBar);
            }

            this.showCurrentsPage(--pageIndex);
            setFocused(this);
            this.invalidate();
            ((MainCanvas) midletDisplay).refresh();
            canvas.repaint();
        }
        else if (almanacOpen)
        {
            if (pageIndex == 0)
            {
                return;
            }

            this.clear();

            if (!Config.forecastFramed)
            {
                this.addChild(headerBar);
            }

            if (isFooterVisible())
            {
                this.addChild(footerBar);
            }

            this.showAlmanacPage(--pageIndex);
            setFocused(this);
            this.invalidate();
            ((MainCanvas) midletDisplay).refresh();
            canvas.repaint();
        }
        else
        {
            synchronized (this)
            {
                if ((this.hourlyMode && this.hourlyOffset + this.pendingScroll > 0)
                        || (this.sevenDayMode && this.dailyOffset + this.pendingScroll > 0))
                {
                    if (threaded)
                    {
                        pendingScroll -= 1;
                        sync.setSignaled(true);
                    }
                    else
                    {
                        // Immediate path: buildMenu(-1) inserts the previous entry at slot 0, and
                        // the snap loop moves every column straight to rest.
                        this.buildMenu(-1);

                        for (int i = 0; i < visibleColumns + 1; i++)
                        {
                            this.columns[i].setX(this.columnOffsets[i]);
                        }

                        this.invalidate();
                        canvas.repaint();
                    }
                }
            }

            // When no strip is open, as on the forecast text tab, and focus is off the tab menu,
            // up restores the base layout with the tab menu.
            if (!hourlyMode && !sevenDayMode && this.getFocused() != tabMenu)
            {
                refreshLayout();
                this.invalidate();
            }
        }
    }

    /**
     * Moves the tab selection one position back and opens that tab, resetting both strip offsets;
     * at the first position only the offsets are reset.
     */
    public final void onLeft()
    {
        int selIndex;
        MenuList sel;

        if (this.threaded)
        {
            try
            {
                // Waits for the animation to settle before the offsets are reset and the strip is
                // replaced.
                sync.waitUntilClear(1000L);
            }
            catch (InterruptedException ie)
            {
                ;
            }
        }

        hourlyOffset = 0;
        dailyOffset = 0;
        sel = (MenuList) tabMenu.getFocused();

        if ((selIndex = sel.getSelectedIndex()) > 0)
        {
            // resetMenu drops the current content and the menu first, so onListSelect builds onto
            // the base layout.
            resetMenu();
            sel.moveUp();
            onListSelect(sel);
        }
    }

    /**
     * Mirror of onLeft: opens the next tab unless the selection is already at the last position,
     * tabIds.length - 1.
     */
    public final void onRight()
    {
        int selIndex;
        MenuList sel;

        if (this.threaded)
        {
            try
            {
                sync.waitUntilClear(1000L);
            }
            catch (InterruptedException ie)
            {
                ;
            }
        }

        // Strip offsets always restart at 0 when switching tabs this way.
        hourlyOffset = 0;
        dailyOffset = 0;
        sel = (MenuList) tabMenu.getFocused();

        if (((selIndex = sel.getSelectedIndex()) < tabIds.length - 1))
        {
            resetMenu();
            sel.moveDown();
            onListSelect(sel);
        }
    }

}
