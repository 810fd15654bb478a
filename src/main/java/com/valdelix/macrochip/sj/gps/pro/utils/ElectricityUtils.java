/*
 * Turns a raw battery byte into volts and maps a voltage to a number of battery bars. control and
 * newPlane take the current bar count and return it unchanged or capped at the step the voltage
 * reaches. Neither method ever raises the count above the value passed in.
 */
package com.valdelix.macrochip.sj.gps.pro.utils;

public class ElectricityUtils {

    public static float toFloat(byte battery) {
        // Treats the byte as unsigned tenths of a volt. 41 gives 4.1, and 0xA5 gives 16.5 rather
        // than a negative value.
        return byteToInt(battery) / 10F;
    }

    /**
     * byte转换为int
     */
    private static int byteToInt(byte b) {
        return b & 0xFF;
    }

    /**
     * 电量控制，根据不同航拍机不同电池不同格数控制
     * @param electricity 电池电量
     * @param lastNumber 最大电量格数
     * @return 电量格数
     */
    public static int control(float electricity, int lastNumber) {
        //满电
        if (electricity >= 4.0F) {
            // Each step caps the count and leaves smaller counts alone. At 3.7 V, 6 bars become 4,
            // while 3 bars stay 3.
            if (lastNumber > 6) {
                lastNumber = 6;
            }
        } else if (electricity >= 3.8F) {
            if (lastNumber > 5) {
                lastNumber = 5;
            }
        } else if (electricity >= 3.6F) {
            if (lastNumber > 4) {
                lastNumber = 4;
            }
        } else if (electricity >= 3.5F) {
            if (lastNumber > 3) {
                lastNumber = 3;
            }
        } else if (electricity >= 3.4F) {
            if (lastNumber > 2) {
                lastNumber = 2;
            }
        } else if (lastNumber > 1) {
            lastNumber = 1;
        }
        return lastNumber;
    }

    public static int newPlane(float electricity, int lastNumber) {
        //满电
        if (electricity <= 4.5F) {
            if (electricity >= 3.9F) {
                // A count above a step's limit is set to that limit; counts at or below it stay as
                // they are.
                if (lastNumber > 5) {
                    lastNumber = 6;
                }
            } else if (electricity >= 3.6F) {
                if (lastNumber > 4) {
                    lastNumber = 5;
                }
            } else if (electricity >= 3.5F) {
                if (lastNumber > 3) {
                    lastNumber = 4;
                }
            } else if (electricity >= 3.4F) {
                if (lastNumber > 2) {
                    lastNumber = 3;
                }
            } else if (electricity < 3.2F && lastNumber > 1) {
                lastNumber = 1;
            }
        } else if (electricity <= 9.5F) {
            if (electricity >= 8.2F) {
                if (lastNumber > 5) {
                    lastNumber = 6;
                }
            } else if (electricity >= 7.6F) {
                if (lastNumber > 4) {
                    lastNumber = 5;
                }
            } else if (electricity >= 7.4F) {
                // Example: at 7.5 V the second band applies and 7.5 is at least 7.4, so 6 bars
                // become 4.
                if (lastNumber > 3) {
                    lastNumber = 4;
                }
            } else if (electricity >= 7.3F) {
                if (lastNumber > 2) {
                    lastNumber = 3;
                }
            } else if (electricity < 7.1F && lastNumber > 1) {
                lastNumber = 1;
            }
        } else {
            if (electricity >= 12.0F) {
                if (lastNumber > 5) {
                    lastNumber = 6;
                }
            } else if (electricity >= 11.5F) {
                if (lastNumber > 4) {
                    lastNumber = 5;
                }
            } else if (electricity >= 11.2F) {
                if (lastNumber > 3) {
                    lastNumber = 4;
                }
            } else if (electricity >= 10.9F) {
                if (lastNumber > 2) {
                    lastNumber = 3;
                }
            } else if (electricity < 10.2F && lastNumber > 1) {
                lastNumber = 1;
            }
        }
        return lastNumber;
    }
}
