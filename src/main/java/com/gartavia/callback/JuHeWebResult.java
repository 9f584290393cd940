package com.gartavia.callback;

public interface JuHeWebResult {
    /**
     * @param response the body of the answer, null on any failure
     */
    void result(String response);
}
