/*
 * Reports the application's version, build number and build date from fixed static values, and
 * compares dotted version strings. getVersionString and getFullVersion both build
 * major.minor.revision text, skipping any empty part, and getFullVersion also adds the patch after
 * a space. DataUtil formats the build date in a long and a short form.
 */
package hms;

import hec.heclib.util.HecTime;
import hms.model.data.DataUtil;


public class AppVersion
{
	protected static String majorVersion = "4";
	protected static String minorVersion = "1";
	protected static String revision = "";
	protected static String patch = "";
	protected static HecTime buildDate = new HecTime("31JULY2015","11:22");
	protected static String buildNumber = "1628";
	
	/**
	 * numLevels sets how many dotted parts are included. With the current values, 1 gives "4", and
	 * 2 or more gives "4.1" because the revision is empty.
	 */
	public static String getVersionString(int numLevels)
	{
		String s = AppVersion.majorVersion;
		
		if (numLevels > 1)
		{
			if (minorVersion != null && minorVersion.length() > 0)
			{
				s = s.concat("." + minorVersion);
			}
		}
		
		if (numLevels > 2)
		{
			if (revision != null && revision.length() > 0)
			{
				s = s.concat("." + revision);
			}
		}
		
		return s;
	}
	
	public static String getBuildNumber()
	{
		return AppVersion.buildNumber;
	}
	
	public static String getPatch()
	{
		return AppVersion.patch;
	}
	
	public static String getBuildDate()
	{
		return DataUtil.formatDateTime(AppVersion.buildDate);
	}
	
	public static String getBuildDateShort()
	{
		return DataUtil.formatDate(AppVersion.buildDate, false);
	}
	
	public static String getFullVersion()
	{
		String s = AppVersion.majorVersion;
		
		if (minorVersion != null && minorVersion.length() > 0)
		{
			s = s.concat("." + minorVersion);
		}
		
		if (revision != null && revision.length() > 0)
		{
			s = s.concat("." + revision);
		}
		
		if (patch != null && patch.length() > 0)
		{
			s = s.concat(" " + patch);
		}
		
		return s;
	}
	
	/**
	 * Compares two version numbers.
	 * @param currVer
	 * @param currToCompare
	 * @return 0 if equal, -1 if currVer is less than currToCompare or a
	 * 		number cannot be parsed, or 1 if greater than.
	 */
	public static int compareVersions(String currVer, String currToCompare)
	{
		int y1 = 0;
		int y2 = 0;
		int y3 = 0;
		int u1 = 0;
		int u2 = 0;
		int u3 = 0;

		// Identical text, ignoring case, returns 0 before any parsing.
		if (currVer.equalsIgnoreCase(currToCompare))
		{
			return 0;
		}
		
		// Default is less than
		int ret = -1;

		int verMajDot = currVer.indexOf('.');
		// This search starts after the first dot, so a two-part string such as "4.1" yields -1
		// here and takes the two-part branch below.
		int verMinDot = currVer.indexOf('.', verMajDot + 1);
		
		try
		{
			y1 = Integer.parseInt(currVer.substring(0, verMajDot));
			if (verMinDot > 0)
			{
				y2 = Integer.parseInt(currVer.substring(verMajDot + 1, verMinDot));
				y3 = Integer.parseInt(currVer.substring(verMinDot + 1));
			}
			else
			{
				y2 = Integer.parseInt(currVer.substring(verMajDot + 1));
			}
				
			
			verMajDot = currToCompare.indexOf('.');
			verMinDot = currToCompare.indexOf('.', verMajDot + 1);
			
			u1 = Integer.parseInt(currToCompare.substring(0, verMajDot));
			if (verMinDot > 0)
			{
				u2 = Integer.parseInt(currToCompare.substring(verMajDot + 1, verMinDot));
				u3 = Integer.parseInt(currToCompare.substring(verMinDot + 1));
			}
			else
			{
				u2 = Integer.parseInt(currToCompare.substring(verMajDot + 1));
			}

			// Parts are weighted by a million and a thousand so that one integer comparison orders
			// them. For example, "4.1" against "4.1.2" gives 4001000 against 4001002, so the
			// result is -1. Text that differs but parses the same, such as "4.01" and "4.1",
			// reaches the middle branch and returns 0.
			int yTotal = (y1 * 1000000) + (y2*1000) + y3;
			int uTotal = (u1 * 1000000) + (u2*1000) + u3;
			
				if (yTotal < uTotal)
				{
					ret = -1;
				}
				else if (yTotal <= uTotal)
				{
					ret = 0;
				}
				else
				{
					ret = 1;
				}
			}
		catch(NumberFormatException nfe)
		{
			ret = -1;
		}
		
		return ret;
	}
}
