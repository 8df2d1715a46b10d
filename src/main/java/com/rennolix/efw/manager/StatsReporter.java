package com.rennolix.efw.manager;

/**
 * Keeps the time of the last menu action and the last reported message.
 */
final class StatsReporter {

    private static final StatsReporter INSTANCE = new StatsReporter();

    long lastActionTime;
    private String lastReport;

    static StatsReporter getInstance() {
        return INSTANCE;
    }

    private StatsReporter() {
    }

    final void report(String message) {
        // Only stores the message; a newer report replaces the old one.
        lastReport = message;
    }
}
