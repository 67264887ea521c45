/*
 * Holds two static formulas that take day of year and latitude in degrees. The first scales a
 * solar constant by a squared earth–sun distance factor and by the cosine of latitude. The second
 * builds declination and a clock correction from the day angle, forms the hour angle from hour of
 * day and longitude, and returns the zenith angle in degrees.
 */
package hms.model.met.radiation;

/** Formulas for calculating the solar angles and intensity
 */
public class SolarGeometry
{

	public static double extraterrestrialRadiation(int doy,double lat)
	{
		double dif = 2;
		double ds = 1.0001399 + 0.0167261 * Math.cos(2.0 * Math.PI * (doy-dif)/365.242);
		ds = ds * ds;
		double coslat = Math.cos(lat * 0.017453292519943295);
		double solarConstant = 1369.2;
		double I0 = solarConstant * ds * coslat;
		return I0;
	}

	public static double solarZenithAngle(int doy,double ht,double lat,double lon)
	{
		double omega = 360.0 * ((double)doy - 1)/365.242;
		double omegarad = omega * 0.017453292519943295;
		double s1 = Math.sin(omegarad);
		double c1 = Math.cos(omegarad);
		// Double-angle identities give the sine and cosine of twice the day angle from s1 and c1.
		double s2 = 2.0 * s1 * c1;
		double c2 = 2.0 * c1 * c1 - 1.0;

		double delta = 0.39785 * Math.sin((279.9348 + omega + 1.914827 * s1 - 0.079525 * c1 + 0.019938 * s2 - 0.001639 * c2) * 0.017453292519943295);
		// delta holds the sine of the declination, so its cosine follows from the Pythagorean
		// identity.
		double cosdelta = Math.sqrt(1.0 - delta * delta);

		// noon plus the equation of time, in hours
		double lontime = 12.0 + 0.12357 * s1 - 0.004289 * c1 + 0.153809 * s2 + 0.060783 * c2;
		double hrangle = 15.0 * (ht - lontime) + lon;
		hrangle = hrangle * 0.017453292519943295;

		double latrad = lat * 0.017453292519943295;
		double cosz = Math.sin(latrad) * delta + Math.cos(latrad) * cosdelta * Math.cos(hrangle);
		double z = Math.acos(cosz);
		z = z / 0.017453292519943295;
		return z;
	}
	
}
