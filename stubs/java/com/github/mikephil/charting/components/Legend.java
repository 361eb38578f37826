// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from the app's callers: the colour key under a chart.
package com.github.mikephil.charting.components;

/**
 * Holds only the shared settings and is never drawn, unlike MPAndroidChart, whose charts draw a
 * legend with each data set's colour and label.
 */
public class Legend extends ComponentBase {
}
