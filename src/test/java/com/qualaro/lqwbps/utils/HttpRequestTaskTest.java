/*
 * Checks HttpRequestTask end to end. Each test builds a request and constructs an anonymous task
 * whose onResult copies its arguments into a Reply. It then waits until done is set and asserts on
 * the result and on what the backend inherited from AppTestBase recorded. Three constructors are
 * used: a ProcRequest object, raw JSON plus a flag for the company route, and photo paths plus a
 * company id. One test points the static RequestConfig.server at a bare socket to see how a reply
 * that is not HTTP is reported.
 */
package com.qualaro.lqwbps.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.lqwbps.AppTestBase;
import com.qualaro.lqwbps.entity.CarTypeEntity;
import com.qualaro.lqwbps.request.CompanyProcRequest;
import com.qualaro.lqwbps.request.ProcRequest;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HttpRequestTaskTest extends AppTestBase {

    /** What a task handed to onResult. */
    static class Reply<T> {
        List<T> results;
        /**
         * The message argument of onResult, which carries the server's text on success as well as
         * on failure; only send copies it.
         */
        String error;
        boolean success;
        /**
         * Set in each onResult after the other fields; the tests wait on it before reading them.
         */
        boolean done;
    }

    @Test
    public void queryParsesTheRowsIntoEntities() throws Exception {
        Reply<CarTypeEntity> reply = new Reply<>();
        // The task is never stored or started by the test, so the request must go out from
        // construction alone, with onResult as the only way back.
        new HttpRequestTask<CarTypeEntity>(new ProcRequest("Query", "QSP_GET_VEHICLETYPE")) {
            @Override
            public void onResult(List<CarTypeEntity> results, String error, boolean isSuccess) {
                reply.results = results;
                reply.success = isSuccess;
                reply.done = true;
            }
        };
        waitUntil(() -> reply.done);
        assertTrue(reply.success);
        // No parameters are sent, so the three rows and the second model come from the backend's
        // data for this procedure.
        assertEquals(3, reply.results.size());
        assertEquals("6.8米", reply.results.get(1).getVehiclemodel());
    }

    @Test
    public void modifyHandsOnTheServersMessage() throws Exception {
        loginAs("13800000001");
        ProcRequest request = new ProcRequest("Modify", "USP_UPDATE_LOADSTATE_APP");
        request.addParam("userid", "D1001");
        request.addParam("loadstate", 2);
        Reply<String> reply = send(request.toJson(), false);
        assertTrue(reply.success);
        // On success the message argument holds the server's confirmation text rather than null.
        assertEquals("保存成功", reply.error);
        assertEquals("2", backend.find("users", "userid", "D1001").getString("loadstate"));
    }

    @Test
    public void companyRequestGoesToTheTmsServiceAndSavedBecomesANumber() throws Exception {
        loginAs("13800000002");
        CompanyProcRequest request = new CompanyProcRequest("50729", "USP_ADD_OpinionInfo");
        request.addParam("userid", "D1002");
        request.addParam("opinioncontent", "很好");
        Reply<String> reply = send(request.toJsonString(), true);
        assertTrue(reply.success);
        // Here the message is itself JSON, an array whose first object holds num; getIntValue
        // reads it as an int, so one saved row gives 1.
        assertEquals(1, JSON.parseArray(reply.error).getJSONObject(0).getIntValue("num"));
        JSONObject call = backend.callsOf("USP_ADD_OpinionInfo").get(0);
        assertEquals("50729", call.getString("companyid"));
        assertEquals("很好", call.getJSONObject("pars").getString("opinioncontent"));
    }

    @Test
    public void refusedCallReportsTheServersMessage() throws Exception {
        ProcRequest request = new ProcRequest("Query", "QSP_GET_LOGIN_APP");
        request.addParam("usermb", "13800000001");
        request.addParam("pwd", "bad");
        Reply<String> reply = send(request.toJson(), false);
        assertFalse(reply.success);
        assertEquals("手机号或密码错误", reply.error);
    }

    @Test
    public void aReplyThatIsNotHttpIsAFailure() throws Exception {
        // Port 0 lets the system pick a free port. If no connection comes, closing the server at
        // the end makes accept throw, which the thread ignores, so it still ends.
        try (java.net.ServerSocket server = new java.net.ServerSocket(0)) {
            new Thread(() -> {
                try (java.net.Socket client = server.accept()) {
                    client.getOutputStream().write("HELLO\r\n\r\n".getBytes());
                } catch (java.io.IOException ignored) {
                }
            }).start();
            // This is a static setting, so the request below goes to the bare socket instead of
            // the test backend.
            com.qualaro.lqwbps.request.RequestConfig.server = "http://localhost:" + server.getLocalPort();
            Reply<String> reply = send(new ProcRequest("Query", "QSP_GET_VEHICLETYPE").toJson(), false);
            assertFalse(reply.success);
            // A malformed reply is reported with the raw text received; reply.error doubles as the
            // assertion's failure message.
            assertTrue(reply.error, reply.error.contains("HELLO"));
        }
    }

    @Test
    public void photosAreUploadedAndTheirPathsJoined() throws Exception {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File photo = File.createTempFile("photo", ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // Each file starts FF D8, then i (0 or 1) to tell the two apart, then CR LF.
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) i, 0x0D, 0x0A});
            }
            paths.add(photo.getPath());
        }
        Reply<String> reply = new Reply<>();
        new HttpRequestTask<String>(paths, "50729") {
            @Override
            public void onResult(List<String> results, String error, boolean isSuccess) {
                reply.results = results;
                reply.success = isSuccess;
                reply.done = true;
            }
        };
        waitUntil(() -> reply.done);
        assertTrue(reply.success);
        // The single result joins the stored names with "@", so two uploads give a string like
        // "x@y" and two parts.
        String[] stored = reply.results.get(0).split("@");
        assertEquals(2, stored.length);
        // The files keep their bytes, line ends included; the order of the parts is the uploader's.
        assertEquals(1, backend.files.get(stored[0])[2] + backend.files.get(stored[1])[2]);
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8, 0x0D, 0x0A}, new byte[]{backend.files.get(stored[0])[0], backend.files.get(stored[0])[1], backend.files.get(stored[0])[3], backend.files.get(stored[0])[4]});
        assertEquals("50729", backend.callsOf("UploadImage").get(0).getJSONObject("pars").getString("companyid"));
    }

    /**
     * Sends raw request JSON; tms selects the company route, as in the company test.
     */
    private Reply<String> send(String json, boolean tms) throws Exception {
        Reply<String> reply = new Reply<>();
        new HttpRequestTask<String>(json, tms) {
            @Override
            public void onResult(List<String> results, String error, boolean isSuccess) {
                reply.results = results;
                reply.error = error;
                reply.success = isSuccess;
                reply.done = true;
            }
        };
        waitUntil(() -> reply.done);
        return reply;
    }
}
