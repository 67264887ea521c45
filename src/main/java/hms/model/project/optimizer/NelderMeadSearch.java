/*
 * Minimizes an objective over count parameters with a Nelder-Mead simplex. It builds count + 1
 * vertices around the starting point, then on each pass reflects, expands or contracts the worst
 * vertex, or shrinks every vertex toward the best one, clamping each trial point to its parameter
 * range. Each pass calls the parent optimizer's iterate, then recordIteration with the centroid's
 * transformed objective, then finish. The run stops on convergence, on the iteration limit, or
 * when any evaluation returns -Float.MAX_VALUE, which gives status -1 and leaves the parameters
 * undefined.
 */
package hms.model.project.optimizer;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.project.optimizer.objective.ObjectiveFunction;

import java.io.PrintWriter;
import java.text.NumberFormat;

public class NelderMeadSearch extends SearchMethod
{
    /**
     * Shared constant 0.001 at precision 3: returned as the step size, used as the bound in
     * canContinue, and passed to setMaxIterations by the default constructor.
     */
    private static final HecDouble tolerance = new HecDouble( .001d, 3);

    /**
     * NelderMeadSearch
     */
    public NelderMeadSearch()
    {
        setTolerance("100");
        setMaxIterations(tolerance);
    }

    /**
     * NelderMeadSearch
     */
    public NelderMeadSearch(Optimizer parent)
    {
        // Chains to the default constructor so the defaults are set before the parent is attached.
        this();
        setParent(parent);
    }

    /**
     * NelderMeadSearch
     */
    public NelderMeadSearch(NelderMeadSearch method)
    {
        // Copies through the SearchMethod copy constructor, so the defaults set in the other
        // constructors are not applied again.
        super(method);
    }

    @Override
    public SearchMethodType getMethodType()
    {
        return SearchMethodType.NELDER_MEAD;
    }

    @Override
    public double getStepSize()
    {
        return tolerance.value();
    }

    @Override
    public boolean canContinue()
    {
        boolean can_continue = false;
        // True only when the configured tolerance is strictly greater than 0.001.
        if(getTolerance().getValue2() > tolerance.value())
            can_continue = true;

        return can_continue;
    }

