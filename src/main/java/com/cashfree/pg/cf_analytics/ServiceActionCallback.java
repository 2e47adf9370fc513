/*
 * An IAction callback that routes a result back into CFAnalyticsService together with the payload
 * captured at creation. Kinds 0, 1 and 2 treat the payload as a PaymentEvent and the message as a
 * Boolean, reaching the stored, processed and finished handlers respectively. Any other kind
 * treats the payload as an event name and the message as a List of fetched events.
 */
package com.cashfree.pg.cf_analytics;

import com.cashfree.pg.base.IAction;
import com.cashfree.pg.cf_analytics.database.PaymentEvent;

import java.util.List;

public final class ServiceActionCallback implements IAction {

  public final int kind;
  public final CFAnalyticsService service;
  public final Object payload;

  public ServiceActionCallback(
      final CFAnalyticsService service,
      final Object payload,
        final int kind) {
    this.kind = kind;
    this.service = service;
    this.payload = payload;
  }

  @Override
  public final void onAction(final Object message) {
    switch (kind) {
      default: {
        final String eventName = (String) payload;
        CFAnalyticsService.onEventsFetched(service, eventName, (List) message);
        break;
      }
      case 0: {
        final PaymentEvent paymentEvent = (PaymentEvent) payload;
        CFAnalyticsService.onPaymentEventStored(service, paymentEvent, (Boolean) message);
        break;
      }
      case 1: {
          final PaymentEvent paymentEvent = (PaymentEvent) payload;
          CFAnalyticsService.onPaymentEventProcessed(service, paymentEvent, (Boolean) message);
          break;
      }
        case 2: {
          final PaymentEvent paymentEvent = (PaymentEvent) payload;
          CFAnalyticsService.onPaymentEventFinished(service, paymentEvent, (Boolean) message);
          break;
        }
    }
  }
}
