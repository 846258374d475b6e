package net.melnevio.base.syntax.geometry.measurement;

/**
 * List of metrics that the measured item may have
 */
public enum MetricsType {

    /**
     * PT has no case in Measurement's switches and is handled by the points fallback.
     */
    PX,
    IN,
    MM,
    PC,
    PT
}
