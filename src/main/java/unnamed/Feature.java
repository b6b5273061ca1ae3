/*
 * Named switches that FeatureConfig can turn on, one by one.
 */
package unnamed;

public enum Feature {
    RETRY_TRIGGERS, CLASSIFY_TRIGGER_ERRORS
}
