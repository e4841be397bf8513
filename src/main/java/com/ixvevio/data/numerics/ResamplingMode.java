/*
 * The declared order sets the ordinals: None 0, Min 1, Max 2, Auto 3.
 */
package com.ixvevio.data.numerics;

/**
 * How a series reduces more points than the pixels it is drawn across: not at all, to the
 * smallest or largest value per pixel column, or (Auto) to both.
 */
public enum ResamplingMode {
    None, Min, Max, Auto
}
