package com.ralneza.savewaterbharat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import backend.QuizBackend;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NetworkErrorsTest {
    private final String appUrl = StringConstant.mainUrl;
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;

    @After
    public void stopServer() {
        StringConstant.mainUrl = appUrl;
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void eachErrorGetsItsMessage() {
        String noInternet = "Cannot connect to Internet...Please check your connection!";
        assertEquals("Connection TimeOut! Please check your internet connection.",
                StringConstant.ErrorMessage(new TimeoutError()));
        assertEquals(noInternet, StringConstant.ErrorMessage(new NoConnectionError()));
        assertEquals("The server could not be found. Please try again after some time!!",
                StringConstant.ErrorMessage(new ServerError()));
        assertEquals(noInternet, StringConstant.ErrorMessage(new AuthFailureError()));
        assertEquals("Parsing error! Please try again after some time!!",
                StringConstant.ErrorMessage(new ParseError()));
    }

    @Test
    public void aTimeoutSendsTheRequestAgain() throws Exception {
        QuizBackend backend = new QuizBackend(Path.of("stubs/questions.tsv"));
        CountDownLatch resent = new CountDownLatch(1);
        // Volley's own two tries stall past its timeout; the screen's resend, the third request, is answered.
        serve(exchange -> {
            if (requests.incrementAndGet() <= 2) {
                try {
                    resent.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                exchange.close();
            } else {
                resent.countDown();
                backend.handle(exchange);
            }
        });
        Activity login = App.launch();
        App.register(login, "Asha", "9876543210", "Greenfield");
        Intent next = App.await(shadowOf(login)::getNextStartedActivity);
        assertNotNull("opened after the resend", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, requests.get());
    }

    @Test
    public void anyOtherErrorOnlyClosesTheDialog() throws Exception {
        serve(exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(500, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        Activity login = App.launch();
        App.register(login, "Asha", "9876543210", "Greenfield");
        App.await(() -> ShadowDialog.getLatestDialog().isShowing() ? null : true);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, requests.get());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private void serve(HttpHandler handler) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext(QuizBackend.PATH, handler);
        server.start();
        StringConstant.mainUrl = "http://127.0.0.1:" + server.getAddress().getPort() + QuizBackend.PATH;
    }
}
