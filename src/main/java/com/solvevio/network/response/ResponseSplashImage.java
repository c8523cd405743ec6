/*
 * Carries the introImage data, returned as SplashImageData by getSplashImage.
 */
package com.solvevio.network.response;

import com.solvevio.data.SplashImageData;

public class ResponseSplashImage extends BaseResponse {
    private SplashImageData introImage;

    public SplashImageData getSplashImage() {
        return introImage;
    }
}
