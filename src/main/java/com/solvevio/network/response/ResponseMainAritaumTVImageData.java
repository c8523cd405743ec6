/*
 * Carries one string flag with a getter and setter; the field is package-private, so classes in
 * this package can also read it directly.
 */
package com.solvevio.network.response;

public class ResponseMainAritaumTVImageData extends BaseResponse {
    String flagAritaumTVLiveYn;

    public String getFlagAritaumTVLiveYn() {
        return flagAritaumTVLiveYn;
    }

    public void setFlagAritaumTVLiveYn(String flagAritaumTVLiveYn) {
        this.flagAritaumTVLiveYn = flagAritaumTVLiveYn;
    }
}
