/*
 * Fills ThreeSearchActivity's routed arguments from the intent that launched it when ARouter
 * injects it.
 */
package com.solravo.phonefilm2.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ThreeSearchActivity$$ARouter$$Autowired implements ISyringe {

  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ThreeSearchActivity substitute = (ThreeSearchActivity)target;
    // The current field value serves as the default, so an id left out of the intent keeps its
    // prior value, which is 0 for a fresh activity.
    substitute.classOneId = substitute.getIntent().getIntExtra("classOneId", substitute.classOneId);
    substitute.classTwoId = substitute.getIntent().getIntExtra("classTwoId", substitute.classTwoId);
    substitute.sid = substitute.getIntent().getIntExtra("sid", substitute.sid);
    // String extras have no default here, so a missing name leaves the field null.
    substitute.classTwoName = substitute.getIntent().getStringExtra("classTwoName");
    substitute.classTwoEnName = substitute.getIntent().getStringExtra("classTwoEnName");
  }
}
