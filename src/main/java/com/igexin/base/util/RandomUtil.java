package com.igexin.base.util;

import java.security.SecureRandom;

/** Random numbers for ids. */
public final class RandomUtil {

    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomUtil() {
    }

    /** A random non-negative number of at most the given count of decimal digits. */
    public static int getRandomInt(int digits) {
        int bound = 1;
        for (int i = 0; i < digits && bound < 100000000; i++) {
            bound *= 10;
        }
        return RANDOM.nextInt(bound);
    }
}
