package hms.model.basin.routing;

import hms.model.basin.KWShape;

/**
 * Computes kinematic wave rating coefficients for a variety of shapes.
 */
public class KinematicWaveParameters extends KinematicWaveBase
{

	/** The cross sectional shape of the channel. */
	private KWShape shape;

	/** Side slope of the channel. */
	private double sideSlope;

	/** Bottom width of the channel. */
	private double bottomWidth;

	/** Creates a new KinematicWaveParameters object. */

	public KinematicWaveParameters()
	{
		super();
	}

	/**
	 * Computes the coefficient and exponent of the rating for the
	 * current channel shape and stores them, marking the values current.
	 */
	@Override
	protected void computeParameters()
	{
		// The coefficient is divided by this area; an area of zero gives an unbounded coefficient.
		double area = getWaterArea();
		KWShape theShape = this.getShape();
		double value;
		double numerator;
		double denominator;
		double radius;
		double responseParam = 0.0F;
		double umanningsFactor = 0.0F;

		// Shapes other than circle, triangle, deep and rectangle are all handled as trapezoids.
		if (theShape.equals(KWShape.CIRCULAR))
		{
			responseParam = 1.25;
			// For a circle, getWidth returns the bottom width, which is used as the diameter.
			double diameter = this.getWidth();
			umanningsFactor =
				0.503
					/ area
					* Math.pow(diameter, (double) 1 / 6)
					* Math.sqrt(this.getDepth());

		}
		else if (theShape.equals(KWShape.TRIANGLE))
		{
			responseParam = (double) 4 / 3;
			double beta = this.getSideSlope();
			umanningsFactor =
				0.63
					/ area
					* Math.pow(beta / (1.0F + (beta * beta)), (double) 1 / 3)
					* Math.sqrt(this.getDepth());

		}
		else if (theShape.equals(KWShape.DEEP))
		{
			responseParam = (double) 4 / 3;
			umanningsFactor = 0.48 / area * Math.sqrt(this.getDepth());

		}
		else if (theShape.equals(KWShape.RECTANGLE))
		{
			responseParam = (double) 5 / 3;
			double width = this.getBottomWidth();
			umanningsFactor =
				1.0F
					/ area
					* Math.pow(width, (double)-2 / 3)
					* Math.sqrt(this.getDepth());

		}
		else
		{
			//
			//   trapezoidal channels: fit a power law between the
			//   values at depths 0.15 and 1.5
			//
			double halfArea;
			double fourthArea;
			double a = getSideSlope();
			double q50;
			double q25;

			// 5/3 is only a starting exponent; it is replaced by the fitted value below.
			responseParam = (double) 5 / 3;
			double wettedPower16 =
				2 * Math.sqrt(1.0F + (a * a));
			double b = this.getBottomWidth();

			// The rating is fitted through two points at depths 0.15 and 1.5.
			double valueFV = 0.15;
			double valueOneAndHalf = 1.5;

			//
			//   values at depth 1.5
			//
			value = valueOneAndHalf * (b + (a * valueOneAndHalf));
			// Trapezoid area at depth 1.5; for example, b = 10 and a = 2 give 1.5 * (10 + 3) =
			// 19.5.
			halfArea = value;

			denominator = (b + (valueOneAndHalf * wettedPower16));
			// The reciprocal of the wetted perimeter, so numerator works out to area^m / P^(m-1).
			radius = (double) 1 / denominator;

			numerator =
				Math.pow(halfArea, responseParam)
					* Math.pow(radius, responseParam - 1);

			q50 = numerator;

			//
			//    same thing at depth 0.15
			//
			value = valueFV * (b + (a * valueFV));
			fourthArea = value;

			value = (b + (valueFV * wettedPower16));
			radius = (double) 1 / value;

			numerator =
				Math.pow(fourthArea, responseParam)
					* Math.pow(radius, responseParam - 1);

			q25 = numerator;

			//   exponent for area-flow rating
			//
			//     q = cA^m
			//

			numerator =
				(Math.log10(q50) - Math.log10(q25));
			denominator =
				(Math.log10(halfArea) - Math.log10(fourthArea));
			// The fitted exponent is the slope of log q against log area between the two points.
			responseParam = numerator / denominator;

			//  coeff c
			//

			value = 1.0 / area * (q50 / Math.pow(halfArea, responseParam));

			umanningsFactor = value * Math.sqrt(this.getDepth());

		} //   end of else, section for trapezoidal channels


		this.setDischarge(umanningsFactor);
		this.setElapsed(responseParam);

		// Cleared only after both results are stored, so the getters do not recompute again.
		this.setDirty(false);

	} //   end of routine computeParameters


	/**
	 * getSideSlope.
	 *
	 * @return The sideSlope value.
	 */
	public double getSideSlope()
	{
		return sideSlope;
	}

	/**
	 * Sets the side slope of the channel.
	 *
	 * @param ss side slope of the channel
	 */
	public void setSideSlope(double ss)
	{
		this.sideSlope = ss;
		// Changes to any shape input mark the coefficients for recomputation on the next read.
		this.setDirty(true);
	}

	/**
	 * getBottomWidth.
	 *
	 * @return The bottomWidth value.
	 */
	public double getBottomWidth()
	{
		return bottomWidth;
	}

	/**
	 * Sets the bottom width of the channel.
	 *
	 * @param bw bottom width of the channel
	 */
	public void setBottomWidth(double bw)
	{
		this.bottomWidth = bw;
		this.setDirty(true);
	}

	/**
	 * Returns the width of the channel.
	 *
	 * @return width of the channel
	 */
	public double getWidth()
	{
		return bottomWidth;
	}

	/**
	 * getShape.
	 *
	 * @return The shape value.
	 */
	public KWShape getShape()
	{
		return shape;
	}

	/**
	 * Sets the cross sectional shape of the channel.
	 *
	 * @param value the cross sectional shape of the channel
	 */
	public void setShape(KWShape value)
	{
		this.shape = value;
		this.setDirty(true);
	}
}
