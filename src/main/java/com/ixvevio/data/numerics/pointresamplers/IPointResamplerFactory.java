/*
 * Factory contract returning a point resampler for given X and Y value classes.
 */
package com.ixvevio.data.numerics.pointresamplers;

public interface IPointResamplerFactory {
    IPointResampler createResampler(Class xType, Class yType);
}
