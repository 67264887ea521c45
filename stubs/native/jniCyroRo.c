/* Stands in for the native sediment library jniCyroRo: transport potentials, fall velocities,
 * viscosity and bed shear stress.
 *
 * The Java side (cyroro/Transport.java, cyroro/Util.java) converts its arguments to feet, seconds,
 * pounds and degrees Fahrenheit before the call. The arguments arrive in the order the project's
 * callers pass them (hms/model/basin/sediment), which this file follows; each function says what
 * it reads. Transport potentials come back in short tons per day, fall velocities in feet per
 * second, viscosity in square feet per second and shear stress in pounds per square foot.
 * A specific gravity may arrive as a density in kg/m^3; values above 100 are divided by 1000.
 */
#include <jni.h>
#include <math.h>

#define G 32.174          /* gravity, ft/s^2 */
#define GAMMA_W 62.4      /* unit weight of water, lb/ft^3 */
#define TONS_PER_DAY (86400.0 / 2000.0)  /* lb/s to short tons/day */

static double specific_gravity(double value)
{
  if (value > 100.0) return value / 1000.0;
  if (value <= 1.0) return 2.65;
  return value;
}

static double water_weight(double value)
{
  return (value > 50.0 && value < 70.0) ? value : GAMMA_W;
}

/* Kinematic viscosity of water, ft^2/s, for a temperature in degrees F:
 * nu = 1.79e-6 / (1 + 0.03368 T + 0.000221 T^2) m^2/s, T in degrees C. */
static double viscosity(double fahrenheit)
{
  double t = (fahrenheit - 32.0) / 1.8;
  return 1.79e-6 / (1.0 + 0.03368 * t + 0.000221 * t * t) / 0.09290304;
}

/* Stokes' law. */
static double stokes(double d, double s, double nu)
{
  return (s - 1.0) * G * d * d / (18.0 * nu);
}

/* Rubey (1933). */
static double rubey(double d, double s, double nu)
{
  double k = 36.0 * nu * nu / (G * d * d * d * (s - 1.0));
  return (sqrt(2.0 / 3.0 + k) - sqrt(k)) * sqrt((s - 1.0) * G * d);
}

/* Van Rijn (1984): Stokes below 0.1 mm, Zanke's form to 1 mm, 1.1 sqrt((s-1) g d) above. */
static double van_rijn(double d, double s, double nu)
{
  double mm = d * 304.8;
  if (mm < 0.1) return stokes(d, s, nu);
  if (mm <= 1.0)
    return 10.0 * nu / d * (sqrt(1.0 + 0.01 * (s - 1.0) * G * d * d * d / (nu * nu)) - 1.0);
  return 1.1 * sqrt((s - 1.0) * G * d);
}

/* A sphere's drag, Cd = 24 / Re + 3 / sqrt(Re) + 0.34, solved by iteration. */
static double drag_law(double d, double s, double nu)
{
  double w = stokes(d, s, nu);
  int i;
  for (i = 0; i < 100; ++i) {
    double re = w * d / nu;
    double cd, next;
    if (re <= 0.0) return 0.0;
    cd = 24.0 / re + 3.0 / sqrt(re) + 0.34;
    next = sqrt(4.0 * (s - 1.0) * G * d / (3.0 * cd));
    if (fabs(next - w) < 1.0e-10) return next;
    w = 0.5 * (w + next);
  }
  return w;
}

/* log10 with a floor, so that empty flows give zero transport instead of NaN. */
static double lg(double x)
{
  return log10(x > 1.0e-30 ? x : 1.0e-30);
}

/* Interpolates on logarithms through Laursen's curve of f(u* / w), points read off the curve. */
static double laursen_f(double x)
{
  static const double xs[] = { 0.1, 0.3, 1.0, 10.0, 100.0 };
  static const double fs[] = { 1.0, 2.0, 10.0, 300.0, 10000.0 };
  int i;
  if (x <= xs[0]) return fs[0] * pow(x / xs[0], 0.3);
  for (i = 1; i < 5; ++i) {
    if (x <= xs[i] || i == 4) {
      double slope = log(fs[i] / fs[i - 1]) / log(xs[i] / xs[i - 1]);
      return fs[i - 1] * pow(x / xs[i - 1], slope);
    }
  }
  return fs[4];
}

