/*
 * Decides a random hit for a probability between 0 and 1.
 */
package com.jaldavel.zeussdk.utils;

public class RandomUtil {

    /**
     * 传入0~1之间的浮点数
     */
    public static boolean hitChance(float chance) {
        chance = clamp(chance, 0, 1);
        int rand = (int) (System.currentTimeMillis()*Math.random()%1000);
        // rand is 0 to 999, so rand%100+1 is 1 to 100. With chance 0.25, values up to 25 hit;
        // chance 0 never hits and chance 1 always hits.
        return rand%100 + 1 <= chance * 100;
    }

    private static float clamp(float value,float min,float max) {
        if (value < min) {
            return min;
        }else if (value > max){
            return max;
        }
        return value;
    }
}
