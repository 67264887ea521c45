/*
 * Converts between Kelvin and Celsius by the 273.15 offset, so 300 K gives 26.85 °C.
 */
package hms.model.met;

public class TemperatureUnits {
   public static double toCelsius(double dKelvin) {
      return dKelvin - 273.15;
   }
   public static double toKelvin(double dCelsius) {
      return 273.15 + dCelsius;
   }
}