/*---------------------------------------------------------------------------------------------*/
/* Ackers-White (1973; with the roughness correction, the revised coefficients of 1990).
 * Reads: d (ft), d50 (ft, not used), Q (cfs), width (ft), depth (ft), slope, nu (ft^2/s),
 * specific gravity, unit weight of water (lb/ft^3), unused, SI flag, temperature correction,
 * roughness correction. */
JNIEXPORT jdouble JNICALL Java_cyroro_Transport_jniCyroRoAckersWhite(JNIEnv *env, jclass cls,
    jdouble d, jdouble d50, jdouble q, jdouble width, jdouble depth, jdouble slope, jdouble nu,
    jdouble sg, jdouble gamma, jdouble unused, jboolean si, jboolean temperature,
    jboolean roughness)
{
  double s = specific_gravity(sg);
  double v, ustar, dgr, n, a, m, c, fgr, ggr, x;
  if (q <= 0.0 || width <= 0.0 || depth <= 0.0 || slope <= 0.0 || d <= 0.0 || nu <= 0.0)
    return 0.0;
  v = q / (width * depth);
  ustar = sqrt(G * depth * slope);
  dgr = d * pow(G * (s - 1.0) / (nu * nu), 1.0 / 3.0);
  if (dgr < 1.0) dgr = 1.0;
  if (dgr > 60.0) {
    n = 0.0;
    a = 0.17;
    m = roughness ? 1.78 : 1.5;
    c = 0.025;
  } else {
    double l = log10(dgr);
    n = 1.0 - 0.56 * l;
    a = 0.23 / sqrt(dgr) + 0.14;
    if (roughness) {
      m = 6.83 / dgr + 1.67;
      c = pow(10.0, 2.79 * l - 0.98 * l * l - 3.46);
    } else {
      m = 9.66 / dgr + 1.34;
      c = pow(10.0, 2.86 * l - l * l - 3.53);
    }
  }
  fgr = pow(ustar, n) / sqrt(G * d * (s - 1.0))
      * pow(v / (sqrt(32.0) * log10(10.0 * depth / d)), 1.0 - n);
  if (fgr <= a) return 0.0;
  ggr = c * pow(fgr / a - 1.0, m);
  /* sediment flux over water flux, by weight */
  x = ggr * s * d / depth * pow(v / ustar, n);
  return x * q * water_weight(gamma) * TONS_PER_DAY;
}

/*---------------------------------------------------------------------------------------------*/
/* Engelund-Hansen (1967): f' phi = 0.1 theta^2.5, f' = 2 g y S / V^2, with a specific gravity of
 * 2.65. No velocity is handed in, so V is Engelund's for the alluvial bed: the grains take
 * theta' = 0.06 + 0.4 theta^2 (theta' at most theta), the depth y' = y theta' / theta, and
 * V = u*' (6 + 2.5 ln(y' / 2.5 d)), u*' = sqrt(g y' S).
 * Reads: d (ft), width (ft), depth (ft), bed slope (not used), energy slope, viscosity (not
 * used), unit weight of water (lb/ft^3), unused, debug. */
JNIEXPORT jdouble JNICALL Java_cyroro_Transport_jniCyroRoEngelundHansen(JNIEnv *env, jclass cls,
    jdouble d, jdouble width, jdouble depth, jdouble bedSlope, jdouble slope, jdouble nu,
    jdouble gamma, jdouble unused, jboolean debug)
{
  double s = 2.65;
  double grain, v, f, theta, phi, qs;
  if (d <= 0.0 || width <= 0.0 || depth <= 0.0 || slope <= 0.0) return 0.0;
  theta = depth * slope / ((s - 1.0) * d);
  grain = depth * fmin(1.0, (0.06 + 0.4 * theta * theta) / theta);
  v = sqrt(G * grain * slope) * (6.0 + 2.5 * log(grain / (2.5 * d)));
  if (v <= 0.0) return 0.0;
  f = 2.0 * G * depth * slope / (v * v);
  phi = 0.1 * pow(theta, 2.5) / f;
  qs = phi * sqrt((s - 1.0) * G * d * d * d);
  return qs * width * s * water_weight(gamma) * TONS_PER_DAY;
}

