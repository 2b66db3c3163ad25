package com.amazon.clouddrive.metrics;

import com.amazon.clouddrive.exceptions.CloudDriveException;

/**
 * This class captures an event associated with a particular Metric.
 *
 */
public class MetricEvent {
    /**
     * Constructs a MetricEvent.
     *
     * @param metricName metric name
     * @param value metric value
     * @param count metric count
     * @param exception exception associated with the metric
     */
    public MetricEvent(final String metricName,
                       final long value,
                       final int count,
                       final CloudDriveException exception) {

    }
}
