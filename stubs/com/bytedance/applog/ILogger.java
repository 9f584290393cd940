// Stand-in for ByteDance's attribution SDK (an ad service, not rebuilt here): the logger it is handed.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable throwable);
}
