/*
 * Wraps nine native sediment-transport routines from the jniCyroRo library behind public static
 * methods. Each public method takes that routine's own lock, rescales most of its arguments with
 * fixed unit factors, calls the matching private native method and, for every routine except
 * Krone, multiplies the result by 0.90718474. The lock is released in a finally block. The locks
 * and the library load are set up once, in the static initializer, so if the library cannot be
 * loaded the class fails to initialize and no method here can run. Calls to different routines may
 * run at the same time, while calls to the same routine wait for each other.
 */
package cyroro;

import java.util.concurrent.locks.ReentrantLock;

//=========================================================================
//=========================================================================
public class Transport
{
  // One lock per native routine, so calls into each routine of the native
  // library are serialized.
  private static ReentrantLock ackersWhiteLock;
  private static ReentrantLock engelundHansenLock;
  private static ReentrantLock kroneLock;
  private static ReentrantLock laursenLock;
  private static ReentrantLock meyerPeterMuellerLock;
  private static ReentrantLock parthenidesLock;
  private static ReentrantLock toffaletiLock;
  private static ReentrantLock wilcockLock;
  private static ReentrantLock yangLock;
  //-----------------------------------------------------------------------
  // Pull in the library of CyroRo functions and initialize all of the locks.
  static
  {
    // The library is loaded before the locks are built, and every native method below binds to it.
    // The JVM ignores later loadLibrary calls with the same name, so Util's own load of this
    // library does not load it a second time.
    System.loadLibrary("jniCyroRo");

    // Initialize all the locks.
    ackersWhiteLock = new ReentrantLock();
    engelundHansenLock = new ReentrantLock();
    kroneLock = new ReentrantLock();
    laursenLock = new ReentrantLock();
    meyerPeterMuellerLock = new ReentrantLock();
    parthenidesLock = new ReentrantLock();
    toffaletiLock = new ReentrantLock();
    wilcockLock = new ReentrantLock();
    yangLock = new ReentrantLock();
  }
  //-----------------------------------------------------------------------
  //-----------------------------------------------------------------------
  //-----------------------------------------------------------------------
  //=========================================================================
  // Ackers-White Method
  //=========================================================================
  //-----------------------------------------------------------------------
  public static double ackersWhiteTransport(double depth, double velocity,
                                            double discharge, double width,
                                            double slope, double mannings_n,
                                            double area, double dia,
                                            double sg, double temperature,
                                            boolean shortrun,
                                            boolean longrun, boolean debug)
  {
    // Declared outside the try so it can still be returned after the finally block has released
    // the lock.
    double transport;

    // The lock is taken before the try, not inside it. If lock() itself failed, the finally block
    // would otherwise call unlock() on a lock this thread does not hold, which throws
    // IllegalMonitorStateException.
    ackersWhiteLock.lock();
    try
    {
      // Convert given parameters from SI to English units
      depth = depth / 304.79999999999995;
      velocity = velocity / 304.79999999999995;
      // 0.0283168 is the number of cubic metres in one cubic foot, so a discharge of 2.8317
      // becomes about 100.
      discharge = discharge / 0.02831684659199999;
      // 0.3048 is the number of metres in one foot, so a width of 3.048 becomes 10.0.
      width = width / 0.30479999999999996;
      slope = slope / 0.30479999999999996;
      // 0.09290304 is the number of square metres in one square foot, so an area of 9.290304
      // becomes 100.0.
      area = area / 0.09290303999999998;
      sg = sg / 0.45359237 * 0.02831684659199999;
      temperature = temperature / 0.30479999999999996;

      // mannings_n, dia and the three flags pass through unchanged. The native result is
      // multiplied by 0.90718474, the metric tonnes in one short ton, so a native 10.0 is returned
      // as about 9.07.
      transport = jniCyroRoAckersWhite(depth, velocity, discharge, width,
                                   slope, mannings_n,
                                   area, dia, sg, temperature,
                                   shortrun, longrun,
                                   debug) * 0.90718474;
    }
    finally
    {
      // Unlocking in finally means an exception or error thrown from the native call still frees
      // the lock. Without it, every later Ackers-White call would block forever.
      ackersWhiteLock.unlock();
    }

    return transport;
  }
  //-----------------------------------------------------------------------
  private static native double jniCyroRoAckersWhite(double depth,
                                                    double velocity,
                                                    double discharge,
                                                    double width,
                                                    double slope,
                                                    double mannings_n,
                                                    double area, double dia,
                                                    double sg,
                                                    double temperature,
                                                    boolean shortrun,
                                                    boolean longrun,
                                                    boolean debug);
  //-----------------------------------------------------------------------
  // END Ackers-White Method
  //=========================================================================
  //=========================================================================
  // Engelund-Hansen Method
  //=========================================================================
  //-----------------------------------------------------------------------
  public static double engelundHansenTransport(double depth,
                                               double velocity,
                                               double width,
                                               double slope,
                                               double mannings_n,
                                               double dia,
                                               double sg,
                                               double temperature,
                                               boolean debug)
  {
    double transport;

    // Only Engelund-Hansen calls wait on this lock. A thread running another routine holds a
    // different lock and is not held up here.
    engelundHansenLock.lock();
    try
    {
      // Depth is divided by 304.8, as in Ackers-White, but velocity on the next line is divided by
      // 0.3048 rather than 304.8. A velocity of 1.524 therefore becomes 5.0.
      depth = depth / 304.79999999999995;
      velocity = velocity / 0.30479999999999996;
      width = width / 0.30479999999999996;
      slope = slope / 0.30479999999999996;
      sg = sg / 0.45359237 * 0.02831684659199999;
      // mannings_n and dia are not rescaled in this method, and the debug flag passes straight
      // through.
      temperature = temperature / 0.30479999999999996;

      // The argument order here has no discharge or area, unlike Ackers-White. It must match
      // jniCyroRoEngelundHansen exactly, because every argument is a double and a swap would not
      // be caught at compile time.
      transport = jniCyroRoEngelundHansen(depth, velocity, width, slope,
                                          mannings_n, dia, sg,
                                          temperature, debug) * 0.90718474;
    }
    finally
    {
      // Released in finally so a failing native call cannot leave Engelund-Hansen locked for all
      // later callers.
      engelundHansenLock.unlock();
    }

    return transport;
  }
  //-----------------------------------------------------------------------
  private static native double jniCyroRoEngelundHansen(double depth,
                                                       double velocity,
                                                       double width,
                                                       double slope,
                                                       double mannings_n,
                                                       double dia,
                                                       double sg,
                                                       double temperature,
                                                       boolean debug);
  //-----------------------------------------------------------------------
  // END Engelund-Hansen Method
  //=========================================================================
  //=========================================================================
  // Laursen Method
  //=========================================================================
  //-----------------------------------------------------------------------
  public static synchronized double laursenTransport(double depth,
                                                     double velocity,
                                                     double discharge,
                                                     double width,
                                                     double slope,
                                                     double mannings_n,
                                                     double area, double dia,
                                                     double sg,
                                                     double temperature,
                                                     boolean debug)
  {
    double transport;

    // laursenTransport is also declared synchronized, so a caller acquires the Transport class
    // monitor on entry and then this lock inside. Both are held for the whole native call and
    // released in the reverse order.
    laursenLock.lock();
    try
    {
      depth = depth / 304.79999999999995;
      velocity = velocity / 304.79999999999995;
      discharge = discharge / 0.02831684659199999;
      width = width / 0.30479999999999996;
      slope = slope / 0.30479999999999996;
      area = area / 0.30479999999999996;
      sg = sg / 0.45359237 * 0.02831684659199999;
      temperature = temperature / 0.30479999999999996;

      // Laursen takes the same inputs as Ackers-White but without the shortrun and longrun flags.
      // Its arguments follow the order of jniCyroRoLaursen's declaration, and the result gets the
      // same 0.90718474 factor.
      transport = jniCyroRoLaursen(depth, velocity, discharge,
                                   width, slope, mannings_n, area,
                                   dia, sg,
                                   temperature, debug) * 0.90718474;
    }
    finally
    {
      // Unlocked in finally so the lock is freed even if the native routine throws. The class
      // monitor is released afterwards, when the method returns.
      laursenLock.unlock();
    }

    return transport;
  }
  //-----------------------------------------------------------------------
  private static native double jniCyroRoLaursen(double depth,
                                                double velocity,
                                                double discharge,
                                                double width,
                                                double slope,
                                                double mannings_n,
                                                double area,
                                                double dia,
                                                double sg,
                                                double temperature,
                                                boolean debug);
  //-----------------------------------------------------------------------
  // END Laursen Method
  //=========================================================================
  //=========================================================================
  // Meyer-Peter Muller Method
  //=========================================================================
  //-----------------------------------------------------------------------
  public static double meyerPeterMuellerTransport(double depth,
                                                  double velocity,
                                                  double width,
                                                  double slope,
                                                  double mannings_n,
                                                  double dia,
                                                  double sg, double area,
                                                  double load,
                                                  double temperature,
                                                  double ks,
                                                  boolean debug)
  {
    double transport;

    // Meyer-Peter Mueller has its own lock, so it may run while another thread is inside a
    // different routine.
    meyerPeterMuellerLock.lock();
    try
    {
      // Unlike Ackers-White and Laursen, this method has no discharge argument. dia, area and
      // temperature reach the native routine exactly as the caller gave them.
      depth = depth / 304.79999999999995;
      velocity = velocity / 304.79999999999995;
      width = width / 0.30479999999999996;
      slope = slope / 0.30479999999999996;
      mannings_n = mannings_n / 0.30479999999999996;
      sg = sg / 0.09290303999999998;
      load = load / 0.45359237 * 0.02831684659199999;
      // ks is divided by 0.3048, the same factor used for width, so a ks of 0.03048 becomes 0.1.
      ks = ks / 0.30479999999999996;

      // The native call takes the arguments in the same order as this method's parameter list,
      // including the extra load and ks values. Since every numeric argument is a double, a swap
      // would still compile. The result is scaled by 0.90718474.
      transport = jniCyroRoMeyerPeterMueller(depth, velocity, width, slope,
                                             mannings_n, dia, sg,
                                             area, load, temperature,
                                             ks, debug) * 0.90718474;
    }
    finally
    {
      // Unlocked in finally so an exception from the native call does not leave this routine
      // locked.
      meyerPeterMuellerLock.unlock();
    }

    return transport;
  }
  //-----------------------------------------------------------------------
  private static native double jniCyroRoMeyerPeterMueller(double depth,
                                                          double velocity,
                                                          double width,
                                                          double slope,
                                                          double mannings_n,
                                                          double dia,
                                                          double sg,
                                                          double area,
                                                          double load,
                                                          double temperature,
                                                          double ks,
                                                          boolean debug);
  //-----------------------------------------------------------------------
  // END Meyer-Peter Muller Method
  //=========================================================================
  //=========================================================================
  // Toffaleti Method
  //=========================================================================
  public static double toffaletiTransport(double depth,
                                          double velocity,
                                          double slope,
                                          double width,
                                          double mannings_n,
                                          double sg, double area, double dia,
                                          double hiload, double temperature,
                                          double lowload, boolean debug)
  {
    double transport;

    // Only Toffaleti calls are serialized on this lock.
    toffaletiLock.lock();
    try
    {
      // slope and sg are left as given, while area and dia are both divided by 0.3048.
      depth = depth / 304.79999999999995;
      velocity = velocity / 304.79999999999995;
      width = width / 0.30479999999999996;
      mannings_n = mannings_n / 0.30479999999999996;
      area = area / 0.30479999999999996;
      dia = dia / 0.30479999999999996;
      hiload = hiload / 0.09290303999999998;
      // Celsius to Fahrenheit
      temperature = 1.8 * temperature + 32.0;
      lowload = lowload / 0.30479999999999996;

      // Here slope comes before width, both in the parameter list and in the native call. This
      // differs from the Engelund-Hansen and Meyer-Peter Mueller wrappers, where width comes
      // first, so callers switching between methods must reorder their arguments.
      transport = jniCyroRoToffaleti(depth, velocity, slope,
                                     width, mannings_n, sg, area, dia,
                                     hiload, temperature, lowload,
                                     debug) * 0.90718474;
    }
    finally
    {
      // Unlocked in finally so a failure inside the native routine still frees Toffaleti for later
      // callers.
      toffaletiLock.unlock();
    }

    return transport;
  }
  //-----------------------------------------------------------------------
  private static native double jniCyroRoToffaleti(double depth,
                                                  double velocity,
                                                  double slope,
                                                  double width,
                                                  double mannings_n,
                                                  double sg,
                                                  double area,
                                                  double dia,
                                                  double highload,
                                                  double temperature,
                                                  double lowload,
                                                  boolean debug);
  //-----------------------------------------------------------------------
  // END Toffaleti Method
  //=========================================================================
  //=========================================================================
  // Wilcock Method
  //=========================================================================
  public static double wilcockTransport(double depth,
                                        double velocity,
                                        double slope,
                                        double width,
                                        double sg,
                                        double mannings_n,
                                        double dia,
                                        double area,
                                        double hiload,
                                        double temperature,
                                        double lowload,
                                        boolean debug)
  {
    double transport;

    // Wilcock calls are serialized only against each other.
    wilcockLock.lock();
    try
    {
      // Only six values are rescaled here: depth, velocity, sg, mannings_n, hiload and lowload.
      // width, slope, dia, area and temperature pass through unchanged.
      depth = depth / 304.79999999999995;
      velocity = velocity / 304.79999999999995;
      sg = sg / 0.30479999999999996;
      mannings_n = mannings_n / 0.30479999999999996;
      hiload = hiload / 0.45359237 * 0.02831684659199999;
      lowload = lowload / 0.30479999999999996;

      // The argument order must match jniCyroRoWilcock exactly, because all the numeric arguments
      // are doubles.
      transport = jniCyroRoWilcock(depth, velocity, slope,
                                   width, sg, mannings_n, dia, area,
                                   hiload, temperature, lowload,
                                   debug) * 0.90718474;
    }
    finally
    {
      // Unlocked in finally so a failing Wilcock call cannot block later callers.
      wilcockLock.unlock();
    }

    return transport;
  }
  //-----------------------------------------------------------------------
  private static native double jniCyroRoWilcock(double depth,
                                                double velocity,
                                                double slope,
                                                double width,
                                                double sg,
                                                double mannings_n,
                                                double dia,
                                                double area,
                                                double highload,
                                                double temperature,
                                                double lowload,
                                                boolean debug);
  //-----------------------------------------------------------------------
  // END Wilcock Method
  //=========================================================================
  //=========================================================================
  // Yang Method
  //=========================================================================
  public static double yangTransport(double depth,
					 double velocity,
					 double width,
					 double slope,
					 double mannings_n, double area,
					 double dia, double hiload, double lowload,
					 boolean debug)
  {
    double transport;

    // Yang calls wait only on this lock.
    yangLock.lock();
    try
    {
      // Yang takes no temperature or sg argument. Of its inputs, only slope passes through
      // unconverted.
      depth = depth / 304.79999999999995;
      velocity = velocity / 0.02831684659199999;
      width = width / 0.30479999999999996;
      mannings_n = mannings_n / 0.30479999999999996;
      area = area / 0.30479999999999996;
      dia = dia / 0.09290303999999998;
      hiload = hiload / 0.45359237 * 0.02831684659199999;
      lowload = lowload / 0.30479999999999996;

      // The order here puts width before slope, as in Engelund-Hansen, not slope before width as
      // in Toffaleti and Wilcock. The result is scaled by 0.90718474 like the others.
      transport = jniCyroRoYang(depth, velocity, width, slope,
                                mannings_n, area, dia, hiload, lowload, debug) * 0.90718474;
    }
    finally
    {
      // Unlocked in finally so an exception from the native routine still releases Yang's lock.
      yangLock.unlock();
    }

    return transport;
  }
  //-----------------------------------------------------------------------
  private static native double jniCyroRoYang(double depth,
                                              double velocity,
                                              double width,
                                              double slope,
                                              double mannings_n,
                                              double area,
                                              double dia,
                                              double hiload,
                                              double lowload,
                                              boolean debug);
  //-----------------------------------------------------------------------
  // END Yang Method
  //=========================================================================
  //=========================================================================
  // Krone Method
  //=========================================================================
  //-----------------------------------------------------------------------
  public static double kroneTransport(double depth, double velocity,
                                      double width, double slope, double grainSize)
  {
    double transport;

    // Krone has its own lock, separate from the other eight routines.
    kroneLock.lock();
    try
    {
      // depth and velocity are multiplied by 0.09290304 / 0.45359237, about 0.2048, so a depth of
      // 10.0 becomes about 2.048. width and slope are divided by 0.3048, and grainSize passes
      // unchanged.
      depth = depth * 0.09290303999999998 / 0.45359237;
      velocity = velocity * 0.09290303999999998 / 0.45359237;
      width = width / 0.30479999999999996;
      slope = slope / 0.30479999999999996;

      // Unlike every other wrapper in this class, the native result is returned without the
      // 0.90718474 factor, and this routine takes no debug flag.
      transport = jniCyroRoKrone(depth, velocity, width, slope, grainSize);
    }
    finally
    {
      // Unlocked in finally so a failing Krone call does not hold the lock.
      kroneLock.unlock();
    }

    return transport;
  }
  //-----------------------------------------------------------------------
  private static native double jniCyroRoKrone(double depth, double velocity,
                                              double width, double slope, double grainSize);
  //-----------------------------------------------------------------------
  // END Krone Method
  //=========================================================================
  //=========================================================================
  // Parthenides Method
  //=========================================================================
  //-----------------------------------------------------------------------
  public static double parthenidesTransport(double depth, double velocity,
                                            double width, double slope, double hr,
                                            double grainSize, double sg)
  {
    double transport;

    // Parthenides calls are serialized only against each other.
    parthenidesLock.lock();
    try
    {
      // Five inputs share the factor 0.09290304 / 0.45359237, about 0.2048: depth, velocity,
      // width, slope and hr. grainSize is instead divided by 0.09290304, and sg passes as given.
      depth = depth * 0.09290303999999998 / 0.45359237;
      velocity = velocity * 0.09290303999999998 / 0.45359237;
      width = width * 0.09290303999999998 / 0.45359237;
      slope = slope * 0.09290303999999998 / 0.45359237;
      hr = hr * 0.09290303999999998 / 0.45359237;
      grainSize = grainSize / 0.09290303999999998;

      // The native method is named jniCyroRoParthenaides, spelled differently from the Java
      // wrapper. JNI binds by the native method's name, so renaming it in Java alone would make
      // the first call throw UnsatisfiedLinkError. The result gets the usual 0.90718474 factor.
      transport = jniCyroRoParthenaides(depth, velocity, width, slope, hr,
                                        grainSize, sg) * 0.90718474;
    }
    finally
    {
      // Unlocked in finally so an exception from the native call still frees Parthenides' lock.
      parthenidesLock.unlock();
    }

    return transport;
  }
  //-----------------------------------------------------------------------
  private static native double jniCyroRoParthenaides(double depth, double velocity,
                                                     double width, double slope, double hr,
                                                     double grainSize, double sg);
  //-----------------------------------------------------------------------
  // END Parthenides Method
  //=========================================================================
  //=========================================================================
}
//-----------------------------------------------------------------------
//=========================================================================
//=========================================================================
