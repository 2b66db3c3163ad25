package com.amazon.clouddrive.metrics;

/**
 * Clients can use this interface to create a listener class utilized to receive events.
 *
 */
public interface MetricListener {
    /**
     * This method receives a metric event.
     *
     * @param aEvent the captured event
     */
    void onMetricEvent(MetricEvent aEvent);
}
