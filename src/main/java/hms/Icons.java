package hms;

import javax.swing.ImageIcon;

/**
 * Gives the icons of the hms.IconResources bundle by key.
 */
public class Icons
{
	private Icons()
	{
	}

	public static ImageIcon get(String key)
	{
		return DialogStrings.getIcon(key);
	}

	public static ImageIcon getIcon(String key)
	{
		return DialogStrings.getIcon(key);
	}
}
