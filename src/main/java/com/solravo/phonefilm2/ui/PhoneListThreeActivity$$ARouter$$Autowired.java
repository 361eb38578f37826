/*
 * Copies launch extras from the intent into a PhoneListThreeActivity's public fields when `inject`
 * is called with that activity. The integer fields keep their current values when an extra is
 * absent. The string fields always take whatever `getStringExtra` returns, which can be null.
 */
package com.solravo.phonefilm2.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PhoneListThreeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PhoneListThreeActivity substitute = (PhoneListThreeActivity)target;
    substitute.classOneId = substitute.getIntent().getIntExtra("classOneId", substitute.classOneId);
    // The extra key "id" fills `classTwoId` and "title" fills `pageTitle`, so these keys differ
    // from the field names.
    substitute.classTwoId = substitute.getIntent().getIntExtra("id", substitute.classTwoId);
    substitute.sid = substitute.getIntent().getIntExtra("sid", substitute.sid);
    substitute.pageTitle = substitute.getIntent().getStringExtra("title");
    substitute.agentId = substitute.getIntent().getStringExtra("agentId");
    substitute.classTwoName = substitute.getIntent().getStringExtra("classTwoName");
    substitute.classTwoEnName = substitute.getIntent().getStringExtra("classTwoEnName");
  }
}
