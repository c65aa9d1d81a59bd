/*
 * Connects Crashlytics breadcrumb and analytics-event interfaces to an analytics connector that
 * may only become available later. Until it arrives, the default constructor's
 * DisabledBreadcrumbSource takes listeners, which addListener also queues in pendingListeners, and
 * events go to the initial logger. When whenAvailable delivers the connector, a ConnectorListener
 * is registered under the "clx" origin, falling back to "crash". On success, the queued listeners
 * are replayed into a new receiver, and registrar and eventLogger are swapped under the object
 * lock. The facades from createEventLogger and createListenerRegistrar read those fields on every
 * call, so they follow the swap.
 */
package analytics;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.analytics.BlockingAnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.analytics.BreadcrumbAnalyticsEventReceiver;
import com.google.firebase.crashlytics.internal.analytics.CrashlyticsOriginAnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.analytics.UnavailableAnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.crashlytics.internal.breadcrumbs.DisabledBreadcrumbSource;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AnalyticsConnectorHandler {
  /**
   * 在 {@code this} 上同步赋值；标记为 {@code volatile}，
   * 以便在同步块之外读取时也能看到最新的值。
  **/
  private volatile BreadcrumbSource registrar;
  /**
   * Source of the connector; its whenAvailable handler is registered once, at the end of the
   * constructor.
   */
  private final Deferred<AnalyticsConnector> analyticsConnector;
  /**
   * Guarded by this; holds listeners added while the registrar is a DisabledBreadcrumbSource, for
   * replay into the new receiver once the connector registers.
   */
  private final List<BreadcrumbHandler> pendingListeners;
  /**
   * Read without locking in logEvent, so volatile makes the swap in onConnectorAvailable visible
   * to later events.
   */
  private volatile AnalyticsEventLogger eventLogger;

  public AnalyticsConnectorHandler(Deferred<AnalyticsConnector> analyticsConnector) {
    // addListener checks for DisabledBreadcrumbSource as the registrar to decide whether to keep
    // listeners for replay.
    this(analyticsConnector, new DisabledBreadcrumbSource(), new UnavailableAnalyticsEventLogger());
  }


  //region Connectivity

  private void registerConnectorListener(){
    analyticsConnector.whenAvailable(this::onConnectorAvailable);
  }

  private void logEvent(String name, Bundle params) {
    // Before the connector registers, this goes to the constructor's logger, an
    // UnavailableAnalyticsEventLogger by default.
    eventLogger.logEvent(name, params);
  }

  private void addListener(BreadcrumbHandler listener) {
    // Shares the lock with the swap in onConnectorAvailable, so a listener cannot slip in after
    // the replay loop but before the new registrar is set, which would leave it only on the old
    // source.
    synchronized (this) {
      // 如果 registrar 仍是挂起的实现，则保留 listener，
      // 以便之后可以注册到真正的 registrar
      if (registrar instanceof DisabledBreadcrumbSource) {
        pendingListeners.add(listener);
      }

      registrar.registerBreadcrumbHandler(listener);
    }
  }

  private void onConnectorAvailable(Provider<AnalyticsConnector> provider) {
    Logger.getLogger().d("AnalyticsConnector now available.");

    AnalyticsConnector connector = provider.get();
    // 将连接器包装为事件记录器。
    CrashlyticsOriginAnalyticsEventLogger connectorEventLogger = new CrashlyticsOriginAnalyticsEventLogger(connector);

    ConnectorListener connectorListener = new ConnectorListener();
    // A null handle means both the "clx" and "crash" origins were refused, so the initial
    // registrar and logger stay in place.
    if (registerCrashlyticsListener(connector, connectorListener) != null) {
      Logger.getLogger().d("Registered Firebase Analytics listener.");

      BreadcrumbAnalyticsEventReceiver listenerRegistrar = new BreadcrumbAnalyticsEventReceiver();
      BlockingAnalyticsEventLogger eventLogger = new BlockingAnalyticsEventLogger(connectorEventLogger, 500, TimeUnit.MILLISECONDS);
      // Replay and field swap run in one locked block, so every queued listener is on the new
      // receiver before addListener starts using that receiver directly.
      synchronized (this) {
        // 将挂起的监听器注册到新的 registrar。
        for (BreadcrumbHandler listener : pendingListeners) {
          listenerRegistrar.registerBreadcrumbHandler(listener);
        }

        // The listener gets the same receiver and logger that become this handler's fields.
        connectorListener.setRegistrar(listenerRegistrar);
        connectorListener.setEventLogger(eventLogger);

        this.registrar = listenerRegistrar;
        this.eventLogger = eventLogger;
      }
    } else {
      // Listeners stay queued and events keep going to the initial logger.
      Logger.getLogger().w("Could not register Firebase Analytics listener; a listener is already registered.");
    }
  }

  /**
   * Tries origin "clx" first and tries "crash" only when that returns null, warning if the
   * fallback succeeds; returns null when both fail.
   */
  private static AnalyticsConnector.AnalyticsConnectorHandle registerCrashlyticsListener(
      AnalyticsConnector connector, ConnectorListener connectorListener) {

    AnalyticsConnector.AnalyticsConnectorHandle listenerRegistration =
        connector.registerAnalyticsConnectorListener("clx", connectorListener);

    if (listenerRegistration == null) {
      Logger.getLogger().d("Could not register AnalyticsConnectorListener with Crashlytics origin.");
      listenerRegistration = connector.registerAnalyticsConnectorListener("crash", connectorListener);
      if (listenerRegistration != null) {
        Logger.getLogger()
            .w(
                "A new version of the Google Analytics for Firebase SDK is now available. "
                    + "For improved performance and compatibility with Crashlytics, "
                    + "please update to the latest version.");
      }
    }
    return listenerRegistration;
  }

  //endregion

  //region interface
  /**
   * 返回一个事件记录器，它把事件转发给当前的事件记录器。
  **/
  public AnalyticsEventLogger createEventLogger() {
    // Reads eventLogger on each call, so callers follow the swap done when the connector
    // arrives.
    return this::logEvent;
  }

  /**
   * 返回一个 registrar，它把监听器添加到当前的 registrar。
  **/
  public BreadcrumbSource createListenerRegistrar() {
    // Each call on the returned source runs addListener, which uses whatever registrar is current
    // at that moment.
    return this::addListener;
  }
  //endregion

  public AnalyticsConnectorHandler(
      Deferred<AnalyticsConnector> analyticsConnector,
      BreadcrumbSource registrar,
      AnalyticsEventLogger eventLogger) {
    this.analyticsConnector = analyticsConnector;
    this.registrar = registrar;
    this.pendingListeners = new ArrayList<>();
    this.eventLogger = eventLogger;

    // Runs last, so both fields and pendingListeners are set before the connector handler can use
    // them.
    this.registerConnectorListener();
  }
}
