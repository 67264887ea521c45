// Stands in for the input record of the culvert hydraulics library.
package libCulvert;

/**
 * The culvert's description in feet. The integer setters take the shape code, chart, scale,
 * number of barrels, solution control and the iteration limit; the double setters the rise, span,
 * length, inlet and outlet inverts, Manning's n of the top and bottom, bottom and fill depths,
 * entrance and exit loss coefficients and the tolerance.
 */
public class CulvertInputData
{
	int shape;
	int chart;
	int scale;
	int barrels = 1;
	int solution;
	int iterations = 30;
	double rise;
	double span;
	double length;
	double inletInvert;
	double outletInvert;
	double manningsN;
	double bottomManningsN;
	double bottomDepth;
	double fillDepth;
	double entranceLoss;
	double exitLoss = 1.0;
	double tolerance = 1.0e-3;

	public void a(int value)
	{
		shape = value;
	}

	public void b(int value)
	{
		chart = value;
	}

	public void c(int value)
	{
		scale = value;
	}

	public void d(int value)
	{
		barrels = value;
	}

	public void e(int value)
	{
		solution = value;
	}

	public void f(int value)
	{
		iterations = value;
	}

	public void a(double value)
	{
		rise = value;
	}

	public void b(double value)
	{
		span = value;
	}

	public void c(double value)
	{
		length = value;
	}

	public void d(double value)
	{
		inletInvert = value;
	}

	public void e(double value)
	{
		outletInvert = value;
	}

	public void f(double value)
	{
		manningsN = value;
	}

	public void g(double value)
	{
		bottomManningsN = value;
	}

	public void h(double value)
	{
		bottomDepth = value;
	}

	public void i(double value)
	{
		fillDepth = value;
	}

	public void j(double value)
	{
		entranceLoss = value;
	}

	public void k(double value)
	{
		exitLoss = value;
	}

	public void l(double value)
	{
		tolerance = value;
	}
}
