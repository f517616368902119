package com.peltanix.zhiliao;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;

/**
 * Makes Alipay's stand-in (which never pays) answer paid ("9000"), for the tests that use it:
 * {@code @Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk.app")}.
 */
@Implements(value = PayTask.class, isInAndroidSdk = false)
public class PaidAlipay {
    @Implementation
    protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return Map.of("resultStatus", "9000");
    }
}
