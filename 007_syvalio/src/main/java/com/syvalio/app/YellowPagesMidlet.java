/*
 * Drives the application's MIDP lifecycle. The first startApp call sets up the display manager,
 * configuration, settings, context and resources, then starts the display controller with this
 * object as its listener. Later startApp calls only resume it. pauseApp pauses the display, and
 * destroyApp stops it, saves settings and shuts down the subsystems. run publishes app info,
 * starts the display manager, builds the main objects and registers for events. quit goes through
 * destroyApp before ending, while exit and onAbort end at once.
 */
package com.syvalio.app;

import com.syvalio.AppConfig;
import com.syvalio.AppContext;
import com.syvalio.AppInfo;
import com.syvalio.AppListener;
import com.syvalio.AppSettings;
import com.syvalio.ActionListener;
import com.syvalio.ContactBook;
import com.syvalio.Dialogs;
import com.syvalio.DisplayController;
import com.syvalio.FileStore;
import com.syvalio.HistoryStack;
import com.syvalio.ImageCache;
import com.syvalio.MainMenu;
import com.syvalio.Messages;
import com.syvalio.RecordCache;
import com.syvalio.ScreenLike;
import com.syvalio.StartupOptions;
import com.syvalio.Storage;
import com.syvalio.DisplayManager;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class YellowPagesMidlet extends MIDlet implements ActionListener, Runnable, AppListener
{
    /**
     * Separates the first startApp call from the later calls MIDP makes when it resumes after
     * pauseApp.
     */
    private boolean started;
    private DisplayController display;
    private AppInfo appInfo;
    
    public void startApp() throws MIDletStateChangeException
    {
        try
        {
            if (!this.started)
            {
                this.started = true;
            	DisplayManager.init(this, new StartupOptions());
                
                AppConfig config = new AppConfig(this);
                config.setAuthToken("YOUR_AUTH_TOKEN");
                // With 0 here, the check below is skipped, so metric keeps whatever value
                // AppSettings.load restored.
                config.setUnitOfMeasure(0);
                
                // Settings must be loaded before the unit override so that a nonzero unit can
                // overwrite the stored choice.
                AppSettings.load();
        
                // 0 leaves the stored setting untouched, 2 selects metric
                if (config.unitOfMeasure != 0)
                {
                    AppSettings.getInstance().metric =
                    	config.unitOfMeasure == 2;
                }
                
                AppContext.init(this, config);
        
                DisplayManager.loadResources(null, "/res/com/syvalio/");
        
                // display stays null until this point, so pauseApp and destroyApp depend on a
                // successful first startApp.
                this.display = DisplayController.get();
                this.display.start();
                this.display.setListener(this);
            }
            else
            {
                this.display.resume();
                DisplayManager.setScreen(null);
            }
        }
        catch (Exception e)
        {
            // A failure during setup or resume ends the MIDlet instead of leaving it
            // half-initialized.
            e.printStackTrace();
            notifyDestroyed();
        }
    }

    public void pauseApp()
    {
        this.display.pause();
    }

    public void destroyApp(boolean unconditional) throws MIDletStateChangeException
    {
        try
        {
            try
            {
                // The display stops first and DisplayManager shuts down last, after settings are
                // saved and the context is closed.
                this.display.stop();
                AppSettings.save();
                AppContext.shutdown();
                DisplayManager.shutdown();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                notifyDestroyed();
            }
        }
        catch (Exception e) { }
    }
    
    public void run()
    {
        appInfo = new AppInfo();
        appInfo.version = "Version 1.0.7 b40";
        DisplayManager.setAppInfo(appInfo);
        DisplayManager.start();
        DisplayManager.setScreen(null);
        
        new MainMenu();
        new RecordCache();
        new FileStore();
        new ImageCache();
        new HistoryStack();
        new ContactBook();
        
        initResources();
    }

    public final void quit()
    {
        try
        {
            // Cleanup runs with unconditional false and any state-change exception is ignored, so
            // notifyDestroyed is reached either way.
            destroyApp(false);
        }
        catch (MIDletStateChangeException e) { }
        notifyDestroyed();
    }

    public final void exit()
    {
        notifyDestroyed();
    }

    public final void showMessage(String msg)
    {
        Dialogs.show(1, null, msg, this);
    }

    public final void onAbort(Object e)
    {
        notifyDestroyed();
    }

    private void initResources()
    {
        // Called only from run, so registration happens after the objects above are constructed.
        AppContext.events.register(this);
    }

    public final void release()
    {
        // Tears down the context first, then display resources, and closes Storage last.
        AppContext.clear();
        AppContext.reset();
        AppContext.dispose();
        DisplayManager.releaseAll();
        appInfo = null;
    	Storage.close();
    }
}
