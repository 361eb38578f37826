/*
 * Fills ErrorActivity's productId from the launching Intent's "productId" int extra, called
 * through ARouter's ISyringe contract once a target activity is handed in.
 */
package com.solravo.phonefilm2.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ErrorActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ErrorActivity substitute = (ErrorActivity)target;
    // A missing extra keeps the field's current value as default, so productId stays 0 unless the
    // caller supplied one.
    substitute.productId = substitute.getIntent().getIntExtra("productId", substitute.productId);
  }
}
