package com.lanvebex.catjtoolsinfrastructure.catjtiimageservices;

import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTINLS;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;

/**
 * CATJTIImageLoader utilities for loading images and waiting for a collection of images
 * to be loaded.
 */
public class CATJTIImageLoader
{

  /**
   * Used only for getClass(); the leading "/" added below makes names resolve from the class root,
   * not this package.
   */
  private static CATJTIImageLoader instance = new CATJTIImageLoader(); // used for resource lookup

  private static String NLS_FILE = "CATJTIBase";

  /**
   * Returns the given resource's InputStream, looked up from the class root.
   * @param resourceName the resource path relative to the class root.
   * @return the InputStream, or null if not found.
   */
  public static InputStream getResourceAsStream(String resourceName)
  {
    InputStream is = null;
    try
    {
      is = instance.getClass().getResourceAsStream("/" + resourceName);
    }
    catch (Throwable e)
    {
    }

    return is;
  }



// --------------------------------------------------
// Statics & constants

  private static Hashtable loadedImages = new Hashtable();



// --------------------------------------------------
// Internal Statics

  private static MediaTracker tracker = new MediaTracker(new Component()
  { });

// --------------------------------------------------
// Services

 /**
  * Loads the given image specified by the name and return a buffered image from the buffer if 
  * exists else load the image from the class Root.
  *
  * @param name the image path relative to the class root.
  * @return the image which has been loaded from the class root if found else null. 
  */
  public static Image loadImagefromClassRoot(String name)
  {
    // Only successfully created images are cached, so a name that failed to load is looked up and
    // read again on every call.
    Image retImage = (Image)loadedImages.get(name);
    if (retImage != null)
    { return retImage; }

    retImage = null;
    InputStream is = null;
    try 
    {
      is = CATJTIImageLoader.getResourceAsStream(name);
      if (is == null) 
      { System.err.println(CATJTINLS.getText(NLS_FILE, "0001") + name);
        // This Error is caught by the Throwable handler below, so the method still returns null
        // instead of propagating it.
        throw new Error();
      }
      BufferedInputStream fr = new BufferedInputStream(is);
      if (fr == null) 
      { System.err.println(CATJTINLS.getText(NLS_FILE, "0002") + name);
        throw new Error();
      }
    
      ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
      byte buf[] = new byte[1024];
      int n = 0;
    
      // read returns -1 at end of stream, which ends the loop.
      while ((n = fr.read(buf)) > 0) 
      { baos.write(buf, 0, n);
      }
      fr.close();
      baos.flush();
      byte imagedata[] = baos.toByteArray();
      // An empty resource yields no image, so the name is not cached.
      if (imagedata.length == 0) 
      { System.err.println(name + CATJTINLS.getText(NLS_FILE, "0003"));
      }
      else
      { retImage = Toolkit.getDefaultToolkit().createImage(imagedata);
      }
    } 
    catch (Throwable e) 
    { System.err.println(); }
    finally
    { // The resource is closed even when reading it failed.
      try { if (is != null) is.close(); } catch (Exception e) { }
    }

    if (retImage == null) 
    { System.err.println(CATJTINLS.getText(NLS_FILE, "0004") + name);
    }
    else
    { loadedImages.put(name, retImage); }

    return retImage;
  }
  
 /**
  * Loads the image resource specified by the name relative to the given class.
  *
  * @param imageURL the image resource name.
  * @param c the class used to resolve the resource.
  * @return the image, or null if it could not be loaded.
  */  
  public static Image loadImagefromClass( String imageURL ,  Class c )
  {   
    try
    {     
       URL url = c.getResource(imageURL);      
       // A missing resource or non-ImageProducer content fails here and returns null.
       Image img = Toolkit.getDefaultToolkit().createImage((ImageProducer) url.getContent());       
       return img;      
    } 
    catch ( Exception ex )
    { 
       System.out.println( ex );  
       return null;
    }

  }

 /**
  * Make sure the image is loaded.
  */
  public static void waitForImage(Image image)
  {
    // A null image is skipped by waitForImages, so this then returns at once.
    Image[] images = {image};
    waitForImages(images);
  }  
  
  /**
   * Make sure all the images in a collection are loaded.
   */
  public static void waitForImages(Image[] images)
  {
  int i;

    if (images == null)
    { return; }
  
    // The tracker is shared and images are never removed, so each wait also covers every image
    // added earlier under ID 0.
    for (i = 0; i < images.length; i++)
    {
      if (images[i] != null)
      { tracker.addImage(images[i], 0); }
    }

    // Returns after at most 5000 ms, even if loading is unfinished; an interrupt is printed, not
    // rethrown.
    try
    { tracker.waitForID(0, 5000); }
    catch (InterruptedException e)
    { System.err.println(e.getMessage()); }

  }
}