/*---------------------------------------------------------------------------------------------*/
/* Laursen (1958): concentration by weight
 * c = 0.01 (d / y)^(7/6) (tau' / tau_c - 1) f(u*' / w), tau' = rho V^2 / 58 (d / y)^(1/3),
 * tau_c = 0.039 (gamma_s - gamma) d; u*' is the grain shear velocity, the slope not being given.
 * Reads: d50 (ft), d84 (ft, not used), Q (cfs), width (ft), depth (ft), mean velocity (m/s, which
 * the Java side hands on as it is), fall velocity (ft/s), specific gravity, unit weight of water
 * (lb/ft^3), unused, debug. */
JNIEXPORT jdouble JNICALL Java_cyroro_Transport_jniCyroRoLaursen(JNIEnv *env, jclass cls,
    jdouble d, jdouble d84, jdouble q, jdouble width, jdouble depth, jdouble velocity,
    jdouble w, jdouble sg, jdouble gamma, jdouble unused, jboolean debug)
{
  double s = specific_gravity(sg);
  double gw = water_weight(gamma);
  double v, rho, tau, tauc, ustar, c;
  if (q <= 0.0 || width <= 0.0 || depth <= 0.0 || d <= 0.0 || w <= 0.0) return 0.0;
  v = velocity / 0.3048;
  rho = gw / G;
  tau = rho * v * v / 58.0 * pow(d / depth, 1.0 / 3.0);
  tauc = 0.039 * (s - 1.0) * gw * d;
  if (tau <= tauc) return 0.0;
  ustar = sqrt(tau / rho);
  c = 0.01 * pow(d / depth, 7.0 / 6.0) * (tau / tauc - 1.0) * laursen_f(ustar / w);
  return c * q * gw * TONS_PER_DAY;
}

/*---------------------------------------------------------------------------------------------*/
/* Meyer-Peter and Mueller (1948): q* = 8 (theta' - theta_c)^1.5, the shear reduced by the grain
 * roughness (n' / n)^1.5 with n' = d90^(1/6) / 26 (m) and n from Strickler on the hydraulic
 * radius. cyroro.Transport rescales each argument by the name of its place, not by what the
 * caller (MeyerPeterMuellerTransport) hands in there, so they arrive as: depth (m / 304.8),
 * d90 (ft), velocity (ft/s), width (ft), slope / 0.3048, hydraulic radius (m), grain diameter
 * (mm / 0.09290304), specific gravity, unit weight of water (lb/ft^3), critical Shields number,
 * unused, debug. */
JNIEXPORT jdouble JNICALL Java_cyroro_Transport_jniCyroRoMeyerPeterMueller(JNIEnv *env,
    jclass cls, jdouble depth, jdouble d90, jdouble velocity, jdouble width, jdouble slope,
    jdouble radius, jdouble d, jdouble sg, jdouble gamma, jdouble critical, jdouble unused,
    jboolean debug)
{
  double s = specific_gravity(sg);
  double thetac = critical > 0.0 ? critical : 0.047;
  double r = radius > 0.0 ? radius / 0.3048 : depth * 1000.0;
  double n, ngrain, theta, qs;
  slope *= 0.3048;
  d *= 0.09290304 / 304.8;
  if (d <= 0.0 || r <= 0.0 || slope <= 0.0 || width <= 0.0 || velocity <= 0.0) return 0.0;
  /* Manning's n of the flow, and of the grains by Strickler: n' = d90^(1/6) / 26, d90 in metres */
  n = 1.486 * pow(r, 2.0 / 3.0) * sqrt(slope) / velocity;
  ngrain = d90 > 0.0 ? pow(d90 * 0.3048, 1.0 / 6.0) / 26.0 : n;
  theta = pow(fmin(1.0, ngrain / n), 1.5) * r * slope / ((s - 1.0) * d);
  if (theta <= thetac) return 0.0;
  qs = 8.0 * pow(theta - thetac, 1.5) * sqrt((s - 1.0) * G * d * d * d);
  return qs * width * s * water_weight(gamma) * TONS_PER_DAY;
}

