/*
 * Holds default timeouts in seconds and the retry-on-connection-failure flag, which NetUtil reads
 * once when it builds its client.
 */
package app.net;

public class NetConfig {

    //连接超时时间
    static int connectTimeoutSeconds = 30;
    //连接完成后的读取数据超时时间
    static int readTimeoutSeconds = 30;
    //连接完成后的写出数据超时时间
    static int writeTimeoutSeconds = 30;
    //失败重连
    static boolean retryOnConnectionFailure = true;

}
