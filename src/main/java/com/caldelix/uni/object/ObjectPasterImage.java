/*
 * Holds two public int fields, pasterS and pasterB, both starting at 0.
 */
package com.caldelix.uni.object;

public class ObjectPasterImage {
    public int pasterS = 0;
    public int pasterB = 0;
}
