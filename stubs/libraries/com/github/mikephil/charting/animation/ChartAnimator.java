// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not the real library.
package com.github.mikephil.charting.animation;

/**
 * Handed to the renderers by the charts. The stand-in does not animate: charts draw at once.
 */
public class ChartAnimator {
}
