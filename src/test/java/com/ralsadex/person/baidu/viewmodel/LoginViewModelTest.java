package com.ralsadex.person.baidu.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.entity.User;
import com.ralsadex.person.baidu.util.HttpUtil;
import com.ralsadex.person.baidu.util.SPUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xyz.tangram.arch.ModuleResult;

/**
 * Login through LoginViewModel and UserModule: the result arrives on the main thread, and
 * UserModuleImpl remembers (in AccountDao) only accounts of role user or device, never
 * electrombiletest, per UI language. The server answers auth/GetUserValidate as api.md #1 says.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginViewModelTest {

    private static final String PASSWORD = "family123";

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private LoginViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/auth/GetUserValidate", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Uri uri = Uri.parse(exchange.getRequestURI().toString());
                byte[] body = reply(uri.getQueryParameter("account"), uri.getQueryParameter("password")).getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        pointAt("http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
        viewModel = new LoginViewModel();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void pointAt(String baseUrl) {
        HttpUtil.baseUrl_src = baseUrl;
        HttpUtil.baseUrl = baseUrl;
    }

    /** Known accounts by role; any other account or password is refused. */
    private static String reply(String account, String md5Password) {
        try {
            JSONObject json = new JSONObject();
            String role = "13800000001".equals(account) ? "user"
                    : "13800000002".equals(account) ? "device"
                    : "agent01".equals(account) ? "agent"
                    : "electrombiletest".equals(account) ? "user" : null;
            if (role == null || !md5Password.equals(com.ralsadex.person.baidu.util.Md5Utils.encode(PASSWORD))) {
                return json.put("IsSuccess", false).put("Msg", "wrong account or password").toString();
            }
            JSONObject extra = new JSONObject().put("Account", account).put("UserId", "7")
                    .put("UIStyle", 1200).put("RoleCodes", "").put("Role", role);
            return json.put("IsSuccess", true).put("Msg", "token-1").put("ExtraData", extra).toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs in and idles the main looper until the result is delivered there. */
    private OrderResult login(String account, String password) throws InterruptedException {
        viewModel.loginResult.setValue(null);
        viewModel.login(account, password);
        long deadline = System.currentTimeMillis() + 20000;
        while (viewModel.loginResult.getValue() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        ModuleResult<OrderResult> result = viewModel.loginResult.getValue();
        assertNotNull("no login result delivered on the main thread", result);
        assertNotNull(result.data);
        return result.data;
    }

    private ArrayList<String> rememberedAccounts() {
        ArrayList<String> accounts = new ArrayList<>();
        for (User user : viewModel.getRemeberAccountList()) {
            accounts.add(user.getAccount());
        }
        return accounts;
    }

    @Test
    public void userAndDeviceAccountsAreRemembered() throws Exception {
        assertTrue(login("13800000001", PASSWORD).isIsSuccess());
        assertTrue(login("13800000002", PASSWORD).isIsSuccess());

        ArrayList<User> users = viewModel.getRemeberAccountList();
        assertEquals(2, users.size());
        assertEquals(PASSWORD, users.get(0).getPassword());
        assertTrue(rememberedAccounts().contains("13800000001"));
        assertTrue(rememberedAccounts().contains("13800000002"));
        assertEquals("13800000002", viewModel.getRemeberUserName());
        assertEquals(PASSWORD, viewModel.getRemeberPassword());

        assertTrue(viewModel.deleteRemeberAccount("13800000001"));
        assertEquals(1, viewModel.getRemeberAccountList().size());
        assertEquals("13800000002", viewModel.getRemeberAccountList().get(0).getAccount());
    }

    @Test
    public void agentAndTestAccountsAreNotRemembered() throws Exception {
        assertTrue(login("agent01", PASSWORD).isIsSuccess());
        assertTrue(login("electrombiletest", PASSWORD).isIsSuccess());

        assertTrue(viewModel.getRemeberAccountList().isEmpty());
        assertEquals("", viewModel.getRemeberUserName());
        assertEquals("", viewModel.getRemeberPassword());
    }

    @Test
    public void accountsAreRememberedPerUiLanguage() throws Exception {
        assertTrue(login("13800000001", PASSWORD).isIsSuccess());
        assertEquals(1, viewModel.getRemeberAccountList().size());

        RuntimeEnvironment.setQualifiers("fr");
        assertTrue(viewModel.getRemeberAccountList().isEmpty());
    }

    @Test
    public void refusedLoginIsNotRemembered_andShowsGenericMessage() throws Exception {
        OrderResult result = login("13800000001", "not-the-password");

        assertFalse(result.isIsSuccess());
        assertEquals(context.getString(R.string.zmnotnull), result.getMsg());
        assertTrue(viewModel.getRemeberAccountList().isEmpty());
    }

    @Test
    public void unreachableServerFallsBackToDefaultAddressThenFails() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        String closed = "http://127.0.0.1:" + socket.getLocalPort() + "/api/";
        socket.close();
        pointAt(closed);
        SPUtils.putString(context, "API_URL", "");

        OrderResult result = login("13800000001", PASSWORD);

        assertFalse(result.isIsSuccess());
        assertEquals(context.getString(R.string.api_address_fail), result.getMsg());
        assertEquals(closed, SPUtils.getString(context, "API_URL", ""));
        assertTrue(viewModel.getRemeberAccountList().isEmpty());
    }
}
