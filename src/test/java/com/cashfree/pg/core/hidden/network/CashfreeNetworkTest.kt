/*
 * Runs the checkout-configuration, subscription-payment and reconciliation requests against a
 * StandInServer and checks what reaches each listener. Asynchronous replies are turned into
 * CompletableFuture results that the test waits up to 20 seconds for. Reconciliation uses a
 * same-thread executor, so its listener has run before execute returns. Subscription payments take
 * their session header from CFPersistence, so each test that posts initialises it and sets the
 * session id first. The server and the single-thread executor are closed after every test.
 */
package com.cashfree.pg.core.hidden.network

import com.cashfree.backend.StandInServer
import com.cashfree.pg.core.api.CFSession
import com.cashfree.pg.core.api.base.CFPayment
import com.cashfree.pg.core.api.network.request.CFNetworkDetails
import com.cashfree.pg.core.api.network.request.INetworkDetails
import com.cashfree.pg.core.api.persistence.CFPersistence
import com.cashfree.pg.core.api.utils.CFErrorResponse
import com.cashfree.pg.core.hidden.network.request.SubsCardNetworkRequest
import com.cashfree.pg.core.hidden.network.request.SubsNetBankingNetworkRequest
import com.cashfree.pg.core.hidden.network.request.SubsUpiCollectNetworkRequest
import com.cashfree.pg.core.hidden.network.request.SubsUpiIntentNetworkRequest
import com.cashfree.pg.core.hidden.network.response.models.SubsReconResponse
import com.cashfree.pg.core.hidden.payment.model.request.InitiateSubsPaymentRequest
import com.cashfree.pg.core.hidden.payment.model.request.SubsCardPaymentRequest
import com.cashfree.pg.core.hidden.payment.model.request.SubsNetBankingPaymentRequest
import com.cashfree.pg.core.hidden.payment.model.request.SubsUpiCollectPaymentRequest
import com.cashfree.pg.core.hidden.payment.model.request.SubsUpiIntentPaymentRequest
import com.cashfree.pg.network.ResponseListener
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.AbstractExecutorService
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(RobolectricTestRunner::class)
class CashfreeNetworkTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own server and executor.
     */
    private val server = StandInServer()
    private val executor = Executors.newSingleThreadExecutor()
    private val context = RuntimeEnvironment.getApplication()

    private fun session(orderId: String, env: CFSession.Environment = CFSession.Environment.SANDBOX) =
        CFSession.CFSessionBuilder().setPaymentSessionID("session_1").setOrderId(orderId).setEnvironment(env).build()

    /**
     * Lets a test choose the default headers and the connectivity answer; each call returns a
     * fresh HashMap copy of the given map.
     */
    private fun details(headers: Map<String, String>, connected: Boolean) = object : INetworkDetails {
        override fun getDefaultHeaders() = HashMap(headers)
        override fun isNetworkConnected() = connected
    }

    @After
    fun stop() {
        server.close()
        executor.shutdownNow()
    }

    /**
     * Returns either the response text or the CFErrorResponse, whichever callback completes the
     * future first, and callers cast to the type they expect. A missing reply ends in a
     * TimeoutException after 20 seconds.
     */
    private fun config(details: INetworkDetails): Any {
        val result = CompletableFuture<Any>()
        CheckoutConfigRequestHandler.GET(object : CFPayment(session("order_1")) {}, executor)
            .execute(details, object : IConfigNetworkResponseListener {
                override fun onSuccess(response: String) { result.complete(response) }
                override fun onFailure(errorResponse: CFErrorResponse) { result.complete(errorResponse) }
            })
        return result.get(20, SECONDS)
    }

    @Test
    fun checkoutConfigurationReachesTheListenerOnEachOutcome() {
        // Before the server has session_1 registered, the request is answered with
        // session_invalid.
        assertEquals("session_invalid", (config(CFNetworkDetails(context, session("order_1"))) as CFErrorResponse).code)
        server.sessions["session_1"] = "order_1"
        // Once session_1 is mapped to order_1, the reply body carries both ids back.
        val body = JSONObject(config(CFNetworkDetails(context, session("order_1"))) as String)
        assertEquals("session_1", body.getString("payment_session_id"))
        assertEquals("order_1", body.getString("order_id"))

        // With no default headers the request is refused as session_missing; with connectivity
        // reported false it fails as network_connect_error.
        assertEquals("session_missing", (config(details(emptyMap(), true)) as CFErrorResponse).code)
        assertEquals("network_connect_error", (config(details(emptyMap(), false)) as CFErrorResponse).code)

        // The base URL is read before close and set again after it, so the next request goes to
        // the same address, where nothing answers any more, giving request_failed.
        val url = System.getProperty(StandInServer.BASE_URL_PROPERTY)
        server.close()
        System.setProperty(StandInServer.BASE_URL_PROPERTY, url)
        assertEquals("request_failed", (config(details(emptyMap(), true)) as CFErrorResponse).code)
    }

    /**
     * Adapts a ResponseListener to a future. A response completes it with the body. An error,
     * offline or after-retry report fails it with an AssertionError, which get rethrows wrapped in
     * ExecutionException. onStart, onFinish and onRequestCancelled leave it pending, so a
     * cancelled request shows up only as the 20-second timeout.
     */
    private fun post(send: (ResponseListener) -> Unit): JSONObject {
        val result = CompletableFuture<ByteArray>()
        send(object : ResponseListener {
            override fun onStart() {}
            override fun onFinish() {}
            override fun onError(bytes: ByteArray) { result.completeExceptionally(AssertionError(String(bytes))) }
            override fun onResponse(bytes: ByteArray) { result.complete(bytes) }
            override fun onNetworkNotConnected() { result.completeExceptionally(AssertionError("offline")) }
            override fun onRequestCancelled() {}
            override fun onErrorAfterRetry() { result.completeExceptionally(AssertionError("retries")) }
        })
        return JSONObject(String(result.get(20, SECONDS)))
    }

    @Test
    fun subscriptionPaymentsPostWithSessionHeadersAndUpiOnesCompress() {
        CFPersistence.getInstance().init(context)
        CFPersistence.getInstance().setPaymentSessionID("sub_session_9")
        // The sub session header checked below equals the id stored in CFPersistence, not anything
        // taken from this CFSession.
        val details = CFNetworkDetails(context, session("unused"))
        val env = CFSession.Environment.PRODUCTION
        val replies = listOf(
            post { SubsCardNetworkRequest(executor).execute(InitiateSubsPaymentRequest("s_card",
                SubsCardPaymentRequest("4111111111111111", "A B", "12", "30", "123"), env), details, it) },
            post { SubsNetBankingNetworkRequest(executor).execute(InitiateSubsPaymentRequest("s_nb",
                SubsNetBankingPaymentRequest("3044"), env), details, it) },
            post { SubsUpiCollectNetworkRequest(executor).execute(InitiateSubsPaymentRequest("s_collect",
                SubsUpiCollectPaymentRequest("a@upi"), env), details, it) },
            post { SubsUpiIntentNetworkRequest(executor).execute(InitiateSubsPaymentRequest("s_intent",
                SubsUpiIntentPaymentRequest(), env), details, it) })
        // As each reply reports, card and net banking go out on the link channel with identity
        // encoding, UPI collect on the collect channel and UPI intent on the link channel, both
        // gzip-encoded.
        assertEquals(
            listOf("s_card card link identity", "s_nb netbanking link identity",
                "s_collect upi collect gzip", "s_intent upi link gzip"),
            replies.map { "${it["subscription_id"]} ${it["payment_method"]} ${it["channel"]} ${it["content_encoding"]}" })
        // Every request carried the session id set in CFPersistence as x-sub-session-id.
        replies.forEach { assertEquals("sub_session_9", it.getString("x-sub-session-id")) }
        // The card number must not appear in any log line written under the SubsCardNetworkRequest
        // tag.
        assertFalse(ShadowLog.getLogsForTag("SubsCardNetworkRequest").any { "4111111111111111" in it.msg })
    }

    @Test
    fun paymentWithAnEmptySessionIsRefused() {
        CFPersistence.getInstance().init(context)
        CFPersistence.getInstance().setPaymentSessionID("")
        // The refusal arrives through onError, so get throws ExecutionException whose cause is the
        // AssertionError holding the error body as JSON text.
        val refused = assertThrows(ExecutionException::class.java) {
            post { SubsUpiIntentNetworkRequest(executor).execute(InitiateSubsPaymentRequest("s_1",
                SubsUpiIntentPaymentRequest(), CFSession.Environment.SANDBOX), CFNetworkDetails(context, session("x")), it) }
        }
        assertEquals("request_invalid", JSONObject(refused.cause!!.message!!).getString("code"))
    }

    /** Same-thread executor: the reply arrives before execute returns. */
    private val direct = object : AbstractExecutorService() {
        override fun execute(command: Runnable) = command.run()
        override fun shutdown() {}
        override fun shutdownNow() = mutableListOf<Runnable>()
        override fun isShutdown() = false
        override fun isTerminated() = false
        override fun awaitTermination(timeout: Long, unit: java.util.concurrent.TimeUnit) = true
    }

    /**
     * Returns the response, "failure" when onFailure fires, or null if no callback ran. No waiting
     * is needed because the direct executor runs the whole request on this thread.
     */
    private fun reconcile(orderId: String): Any? {
        var result: Any? = null
        SubsReconRequestHandler.GET(session(orderId), direct).execute(details(emptyMap(), true),
            object : ISubsReconResponseListener {
                override fun onSuccess(response: SubsReconResponse) { result = response }
                override fun onFailure() { result = "failure" }
            })
        return result
    }

    @Test
    fun reconciliationAnswersForTheSessionsSubscription() {
        CFPersistence.getInstance().init(context)
        CFPersistence.getInstance().setPaymentSessionID("sub_session_9")
        // Posts a payment for s_77 so reconciliation has a subscription to find; an id never
        // posted, such as s_unknown, ends in onFailure.
        post { SubsUpiIntentNetworkRequest(executor).execute(InitiateSubsPaymentRequest("s_77",
            SubsUpiIntentPaymentRequest(), CFSession.Environment.SANDBOX), CFNetworkDetails(context, session("x")), it) }

        val recon = reconcile("s_77") as SubsReconResponse
        assertEquals("s_77 PENDING", "${recon.subscriptionId} ${recon.paymentStatus}")
        // Changing the server's status for s_77 shows that each reconciliation reads the current
        // status.
        server.paymentStatuses["s_77"] = "SUCCESS"
        assertEquals("SUCCESS", (reconcile("s_77") as SubsReconResponse).paymentStatus)
        assertEquals("failure", reconcile("s_unknown"))
    }
}
