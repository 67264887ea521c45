package hms.model.basin.lossrate;

import hms.ParameterValue;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.GridCell2;
import hms.model.basin.LayerState;

import java.io.PrintWriter;
import java.util.List;

/**
 * Wrapper for SoilMoistureAccount2, configured from either a
 * SoilMoistureAccount2 or a GriddedSoilMoistureLossRate.
 */
public class SoilMoistureLoss extends LossRate
{
    SoilMoistureAccount2 account;
    protected RateTable arrays = new RateTable();

    /**
     * Constructor.
     * Sets basin.
     * @param cell grid cell
     */
    public SoilMoistureLoss(GridCell2 cell)
    {
        super(cell);
    }

    /**
     * Releases the account to allow gc.
     */
    @Override
    public void releaseBasin()
    {
        // The null check makes repeated calls harmless.
        if( account != null)
        {
            account.release();
            account = null;
        }
        super.releaseBasin();
    }

    @Override
    public LossRateCalculator getState() { return account; }

    /**
     * Gets the loss-rate method.
     * @return method is SOIL_MOISTURE_ACCOUNT.
     */
    @Override
    public LossRateMethod getMethod() { return LossRateMethod.SOIL_MOISTURE_ACCOUNT; }

    /**
     * Configure element state
     * @param base (loadable) state
     */
    @Override
    public void configure(LossRateBase base)
    {
        LossRateMethod method = base.getMethod();
        // The method alone picks the cast, so a base whose getMethod disagrees with its class
        // fails with ClassCastException; any other method is rejected.
        switch (method)
        {
            case GRIDDED_SOIL_MOISTURE_ACCOUNT:
                if (this.loadGridded((GriddedSoilMoistureLossRate) base) < 0)
                {
                    throw new IllegalArgumentException("Gridded soil moisture parameters are undefined or invalid for cell "
                            + basin.getColumn() + "," + basin.getRow());
                }
                break;
            case SOIL_MOISTURE_ACCOUNT:
                this.initSoilMoisture((SoilMoistureAccount2) base);
                break;
            default:
                throw new IllegalArgumentException("Loss rate method: " + method);
        }
    }

    /**
     * initialize soil moisture account.
     * @param source soil moisture config
     */
    private void initSoilMoisture(SoilMoistureAccount2 source)
    {
        // An earlier account is released before it is replaced, so repeated configure calls do not
        // keep the old one.
        if(account != null)
        {
            account.release();
            account = null;
        }
        account = new SoilMoistureAccount2(source);
        account.setAutoComputed(true);
        account.setAdaptiveStep(true);
        arrays.xValues = null;
        arrays.yValues = null;
        int layerCount = account.getLayerCount();
        // Tables hold one entry per layer and stay null when there are no layers.
        if(layerCount > 0)
        {
            arrays.xValues = new double[layerCount];
            arrays.yValues = new double[layerCount];
        }
    }

