package com.ralsadex.person.baidu.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralsadex.person.baidu.Harness;
import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.entity.User;
import com.ralsadex.person.baidu.util.HttpUtil;
import com.ralsadex.person.baidu.util.SPUtils;

import java.net.ServerSocket;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.TrackerServer;

/**
 * Login through LoginViewModel and UserModule against the tracking-server stand-in: the result
 * arrives on the main thread, and UserModuleImpl remembers (in AccountDao) only accounts of role
 * user or device, never electrombiletest, per UI language; a saved API_URL that does not answer
 * falls back to the default address.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginViewModelTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private TrackerServer server;
    private LoginViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        Harness.reset();
        server = Harness.startServer();
        viewModel = new LoginViewModel();
    }

    @After
    public void tearDown() {
        server.stop();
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
        assertTrue(Harness.login(Harness.ACCOUNT, Harness.PASSWORD).isIsSuccess());
        assertTrue(Harness.login("13700000002", Harness.PASSWORD).isIsSuccess());

        ArrayList<User> users = viewModel.getRemeberAccountList();
        assertEquals(2, users.size());
        assertEquals(Harness.PASSWORD, users.get(0).getPassword());
        assertTrue(rememberedAccounts().contains(Harness.ACCOUNT));
        assertTrue(rememberedAccounts().contains("13700000002"));
        assertEquals("13700000002", viewModel.getRemeberUserName());
        assertEquals(Harness.PASSWORD, viewModel.getRemeberPassword());
    }

    @Test
    public void agentAndTestAccountsAreNotRemembered() throws Exception {
        assertTrue(Harness.login("agent01", Harness.PASSWORD).isIsSuccess());
        assertTrue(Harness.login("electrombiletest", Harness.PASSWORD).isIsSuccess());

        assertTrue(viewModel.getRemeberAccountList().isEmpty());
        assertEquals("", viewModel.getRemeberUserName());
        assertEquals("", viewModel.getRemeberPassword());
    }

    @Test
    public void accountsAreRememberedPerUiLanguage() throws Exception {
        assertTrue(Harness.login(Harness.ACCOUNT, Harness.PASSWORD).isIsSuccess());
        assertEquals(1, viewModel.getRemeberAccountList().size());

        RuntimeEnvironment.setQualifiers("fr");
        assertTrue(viewModel.getRemeberAccountList().isEmpty());
    }

    @Test
    public void unreachableApiUrlFallsBackToTheDefaultAddress() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        String closed = "http://127.0.0.1:" + socket.getLocalPort() + "/api/";
        socket.close();
        SPUtils.putString(context, "API_URL", closed);

        assertTrue(Harness.login(Harness.ACCOUNT, Harness.PASSWORD).isIsSuccess());
        assertEquals(server.baseUrl(), SPUtils.getString(context, "API_URL", ""));
        assertEquals(server.baseUrl(), HttpUtil.baseUrl);
    }

    @Test
    public void noAddressAnswering_givesTheAddressFailure() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        String closed = "http://127.0.0.1:" + socket.getLocalPort() + "/api/";
        socket.close();
        HttpUtil.baseUrl_src = closed;
        HttpUtil.baseUrl = closed;
        SPUtils.putString(context, "API_URL", "");

        OrderResult result = Harness.login(Harness.ACCOUNT, Harness.PASSWORD);

        assertFalse(result.isIsSuccess());
        assertEquals(context.getString(R.string.api_address_fail), result.getMsg());
        assertEquals(closed, SPUtils.getString(context, "API_URL", ""));
    }
}
