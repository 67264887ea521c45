package hms.model.basin.hydraulics;

import hec.heclib.util.doubleContainer;

/**
 * Computes broad-crested weir flow and reduces it for tailwater submergence. Each call to
 * calculateFlow overwrites the per-call fields, so one instance cannot serve concurrent calls.
 */
public class BroadCrestedSpillwayCalculator {

    public void setCoefficient( hms.ParameterValue value ) {
        coefficient.copyFrom( value );
    }

    public void setCrestLength( hms.ParameterValue value ) {
        crestLength.copyFrom( value );
    }

    public void setCrestElevation( hms.ParameterValue value ) {
        crestElevation.copyFrom( value );
    }

    public void setUnitSystem( int i ) {
        coefficient.setSystem( i );
        crestLength.setSystem( i );
        crestElevation.setSystem( i );
        this.unitSystem = i;
    }

    public double calculateFlow( /*in*/ double headwaterElevation,
    /*in*/ double downstreamElev,
    /*in*/ hms.model.basin.BasinAttributes downstreamModel )
  {
    /* Initialize some variables */
    double flow = 0.0;
    double lowerLimit = 0.0;
    double upperLimit = 0.0;
    double tailwaterElev = 0.0;

    /* Determine the head above the weir crest */
    double head = headwaterElevation - crestElevation.getSiValue().value();

    if ( head > 0.0 ) {
      double con = ( coefficient.getSiValue().value() * crestLength.getSiValue().value() );
      flow = con * Math.pow( head, 1.5 );
      // Without a downstream model the unsubmerged flow is returned as is.
      if ( downstreamModel != null ) {
        /* Store the unsubmerged flow */
        unsubmergedFlow = flow;
        // These fields are read by tailwaterResidual during root finding, so they must be set
        // before it runs.
        this.tailwaterElevation = downstreamElev;
        this.tailwaterModel = downstreamModel;

        /* Compute the downstream stage resulting from the unsubmerged
         * flow.
         */
        tailwaterElev = downstreamElev + unsubmergedFlow;
        tailwaterElev = downstreamModel.getStageFromFlow( tailwaterElev, false );

        /* Calculate the submergence factor using the computed stage
         * of the downstream structure [tailwaterElev]
         */
        this.headwaterElevation = headwaterElevation;
        double factor =
            submergenceFactor(headwaterElevation,
                              crestElevation.getSiValue().value(),
            tailwaterElev
        );

        /* If the submergence factor is less than 1.0, the weir is
         * submerged.
         */
        if ( factor < 1.0 ) {
          flow = factor * unsubmergedFlow;

          /* Use the following limits to determine the extent of the
           * range of possible tailwater elevations.
           */
          upperLimit = tailwaterElev;
          // The search band spans from 67% of the way above the crest up to the first tailwater
          // stage. Example: crest 100 and upper limit 110 give a lower limit of 106.7.
          lowerLimit = crestElevation.getSiValue().value() +
              0.67 * ( upperLimit - crestElevation.getSiValue().value() );

          /* Compute the residual using the limits specified.  If there
           * is a change in sign then proceed to root-finding
           */
          double lowerTailwaterResidual = tailwaterResidual( lowerLimit );
          double upperTailwaterResidual = tailwaterResidual( upperLimit );
          // Without a sign change the first submerged estimate from above is kept.
          if ( ( lowerTailwaterResidual * upperTailwaterResidual ) < 0.0 ) {

            /* Initialize the function to evaluate */
            FunctionAdapter function = new FunctionAdapter( this );

            /* Specify the desired precision for the computed root */
            double epsilon = 1e-06;

            /* Compute the approximate root using the lower and upper
             * limits specified.  (The root is where tailwaterResidual
             * = 0.0)
             */
            if( rootFinder == null ) {
                rootFinder = new hms.model.basin.RootFinder();
            }
            double initialApproximation = 0.0;
            double approximateRoot = rootFinder.findRoot( function,
              initialApproximation, upperLimit, lowerLimit, epsilon );

            /* Use the approximateRoot to calculate the submergence
             * factor and corresponding discharge.
             */
            factor = submergenceFactor(
                headwaterElevation,
                crestElevation.getSiValue().value(),
                approximateRoot );
            flow = factor * unsubmergedFlow;
          }
        }
      }
    }

    return flow;
  }

