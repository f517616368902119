package com.peltanix.zhiliao.bean;

import java.util.Map;

/**
 * The answer of Alipay's PayTask.payV2: resultStatus "9000" is a completed payment.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