/*---------------------------------------------------------------------------------------------*/
/* Toffaleti (1968). C_z = 260.67 - 0.667 T, n_v = 0.1198 + 0.00048 T, z = w V / (C_z R S), T in
 * degrees F. The lower zone, 2d to R / 11.24, carries
 * g_L = 0.600 / ((T' A k4 / V^2)^(5/3) (d / 0.00058)^(5/3)) tons/day/ft, T' = 1.1 (0.051 + 0.00009 T),
 * with A and k4 from Toffaleti's curves (A k4 at least 16) on (10^5 nu)^(1/3) / (10 u*'), where
 * u*' = sqrt(g R' S) and V / u*' = 7.66 (R' / d65)^(1/6). The concentration follows
 * M y^(n_v - 0.756 z) there, so M follows from g_L; y^(n_v - z) to R / 2.5, y^(n_v - 1.5 z) to the
 * surface, and the bed zone carries M (2d)^(1 + n_v - 0.756 z).
 * Reads: d (ft), d65 (ft), a factor on the result, width (ft), velocity (ft/s), slope,
 * hydraulic radius (ft), fall velocity (ft/s), viscosity (ft^2/s), temperature (degrees F),
 * unused, SI flag. */
static double zone(double m, double from, double to, double e)
{
  if (fabs(e) < 1.0e-9) return m * log(to / from);
  return m * (pow(to, e) - pow(from, e)) / e;
}

/* Toffaleti's curve of A, and of k4 on x 10^5 S d65, as fitted by power laws piece by piece. */
static double toffaleti_a(double x)
{
  if (x < 0.5) return pow(x / 4.89, -1.45);
  if (x < 0.66) return pow(x / 0.0036, 0.67);
  if (x < 0.72) return pow(x / 0.29, 4.17);
  if (x < 1.25) return 48.0;
  return pow(x / 0.304, 2.74);
}

static double toffaleti_k4(double y)
{
  if (y <= 0.25) return 1.0;
  if (y <= 0.35) return 5.37 * pow(y, 1.248);
  return 0.50 * pow(y, -1.10);
}

JNIEXPORT jdouble JNICALL Java_cyroro_Transport_jniCyroRoToffaleti(JNIEnv *env, jclass cls,
    jdouble d, jdouble d65, jdouble factor, jdouble width, jdouble v, jdouble slope, jdouble r,
    jdouble w, jdouble nu, jdouble t, jdouble unused, jboolean si)
{
  double cz = 260.67 - 0.667 * t;
  double nv = 0.1198 + 0.00048 * t;
  double tt = 1.1 * (0.051 + 0.00009 * t);
  double z, x, ak4, gl, rgrain, y0, y1, y2, el, em, eu, m, total;
  if (d <= 0.0 || v <= 0.0 || slope <= 0.0 || r <= 0.0 || w <= 0.0 || width <= 0.0) return 0.0;
  z = w * v / (cz * r * slope);
  rgrain = pow(v * pow(d65, 1.0 / 6.0) / (7.66 * sqrt(G * slope)), 1.5);
  x = cbrt(1.0e5 * nu) / (10.0 * sqrt(G * rgrain * slope));
  ak4 = fmax(16.0, toffaleti_a(x) * toffaleti_k4(x * 1.0e5 * slope * d65));
  gl = 0.600 / (pow(tt * ak4 / (v * v), 5.0 / 3.0) * pow(d / 0.00058, 5.0 / 3.0));
  y0 = 2.0 * d;
  y1 = r / 11.24;
  y2 = r / 2.5;
  if (y1 <= y0) return gl * width * (factor > 0.0 ? factor : 1.0);
  el = 1.0 + nv - 0.756 * z;
  em = 1.0 + nv - z;
  eu = 1.0 + nv - 1.5 * z;
  m = gl / zone(1.0, y0, y1, el);
  total = m * pow(y0, el) + gl;
  m *= pow(y1, 0.244 * z);
  total += zone(m, y1, y2, em);
  m *= pow(y2, 0.5 * z);
  total += zone(m, y2, r, eu);
  return total * width * (factor > 0.0 ? factor : 1.0);
}