    /**
     * search
     */
    @Override
    public int search(ParameterValue[] params, int count, ObjectiveFunction function, boolean saveResults)
    {
        int status = 0;
        Optimizer optimizer = getParent();

        //   1 <= ALPHA           reflection coefficient.
        //   0 < BETA < 1         contraction coefficient.
        //   1 < GAMMA            expansion coefficient.
        //
        //   for standard values....
        //   ALPHA = 1.0, BETA = 1/2, GAMMA = 2.
        double ALPHA = 1.0;
        double BETA = 0.5;
        double GAMMA = 2.0;

        //   initialize diameter.
        double INI_DIM = 0.5;
        // Edge offsets of a regular simplex with diameter 0.5: for count 2 the factor is 0.5 / (2
        // * 1.4142) = 0.1768, so LONG_EDGE = 0.1768 * 2.732 = 0.483 and SHORT_EDGE = 0.1768 *
        // 0.732 = 0.129.
        double LONG_EDGE = INI_DIM/(count * Math.sqrt(2.0)) * (Math.sqrt(count + 1.0) + count - 1.0);
        double SHORT_EDGE = INI_DIM/(count * Math.sqrt(2.0)) * (Math.sqrt(count + 1.0) - 1.0);

        int pcnt = count + 1;
        // Row i is vertex i and column j is parameter j; row 0 holds copies of the starting
        // values.
        ParameterValue pv[][] = new ParameterValue[pcnt][count];
        int i;

        for(i = 0; i < count; ++i)
        {
            pv[0][i] = new ParameterValue(params[i]);
        }

        int j;

        for(i = 1; i < pcnt; ++i)
        {
            for(j = 0; j < count; ++j)
            {
                //   copy current point as new point
                ParameterValue pvi = new ParameterValue(pv[0][j]);

                //   form initial simplex
                if(j == i - 1)
                    pvi = pvi.addValue(LONG_EDGE);
                else
                    pvi = pvi.addValue(SHORT_EDGE);

                pvi.clampToRange();
                pv[i][j] = pvi;
            }
        }

        double pf[] = new double[pcnt];
        for(i = 0; i < pcnt; ++i)
        {
            // The starting point is always evaluated with saveResults set; the other vertices follow
            // saveResults.
            if(i == 0)
                pf[i] = function.evaluate(pv[i], count, true);
            else
                pf[i] = function.evaluate(pv[i], count, saveResults);

            // -Float.MAX_VALUE is the failure signal from evaluate; the break leaves the remaining
            // vertices unevaluated and skips the search loop.
            if(pf[i] == -Float.MAX_VALUE)
            {
                status = -1;
                break;
            }
        }

        if(status == 0)
        {
            int iter = 0;
            int converged = 0;
            double std_dev = 0.;
            double avf = 0.;

            ParameterValue pv_cen[] = new ParameterValue[count];
            ParameterValue pv_ref[] = new ParameterValue[count];
            ParameterValue pv_exp[] = new ParameterValue[count];
            ParameterValue pv_con[] = new ParameterValue[count];
            ParameterValue pv_tmp = new ParameterValue();
            double pf_cen;
            double pf_ref;
            double pf_exp;
            double pf_con;
            double fmin;
            int imin;

            do
            {
                // optimizer is used here without the null check made before recordIteration below.
                optimizer.iterate();
                iter++;

                //   find the maximum and minimum values of F
                double fmax = pf[0];
                fmin = fmax;
                int imax = 0;
                imin = 0;
                // The else-if means that when all values tie, imin and imax both stay 0.
                for(i = 1; i < pcnt; ++i)
                {   
                    if(pf[i] < fmin)
                    {    
                        fmin = pf[i];
                        imin = i;
                    }
                    else if(pf[i] > fmax)
                    {    
                        fmax = pf[i];
                        imax = i;
                    }
                }

                //   calculate the centroid
                for(j = 0; j < count; ++j)
                {
                    //   sum column values
                    pv_tmp.initFrom(0., -1, pv[0][j]);
                    // Sums every vertex except the worst, starting from a zero built on vertex 0's
                    // parameter; dividing by pcnt - 1 = count gives the centroid.
                    for(i = 0; i < pcnt; ++i)
                    {   
                        if(i != imax)
                            pv_tmp.addParam(pv[i][j]);
                    }
                    pv_cen[j] = new ParameterValue(pv_tmp).divideBy((double)(pcnt - 1));
                }

                // The centroid itself is evaluated; its value is recorded in the history and used
                // as the reference in the convergence test.
                pf_cen = function.evaluate(pv_cen, count, saveResults);
                if(pf_cen == -Float.MAX_VALUE)
                {
                    status = -1;
                    break;
                }

                //   record intermediate optimization (centroid) value
                if(optimizer != null)
                {
                    double[] xvals = new double[count];
                    for(int m = 0; m < pv_cen.length; m++)
                    {
                        xvals[m] = pv_cen[m].getValue2();
                    }

                    // Records the centroid's objective after the objective's transform, together
                    // with its coordinates, before calling finish.
                    optimizer.recordIteration(optimizer.getObjective().transform(pf_cen), xvals);
                    optimizer.finish();
                }

                //   check for convergence (square root of variance/mean)
                avf = pf_cen;

                double var = 0.;
                for(i = 0; i < pcnt; ++i)
                {
                    if(i != imax)
                        var += (pf[i] - pf_cen) * (pf[i] - pf_cen);
                }

                // Root mean square of the non-worst vertex values about the centroid value.
                std_dev = Math.sqrt(var / (pcnt - 1));

                // Relative test: with tolerance 0.01 and avf 200, the loop stops once std_dev < 2;
                // a zero or negative avf can never pass, so the run ends at the iteration limit or
                // on failure.
                if(std_dev < getTolerance().getValue2() * avf)
                {
                    converged = 1;
                    break;
                }

                //   reflection
                for(j = 0; j < count; ++j)
                {
                    // Reflected point = centroid + ALPHA * (centroid - worst).
                    ParameterValue pv_tmp2 = ParameterValue.difference(pv_cen[j], pv[imax][j]);
                    pv_tmp2.multiplyBy(ALPHA);
                    pv_ref[j] = ParameterValue.sum(pv_cen[j], pv_tmp2);

                    //   clamp to limits...
                    pv_ref[j].clampToRange();
                }

                pf_ref = function.evaluate(pv_ref, count, saveResults);
                if(pf_ref == -Float.MAX_VALUE)
                {
                    status = -1;
                    break;
                }

                //   expansion
                if(pf_ref <= pf[imin])
                {
                    //   expand
                    for(j = 0; j < count; ++j)
                    {
                        ParameterValue pv_tmp2 = ParameterValue.difference(pv_ref[j], pv_cen[j]);
                        pv_tmp2.multiplyBy(GAMMA);
                        // Expanded point = centroid + GAMMA * (reflected - centroid), which goes
                        // twice as far along the same line.
                        pv_exp[j] = ParameterValue.sum(pv_cen[j], pv_tmp2);

                        //   clamp to limits...
                        pv_exp[j].clampToRange();
                    }

                    pf_exp = function.evaluate(pv_exp, count, saveResults);
                    if(pf_exp == -Float.MAX_VALUE)
                    {
                        status = -1;
                        break;
                    }

                    // The expanded point replaces the worst vertex only if it is strictly better
                    // than the best; otherwise the reflection is kept.
                    if(pf_exp < pf[imin])
                    {
                        for(j = 0; j < count; ++j)
                            pv[imax][j].copyFrom(pv_exp[j]);
                        pf[imax] = pf_exp;
                    }
                    else
                    {
                        for(j = 0; j < count; ++j)
                            pv[imax][j].copyFrom(pv_ref[j]);
                        pf[imax] = pf_ref;
                    }
                }
                else
                {
                    //   accept the reflection if it beats any vertex other than the worst
                    int flgin = 0;
                    // The first non-worst vertex that the reflection beats is enough to accept it.
                    for(i = 0; i < pcnt; ++i)
                    {
                        if((i != imax) && (pf_ref < pf[i]))
                        {
                            for(j = 0; j < count; ++j)
                                pv[imax][j].copyFrom(pv_ref[j]);
                            pf[imax] = pf_ref;
                            flgin = 1;
                            break;
                        }
                    }

                    if(flgin == 0)
                    {
                        //   contraction
                        for(j = 0; j < count; ++j)
                        {
                            ParameterValue pv_tmp2 = ParameterValue.difference(pv[imax][j], pv_cen[j]);
                            pv_tmp2.multiplyBy(BETA);
                            // Contracted point = centroid + BETA * (worst - centroid), halfway
                            // between the centroid and the worst vertex.
                            pv_con[j] = ParameterValue.sum(pv_cen[j], pv_tmp2);

                            //   clamp to limits...
                            pv_con[j].clampToRange();
                        }

                        pf_con = function.evaluate(pv_con, count, saveResults);
                        if(pf_con == -Float.MAX_VALUE)
                        {
                            status = -1;
                            break;
                        }

                        //   if F_CON < F_imax.
                        if(pf_con < pf[imax])
                        {
                            for(j = 0; j < count; ++j)
                                pv[imax][j].copyFrom(pv_con[j]);
                            pf[imax] = pf_con;
                        }
                        else
                        {
                            //   otherwise, replace all V_i with (V_i + V_min)/2
                            for(i = 0; i < pcnt; ++i)
                            {
                                if(i != imin)
                                {
                                    for(j = 0; j < count; ++j)
                                    {
                                        ParameterValue pv_tmp2 = ParameterValue.difference(pv[i][j], pv[imin][j]);
                                        pv_tmp2.multiplyBy(0.5);
                                        // Each non-best vertex moves to the midpoint between
                                        // itself and the best vertex, and then it is evaluated
                                        // again.
                                        pv[i][j] = ParameterValue.sum(pv[imin][j], pv_tmp2);

                                        //   clamp to limits...
                                        pv[i][j].clampToRange();
                                    }

                                    pf[i] = function.evaluate(pv[i], count, saveResults);
                                    if(pf[i] == -Float.MAX_VALUE)
                                    {
                                        status = -1;
                                        // This break leaves only the parameter loop; the check
                                        // below leaves the vertex loop, and the do-while condition
                                        // then ends the search.
                                        break;
                                    }
                                }

                                if(status ==  -1)
                                    break;
                            }
                        }
                    }
                }

                //   force thread to give up quantum
                Thread.yield();
            } while((iter < getMaxIterations().getIntValue()) && (converged == 0) && (status == 0));

            if(status == 0)
            {
                for(j = 0; j < count; ++j)
                {
                    // imin and fmin come from the scan at the top of the last pass, so a vertex
                    // improved later in that pass is not chosen; the elements of params are
                    // replaced by the vertex objects.
                    params[j] = pv[imin][j];
                }

                setBestValue(fmin);
            }
            else
            {
                for(j = 0; j < count; ++j)
                {
                    // On failure each parameter's value is set undefined in place, and the best
                    // value is set to the failure signal.
                    params[j].getValue().setUndefined();
                }

                setBestValue(-Float.MAX_VALUE);
            }

            //   clean up arrays
            for(i = 0; i < pcnt; ++i)
                pv[i] = null;

            pv_tmp = null;
            pv_cen = null;
            pv_ref = null;
            pv_exp = null;
            pv_con = null;

            if(status == 0)
            {
                Object[] messageArgs = new Object[2];
                messageArgs[0] = String.valueOf(iter);

                if(avf > 0)
                {
                    NumberFormat nf;
                    nf = NumberFormat.getPercentInstance();
                    nf.setMinimumFractionDigits(1);
                    nf.setMaximumFractionDigits(2);
                    // Relative spread as a percent with one or two decimals: std_dev 1.5 and avf
                    // 200 give 0.0075, shown as 0.75%.
                    messageArgs[1] = nf.format(std_dev / avf);
                }
                else
                {
                    // With a zero or negative avf the ratio is reported as infinity, since the
                    // percent form would be meaningless.
                    messageArgs[1] = Double.toString(Double.POSITIVE_INFINITY);
                }

                // 12200 is sent when the loop ended without converging, 12201 when the tolerance
                // test passed; both are notes sent to the display list.
                if(converged == 0)
                    ErrorProcessor.notifyError(12200, messageArgs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
                else
                    ErrorProcessor.notifyError(12201, messageArgs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
            }
        }
        else
        {
            //   clean up arrays
            for(i = 0; i < pcnt; ++i)
                pv[i] = null;
        }

        return status;
    }

    @Override
    public void writeProperties(PrintWriter out)
    {
        super.writeProperties(out);
        // Adds an End: line after the base class's properties.
        out.println("End:");
    }
}
