/*
 * Copies launch extras from the activity's Intent into the matching fields of a
 * DeviceListOrSearchActivity passed in as a plain Object.
 */
package com.solravo.phonefilm2.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DeviceListOrSearchActivity$$ARouter$$Autowired implements ISyringe {
  /**
   * Looked up from ARouter on every inject call; nothing in this class reads it afterwards.
   */
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if target is any other type.
    DeviceListOrSearchActivity substitute = (DeviceListOrSearchActivity)target;
    // Int extras fall back to the field's current value when the key is absent, so a value already
    // set on the activity survives; the "id" key fills productId.
    substitute.classOneId = substitute.getIntent().getIntExtra("classOneId", substitute.classOneId);
    substitute.productId = substitute.getIntent().getIntExtra("id", substitute.productId);
    substitute.sid = substitute.getIntent().getIntExtra("sid", substitute.sid);
    substitute.classThreeId = substitute.getIntent().getIntExtra("classThreeId", substitute.classThreeId);
    // String extras have no fallback, so a missing key sets the field to null.
    substitute.pageTitle = substitute.getIntent().getStringExtra("title");
    substitute.agentId = substitute.getIntent().getStringExtra("agentId");
    substitute.classTwoName = substitute.getIntent().getStringExtra("classTwoName");
    substitute.classTwoEnName = substitute.getIntent().getStringExtra("classTwoEnName");
    substitute.classThreeName = substitute.getIntent().getStringExtra("classThreeName");
    substitute.classThreeEnName = substitute.getIntent().getStringExtra("classThreeEnName");
  }
}
