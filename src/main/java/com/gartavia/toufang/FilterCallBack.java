package com.gartavia.toufang;

public interface FilterCallBack {
    /**
     * @param result 0: reported to the media, 1: filtered, not reported
     */
    void filterResult(int result);
}
