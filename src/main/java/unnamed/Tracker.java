package unnamed;

/**
 * Holds the analytics tracker whose account id DeviceInfoScreen reports as "gaID".
 */
public final class Tracker {
    /**
     * Stays null until assigned; GameMIDlet creates no tracker.
     */
    public AnalyticsTracker analytics;
}
