package hms;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The program's texts, read from the hms.Messages bundle. A key without an entry answers with the
 * key itself, so no caller ever receives null.
 */
public class Messages
{
	private static final String BUNDLE_NAME = "hms.Messages";
	private static ResourceBundle bundle = loadBundle();

	private Messages()
	{
	}

	private static ResourceBundle loadBundle()
	{
		try
		{
			return ResourceBundle.getBundle(BUNDLE_NAME);
		}
		catch (MissingResourceException e)
		{
			System.out.println("Failed to load message resource bundle");
			return null;
		}
	}

	public static String getString(String key)
	{
		if (key == null)
			return "";
		if (bundle != null)
		{
			try
			{
				return bundle.getString(key);
			}
			catch (MissingResourceException e)
			{
			}
		}
		return key;
	}

	public static String get(String key)
	{
		return getString(key);
	}

	public static String getMessage(String key)
	{
		return getString(key);
	}

	public static String lookup(String key)
	{
		return getString(key);
	}

	public static String a(String key)
	{
		return getString(key);
	}

	/**
	 * Returns the MessageFormat template of a numbered message, or an empty string when the bundle
	 * holds none.
	 */
	public static String getTemplate(int messageNumber)
	{
		String key = Integer.toString(messageNumber);
		String template = getString(key);
		return template.equals(key) ? "" : template;
	}

	/**
	 * Returns the template of a numbered message. A number without a template answers with the
	 * number followed by one place for each argument.
	 */
	public static String getTemplate(int messageNumber, Object[] args)
	{
		String template = getTemplate(messageNumber);
		if (template.length() > 0)
			return template;
		StringBuilder sb = new StringBuilder(Integer.toString(messageNumber));
		int count = args == null ? 0 : args.length;
		for (int i = 0; i < count; ++i)
			sb.append(i == 0 ? ": " : ", ").append('{').append(i).append('}');
		return sb.toString();
	}
}
