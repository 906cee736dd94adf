// Stand-in for the unserved Huawei account kit (HMS hwid): builds the sign-in parameters, which the stand-in does not keep.
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParamsHelper {
    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
    }

    public HuaweiIdAuthParamsHelper setId() {
        return this;
    }

    public HuaweiIdAuthParamsHelper setEmail() {
        return this;
    }

    public HuaweiIdAuthParamsHelper setProfile() {
        return this;
    }

    public HuaweiIdAuthParamsHelper setIdToken() {
        return this;
    }

    public HuaweiIdAuthParamsHelper setAccessToken() {
        return this;
    }

    public HuaweiIdAuthParams createParams() {
        return new HuaweiIdAuthParams();
    }
}