    /**
     Calculates the submergence factor

     @param headwaterElev headwater elevation
     @param crestElevation crest elevation
     @param tailwaterElev tailwater elevation
     @return submergence factor
     */
  public double submergenceFactor(
    /*in*/ double headwaterElev,
    /*in*/ double crestElevation,
    /*in*/ double tailwaterElev )
  {

    // ratio = (tailwater - crest) / (headwater - crest). When headwater equals crest, the result
    // is NaN or an infinity: NaN and -infinity give 1.0, and +infinity gives 0.
    doubleContainer result = new doubleContainer();
    /* Compute the ratio of the tailwater to headwater elevations */
    double ratio =
        ( tailwaterElev - crestElevation ) /
        ( headwaterElev - crestElevation );

    /* If the ratio is less than or equal to the minimum submergence
     * ratio, set the submergence factor to 1.0, otherwise compute
     * a factor by interpolating on the submergence curve.
     */
    double min_SubmergenceRatio = 0.76;
    if ( ratio > min_SubmergenceRatio ) {
      if ( ratio > 1.0 ) {
        result.value = 0.0;
      } else {
        // The tables have equal length, with ratios rising from 0.76 to 1.0 and factors falling
        // from 1.0 to 0. Their ends match the branch limits, so the curve is continuous. For
        // example, a ratio of 0.90 gives 0.93.
        int numOfEntries = submergenceRatios.length;
        StringBuffer errorMsg = new StringBuffer();
        int errorNumb[] = new int[1];

        libHydro.HydroInterpolator.interpolate( numOfEntries,
            submergenceRatios,
            submergenceFactors, ratio,
            result,
            errorMsg, errorNumb );
      }
    } else {
      result.value = 1.0;
    }

    /* Return the result */
    return result.value;
  }

    public BroadCrestedSpillwayCalculator( int unitSystem ) {
        this.unitSystem = unitSystem;
        coefficient = new hms.ParameterValue( hms.Constants.WEIR_COEFFICIENT, this.unitSystem );
        crestLength = new hms.ParameterValue( hms.Constants.CREST_LENGTH, this.unitSystem );
        crestElevation = new hms.ParameterValue( hms.Constants.CREST_ELEVATION, this.unitSystem );
    }

    /**
     * Copies the values and unit system only; per-call state and the root finder start empty.
     */
    public BroadCrestedSpillwayCalculator( BroadCrestedSpillwayCalculator n ) {
        unitSystem = n.unitSystem;
        coefficient = new hms.ParameterValue( n.coefficient );
        crestLength = new hms.ParameterValue( n.crestLength );
        crestElevation = new hms.ParameterValue( n.crestElevation );
    }

    /**
     * Zero where the submerged discharge matches the tailwater model's flow at tailwaterElev.
     * Valid only inside calculateFlow, after tailwaterModel and the other fields are set.
     */
    protected double tailwaterResidual ( /*in*/ double tailwaterElev )
  {
    /* Obtain the submergence factor using the specified tailwaterElev */
    double factor =
        submergenceFactor( headwaterElevation,
        crestElevation.getSiValue().value(),
        tailwaterElev );

    /* Evaluate the tailwater model at tailwaterElev */
    double resultTailwaterElev =
        tailwaterModel.getFlowFromStage( tailwaterElev, false );

    /* Return the residual */
    return ( this.tailwaterElevation + factor * unsubmergedFlow ) -
        resultTailwaterElev;
  }

    protected int unitSystem;
    protected hms.ParameterValue coefficient;
    protected hms.ParameterValue crestLength;
    protected hms.ParameterValue crestElevation;
    protected double unsubmergedFlow;
    protected double tailwaterElevation;
    protected double headwaterElevation;
    protected hms.model.basin.BasinAttributes tailwaterModel;
    private hms.model.basin.RootFinder rootFinder = null;
    /**
     Submergence ratios of the submergence curve of a broad crested weir.
     */
    protected static final double submergenceRatios[] =
    {
        0.76, 0.84, 0.88, 0.90, 0.92,
        0.94, 0.96, 0.98, 0.995, 1.0
    };

    /**
     Submergence factors corresponding to the submergence ratios.
     */
    protected static final double submergenceFactors[] =
    {
        1.0, 0.985, 0.96, 0.93, 0.88,
        0.82, 0.72, 0.575, 0.38, 0.0
    };

}
