/*
 * Callback pair that RunDataController forwards to; the type argument arrives unchanged.
 */
package com.norrifen.common.navigation;

/**
 * Steps a chart screen to the previous or next period. type is the screen's period: 1 day, 2 week,
 * 3 month.
 */
public interface PeriodNavigationListener {
    void onPrevious(int type);

    void onNext(int type);
}