    /**
     * initialize model instance
     * @param source gridded soil moisture parameters
     */
    public int loadGridded(GriddedSoilMoistureLossRate source)
    {
        int status = 0;
        if(account != null)
        {
            account.release();
            account = null;
        }
        this.account = new SoilMoistureAccount2(source.getBasin());
        this.account.setAutoComputed(true);
        this.account.setAdaptiveStep(true);
        // The cell's column and row index every grid lookup below.
        int x = basin.getColumn();
        int y = basin.getRow();
        account.setSoilInitial (source.getSoilStorageValue().getValue());
        account.setGw1Initial(source.getGw1StorageValue().getValue());
        account.setGw2Initial(source.getGw2StorageValue().getValue());

        // -3.4028234663852886E38 marks an undefined grid value
        double value = source.getSoilCapacityAt(x, y);
        // Any parameter equal to the undefined marker, except those of a groundwater layer the
        // source does not use, sets status to -1, but every setter below still runs, so the
        // account holds all values, undefined ones included, when the method returns -1.
        if(value == -3.4028234663852886E38) { status = -1; }
        account.setSoilCapacity(new HecDouble(value));

        value = source.getGw1CapacityAt(x, y);
        if(value == -3.4028234663852886E38 && source.getGroundwaterLayers() >= 1) { status = -1; }
        account.setGw1Capacity(new HecDouble(value));

        value = source.getGw2CapacityAt(x, y);
        if(value == -3.4028234663852886E38 && source.getGroundwaterLayers() >= 2) { status = -1; }
        account.setGw2Capacity(new HecDouble(value));

        // rates
        value = source.getInfiltrationRateAt(x, y);
        if(value == -3.4028234663852886E38) { status = -1; }
        account.setSoilInfilRate(new HecDouble(value));

        value = source.getTensionZoneCapacityAt(x, y);
        if(value == -3.4028234663852886E38) { status = -1; }
        account.setSoilTension(new HecDouble(value));

        value = source.getPercolationRateAt(x, y);
        if(value == -3.4028234663852886E38) { status = -1; }
        account.setSoilPerc(new HecDouble(value));

        value = source.getGw1StorageCoefficientAt(x, y);
        if(value == -3.4028234663852886E38 && source.getGroundwaterLayers() >= 1) { status = -1; }
        account.setGw1Route(new HecDouble(value));

        value = source.getGw2StorageCoefficientAt(x, y);
        if(value == -3.4028234663852886E38 && source.getGroundwaterLayers() >= 2) { status = -1; }
        account.setGw2Route(new HecDouble(value));

        value = source.getGw1PercolationRateAt(x,y);
        if(value == -3.4028234663852886E38 && source.getGroundwaterLayers() >= 1) { status = -1; }
        account.setGw1Perc(new HecDouble(value));

        value = source.getGw2PercolationRateAt(x, y);
        if(value == -3.4028234663852886E38 && source.getGroundwaterLayers() >= 2) { status = -1; }
        account.setGw2Perc(new HecDouble(value));

        account.setMonthEnabled(source.getUseEtInTensionZone());

        // tables
        arrays.xValues = null;
        // Both tables are cleared before the status check, so an undefined input leaves them null
        // and skips validation and error 44750.
        arrays.yValues = null;

        if(status < 0)
        {
            return status;
        }

        // Table size comes from the source's groundwater layer count, not from the account; zero
        // layers keeps both tables null.
        int layerCount = source.getGroundwaterLayers();
        if(layerCount > 0)
        {
            arrays.xValues = new double[layerCount];
            arrays.yValues = new double[layerCount];
        }

        // Reached only when every grid value is defined; a positive validate result reports the
        // cell as "column,row" and returns -1.
        if(this.account.validate() > 0)
        {
            Object[] args = { x + "," + y };
            ErrorProcessor.notifyError(44750, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            status = -1;
        }
        return status;
    }

    /**
     * Gets the state of a groundwater layer. Returns an empty LayerState
     * if the layer has no positive storage.
     * @param index (1-based) layer index
     * @return layer state
     */
    public LayerState getLayerState(int index)
    {
        LayerState data = new LayerState();
        // Layers are 1-based; without positive storage the new LayerState is returned untouched.
        // Minimum takes drainage and maximum takes baseflow.
        if(account.getLayer(index).hasPositiveStorage())
        {
            GroundwaterStorage ground = account.getLayer(index);
            data.minimum = ground.getDrainage();
            data.maximum = ground.getBaseflow();
            data.initial = ground.getLevel();
        }
        return data;
    }

    /**
     * Resets the account state.
     */
    @Override
    public void update()
    {
        // Like the other delegating methods, this needs configure to have run and releaseBasin not
        // since, because account is null otherwise.
        account.resetState();
    } // end method

    /**
     * Delegates directly to {@link SoilMoistureAccount2#setDirty(boolean)}.
     * @param aFlag dirty flag
     */
    @Override
    public void setEnabled(boolean aFlag)
    {
        account.setDirty(aFlag);
    }

    /**
     * Writes the soil store and each layer, followed by the end loss line.
     * @param writer output writer
     * @return always returns zero
     */
    @Override
    public int writeOutput(PrintWriter writer)
    {
        account.getSoilStore().writeStorage(writer);
        int layerCount = account.getLayerCount();
        writer.write(" ");
        for(int i=0; i<layerCount; ++i)
        {
            // Layers are numbered from 1, hence i + 1.
            account.getLayer(i + 1).writeTo(writer);
        }
        writer.println("    End Loss:");
        return 0;
    }

    /**
     * Delegates to {@link SoilMoistureAccount2#writeTables(List)}.
     * @param list tables
     * @return output code
     */
    @Override
    public int collectOutput(List list)
    {
        return account.writeTables(list);
    }

    /**
     * @return the interval's soil infiltration, summed over its sub-steps
     */
    @Override
    public double getOutflow()
    {
        return account.sumOutflow;
    }

    /**
     * @return time-weighted average rate.
     */
    @Override
    public double getCapacity()
    {
        return account.getAverageRate();
    }

    /**
     * @return soil storage ratio
     */
    @Override
    public double getRatio()
    {
        // Storage over the soil capacity series value, e.g. 2.0 / 8.0 = 0.25; a zero capacity
        // gives an infinite or NaN ratio rather than an exception.
        return this.account.getSoilStore().getLevel() /
                this.account.getSoilCapacityValue().getSiValue().value();
    }

    /**
     * @return soil storage
     */
    @Override
    public double getAdjustment()
    {
        return this.account.getSoilStore().getLevel();
    }
} // end class
