package hms.model.data;

/**
 * Listens for grid source variant changes and reloads parameter grid
 * timeseries data.
 *
 */
class GridRetriever extends DataSourceListener {

	GridRetriever (DataSource2 source, ParameterGrid series)
	{   super(source);
		this.series = series;
	}

	@Override
	public void detach()
	{
		// The series is released before detaching from the source.
		this.series = null;
		super.detach();
	}

	@Override
	public void onVariantChanged(ModelVariant variant)
	{
		// The cache is cleared first so grids from the old variant are not reused.
		series.clearCache();
		series.openGriddedData(variant);
	}

	private ParameterGrid series;

}
