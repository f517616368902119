/*
 * Runs API calls from ApiUtil against TestServer, whose Store counts requests per path and can
 * make the next ones fail. The first test reads one answer through enqueue and a callback and
 * others through blocking execute, checking the decoded fields; the second counts requests while
 * failures are queued to check the retry limit.
 */
package com.peltanix.module_base.base_api;

import com.peltanix.module_base.base_api.res_data.ArticleListRes;
import com.peltanix.module_base.base_api.res_data.ProjectListRes;
import com.peltanix.module_base.base_api.res_data.TreeListRes;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_network.factory.ApiCall;
import com.peltanix.module_network.factory.ApiException;
import com.peltanix.zhiliao.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ApiCallTest {
    private Store store;

    @Before
    public void setUp() {
        store = TestServer.get().store();
    }

    @Test
    public void typedCallDecodesServerAnswer() throws Exception {
        AtomicReference<List<ProjectListRes>> tabs = new AtomicReference<>();
        ApiUtil.getProjectApi().listProjectsTab().enqueue(new ApiCall.Callback<List<ProjectListRes>>() {
            @Override
            public void onSuccess(List<ProjectListRes> data) {
                tabs.set(data);
            }

            @Override
            public void onError(ApiException e) {
                throw new AssertionError(e);
            }
        });
        // tabs stays null until onSuccess sets it, so this waits for the answer to arrive and be
        // decoded.
        TestServer.waitFor(() -> tabs.get() != null);
        assertEquals(2, tabs.get().size());
        assertEquals(1, tabs.get().get(0).getId());
        assertEquals("完整项目", tabs.get().get(0).getName());

        // execute blocks on the test thread and returns the decoded body, with no callback.
        ArticleListRes page = ApiUtil.getProjectApi().listProjects(1, "1").execute();
        assertEquals(1, page.getCurPage());
        assertEquals(2, page.getTotal());
        assertEquals("alice", page.getDatas().get(0).getAuthor());

        List<TreeListRes> navis = ApiUtil.getTreeApi().listNavis().execute();
        assertEquals(300, navis.get(0).getCid());
        assertEquals("https://developer.android.com/", navis.get(0).getArticles().get(0).getLink());
        assertNull(navis.get(0).getChildren());
    }

    @Test
    public void failingCallIsRetriedRetryCountTimes() throws Exception {
        String path = "project/tree/json"; // listProjectsTab has @RetryCount(3)
        // Counts are compared with this starting value, not zero, since requests made earlier may
        // already be counted.
        int before = store.hits(path);
        store.failNext(path, 3); // the first try and 2 retries fail, the last retry succeeds
        assertEquals(2, ApiUtil.getProjectApi().listProjectsTab().execute().size());
        // Three failed tries and the fourth that succeeds: 3 + 1 = 4 requests.
        assertEquals(before + 4, store.hits(path));

        store.failNext(path, 5); // more failures than retries: the error of the 4th request
        AtomicReference<ApiException> error = new AtomicReference<>();
        ApiUtil.getProjectApi().listProjectsTab().enqueue(new ApiCall.Callback<List<ProjectListRes>>() {
            @Override
            public void onSuccess(List<ProjectListRes> data) {
                fail("expected an error");
            }

            @Override
            public void onError(ApiException e) {
                error.set(e);
            }
        });
        TestServer.waitFor(() -> error.get() != null);
        // The error keeps the status of the last failed answer.
        assertEquals(503, error.get().getCode());
        // Four more: the first try and 3 retries, all failing, so 4 + 4 = 8; one of the 5 queued
        // failures is left.
        assertEquals(before + 8, store.hits(path));
        // Clears the failure still queued so it does not hit a later request to this path.
        store.failNext(path, 0);
    }
}
