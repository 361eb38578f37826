/*
 * Copies the launching Intent's "deviceId" and "iTempId" extras into a JPrintActivity that is
 * passed as an untyped target. The cast fails for any other object, and a missing iTempId extra
 * keeps the field's current value.
 */
package com.solravo.phonefilm2.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class JPrintActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        JPrintActivity substitute = (JPrintActivity) target;
        substitute.deviceId = substitute.getIntent().getStringExtra("deviceId");
        substitute.iTempId = substitute.getIntent().getIntExtra("iTempId", substitute.iTempId);
    }
}
