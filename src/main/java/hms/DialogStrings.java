/*
 * Serves Swing icons looked up by resource-bundle key, and images looked up by classpath path. The
 * first icon request starts one background loader thread, then every request blocks on the
 * iconsReady latch before reading the shared icon cache. On a cache miss, loadIcon resolves the
 * key through the bundle and caches what it finds.
 */
package hms;

import java.awt.Image;
import java.net.URL;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.ImageIcon;

public class DialogStrings
{

	static ResourceBundle resources;

	static HashMap iconCache;

	private DialogStrings()
	{
	}

	// released once the icon loader thread has finished
	static CountDownLatch iconsReady = new CountDownLatch(1);
	private static AtomicBoolean started = new AtomicBoolean(false);

	/**
	 * Synchronized so that concurrent first calls start only one loader thread. The flag is
	 * checked again here after getIcon's unsynchronized check.
	 */
	public synchronized static void startIconLoading()
	{
		if (started.get())
		{
			return;
		}
		IconLoader ic = new IconLoader();
		Thread iconThread = new Thread(ic);
		iconThread.setName("HMS-UTILITY-ICONS");
		iconThread.setPriority(Thread.NORM_PRIORITY + 1);
		iconThread.start();
		started.set(true);
	}

	public static ImageIcon getIcon(String key)
	{

		try
		{
			if (!started.get())
			{
				startIconLoading();
			}
			// An interrupt ends the wait silently, and the lookup goes on with whatever the cache
			// holds.
			iconsReady.await();
		}
		catch (InterruptedException e)
		{
		}

		ImageIcon ii = (ImageIcon) iconCache.get(key);
		if (ii == null)
		{
			ii = loadIcon(key);
		}
		return ii;
	}

	static ImageIcon loadIcon(String key)
	{
		ImageIcon ii = null;

		String icon = null;
		try
		{
			// Returns null without caching when the key is missing, its path is empty, or no
			// classpath resource exists. A failing key is therefore looked up again on every call.
			icon = resources.getString(key);
		}
		catch (MissingResourceException e)
		{
			// System exception? No, just display reason...
			System.out.println("IconStore.loadIcon: Cannot find resource for \""
					+ key + "\"");
			return null;
		}

		if (icon != null && icon.length() > 0)
		{

			URL iconURL = DialogStrings.class.getResource(icon);
			if (iconURL != null)
			{
				ii = new ImageIcon(iconURL);
				iconCache.put(key, ii);
			}
			else
			{
				System.out
						.println("Could not load the requested icon: bad universal resource locator: "
								+ icon);
			}
		}
		else
		{
			System.out
					.println("Could not load the requested icon: no path specified");
		}
		return ii;
	}

	public static Image getImage2(String imageSource)
	{
		Image img = null;
		String name = imageSource;
		if (name == null || name.length() < 1)

		{
			return img;
		}
		else
		{
			ImageIcon ii = null;
			URL iconURL = DialogStrings.class.getResource(name);
			if (iconURL != null)
			{
				ii = new ImageIcon(iconURL);

				img = ii.getImage();
			}
			return img;
		}

	}

	/**
	 * The icon calls below answer from the same icon bundle as getIcon.
	 */
	public static ImageIcon get(String key)
	{
		return getIcon(key);
	}

	public static ImageIcon getString(String key)
	{
		return getIcon(key);
	}

	/**
	 * Returns the image of the icon with the given key, or the image at the given resource path
	 * when no such icon exists.
	 */
	public static Image loadImage(String name)
	{
		// The name is tried first as a bundle key. If that yields nothing, it is used directly as
		// a resource path, and the missing-key message is still printed.
		ImageIcon ii = getIcon(name);
		if (ii != null)
			return ii.getImage();
		return getImage2(name);
	}

}
