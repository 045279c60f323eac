package com.zenrinor.weather.api.util;

public enum WindDirection {

    N, NNE, NE, ENE, E, ESE, SE, SSE, S, SSW, SW, WSW, W, WNW, NW, NNW;

    /**
     * Return final wind direction (ie: N, S, SE)
     */
    public static WindDirection getDir(int windDir) {

        if (windDir < 0) {
            // Adds whole turns to make a negative angle positive, e.g. -30 becomes 330.
            windDir = (-windDir / 360 + 1) * 360 + windDir;
        }

        windDir %= 360;

        // The offset of 11.25 centres sectors on each point; 359 gives 370.25 / 22.5 = 16, so the
        // index is always 0 to 16.
        int dirIndex = (int) ((windDir + 11.25) / 22.5);

        switch (dirIndex) {
            case 0:
                return N;
            case 1:
                return NNE;
            case 2:
                return NE;
            case 3:
                return ENE;
            case 4:
                return E;
            case 5:
                return ESE;
            case 6:
                return SE;
            case 7:
                return SSE;
            case 8:
                return S;
            case 9:
                return SSW;
            case 10:
                return SW;
            case 11:
                return WSW;
            case 12:
                return W;
            case 13:
                return WNW;
            case 14:
                return NW;
            case 15:
                return NNW;
            // Index 16 covers 349 to 359, wrapping back to north.
            case 16:
                return N;
        }

        // Shouldn't happen
        return N;
    }
}
