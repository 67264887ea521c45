package hms;

import javax.swing.ImageIcon;

/**
 * Gives the icons of the hms.IconResources bundle by key.
 */
public class IconFactory
{
	private IconFactory()
	{
	}

	public static ImageIcon getIcon(String key)
	{
		return DialogStrings.getIcon(key);
	}
}