/*---------------------------------------------------------------------------------------------*/
/* Wilcock and Crowe (2003), on the mean size: tau_r* = 0.021 + 0.015 exp(-20 Fs),
 * phi = tau / tau_r, W* = 0.002 phi^7.5 below phi = 1.35 and 14 (1 - 0.894 / phi^0.5)^4.5 above;
 * q = W* u*^3 / ((s - 1) g). Reads: d (ft), sorting size (ft, not used), width (ft), sand flag
 * (1 sand, 0 not), depth (ft), velocity (not used), slope, specific gravity, unit weight of water
 * (lb/ft^3), unused, unused, SI flag. */
JNIEXPORT jdouble JNICALL Java_cyroro_Transport_jniCyroRoWilcock(JNIEnv *env, jclass cls,
    jdouble d, jdouble sorting, jdouble width, jdouble sand, jdouble depth, jdouble velocity,
    jdouble slope, jdouble sg, jdouble gamma, jdouble unused, jdouble unused2, jboolean si)
{
  double s = specific_gravity(sg);
  double gw = water_weight(gamma);
  double fs = sand > 0.0 ? 1.0 : 0.0;
  double tau, taur, phi, wstar, ustar, qs;
  if (d <= 0.0 || depth <= 0.0 || slope <= 0.0) return 0.0;
  tau = gw * depth * slope;
  taur = (0.021 + 0.015 * exp(-20.0 * fs)) * (s - 1.0) * gw * d;
  phi = tau / taur;
  wstar = phi < 1.35 ? 0.002 * pow(phi, 7.5) : 14.0 * pow(1.0 - 0.894 / sqrt(phi), 4.5);
  ustar = sqrt(G * depth * slope);
  qs = wstar * ustar * ustar * ustar / ((s - 1.0) * G);
  return qs * (width > 0.0 ? width : 1.0) * s * gw * TONS_PER_DAY;
}

/*---------------------------------------------------------------------------------------------*/
/* Yang (1973) for sand:
 * log Ct = 5.435 - 0.286 log(w d / nu) - 0.457 log(u* / w)
 *        + (1.799 - 0.409 log(w d / nu) - 0.314 log(u* / w)) log(V S / w - Vcr S / w),
 * Vcr / w = 2.5 / (log(u* d / nu) - 0.06) + 0.66 for 1.2 < u* d / nu < 70, else 2.05; Ct in ppm
 * by weight. With the gravel flag, Yang (1984):
 * log Ct = 6.681 - 0.633 log(w d / nu) - 4.816 log(u* / w)
 *        + (2.784 - 0.305 log(w d / nu) - 0.282 log(u* / w)) log(V S / w - Vcr S / w).
 * Reads: d (ft), Q (cfs), width (ft), slope, hydraulic radius (ft), fall velocity (ft/s),
 * viscosity (ft^2/s), unit weight of water (not used), gravel flag, SI flag. */
JNIEXPORT jdouble JNICALL Java_cyroro_Transport_jniCyroRoYang(JNIEnv *env, jclass cls,
    jdouble d, jdouble q, jdouble width, jdouble slope, jdouble r, jdouble w, jdouble nu,
    jdouble gamma, jdouble gravel, jboolean si)
{
  double v, ustar, re, vcr, a, b, stream, ct;
  if (d <= 0.0 || q <= 0.0 || width <= 0.0 || slope <= 0.0 || r <= 0.0 || w <= 0.0 || nu <= 0.0)
    return 0.0;
  v = q / (width * r);
  ustar = sqrt(G * r * slope);
  re = ustar * d / nu;
  vcr = (re > 1.2 && re < 70.0) ? w * (2.5 / (log10(re) - 0.06) + 0.66) : 2.05 * w;
  stream = (v - vcr) * slope / w;
  if (stream <= 0.0) return 0.0;
  if (gravel > 0.0) {
    a = 6.681 - 0.633 * lg(w * d / nu) - 4.816 * lg(ustar / w);
    b = 2.784 - 0.305 * lg(w * d / nu) - 0.282 * lg(ustar / w);
  } else {
    a = 5.435 - 0.286 * lg(w * d / nu) - 0.457 * lg(ustar / w);
    b = 1.799 - 0.409 * lg(w * d / nu) - 0.314 * lg(ustar / w);
  }
  ct = pow(10.0, a + b * log10(stream));
  /* ppm by weight of the flow: tons/day = Q * ct * 62.4 * 86400 / 2000 / 1e6 */
  return q * ct * 1.0e-6 * GAMMA_W * TONS_PER_DAY;
}

