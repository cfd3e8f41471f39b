/*
 * Keeps one lazily loaded MIDP Image per entry of imagePaths, addressed by array index. getImage
 * loads a resource on first request and returns the cached object after that. getImageVariant
 * loads the same path with _variant inserted before the extension and stores it in that index's
 * slot, so later getImage calls return the variant. loadFresh clears a slot and returns an
 * uncached copy; loadFreshVariant returns an uncached variant without touching the cache. Each
 * loader prints the failing path and throws RuntimeException when createImage raises IOException.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class ImageLoader 
{
    /**
     * Every loader method takes an index into this array, and the cache has the same length, so an
     * index outside it throws ArrayIndexOutOfBoundsException.
     */
    public static final  String[] imagePaths = 
    { 
                                 "/blip4.png", 		                  //0             
                                 "/g.png", 			  	              //1
                                 "/h.png",				              //2
                                 "/ribbon.png",			              //3
                                 "/ribbon_blank.png",		          //4
                                 "/smallribbons.png",	              //5
                                 "/smallribbon_h.png",		          //6
                                 "/smallribbon_g.png",		          //7
                                 "/trophy.png",			              //8
                                 "/trophy_blank.png",		          //9
                                 "/smalltrophies.png",	              //10
                                 "/smalltrophy_h.png",	              //11
                                 "/smalltrophy_g.png",	              //12
                                 "/arrowh.png",			              //13
                                 "/arrowv.png",			              //14
                                 "/letterboardarrows.png",     //15
                                 "/letterboardarrows_h.png",           //16
                                 "/menu_back.png",			  //17
                                 "/menu_ok.png",			  //18
                                 "/de_jeux.png",			  //19
                                 "/menu_highlight.png",       //20
                                 "/menu_particles.png",       //21
                                 "/font_helvetica_caps.png",  //22
                                 "/font_helvetica_text.png",  //23
                                 "/font_puzzle_text.png",     //24
                                 "/dollars.png",     //25
                                 "/numbers3.png",              //26
                                 "/p.png",                     //27
                                 "",                           //28
                                 "/outer_wheel4.png",                  //29
                                 "/wedge_grey.png",             //30
                                 "/wedge_mystery.png",           //31
                                 "/splash_sony.png",          //32
                                 "/splash_bbe.png",          //33
                                 "/titlescreen.jpg",             //34
                                 "/bottom.jpg",      //35
                                 "/t2.jpg",        //36
                                 "/jackpot_underlay.jpg",   //37
                                 "/wof_logo.png"   , //38
                                 "/fsi.png",         //39
                                 "/wedge_bankrupt.png",          //40
                                 "/wedge_loseturn.png",          //41
                                 "/wedge_freespin.png",          //42
                                 "/wedge_jackpot.png",           //43
                                 "/bonus-art.png"};       //44
    
    // image cache, one slot per path
    private static Image[] imageCache = null;
    
    
    /**
     * Runs once when the class is loaded, before any loader can read imageCache.
     */
    static 
    {
    	imageCache = new Image[imagePaths.length];
    	for(int i =0; i < imageCache.length; i++)
    	{
    		imageCache[i] = null;
    	}
        
    }
    
    public static Image getImage(int index)
    {
    	// A filled slot is returned as it is, so repeated calls share one Image object.
    	if(imageCache[index] != null)
    	{
    		return imageCache[index];
    	}
    	
    	try
    	{    		    		    		
    		// createImage reads the path as a resource from the application's jar.
    		imageCache[index] = javax.microedition.lcdui.Image.createImage(imagePaths[index]);    		   		    		
    	}
        catch (IOException ex)
        { 
        	System.out.println("Error loading file: "+imagePaths[index]);
            // Rethrown unchecked, so callers need no IOException handling, but a missing image
            // stops the calling code.
            throw new RuntimeException("Error loading file: "+imagePaths[index]);
        }
    	return imageCache[index];
    }
    
    
    /**
     * loads the image whose file name gets the variant suffix before its extension
     * and stores it in the cache slot of index
     * @param index
     * @param variant   suffix that precedes the file extension
     */
    public static Image getImageVariant(int index, String variant)
    {
    	StringBuffer buff = new StringBuffer(imagePaths[index]);
    	// Example: a path /a.png with variant big becomes /a_big.png. A path without a dot makes
    	// lastIndexOf return -1, and insert then throws StringIndexOutOfBoundsException.
    	buff.insert(imagePaths[index].lastIndexOf('.'), "_"+variant);
    	    	
    	try
    	{    		    		    		
    		// Loads on every call without checking the cache, and replaces whatever the slot held.
    		imageCache[index] = javax.microedition.lcdui.Image.createImage(buff.toString());    		   		    		
    	}
        catch (IOException ex)
        { 
        	System.out.println("Error loading file: "+buff.toString());
            throw new RuntimeException("Error loading file: "+buff.toString());
        }
    	return imageCache[index];
    }
    
    /**
     * always load and return a fresh instance of image
     * @param index
     */
    public static Image loadFresh(int index){
    	Image image=null;
    	
    	// Clearing the slot makes the next getImage reload from the resource.
    	imageCache[index] = null;
    	
    	try
    	{    		    		    		
    		// The returned image is not stored, so each call yields a separate object.
    		return javax.microedition.lcdui.Image.createImage(imagePaths[index]);    		    		
    	}
        catch (IOException ex)
        { 
        	System.out.println("Error loading file: "+imagePaths[index]);
            throw new RuntimeException("Error loading file: "+imagePaths[index]);
        }
    }
    
    /**
     * Builds the same suffixed path as getImageVariant, but neither reads nor writes the cache.
     */
    public static Image loadFreshVariant(int index, String variant){
    	Image image=null;
    	
    	StringBuffer buff = new StringBuffer(imagePaths[index]);
    	buff.insert(imagePaths[index].lastIndexOf('.'), "_"+variant);
    	    	
    	try
    	{    		    		    		
    		return javax.microedition.lcdui.Image.createImage(buff.toString());    		    		    		
    	}
        catch (IOException ex)
        { 
        	System.out.println("Error loading file: "+imagePaths[index]);
            throw new RuntimeException("Error loading file: "+imagePaths[index]);
        }
    }
}
