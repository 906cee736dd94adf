// Stand-in for the unserved Huawei account kit (HMS hwid): the sign-in service.
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

public interface HuaweiIdAuthService {
    Intent getSignInIntent();
}
