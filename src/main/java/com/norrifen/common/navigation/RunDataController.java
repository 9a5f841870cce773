/*
 * Each method hands type unchanged to the listener fixed at construction. Nothing is checked, so a
 * null listener makes every call throw NullPointerException.
 */
package com.norrifen.common.navigation;

/**
 * Forwards the previous/next buttons of a chart screen to its PeriodNavigationListener.
 */
public class RunDataController {
    private final PeriodNavigationListener listener;

    public RunDataController(PeriodNavigationListener listener) {
        this.listener = listener;
    }

    public void previous(int type) {
        listener.onPrevious(type);
    }

    public void next(int type) {
        listener.onNext(type);
    }
}
