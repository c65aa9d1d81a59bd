/*
 * Sends log messages to a remote log service through the producer library. init builds a config
 * tagged with game and user identity, with batching, timeout and on-disk persistence settings,
 * then creates the client. log wraps each message as one record and hands it to that client. A
 * callback keeps a running total of sent bytes and writes each send result to the local verbose
 * log.
 */
package app.logging;

import android.content.Context;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import app.init.AccountModel;

import java.io.File;

public class AliyunLogReporter implements LogReporter {
    /** The log service the records go to. */
    public static String endpoint = "https://cn-hongkong.log.aliyuncs.com";

    /**
     * Stays null until init succeeds; if construction throws, log silently drops every message.
     */
    private LogProducerClient producer = null;
    /**
     * Running sum of uncompressed bytes reported by the send callback, used only in the verbose
     * trace.
     */
    private long loggedBytes = 0;

    @Override
    public void init(Context context) {
        try {
            LogProducerConfig config = new LogProducerConfig(
                    context,
                    endpoint,
                    "zeussdk-log",
                    "zeussdk-log",
                    // TODO 自己申请的accessid
                    "YOUR_ACCESS_KEY_ID",
                    // TODO 自己申请的accesskey
                    "YOUR_ACCESS_KEY_SECRET",
                    ""
            );
            config.setTopic("zeus-client-android");
            config.addTag("game_id", MCConstant.GAME_ID);
            config.addTag("game_name", MCConstant.GAME_NAME);
            // Needs AccountModel's userInfo set before init, and the id is fixed in the tag for
            // this client's lifetime.
            config.addTag("userid", AccountModel.getInstance().userInfo.getUserId());
            config.addTag("sdk_version", "2.18.8");
            // Batches are bounded by 1048576 bytes, 1024 records and the 3000 timeout.
            config.setPacketLogBytes(1048576);
            config.setPacketLogCount(1024);
            config.setPacketTimeout(3000);
            config.setMaxBufferLimit(64 * 1024 * 1024);
            config.setSendThreadCount(1);
            config.setConnectTimeoutSec(10);
            config.setSendTimeoutSec(10);
            config.setDestroyFlusherWaitSec(2);
            config.setDestroySenderWaitSec(2);
            config.setCompressType(1);
            config.setNtpTimeOffset(3);
            config.setMaxLogDelayTime(7 * 24 * 3600);
            config.setDropDelayLog(0);
            config.setDropUnauthorizedLog(0);
            config.setCallbackFromSenderThread(false);
            // Unsent records are kept in a file under the app's files directory, capped at 10
            // files of 1048576 bytes and 65536 records.
            config.setPersistent(1);
            config.setPersistentFilePath(context.getFilesDir() + String.format("%s%s", File.separator, "zeus_log_data.dat"));
            config.setPersistentForceFlush(0);
            config.setPersistentMaxFileCount(10);
            config.setPersistentMaxFileSize(1048576);
            config.setPersistentMaxLogCount(65536);

            LogProducerCallback callback = new LogProducerCallback() {
                @Override
                public void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes) {
                    // Adding before the trace makes the printed total include this send.
                    loggedBytes += logBytes;
                    MCLogUtil.verboseWithoutReport("AliyunLogReporter", String.format("resultCode: %d, reqId: %s, errorMessage: %s, logBytes: %d, compressedBytes: %d, totalBytes: %d",
                            resultCode, reqId, errorMessage, logBytes, compressedBytes, loggedBytes));
                }
            };
            producer = new LogProducerClient(config, callback);
        } catch (LogProducerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void log(String message) {
        // Each message becomes one record holding a single field named single-log.
        Log log = new Log();
        log.putContent("single-log", message);
        if (producer != null) {
            producer.addLog(log);
        }
    }
}
