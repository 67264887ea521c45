/*
 * Wraps four native helper routines from the jniCyroRo library, for bed shear stress, fall
 * velocity, cohesive fall velocity and viscosity from temperature, using the same pattern as
 * Transport. Each call takes a per-routine lock, rescales its inputs, calls the private native
 * method, rescales the result and unlocks in a finally block. The results are scaled by
 * per-routine factors rather than Transport's 0.90718474. Three of the four methods convert a
 * Celsius temperature to Fahrenheit before calling native code.
 */
package cyroro;

import java.util.concurrent.locks.ReentrantLock;

//=========================================================================
//=========================================================================
public class Util
{
  /**
   * One lock per routine, as in Transport. These are separate objects from Transport's locks, so a
   * Util call never waits on a Transport call, or the other way round.
   */
  private static ReentrantLock bedShearStressLock;
  private static ReentrantLock unusedLock;
  private static ReentrantLock fallVelocityLock;
  private static ReentrantLock cohesiveFallVelocityLock;
  private static ReentrantLock viscosityLock;
  //-----------------------------------------------------------------------
  static
  {
    // This is the same library Transport loads, and whichever class initializes second has its
    // load ignored. The locks are created only after the load succeeds.
    System.loadLibrary("jniCyroRo");

    // Initialize all the locks.
    bedShearStressLock = new ReentrantLock();
    unusedLock = new ReentrantLock();
    fallVelocityLock = new ReentrantLock();
    cohesiveFallVelocityLock = new ReentrantLock();
    viscosityLock = new ReentrantLock();
  }
  //-----------------------------------------------------------------------
  //-----------------------------------------------------------------------
  //-----------------------------------------------------------------------
  //=========================================================================
  // Shear Stress
  //=========================================================================
  //-----------------------------------------------------------------------
  public static double bedShearStress(double depth, double velocity,
                                      double slope, double dia,
                                      double temperature, boolean debug)
  {
    double shearStress;

    // Serializes bed shear stress calls only.
    bedShearStressLock.lock();
    try
    {
      // depth and velocity are divided by 0.3048, so 1.524 becomes 5.0. dia is divided by the
      // square-foot factor 0.09290304, and slope and debug pass through unchanged.
      depth = depth / 0.30479999999999996;
      velocity = velocity / 0.30479999999999996;
      dia = dia / 0.09290303999999998;
      temperature = temperature / 0.45359237 *
                    0.02831684659199999;

      // The native result is multiplied by 0.45359237 / 0.09290304, about 4.882. That is the ratio
      // of kilograms per pound to square metres per square foot, so a native 1.0 in pounds per
      // square foot comes back as about 4.882 in kilograms per square metre.
      shearStress = jniCyroRoBedShearStress(depth, velocity, slope, dia,
                                            temperature, debug) * 0.45359237 /
                    0.09290303999999998;
    }
    finally
    {
      // Unlocked in finally so a failing native call does not block later shear stress requests.
      bedShearStressLock.unlock();
    }

    return shearStress;
  }
  //-----------------------------------------------------------------------
  private static native double jniCyroRoBedShearStress(double depth,
                                                       double velocity,
                                                       double slope,
                                                       double dia,
                                                       double temperature,
                                                       boolean debug);
  //-----------------------------------------------------------------------
  // END Shear Stress
  //=========================================================================
  //=========================================================================
  // Fall Velocity
  //=========================================================================
  //-----------------------------------------------------------------------
  public static double fallVelocity(double dia, double sg, double temperature,
                                    double sphericity, boolean first,
                                    boolean second, boolean debug)
  {
    double fallVelocity;

    // Fall velocity has its own lock, so cohesive fall velocity calls do not wait on it.
    fallVelocityLock.lock();
    try
    {
      // Dividing by 304.8 converts millimetres to feet, so a dia of 3.048 becomes 0.01.
      dia = dia / 304.79999999999995;
      sg = sg / 0.09290303999999998;
      // Celsius to Fahrenheit
      temperature = 1.8 * temperature + 32.0;

      // sphericity and the first, second and debug flags pass through unchanged. The result is
      // multiplied by 0.3048, feet to metres, so a native 1.0 returns as 0.3048.
      fallVelocity = jniCyroRoFallVelocity(dia, sg, temperature, sphericity, first,
                                           second, debug) * 0.30479999999999996;
    }
    finally
    {
      fallVelocityLock.unlock();
    }

    return fallVelocity;
  }
  //-----------------------------------------------------------------------
  private static native double jniCyroRoFallVelocity(double dia, double sg, double temperature,
                                                     double sphericity, boolean first,
                                                     boolean second, boolean debug);
  //-----------------------------------------------------------------------
  // END Fall Velocity
  //=========================================================================
  //=========================================================================
  // Cohesive Fall Velocity
  //=========================================================================
  //-----------------------------------------------------------------------
  public static double cohesiveFallVelocity(double dia, double temperature,
                                            double voidRatio)
  {
    double cohesiveFallVelocity;

    // Serializes cohesive fall velocity calls only.
    cohesiveFallVelocityLock.lock();
    try
    {
      // The same millimetre-to-foot division as fallVelocity. voidRatio is not converted.
      dia = dia / 304.79999999999995;
      // Celsius to Fahrenheit
      temperature = 1.8 * temperature + 32.0;

      // The result is multiplied by 0.3048, as in fallVelocity, so a native 2.0 returns as 0.6096.
      // This routine takes no debug flag.
      cohesiveFallVelocity = jniCyroRoFallVelocityCohesive(dia, temperature, voidRatio) * 0.30479999999999996;
    }
    finally
    {
      cohesiveFallVelocityLock.unlock();
    }

    return cohesiveFallVelocity;
  }
  //-----------------------------------------------------------------------
  private static native double jniCyroRoFallVelocityCohesive(double dia, double temperature,
                                                             double voidRatio);
  //-----------------------------------------------------------------------
  // END Cohesive Fall Velocity
  //=========================================================================
  //=========================================================================
  // Viscosity From Temperature
  //=========================================================================
  //-----------------------------------------------------------------------
  public static double viscosityFromTemperature(double temperature)
  {
    double viscosity;

    viscosityLock.lock();
    try
    {
      // Celsius to Fahrenheit
      temperature = 1.8 * temperature + 32.0;

      // The Celsius input reaches native code in Fahrenheit, so 25 arrives as 77. The result is
      // multiplied by 0.09290304, the square metres in one square foot, so a native 1.0e-5 returns
      // as about 9.29e-7.
      viscosity = jniCyroRoViscosityFromTemperature(temperature) * 0.09290303999999998;
    }
    finally
    {
      // Unlocked in finally so a failure in the native routine cannot leave viscosity lookups
      // blocked.
      viscosityLock.unlock();
    }

    return viscosity;
  }
  //-----------------------------------------------------------------------
  private static native double jniCyroRoViscosityFromTemperature(double temperature);
  //-----------------------------------------------------------------------
  // END Viscosity From Temperature
  //=========================================================================
  //=========================================================================
}
//-----------------------------------------------------------------------
//=========================================================================
//=========================================================================
