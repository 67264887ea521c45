/*
 * Solves func(x) = target for x. findRoot first has bracketRoot widen the given interval, clamped
 * to the bounds, until func minus target changes sign between its ends. It then narrows that
 * bracket with Brent's method, mixing secant and inverse quadratic steps with bisection. The value
 * -3.402823466E+038F acts as a failure marker: bracketRoot gives up when func returns it, and
 * findRoot returns it after raising an error when no bracket is found.
 */
package hms.model.basin;

public class RootFinder
{
    public final double machineEpsilon = 2.2204460492503131E-016;

    /**
     * The default bounds lie near the double range limit, so clamping in bracketRoot matters only
     * after setBounds.
     */
    public RootFinder() { m_low = -1.7E+308D; m_high = 1.7E+308D; }
    public void setBounds(double low, double high) {
        m_low = low;
        m_high = high;
    }


    // Brent's method, started from an interval that brackets the root
    public double findRoot(UnaryDoubleFunction func, double target, double one, double two, double epsilon) {
        int max_iter = 100;

        double a = one;
        double b = two;
        double fa = 0;
        double fb = 0;
        hec.heclib.util.doubleContainer ra = new hec.heclib.util.doubleContainer(a);
        hec.heclib.util.doubleContainer fac = new hec.heclib.util.doubleContainer(fa);
        hec.heclib.util.doubleContainer rb = new hec.heclib.util.doubleContainer(b);
        hec.heclib.util.doubleContainer fbc = new hec.heclib.util.doubleContainer(fb);

        // When no sign change is found, an end whose residual is exactly zero is returned as the
        // root. Otherwise an error is raised with the smaller and larger ends as parameters 0 and
        // 2 and the bounds as 1 and 3. Its code depends on whether a is within 1e-6 of the low
        // bound, b is within 1e-6 of the high bound, or neither.
        if(!bracketRoot(func, target, ra, rb, fac, fbc))
        {
            a = ra.value;
            b = rb.value;
            fa = fac.value;
            fb = fbc.value;
            if(fa == 0)
                return a;
            if(fb == 0)
                return b;
            Object param[] = new Object[4];
            if(a < b)
            {
                param[0] = Double.toString(a);
                param[2] = Double.toString(b);
            } else
            {
                param[0] = Double.toString(b);
                param[2] = Double.toString(a);
            }
            param[1] = Double.toString(m_low);
            param[3] = Double.toString(m_high);
            double eps = 1E-006D;

            if(Math.abs(a - m_low) < eps)
            {
                hms.ErrorProcessor.notifyError(40200, param, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
            }
            else
                if(Math.abs(b - m_high) < eps)
                    hms.ErrorProcessor.notifyError(40201, param, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
                else
                    hms.ErrorProcessor.notifyError(40202, param, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
            return -3.402823466E+038F;
        }

        a = ra.value;
        b = rb.value;
        fa = fac.value;
        fb = fbc.value;

        double c, f, disc = 0;
        double d = 0;
        double e = 0;

        // Starting c at b forces the first pass into the block below, which sets c to a and both
        // step sizes to b - a.
        c= b;
        double fc = fb;
        double Eeps = 4.440892098500626E-016D;
        for(int i = 0; i < max_iter; i++)
        {
            // Keeps the root between b and c: when they share a sign, c goes back to the previous
            // point a.
            if(fb * fc > 0)
            {
                c = a;
                fc = fa;
                e = b - a;
                d = e;
            }
            // Swaps so b holds the smaller residual and stays the best estimate.
            if(Math.abs(fc) < Math.abs(fb))
            {
                a = b;
                b = c;
                c = a;
                fa = fb;
                fb = fc;
                fc = fa;
            }
            // tol1 mixes relative and absolute tolerance, with Eeps twice machineEpsilon. With b =
            // 100 and epsilon = 1e-6, tol1 is 4.4e-14 + 5e-7, so the loop stops once half the
            // bracket is at most about 5e-7.
            double eps = 0.5d * epsilon;
            double tol1 = (Eeps * Math.abs(b)) + eps;
            double xm = 0.5d * (c - b);
            if(((Math.abs(xm) <= tol1) || (fb == 0)))
                return b;
            // Interpolates only when the previous step was not tiny and the residual is shrinking.
            // If a == c only two distinct points exist, so a secant step is used; otherwise the
            // step is inverse quadratic through a, b and c. f holds the step's numerator and disc
            // its denominator.
            if(((Math.abs(e) >= tol1) && (Math.abs(fa) > Math.abs(fb))))
            {
                disc = fb / fa;
                if(a == c)
                {
                    f = 2.0d * xm * disc;
                    disc = 1 - disc;
                } else
                {
                    double q = fa / fc;
                    double r = fb / fc;
                    f = disc * (2.0d * xm * q * (q - r) - (b - a) * (r - 1.0d));
                    disc = (q - 1.0d) * (r - 1.0d) * (disc - 1.0d);
                }
                if(f > 0.0d)
                    disc = -disc;
                f = Math.abs(f);
                double tol3 = Math.abs(tol1 * disc);
                double tol2 = Math.abs(e * disc);
                double min1 = 3.0d * xm * disc - tol3;
                double min = min1 < tol2 ? min1 : tol2;
                // Accepts the step only if it stays inside the bracket and is smaller than half
                // the step before last; otherwise it bisects.
                if(2.0d * f < min)
                {
                    e = d;
                    d = f / disc;
                } else
                {
                    d = xm;
                    e = d;
                }
            } else
            {
                d = xm;
                e = d;
            }
            a = b;
            fa = fb;
            // Steps at least tol1 toward c so b always moves to a new point.
            if(Math.abs(d) > tol1)
                b += d;
            else
                b += xm <= 0.0d ? -Math.abs(tol1) : Math.abs(tol1);
            fb = func.apply(b) - target;
        }

        // After 100 iterations a NOTE is raised and the last, unconverged estimate is returned.
        hms.ErrorProcessor.notifyError(40203, null, hms.ErrorLevel.NOTE, hms.ErrorDestination.DISPLAYLIST);
        return b;
    }
    
     // Widens the interval until the function values at its ends differ in sign
     protected boolean bracketRoot(UnaryDoubleFunction func, double target, hec.heclib.util.doubleContainer a, hec.heclib.util.doubleContainer b, hec.heclib.util.doubleContainer fa, hec.heclib.util.doubleContainer fb) {
        // The containers carry ends and residuals back to findRoot. Each try pushes the end with
        // the smaller residual 1.6 times the interval width away from the other end, then clamps
        // it. For example, a = 1 and b = 2 with |fa| < |fb| moves a to -0.6. After 50 tries the
        // method gives up.
        int max_tries = 50;
        double gold = 1.6D;

        // For equal starting ends, b becomes 0.01 when a is 0 and 1.01 times a otherwise; for
        // example, 5 gives 5.05.
        if(a.value == b.value)
            b.value = a.value == 0.0D ? 0.01D : 1.01D * a.value;
        fa.value = func.apply(a.value) - target;
        fb.value = func.apply(b.value) - target;

        if(fa.value == -3.402823466E+038F || fb.value == -3.402823466E+038F)
            return false;

        for(int i = 0; i < max_tries; i++)
        {
            if(fa.value * fb.value < 0.0D)
                return true;
            // A zero product means one end hits the target exactly, and returning false lets
            // findRoot return that end.
            if(fa.value * fb.value == 0.0D)
                return false;
            if(Math.abs(fa.value) < Math.abs(fb.value))
            {
                a.value += gold * (a.value - b.value);
                if(a.value < m_low)
                    a.value = m_low;
                else if(a.value > m_high)
                    a.value = m_high;
                fa.value = func.apply(a.value) - target;
            } else
            {
                b.value += gold * (b.value - a.value);
                if(b.value < m_low)
                    b.value = m_low;
                else if(b.value > m_high)
                    b.value = m_high;
                fb.value = func.apply(b.value) - target;
            }

            if(fa.value == -3.402823466E+038F || fb.value == -3.402823466E+038F)
                return false;
        }

        return false;
    }


    private double m_low, m_high;
}
