package com.dalvavik.sosialbispoint.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CalculationStuff {

    // rounds half up to the given number of decimal places
    public static double round(double value, int places) {
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }
}