/*---------------------------------------------------------------------------------------------*/
/* Krone (1962): below the critical shear for deposition, suspended sediment settles at
 * w (1 - tau / tau_d) / y, so the share still suspended after dt is
 * exp(-w (1 - tau / tau_d) dt / y). Reads: shear stress, critical shear for deposition (same
 * units), depth (ft), fall velocity (ft/s), time step (s). */
JNIEXPORT jdouble JNICALL Java_cyroro_Transport_jniCyroRoKrone(JNIEnv *env, jclass cls,
    jdouble tau, jdouble taud, jdouble depth, jdouble w, jdouble dt)
{
  double p;
  if (taud <= 0.0 || depth <= 0.0 || tau >= taud) return 1.0;
  p = 1.0 - (tau > 0.0 ? tau / taud : 0.0);
  return exp(-w * p * dt / depth);
}

/*---------------------------------------------------------------------------------------------*/
/* Partheniades (1965): surface erosion M (tau / tau_c - 1) above the critical shear for erosion,
 * plus mass erosion M_m (tau / tau_m - 1) above the threshold for mass erosion; rates per unit
 * area and hour, times the step. Reads: shear stress, critical shear for erosion, mass erosion
 * threshold, erosion rate, mass erosion rate, specific gravity (not used), time step (hours). */
JNIEXPORT jdouble JNICALL Java_cyroro_Transport_jniCyroRoParthenaides(JNIEnv *env, jclass cls,
    jdouble tau, jdouble tauc, jdouble taum, jdouble rate, jdouble massRate, jdouble sg,
    jdouble hours)
{
  double e = 0.0;
  if (tauc > 0.0 && tau > tauc) e += rate * (tau / tauc - 1.0);
  if (taum > 0.0 && tau > taum) e += massRate * (tau / taum - 1.0);
  return e * hours;
}

/*---------------------------------------------------------------------------------------------*/
/* Bed shear stress tau = gamma y S, lb/ft^2. Reads: depth (ft), velocity (not used), slope,
 * grain size (not used), unit weight of water (lb/ft^3), debug. */
JNIEXPORT jdouble JNICALL Java_cyroro_Util_jniCyroRoBedShearStress(JNIEnv *env, jclass cls,
    jdouble depth, jdouble velocity, jdouble slope, jdouble d, jdouble gamma, jboolean debug)
{
  if (depth <= 0.0 || slope <= 0.0) return 0.0;
  return water_weight(gamma) * depth * slope;
}

/* Fall velocity of a grain, ft/s: Rubey, Toffaleti's choice (a sphere's drag law) or van Rijn.
 * Reads: d (ft), viscosity (ft^2/s; from the temperature when not positive), temperature
 * (degrees F), specific gravity, the Rubey, Toffaleti and van Rijn flags. */
JNIEXPORT jdouble JNICALL Java_cyroro_Util_jniCyroRoFallVelocity(JNIEnv *env, jclass cls,
    jdouble d, jdouble nu, jdouble t, jdouble sg, jboolean useRubey, jboolean useToffaleti,
    jboolean useVanRijn)
{
  double s = specific_gravity(sg);
  double v = nu > 0.0 ? nu : viscosity(t);
  if (d <= 0.0) return 0.0;
  if (useRubey) return rubey(d, s, v);
  if (useVanRijn) return van_rijn(d, s, v);
  return drag_law(d, s, v);
}

/* Fall velocity of a cohesive grain by Stokes' law, ft/s. Reads: d (ft), temperature (degrees
 * F), specific gravity or density of the grains. */
JNIEXPORT jdouble JNICALL Java_cyroro_Util_jniCyroRoFallVelocityCohesive(JNIEnv *env,
    jclass cls, jdouble d, jdouble t, jdouble sg)
{
  if (d <= 0.0) return 0.0;
  return stokes(d, specific_gravity(sg), viscosity(t));
}

/* Kinematic viscosity of water, ft^2/s, for a temperature in degrees F. */
JNIEXPORT jdouble JNICALL Java_cyroro_Util_jniCyroRoViscosityFromTemperature(JNIEnv *env,
    jclass cls, jdouble t)
{
  return viscosity(t);
}
