package hms.model.met.precip;

/**
 * The real roots of a x^2 + b x + c = 0. A double root is reported as two equal roots; with no
 * real root (or no x^2 term) the count is zero.
 */
class QuadraticRoots
{
    private int rootCount = 0;
    private double root1 = Double.NaN;
    private double root2 = Double.NaN;

    QuadraticRoots(double a, double b, double c)
    {
        if (a == 0.0)
        {
            return;
        }
        double discriminant = b * b - 4.0 * a * c;
        if (discriminant < 0.0)
        {
            return;
        }
        double s = Math.sqrt(discriminant);
        // The form that avoids subtracting nearly equal numbers.
        double q = -0.5 * (b + (b >= 0.0 ? s : -s));
        if (q == 0.0)
        {
            this.root1 = 0.0;
            this.root2 = 0.0;
        }
        else
        {
            this.root1 = q / a;
            this.root2 = c / q;
        }
        if (discriminant == 0.0)
        {
            this.root2 = this.root1;
        }
        this.rootCount = 2;
    }

    int getRootCount()
    {
        return this.rootCount;
    }

    double getRoot1()
    {
        return this.root1;
    }

    double getRoot2()
    {
        return this.root2;
    }
}
