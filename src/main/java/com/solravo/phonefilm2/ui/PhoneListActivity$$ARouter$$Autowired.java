/*
 * Fills PhoneListActivity's routed fields from the extras of the Intent that launched it when
 * ARouter injects into the activity.
 */
package com.solravo.phonefilm2.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PhoneListActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        PhoneListActivity substitute = (PhoneListActivity)target;
        // Int extras fall back to the field's current value when the key is absent; the two string
        // fields become null instead.
        substitute.classId = substitute.getIntent().getIntExtra("id", substitute.classId);
        substitute.sid = substitute.getIntent().getIntExtra("sid", substitute.sid);
        substitute.pageTitle = substitute.getIntent().getStringExtra("title");
        substitute.agentId = substitute.getIntent().getStringExtra("agentId");
    }
}
