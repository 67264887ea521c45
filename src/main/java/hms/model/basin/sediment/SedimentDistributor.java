/*
 * Splits each segment's sediment total across the grade bands of an element set, using the
 * gradation curve's percentages, and stores one distribution per segment in the result state. If
 * the set has no bands, the totals are stored unchanged.
 */
package hms.model.basin.sediment;

/**
 *
 * Distributes sediment totals over the classes of an element set using the percentages of a gradation curve.
 *
 */

public class SedimentDistributor {




    public static void distribute( double[] sediment,
                                   GradationCurve curve,
                                   ElementSet els,
                                   SedimentState resultState){
        int segmentCount = sediment.length;
        ElementVector sv = new ElementVector(els);
        int bands=sv.getCount();
        if(bands==0){
            resultState.setValues(sediment);
        } else {
            double[] tmpsed = new double[bands];
            double[] fractions = curve.getValues();
            resultState.setValueCount(segmentCount);
            for(int i=0; i<segmentCount; i++){
                for(int j=0; j<bands; j++){
                    // Fractions are percentages, hence the division by 100: a total of 50 with a
                    // 20% band gives 10. The curve needs at least as many values as there are
                    // bands.
                    tmpsed[j]=sediment[i]*fractions[j]/100;
                }
                sv.setValues(tmpsed);
                resultState.setDistribution(i, sv);
            }
        }
    }
}
