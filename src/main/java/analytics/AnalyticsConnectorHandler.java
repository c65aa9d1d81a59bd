package analytics;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Hands out a logger and a registrar that forward to placeholders until the analytics connector
 * arrives, then to the ones built for it.
 */
public class AnalyticsConnectorHandler {
  /**
   * 在 {@code this} 上同步赋值；标记为 {@code volatile}，
   * 以便在同步块之外读取时也能看到最新的值。
  **/
  private volatile r5.b_2 registrar;
  private final l6.a_2<k5.a_2> analyticsConnector;
  private final List<r5.a_2> pendingListeners;
  private volatile q5.a_2 eventListener;

  public AnalyticsConnectorHandler(l6.a_2<k5.a_2> analyticsConnector) {
    // addListener checks for r5.c_2 as the registrar to decide whether to keep listeners for
    // replay.
    this(analyticsConnector, new r5.c_2(), new q5.f_2());
  }


  //region Connectivity

  private void registerConnectorListener(){
    analyticsConnector.a(this::onConnectorAvailable);
  }

  private void logEvent(String name, Bundle params) {
    eventListener.a(name, params);
  }

  private void addListener(r5.a_2 listener) {
    synchronized (this) {
      // 如果 registrar 仍是挂起的实现，则保留 listener，
      // 以便之后可以注册到真正的 registrar
      if (registrar instanceof r5.c_2) {
        // The list is replayed but never cleared once the connector arrives.
        pendingListeners.add(listener);
      }

      registrar.a(listener);
    }
  }

  private void onConnectorAvailable(l6.b_2 provider) {
    p5.f_2.f().b("AnalyticsConnector now available.");

    k5.a_2 connector = (k5.a_2) provider.get();
    // 将连接器包装为事件记录器。
    q5.e_2 connectorEventLogger = new q5.e_2(connector);

    ConnectorListener connectorListener = new ConnectorListener();
    // A null registration means neither origin accepted the listener; the starting registrar and
    // logger then stay in use.
    if (registerCrashlyticsListener(connector, connectorListener) != null) {
      p5.f_2.f().b("Registered Firebase Analytics listener.");

      q5.d_2 listenerRegistrar = new q5.d_2();
      q5.c_2 eventLogger = new q5.c_2(connectorEventLogger, 500, TimeUnit.MILLISECONDS);
      // Replay and the swap hold the same lock as addListener, so a listener added meanwhile is
      // either replayed or added to the new registrar.
      synchronized (this) {
        // 将挂起的监听器注册到新的 registrar。
        for (r5.a_2 listener : pendingListeners) {
          listenerRegistrar.a(listener);
        }

        connectorListener.setRegistrar(listenerRegistrar);
        connectorListener.setEventLogger(eventLogger);

        this.registrar = listenerRegistrar;
        this.eventListener = eventLogger;
      }
    } else {
      p5.f_2.f().k("Could not register Firebase Analytics listener; a listener is already registered.");
    }
  }

  private static k5.a_2.a_3 registerCrashlyticsListener(
      k5.a_2 connector, ConnectorListener connectorListener) {

    // The "clx" origin is tried first; "crash" is the fallback, and only success on the fallback
    // logs the update notice.
    k5.a_2.a_3 listenerRegistration =
        connector.b("clx", connectorListener);

    if (listenerRegistration == null) {
      p5.f_2.f().b("Could not register AnalyticsConnectorListener with Crashlytics origin.");
      listenerRegistration = connector.b("crash", connectorListener);
      if (listenerRegistration != null) {
        p5.f_2.f()
            .k(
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
  public q5.a_2 createEventListener() {
    // Reads eventListener on each call, so callers follow the swap done when the connector
    // arrives.
    return this::logEvent;
  }

  /**
   * 返回一个 registrar，它把监听器添加到当前的 registrar。
  **/
  public r5.b_2 createListenerRegistrar() {
    // Calls addListener each time, so listeners reach whichever registrar is current.
    return this::addListener;
  }
  //endregion

  public AnalyticsConnectorHandler(
      l6.a_2<k5.a_2> analyticsConnector,
      r5.b_2 registrar,
      q5.a_2 eventLogger) {
    this.analyticsConnector = analyticsConnector;
    this.registrar = registrar;
    this.pendingListeners = new ArrayList<>();
    this.eventListener = eventLogger;

    // Done after every field is set, so the callback finds them ready whenever it runs.
    this.registerConnectorListener();
  }
}
