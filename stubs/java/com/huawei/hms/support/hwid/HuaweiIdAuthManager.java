// Stand-in for the unserved Huawei account kit (HMS hwid): the sign-in service and its result. A sign-in is signed in
// with the ID token in the system property standin.huawei.account when the host names one, else cancelled.
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public final class HuaweiIdAuthManager {
    private HuaweiIdAuthManager() {
    }

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService() {
            @Override
            public Intent getSignInIntent() {
                return new Intent("com.huawei.hms.account.signIn");
            }
        };
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent intent) {
        String idToken = System.getProperty("standin.huawei.account");
        if (idToken == null) return new Task<>(null, new Exception("2012: sign in cancelled"));
        return new Task<>(new AuthHuaweiId(idToken), null);
    }
}
