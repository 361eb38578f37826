/*
 * ARouter field injector for CustomCutActivity: inject casts the target to that activity and fills
 * its productId.
 */
package com.solravo.phonefilm2.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CustomCutActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CustomCutActivity substitute = (CustomCutActivity)target;
    // getStringExtra yields null when the launch intent has no productId extra.
    substitute.productId = substitute.getIntent().getStringExtra("productId");
  }
}
