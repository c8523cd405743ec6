/*
 * URL-shortening response with kind, id, long URL and status strings, exposed through four getters
 * and no setters.
 */
package com.solvevio.network.response;

/**
 * 구글 단축 URL 응답 데이터
 */
public class ResponseGoogleUrl extends BaseResponse{

    private String kind;
    private String id;
    private String longUrl;
    private String status;

    public String getId() {
        return id;
    }

    public String getKind() {
        return kind;
    }

    public String getLongUrl() {
        return longUrl;
    }

    public String getStatus() {
        return status;
    }
}
