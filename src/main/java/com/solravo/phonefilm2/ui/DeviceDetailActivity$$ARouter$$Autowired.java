/*
 * Copies the launching intent's extras into the target DeviceDetailActivity's autowired fields.
 * The two int extras fall back to the field's current value when absent. "data" is read as a
 * serialized DetailDB, and the two strings as plain extras.
 */
package com.solravo.phonefilm2.ui;

import com.solravo.phonefilm2.net.db.DetailDB;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DeviceDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DeviceDetailActivity substitute = (DeviceDetailActivity)target;
    substitute.classOneId = substitute.getIntent().getIntExtra("classOneId",  substitute.classOneId);
    substitute.productId = substitute.getIntent().getIntExtra("id",  substitute.productId);
    // A missing "data" extra leaves detailDb null, so initData fetches the detail over the
    // network.
    substitute.detailDb = (DetailDB) substitute.getIntent().getSerializableExtra("data");
    substitute.appError = substitute.getIntent().getStringExtra("appError");
    substitute.agentId = substitute.getIntent().getStringExtra("agentId");
  }
}
