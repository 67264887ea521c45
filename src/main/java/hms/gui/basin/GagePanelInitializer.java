/*
 * Reads the selected gage's time series over the gage's time window and draws it on the panel's
 * graph, or clears the graph when nothing is read. It picks a model variant by data-source type,
 * sets the series' unit system and its start and end times, and reads into a new container. It
 * then builds a plot with one viewport holding one curve. Nothing runs once the panel is closed.
 */
package hms.gui.basin;

import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.TimeSeriesDataSet;
import hec.gfx2d.ViewportLayout;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.model.data.DataSourceType;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelVariant;
import hms.model.data.ModifiableDataSource;
import hms.model.data.StandardDataSource;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.precip.PrecipKind;

import java.awt.Color;

class GagePanelInitializer implements Runnable {
    final GagePanel panel;

    GagePanelInitializer(GagePanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        if (panel.closed) return;

        // Stays null for any data-source type other than the three handled below, and getSeries
        // then receives null.
        ModelVariant variant = null;
        if (panel.dataSource.getDataSourceType().equals(DataSourceType.MANUAL_ENTRY)) {
            StandardDataSource d = (StandardDataSource) panel.dataSource.getDataSource();
            variant = d.getDefinition();
        } else if (panel.dataSource.getDataSourceType().equals(DataSourceType.EXTERNAL_DSS)) {
            StandardDataSource d = (StandardDataSource) panel.dataSource.getDataSource();
            variant = d.getDefinition();
        } else if (panel.dataSource.getDataSourceType().equals(DataSourceType.MODIFIABLE_DSS)) {
            ModifiableDataSource d = (ModifiableDataSource) panel.dataSource.getDataSource();
            // A modifiable source uses its last variant, while the manual and external sources use
            // their definition.
            variant = d.getLastVariant();
        }
        HmsTimeSeries series = panel.dataSource.getSeries(variant);
        series.setLocalUnitSystem(HecDataConversion.getUnitSystem(panel.dataSource.getUnitsOrDefault()));
        // A new HecTime built from the gage start; the interval shift below moves this object, and
        // the result becomes the series start.
        HecTime start = new HecTime(panel.selectedGage.getStart());
        // shift the read start by one data interval for these gage types
        if (panel.dataSource.getGageType().equals(TimeSeriesGageType.SOLAR_RADIATION)) {
            start.addMinutes(panel.dataSource.getIntervalMinutes());
        } else if (panel.dataSource.getGageType().equals(TimeSeriesGageType.SUNSHINE_HOURS)) {
            start.addMinutes(panel.dataSource.getIntervalMinutes());
        } else if (panel.dataSource.getGageType().equals(TimeSeriesGageType.FLOW_GAGE)) {
            // Flow and stage gages shift only at daily or longer intervals: a 1440-minute interval
            // moves the start one day later, and a 60-minute interval leaves it as is.
            if (panel.dataSource.getIntervalMinutes() >= 1440) {
                start.addMinutes(panel.dataSource.getIntervalMinutes());
            }
        } else if (panel.dataSource.getGageType().equals(TimeSeriesGageType.STAGE_GAGE)) {
            if (panel.dataSource.getIntervalMinutes() >= 1440) {
                start.addMinutes(panel.dataSource.getIntervalMinutes());
            }
        } else if (panel.dataSource.getGageType().equals(TimeSeriesGageType.PRECIP_GAGE)) {
            PrecipKind kind = panel.dataSource.getPrecipType();
            // A null precipitation kind, or any kind other than INCREMENTAL, leaves the start
            // unshifted.
            if (kind != null) {
                if (kind.equals(PrecipKind.INCREMENTAL)) {
                    start.addMinutes(panel.dataSource.getIntervalMinutes());
                }
            }
        }
        series.setStartTime(start);
        series.setEndTime(panel.selectedGage.getEnd());
        series.reset();
        TimeSeriesContainer container = new TimeSeriesContainer();
        series.read(container, false);
        // The units field is replaced by the panel title, which also labels the Y1 axis below.
        container.units = panel.getTitle();
        // container is created above and is never null here; the graph is cleared when the read
        // leaves no values array or an empty one.
        if (container == null || container.values == null || container.values.length <= 0) {
            panel.graphPanel.clearPanel();
        } else {
            final PlotLayout plotLayout = new PlotLayout();
            plotLayout.setHasToolbar(false);
            plotLayout.setHasLegend(false);
            TimeSeriesDataSet tsd = new TimeSeriesDataSet(container);
            G2dLineProperties props = new G2dLineProperties();
            props.setDrawLine(true);
            props.setDrawPoints(false);
            props.setLineWidth(1);
            // Draws a one-pixel solid red line with no point markers and no interpolation across
            // missing values.
            props.setLineColor(new Color(229, 25, 50));
            props.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
            // Series of type PER-AVER or PER-CUM get line step style 1, and any other type gets 0.
            if (series.type().compareTo("PER-AVER") == 0 || series.type().compareTo("PER-CUM") == 0) {
                props.setLineStepStyle(1);
            } else {
                props.setLineStepStyle(0);
            }
            props.setInterpolateMissing(false);
            // A single viewport with weight 1.0 holds the one curve, on axis Y1.
            final ViewportLayout viewportLayout = plotLayout.addViewport(1.0);
            viewportLayout.addCurve("Y1", tsd, props);
            viewportLayout.setAxisLabel("Y1", panel.getTitle());
            panel.graphPanel.buildComponents(plotLayout);
            panel.graphPanel.setLabelFontSizes(12, 8, 12, 16);
            panel.graphPanel.setTicFontSizes(12, 8, 12, 16);
        }
        // Revalidation and repaint run on both branches, so a cleared graph is redrawn too.
        panel.graphPanel.revalidate();
        panel.graphPanel.paintGfx();
    }
}
