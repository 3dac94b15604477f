/*
 * Immutable pair of a metric name and its double value.
 */
package com.ss.android.common.applog;

class MetricValue {
    final String name;
    final double value;

    public MetricValue(String name, double value) {
        this.name = name;
        this.value = value;
    }
}
