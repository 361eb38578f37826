/*
 * Fills an EpsonPrintActivity's public fields from the launching Intent's extras. The string
 * extras "filePath" and "deviceId" are read directly. The int extra "iTempId" falls back to the
 * field's current value.
 */
package com.solravo.phonefilm_devia.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class EpsonPrintActivity$$ARouter$$Autowired implements ISyringe {
    public SerializationService serializationService;

    @Override
    public void inject(Object target) {
        // The service is looked up through the ARouter singleton on every inject call, before any
        // field is filled.
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        EpsonPrintActivity substitute = (EpsonPrintActivity)target;
        substitute.filePath = substitute.getIntent().getStringExtra("filePath");
        substitute.deviceId = substitute.getIntent().getStringExtra("deviceId");
        // The current tempId is passed as the default, so a missing "iTempId" extra leaves the
        // field unchanged instead of overwriting it with 0.
        substitute.tempId = substitute.getIntent().getIntExtra("iTempId", substitute.tempId);
    }
}
