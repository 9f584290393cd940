/*
 * An immutable pair of the tracker's status and request id, as ResponseParser builds it from a
 * JSON answer; either may be "" when the answer lacks that field.
 */
package com.velretia.sdk.net.config;

public class ApiResponse {
    private final String status;
    private final String requestId;

    public ApiResponse(String status, String requestId) {
        this.status = status;
        this.requestId = requestId;
    }

    public String getStatus() {
        return status;
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public String toString() {
        return "ApiResponse{status=" + status + ", requestId=" + requestId + "}";
    }
}
