/*
 * Fills HomeSearchActivity's classOneId and sid from int extras of its launch intent, leaving a
 * field unchanged when its extra is absent.
 */
package com.solravo.phonefilm2.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HomeSearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HomeSearchActivity substitute = (HomeSearchActivity)target;
    // The current field value is the default, so a missing extra keeps 0 or whatever the field
    // already held.
    substitute.classOneId = substitute.getIntent().getIntExtra("classOneId", substitute.classOneId);
    substitute.sid = substitute.getIntent().getIntExtra("sid", substitute.sid);
  }
}
