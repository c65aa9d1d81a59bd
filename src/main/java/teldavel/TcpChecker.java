/*
 * Probes a TCP endpoint given as "host:port": it connects, sends the payload followed by a
 * newline, waits for one reply line and records the connect time and round-trip time in a TcpBean.
 * The result starts as SUCCESS and is overwritten when the address is malformed or an exception
 * occurs. Each check() call writes the host and port fields from the URL before it uses them.
 */
package teldavel;

import com.jaldavel.zeussdk.teldavel.bean.BaseResultBean;
import com.jaldavel.zeussdk.teldavel.bean.TcpBean;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class TcpChecker {
    private final String url;
    private final int timeout;
    private final String payload;
    private String host;
    private int port = -1;

    public TcpChecker(String url, int timeout, String payload) {
        this.url = url;
        this.timeout = timeout;
        this.payload = payload;
    }

    public TcpBean check() {
        TcpBean result = new TcpBean();
        result.setUrl(url);
        result.setProtocol("TCP");
        result.setTimeout(timeout);
        // The content records the line exactly as sent, trailing newline included.
        result.setContent(payload + "\n");

        // Setting success first means the early returns and catch blocks only need to overwrite
        // it.
        BaseResultBean.Error.SUCCESS.packError(result);

        // expects "host:port"
        if (!url.matches(".*:\\d+")) {
            BaseResultBean.Error.URL_MALFORMED_ERROR.packError(result);
            return result;
        }
        // The split is at the last colon, so "::1:80" gives host "::1" and port 80.
        int portSeparator = url.lastIndexOf(":");
        host = url.substring(0, portSeparator);

        try {
            // Digits can still overflow an int, as in "h:99999999999"; that throws
            // NumberFormatException, which is only logged.
            port = Integer.parseInt(url.substring(portSeparator + 1));
        } catch (NumberFormatException e) {
            MCLogUtil.e("TeldaVel.TCP", "check tcp,parse port error");
        }
        if (port < 0) {
            BaseResultBean.Error.URL_MALFORMED_ERROR.packError(result);
            return result;
        }
        Socket socket = null;
        BufferedReader reader = null;
        BufferedWriter writer = null;
        try {
            // Connect time is measured from before the socket is created.
            long start = System.currentTimeMillis();
            socket = new Socket();
            // The timeout bounds the connect and, as the read timeout, the wait for the reply line.
            socket.connect(new InetSocketAddress(host, port), timeout);
            socket.setSoTimeout(timeout);
            writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
            reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            // connect has already thrown if it failed, so this check only guards the timing
            // record.
            if (socket.isConnected() && !socket.isClosed()) {
                long cost = System.currentTimeMillis() - start;
                MCLogUtil.v("TeldaVel.TCP", String.format("tcp connect time:%s", cost));
                result.setConnectTime(cost);
            }
            // The clock restarts so the round-trip time covers only the payload write and reading
            // one line.
            start = System.currentTimeMillis();
            writer.write(payload + "\n");
            writer.flush();
            // readLine blocks until a newline arrives or the stream ends (null); a timeout raises
            // SocketTimeoutException, an IOException. A null reply still counts as success.
            String msg = reader.readLine();
            MCLogUtil.v("TeldaVel.TCP", String.format("tcp connect pong:%s", msg));
            long rtt = System.currentTimeMillis() - start;
            MCLogUtil.v("TeldaVel.TCP", String.format("tcp rtt:%s", rtt));
            result.setRtt(rtt);
            // The finally block closes these again on every path.
            reader.close();
            writer.close();
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
            MCLogUtil.e("TeldaVel.TCP", "tcp check ioexception");
            BaseResultBean.Error.IO_ERROR.packError(result);
        } catch (Exception e) {
            e.printStackTrace();
            MCLogUtil.e("TeldaVel.TCP", "tcp check exception");
            BaseResultBean.Error.UNKNOWN_ERROR.packError(result);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
