// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not the real library.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * The data of a bar chart, or the bar part of a combined chart.
 */
public class BarData extends ChartData<BarDataSet> {

    public BarData() {
        super();
    }

    public BarData(List<String> xVals, BarDataSet dataSet) {
        super(xVals, dataSet);
    }
}
