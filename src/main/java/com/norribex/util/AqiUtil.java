package com.norribex.util;

/**
 * The air quality index from PM2.5 and PM10 (µg/m³) by the US EPA breakpoints, and its level.
 */
public class AqiUtil {

    private static final int[] AQI_LOW = {0, 51, 101, 151, 201, 301, 401};
    private static final int[] AQI_HIGH = {50, 100, 150, 200, 300, 400, 500};
    private static final double[] PM25_LOW = {0.0, 12.1, 35.5, 55.5, 150.5, 250.5, 350.5};
    private static final double[] PM25_HIGH = {12.0, 35.4, 55.4, 150.4, 250.4, 350.4, 500.4};
    private static final double[] PM10_LOW = {0, 55, 155, 255, 355, 425, 505};
    private static final double[] PM10_HIGH = {54, 154, 254, 354, 424, 504, 604};

    /**
     * The higher of the two pollutants' indexes.
     */
    public static int getAqi(int pm25, int pm10) {
        return Math.max(index(pm25, PM25_LOW, PM25_HIGH), index(pm10, PM10_LOW, PM10_HIGH));
    }

    private static int index(double c, double[] low, double[] high) {
        if (c <= 0) {
            return 0;
        }
        for (int i = 0; i < high.length; i++) {
            if (c <= high[i]) {
                double clow = Math.min(low[i], c);
                return (int) Math.round((AQI_HIGH[i] - AQI_LOW[i]) / (high[i] - low[i]) * (c - clow) + AQI_LOW[i]);
            }
        }
        return AQI_HIGH[AQI_HIGH.length - 1];
    }

    /**
     * 0 good (up to 50), 1 moderate (up to 100), 2 unhealthy for sensitive groups (up to 150),
     * 3 unhealthy (up to 200), 4 very unhealthy (up to 300), 5 hazardous.
     */
    public static int getTypeForAqi(int aqi) {
        if (aqi <= 50) {
            return 0;
        } else if (aqi <= 100) {
            return 1;
        } else if (aqi <= 150) {
            return 2;
        } else if (aqi <= 200) {
            return 3;
        } else if (aqi <= 300) {
            return 4;
        }
        return 5;
    }
}
