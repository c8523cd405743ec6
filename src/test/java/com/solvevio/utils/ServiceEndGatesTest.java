package com.solvevio.utils;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The phased service-end dates stay in force: by today every step has passed, the last one
 * (February 1st) included, so the intro shows the service-end message.
 */
public class ServiceEndGatesTest {
    private final CommonUtil util = CommonUtil.getInstance();

    @Test
    public void everyServiceEndStepHasPassed() {
        // These checks compare the device clock with each step, so every one holds only once the
        // last step is behind today.
        assertTrue(util.isPassedOctoberFirst());
        assertTrue(util.isPassedNovemberFirst());
        assertTrue(util.isPassedJanuaryFirst());
        assertTrue(util.isPassedJanuaryFourth());
        assertTrue(util.isPassedFeburaryFirst());
    }
}
