/*
 * Robolectric tests that drive two request paths against TestBackend. One goes through LoginApi
 * from HttpStore: verify code, then login, then sync-login. The other goes through
 * UserBusinessController. Callbacks write into AtomicReference holders, and each assertion reads
 * them only after TestBackend.idle(). A holder stays null if its callback has not run by then.
 * Every test calls TestBackend.start() before anything else.
 */
package com.caldedex.controller.http;

import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.ContactListBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.login.api.LoginApi;
import com.yg.utils.RxUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.CompositeDisposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Both network layers against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayersTest {

    /**
     * The same number is used for the verify code, the login and the phone the synced account must
     * report.
     */
    private static final String PHONE = "13800000001";

    /**
     * Collects the subscriptions that every RxCallBack in the test instance makes.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();

    /** R2: verify code, login with the code the stand-in sent, then sync-login with the token. */
    private String login(String code) throws Exception {
        AtomicReference<String> token = new AtomicReference<>();
        // Holders let the anonymous callbacks pass results out, since they can capture only
        // effectively final locals.
        AtomicReference<String> failure = new AtomicReference<>();
        LoginApi api = HttpStore.getInstance().createApi(LoginApi.class);
        // Success is ignored here; only a failure message is kept, and it can be overwritten by a
        // later login failure.
        api.verifyCode(PHONE).compose(RxUtil.rxSchedulerHelper()).subscribe(new RxCallBack<Object>(disposable) {
            @Override
            public void success(Object o) {
            }

            @Override
            public void fail(int c, String message) {
                failure.set(message);
            }
        });
        // login reads TestBackend.server.lastCode(PHONE) below, so idle() comes first to let the
        // verify-code call finish before the code is looked up.
        TestBackend.idle();
        // A null code sends the code the server recorded for PHONE; anything else, e.g. "0000", is
        // sent as it stands.
        api.login(PHONE, code == null ? TestBackend.server.lastCode(PHONE) : code, "android")
                .compose(RxUtil.<AccountBean.DataBean>rxSchedulerHelper())
                .subscribe(new RxCallBack<AccountBean.DataBean>(disposable) {
                    @Override
                    public void success(AccountBean.DataBean data) {
                        token.set(data.access.token);
                    }

                    @Override
                    public void fail(int c, String message) {
                        failure.set(message);
                    }
                });
        TestBackend.idle();
        // Returns the token, or "failed: " plus the message. If neither callback ran, or the
        // message was null, the result is "failed: null".
        return token.get() != null ? token.get() : "failed: " + failure.get();
    }

    @Test
    public void loginWithTheSentCodeThenSyncLogin() throws Exception {
        TestBackend.start();
        String token = login(null);
        AtomicReference<AccountBean.DataBean> account = new AtomicReference<>();
        HttpStore.getInstance().createApi(LoginApi.class).getSyncLoginInfo(token)
                .compose(RxUtil.<AccountBean.DataBean>rxSchedulerHelper())
                .subscribe(new RxCallBack<AccountBean.DataBean>(disposable) {
                    @Override
                    public void success(AccountBean.DataBean data) {
                        account.set(data);
                    }

                    @Override
                    public void fail(int c, String message) {
                    }
                });
        TestBackend.idle();
        // The token serves as the assertion message, so a failed login's "failed: …" text appears
        // in the report.
        assertNotNull(token, account.get());
        assertEquals(PHONE, account.get().user.phone);
        assertTrue(account.get().baby_list.size() > 0);
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        TestBackend.start();
        // A refused code must arrive through fail(), which makes login return the "failed: "
        // prefix.
        assertTrue(login("0000").startsWith("failed: "));
    }

    /** R1: UserBusinessController → HttpBusinessStore → HttpProtocol, with RequestLogInterceptor. */
    @Test
    public void r1CallParsesItsBeanAndAnInvalidTokenReachesTheInvalidBranch() throws Exception {
        TestBackend.start();
        String token = login(null);
        AtomicReference<Object> members = new AtomicReference<>();
        AtomicReference<Object> invalid = new AtomicReference<>();
        // Both requests are issued before a single idle(), each writing its own holder.
        UserBusinessController.getInstance().getClassMember(token, "301", 0, listener(members));
        UserBusinessController.getInstance().getClassMember("no-such-token", "301", 0, listener(invalid));
        TestBackend.idle();
        // The holder's text is the assertion message, so a failure string shows what arrived. A
        // String in the holder would make the cast throw ClassCastException.
        assertTrue(String.valueOf(members.get()), ((ContactListBean) members.get()).data.size() > 0);
        // A bad token must end in onFail with exactly the message ErrorUtil.getuserInvalid()
        // returns.
        assertEquals(ErrorUtil.getuserInvalid(), invalid.get());
    }

    /**
     * Stores the bean on completion or the message on failure in one holder, so its type tells the
     * tests which callback ran.
     */
    private static Listener<ContactListBean> listener(AtomicReference<Object> result) {
        return new Listener<ContactListBean>() {
            @Override
            public void onStart(Object... args) {
            }

            @Override
            public void onComplete(ContactListBean data, Object... args) {
                result.set(data);
            }

            @Override
            public void onFail(String message, Object... args) {
                result.set(message);
            }
        };
    }
}
