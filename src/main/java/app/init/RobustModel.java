/*
 * Fetches remote robustness settings and applies two independent parts: network dial testing and
 * remote log reporting. Each part is switched on when the device is in the white list or wins a
 * random draw at the configured sampling rate, and each decision is written to the log callback.
 * Dial tests start at most once per process through a static flag. Each host result becomes a
 * tracking event that is force-tracked through ThinkingTracker. Log reporting is enabled or
 * disabled again on every successful fetch.
 */
package app.init;

import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.teldavel.bean.BaseResultBean;
import com.jaldavel.zeussdk.net.service.dto.RobustInfoDto;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.TeldaVelEvent;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.RandomUtil;

import app.logging.LogManager;
import app.thinkinganalytics.ThinkingTracker;
import zeus.account.AccountApi;
import zeus.api.control.MCApiFactoryControl;

import java.util.LinkedList;
import java.util.List;

import probe.DialTestManager;
import probe.ZDialTestTarget;

public class RobustModel {


    private static RobustModel instance = null;

    /**
     * only do dial test once
     */
    private static boolean teldaVelDone = false;

    private RobustModel() {
    }

    public static RobustModel getInstance() {
        if (instance == null) {
            instance = new RobustModel();
        }
        return instance;
    }


    /**
     * Picks the event name by comparing the result's error code with SUCCESS's code; any other
     * code is reported as network_test_failed. The same name and properties are logged, sent to
     * the log callback and force-tracked. getLogCallback() is used without a null check, so a log
     * callback must be registered first.
     */
    private static void reportTeldaVelResult(BaseResultBean result) {

        TeldaVelEvent teldaVelEvent = TeldaVelEvent.EventConverter.convert(result);

        String event = result.getError() == BaseResultBean.Error.SUCCESS.getCode() ?
                "network_test_success" : "network_test_failed";

        String properties = teldaVelEvent.toJsonString();

        MCLogUtil.e("MCRobustModel", String.format("push thinking event:%s,properties:%s",
                event, properties));
        MCCallbackBean.getInstance().getLogCallback().onLogResult("dial test one host result",
                "MCRobustModel", String.format("push thinking event:%s,properties:%s",
                        event, properties));
        ThinkingTracker.getInstance().forceTrack(event, properties);
    }

    /**
     * A whitelisted device always enables logging; any other device enables it only when the
     * random draw hits. On enable, LogManager is started with the activity from
     * MCApiFactoryControl before setEnabled(true). Otherwise it is disabled, so a later fetch can
     * switch logging off.
     */
    private void applyLogReportConf(RobustInfoDto.LogReportConf conf) {

        boolean ifInWhiteList = conf.isIn_white_list();
        float sampleRate = conf.getSampling_rate();
        // The draw is made even for whitelisted devices, so the logged hit value is always
        // present.
        boolean ifHit = RandomUtil.hitChance(sampleRate);

        MCCallbackBean.getInstance().getLogCallback().onLogResult(
                "remote log params",
                "MCRobustModel",
                String.format("is in white list:%s\nsample rate:%.2f\nhit:%s",
                        ifInWhiteList, sampleRate, ifHit
                ));

        if (ifInWhiteList || ifHit) {
            LogManager.getInstance().start(MCApiFactoryControl.getInstance().getActivity());
            LogManager.getInstance().setEnabled(true);
        } else {
            LogManager.getInstance().setEnabled(false);
        }
    }


    private void applyTeldaVelConf(RobustInfoDto.TeldaVelConf conf) {

        boolean ifInWhiteList = conf.isIn_white_list();
        float sampleRate = conf.getSampling_rate();
        boolean ifHit = RandomUtil.hitChance(sampleRate);

        MCCallbackBean.getInstance().getLogCallback().onLogResult(
                "dial test params",
                "MCRobustModel",
                String.format("is in white list:%s\nsample rate:%.2f\nhit:%s",
                        ifInWhiteList, sampleRate, ifHit
                ));
        if (ifInWhiteList || ifHit) {

            // The flag is checked only after the white-list and hit test, so a config that does
            // not enable testing leaves it unset for a later fetch.
            if (teldaVelDone) {
                return;
            }

            teldaVelDone = true;

            List<ZDialTestTarget> targets = new LinkedList<>();

            // Builds one target per dial case, copying path, protocol, method, timeout and
            // content. An empty target list is still handed to the manager.
            for (RobustInfoDto.DialCase dialCase : conf.getTargets()) {
                targets.add(new ZDialTestTarget.Builder()
                        .setPath(dialCase.getPath())
                        .setProtocol(dialCase.getProtocol())
                        .setMethod(dialCase.getMethod())
                        .setTimeout(dialCase.getTimeout())
                        .setContent(dialCase.getContent())
                        .build());
            }

            // The second argument is 60 * 1000 = 60000, one minute when read as milliseconds.
            // reportTeldaVelResult receives each result.
            DialTestManager.getInstance()
                    .startTeldaVel(targets, 60 * 1000,
                            RobustModel::reportTeldaVelResult);

        }

    }


    /**
     * Only the success path applies settings. A failure is logged and leaves logging and dial-test
     * state unchanged. Both sections are read without null checks by the apply methods, and dial
     * testing is applied before log reporting.
     */
    public void fetchRobustConfig() {
        AccountApi.fetchRobustInfo(new AccountApi.TypedResultListener<RobustInfoDto.RobustConf>() {
            @Override
            public void onFailure(int error_no, String error_message) {
                MCLogUtil.e("MCRobustModel", String.format("getRobustInfo error,error_no:%d,error_message:%s",
                        error_no, error_message));
            }

            @Override
            public void onSuccess(RobustInfoDto.RobustConf data) {

                RobustInfoDto.TeldaVelConf teldaVelInfo = data.getDial_testing_info();
                RobustInfoDto.LogReportConf logReportInfo = data.getLog_config_info();

                applyTeldaVelConf(teldaVelInfo);

                applyLogReportConf(logReportInfo);

            }
        });
    }


}
