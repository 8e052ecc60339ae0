/* Stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's callers: the chart's description label, which the app only switches off. */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
